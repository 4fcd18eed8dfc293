package com.lanmevia.imagepicker.activity.filter.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Writes the bitmap as a JPEG to the app's cache ("thumbnails/&lt;name&gt;.jpg", the name made
     * file-safe) and returns the file's path; "" when there is no bitmap or it can't be written.
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "thumbnails");
        String safe = name == null ? "" : name.replaceAll("[/\\\\:*?\"<>|]", "_");
        File file = new File(dir, (safe.isEmpty() ? String.valueOf(System.currentTimeMillis()) : safe) + ".jpg");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getPath() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
