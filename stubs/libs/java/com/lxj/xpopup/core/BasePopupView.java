// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (library not served by any registry):
// a FrameLayout holding the layout of getImplLayoutId(), shown in an android.widget.PopupWindow.
// onCreate() runs once, after the layout is inflated and before the first show. Options come from
// XPopup.Builder (popupInfo); without an anchor the popup is centred on the activity's window.
// The popup takes focus (the back key dismisses it), a touch outside dismisses it, and hasShadowBg
// dims the window behind it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::dismiss;
    private PopupWindow window;
    private boolean created;
    private boolean dismissing;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content layout is inflated into this view. */
    protected void onCreate() {
    }

    public boolean isShow() {
        return window != null && window.isShowing();
    }

    public BasePopupView show() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (isShow()) {
            return this;
        }
        View parent = popupInfo.atView != null ? popupInfo.atView : findDecorView();
        if (parent == null) {
            return this;
        }
        if (parent.getWindowToken() == null) {
            // Not attached yet: show once the window is there.
            parent.post(this::show);
            return this;
        }
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            }
            onCreate();
        }
        if (window == null) {
            // XPopup itself does not show popups in an android.widget.PopupWindow; here this
            // window's focus and outside touch supply the back-key and tap-outside dismissal.
            window = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setOnDismissListener(() -> {
                dismissing = false;
                handler.removeCallbacks(dismissTask);
                if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
                    window = null;
                }
            });
        }
        measurePopup();
        int[] location = getShowLocation(parent);
        PopupAnimator animator = popupInfo.customAnimator;
        if (animator != null) {
            window.setAnimationStyle(0);
            animator.targetView = this;
            animator.initAnimator();
        }
        dismissing = false;
        window.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
        if (popupInfo.hasShadowBg) {
            dimBehind();
        }
        if (animator != null) {
            post(animator::animateShow);
        }
        return this;
    }

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (!isShow() || dismissing) {
            return;
        }
        PopupWindow showing = window;
        PopupAnimator animator = popupInfo == null ? null : popupInfo.customAnimator;
        if (animator == null) {
            showing.dismiss();
            return;
        }
        dismissing = true;
        animator.animateDismiss();
        handler.postDelayed(() -> {
            if (showing.isShowing()) {
                showing.dismiss();
            }
        }, animator.getDuration());
    }

    public void delayDismiss(long delay) {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, delay);
    }

    /** Screen position of the popup's top-left corner; by default centred on parent's window. */
    protected int[] getShowLocation(View parent) {
        View root = parent.getRootView();
        int[] rootXY = new int[2];
        root.getLocationOnScreen(rootXY);
        int x = rootXY[0] + (root.getWidth() - getMeasuredWidth()) / 2 + popupInfo.offsetX;
        int y = rootXY[1] + (root.getHeight() - getMeasuredHeight()) / 2 + popupInfo.offsetY;
        return new int[]{x, y};
    }

    protected void measurePopup() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.AT_MOST));
    }

    private void dimBehind() {
        View root = window.getContentView().getRootView();
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) params;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // The stub dims with the window's dim flag at a fixed 0.4, shown at once, unlike
            // XPopup, which fades in a shadow colour behind the popup.
            windowParams.dimAmount = 0.4f;
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(root, windowParams);
        }
    }

    private View findDecorView() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow().getDecorView();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
