/*
 * Kind 5 closes the wrapped socket. Any other kind removes the listener's entry from
 * bridge.taskMap, cancels that task with interruption, and returns whether an entry existed.
 */
package app.brivovel;

import app.catchup.WebSocketBridge;

import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import java.util.concurrent.Future;

import okhttp3.WebSocket;

/**
 * A script WebSocket's close() (kind 5, second is the socket) and removetask() (kind 6, second
 * is its listener).
 */
public final class IndexedBiCallback implements JavaCallback {
    public final int kind;
    public final WebSocketBridge bridge;
    public final Object second;

    public IndexedBiCallback(int kind, WebSocketBridge bridge, Object second) {
        this.kind = kind;
        this.bridge = bridge;
        this.second = second;
    }

    @Override
    public Object invoke(JSObject receiver, Object[] args) {
        if (kind == 5) {
            // 1000 is the WebSocket normal-closure status, sent with no reason. OkHttp's close()
            // returns false if the socket is already closing or closed.
            return ((WebSocket) second).close(1000, null);
        }
        // The entry is removed before it is cancelled, so a repeated call finds nothing and
        // returns false.
        Future task = (Future) bridge.taskMap.remove(second);
        if (task != null) {
            task.cancel(true);
        }
        return task != null;
    }
}
