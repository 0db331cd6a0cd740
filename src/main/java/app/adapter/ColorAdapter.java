/*
 * Shows a row of colour swatches and marks at most one with a border. Each swatch is its own
 * mutable copy of the stroke_rect drawable, tinted with its colour. The selection is stored as the
 * decimal string of a position and is set only from outside, through setSelectedIndex, which
 * redraws every row.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    ArrayList<Integer> colors;
    Activity activity;
    /**
     * The empty string equals no position's string, so no border shows until setSelectedIndex is
     * called.
     */
    String selectedIndex = "";

    public ColorAdapter(Activity _act, ArrayList<Integer> _colors)
    {
        colors = _colors;
        activity = _act;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_text_color, parent, false);
        return new ColorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // mutate gives this row its own drawable state, so the colour filter does not spread to
        // other drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.stroke_rect).mutate();
        // The same colour is used both to multiply and to add, so a channel that is 0 in the
        // colour becomes 0 and one that is 255 becomes full; for 0xFF00FF00 every pixel turns pure
        // green and keeps its own alpha.
        drawable.setColorFilter(new LightingColorFilter(colors.get(position), colors.get(position)));
        holder.image.setImageDrawable(drawable);
        if (selectedIndex.equals(String.valueOf(position))) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.GONE);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old border hides and the new one shows.
     */
    public void setSelectedIndex(int _position)
    {
        selectedIndex = String.valueOf(_position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView border;

        public ColorViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            border = (ImageView) view.findViewById(R.id.border);
        }
    }
}
