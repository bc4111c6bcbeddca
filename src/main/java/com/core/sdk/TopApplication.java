/*
 * SDKManager's static getters stay null until this onCreate runs, so the SDK needs this class, or
 * a subclass of it, as the process's Application.
 */
package com.core.sdk;

import com.core.sdk.manager.SDKManager;
import com.lanlevio.platfrom.core.GameCoreApplication;

/**
 * Application base of the channel SDK: runs the platform's setup, then gives SDKManager the
 * application context and the manifest settings.
 */
public class TopApplication extends GameCoreApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKManager.init(this);
    }
}
