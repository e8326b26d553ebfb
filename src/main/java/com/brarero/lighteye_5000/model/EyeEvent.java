/*
 * Holds one measured event as raw numbers: position, type, loss, reflectance, attenuation
 * coefficient, total loss, pulse width with its dead zone, and an int array of details. Each field
 * has a plain getter and setter with no checks, so any value, including a null details array, is
 * stored as given.
 */
package com.brarero.lighteye_5000.model;

public class EyeEvent {

    //位置
    private float position;
    //类型
    private int type;
    //损耗
    private float loss;
    //反射率
    private float reflect;
    // 衰减系数
    private float line_k;
    //总损耗
    private float total_loss;
    //脉宽
    private int pulse_width;
    // 脉宽对应的盲区
    private int event_dz;
    // 事件详细描述
    private int[] details;

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getLoss() {
        return loss;
    }

    public void setLoss(float loss) {
        this.loss = loss;
    }

    public float getReflect() {
        return reflect;
    }

    public void setReflect(float reflect) {
        this.reflect = reflect;
    }

    public float getLine_k() {
        return line_k;
    }

    public void setLine_k(float line_k) {
        this.line_k = line_k;
    }

    public float getTotal_loss() {
        return total_loss;
    }

    public void setTotal_loss(float total_loss) {
        this.total_loss = total_loss;
    }

    public int getPulse_width() {
        return pulse_width;
    }

    public void setPulse_width(int pulse_width) {
        this.pulse_width = pulse_width;
    }

    public int getEvent_dz() {
        return event_dz;
    }

    public void setEvent_dz(int event_dz) {
        this.event_dz = event_dz;
    }

    /**
     * The array reference is returned as stored, so changes made through it show up in this event
     * too.
     */
    public int[] getDetails() {
        return details;
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later changes to that array show
     * up here.
     */
    public void setDetails(int[] details) {
        this.details = details;
    }
}
