/*
 * Stand-in for the quick-action popup library (README: stand-ins), which no registry here serves:
 * a Dialog showing the given layout. B sets the layout, k gives the dialog, I shows it and j
 * dismisses it; y (background colour), z (gravity), H (cancel on outside touch) and G (dim colour)
 * apply to the dialog's window, the other settings (anchor, animations, arrow) are only kept.
 */
package h.d.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public class a {

    private final Dialog dialog;
    private View anchor;
    private float[] enterAnimation;
    private float[] exitAnimation;
    private boolean arrowShown;
    private int arrowWidth;
    private int arrowHeight;

    public a(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void B(int layout) {
        dialog.setContentView(layout);
    }

    public void y(int color) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    public void D(View anchor) {
        this.anchor = anchor;
    }

    public void x(int type, int duration, float fromX, float toX, float fromY, float toY, float delay) {
        enterAnimation = new float[] {type, duration, fromX, toX, fromY, toY, delay};
    }

    public void v(int duration, float fromAlpha, float toAlpha) {
        exitAnimation = new float[] {duration, fromAlpha, toAlpha};
    }

    public void z(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    public void H(boolean cancelOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void F(boolean arrowShown) {
        this.arrowShown = arrowShown;
    }

    public void E(int arrowWidth, int arrowHeight) {
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
    }

    public void G(int dimColor) {
        dialog.getWindow().setDimAmount(Color.alpha(dimColor) / 255f);
    }

    public Dialog k() {
        return dialog;
    }

    public void I() {
        dialog.show();
    }

    public void j() {
        dialog.dismiss();
    }
}
