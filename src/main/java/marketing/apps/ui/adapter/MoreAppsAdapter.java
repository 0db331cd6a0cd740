/*
 * Binds each Application to a row inflated from custom_tab_icon: the name goes into its text view,
 * and the icon, loaded from its address by Glide, into its image view. A tap on the row tries the
 * device's store app with a market link to the package, and when no activity handles that link it
 * opens the same store page over the web.
 */
package marketing.apps.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.smartapps.lib.models.Application;

import java.util.List;

import selfie.camera.photo.effects.smart.collage.R;

/**
 * The maker's apps, icon and name; a tap opens the app's store page.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {

    /**
     * Used as given, not copied, and must not be null because getItemCount calls size on it.
     */
    List<Application> applications;
    Activity activity;

    public MoreAppsAdapter(Activity _act, List<Application> _list)
    {
        applications = _list;
        activity = _act;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false lets the row take its layout params from the RecyclerView,
        // which adds the view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.custom_tab_icon, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final Application application = applications.get(position);
        holder.name.setText(application.getName());
        // Glide loads in the background and is tied to the activity's lifecycle; binding a
        // recycled holder replaces the earlier request for that image view.
        Glide.with(activity).load(application.getIcon()).into(holder.icon);
        // A new listener on every bind captures this row's application, so a recycled row opens
        // the right app.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + application.getPackageName())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    /**
     * Caches the two view lookups, so binding does not search the row's views again.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public AppViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.imageView);
            name = (TextView) view.findViewById(R.id.textView);
        }
    }
}
