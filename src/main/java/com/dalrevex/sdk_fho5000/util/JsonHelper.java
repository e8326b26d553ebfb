package com.dalrevex.sdk_fho5000.util;

import com.google.gson.Gson;

/**
 * JSON of the objects sent to the speed-test servers.
 */
public class JsonHelper {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
