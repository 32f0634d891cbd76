/*
 * Holds one track row; TrackAdapter sets label after inflating and rewrites it on bind and click.
 */
package app.livechannel;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TrackViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public TrackViewHolder(View view) {
        super(view);
    }
}
