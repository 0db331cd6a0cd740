/*
 * Stand-in for the effect filter "Tropic" of an image-filter library no registry here serves
 * (README: stand-ins); it hands on to GPUImage's GPUImageRGBFilter.
 */
package m.a.a.a.a.a.c;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

public class a extends GPUImageRGBFilter {

    public a(Context context) {
        super(1.0f, 1.15f, 0.9f);
    }
}
