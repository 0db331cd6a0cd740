package selfie.camera.photo.effects.smart.collage.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.michael.easydialog.EasyDialog;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import dmax.dialog.SpotsDialog;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.camera.App;
import selfie.camera.photo.effects.smart.collage.camera.CameraHelper;
import selfie.camera.photo.effects.smart.collage.model.Filter;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.BitmapUtils;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;
import selfie.camera.photo.effects.smart.collage.util.CountdownTimer;
import selfie.camera.photo.effects.smart.collage.util.GlowyTextAnimator;

public class SelfieCameraActivity extends AppCompatActivity implements CountdownTimer.OnFinishListener, View.OnTouchListener {

    /**
     * The surface GPUImage renders into; bindViews passes the same view to GPUImage, and its
     * render mode is switched while a capture is processed.
     */
    GLSurfaceView cameraView;
    ImageView flashButton, flipButton, timerButton, nextButton, backButton, cancelButton, saveButton, previewImage;
    /**
     * Draws camera frames into cameraView with the current filter, and applies that same filter to
     * captured bitmaps through getBitmapWithFilterApplied.
     */
    private GPUImage gpuImage;

    /**
     * Last touch position in cameraView coordinates, set on ACTION_DOWN and on a single tap; it
     * places the focus indicator and the metering area.
     */
    float touchX, touchY;

    RelativeLayout filterPanel, topPanel, bottomPanel, cameraRelativeLayout,layZoom, cameraTopPanel,captureLayout;
    FrameLayout bottomFrame, topFrame, frameOverlay, topFrameTrans, bottomFrameTrans;
    TextView hintText, savePicText, filterTitleText, zoomLevelText;
    RecyclerView filterRecycler;
    LinearLayoutManager filterLayoutManager;
    FilterAdapter filterAdapter;

    View focusIndicator;
    ImageView blurImg;
    GestureDetector gestureDetector;

    /**
     * Camera id handed to CameraHelper; starts at 1 and switchCamera cycles it modulo the camera
     * count. In capture processing, the value 1 moves the filter step first and adds a final 180
     * degree turn.
     */
    private int cameraFacing = 1;
    SeekBar sbExposureSettingsCompensation;

    private CameraController cameraController;
    /**
     * Maximum exposure compensation of the open camera; seek bar progress minus this value is the
     * compensation applied.
     */
    int exposureOffset;
    /**
     * Shared parameters object, reloaded by configureCamera, restartPreview and focusAt;
     * setMeteringArea writes into whatever object it holds at that time.
     */
    Camera.Parameters cameraParameters = null;
    /**
     * Picture size chosen once per opened camera; releaseCamera resets it to null so the next
     * camera chooses again.
     */
    Camera.Size pictureSize = null;

    /**
     * Countdown length; the timer button cycles it 0, 3, 5, 10 and back to 0, and 0 means the
     * capture button shoots at once.
     */
    int timerSeconds;
    int captureMode = 2; // 1=with blur overlay, 2=9:16, 3=1:1, 4=3:4

    CountdownTimer shutterController;
    Handler handler = new Handler();

    /**
     * Zoom index kept within 0 and the camera's getMaxZoom by adjustZoom.
     */
    int zoomLevel = 0;
    float minScale  =3.0f, maxScale =15.0f;
    /**
     * rotation is set by the orientation listener to 90, 270, 180 or 0 and decides how the capture
     * is turned; flashMode only chooses the flash icon when setCaptureMode redraws the controls.
     */
    int rotation=90,flashMode= 3; //1=ON  2=AUTO 3=OFF 4=front camera
    /**
     * True only when the helper reports both a front and a back camera; any exception during that
     * check leaves it false and hides the flip button.
     */
    boolean flipSupported = false;
    ArrayList<Filter> filters = new ArrayList<Filter>();
    /**
     * selectedFilter holds the active filter index as a decimal string and is parsed wherever it
     * is compared; rotateLable holds degrees as a string, and while it is empty the adapter
     * applies no rotation to filter items.
     */
    String selectedFilter = "0",rotateLable="";

    float textSize = 35;
    GlowyTextAnimator textEffect;
    private CameraHelper helper;

    OrientationEventListener orientationListener;
    int color;

    SpotsDialog adsDialog;
    ImageView resolutionBtn;

