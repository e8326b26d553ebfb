/*
 * Plain public-field holder for one result record. toString prints each field on its own line
 * between braces, and null fields appear as the text null.
 */
package com.dalrevex.sdk;

public class AverageResult {
    public String account;
    /**
     * 订单编号
     */
    public String order;
    /**
     * 发起时间戳
     */
    public String initiationTime;
    /**
     * 发起订单
     */
    public String initiationOrder;
    /**
     * 下载 平均值
     */
    public String downAverage;
    /**
     * 上传 平均值
     */
    public String upAverage;
    /**
     * 下载 峰值
     */
    public String downBandwidth;
    /**
     * 上传 峰值
     */
    public String upBandwidth;
    public String queryAccount;

    @Override
    public String toString() {
        // Each field after the first starts with a comma and a line break, so the output reads as
        // one field per line.
        return "AverageResult\n" +
                "{\n" +
                "account='" + account + '\'' +
                ", \norder='" + order + '\'' +
                ", \ninitiationTime='" + initiationTime + '\'' +
                ", \ninitiationOrder='" + initiationOrder + '\'' +
                ", \ndownAverage='" + downAverage + '\'' +
                ", \nupAverage='" + upAverage + '\'' +
                ", \ndownBandwidth='" + downBandwidth + '\'' +
                ", \nupBandwidth='" + upBandwidth + '\'' +
                ", \nqueryAccount='" + queryAccount + '\'' +
                " \n}";
    }
}
