/*
 * Names a first-level group and holds its channel groups in a list that starts empty; the setter
 * replaces the list as given.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/** A first-level group holding channel groups. */
public class LargeLiveGroup {
    private int groupIndex;
    private String groupName;
    private ArrayList<LiveChannelGroup> liveChannelGroups = new ArrayList<>();

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<LiveChannelGroup> getLiveChannelGroups() {
        // Returns the list itself, not a copy, so callers that add to it change this group.
        return liveChannelGroups;
    }

    public void setLiveChannelGroups(ArrayList<LiveChannelGroup> liveChannelGroups) {
        this.liveChannelGroups = liveChannelGroups;
    }
}
