/*
 * Draws a single line of outlined text. onDraw paints the string twice at the same spot: first as
 * a stroke in the border colour, then filled in the text colour on top, with the baseline at y =
 * textSize. The setters only store values and configure the shared paint; nothing here calls
 * invalidate, so changes appear on the next redraw.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class BorderTextView extends View {

	public Paint mPaint = new Paint();
	private String text = "";
	int borderColor = 0xffffffff;
	int textColor = 0xffffffff;
	float borderWidth = 0;
	boolean isBorder = false;
	int textSize = 0;

	public BorderTextView(Context context) {
		super(context);

	}

	public BorderTextView(Context context, int borderWidth, int borderColor, int textColor) {
		super(context);
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
		this.textColor = textColor;
	}

	public void setTextColor(int borderColor, int textColor) {
		this.borderColor = borderColor;
		this.textColor = textColor;
	}

	public void setText(String text) {
		if (text == null) {
			text = "";
		}
		this.text = text;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		mPaint.setTextSize(textSize);
	}

	/**
	 * Only the paint size goes through TypedValue.applyDimension; the stored textSize, which is
	 * used as the baseline, stays in the caller's unit.
	 */
	public void setTextSize(int unit, int textSize) {
		this.textSize = textSize;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float mSize = TypedValue.applyDimension(unit, textSize, dm);
		mPaint.setTextSize(mSize);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(borderWidth);
		// Alpha is dropped and only the RGB bytes are kept, so 0x80FF0000 draws as opaque red.
		mPaint.setColor(Color.rgb((borderColor & 0xff0000) >> 16, (borderColor & 0x00ff00) >> 8, borderColor & 0x0000ff));
		canvas.drawText(text, 0, textSize, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.rgb((textColor & 0xff0000) >> 16, (textColor & 0x00ff00) >> 8, textColor & 0x0000ff));
		canvas.drawText(text, 0, textSize, mPaint);
	}

	public int getTextWidth() {
		return (int) mPaint.measureText(text);
	}

}
