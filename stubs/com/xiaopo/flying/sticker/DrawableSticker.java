/* Stand-in for the sticker library's drawable sticker. */
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    public DrawableSticker(Drawable drawable) {
        super(drawable);
    }
}
