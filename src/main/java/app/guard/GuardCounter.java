package app.guard;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class GuardCounter {
    /** Seed of ObfuscatedHelpers.guardMask, which must stay negative. */
    public static int seed = -1;

    public static int counterValue() {
        return 1;
    }
}
