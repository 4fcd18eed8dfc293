/*
 * Lists shared files from a list kept by reference. Tapping a row toggles that file's choose flag,
 * redraws the row and passes its position to the registered listener. Item ids are the positions
 * themselves.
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
import plus.sdClound.adapter.viewholder.ShareListViewHolder;
import plus.sdClound.data.ShareFileData;
import plus.sdClound.utils.OnViewClickListener;

public class ShareListAdapter extends RecyclerView.Adapter<ShareListViewHolder> {


    private List<ShareFileData> files;

    private Context context;

    public ShareListAdapter(Context context, List<ShareFileData> datas) {
        this.context = context;
        this.files = datas;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShareListViewHolder viewHolder, int p) {
        // A new click listener is set on every bind, replacing the one left from the holder's
        // previous item.
        viewHolder.setItemClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of captured from p, so it is still
                // correct after items above it move.
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION occurs while the holder is being removed or a layout is pending, so
                // the tap is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (files.get(position).isChoose()) {
                    files.get(position).setChoose(false);
                } else {
                    files.get(position).setChoose(true);
                }
                // The row is redrawn first so the chosen state shows. The listener is then called
                // without a null check, so it must be set before any tap.
                ShareListAdapter.this.notifyItemChanged(position);
                clickListener.onItemClick(position);
            }
        });
        viewHolder.bindData(p, files.get(p));
    }

    @NonNull
    @Override
    public ShareListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_share_detail, viewGroup, false);
        ShareListViewHolder holder = new ShareListViewHolder(context, view);
        return holder;
    }

    OnShareItemClickListener clickListener;

    public void setOnItemClickListener(OnShareItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself: row 3 has id 3 whatever file it holds, so the id follows
        // the slot and not the file.
        return position;
    }

    public interface OnShareItemClickListener {
        public void onItemClick(int p);
    }
}
