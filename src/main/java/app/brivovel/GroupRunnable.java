package app.brivovel;

import android.view.KeyEvent;

import com.github.tvbox.osc.bean.LiveChannelItem;

import java.util.ArrayList;

import app.catchup.AppSettings;

/**
 * The popup's posted work. Kinds: 0 hide, 1 load the groups of the selected large group, 2 load
 * the channels of the selected group, 3 load the programmes of the selected channel and date,
 * 4 OK on the focused column.
 */
public final class GroupRunnable implements Runnable {

    public final ChannelGroupPopup popup;
    public final int kind;

    public GroupRunnable(ChannelGroupPopup popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (popup.popupWindow.isShowing()) {
                    popup.popupWindow.dismiss();
                }
                return;
            case 1:
                ChannelGroupPopup.loadGroup(popup, ChannelGroupPopup.selectedLargeGroup);
                return;
            case 2:
                popup.selectGroup(ChannelGroupPopup.selectedLargeGroup, ChannelGroupPopup.selectedGroup);
                return;
            case 3: {
                ArrayList channels = ChannelGroupPopup.getChannels(ChannelGroupPopup.selectedLargeGroup, ChannelGroupPopup.selectedGroup);
                int channel = ChannelGroupPopup.selectedChannel;
                if (channel < 0 || channel >= channels.size() || AppSettings.getInstance().isEpgClosed()) {
                    popup.epgInfoAdapter.release();
                    return;
                }
                // Mode 1 fills the programme list for the selected date (LiveTask kind 0).
                popup.liveActivity.loadChannelEpg((LiveChannelItem) channels.get(channel), 1);
                return;
            }
            default:
                switch (ChannelGroupPopup.focusColumn) {
                    case 1:
                        if (ChannelGroupPopup.selectedChannel != -1 && !ChannelGroupPopup.passwordLocked) {
                            ChannelGroupPopup.switchChannel(popup, ChannelGroupPopup.selectedChannel);
                        }
                        return;
                    case 3:
                        popup.onEpgItemClick(ChannelGroupPopup.selectedEpgDate, ChannelGroupPopup.selectedEpgInfo,
                                ChannelGroupPopup.selectedLargeGroup, ChannelGroupPopup.selectedGroup, ChannelGroupPopup.selectedChannel);
                        return;
                    case 4:
                        popup.showShortcutsMenuItem(ChannelGroupPopup.selectedShortcut);
                        return;
                    default:
                        // OK on a large group, group or date steps into the next column, as Right does.
                        popup.onKey(popup.popupView, KeyEvent.KEYCODE_DPAD_RIGHT,
                                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                        return;
                }
        }
    }
}
