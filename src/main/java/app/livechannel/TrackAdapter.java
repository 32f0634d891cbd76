/*
 * Lists the tracks of a TrackInfo as rows and applies a chosen track to the player. Each bind
 * shows the track name and marks the row with a "√ " prefix and highlight colour when its position
 * matches a video, audio or enabled subtitle index stored in Hawk; the focused row gets the
 * selected background. Each bind attaches a TrackClickListener, which updates selectedIndex and
 * calls applySelection. For an ijk player that call pauses, switches the track and posts a
 * SeekRunnable that seeks back and restarts playback 800 ms later.
 */
package app.livechannel;

import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.player.ku9pz.R;
import app.catchup.AppSettings;
import app.live.task.ObfuscatedHelpers;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public final class TrackAdapter extends RecyclerView.Adapter {
    private static final short[] encodedValues = {9534, 1796, 2835, 2828, 2817, 2816, 2826,
            2870, 2816, 2825, 2816, 2822, 2833, 2816, 2817, 1473, 1493, 1476, 1481, 1487, 1523,
            1477, 1484, 1477, 1475, 1492, 1477, 1476, 1818, 1820, 1803, 1850, 1804, 1797, 1804,
            1802, 1821, 1804, 1805, 3133, 3131, 3116, 3101, 3129, 3111, 3130, 3117, 3110};
    public LivePlayActivity activity;
    public AbstractPlayer player;
    public TrackInfo trackInfo;
    public OnTrackItemClickListener clickListener;
    /**
     * Adapter position drawn with the selected background; compared with the position on every
     * bind.
     */
    public int focusIndex;
    /**
     * Index into the track list that applySelection switches to; the click listener treats -1 as
     * no selection, so it must be a valid index before applySelection runs.
     */
    public int selectedIndex;

    /**
     * Pushes the track at selectedIndex to the player; players that are neither the ijk nor the
     * Exo wrapper are left untouched.
     */
    public final void applySelection() {
        if (player instanceof IjkmPlayer) {
            // Switching tracks on ijk resets playback, so seek back to the old position afterwards
            player.pause();
            // Read after pausing, so the position handed to SeekRunnable is the one playback
            // stopped at.
            long currentPosition = player.getCurrentPosition();
            ((IjkmPlayer) player).setTrack(trackInfo.getTrackList().get(selectedIndex).trackId);
            new Handler().postDelayed(new SeekRunnable(this, currentPosition, 0), 800L);
        } else if (player instanceof EXOmPlayer) {
            ((EXOmPlayer) player).selectTrack(
                    trackInfo.getTrackList().get(selectedIndex), true, false);
        }
    }

    @Override
    public final int getItemCount() {
        // A null track list counts as empty, so the list shows no rows instead of throwing.
        return trackInfo.getTrackList() == null ? 0 : trackInfo.getTrackList().size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackViewHolder viewHolder = (TrackViewHolder) holder;
        String name = trackInfo.getTrackList().get(position).name;
        String checkedText = ObfuscatedHelpers.concat("√ ", name);
        viewHolder.label.setText(name);
        TextView label = viewHolder.label;
        // The colour is reset on every bind because holders are recycled.
        label.setTextColor(Color.WHITE);
        AppSettings settings = AppSettings.getInstance();
        // -1 is the default for all three stored indices, so with nothing stored no row matches
        // and none is marked.
        Integer noSelection = -1;
        settings.getClass();
        int videoIndex = Hawk.get("videoSelected", noSelection).intValue();
        // Video, audio and subtitle checks run one after another and any match marks this row.
        // Example: with videoSelected 0 and audioSelected 2, rows 0 and 2 both show "√ " and the
        // highlight colour.
        if (videoIndex == position) {
            label.setText(checkedText);
            label.setTextColor(activity.getHighlightColor());
        }
        AppSettings.getInstance().getClass();
        if (Hawk.get("audioSelected", noSelection).intValue() == position) {
            label.setText(checkedText);
            label.setTextColor(activity.getHighlightColor());
        }
        AppSettings.getInstance().getClass();
        if (Hawk.get("subSelected", noSelection).intValue() == position) {
            AppSettings.getInstance().getClass();
            // A stored subtitle row is marked only while subSwitch is on; its default true marks
            // it when the flag was never written.
            if (Hawk.get("subSwitch", true).booleanValue()) {
                label.setText(checkedText);
                label.setTextColor(activity.getHighlightColor());
            }
        }
        // The focused row turns its text back to white but keeps any check prefix.
        if (focusIndex == position) {
            label.setTextColor(Color.WHITE);
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_selected);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_no_selected);
        }
        // A new listener per bind captures this position, holder and both label texts, so a click
        // acts on the row as last bound.
        viewHolder.itemView.setOnClickListener(new TrackClickListener(
                this, position, viewHolder, checkedText, name));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_track, parent, false);
        TrackViewHolder viewHolder = new TrackViewHolder(view);
        viewHolder.label = view.findViewById(R.id.tvTrack);
        return viewHolder;
    }

    public void setOnTrackItemClickListener(OnTrackItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
