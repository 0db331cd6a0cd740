/*
 * A TextView for XML layouts that sets its typeface to the Roboto Regular asset, fetched through
 * FontCache.loadTypeface, as soon as it is inflated.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.applyCustomFont(context);
    }

    private void applyCustomFont(Context context){
        String nameFont = "fonts/Roboto-Regular.ttf";
        Typeface customFontType = FontCache.loadTypeface(nameFont, context);
        setTypeface(customFontType);
    }
}
