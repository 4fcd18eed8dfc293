/*
 * Renders one row of a TransData list: name, creation time, cid, a formatted size, an image or an
 * icon, and the selection look. This holder works out picture or video from the file name through
 * FileUtils.getFileType instead of a stored type, and items of type 1 always get an icon.
 * ButterKnife binds the views in the constructor, and the Context kept there resolves icon
 * drawables. setClickListener puts a single handler on the row view alone and keeps only the first
 * one passed.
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
import plus.sdClound.data.TransData;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.FileUtils;

public class RecycleListViewHolder extends RecyclerView.ViewHolder {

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

    /**
     * tvSize is bound like the other fields and receives the text from FileSizeUtils.formatSize in
     * bindData.
     */
    @BindView(R.id.tv_size)
    TextView tvSize;

    private Context context;

    RequestOptions thumbOptions = new RequestOptions().transform(new CenterCrop(),new RoundedCorners(10)).override(150,150)
            .skipMemoryCache(true).error(R.drawable.icon_unknown).skipMemoryCache(false);

    RequestOptions iconOptions = new RequestOptions().transform(new CenterCrop(),new RoundedCorners(10))
            .error(R.drawable.icon_unknown).skipMemoryCache(false);

    private OnViewClickListener clickListener;
    public RecycleListViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    // Shows the drawable named after the file extension
    private void loadFileIcon(String fileName){
        // For example, "clip.mp4" has its last dot at 4 and gives "mp4". Names with no dot (-1) or
        // a leading dot (0) are passed on whole.
        int indexFlag = fileName.lastIndexOf(".");
        String fileNameSuffix = indexFlag>0?fileName.substring(indexFlag+1):fileName;
        String fileIcon  = "ic_"+FileUtils.getIconSuffix(fileNameSuffix);
        // getIdentifier yields 0 if no drawable carries the built name.
        int res = context.getResources().getIdentifier(fileIcon, "drawable",context.getPackageName());
        Glide.with(ivPackage).load(res)
                .apply(iconOptions)
                .into(ivPackage);
    }

    public void bindData(int position,TransData data){
        tvName.setText(data.getName());
        tvTime.setText(data.getCreateTime());
        tvHash.setText(data.getCid());
        tvSize.setText(FileSizeUtils.formatSize(data.getSize(),true));
        // Type 1 skips the name-based checks entirely and always shows the extension icon.
        if(data.getType()==1){
            loadFileIcon(StringUtils.formatFileName(data.getName()));
        }else {
            // The kind comes from the name, so the extension alone decides between an image and an
            // icon.
            String fileType = FileUtils.getFileType(data.getName());
            if ("picture".equals(fileType)) {
                // A picture loads its thumb, or its cid when thumb is empty, with a 10 radius and
                // icon_unknown as placeholder.
                ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), TextUtils.isEmpty(data.getThumb()) ? data.getCid() : data.getThumb(), ivPackage, 10, R.drawable.icon_unknown);
            } else if ("video".equals(fileType)) {
                // A video shows an image only when a thumb exists; otherwise it uses the extension
                // icon.
                if (!TextUtils.isEmpty(data.getThumb())) {
                    ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), data.getThumb(), ivPackage, 10, R.drawable.icon_unknown);
                } else {
                    loadFileIcon(StringUtils.formatFileName(data.getName()));
                }
            } else {
                loadFileIcon(StringUtils.formatFileName(data.getName()));

            }
        }
        // Both branches set both the icon and the background, so a reused row never keeps the
        // previous item's selection look.
        if(data.isChoose()){
            ivChoose.setImageResource(R.drawable.icon_check);
            clRoot.setBackgroundResource(R.drawable.gradient_list_item_choose);
        }else{
            ivChoose.setImageResource(R.drawable.icon_uncheck);
            clRoot.setBackgroundResource(R.drawable.gradient_fff4f5f6_fff);
        }

    }

    public void setClickListener(OnViewClickListener noDoubleClickListener){
        // Only the first handler is kept, and it goes on the row view only, not on the choose
        // area, image or hash text.
        if(clickListener!=null)
            return;
        itemView.setOnClickListener(noDoubleClickListener);
        clickListener = noDoubleClickListener;
    }


    /**
     * Shows a fixed toast only when the clicked view has the tv_hash id.
     */
    private OnViewClickListener hashClickListener = new OnViewClickListener() {

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_hash) {
                ToastUtils.showToast("SID：文件的唯一数字身份证明");
            }

        }
    };
}
