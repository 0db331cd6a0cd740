/*
 * Host stand-in for the system camera app (README: stand-ins): answers the ACTION_IMAGE_CAPTURE
 * request an activity made by writing a frame to its EXTRA_OUTPUT and returning RESULT_OK.
 */
package selfie.camera.photo.effects.smart.collage.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.shadows.ShadowActivity;

public final class SystemCameraApp {

    private SystemCameraApp() {
    }

    /** Answers the capture request the activity started last; returns the Uri it wrote. */
    public static Uri answer(Activity activity) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
            throw new IllegalStateException("no capture request");
        }
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            // The answer is always a 640x480 solid-colour frame with RESULT_OK, unlike a real
            // camera app, which stores the shot taken and can return RESULT_CANCELED.
            out.write(ShadowCameraWithPicture.frame(640, 480));
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        return output;
    }
}
