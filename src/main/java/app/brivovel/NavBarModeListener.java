/*
 * Listener for a LiveNavDialog whose fixed navMode decides how a selected index is handled. It
 * reads the dialog's navAdapter, and in mode 0 also its activity, so these fields must be set
 * before onSelect is first called.
 */
package app.brivovel;

import com.orhanobut.hawk.Hawk;

import ui.tracks.PositionListener;
import ui.tracks.TrackSelectListener;

public final class NavBarModeListener implements TrackSelectListener, PositionListener {

    private static final short[] ENCODED_STRINGS = {21215, -29943, 24876, 25346, 22060};

    /**
     * Fixed at construction: 0 takes the persist-and-apply path, and any other value only moves
     * focus.
     */
    public final int navMode;
    public final LiveNavDialog owner;

    public NavBarModeListener(LiveNavDialog owner, int navMode) {
        this.navMode = navMode;
        this.owner = owner;
    }

    /**
     * Mode 0 persists the selected index, applies it on the activity and flags NavBarState. Other
     * modes only move the adapter's focus.
     */
    @Override
    public final void onSelect(int index) {
        switch (navMode) {
            case 0: {
                // 保存导航栏模式并通知播放页刷新
                owner.navAdapter.setSelectedIndex(index);
                // Stored under the literal key "导航栏模式" before applyNavBarMode runs.
                Hawk.put("导航栏模式", index);
                owner.activity.applyNavBarMode();
                // Set only after the activity has applied the mode.
                NavBarState.navBarModeChanged = true;
                return;
            }
            default:
                owner.navAdapter.setFocusedIndex(index);
                return;
        }
    }
}
