/*
 * Explains one of two encryption modes with a title, a text resource and an animated GIF from the
 * app's assets. The constructor binds the views and starts a Lottie loading animation.
 * showEncryptionMode fills the text and calls loadGif, whose listener stops and hides that
 * animation once the GIF is ready. Only the close area dismisses the dialog.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import plus.sdClound.R;
import plus.sdClound.callback.CancelableCallback;

/**
 * <p>
 * 自定义dialog
 */
public class SymmetricDetailDialog extends Dialog implements View.OnClickListener {
    private CancelableCallback listener;
    private Context context;
    private TextView titleView;
    private RelativeLayout closeLayout;
    private TextView contentView;
    private ImageView gifView;
    private LottieAnimationView loadingView;

    public SymmetricDetailDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_symmetric_detail);
        this.context = context;
    }
    /**
     * The GIF skips the memory cache, but its source data is cached on disk. Both listener methods
     * return false, so Glide still delivers the resource or the error to gifView as usual. On
     * failure nothing hides the loading animation, so it keeps running.
     */
    private void loadGif(String url) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(context)
                .asGif()
                .load(url)
                .apply(options)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingView.pauseAnimation();
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(gifView);
    }
    /**
     * Any tag other than 1 selects the asymmetric content; a tag of 2, for example, behaves like
     * 0.
     */
    public void showEncryptionMode(int tag) {
        // 1 = 对称加密
        // 0 = 非对称加密
        if(tag == 1) {
            if (titleView != null) {
                titleView.setText("对称加密");
            }
            if (contentView != null) {
                contentView.setText(context.getString(R.string.symmetric_words));
            }
            loadGif("file:///android_asset/gif_symmetric_encryption.gif");
        } else {
            if (titleView != null) {
                titleView.setText("非对称加密");
            }
            if (contentView != null) {
                contentView.setText(context.getString(R.string.asymmetric_words));
            }
            loadGif("file:///android_asset/gif_asymmetric_encryption.gif");
        }

    }

    public void setListener(CancelableCallback clickListener) {
        listener = clickListener;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }


    /**
     * The root view is registered too, but its clicks match nothing here, so tapping it does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_close) {
            dismiss();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);

            findViewById(R.id.root_view).setOnClickListener(this);
            titleView = findViewById(R.id.tv_title);
            closeLayout = findViewById(R.id.rl_close);
            contentView = findViewById(R.id.tv_content);
            gifView = findViewById(R.id.iv_gif);
            loadingView = findViewById(R.id.loading_view);
            // The animation starts as soon as the layout is bound, before any GIF is requested,
            // and runs until onResourceReady stops it.
            loadingView.playAnimation();
            closeLayout.setOnClickListener(this);
        }
    }

}
