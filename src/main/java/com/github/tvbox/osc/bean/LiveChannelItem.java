/*
 * Models one channel with parallel source lists: channelUrls and channelSourceNames grow together
 * through addSource, and sourceIndex picks the URL getUrl returns. setSourceIndex wraps any index
 * into range. getUrl falls back to the first URL if the index lies past the list, as after
 * setChannelUrls replaces it with a shorter one. The other fields are plain values with getters
 * and setters.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/**
 * One channel of the list: its sources (URL and name each), the playing source index, its place
 * in the groups and the catch-up attributes read from the list.
 */
public class LiveChannelItem {
    private int channelIndex;
    private int channelNum;
    private String channelName;
    /**
     * Matches channelUrls in length only while sources come through addSource; the two setters
     * replace either list on its own.
     */
    private ArrayList<String> channelSourceNames = new ArrayList<>();
    private ArrayList<String> channelUrls = new ArrayList<>();
    private int sourceIndex = 0;
    private String channelLogo;
    private String tvgName;
    private String catchup;
    private String catchup_source;
    private boolean canShiYi;
    private boolean favor;
    private String channelItemEpg;
    private int channelGroupIndex;
    private String channelGroupName;
    private int largeChannelGroupIndex;

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ArrayList<String> getChannelSourceNames() {
        return channelSourceNames;
    }

    public void setChannelSourceNames(ArrayList<String> channelSourceNames) {
        this.channelSourceNames = channelSourceNames;
    }

    public ArrayList<String> getChannelUrls() {
        return channelUrls;
    }

    public void setChannelUrls(ArrayList<String> channelUrls) {
        this.channelUrls = channelUrls;
    }

    /** Adds one source; a source without a name is called "线路N". */
    public void addSource(String url, String name) {
        channelUrls.add(url);
        // The default name uses the size after adding, so a third source without a name becomes
        // "线路3" even if the first two had names.
        channelSourceNames.add(name == null || name.isEmpty() ? "线路" + channelUrls.size() : name);
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    /** An index past either end wraps round, so "next source" and "previous source" cycle. */
    public void setSourceIndex(int sourceIndex) {
        int n = channelUrls.size();
        // Adding n before the second modulo turns negative remainders positive. Example with 3
        // sources: -1 gives ((-1 % 3) + 3) % 3 = 2, and 3 gives 0; with no sources the index is 0.
        this.sourceIndex = n == 0 ? 0 : ((sourceIndex % n) + n) % n;
    }

    public int getSourceNum() {
        // Counts URLs only; the name list may differ in length if it was set separately.
        return channelUrls.size();
    }

    public String getUrl() {
        // With no URLs the result is the empty string; an index at or past the size, possible
        // after setChannelUrls shrinks the list, reads the first URL instead.
        return channelUrls.isEmpty() ? "" : channelUrls.get(sourceIndex < channelUrls.size() ? sourceIndex : 0);
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    /** The name the EPG knows the channel by (tvg-name, else the channel name). */
    public String getTvgName() {
        // An empty tvg-name counts as missing, so both null and "" fall back to channelName.
        return tvgName == null || tvgName.isEmpty() ? channelName : tvgName;
    }

    public void setTvgName(String tvgName) {
        this.tvgName = tvgName;
    }

    public String getCatchup() {
        return catchup;
    }

    public void setCatchup(String catchup) {
        this.catchup = catchup;
    }

    public String getCatchup_source() {
        return catchup_source;
    }

    public void setCatchup_source(String catchup_source) {
        this.catchup_source = catchup_source;
    }

    public boolean getCanShiYi() {
        return canShiYi;
    }

    public void setCanShiYi(boolean canShiYi) {
        this.canShiYi = canShiYi;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public String getChannelItemEpg() {
        return channelItemEpg;
    }

    public void setChannelItemEpg(String channelItemEpg) {
        this.channelItemEpg = channelItemEpg;
    }

    public int getChannelGroupIndex() {
        return channelGroupIndex;
    }

    public void setChannelGroupIndex(int channelGroupIndex) {
        this.channelGroupIndex = channelGroupIndex;
    }

    public String getChannelGroupName() {
        return channelGroupName;
    }

    public void setChannelGroupName(String channelGroupName) {
        this.channelGroupName = channelGroupName;
    }

    public int getLargeChannelGroupIndex() {
        return largeChannelGroupIndex;
    }

    public void setLargeChannelGroupIndex(int largeChannelGroupIndex) {
        this.largeChannelGroupIndex = largeChannelGroupIndex;
    }
}
