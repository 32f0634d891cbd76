/*
 * Static helpers that take loosely typed Object arguments, cast them to a concrete Android, JSON,
 * collection or app type, and then either read one field or forward one call. Most of them first
 * test the sign of a value from another class's static gate method, or of guardMask, and fall back
 * to null, zero, false or no action when the test fails, so callers must handle those defaults. No
 * instance state is kept; the only field here is the public static marker. Two helpers build
 * strings, one from shorts and one from hex digit pairs.
 */
package app.live.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.livechannel.ViewHelper;
import app.livechannel.ChannelAdapter2;
import app.livechannel.StringFormatter;

import app.brivovel.LiveSeekBarController;
import app.brivovel.LiveSettingDialog;
import app.brivovel.ChannelGroupPopup;

import app.catchup.ToastUtil;
import app.catchup.ScreenMetrics;
import app.catchup.AppSettings;
import app.catchup.SocketHolder;
import app.catchup.AppPaths;

import app.guard.GuardCounter;
import app.guard.GuardState;
import app.brivovel.PlayerState;
import tasks.HideRunnable;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.base.BaseCheck;
import com.github.tvbox.osc.base.BaseFlag;
import com.github.tvbox.osc.base.BaseGate;
import com.github.tvbox.osc.base.BaseSwitch;
import com.github.tvbox.osc.ui.activity.ActivityGate;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.CustomView.ViewGate;
import com.github.tvbox.osc.ui.tv.live.BootReceiver;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.tencent.smtt.sdk.CookieManager;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;

import okhttp3.WebSocket;

import org.json.JSONObject;

/**
 * Static accessors; each one only acts when its guard value is in the expected range
 * and otherwise returns a default.
 */
public class ObfuscatedHelpers {

    /**
     * Public and mutable, so any class may reassign it; getGateValue and getXorConstant both
     * return its current value unchanged.
     */
    public static int marker = -56;

