/*
 * Shows gradient images from the app's assets as swatches. Glide loads each image by file name
 * through an android_asset file URI. The row whose position string equals selectedValue gets a
 * border.
 */
package app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {

    ArrayList<String> names;
    Activity activity;
    /**
     * It is compared with the decimal string of each position, so it must hold a value such as "3"
     * to mark row 3; the empty string marks none.
     */
    String selectedValue = "";

    /** names are the files of the assets folder gradient/. */
    public GradientAdapter(Activity _act, ArrayList<String> _names)
    {
        names = _names;
        activity = _act;
    }

    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_text_color, parent, false);
        return new GradientViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GradientViewHolder holder, int position) {
        // The name is appended to the asset URI as it stands, so it must be a bare file name
        // inside the gradient folder.
        Glide.with(activity).load(Uri.parse("file:///android_asset/gradient/" + names.get(position))).into(holder.image);
        holder.border.setVisibility(selectedValue.equals(String.valueOf(position)) ? View.VISIBLE : View.GONE);
    }

    public void setSelectedValue(String _value)
    {
        // Only the value is stored; rows show the change the next time they are bound.
        selectedValue = _value;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class GradientViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView border;

        public GradientViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            border = (ImageView) view.findViewById(R.id.border);
        }
    }
}
