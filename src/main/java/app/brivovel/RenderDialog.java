/*
 * A ChoiceDialog built from a context, adding nothing of its own.
 */
package app.brivovel;

import android.content.Context;

public final class RenderDialog extends ChoiceDialog {

    public RenderDialog(Context context) {
        super(context);
    }
}
