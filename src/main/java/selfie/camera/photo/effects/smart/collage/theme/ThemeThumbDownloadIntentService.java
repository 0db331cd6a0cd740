/*
 * Runs on IntentService's worker thread, one intent at a time, walking the theme list from
 * CollageUtils. For each theme without a thumbnail file it asks the API for the files of that
 * layout and downloads the one whose name ends in _thumb.jpg. Any IOException stops the whole pass
 * before the preference is written, and the database is closed on every path out.
 */
package selfie.camera.photo.effects.smart.collage.theme;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import selfie.camera.photo.effects.smart.collage.api.ApiClientProvider;
import selfie.camera.photo.effects.smart.collage.api.ApiService;
import selfie.camera.photo.effects.smart.collage.api.FrameItem;
import selfie.camera.photo.effects.smart.collage.model.Theme;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;
import selfie.camera.photo.effects.smart.collage.util.PrefsHelper;
import selfie.camera.photo.effects.smart.collage.util.ThemeDatabase;

/**
 * Downloads every theme's thumbnail from the address the theme API gives into
 * files/theme_image/<layout>_thumb.jpg (the name the theme list uses) and records that path in
 * the theme database; a theme whose thumbnail is already there (the five bundled ones) is left as
 * it is. Then it marks the thumbnails in place ("setthemeThumb" = "1") and, when the Themes button
 * started it (its intent carries isDisplayedAdsKey), opens the theme list. When the API or the
 * download host cannot be reached the mark stays, so a later start tries again.
 */
public class ThemeThumbDownloadIntentService extends IntentService {

    public ThemeThumbDownloadIntentService() {
        super("ThemeThumbDownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApiService api = ApiClientProvider.getClient().create(ApiService.class);
        ThemeDatabase database = new ThemeDatabase(this);
        // getFilesDir is the app's internal storage; mkdirs just returns false when the folder
        // already exists.
        File dir = new File(getFilesDir(), "theme_image");
        dir.mkdirs();
        try {
            for (Theme theme : CollageUtils.getThemes()) {
                File thumb = new File(dir, theme.getThemelayout() + "_thumb.jpg");
                // Existence of the file is the only check, so a theme with a file there makes no
                // network call at all.
                if (thumb.isFile()) {
                    continue;
                }
                // execute blocks until the response arrives, which is allowed because
                // onHandleIntent runs off the main thread; body is null for an unsuccessful
                // response.
                List<FrameItem> frames = api.getFrameWithShape(126, "theme_image", theme.getThemelayout()).execute().body();
                // Such a theme is skipped without an exception, so the pass can still finish and
                // set the mark.
                if (frames == null) {
                    continue;
                }
                for (FrameItem frame : frames) {
                    if (frame.getFileName().endsWith("_thumb.jpg")) {
                        // Every matching file is written to the same target, so if several match,
                        // the last one wins.
                        download(frame.getUrl(), thumb);
                        // The row is found by photo and frame count, the two numbers the layout
                        // name is built from.
                        database.updateThemeThumb(theme.getThemenoOfImg(), theme.getThemenoOfFrame(), thumb.getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            Log.e("ThemeThumb", "theme API or download host not reached", e);
            // Returning here skips both the mark and the opening of the theme list.
            return;
        } finally {
            database.close();
        }
        PrefsHelper.putString(this, "setthemeThumb", "1");
        // Only the presence of the extra decides whether the list opens; its boolean value is
        // passed on unchanged.
        if (intent != null && intent.hasExtra(AppUtils.isDisplayedAdsKey)) {
            Intent themes = new Intent(this, ThemeSelectionActivity.class);
            themes.putExtra(AppUtils.isDisplayedAdsKey, intent.getBooleanExtra(AppUtils.isDisplayedAdsKey, false));
            // Needed because a service has no task of its own to start an activity into.
            themes.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(themes);
        }
    }

    /**
     * Copies the stream at the address into the file in 1024-byte chunks until read returns -1.
     */
    private static void download(String address, File file) throws IOException {
        InputStream input = new BufferedInputStream(new URL(address).openStream(), 8192);
        OutputStream output = new FileOutputStream(file);
        try {
            byte[] data = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } finally {
            // Both streams are closed even when a read or write throws; the exception then reaches
            // onHandleIntent.
            output.close();
            input.close();
        }
    }
}
