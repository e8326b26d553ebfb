/*
 * Mutable bean for one event: float position, loss, reflect, line_k and total_loss; int type,
 * pulse_width and event_dz; and an int array of details. Each getter and setter reads or writes
 * its field directly, with no checks or conversion.
 */
package com.brarero.lighteye.model;

public class EyeEvent {

    private float position;
    private int type;
    private float loss;
    private float reflect;
    private float line_k;
    private float total_loss;
    private int pulse_width;
    private int event_dz;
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
     * Returns the stored array itself, so writes into the result change this event's details.
     */
    public int[] getDetails() {
        return details;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show
     * through getDetails.
     */
    public void setDetails(int[] details) {
        this.details = details;
    }
}
