/*
 * Draws an icon image with optional overlays on top: a bordered count at the bottom right, a
 * selection frame at the top left, and, for item-set status, a colored bar that runs round the
 * view's edge. Overlay sizes scale with ViewDraw.SCREEN_WIDTH against a 320-wide reference. The
 * constructor used, setNum and setSelect decide which overlays appear. onDraw reads that state on
 * each pass, and for the bar it starts the background animation and moves effCounter forward.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.ViewDraw;

public class IconImageView_MMO2 extends ImageView  {
	private AnimationDrawable mBGAnimationDrawable;
	
	/**
	 * A two-frame background loop shared by all instances, 50 ms per frame.
	 */
	private static int[] frames;
	private static int[] durations;
	static {
		R.drawable drawableClass = RClassReader.drawable;
		drawableClass = RClassReader.drawable;
		frames = new int[] { R.drawable.i_0_1, R.drawable.i_0_2 };
		durations = new int[] { 50, 50 };
	}
	private boolean isSelect;
	private Bitmap selectBitmap = null;
	private String numStr = null;
	private byte status = 0;
	private int color = 0;
	int effCounter = 0;
	final int LENGTH_BAR =10;
	final int SPEED = 4;
	/**
	 * With SPEED 4, the bar takes 8 steps to cross one side, and 32 steps to go round all four
	 * sides.
	 */
	final int PER_LINE_COUNTER = 32 / SPEED;
	final int MAX_EFF_COUNTER = PER_LINE_COUNTER * 4;
	/**
	 * Side length of the square the bar follows; it stays 32 until onDraw sets it to the view
	 * width.
	 */
	private int LENGTH_PER_LINE = 32;
	public static int LINE_WIDTH = 1;
	public static byte STATUS_NO_EFF = 0;
	public static byte STATUS_ITEMSET = 1;
	public IconImageView_MMO2(Context context) {
		super(context);

		selectBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_xuanzhong);
	}
	
	/**
	 * Only this constructor sets the animated background, so the item-set bar needs it.
	 */
	public IconImageView_MMO2(Context context, int color,byte status) {
		super(context);

		selectBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_xuanzhong);
		this.color = color;
		this.status = status;
		mBGAnimationDrawable = GifView_MMO2.makeAnimation(context,
				frames, durations, true);
		setBackgroundDrawable(mBGAnimationDrawable);
		setBGDrawable(mBGAnimationDrawable);
	}

	/**
	 * A select bitmap is loaded only when needSelect is set, and setSelect(true) has no visible
	 * effect without it.
	 */
	public IconImageView_MMO2(Context context, int num,
			boolean needSign, boolean needSelect) {
		super(context);
		if (needSelect) {
			
			selectBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_xuanzhong);
		}
		setNum(num, needSign, false);
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setBGDrawable(AnimationDrawable mdrawable) {

		this.mBGAnimationDrawable = mdrawable;

	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * With needSign, any positive count is shown. Without it, 1 or less shows nothing unless
	 * needZeroSign, which shows "0". For example, num 1 shows "1" with needSign but nothing
	 * without it.
	 */
	public void setNum(int num, boolean needSign, boolean needZeroSign) {
		if (needSign && num > 0) {
			numStr = "" + num;
		} else if (num > 1) {
			numStr = "" + num;
		} else if (needZeroSign) {
			numStr = "" + 0;
		} else {
			numStr = null;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (numStr != null) {
			
			Paint paint = new Paint();
			// 12 units on the 320 scale, for example 18 px on a 480-wide screen.
			paint.setTextSize(ViewDraw.SCREEN_WIDTH * 12 / 320);
			int width = getWidth();
			int height = getHeight();
			int textWidth = ViewDraw.getTextWidth(numStr, paint);
			int x = width - ViewDraw.SCREEN_WIDTH * 2 / 320 - textWidth;
			int y = height - ViewDraw.SCREEN_WIDTH * 2 / 320;
			ViewDraw.drawBorderString(canvas, Color.BLACK, Color.WHITE, numStr,
					x, y, paint, 2);
		}

		if (selectBitmap != null && isSelect) {
			
			// The frame starts at -5, so it spills past the top-left corner.
			Rect rect = new Rect(-5, -5, ViewDraw.SCREEN_WIDTH * 35 / 320,
					ViewDraw.SCREEN_WIDTH * 35 / 320);
			canvas.drawBitmap(selectBitmap, null, rect, null);
		}
		if (mBGAnimationDrawable != null && status == STATUS_ITEMSET) {
			// The first draw that finds the animation stopped starts it and takes the view width
			// as the side length for both horizontal and vertical sides.
			if(!mBGAnimationDrawable.isRunning()){
				mBGAnimationDrawable.start();
				LENGTH_PER_LINE = getWidth();
			}
			drawItemSetEffect(canvas, color, 0, 0, LINE_WIDTH);
		}

	}

	public void drawItemSetEffect(Canvas canvas, int color, int x, int y,
			int phaseA) {
		int twoPhaseA = phaseA + phaseA;
		Paint paint = new Paint();
		if (++effCounter >= MAX_EFF_COUNTER) {
			effCounter = 0;
		}
		// The step within the current side times SPEED. For example, effCounter 7 gives (7 % 8) *
		// 4 = 28.
		int start = effCounter % PER_LINE_COUNTER * SPEED;
		// The bar is capped at LENGTH_BAR. With side 32 and start 28, end is 4, so bonus is 10 - 4
		// = 6 and the missing part is drawn round the corner.
		int end = LENGTH_PER_LINE - start;
		
		if(end >= LENGTH_BAR){
			end = LENGTH_BAR;
		}
		
		// The part of the bar that runs past a corner. Each bonus block below draws it on the next
		// side, so the bar wraps round instead of being cut off.
		int bonus = LENGTH_BAR - end;
		paint.setColor(color);
		Rect rect = new Rect();
		rect.left = x + start;
		rect.top = y;
		rect.right = rect.left + end;
		rect.bottom = rect.top + twoPhaseA;
		canvas.drawRect(rect, paint); // 上层line
		if (bonus > 0) {

			rect.left = x + LENGTH_PER_LINE - twoPhaseA;
			rect.top = y;
			rect.right = rect.left + twoPhaseA; //半角宽度 和 4条边宽度
			rect.bottom = rect.top + bonus + phaseA;
			canvas.drawRect(rect, paint); //右上角bonus
		}

		rect.left = x + LENGTH_PER_LINE - twoPhaseA;
		rect.top = y + start;
		rect.right = rect.left + twoPhaseA;
		rect.bottom = rect.top + end;
		canvas.drawRect(rect, paint); // 右边line

		if (bonus > 0) {
			rect.left = x + LENGTH_PER_LINE - bonus;
			rect.top = y + LENGTH_PER_LINE - twoPhaseA + phaseA;
			rect.right = rect.left + bonus;
			rect.bottom = rect.top + twoPhaseA;
			canvas.drawRect(rect, paint); // 右下角bonus
		}

		rect.left = x + LENGTH_PER_LINE - start - end;
		rect.top = y + LENGTH_PER_LINE - twoPhaseA + phaseA;
		rect.right = rect.left + end;
		rect.bottom = rect.top + twoPhaseA;
		canvas.drawRect(rect, paint); // 下层line

		if (bonus > 0) {

			rect.left = x;
			rect.top = y + LENGTH_PER_LINE - bonus;
			rect.right = rect.left + twoPhaseA;
			rect.bottom = rect.top + bonus;
			canvas.drawRect(rect, paint); // 左下角
		}

		rect.left = x;
		rect.top = y + LENGTH_PER_LINE - start - end;
		rect.right = rect.left + twoPhaseA;
		rect.bottom = rect.top + end;
		canvas.drawRect(rect, paint); // 左边line

		if (bonus > 0) {

			rect.left = x;
			rect.top = y;
			rect.right = rect.left + bonus + phaseA;
			rect.bottom = rect.top + twoPhaseA;
			canvas.drawRect(rect, paint); // 左上角
		}

	}
}
