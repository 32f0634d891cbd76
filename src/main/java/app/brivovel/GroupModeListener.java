/*
 * ChoiceListener on the dialog's own adapter; kind 0 stores the row.
 */
package app.brivovel;

public final class GroupModeListener extends ChoiceListener {

    public GroupModeListener(GroupModeDialog dialog, int kind) {
        super(dialog, null, kind);
    }
}
