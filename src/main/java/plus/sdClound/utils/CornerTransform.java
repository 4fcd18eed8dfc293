/*
 * Draws the source bitmap through a shader onto a pooled bitmap of the same size, clipped to a
 * rounded-rect path. Only the chosen corner of the path has a nonzero radius, so the other three
 * stay square and everything outside the path stays transparent. equals, hashCode and the disk
 * cache key are all derived from radius, margin and position. This lets Glide tell settings apart
 * and reuse cached results for identical ones.
 */
package plus.sdClound.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A Glide transformation that rounds one corner of the image; four of them in a
 * MultiTransformation round the corners one by one.
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * transform maps corners by ordinal, so reordering these constants changes which corner gets
     * rounded.
     */
    public enum CornerPosition { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    private final int radius;
    private final int margin;
    private final CornerPosition position;

    /** radius and margin in pixels; the margin insets the drawn image on every side. */
    public CornerTransform(int radius, int margin, CornerPosition position) {
        this.radius = radius;
        this.margin = margin;
        this.position = position;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the input's size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is needed so that the cut-off corner and the margin come out transparent.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the bitmap unscaled from the origin. A margin therefore trims the edge
        // pixels rather than shrinking the picture.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        float r = radius;
        float[] radii = new float[8];
        // addRoundRect expects radii in the order top-left, top-right, bottom-right, bottom-left,
        // whereas the enum lists the bottom corners left then right. For example, BOTTOM_LEFT
        // (ordinal 2) maps to slot 3 and sets radii[6] and radii[7].
        int corner = position.ordinal() == 0 ? 0 : position.ordinal() == 1 ? 1 : position.ordinal() == 2 ? 3 : 2;
        radii[corner * 2] = r;
        radii[corner * 2 + 1] = r;
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius
                && ((CornerTransform) o).margin == margin && ((CornerTransform) o).position == position;
    }

    @Override
    public int hashCode() {
        // Uses the same string as the disk cache key, so equal objects hash alike.
        return (getClass().getName() + radius + "/" + margin + "/" + position).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name keeps these keys apart from other transformations. Any change to this
        // string makes earlier disk cache entries miss.
        messageDigest.update((getClass().getName() + radius + "/" + margin + "/" + position).getBytes(StandardCharsets.UTF_8));
    }
}
