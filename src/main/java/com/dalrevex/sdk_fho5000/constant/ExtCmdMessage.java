/*
 * Enumerates extended-module command codes, each carrying a fixed int returned by getValue. Codes
 * run from 0x0001 to 0x000f with 0x0006 unused, and MSG_MAX is 0x0064, which is 100.
 */
package com.dalrevex.sdk_fho5000.constant;

public enum ExtCmdMessage {
	//切换模块
	EXT_TEST_BOARD_CMD(0x0001),//打开指定模块
    EXT_TEST_BOARD_STOP(0x0002),//关闭指定模块
    
    EXT_TEST_SCAN(0x0003),//扫描地址(即查询当前开发的模块)
    
    EXT_TEST_ON_DSL(0x0004),//二代DSL开
    EXT_TEST_OFF_DSL(0x0005),//二代DSL关
    
    EXT_TEST_ON_HSPEED(0x0007),//高速开
    EXT_TEST_OFF_HSPEED(0x0008),//高速关
    
    EXT_TEST_ON_REDLIGHTSOURCE(0x0009),//红光源开
    EXT_TEST_OFF_REDLIGHTSOURCE(0x000A),//红光源关
    EXT_TEST_MODULATION_REDLIGHTSOURCE(0x000b),
    EXT_TEST_GET_OPTICALPOWER(0x000c),//获取光功率
    
    EXT_TEST_SWITCH_WAVELENGTH(0x000d),//光源切换
    
    EXT_TEST_ADJUST_OPTICALPOWER(0x000e),//校准光功率
    
    EXT_TEST_GET_VERSION(0x000f),//取版本号
    //end 切换模块
    
    MSG_MAX(0X0064)
    ;


    
    private int value;
    
    /**
     * The constructor is the only place value is assigned.
     */
    private ExtCmdMessage(int value){
    	this.value = value;
    }
    
    public int getValue(){
    	return value;
    }
}
