package app.catchup;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/** Channel addresses entered before (push dialog), newest first, kept in Hawk. */
public final class LiveUrlHistory {
    public static final String KEY = "live_url_history";
    public static final ArrayList<String> urls = new ArrayList<>();

    static {
        AppSettings.getInstance();
        urls.addAll(Hawk.get(KEY, new ArrayList<String>()));
    }

    public static void add(String url) {
        urls.remove(url);
        urls.add(0, url);
        Hawk.put(KEY, new ArrayList<>(urls));
    }
}
