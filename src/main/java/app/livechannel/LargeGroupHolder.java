/*
 * Holds one LargeLiveGroup row and handles its taps. A click has ChannelGroupPopup load that entry
 * and records it as selectedLargeGroup. It then rebinds the old and new rows of the popup's
 * firstGroupAdapter.
 */
package app.livechannel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.ChannelPlaybackBinder;

import com.player.ku9pz.R;

/**
 * 超大分组 ViewHolder
 */
public final class LargeGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView nameView;
    public final LargeGroupAdapter adapter;

    public LargeGroupHolder(LargeGroupAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.tvChannelGroupName);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int pos = getLayoutPosition();
        LargeGroupClickListener listener = adapter.listener;
        if (listener != null) {
            ChannelGroupPopup popup = ((ChannelPlaybackBinder) listener).popup;
            // This runs before selectedLargeGroup is updated, so loadGroup still sees the previous
            // value in the static field.
            ChannelGroupPopup.loadGroup(popup, pos);
            RecyclerView.Adapter firstGroupAdapter = popup.firstGroupAdapter;
            // Refresh both the previously selected and the newly selected row
            int previous = ChannelGroupPopup.selectedLargeGroup;
            ChannelGroupPopup.selectedLargeGroup = pos;
            Integer payload = 0;
            if (previous != -1) {
                firstGroupAdapter.notifyItemChanged(previous, payload);
            }
            int current = ChannelGroupPopup.selectedLargeGroup;
            // current equals pos, which is -1 only when the holder has no layout position, and
            // then only the old row is refreshed.
            if (current != -1) {
                firstGroupAdapter.notifyItemChanged(current, payload);
            }
            popup.resetHideTimer();
        }
    }
}
