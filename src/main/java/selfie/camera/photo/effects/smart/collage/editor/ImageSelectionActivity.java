/*
 * Lets the user pick photos for editing, either from the device's media store grouped into albums
 * by folder display name, or by taking a new one with the camera. onCreate builds the toolbar and
 * views, then loadInitialData runs loadAlbums followed by loadImages, and finally the click
 * listeners are attached; onResume reloads the same data again. Grid taps and camera results
 * append paths to the shared selectedPaths list and bump selectedCount, and the delete button in
 * the selected strip reverses both. Next either hands the first path back to the calling screen or
 * opens EditorActivity, possibly after an interstitial ad.
 */
package selfie.camera.photo.effects.smart.collage.editor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Album;
import selfie.camera.photo.effects.smart.collage.model.Image;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;

public class ImageSelectionActivity extends AppCompatActivity {

    ListView albumList;
    GridView imageGrid;
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView noImageView, dropDownIcon;
    RecyclerView selectedImagesView;
    LinearLayout albumListLayout;
    Button nextButton;
    TextView selectedCountText;
    /**
     * Every cursor read below uses these positions: index 0 is BUCKET_ID, 1 is
     * BUCKET_DISPLAY_NAME, 2 is the file path in DATA.
     */
    private final String[] mediaProjection = new String[]{MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA};
    Animation slideUpAnimation, slideDownAnimation;
    Activity activity = ImageSelectionActivity.this;
    /**
     * maxImages comes from the "noOfImage" extra. selectedCount is raised on each add and lowered
     * on each delete, and it drives the "count/max" label that the grid and Next button check.
     */
    int selectedCount = 0, maxImages;
    /**
     * Holds "file:" plus the absolute path of the pending camera capture, so
     * Uri.parse(...).getPath() recovers the plain path in onActivityResult.
     */
    String selectedAlbumName, currentPhotoUri;
    Uri captureUri;
    ArrayList<Album> albums = new ArrayList<>();
    /**
     * After loadImages finds photos, index 0 holds a camera tile whose path is a drawable name, so
     * grid position i maps straight to images.get(i).
     */
    ArrayList<Image> images = new ArrayList<>();
    /**
     * The same list object is passed to SelectedImageAdapter, so removals made there are seen here
     * and by openNext.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    SelectedImageAdapter selectedImagesAdapter;
    AlbumListAdapter albumAdapter;
    ImageGridAdapter imageGridAdapter;

    /**
     * Read from intent extras in initViews. The last two are only forwarded to EditorActivity.
     */
    boolean secondarySelection, stickerClick, filterClick;

    private AdView adView;
    private FrameLayout adContainer;
    private InterstitialAd interstitialAd;
    SpotsDialog progressDialog;

