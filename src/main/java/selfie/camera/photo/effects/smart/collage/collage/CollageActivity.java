/*
 * Runs the collage editor screen. It turns the image paths from the intent into compressed bitmaps
 * and inflates a grid layout whose cells show them. The user can then swap cells by drag and drop,
 * filter, rotate or replace a cell, and change spacing, padding, corner radius, aspect ratio and
 * background. The user can also put picture and text stickers on top. The bitmaps, selectedImages,
 * rotations and cell view arrays are index-aligned, and every edit keeps them in step, while a
 * layout switch rebuilds the cells through inflateCollageLayout. Sticker archives and pattern
 * images are fetched by AsyncTasks into app storage, and saving snapshots the capture area, writes
 * it out and may pass through an interstitial ad before the final save screen.
 */
package selfie.camera.photo.effects.smart.collage.collage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.CollageAdapter;
import app.adapter.ColorAdapter;
import app.adapter.ControlAdapter;
import app.adapter.FilterAdapter;
import app.adapter.GradientAdapter;
import app.adapter.PatternAdapter;
import app.adapter.RatioAdapter;
import app.fragment.TextFragment;
import app.pager.PhotoPagerAdapter;

import com.app.mycollagelib.collage.PorterShapeImageView;
import com.app.mycollagelib.stickerview.DrawableSticker;
import com.app.mycollagelib.stickerview.Sticker;
import com.app.mycollagelib.stickerview.StickerView;
import com.app.mycollagelib.stickerview.TextSticker;
import com.app.mycollagelib.util.CustomViewPager;
import com.app.mycollagelib.util.FilePathKey;
import com.app.mycollagelib.util.RoundedCornerLayout;
import com.app.mycollagelib.widget.CustomTextView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.michael.easydialog.EasyDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import dmax.dialog.SpotsDialog;

import id.zelory.compressor.Compressor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import me.relex.circleindicator.CircleIndicator;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Collage;
import selfie.camera.photo.effects.smart.collage.model.Control;
import selfie.camera.photo.effects.smart.collage.model.Filter;
import selfie.camera.photo.effects.smart.collage.model.Pattern;
import selfie.camera.photo.effects.smart.collage.model.Ratio;
import selfie.camera.photo.effects.smart.collage.momentcollection.MyPhotoActivity;
import selfie.camera.photo.effects.smart.collage.ui.FinalSaveActivity;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.BitmapUtils;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;
import selfie.camera.photo.effects.smart.collage.util.RecyclerItemClickListener;
import selfie.camera.photo.effects.smart.collage.util.ViewDragShadow;

