/*
 * Renders one backup-entry row of a RecyclerView from a DataEntity.ListEntity.BackupVosEntity:
 * name, creation time, cid, a picture thumbnail or an extension icon, and the selection look.
 * ButterKnife binds the views in the constructor, and the Context given there resolves icon
 * drawables in loadFileIcon. bindData fills the row for each position. setClickListener attaches
 * one shared handler to four views and keeps only the first one passed.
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
import plus.sdClound.data.DataEntity;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.FileUtils;

public class PicFileListViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are assigned by ButterKnife.bind through PicFileListViewHolder_ViewBinding and
     * are null before the constructor finishes.
     */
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

    @BindView(R.id.tv_hash)
    TextView tvHash;

    private Context context;

    RequestOptions thumbOptions = new RequestOptions().transform(new CenterCrop(),new RoundedCorners(10)).override(150,150)
            .error(R.drawable.icon_unknown).skipMemoryCache(false);

    RequestOptions iconOptions = new RequestOptions().transform(new CenterCrop(),new RoundedCorners(10))
            .error(R.drawable.icon_unknown).skipMemoryCache(false);

    private OnViewClickListener clickListener;
    public PicFileListViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    // Shows the drawable named after the file extension
    private void loadFileIcon(String fileName){
        // The last dot wins: "a.tar.gz" has it at 5 and yields "gz". A name without a dot, or one
        // starting with a dot, is used whole.
        int indexFlag = fileName.lastIndexOf(".");
        String fileNameSuffix = indexFlag>0?fileName.substring(indexFlag+1):fileName;
        String fileIcon  = "ic_"+FileUtils.getIconSuffix(fileNameSuffix);
        // A name with no matching drawable gives 0 from getIdentifier.
        int res = context.getResources().getIdentifier(fileIcon, "drawable",context.getPackageName());
        Glide.with(ivPackage).load(res)
                .apply(iconOptions)
                .into(ivPackage);
    }

    public void bindData(int position,DataEntity.ListEntity.BackupVosEntity data){
        tvName.setText(data.getName());
        tvTime.setText(data.getCreateTime());
        tvHash.setText(data.getCid());
        // Every picture gets an image here, with no private check, and an empty thumb falls back
        // to the cid. Videos and all other types take the extension icon.
        if("picture".equals(data.getFileType())){
            ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(),TextUtils.isEmpty(data.getThumb())?data.getCid():data.getThumb(),ivPackage, 10,R.drawable.icon_unknown);
        }else {
            loadFileIcon(StringUtils.formatFileName(data.getName()));
        }
        // Both branches reset both the check icon and the background, so a recycled row shows only
        // this item's selection state.
        if(data.isChoose()){
            ivChoose.setImageResource(R.drawable.icon_check);
            clRoot.setBackgroundResource(R.drawable.gradient_list_item_choose);
        }else{
            ivChoose.setImageResource(R.drawable.icon_uncheck);
            clRoot.setBackgroundResource(R.drawable.gradient_fff4f5f6_fff);
        }

    }

    public void setClickListener(OnViewClickListener noDoubleClickListener){
        // Calls after the first handler is set are ignored.
        if(clickListener!=null)
            return;
        // One handler gets clicks from the choose area, the image, the whole row and the hash
        // text, and has to branch on the view id.
        rlChoose.setOnClickListener(noDoubleClickListener);
        ivPackage.setOnClickListener(noDoubleClickListener);
        itemView.setOnClickListener(noDoubleClickListener);
        tvHash.setOnClickListener(noDoubleClickListener);
        clickListener = noDoubleClickListener;
    }


    /**
     * Shows a fixed toast only for the tv_hash view id and ignores every other view.
     */
    private OnViewClickListener hashClickListener = new OnViewClickListener() {

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_hash) {
                ToastUtils2.showToast(context,"SID：文件的唯一数字身份证明");
            }

        }
    };
}
