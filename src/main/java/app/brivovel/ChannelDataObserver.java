package app.brivovel;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.livechannel.ChannelAdapter;

/**
 * Fills the channel column from the view model and loads the programmes of the selected channel.
 */
public final class ChannelDataObserver implements Observer<ArrayList> {

    public final ChannelGroupPopup popup;

    public ChannelDataObserver(ChannelGroupPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onChanged(ArrayList channels) {
        ChannelAdapter adapter = popup.channelAdapter;
        // A copy, so removing a row here never edits the group's own list.
        adapter.channels = new ArrayList<>(channels);
        adapter.notifyDataSetChanged();
        popup.handler.removeCallbacks(popup.channelRunnable);
        popup.handler.post(popup.channelRunnable);
    }
}
