/*
 * Lists daily task records in pages, with pull-to-refresh and load-more. DailyTaskRecordPresenter
 * fetches a given page number and answers through onDailyTaskRecordLoaded. That callback uses the
 * isRefresh flag set by the last gesture to decide whether to replace or extend records. pageNum
 * and isRefresh are shared by both listeners and the callback, and a refresh resets paging to page
 * 1.
 */
package plus.sdClound.activity.mine;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.DailyTaskRecordCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.DailyTaskRecordAdapter;
import plus.sdClound.presenter.DailyTaskRecordPresenter;
import plus.sdClound.response.DailyTaskRecordResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/daily_task_record_act")
public class DailyTaskRecordActivity extends RootActivity implements DailyTaskRecordCallback {

    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private List<DailyTaskRecordResponse.DataBean.ListBean> records;
    private DailyTaskRecordAdapter recordAdapter;
    /**
     * True only after a pull-to-refresh. The initial load and load-more leave it false, so their
     * results are appended.
     */
    private boolean isRefresh = false;
    /**
     * The page requested most recently. It starts at 1 and grows by one per load-more (1, 2, 3),
     * and a refresh sets it back to 1.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_task_record;
    }

    @Override
    protected void initViews() {
        // Moves the title bar below the status bar. The cast requires the title bar to sit inside
        // a ConstraintLayout.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.titleView.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        this.titleView.setLayoutParams(layoutParams);
        // The first page is requested before the list and adapter are set up. Both listeners reuse
        // this same presenter.
        final DailyTaskRecordPresenter presenter = new DailyTaskRecordPresenter(this);
        presenter.loadDailyTaskRecord(this, this.pageNum);
        this.rv.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.records = new ArrayList<>();
        this.recordAdapter = new DailyTaskRecordAdapter(R.layout.item_daily_task_record, this.records);
        this.rv.setAdapter(this.recordAdapter);
        // The adapter shows this layout while records is empty.
        this.recordAdapter.setEmptyView(R.layout.empty_no_content);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                DailyTaskRecordActivity.this.isRefresh = true;
                DailyTaskRecordActivity.this.pageNum = 1;
                presenter.loadDailyTaskRecord(DailyTaskRecordActivity.this, DailyTaskRecordActivity.this.pageNum);
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                DailyTaskRecordActivity.this.isRefresh = false;
                DailyTaskRecordActivity.this.pageNum++;
                presenter.loadDailyTaskRecord(DailyTaskRecordActivity.this, DailyTaskRecordActivity.this.pageNum);
            }
        });
    }

    @Override
    public void onDailyTaskRecordLoaded(DailyTaskRecordResponse dailyTaskRecordResponse) {
        // On refresh the old rows are cleared first, so page 1 replaces them; otherwise the new
        // page is appended.
        if (this.isRefresh) {
            this.records.clear();
        }
        this.records.addAll(dailyTaskRecordResponse.getData().getList());
        this.recordAdapter.notifyDataSetChanged();
        // Both indicators are closed, whichever gesture started the load.
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
        // When the response reports no next page, the refresh layout is marked as having no more
        // data.
        if (!dailyTaskRecordResponse.getData().isHasNextPage()) {
            this.refreshLayout.finishRefreshWithNoMoreData();
        }
    }

    public void onDataEmpty() {
    }
}
