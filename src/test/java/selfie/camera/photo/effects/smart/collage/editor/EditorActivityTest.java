/*
 * Robolectric tests of the single-photo editor, reached the way a user gets there. Before each
 * test, a 300 by 200 picture with a red left half and a blue right half is written, picked in the
 * picker, and EditorActivity is built from the Intent that Next starts. Each test opens one
 * bottom-bar tool by name through control() and changes it with seek bars, row clicks and touches.
 * It then checks the image view's scale, rotation and colour filter, drawn pixels, or the intents
 * and files the editor produces. Several tests check that Apply keeps a tool's change while Cancel
 * returns to the state from before the tool opened.
 */
package selfie.camera.photo.effects.smart.collage.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.mycollagelib.util.FilePathKey;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.fragment.TextFragment;
import selfie.camera.photo.effects.smart.collage.Photos;
import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.Screens;
import selfie.camera.photo.effects.smart.collage.ui.FinalSaveActivity;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.BitmapUtils;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    private EditorActivity editor;
    private String photo;

    /** The editor as the picker's Next opens it: a photo, left half red and right half blue. */
    @Before
    public void openFromThePicker() throws Exception {
        photo = Photos.write("Camera", "a.jpg", 300, 200, Color.RED);
        // The decoded picture is copied as a mutable ARGB bitmap so its pixels can be changed.
        Bitmap halves = BitmapFactory.decodeFile(photo).copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(halves).clipOutRect(0, 0, 150, 200);
        new Canvas(halves).drawColor(Color.BLUE, android.graphics.PorterDuff.Mode.SRC);
        // This loop sets every pixel with x under 150 to red, so whatever the canvases drew, the
        // picture is red for x 0 to 149 and blue from 150 to 299.
        for (int x = 0; x < 150; x++) {
            for (int y = 0; y < 200; y++) {
                halves.setPixel(x, y, Color.RED);
            }
        }
        // Written back as lossless PNG over the same path, so the halves stay exact even though
        // the name still ends in .jpg.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity picker = ImageSelectionActivityTest.startPicker("1", false);
        // Picks the one written photo and presses Next, as a user would.
        ImageSelectionActivityTest.tapImage(picker, 1);
        picker.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        Screens.idle();
    }

    private void control(String name) {
        Screens.control(editor, R.id.rvControl, name);
    }

    /**
     * setProgress from code fires the listener, and the idle then runs whatever it posted.
     */
    private void seek(int id, int progress) {
        ((SeekBar) editor.findViewById(id)).setProgress(progress);
        Screens.idle();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    private ImageView originalImage() {
        return editor.findViewById(R.id.originalImage);
    }

    /**
     * Returns entry 4 of the 4x5 colour matrix, the red row's offset, which the tests expect to
     * follow the lightness or fade value. The image must carry a ColorMatrixColorFilter.
     */
    private static float brightness(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray()[4];
    }

    @Test
    public void fitModesAndScaleApplyOrCancel() {
        control("Square");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fitLayout).getVisibility());

        // Choosing the original-image fit hides the background image.
        Screens.clickRow(editor, R.id.original_Image);
        assertEquals(View.GONE, editor.findViewById(R.id.backImage).getVisibility());
        // Progress 150 gives a scale of exactly 1.5, and the label then reads 25 rather than the
        // raw progress.
        seek(R.id.fitSeekbar, 150);
        assertEquals(1.5f, originalImage().getScaleX(), 0f);
        assertEquals("25", text(R.id.fitTxtSeekbar));
        Screens.click(editor, "Apply");
        // Apply closes the tool, hiding topMenu.
        assertEquals(View.GONE, editor.findViewById(R.id.topMenu).getVisibility());

        control("Square");
        Screens.clickRow(editor, R.id.full_Image);
        seek(R.id.fitSeekbar, 60);
        // Cancel drops the full-image choice and the 60, so the applied state remains: no
        // background and a scale of 1.5.
        Screens.click(editor, "Cancel");
        assertEquals(View.GONE, editor.findViewById(R.id.backImage).getVisibility());
        assertEquals(1.5f, originalImage().getScaleX(), 0f);
    }

    @Test
    public void blurBackgroundAmountAndSwitch() {
        control("Blur BG");
        seek(R.id.blurSeekbar, 4);
        // The blur result arrives later, so the looper runs until backImage is visible with a
        // drawable.
        Photos.idleUntil(() -> editor.findViewById(R.id.backImage).getVisibility() == View.VISIBLE
                && ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.backImage)).getDrawable()) != null);
        assertEquals("4", text(R.id.txtBlurPercentage));

        // The switch showing On turns blur off: its label becomes Off, the background hides and
        // the amount bar is disabled.
        Screens.click(editor, "On");
        assertEquals("Off", text(R.id.blurText));
        assertEquals(View.GONE, editor.findViewById(R.id.backImage).getVisibility());
        assertFalse(editor.findViewById(R.id.blurSeekbar).isEnabled());
    }

    private Bitmap shownBack() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.backImage)).getDrawable()).getBitmap();
    }

    @Test
    public void blurIsAppliedOnceAndTheLastAmountShows() {
        // the first blur of the background is done
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Amount 20 and then 0 in quick succession: the last amount must win, so the shown
        // background equals baseBitmap unblurred.
        control("Blur BG");
        seek(R.id.blurSeekbar, 20);
        seek(R.id.blurSeekbar, 0);
        Photos.idleUntil(() -> !editor.progressDialog.isShowing());
        assertTrue(shownBack().sameAs(editor.baseBitmap));

        seek(R.id.blurSeekbar, 20);
        Photos.idleUntil(() -> !editor.progressDialog.isShowing());
        Screens.click(editor, "Apply");
        Photos.idleUntil(() -> !editor.progressDialog.isShowing());
        // After Apply, the background must equal a single stackBlur of baseBitmap at amount 20,
        // not a blur applied on top of an earlier blur.
        assertTrue(shownBack().sameAs(BitmapUtils.stackBlur(editor.baseBitmap, 1.0f, 20)));
    }

    /** The filter the editor last set on its GPUImage. */
    private Class<?> gpuFilter() {
        // Reads the GPUImage's private field named filter by reflection.
        return ReflectionHelpers.getField(editor.gpuImage, "filter").getClass();
    }

    private void pickFilter(int position) {
        control("Filter");
        RecyclerView filters = editor.findViewById(R.id.recyclerView_filter);
        filters.scrollToPosition(position);
        Screens.idle();
        filters.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail).performClick();
        Screens.idle();
        // The item's border turns visible to mark it as the selected filter.
        assertEquals(View.VISIBLE, filters.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.border).getVisibility());
    }

    @Test
    public void filterPreviewIsKeptOrDropped() {
        pickFilter(4);
        // Position 4 sets an m.a.a.a.a.a.c.e filter, and Cancel puts back the plain
        // GPUImageFilter.
        assertSame(m.a.a.a.a.a.c.e.class, gpuFilter());
        Screens.click(editor, "Cancel");
        assertSame(GPUImageFilter.class, gpuFilter());

        pickFilter(4);
        Screens.click(editor, "Apply");
        assertSame(m.a.a.a.a.a.c.e.class, gpuFilter());
        pickFilter(2);
        Screens.click(editor, "Cancel");
        // Once position 4 is applied, a later preview that is cancelled returns to the applied
        // filter, not to the plain one.
        assertSame(m.a.a.a.a.a.c.e.class, gpuFilter());
    }

    @Test
    public void adjustmentIsAppliedOrCancelled() {
        control("Adjust");
        SeekBar lightness = editor.findViewById(R.id.lightnessSeekbar);
        // A real touch at 40% of the bar's width. Progress lands within 10 of 40 because
        // AbsSeekBar maps the touch onto the track inside its padding, and the brightness offset
        // equals the progress exactly.
        Screens.tapAt(lightness, lightness.getWidth() * 0.4f, lightness.getHeight() / 2f);
        assertEquals(40f, lightness.getProgress(), 10f);
        assertEquals(lightness.getProgress(), brightness(originalImage()), 0f);
        // Set to exactly 40 before Apply, so the later checks can expect 40.
        seek(R.id.lightnessSeekbar, 40);
        Screens.click(editor, "Apply");

        control("Adjust");
        seek(R.id.lightnessSeekbar, 70);
        assertEquals(70f, brightness(originalImage()), 0f);
        Screens.click(editor, "Cancel");
        // Cancel discards 70 and restores the applied 40.
        assertEquals(40f, brightness(originalImage()), 0f);

        control("Adjust");
        Screens.clickRow(editor, R.id.sharpI);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fadeSeekbar).getVisibility());
        seek(R.id.fadeSeekbar, 30);
        // Fade 30 becomes a matrix offset of -30, darkening where lightness brightens.
        assertEquals(-30f, brightness(originalImage()), 0f);
        Screens.clickRow(editor, R.id.hueI);
        seek(R.id.warmthSeekbar, 90);
        Screens.clickRow(editor, R.id.satureI);
        seek(R.id.saturationSeekbar, 50);
        Screens.clickRow(editor, R.id.contrastI);
        seek(R.id.contrastSeekbar, 50);
        ColorMatrix contrast = new ColorMatrix();
        ((ColorMatrixColorFilter) originalImage().getColorFilter()).getColorMatrix(contrast);
        // After warmth, saturation and contrast are set, the red-to-red scale is expected to be 2.
        assertEquals(2f, contrast.getArray()[0], 0.001f);
    }

    @Test
    public void cropReturnsTheCroppedPicture() {
        control("Crop");
        // Crop opens CropImageActivity at once; the screen is built from the recorded Intent.
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Screens.idle();

        RecyclerView ratios = cropScreen.findViewById(R.id.recyclerView_crop);
        // Clicking the border of ratio position 1 picks that aspect ratio before cropping; the
        // result checked below is square.
        ratios.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.border).performClick();
        cropScreen.findViewById(R.id.btnCrop).performClick();
        // The crop finishes asynchronously, so the looper runs until the crop screen is finishing.
        Photos.idleUntil(cropScreen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The result arrives with no data Intent, and the editor's image becomes square.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) originalImage().getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());
    }

    @Test
    public void selectedStickersAreAdded() {
        CollageUtils.copyStickerAssets(editor);
        // The assets are copied in the background; the wait ends when six stickers are listed.
        Photos.idleUntil(() -> AppUtils.stickers.size() == 6);
        View canvas = editor.findViewById(R.id.captureLayout);
        Bitmap before = drawn(canvas);

        control("Sticker");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickerFullLayout).getVisibility());
        // The pager's first page is a GridView of stickers.
        GridView wow = (GridView) ((ViewPager) editor.findViewById(R.id.viewpager)).getChildAt(0);
        // Item 0 is clicked once and item 1 twice; the second click on item 1 deselects it, so the
        // count reads 1.
        wow.performItemClick(null, 0, 0);
        wow.performItemClick(null, 1, 1);
        wow.performItemClick(null, 1, 1);
        assertEquals("1", text(R.id.stickerCount));
        editor.findViewById(R.id.btnSickerDone).performClick();
        Screens.idle();

        assertEquals(View.GONE, editor.findViewById(R.id.stickerFullLayout).getVisibility());
        // Done clears the shared selection count and adds the chosen sticker, which changes the
        // canvas centre pixel.
        assertEquals(0, AppUtils.selectedStickerCount);
        Bitmap after = drawn(canvas);
        int cx = canvas.getWidth() / 2;
        int cy = canvas.getHeight() / 2;
        assertNotEquals(before.getPixel(cx, cy), after.getPixel(cx, cy));
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void textStickerIsAddedStyledAndEdited() {
        control("Text");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textFullLayout).getVisibility());
        EditText input = editor.findViewById(R.id.addTxtEditText);
        input.setText("Hello");
        ViewPager pages = editor.findViewById(R.id.viewPagerTextSticker);
        // Tab 2 is the colour tab; it must be on screen before a touch can reach it.
        View colorTab = ((SmartTabLayout) editor.findViewById(R.id.viewpagertextsticker)).getTabAt(2);
        assertTrue(colorTab.getGlobalVisibleRect(new Rect()));
        Screens.tapMiddle(colorTab);
        assertEquals(2, pages.getCurrentItem());
        GridView colors = null;
        // The pager holds several page views, and the one whose colorPage is visible has the
        // colour grid; if none matches, colors stays null.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(R.id.colorPage).getVisibility() == View.VISIBLE) {
                colors = pages.getChildAt(i).findViewById(R.id.textColorGrid);
            }
        }
        View swatch = colors.getChildAt(5);
        // the pager scrolls to the page as frames are drawn
        Photos.idleUntil(() -> {
            pages.computeScroll();
            return swatch.getGlobalVisibleRect(new Rect());
        });
        // A touch on swatch 5, sent to the grid at the swatch's centre.
        Screens.tapChild(colors, swatch);
        int chosen = CollageUtils.getColorPalette().get(5);
        // The text colour changes after the tap is handled, so the looper runs until it equals
        // palette entry 5.
        Photos.idleUntil(() -> input.getCurrentTextColor() == chosen);
        assertEquals(chosen, drawn(swatch).getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));

        Screens.click(editor, "Done");
        assertEquals(View.GONE, editor.findViewById(R.id.textFullLayout).getVisibility());
        // The chosen colour is kept in the static TextFragment.textColor.
        assertEquals(chosen, TextFragment.textColor);

        // Tapping the text sticker at the canvas centre reopens the panel with the sticker's text
        // and colour.
        Screens.tapMiddle(editor.findViewById(R.id.sticker_view));

        assertEquals(View.VISIBLE, editor.findViewById(R.id.textFullLayout).getVisibility());
        assertEquals("Hello", input.getText().toString());
        assertEquals(chosen, input.getCurrentTextColor());
    }

    @Test
    public void backgroundColourAndPicture() throws Exception {
        control("BG");
        RecyclerView colours = editor.findViewById(R.id.recyclerView_color);
        Screens.tapItem(colours, 3);
        View swatch = colours.findViewHolderForAdapterPosition(3).itemView;
        Screens.click(editor, "Apply");
        ImageView back = editor.findViewById(R.id.backImage);
        int applied = ((ColorDrawable) back.getBackground()).getColor();
        // Position 3 is expected to be hue 10, saturation 0.25 and value 1, and its swatch is
        // drawn in the same colour that Apply sets behind the image.
        assertEquals(Color.HSVToColor(new float[] {10f, 0.25f, 1f}), applied);
        assertEquals(applied, drawn(swatch).getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));

        // A 10 by 10 bitmap left in the static cropBitmap stands for the crop of an earlier
        // session; the last line checks that it does not show up in the new picture.
        EditorActivity.cropBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        control("BG");
        Screens.click(editor, "Picture");
        // Picture starts the picker for a single image, marked as a secondary selection.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("1", pick.getStringExtra("noOfImage"));
        assertTrue(pick.getBooleanExtra("secondarySelection", false));
        // The picked path travels through the static AppUtils.imagePath, set here before the
        // result arrives with no data Intent.
        AppUtils.imagePath = Photos.write("Camera", "green.jpg", 200, 200, Color.GREEN);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        Photos.idleUntil(() -> {
            Bitmap shown = ((BitmapDrawable) back.getDrawable()).getBitmap();
            // Polls until the background's centre is clearly green; a threshold rather than an
            // exact value leaves room for JPEG error.
            return Color.green(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) > 200;
        });
        // a crop of an earlier editing session stays out of this picture
        assertNotEquals(10, ((BitmapDrawable) originalImage().getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void rotateFlipAngleAndZoom() {
        control("Rotate");
        Screens.clickRow(editor, R.id.rotateRI);
        // A rotate click turns the image view by 90 degrees.
        assertEquals(90f, originalImage().getRotation(), 0f);

        Bitmap before = ((BitmapDrawable) originalImage().getDrawable()).getBitmap();
        Screens.clickRow(editor, R.id.flipRI);
        Bitmap flipped = ((BitmapDrawable) originalImage().getDrawable()).getBitmap();
        // The flip is horizontal, so x moves to width - 1 - x: pixel 2 lands at width - 3, which
        // is 297 for a width of 300.
        assertEquals(before.getPixel(2, 50), flipped.getPixel(flipped.getWidth() - 3, 50));

        Screens.clickRow(editor, R.id.angleRI);
        seek(R.id.angleSeekbar, 200);
        // Angle progress 200 rotates the view by 20 degrees, and zoom 150 scales it by 1.5; after
        // Apply, the angle label shows 20.
        assertEquals(20f, originalImage().getRotation(), 0f);
        Screens.clickRow(editor, R.id.zoomRI);
        seek(R.id.zoomSeekbar, 150);
        assertEquals(1.5f, originalImage().getScaleX(), 0f);
        Screens.click(editor, "Apply");
        assertEquals("20", text(R.id.angleTxtSeekbar));
    }

    @Test
    public void saveWritesThePictureAndOpensTheFinalScreen() {
        editor.findViewById(R.id.btnSave).performClick();
        Screens.idle();

        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "SelfieCamera");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // Exactly one decodable file, with the Editor_ prefix, must appear in SelfieCamera.
        assertTrue(saved[0].getName().startsWith("Editor_"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The button in the dialog after saving opens FinalSaveActivity with the saved file's
        // path.
        dialog.findViewById(R.id.btnrateus).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra(FilePathKey.KEY_FILE_PATH));

        Activity finalScreen = Robolectric.buildActivity(FinalSaveActivity.class, next).setup().get();
        // The final screen shows the saved image, and Home returns to MainActivity with CLEAR_TOP
        // and isAdsLoadInterstitial set.
        assertNotNull(((BitmapDrawable) ((ImageView) finalScreen.findViewById(R.id.savedImage)).getDrawable()).getBitmap());
        finalScreen.findViewById(R.id.btnHome).performClick();
        Intent home = shadowOf(finalScreen).getNextStartedActivity();
        assertEquals("selfie.camera.photo.effects.smart.collage.ui.MainActivity", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isAdsLoadInterstitial", false));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void backAsksBeforeLeaving() {
        editor.onBackPressed();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(editor.isFinishing());
    }
}
