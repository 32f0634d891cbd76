/*
 * Scroll listener tied to one ChannelGroupPopup; every scroll-state change calls its
 * resetHideTimer.
 */
package app.brivovel;

import androidx.recyclerview.widget.RecyclerView;

public final class EpgInfoScrollListener extends RecyclerView.OnScrollListener {

    public final ChannelGroupPopup popup;

    public EpgInfoScrollListener(ChannelGroupPopup popup) {
        this.popup = popup;
    }

    /**
     * Scrolling counts as use, so the popup's idle countdown restarts.
     */
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // newState is not checked, so starting, flinging and settling each restart the countdown.
        popup.resetHideTimer();
    }
}
