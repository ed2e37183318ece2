/* Stand-in for the sticker library's sticker: a drawable at a place in its StickerView. */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    /**
     * A plain rectangle here; the library positions stickers with a Matrix, which also scales and
     * rotates them.
     */
    final RectF bounds = new RectF();
    private final Drawable drawable;

    Sticker(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            drawable.draw(canvas);
        }
    }
}
