/*
 * Stand-in for the arc seek bar library: a working seek bar drawn as a 270 degree arc open at the
 * bottom. A touch or drag on it sets the progress, 0 to getMaxProgress(), from the touch angle and
 * reports it to the listener.
 */
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ArcSeekBar extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int[] gradient = {0xFF888888, 0xFF888888};
    private int maxProgress = 255;
    private int progress;
    private b_2 listener;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{trackPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(stroke);
        }
        trackPaint.setColor(0xFFDDDDDD);
    }

    public void setProgressGradient(int[] colors) {
        gradient = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        invalidate();
    }

    public void setOnProgressChangedListener(b_2 listener) {
        this.listener = listener;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        arc.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        progressPaint.setShader(new LinearGradient(arc.left, 0, arc.right, 0, gradient, null, Shader.TileMode.CLAMP));
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE * progress / maxProgress, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
            double along = ((angle - START_ANGLE) % 360 + 360) % 360;
            if (along > SWEEP_ANGLE) {
                // In the gap at the bottom: the nearer end of the arc.
                along = along > (360 + SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
            }
            progress = (int) Math.round(along / SWEEP_ANGLE * maxProgress);
            invalidate();
            if (listener != null) {
                listener.a(progress);
            }
        }
        return true;
    }
}
