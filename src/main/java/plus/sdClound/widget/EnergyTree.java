/*
 * A FrameLayout that shows task reward balls at up to 15 fixed spots, each given as a fraction of
 * its width and height. setModelList clears the views and posts loadBalls, which places the first
 * 15 models and keeps the rest pending. Each ball takes a random free spot, moved from
 * basePositions to savedPositions, and then bobs up and down without end. Tapping a ball notifies
 * the listener, plays the ball's exit and fills the vacated spot with the next pending model.
 * Spots are scaled by the size stored in onSizeChanged, so balls placed before the first size
 * change sit at the top-left corner.
 */
package plus.sdClound.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import plus.sdClound.R;
import plus.sdClound.bean.XYAxleBean;
import plus.sdClound.response.TaskBallResponse;
import plus.sdClound.utils.TimeUnits;

/**
 *    desc  : 自定义气泡
 */
public class EnergyTree extends FrameLayout {

    private LayoutInflater inflater;
    private Random random = new Random();
    /**
     * Bob amplitudes in pixels for startFloating; setOffset picks one at random for each ball, so
     * not all balls move by the same amount.
     */
    private List<Float> offsetChoices = Arrays.asList(5f, 4.5f, 4.8f, 5.5f, 5.8f, 6f, 6.5f);
    private float layoutWidth;
    private float layoutHeight;
    /**
     * Passed to animateOut. When set, the view is removed at the end of that animation; when
     * not, at once.
     */
    private boolean shouldAnimateOut=true;
    private OnBallItemClickListener ballItemListener;
    /**
     * Free spots as x and y fractions of the layout size. A spot moves to savedPositions while a
     * ball uses it, and loadBalls moves all of them back.
     */
    private ArrayList<XYAxleBean> basePositions = new ArrayList<>();
    private ArrayList<XYAxleBean> savedPositions = new ArrayList<>();
    private List<TaskBallResponse.DataBean> allBalls = new ArrayList<>();//全部模型
    private ArrayList<TaskBallResponse.DataBean> visibleBalls = new ArrayList<>();//显示模型
    private ArrayList<TaskBallResponse.DataBean> pendingBalls = new ArrayList<>();//缓冲数组
    /**
     * Live ball views in the order they were added. A tapped ball leaves this list at once, before
     * its exit animation ends.
     */
    private List<View> ballViews=new ArrayList<>();

    public interface OnBallItemClickListener {
        void onBallClick(TaskBallResponse.DataBean modelList);
    }

    public EnergyTree(@NonNull Context context) {
        this(context, null);
    }

