/*
 * Holds the protocol's command codes as constants, along with two checks that accept a byte as a
 * valid operation type or message type. Binary OTDR codes 0xF0–0xF9 come in request/response
 * pairs, with 0xFF for string requests. There are also plain-text CMD:99 commands and small
 * numeric message types. Several small codes share a value: 12, 13, 14 and 15 are each assigned to
 * two constants. So a received byte alone cannot tell those constants apart.
 */
package com.dalrevex.sdk.service.replys.otdr;

public class Command {
    /**
     * The byte casts turn the 0xF0–0xFF codes into negative Java bytes; for example, 0xF5 becomes
     * -11.
     */
    public static final byte setOtdrOnOFFRequest     =(byte)0xF4;
    public static final byte setOtdrOnOFFResponse    =(byte)0xF5;
    public static final byte setOtdrPowerRequest     =(byte)0xF0;
    public static final byte setOtdrPowerResponse    =(byte)0xF1;
    public static final byte setOtdrRegRequest       =(byte)0xF2;
    public static final byte setOtdrRegResponse      =(byte)0xF3;
    public static final byte getOtdrResultRawDataRequest         =(byte)0xF6;
    public static final byte getOtdrResultRawDataResponse        =(byte)0xF7;
    public static final byte getOtdrCalulationResultDataRequest  =(byte)0xF8;
    public static final byte getOtdrCalulationResultDataResponse =(byte)0xF9;
    public static final byte isStringReuqest                     =(byte)0xFF;

    /**
     * Text forms of the OTDR result request; the open and close strings differ only in STATE:1
     * versus STATE:0.
     */
    public static final String getOtdrResultDataRequest4StringRetry = "CMD:99,TYPE:OTDT,STATE:0";
    public static final String getOtdrResultDataRequest4StringOpen  = "CMD:99,TYPE:OTDR,STATE:1";
    public static final String getOtdrResultDataRequest4StringClose = "CMD:99,TYPE:OTDR,STATE:0";
    public static final byte getLoidRequest             = 0;
    public static final byte getLoidReply               = 1;
    public static final byte getRssiRequest             = 2;
    public static final byte getRssiReply               = 3;

    public static final byte reportRogueOnu             = 4;

    public static final byte setPonModeRequest          = 5;
    public static final byte setPonModeReply            = 6;

    public static final byte setPonOltTxEnableRequest  = 7;
    public static final byte setPonOltTxEnableReply    = 8;

    public static final byte getCardInfoRequest        = 9;
    public static final byte getCardInfoReply          = 10;

    /**
     * getOpticalModuleInfoRep and clearSnRequest are both 12; the constants below overlap in the
     * same way for 13, 14 and 15.
     */
    public static final byte getOpticalModuleInfoReq    = 11;
    public static final byte getOpticalModuleInfoRep    = 12;

    public static final byte clearSnRequest             = 12;
    public static final byte clearSnResponse            = 13;

    public static final byte getSnFlagRequest           = 14;
    public static final byte getSnFlagResponse          = 15;

    public static final byte getRogueOnu   = 15;

    public static final byte setModelRequest            = 13;
    public static final byte setModelReply              = 14;

    public static final byte getUncfgOnuListRequest     = 22;
    public static final byte getUncfgOnuListResponse    = 23;


    /**
     * These six ints are the same values 0–5 that operationTypeContains accepts.
     */
    public static final int OPERATIONTYPE_0      = 0;
    public static final int OPERATIONTYPE_1      = 1;
    public static final int OPERATIONTYPE_2      = 2;
    public static final int OPERATIONTYPE_3      = 3;
    public static final int OPERATIONTYPE_4      = 4;
    public static final int OPERATIONTYPE_5      = 5;


    /**
     * Returns true only for the values 0 through 5.
     */
    public static boolean operationTypeContains(byte operationType) {
        return operationType == 0 ||
               operationType == 1 ||
               operationType == 2 ||
               operationType == 3 ||
               operationType == 4 ||
               operationType == 5;
    }


    /**
     * Accepts 1, 3, 4, 6, 8, 10, 12, 13, 14, 15 and 23. It also accepts -15, -13, -11, -9 and -7,
     * which are the signed forms of the OTDR responses 0xF1, 0xF3, 0xF5, 0xF7 and 0xF9. Request
     * codes such as 0xF4 (-12) and 0 are rejected.
     */
    public static boolean messageTypeContains(byte messageType){
        return messageType == 6 ||
               messageType == 4 ||
               messageType == 3 ||
               messageType == 1 ||
               messageType == 8 ||
               messageType == 10 ||
               messageType == 12||
                messageType==14||
                messageType ==13||
                messageType==15||
                messageType==23||
                messageType == -15||
                messageType ==-13||
                messageType==-11||

                messageType== -9||

                messageType==-7;
    }
}
