package com.github.tvbox.osc.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One programme of a channel's day: title, "HH:mm" start and end, and both as epoch milliseconds
 * on the given day. An end at or before the start is taken as the next day.
 */
public class Epginfo {
    public final String title;
    public final String start;
    public final String end;
    public final int index;
    public final long startTimeMillis;
    public final long endTimeMillis;

    public Epginfo(Date day, String title, String start, String end, int index) {
        this.title = title;
        this.start = start;
        this.end = end;
        this.index = index;
        String dayText = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        long startMillis;
        long endMillis;
        try {
            startMillis = format.parse(dayText + " " + start).getTime();
            endMillis = format.parse(dayText + " " + end).getTime();
        } catch (ParseException | NullPointerException e) {
            startMillis = day.getTime();
            endMillis = startMillis;
        }
        if (endMillis <= startMillis) {
            endMillis += 86400000L;
        }
        this.startTimeMillis = startMillis;
        this.endTimeMillis = endMillis;
    }

    public String getTitle() {
        return title;
    }
}
