package com.github.tvbox.osc.bean;

/**
 * One track of the playing stream. type is VIDEO, AUDIO or TEXT; trackId is the player's index of
 * the track (ijk) or its index inside group groupIndex (EXO).
 */
public class TrackInfoBean {
    public String name;
    public String type;
    public int trackId;
    public int groupIndex;
    public boolean selected;

    public TrackInfoBean(String name, String type, int trackId, int groupIndex, boolean selected) {
        this.name = name;
        this.type = type;
        this.trackId = trackId;
        this.groupIndex = groupIndex;
        this.selected = selected;
    }
}
