package com.player.ku9pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.orhanobut.hawk.Hawk;

import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    /** Each test is a freshly booted device: no player screen left over from an earlier test in this JVM. */
    @Before
    public void freshBoot() {
        LivePlayActivity.instance = null;
    }

    /** With start on boot on, the boot broadcast opens the start screen in a new task, which goes on to the player. */
    @Test
    public void bootCompletedOpensTheApp() throws Exception {
        AppHost.files.put("/list.m3u", AppHost.read("src/test/resources/channels.m3u"));
        AppHost.subscribe(AppHost.serve() + "/list.m3u");
        Hawk.put("开机自启", true);
        Intent login = boot(1000);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            AppHost.idle(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
    }

    /** In the "after the network has an address" mode, the app opens only once the device has an address. */
    @Test
    public void bootWaitsForAnAddressInThatMode() throws Exception {
        Hawk.put("开机自启", true);
        Hawk.put("开机自启检测设置", 0);
        assertNull(boot(5000));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        AppHost.idle(3000);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** With start on boot off, or with the app already running, the boot broadcast opens nothing. */
    @Test
    public void bootOpensNothingWhenOffOrRunning() throws Exception {
        Hawk.put("开机自启", false);
        assertNull(boot(3000));
        AppHost.files.put("/list.m3u", AppHost.read("src/test/resources/channels.m3u"));
        AppHost.subscribe(AppHost.serve() + "/list.m3u");
        AppHost.start();
        Hawk.put("开机自启", true);
        assertNull(boot(3000));
    }

    /** Sends the boot broadcast as the system does and returns the start screen it opened within millis, or null. */
    private static Intent boot(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle(millis);
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
