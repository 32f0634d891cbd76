package launch;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the device's boot state from the system property sys.boot_completed; null where the
 * property can't be read.
 */
public final class LaunchStateReader {
    public static String readState(Context context) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String value = (String) get.invoke(null, "sys.boot_completed");
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
