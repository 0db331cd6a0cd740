/*
 * Drives a Robolectric activity's views the way a user would: it finds views by their shown text,
 * clicks them or their clickable ancestor, taps named entries of a bottom-bar list, and sends raw
 * touch events. Every action ends with idle(), which runs the paused main looper. That way the
 * handlers, posted runnables and adapter updates that a click starts have run before the caller's
 * next assertion. tapAt also moves the looper clock past the double-tap timeout before each tap,
 * and tapItem and tapChild build on it to hit list children at their centres.
 */
package selfie.camera.photo.effects.smart.collage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

/** Driving a screen's views as a user would. */
public final class Screens {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private Screens() {
    }

    public static void idle() {
        // Runs every main-looper message that is due now; delayed messages whose time has not come
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root showing the text (a button or a label inside a clickable row). */
    public static View withText(View root, String text) {
        // A depth-first, pre-order search: a match needs the exact text and isShown, so a view
        // that is hidden, or sits under a hidden ancestor, is passed over even if its text
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in index order and the first hit returns at once, so of
                // several views showing the same text the earliest in the tree wins; null means no
                // visible match anywhere below root.
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or the clickable row that holds it. */
    public static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        // Climbs parents until it reaches a clickable view, so a label inside a clickable row
        // clicks the row; a text that is not found leaves view null and this line throws a
        // NullPointerException.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Clicks the row holding the view with the id. */
    public static void clickRow(Activity activity, int id) {
        ((View) activity.findViewById(id).getParent()).performClick();
        // The view's direct parent is taken as the row and is clicked whether or not it is marked
        // clickable.
        idle();
    }

    /** Taps the control of the bottom bar (a list of icons with labels) that shows the name. */
    public static void control(Activity activity, int listId, String name) {
        RecyclerView controls = activity.findViewById(listId);
        // Scrolls to each position in turn because RecyclerView binds only the items it lays out;
        // the idle lets the layout pass run so that findViewHolderForAdapterPosition can return a
        // holder.
        for (int i = 0; i < controls.getAdapter().getItemCount(); i++) {
            controls.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = controls.findViewHolderForAdapterPosition(i);
            // A position that still has no holder is skipped; each bound item must have a TextView
            // with id textView that holds its label.
            if (holder != null && name.contentEquals(((TextView) holder.itemView.findViewById(R.id.textView)).getText())) {
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        // No item showed the name; the error message carries the name that was sought.
        throw new AssertionError(name);
    }

    /** A tap at the middle of the view. */
    public static void tapMiddle(View view) {
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * A tap at (x, y) in the view, as a user makes it: the double-tap timeout passes first on the
     * main looper's clock, so two taps in a row are two single taps whatever the machine's speed.
     */
    public static void tapAt(View view, float x, float y) {
        // Idling for a duration also moves SystemClock.uptimeMillis forward, so this DOWN comes
        // more than the double-tap timeout after any earlier UP and a GestureDetector cannot join
        // two taps into a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
        // DOWN and UP share one timestamp, a zero-length press, so no long-press timeout can pass
        // between them.
        long now = SystemClock.uptimeMillis();
        // x and y are in the view's own coordinate space, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps a RecyclerView item with touch events, as RecyclerItemClickListener expects. */
    public static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // The touch goes to the list rather than the item, so a touch listener on the list must
        // map it to the child under it; a position with no holder makes this line throw.
        tapChild(list, list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A tap, dispatched to the list or grid, at the middle of one of its children. */
    public static void tapChild(View list, View child) {
        // getLeft and getTop are relative to the list, which is the space tapAt uses: a 100 by 100
        // child at left 0 and top 200 is tapped at (50, 250).
        tapAt(list, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
    }
}
