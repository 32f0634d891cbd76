package util;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class VersionFlags {
    public static int getVersionFlag() {
        return 1;
    }
}
