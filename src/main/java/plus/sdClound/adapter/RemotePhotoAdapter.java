/*
 * Renders a sectioned gallery of remote backups. Each RemoteBackupBean is either a title header or
 * a media cell, and its item type picks the layout. Media cells load an encrypted thumbnail, using
 * the cid when no thumb is set, and show a duration label for videos. They show a selection marker
 * only in state 1. A video with no thumb shows a local cached frame through Glide when that file
 * exists on disk. loadCachedImage makes such a frame off the main thread and records its path on
 * the entry.
 */
package plus.sdClound.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmevia.imagepicker.activity.filter.utils.BitmapUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.RemoteBackupBean;
import plus.sdClound.data.DataEntity;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.ContextUtils;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.FileUtils;

/**
 * 远程备份图片/视频分类
 */
public class RemotePhotoAdapter extends BaseMultiItemQuickAdapter<RemoteBackupBean, BaseViewHolder> {

    /**
     * Defaults to 2, which hides selection markers; setState(1) shows them.
     */
    private int state = 2;

    public RemotePhotoAdapter(@Nullable List<RemoteBackupBean> data) {
        super(data);
        // convert switches on the literal values 1 and 2, so TITLE and SCRIPT must equal those
        // values for header and media rows to render.
        this.addItemType(RemoteBackupBean.TITLE, R.layout.item_album_backups_head);
        this.addItemType(RemoteBackupBean.SCRIPT, R.layout.item_album_backups_body_image);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, RemoteBackupBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                //渲染标题栏
                helper.setText(R.id.item_head, item.getTitle());
                break;
            case 2:
                //渲染图片
                TextView mTime = helper.getView(R.id.item_body_time);
                ImageView mBack = helper.getView(R.id.item_body_backup);
                ImageView mSelect = helper.getView(R.id.item_body_select);

                ImageView mImg = helper.getView(R.id.item_body_image);

                // The backup badge is hidden in every media cell of this adapter.
                mBack.setVisibility(View.GONE);
                String img;
                // The thumb id is preferred. With an empty thumb and a cid of c1, img becomes c1
                // and the full item is loaded by its cid.
                if (TextUtils.isEmpty(item.getImageItem().getThumb())) {
                    img = item.getImageItem().getCid();
                } else {
                    img = item.getImageItem().getThumb();
                }


                if ("video".equals(item.getImageItem().getFileType())) {
                    mTime.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getImageItem().getDuration())) {
                        mTime.setText(item.getImageItem().getDuration());
                    }

                    // A video that has a thumb loads it the same way as an image.
                    if (!TextUtils.isEmpty(item.getImageItem().getThumb())) {
                        ImageLoadHelper.loadEncryptedRoundedImage(mImg.getContext(), img, mImg, 0);
                    } else {

                        // There is no usable local frame when the cache path is empty or its file
                        // is missing. The cell is first cleared to the grey shape, so a recycled
                        // view does not keep another item's picture, and then it loads by cid.
                        if (TextUtils.isEmpty(item.getImageItem().getCachePath()) || !FileUtils.isFileExists(item.getImageItem().getCachePath())) {
                            mImg.setImageResource(R.drawable.shape_eeeeee_bg);
                            ImageLoadHelper.loadEncryptedRoundedImage(mImg.getContext(), img, mImg, 0);
                        } else {
                            // A cached frame exists on disk, so Glide loads the local file and
                            // uses the grey shape both as placeholder and on error.
                            com.bumptech.glide.Glide.with(mImg)
                                    .load(item.getImageItem().getCachePath())
                                    .error(R.drawable.shape_eeeeee_bg)
                                    .placeholder(R.drawable.shape_eeeeee_bg)
                                    .into(mImg);
                        }
                    }
                } else {
                    mTime.setVisibility(View.GONE);
                    ImageLoadHelper.loadEncryptedRoundedImage(mImg.getContext(), img, mImg, 0);
                }

                // The marker shows only two looks, checked or unchecked, and it shows them only in
                // state 1.
                if (state == 1) {
                    mSelect.setVisibility(View.VISIBLE);
                    //只渲染选中和未选中两种状态
                    if (item.getImageItem().isSelect()) {
                        mSelect.setImageResource(R.drawable.icon_check);
                    } else {
                        mSelect.setImageResource(R.drawable.icon_uncheck);
                    }
                } else {
                    mSelect.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Extracts a frame from the video at path on an io thread and saves it into the cache under
     * the entry's name. On the main thread it then stores the cache path on the entry and loads
     * that file into mImg.
     */
    private void loadCachedImage(ImageView mImg, String path, DataEntity.ListEntity.BackupVosEntity backupsBean) {
        Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Bitmap bitmap = ImageLoadHelper.createVideoThumbnail(path, 1);
                String cachePath = BitmapUtils.saveBitmapToCache(mImg.getContext(), bitmap, backupsBean.getName());
                // Emits a single value, the saved cache path; the source itself never signals
                // completion.
                emitter.onNext(cachePath);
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
                        // The path is stored on the entry before the view is touched, so it is
                        // kept even when the activity is already gone.
                        backupsBean.setCachePath(cachePath);

                        // The Glide load is skipped once the hosting activity is destroyed,
                        // because Glide rejects loads for a destroyed activity.
                        if (!ContextUtils.getActivity(mImg).isDestroyed()) {
                            com.bumptech.glide.Glide.with(mImg)
                                    .load(cachePath)
                                    .error(R.drawable.shape_eeeeee_bg)
                                    .placeholder(R.drawable.shape_eeeeee_bg)
                                    .into(mImg);
                        }

                        // This calls the observer's own onComplete, which only logs.
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("Observer onError() 所在线程为 :" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onComplete() {
                        Logger.error("Observer onComplete() 所在线程为 :" + Thread.currentThread().getName());
                    }

                });
    }

    /**
     * Affects only rows bound after the call; existing rows keep their marker until rebound.
     */
    public void setState(int state) {
        this.state = state;
    }
}
