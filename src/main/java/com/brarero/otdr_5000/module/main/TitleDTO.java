/*
 * One main menu entry: an icon resource id, a title string resource id, and the activity class to
 * open.
 */
package com.brarero.otdr_5000.module.main;

public class TitleDTO {
    public int ic;
    public int title;
    public Class activity;

    public TitleDTO(int ic, int title, Class activity) {
        this.ic = ic;
        this.title = title;
        this.activity = activity;
    }
}
