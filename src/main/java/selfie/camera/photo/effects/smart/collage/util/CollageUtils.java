/*
 * Supplies fixed catalogs for the editor screens (controls, collage layouts, ratios, filters,
 * colors, themes, sticker packs) and copies bundled assets into folders under the app's private
 * files directory. Copy methods write into a named folder. Lookup methods find that folder again
 * by scanning context.fileList() for the first entry whose name contains "stickers" or
 * "patternimages", so folder names and search strings must agree. Sticker order and sticker state
 * live in the shared lists AppUtils.tags and AppUtils.stickers, which are changed in place. File
 * and asset loops sit in try blocks that log or drop exceptions, so a failure leaves a partial
 * result instead of a throw.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Collage;
import selfie.camera.photo.effects.smart.collage.model.Control;
import selfie.camera.photo.effects.smart.collage.model.Crop;
import selfie.camera.photo.effects.smart.collage.model.Filter;
import selfie.camera.photo.effects.smart.collage.model.NameID;
import selfie.camera.photo.effects.smart.collage.model.Pattern;
import selfie.camera.photo.effects.smart.collage.model.Ratio;
import selfie.camera.photo.effects.smart.collage.model.StickerData;
import selfie.camera.photo.effects.smart.collage.model.Theme;

/**
 * Holds only static methods and no fields of its own. Each catalog method builds a new list on
 * every call, so a caller may change the returned list without affecting later results. The
 * exceptions are getStickerOrder and refreshStickerData, which read and change static lists held
 * in AppUtils.
 */
public class CollageUtils {

    /**
     * Returns the sticker pack names in the order kept in AppUtils.tags. When isOrderChanged is
     * true, it first works out the order in which pack names appear in the stickers folder, with
     * "wow" forced first. It then reorders AppUtils.tags in place to follow that order. The caller
     * gets the shared list object itself, not a copy.
     */
    public static ArrayList<String> getStickerOrder(Context context, boolean isOrderChanged) {
        try {
            // When false, none of the folder scan runs and the list is returned as it stands.
            if (isOrderChanged) {
                ArrayList<String> order = new ArrayList<>();
                // Seeding "wow" puts it at index 0 of order. The swap loop below starts at 1, so
                // slot 0 of tags keeps whatever it already held.
                order.add("wow");
                // fileList() gives only the names of entries directly inside getFilesDir(), so the
                // scan looks one level deep for the folder that copyStickerAssets creates.
                String[] files = context.fileList();
                for (int i = 0; i < files.length; i++) {
                    // This is a substring test, so any entry whose name merely contains "stickers"
                    // qualifies. Because of the break below, only the first such entry in
                    // fileList() order is used.
                    if (files[i].contains("stickers")) {
                        File filesDir = new File(context.getFilesDir(), files[i]);
                        if (filesDir.isDirectory()) {
                            // listFiles() returns null on an I/O error. The loop then throws a
                            // NullPointerException, which the outer catch turns into a plain
                            // return of tags before any swap has been made.
                            File[] stickerFiles = filesDir.listFiles();
                            for (int j = 0; j < stickerFiles.length; j++) {
                                // pack name is the part before the first underscore
                                String[] paths = stickerFiles[j].getName().split("_");
                                // contains() keeps the first sighting of each name, so files
                                // "food_1.png" and "food_2.png" add "food" once, and "wow" files
                                // add nothing new. A name with no underscore is taken whole,
                                // extension included.
                                if (!order.contains(paths[0]))
                                    order.add(paths[0]);
                            }
                        }
                        // The break sits outside the isDirectory test. A matching entry that is a
                        // plain file therefore still ends the search, leaving order holding only
                        // "wow", and the swap loop then does nothing.
                        break;
                    }
                }
                //wow first
                for (int i = 1; i < order.size(); i++) {
                    // Each step moves order[i] into slot i of tags with one swap. Example: tags
                    // [wow, animals, emoji, food] and order [wow, food, emoji]. At i=1, slots 1
                    // and 3 swap, giving [wow, food, emoji, animals]; at i=2, emoji is already in
                    // slot 2 and swaps with itself. A name missing from tags makes indexOf return
                    // -1, so swap throws, and the catch returns tags with the swaps done so far.
                    Collections.swap(AppUtils.tags, i, AppUtils.tags.indexOf(order.get(i)));
                }
            }
            // Both branches return the shared AppUtils.tags object, so later edits by any caller
            // change it for every other user of that list.
            return AppUtils.tags;
        } catch (Exception e) {
            // The failure is printed, and the shared list is returned as it stands, possibly
            // part-way reordered.
            e.printStackTrace();
            return AppUtils.tags;
        }
    }

