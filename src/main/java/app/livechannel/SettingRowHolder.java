/*
 * Holds the one text view of a settings row and routes its clicks by the adapter it was built
 * with: a GroupListAdapter row reaches a ControlListener as a group click, any other row reaches a
 * PlaybackListener as an item click. bind sets text, size, colour and focus look from static
 * values in AppSettings, ScreenMetrics and LivePlayActivity.
 */
package app.livechannel;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catchup.AppSettings;
import app.catchup.ScreenMetrics;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

/**
 * One row of the settings popup columns; a click reports its position to the owning adapter.
 */
public final class SettingRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView nameView;
    public final RecyclerView.Adapter adapter;

    public SettingRowHolder(RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.tvSettingName);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The layout position can be RecyclerView.NO_POSITION (-1) when the row is not laid out,
        // and it is passed on unchanged.
        int pos = getLayoutPosition();
        if (adapter instanceof GroupListAdapter) {
            ControlListener listener = ((GroupListAdapter) adapter).listener;
            if (listener != null) listener.onGroupClick(pos);
        } else {
            // Every adapter other than GroupListAdapter is cast to PlaybackController, so the
            // holder must be built only for these two.
            PlaybackListener listener = ((PlaybackController) adapter).listener;
            if (listener != null) listener.onItemClick(pos);
        }
    }

    /**
     * Text size follows the list width offset, as LiveSettingDialog.updateWidths measures it.
     */
    public void bind(String name, boolean focused, boolean marked) {
        nameView.setText(name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize + AppSettings.getInstance().getListWidth());
        // A checked row takes the highlight colour only while unfocused; the focused row keeps the
        // normal colour on its focus background.
        nameView.setTextColor(marked && !focused ? LivePlayActivity.highlightColor : LivePlayActivity.textColor);
        nameView.setSelected(focused);
        if (focused) {
            itemView.setBackgroundResource(R.drawable.shape_setting_focus);
        } else {
            itemView.setBackground(null);
        }
    }
}