    public EnergyTree(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyTree(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 15 spots, matching the cap of 15 visible balls in loadBalls, so each visible ball can
        // take its own spot.
        basePositions.add(new XYAxleBean(.04f, .05f));
        basePositions.add(new XYAxleBean(.06f, .24f));
        basePositions.add(new XYAxleBean(.11f, .4f));
        basePositions.add(new XYAxleBean(.2f, .14f));
        basePositions.add(new XYAxleBean(.26f, .32f));
        basePositions.add(new XYAxleBean(.34f, .045f));
        basePositions.add(new XYAxleBean(.4f, .18f));
        basePositions.add(new XYAxleBean(.44f, .39f));
        basePositions.add(new XYAxleBean(.6f, .35f));
        basePositions.add(new XYAxleBean(.57f, .22f));
        basePositions.add(new XYAxleBean(.54f, .09f));
        basePositions.add(new XYAxleBean(.68f, .02f));
        basePositions.add(new XYAxleBean(.81f, .08f));
        basePositions.add(new XYAxleBean(.76f, .24f));
        basePositions.add(new XYAxleBean(.79f, .4f));//15

        initInflater();
    }

    private void initInflater() {
        inflater = LayoutInflater.from(getContext());
    }



    /*************************************************************** Float动画start***************************************************************/

    //浮动动画  上下
    public void startFloating(View view) {
        // Both tags must be set before this call, as addBall does; if one is missing, the unboxing
        // cast throws.
        boolean isUp = (boolean) view.getTag(R.string.isUp);
        float distance = (float) view.getTag(R.string.offset);

        ObjectAnimator floatAnimation;
        // isUp picks the phase, up first or down first, so not all balls move in step. Example:
        // with y 200 and offset 5, translationY runs 195, 205, 195 over 3 s and then restarts.
        if (isUp) {
            floatAnimation = ObjectAnimator.ofFloat(view, "translationY", view.getY() - distance, view.getY() + distance, view.getY() - distance);
        } else {
            floatAnimation = ObjectAnimator.ofFloat(view, "translationY", view.getY() + distance, view.getY() - distance, view.getY() + distance);
        }
        floatAnimation.setDuration(3000);
        floatAnimation.setInterpolator(new LinearInterpolator());
        floatAnimation.setRepeatMode(ObjectAnimator.RESTART);
        floatAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        floatAnimation.start();
    }


    /*************************************************************** Float动画end***************************************************************/

    private void animateIn(View view) {
        // Starts fully transparent and at zero scale, then grows and fades in over 500 ms.
        view.setAlpha(0f);
        view.setScaleX(0f);
        view.setScaleY(0f);

        view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(500)
                .start();
    }


    @SuppressLint("SetTextI18n")
    private void loadBalls(List<TaskBallResponse.DataBean> models) {

        allBalls.clear();
        allBalls.addAll(models);
        // A new list starts over: the earlier balls are dropped and their slots are free again.
        visibleBalls.clear();
        pendingBalls.clear();
        ballViews.clear();
        // Spots used by the previous list return to the free pool before any new ball picks one.
        basePositions.addAll(savedPositions);
        savedPositions.clear();
        // Example: 20 models give 15 visible and 5 pending, while 10 models are all visible with
        // nothing pending.
        if (allBalls.size()>15){
            for (int i = 0; i <allBalls.size() ; i++) {
                if (visibleBalls.size()<15){//最多15个循环显示
                    visibleBalls.add(allBalls.get(i));
                }else {
                    pendingBalls.add(allBalls.get(i));
                }
            }
        }else {
            visibleBalls.addAll(allBalls);//数量太小时直接显示
        }
        // Only visible balls get views; pending ones wait for a tap to free a spot.
        for (int i = 0; i <visibleBalls.size() ; i++) {
            addBall(i,visibleBalls);
        }

    }

    private void addBall(int i,ArrayList<TaskBallResponse.DataBean> mlist) {

        // Reads index i of mlist, which is visibleBalls from loadBalls but a one-off copy of
        // pendingBalls from the tap handler.
        final TaskBallResponse.DataBean tag = mlist.get(i);
        final View ball = inflater.inflate(R.layout.item_daily_task_ball, this, false);

        TextView tv_tag_text=ball.findViewById(R.id.tag_text);
        // The label is the reward duration followed by the unit text from TimeUnits.
        tv_tag_text.setText(mlist.get(i).getRewardDuration()+TimeUnits.getTimeUnit(mlist.get(i).getRewardDurationUnit()));

        // A model that already carries a spot keeps it; otherwise placeBall picks a random free
        // spot, which is then stored back on the model.
        XYAxleBean sxyBean = placeBall(ball, tag.getXyAxleBean());

        tag.setXyAxleBean(sxyBean);

        // The model is the view's plain tag and is read back by the click handler; the keyed isUp
        // and offset tags are separate.
        ball.setTag(tag);
        ballViews.add(ball);

        ball.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof TaskBallResponse.DataBean) {
                    // A ball answers one tap; a second one during its exit does nothing.
                    v.setOnClickListener(null);
                    if (ballItemListener != null) {
                        ballItemListener.onBallClick((TaskBallResponse.DataBean) tag);
                    }
                    // The ball leaves ballViews and visibleBalls right away, so the lists track
                    // only balls still in play while the view itself lingers until its exit ends.
                    ballViews.remove(ball);
                    animateOut(ball, shouldAnimateOut);

                    TaskBallResponse.DataBean dataBean = (TaskBallResponse.DataBean) tag;
                    XYAxleBean xyAxleBean = dataBean.getXyAxleBean();

                    visibleBalls.remove(dataBean);

                    // 用缓冲数组中的第一个补到被点击气泡的位置
                    if (pendingBalls.size()>0){
                        // A copy, because addBall reads index 0 of the list it is given; the
                        // pending head is removed only after its view is built.
                        ArrayList<TaskBallResponse.DataBean> pba = new ArrayList<>(pendingBalls);
                        // The newcomer inherits the vacated spot, so placeBall skips the random
                        // pick and the spot stays in savedPositions.
                        pba.get(0).setXyAxleBean(xyAxleBean);
                        visibleBalls.add(pba.get(0));
                        addBall(0,pba);
                        pendingBalls.remove(0);//加载完后再移除
                    }
                }
            }
        });
        // Both tags are set before startFloating, which reads them.
        ball.setTag(R.string.isUp, random.nextBoolean());
        setOffset(ball);
        addView(ball);
        animateIn(ball);

        startFloating(ball);
    }

    private void setOffset(View ball) {
        List<Float> mChosenRandoms=offsetChoices;
        ball.setTag(R.string.offset, mChosenRandoms.get(random.nextInt(mChosenRandoms.size())));
    }

    private XYAxleBean placeBall(View ball, XYAxleBean mXyBean) {
        // Example: spot (.2, .14) on a 1000 x 500 layout puts the ball at x 200, y 70.
        if (mXyBean==null){
            mXyBean=pickRandomPosition(basePositions,savedPositions);
        }
        float x = layoutWidth * mXyBean.getX();
        float y = layoutHeight * mXyBean.getY();

        ball.setX(x);
        ball.setY(y);
        return mXyBean;
    }

    private double pickRandomValue(List<Float> chosenRandoms,List<Float> pickRandoms) {
        if (chosenRandoms.size() <= 0) {
            resetOffsetChoices();
        }
        float offsetValue = chosenRandoms.get(random.nextInt(chosenRandoms.size()));
        chosenRandoms.remove(offsetValue);
        pickRandoms.add(offsetValue);
        return offsetValue;
    }

    private void resetOffsetChoices() {
    }

    private XYAxleBean pickRandomPosition(ArrayList<XYAxleBean>mBasePosition,ArrayList<XYAxleBean>mChooseXys) {
        // Needs at least one free spot, since nextInt throws on an empty list.
        XYAxleBean xyBean = mBasePosition.get(random.nextInt(mBasePosition.size()));
        mBasePosition.remove(xyBean);
        mChooseXys.add(xyBean);
        return xyBean;
    }


    /**
     * 设置消失时是否播放动画
     */
    public void setShouldAnimateOut(boolean shouldAnimateOut) {
        this.shouldAnimateOut = shouldAnimateOut;
    }

    /**
     * 逐一消失
     */
    private void animateOut(final View view, boolean runAnimate) {

        // Three animators run together for 800 ms: the ball moves down to a translationY of two
        // thirds of the layout height, moves to a translationX of half the width minus 60, and
        // fades out. Example: a 1080 x 900 layout gives translationY 600 and translationX 480.
        if (runAnimate) {
            ObjectAnimator moveBottom = ObjectAnimator.ofFloat(view, "translationY", layoutHeight / 1.5f);
            moveBottom.start();
            ObjectAnimator moveBottomX = ObjectAnimator.ofFloat(view, "translationX", layoutWidth / 2-60);
            moveBottomX.start();
            ObjectAnimator hideI = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
            hideI.start();
            AnimatorSet moveWithFadeOut = new AnimatorSet();
            moveWithFadeOut.play(moveBottom).with(moveBottomX).with(hideI);//同时执行
            moveWithFadeOut.setDuration(800);
            moveWithFadeOut.start();

            moveWithFadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view leaves the layout only after the animation ends, so it stays
                    // visible while it fades.
                    removeView(view);//移除效果
                }
            });
        } else {
            removeView(view);
        }
    }

    public void animateAllOut(){
        if (ballViews!=null){
            // Each ball view plays out with the current shouldAnimateOut setting; the lists
            // themselves are not cleared here.
            for (int i = 0; i <visibleBalls.size() ; i++) {
                if (ballViews.get(i)!=null){
                    animateOut(ballViews.get(i),shouldAnimateOut);
                }
            }
        }
    }

    public void setModelList(final List<TaskBallResponse.DataBean> models) {
        // A null list leaves the current balls on screen.
        if (models == null) {
            return;
        }
        // Views are cleared at once; the new balls are added later by a task posted to the UI
        // thread, not within this call.
        removeAllViews();//重置数据
        post(new Runnable() {
            @Override
            public void run() {
                loadBalls(models);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is only stored; balls already on screen keep their place, and the new size
        // applies to later placements.
        this.layoutWidth = w;
        this.layoutHeight = h;
    }


    public void setOnBallItemListener(OnBallItemClickListener listener) {
        this.ballItemListener = listener;
    }

    /**
     * Returns n distinct random numbers from min (inclusive) to max (exclusive),
     * or null if n > max-min or max < min.
     */
    public static int[] randomDistinctInts(int min, int max, int n) {
        if (n > (max - min) || max < min) {
            return null;
        }
        int[] result = new int[n];

        int count = 0;
        // Keeps drawing, retrying whenever a value is already among the count drawn so far.
        while (count < n) {
            // Example: min 10 and max 13 give 10, 11 or 12, since Math.random stays below 1 and
            // the cast truncates.
            int num = (int) (Math.random() * (max - min) + min);
            boolean flag = true;
            for (int j = 0; j < count; j++) {
                if (num == result[j]) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                result[count] = num;
                count++;
            }
        }
        return result;
    }
    /**
     * Same range as randomDistinctInts, but values may repeat and there is no size check.
     */
    public static int[] randomInts(int min, int max, int n) {

        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = (int) (Math.random() * (max - min) + min) ;
        }

        return result;
    }

}
