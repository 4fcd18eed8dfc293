/*
 * A base activity for paged lists that adds pull-to-refresh, page counting and state handling that
 * branches on hasContent. initRefreshLayout wires the optional ptrFrameLayout and loadLay views,
 * and both a pull and the retry button call refreshData. On failures pageIndex steps back one
 * page, and the state overrides show a LoadingLayout state when hasContent() is true or only a
 * toast when it is false.
 */
package plus.sdClound.activity.base;

import android.view.View;
import android.widget.Toast;

import plus.sdClound.utils.WindowUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import plus.sdClound.R;
import plus.yonbor.baselib.widget.loading.LoadingLayout;

public abstract class BaseFrameActivity extends BaseActivity {
    /**
     * Pages are counted from 1, not 0.
     */
    protected static final int FIRST_PAGE = 1;

    public PtrFrameLayout ptrFrame;
    /**
     * The text drawn by the pull header; it is redrawn from this field after each refresh
     * finishes.
     */
    String loadingText = "Loading...";
    protected int pageIndex = FIRST_PAGE;
    /**
     * Items per page, held for subclasses to use in their requests.
     */
    protected int pageSize = 20;

    public abstract void refreshData();

    public abstract boolean hasContent();

    protected void onViewReady() {
    }

    @Override
    public void showEmptyState() {
        // When hasContent() is false no empty layout is shown, only a short toast.
        if (hasContent()) {
            super.showEmptyState();
        } else {
            Toast.makeText(app, "数据为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadFailed() {
        // Steps back one page, e.g. from 3 to 2, so the failed page is not counted as loaded; at
        // page 1 the index stays 1.
        if (pageIndex != FIRST_PAGE) {
            pageIndex--;
        }
        if (hasContent()) {
            super.showLoadFailed();
        } else {
            Toast.makeText(app, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorState(String errorMsg) {
        if (pageIndex != FIRST_PAGE) {
            pageIndex--;
        }
        if (hasContent()) {
            super.showErrorState(errorMsg);
        } else {
            Toast.makeText(app, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading2() {
        // Loading is only shown when hasContent() is true; otherwise nothing changes.
        if (hasContent()) {
            super.showLoading2();
        }
    }

    /**
     * Call after the content view is set, since it looks views up by id; either view may be
     * missing and is then skipped.
     */
    public void initRefreshLayout() {
        //加载刷新视图
        ptrFrame = findViewById(R.id.ptrFrameLayout);
        if (ptrFrame != null) {
            final StoreHouseHeader header = new StoreHouseHeader(context);
            // Uses the inherited context field and adds 15 dp of top padding converted to pixels.
            header.setPadding(0, WindowUtils.dipToPx(context, 15.0F), 0, 0);
            //设置颜色
            header.setTextColor(getResources().getColor(R.color.gray));
            header.initWithString(loadingText);
            if (ptrFrame != null) {
                ptrFrame.addPtrUIHandler(new PtrUIHandler() {
                    @Override
                    public void onUIReset(PtrFrameLayout frame) {

                    }

                    @Override
                    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

                    }

                    @Override
                    public void onUIRefreshPrepare(PtrFrameLayout frame) {

                    }

                    @Override
                    public void onUIRefreshBegin(PtrFrameLayout frame) {

                    }

                    @Override
                    public void onUIRefreshComplete(PtrFrameLayout frame) {
                        // Re-initialising the header restores its text after each refresh
                        // finishes.
                        header.initWithString(loadingText);
                    }

                });
                ptrFrame.setHeaderView(header);
                // The header is also registered as a UI handler so it can follow the pull and
                // refresh states.
                ptrFrame.addPtrUIHandler(header);
                ptrFrame.setPtrHandler(new PtrHandler() {
                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        // Delegates to the library's default check of whether the content can be
                        // pulled down.
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                    }

                    @Override
                    public void onRefreshBegin(final PtrFrameLayout frame) {
                        // Subclasses must call refreshComplete once the data arrives, or the
                        // header stays in its refreshing state.
                        refreshData();
                    }
                });
            }
        }

        //加载提示视图
        View loadView = findViewById(R.id.loadLay);
        if (loadView != null) {
            // Replaces any loadingLayout set earlier, so a later call re-wraps the load view.
            this.loadingLayout = new LoadingLayout(loadView);
            loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
        }
    }

    public boolean isFirstPage() {
        return pageIndex == FIRST_PAGE;
    }

    public void refreshComplete() {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    public void setRefreshEnabled(boolean enable) {
        if (ptrFrame != null) {
            // Disabling only the frame blocks new pulls; the ptrFrame field and its handlers stay
            // in place.
            ptrFrame.setEnabled(enable);
        }
    }
}
