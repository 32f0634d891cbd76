package app.catchup;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.tencent.smtt.sdk.ValueCallback;

/**
 * Sets the view's jsFlag from the mode fixed at construction. The received value is cast to String
 * but otherwise ignored.
 */
public final class FlagValueCallback implements ValueCallback {
    public final int mode;
    public final SimpleWebView webView;

    public FlagValueCallback(SimpleWebView simpleWebView, int i) {
        mode = i;
        webView = simpleWebView;
    }

    @Override // com.tencent.smtt.sdk.ValueCallback
    public final void onReceiveValue(Object obj) {
        int ordinal = mode;
        String str = (String) obj;
        switch (ordinal) {
            case 0:
                // Only mode 0 sets the flag; every other mode clears it.
                webView.jsFlag = true;
                break;
            default:
                webView.jsFlag = false;
                break;
        }
    }
}
