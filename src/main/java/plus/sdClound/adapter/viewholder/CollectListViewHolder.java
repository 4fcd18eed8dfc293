/*
 * Shows one file row in the favorites list: name, creation time, SID text, a thumbnail or type
 * icon, and selection state. ButterKnife binds the fields in the constructor. bind then chooses
 * the image: pictures, and videos that have a thumbnail, go through ImageLoadHelper, and every
 * other file gets a drawable looked up from its extension by setFileIcon. setClickListener sends
 * clicks on the choose area, icon, SID text and whole row to one listener.
 */
package plus.sdClound.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import plus.sdClound.utils.StringUtils;

import plus.sdClound.R;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.data.FileData;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.FileUtils;

public class CollectListViewHolder extends RecyclerView.ViewHolder {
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
    @BindView(R.id.tv_hash)
    TextView tvHash;

    private Context context;
    RequestOptions requestOptions = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(10))
            .override(150, 150)
            .error(R.drawable.icon_unknown)
            .skipMemoryCache(false);
    /**
     * Crops to fill the view and then rounds the corners by 10 pixels; this order puts the
     * rounding on the cropped image. A failed load shows icon_unknown.
     */
    RequestOptions placeholderOptions = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(10))
            .error(R.drawable.icon_unknown)
            .skipMemoryCache(false);

    public CollectListViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Builds a drawable name from the extension and loads it with Glide. Only a dot after the
     * first character splits the name: "report.pdf" gives "pdf", while ".bashrc" and "notes" are
     * passed whole. getIdentifier returns 0 when no drawable has the built name.
     */
    private void setFileIcon(String Name) {
        String format = Name.lastIndexOf(".") > 0 ? Name.substring(Name.lastIndexOf(".") + 1) : Name;
        String iconResName = "ic_" + FileUtils.getIconType(format);

        int ic_unknown = context.getResources().getIdentifier(iconResName, "drawable", context.getPackageName());
        Glide.with(ivPackage)
                .load(ic_unknown)
                .apply(placeholderOptions)
                .into(ivPackage);
    }

    public void bind(int pos, FileData file) {
        tvName.setText(file.getName());
        tvTime.setText(file.getCreateTime());
        tvHash.setText(file.getCid());
        // A picture loads its thumb, or its cid when the thumb is empty. A video needs a non-empty
        // thumb; a video without one falls through to the extension icon like any other file.
        if ("picture".equals(file.getFileType())) {
            ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), TextUtils.isEmpty(file.getThumb()) ? file.getCid() : file.getThumb(), ivPackage, 10, R.drawable.icon_unknown);
        } else if("video".equals(file.getFileType())&&!TextUtils.isEmpty((file.getThumb()))){
            ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), file.getThumb(), ivPackage, 10, R.drawable.icon_unknown);
        }else {
            setFileIcon(StringUtils.formatFileName(file.getName()));
        }


        // Both branches set the check icon and the background, so a recycled row shows only the
        // current item's selection.
        if (file.isChoose()) {
            ivChoose.setImageResource(R.drawable.icon_check);
            clRoot.setBackgroundResource(R.drawable.gradient_list_item_choose);
        } else {
            ivChoose.setImageResource(R.drawable.icon_uncheck);
            clRoot.setBackgroundResource(R.drawable.gradient_fff4f5f6_fff);
        }

    }

    private OnViewClickListener clickListener;


    /**
     * 设置点击事件
     */
    public void setClickListener(OnViewClickListener clickListener) {
        // The first listener passed in is attached to four views and kept; later calls change
        // nothing.
        if (this.clickListener == null) {
            rlChoose.setOnClickListener(clickListener);
            ivPackage.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
            tvHash.setOnClickListener(clickListener);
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
                ToastUtils2.showToast(context, "SID：文件的唯一数字身份证明");
            }
        }
    };
}
