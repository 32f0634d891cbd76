/*
 * A ChoiceListener for ProtocolDialog, passing no adapter and the given kind.
 */
package app.brivovel;

public final class ProtocolListener extends ChoiceListener {

    public ProtocolListener(ProtocolDialog dialog, int kind) {
        super(dialog, null, kind);
    }
}
