/*
 * Plain holder of string request fields: login credentials, order and initiation values, up, city,
 * a mode and a target url. toString prints every field in name='value' form, the password
 * included.
 */
package com.dalrevex.sdk_fho5000;

public class Parameter {
    
    public String account;
    public String password;
    
    public String order;
    public String initiationTime;
    public String initiationOrder;
    public String up;
    public String city;


    public String mode;
    
    public String url;
    
    @Override
    public String toString() {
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
