/*
 * Tests the rows of settings group 5, each reached with remote keys from the player screen.
 * startApp resets statics, serves and subscribes to channels.m3u, and starts the activity. openRow
 * walks the MENU dialog down to a row and presses OK, then returns the settings dialog so a test
 * can reach that row's sub-dialog. add fills a sub-dialog's name and URL and confirms it. Tests
 * check the Hawk-stored lists, the request headers AppHost records per path, toasts, and the URL
 * in the video view.
 */
package com.player.ku9pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.AddressDialog;
import app.brivovel.ChannelGroupPopup;
import app.brivovel.GroupPanel;
import app.brivovel.LiveSettingDialog;
import app.catchup.AppSettings;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Settings group 5 (列表配置), reached with the remote from the player screen. */
@RunWith(RobolectricTestRunner.class)
public class ListConfigTest {
    /**
     * Base URL of AppHost's server, used to build the subscription and EPG addresses the tests
     * add.
     */
    private String base;
    private LivePlayActivity live;

    @Before
    public void startApp() throws Exception {
        // App statics outlive a test in Robolectric's shared sandbox.
        AppSettings.instance = null;
        // Emptied so the search test can wait for this run's index to be rebuilt with its three
        // names.
        GroupPanel.nameIndex.clear();
        ChannelGroupPopup.playingLargeGroup = ChannelGroupPopup.playingGroup = ChannelGroupPopup.playingChannel = 0;
        // The list must be served before subscribe and start so the first load finds it.
        AppHost.files.put("/list.m3u", AppHost.read("src/test/resources/channels.m3u"));
        base = AppHost.serve();
        AppHost.subscribe(base + "/list.m3u");
        live = AppHost.start();
        // Lets the list load and the first channel begin playing before any key is sent.
        AppHost.idle(1000);
    }