    /**
     * Reads length shorts starting at offset and XORs each one with key; the cast to char keeps
     * only the low 16 bits, so 0x0048 with key 0x0009 yields 0x0041. An offset plus length past
     * the array end throws ArrayIndexOutOfBoundsException, and a negative length throws
     * NegativeArraySizeException.
     */
    public static String xorShortsToString(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Runs only when ViewHelper.state() is strictly positive; a non-String target throws
     * ClassCastException, and bad bounds throw as String.substring does.
     */
    public static String substring(Object target, int begin, int end) {
        return ViewHelper.state() > 0 ? ((String) target).substring(begin, end) : null;
    }

    /**
     * A failed gate returns 0L, which callers cannot tell apart from a real buffered position of
     * zero.
     */
    public static long bufferedPosition(Object activity) {
        return ActivityGate.gateValue() < 0 ? ((LivePlayActivity) activity).bufferedPosition : 0L;
    }

    public static String logPath() {
        return BaseGate.gateValue() < 0 ? AppPaths.logPath : null;
    }

    public static String group(Object matcher, int index) {
        return BaseGate.gateValue() < 0 ? ((Matcher) matcher).group(index) : null;
    }

    /**
     * A failed gate makes this a silent no-op, so the caller gets no signal that
     * LivePlayActivity.resetState was skipped.
     */
    public static void resetState() {
        if (BaseGate.gateValue() <= 0) {
            LivePlayActivity.resetState();
        }
    }

    /**
     * 0x16d has its sign bit clear, so the XOR is negative exactly when seed is negative. It is
     * zero only when seed equals 0x16d, which passes the helpers that test "<= 0" but fails those
     * that test "< 0".
     */
    public static int guardMask() {
        return 0x16d ^ GuardCounter.seed;
    }

    public static String getProgressBarColor(Object settings) {
        return GuardState.stateValue() < 0 ? ((AppSettings) settings).progressBarColor : null;
    }

    public static void setAntiAlias(Object paint, boolean enabled) {
        if (GuardState.stateValue() < 0) {
            ((Paint) paint).setAntiAlias(enabled);
        }
    }

    /**
     * Both arguments must be Strings; the StringBuilder comes straight from
     * StringFormatter.format.
     */
    public static StringBuilder format(Object first, Object second) {
        return ViewHelper.state() > 0 ? StringFormatter.format((String) first, (String) second) : null;
    }

    public static void setFormat12Hour(Object clock, Object format) {
        if (BaseGate.gateValue() < 0) {
            ((TextClock) clock).setFormat12Hour((CharSequence) format);
        }
    }

    /**
     * Unlike bufferedPosition, this gate also accepts a value of zero, because it tests "<= 0".
     */
    public static PlayerState playerState(Object activity) {
        return ActivityGate.gateValue() <= 0 ? ((LivePlayActivity) activity).playerState : null;
    }

    /**
     * A failed gate returns 0, which reads the same as "the calendars are equal".
     */
    public static int compareCalendars(Object first, Object second) {
        return GuardCounter.counterValue() >= 0 ? ((Calendar) first).compareTo((Calendar) second) : 0;
    }

    /**
     * Gated on guardMask(), so it returns a context only while GuardCounter.seed is negative or
     * equal to 0x16d.
     */
    public static Context getContext(Object view) {
        return guardMask() <= 0 ? ((View) view).getContext() : null;
    }

    public static ChannelAdapter2 epgInfoAdapter(Object popup) {
        return BaseFlag.flagValue() > 0 ? ((ChannelGroupPopup) popup).epgInfoAdapter : null;
    }

    /**
     * A raw List access; an index outside the list throws IndexOutOfBoundsException from the list
     * itself.
     */
    public static Object listGet(Object list, int index) {
        return GuardCounter.counterValue() > 0 ? ((List) list).get(index) : null;
    }

    public static void updateUi(Object activity) {
        if (guardMask() <= 0) {
            ((LivePlayActivity) activity).updateUi();
        }
    }

    public static RecyclerView.LayoutManager getLayoutManager(Object recyclerView) {
        return ViewHelper.state() >= 0 ? ((RecyclerView) recyclerView).getLayoutManager() : null;
    }

    public static HideRunnable autoHideTask(Object dialog) {
        return BaseFlag.flagValue() >= 0 ? ((LiveSettingDialog) dialog).autoHideTask : null;
    }

    /**
     * Sets the process-wide default handler for every thread; passing null removes any default
     * handler.
     */
    public static void setDefaultUncaughtExceptionHandler(Object handler) {
        if (BaseSwitch.switchValue() <= 0) {
            Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) handler);
        }
    }

    /**
     * A failed gate reports false, the same as "not the task root".
     */
    public static boolean isTaskRoot(Object activity) {
        return BaseFlag.flagValue() > 0 ? ((Activity) activity).isTaskRoot() : false;
    }

    public static WebSocket webSocket(Object holder) {
        return GuardCounter.counterValue() > 0 ? ((SocketHolder) holder).webSocket : null;
    }

    public static String getSpeedTimeColor(Object settings) {
        return ActivityGate.gateValue() <= 0 ? ((AppSettings) settings).speedTimeColor : null;
    }

    public static Resources getResources(Object context) {
        return BaseFlag.flagValue() > 0 ? ((Context) context).getResources() : null;
    }

    /**
     * A TypedArray obtained this way should be recycled by the caller once its attributes have
     * been read.
     */
    public static TypedArray obtainStyledAttributes(Object context, Object attrs, Object styleable) {
        return BaseFlag.flagValue() > 0
                ? ((Context) context).obtainStyledAttributes((AttributeSet) attrs, (int[]) styleable) : null;
    }

    public static Handler handler(Object receiver) {
        return BaseSwitch.switchValue() <= 0 ? ((BootReceiver) receiver).handler : null;
    }

    public static PopupWindow popup(Object controller) {
        return ActivityGate.gateValue() <= 0 ? ((LiveSeekBarController) controller).popup : null;
    }

    /**
     * When the gate fails, the view keeps whatever visibility it already had.
     */
    public static void setImageVisibility(Object imageView, int visibility) {
        if (ActivityGate.gateValue() <= 0) {
            ((ImageView) imageView).setVisibility(visibility);
        }
    }

    /**
     * Ends the whole process only when checkValue() is negative; otherwise it returns normally and
     * the caller keeps running.
     */
    public static void exit(int status) {
        if (BaseCheck.checkValue() < 0) {
            System.exit(status);
        }
    }

    /**
     * Follows Math.max, so a NaN argument gives NaN. A failed gate gives 0.0F, which can be
     * smaller than both arguments.
     */
    public static float max(float first, float second) {
        return GuardState.stateValue() < 0 ? Math.max(first, second) : 0.0F;
    }

    /**
     * Needs a strictly negative guardMask(), so a seed equal to 0x16d skips the drawing.
     */
    public static void drawRoundRect(Object canvas, Object rect, float rx, float ry, Object paint) {
        if (guardMask() < 0) {
            ((Canvas) canvas).drawRoundRect((RectF) rect, rx, ry, (Paint) paint);
        }
    }

    public static IndicatorSeekBar seekBar(Object controller) {
        return ViewHelper.state() > 0 ? ((LiveSeekBarController) controller).seekBar : null;
    }

    /**
     * Reads the width that ScreenMetrics stores statically; nothing here measures the screen.
     */
    public static int screenWidth() {
        return ViewGate.gateValue() <= 0 ? ScreenMetrics.screenWidth : 0;
    }

    public static AppSettings settingsInstance() {
        return ActivityGate.gateValue() <= 0 ? AppSettings.getInstance() : null;
    }

    /**
     * A failed gate returns null rather than Boolean.FALSE, so unboxing the result into a boolean
     * throws NullPointerException.
     */
    public static Boolean booleanTrue() {
        return ActivityGate.gateValue() < 0 ? Boolean.TRUE : null;
    }

    public static PorterDuff.Mode srcInMode() {
        return GuardCounter.counterValue() > 0 ? PorterDuff.Mode.SRC_IN : null;
    }

    public static void setCancelable(Object dialog, boolean cancelable) {
        if (GuardState.stateValue() < 0) {
            ((Dialog) dialog).setCancelable(cancelable);
        }
    }

    /**
     * The only accessor with no gate; a null target throws NullPointerException.
     */
    public static int hashCodeOf(Object target) {
        return target.hashCode();
    }

    public static View getDecorView(Object window) {
        return BaseSwitch.switchValue() < 0 ? ((Window) window).getDecorView() : null;
    }

    public static String getCustomBackgroundColor(Object settings) {
        return GuardState.stateValue() < 0 ? ((AppSettings) settings).customBackgroundColor : null;
    }

    public static void setMarqueeRepeatLimit(Object textView, int limit) {
        if (BaseCheck.checkValue() <= 0) {
            ((TextView) textView).setMarqueeRepeatLimit(limit);
        }
    }

    /**
     * Needs a non-negative ViewHelper.state(); String.concat throws NullPointerException when
     * second is null.
     */
    public static String concat(Object first, Object second) {
        return ViewHelper.state() >= 0 ? ((String) first).concat((String) second) : null;
    }

    public static int getNavigationMode(Object settings) {
        return GuardCounter.counterValue() > 0 ? ((AppSettings) settings).getNavigationMode() : 0;
    }

    public static int getUpperLimit(Object view) {
        return BaseCheck.checkValue() <= 0 ? ((MusicLoadingView) view).upperLimit : 0;
    }

    /**
     * A failed gate answers false, so the list is treated as non-empty.
     */
    public static boolean isEmpty(Object list) {
        return guardMask() < 0 ? ((ArrayList) list).isEmpty() : false;
    }

    public static LiveTask liveTask(Object activity) {
        return GuardCounter.counterValue() > 0 ? ((LivePlayActivity) activity).liveTask : null;
    }

    public static App appInstance() {
        return BaseGate.gateValue() <= 0 ? App.instance : null;
    }

    public static void setTimeZone(Object format, Object timeZone) {
        if (ActivityGate.gateValue() < 0) {
            ((DateFormat) format).setTimeZone((TimeZone) timeZone);
        }
    }

    public static ArrayList paths() {
        return BaseCheck.checkValue() <= 0 ? AppPaths.paths : null;
    }

    /**
     * String.equals accepts any Object and returns false when other is not a String or is null.
     */
    public static boolean stringEquals(Object text, Object other) {
        return BaseGate.gateValue() <= 0 ? ((String) text).equals(other) : false;
    }

    /**
     * The fallback 0 equals KeyEvent.ACTION_DOWN, so a failed gate looks like a key press to
     * callers that check the action.
     */
    public static int getAction(Object event) {
        return GuardState.stateValue() < 0 ? ((KeyEvent) event).getAction() : 0;
    }

    /** Turns a string of hex digit pairs into bytes and returns them as text. */
    public static String decodeHex(String hex) {
        int index = 0;
        String digits = "";
        String mask = "";
        for (int j = 0; j < 15; j++) {
            // Builds the digit lookup from Integer.toHexString(j), so the position of each
            // character in digits is its nibble value.
            digits = new StringBuffer().append(digits).append(Integer.toHexString(j)).toString();
            mask = new StringBuffer().append(mask).append((int) (Math.random() * 10) ^ j).toString();
        }
        // Two hex characters make one byte, so half the string length is enough capacity.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
        for (int j = 0; j < hex.length(); j += 2) {
            // The first character of each pair gives the high nibble and the second the low
            // nibble; for "4a", 4 << 4 | 10 gives 0x4A. An odd-length input throws
            // StringIndexOutOfBoundsException on the last charAt(j + 1).
            stream.write(digits.indexOf(hex.charAt(j)) << 4 | digits.indexOf(hex.charAt(j + 1)));
        }
        byte[] bytes = stream.toByteArray();
        String key = "";
        while (key.length() > 0) {
            key = "";
            if ("".length() == 0) {
                key = "";
            }
        }
        int length = key.length();
        int maskLength = mask.length();
        for (int j = 0; j < length; j++) {
            bytes[j] ^= mask.charAt(j % maskLength);
        }
        for (; index < bytes.length; index = "".length() + 1) {}
        // The String constructor decodes the bytes with the platform default charset.
        return new String(bytes);
    }

    public static boolean playbackId(Object settings) {
        return BaseCheck.checkValue() <= 0 ? ((AppSettings) settings).playbackId : false;
    }

    /**
     * Returns the popup's groupLeftLayout field, even though the method's name drops the word
     * "Left".
     */
    public static LinearLayout groupLayout(Object popup) {
        return ActivityGate.gateValue() <= 0 ? ((ChannelGroupPopup) popup).groupLeftLayout : null;
    }

    public static int selectedIndex(Object activity) {
        return GuardState.stateValue() < 0 ? ((LivePlayActivity) activity).selectedIndex : 0;
    }

    public static Context getApplicationContext(Object context) {
        return BaseGate.gateValue() <= 0 ? ((Context) context).getApplicationContext() : null;
    }

    /**
     * Forwards both arguments to MusicLoadingView.stepPosition and passes its result back.
     */
    public static int stepPosition(Object view, int step, boolean forward) {
        return BaseSwitch.switchValue() < 0 ? ((MusicLoadingView) view).stepPosition(step, forward) : 0;
    }

    public static RecyclerView.ViewHolder getChildViewHolder(Object recyclerView, Object child) {
        return BaseCheck.checkValue() <= 0 ? ((RecyclerView) recyclerView).getChildViewHolder((View) child) : null;
    }

    /**
     * Fills the supplied Point in place and returns nothing; on a failed gate the Point keeps its
     * earlier contents.
     */
    public static void getDisplaySize(Object display, Object size) {
        if (BaseSwitch.switchValue() < 0) {
            ((Display) display).getSize((Point) size);
        }
    }

    /**
     * Reads the static ChannelAdapter2.isLive flag, which is shared by the whole process rather
     * than held per adapter.
     */
    public static boolean adapterEnabled() {
        return BaseCheck.checkValue() < 0 ? ChannelAdapter2.isLive : false;
    }

    public static String emptyString() {
        return GuardState.stateValue() <= 0 ? "" : null;
    }

    public static CookieManager cookieManager(Object webView) {
        return BaseFlag.flagValue() >= 0 ? ((SimpleWebView) webView).cookieManager : null;
    }

    /**
     * JSONObject.optLong already returns 0 for a missing or non-numeric name, so a zero result can
     * come from either path.
     */
    public static long optLong(Object json, Object name) {
        return guardMask() < 0 ? ((JSONObject) json).optLong((String) name) : 0L;
    }

    public static int toastHintType() {
        return ActivityGate.gateValue() < 0 ? ToastUtil.TYPE_HINT : 0;
    }

    /**
     * getXorConstant reads the same field, so both methods always agree.
     */
    public static int getGateValue() {
        return marker;
    }

    public static int getXorConstant() {
        return marker;
    }

    /** Rows in a list column: LoginActivity divides the list height by it. */
    public static int getListRowCount() {
        // 9 is returned only while GuardCounter.seed is negative, as guardMask shows; in every
        // other case the result is 0.
        return guardMask() < 0 ? 9 : 0;
    }
}
