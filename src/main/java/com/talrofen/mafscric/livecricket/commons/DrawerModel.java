package com.talrofen.mafscric.livecricket.commons;

/**
 * One drawer row: its label, which may carry the markers DrawerAdapter reads, and its icon.
 */
public class DrawerModel {
    private String itemName;
    private int icon;

    public DrawerModel(String itemName, int icon) {
        this.itemName = itemName;
        this.icon = icon;
    }

    public String getItemName() {
        return itemName;
    }

    public int getIcon() {
        return icon;
    }
}
