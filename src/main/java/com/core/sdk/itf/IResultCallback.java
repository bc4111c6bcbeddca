/*
 * Result contract shared by SDK requests; for each body SDKDataFilter ends with exactly one of
 * onSuccess, onError or onFail.
 */
package com.core.sdk.itf;

/**
 * Outcome of one SDK request: onSuccess with the body for the success code, onError with the
 * server's message otherwise, onFail when the request did not complete. onNetResult sees every
 * parsed body first.
 */
public interface IResultCallback<T> {

    void onSuccess(T result);

    void onError(String message);

    void onFail(String message);

    default void onNetResult(String body) {
    }
}
