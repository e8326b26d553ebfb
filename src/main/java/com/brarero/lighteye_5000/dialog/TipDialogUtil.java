/*
 * Shows QMUI tip dialogs for success, failure and loading from one shared instance. Each public
 * call posts a Runnable that sends a coded message to the same Handler, so the dialog work runs on
 * that Handler's thread in call order. handleMessage closes any tip still showing, builds a new
 * one with the static mContext, shows it and, for success and failure only, schedules its
 * dismissal. The context must be set by setApplicatonContext or a show call before the message is
 * handled, or nothing is shown.
 */
package com.brarero.lighteye_5000.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class TipDialogUtil {

    private static TipDialogUtil util;
    /**
     * Shared by every call; each tip method overwrites it, so a dialog uses the context of the
     * most recent caller.
     */
    private static Context mContext;

    private QMUITipDialog tipDialog;


    private TipDialogUtil() {
    }

    /**
     * The null check is repeated under the lock so concurrent first callers create one instance.
     */
    private static synchronized void syncInit(Context context) {
        if (util == null) {
            util = new TipDialogUtil();
            mContext = context;
        }
    }

    public static TipDialogUtil getInstance() {
        if (util == null) {
            // mContext is normally still null on the first call, so a context must be supplied
            // later before any message is handled.
            syncInit(mContext);
        }
        return util;
    }

    public void setApplicatonContext(Context context) {
        mContext = context;
    }

    public void tipShowFail(Context context, String msg) {
        mContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty message sends nothing, leaving the current tip as it is.
                if (!TextUtils.isEmpty(msg)) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        });
    }

    public void tipShowLoading(Context context, String msg) {
        mContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        });
    }

    public void tipShowSuccess(Context context, String msg) {
        mContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        });

    }

    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = -99;
                handler.sendMessage(message);
            }
        });

    }

    // what: 1 success, 2 fail, 3 loading (stays until dismissed), -99 dismiss
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mContext == null) {
                LogcatUtil.d("mContext为空");
                return;
            }

            // Closing first keeps at most one tip from this class on screen, and is also the whole
            // effect of the -99 dismiss code.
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
                    break;
            }


            // For -99, the current dialog was already closed above, so nothing is shown.
            if (msg.what == -99) {
                return;
            }
            // Exceptions from show, such as a context that is no longer valid, are caught and
            // printed only.
            try {
                tipDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A loading tip has no timeout; it stays until dismiss() or the next tip replaces it.
            if (msg.what == 3) {
                return;
            }
            if (msg.what == -99) {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                return;
            }

            // Success and fail tips close themselves after 1500 ms. A newer tip that replaced
            // them by then is left alone.
            final QMUITipDialog shownDialog = tipDialog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shownDialog != null && shownDialog.isShowing()) {
                        shownDialog.dismiss();
                    }
                }
            }, 1500);
        }
    };


}
