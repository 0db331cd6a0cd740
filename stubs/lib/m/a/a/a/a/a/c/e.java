/*
 * Stand-in for the effect filter "B&W" of an image-filter library no registry here serves
 * (README: stand-ins); it hands on to GPUImage's GPUImageGrayscaleFilter.
 */
package m.a.a.a.a.a.c;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

public class e extends GPUImageGrayscaleFilter {

    public e(Context context) {
        super();
    }
}
