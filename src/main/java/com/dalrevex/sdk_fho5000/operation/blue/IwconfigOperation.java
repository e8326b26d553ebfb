/*
 * Queries the wlan0 interface with iwconfig over the service's LanTestSignal channel and hands one
 * parsed result per completed run to IwconfigCallBack. StringReply chunks collect in stringBuilder
 * while isRun is true. When a chunk holds the exit marker, the whole text goes through
 * StringUtils.iwconfigParse, the buffer is emptied and isRun is cleared. Each iwconfig call posts
 * the runnable again after 2.5 seconds, so the query repeats until close removes it and
 * unregisters the handler.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.StringReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.LanTestSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

/**
 * iWconfig操作
 *
 */

public class IwconfigOperation extends BaseOperation {

    public IwconfigOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private StringBuilder stringBuilder = new StringBuilder();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof StringReply) {
                if (!isRun) return;
                StringReply stringReply = (StringReply) msg.obj;
                String reply = stringReply.getData();
                stringBuilder.append(reply);
                // Output can arrive in several chunks, so parsing waits for the marker; for
                // example, "wlan0 ESSID..." and "...LINUX COMMAND EXIT" are joined and parsed
                // once. The marker is looked for only in the newest chunk, not across chunk
                // boundaries.
                if (stringReply.getData().contains("LINUX COMMAND EXIT")) {
                    LogcatUtil.d(stringBuilder.toString());
                    String parseStr = stringBuilder.toString();
                    if (iwconfigCallBack != null)
                        iwconfigCallBack.iwconfigResult(StringUtils.iwconfigParse(parseStr));
                    stringBuilder.delete(0, stringBuilder.length());
                    isRun = false;
                }
            }
        }
    };
    private boolean isRun = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            iwconfig();
        }
    };

    public void iwconfig() {
        isRun = true;
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("iwconfig wlan0"));
        handler.postDelayed(runnable, 2500);
    }

    @Override
    public void close() {
        iwconfigCallBack = null;
        // Emptying the buffer drops any partial output, so a later run does not start with
        // leftover text.
        stringBuilder.delete(0, stringBuilder.length());
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setIwconfigCallBack(IwconfigCallBack iwconfigCallBack) {
        this.iwconfigCallBack = iwconfigCallBack;
    }

    private IwconfigCallBack iwconfigCallBack;

    public interface IwconfigCallBack {
        void iwconfigResult(String str);
    }
}
