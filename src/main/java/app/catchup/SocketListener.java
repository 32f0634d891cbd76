/*
 * Collects a WebSocket's events as OkHttp delivers them, for a script that reads them later from
 * another thread: messages queue up, status is overwritten on each event, and the log only grows.
 */
package app.catchup;

import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Keeps what a script's WebSocket receives until the script reads it: the messages (binary
 * ones as Base64), the status and a log of the connection.
 */
public final class SocketListener extends WebSocketListener {
    /**
     * Unbounded, so offer never drops a message; readers remove them with poll.
     */
    public final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<>();
    /**
     * Volatile so a read from another thread sees the latest callback's value.
     */
    public volatile String status = "connecting";
    public final StringBuffer log = new StringBuffer();

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        status = "open";
        log.append("open\n");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        messages.offer(text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames become Base64 text, so every queued item is a String.
        messages.offer(bytes.base64());
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        status = "closing";
        // Answers the peer's close with the same code, which lets OkHttp finish the close
        // handshake and then call onClosed.
        webSocket.close(code, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        status = "closed";
        log.append("closed ").append(code).append(' ').append(reason).append('\n');
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        status = "failure";
        log.append("failure ").append(t).append('\n');
    }
}
