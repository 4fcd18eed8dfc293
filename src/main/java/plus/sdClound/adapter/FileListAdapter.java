/*
 * Feeds a RecyclerView of files as folder rows, file rows or grid cells. getItemViewType takes the
 * kind from each item's store type, or from one forced value for every row after setViewType.
 * onCreateViewHolder maps 1, 2 and anything else to the three holders. Taps inside a row become
 * numbered actions sent to OnFileActionListener, and the select area also flips the item's choose
 * flag in the shared list.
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
import plus.sdClound.adapter.viewholder.FileFolderViewHolder;
import plus.sdClound.adapter.viewholder.FileGridViewHolder;
import plus.sdClound.adapter.viewholder.FileListViewHolder;
import plus.sdClound.data.FileData;
import plus.sdClound.utils.OnViewClickListener;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;    //上下文
    /**
     * The caller's list is held as given, so any change to it must be followed by a notify call on
     * this adapter.
     */
    private List<FileData> files; //数据集
    /**
     * Every click path calls this without a null check, so it must be set through
     * setOnItemClickListener before rows can be tapped.
     */
    OnFileActionListener itemListener;
    /**
     * A value of 1 is mixed mode, where each item's store type decides its row kind. Any other
     * value forces that kind on every row: setViewType(3) makes every row a grid cell.
     */
    private int viewType = 1; //视图

    public FileListAdapter(Context context, List<FileData> datas) {
        this.context = context;
        this.files = datas;
    }

    @Override
    public int getItemCount() {
        //返回集合大小
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (viewType == 1) {
            // In mixed mode, store type 1 gives a folder row and 2 a file row, and any other store
            // type falls through to a grid cell.
            return files.get(position).getStoreType();
        } else {
            return this.viewType;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's class, not the raw view type, decides which binding and click handling run.
        if (viewHolder instanceof FileListViewHolder) {
            FileListViewHolder viewHolder1 = (FileListViewHolder) viewHolder;
            viewHolder1.bindData(i, files.get(i));
            viewHolder1.setClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The position is read at tap time rather than taken from i, because the row
                    // may have moved since it was bound; NO_POSITION means the row is not laid
                    // out, so the tap is dropped.
                    int item = viewHolder1.getAdapterPosition();
                    if (item == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Action codes are 102 for the package icon, 103 after the choose flag flips,
                    // 104 for the hash text, and 101 for any other view in the row.
                    if (v.getId() == R.id.iv_package) {
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 102, item);
                    } else if (v.getId() == R.id.rl_choose) {
                        // The flag is changed in the shared list first, so the redraw and the
                        // listener both see the new value.
                        if (files.get(item).isChoose()) {
                            files.get(item).setChoose(false);
                        } else {
                            files.get(item).setChoose(true);
                        }
                        notifyItemChanged(item);
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 103, item);
                    } else if (v.getId() == R.id.tv_hash) {
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 104, item);
                    } else {
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 101, item);

                    }

                }
            });
        } else if (viewHolder instanceof FileFolderViewHolder) {
            // Folder rows have no hash action, so a tap on any view other than the package icon or
            // the select area reports 101.
            FileFolderViewHolder viewHolder1 = (FileFolderViewHolder) viewHolder;
            viewHolder1.bind(i, files.get(i));
            viewHolder1.setClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    int item = viewHolder1.getAdapterPosition();
                    if (item == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (v.getId() == R.id.iv_package) {
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 102, item);

                    } else if (v.getId() == R.id.rl_choose) {
                        if (files.get(item).isChoose()) {
                            files.get(item).setChoose(false);
                        } else {
                            files.get(item).setChoose(true);
                        }
                        notifyItemChanged(item);
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 103, item);
                    } else {
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 101, item);

                    }

                }
            });
        } else if (viewHolder instanceof FileGridViewHolder) {
            // Grid cells report the same four actions as file rows.
            FileGridViewHolder viewHolder1 = (FileGridViewHolder) viewHolder;
            viewHolder1.bind(i, files.get(i));
            viewHolder1.setClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    int item = viewHolder1.getAdapterPosition();
                    if (item == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (v.getId() == R.id.iv_package) {
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 102, item);
                    } else if (v.getId() == R.id.rl_choose) {
                        if (files.get(item).isChoose()) {
                            files.get(item).setChoose(false);
                        } else {
                            files.get(item).setChoose(true);
                        }
                        notifyItemChanged(item);
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 103, item);
                    } else if (v.getId() == R.id.tv_hash) {
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 104, item);
                    } else {
                        itemListener.onItemAction(viewHolder1.getItemViewType(), 101, item);

                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
        //动态渲染视图
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        //绑定item布局
        if (i == 1) {
            View v = inflater.inflate(R.layout.item_file_folder_detail, viewGroup, false);
            viewHolder = new FileFolderViewHolder(context, v);
        } else if (i == 2) {
            View v = inflater.inflate(R.layout.item_file_detail, viewGroup, false);
            viewHolder = new FileListViewHolder(context, v);
        } else {
            View v = inflater.inflate(R.layout.item_file_gird_detail, viewGroup, false);
            viewHolder = new FileGridViewHolder(context, v);
        }

        return viewHolder;
    }

    public void setOnItemClickListener(OnFileActionListener listener) {
        this.itemListener = listener;
    }

    /**
     * Existing rows are not rebuilt by this call alone; the adapter must be told the data set
     * changed for the new kind to show.
     */
    public void setViewType(int type) {
        this.viewType = type;
    }

    /**
     * Receives the row's current view type, an action code and the adapter position, which indexes
     * the same list this adapter holds.
     */
    public interface OnFileActionListener {
        void onItemAction(int viewType, int action, int potion);
    }
}
