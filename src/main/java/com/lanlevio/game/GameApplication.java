/*
 * Application entry point that only runs TopApplication's startup.
 */
package com.lanlevio.game;

import com.core.sdk.TopApplication;

public class GameApplication extends TopApplication {
  @Override
  public void onCreate() {
    super.onCreate();
  }
}
