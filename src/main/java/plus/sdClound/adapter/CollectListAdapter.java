/*
 * Shows a list of collected entries in which folders and files each get their own row holder,
 * picked by each item's store type. The caller's list is kept as given and edited in place when a
 * row's choose flag is toggled. Every click is passed to one OnItemClickListener as the item's
 * view type, a mode code and the current adapter position. The caller works out what the click
 * means from those three values.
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
import plus.sdClound.adapter.viewholder.CollectFolderViewHolder;
import plus.sdClound.adapter.viewholder.CollectListViewHolder;
import plus.sdClound.data.FileData;
import plus.sdClound.utils.OnViewClickListener;

public class CollectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FileData> dataList;
    private Context context;
    private int mode = 1;
    /**
     * Read without a null check in every click handler, so setOnItemClickListener must be called
     * before any row can be clicked.
     */
    OnItemClickListener listener;

    public CollectListAdapter(Context context, List<FileData> datas) {
        this.context = context;
        this.dataList = datas;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The store type is also the view type, so it picks the holder in onCreateViewHolder: 1
        // gives a folder row, and 2 or any other value gives a file row.
        return dataList.get(position).getStoreType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CollectListViewHolder) {
            CollectListViewHolder holder = (CollectListViewHolder) viewHolder;
            // The position passed to bind is only for drawing; the click handlers below read the
            // position again when the click happens.
            holder.bind(position, dataList.get(position));
            holder.setClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Rows can move after binding, so the position is read at click time.
                    // NO_POSITION means the row is being removed or the layout is still pending,
                    // so the click is dropped.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (v.getId() == R.id.iv_package) {
                        listener.onItemClick(holder.getItemViewType(), 102, position);
                    } else if (v.getId() == R.id.tv_hash) {
                        listener.onItemClick(holder.getItemViewType(), 104, position);
                    } else {
                        // Any other view in a file row flips the item's choose flag in the shared
                        // list and redraws only that row. The listener is told with mode 103 after
                        // the flag has changed, so it reads the new value.
                        if (dataList.get(position).isChoose()) {
                            dataList.get(position).setChoose(false);
                        } else {
                            dataList.get(position).setChoose(true);
                        }
                        notifyItemChanged(position);
                        listener.onItemClick(holder.getItemViewType(), 103, position);
                    }
                }
            });
        } else if (viewHolder instanceof CollectFolderViewHolder) {
            CollectFolderViewHolder holder = (CollectFolderViewHolder) viewHolder;
            holder.bind(position, dataList.get(position));
            holder.setClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Folder rows toggle selection only through rl_choose. A click anywhere else
                    // in the row, apart from the package icon, is reported as mode 101.
                    if (v.getId() == R.id.iv_package) {
                        listener.onItemClick(holder.getItemViewType(), 102, position);
                    } else if (v.getId() == R.id.rl_choose) {
                        if (dataList.get(position).isChoose()) {
                            dataList.get(position).setChoose(false);
                        } else {
                            dataList.get(position).setChoose(true);
                        }
                        notifyItemChanged(position);
                        listener.onItemClick(holder.getItemViewType(), 103, position);
                    } else {
                        listener.onItemClick(holder.getItemViewType(), 101, position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int position) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (position == 1) {
            View view = inflater.inflate(R.layout.item_file_folder_detail, viewGroup, false);
            holder = new CollectFolderViewHolder(context, view);
        } else if (position == 2) {
            View view = inflater.inflate(R.layout.item_collect_detail, viewGroup, false);
            holder = new CollectListViewHolder(context, view);
        } else {
            View view = inflater.inflate(R.layout.item_collect_detail, viewGroup, false);
            holder = new CollectListViewHolder(context, view);
        }
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        // mode: 101 item click, 102 package icon, 103 selection toggled, 104 hash
        void onItemClick(int dataType, int mode, int position);
    }

    public void setMode(int type) {
        this.mode = type;
    }
}
