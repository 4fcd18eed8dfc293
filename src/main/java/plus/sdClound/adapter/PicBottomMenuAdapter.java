/*
 * Shows the bottom menu entries and passes the tapped BottomMenuData to an optional listener.
 * PicBottomMenuViewHolder binds the data and delivers the clicks. The adapter supplies each
 * holder's data and works out which entry a tap belongs to.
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
import plus.sdClound.adapter.viewholder.PicBottomMenuViewHolder;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.utils.OnViewClickListener;

public class PicBottomMenuAdapter extends RecyclerView.Adapter<PicBottomMenuViewHolder> {


    private Context context;
    private List<BottomMenuData> menuData;
    /**
     * Can be null. Taps are then resolved but go nowhere.
     */
    OnMenuItemClickListener listener;


    public PicBottomMenuAdapter(Context context, List<BottomMenuData> fileEntities) {
        this.context = context;
        this.menuData = fileEntities;
    }

    @Override
    public int getItemCount() {
        return menuData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final PicBottomMenuViewHolder holder, int position) {
        holder.bindData(menuData.get(position));
        holder.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The holder's position is read at tap time, not taken from the bind. Entries
                // inserted or removed after binding therefore still map the tap to the right menu
                // item.
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder currently has no valid place in the adapter, so the
                // tap is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null)
                    listener.onMenuItemClick(menuData.get(position));
            }
        });
    }

    @NonNull
    @Override
    public PicBottomMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_menu, parent, false);
        return new PicBottomMenuViewHolder(context, view);
    }


    public void setOnMenuItemClickListener(OnMenuItemClickListener mOnClickItemListener) {
        this.listener = mOnClickItemListener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(BottomMenuData data);
    }
}
