package com.dalrevex.sdk_fho5000.util;

import android.content.Context;

/**
 * Facts about the app that hosts the SDK.
 */
public class AppUtils {

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
