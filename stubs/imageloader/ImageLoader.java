/* Replacement for an image-loading library: shows a drawable resource in a view through the framework. */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    private int resourceId;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public void into(ImageView view) {
        view.setImageResource(resourceId);
    }
}
