/*
 * Stand-in for the sticker library's view: a FrameLayout that draws its stickers over its
 * children. Touching a sticker selects it and reports b, dragging moves it. Locked, it takes no
 * touches and draws no selection frame; constrained, a drag keeps stickers inside the view.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    public interface OnStickerOperationListener {
        void a(Sticker sticker);

        void b(Sticker sticker);

        void c(Sticker sticker);

        void d(Sticker sticker);

        void e(Sticker sticker);

        void f(Sticker sticker);

        void g(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private final Paint framePaint = new Paint();
    private OnStickerOperationListener listener;
    private Sticker selected;
    private boolean locked, constrained;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(0xFF2196F3);
    }

    /** Default settings: unlocked, unconstrained. */
    public void a() {
        locked = false;
        constrained = false;
    }

    public void a(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean f() {
        return locked;
    }

    public void b(boolean constrained) {
        this.constrained = constrained;
    }

    public void a(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker centred in the view and selects it; this stand-in centres at any position flag. */
    public void b(Sticker sticker, int position) {
        sticker.bounds.offsetTo((getWidth() - sticker.bounds.width()) / 2, (getHeight() - sticker.bounds.height()) / 2);
        stickers.add(sticker);
        selected = sticker;
        invalidate();
        if (listener != null) {
            listener.a(sticker);
        }
    }

    /** Puts the sticker in place of the selected one. */
    public void c(Sticker sticker) {
        int index = stickers.indexOf(selected);
        if (index >= 0) {
            sticker.bounds.offsetTo(selected.bounds.left, selected.bounds.top);
            stickers.set(index, sticker);
            selected = sticker;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && selected != null) {
            canvas.drawRect(selected.bounds, framePaint);
        }
    }

    /**
     * Only one-finger selecting and dragging is handled here, so a sticker cannot be rotated,
     * scaled, flipped or deleted by touch, unlike the sticker library, whose view also rotates and
     * scales the selected sticker with a two-finger gesture and draws icon buttons on it for such
     * actions.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = null;
                for (int i = stickers.size() - 1; i >= 0 && selected == null; i--) {
                    if (stickers.get(i).bounds.contains(x, y)) {
                        selected = stickers.get(i);
                    }
                }
                invalidate();
                if (selected != null && listener != null) {
                    listener.b(selected);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    float left = selected.bounds.left + x - lastX, top = selected.bounds.top + y - lastY;
                    if (constrained) {
                        left = Math.max(0, Math.min(left, getWidth() - selected.bounds.width()));
                        top = Math.max(0, Math.min(top, getHeight() - selected.bounds.height()));
                    }
                    selected.bounds.offsetTo(left, top);
                    invalidate();
                }
                break;
        }
        lastX = x;
        lastY = y;
        return selected != null;
    }
}
