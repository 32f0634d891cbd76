package app.brivovel;

/**
 * Set when the navigation-bar mode changes.
 */
public final class NavBarState {
    public static boolean navBarModeChanged;
}
