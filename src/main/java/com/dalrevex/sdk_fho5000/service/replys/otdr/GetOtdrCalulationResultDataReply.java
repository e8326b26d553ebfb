/*
 * Decodes a result frame whose header fields sit at fixed byte offsets, whose byte 33 gives an
 * event count, and whose events follow as 25-byte records starting at offset 34. paseData first
 * runs the base class parsing, then fills the scalar fields, then replaces every per-event array
 * with one sized to the event count. Four-byte values are copied into a shared buffer and
 * converted through CalculationUtil, as integers or floats depending on the field.
 */
package com.dalrevex.sdk_fho5000.service.replys.otdr;

import com.dalrevex.sdk_fho5000.service.replys.blue.BlueReplyBase;
import com.dalrevex.sdk_fho5000.util.CalculationUtil;

import java.util.Arrays;

public class GetOtdrCalulationResultDataReply  extends BlueReplyBase {
    /**
     * 波长
     */
    public short wavelength;
    /**
     * 参数数据字节长度
     */
    public int paramLen;
    /**
     * 脉冲宽度
     */
    public short pulseWidth;
    /**
     * 采样频率
     */
    public float Sample_freaq;
    /**
     * 光纤折射率
     */
    public float Index_N;
    /**
     * 事件点个数, 每个事件点的数据长度为25字节
     */
    public int Valid_Num;
    /**
     * 事件点位置
     */
    public int[] Event_Array = new int[20];
    /**
     * 事件点损耗
     */
    public float[] Event_Loss = new float[20];
    /**
     * 反射类型
     */
    public int[] Reflect_Type = new int[20];
    /**
     * 事件高度
     */
    public float[] Event_Hight = new float[20];
    /**
     * 事件类型
     */
    public byte[] Event_type = new byte[20];

    /**
     * Per-event float taken from offset 17 of each 25-byte record.
     */
    public float[] Line_k = new float[20];

    /**
     * Per-event float taken from offset 21 of each 25-byte record, the last field of the record.
     */
    public float[] Total_Loss = new float[20];

    @Override
    public void paseData(byte[] paramData) {
        super.paseData(paramData);

        // Wavelength is read from bytes 9 to 10 and pulse width from 11 to 12. paramLen comes from
        // bytes 14 to 15, so byte 13 is not read.
        wavelength = CalculationUtil.bytesToShort(paramData[9],paramData[10]);
        pulseWidth = CalculationUtil.bytesToShort(paramData[11],paramData[12]);
        // bytesToShort yields a short that is widened to int, so a length with its top bit set
        // becomes negative.
        paramLen = CalculationUtil.bytesToShort(paramData[14],paramData[15]);
        byte[] sample_freaq_bytes = new byte[4];
        System.arraycopy(paramData, 17, sample_freaq_bytes, 0, 4);
        // The four bytes at 17 to 20 are converted as an integer and then widened to float, not
        // reinterpreted as float bits. Index_N at 21 to 24 is handled the same way.
        Sample_freaq = CalculationUtil.byteArrayToInt(sample_freaq_bytes);

        byte[] index_n_bytes = new byte[4];
        System.arraycopy(paramData, 21, index_n_bytes, 0, 4);
        Index_N = CalculationUtil.byteArrayToInt(index_n_bytes);

        // The count is read as a signed byte from byte 33 of data. A value above 127 would be
        // negative, and the array allocations below would then throw.
        Valid_Num = data[33];
        // Replaces the 20-slot defaults, so after parsing every per-event array has exactly
        // Valid_Num entries, and zero events gives empty arrays.
        Event_Array = new int[Valid_Num];
        Event_Loss = new float[Valid_Num];
        Reflect_Type = new int[Valid_Num];
        Event_Hight = new float[Valid_Num];
        Event_type = new byte[Valid_Num];
        Line_k = new float[Valid_Num];
        Total_Loss = new float[Valid_Num];

        // 各字段在单个事件点数据内的偏移
        int temp_event_loss = 4;
        // Offsets within one 25-byte event record are: position 0-3, loss 4-7, reflect type 8-11,
        // height 12-15, type 16 (one byte), line slope 17-20, total loss 21-24.
        int temp_reflect_type = 8;
        int temp_event_hight = 12;
        int temp_event_type = 16;
        int temp_line_k = 17;
        int temp_total_loss = 21;
        // A single buffer is reused for every field, and each arraycopy overwrites all four bytes
        // before that field is converted.
        byte[] tempByteArray = new byte[4];

        // Record i starts at 34 + 25*i. For example, i = 2 starts at byte 84, its type byte is
        // 100, and its total loss is 105-108. The frame must hold at least 34 + 25*Valid_Num
        // bytes, or arraycopy throws.
        for (int i = 0; i < Valid_Num; i++) {
            System.arraycopy(paramData, 34 + i*25, tempByteArray, 0, 4);
            Event_Array[i] = parseInt(tempByteArray);

            System.arraycopy(paramData, 34 + temp_event_loss + i*25, tempByteArray, 0, 4);
            Event_Loss[i] = parseFloat(tempByteArray);

            System.arraycopy(paramData, 34 + temp_reflect_type + i*25, tempByteArray, 0, 4);
            Reflect_Type[i] = parseInt(tempByteArray);

            System.arraycopy(paramData, 34 + temp_event_hight + i*25, tempByteArray, 0, 4);
            Event_Hight[i] = parseFloat(tempByteArray);

            Event_type[i] = paramData[34 + temp_event_type + i*25];

            System.arraycopy(paramData, 34 + temp_line_k + i*25, tempByteArray, 0, 4);
            Line_k[i] = parseFloat(tempByteArray);

            System.arraycopy(paramData, 34 + temp_total_loss + i*25, tempByteArray, 0, 4);
            Total_Loss[i] = parseFloat(tempByteArray);

        }
    }

