package app.brivovel;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

/**
 * User agents (edit mode 2): the URL field holds the User-Agent itself, as in
 * AppSettings.saveAddressList.
 */
public final class UaDialog extends AddressDialog {

    public UaDialog(LivePlayActivity activity) {
        super(activity, "live_ua_list", 2, "UserAgent", "输入UserAgent");
    }

    @Override
    public void apply(AddressItem item, int position) {
        putHeader("User-Agent", item.getLiveUrl());
        Hawk.put("UaSelected", position);
        activity.restartPlayer();
    }
}
