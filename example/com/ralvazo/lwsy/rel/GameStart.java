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
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric hosts the game's activity; this class acts as the engine, the player
 * and the channel's account.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void play() {
        System.out.println("== the engine starts the game activity; the game starts the SDK");
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();

        System.out.println("== the player agrees to the privacy screen");
        Q1SdkHelper.showChannelPrivacyPolicy(() -> System.out.println("PrivacyPolicyCallback.onAgreed"));
        ((AlertDialog) UIManager.getInstance().getWindow(CommonUIWindow.PrivacyPolicy))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== the engine recreates its activity; the channel initialises on its creation");
        game.recreate();

        System.out.println("== login before the channel's account signed in");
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
