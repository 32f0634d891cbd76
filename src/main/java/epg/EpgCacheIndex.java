package epg;

/** Index of the live screen's EPG cache (LivePlayActivity.epgCacheIndex). */
public class EpgCacheIndex {
}
