/*
 * Holds the logo, name and badge views of one list row and reacts when one of them gains focus. It
 * asks the shared recycler view held by CatchupHost to scroll to this row's layout position. When
 * the focused view is the name, it also switches its ellipsis to marquee.
 */
package app.livechannel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catchup.CatchupHost;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class FocusableViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
    public ImageView logoView;
    public TextView nameView;
    public ImageView badgeView;

    public FocusableViewHolder(View view) {
        super(view);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            CustomRecyclerView recyclerView = CatchupHost.instance.recyclerView;
            // Scrolls only when the list is idle and not computing layout, so a running
            // scroll or layout pass is not disturbed.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && !recyclerView.isComputingLayout()) {
                recyclerView.scrollToItem(getLayoutPosition());
            }
            // Marquee is set only on focus gain; nothing here restores another ellipsis mode when
            // focus is lost.
            if (view == nameView) {
                nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        }
    }
}
