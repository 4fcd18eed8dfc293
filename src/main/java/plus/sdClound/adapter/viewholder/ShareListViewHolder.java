/*
 * Binds one shared-item record into a list row: bindData paints the selection check and
 * background, a status label from the share type, the name and creation time, and a preview image.
 * The preview falls through from a folder icon, to a multi-file icon, to an encrypted thumbnail,
 * and then to a drawable chosen by file extension. Views are bound once in the constructor, so
 * bindData can run again each time the row is reused for another position.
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
import plus.sdClound.data.ShareFileData;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.OnViewClickListener;

public class ShareListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Position from the latest bindData, kept together with shareFile so the row knows which item
     * it currently shows.
     */
    int position;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_package)
    ImageView ivPackage;
    ShareItemListener listener;

    @BindView(R.id.iv_choose)
    ImageView ivChoose;
    @BindView(R.id.rl_choose)
    RelativeLayout rlChoose;


    RequestOptions thumbOptions = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(10))
            .override(100, 100)
            .skipMemoryCache(true)
            .error(R.drawable.icon_unknown)
            .skipMemoryCache(false);
    /**
     * Used for extension icons. It crops to fill, rounds corners with a 10 pixel radius and shows
     * icon_unknown if the load fails.
     */
    RequestOptions iconOptions = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(10))
            .error(R.drawable.icon_unknown)
            .skipMemoryCache(false);
    ShareFileData shareFile;
    private Context context;

    public ShareListViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        // Fills every @BindView field from itemView. These views stay null until this runs, so it
        // must come before any bindData call.
        ButterKnife.bind(this, itemView);
    }

    private void loadExtensionIcon(String fileName) {
        // Takes the text after the last dot as the extension, so "report.pdf" gives "pdf". A name
        // with no dot, or whose only dot is its first character, is passed whole.
        String extension = fileName.lastIndexOf(".") > 0 ? fileName.substring(fileName.lastIndexOf(".") + 1) : fileName;
        String fileExtName = FileUtils.getIconType(extension);
        String str = "ic_" + fileExtName;
        // 这样可以获取的的资源的id.
        int id = context.getResources().getIdentifier(str, "drawable", context.getPackageName());
        Glide.with(ivPackage).load(id).apply(iconOptions).into(ivPackage);
    }

    public void bindData(int position, ShareFileData shareFileData) {
        this.shareFile = shareFileData;
        this.position = position;
        // Both branches set the check icon and the background, so a recycled row never keeps the
        // previous item's selection look.
        if (shareFileData.isChoose()) {
            ivChoose.setImageResource(R.drawable.icon_check);
            clRoot.setBackgroundResource(R.drawable.gradient_list_item_choose);
        } else {
            ivChoose.setImageResource(R.drawable.icon_uncheck);
            clRoot.setBackgroundResource(R.drawable.gradient_fff4f5f6_fff);
        }
        if (shareFileData.getType() == 1) {//1表示生效中，其余表示已取消
            tvState.setText("生效中");
            tvState.setTextColor(context.getResources().getColor(R.color.color_465BBF));
            tvState.setBackgroundResource(R.drawable.shape_text_blue_bg);
        } else {
            tvState.setText("已取消");
            tvState.setTextColor(context.getResources().getColor(R.color.color_B7B9C3));
            tvState.setBackgroundResource(R.drawable.shape_text_gray_bg);
        }
        tvName.setText(shareFileData.getShareName());
        tvTime.setText(shareFileData.getCreateTime());
        // storeType 1 shows the folder icon. Otherwise a fileSize above 1 shows the multi-picture
        // icon, and only the remaining case gets a real preview.
        if (shareFileData.getStoreType() == 1) {
            ivPackage.setImageResource(R.mipmap.icon_folder);
        } else {
            if(shareFileData.getFileSize()>1){
                ivPackage.setImageResource(R.mipmap.icon_multi_pic);
            }else {
                // A non-empty thumb goes to ImageLoadHelper with a corner value of 10 and
                // icon_unknown. Without a thumb, the icon comes from the extension of the
                // formatted share name.
                if (!TextUtils.isEmpty(shareFileData.getThumb())) {
                    ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), shareFileData.getThumb(), ivPackage, 10, R.drawable.icon_unknown);
                } else {
                    loadExtensionIcon(StringUtils.formatFileName(shareFileData.getShareName()));
                }
            }
        }

    }


    /**
     * Installs the given listener on the whole row view, but only while the clickListener field is
     * null.
     */
    public void setItemClickListener(OnViewClickListener clickListener) {
        if (this.clickListener == null) {
            itemView.setOnClickListener(clickListener);
        }
    }



    private OnViewClickListener clickListener;

    public interface ShareItemListener {
        void onItemClick(int position);

        void onItemSelect(int position);

        void onItemDetail(int position);
    }

}
