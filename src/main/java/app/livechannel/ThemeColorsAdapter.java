/*
 * Shows a grid of theme colour swatches. Each bind paints a swatch with its item's hex colour, or
 * with a custom-colours icon at position 9. It shows a check mark on the index saved in Hawk and
 * draws a focus border when the static focus fields of InterfaceDialog, LiveSettingDialog and
 * ChannelGroupPopup point at that row. Items are copied into the adapter's own list at
 * construction, and the selection listener is only stored here for holder code to use.
 */
package app.livechannel;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.ThemeColorsItem;
import com.orhanobut.hawk.Hawk;
import com.player.ku9pz.R;

import java.util.ArrayList;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.InterfaceDialog;
import app.brivovel.InterfaceSeekListener;
import app.brivovel.LiveSettingDialog;
import app.catchup.AppSettings;

public final class ThemeColorsAdapter extends RecyclerView.Adapter {
    private static final short[] encodedValues = new short[]{(short) -31556, (short) 25119, (short) -31230, (short) 30859};
    public final ArrayList items = new ArrayList();
    public InterfaceSeekListener listener;

    /**
     * Clearing and then adding means later adds or removes on the caller's list do not reach the
     * adapter, though the item objects themselves are shared.
     */
    public ThemeColorsAdapter(final ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public final int getItemCount() {
        // items is final and set at declaration, so the null branch cannot be taken and the count
        // is the list size.
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(final int position) {
        // The id is the position itself, so ids shift when items move.
        return position;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ThemeColorsHolder themeColorsHolder = (ThemeColorsHolder) holder;
        // The layout position replaces the position passed in, and every check below uses it.
        position = themeColorsHolder.getLayoutPosition();
        final View colorView = themeColorsHolder.colorView;
        // Slot 9 never parses a hex value, so its item's colour string is ignored. All other slots
        // go through Color.parseColor, which throws on a malformed string.
        if (position == 9) {
            colorView.setBackgroundResource(R.drawable.custom_colors_icon);
        } else {
            final int color = Color.parseColor(((ThemeColorsItem) this.items.get(position)).getHexValue());
            final Drawable background = colorView.getBackground();
            // Only a GradientDrawable background is tinted; any other background keeps its look.
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(color);
            }
        }

        // The saved index falls back to backgroundThemeSelect when nothing is stored.
        final int visibility = position == Hawk.get("背景色系", AppSettings.getInstance().backgroundThemeSelect) ? View.VISIBLE : View.GONE;
        themeColorsHolder.checkMark.setVisibility(visibility);

        final int focusArea = InterfaceDialog.focusArea;
        final View focusBorder = themeColorsHolder.focusBorder;
        // The border needs focus area 1, plus either pane 0 or column 4, plus a focus item equal
        // to this row. For example, focusArea 1, focusPane 0 and focusItem 3 highlight only row 3.
        if (focusArea == 1 && (LiveSettingDialog.focusPane == 0 || ChannelGroupPopup.focusColumn == 4) && position == InterfaceDialog.focusItem)
            focusBorder.setBackgroundResource(R.drawable.shape_menulist_item_hasfocus);
        else
            focusBorder.setBackgroundResource(R.drawable.shape_theme_item_drawable);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = StringFormatter.inflate(parent, R.layout.item_theme_colors, parent, false);
        return new ThemeColorsHolder(this, view);
    }

    public void setOnSelectListener(final InterfaceSeekListener listener) {
        this.listener = listener;
    }
}
