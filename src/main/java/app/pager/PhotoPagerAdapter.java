/*
 * Makes one PhotoFragment per path. Each fragment gets its path through its arguments under "path"
 * and decodes the whole file when its view is created. Only when the host is CollageActivity does
 * a tap pass a new drawable built from the page's image to CollageActivity.addStickerDrawable.
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package app.pager;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.collage.CollageActivity;

/**
 * One page per image file. In the collage the pages are a category's stickers, and a tap adds the
 * sticker to the collage; in the album they are the saved pictures.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The list is kept by reference and read on every getItem and getCount.
     */
    private final ArrayList<String> paths;

    public PhotoPagerAdapter(FragmentManager fragmentManager, ArrayList<String> paths, Resources resources) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.paths = paths;
    }

    @Override
    public Fragment getItem(int position) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        // Passing the path through arguments lets the FragmentManager rebuild the page with its
        // path after the state pager restores it.
        args.putString("path", paths.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    /**
     * Static and public with no constructor arguments, so the framework can create it again after
     * a restore.
     */
    public static class PhotoFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The file is decoded at full size each time the view is created.
            final BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(getArguments().getString("path")));
            ImageView image = new ImageView(getActivity());
            image.setImageDrawable(drawable);
            if (getActivity() instanceof CollageActivity) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // newDrawable on the constant state gives a separate drawable that shares
                        // the bitmap, so the sticker's bounds and state stay apart from the page
                        // image's.
                        CollageActivity.addStickerDrawable(drawable.getConstantState().newDrawable(getResources()));
                    }
                });
            }
            return image;
        }
    }
}
