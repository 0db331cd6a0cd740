/*
 * Stand-in for the effect filter "Autumn" of an image-filter library no registry here serves
 * (README: stand-ins); it hands on to GPUImage's GPUImageSepiaToneFilter.
 */
package m.a.a.a.a.a.c;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

public class g_2 extends GPUImageSepiaToneFilter {

    public g_2(Context context) {
        super(0.8f);
    }
}
