/*
 * Shows the rows of the shared static items list, each a LiveSettingItem, and keeps their checked
 * flags. setItemState changes flags and notifies only the rows it touches. onBindViewHolder reads
 * those flags together with the focus pane and row index that LiveSettingDialog keeps statically.
 * A click on a row goes through SettingRowHolder to the listener given to setOnItemClickListener.
 */
package app.livechannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.LiveSettingDialog;

import com.github.tvbox.osc.bean.LiveSettingItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

/**
 * Item column of the settings popup: the rows of the current group, checked rows marked.
 */
public final class PlaybackController extends RecyclerView.Adapter<SettingRowHolder> {

    /**
     * Static, so every instance shows and edits the same list; each read casts an element to
     * LiveSettingItem, so nothing else may be stored here.
     */
    public static final ArrayList items = new ArrayList();
    public LivePlayActivity activity;
    public PlaybackListener listener;

    /**
     * Sets row `position` checked or not. With `single` every other row is cleared first, as in
     * the single-choice groups 0 to 3.
     */
    public void setItemState(int position, boolean selected, boolean single) {
        // Clearing skips the target row, so that row ends in the requested state even if it was
        // checked before; with position out of range, single still clears every checked row and
        // nothing is set.
        if (single) {
            for (int i = 0; i < items.size(); i++) {
                LiveSettingItem item = (LiveSettingItem) items.get(i);
                if (item.isItemSelected() && i != position) {
                    item.setItemSelected(false);
                    notifyItemChanged(i);
                }
            }
        }
        if (position >= 0 && position < items.size()) {
            ((LiveSettingItem) items.get(position)).setItemSelected(selected);
            notifyItemChanged(position);
        }
    }

    @Override
    public SettingRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_row, parent, false);
        return new SettingRowHolder(this, view);
    }

    @Override
    public void onBindViewHolder(SettingRowHolder holder, int position) {
        LiveSettingItem item = (LiveSettingItem) items.get(position);
        // Focus needs both the matching row index and pane 0, so the row keeps its plain look
        // while another pane has focus.
        boolean focused = position == LiveSettingDialog.itemIndex && LiveSettingDialog.focusPane == 0;
        holder.bind((item.isItemSelected() ? "√ " : "") + item.getItemName(), focused, item.isItemSelected());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
