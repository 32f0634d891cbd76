package app.brivovel;

import android.content.Context;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

import app.livechannel.ChannelListAdapter;

public final class ChannelListDialog extends BaseDialog {

    public CustomRecyclerView recyclerView;
    public ChannelListAdapter adapter;
    /**
     * Static, so the items are shared by every instance and outlive any single dialog.
     */
    public static final ArrayList<Object> items = new ArrayList<>();

    public ChannelListDialog(Context context) {
        super(context);
    }
}
