/*
 * Checks the user's saved gesture pattern before letting them continue. initView reads where the
 * screen was opened from and loads the stored answer, then setupLockListener gives LockViewGroup
 * that answer and a limit of four tries and reacts to its callbacks. From settings, a confirmed
 * pattern leads to GestureActivity. From the splash flow, it leads to MoveFileActivity or
 * MainActivity. Running out of tries removes saved login data and sends the user to
 * LoginHomeActivity.
 */
package plus.sdClound.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebStorage;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import plus.sdClound.utils.StringUtils;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.activity.main.MoveFileActivity;
import plus.sdClound.activity.view.FunctionSettingCallback;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserInfo;
import plus.sdClound.data.event.SaveShareFileEvent;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.presenter.BackupContract;
import plus.sdClound.presenter2.SettingsPresenter;
import plus.sdClound.response.FunctionSettingResponse;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.lock.LockViewGroup;

public class VerifyGestureActivity extends RootActivity implements FunctionSettingCallback {
    public static final int REQUEST_CODE = 100;
    @BindView(R.id.titleView)
    CommonTitleBar titleBar;

    @BindView(R.id.lockgroup)
    LockViewGroup mLockViewGroup;//手势密码锁
    @BindView(R.id.tv_tips)
    TextView mTvTips;// 顶部提示文字

    /**
     * Set only when the screen is opened from the splash flow with a "share" extra. After a
     * correct pattern it is forwarded to MoveFileActivity.
     */
    SaveShareFileEvent shareEvent;

