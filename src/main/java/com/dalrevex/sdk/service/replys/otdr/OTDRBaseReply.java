/*
 * Reads the common OTDR frame header: the message type at byte 3 and a data size at bytes 7–8.
 * Both the array constructor and paseData catch any exception, such as a null or too-short frame,
 * log it and clear the success flag. Fields assigned before the failure keep their new values.
 */
package com.dalrevex.sdk.service.replys.otdr;

import com.dalrevex.sdk.service.servicesend.IServiceSendMsg;
import com.dalrevex.sdk.util.LogcatUtil;

public class OTDRBaseReply implements IBaseReply, IServiceSendMsg {

   
    /**
     * Starts false, so an object built with the no-argument constructor reports failure until
     * paseData succeeds.
     */
    private boolean isSuccess;
    public byte[] data;
    public byte[] dataArray;
    public byte messageType;
    public short dataSize;

    public OTDRBaseReply() {

    }

    public OTDRBaseReply(byte[] datas) {
        try {
            data = datas;
            messageType = datas[3];
            // datas[7] is not masked and sign-extends, but the short cast keeps only the low 16
            // bits. Example: bytes 0x81 and 0x02 give 0xFFFF8102 as an int and 0x8102 as a short.
            dataSize = (short) (datas[7] << 8 | datas[8] & 0xff);
            setSuccess(true);
        } catch (Exception e) {
            setSuccess(false);
            LogcatUtil.d(e);
        }
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }


    @Override
    public void paseData(byte[] datas) {
        try {
            // data and dataArray both refer to the same array.
            dataArray = datas;
            data =datas;
            messageType = datas[3];
            // Message types above 23 (compared unsigned) carry a two-byte size
            if ((messageType & 0xff) > 23) {
                // Example: messageType 0xF7 is 247 when read unsigned, which is above 23, so both
                // size bytes are used.
                dataSize = (short) (datas[7] << 8 | datas[8] & 0xff);
            }else {

                // Byte 8 is masked, so values of 0x80 or above stay positive.
                dataSize = (short) ( datas[8] & 0xff);
            }
            setSuccess(true);
        } catch (Exception e) {
            setSuccess(false);
            LogcatUtil.d(e);
        }

    }
}
