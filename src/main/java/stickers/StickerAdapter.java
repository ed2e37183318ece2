/*
 * Lists sticker drawables in a RecyclerView, loading each thumbnail with Glide. A tap hands the
 * full drawable to the static BlendActivity.addSticker, so the adapter needs no reference to the
 * activity.
 */
package stickers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fensalin.blend.blendmecollage.R;
import com.fensalin.blend.blendmecollage.ui.BlendActivity;


/** The editor's sticker list: a tap adds that sticker to the sticker view. */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private final Context context;
    /**
     * Drawable resource ids, one per row in order.
     */
    private final int[] stickerIds;

    public class StickerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public StickerHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.imageView);
        }
    }

    public StickerAdapter(Context context, int[] stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the background row layout, which holds the imageView id bound below.
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, final int position) {
        // Glide loads and caches the thumbnail asynchronously into this holder's view.
        Glide.with(context).load(stickerIds[position]).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the drawable from resources, independent of the Glide thumbnail, and
                // passes it on.
                BlendActivity.addSticker(context.getResources().getDrawable(stickerIds[position]));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per id.
        return stickerIds.length;
    }
}
