/*
 * Binds the entries of a menu list. Each row gets a name, an icon and three optional markers: a
 * red dot, a "new" badge and a message text. Each marker is shown or hidden from its own flag on
 * the bean.
 */
package plus.sdClound.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.MineListBean;

public class MineListAdapter extends BaseQuickAdapter<MineListBean, BaseViewHolder> {

    public MineListAdapter(int layoutResId, @Nullable List<MineListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MineListBean item) {
        helper.setText(R.id.item_mine_name, item.getName());
        ImageView icon = helper.getView(R.id.item_mine_icon);
        TextView newIcon = helper.getView(R.id.item_mine_new_icon);
        View redDot = helper.getView(R.id.item_mine_red_dot);
        TextView msgTv = helper.getView(R.id.item_mine_text);

        // If setting the icon fails, the error is printed and the rest of the row still binds.
        try {
            icon.setImageResource(item.getResId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every marker is set to VISIBLE or GONE on each bind, so a recycled row never keeps a
        // marker from the item it showed before.
        if (item.isFinish()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
        if (item.isNew()) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            newIcon.setVisibility(View.GONE);
        }
        // The message text is set only when it is shown. A hidden message view keeps its old text.
        if (item.isShowMsg()) {
            msgTv.setVisibility(View.VISIBLE);
            msgTv.setText(item.getMsg());
        } else {
            msgTv.setVisibility(View.GONE);
        }
    }
}
