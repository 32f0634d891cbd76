package app.brivovel;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * List subscriptions (edit mode 0): the selected entry is the list that LiveConfig loads.
 */
public final class SearchDialog extends AddressDialog {

    public SearchDialog(LivePlayActivity activity) {
        super(activity, "live_url_list", 0, "列表订阅", "输入列表地址");
    }

    @Override
    public void apply(AddressItem item, int position) {
        activity.reloadLive();
    }
}
