/*
 * A ChoiceDialog built from a context, adding nothing of its own.
 */
package app.brivovel;

import android.content.Context;

public final class LogoCacheDialog extends ChoiceDialog {

    public LogoCacheDialog(Context context) {
        super(context);
    }
}
