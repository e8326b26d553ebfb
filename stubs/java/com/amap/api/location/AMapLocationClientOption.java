package com.amap.api.location;

/**
 * Stand-in for com.amap.api.location's AMapLocationClientOption (the library is not served
 * here): how often the client reports. The mode is taken and changes nothing, the stand-in
 * having no location service to choose from.
 */
public class AMapLocationClientOption {
    long interval = 2000;

    /** How the client locates. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        interval = millis;
        return this;
    }
}
