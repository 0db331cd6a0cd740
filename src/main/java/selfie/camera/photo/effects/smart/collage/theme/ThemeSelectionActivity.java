/*
 * Shows themes for one photo count in a three-column grid loaded from ThemeDatabase. Each of the
 * five count buttons reloads the grid with its own count, and the first load uses the count string
 * from the intent, or 1 without one. Every load opens and closes its own database and replaces the
 * adapter.
 */
package selfie.camera.photo.effects.smart.collage.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ThemeAdapter;
import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.ThemeDatabase;

/**
 * The photo themes by photo count, 1 to 5. Started from a theme being edited (its count under
 * AppUtils.imgIdKey), it opens on that count.
 */
public class ThemeSelectionActivity extends AppCompatActivity {

    RecyclerView themeGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_selection);
        themeGrid = (RecyclerView) findViewById(R.id.rvThemes);
        themeGrid.setLayoutManager(new GridLayoutManager(this, 3));
        int[] countButtons = {R.id.btnCount1, R.id.btnCount2, R.id.btnCount3, R.id.btnCount4, R.id.btnCount5};
        for (int i = 0; i < countButtons.length; i++) {
            // A fresh final copy on each pass, because the listener needs a value fixed when it is
            // made: button index 2 always loads count 3.
            final int count = i + 1;
            ((Button) findViewById(countButtons[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showThemes(count);
                }
            });
        }
        String count = getIntent().getStringExtra(AppUtils.imgIdKey);
        // The count arrives as a string, as ThemeEditActivity sends it; parseInt throws if the
        // text is not a number.
        showThemes(count != null ? Integer.parseInt(count) : 1);
    }

    private void showThemes(int count) {
        ThemeDatabase database = new ThemeDatabase(this);
        // The count goes to the database as a string, the form getThemesByImgCount takes.
        themeGrid.setAdapter(new ThemeAdapter(this, database.getThemesByImgCount(String.valueOf(count))));
        database.close();
    }
}
