/*
 * A Sticker backed by one fixed Drawable: draw applies the sticker's matrix to the canvas and
 * paints the drawable over the size that Sticker derives from it.
 */
package com.app.mycollagelib.stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore keep this sticker's matrix from carrying over to whatever the canvas
        // draws next.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
