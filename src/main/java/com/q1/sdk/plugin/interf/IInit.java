package com.q1.sdk.plugin.interf;

import android.content.Context;

/**
 * A channel plugin; PluginManager starts it when the SDK starts.
 */
public interface IInit {

    void init(Context context);
}
