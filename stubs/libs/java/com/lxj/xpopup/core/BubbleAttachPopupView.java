// Stand-in for XPopup's com.lxj.xpopup.core.BubbleAttachPopupView (library not served by any
// registry): an AttachPopupView drawn as a rounded bubble with an arrow pointing at the anchor
// (down when the popup is above it, up when below). The bubble setters (sizes in px) return this
// for chaining.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.XPopupUtils;

public abstract class BubbleAttachPopupView extends AttachPopupView {

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubblePath = new Path();
    private final RectF bubbleRect = new RectF();
    private int bubbleRadius;
    private int arrowWidth;
    private int arrowHeight;
    private int arrowRadius;
    /** 1: arrow at the bottom pointing down, -1: at the top pointing up, 0: no arrow. */
    private int arrowSide;
    private float arrowX = -1;

    public BubbleAttachPopupView(Context context) {
        super(context);
        setWillNotDraw(false);
        bubblePaint.setColor(0xFFFFFFFF);
        bubbleRadius = XPopupUtils.dp2px(context, 6);
        arrowWidth = XPopupUtils.dp2px(context, 10);
        arrowHeight = XPopupUtils.dp2px(context, 6);
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubblePaint.setColor(color);
        invalidate();
        return this;
    }

    /** Rounds the arrow's tip with this radius (px). */
    public BubbleAttachPopupView setArrowRadius(int radius) {
        arrowRadius = radius;
        invalidate();
        return this;
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        arrowWidth = width;
        invalidate();
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        arrowHeight = height;
        invalidate();
        return this;
    }

    @Override
    protected void onPositionChosen(PopupPosition position) {
        arrowSide = position == PopupPosition.Top ? 1 : position == PopupPosition.Bottom ? -1 : 0;
        setPadding(0, arrowSide < 0 ? arrowHeight : 0, 0, arrowSide > 0 ? arrowHeight : 0);
    }

    @Override
    protected void onPlaced(int x, int y, int anchorCenterX, int anchorCenterY) {
        arrowX = anchorCenterX - x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float top = arrowSide < 0 ? arrowHeight : 0;
        float bottom = arrowSide > 0 ? height - arrowHeight : height;
        bubblePath.reset();
        bubbleRect.set(0, top, width, bottom);
        bubblePath.addRoundRect(bubbleRect, bubbleRadius, bubbleRadius, Path.Direction.CW);
        if (arrowSide != 0) {
            float half = arrowWidth / 2f;
            float centre = arrowX < 0 ? width / 2f : arrowX;
            centre = Math.max(bubbleRadius + half, Math.min(centre, width - bubbleRadius - half));
            Path arrow = new Path();
            if (arrowSide > 0) {
                arrow.moveTo(centre - half, bottom);
                arrow.lineTo(centre, height);
                arrow.lineTo(centre + half, bottom);
            } else {
                arrow.moveTo(centre - half, top);
                arrow.lineTo(centre, 0);
                arrow.lineTo(centre + half, top);
            }
            arrow.close();
            bubblePath.op(arrow, Path.Op.UNION);
        }
        bubblePaint.setPathEffect(arrowRadius > 0 ? new CornerPathEffect(arrowRadius) : null);
        // Only the filled outline is drawn: unlike XPopup's bubble, which can draw a shadow around
        // it, this stub draws no shadow.
        canvas.drawPath(bubblePath, bubblePaint);
        super.onDraw(canvas);
    }
}
