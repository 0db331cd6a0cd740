/*
 * Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (README: stand-ins). No ad is served here: every load
 * answers "no fill" through its error callback, so each screen goes on as when no ad loads.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(InterstitialAd ad) {
    }
}
