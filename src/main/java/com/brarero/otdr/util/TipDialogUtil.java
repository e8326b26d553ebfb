/*
 * Shows QMUI tip dialogs for success, failure and loading, and closes them, through one shared
 * instance. Each public call posts a Runnable to the handler. The Runnable then sends a Message
 * coded 1 (success), 2 (fail), 3 (loading) or -99 (dismiss). handleMessage closes any showing
 * dialog, builds the new one from the static mContext and shows it. Success and fail tips close
 * themselves after a delay, while a loading tip stays until the next message. Each show call
 * overwrites mContext, so later dialogs, and dismiss, use the most recently passed context.
 */
package com.brarero.otdr.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.util.LogcatUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class TipDialogUtil {
    private QMUITipDialog tipDialog;
    private static TipDialogUtil util;
    /**
     * This context is shared by all calls and is the one each dialog is built with.
     */
    private static Context mContext;

    private TipDialogUtil(){
    }

    /**
     * The null check is repeated inside the lock, so concurrent first calls still create only one
     * instance.
     */
    private static synchronized void syncInit(Context context){
        if(util == null){
            util = new TipDialogUtil();
            mContext = context;
        }
    }

    public static TipDialogUtil getInstance(){
        if(util == null){
            // The context passed is the static mContext, which is null until setApplicatonContext
            // or a show method sets it.
            syncInit(mContext);
        }
        return util;
    }

    public void setApplicatonContext(Context context){
        mContext = context;
    }

    public void tipShowFail(Context context,final String text){
        mContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Null or empty text sends no message, so nothing is shown and any current dialog
                // stays open.
                if(!TextUtils.isEmpty(text)){
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = text;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public void tipShowLoading(Context context,final String text){
        mContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(text)){
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = text;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public void tipShowSuccess(Context context,final String text){
        mContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(text)){
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = text;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public void dismiss(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                // -99 matches no builder case; handleMessage only closes the current dialog for
                // it.
                msg.what = -99;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates the instance, and
     * every dialog change runs on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Without a context, every message is dropped, including dismiss requests.
            if(mContext == null){
                LogcatUtil.d("mContext为空");
                return;
            }
            // Closing the current dialog first keeps at most one tip on screen at a time.
            if(tipDialog!= null && tipDialog.isShowing()){
                tipDialog.dismiss();
            }
            switch (msg.what){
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
            if(msg.what == -99){
                return;
            }
            try {
                // Exceptions from show are printed and otherwise ignored, and the delayed close
                // below is still scheduled.
                tipDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
            // A loading tip has no timed close and stays until dismiss or another tip replaces it.
            if(msg.what == 3){
                return;
            }
            if(msg.what == -99){
                if(tipDialog!= null && tipDialog.isShowing()){
                    tipDialog.dismiss();
                }
                return;
            }
            // Success and fail tips close after 1.5 seconds. The delayed task closes only the
            // dialog shown here.
            final QMUITipDialog shownDialog = tipDialog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(shownDialog!= null && shownDialog.isShowing()){
                        shownDialog.dismiss();
                    }
                }
            },1500);
        }
    };
}
