package live;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class GuardConstants {
    public static int getXorConstant() {
        return -1;
    }
}
