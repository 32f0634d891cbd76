package com.github.tvbox.osc.bean;

/** One swatch of the theme colour chooser, as "#RRGGBB" text. */
public class ThemeColorsItem {
    private final String hexValue;

    public ThemeColorsItem(String hexValue) {
        this.hexValue = hexValue;
    }

    public String getHexValue() {
        return hexValue;
    }
}
