/*
 * Fills a membership privilege row with its name, its value text and an icon, each taken straight
 * from the bean with no conditions.
 */
package plus.sdClound.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.MemberRightsBean;

public class MemberRightsAdapter extends BaseQuickAdapter<MemberRightsBean, BaseViewHolder> {
    public MemberRightsAdapter(int layoutResId, @Nullable List<MemberRightsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MemberRightsBean item) {
        helper.setText(R.id.item_privilege_name, item.getName())
                .setText(R.id.item_privilege_value, item.getValue());
        ImageView imageView = (ImageView) helper.getView(R.id.item_privilege_iv);
        // getRes is passed directly to setImageResource, so it has to be a valid drawable resource
        // id. Otherwise the image cannot be set.
        imageView.setImageResource(item.getRes());
    }
}
