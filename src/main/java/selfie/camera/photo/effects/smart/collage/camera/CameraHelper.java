/*
 * Wraps the static android.hardware.Camera calls: counting cameras, opening one by id, and
 * checking whether a front or back camera exists by scanning each id's info.
 * getCameraDisplayOrientation combines the sensor's mounting angle with the display rotation to
 * give the angle the preview must turn, copying facing and orientation into the nested CameraInfo
 * along the way.
 */
package selfie.camera.photo.effects.smart.collage.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * The device's cameras through android.hardware.Camera.
 */
public class CameraHelper {

    private Context context;

    public CameraHelper(Context context) {
        this.context = context;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int cameraId) {
        // Camera.open throws a RuntimeException if the camera is busy or unavailable; the caller
        // owns the returned Camera and must release it.
        return Camera.open(cameraId);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Stops at the first camera with the wanted facing; returns false when the device reports no
     * cameras.
     */
    private boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public void getCameraInfo(int cameraId, CameraInfo cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /**
     * The degrees the preview turns so that it stands upright on the display; the preview's
     * mirroring is left to its renderer.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int degrees = 0;
        // ROTATION_0 matches no case and leaves 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        CameraInfo info = new CameraInfo();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front camera the angles add: orientation 270 with the display at 90 gives (270
            // + 90) % 360 = 0.
            return (info.orientation + degrees) % 360;
        }
        // For a back camera the display rotation is subtracted, and adding 360 keeps the result
        // non-negative: orientation 90 with the display at 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Holds only the two fields this class uses, filled in by getCameraInfo.
     */
    public static class CameraInfo {
        public int facing;
        public int orientation;
    }
}
