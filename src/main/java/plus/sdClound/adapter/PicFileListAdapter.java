/*
 * Lists backup file entries and turns every tap in a row into an action code for the listener. The
 * codes are 101 for the row itself, 102 for the package icon, 103 after toggling the entry's
 * choose flag, and 104 for the hash text. PicFileListViewHolder binds each entry together with its
 * position and routes its clicks back here. The choose flag lives in the shared entity list, so
 * the caller sees the new state when it handles 103.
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
import plus.sdClound.adapter.viewholder.PicFileListViewHolder;
import plus.sdClound.data.DataEntity;
import plus.sdClound.utils.OnViewClickListener;

public class PicFileListAdapter extends RecyclerView.Adapter<PicFileListViewHolder> {

    private Context context;
    private List<DataEntity.ListEntity.BackupVosEntity> files;
    OnFileActionListener listener;
    private int viewType = 1;

    public PicFileListAdapter(Context context, List<DataEntity.ListEntity.BackupVosEntity> fileEntities) {
        this.context = context;
        this.files = fileEntities;
    }

    public void setViewType(int permission) {
        this.viewType = permission;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final PicFileListViewHolder holder, int position) {
        holder.bindData(position, files.get(position));
        holder.setClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The position is read at tap time. NO_POSITION means the holder has no valid
                // place in the list, so the tap is dropped before any action is sent.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (v.getId() == R.id.iv_package) {
                    // The holder's view type is passed along with every action, so the listener
                    // can tell row kinds apart.
                    listener.onFileAction(holder.getItemViewType(), 102, position);
                } else if (v.getId() == R.id.rl_choose) {
                    // The flag is toggled before the listener is called, so the listener sees the
                    // updated value. notifyItemChanged redraws only this row, because choosing
                    // here never changes other entries.
                    if (files.get(position).isChoose()) {
                        files.get(position).setChoose(false);
                    } else {
                        files.get(position).setChoose(true);
                    }
                    notifyItemChanged(position);
                    listener.onFileAction(holder.getItemViewType(), 103, position);
                }else if (v.getId() == R.id.tv_hash) {
                    listener.onFileAction(holder.getItemViewType(), 104, position);
                } else {
                    // Any view id not matched above counts as a tap on the row itself.
                    listener.onFileAction(holder.getItemViewType(), 101, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public PicFileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_detail, parent, false);
        return new PicFileListViewHolder(context, view);
    }

    public void setOnFileActionListener(OnFileActionListener mOnClickItemListener) {
        this.listener = mOnClickItemListener;
    }

    public interface OnFileActionListener {
        void onFileAction(int viewType, int action, int pos);
    }

}
