/*
 * A ChoiceDialog built from a context, adding nothing of its own.
 */
package app.brivovel;

import android.content.Context;

public final class ReconnectDialog extends ChoiceDialog {

    public ReconnectDialog(Context context) {
        super(context);
    }
}
