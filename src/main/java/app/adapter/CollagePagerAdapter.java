/*
 * Supplies the collage editor's tabbed pages by creating a fresh fragment for each pager position,
 * in a fixed order: frame, filter, text, background, sticker. The page count comes from the caller
 * and not from the switch, so it must not exceed five.
 */
package app.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragment.BackgroundFragment;
import app.fragment.FilterFragment;
import app.fragment.FrameFragment;
import app.fragment.StickerFragment;
import app.fragment.TextFragment;

public class CollagePagerAdapter extends FragmentStatePagerAdapter {

    int pageCount;

    public CollagePagerAdapter(Context context, FragmentManager mgr, int pageCount) {
        // With this behavior only the visible page is resumed, and the other pages stay started.
        super(mgr, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount; // returns total of pages
    }

    @Override
    public Fragment getItem(int position) {
        // returns an instance per position of pager
        switch (position)
        {
            case 0: return new FrameFragment();
            case 1: return new FilterFragment();
            case 2: return new TextFragment();
            case 3: return new BackgroundFragment();
            case 4: return new StickerFragment();
            // Any position from five onward yields null.
            default: return null;
        }
    }
}
