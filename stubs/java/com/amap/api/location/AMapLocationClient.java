package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for com.amap.api.location's AMapLocationClient (the library is not served here): it
 * has no location service behind it, so from the start until the stop it reports, on the main
 * thread and once each interval of its option, a location whose error code is
 * {@link AMapLocation#ERROR_CODE_FAILURE_LOCATION}.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        handler.postDelayed(report, option.interval);
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation("amap", AMapLocation.ERROR_CODE_FAILURE_LOCATION));
        }
    }
}
