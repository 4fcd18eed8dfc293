/*
 * Lists announcement titles and styles each row by its isRead() flag, using a dot, the font weight
 * and the text colour.
 */
package plus.sdClound.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.rxjava.response.AnnouncementResponse;

public class AnnouncementListAdapter extends BaseQuickAdapter<AnnouncementResponse.DataEntity.ListEntity, BaseViewHolder> {

    public AnnouncementListAdapter(int layoutResId, @Nullable List<AnnouncementResponse.DataEntity.ListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, AnnouncementResponse.DataEntity.ListEntity item) {
        View dot = helper.getView(R.id.item_red_dot);
        TextView title = (TextView) helper.getView(R.id.item_title);
        title.setText(item.getTitle());
        // When isRead() is true, the red dot shows and the title is bold in #252B3A; otherwise the
        // dot is hidden and the title is normal weight in #575D6C. Each branch sets all three
        // properties so recycled rows do not keep another row's style.
        if (item.isRead()) {
            dot.setVisibility(View.VISIBLE);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            title.setTextColor(Color.parseColor("#252B3A"));
        } else {
            dot.setVisibility(View.GONE);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            title.setTextColor(Color.parseColor("#575D6C"));
        }
    }
}
