/*
 * Renders one upload or download row that is still in progress, and routes its buttons. bindData
 * stores the record and position, picks the control icon and progress drawable from paused state
 * 8, and fills the progress bar and the done/total text. It then lets updateUploadState or
 * updateDownloadState overwrite the status text, size text, progress or retry button for special
 * states. Type 0 is an upload, which takes its preview from the local path; any other type is a
 * download, which uses the encrypted thumb or cid. Control and delete taps go to the
 * TransItemListener, while the retry text posts a retry event carrying the record's uid on the
 * default EventBus.
 */
package plus.sdClound.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import plus.sdClound.utils.WindowUtils;
import plus.sdClound.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.data.UploadFile;
import plus.sdClound.data.event.DownloadFileRetryEvent;
import plus.sdClound.data.event.UploadFileRetryEvent;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.OnViewClickListener;

public class TransListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Latest bound record. The retry branch of clickListener reads its type and uid.
     */
    private UploadFile data;
    int position;

    @BindView(R.id.iv_package)
    ImageView ivPackage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.item_ctrl)
    ImageView itemCtrl;
    @BindView(R.id.item_delete)
    ImageView itemDelete;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    TransItemListener listener;

    /**
     * Options for extension icons: a centre crop, a 10 pixel corner radius, and icon_unknown on
     * failure.
     */
    RequestOptions iconOptions = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(10))
            .error(R.drawable.icon_unknown)
            .skipMemoryCache(false);

    private Context context;

    public TransListViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }
    /**
     * Preview for download rows (type not 0). Private files get the extension icon. Pictures load
     * the thumb, or the cid when the thumb is empty. Videos load the thumb only when it is set and
     * differs from the cid. Everything else gets the extension icon.
     */
    private void loadMediaThumb(UploadFile uploadFile){
        if(uploadFile.getIsPrivate()==1){
            loadExtensionIcon(StringUtils.formatFileName(uploadFile.getFileName()));
            return;
        }
        String fileType = FileUtils.getFileType(uploadFile.getFileName());
        if ("picture".equals(fileType)) {
            String path = TextUtils.isEmpty(uploadFile.getThumb()) ? uploadFile.getCid() : uploadFile.getThumb();
            ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), path, ivPackage, 10, R.drawable.icon_unknown);
        } else if ("video".equals(fileType) && !TextUtils.isEmpty(uploadFile.getThumb()) && !uploadFile.getThumb().equals(uploadFile.getCid())) {
            ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(ivPackage.getContext(), uploadFile.getThumb(), ivPackage, 10, R.drawable.icon_unknown);
        } else {
            loadExtensionIcon(StringUtils.formatFileName(uploadFile.getFileName()));
        }
    }
    /**
     * Preview for upload rows (type 0). Pictures and videos are read from the local path through
     * loadRoundedImage with a corner value of 10, not through the encrypted loader. Private files
     * and all other types get the extension icon.
     */
    private void loadDownloadThumb(UploadFile uploadFile) {
        if(uploadFile.getIsPrivate()==1){
            loadExtensionIcon(StringUtils.formatFileName(uploadFile.getFileName()));
            return;
        }
        String fileType = FileUtils.getFileType(uploadFile.getFileName());
        if ("picture".equals(fileType)||"video".equals(fileType)) {
            ImageLoadHelper.loadRoundedImage(ivPackage.getContext(), uploadFile.getPath(), ivPackage, 10);
        } else{
            loadExtensionIcon(StringUtils.formatFileName(uploadFile.getFileName()));
        }

    }

    /**
     * Most states only set the status text, and state 0 shows the live speed instead. A state
     * without a case leaves the status text from the previous bind, because there is no default
     * branch.
     */
    private void updateDownloadState(UploadFile uploadFile) {
        switch (uploadFile.getDownState()) {
            case 0:
                showSpeed(uploadFile.getSpeed());
                break;
            case 1:
                tvState.setText("等待下载");
                break;
            case 2:
                tvState.setText("下载成功");
                break;
            case 3:
                // A failed download shows "0B/" followed by the formatted total as its size text.
                // It also reveals the retry text that bindData hid just before.
                String size = "0B" + "/" + FileSizeUtils.formatSize(uploadFile.getTotal(), true);
                tvSize.setText(size);
                tvState.setText("下载失败/");
                tvRetry.setVisibility(View.VISIBLE);
                tvRetry.setText("重新下载");
                break;
            case 8:
                tvState.setText("下载已暂停");
                break;

        }
    }

    private void loadExtensionIcon(String fileName) {
        // The extension is the text after the last dot ("clip.mp4" gives "mp4"). A name with no
        // dot, or a dot only at index 0, is used whole.
        String extension = fileName.lastIndexOf(".") > 0 ? fileName.substring(fileName.lastIndexOf(".") + 1) : fileName;
        String fileExtName = FileUtils.getIconType(extension);
        String str = "ic_" + fileExtName;
        // 这样可以获取的的资源的id.
        int id = context.getResources().getIdentifier(str, "drawable", context.getPackageName());
        Glide.with(ivPackage).load(id).apply(iconOptions).into(ivPackage);
    }

    /**
     * Builds the status as an icon followed by the rate. The "(" at index 0 is drawn as the speed
     * icon, centred on the text, and the appended "<size>/s" part is coloured with color_465BBF.
     */
    private void showSpeed(long speed) {

        Logger.error("speed 221==" + speed);
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        ssb.append("(");
        Drawable d = context.getResources().getDrawable(R.drawable.icon_speed);
        // An ImageSpan draws its drawable within these bounds, which are 11 dp square here. A
        // drawable whose bounds were never set would draw at zero size.
        d.setBounds(0, 0, WindowUtils.dipToPx(11.0F), WindowUtils.dipToPx(11.0F));

        ssb.setSpan(new ImageSpan(d, DynamicDrawableSpan.ALIGN_CENTER), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String str = FileSizeUtils.formatSize(speed, true) + "/s";
        ssb.append(str);

        // The colour span is computed from the end, from length minus str.length() up to length,
        // so it covers exactly the appended rate. EXCLUSIVE_INCLUSIVE would also colour any text
        // appended later.
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_465BBF)), ssb.length() - str.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvState.setText(ssb);
    }

    /**
     * Upload counterpart of updateDownloadState, with more states. Failure (3) and duplicate (4)
     * also reset the progress bar that bindData set earlier.
     */
    private void updateUploadState(UploadFile uploadFile) {


        switch (uploadFile.getUpState()) {
            case 0:
                showSpeed(uploadFile.getSpeed());
                break;
            case 1:
                tvState.setText("等待上传");
                break;
            case 2:
                tvState.setText("上链成功");
                break;
            case 3:
                // Failure shows zero progress and "0B/" plus the total, overriding the done/total
                // text that bindData wrote.
                progressBar.setProgress(0);
                String size = "0B" + "/" + FileSizeUtils.formatSize(uploadFile.getTotal(), true);
                tvSize.setText(size);
                tvState.setText("上链失败/");
                tvRetry.setVisibility(View.VISIBLE);
                tvRetry.setText("重新上传");
                break;
            case 4:
                tvState.setText("文件重复");
                progressBar.setProgress(0);
                // A duplicate file is shown with total/total as its size text, while the bar is
                // set to 0.
                String finishSize = FileSizeUtils.formatSize(uploadFile.getTotal(), true) + "/" + FileSizeUtils.formatSize(uploadFile.getTotal(), true);
                tvSize.setText(finishSize);
                break;
            case 5:
                tvState.setText("计算中");
                break;
            case 6:
                tvState.setText("同文件传输中");
                break;
            case 7:
                tvState.setText("文件合并中");
                break;
            case 8:
                tvState.setText("上传已暂停");
                break;

        }


    }


    /**
     * Order matters here. Icons, progress and size text are set first, and the state methods run
     * last so their special-case text and progress replace the generic values.
     */
    public void bindData(int position, UploadFile f) {
        this.data = f;
        this.position = position;
        itemDelete.setOnClickListener(clickListener);
        itemCtrl.setOnClickListener(clickListener);
        tvRetry.setOnClickListener(clickListener);
        tvName.setText(f.getFileName());
        // State 8 means paused: the control shows the reload icon and the pause-style progress
        // drawable, and any other state shows the pause icon. Upload rows read upState and
        // download rows read downState.
        if (f.getType() == 0) {
            if(f.getUpState()==8) {
                itemCtrl.setImageResource(R.drawable.icon_trans_reload);
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.send_progress_pause_bg, null));
            }else {
                itemCtrl.setImageResource(R.drawable.icon_trans_pause);
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.send_progress_bg, null));
            }
        } else {

            if(f.getDownState()==8) {
                itemCtrl.setImageResource(R.drawable.icon_trans_reload);
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.send_progress_pause_bg, null));
            }else {
                itemCtrl.setImageResource(R.drawable.icon_trans_pause);
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.send_progress_bg, null));
            }
        }


        // Multiplying by 100f makes the division floating point, so progress 512 of a 2048 total
        // gives 25. A zero total raises no exception, because the cast turns the infinite or NaN
        // quotient into an int.
        int percent = (int) ((f.getProgress() * 100f) / f.getTotal());
        // The bar is moved only while starIndex is below fileLength. Otherwise it keeps its
        // earlier value, unless the zero case below applies.
        if (f.getStarIndex() < f.getFileLength()) {
            progressBar.setProgress(percent);
        }

        // Progress above the total is shown as total/total, so the text never reads past 100
        // percent.
        if (f.getProgress() <= f.getTotal()) {
            String size = FileSizeUtils.formatSize(f.getProgress(), true) + "/" + FileSizeUtils.formatSize(f.getTotal(), true);
            tvSize.setText(size);
        } else {
            String size = FileSizeUtils.formatSize(f.getTotal(), true) + "/" + FileSizeUtils.formatSize(f.getTotal(), true);

            tvSize.setText(size);
        }

        // When starIndex and fileLength are both 0, the bar and the text come straight from
        // progress and total, without the clamp above.
        if (f.getStarIndex() == 0 && f.getFileLength() == 0) {
            progressBar.setProgress(percent);
            String size = FileSizeUtils.formatSize(f.getProgress(), true) + "/" + FileSizeUtils.formatSize(f.getTotal(), true);
            tvSize.setText(size);
        }
        // The retry text is hidden first, so it only becomes visible again in a failed state (3).
        if (f.getType() == 0) {
            tvRetry.setVisibility(View.GONE);
            updateUploadState(f);
            loadDownloadThumb(f);
        } else {
            tvRetry.setVisibility(View.GONE);
            updateDownloadState(f);
            loadMediaThumb(f);

        }


    }

    /**
     * A null argument is ignored, so an earlier listener is kept.
     */
    public void setItemListener(TransItemListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.item_ctrl) {
                if (listener != null) {
                    listener.onCtrlClick(position);
                }
            } else if (v.getId() == R.id.item_delete) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            } else if (v.getId() == R.id.rl_file) {
                if (listener != null) {
                    listener.onItemFileClick(position);
                }
            } else if (v.getId() == R.id.tv_retry) {
                // Retry skips the listener and posts an event keyed by the record's uid:
                // UploadFileRetryEvent for type 0, and DownloadFileRetryEvent for any other type.
                if(data.getType()==0){
                    EventBus.getDefault().post(new UploadFileRetryEvent(data.getUid()));
                }else {
                    EventBus.getDefault().post(new DownloadFileRetryEvent(data.getUid()));
                }
            }
        }
    };

    public interface TransItemListener {

        void onItemStart(int position);

        void onItemFileClick(int position);

        void onItemStateChange(int position);

        void onCtrlClick(int position);

        void onDeleteClick(int position);
    }

}
