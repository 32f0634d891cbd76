/*
 * Live-play control strip shown in a PopupWindow, with a seek bar, time and program labels,
 * play/pause, step buttons, speed and orientation buttons. Each seek picks one of three modes on
 * every call: catch-up when ChannelAdapter2.isLive is set, time shift when the channel supports it
 * and AppSettings has it on, otherwise a plain player seek. Catch-up with playBackType 0 and time
 * shift build a new URL with CatchupUtils and call playUrl; the other cases call player.seekTo
 * with the position times 1000. Key and button steps go through applySeekStep, which moves the bar
 * and grows the step, and then commitSeek, which plays the result and resets the step. Static
 * fields and ChannelGroupPopup's progressTime, epgTimestamp, programStart and programEnd carry the
 * position between calls, and scheduleHide keeps the popup up for 10 seconds after the last
 * interaction.
 */
package app.brivovel;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.player.ku9pz.R;
import com.warkiz.widget.IndicatorSeekBar;

import app.catchup.AppSettings;
import app.catchup.CatchupUtils;
import app.catchup.ScreenMetrics;
import app.livechannel.ChannelAdapter2;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import tasks.HideRunnable;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 播放控制器。
 */
public final class LiveSeekBarController implements OnSeekChangeListener, View.OnKeyListener, View.OnClickListener, View.OnLongClickListener {

    private static final short[] ENCODED_STRINGS = {21316, 29329, 27116, 30177, 28797, 25124, 22879, -26291, 20658, 29031, 26437,
            31560, 29915, 26242, 21371, -27799, 1957, 1959, 1974, 1981, 1972, 1963, 1958, 1959, 1965, 1981, 1969, 1970,
            1959, 1959, 1958, 21523, -27647, 1761, 1763, 1778, 1785, 1776, 1775, 1762, 1763, 1769, 1785, 1781, 1782,
            1763, 1763, 1762};

    // ── 成员 ──
    public final LivePlayActivity activity;
    /**
     * Created in the constructor with the inflated layout as its content.
     */
    public PopupWindow popup;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the controller.
     */
    public final Handler handler = new Handler();
    /**
     * Read from the player on each showPopup and changed by the speed label's click and
     * long-click.
     */
    public float playbackSpeed = 1.0f;
    public final HideRunnable hideRunnable = new HideRunnable(this, 4);

    // ── Seek 状态 ──
    public static boolean isSeeking;
    /**
     * applySeekStep moves forward only for KEYCODE_DPAD_RIGHT; any other value steps backward.
     */
    public int seekKeyCode;
    /**
     * The last clamped target from applySeekStep, in the bar's units; seekTo and stringForTimeVod
     * get it multiplied by 1000, while catch-up type 0 and time shift add it to programStart.
     */
    public long seekPosition;
    /**
     * Static step size: it starts at 10, applySeekStep adds 2 after each use, and commitSeek puts
     * it back to 10.
     */
    public static long seekStep = 10;

    // ── UI ──
    public final LinearLayout startLayout, seekBarLayout, seekBackLayout, seekBackTimeLayout;
    public final TextView currTimeView, totalTimeView, speedView, videoSettingView, channelNameView, channelNumberView;
    public final IndicatorSeekBar seekBar;

    /**
     * Static, so each new controller replaces the view that earlier ones stored here.
     */
    public static TextView programTimeView;

    public final ImageView playPauseView, playLeftView, playRightView;

    public static TextView programNameView;

    // ── 数据 ──
    public LiveChannelItem currentChannel;
    /**
     * Shown in programTimeView and programNameView by showPopup, and only in catch-up mode.
     */
    public static String programTime = "";
    public static String programName = "";

