package app.guard;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class GuardState {
    public static int stateValue() {
        return -1;
    }
}
