/*
 * YZXTopSDK registers one implementation of this listener and maps its codes to TopSDKCallback
 * methods.
 */
package com.core.sdk.platfrom;

/**
 * Receives TopManager's result codes and the token of a signed-in user.
 */
public interface TopCallbackListener {

    void onResult(int code, String message);

    void onAuthResult(TopToken token);
}
