/*
 * Collects static helpers that take an untyped Object, cast it to a concrete Android, Java or app
 * type, and perform one call or field read. Most helpers act only when a static value from another
 * class passes a sign test; otherwise they return null, 0 or false, or do nothing. The test's
 * direction, and whether zero passes, differ between helpers. identityHash, getMaskedKey,
 * decodeHexString and decodeChars have no such test. Once the test passes, a target of the wrong
 * type throws ClassCastException.
 */
package ui.tracks;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.task.ObfuscatedHelpers;

import app.livechannel.ViewHelper;
import app.livechannel.ChannelAdapter2;

import app.brivovel.LiveSeekBarController;

import app.catchup.AppPaths;
import app.catchup.AppSettings;
import app.catchup.JsSourceLoader;
import app.catchup.PopupBackgrounds;

import com.github.tvbox.osc.base.DisplayUtils;
import com.github.tvbox.osc.base.ViewUtils;
import com.github.tvbox.osc.base.ViewUtils2;
import com.github.tvbox.osc.base.ViewWrapper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastCallHelper;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;

public class ViewUtilKt {
    /**
     * Returns Locale.CHINESE when getXorConstant() is zero or negative and null otherwise, so
     * callers must handle a null locale.
     */
    public static Locale getChineseLocale() {
        if (ObfuscatedHelpers.getXorConstant() <= 0) {
            return Locale.CHINESE;
        }
        return null;
    }

    /**
     * Only a strictly negative getKeySeed() applies the flag; zero or more leaves the view's
     * long-click state unchanged.
     */
    public static void setLongClickableFlag(Object target, boolean enabled) {
        if (DisplayUtils.getKeySeed() < 0) {
            ((View) target).setLongClickable(enabled);
        }
    }

    public static void setViewSelected(Object target, boolean selected) {
        if (CastCallHelper.getFlagValue() <= 0) {
            ((View) target).setSelected(selected);
        }
    }

    /**
     * Reads Point.x only for a negative getXorConstant(); otherwise it returns 0, which callers
     * cannot tell apart from a real x of 0.
     */
    public static int getPointX(Object target) {
        if (ObfuscatedHelpers.getXorConstant() >= 0) {
            return 0;
        }
        return ((Point) target).x;
    }

    /**
     * Only a negative getKeyMask() yields the thread-wide default handler, which may itself be
     * null.
     */
    public static Thread.UncaughtExceptionHandler getDefaultExceptionHandler() {
        if (ViewUtils.getKeyMask() >= 0) {
            return null;
        }
        return Thread.getDefaultUncaughtExceptionHandler();
    }

    public static void showSeekBarPopup(Object target) {
        if (ViewHelper.getGateValue() >= 0) {
            ((LiveSeekBarController) target).showPopup();
        }
    }

    /**
     * Runs only for a strictly positive getGuardValue(); zero returns false just like a negative
     * value.
     */
    public static boolean reverseDirection(Object target, int index, boolean forward) {
        if (ViewUtils2.getGuardValue() > 0) {
            return ((MusicLoadingView) target).reverseDirection(index, forward);
        }
        return false;
    }

    /**
     * Gives the decimal form, e.g. -42 becomes "-42"; a negative getGateValue() returns null
     * instead.
     */
    public static String intToString(int value) {
        if (ViewHelper.getGateValue() >= 0) {
            return Integer.toString(value);
        }
        return null;
    }

    public static int getBarCount(Object target) {
        if (ViewUtils.getKeyMask() <= 0) {
            return ((MusicLoadingView) target).barCount;
        }
        return 0;
    }

    /**
     * This helper and getFilePath test the same getKeyMask() with different bounds: the absolute
     * path needs a negative mask, while getPath accepts zero too, so at zero only getFilePath
     * returns a value.
     */
    public static String getAbsolutePathOf(Object target) {
        if (ViewUtils.getKeyMask() >= 0) {
            return null;
        }
        return ((File) target).getAbsolutePath();
    }

