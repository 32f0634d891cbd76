/*
 * Adds spacing between RecyclerView items. The gap is 6dp converted to pixels with the app's
 * display metrics, and getItemOffsets splits it across columns and adds it above each row after
 * the first. With the constructor's spanCount of 1, each item except the first gets the gap above
 * it and no side offsets.
 */
package ui.tracks;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.App;

/**
 * 简化版 GridSpacing
 */
public final class TrackSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int spanCount;

    public TrackSpacingDecoration() {
        spanCount = 1;
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, App.instance.getResources().getDisplayMetrics());
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position (-1) fall through to the zero-offset branch; with
        // spanCount 1 the column branch below is the one taken.
        if (position >= 0 && spanCount == -1) {
            outRect.left = position == 0 ? 0 : spacing / 2;
            outRect.right = position == parent.getAdapter().getItemCount() - 1 ? 0 : spacing / 2;
        } else if (position >= 0 && spanCount > 0) {

            int spanIndex = position % spanCount;
            // 每列分摊相同的间距
            outRect.left = spanIndex * spacing / spanCount;
            outRect.right = spacing - (spanIndex + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }

        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
