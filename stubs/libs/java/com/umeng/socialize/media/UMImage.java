// Stand-in for Umeng share's com.umeng.socialize.media.UMImage (library not served by any
// registry): an image to share, from a Bitmap or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final Context context;
    private final Bitmap bitmap;
    private final int resId;

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.bitmap = null;
        this.resId = resId;
    }

    /** The image as a bitmap, or null when it cannot be decoded. */
    public Bitmap asBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        return resId != 0 ? BitmapFactory.decodeResource(context.getResources(), resId) : null;
    }
}
