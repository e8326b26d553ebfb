package com.dalrevex.sdk_fho5000.pojo;

/**
 * 测试结果信息
 */
public class TestResultInfo {
    /**
     * Field comments come from the device structure; the arrays are fixed at 20 entries and
     * Valid_Num gives how many are filled.
     */
    public float Sample_freaq; // set real freaq
    public float Index_N;      // set real index
    public short pulseWidth;   // set real pulseWidth
    public short wavelength;   // set real wavelength
    public int Valid_Num;      // intX's Valid number
    /**
     * All event arrays are indexed together, entry i describing the same event.
     */
    public int[] Event_Array = new int[20];   //distance
    public int[] Event_End_Array = new int[20];
    public float[] Event_Loss = new float[20];        // event loss
    public byte[] Reflect_Type = new byte[20];        //refect type
    public float[] Event_Hight = new float[20];         //refect loss
    public byte[] Event_type = new byte[20];
    public float[] Line_k = new float[20];
    public float[] Total_Loss = new float[20];   // total sum e.g
    public int Link_Type    ;      // Fiber Ferrule
    public int paramLen;
}
