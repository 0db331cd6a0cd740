/*
 * Reads and writes strings in the private AppPrefs preferences file, and stores string lists as
 * JSON text under one key through Gson. Writes use apply, which saves to disk in the background,
 * while reads in the same process see the new value at once.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's own string and list settings; a key never written reads as "0", or as an empty list.
 */
public class PrefsHelper {

    private static final String prefsName = "AppPrefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Because of this default, a caller cannot tell an unwritten key from one set to "0".
        return getPrefs(context).getString(key, "0");
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void saveStringList(Context context, ArrayList<String> list, String key) {
        putString(context, key, new Gson().toJson(list));
    }

    public static ArrayList<String> getStringList(Context context, String key) {
        // Two saved paths are stored as ["a","b"]; fromJson returns null for stored text such as
        // "null", hence the fallback to an empty list.
        ArrayList<String> list = new Gson().fromJson(getPrefs(context).getString(key, "[]"), new TypeToken<ArrayList<String>>() {}.getType());
        return list != null ? list : new ArrayList<String>();
    }
}
