/*
 * Lists files by name with a choose icon and lets at most one entry be chosen at a time. Tapping
 * the row reports its position to the listener given at construction. Tapping the choose area
 * flips that entry's flag, clears every other entry, and redraws the whole list. The chosen state
 * lives in the FileData objects, so the caller reads it back from the same list.
 */
package plus.sdClound.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.data.FileData;
import plus.sdClound.utils.OnViewClickListener;

public class MoveFileAdapter extends RecyclerView.Adapter<MoveFileAdapter.MoveFileHolder> {

    private Context context;
    private OnItemClickListener listener;
    /**
     * Stored by reference, so choose flags set here change the caller's list.
     */
    private List<FileData> files;


    public MoveFileAdapter(Context context, List<FileData> data, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.files = data;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull MoveFileHolder holder, int position) {
        holder.nameView.setText(files.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position the row was bound with.
                listener.onItemClick(position);
            }
        });
        holder.chooseLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Flips this entry, so a second tap on a chosen entry unchooses it.
                if(files.get(position).isChoose()){
                    files.get(position).setChoose(false);
                }else{
                    files.get(position).setChoose(true);
                }
                // Clears every other entry so that at most one stays chosen. For example, choosing
                // row 2 while row 0 is chosen leaves only row 2 set.
                for(int i=0;i<files.size();i++){
                    if(position != i){
                        files.get(i).setChoose(false);
                    }
                }
                // A full refresh is used because the entry whose flag was just cleared can be any
                // row, not only the tapped one.
                notifyDataSetChanged();
            }
        });
        if (files.get(position).isChoose()){
            holder.chooseIcon.setImageResource(R.drawable.icon_check);
        }else{
            holder.chooseIcon.setImageResource(R.drawable.icon_uncheck);
        }
    }

    @NonNull
    @Override
    public MoveFileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoveFileHolder(LayoutInflater.from(context).inflate(R.layout.item_move_file, parent, false));
    }


    /**
     * Looks up the three views of item_move_file once, so binding does not search the layout again
     * on every bind.
     */
    public class MoveFileHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        RelativeLayout chooseLayout;
        ImageView chooseIcon;

        public MoveFileHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            chooseLayout = itemView.findViewById(R.id.rl_choose);
            chooseIcon = itemView.findViewById(R.id.iv_choose);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
