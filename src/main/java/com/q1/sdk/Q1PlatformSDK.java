/*
 * Every member is static, and all of them share state kept in static fields. init must run first:
 * it stores the config, sets the context, builds the Q1Configuration and starts PluginManager.
 * setMainActivity records the activity that later screens, login, pay and permission requests use.
 * Lifecycle calls go to PluginManager, except window attach and detach. Every tracking call goes
 * through track, which reports an action name and the event's map through Q1Logger. A permission
 * request keeps one pending callback, which onRequestPermissionsResult answers.
 */
package com.q1.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.module.privacy.PrivacyContext;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.U8UserExtraData;
import com.q1.sdk.plugin.PluginManager;
import com.q1.sdk.plugin.callback.CallbackU8Manager;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.utils.Q1MetaUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The SDK's entry: starts the SDK and its channel plugin, forwards the game activity's
 * lifecycle, sends account and pay calls to the channel, tracks the game's events, and shows the
 * SDK's small screens.
 */
public class Q1PlatformSDK {

    /**
     * The request code of the SDK's own permission requests. onRequestPermissionsResult answers
     * the pending callback only for this code; results with any other code go only to the plugins.
     */
    private static final int REQUEST_PERMISSIONS = 0x5101;
    private static final String PREFERENCES = "q1_sdk";
    /**
     * The key under which the generated device uuid is stored in the q1_sdk preferences, so every
     * launch reuses the same uuid.
     */
    private static final String KEY_UUID = "uuid";

    private static SdkConfig sConfig;
    private static Activity sMainActivity;
    private static Q1Configuration sConfiguration;
    /**
     * Holds at most one pending request: a second requestPermissions call that has missing
     * permissions replaces both this callback and sAskedPermissions before the first answer
     * arrives.
     */
    private static InnerPermissionCallback sPermissionCallback;
    /**
     * The permissions actually asked for, meaning those missing at request time. The answer is
     * checked against this list, not against the arrays the system returns.
     */
    private static List<String> sAskedPermissions;
    private static final SDKProperties sProperties = new SDKProperties();

    /**
     * Keeps the config and its callback, sets the SDK's context and log switches, builds the
     * configuration and starts PluginManager with the channel plugin.
     */
    public static void init(Activity activity, SdkConfig config) {
        sConfig = config;
        // From here on, hasPermission and getAndroidId can work, because both read the context
        // through Q1ContextWrapper.
        Q1ContextWrapper.setContext(activity);
        Q1LogUtils.setLogcat(config.isLogcat());
        SDKLogUtils.setLogcat(config.isLogcat());
        // A later setMainActivity call replaces sMainActivity, and the screens, login and pay then
        // use that activity instead.
        setMainActivity(activity, config.getCallback());
        // The configuration is built before the plugins start, so getConfiguration already returns
        // it during PluginManager.init.
        sConfiguration = buildConfiguration(activity, config.getEnvironment());
        PluginManager.sharedInstance().init(activity.getApplicationContext());
    }

    public static void setQ1Callback(Q1Callback callback) {
        CallbackU8Manager.getInstance().setQ1Callback(callback);
    }

    public static void setMainActivity(Activity activity, Q1Callback callback) {
        sMainActivity = activity;
        setQ1Callback(callback);
    }

    // ---- lifecycle: to the plugins' registered callbacks ----

    public static void onCreate(Bundle savedInstanceState) {
        PluginManager.sharedInstance().onCreate(savedInstanceState);
    }

    public static void onStart() {
        PluginManager.sharedInstance().onStart();
    }

    public static void onResume() {
        PluginManager.sharedInstance().onResume();
    }

    public static void onPause() {
        PluginManager.sharedInstance().onPause();
    }

    public static void onStop() {
        PluginManager.sharedInstance().onStop();
    }

    public static void onDestroy() {
        PluginManager.sharedInstance().onDestroy();
    }

    public static void onRestart() {
        PluginManager.sharedInstance().onRestart();
    }

    public static void onNewIntent(Intent intent) {
        PluginManager.sharedInstance().onNewIntent(intent);
    }

    public static void onBackPressed() {
        PluginManager.sharedInstance().onBackPressed();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        PluginManager.sharedInstance().onConfigurationChanged(newConfig);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        PluginManager.sharedInstance().onWindowFocusChanged(hasFocus);
    }

