/*
 * Generic presenter base that keeps a single view reference; attachView replaces it, and getView
 * returns null before any attach.
 */
package com.core.sdk.manager.mvp;

/**
 * Holds the view a presenter reports to. The screens attach themselves when they create it.
 */
public class SDKBasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
