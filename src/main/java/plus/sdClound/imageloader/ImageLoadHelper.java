/*
 * Static helpers that put remote, encrypted or local images and video frames into ImageViews. Most
 * of them build one Glide request with a grey placeholder or error drawable. The rounded variants
 * add a CenterCrop followed by one CornerTransform per corner. The encrypted variants first turn a
 * sid into a GlideUrl through buildSecureGlideUrl, which decrypts it with the signed-in user's key
 * and adds a fixed referer header. Video covers bypass Glide's decoding: a MediaMetadataRetriever
 * reads the first sync frame on the shared two-thread COVER_EXECUTOR, and the result is posted to
 * the view only while the view's cover tag still names the same source.
 */
package plus.sdClound.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.Hashtable;
import java.util.Map;

import plus.sdClound.R;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.utils.CornerTransform;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.DesEncryptor;

public class ImageLoadHelper {


    /**
     * Reads the sync frame closest to time zero from a local path or an http, https or widevine
     * URL, then scales it by kind. It returns null when the source can't be opened or yields no
     * frame. It blocks on I/O and decoding, so the callers here run it on COVER_EXECUTOR.
     */
    public static Bitmap createVideoThumbnail(final String filePath, final int kind) {
        Bitmap bitmap = null;

        Logger.error("createVideoThumbnail 开始");

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network schemes go through the overload that takes a header map. The map is empty,
            // so no extra request headers are sent.
            if (filePath.startsWith("http://") || filePath.startsWith("https://") || filePath.startsWith("widevine://")) {
                Map<String, String> headers = new Hashtable<>();
                retriever.setDataSource(filePath, headers);
            } else {
                retriever.setDataSource(filePath);
            }
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // The retriever is released on every path. A failure while releasing is only printed,
            // so it can't hide a frame that was already read.
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (bitmap == null)
            return null;
        // MINI_KIND caps the longer side at 512 pixels and keeps the aspect ratio. For example, a
        // 1920x1080 frame gives scale 512/1920 ≈ 0.267, so 512x288. A frame that is already at
        // most 512 on both sides is kept as it is.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // MICRO_KIND center-crops to a 96x96 square and recycles the intermediate frame. Any
            // other kind returns the frame at its decoded size.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        Logger.error("createVideoThumbnail 结束");
        return bitmap;
    }

    /**
     * Decrypts sid using the first 24 characters of the user key as the key and the first 8 as the
     * second argument. It then appends the result to AppConstants.baseUrlIpfs and attaches the
     * fixed referer header. Any exception, including a missing user key or one shorter than 24
     * characters, is printed and yields null, so callers get a null GlideUrl.
     */
    public static GlideUrl buildSecureGlideUrl(String sid) {
        try {
            String path = DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24), UserDataInfo.getInstance().getUserKey().substring(0, 8), sid);
            String userToken = AppConstants.baseUrlIpfs + path;
            return new GlideUrl(userToken, new LazyHeaders.Builder().addHeader("referer", "http://172.18.3.2:8186/").build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps a plain url with the same referer header. A failure while building is printed and
     * gives null.
     */
    public static GlideUrl buildGlideUrl(String url) {
        try {
            return new GlideUrl(url, new LazyHeaders.Builder().addHeader("referer", "http://172.18.3.2:8186/").build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes as a bitmap with frame(0L), so a video url shows its frame at time zero and an image
     * url shows the image itself. The grey shape covers both loading and failure, and disk caching
     * is left to Glide's AUTOMATIC strategy.
     */
    public static void loadImage( ImageView imageView,String url,Context context){
        RequestOptions options = new RequestOptions()
                .frame(0L)
                .error(R.drawable.shape_eeeeee_bg)
                .placeholder(R.drawable.shape_eeeeee_bg);
        Glide.with(context)
                .applyDefaultRequestOptions(options).asBitmap()
                .load(url)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
    }

    /**
     * The only instance method here. It shows the grey placeholder while loading, turns off
     * Glide's transition animation and sets no error drawable.
     */
    public void loadFadeImage(Context context,ImageView imageView,String uri){
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_eeeeee_bg);
        Glide.with(context)
                .load(uri)
                .apply(options.dontAnimate())
                .into(imageView);
    }

    /**
     * Center-crops into the view with the caller's placeholder and no transition animation. The
     * Glide request is tied to the view's own context.
     */
    public static void loadCrossFadeImage( ImageView imageView,@DrawableRes int placeHolder,String uri){
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolder)
                .centerCrop();
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options.dontAnimate())
                .into(imageView);
    }

    /**加载网络图片，设置占位图*/
    public static void loadPlaceholderImage( ImageView imageView,@DrawableRes int placeHolder,String uri){
        // Same request as loadCrossFadeImage, without the dontAnimate call.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolder)
                .centerCrop();
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options)
                .into(imageView);
    }


