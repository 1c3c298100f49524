package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;

/** One line of text that, once started, runs from right to left for ever, gap pixels between its end and its next start. */
public class AutoScrollTextView extends ScrollForeverTextView {
	private float speed = 0.5f;
	private int gap;
	private float offset;
	private boolean isScrolling;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	/** Pixels a frame. */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void init(int gap) {
		this.gap = gap;
		offset = 0;
	}

	public void startScroll() {
		isScrolling = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isScrolling) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		String text = getText().toString();
		float textWidth = paint.measureText(text);
		float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
		float x = getPaddingLeft() - offset;
		canvas.drawText(text, x, y, paint);
		canvas.drawText(text, x + textWidth + gap, y, paint);
		offset += speed;
		if (offset >= textWidth + gap) {
			offset = 0;
		}
		invalidate();
	}
}
