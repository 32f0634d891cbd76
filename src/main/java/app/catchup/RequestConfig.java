/*
 * Holds a request's url, body and an insertion-ordered header map.
 */
package app.catchup;

import java.util.LinkedHashMap;

public final class RequestConfig {
    public LinkedHashMap headers = new LinkedHashMap();
    public String url;
    public String body;
}
