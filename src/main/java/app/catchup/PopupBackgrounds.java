/*
 * Holds the popup drawables as static fields that applyCode rebuilds together from one base
 * colour, plus the two colour lists the theme choosers show. The static initializer fills both
 * lists and applies theme index 6, so the drawables exist before any caller reads them. Setting
 * colors or orientation takes effect only on the next applyCode call, which then replaces
 * backgroundDrawable with a multi-stop gradient.
 */
package app.catchup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.github.tvbox.osc.bean.ThemeColorsItem;

import java.util.ArrayList;

/**
 * Backgrounds of the channel and settings popups, built from the chosen background theme
 * (applyCode), and the colour lists of the theme choosers. colors/orientation, when set from the
 * config, give the custom gradient backgroundDrawable.
 */
public final class PopupBackgrounds {
    public static final ArrayList<ThemeColorsItem> textThemes = new ArrayList<>();
    public static final ArrayList<ThemeColorsItem> backgroundThemes = new ArrayList<>();
    /**
     * Direction of the custom gradient; read only when colors is non-empty.
     */
    public static GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    /**
     * Each entry is trimmed and passed to Color.parseColor, so #RRGGBB, #AARRGGBB and the colour
     * names Android accepts all work.
     */
    public static String[] colors;
    public static GradientDrawable backgroundDrawable;
    public static Drawable leftBackground;
    public static Drawable rightBackground;
    public static Drawable leftDividerBg;
    public static Drawable rightDividerBg;
    public static Drawable shortcutsBg;
    public static Drawable largeGroupBg;
    public static Drawable groupLeftBg;
    public static Drawable channelBg;
    public static Drawable channelBgActive;
    public static Drawable channelBgHidden;
    public static Drawable epgModeBg;
    public static Drawable groupEpgBg;
    public static Drawable groupEpgTextBg;
    public static Drawable groupEpgTextActive;
    private static PopupBackgrounds instance;

    static {
        for (String hex : new String[]{"#FFFFFF", "#FFEB3B", "#00BCD4", "#4CAF50", "#FF9800", "#E91E63", "#2196F3", "#9C27B0", "#F44336", "#8BC34A"}) {
            textThemes.add(new ThemeColorsItem(hex));
        }
        for (String hex : new String[]{"#000000", "#263238", "#1A237E", "#004D40", "#3E2723", "#4A148C", "#102027", "#B71C1C", "#33691E", "#424242"}) {
            backgroundThemes.add(new ThemeColorsItem(hex));
        }
        // Index 6 of backgroundThemes, the seventh entry, is the starting theme.
        applyCode(6);
    }

    public static PopupBackgrounds getInstance() {
        if (instance == null) {
            instance = new PopupBackgrounds();
        }
        return instance;
    }

    /** Rebuilds every background from background theme `code` (an index of backgroundThemes). */
    public static void applyCode(int code) {
        // An out-of-range code falls back to the first theme, e.g. applyCode(12) or applyCode(-1)
        // both use index 0.
        int index = code >= 0 && code < backgroundThemes.size() ? code : 0;
        int base = Color.parseColor(backgroundThemes.get(index).getHexValue());
        // This default stays when colors is unset or any entry fails to parse, because the parsed
        // array replaces it only after the whole loop succeeds.
        backgroundDrawable = gradient(base, 0xCC);
        if (colors != null && colors.length > 0) {
            try {
                // A GradientDrawable needs at least two colours, so a lone entry is repeated:
                // colors of length 1 gives parsed of length 2 with that colour in both slots,
                // while longer arrays map one to one.
                int[] parsed = new int[Math.max(2, colors.length)];
                for (int i = 0; i < parsed.length; i++) {
                    parsed[i] = Color.parseColor(colors[Math.min(i, colors.length - 1)].trim());
                }
                backgroundDrawable = new GradientDrawable(orientation, parsed);
            } catch (IllegalArgumentException e) {
                LogUtil.log(LogUtil.tag, "背景颜色错误 " + e.getMessage());
            }
        }
        leftBackground = gradient(base, 0xE6);
        rightBackground = gradient(base, 0xCC);
        shortcutsBg = gradient(base, 0xF0);
        largeGroupBg = gradient(base, 0xE6);
        groupLeftBg = gradient(base, 0xDD);
        channelBg = gradient(base, 0xCC);
        channelBgActive = gradient(base, 0xEE);
        channelBgHidden = gradient(base, 0x00);
        epgModeBg = gradient(base, 0xBB);
        groupEpgBg = gradient(base, 0xAA);
        groupEpgTextBg = gradient(base, 0x99);
        // These three use white at low alpha, so they look the same over every theme.
        groupEpgTextActive = gradient(Color.WHITE, 0x40);
        leftDividerBg = gradient(Color.WHITE, 0x30);
        rightDividerBg = gradient(Color.WHITE, 0x30);
    }

    private static GradientDrawable gradient(int color, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        // Keeps the RGB bits and replaces the alpha byte, e.g. color 0xFF123456 with alpha 0xCC
        // gives 0xCC123456; alpha 0x00, as in channelBgHidden, is fully transparent. The result is
        // a plain fill, not a gradient.
        drawable.setColor((color & 0x00FFFFFF) | (alpha << 24));
        return drawable;
    }
}
