/*
 * Holds an icon and a title view for a theme colour row; the constructor leaves both fields unset.
 */
package app.livechannel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThemeColorsViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public ThemeColorsViewHolder(final View view) {
        super(view);
    }
}
