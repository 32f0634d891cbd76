/*
 * Selection callback for ChannelListDialog that hands the chosen index to a ListUpdateRunnable.
 */
package app.brivovel;

import app.livechannel.ListIndexCallback;
import app.livechannel.ListUpdateRunnable;
import ui.tracks.PositionListener;

public final class ListIndexListener implements ListIndexCallback, PositionListener {

    public final ChannelListDialog owner;

    public ListIndexListener(ChannelListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int index) {
        // Posting queues the update on the recycler view's message queue instead of running it
        // inside the selection callback.
        owner.recyclerView.post(new ListUpdateRunnable(owner, index, 12));
    }
}
