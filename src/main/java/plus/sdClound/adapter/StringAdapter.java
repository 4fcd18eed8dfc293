/*
 * Shows a list of plain strings, writing each item into the row's text_view, so whatever layout
 * the constructor receives must contain that id.
 */
package plus.sdClound.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;

public class StringAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public StringAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {
        helper.setText(R.id.text_view,item);
    }
}
