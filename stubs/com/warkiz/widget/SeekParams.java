package com.warkiz.widget;

/**
 * Stand-in for the IndicatorSeekBar library's SeekParams: one progress change.
 */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
