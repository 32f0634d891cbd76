/*
 * Bundles twelve unrelated actions into one Runnable: run() switches on kind (0 to 11) and casts
 * payload to the type that branch expects, so a kind paired with the wrong payload throws
 * ClassCastException, and any other kind does nothing. The branches refresh and scroll the EPG
 * list, stop a Python click handler, push the login screen forward, refresh the UI, clear caches,
 * index or merge channel names, drive a loading animation, turn a script source into a playable
 * address, finish a web load, replace the toast and send an event. Most of the state they read or
 * write is static, on ChannelGroupPopup, JsSourceLoader, ToastUtil and LivePlayActivity, and is
 * shared with the rest of the player. Some branches touch views while others block (kind 7 loops
 * until stopped, kind 8 reads the network or runs scripts), so the thread a task runs on matters.
 */
package app.live.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.livechannel.ChannelAdapter2;
import app.brivovel.HintDialog;

import app.brivovel.GroupPanel;
import app.brivovel.ChannelSync;
import app.brivovel.ChannelGroupPopup;
import app.brivovel.ClearCacheDialog;

import state.InitCallback;
import app.catchup.PlayerWebViewClient;
import app.catchup.ToastUtil;
import app.catchup.JsSourceLoader;
import app.catchup.ScriptRunner;
import app.catchup.AppPaths;
import app.catchup.MapCache;
import app.catchup.AppSettings;

import live.LiveConfig;
import event.EventHelper;
import app.handler.GroupClickHandler;
import server.IpResolver;
import server.LocalServer;
import server.ServerConfig;
import common.FileUtils;

