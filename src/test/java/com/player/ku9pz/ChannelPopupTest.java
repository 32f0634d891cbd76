/*
 * Drives the player's channel popup with remote key presses under Robolectric. It uses a
 * four-channel M3U list and per-day JSON programme guides served through AppHost. Each test first
 * calls start, which serves the files, subscribes to the list, optionally stores an EPG address,
 * launches the activity and takes the popup from LivePlayActivity.brivoVel. keys and waitFor then
 * press keys and run the main looper. The popup keeps its state in ChannelGroupPopup statics that
 * other test classes share, so resetStatics runs both before and after every test.
 */
package com.player.ku9pz;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.brivovel.ChannelGroupPopup;
import app.livechannel.ChannelAdapter2;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelPopupTest {

    /**
     * The groups come in the order News, Films, Locked_1234. Only News One has a catch-up
     * template, and okOnAPastProgrammePlaysItsCatchupUrl expects that template appended to its URL
     * as start and end epoch seconds. The 1234 suffix is the password
     * lockedGroupOpensOnlyWithItsPassword enters to open the locked group.
     */
    private static final String LIST = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\" catchup=\"append\" catchup-source=\"start=${(b)10}&end=${(e)10}\",News One\n"
            + "http://127.0.0.1:1/news1.m3u8\n"
            + "#EXTINF:-1 group-title=\"News\",News Two\nhttp://127.0.0.1:1/news2.m3u8\n"
            + "#EXTINF:-1 group-title=\"Films\",Film One\nhttp://127.0.0.1:1/film1.m3u8\n"
            + "#EXTINF:-1 group-title=\"Locked_1234\",Secret One\nhttp://127.0.0.1:1/secret1.m3u8\n";

    /** The day's programmes: "<name> Show" 08:00-09:00 and "Noon Show" 12:00-13:00. */
    private static String epg(String name) {
        // Start and end are clock times within the day, so the second entry is listed as
        // "12:00-13:00", which epgPanelShowsDatesAndProgrammes checks.
        return "{\"epg_data\":[{\"title\":\"" + name + " Show\",\"start\":\"08:00\",\"end\":\"09:00\"},"
                + "{\"title\":\"Noon Show\",\"start\":\"12:00\",\"end\":\"13:00\"}]}";
    }

    private static String day(int offset) {
        // Shifts now by whole days of 86400000 ms, so -1 gives yesterday's yyyy-MM-dd. The L
        // suffix keeps offset times that constant in long arithmetic. The result names the
        // /epg/<date> files that the {date} part of the EPG address points at.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private LivePlayActivity live;
    /**
     * Read from the activity's static after start, so it is only valid once start has run.
     */
    private ChannelGroupPopup popup;

    /** A fresh process starts with the popup's statics at their declared values; other test classes share them. */
    @Before
    @After
    public void resetStatics() {
        ChannelGroupPopup.focusColumn = 1;
        ChannelGroupPopup.playingLargeGroup = ChannelGroupPopup.playingGroup = ChannelGroupPopup.selectedLargeGroup = 0;
        ChannelGroupPopup.playingChannel = -1;
        ChannelGroupPopup.selectedGroup = 1;
        ChannelGroupPopup.selectedChannel = 0;
        ChannelGroupPopup.passwordLocked = ChannelGroupPopup.noChannels = false;
        ChannelGroupPopup.selectedEpgDate = 6;
        ChannelGroupPopup.selectedEpgInfo = 0;
        ChannelGroupPopup.selectedShortcut = 0;
        ChannelGroupPopup.playingDay = -1;
        ChannelGroupPopup.playingPosition = -1;
        ChannelGroupPopup.epgShown = false;
        // catch-up playback is asserted to set this, so it must begin false for that check to mean
        // anything.
        ChannelAdapter2.isLive = false;
        // Clears the static programme cache so each test's programmes come from its own served
        // files and not from an earlier test.
        LivePlayActivity.epgCache.clear();
    }

    private void start(boolean epg) throws Exception {
        String base = AppHost.serve();
        // Files are registered before subscribe and AppHost.start so the list and guides exist
        // when the activity first loads them.
        AppHost.files.put("/popup.m3u", LIST);
        AppHost.files.put("/epg/" + day(-1), epg("Yesterday"));
        AppHost.files.put("/epg/" + day(0), epg("Morning"));
        AppHost.files.put("/epg/" + day(1), epg("Tomorrow"));
        AppHost.subscribe(base + "/popup.m3u");
        // Without the stored EPG address no guide is requested, which is why only the EPG tests
        // pass true.
        if (epg) {
            AddressItem address = new AddressItem();
            address.setLiveUrl(base + "/epg/{date}?ch={name}");
            Hawk.put("EPG地址", address);
        }
        live = AppHost.start();
        // Gives the activity a second of looper time to load the list and begin playing its first
        // channel.
        AppHost.idle(1000);
        // brivoVel is read only after the activity has started, because the activity is what sets
        // it.
        popup = LivePlayActivity.brivoVel;
    }

    private static void keys(int... codes) {
        for (int code : codes) {
            AppHost.key(code);
        }
        // All keys are sent back to back and the looper only advances once, by 1000 ms, after the
        // last key.
        AppHost.idle(1000);
    }

    /** The programmes are read on a worker: waits until the list shows the title. */
    private static void waitFor(String text) throws Exception {
        // Up to 100 rounds, each advancing the looper 50 ms and sleeping 20 ms of real time so the
        // worker can finish. If the title never appears the loop just ends, and the caller's
        // assertion reports the failure.
        for (int i = 0; i < 100 && !AppHost.texts().contains(text); i++) {
            AppHost.idle(50);
            Thread.sleep(20);
        }
    }

    /** OK opens the list on the playing channel; moving to another group and channel and OK plays it. */
    @Test
    public void okOnAChannelOfAnotherGroupPlaysItAndHides() throws Exception {
        start(false);
        // OK opens the list on the playing channel, which is News One as the first channel of the
        // list.
        keys(KEYCODE_DPAD_CENTER);
        assertTrue(popup.popupWindow.isShowing());
        assertTrue(AppHost.texts().contains("News Two"));
        keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertEquals("http://127.0.0.1:1/news2.m3u8", live.videoView.getUrl());
        assertFalse(popup.popupWindow.isShowing());
        // OK reopens on News Two, Left moves to the group column, Down goes to Films, and Right
        // returns to its channels.
        keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
        assertTrue(AppHost.texts().contains("Film One"));
        keys(KEYCODE_DPAD_CENTER);
        assertEquals("http://127.0.0.1:1/film1.m3u8", live.videoView.getUrl());
        // Films has index 2 because the favourites group, reached by Up from News in the Menu
        // test, takes index 0 and News takes 1.
        assertEquals(2, ChannelGroupPopup.playingGroup);
    }

    /** Menu on a channel adds it to the favourites group; Menu there again removes it. */
    @Test
    public void menuOnAChannelTogglesItInTheFavouritesGroup() throws Exception {
        start(false);
        // Down goes to News Two and Menu adds it. Left then Up moves from News to the favourites
        // group above it.
        keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_MENU, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP);
        List<String> texts = AppHost.texts();
        assertTrue(texts.toString(), texts.contains("News Two"));
        // News One being absent shows that the listed channels are the favourites group's and not
        // the News group's.
        assertFalse(texts.toString(), texts.contains("News One"));
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_MENU);
        assertFalse(AppHost.texts().contains("News Two"));
        // Removing the only favourite leaves the group empty, so the empty-channel layout shows
        // instead of a list.
        assertTrue(popup.emptyChannelLayout.getVisibility() == View.VISIBLE);
    }

    /** A locked group shows the password box; a wrong password keeps it shut, the right one opens it. */
    @Test
    public void lockedGroupOpensOnlyWithItsPassword() throws Exception {
        start(false);
        // From News, Left reaches the groups and two Downs pass Films to land on Locked_1234.
        keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, popup.passwordLayout.getVisibility());
        assertFalse(AppHost.texts().contains("Secret One"));
        keys(KEYCODE_DPAD_RIGHT);
        popup.passwordEdit.setText("9999");
        popup.passwordOkButton.performClick();
        AppHost.idle(500);
        assertEquals(View.VISIBLE, popup.passwordLayout.getVisibility());
        // The surrounding spaces are expected to be ignored when the entry is compared with the
        // password.
        popup.passwordEdit.setText(" 1234 ");
        popup.passwordOkButton.performClick();
        AppHost.idle(500);
        assertEquals(View.GONE, popup.passwordLayout.getVisibility());
        assertTrue(AppHost.texts().contains("Secret One"));
    }

    /** Right from a channel opens the EPG panel with its dates and the channel's programmes. */
    @Test
    public void epgPanelShowsDatesAndProgrammes() throws Exception {
        start(true);
        keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT);
        waitFor("Morning Show");
        List<String> texts = AppHost.texts();
        // The date column is expected to hold 9 days.
        assertEquals(9, popup.epgDateAdapter.getItemCount());
        assertTrue(texts.toString(), texts.contains("Morning Show"));
        assertTrue(texts.toString(), texts.contains("12:00-13:00"));
    }

    /** OK on yesterday's programme plays its catch-up URL and gives the seek bar its length. */
    @Test
    public void okOnAPastProgrammePlaysItsCatchupUrl() throws Exception {
        start(true);
        // The second Right moves to the date column, and Up selects the day before the current
        // one.
        keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP);
        waitFor("Yesterday Show");
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Rebuilds yesterday at 08:00 local time, the start of "Yesterday Show". Its epoch seconds
        // are the start parameter, and the one-hour show ends 3600 s later.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 8, 0, 0);
        long start = day.getTimeInMillis() / 1000L;
        assertEquals("http://127.0.0.1:1/news1.m3u8?start=" + start + "&end=" + (start + 3600),
                live.videoView.getUrl());
        // The seek bar's maximum is the programme's length in seconds, 3600 for 08:00-09:00.
        assertEquals(3600f, LivePlayActivity.seekController.seekBar.getMax(), 0f);
        assertTrue(ChannelAdapter2.isLive);
        assertFalse(popup.popupWindow.isShowing());
    }

    /** OK on tomorrow's programme sets a reminder; OK again cancels it. */
    @Test
    public void okOnAFutureProgrammeTogglesAReminder() throws Exception {
        start(true);
        // Down selects the day after the current one, where "Tomorrow Show" is still in the
        // future.
        keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
        waitFor("Tomorrow Show");
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertTrue(AppHost.texts().contains("已预约"));
        // The visible mark is paired with a pending handler message of this code, and both are
        // expected to vanish after the second OK.
        assertTrue(live.handler.hasMessages(26248));
        keys(KEYCODE_DPAD_CENTER);
        assertFalse(AppHost.texts().contains("已预约"));
        assertFalse(live.handler.hasMessages(26248));
    }

    /** With the shortcut column on, Left from the large groups reaches it and OK on its menu row opens the hint dialog. */
    @Test
    public void shortcutMenuRowOpensItsDialog() throws Exception {
        // Set before start so the shortcut column exists when the popup is built.
        Hawk.put("快捷菜单", true);
        start(false);
        // From the channel column, three Lefts pass the groups and large groups and reach the
        // shortcut column, which is column 4.
        keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
        assertEquals(4, ChannelGroupPopup.focusColumn);
        keys(KEYCODE_DPAD_CENTER);
        assertTrue(popup.hintDialog.isShowing());
        assertFalse(popup.popupWindow.isShowing());
    }

    /** The popup hides itself after 10 s without a key. */
    @Test
    public void popupHidesAfterTenIdleSeconds() throws Exception {
        start(false);
        keys(KEYCODE_DPAD_CENTER);
        // keys already advanced 1000 ms, so the popup is still shown 7 s after the key and must be
        // gone by 11 s.
        AppHost.idle(6000);
        assertTrue(popup.popupWindow.isShowing());
        AppHost.idle(4000);
        assertFalse(popup.popupWindow.isShowing());
    }
}
