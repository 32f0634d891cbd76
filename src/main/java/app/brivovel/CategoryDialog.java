package app.brivovel;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

/**
 * Request headers (edit mode 3): the selected entry becomes "HEADERS地址"; its URL field holds
 * "Name: value" pairs separated by "&" or new lines, which go into the request header map.
 */
public final class CategoryDialog extends AddressDialog {

    public CategoryDialog(LivePlayActivity activity) {
        super(activity, "live_headers_list", 3, "Headers", "输入Headers");
    }

    @Override
    public void apply(AddressItem item, int position) {
        Hawk.put("HEADERS地址", item);
        for (String pair : item.getLiveUrl().split("[&\\n]")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                putHeader(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            }
        }
        activity.restartPlayer();
    }
}
