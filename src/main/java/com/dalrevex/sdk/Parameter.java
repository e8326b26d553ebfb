/*
 * Plain public-field holder for one test request: credentials, order data, the upload string,
 * city, mode and download URL. No field is validated or set by default.
 */
package com.dalrevex.sdk;

public class Parameter {
    /**
     * 账号
     */
    public String account;

    /**
     * 密码
     */
    public String password;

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
     * 上传的字串
     */
    public String up;

    /**
     * 城市
     */
    public String city;

    /**
     * 测试的模式
     */
    public String mode;

    /**
     * 测试的文件下载
     */
    public String url;

    @Override
    public String toString() {
        // The output includes the password field in plain text, so the string carries the
        // credential wherever it is logged or shown.
        return "Parameter{" +
                "account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", order='" + order + '\'' +
                ", initiationTime='" + initiationTime + '\'' +
                ", initiationOrder='" + initiationOrder + '\'' +
                ", up='" + up + '\'' +
                ", city='" + city + '\'' +
                ", mode='" + mode + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
