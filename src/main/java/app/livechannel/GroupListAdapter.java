/*
 * Binds each LiveSettingGroup in the shared static items list to a SettingRowHolder, marking the
 * row whose index equals LiveSettingDialog.groupIndex.
 */
package app.livechannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.LiveSettingDialog;

import com.github.tvbox.osc.bean.LiveSettingGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

/**
 * Group column of the settings popup: the ten group names; the current group is marked.
 */
public final class GroupListAdapter extends RecyclerView.Adapter<SettingRowHolder> {

    /**
     * Static, so every instance shows the same list; it must hold only LiveSettingGroup objects,
     * because binding casts them.
     */
    public static final ArrayList items = new ArrayList();
    public LivePlayActivity activity;
    public ControlListener listener;

    @Override
    public SettingRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_row, parent, false);
        return new SettingRowHolder(this, view);
    }

    @Override
    public void onBindViewHolder(SettingRowHolder holder, int position) {
        boolean current = position == LiveSettingDialog.groupIndex;
        // The second flag is true only for the current row while focusPane is 1; the third is true
        // for the current row in any pane.
        holder.bind(((LiveSettingGroup) items.get(position)).getGroupName(), current && LiveSettingDialog.focusPane == 1, current);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(ControlListener listener) {
        this.listener = listener;
    }
}
