/*
 * Gives a view a rounded-rectangle outline with the stored corner radius.
 */
package plus.sdClound.utils;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundOutlineProvider extends ViewOutlineProvider {
    private float radius;

    /**
     * @param radius 圆角的半径
     */
    public RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Bounds start at 0,0 in the view's own coordinates, e.g. a 200x100 view gets a rounded
        // 200x100 outline.
        outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), radius);
    }

}
