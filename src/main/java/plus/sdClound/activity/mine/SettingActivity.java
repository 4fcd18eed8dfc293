/*
 * Settings screen for the signed-in user. It reads the stored gesture password, account name,
 * mnemonic words and vibration flag from SharedPrefs, and asks the presenter for account info; the
 * answer arrives through the AccountCallback methods and fills the real-name row. One click
 * listener sends row taps to the clipboard copy, gesture setup or verification, a real-name retry
 * or details view, and the exit and account-cancellation dialogs. Both sign-out paths remove
 * stored credentials, clear user data and cache, and restart at LoginHomeActivity in a fresh task.
 * The exit path also stops running transfers and resets the backup flags. onResume refreshes the
 * gesture label and the account status each time the screen comes back.
 */
package plus.sdClound.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import plus.sdClound.utils.StringUtils;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.AccountCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.data.AccountInfo;
import plus.sdClound.data.DownloadFilesInfo;
import plus.sdClound.data.UploadAlbumInfo;
import plus.sdClound.data.UploadFilesInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.net.DownData;
import plus.sdClound.data.net.DownListInfo;
import plus.sdClound.data.net.RequestAlbumListInfo;
import plus.sdClound.data.net.RequestData;
import plus.sdClound.data.net.RequestListInfo;
import plus.sdClound.presenter.ShareUrlPresenter;
import plus.sdClound.presenter2.AccountPresenter2;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.AppDataUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.dialog.IdCardDialog;
import plus.sdClound.widget.dialog.LogOffDialog;
import plus.sdClound.widget.dialog.ConfirmDialog;

public class SettingActivity extends RootActivity implements AccountCallback {

    public static final int REQUEST_CODE_SETTING = 100;

