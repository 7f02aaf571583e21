/*
 * Process-wide singleton with two separate jobs. init loads the class named in the manifest
 * setting by reflection, casts it to IInit and calls its init. The account, pay and anti-addiction
 * methods call U8Platform directly and never check whether a plugin loaded. The lifecycle methods
 * pass each activity event to the callbacks registered through registerActivityCallback, in
 * registration order.
 */
package com.q1.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.U8UserExtraData;
import com.q1.sdk.plugin.base.IActivityCallback;
import com.q1.sdk.plugin.interf.IInit;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.u8.sdk.platform.U8Platform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Starts the channel plugin named by the setting Q1_CHANNEL_PLUGIN, dispatches the game
 * activity's lifecycle to the registered callbacks, and sends account and pay calls to the
 * channel.
 */
public class PluginManager {

    /**
     * Created eagerly when the class loads, so sharedInstance never returns null.
     */
    private static final PluginManager sInstance = new PluginManager();

    /**
     * Copy-on-write: each dispatch walks a snapshot, so a callback registered during dispatch
     * misses the current event but causes no ConcurrentModificationException. Duplicates are kept
     * and called once per registration, and nothing removes entries.
     */
    private final List<IActivityCallback> mActivityCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Null until a plugin class is instantiated; it is also the flag that both init and hasChannel
     * test.
     */
    private IInit mChannel;

    public static PluginManager sharedInstance() {
        return sInstance;
    }

    /**
     * Starts the channel plugin once per process.
     */
    public void init(Context context) {
        // Once a plugin has loaded, later calls return here. After a missing setting or a failed
        // load, mChannel stays null, so a later call tries again.
        if (mChannel != null) {
            return;
        }
        // Read as text from the application meta-data; null when unset or when the meta-data can't
        // be read.
        String plugin = Q1MetaUtils.getString(Q1MetaUtils.CHANNEL_PLUGIN);
        if (TextUtils.isEmpty(plugin)) {
            SDKLogUtils.i("[PluginManager] no channel plugin.");
            return;
        }
        try {
            // Needs a public no-arg constructor. A missing class, a constructor that throws an
            // exception, or a class that doesn't implement IInit all end up in the catch below.
            mChannel = (IInit) Class.forName(plugin).newInstance();
        } catch (Exception e) {
            // Logged only when logcat is on, so with logcat off a load failure leaves no trace.
            SDKLogUtils.e("[PluginManager] can't load " + plugin + ": " + e);
            return;
        }
        // Runs after mChannel is set. If this init throws, the exception reaches the caller, and
        // later init calls return early at the guard.
        mChannel.init(context);
    }

    /**
     * True once a plugin class was instantiated, even if its init threw.
     */
    public boolean hasChannel() {
        return mChannel != null;
    }

    public boolean isSupport(String operation) {
        return U8Platform.getInstance().isSupport(operation);
    }

    public void queryAntiAddiction() {
        U8Platform.getInstance().queryAntiAddiction();
    }

    /**
     * This and the other account and pay methods forward to U8Platform's instance with no local
     * state or checks, and none of them returns a result.
     */
    public void login(Activity activity) {
        U8Platform.getInstance().login(activity);
    }

    /**
     * switchAccount maps to the platform's switchLogin, and showUserCenter below maps to
     * showAccountCenter.
     */
    public void switchAccount() {
        U8Platform.getInstance().switchLogin();
    }

    public void logout() {
        U8Platform.getInstance().logout();
    }

    public void showUserCenter() {
        U8Platform.getInstance().showAccountCenter();
    }

    public void pay(Activity activity, PayParams payParams) {
        U8Platform.getInstance().pay(activity, payParams);
    }

    public void submitExtraData(U8UserExtraData extraData) {
        U8Platform.getInstance().submitExtraData(extraData);
    }

    public void registerActivityCallback(IActivityCallback callback) {
        mActivityCallbacks.add(callback);
    }

    /**
     * Calls callbacks in registration order on the caller's thread. An exception from one callback
     * stops the loop and reaches the caller, so the callbacks after it miss that event.
     */
    private void dispatch(Consumer<IActivityCallback> call) {
        for (IActivityCallback callback : mActivityCallbacks) {
            call.accept(callback);
        }
    }

    /**
     * Each lifecycle method from here down passes its arguments unchanged to every registered
     * callback through dispatch. A callback registered after an event never receives that event.
     */
    public void onCreate(Bundle savedInstanceState) {
        dispatch(callback -> callback.onCreate(savedInstanceState));
    }

    public void onStart() {
        dispatch(callback -> callback.onStart());
    }

    public void onPause() {
        dispatch(callback -> callback.onPause());
    }

    public void onResume() {
        dispatch(callback -> callback.onResume());
    }

    public void onNewIntent(Intent intent) {
        dispatch(callback -> callback.onNewIntent(intent));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        dispatch(callback -> callback.onWindowFocusChanged(hasFocus));
    }

    public void onStop() {
        dispatch(callback -> callback.onStop());
    }

    public void onDestroy() {
        dispatch(callback -> callback.onDestroy());
    }

    public void onRestart() {
        dispatch(callback -> callback.onRestart());
    }

    public void onBackPressed() {
        dispatch(callback -> callback.onBackPressed());
    }

    public void onConfigurationChanged(Configuration newConfig) {
        dispatch(callback -> callback.onConfigurationChanged(newConfig));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatch(callback -> callback.onActivityResult(requestCode, resultCode, data));
    }

    public void attachBaseContext(Activity activity, Context newBase) {
        dispatch(callback -> callback.attachBaseContext(activity, newBase));
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        dispatch(callback -> callback.onRequestPermissionResult(requestCode, permissions, grantResults));
    }
}
