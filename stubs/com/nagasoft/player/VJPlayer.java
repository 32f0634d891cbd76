package com.nagasoft.player;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Stand-in for the com.nagasoft VJPlayer library's player view: the app's video view.
 */
public class VJPlayer extends VideoView {

    public VJPlayer(Context context) {
        super(context);
    }

    public VJPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
