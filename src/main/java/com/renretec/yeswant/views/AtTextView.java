/*
 * Rebuilds every text set on the view as a SpannableString with click spans over web links and
 * @-mentions, then hands it to TextView. The two listeners are read when a span is clicked, not
 * when the text is set, so they can be attached before or after setText.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A comment text whose "@nickname" mentions and web links are clickable. */
public class AtTextView extends TextView {
    public interface OnAtTextClickListener {
        void onAtTextClick(String text);
    }

    public interface OnUrlClickListener {
        void onUrlClick(String url);
    }

    private static final Pattern AT = Pattern.compile("@([^\\s@:：,，]+)");
    private OnAtTextClickListener atTextClickListener;
    private OnUrlClickListener urlClickListener;

    public AtTextView(Context context) {
        super(context);
    }

    public AtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAtTextClickListener(OnAtTextClickListener listener) {
        this.atTextClickListener = listener;
    }

    public void setOnUrlClickListener(OnUrlClickListener listener) {
        this.urlClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text skips span building and goes straight to TextView.
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // Patterns.WEB_URL finds each link, and the whole matched text is what the URL listener
        // receives.
        Matcher url = Patterns.WEB_URL.matcher(text);
        while (url.find()) {
            final String link = url.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (urlClickListener != null) {
                        urlClickListener.onUrlClick(link);
                    }
                }
            }, url.start(), url.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Mention spans are added after link spans over the same text, so a mention inside a link
        // gets both spans on the overlapping range.
        Matcher at = AT.matcher(text);
        while (at.find()) {
            // The listener receives the nickname without the leading @.
            final String name = at.group(1);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (atTextClickListener != null) {
                        atTextClickListener.onAtTextClick(name);
                    }
                }
            }, at.start(), at.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // SPANNABLE keeps the spans when TextView stores the text.
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
