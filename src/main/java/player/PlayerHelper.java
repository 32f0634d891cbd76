package player;

/**
 * The aspect ratio and decoder the video view last applied, as rows of settings groups 1 and 2.
 */
public final class PlayerHelper {
    public static int scaleType;
    public static int decodeType;
}
