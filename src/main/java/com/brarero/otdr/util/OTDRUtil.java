/*
 * Static helpers for an OTDR trace shown in an MPAndroidChart LineChart. The zoom methods build a
 * Matrix with an X-only scale, apply it through the chart's ViewPortHandler, then animate and
 * redraw the chart. The loss methods read key events from a parsed SOR file into parallel arrays
 * and pass them to TotalLossUtils to get one total-loss value per event. The arrays are a point
 * index, a loss and an attenuation coefficient, with the last two divided by 1000.
 */
package com.brarero.otdr.util;

import android.graphics.Matrix;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dalrevex.sdk.util.SORFileUtils;
import com.dalrevex.sdk.util.TotalLossUtils;

public class OTDRUtil {
    //设置图表可视范围(X轴)
    public static void chartXZoom(LineChart mLineChart, int mkm,int mScreenCount) {
        // The visible width is mScreenCount + 1528 points, capped at mkm. For example, mkm = 3000
        // and mScreenCount = 0 give 3000 / 1528 ≈ 1.96; any mkm at or under the cap gives a scale
        // of 1.
        float zoom = mScreenCount+1568-40;
        if(zoom >= mkm){
            zoom = mkm;
        }
        float yScale = mkm / zoom;
        Matrix m = new Matrix();
        m.postScale(yScale, 1f);
        ViewPortHandler handler = mLineChart.getViewPortHandler();
        // The matrix replaces the chart's touch matrix without redrawing (invalidate = false), so
        // the explicit animate and invalidate calls below are what show the change.
        handler.refresh(m, mLineChart, false);
        mLineChart.animateX(500);
        mLineChart.invalidate();
    }

    //设置图表可视范围(X轴)
    public static void chartXZoom(LineChart mLineChart, int mkm) {
        // The scale comes from getXZoom, so counts under 392 leave the chart unzoomed.
        float yScale = getXZoom(mkm);
        Matrix m = new Matrix();
        m.postScale(yScale, 1f);
        ViewPortHandler handler = mLineChart.getViewPortHandler();
        handler.refresh(m, mLineChart, false);
        mLineChart.animateX(500);
        mLineChart.invalidate();
    }

    public static void chartInitZoom(LineChart mLineChart,float imgRigt,float mkm) {
        Matrix m = new Matrix();
        float yScale = 10f;
        // The scale defaults to 10 and is reduced only when imgRigt * 10 exceeds mkm. For example,
        // imgRigt = 300 and mkm = 2000 give 2000 / 400 = 5.
        if(imgRigt*10 > mkm){
            yScale = mkm/(imgRigt*4/3);
        }
        m.postScale(yScale, 1f);
        ViewPortHandler handler = mLineChart.getViewPortHandler();
        handler.refresh(m, mLineChart, false);
        mLineChart.animateX(100);
        mLineChart.invalidate();
    }

    public static void chartXZoom(LineChart mLineChart,float imgRigt,float mkm) {
        // A zero imgRigt would divide by zero in the else branch below, so it is forced to 1.
        if(imgRigt == 0){
            imgRigt = 1f;
        }
        Matrix m = new Matrix();
        float yScale;
        // The scale is mkm over twice the distance from imgRigt to the nearer end of the range.
        // With mkm = 1000, both imgRigt = 800 and imgRigt = 200 give 2.5. Because postScale comes
        // after postTranslate, the -mkm shift is scaled as well.
        if(imgRigt > mkm/2){
            yScale = mkm / ((mkm-imgRigt == 0 ? 1f : mkm-imgRigt)*2);
            m.postTranslate(-mkm,0);
        }else{
            yScale = mkm / (imgRigt*2);
        }
        m.postScale(yScale, 1f);
        ViewPortHandler handler = mLineChart.getViewPortHandler();
        handler.refresh(m, mLineChart, false);
        mLineChart.animateX(100);
        mLineChart.invalidate();
    }

