package app.catchup;

import android.webkit.JavascriptInterface;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

/**
 * 内嵌浏览器的JS回调接口
 */
public final class WebJsInterface {
    public final SimpleWebView webView;

    public WebJsInterface(SimpleWebView simpleWebView) {
        this.webView = simpleWebView;
    }

    /**
     * Requests and resources reported by the page are ignored.
     */
    @JavascriptInterface
    public void addrequest(String str, String str2) {
        // Ignored.
    }

    @JavascriptInterface
    public void addresource(String str) {
        // Ignored.
    }

    @JavascriptInterface
    public int getscale() {
        return player.PlayerHelper.scaleType;
    }

    @JavascriptInterface
    public void setaudio(String str) {
        if (this.webView.playerListener != null) {
            this.webView.playerListener.onAudioTrack(str);
        }
    }

    @JavascriptInterface
    public void setduration(float f) {
        // NaN or infinite durations are stored as 0, so later arithmetic stays finite.
        if (!Float.isInfinite(f) && !Float.isNaN(f)) {
            this.webView.duration = f;
        } else {
            this.webView.duration = 0.0f;
        }
    }

    @JavascriptInterface
    public void setposition(float f) {
        // Same rule as setduration: a non-finite position is stored as 0.
        if (!Float.isInfinite(f) && !Float.isNaN(f)) {
            this.webView.position = f;
        } else {
            this.webView.position = 0.0f;
        }
    }

    @JavascriptInterface
    public void setvideo(int i, int i2) {
        if (this.webView.playerListener != null) {
            this.webView.playerListener.onVideoSizeChanged(i, i2);
        }
    }
}
