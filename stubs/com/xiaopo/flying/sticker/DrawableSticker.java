package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/** Stand-in for the sticker library's drawable sticker. */
public class DrawableSticker extends Sticker {
    public DrawableSticker(Drawable drawable) {
        super(drawable);
    }
}
