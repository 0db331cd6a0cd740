/*
 * Stand-in for the effect filter "Valencia" of an image-filter library no registry here serves
 * (README: stand-ins); it hands on to GPUImage's GPUImageWhiteBalanceFilter.
 */
package m.a.a.a.a.a.c;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class b extends GPUImageWhiteBalanceFilter {

    public b(Context context) {
        super(6500.0f, 0.0f);
    }
}
