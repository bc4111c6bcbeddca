/*
 * Callback for a tap on a clickable slice, given the tapped view and the Slice whose range was
 * hit.
 */
package com.core.sdk.widget.textview.callback;

import android.view.View;

import com.core.sdk.widget.textview.Slice;

/**
 * A click on one slice of a SpannableTextView.
 */
public interface OnTextClick {

    void onTextClick(View view, Slice slice);
}
