// Stand-in for Umeng share's com.umeng.socialize.ShareAction (library not served by any registry):
// share() hands the text (and the image, stored through MediaStore) to the system share sheet
// (an Intent.ACTION_SEND chooser) instead of the platform's SDK; a web card's title goes as the subject. The listener hears onStart
// before, then onResult once the sheet is started, or onError if no app can take the share.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.OutputStream;

public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * The platform is only handed back to the listener; the user picks the app in the share sheet,
     * unlike Umeng's ShareAction, which shares to that platform.
     */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    /**
     * Only the card's title goes into the intent, as the subject; no link is sent, unlike Umeng's
     * ShareAction, which shares the web page itself.
     */
    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (web != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        }
        Uri imageUri = image == null ? null : storeImage(image.asBitmap());
        if (imageUri != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, imageUri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        Handler main = new Handler(Looper.getMainLooper());
        try {
            activity.startActivity(Intent.createChooser(send, null));
            if (listener != null) {
                UMShareListener target = listener;
                main.post(() -> target.onResult(platform));
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app to share with", e);
            if (listener != null) {
                UMShareListener target = listener;
                main.post(() -> target.onError(platform, e));
            }
        }
    }

    /** Saves bitmap as a PNG in the shared pictures and returns its content Uri, or null. */
    private Uri storeImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return null;
                }
            }
            return uri;
        } catch (Exception e) {
            Log.w(TAG, "image not stored, sharing text only", e);
            return null;
        }
    }
}
