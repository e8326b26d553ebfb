package com.androidnetworking.interfaces;

/** Stand-in for com.androidnetworking's listener (the library is not served here). */
public interface AnalyticsListener {
    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
