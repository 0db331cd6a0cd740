/*
 * Host stand-in (README: stand-ins): installs the device Robolectric lacks; Robolectric resets
 * this static state after every test, so it runs before each one and before the start.
 */
package selfie.camera.photo.effects.smart.collage.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Host {

    private Host() {
    }

    // A device's external storage keeps its path (AppUtils resolves DCIM once), so every test of
    // this JVM uses the same folder, emptied before each one.
    private static Path storage;

    public static void install(Application app) {
        // external storage is mounted and holds the public DCIM folder
        try {
            if (storage == null) {
                storage = Files.createTempDirectory("external-storage");
            }
            empty(storage.toFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // every sound "plays" for 100 ms
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // two cameras: 0 back, 1 front
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        ShadowCameraWithPicture.reset();
        // the system camera app (SystemCameraApp answers its requests)
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // the servers the app talks to
        try {
            DownloadServer.start(new File("stubs/downloads"));
            ThemeServer.start(new File("stubs/downloads/theme_image"));
            MarketingServer.start(new File("stubs/marketing/apps.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // the user has granted what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void empty(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                empty(child);
                child.delete();
            }
        }
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }
}
