/*
 * Sets up a screen made of the background from ViewDraw.initBG and an empty AbsoluteLayout filling
 * it; the key, logic, clean and draw callbacks all do nothing.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsoluteLayout;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class OnlineCustomserviceView extends MMO2LayOut {

	private AbsoluteLayout currentLayout = null;
	private AbsoluteLayout.LayoutParams params = null;
	private Context context;
	public MMO2LayOut currentLayoutchild = null;
	private Button_MMO2 btnOK = null;

	private StateListDrawable buttonOKbg = null;

	public OnlineCustomserviceView(Context context, short layoutType) {
		super(context, layoutType);

		// initBG runs before currentLayout is added, so anything it adds to this view comes
		// earlier in child order.
		ViewDraw.initBG(context, this, false);

		// Private empty container anchored at (0, 0) and filling the parent.
		currentLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0);
		this.addView(currentLayout, params);
 
		Paint paint = new Paint();
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
	}

	@Override
	public void handleKey(int dir, int keyType) {
	}

	@Override
	public void logic() {
	}

	@Override
	public void clean() {
	}

	@Override
	public String getActionText() {
		return null;
	}

	/**
	 * Draws nothing; what appears comes only from the views added in the constructor.
	 */
	@Override
	public void drawLayout(Canvas canvas, int canvasWidth, int canvasHeight, Paint paint) {
	}

}
