package app.catchup;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Logs to logcat and, once AppPaths.init made the folder, appends to the app's log file. */
public final class LogUtil {
    public static final String tag = "LiveLog";

    public static void log(String tag, String message) {
        Log.i(tag, message);
        File dir = new File(AppPaths.logPath);
        if (dir.isDirectory()) {
            try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), true)) {
                writer.write(tag + ": " + message + "\n");
            } catch (IOException e) {
                Log.w(tag, e);
            }
        }
    }
}
