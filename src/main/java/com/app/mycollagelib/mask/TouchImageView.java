/*
 * Makes an ImageView pannable and pinch-zoomable: the constructor attaches a PhotoViewAttacher,
 * which then handles the view's touches and image matrix.
 */
package com.app.mycollagelib.mask;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

/**
 * An image view whose picture the user pans and pinch-zooms.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PhotoViewAttacher(this);
    }
}
