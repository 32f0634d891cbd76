package com.github.tvbox.osc.ui.tv.CustomView;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class ViewGate {
    public static int gateValue() {
        return -1;
    }
}
