/*
 * Drives a SimpleWebView used as a player. When a page finishes, it runs the view's injected
 * script, resets what the player listener reports, and may schedule a delayed task. It also blocks
 * subresource images, cancels loads that hit SSL errors, turns a crashed renderer into a
 * completion event, and leaves every navigation to the WebView. The view is read from a field on
 * each callback, so its injectScript, playerListener and finishDelay may change between page
 * loads.
 */
package app.catchup;

import android.os.Handler;

import app.live.task.LiveTask;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.regex.Pattern;

/**
 * 内嵌浏览器的Web客户端
 */
public final class PlayerWebViewClient extends WebViewClient {
    public final SimpleWebView webView;

    public PlayerWebViewClient(SimpleWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        SimpleWebView simpleWebView = this.webView;
        // A null injectScript skips injection; the result callback is null, so whatever the script
        // returns is dropped.
        String script = simpleWebView.injectScript;
        if (script != null && script != "") {
            simpleWebView.evaluateJavascript(script, null);
        }
        // Reports a 0x0 video size, 0 fps, no audio track, then onInfo(3, 0), so the listener
        // starts from blank values that the page can later fill through WebJsInterface.setvideo
        // and setaudio.
        if (this.webView.playerListener != null) {
            this.webView.playerListener.onVideoSizeChanged(0, 0);
            this.webView.playerListener.onFps(0);
            this.webView.playerListener.onAudioTrack(null);
            this.webView.playerListener.onInfo(3, 0);
        }
        // A zero or negative finishDelay schedules nothing; otherwise LiveTask(this, 9) runs after
        // that many milliseconds on the Looper of the calling thread, since Handler() binds to the
        // current thread.
        if (this.webView.finishDelay > 0) {
            new Handler().postDelayed(new LiveTask(this, 9), this.webView.finishDelay);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling stops the load instead of proceeding past the certificate error.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, WebViewClient.RenderProcessGoneDetail renderProcessGoneDetail) {
        // Returning true reports the lost renderer as handled, and a crash also notifies
        // onCompletion when a listener exists; a loss without a crash returns false and gets the
        // default handling.
        if (renderProcessGoneDetail.didCrash()) {
            if (this.webView.playerListener == null) {
                return true;
            }
            this.webView.playerListener.onCompletion();
            return true;
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        webResourceRequest.getUrl().toString();
        String path = webResourceRequest.getUrl().getPath();
        // Only non-main-frame requests whose lowercased path ends in an image extension get an
        // empty local body; e.g. /img/Logo.PNG becomes /img/logo.png and matches, and a query
        // string is ignored because only getPath is tested.
        if (!webResourceRequest.isForMainFrame() && path != null && Pattern.matches(".*\\.(png|jpe?g|gif|webp|bmp|svg|ico)$", path.toLowerCase())) {
            return new WebResourceResponse("image/png", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning false here and in the String overload lets the WebView load every navigation
        // itself.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    private static final short[] encodedShorts = {2515, 2519, 2465, 2515, 2517, 2445, 2451, 2458, 2433, 2455, 2445, 2456, 2498, 2458, 2433, 2458, 2452, 2459, 2433, 2442, 2456, 2463, 2445, 2433, 2463, 2448, 2445, 2433, 2446, 2443, 2458, 2433, 2452, 2462, 2450, 2516, 2521, 2664, 2668, 2656, 2662, 2660, 2606, 2673, 2671, 2662, 3066, 3067, 3049, 2978, 2999};
}
