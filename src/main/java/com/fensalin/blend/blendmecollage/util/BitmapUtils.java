/*
 * Resizes a bitmap to fit a box without changing its shape, and builds an ARGB_8888 copy whose
 * outer band of pixels fades to transparent while the rest keeps its colour.
 */
package com.fensalin.blend.blendmecollage.util;

import android.graphics.Bitmap;

/** Bitmap work of the blend editor. */
public class BitmapUtils {
    /** Fits the bitmap inside width x height, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio decides, so both sides fit. For example, 200x100 into 100x100 gives
        // min(0.5, 1.0) = 0.5, which is 100x50. A box larger than the bitmap gives a scale above 1
        // and enlarges it.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Rounding a very thin side can give 0, so each side is held at 1 pixel or more.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * A copy whose alpha fades from 0 at the border to full amount pixels inside; the middle keeps
     * its pixels.
     */
    public static Bitmap blendEdges(Bitmap bitmap, int amount) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The distance to the nearest border, which is 0 on the outer ring of pixels.
                int edge = Math.min(Math.min(x, w - 1 - x), Math.min(y, h - 1 - y));
                if (edge < amount) {
                    int i = y * w + x;
                    // The unsigned shift keeps alpha in 0..255, and multiplying before dividing
                    // stops it truncating to 0. For example, an opaque 20x20 bitmap with amount 5
                    // gives 255*2/5 = 102 two pixels in.
                    int alpha = (pixels[i] >>> 24) * edge / amount;
                    // Only the top byte changes, so RGB is kept.
                    pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
