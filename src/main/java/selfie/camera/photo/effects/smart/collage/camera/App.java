/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach resources; getInstance returns null before then. Screen sizes are read afresh from the
 * display metrics on each call.
 */
package selfie.camera.photo.effects.smart.collage.camera;

import android.app.Application;

/**
 * The application; the camera screen reads the screen size from it.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
