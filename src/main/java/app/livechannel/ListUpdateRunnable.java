/*
 * Runnable that moves the channel list adapter's highlighted row and redraws the old and new rows;
 * only kind 12 does anything.
 */
package app.livechannel;

import app.brivovel.ChannelListDialog;

/**
 * Kind 12: moves the channel list dialog's selected row to index.
 */
public final class ListUpdateRunnable implements Runnable {
    public final ChannelListDialog owner;
    public final int index;
    public final int kind;

    public ListUpdateRunnable(ChannelListDialog owner, int index, int kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 12) {
            ChannelListAdapter adapter = owner.adapter;
            int previous = adapter.selectedIndex;
            adapter.selectedIndex = index;
            // Skips the old row when there was none (-1) or when the list has since shrunk below
            // it.
            if (previous != -1 && previous < adapter.getItemCount()) {
                adapter.notifyItemChanged(previous, 0);
            }
            adapter.notifyItemChanged(index, 0);
        }
    }
}
