/*
 * Asks the connected device to obtain a Wi-Fi address by DHCP, retrying on failure. dhcp resets
 * the attempt count and sends a WifiDHCPSignal. Each failed WifiDHCPReply triggers a resend until
 * the limit is reached, and a success passes the reply's address to WifiDhcpCallBack. Either final
 * outcome unregisters the handler.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.WifiDHCPReply;
import com.dalrevex.sdk.service.signal.blue.WifiDHCPSignal;

/**
 * WiFi dhcp
 */
public class WifiDhcpOperation extends BaseOperation {

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof WifiDHCPReply){
                WifiDHCPReply reply= (WifiDHCPReply) msg.obj;
                if (reply.isSuccess){
                    if (wifiDhcpCallBack!=null){
                        wifiDhcpCallBack.success(reply.address);
                    }
                    closse();
                    close();
                }else {
                    // count starts at 0 from dhcp: failures 1 to 5 each trigger a resend and the
                    // sixth reports fail, so at most six signals are sent per dhcp call.
                    count++;
                    if (count>5){
                        if (wifiDhcpCallBack!=null){
                            wifiDhcpCallBack.fail();
                        }
                        closse();
                        close();
                        return;
                    }
                    //继续
                    ServiceEngine.getServiceEngine().sendDataToService(new WifiDHCPSignal());
                }
            }
        }
    };

    private int count=0;
    private WifiDhcpCallBack wifiDhcpCallBack;

    public WifiDhcpOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    //开始获取IP
    public void dhcp(){
        count = 0;
        ServiceEngine.getServiceEngine().sendDataToService(new WifiDHCPSignal());
    }

    /**
     * After this the handler is off the engine, so this instance receives no further replies.
     */
    public void closse(){
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setWifiDhcpCallBack(WifiDhcpCallBack wifiDhcpCallBack) {
        this.wifiDhcpCallBack = wifiDhcpCallBack;
    }

    public interface WifiDhcpCallBack{
        void success(String msg);
        void fail();
    }
}
