package common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/** Lists of entries kept by day (yyyy-MM-dd), one shared store. */
public final class EntryStore {
    private static EntryStore instance;
    public final HashMap<String, ArrayList> entries = new HashMap<>();

    public static synchronized EntryStore getInstance() {
        if (instance == null) {
            instance = new EntryStore();
        }
        return instance;
    }

    private static String dayKey(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static void putEntries(ArrayList list, Date date) {
        getInstance().entries.put(dayKey(date), list);
    }

    /** The entry count of the list, formatted with the name and the date in fmt. */
    public static String formatEntries(ArrayList list, String name, Date date, String fmt) {
        return String.format(Locale.US, fmt, name, dayKey(date), list == null ? 0 : list.size());
    }
}