    /**
     * Builds a new GPU filter for a position from 0 to 20, the same range as the 21 entries that
     * getFilters returns. Any other position gives null, which callers must check. Each call
     * creates a fresh filter, and positions 8 to 20 also decode a drawable each time, so the work
     * is repeated on every call.
     */
    public static GPUImageFilter createGpuFilter(int pos, Activity activity) {
        GPUImageFilter filter;
        switch (pos) {
            case 0:
                // Position 0 is the library's base filter, whose default shaders draw the input
                // unchanged.
                filter = new GPUImageFilter();
                break;
            case 1:
                // Positions 1 to 7 each build a different class from the m.a.a.a.a.a.c package,
                // passing the activity to its constructor.
                filter = new m.a.a.a.a.a.c.a(activity);
                break;
            case 2:
                filter = new m.a.a.a.a.a.c.b(activity);
                break;
            case 3:
                filter = new m.a.a.a.a.a.c.c(activity);
                break;
            case 4:
                filter = new m.a.a.a.a.a.c.e(activity);
                break;
            case 5:
                filter = new m.a.a.a.a.a.c.f(activity);
                break;
            case 6:
                filter = new m.a.a.a.a.a.c.g_2(activity);
                break;
            case 7:
                filter = new m.a.a.a.a.a.c.h_2(activity);
                break;
            case 8:
                // Positions 8 to 20 all use the same class and differ only in the drawable decoded
                // and handed to setBitmap. The bitmap is not kept or reused here.
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter8 = (GPUImageLookupFilter) filter;
                filter8.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf2));
                break;
            case 9:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter9 = (GPUImageLookupFilter) filter;
                filter9.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf3));
                break;
            case 10:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter10 = (GPUImageLookupFilter) filter;
                filter10.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf6));
                break;
            case 11:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter11 = (GPUImageLookupFilter) filter;
                filter11.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf8));
                break;
            case 12:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter12 = (GPUImageLookupFilter) filter;
                filter12.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf10));
                break;
            case 13:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter13 = (GPUImageLookupFilter) filter;
                filter13.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf11));
                break;
            case 14:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter14 = (GPUImageLookupFilter) filter;
                filter14.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf12));
                break;
            case 15:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter15 = (GPUImageLookupFilter) filter;
                filter15.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf14));
                break;
            case 16:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter16 = (GPUImageLookupFilter) filter;
                filter16.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf17));
                break;
            case 17:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter17 = (GPUImageLookupFilter) filter;
                filter17.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf18));
                break;
            case 18:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter18 = (GPUImageLookupFilter) filter;
                filter18.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf24));
                break;
            case 19:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter19 = (GPUImageLookupFilter) filter;
                filter19.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf28));
                break;
            case 20:
                filter = new GPUImageLookupFilter();
                GPUImageLookupFilter filter20 = (GPUImageLookupFilter) filter;
                filter20.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf32));
                break;
            default:
                // Negative positions and positions above 20 all land here, and this return skips
                // the one below.
                return null;
        }
        return filter;
    }

    /**
     * Reports whether a default network exists and is connected, using
     * ConnectivityManager.getActiveNetworkInfo(). That call needs the ACCESS_NETWORK_STATE
     * permission.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when there is no default network. The null test must
        // come first, so that case gives false instead of a NullPointerException.
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Copies every entry of the asset folder assetDir into getFilesDir()/name. Files already there
     * are overwritten, because FileOutputStream truncates. Unlike copyThemeAssets, it neither
     * skips existing files nor touches a database. Any failure on one entry ends the whole loop,
     * so the entries after it are not copied.
     */
    public static void copyAssetDir(Context context, String assetDir, String name) {
        // Appending "" turns the directory into its path string. mkdir() creates only the last
        // level and its result is ignored, so a failed create shows up later as a FileOutputStream
        // exception caught below.
        File dir = new File(context.getFilesDir() + "", name);
        if (!dir.exists())
            dir.mkdir();
        try {
            // list() returns bare names, not paths, which is why assetDir and "/" are prefixed
            // when each entry is opened.
            String[] files = context.getResources().getAssets().list(assetDir);
            AssetManager assetManager = context.getAssets();
            for (int i = 0; i < files.length; i++) {
                File file = new File(dir.getAbsolutePath(), files[i]);
                // try-with-resources closes both streams even when a read or write throws. The
                // 8192-byte buffer batches asset reads, while the copy loop moves 1024 bytes at a
                // time.
                try (InputStream in = new BufferedInputStream(assetManager.open(assetDir + "/" + files[i]), 8192);
                     OutputStream out = new FileOutputStream(file.getAbsolutePath())) {
                    byte[] buf = new byte[1024];
                    int len;
                    // read() returns -1 only at end of stream, and len may be smaller than the
                    // buffer, so each pass writes only the first len bytes.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                }
            }


        } catch (Exception e) {
            // The failure is only printed. The method returns normally and leaves any files copied
            // so far in place.
            e.printStackTrace();
        }
    }

    //Copy stickers
    public static void copyStickerAssets(Context context) {
        // Copies every file of the bundled asset folder "wow" into getFilesDir()/stickers,
        // overwriting existing files, then calls AppUtils.loadTagsAndStickers. That folder is the
        // one getStickerOrder, getStickerData and getStickerImages search for. Until something
        // fills it, those lookups find nothing.
        File dir = new File(context.getFilesDir() + "", "stickers");
        if (!dir.exists())
            dir.mkdir();
        try {
            // Only the top level of "wow" is copied. Its files land directly in the stickers
            // folder, without a "wow" subfolder.
            String[] files = context.getResources().getAssets().list("wow");
            AssetManager assetManager = context.getAssets();
            for (int i = 0; i < files.length; i++) {
                File file = new File(dir.getAbsolutePath(), files[i]);
                // The asset path is rebuilt as "wow/" plus the name, so it must stay in step with
                // the folder passed to list() above.
                try (InputStream in = new BufferedInputStream(assetManager.open("wow/" + files[i]), 8192);
                     OutputStream out = new FileOutputStream(file.getAbsolutePath())) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                }
            }
            //get tags
            AppUtils.loadTagsAndStickers(context);
        } catch (Exception e) {
            // loadTagsAndStickers sits inside the try after the loop. A failed copy therefore
            // skips it, and the shared sticker data is not reloaded.
            e.printStackTrace();
        }
    }

    /**
     * Copies a theme asset folder into getFilesDir()/name. For every asset name it can parse, it
     * records the image or thumbnail path in ThemeDatabase. Files already on disk are not copied
     * again, but their paths are still written to the database. It also saves the folder path as
     * the ThemePath preference when none has been set, as checked below.
     */
    public static void copyThemeAssets(Context context, String assetDir, String name) {
        Log.i("Download", assetDir + " - copyFileToInternal");
        File dir = new File(context.getFilesDir() + "", name);
        // This is the same single-level mkdir as in copyAssetDir. A failure appears later, when a
        // file is opened for writing.
        if (!dir.exists())
            dir.mkdir();
        // The path is stored only while the preference reads "0". The first folder copied keeps
        // the setting, and later calls with other names leave it alone.
        if (PrefsHelper.getString(context, "ThemePath").equals("0"))
            PrefsHelper.putString(context, "ThemePath", dir.getAbsolutePath());
        // The database is opened before the try, so the finally block can close it whatever
        // happens in the loop. A failure while opening it escapes the method.
        ThemeDatabase db = new ThemeDatabase(context);
        try {
            String[] files = context.getResources().getAssets().list(assetDir);
            AssetManager assetManager = context.getAssets();
            for (int i = 0; i < files.length; i++) {
                // The target path is built before any copy, so the database can store it whether
                // or not the copy happens.
                File file = new File(dir.getAbsolutePath(), files[i]);

                // update database with image and thumb paths
                String[] paths = file.getName().split("_");
                // Asset names are read as four underscore-separated parts. Example:
                // "theme_3_12_img.png" splits into theme, 3, 12 and img.png, so updateThemeImage
                // gets 3, 12 and the target path. A "thumb.jpg" fourth part goes to
                // updateThemeThumb, and any other ending updates nothing. Fewer than four parts,
                // or a non-number in part 1 or 2, throws and ends the loop for all later assets.
                if (paths[3].equals("img.png"))
                    db.updateThemeImage(Integer.parseInt(paths[1]), Integer.parseInt(paths[2]), file.getAbsolutePath());
                else if (paths[3].equals("thumb.jpg"))
                    db.updateThemeThumb(Integer.parseInt(paths[1]), Integer.parseInt(paths[2]), file.getAbsolutePath());

                //copy file except already exist
                if (!file.exists()) {
                    // The copy runs only when no file with this name exists, so a file already on
                    // disk is kept as it is across calls.
                    try (InputStream in = new BufferedInputStream(assetManager.open(assetDir + "/" + files[i]), 8192);
                         OutputStream out = new FileOutputStream(file.getAbsolutePath())) {
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    } catch (IOException e) {
                        // a truncated copy would be kept, as only the name is checked
                        file.delete();
                        // The exception is rethrown after the partial file is removed. The outer
                        // catch prints it, and the remaining assets are skipped.
                        throw e;
                    }
                }
            }

        } catch (Exception e) {
            // Parse and copy failures end here, with the loop stopped. Database rows written
            // before the failure stay written.
            e.printStackTrace();
        } finally {
            // This runs on every path out of the try, so the database is closed after a failure as
            // well.
            db.close();
        }
    }

    /**
     * Six controls, each a drawable and a label. Their list positions 0 to 5 follow the order of
     * the add calls, so inserting an entry shifts every later position.
     */
    public static ArrayList<Control> getCollageControls() {
        ArrayList<Control> list = new ArrayList<>();
        list.add(new Control(R.drawable.btn_collage, "Collage"));
        list.add(new Control(R.drawable.btn_adjust_collage, "Adjust"));
        list.add(new Control(R.drawable.btn_background, "BG"));
        list.add(new Control(R.drawable.btn_sticker, "Sticker"));
        list.add(new Control(R.drawable.btn_text, "Text"));
        list.add(new Control(R.drawable.btn_ratio, "Ratio"));
        return list;
    }

    /**
     * Returns the collage layouts for group type, 1 to 9, which matches the first number in each
     * layout name grid_<type>_<n>. Each entry pairs a preview drawable with a layout resource and
     * two more numbers, passed as they stand. List order is not layout-number order; for example,
     * the second entry of group 1 is grid_1_9. Group sizes are 11, 9, 14, 23, 28, 20, 18, 13 and
     * 9.
     */
    public static ArrayList<Collage> getCollageLayouts(int type) {
        ArrayList<Collage> list = new ArrayList<>();
        switch (type) {
            case 1:
                list.add(new Collage(R.drawable.grid_1, R.layout.grid_1_1, 11, 1));
                list.add(new Collage(R.drawable.grid_2, R.layout.grid_1_9, 12, 1));
                list.add(new Collage(R.drawable.grid_3, R.layout.grid_1_2, 12, 1));
                list.add(new Collage(R.drawable.grid_4, R.layout.grid_1_8, 12, 1));
                list.add(new Collage(R.drawable.grid_5, R.layout.grid_1_5, 12, 1));
                list.add(new Collage(R.drawable.grid_6, R.layout.grid_1_6, 12, 1));
                list.add(new Collage(R.drawable.grid_7, R.layout.grid_1_7, 12, 1));
                list.add(new Collage(R.drawable.grid_8, R.layout.grid_1_10, 12, 1));
                list.add(new Collage(R.drawable.grid_9, R.layout.grid_1_11, 12, 1));
                list.add(new Collage(R.drawable.grid_10, R.layout.grid_1_4, 12, 1));
                list.add(new Collage(R.drawable.grid_11, R.layout.grid_1_3, 12, 1));
                break;
            case 2:
                list.add(new Collage(R.drawable.grid_13, R.layout.grid_2_2, 21, 1));
                list.add(new Collage(R.drawable.grid_12, R.layout.grid_2_1, 22, 1));
                list.add(new Collage(R.drawable.grid_14, R.layout.grid_2_3, 23, 1));
                list.add(new Collage(R.drawable.grid_15, R.layout.grid_2_4, 23, 1));
                list.add(new Collage(R.drawable.grid_16, R.layout.grid_2_5, 23, 1));
                list.add(new Collage(R.drawable.grid_17, R.layout.grid_2_6, 23, 1));
                // The fourth value turns to 2 for the last three entries of this group. Several
                // other groups end the same way, and what the value does is left to Collage.
                list.add(new Collage(R.drawable.grid_18, R.layout.grid_2_7, 23, 2));
                list.add(new Collage(R.drawable.grid_19, R.layout.grid_2_8, 23, 2));
                list.add(new Collage(R.drawable.grid_20, R.layout.grid_2_9, 23, 2));
                break;
            case 3:
                list.add(new Collage(R.drawable.grid_21, R.layout.grid_3_1, 31, 1));
                list.add(new Collage(R.drawable.grid_22, R.layout.grid_3_6, 36, 1));
                list.add(new Collage(R.drawable.grid_23, R.layout.grid_3_2, 32, 1));
                list.add(new Collage(R.drawable.grid_24, R.layout.grid_3_3, 33, 1));
                list.add(new Collage(R.drawable.grid_25, R.layout.grid_3_4, 34, 1));
                list.add(new Collage(R.drawable.grid_26, R.layout.grid_3_5, 35, 1));
                list.add(new Collage(R.drawable.grid_27, R.layout.grid_3_7, 35, 1));
                list.add(new Collage(R.drawable.grid_28, R.layout.grid_3_8, 35, 1));
                list.add(new Collage(R.drawable.grid_29, R.layout.grid_3_9, 35, 1));
                list.add(new Collage(R.drawable.grid_30, R.layout.grid_3_10, 35, 1));
                list.add(new Collage(R.drawable.grid_31, R.layout.grid_3_11, 35, 1));
                list.add(new Collage(R.drawable.grid_32, R.layout.grid_3_12, 35, 1));
                list.add(new Collage(R.drawable.grid_33, R.layout.grid_3_13, 35, 2));
                list.add(new Collage(R.drawable.grid_34, R.layout.grid_3_14, 35, 2));
                break;
            case 4:
                list.add(new Collage(R.drawable.grid_35, R.layout.grid_4_1, 41, 1));
                list.add(new Collage(R.drawable.grid_36, R.layout.grid_4_2, 42, 1));
                list.add(new Collage(R.drawable.grid_37, R.layout.grid_4_15, 415, 1));
                list.add(new Collage(R.drawable.grid_38, R.layout.grid_4_14, 414, 1));
                list.add(new Collage(R.drawable.grid_39, R.layout.grid_4_5, 45, 1));
                list.add(new Collage(R.drawable.grid_40, R.layout.grid_4_3, 43, 1));
                list.add(new Collage(R.drawable.grid_41, R.layout.grid_4_4, 44, 1));
                list.add(new Collage(R.drawable.grid_42, R.layout.grid_4_6, 46, 1));
                list.add(new Collage(R.drawable.grid_43, R.layout.grid_4_7, 47, 1));
                list.add(new Collage(R.drawable.grid_44, R.layout.grid_4_8, 48, 1));
                list.add(new Collage(R.drawable.grid_45, R.layout.grid_4_9, 49, 1));
                list.add(new Collage(R.drawable.grid_46, R.layout.grid_4_10, 410, 1));
                list.add(new Collage(R.drawable.grid_47, R.layout.grid_4_11, 411, 1));
                list.add(new Collage(R.drawable.grid_48, R.layout.grid_4_12, 412, 1));
                // This entry and the eight after it all pass 413, so that third value does not
                // pick out one layout by itself.
                list.add(new Collage(R.drawable.grid_49, R.layout.grid_4_13, 413, 1));
                list.add(new Collage(R.drawable.grid_50, R.layout.grid_4_16, 413, 1));
                list.add(new Collage(R.drawable.grid_51, R.layout.grid_4_17, 413, 1));
                list.add(new Collage(R.drawable.grid_52, R.layout.grid_4_18, 413, 1));
                list.add(new Collage(R.drawable.grid_53, R.layout.grid_4_19, 413, 1));
                list.add(new Collage(R.drawable.grid_54, R.layout.grid_4_20, 413, 1));
                list.add(new Collage(R.drawable.grid_55, R.layout.grid_4_21, 413, 1));
                list.add(new Collage(R.drawable.grid_56, R.layout.grid_4_22, 413, 1));
                list.add(new Collage(R.drawable.grid_57, R.layout.grid_4_23, 413, 2));
                break;
            case 5:
                list.add(new Collage(R.drawable.grid_58, R.layout.grid_5_1, 51, 1));
                list.add(new Collage(R.drawable.grid_59, R.layout.grid_5_2, 52, 1));
                // Listed third although its layout is grid_5_24. Its value 523 is shared with six
                // later entries.
                list.add(new Collage(R.drawable.grid_60, R.layout.grid_5_24, 523, 2));
                list.add(new Collage(R.drawable.grid_61, R.layout.grid_5_7, 57, 1));
                list.add(new Collage(R.drawable.grid_62, R.layout.grid_5_6, 56, 1));
                list.add(new Collage(R.drawable.grid_63, R.layout.grid_5_8, 58, 1));
                list.add(new Collage(R.drawable.grid_64, R.layout.grid_5_9, 59, 1));
                list.add(new Collage(R.drawable.grid_65, R.layout.grid_5_4, 54, 1));
                list.add(new Collage(R.drawable.grid_66, R.layout.grid_5_5, 55, 1));
                list.add(new Collage(R.drawable.grid_67, R.layout.grid_5_11, 511, 1));
                list.add(new Collage(R.drawable.grid_68, R.layout.grid_5_3, 53, 1));
                list.add(new Collage(R.drawable.grid_69, R.layout.grid_5_12, 512, 1));
                list.add(new Collage(R.drawable.grid_70, R.layout.grid_5_13, 513, 1));
                list.add(new Collage(R.drawable.grid_71, R.layout.grid_5_15, 515, 1));
                list.add(new Collage(R.drawable.grid_72, R.layout.grid_5_14, 514, 1));
                list.add(new Collage(R.drawable.grid_73, R.layout.grid_5_16, 516, 1));
                list.add(new Collage(R.drawable.grid_74, R.layout.grid_5_17, 517, 1));
                list.add(new Collage(R.drawable.grid_75, R.layout.grid_5_18, 518, 1));
                list.add(new Collage(R.drawable.grid_76, R.layout.grid_5_19, 519, 1));
                list.add(new Collage(R.drawable.grid_77, R.layout.grid_5_21, 521, 1));
                list.add(new Collage(R.drawable.grid_78, R.layout.grid_5_20, 520, 1));
                list.add(new Collage(R.drawable.grid_79, R.layout.grid_5_22, 522, 1));
                list.add(new Collage(R.drawable.grid_80, R.layout.grid_5_23, 523, 1));
                list.add(new Collage(R.drawable.grid_81, R.layout.grid_5_25, 523, 1));
                list.add(new Collage(R.drawable.grid_82, R.layout.grid_5_26, 523, 1));
                list.add(new Collage(R.drawable.grid_83, R.layout.grid_5_27, 523, 1));
                list.add(new Collage(R.drawable.grid_84, R.layout.grid_5_28, 523, 1));
                list.add(new Collage(R.drawable.grid_85, R.layout.grid_5_29, 523, 2));
                break;
            case 6:
                list.add(new Collage(R.drawable.grid_86, R.layout.grid_6_1, 61, 1));
                list.add(new Collage(R.drawable.grid_87, R.layout.grid_6_2, 62, 1));
                list.add(new Collage(R.drawable.grid_88, R.layout.grid_6_4, 64, 1));
                list.add(new Collage(R.drawable.grid_89, R.layout.grid_6_3, 63, 1));
                list.add(new Collage(R.drawable.grid_90, R.layout.grid_6_5, 65, 1));
                list.add(new Collage(R.drawable.grid_91, R.layout.grid_6_6, 66, 1));
                list.add(new Collage(R.drawable.grid_92, R.layout.grid_6_7, 67, 1));
                list.add(new Collage(R.drawable.grid_93, R.layout.grid_6_8, 68, 1));
                list.add(new Collage(R.drawable.grid_94, R.layout.grid_6_9, 69, 1));
                list.add(new Collage(R.drawable.grid_95, R.layout.grid_6_10, 610, 1));
                list.add(new Collage(R.drawable.grid_96, R.layout.grid_6_11, 611, 1));
                list.add(new Collage(R.drawable.grid_97, R.layout.grid_6_12, 612, 1));
                list.add(new Collage(R.drawable.grid_98, R.layout.grid_6_13, 613, 1));
                list.add(new Collage(R.drawable.grid_99, R.layout.grid_6_14, 614, 1));
                list.add(new Collage(R.drawable.grid_100, R.layout.grid_6_15, 615, 1));
                list.add(new Collage(R.drawable.grid_101, R.layout.grid_6_16, 616, 1));
                list.add(new Collage(R.drawable.grid_102, R.layout.grid_6_17, 617, 1));
                list.add(new Collage(R.drawable.grid_103, R.layout.grid_6_18, 618, 1));
                list.add(new Collage(R.drawable.grid_104, R.layout.grid_6_19, 619, 1));
                list.add(new Collage(R.drawable.grid_105, R.layout.grid_6_20, 620, 1));
                break;
            case 7:
                list.add(new Collage(R.drawable.grid_106, R.layout.grid_7_1, 71, 1));
                list.add(new Collage(R.drawable.grid_107, R.layout.grid_7_2, 72, 1));
                list.add(new Collage(R.drawable.grid_108, R.layout.grid_7_4, 74, 1));
                list.add(new Collage(R.drawable.grid_109, R.layout.grid_7_3, 73, 1));
                list.add(new Collage(R.drawable.grid_110, R.layout.grid_7_5, 75, 1));
                list.add(new Collage(R.drawable.grid_111, R.layout.grid_7_6, 76, 1));
                list.add(new Collage(R.drawable.grid_112, R.layout.grid_7_7, 77, 1));
                list.add(new Collage(R.drawable.grid_113, R.layout.grid_7_8, 78, 1));
                list.add(new Collage(R.drawable.grid_114, R.layout.grid_7_9, 79, 1));
                list.add(new Collage(R.drawable.grid_115, R.layout.grid_7_10, 710, 1));
                list.add(new Collage(R.drawable.grid_116, R.layout.grid_7_11, 711, 1));
                list.add(new Collage(R.drawable.grid_117, R.layout.grid_7_12, 712, 1));
                list.add(new Collage(R.drawable.grid_118, R.layout.grid_7_13, 713, 1));
                list.add(new Collage(R.drawable.grid_119, R.layout.grid_7_14, 714, 1));
                list.add(new Collage(R.drawable.grid_120, R.layout.grid_7_15, 715, 1));
                list.add(new Collage(R.drawable.grid_121, R.layout.grid_7_16, 716, 1));
                list.add(new Collage(R.drawable.grid_122, R.layout.grid_7_17, 717, 1));
                list.add(new Collage(R.drawable.grid_123, R.layout.grid_7_18, 718, 1));
                break;
            case 8:
                list.add(new Collage(R.drawable.grid_124, R.layout.grid_8_1, 81, 1));
                list.add(new Collage(R.drawable.grid_125, R.layout.grid_8_2, 82, 1));
                list.add(new Collage(R.drawable.grid_126, R.layout.grid_8_3, 83, 1));
                list.add(new Collage(R.drawable.grid_127, R.layout.grid_8_4, 84, 1));
                list.add(new Collage(R.drawable.grid_128, R.layout.grid_8_5, 85, 1));
                list.add(new Collage(R.drawable.grid_129, R.layout.grid_8_6, 86, 1));
                list.add(new Collage(R.drawable.grid_130, R.layout.grid_8_7, 87, 1));
                list.add(new Collage(R.drawable.grid_131, R.layout.grid_8_8, 88, 1));
                list.add(new Collage(R.drawable.grid_132, R.layout.grid_8_9, 89, 1));
                list.add(new Collage(R.drawable.grid_133, R.layout.grid_8_10, 810, 1));
                list.add(new Collage(R.drawable.grid_134, R.layout.grid_8_11, 811, 1));
                list.add(new Collage(R.drawable.grid_135, R.layout.grid_8_12, 812, 1));
                list.add(new Collage(R.drawable.grid_136, R.layout.grid_8_13, 813, 1));
                break;
            case 9:
                list.add(new Collage(R.drawable.grid_137, R.layout.grid_9_1, 91, 1));
                list.add(new Collage(R.drawable.grid_138, R.layout.grid_9_2, 92, 1));
                list.add(new Collage(R.drawable.grid_139, R.layout.grid_9_5, 95, 1));
                list.add(new Collage(R.drawable.grid_140, R.layout.grid_9_3, 93, 1));
                list.add(new Collage(R.drawable.grid_141, R.layout.grid_9_4, 94, 1));
                list.add(new Collage(R.drawable.grid_142, R.layout.grid_9_6, 96, 1));
                list.add(new Collage(R.drawable.grid_143, R.layout.grid_9_7, 97, 1));
                list.add(new Collage(R.drawable.grid_144, R.layout.grid_9_8, 98, 1));
                // The last entry of group 9 repeats the 98 of the entry above, with the fourth
                // value changed to 2.
                list.add(new Collage(R.drawable.grid_145, R.layout.grid_9_9, 98, 2));
                break;

        }
        // There is no default branch, so any type outside 1 to 9 returns the empty list rather
        // than null.
        return list;
    }

    /**
     * Eight crop presets, each with a drawable, a label and two integers. For every entry except
     * the first, the integers are the label's two numbers in order.
     */
    public static ArrayList<Crop> getCropRatios() {
        ArrayList<Crop> list = new ArrayList<>();
        // Original carries 10 and 10, which reduces to the same 1 as the 1:1 entry. Code that
        // tells them apart must use the position or the label, not the quotient.
        list.add(new Crop(R.drawable.crop_original_btn, "Original", 10, 10));
        list.add(new Crop(R.drawable.crop_1_1_btn, "1:1", 1, 1));
        list.add(new Crop(R.drawable.crop_4_3_btn, "4:3", 4, 3));
        list.add(new Crop(R.drawable.crop_3_4_btn, "3:4", 3, 4));
        list.add(new Crop(R.drawable.crop_3_2_btn, "3:2", 3, 2));
        list.add(new Crop(R.drawable.crop_2_3_btn, "2:3", 2, 3));
        list.add(new Crop(R.drawable.crop_16_9_btn, "16:9", 16, 9));
        list.add(new Crop(R.drawable.crop_9_16_btn, "9:16", 9, 16));
        return list;
    }

    /**
     * Nine controls whose list positions 0 to 8 follow this order. "Adjust", "Sticker", "Text" and
     * "BG" reuse the drawables of the collage controls.
     */
    public static ArrayList<Control> getEditControls() {
        ArrayList<Control> list = new ArrayList<>();
        list.add(new Control(R.drawable.btn_fit, "Square"));
        list.add(new Control(R.drawable.btn_blur, "Blur BG"));
        list.add(new Control(R.drawable.btn_filter, "Filter"));
        list.add(new Control(R.drawable.btn_adjust_collage, "Adjust"));
        list.add(new Control(R.drawable.btn_crop, "Crop"));
        list.add(new Control(R.drawable.btn_sticker, "Sticker"));
        list.add(new Control(R.drawable.btn_text, "Text"));
        list.add(new Control(R.drawable.btn_background, "BG"));
        list.add(new Control(R.drawable.btn_rotate, "Rotate"));
        return list;
    }

    /**
     * 21 filter entries at positions 0 to 20, the same range createGpuFilter accepts, so one
     * position value can index both.
     */
    public static ArrayList<Filter> getFilters() {
        ArrayList<Filter> list = new ArrayList<>();
        list.add(new Filter(R.drawable.filter_1, "Original"));
        list.add(new Filter(R.drawable.filter_2, "Tropic"));
        list.add(new Filter(R.drawable.filter_3, "Valencia"));
        list.add(new Filter(R.drawable.filter_4, "Nashville"));
        list.add(new Filter(R.drawable.filter_5, "B&W"));
        list.add(new Filter(R.drawable.filter_6, "Lomo"));
        list.add(new Filter(R.drawable.filter_7, "Autumn"));
        list.add(new Filter(R.drawable.filter_8, "Fresh"));
        list.add(new Filter(R.drawable.filter_9, "Elegance"));
        list.add(new Filter(R.drawable.filter_10, "Mellow"));
        list.add(new Filter(R.drawable.filter_11, "Time"));
        list.add(new Filter(R.drawable.filter_12, "Earlybird"));
        list.add(new Filter(R.drawable.filter_13, "Dark"));
        list.add(new Filter(R.drawable.filter_14, "Retro"));
        list.add(new Filter(R.drawable.filter_15, "Twilight"));
        list.add(new Filter(R.drawable.filter_16, "Inkwell"));
        list.add(new Filter(R.drawable.filter_17, "Rise"));
        list.add(new Filter(R.drawable.filter_18, "Myth"));
        list.add(new Filter(R.drawable.filter_19, "Soft"));
        list.add(new Filter(R.drawable.filter_20, "Sweet"));
        list.add(new Filter(R.drawable.filter_21, "Forest"));
        return list;
    }

    /**
     * 70 patterns, pattern_bg_1 to pattern_bg_70, each with the thumbnail of the same number. Each
     * entry calls hasPatternImage, which walks the patternimages folder again, so one call makes
     * 70 directory scans on the calling thread. The file-name rule of getPatternImages applies to
     * each flag.
     */
    public static ArrayList<Pattern> getPatterns(Context context) {
        ArrayList<Pattern> list = new ArrayList<>();
        list.clear();
        // Each flag is computed when this method runs, so images added later show up only on the
        // next call.
        list.add(new Pattern("pattern_bg_1", R.drawable.pattern_thumb_1, hasPatternImage(context, "pattern_bg_1")));
        list.add(new Pattern("pattern_bg_2", R.drawable.pattern_thumb_2, hasPatternImage(context, "pattern_bg_2")));
        list.add(new Pattern("pattern_bg_3", R.drawable.pattern_thumb_3, hasPatternImage(context, "pattern_bg_3")));
        list.add(new Pattern("pattern_bg_4", R.drawable.pattern_thumb_4, hasPatternImage(context, "pattern_bg_4")));
        list.add(new Pattern("pattern_bg_5", R.drawable.pattern_thumb_5, hasPatternImage(context, "pattern_bg_5")));
        list.add(new Pattern("pattern_bg_6", R.drawable.pattern_thumb_6, hasPatternImage(context, "pattern_bg_6")));
        list.add(new Pattern("pattern_bg_7", R.drawable.pattern_thumb_7, hasPatternImage(context, "pattern_bg_7")));
        list.add(new Pattern("pattern_bg_8", R.drawable.pattern_thumb_8, hasPatternImage(context, "pattern_bg_8")));
        list.add(new Pattern("pattern_bg_9", R.drawable.pattern_thumb_9, hasPatternImage(context, "pattern_bg_9")));
        list.add(new Pattern("pattern_bg_10", R.drawable.pattern_thumb_10, hasPatternImage(context, "pattern_bg_10")));
        list.add(new Pattern("pattern_bg_11", R.drawable.pattern_thumb_11, hasPatternImage(context, "pattern_bg_11")));
        list.add(new Pattern("pattern_bg_12", R.drawable.pattern_thumb_12, hasPatternImage(context, "pattern_bg_12")));
        list.add(new Pattern("pattern_bg_13", R.drawable.pattern_thumb_13, hasPatternImage(context, "pattern_bg_13")));
        list.add(new Pattern("pattern_bg_14", R.drawable.pattern_thumb_14, hasPatternImage(context, "pattern_bg_14")));
        list.add(new Pattern("pattern_bg_15", R.drawable.pattern_thumb_15, hasPatternImage(context, "pattern_bg_15")));
        list.add(new Pattern("pattern_bg_16", R.drawable.pattern_thumb_16, hasPatternImage(context, "pattern_bg_16")));
        list.add(new Pattern("pattern_bg_17", R.drawable.pattern_thumb_17, hasPatternImage(context, "pattern_bg_17")));
        list.add(new Pattern("pattern_bg_18", R.drawable.pattern_thumb_18, hasPatternImage(context, "pattern_bg_18")));
        list.add(new Pattern("pattern_bg_19", R.drawable.pattern_thumb_19, hasPatternImage(context, "pattern_bg_19")));
        list.add(new Pattern("pattern_bg_20", R.drawable.pattern_thumb_20, hasPatternImage(context, "pattern_bg_20")));
        list.add(new Pattern("pattern_bg_21", R.drawable.pattern_thumb_21, hasPatternImage(context, "pattern_bg_21")));
        list.add(new Pattern("pattern_bg_22", R.drawable.pattern_thumb_22, hasPatternImage(context, "pattern_bg_22")));
        list.add(new Pattern("pattern_bg_23", R.drawable.pattern_thumb_23, hasPatternImage(context, "pattern_bg_23")));
        list.add(new Pattern("pattern_bg_24", R.drawable.pattern_thumb_24, hasPatternImage(context, "pattern_bg_24")));
        list.add(new Pattern("pattern_bg_25", R.drawable.pattern_thumb_25, hasPatternImage(context, "pattern_bg_25")));
        list.add(new Pattern("pattern_bg_26", R.drawable.pattern_thumb_26, hasPatternImage(context, "pattern_bg_26")));
        list.add(new Pattern("pattern_bg_27", R.drawable.pattern_thumb_27, hasPatternImage(context, "pattern_bg_27")));
        list.add(new Pattern("pattern_bg_28", R.drawable.pattern_thumb_28, hasPatternImage(context, "pattern_bg_28")));
        list.add(new Pattern("pattern_bg_29", R.drawable.pattern_thumb_29, hasPatternImage(context, "pattern_bg_29")));
        list.add(new Pattern("pattern_bg_30", R.drawable.pattern_thumb_30, hasPatternImage(context, "pattern_bg_30")));
        list.add(new Pattern("pattern_bg_31", R.drawable.pattern_thumb_31, hasPatternImage(context, "pattern_bg_31")));
        list.add(new Pattern("pattern_bg_32", R.drawable.pattern_thumb_32, hasPatternImage(context, "pattern_bg_32")));
        list.add(new Pattern("pattern_bg_33", R.drawable.pattern_thumb_33, hasPatternImage(context, "pattern_bg_33")));
        list.add(new Pattern("pattern_bg_34", R.drawable.pattern_thumb_34, hasPatternImage(context, "pattern_bg_34")));
        list.add(new Pattern("pattern_bg_35", R.drawable.pattern_thumb_35, hasPatternImage(context, "pattern_bg_35")));
        list.add(new Pattern("pattern_bg_36", R.drawable.pattern_thumb_36, hasPatternImage(context, "pattern_bg_36")));
        list.add(new Pattern("pattern_bg_37", R.drawable.pattern_thumb_37, hasPatternImage(context, "pattern_bg_37")));
        list.add(new Pattern("pattern_bg_38", R.drawable.pattern_thumb_38, hasPatternImage(context, "pattern_bg_38")));
        list.add(new Pattern("pattern_bg_39", R.drawable.pattern_thumb_39, hasPatternImage(context, "pattern_bg_39")));
        list.add(new Pattern("pattern_bg_40", R.drawable.pattern_thumb_40, hasPatternImage(context, "pattern_bg_40")));
        list.add(new Pattern("pattern_bg_41", R.drawable.pattern_thumb_41, hasPatternImage(context, "pattern_bg_41")));
        list.add(new Pattern("pattern_bg_42", R.drawable.pattern_thumb_42, hasPatternImage(context, "pattern_bg_42")));
        list.add(new Pattern("pattern_bg_43", R.drawable.pattern_thumb_43, hasPatternImage(context, "pattern_bg_43")));
        list.add(new Pattern("pattern_bg_44", R.drawable.pattern_thumb_44, hasPatternImage(context, "pattern_bg_44")));
        list.add(new Pattern("pattern_bg_45", R.drawable.pattern_thumb_45, hasPatternImage(context, "pattern_bg_45")));
        list.add(new Pattern("pattern_bg_46", R.drawable.pattern_thumb_46, hasPatternImage(context, "pattern_bg_46")));
        list.add(new Pattern("pattern_bg_47", R.drawable.pattern_thumb_47, hasPatternImage(context, "pattern_bg_47")));
        list.add(new Pattern("pattern_bg_48", R.drawable.pattern_thumb_48, hasPatternImage(context, "pattern_bg_48")));
        list.add(new Pattern("pattern_bg_49", R.drawable.pattern_thumb_49, hasPatternImage(context, "pattern_bg_49")));
        list.add(new Pattern("pattern_bg_50", R.drawable.pattern_thumb_50, hasPatternImage(context, "pattern_bg_50")));
        list.add(new Pattern("pattern_bg_51", R.drawable.pattern_thumb_51, hasPatternImage(context, "pattern_bg_51")));
        list.add(new Pattern("pattern_bg_52", R.drawable.pattern_thumb_52, hasPatternImage(context, "pattern_bg_52")));
        list.add(new Pattern("pattern_bg_53", R.drawable.pattern_thumb_53, hasPatternImage(context, "pattern_bg_53")));
        list.add(new Pattern("pattern_bg_54", R.drawable.pattern_thumb_54, hasPatternImage(context, "pattern_bg_54")));
        list.add(new Pattern("pattern_bg_55", R.drawable.pattern_thumb_55, hasPatternImage(context, "pattern_bg_55")));
        list.add(new Pattern("pattern_bg_56", R.drawable.pattern_thumb_56, hasPatternImage(context, "pattern_bg_56")));
        list.add(new Pattern("pattern_bg_57", R.drawable.pattern_thumb_57, hasPatternImage(context, "pattern_bg_57")));
        list.add(new Pattern("pattern_bg_58", R.drawable.pattern_thumb_58, hasPatternImage(context, "pattern_bg_58")));
        list.add(new Pattern("pattern_bg_59", R.drawable.pattern_thumb_59, hasPatternImage(context, "pattern_bg_59")));
        list.add(new Pattern("pattern_bg_60", R.drawable.pattern_thumb_60, hasPatternImage(context, "pattern_bg_60")));
        list.add(new Pattern("pattern_bg_61", R.drawable.pattern_thumb_61, hasPatternImage(context, "pattern_bg_61")));
        list.add(new Pattern("pattern_bg_62", R.drawable.pattern_thumb_62, hasPatternImage(context, "pattern_bg_62")));
        list.add(new Pattern("pattern_bg_63", R.drawable.pattern_thumb_63, hasPatternImage(context, "pattern_bg_63")));
        list.add(new Pattern("pattern_bg_64", R.drawable.pattern_thumb_64, hasPatternImage(context, "pattern_bg_64")));
        list.add(new Pattern("pattern_bg_65", R.drawable.pattern_thumb_65, hasPatternImage(context, "pattern_bg_65")));
        list.add(new Pattern("pattern_bg_66", R.drawable.pattern_thumb_66, hasPatternImage(context, "pattern_bg_66")));
        list.add(new Pattern("pattern_bg_67", R.drawable.pattern_thumb_67, hasPatternImage(context, "pattern_bg_67")));
        list.add(new Pattern("pattern_bg_68", R.drawable.pattern_thumb_68, hasPatternImage(context, "pattern_bg_68")));
        list.add(new Pattern("pattern_bg_69", R.drawable.pattern_thumb_69, hasPatternImage(context, "pattern_bg_69")));
        list.add(new Pattern("pattern_bg_70", R.drawable.pattern_thumb_70, hasPatternImage(context, "pattern_bg_70")));
        return list;
    }

    /**
     * 21 colors: 19 parsed entries, then white and black. For positions 0 to 18, the color here
     * equals index 5 of getColorShades for the same position; for example, position 16 is #795548
     * here and at index 5 of getColorShades(16). Positions 19 and 20 have no shade row, so
     * getColorShades returns an empty list for them.
     */
    public static ArrayList<Integer> getPaletteColors() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(Color.parseColor("#f44336"));
        list.add(Color.parseColor("#e91e63"));
        list.add(Color.parseColor("#9c27b0"));
        list.add(Color.parseColor("#673ab7"));
        list.add(Color.parseColor("#3f51b5"));
        list.add(Color.parseColor("#2196f3"));
        list.add(Color.parseColor("#03a9f4"));
        list.add(Color.parseColor("#00bcd4"));
        list.add(Color.parseColor("#009688"));
        list.add(Color.parseColor("#4caf50"));
        list.add(Color.parseColor("#8bc34a"));
        list.add(Color.parseColor("#cddc39"));
        list.add(Color.parseColor("#ffeb3b"));
        list.add(Color.parseColor("#ffc107"));
        list.add(Color.parseColor("#ff9800"));
        list.add(Color.parseColor("#ff5722"));
        list.add(Color.parseColor("#795548"));
        list.add(Color.parseColor("#9e9e9e"));
        list.add(Color.parseColor("#607d8b"));
        list.add(Color.WHITE);
        list.add(Color.BLACK);
        return list;
    }

    /**
     * Seven ratios, without the Original entry and in a different order from getCropRatios. The
     * same index therefore means different ratios in the two lists: index 1 is "3:2" here but
     * "1:1" there.
     */
    public static ArrayList<Ratio> getRatios() {
        ArrayList<Ratio> ratios = new ArrayList<>();
        ratios.add(new Ratio(R.drawable.crop_1_1_btn, "1:1"));
        ratios.add(new Ratio(R.drawable.crop_3_2_btn, "3:2"));
        ratios.add(new Ratio(R.drawable.crop_2_3_btn, "2:3"));
        ratios.add(new Ratio(R.drawable.crop_4_3_btn, "4:3"));
        ratios.add(new Ratio(R.drawable.crop_3_4_btn, "3:4"));
        ratios.add(new Ratio(R.drawable.crop_16_9_btn, "16:9"));
        ratios.add(new Ratio(R.drawable.crop_9_16_btn, "9:16"));
        return ratios;
    }

    /**
     * Returns the shade row for palette position color, 0 to 18. Rows 0 to 15 hold 14 colors, ten
     * followed by four more, and rows 16 to 18 hold 10. Other values give an empty list. Each row
     * has the matching getPaletteColors color at index 5.
     */
    public static ArrayList<Integer> getColorShades(int color) {
        ArrayList<Integer> shades = new ArrayList<>();
        switch (color) {
            case 0:
                shades.add(Color.parseColor("#ffebee"));
                shades.add(Color.parseColor("#ffcdd2"));
                shades.add(Color.parseColor("#ef9a9a"));
                shades.add(Color.parseColor("#e57373"));
                shades.add(Color.parseColor("#ef5350"));
                shades.add(Color.parseColor("#f44336"));
                shades.add(Color.parseColor("#e53935"));
                shades.add(Color.parseColor("#d32f2f"));
                shades.add(Color.parseColor("#c62828"));
                shades.add(Color.parseColor("#b71c1c"));
                // From the eleventh entry on, a separate run of four follows the first ten; rows
                // 16 to 18 have no such run.
                shades.add(Color.parseColor("#ff8a80"));
                shades.add(Color.parseColor("#ff5252"));
                shades.add(Color.parseColor("#ff1744"));
                shades.add(Color.parseColor("#d50000"));
                break;
            case 1:
                shades.add(Color.parseColor("#fce4ec"));
                shades.add(Color.parseColor("#f8bbd0"));
                shades.add(Color.parseColor("#f48fb1"));
                shades.add(Color.parseColor("#f06292"));
                shades.add(Color.parseColor("#ec407a"));
                shades.add(Color.parseColor("#e91e63"));
                shades.add(Color.parseColor("#d81b60"));
                shades.add(Color.parseColor("#c2185b"));
                shades.add(Color.parseColor("#ad1457"));
                shades.add(Color.parseColor("#880e4f"));
                shades.add(Color.parseColor("#ff80ab"));
                shades.add(Color.parseColor("#ff4081"));
                shades.add(Color.parseColor("#f50057"));
                shades.add(Color.parseColor("#c51162"));
                break;
            case 2:
                shades.add(Color.parseColor("#f3e5f5"));
                shades.add(Color.parseColor("#e1bee7"));
                shades.add(Color.parseColor("#ce93d8"));
                shades.add(Color.parseColor("#ba68c8"));
                shades.add(Color.parseColor("#ab47bc"));
                shades.add(Color.parseColor("#9c27b0"));
                shades.add(Color.parseColor("#8e24aa"));
                shades.add(Color.parseColor("#7b1fa2"));
                shades.add(Color.parseColor("#6a1b9a"));
                shades.add(Color.parseColor("#4a148c"));
                shades.add(Color.parseColor("#ea80fc"));
                shades.add(Color.parseColor("#e040fb"));
                shades.add(Color.parseColor("#d500f9"));
                shades.add(Color.parseColor("#aa00ff"));
                break;
            case 3:
                shades.add(Color.parseColor("#ede7f6"));
                shades.add(Color.parseColor("#d1c4e9"));
                shades.add(Color.parseColor("#b39ddb"));
                shades.add(Color.parseColor("#9575cd"));
                shades.add(Color.parseColor("#7e57c2"));
                shades.add(Color.parseColor("#673ab7"));
                shades.add(Color.parseColor("#5e35b1"));
                shades.add(Color.parseColor("#512da8"));
                shades.add(Color.parseColor("#4527a0"));
                shades.add(Color.parseColor("#311b92"));
                shades.add(Color.parseColor("#b388ff"));
                shades.add(Color.parseColor("#7c4dff"));
                shades.add(Color.parseColor("#651fff"));
                shades.add(Color.parseColor("#6200ea"));
                break;
            case 4:
                shades.add(Color.parseColor("#e8eaf6"));
                shades.add(Color.parseColor("#c5cae9"));
                shades.add(Color.parseColor("#9fa8da"));
                shades.add(Color.parseColor("#7986cb"));
                shades.add(Color.parseColor("#5c6bc0"));
                shades.add(Color.parseColor("#3f51b5"));
                shades.add(Color.parseColor("#3949ab"));
                shades.add(Color.parseColor("#303f9f"));
                shades.add(Color.parseColor("#283593"));
                shades.add(Color.parseColor("#1a237e"));
                shades.add(Color.parseColor("#8c9eff"));
                shades.add(Color.parseColor("#536dfe"));
                shades.add(Color.parseColor("#3d5afe"));
                shades.add(Color.parseColor("#304ffe"));
                break;
            case 5:
                shades.add(Color.parseColor("#e3f2fd"));
                shades.add(Color.parseColor("#bbdefb"));
                shades.add(Color.parseColor("#90caf9"));
                shades.add(Color.parseColor("#64b5f6"));
                shades.add(Color.parseColor("#42a5f5"));
                shades.add(Color.parseColor("#2196f3"));
                shades.add(Color.parseColor("#1e88e5"));
                shades.add(Color.parseColor("#1976d2"));
                shades.add(Color.parseColor("#1565c0"));
                shades.add(Color.parseColor("#0d47a1"));
                shades.add(Color.parseColor("#82b1ff"));
                shades.add(Color.parseColor("#448aff"));
                shades.add(Color.parseColor("#2979ff"));
                shades.add(Color.parseColor("#2962ff"));
                break;
            case 6:
                shades.add(Color.parseColor("#e1f5fe"));
                shades.add(Color.parseColor("#b3e5fc"));
                shades.add(Color.parseColor("#81d4fa"));
                shades.add(Color.parseColor("#4fc3f7"));
                shades.add(Color.parseColor("#29b6f6"));
                shades.add(Color.parseColor("#03a9f4"));
                shades.add(Color.parseColor("#039be5"));
                shades.add(Color.parseColor("#0288d1"));
                shades.add(Color.parseColor("#0277bd"));
                shades.add(Color.parseColor("#01579b"));
                shades.add(Color.parseColor("#80d8ff"));
                shades.add(Color.parseColor("#40c4ff"));
                shades.add(Color.parseColor("#00b0ff"));
                shades.add(Color.parseColor("#0091ea"));
                break;
            case 7:
                shades.add(Color.parseColor("#e0f7fa"));
                shades.add(Color.parseColor("#b2ebf2"));
                shades.add(Color.parseColor("#80deea"));
                shades.add(Color.parseColor("#4dd0e1"));
                shades.add(Color.parseColor("#26c6da"));
                shades.add(Color.parseColor("#00bcd4"));
                shades.add(Color.parseColor("#00acc1"));
                shades.add(Color.parseColor("#0097a7"));
                shades.add(Color.parseColor("#00838f"));
                shades.add(Color.parseColor("#006064"));
                shades.add(Color.parseColor("#84ffff"));
                shades.add(Color.parseColor("#18ffff"));
                shades.add(Color.parseColor("#00e5ff"));
                shades.add(Color.parseColor("#00b8d4"));
                break;
            case 8:
                shades.add(Color.parseColor("#e0f2f1"));
                shades.add(Color.parseColor("#b2dfdb"));
                shades.add(Color.parseColor("#80cbc4"));
                shades.add(Color.parseColor("#4db6ac"));
                shades.add(Color.parseColor("#26a69a"));
                shades.add(Color.parseColor("#009688"));
                shades.add(Color.parseColor("#00897b"));
                shades.add(Color.parseColor("#00796b"));
                shades.add(Color.parseColor("#00695c"));
                shades.add(Color.parseColor("#004d40"));
                shades.add(Color.parseColor("#a7ffeb"));
                shades.add(Color.parseColor("#64ffda"));
                shades.add(Color.parseColor("#1de9b6"));
                shades.add(Color.parseColor("#00bfa5"));
                break;
            case 9:
                shades.add(Color.parseColor("#e8f5e9"));
                shades.add(Color.parseColor("#c8e6c9"));
                shades.add(Color.parseColor("#a5d6a7"));
                shades.add(Color.parseColor("#81c784"));
                shades.add(Color.parseColor("#66bb6a"));
                shades.add(Color.parseColor("#4caf50"));
                shades.add(Color.parseColor("#43a047"));
                shades.add(Color.parseColor("#388e3c"));
                shades.add(Color.parseColor("#2e7d32"));
                shades.add(Color.parseColor("#1b5e20"));
                shades.add(Color.parseColor("#b9f6ca"));
                shades.add(Color.parseColor("#69f0ae"));
                shades.add(Color.parseColor("#00e676"));
                shades.add(Color.parseColor("#00c853"));
                break;
            case 10:
                shades.add(Color.parseColor("#f1f8e9"));
                shades.add(Color.parseColor("#dcedc8"));
                shades.add(Color.parseColor("#c5e1a5"));
                shades.add(Color.parseColor("#aed581"));
                shades.add(Color.parseColor("#9ccc65"));
                shades.add(Color.parseColor("#8bc34a"));
                shades.add(Color.parseColor("#7cb342"));
                shades.add(Color.parseColor("#689f38"));
                shades.add(Color.parseColor("#558b2f"));
                shades.add(Color.parseColor("#33691e"));
                shades.add(Color.parseColor("#ccff90"));
                shades.add(Color.parseColor("#b2ff59"));
                shades.add(Color.parseColor("#76ff03"));
                shades.add(Color.parseColor("#64dd17"));
                break;
            case 11:
                shades.add(Color.parseColor("#f9fbe7"));
                shades.add(Color.parseColor("#f0f4c3"));
                shades.add(Color.parseColor("#e6ee9c"));
                shades.add(Color.parseColor("#dce775"));
                shades.add(Color.parseColor("#d4e157"));
                shades.add(Color.parseColor("#cddc39"));
                shades.add(Color.parseColor("#c0ca33"));
                shades.add(Color.parseColor("#afb42b"));
                shades.add(Color.parseColor("#9e9d24"));
                shades.add(Color.parseColor("#827717"));
                shades.add(Color.parseColor("#f4ff81"));
                shades.add(Color.parseColor("#eeff41"));
                shades.add(Color.parseColor("#c6ff00"));
                shades.add(Color.parseColor("#aeea00"));
                break;
            case 12:
                shades.add(Color.parseColor("#fffde7"));
                shades.add(Color.parseColor("#fff9c4"));
                shades.add(Color.parseColor("#fff59d"));
                shades.add(Color.parseColor("#fff176"));
                shades.add(Color.parseColor("#ffee58"));
                shades.add(Color.parseColor("#ffeb3b"));
                shades.add(Color.parseColor("#fdd835"));
                shades.add(Color.parseColor("#fbc02d"));
                shades.add(Color.parseColor("#f9a825"));
                shades.add(Color.parseColor("#f57f17"));
                shades.add(Color.parseColor("#ffff8d"));
                shades.add(Color.parseColor("#ffff00"));
                shades.add(Color.parseColor("#ffea00"));
                shades.add(Color.parseColor("#ffd600"));
                break;
            case 13:
                shades.add(Color.parseColor("#fff8e1"));
                shades.add(Color.parseColor("#ffecb3"));
                shades.add(Color.parseColor("#ffe082"));
                shades.add(Color.parseColor("#ffd54f"));
                shades.add(Color.parseColor("#ffca28"));
                shades.add(Color.parseColor("#ffc107"));
                shades.add(Color.parseColor("#ffb300"));
                shades.add(Color.parseColor("#ffa000"));
                shades.add(Color.parseColor("#ff8f00"));
                shades.add(Color.parseColor("#ff6f00"));
                shades.add(Color.parseColor("#ffe57f"));
                shades.add(Color.parseColor("#ffd740"));
                shades.add(Color.parseColor("#ffc400"));
                shades.add(Color.parseColor("#ffab00"));
                break;
            case 14:
                shades.add(Color.parseColor("#fff3e0"));
                shades.add(Color.parseColor("#ffe0b2"));
                shades.add(Color.parseColor("#ffcc80"));
                shades.add(Color.parseColor("#ffb74d"));
                shades.add(Color.parseColor("#ffa726"));
                shades.add(Color.parseColor("#ff9800"));
                shades.add(Color.parseColor("#fb8c00"));
                shades.add(Color.parseColor("#f57c00"));
                shades.add(Color.parseColor("#ef6c00"));
                shades.add(Color.parseColor("#e65100"));
                shades.add(Color.parseColor("#ffd180"));
                shades.add(Color.parseColor("#ffab40"));
                shades.add(Color.parseColor("#ff9100"));
                shades.add(Color.parseColor("#ff6d00"));
                break;
            case 15:
                shades.add(Color.parseColor("#fbe9e7"));
                shades.add(Color.parseColor("#ffccbc"));
                shades.add(Color.parseColor("#ffab91"));
                shades.add(Color.parseColor("#ff8a65"));
                shades.add(Color.parseColor("#ff7043"));
                shades.add(Color.parseColor("#ff5722"));
                shades.add(Color.parseColor("#f4511e"));
                shades.add(Color.parseColor("#e64a19"));
                shades.add(Color.parseColor("#d84315"));
                shades.add(Color.parseColor("#bf360c"));
                shades.add(Color.parseColor("#ff9e80"));
                shades.add(Color.parseColor("#ff6e40"));
                shades.add(Color.parseColor("#ff3d00"));
                shades.add(Color.parseColor("#dd2c00"));
                break;
            // Rows 16 to 18 stop after ten entries, matching the ten-entry runs written out in
            // getColorPalette.
            case 16:
                shades.add(Color.parseColor("#efebe9"));
                shades.add(Color.parseColor("#d7ccc8"));
                shades.add(Color.parseColor("#bcaaa4"));
                shades.add(Color.parseColor("#a1887f"));
                shades.add(Color.parseColor("#8d6e63"));
                shades.add(Color.parseColor("#795548"));
                shades.add(Color.parseColor("#6d4c41"));
                shades.add(Color.parseColor("#5d4037"));
                shades.add(Color.parseColor("#4e342e"));
                shades.add(Color.parseColor("#3e2723"));
                break;
            case 17:
                shades.add(Color.parseColor("#fafafa"));
                shades.add(Color.parseColor("#f5f5f5"));
                shades.add(Color.parseColor("#eeeeee"));
                shades.add(Color.parseColor("#e0e0e0"));
                shades.add(Color.parseColor("#bdbdbd"));
                shades.add(Color.parseColor("#9e9e9e"));
                shades.add(Color.parseColor("#757575"));
                shades.add(Color.parseColor("#616161"));
                shades.add(Color.parseColor("#424242"));
                shades.add(Color.parseColor("#212121"));
                break;
            case 18:
                shades.add(Color.parseColor("#eceff1"));
                shades.add(Color.parseColor("#cfd8dc"));
                shades.add(Color.parseColor("#b0bec5"));
                shades.add(Color.parseColor("#90a4ae"));
                shades.add(Color.parseColor("#78909c"));
                shades.add(Color.parseColor("#607d8b"));
                shades.add(Color.parseColor("#546e7a"));
                shades.add(Color.parseColor("#455a64"));
                shades.add(Color.parseColor("#37474f"));
                shades.add(Color.parseColor("#263238"));
                break;
        }
        // With no default branch, an unknown position, including 19 and 20 from getPaletteColors,
        // gives an empty list.
        return shades;
    }

    /**
     * 14 sticker packs, each a drawable and a pack name. The names and their order match
     * getStickerNames and getStickerNameIds, and the drawables match the icons in
     * getStickerNameIds.
     */
    public static ArrayList<Filter> getStickerFilters() {
        ArrayList<Filter> filters = new ArrayList<>();
        filters.add(new Filter(R.drawable.ic_s_wow, "wow"));
        filters.add(new Filter(R.drawable.ic_s_animal_face, "animalface"));
        filters.add(new Filter(R.drawable.ic_s_animals, "animals"));
        filters.add(new Filter(R.drawable.ic_s_christmas, "christmas"));
        filters.add(new Filter(R.drawable.ic_s_cool_abs, "coolabs"));
        filters.add(new Filter(R.drawable.ic_s_emoji, "emoji"));
        filters.add(new Filter(R.drawable.ic_s_food, "food"));
        filters.add(new Filter(R.drawable.ic_s_handsome, "handsome"));
        filters.add(new Filter(R.drawable.ic_s_headband, "headband"));
        filters.add(new Filter(R.drawable.ic_s_lensflare, "lensflare"));
        filters.add(new Filter(R.drawable.ic_s_mask, "mask"));
        filters.add(new Filter(R.drawable.ic_s_nature, "nature"));
        filters.add(new Filter(R.drawable.ic_s_sunglasses, "sunglasses"));
        filters.add(new Filter(R.drawable.ic_s_tattoos, "tattoos"));
        return filters;
    }

    /**
     * Collects the path of every sticker in the first files-dir entry whose name contains
     * "stickers", going one level deep. Plain files are added directly, and the contents of each
     * subfolder are added as listed. Each entry is built with the flag false. The order follows
     * listFiles(), which guarantees no order.
     */
    public static ArrayList<StickerData> getStickerData(Context context) {
        ArrayList<StickerData> list = new ArrayList<>();
        try {
            String[] files = context.fileList();
            for (int i = 0; i < files.length; i++) {
                if (files[i].contains("stickers")) {
                    File filesDir = new File(context.getFilesDir(), files[i]);
                    if (filesDir.isDirectory()) {
                        File[] stickerFiles = filesDir.listFiles();
                        for (int j = 0; j < stickerFiles.length; j++) {
                            // Only one level of nesting is opened. A folder two levels down is
                            // added as an entry with a folder path, and its contents are not read.
                            if (stickerFiles[j].isDirectory()) {
                                File[] postFiles = stickerFiles[j].listFiles();
                                for (int k = 0; k < postFiles.length; k++) {
                                    list.add(new StickerData(postFiles[k].getAbsolutePath(), false));
                                }
                            } else {
                                list.add(new StickerData(stickerFiles[j].getAbsolutePath(), false));
                            }
                        }
                    }
                    // The search stops after the first matching entry, even when it is not a
                    // directory, leaving the list empty.
                    break;
                }
            }
        } catch (Exception e) {
        }
        // The empty catch means any failure, such as a null from listFiles(), returns the entries
        // gathered so far without a trace.
        return list;
    }

    /**
     * Lists the direct children of the first files-dir entry whose name contains "patternimages",
     * folders included, without going deeper, and logs each path. A failure returns whatever was
     * gathered.
     */
    public static ArrayList<String> getPatternImagePaths(Activity context) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] files = context.fileList();
            for (int i = 0; i < files.length; i++) {
                if (files[i].contains("patternimages")) {
                    File filesDir = new File(context.getFilesDir(), files[i]);
                    if (filesDir.isDirectory()) {
                        File[] postFiles = filesDir.listFiles();
                        for (int j = 0; j < postFiles.length; j++) {
                            list.add(postFiles[j].getAbsolutePath());
                            Log.d("String Image Path",
                                    "" + postFiles[j].getAbsolutePath());
                        }
                    }
                    // As in the other scans, the first matching name ends the search, whether or
                    // not it is a folder.
                    break;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 256 colors: white, black, then rows 0 to 18 of getColorShades in order, 16 rows of 14 and 3
     * of 10 (2 + 224 + 30). Row r starts at index 2 plus the lengths of the rows before it; for
     * example, row 1 starts at 16 (2 + 14) with #fce4ec. The values are written out again here, so
     * a change to a row in getColorShades must be repeated here to keep the two in step.
     */
    public static ArrayList<Integer> getColorPalette() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(Color.parseColor("#ffffff"));
        list.add(Color.parseColor("#000000"));
        // Row 0 of getColorShades begins here, at index 2.
        list.add(Color.parseColor("#ffebee"));
        list.add(Color.parseColor("#ffcdd2"));
        list.add(Color.parseColor("#ef9a9a"));
        list.add(Color.parseColor("#e57373"));
        list.add(Color.parseColor("#ef5350"));
        list.add(Color.parseColor("#f44336"));
        list.add(Color.parseColor("#e53935"));
        list.add(Color.parseColor("#d32f2f"));
        list.add(Color.parseColor("#c62828"));
        list.add(Color.parseColor("#b71c1c"));
        list.add(Color.parseColor("#ff8a80"));
        list.add(Color.parseColor("#ff5252"));
        list.add(Color.parseColor("#ff1744"));
        list.add(Color.parseColor("#d50000"));
        list.add(Color.parseColor("#fce4ec"));
        list.add(Color.parseColor("#f8bbd0"));
        list.add(Color.parseColor("#f48fb1"));
        list.add(Color.parseColor("#f06292"));
        list.add(Color.parseColor("#ec407a"));
        list.add(Color.parseColor("#e91e63"));
        list.add(Color.parseColor("#d81b60"));
        list.add(Color.parseColor("#c2185b"));
        list.add(Color.parseColor("#ad1457"));
        list.add(Color.parseColor("#880e4f"));
        list.add(Color.parseColor("#ff80ab"));
        list.add(Color.parseColor("#ff4081"));
        list.add(Color.parseColor("#f50057"));
        list.add(Color.parseColor("#c51162"));
        list.add(Color.parseColor("#f3e5f5"));
        list.add(Color.parseColor("#e1bee7"));
        list.add(Color.parseColor("#ce93d8"));
        list.add(Color.parseColor("#ba68c8"));
        list.add(Color.parseColor("#ab47bc"));
        list.add(Color.parseColor("#9c27b0"));
        list.add(Color.parseColor("#8e24aa"));
        list.add(Color.parseColor("#7b1fa2"));
        list.add(Color.parseColor("#6a1b9a"));
        list.add(Color.parseColor("#4a148c"));
        list.add(Color.parseColor("#ea80fc"));
        list.add(Color.parseColor("#e040fb"));
        list.add(Color.parseColor("#d500f9"));
        list.add(Color.parseColor("#aa00ff"));
        list.add(Color.parseColor("#ede7f6"));
        list.add(Color.parseColor("#d1c4e9"));
        list.add(Color.parseColor("#b39ddb"));
        list.add(Color.parseColor("#9575cd"));
        list.add(Color.parseColor("#7e57c2"));
        list.add(Color.parseColor("#673ab7"));
        list.add(Color.parseColor("#5e35b1"));
        list.add(Color.parseColor("#512da8"));
        list.add(Color.parseColor("#4527a0"));
        list.add(Color.parseColor("#311b92"));
        list.add(Color.parseColor("#b388ff"));
        list.add(Color.parseColor("#7c4dff"));
        list.add(Color.parseColor("#651fff"));
        list.add(Color.parseColor("#6200ea"));
        list.add(Color.parseColor("#e8eaf6"));
        list.add(Color.parseColor("#c5cae9"));
        list.add(Color.parseColor("#9fa8da"));
        list.add(Color.parseColor("#7986cb"));
        list.add(Color.parseColor("#5c6bc0"));
        list.add(Color.parseColor("#3f51b5"));
        list.add(Color.parseColor("#3949ab"));
        list.add(Color.parseColor("#303f9f"));
        list.add(Color.parseColor("#283593"));
        list.add(Color.parseColor("#1a237e"));
        list.add(Color.parseColor("#8c9eff"));
        list.add(Color.parseColor("#536dfe"));
        list.add(Color.parseColor("#3d5afe"));
        list.add(Color.parseColor("#304ffe"));
        list.add(Color.parseColor("#e3f2fd"));
        list.add(Color.parseColor("#bbdefb"));
        list.add(Color.parseColor("#90caf9"));
        list.add(Color.parseColor("#64b5f6"));
        list.add(Color.parseColor("#42a5f5"));
        list.add(Color.parseColor("#2196f3"));
        list.add(Color.parseColor("#1e88e5"));
        list.add(Color.parseColor("#1976d2"));
        list.add(Color.parseColor("#1565c0"));
        list.add(Color.parseColor("#0d47a1"));
        list.add(Color.parseColor("#82b1ff"));
        list.add(Color.parseColor("#448aff"));
        list.add(Color.parseColor("#2979ff"));
        list.add(Color.parseColor("#2962ff"));
        list.add(Color.parseColor("#e1f5fe"));
        list.add(Color.parseColor("#b3e5fc"));
        list.add(Color.parseColor("#81d4fa"));
        list.add(Color.parseColor("#4fc3f7"));
        list.add(Color.parseColor("#29b6f6"));
        list.add(Color.parseColor("#03a9f4"));
        list.add(Color.parseColor("#039be5"));
        list.add(Color.parseColor("#0288d1"));
        list.add(Color.parseColor("#0277bd"));
        list.add(Color.parseColor("#01579b"));
        list.add(Color.parseColor("#80d8ff"));
        list.add(Color.parseColor("#40c4ff"));
        list.add(Color.parseColor("#00b0ff"));
        list.add(Color.parseColor("#0091ea"));
        list.add(Color.parseColor("#e0f7fa"));
        list.add(Color.parseColor("#b2ebf2"));
        list.add(Color.parseColor("#80deea"));
        list.add(Color.parseColor("#4dd0e1"));
        list.add(Color.parseColor("#26c6da"));
        list.add(Color.parseColor("#00bcd4"));
        list.add(Color.parseColor("#00acc1"));
        list.add(Color.parseColor("#0097a7"));
        list.add(Color.parseColor("#00838f"));
        list.add(Color.parseColor("#006064"));
        list.add(Color.parseColor("#84ffff"));
        list.add(Color.parseColor("#18ffff"));
        list.add(Color.parseColor("#00e5ff"));
        list.add(Color.parseColor("#00b8d4"));
        list.add(Color.parseColor("#e0f2f1"));
        list.add(Color.parseColor("#b2dfdb"));
        list.add(Color.parseColor("#80cbc4"));
        list.add(Color.parseColor("#4db6ac"));
        list.add(Color.parseColor("#26a69a"));
        list.add(Color.parseColor("#009688"));
        list.add(Color.parseColor("#00897b"));
        list.add(Color.parseColor("#00796b"));
        list.add(Color.parseColor("#00695c"));
        list.add(Color.parseColor("#004d40"));
        list.add(Color.parseColor("#a7ffeb"));
        list.add(Color.parseColor("#64ffda"));
        list.add(Color.parseColor("#1de9b6"));
        list.add(Color.parseColor("#00bfa5"));
        list.add(Color.parseColor("#e8f5e9"));
        list.add(Color.parseColor("#c8e6c9"));
        list.add(Color.parseColor("#a5d6a7"));
        list.add(Color.parseColor("#81c784"));
        list.add(Color.parseColor("#66bb6a"));
        list.add(Color.parseColor("#4caf50"));
        list.add(Color.parseColor("#43a047"));
        list.add(Color.parseColor("#388e3c"));
        list.add(Color.parseColor("#2e7d32"));
        list.add(Color.parseColor("#1b5e20"));
        list.add(Color.parseColor("#b9f6ca"));
        list.add(Color.parseColor("#69f0ae"));
        list.add(Color.parseColor("#00e676"));
        list.add(Color.parseColor("#00c853"));
        list.add(Color.parseColor("#f1f8e9"));
        list.add(Color.parseColor("#dcedc8"));
        list.add(Color.parseColor("#c5e1a5"));
        list.add(Color.parseColor("#aed581"));
        list.add(Color.parseColor("#9ccc65"));
        list.add(Color.parseColor("#8bc34a"));
        list.add(Color.parseColor("#7cb342"));
        list.add(Color.parseColor("#689f38"));
        list.add(Color.parseColor("#558b2f"));
        list.add(Color.parseColor("#33691e"));
        list.add(Color.parseColor("#ccff90"));
        list.add(Color.parseColor("#b2ff59"));
        list.add(Color.parseColor("#76ff03"));
        list.add(Color.parseColor("#64dd17"));
        list.add(Color.parseColor("#f9fbe7"));
        list.add(Color.parseColor("#f0f4c3"));
        list.add(Color.parseColor("#e6ee9c"));
        list.add(Color.parseColor("#dce775"));
        list.add(Color.parseColor("#d4e157"));
        list.add(Color.parseColor("#cddc39"));
        list.add(Color.parseColor("#c0ca33"));
        list.add(Color.parseColor("#afb42b"));
        list.add(Color.parseColor("#9e9d24"));
        list.add(Color.parseColor("#827717"));
        list.add(Color.parseColor("#f4ff81"));
        list.add(Color.parseColor("#eeff41"));
        list.add(Color.parseColor("#c6ff00"));
        list.add(Color.parseColor("#aeea00"));
        list.add(Color.parseColor("#fffde7"));
        list.add(Color.parseColor("#fff9c4"));
        list.add(Color.parseColor("#fff59d"));
        list.add(Color.parseColor("#fff176"));
        list.add(Color.parseColor("#ffee58"));
        list.add(Color.parseColor("#ffeb3b"));
        list.add(Color.parseColor("#fdd835"));
        list.add(Color.parseColor("#fbc02d"));
        list.add(Color.parseColor("#f9a825"));
        list.add(Color.parseColor("#f57f17"));
        list.add(Color.parseColor("#ffff8d"));
        list.add(Color.parseColor("#ffff00"));
        list.add(Color.parseColor("#ffea00"));
        list.add(Color.parseColor("#ffd600"));
        list.add(Color.parseColor("#fff8e1"));
        list.add(Color.parseColor("#ffecb3"));
        list.add(Color.parseColor("#ffe082"));
        list.add(Color.parseColor("#ffd54f"));
        list.add(Color.parseColor("#ffca28"));
        list.add(Color.parseColor("#ffc107"));
        list.add(Color.parseColor("#ffb300"));
        list.add(Color.parseColor("#ffa000"));
        list.add(Color.parseColor("#ff8f00"));
        list.add(Color.parseColor("#ff6f00"));
        list.add(Color.parseColor("#ffe57f"));
        list.add(Color.parseColor("#ffd740"));
        list.add(Color.parseColor("#ffc400"));
        list.add(Color.parseColor("#ffab00"));
        list.add(Color.parseColor("#fff3e0"));
        list.add(Color.parseColor("#ffe0b2"));
        list.add(Color.parseColor("#ffcc80"));
        list.add(Color.parseColor("#ffb74d"));
        list.add(Color.parseColor("#ffa726"));
        list.add(Color.parseColor("#ff9800"));
        list.add(Color.parseColor("#fb8c00"));
        list.add(Color.parseColor("#f57c00"));
        list.add(Color.parseColor("#ef6c00"));
        list.add(Color.parseColor("#e65100"));
        list.add(Color.parseColor("#ffd180"));
        list.add(Color.parseColor("#ffab40"));
        list.add(Color.parseColor("#ff9100"));
        list.add(Color.parseColor("#ff6d00"));
        list.add(Color.parseColor("#fbe9e7"));
        list.add(Color.parseColor("#ffccbc"));
        list.add(Color.parseColor("#ffab91"));
        list.add(Color.parseColor("#ff8a65"));
        list.add(Color.parseColor("#ff7043"));
        list.add(Color.parseColor("#ff5722"));
        list.add(Color.parseColor("#f4511e"));
        list.add(Color.parseColor("#e64a19"));
        list.add(Color.parseColor("#d84315"));
        list.add(Color.parseColor("#bf360c"));
        list.add(Color.parseColor("#ff9e80"));
        list.add(Color.parseColor("#ff6e40"));
        list.add(Color.parseColor("#ff3d00"));
        list.add(Color.parseColor("#dd2c00"));
        // Row 16, the first ten-entry row, begins here at index 226 (2 + 16 × 14).
        list.add(Color.parseColor("#efebe9"));
        list.add(Color.parseColor("#d7ccc8"));
        list.add(Color.parseColor("#bcaaa4"));
        list.add(Color.parseColor("#a1887f"));
        list.add(Color.parseColor("#8d6e63"));
        list.add(Color.parseColor("#795548"));
        list.add(Color.parseColor("#6d4c41"));
        list.add(Color.parseColor("#5d4037"));
        list.add(Color.parseColor("#4e342e"));
        list.add(Color.parseColor("#3e2723"));
        // Row 17 begins here at index 236. Row 18 follows at 246 and ends at index 255, the last
        // entry.
        list.add(Color.parseColor("#fafafa"));
        list.add(Color.parseColor("#f5f5f5"));
        list.add(Color.parseColor("#eeeeee"));
        list.add(Color.parseColor("#e0e0e0"));
        list.add(Color.parseColor("#bdbdbd"));
        list.add(Color.parseColor("#9e9e9e"));
        list.add(Color.parseColor("#757575"));
        list.add(Color.parseColor("#616161"));
        list.add(Color.parseColor("#424242"));
        list.add(Color.parseColor("#212121"));
        list.add(Color.parseColor("#eceff1"));
        list.add(Color.parseColor("#cfd8dc"));
        list.add(Color.parseColor("#b0bec5"));
        list.add(Color.parseColor("#90a4ae"));
        list.add(Color.parseColor("#78909c"));
        list.add(Color.parseColor("#607d8b"));
        list.add(Color.parseColor("#546e7a"));
        list.add(Color.parseColor("#455a64"));
        list.add(Color.parseColor("#37474f"));
        list.add(Color.parseColor("#263238"));
        return list;
    }

    /**
     * True when getPatternImages finds at least one path for the pattern; false when it finds none
     * or when anything throws. Matching is by file name, so "pattern_bg_1" is not satisfied by
     * files of pattern_bg_10 through pattern_bg_19.
     */
    public static boolean hasPatternImage(Context context, String pattern) {
        try {
            ArrayList<String> images = getPatternImages(context, pattern);
            // images is never null, because getPatternImages always returns the list it created,
            // even after a failure inside it.
            return (images.size() != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns every path under the first files-dir entry whose name contains "patternimages" that
     * contains "/" + pattern + ".", so a path segment must start with the pattern followed by a
     * dot. Top-level files are tested directly, and files in each subfolder one level down are
     * tested too. More than one path can match, for example pattern_bg_3.png and pattern_bg_3.jpg,
     * or the same name in two subfolders.
     */
    public static ArrayList<String> getPatternImages(Context context, String pattern) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] files = context.fileList();
            for (int i = 0; i < files.length; i++) {
                if (files[i].contains("patternimages")) {
                    File filesDir = new File(context.getFilesDir(), files[i]);
                    if (filesDir.isDirectory()) {
                        File[] postFiles = filesDir.listFiles();
                        for (int j = 0; j < postFiles.length; j++) {
                            // Files inside a subfolder are matched by the same rule as top-level
                            // ones. Folders deeper than that are not opened.
                            if (postFiles[j].isDirectory()) {
                                File[] patternFiles = postFiles[j].listFiles();
                                for (int k = 0; k < patternFiles.length; k++) {
                                    String path = patternFiles[k].getAbsolutePath();
                                    // The test is made against the file name before its
                                    // extension: ".../pattern_bg_12.png" is not pattern 1.
                                    if (path.contains("/" + pattern + ".")) {
                                        list.add(patternFiles[k].getAbsolutePath());
                                    }
                                }
                            } else {
                                String path = postFiles[j].getAbsolutePath();
                                if (path.contains("/" + pattern + "."))
                                    list.add(postFiles[j].getAbsolutePath());
                            }
                        }
                    }
                    // Only the first matching folder is searched, as in getPatternImagePaths, so
                    // both methods see the same set of files.
                    break;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns the paths of stickers in the first "stickers" entry, one folder level deep, whose
     * absolute path contains folder anywhere. Unlike getPatternImages, this is a bare substring
     * test. A pack name that appears in the app's own files path, in any folder name, or inside
     * another file name also matches. Failures are swallowed and return what was gathered.
     */
    public static ArrayList<String> getStickerImages(String folder, Context context) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] files = context.fileList();
            for (int i = 0; i < files.length; i++) {
                if (files[i].contains("stickers")) {
                    File filesDir = new File(context.getFilesDir(), files[i]);
                    if (filesDir.isDirectory()) {
                        File[] stickerFiles = filesDir.listFiles();
                        for (int j = 0; j < stickerFiles.length; j++) {
                            if (stickerFiles[j].isDirectory()) {
                                File[] postFiles = stickerFiles[j].listFiles();
                                for (int k = 0; k < postFiles.length; k++) {
                                    String path = postFiles[k].getAbsolutePath();
                                    // Example: folder "food" matches both .../stickers/food/x.png
                                    // and a file such as .../stickers/seafood.png, because only a
                                    // substring is checked.
                                    if (path.contains(folder)) {
                                        list.add(postFiles[k].getAbsolutePath());
                                    }
                                }
                            } else {
                                String path = stickerFiles[j].getAbsolutePath();
                                if (path.contains(folder))
                                    list.add(stickerFiles[j].getAbsolutePath());
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns the names, not paths, of the entries in asset folder folder, logging each one. If
     * list() itself fails, the result is empty.
     */
    public static ArrayList<String> getAssetList(Context context, String folder) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] files = context.getResources().getAssets().list(folder);
            for (int i = 0; i < files.length; i++) {
                list.add(files[i]);
                Log.d("gradientimageList", files[i]);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 51 themes in five groups of 17, 8, 13, 8 and 5. The first value runs from 1 to 51 without
     * gaps, the second restarts at 1 in each group, and the third is the group number. Each name
     * is theme_<third>_<second>, the same form whose numbers copyThemeAssets parses from asset
     * names. Both string slots after the name are null here.
     */
    public static ArrayList<Theme> getThemes() {
        ArrayList<Theme> themes = new ArrayList<>();
        // Only this first theme is built with true; the other 50 pass false.
        themes.add(new Theme(1, 1, 1, 1, "theme_1_1", null, null, true));
        themes.add(new Theme(2, 2, 1, 1, "theme_1_2", null, null, false));
        themes.add(new Theme(3, 3, 1, 1, "theme_1_3", null, null, false));
        themes.add(new Theme(4, 4, 1, 1, "theme_1_4", null, null, false));
        themes.add(new Theme(5, 5, 1, 1, "theme_1_5", null, null, false));
        themes.add(new Theme(6, 6, 1, 1, "theme_1_6", null, null, false));
        themes.add(new Theme(7, 7, 1, 1, "theme_1_7", null, null, false));
        themes.add(new Theme(8, 8, 1, 1, "theme_1_8", null, null, false));
        themes.add(new Theme(9, 9, 1, 1, "theme_1_9", null, null, false));
        themes.add(new Theme(10, 10, 1, 1, "theme_1_10", null, null, false));
        themes.add(new Theme(11, 11, 1, 1, "theme_1_11", null, null, false));
        themes.add(new Theme(12, 12, 1, 1, "theme_1_12", null, null, false));
        themes.add(new Theme(13, 13, 1, 1, "theme_1_13", null, null, false));
        themes.add(new Theme(14, 14, 1, 1, "theme_1_14", null, null, false));
        themes.add(new Theme(15, 15, 1, 1, "theme_1_15", null, null, false));
        themes.add(new Theme(16, 16, 1, 1, "theme_1_16", null, null, false));
        // The fourth value is 2 for six themes: this one, the last two of groups 2 and 3, and
        // theme_5_4.
        themes.add(new Theme(17, 17, 1, 2, "theme_1_17", null, null, false));

        themes.add(new Theme(18, 1, 2, 1, "theme_2_1", null, null, false));
        themes.add(new Theme(19, 2, 2, 1, "theme_2_2", null, null, false));
        themes.add(new Theme(20, 3, 2, 1, "theme_2_3", null, null, false));
        themes.add(new Theme(21, 4, 2, 1, "theme_2_4", null, null, false));
        themes.add(new Theme(22, 5, 2, 1, "theme_2_5", null, null, false));
        themes.add(new Theme(23, 6, 2, 1, "theme_2_6", null, null, false));
        themes.add(new Theme(24, 7, 2, 2, "theme_2_7", null, null, false));
        themes.add(new Theme(25, 8, 2, 2, "theme_2_8", null, null, false));

        themes.add(new Theme(26, 1, 3, 1, "theme_3_1", null, null, false));
        themes.add(new Theme(27, 2, 3, 1, "theme_3_2", null, null, false));
        themes.add(new Theme(28, 3, 3, 1, "theme_3_3", null, null, false));
        themes.add(new Theme(29, 4, 3, 1, "theme_3_4", null, null, false));
        themes.add(new Theme(30, 5, 3, 1, "theme_3_5", null, null, false));
        themes.add(new Theme(31, 6, 3, 1, "theme_3_6", null, null, false));
        themes.add(new Theme(32, 7, 3, 1, "theme_3_7", null, null, false));
        themes.add(new Theme(33, 8, 3, 1, "theme_3_8", null, null, false));
        themes.add(new Theme(34, 9, 3, 1, "theme_3_9", null, null, false));
        themes.add(new Theme(35, 10, 3, 1, "theme_3_10", null, null, false));
        themes.add(new Theme(36, 11, 3, 1, "theme_3_11", null, null, false));
        themes.add(new Theme(37, 12, 3, 2, "theme_3_12", null, null, false));
        themes.add(new Theme(38, 13, 3, 2, "theme_3_13", null, null, false));

        themes.add(new Theme(39, 1, 4, 1, "theme_4_1", null, null, false));
        themes.add(new Theme(40, 2, 4, 1, "theme_4_2", null, null, false));
        themes.add(new Theme(41, 3, 4, 1, "theme_4_3", null, null, false));
        themes.add(new Theme(42, 4, 4, 1, "theme_4_4", null, null, false));
        themes.add(new Theme(43, 5, 4, 1, "theme_4_5", null, null, false));
        themes.add(new Theme(44, 6, 4, 1, "theme_4_6", null, null, false));
        themes.add(new Theme(45, 7, 4, 1, "theme_4_7", null, null, false));
        themes.add(new Theme(46, 8, 4, 1, "theme_4_8", null, null, false));

        themes.add(new Theme(47, 1, 5, 1, "theme_5_1", null, null, false));
        themes.add(new Theme(48, 2, 5, 1, "theme_5_2", null, null, false));
        themes.add(new Theme(49, 3, 5, 1, "theme_5_3", null, null, false));
        themes.add(new Theme(50, 4, 5, 2, "theme_5_4", null, null, false));
        themes.add(new Theme(51, 5, 5, 1, "theme_5_5", null, null, false));
        return themes;
    }

    /**
     * Resets AppUtils.stickers by replacing each element with a new StickerData that has the same
     * name and the flag false. set() keeps the size and order. Because new objects are created,
     * references to the old elements held elsewhere still see their former state.
     */
    public static void refreshStickerData() {
        for (int i = 0; i < AppUtils.stickers.size(); i++) {
            AppUtils.stickers.set(i, new StickerData(AppUtils.stickers.get(i).getName(), false));
        }
    }

    /**
     * The 14 pack names, in the same order as getStickerFilters and getStickerNameIds, with "wow"
     * first, where getStickerOrder also puts it.
     */
    public static ArrayList<String> getStickerNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add("wow");
        list.add("animalface");
        list.add("animals");
        list.add("christmas");
        list.add("coolabs");
        list.add("emoji");
        list.add("food");
        list.add("handsome");
        list.add("headband");
        list.add("lensflare");
        list.add("mask");
        list.add("nature");
        list.add("sunglasses");
        list.add("tattoos");
        return list;
    }

    /**
     * 14 packs, each with an icon drawable, a banner drawable, a name and a description. Eight
     * descriptions are empty strings, and animalface and animals share the same text.
     */
    public static ArrayList<NameID> getStickerNameIds() {
        ArrayList<NameID> list = new ArrayList<>();
        list.add(new NameID(R.drawable.ic_s_wow, R.drawable.banner_wow, "wow", ""));
        list.add(new NameID(R.drawable.ic_s_animal_face, R.drawable.banner_animal_faces, "animalface", "With animal stickers children can use the stickers to complete the colorful scenes, or to add to their own creations. Scenes include different categories of animals."));
        list.add(new NameID(R.drawable.ic_s_animals, R.drawable.banner_animals, "animals", "With animal stickers children can use the stickers to complete the colorful scenes, or to add to their own creations. Scenes include different categories of animals."));
        list.add(new NameID(R.drawable.ic_s_christmas, R.drawable.banner_christmas, "christmas", "Check out the download diverse range of Christmas Stickers & Emoji to make your image party friendly. Rank History shows how popular Christmas Stickers & Emoji."));
        list.add(new NameID(R.drawable.ic_s_cool_abs, R.drawable.banner_cool_abs, "coolabs", ""));
        list.add(new NameID(R.drawable.ic_s_emoji, R.drawable.banner_emoji, "emoji", "Show your emotions with new looks of emoji with different face. This is the newly added stickers so don't forgot to download."));
        list.add(new NameID(R.drawable.ic_s_food, R.drawable.banner_food, "food", "Are you feel hungry OR want some delicious food ? This category contain so many stickers related to food and different dishes."));
        list.add(new NameID(R.drawable.ic_s_handsome, R.drawable.banner_handsome, "handsome", ""));
        list.add(new NameID(R.drawable.ic_s_headband, R.drawable.banner_headband, "headband", ""));
        list.add(new NameID(R.drawable.ic_s_lensflare, R.drawable.banner_lensflare, "lensflare", ""));
        list.add(new NameID(R.drawable.ic_s_mask, R.drawable.banner_mask, "mask", ""));
        list.add(new NameID(R.drawable.ic_s_nature, R.drawable.banner_nature, "nature", ""));
        list.add(new NameID(R.drawable.ic_s_sunglasses, R.drawable.banner_sunglasses, "sunglasses", "Download new goggles and add different styles of goggles on your face to make your picture more stylish."));
        list.add(new NameID(R.drawable.ic_s_tattoos, R.drawable.banner_tattoo, "tattoos", ""));
        return list;
    }
}
