/*
 * Computes the accumulated loss up to each event position along a sampled trace. acountTotalLoss
 * works from event sample positions, per-segment slopes and event losses, converting sample counts
 * to kilometres, and returns a new array. acountTotalLoss5000 fills Total_Loss of a Gabor_Result
 * in place from its event positions and slopes, averaged input samples and the pulse width. Both
 * fall back to per-wavelength average loss constants for the stretch before an event when no slope
 * applies.
 */
package com.dalrevex.sdk.util;

public class TotalLossUtils {

    /**
     * Event_Array holds sample positions, Line_k the slope of each segment, and Total_Loss the
     * computed output. Valid_Num is how many entries are in use. Every array must have at least
     * Valid_Num entries.
     */
    public static class Gabor_Result {
        public int[] Event_Array;
        public int Valid_Num;
        public double[] Total_Loss;
        public float[] Line_k;
    };

    static final float LIGHT_SPPED = 2.9978246e8f;
    /**
     * Average loss per unit distance for each wavelength. It is multiplied by the distance to an
     * event when no measured slope is used.
     */
    static final float Avg_loss_1550 = (float) (0.182);
    static final float Avg_loss_1310 = (float) (0.32);
    static final float Avg_loss_1625 = (float) (0.192);
    static final float Avg_loss_1490 = (float) (0.192);
    static final float Avg_loss_1300 = (float) (0.6);
    static final float Avg_loss_850 = (float) (3.0);
    static final float Avg_loss_1650 = (float) (0.22);

    public static float[] acountTotalLoss(
            int wavelength,
            float Index_N,
            float Sample_freaq,
            int[] Event_Loc,
            float[] Event_Loss,
            float[] line_k)

    {
        int i;
        double Shangaowang_loss;
        double Dis_Divide;

        // Converts a sample index into kilometres, roughly c / (2 * n * fs) / 1000, with n given
        // as the IOR x 10000. For example, with n = 14680 and fs = 50 MHz, one sample is about
        // 0.002042 km.
        Dis_Divide = (2.99782464E12 / (Index_N * 2.0f * Sample_freaq * 1e6f)) / 1000;
        // The output has one entry per event. A single event yields just [0], and an empty array
        // yields an empty result.
        float[] Total_Loss1 = new float[Event_Loc.length];
        if (Event_Loc.length == 2) {
            Total_Loss1[0] = 0.0f;
            if (line_k[1] == 0f) {
                Total_Loss1[1] = 0.0f;
            } else
                Total_Loss1[1] = (float) (line_k[1] * Event_Loc[1] * Dis_Divide);
        } else if (Event_Loc.length > 2) {
            // The stretch before the first event is costed at the wavelength's average loss. An
            // unlisted wavelength counts as zero.
            if (wavelength == 1310)
                Shangaowang_loss = Event_Loc[0] * (Avg_loss_1310) * (Dis_Divide);
            else if (wavelength == 1490)
                Shangaowang_loss = Event_Loc[0] * (Avg_loss_1490) * (Dis_Divide);
            else if (wavelength == 1550)
                Shangaowang_loss = Event_Loc[0] * (Avg_loss_1550) * (Dis_Divide);
            else if (wavelength == 1625)
                Shangaowang_loss = Event_Loc[0] * (Avg_loss_1625) * (Dis_Divide);
            else if (wavelength == 1300)
                Shangaowang_loss = Event_Loc[0] * (Avg_loss_1300) * (Dis_Divide);
            else if (wavelength == 850)
                Shangaowang_loss = Event_Loc[0] * (Avg_loss_850) * (Dis_Divide);
            else if (wavelength== 1650)
                Shangaowang_loss = Event_Loc[0] * (Avg_loss_1650) * (Dis_Divide);
            else
                Shangaowang_loss = 0.0;

            Total_Loss1[0] = (float) Shangaowang_loss;
            for (i = 1; i < Event_Loc.length; i++) {
                // Running total: segment slope times segment length in km, plus the previous
                // total, plus the previous event's loss. For example, with Dis_Divide 0.002, slope
                // 0.2 and events at samples 1000 and 6000, this is 0.2 * 5000 * 0.002 = 2.0, plus
                // a previous total of 1.0 and an event loss of 0.5, giving 3.5. line_k needs
                // Event_Loc.length entries and Event_Loss one fewer.
                Total_Loss1[i] = (float) (line_k[i] * (Event_Loc[i] - Event_Loc[i - 1]) * Dis_Divide)
                        + Total_Loss1[i - 1] + Event_Loss[i - 1];
                if (Total_Loss1[i] < 0.0f)
                    Total_Loss1[i] = 0.0f;
            }

        }

        return Total_Loss1;
    }
    
