package com.player.ku9pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import app.catchup.AppPaths;
import app.catchup.WebJsInterface;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.player.ku9pz.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScriptTest {

    /** A ku9-json:// channel plays the url of the JSON it carries. */
    @Test
    public void jsonChannelPlaysItsUrl() throws Exception {
        LivePlayActivity live = startOn("ku9-json://{\"url\":\"http://127.0.0.1:1/json.m3u8\"}");
        waitFor(() -> "http://127.0.0.1:1/json.m3u8".equals(live.videoView.getUrl()));
    }

    /** A /ku9/js/NAME channel runs the local NAME.js, whose request() reads 127.0.0.1, and plays the url it returns. */
    @Test
    public void jsScriptChannelPlaysTheUrlItReturns() throws Exception {
        String base = AppHost.serve();
        AppHost.files.put("/token", "abc");
        LivePlayActivity live = startWith("http://127.0.0.1:1/ku9/js/tv.m3u8?id=7");
        script(AppPaths.jsScriptDir, "tv.js", "function main(url){ return {url: 'http://127.0.0.1:1/live.m3u8?t='"
                + " + request('" + base + "/token') + '&id=' + url.split('id=')[1]}; }");
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> "http://127.0.0.1:1/live.m3u8?t=abc&id=7".equals(live.videoView.getUrl()));
    }

    /** A script returning m3u8 text is played from the app's server on 127.0.0.1, which runs it again for each later request. */
    @Test
    public void jsM3u8IsServedByTheLocalServer() throws Exception {
        String base = AppHost.serve();
        AppHost.files.put("/segment", "#EXTINF:4,\nfirst.ts");
        LivePlayActivity live = startWith("http://127.0.0.1:1/ku9/js/list.m3u8?id=2");
        script(AppPaths.jsScriptDir, "list.js", "function main(url){ return {m3u8: '#EXTM3U\\n' + request('" + base + "/segment')}; }");
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> live.videoView.getUrl() != null && live.videoView.getUrl().contains("/ku9/ts-js/"));
        String served = live.videoView.getUrl();
        assertTrue(served, served.startsWith("http://127.0.0.1:") && served.endsWith("/ku9/ts-js/list.m3u8?id=2"));
        assertEquals("#EXTM3U\n#EXTINF:4,\nfirst.ts", get(served));
        AppHost.files.put("/segment", "#EXTINF:4,\nsecond.ts");
        assertEquals("#EXTM3U\n#EXTINF:4,\nsecond.ts", get(served));
    }

    /** A ku9/py/NAME channel runs NAME.py with python3 and plays the url its main returns. */
    @Test
    public void pythonScriptChannelPlaysTheUrlItReturns() throws Exception {
        LivePlayActivity live = startWith("http://127.0.0.1:1/ku9/py/radio.m3u8?id=3");
        script(AppPaths.pyScriptDir, "radio.py", "import json\ndef main(url):\n    return json.dumps({'url': url.replace('/ku9/py/', '/py-')})\n");
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> "http://127.0.0.1:1/py-radio.m3u8?id=3".equals(live.videoView.getUrl()));
    }

    /** A missing script file and a result with neither url nor m3u8 each give their toast and play nothing new. */
    @Test
    public void badScriptsGiveTheirToasts() throws Exception {
        LivePlayActivity live = startWith("http://127.0.0.1:1/ku9/js/none.m3u8?id=1");
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> toast().equals("未找到none.js脚本文件"));
        script(AppPaths.jsScriptDir, "none.js", "function main(url){ return {name: 'x'}; }");
        live.playUrl("http://127.0.0.1:1/ku9/js/none.m3u8?id=1");
        waitFor(() -> toast().equals("返回内容未找到url或m3u8"));
        assertEquals("http://127.0.0.1:1/news1.m3u8", live.videoView.getUrl());
    }

    /** A webview result opens the page in the web player; the page's reports reach the player. */
    @Test
    public void webviewResultOpensTheWebPlayer() throws Exception {
        String base = AppHost.serve();
        LivePlayActivity live = startOn("ku9-json://{\"webview\":\"" + base + "/page.html\",\"jscode\":\"play()\"}");
        waitFor(() -> live.webView != null);
        SimpleWebView web = live.webView;
        assertTrue(web.isShown());
        WebView inner = (WebView) web.getView();
        assertEquals(base + "/page.html", shadowOf(inner).getLastLoadedUrl());
        assertEquals("play()", web.injectScript);
        WebJsInterface page = (WebJsInterface) shadowOf(inner).getJavascriptInterface("player");
        page.setvideo(1280, 720);
        page.setduration(120.5f);
        page.setposition(Float.NaN);
        assertEquals(120.5f, web.duration, 0f);
        assertEquals(0f, web.position, 0f);
        assertEquals(1280, live.videoView.getVideoSize()[0]);
        assertEquals(720, live.videoView.getVideoSize()[1]);
    }

    /** Starts the app on a list whose first channel is url. */
    private static LivePlayActivity startOn(String url) throws Exception {
        AppHost.files.put("/list.m3u", "#EXTM3U\n#EXTINF:-1,One\n" + url + "\n");
        AppHost.subscribe(AppHost.serve() + "/list.m3u");
        return AppHost.start();
    }

    /** Starts the app on a plain first channel; the script channel url comes next (Down), once its file is written. */
    private static LivePlayActivity startWith(String url) throws Exception {
        return startOn("http://127.0.0.1:1/news1.m3u8\n#EXTINF:-1,Two\n" + url);
    }

    private static void script(String dir, String name, String text) throws Exception {
        new File(dir).mkdirs();
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return "";
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ToastText)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppHost.idle(100);
            Thread.sleep(50);
        }
        assertTrue(LivePlayActivity.instance.videoView.getUrl() + " " + toast(), done.getAsBoolean());
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
