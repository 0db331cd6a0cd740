/*
 * Stand-in for the edmodo image cropper's CropImageView (README: stand-ins), which no registry here
 * serves: shows the bitmap with a crop window that the user drags over it. With a fixed aspect
 * ratio the window is the largest of that ratio, else the whole picture. getCroppedImageAsync
 * crops the bitmap to the window off the main thread and reports on the main thread.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum CropShape { RECTANGLE, OVAL }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private final Paint windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private final RectF window = new RectF();
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean showOverlay = true;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnSetImageUriCompleteListener setImageUriListener;
    private OnCropImageCompleteListener cropListener;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        // The cropper's XML attributes, such as crop shape and guidelines, are not read from attrs
        // here, unlike the library.
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(4);
        windowPaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetWindow();
    }

    /** Fixes the crop window's aspect ratio to x:y. */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        fixedAspectRatio = true;
        resetWindow();
    }

    public void setShowCropOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        // Kept but never called here, as no image is loaded from a Uri.
        setImageUriListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    private void resetWindow() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (fixedAspectRatio) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        float left = (bitmap.getWidth() - width) / 2;
        float top = (bitmap.getHeight() - height) / 2;
        window.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The window can only be moved, from a touch anywhere in the view; the library also lets
        // corners and edges resize it and moves it only from inside.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float[] delta = {event.getX() - lastX, event.getY() - lastY};
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            inverse.mapVectors(delta);
            float dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, delta[0]));
            float dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, delta[1]));
            window.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || !showOverlay) {
            return;
        }
        // Only the window's outline is drawn; the picture outside it is not shaded as in the
        // library.
        RectF shown = new RectF(window);
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(shown, windowPaint);
        } else {
            canvas.drawRect(shown, windowPaint);
        }
        // ON_TOUCH never shows guidelines here, unlike the library, which shows them while the
        // window is touched.
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3;
                float y = shown.top + shown.height() * i / 3;
                canvas.drawLine(x, shown.top, x, shown.bottom, windowPaint);
                canvas.drawLine(shown.left, y, shown.right, y, windowPaint);
            }
        }
    }

    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final RectF area = new RectF(window);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                Exception error = null;
                try {
                    cropped = Bitmap.createBitmap(source, Math.round(area.left), Math.round(area.top),
                            Math.round(area.width()), Math.round(area.height()));
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(cropped, error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropListener != null) {
                            cropListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }).start();
    }
}
