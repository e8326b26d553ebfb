/*
 * Decodes an OTDR calculation-result frame into a fixed header and a list of events. paseData
 * first hands the frame to BlueReplyBase. It then reads wavelength, pulse width, parameter length
 * and two 4-byte values from fixed offsets. Next it works out how many event records the frame can
 * actually hold, resizes every event array to that count, and fills them record by record. The
 * 4-byte helpers convert through CalculationUtil, which sets the byte order. toString prints each
 * field on its own line.
 */
package com.dalrevex.sdk.service.replys.otdr;

import com.dalrevex.sdk.service.replys.blue.BlueReplyBase;
import com.dalrevex.sdk.util.CalculationUtil;

import java.util.Arrays;

public class GetOtdrCalulationResultDataReply extends BlueReplyBase{
    public short wavelength;
    public int paramLen;
    public short pulseWidth;
    public float Sample_freaq;
    public float Index_N;
    /**
     * The 20-slot defaults remain only until a frame of at least 34 bytes is parsed; paseData then
     * replaces every event array with one of length Valid_Num.
     */
    public int[] Event_Array = new int[20];
    public float[] Event_Loss = new float[20];
    public int[] Reflect_Type = new int[20];
    public float[] Event_Hight = new float[20];
    public int Valid_Num;
    public byte[] Event_type = new byte[20];
    public float[] Line_k = new float[20];
    public float[] Total_Loss = new float[20];


    @Override
    public void paseData(byte[] datas) {
        super.paseData(datas);
        // A null or short frame returns before any field changes, so earlier values, or the
        // 20-slot defaults, are kept.
        if (datas == null || datas.length < 34) {
            return;
        }
        wavelength = CalculationUtil.bytesToShort(datas[9],datas[10]);
        pulseWidth = CalculationUtil.bytesToShort(datas[11],datas[12]);
        paramLen = CalculationUtil.bytesToShort(datas[14], datas[15]);
        byte[] bytes = new byte[4];
        System.arraycopy(datas,17,bytes,0, 4);
        // The four bytes are decoded as an int and then widened to float, so Sample_freaq and
        // Index_N always hold whole numbers.
        Sample_freaq = CalculationUtil.byteArrayToInt(bytes);
        System.arraycopy(datas,21,bytes,0, 4);
        Index_N = CalculationUtil.byteArrayToInt(bytes);
        // Clamps the count from byte 33 of data to the number of whole 25-byte records after
        // offset 34. Example: a 109-byte frame holds (109-34)/25 = 3 records, so a count of 5
        // becomes 3. A count byte of 0x80 or more is negative and becomes 0.
        Valid_Num = Math.max(0, Math.min(data[33], (datas.length - 34) / 25));
        Event_Array = new int[Valid_Num];
        Event_Loss = new float[Valid_Num];
        Reflect_Type = new int[Valid_Num];
        Event_Hight = new float[Valid_Num];
        Event_type = new byte[Valid_Num];
        Line_k = new float[Valid_Num];
        Total_Loss = new float[Valid_Num];
        // Each event record is 25 bytes, starting at offset 34
        for (int i = 0; i < Valid_Num; i++) {
            // Record offsets: position int at +0, loss float at +4, reflect-type int at +8, height
            // float at +12, type byte at +16, slope float at +17 and total-loss float at +21. The
            // last read ends at 34+25*(i+1), which the clamp keeps within the frame.
            System.arraycopy(datas, 34 + 25 * i, bytes, 0, 4);
            Event_Array[i] = parseInt(bytes);
            System.arraycopy(datas, 38 + 25 * i, bytes, 0, 4);
            Event_Loss[i] = parseFloat(bytes);
            System.arraycopy(datas, 42 + 25 * i, bytes, 0, 4);
            Reflect_Type[i] = parseInt(bytes);
            System.arraycopy(datas, 46 + 25 * i, bytes, 0, 4);
            Event_Hight[i] = parseFloat(bytes);
            Event_type[i] = datas[50 + 25 * i];
            System.arraycopy(datas, 51 + 25 * i, bytes, 0, 4);
            Line_k[i] = parseFloat(bytes);
            System.arraycopy(datas, 55 + 25 * i, bytes, 0, 4);
            Total_Loss[i] = parseFloat(bytes);
        }
    }

    /**
     * Copies the first four bytes into a new array, so the shared bytes buffer can be overwritten
     * on the next read.
     */
    private int  parseInt(byte[] datas){
        return CalculationUtil.byteArrayToInt(new byte[]{
                datas[0],
                datas[1],
                datas[2],
                datas[3]
        });
    }

    private float parseFloat(byte[] datas){
        return CalculationUtil.byteTofloat(new byte[]{
                datas[0],
                datas[1],
                datas[2],
                datas[3],
        });
    }

    /**
     * Converts each complete group of 4 bytes into the next slot of intDatas. Trailing 1–3 bytes
     * are ignored: 10 bytes yield 2 values, at i=3 and i=7. intDatas must have at least
     * datas.length/4 slots.
     */
    private void parseInt(byte[] datas,int[] intDatas){
        int j = 0;
        for (int i = 0;i<datas.length;i++){
            if ((i+1)%4 == 0){
                intDatas[j] = CalculationUtil.byteArrayToInt(new byte[]{
                        datas[i-3],
                        datas[i-2],
                        datas[i-1],
                        datas[i]
                });
                j++;
            }
        }
    }

    /**
     * Same grouping as the int overload, but each 4-byte group is decoded as a float through
     * CalculationUtil.byteTofloat.
     */
    private void parseFloat(byte[] datas,float[] intDatas){
        int j = 0;
        for (int i = 0;i<datas.length;i++){
            if ((i+1)%4 == 0){
                intDatas[j] = CalculationUtil.byteTofloat(new byte[]{
                        datas[i-3],
                        datas[i-2],
                        datas[i-1],
                        datas[i]
                });
                j++;
            }
        }
    }

    @Override
    public String toString() {
        return "GetOtdrCalulationResultDataReply{" +
                "\nwavelength=" + wavelength +
                ",\nparamLen=" + paramLen +
                ",\npulseWidth=" + pulseWidth +
                ",\nSample_freaq=" + Sample_freaq +
                ",\nIndex_N=" + Index_N +
                ",\nEvent_Array=" + Arrays.toString(Event_Array) +
                ",\nEvent_Loss=" + Arrays.toString(Event_Loss) +
                ",\nReflect_Type=" + Arrays.toString(Reflect_Type) +
                ",\nEvent_Hight=" + Arrays.toString(Event_Hight) +
                ",\nValid_Num=" + Valid_Num +
                ",\nEvent_type=" + Arrays.toString(Event_type) +
                ",\nLine_k=" + Arrays.toString(Line_k) +
                ",\nTotal_Loss=" + Arrays.toString(Total_Loss) +
                '}';
    }
}
