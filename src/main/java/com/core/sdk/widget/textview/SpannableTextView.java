/*
 * Composes a TextView's text from Slice objects. addSlice queues them in order. display() joins
 * their text in one SpannableStringBuilder, sets colour, underline and click spans over each
 * slice's own range, and sets the result as the text. Slices stay queued after display, so adding
 * more and calling display again rebuilds the whole text.
 */
package com.core.sdk.widget.textview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView made of slices: addSlice() them, then display() sets them as its text.
 */
public class SpannableTextView extends TextView {

    /**
     * The order of this list is the order in which the pieces appear in the text.
     */
    private final List<Slice> slices = new ArrayList<>();

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSlice(Slice slice) {
        slices.add(slice);
    }

    /**
     * Replaces the text with all slices added so far.
     */
    public void display() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        boolean clickable = false;
        for (final Slice slice : slices) {
            // start and end are this slice's offsets within the joined text; for example, slices
            // "Agree to " and "Terms" get the ranges 0 to 9 and 9 to 14.
            int start = text.length();
            text.append(slice.getText());
            int end = text.length();
            if (slice.getTextColor() != null) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text inserted at its
                // edges.
                text.setSpan(new ForegroundColorSpan(slice.getTextColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (slice.isUnderline()) {
                text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (slice.getOnTextClick() != null) {
                clickable = true;
                // Each ClickableSpan holds its own slice, so a tap reports the slice whose range
                // was hit.
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        slice.getOnTextClick().onTextClick(widget, slice);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // keep the slice's own colour and underline instead of the link style
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
        // LinkMovementMethod is what delivers taps to ClickableSpan, so it is set only when at
        // least one slice has a handler.
        if (clickable) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
