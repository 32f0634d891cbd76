package com.player.ku9pz;

import android.view.KeyEvent;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app as the launcher would, presses the keys of -Dkeys
 * (KeyEvent names without KEYCODE_; "text=..." puts the text into the focused field, as an
 * on-screen keyboard does), and after each prints the visible texts and writes a PNG to
 * target/screens/. -Dlist names a channel list file, served on 127.0.0.1 as the subscription.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class Launcher {

    @Test
    public void run() throws Exception {
        String list = System.getProperty("list", "");
        if (!list.isEmpty()) {
            AppHost.files.put("/list" + list.substring(list.lastIndexOf('.')), AppHost.read(list));
            AppHost.subscribe(AppHost.serve() + "/list" + list.substring(list.lastIndexOf('.')));
        }
        LivePlayActivity live = AppHost.start();
        show(live, "start");
        String keys = System.getProperty("keys", "");
        int step = 0;
        for (String key : keys.split(",")) {
            if (key.isEmpty()) {
                continue;
            }
            if (key.startsWith("text=")) {
                AppHost.type(key.substring(5));
            } else {
                AppHost.key(KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
            }
            show(live, (++step) + "-" + key.trim());
        }
    }

    private static void show(LivePlayActivity live, String name) throws Exception {
        System.out.println("== " + name + ": " + AppHost.texts());
        AppHost.screenshot(live, new File("target/screens/" + name + ".png"));
    }
}
