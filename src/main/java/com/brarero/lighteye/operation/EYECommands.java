package com.brarero.lighteye.operation;

/**
 * Command words for the eye mode; callers append a space and any parameter before sending.
 */
public class EYECommands {
    /**
     * OTDR眼图模式设置，参数跟在指令后 <br/>
     * 返回包含 ok 表示成功 <br/>
     */
    public static final String EYE_REG = "otdr eye set";

    /**
     * 设置眼图能量阀值
     * otdr eye thred 10\r\n
     * 返回：otdr eye thred 10 ok\r\n
     */
    public static final String EYE_THRED = "otdr eye thred";

    /**
     * 开始眼图<br/>
     * otdr eye start<br/>
     * 返回:<br/>
     * otdr eye start start<br/>
     * otdr eye start finish<br/>
     */
    public static final String EYE_START = "otdr eye start";

    /**
     * 获取眼图结果<br/>
     * 返回二进制数据，以 0x30 0x01 开始，以 \r\n 结束<br/>
     */
    public static final String EYE_RESULT = "otdr eye get result";
}
