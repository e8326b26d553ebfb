/*
 * Plain data holder for an account's upstream and downstream bandwidth and region.
 */
package com.dalrevex.sdk.pojo;

public class GetAddressDTO {
    /**
     * 手机号码
     */
    public String account;
    public double upBandWidth;
    public double downBandWidth;
    public String region;


}
