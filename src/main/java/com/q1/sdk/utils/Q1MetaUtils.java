package com.q1.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.q1.common.Q1ContextWrapper;

/**
 * The SDK's settings: the manifest's application meta-data.
 */
public class Q1MetaUtils {

    public static final String UNITY_ACTIVITY = "Q1_UNITY_ACTIVITY";
    public static final String CHANNEL_PLUGIN = "Q1_CHANNEL_PLUGIN";
    public static final String PRIVACY_TYPE = "Q1_PRIVACY_TYPE";

    private static Bundle getMetaData() {
        Context context = Q1ContextWrapper.getContext();
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The value as text (aapt stores a number as a number), or null when unset.
     */
    public static String getString(String key) {
        Bundle metaData = getMetaData();
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static int getInt(String key, int defaultValue) {
        String value = getString(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * The class name of the game's engine activity, or null when the game names none.
     */
    public static String getUnityActivity() {
        return getString(UNITY_ACTIVITY);
    }
}
