/*
 * Stand-in for the effect filter "Lomo" of an image-filter library no registry here serves
 * (README: stand-ins); it hands on to GPUImage's GPUImageVignetteFilter.
 */
package m.a.a.a.a.a.c;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class f extends GPUImageVignetteFilter {

    public f(Context context) {
        super();
    }
}
