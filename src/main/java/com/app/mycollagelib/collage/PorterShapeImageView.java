/*
 * An ImageView that always uses CENTER_CROP, set once in its XML constructor, so the picture
 * covers the whole view and the overflow is trimmed evenly from both sides.
 */
package com.app.mycollagelib.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a collage cell; it fills its cell, cropping what overflows.
 */
public class PorterShapeImageView extends ImageView {

    public PorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
