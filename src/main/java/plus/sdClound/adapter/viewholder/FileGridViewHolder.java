/*
 * Renders a file or folder cell in the grid: name, creation time, SID text, a preview or icon, and
 * selection state. bind picks the image in a fixed order. Non-private pictures, and non-private
 * videos with a thumbnail, get a preview. Otherwise a folder icon is shown when storeType is 1,
 * and any other item gets a drawable named after its extension. Glide loads the icons with two
 * option sets built per holder, and setClickListener wires the choose area, icon, SID text and
 * whole cell to one listener, once.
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

public class FileGridViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.iv_choose)
    ImageView ivChoose;
    @BindView(R.id.rl_choose)
    RelativeLayout rlChoose;
    @BindView(R.id.iv_package)
    ImageView ivPackage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_hash)
    TextView tvHash;

    private Context context;
    /**
     * Options for the folder icon: crop, then round the corners by 10 pixels, with the result
     * sized to 150 by 150 pixels and icon_unknown shown when the load fails.
     */
    RequestOptions folderOptions = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(10))
            .override(150, 150)
            .skipMemoryCache(true)
            .error(R.drawable.icon_unknown)
            .skipMemoryCache(false);
    /**
     * The same crop and rounding without a fixed size, used for extension icons.
     */
    RequestOptions fileIconOptions = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(10))
            .error(R.drawable.icon_unknown)
            .skipMemoryCache(false);

    public FileGridViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    private void loadFolderIcon() {
        Glide.with(ivPackage)
                .load(R.mipmap.icon_folder)
                .apply(folderOptions)
                .into(ivPackage);
    }

    /**
     * Takes the text after the last dot as the format when that dot is past the first character,
     * so "a.tar.gz" gives "gz" and ".env" stays whole. The drawable is found by name at run time,
     * and getIdentifier gives 0 when no name matches.
     */
    private void loadFileIcon(String Name) {
        String format = Name.lastIndexOf(".") > 0 ? Name.substring(Name.lastIndexOf(".") + 1) : Name;
        String iconResName = "ic_" + FileUtils.getIconType(format);
        int ic_unknown = context.getResources().getIdentifier(iconResName, "drawable", context.getPackageName());
        Glide.with(ivPackage)
                .load(ic_unknown)
                .apply(fileIconOptions)
                .into(ivPackage);
    }

    public void bind(int pos, FileData file) {
        tvName.setText(file.getName());
        tvTime.setText(file.getCreateTime());
        // INVISIBLE rather than GONE keeps the space of the SID line, so cells with and without a
        // cid keep the same layout.
        if(StringUtils.isEmpty(file.getCid())){
            tvHash.setVisibility(View.INVISIBLE);
        }else {
            tvHash.setVisibility(View.VISIBLE);
        }
        tvHash.setText(file.getCid());
        // Previews load only when getIsPrivate() is 0. A private picture or video falls through to
        // the later checks, so a private "photo.jpg" with storeType 0 gets the icon looked up for
        // "jpg".
        if ("picture".equals(file.getFileType())&&file.getIsPrivate()==0) {
            ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), TextUtils.isEmpty(file.getThumb()) ? file.getCid() : file.getThumb(), ivPackage, 10, R.drawable.icon_unknown);
        } else if ("video".equals(file.getFileType())&&file.getIsPrivate()==0&&!TextUtils.isEmpty((file.getThumb()))) {
            ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), file.getThumb(), ivPackage, 10, R.drawable.icon_unknown);
        } else if (file.getStoreType() == 1) {
            loadFolderIcon();
        } else {
            loadFileIcon(StringUtils.formatFileName(file.getName()));
        }

        // Every bind resets both the check icon and the background, so reused cells carry no stale
        // selection.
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
        // Attaches one listener to four views on the first call only; later calls are ignored.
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
