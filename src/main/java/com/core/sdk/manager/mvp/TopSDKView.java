/*
 * Every request result arrives through one method, so the key tells the screen which request
 * answered.
 */
package com.core.sdk.manager.mvp;

/**
 * A screen that TopSDKPresenter reports to: each successful request arrives with its tag and the
 * raw response body.
 */
public interface TopSDKView {

    void onRequestResult(String key, String data);
}
