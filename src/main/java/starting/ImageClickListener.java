/*
 * Callback by which SavedImagesAdapter reports a tapped picture and its current position.
 */
package starting;

import android.view.View;

/** Told which saved picture was tapped. */
public interface ImageClickListener {
    void onImageClick(View view, int position);
}
