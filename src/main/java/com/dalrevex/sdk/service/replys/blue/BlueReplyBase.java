/*
 * Decodes a binary reply frame into a message type and body length, or keeps a text reply as a
 * string. The byte[] constructor and paseData read the type from byte 3 and the length from bytes
 * 7 and 8, and record whether decoding worked. initData only stores text and leaves the success
 * flag alone.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.service.replys.IReply;
import com.dalrevex.sdk.service.replys.otdr.IBaseReply;
import com.dalrevex.sdk.service.servicesend.IServiceSendMsg;
import com.dalrevex.sdk.util.LogcatUtil;

public class BlueReplyBase implements IReply, IServiceSendMsg, IBaseReply {
    public byte[] data;
    public byte[] dataArray;
    public String dataStr;
    public byte messageType; //语义
    public short dataSize; //数据体长度

    /**
     * Stays false until a frame decodes, so the no-arg constructor leaves it false. Subclasses
     * that declare their own public isSuccess field set that field, not this one.
     */
    private boolean isSuccess;

    public BlueReplyBase(byte[] rsp) {
        try {
            data = rsp;
            messageType = rsp[3];
            // Byte 7 is the high byte and byte 8 the low one, so 0x01, 0x2C gives 300. A frame
            // shorter than nine bytes throws and is recorded as a failure.
            dataSize = (short) (((rsp[7]) << 8) | (rsp[8] & 0x00FF));

            setSuccess(true);
        } catch (Exception ex) {
            setSuccess(false);
            LogcatUtil.d(ex);
        }
    }

    public BlueReplyBase() {

    }

    public void initData(String data) {
        this.dataStr = data;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public String errMsg() {
        return null;
    }

    @Override
    public void paseData(byte[] datas) {
        try {
            this.dataArray = datas;
            data = datas;
            messageType = datas[3];
            dataSize = (short) (((datas[7]) << 8) | (datas[8] & 0x00FF));

            int type = messageType & 0x00FF;
            // message types above 23 carry a two-byte length, older ones a single byte
            if (type > 23) {
                dataSize = (short) (((datas[7]) << 8) | (datas[8] & 0x00FF));
            } else {
                // A single byte is read unsigned, for example 0xC8 gives 200.
                dataSize = (short) (datas[8] & 0x00FF);
            }
            setSuccess(true);
        } catch (Exception ex) {
            setSuccess(false);
            LogcatUtil.d(ex);
        }
    }
}
