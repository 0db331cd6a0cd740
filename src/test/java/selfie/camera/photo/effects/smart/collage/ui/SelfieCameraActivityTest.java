/*
 * Robolectric tests of the selfie camera screen, opened with no extras as Home opens it, drawn
 * with native graphics on a 360x640 dp screen. ShadowCameraWithPicture supplies the opened camera
 * and the picture that is taken. The tests drive the screen through clicks, synthetic swipes, taps
 * and pinches and orientation callbacks. They then read camera parameters, the resource ids of
 * button icons, and the shot bitmap shown once capture finishes. Timing rests on advancing the
 * main looper: click idles 50 ms after each press, and shot() polls until the save bar appears.
 */
package selfie.camera.photo.effects.smart.collage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import selfie.camera.photo.effects.smart.collage.Photos;
import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.Screens;
import selfie.camera.photo.effects.smart.collage.host.ShadowCameraWithPicture;

/**
 * Native graphics gives real pixels for the bitmap checks, and the qualifiers fix the screen shape
 * and size that the picture-size and crop arithmetic below depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SelfieCameraActivityTest {

    /**
     * Kept so a test can drive the lifecycle itself, as the timer test does through destroy.
     */
    private ActivityController<SelfieCameraActivity> controller;
    private SelfieCameraActivity screen;

    /** The camera as Home's Camera button opens it: no extras. */
    @Before
    public void openFromHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfieCameraActivity.class);
        controller = Robolectric.buildActivity(SelfieCameraActivity.class, intent).setup();
        screen = controller.get();
        // Lets the camera opening and preview setup posted during setup finish before a test
        // starts.
        idle(100);
    }

    private static void idle(long millis) {
        // Advances the main looper clock and runs every task due in that window, such as countdown
        // ticks or the delayed hiding of the filter title.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Camera camera() {
        // Always the most recently opened camera, so after a flip it refers to the newly opened
        // one.
        return ShadowCameraWithPicture.lastOpened();
    }

    private int icon(int id) {
        // Icons are compared by the resource id the drawable was built from, not by pixels.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void touch(View view, int action, float x, float y, long time) {
        long down = SystemClock.uptimeMillis();
        // The event time is the down time plus the given offset, so calls with 0, 10 and 20 form
        // one gesture lasting 20 ms; the fling speed is derived from those times.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + time, action, x, y, 0));
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle(50);
    }

    private Bitmap shot() {
        // The bottom save bar becoming visible marks the capture as processed; the result is the
        // bitmap shown in surfaceImage.
        Photos.idleUntil(() -> screen.findViewById(R.id.bottomLayout).getVisibility() == View.VISIBLE);
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.surfaceImage)).getDrawable()).getBitmap();
    }

    @Test
    public void previewRunsOnTheFrontCamera() {
        // Camera id 1 is the one opened on start; the flip button must be offered.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera.Parameters parameters = camera().getParameters();
        assertEquals(android.graphics.ImageFormat.JPEG, parameters.getPictureFormat());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flipBtn).getVisibility());
    }

    @Test
    public void aCameraInUseLeavesTheScreenOpenWithoutIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfieCameraActivity.class);
        ActivityController<SelfieCameraActivity> second = Robolectric.buildActivity(SelfieCameraActivity.class, intent).setup();
        // A second screen opens while the first still holds a camera; a pause and resume must not
        // finish it.
        second.pause().resume();
        assertFalse(second.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "w480dp-h640dp")
    public void pictureSizeIsTheLargestOfTheScreenShape() {
        // The 480x640 dp screen has a 4:3 shape, and 800x600 is the largest picture size of that
        // shape (800/600 = 640/480).
        Camera.Size size = camera().getParameters().getPictureSize();
        assertEquals(800, size.width);
        assertEquals(600, size.height);
    }

    @Test
    public void filtersByTapAndFling() {
        click(R.id.next);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_filter).getVisibility());
        // the exposure bar stands above the filter list, not across its names
        Rect exposure = new Rect();
        Rect panel = new Rect();
        screen.findViewById(R.id.sbExposureSettingsCompensation).getGlobalVisibleRect(exposure);
        screen.findViewById(R.id.panel_filter).getGlobalVisibleRect(panel);
        // The exposure bar's bottom edge must be at or above the filter panel's top edge.
        assertTrue(exposure.bottom <= panel.top);
        RecyclerView filters = screen.findViewById(R.id.recyclerViewFilter);
        // Tapping the thumbnail at position 3 marks that filter as chosen by showing its border.
        filters.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.thumbnail).performClick();
        idle(50);
        assertEquals(View.VISIBLE, filters.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.border).getVisibility());

        View preview = screen.findViewById(R.id.surfaceView);
        // A right-to-left swipe from x 300 to x 50 in 20 ms steps to the next filter, "B&W", and
        // shows its title; after 1000 ms the title and the panel are hidden again.
        touch(preview, MotionEvent.ACTION_DOWN, 300, 300, 0);
        touch(preview, MotionEvent.ACTION_MOVE, 200, 300, 10);
        touch(preview, MotionEvent.ACTION_UP, 50, 300, 20);
        TextView title = screen.findViewById(R.id.textViewFilterTitle);
        assertEquals("B&W", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        idle(1000);
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.panel_filter).getVisibility());

        // The opposite swipe steps the other way and ends on "Nashville".
        touch(preview, MotionEvent.ACTION_DOWN, 50, 300, 0);
        touch(preview, MotionEvent.ACTION_MOVE, 150, 300, 10);
        touch(preview, MotionEvent.ACTION_UP, 300, 300, 20);
        idle(50);
        assertEquals("Nashville", title.getText().toString());
    }

    @Test
    public void flashCyclesAndTheCameraSwitches() {
        // The back camera, id 0, enables flash starting at OFF; each press then cycles ON, AUTO
        // and OFF, with a matching icon.
        click(R.id.flipBtn);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(screen.findViewById(R.id.flashBtn).isEnabled());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());

        click(R.id.flashBtn);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_on, icon(R.id.flashBtn));
        click(R.id.flashBtn);
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, camera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_auto, icon(R.id.flashBtn));
        click(R.id.flashBtn);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_null, icon(R.id.flashBtn));

        // Flipping back to camera 1 disables the flash button.
        click(R.id.flipBtn);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(screen.findViewById(R.id.flashBtn).isEnabled());
    }

    @Test
    public void timerCountsDownThenShoots() {
        // The icon cycles 3 s, 5 s, 10 s and off; the fifth press brings it back to 3 s, so the
        // shot below counts down from 3.
        click(R.id.countdownBtn);
        assertEquals(R.drawable.ic_timer_3s, icon(R.id.countdownBtn));
        click(R.id.countdownBtn);
        assertEquals(R.drawable.ic_timer_5s, icon(R.id.countdownBtn));
        click(R.id.countdownBtn);
        assertEquals(R.drawable.ic_timer_10s, icon(R.id.countdownBtn));
        click(R.id.countdownBtn);
        assertEquals(R.drawable.ic_timer_off, icon(R.id.countdownBtn));
        click(R.id.countdownBtn);

        // Pressed without idling, so the countdown still reads "3" and the save bar is hidden; the
        // 3500 ms idle covers the 3 s countdown.
        screen.findViewById(R.id.takePicture).performClick();
        TextView countdown = screen.findViewById(R.id.textView);
        assertEquals("3", countdown.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.bottomLayout).getVisibility());
        idle(3500);
        assertNotNull(shot());

        // Read by reflection before destroy; after destroy the tick player must be in END, meaning
        // it was released.
        MediaPlayer tick = ReflectionHelpers.getField(screen.shutterController, "tickSound");
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tick).getState());
    }

    @Test
    public void ratioPopupSetsTheModeAndTheCrop() {
        // Screen size in pixels, used below to work out how much the 1:1 crop removes.
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        click(R.id.resolutionBtn);
        Dialog popup = ShadowDialog.getLatestDialog();
        // preview3 selects 1:1; the popup closes as soon as a ratio is chosen.
        popup.findViewById(R.id.preview3).performClick();
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.ic_ratio_1_1, icon(R.id.resolutionBtn));
        idle(50);
        // the live frame between the strips is square
        assertEquals(width, screen.findViewById(R.id.bottomFrameTrans).getTop() - screen.findViewById(R.id.topFrameTrans).getBottom());

        // The test reads the picture size the camera actually uses, so the crop checks hold
        // whatever size was picked.
        click(R.id.takePicture);
        Camera.Size size = camera().getParameters().getPictureSize();
        Bitmap square = shot();
        // the picture turned upright, less (height - width) / 2 at both ends for 1:1
        assertEquals(size.height, square.getWidth());
        assertEquals(size.width - (height - width), square.getHeight());
        click(R.id.cancelSave);

        click(R.id.resolutionBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.preview4).performClick();
        assertEquals(R.drawable.ic_ratio_3_4, icon(R.id.resolutionBtn));
        click(R.id.takePicture);
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        // At 3:4, a 45 dp strip and a 100 dp strip come off the length, each converted to pixels
        // and truncated on its own; at density 2 that is 90 + 200 px.
        assertEquals(size.width - (int) (45 * density) - (int) (100 * density), shot().getHeight());
        click(R.id.cancelSave);

        click(R.id.resolutionBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.preview2).performClick();
        assertEquals(R.drawable.ic_ratio_9_16, icon(R.id.resolutionBtn));
        click(R.id.takePicture);
        // At 9:16 nothing is cropped: the full length of the picture is kept.
        assertEquals(size.width, shot().getHeight());
    }

    @Test
    public void exposureZoomAndFocus() {
        Camera.Parameters parameters = camera().getParameters();
        ((SeekBar) screen.findViewById(R.id.sbExposureSettingsCompensation)).setProgress(0);
        assertEquals(-parameters.getMaxExposureCompensation(), camera().getParameters().getExposureCompensation());

        // Zoom support with a maximum of 10 is written into the camera's parameters so the pinch
        // below has a range to move in.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "10");
        camera().setParameters(parameters);
        View preview = screen.findViewById(R.id.surfaceView);
        String effect = camera().getParameters().getColorEffect();
        // The preview is stopped first, so the later isPreviewing wait proves that the focus pass
        // started it again.
        camera().stopPreview();
        // A 30 ms tap at (100, 200) shows the focus marker and sets exactly one metering area.
        touch(preview, MotionEvent.ACTION_DOWN, 100, 200, 0);
        touch(preview, MotionEvent.ACTION_UP, 100, 200, 30);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.focusIndex).getVisibility());
        assertEquals(1, camera().getParameters().getMeteringAreas().size());
        // the focus pass ends in restartPreview, which starts the preview again as it was
        Photos.idleUntil(() -> ((ShadowCamera) Shadow.extract(camera())).isPreviewing());
        assertEquals(effect, camera().getParameters().getColorEffect());

        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // The first finger goes down, then a second finger 100 px away; spreading it to 350 px
        // sets zoom to 2, and the pointer-up and up events end the gesture.
        preview.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_DOWN, ids, 100, 1));
        // The pointer index 1, shifted into the action's index bits, marks the second finger as
        // the one going down.
        preview.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 100, 2));
        preview.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, ids, 350, 2));
        assertEquals(2, camera().getParameters().getZoom());
        preview.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 350, 2));
        preview.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_UP, ids, 350, 1));

    }

    /** Two fingers 100 px apart at first, the second finger at `spread` px from the first. */
    private static MotionEvent pinch(long down, int action, MotionEvent.PointerProperties[] ids, float spread, int count) {
        // Finger 0 stays at (50, 300) and finger 1 sits at spread px to its right; count decides
        // how many of the two pointers the event carries.
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 50;
        coords[0].y = 300;
        coords[1].x = 50 + spread;
        coords[1].y = 300;
        // After the coordinates come meta state, button state, x and y precision 1, then device
        // id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(down, down + 10, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void shotIsSavedAsAJpeg() {
        click(R.id.takePicture);
        Bitmap picture = shot();
        // With the default ratio the shot is portrait, and the top controls are hidden while it is
        // shown.
        assertTrue(picture.getHeight() > picture.getWidth());
        assertEquals(View.GONE, screen.findViewById(R.id.topLayout).getVisibility());

        click(R.id.saveImage);
        // A save writes exactly one Selfie_*.jpg into the SelfieCamera folder on external storage
        // that decodes again. It then broadcasts a media scan, shows "Image saved" and returns to
        // the camera controls.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SelfieCamera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Selfie_") && saved[0].getName().endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        Intent scan = shadowOf(screen.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.topLayout).getVisibility());
    }

    @Test
    public void aShotThatCannotBeWrittenIsNotReportedSaved() throws Exception {
        // a file stands where the app's folder would be made
        new File(Environment.getExternalStorageDirectory(), "SelfieCamera").createNewFile();
        // Because a plain file takes the folder's name, the save fails: no scan broadcast, no
        // toast, and the save bar stays on screen.
        click(R.id.takePicture);
        shot();
        click(R.id.saveImage);
        assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void shotTurnsWithTheDevice() {
        // A device orientation of 270 rotates the controls by 90 degrees, and the shot taken
        // afterwards comes out landscape.
        screen.orientationListener.onOrientationChanged(270);
        assertEquals(90f, screen.findViewById(R.id.flashBtn).getRotation(), 0f);
        click(R.id.takePicture);
        Bitmap sideways = shot();
        assertTrue(sideways.getWidth() > sideways.getHeight());
    }

    @Test
    public void cancelAndBackReturnToTheCameraThenBackLeaves() {
        // Cancel returns to the take-photo panel, and back on a shown shot acts the same way. Back
        // with the filter panel open closes it, and only back from the bare camera finishes the
        // screen.
        click(R.id.takePicture);
        shot();
        click(R.id.cancelSave);
        assertEquals(View.GONE, screen.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_take_photo).getVisibility());

        click(R.id.takePicture);
        shot();
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.bottomLayout).getVisibility());
        click(R.id.next);
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.panel_filter).getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
