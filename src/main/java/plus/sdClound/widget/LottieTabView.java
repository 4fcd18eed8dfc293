/*
 * A bottom tab bar of four clickable areas, each pairing a label with a Lottie animation icon; it
 * inflates its layout, binds the child views with ButterKnife and sends both taps and
 * setCurrentTab calls into one selection routine. That routine keeps the current and previous
 * index (home 0, file 1, safe 2, pic 3) and clears every label highlight. It then puts the
 * previous tab's icon back to its resting animation, optionally vibrates, plays the new tab's
 * animation and reports the index as a string to the listener. Selecting the tab that is already
 * selected does nothing.
 */
package plus.sdClound.widget;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import plus.sdClound.R;

public class LottieTabView extends LinearLayout implements View.OnClickListener {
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
    LottieAnimationView ivHome;

    @BindView(R.id.tv_bottom_file)
    TextView tvFile;
    @BindView(R.id.iv_bottom_file)
    LottieAnimationView ivFile;

    @BindView(R.id.tv_bottom_safe)
    TextView tvSafe;
    @BindView(R.id.iv_bottom_safe)
    LottieAnimationView ivSafe;

    @BindView(R.id.tv_bottom_pic)
    TextView tvPic;
    @BindView(R.id.iv_bottom_pic)
    LottieAnimationView ivPic;


    /**
     * Starts at -1 so that the first selection of any index, including 0, passes the duplicate
     * check in selectTab and reaches the listener.
     */
    private int selectedTab = -1;

    /**
     * While this is -1, or any value outside 0..3, resetPreviousTab does nothing, so the first
     * selection resets no icon.
     */
    private int previousTab = -1;

    private OnTabChangeListener listener;

    RequestOptions requestOptions;

    public LottieTabView(Context context) {
        this(context, null);
    }

    public LottieTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Order matters: the layout must be inflated before ButterKnife.bind, and bind must run before
     * the click listeners and initAnimations use the bound fields, which would otherwise still be
     * null.
     */
    public LottieTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LottieTabView.inflate(context, R.layout.lottie_view_tab, this);
        ButterKnife.bind(this);
        rlHome.setOnClickListener(this);
        rlSafe.setOnClickListener(this);
        rlFile.setOnClickListener(this);
        rlPic.setOnClickListener(this);
        // These Glide options turn off the crossfade, skip the memory cache and keep only the
        // source data in the disk cache.
        requestOptions = new RequestOptions()
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        initAnimations();

        // The pattern plays once, because selectTab passes -1 as the repeat index.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // no delay, then a short 50 ms pulse
        vibrationPattern = new long[]{0, 50L};
    }


    /**
     * Each icon plays once at double speed and then stops on its last frame until it is reset.
     */
    private void initAnimations() {
        ivHome.loop(false);
        ivHome.setSpeed(2);
        ivFile.loop(false);
        ivFile.setSpeed(2);
        ivSafe.loop(false);
        ivSafe.setSpeed(2);
        ivPic.loop(false);
        ivPic.setSpeed(2);
    }

    Vibrator vibrator;
    long[] vibrationPattern;
    /**
     * Defaults to false, so there is no vibration until setVibrationState(true) is called.
     */
    private boolean vibrationEnabled;
    @Override
    public void onClick(View v) {
        // The safe area maps to index 2 and the file area to 1, even though they are handled in
        // the other order here.
        switch (v.getId()) {
            case R.id.rl_bottom_home:
                selectTab(0);
                break;
            case R.id.rl_bottom_safe:
                selectTab(2);
                break;
            case R.id.rl_bottom_file:
                selectTab(1);
                break;
            case R.id.rl_bottom_pic:
                selectTab(3);
                break;
            default:
                break;
        }
    }


    /**
     * Example: with home (0) selected, tapping pic sets previous to 0 and selected to 3, resets
     * the home icon, highlights the pic label, plays its animation and sends "3". For an index
     * outside 0..3 no label is highlighted, id stays null and the listener receives null.
     */
    private void selectTab(int newTab) {
        if (selectedTab == newTab) return;
        previousTab = selectedTab;
        selectedTab = newTab;

        tvHome.setSelected(false);
        tvSafe.setSelected(false);
        tvFile.setSelected(false);
        tvPic.setSelected(false);

        // Must run after previousTab is updated above, because it reads that field to pick the
        // icon to reset.
        resetPreviousTab();
        if (vibrationEnabled) vibrator.vibrate(vibrationPattern, -1);
        String id = null;
        switch (selectedTab) {
            case 0:
                tvHome.setSelected(true);
                ivHome.setAnimation(R.raw.kzt);
                ivHome.playAnimation();
                id = "0";
                break;
            case 3:
                tvPic.setSelected(true);
                ivPic.setAnimation(R.raw.xc);
                ivPic.playAnimation();
                id = "3";
                break;
            case 1:
                tvFile.setSelected(true);
                ivFile.setAnimation(R.raw.wj);
                ivFile.playAnimation();
                id = "1";
                break;
            case 2:
                tvSafe.setSelected(true);
                ivSafe.setAnimation(R.raw.aqw);
                ivSafe.playAnimation();
                id = "2";
                break;
        }
        // Without a listener the selection still updates the view, but nobody is notified.
        if (listener != null) {
            if (id != null && listener != null) {
                listener.onTabSelected(id.toString());
            } else {
                listener.onTabSelected(null);
            }
        }
    }

    /**
     * Stops the previous tab's running animation and loads its resting asset; it acts only on
     * previousTab, never on the tab that is selected now.
     */
    public void resetPreviousTab() {
        switch (previousTab) {
            case 0:
                ivHome.cancelAnimation();
                ivHome.setAnimation(R.raw.kzt_nor);
                break;
            case 1:
                ivFile.cancelAnimation();
                ivFile.setAnimation(R.raw.wj_nor);

                break;
            case 2:
                ivSafe.cancelAnimation();
                ivSafe.setAnimation(R.raw.aqw_nor);

                break;
            case 3:
                ivPic.cancelAnimation();
                ivPic.setAnimation(R.raw.xc_nor);

                break;
        }
    }


    /**
     * Takes the same path as a tap, so it also vibrates and notifies the listener; passing the
     * index that is already selected is ignored.
     */
    public void setCurrentTab(int ID) {
        selectTab(ID);
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        listener = onTabChangeListener;
    }

    public void setVibrationState(boolean aBoolean) {
        this.vibrationEnabled = aBoolean;
    }


    /**
     * Receives the selected index as the string "0" to "3", or null when selectTab got an index
     * outside that range.
     */
    public interface OnTabChangeListener {
        void onTabSelected(String ID);
    }
}
