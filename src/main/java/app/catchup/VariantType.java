package app.catchup;

/** One of CatchupUtils' numbered variants. */
public final class VariantType extends CatchupUtils {
    public final int kind;

    public VariantType(int kind) {
        this.kind = kind;
    }
}
