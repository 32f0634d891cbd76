package state;

import com.google.gson.JsonObject;

/**
 * The live JSON parsed at start; null until it is loaded.
 */
public final class ConfigHolder {
    public static JsonObject liveJson;
}
