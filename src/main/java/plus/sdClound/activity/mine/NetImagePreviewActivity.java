/*
 * Full-screen pager over the image and video URLs another screen passes in, opened at the tapped
 * index. initViews injects the two extras, tags each URL as VIDEO or IMAGE using
 * FileUtils.getFileCategory, and gives the list to NetImagePreviewAdapter on a ViewPager2. Page
 * changes, onPause and the back key all go through Jzvd so playback stops or leaves full screen
 * first.
 */
package plus.sdClound.activity.mine;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.NetImagePreviewAdapter;
import plus.sdClound.bean.FeedDetailsBean;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBarBlack;

/**
 * Opened by the feedback detail grid at this path with the "currentId" and "netImages" extras.
 */
@Route(path = "/main/net_image_preview_act")
public class NetImagePreviewActivity extends RootActivity {
    @Autowired(name = "currentId")
    int currentPosition;
    @Autowired(name = "netImages")
    ArrayList<String> netImages;
    @BindView(R.id.viewpager2)
    ViewPager2 viewpager2;
    @BindView(R.id.titleView)
    CommonTitleBarBlack titleView;
    private NetImagePreviewAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_image_preview;
    }

    @Override
    protected void initViews() {
        // Must run before the loop below, which reads netImages.
        ARouter.getInstance().inject(this);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);
        List<FeedDetailsBean> data = new ArrayList<>();
        for (int i = 0; i < netImages.size(); i++) {
            // Only the "video" category becomes VIDEO; any other result, including unknown types,
            // is shown as IMAGE. Order is kept, so page i matches netImages index i, which lets
            // currentPosition be used as-is.
            if ("video".equals(FileUtils.getFileCategory(netImages.get(i)))) {
                data.add(new FeedDetailsBean(FeedDetailsBean.VIDEO, netImages.get(i)));
            } else {
                data.add(new FeedDetailsBean(FeedDetailsBean.IMAGE, netImages.get(i)));
            }
        }
        adapter = new NetImagePreviewAdapter(data);
        viewpager2.setAdapter(adapter);
        // Passing false jumps straight to the tapped item without a scroll animation.
        viewpager2.setCurrentItem(currentPosition, false);
        viewpager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page change releases all Jzvd players, so a video started on one page
                // stops when the user swipes away.
                Jzvd.releaseAllVideos();
            }
        });

    }

    public void onEmpty() {

    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the press is consumed and the screen stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when this screen is not subscribed to EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
