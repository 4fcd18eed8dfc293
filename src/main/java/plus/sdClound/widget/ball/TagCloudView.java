/*
 * Places each child view at a unit point projected onto the view: x and y give its position, and z
 * gives its scale, alpha, drawing order and the adapter's colour callback. A loop posted every 16
 * ms turns the points while no drag is under way and requests a layout, so each frame is a new
 * layout pass. Touch moves turn the points directly and set the loop's later direction. The loop
 * starts only while the view is attached and has at least one ball.
 */
package plus.sdClound.widget.ball;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.widget.ball.geometry.Point3DF;

/**
 * A ball of views turning in 3-D: the adapter's views are spread evenly over a sphere (a Fibonacci
 * spiral), turn slowly on their own, and a drag turns the ball the way the finger goes. Balls at the
 * back are drawn smaller and fainter, and behind the front ones. A tap still reaches the ball's own
 * click listener; a drag does not.
 */
public class TagCloudView extends ViewGroup implements Runnable {

    /**
     * These are the scale and the alpha of a ball at the very back (z = -1); a ball at the front
     * (z = 1) gets 1 for both.
     */
    private static final float MIN_SCALE = 0.45f;
    private static final float MIN_ALPHA = 0.3f;
    /** Degrees turned per frame when nothing has been dragged. */
    private static final float IDLE_SPEED = 0.5f;
    /**
     * One frame delay, about sixty turns a second.
     */
    private static final long FRAME_MS = 16;

    /**
     * points, balls and levels are parallel lists: index i of each belongs to adapter position i,
     * and setAdapter rebuilds all three together.
     */
    private final List<Point3DF> points = new ArrayList<>();
    private final List<View> balls = new ArrayList<>();
    private final List<Integer> levels = new ArrayList<>();
    private BallAdapter adapter;
    private int maxLevel;
    private int lightColor = Color.parseColor("#B7B9C3");
    private int darkColor = Color.parseColor("#465BBF");

