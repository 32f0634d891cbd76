package com.github.tvbox.osc.base;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class BaseSwitch {
    public static int switchValue() {
        return -1;
    }
}
