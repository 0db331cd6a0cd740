package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of CollagePagerAdapter; the collage screen shows its tools in panels instead.
 */
public class FilterFragment extends Fragment {
}