    // ── 构造 ──
    public LiveSeekBarController(LivePlayActivity activity) {
        this.activity = activity;

        // 初始化布局
        View whiteBg = LayoutInflater.from(activity).inflate(R.layout.dialog_seek_bar, null, false);
        startLayout        = whiteBg.findViewById(R.id.video_start_layout);
        seekBarLayout      = whiteBg.findViewById(R.id.seekbar_layout);
        seekBackLayout     = whiteBg.findViewById(R.id.seekBack_Layout);
        currTimeView       = whiteBg.findViewById(R.id.curr_time);
        seekBar            = whiteBg.findViewById(R.id.seekBar);
        totalTimeView      = whiteBg.findViewById(R.id.total_time);
        seekBackTimeLayout = whiteBg.findViewById(R.id.seekBackTimeLayout);
        channelNameView    = whiteBg.findViewById(R.id.seekbar_channel_name);
        channelNumberView  = whiteBg.findViewById(R.id.seekbar_channel_number);
        programTimeView    = whiteBg.findViewById(R.id.seekBarProgram_time);
        programNameView    = whiteBg.findViewById(R.id.seekBarProgram_name);
        speedView          = whiteBg.findViewById(R.id.speedSetting);
        videoSettingView   = whiteBg.findViewById(R.id.videoSetting);
        playPauseView      = whiteBg.findViewById(R.id.seekBar_play_pause);
        playLeftView       = whiteBg.findViewById(R.id.seekBar_play_left);
        playRightView      = whiteBg.findViewById(R.id.seekBar_play_right);

        if (popup == null) {
            popup = new PopupWindow(activity);
            popup.setContentView(whiteBg);
        }

        // Full width and content height, so the strip spans the bottom edge of the screen.
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent drawable leaves only the inflated layout visible.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // startLayout's click dismisses the popup; see onClick.
        startLayout.setOnClickListener(this);
        speedView.setOnClickListener(this);
        speedView.setOnLongClickListener(this);
        videoSettingView.setOnClickListener(this);
        // The two labels get key listeners so the D-pad can move focus between them and the seek
        // bar.
        speedView.setOnKeyListener(this);
        videoSettingView.setOnKeyListener(this);

        playPauseView.setOnClickListener(this);
        playLeftView.setOnClickListener(this);
        playRightView.setOnClickListener(this);

        seekBar.setOnSeekChangeListener(this);
        // Bar keys are handled in onKey, which consumes them, so the bar's own arrow handling
        // never moves it.
        seekBar.setOnKeyListener(this);
    }

    // ── public API ──
    public final void applySeekStep() {
        // Does nothing unless a seek is flagged, so every caller sets isSeeking before calling.
        if (!isSeeking) return;
        // 连续按键时步长逐步增大，本次使用增大前的步长
        long step = seekStep;
        seekStep += 2;
        int playBackType = AppSettings.getInstance().getPlayBackType();
        // The bar's current range bounds the result; onSeeking sets it to the program length in
        // catch-up type 0 and time-shift modes.
        long startPos, maxPos = (long) seekBar.getMax(), minPos = (long) seekBar.getMin();
        if (ChannelAdapter2.isLive) {
            // Type 0 tracks an offset from programStart in ChannelGroupPopup.progressTime rather than in
            // the bar.
            startPos = (playBackType == 0) ? ChannelGroupPopup.progressTime : seekBar.getProgress();
        } else if (currentChannel != null && currentChannel.getCanShiYi() && AppSettings.getInstance().isTimeShiftOn()) {
            // Time shift continues from the offset kept in ChannelGroupPopup.epgTimestamp, not
            // from the bar.
            startPos = ChannelGroupPopup.epgTimestamp;
        } else {
            startPos = seekBar.getProgress();
        }
        // With startPos 100 and step 10, RIGHT gives 110 and LEFT gives 90.
        long newPos = (seekKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) ? startPos + step : startPos - step;
        // Clamped to the bar's range: with min 0, start 5 and LEFT with step 10, newPos is -5 and
        // seekPosition becomes 0.
        seekPosition = Math.max(minPos, Math.min(newPos, maxPos));
        if (ChannelAdapter2.isLive) {
            if (currTimeView != null) {
                if (playBackType == 0) {
                    // The label shows the absolute clock, programStart plus the offset, while only
                    // the offset is stored for the next step.
                    currTimeView.setText(CatchupUtils.formatClock(ChannelGroupPopup.programStart + seekPosition));
                    ChannelGroupPopup.progressTime = seekPosition;
                } else {
                    // stringForTimeVod is given milliseconds, hence the multiplication by 1000.
                    currTimeView.setText(PlayerUtils.stringForTimeVod((int)(seekPosition * 1000L)));
                }
            }
        } else if (currentChannel != null && currentChannel.getCanShiYi() && AppSettings.getInstance().isTimeShiftOn()) {
            if (currTimeView != null) currTimeView.setText(CatchupUtils.formatClock(ChannelGroupPopup.programStart + seekPosition));
            // Time-shift position lives in ChannelGroupPopup.epgTimestamp, so the next step starts from
            // it.
            ChannelGroupPopup.epgTimestamp = seekPosition;
        } else {
            if (currTimeView != null) currTimeView.setText(PlayerUtils.stringForTimeVod((int)(seekPosition * 1000L)));
        }
        // The bar follows the key-driven position so the next drag or bar-based step starts from
        // it.
        seekBar.setProgress(seekPosition);
    }

