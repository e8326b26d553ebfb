package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for com.amap.api.location's AMapLocation (the library is not served here): a location
 * with the error code of the attempt that made it, 0 when it is a fix.
 */
public class AMapLocation extends Location {
    /** The attempt found no location. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private final int errorCode;

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
