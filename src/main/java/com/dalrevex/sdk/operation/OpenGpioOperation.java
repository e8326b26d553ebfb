/*
 * Chains two GPIO commands and then signals completion. openGpio sends a close for UART0, the
 * close reply triggers an open for UART1, and the open reply leads to the listener's end. Replies
 * arrive through a handler registered in the constructor. close drops pending callbacks and
 * unregisters that handler.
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

public class OpenGpioOperation extends BaseOperation{
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any close reply triggers the open, whatever command it answers.
            if (msg.obj instanceof CloseGpioReply) {
                ServiceEngine.getServiceEngine().sendDataToService(new OpenGpioSignal(GpioConst.HIGH_SPEED_UART1));
            } else if(msg.obj instanceof OpenGpioReply){
                // isEnd is set true after a short delay, and end() is then invoked.
                if(!isEnd){
                    // Only the first open reply is delayed by 200 ms; isEnd is never reset, so
                    // every later open reply calls end at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isEnd=true;
                            if(listener!=null){
                                listener.end();
                            }
                        }
                    },200);
                }else{
                    //结束初始化阶段
                    if(listener!=null){
                        listener.end();
                    }
                }
            }
        }
    };
    private OpenGpioListener listener;

    /**
     * The listener may be null here and can be replaced later with setListener.
     */
    public OpenGpioOperation(OpenGpioListener listener) {
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.listener = listener;
    }


    private boolean isEnd=false;

    public void openGpio() {
        ServiceEngine.getServiceEngine().sendDataToService(new CloseGpioSignal(GpioConst.HIGH_SPEED_UART0));
    }

    @Override
    public void close() {

        // Removing callbacks also cancels a pending 200 ms end call.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }


    public void setListener(OpenGpioListener closeGpioListener) {
        this.listener = closeGpioListener;
    }

    interface OpenGpioListener{
        void end();
    }

}
