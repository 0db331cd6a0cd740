/*
 * Shows collage layouts as tappable thumbnails in a RecyclerView. Each row inflates the sticker
 * item layout and shows the layout's thumbnail resource. A tap passes the adapter position to the
 * hosting activity, which must implement Listener; the adapter itself keeps no selection state.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Collage;

public class CollageAdapter extends RecyclerView.Adapter<CollageAdapter.CollageViewHolder> {

    /** Implemented by the activity that shows the layouts. */
    public interface Listener {
        void onCollageSelected(int position);
    }

    /**
     * The caller's list is kept by reference, so the caller's later changes show once it notifies
     * the adapter.
     */
    ArrayList<Collage> collages;
    Activity activity;

    public CollageAdapter(Activity _act, ArrayList<Collage> _list)
    {
        collages = _list;
        activity = _act;
    }

    @Override
    public CollageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_sticker, parent, false);
        return new CollageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CollageViewHolder holder, final int position) {
        // getThumb is used as a drawable resource id, so it must name a drawable.
        holder.thumbnail.setImageResource(collages.get(position).getThumb());
        // The activity is cast to Listener only when a thumbnail is tapped, so a host that does
        // not implement it fails then with a ClassCastException, not at construction.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Listener) activity).onCollageSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return collages.size();
    }

    public class CollageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public CollageViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.sticker_img);
        }
    }
}
