/*
 * Lists transfer items of two kinds and picks each row's layout and holder from the item's
 * getItemType: 1 for in-progress transfers and 2 for finished ones. Each bind installs a new
 * callback on the holder that turns row gestures into onItemAction calls carrying an action code,
 * the position and an identifier. Finished rows keep at most one open row through their open flag.
 * Tapping a finished item of type 0 reopens MainActivity on it instead of calling the listener.
 */
package plus.sdClound.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.adapter.viewholder.TransDoneListViewHolder;
import plus.sdClound.adapter.viewholder.TransListViewHolder;
import plus.sdClound.data.UploadFile;
import plus.sdClound.utils.NoOpLogger;

public class TransListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; each callback that reports an action checks it for null, so those actions are
     * dropped until setOnItemActionListener is called.
     */
    OnItemActionListener onItemActionListener;

    private List<UploadFile> datas;
    private Context          context;

    public TransListAdapter(Context context, List<UploadFile> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getItemType();
    };

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,final int i) {
        if(viewHolder instanceof TransListViewHolder){
            TransListViewHolder holder = (TransListViewHolder) viewHolder;
            // The callback is replaced on each bind so it reads the adapter's current list. These
            // rows report getUid with code 1 for start, 0 for a state change, 3 for the control
            // button and 4 for delete, and they ignore file clicks.
            holder.setItemListener(new TransListViewHolder.TransItemListener() {
                @Override
                public void onItemStart(int position) {
                    // The size check drops a click whose position is past the end of the list, for
                    // example after items were removed.
                    if(onItemActionListener!=null && datas.size()>position){
                        onItemActionListener.onItemAction(1,position,datas.get(position).getUid());
                    }
                }

                @Override
                public void onItemFileClick(int position) {

                }

                @Override
                public void onItemStateChange(int position) {
                    if(onItemActionListener!=null && datas.size()>position){
                        onItemActionListener.onItemAction(0,position,datas.get(position).getUid());
                    }
                }

                @Override
                public void onCtrlClick(int position) {
                    if(onItemActionListener!=null && datas.size()>position){
                        onItemActionListener.onItemAction(3,position,datas.get(position).getUid());
                    }
                }

                @Override
                public void onDeleteClick(int position) {
                    if(onItemActionListener!=null && datas.size()>position){
                        onItemActionListener.onItemAction(4,position,datas.get(position).getUid());
                    }
                }
            });
            holder.bindData(i,datas.get(i)); // 绑定数据
        }else if(viewHolder instanceof TransDoneListViewHolder){
            TransDoneListViewHolder holder = (TransDoneListViewHolder) viewHolder;
            // Finished rows report getId as a string, and their codes (1 checked, 0 unchecked, 2
            // file click) overlap the other kind's, so the listener must tell the kinds apart by
            // the item, not by the code.
            holder.setItemListener(new TransDoneListViewHolder.TransDoneItemListener() {
                @Override
                public void onItemChecked(int position) {
                    // Closes only the first open item it finds and redraws the clicked position
                    // before reporting action 1.
                    for (int i = 0; i < datas.size(); i++) {
                        if(datas.get(i).isOpen()){
                            datas.get(i).setOpen(false);
                            notifyItemChanged(position);
                            break;
                        }
                    }

                    if(onItemActionListener!=null){
                        onItemActionListener.onItemAction(1,position, "" + datas.get(position).getId());
                    }
                }

                @Override
                public void onItemUnchecked(int position) {
                    // Closes every open item and then opens the clicked one, so exactly one item
                    // is open afterwards; notifyDataSetChanged redraws every row, including the
                    // one that was open before.
                    for (int i = 0; i < datas.size(); i++) {
                        if(datas.get(i).isOpen()){
                            datas.get(i).setOpen(false);
                        }
                    }
                    datas.get(position).setOpen(true);
                    NoOpLogger.infoNoOp("true","open");
                    notifyDataSetChanged();
                    if(onItemActionListener!=null){
                        onItemActionListener.onItemAction(0,position,""+datas.get(position).getId());
                    }
                }

                @Override
                public void onItemFileClick(int position) {
                    // For type 0 items, MainActivity receives the "move" tag, the privacy flag,
                    // the item's id as parentPathId and its path id as pathFatherId. The current
                    // screen then finishes with no transition, so context must be an Activity.
                    if (datas.get(position).getType() == 0) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("tag", "move");
                        intent.putExtra("isPrivate", datas.get(position).getIsPrivate());
                        intent.putExtra("parentPathId", datas.get(position).getId());
                        intent.putExtra("pathFatherId", datas.get(position).getPathId());
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(0, 0);
                    }else{
                        if(onItemActionListener!=null){
                            onItemActionListener.onItemAction(2,position,""+datas.get(position).getId());
                        }
                    }
                }
            });
            holder.bindData(i,datas.get(i)); // 绑定数据
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int position) {
        View itemView;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        // The second argument is the view type from getItemViewType, despite its name; any value
        // other than 1 or 2 leaves holder null.
        if (position == 1) {
            itemView = layoutInflater.inflate(R.layout.item_trans_file_detail , viewGroup, false);
            holder = new TransListViewHolder(context, itemView);
        } else if (position == 2) {
            itemView = layoutInflater.inflate(R.layout.item_trans_done_file_detail, viewGroup, false);
            holder = new TransDoneListViewHolder(context, itemView);
        }
        return holder;
    }

    public void setOnItemActionListener(OnItemActionListener mOnClickItemListener){
        this.onItemActionListener = mOnClickItemListener;
    }

    public interface OnItemActionListener{
        void onItemAction(int action,int itemPosition,String groupId);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

}
