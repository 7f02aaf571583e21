/*
 * Stand-in for the channel's sign-in and billing platform (not served). It answers through the
 * listener given to init: init succeeds; login fails unless an account was signed in with
 * signIn; pay answers unpaid unless setPaid(true) was called; the anti-addiction query answers
 * with the signed-in account's age. signIn, setPaid and setSupport are the stand-in's own calls,
 * for the host acting as the channel's account.
 */
package com.u8.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.U8UserExtraData;
import com.u8.sdk.verify.UToken;

import java.util.HashSet;
import java.util.Set;

public class U8Platform {

    private static final String TAG = "U8Platform";

    // Result codes of the listener.
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;
    public static final int CODE_ANTI_ADDICTION_AGE = 27;
    public static final int CODE_ANTI_ADDICTION_UNKNOWN = 29;

    private static final U8Platform sInstance = new U8Platform();

    private final Set<String> mSupported = new HashSet<>();
    private U8InitListener mListener;
    private UToken mAccount;
    private int mAge;
    private boolean mPaid;

    private U8Platform() {
        mSupported.add("login");
        mSupported.add("logout");
        mSupported.add("switchLogin");
        mSupported.add("showAccountCenter");
        mSupported.add("pay");
        mSupported.add("submitExtraData");
        mSupported.add("queryAntiAddiction");
    }

    public static U8Platform getInstance() {
        return sInstance;
    }

    /** The stand-in's own call: an account signs in to the channel; null signs it out. */
    public void signIn(UToken account, int age) {
        mAccount = account;
        mAge = age;
    }

    /** The stand-in's own call: whether the next payments are paid. */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    /** The stand-in's own call: whether the channel offers an operation. */
    public void setSupport(String operation, boolean support) {
        if (support) {
            mSupported.add(operation);
        } else {
            mSupported.remove(operation);
        }
    }

    public void init(Activity activity, U8InitListener listener) {
        mListener = listener;
        listener.onInitResult(CODE_INIT_SUCCESS, "init success");
    }

    public boolean isSupport(String operation) {
        return mSupported.contains(operation);
    }

    public void login(Activity activity) {
        if (mAccount == null) {
            mListener.onLoginResult(CODE_LOGIN_FAIL, null);
        } else {
            mListener.onLoginResult(CODE_LOGIN_SUCCESS, mAccount);
        }
    }

    public void switchLogin() {
        if (mAccount == null) {
            mListener.onLoginResult(CODE_LOGIN_FAIL, null);
        } else {
            mListener.onSwitchAccount(mAccount);
        }
    }

    public void logout() {
        mListener.onLogout();
    }

    public void showAccountCenter() {
        Log.i(TAG, "showAccountCenter " + (mAccount == null ? "no account" : mAccount.getUsername()));
    }

    public void pay(Activity activity, PayParams params) {
        Log.i(TAG, "pay " + GsonUtils.toJson(params));
        if (mPaid) {
            mListener.onPayResult(CODE_PAY_SUCCESS, "paid");
        } else {
            mListener.onPayResult(CODE_PAY_FAIL, "unpaid");
        }
    }

    public void submitExtraData(U8UserExtraData data) {
        Log.i(TAG, "submitExtraData " + GsonUtils.toJson(data));
    }

    public void queryAntiAddiction() {
        if (mAccount == null) {
            mListener.onResult(CODE_ANTI_ADDICTION_UNKNOWN, "no account");
        } else {
            mListener.onResult(CODE_ANTI_ADDICTION_AGE, String.valueOf(mAge));
        }
    }
}
