/*
 * Binds album backup items to rows with a Glide thumbnail, a duration label for videos, and a
 * Lottie badge chosen by upload state. When an item is in state 2, its badge plays a one-shot
 * finish animation, and the end of that animation is reported with the holder's position to the
 * LottieEndListener set through setLottieEndListener.
 */
package plus.sdClound.adapter;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.data.AlbumBackupsFile;

/**
 * 相册备份列表
 */
public class TranslateAlbumAdapter extends BaseQuickAdapter<AlbumBackupsFile, BaseViewHolder> {
    private LottieEndListener lottieEndListener;

    public TranslateAlbumAdapter(int layoutResId, @Nullable List<AlbumBackupsFile> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, AlbumBackupsFile item) {
        TextView timeView = holder.getView(R.id.item_body_time);
        LottieAnimationView backupView = holder.getView(R.id.item_body_backup);
        ImageView imageView = holder.getView(R.id.item_body_image);

        //lottie
        backupView.loop(true);
        backupView.setProgress(0.5f);
        // States 0 and 7 use the upload animation at normal speed. State 2 uses the finish
        // animation. Every other state sets the upload animation and calls cancelAnimation().
        if(item.getUpState() == 0 || item.getUpState() == 7){
            backupView.setSpeed(1.0f);
            // Skipping setAnimation and playAnimation while the view is already animating keeps a
            // rebind of the same row from restarting the loop.
            if(!backupView.isAnimating()){
                backupView.setAnimation(R.raw.icon_album_upload);
                backupView.playAnimation();
            }
        }else{
            if(item.getUpState() == 2){
                // plays the finish animation once and reports its end
                if(!backupView.isAnimating()){
                    backupView.setAnimation(R.raw.upload_finish);
                    // A repeat count of 0 overrides the loop(true) set above, so the finish
                    // animation runs once at triple speed and then ends.
                    backupView.setRepeatCount(0);
                    backupView.setSpeed(3.0f);
                    backupView.setBackgroundColor(0);
                    backupView.playAnimation();
                    // A recycled view can still hold a listener from an earlier item, so clearing
                    // it first keeps onLottieEnd from firing more than once per animation.
                    backupView.removeAllAnimatorListeners();
                    backupView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if(lottieEndListener !=null){
                                // The position is read when the animation ends, so it reflects
                                // moves made since binding, and it can be RecyclerView.NO_POSITION
                                // once the holder has lost its place.
                                lottieEndListener.onLottieEnd(holder.getAbsoluteAdapterPosition());
                            }
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            }else {
                backupView.setAnimation(R.raw.icon_album_upload);
                backupView.setSpeed(1.0f);
                // Removing listeners here stops a finish listener left over from an earlier state
                // 2 bind from reporting this row.
                backupView.removeAllAnimatorListeners();
                backupView.cancelAnimation();
            }
        }

        // The file type is matched by prefix, so values such as video/mp4 show the duration; the
        // type must not be null.
        if(item.getFileType().startsWith("video")){
            //视频
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(item.getDurationFormat());
        }else{
            timeView.setVisibility(View.GONE);
        }


        //加载图片
        try {
            // The shape_eeeeee_bg drawable is used both while loading and on error, and any
            // exception from starting the load is printed so binding continues.
            Glide.with(imageView)
                    .load(item.getPath())
                    .error(R.drawable.shape_eeeeee_bg)
                    .placeholder(R.drawable.shape_eeeeee_bg)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface LottieEndListener{
        void onLottieEnd(int position);
    }

    public void setLottieEndListener(LottieEndListener listener){
        this.lottieEndListener = listener;
    }

}
