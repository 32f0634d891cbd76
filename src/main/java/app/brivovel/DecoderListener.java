package app.brivovel;

public final class DecoderListener extends ChoiceListener {

    public DecoderListener(DecoderDialog dialog, int kind) {
        super(dialog, null, kind);
    }
}
