package com.player.ku9pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.bean.LiveSettingGroup;
import com.github.tvbox.osc.bean.LiveSettingItem;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.catchup.AppPaths;
import app.catchup.AppSettings;
import app.brivovel.ChannelGroupPopup;
import app.brivovel.LiveSettingDialog;
import app.livechannel.NavAdapter;
import player.PlayerHelper;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Starts the app on the given list and presses Menu. */
    private static LivePlayActivity open(String list) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        AppHost.files.put("/list.m3u", list);
        AppHost.subscribe(AppHost.serve() + "/list.m3u");
        LivePlayActivity live = AppHost.start();
        AppHost.idle(2000);
        AppHost.key(KeyEvent.KEYCODE_MENU);
        return live;
    }

    private static LivePlayActivity open() throws Exception {
        return open(AppHost.read("src/test/resources/channels.m3u"));
    }

    /** Moves down to settings group `group`, over to its rows, down `row` rows and presses OK. */
    private static void act(int group, int row) {
        for (int i = 0; i < group; i++) {
            AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        AppHost.key(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < row; i++) {
            AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.idle(500);
    }

    /** Clicks the row or button showing `text` in the topmost window that shows it. */
    private static void click(String text) {
        List<View> roots = AppHost.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), text);
            if (v != null) {
                while (!v.isClickable()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                AppHost.idle(500);
                return;
            }
        }
        throw new AssertionError("not shown: " + text + " in " + AppHost.texts());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> marked() {
        List<String> out = new ArrayList<>();
        for (String t : AppHost.texts()) {
            if (t.startsWith("√ ")) {
                out.add(t.substring(2));
            }
        }
        return out;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ToastText)).getText().toString();
    }

    /** Menu opens the popup on group 0 with the playing source marked; Up/Down wrap, Left/Right switch columns, it hides after 10 s. */
    @Test
    public void menuOpensThePopupThatMovesAndHides() throws Exception {
        open();
        assertTrue(LivePlayActivity.settingDialog.popupWindow.isShowing());
        List<String> texts = AppHost.texts();
        assertTrue(texts.contains("√ 线路1"));
        assertTrue(texts.contains("线路选择"));
        AppHost.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(9, LiveSettingDialog.groupIndex);
        assertTrue(AppHost.texts().contains("媒体信息"));
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppHost.texts().contains("16:9"));
        AppHost.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, LiveSettingDialog.focusPane);
        AppHost.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(5, LiveSettingDialog.itemIndex);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, LiveSettingDialog.itemIndex);
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, LiveSettingDialog.focusPane);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, LiveSettingDialog.groupIndex);
        AppHost.idle(10500);
        assertFalse(LivePlayActivity.settingDialog.popupWindow.isShowing());
    }

    /** Group 0 lists the sources of the playing channel and plays the one chosen. */
    @Test
    public void sourceRowPlaysTheChosenSource() throws Exception {
        LivePlayActivity live = open("#EXTM3U\n#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1:1/a.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1:1/b.m3u8\n");
        assertTrue(AppHost.texts().contains("线路2"));
        act(0, 1);
        assertEquals("http://127.0.0.1:1/b.m3u8", live.videoView.getUrl());
    }

    /** Group 1 stores the aspect ratio and scales the player; group 2 stores the decoder and restarts with it; group 3 stores the timeout. */
    @Test
    public void aspectDecoderAndTimeoutRowsStoreAndApply() throws Exception {
        open();
        act(1, 1);
        assertEquals(1, (int) Hawk.get("画面比例", -1));
        assertEquals(1, PlayerHelper.scaleType);
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        act(1, 3);
        assertEquals(3, (int) Hawk.get("解码方式", -1));
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        act(1, 0);
        assertEquals(0, AppSettings.getInstance().getLiveConnectTimeout());
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(marked().contains("EXO硬解"));
    }

    /** Group 4 hides a channel group: stored under its id, gone from the channel popup, still hidden after a new start. */
    @Test
    public void groupRowHidesTheGroupAcrossStarts() throws Exception {
        open();
        act(4, 1);
        assertTrue(marked().contains("Films"));
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(AppHost.texts().contains("Films"));
        AppHost.key(KeyEvent.KEYCODE_BACK);
        open();
        for (int i = 0; i < 4; i++) {
            AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(marked().contains("Films"));
    }

    /** Every row of groups 6 and 7 flips its mark and its stored setting; the clock follows at once and the marks survive a new start. */
    @Test
    public void displayAndPreferenceRowsToggleAndPersist() throws Exception {
        LivePlayActivity live = open();
        boolean clock = AppSettings.getInstance().isShowTime();
        List<Boolean> before = marks(live);
        for (int group = 6; group <= 7; group++) {
            act(group, 0);
            int rows = LivePlayActivity.settingDialog.itemAdapter.getItemCount();
            for (int row = 1; row < rows; row++) {
                AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
                AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
            }
            AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
            for (int i = 0; i < group; i++) {
                AppHost.key(KeyEvent.KEYCODE_DPAD_UP);
            }
        }
        assertEquals(clock ? View.GONE : View.VISIBLE, live.clockView.getVisibility());
        List<Boolean> after = marks(live);
        for (int i = 0; i < before.size(); i++) {
            assertNotEquals("row " + i, before.get(i), after.get(i));
        }
        AppHost.key(KeyEvent.KEYCODE_BACK);
        assertEquals(after, marks(open()));
    }

    private static List<Boolean> marks(LivePlayActivity live) {
        List<Boolean> out = new ArrayList<>();
        for (int group = 6; group <= 7; group++) {
            for (Object item : ((LiveSettingGroup) live.settingGroups.get(group)).getLiveSettingItems()) {
                out.add(((LiveSettingItem) item).isItemSelected());
            }
        }
        return out;
    }

    /** A chooser of group 8 (tunnel mode) marks the stored value and stores the chosen row. */
    @Test
    public void chooserMarksAndStoresTheChoice() throws Exception {
        open();
        act(8, 2);
        int stored = Hawk.get("隧道模式", AppSettings.getInstance().exoTunneling);
        String[] labels = {"EXO隧道模式开启", "EXO隧道模式关闭"};
        assertTrue(marked().contains(labels[stored]));
        // Arrow keys move its focus mark; one past the last row goes to the platform's focus search, which lays the list out.
        List<View> roots = AppHost.roots();
        NavAdapter rows = (NavAdapter) ((RecyclerView) roots.get(roots.size() - 1).findViewById(R.id.theme_GridView)).getAdapter();
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, rows.selectedPosition);
        AppHost.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, rows.selectedPosition);
        click(labels[1 - stored]);
        assertEquals(1 - stored, (int) Hawk.get("隧道模式", -1));
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(marked().contains(labels[1 - stored]));
    }

    /**
     * 安全DNS: an EPG host that only the DoH stand-in knows is not found with 关闭 (the system's
     * DNS); chosen 腾讯, the next channel's EPG request resolves it there and its programme shows.
     */
    @Test
    public void secureDnsResolvesTheNextRequest() throws Exception {
        AppHost.files.put("/epg", "{\"epg_data\":[{\"title\":\"Morning News\",\"start\":\"00:00\",\"end\":\"00:00\"}]}");
        AddressItem epg = new AddressItem();
        epg.setLiveUrl(AppHost.serve().replace("127.0.0.1", "epg.doh-test.invalid") + "/epg");
        Hawk.put("EPG地址", epg);
        LivePlayActivity.epgCache.clear();
        LivePlayActivity live = open();
        assertTrue(LivePlayActivity.epgCache.values().iterator().next().isEmpty());
        assertFalse(AppHost.headers.containsKey("/epg") || AppHost.headers.containsKey("/dns-query"));
        act(8, 4);
        assertTrue(marked().contains("关闭"));
        click("腾讯");
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = 0; i < 50 && !live.liveTextView.getText().toString().contains("Morning News"); i++) {
            AppHost.idle(200);
        }
        assertTrue(live.liveTextView.getText().toString().contains("Morning News"));
        assertTrue(AppHost.headers.containsKey("/dns-query"));
    }

    /** The nav mode chooser stores its mode and the player screen applies it. */
    @Test
    public void navModeChooserStoresTheMode() throws Exception {
        open();
        act(8, 12);
        click("一直显示（开启导航栏时生效）");
        assertEquals(1, AppSettings.getInstance().getNavigationMode());
    }

    /** The interface dialog: OK on the next text and background themes recolours the popups; Right on the list width bar widens it, stored, and the settings popup re-measures its columns. */
    @Test
    public void interfaceDialogRecoloursAndWidensTheLists() throws Exception {
        open();
        float size = LivePlayActivity.settingDialog.measureView.getTextSize();
        int stored = AppSettings.getInstance().getListWidth();
        act(8, 13);
        int theme = Hawk.get("主题切换", AppSettings.getInstance().themeSelect);
        int highlight = LivePlayActivity.highlightColor;
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(theme + 1, (int) Hawk.get("主题切换", -1));
        assertNotEquals(highlight, LivePlayActivity.highlightColor);
        Object background = LivePlayActivity.settingDialog.leftLayout.getBackground();
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotSame(background, LivePlayActivity.settingDialog.leftLayout.getBackground());
        for (int i = 0; i < 2; i++) {
            AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        AppHost.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(stored + 1, AppSettings.getInstance().getListWidth());
        assertTrue(AppHost.texts().contains("" + (stored + 1)));
        assertEquals(size + 1, LivePlayActivity.settingDialog.measureView.getTextSize(), 0.01);
    }

    /** The render chooser plays the channel again on the chosen view: a SurfaceView by default, a TextureView, a SurfaceView again. */
    @Test
    public void renderRowDrawsOnTextureOrSurface() throws Exception {
        LivePlayActivity live = open();
        assertTrue(live.videoView.getChildAt(0) instanceof SurfaceView);
        act(8, 0);
        AbstractPlayer before = live.videoView.getMediaPlayer();
        String url = live.videoView.getUrl();
        click("Texture");
        assertTrue(live.videoView.getChildAt(0) instanceof TextureView);
        assertEquals(1, live.videoView.getChildCount());
        assertNotSame(before, live.videoView.getMediaPlayer());
        assertEquals(url, live.videoView.getUrl());
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        click("Surface");
        assertTrue(live.videoView.getChildAt(0) instanceof SurfaceView);
    }

    /** The web core chooser: the web player runs on the system web view, on X5 once chosen (a new player); the third row opens the X5 SDK's debug page. */
    @Test
    public void webCoreRowChoosesTheCoreAndOpensTheDebugPage() throws Exception {
        LivePlayActivity live = open("#EXTM3U\n#EXTINF:-1,Web\nku9-json://{\"webview\":\"" + AppHost.serve() + "/page.html\"}\n");
        assertTrue(AppHost.await(() -> live.webView != null));
        SimpleWebView system = live.webView;
        assertTrue(QbSdk.getIsSysWebViewForcedByOuter());
        act(8, 7);
        click("X5内核");
        assertTrue(AppHost.await(() -> live.webView != null && live.webView != system));
        assertFalse(QbSdk.getIsSysWebViewForcedByOuter());
        assertTrue(live.webView.isShown());
        // The SDK's debug page runs its plugin from the app's folder: a bad one it refuses with its toast, and downloads nothing.
        File plugin = new File(RuntimeEnvironment.getApplication().getDir("debugtbs", 0), "plugin/DebugPlugin.apk");
        plugin.getParentFile().mkdirs();
        Files.write(plugin.toPath(), new byte[] {1});
        click("Tbs调试界面");
        assertEquals(View.INVISIBLE, live.webView.getView().getVisibility());
        assertEquals("插件校验失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) Hawk.get("浏览内核", -1));
    }

    /** The logo chooser: without a cache each showing asks the tvg-logo and keeps no file; with it the logo is kept in the icon folder and read from there; M3U first asks the tvg-logo again. */
    @Test
    public void logoRowKeepsAndReadsIconFiles() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        AppHost.data.put("/logo.png", png.toByteArray());
        AppHost.headers.remove("/logo.png");
        // The first channel plays, whatever an earlier test of this process left playing.
        ChannelGroupPopup.playingGroup = 0;
        ChannelGroupPopup.playingChannel = -1;
        String logo = " tvg-logo=\"" + AppHost.serve() + "/logo.png\",";
        LivePlayActivity live = open("#EXTM3U\n#EXTINF:-1" + logo + "One\nhttp://127.0.0.1:1/1.m3u8\n#EXTINF:-1" + logo + "Two\nhttp://127.0.0.1:1/2.m3u8\n");
        assertTrue(AppHost.await(() -> live.loadingImage.getDrawable() != null));
        assertTrue(AppHost.headers.containsKey("/logo.png"));
        assertFalse(new File(AppPaths.iconDir, "One.png").exists());
        act(8, 10);
        click("开启图标缓存");
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppHost.await(() -> new File(AppPaths.iconDir, "Two.png").isFile()));
        AppHost.key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(AppHost.await(() -> new File(AppPaths.iconDir, "One.png").isFile()));
        AppHost.headers.clear();
        live.loadingImage.setImageDrawable(null);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppHost.await(() -> live.loadingImage.getDrawable() != null));
        assertFalse(AppHost.headers.containsKey("/logo.png"));
        AppHost.key(KeyEvent.KEYCODE_MENU);
        act(8, 10);
        click("M3U图标优先");
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(AppHost.await(() -> AppHost.headers.containsKey("/logo.png")));
    }

    /** The label chooser: the info bar names the video size (1080P), after choosing the numbers (1920x1080) from the next channel on. */
    @Test
    public void resolutionRowShowsTheNameOrTheNumbers() throws Exception {
        LivePlayActivity live = open();
        report(live, 1920, 1080);
        assertEquals("1080P", live.resolutionView.getText().toString());
        act(8, 11);
        click("分辨率显示为数字模式");
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        report(live, 1920, 1080);
        assertTrue(AppHost.texts().contains("1920x1080"));
    }

    /** The player reports the stream's size and its first frame, as MediaPlayer calls it. */
    private static void report(LivePlayActivity live, int width, int height) {
        AndroidMediaPlayer player = (AndroidMediaPlayer) live.videoView.getMediaPlayer();
        player.onVideoSizeChanged(null, width, height);
        player.onInfo(null, AbstractPlayer.MEDIA_INFO_RENDERING_START, 0);
    }

    /** Clearing the EPG cache removes its files; a second try finds it empty. */
    @Test
    public void clearEpgCacheRemovesItsFiles() throws Exception {
        open();
        File day = new File(AppPaths.epgDir, "news1_2026-12-19.json");
        day.getParentFile().mkdirs();
        assertTrue(day.createNewFile());
        act(8, 14);
        click("清除EPG缓存");
        click("确定");
        assertFalse(day.getParentFile().exists());
        assertEquals("已清除EPG缓存", toast());
        click("清除EPG缓存");
        click("确定");
        assertEquals("EPG缓存为空", toast());
    }

    /** A backup written, then a setting changed: restoring the backup brings the old value back. */
    @Test
    public void backupRestoresTheSettings() throws Exception {
        open();
        Hawk.put("超时换源", 1);
        act(8, 15);
        click("备份当前设置");
        Hawk.put("超时换源", 4);
        String name = app.brivovel.BackupDialog.getBackupItems().get(0);
        click(name);
        assertEquals(1, AppSettings.getInstance().getLiveConnectTimeout());
    }

    /** Group 9: media info shows the playing URL, device info this machine's values, about the version. */
    @Test
    public void infoRowsShowPlayerDeviceAndApp() throws Exception {
        open();
        AppHost.key(KeyEvent.KEYCODE_DPAD_UP);
        act(0, 0);
        assertTrue(AppHost.texts().contains("http://127.0.0.1:1/news1.m3u8"));
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(AppHost.texts().contains("设备型号:  " + Build.MODEL));
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.key(KeyEvent.KEYCODE_DPAD_DOWN);
        AppHost.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(AppHost.texts().contains("APP信息"));
        assertTrue(AppHost.texts().stream().anyMatch(t -> t.startsWith("版本1.0更新日志")));
    }
}
