package com.brarero.otdr_5000.model;

/**
 * One cell of the main grid: its background, icon and text.
 */
public class GridItemModel {
    private int backgroundRes;
    private int imageViewRes;
    private String itemText;

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getImageViewRes() {
        return imageViewRes;
    }

    public String getItemText() {
        return itemText;
    }
}
