package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's description (the library is not served here); only held. */
public class Description extends ComponentBase {

    private String mText = "";

    public void setText(String text) {
        mText = text;
    }
}
