/*
 * Displays a folder row in the file list: its name, its creation time and whether it is selected.
 * The constructor binds the annotated view fields through ButterKnife, and bind fills them from a
 * FileData. setClickListener connects the choose area, the folder icon and the row itself to a
 * single listener.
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
import plus.sdClound.data.FileData;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.ToastUtils;

public class FileFolderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_choose)
    ImageView ivChoose;
    @BindView(R.id.rl_choose)
    RelativeLayout rlChoose;

    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_package)
    ImageView ivPackage;
    @BindView(R.id.tv_time)
    TextView tvTime;


    private Context context;

    public FileFolderViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        // Must run before any other method touches the fields; bind or setClickListener on an
        // unbound holder would reach null views.
        ButterKnife.bind(this, itemView);
    }

    public void bind(int pos, FileData file) {
        tvName.setText(file.getName());
        tvTime.setText(file.getCreateTime());


        // Selected rows get the check icon and the choose gradient. The other branch resets both,
        // so reused rows show the right state.
        if (file.isChoose()) {
            ivChoose.setImageResource(R.drawable.icon_check);
            clRoot.setBackgroundResource(R.drawable.gradient_list_item_choose);
        } else {
            ivChoose.setImageResource(R.drawable.icon_uncheck);
            clRoot.setBackgroundResource(R.drawable.gradient_fff4f5f6_fff);
        }

    }

    ItemClickListener itemClickListener;
    private OnViewClickListener clickListener;


    /**
     * 设置点击事件
     */
    public void setClickListener(OnViewClickListener clickListener) {
        // The clickListener field records the first listener, so this wiring happens at most once
        // per holder.
        if (this.clickListener == null) {
            rlChoose.setOnClickListener(clickListener);
            ivPackage.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
            this.clickListener = clickListener;
        }
    }

    /**
     * 哈希点击事件
     */
    private OnViewClickListener hashClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_hash) {
                ToastUtils.showToast("SID：文件的唯一数字身份证明");
            }
        }
    };

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
