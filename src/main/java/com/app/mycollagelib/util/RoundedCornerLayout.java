/*
 * Clips everything its children draw to the view's rectangle with corners of cornerRadius pixels,
 * rebuilding the path on every draw so it follows size changes.
 */
package com.app.mycollagelib.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Clips its children to a rectangle with rounded corners.
 */
public class RoundedCornerLayout extends FrameLayout {

    /**
     * Starts at 0, which gives square corners until setCornerRadius is called.
     */
    private float cornerRadius;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path clip = new Path();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        // Save and restore undo the clip for whatever is drawn after the children.
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
