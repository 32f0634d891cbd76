/*
 * Feeds channel rows into a RecyclerView. onCreateViewHolder picks one of two row layouts from the
 * number-hiding setting, ChannelHolder wires the taps, and the payload overload of
 * onBindViewHolder fills and styles each row. Binding reads static selection and playback state
 * from ChannelGroupPopup and flags from AppSettings, and styles rows through the popup's helpers.
 * A playing row starts a loading animation on a shared executor, and a row that stops playing
 * resets it. measureView must be set before the first row is created.
 */
package app.livechannel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.catchup.AppSettings;
import app.brivovel.ChannelGroupPopup;
import app.brivovel.ChannelPlaybackBinder;
import executor.ExecutorHolder;
import app.live.task.LiveTask;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 频道列表 Adapter
 */
public final class ChannelAdapter extends RecyclerView.Adapter<ChannelHolder> {

    private static final short[] shortTable = {30832, 23463, -31156, 29216};
    public ArrayList<LiveChannelItem> channels;
    /**
     * Must be a ChannelPlaybackBinder whenever it is non-null, because binding and ChannelHolder's
     * taps cast it to reach the popup. While it is null, rows get text only and no state styling.
     */
    public ChannelClickListener listener;
    /**
     * ChannelHolder measures the text "1234" with this view's paint to size each row's loading
     * box, so it must be set before any holder exists.
     */
    public TextView measureView;
    public int itemHeight;

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType: 1 when numbers are hidden, else 0. Both layouts
        // must hold every id ChannelHolder looks up, since one constructor serves both.
        View view = viewType == 1
                ? inflater.inflate(R.layout.item_live_channel_hide_number, parent, false)
                : inflater.inflate(R.layout.item_live_channel, parent, false);
        return new ChannelHolder(this, view);
    }

    /**
     * Left empty because RecyclerView binds through the payload overload below, which this class
     * overrides and which does all the work.
     */
    @Override
    public void onBindViewHolder(@NonNull final ChannelHolder holder, final int position) {
    }


    public void setOnItemClickListener(ChannelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ChannelHolder holder, final int position, @NonNull List<Object> payloads) {
        // The holder's layout position, not the argument, indexes channels and is compared with
        // the static selected and playing indices.
        final int pos = holder.getLayoutPosition();
        final LiveChannelItem channel = channels.get(pos);
        holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        holder.epgView.setEllipsize(TextUtils.TruncateAt.END);
        holder.nameView.setText(channel.getChannelName());
        holder.numView.setText(String.valueOf(channel.getChannelNum()));

        String epg = channel.getChannelItemEpg();
        holder.epgView.setText(TextUtils.isEmpty(epg) ? "精彩节目" : epg);
        holder.favorView.setVisibility(channel.isFavor() ? View.VISIBLE : View.GONE);
        if (listener != null) {
            final ChannelPlaybackBinder binder = (ChannelPlaybackBinder) listener;
            // A row counts as playing only when the viewed large group and group are the playing
            // ones and the index matches. For example, playing 0/2/5 while viewing 0/2 marks row
            // 5, and viewing group 3 marks no row.
            final boolean isPlaying = ChannelGroupPopup.playingLargeGroup == ChannelGroupPopup.selectedLargeGroup && ChannelGroupPopup.playingGroup == ChannelGroupPopup.selectedGroup && pos == ChannelGroupPopup.playingChannel;
            final boolean showLogo = AppSettings.getInstance().isChannelLogoShown();
            final boolean epgClosed = AppSettings.getInstance().isEpgClosed();
            final boolean isColumnFocused = ChannelGroupPopup.focusColumn == 1;
            final boolean isSelected = pos == ChannelGroupPopup.selectedChannel;
            final ChannelGroupPopup popup = binder.popup;
            if (isPlaying) {
                ChannelGroupPopup.updateVisibility(holder.loadingView, View.VISIBLE);
                ChannelGroupPopup.updateVisibility(holder.numView, View.GONE);
                // animating and loadingView.running both guard the start, so rebinding a playing
                // row, or a view whose task still runs, never queues a second LiveTask.
                if (!holder.animating) {
                    holder.animating = true;
                    if (!holder.loadingView.running) {
                        holder.loadingView.running = true;
                        ExecutorService executor = ExecutorHolder.executor;
                        // The shared executor is created lazily and recreated after a shutdown, so
                        // the task always gets a live pool.
                        if (executor == null || executor.isShutdown()) {
                            ExecutorHolder.executor = Executors.newCachedThreadPool();
                        }
                        ExecutorHolder.executor.execute(new LiveTask(holder.loadingView, 7));
                    }
                }
            } else {
                ChannelGroupPopup.updateVisibility(holder.loadingView, View.GONE);
                ChannelGroupPopup.updateVisibility(holder.numView, View.VISIBLE);
                if (holder.animating) {
                    holder.animating = false;
                    // Reset the bars to their resting state and stop the animation
                    int startHeight = holder.loadingView.midPointA = holder.loadingView.lowerLimit;
                    holder.loadingView.goingUpA = false;
                    int endHeight = holder.loadingView.upperLimit;
                    // For example, lowerLimit 10 and upperLimit 30 give midPointB 20.
                    holder.loadingView.midPointB = (startHeight + endHeight) / 2;
                    holder.loadingView.goingUpB = true;
                    holder.loadingView.viewHeight = endHeight;
                    holder.loadingView.goingUpC = true;
                    // Clearing running lets a later playing bind start a fresh task, since the
                    // start branch above checks this flag.
                    holder.loadingView.running = false;
                    holder.loadingView.postInvalidate();
                }
            }
            // Each branch of the focus block below sets nameView and epgView again, so their final
            // colours come from focus and selection. What lasts from this block is numView's
            // colour on non-playing rows.
            if (isPlaying) {
                ChannelGroupPopup.updateTextColor(popup, holder.nameView, LivePlayActivity.highlightColor);
                ChannelGroupPopup.updateTextColor(popup, holder.epgView, LivePlayActivity.highlightColor);
            } else {
                ChannelGroupPopup.updateTextColor(popup, holder.nameView, LivePlayActivity.textColor);
                ChannelGroupPopup.updateTextColor(popup, holder.epgView, LivePlayActivity.subTextColor);
                ChannelGroupPopup.updateTextColor(popup, holder.numView, LivePlayActivity.textColor);
            }
            // The code treats focusColumn 1 as focus on this list. When focused, names use
            // textColor and only the selected row gets the highlighted background. When unfocused,
            // the selected row shows highlightColor text.
            if (isColumnFocused) {
                ChannelGroupPopup.updateTextColor(popup, holder.nameView, LivePlayActivity.textColor);
                if (isSelected) {
                    ChannelGroupPopup.updateTextColor(popup, holder.epgView, LivePlayActivity.textColor);
                    ChannelGroupPopup.enableMarquee(popup, holder.nameView);
                    ChannelGroupPopup.enableMarquee(popup, holder.epgView);
                    ChannelGroupPopup.updateBackground(popup, holder.itemView, true);
                } else {
                    ChannelGroupPopup.updateTextColor(popup, holder.epgView, LivePlayActivity.subTextColor);
                    ChannelGroupPopup.updateBackground(popup, holder.itemView, false);
                }
            } else {
                if (isSelected) {
                    ChannelGroupPopup.updateTextColor(popup, holder.nameView, LivePlayActivity.highlightColor);
                    ChannelGroupPopup.updateTextColor(popup, holder.epgView, LivePlayActivity.highlightColor);
                    ChannelGroupPopup.enableMarquee(popup, holder.nameView);
                    ChannelGroupPopup.enableMarquee(popup, holder.epgView);
                } else {
                    ChannelGroupPopup.updateTextColor(popup, holder.nameView, LivePlayActivity.textColor);
                    ChannelGroupPopup.updateTextColor(popup, holder.epgView, LivePlayActivity.subTextColor);
                }
                ChannelGroupPopup.updateBackground(popup, holder.itemView, false);
            }
            LivePlayActivity liveActivity = popup.liveActivity;
            if (epgClosed) {
                ChannelGroupPopup.updateVisibility(holder.epgView, View.GONE);
            } else {
                ChannelGroupPopup.updateVisibility(holder.epgView, View.VISIBLE);
                liveActivity.loadChannelEpg(channel, 0);
            }
            // Visibility is set on every bind, so a recycled holder never keeps another row's logo
            // when logos are off.
            ChannelGroupPopup.updateVisibility(holder.logoView, showLogo ? View.VISIBLE : View.GONE);
            if (showLogo) {
                liveActivity.loadChannelLogo(channel, holder.logoView, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the channel.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one type taken from the global setting, so changing that setting makes
        // RecyclerView inflate holders with the other layout.
        return AppSettings.getInstance().isNumberHidden() ? 1 : 0;
    }
}
