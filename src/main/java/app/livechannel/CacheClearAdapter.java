/*
 * Shows one text row per entry of items; a click opens a ClearCacheDialog given the activity, the
 * row index and that row's label.
 */
package app.livechannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.List;

import app.brivovel.ClearCacheDialog;
import ui.tracks.TrackViewHolder;

/**
 * Rows of the clear-data dialog; a row asks to confirm clearing that kind of data.
 */
public final class CacheClearAdapter extends RecyclerView.Adapter<TrackViewHolder> {

    public List<String> items;
    public LivePlayActivity activity;

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent, false);
        view.setBackgroundResource(R.drawable.selector_setting_row);
        return new TrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        holder.title.setText(items.get(position));
        // The position is captured at bind time, so the dialog gets the index the row had when it
        // was last bound, together with its label.
        holder.itemView.setOnClickListener(v -> new ClearCacheDialog(activity, position, items.get(position)).show());
    }

    @Override
    public int getItemCount() {
        // Null items count as an empty list.
        return items == null ? 0 : items.size();
    }
}
