/*
 * Robolectric tests of the saved-pictures album. Pictures are saved with BitmapUtils.saveBitmap
 * from a bare Activity, then MyAlbumActivity is opened and its grid, empty-state text and pager
 * hand-off are checked. The grid's order is tested by colour, because the two saved bitmaps differ
 * in their red channel. The intent from a grid click is fed to MyPhotoActivity to check that the
 * pager opens on the clicked picture.
 */
package selfie.camera.photo.effects.smart.collage.momentcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.FilePreviewAdapter;
import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.Screens;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.BitmapUtils;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    private Activity openAlbum() {
        // The intent only sets the ads flag to false. Everything the album shows comes from
        // pictures already saved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAlbumActivity.class)
                .putExtra(AppUtils.isDisplayedAdsKey, false);
        Activity album = Robolectric.buildActivity(MyAlbumActivity.class, intent).setup().get();
        Screens.idle();
        return album;
    }

    @Test
    public void emptyAlbumSaysSo() {
        Activity album = openAlbum();
        // With nothing saved, the grid is empty and the no-photos text is visible.
        assertEquals(View.VISIBLE, album.findViewById(R.id.txtNoPhotos).getVisibility());
        assertEquals(0, ((GridView) album.findViewById(R.id.albumGrid)).getAdapter().getCount());
    }

    @Test
    public void savedPicturesShowNewestFirstAndOpenInThePager() {
        // A plain Activity serves only as the Context for saving.
        Activity saver = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        String older = BitmapUtils.saveBitmap(saver, red, "Editor");
        // The Editor picture is dated a minute back, so the Collage picture saved next is the
        // newer one.
        new File(older).setLastModified(System.currentTimeMillis() - 60000);
        // A new ARGB_8888 bitmap is left all zero, so its red channel is 0, against 255 for the
        // red picture.
        String newer = BitmapUtils.saveBitmap(saver, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "Collage");

        Activity album = openAlbum();
        GridView grid = album.findViewById(R.id.albumGrid);
        assertEquals(View.GONE, album.findViewById(R.id.txtNoPhotos).getVisibility());
        assertTrue(grid.getAdapter() instanceof FilePreviewAdapter);
        ImageView first = grid.getChildAt(0).findViewById(R.id.imageView);
        ImageView second = grid.getChildAt(1).findViewById(R.id.imageView);
        // The thumbnail's height must exceed a quarter of the grid's width, so the cells are not
        // collapsed.
        assertTrue(second.getHeight() > grid.getWidth() / 4);
        // The grid is newest first. The first cell shows the zero-red Collage picture (red under
        // 50) and the second shows the red Editor picture (red over 200).
        assertTrue(Color.red(((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(10, 10)) < 50);
        assertTrue(Color.red(((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(10, 10)) > 200);

        // Clicking position 1 starts MyPhotoActivity. Building it from that intent shows both
        // pictures in the pager, opened at index 1, the one clicked.
        grid.performItemClick(null, 1, 1);
        Intent photo = shadowOf(album).getNextStartedActivity();
        assertEquals(MyPhotoActivity.class.getName(), photo.getComponent().getClassName());
        Activity pager = Robolectric.buildActivity(MyPhotoActivity.class, photo).setup().get();
        Screens.idle();
        ViewPager pages = pager.findViewById(R.id.photoPager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }
}