    public static Gabor_Result acountTotalLoss5000(
            int wavelength,
            int pulsewidth,
            float[] input_data,
            Gabor_Result sGabor_Result, float Index_N, float Sample_freaq)
    {
        int i, j;
        double Shangaowang_loss;

        int cursor = sGabor_Result.Event_Array[0];

        // The distance per sample is Sample_Time * Light_Dis / 2; the further /1000 is folded into
        // the 2000 below. For example, Index_N 1.5 and fs 50 give Light_Dis 200 and Sample_Time
        // 0.02. With slope 0.2 at sample 1000, the loss is 0.2 * 1000 * 0.02 * 200 / 2000 = 0.4,
        // and adding 0.02 gives 0.42.
        double Light_Dis = 300.0f / Index_N;
        double Sample_Time = 1 / (double) Sample_freaq;

        // Entries start at index 1, and Total_Loss[0] is not written here. A Valid_Num of 1 or
        // less leaves Total_Loss untouched.
        if( sGabor_Result.Valid_Num == 2 ) {
            if (sGabor_Result.Line_k[1] == 0.0) {
                // With a zero slope, the second event's total loss is set to 0.
                sGabor_Result.Total_Loss[1] = 0.0;
            } else
            {
                sGabor_Result.Total_Loss[1] = (sGabor_Result.Line_k[1] * sGabor_Result.Event_Array[1]) *
                        Sample_Time * Light_Dis / 2000.0 + 0.02;
            }
        } else if( sGabor_Result.Valid_Num > 2 ) {
            // The first stretch uses segment 1's slope, else segment 2's, else the average for
            // 1310, 1550 or 1625. Any other wavelength gives 0, and 0.02 is added in every case.
            if( sGabor_Result.Line_k[1] != 0.0 ) {
                Shangaowang_loss = (sGabor_Result.Line_k[1] * sGabor_Result.Event_Array[1]) *
                        Sample_Time * Light_Dis / 2000.0;
            }else if( sGabor_Result.Line_k[2] != 0.0){
                 Shangaowang_loss = (sGabor_Result.Line_k[2] * sGabor_Result.Event_Array[1]) *
                        Sample_Time * Light_Dis / 2000.0;
            }
            else  if(wavelength == 1310)
                Shangaowang_loss = sGabor_Result.Event_Array[1] * Avg_loss_1310 * Sample_Time * Light_Dis / 2000.0;
            else  if(wavelength == 1550)
                Shangaowang_loss = sGabor_Result.Event_Array[1] * Avg_loss_1550 * Sample_Time * Light_Dis / 2000.0;
            else  if(wavelength == 1625)
                Shangaowang_loss = sGabor_Result.Event_Array[1] * Avg_loss_1625 * Sample_Time * Light_Dis / 2000.0;
            else
                Shangaowang_loss = 0.0;

            Shangaowang_loss = Shangaowang_loss + 0.02 ;
            sGabor_Result.Total_Loss[1] = Shangaowang_loss;
            for (i = 2; i < sGabor_Result.Valid_Num; i++) {
                // These guards also keep the indices below (event minus 15 and first event minus
                // 10) from going negative.
                if (sGabor_Result.Event_Array[i] < 15 || pulsewidth <= 10 || sGabor_Result.Event_Array[1] < 10) {
                    sGabor_Result.Total_Loss[i] = 0.0;
                } else {
                    // Mean of the five samples 11 to 15 before event i, minus the mean of the five
                    // samples 6 to 10 before event 1.
                    sGabor_Result.Total_Loss[i] = (float) (input_data[sGabor_Result.Event_Array[i] - 15] + input_data[sGabor_Result.Event_Array[i] - 14] + input_data[sGabor_Result.Event_Array[i] - 13] +
                                input_data[sGabor_Result.Event_Array[i] - 12] + input_data[sGabor_Result.Event_Array[i] - 11]) / 5 -(float) (input_data[sGabor_Result.Event_Array[1] - 6] + input_data[sGabor_Result.Event_Array[1] - 7] +
                                input_data[sGabor_Result.Event_Array[1] - 8] + input_data[sGabor_Result.Event_Array[1] - 9]  + input_data[sGabor_Result.Event_Array[1] - 10]) /5;

                    // The level difference is scaled down by 1000 and added to the first-stretch
                    // loss. Results of 0.1 or less are zeroed.
                    sGabor_Result.Total_Loss[i] = sGabor_Result.Total_Loss[i] / 1000 + Shangaowang_loss;
                    if (sGabor_Result.Total_Loss[i] <= 0.1)
                        sGabor_Result.Total_Loss[i] = 0.0;
                    if (i > 0) {
                        // Any total below an earlier entry is zeroed, including entry 0 which is
                        // not set here.
                        for (j = 0; j < i; j++) {
                            if (sGabor_Result.Total_Loss[i] < sGabor_Result.Total_Loss[j])
                                sGabor_Result.Total_Loss[i] = 0.0;

                        }
                    }

                }


            }
        }

        // The same object that was passed in is returned, with its Total_Loss changed in place.
        return sGabor_Result;
    }

}
