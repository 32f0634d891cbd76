/*
 * Holds the views of one channel row and sizes the row and its loading box on creation. It
 * forwards taps to the popup, which it reaches through the adapter's listener: a click switches to
 * the row's channel and a long press toggles its favourite state. ChannelAdapter reads and writes
 * the public views and the animating flag while binding.
 */
package app.livechannel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.catchup.ScreenMetrics;
import app.brivovel.ChannelGroupPopup;
import app.brivovel.ChannelPlaybackBinder;

import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.player.ku9pz.R;

/**
 * 频道 ViewHolder
 */
public final class ChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private static final short[] shortTable = {2478, 2477, 2476, 2475};
    public final TextView nameView;
    public final TextView epgView;
    public final ImageView logoView;
    public final MusicLoadingView loadingView;
    public final TextView numView;
    /**
     * Set by the adapter when it starts this row's loading animation, and cleared when the adapter
     * resets it.
     */
    public boolean animating;
    public final ImageView favorView;
    public final ChannelAdapter owner;

    public ChannelHolder(ChannelAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.owner = adapter;
        LinearLayout loadingViewContainer = itemView.findViewById(R.id.LoadingViewGroup);
        numView = itemView.findViewById(R.id.tvChannelNum);
        nameView = itemView.findViewById(R.id.tvChannelName);
        epgView = itemView.findViewById(R.id.tvChannelNowEpg);
        logoView = itemView.findViewById(R.id.tv_channel_logo);
        loadingView = itemView.findViewById(R.id.music_LoadingView);
        favorView = itemView.findViewById(R.id.favor_logo);
        ViewGroup.LayoutParams loadingLp = loadingViewContainer.getLayoutParams();
        // The box is as wide as "1234" drawn in measureView's paint, so the indicator takes the
        // space of a four-digit channel number.
        loadingLp.width = (int) adapter.measureView.getPaint().measureText("1234");
        loadingViewContainer.setLayoutParams(loadingLp);
        ViewGroup.LayoutParams itemLp = itemView.getLayoutParams();
        // The height comes from the shared ScreenMetrics value, the same one the group rows use.
        itemLp.height = ScreenMetrics.listItemHeight;
        itemView.setLayoutParams(itemLp);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int pos = getLayoutPosition();
        ChannelClickListener listener = owner.listener;
        if (listener != null) {
            ChannelGroupPopup.switchChannel(((ChannelPlaybackBinder) listener).popup, pos);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int pos = getLayoutPosition();
        ChannelClickListener listener = owner.listener;
        if (listener != null) {
            ((ChannelPlaybackBinder) listener).popup.toggleFavorite(pos);
        }
        // Returning true consumes the long press, so Android does not also deliver a click.
        return true;
    }
}
