package app.catchup;

import java.util.HashMap;

/**
 * EPG day files: map holds the JSON text read at start, keyed "name_yyyy-MM-dd"; cache holds the
 * day each XMLTV address was last imported, so clearing it imports again;
 * epgFilePaths holds the path of each file XmlTvEpgParser writes, under the same key. entries is
 * the shared header map.
 */
public final class MapCache {
    public static final HashMap<String, String> map = new HashMap<>();
    public static final HashMap<String, String> cache = new HashMap<>();
    public static final HashMap<String, String> epgFilePaths = new HashMap<>();
    public static final HashMap<String, String> entries = new HashMap<>();
}
