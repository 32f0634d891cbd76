/*
 * A ChoiceDialog built from a context, adding nothing of its own.
 */
package app.brivovel;

import android.content.Context;

public final class ResolutionDialog extends ChoiceDialog {

    public ResolutionDialog(Context context) {
        super(context);
    }
}
