/*
 * Base class of the reply types here. It can hold a raw byte frame, read through the byte[]
 * constructor or paseData, and a text reply, stored by initData, which subclasses override after
 * calling super. Header fields come from fixed offsets: the type at index 3 and the size at
 * indexes 7 and 8. A failed read clears the success flag instead of throwing. errMsg returns null
 * here.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.service.replys.IReply;
import com.dalrevex.sdk_fho5000.service.replys.otdr.IBaseReply;
import com.dalrevex.sdk_fho5000.service.servicesend.IServiceSendMsg;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

public class BlueReplyBase implements IReply, IServiceSendMsg, IBaseReply {

    public byte[] data;

    public byte messageType;

    public short dataSize;

    public byte[] dataArray;

    public String dataStr;

    private boolean isSuccess;

    public BlueReplyBase(){

    }

    public BlueReplyBase(byte[] data){
        try {
            this.data = data;
            messageType = data[3];
            // Two-byte big-endian size: bytes 0x01 and 0x2C at indexes 7 and 8 give 0x012C = 300;
            // unlike paseData, this ignores the message type.
            dataSize = (short) (data[7] << 8 | (data[8] & 0xff));
            setSuccess(true);
        } catch (Exception e){
            setSuccess(false);
            LogcatUtil.d(e);
        }
    }

    @Override
    public void paseData(byte[] bytes){
        try {
            // Both array fields are set before any index is read, so they hold the bytes even when
            // parsing fails.
            dataArray = bytes;
            data = bytes;
            messageType = bytes[3];
            // This two-byte value is kept for types above 23 and replaced otherwise; type 0x05
            // with bytes 0x01 and 0x2C ends with 44, not 300.
            dataSize = (short) ((bytes[7] << 8) | (bytes[8] & 0xff));
            // message types above 23 carry a two-byte size, older ones a single byte
            if ((messageType & 0xff) > 23){
                dataSize = (short) ((bytes[7] << 8) | (bytes[8] & 0xff));
            } else {
                // A single byte is read unsigned, so values 128 to 255 stay positive.
                dataSize = (short) (bytes[8] & 0xff);
            }
            setSuccess(true);
        } catch (Exception e){
            setSuccess(false);
            LogcatUtil.d(e);
        }
    }

    @Override
    public void initData(String str) {
        dataStr = str;
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public String errMsg() {
        return null;
    }
}
