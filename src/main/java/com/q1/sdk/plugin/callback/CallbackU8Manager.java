/*
 * Singleton relay from channel code to the game. Each method forwards its arguments unchanged to
 * the Q1Callback method with the same purpose, on the caller's thread. Only some names change,
 * such as onLoginCallback to onLogin and onPaymentCallback to onPay.
 */
package com.q1.sdk.plugin.callback;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;

/**
 * Hands the channel's results on to the game's Q1Callback; before the game gave one they are
 * dropped.
 */
public class CallbackU8Manager {

    private static final CallbackU8Manager sInstance = new CallbackU8Manager();

    /**
     * A single slot: setQ1Callback replaces any earlier callback, and passing null stops delivery
     * again. Results are not queued, so nothing arriving while the slot is empty is replayed
     * later.
     */
    private Q1Callback mQ1Callback;

    public static CallbackU8Manager getInstance() {
        return sInstance;
    }

    public void setQ1Callback(Q1Callback callback) {
        mQ1Callback = callback;
    }

    public void onInit(int code, String msg) {
        if (mQ1Callback != null) {
            mQ1Callback.onInit(code, msg);
        }
    }

    public void onLoginCallback(LoginResult result) {
        if (mQ1Callback != null) {
            mQ1Callback.onLogin(result);
        }
    }

    public void onSwitchAccountCallback() {
        if (mQ1Callback != null) {
            mQ1Callback.onSwitchAccount();
        }
    }

    public void onResult(int code, String msg) {
        if (mQ1Callback != null) {
            mQ1Callback.onResult(code, msg);
        }
    }

    public void onAuthCallback(AuthResult result) {
        if (mQ1Callback != null) {
            mQ1Callback.onAuth(result);
        }
    }

    public void onPaymentCallback(PaymentResult result) {
        if (mQ1Callback != null) {
            mQ1Callback.onPay(result);
        }
    }
}
