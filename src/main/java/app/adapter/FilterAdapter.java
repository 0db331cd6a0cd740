/*
 * Lists photo filters as square thumbnails with titles and outlines the one in use. The adapter
 * owns the selection, stored as the decimal string of a position and starting at "0", so the first
 * filter is marked. A tap updates the selection, redraws all rows and then notifies the activity.
 * setSelectedPosition lets the activity mark a filter without a tap.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Filter;
import selfie.camera.photo.effects.smart.collage.util.BitmapUtils;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /** Implemented by the activity that shows the filters. */
    public interface Listener {
        void onFilterSelected(int position);
    }

    ArrayList<Filter> filters;
    Activity activity;
    String selectedIndex = "0";

    public FilterAdapter(Activity _act, ArrayList<Filter> _list)
    {
        filters = _list;
        activity = _act;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_camera_filter, parent, false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        // Every bind decodes the full thumbnail resource and crops it to a square through
        // BitmapUtils; no bitmap is kept between binds.
        holder.thumbnail.setImageBitmap(BitmapUtils.cropToSquare(BitmapFactory.decodeResource(activity.getResources(), filters.get(position).getThumb())));
        holder.title.setText(filters.get(position).getTitle());
        if (selectedIndex.equals(String.valueOf(position))) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the border's space in the layout, which GONE would give up.
            holder.border.setVisibility(View.INVISIBLE);
        }
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection moves and the rows are redrawn before the activity is notified, so
                // the activity sees the adapter already marking the tapped position.
                selectedIndex = String.valueOf(position);
                notifyDataSetChanged();
                ((Listener) activity).onFilterSelected(position);
            }
        });
    }

    /** Marks the filter that is in force. */
    public void setSelectedPosition(int _position)
    {
        // Unlike a tap, this does not call the Listener, so the activity can sync the outline
        // without being notified of its own choice.
        selectedIndex = String.valueOf(_position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RelativeLayout border;
        TextView title;

        public FilterViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            border = (RelativeLayout) view.findViewById(R.id.border);
            title = (TextView) view.findViewById(R.id.txtTitle);
        }
    }
}
