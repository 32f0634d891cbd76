/*
 * Holds the live-TV app's settings as a lazily created singleton whose public fields carry
 * built-in defaults, while user choices live in Hawk key-value storage. Each instance getter reads
 * a Hawk key and falls back to its matching field, so a stored value always wins over the field.
 * applyRemoteConfig copies entries from BaseDialog.configJson into the fields once and writes each
 * into Hawk only when that key is still absent, which seeds first-run values without overwriting
 * choices already saved. The static helpers parse delimited address and shortcut strings into
 * stored lists. getInstance is the only place that initializes Hawk.
 */
package app.catchup;

import android.text.TextUtils;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSettings {
    /**
     * Null until the first getInstance call, which fills every default and then assigns this
     * field.
     */
    public static AppSettings instance;
    public int playScale;
    public int playType;
    public int playRender;
    public int liveConnectTimeout;
    public int themeSelect;
    public int backgroundThemeSelect;
    public int playBackType;
    public int secureDns;
    public int reconnectIndex;
    public int epgParseType;
    public int epgShowType;
    public boolean closeEpg;
    public boolean hideFavor;
    public boolean hideNumber;
    public int localGroupSet;
    public int resolutionMode;
    public int epgCache;
    public int timeZoneSelect;
    public boolean showTime;
    public boolean showNetSpeed;
    public boolean channelReverse;
    public boolean crossGroup;
    public boolean skipPassword;
    public boolean bootStart;
    public boolean quickExit;
    public boolean pictureInPicture;
    public boolean memoryDecode;
    public boolean timeShiftOn;
    public boolean memorySource;
    public boolean scriptCache;
    public boolean hideChannelLogo;
    public boolean hideBottomLogo;
    public boolean memoryPosition;
    public boolean playbackId;
    /**
     * Field values here act only as fallbacks: the getters prefer whatever Hawk already holds
     * under the matching key.
     */
    public int imageCache; // 图片缓存
    public int exoTunneling; // 隧道模式设置
    public int rtspTcp; // RTSP通道模式
    public int navigationMode; // 导航栏模式
    /**
     * Set to true by applyRemoteConfig before any entry is read, so a config is applied at most
     * once per instance even when a read throws partway through.
     */
    public boolean configLoaded; // 配置是否已加载
    public boolean timeShiftMode; // 时移结束播放设置
    public boolean playAllSource; // 遍历多源
    public int textSize;
    public int listWidth;
    public int bottomWidth;
    public boolean enableLocalVideo; // 本地视频开启
    public boolean m3uLogoPriority; // M3U优先显示台标
    public boolean shortcutsMenu; // 快捷菜单
    public boolean eyeProtection; // 画面锁定，保护眼睛
    /**
     * Replaced only by a non-empty time_format string from the remote config.
     */
    public String timeFormat; // 时间格式
    public long ijkAnalyzeDuration; // IJK分析时长
    public long ijkProbeSize; // IJK预读大小
    public int exoBufferForPlaybackMs; // EXO缓冲时长
    public String loginPng; // 登录图片
    public String loginText; // 登录图片下方自定义文本
    public boolean hideLoginText;// 隐藏登录图片下方文本
    public String loginTextColor; // 登录图片下方文字颜色
    public String progressBarColor; // 进度条颜色
    public long loginPngDwellTime; // 登录图片停留时间
    public String speedTimeColor; // 倍速时间文字颜色
    public String selectedChannelNumberColor; // 屏显序号文字颜色
    public int speedTimeRadius; // 倍速时间圆角大小
    public String customBackgroundColor; // 自定义背景颜色
    public String exitPng; // 退出图片
    public String updateUrl; // 升级地址
    public int bootReceiverSet; // 开机自启检测设置
    /**
     * The six speed values are replaced together from the comma-separated Speed_value config
     * entry, in the order they are declared.
     */
    public float speedValue1;// 第1个倍速值
    public float speedValue2;// 第2个倍速值
    public float speedValue3;// 第3个倍速值
    public float speedValue4;// 第4个倍速值
    public float speedValue5;// 第5个倍速值
    public float speedValue6;// 第6个倍速值

    /**
     * Builds the defaults into a local object, initializes Hawk, and only then publishes the
     * object, so any caller that later finds instance non-null also finds Hawk ready; later calls
     * return the same object without touching Hawk again.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            // 设置初始值
            App app = App.instance;
            // These defaults are the values applyRemoteConfig overrides and the getters fall back
            // to when a Hawk key is absent.
            AppSettings settings = new AppSettings();// 定义初始值
            settings.playScale = 3; //        初始化画面比例
            settings.playType = 1; //       初始化解码方式
            settings.playRender = 1;//      渲染类型
            settings.liveConnectTimeout = 1;// 超时换源
            settings.themeSelect = 2;//     主题切换
            settings.backgroundThemeSelect = 6;//     背景色系
            settings.playBackType = 0;//     回放方式
            settings.secureDns = 0;//       安全DNS
            settings.reconnectIndex = 0;//  断线重连
            settings.epgParseType = 0;//    EPG解析类型
            settings.epgCache = 4;//        EPG缓存设置
            settings.imageCache = 0;//      图片缓存开关
            settings.exoTunneling = 0;//    隧道模式
            settings.rtspTcp = 0;//         RTSP通道模式设置
            settings.navigationMode = 0;//  导航栏模式
            settings.epgShowType = 0;//     EPG展示
            settings.bootReceiverSet = 1;//     自启开机检测设置
            settings.localGroupSet = 3;//   本地分组
            settings.resolutionMode = 0;// 视频标签
            settings.timeZoneSelect = 0;
            settings.textSize = 0;
            settings.listWidth = 0;
            settings.bottomWidth = 0;
            // Several booleans default to true, so clearing them from config needs an explicit
            // false in the JSON, not just an omitted key.
            settings.timeShiftOn = true;//    开启时移
            settings.scriptCache = true;//  是否开启脚本缓存
            settings.memorySource = true;//  记忆多源
            settings.memoryPosition = false;//记忆进度
            settings.playAllSource = true;//遍历多源
            settings.hideChannelLogo = true;// 列表LOGO
            settings.hideBottomLogo = true; // 底部电视台LOGO
            settings.configLoaded = false; // 配置是否已加载
            settings.timeShiftMode = false; // 时移结束播放设置
            settings.m3uLogoPriority = false; // M3U优先显示台标
            settings.enableLocalVideo = false; // 本地视频是否开启
            settings.eyeProtection = true; // 画面锁定，保护眼睛
            // Default pattern kept unless the config supplies a non-empty replacement.
            settings.timeFormat = "HH:mm EE"; // 时间格式
            settings.ijkAnalyzeDuration = 2000000; // IJKPLAYER分析时长
            settings.ijkProbeSize = 4096000;  // IJKPLAYER预读大小
            settings.exoBufferForPlaybackMs = 2500;  // EXOPLAYER缓冲时长
            settings.loginPng = ""; // 登录图片
            settings.loginText = ""; // 登录图片下方自定义文本
            settings.hideLoginText = false;// 是否隐藏登录图片下方自定义文本
            settings.loginTextColor = ""; // 登录图片下方自定义文本颜色
            settings.progressBarColor = ""; // 进度条颜色
            settings.loginPngDwellTime = 200; // 登录图片停留时间
            settings.speedTimeColor = ""; // 倍速时间文字颜色
            settings.speedTimeRadius = 10;// 倍速时间圆角大小
            settings.customBackgroundColor = ""; // 自定义背景颜色
            settings.exitPng = ""; // 退出图片
            settings.updateUrl = "";// 升级地址
            settings.selectedChannelNumberColor = "";// 屏显序号文字颜色
            // Defaults for the six speed slots, used until a Speed_value entry with six numbers is
            // applied.
            settings.speedValue1 = 0.5f;
            settings.speedValue2 = 3.0f;
            settings.speedValue3 = 0.25f;
            settings.speedValue4 = 0.5f;
            settings.speedValue5 = 1.0f;
            settings.speedValue6 = 2.0f;

            //初始化Hawk
            Hawk.init(app).build();
            AppSettings.instance = settings;
        }

        return instance;
    }


    /**
     * Turns a comma-separated list of shortcut names into the stored shortcut list, written only
     * the first time. For "A,B,A,X" where A and B are keys of ShortcutsMenuItem.mapItems and X is
     * not, the stored list becomes [MENU, A, B]: duplicates and unknown names are dropped and the
     * input order is kept.
     */
    public static void saveShortcutsMenu(String menuText) {
        // Null, empty, or the literal text "null" stores nothing, so the key stays missing and a
        // later call can still fill it.
        if (menuText == null || menuText.isEmpty() || "null".equals(menuText))
            return;
        // A list already stored is never replaced by config.
        if (Hawk.contains("Shortcuts_ENU_list"))
            return;
        // 添加的快捷功能保存到数据库
        AppSettings.getInstance();
        // Because the key was just found absent, this read yields the new empty default, so MENU
        // is always placed first.
        ArrayList<String> menuList = Hawk.get("Shortcuts_ENU_list", new ArrayList<>());
        if (menuList.isEmpty()) {
            menuList.add(0, ShortcutsMenuItem.MENU);//菜单一直在第一位
        }
        // Only the whole string is trimmed; a name with spaces around it after a comma will not
        // match a mapItems key.
        String menu = menuText.trim();
        // Tracks names already added so each known name appears once.
        HashSet<String> seen = new HashSet<>();
        String[] names = menu.split(",");
        for (String name : names) {
            if (ShortcutsMenuItem.mapItems.containsKey(name) && !seen.contains(name)) {
                menuList.add(name);
                seen.add(name);
            }
        }
        AppSettings.getInstance();
        // Writing the key makes the check above return early on every later call.
        Hawk.put("Shortcuts_ENU_list", menuList);
    }

    /**
     * Parses "||"-separated entries, each either "url$name" or a single value used as both url and
     * name, and stores the result under webKey once. For "u1$News||u2" the items become (u1, News)
     * and (u2, u2). The key chosen also decides which extra Hawk entries are written.
     */
    public static void saveAddressList(String listText, String webKey) {
        // Null, empty, or the literal "null" leaves the key missing.
        if (listText == null || listText.isEmpty() || "null".equals(listText))
            return;
        // Never overwrites a list the user or an earlier config already saved.
        if (Hawk.contains(webKey))
            return;
        String address = listText.trim();
        ArrayList<AddressItem> items = new ArrayList<>();
        // A string made only of separators, such as "||||", splits into no entries and ends at the
        // empty check below.
        String[] entries = address.split("\\|\\|");
        for (String entry : entries) {
            AddressItem item = new AddressItem();
            // With a "$" the url part keeps its spaces, while a single value is trimmed; with more
            // than one "$", parts after the second are ignored.
            String[] parts = entry.split("\\$");
            item.setLiveUrl(parts.length > 1 ? parts[0] : entry.trim());
            item.setLiveUrlName(parts.length > 1 ? parts[1] : entry.trim());
            // contains uses AddressItem's equality, so what counts as a duplicate is decided by
            // that class.
            if (!items.contains(item)) {
                items.add(item);
            }
        }
        // Nothing is stored when no entry was parsed, so the key stays missing for a later
        // attempt.
        if (items.isEmpty()) {
            return;
        }
        // The live list gets ids and a selection; the EPG, header and user-agent lists also store
        // their first item under a separate key.
        if (webKey.equals("live_url_list")) {
            int length = items.size();
            for (int j = 0; j < length; j++) {
                AddressItem item = items.get(j);
                // The id is the digest of name, '_' and url produced by CatchupUtils.digestHex
                // with "MD5", so equal name and url pairs get equal ids.
                item.setItemId(CatchupUtils.digestHex(item.getLiveUrlName() + '_' + item.getLiveUrl(), "MD5"));
                // Only the first parsed address starts selected.
                if (j == 0) {
                    item.setSelected(true);
                }
            }
        } else if (webKey.equals("live_epg_list")) {
            // Only the first EPG entry becomes the current EPG address read by getEpgAddress.
            Hawk.put("EPG地址", items.get(0));
        } else if (webKey.equals("live_headers_list")) {
            // Only the first header entry becomes the current headers address read by
            // getHeadersAddress.
            Hawk.put("HEADERS地址", items.get(0));
        } else if (webKey.equals("live_ua_list")) {
            AppSettings.getInstance();
            // Merges into any stored header map, keeping its other headers and replacing just
            // User-Agent.
            Map<String, String> map = Hawk.get("all_headers_hashmap", null);
            if (map == null) {
                map = new HashMap<>();
            }
            // The user-agent text sits in the url slot, which holds the whole entry when it has no
            // "$".
            map.put("User-Agent", items.get(0).getLiveUrl());
            AppSettings.getInstance();
            Hawk.put("all_headers_hashmap", map);
            AppSettings.getInstance();
            // Points the user-agent selection at index 0, the entry just written into the header
            // map.
            Hawk.put("UaSelected", 0);
        }
        // The whole parsed list is stored for every key, including the ones handled above.
        Hawk.put(webKey, items);
    }

    // 判断该键是否尚未保存
    public static boolean isKeyMissing(String key) {
        // Used by applyRemoteConfig so config values only fill keys the user has not yet saved.
        return !Hawk.contains(key);
    }


    /**
     * Returns a fresh empty AddressItem, not null, when no EPG address was stored.
     */
    public static AddressItem getEpgAddress() {
        return Hawk.get("EPG地址", new AddressItem());
    }

    public static AddressItem getHeadersAddress() {
        return Hawk.get("HEADERS地址", new AddressItem());
    }

    /**
     * Clamps to the range -12 to 12 before storing; 20 stores 12 and -30 stores -12.
     */
    public static void setListWidth(int width) {
        Hawk.put("列表宽度", Math.max(-12, Math.min(width, 12)));
    }

    /**
     * Same -12 to 12 clamp as the list width, under the bottom bar key.
     */
    public static void setBottomWidth(int width) {
        Hawk.put("底部信息栏宽度", Math.max(-12, Math.min(width, 12)));
    }

    /**
     * Same -12 to 12 clamp, applied to the font size setting.
     */
    public static void setTextSize(int size) {
        Hawk.put("字体设置", Math.max(-12, Math.min(size, 12)));
    }

    /**
     * Returns the stored value if the key exists, otherwise the field, whose default is 4 unless
     * config replaced it. The other getters below follow this same pattern with their own keys.
     */
    public final int getEpgCacheSetting() {
        return Hawk.get("EPG缓存设置", epgCache);
    }

    public final int getEpgParseType() {
        return Hawk.get("EPG解析类型", epgParseType);
    }

    public final int getEpgShowType() {
        return Hawk.get("EPG展示", epgShowType);
    }

    public final int getNavigationMode() {
        return Hawk.get("导航栏模式", navigationMode);
    }

    public final int getRtspTcp() {
        return Hawk.get("RTSP通道", rtspTcp);
    }

    public final int getReconnectIndex() {
        return Hawk.get("断线重连", reconnectIndex);
    }

    public final int getPlayBackType() {
        return Hawk.get("回放方式", playBackType);
    }

    public final int getLiveConnectTimeout() {
        return Hawk.get("超时换源", liveConnectTimeout);
    }

    /**
     * The fallback field keeps the raw config value, while the stored key always holds the clamped
     * one, so they can differ until the key is written.
     */
    public final int getListWidth() {
        return Hawk.get("列表宽度", listWidth);
    }

    /**
     * Reads the XML time-zone selection, falling back to timeZoneSelect (default 0).
     */
    public final int getTimeZone() {
        return Hawk.get("XML时区", timeZoneSelect);
    }

    public final boolean isNumberHidden() {
        return Hawk.get("隐藏序号", hideNumber);
    }

    public final boolean isFavorHidden() {
        return Hawk.get("关闭收藏", hideFavor);
    }

    public final boolean isEpgClosed() {
        return Hawk.get("关闭EPG", closeEpg);
    }

    public final int getLocalGroupSet() {
        return Hawk.get("本地分组", localGroupSet);
    }

    public final boolean isChannelReverse() {
        return Hawk.get("换台反转", channelReverse);
    }

    public final boolean isCrossGroup() {
        return Hawk.get("跨选分类", crossGroup);
    }

    public final boolean isShowTime() {
        return Hawk.get("显示时间", showTime);
    }

    public final boolean isMemoryPosition() {
        return Hawk.get("记忆进度", memoryPosition);
    }

    public final boolean isMemoryDecode() {
        return Hawk.get("记忆解码", memoryDecode);
    }

    public final boolean isTimeShiftOn() {
        return Hawk.get("开启时移", timeShiftOn);
    }

    public final boolean isShortcutsMenu() {
        return Hawk.get("快捷菜单", shortcutsMenu);
    }

    /**
     * Falls back to hideChannelLogo, whose default is true, when nothing is stored under 列表图标.
     */
    public final boolean isChannelLogoShown() {
        return Hawk.get("列表图标", hideChannelLogo);
    }

    /**
     * Falls back to hideBottomLogo, whose default is true, when nothing is stored under 底部图标.
     */
    public final boolean isBottomLogoShown() {
        return Hawk.get("底部图标", hideBottomLogo);
    }

    /**
     * Applies the remote JSON config once: each present entry overwrites its field, and for
     * Hawk-backed settings the value is also stored when the key is missing. Entries are read in
     * order, so an exception stops every entry after it.
     */
    public final void applyRemoteConfig() {
        // 读取单个配置项
        try {
            // Nothing happens while this shared config is still null; a later call can apply it
            // once it is set.
            JSONObject object = BaseDialog.configJson;
            if (object != null && !configLoaded) {
                // Set before parsing so a second call, even after an exception, does nothing.
                configLoaded = true;

                // Every block below follows this shape: the field always takes the config value,
                // but Hawk is written only when its key is absent, so the getters keep returning
                // an earlier saved choice.
                if (object.has("PLAY_SCALE")) {
                    // getInt throws JSONException for a value that is not a number, which jumps to
                    // the catch and skips all later entries.
                    playScale = object.getInt("PLAY_SCALE");
                    if (isKeyMissing("画面比例"))
                        Hawk.put("画面比例", playScale);
                }

                if (object.has("PLAY_TYPE")) {
                    playType = object.getInt("PLAY_TYPE");
                    if (isKeyMissing("解码方式"))
                        Hawk.put("解码方式", playType);
                }

                if (object.has("PLAY_RENDER")) {
                    playRender = object.getInt("PLAY_RENDER");
                    if (isKeyMissing("渲染类型"))
                        Hawk.put("渲染类型", playRender);
                }

                if (object.has("LIVE_CONNECT_TIMEOUT")) {
                    liveConnectTimeout = object.getInt("LIVE_CONNECT_TIMEOUT");
                    if (isKeyMissing("超时换源"))
                        Hawk.put("超时换源", liveConnectTimeout);
                }

                if (object.has("THEME_SELECT")) {
                    themeSelect = object.getInt("THEME_SELECT");
                    if (isKeyMissing("主题切换"))
                        Hawk.put("主题切换", themeSelect);
                }

                if (object.has("BACKGROUND_THEME_SELECT")) {
                    backgroundThemeSelect = object.getInt("BACKGROUND_THEME_SELECT");
                    if (isKeyMissing("背景色系"))
                        Hawk.put("背景色系", backgroundThemeSelect);
                }

                if (object.has("PLAY_BACK_TYPE")) {
                    playBackType = object.getInt("PLAY_BACK_TYPE");
                    if (isKeyMissing("回放方式"))
                        Hawk.put("回放方式", playBackType);
                }

                if (object.has("TIME_SHIFT_MODE")) {
                    timeShiftMode = object.getBoolean("TIME_SHIFT_MODE");
                    if (isKeyMissing("时移结束播放设置"))
                        Hawk.put("时移结束播放设置", timeShiftMode);
                }

                if (object.has("M3U_LOGO_PRIORITY")) {
                    m3uLogoPriority = object.getBoolean("M3U_LOGO_PRIORITY");
                    if (isKeyMissing("M3U图标优先"))
                        Hawk.put("M3U图标优先", m3uLogoPriority);
                }

                if (object.has("DOH_URL")) {
                    // Read as an integer, so this entry must hold a number.
                    secureDns = object.getInt("DOH_URL");
                    if (isKeyMissing("安全DNS"))
                        Hawk.put("安全DNS", secureDns);
                }

                if (object.has("RECONNECT_INDEX")) {
                    reconnectIndex = object.getInt("RECONNECT_INDEX");
                    if (isKeyMissing("断线重连"))
                        Hawk.put("断线重连", reconnectIndex);
                }

                if (object.has("EPGTYPE_SELECT")) {
                    epgParseType = object.getInt("EPGTYPE_SELECT");
                    if (isKeyMissing("EPG解析类型"))
                        Hawk.put("EPG解析类型", epgParseType);
                }

                if (object.has("EPGCACHE_SELECT")) {
                    epgCache = object.getInt("EPGCACHE_SELECT");
                    if (isKeyMissing("EPG缓存设置"))
                        Hawk.put("EPG缓存设置", epgCache);
                }

                if (object.has("IMAGECACHE_SELECT")) {
                    imageCache = object.getInt("IMAGECACHE_SELECT");
                    if (isKeyMissing("图片缓存开关"))
                        Hawk.put("图片缓存开关", imageCache);
                }

                if (object.has("EXO_TUNNELING_SELECT")) {
                    exoTunneling = object.getInt("EXO_TUNNELING_SELECT");
                    if (isKeyMissing("隧道模式"))
                        Hawk.put("隧道模式", exoTunneling);
                }

                if (object.has("RTSP_TCP_SELECT")) {
                    rtspTcp = object.getInt("RTSP_TCP_SELECT");
                    if (isKeyMissing("RTSP通道"))
                        Hawk.put("RTSP通道", rtspTcp);
                }

                if (object.has("NAVIGATION_SELECT")) {
                    navigationMode = object.getInt("NAVIGATION_SELECT");
                    if (isKeyMissing("导航栏模式"))
                        Hawk.put("导航栏模式", navigationMode);
                }

                if (object.has("EPG_SHOW_TYPE_SELECT")) {
                    epgShowType = object.getInt("EPG_SHOW_TYPE_SELECT");
                    if (isKeyMissing("EPG展示"))
                        Hawk.put("EPG展示", epgShowType);
                }

                if (object.has("BOOTRECEIVER_SET_SELECT")) {
                    bootReceiverSet = object.getInt("BOOTRECEIVER_SET_SELECT");
                    if (isKeyMissing("开机自启检测设置"))
                        Hawk.put("开机自启检测设置", bootReceiverSet);
                }

                if (object.has("GROUP_PARS_SET_SELECT")) {
                    localGroupSet = object.getInt("GROUP_PARS_SET_SELECT");
                    if (isKeyMissing("本地分组"))
                        Hawk.put("本地分组", localGroupSet);
                }

                if (object.has("RESOLUTION_MODE_SELECT")) {
                    resolutionMode = object.getInt("RESOLUTION_MODE_SELECT");
                    if (isKeyMissing("视频标签"))
                        Hawk.put("视频标签", resolutionMode);
                }

                if (object.has("TIME_ZONE_SELECT")) {
                    timeZoneSelect = object.getInt("TIME_ZONE_SELECT");
                    if (isKeyMissing("XML时区"))
                        Hawk.put("XML时区", timeZoneSelect);
                }

                if (object.has("EYE_PROTECTION")) {
                    eyeProtection = object.getBoolean("EYE_PROTECTION");
                    if (isKeyMissing("画面锁定"))
                        Hawk.put("画面锁定", eyeProtection);
                }

                if (object.has("TEXT_SIZE")) {
                    textSize = object.getInt("TEXT_SIZE");
                    // Goes through the clamping setter, so Hawk gets a value in -12 to 12 while
                    // the field keeps the raw number.
                    if (isKeyMissing("字体设置"))
                        setTextSize(textSize);
                }

                if (object.has("LIST_WIDTH")) {
                    listWidth = object.getInt("LIST_WIDTH");
                    if (isKeyMissing("列表宽度"))
                        setListWidth(listWidth);
                }

                if (object.has("BOTTOM_WIDTH")) {
                    bottomWidth = object.getInt("BOTTOM_WIDTH");
                    if (isKeyMissing("底部信息栏宽度"))
                        setBottomWidth(bottomWidth);
                }

                if (object.has("LIVE_SHOW_TIME")) {
                    showTime = object.getBoolean("LIVE_SHOW_TIME");
                    if (isKeyMissing("显示时间"))
                        Hawk.put("显示时间", showTime);
                }

                if (object.has("LIVE_SHOW_NET_SPEED")) {
                    showNetSpeed = object.getBoolean("LIVE_SHOW_NET_SPEED");
                    if (isKeyMissing("显示网速"))
                        Hawk.put("显示网速", showNetSpeed);
                }

                if (object.has("LIVE_CHANNEL_REVERSE")) {
                    channelReverse = object.getBoolean("LIVE_CHANNEL_REVERSE");
                    if (isKeyMissing("换台反转"))
                        Hawk.put("换台反转", channelReverse);
                }

                if (object.has("LIVE_CROSS_GROUP")) {
                    crossGroup = object.getBoolean("LIVE_CROSS_GROUP");
                    if (isKeyMissing("跨选分类"))
                        Hawk.put("跨选分类", crossGroup);
                }

                if (object.has("LIVE_SKIP_PASSWORD")) {
                    skipPassword = object.getBoolean("LIVE_SKIP_PASSWORD");
                    if (isKeyMissing("关闭密码"))
                        Hawk.put("关闭密码", skipPassword);
                }

                if (object.has("PIC_IN_PIC")) {
                    pictureInPicture = object.getBoolean("PIC_IN_PIC");
                    if (isKeyMissing("后台小窗"))
                        Hawk.put("后台小窗", pictureInPicture);
                }

                if (object.has("QUICK_EXIT")) {
                    quickExit = object.getBoolean("QUICK_EXIT");
                    if (isKeyMissing("快速退出"))
                        Hawk.put("快速退出", quickExit);
                }

                if (object.has("BOOT_START")) {
                    bootStart = object.getBoolean("BOOT_START");
                    if (isKeyMissing("开机自启"))
                        Hawk.put("开机自启", bootStart);
                }

                if (object.has("CLOSE_EPG")) {
                    closeEpg = object.getBoolean("CLOSE_EPG");
                    if (isKeyMissing("关闭EPG"))
                        Hawk.put("关闭EPG", closeEpg);
                }

                if (object.has("HIDE_FAVOR")) {
                    hideFavor = object.getBoolean("HIDE_FAVOR");
                    if (isKeyMissing("关闭收藏"))
                        Hawk.put("关闭收藏", hideFavor);
                }

                if (object.has("PLAYBACK_ID")) {
                    playbackId = object.getBoolean("PLAYBACK_ID");
                    if (isKeyMissing("回放标识"))
                        Hawk.put("回放标识", playbackId);
                }

                if (object.has("SHORTCUTS_MENU")) {
                    shortcutsMenu = object.getBoolean("SHORTCUTS_MENU");
                    if (isKeyMissing("快捷菜单"))
                        Hawk.put("快捷菜单", shortcutsMenu);
                }

                // An empty string keeps the current format.
                if (object.has("time_format")) {
                    String format = object.getString("time_format");
                    if (!TextUtils.isEmpty(format)) {
                        timeFormat = format;
                    }
                }

                if (object.has("IJK_analyzeduration")) {
                    long duration = object.getLong("IJK_analyzeduration");
                    // Negative values keep the default, while zero is accepted.
                    if (duration > -1) {
                        ijkAnalyzeDuration = duration;
                    }
                }

                if (object.has("IJK_probesize")) {
                    ijkProbeSize = object.getLong("IJK_probesize");
                }

                if (object.has("EXO_bufferForPlaybackMs")) {
                    int bufferForPlaybackMs = object.getInt("EXO_bufferForPlaybackMs");
                    // Negative values keep the default buffer length, while zero is accepted.
                    if (bufferForPlaybackMs > -1) {
                        exoBufferForPlaybackMs = bufferForPlaybackMs;
                    }
                }

                // These appearance strings replace their defaults even when the config value is
                // empty, and none is written to Hawk.
                if (object.has("loginPng")) {
                    loginPng = object.getString("loginPng");
                }

                if (object.has("loginText")) {
                    loginText = object.getString("loginText");
                }

                if (object.has("hideLoginText")) {
                    hideLoginText = object.getBoolean("hideLoginText");
                }

                if (object.has("loginTextColor")) {
                    loginTextColor = object.getString("loginTextColor");
                }

                if (object.has("progressBarColor")) {
                    progressBarColor = object.getString("progressBarColor");
                }

                if (object.has("loginPng_Dwell_time")) {
                    // Read with getLong, so this value must be numeric or the catch runs and later
                    // entries are skipped.
                    loginPngDwellTime = object.getLong("loginPng_Dwell_time");
                }

                if (object.has("speed_timeColor")) {
                    speedTimeColor = object.getString("speed_timeColor");
                }

                if (object.has("speed_timeRadius")) {
                    speedTimeRadius = object.getInt("speed_timeRadius");
                }

                if (object.has("CUSTOM_BACKGROUND_COLOR")) {
                    customBackgroundColor = object.getString("CUSTOM_BACKGROUND_COLOR");
                }

                if (object.has("exitPng")) {
                    exitPng = object.getString("exitPng");
                }

                if (object.has("updateUrl")) {
                    updateUrl = object.getString("updateUrl");
                }

                if (object.has("HIDE_NUMBER")) {
                    hideNumber = object.getBoolean("HIDE_NUMBER");
                    if (isKeyMissing("隐藏序号"))
                        Hawk.put("隐藏序号", hideNumber);
                }

                if (object.has("PL_MEMORYS_ET_SELECT")) {
                    memoryDecode = object.getBoolean("PL_MEMORYS_ET_SELECT");
                    if (isKeyMissing("记忆解码"))
                        Hawk.put("记忆解码", memoryDecode);
                }

                if (object.has("TIME_SHIFT_ON")) {
                    timeShiftOn = object.getBoolean("TIME_SHIFT_ON");
                    if (isKeyMissing("开启时移"))
                        Hawk.put("开启时移", timeShiftOn);
                }

                if (object.has("MEMORYS_SOURCE")) {
                    memorySource = object.getBoolean("MEMORYS_SOURCE");
                    if (isKeyMissing("记忆多源"))
                        Hawk.put("记忆多源", memorySource);
                }

                if (object.has("SCRIPT_CACHE")) {
                    scriptCache = object.getBoolean("SCRIPT_CACHE");
                    if (isKeyMissing("脚本缓存"))
                        Hawk.put("脚本缓存", scriptCache);
                }

                if (object.has("HIDE_Channel_LOGO")) {
                    hideChannelLogo = object.getBoolean("HIDE_Channel_LOGO");
                    if (isKeyMissing("列表图标"))
                        Hawk.put("列表图标", hideChannelLogo);
                }

                if (object.has("HIDE_Bottom_LOGO")) {
                    hideBottomLogo = object.getBoolean("HIDE_Bottom_LOGO");
                    if (isKeyMissing("底部图标"))
                        Hawk.put("底部图标", hideBottomLogo);
                }

                if (object.has("MEMORYS_POSITION")) {
                    memoryPosition = object.getBoolean("MEMORYS_POSITION");
                    if (isKeyMissing("记忆进度"))
                        Hawk.put("记忆进度", memoryPosition);
                }

                if (object.has("PLAY_ALL_SOURCE")) {
                    playAllSource = object.getBoolean("PLAY_ALL_SOURCE");
                    if (isKeyMissing("遍历多源"))
                        Hawk.put("遍历多源", playAllSource);
                }

                if (object.has("ENABLE_LOCAL_VIDEO")) {
                    enableLocalVideo = object.getBoolean("ENABLE_LOCAL_VIDEO");
                    if (isKeyMissing("开启本地视频"))
                        Hawk.put("开启本地视频", enableLocalVideo);
                }

                // Each list string is parsed and stored only if its Hawk key is still missing.
                if (object.has("LIVE_URLS")) {
                    saveAddressList(object.getString("LIVE_URLS"), "live_url_list");
                }

                if (object.has("EPG_URLS")) {
                    saveAddressList(object.getString("EPG_URLS"), "live_epg_list");
                }

                if (object.has("HEADERS_URLS")) {
                    saveAddressList(object.getString("HEADERS_URLS"), "live_headers_list");
                }

                if (object.has("USER_AGENTS")) {
                    // Also updates the stored header map and the user-agent selection when the
                    // list is first stored.
                    saveAddressList(object.getString("USER_AGENTS"), "live_ua_list");
                }

                if (object.has("SHORTCUTS_MENU_SELECT")) {
                    // Stored only on first run, like the address lists.
                    saveShortcutsMenu(object.getString("SHORTCUTS_MENU_SELECT"));
                }

                // This later read runs after the earlier one; it too keeps the default when empty.
                if (object.has("time_format") && !TextUtils.isEmpty(object.getString("time_format"))) {
                    timeFormat = object.getString("time_format");
                }

                // Stored only on the instance, not in Hawk.
                if (object.has("selected_ChannelNumber_Color")) {
                    selectedChannelNumberColor = object.getString("selected_ChannelNumber_Color");
                }


                // Expects six comma-separated numbers, such as "0.5,1,1.5,2,3,4". Values are
                // assigned one by one, so "1,2" sets speedValue1 and speedValue2 and then throws
                // ArrayIndexOutOfBoundsException at the third, leaving speedValue3 to speedValue6
                // unchanged.
                if (object.has("Speed_value")) {
                    // 读取 "Speed_value" 字段
                    String speedValue = object.getString("Speed_value");
                    // 分割逗号分隔的值
                    String[] values = speedValue.split(",");
                    // 将值赋给相应的成员变量
                    speedValue1 = Float.parseFloat(values[0]);
                    speedValue2 = Float.parseFloat(values[1]);
                    speedValue3 = Float.parseFloat(values[2]);
                    speedValue4 = Float.parseFloat(values[3]);
                    speedValue5 = Float.parseFloat(values[4]);
                    speedValue6 = Float.parseFloat(values[5]);
                }
            }

        } catch (JSONException | ArrayIndexOutOfBoundsException |
                 NumberFormatException e) {
            // Logs and swallows the error; fields read before the failure keep their new values,
            // and nothing is retried because configLoaded is already true.
            LogUtil.log(LogUtil.tag, "json配置出错" + e.getMessage());
            e.printStackTrace();
        }
    }
}
