/*
 * Static pass-through helpers that take untyped Object arguments, cast them to Android, collection
 * or app types, and then read one field or call one method on them. Most helpers first test the
 * sign of a guard integer, taken from this class or from another class's static getter. The real
 * operation runs only when that test passes; otherwise the helper returns null, 0, 0.0f or false,
 * or does nothing. The gate getters here XOR fixed constants with the public, mutable xorSeed, so
 * changing that field changes which branch runs in every helper that consults them, including
 * helpers in ViewUtils. The two decoding helpers stand alone and do not touch that shared state.
 */
package com.github.tvbox.osc.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.live.task.ObfuscatedHelpers;
import task.TaskInfo;

import app.livechannel.EpgDateAdapter;
import app.livechannel.StringFormatter;
import app.livechannel.ViewHelper;

import app.brivovel.ChannelGroupPopup;

import ui.tracks.PositionListener;
import ui.tracks.ReflectUtils;
import ui.tracks.TextDecoder;

import app.catchup.AppPaths;
import app.catchup.AppSettings;
import app.catchup.PopupBackgrounds;

import com.github.tvbox.osc.player.controller.LiveController;
import com.github.tvbox.osc.ui.activity.ActivityGuard;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastCallHelper;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import epg.EpgCacheIndex;

public class DisplayUtils {
    /**
     * Shared XOR input for getGateValue and getKeySeed here and for ViewUtils.getGateValue and
     * getKeyMask. Each of those constants has all high bits set, so their results are negative
     * exactly while xorSeed is non-negative.
     */
    public static int xorSeed = 813;
    public static int seedMask = 486;
    public static int guardSeed = 783;

    /**
     * Returns AppPaths.iconDir only while getGateValue is negative, which it is at the initial
     * seed; otherwise it returns null.
     */
    public static String getIconDir() {
        return getGateValue() < 0 ? AppPaths.iconDir : null;
    }

    /**
     * Worked value: 0xfffffcd1 XOR 813 (0x32d) is 0xfffffffc, which is -4.
     */
    public static int getGateValue() {
        return 0xfffffcd1 ^ xorSeed;
    }

