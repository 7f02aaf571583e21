/*
 * Connects the host SDK to the U8 channel SDK. `init` starts U8 at once when the privacy type is
 * 2; otherwise it waits for a true value on the privacy bus. Either way, the real start waits for
 * an activity to be created, and it registers a host-side activity callback that forwards every
 * lifecycle event to `U8SDK`. The shared `listener` turns U8 result codes into host `LoginResult`,
 * `PaymentResult` and `AuthResult` objects and passes them to `CallbackU8Manager`. The one piece
 * of shared state is `mLoginResult`: a successful login is held there while an anti-addiction
 * query runs, and `onResult` releases it.
 */
package com.q1.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.androidx.lifecycle.Observer;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.module.privacy.PrivacyContext;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.PluginManager;
import com.q1.sdk.plugin.base.IActivityCallback;
import com.q1.sdk.plugin.callback.CallbackU8Manager;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.plugin.interf.IInit;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8Order;
import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import java.util.List;

public class InitChannel implements IInit {

    protected Application application;
    /**
     * A successful login waiting for the anti-addiction result. It is set only when the plugin
     * supports `queryAntiAddiction`, sent and reset to null in `onResult` on code 27 or 29; null
     * means nothing is pending.
     */
    private LoginResult mLoginResult = null;

    @Override
    public void init(Context context) {
        SDKLogUtils.i("[initChannel] init. privacyType = " + PrivacyContext.getInstance().getPrivacyType());
        // Privacy type 2 starts U8 right away. Any other value defers the start to the
        // privacy-state bus. A false value does nothing, and since the observer is not removed
        // here, each true value posted calls `initU8SDK` again.
        if (PrivacyContext.getInstance().getPrivacyType() == 2) {
            SDKLogUtils.i("[initChannel] init. 直接初始化U8SDK!!!");
            initU8SDK();
        }else {
            SDKLogUtils.i("[initChannel] init. U8SDK开始监听隐私回调!!!");
            LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class)
                    .observeForever(new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean result) {
                    SDKLogUtils.i("[initChannel] init. onChanged() result = " + result);
                    if (result) {
                        SDKLogUtils.i("[initChannel] 同意隐私后初始化U8SDK.");
                        initU8SDK();
                    }
                }
            });
        }
    }

    /**
     * Does not start U8 itself; it registers an application lifecycle watcher so that U8 is
     * started with a real `Activity`. The cast needs `Q1ContextWrapper.getContext()` to be the
     * `Application`.
     */
    private void initU8SDK(){
        /**
         * 有UnityActivity的游戏，需要在UnityActivity创建时初始化U8SDK;
         */
        ((Application)Q1ContextWrapper.getContext())
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SDKLogUtils.i("[initU8SDKOnUnity] onActivityCreated :: "+ activity.getClass().getCanonicalName());
                //主Activity是未知的，直接调用U8SDK初始化方法;
                String mainActivityClassName = Q1MetaUtils.getUnityActivity();
                // When no Unity activity is configured, only the first created activity triggers
                // initialization: this watcher then stops.
                if(TextUtils.isEmpty(mainActivityClassName)){
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    initU8SDK(activity);
                    return;
                }
                // From here a Unity activity class name is configured, and creations of other
                // activities are ignored. The check compares the canonical class name, so the
                // configured value must be the fully qualified name.
                SDKLogUtils.i("[initU8SDK] 在游戏配置的主Activity初始化U8SDK, UnityActivity = " + mainActivityClassName);
                //创建的Activity与主Activity相同，直接进行初始化;
                if(activity.getClass().getCanonicalName().equals(mainActivityClassName)){
                    SDKLogUtils.i("[initU8SDKOnUnity] onActivityCreated " +
                            "创建Activity与UnityActivity一致，直接初始化.");
                    // In this branch the watcher stays registered. Each later creation of the same
                    // activity class, for example after a recreate, runs `initU8SDK(activity)`
                    // again.
                    initU8SDK(activity);
                }

            }

            // The remaining callbacks are empty: only activity creation decides when U8 starts.
            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Registers the forwarding of host activity events to `U8SDK` first, then starts `U8Platform`
     * with the shared `listener`. Each call adds a new forwarding callback to `PluginManager`.
     */
    private void initU8SDK(Activity activity){

        //注册U8SDK生命周期监听
        registerLifeCycleListener();

        U8Platform.getInstance().init(activity, listener);

    }

    /**
     * A single listener instance, shared by every `U8Platform.init` call. Its callbacks map U8
     * codes to host codes and report through `CallbackU8Manager`.
     */
    private U8InitListener listener = new U8InitListener() {
        @Override
        public void onLoginResult(int code, UToken uToken) {
            SDKLogUtils.i("[InitChannel] onLoginResult code" + code +
                    ", uToken = " + (uToken == null ? "is null." : "userID=" + uToken.getUserID()));

            LoginResult loginResult = new LoginResult();
            loginResult.setChannel(true);
            // U8 code 4 becomes result 0 with user info, and code 5 is passed through unchanged as
            // a failure. Any other code sends no login callback; it is only logged.
            switch (code) {
                case 4:
                    loginResult.setResult(0);
                    loginResult.setMessage("login success.");
                    loginResult.setUserInfo(transformUserInfo(uToken));
                    // With anti-addiction support, the login callback is delayed: the result is
                    // parked in `mLoginResult` and sent from `onResult` once code 27 or 29
                    // arrives. Otherwise it is sent at once.
                    if(PluginManager.sharedInstance().isSupport("queryAntiAddiction")){
                        mLoginResult = loginResult;
                        PluginManager.sharedInstance().queryAntiAddiction();
                    }else {
                        CallbackU8Manager.getInstance().onLoginCallback(loginResult);
                    }
                    break;
                case 5:
                    loginResult.setResult(code);
                    loginResult.setMessage("login fail.");
                    CallbackU8Manager.getInstance().onLoginCallback(loginResult);
                    break;
            }

            SDKLogUtils.i(
                    "[InitChannel] onLoginResult code" + code + " handled.");
        }

        @Override
        public void onInitResult(int code, String msg) {
            // Code 1 is success. Only with privacy type 2 is the privacy context told the
            // agreement is done, since that path skipped the bus wait. `onInit` is forwarded for
            // every code, success or not.
            if(code == 1){
                SDKLogUtils.d("U8SDK 初始化成功，并同意了隐私协议");

                //当PrivacyType==2时，代表是老渠道接入方式，且在U8初始化后降级弹窗;所以此处需要通知Core弹窗已结束;
                if(PrivacyContext.getInstance().getPrivacyType() == 2){
                    PrivacyContext.getInstance().getContext().onAgreed();
                }
            }


            SDKLogUtils.d("[InitChannel] onInitResult result.code:" + code + ";msg:" + msg);
            CallbackU8Manager.getInstance().onInit(code, msg);
        }

        @Override
        public void onSwitchAccount(UToken uToken) {
            // A switch is reported in two steps: first the switch-account notice, then a fresh
            // login callback with result 0 built from the new token.
            SDKLogUtils.i("[InitChannel] onSwitchAccount uToken = "
                    + (uToken == null ? "is null." : "userID=" + uToken.getUserID()));

            LoginResult loginResult = new LoginResult();
            loginResult.setResult(0);
            loginResult.setMessage("switch account success.");
            loginResult.setChannel(true);
            loginResult.setUserInfo(transformUserInfo(uToken));
            CallbackU8Manager.getInstance().onSwitchAccountCallback();
            CallbackU8Manager.getInstance().onLoginCallback(loginResult);
        }

        @Override
        public void onDestroy() {
            SDKLogUtils.i("[InitChannel] onDestroy");
        }

        @Override
        public void onResult(int code, String msg) {
            SDKLogUtils.i("[InitChannel] onResult code = " + code +
                    ", msg = " + (msg == null ? "is null." : msg));

            // Every result is forwarded first. Codes 27 and 29 also release any parked login and
            // turn `msg` into a real-name auth result.
            CallbackU8Manager.getInstance().onResult(code, msg);

            if (code == 27 || code == 29){

                //Reset
                if(mLoginResult != null){
                    CallbackU8Manager.getInstance().onLoginCallback(mLoginResult);
                    mLoginResult = null;
                }
                AuthResult authResult = new AuthResult();
                // 年龄
                int age = 0;
                // 实名状态 1成年 2未成年 0年龄解析失败
                int realNameStatus = 0;
                // `msg` is read as the age. For example, "17" gives age 17 and status 2, and "18"
                // gives status 1. A null or non-numeric msg makes `parseInt` throw, which leaves
                // age 0 and status 0.
                try {
                    age = Integer.parseInt(msg);
                    realNameStatus = age >= 18 ? 1 : 2;
                }catch (Exception e){
                    SDKLogUtils.e("[InitChannel] Integer.parseInt = " + e.toString());
                }
                // The auth result is 0 even when parsing failed; the status field carries the
                // outcome. The same status is stored as the user's `noneKid` value, and real-name
                // status is marked 1.
                authResult.setResult(0);
                authResult.setIdAuth(realNameStatus);
                authResult.setAge(age);
                CallbackU8Manager.getInstance().onAuthCallback(authResult);
                UserData.getInstance().getUserInfo().setNoneKid(realNameStatus);
                UserData.getInstance().getUserInfo().setReadNameStatus(1);

            }

        }

        @Override
        public void onPayResult(int code, String msg) {
            SDKLogUtils.i("[InitChannel] onPayResult code = " + code +
                    ", msg = " + (msg == null ? "is null." : msg));

            PaymentResult paymentResult = new PaymentResult();
            // U8 codes map to 10 → 0, 11 → 1002, 33 → 1001, and 34 stays 34. For any other code no
            // result is set, but the callback is still sent with `msg`.
            switch (code){
                case 10:
                    paymentResult.setResult(0);
                    break;
                case 11:

                    paymentResult.setResult(1002);
                    break;
                case 33:
                    paymentResult.setResult(1001);
                    break;
                case 34:
                    paymentResult.setResult(code);
                    break;
            }

            paymentResult.setMessage(msg);

            CallbackU8Manager.getInstance().onPaymentCallback(paymentResult);
        }

        @Override
        public void onSinglePayResult(int code, U8Order u8Order) {
            SDKLogUtils.i("[InitChannel] onSinglePayResult u8Order = " +
                    (u8Order == null ? "is null." : GsonUtils.toJson(u8Order)));
        }

        @Override
        public void onProductQueryResult(List<ProductQueryResult> list) {
            SDKLogUtils.i("[InitChannel] onProductQueryResult list = " +
                    (list == null ? "is null." : GsonUtils.toJson(list)));
        }

        @Override
        public void onLogout() {
            // Logout is reported to the host only as a switch-account notice, with no login
            // callback after it.
            SDKLogUtils.i("[InitChannel] onLogout");
            CallbackU8Manager.getInstance().onSwitchAccountCallback();
        }
    };

    /**
     * Forwards each host activity event to the matching `U8SDK` method. Window focus changes are
     * the one event not forwarded.
     */
    private void registerLifeCycleListener(){
        SDKLogUtils.i("[initChannel] registerLifeCycleListener.");
        PluginManager.sharedInstance().registerActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                SDKLogUtils.i("Channel -> onCreate");
                U8SDK.getInstance().onCreate();
            }

            @Override
            public void onStart() {
                SDKLogUtils.i("Channel -> onStart");
                U8SDK.getInstance().onStart();
            }

            @Override
            public void onPause() {
                SDKLogUtils.i("Channel -> onPause");
                U8SDK.getInstance().onPause();
            }

            @Override
            public void onResume() {
                SDKLogUtils.i("Channel -> onResume");
                U8SDK.getInstance().onResume();

            }

            @Override
            public void onNewIntent(Intent intent) {
                SDKLogUtils.i("Channel -> onNewIntent");
                U8SDK.getInstance().onNewIntent(intent);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onStop() {
                SDKLogUtils.i("Channel -> onStop");
                U8SDK.getInstance().onStop();
            }

            @Override
            public void onDestroy() {
                SDKLogUtils.i("Channel -> onDestroy");
                U8SDK.getInstance().onDestroy();
            }

            @Override
            public void onRestart() {
                SDKLogUtils.i("Channel -> onRestart");
                U8SDK.getInstance().onRestart();
            }

            @Override
            public void onBackPressed() {
                SDKLogUtils.i("Channel -> onBackPressed");
                U8SDK.getInstance().onBackPressed();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                SDKLogUtils.i("Channel -> onConfigurationChanged");
                U8SDK.getInstance().onConfigurationChanged(newConfig);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Forwards first and logs after, unlike the other callbacks here.
                U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
                SDKLogUtils.i("Channel -> onActivityResult");
            }

            @Override
            public void attachBaseContext(Activity context, Context newBase) {
                SDKLogUtils.i("Channel -> attachBaseContext");
                U8SDK.getInstance().attachBaseContext(context, newBase);
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                SDKLogUtils.i("Channel -> onRequestPermissionResult");
                U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
            }


        });
    }

    /**
     * Builds the user for a login callback and also stores it in `UserData`. It prefers a
     * `UserInfo` parsed from the token's extension JSON, but only if that has a non-empty session.
     * Otherwise it falls back to copying the token fields.
     */
    private UserInfo transformUserInfo(UToken uToken){

        //抖音老用户获取open_id
        String openId = CacheFactory.obtainRepository(GameConfigRepository.class).getDouYinSdkOpenId();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "抖音老用户的 douYin_open_id = " + openId);

        //优先使用U8SDK登陆回调extension中带有session的用户信息
        try {
            // A parse error is caught and falls through to the field-by-field copy below. The same
            // happens when the extension is empty or parses to a user without a session.
            if (!TextUtils.isEmpty(uToken.getExtension())) {
                UserInfo userInfo = GsonUtils.toBean(uToken.getExtension(), UserInfo.class);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getSession())) {
                    userInfo.setOpenInfo(openId);
                    UserData.getInstance().setUserInfo(userInfo);
                    return userInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In the fallback the user is marked as a channel user and `noneKid` starts at 1.
        // `onResult` codes 27 and 29 may later overwrite it with the parsed real-name status.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(String.valueOf(uToken.getUserID()));
        userInfo.setUserName(uToken.getUsername());
        userInfo.setSession(uToken.getToken());
        userInfo.setChannel(true);
        userInfo.setNoneKid(1);
        // Copies the raw U8 token fields into a nested object, so they travel with the user info.
        UserInfo.U8Token u8Token = new UserInfo.U8Token();
        u8Token.setSuc(uToken.isSuc());
        u8Token.setExtension(uToken.getExtension());
        u8Token.setSdkUserID(uToken.getSdkUserID());
        u8Token.setSdkUsername(uToken.getSdkUsername());
        u8Token.setTimestamp(uToken.getTimestamp());
        userInfo.setU8Token(u8Token);
        // Both paths attach the cached open id, which may be empty, before storing the user.
        userInfo.setOpenInfo(openId);
        UserData.getInstance().setUserInfo(userInfo);

        return userInfo;
    }
}
