/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (README: stand-ins). No ad is served here: every load
 * answers "no fill" through its error callback, so each screen goes on as when no ad loads.
 */
package com.google.android.gms.ads;

/** Called only for a shown ad, which never happens here. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
