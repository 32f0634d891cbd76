/*
 * Holds one reminder as plain fields with getters and setters and no logic. The large group,
 * group, channel, EPG day and programme indexes locate it in the lists, and dateStr and timeStr
 * keep its date and time as text.
 */
package com.github.tvbox.osc.bean;

/** A programme reminder, stored in Hawk. time is the start in epoch seconds, -1 when none. */
public class Appoint {
    /**
     * These indexes are positions at the time of storing; nothing here checks them against a list
     * loaded later.
     */
    private int largeGroupIndex;
    private int groupIndex;
    private int itemIndex;
    private int epgDateIndex;
    private int epgIndex;
    private long time = -1L;
    private String dateStr;
    private String timeStr;

    public int getLargeGroupIndex() {
        return largeGroupIndex;
    }

    public void setLargeGroupIndex(int largeGroupIndex) {
        this.largeGroupIndex = largeGroupIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getEpgDateIndex() {
        return epgDateIndex;
    }

    public void setEpgDateIndex(int epgDateIndex) {
        this.epgDateIndex = epgDateIndex;
    }

    public int getEpgIndex() {
        return epgIndex;
    }

    public void setEpgIndex(int epgIndex) {
        this.epgIndex = epgIndex;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
