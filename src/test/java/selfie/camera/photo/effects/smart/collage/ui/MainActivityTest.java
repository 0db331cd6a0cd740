/*
 * Robolectric tests that start the home activity as the launcher would and check what it shows,
 * what it copies and seeds on first start, which screens and extras its buttons open, how it asks
 * for a missing permission and how back leaves through a rating dialog. Every test begins with
 * launch(), which builds the activity from the package's launch intent and then drains pending
 * work. The app strip appears only after further idling, so any check on the app list first calls
 * waitForTheStrip. The same Application instance backs the preferences, files directory and
 * started-service queue that the assertions read.
 */
package selfie.camera.photo.effects.smart.collage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.smartapps.lib.ui.AppMarketingActivity;
import com.smartapps.lib.utils.MarketingConstants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import selfie.camera.photo.effects.smart.collage.Photos;
import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.Screens;
import selfie.camera.photo.effects.smart.collage.host.MarketingServer;
import selfie.camera.photo.effects.smart.collage.momentcollection.MyAlbumActivity;
import selfie.camera.photo.effects.smart.collage.theme.ThemeSelectionActivity;
import selfie.camera.photo.effects.smart.collage.theme.ThemeThumbDownloadIntentService;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.PrefsHelper;
import selfie.camera.photo.effects.smart.collage.util.ThemeDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by every helper, so preferences, files and the shadow's queues of started services
     * all belong to the app the activities run in.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app as the launcher starts it. */
    private MainActivity launch() {
        // The intent is resolved through the package manager as the launcher does it; the cast on
        // the next line holds only while MainActivity is the launcher entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start and resume until it is visible;
        // Screens.idle then runs the work that was posted during those steps.
        MainActivity home = (MainActivity) Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screens.idle();
        return home;
    }

    private static void waitForTheStrip(Activity home) {
        // Polls with idling until the marketing layout is visible, because the app list is filled
        // only after work posted after launch has run.
        Photos.idleUntil(() -> home.findViewById(R.id.llmarketinglayout).getVisibility() == View.VISIBLE);
    }

    /**
     * Sums the theme rows for image counts 1 to 5 only; themes stored under any other count are
     * not counted.
     */
    private int themeRows() {
        ThemeDatabase database = new ThemeDatabase(app);
        int rows = 0;
        for (int count = 1; count <= 5; count++) {
            rows += database.getThemesByImgCount(String.valueOf(count)).size();
        }
        // Closed on every call because idleUntil may call this many times while polling.
        database.close();
        return rows;
    }

    @Test
    public void startShowsTheFramesAndAtMostFourApps() {
        MainActivity home = launch();
        // Each of the five frame previews must already hold a drawable right after launch, before
        // any further idling.
        for (int id : new int[] {R.id.firstframe, R.id.twoframe, R.id.threeframe, R.id.fourframe, R.id.fiveframe}) {
            assertTrue(((android.widget.ImageView) home.findViewById(id)).getDrawable() != null);
        }
        waitForTheStrip(home);
        assertEquals(6, MarketingConstants.applicationList.size());
        // The shared list holds six apps while the home strip's adapter shows four, so the strip
        // caps what it shows.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recyclerViewMoreApps)).getAdapter().getItemCount());
    }

    @Test
    public void firstLaunchCopiesAndSeedsOnceAndPostsTheInstallOnce() {
        // Read before launching so the later checks are relative and do not depend on installs
        // posted earlier.
        int installs = MarketingServer.installs(app.getPackageName());
        MainActivity home = launch();
        // the database is read only once the seeding has created it (the bundled theme files follow)
        Photos.idleUntil(() -> new File(app.getFilesDir(), "theme_image/theme_5_1_img.png").exists()
                && themeRows() == 51
                && new File(app.getFilesDir(), "stickers").list().length == 6
                && new File(app.getFilesDir(), "patternimages").list().length == 4);
        // An install status of "installed" in "MyAppPrfs" marks the install post as finished; a
        // missing key reads as "" and keeps the poll going.
        Photos.idleUntil(() -> "installed".equals(app.getSharedPreferences("MyAppPrfs", 0).getString(MarketingConstants.installStatusKey, "")));
        assertEquals(installs + 1, MarketingServer.installs(app.getPackageName()));
        // The default of true means a missing key counts as a first launch, so false proves the
        // seeding stored its flag.
        assertFalse(app.getSharedPreferences("myPref", 0).getBoolean("firstLaunchthemeframe", true));
        assertEquals(ThemeThumbDownloadIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        waitForTheStrip(home);

        // A second launch on the same app must neither seed again (still 51 rows) nor post a
        // second install.
        MainActivity again = launch();
        waitForTheStrip(again);
        assertEquals(51, themeRows());
        assertEquals(installs + 1, MarketingServer.installs(app.getPackageName()));
    }

    /**
     * Pops the oldest started activity off the shadow's queue, so each call must follow exactly
     * one click; an unread start would shift every later check.
     */
    private Intent next(Activity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheirScreensWithTheirExtras() {
        MainActivity home = launch();
        Screens.click(home, "Camera");
        assertEquals(SelfieCameraActivity.class.getName(), next(home).getComponent().getClassName());
        Screens.click(home, "Collage");
        Intent collage = next(home);
        // Three different ImageSelectionActivity classes are told apart by their full names;
        // collage gets "9" as a string extra and the editor gets "1".
        assertEquals("selfie.camera.photo.effects.smart.collage.collage.ImageSelectionActivity", collage.getComponent().getClassName());
        assertEquals("9", collage.getStringExtra("noOfImage"));
        Screens.click(home, "Edit");
        Intent edit = next(home);
        assertEquals("selfie.camera.photo.effects.smart.collage.editor.ImageSelectionActivity", edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("noOfImage"));
        Screens.click(home, "Gallery");
        assertEquals(MyAlbumActivity.class.getName(), next(home).getComponent().getClassName());

        // The four-image frame opens the theme picker with id "4", layout "theme_4_1" and default
        // "1".
        home.findViewById(R.id.fourframe).performClick();
        Intent frame = next(home);
        assertEquals("selfie.camera.photo.effects.smart.collage.theme.ImageSelectionActivity", frame.getComponent().getClassName());
        assertEquals("4", frame.getStringExtra(AppUtils.imgIdKey));
        assertEquals("theme_4_1", frame.getStringExtra(AppUtils.imgSourceKey));
        assertEquals("1", frame.getStringExtra(AppUtils.defaultValue));
        Screens.click(home, "More themes");
        assertEquals(ThemeSelectionActivity.class.getName(), next(home).getComponent().getClassName());

        // While "setthemeThumb" is not "1", Themes starts the thumbnail download service instead
        // of opening the theme list; once it is "1", the same button opens ThemeSelectionActivity.
        Screens.click(home, "Themes");
        assertEquals(ThemeThumbDownloadIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PrefsHelper.putString(app, "setthemeThumb", "1");
        Screens.click(home, "Themes");
        assertEquals(ThemeSelectionActivity.class.getName(), next(home).getComponent().getClassName());

        waitForTheStrip(home);
        Screens.click(home, "More apps");
        // The marketing screen is built from the very intent Home started; it lists all six apps,
        // and tapping the one at position 1 opens that app's store page.
        Activity apps = Robolectric.buildActivity(AppMarketingActivity.class, next(home)).setup().get();
        RecyclerView list = apps.findViewById(R.id.recyclerViewApps);
        assertEquals(6, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("market://details?id=com.example.apps.beautycam", shadowOf(apps).getNextStartedActivity().getData().toString());
    }

    @Test
    public void missingPermissionsAreAskedFor() {
        MainActivity home = launch();
        // Only the camera is denied, after launch; storage stays granted, so hasPermissions is
        // true for storage alone and false once the camera is added, which means it needs every
        // permission passed.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        home.btnCamera(null);
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, next(home).getAction());
        // The request goes out with the camera as the second permission in the array and request
        // code 200.
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[1]);
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        assertTrue(MainActivity.hasPermissions(home, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(MainActivity.hasPermissions(home, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA));
    }

    @Test
    public void backAsksForARatingThenLaterLeaves() {
        MainActivity home = launch();
        // The first back press shows the rating dialog instead of finishing; "rate us" opens the
        // store page for the app's own package and leaves the activity running.
        home.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btnrateus).performClick();
        Intent store = next(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getData().toString());
        assertFalse(home.isFinishing());

        // A second back press followed by "later" is what finishes the activity.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlater).performClick();
        assertTrue(home.isFinishing());
    }
}
