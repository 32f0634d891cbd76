package launch;

import android.content.Context;

import server.IpResolver;

/**
 * The device's network address, as BootReceiver and BootTask mode 0 wait for it; null while it
 * has none.
 */
public final class LaunchStateReader {
    public static String readLocalIp(Context context) {
        return IpResolver.getLocalIp(context);
    }
}
