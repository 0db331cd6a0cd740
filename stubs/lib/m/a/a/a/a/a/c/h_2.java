/*
 * Stand-in for the effect filter "Fresh" of an image-filter library no registry here serves
 * (README: stand-ins); it hands on to GPUImage's GPUImageSaturationFilter.
 */
package m.a.a.a.a.a.c;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class h_2 extends GPUImageSaturationFilter {

    public h_2(Context context) {
        super(1.4f);
    }
}
