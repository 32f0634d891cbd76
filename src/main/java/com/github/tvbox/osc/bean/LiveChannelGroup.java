/*
 * Carries one group as plain fields with getters and setters and no logic of its own. Besides its
 * name, index and channels, it keeps a password, a passwordConfirmed flag and a removal flag. It
 * also keeps per-group playback values, which start at -1 for the scale and at 0 for the offset
 * and extra time.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/**
 * A channel group: its channels, optional password, hidden flag (stored in Hawk under groupId) and
 * the group's playback settings (player scale, catch-up template, offset and extra time in
 * seconds).
 */
public class LiveChannelGroup {
    private int groupIndex;
    private String groupName;
    private String groupPassword;
    private String groupId;
    private boolean isRemove;
    /**
     * Starts false in every new object, so a group built again from the list loses any earlier
     * confirmation.
     */
    private boolean passwordConfirmed;
    /**
     * Starts at -1 until setGroupPlayerScale is called, so readers can tell an unset scale by that
     * value.
     */
    private int groupPlayerScale = -1;
    private String groupPlayBackConfiguration;
    /**
     * Both start at 0 and keep whatever count the setters give; no conversion happens here.
     */
    private long groupPlayBackOffset;
    private long groupAddShiYiTime;
    private ArrayList<LiveChannelItem> liveChannels = new ArrayList<>();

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

    public String getGroupPassword() {
        return groupPassword;
    }

    public void setGroupPassword(String groupPassword) {
        this.groupPassword = groupPassword;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean getIsRemove() {
        return isRemove;
    }

    public void setIsRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public boolean isPasswordConfirmed() {
        return passwordConfirmed;
    }

    public void setPasswordConfirmed(boolean passwordConfirmed) {
        this.passwordConfirmed = passwordConfirmed;
    }

    public int getGroupPlayerScale() {
        return groupPlayerScale;
    }

    public void setGroupPlayerScale(int groupPlayerScale) {
        this.groupPlayerScale = groupPlayerScale;
    }

    public String getGroupPlayBackConfiguration() {
        return groupPlayBackConfiguration;
    }

    public void setGroupPlayBackConfiguration(String groupPlayBackConfiguration) {
        this.groupPlayBackConfiguration = groupPlayBackConfiguration;
    }

    public long getGroupPlayBackOffset() {
        return groupPlayBackOffset;
    }

    public void setGroupPlayBackOffset(long groupPlayBackOffset) {
        this.groupPlayBackOffset = groupPlayBackOffset;
    }

    public long getGroupAddShiYiTime() {
        return groupAddShiYiTime;
    }

    public void setGroupAddShiYiTime(long groupAddShiYiTime) {
        this.groupAddShiYiTime = groupAddShiYiTime;
    }

    public ArrayList<LiveChannelItem> getLiveChannels() {
        // Returns the live list, not a copy, so adding or removing channels through it changes the
        // group.
        return liveChannels;
    }

    public void setLiveChannels(ArrayList<LiveChannelItem> liveChannels) {
        this.liveChannels = liveChannels;
    }
}
