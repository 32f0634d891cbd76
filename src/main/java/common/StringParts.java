package common;

/** Splits a comma-separated value into its parts. */
public final class StringParts {
    public static String[] decodeParts(String key) {
        return key == null ? new String[0] : key.split(",");
    }
}
