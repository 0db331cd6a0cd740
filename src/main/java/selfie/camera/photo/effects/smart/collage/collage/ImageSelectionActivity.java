/*
 * Reuses the editor's photo picker and changes only what Next does. When started for a result, it
 * hands back the first chosen photo through a static field and closes. Otherwise it opens
 * CollageActivity with every chosen path.
 */
package selfie.camera.photo.effects.smart.collage.collage;

import android.content.Intent;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.util.AppUtils;

/**
 * The collage's picker: the editor's picker whose Next opens the collage with the chosen photos,
 * or, started for a result to change one picture, returns the chosen photo.
 */
public class ImageSelectionActivity extends selfie.camera.photo.effects.smart.collage.editor.ImageSelectionActivity {

    @Override
    protected void openNext(ArrayList<String> selectedPaths) {
        // getCallingActivity is non-null only when the screen was started for a result.
        if (getCallingActivity() != null) {
            // Needs at least one chosen path. The result is passed through AppUtils.imagePath and
            // not through the result intent, so the caller must read it there.
            AppUtils.imagePath = selectedPaths.get(0);
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, CollageActivity.class);
            // The paths are copied into a new list under the key selectedImgList.
            intent.putStringArrayListExtra("selectedImgList", new ArrayList<>(selectedPaths));
            startActivity(intent);
        }
    }
}
