/*
 * fetch needs scriptPath set beforehand. It takes the script text from the cache or loads it,
 * builds a fresh JSContext for each call, hands it the url and the helper functions, and runs the
 * script with a trailer that calls the entry function. Whatever the script returns comes back as a
 * string. Any failure, while reading or while running, ends in an error toast and a null result.
 * The cache and the name fields are static, so every loader instance shares them.
 */
package app.catchup;

import network.TextHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.quickjs.JSContext;
import com.quickjs.JSFunction;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs a channel's JS source (scriptPath: file:// or http) and returns its JSON result. The script
 * defines main(url), which returns an object or a JSON string with url, m3u8 or webview (with
 * jscode). It may call request(url[, body[, headers]]), websocket(url[, headers]),
 * decryptAes/encryptAes(text, iv, key, mode, encoding) and rc4(in, out, data, key[, charset]).
 * Script texts are kept in cache while the script cache setting is on.
 */
public final class JsSourceLoader {
    public static String url;
    public static String scriptName;
    public static String result;
    /**
     * The trailer calls the function with this name, so changing it changes the script's entry
     * point.
     */
    public static String primaryName = "main";
    /**
     * Keyed by scriptPath; a cached text is still reused after the cache setting is switched off,
     * because the lookup ignores the setting.
     */
    public static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    public final LivePlayActivity activity;
    public String scriptPath;
    public boolean isPython;

    public JsSourceLoader(LivePlayActivity activity) {
        this.activity = activity;
    }

    public String fetch(String url) {
        try {
            String code = cache.get(scriptPath);
            if (code == null) {
                code = scriptPath.startsWith("file://") ? readFile(new File(scriptPath.substring(7))) : TextHelper.readUrl(scriptPath);
                // The setting is read on every cache miss, so a load only stores the text while
                // the setting is on.
                if (Hawk.get("脚本缓存", AppSettings.getInstance().scriptCache)) {
                    cache.put(scriptPath, code);
                }
            }
            // A new context per call keeps globals set by one run out of the next.
            JSContext context = new JSContext();
            context.l("url", url);
            context.l("request", new JSFunction(context, (receiver, args) -> {
                RequestConfig config = new RequestConfig();
                config.url = String.valueOf(args[0]);
                // A missing or null second argument leaves body null, which makes request send a
                // GET instead of a POST.
                config.body = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // Headers are taken only when the third argument is a Map; other values are
                // ignored.
                if (args.length > 2 && args[2] instanceof Map) {
                    config.headers.putAll((Map) args[2]);
                }
                return request(config);
            }));
            context.l("websocket", new JSFunction(context, (receiver, args) ->
                    WebSocketBridge.getInstance().connect(context, String.valueOf(args[0]), args.length > 1 ? (Map) args[1] : null)));
            context.l("decryptAes", new JSFunction(context, (receiver, args) -> CatchupUtils.decryptAes(
                    (String) args[0], (String) args[1], (String) args[2], (String) args[3], ((Number) args[4]).intValue())));
            context.l("encryptAes", new JSFunction(context, (receiver, args) -> CatchupUtils.encryptAes(
                    (String) args[0], (String) args[1], (String) args[2], (String) args[3], ((Number) args[4]).intValue())));
            context.l("rc4", new JSFunction(context, (receiver, args) -> CatchupUtils.rc4Transform(((Number) args[0]).intValue(),
                    ((Number) args[1]).intValue(), (String) args[2], (String) args[3], args.length > 4 ? (String) args[4] : null)));
            // The newline and leading ";" keep the trailer from joining the script's last
            // statement. The wrapper returns a string result unchanged and stringifies anything
            // else, so returning {url:"x"} yields {"url":"x"}.
            Object value = context.executeScript(code + "\n;(function(r){return typeof r=='string'?r:JSON.stringify(r)})("
                    + primaryName + "(url))", scriptName);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            // Reading, network and script errors all end here; the text is cached only after a
            // successful read.
            ToastUtil.showToast(ToastUtil.TYPE_ERROR, "JS脚本文件运行出错: " + e.getMessage());
            return null;
        }
    }

    private static String request(RequestConfig config) throws IOException {
        Request.Builder builder = new Request.Builder().url(config.url);
        for (Object key : config.headers.keySet()) {
            // Keys and values are turned into strings, and header() replaces an earlier value of
            // the same name.
            builder.header(String.valueOf(key), String.valueOf(config.headers.get(key)));
        }
        if (config.body != null) {
            // A null media type sends the body without a Content-Type header from the body itself.
            builder.post(RequestBody.create(config.body, (MediaType) null));
        }
        // The status code is not checked, so the text of an error page is returned like any other
        // body; the response is closed once it has been read.
        try (Response response = TextHelper.client().newCall(builder.build()).execute()) {
            return response.body().string();
        }
    }

    private static String readFile(File file) throws IOException {
        // The buffer is sized from the file length at this moment; readFully throws EOFException
        // if fewer bytes arrive.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
