/*
 * Robolectric tests of the shared collage helpers, using the test application as context. They
 * check the sticker tag order against packs present on disk, and copying bundled assets into the
 * files directory. They also check theme paths written back to the database, the number of collage
 * layouts per photo count and how those layouts lay out, and which GPU filter each position gives.
 */
package selfie.camera.photo.effects.smart.collage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Collage;
import selfie.camera.photo.effects.smart.collage.model.Theme;

@RunWith(RobolectricTestRunner.class)
public class CollageUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stickerOrderPutsPacksOnDiskAfterWow() throws Exception {
        // This fills AppUtils.tags, the list that getStickerOrder reorders and returns.
        AppUtils.loadTagsAndStickers(context);
        File stickers = new File(context.getFilesDir(), "stickers");
        stickers.mkdirs();
        // Only empty files are needed: the pack name is taken from the file name before the
        // underscore.
        for (String name : new String[] {"wow_1.png", "food_1.png", "food_2.png", "tattoos_1.png"}) {
            new File(stickers, name).createNewFile();
        }

        // Without the disk check, the tags keep their loaded order, with "animalface" second.
        assertEquals("animalface", CollageUtils.getStickerOrder(context, false).get(1));
        java.util.ArrayList<String> order = CollageUtils.getStickerOrder(context, true);

        // With the disk check, the same shared list is reordered in place and returned, not
        // copied: wow first, then food and tattoos in any order, 14 tags in all.
        assertSame(AppUtils.tags, order);
        assertEquals(14, order.size());
        assertEquals("wow", order.get(0));
        assertEquals(new HashSet<>(Arrays.asList("food", "tattoos")), new HashSet<>(order.subList(1, 3)));
    }

    @Test
    public void copyAssetDirCopiesEveryFile() throws Exception {
        // Every asset under patternimages is copied; afterwards the first pattern counts as
        // downloaded and the copied file still decodes.
        CollageUtils.copyAssetDir(context, "patternimages", "patternimages");

        String[] assets = context.getAssets().list("patternimages");
        File dir = new File(context.getFilesDir(), "patternimages");
        assertEquals(assets.length, dir.list().length);
        assertTrue(CollageUtils.getPatterns(context).get(0).isDownloaded());
        assertTrue(BitmapFactory.decodeFile(new File(dir, assets[0]).getPath()).getWidth() > 0);
    }

    @Test
    public void copyThemeAssetsRecordsThePaths() {
        ThemeDatabase db = new ThemeDatabase(context);
        // The rows must exist first, because the copy only records paths on themes already in the
        // database.
        for (Theme theme : CollageUtils.getThemes()) {
            db.insertTheme(theme);
        }

        // The copy sets the ThemePath preference to the target directory and points each theme's
        // image and thumb at the copied files, marking the theme downloaded.
        CollageUtils.copyThemeAssets(context, "theme_image", "themes");

        Theme theme = db.getThemeByLayout("theme_4_1");
        db.close();
        File dir = new File(context.getFilesDir(), "themes");
        assertEquals(dir.getAbsolutePath(), PrefsHelper.getString(context, "ThemePath"));
        assertEquals(new File(dir, "theme_4_1_img.png").getAbsolutePath(), theme.getThemeimage());
        assertEquals(new File(dir, "theme_4_1_thumb.jpg").getAbsolutePath(), theme.getThemethumb());
        assertTrue(theme.isThemedownloaded());
        assertTrue(new File(theme.getThemeimage()).isFile());
    }

    @Test
    public void collageLayoutsPerPhotoCount() {
        // Index is the photo count: 0 and 10 give no layouts, and 4 photos give 23.
        int[] sizes = {0, 11, 9, 14, 23, 28, 20, 18, 13, 9, 0};
        for (int count = 0; count < sizes.length; count++) {
            assertEquals("count " + count, sizes[count], CollageUtils.getCollageLayouts(count).size());
        }
        // The ninth layout for nine photos has type 2.
        assertEquals(2, CollageUtils.getCollageLayouts(9).get(8).getType());
    }

    @Test
    public void everyCollageLayoutShowsEachCellTheHeavierOneLarger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each layout is inflated and laid out at exactly 700x700 px; cells frame1 to frameN must
        // all get a size above zero.
        for (int count = 1; count <= 9; count++) {
            for (Collage collage : CollageUtils.getCollageLayouts(count)) {
                String name = activity.getResources().getResourceEntryName(collage.getLayout());
                View view = LayoutInflater.from(activity).inflate(collage.getLayout(), new FrameLayout(activity), false);
                int exactly = View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY);
                view.measure(exactly, exactly);
                view.layout(0, 0, 700, 700);
                for (int i = 1; i <= count; i++) {
                    View cell = view.findViewById(activity.getResources().getIdentifier("frame" + i, "id", activity.getPackageName()));
                    assertTrue(name + " cell " + i, cell.getWidth() > 0 && cell.getHeight() > 0);
                }
                LinearLayout frame = view.findViewById(R.id.mainFrame);
                boolean vertical = frame.getOrientation() == LinearLayout.VERTICAL;
                // For neighbouring children of mainFrame, equal weights must give sizes within 1
                // px of each other, which allows for rounding; otherwise the sign of the size
                // difference must match the sign of the weight difference.
                for (int i = 1; i < frame.getChildCount(); i++) {
                    View a = frame.getChildAt(i - 1);
                    View b = frame.getChildAt(i);
                    float weights = ((LinearLayout.LayoutParams) a.getLayoutParams()).weight - ((LinearLayout.LayoutParams) b.getLayoutParams()).weight;
                    int sizes = vertical ? a.getHeight() - b.getHeight() : a.getWidth() - b.getWidth();
                    if (weights == 0) {
                        assertTrue(name, Math.abs(sizes) <= 1);
                    } else {
                        assertEquals(name, Math.signum(weights), Math.signum(sizes), 0f);
                    }
                }
            }
        }
    }

    @Test
    public void gpuFilterByPosition() {
        // The activity is created but not set up; the filter factory only needs it as a context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // Positions 0 to 20 give filters, 0 the plain one and 20 a lookup filter, while 21 and -1
        // give null.
        assertSame(GPUImageFilter.class, CollageUtils.createGpuFilter(0, activity).getClass());
        assertSame(m.a.a.a.a.a.c.e.class, CollageUtils.createGpuFilter(4, activity).getClass());
        assertTrue(CollageUtils.createGpuFilter(20, activity) instanceof GPUImageLookupFilter);
        assertNull(CollageUtils.createGpuFilter(21, activity));
        assertNull(CollageUtils.createGpuFilter(-1, activity));
    }
}
