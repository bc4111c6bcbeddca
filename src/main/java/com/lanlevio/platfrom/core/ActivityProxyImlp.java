/*
 * Empty hooks that YZXGameSDK calls on every proxy in YZXSDK's list, in the order they were
 * registered. Subclasses override only what they need.
 */
package com.lanlevio.platfrom.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's lifecycle, as YZXGameSDK forwards it to each registered proxy.
 * Every method does nothing; a plugin overrides the ones it needs.
 */
public class ActivityProxyImlp {

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Receives no context argument, unlike the Activity method of the same name.
     */
    public void attachBaseContext() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBackPressed() {
    }

    /**
     * Gets the raw arrays exactly as YZXGameSDK received them; nothing here splits them into
     * granted and denied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
