package com.brarero.otdr_5000.model.otdr;

/**
 * One row of the event table, as shown: an event (number, type code, distance in km, loss,
 * attenuation, reflectance, total loss) or a segment between two events ("Seg."); "--" where a
 * value does not apply.
 */
public class OTDREvents {
    public String number;
    public String type;
    public String distance;
    public String loss;
    public String attenCoofficent;
    public String relflect;
    public String tLoss;
    /** Marked on the chart and highlighted in the table. */
    public boolean isSelected;

    public OTDREvents(String number, String type, String distance, String loss, String attenCoofficent,
                      String relflect, String tLoss) {
        this.number = number;
        this.type = type;
        this.distance = distance;
        this.loss = loss;
        this.attenCoofficent = attenCoofficent;
        this.relflect = relflect;
        this.tLoss = tLoss;
    }
}
