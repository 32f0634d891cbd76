package com.github.tvbox.osc.ui.activity;

/** Opaque gate: the wrappers that read it run their call while it keeps its sign. */
public final class ActivityUtils {
    public static int getActivityFlag() {
        return -1;
    }
}
