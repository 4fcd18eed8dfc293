/*
 * Gives every screen built on it a loading dialog helper, a permission requester, toast helpers
 * and broadcast handling for up to three actions its subclass names. onCreate builds these and
 * registers one receiver that either finishes the screen or passes the intent to the subclass.
 * onDestroy dismisses the loading dialog and unregisters that receiver under the same condition
 * used to register it.
 */
package plus.yonbor.baselib.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import plus.sdClound.R;

import plus.sdClound.utils.StringUtils;
import plus.sdClound.utils.ToastUtils;

import plus.yonbor.baselib.base.AppContextHolder;
import plus.yonbor.baselib.widget.AppActionBar;
import plus.yonbor.baselib.widget.loading.LoadingHelper;

public abstract class BaseActivity extends RxAppCompatActivity {

    public Context context;
    public AppActionBar actionBar;
    /**
     * Created in onCreate, so dismissLoading, isLoading and showLoading must not run before it.
     */
    LoadingHelper loadingDialog;
    protected RxPermissions rxPermissions;

    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    public void initActionBar() {
        // A content view containing R.id.actionbar must be set first; otherwise the lookup returns
        // null and the next line throws.
        actionBar = (AppActionBar) findViewById(R.id.actionbar);
        actionBar.setBackGround(getResources().getColor(getActionBarColor()));
    }

    public abstract int getActionBarColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loadingDialog = new LoadingHelper();
        rxPermissions = new RxPermissions(this);
        // The receiver is registered only when the finish or receive action is non-empty; the
        // other action alone never causes registration and is only added alongside them.
        if (!StringUtils.isEmpty(getFinishAction()) || !StringUtils.isEmpty(getReceiveAction())){
            IntentFilter intentFilter = new IntentFilter();
            if (!StringUtils.isEmpty(getFinishAction())){
                intentFilter.addAction(getFinishAction());
            }
            if (!StringUtils.isEmpty(getReceiveAction())){
                intentFilter.addAction(getReceiveAction());
            }
            if (!StringUtils.isEmpty(getOtherAction())){
                intentFilter.addAction(getOtherAction());
            }
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        // Repeats the onCreate condition so unregisterReceiver is called only for a receiver that
        // was registered; clearing the field prevents a second unregister.
        if (!StringUtils.isEmpty(getFinishAction()) || !StringUtils.isEmpty(getReceiveAction())){
            if (receiver != null){
                unregisterReceiver(receiver);
                receiver = null;
            }
        }
        super.onDestroy();
    }

    public boolean isLoading() {
        return loadingDialog.isShowing();
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        loadingDialog.create(this).setMessage(msg);
    }

    public void showToastRes(@StringRes int res) {
        Toast.makeText(AppContextHolder.getContext(), res, Toast.LENGTH_SHORT).show();
    }

    /**
     * Blank text is dropped, so null, "" and "   " show nothing.
     */
    public void showToast(String msg) {
        if (msg != null && !msg.trim().equals("")) {
            ToastUtils.show(AppContextHolder.getContext(), msg);
        }
    }


    /**
     * Created during construction, so it already exists when onCreate registers it. Actions are
     * tested in the order finish, receive, other, so if two getters return the same action only
     * the earlier branch runs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(getFinishAction(),intent.getAction())){
                finish();
            }else if (TextUtils.equals(getReceiveAction(),intent.getAction())){
                onReceiveAction(intent);
            }else if (TextUtils.equals(getOtherAction(),intent.getAction())){
                onOtherAction(intent);
            }
        }
    };
    /**
     * 返回退出广播
     */
    public abstract String getFinishAction();

    /**
     * 传递某些信息广播
     */
    public abstract String getReceiveAction();

    /**
     * 根据广播进行操作
     */
    public abstract void onReceiveAction(Intent intent);

    /**
     * 其他影响的广播
     */
    public abstract String getOtherAction();
    public abstract void onOtherAction(Intent intent);
}
