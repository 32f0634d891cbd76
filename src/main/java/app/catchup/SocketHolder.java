package app.catchup;

import okhttp3.WebSocket;

/**
 * A script WebSocket's repeated task: sends message every interval ms until it is cancelled
 * (interrupted) or the socket takes no more messages.
 */
public final class SocketHolder implements Runnable {
    public final WebSocket webSocket;
    public final String message;
    public final long interval;

    public SocketHolder(WebSocket webSocket, String message, long interval) {
        this.webSocket = webSocket;
        this.message = message;
        this.interval = interval;
    }

    @Override
    public void run() {
        try {
            do {
                Thread.sleep(interval);
            } while (webSocket.send(message));
        } catch (InterruptedException e) {
            // Cancelled.
        }
    }
}
