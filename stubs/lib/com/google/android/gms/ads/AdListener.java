/*
 * Stand-in for Google Mobile Ads' AdListener (README: stand-ins). No ad is served here: every load
 * answers "no fill" through its error callback, so each screen goes on as when no ad loads.
 */
package com.google.android.gms.ads;

/** The banner's callbacks under the names the screens override: H failed to load, P loaded. */
public abstract class AdListener {

    public void D() {
    }

    public void H(LoadAdError error) {
    }

    public void L() {
    }

    public void P() {
    }

    public void Y() {
    }
}
