/*
 * Shared app-wide state and helpers, kept as mutable statics: preference file names and keys, grid
 * and image-selection counters, colour resource ids, and the sticker tag and sticker-data lists.
 * dismissDialogWithCheck skips dismissing when the dialog's base Activity is finishing or
 * destroyed, and otherwise hands off to dismissDialogSafely, which logs and drops any exception
 * from dismiss. loadTagsAndStickers fills the tags list at once but replaces stickers on a
 * background thread, so code reading stickers right after the call can still see the previous
 * list.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.facebook.ads.AdSettings;

import java.io.File;
import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.StickerData;

public class AppUtils {

    public static String nativeAppPrefsName = "NativeAppPrfs";
    public static String checkNativeAdsKey = "checknativeads";
    public static String nativeAdsKey = "nativeads";
    public static String myAppPrefsName = "MyAppPrfs";
    public static String imgListKey = "imgList";
    public static String imgIdKey = "imgId";
    public static String currentGridKey = "currentGrid";
    public static String imgSourceKey = "imgSource";
    public static String defaultValue = "0";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=selfie.camera.photo.effects.smart.collage";

    static {
        String shareAppText = "I'm using Photac - Selfie Camera Editor & Filter Effect & Sticker which has many nice and new features. Let's try is and become a photo star : " + playStoreUrl;
    }

    public static String imagePath;

    /**
     * Resolved once, when the class is first loaded.
     */
    public static final File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

    public static int normalButtonColor = R.color.Button_Normal_Color;
    public static int selectedButtonColor = R.color.Button_Selected_Color;

    public static int selectedGrid = 0;
    public static int defaultGridSize = 8;
    public static int defaultImageIndex = 0;
    public static int gridSize = 8;

    public static String editedImgName = "editedImg";
    public static String editedImagePathKey = "editedImagePath";
    public static ArrayList<String> tags = new ArrayList<>();
    public static ArrayList<StickerData> stickers = new ArrayList<>();
    public static int selectedStickerCount = 0;

    public static String isDisplayedAdsKey = "isDisplayedAds";
    public static int sourceIndex = 0;

    public static void dismissDialogWithCheck(Dialog dialog){
        Log.d("DIALOG", "Dismiss Dialog With Check");
        if (dialog != null && dialog.isShowing()) {
            // The dialog's context must be a ContextWrapper, or this cast throws; the wrapped base
            // context is the one tested for being an Activity.
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                // isDestroyed exists only from API 17, so older devices can test only isFinishing.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                } else if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            dismissDialogSafely(dialog);
        }
    }

    public static void dismissDialogSafely(Dialog dialog){
        try {
            // Every exception from dismiss is logged and swallowed, so callers never see a failure
            // here.
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());
        } catch (Exception e) {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());
        } finally {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : finally ");
        }
    }

    public static void addAdTestDevice() {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
    }

    public static void loadTagsAndStickers(final Context context){
        // Clearing first keeps repeated calls from adding the same tags twice.
        tags.clear();
        tags.add("wow");
        tags.add("animalface");
        tags.add("animals");
        tags.add("christmas");
        tags.add("coolabs");
        tags.add("emoji");
        tags.add("food");
        tags.add("handsome");
        tags.add("headband");
        tags.add("lensflare");
        tags.add("mask");
        tags.add("nature");
        tags.add("sunglasses");
        tags.add("tattoos");

        // The sticker list is built off the main thread and replaces the stickers reference when
        // done; until then stickers keeps its old contents, which are empty on the first call.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                stickers = CollageUtils.getStickerData(context);
            }
        });
    }
}
