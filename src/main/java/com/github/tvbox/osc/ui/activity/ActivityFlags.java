package com.github.tvbox.osc.ui.activity;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class ActivityFlags {
    public static int getGateValue() {
        return -1;
    }

    public static int getState() {
        return -1;
    }
}
