/*
 * Captures network traffic to a USB drive on the device by sending text commands through the
 * ServiceEngine. checkoutUsb must run first: it records the interface and file name, asks the
 * device to check the drive and starts a 5-second timeout, and a successful CheckoutUsbDriveReply
 * starts tcpdump writing under /tmp/U. stopWireShark kills tcpdump and arms isSend, so the next
 * StringReply announcing a command exit triggers one sync to write the capture to the drive.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.Utils;
import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.CheckoutUsbDriveReply;
import com.dalrevex.sdk.service.replys.blue.StartWireSharkReply;
import com.dalrevex.sdk.service.replys.blue.StopWireSharkReply;
import com.dalrevex.sdk.service.replys.blue.StringReply;
import com.dalrevex.sdk.service.signal.blue.CheckoutUsbDriveSignal;
import com.dalrevex.sdk.service.signal.blue.TestSignal;

public class WireSharkOperation extends BaseOperation {
    /**
     * Capture interface; "eth0" when checkoutUsb gets an empty type.
     */
    private String mType;
    private WireSharkCallBack wireSharkCallBack;
    private String fileName;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof CheckoutUsbDriveReply) {
                CheckoutUsbDriveReply reply = (CheckoutUsbDriveReply) msg.obj;
                //校验U盘结果收到了 取消定时
                removeCallbacks(checkUsbTimeOut);
                // The capture starts before the caller hears of the check, and only on success; a
                // failed check just reports false.
                if (reply.isSuccess) {
                    startWireShark();
                }
                if (wireSharkCallBack != null) {
                    wireSharkCallBack.checkoutUsbResult(reply.isSuccess);
                }
            } else if (msg.obj instanceof StartWireSharkReply) {
                // 不处理
            } else if (msg.obj instanceof StopWireSharkReply) {
                // 不处理
            } else if (msg.obj instanceof StringReply) {
                StringReply reply = (StringReply) msg.obj;
                // Only the first exit notice after stopWireShark sends sync; clearing isSend makes
                // later exits do nothing.
                if (reply.getData().contains("LINUX COMMAND EXIT")) {
                    if (isSend) {
                        //抓包结束后同步写入U盘
                        ServiceEngine.getServiceEngine().sendDataToService(new TestSignal("120,sync\r\n"));
                        isSend = false;
                    }
                }
            }
        }
    };


    /**
     * On timeout the operation reports failure and closes itself, so this instance stops receiving
     * replies.
     */
    private Runnable checkUsbTimeOut = new Runnable() {
        @Override
        public void run() {
            if (wireSharkCallBack != null) {
                wireSharkCallBack.checkoutUsbResult(false);
            }
            close();
        }
    };

    public WireSharkOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 校验U盘
     */
    public void checkoutUsb(String type, String fileName) {

        // Cancels a sync still armed by an earlier stop so it is not sent during this capture.
        isSend = false;
        if (TextUtils.isEmpty(type)) {
            mType = "eth0";
        } else {
            mType = type;
        }
        this.fileName = fileName;
        ServiceEngine.getServiceEngine().sendDataToService(new CheckoutUsbDriveSignal());
        handler.postDelayed(checkUsbTimeOut, 5000);
    }

    /**
     * 打开
     */
    public void startWireShark() {

        if (!TextUtils.isEmpty(fileName)) {
            // Keeps only the part after the last '/', e.g. "/sdcard/cap/run1" becomes "run1" and
            // the file is /tmp/U/run1.pcapng; with no slash, lastIndexOf gives -1 and the whole
            // name is kept. The stripped name is stored back in fileName.
            fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        }
        if (TextUtils.isEmpty(fileName)) {
            // An empty name, or one ending in '/', falls back to Utils.getTime().
            fileName = Utils.getTime();
        }
        ServiceEngine.getServiceEngine().sendDataToService(new TestSignal("120,tcpdump -i " + shellQuote(mType) + " -w " + shellQuote("/tmp/U/" + fileName + ".pcapng") + "\r\n"));
    }

    /**
     * Strips CR and LF so the value cannot end the command line, then wraps it in single quotes
     * and rewrites each embedded quote as '\'' ; e.g. it's becomes 'it'\''s'.
     */
    private static String shellQuote(String value) {
        String text = value.replace("\r", "").replace("\n", "");
        return "'" + text.replace("'", "'\\''") + "'";
    }

    /**
     * 关闭
     */
    public void stopWireShark() {
        ServiceEngine.getServiceEngine().sendDataToService(new TestSignal("120,killall tcpdump\r\n"));
        // Arms the one-time sync sent when the device reports that the command has exited.
        isSend = true;
    }

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        wireSharkCallBack = null;
    }

    public void setWireSharkCallBack(WireSharkCallBack wireSharkCallBack) {
        this.wireSharkCallBack = wireSharkCallBack;
    }

    public boolean isSend = false;

    public interface WireSharkCallBack {
        void checkoutUsbResult(boolean success);
    }
}
