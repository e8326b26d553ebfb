/*
 * Holds one account's average and peak download and upload figures, with a toString that lists all
 * five by name.
 */
package com.dalrevex.sdk.pojo;

public class UploadResultDTO {
    public String account;
    public double downloadAvg;
    public double uploadAvg;
    public double downloadMax;
    public double uploadMax;



    @Override
    public String toString() {
        // The account is wrapped in single quotes; the doubles print in Java's default double
        // formatting.
        return "UploadResultDTO{" +
                "account='" + account + '\'' +
                ", downloadAvg=" + downloadAvg +
                ", uploadAvg=" + uploadAvg +
                ", downloadMax=" + downloadMax +
                ", uploadMax=" + uploadMax +
                '}';
    }
}
