/*
 * Stand-in for Google Mobile Ads' MobileAds (README: stand-ins). No ad is served here: every load
 * answers "no fill" through its error callback, so each screen goes on as when no ad loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once, before initialize returns, not later as the SDK does.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
