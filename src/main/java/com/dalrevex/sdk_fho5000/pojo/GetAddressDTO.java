/*
 * Plain holder for an account, its region and its up and down bandwidth.
 */
package com.dalrevex.sdk_fho5000.pojo;

/**
 *  获取地址信息（账号、区域及上下行带宽）
 */
public class GetAddressDTO {
    public double downBandWidth;
    public double upBandWidth;
    public String account;
    public String region;
}
