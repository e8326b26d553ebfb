/*
 * Empty marker class with no data; it implements IServiceReadMsg, not IServiceSendMsg.
 */
package com.dalrevex.sdk_fho5000.service.servicesend;

import com.dalrevex.sdk_fho5000.service.serviceread.IServiceReadMsg;

public class ConnectBluetoothSuccessSendMsg implements IServiceReadMsg {
}
