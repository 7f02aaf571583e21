/*
 * Contract for the share screen: presenter P has a friends and a zone method for each of two apps,
 * each given the Activity and share info, plus a config loader; M declares nothing.
 */
package com.q1.sdk.common.interf;

import android.app.Activity;

import com.q1.sdk.entity.ThirdShareInfo;

/**
 * Contract of the third-party share screen.
 */
public interface ThirdShareC {

    interface P {
        void doWxShareFriends(Activity activity, ThirdShareInfo mThirdShareInfo);

        void doWxShareZone(Activity activity, ThirdShareInfo mThirdShareInfo);

        void doQqShareFriends(Activity activity, ThirdShareInfo mThirdShareInfo);

        void doQqShareZone(Activity activity, ThirdShareInfo mThirdShareInfo);

        void getConfigData(ThirdShareInfo mThirdShareInfo);
    }

    interface M {
    }
}
