/*
 * Holds the byte codes for message types, six sub-operation codes 0 to 5, and fixed "CMD:99" text
 * commands, plus two checks that test a received byte against these sets. Most types come as a
 * request and reply pair where the reply is one higher than the request. Several values are shared
 * across names, for example 0x0C is both getOpticalModuleInfoRep and clearSnRequest, so a byte
 * alone can match more than one name. messageTypeContains tests reply-side codes, and
 * operationTypeContains tests sub-operation codes.
 */
package com.dalrevex.sdk_fho5000.service.replys.otdr;

public class Command {
    /**
     * Sub-operation codes accepted by operationTypeContains.
     */
    public static final int OPERATIONTYPE_0 = 0;
    public static final int OPERATIONTYPE_1 = 1;
    public static final int OPERATIONTYPE_2 = 2;
    public static final int OPERATIONTYPE_3 = 3;
    public static final int OPERATIONTYPE_4 = 4;
    public static final int OPERATIONTYPE_5 = 5;

    //指令类型
    public static final byte getLoidRequest = 0x00;                 //获取LOID
    public static final byte getLoidReply = 0x01;

    public static final byte getRssiRequest = 0x02;                 //获取信号强度
    public static final byte getRssiReply = 0x03;

    public static final byte reportRogueOnu = 0x04;

    public static final byte setPonModeRequest = 0x05;              //设置PON端模式
    public static final byte setPonModeReply = 0x06;

    public static final byte setPonOltTxEnableRequest = 0x07;       //开启/关闭PON端OLT 光功率
    public static final byte setPonOltTxEnableReply = 0x08;

    public static final byte getCardInfoRequest = 0x09;
    public static final byte getCardInfoReply = 0x0A;

    public static final byte getOpticalModuleInfoReq = 0x0B;
    public static final byte getOpticalModuleInfoRep = 0x0C;

    public static final byte clearSnRequest = 0x0C;
    public static final byte clearSnResponse = 0x0D;

    public static final byte setModelRequest = 0x0D;                //设置网关模式
    public static final byte setModelReply = 0x0E;

    public static final byte getSnFlagRequest = 0x0E;
    public static final byte getSnFlagResponse = 0x0F;

    /**
     * Has no paired reply code, and its value 0x0F is the same as getSnFlagResponse.
     */
    public static final byte getRogueOnu = 0x0F;

    public static final byte getUncfgOnuListRequest = 0x16;
    public static final byte getUncfgOnuListResponse = 0x17;

    /**
     * Codes from 0xF0 upward exceed 127, so they need a cast to byte and hold negative values. For
     * example, (byte) 0xF0 is -16, which is also how a received byte compares.
     */
    public static final byte setOtdrPowerRequest = (byte) 0xF0;
    public static final byte setOtdrPowerResponse = (byte) 0xF1;

    public static final byte setOtdrRegRequest = (byte) 0xF2;
    public static final byte setOtdrRegResponse = (byte) 0xF3;

    public static final byte setOtdrOnOFFRequest = (byte) 0xF4;
    public static final byte setOtdrOnOFFResponse = (byte) 0xF5;

    public static final byte getOtdrResultRawDataRequest    = (byte)0xF6;
    public static final byte getOtdrResultRawDataResponse   = (byte)0xF7;

    public static final byte   getOtdrCalulationResultDataRequest  = (byte)0xF8;
    public static final byte getOtdrCalulationResultDataResponse = (byte)0xF9;

    //不是指令类型
    public static final byte   isStringReuqest  = (byte)0xFF;


    //以下为上报数据字符串
    public static final String getOtdrResultDataRequest4StringOpen =
            "CMD:99,TYPE:OTDR,STATE:1";//开启
    public static final String getOtdrResultDataRequest4StringClose =
            "CMD:99,TYPE:OTDR,STATE:0";//关闭
    public static final String getOtdrResultDataRequest4StringRetry =
            "CMD:99,TYPE:OTDT,STATE:0";//重试

    /**
     * 判断是否有这个指令类型
     */
    public static boolean messageTypeContains(byte type){
        // Tests only reply codes and reportRogueOnu. A request code passes only when it shares a
        // value with one of them. For example, 0x0D passes through clearSnResponse even though it
        // is also setModelRequest, while 0x00 and 0xFF return false.
        if(getLoidReply == type || getRssiReply == type
                || reportRogueOnu == type || setPonModeReply == type
                || setPonOltTxEnableReply == type || getCardInfoReply == type
                || getOpticalModuleInfoRep == type || clearSnResponse == type
                || setModelReply == type || getSnFlagResponse == type
                || getUncfgOnuListResponse == type || setOtdrPowerResponse == type
                || setOtdrRegResponse == type || setOtdrOnOFFResponse == type
                || getOtdrResultRawDataResponse == type
                || getOtdrCalulationResultDataResponse == type) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否有这个子命令类型
     */
    public static boolean operationTypeContains(byte type){
        // The byte is widened to int for each comparison, so only 0 through 5 pass. For example,
        // (byte) 0xFF becomes -1 and returns false.
        if(type == OPERATIONTYPE_0 ||
                type == OPERATIONTYPE_1 ||
                type == OPERATIONTYPE_2 ||
                type == OPERATIONTYPE_3 ||
                type == OPERATIONTYPE_4 ||
                type == OPERATIONTYPE_5){
            return true;
        }
        return false;
    }
}
