/*
 * Exactly one of the two methods runs for each request, posted by RequestManager.
 */
package com.core.sdk.net.callback;

/**
 * Raw outcome of one HTTP request, delivered on the main thread.
 */
public interface StringCallback {

    void onSuccess(String body);

    void onFailure(Exception e);
}
