package app.brivovel;

import app.livechannel.TextThemeAdapter;

/**
 * Click on a swatch of either theme strip of the interface dialog.
 */
public final class InterfaceSeekListener {

    public final InterfaceDialog dialog;

    public InterfaceSeekListener(InterfaceDialog dialog) {
        this.dialog = dialog;
    }

    public void onSelect(Object adapter, int position) {
        if (adapter instanceof TextThemeAdapter) {
            dialog.selectTextTheme(position);
        } else {
            dialog.selectBackgroundTheme(position);
        }
    }
}
