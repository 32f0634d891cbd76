/*
 * Base adapter for a list of track titles in which each row carries two independent marks.
 * selectedPosition, held here, draws the selected background. The playing index, supplied by the
 * subclass through getPlayingPosition, adds a check mark and the activity's highlight color.
 * setSelectedPosition and setPlayingPosition only ask RecyclerView to rebind the old and new rows,
 * and bindItem then reads both states.
 */
package ui.tracks;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.livechannel.ItemClickListener;
import app.livechannel.StringFormatter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

public abstract class TrackAdapter extends RecyclerView.Adapter {

    private static final short[] encodedShorts = {9359, 1717};

    public final ArrayList items;
    public final LivePlayActivity activity;

    /**
     * -1 equals RecyclerView.NO_POSITION, so no row is selected at start.
     */
    public int selectedPosition = -1;
    public TrackSelectListener selectListener;

    public TrackAdapter(LivePlayActivity activity, ArrayList items) {
        this.items = items;
        this.activity = activity;
        // Stable ids are simply positions (see getItemId), so an id follows the slot, not the
        // title in it.
        setHasStableIds(true);
    }

    /**
     * 供子类重写
     *
     * @param position 位置
     */
    public void onPositionChanged(int position) {

    }

    /**
     * 获取当前播放索引
     */
    public abstract int getPlayingPosition();

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final void setSelectedPosition(int newPosition) {
        int oldPosition = selectedPosition;
        selectedPosition = newPosition;
        // Both rows are rebound so the old one loses its highlight: moving from 2 to 5 refreshes
        // rows 2 and 5, moving from -1 refreshes only the new row, and reselecting the same row
        // notifies it twice.
        if (oldPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldPosition);
        }
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * 刷新旧的与新的播放项
     *
     * @param newPosition 新位置
     */
    public final void setPlayingPosition(int newPosition) {
        // Nothing is stored here. The old index comes from getPlayingPosition, so call this while
        // the subclass still reports the previous index; the refreshed rows redraw from whatever
        // getPlayingPosition returns when they are bound.
        int oldPosition = getPlayingPosition();
        if (oldPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldPosition);
        }
        if (newPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(newPosition);
        }
    }

    public void bindItem(TrackViewHolder holder, int position) {
        // Items must be Strings, or this cast throws ClassCastException.
        String title = (String) items.get(position);
        if (getPlayingPosition() == position) {
            holder.title.setText("√ " + title);
            holder.title.setTextColor(activity.getHighlightColor());
        } else {
            holder.title.setText(title);
            holder.title.setTextColor(Color.WHITE);
        }
        // This runs after the playing check, so a row that is both playing and selected keeps its
        // check mark but its text turns white.
        if (selectedPosition == position) {
            holder.title.setTextColor(Color.WHITE);
            holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_selected);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_no_selected);
        }
        // 设置点击监听
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, 5));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TrackViewHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the item_track layout.
        View view = StringFormatter.inflate(parent, R.layout.item_track, parent, false);
        return new TrackViewHolder(view);
    }

    public void setOnSelectListener(TrackSelectListener listener) {
        selectListener = listener;
    }
}
