/*
 * Submits a SocketHolder to the bridge's executor with the socket, the message text and the
 * interval. The new task is stored in taskMap under the listener key, and the task it replaces is
 * cancelled with interruption. Through this callback, each listener keeps one task.
 */
package app.brivovel;

import app.catchup.SocketHolder;
import app.catchup.WebSocketBridge;

import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import java.util.concurrent.Future;

import okhttp3.WebSocket;

/**
 * Kind 1: a script WebSocket's task(message, intervalMs): sends message every interval, in place
 * of the socket's previous task.
 */
public final class IndexedTriCallback implements JavaCallback {
    public final WebSocketBridge bridge;
    public final int kind;
    public final Object listener;
    public final WebSocket webSocket;

    public IndexedTriCallback(WebSocketBridge bridge, int kind, Object listener, WebSocket webSocket) {
        this.bridge = bridge;
        this.kind = kind;
        this.listener = listener;
        this.webSocket = webSocket;
    }

    @Override
    public Object invoke(JSObject receiver, Object[] args) {
        // args[1] must be a Number. longValue truncates it, so 5000.7 becomes 5000.
        long interval = ((Number) args[1]).longValue();
        Future task = bridge.executor.submit(new SocketHolder(webSocket, String.valueOf(args[0]), interval));
        // The new task is submitted before the old one is cancelled, so both may run briefly.
        Future old = (Future) bridge.taskMap.put(listener, task);
        if (old != null) {
            old.cancel(true);
        }
        // Returns true on every call, whether or not a task was replaced.
        return true;
    }
}
