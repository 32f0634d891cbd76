package com.github.tvbox.osc.ui.tv.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import launch.LaunchStateReader;

import app.live.task.ObfuscatedHelpers;

import ui.tracks.ReflectUtils;
import ui.tracks.ViewUtilKt;

import catchup.BootTask;

import com.github.tvbox.osc.base.DisplayUtils;
import com.github.tvbox.osc.base.ViewUtils;
import com.github.tvbox.osc.base.ViewUtils2;
import com.github.tvbox.osc.ui.activity.ActivityHelper;
import com.github.tvbox.osc.ui.tv.CustomView.CastCallHelper;
import com.orhanobut.hawk.Hawk;

/**
 * On any broadcast it registers itself through ReflectUtils. This happens only when the app has
 * not launched yet and the stored auto-start flag is true.
 */
public class BootReceiver extends BroadcastReceiver {
    /**
     * The no-argument constructor binds to the Looper of the thread that creates the receiver, and
     * throws if that thread has none.
     */
    public final Handler handler = new Handler();
    /**
     * The array is read in three slices with different keys: elements 0–7, 8–14 and 15–18.
     * Together they cover all 19 elements.
     */
    private static final short[] encodedShorts = {23084, 25110, -31546, 20739, 28140, 26727, -29038, 31298, 2123, 2133, 2123, 2133, 2123, 2133, 2123, 23732, 25742, -32162, 22427};

    public static boolean bootHandled;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Boolean defaultEnabled = CastCallHelper.boxBoolean(DisplayUtils.isBootStart(ObfuscatedHelpers.settingsInstance()));
        // When the key was never stored, Hawk returns defaultEnabled, which comes from the default
        // settings.
        boolean enabled = ActivityHelper.unboxBoolean((Boolean) getHawkValue(ViewUtilKt.decodeChars(getEncodedShorts(), 15, 4, 948), defaultEnabled));
        if (!ActivityHelper.isLaunched() && enabled) {
            ReflectUtils.scheduleBootAction(this, context);
        }
    }

    // Posts the boot task in mode 0 when the boot setting is 0 and the launch state matches the expected value, otherwise in mode 1.
    public final void scheduleBootAction(Context context) {
        String launchState = readLaunchState(context);
        Integer defaultBootSetting = CastCallHelper.boxInt(CastCallHelper.getBootReceiverSet(ObfuscatedHelpers.settingsInstance()));
        // When nothing is stored under this key, Hawk returns defaultBootSetting from the default
        // settings.
        int bootSetting = ViewUtils.unboxInt((Integer) getHawkValue(ObfuscatedHelpers.xorShortsToString(getEncodedShorts(), 0, 8, 1324), defaultBootSetting));
        Handler receiverHandler = ObfuscatedHelpers.handler(this);
        // Mode 0 runs after 1000 ms only when bootSetting is 0 and the launch state is absent or
        // equals the decoded value. Every other case posts mode 1 after 500 ms.
        if (bootSetting == 0 && (launchState == null || ObfuscatedHelpers.stringEquals(launchState, ObfuscatedHelpers.xorShortsToString(getEncodedShorts(), 8, 7, 2171)))) {
            ViewUtils2.postDelayedRunnable(receiverHandler, new BootTask(this, context, 0), 1000L);
        } else {
            ViewUtils2.postDelayedRunnable(receiverHandler, new BootTask(this, context, 1), 500L);
        }
    }

    public static short[] getEncodedShorts() {
        return CastCallHelper.getFlagValue() <= 0 ? encodedShorts : null;
    }

    public static Object getHawkValue(Object key, Object defaultValue) {
        return ViewUtils.getKeyMask() < 0 ? Hawk.get((String) key, defaultValue) : null;
    }

    public static String readLaunchState(Object context) {
        return DisplayUtils.getKeySeed() <= 0 ? LaunchStateReader.readLocalIp((Context) context) : null;
    }
}
