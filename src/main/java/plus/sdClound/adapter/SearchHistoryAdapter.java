/*
 * Lists past search terms as one text row each. A tap hands that row's position to the listener
 * given at construction, and the caller maps the position back to a term.
 */
package plus.sdClound.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import plus.sdClound.R;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryHolder> {
    private Context context;
    private OnHistoryClickListener listener;
    private List<String> items;

    public SearchHistoryAdapter(Context context, List<String> items, OnHistoryClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryHolder holder, @SuppressLint("RecyclerView") int position) {
        // With an empty list getItemCount returns 0, so binding is not reached and the size check
        // never skips a row.
        if (items != null && items.size() > 0) {
            holder.historyText.setText(items.get(position));
        }

        // A new listener replaces the old one on every bind. It reports the position the row was
        // bound at, which is refreshed whenever the row is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onHistoryClick(position);
            }
        });

    }

    @NonNull
    @Override
    public SearchHistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates the search_history row against the parent without attaching it, as RecyclerView
        // requires.
        return new SearchHistoryHolder(LayoutInflater.from(context).inflate(R.layout.search_history, viewGroup, false));
    }

    /**
     * Holds the term's text view, found once here and reused on every bind; as an inner class it
     * keeps a reference to the adapter.
     */
    public class SearchHistoryHolder extends RecyclerView.ViewHolder {
        TextView historyText;

        public SearchHistoryHolder(@NonNull View itemView) {
            super(itemView);
            historyText = itemView.findViewById(R.id.search_h_d);
        }
    }

    /**
     * Implemented by the owner of the list; it receives the adapter position of the tapped term.
     */
    public interface OnHistoryClickListener {
        void onHistoryClick(int position);
    }
}
