/*
 * Holds one EPG row's name, time and status views at the shared row height. On a click it passes
 * the row index, together with the popup's selected date, large group, group and channel, to the
 * popup's onEpgItemClick.
 */
package app.livechannel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.catchup.ScreenMetrics;
import app.brivovel.ChannelGroupPopup;
import app.brivovel.EpgController;

import com.player.ku9pz.R;

/**
 * 节目单 ViewHolder
 */
public final class EpgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView nameView;
    public final TextView timeView;
    public final TextView statusView;
    public final ChannelAdapter2 adapter;

    public EpgHolder(ChannelAdapter2 adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.tv_epg_name);
        timeView = itemView.findViewById(R.id.tv_epg_time);
        statusView = itemView.findViewById(R.id.shiyi);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = ScreenMetrics.listItemHeight;
        itemView.setLayoutParams(layoutParams);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must already be an EpgController before any click, since it is
        // cast and dereferenced here.
        int pos = getLayoutPosition();
        ((EpgController) adapter.listener).popup.onEpgItemClick(ChannelGroupPopup.selectedEpgDate, pos, ChannelGroupPopup.selectedLargeGroup, ChannelGroupPopup.selectedGroup, ChannelGroupPopup.selectedChannel);
    }
}
