/*
 * Holds one XMLTV channel, an id and its display names, and a nested type for one programme with
 * start, end and title as text. Nothing here parses or checks the values.
 */
package com.github.tvbox.osc.bean;

import java.util.List;

/** A channel of an XMLTV file (id and display names) and, as inner class, one programme. */
public class XmlTv {
    private String id;
    /**
     * Null until setDisplayNames is called; the list passed in is kept as it is.
     */
    private List<String> displayNames;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getDisplayNames() {
        return displayNames;
    }

    public void setDisplayNames(List<String> displayNames) {
        this.displayNames = displayNames;
    }

    /**
     * Not static, so each programme object needs an enclosing XmlTv instance to be created, as in
     * channel.new XmlprogrammeEpgData(). Its times stay strings in whatever form the caller
     * stores.
     */
    public class XmlprogrammeEpgData {
        private String startTime;
        private String endTime;
        private String title;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
