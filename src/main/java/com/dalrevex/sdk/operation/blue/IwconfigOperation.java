/*
 * Polls the wlan0 wireless settings with iwconfig and hands a parsed result to a listener.
 * iwconfig() sends the command, marks a run active and schedules runnable to call iwconfig() again
 * after 2.5 s, so polling repeats until close(). While a run is active the handler appends each
 * StringReply chunk to stringBuilder. On the chunk containing the exit marker it passes the whole
 * text through StringUtils.iwconfigParse to the callback, empties the buffer and ends the run.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.StringReply;
import com.dalrevex.sdk.service.signal.blue.LanTestSignal;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.StringUtils;

public class IwconfigOperation extends BaseOperation {
    private IwconfigCallBack iwconfigCallBack;
    /**
     * Holds the chunks of one command's output; emptied after each complete result and on close().
     */
    private StringBuilder stringBuilder;

    public IwconfigOperation() {
        stringBuilder = new StringBuilder();
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof StringReply) {
                // Chunks arriving after a result is delivered and before the next poll sets isRun
                // are discarded.
                if (!isRun) return;
                StringReply msg1 = (StringReply) msg.obj;
                String msgS = msg1.getData();
                stringBuilder.append(msgS);
                // The marker remains in the text given to iwconfigParse; only the buffer is reset
                // afterwards.
                if (msg1.getData().contains("LINUX COMMAND EXIT")) {
                    LogcatUtil.d(stringBuilder.toString());
                    String cmd = stringBuilder.toString();
                    if (iwconfigCallBack != null)
                        iwconfigCallBack.iwconfigResult(StringUtils.iwconfigParse(cmd));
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
        // Reposting from inside iwconfig() keeps the 2.5 s polling cycle running on its own.
        handler.postDelayed(runnable, 2500);
    }

    @Override
    public void close() {
        iwconfigCallBack = null;
        stringBuilder.delete(0, stringBuilder.length());
        // Stops the polling loop; the next line also drops any queued replies before the handler
        // is unregistered.
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setIwconfigCallBack(IwconfigCallBack iwconfigCallBack) {
        this.iwconfigCallBack = iwconfigCallBack;
    }

    public interface IwconfigCallBack {
        void iwconfigResult(String msg);
    }
}
