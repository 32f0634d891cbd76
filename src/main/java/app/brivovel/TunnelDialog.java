/*
 * A ChoiceDialog built from a context, adding nothing of its own.
 */
package app.brivovel;

import android.content.Context;

public final class TunnelDialog extends ChoiceDialog {

    public TunnelDialog(Context context) {
        super(context);
    }
}