    /**
     * Copies the first four bytes into a new array and converts them with byteArrayToInt, so any
     * bytes beyond the fourth are ignored.
     */
    private int parseInt(byte[] tempByteArray) {
        byte[] temp = {tempByteArray[0], tempByteArray[1], tempByteArray[2], tempByteArray[3]};
        return CalculationUtil.byteArrayToInt(temp);
    }
    /**
     * Same four-byte copy as parseInt, but converted with byteTofloat.
     */
    private float parseFloat(byte[] tempByteArray) {
        byte[] temp = {tempByteArray[0], tempByteArray[1], tempByteArray[2], tempByteArray[3]};
        return CalculationUtil.byteTofloat(temp);
    }

    /**
     * Converts each complete group of four bytes into one int slot, in order. For example, 8 bytes
     * fill array[0] from bytes 0-3 and array[1] from bytes 4-7, and 1 to 3 trailing bytes are
     * ignored. The array needs at least length/4 slots.
     */
    private void parseInt(byte[] tempPararmData,int[] array) {
        int count = 0;
        for (int i = 0; i < tempPararmData.length; i++) {
            if ((i + 1) % 4 == 0) {
                byte[] temp = {tempPararmData[i - 3], tempPararmData[i - 2], tempPararmData[i - 1], tempPararmData[i]};
                array[count] = CalculationUtil.byteArrayToInt(temp);
                count++;
            }
        }
    }

    /**
     * Float counterpart of the grouped parseInt, which fills one slot per complete four-byte
     * group.
     */
    private void parseFloat(byte[] tempPararmData,float[] array) {
        int count = 0;
        for (int i = 0; i < tempPararmData.length; i++) {
            if ((i + 1) % 4 == 0) {
                byte[] temp = {tempPararmData[i - 3], tempPararmData[i - 2], tempPararmData[i - 1], tempPararmData[i]};
                array[count] = CalculationUtil.byteTofloat(temp);
                count++;
            }
        }
    }

    /**
     * Puts each field on its own line, with arrays printed through Arrays.toString.
     */
    @Override
    public String toString() {
        return "GetOtdrCalulationResultDataReply{" + "\n" +
                "wavelength=" + wavelength + "," + "\n" +
                "paramLen=" + paramLen + "," + "\n" +
                "pulseWidth=" + pulseWidth + "," + "\n" +
                "Sample_freaq=" + Sample_freaq + "," + "\n" +
                "Index_N=" + Index_N + "," + "\n" +
                "Event_Array=" + Arrays.toString(Event_Array) + "," + "\n" +
                "Event_Loss=" + Arrays.toString(Event_Loss) + "," + "\n" +
                "Reflect_Type=" + Arrays.toString(Reflect_Type) + "," + "\n" +
                "Event_Hight=" + Arrays.toString(Event_Hight) + "," + "\n" +
                "Valid_Num=" + Valid_Num + "," + "\n" +
                "Event_type=" + Arrays.toString(Event_type) + "," + "\n" +
                "Line_k=" + Arrays.toString(Line_k) + "," + "\n" +
                "Total_Loss=" + Arrays.toString(Total_Loss) + "}";
    }
}
