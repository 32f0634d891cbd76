/*
 * A ChoiceDialog built from a context, adding nothing of its own.
 */
package app.brivovel;

import android.content.Context;

public final class RefreshDialog extends ChoiceDialog {

    public RefreshDialog(Context context) {
        super(context);
    }
}
