/*
 * Gives activities a fixed start: onCreate sets the layout from getLayoutResId before calling
 * init, so init can already find views. Each time the window gains focus, immersive full screen is
 * applied again; losing focus changes nothing.
 */
package com.github.tvbox.osc.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutResId();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        init();
    }

    /**
     * With focus, the decor view goes full screen with the system bars hidden until swiped in.
     */
    public void setFocusState(boolean focus, View decorView) {
        if (focus && decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setFocusState(hasFocus, getWindow().getDecorView());
    }

    public int getHighlightColor() {
        // A fixed ARGB colour, parsed again on each call.
        return Color.parseColor("#ff00c8ff");
    }
}
