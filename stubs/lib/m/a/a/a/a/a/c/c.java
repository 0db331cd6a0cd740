/*
 * Stand-in for the effect filter "Nashville" of an image-filter library no registry here serves
 * (README: stand-ins); it hands on to GPUImage's GPUImageRGBFilter.
 */
package m.a.a.a.a.a.c;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

public class c extends GPUImageRGBFilter {

    public c(Context context) {
        super(1.1f, 0.95f, 1.05f);
    }
}
