package app.brivovel;

import app.livechannel.TrackAdapter;

/**
 * Moves the focus mark of a list to the focused row: kind 4 the track dialog's list, kinds 0, 2
 * and 3 the DNS, logo cache and reconnect choosers.
 */
public final class TrackItemListener extends ChoiceListener {

    public TrackItemListener(int kind, BaseDialog dialog, Object adapter) {
        super(null, adapter, kind, false);
    }

    @Override
    public void onSelect(int position) {
        if (kind != 4) {
            super.onSelect(position);
            return;
        }
        TrackAdapter trackAdapter = (TrackAdapter) adapter;
        int previous = trackAdapter.focusIndex;
        if (previous == position) return;
        trackAdapter.focusIndex = position;
        if (previous != -1) trackAdapter.notifyItemChanged(previous);
        trackAdapter.notifyItemChanged(position);
    }
}
