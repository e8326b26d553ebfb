package com.dalrevex.sdk_fho5000.util;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the module's open activities, so that exit can close them all and end the app.
 */
public class ActivityUtils {
    private static final ActivityUtils activityUtils = new ActivityUtils();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtils getActivityUtils() {
        return activityUtils;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity on the stack and ends the app's process.
     */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        Process.killProcess(Process.myPid());
    }
}
