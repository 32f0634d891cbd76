package app.catchup;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

/**
 * The list that FocusableViewHolder rows scroll to themselves: the one of the channel list dialog
 * built last.
 */
public final class CatchupHost {
    public static CatchupHost instance;
    public final CustomRecyclerView recyclerView;

    public CatchupHost(CustomRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
