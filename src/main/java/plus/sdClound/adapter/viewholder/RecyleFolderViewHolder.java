/*
 * Renders one folder row of a TransData list, showing name, creation time and the selection look,
 * with no size, hash or icon loading. ButterKnife binds the six view fields in the constructor.
 * bindData fills them for each position. setClickListener puts a single handler on the whole row
 * and ignores any handler offered after the first.
 */
package plus.sdClound.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import plus.sdClound.R;
import plus.sdClound.data.TransData;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.ToastUtils;

public class RecyleFolderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    @BindView(R.id.iv_package)
    ImageView ivPackage;

    @BindView(R.id.iv_choose)
    ImageView ivChoose;

    @BindView(R.id.rl_choose)
    RelativeLayout rlChoose;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_time)
    TextView tvTime;

    private Context context;

    private OnViewClickListener clickListener;

    /**
     * Shows a fixed toast only for a click on a view with the tv_hash id and does nothing for
     * other ids.
     */
    private OnViewClickListener defaultClickListener = new OnViewClickListener() {

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_hash) {
                ToastUtils.showToast("SID：文件的唯一数字身份证明");
            }

        }
    };

    FolderItemClickListener itemClickListener;


    public RecyleFolderViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(int position,TransData data){
        tvName.setText(data.getName());
        tvTime.setText(data.getCreateTime());
        // Both branches set both the check icon and the background, so a recycled row drops the
        // previous item's selection state.
        if(data.isChoose()){
            ivChoose.setImageResource(R.drawable.icon_check);
            clRoot.setBackgroundResource(R.drawable.gradient_list_item_choose);
        }else{
            ivChoose.setImageResource(R.drawable.icon_uncheck);
            clRoot.setBackgroundResource(R.drawable.gradient_fff4f5f6_fff);
        }
    }

    public void setClickListener(OnViewClickListener noDoubleClickListener){
        // Once a handler is stored, later calls return here, and it is attached to the row view
        // only.
        if(clickListener!=null)
            return;
        itemView.setOnClickListener(noDoubleClickListener);
        clickListener = noDoubleClickListener;
    }

    public interface FolderItemClickListener{
        void onItemClick(View view, int position);
    }

}
