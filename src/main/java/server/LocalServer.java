/*
 * Only one server exists, built by getInstance. Script requests read and clear the shared
 * ServerConfig under its lock, pushed URLs become a LiveTask on the main thread, and every other
 * path gets the HTML form.
 */
package server;

import android.os.Handler;
import android.os.Looper;

import app.catchup.JsSourceLoader;
import app.live.task.LiveTask;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * The app's HTTP server on ServerConfig.port: serves a script's m3u8 at /ku9/ts-js/.. to the
 * player, and takes a URL pushed from a phone at /push?url=.. (the page at / has the form).
 */
public final class LocalServer extends NanoHTTPD {
    /**
     * The port is read from ServerConfig.port once, when getInstance first builds this instance.
     */
    private static LocalServer instance;
    public final ServerConfig server = new ServerConfig();

    private LocalServer() {
        super(ServerConfig.port);
    }

    public static synchronized LocalServer getInstance() {
        if (instance == null) {
            instance = new LocalServer();
        }
        return instance;
    }

    @Override
    public synchronized void start() {
        if (isAlive()) {
            return;
        }
        try {
            // The true argument makes the worker threads daemons, so they don't keep the JVM
            // running.
            start(SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.startsWith("/ku9/ts-js/")) {
            String m3u8;
            JsSourceLoader loader;
            // m3u8 is taken and cleared in one locked step, so only one request gets the stored
            // text.
            synchronized (server) {
                if (!server.active) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
                }
                m3u8 = server.m3u8;
                server.m3u8 = null;
                loader = server.loader;
            }
            try {
                // Later requests fetch JsSourceLoader.url through loader and use the m3u8 field of
                // the JSON reply.
                if (m3u8 == null) {
                    m3u8 = new JSONObject(loader.fetch(JsSourceLoader.url)).getString("m3u8");
                }
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", m3u8);
            } catch (Exception e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
            }
        }
        List<String> urls = session.getParameters().get("url");
        // Only the first url value counts, and an empty one falls through to the form.
        if (uri.equals("/push") && urls != null && !urls.get(0).isEmpty()) {
            // Posted to the main looper because serve runs on a server thread.
            new Handler(Looper.getMainLooper()).post(new LiveTask(urls.get(0), 11));
            return newFixedLengthResponse("ok");
        }
        return newFixedLengthResponse("<html><body><form action=\"/push\"><input name=\"url\" size=\"60\">"
                + "<input type=\"submit\"></form></body></html>");
    }
}
