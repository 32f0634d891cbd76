/*
 * Key presses drive the interface settings, and the focus state lives in static fields, so the
 * focused row and swatch outlive any single dialog instance. Up and Down go through updateFocus,
 * which recolours the row titles and loads the stored theme into focusItem. Left and Right go
 * through step, which moves focusItem within a strip or nudges a bar by one. OK commits focusItem
 * through selectTextTheme or selectBackgroundTheme. Each commit, and each bar change reported to
 * onSeeking, writes the setting first and then calls redrawPopups, which pushes it to the setting
 * dialog and the activity. titles, both adapters, both strips and the three bars must be assigned
 * before any key arrives, because these methods dereference them without checks.
 */
package app.brivovel;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.ThemeColorsItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import app.catchup.AppSettings;
import app.catchup.PopupBackgrounds;
import app.livechannel.TextThemeAdapter;
import app.livechannel.ThemeColorsAdapter;

/**
 * Interface settings: text theme and background theme strips, then the text size, list width and
 * bottom bar width bars. Up/Down move between these five rows (focusArea), Left/Right move in a
 * strip or step a bar, OK picks the focused theme. Each change is stored and redrawn at once.
 */
public final class InterfaceDialog extends BaseDialog implements OnSeekChangeListener, View.OnKeyListener {

    /**
     * Row index: 0 is the text theme strip, 1 is the background strip, and 2 and up are the bars;
     * -1 means no row, so no title is highlighted and Left, Right and OK change nothing.
     */
    public static int focusArea = -1;
    /**
     * Index of the focused swatch inside the strip named by focusArea; it is only read while
     * focusArea is 0 or 1.
     */
    public static int focusItem;
    /**
     * Last text theme committed through selectTextTheme, kept alongside the stored Hawk value.
     */
    public static int textThemeIndex;
    public static int bgThemeIndex;
    public LivePlayActivity activity;
    public IndicatorSeekBar textSizeSeekBar;
    public IndicatorSeekBar listWidthSeekBar;
    public IndicatorSeekBar bottomWidthSeekBar;
    public TextView textSizeTick;
    public TextView listWidthTick;
    public TextView bottomWidthTick;
    public TextView[] titles;
    public CustomRecyclerView textThemeView;
    public CustomRecyclerView backgroundThemeView;
    public TextThemeAdapter textThemeAdapter;
    public ThemeColorsAdapter backgroundThemeAdapter;

    public InterfaceDialog(Context context) {
        super(context);
    }

    /**
     * Marks the title of row `area` (-1 marks none); entering a strip focuses its current theme.
     */
    public void updateFocus(int area) {
        focusArea = area;
        if (area == 0) {
            // Entering a strip puts the cursor on the stored choice, or on the AppSettings default
            // when nothing is stored; moving onto a bar row leaves focusItem as it was.
            focusItem = Hawk.get("主题切换", AppSettings.getInstance().themeSelect);
        } else if (area == 1) {
            focusItem = Hawk.get("背景色系", AppSettings.getInstance().backgroundThemeSelect);
        }
        // Any area outside 0..titles.length-1, such as -1, leaves every title white.
        for (int i = 0; i < titles.length; i++) {
            titles[i].setTextColor(i == area ? LivePlayActivity.highlightColor : Color.WHITE);
        }
        // Both strips are refreshed because one of them must drop its focus mark and the other
        // must show it.
        textThemeAdapter.notifyDataSetChanged();
        backgroundThemeAdapter.notifyDataSetChanged();
    }

    /**
     * Makes text theme `index` the popups' highlight colour.
     */
    public static void applyTextTheme(int index) {
        // An out-of-range index, or an entry that is not a ThemeColorsItem, leaves highlightColor
        // unchanged; a malformed hex value makes Color.parseColor throw IllegalArgumentException.
        if (index >= 0 && index < PopupBackgrounds.textThemes.size()) {
            Object theme = PopupBackgrounds.textThemes.get(index);
            if (theme instanceof ThemeColorsItem) {
                LivePlayActivity.highlightColor = Color.parseColor(((ThemeColorsItem) theme).getHexValue());
            }
        }
    }

