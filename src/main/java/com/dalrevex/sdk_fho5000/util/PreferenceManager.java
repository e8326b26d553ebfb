package com.dalrevex.sdk_fho5000.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the SDK and its screens, kept in shared preferences; init must run at
 * start-up, before getInstance.
 */
public class PreferenceManager {
    private static PreferenceManager preferenceManager;

    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences("sdk_fho5000", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        preferenceManager = new PreferenceManager(context);
    }

    public static PreferenceManager getInstance() {
        return preferenceManager;
    }

    /**
     * Returns "" when the key was never set.
     */
    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
