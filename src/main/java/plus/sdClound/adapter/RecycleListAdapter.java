/*
 * Shows a list of TransData rows that are either folders or files. The row layout comes from each
 * item's store type, unless setViewType has forced one type for every row. Tapping a row flips
 * that item's choose flag in the shared list and redraws that row. It then reports the holder's
 * view type, action code 101 and the position to the registered OnItemActionListener. The list is
 * kept by reference, so the caller sees the flags this adapter changes.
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
import plus.sdClound.adapter.viewholder.RecycleListViewHolder;
import plus.sdClound.adapter.viewholder.RecyleFolderViewHolder;
import plus.sdClound.data.TransData;
import plus.sdClound.utils.OnViewClickListener;

public class RecycleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same list object the caller passed in; choose flags are changed on its items in place.
     */
    private List<TransData> datas;

    private Context context;

    /**
     * 1 means use each item's store type as the view type; any other value is returned for every
     * row. onCreateViewHolder only builds holders for types 1 and 2.
     */
    private int viewType = 1;

    public RecycleListAdapter(Context context, List<TransData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (viewType == 1) {
            return datas.get(position).getStoreType();
        } else {
            return viewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int p) {
        // The holder class picks the branch; both branches bind the item and toggle it the same
        // way and differ only in holder type.
        if (viewHolder instanceof RecycleListViewHolder) {
            final RecycleListViewHolder holder = (RecycleListViewHolder) viewHolder;
            holder.bindData(p, datas.get(p));

            holder.setClickListener(new OnViewClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of using p, because the row may
                    // have moved since it was bound. NO_POSITION means the holder is being removed
                    // or a layout is pending, so the tap is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (datas.get(position).isChoose()) {
                        datas.get(position).setChoose(false);
                    } else {
                        datas.get(position).setChoose(true);
                    }
                    // Only this row is redrawn, so its chosen look updates. The listener then gets
                    // action 101, the only action code this adapter sends.
                    RecycleListAdapter.this.notifyItemChanged(position);
                    clickListener.onItemAction(holder.getItemViewType(), 101, position);
                }
            });
        } else if (viewHolder instanceof RecyleFolderViewHolder) {
            final RecyleFolderViewHolder holder = (RecyleFolderViewHolder) viewHolder;
            holder.bindData(p, datas.get(p));
            holder.setClickListener(new OnViewClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (datas.get(position).isChoose()) {
                        datas.get(position).setChoose(false);
                    } else {
                        datas.get(position).setChoose(true);
                    }
                    RecycleListAdapter.this.notifyItemChanged(position);
                    // Same report as the file branch; the view type argument lets the listener
                    // tell a folder tap from a file tap.
                    clickListener.onItemAction(holder.getItemViewType(), 101, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Type 1 inflates the folder row with RecyleFolderViewHolder; type 2 inflates the recycle
        // file row with RecycleListViewHolder.
        if (i == 1) {
            view = inflater.inflate(R.layout.item_file_folder_detail, viewGroup, false);
            viewHolder = new RecyleFolderViewHolder(context, view);
        } else if (i == 2) {
            view = inflater.inflate(R.layout.item_recycle_file_detail, viewGroup, false);
            viewHolder = new RecycleListViewHolder(context, view);
        }
        return viewHolder;
    }

    /**
     * Set through setOnItemClickListener. It must be set before any row is tapped, because both
     * click handlers call it without a check.
     */
    OnItemActionListener clickListener;

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives the tapped row's view type, an action code and the adapter position.
     */
    public interface OnItemActionListener {
        public void onItemAction(int type, int action, int p);
    }


    /**
     * Applies to rows created or bound after the call; pass 1 to return to per-item store types.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
