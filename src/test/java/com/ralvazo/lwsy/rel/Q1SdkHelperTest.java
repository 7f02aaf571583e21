/*
 * Exercises Q1SdkHelper the way a game calls it. setUp resets state, removes the configured game
 * activity, and initialises the helper with a created activity, type 2 and a recording callback.
 * startChannel accepts the privacy dialog through its positive button and creates one more
 * activity, which is what makes the channel initialise. Each test covers one area: privacy and
 * callback wiring, lifecycle forwarding, account, pay and real-name results, tracking reports,
 * settings and device values, permissions, and the age, update, link and exit screens. Checks
 * based on the log depend on clearing it first.
 */
package com.ralvazo.lwsy.rel;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.q1.sdk.Sdk;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.U8UserExtraData;
import com.q1.sdk.utils.Q1MetaUtils;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Q1SdkHelperTest {

    private final Sdk.Recorder game = new Sdk.Recorder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        Sdk.meta().remove(Q1MetaUtils.UNITY_ACTIVITY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1SdkHelper.init(activity, 2, game);
    }

    private static Dialog window(CommonUIWindow id) {
        // Returns the dialog UIManager currently holds for that id; callers fetch it after the
        // helper has shown it.
        return UIManager.getInstance().getWindow(id);
    }

    private static void click(CommonUIWindow id, int button) {
        ((AlertDialog) window(id)).getButton(button).performClick();
        // Runs queued main-looper work, so anything posted by the click is done before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agrees to the privacy screen, then the channel initialises on the next activity. */
    private void startChannel() {
        Q1SdkHelper.showPrivacyPolicyView();
        click(CommonUIWindow.PrivacyPolicy, AlertDialog.BUTTON_POSITIVE);
        Robolectric.buildActivity(Activity.class).create();
    }

    @Test
    public void initPrivacyAndCallbacks() {
        assertTrue(Q1SdkHelper.isChannelSDK());
        assertTrue(Q1SdkHelper.shouldShowChannelPrivacyPolicy());
        boolean[] told = {false};
        Q1SdkHelper.showChannelPrivacyPolicy(() -> told[0] = true);
        Dialog privacy = window(CommonUIWindow.PrivacyPolicy);
        assertTrue(privacy.isShowing());
        Robolectric.buildActivity(Activity.class).create();
        // Creating an activity while the dialog is still open must not init the channel.
        assertEquals("", game.take());
        click(CommonUIWindow.PrivacyPolicy, AlertDialog.BUTTON_POSITIVE);
        assertTrue(told[0]);
        assertFalse(privacy.isShowing());
        Robolectric.buildActivity(Activity.class).create();
        // Only after the click does the next created activity bring init.
        assertEquals("init 1 init success", game.take());

        Sdk.Recorder other = new Sdk.Recorder();
        // setQ1Callback sends results to the new recorder; setMainActivity with game sends them
        // back.
        Q1SdkHelper.setQ1Callback(other);
        Q1SdkHelper.login();
        assertEquals("login 5", other.take());
        Q1SdkHelper.setMainActivity(activity, game);
        Q1SdkHelper.login();
        assertEquals("login 5", game.take());
        // Once the metadata says privacy type 2, the channel's own privacy screen is no longer
        // due.
        Sdk.meta().putInt(Q1MetaUtils.PRIVACY_TYPE, 2);
        assertFalse(Q1SdkHelper.shouldShowChannelPrivacyPolicy());
    }

    @Test
    public void lifecycleReachesChannel() {
        startChannel();
        ShadowLog.clear();
        Q1SdkHelper.onCreate(null);
        Q1SdkHelper.onStart();
        Q1SdkHelper.onResume();
        Q1SdkHelper.onPause();
        Q1SdkHelper.onStop();
        Q1SdkHelper.onRestart();
        Q1SdkHelper.onNewIntent(new Intent());
        Q1SdkHelper.onBackPressed();
        Q1SdkHelper.onConfigurationChanged(null);
        Q1SdkHelper.attachBaseContext(activity, Sdk.app);
        Q1SdkHelper.onRequestPermissionsResult(3, new String[0], new int[0]);
        Q1SdkHelper.onActivityResult(4, 0, null);
        Q1SdkHelper.onDestroy();
        assertEquals("[onCreate, onStart, onResume, onPause, onStop, onRestart, onNewIntent, onBackPressed, onConfigurationChanged, "
                + "attachBaseContext, onRequestPermissionResult 3, onActivityResult 4, onDestroy]", Sdk.logs("U8SDK").toString());
    }

    @Test
    public void accountPayAndRealName() {
        startChannel();
        game.take();
        // Before any login, the real-name status is 0 and not authed.
        assertFalse(Q1SdkHelper.isIdAuth());
        assertEquals(0, Q1SdkHelper.getIdAuth());
        U8Platform.getInstance().signIn(new UToken(7, "ann", "s7", "sann", "t7", null), 30);
        Q1SdkHelper.login();
        assertEquals("result 27 30, login 0 7, auth 1 30", game.take());
        assertTrue(Q1SdkHelper.isIdAuth());
        assertEquals(1, Q1SdkHelper.getIdAuth());
        // idAuth(true) reruns the query, giving the same result and auth pair without a new login.
        Q1SdkHelper.idAuth(true);
        assertEquals("result 27 30, auth 1 30", game.take());
        U8Platform.getInstance().setSupport("queryAntiAddiction", false);
        Q1SdkHelper.register();
        Q1SdkHelper.switchAccount();
        Q1SdkHelper.logout();
        // With the query off, register and switchAccount each end in a plain login of user 7, and
        // logout yields only switch.
        assertEquals("login 0 7, switch, login 0 7, switch", game.take());
        ShadowLog.clear();
        Q1SdkHelper.showUserCenter();
        Q1SdkHelper.pay(2, "r1", "7", "o1", "6", "gem", "sig", "CNY");
        PayParams params = new PayParams();
        params.orderNo = "o2";
        Q1SdkHelper.pay(params);
        // The eight pay arguments become serverId, roleId, userId, orderNo, money, orderItem,
        // orderSign and currencyType. A PayParams with only orderNo set logs serverId 0 and omits
        // the unset fields.
        assertEquals("[showAccountCenter ann, pay {\"serverId\":2,\"roleId\":\"r1\",\"userId\":\"7\",\"orderNo\":\"o1\",\"money\":\"6\","
                + "\"orderItem\":\"gem\",\"orderSign\":\"sig\",\"currencyType\":\"CNY\"}, pay {\"serverId\":0,\"orderNo\":\"o2\"}]",
                Sdk.logs("U8Platform").toString());
        // Paid is false after reset, so both payments return 1002 unpaid.
        assertEquals("pay 1002 unpaid, pay 1002 unpaid", game.take());
    }

    @Test
    public void trackingReportsActionsAndValues() {
        Sdk.reports();
        Q1SdkHelper.trackRoleLogout(2, "u", "r", "n", 9, "s1", "ex");
        Q1SdkHelper.trackPayError(2, "u", "6", "r", "n", 9, "o1", "gem", "sig", "CNY", "boom");
        Q1SdkHelper.trackUserEvent(2, "u", "r", "n", 9, "openBag", "ex");
        Q1SdkHelper.trackStartEvent("updateError", "bad");
        Q1SdkHelper.trackStartEvent("boot", "d");
        // trackPayError packs the order fields and the message into extra as key=value pairs
        // joined by ';'. trackUserEvent reports under its action name. trackStartEvent reports
        // updateError under that name with extra msg=bad, and any other name as startEvent with
        // action and extra.
        assertEquals("[Q1_OTHER report roleLogout {\"userId\":\"u\",\"roleId\":\"r\",\"serverId\":2,\"roleName\":\"n\",\"extra\":\"ex\",\"roleLevel\":9,\"serverName\":\"s1\"}, "
                + "Q1_OTHER report payError {\"serverId\":2,\"userId\":\"u\",\"amount\":\"6\",\"roleId\":\"r\",\"roleName\":\"n\",\"roleLevel\":9,\"orderNo\":\"o1\",\"payCurrencyType\":\"CNY\","
                + "\"extra\":\"orderNo=o1;orderItem=gem;orderSign=sig;currencyType=CNY;serverId=2;money=6;msg=boom\"}, "
                + "Q1_OTHER report openBag {\"userId\":\"u\",\"roleId\":\"r\",\"serverId\":2,\"roleName\":\"n\",\"action\":\"openBag\",\"extra\":\"ex\",\"roleLevel\":9}, "
                + "Q1_OTHER report updateError {\"extra\":\"msg=bad\"}, "
                + "Q1_OTHER report startEvent {\"action\":\"boot\",\"extra\":\"d\"}]", Sdk.reports().toString());
    }

    @Test
    public void settingsConfigurationAndDevice() {
        startChannel();
        assertTrue(Q1SdkHelper.isSupport("pay"));
        assertFalse(Q1SdkHelper.isSupport("fly"));
        assertEquals(21, Q1SdkHelper.getCurrChannel());
        assertTrue(Q1SdkHelper.isSDKShowSplash());
        ShadowLog.clear();
        U8UserExtraData data = new U8UserExtraData();
        data.roleId = "r9";
        Q1SdkHelper.submitExtraData(data);
        assertTrue(Sdk.logs("U8Platform").get(0).contains("\"roleId\":\"r9\""));

        assertEquals("10086", Q1SdkHelper.getAppId());
        assertEquals("3", Q1SdkHelper.getPid());
        assertEquals(2, Q1SdkHelper.getEnvironment());
        // setEnvironment and setRadidAndRsid overwrite what the matching getters return.
        Q1SdkHelper.setEnvironment(5);
        Q1SdkHelper.setRadidAndRsid("ra", "rs");
        assertEquals(5, Q1SdkHelper.getEnvironment());
        assertEquals("ra", Q1SdkHelper.getRadid());
        assertEquals("rs", Q1SdkHelper.getRsid());
        String uuid = Q1SdkHelper.getUuid();
        Q1SdkHelper.init(activity, 2, game);
        // A second init must keep the same UUID.
        assertEquals(uuid, Q1SdkHelper.getUuid());
        assertEquals(Build.MODEL, Q1SdkHelper.getModel());
        assertEquals(Settings.Secure.getString(Sdk.app.getContentResolver(), Settings.Secure.ANDROID_ID), Q1SdkHelper.getAndroidId());
        assertFalse(Q1SdkHelper.isSimulator());
        // A generic build fingerprint is enough for isSimulator to turn true.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:11");
        assertTrue(Q1SdkHelper.isSimulator());
    }

    @Test
    public void permissionsAskOnlyWhatIsMissing() {
        ShadowActivity shadow = shadowOf(activity);
        shadowOf(Sdk.app).grantPermissions(RECORD_AUDIO);
        assertTrue(Q1SdkHelper.hasPermission(RECORD_AUDIO));
        // Only RECORD_AUDIO is granted, so the two-permission check fails on READ_PHONE_STATE.
        assertFalse(Q1SdkHelper.hasPermission(RECORD_AUDIO, READ_PHONE_STATE));
        Boolean[] granted = {null};
        Q1SdkHelper.requestRecordPermissionIfNeed(g -> granted[0] = g);
        // Already granted: the callback gets true at once and no request is made.
        assertTrue(granted[0]);
        assertNull(shadow.getLastRequestedPermission());

        List<String> denied = new ArrayList<>();
        Q1SdkHelper.requestPermissions(new String[]{RECORD_AUDIO, READ_PHONE_STATE}, new com.q1.sdk.callback.InnerPermissionCallback() {
            public void onGranted() { denied.add("none"); }
            public void onDenied(List<String> list) { denied.addAll(list); }
        });
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Only the missing permission is requested.
        assertArrayEquals(new String[]{READ_PHONE_STATE}, request.requestedPermissions);
        Q1SdkHelper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[" + READ_PHONE_STATE + "]", denied.toString());
        Q1SdkHelper.requestReadPhoneStatePermissionIfNeed(g -> granted[0] = g);
        // Empty arrays for the same request code count as not granted.
        Q1SdkHelper.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertFalse(granted[0]);
        Q1SdkHelper.requestReadPhoneStatePermissionIfNeed(g -> granted[0] = g);
        request = shadow.getLastRequestedPermission();
        // A fresh request answered with PERMISSION_GRANTED reports true.
        Q1SdkHelper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted[0]);

        // Opens the app's details settings page for a result, using the given request code.
        Q1SdkHelper.openPermissionSetting(7);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + Sdk.app.getPackageName(), settings.intent.getDataString());
        assertEquals(7, settings.requestCode);
    }

    @Test
    public void screensAgeUpdateLinksAndExit() {
        Q1SdkHelper.showAgeUi();
        assertTrue(window(CommonUIWindow.AgeTip).isShowing());
        Dialog age = window(CommonUIWindow.AgeTip);
        Q1SdkHelper.closeAgeUi();
        assertFalse(age.isShowing());

        Q1SdkHelper.showUpdateApkDialog("v2 is out", "https://example.org/app.apk", true);
        Dialog update = window(CommonUIWindow.UpdateApk);
        // A forced update cannot be cancelled and hides its negative button.
        assertFalse(shadowOf(update).isCancelable());
        assertEquals("v2 is out", shadowOf((AlertDialog) update).getMessage().toString());
        assertEquals(android.view.View.GONE, ((AlertDialog) update).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(CommonUIWindow.UpdateApk, AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://example.org/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        // The positive click opens the URL and leaves the forced dialog showing.
        assertTrue(update.isShowing());
        Q1SdkHelper.showUpdateApkDialog("v3", "https://example.org/b.apk", false);
        // A non-forced update dialog can be cancelled.
        assertTrue(shadowOf(window(CommonUIWindow.UpdateApk)).isCancelable());

        // false opens the link with ACTION_VIEW; true loads it in a WebView dialog, found as the
        // first child of its content view.
        Q1SdkHelper.openLink("https://example.org/news", false);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news", view.getDataString());
        Q1SdkHelper.openLink("https://example.org/h5", true);
        android.view.ViewGroup content = window(CommonUIWindow.WebView).findViewById(android.R.id.content);
        WebView web = (WebView) content.getChildAt(0);
        assertEquals("https://example.org/h5", shadowOf(web).getLastLoadedUrl());

        Q1SdkHelper.exitProject();
        // exitProject only shows a confirm dialog; the activity finishes after the positive click.
        assertFalse(activity.isFinishing());
        click(CommonUIWindow.ExitConfirm, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
