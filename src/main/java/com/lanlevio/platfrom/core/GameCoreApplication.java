package com.lanlevio.platfrom.core;

import android.app.Application;

/**
 * The platform's application. The platform itself sets up in YZXSDK.init; a channel's
 * application (TopApplication) extends this one.
 */
public class GameCoreApplication extends Application {
}
