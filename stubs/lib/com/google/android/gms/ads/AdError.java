/*
 * Stand-in for Google Mobile Ads' AdError (README: stand-ins). No ad is served here: every load
 * answers "no fill" through its error callback, so each screen goes on as when no ad loads.
 */
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
