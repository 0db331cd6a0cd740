/*
 * Stand-in for Facebook Audience Network's AdOptionsView (README: stand-ins). No ad is served here: a load
 * answers "no fill" through onError, so the home screen goes on as when no ad loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    /**
     * Ignores the ad and layout and shows nothing, unlike the SDK's AdChoices view.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout layout) {
        super(context);
    }
}
