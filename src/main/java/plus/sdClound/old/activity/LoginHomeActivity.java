/*
 * Shows the entry screen before sign-in, with register and log-in buttons and links to the privacy
 * policy and the disclaimer. onCreate sets the layout, binds the views in initData and then wires
 * the listeners in initListener. The binding must come first, or the listeners would be attached
 * to null fields. Each button press logs a timestamped analytics event before opening its screen.
 * Touch listeners swap a button's background and text colour while it is held.
 */
package plus.sdClound.old.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.R;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.login.DisclaimerActivity;
import plus.sdClound.activity.login.LoginActivity;
import plus.sdClound.activity.login.RegistryActivity;
import plus.sdClound.utils.OnViewClickListener;

/**
 * Registers the screen with ARouter under this path, so it can be opened by route as well as
 * through start.
 */
@Route(path = "/main/login_home_act")
public class LoginHomeActivity extends BaseActivity {


    private TextView tvDisclaimer, tvPrivacy, tvRegister, tvAccount;
    private LinearLayout llRegister, llAccount;
    private ImageView ivHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, while getLayoutId returns 0.
        setContentView(R.layout.activity_login_home);
        initData();
        initListener();
    }

    /**
     * Both transition animations are 0, so the screen opens without animation.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginHomeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void initListener() {
        llRegister.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Map<String, Object> map = new HashMap<>();
                // The event carries the click time in epoch milliseconds under the key time.
                map.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(LoginHomeActivity.this, "register_btn", map);
                startActivity(new Intent(LoginHomeActivity.this, RegistryActivity.class));

            }
        });
        llRegister.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Only ACTION_DOWN and ACTION_UP change the look; other actions leave it
                    // unchanged.
                    case MotionEvent.ACTION_DOWN:
                        llRegister.setBackground(getResources().getDrawable(R.drawable.shap_confirm));
                        tvRegister.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case MotionEvent.ACTION_UP:
                        llRegister.setBackground(getResources().getDrawable(R.drawable.gradient_fff4f5f6_fff));
                        tvRegister.setTextColor(getResources().getColor(R.color.color_252B3A));
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });
        llAccount.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(LoginHomeActivity.this, "login_btn", map);
                startActivity(new Intent(LoginHomeActivity.this, LoginActivity.class));
            }
        });
        llAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        llAccount.setBackground(getResources().getDrawable(R.drawable.shap_confirm));
                        tvAccount.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case MotionEvent.ACTION_UP:
                        llAccount.setBackground(getResources().getDrawable(R.drawable.gradient_fff4f5f6_fff));
                        tvAccount.setTextColor(getResources().getColor(R.color.color_252B3A));
                        break;
                }
                return false;
            }
        });
        tvPrivacy.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Opens the browse route with the privacy title and the privacy_agreement type,
                // leaving content and url empty.
                ARouter.getInstance()
                        .build("/main/browse_act")
                        .withString("title", "隐私政策")
                        .withString("content", "")
                        .withString("type", "privacy_agreement")
                        .withString("url", "")
                        .navigation();

            }
        });
        tvDisclaimer.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                startActivity(new Intent(LoginHomeActivity.this, DisclaimerActivity.class));
            }
        });
    }

    /**
     * Empty; the view lookups are done in initData.
     */
    @Override
    protected void initView() {
    }

    @Override
    public void initData() {
        // Every listener in initListener reads these fields, so this lookup must run before it.
        llRegister = findViewById(R.id.ll_reg);
        tvRegister = findViewById(R.id.tv_reg);
        llAccount = findViewById(R.id.ll_account);
        tvAccount = findViewById(R.id.tv_account);
        tvPrivacy = findViewById(R.id.tv_privacy);
        tvDisclaimer = findViewById(R.id.tv_disclaimer);
        ivHead = findViewById(R.id.iv_head);
    }
}
