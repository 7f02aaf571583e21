/*
 * Wraps the Q1PlatformSDK static API in one stateless static helper for the game code. init builds
 * an SdkConfig of the Glacier type that carries the environment and the callback, and hands it to
 * the SDK. Lifecycle, permission, account and payment methods then forward their arguments
 * unchanged. The tracking methods pack their arguments into an EventParams builder before the
 * matching SDK tracking call. Payment tracking also flattens the order fields into a
 * semicolon-separated extra string through wrapperPayExtra. trackStartEvent sends three update
 * action names to the update trackers and every other action to the SDK's generic start event.
 */
package com.ralvazo.lwsy.rel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.entity.U8UserExtraData;

public class Q1SdkHelper {

    private static final String TAG = "Q1SdkHelper";
    private static final String FILE_NAME_PROPERTIES = "longwu.properties";

    private static final int SDK_TYPE_GLACIER = 1;
    private static final int SDK_TYPE_VEST = 2;
    private static final int SDK_TYPE_CHANNEL = 3;

    public static final int U8_CODE_ADFLAG_SDK = 1000;
    public static final int U8_CODE_CUSTOM_2177 = 2177;
    public static final int U8_CODE_CUSTOM_1001 = 1001;

    /**
     * Builds the SDK configuration and starts the SDK: the type is fixed to SdkTypeEnum.Glacier
     * and logcat output is always switched on, while environment and q1Callback come from the
     * caller and go into the config unchanged.
     */
    public static void init(Activity activity, int environment, Q1Callback q1Callback) {
        SdkConfig config = new SdkConfig.Builder()
                .sdkType(SdkTypeEnum.Glacier)
                .environment(environment)
                .logcat(true)
                .callback(q1Callback)
                .build();
        Q1PlatformSDK.init(activity, config);
    }


    /**
     * This and the following lifecycle methods add no logic of their own; the SDK only receives an
     * event when the host Activity calls the matching method from its own callback of the same
     * name.
     */
    public static void onCreate(Bundle savedInstanceState) {
        Q1PlatformSDK.onCreate(savedInstanceState);
    }

    public static void onStart() {
        Q1PlatformSDK.onStart();
    }

    public static void onResume() {
        Q1PlatformSDK.onResume();
    }

    public static void onPause() {
        Q1PlatformSDK.onPause();
    }

    public static void onStop() {
        Q1PlatformSDK.onStop();
    }

    public static void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    public static void onRestart() {
        Q1PlatformSDK.onRestart();
    }

    public static boolean isChannelSDK() {
        return Q1PlatformSDK.isChannelSDK();
    }

    public static void onNewIntent(Intent intent) {
        Q1PlatformSDK.onNewIntent(intent);
    }

    /**
     * Reads the channel from the SDK properties object that Q1PlatformSDK.getSDKProperties()
     * returns, asking the SDK again on every call.
     */
    public static int getCurrChannel() {
        return Q1PlatformSDK.getSDKProperties().getCurrChannel();
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        return Q1PlatformSDK.shouldShowChannelPrivacyPolicy();
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback privacyPolicyCallback){
        Q1PlatformSDK.showChannelPrivacyPolicy(privacyPolicyCallback);
    }

    /**
     * The varargs parameter reaches the SDK as a String array, so passing one permission or
     * several works the same way.
     */
    public static boolean hasPermission(String... permissions) {
        return Q1PlatformSDK.hasPermission(permissions);
    }

    public static boolean hasRefusalPermission(String permission) {
        return Q1PlatformSDK.hasRefusalPermission(permission);
    }

    public static void attachBaseContext(Activity activity, Context base) {
        Q1PlatformSDK.attachBaseContext(activity, base);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Q1PlatformSDK.onConfigurationChanged(newConfig);
    }

    public static void setQ1Callback(Q1Callback q1Callback) {
        Q1PlatformSDK.setQ1Callback(q1Callback);
    }

    public static void onBackPressed() {
        Q1PlatformSDK.onBackPressed();
    }

