package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of CollagePagerAdapter; the collage screen shows its tools in panels instead.
 */
public class BackgroundFragment extends Fragment {
}
