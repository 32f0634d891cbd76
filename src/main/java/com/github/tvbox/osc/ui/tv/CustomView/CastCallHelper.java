/*
 * Gathers thin static wrappers that cast an Object argument to a concrete Android, JSON, file or
 * app type and then call one method or read one field on it. Most wrappers first compare a static
 * value from another class, such as DisplayUtils.getKeySeed, ReflectUtils.getVersionFlag or
 * ViewWrapper.getGuardMask, against zero. When that test fails they skip the call and return null,
 * 0 or false instead. The comparison differs per wrapper (< 0, <= 0, >= 0 or > 0), so two wrappers
 * sharing one guard source can disagree when it returns exactly zero. decodeHexXor and
 * decodeShorts build strings by XOR, and BootReceiver relies on getFlagValue, boxBoolean, boxInt
 * and getBootReceiverSet from here.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.task.ObfuscatedHelpers;

import app.livechannel.StringFormatter;
import app.livechannel.ViewHelper;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.LiveSeekBarController;
import app.brivovel.LiveSettingDialog;

import ui.tracks.ReflectUtils;
import ui.tracks.TextDecoder;

import app.catchup.AppPaths;
import app.catchup.AppSettings;
import app.catchup.ScriptRunner;
import app.catchup.WebSocketBridge;

import com.github.tvbox.osc.base.DisplayUtils;
import com.github.tvbox.osc.base.ViewUtils;
import com.github.tvbox.osc.base.ViewUtils2;
import com.github.tvbox.osc.base.ViewWrapper;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.ActivityHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CastCallHelper {

    /**
     * Public and non-final, so any class can reassign these values at run time.
     */
    public static int flagValue = 237;
    public static int flagMask = 929;

    /**
     * The result is a fixed constant XORed with ViewUtils2.mask, so it changes whenever that field
     * is reassigned.
     */
    public static int getGateValue() {
        return 0xfffffd9e ^ ViewUtils2.mask;
    }

    /**
     * Runs with no guard, so a null target throws NullPointerException here rather than producing
     * a default.
     */
    public static int hashCodeOf(Object target) {
        return target.hashCode();
    }

    /**
     * Callers must handle null, which they get whenever the version flag is negative instead of
     * the shared ScriptRunner.instance.
     */
    public static ScriptRunner getSharedInstance() {
        return ReflectUtils.getVersionFlag() >= 0 ? ScriptRunner.instance : null;
    }

    /**
     * Gated by this class's own getFlagValue. A non-adapter argument fails the cast with
     * ClassCastException, but only when the gate passes.
     */
    public static void notifyItemChanged(Object adapter, int position) {
        if (getFlagValue() <= 0) {
            ((RecyclerView.Adapter) adapter).notifyItemChanged(position);
        }
    }

    public static String getPrimaryPath(Object paths) {
        return ViewUtils2.getGuardValue() > 0 ? ((AppPaths) paths).primaryPath : null;
    }

    public static String getBasePath() {
        return TextDecoder.getMask() < 0 ? AppPaths.basePath : null;
    }

    public static String getOwnFilesPath() {
        return DisplayUtils.getKeySeed() < 0 ? AppPaths.ownFilesPath : null;
    }

    public static void setItemAnimator(Object recyclerView, Object animator) {
        if (ViewWrapper.getGuardMask() <= 0) {
            ((RecyclerView) recyclerView).setItemAnimator((RecyclerView.ItemAnimator) animator);
        }
    }

    public static void setSingleLineMode(Object textView, boolean singleLine) {
        if (ObfuscatedHelpers.getXorConstant() <= 0) {
            ((TextView) textView).setSingleLine(singleLine);
        }
    }

    public static void setEllipsize(Object textView, Object truncateAt) {
        if (ReflectUtils.getVersionFlag() >= 0) {
            ((TextView) textView).setEllipsize((TextUtils.TruncateAt) truncateAt);
        }
    }

    public static int getViewVisibility(Object view) {
        return DisplayUtils.getKeySeed() < 0 ? ((View) view).getVisibility() : 0;
    }

    /**
     * Returns false both when the setting is off and when the guard is negative, so callers cannot
     * tell the two cases apart.
     */
    public static boolean isPictureInPicture(Object settings) {
        return ViewUtils2.getGuardValue() >= 0 ? ((AppSettings) settings).pictureInPicture : false;
    }

    public static void setTouchFocusable(Object view, boolean focusable) {
        if (ViewWrapper.getGuardMask() < 0) {
            ((View) view).setFocusableInTouchMode(focusable);
        }
    }

    public static void pauseWebView(Object webView) {
        if (ViewUtils2.getGuardValue() > 0) {
            ((SimpleWebView) webView).pause();
        }
    }

    public static void executeTask(Object executor, Object task) {
        if (ViewWrapper.getGuardMask() < 0) {
            ((Executor) executor).execute((Runnable) task);
        }
    }

    /**
     * When the guard fails this yields 0, and BootReceiver.scheduleBootAction then uses it as the
     * Hawk default, which can select its mode-0 branch.
     */
    public static int getBootReceiverSet(Object settings) {
        return ObfuscatedHelpers.getXorConstant() <= 0 ? ((AppSettings) settings).bootReceiverSet : 0;
    }

    public static LiveChannelItem getCurrentChannel(Object popup) {
        return TextDecoder.getMask() < 0 ? ((ChannelGroupPopup) popup).currentChannel : null;
    }

    public static boolean isGoingUpC(Object loadingView) {
        return getFlagValue() <= 0 ? ((MusicLoadingView) loadingView).goingUpC : false;
    }

    /**
     * Uses >= 0 on ViewHelper.getGateValue while appendInt and getJsonKeys use > 0. When that gate
     * returns 0, this still reads the array but those two return null. JSONArray.optJSONObject
     * itself gives null for an index out of range or a non-object element.
     */
    public static JSONObject optJsonObject(Object array, int index) {
        return ViewHelper.getGateValue() >= 0 ? ((JSONArray) array).optJSONObject(index) : null;
    }

    /**
     * File.listFiles already returns null for a non-directory or on an I/O error, so a null result
     * here has three possible causes.
     */
    public static File[] listFilesFiltered(Object directory, Object filter) {
        return ViewUtils.getKeyMask() < 0 ? ((File) directory).listFiles((FileFilter) filter) : null;
    }

    public static String buildString(Object builder, Object text, int value) {
        return getFlagValue() <= 0 ? StringFormatter.format((StringBuilder) builder, (String) text, value) : null;
    }

    public static void setViewBackground(Object view, Object background) {
        if (ActivityHelper.getGuardLevel() < 0) {
            ((View) view).setBackground((Drawable) background);
        }
    }

    public static StringBuilder appendInt(Object builder, int value) {
        return ViewHelper.getGateValue() > 0 ? ((StringBuilder) builder).append(value) : null;
    }

    public static Iterator getListIterator(Object list) {
        return DisplayUtils.getKeySeed() <= 0 ? ((ArrayList) list).iterator() : null;
    }

    public static int getViewTop(Object view) {
        return ActivityHelper.getGuardLevel() < 0 ? ((View) view).getTop() : 0;
    }

    public static boolean isViewFocusable(Object view) {
        return DisplayUtils.getKeySeed() < 0 ? ((View) view).isFocusable() : false;
    }

    /**
     * When the version flag is exactly 0, callbacks are still removed here, but getMessageWhat
     * returns 0 because it requires a strictly positive flag.
     */
    public static void removeCallbacksOn(Object handler, Object runnable) {
        if (ReflectUtils.getVersionFlag() >= 0) {
            ((Handler) handler).removeCallbacks((Runnable) runnable);
        }
    }

    /**
     * A fallback of 0 is indistinguishable from a real message whose what field is 0.
     */
    public static int getMessageWhat(Object message) {
        return ReflectUtils.getVersionFlag() > 0 ? ((Message) message).what : 0;
    }

    public static boolean isPlayerReady(Object activity) {
        return ReflectUtils.getVersionFlag() >= 0 ? ((LivePlayActivity) activity).isReady() : false;
    }

    public static String getLoginPng(Object settings) {
        return ActivityHelper.getGuardLevel() < 0 ? ((AppSettings) settings).loginPng : null;
    }

    public static boolean isM3uLogoPriority(Object settings) {
        return ReflectUtils.getVersionFlag() >= 0 ? ((AppSettings) settings).m3uLogoPriority : false;
    }

    public static void setAutoMeasureEnabled(Object layoutManager, boolean enabled) {
        if (ObfuscatedHelpers.getXorConstant() < 0) {
            ((RecyclerView.LayoutManager) layoutManager).setAutoMeasureEnabled(enabled);
        }
    }

    // Decodes a hex string and XORs its bytes with a randomly generated key.
    public static String decodeHexXor(String encoded) {
        // index only feeds the trailing loop. key starts from the same empty string as hexDigits.
        int index = 0;
        String hexDigits = "";
        String key = hexDigits;
        // hexDigits becomes the fifteen lowercase digits 0 through e. key gets the decimal text of
        // i XOR a random 0–9 value, so each step adds one or two digits and the key is 15 to 30
        // characters long. For example, i=3 with r=5 adds "6", and i=12 with r=1 adds "13".
        for (int i = 0; i < 15; i++) {
            hexDigits = hexDigits + Integer.toHexString(i);
            key = key + (i ^ ((int) (Math.random() * 10.0d)));
        }
        // Each pair of characters becomes one byte, so the output holds length/2 bytes. An odd
        // length makes charAt(i + 1) throw StringIndexOutOfBoundsException.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            // indexOf returns -1 for any character outside hexDigits, including uppercase digits.
            // The stream keeps only the low 8 bits of each written int.
            byteArrayOutputStream.write((hexDigits.indexOf(encoded.charAt(i)) << 4) | hexDigits.indexOf(encoded.charAt(i + 1)));
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int length = byteArray.length;
        int keyLength = key.length();
        // The key repeats cyclically over the bytes. Each key character is an ASCII digit (48–57)
        // XORed with the byte and truncated back to 8 bits.
        for (int i = 0; i < length; i++) {
            byteArray[i] = (byte) (key.charAt(i % keyLength) ^ byteArray[i]);
        }
        for (; index < byteArray.length; index = "".length() + 1) {
        }
        // Bytes are turned into text with the platform default charset.
        return new String(byteArray);
    }

    public static void setClickListener(Object view, Object listener) {
        if (ObfuscatedHelpers.getXorConstant() < 0) {
            ((View) view).setOnClickListener((View.OnClickListener) listener);
        }
    }

    public static void startLiveUrl(Object activity, Object url) {
        if (ViewWrapper.getGuardMask() < 0) {
            ((LivePlayActivity) activity).playUrl((String) url);
        }
    }

    public static TextView getLiveTextView(Object activity) {
        return TextDecoder.getMask() <= 0 ? ((LivePlayActivity) activity).liveTextView : null;
    }

    public static ProgressBar getLoginProgress(Object activity) {
        return ReflectUtils.getVersionFlag() >= 0 ? ((LoginActivity) activity).loadingProgress : null;
    }

    public static LiveSeekBarController getSeekBarController() {
        return ViewUtils.getKeyMask() <= 0 ? LivePlayActivity.seekController : null;
    }

    public static FragmentManager getFragmentManager(Object activity) {
        return ViewHelper.getGateValue() >= 0 ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
    }

    // XORs each element of the given slice with the key and returns the resulting characters.
    public static String decodeShorts(short[] encoded, int offset, int count, int key) {
        // offset + count must stay within encoded, or the loop throws
        // ArrayIndexOutOfBoundsException, and a negative count throws NegativeArraySizeException.
        // For example, an element of 100 with key 5 gives 97, the character 'a'. Negative shorts
        // are sign-extended before the XOR, and the char cast keeps the low 16 bits.
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (encoded[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static Iterator getJsonKeys(Object json) {
        return ViewHelper.getGateValue() > 0 ? ((JSONObject) json).keys() : null;
    }

    public static TextView getLiveTitleView(Object activity) {
        return ViewUtils.getKeyMask() <= 0 ? ((LivePlayActivity) activity).liveTitleView : null;
    }

    public static WebSocketBridge getWebSocketBridge() {
        return ViewUtils2.getGuardValue() >= 0 ? WebSocketBridge.getInstance() : null;
    }

    /**
     * Each call creates a new Calendar set to the current time in the default time zone and
     * locale.
     */
    public static Calendar getCalendar() {
        return ViewHelper.getGateValue() >= 0 ? Calendar.getInstance() : null;
    }

    public static PopupWindow getPopupWindow(Object dialog) {
        return ViewUtils.getKeyMask() <= 0 ? ((LiveSettingDialog) dialog).popupWindow : null;
    }

    public static boolean isPopupShowing(Object popupWindow) {
        return DisplayUtils.getKeySeed() < 0 ? ((PopupWindow) popupWindow).isShowing() : false;
    }

    /**
     * When the guard is positive, this returns null without advancing the iterator.
     */
    public static Object nextElement(Object iterator) {
        return ActivityHelper.getGuardLevel() <= 0 ? ((Iterator) iterator).next() : null;
    }

    /**
     * Re-applies the current layout of the popup window held by the ChannelGroupPopup, which must
     * be non-null when the guard passes.
     */
    public static void updateBrivoVel(Object popup) {
        if (DisplayUtils.getKeySeed() < 0) {
            ((ChannelGroupPopup) popup).popupWindow.update();
        }
    }

    /**
     * Same pattern as getGateValue but keyed to DisplayUtils.guardSeed. Every wrapper here that
     * uses it passes only on a non-positive result, and BootReceiver.getEncodedShorts gates on it
     * the same way.
     */
    public static int getFlagValue() {
        return 0xfffffc22 ^ DisplayUtils.guardSeed;
    }

    public static void updateActivityState(Object activity, boolean state) {
        if (ActivityHelper.getGuardLevel() <= 0) {
            ((LivePlayActivity) activity).updateState(state);
        }
    }

    /**
     * A null result reaches Hawk as the default value in BootReceiver.onReceive and is later
     * unboxed through ActivityHelper.unboxBoolean.
     */
    public static Boolean boxBoolean(boolean value) {
        return ObfuscatedHelpers.getXorConstant() < 0 ? Boolean.valueOf(value) : null;
    }

    public static Integer boxInt(int value) {
        return DisplayUtils.getKeySeed() < 0 ? Integer.valueOf(value) : null;
    }

    public static Integer[] getIntegerArray(int value) {
        return ObfuscatedHelpers.getXorConstant() < 0 ? LivePlayActivity.toIntegerArray(value) : null;
    }

    public static Bitmap.Config getRgb565Config() {
        return getFlagValue() <= 0 ? Bitmap.Config.RGB_565 : null;
    }

    public static Float boxFloat(float value) {
        return ViewWrapper.getGuardMask() < 0 ? Float.valueOf(value) : null;
    }

    /**
     * JSONObject.getJSONObject throws JSONException when the name is missing or its value is not
     * an object. Use optJsonObject-style access when absence is expected.
     */
    public static JSONObject getJsonObject(Object json, Object name) throws JSONException {
        return DisplayUtils.getKeySeed() < 0 ? ((JSONObject) json).getJSONObject((String) name) : null;
    }

    public static void setRecycleOnDetach(Object layoutManager, boolean recycle) {
        if (ActivityHelper.getGuardLevel() < 0) {
            ((LinearLayoutManager) layoutManager).setRecycleChildrenOnDetach(recycle);
        }
    }

    /**
     * Reports false when the guard is positive, which looks the same as a running executor.
     */
    public static boolean isExecutorShutdown(Object executor) {
        return ViewWrapper.getGuardMask() <= 0 ? ((ExecutorService) executor).isShutdown() : false;
    }

    public static int getGroupIndex() {
        return ReflectUtils.getVersionFlag() >= 0 ? LiveSettingDialog.groupIndex : 0;
    }
}
