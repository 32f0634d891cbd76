/*
 * Holds one insertion-ordered parameter map, created empty with each instance.
 */
package app.catchup;

import java.util.LinkedHashMap;

public final class ParamStore {
    public final LinkedHashMap params = new LinkedHashMap();
}
