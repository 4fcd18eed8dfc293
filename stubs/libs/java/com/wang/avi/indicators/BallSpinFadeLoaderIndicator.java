// Stand-in for AVLoadingIndicatorView's com.wang.avi.indicators.BallSpinFadeLoaderIndicator
// (library not served by any registry): eight balls on a circle, each growing and brightening in
// turn so that a bright spot runs round the circle.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.wang.avi.Indicator;

public class BallSpinFadeLoaderIndicator extends Indicator {

    private static final int BALLS = 8;

    @Override
    protected void draw(Canvas canvas, Paint paint, float fraction) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float ballRadius = size / 10f;
        float circleRadius = size / 2f - ballRadius;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < BALLS; i++) {
            // How far this ball is behind the bright spot, 0 (at it) to 1 (a full turn behind).
            float lag = ((fraction * BALLS - i) % BALLS + BALLS) % BALLS / BALLS;
            float phase = 1f - lag;
            double angle = 2 * Math.PI * i / BALLS;
            float x = cx + (float) (circleRadius * Math.cos(angle));
            float y = cy + (float) (circleRadius * Math.sin(angle));
            paint.setAlpha((int) (baseAlpha * (0.3f + 0.7f * phase)));
            canvas.drawCircle(x, y, ballRadius * (0.4f + 0.6f * phase), paint);
        }
        paint.setAlpha(baseAlpha);
    }
}
