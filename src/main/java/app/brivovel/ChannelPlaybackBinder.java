package app.brivovel;

import app.livechannel.ChannelClickListener;
import app.livechannel.LargeGroupClickListener;

/**
 * Listener of the large-group and channel adapters; their holders reach the popup through it.
 */
public final class ChannelPlaybackBinder implements ChannelClickListener, LargeGroupClickListener {

    public final ChannelGroupPopup popup;

    public ChannelPlaybackBinder(ChannelGroupPopup popup) {
        this.popup = popup;
    }
}
