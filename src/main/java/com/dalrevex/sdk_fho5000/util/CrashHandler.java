/*
 * Installs itself as the process-wide handler of uncaught exceptions. It logs the thread name and
 * stack trace, then passes the exception to the handler that was in place before init.
 */
package com.dalrevex.sdk_fho5000.util;

import android.app.Application;

/**
 * Logs an uncaught exception before the default handler ends the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler crashHandler = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return crashHandler;
    }

    public void init(Application application) {
        // Read before it is replaced, so that the earlier handler can still end the app.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogcatUtil.e("crash in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
