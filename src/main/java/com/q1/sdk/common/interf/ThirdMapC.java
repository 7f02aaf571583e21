/*
 * Contract pairing a presenter interface P, whose methods act on a MapInfo target, with a model
 * interface M that declares nothing.
 */
package com.q1.sdk.common.interf;

import android.app.Activity;

import com.q1.sdk.common.entity.MapInfo;

/**
 * Contract of the map navigation screen.
 */
public interface ThirdMapC {

    interface P {
        void goIntent(Activity activity, MapInfo mMapInfo);

        void getConfigData(MapInfo mMapInfo);
    }

    interface M {
    }
}
