package com.q1.common;

import android.content.Context;

/**
 * Holds the application context, set when the SDK starts.
 */
public class Q1ContextWrapper {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }
}
