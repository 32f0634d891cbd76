package app.brivovel;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

/**
 * EPG addresses (edit mode 1): the selected entry becomes "EPG地址" and the EPG is read again.
 */
public final class SourceDialog extends AddressDialog {

    public SourceDialog(LivePlayActivity activity) {
        super(activity, "live_epg_list", 1, "EPG订阅", "输入EPG地址");
    }

    @Override
    public void apply(AddressItem item, int position) {
        Hawk.put("EPG地址", item);
        activity.reloadEpg();
    }
}
