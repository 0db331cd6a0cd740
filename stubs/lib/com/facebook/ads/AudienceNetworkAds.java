/*
 * Stand-in for Facebook Audience Network's AudienceNetworkAds (README: stand-ins). No ad is served here: a load
 * answers "no fill" through onError, so the home screen goes on as when no ad loads.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Does nothing here, where the SDK would start its own set-up.
     */
    public static void initialize(Context context) {
    }
}
