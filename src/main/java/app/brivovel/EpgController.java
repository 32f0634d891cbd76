package app.brivovel;

import app.livechannel.LiveListener;

/**
 * Listener of the shortcut, EPG date and programme adapters; their holders reach the popup
 * through it.
 */
public final class EpgController implements LiveListener {

    public final ChannelGroupPopup popup;

    public EpgController(ChannelGroupPopup popup) {
        this.popup = popup;
    }
}
