/*
 * A ChoiceListener for RenderDialog, passing no adapter and the given kind.
 */
package app.brivovel;

public final class RenderListener extends ChoiceListener {

    public RenderListener(RenderDialog dialog, int kind) {
        super(dialog, null, kind);
    }
}
