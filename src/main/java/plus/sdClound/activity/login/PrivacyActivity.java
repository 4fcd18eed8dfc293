/*
 * Shows the privacy screen from the activity_privacy layout and pushes the bound title bar below
 * the status bar once the views exist. readAsset loads a text file from the app's assets into one
 * string.
 */
package plus.sdClound.activity.login;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

public class PrivacyActivity extends RootActivity {
    @BindView(R.id.titleView)
    CommonTitleBar titleBar;

    @Override
    public void initData() {
    }

    @Override
    protected void initView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin equals the status bar height, and these params replace whatever margins
        // the layout gave the bar.
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        titleBar.setLayoutParams(params);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    private String readAsset(String assetsFileName) {
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(assetsFileName));

            BufferedReader bufReader = new BufferedReader(inputReader);

            String line = "";

            // Line breaks are dropped, so lines "ab" and "cd" come back as "abcd".
            while ((line = bufReader.readLine()) != null)

                result += line;

            inputReader.close();

            bufReader.close();

        } catch (Exception e) {
            // On any failure the stack trace is printed and whatever was read so far is returned,
            // which is an empty string if the open itself failed.
            e.printStackTrace();
        }
        return result;
    }
}
