package com.q1.sdk.common.constants;

/**
 * LiveDataBus keys that live as long as the SDK.
 */
public class BusForeverConstant {

    public static class Privacy {
        // true once the player agreed to the privacy policy
        public static final String privacyState = "Privacy.privacyState";
    }
}
