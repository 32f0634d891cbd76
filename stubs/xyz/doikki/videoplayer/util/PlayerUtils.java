package xyz.doikki.videoplayer.util;

import java.util.Locale;

/**
 * Stand-in for the modified DKVideoPlayer library's PlayerUtils: time formatting.
 */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    /** Milliseconds as HH:mm:ss, hours always shown. */
    public static String stringForTimeVod(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60);
    }
}
