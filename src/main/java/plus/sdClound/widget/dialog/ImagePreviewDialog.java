/*
 * Full-screen image preview dialog that loads a picture, identified by a content id, into a
 * zoomable PhotoView. A name ending in lowercase ".gif" is loaded as an animated drawable through
 * Glide, using a URL from ImageLoadHelper.buildSecureGlideUrl. Every other file goes through
 * ImageLoadHelper.loadEncryptedRoundedImage. A click on the root view or the close area dismisses
 * the dialog.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import plus.sdClound.R;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.imageloader.ImageLoadHelper;

public class ImagePreviewDialog extends Dialog implements View.OnClickListener{
    RequestOptions requestOptions = new RequestOptions()
            .skipMemoryCache(true)
            .error(R.drawable.icon_unknown);
    private RelativeLayout closeLayout;
    private CancelableCallback clickListener;

    private PhotoView photoView;

    public ImagePreviewDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_image_preview);
    }

    /**
     * Does nothing when the layout was not bound and photoView is null. name must be non-null. The
     * suffix test is case-sensitive, so "a.GIF" takes the static-image path.
     */
    public void loadImage(String cid, String name) {
        if (null != photoView) {
            GlideUrl glideUrl = ImageLoadHelper.buildSecureGlideUrl(cid);
            if(name.endsWith(".gif")){
                // Skips the memory cache and keeps only the fetched source data on disk, so the
                // GIF is decoded again from the disk copy each time it is opened rather than
                // reused from memory.
                RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(photoView).asGif().load(glideUrl).apply(options).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false from both callbacks lets Glide go on with its normal
                        // handling of the result on the target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(photoView);
            }else{
                ImageLoadHelper.loadEncryptedRoundedImage(photoView.getContext(), cid, photoView, 10);
            }
        }
    }

    public void setCallback(CancelableCallback callback) {
        clickListener = callback;
    }

    @Override
    public void onClick(View view) {
        view.getId();
        // Every registered view ends here, so any click dismisses without invoking a callback.
        dismiss();
    }


    @Override
    public void setContentView(int layoutResID) {
        if(layoutResID==0)return;
        super.setContentView(layoutResID);
        findViewById(R.id.root_view).setOnClickListener(this);
        closeLayout = findViewById(R.id.rl_close);
        photoView = findViewById(R.id.photo_view);
        closeLayout.setOnClickListener(this);
    }

}
