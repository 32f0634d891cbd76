/*
 * Lists the static shortcut names and draws the chosen one from state read from ChannelGroupPopup:
 * selectedShortcut picks the row, and focusColumn 4 decides whether it gets the focus look.
 * Drawing and clicks both cast the listener to EpgController, whose popup does the colouring and
 * opens the clicked shortcut. With no listener set, rows show only their names and clicks do
 * nothing.
 */
package app.livechannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.EpgController;
import app.catchup.ScreenMetrics;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

/**
 * 快捷菜单 Adapter: the stored shortcut names.
 */
public final class ShortcutsAdapter extends RecyclerView.Adapter<ShortcutsAdapter.ShortcutHolder> {

    /**
     * Static, so shared by every instance; entries are shown through String.valueOf, so a null
     * entry shows as "null".
     */
    public static final ArrayList items = new ArrayList<>();
    public LiveListener listener;

    public void setOnItemClickListener(LiveListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShortcutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShortcutHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shortcuts_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShortcutHolder holder, int position) {
        int pos = holder.getLayoutPosition();
        holder.nameView.setText(String.valueOf(items.get(pos)));
        if (listener == null) {
            return;
        }
        ChannelGroupPopup popup = ((EpgController) listener).popup;
        // Example: selectedShortcut 2 with focusColumn 3 gives row 2 highlighted text and no focus
        // background; with focusColumn 4, row 2 gets the normal text colour and the focus
        // background, and every other row stays plain.
        boolean focused = ChannelGroupPopup.focusColumn == 4;
        boolean selected = pos == ChannelGroupPopup.selectedShortcut;
        ChannelGroupPopup.updateTextColor(popup, holder.nameView,
                selected && !focused ? LivePlayActivity.highlightColor : LivePlayActivity.textColor);
        ChannelGroupPopup.updateBackground(popup, holder.itemView, focused && selected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static final class ShortcutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;
        public final ShortcutsAdapter adapter;

        public ShortcutHolder(ShortcutsAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            nameView = itemView.findViewById(R.id.tv_shortcut_name);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Each row takes the list item height from ScreenMetrics when its holder is built, so
            // a later change to that value reaches only holders created afterwards.
            layoutParams.height = ScreenMetrics.listItemHeight;
            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (adapter.listener != null) {
                ((EpgController) adapter.listener).popup.showShortcutsMenuItem(getLayoutPosition());
            }
        }
    }
}
