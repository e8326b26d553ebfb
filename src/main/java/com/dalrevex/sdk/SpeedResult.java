/*
 * Plain holder for one speed-test result: down and up speeds, numbering, start time, initiation
 * order and account, all kept as strings.
 */
package com.dalrevex.sdk;

public class SpeedResult {
    /**
     * 下行
     */
    public String downSpeed;
    /**
     * 上行
     */
    public String upSpeed;
    /**
     * 编号
     */
    public String order;
    /**
     * 开始时间
     */
    public String initiationTime;
    /**
     * 发起序数
     */
    public String initiationOrder;
    /**
     * 账号
     */
    public String account;
}