    /** MENU, down to group 5, into its rows, down to the row, OK. */
    private LiveSettingDialog openRow(int row) {
        // MENU opens the settings dialog, five Downs reach group 5, and Left moves into its rows.
        // Rows used here are 0 search, 1 subscriptions, 2 EPG address, 3 User-Agent, 5 categories
        // and 6 push.
        AppHost.key(KeyEvent.KEYCODE_MENU);
        for (int i = 0; i < 5; i++) {
            AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        AppHost.key(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < row; i++) {
            AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        return LivePlayActivity.settingDialog;
    }

    private static void add(AddressDialog dialog, String name, String url) {
        // Fails at once if the row did not open this dialog, rather than typing into a hidden one.
        assertTrue(dialog.isShowing());
        dialog.nameInput.setText(name);
        dialog.urlInput.setText(url);
        dialog.findViewById(R.id.okButton).performClick();
        // Gives the confirmed entry half a second to save and trigger its reload or request.
        AppHost.idle(500);
    }

    private void assertPlays(String url) {
        // Asserting again after await reports expected and actual URLs when the wait timed out.
        AppHost.await(() -> url.equals(live.videoView.getUrl()));
        assertEquals(url, live.videoView.getUrl());
    }

    private static String toast() {
        // Expects the latest toast to use the app's layout containing R.id.ToastText; with no
        // toast shown this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ToastText)).getText().toString();
    }

    private static void clickRow(RecyclerView list, int row) {
        // A list that was never measured or laid out has no view holders, so the lookup below
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 800, 600);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Two seconds let the click's reload or playback settle.
        AppHost.idle(2000);
    }

    /** A new subscription loads its channels and plays the first; choosing the old one goes back. */
    @Test
    public void addingAndChoosingASubscriptionReloadsTheChannels() throws Exception {
        // Plain-text list format: a "name,#genre#" line opens a group, then each "name,url" line
        // is a channel.
        AppHost.files.put("/other.txt", "Sports,#genre#\nSport One,http://127.0.0.1:1/sport1.m3u8\n");
        LiveSettingDialog settings = openRow(1);
        add(settings.searchDialog, "Other", base + "/other.txt");
        assertPlays("http://127.0.0.1:1/sport1.m3u8");
        ArrayList<AddressItem> stored = Hawk.get("live_url_list");
        // Both subscriptions are stored, and the added one, at index 1, is the selected one.
        assertEquals(2, stored.size());
        assertTrue(stored.get(1).isSelected());

        // Row 0 is the original subscription, so choosing it goes back to News One and deselects
        // index 1.
        clickRow(settings.searchDialog.gridView, 0);
        assertPlays("http://127.0.0.1:1/news1.m3u8");
        assertFalse(((ArrayList<AddressItem>) Hawk.get("live_url_list")).get(1).isSelected());
    }

    /** A chosen EPG address is asked for the playing channel and its programme shows. */
    @Test
    public void epgAddressGivesTheProgrammeOfThePlayingChannel() {
        AppHost.files.put("/epg", "{\"epg_data\":[{\"title\":\"Morning News\",\"start\":\"00:00\",\"end\":\"00:00\"}]}");
        // Dropping the old record means containsKey later proves a new request reached /epg.
        AppHost.headers.remove("/epg");
        add(openRow(2).liveSourceDialog, "EPG", base + "/epg");
        AppHost.await(() -> live.liveTextView.getText().toString().contains("Morning News"));
        assertTrue(AppHost.headers.containsKey("/epg"));
        assertEquals(base + "/epg", AppSettings.getEpgAddress().getLiveUrl());
        assertTrue(live.liveTextView.getText().toString().contains("Morning News"));
    }

    /** The chosen User-Agent and headers go with the app's requests. */
    @Test
    public void userAgentAndHeadersGoIntoRequests() {
        LiveSettingDialog settings = openRow(3);
        add(settings.userAgentDialog, "Mine", "TestAgent/1.0");
        settings.userAgentDialog.dismiss();
        settings.showCategoryDialog();
        // Header pairs are written as "Name: value" and separated by &.
        add(settings.categoryDialog, "Token", "X-Token: abc&X-Other: 2");
        settings.categoryDialog.dismiss();
        settings.showSourceDialog();
        AppHost.files.put("/epg", "{\"epg_data\":[]}");
        AppHost.headers.remove("/epg");
        add(settings.liveSourceDialog, "EPG", base + "/epg");
        AppHost.await(() -> AppHost.headers.containsKey("/epg"));
        Map<String, String> sent = AppHost.headers.get("/epg");
        // Recorded header names are lower-case, so lookups use lower-case keys.
        assertEquals("TestAgent/1.0", sent.get("user-agent"));
        assertEquals("abc", sent.get("x-token"));
        assertEquals("2", sent.get("x-other"));
    }

    /** Category config: OK adds an entry, OK on the same URL renames it, a long press deletes it; no URL, no entry. */
    @Test
    public void categoryDialogAddsRenamesAndDeletes() {
        AddressDialog dialog = openRow(5).hintDialog;
        add(dialog, "Kids", "Cartoon#Zoo");
        // Same URL under a new name replaces the entry's name rather than adding a second one.
        add(dialog, "Children", "Cartoon#Zoo");
        // With no URL nothing is stored and a toast repeats the input hint.
        add(dialog, "Empty", "");
        assertTrue(toast(), toast().startsWith("输入分类频道"));
        ArrayList<AddressItem> stored = Hawk.get("live_category_list");
        assertEquals(1, stored.size());
        assertEquals("Children", stored.get(0).getLiveUrlName());
        dialog.gridView.measure(0, 0);
        dialog.gridView.layout(0, 0, 800, 600);
        dialog.gridView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(((ArrayList<?>) Hawk.get("live_category_list")).isEmpty());
    }

    /** The chosen category is a group after the favourites, holding the list's channels of its names; the channel field offers the list's names. */
    @Test
    public void chosenCategoryIsAGroupOfItsChannels() {
        AddressDialog dialog = openRow(5).hintDialog;
        // The hint lists the loaded channels' names joined by #.
        assertEquals("输入分类频道，如News One#News Two#Film One", dialog.urlInput.getHint().toString());
        // Nowhere matches no channel and is dropped from the group.
        add(dialog, "Kids", "Film One#News Two#Nowhere");
        dialog.dismiss();
        // BACK closes the settings, and OK opens the channel popup where the category appears as a
        // group.
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("Kids"));
        // Group 1 of large group 0 is the first group after the favourites, which is where the
        // category is placed.
        ArrayList<LiveChannelItem> channels = ChannelGroupPopup.getChannels(0, 1);
        assertEquals(2, channels.size());
        // Channels follow the list's order, News Two before Film One, not the order they were
        // typed.
        assertEquals("News Two", channels.get(0).getChannelName());
        assertEquals("Film One", channels.get(1).getChannelName());
    }

    /** Search by part of a name, ignoring case, and OK on the result plays that channel. */
    @Test
    public void searchFindsAndPlaysAChannel() {
        GroupPanel panel = openRow(0).loadingDialog;
        // Waits for the search index to hold all three channel names before typing.
        AppHost.await(() -> GroupPanel.nameIndex.size() == 3);
        assertTrue(panel.popupWindow.isShowing());
        ((EditText) panel.focusView).setText("two");
        AppHost.idle(300);
        assertEquals("News Two", panel.adapter.entries.get(0));
        assertEquals(1, panel.adapter.entries.size());
        clickRow(panel.gridView, 0);
        assertPlays("http://127.0.0.1:1/news2.m3u8");
    }

    /** A URL pushed to the app's server while the push dialog is open plays and joins the history. */
    @Test
    public void pushedUrlPlays() throws Exception {
        LiveSettingDialog settings = openRow(6);
        assertTrue(settings.pushDialog.isShowing());
        String pushed = "http://127.0.0.1:1/pushed.m3u8";
        // The push request goes to the app's own local server on its listening port.
        int port = LocalServer.getInstance().getListeningPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/push?url="
                + URLEncoder.encode(pushed, "UTF-8")).openConnection();
        assertEquals(200, connection.getResponseCode());
        AppHost.idle(1000);
        assertPlays(pushed);
        assertTrue(settings.pushDialog.urls.contains(pushed));
    }
}
