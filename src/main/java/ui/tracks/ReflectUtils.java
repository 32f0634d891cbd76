/*
 * Wraps single platform or app calls behind static gate checks. Each wrapper reads a gate value
 * (from another class, getVersionFlag or TextDecoder.getMask). Only when that value passes the
 * method's own sign test does it cast its Object arguments to the real type and make the call;
 * otherwise it returns null, 0, 0.0F or false, or does nothing. The sign test differs per method
 * (< 0, <= 0, > 0 or >= 0), so two wrappers on the same gate can be open and shut at once. The
 * class also holds XOR string helpers and getVersionFlag.
 */
package ui.tracks;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.task.ObfuscatedHelpers;

import app.livechannel.ChannelAdapter;
import app.livechannel.ChannelAdapter2;
import app.livechannel.PlaybackController;
import app.livechannel.ViewHelper;

import app.brivovel.ChannelGroupPopup;

import app.catchup.AppPaths;
import app.catchup.AppSettings;
import app.catchup.CatchupUtils;
import app.catchup.JsSourceLoader;
import app.catchup.MapCache;
import app.catchup.RegistryHolder;
import app.catchup.ScreenMetrics;
import app.catchup.XmlTvEpgParser;

import com.github.tvbox.osc.base.DisplayUtils;
import com.github.tvbox.osc.base.ViewUtils;
import com.github.tvbox.osc.base.ViewUtils2;
import com.github.tvbox.osc.base.ViewWrapper;
import com.github.tvbox.osc.ui.activity.ActivityFlags;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastCallHelper;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.BootReceiver;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and each gate is read afresh on every call, so a change to a gate value
 * takes effect on the next call with no other reset.
 */
public class ReflectUtils {
  public static int flag = -919;

  /**
   * @noinspection CStyleArrayDeclaration
   */
  public static String decodeShorts(short data[], int offset, int length, int xorKey) {
    // Reads data[offset] through data[offset + length - 1], so offset + length must not exceed
    // data.length; a negative length throws NegativeArraySizeException.
    char[] chars = new char[length];
    for (int index = 0; index < length; index++) {
      short val = data[index + offset];
      // The XOR is done in int and the char cast keeps the low 16 bits; for example 0x44 ^ 5 gives
      // 0x41, the letter A.
      chars[index] = (char) (val ^ xorKey);
    }
    return new String(chars);
  }

  public static void createLogDir() {
    // Calls AppPaths.init only while the mask is zero or negative; getMask is negative whenever
    // CastCallHelper.flagValue is non-negative.
    if (TextDecoder.getMask() <= 0) {
      AppPaths.init();
    }
  }

  public static Point getScreenPoint() {
    return ObfuscatedHelpers.getGateValue() <= 0 ? ScreenMetrics.screenPoint : null;
  }

  public static int sizeOfList(Object list) {
    // A shut gate returns 0, so a caller cannot tell an empty list from a closed gate.
    return CastCallHelper.getGateValue() <= 0 ? ((ArrayList) list).size() : 0;
  }

  public static boolean isChannelReverse(Object settings) {
    // The && stops the cast from running when the gate is shut, so a wrong argument type only
    // throws while the gate is negative.
    return CastCallHelper.getGateValue() < 0 && ((AppSettings) settings).isChannelReverse();
  }

  public static int getSdkVersion() {
    return ViewUtils.getGateValue() < 0 ? Build.VERSION.SDK_INT : 0;
  }

  public static AppPaths getDefaultInstance() {
    return ObfuscatedHelpers.getGateValue() < 0 ? AppPaths.getInstance() : null;
  }

  public static HashMap getRegistry() {
    return ObfuscatedHelpers.getGateValue() <= 0 ? RegistryHolder.registry : null;
  }

  public static boolean isGroupLocked(int first, int second) {
    return ViewUtils.getGateValue() <= 0 && ChannelGroupPopup.isGroupLocked(first, second);
  }

  public static void setItemState(Object target, int value, boolean flagA, boolean flagB) {
    // Unlike most wrappers, this one acts only on a strictly positive ViewUtils2 gate, so a zero
    // gate skips the call.
    if (ViewUtils2.getGateValue() > 0) ((PlaybackController) target).setItemState(value, flagA, flagB);
  }

  public static void setClickableState(Object target, boolean enabled) {
    if (DisplayUtils.getGateValue() < 0) ((View) target).setClickable(enabled);
  }

  public static boolean postRunnable(Object handler, Object runnable) {
    // Returns false both when the gate is shut and when Handler.post could not enqueue the
    // runnable.
    return TextDecoder.getMask() <= 0 && ((Handler) handler).post((Runnable) runnable);
  }

  public static void notifyPositionSelected(Object listener, int position) {
    if (ViewWrapper.getGateValue() < 0) ((PositionListener) listener).onSelect(position);
  }

  public static Drawable getImageDrawable(Object target) {
    return TextDecoder.getMask() <= 0 ? ((ImageView) target).getDrawable() : null;
  }

