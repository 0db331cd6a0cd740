/*
 * An ImageView that tints its drawable from a ColorStateList in the TintableImageView styleable.
 * It re-applies the tint when its drawable state, such as pressed or selected, changes and the
 * list is stateful. Colours come from getColorForState against the current state, and 0 is used
 * when no state matches.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import selfie.camera.photo.effects.smart.collage.R;

public class TintableImageView extends ImageView {

    private ColorStateList tintList;

    public TintableImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        loadAttributes(context, attrs, 0);
        // the layout's tint shows from the start, stateful or not
        if (tintList != null) {
            applyTint();
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0);

        // Index 0 is the first attribute declared in the TintableImageView styleable.
        tintList = a.getColorStateList(0);

        a.recycle();
    }

    private void applyTint(){
        int color = tintList.getColorForState(getDrawableState(), 0);
        setColorFilter(color);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The null check also covers calls that come before the attributes are read; a
        // non-stateful list is applied only once, in the constructor.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

    /**
     * Replaces the stored list, so later state changes use the new colours too.
     */
    public void setColorFilter(ColorStateList colorFilter){
        this.tintList = colorFilter;
        int color = colorFilter.getColorForState(getDrawableState(), 0);
        super.setColorFilter(color);
    }
}
