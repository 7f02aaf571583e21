package com.q1.common.logsys;

import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;

import java.util.Map;

/**
 * The SDK's event report: each event, its action and values, is written to the log under its tag.
 */
public class Q1Logger {

    public static void report(String action, Map<String, Object> params, Q1Tag tag) {
        Log.i(tag.name(), "report " + action + " " + GsonUtils.toJson(params));
    }
}
