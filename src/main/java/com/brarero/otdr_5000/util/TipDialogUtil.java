/*
 * Shows one QMUITipDialog at a time, as a success, fail or loading tip, by routing every request
 * through a Handler owned by a lazily created singleton. Each show method stores its Context in a
 * shared static field and posts a task. That task sends message 1 for success, 2 for fail or 3 for
 * loading, and dismiss sends -99. handleMessage closes any showing dialog before building the next
 * one, so a new tip replaces the old one. Success and fail tips close themselves after 1.5 s,
 * while a loading tip stays until dismiss or another tip arrives.
 */
package com.brarero.otdr_5000.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 操作Dialog的工具类
 */
public class TipDialogUtil {
    /**
     * Both this and mContext are static, so the last context passed to any show call is used for
     * every later dialog.
     */
    private static TipDialogUtil util;
    private static Context mContext;
    private QMUITipDialog tipDialog;

    private TipDialogUtil() {
    }

    /**
     * The null check is repeated under the lock, so concurrent first calls create only one
     * instance.
     */
    private static synchronized void syncInit(Context context) {
        if (util == null) {
            util = new TipDialogUtil();
            mContext = context;
        }
    }

    /**
     * On the first call, the instance is built with whatever mContext currently holds, which may
     * still be null. A null context is only checked when a message is handled.
     */
    public static TipDialogUtil getInstance() {
        if (util == null) {
            syncInit(mContext);
        }
        return util;
    }

    public void setApplicatonContext(Context context) {
        mContext = context;
    }

    /**
     * A null or empty tip word sends nothing, so any dialog already showing stays open.
     */
    public void tipShowFail(final Context context, final String tipWord) {
        mContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(tipWord)) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = tipWord;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public void tipShowLoading(final Context context, final String tipWord) {
        mContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(tipWord)) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = tipWord;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public void tipShowSuccess(final Context context, final String tipWord) {
        mContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(tipWord)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = tipWord;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Always queues -99, which closes the showing dialog without building a new one.
     */
    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = -99;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first called getInstance.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // No dialog can be built without a context, so the message is dropped and any showing
            // dialog is left open.
            if (mContext == null) {
                LogcatUtil.d("mContext为空");
                return;
            }
            // Closing first keeps at most one tip on screen.
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    tipDialog = new QMUITipDialog.Builder(mContext)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                            .setTipWord(msg.obj.toString())
                            .create();
                    break;
                case 2:
                    tipDialog = new QMUITipDialog.Builder(mContext)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            .setTipWord(msg.obj.toString())
                            .create();
                    break;
                case 3:
                    tipDialog = new QMUITipDialog.Builder(mContext)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .setTipWord(msg.obj.toString())
                            .create();
                default:

                    break;
            }
            // For -99, the current dialog was already closed above, so nothing is shown.
            if (msg.what == -99) {
                return;
            }
            // Any exception from show is printed, and handling goes on to the timer step.
            try {
                tipDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Loading tips get no timer.
            if (msg.what == 3) {
                return;
            }
            if (msg.what == -99) {
                if(tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                return;
            }
            // Success and fail tips close after 1.5 s. The delayed task closes only the dialog it
            // was posted for.
            final QMUITipDialog shownDialog = tipDialog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(shownDialog != null && shownDialog.isShowing()) {
                        shownDialog.dismiss();
                    }
                }
            }, 1500);
        }
    };
}
