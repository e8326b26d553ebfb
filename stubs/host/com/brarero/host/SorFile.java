package com.brarero.host;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One OTDR trace of the stand-in FHO5000's simulated fibre, as a .sor file in the layout that
 * SORFileUtils reads (little-endian; blocks Map, SupParams, FxdParams, KeyEvents, DataPts, each
 * holding exactly what its reader takes). The fibre: a launch connector at 0, a connector at 30 %
 * of the range, a bend at 55 % and the fibre's open end at 80 %, with attenuation, bend loss and
 * true group index 1.4680 fixed per wavelength. The trace is sampled at the fastest rate that
 * keeps the range within 16000 points (32000 at high resolution); each sample holds
 * 65536 - level * 1000 where the level (dB) falls along the fibre, jumps up at reflections for the
 * pulse's width and drops to the noise floor past the end. Key events are those the trace shows
 * above the end threshold; when the fibre end is lost in the noise, the end event sits where the
 * trace meets it.
 */
public class SorFile {

    /** The version text of the instrument, also written into SupParams. */
    static final String VERSION = "FHO5000 OTDR V1.0.0";

    private static final double C = 299792458.0;
    /** True group index of the fibre and where its end lies, as a share of the range. */
    static final double TRUE_IOR = 1.4680;
    static final double END = 0.80;
    /** The range taken for "auto" (500000 m). */
    static final int AUTO_RANGE = 10000;
    private static final double FLOOR = 3.0;
    private static final int[] RATES_MHZ = {400, 200, 100, 50, 25, 20, 10, 5};

