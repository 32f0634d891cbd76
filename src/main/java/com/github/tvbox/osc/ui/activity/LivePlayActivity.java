/*
 * Runs the live screen. init finds the views, builds the one channel popup, seek bar and settings
 * dialog, starts the local server, encodes its address as a QR code, restores the saved channel
 * indices and loads the channel list, so it must run before anything else here. playChannel
 * records the indices in ChannelGroupPopup's static fields and in Hawk, loads the EPG and shows
 * the info bar; playUrl either hands a script URL to LiveTask kind 8, which comes back through
 * play, or starts the video view at once. Delayed runnables on the main-thread handler drive
 * timeouts, reconnects and source switching from the player's state changes. Programme lists are
 * fetched on one background thread and kept in epgCache under "channel_date" keys, and static
 * fields expose the instance and shared state to other classes.
 */
package com.github.tvbox.osc.ui.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import network.TextHelper;
import com.github.tvbox.osc.base.BaseActivity;
import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.google.gson.Gson;
import com.nagasoft.player.VJPlayer;
import com.orhanobut.hawk.Hawk;
import com.player.ku9pz.R;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.ChannelSync;
import app.brivovel.LiveSeekBarController;
import app.brivovel.LiveSettingDialog;
import app.brivovel.PlayerState;
import app.catchup.AppPaths;
import app.catchup.AppSettings;
import app.catchup.ChannelInfo;
import app.catchup.JsSourceLoader;
import app.catchup.MapCache;
import app.catchup.ToastUtil;
import app.catchup.XmlTvEpgParser;
import app.live.task.AdapterRefreshTask;
import app.live.task.LiveTask;
import app.livechannel.ChannelAdapter2;
import app.livechannel.LargeGroupAdapter;
import common.FileUtils;
import server.IpResolver;
import server.LocalServer;
import server.ServerConfig;
import com.github.tvbox.osc.player.controller.LiveController;
import epg.EpgCacheIndex;
import executor.ExecutorHolder;
import live.LiveConfig;
import livetask.LiveState;
import task.LiveBridge;
import task.TaskHandle;
import task.TaskInfo;
import okhttp3.Request;
import okhttp3.Response;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * The main screen: plays the current channel and holds the channel popup, the settings popup and
 * the seek bar.
 */
public class LivePlayActivity extends BaseActivity implements Handler.Callback, BaseVideoView.OnStateChangeListener {
    /**
     * Set in init and cleared in onDestroy only while it is still this object, so an older screen
     * being destroyed does not clear a newer one.
     */
    public static LivePlayActivity instance;
    /** The one channel popup, also read as channelGroupPopup and state. */
    public static ChannelGroupPopup brivoVel;
    public static ChannelGroupPopup channelGroupPopup;
    public static ChannelGroupPopup state;
    public static LiveSettingDialog settingDialog;
    /** The one seek bar. */
    public static LiveSeekBarController seekController;
    /**
     * Shown on the tag view while statusText is empty; playChannel sets "回看" for catch-up and "直播"
     * otherwise.
     */
    public static String playMode = "直播";
    public static String statusText = "";
    /** Programme lists by "channel_date". */
    public static final HashMap<String, ArrayList<Epginfo>> epgCache = new HashMap<>();
    public static int textColor = 0xFFFFFFFF;
    public static int subTextColor = 0xFFB0B0B0;
    public static int highlightColor = 0xFF00C8FF;
    public static Drawable focusedBackground;
    public static Drawable normalBackground;
    public static View channelLoading;
    /**
     * Filled in init from the device IP and ServerConfig.port.
     */
    public static String liveAddress = "";
    public static Bitmap qrBitmap;
    public static SubtitleView subtitleView;
    public static boolean playbackEnabled = true;
    public static final HashMap liveCache = new HashMap();
    public static final HashSet liveSet = new HashSet();
    public static String liveTitle = "";
    public static boolean playingFromScript;
    /**
     * Filled by applyScriptResult; startVideo sends these only while playingFromScript is set and
     * the map is not empty.
     */
    private static final HashMap<String, String> scriptHeaders = new HashMap<>();
    /**
     * Indexed by AppSettings' reconnect index; index 0 means reconnecting is off and is never used
     * as a delay. Example: index 3 waits 5 s.
     */
    private static final int[] RECONNECT_SECONDS = {0, 1, 3, 5, 10, 20};
    /**
     * A single thread, so EPG fetches run one at a time in the order they were queued.
     */
    private static final ExecutorService EPG_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Runs on the main looper with this activity as callback, so posted runnables touch views on
     * the UI thread and messages reach handleMessage.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public final ArrayList settingGroups = new ArrayList();
    public final HashMap cacheMap = new HashMap();
    public PlayerState playerState;
    public PlayerState playerStateAlt;
    public final TaskInfo taskInfo = new TaskInfo();
    public TaskHandle taskHandle;
    public LiveBridge liveBridge;
    public EpgCacheIndex epgCacheIndex;
    public LiveController liveController;
    public LiveState liveState;
    public final ChannelInfo channelInfo = new ChannelInfo();
    public LiveSettingDialog panel;
    public LiveTask liveTask;
    public JsSourceLoader jsSourceLoader;
    public LiveChannelItem currentChannel;
    public VJPlayer player;
    public VJPlayer videoView;
    public SimpleWebView webView;
    public View rootView;
    public LinearLayout controlLayout;
    public LinearLayout controlBar;
    public LinearLayout liveLayout;
    public LinearLayout linearLayout;
    public View groupListView;
    public TextView titleView;
    public TextView liveTitleView;
    public TextView liveTextView;
    public TextView titleLabel;
    public TextView inputView;
    public TextView tipView;
    public TextView nextEpgView;
    public TextView resolutionView;
    public TextView netSpeedView;
    public TextClock clockView;
    public ImageView loadingImage;
    public String titleText = "";
    public boolean controlVisible;
    public boolean activeFlag = true;
    public int editMode = -1;
    /**
     * Rises by one on every playUrl call with a non-empty URL.
     */
    public int playSerial;
    public int stateValue;
    public int selectedIndex;
    public long bufferedPosition;
    private FrameLayout webContainer;

