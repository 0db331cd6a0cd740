/*
 * Caches typefaces loaded from app assets in a static map keyed by asset path, so each font file
 * is read once per process. A failed load returns null and is not cached, so later calls try
 * again.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    public static Typeface loadTypeface(String fontName, Context context) {
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                return null;
            }

            cache.put(fontName, typeface);

        }
        return typeface;
    }

}
