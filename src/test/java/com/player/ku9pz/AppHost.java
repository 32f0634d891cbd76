package com.player.ku9pz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import network.TextHelper;
import com.orhanobut.hawk.Hawk;

import fi.iki.elonen.NanoHTTPD;

import server.ServerConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The host's part in tests and in the launcher: serves files on 127.0.0.1 (and stands in for the
 * secure-DNS provider there), starts LoginActivity as the launcher does, follows it to
 * LivePlayActivity, sends keys and reads the screen.
 */
public final class AppHost {

    public static final Map<String, String> files = new ConcurrentHashMap<>();
    /** Binary files (images, media segments) by path, served as they are. */
    public static final Map<String, byte[]> data = new ConcurrentHashMap<>();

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

    static {
        // A chosen secure-DNS provider is asked at serve()'s stand-in, not at its public address.
        try {
            TextHelper.dohUrl = serve() + "/dns-query";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves the files map on 127.0.0.1 and returns the base URL. */
    public static String serve() throws Exception {
        if (server == null) {
            server = new NanoHTTPD("127.0.0.1", 0) {
                @Override
                public Response serve(IHTTPSession session) {
                    headers.put(session.getUri(), new java.util.HashMap<>(session.getHeaders()));
                    if (session.getUri().equals("/dns-query")) {
                        byte[] answer = dnsAnswer(Base64.getUrlDecoder().decode(session.getParameters().get("dns").get(0)));
                        return newFixedLengthResponse(Response.Status.OK, "application/dns-message", new ByteArrayInputStream(answer), answer.length);
                    }
                    String body = files.get(session.getUri());
                    byte[] bytes = data.get(session.getUri());
                    if (bytes != null) {
                        return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new ByteArrayInputStream(bytes), bytes.length);
                    }
                    return body == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")
                            : newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8", body);
                }
            };
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }
        return "http://127.0.0.1:" + server.getListeningPort();
    }

    /** The DoH stand-in's answer to a DNS query (RFC 1035): every name is this machine, 127.0.0.1, with no IPv6 address. */
    private static byte[] dnsAnswer(byte[] query) {
        boolean a = query[query.length - 4] == 0 && query[query.length - 3] == 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(query, 0, 2);
        out.writeBytes(new byte[] {(byte) 0x81, (byte) 0x80, 0, 1, 0, (byte) (a ? 1 : 0), 0, 0, 0, 0});
        out.write(query, 12, query.length - 12);
        if (a) {
            out.writeBytes(new byte[] {(byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 127, 0, 0, 1});
        }
        return out.toByteArray();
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

    /** Runs the main looper, with real time for the app's threads, until done holds, at most 10 s; says whether it does. */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            idle(200);
        }
        return done.getAsBoolean();
    }

    /** Launches the app and returns the player screen once the splash opened it. */
    public static LivePlayActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoginActivity.class);
        Robolectric.buildActivity(LoginActivity.class, launch).setup();
        // 5 ms steps of the clock, each with real time for the start's worker: only a start that hangs
        // meets the splash's 20 s fallback.
        long begin = SystemClock.uptimeMillis();
        while (SystemClock.uptimeMillis() - begin < 20000) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && LivePlayActivity.class.getName().equals(next.getComponent().getClassName())) {
                LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class, next).setup().get();
                idle(500);
                return live;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("LoginActivity did not open LivePlayActivity before its 20 s fallback");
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

    /**
     * Presses and releases a key on the topmost window as a device's input stage does: the window
     * leaves touch mode, and an arrow key that no view takes moves the focus to the next view that way.
     */
    public static void key(int code) {
        List<View> roots = roots();
        View top = roots.get(roots.size() - 1);
        if (top.isInTouchMode()) {
            top.getViewRootImpl().touchModeChanged(false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        if (!top.dispatchKeyEvent(down)) {
            int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                    : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View focused = top.findFocus();
            if (direction != 0 && focused == null) {
                top.restoreDefaultFocus();
            } else if (direction != 0) {
                View next = focused.focusSearch(direction);
                if (next == null || next == focused || !next.requestFocus(direction)) {
                    top.dispatchUnhandledMove(focused, direction);
                }
            }
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(300);
    }

    /** Puts text into the focused field, as a device's on-screen keyboard commits it. */
    public static void type(String text) {
        List<View> roots = roots();
        View focused = roots.get(roots.size() - 1).findFocus();
        focused.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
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
