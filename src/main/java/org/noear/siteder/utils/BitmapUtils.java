/*
 * Saves a bitmap into the device's picture gallery through MediaStore, and builds a blurred,
 * shaded background bitmap from a cover. saveToGallery inserts a gallery row and streams JPEG data
 * into it. On Android 10 and later it keeps the row pending until the data is written. saveImage
 * is the same call.
 */
package org.noear.siteder.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Bitmap helpers: save to the gallery, make the cover background.
 */
public class BitmapUtils {

    public static void saveToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // The file name comes from the current time in milliseconds.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is counted in seconds, hence the division by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        // RELATIVE_PATH and IS_PENDING exist from API 29. A pending row stays hidden from other
        // apps until the flag is cleared below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        }

        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null uri means no row was created, so there is nothing to clean up.
            if (uri == null) {
                return;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out != null) {
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } finally {
                    out.close();
                }
            }
            // Clearing IS_PENDING makes the finished image visible in the gallery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, done, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure after the insert deletes the half-written row so that no empty entry stays
            // in the gallery; errors from the delete are ignored.
            if (uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void saveImage(Context context, Bitmap bitmap) {
        saveToGallery(context, bitmap);
    }

    /**
     * A blurred, darkened copy for the cover background: scaled down and back up, then shaded.
     */
    public static Bitmap toBackground(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        // A bitmap with no size is returned as it is, not copied.
        if (w <= 0 || h <= 0) {
            return src;
        }
        // A 1080x1920 image shrinks to 67x120 and is then stretched back with filtering, which
        // blurs it. The minimum of 1 keeps tiny images valid, so 10 px becomes 1.
        int sw = Math.max(1, w / 16);
        int sh = Math.max(1, h / 16);
        Bitmap small = Bitmap.createScaledBitmap(src, sw, sh, true);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(small, null, new Rect(0, 0, w, h), paint);
        // Black at alpha 96 out of 255 is painted over the image to darken it.
        canvas.drawColor(Color.argb(96, 0, 0, 0));
        // createScaledBitmap can return the source itself when the size is unchanged, as with a
        // 1x1 image. Recycling it in that case would destroy the caller's bitmap.
        if (small != src) {
            small.recycle();
        }
        return out;
    }
}
