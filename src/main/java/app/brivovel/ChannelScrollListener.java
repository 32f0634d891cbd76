/*
 * Restarts the hide timer of whichever owner it was built with, either a LiveSettingDialog or a
 * ChannelGroupPopup, on each scroll-state change.
 */
package app.brivovel;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelScrollListener extends RecyclerView.OnScrollListener {

    public final LiveSettingDialog owner;
    public final ChannelGroupPopup popup;

    public ChannelScrollListener(LiveSettingDialog owner) {
        this.owner = owner;
        this.popup = null;
    }

    public ChannelScrollListener(ChannelGroupPopup popup) {
        this.owner = null;
        this.popup = popup;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Each constructor sets exactly one target and nulls the other, so a null owner means the
        // popup constructor was used.
        if (owner != null) {
            owner.resetHideTimer();
        } else {
            popup.resetHideTimer();
        }
    }
}
