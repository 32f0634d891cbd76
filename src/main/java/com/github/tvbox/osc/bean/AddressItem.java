package com.github.tvbox.osc.bean;

import java.util.Objects;

/**
 * One entry of an address list (channel lists, EPG, headers, user agents): URL and name. Two items
 * are equal when both URL and name are equal.
 */
public class AddressItem {
    private String itemId;
    private String liveUrl;
    private String liveUrlName;
    private boolean selected;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveUrlName() {
        return liveUrlName;
    }

    public void setLiveUrlName(String liveUrlName) {
        this.liveUrlName = liveUrlName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AddressItem)) {
            return false;
        }
        AddressItem other = (AddressItem) o;
        return Objects.equals(liveUrl, other.liveUrl) && Objects.equals(liveUrlName, other.liveUrlName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(liveUrl, liveUrlName);
    }
}