    public static float[] getTLoss(SORFileUtils.CSorFileBase mCSorFileBase){
        int[] mEvent = new int[mCSorFileBase.keyEvent.keyEventNum];
        float[] Loss = new float[mCSorFileBase.keyEvent.keyEventNum];
        float[] line_K = new float[mCSorFileBase.keyEvent.keyEventNum];
        for(int i =0;i<mCSorFileBase.keyEvent.keyEventNum;i++){
            // The event's propagationTime is turned into a one-based point index by scaling with
            // vDataSpacing[0] and truncating.
            mEvent[i] = (int)(mCSorFileBase.keyEvent.vEvent.get(i).propagationTime*10000f/mCSorFileBase.fixedParas.vDataSpacing[0])+1;
            Loss[i] = mCSorFileBase.keyEvent.vEvent.get(i).eventLoss/1000f;
            line_K[i] = mCSorFileBase.keyEvent.vEvent.get(i).attenCoefficent/1000f;
        }
        return TotalLossUtils.acountTotalLoss(mCSorFileBase.fixedParas.actualWavelength/10,mCSorFileBase.fixedParas.groupIndex/10,100000000/(2*mCSorFileBase.fixedParas.vDataSpacing[0]),mEvent,Loss,line_K);
    }

    public static double[] getTLoss5000(SORFileUtils.CSorFileBase mCSorFileBase,float[] chartLists){
        int mValid_Num = mCSorFileBase.keyEvent.keyEventNum;
        int[] mEvent = new int[mCSorFileBase.keyEvent.keyEventNum];
        float[] Loss = new float[mCSorFileBase.keyEvent.keyEventNum];
        float[] line_K = new float[mCSorFileBase.keyEvent.keyEventNum];
        float csl = mCSorFileBase.fixedParas.groupIndex/10/10000f;
        // dsp is the per-point distance from the SDK, times 1000. Dividing an event position by it
        // gives a point count.
        float dsp = 1000*(float) com.dalrevex.sdk.util.OTDRUtil.getDSP(299792458L,mCSorFileBase.fixedParas.groupIndex/10,100000000/(2*mCSorFileBase.fixedParas.vDataSpacing[0]));
        double c = 2.99792458E06 / (csl*1E08F);
        for(int i =0;i<mCSorFileBase.keyEvent.keyEventNum;i++){
            double point = mCSorFileBase.keyEvent.vEvent.get(i).propagationTime*c;
            // point / dsp is a double, so the double overload of getEventLocation is used and the
            // index is zero-based here.
            mEvent[i] = getEventLocation(point/dsp);
            Loss[i] = mCSorFileBase.keyEvent.vEvent.get(i).eventLoss/1000f;
            line_K[i] = mCSorFileBase.keyEvent.vEvent.get(i).attenCoefficent/1000f;
        }
        int mWaveLength = mCSorFileBase.fixedParas.actualWavelength/10;
        int mMVPulseWidth = mCSorFileBase.fixedParas.vPulseWidth[0];
        TotalLossUtils.Gabor_Result m5000=new TotalLossUtils.Gabor_Result();
        m5000.Event_Array = mEvent;
        m5000.Line_k = line_K;
        m5000.Valid_Num = mValid_Num;
        // Total_Loss is allocated with one slot per valid event; its filled result is what this
        // method returns.
        m5000.Total_Loss = new double[m5000.Valid_Num];
        float sampling = (100000000/(2*mCSorFileBase.fixedParas.vDataSpacing[0]));
        for(int i =0;i<chartLists.length ;i++){
            // This rewrites the caller's array in place. Each value v becomes 65536 - (int)(v *
            // 1000); for example, 12.345 becomes 53191.
            chartLists[i] = 65536-(int)(chartLists[i]*1000);
        }
        return TotalLossUtils.acountTotalLoss5000(mWaveLength,mMVPulseWidth,chartLists,m5000,csl,sampling).Total_Loss;
    }

    // Zero-based point index; rounds up when within 0.1 of the next point
    public static int getEventLocation(float loca){
        // Worked cases: loca 5.95 gives 4 and 5.05, so the result is 5; loca 5.5 gives 4. Inputs
        // below 1 that truncate below zero are clamped to 0.
        int point = (int)(loca-1);
        int point1 = (int)((loca-1)+0.1);
        if(point != point1){
            point = (int)(float)((loca-1)+0.1);
        }
        if(point < 0){
            point = 0;
        }
        return point;
    }
    /**
     * Same rounding and clamping as the float overload, applied to double positions such as those
     * from getTLoss5000.
     */
    public static int getEventLocation(double loca){
        int point = (int)(loca-1);
        int point1 = (int)((loca-1)+0.1);
        if(point != point1){
            point = point1;
        }
        if(point < 0){
            point = 0;
        }
        return point;
    }

    private static float getXZoom(int mCount) {
        int mXCount = 392;
        // Counts below 392 give a scale of 1; larger counts scale linearly, so 784 gives 2.
        if (mCount < mXCount) {
            return 1;
        }
        float yScale = mCount / (mXCount *1f);
        return yScale;
    }
}
