/*
 * Shows a circular add button that opens a menu of five type choices, animating the button's plus
 * icon and the menu panel. A click on the button only tells OnAddClickListener that an expand or
 * collapse was requested. The menu changes only when expand(), collapse(), closeMenu() or
 * resetIfExpanded() is called, and the expanded flag records the state last applied. Taps on the
 * menu items become the numbers 1 to 5 and go to OnAddTypeListener. ButterKnife fills the view
 * fields from the add_tab_anim layout during construction.
 */
package plus.sdClound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import plus.sdClound.R;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;

public class AddTabView extends FrameLayout {

    @BindView(R.id.ll_add_bg)
    LinearLayout llAdd;
    @BindView(R.id.rl_circle_add_bg)
    RelativeLayout rlCircleAdd;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_file)
    TextView tvFile;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_folder)
    TextView tvFolder;

    private OnAddClickListener addClickListener;

    /**
     * Set true by expand() and false by collapse() or a reset. It decides which callback a button
     * click fires and whether closeMenu() and resetIfExpanded() do anything.
     */
    private boolean expanded = false;// 是否被展开

    private RotateAnimation plusRotateAnim;

    private RotateAnimation circleRotateAnim;

    private AlphaAnimation alphaAnim;

    private AnimationSet animSet;
    private OnAddTypeListener typeListener;

    public AddTabView(@NonNull Context context) {
        this(context, null);
    }

    public void resetIfExpanded() {
        if (expanded) {
            resetAnimations();
        }
    }

    public AddTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before bind, because binding looks up the
        // child views by id.
        inflate(context, R.layout.add_tab_anim, this);
        ButterKnife.bind(this);
        // The view starts hidden: the menu panel is set GONE through the near-instant hide
        // animation.
        hideAddMenu();
        // The callback follows the current state: collapsed reports onAddExpand and expanded
        // reports onAddCollapse. Nothing happens if no listener is set.
        rlCircleAdd.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!expanded) {
                    if (addClickListener != null) {
                        addClickListener.onAddExpand();
                    }
                } else {
                    if (addClickListener != null) {
                        addClickListener.onAddCollapse();
                    }
                }
            }
        });
        tvPhoto.setOnClickListener(typeClickListener);
        tvFile.setOnClickListener(typeClickListener);
        tvVideo.setOnClickListener(typeClickListener);
        tvOther.setOnClickListener(typeClickListener);
        tvFolder.setOnClickListener(typeClickListener);
    }

    /**
     * Clearing the animations drops the -45 degree rotation that fillAfter holds on the plus
     * button, so the icon returns upright without animating. The panel is then hidden again.
     */
    private void resetAnimations() {
        llAdd.clearAnimation();
        rlCircleAdd.clearAnimation();
        hideAddMenu();
        expanded = false;
    }

    private void hideAddMenu() {
        // A 10 ms set whose alpha goes from 0 to 0, so the panel stays invisible for its whole run
        // before it is set GONE.
        circleRotateAnim = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.85f);
        alphaAnim = new AlphaAnimation(0.0f, 0.0f);
        animSet = new AnimationSet(true);
        animSet.addAnimation(circleRotateAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(10);//动画时间毫秒数
        animSet.setRepeatCount(0);//重复的次数
        llAdd.startAnimation(animSet);
        llAdd.setVisibility(View.GONE);
    }

    public void collapse() {
        // Turns the plus icon back from -45 to 0 degrees around its centre. The 10 ms start offset
        // puts it slightly behind the panel animation.
        plusRotateAnim = new RotateAnimation(-45f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        plusRotateAnim.setInterpolator(new LinearInterpolator());
        plusRotateAnim.setDuration(200);//动画时间毫秒数
        plusRotateAnim.setRepeatCount(0);//重复的次数
        plusRotateAnim.setStartOffset(10);//执行前的等待时间
        /*
         * setFillAfter(true):动画结束后，控件停留在执行结束位置；
         * setFillAfter(false):控件会瞬间回到执行开始位置（setFillEnabled(true):及设置fill的方法,设为true覆盖setFillAfter方法）；
         */
        plusRotateAnim.setFillAfter(true);
        // The panel turns 90 degrees around a pivot at 80% of its width and 85% of its height
        // while fading from fully shown to transparent.
        circleRotateAnim = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.85f);
        alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        animSet = new AnimationSet(true);
        animSet.addAnimation(circleRotateAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(200);//动画时间毫秒数
        animSet.setRepeatCount(0);//重复的次数
        rlCircleAdd.startAnimation(plusRotateAnim);
        llAdd.startAnimation(animSet);
        llAdd.setVisibility(View.GONE);
        expanded = false;
    }

    public void expand() {
        // The panel is made visible before its animation starts; otherwise the fade-in would not
        // be drawn.
        llAdd.setVisibility(View.VISIBLE);
        // Rotating from 0 to -45 degrees with fillAfter leaves the plus icon tilted after the 200
        // ms run, until collapse() or a reset.
        plusRotateAnim = new RotateAnimation(0f, -45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        plusRotateAnim.setInterpolator(new LinearInterpolator());
        plusRotateAnim.setDuration(200);//动画时间毫秒数
        plusRotateAnim.setRepeatCount(0);//重复的次数
        plusRotateAnim.setStartOffset(10);//执行前的等待时间
        /*
         * setFillAfter(true):动画结束后，控件停留在执行结束位置；
         * setFillAfter(false):控件会瞬间回到执行开始位置（setFillEnabled(true):及设置fill的方法,设为true覆盖setFillAfter方法）；
         */
        plusRotateAnim.setFillAfter(true);
        // This mirrors the collapse animation: the panel turns from 90 back to 0 degrees about the
        // same pivot while fading in from 0 to 1.
        circleRotateAnim = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.85f);
        alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        animSet = new AnimationSet(true);
        animSet.addAnimation(circleRotateAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(200);//动画时间毫秒数
        animSet.setRepeatCount(0);//重复的次数
        rlCircleAdd.startAnimation(plusRotateAnim);
        llAdd.startAnimation(animSet);
        expanded = true;
    }

    public void closeMenu() {
        // The guard on expanded stops repeated calls from replaying the collapse animation on a
        // menu that is already closed.
        if (expanded) {
            NoOpLogger.infoNoOp("close", "start");
            collapse();
        }
    }

    /**
     * 展开菜单各项点击监听
     */
    private OnViewClickListener typeClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Maps each item id to a type code: photo 1, file 2, video 3, other 4, folder 5. Other
            // ids are ignored, and no call is made without a type listener.
            switch (v.getId()) {
                case R.id.tv_photo:
                    if (typeListener != null) {
                        typeListener.onTypeSelected(1);
                    }
                    break;
                case R.id.tv_file:
                    if (typeListener != null) {
                        typeListener.onTypeSelected(2);
                    }
                    break;
                case R.id.tv_video:
                    if (typeListener != null) {
                        typeListener.onTypeSelected(3);
                    }
                    break;
                case R.id.tv_other:
                    if (typeListener != null) {
                        typeListener.onTypeSelected(4);
                    }
                    break;
                case R.id.tv_folder:
                    if (typeListener != null) {
                        typeListener.onTypeSelected(5);
                    }
                    break;
            }
        }
    };

    /**
     * Null arguments are skipped, so a listener set earlier stays in place and cannot be cleared
     * through this method.
     */
    public void setListeners(OnAddTypeListener onAddTypeListener, OnAddClickListener onAddClickListener) {
        if (onAddTypeListener != null) {
            typeListener = onAddTypeListener;
        }
        if (onAddClickListener != null) {
            addClickListener = onAddClickListener;
        }
    }

    /**
     * Receives button clicks as requests; which callback runs depends on the expanded flag at
     * click time.
     */
    public interface OnAddClickListener {
        void onAddExpand();

        void onAddCollapse();
    }

    /**
     * Receives the type code, 1 to 5, of the tapped menu item.
     */
    public interface OnAddTypeListener {
        void onTypeSelected(int type);
    }
}
