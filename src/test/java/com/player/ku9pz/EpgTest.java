package com.player.ku9pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.ClearCacheDialog;
import app.catchup.AppPaths;
import app.catchup.MapCache;
import app.catchup.XmlTvEpgParser;
import app.livechannel.EpgHolder;

/** XMLTV from the EPG address, split into day files and shown as the channel's programmes. */
@RunWith(RobolectricTestRunner.class)
public class EpgTest {

    private static final String[] TITLES = {"Night", "Morning", "Afternoon", "Evening"};
    private String today;
    private int onAir;

    @Before
    public void serveEpg() throws Exception {
        // Robolectric keeps the app's statics between tests; a new process starts with these.
        LivePlayActivity.resetState();
        LivePlayActivity.epgCache.clear();
        MapCache.cache.clear();
        MapCache.epgFilePaths.clear();
        ChannelGroupPopup.playingLargeGroup = ChannelGroupPopup.playingGroup = 0;
        ChannelGroupPopup.playingChannel = -1;
        ChannelGroupPopup.focusColumn = 1;
        ChannelGroupPopup.selectedEpgDate = 6;
        ChannelGroupPopup.epgShown = false;
        // Times written in +0800, four blocks over today and one film yesterday evening (local days).
        SimpleDateFormat xml = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        xml.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        Calendar day = Calendar.getInstance();
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
        onAir = day.get(Calendar.HOUR_OF_DAY) / 6;
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        StringBuilder epg = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n"
                + "<channel id=\"cctv_1\"><display-name>NEWS ONE</display-name><display-name>News1</display-name></channel>\n");
        for (int i = 0; i < 4; i++) {
            epg.append(programme(xml, "cctv_1", midnight + i * 21_600_000L, midnight + (i + 1) * 21_600_000L, TITLES[i]));
        }
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 20);
        epg.append(programme(xml, "cctv_1", day.getTimeInMillis(), day.getTimeInMillis() + 3_600_000L, "Yesterday Film"));
        epg.append("</tv>\n");
        String base = AppHost.serve();
        AppHost.files.put("/epg.m3u", AppHost.read("src/test/resources/channels.m3u"));
        AppHost.files.put("/epg.xml", epg.toString());
        AppHost.subscribe(base + "/epg.m3u");
        AddressItem address = new AddressItem();
        address.setLiveUrl(base + "/epg.xml");
        Hawk.put("EPG地址", address);
    }

    /** The playing channel's day is imported: the info bar shows now and next, the popup lists the day with the on-air one marked, and yesterday under its date. */
    @Test
    public void xmltvAddressShowsTheChannelsProgrammes() throws Exception {
        LivePlayActivity live = AppHost.start();
        settle(() -> live.liveTextView.length() > 0);
        assertTrue(new File(AppPaths.epgDir + "/" + today + "/news one.json").isFile());
        assertTrue(new File(AppPaths.epgDir + "/" + today + "/news1.json").isFile());
        assertEquals(String.format(Locale.US, "%02d:00 %s", onAir * 6, TITLES[onAir]), live.liveTextView.getText().toString());
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        settle(() -> AppHost.texts().contains(TITLES[3]));
        assertTrue(AppHost.texts().containsAll(Arrays.asList(TITLES)));
        EpgHolder row = (EpgHolder) LivePlayActivity.brivoVel.epgInfoGrid.findViewHolderForAdapterPosition(onAir);
        assertEquals(TITLES[onAir], row.nameView.getText().toString());
        assertEquals("直播", row.statusView.getText().toString());
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.key(KeyEvent.KEYCODE_DPAD_UP);
        settle(() -> AppHost.texts().contains("Yesterday Film"));
        List<String> texts = AppHost.texts();
        assertTrue(texts.toString(), texts.contains("Yesterday Film") && texts.contains("20:00-21:00"));
        // Not today's list: a title of today that is not on air (the channel row shows the one on air).
        assertFalse(texts.contains(TITLES[(onAir + 1) % 4]));
    }

    /** In the channel list, the channel in the file shows its programme on air, one absent from it the placeholder. */
    @Test
    public void channelAbsentFromTheFileShowsThePlaceholder() {
        LivePlayActivity live = AppHost.start();
        settle(() -> live.liveTextView.length() > 0);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        settle(() -> AppHost.texts().contains("精彩节目"));
        List<String> texts = AppHost.texts();
        assertTrue(texts.toString(), texts.contains(TITLES[onAir]) && texts.contains("精彩节目"));
    }

    /** The "clear EPG cache" action removes the saved day files; the next channel imports them again. */
    @Test
    public void clearEpgCacheRemovesTheSavedFiles() {
        LivePlayActivity live = AppHost.start();
        settle(() -> live.liveTextView.length() > 0);
        assertTrue(new File(AppPaths.epgDir + "/" + today + "/news one.json").isFile());
        ClearCacheDialog dialog = new ClearCacheDialog(live, 2, "清除EPG缓存");
        dialog.show();
        dialog.findViewById(R.id.clearConfirm).performClick();
        AppHost.idle(300);
        assertFalse(new File(AppPaths.epgDir).exists());
        assertFalse(dialog.isShowing());
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        settle(() -> new File(AppPaths.epgDir + "/" + today + "/news one.json").isFile());
        assertTrue(new File(AppPaths.epgDir + "/" + today + "/news one.json").isFile());
    }

    /**
     * The parser's rules: a file per display name (lower-cased) and start day, times in the
     * device's zone, ids with "_" kept whole, programmes of undeclared channels and names leaving
     * the day folder dropped, and a broken file saving nothing.
     */
    @Test
    public void parserSplitsByNameAndDayInLocalTime() throws Exception {
        File dir = Files.createTempDirectory("epg").toFile();
        AppPaths.epgDir = dir.getPath();
        String xml = "<tv><channel id=\"a_b\"><display-name>Alpha</display-name><display-name>ALPHA HD</display-name>"
                + "<display-name>../evil</display-name></channel>"
                + "<programme start=\"20240301200000 +0800\" stop=\"20240301210000 +0800\" channel=\"a_b\"><title lang=\"en\">First</title><desc>d</desc></programme>"
                + "<programme start=\"20240301140000 +0000\" stop=\"20240301150000 +0000\" channel=\"a_b\"><title>Second</title></programme>"
                + "<programme start=\"20240302120000 +0000\" stop=\"20240302130000 +0000\" channel=\"a_b\"><title>Next Day</title></programme>"
                + "<programme start=\"20240301120000 +0000\" stop=\"20240301130000 +0000\" channel=\"ghost\"><title>Ghost</title></programme>"
                + "</tv>";
        new XmlTvEpgParser().parseXmlTv(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        new XmlTvEpgParser().parseXmlTv(new ByteArrayInputStream(("<tv><channel id=\"z\"><display-name>Zed</display-name></channel>"
                + "<programme start=\"20240301120000 +0000\" stop=\"20240301130000 +0000\" channel=\"z\"><title>Cut").getBytes(StandardCharsets.UTF_8)));
        assertEquals(new HashSet<>(Arrays.asList("alpha_2024-03-01", "alpha hd_2024-03-01", "alpha_2024-03-02", "alpha hd_2024-03-02")),
                MapCache.epgFilePaths.keySet());
        File first = new File(dir, "2024-03-01/alpha.json");
        assertEquals(first.getPath(), MapCache.epgFilePaths.get("alpha_2024-03-01"));
        JSONObject json = new JSONObject(AppHost.read(first.getPath()));
        assertEquals("alpha", json.getString("channel_name"));
        SimpleDateFormat local = new SimpleDateFormat("HH:mm", Locale.getDefault());
        JSONArray data = json.getJSONArray("epg_data");
        assertEquals(2, data.length());
        assertEquals("First", data.getJSONObject(0).getString("title"));
        assertEquals(local.format(1709294400000L), data.getJSONObject(0).getString("start"));
        assertEquals(local.format(1709298000000L), data.getJSONObject(0).getString("end"));
        assertEquals("Second", data.getJSONObject(1).getString("title"));
        assertTrue(new File(dir, "2024-03-02/alpha hd.json").isFile());
        assertFalse(new File(dir, "evil.json").exists());
    }

    /** The EPG is read on a worker: lets real time pass and runs the main looper until done. */
    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000L);
            AppHost.idle(50);
        }
    }

    private static String programme(SimpleDateFormat xml, String channel, long start, long stop, String title) {
        return "<programme start=\"" + xml.format(start) + "\" stop=\"" + xml.format(stop) + "\" channel=\"" + channel
                + "\"><title>" + title + "</title></programme>\n";
    }
}
