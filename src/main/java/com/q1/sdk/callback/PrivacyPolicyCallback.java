package com.q1.sdk.callback;

public interface PrivacyPolicyCallback {

    /** The player agreed to the privacy policy. */
    void onAgreed();
}
