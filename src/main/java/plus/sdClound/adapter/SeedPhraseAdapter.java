/*
 * Shows the words of a seed phrase in order, binding each row with a 1-based number and its word.
 * Every row shares one layout and holder type.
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
import plus.sdClound.adapter.viewholder.SeedPhraseViewHolder;

/**
 * 种子助记词
 */
public class SeedPhraseAdapter extends RecyclerView.Adapter<SeedPhraseViewHolder> {


    private List<String> datas;

    private Context context;

    public SeedPhraseAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SeedPhraseViewHolder viewHolder, int p) {
        // Numbers are 1-based for display: the word at index 0 shows as 1 and the word at index 11
        // as 12.
        viewHolder.bind(p + 1, datas.get(p));
    }

    @NonNull
    @Override
    public SeedPhraseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_seed_phrase, viewGroup, false);
        SeedPhraseViewHolder holder = new SeedPhraseViewHolder(view);
        return holder;
    }

    OnSeedItemClickListener clickListener;

    /**
     * Callback that carries the tapped view and its position.
     */
    public interface OnSeedItemClickListener {
        public void onItemClick(View view, int position);
    }

}