    /**加载网络图片*/
    public static void loadSourceImage( ImageView imageView,String url){
        // Skips the disk cache, so each load that misses the memory cache fetches the url again.
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .error(R.drawable.shape_eeeeee_bg)
                .placeholder(R.drawable.shape_eeeeee_bg)
                .into(imageView);
    }


    /**加载视频首帧缩略图*/
    public static void loadVideoThumbnail( ImageView imageView,String url){
        // Cancels any Glide request on this view first, so a late Glide result can't replace the
        // thumbnail set below.
        Glide.with(imageView.getContext()).clear(imageView);
        imageView.setImageResource(R.drawable.shape_eeeeee_bg);
        // The tag records which source this view now expects. A view reused for another item
        // overwrites it, and the posted result below is then dropped.
        imageView.setTag(R.id.image_load_helper_cover, url);
        COVER_EXECUTOR.execute(() -> {
            // Kind 1 is MediaStore.Images.Thumbnails.MINI_KIND, so the frame is capped at 512
            // pixels on its longer side. On failure the grey shape stays.
            Bitmap thumbnail = createVideoThumbnail(url, 1);
            if (thumbnail == null) {
                return;
            }
            // Views must be touched on the main thread, so the bitmap is posted through the view.
            imageView.post(() -> {
                if (!url.equals(imageView.getTag(R.id.image_load_helper_cover))) {
                    return;
                }
                imageView.setImageBitmap(thumbnail);
            });
        });
    }

    /**
     * Crops the image to a circle. Nothing is shown while loading, and the grey shape appears on
     * failure.
     */
    public  static   void loadCircleImage(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .error(R.drawable.shape_eeeeee_bg)
                .transform(new CircleCrop())
                .into(imageView);
    }

    /**
     * Loads the GlideUrl from buildSecureGlideUrl, which is null when sid can't be decrypted. The
     * grey shape serves as both placeholder and error drawable.
     */
    public static void loadEncryptedImage(Context context, String sid, ImageView imageView, int radius) {
        GlideUrl glideUrl = buildSecureGlideUrl(sid);
        Glide.with(context)
                .load(glideUrl)
                .error(R.drawable.shape_eeeeee_bg)
                .placeholder(R.drawable.shape_eeeeee_bg)
                .into(imageView);

    }
    public static void loadPlainImage(Context context, String path, ImageView imageView, int radius) {
        Glide.with(context)
                .load(path)
                .error(R.drawable.shape_eeeeee_bg)
                .placeholder(R.drawable.shape_eeeeee_bg)
                .into(imageView);
    }


