/*
 * Lists the files in the app's folder on external storage in a grid, newest first, and opens the
 * tapped one in MyPhotoActivity. The scan runs in onResume rather than onCreate, so a picture
 * saved while this screen was in the background shows up on return. The list is handed over
 * through MyPhotoActivity's static imagePaths field, and only the tapped position goes in the
 * intent.
 */
package selfie.camera.photo.effects.smart.collage.momentcollection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import app.adapter.FilePreviewAdapter;
import selfie.camera.photo.effects.smart.collage.R;

/**
 * The pictures the app has saved (the camera, the editor and the collage), newest first.
 */
public class MyAlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.folder_name)).listFiles();
        // listFiles returns null when the folder is missing or cannot be read; the list then stays
        // empty and the no-photos text shows.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Comparing b before a puts the larger lastModified first: files modified at
                    // 300 and 100 sort as 300, 100.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        findViewById(R.id.txtNoPhotos).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = (GridView) findViewById(R.id.albumGrid);
        grid.setAdapter(new FilePreviewAdapter(this, paths));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set on each tap so the pager gets exactly the list this grid shows, in the order
                // that position indexes.
                MyPhotoActivity.imagePaths = paths;
                Intent intent = new Intent(MyAlbumActivity.this, MyPhotoActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }
}
