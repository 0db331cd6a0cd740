/*
 * Feeds a grid of swatches and shows a border only on the one selected position. Depending on the
 * mode given at construction, each entry is either a raw color value that tints an outlined
 * rectangle drawable or a drawable resource ID that is shown directly. Callers mark a choice
 * through setSelectedPosition, which redraws every item.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;

public class ColorResourceAdapter extends BaseAdapter {

    private Activity activity;
    ArrayList<Integer> colors;
    int mode = 0;
    /**
     * An empty string means nothing is selected; otherwise this holds the selected index as text.
     */
    String selectedPosition = "";

    public ColorResourceAdapter(Activity _act, ArrayList<Integer> _colors, int _mode)
    {
        activity = _act;
        colors = _colors;
        mode = _mode;
    }

    public void setSelectedPosition(int _position)
    {
        // Refreshes all items so the old border hides and the new one appears.
        selectedPosition = String.valueOf(_position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return colors.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new view is inflated on every call because convertView is not reused, so the holder
        // exists only for this call.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_text_color,null,false);
        ColorResourceHolder holder = new ColorResourceHolder();
        holder.image = (ImageView) itemView.findViewById(R.id.imageView);
        holder.border = (ImageView) itemView.findViewById(R.id.border);

        // For example, after setSelectedPosition(3) only position 3 matches "3" and shows its
        // border.
        if(!selectedPosition.equals("") && selectedPosition.equals(String.valueOf(position))) {
            holder.border.setVisibility(View.VISIBLE);
        }else{
            holder.border.setVisibility(View.GONE);
        }

        // Mode 1 reads each entry as a color and tints the stroke drawable with it, using the
        // color as both multiplier and addition; any other mode reads the entry as a drawable
        // resource ID.
        if(mode == 1) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
            drawable.setColorFilter(new LightingColorFilter(colors.get(position),
                    colors.get(position)));
            holder.image.setImageDrawable(drawable);
        }else{
            holder.image.setImageResource(colors.get(position));
        }

        return itemView;
    }

    public class ColorResourceHolder {
        ImageView image;
        ImageView border;
    }
}
