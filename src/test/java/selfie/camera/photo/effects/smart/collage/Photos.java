/*
 * Helpers for the app's tests: one writes a single-colour JPEG into a DCIM album folder and
 * returns its path, the other runs the Robolectric main looper until a condition turns true. The
 * private constructor keeps the class from being instantiated.
 */
package selfie.camera.photo.effects.smart.collage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowLooper;

/** Test photos in the gallery, and waiting for the app's background work. */
public final class Photos {

    private Photos() {
    }

    /** A JPEG of one colour in the public DCIM/<album> folder, where the gallery lists it. */
    public static String write(String album, String name, int width, int height, int color) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
        // Creates the DCIM and album folders when missing and does nothing when they exist.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 keeps a solid colour close to the one given, though compression
            // need not keep it exact.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Runs the main looper, with its delayed tasks, until the condition holds. The bound, 120 s,
     * only ends a wait that would never end, even on a slow or busy machine.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        // The bound is in wall-clock time, because idleFor advances the looper's own clock, which
        // does not follow real time.
        long end = System.currentTimeMillis() + 120000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs every task due within the next 100 ms of looper time, delayed ones included,
            // before checking again.
            looper.idleFor(java.time.Duration.ofMillis(100));
            try {
                // The short real sleep gives background threads time to post their results to the
                // main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
