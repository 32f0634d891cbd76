/*
 * Shows entries as text rows and passes clicks, long presses and focus gains to the owning
 * AddressDialog, which decides what each one does. An AddressItem carries its own selected flag;
 * for any other entry, the row at selectedIndex is the selected one. refresh rebinds every row.
 */
package app.livechannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.brivovel.AddressDialog;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

/**
 * Rows of an address dialog: AddressItems by name, or plain URLs. OK on a row hands it to the
 * owner, a long press removes it.
 */
public final class LiveUrlAdapter extends RecyclerView.Adapter {

    public int selectedIndex = -1;
    public ArrayList entries = new ArrayList<>();
    public LivePlayActivity activity;
    public AddressDialog owner;
    public ArrayList urls;

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_url, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object entry = entries.get(position);
        TextView text = (TextView) holder.itemView;
        // This one value drives both setSelected and the text colour, so the two always agree.
        boolean selected = entry instanceof AddressItem ? ((AddressItem) entry).isSelected() : position == selectedIndex;
        text.setText(entry instanceof AddressItem ? ((AddressItem) entry).getLiveUrlName() : String.valueOf(entry));
        text.setSelected(selected);
        text.setTextColor(selected ? 0xFF4FC3F7 : 0xFFFFFFFF);
        // The position is read when the event happens, so the owner gets the row's current index
        // after inserts or removals, or NO_POSITION (-1) if the row has been removed.
        holder.itemView.setOnClickListener(v -> owner.onEntryClick(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            owner.onEntryRemove(holder.getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // Only focus gains are reported; losing focus does nothing.
            if (hasFocus) {
                owner.onEntryFocus(holder.getAdapterPosition());
            }
        });
    }
}