    public final void scheduleHide() {
        // Removing first keeps at most one hide pending, so each call pushes the hide back to a
        // full 10 seconds.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 10000L);
    }

    public final void showPopup() {
        // Taken from the activity's static instance on every show, so later mode checks use the
        // channel that was playing when the popup opened.
        currentChannel = LivePlayActivity.instance.currentChannel;
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(false);
        // 根据方向动态调整 padding
        if (activity.isLandscape()) {
            int paddingLeftRight = activity.getResources().getDimensionPixelSize(R.dimen.seekbar_dialog_padding_landscape);
            startLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            seekBarLayout.setPaddingRelative(paddingLeftRight, 0, paddingLeftRight, 0);
            seekBar.setPaddingRelative(paddingLeftRight, 0, paddingLeftRight, 0);
            seekBackLayout.setPaddingRelative(paddingLeftRight, 0, paddingLeftRight, 0);
        } else {
            int paddingLeftRight = activity.getResources().getDimensionPixelSize(R.dimen.seekbar_dialog_padding);
            // In portrait the tap-to-close area gets the full screen height in pixels; in
            // landscape it matches its parent.
            startLayout.getLayoutParams().height = ScreenMetrics.screenHeight;
            seekBarLayout.setPaddingRelative(paddingLeftRight, 0, paddingLeftRight, 0);
            seekBar.setPaddingRelative(paddingLeftRight, 0, paddingLeftRight, 0);
            seekBackLayout.setPaddingRelative(paddingLeftRight, 0, paddingLeftRight, 0);
        }
        // update() applies the focusable, touch and clipping settings to an already-shown popup.
        popup.update();
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        // Anchored to the player view at the bottom centre.
        popup.showAtLocation(activity.player, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Focus on the bar sends D-pad arrows to onKey, where they step the seek.
        seekBar.requestFocus();
        // With no current channel the labels keep their old text and seekBackTimeLayout keeps its
        // old visibility.
        if (currentChannel != null) {
            playbackSpeed = activity.player.getSpeed();
            speedView.setText(playbackSpeed + "倍速");
            channelNameView.setText(currentChannel.getChannelName());
            channelNumberView.setText("" + currentChannel.getChannelNum());
            // Catch-up shows the stored program time and name; a time-shift-capable channel only
            // recolours the name; other channels hide the seek-back row without freeing its space.
            if (ChannelAdapter2.isLive) {
                programTimeView.setText(programTime);
                programNameView.setText(programName);
                programNameView.setTextColor(activity.getHighlightColor());
                seekBackTimeLayout.setVisibility(View.VISIBLE);
            } else if (currentChannel.getCanShiYi()) {
                programNameView.setTextColor(activity.getHighlightColor());
                seekBackTimeLayout.setVisibility(View.VISIBLE);
            } else {
                seekBackTimeLayout.setVisibility(View.INVISIBLE);
            }
        }
        scheduleHide();
    }

    public final void commitSeek() {
        // Resetting here makes the next key hold start again at a step of 10.
        seekStep = 10;
        isSeeking = false;
        int playBackType = AppSettings.getInstance().getPlayBackType();
        if (ChannelAdapter2.isLive) {
            if (playBackType == 0) {
                // The offset is checked against the program length: with start 1000, end 4600 and
                // seekPosition 4000, 4000 is not below 3600, so playback is built at programEnd.
                if (seekPosition < ChannelGroupPopup.programEnd - ChannelGroupPopup.programStart) {
                    activity.playUrl(CatchupUtils.buildCatchupUrl(currentChannel, seekPosition + ChannelGroupPopup.programStart, true));
                } else {
                    activity.playUrl(CatchupUtils.buildCatchupUrl(currentChannel, ChannelGroupPopup.programEnd, true));
                }
            } else {
                // playBackType other than 0 seeks the current stream instead of building a new
                // URL.
                activity.player.seekTo(seekPosition * 1000L);
                seekBar.setProgress(seekPosition);
            }
            // The mode label is set after the seek is issued in each branch.
            LivePlayActivity.playMode = "回看";
        } else if (currentChannel != null && currentChannel.getCanShiYi() && AppSettings.getInstance().isTimeShiftOn()) {
            // Time shift always rebuilds the URL at programStart plus the offset, with false as
            // the last flag where catch-up passes true.
            activity.playUrl(CatchupUtils.buildCatchupUrl(currentChannel, seekPosition + ChannelGroupPopup.programStart, false));
            LivePlayActivity.playMode = "时移";
        } else {
            activity.player.seekTo(seekPosition * 1000L);
            seekBar.setProgress(seekPosition);
            LivePlayActivity.playMode = "直播";
        }
        scheduleHide();
    }

    // ── OnSeekChangeListener ──
    @Override public final void onStartTrackingTouch(IndicatorSeekBar seekBar) { isSeeking = true; scheduleHide(); }
    /**
     * Same mode choice as commitSeek, but it uses the bar's progress and does not reset seekStep.
     */
    @Override public final void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        isSeeking = false;
        int playBackType = AppSettings.getInstance().getPlayBackType();
        if (ChannelAdapter2.isLive) {
            if (playBackType == 0) {
                String url;
                if (seekBar.getProgress() < ChannelGroupPopup.programEnd - ChannelGroupPopup.programStart) {
                    url = CatchupUtils.buildCatchupUrl(currentChannel, seekBar.getProgress() + ChannelGroupPopup.programStart, true);
                } else {
                    url = CatchupUtils.buildCatchupUrl(currentChannel, ChannelGroupPopup.programEnd, true);
                }
                // The dragged offset is saved so later key steps in catch-up type 0 continue from
                // it.
                ChannelGroupPopup.progressTime = seekBar.getProgress();
                activity.playUrl(url);
            } else {
                activity.player.seekTo(seekBar.getProgress() * 1000L);
            }
            LivePlayActivity.playMode = "回看";
        } else if (currentChannel != null && currentChannel.getCanShiYi() && AppSettings.getInstance().isTimeShiftOn()) {
            String url = CatchupUtils.buildCatchupUrl(currentChannel, seekBar.getProgress() + ChannelGroupPopup.programStart, false);
            // The dragged offset is saved so the next time-shift key step starts from it.
            ChannelGroupPopup.epgTimestamp = seekBar.getProgress();
            activity.playUrl(url);
            LivePlayActivity.playMode = "时移";
        } else {
            activity.player.seekTo(seekBar.getProgress() * 1000L);
            LivePlayActivity.playMode = "直播";
        }
        scheduleHide();
    }
    @Override
    public final void onSeeking(SeekParams event) {
        // Changes that do not come from the user are ignored, which includes the setProgress calls
        // in applySeekStep and commitSeek.
        if (!event.fromUser) return;
        int playBackType = AppSettings.getInstance().getPlayBackType();
        IndicatorSeekBar seekBar = event.seekBar;
        if (ChannelAdapter2.isLive) {
            if (playBackType == 0) {
                if (currTimeView != null) currTimeView.setText(CatchupUtils.formatClock(ChannelGroupPopup.programStart + event.progress));
                // The range is reset on each drag event to 0 to programEnd minus programStart, so
                // progress is an offset within the program.
                seekBar.setMin(0);
                seekBar.setMax(ChannelGroupPopup.programEnd - ChannelGroupPopup.programStart);
            } else {
                // Progress is treated as seconds and converted to milliseconds for the label.
                if (currTimeView != null) currTimeView.setText(PlayerUtils.stringForTimeVod(event.progress * 1000));
            }
        } else if (currentChannel != null && currentChannel.getCanShiYi() && AppSettings.getInstance().isTimeShiftOn()) {
            if (currTimeView != null) currTimeView.setText(CatchupUtils.formatClock(ChannelGroupPopup.programStart + event.progress));
            seekBar.setMin(0);
            seekBar.setMax(ChannelGroupPopup.programEnd - ChannelGroupPopup.programStart);
        } else {
            if (currTimeView != null) currTimeView.setText(PlayerUtils.stringForTimeVod(event.progress * 1000));
        }
        scheduleHide();
    }

