/*
 * Holds one speed-test result, with every value, speeds included, kept as a String.
 */
package com.dalrevex.sdk_fho5000;

public class SpeedResult {
    
    public String account;
    public String initiationTime;
    public String initiationOrder;
    public String order;
    public String upSpeed;
    public String downSpeed;

}
