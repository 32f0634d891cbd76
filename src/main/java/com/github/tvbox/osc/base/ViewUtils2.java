/*
 * Static pass-through helpers, each taking its target as a plain Object, casting it to a concrete
 * view, activity, collection, file or Android type, and making one call or field read on it. Every
 * such call sits behind a sign test on an int gate taken from another class, such as
 * CastCallHelper, TextDecoder, ViewHelper or DisplayUtils. When the test fails the helper skips
 * the call and returns null, false or 0. The class also supplies its own gate, getGuardValue,
 * which ViewWrapper reads, and two helpers that rebuild text by XOR. Once a gate passes, an
 * argument of the wrong type throws ClassCastException.
 */
package com.github.tvbox.osc.base;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.RecyclerView;

import live.GuardConstants;

import support.ListHolder;
import app.livechannel.ViewHelper;

import dialog.AppDialog;
import app.brivovel.ChannelGroupPopup;

import ui.tracks.TextDecoder;
import ui.tracks.ViewUtilKt;
import util.VersionFlags;

import app.catchup.AppPaths;
import common.FileUtils;
import common.TitleBarView;

import com.github.tvbox.osc.ui.activity.ActivityUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastCallHelper;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.regex.Pattern;

public class ViewUtils2 {

    public static int mask = 711;

    /**
     * The constant has its sign bit set, so the result is negative exactly when ViewUtilKt.keyMask
     * is zero or positive.
     */
    public static int getGateValue() {
        return 0xfffffe3c ^ ViewUtilKt.keyMask;
    }

