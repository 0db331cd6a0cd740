/*
 * Lets the user crop the bitmap held in the static EditorActivity.cropBitmap, then writes the
 * cropped bitmap back to that same field and closes with RESULT_OK. onCreate runs setupToolbar,
 * initCropViews and loadCrops in that order. loadCrops must come after initCropViews because it
 * attaches the adapter to recyclerView, which initCropViews looks up. Tapping an entry in the
 * horizontal ratio list records its position in selectedIndex, repaints the list, and then locks
 * or frees the crop overlay's aspect ratio. The Crop button starts an asynchronous crop, and its
 * outcome arrives in onCropImageComplete.
 */
package selfie.camera.photo.effects.smart.collage.editor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Crop;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;

public class CropImageActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    Activity activity = this;
    CropImageView cropView;
    Button cropButton;
    TextView toolbarTitle;

    RecyclerView recyclerView;
    CropAdapter adapter;
    LinearLayoutManager layoutManager;
    ArrayList<Crop> crops = new ArrayList<>();
    /**
     * These hold color resource ids, not colors, and are resolved with ContextCompat.getColor each
     * time a row is bound.
     */
    int normalColor = R.color.Button_Normal_Color;
    int selectedColor = R.color.Button_Selected_Color;
    /**
     * Holds the chosen list position as a string, which onBindViewHolder parses back to an int.
     * Starting at "0" highlights the first entry, which matches the free ratio that initCropViews
     * sets.
     */
    String selectedIndex = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        setupToolbar();
        initCropViews();
        loadCrops();
    }

    private void initCropViews() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView_crop);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        cropButton = (Button) findViewById(R.id.btnCrop);
        cropView = (CropImageView)findViewById(R.id.cropImageView);
        // A free ratio at start agrees with entry 0 being highlighted by default.
        cropView.setFixedAspectRatio(false);
        cropView.setShowCropOverlay(true);
        cropView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropView.setOnSetImageUriCompleteListener(CropImageActivity.this);
        cropView.setOnCropImageCompleteListener(CropImageActivity.this);
        cropView.setImageBitmap(EditorActivity.cropBitmap);

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop runs off the main thread, and its result comes back through the
                // listener registered above.
                cropView.getCroppedImageAsync();
            }
        });
    }

    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so these
        // calls act on it.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_btn_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Crop Image");
    }

    /**
     * This is an inner class, not a static one, so rows can read and write the activity's
     * selectedIndex, cropView and color ids directly.
     */
    public class CropAdapter extends RecyclerView.Adapter<CropAdapter.CropViewHolder>
    {
        ArrayList<Crop> crops;
        Context context;

        public CropAdapter(Context context, ArrayList<Crop> crops)
        {
            this.crops = crops;
            this.context = context;
        }

        @Override
        public CropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_crop, parent, false);
            return new CropAdapter.CropViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(CropAdapter.CropViewHolder holder, final int position) {
            // Tints a row only when its position equals the parsed selectedIndex. For example,
            // with selectedIndex "2", row 2 gets selectedColor on both icon and label, and every
            // other row gets normalColor.
            if(selectedIndex.equals("") || position != Integer.parseInt(selectedIndex))
            {
                holder.image.setColorFilter(ContextCompat.getColor(getApplicationContext(), normalColor));
                holder.text.setTextColor(ContextCompat.getColor(getApplicationContext(), normalColor));
            }
            else
            {
                holder.image.setColorFilter(ContextCompat.getColor(getApplicationContext(), selectedColor));
                holder.text.setTextColor(ContextCompat.getColor(getApplicationContext(), selectedColor));
            }

            holder.image.setImageResource(crops.get(position).getImage());
            holder.text.setText(crops.get(position).getText());
            holder.border.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time. notifyDataSetChanged rebinds every
                    // row, so the old highlight is cleared and the new one is drawn.
                    selectedIndex = String.valueOf(position);
                    notifyDataSetChanged();
                    // Entry 0 means a free-form crop. Any other entry locks the overlay to its
                    // left:right pair, so a Crop with left 16 and right 9 gives a 16:9 box. The
                    // ratio is fixed before the values are set.
                    if(position == 0)
                    {
                        cropView.setFixedAspectRatio(false);
                    }
                    else
                    {
                        cropView.setFixedAspectRatio(true);
                        cropView.setAspectRatio(CropAdapter.this.crops.get(position).getLeft(), CropAdapter.this.crops.get(position).getRight());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return crops.size();
        }

        public class CropViewHolder extends RecyclerView.ViewHolder
        {
            ImageView image;
            TextView text;
            LinearLayout border;
            public CropViewHolder(View itemView) {
                super(itemView);

                image = (ImageView)itemView.findViewById(R.id.cropImage);
                text = (TextView)itemView.findViewById(R.id.cropText);
                border = (LinearLayout)itemView.findViewById(R.id.border);
            }
        }
    }

    private void loadCrops()
    {
        // This empties the list the field pointed to before the field is reassigned. The adapter
        // then gets the new list from getCropRatios, so the adapter and the activity share one
        // list.
        crops.clear();
        crops = CollageUtils.getCropRatios();
        adapter = new CropAdapter(getApplicationContext(), crops);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception e) {
        // The dialog cannot be dismissed by tapping outside it or pressing back, so the only way
        // out is Ok, which closes the activity.
        if(e != null)
        {
            // show error alert
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage(getResources().getString(R.string.sdcard_error));
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.setCancelable(false);
            alert.show();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Only when result.getError() is null is the bitmap stored and the screen closed. Otherwise
        // a toast shows and the user can crop again.
        if (result.getError() == null) {
            // An oval crop passes through toOvalBitmap first. initCropViews sets RECTANGLE, and
            // nothing in this class changes it.
            EditorActivity.cropBitmap = cropView.getCropShape() == CropImageView.CropShape.OVAL ? CropImage.toOvalBitmap(result.getBitmap()) : result.getBitmap();
            // RESULT_OK tells the calling screen that the static bitmap now holds the cropped
            // image.
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(activity, "Image crop failed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller receives Android's default RESULT_CANCELED,
        // and cropBitmap is left unchanged.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow takes the same path as the back key. Other items return false
            // so that normal menu handling can go on.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return false;
        }
        return true;
    }
}
