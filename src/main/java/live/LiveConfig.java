package live;

import android.text.TextUtils;

import network.TextHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.brivovel.ChannelGroupPopup;
import app.catchup.AppPaths;
import app.catchup.AppSettings;
import app.catchup.CatchupUtils;
import app.catchup.ToastUtil;

/**
 * The channel store. load() reads the selected list subscription (Hawk "live_url_list", urlList)
 * from its URL, keeping a copy in AppPaths.downloadListDir, or from a local file (relative names
 * are looked up in AppPaths.localListDir), and parses it as M3U or as text ("group,#genre#" lines,
 * then "name,url#url..." with "url$source name"). A group title "name_password" locks the group.
 * groups holds every group in list order; reloadGroups builds largeGroups from the visible ones:
 * one large group named after the list, or one per "large/group" prefix in the two-level modes
 * (本地分组 2 and 3), with the favourites first unless hidden, then the chosen category.
 */
public final class LiveConfig {
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");
    private static final List<String> ATTRIBUTE_NAMES = Arrays.asList("tvg-name", "tvg-logo", "group-title", "catchup", "catchup-source");
    private static LiveConfig instance;
    public ArrayList<AddressItem> urlList = new ArrayList<>();
    public ArrayList<LiveChannelGroup> groups = new ArrayList<>();
    public ArrayList<LargeLiveGroup> largeGroups = new ArrayList<>();
    public ArrayList<LiveChannelGroup> channelGroups = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private String listName = "频道列表";

    public static LiveConfig getInstance() {
        if (instance == null) {
            instance = new LiveConfig();
        }
        return instance;
    }

