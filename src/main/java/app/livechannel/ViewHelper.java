/*
 * Static helpers that each wrap one plain step (a field read, a cast and call, or a library call)
 * behind a sign test on a value read from another class. When the test fails they return null,
 * false, 0 or 0F, or do nothing. Targets arrive as Object and are cast only once the test passes,
 * so a wrong type throws ClassCastException only on that path. getGateValue is the gate for
 * several wrappers here. decode and hexXorDecode rebuild strings from XOR-masked data.
 */
package app.livechannel;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.DisplayUtils;
import com.github.tvbox.osc.base.ViewUtils;
import com.github.tvbox.osc.base.ViewUtils2;
import com.github.tvbox.osc.base.ViewWrapper;
import com.github.tvbox.osc.ui.activity.ActivityFlags;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastCallHelper;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.GroupRunnable;
import app.brivovel.LiveSettingDialog;
import livetask.LiveState;
import app.live.task.LiveTask;
import app.live.task.ObfuscatedHelpers;
import app.catchup.AppPaths;
import app.catchup.AppSettings;
import state.ConfigHolder;
import ui.tracks.ReflectUtils;
import ui.tracks.TextDecoder;
import xyz.doikki.videoplayer.player.VideoView;

public class ViewHelper {

    /**
     * Mutable and public; state() reads it on every call, so any reassignment changes what state()
     * returns.
     */
    public static int baseOffset = -180;

