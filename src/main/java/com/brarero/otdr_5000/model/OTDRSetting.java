package com.brarero.otdr_5000.model;

/**
 * A range of the OTDR settings (km; negative values are hundreds of metres) with the pulse
 * widths (ns) that it allows.
 */
public class OTDRSetting {
    private int range;
    private int[] pulsWidth;

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int[] getPulsWidth() {
        return pulsWidth;
    }

    public void setPulsWidth(int[] pulsWidth) {
        this.pulsWidth = pulsWidth;
    }
}