    public static void attachBaseContext(Activity activity, Context base) {
        PluginManager.sharedInstance().attachBaseContext(activity, base);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PluginManager.sharedInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * No plugin takes the window's attach and detach; they are only logged.
     */
    public static void onAttachedToWindow() {
        Q1LogUtils.d(Q1Tag.Q1_OTHER, "onAttachedToWindow");
    }

    public static void onDetachedFromWindow() {
        Q1LogUtils.d(Q1Tag.Q1_OTHER, "onDetachedFromWindow");
    }

    // ---- account and pay: to the channel ----

    public static boolean isChannelSDK() {
        return PluginManager.sharedInstance().hasChannel();
    }

    public static boolean isSupport(String operationName) {
        return PluginManager.sharedInstance().isSupport(operationName);
    }

    public static void login() {
        // login and pay pass sMainActivity, which is the activity last given to init or
        // setMainActivity.
        PluginManager.sharedInstance().login(sMainActivity);
    }

    /**
     * The channel's sign-in page also registers new accounts.
     */
    public static void register() {
        login();
    }

    public static void switchAccount() {
        PluginManager.sharedInstance().switchAccount();
    }

    public static void logout() {
        PluginManager.sharedInstance().logout();
    }

    public static void showUserCenter() {
        PluginManager.sharedInstance().showUserCenter();
    }

    public static void pay(PayParams payParams) {
        PluginManager.sharedInstance().pay(sMainActivity, payParams);
    }

    /**
     * The real-name status the last anti-addiction answer stored: 1 adult, 2 minor, 0 none.
     */
    public static int getIdAuth() {
        return UserData.getInstance().getUserInfo().getNoneKid();
    }

    /**
     * Asks the channel's anti-addiction query; the answer reaches the game's callback.
     */
    public static void authentication() {
        PluginManager.sharedInstance().queryAntiAddiction();
    }

    public static SDKProperties getSDKProperties() {
        return sProperties;
    }

    /**
     * The channel and splash settings, and the role data sent to the channel.
     */
    public static class SDKProperties {

        public int getCurrChannel() {
            // Reads the Q1_CHANNEL meta-data through Q1MetaUtils, with 0 passed as the default.
            return Q1MetaUtils.getInt("Q1_CHANNEL", 0);
        }

        public boolean isSDKShowSplash() {
            return Q1MetaUtils.getBoolean("Q1_SHOW_SPLASH");
        }

        public void submitExtraData(U8UserExtraData extraData) {
            PluginManager.sharedInstance().submitExtraData(extraData);
        }
    }

    // ---- configuration and device ----

    private static Q1Configuration buildConfiguration(Context context, int environment) {
        String imei = "";
        try {
            // Any exception leaves imei empty. Examples are the SecurityException thrown without
            // the phone-state permission and the NullPointerException when no telephony service
            // exists.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (Exception e) {
            Q1LogUtils.w(Q1Tag.Q1_OTHER, "imei not readable: " + e);
        }
        // getImei itself can return null, so null becomes empty and the isEmpty check below cannot
        // fail.
        imei = imei == null ? "" : imei;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        // On the first launch a random UUID is created and saved with apply, which writes in the
        // background. Later launches read back the same value.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        // No md5 is computed for an empty imei, so a device without a readable imei sends empty
        // strings for both values.
        return new Q1Configuration(Q1MetaUtils.getString("Q1_APP_ID"), Q1MetaUtils.getInt("Q1_PID", 0),
                environment, imei, imei.isEmpty() ? "" : md5(imei), uuid);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 makes the digest a positive number, and %032x pads with leading zeros. A
            // digest that starts with byte 0x00 therefore still gives 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static Q1Configuration getConfiguration() {
        return sConfiguration;
    }

    public static void setRadidAndRsid(String radid, String rsid) {
        // sConfiguration is set only in init, so this needs init to have run.
        sConfiguration.setRadid(radid);
        sConfiguration.setRsid(rsid);
    }

    public static void setEnvironment(int environment) {
        sConfiguration.setEnvironment(environment);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(Q1ContextWrapper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Emulator builds name themselves in the fingerprint, model or hardware.
     */
    public static boolean isSimulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }

    // ---- permissions ----

    public static boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            // A single ungranted permission makes the whole check false. An empty argument list
            // returns true.
            if (Q1ContextWrapper.getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the player refused the permission before (it is not granted and the system
     * would explain it).
     */
    public static boolean hasRefusalPermission(String permission) {
        // shouldShowRequestPermissionRationale is false both for a permission never asked and for
        // one denied with don't-ask-again, so only a plain earlier refusal makes this true.
        return !hasPermission(permission) && sMainActivity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Asks the game activity for the permissions not yet granted; all granted answers at once.
     */
    public static void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        // For example, when asked for CAMERA and RECORD_AUDIO with CAMERA already granted, only
        // RECORD_AUDIO is requested and remembered.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When nothing is missing, the answer comes at once on the caller's thread and no
            // system dialog is shown.
            callback.onGranted();
            return;
        }
        // These are stored before the system dialog opens, because the answer only arrives later,
        // in onRequestPermissionsResult.
        sPermissionCallback = callback;
        sAskedPermissions = missing;
        sMainActivity.requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The plugins see every permission result first, whatever its request code.
        PluginManager.sharedInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || sPermissionCallback == null) {
            return;
        }
        InnerPermissionCallback callback = sPermissionCallback;
        // The field is cleared before the callback runs. A callback that starts a new request
        // therefore gets its own pending slot, and a repeated result is ignored.
        sPermissionCallback = null;
        // Every asked permission that the answer does not grant is denied: an interrupted
        // request answers with empty arrays.
        List<String> denied = new ArrayList<>(sAskedPermissions);
        // Walks both arrays in step and drops each granted permission from the asked list. Asked
        // [A, B] with A granted and B denied leaves denied = [B], which is all that onDenied
        // receives.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                denied.remove(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }

    /**
     * Narrows the two-way InnerPermissionCallback to one boolean. It is true only when the single
     * permission is granted now or was already granted.
     */
    private static void requestPermissionIfNeed(String permission, final PermissionCallback callback) {
        requestPermissions(new String[]{permission}, new InnerPermissionCallback() {
            @Override
            public void onGranted() {
                callback.onResult(true);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                callback.onResult(false);
            }
        });
    }

    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        requestPermissionIfNeed(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, callback);
    }

    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        requestPermissionIfNeed(android.Manifest.permission.RECORD_AUDIO, callback);
    }

    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        requestPermissionIfNeed(android.Manifest.permission.READ_PHONE_STATE, callback);
    }

    /**
     * Opens the app's settings page; the game hears back in onActivityResult with requestCode.
     */
    public static void openPermissionSetting(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", sMainActivity.getPackageName(), null));
        sMainActivity.startActivityForResult(intent, requestCode);
    }

    // ---- tracking: each event reported with its values ----

    private static void track(String action, EventParams params) {
        // Every track call ends here. Q1Logger logs the action and the event's map as JSON under
        // the Q1_OTHER tag.
        Q1Logger.report(action, params.toMap(), Q1Tag.Q1_OTHER);
    }

    private static void trackExtra(String action, String extra) {
        // Update events carry only the extra text. Every other EventParams field keeps whatever
        // the builder leaves by default.
        track(action, new EventParams.Builder().extra(extra).build());
    }

    public static void trackUserLogin(EventParams params) {
        track("userLogin", params);
    }

    public static void trackUserLoginError(EventParams params) {
        track("userLoginError", params);
    }

    public static void trackSdkLogin(EventParams params) {
        track("sdkLogin", params);
    }

    public static void trackSdkLoginError(EventParams params) {
        track("sdkLoginError", params);
    }

    public static void trackRoleLogin(EventParams params) {
        track("roleLogin", params);
    }

    public static void trackRoleLoginError(EventParams params) {
        track("roleLoginError", params);
    }

    public static void trackRoleLogout(EventParams params) {
        track("roleLogout", params);
    }

    public static void trackCreateRole(EventParams params) {
        track("createRole", params);
    }

    public static void trackLevelUp(EventParams params) {
        track("levelUp", params);
    }

    public static void trackSelectServer(EventParams params) {
        track("selectServer", params);
    }

    public static void trackPayBegin(EventParams params) {
        track("payBegin", params);
    }

    public static void trackPayCancel(EventParams params) {
        track("payCancel", params);
    }

    public static void trackPayEnd(EventParams params) {
        track("payEnd", params);
    }

    public static void trackPayError(EventParams params) {
        track("payError", params);
    }

    /**
     * Reported under the game's own event name.
     */
    public static void trackUserEvent(EventParams params) {
        // The action comes from params, so a null action shows as the text null in the report
        // line.
        track(params.getAction(), params);
    }

    public static void trackStartEvent(EventParams params) {
        track("startEvent", params);
    }

    public static void trackUpdateBegin(String extra) {
        trackExtra("updateBegin", extra);
    }

    public static void trackUpdateEnd(String extra) {
        trackExtra("updateEnd", extra);
    }

    public static void trackUpdateError(String extra) {
        trackExtra("updateError", extra);
    }

    // ---- the SDK's screens ----

    private static String text(int id) {
        // Strings are read through sMainActivity, so every screen method needs init or
        // setMainActivity to have run first.
        return sMainActivity.getString(id);
    }

    /**
     * Type 1 puts the SDK's privacy screen before the channel; type 2 leaves it to the channel.
     */
    public static boolean shouldShowChannelPrivacyPolicy() {
        // Any value other than 2, not only 1, counts as showing the SDK's screen.
        return PrivacyContext.getInstance().getPrivacyType() != 2;
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        // The callback is stored before the dialog is shown, so it is in place by the time the
        // player agrees.
        PrivacyContext.getInstance().setPrivacyPolicyCallback(callback);
        showPrivacyPolicyView();
    }

    /**
     * The privacy screen; agreeing posts the agreement that starts the channel.
     */
    public static void showPrivacyPolicyView() {
        // The dialog cannot be cancelled, so back presses and outside taps leave it open; agreeing
        // is the only way out.
        Dialog dialog = new AlertDialog.Builder(sMainActivity)
                .setTitle(text(R.string.q1_privacy_title))
                .setMessage(text(R.string.q1_privacy_message))
                .setCancelable(false)
                .setPositiveButton(text(R.string.q1_agree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The click is handled by the object that PrivacyContext.getContext
                        // returns; the dialog itself never calls the stored callback.
                        PrivacyContext.getInstance().getContext().onAgreed();
                    }
                })
                .create();
        // The dialog is registered under the PrivacyPolicy key, which is how GameStart finds it to
        // click.
        UIManager.getInstance().show(CommonUIWindow.PrivacyPolicy, dialog);
    }

    public static void showAgeUi() {
        // This dialog has no buttons. closeAgeUi releases it through the same AgeTip key.
        Dialog dialog = new AlertDialog.Builder(sMainActivity).setMessage(text(R.string.q1_age_tip)).create();
        UIManager.getInstance().show(CommonUIWindow.AgeTip, dialog);
    }

    public static void closeAgeUi() {
        UIManager.getInstance().release(CommonUIWindow.AgeTip);
    }

    /**
     * The update info with a button that opens the download url; a forced update can't be
     * dismissed.
     */
    public static void showUpdateApkDialog(String updateInfo, final String downloadUrl, boolean isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(sMainActivity)
                .setTitle(text(R.string.q1_update_title))
                .setMessage(updateInfo)
                .setCancelable(!isForce)
                .setPositiveButton(text(R.string.q1_update), null);
        // Only an optional update gets the Later button. Both buttons start with a null listener,
        // and AlertDialog then just dismisses the dialog on click.
        if (!isForce) {
            builder.setNegativeButton(text(R.string.q1_later), null);
        }
        AlertDialog dialog = builder.create();
        UIManager.getInstance().show(CommonUIWindow.UpdateApk, dialog);
        // Set after show so that the button opens the url without closing the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> openLink(downloadUrl, false));
    }

    /**
     * An H5 page opens in the SDK's web screen, any other link in the system's viewer.
     */
    public static void openLink(String url, boolean isH5) {
        if (!isH5) {
            // Opens in whichever app handles ACTION_VIEW for the url. startActivity throws
            // ActivityNotFoundException when no app does.
            sMainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }
        WebView webView = new WebView(sMainActivity);
        // JavaScript is enabled so the H5 page's scripts run. The WebView fills a plain Dialog
        // registered under the WebView key.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        Dialog dialog = new Dialog(sMainActivity);
        dialog.setContentView(webView);
        UIManager.getInstance().show(CommonUIWindow.WebView, dialog);
    }

    /**
     * Asks the player, and on confirmation finishes the game activity.
     */
    public static void exitProject() {
        Dialog dialog = new AlertDialog.Builder(sMainActivity)
                .setTitle(text(R.string.q1_exit_title))
                .setPositiveButton(text(R.string.q1_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only the game activity finishes; the process and the SDK's static fields
                        // remain.
                        sMainActivity.finish();
                    }
                })
                .setNegativeButton(text(R.string.q1_cancel), null)
                .create();
        UIManager.getInstance().show(CommonUIWindow.ExitConfirm, dialog);
    }
}