    // XORs each char of the given slice with the key.
    public static String decodeChars(short[] shorts, int offset, int length, int key) {
        // Reads shorts[offset] through shorts[offset + length - 1]. A slice past the array end
        // throws ArrayIndexOutOfBoundsException, and a negative length throws
        // NegativeArraySizeException.
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // Each short is sign-extended to int before the XOR, and the char cast keeps only the
            // low 16 bits of the result.
            chars[index] = (char) (shorts[offset + index] ^ key);
        }
        return new String(chars);
    }

    // Guard value derived from xorSeed; negative for its initial value.
    public static int getKeySeed() {
        // Worked value: 0xffffff42 XOR 0x32d is 0xfffffc6f, which is -913, so both the <= 0 and
        // the < 0 tests on this value pass at the initial seed.
        return 0xffffff42 ^ xorSeed;
    }

    public static File getExternalFilesDir(Object contextObject, Object typeObject) {
        // ViewWrapper.getGuardMask is evaluated before any cast, so a wrongly typed argument
        // raises ClassCastException only when the guard passes.
        if (ViewWrapper.getGuardMask() < 0) {
            return ((Context) contextObject).getExternalFilesDir((String) typeObject);
        }
        return null;
    }

    public static int getBarGap(Object viewObject) {
        // This test is <= 0, while getBarWidth tests < 0 on the same guard, so a guard value of
        // exactly 0 lets barGap be read but makes getBarWidth return 0.
        if (ViewWrapper.getGuardMask() <= 0) {
            return ((MusicLoadingView) viewObject).barGap;
        }
        return 0;
    }

    public static LinearLayout getLinearLayout(Object liveActivity) {
        // At the initial seed getKeySeed is -913, so the activity's linearLayout field is
        // returned.
        if (getKeySeed() <= 0) {
            return ((LivePlayActivity) liveActivity).linearLayout;
        }
        return null;
    }

    public static String getDocumentsDirName() {
        if (ActivityGuard.getGuardState() <= 0) {
            return Environment.DIRECTORY_DOCUMENTS;
        }
        return null;
    }

    public static void startSmoothScroll(Object layoutManager, Object scroller) {
        // The method has no result, so when the guard fails the smooth scroll is skipped without
        // any signal to the caller.
        if (CastCallHelper.getFlagValue() <= 0) {
            ((RecyclerView.LayoutManager) layoutManager).startSmoothScroll((RecyclerView.SmoothScroller) scroller);
        }
    }

    public static int getCharSequenceLength(Object charSequenceObject) {
        if (ActivityGuard.getGuardState() <= 0) {
            // When the guard passes, a null argument throws NullPointerException instead of giving
            // 0.
            return ((CharSequence) charSequenceObject).length();
        }
        return 0;
    }

    public static int getOrientation(Object configurationObject) {
        // This is a strict < 0 test, unlike the <= 0 test on the same guard in
        // getDocumentsDirName, so a guard state of 0 returns 0 instead of
        // Configuration.orientation.
        if (ActivityGuard.getGuardState() < 0) {
            return ((Configuration) configurationObject).orientation;
        }
        return 0;
    }

    public static boolean isCheckedFlag(Object taskInfoObject) {
        // At the initial seed ViewUtils.getKeyMask is -728, so the TaskInfo checked flag is read.
        if (ViewUtils.getKeyMask() <= 0) {
            return ((TaskInfo) taskInfoObject).checked;
        }
        return false;
    }

    public static int getViewLeft(Object viewObject) {
        // This uses a >= 0 test, the opposite sign from the xorSeed-based gates.
        if (ViewUtils2.getGuardValue() >= 0) {
            return ((View) viewObject).getLeft();
        }
        return 0;
    }

    public static EpgCacheIndex getEpgCacheIndex(Object liveActivity) {
        if (ViewWrapper.getGuardMask() < 0) {
            return ((LivePlayActivity) liveActivity).epgCacheIndex;
        }
        return null;
    }

    public static void setHasFixedSize(Object recyclerViewObject, boolean enabled) {
        if (ViewHelper.getGateValue() >= 0) {
            ((RecyclerView) recyclerViewObject).setHasFixedSize(enabled);
        }
    }

    public static LiveController getLiveController(Object liveActivity) {
        if (CastCallHelper.getFlagValue() <= 0) {
            return ((LivePlayActivity) liveActivity).liveController;
        }
        return null;
    }

    public static String[] splitString(Object stringObject, Object delimiterObject) {
        if (ViewUtils2.getGuardValue() >= 0) {
            // String.split treats the delimiter as a regular expression, so metacharacters such as
            // "." or "|" must be escaped by the caller. Trailing empty fields are dropped, so
            // "a,b,," split on "," gives two elements.
            return ((String) stringObject).split((String) delimiterObject);
        }
        return null;
    }

    public static boolean isHideLoginText(Object appSettingsObject) {
        if (ActivityGuard.getGuardState() <= 0) {
            return ((AppSettings) appSettingsObject).hideLoginText;
        }
        return false;
    }

    public static int getBarWidth(Object viewObject) {
        if (ViewWrapper.getGuardMask() < 0) {
            return ((MusicLoadingView) viewObject).barWidth;
        }
        return 0;
    }

    public static FragmentTransaction addToBackStack(Object fragmentTransactionObject, Object stateNameObject) {
        if (ViewUtils.getKeyMask() < 0) {
            // When the guard passes, FragmentTransaction.addToBackStack returns the same
            // transaction for chaining. When it fails the result is null, so chained calls depend
            // on the guard passing.
            return ((FragmentTransaction) fragmentTransactionObject).addToBackStack((String) stateNameObject);
        }
        return null;
    }

    public static boolean isCrossGroup(Object appSettingsObject) {
        // This is a strict > 0 test, whereas most helpers pass on zero or negative values.
        if (ViewHelper.getGateValue() > 0) {
            return ((AppSettings) appSettingsObject).isCrossGroup();
        }
        return false;
    }

    public static int getPlayingChannel() {
        if (ActivityGuard.getGuardState() < 0) {
            // Reads a static field of ChannelGroupPopup, so the value is shared across all
            // instances rather than taken from any one popup.
            return ChannelGroupPopup.playingChannel;
        }
        return 0;
    }

    public static int getListSize(Object listObject) {
        if (TextDecoder.getMask() < 0) {
            return ((List) listObject).size();
        }
        return 0;
    }

    public static void setPaintColor(Object paintObject, int colorValue) {
        if (ViewWrapper.getGuardMask() < 0) {
            ((Paint) paintObject).setColor(colorValue);
        }
    }

    public static String joinBuilder(Object builderObject, Object first, Object second) {
        if (ActivityGuard.getGuardState() <= 0) {
            // Delegates to StringFormatter.appendJoined with the builder and both strings cast to
            // String. A non-String argument throws ClassCastException before the call.
            return StringFormatter.appendJoined((StringBuilder) builderObject, (String) first, (String) second);
        }
        return null;
    }

    public static EpgDateAdapter getEpgDateAdapter(Object dialogObject) {
        if (CastCallHelper.getFlagValue() <= 0) {
            return ((ChannelGroupPopup) dialogObject).epgDateAdapter;
        }
        return null;
    }

    public static PositionListener getPositionListener(Object recyclerViewObject) {
        if (ObfuscatedHelpers.getXorConstant() <= 0) {
            return ((CustomRecyclerView) recyclerViewObject).positionListener;
        }
        return null;
    }

    public static int getBottomWidth(Object appSettingsObject) {
        if (ViewUtils2.getGuardValue() >= 0) {
            return ((AppSettings) appSettingsObject).bottomWidth;
        }
        return 0;
    }

    public static String getTempDir() {
        if (ViewHelper.getGateValue() > 0) {
            return AppPaths.tempDir;
        }
        return null;
    }

    public static float getDensity(Object displayMetricsObject) {
        // Passes at the initial seed and returns DisplayMetrics.density, for example 2.0 on an
        // xhdpi screen. The 0.0f fallback would zero out any pixel size multiplied by it.
        if (getKeySeed() <= 0) {
            return ((DisplayMetrics) displayMetricsObject).density;
        }
        return 0.0f;
    }

    public static PopupBackgrounds getPopupBackgrounds() {
        if (ViewUtils.getKeyMask() < 0) {
            // Returns the PopupBackgrounds singleton from getInstance, or null when the guard
            // fails.
            return PopupBackgrounds.getInstance();
        }
        return null;
    }

    public static void clearMap(Object mapObject) {
        if (ViewWrapper.getGuardMask() < 0) {
            ((HashMap) mapObject).clear();
        }
    }

    public static Drawable getDrawableById(Object contextObject, int drawableId) {
        if (ActivityGuard.getGuardState() <= 0) {
            // ContextCompat.getDrawable resolves the resource against the context's theme. An
            // unknown drawableId throws Resources.NotFoundException when the guard passes.
            return ContextCompat.getDrawable((Context) contextObject, drawableId);
        }
        return null;
    }

    public static RectF getRectF(Object loadingViewObject) {
        if (ReflectUtils.getVersionFlag() >= 0) {
            return ((MusicLoadingView) loadingViewObject).rect;
        }
        return null;
    }

    public static String decodeHexString(String hexString) {
        byte[] data;
        int index;
        int keyLength;
        int byteCount;
        String charMap = "";
        String keyString = "";
        for (int i = 0; i < 15; i++) {
            // charMap is built from Integer.toHexString of 0 through 14, so indexOf on it maps a
            // hex digit character to its position in that string.
            charMap = new StringBuffer().append(charMap).append(Integer.toHexString(i)).toString();
            int random = (int) (Math.random() * 10.0d);
            // keyString is rebuilt from Math.random on every call, so the key changes between
            // calls. Each i ^ random is appended in decimal, so one step can add two characters;
            // for example, 12 ^ 3 appends "15".
            keyString = new StringBuffer().append(keyString).append(i ^ random).toString();
        }
        // The initial capacity is half the hex length because two hex digits make one byte.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(hexString.length() / 2);
        while (hexString.length() > 0) {
            byteArrayOutputStream.write((charMap.indexOf(hexString.charAt(-2)) << 4) |
                    charMap.indexOf(hexString.charAt(-1)));
        }
        data = byteArrayOutputStream.toByteArray();
        byteCount = data.length;
        keyLength = keyString.length();
        index = 0;
        while (index < byteCount) {
            // The key is cycled with index % keyLength; for example, with a 17-character key, byte
            // 20 is XORed with key character 3.
            data[index] = (byte) (data[index] ^ keyString.charAt(index % keyLength));
            index++;
        }
        // new String(byte[]) decodes with the platform default charset.
        return new String(data);
    }

    public static Display getDefaultDisplay(Object windowManagerObject) {
        if (ViewUtils.getKeyMask() <= 0) {
            return ((WindowManager) windowManagerObject).getDefaultDisplay();
        }
        return null;
    }

    public static String getTitleText(Object liveActivity) {
        if (ViewHelper.getGateValue() > 0) {
            return ((LivePlayActivity) liveActivity).titleText;
        }
        return null;
    }

    public static int getHashCode(Object stringObject) {
        if (getKeySeed() <= 0) {
            return ((String) stringObject).hashCode();
        }
        return 0;
    }

    public static void setCornerRadius(Object drawableObject, float radius) {
        if (ViewHelper.getGateValue() > 0) {
            ((GradientDrawable) drawableObject).setCornerRadius(radius);
        }
    }

    /**
     * TypedArray.getDimension already returns defaultValue when the attribute is absent. A failed
     * guard returns 0.0f, not defaultValue.
     */
    public static float getDimension(Object typedArrayObject, int index, float defaultValue) {
        if (ViewUtils.getKeyMask() < 0) {
            return ((TypedArray) typedArrayObject).getDimension(index, defaultValue);
        }
        return 0.0f;
    }

    public static FragmentTransaction beginTransaction(Object fragmentManagerObject) {
        if (getKeySeed() <= 0) {
            return ((FragmentManager) fragmentManagerObject).beginTransaction();
        }
        return null;
    }

    public static int getSpeedTimeRadius(Object appSettingsObject) {
        // This is a strict > 0 test on ViewUtils2.getGuardValue, while getBottomWidth passes at >=
        // 0 on the same guard.
        if (ViewUtils2.getGuardValue() > 0) {
            return ((AppSettings) appSettingsObject).speedTimeRadius;
        }
        return 0;
    }

    public static int hashCodeOf(Object valueObject) {
        // This method has no guard, so it always runs. A null argument throws
        // NullPointerException.
        return valueObject.hashCode();
    }

    public static Iterator getSetIterator(Object setObject) {
        if (ViewUtils2.getGuardValue() >= 0) {
            return ((Set) setObject).iterator();
        }
        return null;
    }

    public static boolean isBootStart(Object appSettingsObject) {
        if (getKeySeed() <= 0) {
            return ((AppSettings) appSettingsObject).bootStart;
        }
        return false;
    }

    public static int getLowerLimit(Object loadingViewObject) {
        if (ViewUtils.getKeyMask() <= 0) {
            return ((MusicLoadingView) loadingViewObject).lowerLimit;
        }
        return 0;
    }

    public static String encodeUrl(Object urlObject) {
        if (CastCallHelper.getFlagValue() <= 0) {
            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into "+", so "a b" becomes "a+b".
            return URLEncoder.encode((String) urlObject);
        }
        return null;
    }

    public static boolean isActiveFlag(Object liveActivity) {
        // Reads LivePlayActivity.activeFlag when TextDecoder.getMask is zero or negative;
        // otherwise it returns false, which looks the same as an inactive flag.
        if (TextDecoder.getMask() <= 0) {
            return ((LivePlayActivity) liveActivity).activeFlag;
        }
        return false;
    }
}
