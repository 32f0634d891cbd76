package app.brivovel;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Category config (edit mode 4): named categories, each a "#"-joined list of channel names, kept
 * under "live_category_list"; channelNames are the known channel names that the inputs offer.
 * Choosing one rebuilds the channel list. The channel popup opens it from its shortcut column.
 */
public final class HintDialog extends AddressDialog {

    public final CustomRecyclerView hintList;
    public final LivePlayActivity host;
    public Set<String> channelNames = new LinkedHashSet<>();

    public HintDialog(LivePlayActivity activity) {
        super(activity, "live_category_list", 4, "分类配置");
        this.hintList = gridView;
        this.host = activity;
    }

    @Override
    public void apply(AddressItem item, int position) {
        activity.reloadChannelList(true);
    }
}
