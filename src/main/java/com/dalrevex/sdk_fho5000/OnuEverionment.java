/*
 * Holds process-wide mutable statics: ponType starts at -1 and firstTimeIn starts true.
 */
package com.dalrevex.sdk_fho5000;

/**
 * onu 业务表
 */
public class OnuEverionment {

    public static int ponType = -1;
    public static boolean firstTimeIn = true;
}
