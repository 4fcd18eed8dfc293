// Stand-in for XPopup's com.lxj.xpopup.core.AttachPopupView (library not served by any registry):
// a popup placed next to its anchor (XPopup.Builder.atView): above it for PopupPosition.Top, below
// for Bottom, beside it for Left/Right; with no position it goes below when it fits, else above.
// The left edges line up unless isCenterHorizontal; offsetX/offsetY shift it; it stays on screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int[] getShowLocation(View parent) {
        View atView = popupInfo.atView;
        if (atView == null) {
            return super.getShowLocation(parent);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int[] anchor = new int[2];
        atView.getLocationOnScreen(anchor);
        int anchorWidth = atView.getWidth();
        int anchorHeight = atView.getHeight();

        PopupPosition position = popupInfo.popupPosition;
        if (position == null) {
            boolean fitsBelow = anchor[1] + anchorHeight + getMeasuredHeight() <= metrics.heightPixels;
            position = fitsBelow ? PopupPosition.Bottom : PopupPosition.Top;
        }
        onPositionChosen(position);
        measurePopup();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int x;
        int y;
        switch (position) {
            case Left:
                x = anchor[0] - width;
                y = anchor[1] + (anchorHeight - height) / 2;
                break;
            case Right:
                x = anchor[0] + anchorWidth;
                y = anchor[1] + (anchorHeight - height) / 2;
                break;
            case Top:
                x = popupInfo.isCenterHorizontal ? anchor[0] + (anchorWidth - width) / 2 : anchor[0];
                y = anchor[1] - height;
                break;
            default:
                x = popupInfo.isCenterHorizontal ? anchor[0] + (anchorWidth - width) / 2 : anchor[0];
                y = anchor[1] + anchorHeight;
                break;
        }
        x = Math.max(0, Math.min(x + popupInfo.offsetX, metrics.widthPixels - width));
        y = Math.max(0, y + popupInfo.offsetY);
        onPlaced(x, y, anchor[0] + anchorWidth / 2, anchor[1] + anchorHeight / 2);
        return new int[]{x, y};
    }

    /** Called with the side the popup goes on, before it is measured for placing. */
    protected void onPositionChosen(PopupPosition position) {
    }

    /** Called with the popup's and the anchor centre's screen coordinates. */
    protected void onPlaced(int x, int y, int anchorCenterX, int anchorCenterY) {
    }
}
