/*
 * A ChoiceListener for TunnelDialog, passing no adapter and the given kind.
 */
package app.brivovel;

public final class TunnelListener extends ChoiceListener {

    public TunnelListener(TunnelDialog dialog, int kind) {
        super(dialog, null, kind);
    }
}