    /**
     * Read from SharedPrefs in initView before setupLockListener runs, which is why initView calls
     * setupLockListener last.
     */
    int[] answerGesture = null;//答案
    plus.sdClound.widget.lock.LockPresenter lockPresenter;
    private BackupContract presenter;
    /**
     * Becomes "" when the "from" extra is missing or empty. In that case a confirmed pattern
     * leaves the user on this screen.
     */
    private String fromPage;//来自于设置页面--setting ，或者来自于启动页面--splash
    /**
     * Registers the answer, the try limit and the listener on the lock view. Call it only after
     * answerGesture has been loaded.
     */
    private void setupLockListener() {

        mLockViewGroup.setAnswer(answerGesture);

        // onPatternMismatch receives the remaining count, counted down from this limit.
        mLockViewGroup.setMaxTryTimes(4);
        mLockViewGroup.setOnLockListener(new plus.sdClound.widget.lock.LockViewGroup.LockListener() {

            // 连接的点数不足
            @Override
            public void onPatternTooShort() {

                // Resets the lock view after a delay, so the short pattern stays visible briefly.
                mLockViewGroup.resetDelayed(600);
                mTvTips.setTextColor(Color.RED);
                mTvTips.setText("至少连接4个点 , 请重新输入");
            }

            // 密码位数不足
            @Override
            public void onAnswerTooShort() {
                mTvTips.setTextColor(Color.RED);
                mTvTips.setText("验证密码不能少于4位");
            }

            // 答案确认
            @Override
            public void onFirstPatternDrawn(int[] answer) {
                mTvTips.setTextColor(Color.GRAY);
                mTvTips.setText("再次绘制 , 确认解锁图案");
            }

            // 绘制答案错误
            @Override
            public void onPatternMismatch(int tryTimes) {
                // The longer delay than for a too-short pattern keeps the wrong pattern on screen
                // a little longer before it is cleared.
                mLockViewGroup.resetDelayed(1400);
                mLockViewGroup.setHapticFeedbackEnabled(true);
                mTvTips.setTextColor(Color.RED);
                mTvTips.setText("验证失败 , 请重新绘制");
                // On the last failed try, the saved token, words, username and gesture are removed
                // and WebView storage is wiped, so the next start needs a fresh login. finish
                // keeps Back from returning here.
                if (tryTimes <= 0) {

                    Toast.makeText(VerifyGestureActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                    //如果验证失败 , 直接跳到登录页
                    SharedPrefs sharedPrefs = new SharedPrefs(VerifyGestureActivity.this);
                    sharedPrefs.remove(AppConstants.keyAppToken);
                    sharedPrefs.remove(AppConstants.keyWords);
                    sharedPrefs.remove(AppConstants.keyUsername);
                    sharedPrefs.remove(AppConstants.keyGesture);
                    WebStorage.getInstance().deleteAllData();
                    startActivity(new Intent(VerifyGestureActivity.this, LoginHomeActivity.class));
                    // Passing 0 and 0 turns off the transition animation for this switch.
                    overridePendingTransition(0, 0);
                    finish();

                } else {
                    Toast.makeText(VerifyGestureActivity.this, "剩余尝试机会: " + tryTimes + " 次", Toast.LENGTH_SHORT).show();
                }
                // 抖动提示文字
                Animation shanke = AnimationUtils.loadAnimation(VerifyGestureActivity.this, R.anim.shake);
                // The shake runs after every mismatch, including the final one just before the
                // screen finishes.
                mTvTips.startAnimation(shanke);

            }

            // 答题绘制成功
            @Override
            public void onPatternConfirmed() {
                mTvTips.setTextColor(Color.BLACK);
                mTvTips.setText("验证成功");
                // Only "setting" and "splash" lead anywhere. For any other value the screen stays
                // on the success text.
                if ("setting".equals(fromPage)) {
                    startActivity(new Intent(VerifyGestureActivity.this,GestureActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }else if ("splash".equals(fromPage)) {
                    // A pending share from the splash flow goes to MoveFileActivity with tag
                    // "share" instead of the main screen.
                    if(shareEvent!=null){
                        Intent intent = new Intent(VerifyGestureActivity.this, MoveFileActivity.class);
                        intent.putExtra("tag", "share");
                        intent.putExtra("share", shareEvent);
                        startActivity(intent);
                    }else{
                        startActivity(new Intent(VerifyGestureActivity.this, MainActivity.class));
                    }

                    overridePendingTransition(0, 0);
                    finish();
                }
            }

            @Override
            public void onPointSelected(int swipIndex) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_gesture;
    }
    @Override
    public void initData() {

    }

    @Override
    protected void initView() {
        ConstraintLayout.LayoutParams lptitle = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        lptitle.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(lptitle);

        // Turns a missing or empty "from" extra into "", so the equals checks later never see
        // null.
        if (StringUtils.isEmpty(getIntent().getStringExtra("from"))) {
            this.fromPage = "";
        }else{
            this.fromPage = getIntent().getStringExtra("from");
        }
        // In the splash flow the back button is hidden, so going back cannot skip the check.
        if ("splash".equals(this.fromPage)) {
            titleBar.setLeftVisible(false);
            if (getIntent().getSerializableExtra("share") != null) {
                shareEvent =(SaveShareFileEvent) getIntent().getSerializableExtra("share");
            }
        }
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        // Without a stored pattern there is nothing to check, so the screen closes. finish does
        // not return, so the lines after this block still run.
        if (sharedPrefs.getObject("gesture") == null) {
            ToastUtils.show("获取手势密码出错");
            finish();
        } else {
            Log.i("gesture==","1111");
            answerGesture = (int[]) sharedPrefs.getObject("gesture");
        }

        presenter = new SettingsPresenter(this);
        setupLockListener();
    }

    @Override
    public void onSettingsRefreshed() {

    }

    @Override
    public void onFunctionSettingLoaded(FunctionSettingResponse data) {
    }

    @Override
    public void onUserLoaded(UserInfo data) {
        dismissLoading();
        int index = data.getName().indexOf(".");
        int createTimeIndex = data.getCreateTime().indexOf(" ");
    }
    @Override
    public void onSettingValue(String data) {
    }
    @Override
    public void onSettingSaved(String data) {
        ToastUtils.show("图片上传失败");
    }

    @Override
    public void onSettingMessage(String data) {
        dismissLoading();
    }

    @Override
    public void onSettingError(String msg) {
        ToastUtils.show("图片上传失败");
    }
}
