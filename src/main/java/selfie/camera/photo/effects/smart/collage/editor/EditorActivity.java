/*
 * Runs a single-photo editor: it loads one image from the launching intent, shows it as a
 * foreground view over a background view that holds a blurred copy or a flat color, and captures
 * the square capture layout to a file on save. Tool panels (fit, blur, filter, adjust, rotate,
 * background, mask) follow one pattern: onControlSelected sets activePanel and slides in topMenu,
 * bars and buttons write pending fields and preview live through onProgressChanged, saveLayout
 * copies pending into saved fields, and closeLayout or back replays the saved state. Stickers and
 * text stickers go into a StickerView through their own full-screen panels. The bitmaps
 * originalBitmap, baseBitmap, workingBitmap, previousBitmap and blurredBitmap are shared by the
 * filter, blur, flip, crop and picker paths, so each path depends on which of them the others last
 * replaced. Saving leads to FinalSaveActivity, shown after an interstitial ad when one has loaded.
 */
package selfie.camera.photo.effects.smart.collage.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import com.app.mycollagelib.mask.MaskableFrameLayout;
import com.app.mycollagelib.mask.TouchImageView;
import com.app.mycollagelib.stickerview.StickerView;
import com.app.mycollagelib.stickerview.Sticker;
import com.app.mycollagelib.stickerview.TextSticker;
import com.app.mycollagelib.util.CustomViewPager;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import dmax.dialog.SpotsDialog;
import id.zelory.compressor.Compressor;
import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.R;
import app.adapter.ColorAdapter;
import app.adapter.ControlAdapter;
import app.adapter.FilterAdapter;
import app.fragment.StickerFragment;
import app.fragment.TextFragment;
import selfie.camera.photo.effects.smart.collage.model.Control;
import selfie.camera.photo.effects.smart.collage.model.NameID;
import selfie.camera.photo.effects.smart.collage.model.StickerData;
import selfie.camera.photo.effects.smart.collage.ui.FinalSaveActivity;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.BitmapUtils;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;
import selfie.camera.photo.effects.smart.collage.util.ImageColorFilters;
import selfie.camera.photo.effects.smart.collage.util.RecyclerItemClickListener;

/**
 * Receives every seek bar change, control-list choice and filter choice itself, so
 * onProgressChanged, onControlSelected and onFilterSelected are the entry points for those events.
 */
public class EditorActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, ControlAdapter.Listener, FilterAdapter.Listener {

    /**
     * Static hand-off for the crop screen: onControlSelected stores the foreground's current
     * bitmap here before starting request 4, and onActivityResult reads it back on that result to
     * replace the foreground.
     */
    public static Bitmap cropBitmap;
    Activity activity = EditorActivity.this;
    AlertDialog saveDialog;
    String selectedImagePath = "";
    /**
     * originalBitmap is the unfiltered foreground source every filter is applied to; baseBitmap is
     * the background source the blur works from; workingBitmap is the last bitmap applyBlur was
     * given, which commitBlur keeps as previousBitmap.
     */
    Bitmap originalBitmap, baseBitmap, workingBitmap;
    // INTERSTITIAL ADS
    private InterstitialAd interstitialAd;
    /**
     * Spinner shown for one second by showAdThenFinish before the interstitial appears.
     */
    SpotsDialog adProgressDialog;
    /**
     * Both flags come from the intent extras in setupEditor and are consumed by the first
     * onResume.
     */
    boolean openStickerOnResume;
    boolean openFilterOnResume;

    StickerView stickerView;

    RelativeLayout captureLayout;
    MaskableFrameLayout maskLayout;
    TouchImageView maskImage;
    ImageView backImage, originalImage;
    LinearLayout mainLayout, stickerCloseLayout;
    RecyclerView controlList;
    ControlAdapter controlAdapter;
    ColorAdapter colorAdapter;
    RecyclerView colorList;
    LinearLayoutManager colorLayoutManager, controlLayoutManager;
    RecyclerView filterList;
    FilterAdapter filterAdapter;
    LinearLayoutManager filterLayoutManager;
    View filterLayout, backgroundLayout, blurLayout, fitLayout, adjustLayout, rotateLayout;
    LinearLayout topMenu;
    RelativeLayout stickerFullLayout, fitContainer;
    RelativeLayout gravityLayout;
    SeekBar fitSeekBar, blurSeekBar, lightnessSeekBar, contrastSeekBar, warmthSeekBar, saturationSeekBar, fadeSeekBar, angleSeekBar, zoomSeekBar;

    TextView fitText, blurPercentText, lightText, contrastText, hueText, saturationText, sharpText, angleText, zoomText, angleLabel, zoomLabel, rotateTitle, rotateLabel, flipText, blurToggleText;
    TextView leftScaleText, rightScaleText, fullModeText, fitModeText, originalModeText;
    TextView stickerCountText;
    Button saveButton, stickerDoneButton, rateUsButton;
    ImageView lightIcon, contrastIcon, hueIcon, saturationIcon, sharpIcon, rotateIcon, flipIcon, zoomIcon, angleIcon;
    ImageView fullModeIcon, fitModeIcon, originalModeIcon, leftIcon, rightIcon;
    /**
     * Name-to-drawable table that getStickerId searches to give each sticker tab its icon.
     */
    ArrayList<NameID> nameIds = CollageUtils.getStickerNameIds();
    /**
     * Path returned by BitmapUtils.saveBitmap in saveImage and passed to FinalSaveActivity.
     */
    String savedImagePath = "";
    /**
     * appliedBlur is the committed blur amount and blurAmount the pending one from the bar. The
     * committed 10 matches the amount the startup timer in setupEditor blurs the background with.
     */
    int appliedBlur = 10, blurAmount = 0;
    /**
     * previousBitmap stays null until commitBlur or a picked background fills it; restoreBlur
     * falls back to baseBitmap while it is null. blurredBitmap is what onFilterSelected filters
     * for the background once it exists.
     */
    Bitmap previousBitmap = null, blurredBitmap = null;
    /**
     * Latest blur requested; BlurTask compares itself to this field to decide whether its result
     * is still wanted.
     */
    BlurTask blurTask;
    int appliedFilterIndex = 0, filterIndex = 0;
    /**
     * Each tool keeps a saved/pending pair: the saved mode and value are written only in
     * saveLayout's commit methods and replayed by the restore methods. Adjust modes are 1
     * lightness, 2 contrast, 3 warmth, 4 saturation, 5 fade, and all five bars share
     * adjustProgress.
     */
    int savedAdjustMode = 1, adjustMode = 1, adjustValue = 5, adjustProgress = 5;
    /**
     * Background mode 1 is the blurred image and 2 a flat color; currentColor is the committed
     * color and selectedColor the one last tapped in the palette.
     */
    int savedBackgroundMode = 1, backgroundMode = 1, currentColor = 0, selectedColor = 0;
    /**
     * Mask mode 1 hides the mask layer and 2 shows it. The scale of 90 matches the 0.9 scale
     * setupEditor gives maskLayout.
     */
    int savedMaskMode = 1, maskMode = 1, maskValue = 0, pendingMaskValue = 0, maskScale = 90, pendingMaskScale = 90;
    /**
     * Angle values are bar positions offset by 180, so the default 180 means no rotation; zoom 100
     * means scale 1.0.
     */
    int savedRotation = 0, zoomValue = 100, pendingZoom = 100, angleValue = 180, angleProgress = 180;
    /**
     * Rotate mode 0 means nothing chosen yet, 1 quarter turns from rotationBtn, 2 the free angle
     * bar from angleBtn.
     */
    int savedRotateMode = 0, rotateMode = 0;
    /**
     * "correct" is unflipped and "incorrect" mirrored; restoreRotation compares the two strings to
     * decide whether one more flip is needed.
     */
    String savedFlipState = "correct", flipState = "correct";
    /**
     * Fit modes 1 to 5 are center crop, center inside, full, top/left and bottom/right; the
     * startup 0 is laid out like full by restoreFit. Fit values are bar positions where 100 means
     * scale 1.0.
     */
    int savedFitMode = 0, fitMode = 0, appliedFit = 100, pendingFit = 100;
    ArrayList<Control> controls = new ArrayList<>();
    /**
     * Palette behind the background color list, filled by populateColors; a tapped position
     * indexes straight into it.
     */
    ArrayList<Integer> colorValues = new ArrayList<>();
    ArrayList<Integer> hueColors = new ArrayList<>();
    ArrayList<Integer> shadeColors = new ArrayList<>();
    LinearLayout topLayout;
    /**
     * Panel codes: 0 fit, 1 blur, 2 filter, 3 adjust, 5 sticker, 6 text, 7 mask, 8 background, 9
     * rotate. saveLayout, closeLayout and onBackPressed switch on it.
     */
    int activePanel;
    /**
     * Text sticker being edited; while it is non-null addTextSticker updates it instead of adding
     * a new one.
     */
    TextSticker selectedSticker = null;
    /**
     * Tells showAdThenFinish to open the final screen rather than finish this activity.
     */
    boolean openFinalAfterAd = false;
    /**
     * Set by saveImage and read in the last branch of onBackPressed.
     */
    boolean saveRequested = false;
    GPUImage gpuImage;
    SmartTabLayout stickerTabs;
    ViewPager viewPager;

    TextSticker newTextSticker;
    EditText textInput;
    LinearLayout textLayout;
    CustomViewPager textViewPager;
    InputMethodManager inputMethodManager;

    Animation slideUpAnimation, slideDownAnimation;
    ProgressDialog progressDialog;
    PhotoViewAttacher zoomAttacher;

