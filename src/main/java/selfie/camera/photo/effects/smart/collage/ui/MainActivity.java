/*
 * Serves as the app's home screen: it shows five bundled theme thumbnails, routes the collage,
 * editor, gallery, theme and camera buttons to their screens, and runs ad and promotion loading
 * alongside. onCreate fills the views, seeds first-run assets and theme rows on background
 * threads, reports the install once, and then starts a native ad (with a banner as its fallback),
 * an interstitial and a remote list of other apps. Button handlers first check permissions, then
 * either open their target at once or store it in pendingAction and show the interstitial, whose
 * dismiss callback opens that target. The fields interstitialAd, pendingAction and openedFromAd
 * link the click handlers to the interstitial callbacks, and nativeAdLayout is shared by the
 * native and banner listeners, which hide each other's container.
 */
package selfie.camera.photo.effects.smart.collage.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase.NativeComponentTag;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.smartapps.lib.models.AppCount;
import com.smartapps.lib.models.Application;
import com.smartapps.lib.models.ApplicationList;
import com.smartapps.lib.ui.AppMarketingActivity;
import com.smartapps.lib.utils.ApiClient;
import com.smartapps.lib.utils.ApiInterface;
import com.smartapps.lib.utils.MarketingConstants;

import dmax.dialog.SpotsDialog;

import marketing.apps.ui.adapter.MoreAppsAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Theme;
import selfie.camera.photo.effects.smart.collage.momentcollection.MyAlbumActivity;
import selfie.camera.photo.effects.smart.collage.theme.ImageSelectionActivity;
import selfie.camera.photo.effects.smart.collage.theme.ThemeSelectionActivity;
import selfie.camera.photo.effects.smart.collage.theme.ThemeThumbDownloadIntentService;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;
import selfie.camera.photo.effects.smart.collage.util.NetworkChecker;
import selfie.camera.photo.effects.smart.collage.util.PrefsHelper;
import selfie.camera.photo.effects.smart.collage.util.ThemeDatabase;

