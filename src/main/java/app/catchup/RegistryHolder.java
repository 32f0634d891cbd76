package app.catchup;

import java.util.HashMap;

/** Entries of the live JSON config, each under every lower-cased name it lists. */
public final class RegistryHolder {
    public static final HashMap<String, Object> registry = new HashMap<>();
}
