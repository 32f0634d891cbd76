package server;

import app.catchup.JsSourceLoader;

/**
 * The local server's port and the script m3u8 it serves: the first request gets m3u8, later
 * ones run loader again for a fresh list.
 */
public final class ServerConfig {
    public static int port = 9978;
    public boolean active;
    public String m3u8;
    public JsSourceLoader loader;
}
