package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's legend (the library is not served here); the chart draws none. */
public class Legend extends ComponentBase {
}
