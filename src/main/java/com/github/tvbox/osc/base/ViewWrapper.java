/*
 * A second set of static pass-throughs in the same style as ViewUtils2, each casting an Object
 * argument to a concrete Android, JSON, collection, file or app type and forwarding one call or
 * field read. Each call is guarded by a sign test on a gate from this class or from classes such
 * as ViewUtils2, ViewUtils, ViewHelper, TextDecoder or DisplayUtils. A failed test calls nothing
 * and gives back null, false or 0. The class owns the mutable offset field behind getGateValue and
 * getEncodedFlag, and getGuardMask, which ViewUtils2 also reads to gate its map, list, popup and
 * log helpers.
 */
package com.github.tvbox.osc.base;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catchup.ChannelInfo;
import live.GuardConstants;
import app.brivovel.PlayerState;

import app.livechannel.ViewHelper;

import app.brivovel.ChannelGroupPopup;

import ui.tracks.TextDecoder;
import util.VersionFlags;

import app.catchup.AppPaths;
import app.catchup.LogUtil;
import app.catchup.ToastUtil;
import common.EntryStore;
import common.FileUtils;
import common.StringParts;
import common.TitleBarView;

import com.github.tvbox.osc.ui.activity.ActivityUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastCallHelper;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.nagasoft.player.VJPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewWrapper {

    /**
     * This field is public and mutable; while it stays negative, both getGateValue and
     * getEncodedFlag are negative, because the small positive constants they XOR with leave the
     * sign bit from offset.
     */
    public static int offset = -275;

    /**
     * With offset at -275 this is negative, so logError, setCancelable and readFileText make their
     * calls; readFileText would also accept zero.
     */
    public static int getGateValue() {
        return 0x1b7 ^ offset;
    }

    public static int getEncodedFlag() {
        return 0x2c5 ^ offset;
    }

    /**
     * Same XOR routine as ViewUtils2.decodeShorts; the parameter named offset shadows the static
     * field, so the field is neither read nor changed here.
     */
    public static String decodeShorts(short[] arr, int offset, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static PlayerState getPlayerState(Object livePlay) {
        return CastCallHelper.getFlagValue() < 0 ? ((LivePlayActivity) livePlay).playerState : null;
    }

    public static java.util.Iterator getIterator(Object o) {
        // The iterator is returned only for a strictly positive ViewHelper gate; zero gives null.
        return ViewHelper.getGateValue() > 0 ? ((List) o).iterator() : null;
    }

    public static void setLongClickListener(Object view, Object listener) {
        if (ViewUtils.getKeyMask() <= 0) ((View) view).setOnLongClickListener((View.OnLongClickListener) listener);
    }

    public static boolean isDirectory(Object file) {
        // False is returned both for a path that is not a directory and when the gate fails.
        return ViewHelper.getGateValue() >= 0 ? ((File) file).isDirectory() : false;
    }

    public static void setTextColorValue(Object textView, int color) {
        if (ViewUtils.getKeyMask() < 0) ((TextView) textView).setTextColor(color);
    }

    public static void bindTitleView(Object activity, Object titleView) {
        if (ViewHelper.getGateValue() >= 0) ((LivePlayActivity) activity).setTitleView((TextView) titleView);
    }

    public static void setFocusableState(Object view, boolean focusable) {
        if (TextDecoder.getMask() <= 0) ((View) view).setFocusable(focusable);
    }

    public static String toLowerCase(Object str) {
        // String.toLowerCase() with no argument uses the default locale, so results can vary with
        // device language.
        return ViewHelper.getGateValue() >= 0 ? ((String) str).toLowerCase() : null;
    }

    public static int getColorRes(Object resources, int colorId) {
        return ActivityUtils.getActivityFlag() <= 0 ? ((android.content.res.Resources) resources).getColor(colorId) : 0;
    }

    public static void recycleTyped(Object typedArray) {
        // After recycle the TypedArray must not be read again, so this call belongs after the last
        // getInt or getFloat on it.
        if (getGuardMask() <= 0) ((TypedArray) typedArray).recycle();
    }

    public static int getPointY(Object point) {
        return DisplayUtils.getKeySeed() < 0 ? ((Point) point).y : 0;
    }

    public static String optJsonString(Object json, Object key) {
        // JSONObject.optString gives an empty string rather than null for a missing key, so null
        // here only means the gate failed.
        return getGuardMask() <= 0 ? ((JSONObject) json).optString((String) key) : null;
    }

    public static TextView getInputView(Object activity) {
        return DisplayUtils.getKeySeed() < 0 ? ((LivePlayActivity) activity).inputView : null;
    }

    public static void clearFocusState(Object view) {
        if (TextDecoder.getMask() <= 0) ((View) view).clearFocus();
    }

    public static void checkStoragePermission(Object activity) {
        if (ViewUtils.getKeyMask() < 0) ((LoginActivity) activity).checkStoragePermission();
    }

    public static boolean sendMessageSafe(Object handler, Object message) {
        return ViewHelper.getGateValue() > 0 ? ((android.os.Handler) handler).sendMessage((android.os.Message) message) : false;
    }

    public static GradientDrawable.Orientation getGradientOrientation() {
        return ActivityUtils.getActivityFlag() <= 0 ? GradientDrawable.Orientation.BL_TR : null;
    }

    public static JSONObject putJsonInt(Object json, Object key, int value) throws JSONException {
        // JSONObject.put returns the same object it was called on, which allows chaining; a
        // JSONException from put passes straight to the caller.
        return ViewUtils2.getGuardValue() >= 0 ? ((JSONObject) json).put((String) key, value) : null;
    }

    public static int getDimensionSize(Object resources, int dimenId) {
        return ViewUtils.getKeyMask() <= 0 ? ((android.content.res.Resources) resources).getDimensionPixelSize(dimenId) : 0;
    }

    public static String getStorageRoot() {
        return DisplayUtils.getKeySeed() < 0 ? AppPaths.storageRoot : null;
    }

    public static ChannelInfo getChannelInfo(Object activity) {
        return ViewUtils2.getGuardValue() > 0 ? ((LivePlayActivity) activity).channelInfo : null;
    }

    public static float measureTextWidth(Object paint, Object text) {
        return ViewUtils.getKeyMask() <= 0 ? ((Paint) paint).measureText((String) text) : 0;
    }

    public static boolean mapContainsKey(Object map, Object key) {
        // The argument is cast to HashMap, so another Map type throws ClassCastException here.
        return GuardConstants.getXorConstant() < 0 ? ((HashMap) map).containsKey(key) : false;
    }

    public static Window getWindowOf(Object activity) {
        return ViewHelper.getGateValue() >= 0 ? ((android.app.Activity) activity).getWindow() : null;
    }

    public static void deleteFile(Object file) {
        // The deletion is delegated to FileUtils.delete and runs only for a strictly negative key
        // mask.
        if (ViewUtils.getKeyMask() < 0) FileUtils.delete((java.io.File) file);
    }

    public static int getBackStackCount(Object fm) {
        return getGuardMask() <= 0 ? ((FragmentManager) fm).getBackStackEntryCount() : 0;
    }

    public static boolean isSelectedFlag(Object view) {
        return DisplayUtils.getKeySeed() <= 0 ? ((TitleBarView) view).isSelectedState() : false;
    }

    public static Paint.Style getFillStyle() {
        return DisplayUtils.getKeySeed() <= 0 ? Paint.Style.FILL : null;
    }

    public static EntryStore getEntryStore() {
        return ViewHelper.getGateValue() >= 0 ? EntryStore.getInstance() : null;
    }

    public static HashMap getCacheMap(Object activity) {
        return DisplayUtils.getKeySeed() < 0 ? ((LivePlayActivity) activity).cacheMap : null;
    }

    public static void putEntries(Object list, Object date) {
        if (TextDecoder.getMask() < 0) EntryStore.putEntries((java.util.ArrayList) list, (java.util.Date) date);
    }

    public static GradientDrawable.Orientation parseOrientation(Object name) {
        // Enum.valueOf throws IllegalArgumentException for a name that matches no orientation and
        // NullPointerException for null.
        return GuardConstants.getXorConstant() < 0 ? GradientDrawable.Orientation.valueOf((String) name) : null;
    }

    public static TextView getTitleLabel(Object activity) {
        return getGuardMask() < 0 ? ((LivePlayActivity) activity).titleLabel : null;
    }

    public static View findContainingItemView(Object recyclerView, Object itemView) {
        return CastCallHelper.getFlagValue() <= 0 ? ((RecyclerView) recyclerView).findContainingItemView((View) itemView) : null;
    }

    public static PlayerState getPlayerStateAlt(Object activity) {
        return ViewHelper.getGateValue() > 0 ? ((LivePlayActivity) activity).playerStateAlt : null;
    }

    public static void popBackStackSafe(Object fm) {
        // FragmentManager.popBackStack only enqueues the pop, so the back stack count read right
        // after may still show the old value.
        if (ViewUtils2.getGuardValue() > 0) ((FragmentManager) fm).popBackStack();
    }

    public static boolean requestFocusSafe(Object view) {
        return ViewHelper.getGateValue() >= 0 ? ((android.view.View) view).requestFocus() : false;
    }

    public static SimpleWebView getWebView(Object activity) {
        return ViewUtils.getKeyMask() < 0 ? ((LivePlayActivity) activity).webView : null;
    }

    public static void syncSelection(Object adapter) {
        if (DisplayUtils.getKeySeed() <= 0) ((ChannelGroupPopup) adapter).syncSelection();
    }

    public static void showToast(int level, Object message) {
        // The level and message are handed to ToastUtil.showToast unchanged once the guard is zero
        // or positive.
        if (ViewUtils2.getGuardValue() >= 0) ToastUtil.showToast(level, (String) message);
    }

    public static String getPackageNameOf(Object context) {
        return ViewUtils2.getGuardValue() >= 0 ? ((android.content.Context) context).getPackageName() : null;
    }

    public static String[] getStringArray(Object key) {
        // The key goes to StringParts.decodeParts; null comes back only when the gate fails.
        return ViewUtils.getKeyMask() < 0 ? StringParts.decodeParts((String) key) : null;
    }

    public static PackageManager getPackageManagerOf(Object context) {
        return TextDecoder.getMask() < 0 ? ((android.content.Context) context).getPackageManager() : null;
    }

    public static Handler getLoginHandler(Object activity) {
        return GuardConstants.getXorConstant() < 0 ? ((LoginActivity) activity).handler : null;
    }

    public static void stopLive(Object activity) {
        if (TextDecoder.getMask() <= 0) ((LivePlayActivity) activity).stopLive();
    }

    public static String fileToString(Object file) {
        return ViewUtils.getKeyMask() <= 0 ? ((File) file).toString() : null;
    }

    public static void logError(Object tag, Object message) {
        if (getGateValue() < 0) LogUtil.log((String) tag, (String) message);
    }

    public static void setCancelable(Object dialog, boolean cancelable) {
        if (getGateValue() < 0) ((Dialog) dialog).setCancelable(cancelable);
    }

    public static String readFileText(Object file) {
        return getGateValue() <= 0 ? FileUtils.read((java.io.File) file) : null;
    }

    public static void setCanceledOutside(Object dialog, boolean canceled) {
        if (DisplayUtils.getKeySeed() < 0) ((Dialog) dialog).setCanceledOnTouchOutside(canceled);
    }

    /**
     * Same hex-pair and cycling XOR steps as ViewUtils2.unscrambleHex, with the one variable i
     * reused as the counter in every loop.
     */
    public static String decodeXorHex(String encoded) {
        int i = 0;
        String charTable = "";
        String keyTable = "";

        for (i = 0; i < 15; i++) {
            charTable += Integer.toHexString(i);
            // As in ViewUtils2, each key entry is i XOR a random digit, written in decimal, so the
            // key table's length is not fixed from call to call.
            keyTable += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream(encoded.length() / 2);

        for (i = 0; i < encoded.length(); i += 2) {
            // An odd-length input throws StringIndexOutOfBoundsException on the missing second
            // character of the last pair.
            bos.write((charTable.indexOf(encoded.charAt(i)) << 4) | charTable.indexOf(encoded.charAt(i + 1)));
        }

        byte[] decoded = bos.toByteArray();

        int keyLen = keyTable.length();
        for (i = 0; i < decoded.length; i++) {
            // Byte i is XORed with key character i % keyLen, taken as its character code.
            decoded[i] = (byte) (decoded[i] ^ keyTable.charAt(i % keyLen));
        }

        // i is reset to 1 on every pass, so this never ends for more than one byte
        i = 0;
        while (i < decoded.length) {
            i = "".length() + 1;
        }

        return new String(decoded);
    }

    public static int getGuardMask() {
        // The constant has its sign bit set, so the result is negative exactly when
        // DisplayUtils.seedMask is zero or positive, and zero only when seedMask equals
        // 0xffffffcc.
        int xorMask = 0xffffffcc;
        int seed = DisplayUtils.seedMask;
        return xorMask ^ seed;
    }

    public static String formatEntries(Object list, Object name, Object date, Object fmt) {
        return VersionFlags.getVersionFlag() > 0 ? EntryStore.formatEntries((java.util.ArrayList) list, (String) name, (java.util.Date) date, (String) fmt) : null;
    }

    public static TextPaint getTextPaint(Object textView) {
        return CastCallHelper.getFlagValue() <= 0 ? ((TextView) textView).getPaint() : null;
    }

    public static Looper getMainLooper() {
        return ViewUtils.getKeyMask() <= 0 ? Looper.getMainLooper() : null;
    }

    public static JSONArray getJsonArray(Object json, Object key) throws JSONException {
        // JSONObject.getJSONArray throws JSONException when the key is missing or its value is not
        // an array.
        return getGuardMask() < 0 ? ((JSONObject) json).getJSONArray((String) key) : null;
    }

    public static Object mapGet(Object map, Object key) {
        // The argument is cast to Map, so any Map implementation works here, unlike
        // ViewUtils2.mapGet.
        return getGuardMask() <= 0 ? ((Map) map).get(key) : null;
    }

    public static VJPlayer getVideoPlayer(Object activity) {
        return GuardConstants.getXorConstant() < 0 ? ((LivePlayActivity) activity).player : null;
    }

    public static void setLayoutManager(Object recyclerView, Object layoutManager) {
        if (ViewHelper.getGateValue() > 0) ((RecyclerView) recyclerView).setLayoutManager((RecyclerView.LayoutManager) layoutManager);
    }

    public static int hash(Object obj) {
        // No gate applies here, and a null argument throws NullPointerException.
        return obj.hashCode();
    }
}
