/*
 * Contract for receiving the host activity's lifecycle. PluginManager calls the matching method on
 * every registered implementation, in order, with the arguments it was given. No method has a
 * default, so an implementation must supply all fourteen.
 */
package com.q1.sdk.plugin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle, as PluginManager dispatches it to the plugins.
 */
public interface IActivityCallback {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The first parameter, although named context, is typed Activity; PluginManager passes its
     * activity argument here and newBase beside it.
     */
    void attachBaseContext(Activity context, Context newBase);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