    /**
     * Pixel rows to cut from the top and bottom of the rotated capture in modes 3 and 4, written
     * by setCaptureMode and read in onPictureTaken.
     */
    int topCorpHeight = 0, botoomCorpHeight = 0;
    Bitmap preBitmapReference;
    /**
     * The processed capture shown for review; the save button replaces it with the drawing cache
     * of captureLayout before saveImage compresses it.
     */
    Bitmap outputBitmap;
    Bitmap overlayBitmap;
    /**
     * Non-null only between a successful load and the ad's dismissal or failure to show.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * Adds delta to the zoom index and clamps it to 0..getMaxZoom; any camera exception is caught
     * and printed, so a null or released camera just leaves the zoom unchanged.
     */
    private void adjustZoom(int delta) {
        try {
            Camera.Parameters params = cameraController.camera.getParameters();
            Log.e("Camera","Is support Zoom "+params.isZoomSupported());
            if (!params.isZoomSupported()) {
                return;
            }
            // Example: zoomLevel 3 and delta -10 give -7, which is raised to 0; zoomLevel 28 and
            // delta 5 with a maximum of 30 give 33, which is lowered to 30.
            zoomLevel = zoomLevel + delta;
            if (zoomLevel < 0) {
                zoomLevel = 0;
            } else {
                if (zoomLevel > params.getMaxZoom()) {
                    zoomLevel = params.getMaxZoom();
                }
            }
            // With smooth zoom the camera moves gradually and the label shows the zoom index from
            // the parameters read before this call, with 0 shown as 1, then hides after one
            // second; without it the index is set directly and no label is shown.
            if (params.isSmoothZoomSupported()) {
                cameraController.camera.startSmoothZoom(zoomLevel);
                int level = params.getZoom();
                if (level == 0) {
                    level = 1;
                }
                zoomLevelText.setText(level + ".0x");
                layZoom.setVisibility(View.VISIBLE);
                layZoom.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        layZoom.setVisibility(View.GONE);
                    }
                }, 1000);
            } else {
                params.setZoom(zoomLevel);
                cameraController.camera.setParameters(params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* Focus related start */
    private void delayedAutoFocus() {
        // Waits 100 ms on a background thread so the parameters set by focusAt are in place, then
        // runs one autofocus; the null check skips it when pauseCamera released the camera
        // meanwhile, and a successful focus calls restartPreview to reapply size and focus mode.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (cameraController.camera == null) {
                    return;
                }
                cameraController.camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            cameraController.restartPreview();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Looks up every view used elsewhere; must run after setContentView and before setupCamera and
     * setupListeners, which use these fields.
     */
    private void bindViews() {
        gpuImage = new GPUImage(this);
        // GPUImage is tied to the surface here, before configureCamera hands it a camera in
        // onResume.
        gpuImage.setGLSurfaceView(findViewById(R.id.surfaceView));
        cameraView = findViewById(R.id.surfaceView);
        bottomFrame = findViewById(R.id.bottomFrame);
        topFrame = findViewById(R.id.topFrame);
        frameOverlay = findViewById(R.id.frameOverlay);
        topFrameTrans = findViewById(R.id.topFrameTrans);
        bottomFrameTrans = findViewById(R.id.bottomFrameTrans);
        sbExposureSettingsCompensation = findViewById(R.id.sbExposureSettingsCompensation);
        layZoom = findViewById(R.id.layZoom);
        cameraTopPanel = findViewById(R.id.camera_top);
        cameraRelativeLayout = findViewById(R.id.relLayout);
        zoomLevelText = findViewById(R.id.txtZoomLevel);
        ImageView zoomImg  = ((ImageView) findViewById(R.id.imgZoomLevel));
        filterTitleText = findViewById(R.id.textViewFilterTitle);
        flashButton = findViewById(R.id.flashBtn);
        flipButton = findViewById(R.id.flipBtn);
        blurImg = findViewById(R.id.blurImg);
        focusIndicator = findViewById(R.id.focusIndex);
        captureButton = findViewById(R.id.takePicture);
        nextButton = findViewById(R.id.next);
        backButton = findViewById(R.id.back);
        resolutionBtn = findViewById(R.id.resolutionBtn);
        takePhotoPanel = findViewById(R.id.panel_take_photo);
        captureLayout = findViewById(R.id.captureLayout);
        filterPanel = findViewById(R.id.panel_filter);
        topPanel = findViewById(R.id.topLayout);
        bottomPanel = findViewById(R.id.bottomLayout);
        timerButton = findViewById(R.id.countdownBtn);
        hintText = findViewById(R.id.textView);
        savePicText = findViewById(R.id.savePicTxt);
        filterRecycler = findViewById(R.id.recyclerViewFilter);
        filterLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);
        cancelButton = findViewById(R.id.cancelSave);
        previewImage = findViewById(R.id.surfaceImage);
        saveButton = findViewById(R.id.saveImage);
        AVLoadingIndicatorView loader = (AVLoadingIndicatorView) findViewById(R.id.loadingIndicatorView);
    }

    /**
     * The activity's filters field and the adapter share the list returned by
     * CollageUtils.getFilters, so the bounds used by nextFilter match what the adapter shows.
     */
    private void setupFilters() {
        filters.clear();
        filters = CollageUtils.getFilters();
        filterAdapter = new FilterAdapter(getApplicationContext(), filters);
        filterRecycler.setAdapter(filterAdapter);
    }

    private void setupListeners() {
        resolutionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuickAction(v);
            }
        });

        // Each tap advances timerSeconds 0 to 3 to 5 to 10 and back to 0; every case of the
        // captureMode switch sets the same icon, so the icon depends only on the new value, and a
        // captureMode outside 1..4 leaves it unchanged.
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timerSeconds == 0) {
                    timerSeconds = 3;
                    switch (captureMode) {
                        case 1:
                            timerButton.setImageResource(R.drawable.ic_timer_3s);
                            break;
                        case 2:
                            timerButton.setImageResource(R.drawable.ic_timer_3s);
                            break;
                        case 3:
                            timerButton.setImageResource(R.drawable.ic_timer_3s);
                            break;
                        case 4:
                            timerButton.setImageResource(R.drawable.ic_timer_3s);
                            break;
                    }

                } else if (timerSeconds == 3) {
                    timerSeconds = 5;
                    switch (captureMode) {
                        case 1:
                            timerButton.setImageResource(R.drawable.ic_timer_5s);
                            break;
                        case 2:
                            timerButton.setImageResource(R.drawable.ic_timer_5s);
                            break;
                        case 3:
                            timerButton.setImageResource(R.drawable.ic_timer_5s);
                            break;
                        case 4:
                            timerButton.setImageResource(R.drawable.ic_timer_5s);
                            break;
                    }

                } else if (timerSeconds == 5) {
                    timerSeconds = 10;
                    switch (captureMode) {
                        case 1:
                            timerButton.setImageResource(R.drawable.ic_timer_10s);
                            break;
                        case 2:
                            timerButton.setImageResource(R.drawable.ic_timer_10s);
                            break;
                        case 3:
                            timerButton.setImageResource(R.drawable.ic_timer_10s);
                            break;
                        case 4:
                            timerButton.setImageResource(R.drawable.ic_timer_10s);
                            break;
                    }

                } else if (timerSeconds == 10) {
                    timerSeconds = 0;
                    switch (captureMode) {
                        case 1:
                            timerButton.setImageResource(R.drawable.ic_timer_off);
                            break;
                        case 2:
                            timerButton.setImageResource(R.drawable.ic_timer_off);
                            break;
                        case 3:
                            timerButton.setImageResource(R.drawable.ic_timer_off);
                            break;
                        case 4:
                            timerButton.setImageResource(R.drawable.ic_timer_off);
                            break;
                    }

                }
            }
        });
        // Leaves review and restores the shooting panels; setCaptureMode reapplies the frame
        // overlay that onPictureTaken hid.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topPanel.setVisibility(View.VISIBLE);
                takePhotoPanel.setVisibility(View.VISIBLE);
                cameraTopPanel.setVisibility(View.VISIBLE);
                setCaptureMode(captureMode);
                bottomPanel.setVisibility(View.GONE);
            }
        });
        // Saves what captureLayout currently draws, including the review image and anything laid
        // over it, rather than the bitmap built in onPictureTaken.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureLayout.setDrawingCacheEnabled(true);
                outputBitmap = captureLayout.getDrawingCache();
                saveImage();
            }
        });

        // Toggles the filter strip between shown and gone.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPanel.getVisibility() == View.GONE) {
                    filterPanel.setVisibility(View.VISIBLE);
                } else {
                    filterPanel.setVisibility(View.GONE);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passes the current camera, which is null after a failed open; toggleFlash checks for
        // null before touching it.
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash(cameraController.camera);
            }
        });


        // hasFrontCamera or hasBackCamera may throw; any failure is treated as no flip support.
        try {
            flipSupported = helper.hasFrontCamera() && helper.hasBackCamera();
        } catch (Exception ex) {
        }


        if (!flipSupported) {
            flipButton.setVisibility(View.GONE);
        } else {
            flipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraController.switchCamera();
                }
            });
        }

        // With no countdown the shot starts at once; otherwise CountdownTimer counts timerSeconds
        // down on hintText with a shrink-and-fade animation and calls onCountdownFinished, which
        // shoots.
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static counter reset on every capture press.
                captureCount = 0;
                if (timerSeconds == 0) {
                    focusAndCapture();
                } else {
                    ScaleAnimation scaleOut = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                    AnimationSet animationset = new AnimationSet(false);
                    animationset.addAnimation(scaleOut);
                    animationset.addAnimation(alpha);
                    shutterController.setAnimation(animationset);
                    shutterController.setSeconds(timerSeconds);
                    shutterController.start();
                }
            }
        });

        // Taps and flings are detected here from events that onTouch forwards after handling pinch
        // zoom.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector keep tracking the gesture, which it
                // needs to report the later tap or fling.
                return true;
            }
            @Override
            public void onShowPress(MotionEvent e) {
            }
            // A tap records its position, closes the filter strip and focuses there through
            // showFocusIndicator.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                touchX = e.getX();
                touchY = e.getY();
                hideFilterPanel();
                showFocusIndicator();
                return false;
            }
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
            @Override
            public void onLongPress(MotionEvent e) {
            }
            // Only a mostly horizontal fling of more than 100 px at more than 100 px/s changes the
            // filter: from x 500 to x 300 gives diffX -200 and selects the next filter, while a
            // rightward fling selects the previous one. Vertical flings change nothing.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0) {
                                hideFilterPanel();
                                previousFilter();
                            } else {
                                hideFilterPanel();
                                nextFilter();
                            }
                        }
                    } else {
                        if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                            // vertical swipes are not handled
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });
        // The activity's onTouch handles pinch zoom itself and then forwards every event to
        // gestureDetector.
        cameraView.setOnTouchListener(this);
    }

    /**
     * Sorts the supported picture sizes by pixel count, largest first, drops those whose short
     * side over long side differs from the screen's width over height by more than 0.15, and
     * returns the largest survivor, or the camera's current size when none survive.
     */
    private Camera.Size choosePictureSize() {
        android.hardware.Camera.Parameters parameters = cameraController.camera.getParameters();
        List<android.hardware.Camera.Size> supportedSizes = parameters.getSupportedPictureSizes();
        StringBuilder strBuilder = new StringBuilder();
        for (android.hardware.Camera.Size size : supportedSizes) {
            strBuilder.append(size.width).append('x').append(size.height).append(" ");
        }
        android.hardware.Camera.Size defSize = parameters.getPictureSize();
        final List<android.hardware.Camera.Size> sortedSizes = new ArrayList<android.hardware.Camera.Size>(supportedSizes);
        // Descending order, so index 0 of the filtered list is the largest matching size; pixel
        // counts of camera sizes stay far below int overflow.
        Collections.sort(sortedSizes, new Comparator<android.hardware.Camera.Size>() {
            @Override
            public int compare(final android.hardware.Camera.Size a, final android.hardware.Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        
        });
        // Screen ratio as width over height, compared below with each size's short side over long
        // side.
        double screenRatio = (double)App.getInstance().getScreenWidth() / (double)App.getInstance().getScreenHeight();
        Iterator<android.hardware.Camera.Size> sizesIterator = sortedSizes.iterator();

        while (sizesIterator.hasNext()) {
            android.hardware.Camera.Size size = sizesIterator.next();
            // Sizes are normalised to landscape so portrait-listed and landscape-listed sizes
            // compare alike.
            boolean isCurVideoLandscape = size.width > size.height;
            int width = isCurVideoLandscape ? size.width : size.height;
            int height = isCurVideoLandscape ? size.height : size.width;
            double sizeRatio = (double)height / (double)width;
            // Example with a 1080x1920 screen (ratio 0.5625): 4000x3000 has ratio 0.75 and differs
            // by 0.1875, so it is removed; 3840x2160 has ratio 0.5625 and is kept.
            if (Math.abs(sizeRatio - screenRatio) > 0.15d) {
                sizesIterator.remove();
            }
        }
        if (!sortedSizes.isEmpty()) {
            return sortedSizes.get(0);
        } else {
            return defSize;
        }
    }

    /**
     * Returns a file named temp.jpg in the app cache directory, overwritten by each capture, or
     * null when the external storage state is anything other than mounted.
     */
    private File createCacheFile() {
        File drawFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String CACHE_DIR = getBaseContext().getCacheDir().toString();
            File dir = new File(CACHE_DIR.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            drawFile = new File(dir.getPath() + "/temp.jpg");
        }

        return drawFile;
    }

    /**
     * Height and width in pixels from the default display's metrics; setCaptureMode and the review
     * layout use them to size the square and 3:4 frames.
     */
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Looks up the system status bar height dimension and returns 0 when the resource is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Called before a focus tap or filter fling so the strip does not stay over the preview.
     */
    private void hideFilterPanel() {
        if (filterPanel.getVisibility() == View.VISIBLE) {
            filterPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the helper, camera controller, countdown and orientation listener; setupListeners
     * reads helper and cameraController, so this must run first.
     */
    private void setupCamera() {
        sbExposureSettingsCompensation.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // Maps seek bar progress to compensation by subtracting exposureOffset; the
                    // range is set in configureCamera.
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int value = progress - exposureOffset;
                        cameraController.setExposure(value);
                    }
                }
        );

        helper = new CameraHelper(this);
        cameraController = new CameraController();
        // The countdown draws on hintText and reports back through onCountdownFinished on this
        // activity.
        shutterController = new CountdownTimer(hintText, 0, this);
        shutterController.setListener(this);

        textEffect = new GlowyTextAnimator(SelfieCameraActivity.this, getBaseContext(), hintText, minScale, maxScale, textSize, Color.WHITE, 5);
        // The rate argument 3 is the value of SensorManager.SENSOR_DELAY_NORMAL.
        orientationListener = new OrientationEventListener(SelfieCameraActivity.this, 3) {

            private int lastOrientation = 0;

            // Readings below 35 or above 325, and ORIENTATION_UNKNOWN (-1, device lying flat),
            // switch to portrait unless portrait is already the state; otherwise one of three
            // bands picks a landscape or upside-down state. Readings in the gaps between bands,
            // such as 40 or 130, keep the current state, and each branch checks lastOrientation so
            // the work happens only once per change.
            public void onOrientationChanged(int orientation) {
                // called on every degree of change
                if ((orientation >= 35 && orientation <= 325) || lastOrientation == 1) {
                    // Around 180 degrees (146..214): rotation 270 for the capture and controls
                    // turned 180.
                    if (orientation > 145 && orientation < 215 && lastOrientation != 3) {
                        this.lastOrientation = 3;
                        rotation = 270;
                        color = 0;
                        rotateLable = "180";
                        filterAdapter.notifyDataSetChanged();
                        rotateViews(180);
                    } else if (orientation > 55 && orientation < 125 && lastOrientation != 4) {
                        this.lastOrientation = 4;
                        rotation = 180;
                        color = 1;
                        rotateLable = "270";
                        filterAdapter.notifyDataSetChanged();
                        rotateViews(270);
                    } else if (orientation > 235 && orientation < 305 && lastOrientation != 2) {
                        this.lastOrientation = 2;
                        rotation = 0;
                        color = 1;
                        rotateLable = "90";
                        filterAdapter.notifyDataSetChanged();
                        rotateViews(90);
                    }
                } else {
                    // Portrait: rotation 90 for the capture and controls upright; filter items are
                    // redrawn so they pick up the new rotateLable.
                    this.lastOrientation = 1;
                    rotation = 90;
                    color = 0;
                    rotateLable = "0";
                    filterAdapter.notifyDataSetChanged();
                    rotateViews(0);
                }
            }
        };
        // Devices without an orientation sensor keep the initial portrait values.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * Method to preview previous filter
     */
    private void previousFilter() {
        // Steps back one filter, doing nothing at index 0.
        final int i = Integer.parseInt(selectedFilter);
        if (i > 0) {
            selectFilter(i - 1);
        }
    }

    /**
     * Loads one interstitial ad from the ad unit id in resources; saveImage shows it only if this
     * load succeeded.
     */
    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        // A failed load leaves mInterstitialAd null, so saveImage goes straight back to shooting.
        InterstitialAd.load(this, getResources().getString(R.string.admob_camera_screen_interstitial_ads), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                        // Dismissal brings back the same shooting layout as the cancel button,
                        // since saveImage skipped that step when an ad was going to be shown.
                        topPanel.setVisibility(View.VISIBLE);
                        takePhotoPanel.setVisibility(View.VISIBLE);
                        setCaptureMode(captureMode);
                        cameraTopPanel.setVisibility(View.VISIBLE);
                        bottomPanel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show drops the ad so it is not retried.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is displayed.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * Handles focus methods
     * @param x
     * @param y
     */

    private void focusAt(int x, int y) {
        // Stops any running autofocus before new parameters are applied, then reloads the shared
        // cameraParameters that setMeteringArea writes into.
        cameraController.camera.cancelAutoFocus();
        cameraParameters = cameraController.camera.getParameters();
        if (Build.VERSION.SDK_INT >= 14) {
            setMeteringArea(x, y);
        }
        // The metering area and focus mode take effect only once the parameters are set on the
        // camera; delayedAutoFocus then starts a focus run against them.
        cameraController.camera.setParameters(cameraParameters);
        delayedAutoFocus();
    }

    /**
     * Method to preview next filter
     */
    private void nextFilter() {
        final int i = Integer.parseInt(selectedFilter);
        if (i < filters.size() - 1) {
            selectFilter(i + 1);
        }
    }

    /**
     * Show focus indicator
     */
    private void showFocusIndicator() {
        // Focusing may throw, for example with no open camera; it is caught so the indicator still
        // appears.
        try {
            focusAt((int) touchX, (int) touchY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(focusIndicator.getLayoutParams());
        // Places the indicator's top-left corner 50 px up and left of the tap.
        layoutParams.setMargins((int) touchX - 50, (int) touchY - 50, 0, 0);
        focusIndicator.setLayoutParams(layoutParams);
        focusIndicator.setVisibility(View.VISIBLE);
        float pivotX = 0.5f, pivotY = 0.5f;
        // The indicator shrinks from three times its size to normal around its centre over 800 ms
        // and is hidden as that time runs out.
        ScaleAnimation scaleAnimation = new ScaleAnimation(3f, 1f, 3f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        scaleAnimation.setDuration(800);
        focusIndicator.startAnimation(scaleAnimation);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusIndicator.setVisibility(View.INVISIBLE);
            }
        }, 800);
    }

    /**
     * change ui depending on the mode
     * @param mode
     */
    private void setCaptureMode(int mode) {
        // Stores the mode, then restyles the frames and control icons; modes 3 and 4 also resize
        // the frames and set the crop heights used by the next capture.
        captureMode = mode;
        frameOverlay.setVisibility(View.VISIBLE);

        // The blur overlay is visible only in mode 1, the mode whose capture gets
        // cameraRelativeLayout drawn over it.
        blurImg.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);

        // Modes 1 and 2 make the top and bottom frames transparent; modes 3 and 4 fill them with
        // the border colour. Frame sizes set by mode 3 or 4 remain after switching back to 1 or 2;
        // only their colour changes.
        switch (mode) {
            case 1:
            case 2: {
                bottomFrame.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                topFrame.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                captureButton.setImageResource(R.drawable.cam_snap_white_selector);
                backButton.setImageResource(R.drawable.cancel_white_selector);
                nextButton.setImageResource(R.drawable.cam_filter_white_selector);
                flipButton.setImageResource(R.drawable.ic_camera_front);
                if (flashMode == 1) {
                    flashButton.setImageResource(R.drawable.ic_flash_on);
                } else if (flashMode == 2) {
                    flashButton.setImageResource(R.drawable.ic_flash_auto);
                } else if (flashMode == 3 || flashMode == 4) {
                    flashButton.setImageResource(R.drawable.ic_flash_null);
                }
                if (timerSeconds == 0) {

                    timerButton.setImageResource(R.drawable.ic_timer_off);

                } else if (timerSeconds == 3) {


                    timerButton.setImageResource(R.drawable.ic_timer_3s);

                } else if (timerSeconds == 5) {
                    timerButton.setImageResource(R.drawable.ic_timer_5s);

                } else if (timerSeconds == 10) {
                    timerButton.setImageResource(R.drawable.ic_timer_10s);

                }

                if (mode == 2) {
                    resolutionBtn.setImageResource(R.drawable.ic_ratio_9_16);
                }
            }
            break;
            case 3:
            case 4: {

                // Modes 3 and 4 share styling and differ only in the ratio icon and the frame
                // layout below.
                bottomFrame.setBackgroundColor(getResources().getColor(R.color.Cam_Border));
                topFrame.setBackgroundColor(getResources().getColor(R.color.Cam_Border));

                captureButton.setImageResource(R.drawable.cam_snap_white_selector);
                backButton.setImageResource(R.drawable.cancel_white_selector);
                nextButton.setImageResource(R.drawable.cam_filter_white_selector);
                flipButton.setImageResource(R.drawable.ic_camera_front);
                if (flashMode == 1) {
                    flashButton.setImageResource(R.drawable.ic_flash_on);
                } else if (flashMode == 2) {
                    flashButton.setImageResource(R.drawable.ic_flash_auto);
                } else if (flashMode == 3 || flashMode == 4) {
                    flashButton.setImageResource(R.drawable.ic_flash_null);
                }
                if (timerSeconds == 0) {

                    timerButton.setImageResource(R.drawable.ic_timer_off);

                } else if (timerSeconds == 3) {


                    timerButton.setImageResource(R.drawable.ic_timer_3s);

                } else if (timerSeconds == 5) {
                    timerButton.setImageResource(R.drawable.ic_timer_5s);

                } else if (timerSeconds == 10) {
                    timerButton.setImageResource(R.drawable.ic_timer_10s);

                }
                if (mode == 3) {
                    resolutionBtn.setImageResource(R.drawable.ic_ratio_1_1);
                } else if (mode == 4) {
                    resolutionBtn.setImageResource(R.drawable.ic_ratio_3_4);
                }


            }
            break;
        }
        // Only mode 3 tints the extra bands between the solid bars and the square area.
        topFrameTrans.setBackgroundColor(getResources().getColor((mode == 3) ? R.color.White_Overlay : android.R.color.transparent));
        bottomFrameTrans.setBackgroundColor(getResources().getColor((mode == 3) ? R.color.White_Overlay : android.R.color.transparent));

        if (mode == 3) {

            // Bar heights are 100 dp at the bottom and 45 dp at the top, converted with the system
            // display density.
            final int bottomheight = (int) (100 * Resources.getSystem().getDisplayMetrics().density);
            final int topheight = (int) (45 * Resources.getSystem().getDisplayMetrics().density);
            // Height of the band above and below a centred square as wide as the screen. Example
            // with 1080x1920 and density 3: availableHeight is 420, bars are 300 and 135, so the
            // tinted bands are 120 above the bottom bar and 285 below the top bar.
            final int availableHeight = ((getScreenHeight() - getScreenWidth()) / 2);

            FrameLayout.LayoutParams bottomLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomheight);
            bottomLayoutParam.gravity = Gravity.BOTTOM;
            FrameLayout.LayoutParams topLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topheight);
            topLayoutParam.gravity = Gravity.TOP;

            FrameLayout.LayoutParams transBottomLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, availableHeight - bottomheight);
            transBottomLayoutParam.setMargins(0, 0, 0, bottomheight);
            transBottomLayoutParam.gravity = Gravity.BOTTOM;

            FrameLayout.LayoutParams transTopLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, availableHeight - topheight);
            transTopLayoutParam.setMargins(0, topheight, 0, 0);
            transTopLayoutParam.gravity = Gravity.TOP;

            bottomFrame.setLayoutParams(bottomLayoutParam);
            topFrame.setLayoutParams(topLayoutParam);

            bottomFrameTrans.setLayoutParams(transBottomLayoutParam);
            topFrameTrans.setLayoutParams(transTopLayoutParam);

            // Mode 3 cuts availableHeight from both top and bottom of the capture, 420 rows each
            // in the example above.
            topCorpHeight = availableHeight;
        } else if (mode == 4) {

            // Mode 4 uses only the solid bars, and the capture loses 45 dp of rows at the top and
            // 100 dp at the bottom.
            final int bottomheight = (int) (100 * Resources.getSystem().getDisplayMetrics().density);
            final int topheight = (int) (45 * Resources.getSystem().getDisplayMetrics().density);

            FrameLayout.LayoutParams bottomLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomheight);
            bottomLayoutParam.gravity = Gravity.BOTTOM;
            FrameLayout.LayoutParams topLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topheight);
            topLayoutParam.gravity = Gravity.TOP;

            bottomFrame.setLayoutParams(bottomLayoutParam);
            topFrame.setLayoutParams(topLayoutParam);

            topCorpHeight = topheight;
            botoomCorpHeight = bottomheight;
        }
        // Brought to front so the top controls stay above the resized frames.
        cameraTopPanel.setVisibility(View.VISIBLE);
        cameraTopPanel.bringToFront();
    }

    private void setupPictureSize(Camera.Parameters cameraParameters) {
        // Only the first call after a camera is opened chooses a size; later calls keep it until
        // releaseCamera clears it.
        if (pictureSize != null) {
            return;
        }
        Camera.Size highestSize = choosePictureSize();
        pictureSize = highestSize;
    }

    /**
     * Adds a single metering area of weight 80 around the touch point when the camera supports
     * metering areas, and in every case sets continuous picture focus on cameraParameters; the
     * caller applies them.
     */
    @TargetApi(14)
    private void setMeteringArea(int x, int y) {
        if (cameraParameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            int areaSize = 100;

            // touch point mapped to -100..100; the sensor axes are swapped against the screen
            int areaX = -x * 200 / App.getInstance().getScreenWidth() + areaSize;
            // x maps to areaX = 100 - x*200/width and y to areaY = y*200/height - 100. Example on
            // 1080x1920, tap at (270, 480): areaX = -50 + 100 = 50, areaY = 50 - 100 = -50.
            int areaY = y * 200 / App.getInstance().getScreenHeight() - areaSize;

            // The area spans 10 units either side of the point and is clamped to -100..100; the
            // example gives Rect(-60, 40, -40, 60), and areaY -95 would give left -100 and right
            // -85.
            int left = areaY < -areaSize + 10 ? -areaSize : areaY - 10;
            int top = areaX < -areaSize + 10 ? -areaSize : areaX - 10;
            int right = areaY > areaSize - 10 ? areaSize : areaY + 10;
            int bottom = areaX > areaSize - 10 ? areaSize : areaX + 10;

            Rect focusRect = new Rect(left, top, right, bottom);
            meteringAreas.add(new Camera.Area(focusRect, 80));
            cameraParameters.setMeteringAreas(meteringAreas);
        }
        cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

    }

    /**
     * Distance in pixels between the first two pointers; callers use it only while at least two
     * fingers are down.
     */
    private float fingerSpacing(MotionEvent event) {
        if (event == null) return 0;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Gets and sets the parameters again before shooting, then takes a JPEG-only picture; all
     * review processing happens in the JPEG callback.
     */
    private void takePicture() {
        final Camera.Parameters currentParams = cameraController.camera.getParameters();
        cameraController.camera.setParameters(currentParams);

        Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        };


        cameraController.camera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Switches to the review layout: shooting panels and frame overlay hidden, save
                // and cancel panel shown, old review image cleared.
                topPanel.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
                takePhotoPanel.setVisibility(View.GONE);
                filterPanel.setVisibility(View.GONE);
                frameOverlay.setVisibility(View.GONE);
                cameraTopPanel.setVisibility(View.GONE);
                previewImage.setImageBitmap(null);
                // Both branches use the same cancel icon and differ only in the save label colour.
                if (captureMode == 1 || captureMode == 2) {
                    cancelButton.setImageResource(R.drawable.ic_cancel);
                    savePicText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                } else {
                    cancelButton.setImageResource(R.drawable.ic_cancel);
                    savePicText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Font_Color));
                }
                // The JPEG bytes pass through temp.jpg and are decoded back; write errors are
                // swallowed, so decoding then reads whatever the file holds.
                pictureFile = createCacheFile();
                Log.d("pictureFile",""+pictureFile);
                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    fos.write(data);
                    fos.close();
                } catch (Exception ex) {
                }
                outputBitmap = BitmapFactory.decodeFile(pictureFile.getPath());

                // Rendering only on request while the bitmap is processed; continuous rendering is
                // restored after the preview restarts at the end.
                cameraView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                // For camera id 1 the filter is applied to the raw decoded frame; for other ids it
                // is applied last, after rotation, cropping and overlay.
                if (cameraFacing == 1) {
                    outputBitmap = gpuImage.getBitmapWithFilterApplied(outputBitmap);
                }
                // Modes 3 and 4 first bring the frame into the orientation in which the crop
                // heights apply; rotation 0 or 180 is turned 90 here and turned back below.
                if (captureMode == 3 || captureMode == 4) {
                    if (rotation == 90 || rotation == 270) {
                        outputBitmap = BitmapUtils.rotate(outputBitmap, rotation);
                    } else if (rotation == 0 || rotation == 180) {
                        outputBitmap = BitmapUtils.rotate(outputBitmap, 90);
                    }
                } else {
                    outputBitmap = BitmapUtils.rotate(outputBitmap, rotation);
                }

                if (captureMode == 3) {
                    // Mode 3 removes topCorpHeight rows from both ends, so a 3000x4000 frame with
                    // 420 gives a 3000x3160 bitmap starting at row 420; the crop heights are
                    // screen pixels used directly as bitmap rows.
                    outputBitmap = Bitmap.createBitmap(outputBitmap, 0, topCorpHeight, outputBitmap.getWidth(), outputBitmap.getHeight() - topCorpHeight - topCorpHeight);
                } else if (captureMode == 4) {
                    // Mode 4 removes topCorpHeight rows from the top and botoomCorpHeight rows
                    // from the bottom.
                    outputBitmap = Bitmap.createBitmap(outputBitmap, 0, topCorpHeight, outputBitmap.getWidth(), (outputBitmap.getHeight() - topCorpHeight) - botoomCorpHeight);
                }
                // Undoes the temporary turn: rotation 0 gets 90 then -90 (net 0), rotation 180
                // gets 90 then 90 (net 180).
                if (captureMode == 3 || captureMode == 4) {
                    if (rotation == 0) {
                        outputBitmap = BitmapUtils.rotate(outputBitmap, -90);
                    } else if (rotation == 180) {
                        outputBitmap = BitmapUtils.rotate(outputBitmap, 90);
                    }
                }

                // Camera id 1 gets a further half turn after all other rotation.
                if (cameraFacing == 1) {
                    outputBitmap = BitmapUtils.rotate(outputBitmap, 180);
                }
                // Mode 1 scales the current drawing of cameraRelativeLayout over the whole
                // capture; the drawing cache is copied before being disabled so the overlay
                // survives the cache being dropped.
                if (captureMode == 1) {
                    Paint paint = new Paint();
                    Canvas compCanvas = new Canvas(outputBitmap);
                    cameraRelativeLayout.setDrawingCacheEnabled(true);
                    overlayBitmap = Bitmap.createBitmap(cameraRelativeLayout.getDrawingCache());
                    cameraRelativeLayout.setDrawingCacheEnabled(false);
                    Rect src = new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight());
                    RectF dest = new RectF(0f, 0f, outputBitmap.getWidth(), outputBitmap.getHeight());
                    compCanvas.drawBitmap(overlayBitmap, src, dest, paint);
                }

                if (cameraFacing != 1) {
                    outputBitmap = gpuImage.getBitmapWithFilterApplied(outputBitmap);

                }
                previewImage.setImageBitmap(outputBitmap);

                // Recycles the earlier reference when one is held.
                if (preBitmapReference != null) {
                    preBitmapReference.recycle();
                }

                // The review image is sized to the screen and placed to match the frame of each
                // mode: centred for 1 and 2, centred with availableHeight margins top and bottom
                // for 3, and top-aligned with the 45 dp and 100 dp bar margins for 4.
                if (captureMode == 1 || captureMode == 2) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth(), getScreenHeight());
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    previewImage.setLayoutParams(params);
                } else if (captureMode == 3) {
                    final int availableHeight = ((getScreenHeight() - getScreenWidth()) / 2);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth(), getScreenHeight());
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.setMargins(0, availableHeight, 0, availableHeight);
                    previewImage.setLayoutParams(params);
                } else if (captureMode == 4) {
                    final int bottomheight = (int) (100 * Resources.getSystem().getDisplayMetrics().density);
                    final int topheight = (int) (45 * Resources.getSystem().getDisplayMetrics().density);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth(), getScreenHeight());
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.setMargins(0, topheight, 0, bottomheight);
                    previewImage.setLayoutParams(params);
                }
                // The preview stops after takePicture, so it is restarted here before continuous
                // rendering resumes.
                cameraController.camera.startPreview();
                cameraView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        });
    }

    /**
     * Cycles the flash OFF to ON, ON to AUTO, AUTO to OFF, skipping to OFF from ON when AUTO is
     * unsupported; any other current mode, or a camera with no flash mode list, leaves it
     * unchanged.
     */
    private void toggleFlash(Camera camera) {
        if (camera != null && camera.getParameters() != null) {
            List<String> mSupportedFlashModes = camera.getParameters().getSupportedFlashModes();
            // getSupportedFlashModes returns null when the camera has no flash, which is common
            // for front cameras.
            if (mSupportedFlashModes != null) {
                Camera.Parameters parameters = camera.getParameters();
                String mFlashMode = camera.getParameters().getFlashMode();

                mSupportedFlashModes = camera.getParameters().getSupportedFlashModes();

                // OFF changes only when ON is supported; flashMode records the new state so
                // setCaptureMode can redraw the matching icon.
                if (Camera.Parameters.FLASH_MODE_OFF.equals(mFlashMode) && mSupportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                    // Turn on the flash
                    if (mSupportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        flashMode = 1; //1=ON
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        camera.setParameters(parameters);
                        // Every case sets the same icon, so the icon depends only on the new flash
                        // state.
                        switch (captureMode) {
                            case 1: {
                                flashButton.setImageResource(R.drawable.ic_flash_on);
                            }
                            break;
                            case 2: {
                                flashButton.setImageResource(R.drawable.ic_flash_on);
                            }
                            break;
                            case 3: {
                                flashButton.setImageResource(R.drawable.ic_flash_on);
                            }
                            break;
                            case 4: {
                                flashButton.setImageResource(R.drawable.ic_flash_on);
                            }
                            break;
                        }
                    }
                } else if (Camera.Parameters.FLASH_MODE_ON.equals(mFlashMode)) {

                    // Set Auto Mode
                    if (mSupportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                        // From ON, AUTO is preferred; OFF is used only when AUTO is unsupported.
                        flashMode = 2;
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        switch (captureMode) {
                            case 1: {
                                flashButton.setImageResource(R.drawable.ic_flash_auto);
                            }
                            break;
                            case 2: {
                                flashButton.setImageResource(R.drawable.ic_flash_auto);
                            }
                            break;
                            case 3: {
                                flashButton.setImageResource(R.drawable.ic_flash_auto);
                            }
                            break;
                            case 4: {
                                flashButton.setImageResource(R.drawable.ic_flash_auto);
                            }
                            break;
                        }
                        camera.setParameters(parameters);
                    }

                    // Set Off Mode
                    else if (mSupportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        flashMode = 3;
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        switch (captureMode) {
                            case 1: {
                                flashButton.setImageResource(R.drawable.ic_flash_null);
                            }
                            break;
                            case 2: {
                                flashButton.setImageResource(R.drawable.ic_flash_null);
                            }
                            break;
                            case 3: {
                                flashButton.setImageResource(R.drawable.ic_flash_null);
                            }
                            break;
                            case 4: {
                                flashButton.setImageResource(R.drawable.ic_flash_null);
                            }
                            break;
                        }
                        camera.setParameters(parameters);
                    }
                } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(mFlashMode)) {
                    // From AUTO the flash goes back to OFF, completing the cycle.
                    if (mSupportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        flashMode = 3;
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        switch (captureMode) {
                            case 1: {
                                flashButton.setImageResource(R.drawable.ic_flash_null);
                            }
                            break;
                            case 2: {
                                flashButton.setImageResource(R.drawable.ic_flash_null);
                            }
                            break;
                            case 3: {
                                flashButton.setImageResource(R.drawable.ic_flash_null);
                            }
                            break;
                            case 4: {
                                flashButton.setImageResource(R.drawable.ic_flash_null);
                            }
                            break;
                        }
                        camera.setParameters(parameters);
                    }
                }
            }
        }
    }

    /**
     * Owns the open Camera: opens it through the helper, applies format, size, focus and exposure
     * range, and hands it to GPUImage; the activity's lifecycle methods and flip button drive it.
     */
    private class CameraController {
        private Camera camera;

        /**
         * Returns null when the helper throws, for example when the camera is busy;
         * configureCamera checks for that.
         */
        private Camera openCamera(int type) {
            Camera camera = null;
            try {
                camera = helper.openCamera(type);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return camera;
        }

        /**
         * Clears the preview callback before release so no frame arrives on a released camera,
         * then clears pictureSize so the next camera chooses its own.
         */
        private void releaseCamera() {
            // no camera was opened
            if (camera == null) {
                return;
            }
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            pictureSize = null;
        }

        /**
         * Opens the camera with the given id, sets up the exposure bar from its range, applies
         * JPEG format, picture size and continuous picture focus where supported, then connects it
         * to GPUImage with the display orientation and mirroring.
         */
        private void configureCamera(int type) {
            CameraController.this.camera = openCamera(type);
            // the camera may be held by another app
            if (camera == null) {
                return;
            }
            cameraParameters = camera.getParameters();

            // The seek bar spans 0 to twice the maximum compensation, and progress p sets
            // compensation p - max. With a maximum of 12 the bar covers -12..12, and a current
            // compensation of 0 sits in the middle.
            exposureOffset = cameraParameters.getMaxExposureCompensation();

            // Setting the progress can fire the seek bar listener, which applies progress minus
            // exposureOffset through setExposure; exposureOffset is assigned first so that
            // subtraction uses this camera's range.
            sbExposureSettingsCompensation.setProgress(exposureOffset + cameraParameters.getExposureCompensation());

            sbExposureSettingsCompensation.setAlpha(1);
            sbExposureSettingsCompensation.setMax(2 * exposureOffset);
            cameraParameters.setPictureFormat(ImageFormat.JPEG);
            // pictureSize is null after releaseCamera, so each newly opened camera picks a size
            // here.
            setupPictureSize(cameraParameters);
            if (pictureSize != null) {
                cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(cameraParameters);

            // Display orientation is computed from cameraFacing, the same id that was opened.
            int orientation = helper.getCameraDisplayOrientation(SelfieCameraActivity.this, cameraFacing);

            CameraHelper.CameraInfo info = new CameraHelper.CameraInfo();
            helper.getCameraInfo(cameraFacing, info);
            // 1 = front-facing camera
            boolean flipHorizontal = info.facing == 1;

            // The last argument leaves vertical flipping off; only front-facing cameras are
            // mirrored horizontally.
            gpuImage.setUpCamera(camera, orientation, flipHorizontal, false);
        }

        /**
         * Called after a successful tap-to-focus: reapplies format, size and continuous focus,
         * restarts the preview and cancels the autofocus run so continuous focus resumes.
         */
        public void restartPreview() {
            cameraParameters = CameraController.this.camera.getParameters();
            cameraParameters.setPictureFormat(ImageFormat.JPEG);
            setupPictureSize(cameraParameters);
            if (pictureSize != null) {
                cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(cameraParameters);
            camera.startPreview();
            camera.cancelAutoFocus();
        }

        /**
         * Paired with onPause so the camera is freed while the activity is not in front.
         */
        public void pauseCamera() {
            releaseCamera();
        }

        /**
         * Reopens the id in cameraFacing, so a camera chosen with the flip button survives a
         * pause.
         */
        public void resumeCamera() {
            configureCamera(cameraFacing);
        }


        /**
         * Applies an exposure compensation value and restarts the preview with it.
         */
        public void setExposure(int value) {
            Camera.Parameters params = camera.getParameters();
            params.setExposureCompensation(value);
            CameraController.this.camera.setParameters(params);
            camera.startPreview();
        }

        /**
         * Releases the current camera and opens the next id modulo the camera count; with two
         * cameras id 1 becomes 0 and 0 becomes 1.
         */
        public void switchCamera() {
            releaseCamera();
            cameraFacing = (cameraFacing + 1) % helper.getNumberOfCameras();
            configureCamera(cameraFacing);

            // Id 0 resets the flash to OFF, both in flashMode and on the camera when OFF is
            // supported, and enables the flash button.
            if (cameraFacing == 0) { // for back camera

                flipButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_back));
                flashMode = 3;
                flashButton.setEnabled(true);
                switch (captureMode) {
                    case 1: {
                        flashButton.setImageResource(R.drawable.ic_flash_null);
                    }
                    break;
                    case 2: {
                        flashButton.setImageResource(R.drawable.ic_flash_null);
                    }
                    break;
                    case 3: {
                        flashButton.setImageResource(R.drawable.ic_flash_null);
                    }
                    break;
                    case 4: {
                        flashButton.setImageResource(R.drawable.ic_flash_null);
                    }
                    break;
                }
                Camera.Parameters parameters = CameraController.this.camera.getParameters();
                if (CameraController.this.camera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    CameraController.this.camera.setParameters(parameters);
                }

            } else {
                flipButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_front));
                // Any other id disables the flash button and records flashMode 4, which
                // setCaptureMode draws with the no-flash icon.
                flashMode = 4;
                flashButton.setEnabled(false);
                switch (captureMode) {
                    case 1: {
                        flashButton.setImageResource(R.drawable.ic_flash_null);
                    }
                    break;
                    case 2: {
                        flashButton.setImageResource(R.drawable.ic_flash_null);
                    }
                    break;
                    case 3: {
                        flashButton.setImageResource(R.drawable.ic_flash_null);
                    }
                    break;
                    case 4: {
                        flashButton.setImageResource(R.drawable.ic_flash_null);
                    }
                    break;
                }

            }
        }

    }

    /**
     * Applies filter i to the live preview, records it as selected, refreshes the strip so the
     * border moves, and fades the filter title out over 800 ms; i must be a valid index of
     * filters.
     */
    public void selectFilter(final int i) {
        gpuImage.setFilter(CollageUtils.createGpuFilter(i, this));
        selectedFilter = String.valueOf(i);

        filterAdapter.notifyDataSetChanged();

        filterTitleText.setText(filters.get(i).getTitle());
        filterTitleText.setVisibility(View.VISIBLE);

        // Replaces the text animator, now pointed at the filter title; onDestroy stops the one
        // held in textEffect.
        textEffect = new GlowyTextAnimator(SelfieCameraActivity.this, getBaseContext(), filterTitleText, minScale, maxScale, textSize, Color.WHITE, 5);

        filterTitleText.setAlpha(1.0f);
        filterTitleText.animate().alpha(0f).setDuration(800).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                filterTitleText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows a loading dialog for one second before the ad; the ad's dismissal callback restores
     * the shooting layout.
     */
    public void showInterstitialAd() {
        if (mInterstitialAd != null) {
            adsDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialogWithCheck(adsDialog);
                    mInterstitialAd.show(SelfieCameraActivity.this);
                }
            }, 1000);
        }
    }

    /**
     * With continuous picture focus the shot is taken at once; otherwise one autofocus runs and
     * the picture is taken when it ends, whether or not focus succeeded.
     */
    public void focusAndCapture() {
        if (cameraController.camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            takePicture();
        } else {
            cameraController.camera.autoFocus(new android.hardware.Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean b, android.hardware.Camera camera) {
                    takePicture();
                }
            });
        }
    }

    /**
     * Turns the control icons and hint text to the device orientation; filter items follow through
     * rotateLable in the adapter.
     */
    public void rotateViews(int r) {
        flashButton.setRotation(r);
        flipButton.setRotation(r);
        backButton.setRotation(r);
        nextButton.setRotation(r);
        timerButton.setRotation(r);
        hintText.setRotation(r);
    }

    /**
     * Writes outputBitmap as a JPEG under the app folder on external storage, asks the media
     * scanner to index it, and then shows a loaded ad or returns to shooting.
     */
    public void saveImage() {
        File myDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            myDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.folder_name));
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            String dir2 = myDir.getAbsolutePath();
            // Names carry a second-resolution timestamp, so two saves in the same second write to
            // the same file.
            String path = dir2 + "/" + getResources().getString(R.string.save_image_name_1) + "_" + (new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date())) + ".jpg";
            myDir = new File(path);
            String storeFile = myDir.toString();
        }

        // Quality 100 JPEG; the stream is closed by try-with-resources even when compression
        // fails.
        try (FileOutputStream out = new FileOutputStream(myDir)) {
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // nothing was saved: no scan and no success toast; the review stays for another try
            return;
        }
        // The scan broadcast lets gallery apps find the new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myDir)));

        Toast toast = Toast.makeText(this, getString(R.string.img_save), Toast.LENGTH_SHORT);
        toast.show();

        // With an ad loaded, the shooting layout comes back from the ad's dismissal callback
        // instead of here.
        if (mInterstitialAd != null) {
            showInterstitialAd();
        }else {
            topPanel.setVisibility(View.VISIBLE);
            takePhotoPanel.setVisibility(View.VISIBLE);
            setCaptureMode(captureMode);
            cameraTopPanel.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Called by CountdownTimer when the countdown set by the capture button ends.
     */
    @Override
    public void onCountdownFinished(CountdownTimer timer) {
        focusAndCapture();
    }

    @Override
    public void onBackPressed() {

        // Back first leaves review, then closes the filter strip, and only then leaves the
        // activity.
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            topPanel.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.GONE);
            takePhotoPanel.setVisibility(View.VISIBLE);
            cameraTopPanel.setVisibility(View.VISIBLE);
            setCaptureMode(captureMode);
        } else if (filterPanel.getVisibility() == View.VISIBLE) {
            filterPanel.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * The ads dialog must exist before saveImage can show an ad; setup runs in the order the other
     * methods need.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        adsDialog= new SpotsDialog(this,"Showing Ads...", R.style.Custom);

        bindViews();
        setupCamera();
        setupListeners();
        setupFilters();
        loadInterstitialAd();
    }

    /**
     * Disables the orientation listener so it stops calling into views of a destroyed activity,
     * and stops the text animation and countdown.
     */
    @Override
    protected void onDestroy() {
        orientationListener.disable();
        textEffect.stopGlow();
        shutterController.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause so it is free while the activity is in the
        // background.
        cameraController.pauseCamera();
        SelfieCameraActivity.super.onPause();
    }

    @Override
    protected void onResume() {
        SelfieCameraActivity.super.onResume();
        // The camera is reopened after super.onResume, using the current cameraFacing.
        cameraController.resumeCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * 1 for no pinch or a single finger, 2 while a pinch started with fingers more than 10 px
     * apart.
     */
    int touchMode;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_MASK removes the pointer index so a second finger's down and up match the POINTER
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 1;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 1;
                break;
            // Records the starting finger distance; a pinch starts only if the fingers are more
            // than 10 px apart, which also keeps the later division away from zero.
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchStartDistance = fingerSpacing(event);
                if (fingerSpacing(event) > 10f) {
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 2) {
                    float pinchScaleDistance = fingerSpacing(event);
                    if (pinchScaleDistance > 10f) {
                        // Zoom steps are the relative change in finger distance, with shrinking
                        // multiplied by 10 and the result truncated toward zero. From a start of
                        // 200 px: 300 px gives 0.5, no step; 400 px gives 1, one step in; 180 px
                        // gives -0.1 times 10, one step out.
                        float zoom = (pinchScaleDistance - pinchStartDistance) / pinchStartDistance;
                        if (zoom < 0) {
                            zoom = zoom * 10;
                        }
                        // Each move event applies the step again against the starting distance, so
                        // holding fingers at 400 px keeps zooming in by one per event until the
                        // maximum.
                        adjustZoom((int) zoom);
                    }
                }
                break;
        }
        // Every event still reaches the gesture detector, so taps and flings work alongside pinch
        // handling.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Finger distance at the moment the second finger went down.
     */
    float pinchStartDistance;

    /**
     * Opens the ratio popup next to the tapped button; its three rows switch to modes 2, 3 and 4
     * and close the popup.
     */
    public void openQuickAction(View v) {

        final EasyDialog ratioPopup = new EasyDialog(SelfieCameraActivity.this);

        int subQuickActionLineColor = R.color.Two;
        // Modes 1 and 2 use colour One for the popup and Two for its divider lines; modes 3 and 4
        // swap them.
        if (captureMode == 1|| captureMode == 2) {
            quickActionColor = R.color.One;
        }else {
            quickActionColor = R.color.Two;
            subQuickActionLineColor = R.color.One;
        }
        ratioPopup.setLayoutResourceId(R.layout.quickpopup);
        ratioPopup.setBackgroundColor(getResources().getColor(quickActionColor));
        ratioPopup.setLocationByAttachedView(v);
        ratioPopup.setAnimationTranslationShow(1, 500, 0, 0, 0, 0, 0);
        ratioPopup.setAnimationAlphaDismiss(400, 1, 0);
        ratioPopup.setGravity(1);
        ratioPopup.setTouchOutsideDismiss(true);
        ratioPopup.setMatchParent(false);
        ratioPopup.setMarginLeftAndRight(24, 24);
        ratioPopup.setOutsideColor(Color.parseColor("#00000000"));
        // The popup window spans the screen width and the screen height minus the status bar,
        // positioned just below the status bar.
        int height = getScreenHeight() - getStatusBarHeight();

        // Window attributes are set only when the popup has built its dialog; the same check
        // guards the view lookups after show.
        if (ratioPopup.getDialog() != null) {

            WindowManager.LayoutParams layoutParams = ratioPopup.getDialog().getWindow().getAttributes();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.y = getStatusBarHeight();

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            ratioPopup.getDialog().getWindow().setAttributes(layoutParams);

        }
        ratioPopup.show();

        if (ratioPopup.getDialog() != null) {
            LinearLayout preview1 = ratioPopup.getDialog().findViewById(R.id.preview2);
            LinearLayout preview2 = ratioPopup.getDialog().findViewById(R.id.preview3);
            LinearLayout preview3 = ratioPopup.getDialog().findViewById(R.id.preview4);

            View view1 = ratioPopup.getDialog().findViewById(R.id.view2);
            View view2 = ratioPopup.getDialog().findViewById(R.id.view3);

            ImageView qaImage1 = ratioPopup.getDialog().findViewById(R.id.image2);
            ImageView qaImage2 = ratioPopup.getDialog().findViewById(R.id.image3);
            ImageView qaImage3 = ratioPopup.getDialog().findViewById(R.id.image4);

            view1.setBackgroundColor(getResources().getColor(subQuickActionLineColor));
            view2.setBackgroundColor(getResources().getColor(subQuickActionLineColor));
            // All four modes give the rows the same three ratio icons.
            if (captureMode == 1 || captureMode == 2|| captureMode == 3|| captureMode == 4) {

                qaImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_ratio_9_16));
                qaImage2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_ratio_1_1));
                qaImage3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_ratio_3_4));
            }


            preview1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCaptureMode(2);
                    ratioPopup.getDialog().dismiss();
                }
            });
            preview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCaptureMode(3);
                    ratioPopup.getDialog().dismiss();
                }
            });
            preview3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCaptureMode(4);
                    ratioPopup.getDialog().dismiss();
                }
            });
        }
    }

    /**
     * Panel and button of the shooting layout, bound in bindViews.
     */
    RelativeLayout takePhotoPanel;
    ImageView captureButton;
    /**
     * The cache file from createCacheFile that the last capture was written to.
     */
    File pictureFile;

    /**
     * Popup background colour chosen in openQuickAction by the current mode.
     */
    int quickActionColor;

    /**
     * Static, so its value is shared by every instance of this activity; each capture press resets
     * it to 0.
     */
    public static int captureCount = 0;

    /**
     * Shows each filter as a square thumbnail with its title, marks the selected index with a
     * border, and turns each item by rotateLable; it shares the filters list and selectedFilter
     * with the activity.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        ArrayList<Filter> filters;
        Context context;

        public FilterAdapter(Context context, ArrayList<Filter> filters) {
            this.filters = filters;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(FilterViewHolder filterViewHolder, final int i) {

            // The thumbnail resource is decoded again on every bind and then cropped to a square.
            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), filters.get(i).getThumb());

            filterViewHolder.thumbnail.setImageBitmap(BitmapUtils.cropToSquare(bitmap));
            filterViewHolder.title.setText(filters.get(i).getTitle());
            filterViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.white));

            // An empty rotateLable leaves the item's rotation as it was; otherwise the label's
            // degrees are applied.
            if (!rotateLable.equals("")) {
                filterViewHolder.mainView.setRotation(Float.parseFloat(rotateLable));
            }

            // Only the item whose index equals selectedFilter shows its border; the rest keep
            // theirs invisible so recycled holders do not carry an old border.
            if (!selectedFilter.equals("") && i == Integer.parseInt(selectedFilter)) {
                filterViewHolder.border.setVisibility(View.VISIBLE);
            } else {
                filterViewHolder.border.setVisibility(View.INVISIBLE);
            }

            // A thumbnail tap selects the filter and applies it to the preview; unlike
            // selectFilter, it shows no title animation.
            filterViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    selectedFilter = String.valueOf(i);
                    notifyDataSetChanged();
                    gpuImage.setFilter(CollageUtils.createGpuFilter(i, SelfieCameraActivity.this));
                }
            });
        }
        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Items are inflated from adapter_camera_filter without being attached, as
            // RecyclerView requires.
            View itemView = LayoutInflater.from( context ).inflate( R.layout.adapter_camera_filter, viewGroup, false );
            return new FilterViewHolder( itemView );
        }
        @Override
        public int getItemCount() {
            return filters.size();
        }
        /**
         * Holds the thumbnail, border, title and root layout of one item so binding does not
         * search the view again.
         */
        public class FilterViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            RelativeLayout border;
            TextView title;
            LinearLayout  mainView;

            public FilterViewHolder( View itemView ) {
                super( itemView );
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                border = (RelativeLayout) itemView.findViewById(R.id.border);
                title = (TextView) itemView.findViewById(R.id.txtTitle);
                mainView = (LinearLayout) itemView.findViewById(R.id.mainView);
            }
        }
    }
}
