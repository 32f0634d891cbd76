package app.brivovel;

import android.widget.PopupWindow;

import app.catchup.AppSettings;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final ChannelGroupPopup popup;

    public PopupDismissListener(ChannelGroupPopup popup) {
        this.popup = popup;
    }

    /**
     * Stops the idle countdown and removes the overlay that showPopup put over the activity.
     */
    @Override
    public final void onDismiss() {
        popup.handler.removeCallbacks(popup.hideRunnable);
        if (AppSettings.getInstance().getNavigationMode() != 2) {
            popup.liveActivity.setOverlayVisible(false, popup.popupWindow.getContentView());
        }
    }
}
