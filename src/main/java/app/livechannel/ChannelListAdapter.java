/*
 * Binds rows of ChannelListDialog's static items list. LiveChannelItem entries get a name, a
 * favourite badge and a logo, and any other entry shows its string form. The row at selectedIndex
 * is drawn in the highlight colour, and each holder is its own view's focus listener.
 */
package app.livechannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.ChannelListDialog;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

/**
 * Rows of ChannelListDialog.items: logo, name, and a badge on favourites.
 */
public final class ChannelListAdapter extends RecyclerView.Adapter<FocusableViewHolder> {
    /**
     * -1 means no row; ListUpdateRunnable moves it and redraws both rows.
     */
    public int selectedIndex = -1;

    @NonNull
    @Override
    public FocusableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_list, parent, false);
        FocusableViewHolder holder = new FocusableViewHolder(view);
        holder.logoView = view.findViewById(R.id.channel_list_logo);
        holder.nameView = view.findViewById(R.id.channel_list_name);
        holder.badgeView = view.findViewById(R.id.channel_list_badge);
        view.setOnFocusChangeListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FocusableViewHolder holder, int position) {
        Object item = ChannelListDialog.items.get(position);
        boolean favor = false;
        if (item instanceof LiveChannelItem) {
            LiveChannelItem channel = (LiveChannelItem) item;
            holder.nameView.setText(channel.getChannelName());
            favor = channel.isFavor();
            LivePlayActivity.instance.loadChannelLogo(channel, holder.logoView, false);
        } else {
            holder.nameView.setText(String.valueOf(item));
        }
        // Set on every bind, GONE for non-favourites, because recycled holders would otherwise
        // keep an earlier row's badge.
        holder.badgeView.setVisibility(favor ? View.VISIBLE : View.GONE);
        // The colour is likewise reset on each bind from selectedIndex.
        holder.nameView.setTextColor(position == selectedIndex ? LivePlayActivity.highlightColor : LivePlayActivity.textColor);
    }

    @Override
    public int getItemCount() {
        // items must be non-null; the count is taken straight from its size.
        return ChannelListDialog.items.size();
    }
}
