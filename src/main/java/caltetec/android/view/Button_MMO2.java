/*
 * Extends the platform Button so that extra text and bitmaps can be painted over it. Callers queue
 * overlay entries with addViewText or addViewBitmap. onDraw lets Button draw itself first, then
 * paints each entry in list order at that entry's x and y, so later entries appear on top.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import java.util.Vector;

import caltetec.android.main.ViewDraw;

public class Button_MMO2 extends Button{
	
	public static final int BUTTON_ADD_TEXT_VIEW = 1;
	public static final int BUTTON_ADD_IMG_VIEW = 2;
	
	StateListDrawable bg = new StateListDrawable();

	Bitmap addBitmap;

	Vector addViewList = new Vector();

	public String btn_text;

	/**
	 * One overlay entry; type selects image (2) or text (1), and only the fields set by the
	 * matching constructor are meaningful.
	 */
	class ButtonAddView {
		int x, y, borderWidth, borderColor, textColor, textSize;
		String str;

		boolean isBorder;

		int resID;
		int type;

		public ButtonAddView(int x, int y, int resID, int type) {
			this.x = x;
			this.y = y;
			this.resID = resID;
			this.type = type;
		}

		public ButtonAddView(int x, int y, String str, int type, int borderWidth, int borderColor, int textColor,
				int textSize, boolean isBorder) {
			this.x = x;
			this.y = y;
			this.str = str;
			this.type = type;
			this.borderWidth = borderWidth;
			this.borderColor = borderColor;
			this.textColor = textColor;
			this.textSize = textSize;
			this.isBorder = isBorder;
		}

	}

	public Button_MMO2(Context context) {
		super(context);
	}

	public void addViewText(int x, int y, String str, int type, int borderWidth, int borderColor, int textColor,
			int textSize, boolean isBorder) {

		ButtonAddView view = new ButtonAddView(x, y, str, type, borderWidth, borderColor, textColor, textSize, isBorder);
		// btn_text keeps only the most recently added text, and removing entries does not clear
		// it.
		this.btn_text = str;

		addViewList.add(view);
	}

	/**
	 * The index counts text and bitmap entries together, in insertion order.
	 */
	public void removeTextAt(int i) {
		addViewList.remove(i);
	}

	public void removeAllText() {
		addViewList.removeAllElements();
	}

	public void addViewBitmap(int x, int y, int resID, int type) {
		ButtonAddView view = new ButtonAddView(x, y, resID, type);
		addViewList.add(view);
	}

	public String returnText() {
		return btn_text;
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (addViewList.size() > 0) {
			for (int i = 0; i < addViewList.size(); i++) {
				ButtonAddView view = (ButtonAddView) addViewList.elementAt(i);
				if (view == null)
					continue;

				int x = view.x;
				int y = view.y;

				String str = view.str;
				int resID = view.resID;
				int type = view.type;

				int borderWidth = view.borderWidth;
				int borderColor = view.borderColor;
				int textColor = view.textColor;

				int textSize = view.textSize;
				boolean isBorder = view.isBorder;

				// A new Paint for each entry keeps one entry's text size and colour from carrying
				// over to the next.
				Paint paint = new Paint();
				paint.setTextSize(textSize);

				// A bitmap needs a positive resource id; it is decoded again on every draw and
				// left in addBitmap. Entries of any other type are skipped.
				if (resID > 0 && type == BUTTON_ADD_IMG_VIEW) {
					addBitmap = ViewDraw.CreatedecodeResource(getResources(), resID);
					canvas.drawBitmap(addBitmap, x, y, getPaint());
				} else if (type == BUTTON_ADD_TEXT_VIEW) {
					if (isBorder) {
						ViewDraw.drawBorderString(canvas, borderColor, textColor, str, x, y, paint, borderWidth);
					} else {
						paint.setAntiAlias(true);
						// Forces full alpha, so a textColor of 0x00FF00 draws as 0xFF00FF00.
						paint.setColor(0xFF000000 | textColor);
						canvas.drawText(str, x, y, paint);
					}
				}
			}
		}
	}

}
