/*
 * Robolectric tests follow the theme feature from first launch to a saved themed picture, in
 * native graphics mode so that bitmaps really decode. Before each test, MainActivity is launched
 * and the test waits until the bundled thumbnail is copied and the database points at it. Tests
 * then run the thumbnail service by hand, open ThemeSelectionActivity with a picture count, and
 * tap themes to download or open them. They follow the started intents into the picker and
 * ThemeEditActivity. State is shared through the theme database, preferences and files under the
 * app's files dir, which are read back through a fresh ThemeDatabase each time. The picker helpers
 * are reused from ImageSelectionActivityTest.
 */
package selfie.camera.photo.effects.smart.collage.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mycollagelib.util.FilePathKey;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import selfie.camera.photo.effects.smart.collage.Photos;
import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.Screens;
import selfie.camera.photo.effects.smart.collage.editor.ImageSelectionActivityTest;
import selfie.camera.photo.effects.smart.collage.model.Theme;
import selfie.camera.photo.effects.smart.collage.ui.FinalSaveActivity;
import selfie.camera.photo.effects.smart.collage.ui.MainActivity;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;
import selfie.camera.photo.effects.smart.collage.util.PrefsHelper;
import selfie.camera.photo.effects.smart.collage.util.ThemeDatabase;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeFlowTest {

    /**
     * The application under test. Its files dir, preferences and queues of started services and
     * activities hold what the flow leaves behind.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * MainActivity from the launch, kept for the tests that press its Themes button.
     */
    private Activity home;

    /** The first launch, online: the theme catalogue seeded and the bundled themes copied. */
    @Before
    public void firstLaunch() {
        // The launcher's own intent starts MainActivity, as a real first launch would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        File bundled = new File(app.getFilesDir(), "theme_image/theme_5_1_thumb.jpg");
        // the bundled files are copied after the seeding has created the database: only then is it
        // opened here, as a second helper creating it at the same time fails
        Photos.idleUntil(() -> bundled.length() > 0 && theme("theme_5_1") != null
                && bundled.getAbsolutePath().equals(theme("theme_5_1").getThemethumb()));
    }

    /** Runs the thumbnail service that was started last, as the system would. */
    private void runTheStartedService() {
        // Takes the next service start off the queue and checks that it is the thumbnail service.
        // It then runs create and one start command synchronously, with flags 0 and start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ThemeThumbDownloadIntentService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(ThemeThumbDownloadIntentService.class, start).create().startCommand(0, 1);
    }

    private Theme theme(String layout) {
        // A fresh helper is created per lookup and closed at once, so no helper stays open between
        // polls.
        ThemeDatabase database = new ThemeDatabase(app);
        Theme theme = database.getThemeByLayout(layout);
        database.close();
        return theme;
    }

    private Activity openList(String count) {
        Intent intent = new Intent(app, ThemeSelectionActivity.class);
        // A null count sends no count extra at all.
        if (count != null) {
            intent.putExtra(AppUtils.imgIdKey, count);
        }
        Activity list = Robolectric.buildActivity(ThemeSelectionActivity.class, intent).setup().get();
        Screens.idle();
        return list;
    }

    private static void tapTheme(Activity list, int position) {
        RecyclerView grid = list.findViewById(R.id.rvThemes);
        // Scrolling first lays the position out, because findViewHolderForAdapterPosition returns
        // null for items that are not laid out.
        grid.scrollToPosition(position);
        Screens.idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView).performClick();
        Screens.idle();
    }

    @Test
    public void firstLaunchDownloadsTheThumbnailsAndStaysHome() throws Exception {
        // The launch already started the service. Running it must end with the setthemeThumb
        // preference set to "1".
        runTheStartedService();
        Photos.idleUntil(() -> PrefsHelper.getString(app, "setthemeThumb").equals("1"));

        // Every catalogue theme then has its thumbnail at theme_image/<layout>_thumb.jpg under the
        // files dir. That path is recorded in the database, and the file is non-empty.
        for (Theme theme : CollageUtils.getThemes()) {
            File thumb = new File(app.getFilesDir(), "theme_image/" + theme.getThemelayout() + "_thumb.jpg");
            assertEquals(thumb.getAbsolutePath(), theme(theme.getThemelayout()).getThemethumb());
            assertTrue(thumb.length() > 0);
        }
        // The thumbnail for theme_1_1 is byte for byte the bundled asset.
        assertArrayEquals(app.getAssets().open("theme_image/theme_1_1_thumb.jpg").readAllBytes(),
                Files.readAllBytes(new File(app.getFilesDir(), "theme_image/theme_1_1_thumb.jpg").toPath()));
        // No activity was started, so the launch stays on the home screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void themesButtonRunsTheServiceOnceThenOpensTheListWithItsThumbnails() {
        // Drops the service start left by the launch, so the next start in the queue is the one
        // from the button.
        shadowOf(app).getNextStartedService();
        Screens.click(home, "Themes");
        runTheStartedService();
        // The list opens only after the service has run, so the test polls until an activity has
        // been started.
        Photos.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeSelectionActivity.class.getName(), opened.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(ThemeSelectionActivity.class, opened).setup().get();
        RecyclerView grid = list.findViewById(R.id.rvThemes);
        // Without a count filter, all 17 themes are listed.
        assertEquals(17, grid.getAdapter().getItemCount());
        // Waits until every laid-out cell has a thumbnail drawable. It also requires at least one
        // cell, because an empty grid would pass the loop trivially.
        Photos.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.imageView)).getDrawable() == null) {
                    return false;
                }
            }
            return grid.getChildCount() > 0;
        });
        // The three-picture filter narrows the list to 13 themes.
        list.findViewById(R.id.btnCount3).performClick();
        Screens.idle();
        assertEquals(13, grid.getAdapter().getItemCount());

        // A second press finds the thumbnails already done, so no service starts and the list
        // opens directly.
        Screens.click(home, "Themes");
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(ThemeSelectionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aThemeIsDownloadedWithProgressAndDone() {
        // With count 1, position 1 is theme_1_2, which is not yet downloaded. Tapping it shows the
        // progress dialog over a visible blur layer.
        Activity list = openList("1");
        tapTheme(list, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, list.findViewById(R.id.blur_layout).getVisibility());
        Photos.idleUntil(() -> dialog.findViewById(R.id.llDone).getVisibility() == View.VISIBLE);

        // The finished download leaves the theme image on disk and sets the theme's downloaded
        // flag in the database.
        assertTrue(new File(app.getFilesDir(), "theme_image/theme_1_2_img.png").length() > 0);
        assertTrue(theme("theme_1_2").isThemedownloaded());
        // Done closes the dialog, and the theme's cell loses its download badge.
        dialog.findViewById(R.id.txtDone).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        RecyclerView grid = list.findViewById(R.id.rvThemes);
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlDownloadMagazine).getVisibility());
    }

    @Test
    public void aThumbnailAtAWebAddressShowsAndIsKept() {
        ThemeDatabase database = new ThemeDatabase(app);
        // The row's thumbnail is set to a web address instead of a local path.
        database.updateThemeThumb(1, 2, "http://downloads.example/ARM/app/SelfieCamera/theme_image/theme_1_2_thumb.jpg");
        database.close();
        Activity list = openList("1");
        File kept = new File(app.getFilesDir(), "theme_image/theme_1_2_thumb.jpg");
        // Opening the list downloads that thumbnail into theme_image and rewrites the row to the
        // local path. The cell then shows the image.
        Photos.idleUntil(() -> kept.length() > 0 && kept.getAbsolutePath().equals(theme("theme_1_2").getThemethumb()));
        RecyclerView grid = list.findViewById(R.id.rvThemes);
        assertNotNull(((ImageView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void cancelStopsTheDownload() {
        Activity list = openList("1");
        RecyclerView grid = list.findViewById(R.id.rvThemes);
        // The tap is not followed by idling, so Cancel is pressed while the theme request is still
        // pending.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel).performClick();
        // the theme API's answer comes after the cancel, and finds the download cancelled
        Photos.idleUntil(() -> ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(log -> log.msg.equals("call API - magazine - theme_1_3")));

        // After the cancel, no image was written, the theme stays undownloaded, and the blur layer
        // is back to INVISIBLE rather than GONE.
        assertFalse(new File(app.getFilesDir(), "theme_image/theme_1_3_img.png").exists());
        assertFalse(theme("theme_1_3").isThemedownloaded());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.blur_layout).getVisibility());
    }

    @Test
    public void offlineAThemeToDownloadAsksForTheInternet() {
        Activity list = openList("1");
        // Connectivity is cut after the list has loaded, so only the tap on the undownloaded theme
        // at position 3 sees the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapTheme(list, 3);
        assertEquals("Check internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadedThemeOpensItsPickerWhichWantsExactlyItsCount() throws Exception {
        // With count 2, position 0 is theme_2_1, which is already downloaded. The tap opens the
        // picker directly, passing the count, the layout and the grid value 18, and the list
        // finishes.
        Activity list = openList("2");
        tapTheme(list, 0);
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("2", pick.getStringExtra(AppUtils.imgIdKey));
        assertEquals("theme_2_1", pick.getStringExtra(AppUtils.imgSourceKey));
        assertEquals(18, pick.getIntExtra(AppUtils.currentGridKey, 0));
        assertTrue(list.isFinishing());

        Photos.write("Camera", "a.jpg", 40, 40, Color.RED);
        Photos.write("Camera", "b.jpg", 40, 40, Color.BLUE);
        Activity picker = Robolectric.buildActivity(ImageSelectionActivity.class, pick).setup().get();
        Screens.idle();
        // the albums load on the main thread, which keeps its priority
        assertEquals(0, Process.getThreadPriority(Process.myTid()));
        // Grid positions 1 and 2 are the two photos after the camera tile. With only one chosen,
        // Next refuses, because the theme needs exactly two.
        ImageSelectionActivityTest.tapImage(picker, 1);
        picker.findViewById(R.id.btnNext).performClick();
        assertEquals("Please select image(s)", ShadowToast.getTextOfLatestToast());
        ImageSelectionActivityTest.tapImage(picker, 2);
        picker.findViewById(R.id.btnNext).performClick();

        // With both chosen, the paths go into the selectedImgList preference. ThemeEditActivity
        // then opens with the same layout, and the picker finishes.
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(ThemeEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("theme_2_1", edit.getStringExtra(AppUtils.imgSourceKey));
        assertEquals(2, PrefsHelper.getStringList(app, "selectedImgList").size());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aCaptureReturnsToThePickerMadeAnew() throws Exception {
        Photos.write("Camera", "a.jpg", 40, 40, Color.RED);
        // A theme picker for a single picture of theme_1_1.
        Intent pick = new Intent(app, ImageSelectionActivity.class).putExtra(AppUtils.imgIdKey, "1")
                .putExtra(AppUtils.imgSourceKey, "theme_1_1").putExtra(AppUtils.currentGridKey, 1).putExtra(AppUtils.defaultValue, "1");
        ActivityController<ImageSelectionActivity> picker = Robolectric.buildActivity(ImageSelectionActivity.class, pick).setup();
        // Tapping the camera tile starts a capture. The picker is then recreated before the answer
        // arrives.
        ImageSelectionActivityTest.tapImage(picker.get(), 0);

        picker.recreate();
        // The answer fills the single slot in the new picker, so Next goes on to the theme editor.
        shadowOf(picker.get()).callOnActivityResult(257, Activity.RESULT_OK, null);
        Screens.idle();
        picker.get().findViewById(R.id.btnNext).performClick();
        assertEquals(ThemeEditActivity.class.getName(), shadowOf(picker.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editShowsTheFrameOverThePhotosSavesAndChangesTheme() throws Exception {
        // The editor reads its pictures from the selectedImgList preference, which is seeded here
        // with two written photos, as the picker would leave it.
        PrefsHelper.saveStringList(app, new ArrayList<>(Arrays.asList(
                Photos.write("Camera", "a.jpg", 40, 40, Color.RED), Photos.write("Camera", "b.jpg", 40, 40, Color.BLUE))), "selectedImgList");
        Intent intent = new Intent(app, ThemeEditActivity.class).putExtra(AppUtils.imgIdKey, "2")
                .putExtra(AppUtils.imgSourceKey, "theme_2_1").putExtra(AppUtils.currentGridKey, 18).putExtra(AppUtils.defaultValue, "1");
        Activity edit = Robolectric.buildActivity(ThemeEditActivity.class, intent).setup().get();
        Screens.idle();
        // Two pictures give two photo cells, with the theme frame drawn over them.
        assertEquals(2, ((LinearLayout) edit.findViewById(R.id.photoCells)).getChildCount());
        assertNotNull(((android.widget.ImageView) edit.findViewById(R.id.frameImage)).getDrawable());

        // Saving writes exactly one file to SelfieCamera on external storage and passes its path
        // to FinalSaveActivity under FilePathKey.KEY_FILE_PATH.
        edit.findViewById(R.id.btnSave).performClick();
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "SelfieCamera").listFiles();
        assertEquals(1, saved.length);
        Intent done = shadowOf(edit).getNextStartedActivity();
        assertEquals(FinalSaveActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), done.getStringExtra(FilePathKey.KEY_FILE_PATH));

        // The Themes button opens the list again. Tapping a downloaded theme from that list leads
        // back to ThemeEditActivity, not to the picker.
        edit.findViewById(R.id.btnThemes).performClick();
        Intent themes = shadowOf(edit).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(ThemeSelectionActivity.class, themes).setup().get();
        Screens.idle();
        tapTheme(list, 0);
        assertEquals(ThemeEditActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
