/*
 * A FrameLayout that the user drags with one finger anywhere inside its parent. When released away
 * from a side, it slides over 500 ms to the side the finger was on. State carries across touch
 * events: ACTION_DOWN records the touch point and the parent's size, ACTION_MOVE shifts the view
 * by the finger's delta and clamps it to the parent, and ACTION_UP decides on docking. Events
 * reach the FrameLayout's own handling only while the view rests at a side undragged, so a click
 * fires then and never after a drag.
 */
package plus.sdClound.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/*拖动后向左或向右，停靠在父View边缘*/

public class DragFloatActionLayout extends FrameLayout {
    //拖动状态标识，区分点击事件
    private boolean isDragging;
    private int lastRawX;//最后一次RawX位置
    private int lastRawY;//最后一次RawY位置
    private ViewGroup parentView;//父View
    /**
     * Captured on each ACTION_DOWN when there is a parent; until then it stays 0, which
     * ACTION_MOVE treats as not draggable.
     */
    private int parentHeight;//父高
    private int parentWidth;//父宽

    public DragFloatActionLayout(Context context) {
        super(context);
    }

    public DragFloatActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * view是否在父控件边缘
     *
     * @return true在边缘  false不在
     */
    private boolean isAtEdge() {
        //从父View边缘移开或者处于拖动状态，不在父View边缘
        if (!isDragging && (getX() == 0 || getX() == parentWidth - getWidth())) {
            // x is exactly 0 or parentWidth - getWidth() after the move clamping or a finished
            // dock animation; partway through an animation it lies in between, so the view counts
            // as away from the edge.
            return true;
        }
        return false;
    }

    private void animateToEdge(int rawX) {
        // The side follows the finger's raw screen X, not the view's position. For example, with a
        // 1080 px wide parent, a release at rawX 540 or more docks right.
        if (rawX >= parentWidth / 2) {
            //靠右时，以父View右边距为起点
            ViewPropertyAnimator viewPropertyAnimator = animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(parentWidth - getWidth() - getX());
            // xBy is relative. With parentWidth 1080, width 180 and x 600 it moves by 300 and ends
            // at 900, the same right limit the move clamping uses.
            viewPropertyAnimator.start();
            onDragEnd();
        } else {
            //靠左时，以父View左边距为起点
            ObjectAnimator xBy = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            // The left case animates the x property from the current x down to 0, using the same
            // 500 ms deceleration.
            xBy.setInterpolator(new DecelerateInterpolator());
            xBy.setDuration(500);
            xBy.start();
            onDragEnd();
        }
    }

    private void animateToHalfEdge(int rawX) {
        if (rawX >= parentWidth / 2) {
            //靠右时，以父View右边距为起点
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(parentWidth - getWidth() / 2 - getX())
                    .start();
            onDragEnd();
        } else {
            //靠左时，以父View左边距为起点
            ObjectAnimator xBy = ObjectAnimator.ofFloat(this, "x", getX(), -(getWidth() / 2));
            xBy.setInterpolator(new DecelerateInterpolator());
            xBy.setDuration(500);
            xBy.start();
            onDragEnd();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取当前位置的横坐标
        int rawX = (int) event.getRawX();
        //获取当前位置的纵坐标
        int rawY = (int) event.getRawY();
        //按动作类型处理
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.i("aa", "ACTION_DOWN");
                setAlpha(0.9f);//设置透明
                setPressed(true);
                //刚开始是没有在拖动的，改变这个状态是在ACTION_MOVE里面，若在这改变状态，OnClick()可能不会被执行
                isDragging = false;

                //请求父View不要拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                //记录触摸点坐标
                lastRawX = rawX;
                lastRawY = rawY;
                // Read on every press, so a parent resized since the last touch gives current
                // limits.
                if (getParent() != null) {
                    parentView = (ViewGroup) getParent();
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("aa", "ACTION_MOVE");
                //如果还没设置高度就不可拖动
                if (parentHeight <= 0.2 ||
                        parentWidth <= 0.2) {
                    // The parent sizes are ints, so this only triggers at 0 or below, the state
                    // before any ACTION_DOWN with a laid-out parent.
                    isDragging = false;
                    break;
                }
                setAlpha(0.9f);//设置透明
                int dx = rawX - lastRawX;//x偏移量
                int dy = rawY - lastRawY;//y偏移量
                // The root is truncated to int, so only a move with dx and dy both 0 gives
                // distance 0.
                int distance = (int) Math.sqrt(dx * dx + dy * dy);//有效移动距离
                // A zero-length move leaves isDragging as it was, so a finger held still does not
                // count as a drag, and a pause after a drag does not undo it.
                if (distance == 0) {
                    break;
                }
                isDragging = true;//标记拖动标识
                float x = getX() + dx;//控件要去的横坐标
                float y = getY() + dy;//控件要去的纵坐标

                //处理边界，限制在父View内
                x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth - getWidth() : x;
                // Clamp example: with parentWidth 1080 and width 180, x 950 becomes 900. y is held
                // so that its bottom, y + height, stays within parentHeight.
                y = y < 0 ? 0 : y + getHeight() > parentHeight ?
                        parentHeight - getHeight() : y;

                //移动View
                setX(x);
                setY(y);
                // The last point is updated only after an actual move, so the next delta starts
                // from where the view was put.
                lastRawX = rawX;
                lastRawY = rawY;
                Log.i("aa", "isDrag=" + isDragging + "getX=" + getX() + ";getY=" + getY() + ";parentWidth=" + parentWidth);
                break;
            case MotionEvent.ACTION_UP:
                Log.i("aa", "ACTION_UP");
                //判断，若在边缘，则不是拖动，若不在边缘，则是拖动
                if (!isAtEdge()) {//抬起时若不在边缘，则停靠到屏边
                    // Any release away from a side docks instead of clicking. This includes a
                    // press that never moved, on a view left in the middle of the parent.
                    setPressed(false);
                    animateToEdge(rawX);
                } else {
                    // Already at a side, so there is nothing to animate.
                    onDragEnd();
                }
                break;
        }
        // Checked after the switch. A release that just started a dock still counts as away from
        // the edge and is consumed, and a drag leaves isDragging true through ACTION_UP. So super
        // sees a full press-and-release only when the view stayed put at a side, which is what
        // lets its click fire.
        if (isAtEdge()){
            return super.onTouchEvent(event);
        }else {
            return true;
        }
    }

    // 拖动结束回调，目前为空实现
    private void onDragEnd() {
    }

}
