/*
 * Shows the programme guide's dates from the dates list, styled by ChannelGroupPopup's static
 * selectedEpgDate and focusColumn. A click in DateHolder makes that row the selected date, rebinds
 * the old and new rows and schedules the popup's channelRunnable to load programmes. Without a
 * listener, rows show text only and clicks do nothing. The listener must be an EpgController,
 * since both binding and clicking cast it.
 */
package app.livechannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.EpgController;
import app.catchup.ScreenMetrics;

import com.github.tvbox.osc.bean.LiveEpgDate;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

/**
 * 节目单日期 Adapter
 */
public final class EpgDateAdapter extends RecyclerView.Adapter<EpgDateAdapter.DateHolder> {

    /**
     * Raw list; every element must be a LiveEpgDate, because binding casts it.
     */
    public final ArrayList dates = new ArrayList<>();
    public LiveListener listener;

    public void setOnItemClickListener(LiveListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epg_date, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        int pos = holder.getLayoutPosition();
        holder.dateView.setText(((LiveEpgDate) dates.get(pos)).getDatePresented());
        if (listener == null) {
            return;
        }
        ChannelGroupPopup popup = ((EpgController) listener).popup;
        boolean focused = ChannelGroupPopup.focusColumn == 2;
        boolean selected = pos == ChannelGroupPopup.selectedEpgDate;
        // The highlight text marks the selected date only while column 2 lacks focus; with focus,
        // the background marks it instead.
        ChannelGroupPopup.updateTextColor(popup, holder.dateView,
                selected && !focused ? LivePlayActivity.highlightColor : LivePlayActivity.textColor);
        ChannelGroupPopup.updateBackground(popup, holder.itemView, focused && selected);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static final class DateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView dateView;
        public final EpgDateAdapter adapter;

        public DateHolder(EpgDateAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            dateView = itemView.findViewById(R.id.tv_epg_date);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Gives each row the shared item height from ScreenMetrics; the view was inflated
            // against its parent, so it has layout params to change.
            layoutParams.height = ScreenMetrics.listItemHeight;
            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this);
        }

        /**
         * Selects this date and loads its programmes.
         */
        @Override
        public void onClick(View v) {
            if (adapter.listener == null) {
                return;
            }
            ChannelGroupPopup popup = ((EpgController) adapter.listener).popup;
            int previous = ChannelGroupPopup.selectedEpgDate;
            ChannelGroupPopup.selectedEpgDate = getLayoutPosition();
            // -1 means no date was selected before, so there is no old row to redraw.
            if (previous != -1) {
                adapter.notifyItemChanged(previous, 0);
            }
            adapter.notifyItemChanged(ChannelGroupPopup.selectedEpgDate, 0);
            // Removing before posting leaves only one pending load, so quick clicks on several
            // dates load only the last one.
            popup.handler.removeCallbacks(popup.channelRunnable);
            popup.handler.post(popup.channelRunnable);
            // Restarts the popup's hide timer on each click.
            popup.resetHideTimer();
        }
    }
}
