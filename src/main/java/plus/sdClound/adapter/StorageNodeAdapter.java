/*
 * Fills one row per storage peer with its peer id, a short link label built from its address, and
 * its latency text, which is colored by its unit suffix.
 */
package plus.sdClound.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.StorageNodeBean;

public class StorageNodeAdapter extends BaseQuickAdapter<StorageNodeBean.PeersEntity, BaseViewHolder> {
    public StorageNodeAdapter(int layoutResId, @Nullable List<StorageNodeBean.PeersEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, StorageNodeBean.PeersEntity item) {
        // joins the second and fourth segments of the address
        String[] split = item.getAddr().split("/");
        String ipResult="";
        if(split.length>3){
            ipResult = split[1]+"-"+split[3];
        }

        helper.setText(R.id.item_node_id_tv, item.getPeer())
              .setText(R.id.item_link_tv, ipResult)
              .setText(R.id.item_ping_tv, item.getLatency());

        TextView pingView = helper.getView(R.id.item_ping_tv);
        // Latencies ending in µs, ns or ps get #252B3A; any other unit, such as ms, gets #34BC2D.
        if(item.getLatency().endsWith("\u00b5s")  || item.getLatency().endsWith("ns") || item.getLatency().endsWith("ps")){
            pingView.setTextColor(Color.parseColor("#252B3A"));
        }else{
            pingView.setTextColor(Color.parseColor("#34BC2D"));
        }
    }
}
