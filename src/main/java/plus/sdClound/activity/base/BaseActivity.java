/*
 * A base activity that sets up the status bar, keeps at most one open alert dialog, shows and
 * hides the soft keyboard, and forwards loading, empty and error states to an optional
 * LoadingLayout. onCreate fills the app and activity fields and onDestroy dismisses the dialog and
 * cancels pending toasts. The showConfirm family all funnel into showAlertDialog with cancelable
 * set to false. Subclasses supply the layout id and initView, assign loadingLayout themselves, and
 * may override the empty broadcast handlers, whose action strings come from the getters at the
 * end.
 */
package plus.sdClound.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import plus.sdClound.utils.FontUtils;
import plus.sdClound.utils.ToastUtils;

import plus.sdClound.R;
import plus.sdClound.app.AppApplication;
import plus.sdClound.utils.StatusBarUtils;
import plus.yonbor.baselib.base.BaseApplication;
import plus.yonbor.baselib.widget.loading.LoadingLayout;

public abstract class BaseActivity extends plus.yonbor.baselib.ui.base.BaseActivity {

    /**
     * Filled in onCreate by casting getApplication(), so the manifest's application class must be
     * AppApplication.
     */
    public AppApplication app;
    public BaseActivity activity;
    /**
     * Left null here; every state helper below checks for null and does nothing until a subclass
     * assigns it.
     */
    public LoadingLayout loadingLayout;
    /**
     * The one dialog this activity shows; showAlertDialog replaces it and dismissDialog closes it.
     */
    private Dialog alertDialog;

    private void initStatusBar() {
        // A color int of 0 is the ARGB value with zero alpha, so the status bar starts
        // transparent.
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setStatusBarDark(this, true);
    }

