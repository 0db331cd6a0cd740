/*
 * Checks ThemeDatabase against the themes from CollageUtils.getThemes(), read back by photo count,
 * by layout name and by downloaded state after an image or thumb path is set. Each test seeds a
 * new database with every theme in @Before and closes it in @After. So every test starts from the
 * full, unmodified set.
 */
package selfie.camera.photo.effects.smart.collage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selfie.camera.photo.effects.smart.collage.model.Theme;

@RunWith(RobolectricTestRunner.class)
public class ThemeDatabaseTest {

    private ThemeDatabase db;

    @Before
    public void seed() {
        db = new ThemeDatabase(RuntimeEnvironment.getApplication());
        for (Theme theme : CollageUtils.getThemes()) {
            db.insertTheme(theme);
        }
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void seededThemesAreListedByPhotoCount() {
        int total = 0;
        for (int count = 1; count <= 5; count++) {
            ArrayList<Theme> themes = db.getThemesByImgCount(String.valueOf(count));
            for (Theme theme : themes) {
                assertEquals(count, theme.getThemenoOfImg());
                // Layout names follow theme_<photo count>_<frame number>; for example, count 2 and
                // frame 3 give "theme_2_3".
                assertEquals("theme_" + count + "_" + theme.getThemenoOfFrame(), theme.getThemelayout());
                // Only theme_1_1 is seeded as downloaded.
                assertEquals(theme.getThemelayout().equals("theme_1_1"), theme.isThemedownloaded());
            }
            total += themes.size();
        }
        // The total is summed over counts 1 to 5, so a theme missing from its count or listed
        // under another changes it from 51.
        assertEquals(51, total);
    }

    @Test
    public void imageUpdateMarksOnlyThatFrameDownloaded() {
        db.updateThemeImage(2, 3, "/files/theme_2_3_img.png");

        ArrayList<Theme> downloaded = db.getDownloadedThemes(2);
        assertEquals(1, downloaded.size());
        assertEquals("theme_2_3", downloaded.get(0).getThemelayout());
        assertEquals("/files/theme_2_3_img.png", downloaded.get(0).getThemeimage());
        // getDownloadedThemes filters by photo count, so the count-2 update leaves count 3 empty.
        assertTrue(db.getDownloadedThemes(3).isEmpty());
    }

    @Test
    public void thumbUpdateKeepsDownloadedFlag() {
        db.updateThemeThumb(3, 1, "/files/theme_3_1_thumb.jpg");

        Theme theme = db.getThemeByLayout("theme_3_1");
        assertEquals("/files/theme_3_1_thumb.jpg", theme.getThemethumb());
        // Setting the thumb leaves the image path null and the flag false; only updateThemeImage
        // marks a frame downloaded.
        assertNull(theme.getThemeimage());
        assertFalse(theme.isThemedownloaded());
        assertTrue(db.getDownloadedThemes(3).isEmpty());
    }

    @Test
    public void unknownLayoutGivesAnEmptyTheme() {
        Theme theme = db.getThemeByLayout("theme_9_9");
        // An unknown layout gives a Theme with default fields rather than null: a null layout and
        // id 0.
        assertNull(theme.getThemelayout());
        assertEquals(0, theme.getThemeId());
    }
}
