/*
 * Plain holder for one speed-test average result, with public string fields filled in by other
 * code.
 */
package com.dalrevex.sdk_fho5000;

public class AverageResult {
    public String account;
    public String order;    //订单号
    public String downAverage;  //下行速度
    public String upAverage;    //上行速度
    public String initiationTime;   //测速发起时间
    public String upBandwidth;  //上行带宽
    public String downBandwidth;    //下行带宽
    public String queryAccount;
    public String initiationOrder;

    @Override
    public String toString() {
        // Prints each field on its own line, in an order that differs from the declarations, with
        // initiationOrder right after initiationTime. A null field prints as null inside the
        // quotes.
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
                " \n" +
                '}';
    }
}