    public void selectTextTheme(int position) {
        textThemeIndex = position;
        // This is the same key updateFocus reads, so the next time row 0 is entered it starts on
        // this theme.
        Hawk.put("主题切换", position);
        // The colour is applied before redrawPopups, so the redraw already uses the new highlight.
        applyTextTheme(position);
        textThemeAdapter.notifyDataSetChanged();
        redrawPopups();
    }

    public void selectBackgroundTheme(int position) {
        bgThemeIndex = position;
        Hawk.put("背景色系", position);
        // This runs before redrawPopups, which reads PopupBackgrounds.leftBackground and
        // rightBackground.
        PopupBackgrounds.applyCode(position);
        backgroundThemeAdapter.notifyDataSetChanged();
        redrawPopups();
    }

    /**
     * Lets the settings popup and the activity's popups take the stored theme and sizes.
     */
    public void redrawPopups() {
        LiveSettingDialog settingDialog = LivePlayActivity.settingDialog;
        // When the setting dialog has not been built, only the activity is refreshed.
        if (settingDialog != null) {
            settingDialog.leftLayout.setBackground(PopupBackgrounds.leftBackground);
            settingDialog.rightLayout.setBackground(PopupBackgrounds.rightBackground);
            // Widths are recomputed here too, because onSeeking also calls redrawPopups after
            // changing a list width.
            settingDialog.updateWidths();
            settingDialog.groupAdapter.notifyDataSetChanged();
            settingDialog.itemAdapter.notifyDataSetChanged();
        }
        activity.refreshUi();
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        IndicatorSeekBar bar = seekParams.seekBar;
        int value = seekParams.progress;
        // Bars are told apart by reference, so any bar other than the text size and list width
        // bars writes the bottom bar width.
        if (bar == textSizeSeekBar) {
            AppSettings.setTextSize(value);
            // The int is turned into a string, because TextView.setText(int) would treat the value
            // as a string resource id.
            textSizeTick.setText("" + value);
        } else if (bar == listWidthSeekBar) {
            AppSettings.setListWidth(value);
            listWidthTick.setText("" + value);
        } else {
            AppSettings.setBottomWidth(value);
            bottomWidthTick.setText("" + value);
        }
        // The popups are redrawn on every progress tick, so the size changes live while the bar
        // moves.
        redrawPopups();
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled; the matching ACTION_UP returns false and passes on.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up wraps around: with five titles, focusArea 0 or -1 goes to 4, and 3 goes to 2.
                updateFocus(focusArea <= 0 ? titles.length - 1 : focusArea - 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down wraps around: 4 goes back to 0, and -1 goes to 0.
                updateFocus(focusArea >= titles.length - 1 ? 0 : focusArea + 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                step(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // On a bar row, OK changes nothing but is still consumed.
                if (focusArea == 0) {
                    selectTextTheme(focusItem);
                } else if (focusArea == 1) {
                    selectBackgroundTheme(focusItem);
                }
                return true;
            default:
                return false;
        }
    }

    private void step(int delta) {
        if (focusArea == 0 || focusArea == 1) {
            RecyclerView.Adapter adapter = focusArea == 0 ? textThemeAdapter : backgroundThemeAdapter;
            // Clamped to the strip: with 8 swatches, 7+1 stays at 7 and 0-1 stays at 0; an empty
            // strip gives max(0, min(-1, …)) = 0.
            focusItem = Math.max(0, Math.min(adapter.getItemCount() - 1, focusItem + delta));
            adapter.notifyDataSetChanged();
            (focusArea == 0 ? textThemeView : backgroundThemeView).scrollToPosition(focusItem);
        } else if (focusArea >= 2) {
            // Row 2 is text size and row 3 is list width; every higher row is the bottom bar
            // width.
            IndicatorSeekBar bar = focusArea == 2 ? textSizeSeekBar : focusArea == 3 ? listWidthSeekBar : bottomWidthSeekBar;
            bar.setProgress(bar.getProgress() + delta);
        }
    }
}
