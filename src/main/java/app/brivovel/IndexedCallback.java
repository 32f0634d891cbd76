/*
 * Sends the script's first argument, turned into text, on the wrapped WebSocket and returns send's
 * boolean.
 */
package app.brivovel;

import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import okhttp3.WebSocket;

/**
 * Kind 11: a script WebSocket's send(text).
 */
public final class IndexedCallback implements JavaCallback {
    public final Object target;
    public final int kind;

    public IndexedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(JSObject receiver, Object[] args) {
        // A call with no arguments throws ArrayIndexOutOfBoundsException, and a null argument is
        // sent as "null".
        return ((WebSocket) target).send(String.valueOf(args[0]));
    }
}
