/*
 * Callbacks YZXTopSDK raises toward the game. A login result carries a TopToken that is null when
 * it comes from a plain result code rather than a signed-in user.
 */
package com.core.sdk.itf;

import com.core.sdk.platfrom.TopToken;

/**
 * The game-facing callback of YZXTopSDK; codes are those of SdkEventStatus.
 */
public interface TopSDKCallback {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, TopToken topToken);

    void onSwitchAccount(TopToken topToken);

    void onLogout();

    void onPayResult(int code, String msg);

    void onExit();

    void onSubmitExtraDataResult(int code);
}
