/*
 * Stand-in for AVLoadingIndicatorView (README: stand-ins), which no registry here serves: an
 * indeterminate progress indicator.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Shows a plain indeterminate ProgressBar, unlike the library's animated View-drawn indicators.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
