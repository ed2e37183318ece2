/*
 * Stand-in for the sticker library's text sticker: the editor only sets its text colour, with
 * a(int), when one is tapped; the app makes none.
 */
package com.xiaopo.flying.sticker;

public class TextSticker extends Sticker {
    int textColor;

    /**
     * Draws no text here, unlike the library's.
     */
    public TextSticker() {
        super(null);
    }

    public void a(int color) {
        textColor = color;
    }
}