    /**
     * Wires the views found by findViews, so it must run after findViews; all nine bars report to
     * this activity's onProgressChanged.
     */
    private void setListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
        fitSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        lightnessSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        warmthSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);
        fadeSeekBar.setOnSeekBarChangeListener(this);
        angleSeekBar.setOnSeekBarChangeListener(this);
        zoomSeekBar.setOnSeekBarChangeListener(this);
        // A palette tap only previews: it records the color and switches the pending background
        // mode to 2, and applyBackground commits it when the panel is confirmed.
        colorList.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (currentColor == 0) {
                        colorValues.get(position);
                    }
                    selectedColor = colorValues.get(position);
                    backgroundMode = 2;
                    applyBackgroundColor(colorValues.get(position));
                    colorAdapter.setSelectedIndex(position);
                    controlAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));
        stickerDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds one drawable sticker for each selected entry, decoding it from the file
                // path its name holds; a failure on one entry is printed and only that sticker is
                // skipped.
                for (StickerData stickerData : AppUtils.stickers) {
                    if (stickerData.isSelected()) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(stickerData.getName());
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                            stickerView.addSticker(new com.app.mycollagelib.stickerview.DrawableSticker(drawable));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Closing resets the selection count and sticker data, so the next opening of the
                // panel starts empty.
                closeStickerPanel();
            }
        });
        stickerCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeStickerPanel();
            }
        });
    }

    /**
     * Applies the value as contrast to the foreground, mask and background views together so all
     * three layers stay matched.
     */
    private void applyWarmthContrast(int progress) {
        ImageColorFilters.setContrast(originalImage, progress);
        ImageColorFilters.setContrast(maskImage, progress);
        ImageColorFilters.setContrast(backImage, progress);
    }

    /**
     * Fade is brightness with the sign flipped, so a fade of 30 sets brightness -30 on all three
     * views.
     */
    private void applyFade(int fade) {
        ImageColorFilters.setBrightness(originalImage, -fade);
        ImageColorFilters.setBrightness(maskImage, -fade);
        ImageColorFilters.setBrightness(backImage, -fade);
    }

    /**
     * Only this mode wraps the inner layout. Every fit mode resets the scale bar to 100 and its
     * label to 0.
     */
    private void applyFitFull() {
        fitContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fitContainer.setGravity(Gravity.CENTER);
        gravityLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gravityLayout.setGravity(Gravity.CENTER);

        // Switching to the gravity layer hides the mask, so choosing a fit mode always leaves mask
        // view.
        setLayerVisibility(0);
        backImage.setVisibility(View.VISIBLE);
        fitSeekBar.setProgress(100);
        fitText.setText("0");
    }

    /**
     * Passes the value as brightness to all three views; applyFade uses the same call with the
     * sign flipped.
     */
    private void applyLightness(int lightness) {
        ImageColorFilters.setBrightness(originalImage, lightness);
        ImageColorFilters.setBrightness(maskImage, lightness);
        ImageColorFilters.setBrightness(backImage, lightness);
    }

    /**
     * Runs after findViews and before setListeners, since it fills adapters and bitmaps those
     * listeners use. The launching intent must carry an extras bundle with the image path under
     * "selectedImg".
     */
    private void setupEditor() {
        // Created before any filter or blur result is shown, because onFilterSelected and BlurTask
        // both run bitmaps through this one instance.
        gpuImage = new GPUImage(activity);
        controls.clear();
        controls = CollageUtils.getEditControls();
        controlAdapter = new ControlAdapter(activity, controls);
        controlList.setAdapter(controlAdapter);

        filterAdapter = new FilterAdapter(activity, CollageUtils.getFilters());
        filterList.setAdapter(filterAdapter);

        // The startup highlight and visible bar are lightness, matching the initial adjustMode of
        // 1.
        setAdjustColors(AppUtils.selectedButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor);
        setAdjustVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);

        // Highlights the full-fit button, matching restoreFit's treatment of the initial fit mode
        // 0 as full.
        setFitColors(AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.selectedButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor);

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        topMenu.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // Sets the mask layer to the same 0.9 scale the committed maskScale of 90 stands for.
        maskLayout.setScaleX(0.9f);
        maskLayout.setScaleY(0.9f);

        zoomAttacher = new PhotoViewAttacher(originalImage);
        // Each double-tap callback returns false, so these gestures are reported as not handled by
        // this listener.
        zoomAttacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        selectedImagePath = getIntent().getExtras().getString("selectedImg");
        openStickerOnResume = getIntent().getExtras().getBoolean("stickerclick", false);
        openFilterOnResume = getIntent().getExtras().getBoolean("filterclick", false);

        try {
            if (selectedImagePath != null) {
                Compressor compressImage = new Compressor(activity);
                compressImage.setQuality(0);
                // The background source is compressed at quality 0 and then capped by
                // scaleToMaxSide before it becomes the working bitmap.
                baseBitmap = compressImage.compressToBitmap(new File(selectedImagePath));
            }
            // A null path leaves baseBitmap null going into scaleToMaxSide. Only IOException is
            // caught here.
            baseBitmap = BitmapUtils.scaleToMaxSide(baseBitmap);
            workingBitmap = baseBitmap;
            Compressor compressImage = new Compressor(activity);
            compressImage.setQuality(0);
            // The foreground is compressed again from the same file but not passed through
            // scaleToMaxSide, so it can keep a larger size than the background.
            originalBitmap = compressImage.compressToBitmap(new File(selectedImagePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        backImage.setImageBitmap(baseBitmap);
        originalImage.setImageBitmap(originalBitmap);
        // After one second the background is blurred with amount 10 on the main thread, which also
        // fills blurredBitmap so later filter choices use the blurred copy.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                blurredBitmap = BitmapUtils.stackBlur(baseBitmap, 1.0f, 10);
                backImage.setImageBitmap(blurredBitmap);
            }
        }.start();
        // Arrow keys move the blur bar one step at a time.
        blurSeekBar.setKeyProgressIncrement(1);
        populateColors();
        colorAdapter = new ColorAdapter(activity, colorValues);
        colorList.setAdapter(colorAdapter);

        // Hue runs 0, 10, ... 360, giving 37 full-saturation colors.
        for (int i = 0; i <= 360; i += 10) {
            hueColors.add(toHsvColor(i, 1.0f, 1.0f));
        }
        // Three lighter tints per hue step, 37 times 3 = 111 colors.
        for (int i = 0; i <= 360; i += 10) {
            this.shadeColors.add(toHsvColor(i, 0.25f, 1.0f));
            this.shadeColors.add(toHsvColor(i, 0.5f, 1.0f));
            this.shadeColors.add(toHsvColor(i, 0.75f, 1.0f));
        }
        int[] hues = new int[hueColors.size()];
        int[] shades = new int[shadeColors.size()];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = hueColors.get(i).intValue();
        }
        for (int i = 0; i < shades.length; i++) {
            shades[i] = shadeColors.get(i).intValue();
        }

    }

    /**
     * Requests one interstitial. The load callback stores it, and the content callback clears the
     * field once it is dismissed or fails to show, so a non-null field always means an ad ready to
     * show.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_editor_screen_interstitial_ads), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                // A failed load leaves the field null, so saving goes straight to the final
                // screen.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                EditorActivity.this.interstitialAd = loadedAd;
                EditorActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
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
     * Registers the tab look for the sticker pager; the pages themselves are attached later by
     * showStickerTabs, which is what makes the provider run.
     */
    private void setupTabs() {
        CollageUtils.refreshStickerData();
        // Ordered sticker category names; the tab at position n shows name n and the icon
        // getStickerId finds for it.
        final ArrayList stickers = CollageUtils.getStickerOrder(activity, true);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tab);
        View tabs = LayoutInflater.from(this).inflate(R.layout.demo_custom_tab_icons, viewGroup, false);
        viewGroup.addView(tabs);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        stickerTabs = (SmartTabLayout) findViewById(R.id.viewpagertab);

        LayoutInflater layoutInflater = LayoutInflater.from(stickerTabs.getContext());
        stickerTabs.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int position, PagerAdapter adapter) {
                View view = layoutInflater.inflate(R.layout.custom_tab_icon, viewGroup, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                try {
                    // Positions 0 to 13 match the 14 pages showStickerTabs adds. A name that
                    // getStickerId cannot find gives -1, so the drawable lookup fails and the tab
                    // keeps its layout defaults.
                    switch (position) {
                        case 0:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(0))));
                            textView.setText((CharSequence) stickers.get(0));
                            break;
                        case 1:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(1))));
                            textView.setText((CharSequence) stickers.get(1));
                            break;
                        case 2:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(2))));
                            textView.setText((CharSequence) stickers.get(2));
                            break;
                        case 3:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(3))));
                            textView.setText((CharSequence) stickers.get(3));
                            break;
                        case 4:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(4))));
                            textView.setText((CharSequence) stickers.get(4));
                            break;
                        case 5:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(5))));
                            textView.setText((CharSequence) stickers.get(5));
                            break;
                        case 6:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(6))));
                            textView.setText((CharSequence) stickers.get(6));
                            break;
                        case 7:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(7))));
                            textView.setText((CharSequence) stickers.get(7));
                            break;
                        case 8:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(8))));
                            textView.setText((CharSequence) stickers.get(8));
                            break;
                        case 9:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(9))));
                            textView.setText((CharSequence) stickers.get(9));
                            break;
                        case 10:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(10))));
                            textView.setText((CharSequence) stickers.get(10));
                            break;
                        case 11:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(11))));
                            textView.setText((CharSequence) stickers.get(11));
                            break;
                        case 12:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(12))));
                            textView.setText((CharSequence) stickers.get(12));
                            break;
                        case 13:
                            imageView.setImageDrawable(getResources().getDrawable(getStickerId((String) stickers.get(13))));
                            textView.setText((CharSequence) stickers.get(13));
                            break;
                        default:
                            // Thrown past the last page, caught below and printed, after which the
                            // inflated tab is returned without icon or text.
                            throw new IllegalStateException("Invalid position: " + position);
                    }

                } catch (ArrayIndexOutOfBoundsException ex) {

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return view;
            }
        });
    }

    /**
     * Asks the picker for one image as a secondary selection; the result arrives as request 259 in
     * onActivityResult, which reads the chosen file from AppUtils.imagePath.
     */
    private void openImageSelection() {
        Intent intent = new Intent(activity, ImageSelectionActivity.class);
        intent.putExtra("noOfImage", "1");
        intent.putExtra("secondarySelection", true);
        startActivityForResult(intent, 259);
    }

    /**
     * Applies saturation to all three layers so they stay matched.
     */
    private void applySaturation(int saturation) {
        ImageColorFilters.setSaturation(originalImage, saturation);
        ImageColorFilters.setSaturation(maskImage, saturation);
        ImageColorFilters.setSaturation(backImage, saturation);
    }

    /**
     * Arguments follow the adjust mode order 1 to 5; each mode button passes VISIBLE for its own
     * bar and GONE for the other four.
     */
    private void setAdjustVisibility(int visibilityLightness, int visibilityContrast, int visibilityWarmth, int visibilitySaturation, int visibilityFade) {
        lightnessSeekBar.setVisibility(visibilityLightness);
        contrastSeekBar.setVisibility(visibilityContrast);
        warmthSeekBar.setVisibility(visibilityWarmth);
        saturationSeekBar.setVisibility(visibilitySaturation);
        fadeSeekBar.setVisibility(visibilityFade);
    }

    /**
     * Converts bar position to degrees by subtracting 180: position 180 gives 0°, 270 gives 90°, 0
     * gives -180°. Only the foreground and mask rotate; the background keeps its own rotation.
     */
    private void applyRotation(int realProgress) {
        String value = String.valueOf(realProgress - 180);
        originalImage.setRotation(Float.parseFloat(value));
        maskImage.setRotation(Float.parseFloat(value));
        angleText.setText(String.valueOf(realProgress - 180));
    }

    /**
     * Positions above 10 set the foreground scale to position/100 (150 gives 1.5); 10 and below
     * leave the previous scale, so it never goes below 0.11. The label shows (position - 100) / 2
     * with integer division: 150 shows 25, 50 shows -25, 99 shows 0.
     */
    private void applyFitScale(int progress) {
        if (progress > 10) {
            float scaleValue = Float.parseFloat(String.valueOf(progress)) / 100f;
            originalImage.setScaleX(scaleValue);
            originalImage.setScaleY(scaleValue);
        }
        int realProgress = (progress - 100) / 2;
        fitText.setText(String.valueOf(realProgress));
    }

    /**
     * Copies the foreground's current bitmap, with any filter, flip or crop, into the mask image
     * before masking, and needs the foreground drawable to be a BitmapDrawable. Showing layer 1
     * hides the normal foreground.
     */
    private void applyMask(int realProgress) {
        Drawable background = originalImage.getDrawable();
        maskImage.setImageBitmap(((BitmapDrawable) background.getCurrent()).getBitmap());
        maskLayout.setMask(realProgress);
        setLayerVisibility(1);
    }

    private void hideMaskLayer() {
        setLayerVisibility(0);
    }

    /**
     * Same rule as the fit bar: only values above 10 change the scale, so 90 gives 0.9.
     */
    private void applyMaskScale(int progress) {
        if (progress > 10) {
            float scaleValue = Float.parseFloat(String.valueOf(progress)) / 100f;
            maskLayout.setScaleY(scaleValue);
            maskLayout.setScaleX(scaleValue);
        }
    }

    /**
     * Looks up every view the other setup methods use, so it runs first in onCreate. The sticker
     * view starts white, unlocked and constrained.
     */
    private void findViews() {
        saveButton = (Button) findViewById(R.id.btnSave);
        stickerDoneButton = (Button) findViewById(R.id.btnSickerDone);
        controlList = (RecyclerView) findViewById(R.id.rvControl);
        controlLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        controlList.setLayoutManager(controlLayoutManager);
        backImage = (ImageView) findViewById(R.id.backImage);
        originalImage = (ImageView) findViewById(R.id.originalImage);
        captureLayout = (RelativeLayout) findViewById(R.id.captureLayout);
        gravityLayout = (RelativeLayout) findViewById(R.id.gravityLayout);
        maskLayout = (MaskableFrameLayout) findViewById(R.id.maskLayout);
        maskImage = (TouchImageView) findViewById(R.id.maskImage);
        topMenu = (LinearLayout) findViewById(R.id.topMenu);
        fitLayout = findViewById(R.id.fitLayout);
        fitSeekBar = (SeekBar) findViewById(R.id.fitSeekbar);
        fitText = (TextView) findViewById(R.id.fitTxtSeekbar);
        originalModeIcon = (ImageView) findViewById(R.id.original_Image);
        fullModeIcon = (ImageView) findViewById(R.id.full_Image);
        fitModeIcon = (ImageView) findViewById(R.id.fit_Image);
        leftIcon = (ImageView) findViewById(R.id.left_Image);
        rightIcon = (ImageView) findViewById(R.id.right_Image);
        originalModeText = (TextView) findViewById(R.id.original_Text);
        fullModeText = (TextView) findViewById(R.id.full_Text);
        fitModeText = (TextView) findViewById(R.id.fit_Text);
        rightScaleText = (TextView) findViewById(R.id.rightScale);
        leftScaleText = (TextView) findViewById(R.id.leftScale);
        fitContainer = (RelativeLayout) findViewById(R.id.fitLayoutParam);
        blurLayout = findViewById(R.id.blurLayout);
        blurToggleText = (TextView) findViewById(R.id.blurText);
        ImageView blurToggleIcon = (ImageView) findViewById(R.id.blurImageOnOff);
        blurPercentText = (TextView) findViewById(R.id.txtBlurPercentage);
        blurSeekBar = (SeekBar) findViewById(R.id.blurSeekbar);
        filterLayout = findViewById(R.id.filterLayout);
        filterList = (RecyclerView) findViewById(R.id.recyclerView_filter);
        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(filterLayoutManager);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        adjustLayout = findViewById(R.id.adjustLayout);
        lightnessSeekBar = (SeekBar) findViewById(R.id.lightnessSeekbar);
        contrastSeekBar = (SeekBar) findViewById(R.id.contrastSeekbar);
        warmthSeekBar = (SeekBar) findViewById(R.id.warmthSeekbar);
        saturationSeekBar = (SeekBar) findViewById(R.id.saturationSeekbar);
        fadeSeekBar = (SeekBar) findViewById(R.id.fadeSeekbar);
        lightIcon = (ImageView) findViewById(R.id.lightI);
        contrastIcon = (ImageView) findViewById(R.id.contrastI);
        hueIcon = (ImageView) findViewById(R.id.hueI);
        saturationIcon = (ImageView) findViewById(R.id.satureI);
        sharpIcon = (ImageView) findViewById(R.id.sharpI);
        lightText = (TextView) findViewById(R.id.lightT);
        contrastText = (TextView) findViewById(R.id.contrastT);
        hueText = (TextView) findViewById(R.id.hueT);
        saturationText = (TextView) findViewById(R.id.satureT);
        sharpText = (TextView) findViewById(R.id.sharpT);
        rotateLayout = findViewById(R.id.rotateLayout);
        zoomSeekBar = (SeekBar) findViewById(R.id.zoomSeekbar);
        angleSeekBar = (SeekBar) findViewById(R.id.angleSeekbar);
        rotateTitle = (TextView) findViewById(R.id.txtRotate);
        angleText = (TextView) findViewById(R.id.angleTxtSeekbar);
        zoomText = (TextView) findViewById(R.id.zoomTxtSeekbar);
        flipIcon = (ImageView) findViewById(R.id.flipRI);
        rotateIcon = (ImageView) findViewById(R.id.rotateRI);
        angleIcon = (ImageView) findViewById(R.id.angleRI);
        zoomIcon = (ImageView) findViewById(R.id.zoomRI);
        flipText = (TextView) findViewById(R.id.flipRT);
        rotateLabel = (TextView) findViewById(R.id.rotateRT);
        angleLabel = (TextView) findViewById(R.id.angleRT);
        zoomLabel = (TextView) findViewById(R.id.zoomRT);

        backgroundLayout = findViewById(R.id.backgroundLayout);
        ImageView blurToggleBg = (ImageView) findViewById(R.id.blurImageBG);
        colorList = (RecyclerView) findViewById(R.id.recyclerView_color);
        colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorList.setLayoutManager(colorLayoutManager);
        stickerCloseLayout = (LinearLayout) findViewById(R.id.stickerCross);
        LinearLayout stickerCheckLayout = (LinearLayout) findViewById(R.id.stickerCheck);
        stickerCountText = (TextView) findViewById(R.id.stickerCount);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        mainLayout.setVisibility(View.VISIBLE);
        stickerFullLayout = (RelativeLayout) findViewById(R.id.stickerFullLayout);
        stickerFullLayout.setVisibility(View.GONE);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Builds the four-tab text editor and the sticker callbacks that link tapped text stickers to
     * the input field; it needs stickerView, so it runs after findViews.
     */
    private void setupTextEditor() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        textInput = (EditText) findViewById(R.id.addTxtEditText);
        textLayout = (LinearLayout) findViewById(R.id.textFullLayout);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tabTextSticker);
        View tabs = LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, viewGroup, false);
        viewGroup.addView(tabs);

        textViewPager = (CustomViewPager) findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout stickerTabs = (SmartTabLayout) findViewById(R.id.viewpagertextsticker);
        // Paging is off, so pages change only through tab taps or setCurrentItem calls.
        textViewPager.setPagingEnabled(false);

        LayoutInflater layoutInflater = LayoutInflater.from(stickerTabs.getContext());
        stickerTabs.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int position, PagerAdapter adapter) {
                int img;
                View view = layoutInflater.inflate(R.layout.custom_tab_text_sticker_layout, viewGroup, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.imgIcon);
                switch (position) {
                    case 0:
                        img = R.drawable.btn_keyboard;
                        break;
                    case 1:
                        img = R.drawable.btn_font_style;
                        break;
                    case 2:
                        img = R.drawable.btn_font_color;
                        break;
                    case 3:
                        img = R.drawable.btn_font_adjust;
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                imageView.setImageResource(img);
                return view;
            }
        });
        // All four pages use the same fragment class; only the tab icons set above tell them
        // apart.
        FragmentPagerItems adapter = new FragmentPagerItems(activity);
        adapter.add(FragmentPagerItem.of("Fragment_Text", TextFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Text", TextFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Text", TextFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Text", TextFragment.class));
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), adapter);

        textViewPager.setAdapter(pagerAdapter);
        stickerTabs.setViewPager(textViewPager);
        // The editor opens on tab 1, leaving the keyboard hidden until tab 0 is chosen.
        textViewPager.setCurrentItem(1, true);
        textViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The first tab is the keyboard tab
                if (position == 0) {
                    TextFragment.showKeyboard(inputMethodManager, textInput);
                } else {
                    TextFragment.hideKeyboard(inputMethodManager, textInput);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDelete(Sticker sticker) {
                // Only text stickers are removed through this callback; other sticker types are
                // ignored here.
                if ((sticker instanceof TextSticker)) {
                    stickerView.remove(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerReleased(Sticker sticker) {
            }

            @Override
            public void onStickerEdit(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // Loads the tapped sticker's text, typeface, color and alpha into the input so
                    // addTextSticker writes the edits back to this same sticker.
                    selectedSticker = ((TextSticker) sticker);
                    textLayout.setVisibility(View.VISIBLE);
                    textInput.setText(selectedSticker.getText().toString());
                    textInput.setTypeface(selectedSticker.getTypeface());
                    textInput.setTextColor(selectedSticker.getTextColor());
                    textInput.getPaint().setAlpha(selectedSticker.getAlpha());
                    textViewPager.setCurrentItem(1, true);
                }
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                if ((sticker instanceof TextSticker)) {
                    // Clearing the selection makes the next addTextSticker create a new sticker
                    // instead of overwriting this one.
                    selectedSticker = null;
                    stickerView.invalidate();
                }
            }
        });
    }


    /**
     * Scales the foreground and mask together using the same above-10 rule and label formula as
     * applyFitScale. Both methods write the foreground scale, so whichever runs last wins.
     */
    private void applyZoom(int progress) {
        if (progress > 10) {
            float scaleValue = Float.parseFloat(String.valueOf(progress)) / 100f;
            originalImage.setScaleY(scaleValue);
            originalImage.setScaleX(scaleValue);
            maskImage.setScaleY(scaleValue);
            maskImage.setScaleX(scaleValue);
        }

        int realProgress = (progress - 100) / 2;
        zoomText.setText(String.valueOf(realProgress));
    }


    /**
     * Home-as-up routes through onOptionsItemSelected to onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.getSupportActionBar().setHomeButtonEnabled(true);
        super.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Editor");
    }

    /**
     * Shows the blur amount, then either shows the sharp source through the current filter at once
     * (amount 0) or starts a background blur. The source is kept in workingBitmap for commitBlur.
     */
    private void applyBlur(int progress, Bitmap bitmap) {
        blurPercentText.setText(String.valueOf(progress));
        if (progress == 0) {
            // Clearing the field means a blur still running no longer matches blurTask, so its
            // result is dropped when it finishes.
            blurTask = null;
            backImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));
            // At amount 0 the sharp source itself becomes blurredBitmap, so later filter choices
            // filter the unblurred image.
            blurredBitmap = bitmap;
        } else {
            // execute() runs tasks one at a time in submission order. Every bar movement queues a
            // blur, and only the latest one's result is shown.
            blurTask = new BlurTask(progress, bitmap);
            blurTask.execute();
        }
        workingBitmap = bitmap;
    }

    /**
     * Portrait or square images slide to the end edge and vertically center; landscape ones center
     * horizontally and sit at the bottom. onControlSelected labels this button Right or Bottom to
     * match.
     */
    private void applyFitBottom() {
        fitContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int fit;
        if (getImageOrientation(selectedImagePath) == 0) {
            fit = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            fit = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }
        fitContainer.setGravity(fit);
        gravityLayout.setGravity(fit);
        gravityLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayerVisibility(0);
        backImage.setVisibility(View.VISIBLE);
        fitSeekBar.setProgress(100);
        fitText.setText("0");
    }

    /**
     * The only fit mode that hides the background view, so just the foreground is seen.
     */
    private void applyFitCenterCrop() {
        fitContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fitContainer.setGravity(Gravity.CENTER);
        gravityLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gravityLayout.setGravity(Gravity.CENTER);
        setLayerVisibility(0);
        backImage.setVisibility(View.GONE);
        fitSeekBar.setProgress(100);
        fitText.setText("0");
    }

    /**
     * Centers the foreground in full-size containers with the background visible.
     */
    private void applyFitCenterInside() {
        fitContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fitContainer.setGravity(Gravity.CENTER);
        gravityLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gravityLayout.setGravity(Gravity.CENTER);
        setLayerVisibility(0);
        backImage.setVisibility(View.VISIBLE);
        fitSeekBar.setProgress(100);
        fitText.setText("0");
    }

    /**
     * Mirror of applyFitBottom: portrait or square images go to the start edge, landscape ones to
     * the top, matching the Left or Top label.
     */
    private void applyFitTop() {
        fitContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int fit;
        if (getImageOrientation(selectedImagePath) == 0) {
            fit = Gravity.START | Gravity.CENTER_VERTICAL;
        } else {
            fit = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }
        fitContainer.setGravity(fit);
        gravityLayout.setGravity(fit);
        gravityLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayerVisibility(0);
        backImage.setVisibility(View.VISIBLE);
        fitSeekBar.setProgress(100);
        fitText.setText("0");
    }

    /**
     * Layer 0 shows the normal foreground and hides the mask; layer 1 does the reverse. Other
     * values change nothing.
     */
    public void setLayerVisibility(int layer) {
        if (layer == 0) {
            maskLayout.setVisibility(View.GONE);
            gravityLayout.setVisibility(View.VISIBLE);

        } else if (layer == 1) {
            maskLayout.setVisibility(View.VISIBLE);
            gravityLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Takes color resource ids, not color values, and resolves each for one icon and its label.
     * Arguments follow adjust modes 1 to 5.
     */
    public void setAdjustColors(int lightnessColor, int contrastColor, int warmthColor, int saturationColor, int fadeColor) {
        lightIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), lightnessColor));
        lightText.setTextColor(ContextCompat.getColor(getApplicationContext(), lightnessColor));
        contrastIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), contrastColor));
        contrastText.setTextColor(ContextCompat.getColor(getApplicationContext(), contrastColor));
        hueIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), warmthColor));
        hueText.setTextColor(ContextCompat.getColor(getApplicationContext(), warmthColor));
        saturationIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), saturationColor));
        saturationText.setTextColor(ContextCompat.getColor(getApplicationContext(), saturationColor));
        sharpIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), fadeColor));
        sharpText.setTextColor(ContextCompat.getColor(getApplicationContext(), fadeColor));
    }

    /**
     * Argument order matches fit modes 1 to 5: fitCenterCrop highlights the first, fitCenterInside
     * the second, fitFull the third, fitTop the fourth and fitBottom the fifth.
     */
    public void setFitColors(int cropColor, int insideColor, int fullColor, int topColor, int bottomColor) {
        originalModeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), cropColor));
        originalModeText.setTextColor(ContextCompat.getColor(getApplicationContext(), cropColor));
        fullModeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), insideColor));
        fullModeText.setTextColor(ContextCompat.getColor(getApplicationContext(), insideColor));
        fitModeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), fullColor));
        fitModeText.setTextColor(ContextCompat.getColor(getApplicationContext(), fullColor));
        leftIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), topColor));
        leftScaleText.setTextColor(ContextCompat.getColor(getApplicationContext(), topColor));
        rightIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), bottomColor));
        rightScaleText.setTextColor(ContextCompat.getColor(getApplicationContext(), bottomColor));
    }

    /**
     * Takes color resource ids for the flip, quarter-turn, angle and zoom buttons in that order.
     */
    public void setRotateColors(int flipColor, int rotateColor, int angleColor, int zoomColor) {
        flipIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), flipColor));
        flipText.setTextColor(ContextCompat.getColor(getApplicationContext(), flipColor));
        rotateIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), rotateColor));
        rotateLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), rotateColor));
        angleIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), angleColor));
        angleLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), angleColor));
        zoomIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), zoomColor));
        zoomLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), zoomColor));
    }

    // visibilityTransform is accepted but not applied to any layout
    public void showPanel(
            int visibilityFit, int visibilityBlur, int visibilityFilter, int visibilityAdjust,
            int visibilityTransform, int visibilityBackground, int visibilityRotation) {
        // Each layout gets the visibility value passed for it, so a caller shows one tool by
        // passing the selected value for that tool alone.
        topMenu.startAnimation(slideUpAnimation);
        topMenu.setVisibility(View.VISIBLE);

        fitLayout.setVisibility(visibilityFit);
        blurLayout.setVisibility(visibilityBlur);
        filterLayout.setVisibility(visibilityFilter);
        adjustLayout.setVisibility(visibilityAdjust);
        rotateLayout.setVisibility(visibilityRotation);
        backgroundLayout.setVisibility(visibilityBackground);
    }

    /**
     * The bar position is passed as a hue value to all three layers.
     */
    private void applyWarmth(int progress) {
        ImageColorFilters.setHue(originalImage, (float) progress);
        ImageColorFilters.setHue(maskImage, (float) progress);
        ImageColorFilters.setHue(backImage, (float) progress);
    }

    /**
     * Does nothing unless an ad is loaded, so callers check interstitialAd first. After one second
     * it closes the spinner, opens the final screen or finishes, then shows the ad.
     */
    public void showAdThenFinish() {
        if (interstitialAd != null) {
            adProgressDialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialogWithCheck(adProgressDialog);
                    // The flag is cleared before use so a later back press finishes instead of
                    // reopening the final screen.
                    if (openFinalAfterAd) {
                        openFinalAfterAd = false;
                        Intent intent = new Intent(activity, FinalSaveActivity.class);
                        intent.putExtra(com.app.mycollagelib.util.FilePathKey.KEY_FILE_PATH, savedImagePath);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                    interstitialAd.show(activity);
                }
            }, 1000);
        }
    }

    /**
     * Builds a new 14-page adapter each time the panel opens; attaching it to the tabs runs the
     * provider set up in setupTabs.
     */
    public void showStickerTabs() {
        stickerFullLayout.setVisibility(View.VISIBLE);
        FragmentPagerItems adapter = new FragmentPagerItems(activity);
        adapter.add(FragmentPagerItem.of("Fragment_Sticker1", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker2", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker3", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker4", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker5", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker6", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker7", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker8", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker9", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker10", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker11", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker12", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker13", StickerFragment.class));
        adapter.add(FragmentPagerItem.of("Fragment_Sticker14", StickerFragment.class));
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), adapter);

        viewPager.setAdapter(pagerAdapter);
        stickerTabs.setViewPager(viewPager);
    }

    /**
     * Mirrors horizontally with a -1 x scale into a new bitmap; returns null when the drawable
     * holds no bitmap.
     */
    public Bitmap flipDrawableBitmap(BitmapDrawable bitmapDrawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Same mirror as flipDrawableBitmap, for a bitmap given directly; it needs a non-null bitmap.
     */
    public Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Mirrors the foreground's current pixels into both the foreground and mask, so filters, crops
     * and earlier flips carry over. A second call undoes the first, which restoreRotation relies
     * on.
     */
    public void flipImages() {
        Drawable drawable = originalImage.getDrawable();
        maskImage.setImageBitmap(flipDrawableBitmap((BitmapDrawable) drawable.getCurrent()));
        originalImage.setImageBitmap(flipDrawableBitmap((BitmapDrawable) drawable.getCurrent()));
        Drawable backDrawable = backImage.getDrawable();
        // The background is mirrored only when its drawable has a bitmap; a flat color background
        // is left as is.
        if (flipDrawableBitmap((BitmapDrawable) backDrawable.getCurrent()) != null) {
            backImage.setImageBitmap(flipDrawableBitmap((BitmapDrawable) backDrawable.getCurrent()));
        }
        // The blur and filter sources are mirrored too, so later blurs and filter choices stay in
        // the flipped orientation.
        workingBitmap = flipBitmap(workingBitmap);
        originalBitmap = flipBitmap(originalBitmap);
    }

    /**
     * Linear search by exact name; the first match wins and -1 means not found.
     */
    public int getStickerId(String name) {
        int i = 0;
        while (i < this.nameIds.size()) {
            if (this.nameIds.get(i).getName().equals(name)) {
                return this.nameIds.get(i).getID();
            }
            i++;
        }
        return -1;
    }

    // Returns 0 for portrait or square images, 1 for landscape ones
    public int getImageOrientation(String path) {
        // Decodes bounds only, so no pixels are loaded. If the file cannot be decoded both sizes
        // are -1, which compare equal and count as portrait.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outHeight >= options.outWidth ? 0 : 1;
    }

    /**
     * Reads the amount from the label applyBlur last wrote, not from a field, and always blurs
     * baseBitmap on the main thread: "0" shows the unblurred base, "10" a blur of amount 10.
     */
    public void applyBlurFromText() {
        backImage.setVisibility(View.VISIBLE);
        int blur = Integer.parseInt(blurPercentText.getText().toString());
        if (blur == 0) {
            backImage.setImageBitmap(baseBitmap);
        } else {
            backImage.setImageBitmap(BitmapUtils.stackBlur(baseBitmap, 1.0f, blur));
        }
        backImage.invalidate();
    }

    /**
     * Clears the image so the view's background color shows through the full area.
     */
    public void applyBackgroundColor(int color) {
        backImage.setVisibility(View.VISIBLE);
        backImage.invalidate();
        backImage.setImageBitmap(null);
        backImage.setBackgroundColor(color);
    }

    /**
     * Commits the pending value and mode, reapplies that one adjustment and moves its bar to
     * match. Since all bars share adjustProgress, the committed value is whichever bar was moved
     * last.
     */
    public void applyAdjustment() {
        adjustValue = adjustProgress;
        savedAdjustMode = adjustMode;
        switch (adjustMode) {
            case 1:
                applyLightness(adjustValue);
                lightnessSeekBar.setProgress(adjustValue);
                return;
            case 2:
                applyWarmthContrast(adjustValue);
                contrastSeekBar.setProgress(adjustValue);
                return;
            case 3:
                applyWarmth(adjustValue);
                warmthSeekBar.setProgress(adjustValue);
                return;
            case 4:
                applySaturation(adjustValue);
                saturationSeekBar.setProgress(adjustValue);
                return;
            case 5:
                applyFade(adjustValue);
                fadeSeekBar.setProgress(adjustValue);
                return;
            default:
                return;
        }
    }

    /**
     * Renders the input as a text sticker: it edits selectedSticker when set, otherwise adds a new
     * one. Empty text adds nothing but still closes the panel.
     */
    public void addTextSticker(View view) {
        View viewBg = findViewById(R.id.viewBG);
        String text = textInput.getText().toString();
        // The input's measured size sizes the background bitmaps below, so both must be above zero
        // when a background is enabled.
        int measuredWidth = textInput.getMeasuredWidth();
        int measuredHeight = textInput.getMeasuredHeight();
        // viewBG is sized to the text box so texture tiling can be drawn at exactly that size; it
        // goes back to wrap-content after the sticker is built.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewBg.getLayoutParams();
        layoutParams.height = measuredHeight;
        layoutParams.width = measuredWidth;
        viewBg.setLayoutParams(layoutParams);
        viewBg.requestLayout();
        if (!textInput.getText().toString().equals("")) {
            Drawable drawable;
            if (selectedSticker != null) {
                selectedSticker.setText(text);
                selectedSticker.setTypeface(textInput.getTypeface());
                selectedSticker.setTextColor(textInput.getCurrentTextColor());
                drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                // Background mode 0 draws a tinted stroke shape; any other mode treats
                // backgroundValue as a drawable resource id for a tiled texture.
                if (TextFragment.backgroundEnabled) {
                    if (TextFragment.backgroundMode == 0) {
                        drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        // The same color is used as multiplier and addition in the
                        // LightingColorFilter to tint the shape.
                        drawable.setColorFilter(new LightingColorFilter(TextFragment.backgroundValue, TextFragment.backgroundValue));
                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        // A drawable without an intrinsic size reports zero or less, so 1 px is
                        // used before scaling up to the text box size.
                        if (intrinsicWidth <= 0) {
                            intrinsicWidth = 1;
                        }
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        if (intrinsicHeight <= 0) {
                            intrinsicHeight = 1;
                        }
                        Bitmap shapeBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(shapeBitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                        drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(shapeBitmap, measuredWidth, measuredHeight, true));
                        // Opacity is a percentage turned into alpha: 50 gives round(0.5 × 255) =
                        // 128, 100 gives 255.
                        drawable.setAlpha(Math.round((TextFragment.backgroundOpacity / 100.0f) * 255.0f));
                    } else {
                        Bitmap texture = BitmapFactory.decodeResource(getResources(), TextFragment.backgroundValue);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), texture);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        // The texture is tiled by making it viewBG's repeating background and
                        // drawing that view into a bitmap of the text box size.
                        viewBg.setBackgroundDrawable(bitmapDrawable);
                        Bitmap tiledBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                        Canvas tiledCanvas = new Canvas(tiledBitmap);
                        viewBg.layout(viewBg.getLeft(), viewBg.getTop(), viewBg.getRight(), viewBg.getBottom());
                        viewBg.draw(tiledCanvas);
                        drawable = new BitmapDrawable(getResources(), tiledBitmap);
                        drawable.setAlpha(Math.round((TextFragment.backgroundOpacity / 100.0f) * 255.0f));
                    }

                }
                selectedSticker.setDrawable(drawable);
                // On edit, shadow settings come from the text fragment's current values while
                // alpha is copied from the input's paint.
                selectedSticker.setShadowLayer(TextFragment.shadowRadius, TextFragment.shadowDx, TextFragment.shadowDy, TextFragment.shadowColor);
                selectedSticker.setAlpha(textInput.getPaint().getAlpha());
                selectedSticker.resizeText();
            } else {
                drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                if (TextFragment.backgroundEnabled) {
                    if (TextFragment.backgroundMode == 0) {
                        drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        drawable.setColorFilter(new LightingColorFilter(TextFragment.backgroundValue, TextFragment.backgroundValue));
                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        if (intrinsicWidth <= 0) {
                            intrinsicWidth = 1;
                        }
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        if (intrinsicHeight <= 0) {
                            intrinsicHeight = 1;
                        }
                        Bitmap shapeBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(shapeBitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                        drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(shapeBitmap, measuredWidth, measuredHeight, true));
                    } else {
                        Bitmap texture = BitmapFactory.decodeResource(getResources(), TextFragment.backgroundValue);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), texture);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        viewBg.setBackgroundDrawable(bitmapDrawable);
                        Bitmap tiledBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                        Canvas tiledCanvas = new Canvas(tiledBitmap);
                        viewBg.layout(viewBg.getLeft(), viewBg.getTop(), viewBg.getRight(), viewBg.getBottom());
                        viewBg.draw(tiledCanvas);
                        drawable = new BitmapDrawable(getResources(), tiledBitmap);
                    }
                    // On the new-sticker path the background opacity is applied once here for both
                    // background kinds.
                    drawable.setAlpha(Math.round((TextFragment.backgroundOpacity / 100.0f) * 255.0f));
                }
                newTextSticker = new TextSticker(getApplicationContext());
                newTextSticker.setDrawable(drawable);
                newTextSticker.setText(text);
                // The sticker is sized for its text before being added, then selected so further
                // edits in this session update it.
                newTextSticker.resizeText();
                stickerView.addSticker(newTextSticker);
                selectedSticker = newTextSticker;
                if (TextFragment.typeface != null) {
                    selectedSticker.setTypeface(TextFragment.typeface);
                }
                selectedSticker.setShadowLayer(TextFragment.shadowRadius, TextFragment.shadowDx, TextFragment.shadowDy, TextFragment.shadowColor);
                // Text color is applied only in color mode 0; other modes leave the sticker's own
                // default.
                if (TextFragment.textColorMode == 0) {
                    selectedSticker.setTextColor(TextFragment.textColor);
                }
                // Text opacity uses the same percent-to-alpha rule: 80 gives 204.
                selectedSticker.setAlpha(Math.round((TextFragment.textOpacity / 100.0f) * 255.0f));
            }
            stickerView.invalidate();
            // Once set, reopening the Text panel keeps the editor contents instead of resetting
            // them; onCreate clears it for each editor.
            StickerView.textStickerAdded = true;
            viewBg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewBg.requestLayout();
        }
        // Returns the text panel to tab 1 so it reopens there, hiding the keyboard first if tab 0
        // had it up.
        if (textLayout.getVisibility() == View.VISIBLE) {
            textLayout.setVisibility(View.GONE);
            if (textViewPager.getCurrentItem() == 0) {
                TextFragment.hideKeyboard(inputMethodManager, textInput);
            }
            textViewPager.setCurrentItem(1);
        }
    }

    /**
     * Shows the angle bar and sets the pending mode to 2. If nothing was committed yet, the saved
     * mode also becomes 2, so cancelling replays the committed angle 180, which is 0°.
     */
    public void angleBtn(View view) {
        setRotateColors(AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.selectedButtonColor, AppUtils.normalButtonColor);
        if (savedRotateMode == 0) {
            savedRotateMode = 2;
        }
        rotateMode = 2;
        angleText.setVisibility(View.VISIBLE);
        zoomText.setVisibility(View.GONE);
        rotateTitle.setVisibility(View.GONE);
        zoomSeekBar.setVisibility(View.GONE);
        angleSeekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Commits the pending background mode and color, then shows the committed one; unknown modes
     * change nothing.
     */
    public void applyBackground() {
        savedBackgroundMode = backgroundMode;
        currentColor = selectedColor;
        switch (backgroundMode) {
            case 1:
                applyBlurFromText();
                return;
            case 2:
                applyBackgroundColor(currentColor);
                return;
            default:
                return;
        }
    }

    /**
     * Toggles by the label text: from "On" it hides the background and disables the bar, from
     * anything else it shows both again.
     */
    public void blurGone(View view) {
        if (blurToggleText.getText().equals("On")) {
            blurToggleText.setText("Off");
            blurSeekBar.setEnabled(false);
            backImage.setVisibility(View.GONE);
            return;
        }
        blurToggleText.setText("On");
        blurSeekBar.setEnabled(true);
        backImage.setVisibility(View.VISIBLE);
    }

    /**
     * Selects lightness (mode 1) and shows only its bar; the value is committed only by
     * applyAdjustment.
     */
    public void brightnessBtn(View view) {
        setAdjustColors(AppUtils.selectedButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor);
        adjustMode = 1;
        setAdjustVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    /**
     * Nothing is committed until a blurred bitmap exists. The sharp bitmap the bar blurs becomes
     * the source restoreBlur replays, and the blur is redone only when the pending amount differs
     * from the committed one.
     */
    public void commitBlur() {
        // A null blurredBitmap means the startup blur has not finished, so nothing is committed
        // yet.
        if (blurredBitmap != null) {
            previousBitmap = workingBitmap;
            if (appliedBlur != blurAmount) {
                appliedBlur = blurAmount;
                applyBlur(appliedBlur, previousBitmap);
                // The bar already sits at blurAmount, which now equals appliedBlur, so this call
                // does not trigger a new blur through onProgressChanged.
                blurSeekBar.setProgress(appliedBlur);
            }
        }
    }

    /**
     * Cancels the open tool by replaying its saved state, then slides the menu away. Sticker (5)
     * and text (6) have no case and only hide the menu.
     */
    public void closeLayout(View view) {
        switch (activePanel) {
            case 0:
                restoreFit();
                break;
            case 1:
                restoreBlur();
                break;
            case 2:
                restoreFilter();
                break;
            case 3:
                restoreAdjustment();
                break;
            case 7:
                restoreMask();
                break;
            case 8:
                restoreBackground();
                break;
            case 9:
                restoreRotation();
                break;
        }

        topMenu.startAnimation(slideDownAnimation);
        topMenu.setVisibility(View.GONE);
    }

    /**
     * Selects contrast (mode 2) and shows only its bar.
     */
    public void contrastBtn(View view) {
        setAdjustColors(AppUtils.normalButtonColor, AppUtils.selectedButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor);
        adjustMode = 2;
        setAdjustVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    /**
     * Commits the previewed filter, marks it in the list and reapplies it from the unfiltered
     * source.
     */
    public void applyFilter() {
        appliedFilterIndex = filterIndex;
        filterAdapter.setSelectedPosition(appliedFilterIndex);
        onFilterSelected(filterIndex);
    }

    /**
     * appliedFit is copied first because each layout method below resets the fit bar to 100, which
     * runs onProgressChanged and overwrites pendingFit. The committed scale is then reapplied and
     * the bar moved back to it. Mode 0 matches no case and leaves the layout unchanged.
     */
    public void applyFit() {
        appliedFit = pendingFit;
        savedFitMode = fitMode;
        switch (fitMode) {
            case 1:
                applyFitCenterCrop();
                break;
            case 2:
                applyFitCenterInside();
                break;
            case 3:
                applyFitFull();
                break;
            case 4:
                applyFitTop();
                break;
            case 5:
                applyFitBottom();
                break;
        }
        applyFitScale(appliedFit);
        fitSeekBar.setProgress(appliedFit);
    }

    /**
     * Selects fade (mode 5) and shows only its bar.
     */
    public void fadeBtn(View view) {
        setAdjustColors(AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.selectedButtonColor);
        adjustMode = 5;
        setAdjustVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    /**
     * Each fit button highlights its own entry, records the pending mode and previews the layout
     * at once, which also resets the scale bar.
     */
    public void fitBottom(View view) {
        setFitColors(AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.selectedButtonColor);
        fitMode = 5;
        applyFitBottom();
    }

    public void fitCenterCrop(View view) {
        setFitColors(AppUtils.selectedButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor);
        fitMode = 1;
        applyFitCenterCrop();
    }

    public void fitCenterInside(View view) {
        setFitColors(AppUtils.normalButtonColor, AppUtils.selectedButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor);
        fitMode = 2;
        applyFitCenterInside();
    }

    public void fitFull(View view) {
        setFitColors(AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.selectedButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor);
        fitMode = 3;
        applyFitFull();
    }

    public void fitTop(View view) {
        setFitColors(AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.selectedButtonColor, AppUtils.normalButtonColor);
        fitMode = 4;
        applyFitTop();
    }

    /**
     * Flips at once and toggles the pending flip state; saving copies it to savedFlipState, while
     * cancelling flips back when the two differ.
     */
    public void flipBtn(View view) {
        setRotateColors(AppUtils.selectedButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor);
        if (flipState.equals("correct")) {
            flipState = "incorrect";
        } else {
            flipState = "correct";
        }
        flipImages();
        angleText.setVisibility(View.GONE);
        zoomText.setVisibility(View.GONE);
        rotateTitle.setVisibility(View.VISIBLE);
        zoomSeekBar.setVisibility(View.GONE);
        angleSeekBar.setVisibility(View.GONE);
    }


    /**
     * Always filters the unfiltered originalBitmap, so choosing filters one after another never
     * stacks them. The background uses the blurred bitmap once it exists and baseBitmap before
     * that.
     */
    @Override
    public void onFilterSelected(int position) {
        filterIndex = position;
        // Setting the filter on the shared GPUImage also decides what BlurTask applies to later
        // blur results.
        gpuImage.setFilter(CollageUtils.createGpuFilter(position, activity));

        originalImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(this.originalBitmap));

        if (blurredBitmap != null) {
            backImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(this.blurredBitmap));

        } else {
            backImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(this.baseBitmap));
        }
    }

    /**
     * Commits pending mask mode, amount and scale, then shows the committed state; unknown modes
     * change nothing.
     */
    public void applyMaskMode() {
        savedMaskMode = maskMode;
        maskValue = pendingMaskValue;
        maskScale = pendingMaskScale;
        switch (maskMode) {
            case 1:
                hideMaskLayer();
                return;
            case 2:
                applyMask(maskValue);
                applyMaskScale(maskScale);
                return;
            default:
                return;
        }
    }

    /**
     * Commits flip, rotate mode, angle and zoom. Fit is reapplied before zoom, so when zoom is
     * above 10 its scale is the one the foreground keeps.
     */
    public void applyRotationChange() {
        savedFlipState = flipState;
        savedRotateMode = rotateMode;
        angleValue = angleProgress;
        switch (rotateMode) {
            case 1:
                // Quarter turns rotate all three views, so the background's rotation is read back
                // as the saved angle; the cast drops any fraction.
                savedRotation = (int) this.backImage.getRotation();
                break;
            case 2:
                applyRotation(angleValue);
                angleSeekBar.setProgress(angleValue);
                break;
        }
        zoomValue = pendingZoom;
        applyFitScale(pendingFit);
        applyZoom(zoomValue);
        zoomSeekBar.setProgress(zoomValue);
    }

    /**
     * Reapplies the committed value to the committed adjustment only; the bars are not moved.
     */
    public void restoreAdjustment() {
        switch (savedAdjustMode) {
            case 1:
                applyLightness(adjustValue);
                break;
            case 2:
                applyWarmthContrast(adjustValue);
                break;
            case 3:
                applyWarmth(adjustValue);
                break;
            case 4:
                applySaturation(adjustValue);
                break;
            case 5:
                applyFade(adjustValue);
                break;
        }
    }

    /**
     * Chooses the tool from the control's display name; names with no case do nothing. Each panel
     * case shows one layout through showPanel with the selected value and the rest at the default
     * value.
     */
    @Override
    public void onControlSelected(int position) {
        String title = controls.get(position).getName();
        int visibilityFit = AppUtils.defaultGridSize;
        int visibilityBlur = AppUtils.defaultGridSize;
        int visibilityFilter = AppUtils.defaultGridSize;
        int visibilityAdjust = AppUtils.defaultGridSize;
        int visibilityTransform = AppUtils.defaultGridSize;
        int visibilityBackground = AppUtils.defaultGridSize;
        int visibilityRotation = AppUtils.defaultGridSize;

        switch (title) {
            case "Rotate":
                activePanel = 9;
                visibilityRotation = AppUtils.selectedGrid;
                showPanel(visibilityFit, visibilityBlur, visibilityFilter, visibilityAdjust, visibilityTransform, visibilityBackground, visibilityRotation);
                break;
            case "Square":
                activePanel = 0;
                visibilityFit = AppUtils.selectedGrid;
                showPanel(visibilityFit, visibilityBlur, visibilityFilter, visibilityAdjust, visibilityTransform, visibilityBackground, visibilityRotation);
                int index, index1;
                // Portrait or square images use left/right icons and labels, landscape ones
                // top/bottom, matching the gravity choices in applyFitTop and applyFitBottom.
                if (getImageOrientation(selectedImagePath) == 0) {
                    index = R.drawable.btn_fit_left;
                    leftIcon.setImageResource(index);
                    index1 = R.drawable.btn_fit_right;
                    rightIcon.setImageResource(index1);
                    leftScaleText.setText("Left");
                    rightScaleText.setText("Right");
                } else {
                    index = R.drawable.btn_fit_top;
                    leftIcon.setImageResource(index);
                    index1 = R.drawable.btn_fit_bottom;
                    rightIcon.setImageResource(index1);
                    leftScaleText.setText("Top");
                    rightScaleText.setText("Bottom");
                }
                break;
            case "Sticker":
                activePanel = 5;
                showStickerTabs();
                break;
            case "BG":
                activePanel = 8;
                visibilityBackground = AppUtils.selectedGrid;
                showPanel(visibilityFit, visibilityBlur, visibilityFilter, visibilityAdjust, visibilityTransform, visibilityBackground, visibilityRotation);
                break;
            case "Crop":
                // Crop opens no panel; the foreground's current bitmap goes out through cropBitmap
                // and comes back on request 4.
                topMenu.setVisibility(View.GONE);
                cropBitmap = ((BitmapDrawable) originalImage.getDrawable().getCurrent()).getBitmap();
                startActivityForResult(new Intent(getApplicationContext(), CropImageActivity.class), 4);
                break;
            case "Text":
                activePanel = 6;
                textLayout.setVisibility(View.VISIBLE);
                // The editor is reset only while no text sticker has been added in this session;
                // afterwards it keeps the last settings.
                if (!StickerView.textStickerAdded) {
                    TextFragment.resetEditor(textInput, activity);
                    this.selectedSticker = null;
                }
                break;
            case "Blur BG":
                activePanel = 1;
                visibilityBlur = AppUtils.selectedGrid;
                showPanel(visibilityFit, visibilityBlur, visibilityFilter, visibilityAdjust, visibilityTransform, visibilityBackground, visibilityRotation);
                break;
            case "Adjust":
                activePanel = 3;
                visibilityAdjust = AppUtils.selectedGrid;
                showPanel(visibilityFit, visibilityBlur, visibilityFilter, visibilityAdjust, visibilityTransform, visibilityBackground, visibilityRotation);
                break;
            case "Filter":
                activePanel = 2;
                visibilityFilter = AppUtils.selectedGrid;
                showPanel(visibilityFit, visibilityBlur, visibilityFilter, visibilityAdjust, visibilityTransform, visibilityBackground, visibilityRotation);
                break;
        }
    }

    /**
     * Cancelling the background tool shows the committed blur or color again.
     */
    public void restoreBackground() {
        switch (savedBackgroundMode) {
            case 1:
                applyBlurFromText();
                return;
            case 2:
                applyBackgroundColor(currentColor);
                return;
            default:
                return;
        }
    }

    /**
     * Converts hue, saturation and value to an opaque color.
     */
    public int toHsvColor(float hue, float saturation, float value) {
        return Color.HSVToColor(255, new float[]{hue, saturation, value});
    }

    /**
     * Replays the committed blur amount on the last committed source, or on baseBitmap before any
     * commit; a nonzero amount runs as a background BlurTask.
     */
    public void restoreBlur() {
        if (previousBitmap != null) {
            applyBlur(appliedBlur, previousBitmap);
        } else {
            applyBlur(appliedBlur, baseBitmap);
        }
    }

    /**
     * Fills the palette in three runs: 111 tints (three per 10° hue step), 74 darker shades (two
     * per step), then grays rising from black in 0.1 value steps. Palette positions depend on this
     * order.
     */
    public void populateColors() {
        for (int i = 0; i <= 360; i += 10) {
            this.colorValues.add(toHsvColor(i, 0.25f, 1.0f));
            this.colorValues.add(toHsvColor(i, 0.5f, 1.0f));
            this.colorValues.add(toHsvColor(i, 0.75f, 1.0f));
        }
        for (int i = 0; i <= 360; i += 10) {
            this.colorValues.add(toHsvColor(i, 1.0f, 0.5f));
            this.colorValues.add(toHsvColor(i, 1.0f, 0.75f));
        }
        for (float f = 0.0f; f <= 1.0f; f += 0.1f) {
            this.colorValues.add(toHsvColor(0.0f, 0.0f, f));
        }
    }


    /**
     * Restores the committed filter, both in the list and on the images.
     */
    public void restoreFilter() {
        filterAdapter.setSelectedPosition(appliedFilterIndex);
        onFilterSelected(appliedFilterIndex);
    }

    /**
     * The sticker view is locked for the capture and unlocked afterwards, both depending on
     * isLocked(). saveRequested lets back press finish the activity later.
     */
    public void saveImage() {
        saveRequested = true;
        if (!stickerView.isLocked()) {
            stickerView.setLocked(true);
        }
        captureLayout.setDrawingCacheEnabled(true);
        // The drawing cache holds the capture layout as drawn on screen, including the sticker
        // view.
        Bitmap drawingCache = captureLayout.getDrawingCache();

        // Targets 1000 px on the limiting side when the capture is narrower than 1000: 600×800
        // gives aspect 0.75, so 750×1000; 720×720 gives 1000×1000. Captures 1000 or more wide keep
        // their size.
        float aspect = (float) drawingCache.getWidth() / (float) drawingCache.getHeight();
        int width, height;
        if (drawingCache.getWidth() >= 1000) {
            width = drawingCache.getWidth();
            height = drawingCache.getHeight();
        } else {
            if (drawingCache.getWidth() < drawingCache.getHeight()) {
                width = Math.round(1000 * aspect);
                height = 1000;
            } else {
                width = 1000;
                height = Math.round(1000 / aspect);
            }
        }


        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        // RESIZE THE BIT MAP
        matrix.postScale(((float) width / drawingCache.getWidth()), ((float) height / drawingCache.getHeight()));

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(), matrix, true);

        // The path returned is kept for the final screen.
        savedImagePath = BitmapUtils.saveBitmap(activity, resizedBitmap, getResources().getString(R.string.save_image_name_3));
        saveDialog = new AlertDialog.Builder(this)
                .setView(R.layout.custom_dialog_save)
                .create();
        saveDialog.setCancelable(true);
        saveDialog.setCanceledOnTouchOutside(false);
        if (!saveDialog.isShowing()) {
            saveDialog.show();
        }
        // The button is looked up after show(), since the dialog's content view is set up when it
        // is shown.
        rateUsButton = (Button) saveDialog.findViewById(R.id.btnrateus);
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an ad loaded, the final screen opens after the ad countdown; without one,
                // it opens at once with a toast.
                AppUtils.dismissDialogWithCheck(saveDialog);

                if (interstitialAd != null) {
                    openFinalAfterAd = true;
                    showAdThenFinish();
                } else {

                    try {
                        Intent intent = new Intent(activity, FinalSaveActivity.class);
                        intent.putExtra(com.app.mycollagelib.util.FilePathKey.KEY_FILE_PATH, savedImagePath);
                        startActivity(intent);
                        Toast.makeText(EditorActivity.this.activity, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures to open the final screen are reported to Crashlytics as well as
                        // printed.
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
     * Relays out the committed fit mode, with the startup mode 0 treated as full, then reapplies
     * the committed scale without moving the bar.
     */
    public void restoreFit() {
        switch (savedFitMode) {
            case 0:
                applyFitFull();
                break;
            case 1:
                applyFitCenterCrop();
                break;
            case 2:
                applyFitCenterInside();
                break;
            case 3:
                applyFitFull();
                break;
            case 4:
                applyFitTop();
                break;
            case 5:
                applyFitBottom();
                break;
            default:
                break;
        }
        applyFitScale(appliedFit);
    }

    /**
     * Shows the committed mask state again when the tool is cancelled.
     */
    public void restoreMask() {
        switch (savedMaskMode) {
            case 1:
                hideMaskLayer();
                return;
            case 2:
                applyMask(maskValue);
                applyMaskScale(maskScale);
                return;
            default:
                return;
        }
    }

    /**
     * One more flip undoes an uncommitted flip, because flipping twice returns the original
     * pixels. The committed rotation is then replayed, with mode 0 changing nothing, followed by
     * fit and zoom so zoom's scale wins above 10.
     */
    public void restoreRotation() {
        if (savedFlipState.equals("correct")) {
            if (flipState.equals("incorrect")) {
                flipImages();
                flipState = "correct";
            }
        } else if (savedFlipState.equals("incorrect") && flipState.equals("correct")) {
            flipImages();
            flipState = "incorrect";
        }
        switch (savedRotateMode) {
            case 1:
                rotateImages(savedRotation);
                break;
            case 2:
                applyRotation(angleValue);
                break;
        }
        applyFitScale(pendingFit);
        applyZoom(zoomValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK; cancelled or failed results are dropped without calling super.
        if (resultCode != -1) {
            return;
        }
        if (requestCode != 4) {
            if (requestCode != 259) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // The first picked background keeps the previous base as the blur source until
            // something replaces it.
            if (previousBitmap == null) {
                previousBitmap = baseBitmap;
            }
            Bitmap bitmap = null;
            try {
                Compressor compressImage = new Compressor(activity);
                compressImage.setQuality(0);
                // The picker leaves the chosen file in AppUtils.imagePath rather than in the
                // result intent.
                bitmap = compressImage.compressToBitmap(new File(AppUtils.imagePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // A new background turns blur back on if it was off, so the picked image is shown.
                if (blurToggleText.getText().toString().equals("Off")) {
                    blurToggleText.setText("On");
                    blurSeekBar.setEnabled(true);
                    backImage.setVisibility(View.VISIBLE);
                }


                this.baseBitmap = bitmap;
                this.workingBitmap = this.baseBitmap;
                backImage.setImageBitmap(bitmap);
                // Moving the bar to 10 runs onProgressChanged when the position changes, starting
                // a background blur of the new base.
                blurSeekBar.setProgress(10);
                // Half a second later the new base is blurred with amount 10 on the main thread
                // and blurredBitmap filled, so the background ends up blurred at 10 either way.
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        blurAmount = 10;
                        blurredBitmap = BitmapUtils.stackBlur(baseBitmap, 1.0f, 10);
                        backImage.setImageBitmap(blurredBitmap);
                    }
                }.start();
            }
        }
        // A crop result replaces originalBitmap, so later filters start from the cropped pixels.
        if (requestCode == 4 && cropBitmap != null) {
            originalBitmap = cropBitmap;
            originalImage.setImageBitmap(cropBitmap);
            maskImage.setImageBitmap(cropBitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With no full-screen sticker or text panel open, back cancels an open tool, or asks
        // whether to leave, with Save as a third choice.
        if (stickerFullLayout.getVisibility() == View.GONE && textLayout.getVisibility() == View.GONE) {
            if (topMenu.getVisibility() == View.VISIBLE) {
                switch (activePanel) {
                    case 0:
                        restoreFit();
                        break;
                    case 1:
                        restoreBlur();
                        break;
                    case 2:
                        restoreFilter();
                        break;
                    case 3:
                        restoreAdjustment();
                        break;
                    case 7:
                        restoreMask();
                        break;
                    case 8:
                        restoreBackground();
                        break;
                    case 9:
                        restoreRotation();
                        break;
                }
                topMenu.startAnimation(slideDownAnimation);
                topMenu.setVisibility(View.GONE);
                return;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getResources().getString(R.string.alert_Title_text));
                builder.setMessage(getResources().getString(R.string.alert_Supporting_text));
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                builder.setNeutralButton("Save", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveImage();
                    }
                });
                // The dialog cannot be dismissed with back, so one of its three buttons must be
                // chosen.
                builder.setCancelable(false);
                builder.show();
            }
            return;
        }
        // A full-screen panel is closed first, so back never leaves the editor while one is open.
        if (stickerFullLayout.getVisibility() == View.VISIBLE) {
            closeStickerPanel();
        } else if (textLayout.getVisibility() == View.VISIBLE) {
            closeTextPanel();
        } else {
            if (saveRequested) {
                if (interstitialAd != null) {
                    showAdThenFinish();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: findViews fills the fields, setupEditor loads bitmaps and adapters,
        // and setListeners and the tab setup then use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // The spinner is created before anything can call showAdThenFinish.
        adProgressDialog = new SpotsDialog(this, "Showing Ads...", R.style.Custom);

        setupToolbar();

        findViews();
        setupEditor();
        setListeners();
        setupTabs();
        // Cleared before the text editor is built, so each editor session starts with a fresh text
        // editor.
        StickerView.textStickerAdded = false;
        setupTextEditor();

        topLayout = (LinearLayout) findViewById(R.id.topLayer);
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Removed on first call so the capture layout is sized once, after the
                        // first layout pass.
                        topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int widthPx = topLayout.getMeasuredWidth();
                        int heightPx = topLayout.getMeasuredHeight();
                        float density = Resources.getSystem().getDisplayMetrics().density;
                        // Pixels become whole dp and back: 1080 px at density 2.75 is 392.7, cut
                        // to 392 dp, giving 1078 px, so the square can be a pixel or two under the
                        // smaller side.
                        float wDp = (int) (widthPx / density);
                        float hDp = (int) (heightPx / density);

                        int sizePx;

                        // Make the capture area a square that fits the smaller side
                        if (wDp < hDp)
                            sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, wDp, activity.getResources().getDisplayMetrics());
                        else
                            sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hDp, activity.getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePx, sizePx);
                        captureLayout.setLayoutParams(params);
                    }
                });

        // Requested last, so the ad loads while the user edits.
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back button; other items are left unhandled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The keyboard is only up on text tab 0, so it is hidden there before pausing.
        if (textLayout.getVisibility() == View.VISIBLE && textViewPager.getCurrentItem() == 0) {
            TextFragment.hideKeyboard(inputMethodManager, textInput);
        }
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every bar change, including those from setProgress, is handled here: each bar writes its
        // pending field and previews at once, while committed values stay untouched until
        // saveLayout.
        switch (seekBar.getId()) {
            case R.id.angleSeekbar:
                angleProgress = progress;
                applyRotation(progress);
                return;
            case R.id.blurSeekbar:
                blurAmount = progress;
                // The blur bar always blurs baseBitmap, so committing from it makes the unpicked
                // base the stored source.
                applyBlur(progress, baseBitmap);
                return;
            case R.id.contrastSeekbar:
                adjustProgress = progress;
                applyWarmthContrast(adjustProgress);
                return;
            case R.id.fadeSeekbar:
                adjustProgress = progress;
                applyFade(adjustProgress);
                return;
            case R.id.fitSeekbar:
                pendingFit = progress;
                applyFitScale(progress);
                return;
            case R.id.lightnessSeekbar:
                adjustProgress = progress;
                applyLightness(adjustProgress);
                return;
            case R.id.saturationSeekbar:
                adjustProgress = progress;
                applySaturation(adjustProgress);
                return;
            case R.id.warmthSeekbar:
                adjustProgress = progress;
                applyWarmth(adjustProgress);
                return;
            case R.id.zoomSeekbar:
                pendingZoom = progress;
                applyZoom(progress);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the keyboard when coming back to text tab 0.
        if (textLayout.getVisibility() == View.VISIBLE && textViewPager.getCurrentItem() == 0) {
            TextFragment.showKeyboard(inputMethodManager, textInput);
        }
        // These flags are read once from the intent and cleared here, so the panel opens on the
        // first resume only, not after returning from crop or the picker.
        if (openStickerOnResume) {
            openStickerOnResume = false;
            activePanel = 5;
            showStickerTabs();
        }
        if (openFilterOnResume) {
            openFilterOnResume = false;
            activePanel = 2;
            showPanel(AppUtils.defaultGridSize, AppUtils.defaultGridSize, AppUtils.selectedGrid, AppUtils.defaultGridSize, AppUtils.defaultGridSize, AppUtils.defaultGridSize, AppUtils.defaultGridSize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Switches the pending background mode to blur and previews it; applyBackground commits it.
     */
    public void originalBlurImage(View view) {
        backgroundMode = 1;
        applyBlurFromText();
    }

    /**
     * Sets an absolute rotation on all three layers, replacing any free angle applyRotation gave
     * the foreground and mask.
     */
    public void rotateImages(int degrees) {
        maskImage.setRotation(degrees);
        originalImage.setRotation(degrees);
        backImage.setRotation(degrees);
    }

    /**
     * Shows the sticker selection count as given.
     */
    public void setStickerCount(String count) {
        stickerCountText.setText(count);
    }


    /**
     * Adds 90° to the background's current rotation and applies it to all layers: 0, 90, 180, 270,
     * 360 and so on without wrapping. On first use the saved mode also becomes 1, so cancelling
     * replays the saved rotation 0.
     */
    public void rotationBtn(View view) {
        setRotateColors(AppUtils.normalButtonColor, AppUtils.selectedButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor);
        rotateImages(((int) backImage.getRotation()) + 90);
        if (savedRotateMode == 0) {
            savedRotateMode = 1;
        }
        rotateMode = 1;
        angleText.setVisibility(View.GONE);
        zoomText.setVisibility(View.GONE);
        rotateTitle.setVisibility(View.VISIBLE);
        zoomSeekBar.setVisibility(View.GONE);
        angleSeekBar.setVisibility(View.GONE);
    }

    /**
     * Resets the shared selection count along with its label and refreshes the sticker data.
     */
    public void closeStickerPanel() {
        stickerFullLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        stickerCountText.setText("0");
        AppUtils.selectedStickerCount = 0;
        CollageUtils.refreshStickerData();
    }

    /**
     * Selects saturation (mode 4) and shows only its bar.
     */
    public void saturationBtn(View view) {
        setAdjustColors(AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.selectedButtonColor, AppUtils.normalButtonColor);
        adjustMode = 4;
        setAdjustVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
    }

    /**
     * Commits the open tool's pending state through its apply method, then slides the menu away;
     * sticker and text have no case.
     */
    public void saveLayout(View view) {
        switch (activePanel) {
            case 0:
                applyFit();
                break;
            case 1:
                commitBlur();
                break;
            case 2:
                applyFilter();
                break;
            case 3:
                applyAdjustment();
                break;
            case 7:
                applyMaskMode();
                break;
            case 8:
                applyBackground();
                break;
            case 9:
                applyRotationChange();
                break;
        }
        topMenu.startAnimation(slideDownAnimation);
        topMenu.setVisibility(View.GONE);
    }

    /**
     * Opens the picker for a new background image.
     */
    public void selectblurImage(View view) {
        openImageSelection();
    }

    /**
     * Hides the text panel and returns it to tab 1, hiding the keyboard if tab 0 was showing.
     */
    public void closeTextPanel() {
        if (textViewPager.getCurrentItem() == 0) {
            TextFragment.hideKeyboard(inputMethodManager, textInput);
        }
        textLayout.setVisibility(View.GONE);
        textViewPager.setCurrentItem(1, true);
    }

    /**
     * Shows the zoom bar without changing the rotate mode.
     */
    public void zoomBtn(View view) {
        setRotateColors(AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.selectedButtonColor);
        angleText.setVisibility(View.GONE);
        zoomText.setVisibility(View.VISIBLE);
        rotateTitle.setVisibility(View.GONE);
        zoomSeekBar.setVisibility(View.VISIBLE);
        angleSeekBar.setVisibility(View.GONE);
    }

    /**
     * Selects warmth (mode 3) and shows only its bar.
     */
    public void warmthBtn(View view) {
        setAdjustColors(AppUtils.normalButtonColor, AppUtils.normalButtonColor, AppUtils.selectedButtonColor, AppUtils.normalButtonColor, AppUtils.normalButtonColor);
        adjustMode = 3;
        setAdjustVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * Blurs off the main thread. blurredBitmap and the view are updated in onPostExecute, and only
     * by the latest blur the bar asked for.
     */
    public class BlurTask extends AsyncTask<String, Void, Void> {
        /**
         * Source, result and blur amount for one run; each bar movement gets a new task.
         */
        Bitmap bitmap;
        Bitmap output;
        int value;

        public BlurTask(int value, Bitmap bitmap) {
            this.value = value;
            this.bitmap = bitmap;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs off the main thread and touches only this task's fields, not the views.
            this.output = BitmapUtils.stackBlur(this.bitmap, 1.0f, this.value);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A newer blur, or amount 0, has replaced blurTask by now, so a stale result is thrown
            // away.
            if (this == blurTask) {
                blurredBitmap = this.output;
                // The current shared filter is applied to the blurred result, so the background
                // keeps the chosen filter.
                backImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(this.output));
                backImage.invalidate();
            }
            // Every task closes the dialog when it finishes, even a stale one, while the newest
            // may still be running.
            AppUtils.dismissDialogWithCheck(progressDialog);
        }

        @Override
        protected void onPreExecute() {
            // Tasks queued one after another share the one dialog; it is shown only if it is not
            // already up.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            super.onPreExecute();
        }
    }


}
