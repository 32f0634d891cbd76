package app.brivovel;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Category config (edit mode 4): named categories, each a "#"-joined list of channel names, kept
 * under "live_category_list". The chosen one is a group of its own in the channel list, after the
 * favourites (LiveConfig.reloadGroups), holding the list's channels of those names. channelNames
 * are the channel names of the loaded lists (LiveTask kind 6 adds those a ChannelSync carries);
 * the channel field's hint offers the first of them as an example. The settings (列表配置, 分类配置)
 * and the channel popup's shortcut column (菜单) open it.
 */
public final class HintDialog extends AddressDialog {

    public final CustomRecyclerView hintList;
    public final LivePlayActivity host;
    public Set<String> channelNames = new LinkedHashSet<>();

    public HintDialog(LivePlayActivity activity) {
        super(activity, "live_category_list", 4, "分类配置", "输入分类频道");
        this.hintList = gridView;
        this.host = activity;
    }

    /** The channel field's hint: its form, with the first known channel names as the example. */
    public void offerNames() {
        StringBuilder example = new StringBuilder();
        for (String name : channelNames) {
            if (example.length() > 20) break;
            example.append('#').append(name);
        }
        urlInput.setHint(example.length() == 0 ? "输入分类频道" : "输入分类频道，如" + example.substring(1));
    }

    @Override
    public void apply(AddressItem item, int position) {
        activity.reloadChannelList(true);
    }
}
