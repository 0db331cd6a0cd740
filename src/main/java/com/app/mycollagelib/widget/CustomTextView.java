/*
 * Gives this package a CustomTextView by subclassing the collage app's one unchanged, so all of
 * its styling comes from the superclass.
 */
package com.app.mycollagelib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text view in the app's font.
 */
public class CustomTextView extends selfie.camera.photo.effects.smart.collage.util.CustomTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
