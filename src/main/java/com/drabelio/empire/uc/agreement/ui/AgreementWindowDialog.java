/*
 * Shows a dialog-like panel by inflating a layout and adding it straight onto the activity's decor
 * view, rather than opening a window. The constructor creates the inner Builder at once. The
 * Builder resolves layout, drawable and view ids by name through ResourceHelper, keeps the views,
 * and attaches the panel. Title and message setters store their values and forward them to the
 * Builder's views. The button setters write to buttons the Builder assigned, so they depend on the
 * constructor having completed. dismiss detaches the panel from the decor view.
 */
package com.drabelio.empire.uc.agreement.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drabelio.empire.uc.agreement.utils.ResourceHelper;

public class AgreementWindowDialog {

    private Activity mActivity;
    private Builder mBuilder;

    private DialogInterface.OnKeyListener mOnKeyListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    private Button mPositiveButton;
    private Button mNegativeButton;

    /**
     * Stored so the Builder can apply them when it is built; it checks them for null first.
     */
    private CharSequence mTitle;
    private CharSequence mMessage;
    private AgreementTextView.IOnUrlClickListener mOnUrlClickListener;

    private boolean mCancel;

    public AgreementWindowDialog(Activity fromActivity) {
        this.mActivity = fromActivity;
        mBuilder = new Builder();
    }

    public void dismiss() {
        mBuilder.dismiss();
    }

    public AgreementWindowDialog setTitle(CharSequence title) {
        this.mTitle = title;
        if (this.mBuilder != null) {
            mBuilder.setTitle(mTitle);
        }
        return this;
    }

    public AgreementWindowDialog setMessage(CharSequence message,
            AgreementTextView.IOnUrlClickListener onUrlClickListener) {
        this.mMessage = message;
        this.mOnUrlClickListener = onUrlClickListener;
        if (this.mBuilder != null) {
            mBuilder.setMessage(mMessage, onUrlClickListener);
        }
        return this;
    }

    public void setPositiveButton(String text, View.OnClickListener click) {
        // Each call overwrites the button's text and click handler and makes the button visible.
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(text);
        mPositiveButton.setOnClickListener(click);
    }

    public void setNegativeButton(String text, View.OnClickListener click) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(text);
        mNegativeButton.setOnClickListener(click);
    }

    public AgreementWindowDialog setOnDismissListener(
            DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        return this;
    }

    public AgreementWindowDialog setOnKeyListener(
            DialogInterface.OnKeyListener onKeyListener) {
        this.mOnKeyListener = onKeyListener;
        return this;
    }

    /**
     * Owns the inflated panel and its views, and assigns the outer class's button fields during
     * construction.
     */
    private class Builder {

        private final ViewGroup mDecorView;
        private final View mDialogContentView;

        private TextView mTitleView;
        private AgreementTextView mMessageView;

        private Builder() {
            // Adding to the decor view places the panel over the activity's whole window content.
            mDecorView = (ViewGroup) mActivity.getWindow().getDecorView();
            mDialogContentView = LayoutInflater.from(mActivity)
                    .inflate(ResourceHelper.getIdentifier(mActivity,
                            "R.layout.eu_plugin_agreement"), null);
            mDialogContentView.setBackgroundResource(ResourceHelper
                    .getIdentifier(mActivity,
                            "R.drawable.eu_plugin_agm_dialog_window"));
            // Ids are looked up by resource name at run time, so the layout must contain views
            // with these names and matching types, or the casts and later calls fail.
            mTitleView = (TextView) mDialogContentView.findViewById(ResourceHelper.getIdentifier(mActivity, "R.id.title"));
            mMessageView = (AgreementTextView) mDialogContentView.findViewById(ResourceHelper.getIdentifier(mActivity, "R.id.message"));
            mMessageView.setClickable(true);
            mMessageView.setFocusable(true);
            mPositiveButton = (Button) mDialogContentView.findViewById(ResourceHelper.getIdentifier(mActivity, "R.id.btn_positive"));
            mNegativeButton = (Button) mDialogContentView.findViewById(ResourceHelper.getIdentifier(mActivity, "R.id.btn_negative"));

            // Replays any title and message already stored on the outer object; in the constructor
            // path both are still null, so this is skipped there.
            if (mTitle != null) {
                setTitle(mTitle);
            }

            if (mMessage != null) {
                setMessage(mMessage, mOnUrlClickListener);
            }
            // 直接阻断背面事件
            try {
                // The panel takes clicks and focus so that touches and key events go to it rather
                // than to the views beneath. If any step throws, the exception is only printed and
                // the panel stays unattached.
                mDialogContentView.setFocusable(true);
                mDialogContentView.setClickable(true);
                mDialogContentView.setFocusableInTouchMode(true);
                mDialogContentView.requestFocus();
                mDialogContentView.requestFocusFromTouch();
                mDecorView.addView(mDialogContentView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void setTitle(CharSequence title) {
            mTitleView.setText(title);
        }

        public void setMessage(CharSequence message,
                AgreementTextView.IOnUrlClickListener onUrlClickListener) {
            mMessageView.setHtmlString(message, onUrlClickListener);
        }

        public void dismiss() {
            // Detaching the panel is all dismiss does; nothing here calls the stored dismiss
            // listener.
            mDecorView.removeView(mDialogContentView);
        }
    }
}
