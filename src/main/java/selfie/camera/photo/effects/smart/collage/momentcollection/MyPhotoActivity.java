/*
 * Builds a ViewPager over the shared imagePaths list and jumps to the index sent as "position", or
 * to 0 when the extra is absent.
 */
package selfie.camera.photo.effects.smart.collage.momentcollection;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.pager.PhotoPagerAdapter;
import selfie.camera.photo.effects.smart.collage.R;

/**
 * Pages through imagePaths, starting at the picture tapped in the album.
 */
public class MyPhotoActivity extends AppCompatActivity {

    /**
     * Static and shared: MyAlbumActivity sets it before starting this activity; it starts empty,
     * so the pager has no pages if nothing set it.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        ViewPager pager = (ViewPager) findViewById(R.id.photoPager);
        pager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager(), imagePaths, getResources()));
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
