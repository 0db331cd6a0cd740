/*
 * Robolectric tests, drawn with native graphics, for StickerView's placement, touch handling,
 * delete handle, text editing and lock, and for CustomViewPager's paging switch. Each test gets a
 * fresh 400 x 400 StickerView whose listener appends each callback's name to events, so a test
 * checks the order of callbacks by comparing the list's text. Pixels are checked by drawing the
 * whole view, with whatever handles it draws, into a new bitmap.
 */
package com.app.mycollagelib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.mycollagelib.stickerview.DrawableSticker;
import com.app.mycollagelib.stickerview.Sticker;
import com.app.mycollagelib.stickerview.StickerView;
import com.app.mycollagelib.stickerview.TextSticker;
import com.app.mycollagelib.util.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    /**
     * JUnit makes a new instance for every test, so each test gets its own activity and events
     * starts empty.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private StickerView stickerView;

    @Before
    public void layOut() {
        // The view is measured and laid out at 400 x 400 before any sticker is added, so the
        // centre stickers are placed at is (200,200).
        stickerView = new StickerView(activity, null);
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        stickerView.layout(0, 0, 400, 400);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                events.add("added");
            }

            @Override
            public void onStickerDelete(Sticker sticker) {
                events.add("delete");
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
                events.add("selected");
            }

            @Override
            public void onStickerReleased(Sticker sticker) {
                events.add("released");
            }

            @Override
            public void onStickerEdit(Sticker sticker) {
                events.add("edit");
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                events.add("deselected");
            }
        });
    }

    /** A 100 x 100 green square: it lands at (150,150)-(250,250), its delete handle on (150,150). */
    private void addGreenSticker() {
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.GREEN);
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(activity.getResources(), square)));
    }

    /**
     * Goes through dispatchTouchEvent, the path a real touch takes, so the view's own touch
     * handling runs.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A down and an up at the same point with no move in between.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The bitmap starts transparent, so any pixel the view leaves undrawn reads as
     * Color.TRANSPARENT.
     */
    private int pixel(int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void addedStickersAreDrawnAtTheCentre() {
        addGreenSticker();
        TextSticker text = new TextSticker(activity);
        text.setText("Hello");
        text.resizeText();
        stickerView.addSticker(text);

        assertEquals("[added, added]", events.toString());
        // (160,240) lies inside the square's (150,150)-(250,250) box and still reads green after
        // the text sticker is added after it; (100,100) is outside both.
        assertEquals(Color.GREEN, pixel(160, 240));
        assertEquals(Color.TRANSPARENT, pixel(100, 100));
    }

    @Test
    public void touchSelectsDragsAndReleases() {
        addGreenSticker();

        // Down at the square's centre selects it, the 60 px move right drags it, and up releases
        // it, so the square ends at (210,150)-(310,250).
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 260, 200);
        touch(MotionEvent.ACTION_UP, 260, 200);
        // A tap on empty space at (20,20) deselects the sticker.
        tap(20, 20);

        assertEquals("[added, selected, released, deselected]", events.toString());
        // (300,200) lies inside the moved square; (160,200) was inside the old one and is now to
        // its left.
        assertEquals(Color.GREEN, pixel(300, 200));
        assertEquals(Color.TRANSPARENT, pixel(160, 200));
    }

    @Test
    public void deleteHandleRemovesTheSticker() {
        addGreenSticker();

        // The first tap lands on the delete handle; with the sticker gone, the tap at the centre
        // finds nothing and adds no event.
        tap(150, 150);
        tap(200, 200);

        assertEquals("[added, delete]", events.toString());
        assertEquals(Color.TRANSPARENT, pixel(200, 200));
    }

    @Test
    public void tappingATextStickerEditsIt() {
        TextSticker text = new TextSticker(activity);
        text.setText("Hello");
        text.resizeText();
        stickerView.addSticker(text);
        // Tapping the text sticker reports selected then edit, with no release; once the square is
        // added on top at the same centre, the same tap hits the square and reports selected then
        // released.
        tap(200, 200);
        addGreenSticker();
        tap(200, 200);

        assertEquals("[added, selected, edit, added, selected, released]", events.toString());
    }

    @Test
    public void lockedViewIgnoresTouchesAndDrawsNoHandles() {
        addGreenSticker();
        // (146,146) is 4 px up and left of the square's corner, outside the square, so its red
        // comes from what the view draws around the selection.
        assertEquals(Color.RED, pixel(146, 146));

        stickerView.setLocked(true);
        // While locked, the taps on the handle and on the centre add no events, and the square
        // stays.
        tap(150, 150);
        tap(200, 200);

        assertEquals("[added]", events.toString());
        // The red pixel is gone because the locked view draws no handles, while the square itself
        // still draws.
        assertEquals(Color.TRANSPARENT, pixel(146, 146));
        assertEquals(Color.GREEN, pixel(200, 200));
    }

    private void swipe(CustomViewPager pager) {
        long down = SystemClock.uptimeMillis();
        // A right-to-left drag at y 100 from x 350 to 50: moves every 20 px from 330 down to 50,
        // with event times rising by the distance covered, and an up 300 ms after the down.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 350, 100, 0));
        for (int x = 330; x >= 50; x -= 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + (350 - x), MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void disabledPagingKeepsThePage() {
        CustomViewPager pager = new CustomViewPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(activity);
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Attaching the pager at 400 x 200 and idling the main looper lets it lay out and create
        // its pages before any swipe.
        activity.setContentView(pager, new ViewGroup.LayoutParams(400, 200));
        shadowOf(Looper.getMainLooper()).idle();

        // With paging off the swipe leaves page 0; turned back on, the same swipe moves to page 1.
        pager.setPagingEnabled(false);
        swipe(pager);
        assertEquals(0, pager.getCurrentItem());

        pager.setPagingEnabled(true);
        swipe(pager);
        assertEquals(1, pager.getCurrentItem());
    }
}
