/*
 * Runs a four-page guide carousel the first time the app is opened, then sends the user on.
 * `onCreate` sets the layout, then `initData` finds the banner and start button and pushes the
 * banner below the status bar, then `setupBanner` fills the pages and wires the button. The start
 * button is shown only while the last page is selected. Tapping it records that the guide was
 * seen, opens the main screen if a token is stored or the login home otherwise, and closes this
 * activity.
 */
package plus.sdClound.old.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import plus.sdClound.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.adapter.WelcomeAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.WelcomeBean;
import plus.sdClound.utils.DeviceIdUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;

public class WelcomeActivity extends BaseActivity {

	/**
	 * Assigned in `initData`; `setupBanner` and `updateStartButton` read it, so they must run
	 * after `initData`.
	 */
	private Banner banner;
	private Button startButton;
	private HashMap<String, String> paramsMap;

	/**
	 * Builds one `WelcomeBean` per page from a drawable plus a title and content string resource,
	 * hands them to `WelcomeAdapter`, and styles the page indicator.
	 */
	private void setupBanner() {
		List<WelcomeBean> guideImages = new ArrayList<>();
		guideImages.add(new WelcomeBean(R.drawable.guidance_bg1,
				getResources().getString(R.string.welcome_title_one), getResources().getString(R.string.welcome_content_one)));
		guideImages.add(new WelcomeBean(R.drawable.guidance_bg2,
				getResources().getString(R.string.welcome_title_two), getResources().getString(R.string.welcome_content_two)));
		guideImages.add(new WelcomeBean(R.drawable.guidance_bg3,
				getResources().getString(R.string.welcome_title_three), getResources().getString(R.string.welcome_content_three)));
		guideImages.add(new WelcomeBean(R.drawable.guidance_bg4,
				getResources().getString(R.string.welcome_title_four), getResources().getString(R.string.welcome_content_four)));

		WelcomeAdapter adapter = new WelcomeAdapter(guideImages);

		// Binds the banner to this activity's lifecycle and routes each page selection to
		// `updateStartButton`.
		banner.addBannerLifecycleObserver(this)
				.setAdapter(adapter)
				.setIndicator(new RectangleIndicator(this))
				.addOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						updateStartButton(position);
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

		// Set indicator space
		banner.setIndicatorSpace(BannerUtils.dp2px(15));
		// Set indicator radius
		banner.setIndicatorRadius(0);
		// Set indicator normal width
		banner.setIndicatorNormalWidth(BannerUtils.dp2px(18));
		// Set indicator selected width
		banner.setIndicatorSelectedWidth(BannerUtils.dp2px(18));
		// Set indicator height
		banner.setIndicatorHeight(BannerUtils.dp2px(1.5f));

		banner.setIndicatorNormalColor(Color.parseColor("#DADADA"));
		banner.setIndicatorSelectedColor(Color.parseColor("#465BBF"));

		// The click persists the welcome flag before branching, so both routes leave it saved.
		startButton.setOnClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(View v) {
				SharedPrefs sp = saveWelcome();
				// A non-empty stored token is taken as a signed-in user; an empty or missing one
				// goes to login.
				if(!StringUtils.isEmpty(sp.getString(AppConstants.keyToken))){
					Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
					// Passing 0, 0 turns off the enter and exit animations for this switch.
					overridePendingTransition(0, 0);
				}else {
					LoginHomeActivity.start(WelcomeActivity.this);
				}
				// Removes the guide from the back stack, so Back does not return to it.
				finish();
			}
		});
	}

	/**
	 * Writes the "welcome" flag and returns the same `SharedPrefs` so the caller can read the
	 * token from it.
	 */
	private SharedPrefs saveWelcome(){
		SharedPrefs sp = new SharedPrefs(this);
		sp.put("welcome", true);

		// Stores the device id under the `keyLastVersionCode` key.
		sp.put(AppConstants.keyLastVersionCode, DeviceIdUtils.getDeviceId(WelcomeActivity.this));
		return sp;
	}

	/**
	 * Index 3 is the fourth and last page (indices 0–3). Position 2 hides the button and position
	 * 3 shows it. If the page count changes, this number must change with it.
	 */
	private void updateStartButton(int position) {
		// Show the start button only on the last page
		if (position == 3) {
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		// Returns 0 because `onCreate` calls `setContentView` itself.
		return 0;
	}

	@Override
	public void initData() {
		banner = findViewById(R.id.banner);
		startButton = findViewById(R.id.bt_start);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// A top margin equal to the status bar height starts the full-size banner just below the
		// status bar.
		params.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
		banner.setLayoutParams(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		// Must run before `setupBanner`, which uses the views found here.
		initData();

		setupBanner();
	}

	@Override
	protected void initView() {

	}
}