    /**
     * Reads len shorts starting at arr[offset] and XORs each with key, keeping the low 16 bits as
     * a char; offset + len beyond the array throws ArrayIndexOutOfBoundsException, and len 0 gives
     * an empty string.
     */
    public static String decodeShorts(short[] arr, int offset, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * The dialog is shown only when CastCallHelper's flag is zero or negative; otherwise the call
     * is dropped without any signal to the caller.
     */
    public static void showDialog(Object dialog) {
        if (CastCallHelper.getFlagValue() <= 0) ((AppDialog) dialog).show();
    }

    /**
     * Builds a hex digit table and a key table, reads the input two characters at a time as high
     * and low nibbles, then XORs each byte with the key table, cycling through it.
     */
    public static String unscrambleHex(String hex) {
        String charTable = "";
        String keyTable = "";
        for (int i = 0; i < 15; i++) {
            charTable = charTable + Integer.toHexString(i);
            // Each key entry is i XOR a random value from 0 to 9, appended as decimal text, so the
            // key table's content and length can differ on every call.
            keyTable = keyTable + (i ^ (int) (Math.random() * 10));
        }
        // charTable is never empty here, so this loop spins forever
        while (charTable.length() > 0) {}
        ByteArrayOutputStream bos = new ByteArrayOutputStream(hex.length() / 2);
        // Input must have even length, because an odd length makes charAt(i + 1) throw
        // StringIndexOutOfBoundsException; for example "1a" gives (1 << 4) | 10 = 26.
        for (int i = 0; i < hex.length(); i += 2) {
            bos.write((charTable.indexOf(hex.charAt(i)) << 4) | charTable.indexOf(hex.charAt(i + 1)));
        }
        byte[] bytes = bos.toByteArray();
        int keyLen = keyTable.length();
        for (int k = 0; k < bytes.length; k++) {
            // The key index wraps with k % keyLen, so with a 20-character key table byte 23 uses
            // key character 3; the XOR uses that digit's character code ('3' is 51), not its
            // numeric value.
            bytes[k] = (byte) (bytes[k] ^ keyTable.charAt(k % keyLen));
        }
        // The bytes become text through the platform default charset.
        return new String(bytes);
    }

    public static Drawable getDrawable(Object ctx, int resId) {
        return VersionFlags.getVersionFlag() >= 0 ? ((android.content.Context) ctx).getDrawable(resId) : null;
    }

    /**
     * Offset and count go unchanged to ChannelGroupPopup.getChannels; a positive key seed yields
     * null rather than an empty list.
     */
    public static ArrayList getChannels(int offset, int count) {
        return DisplayUtils.getKeySeed() <= 0 ? ChannelGroupPopup.getChannels(offset, count) : null;
    }

    public static DisplayMetrics getDisplayMetrics(Object resources) {
        return ActivityUtils.getActivityFlag() <= 0 ? ((android.content.res.Resources) resources).getDisplayMetrics() : null;
    }

    /**
     * Only a strictly negative mask lets the release run, while getLiveTextView and applyLayout
     * also accept zero, so a zero mask allows view access but no release.
     */
    public static void releasePlayer(Object activity) {
        if (TextDecoder.getMask() < 0) ((LivePlayActivity) activity).releasePlayer();
    }

    public static Level getWarningLevel() {
        return ViewHelper.getGateValue() >= 0 ? Level.WARNING : null;
    }

    public static TextView getLiveTextView(Object activity) {
        return TextDecoder.getMask() <= 0 ? ((LivePlayActivity) activity).titleView : null;
    }

    /**
     * Thread.start throws IllegalThreadStateException if the same thread is passed a second time
     * after the gate has passed.
     */
    public static void startThread(Object thread) {
        if (getGuardValue() > 0) ((Thread) thread).start();
    }

    public static String getTitleText(Object titleView) {
        return GuardConstants.getXorConstant() <= 0 ? ((TitleBarView) titleView).title : null;
    }

    /**
     * The delay is in milliseconds.
     */
    public static boolean postDelayedRunnable(Object handler, Object runnable, long delayMs) {
        // When the gate fails this returns false without posting, which callers cannot tell apart
        // from Handler.postDelayed's own false when its looper is quitting.
        return ViewHelper.getGateValue() >= 0 ? ((android.os.Handler) handler).postDelayed((Runnable) runnable, delayMs) : false;
    }

    public static void setDialogContentView(Object dialog, int layoutResId) {
        if (ViewUtils.getKeyMask() < 0) ((Dialog) dialog).setContentView(layoutResId);
    }

    public static void applyLayout(Object livePlay, int mode, int param1, int param2, boolean param3, boolean param4) {
        if (TextDecoder.getMask() <= 0) ((LivePlayActivity) livePlay).applyLayout(mode, param1, param2, param3, param4);
    }

    public static SubtitleView getSubtitleView() {
        return DisplayUtils.getKeySeed() <= 0 ? LivePlayActivity.subtitleView : null;
    }

    /**
     * toString is called with no null check, so a null argument throws NullPointerException once
     * the gate passes.
     */
    public static String toStringSafe(Object episodeInfo) {
        return ViewHelper.getGateValue() >= 0 ? episodeInfo.toString() : null;
    }

    public static Object mapGet(Object map, Object key) {
        // The argument is cast to HashMap, so other Map types throw here, whereas
        // ViewWrapper.mapGet accepts any Map.
        return ViewWrapper.getGuardMask() <= 0 ? ((java.util.HashMap) map).get(key) : null;
    }

    public static String getGlobalKey() {
        return DisplayUtils.getKeySeed() <= 0 ? AppPaths.epgDir : null;
    }

    public static ArrayList getListField(Object info) {
        return ViewWrapper.getGuardMask() <= 0 ? ((ListHolder) info).items : null;
    }

    public static void setPaintStyle(Object paint, Object style) {
        if (ViewUtils.getKeyMask() < 0) ((Paint) paint).setStyle((Paint.Style) style);
    }

    public static int getViewHolderPosition(Object viewHolder) {
        // A failed gate returns 0, the same as the first item's position; an unbound holder itself
        // reports RecyclerView.NO_POSITION, which is -1.
        return GuardConstants.getXorConstant() < 0 ? ((RecyclerView.ViewHolder) viewHolder).getAdapterPosition() : 0;
    }

    public static float getCornerRadius(Object view) {
        return TextDecoder.getMask() < 0 ? ((MusicLoadingView) view).cornerRadius : 0;
    }

    public static Object listRemove(Object list, int index) {
        // List.remove(int) removes by index and shifts later elements down by one; an index
        // outside the list throws IndexOutOfBoundsException.
        return CastCallHelper.getFlagValue() < 0 ? ((java.util.List) list).remove(index) : null;
    }

    public static Pattern compilePattern(Object regex) {
        // The regex is compiled anew on every call, and invalid syntax throws
        // PatternSyntaxException.
        return TextDecoder.getMask() <= 0 ? Pattern.compile((String) regex) : null;
    }

    public static boolean canReadFile(Object file) {
        return GuardConstants.getXorConstant() <= 0 ? ((File) file).canRead() : false;
    }

    public static void clearSet(Object set) {
        if (CastCallHelper.getFlagValue() < 0) ((HashSet) set).clear();
    }

    public static void refreshPaths(Object view) {
        if (getGuardValue() > 0) ((AppPaths) view).refresh();
    }

    public static int getScrollOffset(Object recyclerView) {
        return CastCallHelper.getFlagValue() <= 0 ? ((CustomRecyclerView) recyclerView).scrollOffset : 0;
    }

    public static void writeFileText(Object file, Object data) {
        if (GuardConstants.getXorConstant() <= 0) FileUtils.write((java.io.File) file, (String) data);
    }

    public static View.OnFocusChangeListener getFocusListener(Object view) {
        return ActivityUtils.getActivityFlag() <= 0 ? ((View) view).getOnFocusChangeListener() : null;
    }

    /**
     * 0x255 is positive, so the result takes its sign from CastCallHelper.flagMask and is zero
     * only when flagMask equals 0x255; startThread and refreshPaths need it strictly positive,
     * while getTypedFloat also accepts zero.
     */
    public static int getGuardValue() {
        int xorMask = 0x255;
        int seed = CastCallHelper.flagMask;
        return xorMask ^ seed;
    }

    public static int getTypedInt(Object typedArray, int index, int defValue) {
        // TypedArray.getInt coerces the attribute to an int, unlike getTypedInteger below, which
        // uses getInteger.
        return ViewUtils.getKeyMask() <= 0 ? ((TypedArray) typedArray).getInt(index, defValue) : 0;
    }

    public static int hash(Object obj) {
        // No gate applies here, and a null argument throws NullPointerException.
        return obj.hashCode();
    }

    public static PopupWindow getPopup(Object dialog) {
        return ViewWrapper.getGuardMask() <= 0 ? ((ChannelGroupPopup) dialog).popupWindow : null;
    }

    public static boolean isGoingUpA(Object view) {
        return ActivityUtils.getActivityFlag() <= 0 ? ((MusicLoadingView) view).goingUpA : false;
    }

    public static void setLayoutParams(Object view, Object params) {
        if (GuardConstants.getXorConstant() <= 0) ((View) view).setLayoutParams((ViewGroup.LayoutParams) params);
    }

    public static boolean isSetEmpty(Object set) {
        return TextDecoder.getMask() <= 0 ? ((HashSet) set).isEmpty() : false;
    }

    public static boolean sendEmptyMessage(Object handler, int what) {
        return VersionFlags.getVersionFlag() >= 0 ? ((android.os.Handler) handler).sendEmptyMessage(what) : false;
    }

    public static float getTypedFloat(Object typedArray, int index, float defValue) {
        return getGuardValue() >= 0 ? ((TypedArray) typedArray).getFloat(index, defValue) : 0;
    }

    public static void setDescendantFocus(Object viewGroup, int flag) {
        if (ViewUtils.getKeyMask() <= 0) ((ViewGroup) viewGroup).setDescendantFocusability(flag);
    }

    public static TextUtils.TruncateAt getMarqueeMode() {
        // The marquee constant is returned only for a strictly negative flag; zero or positive
        // gives null.
        return CastCallHelper.getFlagValue() < 0 ? TextUtils.TruncateAt.MARQUEE : null;
    }

    public static TextView getTipView(Object activity) {
        return ActivityUtils.getActivityFlag() < 0 ? ((LivePlayActivity) activity).tipView : null;
    }

    public static int getTypedInteger(Object ta, int index, int defaultValue) {
        // This gate must be strictly positive, whereas postDelayedRunnable and absValue, which
        // read the same ViewHelper value, also pass on zero.
        return ViewHelper.getGateValue() > 0 ? ((TypedArray) ta).getInteger(index, defaultValue) : 0;
    }

    public static TextView getClockView(Object activity) {
        return ViewWrapper.getGuardMask() <= 0 ? ((LivePlayActivity) activity).clockView : null;
    }

    public static int logError(Object tag, Object message) {
        // The return value is the count that Log.e reports as written, or 0 when the gate fails.
        return ViewWrapper.getGuardMask() < 0 ? android.util.Log.e((String) tag, (String) message) : 0;
    }

    public static boolean fileExists(Object file) {
        return ActivityUtils.getActivityFlag() <= 0 ? ((File) file).exists() : false;
    }

    public static int absValue(int value) {
        // Math.abs(Integer.MIN_VALUE) stays Integer.MIN_VALUE, so that one input remains negative.
        return ViewHelper.getGateValue() >= 0 ? Math.abs(value) : 0;
    }

    public static void setTextValue(Object textView, Object text) {
        if (TextDecoder.getMask() <= 0) {
            ((TextView) textView).setText((CharSequence) text);
        }
    }

    public static String getLiveTitle() {
        return ViewHelper.getGateValue() > 0 ? LivePlayActivity.liveTitle : null;
    }

    public static boolean isShowNetSpeed(Object view) {
        return ActivityUtils.getActivityFlag() < 0 ? ((TitleBarView) view).showNetSpeed : false;
    }

    public static View findViewByIdSafe(Object activity, int viewId) {
        return ActivityUtils.getActivityFlag() <= 0 ? ((AppCompatActivity) activity).findViewById(viewId) : null;
    }

    public static boolean isEmptyText(Object text) {
        // TextUtils.isEmpty treats null and length 0 alike as empty; with a version flag of zero
        // or below the result is false whatever the text is.
        return VersionFlags.getVersionFlag() > 0 ? TextUtils.isEmpty((CharSequence) text) : false;
    }
}
