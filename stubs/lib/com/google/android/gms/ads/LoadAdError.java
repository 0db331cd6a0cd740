/*
 * Stand-in for Google Mobile Ads' LoadAdError (README: stand-ins). No ad is served here: every load
 * answers "no fill" through its error callback, so each screen goes on as when no ad loads.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {

    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Runs the error callback on the main thread, later, as the real SDK answers. */
    public static void answerNoFill(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public interface Callback {
        void onError(LoadAdError error);
    }
}
