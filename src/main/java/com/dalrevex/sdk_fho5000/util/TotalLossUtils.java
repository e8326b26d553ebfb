/*
 * Computes the cumulative loss at each event position of a measured trace. Both methods scale
 * sample-index distances by a factor built from the speed of light, the index and the sampling
 * rate. They multiply each span by its slope and add the previous total and event loss, so each
 * entry builds on the ones before it. acountTotalLoss returns a new array. acountTotalLoss5000
 * fills gaborResult.Total_Loss in place, skipping "G" events and zeroing entries after an "E".
 */
package com.dalrevex.sdk_fho5000.util;

public class TotalLossUtils {
    static final float LIGHT_SPPED = 299782460F;
    /**
     * Per-wavelength rates used only for the first span, from the start to positionList[0]. 1490
     * and 1625 share one value.
     */
    static final float Avg_loss_1490 = 0.192F;
    static final float Avg_loss_1625 = 0.192F;
    static final float Avg_loss_1550 = 0.182F;
    static final float Avg_loss_1650 = 0.22F;
    static final float Avg_loss_1310 = 0.32F;
    static final float Avg_loss_1300 = 0.6F;
    static final float Avg_loss_850 = 3F;



    /**
     * With 2 positions, only the end total comes from lineSlope[1]. With more, every entry is
     * accumulated. With 0 or 1 position, an all-zero array of that length is returned.
     */
    public static float[] acountTotalLoss(int wave, float groupIndex, float samplingRate, int[] positionList, float[] eventLoss, float[] lineSlope) {
        // The factor turns sample indexes into distance using the speed of light over
        // 2·groupIndex·samplingRate, since the light travels out and back.
        double factor = (299.782464 / (2 * groupIndex * samplingRate));
        // Worked example: groupIndex 1.5 and samplingRate 50 give a factor of about 1.9986. A span
        // of 100 samples at slope 0.2 then adds about 39.97 to the previous total.
        float[] f = new float[positionList.length];

        if (positionList.length == 2) {//只测出了发射事件和结束事件
            f[0] = 0;
            if (lineSlope[1] == 0) {
                f[1] = 0;
            } else {
                // This branch uses neither eventLoss nor any wavelength rate.
                f[1] = (float) (lineSlope[1] * positionList[1] * (factor));
            }
        } else if (positionList.length > 2) {
            // A wavelength not listed here leaves f[0] at 0.
            switch (wave) {
                case 1300:
                    f[0] = (float) (positionList[0] * Avg_loss_1300 * (factor));
                    break;
                case 1310:
                    f[0] = (float) (positionList[0] * Avg_loss_1310 * (factor));
                    break;
                case 1625:
                    f[0] = (float) (positionList[0] * Avg_loss_1625 * (factor));
                    break;
                case 1650:
                    f[0] = (float) (positionList[0] * Avg_loss_1650 * (factor));
                    break;
                case 1490:
                    f[0] = (float) (positionList[0] * Avg_loss_1490 * (factor));
                    break;
                case 1550:
                    f[0] = (float) (positionList[0] * Avg_loss_1550 * (factor));
                    break;
                case 850:
                    f[0] = (float) (positionList[0] * Avg_loss_850 * (factor));
                    break;
            }

            // Cumulative: each entry adds the span loss since the previous event and that event's
            // loss to the previous total, with negatives clamped to 0. lineSlope and eventLoss
            // must be at least as long as positionList.
            for (int index = 1; index < positionList.length; index++) {
                f[index] = (float) (lineSlope[index] * (positionList[index] - positionList[index - 1]) * (factor)) + f[index - 1] + eventLoss[index - 1];
                if (f[index] < 0) {
                    f[index] = 0;
                }
            }
        }
        return f;
    }

    public static class Gabor_Result {
        public int Valid_Num;   //事件数
        public String[] Event_type;     //事件类型
        public int[] Event_Array;   //发射事件，反射事件，末端事件的 位置
        public float[] Event_Loss;  //事件损耗

        public float[] Line_k;   //两点之间的趋势线斜率
        public double[] Total_Loss;   //各个位置的总损耗
    }

    /**
     * A Valid_Num below 1 returns the input untouched. Total_Loss, Line_k, Event_Array and
     * Event_Loss must have at least Valid_Num entries, and Event_type needs non-null entries
     * because equals is called on them. With Valid_Num 1, only Total_Loss[0] is set.
     */
    public static Gabor_Result acountTotalLoss5000(int wave, int pulseWidth, float[] traceLoss, Gabor_Result gaborResult, float refractiveIndex, float samplingRate) {
        if (gaborResult.Valid_Num < 1) {
            return gaborResult;
        }
        // Same distance factor as acountTotalLoss, divided by a further 1000.
        double factor = (299.782464 / (2 * refractiveIndex * samplingRate * 1000));
        // Starts at Valid_Num, so nothing is zeroed until an "E" is seen.
        int MAX_num = gaborResult.Valid_Num;	//固定有效事件到最后一个末端事件
        int pos1,pos2;
        gaborResult.Total_Loss[0] = 0;

        if(gaborResult.Valid_Num == 2){//一段情况下
            if(gaborResult.Line_k[1] < 0.001f){//坡度很小默认为0
                gaborResult.Total_Loss[1] = 0;
            }else {
                // Rounds the slope to three decimals before scaling, for example 0.2346 becomes
                // 235, which is then divided by 1000. Below 0.001, Total_Loss[1] starts from
                // 0 and only Event_Loss[0] is added.
                gaborResult.Total_Loss[1] = (int) ((gaborResult.Line_k[1] + 0.0005f) * 1000) * (gaborResult.Event_Array[1]+1)*factor/1000;
            }
            gaborResult.Total_Loss[1] += gaborResult.Event_Loss[0];
        }else if (gaborResult.Valid_Num > 2) { //分段情况下

            for (int i = 1; i < gaborResult.Valid_Num; i++) {
                // MAX_num moves to each "E" as it is reached. Entries after it are set to 0, but a
                // later "E" is still computed because it resets MAX_num before the check.
                if(gaborResult.Event_type[i].equals("E")){
                    MAX_num = i;
                }
                if(i > MAX_num){
                    gaborResult.Total_Loss[i] = 0;
                    continue;
                }
                int pre = i - 1;
                // Walks back over "G" entries to the last other event, never going below index 0.
                // For types S, X, G, G, Y at i = 4, pre stops at 1, so the span runs from event 1
                // and adds Total_Loss[1] and Event_Loss[1].
                while (pre > 0) {   //分段情况下，往前则需要走趋势值，直到遇到一个正常非G事件
                    if (gaborResult.Event_type[pre].equals("G")) {
                        pre--;
                    } else
                        break;
                }

                pos1 = gaborResult.Event_Array[i];
                pos2 = gaborResult.Event_Array[pre];
                // Positive positions are shifted by one, matching the +1 in the two-event branch.
                // A position of 0 stays 0.
                if(pos1 > 0)
                {
                    pos1 += 1;
                }
                if(pos2 > 0)
                {
                    pos2 += 1;
                }
                // The slope is rounded to three decimals as in the two-event branch. For example,
                // slope 0.2346 over a 500-sample span adds 235 * 500 * factor / 1000.
                gaborResult.Total_Loss[i] = (int) ((gaborResult.Line_k[i] + 0.0005f) * 1000) * (pos1 - pos2)*factor/1000 + gaborResult.Total_Loss[pre] + gaborResult.Event_Loss[pre];
                if (gaborResult.Total_Loss[i] < 0) {
                    gaborResult.Total_Loss[i] = 0;
                }
            }
        }
        return gaborResult;
    }



}
