package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's y axis (the library is not served here). */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }
}