    /** Hides the info bar. */
    public final Runnable hideControlsRunnable = () -> {
        controlLayout.setVisibility(View.GONE);
        controlVisible = false;
    };
    /**
     * Kept in fields because each evaluation of a method reference makes a new object, and
     * removeCallbacks only removes the same instance that was posted.
     */
    private final Runnable timeoutRunnable = this::onPlayTimeout;
    private final Runnable reconnectRunnable = this::restartPlayer;
    /**
     * Posts itself again every second; it stops only when refreshNetSpeedDisplay or releaseLive
     * removes it from the handler.
     */
    private final Runnable netSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            netSpeedView.setText(formatSpeed(videoView.getTcpSpeed()));
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_live_play;
    }

    @Override
    public void init() {
        instance = this;
        rootView = findViewById(R.id.live_root);
        // Several fields name the same view, so other classes may read any of the names.
        player = videoView = findViewById(R.id.live_video);
        webContainer = findViewById(R.id.live_web_container);
        subtitleView = findViewById(R.id.live_subtitle);
        channelLoading = findViewById(R.id.live_loading);
        controlLayout = controlBar = liveLayout = linearLayout = findViewById(R.id.live_info_bar);
        titleView = liveTitleView = findViewById(R.id.live_channel_name);
        titleLabel = inputView = findViewById(R.id.live_channel_num);
        liveTextView = findViewById(R.id.live_epg_now);
        nextEpgView = findViewById(R.id.live_epg_next);
        tipView = findViewById(R.id.live_tag);
        resolutionView = findViewById(R.id.live_resolution);
        netSpeedView = findViewById(R.id.live_net_speed);
        clockView = findViewById(R.id.live_clock);
        loadingImage = findViewById(R.id.live_logo);
        GradientDrawable focused = new GradientDrawable();
        // Halves the colour's alpha. Example: 0xFF00C8FF & 0x80FFFFFF = 0x8000C8FF.
        focused.setColor(highlightColor & 0x80FFFFFF);
        focusedBackground = focused;
        normalBackground = null;
        videoView.addOnStateChangeListener(this);
        videoView.setScreenScaleType(Hawk.get("画面比例", AppSettings.getInstance().playScale));
        // The same popup object goes to all three static names.
        brivoVel = channelGroupPopup = state = new ChannelGroupPopup(this);
        groupListView = brivoVel.groupLeftLayout;
        seekController = new LiveSeekBarController(this);
        panel = settingDialog = new LiveSettingDialog(this);
        refreshTimeDisplay();
        refreshNetSpeedDisplay();
        LocalServer.getInstance().start();
        String ip = IpResolver.getLocalIp(this);
        // Falls back to the loopback address when no local IP is found.
        liveAddress = "http://" + (ip == null ? "127.0.0.1" : ip) + ":" + ServerConfig.port + "/";
        // Null when the QR encoding fails.
        qrBitmap = qrCode(liveAddress);
        // Must run before reloadChannelList, which starts from these saved indices.
        restorePlayingIndex();
        reloadChannelList(false);
    }

    private void restorePlayingIndex() {
        // Saved by playChannel as "large,group,channel", for example "0,2,5". Any other number of
        // parts, such as the empty default, is ignored, and a part that is not a number would make
        // parseInt throw.
        String saved = Hawk.get("live_playing_index", "");
        String[] parts = saved.split(",");
        if (parts.length == 3) {
            ChannelGroupPopup.playingLargeGroup = Integer.parseInt(parts[0]);
            ChannelGroupPopup.playingGroup = Integer.parseInt(parts[1]);
            ChannelGroupPopup.playingChannel = Integer.parseInt(parts[2]);
        }
    }

    /** Rebuilds the groups and refills the lists; without keepPlaying the saved or first channel plays. */
    public void reloadChannelList(boolean keepPlaying) {
        LiveConfig config = LiveConfig.getInstance();
        config.reloadGroups();
        ChannelSync sync = new ChannelSync();
        for (LiveChannelGroup group : config.groups) {
            for (LiveChannelItem item : group.getLiveChannels()) sync.channels.add(item.getChannelName());
        }
        // Hands every channel name of the reloaded groups to LiveTask kind 6 on the shared
        // executor.
        ExecutorHolder.execute(new LiveTask(sync, 6));
        ArrayList largeGroups = config.largeGroups;
        LargeGroupAdapter.groups.clear();
        LargeGroupAdapter.groups.addAll(largeGroups);
        // The adapter is told after its static list has been refilled.
        brivoVel.firstGroupAdapter.notifyDataSetChanged();
        // With no large groups, nothing plays and the saved indices stay as they are.
        if (largeGroups.isEmpty()) return;
        int large = ChannelGroupPopup.playingLargeGroup;
        int group = ChannelGroupPopup.playingGroup;
        int channel = ChannelGroupPopup.playingChannel;
        // Out-of-range indices fall back step by step. Example: saved 3,1,9 with two large groups
        // gives large 0; the group is kept only if it exists there and has channels, else the
        // first group with channels; channel 9 in a group of five gives 0.
        if (large < 0 || large >= largeGroups.size()) large = 0;
        if (group < 0 || group >= config.getGroupsByLargeIndex(large).size()
                || ChannelGroupPopup.getChannels(large, group).isEmpty()) group = firstPlayableGroup(large);
        if (channel < 0 || channel >= ChannelGroupPopup.getChannels(large, group).size()) channel = 0;
        ChannelGroupPopup.selectedLargeGroup = ChannelGroupPopup.playingLargeGroup = large;
        ChannelGroupPopup.playingGroup = group;
        ChannelGroupPopup.playingChannel = channel;
        ChannelGroupPopup.loadGroup(brivoVel, large);
        // With keepPlaying and a channel already set, the current stream goes on.
        if (!keepPlaying || currentChannel == null) playChannel(large, group, channel, false, false);
    }

    private int firstPlayableGroup(int large) {
        int count = LiveConfig.getInstance().getGroupsByLargeIndex(large).size();
        for (int g = 0; g < count; g++) {
            if (!ChannelGroupPopup.getChannels(large, g).isEmpty()) return g;
        }
        // Returns 0 even when every group is empty; playChannel then finds no channel and does
        // nothing.
        return 0;
    }

    /** Reloads the list subscription, then the lists. */
    public void reloadLive() {
        // The subscription loads on a new thread, and the lists are rebuilt on the UI thread
        // because that touches views.
        new Thread(() -> {
            LiveConfig.getInstance().load();
            runOnUiThread(() -> reloadChannelList(false));
        }).start();
    }

    public void playChannel(int large, int group, int channel, boolean changeSource, boolean catchup) {
        ArrayList channels = ChannelGroupPopup.getChannels(large, group);
        // An index out of range changes no state at all.
        if (channel < 0 || channel >= channels.size()) return;
        LiveChannelItem item = (LiveChannelItem) channels.get(channel);
        // ChannelAdapter2.isLive carries the catch-up flag that restartPlayer and onPlayTimeout
        // test.
        ChannelAdapter2.isLive = catchup;
        playMode = catchup ? "回看" : "直播";
        statusText = "";
        // Live play clears the catch-up programme window.
        if (!catchup) {
            ChannelGroupPopup.programStart = 0L;
            ChannelGroupPopup.programEnd = 0L;
        }
        // Worked out before the indices below are overwritten, since it compares with the old
        // ones.
        boolean same = item == currentChannel && large == ChannelGroupPopup.playingLargeGroup
                && group == ChannelGroupPopup.playingGroup && channel == ChannelGroupPopup.playingChannel;
        ChannelGroupPopup.playingLargeGroup = large;
        ChannelGroupPopup.playingGroup = group;
        ChannelGroupPopup.playingChannel = channel;
        // Saved on every play so the next start restores it.
        Hawk.put("live_playing_index", large + "," + group + "," + channel);
        currentChannel = brivoVel.currentChannel = item;
        // Choosing the playing channel again only shows the info bar; a source change or catch-up
        // goes on.
        if (same && !changeSource && !catchup) {
            showInfoBar();
            return;
        }
        loadChannelEpg(item, 0);
        showInfoBar();
        // For catch-up no URL is started here.
        if (!catchup) playUrl(item.getUrl());
    }

    /** Plays a channel found elsewhere (search, favourites) by its own indices. */
    public void openChannelItem(LiveChannelItem item, int source) {
        ChannelGroupPopup.selectedLargeGroup = item.getLargeChannelGroupIndex();
        ChannelGroupPopup.selectedGroup = item.getChannelGroupIndex();
        playChannel(item.getLargeChannelGroupIndex(), item.getChannelGroupIndex(), item.getChannelIndex(), false, false);
    }

    public void setLiveUrl(String url) {
        playUrl(url);
    }

    /** Plays a URL: script URLs go through LiveTask kind 8, anything else to the video view. */
    public void playUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        playSerial++;
        playingFromScript = false;
        // The checks are case sensitive; any URL matching one of them goes through the script
        // loader.
        if (url.startsWith("ku9-json://") || url.contains("/ku9-json/") || url.contains("/ku9/js/")
                || url.contains("ku9/py/") || url.contains("/k-web/")) {
            // The URL reaches the loader through a static field, set before the loader is built.
            JsSourceLoader.url = url;
            jsSourceLoader = new JsSourceLoader(this);
            liveTask = new LiveTask(jsSourceLoader, 8);
            // Each script URL gets a new thread; its result comes back through play(url).
            new Thread(liveTask).start();
            return;
        }
        startVideo(url);
    }

    /** Plays the URL that a script returned (called off the UI thread). */
    public void play(String url) {
        // The script runs off the UI thread, so the start is posted to it.
        runOnUiThread(() -> startVideo(url));
    }

    private void startVideo(String url) {
        // Closes the web player and cancels pending timeout and reconnect runnables first, so one
        // armed for the old stream cannot fire on the new one.
        closeWebView();
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(reconnectRunnable);
        videoView.release();
        videoView.setPlayerType(decoderFor(url));
        videoView.setRenderType(Hawk.get("渲染类型", AppSettings.getInstance().playRender));
        // A script's own headers win when it gave any; otherwise the global headers saved in Hawk
        // are sent.
        videoView.setUrl(url, playingFromScript && !scriptHeaders.isEmpty() ? scriptHeaders : Hawk.get("all_headers_hashmap", new HashMap<>()));
        videoView.start();
        channelLoading.setVisibility(View.VISIBLE);
        // Delay is (setting index + 1) × 5 s. Example: index 2 gives 15000 ms.
        handler.postDelayed(timeoutRunnable, (AppSettings.getInstance().getLiveConnectTimeout() + 1) * 5000L);
    }

    /** The decoder of the settings; with decoder memory, the one kept for this URL. */
    private int decoderFor(String url) {
        int type = Hawk.get("解码方式", AppSettings.getInstance().playType);
        if (AppSettings.getInstance().isMemoryDecode()) {
            // A kept entry may be a JSONObject or another object; Gson writes an org.json
            // JSONObject with its values under "nameValuePairs", which is why the second key path
            // is tried.
            Object kept = Hawk.get("playerHashMap", new HashMap<>()).get(url);
            if (kept != null) {
                try {
                    JSONObject json = kept instanceof JSONObject ? (JSONObject) kept : new JSONObject(new Gson().toJson(kept));
                    type = json.has("pl") ? json.getInt("pl") : json.getJSONObject("nameValuePairs").getInt("pl");
                } catch (Exception e) {
                    // A malformed entry leaves the decoder from the settings.
                    e.printStackTrace();
                }
            }
        }
        return type;
    }

    /** Opens a script's web page in the web player. */
    public void openWebView(String url, String jsCode) {
        videoView.release();
        // 浏览内核: row 0 the system web view, row 1 the X5 core where the SDK can load it; an open web player of the other core is closed first.
        boolean system = Hawk.get("浏览内核", 0) == 0;
        // Only when the wanted core differs from the forced one is the open web player closed and
        // the core switched.
        if (system != QbSdk.getIsSysWebViewForcedByOuter()) {
            closeWebView();
            if (system) QbSdk.forceSysWebView();
            else QbSdk.unForceSysWebView();
        }
        // Created once and reused until closeWebView drops it.
        if (webView == null) {
            webView = new SimpleWebView(this);
            webView.playerListener = videoView;
            webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        webView.setscale(Hawk.get("画面比例", AppSettings.getInstance().playScale));
        webView.play(url, jsCode);
    }

    private void closeWebView() {
        if (webView != null) {
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public void restartPlayer() {
        // A live channel replays through playUrl, so a script URL is resolved again; in catch-up
        // or without a channel the last URL restarts directly, and with no URL nothing happens.
        if (currentChannel != null && !ChannelAdapter2.isLive) {
            playUrl(currentChannel.getUrl());
        } else if (videoView.getUrl() != null) {
            startVideo(videoView.getUrl());
        }
    }

    public void setPlayerType(int type) {
        videoView.setPlayerType(type);
        // Restarts the same URL with the global headers, not a script's.
        if (videoView.getUrl() != null) {
            String url = videoView.getUrl();
            videoView.release();
            videoView.setUrl(url, Hawk.get("all_headers_hashmap", new HashMap<>()));
            videoView.start();
        }
    }

    public void releasePlayer() {
        handler.removeCallbacks(timeoutRunnable);
        videoView.release();
    }

    public void stopPlayback() {
        releasePlayer();
        closeWebView();
        channelLoading.setVisibility(View.GONE);
    }

    public void releaseLive() {
        stopPlayback();
        // Drops every pending runnable and message, including the net speed refresh and the info
        // bar hide.
        handler.removeCallbacksAndMessages(null);
    }

    public void stopLive() {
        releaseLive();
        finish();
    }

    public boolean isReady() {
        // && binds tighter than ||, so a ready web player counts only when one exists.
        return videoView.isPlaying() || webView != null && webView.isReady();
    }

    /** Next source of the channel when it has not started in time. */
    private void onPlayTimeout() {
        // No source switching during catch-up.
        if (currentChannel == null || ChannelAdapter2.isLive) return;
        int sources = currentChannel.getSourceNum();
        if (sources > 1 && Hawk.get("遍历多源", AppSettings.getInstance().playAllSource)) {
            // Wraps round. Example: three sources at index 2 go to index 0.
            setSourceIndex((currentChannel.getSourceIndex() + 1) % sources);
        } else {
            restartPlayer();
        }
    }

    public void setSourceIndex(int index) {
        if (currentChannel == null) return;
        currentChannel.setSourceIndex(index);
        // The toast counts from 1 while the index counts from 0.
        ToastUtil.showToast(0, "切换到线路" + (index + 1));
        // changeSource true makes playChannel restart even though the channel is unchanged.
        playChannel(ChannelGroupPopup.playingLargeGroup, ChannelGroupPopup.playingGroup, ChannelGroupPopup.playingChannel, true, false);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        stateValue = playState;
        switch (playState) {
            case BaseVideoView.STATE_PLAYING:
            case BaseVideoView.STATE_BUFFERED:
                // A started stream cancels the pending switch to another source.
                handler.removeCallbacks(timeoutRunnable);
                channelLoading.setVisibility(View.GONE);
                refreshResolution();
                break;
            case BaseVideoView.STATE_BUFFERING:
            case BaseVideoView.STATE_PREPARING:
                channelLoading.setVisibility(View.VISIBLE);
                break;
            case BaseVideoView.STATE_ERROR:
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                // A dropped stream reconnects after the set delay; with reconnecting off, the next source plays
                // after the timeout setting.
                handler.removeCallbacks(timeoutRunnable);
                // Reconnect wins over source switching; with it off, a single-source channel waits
                // for no retry here.
                int reconnect = AppSettings.getInstance().getReconnectIndex();
                if (reconnect > 0) {
                    handler.postDelayed(reconnectRunnable, RECONNECT_SECONDS[reconnect] * 1000L);
                } else if (currentChannel != null && currentChannel.getSourceNum() > 1) {
                    handler.postDelayed(timeoutRunnable, (AppSettings.getInstance().getLiveConnectTimeout() + 1) * 5000L);
                }
                break;
            default:
                break;
        }
    }

    /** The info bar of the playing channel, hidden after 5 s. */
    public void showInfoBar() {
        LiveChannelItem item = currentChannel;
        if (item == null) return;
        // An empty text when numbers are hidden keeps the view in the layout.
        titleLabel.setText(AppSettings.getInstance().isNumberHidden() ? "" : String.valueOf(item.getChannelNum()));
        titleView.setText(item.getChannelName());
        titleText = liveTitle = item.getChannelName();
        refreshTagDisplay();
        refreshResolution();
        updateEpgLines(item);
        if (AppSettings.getInstance().isBottomLogoShown()) {
            loadingImage.setVisibility(View.VISIBLE);
            loadChannelLogo(item, loadingImage, true);
        } else {
            loadingImage.setVisibility(View.GONE);
        }
        controlLayout.setVisibility(View.VISIBLE);
        controlVisible = true;
        handler.removeCallbacks(hideControlsRunnable);
        // Each call restarts the 5 s countdown.
        handler.postDelayed(hideControlsRunnable, 5000L);
    }

    public void updateUi() {
        showInfoBar();
    }

    public void refreshUi() {
        brivoVel.syncSelection();
    }

    /** The video size as 视频标签 sets it: row 0 the name of its height (4K, 1080P), row 1 the numbers (1920x1080). */
    private void refreshResolution() {
        int[] size = videoView.getVideoSize();
        int h = size[1];
        // Example: 1280x720 gives "720P" in row 0; a height of 1000 gives "720P", one of 400 gives
        // "400P", one of 2160 gives "4K"; row 1 gives "1280x720".
        String label = Hawk.get("视频标签", AppSettings.getInstance().resolutionMode) == 1 ? size[0] + "x" + h
                : h >= 2160 ? "4K" : h >= 1440 ? "2K" : (h >= 1080 ? 1080 : h >= 720 ? 720 : h >= 576 ? 576 : h >= 480 ? 480 : h) + "P";
        // Empty while the size is not known yet.
        resolutionView.setText(size[0] > 0 && h > 0 ? label : "");
    }

    public void refreshTimeDisplay() {
        clockView.setFormat24Hour(AppSettings.getInstance().timeFormat);
        clockView.setFormat12Hour(AppSettings.getInstance().timeFormat);
        clockView.setVisibility(AppSettings.getInstance().isShowTime() ? View.VISIBLE : View.GONE);
    }

    public void refreshNetSpeedDisplay() {
        handler.removeCallbacks(netSpeedRunnable);
        if (Hawk.get("显示网速", AppSettings.getInstance().showNetSpeed)) {
            netSpeedView.setVisibility(View.VISIBLE);
            handler.post(netSpeedRunnable);
        } else {
            netSpeedView.setVisibility(View.GONE);
        }
    }

    public void refreshTagDisplay() {
        boolean shown = Hawk.get("回放标识", AppSettings.getInstance().playbackId);
        tipView.setText(TextUtils.isEmpty(statusText) ? playMode : statusText);
        tipView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private static String formatSpeed(long bytes) {
        // Example: 1572864 bytes gives "1.5MB/s"; 2047 gives "1KB/s", since the division drops the
        // remainder.
        return bytes >= 1048576L ? String.format(Locale.US, "%.1fMB/s", bytes / 1048576f) : bytes / 1024L + "KB/s";
    }

    /**
     * A channel's logo as 图标设置 sets it: row 0 from its tvg-logo with no cache; row 1 from its file in
     * AppPaths.iconDir, which the tvg-logo fills when there is none; row 2 from the tvg-logo first (renewing
     * the file) and from the file for channels that have no tvg-logo.
     */
    public void loadChannelLogo(LiveChannelItem item, ImageView view, boolean large) {
        String logo = item.getChannelLogo();
        int mode = Hawk.get("图片缓存开关", AppSettings.getInstance().imageCache);
        // '/' is replaced so a name cannot add a directory level. Example: "A/B" is kept as
        // "A_B.png".
        File file = new File(AppPaths.iconDir, item.getChannelName().replace('/', '_') + ".png");
        // The file is used for mode 1 whenever it exists, and for mode 2 only when the channel has
        // no tvg-logo.
        if (mode > 0 && file.isFile() && (mode == 1 || TextUtils.isEmpty(logo))) {
            // The file's modification time is part of the cache key, so a renewed file is not
            // served from Glide's cache.
            Glide.with(view).load(file).signature(new ObjectKey(file.lastModified())).into(view);
            return;
        }
        if (TextUtils.isEmpty(logo)) {
            view.setImageDrawable(null);
            return;
        }
        // Decoded at full size, so the kept file does not depend on the view that loaded it first.
        RequestBuilder<Bitmap> request = Glide.with(view).asBitmap().load(logo).override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        (mode > 0 ? request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean first) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource source, boolean first) {
                // Stores the loaded bitmap as PNG, creating the folder first; returning false lets
                // Glide still set it on the view.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }) : request).into(view);
    }

    private void updateEpgLines(LiveChannelItem item) {
        // Reads only today's cached list and never starts a fetch.
        ArrayList<Epginfo> list = epgCache.get(epgKey(item, new Date()));
        String now = "";
        String next = "";
        if (list != null) {
            long time = System.currentTimeMillis();
            for (int i = 0; i < list.size(); i++) {
                Epginfo info = list.get(i);
                // End is exclusive, so at a boundary the programme that starts then counts.
                if (info.startTimeMillis <= time && time < info.endTimeMillis) {
                    now = info.start + " " + info.title;
                    if (i + 1 < list.size()) next = list.get(i + 1).start + " " + list.get(i + 1).title;
                    break;
                }
            }
        }
        liveTextView.setText(now);
        nextEpgView.setText(next);
    }

    private static String epgKey(LiveChannelItem item, Date day) {
        // Channel name in lower case, an underscore, then the yyyy-MM-dd date in the device's time
        // zone, so "CCTV1" and "cctv1" share one entry.
        return item.getChannelName().toLowerCase() + "_" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day);
    }

    /**
     * EPG of a channel for the selected date: mode 0 sets the channel row's current programme,
     * mode 1 also fills the popup's programme list (LiveTask kind 0).
     */
    public void loadChannelEpg(LiveChannelItem item, int mode) {
        if (AppSettings.getInstance().isEpgClosed()) return;
        // Mode 0 is always today; mode 1 uses the date chosen in the popup.
        Date day = mode == 0 ? new Date() : epgDay();
        String key = epgKey(item, day);
        ArrayList<Epginfo> cached = epgCache.get(key);
        if (cached != null) {
            applyEpg(item, cached, mode);
            return;
        }
        // liveSet holds the keys being fetched, so rebinding rows does not fetch them again.
        if (mode == 0 && !liveSet.add(key)) return;
        EPG_EXECUTOR.execute(() -> {
            ArrayList<Epginfo> list = fetchEpg(item, day);
            // Results are applied on the UI thread. An empty list is cached too, so a failed fetch
            // is not tried again until the cache is cleared.
            runOnUiThread(() -> {
                liveSet.remove(key);
                epgCache.put(key, list);
                applyEpg(item, list, mode);
                int row = brivoVel.channelAdapter.channels.indexOf(item);
                // Redraws only the row of this channel when it is in the shown list.
                if (mode == 0 && row >= 0) new AdapterRefreshTask(row).run();
            });
        });
    }

    /** After the EPG address changed: drops what the old one gave and reads the playing channel's again. */
    public void reloadEpg() {
        // Clearing MapCache.cache too removes the per-day download marks, so an XMLTV source is
        // fetched again.
        FileUtils.deleteRecursive(new File(AppPaths.epgDir));
        MapCache.epgFilePaths.clear();
        epgCache.clear();
        MapCache.cache.clear();
        if (currentChannel != null) loadChannelEpg(currentChannel, 0);
    }

    private static Date epgDay() {
        // Date index 6 is today. Example: 5 is 24 h earlier, 7 is 24 h later.
        return new Date(System.currentTimeMillis() + (ChannelGroupPopup.selectedEpgDate - 6) * 86400000L);
    }

    private void applyEpg(LiveChannelItem item, ArrayList<Epginfo> list, int mode) {
        long time = System.currentTimeMillis();
        for (Epginfo info : list) {
            // If several programmes cover now, the last one in the list wins.
            if (info.startTimeMillis <= time && time < info.endTimeMillis) item.setChannelItemEpg(info.title);
        }
        // LiveTask kind 0 runs here on the UI thread, not on a thread of its own.
        if (mode == 1) new LiveTask(list, 0).run();
        if (item == currentChannel) updateEpgLines(item);
    }

    /** Reads the day's programmes from the EPG file cache, the XMLTV source or the JSON API. */
    private static ArrayList<Epginfo> fetchEpg(LiveChannelItem item, Date day) {
        ArrayList<Epginfo> list = new ArrayList<>();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day);
        String name = item.getChannelName().toLowerCase();
        String address = AppSettings.getEpgAddress().getLiveUrl();
        try {
            String path = MapCache.epgFilePaths.get(name + "_" + date);
            // A path that the XMLTV parser recorded wins; otherwise the default is
            // epgDir/date/name.json.
            File file = new File(path != null ? path : AppPaths.epgDir + "/" + date + "/" + name + ".json");
            String text = null;
            // A source counts as XMLTV when its address contains ".xml" or the parse type setting
            // is 1.
            boolean xmlTv = !TextUtils.isEmpty(address) && (address.contains(".xml") || AppSettings.getInstance().getEpgParseType() == 1);
            // An XMLTV source is downloaded and split into day files once per day.
            if (!file.exists() && xmlTv && !date.equals(MapCache.cache.put(address, date))) {
                try (InputStream in = open(address)) {
                    // The .gz suffix alone decides whether the stream is unzipped.
                    new XmlTvEpgParser().parseXmlTv(address.endsWith(".gz") ? new GZIPInputStream(in) : in);
                }
            }
            // Tested again, since the parse above may have written the file.
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    text = new String(in.readAllBytes(), "UTF-8");
                }
            } else if (!TextUtils.isEmpty(address) && !xmlTv) {
                String encoded = URLEncoder.encode(item.getChannelName(), "UTF-8");
                // With a {name} placeholder, name and date are filled into it; otherwise ch and
                // date are added as query parameters, joined with '&' when the address already
                // holds '?'.
                String url = address.contains("{name}") ? address.replace("{name}", encoded).replace("{date}", date)
                        : address + (address.contains("?") ? "&" : "?") + "ch=" + encoded + "&date=" + date;
                try (InputStream in = open(url)) {
                    text = new String(in.readAllBytes(), "UTF-8");
                }
            }
            if (text == null) return list;
            // Expects {"epg_data":[{"title","start","end"}]}; without that array the list stays
            // empty.
            JSONArray data = new JSONObject(text).optJSONArray("epg_data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject entry = data.getJSONObject(i);
                list.add(new Epginfo(day, entry.optString("title"), entry.optString("start"), entry.optString("end"), i));
            }
        } catch (Exception e) {
            // Any failure returns the programmes parsed so far, often none.
            e.printStackTrace();
        }
        return list;
    }

    private static InputStream open(String address) throws Exception {
        Request.Builder request = new Request.Builder().url(address);
        // Each EPG request carries the global headers saved in Hawk.
        for (Map.Entry<String, String> header : Hawk.get("all_headers_hashmap", new HashMap<String, String>()).entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // A derived client with a 20 s read timeout, so the shared client keeps its own settings.
        Response response = TextHelper.client().newBuilder().readTimeout(20, TimeUnit.SECONDS)
                .build().newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            // The response is closed before throwing, since the caller never gets it.
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        // The caller must close this stream; the try-with-resources blocks above do so.
        return response.body().byteStream();
    }

    /** Keeps the request headers that a script's result names for the URL it returns (LiveTask kind 8). */
    public static void applyScriptResult(JSONObject result) {
        // Cleared first, so a result without headers sends none of the previous script's.
        scriptHeaders.clear();
        JSONObject headers = result.optJSONObject("headers");
        for (int i = 0; headers != null && i < headers.names().length(); i++) {
            String name = headers.names().optString(i);
            scriptHeaders.put(name, headers.optString(name));
        }
    }

    public static void resetState() {
        playMode = "直播";
        statusText = "";
        ChannelAdapter2.isLive = false;
        ChannelGroupPopup.programStart = 0L;
        ChannelGroupPopup.programEnd = 0L;
        ChannelGroupPopup.progressTime = 0L;
    }

    public static Integer[] toIntegerArray(int count) {
        Integer[] array = new Integer[count];
        // Example: 3 gives [0, 1, 2].
        for (int i = 0; i < count; i++) array[i] = i;
        return array;
    }

    public void updateState(boolean active) {
        activeFlag = active;
        if (active) videoView.start();
        else videoView.pause();
    }

    public void applyLayout(int scaleType, int width, int height, boolean infoShown, boolean subtitlesShown) {
        videoView.setScreenScaleType(scaleType);
        // The size changes only when both values are positive; the other settings always apply.
        if (width > 0 && height > 0) videoView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        controlLayout.setVisibility(infoShown ? View.VISIBLE : View.GONE);
        subtitleView.setVisibility(subtitlesShown ? View.VISIBLE : View.GONE);
    }

    public void setTitleView(TextView view) {
        titleView = view;
    }

    /** Keeps the screen full (system bars hidden) while a popup window has the focus. */
    public void setOverlayVisible(boolean visible, View content) {
        setFocusState(visible, content);
    }

    public void setPopupVisible(boolean visible, View content) {
        setOverlayVisible(visible, content);
    }

    public void applyNavBarMode() {
        View decor = getWindow().getDecorView();
        // Navigation mode 0 hides the system bars; any other mode shows them.
        if (AppSettings.getInstance().getNavigationMode() == 0) setFocusState(true, decor);
        else decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public void onListCleared(int type) {
        reloadLive();
    }

    public void onAppCacheCleared() {
        epgCache.clear();
        reloadLive();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void showSettingWindow() {
        settingDialog.showSettingWindow(1);
    }

    /** Previous or next channel, reversed and across groups as set. */
    private void switchChannel(boolean next) {
        // With reversing on, up and down swap.
        if (AppSettings.getInstance().isChannelReverse()) next = !next;
        int large = ChannelGroupPopup.playingLargeGroup;
        int group = ChannelGroupPopup.playingGroup;
        int channel = ChannelGroupPopup.playingChannel + (next ? 1 : -1);
        int count = ChannelGroupPopup.getChannels(large, group).size();
        if (channel < 0 || channel >= count) {
            if (AppSettings.getInstance().isCrossGroup()) {
                int groups = LiveConfig.getInstance().getGroupsByLargeIndex(large).size();
                for (int i = 0; i < groups; i++) {
                    // Steps one group forward, or back by adding groups - 1. Example: four groups,
                    // going back from group 0 gives group 3; the loop tries each group once and
                    // stops at the first with channels.
                    group = (group + (next ? 1 : groups - 1)) % groups;
                    count = ChannelGroupPopup.getChannels(large, group).size();
                    if (count > 0) break;
                }
            }
            if (count == 0) return;
            // Without cross-group the channel wraps inside its own group. Example: down on the
            // last channel gives channel 0.
            channel = next ? 0 : count - 1;
        }
        playChannel(large, group, channel, false, false);
    }

    /** Time-shift range of a live channel: from the start of the current programme (or an hour ago) to now. */
    private void prepareTimeShift() {
        // Works in seconds; without a current programme in the cache the range starts an hour
        // back.
        long now = System.currentTimeMillis() / 1000L;
        long start = now - 3600L;
        ArrayList<Epginfo> list = epgCache.get(epgKey(currentChannel, new Date()));
        for (int i = 0; list != null && i < list.size(); i++) {
            Epginfo info = list.get(i);
            if (info.startTimeMillis / 1000L <= now && now < info.endTimeMillis / 1000L) start = info.startTimeMillis / 1000L;
        }
        ChannelGroupPopup.programStart = start;
        ChannelGroupPopup.programEnd = now;
        // The range length, which also sets the seek bar's maximum and its starting progress at
        // now.
        ChannelGroupPopup.epgTimestamp = now - start;
        seekController.seekBar.setMin(0f);
        seekController.seekBar.setMax(now - start);
        seekController.seekBar.setProgress(now - start);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    brivoVel.refreshGroupLayout();
                    return true;
                case KeyEvent.KEYCODE_MENU:
                    showSettingWindow();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Prepared only once per live play, because playChannel resets programEnd to 0
                    // for live channels.
                    if (!ChannelAdapter2.isLive && ChannelGroupPopup.programEnd == 0L && currentChannel != null
                            && currentChannel.getCanShiYi() && AppSettings.getInstance().isTimeShiftOn()) {
                        prepareTimeShift();
                    }
                    seekController.showPopup();
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    switchChannel(false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    switchChannel(true);
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back first hides the info bar, then exits at once or after a confirmation, as 快速退出 sets.
        if (controlLayout.getVisibility() == View.VISIBLE) {
            handler.post(hideControlsRunnable);
        } else if (Hawk.get("快速退出", AppSettings.getInstance().quickExit)) {
            stopLive();
        } else {
            new AlertDialog.Builder(this).setMessage("确定退出？")
                    .setPositiveButton("确定", (dialog, which) -> stopLive())
                    .setNegativeButton("取消", null).show();
        }
    }

    /** Message 26248: a programme reminder set in the channel popup is due. */
    @Override
    public boolean handleMessage(Message msg) {
        // Other messages return false, so the handler treats them as unhandled.
        if (msg.what != 26248) return false;
        ToastUtil.showToast(0, "预约的节目开始了");
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a player that was paused, not one that stopped or failed.
        if (videoView.getCurrentPlayState() == BaseVideoView.STATE_PAUSED) videoView.start();
    }

    @Override
    protected void onDestroy() {
        releaseLive();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /** The push address as a QR code, black modules on white. */
    static Bitmap qrCode(String text) {
        try {
            // The matrix is 300 × 300 modules' pixels, one bitmap pixel each.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            // RGB_565 has no alpha, which is enough for black and white.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            // Null when encoding fails.
            return null;
        }
    }
}
