/*
 * A TextView that always reports having focus, so marquee scrolling keeps running.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

//无限的文字滚动
public class ScrollForeverTextView extends TextView {

	public ScrollForeverTextView(Context context) {
		super(context);
	}

	public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Claiming focus at all times lets a marquee-ellipsized instance scroll even while another
	 * view holds real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

    /**
     * Left empty so real focus changes never reach TextView's own handling.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {}
}
