/*
 * Stand-in for EasyDialog, the quick-action popup library (README: stand-ins), which no registry
 * here serves: a Dialog showing the given layout. The background colour, gravity, touch-outside
 * dismissal and outside (dim) colour apply to the dialog's window; the other settings (anchor,
 * animations, width, margins) are only kept.
 */
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public class EasyDialog {

    private final Dialog dialog;
    private View attachedView;
    private int translationDirection;
    private int translationDuration;
    private float[] translationValues;
    private int alphaDuration;
    private float[] alphaValues;
    private boolean matchParent;
    private int marginLeft;
    private int marginRight;

    public EasyDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setLayoutResourceId(int layout) {
        dialog.setContentView(layout);
    }

    public void setBackgroundColor(int color) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setLocationByAttachedView(View attachedView) {
        this.attachedView = attachedView;
    }

    public void setAnimationTranslationShow(int direction, int duration, float... values) {
        translationDirection = direction;
        translationDuration = duration;
        translationValues = values;
    }

    public void setAnimationAlphaDismiss(int duration, float... values) {
        alphaDuration = duration;
        alphaValues = values;
    }

    public void setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    public void setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        dialog.setCanceledOnTouchOutside(touchOutsideDismiss);
    }

    public void setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
    }

    public void setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
    }

    public void setOutsideColor(int color) {
        // Only the colour's alpha is used, as the dim amount, so the outside dims in the window's
        // usual dim rather than taking this colour as in EasyDialog.
        dialog.getWindow().setDimAmount(Color.alpha(color) / 255f);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
