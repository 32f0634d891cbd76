/*
 * Inflates the channel-list layout, attaches a ChannelListAdapter to its recycler view, sends item
 * selection to a ListIndexListener, and replaces the global CatchupHost.instance with one bound to
 * this dialog's list.
 */
package app.brivovel;

import android.content.Context;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.player.ku9pz.R;

import java.util.ArrayList;

import app.catchup.CatchupHost;
import app.livechannel.ChannelListAdapter;

public final class ChannelListDialog extends BaseDialog {

    public CustomRecyclerView recyclerView;
    public ChannelListAdapter adapter;
    /**
     * Static, so one list is shared by every ChannelListDialog instance and survives after a
     * dialog is closed.
     */
    public static final ArrayList<Object> items = new ArrayList<>();

    public ChannelListDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_channel_list);
        recyclerView = findViewById(R.id.mChannelListView);
        adapter = new ChannelListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemListener(new ListIndexListener(this));
        // Each new dialog overwrites the previous host, so the static instance always points at
        // the most recently built list.
        CatchupHost.instance = new CatchupHost(recyclerView);
    }
}
