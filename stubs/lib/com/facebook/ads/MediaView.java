/*
 * Stand-in for Facebook Audience Network's MediaView (README: stand-ins). No ad is served here: a load
 * answers "no fill" through onError, so the home screen goes on as when no ad loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    private MediaViewListener listener;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept but never called here.
     */
    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
