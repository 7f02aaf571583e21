package com.q1.sdk.common.utils.log;

import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;

/**
 * The SDK's logcat helper; quiet until logcat is switched on by the SDK config.
 */
public class Q1LogUtils {

    private static boolean sLogcat;

    public static void setLogcat(boolean logcat) {
        sLogcat = logcat;
    }

    public static void d(Q1Tag tag, String msg) {
        if (sLogcat) {
            Log.d(tag.name(), msg);
        }
    }

    public static void w(Q1Tag tag, String msg) {
        if (sLogcat) {
            Log.w(tag.name(), msg);
        }
    }
}
