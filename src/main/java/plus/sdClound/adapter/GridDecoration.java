/*
 * Spaces the cells of a grid RecyclerView. Cells on an edge get the outer padding on their outer
 * sides, and inner sides get half the gap, so two neighbours together make one full gap. Row and
 * column are worked out from the adapter position and span count alone.
 */
package plus.sdClound.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import plus.sdClound.utils.WindowUtils;

public class GridDecoration extends RecyclerView.ItemDecoration {
    private final int spacePx;
    private final int paddingPx;
    private final int spanCount;

    /**
     * Both sizes are converted from dp to pixels once here, and spanCount is annotated to be at
     * least 2.
     */
    public GridDecoration(int paddingDp, int spaceDp, @IntRange(from = 2) int spanCount) {
        this.paddingPx = WindowUtils.dipToPx(paddingDp);
        this.spacePx = WindowUtils.dipToPx(spaceDp);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int childCount = adapter == null ? 0 : adapter.getItemCount();

        // The edge tests assume each item fills exactly one span: with span 3, position 5 is a
        // right edge and position 3 a left edge.
        boolean left = (pos % spanCount) == 0;
        boolean right = ((pos + 1) % spanCount) == 0;
        boolean top = pos < spanCount;
        // The positions of the last row count as bottom. With 10 items and span 3, that is
        // position 9.
        boolean bottom = pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);

        // 左右padding
        outRect.left = (left ? paddingPx : spacePx / 2);
        outRect.right = (right ? paddingPx : spacePx / 2);
        // 顶部padding
        if (pos == 0 || pos == 1) {
            outRect.top = 0;
        } else {
            outRect.top = (top ? paddingPx : spacePx / 2);
        }
        // 底部padding
        outRect.bottom = (bottom ? paddingPx : spacePx / 2);
    }
}
