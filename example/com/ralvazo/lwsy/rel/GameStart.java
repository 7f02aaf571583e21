/*
 * A single Robolectric test walks the launch path and prints each stage. It builds SplashActivity,
 * clicks the privacy dialog's positive button, idles the main looper, and builds GameActivity from
 * the intent the splash started. It then calls login once before and once after an account is
 * signed in through U8Platform, pays, and prints the SDK's status values.
 */
package com.ralvazo.lwsy.rel;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the game's activities; this class acts as the engine, the player
 * and the channel's account.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void play() {
        System.out.println("== the game's launch activity starts the SDK and shows the privacy screen");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        System.out.println("== the player agrees; the launch activity starts the engine activity");
        ((AlertDialog) UIManager.getInstance().getWindow(CommonUIWindow.PrivacyPolicy))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This runs the tasks pending on the main looper, so any work the click posted is finished
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== the engine creates its activity; the channel initialises on its creation");
        // getNextStartedActivity returns the intent SplashActivity passed to startActivity in its
        // agreement callback. setup() then takes GameActivity from creation to the resumed state.
        Robolectric.buildActivity(GameActivity.class, shadowOf(splash).getNextStartedActivity()).setup();

        System.out.println("== login before the channel's account signed in");
        // The first login runs while no account is signed in; the second follows the sign-in
        // below.
        Q1SdkHelper.login();

        System.out.println("== the channel's account signs in (age 20), then login");
        U8Platform.getInstance().signIn(new UToken(1001, "player1", "sdk-1001", "player1", "token-1001", null), 20);
        Q1SdkHelper.login();

        System.out.println("== pay");
        Q1SdkHelper.pay(1, "role-1", "1001", "order-1", "6", "gem", "sign-1", "CNY");
        System.out.println("isIdAuth=" + Q1SdkHelper.isIdAuth() + " channel=" + Q1SdkHelper.getCurrChannel()
                + " appId=" + Q1SdkHelper.getAppId());
    }
}
