/*
 * Builds text commands in the same format as CWDMCommands but with a different set of command
 * strings. getSignal() takes the type and, when present, appends "[value]", then, when present, "
 * power[value2]". For example, new FHP2Commands(GET_POWER) yields "get power", and
 * (SET_WAVELENGTH, "5") yields "set wavelength[5]". The constants are sent exactly as written.
 */
package com.dalrevex.sdk_fho5000.command;

import com.dalrevex.sdk_fho5000.service.signal.blue.BlueBaseSignal;

public class FHP2Commands extends BlueBaseSignal {

    public static final String GET_WAVELENGTH = "get wavelength";
    public static final String SET_WAVELENGTH = "set wavelength";
    public static final String GET_POWER = "get power";
    public static final String SET_POWER = "set power";

    public static final String SET_CLEAR_LINEAR = "set linear reset";
    public static final String CAL_START = "cal start";
    public static final String CAL_POINT = "cal point";
    public static final String CAL_LEVEL = "cal level";
    public static final String CAL_END = "cal stop";

    public static final String SET_COEFF_RESET = "set coeff reset";

    public static final String GET_HISTORY = "get history";
    public static final String SET_CLEAR_HISTORY = "set history reset";

    public static final String DEVICE_MODEL = "*idn";
    public static final String SOFTWARE_MODEL = "*ver";
    public static final String SOFTWARE_RESET = "*rst";
    public static final String SYS_OFF = "sys off";
    public static final String SYS_UPGRADE = "sys upgrade";
    public static final String SYS_BUZZER = "sys buzzer";

    /**
     * Appended without a null check, so a null type becomes the text "null".
     */
    private String type;
    private String value;
    private String value2;


    public FHP2Commands(String type) {
        this.type = type;
    }

    public FHP2Commands(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public FHP2Commands(String type, String value, String value2) {
        this.type = type;
        this.value = value;
        this.value2 = value2;
    }


    /**
     * With all three parts, ("set power", "A", "B") gives "set power[A] power[B]".
     */
    @Override
    public String getSignal() {
        StringBuilder all = new StringBuilder();
        all.append(type);
        if (value != null)
            all.append("[" + value + "]");
        // Checked independently of value, so a null value with value2 "B" gives "type power[B]".
        if (value2 != null)
            all.append(" power[" + value2 + "]");
        return all.toString();
    }
}
