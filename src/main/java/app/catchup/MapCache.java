package app.catchup;

import java.util.HashMap;

/**
 * EPG day files: map (= cache) holds the JSON text read at start, keyed "name_yyyy-MM-dd";
 * epgFilePaths holds the path of each file XmlTvEpgParser writes, under the same key. entries is
 * the shared header map.
 */
public final class MapCache {
    public static final HashMap<String, String> map = new HashMap<>();
    public static final HashMap<String, String> cache = map;
    public static final HashMap<String, String> epgFilePaths = new HashMap<>();
    public static final HashMap<String, String> entries = new HashMap<>();
}
