package plus.sdClound.widget.ball;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the balls of a {@link TagCloudView}: how many there are, a view for each, and a level
 * (0 and up) that picks the ball's colour between the view's light and dark colours.
 */
public abstract class BallAdapter {

    public abstract int getBallCount();

    public abstract Object getItem(int position);

    public abstract int getLevel(int position);

    public abstract View getView(Context context, int position, ViewGroup parent);

    /**
     * Called on every frame for each ball. themeColor is the colour for the ball's level; alpha is
     * how far back the ball is, 0 at the very front of the ball to 1 at the very back.
     */
    public abstract void onThemeColorChanged(View view, int themeColor, float alpha);
}
