package com.github.tvbox.osc.ui.activity;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class ActivityGuard {
    public static int getGuardState() {
        return -1;
    }

    public static int getGuardFlag() {
        return -1;
    }
}
