/*
 * Lists backup names as rows; a click calls BackupDialog.restore with that name and shows a toast
 * for the outcome.
 */
package app.livechannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

import app.brivovel.BackupDialog;
import app.catchup.ToastUtil;
import ui.tracks.TrackViewHolder;

/**
 * Backup files of the backup dialog; a row restores that backup.
 */
public final class BackupAdapter extends RecyclerView.Adapter<TrackViewHolder> {

    /**
     * Null until set; getItemCount then reports no rows.
     */
    public ArrayList<String> items;
    public LivePlayActivity activity;

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent, false);
        view.setBackgroundResource(R.drawable.selector_setting_row);
        return new TrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        String name = items.get(position);
        holder.title.setText(name);
        // The lambda captures the name bound here, and a recycled holder gets a new listener on
        // each bind, so a click always restores the row's current name.
        holder.itemView.setOnClickListener(v -> {
            if (BackupDialog.restore(name)) {
                // Toast type 0 on success, TYPE_ERROR when restore returns false.
                ToastUtil.showToast(0, "已恢复备份，重启后完全生效");
            } else {
                ToastUtil.showToast(ToastUtil.TYPE_ERROR, "恢复失败");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
