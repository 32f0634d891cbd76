package app.livechannel;

/**
 * Declares no methods. TrackClickListener casts the registered instance to BrivoVelListener.
 */
public interface OnTrackItemClickListener {
}