    public static boolean isQuickExit(Object target) {
        if (ViewUtils.getKeyMask() <= 0) {
            return ((AppSettings) target).quickExit;
        }
        return false;
    }

    /**
     * Calendar.setTime throws NullPointerException for a null Date once the guard passes.
     */
    public static void setCalendarTime(Object target, Object time) {
        if (ObfuscatedHelpers.getXorConstant() <= 0) {
            ((Calendar) target).setTime((Date) time);
        }
    }

    public static boolean isRecyclerReady(Object target) {
        if (com.github.tvbox.osc.ui.activity.ActivityGuard.getGuardFlag() <= 0) {
            return ((CustomRecyclerView) target).ready;
        }
        return false;
    }

    /**
     * A null token removes every pending callback and message on the Handler; any other token
     * removes only those posted with it.
     */
    public static void clearHandler(Object target, Object token) {
        if (DisplayUtils.getKeySeed() < 0) {
            ((Handler) target).removeCallbacksAndMessages(token);
        }
    }

    public static ViewGroup.LayoutParams getViewLayoutParams(Object target) {
        if (ObfuscatedHelpers.getXorConstant() <= 0) {
            return ((View) target).getLayoutParams();
        }
        return null;
    }

    public static void stopLivePlay(Object target) {
        if (ViewHelper.getGateValue() > 0) {
            ((LivePlayActivity) target).stopPlayback();
        }
    }

    public static boolean hasNext(Object target) {
        if (ObfuscatedHelpers.getXorConstant() <= 0) {
            return ((Iterator) target).hasNext();
        }
        return false;
    }

    /**
     * Null comes back both for a positive getKeySeed() and for a RecyclerView with no adapter, so
     * null does not say which case occurred.
     */
    public static RecyclerView.Adapter getRecyclerAdapter(Object target) {
        if (DisplayUtils.getKeySeed() <= 0) {
            return ((RecyclerView) target).getAdapter();
        }
        return null;
    }

    public static int getViewWidth(Object target) {
        if (ReflectUtils.getVersionFlag() >= 0) {
            return ((View) target).getWidth();
        }
        return 0;
    }

    /**
     * The two int arguments after colors reach Bitmap.createBitmap as the array offset and the row
     * stride; e.g. offset 0 and stride 100 with width 100 read rows of 100 colors back to back.
     * Only a negative getGuardMask() builds a bitmap.
     */
    public static Bitmap createBitmap(Object colors, int x, int y, int width, int height, Object config) {
        if (ViewWrapper.getGuardMask() >= 0) {
            return null;
        }
        return Bitmap.createBitmap((int[]) colors, x, y, width, height, (Bitmap.Config) config);
    }

    public static File getCacheDir(Object target) {
        if (ObfuscatedHelpers.getXorConstant() >= 0) {
            return null;
        }
        return ((Context) target).getCacheDir();
    }

    public static void finishActivity(Object target) {
        if (ViewHelper.getGateValue() > 0) {
            ((Activity) target).finish();
        }
    }

    public static void setDrawableColor(Object target, int color) {
        if (ViewHelper.getGateValue() > 0) {
            ((GradientDrawable) target).setColor(color);
        }
    }

    /**
     * Parses only for a negative TextDecoder.getMask(); DateFormat.parse throws ParseException
     * when the start of the text does not match the format.
     */
    public static Date parseDate(Object target, Object text) throws ParseException {
        if (TextDecoder.getMask() >= 0) {
            return null;
        }
        return ((DateFormat) target).parse((String) text);
    }

    public static int getPlayType(Object target) {
        if (ViewHelper.getGateValue() >= 0) {
            return ((AppSettings) target).playType;
        }
        return 0;
    }

    public static int getRecyclerState(Object target) {
        if (CastCallHelper.getFlagValue() >= 0) {
            return 0;
        }
        return ((CustomRecyclerView) target).state;
    }

    public static String getErrorMessage(Object target) {
        if (ReflectUtils.getVersionFlag() >= 0) {
            return ((Throwable) target).getMessage();
        }
        return null;
    }

