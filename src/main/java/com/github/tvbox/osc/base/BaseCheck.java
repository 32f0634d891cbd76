package com.github.tvbox.osc.base;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class BaseCheck {
    public static int checkValue() {
        return -1;
    }
}
