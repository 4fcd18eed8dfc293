/*
 * Lets the user set an unlock pattern by drawing it twice on a LockViewGroup. The first drawing is
 * shown on the indicator and kept in lastAnswer. A matching second drawing stores that array under
 * "gesture" in SharedPrefs and closes the screen. Each mismatch shakes the tip text and shows the
 * remaining tries, and the screen closes with a failure toast when none are left. The
 * FunctionSettingCallback methods either do nothing, dismiss the loading state or show a toast.
 */
package plus.sdClound.activity.mine;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import plus.sdClound.R;
import plus.sdClound.activity.view.FunctionSettingCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.data.UserInfo;
import plus.sdClound.response.FunctionSettingResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.indicator.LockIndicatorView;
import plus.sdClound.widget.lock.LockViewGroup;

public class GestureActivity extends RootActivity implements FunctionSettingCallback {

    @BindView(R.id.titleView)
    CommonTitleBar titleBar;

    @BindView(R.id.indicator)
    LockIndicatorView mLockIndicator;
    @BindView(R.id.lockgroup)
    LockViewGroup mLockViewGroup;
    @BindView(R.id.tv_tips)
    TextView mTvTips;

    public final static int MIN_PATTERN_LENGTH = 100;

    /**
     * Null until onFirstPatternDrawn runs; onPatternConfirmed reads it, so the stored pattern is
     * always the first drawing.
     */
    private int[] lastAnswer; //保存上次绘制图案

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture;
    }

    @Override
    protected void initView() {

        // The cast requires the title bar's parent to be a ConstraintLayout, otherwise it throws
        // ClassCastException; a top margin equal to the status bar height keeps the bar from
        // sitting under the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(layoutParams);

        initLockListener();
    }

    private void initLockListener() {
        // Five mismatches are allowed; the count passed to onPatternMismatch is then shown as the
        // tries remaining.
        mLockViewGroup.setMaxTryTimes(5);

        mLockViewGroup.setOnLockListener(new LockViewGroup.LockListener() {

            @Override
            public void onPointSelected(int paramInt) {
            }

            @Override
            public void onPatternMismatch(int paramInt) {
                // The wrong pattern stays visible for 1.4 s before the lock view clears it, so the
                // user can see what was drawn.
                mLockViewGroup.resetDelayed(1400L);
                mLockViewGroup.setHapticFeedbackEnabled(true);
                mTvTips.setTextColor(Color.RED);
                mTvTips.setText("与上一次绘制不一致 , 请重新绘制");

                // A count of zero or less ends setup: the activity finishes without saving, so no
                // pattern is stored.
                if (paramInt <= 0) {
                    Toast.makeText(GestureActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(GestureActivity.this, "剩余尝试机会: " + paramInt + " 次",
                            Toast.LENGTH_SHORT).show();

                    // Only on a non-final mismatch does the tip text shake, because after the
                    // final one the activity is already finishing.
                    Animation animation = AnimationUtils.loadAnimation(GestureActivity.this,
                            R.anim.shake);
                    mTvTips.startAnimation(animation);
                }

            }

            @Override
            public void onFirstPatternDrawn(int[] mChoose) {
                mTvTips.setTextColor(Color.GRAY);
                mTvTips.setText("再次绘制 , 确认解锁图案");
                // The indicator previews the first drawing so the user can copy it on the
                // confirming draw.
                mLockIndicator.setAnswer(mChoose);
                lastAnswer = mChoose;
            }

            @Override
            public void onAnswerTooShort() {
                mTvTips.setTextColor(Color.RED);
                mTvTips.setText("验证密码不能少于4位");
            }

            @Override
            public void onPatternTooShort() {
                // A shorter 600 ms delay than after a mismatch before the too-short pattern is
                // cleared.
                mLockViewGroup.resetDelayed(600L);
                mTvTips.setTextColor(Color.RED);
                mTvTips.setText("至少连接4个点 , 请重新输入");
            }

            @Override
            public void onPatternConfirmed() {
                mTvTips.setTextColor(Color.BLACK);
                mTvTips.setText("验证成功");
                // Persisted only here, after the second drawing is confirmed, under the key
                // "gesture".
                new SharedPrefs(GestureActivity.this).putIntArray("gesture", lastAnswer);
                ToastUtils.show("设置成功");
                finish();
            }
        });
    }


    @Override
    public void onFunctionSettingLoaded(FunctionSettingResponse data) {
    }

    @Override
    public void onSettingsRefreshed() {
    }

    @Override
    public void onSettingMessage(String success) {
        // Success only hides the loading indicator; the message text is not shown.
        dismissLoading();
    }

    @Override
    public void onSettingError(String msg) {
        ToastUtils.show("图片上传失败");
    }

    @Override
    public void onUserLoaded(UserInfo data) {

        dismissLoading();
        data.getName().indexOf(".");
        data.getCreateTime().indexOf(" ");
    }

    @Override
    public void onSettingValue(String msg) {
    }

    @Override
    public void onSettingSaved(String success) {
        ToastUtils.show("图片上传失败");
    }

    public void onLoadStart() {
    }
}
