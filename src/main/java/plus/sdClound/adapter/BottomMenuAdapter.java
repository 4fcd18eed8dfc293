/*
 * Shows a list of BottomMenuData entries and reports a tapped entry to a single
 * OnItemClickListener. Each bind hands the entry to the view holder and sets a click listener on
 * it. That listener looks up the holder's position at tap time, so it reports the correct entry
 * even after the list has shifted.
 */
package plus.sdClound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.adapter.viewholder.BottomMenuViewHolder;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.utils.OnViewClickListener;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuViewHolder> {
    OnItemClickListener onItemClickListener;
    private List<BottomMenuData> menuData;
    private Context context;

    public BottomMenuAdapter(Context context, List<BottomMenuData> datas) {
        this.context = context;
        this.menuData = datas;
    }

    @Override
    public int getItemCount() {
        // Requires the non-null list given to the constructor; its size is read directly.
        return menuData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final BottomMenuViewHolder holder, int position) {
        holder.bindMenu(menuData.get(position));
        holder.setClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {            //点击事件
                // The position is read when the tap happens rather than when the row was bound.
                // NO_POSITION means the holder is no longer tied to an item, so the tap is
                // ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onMenuItemClick(menuData.get(position));
                }
            }
        });

    }

    @NonNull
    @Override
    public BottomMenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int position) {

        // Every view type inflates item_bottom_menu; attachToRoot is false because RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_bottom_menu, viewGroup, false);
        BottomMenuViewHolder holder = new BottomMenuViewHolder(context, itemView);

        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener mOnClickItemListener) {
        this.onItemClickListener = mOnClickItemListener;
    }

    public interface OnItemClickListener {
        void onMenuItemClick(BottomMenuData menuData);
    }

}
