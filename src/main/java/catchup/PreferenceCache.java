package catchup;

import java.util.HashMap;

/** Settings read once and kept by key; ViewUtils.getStaticMap hands out the map itself. */
public final class PreferenceCache {
    public static final HashMap settingsMap = new HashMap();
}