public class MainActivity extends AppCompatActivity {
    /**
     * Tag for the debug and info log lines written by the ad and media listeners.
     */
    protected static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Alias for this activity, used inside anonymous listeners and runnables where a bare this
     * would mean the inner object.
     */
    Activity activity = this;
    /**
     * Created in onCreate before any button can call showInterstitialAd, which shows it while the
     * interstitial is delayed.
     */
    SpotsDialog progressDialog;
    /**
     * Request code handed to ActivityCompat.requestPermissions for the storage-only request.
     */
    public int storageRequestCode = 23;
    /**
     * Request code handed to ActivityCompat.requestPermissions for the combined storage and camera
     * request.
     */
    public int cameraRequestCode = 200;
    /**
     * The only permission that gates the collage, editor, gallery, theme and frame buttons.
     */
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * btnCamera needs both entries granted; this array is also requested whenever a storage-gated
     * button finds storage missing.
     */
    String[] cameraPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Reassigned by many methods to different preference files (the native-ads file, the marketing
     * file, the app file), so it holds whichever file was opened last.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Filled once in onCreate with the five asset thumbnails theme_1_1 to theme_5_1; the matching
     * frame click handlers pass the same theme names on.
     */
    ImageView firstFrame, twoFrame, threeFrame, fourFrame, fiveFrame;
    /**
     * Built again on each back press; the button fields below are looked up inside the newest
     * dialog.
     */
    AlertDialog rateUsDialog;
    Button  rateUsButton;
    TextView laterButton;
    /**
     * Saved by onResume under the key selectedImgList through PrefsHelper.
     */
    ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Holds the ad-choices badge; loadNativeAd looks it up, and onAdLoaded fills it only when it
     * was found.
     */
    @Nullable
    private LinearLayout adChoicesContainer;
    /**
     * Container for the native ad; the native listener shows it and the banner listener hides and
     * empties it.
     */
    @Nullable
    private NativeAdLayout nativeAdLayout;
    /**
     * Set by loadNativeAd; listener callbacks compare the delivered ad against it to ignore stale
     * ads, and onDestroy destroys it.
     */
    @Nullable
    private NativeAd nativeAd;
    @Nullable
    private AdOptionsView adOptionsView;
    /**
     * Set by populateNativeAdView and registered as the ad's media view.
     */
    private MediaView nativeMediaView;
    /**
     * Non-null only from a successful interstitial load until it is dismissed or fails to show.
     * loadInterstitialAd is called only from onCreate, so after one showing the buttons open their
     * screens directly.
     */
    private InterstitialAd interstitialAd;
    /**
     * Read only by the interstitial dismiss callback: "collage", "editor", "theme" and "camera"
     * pick those screens, and any other value opens the gallery.
     */
    String pendingAction = null;
    /**
     * Passed on as the isDisplayedAdsKey extra by openCollage, openEditor, openGallery and
     * openTheme. btnCamera leaves it untouched, so it keeps the value from the previous button
     * press.
     */
    boolean openedFromAd = false;
    LinearLayout marketingLayout;
    RecyclerView moreAppsRecyclerView;
    LinearLayoutManager layoutManager;
    MoreAppsAdapter moreAppsAdapter;

  
    /**
     * Builds a new listener for each populated native ad; every callback only writes a log line
     * and changes no state.
     */
    private static MediaViewListener createMediaViewListener() {
        return new MediaViewListener() {
            public void onVolumeChange(MediaView mediaView, float volume) {
                Log.i(TAG, "MediaViewEvent: Volume " + volume);
            }

            public void onPause(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: Paused");
            }

            public void onPlay(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: Play");
            }

            public void onComplete(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: Completed");
            }

            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: EnterFullscreen");
            }

            public void onExitFullscreen(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: ExitFullscreen");
            }

            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: FullscreenBackground");
            }

            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: FullscreenForeground");
            }
        };
    }
    /**
     * Fetches the promoted-app list asynchronously with Retrofit and fills the horizontal
     * more-apps row. Retrofit delivers these callbacks on the main thread, which is why they can
     * touch views directly.
     */
    private void loadAppList() {
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // The id 126 is sent as given to the remote list endpoint.
        Call<ApplicationList> call = apiInterface.getAppListByAppId(126);
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                try {
                    Log.e("Response", "" + response);
                    // The marketing row appears only when both the HTTP code is 200 and the body's
                    // status equals the library's success value; any other response leaves it
                    // hidden, as onCreate set it.
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().getStatus().equals(MarketingConstants.successStatus)) {
                            marketingLayout.setVisibility(View.VISIBLE);
                            // Stored in the library's static field, which moreAppClick later reads
                            // to decide whether to open the full list screen.
                            MarketingConstants.applicationList = response.body().getResult();
                            // At most four apps appear here. With 7 results, subList(0, 4) shows
                            // the first four; with 3 results, all three are shown. subList is a
                            // view backed by the stored list.
                            if (MarketingConstants.applicationList.size() >= 4) {
                                List<Application> applications = MarketingConstants.applicationList.subList(0, 4);
                                moreAppsAdapter = new MoreAppsAdapter(activity, applications);
                                moreAppsRecyclerView.setAdapter(moreAppsAdapter);
                            } else {
                                List<Application> applications = MarketingConstants.applicationList;
                                moreAppsAdapter = new MoreAppsAdapter(activity, applications);
                                moreAppsRecyclerView.setAdapter(moreAppsAdapter);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
                Log.e("TAG", t.toString());
            }
        });
    }//call apps

    /**
     * Returns true below API 23 or when context or permissions is null, and also for an empty
     * array. Otherwise it returns false at the first permission not granted, so for
     * cameraPermissions a missing storage grant stops the check before camera is tested.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same test as hasPermissions; the two request helpers use this one to decide whether a
     * request is sent.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Binds the loaded ad's text and media to the views inside the given layout. It then registers
     * the icon, media and call-to-action as clickable and tags each view with its component role
     * for the ad SDK.
     */
    private void populateNativeAdView(NativeAd nativeAd, View adView) {
        Log.d(TAG, "Aspect ratio of ad: " + nativeAd.getAspectRatio());
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeMediaView = adView.findViewById(R.id.native_ad_media);
        // A new logging listener is attached each time an ad is bound.
        nativeMediaView.setListener(createMediaViewListener());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // The sponsored label comes from a string resource rather than from the ad.
        sponsoredLabel.setText(R.string.sponsored);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeMediaView);
        clickableViews.add(nativeAdCallToAction);
        // Registers against the nativeAdLayout field, not the adView argument; the two are the
        // same object in the only caller, onAdLoaded.
        nativeAd.registerViewForInteraction(nativeAdLayout, nativeMediaView, nativeAdIcon, clickableViews);
        NativeComponentTag.tagView(nativeAdIcon, NativeComponentTag.AD_ICON);
        NativeComponentTag.tagView(nativeAdTitle, NativeComponentTag.AD_TITLE);
        NativeComponentTag.tagView(nativeAdBody, NativeComponentTag.AD_BODY);
        NativeComponentTag.tagView(nativeAdSocialContext,NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeComponentTag.tagView(nativeAdCallToAction, NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Looks up the native containers and creates the ad object, then starts an asynchronous load
     * whose listener either shows the native ad or falls back to the banner.
     */
    private void loadNativeAd() {
        // Called before the load request is built.
        AppUtils.addAdTestDevice();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        adChoicesContainer = findViewById(R.id.ad_choices_container);
        nativeAd = new NativeAd(this, getString(R.string.fb_launch_screen_native_ads));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Ignores media events for any ad object other than the current one.
                if (nativeAd != ad) {
                    return;
                }
                Log.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The banner is loaded only on this path, so a successful native ad means no
                // banner request is made.
                nativeAdLayout.setVisibility(View.GONE);
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops callbacks for an ad that is no longer current or was cleared.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Nothing can be shown without the container, so the load is ignored.
                if (nativeAdLayout == null) {
                    return;
                }
                // Clears any earlier view registration before populateNativeAdView registers the
                // views again.
                nativeAd.unregisterView();
                if (adChoicesContainer != null) {
                    // The container is emptied first so that repeated loads leave exactly one
                    // options view, inserted at index 0.
                    adOptionsView = new AdOptionsView(MainActivity.this, nativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                }
                ((RelativeLayout) findViewById(R.id.adContainerLayout)).setVisibility(View.GONE);
                ((RelativeLayout) findViewById(R.id.placeholder)).setVisibility(View.GONE);
                // The banner container and the placeholder are hidden just above, so only the
                // native ad shows. The banner listener's onAdLoaded() does the reverse.
                nativeAdLayout.setVisibility(View.VISIBLE);
                // The layout is made visible before its child views are filled.
                populateNativeAdView(nativeAd, nativeAdLayout);
                // Logs which part of the ad was pressed on ACTION_DOWN. Returning false leaves the
                // event unconsumed, so the SDK's own click handling still receives it.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (view.getId()) {
                                case R.id.native_ad_media:
                                    Log.d(TAG, "Main image clicked");
                                    break;
                                case R.id.native_ad_call_to_action:
                                    Log.d(TAG, "Call to action button clicked");
                                    break;
                                default:
                                    Log.d(TAG, "Other ad component clicked");
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Shows a short toast on every ad click; no other state changes.
                Toast.makeText(MainActivity.this, "Ad Clicked", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "onLoggingImpression");
            }
        };
        // Starts the load; results arrive later through nativeAdListener.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Loads one interstitial asynchronously. On failure the field is cleared, so the buttons skip
     * the ad. On success it attaches the full-screen callback that carries out the pending
     * navigation.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialLoadRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, this.getResources().getString(R.string.admob_main_screen_interstitial_ads), interstitialLoadRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError interstitialAdError) {
                        Log.i("TAG", interstitialAdError.getMessage());
                        // A null interstitial makes every button take its direct path.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAdLoad) {
                        // From here on, the buttons route through showInterstitialAd instead of
                        // opening screens directly.
                        interstitialAd = interstitialAdLoad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared before navigating so later presses go straight to their
                                // screens.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // Open the screen the user picked before the ad was shown
                                if (pendingAction.equalsIgnoreCase("collage")) {
                                    openCollage();
                                } else if (pendingAction.equalsIgnoreCase("editor")) {
                                    openEditor();
                                }
                                else if (pendingAction.equalsIgnoreCase("theme")){
                                    openTheme();

                                } else if (pendingAction.equalsIgnoreCase("camera")){
                                    openSelfieCamera();
                                } else {
                                    openGallery();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // The screen the user picked opens as after a dismissed ad.
                                Log.d("TAG", "The ad failed to show.");
                                // Delegating also clears interstitialAd, so the next press skips
                                // the ad.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Only logged; navigation waits for the dismiss callback.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * Reports this install by posting the package name. On a 200 response with the success status,
     * it records the installed value under the install-status key in the marketing preference
     * file.
     */
    private void postAppInstall() {
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<AppCount> call = apiInterface.
                postApplicationCount(getApplicationContext().getPackageName());

        call.enqueue(new Callback<AppCount>() {
            @Override
            public void onResponse(Call<AppCount> call, Response<AppCount> response) {
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getStatus().equals(MarketingConstants.successStatus)) {
                        Log.d("Response", "App Install  : " + response.body().getMessage());
                        sharedPreferences = getSharedPreferences(MarketingConstants.prefsName, Context.MODE_PRIVATE);
                        preferencesEditor = sharedPreferences.edit();
                        preferencesEditor.putString(MarketingConstants.installStatusKey, MarketingConstants.installedValue);
                        // commit writes synchronously on the callback thread and returns only
                        // after the file is updated.
                        preferencesEditor.commit();
                    }
                }
            }

            // Failures are ignored and nothing is written, so the install key stays unset.
            @Override
            public void onFailure(Call<AppCount> call, Throwable t) {

            }
        });
    }

    private void requestStoragePermission() {
        // No prompt is raised when storage is already granted.
        if (!checkPermissions(this, storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, storageRequestCode);
        }
    }

    private void requestCameraPermission() {
        // Prompts for storage and camera together, but only when at least one of them is missing.
        if (!checkPermissions(this, cameraPermissions)) {
            ActivityCompat.requestPermissions(this, cameraPermissions, cameraRequestCode);
        }
    }

    /**
     * Loads the banner as the fallback for a failed native ad. Its listener swaps the visible
     * container when the banner arrives.
     */
    private void loadBannerAd() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load starts before the listener is attached on the next line; both run on the main
        // thread within this call.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed banner leaves both ad containers and the placeholder in the state the
                // native error left them.
                Log.d("GADS", "Failed To Load Ad : " + loadAdError.getMessage());

            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdLoaded() {
                ((RelativeLayout) findViewById(R.id.adContainerLayout)).setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.placeholder)).setVisibility(View.GONE);
                // removeAllViews drops the native ad's inflated children, so the native container
                // is empty as well as hidden while the banner shows.
                nativeAdLayout = findViewById(R.id.native_ad_container);
                nativeAdLayout.setVisibility(View.GONE);
                nativeAdLayout.removeAllViews();
            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    /**
     * Nothing happens when no interstitial is held; the buttons check that first. The progress
     * dialog covers a fixed 1000 ms delay and is dismissed just before interstitialAd.show(activity)
     * runs. The Handler is bound to the calling thread's looper, which is the main thread for
     * these click handlers.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            progressDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialogWithCheck(progressDialog);
                    // The field is read again when the runnable fires, 1000 ms after the press.
                    interstitialAd.show(activity);
                }
            }, 1000);
        }
    }

    /**
     * Decodes an asset file into a bitmap on the calling thread. onCreate calls it on the main
     * thread for each of the five thumbnails.
     */
    public Bitmap loadAssetBitmap(String f) {
        AssetManager mngr = getAssets();
        InputStream in = null;
        try {
            in = mngr.open(f);
        } catch (final IOException e) {
            // When the open fails, in stays null and is still passed to decodeStream.
            e.printStackTrace();
        }
        final Bitmap tex = BitmapFactory.decodeStream(in);
        try {
            // close runs only when the open succeeded; a failed close is printed and the decoded
            // bitmap is still returned.
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tex;
    }

    //region handle button clicks
    public void btnCamera(View view) {
        if (hasPermissions(activity, cameraPermissions)) {
            if (interstitialAd != null) {
                pendingAction = "camera";
                showInterstitialAd();
            } else {
                openSelfieCamera();
            }
        } else {
            // Only the combined request is raised here.
            requestCameraPermission();
        }
    }

    /**
     * Requires storage only. openedFromAd records whether the ad path was taken, so the collage
     * picker receives true after an ad and false otherwise.
     */
    public void btnCollage(View view) {
        if (hasPermissions(activity, storagePermissions)) {
            if (interstitialAd != null) {
                openedFromAd = true;
                pendingAction = "collage";
                showInterstitialAd();
            } else {
                openedFromAd = false;
                openCollage();
            }
        } else {
            // The combined request asks for storage and camera. Because requests are asynchronous,
            // storage is still ungranted when the next call checks it, so a storage-only request
            // is sent as well.
            requestCameraPermission();
            requestStoragePermission();
        }
    }

    /**
     * Same flow as btnCollage, with "editor" as the pending action and openEditor as the direct
     * path.
     */
    public void btnEdit(View view) {
        if (hasPermissions(activity, storagePermissions)) {
            if (interstitialAd != null) {
                openedFromAd = true;
                pendingAction = "editor";
                showInterstitialAd();
            } else {
                openedFromAd = false;
                openEditor();
            }
        } else {
            requestCameraPermission();
            requestStoragePermission();
        }
    }

    /**
     * Same flow as btnCollage; "gallery" reaches openGallery through the dismiss callback's final
     * else.
     */
    public void btnGallery(View view) {
        if (hasPermissions(activity, storagePermissions)) {
            if (interstitialAd != null) {
                openedFromAd = true;
                pendingAction = "gallery";
                showInterstitialAd();
            } else {
                openedFromAd = false;
                openGallery();
            }
        } else {
            requestCameraPermission();
            requestStoragePermission();
        }
    }

    /**
     * Same flow as btnCollage; the theme screen opens through openTheme, which may start a
     * download instead.
     */
    public void btnTheme(View view) {
        if (hasPermissions(activity, storagePermissions)) {
            if (interstitialAd != null) {
                openedFromAd = true;
                pendingAction = "theme";
                showInterstitialAd();
            } else {
                openedFromAd = false;
                openTheme();
            }
        } else {
            requestCameraPermission();
            requestStoragePermission();
        }
    }

    /**
     * Opens the theme image picker for the fifth home thumbnail without an interstitial. The five
     * frame handlers differ only in grid value, image id and source name: one 1/"1"/theme_1_1, two
     * 15/"2"/theme_2_1, three 20/"3"/theme_3_1, four 33/"4"/theme_4_1, five 41/"5"/theme_5_1.
     */
    public void framefiveClick(View view) {
        if (hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(this, ImageSelectionActivity.class);
            intent.putExtra(AppUtils.currentGridKey, 41);
            intent.putExtra(AppUtils.imgIdKey, String.valueOf(5));
            intent.putExtra(AppUtils.imgSourceKey, "theme_5_1");
            intent.putExtra(AppUtils.defaultValue, String.valueOf(1));
            // NEW_TASK is set, and the slide animation below runs as the picker opens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            requestCameraPermission();
            requestStoragePermission();
        }
    }

    /**
     * Fourth thumbnail: grid value 33, image id "4", source theme_4_1.
     */
    public void framefourClick(View view) {
        if (hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(this, ImageSelectionActivity.class);
            intent.putExtra(AppUtils.currentGridKey, 33);
            intent.putExtra(AppUtils.imgIdKey, String.valueOf(4));
            intent.putExtra(AppUtils.imgSourceKey, "theme_4_1");
            intent.putExtra(AppUtils.defaultValue, String.valueOf(1));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            requestCameraPermission();
            requestStoragePermission();
        }
    }

    /**
     * First thumbnail: grid value 1, image id "1", source theme_1_1.
     */
    public void frameoneClick(View view) {
        if (hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(this, ImageSelectionActivity.class);
            intent.putExtra(AppUtils.currentGridKey, 1);
            intent.putExtra(AppUtils.imgIdKey, String.valueOf(1));
            intent.putExtra(AppUtils.imgSourceKey, "theme_1_1");
            intent.putExtra(AppUtils.defaultValue, String.valueOf(1));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            requestCameraPermission();
            requestStoragePermission();
        }
    }

    /**
     * Third thumbnail: grid value 20, image id "3", source theme_3_1.
     */
    public void framethreeClick(View view) {
        if (hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(this, ImageSelectionActivity.class);
            intent.putExtra(AppUtils.currentGridKey, 20);
            intent.putExtra(AppUtils.imgIdKey, String.valueOf(3));
            intent.putExtra(AppUtils.imgSourceKey, "theme_3_1");
            intent.putExtra(AppUtils.defaultValue, String.valueOf(1));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            requestCameraPermission();
            requestStoragePermission();
        }
    }

    /**
     * Second thumbnail: grid value 15, image id "2", source theme_2_1.
     */
    public void frametwoClick(View view) {
        if (hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(this, ImageSelectionActivity.class);
            intent.putExtra(AppUtils.currentGridKey, 15);
            intent.putExtra(AppUtils.imgIdKey, String.valueOf(2));
            intent.putExtra(AppUtils.imgSourceKey, "theme_2_1");
            intent.putExtra(AppUtils.defaultValue, String.valueOf(1));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            requestCameraPermission();
            requestStoragePermission();
        }
    }
    //endregion

    public void imgMenu(final View v) {
    }

    /**
     * The five open methods share the same first step: if the native-ads preference key is empty,
     * they store AppUtils.nativeAdsKey under it once. onResume reads that key back. Only then does
     * each start its screen.
     */
    public void openSelfieCamera() {
        sharedPreferences = getSharedPreferences(AppUtils.nativeAppPrefsName, Context.MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();
        String nativeAdsName = sharedPreferences.getString(AppUtils.checkNativeAdsKey, "");
        if (nativeAdsName.equals("")) {
            preferencesEditor.putString(AppUtils.checkNativeAdsKey, AppUtils.nativeAdsKey);
            preferencesEditor.commit();
        }
        // No openedFromAd extra is attached for the camera screen.
        Intent intent = new Intent(activity, SelfieCameraActivity.class);
        startActivity(intent);
    }

    public void openCollage() {
        sharedPreferences = getSharedPreferences(AppUtils.nativeAppPrefsName, Context.MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();
        String nativeAdsName = sharedPreferences.getString(AppUtils.checkNativeAdsKey, "");
        if (nativeAdsName.equals("")) {
            preferencesEditor.putString(AppUtils.checkNativeAdsKey, AppUtils.nativeAdsKey);
            preferencesEditor.commit();
        }
        // Fully qualified because the collage package's ImageSelectionActivity is a different
        // class from the imported theme one.
        Intent intent = new Intent(activity, selfie.camera.photo.effects.smart.collage.collage.ImageSelectionActivity.class);
        intent.putExtra(AppUtils.isDisplayedAdsKey, openedFromAd);
        // The image count is sent as the string "9"; openEditor sends "1" under the same key.
        intent.putExtra("noOfImage", "9");
        startActivity(intent);
    }

    public void openEditor() {
        sharedPreferences = getSharedPreferences(AppUtils.nativeAppPrefsName, Context.MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();
        String nativeAdsName = sharedPreferences.getString(AppUtils.checkNativeAdsKey, "");
        if (nativeAdsName.equals("")) {
            preferencesEditor.putString(AppUtils.checkNativeAdsKey, AppUtils.nativeAdsKey);
            preferencesEditor.commit();
        }
        // The editor package's own ImageSelectionActivity, opened for a single image.
        Intent intent = new Intent(activity, selfie.camera.photo.effects.smart.collage.editor.ImageSelectionActivity.class);
        intent.putExtra(AppUtils.isDisplayedAdsKey, openedFromAd);
        intent.putExtra("noOfImage", "1");
        startActivity(intent);
    }

    /**
     * Does nothing until loadAppList has stored at least one app in the static list; before a
     * successful response, or after an empty one, the press is ignored.
     */
    public void moreAppClick(View view) {
        List<Application> applicationList = MarketingConstants.applicationList;
        if (applicationList!=null&&applicationList.size()>=1) {
            Intent intent = new Intent(MainActivity.this, AppMarketingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens theme selection directly, with no interstitial and without the setthemeThumb check
     * that openTheme makes.
     */
    public void moreThemeClick(View view) {
        if (hasPermissions(activity, storagePermissions)) {
            Intent themethumbcollage = new Intent(activity, ThemeSelectionActivity.class);
            startActivity(themethumbcollage);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            requestCameraPermission();
            requestStoragePermission();
        }
    }

    /**
     * Opens the album screen and passes openedFromAd along.
     */
    public void openGallery() {
        sharedPreferences = getSharedPreferences(AppUtils.nativeAppPrefsName, Context.MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();
        String nativeAdsName = sharedPreferences.getString(AppUtils.checkNativeAdsKey, "");
        if (nativeAdsName.equals("")) {
            preferencesEditor.putString(AppUtils.checkNativeAdsKey, AppUtils.nativeAdsKey);
            preferencesEditor.commit();
        }
        Intent intent = new Intent(activity, MyAlbumActivity.class);
        intent.putExtra(AppUtils.isDisplayedAdsKey, openedFromAd);
        startActivity(intent);
    }

    /**
     * When setthemeThumb reads "1", the theme selection screen opens. Otherwise, if the network is
     * up, the thumbnail download service is started with the ad flag. Offline with any other
     * value, the press has no visible effect.
     */
    public void openTheme() {
        sharedPreferences = getSharedPreferences(AppUtils.nativeAppPrefsName, Context.MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();
        String nativeAdsName = sharedPreferences.getString(AppUtils.checkNativeAdsKey, "");
        if (nativeAdsName.equals("")) {
            preferencesEditor.putString(AppUtils.checkNativeAdsKey, AppUtils.nativeAdsKey);
            preferencesEditor.commit();
        }
        String successResponse = PrefsHelper.getString(activity, "setthemeThumb");
        if (successResponse.equals("1")) {
            Intent themethumbcollage = new Intent(activity, ThemeSelectionActivity.class);
            themethumbcollage.putExtra(AppUtils.isDisplayedAdsKey, openedFromAd);
            startActivity(themethumbcollage);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            if (CollageUtils.isNetworkConnected(activity)) {
                Intent intent = new Intent(this, ThemeThumbDownloadIntentService.class);
                intent.putExtra(AppUtils.isDisplayedAdsKey, openedFromAd);
                startService(intent);
                Log.d("Start", "ThemeThumbDownloadIntentService");
            }
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen directly. Only the
        // Later button finishes it; Rate opens the store and leaves this screen in place.
        rateUsDialog = new AlertDialog.Builder(this).setView(R.layout.custom_dialog_rateus).create();
        rateUsDialog.setCancelable(true);
        // Back cancels the dialog because it is cancelable, but a touch outside it does not.
        rateUsDialog.setCanceledOnTouchOutside(false);
        if (!rateUsDialog.isShowing()) {
            rateUsDialog.show();
        }
        rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The views are looked up after show() because an AlertDialog sets up its content view
        // when it is first shown.
        rateUsButton = rateUsDialog.findViewById(R.id.btnrateus);
        laterButton = rateUsDialog.findViewById(R.id.btnlater);
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissDialogWithCheck(rateUsDialog);
                // Tries the store app's market URI first. When no activity handles it, the catch
                // opens the web store page for the same package id.
                Uri uri = Uri.parse("market://details?id=" + MainActivity.this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack; NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dismissDialogWithCheck(rateUsDialog);
                // The only path in this class that finishes the home screen.
                MainActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must exist before any button can reach showInterstitialAd.
        progressDialog = new SpotsDialog(this,"Showing ADS...",R.style.Custom);
        // The ad SDK is initialised here, ahead of loadNativeAd at the end of onCreate.
        AudienceNetworkAds.initialize(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }
        AppUtils.loadTagsAndStickers(activity);
        marketingLayout = findViewById(R.id.llmarketinglayout);
        // Stays hidden until loadAppList receives a successful, non-failing response.
        marketingLayout.setVisibility(View.GONE);
        moreAppsRecyclerView = findViewById(R.id.recyclerViewMoreApps);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        moreAppsRecyclerView.setLayoutManager(layoutManager);
        firstFrame = findViewById(R.id.firstframe);
        twoFrame = findViewById(R.id.twoframe);
        threeFrame = findViewById(R.id.threeframe);
        fourFrame = findViewById(R.id.fourframe);
        fiveFrame = findViewById(R.id.fiveframe);
        // Each thumbnail is decoded synchronously from the assets' theme_image folder.
        firstFrame.setImageBitmap(loadAssetBitmap("theme_image/theme_1_1_thumb.jpg"));
        twoFrame.setImageBitmap(loadAssetBitmap("theme_image/theme_2_1_thumb.jpg"));
        threeFrame.setImageBitmap(loadAssetBitmap("theme_image/theme_3_1_thumb.jpg"));
        fourFrame.setImageBitmap(loadAssetBitmap("theme_image/theme_4_1_thumb.jpg"));
        fiveFrame.setImageBitmap(loadAssetBitmap("theme_image/theme_5_1_thumb.jpg"));
        Animation slide_in_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
        Animation slide_out_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out);
        sharedPreferences = getSharedPreferences(AppUtils.myAppPrefsName, Context.MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();
        // An empty value means the install was never recorded, so it is reported, but only when
        // the network is connected.
        String firstlaunch = sharedPreferences.getString(MarketingConstants.installStatusKey, "");
        if (firstlaunch.equals("")) {
            NetworkChecker checkNetwork = new NetworkChecker(MainActivity.this);
            if (checkNetwork.isConnected()) {
                postAppInstall();
            }
        }
        // One preference file holds three first-run flags, one each for stickers, backgrounds and
        // theme frames.
        SharedPreferences wmbPreference = getSharedPreferences("myPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = wmbPreference.edit();
        boolean isFirstRunSticker = wmbPreference.getBoolean("firstLaunchstickers", true);

        if (isFirstRunSticker) {
            // AsyncTask.execute queues work on a serial executor, so the three first-run jobs run
            // one after another in the order they were submitted.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    CollageUtils.copyStickerAssets(activity);
                }
            });
            // The flag is cleared right after scheduling, not after the copy finishes, so a copy
            // that fails or is interrupted is not retried on a later launch.
            editor.putBoolean("firstLaunchstickers", false);
            editor.commit();
        }

        boolean isFirstRunBackground = wmbPreference.getBoolean("firstLaunchbackgrounds", true);
        if (isFirstRunBackground) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    CollageUtils.copyAssetDir(activity, "patternimages", "patternimages");
                }
            });
            editor.putBoolean("firstLaunchbackgrounds", false);
            editor.commit();
        }
        boolean isFirstRunThemeFrame = wmbPreference.getBoolean("firstLaunchthemeframe", true);
        if (isFirstRunThemeFrame) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Inserts every theme from CollageUtils.getThemes into the database and closes
                    // it, then copies the bundled theme images, all on the background thread.
                    ThemeDatabase databaseSim = new ThemeDatabase(activity);
                    ArrayList<Theme> themeList = CollageUtils.getThemes();
                    for (int i = 0; i < themeList.size(); i++) {
                        Theme theme = themeList.get(i);
                        databaseSim.insertTheme(theme);
                    }
                    databaseSim.close();
                    // the home screen's five themes are bundled: record them as downloaded
                    CollageUtils.copyThemeAssets(activity, "theme_image", "theme_image");
                }
            });
            // As with the other flags, this is committed before the background job has run.
            editor.putBoolean("firstLaunchthemeframe", false);
            editor.commit();
        }
        // Only the value "0" starts the thumbnail download here; "1" or any other value skips it.
        String successResponse = PrefsHelper.getString(activity, "setthemeThumb");
        if (successResponse.equals("0")) {
            boolean isNetworkConnected = CollageUtils.isNetworkConnected(activity);
            if (isNetworkConnected) {
                Intent intent = new Intent(this, ThemeThumbDownloadIntentService.class);
                startService(intent);
                Log.d("Start", "ThemeThumbDownloadIntentService");
            }
        }
        // The banner is requested only if this native load fails.
        loadNativeAd();
        // When the intent carries isAdsLoadInterstitial=true, no interstitial is loaded, so every
        // button opens its screen directly. A missing extra defaults to false, which loads one.
        if (!getIntent().getBooleanExtra("isAdsLoadInterstitial",false)){
            loadInterstitialAd();
        }
        // The promoted-app list is fetched only when NetworkChecker reports a connection.
        NetworkChecker checkNetwork = new NetworkChecker(MainActivity.this);
        if (checkNetwork.isConnected()) {
            loadAppList();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad, if one was created, before the activity goes away.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        ((AdView) findViewById(R.id.adView)).destroy();
        // The banner view is destroyed whether or not a banner was ever loaded.
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home item is consumed with no action; every other item returns false.
        if (itemId == android.R.id.home) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, writing the selectedImages list under selectedImgList.
        PrefsHelper.saveStringList(this, selectedImages, "selectedImgList");
        sharedPreferences = getSharedPreferences(AppUtils.nativeAppPrefsName, Context.MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();
        String nativeAdsName = sharedPreferences.getString(AppUtils.checkNativeAdsKey, "");
        // The native-ad check runs only after one of the open methods has stored the native-ads
        // key.
        if (!nativeAdsName.equals("")) {
            if (nativeAd != null) {
                nativeAd.isAdLoaded();
            }
        }
    }
}
