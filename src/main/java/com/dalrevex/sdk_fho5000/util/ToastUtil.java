package com.dalrevex.sdk_fho5000.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts with the application context set at start-up. The toast is posted to the main
 * thread, because Bluetooth callbacks call this from their own threads.
 */
public class ToastUtil {
    private static final ToastUtil toastUtil = new ToastUtil();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static ToastUtil getInstance() {
        return toastUtil;
    }

    public void setApplicatonContext(Context context) {
        this.context = context;
    }

    public void toastShowS(String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void toastShowL(String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public void toastShowL(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private void show(Context context, String msg, int duration) {
        mainHandler.post(() -> Toast.makeText(context, msg, duration).show());
    }
}
