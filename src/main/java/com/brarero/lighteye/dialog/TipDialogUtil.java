/*
 * Keeps one shared helper that shows a success, failure or loading tip dialog with a message, or
 * closes the current one. Each tip call stores its context in a static field and posts to one
 * Handler, which turns the request into a code (1 success, 2 fail, 3 loading, -99 close). The
 * handler closes any tip already showing before acting, so a new request replaces the old tip;
 * success and failure tips close after 1.5 s while a loading tip waits for the next call.
 */
package com.brarero.lighteye.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.util.LogcatUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class TipDialogUtil {
    /**
     * Static and overwritten by every tip call, so each dialog is built with whichever context was
     * set most recently when its message is handled.
     */
    private static  Context mContext;
    private static TipDialogUtil util;
    private  QMUITipDialog tipDialog;

    private TipDialogUtil() {

    }
    /**
     * The context is stored only when the instance is first created; later ones arrive through
     * setApplicatonContext or the tip methods.
     */
    private synchronized static void syncInit(Context context) {
        if (util == null) {
            util = new TipDialogUtil();
            mContext=context;
        }
    }

    /**
     * Called before any context is set, this creates the instance with a null context, and the
     * handler drops messages until one is supplied.
     */
    public static TipDialogUtil getInstance() {
        if (util == null) {
            syncInit(mContext);
        }
        return util;
    }
    public void setApplicatonContext(Context context){
        mContext=context;
    }

    public void tipShowFail(Context context, final String str) {
        mContext=context;
        // Posting a runnable that then sends a message keeps tips and dismiss calls in call order,
        // since both use this same queue; a null or empty message posts nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(str)) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = str;
                    handler.sendMessage(msg);
                }
            }
        });
    }
    public void tipShowLoading(Context context, final String str) {
        mContext=context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(str)) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = str;
                    handler.sendMessage(msg);
                }
            }
        });
    }
    public void tipShowSuccess(Context context, final String str) {
        mContext=context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(str)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = str;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Uses the no-argument Handler constructor, so messages run on the Looper of the thread that
     * first calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mContext == null) {
                LogcatUtil.d("mContext为空");
                return;
            }
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            // An unknown code builds nothing; the -99 from dismiss only closes the current tip.
            switch (msg.what) {
                case 1:
                    tipDialog = new QMUITipDialog.Builder(mContext).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).
                            setTipWord(msg.obj.toString()).create();
                    break;
                case 2:
                    tipDialog = new QMUITipDialog.Builder(mContext).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL).
                            setTipWord(msg.obj.toString()).create();
                    break;
                case 3:
                    tipDialog = new QMUITipDialog.Builder(mContext).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).
                            setTipWord(msg.obj.toString()).create();
                    break;
            }
            if (msg.what == -99) {
                return;
            }
            // Any exception from show is printed and swallowed, so callers never learn that a tip
            // failed to appear.
            try {
                tipDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 加载框保持显示，其他提示1.5秒后自动关闭
            if (msg.what == 3) {
                return;
            }
            if (msg.what == -99) {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            } else {
                // This closes the tip shown here after 1.5 s, leaving any newer tip on screen.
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

        }
    };

    /**
     * Takes the same post-then-send path as the tip calls, so it closes a tip requested just
     * before it instead of running ahead of it.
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

}
