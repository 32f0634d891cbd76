/*
 * A ChoiceDialog that adds nothing beyond the base constructor.
 */
package app.brivovel;

import android.content.Context;

public final class GroupFoldDialog extends ChoiceDialog {

    public GroupFoldDialog(Context context) {
        super(context);
    }
}
