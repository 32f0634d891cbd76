/*
 * Shows channel groups as a RecyclerView list. setGroups replaces the contents and shows or hides
 * the activity's group list, and GroupHolder handles taps. onBindViewHolder styles each row from
 * ChannelGroupPopup's static focus and selection state, through the popup reached via the
 * listener's owner. While no listener is set, rows get only their names.
 */
package app.livechannel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.catchup.AppSettings;
import app.catchup.ScreenMetrics;
import app.brivovel.ChannelGroupPopup;
import app.handler.GroupClickHandler;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

/**
 * 普通分组列表 Adapter
 */
public final class GroupAdapter extends RecyclerView.Adapter<GroupHolder> {

    /**
     * Must be non-null before setGroups is called, because setGroups clears and refills it in
     * place.
     */
    public ArrayList<LiveChannelGroup> groups;
    public GroupClickListener listener;


    public void setGroups(ArrayList<LiveChannelGroup> list) {
        // list must be a different object from groups, because clearing first would otherwise
        // empty both before the copy.
        groups.clear();
        groups.addAll(list);
        notifyDataSetChanged();
        // For example, one group with localGroupSet 0 hides the list, while one group with 2, or
        // zero or several groups, shows it.
        if (list.size() == 1 && AppSettings.getInstance().getLocalGroupSet() != 2) {
            LivePlayActivity.instance.groupListView.setVisibility(View.GONE);
        } else {
            LivePlayActivity.instance.groupListView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringFormatter.inflate(parent, R.layout.item_live_channel_group, parent, false);
        GroupHolder holder = new GroupHolder(this, view);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = ScreenMetrics.listItemHeight;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final GroupHolder holder, final int position) {
        final int pos = holder.getLayoutPosition();
        final LiveChannelGroup group = groups.get(pos);
        holder.nameView.setText(group.getGroupName());
        holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        if (listener != null) {
            // The listener must be a GroupClickHandler whose owner is a ChannelGroupPopup, or one
            // of the two casts fails.
            GroupClickHandler handler = (GroupClickHandler) listener;
            // The code treats focusColumn 0 as focus on this list. When focused, every name uses
            // textColor and only the selected row gets the highlighted background. When unfocused,
            // the selected row shows highlightColor text and no row has a background.
            final boolean isColumnFocused = ChannelGroupPopup.focusColumn == 0;
            final boolean isSelected = (pos == ChannelGroupPopup.selectedGroup);
            final ChannelGroupPopup popup = (ChannelGroupPopup) handler.owner;
            if (isColumnFocused) {
                holder.nameView.setTextColor(LivePlayActivity.textColor);
                if (isSelected) {
                    ChannelGroupPopup.enableMarquee(popup, holder.nameView);
                    ChannelGroupPopup.updateBackground(popup, holder.itemView, true);
                } else {
                    ChannelGroupPopup.updateBackground(popup, holder.itemView, false);
                }
            } else {
                if (isSelected) {
                    ChannelGroupPopup.updateTextColor(popup, holder.nameView, LivePlayActivity.highlightColor);
                    ChannelGroupPopup.enableMarquee(popup, holder.nameView);
                } else {
                    ChannelGroupPopup.updateTextColor(popup, holder.nameView, LivePlayActivity.textColor);
                }
                ChannelGroupPopup.updateBackground(popup, holder.itemView, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(GroupClickListener listener) {
        this.listener = listener;
    }
}
