package app.livechannel;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.player.ku9pz.R;

import app.brivovel.InterfaceSeekListener;

/**
 * One swatch of a theme strip; a click picks that theme through the adapter's listener.
 */
public final class ThemeColorsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;
    public final View colorView;
    public final View checkMark;
    public final View focusBorder;

    public ThemeColorsHolder(RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        colorView = itemView.findViewById(R.id.themeColorView);
        checkMark = itemView.findViewById(R.id.themeCheckMark);
        focusBorder = itemView;
        if (adapter instanceof ThemeColorsAdapter) {
            // Each swatch gets its own drawable, so tinting one does not tint the others.
            GradientDrawable swatch = new GradientDrawable();
            swatch.setCornerRadius(8f);
            colorView.setBackground(swatch);
        }
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        InterfaceSeekListener listener = adapter instanceof TextThemeAdapter
                ? ((TextThemeAdapter) adapter).listener : ((ThemeColorsAdapter) adapter).listener;
        if (listener != null) {
            listener.onSelect(adapter, getLayoutPosition());
        }
    }
}
