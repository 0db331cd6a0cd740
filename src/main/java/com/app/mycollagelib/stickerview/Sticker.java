/*
 * Holds the placement matrix that every sticker subclass shares, and maps the sticker's own
 * rectangle, from 0,0 to width,height, through it to find the corners and centre on the view and
 * to decide whether a point hits the sticker.
 */
package com.app.mycollagelib.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Something drawn on a StickerView: a drawable of its own size, placed by a matrix that the user
 * moves, scales and rotates.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();

    public abstract Drawable getDrawable();

    public abstract void draw(Canvas canvas);

    public int getWidth() {
        // The clamp to 1 keeps the size positive for a drawable with no intrinsic size (which
        // reports -1), so callers can divide by it.
        return Math.max(1, getDrawable().getIntrinsicWidth());
    }

    public int getHeight() {
        return Math.max(1, getDrawable().getIntrinsicHeight());
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /** The sticker's four corners on the view: top-left, top-right, bottom-left, bottom-right. */
    public float[] getMappedCorners() {
        float[] corners = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    public PointF getMappedCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Hit testing maps the touch back into sticker space and tests the unrotated rectangle, so
        // rotated and scaled stickers are hit exactly where they are drawn.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new RectF(0, 0, getWidth(), getHeight()).contains(point[0], point[1]);
    }
}
