/*
 * A ChoiceDialog that adds nothing beyond the base constructor.
 */
package app.brivovel;

import android.content.Context;

public final class GroupModeDialog extends ChoiceDialog {

    public GroupModeDialog(Context context) {
        super(context);
    }
}
