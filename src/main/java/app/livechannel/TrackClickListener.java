/*
 * Handles a click on one track row: remembers the earlier subtitle choice, moves the selection to
 * the clicked position, refreshes the affected rows, then branches on the track's type. Video and
 * audio clicks mark the row, store the index under videoSelected or audioSelected and call
 * applySelection. Subtitle clicks set or toggle subSwitch, store subSelected and enable or disable
 * the track directly on the ijk or Exo wrapper. All choices persist in Hawk under the same keys
 * TrackAdapter reads when it binds rows.
 */
package app.livechannel;

import android.view.View;

import app.brivovel.BrivoVelListener;
import app.catchup.AppSettings;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public final class TrackClickListener implements View.OnClickListener {
    private static final short[] encodedValues = {3156, 3141, 3160, 3156, 3066, 3063,
            3045, 3042, 3013, 3043, 3060, 3013, 3059, 3066, 3059, 3061, 3042, 3059, 3058, 2447,
            2441, 2462, 2479, 2457, 2448, 2457, 2463, 2440, 2457, 2456, 824, 807, 810, 811, 801,
            797, 811, 802, 811, 813, 826, 811, 810, 548, 560, 545, 556, 554, 534, 544, 553,
            544, 550, 561, 544, 545, 1600, 1631, 1618, 1619, 1625, 1900, 1912, 1897, 1892,
            1890, 2626, 2628, 2643, 2658, 2630, 2648, 2629, 2642, 2649};
    public final TrackAdapter adapter;
    public final int position;
    public final TrackViewHolder holder;
    /**
     * The name with the check prefix, shown while the row is the active choice.
     */
    public final String checkedText;
    /**
     * The plain name, shown when a repeated click turns subtitles off.
     */
    public final String uncheckedText;

    public TrackClickListener(TrackAdapter adapter, int position, TrackViewHolder holder,
            String checkedText, String uncheckedText) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.checkedText = checkedText;
        this.uncheckedText = uncheckedText;
    }

    @Override
    public final void onClick(View view) {
        // The registered listener must be a BrivoVelListener whose trackAdapter is a
        // TrackAdapter, or this cast throws.
        TrackAdapter trackAdapter = (TrackAdapter) ((BrivoVelListener) 
            adapter.clickListener).trackAdapter;
        // Read before it is overwritten so the old row can be refreshed and, for a subtitle,
        // remembered.
        int previousIndex = trackAdapter.selectedIndex;
        Integer noSelection = -1;
        if (previousIndex != -1) {
            // Only a previous subtitle row updates lastSubSelected; a previous video or audio row
            // leaves it unchanged.
            if ("TEXT".equals(trackAdapter.trackInfo.getTrackList().get(previousIndex).type)) {
                AppSettings.getInstance().getClass();
                Hawk.put("lastSubSelected", previousIndex);
            }
        } else {
            // With nothing selected yet, the stored subSelected (default -1) becomes
            // lastSubSelected, so a first click on the already active subtitle also counts as a
            // repeat.
            AppSettings settings = AppSettings.getInstance();
            AppSettings.getInstance().getClass();
            Integer selected = Hawk.get("subSelected", noSelection);
            settings.getClass();
            Hawk.put("lastSubSelected", selected);
        }
        // The old row, the new row and the stored video, audio and subtitle rows are all notified
        // so stale marks and backgrounds are redrawn; one row may be notified more than once.
        trackAdapter.selectedIndex = position;
        if (previousIndex != -1) {
            trackAdapter.notifyItemChanged(previousIndex);
        }
        int currentIndex = trackAdapter.selectedIndex;
        if (currentIndex != -1) {
            trackAdapter.notifyItemChanged(currentIndex);
        }
        AppSettings.getInstance().getClass();
        int videoIndex = Hawk.get("videoSelected", noSelection).intValue();
        if (videoIndex != -1) {
            trackAdapter.notifyItemChanged(videoIndex);
        }
        AppSettings.getInstance().getClass();
        int audioIndex = Hawk.get("audioSelected", noSelection).intValue();
        if (audioIndex != -1) {
            trackAdapter.notifyItemChanged(audioIndex);
        }
        AppSettings.getInstance().getClass();
        int subIndex = Hawk.get("subSelected", noSelection).intValue();
        if (subIndex != -1) {
            trackAdapter.notifyItemChanged(subIndex);
        }
        // The clicked track's type picks the branch; other types only move the selection and
        // refresh rows.
        String type = adapter.trackInfo.getTrackList().get(adapter.selectedIndex).type;
        if ("VIDEO".equals(type)) {
            holder.label.setText(checkedText);
            holder.label.setTextColor(adapter.activity.getHighlightColor());
            AppSettings.getInstance().getClass();
            Hawk.put("videoSelected", adapter.selectedIndex);
            // applySelection indexes the track list, so it runs only for a real selection.
            if (adapter.selectedIndex != -1) {
                adapter.applySelection();
            }
        } else if ("AUDIO".equals(type)) {
            holder.label.setText(checkedText);
            holder.label.setTextColor(adapter.activity.getHighlightColor());
            AppSettings.getInstance().getClass();
            Hawk.put("audioSelected", adapter.selectedIndex);
            if (adapter.selectedIndex != -1) {
                adapter.applySelection();
            }
        } else if ("TEXT".equals(type)) {
            AppSettings.getInstance().getClass();
            // Clicking the already active subtitle track again switches subtitles off
            if (Hawk.get("subSwitch", true).booleanValue()) {
                int selectedIndex = adapter.selectedIndex;
                AppSettings.getInstance().getClass();
                // Example: with row 3 active and lastSubSelected 3, clicking row 3 again shows the
                // plain name and stores subSwitch false; clicking row 4 instead marks it and keeps
                // subtitles on.
                if (selectedIndex == Hawk.get("lastSubSelected", noSelection).intValue()) {
                    holder.label.setText(uncheckedText);
                    AppSettings.getInstance().getClass();
                    Hawk.put("subSwitch", false);
                } else {
                    holder.label.setText(checkedText);
                    holder.label.setTextColor(adapter.activity.getHighlightColor());
                    AppSettings.getInstance().getClass();
                    Hawk.put("subSwitch", true);
                }
            } else {
                // While subtitles are off, any subtitle click turns them back on and marks the
                // clicked row.
                holder.label.setText(checkedText);
                holder.label.setTextColor(adapter.activity.getHighlightColor());
                AppSettings.getInstance().getClass();
                Hawk.put("subSwitch", true);
            }
            AppSettings.getInstance().getClass();
            // Stored after the toggle, so the next bind marks this row only if subSwitch stayed
            // true.
            Hawk.put("subSelected", adapter.selectedIndex);
            AppSettings.getInstance().getClass();
            // Read back from Hawk so the outcome of every branch above reaches the player as one
            // flag.
            boolean subSwitchOn = Hawk.get("subSwitch", true).booleanValue();
            if (adapter.selectedIndex != -1) {
                AbstractPlayer player = adapter.player;
                TrackInfo trackInfo = adapter.trackInfo;
                if (player instanceof IjkmPlayer) {
                    IjkmPlayer ijkPlayer = (IjkmPlayer) player;
                    int trackId = trackInfo.getTrackList().get(adapter.selectedIndex).trackId;
                    if (subSwitchOn) {
                        ijkPlayer.setTrack(trackId);
                    } else {
                        // ijk turns subtitles off by deselecting the track. The overlay is also
                        // hidden.
                        ijkPlayer.deselectTrack(trackId);
                        LivePlayActivity.subtitleView.setVisibility(View.GONE);
                    }
                } else if (player instanceof EXOmPlayer) {
                    ((EXOmPlayer) player).selectTrack(trackInfo.getTrackList().get(adapter.selectedIndex),
                            subSwitchOn, true);
                }
            }
        }
    }
}
