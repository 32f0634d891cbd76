/*
 * Binds one programme per row and labels it as on air, bookable, booked or catch-up, reading
 * selection and playback state from ChannelGroupPopup's static fields. selectedEpgDate 6 is
 * treated as today: findOnAir works only there, and higher indices count as future days. A data
 * observer refreshes playingPosition on every full notifyDataSetChanged, so callers replace
 * epgList and then notify. Colours and the focus background apply only once a listener is set, and
 * that listener must be an EpgController because binding casts it.
 */
package app.livechannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.EpgController;

import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

/**
 * 节目单 Adapter: the programmes of the selected channel and date.
 */
public final class ChannelAdapter2 extends RecyclerView.Adapter<EpgHolder> {

    /**
     * True while a catch-up programme plays; ChannelGroupPopup.playingDay and playingPosition
     * then name it.
     */
    public static boolean isLive;
    public ArrayList<Epginfo> epgList;
    /**
     * The programme on air now when the list is today's, else -1.
     */
    public int playingPosition;
    public int selectedEpg;
    public Context context;
    public LiveChannelItem selectedChannel;
    public LiveListener listener;
    /**
     * Index of the booked programme, or -1 for none; it counts only together with appointedTag.
     */
    public int appointedEpg = -1;
    /**
     * Selection path (large group/group/channel/date) at the time of booking, so the same index in
     * another channel's or day's list is not shown as booked.
     */
    public String appointedTag;

    private boolean observing;
    private final RecyclerView.AdapterDataObserver onAirObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Runs only on full changes; item notifies such as those in setAppointment leave
            // playingPosition unchanged.
            playingPosition = findOnAir();
        }
    };

    /** Registered once the list shows it, after the popup has set stable ids. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Prevents a second registration when the adapter is attached to a list again.
        if (!observing) {
            observing = true;
            registerAdapterDataObserver(onAirObserver);
        }
    }

    /**
     * Throws on a null list.
     */
    public static int countOf(ArrayList list) {
        return list.size();
    }

    public final int findOnAir() {
        if (ChannelGroupPopup.selectedEpgDate != 6) {
            return -1;
        }
        long now = System.currentTimeMillis();
        int found = -1;
        // Keeps the last index whose start is not after now: starts of 08:00, 09:00 and 10:00 at
        // 09:30 give 1, and before the first start the result stays -1.
        for (int i = 0; i < epgList.size(); i++) {
            if (epgList.get(i).startTimeMillis <= now) {
                found = i;
            }
        }
        return found;
    }

    private static String selectionTag() {
        return ChannelGroupPopup.selectedLargeGroup + "/" + ChannelGroupPopup.selectedGroup + "/"
                + ChannelGroupPopup.selectedChannel + "/" + ChannelGroupPopup.selectedEpgDate;
    }

    public void setOnItemClickListener(LiveListener listener) {
        this.listener = listener;
    }

    public final void setAppointment(int epgIndex, boolean appointed) {
        int previous = appointedEpg;
        appointedEpg = appointed ? epgIndex : -1;
        appointedTag = selectionTag();
        // The bound check skips a previous row that no longer exists after the list shrank.
        if (previous != -1 && previous < getItemCount()) {
            // A payload lets the item animator rebind the same holder in place instead of
            // cross-fading it.
            notifyItemChanged(previous, 0);
        }
        notifyItemChanged(epgIndex, 0);
    }

    /**
     * Marks a catch-up programme of the selected channel and date as playing.
     */
    public final void setPlayingEpg(int epgIndex) {
        isLive = true;
        ChannelGroupPopup.playingPosition = epgIndex;
        // Remembers the day as well, so the highlight stays on that programme and does not move to
        // the same index on another date.
        ChannelGroupPopup.playingDay = ChannelGroupPopup.selectedEpgDate;
        notifyDataSetChanged();
    }

    /**
     * Back to live playback.
     */
    public final void refresh() {
        isLive = false;
        notifyDataSetChanged();
    }

    public final void release() {
        epgList.clear();
        notifyDataSetChanged();
    }

    public final String getEpgName(int epgIndex) {
        return epgList.get(epgIndex).title;
    }

    public final String getEpgTime(int epgIndex) {
        Epginfo info = epgList.get(epgIndex);
        return info.start + "-" + info.end;
    }

    @NonNull
    @Override
    public EpgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpgHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epg_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpgHolder holder, int position) {
        // Uses the layout position rather than position; the two agree after a full notify.
        int pos = holder.getLayoutPosition();
        Epginfo info = epgList.get(pos);
        holder.nameView.setText(info.title);
        holder.timeView.setText(info.start + "-" + info.end);
        int date = ChannelGroupPopup.selectedEpgDate;
        boolean playingChannel = ChannelGroupPopup.playingLargeGroup == ChannelGroupPopup.selectedLargeGroup
                && ChannelGroupPopup.playingGroup == ChannelGroupPopup.selectedGroup
                && ChannelGroupPopup.playingChannel == ChannelGroupPopup.selectedChannel;
        // In catch-up the marked row is playingPosition on playingDay; during live playback it is
        // today's on-air row. In both cases the selected channel must be the one playing.
        boolean playing = isLive
                ? playingChannel && ChannelGroupPopup.playingDay == date && ChannelGroupPopup.playingPosition == pos
                : playingChannel && date == 6 && pos == playingPosition;
        int label;
        // Example: today with playingPosition 3 makes row 3 on air and rows 4 and above bookable.
        // Rows 0 to 2 show catch-up if the channel supports it, otherwise they stay blank. With
        // playingPosition -1 every row of today is bookable, and earlier days can only offer
        // catch-up.
        if (date == 6 && pos == playingPosition) {
            label = R.string.epg_on_air;
        } else if (date == 6 && pos > playingPosition || date > 6) {
            label = pos == appointedEpg && selectionTag().equals(appointedTag) ? R.string.epg_appointed : R.string.epg_appoint;
        } else if (selectedChannel != null && selectedChannel.getCanShiYi()) {
            label = R.string.epg_catchup;
        } else {
            label = 0;
        }
        if (label == 0) {
            holder.statusView.setText("");
        } else {
            holder.statusView.setText(label);
        }
        if (listener == null) {
            return;
        }
        ChannelGroupPopup popup = ((EpgController) listener).popup;
        boolean selected = pos == ChannelGroupPopup.selectedEpgInfo;
        int color = playing ? LivePlayActivity.highlightColor : LivePlayActivity.textColor;
        // The focused selected row in column 3 drops the playing highlight for the normal colour
        // and scrolls its name.
        if (ChannelGroupPopup.focusColumn == 3 && selected) {
            color = LivePlayActivity.textColor;
            ChannelGroupPopup.enableMarquee(popup, holder.nameView);
        }
        ChannelGroupPopup.updateTextColor(popup, holder.nameView, color);
        ChannelGroupPopup.updateTextColor(popup, holder.timeView, color);
        ChannelGroupPopup.updateTextColor(popup, holder.statusView, color);
        ChannelGroupPopup.updateBackground(popup, holder.itemView, ChannelGroupPopup.focusColumn == 3 && selected);
    }

    @Override
    public int getItemCount() {
        return epgList == null ? 0 : epgList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
