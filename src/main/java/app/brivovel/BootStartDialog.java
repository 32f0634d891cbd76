/*
 * A ChoiceDialog that adds nothing beyond the base constructor.
 */
package app.brivovel;

import android.content.Context;

public final class BootStartDialog extends ChoiceDialog {

    public BootStartDialog(Context context) {
        super(context);
    }
}
