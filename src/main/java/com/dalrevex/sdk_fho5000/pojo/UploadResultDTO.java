/*
 * Holds an account's average and peak download and upload values from a network test.
 */
package com.dalrevex.sdk_fho5000.pojo;

/**
 * 上传网络测试结果信息
 */
public class UploadResultDTO {
    public double downloadAvg;
    public double uploadAvg;
    public double downloadMax;
    public double uploadMax;
    public String account;

    /**
     * Lists account first, then the averages and the maxima, each as name=value.
     */
    @Override
    public String toString() {
        return "UploadResultDTO{" +
                "account='" + account + '\'' +
                ", downloadAvg=" + downloadAvg +
                ", uploadAvg=" + uploadAvg +
                ", downloadMax=" + downloadMax +
                ", uploadMax=" + uploadMax +
                '}';
    }

}
