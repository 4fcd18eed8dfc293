/*
 * Attach-style popup listing three fixed filter choices: all, photos only and videos only. They
 * appear in a vertical RecyclerView backed by StringAdapter. A tap passes the tapped position and
 * its text to the listener given through setItemClick.
 */
package plus.sdClound.activity.picture;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.adapter.StringAdapter;

public class CustomAttachPopup extends AttachPopupView {

    private ItemClickListener itemClick;
    private List<String> items;

    public CustomAttachPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_backups_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The list is rebuilt on each onCreate; its order defines the positions: 0 all, 1 photos
        // only, 2 videos only.
        items = new ArrayList<>();
        items.add("全部");
        items.add("仅照片");
        items.add("仅视频");
        BaseQuickAdapter<String, BaseViewHolder> itemAdapter = new StringAdapter(R.layout.item_select_backups, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(itemAdapter);
        // The listener is read at tap time, so setItemClick may be called before or after the
        // popup is shown.
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Taps are ignored while no listener is set.
                if (itemClick!= null){
                    itemClick.onItemClick(position,items.get(position));
                }

            }
        });
    }

    /**
     * 设置条目点击事件
     */
    public void setItemClick(ItemClickListener itemClick) {
        this.itemClick = itemClick;
    }


    /**
     * Receives the tapped row's position and its label text.
     */
    public interface ItemClickListener{
        void onItemClick(int position,String text);
    }

}
