/*
 * Holds one row of event data as display strings, with a selection flag and an error index. The
 * constructor sets the seven text fields, while errorIndex starts at 0 and isSelected at false
 * until code sets them.
 */
package com.brarero.lighteye_5000.model;

public class EventsModel {


    public EventsModel(String number,String type,String distance,String loss,String attenCoofficent, String relflect, String tLoss) {
        this.number = number;
        this.type = type;
        this.distance = distance;
        this.loss = loss;
        this.attenCoofficent = attenCoofficent;
        this.relflect = relflect;
        this.tLoss = tLoss;
    }

    //序号
    public String number;
    //事件类型
    public String type;
    //距离
    public String distance;
    //损耗
    public String loss;
    //衰减系数
    public String attenCoofficent;
    //反射率
    public String relflect;
    //总损耗
    public String tLoss;

    //错误原因
    public int errorIndex;
    //是否被选中表示为锁定事件
    public boolean isSelected;
}
