package selfie.camera.photo.effects.smart.collage.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import selfie.camera.photo.effects.smart.collage.R;

/**
 * The bitmap helpers the screens call; the work is done by BitmapUtils.
 */
public class BitmapUtils2 {

    public static Bitmap resizeBitmap(Bitmap bitmap) {
        return BitmapUtils.scaleToMaxSide(bitmap);
    }

    public static Bitmap blur(Bitmap bitmap, float scale, int radius) {
        return BitmapUtils.stackBlur(bitmap, scale, radius);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        return BitmapUtils.rotate(bitmap, degree);
    }

    public static Bitmap createThumbnail(Bitmap bitmap) {
        return BitmapUtils.cropToSquare(bitmap);
    }

    /**
     * Writes the bitmap as a JPEG into the external-storage folder named by R.string.folder_name,
     * where the camera saves too, tells the media scanner and returns the file's path.
     */
    public static String saveBitmap(Activity activity, Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.folder_name));
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, name + "_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
