/*
 * Lists saved picture files in a RecyclerView, decoding each path to a bitmap as its row is bound.
 * Each row has two click handlers. The image forwards the tap to ImageClickListener. Delete
 * removes the path from the caller's list, deletes the file, rebinds every row and then calls
 * EmptyStateListener, so the host sees the new size.
 */
package starting;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalin.blend.blendmecollage.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved pictures, each with a Delete control. Delete removes the file and the item, then tells
 * the EmptyStateListener.
 */
public class SavedImagesAdapter extends RecyclerView.Adapter<SavedImagesAdapter.ImageHolder> {
    /**
     * Called after each delete, once the list and rows are already updated.
     */
    public interface EmptyStateListener {
        void onListChanged();
    }

    private final Context context;
    /**
     * Shared with the caller; delete removes entries from this same list.
     */
    private final ArrayList<String> paths;
    private final EmptyStateListener emptyStateListener;
    /**
     * Receives image taps together with the row's position at the time of the tap.
     */
    private final ImageClickListener imageClickListener;

    public class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView delete;

        public ImageHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.saved_image);
            delete = (TextView) v.findViewById(R.id.delete);
        }
    }

    public SavedImagesAdapter(Context context, ArrayList<String> paths, EmptyStateListener emptyStateListener,
                              ImageClickListener imageClickListener) {
        this.context = context;
        this.paths = paths;
        this.emptyStateListener = emptyStateListener;
        this.imageClickListener = imageClickListener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.adapter_saved_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // Decodes the whole file on the main thread at its stored size on every bind.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not when the row was bound, because
                // deletes above this row may have moved it.
                imageClickListener.onImageClick(view, holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove returns the path it took out, so the file deleted is exactly the one this
                // row showed.
                new File(paths.remove(holder.getAdapterPosition())).delete();
                // A full refresh rebinds every row, so their click handlers stay in line with the
                // shrunken list.
                notifyDataSetChanged();
                emptyStateListener.onListChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
