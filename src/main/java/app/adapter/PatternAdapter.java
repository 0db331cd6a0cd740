/*
 * Shows background patterns as swatches and sends each tap one of two ways by download state: a
 * downloaded pattern goes to SelectListener and any other to DownloadListener, both with the
 * pattern's name and position. The hosting activity must implement both interfaces. The selection
 * is a position string set from outside, and patterns not yet downloaded are drawn at 40% alpha.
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
import selfie.camera.photo.effects.smart.collage.model.Pattern;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternViewHolder> {

    /** Implemented by the activity: a downloaded pattern was tapped. */
    public interface SelectListener {
        void onPatternSelected(String categoryName, int position);
    }

    /** Implemented by the activity: a pattern not yet downloaded was tapped. */
    public interface DownloadListener {
        void onPatternDownload(String patternName, int position);
    }

    ArrayList<Pattern> patterns;
    Activity activity;
    /**
     * An empty string matches no position, so no border shows until setSelectedIndex is called.
     */
    String selectedIndex = "";

    public PatternAdapter(Activity _act, ArrayList<Pattern> _list)
    {
        patterns = _list;
        activity = _act;
    }

    @Override
    public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_text_color, parent, false);
        return new PatternViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PatternViewHolder holder, final int position) {
        // The pattern is captured for the click listener. isDownloaded is read once to set the
        // alpha and again at tap time to choose the listener.
        final Pattern pattern = patterns.get(position);
        holder.image.setImageResource(pattern.getThumb());
        // a pattern still to download shows faded
        holder.image.setAlpha(pattern.isDownloaded() ? 1f : 0.4f);
        holder.border.setVisibility(selectedIndex.equals(String.valueOf(position)) ? View.VISIBLE : View.GONE);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the branch taken casts the activity, so a host that implements just one
                // interface fails only on taps that need the other one.
                if (pattern.isDownloaded()) {
                    ((SelectListener) activity).onPatternSelected(pattern.getName(), position);
                } else {
                    ((DownloadListener) activity).onPatternDownload(pattern.getName(), position);
                }
            }
        });
    }

    public void setSelectedIndex(int _position)
    {
        // Only the value is stored; the border moves when rows are next bound.
        selectedIndex = String.valueOf(_position);
    }

    @Override
    public int getItemCount() {
        return patterns.size();
    }

    public class PatternViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView border;

        public PatternViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            border = (ImageView) view.findViewById(R.id.border);
        }
    }
}