    /**
     * CenterCrop runs before the corner transforms, so the corners are cut on the bitmap already
     * cropped to the target size. All four corners share one radius.
     */
    public static void loadEncryptedRoundedImage(Context context, String sid, ImageView imageView, int radius) {
        GlideUrl glideUrl = buildSecureGlideUrl(sid);

        // 创建各个位置的圆角转换器
        CornerTransform topLeftTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.TOP_LEFT);
        CornerTransform topRightTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.TOP_RIGHT);
        CornerTransform bottomLeftTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.BOTTOM_LEFT);
        CornerTransform bottomRightTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.BOTTOM_RIGHT);

        // 组合这些转换
        MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new CenterCrop(), topLeftTransform, topRightTransform, bottomLeftTransform, bottomRightTransform);

        Glide.with(context)
                .load(glideUrl)
                .error(R.drawable.shape_eeeeee_bg)
                .placeholder(R.drawable.shape_eeeeee_bg)
                .apply(RequestOptions.bitmapTransform(transformation))
                .into(imageView);
    }

    /**
     * Same pipeline as loadEncryptedRoundedImage, but placeHolder is set only as the error
     * drawable, so nothing is set to show while loading.
     */
    public static void loadEncryptedRoundedPlaceholderImage(Context context, String sid, ImageView imageView, int radius,@DrawableRes int placeHolder) {
        GlideUrl glideUrl = buildSecureGlideUrl(sid);

        // 创建各个位置的圆角转换器
        CornerTransform topLeftTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.TOP_LEFT);
        CornerTransform topRightTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.TOP_RIGHT);
        CornerTransform bottomLeftTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.BOTTOM_LEFT);
        CornerTransform bottomRightTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.BOTTOM_RIGHT);

        // 组合这些转换
        MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new CenterCrop(), topLeftTransform, topRightTransform, bottomLeftTransform, bottomRightTransform);

        Glide.with(context)
                .load(glideUrl)
                .error(placeHolder)
                .apply(RequestOptions.bitmapTransform(transformation))
                .into(imageView);
    }

    /**
     * Each corner's CornerTransform takes the radius from its matching argument and is applied
     * after CenterCrop.
     */
    public static void loadCornerRadiusImage(Context context,String imageUrl,ImageView imageView,int topLeft,int topRight,int bottomLeft,int bottomRight){
        // 创建各个位置的圆角转换器
        CornerTransform topLeftTransform = new CornerTransform(topLeft, 0, CornerTransform.CornerPosition.TOP_LEFT);
        CornerTransform topRightTransform = new CornerTransform(topRight, 0, CornerTransform.CornerPosition.TOP_RIGHT);
        CornerTransform bottomLeftTransform = new CornerTransform(bottomLeft, 0, CornerTransform.CornerPosition.BOTTOM_LEFT);
        CornerTransform bottomRightTransform = new CornerTransform(bottomRight, 0, CornerTransform.CornerPosition.BOTTOM_RIGHT);

        // 组合这些转换
        MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new CenterCrop(), topLeftTransform, topRightTransform, bottomLeftTransform, bottomRightTransform);

        Glide.with(context)
                .load(imageUrl)
                .error(R.drawable.shape_eeeeee_bg)
                .apply(RequestOptions.bitmapTransform(transformation))
                .into(imageView);
    }


    /**
     * path is an Object, so any model Glide accepts can be passed. loadCidVideoCover passes a
     * decoded Bitmap here to round it.
     */
    public static void loadRoundedImage(Context context, Object path, ImageView imageView, int radius) {
        // 创建各个位置的圆角转换器
        CornerTransform topLeftTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.TOP_LEFT);
        CornerTransform topRightTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.TOP_RIGHT);
        CornerTransform bottomLeftTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.BOTTOM_LEFT);
        CornerTransform bottomRightTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.BOTTOM_RIGHT);

        // 组合这些转换
        MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new CenterCrop(), topLeftTransform, topRightTransform, bottomLeftTransform, bottomRightTransform);

        // 使用Glide加载图片
        Glide.with(context)
                .load(path)
                .error(R.drawable.shape_eeeeee_bg)
                .apply(RequestOptions.bitmapTransform(transformation))
                .into(imageView);
    }

    /**
     * Builds the referer GlideUrl inline rather than through buildGlideUrl, so an exception while
     * building it is not caught here. placeHolder is set only as the error drawable.
     */
    public static void loadRefererRoundedImage(Context context, String url, ImageView imageView, int radius,@DrawableRes int placeHolder) {
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("referer", "http://172.18.3.2:8186/").build());

        // 创建各个位置的圆角转换器
        CornerTransform topLeftTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.TOP_LEFT);
        CornerTransform topRightTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.TOP_RIGHT);
        CornerTransform bottomLeftTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.BOTTOM_LEFT);
        CornerTransform bottomRightTransform = new CornerTransform(radius, 0, CornerTransform.CornerPosition.BOTTOM_RIGHT);

        // 组合这些转换
        MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new CenterCrop(), topLeftTransform, topRightTransform, bottomLeftTransform, bottomRightTransform);

        // 使用Glide加载图片
        Glide.with(context)
                .load(glideUrl)
                .error(placeHolder)
                .apply(RequestOptions.bitmapTransform(transformation))
                .into(imageView);
    }

    /**
     * The first frame of a cloud video as its cover: the gateway address of the decrypted cid is read
     * off the main thread (with the gateway's referer), the frame is shown with rounded corners, and
     * until then, or if it can't be read, the grey placeholder. A view rebound to another cid before
     * the frame arrives keeps its new cover.
     */
    public static void loadCidVideoCover(Context context, String cid, ImageView imageView, int radius) {
        // The placeholder and tag are set before the URL is built. This way a cid that can't be
        // decrypted still replaces the view's old cover, and any pending frame for another cid is
        // dropped.
        imageView.setImageResource(R.drawable.shape_eeeeee_bg);
        imageView.setTag(R.id.image_load_helper_cover, cid);
        GlideUrl glideUrl = buildSecureGlideUrl(cid);
        if (glideUrl == null) {
            return;
        }
        COVER_EXECUTOR.execute(() -> {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The decrypted address and the referer header from the GlideUrl are passed to the
                // retriever, so the frame request carries the same header as Glide's loads.
                retriever.setDataSource(glideUrl.toStringUrl(), glideUrl.getHeaders());
                frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                Logger.error("loadCidVideoCover " + e.getMessage());
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            // frame is reassigned inside try, so it isn't effectively final. This copy is what
            // lets the posted lambda capture it.
            Bitmap cover = frame;
            if (cover == null) {
                return;
            }
            imageView.post(() -> {
                if (!cid.equals(imageView.getTag(R.id.image_load_helper_cover))) {
                    return;
                }
                // With a positive radius, the bitmap goes back through Glide as the model of
                // loadRoundedImage for CenterCrop and rounded corners. Otherwise it is set on the
                // view as is.
                if (radius > 0) {
                    loadRoundedImage(context, cover, imageView, radius);
                } else {
                    imageView.setImageBitmap(cover);
                }
            });
        });
    }

    /**
     * Shared by loadVideoThumbnail and loadCidVideoCover. At most two frame reads run at once, and
     * the rest wait in its queue.
     */
    private static final java.util.concurrent.ExecutorService COVER_EXECUTOR =
            java.util.concurrent.Executors.newFixedThreadPool(2);
}
