package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Stand-in for com.androidnetworking's listener (the library is not served here). */
public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
