/*
 * Renders smart-classification categories as cards showing the category type as title, a count
 * label and a cover from the category's first backup item. The count is the one allNum field set
 * through setAllNum, so every card shows that same number. The cover comes from the local path
 * when the first item has no cid, and from the encrypted loader with a placeholder otherwise.
 * loadCover makes a video frame on an io thread and shows it with corners rounded through
 * createCornerTransform.
 */
package plus.sdClound.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmevia.imagepicker.activity.filter.utils.BitmapUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.ContextUtils;
import plus.sdClound.utils.CornerTransform;
import plus.sdClound.utils.Logger;

public class SmartClassifyAdapter extends BaseQuickAdapter<RemoteClassifyBean.DetailsEntity, BaseViewHolder> {

    /**
     * One value for the whole adapter, not per category; it starts at 0.
     */
    private int allNum = 0;

    public SmartClassifyAdapter(int layoutResId, @Nullable List<RemoteClassifyBean.DetailsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, RemoteClassifyBean.DetailsEntity smartClassBean) {
        TextView mTitle = helper.getView(R.id.item_title);
        TextView mTitleNum = helper.getView(R.id.item_num);
        ImageView mImg = helper.getView(R.id.item_cover);

        mTitle.setText(smartClassBean.getType());
        mTitleNum.setText(String.valueOf(allNum));

        // With an empty backup list the cover view is left untouched.
        if (smartClassBean.getBackupVos().size() > 0) {
            String img = smartClassBean.getBackupVos().get(0).getCid();
            // With no cid the cover comes from the item's local path, rounded by 10; otherwise the
            // cid goes to the encrypted loader.
            if(TextUtils.isEmpty(smartClassBean.getBackupVos().get(0).getCid())){
                ImageLoadHelper.loadRoundedImage(mImg.getContext(), smartClassBean.getBackupVos().get(0).getPath(), mImg, 10);
            }else{
                // Videos and other files both use the encrypted loader with radius 10 and the
                // empty-album icon as placeholder.
                if ("video".equals(smartClassBean.getBackupVos().get(0).getFileType())) {
                    ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(mImg.getContext(), img, mImg, 10,R.drawable.icon_album_empty);
                }else{
                    ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(mImg.getContext(), img, mImg, 10,R.drawable.icon_album_empty);
                }
            }
        }

    }

    /**
     * Extracts a frame from the video at path on an io thread and saves it into the cache under
     * the entry's name. On the main thread it loads that cached file into mImg with all four
     * corners rounded by 10. The cache path is only used for this load and is not written to the
     * entry.
     */
    private void loadCover(ImageView mImg, String path, RemoteClassifyBean.DetailsEntity.BackupVosEntity backupsBean) {

        Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Bitmap bitmap = ImageLoadHelper.createVideoThumbnail(path, 1);
                String cachePath = BitmapUtils.saveBitmapToCache(mImg.getContext(), bitmap, backupsBean.getName());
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

                        // The Glide load is skipped once the hosting activity is destroyed,
                        // because Glide rejects loads for a destroyed activity.
                        if (!ContextUtils.getActivity(mImg).isDestroyed()) {
                            com.bumptech.glide.Glide.with(mImg)
                                    .load(cachePath)
                                    .error(R.drawable.shape_eeeeee_bg)
                                    .placeholder(R.drawable.shape_eeeeee_bg)
                                    .apply(createCornerTransform(10, 10, 10, 10))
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

    public int getAllNum() {
        return allNum;
    }

    /**
     * Cards already on screen keep the old count until they are rebound.
     */
    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }


    /**
     * Builds Glide options that center-crop the bitmap and then round each corner by its own
     * radius: lt top-left, rt top-right, lb bottom-left, rb bottom-right. For example,
     * createCornerTransform(10, 0, 10, 0) rounds only the left side. Every corner gets 0 as the
     * second CornerTransform argument.
     */
    public RequestOptions createCornerTransform(int lt, int rt, int lb, int rb) {

        CornerTransform transformation1 = new CornerTransform(lt, 0, CornerTransform.CornerPosition.TOP_LEFT);
        CornerTransform transformation2 = new CornerTransform(rt, 0, CornerTransform.CornerPosition.TOP_RIGHT);

        CornerTransform transformation3 = new CornerTransform(lb, 0, CornerTransform.CornerPosition.BOTTOM_LEFT);

        CornerTransform transformation4 = new CornerTransform(rb, 0, CornerTransform.CornerPosition.BOTTOM_RIGHT);

        // MultiTransformation applies its transforms in list order, so the crop runs first and the
        // corners are cut from the already cropped bitmap.
        RequestOptions myOptions = RequestOptions.bitmapTransform(new com.bumptech.glide.load.MultiTransformation<Bitmap>(
                new CenterCrop(), transformation1, transformation2, transformation3, transformation4
        ));
        return myOptions;
    }

}
