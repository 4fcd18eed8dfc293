/*
 * Each guide page shows a horizontal list of image resources taken from its GuidePermissionBean.
 * The images are bound by a GuidePermissionImageAdapter nested inside the page's own RecyclerView.
 */
package plus.sdClound.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.GuidePermissionBean;

public class GuidePermissionAdapter extends BaseQuickAdapter<GuidePermissionBean, BaseViewHolder> {
    public GuidePermissionAdapter(int layoutResId, @Nullable List<GuidePermissionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, GuidePermissionBean item) {
        // A new layout manager and adapter are made on every bind, so a recycled page drops the
        // previous page's images and shows only this item's draw ids.
        RecyclerView mRecyclerView = baseViewHolder.getView(R.id.item_viewpager_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        GuidePermissionImageAdapter mAdapter = new GuidePermissionImageAdapter(R.layout.item_viewpager_recycler_image, item.getDrawIds());
        mRecyclerView.setAdapter(mAdapter);
    }





}