    /** Rebuilds a string from an XOR-masked slice of a short array. */
    public static String decode(short[] pool, int offset, int length, int key) {
        // A length of 0 gives an empty string. Reading runs from pool[offset] to pool[offset +
        // length - 1] and throws ArrayIndexOutOfBoundsException past the end.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char is the pool entry XORed with the key and cut to 16 bits. For example, key
            // 3 on entry 0x42 gives 0x41.
            chars[i] = (char) (pool[offset + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * A guard value of zero still passes here, because the test is >= 0.
     */
    public static boolean isLivePlaybackEnabled() {
        return ViewUtils2.getGuardValue() >= 0 ? LivePlayActivity.playbackEnabled : false;
    }

    public static float getWebViewAlpha(Object target) {
        return TextDecoder.getMask() <= 0 ? ((SimpleWebView)target).webAlpha : 0F;
    }

    public static String getSelectedChannelNumberColor(Object target) {
        return ObfuscatedHelpers.getXorConstant() <= 0 ? ((AppSettings)target).selectedChannelNumberColor : null;
    }

    public static FragmentTransaction replaceFragment(Object transaction, int containerId, Object fragment) {
        // The test is strict: a key seed of exactly 0 returns null and the fragment is not
        // replaced. parseColorSafe, by contrast, accepts 0.
        return DisplayUtils.getKeySeed() < 0 ? ((FragmentTransaction)transaction).replace(containerId, (Fragment)fragment) : null;
    }

    public static String formatString(Object format, Object args) {
        // args must be an Object[], or the cast throws once the gate passes.
        return getGateValue() > 0 ? String.format((String)format, (Object[])args) : null;
    }

    public static StringBuilder appendToBuilder(Object builder, Object value) {
        return ViewUtils.getKeyMask() < 0 ? ((StringBuilder)builder).append(value) : null;
    }

    public static TextView getLoadingText(Object target) {
        return getGateValue() > 0 ? ((LoginActivity)target).loadingText : null;
    }

    public static ArrayList getLoadingItems(Object target) {
        return TextDecoder.getMask() <= 0 ? ((MusicLoadingView)target).loadingItems : null;
    }

    public static JsonObject getLiveJson() {
        return CastCallHelper.getFlagValue() <= 0 ? ConfigHolder.liveJson : null;
    }

    public static boolean createFile(Object file) throws IOException {
        // createNewFile returns false if the file already exists and throws IOException on a
        // failed create, so false alone does not tell the two gated outcomes apart.
        return TextDecoder.getMask() <= 0 ? ((File)file).createNewFile() : false;
    }

    public static HashMap getLiveCache() {
        return ObfuscatedHelpers.getXorConstant() <= 0 ? LivePlayActivity.liveCache : null;
    }

    public static TextView getLiveTitleView(Object target) {
        return getGateValue() > 0 ? ((LivePlayActivity)target).titleView : null;
    }

    public static int parseColorSafe(Object colorString) {
        return DisplayUtils.getKeySeed() <= 0 ? Color.parseColor((String)colorString) : 0;
    }

    public static int makeMeasureSpecSafe(int size, int mode) {
        return ObfuscatedHelpers.getXorConstant() <= 0 ? View.MeasureSpec.makeMeasureSpec(size, mode) : 0;
    }

    public static String getLoginTextColor(Object target) {
        return ViewWrapper.getGuardMask() <= 0 ? ((AppSettings)target).loginTextColor : null;
    }

    public static String getDefaultDir() {
        return ActivityFlags.getState() < 0 ? AppPaths.downloadListDir : null;
    }

    public static boolean sendDelayedMessage(Object handler, int what, long delay) {
        // False means either the gate failed or the handler could not queue the message.
        return ActivityFlags.getState() < 0 ? ((Handler)handler).sendEmptyMessageDelayed(what, delay) : false;
    }

    public static LiveTask getPendingTask(Object target) {
        return ReflectUtils.getVersionFlag() > 0 ? ((LoginActivity)target).pendingTask : null;
    }

    public static String builderToString(Object builder) {
        return getGateValue() > 0 ? ((StringBuilder)builder).toString() : null;
    }

    public static float minFloat(float a, float b) {
        return ViewUtils2.getGuardValue() >= 0 ? Math.min(a, b) : 0F;
    }

    public static TextClock getLiveClockView(Object target) {
        return getGateValue() > 0 ? ((LivePlayActivity)target).clockView : null;
    }

    public static String hexXorDecode(String hex) {
        int index = 0;
        String hexDigits = "";
        String randomKey = "";

        for(int i = 0; i < 15; ++i) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            randomKey = new StringBuffer().append(randomKey).append(i ^ (int)(Math.random() * 10)).toString();
        }

        // Sized for one byte per two hex characters.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);

        // The input must have even length; otherwise charAt(i + 1) throws on the last step.
        for(int i = 0; i < hex.length(); i += 2) {
            // The first character of each pair is the high nibble. For example, "3a" gives 3 << 4
            // | 10 = 58.
            int high = hexDigits.indexOf(hex.charAt(i)) << 4;
            int low = hexDigits.indexOf(hex.charAt(i + 1));
            stream.write(high | low);
        }

        byte[] bytes = stream.toByteArray();
        int byteCount = bytes.length;
        int keyLength = randomKey.length();

        for(int i = 0; i < byteCount; ++i) {
            // The key is applied cyclically, with byte i using key char i % keyLength.
            bytes[i] ^= (byte)randomKey.charAt(i % keyLength);
        }

        for(; index < bytes.length; index = "".length() + 1) {
        }

        // Bytes become text through the platform default charset.
        return new String(bytes);
    }

    public static boolean isMemorySource(Object target) {
        // This test is > 0, while isBottomLogoShown uses >= 0, so a guard value of 0 gives false
        // here but a real read there.
        return ViewUtils2.getGuardValue() > 0 ? ((AppSettings)target).memorySource : false;
    }

    public static PackageInfo getPackageInfoSafe(Object packageManager, Object packageName, int flags) throws PackageManager.NameNotFoundException {
        return ViewUtils.getKeyMask() < 0 ? ((PackageManager)packageManager).getPackageInfo((String)packageName, flags) : null;
    }

    public static boolean isBottomLogoShown(Object target) {
        return ViewUtils2.getGuardValue() >= 0 ? ((AppSettings)target).isBottomLogoShown() : false;
    }

    public static VideoView getVideoView(Object target) {
        return ViewUtils.getKeyMask() < 0 ? ((LivePlayActivity)target).videoView : null;
    }

    public static boolean isEmptyString(Object text) {
        // Strict < 0: an XOR constant of 0 reports false even for an empty string.
        return ObfuscatedHelpers.getXorConstant() < 0 ? ((String)text).isEmpty() : false;
    }

    public static String getFormattedString(int id, Object text) {
        return ReflectUtils.getVersionFlag() >= 0 ? StringFormatter.format(id, (String) text) : null;
    }

    public static void setCacheSize(Object recyclerView, int size) {
        // A void wrapper; when the gate fails the cache size is left unchanged and the caller is
        // not told.
        if (ViewUtils.getKeyMask() <= 0) {
            ((RecyclerView)recyclerView).setItemViewCacheSize(size);
        }
    }

    public static int getBackgroundThemeSelect(Object target) {
        return ViewWrapper.getGuardMask() <= 0 ? ((AppSettings)target).backgroundThemeSelect : 0;
    }

    public static void showSettingWindow(Object dialog, int index) {
        if (ReflectUtils.getVersionFlag() >= 0) {
            ((LiveSettingDialog)dialog).showSettingWindow(index);
        }
    }

    public static ChannelGroupPopup getChannelGroupPopup() {
        return CastCallHelper.getFlagValue() <= 0 ? LivePlayActivity.channelGroupPopup : null;
    }

    public static Class getClassOf(Object target) {
        return DisplayUtils.getKeySeed() <= 0 ? target.getClass() : null;
    }

    public static LinearLayout getLiveLayout(Object target) {
        return ViewUtils2.getGuardValue() >= 0 ? ((LivePlayActivity)target).liveLayout : null;
    }

    public static LiveState getLiveState(Object target) {
        return ObfuscatedHelpers.getXorConstant() < 0 ? ((LivePlayActivity)target).liveState : null;
    }

    public static void scrollListBy(Object recyclerView, int dx, int dy) {
        if (ObfuscatedHelpers.getXorConstant() < 0) {
            ((RecyclerView)recyclerView).scrollBy(dx, dy);
        }
    }

    public static int hashOf(Object target) {
        // No gate applies here; a null target throws NullPointerException.
        return target.hashCode();
    }

    public static void releaseLive(Object target) {
        if (ActivityFlags.getState() < 0) {
            ((LivePlayActivity)target).releaseLive();
        }
    }

    public static boolean isPendingFlag() {
        return CastCallHelper.getFlagValue() <= 0 ? ChannelGroupPopup.pendingFlag : false;
    }

    public static boolean stringContains(Object str, Object sub) {
        return ObfuscatedHelpers.getXorConstant() < 0 ? ((String)str).contains((CharSequence) sub) : false;
    }

    public static GroupRunnable getHideRunnable(Object target) {
        return ObfuscatedHelpers.getXorConstant() < 0 ? ((ChannelGroupPopup)target).hideRunnable : null;
    }

    public static Drawable getLoadingDrawable(Object view) {
        return TextDecoder.getMask() < 0 ? ((ProgressBar)view).getIndeterminateDrawable() : null;
    }

    public static void setDrawingCache(Object view, boolean enabled) {
        if (getGateValue() > 0) {
            ((View)view).setDrawingCacheEnabled(enabled);
        }
    }

    public static void createMissingDirs() {
        if (ObfuscatedHelpers.getXorConstant() <= 0) {
            // The return value is discarded, so only the call's own effects matter.
            AppPaths.getDocumentsDirName();
        }
    }

    public static String replaceText(Object text, Object target, Object replacement) {
        return TextDecoder.getMask() <= 0 ? ((String)text).replace((CharSequence) target, (CharSequence) replacement) : null;
    }

    public static Configuration getConfig(Object resources) {
        return ViewWrapper.getGuardMask() < 0 ? ((Resources)resources).getConfiguration() : null;
    }

    public static boolean isGoingUpB(Object target) {
        return DisplayUtils.getKeySeed() <= 0 ? ((MusicLoadingView)target).goingUpB : false;
    }

    public static RelativeLayout getLoginBackground(Object target) {
        return TextDecoder.getMask() < 0 ? ((LoginActivity)target).loginBackground : null;
    }

    public static int state() {
        // With baseOffset at its initial -180 (0xffffff4c), the XOR leaves 0x100, so this returns
        // 256.
        return 0xfffffe4c ^ baseOffset;
    }

    public static int getGateValue() {
        // 0xfffffc47 has its sign bit set, so the result is non-negative exactly when
        // ReflectUtils.flag is negative. For example, flag -1 gives 952. The result is 0 only when
        // flag equals 0xfffffc47, the single case where the > 0 and >= 0 tests in this class
        // disagree.
        return 0xfffffc47 ^ ReflectUtils.flag;
    }

    public static Message obtainHandlerMessage(Object handler, int what, int arg1, int arg2, Object obj) {
        // Unlike most getGateValue users, this one also passes at 0.
        return getGateValue() >= 0 ? ((Handler)handler).obtainMessage(what, arg1, arg2, obj) : null;
    }

    public static boolean canWriteFile(Object file) {
        return DisplayUtils.getKeySeed() < 0 ? ((File)file).canWrite() : false;
    }

    public static void setTimeFormat(Object clock, Object format) {
        // Only the 24-hour format is set; the 12-hour format is left as it was.
        if (TextDecoder.getMask() < 0) {
            ((TextClock)clock).setFormat24Hour((CharSequence) format);
        }
    }

}
