package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;

/**
 * The game's callback: every result of the SDK and its channel reaches it.
 */
public interface Q1Callback {

    void onInit(int code, String msg);

    void onLogin(LoginResult result);

    void onSwitchAccount();

    /** A raw channel result (code and message), before the SDK reads it. */
    void onResult(int code, String msg);

    void onAuth(AuthResult result);

    void onPay(PaymentResult result);
}
