package com.q1.sdk.plugin.utils;

import android.util.Log;

/**
 * The plugins' logcat helper; quiet until logcat is switched on by the SDK config.
 */
public class SDKLogUtils {

    private static final String TAG = "Q1SDK_Plugin";
    private static boolean sLogcat;

    public static void setLogcat(boolean logcat) {
        sLogcat = logcat;
    }

    public static void i(String msg) {
        if (sLogcat) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (sLogcat) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (sLogcat) {
            Log.e(TAG, msg);
        }
    }
}
