/*
 * Holds one group row and handles its taps. A click asks the popup to select that group within the
 * selected large group and records it as ChannelGroupPopup.selectedGroup. It then rebinds the old
 * and new rows of the popup's group adapter.
 */
package app.livechannel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.ChannelGroupPopup;
import app.handler.GroupClickHandler;

import com.player.ku9pz.R;

/**
 * 普通分组 ViewHolder
 */
public final class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView nameView;
    public final GroupAdapter adapter;


    public GroupHolder(GroupAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.tvChannelGroupName);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int pos = getLayoutPosition();
        GroupClickListener listener = adapter.listener;
        if (listener != null) {
            GroupClickHandler handler = (GroupClickHandler) listener;
            int largeGroup = ChannelGroupPopup.selectedLargeGroup;
            ChannelGroupPopup popup = (ChannelGroupPopup) handler.owner;
            // This runs before selectedGroup is updated, so selectGroup still sees the previous
            // selection in the static field.
            popup.selectGroup(largeGroup, pos);
            RecyclerView.Adapter groupAdapter = popup.groupAdapter;
            // Refresh both the previously selected and the newly selected row
            int previous = ChannelGroupPopup.selectedGroup;
            ChannelGroupPopup.selectedGroup = pos;
            // A non-null payload lets the default item animator rebind the existing holder instead
            // of cross-fading a copy.
            Integer payload = 0;
            if (previous != -1) {
                groupAdapter.notifyItemChanged(previous, payload);
            }
            int current = ChannelGroupPopup.selectedGroup;
            // getLayoutPosition returns -1 (NO_POSITION) for a holder with no layout position, and
            // then only the old row is refreshed.
            if (current != -1) {
                groupAdapter.notifyItemChanged(current, payload);
            }
            popup.resetHideTimer();
        }
    }
}
