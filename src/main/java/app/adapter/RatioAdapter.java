/*
 * Lists aspect-ratio choices in a RecyclerView, each with a title and a Glide-loaded icon. The
 * item at selectedIndex gets the selected color on its icon and label, while every other item uses
 * the normal color. Because the index starts at "0", the first item is highlighted before any
 * choice is made.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Ratio;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder>{

    ArrayList<Ratio> ratios;
    Activity activity;
    /**
     * Holds the index as text, which is parsed back to a number on every bind.
     */
    String selectedIndex = "0";

    public RatioAdapter(Activity _act, ArrayList<Ratio> _list)
    {
        ratios = _list;
        activity = _act;
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =  LayoutInflater.from(activity).inflate(R.layout.adapter_ratio, parent, false);
        return new RatioViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RatioViewHolder holder, final int position) {
        // Compares the bound position to the stored index; for example, after setSelectedIndex(2)
        // only position 2 is tinted with the selected color.
        if(!selectedIndex.equals("") && position == Integer.parseInt(selectedIndex)) {
            holder.thumbnail.setColorFilter(ContextCompat.getColor(activity, AppUtils.selectedButtonColor));
            holder.label.setTextColor(ContextCompat.getColor(activity, AppUtils.selectedButtonColor));
        }else {
            holder.thumbnail.setColorFilter(ContextCompat.getColor(activity, AppUtils.normalButtonColor));
            holder.label.setTextColor(ContextCompat.getColor(activity, AppUtils.normalButtonColor));
        }
        holder.label.setText(ratios.get(position).getTitle());
        // The color filter set above stays on the ImageView, so the icon Glide loads appears in
        // that tint.
        Glide.with(activity)
                .load(ratios.get(position).getImage())
                .into(holder.thumbnail);
    }

    /**
     * Only stores the index; the caller must notify the adapter before rows redraw with the new
     * highlight.
     */
    public void setSelectedIndex(int _position)
    {
        selectedIndex = String.valueOf(_position);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView thumbnail;

        public RatioViewHolder(View view) {
            super(view);
            // The views are looked up once per created row, so binding only sets values.
            label = (TextView) view.findViewById(R.id.textRatio);
            LinearLayout  border = (LinearLayout)view.findViewById(R.id.border);
            thumbnail = (ImageView)view.findViewById(R.id.imageView);
        }
    }
}
