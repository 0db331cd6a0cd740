/*
 * Host stand-in for the GPU (README: stand-ins): Robolectric has no OpenGL, so GPUImage's GLES 2
 * check passes and "applying a filter" returns an unfiltered copy of the bitmap. The filters
 * themselves, their selection and everything around them run for real.
 */
package selfie.camera.photo.effects.smart.collage.host;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // Both overloads return an unfiltered copy, unlike GPUImage, which renders the bitmap
        // through its set filter.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (recycle) {
            bitmap.recycle();
        }
        return copy;
    }
}
