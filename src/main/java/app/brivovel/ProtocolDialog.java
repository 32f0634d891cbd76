/*
 * A ChoiceDialog built from a context, adding nothing of its own.
 */
package app.brivovel;

import android.content.Context;

public final class ProtocolDialog extends ChoiceDialog {

    public ProtocolDialog(Context context) {
        super(context);
    }
}
