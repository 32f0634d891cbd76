/*
 * Holds one TrackAdapter row and looks up its tvTrack TextView once, so rebinding does not search
 * the view tree again.
 */
package ui.tracks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.ku9pz.R;

public final class TrackViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;

    public TrackViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tvTrack);
    }
}