    @BindView(R.id.titleView)
    CommonTitleBar titleBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.cl_words)
    ConstraintLayout clWords;
    @BindView(R.id.cl_passwords)
    ConstraintLayout clPassWords;
    @BindView(R.id.cl_cancellation)
    ConstraintLayout clCancellation;
    @BindView(R.id.cl_real_name)
    ConstraintLayout clRealName;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_passwords)
    TextView tvPassWords;
    @BindView(R.id.bt_exit)
    Button btExit;
    @BindView(R.id.tv_user_account_time)
    TextView tvUserAccountTime;
    @BindView(R.id.switch_vibration)
    Switch switchVibration;

    /**
     * Holds the stored gesture, set to an empty string when missing, so the password row can
     * choose between creating a gesture and verifying the existing one.
     */
    private String gesturePassword;
    private String userAccount;
    private String mnemonicWords;
    private ShareUrlPresenter accountPresenter;
    private ConfirmDialog exitDialog;
    private LogOffDialog logoutDialog;
    private IdCardDialog authDialog;
    /**
     * Masked ID card number and name from the last account-info response, or "**" after a failed
     * lookup; shown by the auth dialog.
     */
    private String cardId, cardName;
    private String defaultValue = "";
    private SharedPrefs settingsStore;//设置存取帮助类

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        // Pushes the title bar down by the status bar height so it is not drawn beneath the status
        // bar.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(lp);
        //获取设置存取帮助类
        settingsStore = new SharedPrefs(this);
        //手势密码
        gesturePassword = settingsStore.getString(AppConstants.keyGesture);
        // An empty or missing gesture shows the label 设置 (set); otherwise the label is 修改
        // (change).
        if (StringUtils.isEmpty(gesturePassword)) {
            gesturePassword = "";
            tvPassWords.setText("设置");
        } else {
            gesturePassword = settingsStore.getString(AppConstants.keyGesture);
            tvPassWords.setText("修改");
        }
        //用户账号
        userAccount = settingsStore.getString(AppConstants.keyUsername);
        //助记词
        mnemonicWords = settingsStore.getString(AppConstants.keyWords);
        //震动
        switchVibration.setChecked(settingsStore.getBoolean(AppConstants.keyVibrationIsOpen, true));
        // Vibration defaults to on when nothing is stored. Each toggle is saved at once, then the
        // switch is unclickable for 1 * 1000 = 1000 ms, so further taps within that second are
        // ignored and the toast is not repeated.
        switchVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsStore.putBoolean(AppConstants.keyVibrationIsOpen, isChecked);
                switchVibration.setClickable(false);
                if (isChecked){
                    ToastUtils.show("震动已开启");
                }else {
                    ToastUtils.show("震动已关闭");
                }
                switchVibration.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchVibration.setClickable(true);
                    }
                },1 * 1000);
            }
        });

        // Only the part before the first dot is shown, e.g. "abc.xyz" gives "abc"; an account
        // without a dot is shown whole.
        int index = userAccount.indexOf(".");
        if (index >= 0) {
            tvName.setText(userAccount.substring(0, index));
        } else {
            tvName.setText(userAccount);
        }
        //账户注册时间
        tvUserAccountTime.setText(UserDataInfo.getInstance().getCreateTime());

        // The presenter receives this activity, which implements AccountCallback.
        accountPresenter = new AccountPresenter2(this);

        clPassWords.setOnClickListener(clickListener);
        clWords.setOnClickListener(clickListener);
        btExit.setOnClickListener(clickListener);
        clCancellation.setOnClickListener(clickListener);
        clRealName.setOnClickListener(clickListener);
        //获取账户信息
        clRealName.setEnabled(false);
        // The real-name row stays disabled until onAccountInfo or onUserMessage re-enables it, so
        // it cannot be tapped while the account info request is pending.
        accountPresenter.checkVersion(this, "/api/v1/user/accountInfo", new ArrayMap<>());
    }

    /**
     * Single listener for every clickable row, dispatched on the view id.
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.cl_words:
                    // Copies the stored mnemonic to the clipboard as plain text.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", mnemonicWords);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils2.show(SettingActivity.this, "助记词已复制");
                    break;
                case R.id.cl_passwords:
                    // With no gesture yet, the user goes straight to GestureActivity to create
                    // one; an existing gesture must first be verified, and the "from" extra marks
                    // that the request came from settings.
                    if (StringUtils.isEmpty(gesturePassword)) {
                        startActivity(new Intent(SettingActivity.this, GestureActivity.class));
                    } else {
                        Intent intent = new Intent(SettingActivity.this, VerifyGestureActivity.class);
                        intent.putExtra("from", "setting");
                        startActivity(intent);
                    }
                    break;
                case R.id.cl_cancellation:
                    showLogoutDialog();
                    break;
                case R.id.bt_exit:
                    showExitDialog();
                    break;
                case R.id.cl_real_name:
                    // The row's text acts as the status. 未知 (unknown, set after a failed lookup)
                    // retries the account info request, and 已认证 (verified) shows the masked card
                    // details. Any other text opens AuthenticationActivity with request code 101.
                    if ("未知".equals(tvRealName.getText())) {
                        showLoading();
                        clRealName.setEnabled(false);
                        accountPresenter.checkVersion(SettingActivity.this, "/api/v1/user/accountInfo", new ArrayMap<>());
                    } else if ("已认证".equals(tvRealName.getText())) {
                        showAuthDialog();
                    } else {
                        Intent intent = new Intent(SettingActivity.this, AuthenticationActivity.class);
                        startActivityForResult(intent, 101);
                    }
                    break;
            }
        }
    };

    /**
     * 退出登录
     */
    private void showExitDialog() {
        // Nothing is shown while the activity is finishing.
        if (isFinishing()) return;
        // The dialog and its confirm callback are built once and reused. If the dialog is already
        // on screen it is dismissed, then its texts are set again and it is shown.
        if (null == exitDialog) {
            exitDialog = new ConfirmDialog(this);
            exitDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            exitDialog.setClickListener(new CancelableCallback() {
                @Override
                public void onSuccess() {
                    // Confirming exit calls the presenter's cancelShare with the loginLogMacDel
                    // endpoint. It then removes the token, mnemonic, username, gesture, album,
                    // upload and download entries and switches every auto-backup flag off.
                    accountPresenter.cancelShare(SettingActivity.this, "/api/v1/log/loginLogMacDel");
                    SharedPrefs store = new SharedPrefs(SettingActivity.this);
                    store.remove(AppConstants.keyAppToken);
                    store.remove(AppConstants.keyWords);
                    store.remove(AppConstants.keyUsername);
                    store.remove(AppConstants.keyGesture);
                    store.remove(AppConstants.keyAlbum);
                    store.putBoolean(AppConstants.keyAutoBackup, false);
                    store.putBoolean(AppConstants.keyAutoBackupBackground, false);
                    store.putBoolean(AppConstants.keyAutoBackupFlow, false);
                    store.putBoolean(AppConstants.keyAlbumIsBackups, true);
                    store.remove(AppConstants.keyUpload);
                    store.remove(AppConstants.keyDownload);
                    // Running requests and downloads are stopped before the user data and cache
                    // are cleared.
                    clearAllData();
                    MobclickAgent.onProfileSignOff();

                    AppDataUtils.clearUserData(SettingActivity.this);
                    AppDataUtils.clearCache(SettingActivity.this);

                    Intent intent = new Intent(SettingActivity.this, LoginHomeActivity.class);
                    // 清空原有任务栈后打开登录页
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                    // FLAG_ACTIVITY_NEW_TASK; finish() then closes this screen as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog.setTitleText("确认退出");
        exitDialog.setDescriptionText(getResources().getString(R.string.exit_content));
        exitDialog.show();
    }

    /**
     * Shows the masked card name and number. It is reached only when the row reads 已认证, which
     * onAccountInfo sets for status 2 together with cardName and cardId.
     */
    private void showAuthDialog() {
        if (isFinishing()) return;
        if (null == authDialog) {
            authDialog = new IdCardDialog(this);
            authDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (authDialog.isShowing()) {
            authDialog.dismiss();
        }
        authDialog.showMaskedInfo(cardName, cardId);
        authDialog.show();
    }

    /**
     * 注销登录
     */
    private void showLogoutDialog() {
        if (isFinishing()) return;
        // Built once, and the account name is set only at creation, so it shows userAccount as
        // read in initViews.
        if (null == logoutDialog) {
            logoutDialog = new LogOffDialog(this);
            logoutDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            logoutDialog.setAccountName(userAccount);
            logoutDialog.setClickListener(new CancelableCallback() {
                @Override
                public void onSuccess() {
                    // Shows loading and calls openShareLink with the auth/logout endpoint;
                    // dismissLoading runs in whichever AccountCallback method answers.
                    showLoading();
                    accountPresenter.openShareLink(SettingActivity.this, "/api/v1/auth/logout");
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        logoutDialog.show();
    }

    /**
     * Stops all in-flight work before the transfer lists are emptied. Each album and general
     * request subscription is cancelled and each download not yet disposed is disposed; then the
     * album upload, file upload and download records are cleared.
     */
    private void clearAllData() {
        List<RequestData> albumRequests = RequestAlbumListInfo.getInstance().getList();
        for (int i = 0; i < albumRequests.size(); i++) {
            albumRequests.get(i).getSubscription().cancel();
        }
        List<RequestData> requestData = RequestListInfo.getInstance().getList();
        for (int i = 0; i < requestData.size(); i++) {
            requestData.get(i).getSubscription().cancel();
        }
        List<DownData> downData = DownListInfo.getInstance().getList();
        for (int j = 0; j < downData.size(); j++) {
            if (!downData.get(j).getDisposable().isDisposed()) {
                downData.get(j).getDisposable().dispose();
            }
        }
        UploadAlbumInfo.getInstance().clearFiles();
        UploadFilesInfo.getInstance().clearFiles();
        DownloadFilesInfo.getInstance().clearFiles();
    }

    /**
     * Handles a completed account cancellation. It removes the token, mnemonic, username and
     * gesture keys, clears user data and cache, and restarts at the login screen in a new task,
     * like the exit path. It does not stop transfers or change the backup flags.
     */
    @Override
    public void onUserRefresh() {
        dismissLoading();
        ToastUtils.show("账户注销成功");
        SharedPrefs store = new SharedPrefs(SettingActivity.this);
        store.remove(AppConstants.keyAppToken);
        store.remove(AppConstants.keyWords);
        store.remove(AppConstants.keyUsername);
        store.remove(AppConstants.keyGesture);

        AppDataUtils.clearUserData(SettingActivity.this);
        AppDataUtils.clearCache(SettingActivity.this);

        Intent intent = new Intent(SettingActivity.this, LoginHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the presenter's result text as a toast and hides the loading indicator.
     */
    @Override
    public void onUserResult(String userResult) {
        dismissLoading();
        ToastUtils2.show(SettingActivity.this, userResult);
    }

    /**
     * Account info failure: re-enables the row and sets it to 未知 so the next tap retries, with
     * placeholder card fields.
     */
    @Override
    public void onUserMessage(String message) {
        dismissLoading();
        clRealName.setEnabled(true);
        tvRealName.setText("未知");
        cardId = "**";
        cardName = "**";
    }

    @Override
    public void onAccountInfo(AccountInfo info) {
        dismissLoading();
        clRealName.setEnabled(true);
        // Maps status 0 to 3 onto the row text. Any other value leaves the previous text in place,
        // while the card fields and the stored status are still updated.
        if (info.getStatus() == 0) {//未认证
            tvRealName.setText("未认证");
        } else if (info.getStatus() == 1) {//审核中
            tvRealName.setText("审核中");
        } else if (info.getStatus() == 2) {//认证成功
            tvRealName.setText("已认证");
        } else if (info.getStatus() == 3) {//认证失败
            tvRealName.setText("审核失败");
        }
        cardId = info.getCardId();
        cardName = info.getCardName();
        // The status is also stored in the UserDataInfo singleton.
        UserDataInfo.getInstance().setStatus(info.getStatus());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only forwards to the superclass; after AuthenticationActivity returns, the new status is
        // picked up by the account info request made in onResume.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPrefs store = new SharedPrefs(this);
        //手势密码
        gesturePassword = store.getString("gesture");
        // Re-read on each resume so the label and the row's target reflect a gesture set on
        // another screen.
        if (StringUtils.isEmpty(gesturePassword)) {
            gesturePassword = "";
            tvPassWords.setText("设置");
        } else {
            gesturePassword = store.getString("gesture");
            tvPassWords.setText("修改");
        }
        clRealName.setEnabled(false);
        // The account status is fetched again on every resume, with the row disabled until the
        // answer arrives.
        accountPresenter.checkVersion(this, "/api/v1/user/accountInfo", new ArrayMap<>());
    }

    @Override
    public void initData() {
    }
}
