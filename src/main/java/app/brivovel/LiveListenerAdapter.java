/*
 * Forwards group and item clicks from the live channel lists to a LiveSettingDialog.
 */
package app.brivovel;

import app.livechannel.ControlListener;
import app.livechannel.PlaybackListener;

public final class LiveListenerAdapter implements PlaybackListener, ControlListener {

    public final LiveSettingDialog target;

    public LiveListenerAdapter(LiveSettingDialog target) {
        this.target = target;
    }

    @Override
    public void onGroupClick(int position) {
        target.setCurrentGroup(position);
    }

    @Override
    public void onItemClick(int position) {
        // The static index is written before delegating, so it already holds the new position when
        // the dialog's onItemClick runs.
        LiveSettingDialog.itemIndex = position;
        target.onItemClick(position);
    }
}
