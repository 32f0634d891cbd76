/*
 * Exposes methods that page JavaScript calls to push playback facts into the SimpleWebView. Audio
 * track and video size go to its playerListener when one is set, duration and position are stored
 * on the view, and the current scale type is read back.
 */
package app.catchup;

import android.webkit.JavascriptInterface;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

/**
 * 内嵌浏览器的JS回调接口
 */
public final class WebJsInterface {
    public final SimpleWebView webView;

    public WebJsInterface(SimpleWebView webView) {
        this.webView = webView;
    }

    /**
     * Accepts and discards both arguments, so page calls succeed without any effect.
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
    public void setaudio(String track) {
        if (this.webView.playerListener != null) {
            this.webView.playerListener.onAudioTrack(track);
        }
    }

    @JavascriptInterface
    public void setduration(float duration) {
        // Infinite or NaN input is stored as 0.0f, so this field only receives finite values from
        // here; e.g. setduration(Infinity) leaves duration at 0.
        if (!Float.isInfinite(duration) && !Float.isNaN(duration)) {
            this.webView.duration = duration;
        } else {
            this.webView.duration = 0.0f;
        }
    }

    @JavascriptInterface
    public void setposition(float position) {
        // Same rule as setduration: a NaN position becomes 0.
        if (!Float.isInfinite(position) && !Float.isNaN(position)) {
            this.webView.position = position;
        } else {
            this.webView.position = 0.0f;
        }
    }

    @JavascriptInterface
    public void setvideo(int width, int height) {
        // Without a listener the size is dropped, not kept for a later listener.
        if (this.webView.playerListener != null) {
            this.webView.playerListener.onVideoSizeChanged(width, height);
        }
    }
}
