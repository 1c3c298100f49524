/*
 * Reports itself as always focused, so a marquee-ellipsized TextView keeps scrolling without real
 * focus; the constructors just forward to TextView.
 */
package caltetec.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context) {
		super(context);
	}
	
	 /*有焦点，才会滚动*/
	 @Override public boolean isFocused() { return true; }
}
