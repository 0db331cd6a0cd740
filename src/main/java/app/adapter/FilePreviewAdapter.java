/*
 * Shows image files from a list of paths as thumbnails, reusing the swatch item layout, with a
 * border on the selected position. The selection is stored as the index in text form and is set
 * through setSelectedPosition, which redraws all items.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;

public class FilePreviewAdapter extends BaseAdapter {

    private Activity activity;
    ArrayList<String> filePaths;
    /**
     * Empty until a selection is made, so no border appears at first.
     */
    String selectedPosition = "";

    public FilePreviewAdapter(Activity _act, ArrayList<String> _paths)
    {
        activity = _act;
        filePaths = _paths;
    }

    public void setSelectedPosition(int _position)
    {
        selectedPosition = String.valueOf(_position);
        // Redraws every item so only the newly chosen one keeps its border.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return filePaths.size();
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
        // A view is inflated anew on each call, so every display decodes its file again.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_text_color,null,false);
        FilePreviewHolder holder = new FilePreviewHolder();
        holder.image = (ImageView) itemView.findViewById(R.id.imageView);
        holder.border = (ImageView) itemView.findViewById(R.id.border);

        if(!selectedPosition.equals("") && selectedPosition.equals(String.valueOf(position))) {
            holder.border.setVisibility(View.VISIBLE);
        }else{
            holder.border.setVisibility(View.GONE);
        }

        // The file is decoded at full size. If it cannot be decoded, the result is null and the
        // image shows nothing.
        Bitmap bitmap1 = BitmapFactory.decodeFile(filePaths.get(position));
        holder.image.setImageBitmap(bitmap1);

        return itemView;
    }

    public class FilePreviewHolder {
        ImageView image;
        ImageView border;
    }
}
