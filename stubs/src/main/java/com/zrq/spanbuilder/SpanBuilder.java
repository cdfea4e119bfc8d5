// Stand-in for a small text-span helper library (not served by any registry here): only the members the app calls.
// A SpannableString with a text size (sp) and a colour over the whole text, and optionally a click span.
package com.zrq.spanbuilder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SpanBuilder extends SpannableString {
    public SpanBuilder(CharSequence text, int textSizeSp, int color) {
        super(text);
        setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSpan(new ForegroundColorSpan(color), 0, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Makes the whole text clickable and lets the TextView deliver link clicks. */
    public SpanBuilder setClick(TextView textView, ClickableSpan clickableSpan) {
        setSpan(clickableSpan, 0, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textView != null) textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
