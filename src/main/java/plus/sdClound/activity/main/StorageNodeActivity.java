/*
 * Lists the storage nodes in a vertical RecyclerView. initView pushes the title bar below the
 * status bar, starts the presenter's load and sets the layout manager. onStorageNodeLoaded
 * receives the peers, removes duplicates and installs a new adapter with them.
 */
package plus.sdClound.activity.main;

import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;
import java.util.stream.Collectors;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.StorageNodeCallback;
import plus.sdClound.adapter.StorageNodeAdapter;
import plus.sdClound.bean.StorageNodeBean;
import plus.sdClound.presenter.StorageNodePresenter;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

/**
 * 存储节点活动
 */
@Route(path = "/main/storage_node_act")
public class StorageNodeActivity extends RootActivity implements StorageNodeCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.node_rv)
    RecyclerView nodeRv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storage_node;
    }

    @Override
    protected void initView() {
        // Gives the title bar a top margin equal to the status bar height.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);
        StorageNodePresenter presenter = new StorageNodePresenter(this);
        presenter.loadStorageNodes(this);
        // The layout manager is set here while the adapter only arrives in the callback, so the
        // list stays empty until data loads.
        nodeRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onStorageNodeLoaded(StorageNodeBean node) {
        // distinct() relies on PeersEntity's equals and hashCode to drop duplicate peers. Stream
        // APIs need API level 24, which the annotation marks.
        List<StorageNodeBean.PeersEntity> nodes = node.getPeers().stream().distinct().collect(Collectors.toList());
        // A new adapter is built for every loaded result instead of updating an existing one.
        StorageNodeAdapter nodeAdapter = new StorageNodeAdapter(R.layout.item_storeage_node, nodes);
        nodeRv.setAdapter(nodeAdapter);
    }

    /**
     * Does nothing, so an empty result leaves the list as it is.
     */
    public void onEmpty() {
    }

}
