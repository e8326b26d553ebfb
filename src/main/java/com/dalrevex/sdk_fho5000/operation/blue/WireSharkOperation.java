/*
 * Runs a packet capture on the device and saves it to a USB drive. checkoutUsb records the
 * interface and file name and asks the service to check the drive; a successful check reply starts
 * tcpdump through a shell command. stopWireShark kills tcpdump and arms isSend, so the next
 * command-exit line in the streamed output triggers one sync. A five-second timeout reports a
 * failed check and closes the operation.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.Utils;
import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.CheckoutUsbDriveReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.StartWireSharkReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.StopWireSharkReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.StringReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.CheckoutUsbDriveSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.TestSignal;

/**
 * 抓包测试
 */
public class WireSharkOperation extends BaseOperation {

    private WireSharkCallBack wireSharkCallBack;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.obj instanceof CheckoutUsbDriveReply){
                CheckoutUsbDriveReply checoutUsbReply = (CheckoutUsbDriveReply) msg.obj;
                // The reply cancels the check timeout. Capture starts only when the drive check
                // succeeds.
                removeCallbacks(checkUsbTimeOut);
                if(checoutUsbReply.isSuccess){
                    startWireShark();
                }
                if(wireSharkCallBack != null){
                    wireSharkCallBack.checkoutUsbResult(checoutUsbReply.isSuccess);
                }
            }else if(msg.obj instanceof StartWireSharkReply){

            }else if(msg.obj instanceof StopWireSharkReply){

            }else if(msg.obj instanceof StringReply){
                // isSend makes the sync one-shot. It is set by stopWireShark and cleared here, so
                // only the first exit line after a stop sends it.
                if(((StringReply) msg.obj).getData().contains("LINUX COMMAND EXIT") && isSend){
                    ServiceEngine.getServiceEngine().sendDataToService(new TestSignal("120,sync\r\n"));
                    isSend = false;
                }
            }
        }
    };

    /**
     * Fires five seconds after checkoutUsb unless the check reply removes it. It reports failure,
     * then closes, which also unregisters the handler.
     */
    private Runnable checkUsbTimeOut = new Runnable() {
        @Override
        public void run() {
            if(wireSharkCallBack != null){
                wireSharkCallBack.checkoutUsbResult(false);
            }
            close();
        }
    };

    private String mType;
    private String fileName;

    public boolean isSend = false;
    public WireSharkOperation(){
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 设置网卡及文件名 判断U盘是否能使用
     */
    public void checkoutUsb(String type,String fileName){
        isSend = false;
        // An empty or null interface name falls back to eth0.
        if(TextUtils.isEmpty(type)){
            type = "eth0";
        }
        mType = type;
        this.fileName = fileName;
        ServiceEngine.getServiceEngine().sendDataToService(new CheckoutUsbDriveSignal());
        handler.postDelayed(checkUsbTimeOut, 5000);
    }

    /**
     * 开始抓包，未指定文件名时以当前时间命名
     */
    public void startWireShark(){
        // mType must already have been set by checkoutUsb, because shellQuote dereferences it. The
        // capture is written to /tmp/U/<name>.pcapng.
        if(TextUtils.isEmpty(fileName)){
            fileName = Utils.getTime();
        }
        ServiceEngine.getServiceEngine().sendDataToService(new TestSignal("120,tcpdump -i " + shellQuote(mType) + " -w " + shellQuote("/tmp/U/" + fileName + ".pcapng") + "\r\n"));
    }

    /**
     * Turns a value into one single-quoted shell word. CR and LF are dropped, and each embedded
     * quote becomes '\'' so the quoting closes, escapes the quote and reopens. For example, it's
     * becomes 'it'\''s'.
     */
    private static String shellQuote(String value) {
        String text = value.replace("\r", "").replace("\n", "");
        return "'" + text.replace("'", "'\\''") + "'";
    }

    public void stopWireShark(){
        ServiceEngine.getServiceEngine().sendDataToService(new TestSignal("120,killall tcpdump\r\n"));
        // Set after the kill command is sent, so the next exit line seen by the handler triggers
        // the sync.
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

    public interface WireSharkCallBack{
        void checkoutUsbResult(boolean isSuccess);
    }
}