import com.chaquo.python.PyObject;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveTask implements Runnable {
    /**
     * Runtime type depends on kind: ArrayList for 0, ScriptRunner 1, LoginActivity 2,
     * ChannelGroupPopup 3, ClearCacheDialog 4, GroupPanel 5, ChannelSync 6, MusicLoadingView 7,
     * JsSourceLoader 8, PlayerWebViewClient 9, View 10, String 11.
     */
    public final Object payload;
    public final int kind;

    public LiveTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                // The list is cleared and refilled in place, so the adapter keeps the same list
                // instance it already holds.
                ChannelAdapter2 epgInfoAdapter = LivePlayActivity.brivoVel.epgInfoAdapter;
                ArrayList epgList = epgInfoAdapter.epgList;
                epgList.clear();
                epgList.addAll((ArrayList)this.payload);
                // A selectedChannel of -1 means no channel is selected; the size check below skips
                // a stale index instead of throwing IndexOutOfBoundsException.
                if(ChannelGroupPopup.selectedChannel != -1) {
                    ChannelGroupPopup selectedPopup = LivePlayActivity.brivoVel;
                    int largeGroup = ChannelGroupPopup.selectedLargeGroup;
                    int group = ChannelGroupPopup.selectedGroup;
                    // getClass() here only forces a NullPointerException if the shared popup is
                    // null; the fields it reads are static.
                    selectedPopup.getClass();
                    ArrayList channels = ChannelGroupPopup.getChannels(largeGroup, group);
                    if(channels.size() > ChannelGroupPopup.selectedChannel) {
                        epgInfoAdapter.selectedChannel = (LiveChannelItem)channels.get(ChannelGroupPopup.selectedChannel);
                    }
                }

                // Notified only after both the list and the selected channel are set, so the
                // redraw sees them together.
                epgInfoAdapter.notifyDataSetChanged();
                ChannelGroupPopup popup = LivePlayActivity.brivoVel;
                popup.getClass();
                // Day 6 always scrolls near a playing row; days below 6 do so only for the channel
                // and day that are actually playing, otherwise they scroll to the top and clear
                // the selection; days above 6 always go to the top.
                int day = ChannelGroupPopup.selectedEpgDate;
                // Scroll the EPG list near the playing programme, or to the top
                if(day == 6) {
                    if(ChannelAdapter2.isLive) {
                        if(ChannelGroupPopup.playingLargeGroup == ChannelGroupPopup.selectedLargeGroup && ChannelGroupPopup.playingGroup == ChannelGroupPopup.selectedGroup && ChannelGroupPopup.playingChannel == ChannelGroupPopup.selectedChannel && ChannelGroupPopup.playingDay == day) {
                            // Leaves up to four rows visible above the target, e.g.
                            // playingPosition 10 selects row 6, and playingPosition 2 or -1 clamps
                            // to row 0.
                            popup.epgInfoGrid.setSelection(Math.max(0, ChannelGroupPopup.playingPosition - 4));
                            ChannelGroupPopup.selectedEpgInfo = ChannelGroupPopup.playingPosition;
                        } else {
                            // When the selection is not the playing channel, the adapter's own
                            // playingPosition is used instead of the shared one.
                            int position = popup.epgInfoAdapter.playingPosition;
                            popup.epgInfoGrid.setSelection(Math.max(0, position - 4));
                            ChannelGroupPopup.selectedEpgInfo = position;
                        }
                    } else {
                        int position = popup.epgInfoAdapter.playingPosition;
                        popup.epgInfoGrid.setSelection(Math.max(0, position - 4));
                        ChannelGroupPopup.selectedEpgInfo = position;
                    }
                } else if(day < 6) {
                    if(ChannelAdapter2.isLive) {
                        if(ChannelGroupPopup.playingLargeGroup == ChannelGroupPopup.selectedLargeGroup && ChannelGroupPopup.playingGroup == ChannelGroupPopup.selectedGroup && ChannelGroupPopup.playingChannel == ChannelGroupPopup.selectedChannel && ChannelGroupPopup.playingDay == day) {
                            popup.epgInfoGrid.setSelection(Math.max(0, ChannelGroupPopup.playingPosition - 4));
                            ChannelGroupPopup.selectedEpgInfo = ChannelGroupPopup.playingPosition;
                        } else {
                            popup.epgInfoGrid.setSelection(0);
                            // -1 in selectedEpgInfo means no programme entry is selected.
                            ChannelGroupPopup.selectedEpgInfo = -1;
                        }
                    } else {
                        popup.epgInfoGrid.setSelection(0);
                        ChannelGroupPopup.selectedEpgInfo = -1;
                    }
                } else {
                    popup.epgInfoGrid.setSelection(0);
                    ChannelGroupPopup.selectedEpgInfo = -1;
                }
                return;
            }
            case 1: {
                ScriptRunner scriptRunner = (ScriptRunner)this.payload;
                GroupClickHandler handler = scriptRunner.clickHandler;
                // With no handler attached there is nothing to stop, so the branch only returns.
                if(handler != null) {
                    ((PyObject)handler.pyObject).callAttr("stop");
                }

                return;
            }
            case 2: {
                LoginActivity loginActivity = (LoginActivity)this.payload;
                // Pending message 22 is removed before it is queued again, so only one delayed
                // message stays in the queue.
                loginActivity.handler.removeMessages(22);
                InitCallback host = AppPaths.getInstance().host;
                // The host is cast to LoginActivity; any other InitCallback type would throw
                // ClassCastException. The toast below is shown even when host is null.
                if(host != null) {
                    ((LoginActivity)host).handler.sendEmptyMessageDelayed(22, AppSettings.getInstance().loginPngDwellTime);
                }

                ToastUtil.showToast(0, "启动时间过长，正在强制进入界面，请稍后！");
                return;
            }
            case 3: {
                ChannelGroupPopup channelGroupPopup = (ChannelGroupPopup)this.payload;
                // Delegates to the activity that owns the popup.
                channelGroupPopup.liveActivity.refreshUi();
                return;
            }
            case 4: {
                ClearCacheDialog clearCacheDialog = (ClearCacheDialog)this.payload;
                LivePlayActivity activity = clearCacheDialog.activity;
                int type = clearCacheDialog.type;
                // Types 0 to 3 each delete one directory, but only if it exists; when it is
                // missing, a hint toast is shown and the dialog stays open.
                if(type == 0) {
                    File downloadList = new File(AppPaths.downloadListDir);
                    if(downloadList.exists()) {
                        clearCacheDialog.dismiss();
                        FileUtils.deleteRecursive(downloadList);
                        ToastUtil.showToast(0, "已清除下载的列表");
                        activity.onListCleared(0);
                    } else {
                        ToastUtil.showToast(ToastUtil.TYPE_HINT, "下载列表为空");
                    }
                } else if(type == 1) {
                    File localList = new File(AppPaths.localListDir);
                    if(localList.exists()) {
                        clearCacheDialog.dismiss();
                        FileUtils.deleteRecursive(localList);
                        ToastUtil.showToast(0, "已清除本地列表");
                        activity.onListCleared(1);
                    } else {
                        ToastUtil.showToast(ToastUtil.TYPE_HINT, "本地列表为空");
                    }
                } else if(type == 2) {
                    File epgCache = new File(AppPaths.epgDir);
                    if(epgCache.exists()) {
                        clearCacheDialog.dismiss();
                        FileUtils.deleteRecursive(epgCache);
                        ToastUtil.showToast(0, "已清除EPG缓存");
                        // Besides the files, both in-memory EPG maps are emptied so entries for
                        // deleted files are not served from memory.
                        MapCache.cache.clear();
                        activity.getClass();
                        LivePlayActivity.epgCache.clear();
                    } else {
                        ToastUtil.showToast(ToastUtil.TYPE_HINT, "EPG缓存为空");
                    }
                } else if(type == 3) {
                    File iconDir = new File(AppPaths.iconDir);
                    if(iconDir.exists()) {
                        clearCacheDialog.dismiss();
                        FileUtils.deleteRecursive(iconDir);
                        ToastUtil.showToast(0, "已清除图标文件");
                    } else {
                        ToastUtil.showToast(ToastUtil.TYPE_HINT, "图标文件为空");
                    }
                } else if(type == 4) {
                    // Type 4 dismisses unconditionally, empties the external and internal cache
                    // directories and erases all Hawk storage; any type above 4 does nothing.
                    ArrayList<File> fileList = new ArrayList<>();
                    Context appContext = App.instance;
                    fileList.add(appContext.getExternalCacheDir());
                    fileList.add(appContext.getCacheDir());
                    clearCacheDialog.dismiss();

                    for(int index = 0, clearSize = fileList.size(); index < clearSize; ++index) {
                        File cacheDir = fileList.get(index);
                        // The external cache directory is null when external storage is unavailable
                        if(cacheDir != null && cacheDir.exists()) {
                            FileUtils.deleteRecursive(cacheDir);
                        }
                    }

                    AppSettings.getInstance().getClass();
                    Hawk.deleteAll();
                    ToastUtil.showToast(0, "已清除APP缓存");
                    activity.onAppCacheCleared();
                }
                return;
            }
            case 5: {
                GroupPanel groupPanel = (GroupPanel)this.payload;
                groupPanel.getClass();
                // Build the channel name index once, then refresh the popup if it is showing
                if(GroupPanel.nameIndex.isEmpty()) {
                    groupPanel.indexing = true;
                    // Walks every channel of every group of every large group, passing each name
                    // to indexChannel with "Z".
                    ArrayList<LargeLiveGroup> largeGroups = LiveConfig.getInstance().largeGroups;
                    Iterator<LargeLiveGroup> largeIterator = largeGroups.iterator();

                    while(largeIterator.hasNext()) {
                        LargeLiveGroup largeGroup = largeIterator.next();
                        Iterator<LiveChannelGroup> groupIterator = largeGroup.getLiveChannelGroups().iterator();

                        while(groupIterator.hasNext()) {
                            LiveChannelGroup liveGroup = groupIterator.next();

                            for(LiveChannelItem liveChannel : liveGroup.getLiveChannels()) {
                                String channelName = liveChannel.getChannelName();
                                GroupPanel.indexChannel(channelName, "Z");
                            }
                        }
                    }

                    groupPanel.indexing = false;
                    PopupWindow popupWindow = groupPanel.popupWindow;
                    // If the search popup is already open, its results are shown again for the
                    // current keyword so they include the newly indexed names.
                    if(popupWindow != null && popupWindow.isShowing()) {
                        groupPanel.showResults(groupPanel.keyword);
                    }
                }
                return;
            }
            case 6: {
                ChannelSync channelSync = (ChannelSync)this.payload;
                channelSync.getClass();
                HintDialog hintDialog = LivePlayActivity.instance.panel.hintDialog;
                // LinkedHashSet drops duplicate names and keeps the dialog's existing names first,
                // in order, followed by new ones from the loader.
                Set channels = new LinkedHashSet<>(hintDialog.channelNames);
                channels.addAll(channelSync.loader.channels);
                // The merged set is handed to the dialog's host handler as a kind 3 LiveRunnable,
                // so the follow-up runs on that handler's thread.
                hintDialog.host.handler.post(new LiveRunnable(channelSync, 3, channels, hintDialog));
                return;
            }
            case 7: {
                MusicLoadingView loadingView = (MusicLoadingView)this.payload;

                // Runs until running turns false; each pass resets the rect to the full width and
                // postInvalidate() requests a redraw from this non-UI thread.
                while(loadingView.running) {
                    RectF rect = loadingView.rect;
                    rect.left = 0.0F;
                    rect.right = loadingView.totalWidth;
                    loadingView.postInvalidate();

                    try {
                        // Frame delay is 1000 / fps ms, e.g. fps 25 gives 40 ms; fps must be
                        // positive, since 0 throws ArithmeticException. An interrupt is only
                        // printed and the loop continues.
                        Thread.sleep(1000 / loadingView.fps);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                return;
            }
            case 8: {
                JsSourceLoader source = (JsSourceLoader)this.payload;
                source.getClass();
                String jsonResult = null;

                try {
                    // Snapshot of the play serial; if playSerial grows while the script or network
                    // call runs, the result is not played.
                    int id = source.activity.playSerial;
                    String path = source.scriptPath;
                    if(path != null && !path.isEmpty()) {
                        // The script name is the file name of the script path without its extension
                        int lastSlash = source.scriptPath.lastIndexOf("/");
                        if(lastSlash != -1) {
                            String fileName = source.scriptPath.substring(lastSlash + 1);
                            int lastDot = fileName.lastIndexOf(".");
                            if(lastDot != -1) {
                                JsSourceLoader.scriptName = fileName.substring(0, lastDot);
                            } else {
                                JsSourceLoader.scriptName = fileName;
                            }
                        }
                    } else if(JsSourceLoader.url.contains("/ku9/js/") || JsSourceLoader.url.contains("ku9/py/")) {
                        // The text after the first marker becomes the script part, e.g.
                        // ".../ku9/js/abc.js?id=5" gives "abc.js?id=5" and scriptName "abc"; a
                        // part without a dot sets scriptName to null.
                        String scriptPart = JsSourceLoader.url.split("/ku9/js/|ku9/py/")[1];
                        int dot = scriptPart.indexOf(".");
                        JsSourceLoader.scriptName = dot != -1 ? scriptPart.substring(0, dot) : null;

                        String scriptExt;
                        if(JsSourceLoader.url.contains("ku9/py/")) {
                            scriptExt = ".py";
                        } else {
                            scriptExt = ".js";
                        }

                        String scriptDir;
                        if(JsSourceLoader.url.contains("ku9/py/")) {
                            scriptDir = AppPaths.pyScriptDir;
                        } else {
                            scriptDir = AppPaths.jsScriptDir;
                        }

                        if(JsSourceLoader.url.contains("/k-web/")) {
                            StringBuilder sb = new StringBuilder();
                            String sourceUrl = JsSourceLoader.url;
                            int webIndex = sourceUrl.indexOf("/k-web/");
                            source.scriptPath = sb.append(webIndex != -1 ? sourceUrl.substring(0, webIndex) : null)
                                    .append("/").append(JsSourceLoader.scriptName).append(scriptExt).toString();
                        } else {
                            File file = new File(scriptDir, JsSourceLoader.scriptName + scriptExt);
                            // A local script that does not exist as a regular file ends the task
                            // with an error toast, before anything is fetched.
                            if(!file.exists() || !file.isFile()) {
                                ToastUtil.showToast(ToastUtil.TYPE_ERROR, "未找到" + JsSourceLoader.scriptName + scriptExt + "脚本文件");
                                return;
                            }
                            source.scriptPath = "file:///" + scriptDir + "/" + JsSourceLoader.scriptName + scriptExt;
                        }
                    }

                    String m3u8 = "";
                    String jsCode = "";
                    if(JsSourceLoader.url.startsWith("ku9-json://")) {
                        jsonResult = JsSourceLoader.url.replace("ku9-json://", "");
                    } else if(JsSourceLoader.url.contains("/ku9-json/") && source.scriptPath == null) {
                        try {
                            jsonResult = network.TextHelper.readUrl(JsSourceLoader.url);
                        } catch (Exception e) {
                            ToastUtil.showToast(ToastUtil.TYPE_ERROR, "获取网络结果失败: " + e.getMessage());
                        }
                    } else if(!JsSourceLoader.url.contains("ku9/py/") && !source.isPython) {
                        jsonResult = source.fetch(JsSourceLoader.url);
                    } else {
                        try {
                            jsonResult = ScriptRunner.instance.runScript(source.scriptPath, JsSourceLoader.url);
                        } catch (Exception e) {
                            ToastUtil.showToast(ToastUtil.TYPE_ERROR, "PY脚本文件运行出错: " + e.getMessage());
                        }
                    }

                    // Stored even when null, empty or stale, before the checks below.
                    JsSourceLoader.result = jsonResult;
                    // Ignore the result if another playback started in the meantime
                    if(jsonResult != null && !jsonResult.isEmpty() && id >= source.activity.playSerial) {
                        JSONObject resultJson = new JSONObject(jsonResult);
                        String playUrl;
                        boolean openInWebView;
                        // Key priority: "url" plays directly; otherwise a "webview" key (with
                        // optional "jscode") is required when there is no "m3u8" or the URL is one
                        // of the JSON or Python kinds; only the remaining case serves "m3u8"
                        // locally.
                        if(resultJson.has("url")) {
                            playUrl = resultJson.getString("url");
                            openInWebView = false;
                        } else if(!resultJson.has("m3u8") || JsSourceLoader.url.startsWith("ku9-json://")
                                || JsSourceLoader.url.contains("/ku9-json/") || JsSourceLoader.url.contains("ku9/py/")) {
                            if(!resultJson.has("webview")) {
                                ToastUtil.showToast(ToastUtil.TYPE_ERROR, "返回内容未找到url或m3u8");
                                return;
                            }
                            playUrl = resultJson.getString("webview");
                            if(resultJson.has("jscode")) {
                                jsCode = resultJson.getString("jscode");
                            }
                            openInWebView = true;
                        } else {
                            // The m3u8 content is served by the local server
                            m3u8 = resultJson.getString("m3u8");
                            String localIp = IpResolver.getLocalIp(source.activity);
                            String host = localIp == null ? "127.0.0.1" : localIp;
                            int jsIndex = JsSourceLoader.url.indexOf("/ku9/js/");
                            String query = jsIndex != -1 ? JsSourceLoader.url.substring(jsIndex)
                                    : "/ku9/js/" + JsSourceLoader.scriptName + ".m3u8?id="
                                    + Uri.parse(JsSourceLoader.url).getQueryParameter("id");
                            playUrl = ("http://" + host + ":" + ServerConfig.port + query).replace("/ku9/js/", "/ku9/ts-js/");
                            openInWebView = false;
                        }

                        // A play address still containing "/ku9/js/" is rejected with an error
                        // toast and nothing plays.
                        if(playUrl.contains("/ku9/js/")) {
                            ToastUtil.showToast(ToastUtil.TYPE_ERROR, "js脚本返回的内容无效");
                            return;
                        }

                        source.activity.getClass();
                        // The whole result object is applied before playback starts, on every path
                        // that reaches playback.
                        LivePlayActivity.applyScriptResult(resultJson);
                        if(!TextUtils.isEmpty(m3u8) && playUrl.contains("/ku9/ts-js/")) {
                            LocalServer localServer = LocalServer.getInstance();
                            localServer.start();
                            ServerConfig config = localServer.server;
                            // All three fields are set inside one lock so a reader holding the
                            // same lock sees them updated together.
                            synchronized(config) {
                                config.active = true;
                                config.m3u8 = m3u8;
                                config.loader = source;
                            }
                        }

                        // Set before either playback path, so it is true for web view and direct
                        // playback alike.
                        LivePlayActivity.playingFromScript = true;
                        if(openInWebView) {
                            Activity activity = source.activity;
                            activity.getClass();
                            // Web playback is handed to the UI thread as a kind 0 LiveRunnable
                            // carrying the address and the optional JS code.
                            activity.runOnUiThread(new LiveRunnable(activity, 0, playUrl, jsCode));
                            return;
                        }

                        // Direct playback is started on the thread running this task, not posted
                        // to the UI thread.
                        source.activity.play(playUrl);
                    }
                    return;
                } catch (JSONException e) {
                    // Thrown when the result is not valid JSON or a required key holds no string.
                    ToastUtil.showToast(ToastUtil.TYPE_ERROR, "js脚本获取内容失败 " + e.getMessage());
                    return;
                }
            }
            case 9:
                ((PlayerWebViewClient)this.payload).webView.finishLoad();
                return;
            case 10: {
                Toast toast = ToastUtil.toast;
                // Any previous toast is cancelled first, so only one custom toast shows at a time.
                if(toast != null) {
                    toast.cancel();
                }

                (ToastUtil.toast = new Toast(ToastUtil.context)).setDuration(Toast.LENGTH_SHORT);
                // The new toast shows the payload view and is kept in ToastUtil.toast, so the next
                // kind 10 task can cancel it.
                ToastUtil.toast.setView((View)this.payload);
                ToastUtil.toast.show();
                return;
            }
            case 11:
                // The payload string is sent as the event with a null second argument.
                EventHelper.send((String)this.payload, null);
                return;
        }
    }
}
