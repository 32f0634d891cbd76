/*
 * JavaScript callback bound to one SocketListener; the kind fixed at construction picks which of
 * its three values each call returns.
 */
package app.catchup;

import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import java.util.concurrent.TimeUnit;

/**
 * A script WebSocket's readers. Kind 0 message([timeoutMs]): the next message or null; kind 1
 * status(); kind 2 log().
 */
public final class TrackItemListener implements JavaCallback {
    public final SocketListener listener;
    public final int kind;

    public TrackItemListener(SocketListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object invoke(JSObject receiver, Object[] args) throws Exception {
        switch (kind) {
            case 0:
                // A missing or non-numeric argument means 0, so poll returns at once, with null
                // when the queue is empty; a positive value blocks the calling thread for up to
                // that many ms.
                long timeout = args.length > 0 && args[0] instanceof Number ? ((Number) args[0]).longValue() : 0;
                return listener.messages.poll(timeout, TimeUnit.MILLISECONDS);
            case 1:
                return listener.status;
            // Any kind other than 0 or 1 returns the log.
            default:
                return listener.log.toString();
        }
    }
}
