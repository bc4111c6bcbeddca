/*
 * Builds a dialog from a Builder that collects the context, content view, theme, size and
 * outside-touch behaviour. The private constructor applies them all in one pass, so build() is the
 * only way to make a dialog.
 */
package com.core.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog showing one given view, built with Builder.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Builder builder) {
        super(builder.context, builder.style);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        // A dialog's window can be null, so the size is applied only when a window exists.
        if (getWindow() != null) {
            getWindow().setLayout(builder.width, builder.height);
        }
    }

    public static final class Builder {
        private final Context context;
        /**
         * Defaults to false, so outside touches leave the dialog open unless cancelTouchout(true)
         * is called.
         */
        private boolean cancelTouchout;
        private View view;
        /**
         * Both sizes default to WRAP_CONTENT, so a size never set keeps the dialog fitted to its
         * content.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int style;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Whether a touch outside the dialog closes it.
         */
        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        /**
         * Width in px, or -1 (match parent) / -2 (wrap content).
         */
        public Builder widthpx(int width) {
            this.width = width;
            return this;
        }

        /**
         * Uses the same units and special values as widthpx.
         */
        public Builder heightpx(int height) {
            this.height = height;
            return this;
        }

        /**
         * Theme of the dialog (0: the default dialog theme).
         */
        public Builder style(int style) {
            this.style = style;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
