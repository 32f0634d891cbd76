package app.catchup;

import android.graphics.Point;

/** Screen size and the list sizes derived from it at start (LoginActivity). */
public final class ScreenMetrics {
    public static final Point screenPoint = new Point();
    public static int screenWidth;
    public static int screenHeight;
    public static int baseTextSize;
    public static int listHeight;
    public static int listItemHeight;
}
