/*
 * Lets the user pick exactly the number of photos a collage theme needs, either from device albums
 * read through MediaStore or from new camera captures, then hands the theme extras and the chosen
 * paths to ThemeEditActivity. onCreate wires the views in a fixed order, then showDefaultAlbum
 * fills the album drop-down and the image grid, and onResume rebuilds both each time the screen
 * returns. Grid taps, camera results and delete taps in the selected strip all change the shared
 * selectedPaths list and the selectedCount counter together, and the count text they keep in step
 * also gates further taps. The album list and the grid read the albums and images fields, whose
 * contents loadAlbums and loadImages replace in place.
 */
package selfie.camera.photo.effects.smart.collage.theme;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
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
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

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
import selfie.camera.photo.effects.smart.collage.util.PrefsHelper;

public class ImageSelectionActivity extends AppCompatActivity {
    Button nextButton;
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView dropDownIcon;
    ImageView noImageView;
    GridView imageGrid;
    ListView albumListView;
    LinearLayout albumListLayout;
    RecyclerView selectedImagesView;
    TextView selectedCountText;
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    /**
     * Content URI from FileProvider, handed to the camera app as EXTRA_OUTPUT so the camera writes
     * the capture into the file behind it.
     */
    Uri photoUri;
    /**
     * Absolute path of the latest capture file with a "file:" prefix, so
     * Uri.parse(photoPath).getPath() gives the plain path back; onSaveInstanceState keeps it
     * across recreation.
     */
    String photoPath;
    /**
     * Column order matters: index 0 is read as the bucket id, index 1 as the album display name
     * and index 2 as the file path, and both loaders look columns up through these indexes.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

    SelectedImageAdapter selectedAdapter;
    AlbumAdapter albumAdapter;
    ImageGridAdapter gridAdapter;

    Activity activity = this;
    int selectedCount = 0; //showing on screen
    ArrayList<Album> albums = new ArrayList<>();
    ArrayList<Image> images = new ArrayList<>();
    /**
     * Paths chosen so far, in selection order. SelectedImageAdapter is given this same list, so a
     * delete there removes the entry here too, and every add or remove also changes selectedCount
     * and the count text.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Exact number of images the theme needs, parsed from the imgIdKey extra in bindViews; Next
     * only proceeds when selectedCount equals it.
     */
    int maxCount;
    String themeCountExtra;
    String themeName;
    String themeFolder;
    int themeId;
    /**
     * Name of the album whose images fill the grid; onResume reloads this album when more than one
     * album exists.
     */
    String selectedAlbumName;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Must run after setupToolbar and bindViews, because every listener below uses view fields
     * that those methods set.
     */
    private void setListeners() {
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the toolbar toggles the album panel; the icon shows drop-up while the
                // panel is hidden and drop-down while it is open.
                if (albumListLayout.getVisibility() == View.VISIBLE) {
                    dropDownIcon.setImageResource(R.drawable.ic_drop_up);
                    albumListLayout.startAnimation(slideDownAnimation);
                    albumListLayout.setVisibility(View.INVISIBLE);
                } else {
                    dropDownIcon.setImageResource(R.drawable.ic_drop_down);
                    albumListLayout.startAnimation(slideUpAnimation);
                    albumListLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking an album closes the panel and replaces the grid contents with that
                // album's images; selectedPaths is untouched, so images chosen from other albums
                // stay selected.
                dropDownIcon.setImageResource(R.drawable.ic_drop_up);
                albumListLayout.startAnimation(slideDownAnimation);
                albumListLayout.setVisibility(View.INVISIBLE);
                selectedAlbumName = albums.get(position).getName();
                toolbarTitle.setText(albums.get(position).getName());
                loadImages(albums.get(position).getName());
            }
        });
        // This view is visible only when no album was found. It starts a capture under request
        // code 258, whose result only triggers a rescan and reload, not a selection.
        noImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app handles image capture, and in that case
                // the tap does nothing.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File file = null;
                    try {
                        file = createImageFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // If the capture file could not be created, the exception is printed and the
                    // camera is not started.
                    if (file != null) {
                        // The authority string must match a FileProvider configured for the app,
                        // or getUriForFile throws IllegalArgumentException.
                        photoUri = FileProvider.getUriForFile(activity, "selfie.camera.photo.effects.smart.collage.provider", file);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(takePictureIntent, 258);
                    }
                }
            }
        });
        // A grid tap either starts a capture or adds a photo, never both.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The limit is read from the count text, not from the list. With maxCount 3, the
                // text "3/3" blocks every tap, including taps on the camera cell.
                if (selectedCountText.getText().equals(maxCount + "/" + maxCount)) {
                    Toast.makeText(activity, "Can't select more than " + maxCount + " image(s)", Toast.LENGTH_SHORT).show();
                } else {
                    // Position 0 is the camera cell that loadImages inserts ahead of the photos.
                    // It starts a capture under request code 257, and the count only grows when
                    // onActivityResult receives the photo.
                    if (position == 0) {

                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            File file = null;
                            try {
                                file = createImageFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (file != null) {
                                photoUri = FileProvider.getUriForFile(activity, "selfie.camera.photo.effects.smart.collage.provider", file);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(takePictureIntent, 257);
                            }
                        }
                    } else {
                        // Other positions index straight into images, so position 2 adds the path
                        // of the second newest photo in the album.
                        selectedCount++;
                        selectedCountText.setText(selectedCount + "/" + maxCount);
                        selectedPaths.add(images.get(position).path);
                    }
                    // The strip's adapter is created when the first path arrives and is only
                    // notified afterwards; a tap on the camera cell adds nothing here, so it skips
                    // the notify.
                    if (selectedPaths.size() == 1) {
                        selectedAdapter = new SelectedImageAdapter(activity, selectedPaths);
                        selectedImagesView.setAdapter(selectedAdapter);
                    } else if (position != 0) {
                        selectedAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Proceeds only when exactly maxCount images are chosen. The "0/max" check also
                // stops a theme whose count is zero, since "0/0" matches.
                String count = "0/" + maxCount;
                if (selectedCountText.getText().equals(count) || maxCount != selectedCount) {
                    Toast.makeText(activity, "Please select image(s)", Toast.LENGTH_SHORT).show();
                } else {
                    // Theme extras are passed on unchanged, while the paths travel through
                    // PrefsHelper under "selectedImgList" instead of the intent; finish removes
                    // this screen from the back stack.
                    Intent editIntent = new Intent(activity, ThemeEditActivity.class);
                    editIntent.putExtra(AppUtils.imgIdKey, themeCountExtra);
                    editIntent.putExtra(AppUtils.imgSourceKey, themeName);
                    editIntent.putExtra(AppUtils.currentGridKey, themeId);
                    editIntent.putExtra(AppUtils.defaultValue, themeFolder);
                    PrefsHelper.saveStringList(activity, selectedPaths, "selectedImgList");
                    startActivity(editIntent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    finish();
                }
            }
        });
    }

    /**
     * Reads the theme extras and finds the views. It must run after setContentView and before
     * showDefaultAlbum, which uses noImageView, imageGrid and albumListView.
     */
    private void bindViews() {
        nextButton = (Button) findViewById(R.id.btnNext);
        // The image count arrives as a string extra, and Integer.valueOf throws
        // NumberFormatException if it is not numeric; the same string is kept as themeCountExtra
        // and forwarded on Next.
        maxCount = Integer.valueOf(getIntent().getExtras().getString(AppUtils.imgIdKey));
        themeCountExtra = getIntent().getExtras().getString(AppUtils.imgIdKey);
        themeName = getIntent().getExtras().getString(AppUtils.imgSourceKey);
        themeFolder = getIntent().getExtras().getString(AppUtils.defaultValue);
        themeId = getIntent().getExtras().getInt(AppUtils.currentGridKey);
        noImageView = (ImageView) findViewById(R.id.imgNoImage);
        imageGrid = (GridView) findViewById(R.id.gridViewImages);
        albumListView = (ListView) findViewById(R.id.listViewAlbumName);
        albumListLayout = (LinearLayout) findViewById(R.id.llListView);
        selectedImagesView = (RecyclerView) findViewById(R.id.rvSelectedImage);
        // Horizontal strip that shows the chosen images in selection order.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedImagesView.setLayoutManager(layoutManager1);
        selectedCountText = (TextView) findViewById(R.id.txtSelectedImgCount);
        // Starts as "0/max", the text that the grid's limit check and the Next check compare
        // against.
        selectedCountText.setText(selectedCount + "/" + maxCount);

        // The same two animations serve every open and close of the album panel: toolbar taps,
        // album picks and Back.
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The stock title is blanked so only txtToolbarTitle is visible; that view later shows the
        // album name.
        getSupportActionBar().setTitle("");
        toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("Select Image");
        LinearLayout linear = (LinearLayout) toolbar.findViewById(R.id.llAlbumName);
        dropDownIcon = (ImageView) toolbar.findViewById(R.id.imgDropDown);
    }

    private File createImageFile() throws IOException {
        // The name follows the pattern IMG_yyyyMMdd_HHmmss.jpg under the Camera folder of
        // AppUtils.dcimDir; only the path is built here, and the camera app writes the file
        // itself.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(new File(AppUtils.dcimDir, "Camera"), "IMG_" + timeStamp + ".jpg");
        // The "file:" prefix lets Uri.parse(photoPath).getPath() turn "file:/d/IMG_x.jpg" back
        // into "/d/IMG_x.jpg".
        photoPath = "file:" + file.getAbsolutePath();
        return file;
    }

    private void loadAlbums() {

        // When the query returns no cursor, a non-cancelable dialog is shown instead, and its Ok
        // button finishes the activity.
        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED);
        if (cursor == null) {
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
        } else {
            final ArrayList<Album> tempAlbums = new ArrayList<Album>(cursor.getCount());
            final HashSet<String> albumNames = new HashSet<String>();
            // Rows are sorted by DATE_ADDED ascending, so walking from the last row visits the
            // newest image first. The first row seen for each album name therefore supplies the
            // album cover.
            if (cursor.moveToLast()) {
                do {
                    // An interrupted thread stops the scan before albums is changed, so the
                    // previous album list stays in place.
                    if (Thread.interrupted()) {
                        return;
                    }
                    final String albumName = cursor.getString(cursor.getColumnIndex(projection[1]));
                    final String albumCover = cursor.getString(cursor.getColumnIndex(projection[2]));
                    // An album is listed only if its cover file still exists and its display name
                    // is not null. albumNames keeps one entry per name, as albums are counted and
                    // loaded by name.
                    if (!albumNames.contains(albumName) && new File(albumCover).exists() && albumName != null) {
                        // The count is queried by display name, so buckets that share a name are
                        // one album with the combined count. It is stored as a string.
                        final Cursor countCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName}, MediaStore.Images.Media.DATE_ADDED);
                        tempAlbums.add(new Album(albumName, albumCover, countCursor.getCount() + ""));
                        albumNames.add(albumName);
                        countCursor.close();
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            // albums is cleared and refilled rather than replaced, because AlbumAdapter holds this
            // same list.
            albums.clear();
            albums.addAll(tempAlbums);
            // With no album, the empty-state image is shown, and tapping it opens the camera.
            if (albums.size() == 0) {
                noImageView.setVisibility(View.VISIBLE);
            } else {
                noImageView.setVisibility(View.GONE);
            }
            // Albums are ordered by name ignoring case, so "beach" comes before "Camera"; the
            // newest-first order from the scan is not kept.
            Collections.sort(albums, new Comparator<Album>() {
                @Override
                public int compare(Album lhs, Album rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
        }
    }

    /**
     * Fills images with the photos of the album named folder, newest first, and puts a camera cell
     * at index 0 before handing the list to a new grid adapter.
     */
    private void loadImages(String folder) {
        // Ids of currently listed images that are marked selected and still exist on disk, so an
        // image with the same id keeps its isSelected flag after the reload.
        final HashSet<Long> existingImageIdSet = new HashSet<Long>();
        if (images != null) {
            for (int i = 0, l = images.size(); i < l; i++) {
                final Image image = images.get(i);
                final File file = new File(image.path);
                if (file.exists() && image.isSelected) {
                    existingImageIdSet.add(image.id);
                }
            }
        }

        // Matched by display name, the same key loadAlbums counted with, so every bucket sharing
        // the name contributes its images.
        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{folder}, MediaStore.Images.Media.DATE_ADDED);
        final ArrayList<Image> tempImages = new ArrayList<Image>(cursor.getCount());
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                final long imageId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                final String imageName = cursor.getString(cursor.getColumnIndex(projection[1]));
                final String imagePath = cursor.getString(cursor.getColumnIndex(projection[2]));
                final boolean isSelected = existingImageIdSet.contains(imageId);
                final File file = new File(imagePath);
                // Rows whose file no longer exists on disk are skipped.
                if (file.exists()) {
                    tempImages.add(new Image(imageId, imageName, imagePath, isSelected));
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        if (images == null) {
            images = new ArrayList<Image>();
        }

        images.clear();
        images.addAll(tempImages);

        // When the album has no photos on disk, no camera cell is added and no new adapter is set.
        if (images.size() > 0) {
            // The camera cell copies the first photo's id and name but uses the drawable name
            // "icon_take_picture" as its path, which ImageGridAdapter resolves at position 0. For
            // example, 3 photos become 4 entries, with the photos at indexes 1 to 3.
            images.add(0, new Image(images.get(0).id, images.get(0).name, "icon_take_picture", false));
            gridAdapter = null;
            gridAdapter = new ImageGridAdapter(activity, images);
            imageGrid.setAdapter(gridAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture is handled; a cancelled camera leaves the selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 257 comes from the grid's camera cell: the captured file is added to the
                // selection just as a grid tap would add a photo, growing both the count and the
                // strip.
                case 257:
                    File file = new File(Uri.parse(photoPath).getPath());
                    selectedCount++;
                    selectedCountText.setText(selectedCount + "/" + maxCount);
                    selectedPaths.add(file.getAbsolutePath());
                    if (selectedPaths.size() == 1) {
                        selectedAdapter = new SelectedImageAdapter(activity, selectedPaths);
                        selectedImagesView.setAdapter(selectedAdapter);
                    } else {
                        selectedAdapter.notifyDataSetChanged();
                    }
                    MediaScannerConnection.scanFile(activity, new String[]{Uri.parse(photoPath).getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                    break;
                // Code 258 comes from the empty-state image: nothing is selected, and only the
                // rescan and reload below run.
                case 258:
                    break;
                default:
                    // Unknown request codes return before any rescan.
                    return;
            }
            // Registers the new file with MediaStore; the albums are loaded again once it is listed.
            MediaScannerConnection.scanFile(activity, new String[]{Uri.parse(photoPath).getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // The scanner callback may not arrive on the main thread, so the reload, which
                    // touches views, is posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDefaultAlbum();
                        }
                    });
                }
            });
            // Reloads albums and the current album's images straight away, before the scan
            // finishes; showDefaultAlbum then reselects the Camera album or the first one.
            onResume();
            showDefaultAlbum();
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open album panel, and only leaves the screen when the panel is
        // already hidden.
        if (albumListLayout.getVisibility() == View.VISIBLE) {
            dropDownIcon.setImageResource(R.drawable.ic_drop_up);
            albumListLayout.startAnimation(slideDownAnimation);
            albumListLayout.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rows of the album drop-down: each row shows an album's newest image as its cover, the album
     * name and its image count in parentheses, such as "(12)".
     */
    public class AlbumAdapter extends BaseAdapter {
        ArrayList<Album> albums;
        Context context;

        public AlbumAdapter(Context context, ArrayList<Album> albums) {
            this.albums = albums;
            this.context = context;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the Album; the click listener reads albums by
            // position instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row and holder are inflated on every call, and the passed-in view is not used.
            View row = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, viewGroup, false);
            AlbumViewHolder viewHolder = new AlbumViewHolder();
            viewHolder.coverView = (ImageView) row.findViewById(R.id.album_img);
            viewHolder.nameView = (TextView) row.findViewById(R.id.album_name);
            viewHolder.countView = (TextView) row.findViewById(R.id.album_total);
            viewHolder.nameView.setText(albums.get(i).getName());
            ((RequestBuilder) Glide.with(context).load(albums.get(i).getCover()).placeholder(R.drawable.placeholder)).into(viewHolder.coverView);
            viewHolder.countView.setText("(" + albums.get(i).getCount() + ")");
            return row;
        }

        public class AlbumViewHolder {
            ImageView coverView;
            TextView nameView;
            TextView countView;
        }
    }

    /**
     * Grid cells: position 0 is the camera cell, and every other position shows the image file at
     * its path.
     */
    public class ImageGridAdapter extends BaseAdapter {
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
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View row = LayoutInflater.from(context).inflate(R.layout.adapter_grid_image, parent, false);
            ImageViewHolder viewHolder = new ImageViewHolder();
            viewHolder.imageView = (ImageView) row.findViewById(R.id.imageView);
            // At position 0 the path is a drawable name, which getIdentifier maps to a resource id
            // that Glide can load.
            if (i == 0) {
                ((RequestBuilder) Glide.with(context).load(Integer.valueOf(getResources().getIdentifier(images.get(i).path, "drawable", getPackageName()))).placeholder(R.drawable.placeholder)).into(viewHolder.imageView);
            } else {
                ((RequestBuilder) Glide.with(context).load(images.get(i).path).placeholder(R.drawable.placeholder)).into(viewHolder.imageView);
            }
            return row;
        }

        public class ImageViewHolder {
            ImageView imageView;
        }
    }

    /**
     * Horizontal strip of chosen images, each with a delete control that removes its path from the
     * shared selectedPaths list.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageViewHolder> {
        ArrayList<String> paths;
        Context context;

        public SelectedImageAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public void onBindViewHolder(SelectedImageViewHolder holder, final int position) {
            ((RequestBuilder) Glide.with(context).load(paths.get(position)).placeholder(R.drawable.placeholder)).into(holder.imageView);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paths != null) {
                        if (paths.size() > 0) {
                            // position is the value captured when this row was bound, so removal
                            // relies on the rebind below to keep positions current.
                            paths.remove(position);
                            notifyItemRemoved(position);
                            // Rebinding from position to the end gives the rows after the removed
                            // one new listeners with their shifted positions; for example, after
                            // deleting index 1 of 4, the old index 2 rebinds as 1.
                            notifyItemRangeChanged(position, getItemCount());
                            // The counter and its text drop together with the list, so the grid
                            // limit check and the Next check stay in step.
                            selectedCount--;
                            selectedCountText.setText(selectedCount + "/" + maxCount);
                        }
                    }
                }
            });
        }

        @Override
        public SelectedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_selected_image, parent, false);
            return new SelectedImageViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (paths != null) {
                return paths.size();
            } else {
                return 0;
            }
        }

        public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout deleteView;

            public SelectedImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                deleteView = (RelativeLayout) itemView.findViewById(R.id.delete_img);
            }
        }
    }

    /**
     * The banner container is only made visible once an ad has loaded.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner takes its width in dp: 1080 px at density 2.625 gives 411 dp after
        // truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Reloads albums and opens the album named exactly "Camera" or "camera", otherwise the first
     * album in name order; with no albums, the grid and the title are left as they were.
     */
    private void showDefaultAlbum() {
        loadAlbums();
        int position = 0;
        if (albums.size() > 0) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).getName().equals("Camera") || albums.get(i).getName().equals("camera")) {
                    position = i;
                    break;
                }
            }
            selectedAlbumName = albums.get(position).getName();
            // A new AlbumAdapter is set on each call, so the drop-down shows the reloaded list.
            albumAdapter = new AlbumAdapter(activity, albums);
            albumListView.setAdapter(albumAdapter);
            toolbarTitle.setText(albums.get(position).getName());
            loadImages(albums.get(position).getName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        // Restores the pending capture path, so a camera result arriving after recreation can
        // still find its file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        // Order matters: setupToolbar and bindViews create the view fields that showDefaultAlbum
        // and setListeners use.
        setupToolbar();
        bindViews();
        showDefaultAlbum();
        setListeners();
        // MobileAds is initialized with an empty callback, and the banner below is built in code,
        // given its unit id, added to the container and then requested.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_main_screen_banner));
        adContainer.addView(adView);
        loadAd();

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture's file is needed again when the camera app's result returns to a new instance.
        outState.putString("photoPath", photoPath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like Back, so it also closes an open album panel first.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including the direct call from onActivityResult, and
        // each run reloads albums and rebuilds the drop-down adapter.
        loadAlbums();
        albumAdapter = null;
        albumAdapter = new AlbumAdapter(activity, albums);
        albumListView.setAdapter(albumAdapter);
        // A single album is always opened. With several albums, the one named by selectedAlbumName
        // is reloaded, so photos added in the meantime appear.
        if (albums.size() == 1) {
            selectedAlbumName = albums.get(0).getName();
            loadImages(selectedAlbumName);
        } else if (albums.size() > 0) {
            loadImages(selectedAlbumName);
        }
        super.onResume();
    }
}
