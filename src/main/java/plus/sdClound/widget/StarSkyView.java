/*
 * Animates a white meteor across the view: a repeating linear ValueAnimator triggers redraws, and
 * each onDraw moves the meteor one step down and to the right. onSizeChanged stores the measured
 * size and posts startAnimation 100 ms later. Each animation frame turns the 0-to-1 fraction into
 * progressOffset (0 to viewWidth) and invalidates. moveStar and drawStars read that shared
 * progressOffset to scroll Star points leftwards with wrap-around, and createStars fills both star
 * lists at random points. Pause and resume act only once the animator exists, and detaching drops
 * pending posts and stops it.
 */
package plus.sdClound.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import plus.sdClound.R;

public class StarSkyView extends FrameLayout {

    // 默认动画执行时间 (毫秒)
    private static final int DEFAULT_DURATION = 40 * 1000;
    // 星星大小
    private static final int DEFAULT_STAR_RADIUS = 2;
    // 星星数量
    private static final int DEFAULT_STAR_COUNT = 10;
    // 流星坠落的幅度
    private static final int FRAME_STEP = 20;

    private List<Star> largeStars;
    private List<Star> smallStars;
    private Paint paint;
    private ValueAnimator animator;
    private float progressOffset;
    private int viewWidth, viewHeight;
    // 流星尾巴的长度
    private int trailLength = 100;
    // 流星下落偏移
    private int fallOffset;
    private Random random;
    private float horizontalOffset;


    // 星星大小
    private int starRadius = DEFAULT_STAR_RADIUS;
    // 星星数量
    private int starCount = DEFAULT_STAR_COUNT;
    // 动画执行时间 (毫秒)
    private int duration = DEFAULT_DURATION;
    private Handler handler;

    public StarSkyView(@NonNull Context context) {
        this(context, null);
    }

    public StarSkyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarSkyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();

        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarSkyView);
        // Attributes are read by their position in the R.styleable.StarSkyView array (0 radius, 1
        // duration, 2 count), so these indices must follow that array's order; the defaults apply
        // where an attribute is absent.
        starRadius = typedArray.getInt(0, DEFAULT_STAR_RADIUS);
        starCount = typedArray.getInt(2, DEFAULT_STAR_COUNT);
        duration = typedArray.getInt(1, DEFAULT_DURATION);
        typedArray.recycle();
    }

    private void drawStars(Canvas canvas) {
        // Large stars move at twice the rate of small ones, which gives two scroll speeds from the
        // same progressOffset.
        for (int i = 0; i < largeStars.size(); i++) {
            Star star = largeStars.get(i);
            star = moveStar(star, 2);
            star.draw(canvas);
        }
        for (int j = 0; j < smallStars.size(); j++) {
            Star star = smallStars.get(j);
            star = moveStar(star, 1);
            star.draw(canvas);
        }
    }

    private void drawMeteor(Canvas canvas) {
        // The meteor advances 20 px per draw call, not per unit of time, so its speed follows the
        // redraw rate that the animator's invalidate calls set.
        fallOffset = fallOffset + FRAME_STEP;
        // Once the tail has cleared the bottom edge the meteor restarts above the top:
        // horizontalOffset is drawn from [-viewHeight, viewWidth), so a start left of the view can
        // still slide in diagonally. nextInt needs viewWidth + viewHeight above zero. E.g. with
        // height 800 and trail 100, the reset comes after 45 draws.
        if (fallOffset >= viewHeight + trailLength) {
             /*恢复流星的初始位置*/
            horizontalOffset = random.nextInt(viewWidth + viewHeight);
            horizontalOffset  = horizontalOffset - viewHeight;
            fallOffset = 0;
        }

        // x and y grow by the same step, giving a 45-degree path, and y starts at -trailLength so
        // the meteor enters from above.
        float x = fallOffset + horizontalOffset;
        float y = fallOffset - trailLength;

        canvas.save();
        canvas.translate(x, y);
        // 画笔的位置在流星的最右端
        canvas.drawCircle(trailLength - starRadius, trailLength - starRadius, starRadius, paint);

        // 左边
        Path left = new Path();
        // With no moveTo the path starts at the translated origin, so this thin triangle runs from
        // there to just beside the head circle and forms a tail about trailLength·√2 long.
        left.lineTo(trailLength - starRadius, trailLength - starRadius * 2);
        left.lineTo(trailLength - starRadius * 2, trailLength - starRadius);
        left.close();
        canvas.drawPath(left, paint);
        canvas.restore();
    }

    private void initPaint() {
        largeStars = new ArrayList<>();
        smallStars = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStyle(Paint.Style.FILL);
        random = new Random();
        // The no-argument Handler binds to the looper of the thread that constructs the view.
        handler = new Handler();
    }

    /**
     * Rebuilds both lists with starCount stars each, radius 2 for small and 4 for large, at random
     * points inside the view; nextInt needs a positive width and height.
     */
    private void createStars() {
        largeStars.clear();
        smallStars.clear();
        Random random = new Random();
        for (int i = 0; i < starCount; i++) {
            int startX = random.nextInt(viewWidth);
            int startY = random.nextInt(viewHeight);
            Star smallStar = new Star(2, new Point(startX, startY));
            smallStars.add(smallStar);
        }
        for (int j = 0; j < starCount; j++) {
            int startX = random.nextInt(viewWidth);
            int startY = random.nextInt(viewHeight);
            Star largeStar = new Star(4, new Point(startX, startY));
            largeStars.add(largeStar);
        }
    }

    @NonNull
    private Star moveStar(Star star, float rate) {
        // offset runs from 0 to viewWidth * rate, and stars move left from origin.x and wrap in
        // from the right edge. E.g. width 1000, origin.x 100, rate 2, progressOffset 900: offset
        // 1800, x = 1000 - 1700 = -700, then +1000 = 300. The star is changed in place and
        // returned.
        float offset = progressOffset * rate;
        if (offset > star.origin.x) {
            int positionX = (int) (viewWidth - (offset - star.origin.x));
            star.position.x = positionX;
        } else {
            int positionX = (int) (star.origin.x - offset);
            star.position.x = positionX;
        }
        if (star.position.x < 0) {
            star.position.x = star.position.x + viewWidth;
        }
        return star;
    }


    private void startAnimation() {
        // The animator is built once; later calls, such as after another size change, cancel it
        // and restart it from fraction 0.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1);
            // -1 is ValueAnimator.INFINITE, so the cycle repeats until cancelled.
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progressOffset = (float) animation.getAnimatedValue() * viewWidth;
                    invalidate();
                }
            });
        }
        animator.cancel();
        animator.start();
    }

    public void pauseAnimation() {
        if (animator == null) {
            return;
        }
        animator.pause();
    }

    public void resumeAnimation() {
        if (animator == null) {
            return;
        }
        // Resuming is delayed 500 ms, and onDetachedFromWindow removes this post if the view is
        // detached first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.resume();
            }
        }, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending post, including a delayed start or resume, so none runs on a
        // detached view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMeteor(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        }, 100);
    }

    /**
     * A point with a fixed origin and a current position that moveStar rewrites; position starts
     * as a copy of origin.
     */
    public static class Star {
        public int radius;
        public Point origin;
        public Point position;

        public Star(int radius, Point origin) {
            this.radius = radius;
            this.origin = origin;
            this.position = new Point(origin);
        }

        public void draw(Canvas canvas) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(2, position.x, position.y, Color.WHITE);
            canvas.drawCircle(position.x, position.y, radius, paint);
        }

        public void setOrigin(Point origin) {
            this.origin = origin;
        }
    }
}
