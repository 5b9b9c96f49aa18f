/*
 * Forwards info-level messages unchanged to android.util.Log.
 */
package com.jy.makef.utils;

import android.util.Log;

/**
 * 日志
 */
public class XLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
