package com.dalrevex.sdk_fho5000.util;

/**
 * Conversions of OTDR samples.
 */
public class OTDRUtil {

    /**
     * Distance in km between two samples: light covers lightSpeed / (2 * IOR * frequency) metres
     * per sample, there and back, with the IOR given times 10000 and the sampling frequency in
     * MHz. For example 299792458, 14685, 400 give 0.000255 km.
     */
    public static float getDSP(long lightSpeed, long groupIndex, long frequency) {
        return (float) (lightSpeed / (2.0 * (groupIndex / 10000.0) * frequency * 1e6) / 1000.0);
    }

    /**
     * Trace level in dB of a raw sample, which holds 65536 minus the level times 1000.
     */
    public static float getValue(int raw) {
        return (65536 - raw) / 1000f;
    }
}
