/*
 * Holds one event row as display strings. The constructor fills the seven text fields, while
 * isSelected and errorIndex keep their defaults (false and 0) until they are assigned directly.
 */
package com.brarero.lighteye.model;

public class EventsModel {
    public String number;
    public String type;
    public String distance;
    public String loss;
    public String attenCoofficent;
    public String relflect;
    public String tLoss;
    public boolean isSelected;
    public int errorIndex;

    public EventsModel(String number,String type,String distance,String loss,String attenCoofficent,String relflect,
                       String tLoss) {
        this.number = number;
        this.type = type;
        this.distance = distance;
        this.loss = loss;
        this.attenCoofficent = attenCoofficent;
        this.relflect = relflect;
        this.tLoss = tLoss;
    }
}
