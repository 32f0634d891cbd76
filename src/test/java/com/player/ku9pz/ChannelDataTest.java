/*
 * Each test writes a list to disk or serves it from AppHost.files, subscribes to it as the
 * settings would, and starts the app. It then checks both the popup's texts and the groups that
 * LiveConfig built.
 */
package com.player.ku9pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.brivovel.ChannelGroupPopup;
import app.catchup.AppPaths;
import app.catchup.AppSettings;
import app.catchup.BaseDialog;
import app.catchup.ToastUtil;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import live.LiveConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel lists as the app loads them at start, and the settings that seed them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDataTest {

    /**
     * Zero playing indices make each start begin at the first channel of the first group, which
     * the URL checks expect.
     */
    @Before
    public void freshSettings() {
        // App statics outlive a test in Robolectric's shared sandbox.
        AppSettings.instance = null;
        ChannelGroupPopup.playingLargeGroup = ChannelGroupPopup.playingGroup = ChannelGroupPopup.playingChannel = 0;
    }

    /**
     * Creates dir and its parents, then writes the text as UTF-8 and replaces any file of that
     * name.
     */
    private static void write(String dir, String name, String text) throws Exception {
        new File(dir).mkdirs();
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The channel popup (OK) of a freshly started app. */
    private static List<String> popupTexts() {
        // texts reads every window, so the player's own labels are in the list along with the
        // popup's.
        AppHost.start();
        AppHost.idle(1000);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        return AppHost.texts();
    }

    /** A local M3U named relative to the local list folder: groups, logo, catch-up, password. */
    @Test
    public void localM3uLoadsGroupsAndChannelAttributes() throws Exception {
        // The header's catch-up values reach the first channel. The second title holds a name and
        // a password joined by an underscore, and its channel's own catchup attribute replaces the
        // header's.
        write(AppPaths.localListDir, "mine.m3u", "#EXTM3U catchup=\"append\" catchup-source=\"?playseek=${(b)yyyyMMddHHmmss}\"\n"
                + "#EXTINF:-1 tvg-name=\"CCTV1\" tvg-logo=\"http://127.0.0.1:1/c1.png\" group-title=\"Central\",CCTV-1\n"
                + "http://127.0.0.1:1/c1.m3u8\n"
                + "#EXTINF:-1 group-title=\"Adult_4321\" catchup=\"shift\",Late\n"
                + "http://127.0.0.1:1/late.m3u8\n");
        // A bare name, not a URL: the loader resolves it inside AppPaths.localListDir.
        AppHost.subscribe("mine.m3u");
        List<String> texts = popupTexts();
        assertTrue(texts.toString(), texts.contains("Central") && texts.contains("CCTV-1"));

        ArrayList<LiveChannelGroup> groups = LiveConfig.getInstance().groups;
        assertEquals(2, groups.size());
        LiveChannelItem channel = groups.get(0).getLiveChannels().get(0);
        assertEquals("CCTV1", channel.getTvgName());
        assertEquals("http://127.0.0.1:1/c1.png", channel.getChannelLogo());
        assertEquals("append", channel.getCatchup());
        assertEquals("?playseek=${(b)yyyyMMddHHmmss}", channel.getCatchup_source());
        assertTrue(channel.getCanShiYi());
        assertEquals("Adult", groups.get(1).getGroupName());
        assertEquals("4321", groups.get(1).getGroupPassword());
        assertEquals("shift", groups.get(1).getLiveChannels().get(0).getCatchup());
        // A title without an underscore gives a null password, not an empty one.
        assertNull(groups.get(0).getGroupPassword());
    }

    /** A text list by URL: "#genre#" groups, "#"-joined sources with "$" names, a kept copy. */
    @Test
    public void textListFromUrlLoadsGroupsAndSources() throws Exception {
        // The first CCTV-1 has two sources joined by #, and the first of them has a $ name. CCTV-1
        // appears again under Local as a separate channel.
        AppHost.files.put("/list.txt", "Central,#genre#\n"
                + "CCTV-1,http://127.0.0.1:1/a.m3u8$Line A#http://127.0.0.1:1/b.m3u8\n"
                + "CCTV-2,http://127.0.0.1:1/c.m3u8\n"
                + "\n"
                + "Local,#genre#\n"
                + "Hunan,http://127.0.0.1:1/d.m3u8\n"
                + "CCTV-1,http://127.0.0.1:1/e.m3u8\n");
        String url = AppHost.serve() + "/list.txt";
        AppHost.subscribe(url);
        List<String> texts = popupTexts();
        assertTrue(texts.toString(), texts.contains("Central") && texts.contains("Local") && texts.contains("CCTV-2"));
        // Playback starts on the first source of the first channel, with its $ name cut off the
        // URL.
        assertEquals("http://127.0.0.1:1/a.m3u8", LivePlayActivity.instance.videoView.getUrl());

        ArrayList<LiveChannelGroup> groups = LiveConfig.getInstance().groups;
        LiveChannelItem cctv1 = groups.get(0).getLiveChannels().get(0);
        assertEquals(2, groups.get(0).getLiveChannels().size());
        assertEquals(2, cctv1.getChannelUrls().size());
        assertEquals("Line A", cctv1.getChannelSourceNames().get(0));
        assertEquals(2, groups.get(1).getLiveChannels().size());
        // Numbers run across groups: Central holds 1 and 2, so Hunan, first in Local, is 3.
        assertEquals(3, groups.get(1).getLiveChannels().get(0).getChannelNum());
        // A list loaded by URL is also kept under downloadListDir, the copy that a failed download
        // falls back to.
        File[] kept = new File(AppPaths.downloadListDir).listFiles();
        assertTrue(kept != null && kept.length > 0);
    }

    /** A missing list leaves an empty list and a toast; a failed download falls back to the kept copy. */
    @Test
    public void missingListIsEmptyWithAToastAndAFailedDownloadUsesTheCopy() throws Exception {
        String base = AppHost.serve();
        AppHost.subscribe(base + "/missing.m3u");
        // The test server answers 404 for a path it doesn't have, so this load fails.
        LivePlayActivity live = AppHost.start();
        AppHost.idle(1000);
        assertFalse(live.isFinishing());
        assertTrue(LiveConfig.getInstance().largeGroups.isEmpty());
        assertEquals("直播列表读取失败", ToastUtil.toastText.getText().toString());
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);

        AppHost.files.put("/gone.m3u", AppHost.read("src/test/resources/channels.m3u"));
        AppHost.subscribe(base + "/gone.m3u");
        // The first load succeeds and keeps a copy. Removing the file then makes the second load
        // get a 404 and fall back to that copy, which still has 2 groups.
        LiveConfig.getInstance().load();
        AppHost.files.remove("/gone.m3u");
        LiveConfig.getInstance().load();
        assertEquals(2, LiveConfig.getInstance().groups.size());
    }

    /** MENU on a channel of the popup makes it a favourite, which the rebuilt lists keep in group 0. */
    @Test
    public void favouriteChannelIsKeptInTheFavouritesGroup() throws Exception {
        AppHost.files.put("/list.m3u", AppHost.read("src/test/resources/channels.m3u"));
        AppHost.subscribe(AppHost.serve() + "/list.m3u");
        popupTexts();
        // MENU acts on the focused channel of the popup, here the first one, News One.
        AppHost.key(KeyEvent.KEYCODE_MENU);
        LiveConfig.getInstance().reloadGroups();
        ArrayList<LiveChannelItem> favourites = LiveConfig.getInstance().getChannelsAt(0, 0);
        assertEquals(1, favourites.size());
        assertEquals("News One", favourites.get(0).getChannelName());
        assertTrue(favourites.get(0).isFavor());
    }

    /** config.json seeds the subscriptions and defaults at start, without overriding stored settings. */
    @Test
    public void remoteConfigSeedsTheListAtStart() throws Exception {
        String base = AppHost.serve();
        AppHost.files.put("/remote.m3u", AppHost.read("src/test/resources/channels.m3u"));
        // LIVE_URLS holds url$name entries joined by ||, EPG_URLS uses the same $ form, and
        // PLAY_SCALE and PLAY_TYPE are the default ratio and decoder.
        write(AppPaths.configDir, "config.json", "{\"LIVE_URLS\":\"" + base + "/remote.m3u$Remote||" + base + "/b.m3u\","
                + "\"EPG_URLS\":\"" + base + "/epg$Guide\",\"PLAY_SCALE\":2,\"PLAY_TYPE\":0}");
        BaseDialog.configJson = BaseDialog.load();
        // A stored decoder setting that the config's PLAY_TYPE of 0 must not replace, as the last
        // assertion checks.
        Hawk.put("解码方式", 3);
        LivePlayActivity live = AppHost.start();
        AppHost.idle(1000);
        new File(AppPaths.configDir, "config.json").delete();

        // Playback comes from the first subscription, the Remote list, whose first channel is News
        // One.
        assertEquals("http://127.0.0.1:1/news1.m3u8", live.videoView.getUrl());
        ArrayList<AddressItem> lists = Hawk.get("live_url_list");
        assertEquals(2, lists.size());
        assertEquals("Remote", lists.get(0).getLiveUrlName());
        assertTrue(lists.get(0).isSelected());
        assertEquals("Guide", AppSettings.getEpgAddress().getLiveUrlName());
        // No ratio was stored, so the config's PLAY_SCALE of 2 is taken.
        assertEquals(2, (int) Hawk.get("画面比例", -1));
        assertEquals(3, (int) Hawk.get("解码方式", -1));
    }
}
