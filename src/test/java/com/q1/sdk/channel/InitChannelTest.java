/*
 * Drives the plugin manager and channel platform together under Robolectric and checks what
 * reaches the game callback. Each test resets state and registers the recorder with the callback
 * manager. startChannel sets privacy type 2 with no game activity configured and creates one
 * activity; the channel then reports init, and that event is discarded. The tests cover when init
 * fires, how login waits for the anti-addiction query, which pay and switch codes are passed on,
 * and that each lifecycle call is logged by the channel in order.
 */
package com.q1.sdk.channel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.q1.sdk.Sdk;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.plugin.PluginManager;
import com.q1.sdk.plugin.callback.CallbackU8Manager;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.utils.Q1MetaUtils;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InitChannelTest {

    /**
     * Its class name is stored as the game activity, so creating it can be told apart from
     * creating a plain Activity.
     */
    public static class GameActivity extends Activity {
    }

    private final Sdk.Recorder game = new Sdk.Recorder();
    private final PluginManager plugins = PluginManager.sharedInstance();
    private final U8Platform channel = U8Platform.getInstance();

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        CallbackU8Manager.getInstance().setQ1Callback(game);
    }

    private void startChannel() {
        Sdk.meta().remove(Q1MetaUtils.UNITY_ACTIVITY);
        Sdk.meta().putInt(Q1MetaUtils.PRIVACY_TYPE, 2);
        plugins.init(Sdk.app);
        Robolectric.buildActivity(Activity.class).create();
        // Drops the init event so later assertions see only what the test itself triggers.
        game.take();
    }

    @Test
    public void channelStartsAfterPrivacyOnTheGameActivity() {
        Sdk.meta().putString(Q1MetaUtils.UNITY_ACTIVITY, GameActivity.class.getCanonicalName());
        plugins.init(Sdk.app);
        Robolectric.buildActivity(GameActivity.class).create();
        assertEquals("", game.take());
        // Agreed privacy alone starts nothing: a plain Activity does not count, and init arrives
        // only when the configured game activity is created again.
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).setValue(true);
        Robolectric.buildActivity(Activity.class).create();
        assertEquals("", game.take());
        Robolectric.buildActivity(GameActivity.class).create();
        assertEquals("init 1 init success", game.take());
    }

    @Test
    public void typeTwoStartsAtOnceOnTheFirstActivityAndAgrees() throws Exception {
        Boolean[] agreed = {null};
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).observeForever(b -> agreed[0] = b);
        startChannel();
        // With privacy type 2, the privacy state is posted as agreed without any dialog, and a
        // later activity brings no second init.
        assertTrue(agreed[0]);
        Robolectric.buildActivity(Activity.class).create();
        assertEquals("", game.take());
    }

    @Test
    public void loginHeldForAntiAddictionThenAuth() {
        startChannel();
        channel.login(null);
        // With no account signed in, login reports code 5 and nothing else.
        assertEquals("login 5", game.take());
        channel.signIn(new UToken(7, "ann", "s7", "sann", "tok", null), 17);
        channel.login(null);
        // With the query supported, login yields a result of code 27 with the age, then the login
        // of user 7, then auth status 2 for age 17.
        assertEquals("result 27 17, login 0 7, auth 2 17", game.take());
        assertEquals("tok", UserData.getInstance().getUserInfo().getSession());
        assertEquals(2, UserData.getInstance().getUserInfo().getNoneKid());
        channel.setSupport("queryAntiAddiction", false);
        channel.signIn(new UToken(8, "bo", "s8", "sbo", "t8", "{\"userId\":\"x9\",\"session\":\"s9\"}"), 30);
        channel.login(null);
        // When the token's extension JSON holds both userId and session, its userId x9 replaces
        // the token's id; with userId alone, the token's own id 8 is kept.
        assertEquals("login 0 x9", game.take());
        channel.signIn(new UToken(8, "bo", "s8", "sbo", "t8", "{\"userId\":\"x9\"}"), 30);
        channel.login(null);
        assertEquals("login 0 8", game.take());
        plugins.queryAntiAddiction();
        // Age 30 gives auth status 1, where age 17 gave 2.
        assertEquals("result 27 30, auth 1 30", game.take());
        channel.signIn(null, 0);
        plugins.queryAntiAddiction();
        // Without an account the query reports code 29 and auth 0 0, and the stored user's
        // none-kid value drops to 0.
        assertEquals("result 29 no account, auth 0 0", game.take());
        assertEquals(0, UserData.getInstance().getUserInfo().getNoneKid());
    }

    @Test
    public void payCodesAndAccountSwitchReachTheGame() throws Exception {
        startChannel();
        plugins.pay(null, new com.q1.sdk.entity.PayParams());
        channel.setPaid(true);
        plugins.pay(null, new com.q1.sdk.entity.PayParams());
        U8InitListener listener = (U8InitListener) Sdk.field(channel, "mListener");
        listener.onPayResult(33, "cancel");
        listener.onPayResult(34, "other");
        // Unpaid maps to 1002 and paid to 0; listener code 33 becomes 1001, while 34 passes
        // through unchanged.
        assertEquals("pay 1002 unpaid, pay 0 paid, pay 1001 cancel, pay 34 other", game.take());
        channel.signIn(new UToken(3, "cy", "s3", "scy", "t3", null), 20);
        plugins.switchAccount();
        assertEquals("switch, login 0 3", game.take());
        plugins.logout();
        assertEquals("switch", game.take());
    }

    @Test
    public void lifecycleReachesChannel() {
        startChannel();
        ShadowLog.clear();
        plugins.onCreate(null);
        plugins.onStart();
        plugins.onResume();
        plugins.onPause();
        plugins.onStop();
        plugins.onRestart();
        plugins.onNewIntent(new Intent());
        plugins.onWindowFocusChanged(true);
        plugins.onBackPressed();
        plugins.onConfigurationChanged(new Configuration());
        plugins.onActivityResult(5, 0, null);
        plugins.attachBaseContext(null, Sdk.app);
        plugins.onRequestPermissionResult(6, new String[0], new int[0]);
        plugins.onDestroy();
        // onWindowFocusChanged is absent from the expected list, so it logs nothing under U8SDK.
        assertEquals("[onCreate, onStart, onResume, onPause, onStop, onRestart, onNewIntent, onBackPressed, "
                + "onConfigurationChanged, onActivityResult 5, attachBaseContext, onRequestPermissionResult 6, onDestroy]", Sdk.logs("U8SDK").toString());
    }
}
