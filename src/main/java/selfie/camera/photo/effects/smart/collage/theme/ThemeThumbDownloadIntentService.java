package selfie.camera.photo.effects.smart.collage.theme;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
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
 * Asks the theme API for every theme's files and records each thumbnail's address in the theme
 * database (the theme list fetches and keeps the picture when it shows it), marks the thumbnails
 * known ("setthemeThumb" = "1") and opens the theme list.
 */
public class ThemeThumbDownloadIntentService extends IntentService {

    public ThemeThumbDownloadIntentService() {
        super("ThemeThumbDownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApiService api = ApiClientProvider.getClient().create(ApiService.class);
        ThemeDatabase database = new ThemeDatabase(this);
        try {
            for (Theme theme : CollageUtils.getThemes()) {
                List<FrameItem> frames = api.getFrameWithShape(126, "theme_image", theme.getThemelayout()).execute().body();
                if (frames == null) {
                    continue;
                }
                for (FrameItem frame : frames) {
                    if (frame.getFileName().endsWith("_thumb.jpg")) {
                        database.updateThemeThumb(theme.getThemenoOfImg(), theme.getThemenoOfFrame(), frame.getUrl());
                    }
                }
            }
        } catch (IOException e) {
            Log.e("ThemeThumb", "theme API not reached", e);
            return;
        } finally {
            database.close();
        }
        PrefsHelper.putString(this, "setthemeThumb", "1");
        Intent themes = new Intent(this, ThemeSelectionActivity.class);
        themes.putExtra(AppUtils.isDisplayedAdsKey, intent != null && intent.getBooleanExtra(AppUtils.isDisplayedAdsKey, false));
        themes.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(themes);
    }
}