    /**
     * Uses the target's own hashCode(), so an override replaces the identity hash; a null target
     * throws NullPointerException.
     */
    public static int identityHash(Object target) {
        return target.hashCode();
    }

    public static void releaseResource(Object target) {
        if (CastCallHelper.getFlagValue() <= 0) {
            ((ChannelAdapter2) target).release();
        }
    }

    public static int getLoadingPosition(Object target) {
        if (ViewUtils2.getGuardValue() < 0) {
            return 0;
        }
        return ((MusicLoadingView) target).position;
    }

    public static void applyBackgroundTheme(int code) {
        if (ObfuscatedHelpers.getXorConstant() <= 0) {
            PopupBackgrounds.applyCode(code);
        }
    }

    /**
     * Adds only for a negative getGuardFlag(); the result is ArrayList.addAll's, which is also
     * false when items is empty.
     */
    public static boolean addAllItems(Object list, Object items) {
        if (com.github.tvbox.osc.ui.activity.ActivityGuard.getGuardFlag() >= 0) {
            return false;
        }
        return ((ArrayList) list).addAll((Collection) items);
    }

    /**
     * XOR with 0xffffff18 inverts bits 3, 4 and 8 through 31 of marker and passes bits 0-2 and 5-7
     * through unchanged.
     */
    public static int getMaskedKey() {
        return 0xffffff18 ^ ObfuscatedHelpers.marker;
    }

    public static String getPrimaryName() {
        if (DisplayUtils.getKeySeed() <= 0) {
            return JsSourceLoader.primaryName;
        }
        return null;
    }

    /**
     * Zero or a negative getGuardMask() returns the field's Editable; only a positive mask returns
     * null, whereas createBitmap is already blocked at zero.
     */
    public static Editable getEditableText(Object target) {
        if (ViewWrapper.getGuardMask() > 0) {
            return null;
        }
        return ((AppCompatEditText) target).getText();
    }

    public static int getViewHeight(Object target) {
        if (ViewHelper.getGateValue() >= 0) {
            return ((View) target).getHeight();
        }
        return 0;
    }

    public static String getPrefixName() {
        if (ViewWrapper.getGuardMask() >= 0) {
            return null;
        }
        return AppPaths.prefixName;
    }

    /**
     * Sets the field for a getGuardValue() of zero or more; a lenient Calendar resolves
     * out-of-range values later, e.g. MONTH 12 rolls into January of the next year.
     */
    public static void setCalendarField(Object target, int field, int value) {
        if (ViewUtils2.getGuardValue() >= 0) {
            ((Calendar) target).set(field, value);
        }
    }

    public static boolean isWebReady(Object target) {
        if (DisplayUtils.getKeySeed() >= 0) {
            return false;
        }
        return ((SimpleWebView) target).isReady();
    }

    public static String getConfigName() {
        if (TextDecoder.getMask() <= 0) {
            return AppPaths.configDir;
        }
        return null;
    }

