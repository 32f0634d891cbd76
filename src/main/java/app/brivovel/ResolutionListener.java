/*
 * A ChoiceListener for ResolutionDialog, passing no adapter and the given kind.
 */
package app.brivovel;

public final class ResolutionListener extends ChoiceListener {

    public ResolutionListener(ResolutionDialog dialog, int kind) {
        super(dialog, null, kind);
    }
}
