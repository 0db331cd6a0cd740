/*
 * Robolectric tests drive the gallery picker through its views. Photos are written with
 * Photos.write, the picker is built from an intent carrying the image limit, and taps go through
 * the grid, the album list and the Next button. Grid position 0 is the camera tile, so gallery
 * photos start at position 1. startPicker and tapImage are public and static so the theme flow
 * tests can reuse them on pickers started with other extras. Results are read from the counter
 * text, the latest toast, and the intent or result the activity leaves behind.
 */
package selfie.camera.photo.effects.smart.collage.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import selfie.camera.photo.effects.smart.collage.Photos;
import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.Screens;
import selfie.camera.photo.effects.smart.collage.host.SystemCameraApp;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionActivityTest {

    /** The editor's picker as Home's Edit button starts it. */
    public static Activity startPicker(String max, boolean secondary) {
        // The limit travels as a string under "noOfImage". Secondary mode is flagged only when
        // requested, so the plain case sends no such extra at all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class)
                .putExtra(AppUtils.isDisplayedAdsKey, false).putExtra("noOfImage", max);
        if (secondary) {
            intent.putExtra("secondarySelection", true);
        }
        // setup() takes the activity to the resumed state, and the idle call follows before the
        // live activity is returned for the caller to tap and inspect.
        Activity activity = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();
        Screens.idle();
        return activity;
    }

    public static void tapImage(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridViewImages);
        // The position also serves as the row id. The view is null, so the click reaches the
        // grid's item listener without any child view.
        grid.performItemClick(null, position, position);
        Screens.idle();
    }

    /**
     * Reads the selection counter, which is shown as selected/limit, for example "1/2".
     */
    private static String counter(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtSelectedImgCount)).getText().toString();
    }

    @Test
    public void albumsComeFromTheGalleryAndSwitch() throws Exception {
        Photos.write("Camera", "a.jpg", 40, 40, Color.RED);
        Photos.write("Camera", "b.jpg", 40, 40, Color.GREEN);
        Photos.write("Trips", "c.jpg", 40, 40, Color.BLUE);
        Activity activity = startPicker("1", false);

        ListView albums = activity.findViewById(R.id.listViewAlbumName);
        GridView grid = activity.findViewById(R.id.gridViewImages);
        // The folder names Camera and Trips give two albums, and Camera is open at start. Its grid
        // holds the camera tile plus its two photos, which makes 3 items.
        assertEquals(2, albums.getAdapter().getCount());
        // the albums load on the main thread, which keeps its priority
        assertEquals(0, Process.getThreadPriority(Process.myTid()));
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertEquals(3, grid.getAdapter().getCount());

        // Choosing the second album renames the toolbar and refills the grid with one photo plus
        // the tile, which makes 2 items.
        albums.performItemClick(null, 1, 1);
        Screens.idle();
        assertEquals("Trips", ((TextView) activity.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void selectionKeepsToTheLimitAndNextOpensTheEditor() throws Exception {
        String older = Photos.write("Camera", "a.jpg", 40, 40, Color.RED);
        // a.jpg is dated a minute back, so it is the older of the two photos.
        new File(older).setLastModified(System.currentTimeMillis() - 60000);
        Photos.write("Camera", "b.jpg", 40, 40, Color.GREEN);
        Activity activity = startPicker("2", false);

        // Pressing Next with nothing chosen only shows a toast and starts nothing.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());

        // Position 1 is tapped again after position 2. That tap counts as a third pick, so the
        // counter stays at the limit, 2/2, and the limit toast appears.
        tapImage(activity, 1);
        tapImage(activity, 2);
        tapImage(activity, 1);
        assertEquals("2/2", counter(activity));
        assertEquals("Can't select more than 2 image", ShadowToast.getTextOfLatestToast());

        RecyclerView selected = activity.findViewById(R.id.rvSelectedImage);
        // Deleting the first chosen entry from the strip drops the counter to 1/2. The entry left
        // is the one tapped at position 2, and it must be the older a.jpg, so the grid lists the
        // newer photo first.
        selected.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_img).performClick();
        Screens.idle();
        assertEquals("1/2", counter(activity));

        activity.findViewById(R.id.btnNext).performClick();
        // With one of two picked, Next still opens the editor and passes the path under
        // "selectedImg". The limit caps the choice but does not have to be reached.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(older, next.getStringExtra("selectedImg"));
    }

    @Test
    public void cameraTileAddsTheNewPhoto() throws Exception {
        Photos.write("Camera", "a.jpg", 40, 40, Color.RED);
        Activity activity = startPicker("1", false);

        // Position 0 is the camera tile. SystemCameraApp answers the capture and returns the Uri
        // it wrote.
        tapImage(activity, 0);
        Uri written = SystemCameraApp.answer(activity);
        Screens.idle();

        // The new photo is picked straight away and fills the limit of one.
        assertEquals("1/1", counter(activity));
        activity.findViewById(R.id.btnNext).performClick();
        String path = shadowOf(activity).getNextStartedActivity().getStringExtra("selectedImg");
        // The path that Next passes on is a new IMG_ file under DCIM/Camera. Its name matches the
        // answered Uri, and it holds data.
        assertTrue(path.contains("/DCIM/Camera/IMG_"));
        assertEquals(new File(path).getName(), written.getLastPathSegment());
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void aCaptureReturnsToThePickerMadeAnew() throws Exception {
        Photos.write("Camera", "a.jpg", 40, 40, Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class)
                .putExtra(AppUtils.isDisplayedAdsKey, false).putExtra("noOfImage", "1");
        // Keeping the controller lets the test recreate the activity between the capture request
        // and its answer.
        ActivityController<ImageSelectionActivity> controller = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup();
        tapImage(controller.get(), 0);
        // The capture request is taken off the shadow so that its EXTRA_OUTPUT Uri can be compared
        // at the end.
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;

        // recreate() replaces the activity instance, so the answer below reaches a new picker.
        // That picker must still know where the photo was to be written.
        controller.recreate();
        // The result carries no data intent, so the new picker can rely only on what it kept about
        // the pending request.
        shadowOf(controller.get()).callOnActivityResult(257, Activity.RESULT_OK, null);
        Screens.idle();

        assertEquals("1/1", counter(controller.get()));
        controller.get().findViewById(R.id.btnNext).performClick();
        String path = shadowOf(controller.get()).getNextStartedActivity().getStringExtra("selectedImg");
        assertEquals(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment(), new File(path).getName());
    }

    @Test
    public void secondarySelectionReturnsThePhoto() throws Exception {
        String photo = Photos.write("Camera", "a.jpg", 40, 40, Color.RED);
        Activity activity = startPicker("1", true);

        // In secondary mode, Next hands the photo back instead of opening the editor. The path is
        // stored in AppUtils.imagePath, the result is RESULT_OK, and the picker finishes.
        tapImage(activity, 1);
        activity.findViewById(R.id.btnNext).performClick();

        assertEquals(photo, AppUtils.imagePath);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
