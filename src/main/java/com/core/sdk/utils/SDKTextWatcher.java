/*
 * Adapts TextWatcher to a single callback. The hooks before and during a change do nothing; only
 * afterTextChanged forwards to the screen's TextWatcherNext.
 */
package com.core.sdk.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Calls changeNext() on its screen after every edit of the watched field.
 */
public class SDKTextWatcher implements TextWatcher {

    private final TextWatcherNext next;

    public SDKTextWatcher(TextWatcherNext next) {
        this.next = next;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every change, including text set by code through setText, not only after
        // typing.
        next.changeNext();
    }

    public interface TextWatcherNext {
        void changeNext();
    }
}
