package com.github.tvbox.osc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of the playing stream, and the list index of the selected one of each type.
 */
public class TrackInfo {
    private final List<TrackInfoBean> trackList = new ArrayList<>();

    public List<TrackInfoBean> getTrackList() {
        return trackList;
    }

    public void add(TrackInfoBean bean) {
        trackList.add(bean);
    }

    /** With firstIfNone, a type without a selected track gives its first track, as ijk plays it. */
    public int getIjkVideoSelected(List<TrackInfoBean> list, boolean firstIfNone) {
        return selected(list, "VIDEO", firstIfNone);
    }

    public int getIjkAudioSelected(List<TrackInfoBean> list, boolean firstIfNone) {
        return selected(list, "AUDIO", firstIfNone);
    }

    public int getIjkSubSelected(List<TrackInfoBean> list, boolean firstIfNone) {
        return selected(list, "TEXT", firstIfNone);
    }

    public int getExoVideoSelected(List<TrackInfoBean> list) {
        return selected(list, "VIDEO", false);
    }

    public int getExoAudioSelected(List<TrackInfoBean> list) {
        return selected(list, "AUDIO", false);
    }

    public int getExoSubSelected(List<TrackInfoBean> list) {
        return selected(list, "TEXT", false);
    }

    private static int selected(List<TrackInfoBean> list, String type, boolean firstIfNone) {
        int first = -1;
        for (int i = 0; i < list.size(); i++) {
            TrackInfoBean bean = list.get(i);
            if (!type.equals(bean.type)) continue;
            if (bean.selected) return i;
            if (first == -1) first = i;
        }
        return firstIfNone ? first : -1;
    }
}
