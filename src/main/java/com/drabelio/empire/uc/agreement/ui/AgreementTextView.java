/*
 * A TextView that renders an HTML string and passes taps on its links to a caller-supplied
 * listener, while consuming the Back key. setHtmlString parses the HTML. getClickableHtml then
 * copies the result into a mutable builder. For each URLSpan found, setLinkClickable adds a
 * ClickableSpan over the same range that reports that span's URL. The listener is read from a
 * field only at tap time, so it may be null or replaced later.
 */
package com.drabelio.empire.uc.agreement.ui;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class AgreementTextView extends TextView {

    private IOnUrlClickListener mOnUrlClickListener;

    public AgreementTextView(Context context) {
        super(context);
    }

    public AgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgreementTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks Back as handled on both press and release, so the key is not passed
        // on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 解析Html，方便添加URLClick
     * 
     * @param source
     * @param onUrlClickListener
     */
    @SuppressWarnings("deprecation")
    public void setHtmlString(CharSequence source,
            IOnUrlClickListener onUrlClickListener) {
        this.mOnUrlClickListener = onUrlClickListener;
        // Concatenating with an empty string turns the CharSequence into a String for
        // Html.fromHtml; a null source becomes the literal text "null".
        super.setText(getClickableHtml(Html.fromHtml(source + "")));
        // Without a movement method the spans are drawn but taps never reach their onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setLinkClickable(SpannableStringBuilder spannableStringBuilder,
            URLSpan span) {
        // The added span reuses the link's start, end and flags so it covers exactly the same
        // characters as the original URLSpan.
        int start = spannableStringBuilder.getSpanStart(span);
        int end = spannableStringBuilder.getSpanEnd(span);
        int flags = spannableStringBuilder.getSpanFlags(span);
        final URLSpan clickSpan = span;
        ClickableSpan innerClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = clickSpan.getURL();
                // A null listener makes the tap a no-op here.
                if (mOnUrlClickListener != null) {
                    mOnUrlClickListener.onClick(url);
                }
            }
        };
        spannableStringBuilder.setSpan(innerClickSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(Spanned spanned) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                spanned);
        // Collects every URLSpan in the whole text; the loop does nothing when the HTML has no
        // links.
        URLSpan[] spans = spannableStringBuilder.getSpans(0,
                spanned.length(), URLSpan.class);
        for (URLSpan span : spans) {
            setLinkClickable(spannableStringBuilder, span);
        }
        return spannableStringBuilder;
    }

    public interface IOnUrlClickListener {
        public abstract void onClick(String url);
    }
}
