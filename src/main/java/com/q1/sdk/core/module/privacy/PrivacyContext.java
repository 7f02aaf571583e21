package com.q1.sdk.core.module.privacy;

import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.utils.Q1MetaUtils;

/**
 * The privacy flow. Type 1 (the default): the SDK's privacy screen comes first and the channel
 * starts once the player agreed. Type 2: the channel starts at once and its own privacy screen
 * follows its init.
 */
public class PrivacyContext {

    private static final PrivacyContext sInstance = new PrivacyContext();

    private final Agreement mAgreement = new Agreement();
    private PrivacyPolicyCallback mCallback;

    public static PrivacyContext getInstance() {
        return sInstance;
    }

    public int getPrivacyType() {
        return Q1MetaUtils.getInt(Q1MetaUtils.PRIVACY_TYPE, 1);
    }

    /**
     * The game's callback, told when the player agrees.
     */
    public void setPrivacyPolicyCallback(PrivacyPolicyCallback callback) {
        mCallback = callback;
    }

    public Agreement getContext() {
        return mAgreement;
    }

    public class Agreement {

        /**
         * The player agreed: posts true on the privacy bus and tells the game.
         */
        public void onAgreed() {
            LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).setValue(true);
            if (mCallback != null) {
                mCallback.onAgreed();
            }
        }
    }
}
