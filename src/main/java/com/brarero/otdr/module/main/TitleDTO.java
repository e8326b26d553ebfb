/*
 * Holds one home-menu entry: an icon drawable id, a title string id and the activity class to
 * open.
 */
package com.brarero.otdr.module.main;

public class TitleDTO {
    public int ic, title;
    public Class activity;

    public TitleDTO(int ic, int title, Class activity) {
        this.ic = ic;
        this.title = title;
        this.activity = activity;
    }
}
