/*
 * Application subclass that adds nothing to GameCoreApplication's behaviour.
 */
package com.teldedor.game.h5;

import com.lanlevio.platfrom.core.GameCoreApplication;

public class TestApp extends GameCoreApplication
{
}
