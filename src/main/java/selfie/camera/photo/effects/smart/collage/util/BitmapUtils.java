/*
 * Bitmap helpers for the editor: two blurs, one with a RenderScript intrinsic and one in plain
 * Java, a centred square crop, scaling the longer side to 960, rotation, and saving as JPEG. Both
 * blurs work on a copy scaled by a factor, so their output is smaller than the source by that
 * factor. The stack blur runs a horizontal pass into per-channel arrays and then a vertical pass
 * back into packed pixels. Both passes reuse one ring buffer and one index array.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import selfie.camera.photo.effects.smart.collage.R;

public class BitmapUtils {
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurWithRenderScript(Bitmap src, Context context){
        // Halving each side quarters the pixel count: a 1000x800 source is blurred and returned as
        // 500x400.
        float scaleFactor = 0.5f;
        // ScriptIntrinsicBlur accepts radii only up to 25.
        final float blurRadius = 23.5f;

        int width = Math.round(src.getWidth() * scaleFactor);
        int height = Math.round(src.getHeight() * scaleFactor);

        Bitmap input = Bitmap.createScaledBitmap(src, width, height, false);
        // A bitmap of the same size and config that receives the blurred pixels.
        Bitmap output = Bitmap.createBitmap(input);

        RenderScript rs = RenderScript.create(context);
        // U8_4 describes four 8-bit channels per pixel, matching an ARGB_8888 bitmap.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation allocIn = Allocation.createFromBitmap(rs, input);
        Allocation allocOut = Allocation.createFromBitmap(rs, output);

        script.setRadius(blurRadius);
        script.setInput(allocIn);
        script.forEach(allocOut);

        // The result is copied back into output, then every RenderScript object is destroyed; each
        // call creates and frees its own context.
        allocOut.copyTo(output);
        allocIn.destroy();
        allocOut.destroy();
        script.destroy();
        rs.destroy();

        return output;
    }

    public static Bitmap cropToSquare(Bitmap src){
        int w = src.getWidth();
        int h = src.getHeight();
        int newSize = Math.min(w, h);
        // Crops a centred square with the shorter side: 1200x800 gives the middle 800x800.
        return ThumbnailUtils.extractThumbnail(src, newSize, newSize);
    }

    // Stack blur with radius 6 on a half-size copy of the bitmap
    public static Bitmap stackBlur(Bitmap src){
        return stackBlur(src, 0.5f, 6);
    }

    // Stack blur with the given radius on a copy of the bitmap scaled by scaleFactor
    public static Bitmap stackBlur(Bitmap src, float scaleFactor, int radius){

        int width = Math.round(src.getWidth() * scaleFactor);
        int height = Math.round(src.getHeight() * scaleFactor);

        Bitmap input = Bitmap.createScaledBitmap(src, width, height, false);

        // setPixels at the end needs a mutable bitmap, so the pixels are written into a mutable
        // copy.
        Bitmap output = input.copy(input.getConfig(), true);

        int w = output.getWidth();
        int h = output.getHeight();

        // Last valid column and row index
        int wMax = w - 1;
        int hMax = h - 1;

        int area = w * h;
        // The window spans 2*radius+1 pixels: 13 for radius 6.
        int div = radius + radius + 1;
        // This is the sum of the triangular weights 1..pivot..1. For radius 6 the weights are
        // 1..7..1 and sum to 7*7 = 49.
        int divSum = ((div + 1) >> 1) * ((div + 1) >> 1);

        int[] pix = new int[area];
        output.getPixels(pix, 0, w, 0, 0, w, h);

        int[] r = new int[area];
        int[] g = new int[area];
        int[] b = new int[area];
        int[] a = new int[area];

        int[] vMin = new int[Math.max(w, h)];

        int aCol;
        int rCol;
        int gCol;
        int bCol;
        int aInSum;
        int rInSum;
        int gInSum;
        int bInSum;
        int aPlusSum;
        int rPlusSum;
        int gPlusSum;
        int bPlusSum;

        int p;
        int pivot;

        int tempMax;

        int stackPointer;

        int yi;
        int yw;

        // Lookup table from a weighted channel sum to its average. The largest sum is 255*divSum,
        // so 256*divSum entries cover every case; with divSum 49, a sum of 4900 maps to 100.
        final int[] dv = new int[256 * divSum];
        for (p = 0; p < dv.length; p++){
            dv[p] = p / (divSum);
        }

        // Ring buffer holding the window's pixels, with slots 0..3 for red, green, blue and alpha.
        final int[][] stack = new int[div][4];

        pivot = radius + 1;

        yw = yi = 0;

        for(int y = 0; y < h; y++){
            aCol = rCol = gCol = bCol = 0;
            aInSum = rInSum = gInSum = bInSum = 0;
            aPlusSum = rPlusSum = gPlusSum = bPlusSum = 0;

            // Builds the first window of each row. Positions left of column 0 repeat column 0, and
            // positions past the right edge repeat column wMax.
            for (int i = -radius; i <= radius; i++){
                p = pix[yi + Math.min(wMax, Math.max(i, 0))];

                int[] sir = stack[i + radius];

                sir[0] = (p & 0x00ff0000) >> 16;
                sir[1] = (p & 0x0000ff00) >> 8;
                sir[2] = (p & 0x000000ff);
                sir[3] = (p >> 24 & 0xff);

                // The centre pixel gets weight pivot, falling by one per step outward.
                tempMax = pivot - Math.abs(i);

                aCol += sir[3] * tempMax;
                rCol += sir[0] * tempMax;
                gCol += sir[1] * tempMax;
                bCol += sir[2] * tempMax;

                // inSum holds the left half and the centre, whose weights drop as the window
                // slides right. plusSum holds the right half, whose weights rise.
                if (i > 0){
                    aPlusSum += sir[3];
                    rPlusSum += sir[0];
                    gPlusSum += sir[1];
                    bPlusSum += sir[2];
                } else {
                    aInSum += sir[3];
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                }
            }

            stackPointer = radius;

            // After writing each average, the window slides by one. It subtracts inSum, drops the
            // leftmost pixel, adds the pixel entering on the right, adds plusSum, and moves the
            // new centre from the plus half to the in half.
            for (int x = 0; x < w; x++){
                a[yi] = dv[aCol];
                r[yi] = dv[rCol];
                g[yi] = dv[gCol];
                b[yi] = dv[bCol];

                aCol -= aInSum;
                rCol -= rInSum;
                gCol -= gInSum;
                bCol -= bInSum;

                // The slot radius behind the pointer holds the leftmost pixel; its slot is reused
                // for the entering pixel.
                int[] sir = stack[(stackPointer - radius + div) % div];

                aInSum -= sir[3];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                // The entering column depends only on x, so it is computed during row 0 and reused
                // for every later row; it is clamped to wMax at the right edge.
                if( y == 0){
                    vMin[x] = Math.min(x + radius + 1, wMax);
                }

                p = pix[yw + vMin[x]];

                sir[3] = (p >> 24 & 0xff);
                sir[0] = ((p & 0x00ff0000) >> 16);
                sir[1] = ((p & 0x0000ff00) >> 8);
                sir[2] = (p & 0x000000ff);

                aPlusSum += sir[3];
                rPlusSum += sir[0];
                gPlusSum += sir[1];
                bPlusSum += sir[2];

                aCol += aPlusSum;
                rCol += rPlusSum;
                gCol += gPlusSum;
                bCol += bPlusSum;

                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];

                aInSum += sir[3];
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                aPlusSum -= sir[3];
                rPlusSum -= sir[0];
                gPlusSum -= sir[1];
                bPlusSum -= sir[2];

                yi++;
            }

            yw += w;
        }

        // Vertical pass: blurs each column of the horizontal result and writes packed pixels back
        // into pix.
        for (int x = 0; x < w; x++){
            aCol = rCol = gCol = bCol = 0;
            aInSum = rInSum = gInSum = bInSum = 0;
            aPlusSum = rPlusSum = gPlusSum = bPlusSum = 0;
            int yp;
            // yp starts radius rows above the top; max(0, yp) makes those rows repeat row 0.
            yp = -radius * w;
            for (int i = -radius; i <= radius; i++){
                yi = Math.max(0, yp) + x;

                int[] sir = stack[i + radius];

                sir[3] = a[yi];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                tempMax = pivot - Math.abs(i);

                aCol += a[yi] * tempMax;
                rCol += r[yi] * tempMax;
                gCol += g[yi] * tempMax;
                bCol += b[yi] * tempMax;

                if (i > 0){
                    aPlusSum += sir[3];
                    rPlusSum += sir[0];
                    gPlusSum += sir[1];
                    bPlusSum += sir[2];
                } else {
                    aInSum += sir[3];
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                }

                // Once i reaches hMax, yp stops advancing, so window rows below the bottom repeat
                // the last row.
                if( i < hMax){
                    yp += w;
                }
            }

            yi = x;
            stackPointer = radius;

            for (int y = 0; y < h; y++){
                // Shift binds tighter than &, so alpha is dv[aCol] << 24 masked to the top byte.
                pix[yi] = ((0xff000000 & (dv[aCol]) << 24) |
                        (dv[rCol] << 16) |
                        (dv[gCol] << 8) |
                        (dv[bCol]));

                aCol -= aInSum;
                rCol -= rInSum;
                gCol -= gInSum;
                bCol -= bInSum;

                int[] sir = stack[((stackPointer - radius + div) % div)];

                aInSum -= sir[3];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                if (x == 0){
                    // vMin is reused here for row offsets, the entering row y+pivot clamped to
                    // hMax and times w; x == 0 overwrites the horizontal pass's values before any
                    // are read.
                    vMin[y] = Math.min(y + pivot, hMax) * w;
                }

                p = x + vMin[y];

                sir[3] = a[p];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                aPlusSum += sir[3];
                rPlusSum += sir[0];
                gPlusSum += sir[1];
                bPlusSum += sir[2];

                aCol += aPlusSum;
                rCol += rPlusSum;
                gCol += gPlusSum;
                bCol += bPlusSum;

                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];

                aInSum += sir[3];
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                aPlusSum -= sir[3];
                rPlusSum -= sir[0];
                gPlusSum -= sir[1];
                bPlusSum -= sir[2];

                yi += w;
            }
        }

        output.setPixels(pix, 0, w, 0, 0, w, h);
        return output;
    }

    public static Bitmap scaleToMaxSide(Bitmap bmp){
        int bmpW = bmp.getWidth();
        int bmpH = bmp.getHeight();

        int newW;
        int newH;
        int size = 960;

        if(bmpW > bmpH){
            newW = size;
            // The longer side becomes 960 and the other is scaled with integer division: 4000x3000
            // gives 960x720. Square images take the else branch. Smaller images are scaled up.
            newH = bmpH * size / bmpW;
        } else {
            newH = size;
            newW = bmpW * size / bmpH;
        }

        return Bitmap.createScaledBitmap(bmp, newW, newH, false);
    }

    public static Bitmap rotate(Bitmap src, float degree){
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The result takes the rotated bounds, so 90 degrees swaps width and height; filtering is
        // on.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG into the external-storage folder named by R.string.folder_name,
     * where the camera saves too, tells the media scanner and returns the file's path.
     */
    public static String saveBitmap(Activity activity, Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.folder_name));
        if (!dir.exists())
            dir.mkdirs();
        // The name is the given prefix, an underscore, a timestamp to the second and .jpg. A
        // second save with the same prefix in the same second reuses the file name.
        File file = new File(dir, name + "_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file so gallery apps list it.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
