/*
 * Decodes the file named under FilePathKey.KEY_FILE_PATH into the image view. Home restarts the
 * app's launch activity with CLEAR_TOP, which removes activities stacked above an existing
 * instance, passes the isAdsLoadInterstitial extra, and closes this screen.
 */
package selfie.camera.photo.effects.smart.collage.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.mycollagelib.util.FilePathKey;

import selfie.camera.photo.effects.smart.collage.R;

/**
 * Shows a picture the editor or the collage has just saved; Home goes back to the home screen.
 */
public class FinalSaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_save);
        ImageView savedImage = (ImageView) findViewById(R.id.savedImage);
        // decodeFile returns null for a missing or unreadable path, which leaves the view empty.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(FilePathKey.KEY_FILE_PATH)));
        Button homeButton = (Button) findViewById(R.id.btnHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launch intent is looked up at run time, so this screen does not name the
                // home activity.
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isAdsLoadInterstitial", true);
                startActivity(intent);
                finish();
            }
        });
    }
}
