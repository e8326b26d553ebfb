package com.androidnetworking.interfaces;

/** Stand-in for com.androidnetworking's listener (the library is not served here). */
public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
