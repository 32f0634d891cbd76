/*
 * Pairs a bare Dialog subclass with static helpers. The helpers include StringBuilder joins that
 * either start a builder or append to one and return its text, and a string-resource lookup
 * through App.instance. The rest are a layout inflater, a Hawk write for a boolean setting and a
 * label for the active network's transport.
 */
package app.livechannel;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.tvbox.osc.base.App;
import com.orhanobut.hawk.Hawk;

import app.catchup.AppSettings;

/**
 * A plain dialog (the information dialogs) and the small string, view and setting helpers the
 * other files call.
 */
public class StringFormatter extends Dialog {
    public StringFormatter(Context context) {
        super(context);
    }

    /**
     * The context comes from parent, but the view is inflated into root, which may differ from
     * parent or be null.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static StringBuilder format(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * Appends to the given builder, so the caller's builder changes too; example: a builder
     * holding "ab", text "c" and value 5 returns "abc5" and now holds the same.
     */
    public static String format(StringBuilder builder, String text, int value) {
        return builder.append(text).append(value).toString();
    }

    public static String format(int id, String text) {
        // Formats string resource id with text as its argument; App.instance must already be set
        // by App.onCreate.
        return App.instance.getString(id, text);
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder joinStrings(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static String appendJoined(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Stores a toggled setting under its Hawk key. */
    public static void showToggle(boolean value, String key) {
        AppSettings.getInstance();
        Hawk.put(key, value);
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network leaves capabilities null and gives "无网络";
        // the checks run Wi-Fi, then Ethernet, then cellular, so a network with several transports
        // takes the first match.
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "无网络";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "无线网络";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "有线网络";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "移动网络";
        }
        return "其他网络";
    }
}
