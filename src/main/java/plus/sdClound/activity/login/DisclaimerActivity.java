/*
 * Shows a static disclaimer screen. Once the views are bound, setupViews moves the title bar down
 * and fills the text view with the contents of disclaimer.txt from the app's assets, which is read
 * on the UI thread.
 */
package plus.sdClound.activity.login;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

/**
 * 免责声明页面
 */
public class DisclaimerActivity extends RootActivity {

    @BindView(R.id.titleView)
    CommonTitleBar titleBar;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disclaimer;
    }

    @Override
    public void initListeners() {

    }

    /**
     * 读取assets下的文件内容，各行直接拼接后返回
     */
    private String readAssetFile(String fileName) {
        // Starts empty, so a missing or unreadable asset leaves the screen blank instead of
        // crashing; any exception is only printed.
        String str = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufferedInReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufferedInReader.readLine()) != null) {
                str += line;
            }
            inputReader.close();
            bufferedInReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    protected void setupViews() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A top margin equal to the status bar height leaves room for the status bar above the
        // title bar.
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        titleBar.setLayoutParams(params);
        tvContent.setText(readAssetFile("disclaimer.txt"));
    }

}
