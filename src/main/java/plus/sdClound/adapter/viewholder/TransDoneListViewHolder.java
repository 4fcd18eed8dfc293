/*
 * Shows one finished transfer in a list row: its name, formatted total size, a check mark taken
 * from the record's open flag, and whether it was an upload or a download. bindData picks the
 * preview. Private files and records with neither thumb nor cid get an extension drawable,
 * pictures load their thumb or cid through ImageLoadHelper, and videos load only their thumb. Taps
 * on the file area and the check area go through one shared click listener, which reports the
 * stored position to the TransDoneItemListener given to setItemListener.
 */
package plus.sdClound.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import plus.sdClound.utils.StringUtils;

import plus.sdClound.R;
import plus.sdClound.data.UploadFile;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.OnViewClickListener;

public class TransDoneListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Record and position from the latest bindData. The click listener reads both, so a tap
     * reports the item bound at that moment.
     */
    UploadFile data;
    int position;

    @BindView(R.id.iv_package)
    ImageView ivPackage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_choose)
    ImageView ivChoose;
    @BindView(R.id.rl_choose)
    RelativeLayout rlChoose;
    @BindView(R.id.rl_file)
    RelativeLayout rl_file;
    @BindView(R.id.iv_file)
    ImageView ivFile;
    TransDoneItemListener listener;


    RequestOptions thumbOptions = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(10))
            .override(100, 100)
            .skipMemoryCache(true)
            .error(R.drawable.icon_unknown)
            .skipMemoryCache(false);


    /**
     * Used for extension icons: a centre crop, a 10 pixel corner radius, and icon_unknown when
     * loading fails.
     */
    RequestOptions iconOptions = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(10))
            .error(R.drawable.icon_unknown)
            .skipMemoryCache(false);

    private OnViewClickListener noDoubleClickListener;
    private Context context;

    public TransDoneListViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    private void loadExtensionIcon(String fileName) {
        // The extension is the text after the last dot ("a.pdf" gives "pdf"). A name without a
        // dot, or with a dot only at index 0, is used whole.
        String extension = fileName.lastIndexOf(".") > 0 ? fileName.substring(fileName.lastIndexOf(".") + 1) : fileName;
        String fileExtName = FileUtils.getIconType(extension);
        String str = "ic_" + fileExtName;
        // 这样可以获取的的资源的id.
        int id = context.getResources().getIdentifier(str, "drawable", context.getPackageName());
        Glide.with(ivPackage).load(id).apply(iconOptions).into(ivPackage);
    }

    public void bindData(int position, UploadFile data) {
        this.data = data;
        this.position = position;
        // The same listener instance is set on every bind. It dispatches by view id, so reuse does
        // not stack up handlers.
        rl_file.setOnClickListener(clickListener);
        rlChoose.setOnClickListener(clickListener);
        tvName.setText(data.getFileName());

        tvSize.setText(FileSizeUtils.formatSize(data.getTotal(), true));
        // The open flag alone decides the check icon. Both branches set it, so a recycled row is
        // always reset.
        if (data.isOpen()) {
            ivChoose.setImageResource(R.drawable.icon_check);

        } else {
            ivChoose.setImageResource(R.drawable.icon_uncheck);
        }

        // type 0 labels the row as a finished upload; any other value labels it as a finished
        // download.
        if (data.getType() == 0) {
            tvState.setText("· 上传完成");
        } else {
            tvState.setText("· 下载完成");
        }
        // isPrivate 1 never loads a remote preview; only the extension icon is shown.
        if(data.getIsPrivate()==1){
           loadExtensionIcon(StringUtils.formatFileName(data.getFileName()));
        }else {
            String fileType = FileUtils.getFileType(data.getFileName());

                // With neither thumb nor cid there is nothing to load, so every file type falls
                // back to the extension icon.
                if (TextUtils.isEmpty(data.getThumb()) && TextUtils.isEmpty(data.getCid())) {
                    loadExtensionIcon(StringUtils.formatFileName(data.getFileName()));
                } else {
                    if ("picture".equals(fileType)) {
                        // Pictures prefer the thumb and fall back to the cid. An empty thumb with
                        // cid "abc" loads "abc".
                        String path = TextUtils.isEmpty(data.getThumb()) ? data.getCid() : data.getThumb();
                        ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), path, ivPackage, 10, R.drawable.icon_unknown);
                    } else if ("video".equals(fileType) && !TextUtils.isEmpty(data.getThumb())) {
                        // Videos need a thumb of their own. A video that has only a cid falls
                        // through to the extension icon below.
                        ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), data.getThumb(), ivPackage, 10, R.drawable.icon_unknown);
                    } else {
                        loadExtensionIcon(StringUtils.formatFileName(data.getFileName()));
                    }
                }

        }


    }


    /**
     * A null argument is ignored, so an earlier listener stays in place.
     */
    public void setItemListener(TransDoneItemListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // The check area reports onItemChecked when the bound record's open flag is true and
            // onItemUnchecked when it is false. The flag is only read here, not changed. With no
            // listener set, the tap does nothing.
            if (v.getId() == R.id.rl_choose) {
                if (listener != null) {
                    if (data.isOpen()) {
                        listener.onItemChecked(position);
                    } else {
                        listener.onItemUnchecked(position);
                    }
                }
            } else if (v.getId() == R.id.rl_file) {
                if (listener != null) {
                    listener.onItemFileClick(position);
                }
            }
        }
    };

    public interface TransDoneItemListener {
        void onItemChecked(int position);

        void onItemUnchecked(int position);

        void onItemFileClick(int position);
    }

}
