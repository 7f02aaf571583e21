/*
 * The engine's activity links the framework's callbacks to Q1SdkHelper. Each override calls the
 * framework's own handler first and then passes the same arguments to the helper, so the
 * activity's state is updated before the helper is called. One static CALLBACK object receives the
 * SDK's results and prints each one to standard output. Activity creation brings in this activity
 * in stages: attachBaseContext runs before onCreate, and onCreate registers the activity and the
 * callback before it forwards its own creation.
 */
package com.ralvazo.lwsy.rel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;

/**
 * The game's part: what the engine's activity does with the SDK, once SplashActivity started it.
 * It takes the SDK's callback through Q1SdkHelper, forwards its lifecycle, and prints what its
 * Q1Callback receives.
 */
public class GameActivity extends Activity {

    /**
     * This is static because SplashActivity passes this same instance to Q1SdkHelper.init before
     * any GameActivity exists, and onCreate passes it again. Results from both stages therefore go
     * to one set of prints.
     */
    static final Q1Callback CALLBACK = new Q1Callback() {
        @Override
        public void onInit(int code, String msg) {
            System.out.println("Q1Callback.onInit code=" + code + " msg=" + msg);
        }

        @Override
        public void onLogin(LoginResult result) {
            // The result code and message are always printed. The user id and name are appended
            // only when getUserInfo is non-null, so a result without user info prints only its
            // code and message.
            System.out.println("Q1Callback.onLogin result=" + result.getResult() + " msg=" + result.getMessage()
                    + (result.getUserInfo() == null ? "" : " userId=" + result.getUserInfo().getUserId()
                    + " userName=" + result.getUserInfo().getUserName()));
        }

        @Override
        public void onSwitchAccount() {
            System.out.println("Q1Callback.onSwitchAccount");
        }

        @Override
        public void onResult(int code, String msg) {
            System.out.println("Q1Callback.onResult code=" + code + " msg=" + msg);
        }

        @Override
        public void onAuth(AuthResult result) {
            System.out.println("Q1Callback.onAuth idAuth=" + result.getIdAuth() + " age=" + result.getAge());
        }

        @Override
        public void onPay(PaymentResult result) {
            System.out.println("Q1Callback.onPay result=" + result.getResult() + " msg=" + result.getMessage());
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // super runs first, so the activity's base context is already attached when the helper
        // receives this activity and newBase.
        Q1SdkHelper.attachBaseContext(this, newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is registered before the helper's onCreate call, so this activity and CALLBACK are
        // already set when that call runs.
        Q1SdkHelper.setMainActivity(this, CALLBACK);
        Q1SdkHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Q1SdkHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Q1SdkHelper.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Q1SdkHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Q1SdkHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Q1SdkHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Q1SdkHelper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Q1SdkHelper.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The base Activity's default back handling finishes the activity, and it does so before
        // the helper hears of the back press.
        super.onBackPressed();
        Q1SdkHelper.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Q1SdkHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Q1SdkHelper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Q1SdkHelper.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Q1SdkHelper.onDetachedFromWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are not filtered, so the helper receives every result, including results
        // for requests it did not start.
        Q1SdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Q1SdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
