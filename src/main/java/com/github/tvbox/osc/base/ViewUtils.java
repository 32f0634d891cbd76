/*
 * More static pass-through helpers in the same shape as DisplayUtils. Each casts Object arguments
 * to an Android, JSON, collection, player or app type and then reads a field or static field, or
 * calls one method. This happens only when a guard integer passes a sign test; otherwise the
 * helper returns null, 0, 0L or false, or does nothing. getGateValue and getKeyMask here XOR
 * constants with DisplayUtils.xorSeed, and many helpers also test DisplayUtils.getKeySeed, so that
 * one field steers both classes. Several helpers hand callers static collections and arrays owned
 * by other classes directly, so any change a caller makes affects every other holder.
 */
package com.github.tvbox.osc.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import task.LiveBridge;
import app.live.task.ObfuscatedHelpers;
import task.TaskHandle;
import task.TaskInfo;

import app.livechannel.ChannelAdapter;
import app.livechannel.PlaybackController;
import app.livechannel.StringFormatter;
import app.livechannel.ViewHelper;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.LiveSeekBarController;
import app.brivovel.LiveSettingDialog;

import ui.tracks.ReflectUtils;
import ui.tracks.TextDecoder;

import app.catchup.AppPaths;
import app.catchup.AppSettings;
import state.InitCallback;
import app.catchup.MapCache;
import app.catchup.PopupBackgrounds;
import catchup.PreferenceCache;
import app.catchup.RegistryHolder;
import app.catchup.WebSocketBridge;

import executor.TaskExecutor;

