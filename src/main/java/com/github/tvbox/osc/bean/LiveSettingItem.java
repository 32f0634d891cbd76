/*
 * Holds one row of a settings group: its position, its shown name and whether it is the chosen
 * row.
 */
package com.github.tvbox.osc.bean;

/** One row of a settings group. */
public class LiveSettingItem {
    private int itemIndex;
    private String itemName;
    /**
     * False until set, so a new row starts unselected.
     */
    private boolean itemSelected;

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }
}
