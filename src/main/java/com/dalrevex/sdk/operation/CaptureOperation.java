/*
 * Prepares the device and starts a packet capture through a chain of service requests. start sends
 * the current date and time for calibration, a successful calibration asks whether USB is ready, a
 * ready USB asks for the switch mode, and the capture start request follows. If the mode is not 4,
 * a DoSwitchModeOperation first switches it to 4 and the capture request goes out 8 s after that
 * finishes; otherwise it goes out 8 s after the mode reply. Listener callbacks report USB state
 * and capture start and stop.
 */
package com.dalrevex.sdk.operation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.Utils;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.CalibrationTimeReply;
import com.dalrevex.sdk.service.replys.cmd.GetSwitchModeTypeReply;
import com.dalrevex.sdk.service.replys.cmd.StartCapturePackageReply;
import com.dalrevex.sdk.service.replys.cmd.StopCapturePackageReply;
import com.dalrevex.sdk.service.replys.cmd.USBIsReadyReply;
import com.dalrevex.sdk.service.signal.cmd.CalibrationTimeSignal;
import com.dalrevex.sdk.service.signal.cmd.GetSwitchModeTypeSignal;
import com.dalrevex.sdk.service.signal.cmd.StartCapturePackageSignal;
import com.dalrevex.sdk.service.signal.cmd.StopCapturePackageSignal;
import com.dalrevex.sdk.service.signal.cmd.USBIsReadySignal;

public class CaptureOperation extends BaseOperation {
    private Context context;
    /**
     * Base name for capture files; while null, each capture is named by Utils.getTime().
     */
    private String mFileName;
    /**
     * Kept so close can close a mode switch that is still in progress.
     */
    private DoSwitchModeOperation doSwitchModeOperation;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof CalibrationTimeReply) {
                CalibrationTimeReply calibrationTimeReply = (CalibrationTimeReply) msg.obj;
                // A failed calibration ends the chain without any callback.
                if (calibrationTimeReply.isSuccess) {
                    ServiceEngine.getServiceEngine().sendDataToService(new USBIsReadySignal());
                }
            } else if (msg.obj instanceof USBIsReadyReply) {
                USBIsReadyReply usbIsReadyReply = (USBIsReadyReply) msg.obj;
                if (usbIsReadyReply.isSuccess) {
                    if (listener != null){
                        listener.usbState();
                    }
                    ServiceEngine.getServiceEngine().sendDataToService(new GetSwitchModeTypeSignal());
                } else {
                    if (listener != null){
                        listener.noUsb();
                    }
                }
            } else if (msg.obj instanceof GetSwitchModeTypeReply) {
                GetSwitchModeTypeReply getSwitchModeTypeReply = (GetSwitchModeTypeReply) msg.obj;
                // The local IP is read once, at reply time, and sent with the capture request.
                final String ip = Utils.getLocalIP();
                if (getSwitchModeTypeReply.getModeType() != 4) {
                    doSwitchModeOperation = new DoSwitchModeOperation(new OnResultListener() {
                        @Override
                        public void onResult(Object resule) {

                        }

                        @Override
                        public void end() {
                            // The 8 s delay is posted on this handler, so close removes it if it
                            // has not yet fired.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // With mFileName "cap" the first capture is named "cap2",
                                    // since mConut starts at 1 and is incremented before use; the
                                    // next one is "cap3".
                                    ServiceEngine.getServiceEngine().sendDataToService
                                            (new StartCapturePackageSignal(mFileName==null?Utils. getTime():(mFileName + ++mConut), ip));
                                }
                            }, 8000);
                        }
                    });
                    doSwitchModeOperation.doSwitchModeType(getSwitchModeTypeReply.getModeType(), 4, handler);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ServiceEngine.getServiceEngine().sendDataToService
                                    (new StartCapturePackageSignal(mFileName==null?Utils. getTime():(mFileName + ++mConut), ip));
                        }
                    }, 8000);
                }
            } else if (msg.obj instanceof StartCapturePackageReply) {
                StartCapturePackageReply startCapturePackageReply = (StartCapturePackageReply) msg.obj;
                // startCapture fires only on success; a failed start reports nothing.
                if (startCapturePackageReply.isSuccess && listener != null){
                    listener.startCapture();
                }
            } else if (msg.obj instanceof StopCapturePackageReply) {
                // stopCapture fires on any stop reply, whatever its result.
                if (listener != null){
                    listener.stopCapture();
                }
            }
        }
    };
    /**
     * Suffix counter shared by both start paths and never reset, so numbering continues across
     * captures.
     */
    private int mConut=1;
    private OnCaptureOperationListener listener;

    public CaptureOperation(OnCaptureOperationListener listener) {
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.listener = listener;
    }

    @Override
    public void close() {
        // Any in-progress mode switch is closed and dropped along with this operation.
        if (doSwitchModeOperation != null) {
            doSwitchModeOperation.close();
            doSwitchModeOperation = null;
        }
        // Removing callbacks also cancels a pending 8 s capture start.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void start() {
        context = context;
        long time = System.currentTimeMillis();
        // Date and time are taken from one timestamp so the two strings agree.
        ServiceEngine.getServiceEngine().sendDataToService
                (new CalibrationTimeSignal(Utils.getTimeymd(time), Utils.getTimehms(time)));
    }

    public void setFileName(String fileName){
        this.mFileName=fileName;
    }

    public void stopCapture(){
        // Stop is sent without local checks; the listener hears of it only through the stop reply.
        ServiceEngine.getServiceEngine().sendDataToService(new StopCapturePackageSignal());
    }

    public interface OnCaptureOperationListener{
       void usbState();
       void noUsb();
       void startCapture();
       void stopCapture();
    }
}