    public synchronized void load() {
        AppSettings.getInstance();
        urlList = Hawk.get("live_url_list", new ArrayList<AddressItem>());
        groups = new ArrayList<>();
        titles.clear();
        AddressItem selected = null;
        for (AddressItem item : urlList) {
            if (item.isSelected()) {
                selected = item;
                break;
            }
        }
        if (selected == null && !urlList.isEmpty()) {
            selected = urlList.get(0);
        }
        String text = null;
        if (selected == null || TextUtils.isEmpty(selected.getLiveUrl())) {
            ToastUtil.showToast(ToastUtil.TYPE_HINT, "请先添加直播列表");
        } else {
            listName = TextUtils.isEmpty(selected.getLiveUrlName()) ? listName : selected.getLiveUrlName();
            text = read(selected.getLiveUrl().trim());
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast(ToastUtil.TYPE_ERROR, "直播列表读取失败");
            }
        }
        if (!TextUtils.isEmpty(text)) {
            String id = CatchupUtils.digestHex(selected.getLiveUrl(), "MD5");
            if (text.contains("#EXTINF")) {
                parseM3u(text, id);
            } else {
                parseText(text, id);
            }
            for (LiveChannelGroup group : groups) {
                titles.add(group.getGroupName());
            }
        }
        reloadGroups();
    }

    /** A URL is downloaded (a failed download falls back to the kept copy); a path is read. */
    private static String read(String address) {
        try {
            if (address.startsWith("http://") || address.startsWith("https://")) {
                String name = CatchupUtils.digestHex(address, "MD5") + ".txt";
                try {
                    String text = TextHelper.readUrl(address);
                    TextHelper.writeText(text, AppPaths.downloadListDir, name);
                    return text;
                } catch (Exception e) {
                    File copy = new File(AppPaths.downloadListDir, name);
                    return copy.isFile() ? readFile(copy) : null;
                }
            }
            String path = address.startsWith("file://") ? address.substring(7) : address;
            File file = new File(path);
            if (!file.isAbsolute()) {
                file = new File(AppPaths.localListDir, path);
            }
            return file.isFile() ? readFile(file) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readFile(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void parseM3u(String text, String listId) {
        LinkedHashMap<String, LiveChannelGroup> byName = new LinkedHashMap<>();
        String defaultCatchup = null;
        String defaultSource = null;
        String[] info = null;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXTM3U")) {
                String[] header = attributes(line);
                defaultCatchup = header[3];
                defaultSource = header[4];
            } else if (line.startsWith("#EXTINF")) {
                info = attributes(line);
                int comma = line.lastIndexOf(',');
                info[5] = comma >= 0 ? line.substring(comma + 1).trim() : "";
            } else if (info != null && !line.isEmpty() && !line.startsWith("#")) {
                String name = info[5].isEmpty() ? (info[0] != null ? info[0] : line) : info[5];
                LiveChannelItem channel = addChannel(byName, listId, info[2] == null ? "未分组" : info[2], name, line);
                channel.setTvgName(info[0]);
                if (info[1] != null) {
                    channel.setChannelLogo(info[1]);
                }
                channel.setCatchup(info[3] != null ? info[3] : defaultCatchup);
                channel.setCatchup_source(info[4] != null ? info[4] : defaultSource);
                info = null;
            }
        }
        groups.addAll(byName.values());
    }

    /** tvg-name, tvg-logo, group-title, catchup, catchup-source, and a slot for the title. */
    private static String[] attributes(String line) {
        String[] values = new String[6];
        Matcher matcher = ATTRIBUTE.matcher(line);
        while (matcher.find()) {
            String value = matcher.group(2).trim();
            int slot = ATTRIBUTE_NAMES.indexOf(matcher.group(1).toLowerCase());
            if (slot >= 0) {
                values[slot] = value;
            }
        }
        return values;
    }

    private void parseText(String text, String listId) {
        LinkedHashMap<String, LiveChannelGroup> byName = new LinkedHashMap<>();
        String group = "未分组";
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            int comma = line.indexOf(',');
            if (comma <= 0) {
                continue;
            }
            String name = line.substring(0, comma).trim();
            String value = line.substring(comma + 1).trim();
            if (value.startsWith("#genre#")) {
                group = name;
            } else if (!value.isEmpty()) {
                for (String source : value.split("#")) {
                    if (!source.trim().isEmpty()) {
                        addChannel(byName, listId, group, name, source.trim());
                    }
                }
            }
        }
        groups.addAll(byName.values());
    }

    /** Adds one source to the channel of that name in that group, making either when new. */
    private LiveChannelItem addChannel(LinkedHashMap<String, LiveChannelGroup> byName, String listId, String title, String name, String source) {
        LiveChannelGroup group = byName.get(title);
        if (group == null) {
            group = new LiveChannelGroup();
            String[] parts = title.split("_", 2);
            group.setGroupName(parts[0]);
            if (parts.length > 1) {
                group.setGroupPassword(parts[1]);
            }
            group.setGroupId(CatchupUtils.digestHex(listId + "_" + parts[0], "MD5"));
            group.setIsRemove(Hawk.get(group.getGroupId(), false));
            byName.put(title, group);
        }
        LiveChannelItem channel = null;
        for (LiveChannelItem item : group.getLiveChannels()) {
            if (item.getChannelName().equals(name)) {
                channel = item;
            }
        }
        if (channel == null) {
            channel = new LiveChannelItem();
            channel.setChannelName(name);
            group.getLiveChannels().add(channel);
        }
        int dollar = source.indexOf('$');
        String url = dollar > 0 ? source.substring(0, dollar) : source;
        channel.addSource(url, dollar > 0 ? source.substring(dollar + 1) : null);
        return channel;
    }

    /**
     * Rebuilds largeGroups (and channelGroups) from the visible groups with the current settings.
     * Unless hidden, the favourites are group 0 of large group 0, so a channel's indices are its
     * place in these lists.
     */
    public synchronized void reloadGroups() {
        AppSettings settings = AppSettings.getInstance();
        boolean favouritesShown = !settings.isFavorHidden();
        int mode = settings.getLocalGroupSet();
        LinkedHashMap<String, LargeLiveGroup> byName = new LinkedHashMap<>();
        LiveChannelGroup favourites = new LiveChannelGroup();
        favourites.setGroupName("我的收藏");
        favourites.setGroupId("favorite_group");
        // The category chosen in the category config (HintDialog) is a group after the favourites.
        List<String> categoryNames = null;
        LiveChannelGroup category = new LiveChannelGroup();
        for (AddressItem item : Hawk.get("live_category_list", new ArrayList<AddressItem>())) {
            if (item.isSelected()) {
                category.setGroupName(item.getLiveUrlName());
                categoryNames = Arrays.asList(item.getLiveUrl().split("#"));
            }
        }
        if (favouritesShown || categoryNames != null) {
            LargeLiveGroup first = new LargeLiveGroup();
            first.setGroupName(listName);
            if (favouritesShown) first.getLiveChannelGroups().add(favourites);
            if (categoryNames != null) {
                category.setGroupIndex(first.getLiveChannelGroups().size());
                first.getLiveChannelGroups().add(category);
            }
            byName.put(listName, first);
        }
        for (int g = 0; g < groups.size(); g++) {
            LiveChannelGroup group = groups.get(g);
            if (group.getIsRemove()) {
                continue;
            }
            String largeName = listName;
            String name = titles.get(g);
            int slash = mode >= 2 ? Math.max(name.indexOf('/'), name.indexOf('|')) : -1;
            if (slash > 0) {
                largeName = name.substring(0, slash);
                name = name.substring(slash + 1);
            }
            LargeLiveGroup large = byName.get(largeName);
            if (large == null) {
                large = new LargeLiveGroup();
                large.setGroupName(largeName);
                large.setGroupIndex(byName.size());
                byName.put(largeName, large);
            }
            group.setGroupName(name);
            group.setGroupIndex(large.getLiveChannelGroups().size());
            large.getLiveChannelGroups().add(group);
            ArrayList<LiveChannelItem> channels = group.getLiveChannels();
            for (int i = 0; i < channels.size(); i++) {
                LiveChannelItem channel = channels.get(i);
                channel.setChannelIndex(i);
                channel.setChannelGroupIndex(group.getGroupIndex());
                channel.setChannelGroupName(name);
                channel.setLargeChannelGroupIndex(large.getGroupIndex());
                String url = channel.getUrl();
                channel.setCanShiYi(!TextUtils.isEmpty(channel.getCatchup()) || channel.getCatchup_source() != null
                        || group.getGroupPlayBackConfiguration() != null || url.contains("PLTV") || url.contains("TVOD"));
                channel.setFavor(favouritesShown && Hawk.get(ChannelGroupPopup.favoriteKey(channel), false));
                if (channel.isFavor()) {
                    favourites.getLiveChannels().add(channel);
                }
                if (categoryNames != null && categoryNames.contains(channel.getChannelName())) {
                    category.getLiveChannels().add(channel);
                }
            }
        }
        largeGroups = groups.isEmpty() ? new ArrayList<>() : new ArrayList<>(byName.values());
        int number = 1;
        for (LargeLiveGroup large : largeGroups) {
            for (LiveChannelGroup group : large.getLiveChannelGroups()) {
                if (group != favourites && group != category) {
                    for (LiveChannelItem channel : group.getLiveChannels()) {
                        channel.setChannelNum(number++);
                    }
                }
            }
        }
        channelGroups = largeGroups.isEmpty() ? new ArrayList<>() : largeGroups.get(0).getLiveChannelGroups();
    }

    public ArrayList<LiveChannelGroup> getGroupsByLargeIndex(int largeIndex) {
        return largeIndex >= 0 && largeIndex < largeGroups.size() ? largeGroups.get(largeIndex).getLiveChannelGroups() : new ArrayList<>();
    }

    /** The group, or null when either index is out of range. */
    public LiveChannelGroup getChannelGroup(int largeIndex, int groupIndex) {
        ArrayList<LiveChannelGroup> list = getGroupsByLargeIndex(largeIndex);
        return groupIndex >= 0 && groupIndex < list.size() ? list.get(groupIndex) : null;
    }

    public LiveChannelGroup getGroup(int largeIndex, int groupIndex) {
        return getChannelGroup(largeIndex, groupIndex);
    }

    public LiveChannelGroup findGroup(int largeIndex, int groupIndex) {
        return getChannelGroup(largeIndex, groupIndex);
    }

    public ArrayList<LiveChannelItem> getChannelsAt(int largeIndex, int groupIndex) {
        LiveChannelGroup group = getChannelGroup(largeIndex, groupIndex);
        return group != null ? group.getLiveChannels() : new ArrayList<>();
    }
}
