package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's double point (the library is not served here). */
public class MPPointD {

    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