import com.github.tvbox.osc.ui.activity.ActivityGuard;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastCallHelper;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public class ViewUtils {
    public static int xorKey = -694;

    public static int getGateValue() {
        // Worked value: 0xfffffe6b XOR 813 is 0xfffffd46, which is -698. The result stays negative
        // while xorSeed is non-negative.
        return 0xfffffe6b ^ DisplayUtils.xorSeed;
    }

    // XORs each char of the given slice with the key.
    public static String decodeChars(short[] shorts, int offset, int length, int key) {
        // This is the same loop as DisplayUtils.decodeChars, with the same slice bounds and the
        // same 16-bit narrowing of each XOR result.
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (shorts[offset + index] ^ key);
        }
        return new String(chars);
    }

    public static Drawable createDrawableFromPath(Object pathObject) {
        if (ReflectUtils.getVersionFlag() >= 0) {
            // Drawable.createFromPath also returns null when the file cannot be decoded, so a null
            // result cannot tell a failed guard from a bad path.
            return Drawable.createFromPath((String) pathObject);
        }
        return null;
    }

    public static void initRecyclerView(Object recyclerViewObject,
            Object contextObject,
            Object attrsObject) {
        if (ViewHelper.getGateValue() >= 0) {
            ((CustomRecyclerView) recyclerViewObject)
                    .init((Context) contextObject, (AttributeSet) attrsObject);
        }
    }

    // Guard value derived from DisplayUtils.xorSeed; negative for its initial value.
    public static int getKeyMask() {
        // Worked value: 0xfffffe05 XOR 0x32d is 0xfffffd28, which is -728, so both the < 0 and the
        // <= 0 tests on it pass at the initial seed.
        return 0xfffffe05 ^ DisplayUtils.xorSeed;
    }

    public static int getKeyCode(Object keyEventObject) {
        if (DisplayUtils.getKeySeed() <= 0) {
            return ((KeyEvent) keyEventObject).getKeyCode();
        }
        return 0;
    }

    public static int unboxInt(Object intObject) {
        if (CastCallHelper.getFlagValue() <= 0) {
            // When the guard passes, a null argument throws NullPointerException and a non-Integer
            // argument throws ClassCastException.
            return ((Integer) intObject).intValue();
        }
        return 0;
    }

    public static void requestViewLayout(Object viewObject) {
        // This is a strict < 0 test, while unboxInt passes at <= 0 on the same CastCallHelper
        // flag.
        if (CastCallHelper.getFlagValue() < 0) {
            ((View) viewObject).requestLayout();
        }
    }

    public static void printStackTrace(Object exceptionObject) {
        if (getKeyMask() < 0) {
            ((Throwable) exceptionObject).printStackTrace();
        }
    }

    public static HashMap getSharedHeaderMap() {
        if (CastCallHelper.getFlagValue() <= 0) {
            // Returns the static MapCache.entries reference itself, so any put or remove by the
            // caller changes the shared map.
            return MapCache.entries;
        }
        return null;
    }

    public static int hashCodeOf(Object valueObject) {
        // This method has no guard. A null argument throws NullPointerException.
        return valueObject.hashCode();
    }

    public static int lastIndexOfString(Object stringObject, Object substringObject) {
        if (DisplayUtils.getKeySeed() <= 0) {
            // String.lastIndexOf returns -1 when the substring is absent, but a failed guard
            // returns 0. A caller cannot tell that 0 from a real match at index 0.
            return ((String) stringObject).lastIndexOf((String) substringObject);
        }
        return 0;
    }

    public static void scrollToPositionWithOffset(Object layoutManager, int position, int offset) {
        // This is a strict > 0 test, so a guard value of 0 skips the scroll.
        if (ViewUtils2.getGuardValue() > 0) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    public static TaskInfo getTaskInfo(Object liveActivity) {
        // This uses > 0 on ReflectUtils.getVersionFlag, while createDrawableFromPath and
        // getItemCount pass at >= 0 on the same flag.
        if (ReflectUtils.getVersionFlag() > 0) {
            return ((LivePlayActivity) liveActivity).taskInfo;
        }
        return null;
    }

    public static long getTimeMillis(Object dateObject) {
        if (CastCallHelper.getFlagValue() < 0) {
            // Gives milliseconds since the epoch. The 0L fallback is the same value as the epoch
            // instant itself.
            return ((Date) dateObject).getTime();
        }
        return 0L;
    }

    public static PlaybackController getPlaybackController(Object dialogObject) {
        if (DisplayUtils.getKeySeed() <= 0) {
            // Returns the dialog's itemAdapter field, which is typed as PlaybackController.
            return ((LiveSettingDialog) dialogObject).itemAdapter;
        }
        return null;
    }

    public static void resumeWebView(Object webViewObject) {
        if (TextDecoder.getMask() < 0) {
            ((SimpleWebView) webViewObject).resume();
        }
    }

    public static void setLoadDoneListener(Object appPathsObject, Object listenerObject) {
        if (ViewHelper.getGateValue() >= 0) {
            ((AppPaths) appPathsObject).setLoadDoneListener((InitCallback) listenerObject);
        }
    }


    public static String decodeHexString(String hexString) {
        byte[] data;
        int index;
        int keyLength;
        int byteCount;
        String charMap = "";
        String keyString = "";
        for (int i = 0; i < 15; i++) {
            charMap = new StringBuffer().append(charMap).append(Integer.toHexString(i)).toString();
            int random = (int) (Math.random() * 10.0d);
            keyString = new StringBuffer().append(keyString).append(i ^ random).toString();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(hexString.length() / 2);
        // Same steps as DisplayUtils.decodeHexString, including a fresh Math.random key on each
        // call and the key cycled with index % keyLength.
        while (hexString.length() > 0) {
            byteArrayOutputStream.write((charMap.indexOf(hexString.charAt(-2)) << 4) |
                    charMap.indexOf(hexString.charAt(-1)));
        }
        data = byteArrayOutputStream.toByteArray();
        byteCount = data.length;
        keyLength = keyString.length();
        index = 0;
        while (index < byteCount) {
            data[index] = (byte) (data[index] ^ keyString.charAt(index % keyLength));
            index++;
        }
        return new String(data);
    }

    public static TimeZone getTimeZone(Object id) {
        if (ViewHelper.getGateValue() > 0) {
            // TimeZone.getTimeZone returns GMT for an unrecognized ID instead of failing, so a
            // mistyped zone ID produces GMT times.
            return TimeZone.getTimeZone((String) id);
        }
        return null;
    }

    public static TaskExecutor getExecutor(Object bridgeObject) {
        if (TextDecoder.getMask() <= 0) {
            return ((WebSocketBridge) bridgeObject).executor;
        }
        return null;
    }

    public static int getItemHeight(Object adapterObject) {
        if (ViewWrapper.getGuardMask() <= 0) {
            return ((ChannelAdapter) adapterObject).itemHeight;
        }
        return 0;
    }

    public static int getStateValue(Object liveActivity) {
        if (TextDecoder.getMask() <= 0) {
            return ((LivePlayActivity) liveActivity).stateValue;
        }
        return 0;
    }

    public static Object removeFromMap(Object mapObject, Object keyObject) {
        if (ViewWrapper.getGuardMask() < 0) {
            // HashMap.remove returns the previous value or null. null is also returned when the
            // guard fails or when the key mapped to null.
            return ((HashMap) mapObject).remove(keyObject);
        }
        return null;
    }

    public static int getPlayingGroup() {
        if (ActivityGuard.getGuardState() <= 0) {
            return ChannelGroupPopup.playingGroup;
        }
        return 0;
    }

    public static Object requireNonNullObject(Object valueObject) {
        if (CastCallHelper.getFlagValue() <= 0) {
            // When the guard passes, a null argument throws NullPointerException. When the guard
            // fails, null is returned whatever the argument was.
            return Objects.requireNonNull(valueObject);
        }
        return null;
    }

    public static TaskHandle getTaskHandle(Object liveActivity) {
        if (DisplayUtils.getKeySeed() < 0) {
            return ((LivePlayActivity) liveActivity).taskHandle;
        }
        return null;
    }

    public static ConcurrentHashMap getCacheMap(Object bridgeObject) {
        if (ViewUtils2.getGuardValue() >= 0) {
            // Returns the bridge's taskMap field itself, a ConcurrentHashMap that callers share
            // with the bridge.
            return ((WebSocketBridge) bridgeObject).taskMap;
        }
        return null;
    }

    public static String getTimeFormat(Object settingsObject) {
        if (ViewHelper.getGateValue() >= 0) {
            return ((AppSettings) settingsObject).timeFormat;
        }
        return null;
    }

    public static boolean addToSet(Object setObject, Object valueObject) {
        if (DisplayUtils.getKeySeed() < 0) {
            // HashSet.add returns false for a value already present. A failed guard also returns
            // false and leaves the set unchanged.
            return ((HashSet) setObject).add(valueObject);
        }
        return false;
    }

    public static String toJsonString(Object jsonObject) {
        if (CastCallHelper.getFlagValue() < 0) {
            // JSONObject.toString produces compact JSON with no indentation.
            return ((JSONObject) jsonObject).toString();
        }
        return null;
    }

    public static void applyRemoteConfig(Object settingsObject) {
        if (ViewUtils2.getGuardValue() >= 0) {
            ((AppSettings) settingsObject).applyRemoteConfig();
        }
    }

    public static int getItemCount(Object adapterObject) {
        if (ReflectUtils.getVersionFlag() >= 0) {
            return ((RecyclerView.Adapter) adapterObject).getItemCount();
        }
        return 0;
    }

    public static HashMap getStaticMap() {
        if (ReflectUtils.getVersionFlag() > 0) {
            // Returns the static PreferenceCache.settingsMap reference, not a copy, so changes by
            // the caller are shared.
            return PreferenceCache.settingsMap;
        }
        return null;
    }

    public static boolean hasJsonKey(Object jsonObject, Object keyObject) {
        if (TextDecoder.getMask() < 0) {
            return ((JSONObject) jsonObject).has((String) keyObject);
        }
        return false;
    }

    public static String getRootDir() {
        if (ViewUtils2.getGuardValue() > 0) {
            return AppPaths.rootDir;
        }
        return null;
    }

    public static View findViewByPosition(Object layoutManager, int position) {
        if (getKeyMask() < 0) {
            // Gives null when the position has no laid-out child, for example when it is scrolled
            // off screen.
            return ((LinearLayoutManager) layoutManager).findViewByPosition(position);
        }
        return null;
    }

    public static File getFilesDir(Object contextObject) {

        if (getKeyMask() <= 0) {
            return ((Context) contextObject).getFilesDir();
        }
        return null;
    }

    public static View findLayoutViewByPosition(Object layoutManager, int position) {
        if (ActivityGuard.getGuardState() <= 0) {
            return ((RecyclerView.LayoutManager) layoutManager).findViewByPosition(position);
        }
        return null;
    }

    public static View findDialogView(Object dialogObject, int resourceId) {
        if (getKeyMask() < 0) {
            // Dialog.findViewById gives null when no view in the dialog has that id.
            return ((Dialog) dialogObject).findViewById(resourceId);
        }
        return null;
    }

    public static void clearCache() {
        if (ActivityGuard.getGuardState() < 0) {
            // Calls AppPaths.clearCacheDirs only while ActivityGuard.getGuardState is negative.
            // Nothing is reported back either way.
            AppPaths.clearCacheDirs();
        }
    }

    public static void setIndeterminate(Object progressBarObject, boolean value) {
        if (ViewWrapper.getGuardMask() <= 0) {
            ((ProgressBar) progressBarObject).setIndeterminate(value);
        }
    }

    public static String trimString(Object strObject) {
        if (ObfuscatedHelpers.getXorConstant() < 0) {
            return ((String) strObject).trim();
        }
        return null;
    }

    public static String formatDate(Object formatObject, Object dateObject) {
        if (DisplayUtils.getKeySeed() < 0) {
            // DateFormat instances are not synchronized, so a shared formatObject must not be used
            // from several threads at once.
            return ((DateFormat) formatObject).format((Date) dateObject);
        }
        return null;
    }

    public static GradientDrawable getGradientDrawable() {
        if (ReflectUtils.getVersionFlag() > 0) {
            // Returns the static PopupBackgrounds.backgroundDrawable. Changing its color or radius
            // affects every view that uses it.
            return PopupBackgrounds.backgroundDrawable;
        }
        return null;
    }

    public static StringBuilder buildStringBuilder(Object first, Object second, Object third) {
        if (TextDecoder.getMask() < 0) {
            // Passes the three strings to StringFormatter.joinStrings and returns the
            // StringBuilder it produces.
            return StringFormatter.joinStrings((String) first, (String) second, (String) third);
        }
        return null;
    }

    public static String getFileName(Object fileObject) {
        if (ViewWrapper.getGuardMask() < 0) {
            return ((File) fileObject).getName();
        }
        return null;
    }

    public static AbstractPlayer.PlayerEventListener getPlayerListener(Object webViewObject) {
        if (CastCallHelper.getFlagValue() <= 0) {
            return ((SimpleWebView) webViewObject).playerListener;
        }
        return null;
    }

    public static void scheduleHide(Object timeoutController) {
        if (ViewHelper.getGateValue() >= 0) {
            ((LiveSeekBarController) timeoutController).scheduleHide();
        }
    }

    public static Pattern getUrlPattern() {
        if (DisplayUtils.getKeySeed() <= 0) {
            // Returns the static LoginActivity.urlPattern. A compiled Pattern is immutable, so it
            // can be shared across threads.
            return LoginActivity.urlPattern;
        }
        return null;
    }

    public static LiveBridge getLiveBridge(Object liveActivity) {
        if (ObfuscatedHelpers.getXorConstant() < 0) {
            return ((LivePlayActivity) liveActivity).liveBridge;
        }
        return null;
    }

    public static ImageView getLoadingImage(Object liveActivity) {
        if (ViewUtils2.getGuardValue() >= 0) {
            return ((LivePlayActivity) liveActivity).loadingImage;
        }
        return null;
    }

    public static int getPlayingLargeGroup() {
        if (getKeyMask() <= 0) {
            return ChannelGroupPopup.playingLargeGroup;
        }
        return 0;
    }

    public static void setEnabledState(Object viewObject, boolean stateValue) {
        if (ViewHelper.getGateValue() > 0) {
            ((View) viewObject).setEnabled(stateValue);
        }
    }

    public static int getTotalWidth(Object loadingViewObject) {
        if (DisplayUtils.getKeySeed() <= 0) {
            return ((MusicLoadingView) loadingViewObject).totalWidth;
        }
        return 0;
    }

    public static void setVisibilityValue(Object viewObject, int visibilityFlag) {
        if (DisplayUtils.getKeySeed() < 0) {
            ((View) viewObject).setVisibility(visibilityFlag);
        }
    }

    public static boolean isShowTime(Object settings) {
        if (CastCallHelper.getFlagValue() < 0) {
            return ((AppSettings) settings).isShowTime();
        }
        return false;
    }

    public static void startActivity(Object context, Object intent) {
        if (TextDecoder.getMask() < 0) {
            ((Context) context).startActivity((Intent) intent);
        }
    }

    public static Paint getPaint(Object loadingViewObject) {
        if (ViewHelper.getGateValue() > 0) {
            return ((MusicLoadingView) loadingViewObject).paint;
        }
        return null;
    }

    public static ArrayList getThirdBarIndices(Object loadingViewObject) {
        if (DisplayUtils.getKeySeed() <= 0) {
            return ((MusicLoadingView) loadingViewObject).thirdBarIndices;
        }
        return null;
    }

    public static  HashMap getGlobalMap() {
        if (ReflectUtils.getVersionFlag() >= 0) {
            return RegistryHolder.registry;
        }
        return null;
    }

    public static JSONArray putJson(Object jsonArrayObject, Object valueObject) {
        if (ViewWrapper.getGuardMask() <= 0) {
            // JSONArray.put appends the value and returns the same array, so calls can be chained
            // while the guard passes.
            return ((JSONArray) jsonArrayObject).put(valueObject);
        }
        return null;
    }

    public static HashSet getLiveSet() {
        if (TextDecoder.getMask() < 0) {
            return LivePlayActivity.liveSet;
        }
        return null;
    }

    public static String[] getPathNames() {
        if (ObfuscatedHelpers.getXorConstant() <= 0) {
            // Returns the static AppPaths.pathNames array itself, so writing into an element
            // changes it for every user.
            return AppPaths.pathNames;
        }
        return null;
    }

    public static void refreshLive(Object liveActivity) {
        if (getKeyMask() <= 0) {
            ((LivePlayActivity) liveActivity).reloadLive();
        }
    }

    public static long currentTimeMillis() {
        if (ViewUtils2.getGuardValue() >= 0) {
            // Returns 0L when ViewUtils2.getGuardValue is negative. Elapsed-time arithmetic with
            // that value would give the full epoch offset.
            return System.currentTimeMillis();
        }
        return 0L;
    }
}
