package com.player.ku9pz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.orhanobut.hawk.Hawk;

import fi.iki.elonen.NanoHTTPD;

import server.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;

/**
 * The host's part in tests and in the launcher: serves files on 127.0.0.1, starts LoginActivity
 * as the launcher does, follows it to LivePlayActivity, sends keys and reads the screen.
 */
public final class AppHost {

    public static final Map<String, String> files = new ConcurrentHashMap<>();

    static {
        // The app's own server (LocalServer) takes a free port, not its fixed 9978, so JVMs running side by side don't collide.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            ServerConfig.port = socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request headers (names in lower case) of the last request for each path. */
    public static final Map<String, Map<String, String>> headers = new ConcurrentHashMap<>();
    private static NanoHTTPD server;

    /** Serves the files map on 127.0.0.1 and returns the base URL. */
    public static String serve() throws Exception {
        if (server == null) {
            server = new NanoHTTPD("127.0.0.1", 0) {
                @Override
                public Response serve(IHTTPSession session) {
                    headers.put(session.getUri(), new java.util.HashMap<>(session.getHeaders()));
                    String body = files.get(session.getUri());
                    return body == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")
                            : newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8", body);
                }
            };
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }
        return "http://127.0.0.1:" + server.getListeningPort();
    }

    /** Stores the list subscription that LiveConfig loads, as the settings would. */
    public static void subscribe(String url) {
        AddressItem item = new AddressItem();
        item.setLiveUrl(url);
        item.setLiveUrlName("test");
        item.setSelected(true);
        ArrayList<AddressItem> list = new ArrayList<>();
        list.add(item);
        Hawk.put("live_url_list", list);
    }

    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real time for the app's worker threads: Robolectric's SystemClock.sleep only moves the clock.
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the app and returns the player screen once the splash opened it. */
    public static LivePlayActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoginActivity.class);
        Robolectric.buildActivity(LoginActivity.class, launch).setup();
        for (int i = 0; i < 600; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && LivePlayActivity.class.getName().equals(next.getComponent().getClassName())) {
                LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class, next).setup().get();
                idle(500);
                return live;
            }
            idle(50);
        }
        throw new AssertionError("LoginActivity did not open LivePlayActivity");
    }

    /** The root views of all windows, the activity's first and the topmost last. */
    @SuppressWarnings("unchecked")
    public static List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                if (view.getVisibility() == View.VISIBLE && view.isAttachedToWindow()) {
                    out.add(view);
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses and releases a key on the topmost window. */
    public static void key(int code) {
        List<View> roots = roots();
        View top = roots.get(roots.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(300);
    }

    /** The texts shown in all windows. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws every window into one PNG of the activity's size. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
