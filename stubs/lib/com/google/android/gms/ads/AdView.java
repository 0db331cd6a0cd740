/*
 * Stand-in for Google Mobile Ads' AdView (README: stand-ins). No ad is served here: every load
 * answers "no fill" through its error callback, so each screen goes on as when no ad loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never checks that the unit id and size are set, unlike the SDK, which throws when they are
     * missing.
     */
    public void loadAd(AdRequest request) {
        LoadAdError.answerNoFill(new LoadAdError.Callback() {
            @Override
            public void onError(LoadAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    /** A destroyed view calls its listener no more. */
    public void destroy() {
        adListener = null;
    }
}
