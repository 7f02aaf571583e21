package com.ralvazo.lwsy.rel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's launch activity (its splash): starts the SDK through Q1SdkHelper, shows the privacy
 * screen, and once the player agrees starts the engine activity and finishes.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Q1SdkHelper.init(this, 1, GameActivity.CALLBACK);
        Q1SdkHelper.showChannelPrivacyPolicy(() -> {
            System.out.println("PrivacyPolicyCallback.onAgreed");
            startActivity(new Intent(this, GameActivity.class));
            finish();
        });
    }
}