    /**
     * Each of the 15 rounds appends the hex digit of i, giving the alphabet 0 through e, and
     * appends the decimal text of i XOR a random digit 0-9 to the key. That text is one or two
     * characters long, so the key is 15 to 30 characters and differs from call to call.
     */
    public static String decodeHexString(String hex) {
        int index = 0;
        String hexDigits = "";
        String keyStr = "";
        // Builds the hex alphabet and a key of random digits, then hex-decodes the input and XORs it with that key
        for (int i = 0; i < 15; i++) {
            hexDigits = new StringBuffer()
                    .append(hexDigits)
                    .append(Integer.toHexString(i))
                    .toString();
            StringBuffer stringBuffer = new StringBuffer();
            int randomDigit = (int) (Math.random() * 10);
            keyStr = stringBuffer.append(keyStr).append(i ^ randomDigit).toString();
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(hex.length()/2);
        // Input is read two characters per byte, high nibble first, e.g. "1a" gives 0x1a = 26; an
        // odd length makes charAt(i + 1) throw StringIndexOutOfBoundsException.
        for (int i = 0, value; i < hex.length(); i += 2) {
            value = hexDigits.indexOf(hex.charAt(i)) << 4 | hexDigits.indexOf(hex.charAt(i + 1));
            out.write(value);
        }
        byte[] bytes = out.toByteArray();
        int byteCount = bytes.length, keyLen = keyStr.length();
        for (int i = 0; i < byteCount; i++) {
            // Each byte is XORed with the key character at i modulo the key length, so the key
            // repeats over longer input.
            bytes[i] ^= keyStr.charAt(i % keyLen);
        }
        for (; index < bytes.length; index = "".length() + 1);
        // new String decodes the bytes with the platform default charset.
        return new String(bytes);
    }

    public static String getVersionName(Object target) {
        if (ViewUtils2.getGuardValue() < 0) {
            return null;
        }
        return ((PackageInfo) target).versionName;
    }

    /**
     * commit returns the back-stack entry id, or a negative number when the transaction was not
     * added to the back stack; a negative getVersionFlag() returns 0 instead.
     */
    public static int commitTransaction(Object target) {
        if (ReflectUtils.getVersionFlag() < 0) {
            return 0;
        }
        return ((FragmentTransaction) target).commit();
    }

    /**
     * Returns the same AppPaths.prefixName as getPrefixName, but is gated on a negative
     * TextDecoder.getMask() instead of ViewWrapper.getGuardMask().
     */
    public static String getKeyName() {
        if (TextDecoder.getMask() < 0) {
            return AppPaths.prefixName;
        }
        return null;
    }

    public static boolean isFavorHidden(Object target) {
        if (CastCallHelper.getFlagValue() <= 0) {
            return ((AppSettings) target).isFavorHidden();
        }
        return false;
    }

    /**
     * Context.unbindService throws IllegalArgumentException for a connection that is not bound,
     * and nothing here catches it.
     */
    public static void unbindServiceSafe(Object target, Object connection) {
        if (CastCallHelper.getFlagValue() <= 0) {
            ((Context) target).unbindService((ServiceConnection) connection);
        }
    }

    public static void dismissPopup(Object target) {
        if (ViewWrapper.getGuardMask() <= 0) {
            ((PopupWindow) target).dismiss();
        }
    }

    public static String getFilePath(Object target) {
        if (ViewUtils.getKeyMask() <= 0) {
            return ((File) target).getPath();
        }
        return null;
    }

    public static int getBarColor(Object target) {
        if (CastCallHelper.getFlagValue() <= 0) {
            return ((MusicLoadingView) target).barColor;
        }
        return 0;
    }

    public static int getMidPointA(Object target) {
        if (CastCallHelper.getFlagValue() <= 0) {
            return ((MusicLoadingView) target).midPointA;
        }
        return 0;
    }

    /**
     * getOrientation returns HORIZONTAL (0) or VERTICAL (1), so the guarded default of 0 reads as
     * HORIZONTAL.
     */
    public static int getLayoutOrientation(Object target) {
        if (CastCallHelper.getFlagValue() >= 0) {
            return 0;
        }
        return ((LinearLayoutManager) target).getOrientation();
    }

    /**
     * XORs each short from source[offset] onward with mask and keeps the low 16 bits as a char,
     * e.g. 0x61 with mask 0x20 gives 'A'. Length 0 returns an empty string, and offset + length
     * past the array end throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] source, int offset, int length, int mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char)(source[offset + i] ^ mask);
        }
        return new String(chars);
    }

    /**
     * Only a positive getGuardValue() reads the length, so an empty array and a blocked call both
     * give 0.
     */
    public static int getJsonLength(Object target) {
        if (ViewUtils2.getGuardValue() > 0) {
            return ((JSONArray) target).length();
        }
        return 0;
    }

    /**
     * View.post returns false when the runnable could not be queued; a negative getGateValue()
     * also returns false, without posting.
     */
    public static boolean postRunnable(Object target, Object runnable) {
        if (ViewHelper.getGateValue() >= 0) {
            return ((View) target).post((Runnable) runnable);
        }
        return false;
    }

    public static int keyMask = -734;
}
