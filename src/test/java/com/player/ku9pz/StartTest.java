package com.player.ku9pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.catchup.ToastUtil;
import executor.ExecutorHolder;

import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher intent ends in the player screen, which plays the first channel of the list. */
    @Test
    public void launchOpensThePlayerOnTheFirstChannel() throws Exception {
        AppHost.files.put("/list.m3u", AppHost.read("src/test/resources/channels.m3u"));
        AppHost.subscribe(AppHost.serve() + "/list.m3u");
        LivePlayActivity live = AppHost.start();
        AppHost.idle(3000);
        assertFalse(live.isFinishing());
        assertEquals("http://127.0.0.1:1/news1.m3u8", live.videoView.getUrl());
    }

    /** A refused storage permission holds the start at a dialog; Cancel lets it go on. */
    @Test
    public void refusedPermissionWaitsForTheDialog() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, LoginActivity.class)).setup().get();
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        login.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppHost.idle(3000);
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(LivePlayActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        }
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        Intent next = null;
        // Up to 60 s of real time for the worker, in 5 ms steps of the clock, so that the 20 s fallback can't open it.
        for (int i = 0; i < 3000 && next == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A list server that never answers holds the start; after 20 s the fallback opens the player with its toast. */
    @Test
    public void slowStartIsForcedAfterTwentySeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            AppHost.subscribe("http://127.0.0.1:" + silent.getLocalPort() + "/list.m3u");
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN).setClass(app, LoginActivity.class)).setup();
            AppHost.idle(19000);
            assertEquals(null, shadowOf(app).getNextStartedActivity());
            AppHost.idle(2000);
            assertEquals(LivePlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals("启动时间过长，正在强制进入界面，请稍后！", ToastUtil.toastText.getText().toString());
            // The start's worker still waits on the silent server: let it fail and end here, so that
            // nothing it posts lands in the next test.
            silent.close();
            ThreadPoolExecutor worker = (ThreadPoolExecutor) ExecutorHolder.executor;
            for (int i = 0; i < 600 && worker.getActiveCount() > 0; i++) {
                AppHost.idle(50);
            }
            assertEquals(0, worker.getActiveCount());
            AppHost.idle(500);
        }
    }

    /** An error toast shows its text in the error colour on the error background. */
    @Test
    public void errorToastShowsWithItsStyle() {
        AppHost.start();
        ToastUtil.showToast(ToastUtil.TYPE_ERROR, "x");
        AppHost.idle(100);
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.ToastText);
        assertEquals("x", text.getText().toString());
        assertEquals(0xfff56c6c, text.getCurrentTextColor());
        View box = toast.getView().findViewById(R.id.ToastDrawable);
        assertTrue(box.getBackground() instanceof GradientDrawable);
    }
}