    /**
     * range in m (500000 or more: auto, 10 km); pulse in ns (50000 or more: auto, range / 100
     * within 10 to 20000); ior = IOR x 10000; resolution 0 normal, 1 high; seconds of averaging
     * (less noise with more); endThreshold in dB.
     */
    public static byte[] build(int wavelength, int range, int pulse, int ior, int resolution, int seconds,
                               int endThreshold) {
        range = range >= 500000 ? AUTO_RANGE : range;
        pulse = pulse >= 50000 ? Math.max(10, Math.min(20000, range / 100)) : pulse;
        double iorSet = ior / 10000.0;
        double alpha = attenuation(wavelength);
        double[] at = {0, 0.30 * range, 0.55 * range, END * range};
        double[] loss = {0, 0.5, bendLoss(wavelength), 0};
        double[] reflectance = {-50, -45, 0, -14};

        int rate = RATES_MHZ[RATES_MHZ.length - 1];
        for (int candidate : RATES_MHZ) {
            if (range * 2 * iorSet * candidate * 1e6 / C <= (resolution == 1 ? 32000 : 16000)) {
                rate = candidate;
                break;
            }
        }
        int points = (int) Math.ceil(range * 2 * iorSet * rate * 1e6 / C);
        double metresPerPoint = C / (2 * TRUE_IOR * rate * 1e6);
        int spacing = 50000000 / rate;
        int width = Math.max(1, (int) Math.round(pulse * rate / 1000.0));
        double top = 22 + 5 * Math.log10(pulse / 10.0);
        double noiseScale = 1 / Math.sqrt(Math.max(seconds, 1) / 15.0);

        int[] index = new int[at.length];
        double[] clean = new double[points];
        int end = Math.min((int) Math.round(at[3] / metresPerPoint), points - 2);
        for (int e = 0; e < at.length; e++) {
            index[e] = (int) Math.round(at[e] / metresPerPoint);
        }
        for (int k = 0; k < points; k++) {
            clean[k] = top - alpha * k * metresPerPoint / 1000;
            for (int e = 0; e < at.length; e++) {
                clean[k] -= k > index[e] ? loss[e] : 0;
            }
            if (k < end && clean[k] < FLOOR + endThreshold) {
                end = k;
            }
        }
        boolean fibreEnd = end == Math.min(index[3], points - 2);

        Random random = new Random(wavelength * 31L + range + pulse + ior);
        int[] samples = new int[points];
        for (int k = 0; k < points; k++) {
            double level = k > end ? FLOOR : clean[k];
            for (int e = 0; e < at.length; e++) {
                if (reflectance[e] != 0 && k >= index[e] && k < index[e] + width && index[e] <= end
                        && (e < 3 || fibreEnd)) {
                    level += 5 * Math.log10(1 + Math.pow(10, (reflectance[e] + 80) / 10) / pulse);
                }
            }
            level += random.nextGaussian() * 0.5 * Math.pow(10, (FLOOR - Math.max(level, FLOOR)) / 5) * noiseScale;
            samples[k] = Math.max(0, Math.min(65535, 65536 - (int) Math.round(Math.max(level, 0) * 1000)));
        }

        Bytes events = new Bytes();
        List<Integer> shown = new ArrayList<>();
        for (int e = 0; e < 3; e++) {
            if (index[e] < end) {
                shown.add(e);
            }
        }
        shown.add(3);
        events.u16(shown.size());
        double total = 0;
        double returned = 0;
        for (int e : shown) {
            int sample = e == 3 ? end : index[e];
            double reflect = e == 3 && !fibreEnd ? 0 : reflectance[e];
            total = alpha * sample * metresPerPoint / 1000;
            for (int before = 0; before < e; before++) {
                total += index[before] < sample ? loss[before] : 0;
            }
            returned += reflect == 0 ? 0 : Math.pow(10, (reflect - 2 * total) / 10);
            events.u16(shown.indexOf(e) + 1);
            events.u32(e == 0 ? 0 : time(sample, rate));
            events.u16(e == 0 ? 0 : (int) Math.round(alpha * 1000));
            events.u16((int) Math.round(loss[e] * 1000));
            events.u32((int) Math.round(reflect * 1000));
            events.chars((reflect == 0 ? "0" : "1") + (e == 0 ? "S" : e == 3 ? "E" : "F") + "9999");
            events.chars("LS");
            for (int marker = 0; marker < 5; marker++) {
                events.u32(0);
            }
            events.string("");
        }
        events.u32((int) Math.round(total * 1000));
        events.u32(0);
        events.u32(time(end, rate));
        events.u16((int) Math.round(-10 * Math.log10(returned) * 1000));
        events.u32(0);
        events.u32(time(end, rate));

        Bytes supplier = new Bytes();
        for (String text : new String[]{"HOST", "FHO5000", "SIM0001", "OTDR", "SIM0001-M", VERSION, "simulated fibre"}) {
            supplier.string(text);
        }

        Bytes fixed = new Bytes();
        fixed.u32((int) (System.currentTimeMillis() / 1000));
        fixed.chars("mt");
        fixed.u16(wavelength * 10);
        fixed.u32(0);
        fixed.u32(0);
        fixed.u16(1);
        fixed.u16(pulse);
        fixed.u32(spacing);
        fixed.u32(points);
        fixed.u32(ior * 10);
        fixed.u16(800);
        fixed.u32(seconds * 1000);
        fixed.u16(seconds);
        fixed.u32((int) ((long) points * spacing / 10000));
        fixed.u32(range * 10);
        fixed.u32(0);
        fixed.u16((int) (FLOOR * 1000));
        fixed.u16(1000);
        fixed.u16(0);
        fixed.u16(50);
        fixed.u16(65000);
        fixed.u16(endThreshold * 1000);
        fixed.chars("ST");
        for (int corner = 0; corner < 4; corner++) {
            fixed.u32(0);
        }

        Bytes data = new Bytes();
        data.u32(points);
        data.u16(1);
        data.u32(points);
        data.u16(1000);
        for (int sample : samples) {
            data.u16(sample);
        }

        String[] names = {"SupParams", "FxdParams", "KeyEvents", "DataPts"};
        Bytes[] bodies = {supplier, fixed, events, data};
        int mapSize = 12;
        for (String name : names) {
            mapSize += name.length() + 7;
        }
        Bytes file = new Bytes();
        file.string("Map");
        file.u16(200);
        file.u32(mapSize);
        file.u16(names.length + 1);
        for (int b = 0; b < names.length; b++) {
            file.string(names[b]);
            file.u16(200);
            file.u32(names[b].length() + 1 + bodies[b].size());
        }
        for (int b = 0; b < names.length; b++) {
            file.string(names[b]);
            file.write(bodies[b].toByteArray(), 0, bodies[b].size());
        }
        return file.toByteArray();
    }

    /** Attenuation of the fibre in dB/km. */
    static double attenuation(int wavelength) {
        return wavelength == 1310 ? 0.33 : wavelength == 1625 ? 0.22 : 0.19;
    }

    static double bendLoss(int wavelength) {
        return wavelength == 1310 ? 0.15 : wavelength == 1625 ? 1.10 : 0.80;
    }

    /**
     * One-way time to the middle of a sample in 100 ps units, so that time * 10000 / spacing
     * gives the sample back even in float arithmetic.
     */
    private static int time(int sample, int rate) {
        return (int) Math.round((sample + 0.5) * 5000.0 / rate);
    }

    /**
     * Little-endian numbers, fixed-width texts and NUL-terminated strings.
     */
    private static class Bytes extends ByteArrayOutputStream {

        void u16(int value) {
            write(value);
            write(value >> 8);
        }

        void u32(int value) {
            u16(value);
            u16(value >> 16);
        }

        void chars(String text) {
            byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
            write(bytes, 0, bytes.length);
        }

        void string(String text) {
            chars(text);
            write(0);
        }
    }
}
