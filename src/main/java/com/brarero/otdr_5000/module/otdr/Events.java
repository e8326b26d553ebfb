/*
 * Holds one row of a test result table as six display strings set once by the constructor, and the
 * SmartTable annotation configures that table without a count row.
 */
package com.brarero.otdr_5000.module.otdr;

import com.bin.david.form.annotation.SmartTable;

/**
 * 测试结果表格
 */
@SmartTable(count = false, name = "表名")
public class Events {

    public String nomber;
    public String type;
    public String distance;
    public String loss;
    public String relflect;
    public String tLoss;

    /**
     * Takes the six values positionally, in the same order the fields are declared.
     */
    public Events(String nomber, String type, String distance, String loss, String relflect, String tLoss) {
        this.nomber = nomber;
        this.type = type;
        this.distance = distance;
        this.loss = loss;
        this.relflect = relflect;
        this.tLoss = tLoss;
    }
}
