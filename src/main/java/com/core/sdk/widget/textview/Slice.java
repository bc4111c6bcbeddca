/*
 * Immutable description of one piece of text, built with Builder. The text is required when the
 * builder is made, while colour, underline and click handler are optional; build() copies them
 * into the slice.
 */
package com.core.sdk.widget.textview;

import com.core.sdk.widget.textview.callback.OnTextClick;

/**
 * One piece of text in a SpannableTextView, with its own colour, underline and click.
 */
public class Slice {

    private final String text;
    /**
     * An Integer rather than an int, so that null can mean no colour was chosen.
     */
    private final Integer textColor;
    private final boolean underline;
    private final OnTextClick onTextClick;

    private Slice(Builder builder) {
        text = builder.text;
        textColor = builder.textColor;
        underline = builder.underline;
        onTextClick = builder.onTextClick;
    }

    public String getText() {
        return text;
    }

    /**
     * @return the colour, or null for the view's text colour
     */
    public Integer getTextColor() {
        return textColor;
    }

    public boolean isUnderline() {
        return underline;
    }

    public OnTextClick getOnTextClick() {
        return onTextClick;
    }

    public static class Builder {
        private final String text;
        private Integer textColor;
        private boolean underline;
        private OnTextClick onTextClick;

        public Builder(String text) {
            this.text = text;
        }

        /**
         * Boxes the colour into the Integer field; a later call replaces it.
         */
        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        /**
         * Takes no argument, so underline can be turned on but not off again on the same builder.
         */
        public Builder underline() {
            this.underline = true;
            return this;
        }

        public Builder setOnTextClick(OnTextClick onTextClick) {
            this.onTextClick = onTextClick;
            return this;
        }

        /**
         * The slice copies the builder's values, so changing the builder afterwards leaves slices
         * already built unchanged.
         */
        public Slice build() {
            return new Slice(this);
        }
    }
}