    public int getNarrowWidth() {
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080 * 75 /
        // 100 = 810.
        return BaseApplication.getScreenWidth() * 75 / 100;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void hideKeyboard() {

        // Only acts when some view holds focus and is attached to a window; otherwise there is no
        // keyboard to hide.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the decor view's token rather than the focused view's, which serves any focused
            // view in this window.
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void hideLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }

    protected void setDefaultActionBarColor() {
        // Resolves the color resource to a color int here, whereas setActionBarColor expects an
        // already resolved int.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.actionbar_bg1));
    }

    protected void setActionBarColor(int color) {
        StatusBarUtils.setStatusBarColor(this, color);
    }

    protected void setLightStatusBar() {
        StatusBarUtils.setStatusBarDark(this, true);
    }

    public void showAlertDialog(Context context, String title, String content, String info, String strConfirm, String strCancel, final View.OnClickListener confirmlistener, final View.OnClickListener cancellistener, boolean cancelable) {
        //确保一屏只有一个Dialog
        if (alertDialog != null && alertDialog.isShowing()) {
            // A second request while one dialog is on screen is dropped, not queued.
            return;
        }
        alertDialog = new Dialog(context, R.style.alertDialogTheme);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        // The dialog is 85% of screen width, e.g. 918 px on a 1080 px screen, and as tall as its
        // content.
        int narrowWidth = BaseApplication.getScreenWidth() * 85 / 100;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(narrowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One flag governs both the back key and touches outside the dialog.
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.setContentView(view, linearParams);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        FontUtils.setTypeface(tv_confirm);//修改字体
        FontUtils.setTypeface(tv_cancel);//修改字体
        // The divider between the two buttons appears only when both labels are non-empty.
        if (!TextUtils.isEmpty(strConfirm) && !TextUtils.isEmpty(strCancel)) {
            View tv_divider = view.findViewById(R.id.tv_divider);
            tv_divider.setVisibility(View.VISIBLE);
        }
        // An empty label keeps whatever text the layout defines for the confirm button.
        if (!TextUtils.isEmpty(strConfirm)) {
            tv_confirm.setText(strConfirm);
        }
        tv_confirm.setOnClickListener(//如果有外部的Listener，调用外部的Listener，并且dissmiss掉该Dialog
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The caller's listener runs before the dialog is dismissed; with no
                        // listener the button only dismisses.
                        if (confirmlistener != null) {
                            confirmlistener.onClick(view);
                            dismissDialog();
                        } else {
                            dismissDialog();
                        }
                    }
                }
        );
        // Passing an empty cancel label is how callers get a single-button dialog, as
        // showConfirmOrCancel does when showCancel is false.
        if (!TextUtils.isEmpty(strCancel)) {//如果设置了取消的文本，则显示，如果没有则不显示
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(strCancel);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
        tv_cancel.setOnClickListener(//如果有外部的Listener，调用外部的Listener，并且dissmiss掉该Dialog
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cancellistener != null) {
                            cancellistener.onClick(view);
                            dismissDialog();
                        } else {
                            dismissDialog();
                        }
                    }
                }
        );

        // Looked up through the dialog, which works because setContentView has already attached
        // the inflated view.
        TextView tvContent = (TextView) alertDialog.findViewById(R.id.tv_content);
        // Title and info views become visible only when given text; empty content keeps the
        // layout's default.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) alertDialog.findViewById(R.id.tv_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(info)) {
            TextView tvInfo = (TextView) alertDialog.findViewById(R.id.tv_info);
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(info);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        alertDialog.show();
    }

    public void showConfirm(String title, String content, final View.OnClickListener confirmlistener) {
        // These wrappers pass the inherited context field and cancelable false, so only the
        // buttons close the dialog; a null cancel listener means cancel just dismisses.
        showAlertDialog(context, title, content, null, "确认", "取消", confirmlistener, null, false);
    }

    public void showConfirmAndCancel(String title, String content, final View.OnClickListener confirmlistener, final View.OnClickListener cancellistener) {
        showAlertDialog(context, title, content, null, "确认", "取消", confirmlistener, cancellistener, false);
    }

    public void showConfirmOrCancel(String title, String content, final View.OnClickListener confirmlistener, boolean showCancel) {
        showAlertDialog(context, title, content, null, "确认", showCancel ? "取消" : "", confirmlistener, null, false);
    }

    public void showInfoConfirm(String title, String content, String info, final View.OnClickListener confirmlistener, boolean showCancel) {
        showAlertDialog(context, title, content, info, "确认", showCancel ? "取消" : "", confirmlistener, null, false);
    }

    public void showCustomConfirm(String title, String content, String strConfirm, String strCancel, final View.OnClickListener confirmlistener, final View.OnClickListener cancellistener) {
        showAlertDialog(context, title, content, null, strConfirm, strCancel, confirmlistener, cancellistener, false);
    }

    public void showEmptyState() {
        if (loadingLayout != null) {
            loadingLayout.showEmpty();
        }
    }

    public void showLayout(int layId) {
        if (loadingLayout != null) {
            loadingLayout.showLayout(layId);
        }
    }

    public void showLoadFailed() {
        // Routed through showErrorState, so subclasses that override it also change this path.
        showErrorState("加载失败，点击重试");
    }

    public void showErrorState(String errorMsg) {
        if (loadingLayout != null) {
            loadingLayout.showError(errorMsg);
        }
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even without a focused text field, unlike
        // showKeyboardFor, which targets one view with no flags.
        imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
    }

    public void showKeyboardFor(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    public void showLoading2() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    /** Loads the screen's data; RootActivity calls it once its views are set up. */
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass runs first, then the status bar is styled before the shared fields are
        // filled.
        super.onCreate(savedInstanceState);
        initStatusBar();
        activity = this;
        app = (AppApplication) getApplication();
        rxPermissions.setLogging(true);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        dismissDialog();
        ToastUtils.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //回退键
        if (keyCode == KeyEvent.KEYCODE_BACK && isLoading()) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showEmptyView(View view) {
        if (loadingLayout != null) {
            loadingLayout.showEmptyView(view);
        }
    }

    public void closeActivity() {
        // The keyboard is hidden after finish(), while the window is still present.
        finish();
        hideKeyboard();
    }

    public void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public String getOtherAction() {
        // Fixed broadcast action strings handed to the base class; the matching handlers here are
        // empty for subclasses to override.
        return "plus.sdClound.http.header.action";
    }

    @Override
    public void onOtherAction(Intent intent) {

    }

    @Override
    public String getReceiveAction() {
        return "plus.sdClound.logout.action";
    }

    @Override
    public void onReceiveAction(Intent intent) {

    }

    @Override
    public int getActionBarColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.actionbar_bg;
    }

    @Override
    public String getFinishAction() {
        return "plus.sdClound.close.action";
    }


}
