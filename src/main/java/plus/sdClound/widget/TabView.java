/*
 * A strip of four tabs (indices 0 to 3) that shows which tab is selected and reports changes. Taps
 * on the four containers and setCurrentTab both go through selectTab, which records the old and
 * new index and clears every label's selected state. It then lets refreshUnselectedIcons put the
 * static icon back on the tab being left, marks the new label and plays that tab's asset GIF once
 * into its icon. Last, the listener receives the new index as a string. ButterKnife.bind fills the
 * view fields in the constructor, so it must run before any listener or Glide call touches them.
 */
package plus.sdClound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import plus.sdClound.R;

public class TabView extends LinearLayout implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in the constructor; they are null before then and after the
     * binding's unbind.
     */
    @BindView(R.id.rl_bottom_home)
    RelativeLayout rlHome;
    @BindView(R.id.rl_bottom_file)
    RelativeLayout rlFile;
    @BindView(R.id.rl_bottom_safe)
    RelativeLayout rlSafe;
    @BindView(R.id.rl_bottom_pic)
    RelativeLayout rlPic;

    @BindView(R.id.tv_bottom_home)
    TextView tvHome;
    @BindView(R.id.iv_bottom_home)
    ImageView ivHome;

    @BindView(R.id.tv_bottom_file)
    TextView tvFile;
    @BindView(R.id.iv_bottom_file)
    ImageView ivFile;

    @BindView(R.id.tv_bottom_safe)
    TextView tvSafe;
    @BindView(R.id.iv_bottom_safe)
    ImageView ivSafe;

    @BindView(R.id.tv_bottom_pic)
    TextView tvPic;
    @BindView(R.id.iv_bottom_pic)
    ImageView ivPic;


    /**
     * Current tab index; -1 means none yet, so a first selectTab of any index 0 to 3 runs in full,
     * while selectTab(-1) at that point returns at once.
     */
    private int mState = -1;
    /**
     * The index that was current before the last change; refreshUnselectedIcons uses it to restore
     * that tab's static icon.
     */
    private int previousTab = -1;

    private OnTabChangeListener tabChangeListener;
    /**
     * Shared by every load here: no crossfade, the memory cache skipped, and only the original
     * source data kept in the disk cache.
     */
    RequestOptions requestOptions;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches view_tab's children directly to this layout, so
        // ButterKnife can find them from this view.
        inflate(context, R.layout.view_tab, this);

        ButterKnife.bind(this);

        rlHome.setOnClickListener(this);
        rlSafe.setOnClickListener(this);
        rlFile.setOnClickListener(this);
        rlPic.setOnClickListener(this);

        requestOptions = new RequestOptions()
                .dontAnimate().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

    }

    /**
     * Receives the new index as "0" to "3", or null when selectTab was given an index outside that
     * range.
     */
    public interface OnTabChangeListener {
        void onTabChanged(String type);
    }

    private void selectTab(int state) {
        // Reselecting the current tab does nothing: no icon reload and no listener call.
        if (mState == state) return;
        previousTab = mState;
        mState = state;
        tvHome.setSelected(false);
        tvFile.setSelected(false);
        tvSafe.setSelected(false);
        tvPic.setSelected(false);
        // This must come after previousTab is set, because it reads previousTab to choose which
        // icon to reset; with previousTab -1 nothing is reloaded.
        refreshUnselectedIcons();
        String type = null;
        // An index outside 0 to 3 matches no case, yet it is still stored in mState: all labels
        // stay deselected, the old tab's icon is reset, and the listener gets null. E.g.
        // setCurrentTab(5) then setCurrentTab(0): the second call finds previousTab 5, so no icon
        // is reset.
        switch (mState) {
            case 0:
                type = "0";
                tvHome.setSelected(true);
                // Glide.with(this) ties the request to the lifecycle of the host that contains
                // this view.
                Glide.with(this).asGif()
                        .load("file:///android_asset/home.gif")
                        .apply(requestOptions)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                             Target<GifDrawable> target,
                                             boolean isFirstResource) {
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(@NonNull GifDrawable resource, Object model,
                                             Target<GifDrawable> target,
                                             DataSource dataSource,
                                             boolean isFirstResource) {
                                // setLoopCount(1) makes the animation play once and stop;
                                // returning false lets Glide go on to set the drawable into the
                                // icon view as usual.
                                resource.setLoopCount(1);
                                return false;
                            }
                        })
                        .into(ivHome);
                break;
            case 1:
                type = "1";
                tvFile.setSelected(true);
                Glide.with(this).asGif()
                        .load("file:///android_asset/file.gif")
                        .apply(requestOptions)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                             Target<GifDrawable> target,
                                             boolean isFirstResource) {
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(@NonNull GifDrawable resource, Object model,
                                             Target<GifDrawable> target,
                                             DataSource dataSource,
                                             boolean isFirstResource) {
                                resource.setLoopCount(1);
                                return false;
                            }
                        })
                        .into(ivFile);
                break;
            case 2:
                type = "2";
                tvSafe.setSelected(true);
                Glide.with(this).asGif()
                        .load("file:///android_asset/safe.gif")
                        .apply(requestOptions)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                             Target<GifDrawable> target,
                                             boolean isFirstResource) {
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(@NonNull GifDrawable resource, Object model,
                                             Target<GifDrawable> target,
                                             DataSource dataSource,
                                             boolean isFirstResource) {
                                resource.setLoopCount(1);
                                return false;
                            }
                        })
                        .into(ivSafe);
                break;
            case 3:
                type = "3";
                tvPic.setSelected(true);
                Glide.with(this).asGif()
                        .load("file:///android_asset/picture.gif")
                        .apply(requestOptions)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                             Target<GifDrawable> target,
                                             boolean isFirstResource) {
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(@NonNull GifDrawable resource, Object model,
                                             Target<GifDrawable> target,
                                             DataSource dataSource,
                                             boolean isFirstResource) {
                                resource.setLoopCount(1);
                                return false;
                            }
                        })
                        .into(ivPic);
                break;
        }
        if (tabChangeListener != null) {
            if(type != null){
                // type is already a String, so toString() returns it unchanged.
                tabChangeListener.onTabChanged(type.toString());
            }else{
                tabChangeListener.onTabChanged(null);
            }
        }
    }

    // 刷新未被选中的图标
    public void refreshUnselectedIcons() {
        // Loading into an ImageView makes Glide drop any earlier request on that view, so a GIF
        // still loading for the tab being left gives way to its static icon.
        switch (previousTab) {
            case 0:
                Glide.with(this)
                        .load(R.drawable.icon_menu_home)
                        .apply(requestOptions)
                        .into(ivHome);
                break;
            case 1:
                Glide.with(this)
                        .load(R.drawable.icon_menu_file)
                        .apply(requestOptions)
                        .into(ivFile);
                break;
            case 2:
                RequestOptions safeOptions = new RequestOptions()
                        .dontAnimate().placeholder(R.drawable.icon_menu_safe)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(this)
                        .load(R.drawable.icon_menu_safe)
                        .apply(requestOptions)
                        .into(ivSafe);
                break;
            case 3:
                Glide.with(this)
                        .load(R.drawable.icon_menu_pic)
                        .apply(requestOptions)
                        .into(ivPic);
                break;
        }
    }

    // 刷新被选中的图标
    public void refreshSelectedIcons() {
        Log.i("state",""+mState);
        // Unlike refreshUnselectedIcons, this keys on mState and loads the selected-state static
        // drawable, which replaces the GIF in the current tab's icon.
        switch (mState) {
            case 0:
                Glide.with(this)
                        .load(R.drawable.icon_menu_home_sel)
                        .apply(requestOptions)
                        .into(ivHome);
                break;
            case 1:
                Glide.with(this)
                        .load(R.drawable.icon_menu_file_sel)
                        .apply(requestOptions)
                        .into(ivFile);
                break;
            case 2:
                RequestOptions safeOptions = new RequestOptions()
                        .dontAnimate().placeholder(R.drawable.icon_menu_safe_sel)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(this)
                        .load(R.drawable.icon_menu_safe_sel)
                        .apply(requestOptions)
                        .into(ivSafe);
                break;
            case 3:
                Glide.with(this)
                        .load(R.drawable.icon_menu_pic_sel)
                        .apply(requestOptions)
                        .into(ivPic);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Each container id maps to the tab index that selectTab expects; any other id is ignored.
        switch (v.getId()) {
            case R.id.rl_bottom_home:
                selectTab(0);
                break;
            case R.id.rl_bottom_file:
                selectTab(1);
                break;
            case R.id.rl_bottom_safe:
                selectTab(2);
                break;
            case R.id.rl_bottom_pic:
                selectTab(3);
                break;
        }
    }

    /**
     * Selection from code follows the same path as a tap, so it also notifies the listener unless
     * the index is already current.
     */
    public void setCurrentTab(int index) {
        selectTab(index);
    }


    /**
     * Only one listener is kept: a new call replaces the old one, and null stops notifications.
     */
    public void setOnTabChangeListener(OnTabChangeListener l) {
        this.tabChangeListener = l;
    }

}
