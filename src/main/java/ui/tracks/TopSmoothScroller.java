/*
 * Smooth-scrolls a RecyclerView so that the target item ends aligned with the top of the list,
 * taking its scroll direction from the TopLinearLayoutManager it was built with.
 */
package ui.tracks;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.github.tvbox.osc.ui.tv.CustomView.TopLinearLayoutManager;

public final class TopSmoothScroller extends LinearSmoothScroller {

    public final TopLinearLayoutManager manager;

    public TopSmoothScroller(TopLinearLayoutManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        return manager.computeScrollVectorForPosition(targetPosition);
    }

    // 目标项对齐到顶部
    @Override
    public final int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
