/*
 * Wraps a context so callers can check connectivity through an instance;
 * CollageUtils.isNetworkConnected does the check.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.content.Context;

public class NetworkChecker {

    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return CollageUtils.isNetworkConnected(context);
    }
}
