/*
 * Reads the theme's count, layout, type and id from the intent, stacks the photos saved under
 * selectedImgList in equally weighted cells, and looks up the frame image by layout in
 * ThemeDatabase. Save draws the themeFrame view into a bitmap, writes it through BitmapUtils and
 * passes the returned path to FinalSaveActivity. Themes opens ThemeSelectionActivity with the same
 * count and finishes this screen, so going back from the list does not return to this editor.
 */
package selfie.camera.photo.effects.smart.collage.theme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.mycollagelib.util.FilePathKey;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.ui.FinalSaveActivity;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.BitmapUtils;
import selfie.camera.photo.effects.smart.collage.util.PrefsHelper;
import selfie.camera.photo.effects.smart.collage.util.ThemeDatabase;

/**
 * The chosen photos, one cell each, under the theme's frame image. Save writes the picture and
 * opens the final screen; Themes chooses another theme for the same photos.
 */
public class ThemeEditActivity extends AppCompatActivity {

    String themeCount, themeLayout, themeType;
    int themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_edit);
        // imgIdKey carries the photo count, imgSourceKey the layout name and defaultValue the
        // type; ThemeSelectionActivity reads the count back under the same key.
        themeCount = getIntent().getStringExtra(AppUtils.imgIdKey);
        themeLayout = getIntent().getStringExtra(AppUtils.imgSourceKey);
        themeType = getIntent().getStringExtra(AppUtils.defaultValue);
        // Falls back to 0 when the extra is missing.
        themeId = getIntent().getIntExtra(AppUtils.currentGridKey, 0);

        LinearLayout cells = (LinearLayout) findViewById(R.id.photoCells);
        // With nothing saved, getStringList returns an empty list and no cells are added.
        for (String path : PrefsHelper.getStringList(this, "selectedImgList")) {
            ImageView cell = new ImageView(this);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setImageBitmap(BitmapFactory.decodeFile(path));
            // Zero height with weight 1 lets the weights size the cells, so with three photos each
            // takes an equal third.
            cells.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The database is opened only for this one lookup and closed right after it.
        ThemeDatabase database = new ThemeDatabase(this);
        ((ImageView) findViewById(R.id.frameImage)).setImageBitmap(BitmapFactory.decodeFile(database.getThemeByLayout(themeLayout).getThemeimage()));
        database.close();

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View themeFrame = findViewById(R.id.themeFrame);
                // Draws the themeFrame view, with everything inside it, into a bitmap of its
                // current on-screen size.
                Bitmap picture = Bitmap.createBitmap(themeFrame.getWidth(), themeFrame.getHeight(), Bitmap.Config.ARGB_8888);
                themeFrame.draw(new android.graphics.Canvas(picture));
                // saveBitmap returns the path it wrote, which FinalSaveActivity decodes to show
                // the result.
                String path = BitmapUtils.saveBitmap(ThemeEditActivity.this, picture, getString(R.string.save_image_name_4));
                Intent intent = new Intent(ThemeEditActivity.this, FinalSaveActivity.class);
                intent.putExtra(FilePathKey.KEY_FILE_PATH, path);
                startActivity(intent);
            }
        });
        findViewById(R.id.btnThemes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThemeEditActivity.this, ThemeSelectionActivity.class);
                // Only the count is passed, so the list opens on themes for the same number of
                // photos; the chosen photos stay in the preferences.
                intent.putExtra(AppUtils.imgIdKey, themeCount);
                startActivity(intent);
                finish();
            }
        });
    }
}
