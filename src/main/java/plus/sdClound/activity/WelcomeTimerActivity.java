/*
 * Plays a one-shot Lottie animation beside a ticking skip label, then opens the next screen.
 * initData reads any share data from the launching intent into shareEvent. It then starts both the
 * animation and a six-second countdown whose ticks only rewrite the label. jumpToNext runs on a
 * label tap or when the animation ends, and picks the screen from the stored app token, the stored
 * gesture and shareEvent's key.
 */
package plus.sdClound.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;

import plus.sdClound.utils.StringUtils;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.activity.main.MoveFileActivity;
import plus.sdClound.activity.mine.VerifyGestureActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.event.SaveShareFileEvent;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.SharedPrefs;

/**
 * 应用的开屏界面
 */
public class WelcomeTimerActivity extends RootActivity {

    TextView skipButton;
    private SkipCountDownTimer skipTimer;

    @BindView(R.id.lottie_view)
    LottieAnimationView lottieView;

    /**
     * Empty by default, so jumpToNext can read a share key even on a plain launch; initData may
     * replace it or fill it.
     */
    SaveShareFileEvent shareEvent = new SaveShareFileEvent();

    /**
     * With no stored app token it opens LoginHomeActivity and drops any share data. With a token
     * but no gesture it opens MainActivity, or MoveFileActivity tagged "share" when shareEvent has
     * a key. With a gesture stored it opens VerifyGestureActivity marked "splash", adding the
     * event only when it has a key.
     */
    private void jumpToNext() {
        SharedPrefs mSharedPrefs = new SharedPrefs(this);
        Intent intent;
        if (StringUtils.isEmpty(mSharedPrefs.getString(AppConstants.keyAppToken))) {
            intent = new Intent(WelcomeTimerActivity.this, LoginHomeActivity.class);
        } else {
            if (StringUtils.isEmpty(mSharedPrefs.getString(AppConstants.keyGesture))) {
                if (StringUtils.isEmpty(shareEvent.getShareKey())) {
                    intent = new Intent(WelcomeTimerActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(WelcomeTimerActivity.this, MoveFileActivity.class);
                    intent.putExtra("tag", "share");
                    intent.putExtra("share", shareEvent);
                }
            } else {
                intent = new Intent(WelcomeTimerActivity.this, VerifyGestureActivity.class);
                intent.putExtra("from", "splash");
                if (!StringUtils.isEmpty(shareEvent.getShareKey())) {
                    intent.putExtra("share", shareEvent);
                }
            }
        }
        startActivity(intent);
        // Zero for both animations turns off the window transition, so the next screen appears at
        // once.
        overridePendingTransition(0, 0);
        // Finishing takes the splash off the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }

    @Override
    public void initViews() {
        skipButton = findViewById(R.id.tv_time);
        // A tap moves on at once, without waiting for the animation or the countdown.
        skipButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                jumpToNext();
            }
        });
    }

    @Override
    protected void initData() {
        // initViews must run first, because the countdown created below writes into skipButton.
        initViews();

        // The default empty event is replaced when the launching intent carries a "share"
        // extra, which is then cast to SaveShareFileEvent, or filled from a share link's
        // shareKey and code (sdclound://share?shareKey=K&code=C).
        if (getIntent().getSerializableExtra("share") != null) {
            shareEvent = (SaveShareFileEvent) getIntent().getSerializableExtra("share");
        } else if (getIntent().getData() != null) {
            shareEvent.setShareKey(getIntent().getData().getQueryParameter("shareKey"));
            shareEvent.setCode(getIntent().getData().getQueryParameter("code"));
        }

        // A repeat count of 0 plays the animation a single time, so onAnimationEnd fires once and
        // leads to jumpToNext.
        lottieView.setRepeatCount(0);
        lottieView.playAnimation();
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                System.out.println( "onAnimationStart" );
            }

            // Only the end callback navigates; the other three just print their names to standard
            // output.
            @Override
            public void onAnimationEnd(Animator animation) {
                System.out.println( "onAnimationEnd" );
                jumpToNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                System.out.println( "onAnimationCancel" );
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                System.out.println( "onAnimationRepeat" );
            }
        });
        skipTimer = new SkipCountDownTimer(6000L, 1000L,skipButton);//6秒，1秒执行一次
        skipTimer.start();
    }

    /**
     * 自定义的倒计时类
     */
    private class SkipCountDownTimer extends CountDownTimer {
        private TextView skipText;
        public SkipCountDownTimer(long millisInFuture, long countDownInterval, TextView skipText) {
            super(millisInFuture, countDownInterval);
            this.skipText = skipText;
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 5999 ms left reads "5s 跳过" and 4980 ms reads
            // "4s 跳过".
            long time = millisUntilFinished / 1000;
            skipText.setText(time + "s 跳过") ;
        }
        @Override
        public void onFinish() {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from writing into the label once this activity is destroyed.
        skipTimer.cancel();
        lottieView.cancelAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_timer;
    }

}
