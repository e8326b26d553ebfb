/*
 * Holds one row of OTDR event data, with every value kept as a display string. The class is
 * annotated as a SmartTable source with the annotation's count option set to false.
 */
package com.brarero.otdr.module.otdr;

import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "表名", count = false)
public class Events {
    public String nomber, type, distance, loss, relflect, tLoss;

    public Events(String nomber, String type, String distance, String loss, String relflect, String tLoss) {
        this.nomber = nomber;
        this.type = type;
        this.distance = distance;
        this.loss = loss;
        this.relflect = relflect;
        this.tLoss = tLoss;
    }
}
