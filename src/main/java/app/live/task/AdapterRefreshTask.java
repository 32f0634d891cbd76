/*
 * Marks one row of the live-play channel list as changed by notifying the shared channelAdapter at
 * the stored position with payload 0; RecyclerView expects this call on the UI thread.
 */
package app.live.task;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class AdapterRefreshTask implements Runnable {
    public final int position;

    public AdapterRefreshTask(int position) {
        this.position = position;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = LivePlayActivity.brivoVel.channelAdapter;
        adapter.notifyItemChanged(position, 0);
    }
}