    /**
     * Restores the pending capture path before anything else, so a camera result can still be
     * resolved after the activity was recreated. initToolbar and initViews must run before
     * loadInitialData, because loading writes into the toolbar title, album list and empty-state
     * view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        if (savedInstanceState != null) {
            currentPhotoUri = savedInstanceState.getString("currentPhotoUri");
        }
        initToolbar();
        initViews();
        loadInitialData();
        setListeners();

        // The interstitial and its progress dialog are set up only when the caller did not flag
        // that ads were already shown. showInterstitialAd relies on the dialog existing whenever
        // an ad has loaded.
        if (!getIntent().getBooleanExtra(AppUtils.isDisplayedAdsKey, false)) {
            progressDialog = new SpotsDialog(ImageSelectionActivity.this, "Showing Ads...", R.style.Custom);
            loadInterstitialAd();
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The banner is created in code, added to the container, and only becomes visible once an
        // ad loads (see loadBannerAd).
        adContainer = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_main_screen_banner));
        adContainer.addView(adView);
        loadBannerAd();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture's file is needed again when the camera app's result returns to a new instance.
        outState.putString("currentPhotoUri", currentPhotoUri);
    }

    /**
     * Wires the toolbar, album list, empty-state view, image grid and Next button. It must run
     * after initViews, since every listener dereferences those views.
     */
    private void setListeners() {
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the album drop-down. The icon shows ic_drop_up while the list is hidden
                // and ic_drop_down while it is open, matching onBackPressed and the album click
                // handler.
                if (albumListLayout.getVisibility() == View.VISIBLE) {
                    dropDownIcon.setImageResource(R.drawable.ic_drop_up);
                    albumListLayout.startAnimation(slideUpAnimation);
                    albumListLayout.setVisibility(View.INVISIBLE);
                } else {
                    dropDownIcon.setImageResource(R.drawable.ic_drop_down);
                    albumListLayout.startAnimation(slideDownAnimation);
                    albumListLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // album list item click listener
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dropDownIcon.setImageResource(R.drawable.ic_drop_up);
                albumListLayout.startAnimation(slideUpAnimation);
                albumListLayout.setVisibility(View.INVISIBLE);
                // Remembering the chosen name lets onResume reload this same album rather than the
                // default one.
                selectedAlbumName = albums.get(i).getName();
                toolbarTitle.setText(albums.get(i).getName());
                loadImages(albums.get(i).getName());
            }
        });

        // no image view click listener
        noImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-state view launches the camera with request code 258. That result only
                // rescans and reloads; it does not add the photo to the selection.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // createImageFile also stores currentPhotoUri as a side effect. On
                        // IOException photoFile stays null and the camera is not launched.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The camera app receives a content URI from the FileProvider authority
                        // rather than a raw file path.
                        captureUri = FileProvider.getUriForFile(activity, "selfie.camera.photo.effects.smart.collage.provider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                        startActivityForResult(takePictureIntent, 258);
                    }
                }
            }
        });

        // images grid view click listener
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selection is blocked by comparing the label text with "max/max". For example,
                // with maxImages 2 the third tap sees "2/2" and shows the toast instead.
                if (!selectedCountText.getText().equals(maxImages + "/" + maxImages)) {
                    // Position 0 is the camera tile added by loadImages. Its request code 257
                    // makes onActivityResult add the captured photo to the selection.
                    if (i == 0) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Ensure that there's a camera activity to handle the intent
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            try {
                                photoFile = createImageFile();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                captureUri = FileProvider.getUriForFile(activity, "selfie.camera.photo.effects.smart.collage.provider", photoFile);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                                startActivityForResult(takePictureIntent, 257);
                            }
                        }

                    } else {
                        // Tracing maxImages 2: the first photo tap gives count 1, label "1/2" and
                        // selectedPaths size 1.
                        selectedCount++;
                        selectedCountText.setText(selectedCount + "/" + maxImages);
                        selectedPaths.add(images.get(i).path);
                    }
                    // The strip's adapter is created lazily when the first path arrives, and later
                    // adds only notify it. A camera tap (i == 0) adds nothing yet, so it skips the
                    // notify.
                    if (selectedPaths.size() == 1) {
                        selectedImagesAdapter = new SelectedImageAdapter(activity, selectedPaths);
                        selectedImagesView.setAdapter(selectedImagesAdapter);
                    } else if (i != 0) {
                        selectedImagesAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(activity, "Can't select more than " + maxImages + " image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // next button click listener
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Next button is enabled only while the label differs from "0/max", e.g. "0/3"
                // for a limit of 3.
                if (!selectedCountText.getText().equals("0/" + maxImages)) {
                    openNext(selectedPaths);
                } else {
                    Toast.makeText(activity, "Please select image", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Next with at least one photo selected; a picker of another screen overrides it.
     */
    protected void openNext(ArrayList<String> selectedPaths) {
        // For a secondary pick, only the first selected path is handed back, through the static
        // AppUtils.imagePath together with RESULT_OK.
        if (secondarySelection) {
            AppUtils.imagePath = selectedPaths.get(0);
            setResult(RESULT_OK);
            finish();
        } else {
            // With a loaded interstitial, this branch shows the ad. Otherwise EditorActivity opens
            // with the first path and the sticker and filter flags from initViews.
            if (interstitialAd != null){
                showInterstitialAd();
            } else {
                Intent intent = new Intent(activity, EditorActivity.class);
                intent.putExtra("selectedImg", selectedPaths.get(0));
                intent.putExtra("stickerclick", stickerClick);
                intent.putExtra("filterclick", filterClick);
                startActivity(intent);
            }
        }
    }

    /**
     * Reads the launch extras and binds the views. selectedCountText must be found before setting
     * the initial "0/max" label.
     */
    private void initViews() {
        nextButton = findViewById(R.id.btnNext);
        // The limit arrives as a string extra and is parsed with Integer.valueOf. A missing value
        // falls back to "1", giving a label of "0/1".
        maxImages = Integer.valueOf(getIntent().getExtras().getString("noOfImage", "1"));
        secondarySelection = getIntent().getExtras().getBoolean("secondarySelection", false);
        stickerClick = getIntent().getExtras().getBoolean("stickerclick", false);
        filterClick = getIntent().getExtras().getBoolean("filterclick", false);
        noImageView = findViewById(R.id.imgNoImage);
        imageGrid = findViewById(R.id.gridViewImages);
        albumList = findViewById(R.id.listViewAlbumName);
        albumListLayout = findViewById(R.id.llListView);
        selectedImagesView = findViewById(R.id.rvSelectedImage);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedImagesView.setLayoutManager(linearLayoutManager);

        selectedCountText = findViewById(R.id.txtSelectedImgCount);
        selectedCountText.setText(selectedCount + "/" + maxImages);
        // The slide_up resource goes into slideDownAnimation and slide_down into slideUpAnimation.
        // Every show and hide elsewhere uses these fields as named.
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    /**
     * Uses the custom toolbar as the action bar with an up arrow and an empty built-in title. The
     * visible title is the inner TextView, which later shows the album name.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("Select Image");
        LinearLayout albumToolbar = (LinearLayout) toolbar.findViewById(R.id.llAlbumName);
        dropDownIcon = (ImageView) toolbar.findViewById(R.id.imgDropDown);
    }

    /**
     * Only builds the target File object under the Camera folder of AppUtils.dcimDir. The name is
     * "IMG_" plus a yyyyMMdd_HHmmss timestamp and ".jpg", and no file is created on disk here.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File imageFile = new File(AppUtils.dcimDir, "Camera");
        imageFile = new File(imageFile, "IMG_" + timeStamp + ".jpg");
        // getting a file path
        currentPhotoUri = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }

    // adapter to show selected images
    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageHolder> {

        /**
         * This is the activity's own selectedPaths list, not a copy.
         */
        ArrayList<String> selectedPaths;
        Context context;

        public SelectedImageAdapter(Context context, ArrayList<String> selectedPaths) {
            this.selectedPaths = selectedPaths;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(SelectedImageHolder holder, final int position) {
            Glide.with(context).load(selectedPaths.get(position)).placeholder
                    (R.drawable.placeholder).into(holder.image);
            // Removes this item from the shared list and the strip, then lowers the count so the
            // "count/max" label and the selection gates stay in step.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPaths.remove(position);
                    notifyItemRemoved(position);
                    // The captured position is final per binding. Rebinding the items after a
                    // removal gives their delete listeners updated positions.
                    notifyItemRangeChanged(position, getItemCount());

                    selectedCount--;
                    selectedCountText.setText(selectedCount + "/" + maxImages);
                }
            });
        }

        @Override
        public SelectedImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_selected_image, parent, false);

            return new SelectedImageHolder(v);
        }

        @Override
        public int getItemCount() {
            // The null guard keeps the count at zero if the adapter is built without a list.
            return selectedPaths != null ? selectedPaths.size() : 0;
        }

        public class SelectedImageHolder extends RecyclerView.ViewHolder {

            ImageView image;
            RelativeLayout deleteButton;

            public SelectedImageHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.imageView);
                deleteButton = (RelativeLayout) itemView.findViewById(R.id.delete_img);
            }
        }
    }

    // adapter to show the images of the selected album
    public class ImageGridAdapter extends BaseAdapter {

        /**
         * Holds the same list as the activity's images field, so loadImages must replace the
         * adapter after refilling that list for the grid to redraw.
         */
        ArrayList<Image> images;
        Context context;

        public ImageGridAdapter(Context context, ArrayList<Image> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself. Click handling indexes the activity's images list
            // directly instead of using this value.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call, and the holder is used only inside this call.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_image, viewGroup, false);
            ImageGridHolder holder = new ImageGridHolder();
            holder.image = (ImageView) view.findViewById(R.id.imageView);

            // the first item holds a drawable name instead of a file path
            if (i == 0) {
                String uri = images.get(i).path;
                // Turns the tile's drawable name, e.g. "icon_take_picture", into a resource id
                // that Glide can load.
                int drawable = getResources().getIdentifier(uri, "drawable", getPackageName());
                Glide.with(context).load(drawable).placeholder(R.drawable.placeholder).into(holder.image);
            } else {
                Glide.with(context).load(images.get(i).path).placeholder(R.drawable.placeholder).into(holder.image);
            }
            return view;
        }

        public class ImageGridHolder {
            ImageView image;
        }
    }

    // adapter to load albums for albums list
    public class AlbumListAdapter extends BaseAdapter {

        /**
         * Shares the activity's albums list, which loadAlbums clears and refills in place.
         */
        ArrayList<Album> albums;
        Context context;

        public AlbumListAdapter(Context context, ArrayList<Album> albums) {
            this.albums = albums;
            this.context = context;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, viewGroup, false);
            AlbumListHolder holder = new AlbumListHolder();
            holder.coverImage = (ImageView) view.findViewById(R.id.album_img);
            holder.nameText = (TextView) view.findViewById(R.id.album_name);
            holder.countText = (TextView) view.findViewById(R.id.album_total);

            holder.nameText.setText(albums.get(i).getName());
            Glide.with(context).load(albums.get(i).getCover()).placeholder(R.drawable.placeholder).into(holder.coverImage);
            // The count is the string stored by loadAlbums and is shown in brackets, e.g. "(12)".
            holder.countText.setText("(" + albums.get(i).getCount() + ")");
            return view;
        }

        public class AlbumListHolder {
            ImageView coverImage;
            TextView nameText, countText;
        }
    }

    // it will be called when you launch any other activity to capture images
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures are ignored entirely.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257:
                    // Rebuilds the file path from currentPhotoUri, so it depends on the value
                    // restored in onCreate after recreation.
                    Uri uri = Uri.parse(currentPhotoUri);
                    File file = new File(uri.getPath());
                    // This is the same add path as a grid tap, including creating the strip
                    // adapter on the first selection. It does not check the limit, which the grid
                    // handler already enforced before launching the camera.
                    selectedCount++;
                    selectedCountText.setText(selectedCount + "/" + maxImages);
                    selectedPaths.add(file.getAbsolutePath());

                    if (selectedPaths.size() == 1) {
                        selectedImagesAdapter = new SelectedImageAdapter(activity, selectedPaths);
                        selectedImagesView.setAdapter(selectedImagesAdapter);
                    } else {
                        selectedImagesAdapter.notifyDataSetChanged();
                    }
                    MediaScannerConnection.scanFile(activity, new String[] { uri.getPath() }, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                // Requests a media scan of the new file. The callback reloads once the media store
                // knows the photo, while the immediate reload below can run before the scan has
                // finished.
                case 258:
                    uri = Uri.parse(currentPhotoUri);
                    MediaScannerConnection.scanFile(activity, new String[] { uri.getPath() }, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    // the media store lists the new photo once the scan is done
                                    runOnUiThread(new Runnable() {
                                        // onScanCompleted is delivered outside the UI thread, so
                                        // the reload that touches views is posted with
                                        // runOnUiThread.
                                        @Override
                                        public void run() {
                                            loadInitialData();
                                        }
                                    });
                                }
                            });
                    onResume();
                    loadInitialData();
            }
        }
    }

    /**
     * this method will load albums from all image folders into the album list; each album contains album name,
     * a cover image path and the total count of images in that folder.
     */
    private void loadAlbums() {

        // Reads every external image sorted by DATE_ADDED, so reading backwards visits the newest
        // first.
        Cursor albumCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaProjection,
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED);

        // A null cursor means the media store could not be queried. The dialog cannot be dismissed
        // except by Ok, which closes the screen, and albums keeps its previous contents.
        if (albumCursor == null) {
            // the media store could not be queried: show an error and close
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(getResources().getString(R.string.sdcard_error));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
            return;

        }
        // albumSet keeps a single album per display name.
        ArrayList<Album> albumsList = new ArrayList<>(albumCursor.getCount());
        HashSet<String> albumSet = new HashSet<>();
        Album album;
        File file;
        // The query is sorted by DATE_ADDED ascending and read from the last row backwards, so the
        // first existing file seen under each album name, which is its newest image, becomes the
        // cover.
        if (albumCursor.moveToLast()) {
            do {
                // If the thread is interrupted, the method returns before albums is touched, so
                // the previous list stays shown.
                if (Thread.interrupted()) {
                    return;
                }
                String albumName = albumCursor.getString(albumCursor.getColumnIndex(mediaProjection[1]));
                String albumCover = albumCursor.getString(albumCursor.getColumnIndex(mediaProjection[2]));


                // Albums are keyed by name, as their images are counted and loaded by name.
                if (!albumSet.contains(albumName)) {

                    // the first existing image found in a folder becomes the album cover
                    file = new File(albumCover);
                    // A row whose file is gone is skipped without marking the name as seen. An
                    // older row with an existing file can then become the cover.
                    if (!file.exists())
                        continue;
                    if (albumName == null) {
                        continue;
                    }
                    // A second query per album supplies the count. It counts media store rows,
                    // including rows whose file no longer exists, so it can exceed what loadImages
                    // later shows.
                    Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            mediaProjection, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName},
                            MediaStore.Images.ImageColumns.DATE_ADDED);

                    album = new Album(albumName, albumCover, "" + imageCursor.getCount());
                    albumsList.add(album);
                    albumSet.add(albumName);
                    imageCursor.close();
                }

            } while (albumCursor.moveToPrevious());
        }
        albumCursor.close();

        // The result replaces albums in place, so AlbumListAdapter instances holding this list see
        // the change. An empty result shows the camera prompt view instead.
        albums.clear();
        albums.addAll(albumsList);
        if (albums.size() == 0) {
            noImageView.setVisibility(View.VISIBLE);
        } else {
            noImageView.setVisibility(View.GONE);
        }

        // Sorts by name ignoring case. The default album chosen in loadInitialData is picked from
        // this sorted order.
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album album, Album album1) {
                return album.getName().compareToIgnoreCase(album1.getName());
            }
        });
    }

    /**
     * this method will load list of images from specific folder according to albums selected
     */
    private void loadImages(String albumName) {

        // Gathers the ids of currently listed images whose flag is set and whose file still
        // exists, so the new list can carry those flags over.
        HashSet<Long> albumImagesSet = new HashSet<>();
        Image album;
        File file;

        if (images != null) {
            int count = images.size();
            for (int j = 0; j < count; j++) {
                album = images.get(j);
                file = new File(album.path);
                if (file.exists() && album.isSelected) {
                    albumImagesSet.add(album.id);
                }
            }
        }

        // Fetches only this album's rows, oldest first by DATE_ADDED. The loop walks backwards so
        // the grid shows the newest first.
        Cursor albumCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mediaProjection, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName},
                MediaStore.Images.ImageColumns.DATE_ADDED);
        ArrayList<Image> albumImagesList = new ArrayList<>(albumCursor.getCount());
        if (albumCursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                // The id read here is the BUCKET_ID column, so every image from one album carries
                // the same id, and the carried-over flag matches by album rather than by photo.
                long albumId = albumCursor.getLong(albumCursor.getColumnIndex(mediaProjection[0]));
                String albumName1 = albumCursor.getString(albumCursor.getColumnIndex(mediaProjection[1]));
                String albumCover = albumCursor.getString(albumCursor.getColumnIndex(mediaProjection[2]));
                boolean isAlbumSelected = albumImagesSet.contains(albumId);
                File file1 = new File(albumCover);
                // Rows whose file is missing on disk are left out of the grid.
                if (file1.exists()) {
                    Image album1 = new Image(albumId, albumName1, albumCover, isAlbumSelected);
                    albumImagesList.add(album1);
                }
            } while (albumCursor.moveToPrevious());
        }
        albumCursor.close();

        // The list object is kept and refilled rather than replaced, because the grid adapter
        // holds a reference to it.
        if (images == null)
            images = new ArrayList<>();

        images.clear();
        images.addAll(albumImagesList);

        // When the album has no existing photos, the list is left empty and no camera tile or new
        // adapter is added, so the grid keeps its previous adapter.
        if (images.size() > 0) {
            // the first grid item opens the camera
            Image image = new Image(images.get(0).id, images.get(0).name, "icon_take_picture", false);

            // The camera tile copies the first photo's id and name and is never marked as
            // selected. Its path is a drawable name, which ImageGridAdapter resolves at position
            // 0.
            images.add(0, image);

            imageGridAdapter = null;
            imageGridAdapter = new ImageGridAdapter(activity, images);
            imageGrid.setAdapter(imageGridAdapter);
        }
    }

    /**
     * this method is used to load initial data to show on screen
     */
    private void loadInitialData() {
        // load all albums
        loadAlbums();
        // When nothing was found, the toolbar title and grid are left as they were. The
        // empty-state view set by loadAlbums is then the only change.
        if (albums.size() > 0) {
            int firstPosition = 0;
            for (int i = 0; i < albums.size(); i++) {
                // Prefers an album named exactly "Camera" or "camera", and otherwise uses the
                // first album in sorted order. For example, [Camera, Download, Screenshots] starts
                // at index 0, and [Download, Screenshots] also starts at index 0.
                if (albums.get(i).getName().equals("Camera") || albums.get(i).getName().equals("camera")) {
                    firstPosition = i;
                    break;
                }
            }
            // set the name to show as initial data on toolbar
            selectedAlbumName = albums.get(firstPosition).getName();
            // The album adapter is built here from the refreshed albums list.
            albumAdapter = new AlbumListAdapter(activity, albums);
            albumList.setAdapter(albumAdapter);
            toolbarTitle.setText(albums.get(firstPosition).getName());
            loadImages(albums.get(firstPosition).getName());

        }
    }

    /**
     * reloads the albums and the images of the selected album
     */
    @Override
    protected void onResume() {
        // Runs on every return to the screen, including right after onCreate, so newly added or
        // deleted photos appear.
        loadAlbums();
        albumAdapter = null;
        albumAdapter = new AlbumListAdapter(activity, albums);
        albumList.setAdapter(albumAdapter);
        // With a single album, that album is always selected. Otherwise the last chosen name is
        // reloaded, which may belong to an album that now has no rows.
        if (albums.size() == 1) {
            selectedAlbumName = albums.get(0).getName();
            loadImages(selectedAlbumName);
        } else if (albums.size() > 0) {
            loadImages(selectedAlbumName);
        }
        super.onResume();
    }

    /**
     * if album list is open it will be closed on back key press.
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open album drop-down. Only a second press leaves the screen.
        if (albumListLayout.getVisibility() == View.VISIBLE) {
            dropDownIcon.setImageResource(R.drawable.ic_drop_up);
            albumListLayout.startAnimation(slideUpAnimation);
            albumListLayout.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same back logic, so it also closes the drop-down
        // first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * Computes the anchored adaptive banner size for the current orientation.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the screen width from pixels to dp, e.g. 1080 px at density 2.625 gives 411 dp
        // after truncation.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        // The container becomes visible only after an ad has loaded, so a failed load leaves no
        // blank banner area.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(ViewGroup.VISIBLE);
            }
        });
    }

    /**
     * Stores the loaded ad in the interstitialAd field that openNext checks. Whenever that field
     * is reset to null, Next goes straight to the editor instead.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_main_screen_interstitial_ads), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                // A failed load leaves the field null, so openNext takes the editor branch.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                ImageSelectionActivity.this.interstitialAd = interstitialAd;
                ImageSelectionActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the ad after it is dismissed means it is shown at most once.
                        // Later Next presses go straight to the editor.
                        ImageSelectionActivity.this.interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        ImageSelectionActivity.this.interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * Shows the progress dialog for one second, then dismisses it and shows the ad. The dialog
     * exists here because the ad is only ever loaded in the branch of onCreate that creates it.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {

            progressDialog.show();
            // The Handler is created on the UI thread, so the delayed show also runs on the UI
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    AppUtils.dismissDialogWithCheck(progressDialog);
                    interstitialAd.show(ImageSelectionActivity.this.activity);
                }
            }, 1000);

        }
    }
}
