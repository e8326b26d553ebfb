/*
 * Send message that carries one exception in a public field, as given.
 */
package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 设备联接失败
 */
public class SocketConnectFailSendMsg implements IServiceSendMsg {
    public Exception e;
    public SocketConnectFailSendMsg(Exception e){
        this.e = e;
    }
}
