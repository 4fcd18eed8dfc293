/*
 * Passes a background to a DrawingBoardView and turns brush settings into calls on it.
 * applyPaintBrush shrinks the PaintBrush bitmap according to its size before handing it on, and
 * getDrawBitmap returns the view's composited image.
 */
package com.lanmevia.imagepicker.activity.filter.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class DrawingController {
    private Context context;
    private DrawingBoardView drawView;
    /**
     * Kept only here; applyPaintBrush takes its color from the PaintBrush instead.
     */
    private int brushColor;
    public DrawingController(Context context, DrawingBoardView drawView, Bitmap background) {
        this.drawView = drawView;
        this.context = context;
        drawView.setBackgroundBitmap(background); // 设置背景
    }

    /**
     * Scales by 1/times over the whole source, which is then recycled unless it is returned as is. times must not be zero.
     */
    public Bitmap scaleBitmap(Bitmap oBitmap,int times){
        int bitmapHeight = oBitmap.getWidth();
        int bitmapWith = oBitmap.getHeight();
        Matrix matrix =new Matrix();
        // With times 3, a 90 by 60 bitmap becomes about 30 by 20; filtering smooths the downscale.
        float scale = 1f/times;
        matrix.postScale(scale,scale);
        Bitmap resizeBitmap = Bitmap.createBitmap(oBitmap,0,0,
                bitmapHeight,bitmapWith,matrix,true);
        if (resizeBitmap != oBitmap) {
            oBitmap.recycle();
        }
        return resizeBitmap;
    }

    public void applyBrush(ScrawlConstants.DrawStatus type, Bitmap brush, int mColor) {
        drawView.setBrush(type, brush, mColor);
    }

    public void applyPaintBrush(ScrawlConstants.DrawStatus type, PaintBrush brush) {
        int mColor = brush.getColor();
        int size = brush.getSize();
        int maxSize = brush.getMaxSize();

        // times is maxSize - size + 1, so with maxSize 5 a size of 5 keeps full resolution and a
        // size of 1 gives a fifth. The PaintBrush bitmap may be recycled here or during tinting in
        // setBrush, so replace it before applying it again.
        Bitmap resizeBitmap = scaleBitmap(brush.getBitmap(), maxSize - (size - 1));

        drawView.setBrush(type, resizeBitmap, mColor);
    }
    public void applyBrushResources(ScrawlConstants.DrawStatus drawStatus, int[] brushResources, int color) {
        drawView.setBrushResources(drawStatus, brushResources, color);
    }

    /**
     * 获取合成的图片
     */
    public Bitmap getDrawBitmap() {
        return drawView.getDrawBitmap();
    }

    /**
     * 获取当前画笔颜色
     */
    public int getBrushColor() {
        return brushColor;
    }

    /**
     * 设置当前画笔颜色
     */
    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }
}
