/*
 * Draws a loading screen on a canvas: message text, a fixed background, an animation frame and a
 * progress bar, all driven by MainView.loadingCounter, which serves as the percentage. The
 * constructor adds the text and calls init, which loads fourteen background frames and two more
 * bitmaps and makes sure the shared loadingSprite exists. logic() is called per tick to blink the
 * loading word, and drawLayout paints the current state. clean() recycles the bitmaps and clears
 * the sprite, so drawLayout needs init to run again afterwards.
 */
package caltetec.android.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class WaitingView extends MMO2LayOut {
	/**
	 * Bar geometry comes from a 320x480 design scaled by screen width only. The values are fixed
	 * when the class loads, so ViewDraw.SCREEN_WIDTH must be set before then. With width 480 the
	 * bar is 336 by 4 pixels, starting at (72, 616).
	 */
	public static final int	LOADING_BAR_WIDTH	= ViewDraw.SCREEN_WIDTH * 224 / 320;// 进度条宽度
	public static final int	LOADING_BAR_HEIGHT	= ViewDraw.SCREEN_WIDTH * 3 / 320;	 // 进度条高度
	public static final int	LOADING_START_X		= ViewDraw.SCREEN_WIDTH * 48 / 320;	 // 加载条起始x坐标
	public static final int	LOADING_START_Y		= ViewDraw.SCREEN_WIDTH * 411 / 320;// 加载条起始y坐标

	/**
	 * Shared by all instances; created once by setUpLoadingSprite and cleared by clean().
	 */
	public static GameSprite	loadingSprite = null;

	private AbsoluteLayout.LayoutParams	params	= null;
	// 显示 loading
	Bitmap[]	bgMap;
	Bitmap		loadingWord;
	Bitmap		loadingBottom;
	int			loadingMotion;
	int			loadingCounter;
	long		ltime;
	TextView	tempView;
	boolean		draw11;

	public WaitingView(Context context, String message, short bottomHeight) {
		super(context, bottomHeight);
		tempView = new TextView(context);
		tempView.setText(message);
		tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tempView.setTextColor(0xffffffff);
		// Message box of 200 by 52 design units at (62, 47), scaled by screen width.
		params = new AbsoluteLayout.LayoutParams(
		        (ViewDraw.SCREEN_WIDTH * 200 / 320), (ViewDraw.SCREEN_WIDTH * 52 / 320), ViewDraw.SCREEN_WIDTH * 62 / 320, ViewDraw.SCREEN_WIDTH * 47 / 320);
		addView(tempView, params);
		init(context);
	}
	


	public void init(Context context) {
		ActivityManager myManager = (ActivityManager) MainActivity.mainActivity
		        .getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		myManager.getMemoryInfo(mi);
		// Logs available memory in whole megabytes of 1048576 bytes.
		Common.log(mi.availMem / 1048576L + "MB");
		bgMap = new Bitmap[14];
		bgMap[0] = ViewDraw.readBitMap(context, R.drawable.loading_bg_0);
		bgMap[12] = ViewDraw.readBitMap(context, R.drawable.loading_bg_12);
		bgMap[1] = ViewDraw.readBitMap(context, R.drawable.loading_bg_1);
		bgMap[2] = ViewDraw.readBitMap(context, R.drawable.loading_bg_2);
		bgMap[3] = ViewDraw.readBitMap(context, R.drawable.loading_bg_3);
		bgMap[4] = ViewDraw.readBitMap(context, R.drawable.loading_bg_4);
		bgMap[5] = ViewDraw.readBitMap(context, R.drawable.loading_bg_5);
		bgMap[6] = ViewDraw.readBitMap(context, R.drawable.loading_bg_6);
		bgMap[7] = ViewDraw.readBitMap(context, R.drawable.loading_bg_7);
		bgMap[8] = ViewDraw.readBitMap(context, R.drawable.loading_bg_8);
		bgMap[9] = ViewDraw.readBitMap(context, R.drawable.loading_bg_9);
		bgMap[10] = ViewDraw.readBitMap(context, R.drawable.loading_bg_10);
		bgMap[11] = ViewDraw.readBitMap(context, R.drawable.loading_bg_11);
		bgMap[13] = ViewDraw.readBitMap(context, R.drawable.loading_bg_13);
		loadingWord = ViewDraw.readBitMap(context, R.drawable.loading_word_1);
		loadingBottom = ViewDraw.readBitMap(context, R.drawable.loading_bg_14);		// 底部图片

		setUpLoadingSprite();
		draw11 = false;
	}

	public static void setUpLoadingSprite() {
		// Does nothing if a sprite already exists. createRandomSprite may give null, and then
		// drawLayout skips the sprite.
		if (loadingSprite != null) return;
		loadingSprite = GameSprite.createRandomSprite(false);
		if (loadingSprite != null) {
			loadingSprite.setCurAnimation(2, -1);
			loadingSprite.setRotate(true);
		}
	}

	public String getActionText() {
		return null;
	}

	public void clean() {
		// A null bgMap means clean already ran, so repeat calls return at once. init fills every
		// slot, so each recycle has a bitmap.
		if (bgMap == null) return;
		int i, len = bgMap.length;
		for (i = 0; i < len; i++)
			bgMap[i].recycle();
		tempView = null;
		params = null;
		bgMap = null;
		if (loadingWord != null) loadingWord.recycle();
		if (loadingBottom != null) loadingBottom.recycle();
		loadingWord = null;
		loadingBottom = null;
		loadingSprite = null;
		Common.log("waitingView clean");
	}

	public void handleKey(int key, int eventKeyAction) {

	}

	public void logic() {
		// Flips loadingMotion between 0 and 1 every 8 calls, so the loading word shows for 8 ticks
		// and hides for 8.
		loadingCounter++;
		if (loadingCounter == 8) {
			loadingMotion = 1 - loadingMotion;
			loadingCounter = 0;
		}
	}

	public void drawLayout(Canvas canvas, int x, int y, Paint paint) {
		// The frame index is counter/12 + 2: counter 0 draws bgMap[1], counter 50 draws bgMap[6]
		// and counter 100 draws bgMap[10].
		int k = MainView.loadingCounter / 12;
		k += 2;// 从第2帧开始
		canvas.drawBitmap(this.bgMap[0], null, new Rect(0, 0, ViewDraw.SCREEN_WIDTH,
		        (ViewDraw.SCREEN_WIDTH * 480 / 320)), paint);
		if(MainView.loadingCounter<1){
			canvas.drawBitmap(this.bgMap[1], null, new Rect(0, ViewDraw.SCREEN_WIDTH * 90 / 320, ViewDraw.SCREEN_WIDTH,
		                    ViewDraw.SCREEN_WIDTH * 90 / 320 + ViewDraw.SCREEN_WIDTH), paint);
		}else{
			canvas.drawBitmap(this.bgMap[k], null, new Rect(0, ViewDraw.SCREEN_WIDTH * 90 / 320, ViewDraw.SCREEN_WIDTH,
		                    ViewDraw.SCREEN_WIDTH * 90 / 320 + ViewDraw.SCREEN_WIDTH), paint);
		}
		

		int imageCount = MainView.loadingCounter;
		/** loading 百分比 */
			if (imageCount > 100) {
				imageCount = 100;
			}
			int currentWidth = WaitingView.LOADING_BAR_WIDTH * imageCount / 100;
	        paint.setColor(ViewDraw.getARGB(0xEF5F16));// 背景
			canvas.drawRect(WaitingView.LOADING_START_X, WaitingView.LOADING_START_Y, WaitingView.LOADING_START_X
			        + currentWidth, WaitingView.LOADING_START_Y + WaitingView.LOADING_BAR_HEIGHT, paint);
			if (WaitingView.loadingSprite != null) {
				if (imageCount < 100) {
					// The sprite animates only below 100%. It sits at the bar's end, with the
					// position divided by WIDTH_RATIO before drawing.
					WaitingView.loadingSprite.action();
				}

				WaitingView.loadingSprite.draw(canvas,
				        ((WaitingView.LOADING_START_X + currentWidth) / ViewDraw.WIDTH_RATIO),
				        ((WaitingView.LOADING_START_Y - 2) / ViewDraw.WIDTH_RATIO), paint);
			}
			if (imageCount >= 0) {
				paint.setTextSize(Common.PAINT_TEXT_SIZE_10);
				ViewDraw.drawBorderString(canvas, 0, 0xffffff, imageCount + "%",
		                 ViewDraw.SCREEN_WIDTH * 150 / 320, ViewDraw.SCREEN_WIDTH * 417 / 320, paint, 2);
			}
		

		/** loading文字闪烁 */

		if (loadingMotion == 0) {
			canvas.drawBitmap(loadingWord, null, new Rect((ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 82 / 320) / 2,
			        ViewDraw.SCREEN_WIDTH * 425 / 320, ViewDraw.SCREEN_WIDTH / 2 + ViewDraw.SCREEN_WIDTH * 82 / 640,
			        ViewDraw.SCREEN_WIDTH * 448 / 320), null);
		}

		/** loading界面底部图片 */
		if (loadingBottom != null && ViewDraw.SCREEN_HEIGHT > 480) {
			canvas.drawBitmap(loadingBottom, null, new Rect(0, ViewDraw.SCREEN_WIDTH * 480 / 320, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT), null);
		}

	}

}
