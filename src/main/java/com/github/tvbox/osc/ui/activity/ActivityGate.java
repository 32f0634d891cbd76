package com.github.tvbox.osc.ui.activity;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class ActivityGate {
    public static int gateValue() {
        return -1;
    }
}
