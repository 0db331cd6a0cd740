/*
 * Keeps an ordered list of stickers, later ones on top, plus one selected sticker whose border and
 * two handles are drawn after the children. onInterceptTouchEvent claims a down that lands on a
 * handle or a sticker. onTouchEvent picks a mode on that down, rebuilds the selected sticker's
 * matrix on each move from the matrix saved at the start, and on the up deletes the sticker, asks
 * for an edit or reports a release. The listener hears every add, delete, select, deselect, edit
 * and release.
 */
package com.app.mycollagelib.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws its stickers over its children. The user drags the touched sticker, pinches
 * or drags its corner handle to scale and rotate it, taps the other handle to delete it and taps a
 * text sticker to edit it. Locked, it draws no handles and leaves every touch to its children.
 */
public class StickerView extends FrameLayout {

    public static boolean textStickerAdded;

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerDelete(Sticker sticker);

        void onStickerSelected(Sticker sticker);

        void onStickerReleased(Sticker sticker);

        void onStickerEdit(Sticker sticker);

        void onStickerDeselected(Sticker sticker);
    }

    /**
     * The gesture in progress; it is set on the down or on the second finger, and cleared on
     * pointer up, up and cancel.
     */
    private enum Mode { NONE, DRAG, ZOOM_WITH_HANDLE, ZOOM_WITH_FINGERS, DELETE }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint zoomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12dp in pixels; handles are drawn at this radius and are hit within 1.5 times it.
     */
    private final float handleRadius;
    /**
     * Movement beyond this many pixels from the down turns a tap into a drag, which decides
     * between editing and releasing a text sticker.
     */
    private final int touchSlop;
    /**
     * The selected sticker's matrix at the start of the gesture; every move rebuilds the matrix
     * from it plus the total change since then, so rounding errors do not pile up.
     */
    private final Matrix downMatrix = new Matrix();
    private Sticker currentSticker;
    private OnStickerOperationListener listener;
    private boolean locked;
    /**
     * When set, dragging keeps the sticker's centre on the view; scaling and rotating are not
     * limited.
     */
    private boolean constrained;
    private Mode mode = Mode.NONE;
    private float downX;
    private float downY;
    private boolean moved;
    /**
     * Pivot for scaling and rotating: the sticker's centre for the handle, the midpoint between
     * the fingers for a pinch.
     */
    private PointF midPoint = new PointF();
    /**
     * Distance and angle at the gesture's start, measured from the pivot to the handle finger or
     * between the two fingers; every move compares against them.
     */
    private float downDistance;
    private float downRotation;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        handleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
        deletePaint.setColor(Color.RED);
        zoomPaint.setColor(Color.BLUE);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        // Redraws so the handles appear or vanish at once.
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker at the centre, at most half the view's size, and selects it. */
    public void addSticker(final Sticker sticker) {
        // Before layout the view has no size to centre against, so the add retries from the
        // message queue until the view has one.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return;
        }
        // The scale fits the sticker into half the view and never enlarges it. A 600x200 sticker
        // in a 1080x1920 view gets min(1, 540/600, 960/200) = 0.9, becomes 540x180, and is moved
        // by (270, 870) to centre it.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        // setScale replaces any earlier placement, so a sticker added again starts over.
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        // Appended last, so it is drawn on top and hit first.
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        // A sticker not in the list gives false and notifies nobody.
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        if (listener != null) {
            listener.onStickerDelete(sticker);
        }
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, then the stickers in list order, so stickers cover the
        // children and later stickers cover earlier ones.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            // Corners come as top-left, top-right, bottom-left, bottom-right pairs. The four lines
            // join them around the edge, and the delete handle sits on the top-left corner and the
            // zoom handle on the bottom-right, following any rotation.
            float[] c = currentSticker.getMappedCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[6], c[7], handleRadius, zoomPaint);
        }
    }

    /**
     * corner indexes the corner pairs (0 top-left, 3 bottom-right); a point counts as a hit within
     * 1.5 handle radii, which is 18dp for the 12dp handle. With nothing selected it is false, so
     * only the selected sticker's handles react.
     */
    private boolean onHandle(float x, float y, int corner) {
        if (currentSticker == null) {
            return false;
        }
        float[] c = currentSticker.getMappedCorners();
        return Math.hypot(x - c[corner * 2], y - c[corner * 2 + 1]) <= handleRadius * 1.5f;
    }

    /**
     * Searches from the end of the list, where the topmost sticker is, so overlapping stickers
     * resolve to the one drawn on top.
     */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down decides. Once a down is intercepted, the rest of that gesture goes
        // straight to onTouchEvent. While locked, nothing is intercepted.
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Handles are tested first because their circles reach outside the sticker's rectangle.
        if (onHandle(x, y, 0) || onHandle(x, y, 3) || findSticker(x, y) != null) {
            return true;
        }
        // a touch outside every sticker goes to the children and ends the selection
        Sticker previous = currentSticker;
        currentSticker = null;
        if (previous != null) {
            invalidate();
            if (listener != null) {
                listener.onStickerDeselected(previous);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event.getX(), event.getY());
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch, and only with a sticker selected. The
                // matrix and pivot are taken again here, so the pinch starts from the sticker's
                // current placement and not from where it was at the first down.
                if (currentSticker != null && event.getPointerCount() == 2) {
                    mode = Mode.ZOOM_WITH_FINGERS;
                    downMatrix.set(currentSticker.getMatrix());
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    downRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture: later moves do nothing until the next
                // down, even if one finger stays on the screen.
                mode = Mode.NONE;
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event.getX(), event.getY());
                return true;
            default:
                mode = Mode.NONE;
                return true;
        }
    }

    /**
     * Records the down for the slop and drag checks, then picks the mode by testing the delete
     * handle, the zoom handle and a sticker, in that order. On empty space it returns false, so
     * the rest of the gesture is not delivered here. The handle branches rely on onHandle having
     * found a selected sticker.
     */
    private boolean onTouchDown(float x, float y) {
        downX = x;
        downY = y;
        moved = false;
        if (onHandle(x, y, 0)) {
            mode = Mode.DELETE;
        } else if (onHandle(x, y, 3)) {
            mode = Mode.ZOOM_WITH_HANDLE;
            midPoint = currentSticker.getMappedCenter();
            downDistance = distance(midPoint.x, midPoint.y, x, y);
            downRotation = rotation(midPoint.x, midPoint.y, x, y);
        } else {
            // Touching another sticker selects it; the handles belong only to the selected one.
            currentSticker = findSticker(x, y);
            if (currentSticker == null) {
                mode = Mode.NONE;
                return false;
            }
            mode = Mode.DRAG;
            if (listener != null) {
                listener.onStickerSelected(currentSticker);
            }
        }
        downMatrix.set(currentSticker.getMatrix());
        invalidate();
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Once past the slop, moved stays true for the rest of the gesture, even if the finger
        // comes back.
        if (Math.hypot(x - downX, y - downY) > touchSlop) {
            moved = true;
        }
        if (currentSticker == null) {
            return;
        }
        Matrix matrix = currentSticker.getMatrix();
        switch (mode) {
            case DRAG:
                // The translation is the total since the down, applied to the saved matrix: a
                // finger now 30,-10 from the down puts the sticker 30,-10 from where it started.
                matrix.set(downMatrix);
                matrix.postTranslate(x - downX, y - downY);
                if (constrained) {
                    // This runs after the translation, so it corrects the final position.
                    keepInside(currentSticker);
                }
                break;
            case ZOOM_WITH_HANDLE:
                scaleAndRotate(matrix, distance(midPoint.x, midPoint.y, x, y), rotation(midPoint.x, midPoint.y, x, y));
                break;
            case ZOOM_WITH_FINGERS:
                if (event.getPointerCount() >= 2) {
                    scaleAndRotate(matrix, distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                }
                break;
            default:
                return;
        }
        invalidate();
    }

    /**
     * A delete needs the finger to lift while still over the delete handle; sliding off turns it
     * into a release. A text sticker dragged no further than the slop asks for an edit instead of
     * a release.
     */
    private void onTouchUp(float x, float y) {
        Sticker sticker = currentSticker;
        if (mode == Mode.DELETE && onHandle(x, y, 0)) {
            remove(sticker);
        } else if (mode == Mode.DRAG && !moved && sticker instanceof TextSticker) {
            if (listener != null) {
                listener.onStickerEdit(sticker);
            }
        } else if (sticker != null && listener != null) {
            listener.onStickerReleased(sticker);
        }
        mode = Mode.NONE;
        invalidate();
    }

    /**
     * The scale is the ratio of the current distance to the starting one, and the rotation is the
     * change in angle, both about midPoint. Fingers that go from 100 to 150 px apart while turning
     * from 0 to 30 degrees give scale 1.5 and a 30-degree turn. A zero starting distance keeps the
     * scale at 1 to avoid dividing by zero.
     */
    private void scaleAndRotate(Matrix matrix, float distance, float rotation) {
        float scale = downDistance > 0 ? distance / downDistance : 1f;
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        matrix.postRotate(rotation - downRotation, midPoint.x, midPoint.y);
    }

    /** Moves the sticker back so that its centre stays on the view. */
    private void keepInside(Sticker sticker) {
        PointF center = sticker.getMappedCenter();
        // Each term pushes the centre back to the nearest edge: a centre at x = -40 gives dx = 40,
        // one at x = width + 25 gives dx = -25, and inside the view both terms are 0.
        float dx = Math.max(0, -center.x) - Math.max(0, center.x - getWidth());
        float dy = Math.max(0, -center.y) - Math.max(0, center.y - getHeight());
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Angle of the line from the first point to the second, in degrees from -180 to 180; screen y
     * grows downward, so the angle grows clockwise.
     */
    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
