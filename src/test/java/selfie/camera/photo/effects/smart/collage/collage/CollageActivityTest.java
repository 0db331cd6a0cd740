/*
 * Robolectric tests of the collage screen, each starting from the real picker flow. Before each
 * test, three coloured photos are written, picked in ImageSelectionActivity, and the Intent that
 * Next starts is used to build CollageActivity. Tests then drive the screen through the Screens
 * helpers, the bottom bar's named controls and dialogs found with ShadowDialog. They check views,
 * layout params, drawn pixels, started intents and saved files. Native graphics mode makes decoded
 * and drawn bitmaps hold real pixels, so colour checks at cell centres mean something.
 */
package selfie.camera.photo.effects.smart.collage.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.mycollagelib.util.FilePathKey;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import selfie.camera.photo.effects.smart.collage.Photos;
import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.Screens;
import selfie.camera.photo.effects.smart.collage.editor.ImageSelectionActivityTest;
import selfie.camera.photo.effects.smart.collage.ui.FinalSaveActivity;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    /**
     * Fill colours of p0, p1 and p2 in that order; cell pixels are compared against these.
     */
    private final int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Paths returned by Photos.write, indexed the same way as colors.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private CollageActivity collage;
    /**
     * The Intent that Next started, kept so a test can build a second CollageActivity from the
     * same extras.
     */
    private Intent opened;

    /** Three photos picked in the collage picker as Home's Collage button opens it, then Next. */
    @Before
    public void openFromThePicker() throws Exception {
        for (int i = 0; i < 3; i++) {
            photos.add(Photos.write("Camera", "p" + i + ".jpg", 200, 300, colors[i]));
            // Modification times step one minute apart, so p0 is three minutes old and p2 one
            // minute old; the tests expect the newest photo, p2, in the first cell.
            new File(photos.get(i)).setLastModified(System.currentTimeMillis() - 60000 * (3 - i));
        }
        Intent home = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class)
                .putExtra(AppUtils.isDisplayedAdsKey, false).putExtra("noOfImage", "9");
        Activity picker = Robolectric.buildActivity(ImageSelectionActivity.class, home).setup().get();
        Screens.idle();
        for (int i = 1; i <= 3; i++) {
            // Selects the three photos by grid positions 1 to 3 through the picker test's helper.
            ImageSelectionActivityTest.tapImage(picker, i);
        }
        picker.findViewById(R.id.btnNext).performClick();
        // Robolectric records started activities instead of launching them, so the Intent is read
        // back and the collage is built from exactly the extras the picker sent.
        opened = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), opened.getComponent().getClassName());
        collage = Robolectric.buildActivity(CollageActivity.class, opened).setup().get();
        // Lets the photos load into the cells before any test looks at them.
        Screens.idle();
    }

    private void control(String name) {
        Screens.control(collage, R.id.rvControls, name);
    }

    private ImageView cell(int index) {
        // Indexes 0 to 2 map to the three image views of the three-photo layouts; any other index
        // throws ArrayIndexOutOfBoundsException.
        return collage.findViewById(new int[] {R.id.image_add1, R.id.image_add2, R.id.image_add3}[index]);
    }

    private LinearLayout mainFrame() {
        return collage.findViewById(R.id.mainFrame);
    }

    @Test
    public void photosFillTheFirstLayoutOfTheirCount() {
        ArrayList<String> tags = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Bitmap shown = ((BitmapDrawable) cell(i).getDrawable()).getBitmap();
            // Cell i shows photo 2 - i, so cell 0 is blue and cell 2 red. The ints widen to
            // doubles here, so the third argument is a tolerance on the whole packed ARGB value,
            // not per channel, leaving room for JPEG error.
            assertEquals(colors[2 - i], shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), 0x0a0a0a);
            tags.add((String) cell(i).getTag());
        }
        assertEquals(photos.get(2), tags.get(0));
        // Neither a fourth image view nor rel1 exists in the first layout for three photos.
        assertNull(collage.findViewById(R.id.image_add4));
        assertNull(collage.findViewById(R.id.rel1));
    }

    @Test
    public void aPhotoThatCannotBeReadLeavesItsCellEmpty() {
        // p1 is deleted after the pick, so the Intent still names a path that can no longer be
        // decoded.
        new File(photos.get(1)).delete();
        collage = Robolectric.buildActivity(CollageActivity.class, opened).setup().get();
        Screens.idle();
        // The unreadable photo leaves a BitmapDrawable whose bitmap is null, while the cells after
        // it still load.
        assertNull(((BitmapDrawable) cell(1).getDrawable()).getBitmap());
        Bitmap last = ((BitmapDrawable) cell(2).getDrawable()).getBitmap();
        // Cell 2 still shows p0, the red photo.
        assertEquals(colors[0], last.getPixel(last.getWidth() / 2, last.getHeight() / 2), 0x0a0a0a);
    }

    @Test
    public void anotherLayoutIsChosen() {
        control("Collage");
        RecyclerView layouts = collage.findViewById(R.id.rvCollage);
        // The last entry in the list of three-photo layouts; taking size - 1 follows however many
        // layouts getCollageLayouts returns.
        int typeTwo = CollageUtils.getCollageLayouts(3).size() - 1;
        layouts.scrollToPosition(typeTwo);
        Screens.idle();
        // The click goes to the item's sticker_img child rather than to itemView.
        layouts.findViewHolderForAdapterPosition(typeTwo).itemView.findViewById(R.id.sticker_img).performClick();
        Screens.idle();

        // rel3 exists only in the newly chosen layout, and the photos are reloaded into its cells.
        assertNotNull(collage.findViewById(R.id.rel3));
        assertNotNull(((BitmapDrawable) cell(2).getDrawable()).getBitmap());
    }

    @Test
    public void spacingRadiusAndPadding() {
        control("Adjust");
        collage.findViewById(R.id.llAdjustSpacing).performClick();
        // The chosen adjust tab's label takes footer_hover_color.
        assertEquals(ContextCompat.getColor(collage, R.color.footer_hover_color), ((TextView) collage.findViewById(R.id.txtspacing)).getCurrentTextColor());
        ((SeekBar) collage.findViewById(R.id.sbSpacing)).setProgress(20);
        // Spacing progress becomes mainFrame's padding one to one: progress 20 gives a left
        // padding of 20 pixels.
        assertEquals(20, mainFrame().getPaddingLeft());

        collage.findViewById(R.id.llAdjustPadding).performClick();
        assertEquals(ContextCompat.getColor(collage, R.color.footer_hover_color), ((TextView) collage.findViewById(R.id.txtpadding)).getCurrentTextColor());
        assertEquals(View.VISIBLE, collage.findViewById(R.id.sbPadding).getVisibility());
        ((SeekBar) collage.findViewById(R.id.sbPadding)).setProgress(12);
        // Padding progress becomes frame2's top margin one to one: 12 gives 12.
        assertEquals(12, ((LinearLayout.LayoutParams) collage.findViewById(R.id.frame2).getLayoutParams()).topMargin);

        collage.findViewById(R.id.llAdjustRadius).performClick();
        ((SeekBar) collage.findViewById(R.id.sbRadius)).setProgress(50);
        // Lets the radius change redraw before the frame is rendered.
        Screens.idle();
        View frame = collage.findViewById(R.id.frame1);
        // frame1 is drawn into a transparent bitmap. With radius 50, the corner pixel (1, 1) lies
        // outside the rounded clip and stays transparent, while the centre shows the photo.
        Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new android.graphics.Canvas(drawn));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(1, 1));
        assertNotEquals(Color.TRANSPARENT, drawn.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }

    @Test
    public void backgroundColourShadeGradientAndPattern() throws Exception {
        // Copies the asset folder into the same-named location, so the pattern files exist before
        // the pattern list opens.
        CollageUtils.copyAssetDir(collage, "patternimages", "patternimages");
        control("BG");
        Screens.tapItem((RecyclerView) collage.findViewById(R.id.rvColor1), 2);
        // Palette position 2 sets a solid ColorDrawable with that palette colour on mainFrame.
        assertEquals(CollageUtils.getPaletteColors().get(2).intValue(), ((ColorDrawable) mainFrame().getBackground()).getColor());
        Screens.tapItem((RecyclerView) collage.findViewById(R.id.rvColor2), 3);
        // The shade list follows the chosen palette entry: position 3 is expected to hold
        // getColorShades(2) entry 3.
        assertEquals(CollageUtils.getColorShades(2).get(3).intValue(), ((ColorDrawable) mainFrame().getBackground()).getColor());

        collage.findViewById(R.id.btnGradient).performClick();
        Screens.tapItem((RecyclerView) collage.findViewById(R.id.rvGradient), 1);
        // A gradient is set as a bitmap, not as a ColorDrawable.
        assertTrue(mainFrame().getBackground() instanceof BitmapDrawable);

        collage.findViewById(R.id.btnPattern).performClick();
        Screens.idle();
        RecyclerView patterns = collage.findViewById(R.id.rvPattern);
        patterns.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        assertTrue(mainFrame().getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aMissingPatternIsDownloadedUnderItsOwnName() {
        control("BG");
        collage.findViewById(R.id.btnPattern).performClick();
        RecyclerView patterns = collage.findViewById(R.id.rvPattern);
        // The pattern adapter is set after the click, so the looper is run until it appears.
        Photos.idleUntil(() -> patterns.getAdapter() != null);
        downloadPattern(patterns, 50);
        downloadPattern(patterns, 5);

        // Positions are number - 1, so position 4 is pattern 5.
        patterns.scrollToPosition(4);
        Photos.idleUntil(() -> patterns.findViewHolderForAdapterPosition(4) != null);
        patterns.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.imageView).performClick();
        BitmapFactory.Options argb = new BitmapFactory.Options();
        // Bitmap.sameAs also compares configs, so the file is decoded as ARGB_8888 to match the
        // background bitmap.
        argb.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap own = BitmapFactory.decodeFile(new File(collage.getFilesDir(), "patternimages/pattern_bg_5.jpg").getPath(), argb);
        assertTrue(own.sameAs(((BitmapDrawable) mainFrame().getBackground()).getBitmap()));
    }

    /** Taps the pattern, waits for its download and for the list that the app then reloads. */
    private void downloadPattern(RecyclerView patterns, int number) {
        // The adapter before the tap is kept, because the app sets a new adapter once the download
        // ends; waiting for that change keeps the next tap off the old list.
        RecyclerView.Adapter<?> before = patterns.getAdapter();
        patterns.scrollToPosition(number - 1);
        Photos.idleUntil(() -> patterns.findViewHolderForAdapterPosition(number - 1) != null);
        patterns.findViewHolderForAdapterPosition(number - 1).itemView.findViewById(R.id.imageView).performClick();

        File file = new File(collage.getFilesDir(), "patternimages/pattern_bg_" + number + ".jpg");
        // The tap shows the download dialog; its llDone section becomes visible when the download
        // has finished.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Photos.idleUntil(() -> dialog.findViewById(R.id.llDone).getVisibility() == View.VISIBLE);
        // The file must exist and be non-empty under the tapped pattern's own number.
        assertTrue(file.length() > 0);
        dialog.findViewById(R.id.txtDone).performClick();
        assertFalse(dialog.isShowing());
        // Compares adapters by identity; a new adapter object ends the wait.
        Photos.idleUntil(() -> patterns.getAdapter() != before);
    }

    @Test
    public void stickersOfAPackAreDownloadedAndAdded() {
        control("Sticker");
        RecyclerView packs = collage.findViewById(R.id.rvStickers);
        // The pack at position 5, named emoji, is not on disk yet, so its click shows
        // downloadLayout instead of stickers.
        packs.scrollToPosition(5);
        Screens.idle();
        packs.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.sticker_img).performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, collage.findViewById(R.id.downloadLayout).getVisibility());
        assertEquals("emoji", ((TextView) collage.findViewById(R.id.stickerCatname)).getText().toString());

        collage.findViewById(R.id.btnDownloadSticker).performClick();
        // The download runs in the background; stickerLayout turns visible when it ends.
        Photos.idleUntil(() -> collage.findViewById(R.id.stickerLayout).getVisibility() == View.VISIBLE);
        assertTrue(new File(collage.getFilesDir(), "stickers/emoji_1.png").length() > 0);

        View stickers = collage.findViewById(R.id.stickerView);
        // Rendered before a sticker is added, for the centre-pixel comparison below.
        Bitmap before = drawn(stickers);
        ViewPager pager = collage.findViewById(R.id.stickerPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Clicking the pager's first child adds a sticker, which must change the pixel at
        // stickerView's centre.
        pager.getChildAt(0).performClick();
        Screens.idle();
        int x = stickers.getWidth() / 2;
        int y = stickers.getHeight() / 2;
        assertNotEquals(before.getPixel(x, y), drawn(stickers).getPixel(x, y));
    }

    /**
     * Renders the view at its laid-out size into a fresh ARGB bitmap; a zero width or height makes
     * createBitmap throw IllegalArgumentException.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void textStickerIsAddedAndEdited() {
        control("Text");
        ((android.widget.EditText) collage.findViewById(R.id.addTxtEditText)).setText("Hi");
        Screens.click(collage, "Done");
        assertEquals(View.GONE, collage.findViewById(R.id.textFullLayout).getVisibility());

        // The tap at stickerView's centre lands on the new text sticker, which reopens the text
        // panel holding its text.
        Screens.tapMiddle(collage.findViewById(R.id.stickerView));
        assertEquals(View.VISIBLE, collage.findViewById(R.id.textFullLayout).getVisibility());
        assertEquals("Hi", ((TextView) collage.findViewById(R.id.addTxtEditText)).getText().toString());
    }

    @Test
    public void ratioSizesTheCollage() {
        // Screen width in pixels; the ratio sizes below are derived from it.
        int width = collage.getResources().getDisplayMetrics().widthPixels;
        control("Ratio");
        RecyclerView ratios = collage.findViewById(R.id.rvRatio);
        // Position 5 gives full width by 9/16 height, position 6 a width of 9/16, and position 2 a
        // width of 2/3 with full height. For a 320-pixel screen, position 5 gives 320 by 180.
        // Multiplying before dividing keeps integer rounding the same as the expected values.
        Screens.tapItem(ratios, 5);
        View capture = collage.findViewById(R.id.captureLayout);
        assertEquals(width, capture.getLayoutParams().width);
        assertEquals(width * 9 / 16, capture.getLayoutParams().height);
        Screens.tapItem(ratios, 6);
        assertEquals(width * 9 / 16, capture.getLayoutParams().width);
        Screens.tapItem(ratios, 2);
        assertEquals(width * 2 / 3, capture.getLayoutParams().width);
        assertEquals(width, capture.getLayoutParams().height);
    }

    @Test
    public void photoPopupRotatesFiltersChangesAndCloses() throws Exception {
        // Clicking a cell opens its photo popup, found as the latest dialog.
        cell(0).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        Bitmap before = ((BitmapDrawable) cell(0).getDrawable()).getBitmap();
        popup.findViewById(R.id.btnRotate).performClick();
        Bitmap rotated = ((BitmapDrawable) cell(0).getDrawable()).getBitmap();
        // A 90-degree turn swaps the sides, so the old width becomes the new height: 200 by 300
        // becomes 300 by 200.
        assertEquals(before.getWidth(), rotated.getHeight());

        popup.findViewById(R.id.btnFilter).performClick();
        // Filter closes the popup and shows the filter list.
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, collage.findViewById(R.id.rvFilter).getVisibility());

        cell(1).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btnPicChange).performClick();
        // Change starts the picker for a result, limited to one image.
        Intent pick = shadowOf(collage).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectionActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("1", pick.getStringExtra("noOfImage"));

        Activity picker = Robolectric.buildActivity(ImageSelectionActivity.class, pick).setup().get();
        // Robolectric does not link the two activities, so the caller is set by hand; the picker
        // then answers with a result code, which is checked next.
        shadowOf(picker).setCallingActivity(collage.getComponentName());
        Screens.idle();
        // Grid position 3 holds p0, the oldest photo, which cell 1 must then carry as its tag.
        ImageSelectionActivityTest.tapImage(picker, 3);
        picker.findViewById(R.id.btnNext).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result is delivered with no data Intent, yet cell 1 takes the picked path.
        shadowOf(collage).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(photos.get(0), cell(1).getTag());

        cell(2).performClick();
        Dialog third = ShadowDialog.getLatestDialog();
        // Close only dismisses the popup.
        third.findViewById(R.id.btnClose).performClick();
        assertFalse(third.isShowing());
    }

    @Test
    public void dragSwapsTwoPhotos() throws Exception {
        Object first = cell(0).getTag();
        Object second = cell(1).getTag();
        // The long click must be handled, returning true, for the drag to start.
        assertTrue(cell(0).performLongClick());

        // A DROP on cell 1 whose local state is cell 0 stands for dragging cell 0 onto cell 1.
        cell(1).dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, cell(0)));

        assertEquals(first, cell(1).getTag());
        assertEquals(second, cell(0).getTag());
        Bitmap moved = ((BitmapDrawable) cell(1).getDrawable()).getBitmap();
        // Cell 1 now shows what cell 0 had, p2, which is blue.
        assertEquals(colors[2], moved.getPixel(moved.getWidth() / 2, moved.getHeight() / 2), 0x0a0a0a);
    }

    /** A drag event of the framework's own (its factory is hidden): the action and the dragged view. */
    private static DragEvent dragEvent(int action, View dragged) throws Exception {
        // Picks the declared obtain overload with the most parameters and fills it by type. The
        // first int is the action, later ints are 0, floats are 0, booleans are true, the Object
        // slot holds the dragged view as local state, and ClipData gets a plain-text clip.
        // Parameters of any other type stay null.
        Method obtain = null;
        for (Method method : DragEvent.class.getDeclaredMethods()) {
            if (method.getName().equals("obtain") && (obtain == null || method.getParameterCount() > obtain.getParameterCount())) {
                obtain = method;
            }
        }
        Class<?>[] types = obtain.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean actionSet = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                // Only the first int parameter takes the action; any later int is 0.
                args[i] = actionSet ? 0 : action;
                actionSet = true;
            } else if (types[i] == float.class) {
                args[i] = 0f;
            } else if (types[i] == boolean.class) {
                args[i] = true;
            } else if (types[i] == Object.class) {
                args[i] = dragged;
            } else if (types[i] == ClipData.class) {
                args[i] = ClipData.newPlainText("test", "drag:");
            }
        }
        // The factory is hidden, so access is forced; invoke gets a null receiver because obtain
        // is static.
        obtain.setAccessible(true);
        return (DragEvent) obtain.invoke(null, args);
    }

    @Test
    public void saveWritesTheCollageAndOpensTheFinalScreen() {
        collage.findViewById(R.id.btnSave).performClick();
        Screens.idle();
        // The save must add exactly one file, named with the Collage_ prefix, to SelfieCamera on
        // external storage.
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "SelfieCamera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Collage_"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnrateus).performClick();
        // The button in the dialog after saving opens FinalSaveActivity with the saved file's
        // path.
        Intent next = shadowOf(collage).getNextStartedActivity();
        assertEquals(FinalSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra(FilePathKey.KEY_FILE_PATH));
    }

    @Test
    public void backAsksYesNoOrSave() {
        collage.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button saves, so one file must appear in SelfieCamera.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertEquals(1, new File(android.os.Environment.getExternalStorageDirectory(), "SelfieCamera").listFiles().length);

        // After the save, the remaining dialog is dismissed, and the second back finishes the
        // activity without any button being pressed.
        ShadowDialog.getLatestDialog().dismiss();
        collage.onBackPressed();
        Screens.idle();
        assertTrue(collage.isFinishing());
    }
}
