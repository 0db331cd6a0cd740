/*
 * Lists editor controls as items with an icon and a label. Each row shows the control's icon
 * resource and its name. A tap anywhere on the item passes that position to the hosting activity,
 * which must implement Listener; no selection is tracked here.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Control;

public class ControlAdapter extends RecyclerView.Adapter<ControlAdapter.ControlViewHolder> {

    /** Implemented by the activity that shows the controls. */
    public interface Listener {
        void onControlSelected(int position);
    }

    ArrayList<Control> controls;
    Activity activity;

    public ControlAdapter(Activity _act, ArrayList<Control> _list)
    {
        controls = _list;
        activity = _act;
    }

    @Override
    public ControlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The custom_tab_icon layout must contain the imageView and textView ids that the holder
        // looks up, or the holder's fields are null and binding throws.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.custom_tab_icon, parent, false);
        return new ControlViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ControlViewHolder holder, final int position) {
        holder.icon.setImageResource(controls.get(position).getIcon());
        holder.label.setText(controls.get(position).getName());
        // The click listener sits on the whole item view, so the icon and the label both react.
        // The position is captured when the row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The activity is cast to Listener only on a tap, so a host without it fails at that
            // moment.
            @Override
            public void onClick(View view) {
                ((Listener) activity).onControlSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return controls.size();
    }

    public class ControlViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public ControlViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.imageView);
            label = (TextView) view.findViewById(R.id.textView);
        }
    }
}
