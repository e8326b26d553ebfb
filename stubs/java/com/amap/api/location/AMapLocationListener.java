package com.amap.api.location;

/** Stand-in for com.amap.api.location's AMapLocationListener (the library is not served here). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
