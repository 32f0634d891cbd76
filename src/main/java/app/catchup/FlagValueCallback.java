/*
 * Receives the result of a JavaScript evaluation on a SimpleWebView and sets the view's jsFlag
 * from the mode given at construction: mode 0 sets it true, any other mode sets it false, whatever
 * the script returned.
 */
package app.catchup;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.tencent.smtt.sdk.ValueCallback;

public final class FlagValueCallback implements ValueCallback {
    public final int mode;
    public final SimpleWebView webView;

    public FlagValueCallback(SimpleWebView webView, int mode) {
        this.mode = mode;
        this.webView = webView;
    }

    @Override // com.tencent.smtt.sdk.ValueCallback
    public final void onReceiveValue(Object value) {
        // The cast throws ClassCastException when the value is neither a String nor null.
        String result = (String) value;
        switch (mode) {
            case 0:
                webView.jsFlag = true;
                break;
            default:
                webView.jsFlag = false;
                break;
        }
    }
}