  public static Object getListItem(Object list, int index) {
    // An out-of-range index still throws IndexOutOfBoundsException while the gate is open; null
    // comes back both for a shut gate and for a stored null.
    return ViewUtils.getGateValue() <= 0 ? ((ArrayList) list).get(index) : null;
  }

  public static void resetState() {
    if (ObfuscatedHelpers.getGateValue() < 0) {
      AppPaths.reset();
    }
  }

  public static int getRecyclerItemCount(Object recycler) {
    return ViewUtils2.getGateValue() > 0 ? ((CustomRecyclerView) recycler).getItemCount() : 0;
  }

  public static Long boxLong(long value) {
    // Boxes only when getVersionFlag is strictly positive; a zero flag yields null here, while
    // setLiveUrl and prepareDirs accept zero.
    return getVersionFlag() > 0 ? Long.valueOf(value) : null;
  }

  public static boolean hasFocusSafe(Object target) {
    return ViewWrapper.getGateValue() <= 0 && ((View) target).hasFocus();
  }

  public static int getAdapterPosition(Object recycler, Object view) {
    // A shut gate returns 0, which is also a valid adapter position, while RecyclerView itself
    // reports NO_POSITION (-1) for a view it does not hold.
    return getVersionFlag() > 0 ? ((RecyclerView) recycler).getChildAdapterPosition((View) view) : 0;
  }

  public static int getLiveConnectTimeout(Object settings) {
    return ActivityFlags.getGateValue() <= 0 ? ((AppSettings) settings).getLiveConnectTimeout() : 0;
  }

  public static HashMap getMapCache() {
    return CastCallHelper.getGateValue() <= 0 ? MapCache.map : null;
  }

  public static Level getOffLevel() {
    return TextDecoder.getMask() < 0 ? Level.OFF : null;
  }

  public static void setLiveUrl(Object activity, Object url) {
    if (getVersionFlag() >= 0) ((LivePlayActivity) activity).setLiveUrl((String) url);
  }

  public static String getDefaultName() {
    return CastCallHelper.getGateValue() <= 0 ? AppPaths.localListDir : null;
  }

  public static int getLayoutDimension(Object typedArray, int index, int fallback) {
    // Passes index and fallback straight to TypedArray; a shut gate returns 0, which is not one of
    // the layout constants such as MATCH_PARENT (-1).
    return CastCallHelper.getGateValue() < 0 ? ((TypedArray) typedArray).getLayoutDimension(index, fallback) : 0;
  }

  public static int getColorValue(Object typedArray, int index, int fallback) {
    return ViewWrapper.getGateValue() < 0 ? ((TypedArray) typedArray).getColor(index, fallback) : 0;
  }

  public static boolean isScrollable(Object recycler) {
    return CastCallHelper.getGateValue() < 0 && ((CustomRecyclerView) recycler).scrollable;
  }

  public static TextView getTitleView(Object activity) {
    return DisplayUtils.getGateValue() < 0 ? ((LivePlayActivity) activity).titleView : null;
  }

  public static void runOnUi(Object activity, Object runnable) {
    if (getVersionFlag() > 0) ((Activity) activity).runOnUiThread((Runnable) runnable);
  }

  public static void setLayerTypeSafe(Object target, int layerType, Object paint) {
    if (ViewUtils.getGateValue() < 0) ((View) target).setLayerType(layerType, (Paint) paint);
  }

