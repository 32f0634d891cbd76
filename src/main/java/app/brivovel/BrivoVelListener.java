package app.brivovel;

import app.livechannel.OnTrackItemClickListener;

/**
 * The track dialog's click listener, registered on its TrackAdapter: the row click handler
 * (app.livechannel.TrackClickListener) reads the adapter back from trackAdapter.
 */
public final class BrivoVelListener implements OnTrackItemClickListener {
    public final Object trackAdapter;
    public final int kind;

    public BrivoVelListener(Object trackAdapter, int kind) {
        this.trackAdapter = trackAdapter;
        this.kind = kind;
    }
}
