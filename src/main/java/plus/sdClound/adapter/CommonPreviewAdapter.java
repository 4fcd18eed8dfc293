/*
 * Binds a swipeable preview of image and video items. The type passed to the constructor picks the
 * source for every row: 1 loads content by the item's cid, and anything else uses the item's local
 * path. Image rows fill a zoomable PhotoView, and video rows set up a JzvdStd player and its cover
 * image. A helper can also build a video thumbnail on a background thread and show it on the main
 * thread.
 */
package plus.sdClound.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import cn.jzvd.JzvdStd;
import cn.jzvd.JZDataSource;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.lanmevia.imagepicker.activity.filter.utils.BitmapUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.ContextUtils;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.DesEncryptor;

public class CommonPreviewAdapter extends BaseMultiItemQuickAdapter<CommonPreviewBean, BaseViewHolder> {


    private int type = 0; //1云文件预览

    public CommonPreviewAdapter(@Nullable List<CommonPreviewBean> data, int type) {
        super(data);
        this.type = type;
        addItemType(CommonPreviewBean.IMAGE, R.layout.item_browse_image);
        addItemType(CommonPreviewBean.VIDEO, R.layout.item_browse_video);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, CommonPreviewBean item) {
        // Case 1 binds the photo view and case 2 the video player. Any other view type binds
        // nothing.
        switch (helper.getItemViewType()) {
            case 1:
                PhotoView photoView = helper.getView(R.id.photo_view);
                if (type == 1) {
                    // Cloud items are fetched by content id through the encrypted loader. All
                    // other items are loaded straight from the local path.
                    ImageLoadHelper.loadEncryptedImage(photoView.getContext(), item.getCid(), photoView, 0);
                } else {
                    ImageLoadHelper.loadPlainImage(photoView.getContext(), item.getPath(), photoView, 0);
                }
                break;
            case 2:
                JzvdStd player = helper.getView(R.id.ijk_view);
                player.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (type == 1) {
                    // Builds the play URL by decrypting the cid with the first 24 and the first 8
                    // characters of the user key, then appending the result to the IPFS base URL.
                    // The key must be at least 24 characters long, or substring throws.
                    String path = AppConstants.baseUrlIpfs +
                            DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24),
                                    UserDataInfo.getInstance().getUserKey().substring(0, 8),
                                    item.getCid());
                    NoOpLogger.errorNoOp("dev", "视频播放地址==" + path);
                    JZDataSource jzDataSource = new JZDataSource(path);
                    // The header is placed on the data source before setUp, so it goes with the
                    // player's requests.
                    jzDataSource.headerMap.put("referer", "http://172.18.3.2:8186/");
                    player.setUp(jzDataSource, 0);

                    // The cover comes from the same cid with radius 10, not from a frame of the
                    // decoded URL.
                    ImageLoadHelper.loadCidVideoCover(player.thumbImageView.getContext(), item.getCid(), (player.thumbImageView), 10);
                } else {

                    String path = item.getPath();
                    NoOpLogger.errorNoOp("dev", "视频播放地址==" + path);
                    // Local videos play from the path directly, and Glide draws their cover from
                    // that same path. The grey shape is shown while loading and on failure.
                    player.setUp(path, "");
                    Glide.with(player.thumbImageView.getContext()).load(item.getPath())
                            .error(R.drawable.shape_eeeeee_bg).placeholder(R.drawable.shape_eeeeee_bg).into(player.thumbImageView);
                }

                break;
        }
    }

    /**
     * Decodes a frame of videoPath on the io scheduler, saves it to the cache under the item's
     * name and emits the cache path. That path is then loaded into imageView on the main thread.
     */
    private void loadThumbnail(ImageView imageView, String videoPath, CommonPreviewBean commonPreviewBean) {
        Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Bitmap bitmap = ImageLoadHelper.createVideoThumbnail(videoPath, 1);
                // Only one value is ever emitted. If the thumbnail or the save throws, the error
                // goes to onError instead.
                e.onNext(BitmapUtils.saveBitmapToCache(imageView.getContext(), bitmap, commonPreviewBean.getName()));

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.error("Observer onSubscribe() 所在线程为 :" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String cachePath) {
                        Logger.error("Observer onNext() 所在线程为 :" + Thread.currentThread().getName());
                        // A load is not started for a destroyed host activity; in that case the
                        // emitted path is simply ignored.
                        if (!ContextUtils.getActivity(imageView).isDestroyed()) {
                            Glide.with(imageView).load(cachePath).error(R.drawable.shape_eeeeee_bg).placeholder(R.drawable.shape_eeeeee_bg).into(imageView);
                        }
                        // The emitter never signals completion, so onNext calls onComplete itself.
                        // onComplete only logs.
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the image view keeps whatever it showed
                        // before.
                        Logger.error("Observer onError() 所在线程为 :" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onComplete() {
                        Logger.error("Observer onComplete() 所在线程为 :" + Thread.currentThread().getName());
                    }
                });

    }


}