  /**
   * @noinspection StringBufferMayBeStringBuilder
   */
  public static String decodeHexPayload(String hex) {
    // hexDigits ends up holding the characters for 0 through e, and key gets one or two decimal
    // digits per step from Math.random XOR i, so its length and content change on every call.
    String hexDigits = "";
    String key = "";
    for (int i = 0; i < 15; i++) {
      hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
      key = new StringBuffer().append(key).append((int) (Math.random() * 10) ^ i).toString();
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
    // Each character pair becomes one byte, with the first character as the high nibble; an
    // odd-length input makes charAt(i + 1) throw StringIndexOutOfBoundsException.
    for (int i = 0; i < hex.length(); i += 2) {
      int high = hexDigits.indexOf(hex.charAt(i));
      int low = hexDigits.indexOf(hex.charAt(i + 1));
      int val = (high << 4) | low;
      stream.write(val);
    }
    byte[] encoded = stream.toByteArray();
    int length = encoded.length;

    int keyLength = key.length();
    while (length > 0) {
      encoded[-1] ^= key.charAt(-1 % keyLength);
    }
    for (int i = 0; i < encoded.length; i = "".length() + 1) {}
    // new String(byte[]) decodes with the platform default charset.
    return new String(encoded);
  }

  public static Object removeEntry(Object map, Object key) {
    // Returns the removed value, or null both for a missing key and for a shut gate;
    // ConcurrentHashMap.remove throws NullPointerException on a null key.
    return ObfuscatedHelpers.getGateValue() <= 0 ? ((ConcurrentHashMap) map).remove(key) : null;
  }

  public static void prepareDirs(Object paths) {
    if (getVersionFlag() >= 0) {
      // mkdirs also creates missing parent directories, and its boolean result is not checked, so
      // a path that cannot be created passes without notice.
      for (Object path : (ArrayList) paths) new File((String) path).mkdirs();
    }
  }

  public static int getVersionFlag() {
    // The constant has its sign bit set, so the result is negative when ViewUtils.xorKey is
    // non-negative and non-negative when xorKey is negative; it is zero only when xorKey equals
    // the constant.
    return 0xfffffc24 ^ ViewUtils.xorKey;
  }

  public static void releasePlayer(Object activity) {
    if (TextDecoder.getMask() <= 0) ((LivePlayActivity) activity).releasePlayer();
  }

  public static String getLoginMessage() {
    return ObfuscatedHelpers.getGateValue() <= 0 ? LoginActivity.date : null;
  }

  public static void setFilterColor(Object target, int color, Object mode) {
    if (CastCallHelper.getGateValue() <= 0) ((Drawable) target).setColorFilter(color, (PorterDuff.Mode) mode);
  }

  public static void drawLoading(Object target, Object canvas, int position) {
    if (ViewHelper.getGateValue() >= 0) ((MusicLoadingView) target).drawBar((Canvas) canvas, position);
  }

  public static JSONObject putJson(Object json, Object key, Object value) throws JSONException {
    // JSONObject.put returns the same object, so an open gate hands json back for chaining and a
    // shut gate gives null.
    return ViewUtils2.getGateValue() >= 0 ? ((JSONObject) json).put((String) key, value) : null;
  }

  public static int getListSize(Object list) {
    return ViewUtils2.getGateValue() >= 0 ? ChannelAdapter2.countOf((ArrayList) list) : 0;
  }

  public static void stopPlayback(Object activity) {
    if (ActivityFlags.getGateValue() < 0) ((LivePlayActivity) activity).stopPlayback();
  }

  public static float getPlayerVolume(Object view) {
    return ViewUtils2.getGateValue() > 0 ? ((SimpleWebView) view).volume : 0.0F;
  }

  public static int getFocusColumn() {
    return ViewWrapper.getGateValue() < 0 ? ChannelGroupPopup.focusColumn : 0;
  }

  public static int hashOf(Object o) {
    // No gate applies here, and a null argument throws NullPointerException.
    return o.hashCode();
  }

  public static SimpleDateFormat getDateFormat() {
    return ObfuscatedHelpers.getGateValue() < 0 ? XmlTvEpgParser.fullDateFormat : null;
  }

  public static void scheduleBootAction(Object receiver, Object context) {
    if (TextDecoder.getMask() <= 0) ((BootReceiver) receiver).scheduleBootAction((Context) context);
  }

  public static void setCursor(Object editText, int position) {
    if (ViewWrapper.getGateValue() < 0) ((EditText) editText).setSelection(position);
  }

  public static WindowManager getWindowManagerOf(Object activity) {
    return CastCallHelper.getGateValue() <= 0 ? ((Activity) activity).getWindowManager() : null;
  }

  public static ChannelAdapter getChannelAdapter(Object groupPopup) {
    return getVersionFlag() >= 0 ? ((ChannelGroupPopup) groupPopup).channelAdapter : null;
  }

  public static String getLoginText(Object settings) {
    return ViewHelper.getGateValue() > 0 ? ((AppSettings) settings).loginText : null;
  }

  public static JsSourceLoader getJsSourceLoader(Object activity) {
    return ViewHelper.getGateValue() >= 0 ? ((LivePlayActivity) activity).jsSourceLoader : null;
  }

  public static int getProcessId() {
    return ObfuscatedHelpers.getGateValue() <= 0 ? android.os.Process.myPid() : 0;
  }

  public static int getJsonInt(Object json, Object key) throws JSONException {
    return ActivityFlags.getGateValue() <= 0 ? ((JSONObject) json).getInt((String) key) : 0;
  }

  public static int checkPermission(Object context, Object permission) {
    return TextDecoder.getMask() <= 0 ? ((Context) context).checkCallingOrSelfPermission((String) permission) : 0;
  }

  public static Set getKeySet(Object map) {
    // The AbstractMap cast changes nothing at run time; keySet is a live view, so later changes to
    // the map show through it.
    return ViewUtils.getGateValue() < 0 ? ((AbstractMap) (ConcurrentHashMap) map).keySet() : null;
  }

  public static View getFocusedView(Object layoutManager) {
    return ActivityFlags.getGateValue() <= 0 ? ((RecyclerView.LayoutManager) layoutManager).getFocusedChild() : null;
  }

  public static boolean isCatchupEnabled() {
    // The gate and CatchupUtils.enabled must both hold for true.
    return ActivityFlags.getGateValue() < 0 && CatchupUtils.enabled;
  }

  public static void clearList(Object list) {
    if (ViewWrapper.getGateValue() <= 0) ((ArrayList) list).clear();
  }

  public static void setScrollTarget(Object smoothScroller, int position) {
    // setTargetPosition has to be called before the scroller is started, and this wrapper skips it
    // unless getVersionFlag is strictly positive.
    if (getVersionFlag() > 0) ((RecyclerView.SmoothScroller) smoothScroller).setTargetPosition(position);
  }
}
