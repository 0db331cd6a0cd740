/*
 * An ImageView that clips all its drawing to a rounded rectangle covering the whole view. The
 * corner radius comes from a dimension resource on every draw. The onLayout and setFrame overrides
 * only call super.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import selfie.camera.photo.effects.smart.collage.R;

public class RoundCornersImageView extends ImageView {

    public RoundCornersImageView(Context context, AttributeSet attrs){
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dimension is already converted to pixels for the current screen.
        float radius = getContext().getResources().getDimension(R.dimen.round_corner_radius);

        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip has to be set before super.onDraw, or the image would draw with square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }
}
