/*
 * Checks, under Robolectric's application context, that PrefsHelper reads a string as "0" until a
 * write replaces it. It also checks that a string list saved under a key reads back equal, starts
 * empty, and is emptied again by saving an empty list.
 */
package selfie.camera.photo.effects.smart.collage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    /**
     * Robolectric builds a fresh application for every test, so both keys start unset in each
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stringsReadZeroUntilWritten() {
        assertEquals("0", PrefsHelper.getString(context, "setthemeThumb"));
        PrefsHelper.putString(context, "setthemeThumb", "1");
        assertEquals("1", PrefsHelper.getString(context, "setthemeThumb"));
    }

    @Test
    public void listsRoundTripAndStartEmpty() {
        assertTrue(PrefsHelper.getStringList(context, "selectedImgList").isEmpty());
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/a/1.jpg", "/b/2.jpg"));
        PrefsHelper.saveStringList(context, paths, "selectedImgList");
        assertEquals(paths, PrefsHelper.getStringList(context, "selectedImgList"));
        PrefsHelper.saveStringList(context, new ArrayList<String>(), "selectedImgList");
        assertTrue(PrefsHelper.getStringList(context, "selectedImgList").isEmpty());
    }
}
