package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for com.androidnetworking (the library is not served here): builds the requests that
 * {@link ANRequest} runs over HttpURLConnection.
 */
public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
