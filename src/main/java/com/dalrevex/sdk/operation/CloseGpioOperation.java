/*
 * Runs a two-step GPIO sequence: closeGpio sends an open request for HIGH_SPEED_UART0, its reply
 * triggers a close request for HIGH_SPEED_UART1, and the close reply notifies the listener and
 * tears the operation down.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.constant.GpioConst;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.CloseGpioReply;
import com.dalrevex.sdk.service.replys.cmd.OpenGpioReply;
import com.dalrevex.sdk.service.signal.cmd.CloseGpioSignal;
import com.dalrevex.sdk.service.signal.cmd.OpenGpioSignal;

public class CloseGpioOperation extends BaseOperation {
    private CloseGpioListener listener;
    public CloseGpioOperation(CloseGpioListener listener){
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.listener=listener;
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof OpenGpioReply) {
                ServiceEngine.getServiceEngine().sendDataToService
                        (new CloseGpioSignal(GpioConst.HIGH_SPEED_UART1));
            } else if (msg.obj instanceof CloseGpioReply) {
                // The operation unregisters itself only when a listener was given; without one,
                // the owner must call close.
                if (listener!=null) {
                    listener.end();
                    close();
                }
            }
        }
    };

    /**
     * Starts the sequence; results arrive only through the handler registered in the constructor.
     */
    public void closeGpio(){
        ServiceEngine.getServiceEngine().sendDataToService
                (new OpenGpioSignal(GpioConst.HIGH_SPEED_UART0));
    }

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    interface CloseGpioListener{
        void end();
    }

}