    @Override
    public final void onClick(View v) {
        // startLayout is the area around the strip, so a tap there closes the popup.
        if (v == startLayout) {
            if (popup.isShowing()) popup.dismiss();
        } else if (v == playPauseView) {
            if (activity.player.isPlaying()) {
                playPauseView.setImageResource(R.drawable.icon_play_start);
                activity.player.pause();
            } else {
                playPauseView.setImageResource(R.drawable.icon_play_pause);
                activity.player.start();
            }
        } else if (v == playLeftView) {
            // Each button press steps once and commits straight away; commitSeek resets the step,
            // so every press moves exactly 10 units.
            isSeeking = true;
            seekKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            applySeekStep();
            commitSeek();
        } else if (v == playRightView) {
            isSeeking = true;
            seekKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            applySeekStep();
            commitSeek();
        } else if (v == speedView) {
            // Speed rises in tiers: below 1 by speedValue3, below speedValue6 by speedValue4,
            // below speedValue2 by speedValue5; at or above speedValue2 it wraps back to
            // speedValue1.
            if (playbackSpeed < 1.0f) {
                playbackSpeed += AppSettings.getInstance().speedValue3;
            } else if (playbackSpeed < AppSettings.getInstance().speedValue6) {
                playbackSpeed += AppSettings.getInstance().speedValue4;
            } else if (playbackSpeed < AppSettings.getInstance().speedValue2) {
                playbackSpeed += AppSettings.getInstance().speedValue5;
            } else {
                playbackSpeed = AppSettings.getInstance().speedValue1;
            }
            activity.player.setSpeed(playbackSpeed);
            speedView.setText(playbackSpeed + "倍速");
            // Saved under GET_VIDEO_SPEED so the chosen speed is persisted.
            Hawk.put("GET_VIDEO_SPEED", playbackSpeed);
            scheduleHide();
        } else if (v == videoSettingView) {
            // Toggles between sensor portrait and sensor landscape, based on the current
            // configuration.
            boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // A long press on the speed label resets playback to 1x and saves it.
        if (v.getId() == R.id.speedSetting) {
            playbackSpeed = 1f;
            activity.player.setSpeed(playbackSpeed);
            speedView.setText(playbackSpeed + "倍速");
            Hawk.put("GET_VIDEO_SPEED", playbackSpeed);
        }
        // Returning true consumes every long press, so a click is not also delivered.
        return true;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v == seekBar) {
            // Arrow ACTION_DOWN events, including key repeats while held, step the seek; the
            // release commits it.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        speedView.requestFocus();
                        break;
                    // Holding the key accelerates: steps of 10, 12 and 14 move the position 36
                    // units before the release commits.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        isSeeking = true;
                        seekKeyCode = keyCode;
                        applySeekStep();
                        break;
                    // Pausing also cancels the pending hide, so the popup stays up while paused.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        if (activity.player.isPlaying()) {
                            playPauseView.setImageResource(R.drawable.icon_play_start);
                            activity.player.pause();
                            handler.removeCallbacks(hideRunnable);
                        } else {
                            playPauseView.setImageResource(R.drawable.icon_play_pause);
                            activity.player.start();
                        }
                        break;
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && isSeeking) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    commitSeek();
                }
            }
        } else if (v == speedView) {
            // From the speed label, up returns to the bar and right moves to the orientation
            // label.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    seekBar.requestFocus();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    videoSettingView.requestFocus();
                }
            }
        } else if (v == videoSettingView) {
            // From the orientation label, up returns to the bar and left moves back to the speed
            // label.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    seekBar.requestFocus();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    speedView.requestFocus();
                }
            }
        }
        // Any key resets the hide timer, except while paused: the popup then stays up. Returning
        // true consumes every key, so the bar's own arrow handling does not run; OK on the two
        // labels goes on to their click.
        if (activity.player.getCurrentPlayState() != BaseVideoView.STATE_PAUSED) scheduleHide();
        return v == seekBar || (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER);
    }
}
