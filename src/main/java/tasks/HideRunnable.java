/*
 * The work done is picked by kind when the runnable runs. owner is cast to that kind's type, so a
 * wrong pairing fails with ClassCastException, and any other kind does nothing.
 */
package tasks;

import android.widget.PopupWindow;

import app.brivovel.LiveSeekBarController;
import app.brivovel.LiveSettingDialog;
import app.catchup.AppSettings;

/**
 * Auto-hide of a popup: kind 4 the seek bar popup, kind 5 the settings popup.
 */
public final class HideRunnable implements Runnable {

    public final Object owner;
    public final int kind;

    public HideRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                PopupWindow popup = ((LiveSeekBarController) owner).popup;
                // The seek bar's popup may be null, and it is dismissed only while showing.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                return;
            }
            case 5: {
                LiveSettingDialog dialog = (LiveSettingDialog) owner;
                if (dialog.popupWindow.isShowing()) {
                    dialog.popupWindow.dismiss();
                    // In navigation mode 2 the activity is not told that the popup closed.
                    if (AppSettings.getInstance().getNavigationMode() != 2) {
                        dialog.activity.setPopupVisible(false, dialog.popupWindow.getContentView());
                    }
                }
                return;
            }
            default:
        }
    }
}
