package com.player.ku9pz;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import app.catchup.AppPaths;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptCryptoTest {

    private static final String KEY = "1234567890abcdef";
    private static final String IV = "abcdef1234567890";
    /** "http://127.0.0.1:1/aes.m3u8" under AES-128-CBC (KEY, IV), as openssl gives it in Base64 and in hex. */
    private static final String CBC_BASE64 = "sWqS8CmQcsXGBsGEQoZSkwJ9pkIs7sFc5wHrsFo/h+Y=";
    private static final String CBC_HEX = "b16a92f0299072c5c606c18442865293027da6422ceec15ce701ebb05a3f87e6";
    /** The same text under AES-128-ECB with KEY. */
    private static final String ECB_BASE64 = "4cYZrBCu2UPUVFfG/FiDSujNoyGdPa8s0vY4odH/JcA=";
    /** "/rc4.m3u8" under RC4 with the key "secret", in hex. */
    private static final String RC4_HEX = "c244b128acc9e5d30a";

    /**
     * A JS source decodes its stream address with the script functions decryptAes, encryptAes and
     * rc4 (CatchupUtils): Base64 and hex forms, CBC and ECB (a longer key is cut to the key size),
     * and RC4 from hex to text; the player plays what they give.
     */
    @Test
    public void jsSourceDecodesItsAddressWithAesAndRc4() throws Exception {
        AppHost.files.put("/list.m3u", "#EXTM3U\n#EXTINF:-1,One\nhttp://127.0.0.1:1/news1.m3u8\n"
                + "#EXTINF:-1,Two\nhttp://127.0.0.1:1/ku9/js/crypt.m3u8?id=1\n");
        AppHost.subscribe(AppHost.serve() + "/list.m3u");
        LivePlayActivity live = AppHost.start();
        new File(AppPaths.jsScriptDir).mkdirs();
        String script = "function main(url){\n"
                + " var a = decryptAes('" + CBC_BASE64 + "', '" + IV + "', '" + KEY + "', 'AES-128-CBC', 0);\n"
                + " var h = decryptAes('" + CBC_HEX + "', '" + IV + "', '" + KEY + "', 'AES-128-CBC', 1);\n"
                + " var e = decryptAes('" + ECB_BASE64 + "', null, '" + KEY + "XYZ', 'AES-128-ECB', 0);\n"
                + " return {url: a + '?hex=' + (h == a) + '&ecb=' + (e == a) + '&rc4=' + rc4(1, 0, '" + RC4_HEX + "', 'secret')\n"
                + "   + '&enc=' + encryptAes(a, '" + IV + "', '" + KEY + "', 'AES-128-CBC', 1)};\n}\n";
        Files.write(new File(AppPaths.jsScriptDir, "crypt.js").toPath(), script.getBytes(StandardCharsets.UTF_8));
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        String expected = "http://127.0.0.1:1/aes.m3u8?hex=true&ecb=true&rc4=/rc4.m3u8&enc=" + CBC_HEX;
        // The script runs on a worker thread: wait in real time, not only in looper time.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !expected.equals(live.videoView.getUrl()); ) {
            Thread.sleep(100);
            AppHost.idle(100);
        }
        assertEquals(expected, live.videoView.getUrl());
    }
}
