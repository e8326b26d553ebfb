package com.dalrevex.sdk_fho5000;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the SDK.
 */
public class Utils {

    /**
     * The current time as a file name, e.g. 20240501_134501.
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
