/*
 * Configures a TextView in its constructor to scroll its text as a marquee. It marks the view
 * selected and focusable, forces a single line, sets a repeat limit of -1 and applies the
 * ellipsize mode from ViewUtils2.getMarqueeMode().
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.live.task.ObfuscatedHelpers;

import ui.tracks.ViewUtilKt;

import com.github.tvbox.osc.base.ViewUtils2;
import com.github.tvbox.osc.base.ViewWrapper;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        // The two shorter constructors chain to the three-argument one, so the marquee setup runs
        // on every construction path.
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // TextView only runs a marquee while the view is selected or focused, so both states are
        // switched on.
        ViewUtilKt.setViewSelected(this, true);
        ViewWrapper.setFocusableState(this, true);
        CastCallHelper.setSingleLineMode(this, true);
        // -1 is the value TextView.setMarqueeRepeatLimit treats as repeating indefinitely.
        ObfuscatedHelpers.setMarqueeRepeatLimit(this, -1);
        CastCallHelper.setEllipsize(this, ViewUtils2.getMarqueeMode());
    }

}
