/*
 * Gives the start screen, the boot receiver and the loading view static wrappers that take plain
 * Object arguments and cast them to the real type. Each wrapper first checks the sign of one of
 * two gate values, getGuardLevel or getFlagCode, both derived from DisplayUtils.xorSeed. When the
 * check passes, the wrapped call runs and its result is returned; when it fails, a void call does
 * nothing and the others return null, 0, 0L, 0F or false. Callers must handle these fallback
 * values, and a wrong argument type throws ClassCastException once the gate passes.
 */
package com.github.tvbox.osc.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.DisplayUtils;
import com.github.tvbox.osc.base.ViewUtils;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.catchup.AppPaths;
import app.catchup.AppSettings;
import app.catchup.LogUtil;
import state.InitCallback;
import ui.tracks.ReflectUtils;

/**
 * Static wrappers for the start screen, the boot receiver and the loading view, each gated like
 * those of ViewHelper: the call runs only when the gate has the sign written at the call.
 */
public class ActivityHelper {

    /**
     * The same seed gives the same value on every call; the sign depends on DisplayUtils.xorSeed.
     */
    public static int getGuardLevel() {
        return 0xfffffd3a ^ DisplayUtils.xorSeed;
    }

    public static int getFlagCode() {
        return 0xfffffe51 ^ DisplayUtils.xorSeed;
    }

    /**
     * Passes its arguments straight to ReflectUtils.decodeShorts, with no gate.
     */
    public static String decodeShortString(short[] data, int offset, int length, int xorKey) {
        return ReflectUtils.decodeShorts(data, offset, length, xorKey);
    }

    public static void overrideTransition(Object activity, int enterAnim, int exitAnim) {
        // Some wrappers test below zero and others zero or below, so a gate value of exactly 0
        // lets only the latter run.
        if (getGuardLevel() < 0) ((Activity) activity).overridePendingTransition(enterAnim, exitAnim);
    }

    public static StringBuilder appendString(Object builder, Object text) {
        return getFlagCode() <= 0 ? ((StringBuilder) builder).append((String) text) : null;
    }

    public static Matcher matchPattern(Object pattern, Object text) {
        return getGuardLevel() < 0 ? ((Pattern) pattern).matcher((CharSequence) text) : null;
    }

    public static boolean matches(Object matcher) {
        // The && skips the cast and the call when the gate fails; when it passes, matcher must not
        // be null, which matchPattern returns when its own gate fails.
        return getFlagCode() < 0 && ((Matcher) matcher).matches();
    }

    public static String getLogTag() {
        return getGuardLevel() <= 0 ? LogUtil.tag : null;
    }

    public static String getEpgCacheDir() {
        return getFlagCode() <= 0 ? AppPaths.epgDir : null;
    }

    public static String getTempDir() {
        return getGuardLevel() < 0 ? AppPaths.tempDir : null;
    }

    public static boolean createDirectory(Object file) {
        // False has two causes: a failed gate, or mkdirs creating nothing, as for a directory that
        // already exists.
        return getFlagCode() < 0 && ((File) file).mkdirs();
    }

    public static void clearCacheDirs() {
        if (getGuardLevel() <= 0) AppPaths.clearCacheDirs();
    }

    public static InitCallback getHost(Object paths) {
        return getFlagCode() <= 0 ? ((AppPaths) paths).host : null;
    }

    public static long getLoginPngDwellTime(Object settings) {
        return getGuardLevel() < 0 ? ((AppSettings) settings).loginPngDwellTime : 0L;
    }

    public static HashMap getGlobalMap() {
        return getFlagCode() < 0 ? ViewUtils.getGlobalMap() : null;
    }

    public static Object mapPut(Object map, Object key, Object value) {
        // Returns the key's previous value, so null means a failed gate, a new key or a stored
        // null.
        return getGuardLevel() <= 0 ? ((HashMap) map).put(key, value) : null;
    }

    public static File[] listFilesSafe(Object dir) {
        // File.listFiles itself returns null for a path that is not a readable directory, so null
        // does not prove the gate failed.
        return getFlagCode() <= 0 ? ((File) dir).listFiles() : null;
    }

    public static boolean unboxBoolean(Object value) {
        return getGuardLevel() < 0 && ((Boolean) value).booleanValue();
    }

    /** True once the live screen exists in this process. */
    public static boolean isLaunched() {
        return getFlagCode() < 0 && LivePlayActivity.instance != null;
    }

    public static int indexOfView(Object layoutManager, Object view) {
        // The fallback 0 is also a real first position, so a caller cannot tell the two apart.
        return getGuardLevel() <= 0 ? ((RecyclerView.LayoutManager) layoutManager).getPosition((View) view) : 0;
    }

    public static int scaleDp(Object view, float dp) {
        return getFlagCode() < 0 ? ((MusicLoadingView) view).dpToPx(dp) : 0;
    }

    public static float getSpeedRatio(Object view) {
        return getGuardLevel() < 0 ? ((MusicLoadingView) view).speedRatio : 0F;
    }

    public static int getMidPointB(Object view) {
        return getFlagCode() <= 0 ? ((MusicLoadingView) view).midPointB : 0;
    }

    public static int getViewHeight(Object view) {
        return getGuardLevel() <= 0 ? ((MusicLoadingView) view).viewHeight : 0;
    }

    public static ArrayList getSecondBarIndices(Object view) {
        return getFlagCode() < 0 ? ((MusicLoadingView) view).secondBarIndices : null;
    }

    public static boolean addToList(Object list, Object item) {
        return getGuardLevel() < 0 && ((ArrayList) list).add(item);
    }
}
