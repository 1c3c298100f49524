/*
 * A Gallery whose onFling returns false without calling the Gallery implementation, so a fling
 * gesture does not scroll it.
 */
package caltetec.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

public class Gallery_MMO2 extends Gallery{

	public Gallery_MMO2(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
