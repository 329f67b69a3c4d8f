package com.solrinor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a video frame as a JPEG (with the logo in its lower right corner) where the album finds
 * it: named pcode_yyyyMMddHHmmss.jpg, under a folder of the user.
 */
public class ScreenShot {
    private static final String TAG = "ScreenShot";

    /** Now, as yyyy/MM/dd HH:mm:ss (the form of the play time). */
    public String getCurrentData() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Android 10 and later: a new picture in the shared Pictures/pcode/user folder via MediaStore. */
    public void saveImageToGallery2(Context context, String user, int net, Bitmap bitmap, Bitmap logo) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName(getCurrentData()));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
                new File(Environment.DIRECTORY_PICTURES, ConfigInfo.pcode + "/" + user).getPath());
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (OutputStream os = resolver.openOutputStream(uri)) {
            withLogo(bitmap, logo).compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            Log.w(TAG, "saveImageToGallery2: " + e);
        }
    }

    /** Before Android 10: the file goes to ConfigInfo.ScreenShotPath + user, then into MediaStore. */
    public void shoot(String user, Context context, Bitmap bitmap, String time, Bitmap logo,
                      ContentResolver resolver, int net) {
        File dir = new File(ConfigInfo.ScreenShotPath + user);
        dir.mkdirs();
        File file = new File(dir, fileName(time));
        try (OutputStream os = new FileOutputStream(file)) {
            withLogo(bitmap, logo).compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            Log.w(TAG, "shoot: " + e);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String fileName(String time) {
        return ConfigInfo.pcode + "_" + time.replaceAll("\\D", "") + ".jpg";
    }

    private static Bitmap withLogo(Bitmap bitmap, Bitmap logo) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (logo != null) {
            new Canvas(out).drawBitmap(logo, out.getWidth() - logo.getWidth() - 10,
                    out.getHeight() - logo.getHeight() - 10, null);
        }
        return out;
    }
}