    /**
     * Passes the request code and both arrays through exactly as the Activity callback received
     * them, so the SDK can match the result to a request it made earlier.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void openPermissionSetting(int requestCode) {
        Q1PlatformSDK.openPermissionSetting(requestCode);
    }

    public static void onAttachedToWindow() {
        Q1PlatformSDK.onAttachedToWindow();
    }

    public static void onDetachedFromWindow() {
        Q1PlatformSDK.onDetachedFromWindow();
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Q1PlatformSDK.onWindowFocusChanged(hasFocus);
    }

    /**
     * Takes an InnerPermissionCallback and an explicit permission list, unlike the three
     * requestXxxIfNeed methods below, which take a PermissionCallback and leave the choice of
     * permission to the SDK.
     */
    public static void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        Q1PlatformSDK.requestPermissions(permissions, callback);
    }

    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestSdcardPermissionIfNeed(callback);
    }

    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestRecordPermissionIfNeed(callback);
    }

    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestReadPhoneStatePermissionIfNeed(callback);
    }

    public static boolean isSupport(String operationName) {
        return Q1PlatformSDK.isSupport(operationName);
    }

    /**
     * Comes from the SDK properties object, like getCurrChannel, and not from the Q1Configuration
     * returned by getConfiguration.
     */
    public static boolean isSDKShowSplash() {
        return Q1PlatformSDK.getSDKProperties().isSDKShowSplash();
    }

    /**
     * The identifier getters below call this on every use and do not cache the configuration, so
     * each one reads the SDK's current Q1Configuration.
     */
    public static Q1Configuration getConfiguration() {
        return Q1PlatformSDK.getConfiguration();
    }

    public static void setRadidAndRsid(String radid, String rsid) {
        Q1PlatformSDK.setRadidAndRsid(radid, rsid);
    }

    public static String getRadid() {
        return getConfiguration().getRadid();
    }

    public static String getRsid() {
        return getConfiguration().getRsid();
    }
    public static int getEnvironment() {
        return getConfiguration().getEnvironment();
    }

    public static String getImei() {
        return getConfiguration().getImei();
    }

    public static String getUuid() {
        return getConfiguration().getUuid();
    }


    public static String getAppId() {
        return getConfiguration().getAppId();
    }

    public static String getImeiMd5() {
        return getConfiguration().getImeiMd5();
    }

    /**
     * Concatenating with an empty string turns whatever getPid returns into its String form; for
     * example, a pid of 42 comes back as "42".
     */
    public static String getPid() {
        return getConfiguration().getPid() + "";
    }

    public static String getModel() {
        return  Q1PlatformSDK.getModel();
    }

    public static String getAndroidId() {
        return Q1PlatformSDK.getAndroidId();
    }

    public static boolean isSimulator() {
        return Q1PlatformSDK.isSimulator();
    }

    /**
     * Hands the main Activity and its listener to the SDK; the listener is separate from the
     * callback given to init or setQ1Callback as far as this helper is concerned.
     */
    public static void setMainActivity(Activity mainActivity, Q1Callback listener) {
        Q1PlatformSDK.setMainActivity(mainActivity, listener);
    }

    /**
     * Forwards the environment to the SDK after start-up, apart from the environment value built
     * into the config by init.
     */
    public static void setEnvironment(int environment) {
        Q1PlatformSDK.setEnvironment(environment);
    }

    public static void register() {
        Q1PlatformSDK.register();
    }

    public static void login() {
        Q1PlatformSDK.login();
    }

    /**
     * isH5 is passed through untouched, so the SDK alone decides how the link is opened.
     */
    public static void openLink(String url, boolean isH5) {
        Q1PlatformSDK.openLink(url, isH5);
    }

    /**
     * Copies the eight caller values one by one into a fresh PayParams and starts payment. Nothing
     * is checked or converted here: money stays a String and serverId an int, exactly as the
     * caller gave them.
     */
    public static void pay(int serverId, String roleId, String userId, String orderNo, String money, String orderItem, String orderSign, String currencyType) {
        PayParams payParams = new PayParams();
        payParams.serverId = serverId;
        payParams.orderItem = orderItem;
        payParams.money = money;
        payParams.roleId = roleId;
        payParams.userId = userId;
        payParams.orderNo = orderNo;
        payParams.orderSign = orderSign;
        payParams.currencyType = currencyType;
        Q1PlatformSDK.pay(payParams);
    }

    /**
     * Overload for callers that have already filled in a PayParams; it skips the field copying
     * above.
     */
    public static void pay(PayParams payParams) {
        Q1PlatformSDK.pay(payParams);
    }

    public static void showPrivacyPolicyView(){
        Q1PlatformSDK.showPrivacyPolicyView();
    }

    /**
     * Any nonzero value from getIdAuth counts as authenticated, negative values included; only 0
     * yields false.
     */
    public static boolean isIdAuth() {
        return Q1PlatformSDK.getIdAuth() != 0;
    }

    public static void idAuth(boolean isAuth) {
        Q1PlatformSDK.authentication();
    }

    public static int getIdAuth() {
        return Q1PlatformSDK.getIdAuth();
    }

    public static void showAgeUi() {
        Q1PlatformSDK.showAgeUi();
    }

    public static void closeAgeUi() {
        Q1PlatformSDK.closeAgeUi();
    }

    public static void exitProject() {
        Q1PlatformSDK.exitProject();
    }

    /**
     * The login trackers below each build a new EventParams per call; the success variants carry
     * only the user id.
     */
    public static void trackUserLogin(String userId) {
        Q1PlatformSDK.trackUserLogin(new EventParams.Builder()
                .userId(userId)
                .build());
    }

    /**
     * The error message goes into extra with a "msg=" prefix; for example, msg "timeout" is sent
     * as "msg=timeout", and a null msg becomes "msg=null" through string concatenation.
     */
    public static void trackUserLoginError(String userId, String msg) {
        Q1PlatformSDK.trackUserLoginError(new EventParams.Builder()
                .userId(userId)
                .extra("msg=" + msg)
                .build());
    }

    public static void trackSdkLogin(String userId) {
        Q1PlatformSDK.trackSdkLogin(new EventParams.Builder()
                .userId(userId)
                .build());
    }

    /**
     * Carries no user id, only the prefixed message, since SDK login failed before a user was
     * known.
     */
    public static void trackSdkLoginError(String msg) {
        Q1PlatformSDK.trackSdkLoginError(new EventParams.Builder()
                .extra("msg=" + msg)
                .build());
    }

    /**
     * Role login and create-role tracking send the same five role fields, each set on the builder
     * under its own name.
     */
    public static void trackRoleLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackRoleLogin(new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build());
    }

    public static void trackRoleLoginError(int serverId, String userId, String roleId, String roleName, int roleLevel, String msg) {
        Q1PlatformSDK.trackRoleLoginError(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .extra("msg=" + msg)
                .build());
    }

    /**
     * Unlike the error trackers, the caller's extra string is sent as given, without a "msg="
     * prefix, and serverName is added to the role fields.
     */
    public static void trackRoleLogout(int serverId, String userId, String roleId, String roleName, int roleLevel, String serverName, String extra) {
        Q1PlatformSDK.trackRoleLogout(new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .extra(extra)
                .roleLevel(roleLevel)
                .serverName(serverName)
                .build());
    }

    public static void trackCreateRole(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackCreateRole(new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build());
    }

    public static void trackLevelUp(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackLevelUp(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build());
    }

    public static void trackSelectServer(int serverId, String userId) {
        Q1PlatformSDK.trackSelectServer(new EventParams.Builder()
                .userId(userId)
                .serverId(serverId)
                .build());
    }

    /**
     * The order fields reach the SDK twice: as separate builder fields (amount, orderNo,
     * payCurrencyType) and again packed into extra. This variant builds extra without a message
     * segment.
     */
    public static void trackPayBegin(int serverId, String userId, String money, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType) {
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, money, serverId);
        Q1PlatformSDK.trackPayBegin(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(money)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(extra)
                .build());
    }

    /**
     * Built exactly like trackPayBegin; only the SDK tracking method called at the end differs.
     */
    public static void trackPayCancel(int serverId, String userId, String money, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType) {
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, money, serverId);
        Q1PlatformSDK.trackPayCancel(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(money)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(extra)
                .build());
    }

    /**
     * Same event shape as trackPayBegin and trackPayCancel, reported through trackPayEnd.
     */
    public static void trackPayEnd(int serverId, String userId, String money, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType) {
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, money, serverId);
        Q1PlatformSDK.trackPayEnd(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(money)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(extra)
                .build());
    }





    /**
     * Passes msg to the seven-argument wrapperPayExtra, so a non-empty msg ends extra with
     * ";msg=..."; a null or empty msg gives the same extra as the other pay trackers.
     */
    public static void trackPayError(int serverId, String userId, String money, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType, String msg) {
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, money, serverId, msg);
        Q1PlatformSDK.trackPayError(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(money)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(extra)
                .build());
    }

    /**
     * The event name travels in the builder's action field, and extra is sent without any prefix.
     */
    public static void trackUserEvent(int serverId, String userId, String roleId, String roleName, int roleLevel, String eventName, String extra) {
        Q1PlatformSDK.trackUserEvent(new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .action(eventName)
                .extra(extra)
                .roleLevel(roleLevel)
                .build());
    }

    /**
     * Identical to trackUserEvent except that serverName is also set; both report through the
     * SDK's trackUserEvent.
     */
    public static void trackUserEventWithServerName(int serverId, String userId, String roleId, String roleName, int roleLevel, String eventName, String serverName, String extra) {
        Q1PlatformSDK.trackUserEvent(new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .action(eventName)
                .extra(extra)
                .roleLevel(roleLevel)
                .serverName(serverName)
                .build());
    }

    /**
     * The update trackers pass a plain "msg="-prefixed String straight to the SDK rather than an
     * EventParams object.
     */
    public static void trackUpdateBegin(String msg) {
        Q1PlatformSDK.trackUpdateBegin("msg=" + msg);
    }

    public static void trackUpdateEnd(String msg) {
        Q1PlatformSDK.trackUpdateEnd("msg=" + msg);
    }

    public static void trackUpdateError(String msg) {
        Q1PlatformSDK.trackUpdateError("msg=" + msg);
    }

    /**
     * Switching on a String throws NullPointerException when action is null. Each matched case
     * returns, so none of them falls through into default. For example, action "updateEnd" with
     * data "ok" becomes trackUpdateEnd("msg=ok"), whereas an unmatched action sends data as extra
     * with no prefix.
     */
    public static void trackStartEvent(String action, String data) {
        switch (action) {
            case "updateBegin":
                trackUpdateBegin(data);
                return;
            case "updateEnd":
                trackUpdateEnd(data);
                return;
            case "updateError":
                trackUpdateError(data);
                return;
            default:
                Q1PlatformSDK.trackStartEvent(new EventParams.Builder()
                        .action(action)
                        .extra(data)
                        .build());
        }
    }

    public static void showUserCenter() {
        Q1PlatformSDK.showUserCenter();
    }

    public static void switchAccount() {
        Q1PlatformSDK.switchAccount();
    }

    public static void showUpdateApkDialog(String updateInfo, String downloadUrl, boolean isForce) {
        Q1PlatformSDK.showUpdateApkDialog(updateInfo, downloadUrl, isForce);
    }

    public static void logout() {
        Q1PlatformSDK.logout();
    }

    /**
     * Extra data goes through the SDK properties object, not through a Q1PlatformSDK method of its
     * own.
     */
    public static void submitExtraData(U8UserExtraData extraData) {
        Q1PlatformSDK.getSDKProperties().submitExtraData(extraData);
    }


    /**
     * Supplies an empty msg, which TextUtils.isEmpty treats as absent, so the result never
     * contains a msg segment.
     */
    public static String wrapperPayExtra(String orderNo, String orderItem, String orderSign, String currencyType, String money, int serverId) {
        return wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, money, serverId, "");
    }

    /**
     * Joins the fields in a fixed order with "key=value" pairs separated by ";" and no trailing
     * separator. Values are appended as given, with no escaping, and a null value is written as
     * "null". For example, orderNo "A1", orderItem "gem", orderSign "s", currencyType "USD", money
     * "6" and serverId 3 give
     * "orderNo=A1;orderItem=gem;orderSign=s;currencyType=USD;serverId=3;money=6".
     */
    public static String wrapperPayExtra(String orderNo, String orderItem, String orderSign, String currencyType, String money, int serverId, String msg) {
        StringBuilder extraBuilder = new StringBuilder();
        extraBuilder.append("orderNo=" + orderNo + ";");
        extraBuilder.append("orderItem=" + orderItem + ";");
        extraBuilder.append("orderSign=" + orderSign + ";");
        extraBuilder.append("currencyType=" + currencyType + ";");
        extraBuilder.append("serverId=" + serverId + ";");
        extraBuilder.append("money=" + money);
        // TextUtils.isEmpty is true for both null and a zero-length string, so only a real message
        // adds ";msg=..." at the end, after money.
        if (!TextUtils.isEmpty(msg)) {
            extraBuilder.append(";msg=" + msg);
        }
        return extraBuilder.toString();
    }


    /**
     * Forwards the Activity result unchanged so the SDK can finish any flow it started with
     * startActivityForResult-style requests.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

}
