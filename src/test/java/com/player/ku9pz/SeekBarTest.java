package com.player.ku9pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.LiveSeekBarController;
import app.catchup.MapCache;
import app.livechannel.ChannelAdapter2;

/** The seek bar that Left/Right open on the player: live seek, catch-up, time shift, pause, speed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // a TV screen; in portrait the bar sits below a screen-high touch area
public class SeekBarTest {

    private static final String LIST = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\" catchup=\"append\" catchup-source=\"b=${(b)10}&e=${(e)10}\",Seek One\n"
            + "http://127.0.0.1:1/news1.m3u8\n"
            + "#EXTINF:-1 group-title=\"News\",Seek Two\n"
            + "http://127.0.0.1:1/news2.m3u8\n";

    /** Yesterday 20:00 local, in seconds: the start of the catch-up programme of the EPG. */
    private long yesterdayEight;

    @Before
    public void freshProcess() throws Exception {
        // Robolectric keeps the app's statics (also the EPG folder) between tests: names differ from EpgTest's.
        LivePlayActivity.resetState();
        LivePlayActivity.epgCache.clear();
        LivePlayActivity.liveCache.clear();
        MapCache.epgFilePaths.clear();
        ChannelGroupPopup.playingLargeGroup = ChannelGroupPopup.playingGroup = 0;
        ChannelGroupPopup.playingChannel = ChannelGroupPopup.playingDay = ChannelGroupPopup.playingPosition = -1;
        ChannelGroupPopup.focusColumn = 1;
        ChannelGroupPopup.selectedEpgDate = 6;
        ChannelGroupPopup.epgShown = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(36_000_000, 0));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 20);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        yesterdayEight = day.getTimeInMillis() / 1000L;
        SimpleDateFormat xml = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        String epg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n"
                + "<channel id=\"n1\"><display-name>Seek One</display-name></channel>\n"
                + "<programme start=\"" + xml.format(yesterdayEight * 1000L) + "\" stop=\""
                + xml.format((yesterdayEight + 3600) * 1000L) + "\" channel=\"n1\"><title>Yesterday Film</title></programme>\n"
                + "</tv>\n";
        String base = AppHost.serve();
        AppHost.files.put("/seek.m3u", LIST);
        AppHost.files.put("/seek-epg.xml", epg);
        AppHost.subscribe(base + "/seek.m3u");
        AddressItem address = new AddressItem();
        address.setLiveUrl(base + "/seek-epg.xml");
        Hawk.put("EPG地址", address);
    }

    /** Left on a live channel shows its name and number, Right seeks the stream, and the bar hides after 10 s. */
    @Test
    public void leftOnLiveChannelOpensBarThatSeeksAndHides() {
        LivePlayActivity live = AppHost.start();
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        AppHost.idle(1000);
        assertEquals("http://127.0.0.1:1/news2.m3u8", live.videoView.getUrl());
        LiveSeekBarController bar = openBar(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(bar.popup.isShowing());
        List<String> texts = AppHost.texts();
        assertTrue(texts.toString(), texts.contains("Seek Two") && texts.contains("2"));
        hold(KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        assertTrue(live.player.getCurrentPosition() >= 10_000L);
        assertEquals("直播", LivePlayActivity.playMode);
        AppHost.idle(10_500);
        assertFalse(bar.popup.isShowing());
    }

    /** A catch-up programme from the channel popup: the bar names it, a held Right steps 10+12+14 s and the release replays from there. */
    @Test
    public void catchupProgrammeStepsAndReplaysFromTheNewTime() {
        LivePlayActivity live = AppHost.start();
        playYesterdaysProgramme();
        assertEquals(catchupUrl(yesterdayEight, yesterdayEight + 3600), live.videoView.getUrl());
        openBar(KeyEvent.KEYCODE_DPAD_RIGHT);
        List<String> texts = AppHost.texts();
        assertTrue(texts.toString(), texts.contains("Yesterday Film") && texts.contains("20:00-21:00"));
        hold(KeyEvent.KEYCODE_DPAD_RIGHT, 3);
        assertTrue(AppHost.texts().contains("20:00:36"));
        assertEquals(catchupUrl(yesterdayEight + 36, yesterdayEight + 3600), live.videoView.getUrl());
        assertEquals("回看", LivePlayActivity.playMode);
    }

    /** With playback type 1 the catch-up stream is not rebuilt: the player seeks in it. */
    @Test
    public void catchupWithPlaybackTypeOneSeeksThePlayer() {
        Hawk.put("回放方式", 1);
        LivePlayActivity live = AppHost.start();
        playYesterdaysProgramme();
        String url = live.videoView.getUrl();
        openBar(KeyEvent.KEYCODE_DPAD_LEFT);
        hold(KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        assertEquals(url, live.videoView.getUrl());
        assertTrue(live.player.getCurrentPosition() >= 10_000L);
    }

    /** Time shift on a catch-up channel: Left steps back from now and replays with the time-shift URL. */
    @Test
    public void timeShiftStepsBackFromNow() {
        LivePlayActivity live = AppHost.start();
        openBar(KeyEvent.KEYCODE_DPAD_LEFT);
        long start = ChannelGroupPopup.programStart;
        long end = ChannelGroupPopup.programEnd;
        assertEquals(3600L, end - start);
        hold(KeyEvent.KEYCODE_DPAD_LEFT, 1);
        assertEquals(catchupUrl(start + 3590, end), live.videoView.getUrl());
        assertEquals("时移", LivePlayActivity.playMode);
        assertFalse(ChannelAdapter2.isLive);
    }

    /** OK on the bar pauses the playing stream and resumes it. */
    @Test
    public void okPausesAndResumes() {
        LivePlayActivity live = AppHost.start();
        assertTrue(live.player.isPlaying());
        openBar(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(live.player.isPlaying());
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(live.player.isPlaying());
    }

    /** The speed button cycles through the speed steps and keeps the speed; a long press resets it to 1x. */
    @Test
    public void speedButtonCyclesAndLongPressResets() {
        AppHost.start();
        LiveSeekBarController bar = openBar(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(bar.speedView.isFocused());
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
            seen.append(bar.speedView.getText()).append(' ');
        }
        assertEquals("1.5倍速 2.0倍速 3.0倍速 0.5倍速 0.75倍速 1.0倍速 ", seen.toString());
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1.5f, Hawk.get("GET_VIDEO_SPEED", 0f), 0f);
        View top = AppHost.roots().get(AppHost.roots().size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        AppHost.idle(ViewConfiguration.getLongPressTimeout() + 200);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        AppHost.idle(300);
        assertEquals("1.0倍速", bar.speedView.getText().toString());
        assertEquals(1.0f, Hawk.get("GET_VIDEO_SPEED", 0f), 0f);
    }

    /** The rotate button asks for the other orientation. */
    @Test
    public void rotateButtonSwitchesOrientation() {
        LivePlayActivity live = AppHost.start();
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        boolean landscape = live.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        LivePlayActivity.seekController.videoSettingView.performClick();
        assertEquals(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                live.getRequestedOrientation());
    }

    /** OK opens the channel popup; Right, Right, Up, Right, OK picks yesterday's first programme. */
    private static void playYesterdaysProgramme() {
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.key(KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < 100 && !AppHost.texts().contains("Yesterday Film"); i++) {
            LockSupport.parkNanos(50_000_000L); // the programmes are read on a worker
            AppHost.idle(50);
        }
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.idle(1000);
        assertTrue(ChannelAdapter2.isLive);
    }

    /** Left/Right on the player. The bar's focus request comes before its window is attached, which only a TV (not in touch mode) grants: repeated once up. */
    private static LiveSeekBarController openBar(int code) {
        AppHost.key(code);
        LiveSeekBarController bar = LivePlayActivity.seekController;
        assertTrue(bar.seekBar.requestFocus());
        return bar;
    }

    /** Holds a key: repeated key-downs, then one key-up. */
    private static void hold(int code, int downs) {
        List<View> roots = AppHost.roots();
        View top = roots.get(roots.size() - 1);
        for (int i = 0; i < downs; i++) {
            top.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, i));
            AppHost.idle(100);
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        AppHost.idle(500);
    }

    private static String catchupUrl(long begin, long end) {
        return "http://127.0.0.1:1/news1.m3u8?b=" + begin + "&e=" + end;
    }
}
