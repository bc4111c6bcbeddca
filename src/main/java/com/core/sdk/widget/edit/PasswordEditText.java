/*
 * Forces the password input type after the superclass has applied the XML attributes, so any
 * inputType set in layout is replaced and the text is shown masked.
 */
package com.core.sdk.widget.edit;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText whose text is hidden as a password.
 */
public class PasswordEditText extends EditText {

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
