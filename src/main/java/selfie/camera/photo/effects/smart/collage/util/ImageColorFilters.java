package selfie.camera.photo.effects.smart.collage.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * This class exposes methods that accept low level parameters
 * rather than plain bitmap entities.
 */
public class ImageColorFilters {

    /**
     * Applies a brightness filter to the given ImageView
     * @param view ImageView to be filtered
     * @param amount value between -100 and 100
     */
    public static void setBrightness(ImageView view, float amount){
        ColorMatrix cm_brightness = new ColorMatrix();
        float value = clamp(amount, 100);

        // Zero clears any filter set earlier.
        if (value == 0) {
            view.clearColorFilter();
            return;
        }

        // The offset is added directly to each channel on the 0..255 scale, so 100 brightens every
        // channel by 100.
        cm_brightness.postConcat(new ColorMatrix(new float[]{
            1 ,0, 0, 0, value,
            0, 1, 0, 0, value,
            0, 0, 1, 0, value,
            0 ,0, 0, 1, 0 ,
            0, 0, 0, 0, 1
        }));

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm_brightness);

        view.setColorFilter(filter);
    }

    /**
     * Applies a Contrast filter
     * @param view ImageView to be filtered
     * @param amount value between -100 and 100
     */
    public static void setContrast(ImageView view, int amount){
        ColorMatrix cm_contrast = new ColorMatrix();

        int value = (int) clamp(amount, 100);

        if (value == 0) {
            view.clearColorFilter();
            return;
        }

        float contrast;

        // Negative values scale contrast linearly down to 0 at -100; positive values follow the
        // lookup curve up to 11 times at 100.
        if(value < 0){
            float damount = value / 100f;
            damount*= 127;
            contrast = damount + 127;
        } else {
            float delta;
            float fraction = value % 1;

            if(fraction == 0){
                delta = (float) levelTable[value];
            } else {
                // Interpolate between two neighbouring table entries
                int amount_int = value << 0;
                float weight = 1 - fraction;

                delta = (float) levelTable[amount_int] * weight;
                delta += (float) levelTable[amount_int + 1] * fraction;
            }

            contrast = delta * 127 + 127;
        }

        // Scale is contrast / 127 and the offset keeps mid-grey fixed. For example, value 50 gives
        // levelTable[50] = 1.0 and contrast 254, so the scale is 2 and the offset is -127. Value
        // -50 gives contrast 63.5, so the scale is 0.5 and the offset is 63.5.
        cm_contrast.postConcat(new ColorMatrix(new float[] {
                contrast / 127f, 0, 0, 0, 127f - contrast,
                0, contrast / 127f, 0, 0, 127f - contrast,
                0, 0, contrast / 127f, 0, 127f - contrast,
                0, 0, 0, 1, 0 ,
                0, 0, 0, 0, 1
        }));

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm_contrast);

        view.setColorFilter(filter);

    }

    /**
     * Applies a Hue filter
     * @param view ImageView to be filtered
     * @param amount value between -180 and 180
     */
    public static void setHue(ImageView view, float amount){
        ColorMatrix cm_hue = new ColorMatrix();
        // Converts degrees to radians; 180 gives pi. Opposite ends of the range give the same
        // rotation.
        float value = clamp(amount, 180) / 180 * (float) Math.PI;

        if(value == 0){
            view.clearColorFilter();
            return;
        }

        float A = (float)Math.cos(value);
        float B = (float)Math.sin(value);

        // Rotates hue around the grey axis using luminance weights; at 0 radians the matrix
        // reduces to identity.
        cm_hue.postConcat(new ColorMatrix(new float[]{
            0.787f * A + 0.213f + B * -0.213f, -0.715f * B + (A * -0.715f + 0.715f), B * 0.928f + (-0.072f * A + 0.072f), 0, 0,
            0.143f * B + (-0.213f * A + 0.213f), 0.28500003f * A + 0.715f + 0.14f * B, (-0.072f * A + 0.072f) + -0.283f * B, 0, 0,
            (-0.213f * A + 0.213f) + -0.787f * B, (A * -0.715f + 0.715f) + 0.715f * B, A * 0.928f + 0.072f + B * 0.072f, 0, 0,
            0 ,0, 0, 1, 0,
            0, 0, 0, 0, 1
        }));

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm_hue);

        view.setColorFilter(filter);
    }

    /**
     * Applies a Saturation filter
     * @param view ImageView to be filtered
     * @param amount a number between -100 and 100
     */
    public static void setSaturation(ImageView view, float amount){
        ColorMatrix cm_saturation = new ColorMatrix();
        float value = clamp(amount, 100);

        if(value == 0){
            view.clearColorFilter();
            return;
        }

        // Positive amounts are tripled, so the factor ranges from 0 at -100 to 4 at 100.
        if(value > 0)
        {
            value *= 3;
        }
        value = (value / 100) + 1;

        float rwgt = 0.3086f;
        float gwgt = 0.6094f;
        float bwgt = 0.0820f;

        // With a factor of 0 every row becomes the same luminance weights, which gives grayscale;
        // a factor of 1 gives identity.
        float[] m = {
            (1 - value) * rwgt + value, (1 - value) * gwgt, (1 - value) * bwgt, 0, 0,
            (1 - value) * rwgt, (1 - value) * gwgt + value, (1 - value) * bwgt, 0, 0,
            (1 - value) * rwgt, (1 - value) * gwgt, (1 - value) * bwgt + value, 0, 0,
            0 ,0, 0, 1, 0,
            0, 0, 0, 0, 1
        };

        cm_saturation.postConcat(new ColorMatrix(m));
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm_saturation);
        view.setColorFilter(filter);
    }

    private static float clamp(float value, float threshold){
        // Limits value to the range from -threshold to threshold inclusive.
        return Math.min(threshold, Math.max(-threshold, value));
    }

    // Contrast curve for values 0..100
    private static final double[] levelTable = new double[] {
        0.00,0.01,0.02,0.04,0.05,0.06,0.07,0.08,0.10,0.11,
        0.12,0.14,0.15,0.16,0.17,0.18,0.20,0.21,0.22,0.24,
        0.25,0.27,0.28,0.30,0.32,0.34,0.36,0.38,0.40,0.42,
        0.44,0.46,0.48, 0.5,0.53,0.56,0.59,0.62,0.65,0.68,
        0.71,0.74,0.77,0.80,0.83,0.86,0.89,0.92,0.95,0.98,
        1.0,1.06,1.12,1.18,1.24,1.30,1.36,1.42,1.48,1.54,
        1.60,1.66,1.72,1.78,1.84,1.90,1.96,2.00,2.12,2.25,
        2.37,2.50,2.62,2.75,2.87,3.00,3.2, 3.4, 3.6, 3.8,
        4.0, 4.3, 4.7, 4.9, 5.0, 5.5, 6.0, 6.5, 6.8, 7.0,
        7.3, 7.5, 7.8, 8.0, 8.4, 8.7, 9.0, 9.4, 9.6, 9.8,
        10.0
    };
}
