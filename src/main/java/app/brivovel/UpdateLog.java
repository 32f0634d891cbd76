package app.brivovel;

/**
 * Update notes shown by the about dialog; null until an update check supplies them.
 */
public final class UpdateLog {
    public static String text;
}
