/*
 * ChoiceListener on the dialog's own adapter; kind 0 stores the row.
 */
package app.brivovel;

public final class GroupFoldListener extends ChoiceListener {

    public GroupFoldListener(GroupFoldDialog dialog, int kind) {
        super(dialog, null, kind);
    }
}
