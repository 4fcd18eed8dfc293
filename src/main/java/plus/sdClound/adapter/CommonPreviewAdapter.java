package plus.sdClound.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import b.a.b0;
import b.a.d0;
import b.a.i0;
import b.a.u0.c_2;

import cn.jzvd.JzvdStd;
import cn.jzvd.u;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.lanmevia.imagepicker.activity.filter.c.h_2;

import g.d.a.d_2;
import g.d.a.e_2;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.ContextUtils;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.TripleDesStringUtils;

public class CommonPreviewAdapter extends BaseMultiItemQuickAdapter<CommonPreviewBean, BaseViewHolder> {


    private int type = 0; //1云文件预览

    public CommonPreviewAdapter(@e_2 List<CommonPreviewBean> data, int type) {
        super(data);
        this.type = type;
        addItemType(CommonPreviewBean.IMAGE, R.layout.item_browse_image);
        addItemType(CommonPreviewBean.VIDEO, R.layout.item_browse_video);
    }


    @Override
    protected void convert(@d_2 BaseViewHolder helper, CommonPreviewBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                PhotoView photoView = helper.getView(R.id.photo_view);
                if (type == 1) {
                    ImageLoadHelper.loadCidImage(photoView.getContext(), item.getCid(), photoView, 0);
                } else {
                    ImageLoadHelper.loadPathImage(photoView.getContext(), item.getPath(), photoView, 0);
                }
                break;
            case 2:
                JzvdStd player = helper.getView(R.id.ijk_view);
                player.Y0.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (type == 1) {
                    String path = AppConstants.baseUrlIpfs +
                            TripleDesStringUtils.encrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24),
                                    UserDataInfo.getInstance().getUserKey().substring(0, 8),
                                    item.getCid());
                    NoOpLogger.errorNoOp("dev", "视频播放地址==" + path);
                    u jzDataSource = new u(path);
                    jzDataSource.e.put("referer", "http://172.18.3.2:8186/");
                    player.O(jzDataSource, 0);

                    ImageLoadHelper.loadCidVideoCover(player.Y0.getContext(), item.getCid(), (player.Y0), 10);
                } else {

                    String path = item.getPath();
                    NoOpLogger.errorNoOp("dev", "视频播放地址==" + path);
                    player.Q(path, "");
                    Glide.with(player.Y0.getContext()).load(item.getPath())
                            .y(R.drawable.shape_eeeeee_bg).x0(R.drawable.shape_eeeeee_bg).into(player.Y0);
                }

                break;
        }
    }

    private void loadThumbnail(ImageView imageView, String videoPath, CommonPreviewBean commonPreviewBean) {
        b0.create(new b.a.e0<String>() {
            @Override
            public void subscribe(d0<String> e) throws Exception {
                Bitmap bitmap = ImageLoadHelper.getVideoThumbnail(videoPath, 1);
                e.onNext(h_2.h(imageView.getContext(), bitmap, commonPreviewBean.getName()));

            }
        }).subscribeOn(b.a.e1.b_2.c())
                .observeOn(b.a.s0.e.a_2.b())
                .subscribe(new i0<String>() {
                    @Override
                    public void onSubscribe(c_2 d) {
                        Logger.error("Observer onSubscribe() 所在线程为 :" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String cachePath) {
                        Logger.error("Observer onNext() 所在线程为 :" + Thread.currentThread().getName());
                        if (!ContextUtils.getActivity(imageView).isDestroyed()) {
                            Glide.with(imageView).load(cachePath).y(R.drawable.shape_eeeeee_bg).x0(R.drawable.shape_eeeeee_bg).into(imageView);
                        }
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


}
