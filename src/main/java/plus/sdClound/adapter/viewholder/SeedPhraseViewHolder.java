/*
 * Shows one seed-phrase word with its number; both text views are looked up by id once, in the
 * constructor.
 */
package plus.sdClound.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import plus.sdClound.R;

public class SeedPhraseViewHolder extends RecyclerView.ViewHolder {
    TextView positionView;
    TextView nameView;
    public SeedPhraseViewHolder(@NonNull View itemView) {
        super(itemView);
        positionView = itemView.findViewById(R.id.tv_position);
        nameView = itemView.findViewById(R.id.tv_name);
    }
    public void bind(int position,String name){
        // position+"" turns the int into text and shows it as given, so any 1-based numbering must
        // come from the caller.
        positionView.setText(position+"");
        nameView.setText(name);
    }
}
