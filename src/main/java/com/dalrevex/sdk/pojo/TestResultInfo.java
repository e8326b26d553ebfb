/*
 * Public-field record of one OTDR test: pulse width, wavelength, fibre index and sampling
 * frequency, with fixed per-event arrays and link totals.
 */
package com.dalrevex.sdk.pojo;

public class TestResultInfo {
    public short pulseWidth;//脉宽
    public short wavelength;//波长：1310 或1550

    public int paramLen;//测试参数信息结构长度

    public float Index_N;//光纤折射率
    public float Sample_freaq;//采样频率

    /**
     * Each per-event array has 20 slots, allocated up front; Valid_Num, per its own comment,
     * counts the events in use.
     */
    public int[] Event_Array = new int[20];
    public int[] Event_End_Array = new int[20];
    public float[] Event_Loss = new float[20];
    public byte[] Reflect_Type = new byte[20];
    public float[] Event_Hight = new float[20];
    public byte[] Event_type = new byte[20];

    public float[] Line_k = new float[20];  //损耗系数
    public float[] Total_Loss = new float[20]; //总损耗

    public int Link_Type;//链路类型: 0--采样1次的光链路；1--采样双次的光链接; 2--采样三次的拼接光链路
    public int Valid_Num;//有效事件数（包括始端和末端事件）
}
