/*
 * Touch handler for a photo layer group. A press stores the layer's bitmap and shown image in
 * BlendActivity's static fields so later controls act on that layer. Each move shifts the layer by
 * the finger's travel since the previous event.
 */
package com.fensalin.blend.blendmecollage.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fensalin.blend.blendmecollage.ui.BlendActivity;

/**
 * Set on each photo layer: a touch selects the layer for the seek bars (its unsoftened bitmap from
 * the invisible first child, its shown image from the second), and a drag moves the layer.
 */
public class PhotoTouchListener implements View.OnTouchListener {
    /**
     * Raw position of the previous event, used as the base for each move's delta.
     */
    private float lastX, lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewGroup layer = (ViewGroup) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Requires child 0 to be an ImageView holding a BitmapDrawable and child 1 to be
                // an ImageView.
                BlendActivity.selectedBitmap = ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
                BlendActivity.blendImage = (ImageView) layer.getChildAt(1);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because view-local ones shift as the view itself moves.
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                break;
        }
        // Stored on every action, DOWN included, so the first MOVE measures from the press point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
