package com.dalrevex.sdk_fho5000.pojo.otdr;

/**
 * One trace point: distance x, level y in dB, and the raw sample y_r it came from.
 */
public class ODTRChartDTO {
    private float x;
    private float y;
    private int y_r;

    public ODTRChartDTO(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY_r(int y_r) {
        this.y_r = y_r;
    }
}
