/*
 * A ChoiceListener bound to a BootStartDialog, passing no adapter and the given kind.
 */
package app.brivovel;

public final class ThemeSelectListener extends ChoiceListener {

    public ThemeSelectListener(BootStartDialog dialog, int kind) {
        super(dialog, null, kind);
    }
}
