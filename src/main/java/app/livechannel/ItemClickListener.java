/*
 * Click listener built with an owner, a row index and a kind; only kind 5 acts, and any other kind
 * ignores the click.
 */
package app.livechannel;

import android.view.View;

import ui.tracks.TrackAdapter;

/**
 * Row click of a ui.tracks.TrackAdapter (kind 5): reports the row to the adapter's select
 * listener.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final Object owner;
    public final int position;
    public final int kind;

    public ItemClickListener(Object owner, int position, int kind) {
        this.owner = owner;
        // Fixed at construction, so the reported index is the row's position when the listener was
        // made.
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 5) {
            TrackAdapter adapter = (TrackAdapter) owner;
            // Without a select listener the click is dropped.
            if (adapter.selectListener != null) {
                adapter.selectListener.onSelect(position);
            }
        }
    }
}
