/*
 * LinearLayout that, once given a width-to-height ratio, measures itself as the largest box of
 * that ratio within the offered size, using the same rule as DrawingBoardView. With ratio 0 it
 * measures normally.
 */
package com.lanmevia.imagepicker.activity.filter.scrawl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DrawingImageView extends LinearLayout {
    private float ratio = 0;
    public DrawingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawingImageView(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // With ratio 0.5 and 600 by 800 offered, 600 / 0.5 = 1200 is not below 800, so width
            // becomes round(800 * 0.5) = 400, and both specs become EXACTLY.
            if (width/ratio < height) {
                height = Math.round(width / ratio);  // 计算按比例缩放的高度
            } else {
                width = Math.round(height * ratio); // 计算按比例缩放的宽度
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
