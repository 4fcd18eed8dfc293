/*
 * A finger-painting view that stamps brush bitmaps onto a transparent stroke layer laid over a
 * background image. setBackgroundBitmap fixes the aspect ratio, and onMeasure fits the view to
 * that ratio and creates the stroke layer and its canvas. Touches pass through a GestureDetector
 * into PaintGestureListener, which stamps the current brush onto that canvas; onTouchEvent then
 * asks for a redraw. onDraw and getDrawBitmap both draw the stretched background under the
 * strokes. A background must be set before layout and drawing, and setBrush or setBrushResources
 * must be called before the first touch, because these fields are read without checks.
 */
package com.lanmevia.imagepicker.activity.filter.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DrawingBoardView extends View {
    private Context context;
    private Bitmap backgroundBitmap = null;
    /**
     * Transparent ARGB_8888 layer that holds only the strokes. It is created and resized in
     * onMeasure, and drawCanvas is replaced at the same time so that it always targets this layer.
     */
    private Bitmap drawBitmap = null;
    private Canvas drawCanvas = null;
    private GestureDetector gestureDetector = null;
    private PaintGestureListener gestureListener = null;

    private int paintColor  ;
    /**
     * Background width divided by height; 0 means onMeasure applies no aspect constraint.
     */
    private float ratio = 0;

    private ScrawlConstants.DrawStatus drawStatus;
    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureListener = new PaintGestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * 从资源创建着色后的画笔图片
     */
    private Bitmap makeColoredBrush(int id, int defaultColor) {
        Bitmap mask = ((BitmapDrawable) getResources().getDrawable(id)).getBitmap();

        // The copy is filled with the color, then drawn over with the mask in DST_OUT mode, which
        // keeps destination alpha times one minus mask alpha. Where the mask is opaque the copy is
        // cleared, and where it is transparent the color stays, so the colored shape is the mask's
        // transparent area. A translucent color blends over the copied mask pixels instead of
        // replacing them.
        Bitmap result = mask.copy(Bitmap.Config.ARGB_8888, true); // mask mutable
        Canvas maskCanvas = new Canvas();
        maskCanvas.setBitmap(result);
        Paint maskPaint = new Paint();
        maskPaint.setColor(defaultColor);
        maskCanvas.drawPaint(maskPaint);
        Paint clearPaint = new Paint();
        clearPaint.setFilterBitmap(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawBitmap(mask, 0, 0, clearPaint);
        return result;
    }

    /**
     * Tints the same way as makeColoredBrush but starts from a bitmap the caller already has. The
     * input is recycled, so callers must switch to the returned copy.
     */
    private Bitmap tintBitmap(Bitmap bMask, int defaultColor) {
        Bitmap result = bMask.copy(Bitmap.Config.ARGB_8888, true); // mask mutable
        Canvas maskCanvas = new Canvas();
        maskCanvas.setBitmap(result);
        Paint maskPaint = new Paint();
        maskPaint.setColor(defaultColor);
        maskCanvas.drawPaint(maskPaint);
        Paint clearPaint = new Paint();
        clearPaint.setFilterBitmap(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawBitmap(bMask, 0, 0, clearPaint);
        bMask.recycle();
        return result;
    }

    /**
     * 设置画笔
     * @param type 拖动类型
     * @param brush 画笔图片
     * @param mColor 画笔颜色
     */
    public void setBrush(ScrawlConstants.DrawStatus type,Bitmap brush,int mColor) {
        Bitmap brushBitmap = null;
        Paint brushPaint = null;
        // Distance in pixels between stamps along a drag; onScroll treats anything below 1 as 1.
        // PEN_COLOR_BIG keeps this initial 2.
        int brushSpacing = 2;
        drawStatus = type;
        paintColor = mColor;
        switch (drawStatus) {
            case PEN_WATER:
                brushBitmap = brush;
                brushBitmap = tintBitmap(brushBitmap, mColor);
                brushSpacing = 1;
                break;
            case PEN_CRAYON:
                brushBitmap =  brush;
                // Read before tintBitmap recycles the input; a 40 px wide crayon gives stamps 20
                // px apart.
                brushSpacing = brushBitmap.getWidth()/2;
                brushBitmap = tintBitmap(brushBitmap, mColor);
                break;
            case PEN_COLOR_BIG:
                brushBitmap = brush;
                brushBitmap = tintBitmap(brushBitmap, mColor);
                break;
            case PEN_ERASER:
                // The eraser keeps its brush untinted and draws it with DST_OUT, so each stamp
                // removes stroke pixels in proportion to the brush's alpha. The background is a
                // separate bitmap and stays unchanged. A 32 px brush gives spacing 8.
                brushPaint = new Paint();
                brushPaint.setFilterBitmap(true);
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                brushBitmap = brush;
                brushSpacing = brushBitmap.getWidth() / 4;
                break;
            default:
                brushBitmap = null;
                brushPaint = null;
                brushSpacing = 0;
                break;
        }

        // The Paint is null for tinted brushes, so they draw with default source-over blending.
        gestureListener.setBrush(brushBitmap, brushSpacing, brushPaint);
    }

    /**
     * Builds the four stamp-mode layers from the first four resource ids, so the array needs at
     * least four entries. The listener's brush radius is then taken from the first layer.
     */
    public void setBrushResources(ScrawlConstants.DrawStatus mode, int[] brushResources, int color) {
        Bitmap[] brushes = new Bitmap[4];
        brushes[0] = makeColoredBrush(brushResources[0], color);
        brushes[1] = makeColoredBrush(brushResources[1], color);
        brushes[2] = makeColoredBrush(brushResources[2], color);
        brushes[3] = makeColoredBrush(brushResources[3], color);
        gestureListener.setBrushes(brushes);
        drawStatus = mode;
    }
    /**
     * 获取画板上的图片
     *
     * @return 返回Background和Draw合成的图层
     */
    public Bitmap getDrawBitmap() {
        // Needs a laid-out view, because createBitmap rejects a zero width or height, and a
        // background, whose config the result shares. Strokes are copied at their own size, which
        // onMeasure keeps equal to the measured size.
        Bitmap resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), backgroundBitmap.getConfig());
        Canvas drawCanvas = new Canvas(resultBitmap);
        drawCanvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), null);
        drawCanvas.drawBitmap(drawBitmap, 0, 0, null);
        drawCanvas.save();
        return resultBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // resultBitmap only supplies the view's width and height. The background is stretched over
        // the whole view, white shows through its transparent pixels, and the strokes go on top.
        Bitmap resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), backgroundBitmap.getConfig());
        canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), null);
        canvas.drawBitmap(drawBitmap, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Finds the largest box of the given ratio that fits the offered size, ignoring spec
            // modes. With ratio 1.5 and 900 by 900, 900 / 1.5 = 600 < 900, so height becomes 600.
            // With 900 by 400, 600 is not below 400, so width becomes round(400 * 1.5) = 600.
            if (width / ratio < height) {
                height = Math.round(width / ratio);  // 计算按比例缩放的高度
            } else {
                width = Math.round(height * ratio); // 计算按比例缩放的宽度
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            // A new layer is made only when the size changes, and earlier strokes are scaled onto
            // it.
            if (drawBitmap == null || drawBitmap.getWidth() != width || drawBitmap.getHeight() != height) {
                Bitmap oldBitmap = drawBitmap;
                drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  // 初始化一个用来绘制图像的位图
                drawCanvas = new Canvas(drawBitmap); // 初始化这个位图相关的画布
                if (oldBitmap != null) {
                    drawCanvas.drawBitmap(oldBitmap, null, new Rect(0, 0, width, height), null);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // the down event, which the detector needs in order to report scrolls.
        gestureDetector.onTouchEvent(event);
        postInvalidate();
        return true;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        // 如果设置背景可用，就要将控件尺寸的比例设置为图片的比例
        if (backgroundBitmap != null) {
            // A 1200 by 800 image gives 1.5. A null bitmap leaves both the ratio and the previous
            // background unchanged.
            this.ratio = (float) backgroundBitmap.getWidth() / backgroundBitmap.getHeight();
            this.backgroundBitmap = backgroundBitmap;
        }
    }

    /**
     * 画笔手势监听器
     */
    class PaintGestureListener extends GestureDetector.SimpleOnGestureListener {
        private Bitmap brushBitmap = null;
        private Paint brushPaint = null;
        /**
         * Half the brush width, used as the offset on both axes to center each stamp on the touch
         * point.
         */
        private int brushRadius;
        private int spacing;
        private Bitmap[] brushBitmaps = null;

        public void setBrush(Bitmap brush, int spacing, Paint paint) {
            this.brushBitmap = brush;
            this.spacing = spacing;
            this.brushRadius = brush.getWidth() / 2;
            this.brushPaint = paint;
        }

        public void setBrushes(Bitmap[] brushes) {
            this.brushBitmaps = brushes;
            this.brushRadius = brushes[0].getWidth() / 2;
        }

        private void drawStamp(float x, float y) {
            // Layer 0 is drawn with about 90% probability and each other layer with about 70%, all
            // at the same offset, so repeated taps leave different prints.
            if (Math.random() > 0.1) {
                drawCanvas.drawBitmap(brushBitmaps[0], x - brushRadius, y - brushRadius, null);
            }
            for (int i = 1; i < brushBitmaps.length; i++) {
                if (Math.random() > 0.3) {
                    drawCanvas.drawBitmap(brushBitmaps[i], x - brushRadius, y - brushRadius, null);
                }
            }
        }
        private boolean isStamp = false;
        public PaintGestureListener(){
            isStamp = false;
        }
        @Override
        public boolean onDown(MotionEvent event) {
            // Stamp mode is decided once per gesture at the down event, and onScroll reads only
            // isStamp. A change to drawStatus during a gesture therefore takes effect at the next
            // touch.
            switch (drawStatus){
                case PEN_WATER:
                case PEN_CRAYON:
                case PEN_COLOR_BIG:
                case PEN_ERASER:
                    isStamp = false;
                    break;
                case PEN_STAMP:
                    isStamp = true;
                    break;
                default:
                    isStamp = false;
                    break;
            }

            if (isStamp){
                drawStamp(event.getX(), event.getY());
            }else {
                drawCanvas.drawBitmap(brushBitmap, event.getX() - brushRadius, event.getY() - brushRadius, brushPaint);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isStamp) {
                float currentX = e2.getX();
                float currentY = e2.getY();
                // GestureDetector reports distance as previous minus current position, so stepping
                // from the current point along (distanceX, distanceY) walks back toward the
                // previous point.
                float strokeLength = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                float strokeDx = distanceX / strokeLength;
                float strokeDy = distanceY / strokeLength;
                float lastDrawedX = 0;
                float lastDrawedY = 0;
                // Places stamps one step apart until either axis passes the scroll distance; the
                // first stamp lands one step from the current point. For distance (-6, 8), the
                // length is 10 and the unit vector is (-0.6, 0.8). With spacing 4, stamps fall at
                // (-2.4, 3.2), (-4.8, 6.4) and (-7.2, 9.6), the last slightly past the previous
                // point.
                while ((Math.abs(lastDrawedX) <= Math.abs(distanceX)) && (Math.abs(lastDrawedY) <= Math.abs(distanceY))) {
                    lastDrawedX += (strokeDx * Math.max(spacing, 1));
                    lastDrawedY += (strokeDy * Math.max(spacing, 1));
                    // Each stamp is rotated by a random angle about its own center; save and
                    // restore keep the rotations from adding up on drawCanvas.
                    drawCanvas.save();
                    drawCanvas.rotate((float) (Math.random() * 10000), lastDrawedX + currentX, lastDrawedY
                            + currentY);
                    drawCanvas.drawBitmap(brushBitmap, lastDrawedX + currentX - brushRadius, lastDrawedY
                            + currentY - brushRadius, brushPaint);
                    drawCanvas.restore();
                }
            }
            return true;
        }
    }

    /**
     * Overrides the ratio taken from setBackgroundBitmap; the new value applies at the next
     * measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setDrawStatus(ScrawlConstants.DrawStatus status) {
        this.drawStatus = status;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }
}
