/*
 * Lists LargeLiveGroup entries in a RecyclerView, reading them from a static list shared by every
 * instance. LargeGroupHolder handles taps. onBindViewHolder styles each row from
 * ChannelGroupPopup's static focus and selection state through the popup held by the listener,
 * which must be a ChannelPlaybackBinder.
 */
package app.livechannel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.ChannelPlaybackBinder;
import app.catchup.ScreenMetrics;

import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

/**
 * 超大分组列表 Adapter
 */
public final class LargeGroupAdapter extends RecyclerView.Adapter<LargeGroupHolder> {

    /**
     * Static and created once, so it is never null and every adapter instance shows the same
     * entries. Changes to it need a notify call on the adapter to appear.
     */
    public static final ArrayList<LargeLiveGroup> groups = new ArrayList<>();
    public LargeGroupClickListener listener;

    @NonNull
    @Override
    public LargeGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout and height match GroupAdapter, so both group lists look alike.
        View view = StringFormatter.inflate(parent, R.layout.item_live_channel_group, parent, false);
        LargeGroupHolder holder = new LargeGroupHolder(this, view);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = ScreenMetrics.listItemHeight;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final LargeGroupHolder holder, final int position) {
        final int pos = holder.getLayoutPosition();
        final LargeLiveGroup group = groups.get(pos);
        holder.nameView.setText(group.getGroupName());
        holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        if (listener != null) {
            // The cast requires the listener to be a ChannelPlaybackBinder; the declared
            // LargeGroupClickListener type alone is not enough.
            ChannelPlaybackBinder binder = (ChannelPlaybackBinder) listener;
            // The code treats focusColumn 5 as focus on this list. The styling then matches
            // GroupAdapter's: focused rows use textColor with the background only on the selected
            // row, and the selected row uses highlightColor when unfocused.
            final boolean isColumnFocused = ChannelGroupPopup.focusColumn == 5;
            final boolean isSelected = (pos == ChannelGroupPopup.selectedLargeGroup);
            final ChannelGroupPopup popup = binder.popup;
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
        // Ids equal positions, so an id follows the slot rather than the entry.
        return position;
    }

    public void setOnItemClickListener(LargeGroupClickListener listener) {
        this.listener = listener;
    }
}