public class CollageActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        CollageAdapter.Listener, FilterAdapter.Listener, View.OnTouchListener,
        PatternAdapter.SelectListener, PatternAdapter.DownloadListener,ControlAdapter.Listener
{
    /**
     * Same object as this; kept so anonymous listeners and inner classes can pass the activity as
     * a Context without writing CollageActivity.this.
     */
    Activity activity = this;
    Animation slideUpAnim,slideDownAnim;
    RelativeLayout mainLayout,backgroundsLayout,blurLayout,downloadLayout, stickerLayout;
    LinearLayout controlLayer,captureLayout,mainViewLayout,colorBackgroundLayout, gradientBackgroundLayout,patternBackgroundLayout,failedLayout,
            progressLayout,adjustLayout,doneLayout,textLayout;
    AlertDialog saveDialog;
    Button rateUsButton;
    RelativeLayout[] relativeLayouts;
    Button colorButton, gradientButton, patternButton,saveButton;
    ImageView spacingIcon, radiusIcon, paddingIcon,downloadStickerButton,stickerBannerView;
    SeekBar spacingSeekBar,radiusSeekBar,paddingSeekBar;
    RecyclerView controlsList,collageList,stickersList,filtersList,color1List,
            color2List,gradientList, patternList,ratioList;
    CircleIndicator pageIndicator;
    ViewPager stickerPager;
    PhotoPagerAdapter photoPagerAdapter;
    LinearLayoutManager controlsLayoutManager, collageLayoutManager,
            stickersLayoutManager,filterLayoutManager,color1LayoutManager,color2LayoutManager,
            gradientLayoutManager, patternLayoutManager,ratioLayoutManager;
    ControlAdapter controlAdapter;
    CollageAdapter collageAdapter;
    RatioAdapter ratioAdapter;
    PatternAdapter patternAdapter;
    ColorAdapter color1Adapter, color2Adapter;
    GradientAdapter gradientAdapter;
    FilterAdapter filterAdapter;
    StickerAdapter stickerAdapter;
    CustomTextView paddingLabel,spacingLabel,radiusLabel;
    TextView controlNameText;
    ProgressDialog progressDialog;
    LinearLayout mainFrame;
    PorterShapeImageView shapeImages[];
    RoundedCornerLayout roundedLayouts[];
    LinearLayout.LayoutParams marginParams[];
    LinearLayout.LayoutParams captureParams;
    View collageView;
    /**
     * layoutId is the layout resource inflated for the grid, and layoutType picks how padding is
     * applied: 1 sets margins on the rounded frames, anything else pads the relative wrappers.
     * clickedIndex is the cell last opened in the editor popup and is the target of filter, rotate
     * and replace.
     */
    int layoutType,layoutId,clickedIndex;
    int imageCount,screenWidth,stickerIndex;
    /**
     * One bitmap per selected image, index-aligned with selectedImages and with the cell arrays;
     * drag and drop swaps entries in both lists together so the alignment holds.
     */
    ArrayList<Bitmap> bitmaps;
    ArrayList<Control> controls = new ArrayList<>();
    ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * margin is the initial cell inset used by applyMargins; rotations holds the degrees each cell
     * has been turned by the rotate button, reset to 0 when a cell's image is replaced or swapped.
     */
    int margin = 6,rotations[];
    ArrayList<Collage> collages = new ArrayList<>();
    ArrayList<Filter> filters = new ArrayList<>();
    /**
     * Last filter chosen from the filter list; a drop re-applies it to both swapped cells, and 0
     * means the plain bitmaps are shown.
     */
    int filterIndex = 0;
    /**
     * Frame, wrapper and image view ids for up to nine cells, read by cell index; an image count
     * above nine would index past these arrays.
     */
    int frameIds[] = {R.id.frame1,R.id.frame2,R.id.frame3,R.id.frame4,R.id.frame5,
            R.id.frame6,R.id.frame7,R.id.frame8,R.id.frame9
    };
    int relIds[] = {R.id.rel1,R.id.rel2,R.id.rel3,R.id.rel4,R.id.rel5,
            R.id.rel6,R.id.rel7,R.id.rel8,R.id.rel9
    };
    int imageAddIds[] = {R.id.image_add1,R.id.image_add2,R.id.image_add3,R.id.image_add4,R.id.image_add5,
            R.id.image_add6,R.id.image_add7,R.id.image_add8,R.id.image_add9,
    };
    GPUImage gpuImage;
    /**
     * Starting corner radius, cell padding and outer spacing in pixels; the seek bars overwrite
     * them and inflateCollageLayout re-applies them to each new layout.
     */
    int cornerRadius = 10;
    int padding = 6;
    int spacing = 6;
    ArrayList<Integer> color1Values = new ArrayList<>();
    ArrayList<Integer> color2Values = new ArrayList<>();
    ArrayList<String> gradientNames = new ArrayList<>();
    // 0 = plain color, 1 = drawable (gradient or pattern)
    int backgroundType = 0,backgroundColor = Color.parseColor("#ffffff");
    ArrayList<Ratio> ratios = new ArrayList<>();
    ArrayList<Filter> stickers = new ArrayList<>();
    Dialog downloadDialog;
    ProgressBar progressBar;
    /**
     * Static so addStickerDrawable can be called without an instance; initViews reassigns it to
     * the sticker view of each newly created activity.
     */
    public  static StickerView stickerView;
    TextView txtCancel,txtStickerCatname,txtProgress;
    Button btnDone;
    selfie.camera.photo.effects.smart.collage.util.CustomTextView txtDownloadedText;
    String stickerCategory;
    StickerDownloadTask stickerTask;
    File stickerDir;
    /**
     * Set once a sticker archive has finished downloading; UnzipTask reloads the category only
     * when it is true.
     */
    boolean stickersDownloaded = false;
    private AssetManager assets;
    TextSticker newSticker;
    TextSticker selectedSticker = null;
    InputMethodManager inputMethodManager;
    CustomViewPager textPager;
    EditText addTextEditText;
    ArrayList<Pattern> patterns= new ArrayList<>();
    ArrayList<String> patternPaths = new ArrayList<>();
    /**
     * Holds the current gradient or pattern background so onCollageSelected can put it on the
     * freshly inflated frame.
     */
    Drawable gradientDrawable;
    PatternDownloadTask patternTask;
    /**
     * One download target shared by every sticker archive, so each download overwrites the
     * previous archive before it is unpacked.
     */
    String zipPath = Environment.getExternalStorageDirectory()+"/DownloadedZip";
    String patternName;
    /**
     * Path returned by the last save, handed to FinalSaveActivity either at once or after the ad
     * delay.
     */
    String savedPath = "";
    private InterstitialAd interstitialAd;
    /**
     * Tells the delayed runnable in showAdThenFinish to open the final save screen instead of
     * finishing; it is cleared there before use, so a later back press finishes normally.
     */
    boolean openFinalSave = false;
    /**
     * Becomes true on the first save; after that a back press with no panel open leaves without
     * the discard prompt.
     */
    boolean imageEdited = false;
    SpotsDialog adsDialog;

    /**
     * Setup order matters: initViews reads the intent's image list and finds the lists and seek
     * bars, setupAdapters and setupListeners attach to those views, and loadCollageData needs
     * imageCount to build the collage list and bitmaps before it inflates the grid.
     * setupTextSticker must run here, before the first onResume, because onResume reads textLayout
     * and textPager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        adsDialog = new SpotsDialog(this, "Showing Ads...", R.style.Custom);
        assets = getAssets();
        setupToolbar();
        initViews();
        setupAdapters();
        setupListeners();
        loadCollageData();
        // Cleared so the Text control starts from a reset editor until addTextSticker adds the
        // first text sticker and sets it to true.
        StickerView.textStickerAdded = false;
        setupTextSticker();
        // Loads the pattern list off the main thread; the pattern adapter exists only after this
        // task's onPostExecute.
        new StickerLoadTask().execute();
        loadInterstitialAd();
    }

    /**
     * Finds views, wires the adjust icons and seek bars, and sizes the capture area to a square of
     * the screen width before any layout is inflated into it. The selected image count read here
     * becomes imageCount for the rest of the activity.
     */
    private void initViews() {
        saveButton = (Button) findViewById(R.id.btnSave);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        // getExtras() is read without a null check, so the activity must be started with the
        // "selectedImgList" string list.
        selectedImages = getIntent().getExtras().getStringArrayList("selectedImgList");
        imageCount = selectedImages.size();

        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        mainViewLayout = (LinearLayout) findViewById(R.id.mainViewLayout);
        captureParams = (LinearLayout.LayoutParams)captureLayout.getLayoutParams();
        // Square by default; setFrameRatio later edits these same params.
        captureParams.width = captureParams.height = screenWidth;
        stickerView = (StickerView) findViewById(R.id.stickerView);
        downloadStickerButton = (ImageView) findViewById(R.id.btnDownloadSticker);
        stickerBannerView = (ImageView) findViewById(R.id.stickerBanner);
        txtStickerCatname = (TextView) findViewById(R.id.stickerCatname);

        controlLayer = (LinearLayout) findViewById(R.id.rlControlLayer);
        controlsList = (RecyclerView) findViewById(R.id.rvControls);
        collageList = (RecyclerView) findViewById(R.id.rvCollage);
        stickersList = (RecyclerView) findViewById(R.id.rvStickers);
        filtersList = (RecyclerView) findViewById(R.id.rvFilter);
        color1List = (RecyclerView) findViewById(R.id.rvColor1);
        color2List = (RecyclerView) findViewById(R.id.rvColor2);
        gradientList = (RecyclerView) findViewById(R.id.rvGradient);
        patternList = (RecyclerView) findViewById(R.id.rvPattern);
        ratioList = (RecyclerView) findViewById(R.id.rvRatio);

        controlsLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        collageLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        stickersLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        color1LayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        color2LayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        gradientLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        patternLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        ratioLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        controlsList.setLayoutManager(controlsLayoutManager);
        collageList.setLayoutManager(collageLayoutManager);
        stickersList.setLayoutManager(stickersLayoutManager);
        filtersList.setLayoutManager(filterLayoutManager);
        color1List.setLayoutManager(color1LayoutManager);
        color2List.setLayoutManager(color2LayoutManager);
        gradientList.setLayoutManager(gradientLayoutManager);
        patternList.setLayoutManager(patternLayoutManager);
        ratioList.setLayoutManager(ratioLayoutManager);

        backgroundsLayout = (RelativeLayout) findViewById(R.id.rlBackgrounds);
        backgroundsLayout.setVisibility(View.GONE);
        colorBackgroundLayout = (LinearLayout) findViewById(R.id.llColorBackground);
        gradientBackgroundLayout = (LinearLayout) findViewById(R.id.llGradientBackground);
        gradientBackgroundLayout.setVisibility(View.GONE);
        patternBackgroundLayout = (LinearLayout) findViewById(R.id.llPatternBackground);
        patternBackgroundLayout.setVisibility(View.GONE);

        colorButton = (Button) findViewById(R.id.btnColor);
        gradientButton = (Button) findViewById(R.id.btnGradient);
        patternButton = (Button) findViewById(R.id.btnPattern);

        adjustLayout = (LinearLayout) findViewById(R.id.llAdjustLayout);
        spacingIcon = (ImageView) findViewById(R.id.llAdjustSpacing);
        radiusIcon = (ImageView) findViewById(R.id.llAdjustRadius);
        paddingIcon = (ImageView) findViewById(R.id.llAdjustPadding);
        paddingIcon.setOnClickListener(this);
        radiusIcon.setOnClickListener(this);
        spacingIcon.setOnClickListener(this);

        spacingSeekBar = (SeekBar) findViewById(R.id.sbSpacing);
        radiusSeekBar = (SeekBar) findViewById(R.id.sbRadius);
        paddingSeekBar = (SeekBar) findViewById(R.id.sbPadding);
        paddingLabel = (CustomTextView) findViewById(R.id.txtpadding);
        radiusLabel = (CustomTextView) findViewById(R.id.txtradius);
        spacingLabel = (CustomTextView) findViewById(R.id.txtspacing);
        spacingSeekBar.setOnSeekBarChangeListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        paddingSeekBar.setOnSeekBarChangeListener(this);

        doneLayout = (LinearLayout) findViewById(R.id.llDone);
        controlNameText = (TextView) findViewById(R.id.txtControlName);
        doneLayout.setOnClickListener(this);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        stickerPager = (ViewPager) findViewById(R.id.stickerPager);
        pageIndicator = (CircleIndicator) findViewById(R.id.indicator);

        stickerLayout = (RelativeLayout) findViewById(R.id.stickerLayout);
        downloadLayout = (RelativeLayout) findViewById(R.id.downloadLayout);

        mainLayout.setVisibility(View.VISIBLE);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Opens the download dialog and starts a StickerDownloadTask for the category last set by
        // loadStickerCategory; without a connection only a toast is shown. The dialog's views are
        // stored in progressLayout, doneLayout and the related fields, which the task's callbacks
        // then update, so doneLayout no longer refers to the control layer's done view after this
        // runs.
        downloadStickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CollageUtils.isNetworkConnected(CollageActivity.this)) {
                    downloadDialog = new Dialog(activity, R.style.Custom_Dialog);
                    downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    downloadDialog.setContentView(R.layout.layout_progrees1);
                    downloadDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                    downloadDialog.show();
                    blurLayout = (RelativeLayout) activity.findViewById(R.id.blur_layout);
                    blurLayout.setVisibility(View.VISIBLE);
                    downloadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    downloadDialog.setCancelable(true);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    if (!downloadDialog.isShowing()) {
                        downloadDialog.show();
                    }
                    progressLayout = (LinearLayout) downloadDialog.findViewById(R.id.llProgress);
                    doneLayout = (LinearLayout) downloadDialog.findViewById(R.id.llDone);
                    progressBar = (ProgressBar) downloadDialog.findViewById(R.id.progressBar);
                    txtProgress = (TextView) downloadDialog.findViewById(R.id.txtProgress);
                    txtCancel = (TextView) downloadDialog.findViewById(R.id.txtCancel);
                    btnDone = (Button) downloadDialog.findViewById(R.id.txtDone);
                    txtDownloadedText = (selfie.camera.photo.effects.smart.collage.util.CustomTextView) downloadDialog.findViewById(R.id.txtDownloadedText);
                    failedLayout = (LinearLayout) downloadDialog.findViewById(R.id.llfailed);
                    progressBar.setIndeterminate(true);
                    // Cancel both cancels the task and clears its running flag; the flag is what
                    // ends the copy loop and makes onPostExecute close the dialog instead of
                    // showing a result.
                    txtCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (stickerTask != null) {
                                    stickerTask.cancel(true);
                                    stickerTask.markCancelled();
                                    progressBar.setIndeterminate(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    btnDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.dismissDialogWithCheck(downloadDialog);
                            blurLayout.setVisibility(View.INVISIBLE);
                        }
                    });

                    // A new task per click, because an AsyncTask instance can execute only once.
                    stickerTask = new StickerDownloadTask();
                    stickerTask.execute();
                } else {
                    Toast.makeText(CollageActivity.this, "Check internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Hides the control panels, builds the control and collage lists for the image count, takes
     * the first collage as the starting layout, decodes every selected image and then inflates the
     * grid. The collage list for this count must not be empty, since index 0 is read directly.
     */
    private void loadCollageData() {
        controlLayer.setVisibility(View.INVISIBLE);
        stickerLayout.setVisibility(View.GONE);
        setControlVisibility(AppUtils.defaultGridSize,AppUtils.defaultGridSize,AppUtils.defaultGridSize, AppUtils.defaultGridSize,
                AppUtils.defaultGridSize, AppUtils.defaultGridSize,AppUtils.defaultGridSize);
        controls.clear();
        controls = CollageUtils.getCollageControls();
        controlAdapter = new ControlAdapter(activity,controls);
        controlsList.setAdapter(controlAdapter);
        collages.clear();
        collages = CollageUtils.getCollageLayouts(imageCount);
        collageAdapter = new CollageAdapter(activity,collages);
        collageList.setAdapter(collageAdapter);
        layoutId = collages.get(0).getLayout();
        layoutType = collages.get(0).getType();
        gpuImage = new GPUImage(activity);
        bitmaps = new ArrayList<>(imageCount);
        for (int i=0;i<imageCount;i++)
        {
            try {
                if(selectedImages.get(i) != null) {
                    // compressToBitmap returns the decoded bitmap, which goes into the list at the
                    // same index as its path.
                    Compressor compressor = new Compressor(this);
                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    compressor.setQuality(0);
                    bitmaps.add(compressor.compressToBitmap(new File(selectedImages.get(i))));
                }
            } catch (IOException | NullPointerException e) {
                // the compressor throws on a file it cannot read or decode
                e.printStackTrace();
                // the cell stays empty, and every later cell keeps its own bitmap
                bitmaps.add(null);
            }

        }

        // Runs only after the bitmap loop, because inflateCollageLayout reads bitmaps.get(j) for
        // every cell.
        inflateCollageLayout();
    }

    /**
     * Builds the adapters that do not depend on the grid: filters, sticker categories, two color
     * rows, gradients from the "gradient" asset folder and aspect ratios. The shade row starts
     * with the shades for palette index 0, and the palette starts with index 19 marked selected.
     */
    private void setupAdapters() {
        filters = CollageUtils.getFilters();
        filterAdapter = new FilterAdapter(activity,filters);
        filtersList.setAdapter(filterAdapter);
        stickers.clear();
        stickers = CollageUtils.getStickerFilters();
        stickerAdapter = new StickerAdapter(activity,stickers);
        stickersList.setAdapter(stickerAdapter);
        color1Values = CollageUtils.getPaletteColors();
        color2Values = CollageUtils.getColorShades(0);
        color1Adapter = new ColorAdapter(activity,color1Values);
        color1Adapter.setSelectedIndex(19);
        color1List.setAdapter(color1Adapter);
        color2Adapter = new ColorAdapter(activity,color2Values);
        color2List.setAdapter(color2Adapter);
        gradientNames = CollageUtils.getAssetList(activity,"gradient");
        gradientAdapter = new GradientAdapter(activity,gradientNames);
        gradientList.setAdapter(gradientAdapter);
        ratios.clear();
        ratios = CollageUtils.getRatios();
        ratioAdapter = new RatioAdapter(activity,ratios);
        ratioList.setAdapter(ratioAdapter);
    }

    private void setupListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCollage();
            }
        });

        // Choosing a palette color paints the frame at once and records it as a plain color
        // background. For any color other than pure white or black the shade row is rebuilt with
        // that color's shades; after white or black the previous shade row stays.
        color1List.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mainFrame.setBackgroundColor(color1Values.get(position));
                color1Adapter.setSelectedIndex(position);
                backgroundType = 0;
                backgroundColor = color1Values.get(position);

                if (color1Values.get(position) != Color.parseColor("#ffffff")
                        && color1Values.get(position) != Color.parseColor("#000000")) {

                    color2Values = CollageUtils.getColorShades(position);
                    color2Adapter = new ColorAdapter(activity, color2Values);
                    color2List.setAdapter(color2Adapter);

                }
            }
        }));

        // A shade is applied the same way as a palette color, but the shade row itself is not
        // rebuilt.
        color2List.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                backgroundType = 0;
                backgroundColor = color2Values.get(position);
                mainFrame.setBackgroundColor(color2Values.get(position));
                color2Adapter.setSelectedIndex(position);
            }
        }));

        // Decodes the chosen gradient asset on each tap and keeps it in gradientDrawable with
        // backgroundType 1, so a later layout switch restores it on the new frame.
        gradientList.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                backgroundType = 1;
                InputStream istr = null;
                try {
                    Log.d("gradientpath","gradient/" +gradientNames.get(position));
                    istr = assets.open("gradient/" +gradientNames.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap oBitmap = BitmapFactory.decodeStream(istr);
                try {
                    if (istr != null) {
                        istr.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                gradientDrawable = new BitmapDrawable(getResources(), oBitmap);
                mainFrame.setBackground(gradientDrawable);
                // The adapter tracks the selection as the position's text, for example "3".
                gradientAdapter.setSelectedValue(String.valueOf(position));
                gradientAdapter.notifyDataSetChanged();
            }
        }));

        // setFrameRatio resizes the capture area; the adapter then redraws to mark the chosen
        // ratio.
        ratioList.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setFrameRatio(position);
                ratioAdapter.setSelectedIndex(position);
                ratioAdapter.notifyDataSetChanged();
            }
        }));

        // The three tab buttons are mutually exclusive: the pressed one gets the selected style,
        // the other two the unselected style, and the visible sub-panel slides down while the
        // matching one slides up. Pressing the tab that is already active only restyles the
        // buttons, since neither branch matches.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorButton.setBackgroundResource(R.drawable.roundedbutton);
                colorButton.setTextColor(getResources().getColor(R.color.white));
                gradientButton.setBackgroundResource(R.drawable.roundedbuttonunselected);
                gradientButton.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                patternButton.setBackgroundResource(R.drawable.roundedbuttonunselected);
                patternButton.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                if (gradientBackgroundLayout.getVisibility() == View.VISIBLE) {
                    gradientBackgroundLayout.startAnimation(slideDownAnim);
                    gradientBackgroundLayout.setVisibility(View.GONE);
                    colorBackgroundLayout.startAnimation(slideUpAnim);
                    colorBackgroundLayout.setVisibility(View.VISIBLE);
                } else if (patternBackgroundLayout.getVisibility() == View.VISIBLE) {
                    patternBackgroundLayout.startAnimation(slideDownAnim);
                    patternBackgroundLayout.setVisibility(View.GONE);
                    colorBackgroundLayout.startAnimation(slideUpAnim);
                    colorBackgroundLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same switch as the color tab, bringing up the gradient panel from whichever of the other
        // two is showing.
        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gradientButton.setBackgroundResource(R.drawable.roundedbutton);
                gradientButton.setTextColor(getResources().getColor(R.color.white));
                colorButton.setBackgroundResource(R.drawable.roundedbuttonunselected);
                colorButton.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                patternButton.setBackgroundResource(R.drawable.roundedbuttonunselected);
                patternButton.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                if (colorBackgroundLayout.getVisibility() == View.VISIBLE) {
                    colorBackgroundLayout.startAnimation(slideDownAnim);
                    colorBackgroundLayout.setVisibility(View.GONE);
                    gradientBackgroundLayout.startAnimation(slideUpAnim);
                    gradientBackgroundLayout.setVisibility(View.VISIBLE);
                } else if (patternBackgroundLayout.getVisibility() == View.VISIBLE) {
                    patternBackgroundLayout.startAnimation(slideDownAnim);
                    patternBackgroundLayout.setVisibility(View.GONE);
                    gradientBackgroundLayout.startAnimation(slideUpAnim);
                    gradientBackgroundLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same switch as the color tab, bringing up the pattern panel from whichever of the other
        // two is showing.
        patternButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patternButton.setBackgroundResource(R.drawable.roundedbutton);
                patternButton.setTextColor(getResources().getColor(R.color.white));
                colorButton.setBackgroundResource(R.drawable.roundedbuttonunselected);
                colorButton.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                gradientButton.setBackgroundResource(R.drawable.roundedbuttonunselected);
                gradientButton.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                if (colorBackgroundLayout.getVisibility() == View.VISIBLE) {
                    colorBackgroundLayout.startAnimation(slideDownAnim);
                    colorBackgroundLayout.setVisibility(View.GONE);
                    patternBackgroundLayout.startAnimation(slideUpAnim);
                    patternBackgroundLayout.setVisibility(View.VISIBLE);
                } else if (gradientBackgroundLayout.getVisibility() == View.VISIBLE) {
                    gradientBackgroundLayout.startAnimation(slideDownAnim);
                    gradientBackgroundLayout.setVisibility(View.GONE);
                    patternBackgroundLayout.startAnimation(slideUpAnim);
                    patternBackgroundLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent, and the method then returns 0.
     */
    private int getStatusBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Full display height in pixels, used to size the editor popup window.
     */
    private int getScreenHeight(Activity ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ctx.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Stores the value and applies it to every cell: as equal margins on each rounded frame for
     * layoutType 1, otherwise as padding on each relative wrapper. For layoutType 1 the params
     * taken in inflateCollageLayout are changed and set again so the new margins are laid out.
     */
    public void applyPadding(int padding) {
        this.padding = padding;
        for (int i=0;i<imageCount;i++)
        {
            if (layoutType == 1) {
                marginParams[i].setMargins(padding,padding,padding,padding);
                roundedLayouts[i].setLayoutParams(marginParams[i]);
            } else {
                relativeLayouts[i].setPadding(padding,padding,padding,padding);
            }
        }
    }

    /**
     * Applies the fixed margin field the way applyPadding applies padding; inflateCollageLayout
     * calls applyPadding right after, so the padding value is what finally stays on the cells.
     */
    private void applyMargins()
    {
        if (layoutType == 1) {
            for (int i=0;i<imageCount;i++)
            {
                marginParams[i].setMargins(margin,margin,margin,margin);
                roundedLayouts[i].setLayoutParams(marginParams[i]);
            }
        } else {
            for (int i=0;i<imageCount;i++)
            {
                relativeLayouts[i].setPadding(margin,margin,margin,margin);
            }
        }
    }

    /**
     * Spacing around the whole grid is padding on mainFrame; the null check covers a call before
     * the first layout has been inflated.
     */
    private void applyFramePadding(int spacing) {
        this.spacing = spacing;
        try {
            if (mainFrame != null) {
                mainFrame.setPadding(spacing, spacing, spacing, spacing);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Resizes the capture area from the screen width by ratio-list position, using integer
     * division. With a 1080 px screen, 0 gives 1080x1080, 1 gives 1080x720, 2 gives 720x1080, 3
     * gives 1080x810, 5 gives 1080x607 (9720/16 rounds down) and 6 gives 607x1080. Any other
     * position keeps the current size but still re-sets the params.
     */
    public void setFrameRatio(int position){
        switch (position)
        {
            case 0:
                captureParams.width = captureParams.height = screenWidth;
                break;
            case 1:
                captureParams.width = screenWidth;
                captureParams.height = screenWidth * 2 /3;
                break;
            case 2:
                captureParams.width = screenWidth * 2 /3;
                captureParams.height = screenWidth;
                break;
            case 3:
                captureParams.width = screenWidth;
                captureParams.height = screenWidth * 3 /4;
                break;
            case 4:
                captureParams.width = screenWidth * 3 /4;
                captureParams.height = screenWidth;
                break;
            case 5:
                captureParams.width = screenWidth;
                captureParams.height = screenWidth * 9 /16;
                break;
            case 6:
                captureParams.width = screenWidth * 9 /16;
                captureParams.height = screenWidth;
                break;
        }
        captureLayout.setLayoutParams(captureParams);
        captureLayout.invalidate();
    }

    /**
     * Inflates layoutId into mainViewLayout and rebuilds every per-cell array, so rotations
     * restart at 0 and each cell shows its stored bitmap without filter or rotation. Each image
     * view gets its path as tag, which drag and drop uses to find indices. A caller replacing the
     * layout must clear mainViewLayout first, as onCollageSelected does.
     */
    private void inflateCollageLayout() {
        LayoutInflater layoutInflater = getLayoutInflater();
        collageView = layoutInflater.inflate(layoutId, mainViewLayout,false);
        mainViewLayout.addView(collageView);
        mainFrame = (LinearLayout) collageView.findViewById(R.id.mainFrame);
        rotations = new int[imageCount];
        shapeImages = new PorterShapeImageView[imageCount];
        roundedLayouts = new RoundedCornerLayout[imageCount];

        for (int i=0;i<imageCount;i++)
        {
            rotations[i] =0;
            shapeImages[i] = (PorterShapeImageView) collageView.findViewById(imageAddIds[i]);
            roundedLayouts[i] = (RoundedCornerLayout) collageView.findViewById(frameIds[i]);
            roundedLayouts[i].setCornerRadius(cornerRadius);
            roundedLayouts[i].setBackgroundColor(Color.TRANSPARENT);
        }

        for (int j=0;j<imageCount;j++){
            shapeImages[j].setImageBitmap(bitmaps.get(j));
            shapeImages[j].setTag(selectedImages.get(j));
            shapeImages[j].setOnClickListener(this);
        }
        // Only one of marginParams and relativeLayouts is rebuilt, matching which one applyPadding
        // and applyMargins read for this layoutType.
        if (layoutType == 1) {
            marginParams = new LinearLayout.LayoutParams[imageCount];
            for (int i=0;i<imageCount;i++)
            {
                marginParams[i] = (LinearLayout.LayoutParams) roundedLayouts[i].getLayoutParams();
            }
        } else {
            relativeLayouts = new RelativeLayout[imageCount];
            for (int i=0;i<imageCount;i++)
            {
                relativeLayouts[i] = (RelativeLayout) collageView.findViewById(relIds[i]);
            }
        }

        // Drag listeners go on after the tags are set, since a drop reads the tags.
        setupDragListeners();

        applyMargins();
        applyFramePadding(spacing);
        applyPadding(padding);
    }

    /**
     * Adds a picture sticker to the sticker view held in the static field.
     */
    public static void addStickerDrawable(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Remembers the index so UnzipTask can reload this category after an archive arrives. The
     * category's images are published through the static MyPhotoActivity.imagePaths and shown in a
     * pager with a page indicator; when there are none, the category banner and download panel
     * appear instead.
     */
    private void loadStickerCategory(int position) {
        stickerIndex = position;
        stickerCategory = CollageUtils.getStickerNames().get(position);
        MyPhotoActivity.imagePaths = CollageUtils.getStickerImages(stickerCategory, getApplicationContext());
        if (MyPhotoActivity.imagePaths.size()>0)
        {
            photoPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), MyPhotoActivity.imagePaths,getResources());
            stickerPager.setOffscreenPageLimit(4);
            stickerPager.setAdapter(photoPagerAdapter);

            pageIndicator.setViewPager(stickerPager);
            photoPagerAdapter.registerDataSetObserver(pageIndicator.getDataSetObserver());
            downloadLayout.setVisibility(View.GONE);
            // Slides only when the panel was hidden, so picking another category while it is open
            // does not replay the animation.
            if(stickerLayout.getVisibility()!= View.VISIBLE) {
                stickerLayout.startAnimation(slideUpAnim);
            }
            stickerLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            stickerBannerView.setBackgroundResource(CollageUtils.getStickerNameIds().get(position).getBanner());
            txtStickerCatname.setText(stickerCategory);
            downloadLayout.setVisibility(View.VISIBLE);
            stickerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from the done view, the three adjust icons and the nine cell images;
        // each image id maps to its zero-based cell index for the popup.
        switch (view.getId()) {
            case R.id.llDone:
                controlLayer.startAnimation(slideDownAnim);
                controlLayer.setVisibility(View.INVISIBLE);
                stickerLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                break;
            case R.id.llAdjustSpacing:
                // Of the three arguments only the chosen seek bar gets the visible value, and the
                // matching label takes the hover color.
                selectAdjustTab(AppUtils.selectedGrid,AppUtils.defaultGridSize,AppUtils.defaultGridSize);
                paddingLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                radiusLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                spacingLabel.setTextColor(getResources().getColor(R.color.footer_hover_color));
                break;
            case R.id.llAdjustRadius:
                selectAdjustTab(AppUtils.defaultGridSize,AppUtils.selectedGrid,AppUtils.defaultGridSize);
                paddingLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                radiusLabel.setTextColor(getResources().getColor(R.color.footer_hover_color));
                spacingLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                break;
            case R.id.llAdjustPadding:
                selectAdjustTab(AppUtils.defaultGridSize,AppUtils.defaultGridSize,AppUtils.selectedGrid);
                paddingLabel.setTextColor(getResources().getColor(R.color.footer_hover_color));
                radiusLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                spacingLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                break;
            case R.id.image_add1:
                showCollageEditorPopup(view,0);
                break;
            case R.id.image_add2:
                showCollageEditorPopup(view,1);
                break;
            case R.id.image_add3:
                showCollageEditorPopup(view,2);
                break;
            case R.id.image_add4:
                showCollageEditorPopup(view,3);
                break;
            case R.id.image_add5:
                showCollageEditorPopup(view,4);
                break;
            case R.id.image_add6:
                showCollageEditorPopup(view,5);
                break;
            case R.id.image_add7:
                showCollageEditorPopup(view,6);
                break;
            case R.id.image_add8:
                showCollageEditorPopup(view,7);
                break;
            case R.id.image_add9:
                showCollageEditorPopup(view,8);
                break;
        }
    }

    /**
     * Returns false, so any touch it receives is passed on unhandled.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
    }

    /**
     * Sets visibility on the collage, adjust, filter, sticker and ratio panels; callers pass
     * AppUtils.selectedGrid for the panel to show and AppUtils.defaultGridSize for the others.
     */
    private void setControlVisibility(int collageVisibility, int adjustVisibility, int filterVisibilty, int stickerVisibility,
                                      int backgroundVisibility, int textStickerVisibilty, int ratioVisibilty) {
        collageList.setVisibility(collageVisibility);
        adjustLayout.setVisibility(adjustVisibility);
        filtersList.setVisibility(filterVisibilty);
        stickersList.setVisibility(stickerVisibility);
        ratioList.setVisibility(ratioVisibilty);
    }

    /**
     * Resets all three icons to the normal tint, then tints the first one whose argument equals
     * View.VISIBLE, and applies the three values to the seek bars.
     */
    private void selectAdjustTab(int spacingVisibilty, int radiusVisibilty, int paddingVisibilty) {
        spacingIcon.setColorFilter(getResources().getColor(R.color.Grid_Normal_Color));
        radiusIcon.setColorFilter(getResources().getColor(R.color.Grid_Normal_Color));
        paddingIcon.setColorFilter(getResources().getColor(R.color.Grid_Normal_Color));

        if (spacingVisibilty == View.VISIBLE) {
            spacingIcon.setColorFilter(getResources().getColor(R.color.Grid_Selected_Color));
        } else if (radiusVisibilty  == View.VISIBLE) {
            radiusIcon.setColorFilter(getResources().getColor(R.color.Grid_Selected_Color));
        } else if (paddingVisibilty  == View.VISIBLE) {
            paddingIcon.setColorFilter(getResources().getColor(R.color.Grid_Selected_Color));
        }

        spacingSeekBar.setVisibility(spacingVisibilty);
        radiusSeekBar.setVisibility(radiusVisibilty);
        paddingSeekBar.setVisibility(paddingVisibilty);
    }

    /**
     * Switches to another layout from the collage list. The old grid is removed before
     * re-inflating, then the stored background (drawable when backgroundType is 1, color
     * otherwise), the corner radius and the padding are applied to the new views, because those
     * views were just created.
     */
    @Override
    public void onCollageSelected(int position) {

        mainViewLayout.removeAllViews();
        layoutId = collages.get(position).getLayout();
        layoutType = collages.get(position).getType();
        inflateCollageLayout();
        if (backgroundType == 1) {
            mainFrame.setBackgroundDrawable(gradientDrawable);
        } else {
            mainFrame.setBackgroundColor(backgroundColor);
        }
        for (int j=0;j<imageCount;j++)
        {
            roundedLayouts[j].setCornerRadius(cornerRadius);
            roundedLayouts[j].invalidate();
        }
        applyPadding(padding);
    }

    /**
     * Filters only the cell last opened in the popup, starting from its stored bitmap, so that
     * cell's rotation is not kept and the stored bitmap stays unfiltered. The index is remembered
     * so a later drag and drop applies the same filter.
     */
    @Override
    public void onFilterSelected(int position) {
        filterIndex = position;
        gpuImage.setFilter(CollageUtils.createGpuFilter(position, activity));
        shapeImages[clickedIndex].setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmaps.get(clickedIndex)));
    }

    /**
     * Opens the panel for the tapped bottom control, chosen by its name. Collage, Sticker, Ratio
     * and Adjust share the control layer and fall through to its slide-up; BG and Text open their
     * own panels and return early; any other name only changes the title text.
     */
    @Override
    public void onControlSelected(int position) {
        controlNameText.setText(controls.get(position).getName());
        switch (controls.get(position).getName()) {
            case "Collage":
                setControlVisibility(AppUtils.selectedGrid, AppUtils.defaultGridSize, AppUtils.defaultGridSize,
                        AppUtils.defaultGridSize, AppUtils.defaultGridSize, AppUtils.defaultGridSize,
                        AppUtils.defaultGridSize);
                break;
            case "Sticker":
                setControlVisibility(AppUtils.defaultGridSize, AppUtils.defaultGridSize, AppUtils.defaultGridSize,
                        AppUtils.selectedGrid, AppUtils.defaultGridSize, AppUtils.defaultGridSize,
                        AppUtils.defaultGridSize);
                break;
            case "BG":
                backgroundsLayout.startAnimation(slideUpAnim);
                backgroundsLayout.setVisibility(View.VISIBLE);
                return;
            case "Text":
                textLayout.setVisibility(View.VISIBLE);
                // While no text sticker has been added, the editor is reset and selectedSticker
                // cleared, so the next addTextSticker creates a new sticker.
                if (!StickerView.textStickerAdded) {
                    TextFragment.resetEditor(addTextEditText, activity);
                    selectedSticker = null;
                }
                return;
            case "Ratio":
                setControlVisibility(AppUtils.defaultGridSize, AppUtils.defaultGridSize, AppUtils.defaultGridSize,
                        AppUtils.defaultGridSize, AppUtils.defaultGridSize, AppUtils.defaultGridSize,
                        AppUtils.selectedGrid);
                break;
            case "Adjust":
                setControlVisibility(AppUtils.defaultGridSize, AppUtils.selectedGrid, AppUtils.defaultGridSize,
                        AppUtils.defaultGridSize, AppUtils.defaultGridSize, AppUtils.defaultGridSize,
                        AppUtils.defaultGridSize);
                break;
            default:
                return;
        }
        controlLayer.startAnimation(slideUpAnim);
        controlLayer.setVisibility(View.VISIBLE);
    }

    /**
     * A long press starts a system drag that carries the pressed view itself as local state, and
     * every cell listens for drops. The swap works through tags: each view's path tag gives its
     * index in selectedImages.
     */
    public void setupDragListeners(){

        for (int i=0;i<shapeImages.length;i++){
            shapeImages[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ClipData data = ClipData.newPlainText("test", "drag:");

                    View.DragShadowBuilder shadowBuilder = new ViewDragShadow(v);
                    v.startDrag(data,shadowBuilder,v,0);

                    return true;
                }
            });

            shapeImages[i].setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    PorterShapeImageView dragData;
                    PorterShapeImageView thisView;
                    try {
                        dragData = (PorterShapeImageView)event.getLocalState();
                        thisView = (PorterShapeImageView)v;

                        switch (event.getAction()){
                            // Breaks out to the final return, so only views other than the dragged
                            // one accept this drag and go on to receive its later events.
                            case DragEvent.ACTION_DRAG_STARTED:
                                break;
                            case DragEvent.ACTION_DRAG_LOCATION:
                                return true;
                            // Swaps the two cells. The path tags are exchanged first, then each
                            // view shows the other's bitmap, filtered when a filter is active, and
                            // both lists are swapped at the two indices so list order follows the
                            // cells again. Example: dropping cell 2 onto cell 0 shows bitmaps[2]
                            // in cell 0 and bitmaps[0] in cell 2, then swaps entries 0 and 2.
                            case DragEvent.ACTION_DROP: {
                                final String path = thisView.getTag().toString();
                                final String path1 = dragData.getTag().toString();
                                Log.i("TagPosition","path-"+indexOfImage(path)+" path1-"+indexOfImage(path1));
                                thisView.setTag(path1);
                                dragData.setTag(path);
                                int droppedIndex = indexOfImage(path);
                                int draggedIndex = indexOfImage(path1);
                                Bitmap droppedBitmap;
                                if (filterIndex != 0) {
                                    // apply the selected filter
                                    gpuImage.setFilter(CollageUtils.createGpuFilter(filterIndex,activity));
                                    thisView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmaps.get(draggedIndex)));
                                    droppedBitmap = gpuImage.getBitmapWithFilterApplied(bitmaps.get(droppedIndex));
                                }
                                else{
                                    thisView.setImageBitmap(bitmaps.get(draggedIndex));
                                    droppedBitmap = bitmaps.get(droppedIndex);
                                }
                                dragData.setImageBitmap(droppedBitmap);
                                Collections.swap(bitmaps,droppedIndex,draggedIndex);
                                Collections.swap(selectedImages,droppedIndex,draggedIndex);
                                // Rotations for both paths are reset on a worker thread, matching
                                // the swapped bitmaps, which are shown unrotated.
                                AsyncTask.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i=0;i<selectedImages.size();i++)
                                        {
                                            if(selectedImages.get(i).equals(path) || selectedImages.get(i).equals(path1))
                                            {
                                                rotations[i] = 0;
                                            }
                                        }
                                    }
                                });
                                return true;
                            }
                            // When the drop did not succeed, the dragged cell's image is reloaded
                            // from the file named by its tag, unfiltered and unrotated.
                            case DragEvent.ACTION_DRAG_ENDED:
                                if(!event.getResult()){
                                    String draggedPath = dragData.getTag().toString();
                                    Bitmap bitmap1 = null;
                                    try {
                                        Compressor compressor = new Compressor(CollageActivity.this);
                                        compressor.setQuality(0);
                                        bitmap1 = compressor.compressToBitmap(new File(draggedPath));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    dragData.setImageBitmap(bitmap1);
                                }
                                return true;
                            case DragEvent.ACTION_DRAG_ENTERED:
                            case DragEvent.ACTION_DRAG_EXITED:
                                return true;
                            default: return false;
                        }

                    }catch(Exception e){
                        return false;
                    }
                    return (dragData != thisView);
                }
            });
        }

    }

    /**
     * Linear search for the first cell whose path equals the argument; a missing path yields 0,
     * and duplicate paths resolve to the lowest index.
     */
    private int indexOfImage(String path1) {
        int Index = 0;
        for (int i = 0; i < imageCount; i++) {
            if (selectedImages.get(i).equals(path1)) {
                Index = i;
                break;
            } else
                Index = 0;
        }
        return Index;
    }

    /**
     * Does nothing unless an interstitial has loaded. It shows the waiting dialog for one second,
     * then either opens the final save screen with savedPath (when openFinalSave is set, which it
     * clears) or finishes the activity, and shows the ad in both cases.
     */
    public void showAdThenFinish() {
        if (interstitialAd != null) {
            adsDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialogWithCheck(adsDialog);
                    if (openFinalSave) {
                        openFinalSave = false;
                        Intent intent1;
                        intent1 = new Intent(activity, FinalSaveActivity.class);
                        intent1.putExtra(FilePathKey.KEY_FILE_PATH, savedPath);
                        startActivity(intent1);
                    } else {
                        finish();
                    }
                    interstitialAd.show(activity);
                }
            }, 1000);

        }
    }

    /**
     * Requests one interstitial. The field holds it only between a successful load and its
     * dismissal or failed show, so callers test it for null to decide whether to go through the
     * ad; no new ad is requested after one is used.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(CollageActivity.this, getResources().getString(R.string.admob_collage_screen_interstitial_ads), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                CollageActivity.this.interstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared after the ad closes, since an interstitial is shown only once.
                        CollageActivity.this.interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        CollageActivity.this.interstitialAd = null;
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
     * Unpacks the shared download archive into the current sticker directory; the trailing slash
     * matters because ZipExtractor joins paths by string concatenation.
     */
    public void unzipStickers(){
        new UnzipTask().execute(zipPath,stickerDir.getAbsolutePath() + "/");
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
     * Appending the separator stops a sibling with the same prefix from passing: with base
     * /data/stickers, /data/stickers/a.png passes but /data/stickersX/a.png does not.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * Takes the archive path and destination directory as its two parameters and returns whether
     * unpacking finished without any exception.
     */
    private class UnzipTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Creates the directory and its parents when missing; a failed mkdirs throws, which
         * doInBackground catches and reports as false.
         */
        private void ensureDirectory(File f) {
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    throw new RuntimeException("Can not create dir " + f);
                }
            }
        }

        /**
         * Resolves the entry under the output directory and rejects it with an IOException when
         * its name would land outside, such as "../x", which fails the whole task. Directory
         * entries are created, and for file entries the parent folder is made first.
         */
        private void unzipEntry(ZipFile zipfile, ZipEntry entry,
                                String outputDir) throws IOException {

            File outputFile = new File(outputDir, entry.getName());
            if (!isInsideDir(new File(outputDir), outputFile)) {
                throw new IOException("Entry outside target dir: " + entry.getName());
            }

            if (entry.isDirectory()) {
                ensureDirectory(outputFile);
                return;
            }

            if (!outputFile.getParentFile().exists()) {
                ensureDirectory(outputFile.getParentFile());
            }

            BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            outputStream.flush();
            outputStream.close();
            inputStream.close();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String filePath = params[0];
            String destinationPath = params[1];

            File archive = new File(filePath);
            // The archive is walked twice: first through ZipFile entries by unzipEntry, then by
            // ZipExtractor reading the same file as a stream. try-with-resources closes the
            // ZipFile on both success and failure.
            try (ZipFile zipfile = new ZipFile(archive)) {
                Enumeration<? extends ZipEntry> entries = zipfile.entries();
                while (entries.hasMoreElements()) {
                    unzipEntry(zipfile, entries.nextElement(), destinationPath);
                }
                new ZipExtractor(zipPath, stickerDir.getAbsolutePath() + "/").extract();
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        /**
         * Runs on the main thread after StickerDownloadTask.onPostExecute has set
         * stickersDownloaded, since that method starts this task and sets the flag in the same
         * call. On success the category at stickerIndex is reloaded so its new images show.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if(result && stickersDownloaded) {
                loadStickerCategory(stickerIndex);
            }
        }
    }

    /**
     * Streams the archive with ZipInputStream and writes each file entry to destDir followed by
     * its entry name. destDir must end with a separator, because paths are built by concatenation;
     * the constructor creates it.
     */
    public class ZipExtractor {
        private String zipPath;
        private String destDir;

        public ZipExtractor(String zipPath, String destDir) {
            this.zipPath = zipPath;
            this.destDir = destDir;

            makeDir("");
        }

        /**
         * Entries whose resolved path falls outside destDir are skipped rather than failing the
         * extraction. Each file is copied in 8 KB chunks until read returns -1 at the end of that
         * entry.
         */
        public void extract() {
            try {
                FileInputStream fin = new FileInputStream(zipPath);
                ZipInputStream zin = new ZipInputStream(fin);
                while (true) {

                    ZipEntry entry = zin.getNextEntry();
                    // getNextEntry returns null after the last entry, which ends the loop.
                    if (entry == null) break;

                    Log.v("Decompress", "Unzipping " + entry.getName());

                    if (!isInsideDir(new File(destDir), new File(destDir + entry.getName()))) {
                        zin.closeEntry();
                        continue;
                    }

                    if (entry.isDirectory()) {
                        makeDir(entry.getName());
                    } else {

                        FileOutputStream fout = new FileOutputStream(destDir+entry.getName());
                        byte[] buffer = new byte[8192];
                        int len;

                        while ((len = zin.read(buffer)) != -1) {
                            fout.write(buffer, 0, len);
                        }

                        fout.close();
                        zin.closeEntry();
                    }

                }
                zin.close();

            } catch (Exception e) {
                Log.e("Decompress", "unzip", e);
                // the unzip task then reports the failure instead of loading a partial category
                throw new RuntimeException(e);
            }
        }

        /**
         * Creates destDir plus the given folder, with parents, when it is not already a directory;
         * the mkdirs result is not checked, so a failure surfaces later when a file in it is
         * opened.
         */
        private void makeDir(String folder){

            File f = new File(destDir+folder);
            if (!f.isDirectory()) {
                f.mkdirs();
            }

        }

    }

    /**
     * Turns the editor text into a text sticker: it edits selectedSticker when one is chosen,
     * otherwise it creates and adds a new one. The backing drawable is sized to the edit text's
     * measured width and height, so the editor must have been laid out; a zero size would make
     * createBitmap throw. Empty text adds nothing, but the panel still closes.
     */
    public void addTextSticker(View view){
        final View tvHold = findViewById(R.id.viewBG);

        String text = addTextEditText.getText().toString();
        int width = addTextEditText.getMeasuredWidth();
        int height = addTextEditText.getMeasuredHeight();

        // viewBG is given the edit text's size so a tiled background can be drawn into a bitmap of
        // that size; its params go back to wrap_content after the sticker is updated.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvHold.getLayoutParams();
        lp.height = height;
        lp.width = width;
        tvHold.setLayoutParams(lp);
        tvHold.requestLayout();

        if (!addTextEditText.getText().toString().equals("")) {
            if(selectedSticker != null) {
                selectedSticker.setText(text);
                selectedSticker.setTypeface(addTextEditText.getTypeface());
                selectedSticker.setTextColor(addTextEditText.getCurrentTextColor());

                Drawable bitmap = ContextCompat.getDrawable(activity,R.drawable.transparent_background);

                if (TextFragment.backgroundEnabled) {
                    // Mode 0 tints a stroke rectangle drawable with the chosen color; any other
                    // mode tiles a bitmap resource behind viewBG and captures it.
                    if (TextFragment.backgroundMode == 0) {
                        Drawable shape = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        int color = TextFragment.backgroundValue;
                        shape.setColorFilter(new LightingColorFilter(color,color));
                        int _width = shape.getIntrinsicWidth();
                        int _height = shape.getIntrinsicHeight();
                        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without
                        // a fixed size, and createBitmap rejects sizes below 1, so both are
                        // clamped to 1 before drawing and scaling up.
                        if(_width <= 0){
                            _width = 1;
                        }
                        if(_height <= 0){
                            _height = 1;
                        }

                        Bitmap bitmap2 = Bitmap.createBitmap(_width,_height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap2);
                        shape.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
                        shape.draw(canvas);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap2, width, height, true);
                        bitmap = new BitmapDrawable(getResources(), scaledBitmap);
                        // The opacity percent maps onto 0 to 255: 40 gives round(102.0) = 102, and
                        // 50 gives round(127.5) = 128.
                        bitmap.setAlpha(Math.round((TextFragment.backgroundOpacity / 100.0f) * 255.0f));
                    } else {
                        Bitmap bitmapBackground = BitmapFactory.decodeResource(getResources(), TextFragment.backgroundValue);

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmapBackground);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        tvHold.setBackgroundDrawable(bitmapDrawable);

                        Bitmap imgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(imgBitmap);
                        // Lays viewBG out again at its current bounds so the draw below uses them.
                        tvHold.layout(tvHold.getLeft(), tvHold.getTop(), tvHold.getRight(), tvHold.getBottom());
                        tvHold.draw(canvas);
                        bitmap = new BitmapDrawable(getResources(), imgBitmap);
                        bitmap.setAlpha(Math.round((TextFragment.backgroundOpacity / 100.0f) * 255.0f));
                    }

                }

                // For an edited sticker the typeface, text color and alpha come from the edit
                // text, which onStickerEdit loaded from that sticker.
                selectedSticker.setDrawable(bitmap);
                selectedSticker.setShadowLayer(TextFragment.shadowRadius, TextFragment.shadowDx, TextFragment.shadowDy, TextFragment.shadowColor);
                selectedSticker.setAlpha(addTextEditText.getPaint().getAlpha());
                selectedSticker.resizeText();
            }
            else {
                // A new sticker takes typeface, shadow, color and opacity from the TextFragment
                // statics; the text color is set only in color mode 0.
                Drawable bitmap = ContextCompat.getDrawable(activity,R.drawable.transparent_background);

                if (TextFragment.backgroundEnabled) {
                    if (TextFragment.backgroundMode == 0) {
                        Drawable shape = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        int color = TextFragment.backgroundValue;
                        shape.setColorFilter(new LightingColorFilter(color,color));
                        int _width = shape.getIntrinsicWidth();
                        int _height = shape.getIntrinsicHeight();
                        if(_width <= 0){
                            _width = 1;
                        }
                        if(_height <= 0){
                            _height = 1;
                        }

                        Bitmap bitmap2 = Bitmap.createBitmap(_width,_height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap2);
                        shape.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
                        shape.draw(canvas);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap2, width, height, true);
                        bitmap = new BitmapDrawable(getResources(), scaledBitmap);
                    } else {
                        Bitmap bitmapBackground = BitmapFactory.decodeResource(getResources(), TextFragment.backgroundValue);

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmapBackground);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        tvHold.setBackgroundDrawable(bitmapDrawable);

                        Bitmap imgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(imgBitmap);
                        tvHold.layout(tvHold.getLeft(), tvHold.getTop(), tvHold.getRight(), tvHold.getBottom());
                        tvHold.draw(canvas);

                        bitmap = new BitmapDrawable(getResources(), imgBitmap);
                    }
                    // Here the background alpha is applied once, after either background mode.
                    bitmap.setAlpha(Math.round((TextFragment.backgroundOpacity / 100.0f) * 255.0f));
                }

                newSticker = new TextSticker(activity);
                newSticker.setDrawable(bitmap);
                newSticker.setText(text);
                newSticker.resizeText();
                stickerView.addSticker(newSticker);
                selectedSticker = newSticker;
                if (TextFragment.typeface != null) {
                    selectedSticker.setTypeface(TextFragment.typeface);
                }
                selectedSticker.setShadowLayer(TextFragment.shadowRadius, TextFragment.shadowDx, TextFragment.shadowDy, TextFragment.shadowColor);
                if (TextFragment.textColorMode == 0) {
                    selectedSticker.setTextColor(TextFragment.textColor);
                }
                // textOpacity 100 gives 255 (opaque), and 0 gives 0.
                selectedSticker.setAlpha(Math.round((TextFragment.textOpacity / 100.0f) * 255.0f));
            }

            stickerView.invalidate();

            // Marks that a text sticker exists, so reopening the Text control keeps the current
            // editor contents and selection.
            StickerView.textStickerAdded = true;

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvHold.setLayoutParams(lp1);
            tvHold.requestLayout();
        }
        // Closing jumps back to page 1; the keyboard is hidden first when page 0 was showing.
        if (textLayout.getVisibility() == View.VISIBLE) {
            textLayout.startAnimation(slideDownAnim);
            textLayout.setVisibility(View.GONE);
            if (textPager.getCurrentItem() == 0) {
                TextFragment.hideKeyboard(inputMethodManager,addTextEditText);
            }
            textPager.setCurrentItem(1);
        }
    }

    /**
     * Restores the keyboard when the activity returns with the text panel on its keyboard page;
     * onPause hides it under the same condition.
     */
    @Override
    protected void onResume() {
        if (textLayout.getVisibility() == View.VISIBLE && textPager.getCurrentItem() == 0) {
            TextFragment.showKeyboard(inputMethodManager,addTextEditText);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (textLayout.getVisibility() == View.VISIBLE && textPager.getCurrentItem() == 0) {
            TextFragment.hideKeyboard(inputMethodManager,addTextEditText);
        }
        super.onPause();
    }

    /**
     * Downloads the current category's archive to zipPath, reporting percent progress, and on
     * success hands it to unzipStickers. result stays empty when the server gives no positive
     * length, becomes "false" on an exception, and becomes "true" once the copy loop ends; only
     * "true" with running still set leads to unpacking.
     */
    public class StickerDownloadTask extends AsyncTask<Void, Integer, Void> {
        String result="";
        int contentLength;
        /**
         * Volatile because markCancelled runs on the main thread while the copy loop reads the
         * flag on the worker thread.
         */
        private volatile boolean running = true;

        @Override
        protected Void doInBackground(Void... params) {
            // Starts from the category chosen by loadStickerCategory; bundled names are mapped to
            // the shared folder below, while the download request keeps the category name.
            String category = stickerCategory;

            // categories bundled in the app share the common "stickers" folder
            for(int i=0;i<CollageUtils.getStickerNameIds().size();i++) {
                if (category.equals(CollageUtils.getStickerNameIds().get(i).getName())) {
                    category = "stickers";
                    break;
                }
            }

            // stickerDir is set here and read by unzipStickers once the download completes.
            stickerDir = new File(String.valueOf(getFilesDir()),category);
            if (!stickerDir.exists())
                stickerDir.mkdir();

            try {
                URL url = new URL("http://downloads.example/ARM/app/SelfieCamera/StickersZip/"+ stickerCategory +".zip");
                Log.d("DownloadUrl",""+url);
                URLConnection conection = url.openConnection();
                conection.connect();
                contentLength = conection.getContentLength();
                Log.d("lenghtOfFile",""+contentLength);
                // Without a positive content length nothing is downloaded and result stays empty,
                // which onPostExecute shows as a failed download.
                if(contentLength>0) {
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(zipPath)) {
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;

                        // a cancel stops the download
                        while (running && (count = input.read(data)) != -1) {
                            total += count;
                            // The percent is computed in long arithmetic: 51200 of 204800 bytes
                            // gives 25.
                            publishProgress((int) ((total * 100) / contentLength));
                            output.write(data, 0, count);
                        }
                    }
                    result="true";
                    return null;
                }
            } catch (Exception e) {
                result = "false";
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgress((int) (values[0]));
            txtProgress.setText(values[0]+" %");
        }

        /**
         * A cancelled task skips onPostExecute, so this forwards to it to run the same dialog
         * cleanup; after the Cancel button, running is false by then.
         */
        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            onPostExecute(aVoid);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setIndeterminate(true);
            txtProgress.setVisibility(View.GONE);
            // running false means Cancel was pressed and the dialog closes. Otherwise the dialog
            // switches to its done state, with a failure message when the server gave no positive
            // length.
            if(running){
                if(contentLength > 0){
                    txtCancel.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                }
                else{
                    txtCancel.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);

                    doneLayout.setVisibility(View.VISIBLE);
                    txtDownloadedText.setText("Some Issue In Download! Try Again.");
                }
            }else{
                AppUtils.dismissDialogWithCheck(downloadDialog);
                blurLayout.setVisibility(View.GONE);
            }
            // a cancelled download is not unpacked
            if(running && result.equalsIgnoreCase("true")){
                unzipStickers();
                stickersDownloaded = true;
            }
        }

        @Override
        protected void onPreExecute() {
            // Switches the bar to determinate before progress values arrive; the dialog set it
            // indeterminate while opening.
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }

        public void markCancelled() {
            running = false;
        }
    }

    /**
     * Lists sticker categories by thumbnail; each bind decodes the thumbnail resource and crops it
     * square, and a tap loads that category and redraws the list.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
        ArrayList<Filter> items;
        Context context;

        public StickerAdapter(Context context, ArrayList<Filter> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Bitmap bitmap = BitmapFactory.decodeResource(CollageActivity.this.getResources(), items.get(position).getThumb());
            holder.image.setImageBitmap(BitmapUtils.cropToSquare(bitmap));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadStickerCategory(position);
                    StickerAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_sticker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public ViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.sticker_img);
            }
        }
    }

    /**
     * Applies a pattern category as the background. The first image listed for the category is
     * decoded in ARGB_8888 and used whatever the position, which only marks the selection, so the
     * list must not be empty. The drawable goes into gradientDrawable with backgroundType 1, so a
     * layout switch restores it like a gradient.
     */
    @Override
    public void onPatternSelected(String categoryName, int position) {

        backgroundType = 1;
        patternPaths = CollageUtils.getPatternImages(activity,categoryName);
        BitmapFactory.Options bgBitmapOption = new BitmapFactory.Options();
        bgBitmapOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap patternBitmap = BitmapFactory.decodeFile(patternPaths.get(0),bgBitmapOption);
        BitmapDrawable patternDrawable = new BitmapDrawable(getResources(),patternBitmap);
        gradientDrawable = patternDrawable;
        mainFrame.setBackground(patternDrawable);
        patternAdapter.setSelectedIndex(position);
        patternAdapter.notifyDataSetChanged();
    }

    /**
     * Same dialog flow as the sticker download button, for one pattern image; the name is kept in
     * a field because PatternDownloadTask reads it on its worker thread.
     */
    @Override
    public void onPatternDownload(String patternName,int position) {
        this.patternName = patternName;
        if (CollageUtils.isNetworkConnected(activity)) {
            downloadDialog = new Dialog(activity, R.style.Custom_Dialog);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.layout_progrees1);
            downloadDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            downloadDialog.show();
            blurLayout = (RelativeLayout) activity.findViewById(R.id.blur_layout);
            blurLayout.setVisibility(View.VISIBLE);
            downloadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            downloadDialog.setCancelable(true);
            downloadDialog.setCanceledOnTouchOutside(false);
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
            progressLayout = (LinearLayout) downloadDialog.findViewById(R.id.llProgress);
            doneLayout = (LinearLayout) downloadDialog.findViewById(R.id.llDone);
            progressBar = (ProgressBar) downloadDialog.findViewById(R.id.progressBar);
            txtProgress = (TextView) downloadDialog.findViewById(R.id.txtProgress);
            txtCancel = (TextView) downloadDialog.findViewById(R.id.txtCancel);
            btnDone = (Button) downloadDialog.findViewById(R.id.txtDone);
            txtDownloadedText = (selfie.camera.photo.effects.smart.collage.util.CustomTextView) downloadDialog.findViewById(R.id.txtDownloadedText);
            LinearLayout patternFailedLayout = (LinearLayout) downloadDialog.findViewById(R.id.llfailed);
            progressBar.setIndeterminate(true);
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (patternTask != null) {
                            patternTask.cancel(true);
                            patternTask.markCancelled();
                            progressBar.setIndeterminate(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.dismissDialogWithCheck(downloadDialog);
                    blurLayout.setVisibility(View.INVISIBLE);
                }
            });

            patternTask = new PatternDownloadTask();
            patternTask.execute();
        } else {
            Toast.makeText(CollageActivity.this, "Check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads one pattern image to patternimages/<name>.jpg under app files. It reassigns the
     * shared stickerDir field to the pattern folder. Whether it finishes or is cancelled, it
     * reruns StickerLoadTask so the pattern list is rebuilt.
     */
    public class PatternDownloadTask extends AsyncTask<Void, Integer, Void> {
        int contentLength;
        private volatile boolean running = true;

        @Override
        protected Void doInBackground(Void... params) {
            stickerDir = new File(String.valueOf(activity.getFilesDir()),"patternimages");
            if (!stickerDir.exists())
                stickerDir.mkdir();

            File pattern = new File(stickerDir.getAbsolutePath(),patternName + ".jpg");
            // An image already on disk is not downloaded again.
            if (!pattern.exists()) {
                try {
                    URL url = new URL("http://downloads.example/ARM/app/SelfieCamera/patternimages/" + patternName + ".jpg");
                    Log.d("DownloadUrl", "" + url);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    contentLength = conection.getContentLength();
                    Log.d("lenghtOfFile", "" + contentLength);
                    if (contentLength > 0) {
                        try (InputStream input = new BufferedInputStream(url.openStream(),
                                8192);
                             OutputStream output = new FileOutputStream(pattern.getAbsolutePath())) {
                            byte data[] = new byte[1024];
                            int total = 0;
                            int count;

                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // Integer percent: 4096 of 16384 bytes gives 25.
                                publishProgress(total * 100 / contentLength);
                                output.write(data, 0, count);
                            }
                            output.flush();
                        }
                        return null;
                    }
                } catch (Exception e) {
                    // a partial file would count as downloaded; the dialog tells of the failure
                    pattern.delete();
                    contentLength = 0;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgress((values[0]));
            txtProgress.setText(values[0] + " %");
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            onPostExecute(aVoid);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setIndeterminate(true);
            txtProgress.setVisibility(View.GONE);
            if (running) {
                if (contentLength > 0) {
                    txtCancel.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                }
                else {
                    txtCancel.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    txtDownloadedText.setText("Some Issue In Download! Try Again.");
                }
            } else {
                // A cancelled download can leave a partial file, so it is deleted before the
                // dialog closes.
                File pattern = new File(stickerDir.getAbsolutePath(),patternName + ".jpg");
                if(pattern.exists()){
                    pattern.delete();
                }
                blurLayout.setVisibility(View.INVISIBLE);
                AppUtils.dismissDialogWithCheck(downloadDialog);
            }

            new StickerLoadTask().execute();
        }

        @Override
        protected void onPreExecute() {
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }

        public void markCancelled() {
            running = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Installs the toolbar as the action bar with an up arrow; onOptionsItemSelected routes that
     * arrow to onBackPressed.
     */
    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView txtToolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        txtToolbarTitle.setText("Collage");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Handles the replace-picture result from openImageSelection, request 259. The new file is
     * read from AppUtils.imagePath, decoded at quality 0, and written into bitmaps and into the
     * cell's image and tag at clickedIndex, with its rotation reset. A failed decode leaves the
     * cell unchanged, because all updates come after the decode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == 259) {
            Bitmap rotatedBitmap;
            try {
                Compressor compressor = new Compressor(this);
                compressor.setQuality(0);
                rotatedBitmap = compressor.compressToBitmap(new File(AppUtils.imagePath));
                // the path changes only with the picture, so the paths, bitmaps and tags agree
                selectedImages.set(clickedIndex, AppUtils.imagePath);
                shapeImages[clickedIndex].setImageBitmap(rotatedBitmap);
                rotations[clickedIndex]=0;
                shapeImages[clickedIndex].setTag((selectedImages.get(clickedIndex)));
                bitmaps.set(clickedIndex,rotatedBitmap);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }

        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Records the tapped cell in clickedIndex, hides the control layer and shows a popup next to
     * the cell with replace, filter, rotate and close actions. When the library provides the
     * dialog, its window is pinned to the top below the status bar and given the full screen
     * height.
     */
    public void showCollageEditorPopup(View view, final int position)
    {
        clickedIndex = position;
        controlLayer.setVisibility(View.GONE);
        final EasyDialog popup = new EasyDialog(activity);
        popup.setLayoutResourceId(R.layout.quickpopupcollageeditor);
        popup.setBackgroundColor(getResources().getColor(R.color.Popup_Color));
        popup.setLocationByAttachedView(view);
        popup.setAnimationTranslationShow(1,
                1000,
                -800.0f,
                100.0f,
                -50.0f,
                50.0f,
                0.0f);
        popup.setAnimationAlphaDismiss(400,
                1.0f,
                0.0f);
        popup.setGravity(Gravity.NO_GRAVITY);

        popup.setTouchOutsideDismiss(true);
        popup.setMatchParent(false);
        popup.setMarginLeftAndRight(24, 24);
        popup.setOutsideColor(Color.parseColor("#66444444"));

        int screenHeight = getScreenHeight(activity);
        int screenTop = getStatusBarHeight(getApplicationContext());

        if(popup.getDialog() != null) {
            WindowManager.LayoutParams params = popup.getDialog().getWindow().getAttributes();
            params.gravity = Gravity.TOP;
            params.y = screenTop;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = screenHeight;
            popup.getDialog().getWindow().setAttributes(params);
        }

        popup.show();

        if(popup.getDialog() != null) {
            LinearLayout btnPicChange = (LinearLayout) popup.getDialog().findViewById(R.id.btnPicChange);
            LinearLayout btnClose = (LinearLayout) popup.getDialog().findViewById(R.id.btnClose);
            LinearLayout btnFilter = (LinearLayout) popup.getDialog().findViewById(R.id.btnFilter);
            LinearLayout btnRotate = (LinearLayout) popup.getDialog().findViewById(R.id.btnRotate);
            btnRotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Each tap adds 90 degrees and rotates the stored bitmap from scratch by
                        // the total: 90, 180, 270, 360 and on. The result passes through gpuImage
                        // with whatever filter it last held, so a filtered cell stays filtered.
                        rotations[clickedIndex] += 90;
                        shapeImages[clickedIndex].setImageBitmap(gpuImage.getBitmapWithFilterApplied(BitmapUtils.rotate(bitmaps.get(clickedIndex), rotations[clickedIndex])));
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Closes the popup and brings up the control layer with only the filter list showing;
            // filter choices then apply to the cell in clickedIndex.
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    if (popup.getDialog().isShowing()) {
                        popup.dismiss();
                    }
                    controlNameText.setText("Filter");
                    if (controlLayer.getVisibility() != View.VISIBLE) {
                        setControlVisibility(AppUtils.defaultGridSize,AppUtils.defaultGridSize,AppUtils.selectedGrid,
                                AppUtils.defaultGridSize, AppUtils.defaultGridSize, AppUtils.defaultGridSize,
                                AppUtils.defaultGridSize);
                        controlLayer.startAnimation(slideUpAnim);
                        controlLayer.setVisibility(View.VISIBLE);
                    }
                    else {
                        setControlVisibility(AppUtils.defaultGridSize,AppUtils.defaultGridSize,AppUtils.selectedGrid,
                                AppUtils.defaultGridSize, AppUtils.defaultGridSize, AppUtils.defaultGridSize,
                                AppUtils.defaultGridSize);
                    }

                }
            });

            btnPicChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // Starts the picker before dismissing; the result arrives in onActivityResult
                    // for the cell in clickedIndex.
                    openImageSelection();
                    if (popup.getDialog().isShowing()) {
                        popup.dismiss();
                    }
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    popup.dismiss();
                }
            });
        }


    }

    /**
     * Asks the picker for a single image, passed as the string "1"; request code 259 is the one
     * onActivityResult checks.
     */
    private void openImageSelection(){
        Intent intent1 = new Intent(activity, ImageSelectionActivity.class);
        intent1.putExtra("noOfImage", "1");
        startActivityForResult(intent1, 259);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return false;
        }
    }

    /**
     * Closes the first visible panel in this order: stickers, download, control layer, text,
     * backgrounds. Only when all are closed does it leave: at once once something has been saved
     * (through the ad if one is loaded), otherwise after a Yes/No/Save prompt whose Save runs
     * saveCollage.
     */
    @Override
    public void onBackPressed() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.startAnimation(slideDownAnim);
            stickerLayout.setVisibility(View.GONE);
        }
        else if (downloadLayout.getVisibility() == View.VISIBLE) {
            downloadLayout.startAnimation(slideDownAnim);
            downloadLayout.setVisibility(View.GONE);
        }
        else if (controlLayer.getVisibility() == View.VISIBLE) {
            controlLayer.startAnimation(slideDownAnim);
            controlLayer.setVisibility(View.INVISIBLE);
        }
        else if (textLayout.getVisibility() == View.VISIBLE) {
            hideTextPanel();
        }
        else if (backgroundsLayout.getVisibility() == View.VISIBLE) {
            backgroundsLayout.startAnimation(slideDownAnim);
            backgroundsLayout.setVisibility(View.GONE);
        }
        else {
            if (imageEdited) {
                if (interstitialAd != null) {
                    showAdThenFinish();
                } else {
                    finish();
                }
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(getResources().getString(R.string.alert_Title_text));
                alertDialog.setMessage(getResources().getString(R.string.alert_Supporting_text));
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveCollage();
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }

    /**
     * Captures the capture area through its drawing cache, scales it, saves it and opens the save
     * dialog. A width of 1000 or more keeps the size; otherwise 720x480 becomes 1000x667, 480x720
     * becomes 667x1000 and 720x720 becomes 1000x1000.
     */
    public void saveCollage() {
        // Set before anything else, so leaving afterwards skips the discard prompt even if the
        // save dialog is closed.
        imageEdited = true;
        // The sticker view is locked for the capture and unlocked at the end of this method.
        if (!stickerView.isLocked()) {
            stickerView.setLocked(true);
        }
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = captureLayout.getDrawingCache();

        int width;
        int height;
        float realAspect = (float) bitmap.getWidth() /
                (float) bitmap.getHeight();
        // scale up so that the shorter output side is at least 1000px
        if (bitmap.getWidth() >= 1000) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        else if (bitmap.getWidth() < bitmap.getHeight()) {
            width = Math.round(1000 * realAspect);
            height = 1000;
        }
        else {
            width = 1000;
            height = Math.round(1000 / realAspect);
        }
        Matrix resize = new Matrix();
        // Separate x and y factors; since width and height keep the ratio they come out nearly
        // equal, such as 1000/720 and 667/480.
        resize.postScale((float)width/(float)bitmap.getWidth(), (float)height/(float)bitmap.getHeight());
        Bitmap sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                resize, true);
        savedPath = BitmapUtils.saveBitmap(activity,sourceBitmap,getResources().getString(R.string.save_image_name_2));

        saveDialog = new AlertDialog.Builder(this).setView(R.layout.custom_dialog_save).create();
        saveDialog.setCancelable(true);
        // Cancelable but not on an outside tap, so the back key closes the dialog while a tap
        // beside it does not.
        saveDialog.setCanceledOnTouchOutside(false);
        if (!saveDialog.isShowing()) {
            saveDialog.show();
        }

        rateUsButton = (Button) saveDialog.findViewById(R.id.btnrateus);

        // With an ad loaded the final save screen opens from showAdThenFinish after its delay;
        // otherwise it opens at once. Either way it receives savedPath.
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dismissDialogWithCheck(saveDialog);
                if (interstitialAd != null) {
                    openFinalSave = true;
                    showAdThenFinish();
                }
                else {
                    try {
                        Intent intent = new Intent(activity, FinalSaveActivity.class);
                        intent.putExtra(FilePathKey.KEY_FILE_PATH, savedPath);
                        startActivity(intent);
                        Toast.makeText(activity, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        });

        if (stickerView.isLocked()) {
            stickerView.setLocked(false);
        }
    }

    /**
     * Builds the four-page text editor pager with keyboard, font style, color and adjust tabs,
     * plus the sticker view callbacks that connect existing text stickers back to it. Swipe paging
     * is off, so pages change only from the tabs or from code.
     */
    private void setupTextSticker() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        addTextEditText = (EditText) findViewById(R.id.addTxtEditText);
        textLayout = (LinearLayout) findViewById(R.id.textFullLayout);

        ViewGroup tabTextSticker = (ViewGroup) findViewById(R.id.tabTextSticker);
        // The pager layout is inflated into the tab container at runtime, and the lookups below
        // find its views in the activity after addView.
        tabTextSticker.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, tabTextSticker, false));

        textPager = (CustomViewPager) findViewById(R.id.viewPagerTextSticker);
        final SmartTabLayout viewPagerTabTextSticker = (SmartTabLayout) findViewById(R.id.viewpagertextsticker);


        textPager.setPagingEnabled(false);

        final LayoutInflater inflater = LayoutInflater.from(viewPagerTabTextSticker.getContext());

        // Tab icons follow page order; a position beyond 3 throws, since only four pages are
        // added.
        viewPagerTabTextSticker.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tab = inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                ImageView tabImg = (ImageView) tab.findViewById(R.id.imgIcon);

                switch (position) {
                    case 0:
                        tabImg.setImageResource(R.drawable.btn_keyboard);
                        break;
                    case 1:
                        tabImg.setImageResource(R.drawable.btn_font_style);
                        break;
                    case 2:
                        tabImg.setImageResource(R.drawable.btn_font_color);
                        break;
                    case 3:
                        tabImg.setImageResource(R.drawable.btn_font_adjust);
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }

                return tab;
            }
        });


        // All four pages are TextFragment instances under the same title.
        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Text", TextFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextFragment.class));

        FragmentPagerItemAdapter tabTextStickerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

        textPager.setAdapter(tabTextStickerAdapter);
        viewPagerTabTextSticker.setViewPager(textPager);
        // Starts on page 1 so the keyboard is not opened at launch; selecting page 0 shows the
        // keyboard and any other page hides it.
        textPager.setCurrentItem(1, true);

        textPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    TextFragment.showKeyboard(inputMethodManager,addTextEditText);
                } else {
                    TextFragment.hideKeyboard(inputMethodManager,addTextEditText);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerDelete(Sticker sticker) {
                // Only deletes of text stickers are acted on here.
                if (sticker instanceof TextSticker) {
                    stickerView.remove(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
            }

            @Override
            public void onStickerReleased(Sticker sticker) {
            }

            @Override
            public void onStickerEdit(Sticker sticker) {
                // Loads the sticker's text, typeface, color and alpha into the edit text and makes
                // it selectedSticker, so the next addTextSticker updates it instead of adding a
                // new one.
                if (sticker instanceof TextSticker) {
                    selectedSticker = (TextSticker) sticker;
                    textLayout.setVisibility(View.VISIBLE);
                    addTextEditText.setText(selectedSticker.getText().toString());
                    addTextEditText.setTypeface(selectedSticker.getTypeface());
                    addTextEditText.setTextColor(selectedSticker.getTextColor());
                    addTextEditText.getPaint().setAlpha(selectedSticker.getAlpha());
                    textPager.setCurrentItem(1, true);
                }
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                // Clearing the selection means the next addTextSticker adds a fresh sticker.
                if (sticker instanceof TextSticker) {
                    selectedSticker = null;
                    stickerView.invalidate();
                }
            }

        });
    }

    /**
     * Applies seek bar progress directly as pixels: spacing pads mainFrame, radius updates and
     * redraws every cell's rounded frame, and padding goes through applyPadding. fromUser is not
     * checked, so changes made from code apply too.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId())
        {
            case R.id.sbSpacing:
                spacing = progress;
                applyFramePadding(progress);
                break;

            case R.id.sbRadius:
                cornerRadius = progress;
                for (int j=0;j<imageCount;j++)
                {
                    roundedLayouts[j].setCornerRadius(cornerRadius);
                    roundedLayouts[j].invalidate();
                }
                break;

            case R.id.sbPadding:
                padding = progress;
                applyPadding(progress);
                break;
        }
    }

    /**
     * Closes the text panel the same way addTextSticker does, without touching any sticker.
     */
    public void hideTextPanel() {

        if (textPager.getCurrentItem() == 0) {
            TextFragment.hideKeyboard(inputMethodManager,addTextEditText);
        }
        textLayout.startAnimation(slideDownAnim);
        textLayout.setVisibility(View.GONE);
        textPager.setCurrentItem(1, true);
    }

    // loads the pattern list for the background picker
    public class StickerLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * The list is replaced on the worker thread after onPreExecute empties the old one on the
         * main thread; the adapter is built only in onPostExecute, once the new list is ready.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            patterns = CollageUtils.getPatterns(activity);
            return null;
        }

        @Override
        protected void onPreExecute() {
            patterns.clear();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            patternAdapter = new PatternAdapter(activity,patterns);
            patternList.setAdapter(patternAdapter);
            super.onPostExecute(aVoid);
        }
    }
}
