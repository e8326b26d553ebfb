package com.brarero.otdr;

import com.brarero.otdr.model.GaborResultModel;

/**
 * Static bridge to native code; loading the class fails with UnsatisfiedLinkError if native-lib is
 * absent.
 */
public class JniUtils {

    // Loads the 'native-lib' library.
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public static native String stringFromJNI();

    /**
     * CRC16校验
     * @param source 待校验的数据
     * @param l 数据的长度
     * @return CRC=(R15,R14...R0) CRC_H = (R7,R6...R0) CRC_L = (R15,R14...R8)
     */
    public static native int CRC16_Table(byte[] source, int l);

    /**
     * 拼接波形
     * @param currentCurve 当前曲线
     * @param historyCurve 历史曲线
     * @param axisPointX 分叉点坐标
     * @param thresholdVal 阈值
     * @param historyResolution 扫描历史分辨率
     * @return -1:未拼接 ; 0~:拼接出来的总分辨率
     */
    public static native int curveJoint(int[] currentCurve, int[] historyCurve, int axisPointX,  int[] thresholdVal, int historyResolution);


    /**
     * GABOR曲线算法
     *
     * @param filterScale
     *            缩放率
     * @param convThreshold
     *            卷积阈值
     * @param polywChirp
     *            左右系数
     * @param reflectThreshold
     *            反射阈值
     * @param numDataPts
     *            数据点数
     * @param sampleSpacing
     *            采样间隔
     * @param srcIndex
     *            Source Point Index
     * @param gaussianCurve
     *            GUANS曲线,预留,传0
     * @param filterThres
     *            过滤阈值,预留,传0
     * @param analysisStart
     *            开始分析距离
     * @param analysisEnd
     *            最终分析距离
     * @param adjloss
     *            回波损耗调整，过来回波定时用
     */
    public static native GaborResultModel getGaborResult(
            int numDataPts, int srcIndex, int[] gaussianCurve,
            int filterThres, double analysisStart, double analysisEnd, float filterScale, float convThreshold, float polywChirp, float reflectThreshold, float sampleSpacing, float extraFactor, int adjloss);
}
