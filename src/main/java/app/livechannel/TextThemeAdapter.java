/*
 * Builds one labelled sample per theme entry from its own copy of the given list. Each label
 * numbers its theme from 1 and carries a check mark when its index equals
 * InterfaceDialog.textThemeIndex. The focus border follows InterfaceDialog.focusArea 0 and
 * focusItem. A click goes through ThemeColorsHolder to the InterfaceSeekListener set here.
 */
package app.livechannel;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.ThemeColorsItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import java.util.ArrayList;

import app.brivovel.InterfaceDialog;
import app.brivovel.InterfaceSeekListener;

/**
 * Text theme strip of the interface dialog: one sample per theme, drawn in the theme's colour.
 */
public final class TextThemeAdapter extends RecyclerView.Adapter<ThemeColorsHolder> {

    public final LivePlayActivity activity;
    public final ArrayList items = new ArrayList();
    public InterfaceSeekListener listener;

    public TextThemeAdapter(LivePlayActivity activity, ArrayList items) {
        this.activity = activity;
        // The entries are copied into this adapter's own list, so later adds or removes on the
        // caller's list do not reach it.
        this.items.addAll(items);
    }

    @Override
    public ThemeColorsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_theme, parent, false);
        return new ThemeColorsHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ThemeColorsHolder holder, int position) {
        TextView name = (TextView) holder.colorView;
        Object item = items.get(position);
        // Example: position 0 with textThemeIndex 0 reads "√ 文字1", and position 1 reads "文字2".
        name.setText((position == InterfaceDialog.textThemeIndex ? "√ " : "") + "文字" + (position + 1));
        // Entries that are not ThemeColorsItem are drawn white; a hex value Color.parseColor
        // cannot read throws while binding.
        name.setTextColor(item instanceof ThemeColorsItem ? Color.parseColor(((ThemeColorsItem) item).getHexValue()) : Color.WHITE);
        boolean focused = InterfaceDialog.focusArea == 0 && position == InterfaceDialog.focusItem;
        holder.focusBorder.setBackgroundResource(focused ? R.drawable.shape_menulist_item_hasfocus : R.drawable.shape_theme_item_drawable);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnSelectListener(InterfaceSeekListener listener) {
        this.listener = listener;
    }
}
