package com.brarero.otdr_5000.model;

/**
 * The parameters of one OTDR test, as the settings screen returns them: resolution type,
 * wavelength, range, pulse width, time, IOR, end threshold, "mode secondIOR" and the event
 * thresholds.
 */
public class OTDRTestParams {
    private int type;
    private int wavelength;
    private int distance;
    private int width;
    private int time;
    private int refraction;
    private int endLimit;
    private String model;
    private int spLoss;
    private int connectorLoss;
    private int ref;
    private String totalLoss;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWavelength() {
        return wavelength;
    }

    public void setWavelength(int wavelength) {
        this.wavelength = wavelength;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getRefraction() {
        return refraction;
    }

    public void setRefraction(int refraction) {
        this.refraction = refraction;
    }

    public int getEndLimit() {
        return endLimit;
    }

    public void setEndLimit(int endLimit) {
        this.endLimit = endLimit;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getSpLoss() {
        return spLoss;
    }

    public void setSpLoss(int spLoss) {
        this.spLoss = spLoss;
    }

    public int getConnectorLoss() {
        return connectorLoss;
    }

    public void setConnectorLoss(int connectorLoss) {
        this.connectorLoss = connectorLoss;
    }

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public String getTotalLoss() {
        return totalLoss;
    }

    public void setTotalLoss(String totalLoss) {
        this.totalLoss = totalLoss;
    }
}
