/*
 * Builds a switch-mode command from a mode code and an integer state; the constants below list the
 * mode codes.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 切换模式
 */
public class SwitchModeSignal extends BlueBaseSignal {
    //0)	OTDT传输性能
//1)	VER版本信息
//2)	SEC卡控制口参数
//3)	ATT衰减器参数
//4)	OTDF频谱仪参数
//5)	OTDR ：OTDR参数
//6)	OTDS网络搜索
    public static final String TYPE_OTDT="OTDT";
    /**
     * These constants, like TYPE_OTDT, are the strings placed after TYPE: in the command.
     */
    public static final String TYPE_VERSION = "VER";
    public static final String TYPE_OTDRCHART="SEC";
    public static final String TYPE_OTDRATTEN="ATT";
    public static final String TYPE_OTDF="OTDF";
    public static final String TYPE_OTDR="OTDR";
    public static final String TYPE_OTDS="OTDS";

    private String type;
    private int state;
    public SwitchModeSignal(String type,int state){
        this.type = type;
        this.state =state;
    }

    @Override
    public String getSignal() {
        // Type OTDR with state 1 gives "<value>,TYPE:OTDR,STATE:1"; type is sent as given and is
        // not checked against the constants.
        return CmdMessage.MSG_SWITCH_MODE_H5.getValue()+",TYPE:"+type+",STATE:"+state;
    }
}
