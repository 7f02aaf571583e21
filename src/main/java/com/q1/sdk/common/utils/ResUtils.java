/*
 * Returns the Resources of whatever context Q1ContextWrapper.getContext() supplies, with no
 * caching.
 */
package com.q1.sdk.common.utils;

import android.content.res.Resources;

import com.q1.common.Q1ContextWrapper;

public class ResUtils {

    public static Resources getResources() {
        return Q1ContextWrapper.getContext().getResources();
    }
}
