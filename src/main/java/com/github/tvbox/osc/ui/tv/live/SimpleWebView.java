package com.github.tvbox.osc.ui.tv.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import app.catchup.FlagValueCallback;
import app.catchup.PlayerWebViewClient;
import app.catchup.WebJsInterface;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The web player: plays a page that a script names. injectScript runs after each load; the page
 * reports size, position, duration and audio through the "player" interface (WebJsInterface).
 * With a finishDelay (ms) the page stays hidden until that long after loading, then shows at
 * webAlpha.
 */
public class SimpleWebView extends WebView {
    public String injectScript;
    public float webAlpha = 1.0f;
    public boolean jsFlag;
    public float duration;
    public float position;
    public float volume = 1.0f;
    public int finishDelay;
    public AbstractPlayer.PlayerEventListener playerListener;
    public CookieManager cookieManager;

    public SimpleWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cookieManager = CookieManager.getInstance();
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(Color.BLACK);
        setWebViewClient(new PlayerWebViewClient(this));
        addJavascriptInterface(new WebJsInterface(this), "player");
    }

    /** Loads url, to run script after it has loaded. */
    public void play(String url, String script) {
        injectScript = script;
        jsFlag = false;
        duration = 0.0f;
        position = 0.0f;
        setAlpha(finishDelay > 0 ? 0.0f : webAlpha);
        loadUrl(url);
    }

    /** After finishDelay: runs the script again, now that the page is settled, and shows it. */
    public void finishLoad() {
        if (injectScript != null && !injectScript.isEmpty()) {
            evaluateJavascript(injectScript, new FlagValueCallback(this, 0));
        }
        setAlpha(webAlpha);
    }

    /** Hands the aspect choice to the page's setscale(n), when it has one. */
    public void setscale(int scale) {
        evaluateJavascript("window.setscale&&window.setscale(" + scale + ")", null);
    }

    public boolean isReady() {
        return jsFlag;
    }

    public void pause() {
        onPause();
        pauseTimers();
    }

    public void resume() {
        onResume();
        resumeTimers();
    }
}
