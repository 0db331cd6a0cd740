/*
 * Builds a grid for one sticker category by filtering the shared AppUtils.stickers list on
 * file-name prefix, and toggles selection in place. All selection state lives in AppUtils. A tap
 * replaces the StickerData with a copy whose flag is flipped, adjusts
 * AppUtils.selectedStickerCount and pushes the new count to EditorActivity, so the host must be
 * EditorActivity and every page shares one list and one count.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.io.File;
import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.editor.EditorActivity;
import selfie.camera.photo.effects.smart.collage.model.StickerData;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;

/**
 * One page of the editor's sticker panel: the sticker files of the category at its pager position
 * in CollageUtils.getStickerOrder. A tap selects or deselects a sticker; Done adds the selected.
 */
public class StickerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_sticker, container, false);
        ArrayList<String> categories = CollageUtils.getStickerOrder(getActivity(), true);
        // The pager position indexes the category list, so a pager with more pages than categories
        // throws IndexOutOfBoundsException here.
        String category = categories.get(FragmentPagerItem.getPosition(getArguments()));
        // indexes into AppUtils.stickers of this category's files (named <category>_<n>)
        final ArrayList<Integer> items = new ArrayList<>();
        // Only the file name, without directories, is tested against category plus underscore: for
        // category "heart", ".../heart_3.png" matches but "hearts_1.png" does not.
        for (int i = 0; i < AppUtils.stickers.size(); i++) {
            if (new File(AppUtils.stickers.get(i).getName()).getName().startsWith(category + "_")) {
                items.add(i);
            }
        }
        // items maps a grid position to an index in AppUtils.stickers, so each getView reads the
        // shared list as it is now, including flags flipped by taps.
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return AppUtils.stickers.get(items.get(position));
            }

            @Override
            public long getItemId(int position) {
                // The id is the grid position, not the index into AppUtils.stickers.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_sticker, parent, false);
                ImageView image = (ImageView) view.findViewById(R.id.sticker_img);
                StickerData sticker = (StickerData) getItem(position);
                // The sticker's name is given to Glide as the path to load.
                Glide.with(getActivity()).load(sticker.getName()).into(image);
                // The colour 0 is fully transparent, so an unselected cell shows no background.
                image.setBackgroundColor(sticker.isSelected() ? ContextCompat.getColor(getActivity(), R.color.Button_Selected_Color) : 0);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry is replaced rather than changed, and the replacement copies the name
                // with the selected flag flipped.
                StickerData sticker = AppUtils.stickers.get(items.get(position));
                AppUtils.stickers.set(items.get(position), new StickerData(sticker.getName(), !sticker.isSelected()));
                // sticker still holds the old state: tapping a selected sticker while the count is
                // 2 lowers it to 1, and tapping an unselected one raises it to 3.
                AppUtils.selectedStickerCount += sticker.isSelected() ? -1 : 1;
                ((EditorActivity) getActivity()).setStickerCount(String.valueOf(AppUtils.selectedStickerCount));
                // Redraws the grid so the tapped cell's background matches its new flag.
                adapter.notifyDataSetChanged();
            }
        });
        return grid;
    }
}
