package app.catchup;

import com.github.tvbox.osc.base.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The app's JSON config that AppSettings.applyRemoteConfig applies: config.json in the config
 * folder, else the bundled asset config.json; null when neither can be read.
 */
public class BaseDialog {
    public static JSONObject configJson = load();

    public static JSONObject load() {
        File file = new File(AppPaths.configDir, "config.json");
        try (InputStream in = file.isFile() ? new FileInputStream(file) : App.instance.getAssets().open("config.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
