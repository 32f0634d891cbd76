package app.brivovel;

/**
 * Set when the navigation-bar mode changes; the programme times live in ChannelGroupPopup.
 */
public final class SeekState {
    public static boolean navBarModeChanged;
}
