/*
 * Shows collage themes in a grid. A tap opens the editor or image picker for a downloaded theme,
 * or fetches the frame files of one that is not downloaded. Binding loads each thumbnail; a remote
 * one is saved under the app's theme_image folder, and its local path is written to the theme and
 * to ThemeDatabase so later binds read the file. For a theme not yet downloaded, a tap opens a
 * progress dialog, asks the API for the frame list, and hands the entries that have URLs to a
 * ThemeDownloadTask, which writes each file and records its path. The dialog views and the task
 * sit in fields shared by the buttons and the task callbacks.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.api.ApiClientProvider;
import selfie.camera.photo.effects.smart.collage.api.ApiService;
import selfie.camera.photo.effects.smart.collage.api.FrameItem;
import selfie.camera.photo.effects.smart.collage.model.Theme;
import selfie.camera.photo.effects.smart.collage.theme.ImageSelectionActivity;
import selfie.camera.photo.effects.smart.collage.theme.ThemeEditActivity;
import selfie.camera.photo.effects.smart.collage.util.AppUtils;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;
import selfie.camera.photo.effects.smart.collage.util.PrefsHelper;
import selfie.camera.photo.effects.smart.collage.util.RoundCornersImageView;
import selfie.camera.photo.effects.smart.collage.util.ThemeDatabase;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    Activity activity;
    /**
     * Frame entries from the latest API response; filled on the main thread before the task
     * starts, then read by the background loop.
     */
    ArrayList<FrameItem> frames = new ArrayList();
    /**
     * A new task is made per tap, since an AsyncTask can execute only once.
     */
    ThemeDownloadTask downloadTask;
    private ArrayList<Theme> themes = new ArrayList();
    /**
     * Reloaded from preferences on every tap; its size decides whether the editor opens directly.
     */
    ArrayList<String> selectedImages = new ArrayList();
    int selectedImageCount;
    Button doneButton;
    LinearLayout progressLayout;
    LinearLayout failedLayout;
    Button cancelButton;
    Dialog progressDialog;
    ProgressBar progressBar;
    RelativeLayout blurLayout;
    TextView progressText;
    LinearLayout doneLayout;
    /**
     * Set when a downloaded theme is sent to image selection because the number of stored images
     * differs from what it needs.
     */
    public boolean needsImageSelection;
    private ThemeDatabase database;


    public boolean isValidUrl(String url) {
        Pattern p = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
        return url != null && p.matcher(url).find();
    }


    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        try {
            final Theme theme = this.themes.get(position);
            // A remote thumbnail is fetched as a bitmap so it can be saved; anything else, such as
            // a saved local path, goes straight to Glide.
            if (isValidUrl(theme.getThemethumb())) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this.activity).asBitmap();
                requestBuilder.load(theme.getThemethumb());
                SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                        holder.image.setImageBitmap(resource);
                        File imgPathFile = null;
                        try {
                            // This is the same folder the download task writes into.
                            File fileDir = new File(String.valueOf(ThemeAdapter.this.activity.getFilesDir()), "theme_image");
                            if (!fileDir.exists()) {
                                fileDir.mkdir();
                            }
                            // The file is named from the theme layout plus "_thumb.jpg", so a
                            // later bind of the same theme writes to the same file.
                            imgPathFile = new File(fileDir, theme.getThemelayout() + "_thumb.jpg");
                            FileOutputStream fOut = new FileOutputStream(imgPathFile);
                            resource.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }catch (IllegalStateException e){
                            e.printStackTrace();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (imgPathFile != null) {
                            // Swapping in the local path makes isValidUrl fail on the next bind,
                            // so the thumbnail then loads from disk.
                            theme.setThemethumb(imgPathFile.getAbsolutePath());
                            // The database row is matched by image count and frame count.
                            database.updateThemeThumb(theme.getThemenoOfImg(), theme.getThemenoOfFrame(), imgPathFile.getAbsolutePath());
                        }
                    }
                };
                requestBuilder.into(simpleTarget);
            } else {
                Glide.with(this.activity).load(theme.getThemethumb()).into(holder.image);
            }
            // The download badge stays visible until the theme is marked downloaded.
            if (theme.isThemedownloaded()) {
                holder.downloadLayout.setVisibility(View.GONE);
            } else {
                holder.downloadLayout.setVisibility(View.VISIBLE);
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("tag", "Position:"+ position);
                    Theme theme = themes.get(position);

                    selectedImages = PrefsHelper.getStringList(activity, "selectedImgList");
                    selectedImageCount = selectedImages.size();

                    Intent intent;
                    if (theme.isThemedownloaded()) {
                        // Example: a theme for 3 images opens the editor only when exactly 3 paths
                        // are saved; otherwise the picker opens first.
                        if (theme.getThemenoOfImg() == selectedImageCount) {
                            intent = new Intent(activity, ThemeEditActivity.class);
                        } else {
                            needsImageSelection = true;
                            intent = new Intent(activity, ImageSelectionActivity.class);
                        }
                        // Both destinations receive the same four extras.
                        intent.putExtra(AppUtils.currentGridKey, theme.getThemeId());
                        intent.putExtra(AppUtils.imgIdKey, String.valueOf(theme.getThemenoOfImg()));
                        intent.putExtra(AppUtils.imgSourceKey, String.valueOf(theme.getThemelayout()));
                        intent.putExtra(AppUtils.defaultValue, String.valueOf(theme.getThemetype()));
                        activity.startActivity(intent);
                        // Finishing removes the theme list from the back stack.
                        activity.finish();
                    } else if (CollageUtils.isNetworkConnected(activity)) {
                        progressDialog = new Dialog(activity, R.style.Custom_Dialog);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.layout_progrees1);
                        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                        progressDialog.show();
                        blurLayout = (RelativeLayout) activity.findViewById(R.id.blur_layout);
                        blurLayout.setVisibility(View.VISIBLE);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog is full width
                        // and its height fits the content.
                        progressDialog.getWindow().setLayout(-1, -2);
                        // Back can close the dialog, but taps outside it cannot.
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        progressLayout = (LinearLayout) progressDialog.findViewById(R.id.llProgress);
                        doneLayout = (LinearLayout) progressDialog.findViewById(R.id.llDone);
                        progressBar = (ProgressBar) progressDialog.findViewById(R.id.progressBar);
                        progressText = (TextView) progressDialog.findViewById(R.id.txtProgress);
                        cancelButton = (Button) progressDialog.findViewById(R.id.txtCancel);
                        doneButton = (Button) progressDialog.findViewById(R.id.txtDone);
                        failedLayout = (LinearLayout) progressDialog.findViewById(R.id.llfailed);
                        progressBar.setIndeterminate(true);
                        // Created before the API call so the cancel button can reach it while the
                        // list is still loading.
                        downloadTask = new ThemeDownloadTask();

                        doneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks only the tapped theme as downloaded, in memory;
                                // notifyDataSetChanged then hides its badge.
                                AppUtils.dismissDialogWithCheck(progressDialog);
                                themes.get(position).setThemedownloaded(true);
                                blurLayout.setVisibility(View.INVISIBLE);
                                notifyDataSetChanged();
                                database.close();
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // cancel(true) asks the task to stop, and if it is still running,
                                // stopDownload clears the flag the loop checks. Otherwise the
                                // dialog is just closed.
                                if (downloadTask != null && downloadTask.cancel(true)
                                        && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                    downloadTask.stopDownload();
                                    progressBar.setIndeterminate(true);
                                } else if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    blurLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        });

                        progressBar.setIndeterminate(true);
                        // Requests the frame list for this theme's layout; the reply arrives on
                        // the main thread.
                        ApiClientProvider.getClient().create(ApiService.class).getFrameWithShape(126, "theme_image", theme.getThemelayout()).enqueue(new Callback<List<FrameItem>>() {
                            @Override
                            public void onResponse(Call<List<FrameItem>> call, Response<List<FrameItem>> response) {
                                try {
                                    // Requires HTTP 200 and a non-empty list. Any other reply is
                                    // routed to onFailure, which closes the dialog.
                                    if (response.code() == 200 && response.body() != null && !response.body().isEmpty()) {
                                        Log.i("TAG", "call API - magazine - " + theme.getThemelayout());
                                        // Clears the frames from the previous tap so only this
                                        // theme's files are downloaded.
                                        frames.clear();
                                        for (int i = 0; i < response.body().size(); i++) {
                                            FrameItem frame = response.body().get(i);
                                            // Entries with an empty URL are skipped because there
                                            // is nothing to fetch.
                                            if (!frame.getUrl().equals("")) {
                                                Log.i("TAG", "" + frame.toString());
                                                frames.add(frame);
                                            }
                                        }
                                        // Called on the main thread, so onPreExecute switches the
                                        // bar to determinate before the loop starts.
                                        downloadTask.execute(new Void[0]);
                                    } else {
                                        onFailure(call, new IOException("no frames, HTTP " + response.code()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Errors while reading the list take the same path as a failed
                                    // call.
                                    onFailure(call, e);
                                }
                            }

                            @Override
                            public void onFailure(Call<List<FrameItem>> call, Throwable t) {
                                // Closes the dialog and the blur overlay; nothing is retried.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                blurLayout.setVisibility(View.INVISIBLE);
                                Log.i("TAG", "onFailure - " + t.getMessage());
                            }
                        });
                    } else {
                        // When the theme is not downloaded and there is no network, only a toast
                        // is shown.
                        Toast.makeText(activity, "Check internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ThemeAdapter(Activity _act, ArrayList<Theme> _arrlist) {
        super();
        this.activity = _act;
        this.themes = _arrlist;

        database = new ThemeDatabase(activity);
    }

    @Override
    @NonNull
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_grid_frame_image, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        RoundCornersImageView image;
        RelativeLayout downloadLayout;

        public ThemeViewHolder(@NonNull View v) {
            super(v);
            this.image = (RoundCornersImageView) v.findViewById(R.id.imageView);
            this.downloadLayout = (RelativeLayout) v.findViewById(R.id.rlDownloadMagazine);
        }
    }

     class ThemeDownloadTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Declared volatile so the worker-thread loop sees a stop set from the main thread.
         */
        private volatile boolean running = true;

        ThemeDownloadTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            File imgPathFile;
            File fileDir = new File(String.valueOf(activity.getFilesDir()), "theme_image");
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            // Stops between files once running is false; a file already in progress is finished
            // first.
            for (int i = 0; i < frames.size() && this.running; i++) {
                imgPathFile = new File(fileDir.getAbsolutePath(), frames.get(i).getFileName());
                // Server-supplied names are resolved against the folder; for example, "../x.png"
                // resolves outside it and is skipped.
                if (!isInsideDir(fileDir, imgPathFile)) {
                    continue;
                }

                // Files that already exist are not fetched again but are still recorded below.
                if (!imgPathFile.exists()) {
                    try {
                        URL url = new URL(frames.get(i).getUrl());
                        URLConnection conexion = url.openConnection();
                        conexion.connect();
                        // The value is -1 when the server sends no length.
                        int lenghtOfFile = conexion.getContentLength();
                        // The file does not exist at this point, so length() is 0, and the
                        // download runs unless the server reports a length of exactly 0.
                        if (((int) imgPathFile.length()) != lenghtOfFile) {
                            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                                 OutputStream output = new FileOutputStream(imgPathFile.getAbsolutePath())) {
                                byte[] data = new byte[1024];
                                int total = 0;
                                while (true) {
                                    int count = input.read(data);
                                    if (count == -1) {
                                        break;
                                    }
                                    total += count;
                                    // a server may send no length
                                    if (lenghtOfFile > 0) {
                                        // Example: with 2048 bytes expected, after 512 bytes the
                                        // published value is 512*100/2048 = 25.
                                        publishProgress(new Integer[]{total * 100 / lenghtOfFile});
                                    }
                                    output.write(data, 0, count);
                                }
                                // The try-with-resources block closes both streams even when a
                                // read throws.
                                output.flush();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // a partial file would count as downloaded on the next run
                        imgPathFile.delete();
                    }
                }

                // the database points only at a file that was written
                if (!imgPathFile.exists()) {
                    continue;
                }
                // file names carry the image count and frame count at parts 1 and 2
                String[] parts = imgPathFile.getName().split("_");
                // For example, a name that splits into a, 2, 4 and img.png updates the image path
                // of the theme with 2 images and 4 frames; any other suffix is not recorded.
                if (parts[3].equals("img.png")) {
                    database.updateThemeImage(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), imgPathFile.getAbsolutePath());
                } else if (parts[3].equals("thumb.jpg")) {
                    database.updateThemeThumb(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), imgPathFile.getAbsolutePath());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setIndeterminate(true);
            progressText.setVisibility(View.GONE);
            // The done layout is shown only when the loop was not stopped; otherwise the dialog
            // and overlay are closed.
            if (this.running) {
                cancelButton.setVisibility(AppUtils.defaultGridSize);
                progressLayout.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
            } else if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                blurLayout.setVisibility(View.INVISIBLE);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setProgress(progress[0]);
            // Values run from 0 to 100 and appear as, for example, "25 %".
            progressText.setText(progress[0] + " %");
        }

        public void stopDownload() {
            this.running = false;
        }

        private boolean isInsideDir(File dir, File file) {
            try {
                // The trailing separator keeps a sibling folder such as theme_image2 from passing
                // the prefix test.
                String base = dir.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                // A path that cannot be resolved counts as outside the folder.
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            // Switched to determinate so the percentages from onProgressUpdate show on the bar.
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }
    }
}
