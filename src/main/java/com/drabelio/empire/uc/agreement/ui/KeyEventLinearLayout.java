/*
 * A LinearLayout that consumes the Back key on both press and release, so the key goes no further
 * while this layout handles key events. All other keys get the normal LinearLayout handling.
 */
package com.drabelio.empire.uc.agreement.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class KeyEventLinearLayout extends LinearLayout {

	public KeyEventLinearLayout(Context context) {
		super(context);
	}

	public KeyEventLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyEventLinearLayout(Context context, AttributeSet attrs,
                                int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Press and release must both be consumed, or the unconsumed half would still be
		// dispatched.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
