/*
 * Restarts the owning LiveSettingDialog's hide timer on each scroll-state change, so the dialog
 * stays open while the list is scrolled.
 */
package app.brivovel;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgramScrollListener extends RecyclerView.OnScrollListener {

    public final LiveSettingDialog owner;

    public ProgramScrollListener(LiveSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Runs for every state transition, including when a scroll starts and when it stops.
        owner.resetHideTimer();
    }
}
