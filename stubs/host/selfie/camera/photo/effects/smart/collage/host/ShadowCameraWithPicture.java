/*
 * Host stand-in for the camera device (README: stand-ins): Robolectric's Camera, except that
 * takePicture hands the JPEG callback a real frame of the chosen picture size and autofocus
 * completes, as a device reports it, on the main thread. lastOpened() is the camera in use. As on
 * a device, a camera that is open and not yet released cannot be opened again.
 */
package selfie.camera.photo.effects.smart.collage.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowCameraWithPicture extends ShadowCamera {

    @RealObject private Camera camera;
    private static Camera lastOpened;
    private static final Set<Integer> inUse = new HashSet<>();
    private int cameraId;

    public static Camera lastOpened() {
        return lastOpened;
    }

    /** No camera is in use (the host's state before each run). */
    public static void reset() {
        inUse.clear();
    }

    @Implementation
    protected static Camera open(int cameraId) {
        if (!inUse.add(cameraId)) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        lastOpened = ShadowCamera.open(cameraId);
        ((ShadowCameraWithPicture) Shadow.extract(lastOpened)).cameraId = cameraId;
        return lastOpened;
    }

    @Implementation
    @Override
    protected void release() {
        super.release();
        inUse.remove(cameraId);
    }

    @Implementation
    @Override
    protected void autoFocus(final Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Focus always reports success here, whereas Camera on a device can report false
                // when it fails to focus.
                callback.onAutoFocus(true, camera);
            }
        });
    }

    public static byte[] frame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 80));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            Camera.Size size = camera.getParameters().getPictureSize();
            // The JPEG callback runs inside takePicture with a solid-colour frame, whereas a
            // device's Camera delivers the captured image later, after takePicture has returned.
            jpeg.onPictureTaken(frame(size.width, size.height), camera);
        }
    }
}
