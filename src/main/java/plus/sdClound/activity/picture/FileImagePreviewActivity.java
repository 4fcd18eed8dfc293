/*
 * Shows a swipeable pager of preview items and keeps the title in step with the page on screen.
 * initView injects currentId from the intent and then registers with EventBus. The list itself
 * arrives through the sticky BigDataEvent, so bigData builds the adapter, opens on the item whose
 * id matches currentId and installs the page callback. The right-hand title button opens a details
 * dialog for the current item. The jzvd player is released on every page change and on pause, and
 * back presses go to it first.
 */
package plus.sdClound.activity.picture;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.FileImagePreviewAdapter;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.data.event.BigDataEvent;
import plus.sdClound.fragment.RemoteFileDetailsDialog;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBarBlack;

@Route(path = "/main/file_image_preview_act")
public class FileImagePreviewActivity extends RootActivity {

    @BindView(R.id.viewpager2)
    ViewPager2 viewpager2;
    @BindView(R.id.titleView)
    CommonTitleBarBlack titleView;

    /**
     * Stays null until bigData runs, which is why showFileDetails checks it before reading the
     * current item.
     */
    private List<CommonPreviewBean> previewList;

    private FileImagePreviewAdapter adapter;
    private TextView titleTextView;

    /**
     * Filled from the intent by the ARouter inject call in initView and keeps its default of 0 if
     * the extra is absent.
     */
    @Autowired(name = "currentId")
    int currentId;

    @Override
    public void initExtra() {

    }

    /**
     * Passes the item on the visible page as "entity" once the list is loaded; before that, the
     * dialog gets an empty bundle.
     */
    private void showFileDetails(View v) {
        RemoteFileDetailsDialog dialog = new RemoteFileDetailsDialog();
        Bundle bundle = new Bundle();
        if (previewList != null && previewList.get(viewpager2.getCurrentItem()) != null) {
            bundle.putParcelable("entity", previewList.get(viewpager2.getCurrentItem()));
        }
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "alex");
    }

    @Override
    protected void initView() {
        // Injection must come before registering, because EventBus delivers a pending sticky
        // BigDataEvent during register, and bigData needs currentId already set to choose the
        // start page.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        // The cast relies on the title bar sitting inside a ConstraintLayout; the top margin
        // pushes it below the status bar.
        ViewGroup.MarginLayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        titleLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(titleLayoutParams);
        titleTextView = titleView.findViewById(R.id.tv_title);
        RelativeLayout rlRight = titleView.findViewById(R.id.rl_right);
        rlRight.setOnClickListener(v -> showFileDetails(v));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_image_preview;
    }


    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the back press itself, and then the
        // activity is not closed.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    // Receives the preview list and opens the page of the item matching currentId
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void bigData(BigDataEvent event) {
        NoOpLogger.errorNoOp("alex", "event" + event.getBeans().size());
        // Copies the event's beans into a new list, so later changes to that list do not shift the
        // pager's items.
        previewList = new ArrayList<CommonPreviewBean>(event.getBeans());
        int viewPagerPosition = 0;
        // Keeps the last matching index; with no match the pager opens at 0. For example, ids [5,
        // 9, 9] and currentId 9 give position 2.
        for (int i = 0; i < previewList.size(); i++) {
            if (previewList.get(i).getId() == currentId) {
                viewPagerPosition = i;
            }
        }
        titleTextView = titleView.findViewById(R.id.tv_title);
        adapter = new FileImagePreviewAdapter(previewList);

        viewpager2.setAdapter(adapter);
        // Passing false jumps straight to the start page without a scroll animation.
        viewpager2.setCurrentItem(viewPagerPosition, false);
        titleTextView.setText(previewList.get(viewPagerPosition).getName());
        viewpager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the title equal to the selected item's name, and closes the screen if the
                // list is empty.
                if (previewList.size() != 0) {
                    titleTextView.setText(previewList.get(position).getName());
                } else if (previewList.size() == 0) {
                    finish();
                }
                NoOpLogger.errorNoOp("alex", "onPageSelected==" + position);

                // Releasing every video on each page change stops the player left behind on the
                // previous page.
                Jzvd.releaseAllVideos();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first so that unregister is only called for a subscriber EventBus
        // knows.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