    /** Degrees per frame about the x axis (vertical drag) and the y axis (horizontal drag). */
    private float speedX = IDLE_SPEED;
    private float speedY = IDLE_SPEED;
    private float radius;
    /**
     * lastX and lastY hold the previous touch point, for move deltas; downX and downY hold the
     * press point, for the slop test.
     */
    private float lastX, lastY, downX, downY;
    /**
     * While true, run skips its turn; once onInterceptTouchEvent sets it, the gesture is taken
     * from the children.
     */
    private boolean dragging;
    private final int touchSlop;
    /**
     * Stops start from posting a second loop; cleared on detach.
     */
    private boolean running;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(false);
        // Without this, getChildDrawingOrder is never consulted and children draw in the order
        // they were added.
        setChildrenDrawingOrderEnabled(true);
    }

    /** Replaces every ball with the adapter's views, spread over the sphere. */
    public void setAdapter(BallAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        points.clear();
        balls.clear();
        levels.clear();
        maxLevel = 0;
        // A null adapter leaves the view empty, and start then does not post the loop.
        int count = adapter == null ? 0 : adapter.getBallCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(getContext(), i, this);
            balls.add(view);
            points.add(spherePoint(i, count));
            int level = adapter.getLevel(i);
            levels.add(level);
            // maxLevel is the highest level seen, never below 0; colorForLevel divides by it.
            maxLevel = Math.max(maxLevel, level);
            addView(view);
        }
        requestLayout();
        // If the view is not yet attached, start does nothing here and onAttachedToWindow starts
        // the loop later.
        start();
    }

    public BallAdapter getAdapter() {
        return adapter;
    }

    /** The colours of the lowest and of the highest level; levels between get a blend. */
    public void setColors(int light, int dark) {
        this.lightColor = light;
        this.darkColor = dark;
        // invalidate only redraws; the new colours reach the adapter on the next layout, which the
        // running loop requests every frame.
        invalidate();
    }

    /** Point i of count on the unit sphere, the points evenly spread (golden-angle spiral). */
    static Point3DF spherePoint(int i, int count) {
        // With one ball the general formula would divide by zero (count - 1), so that ball sits at
        // the front.
        if (count == 1) {
            return new Point3DF(0f, 0f, 1f);
        }
        // y falls in equal steps from 1 at i = 0 to -1 at the last i, and r is the ring radius at
        // that height, clamped at 0 against rounding; with count 3 and i = 1, y = 0, r = 1 and
        // theta ≈ 2.40 rad, giving about (-0.74, 0, 0.68).
        double y = 1 - (i / (double) (count - 1)) * 2;
        double r = Math.sqrt(Math.max(0, 1 - y * y));
        // Each point is a golden angle, about 137.5 degrees, round from the one before, so
        // neighbours do not line up in columns.
        double theta = Math.PI * (3 - Math.sqrt(5)) * i;
        return new Point3DF((float) (Math.cos(theta) * r), (float) y, (float) (Math.sin(theta) * r));
    }

    /** Turns every point by the given degrees about the x axis, then about the y axis. */
    void rotate(float degreesX, float degreesY) {
        double ax = Math.toRadians(degreesX);
        double ay = Math.toRadians(degreesY);
        float sinX = (float) Math.sin(ax), cosX = (float) Math.cos(ax);
        float sinY = (float) Math.sin(ay), cosY = (float) Math.cos(ay);
        for (Point3DF p : points) {
            // y1 and z1 are the point after the turn about x; x2 and z2 then use the already
            // turned z1, so the x turn always comes first.
            float y1 = p.y * cosX - p.z * sinX;
            float z1 = p.y * sinX + p.z * cosX;
            float x2 = p.x * cosY + z1 * sinY;
            float z2 = -p.x * sinY + z1 * cosY;
            p.set(x2, y1, z2);
        }
    }

    /**
     * Returns the live list that rotate changes in place, not a copy.
     */
    List<Point3DF> getPoints() {
        return points;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an unspecified height, for example inside a vertical scroll, the view is made
        // square from the width; an unspecified width takes the height instead.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int largest = 0;
        for (View ball : balls) {
            largest = Math.max(largest, Math.max(ball.getMeasuredWidth(), ball.getMeasuredHeight()));
        }
        // Leaves room for half the largest ball on each side, so a ball at the sphere's edge stays
        // inside: a 300×200 view with an 80 px ball gives 100 - 40 = 60.
        radius = Math.max(0f, Math.min(width, height) / 2f - largest / 2f);
        for (int i = 0; i < balls.size(); i++) {
            View ball = balls.get(i);
            Point3DF p = points.get(i);
            // Only x and y move a ball; z changes its size, fade and drawing order but never its
            // place.
            float cx = width / 2f + p.x * radius;
            float cy = height / 2f + p.y * radius;
            int w = ball.getMeasuredWidth();
            int h = ball.getMeasuredHeight();
            int left = Math.round(cx - w / 2f);
            int top = Math.round(cy - h / 2f);
            ball.layout(left, top, left + w, top + h);
            // z = 1 is the front of the ball, z = -1 the back
            float front = (p.z + 1f) / 2f;
            // For example z = 0 gives front 0.5, scale 0.725 and alpha 0.65.
            float scale = MIN_SCALE + (1f - MIN_SCALE) * front;
            ball.setScaleX(scale);
            ball.setScaleY(scale);
            ball.setAlpha(MIN_ALPHA + (1f - MIN_ALPHA) * front);
            if (adapter != null) {
                // 1 - front gives the adapter 0 at the very front and 1 at the very back.
                adapter.onThemeColorChanged(ball, colorForLevel(levels.get(i)), 1f - front);
            }
        }
    }

    private int colorForLevel(int level) {
        // f is the level's share of maxLevel, and each ARGB channel moves that far from light to
        // dark; with maxLevel 4, level 1 gives f = 0.25, a quarter of the way.
        float f = maxLevel == 0 ? 0f : level / (float) maxLevel;
        int a = Math.round(Color.alpha(lightColor) + (Color.alpha(darkColor) - Color.alpha(lightColor)) * f);
        int rr = Math.round(Color.red(lightColor) + (Color.red(darkColor) - Color.red(lightColor)) * f);
        int g = Math.round(Color.green(lightColor) + (Color.green(darkColor) - Color.green(lightColor)) * f);
        int bb = Math.round(Color.blue(lightColor) + (Color.blue(darkColor) - Color.blue(lightColor)) * f);
        return Color.argb(a, rr, g, bb);
    }

    /** Draws the balls back to front, so the front ones cover the back ones. */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        Integer[] order = new Integer[childCount];
        for (int i = 0; i < childCount; i++) {
            order[i] = i;
        }
        // Sorting by rising z puts the back balls (z near -1) first, so they are drawn first and
        // the front ones are drawn over them.
        java.util.Arrays.sort(order, (a, b) -> Float.compare(zOf(a), zOf(b)));
        return order[drawingPosition];
    }

    private float zOf(int child) {
        // A child that is not in balls counts as z = 0.
        int i = balls.indexOf(getChildAt(child));
        return i < 0 ? 0f : points.get(i).z;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                // Each new press clears dragging, so a tap passes through to the child's own
                // listener.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger leaves the slop square on either axis, returning true takes the
                // gesture from the child, which gets ACTION_CANCEL, and later events come to
                // onTouchEvent.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This runs when no child took the press; returning true keeps the rest of the
                // gesture coming here.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                if (radius > 0) {
                    // A drag as long as the radius turns the ball by one radian, about 57 degrees;
                    // dy is negated so the front of the ball moves with the finger.
                    float degX = (float) Math.toDegrees(-dy / radius);
                    float degY = (float) Math.toDegrees(dx / radius);
                    rotate(degX, degY);
                    // keeps turning the way the finger went, slowly
                    float length = (float) Math.hypot(degX, degY);
                    if (length > 0) {
                        // The speeds keep the drag's direction but have length IDLE_SPEED: degX 3
                        // and degY 4 give length 5 and speeds 0.3 and 0.4.
                        speedX = degX / length * IDLE_SPEED;
                        speedY = degY / length * IDLE_SPEED;
                    }
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing dragging lets run start turning again, in the last drag direction.
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void start() {
        // Posting needs the view to be attached; without balls there is nothing to turn.
        if (!running && isAttachedToWindow() && !balls.isEmpty()) {
            running = true;
            postDelayed(this, FRAME_MS);
        }
    }

    @Override
    public void run() {
        // A frame still queued after detach sees running false and stops without posting another.
        if (!running) {
            return;
        }
        // During a drag the loop keeps ticking but does not turn the ball, so only the finger
        // moves it.
        if (!dragging) {
            rotate(speedX, speedY);
            requestLayout();
        }
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        // Drops the queued frame; onAttachedToWindow starts the loop again through start.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
