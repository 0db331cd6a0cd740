/*
 * Robolectric tests of the image helpers on a set-up activity: saving a bitmap as a JPEG with a
 * media scan, stack blur at a given scale, colour-matrix filters for brightness, contrast,
 * saturation and hue on an ImageView, the tint attribute of TintableImageView, and the first steps
 * of the glowing text animator.
 */
package selfie.camera.photo.effects.smart.collage.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageToolsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void saveBitmapWritesAJpegInTheAppFolder() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);

        // It returns the saved path: an Editor_*.jpg in the SelfieCamera folder on external
        // storage with the bitmap's 40x30 size, announced by a media scan broadcast for that path.
        String path = BitmapUtils.saveBitmap(activity, bitmap, "Editor");

        File file = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SelfieCamera"), file.getParentFile());
        assertTrue(file.getName().startsWith("Editor_") && file.getName().endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(path, scan.getData().getPath());
    }

    @Test
    public void blurKeepsTheScaleAndMixesNeighbours() {
        // Left half black and right half white, so the column at x 10 sits on the edge.
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int y = 0; y < 10; y++) {
            for (int x = 10; x < 20; x++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }

        // With scale 1 the width stays 20, and the radius of 3 mixes the edge pixel to a red value
        // strictly between 0 and 255; at scale 0.5 the result is 10 px wide.
        Bitmap blurred = BitmapUtils.stackBlur(bitmap, 1.0f, 3);

        assertEquals(20, blurred.getWidth());
        int edge = Color.red(blurred.getPixel(10, 5));
        assertTrue(edge > 0 && edge < 255);
        assertEquals(10, BitmapUtils.stackBlur(bitmap, 0.5f, 2).getWidth());
    }

    private static float[] matrixOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        // The 4x5 matrix is read row-major: index 4 is the red offset, index 0 the red-from-red
        // factor, and indexes 5 to 7 start the green row.
        return matrix.getArray();
    }

    @Test
    public void colourFiltersClampAndSkipZero() {
        ImageView view = new ImageView(activity);

        // Brightness 500 is clamped to an offset of 100; 0 removes the filter instead of setting a
        // neutral one.
        ImageColorFilters.setBrightness(view, 500);
        assertEquals(100f, matrixOf(view)[4], 0f);
        ImageColorFilters.setBrightness(view, 0);
        assertNull(view.getColorFilter());

        // Contrast -100 gives a factor of 0 and 50 gives a factor of 2; the offset keeps mid-grey
        // fixed, so 2 × 127 + offset = 127, which makes the offset -127.
        ImageColorFilters.setContrast(view, -100);
        assertEquals(0f, matrixOf(view)[0], 0f);
        ImageColorFilters.setContrast(view, 50);
        assertEquals(2f, matrixOf(view)[0], 0.001f);
        // mid-grey stays
        assertEquals(127f, 2f * 127f + matrixOf(view)[4], 0.01f);

        // At saturation -100 the red and green rows share the same first three factors, so every
        // channel gets the same grey.
        ImageColorFilters.setSaturation(view, -100);
        float[] gray = matrixOf(view);
        assertArrayEquals(new float[] {gray[0], gray[1], gray[2]}, new float[] {gray[5], gray[6], gray[7]}, 0f);

        // A hue turn of 180 moves the red-from-red factor away from 1.
        ImageColorFilters.setHue(view, 180);
        assertNotEquals(1f, matrixOf(view)[0], 0.01f);
    }

    @Test
    public void tintOfTheLayoutShowsFromTheStart() {
        // The tint set in the layout attributes is applied as soon as the view is built.
        TintableImageView view = new TintableImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(selfie.camera.photo.effects.smart.collage.R.attr.tintColor, "#ff0000").build());
        assertNotNull(view.getColorFilter());
    }

    @Test
    public void glowStartsAtItsStartRadius() {
        TextView text = new TextView(activity);
        GlowyTextAnimator glow = new GlowyTextAnimator(activity, activity, text, 3, 15, 10, Color.WHITE, 1);
        // After 25 ms the shadow radius reads 10, and 25 ms later 11; stopGlow ends the updates
        // that are still posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        assertEquals(10f, text.getShadowRadius(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        assertEquals(11f, text.getShadowRadius(), 0f);
        glow.stopGlow();
    }
}
