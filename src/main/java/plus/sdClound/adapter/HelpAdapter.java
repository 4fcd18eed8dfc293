/*
 * Lists help entries that either expand in place or open a web address. Each bound holder reports
 * taps with its position and url. An empty url means an expandable entry, so the adapter collapses
 * one other open entry and rebinds the whole list. A non-empty url is sent as a view intent to any
 * app that can open it.
 */
package plus.sdClound.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import plus.sdClound.utils.StringUtils;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.adapter.viewholder.HelpViewHolder;
import plus.sdClound.data.HelpAndFeedData;

public class HelpAdapter extends RecyclerView.Adapter<HelpViewHolder> {
    private Context context;    //上下文
    private List<HelpAndFeedData> helpItems; //数据集
    OnHelpItemClickListener listener;

    public HelpAdapter(Context context, List<HelpAndFeedData> datas) {
        this.context = context;
        this.helpItems = datas;
    }

    public void setOnItemClickListener(OnHelpItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        //返回集合大小
        return helpItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HelpViewHolder viewHolder, int i) {
        viewHolder.bindData(i, helpItems.get(i));
        viewHolder.setOnItemClickListener(new HelpViewHolder.HelpItemClickListener() {
            @Override
            public void onItemClick(int position, String url) {
                if (StringUtils.isEmpty(url)) {
                    // The loop runs only when the tapped entry is now down, and it stops at the
                    // first other open entry, so it closes at most one.
                    if (helpItems.get(position).isDown()) {
                        for (int i1 = 0; i1 < helpItems.size(); i1++) {
                            if (i1 != position && helpItems.get(i1).isDown()) {
                                helpItems.get(i1).setDown(false);
                                break;
                            }
                        }
                    }
                    // The whole list is rebound so that both the tapped entry and any collapsed
                    // entry redraw.
                    notifyDataSetChanged();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            }
        });
        // Each row keeps a holder of its own instead of reusing one, so its expanded layout is
        // never handed to another entry.
        viewHolder.setIsRecyclable(false);

    }

    @NonNull
    @Override
    public HelpViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int position) {
        //绑定帮助item布局
        View v = LayoutInflater.from(context).inflate(R.layout.item_help_feedback, viewGroup, false);
        return new HelpViewHolder(v);
    }

    public interface OnHelpItemClickListener {
        void onItemClick(int position);
    }

}
