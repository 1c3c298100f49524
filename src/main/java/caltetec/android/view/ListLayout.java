/*
 * Builds a scrolling two-column list screen: an optional bold heading, an optional fixed section
 * bar, then one row per entry stacked in an AbsoluteLayout inside a ScrollView. The constructors
 * advance the running offset y, work out per-section pixel heights, and then call initLayout,
 * which builds each row through initTitleUI or initContextUI. drawLayout paints the fixed bar with
 * the name of the section at the current scroll offset, which getShowTitle finds from
 * listContextHeight. A row click stores the row index in selectedChoice, and getSelectObject maps
 * that index into objList; the text updaters find row children by position and check them against
 * leftTextid and rightTextid.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.Common;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ListLayout extends MMO2LayOut {
	/**
	 * Scales 308 units of a 320-wide design to the screen; for example, SCREEN_WIDTH 480 gives
	 * 462.
	 */
	public static final int WIDTH = ViewDraw.SCREEN_WIDTH * 308 / 320;
	public static final int LEFT_TEXT_INDEX = 1;
	public static final int RIGHT_TEXT_INDEX = 2;
	/**
	 * Every left text view shares this one id (the row count), and every right text view shares
	 * rightTextid (row count + 1); the update methods compare against them.
	 */
	public int leftTextid;
	public int rightTextid;
	String totalTitle = null;
	/**
	 * Row indices in listContextLeft that are section headers; each pair of neighbours gives one
	 * section height in the constructors.
	 */
	int[] titleIndex = null;
	String[] listContextLeft = null;
	String[] listContextRight = null;
	String[] skillPicName = null;// 技能所对应的图片
	int int_titleImgR = R.drawable.bg_i_bar308;
	Bitmap titleImg;
	int int_listImgR1 = R.drawable.list_2_1;
	int int_listImgR2 = R.drawable.list_2_2;
	int int_listImgPointer = R.drawable.list_2_3;
	/**
	 * Entry i is titleHeight * i plus the number of rows between headers i and i+1 times
	 * listHeight. With titleIndex {0,3,5} and SCREEN_WIDTH 320 (titleHeight 28, listHeight 36)
	 * this gives {108, 100}.
	 */
	int[] listContextHeight;
	int scrollY = 0;
	ScrollView sView;
	private LayoutParams params = null;
	int titleHeight = ViewDraw.SCREEN_WIDTH * 28 / 320;
	int listHeight = ViewDraw.SCREEN_WIDTH * 36 / 320;
	int totalTitleHeight = ViewDraw.SCREEN_WIDTH * 40 / 320;
	/**
	 * Is 1 when headers exist, so initLayout skips row 0 and leaves listLayout[0] unset.
	 */
	int starti;
	AbsoluteLayout[] listLayout;
	Context context;
	/**
	 * Stays -1 until a row is clicked, then holds that row's index.
	 */
	int selectedChoice = -1;
	public Object[] objList = null;
	Object obj;
	/**
	 * Running top offset; the constructors push it past the heading and the fixed bar, and the
	 * scroll view starts at its final value.
	 */
	int y;

	/**
	 * Builds the plain list; the heading uses a fixed 30 px height at x 3, unlike the scaled sizes
	 * used elsewhere.
	 */
	public ListLayout(Context context, short layout_From, String totalTitle,
			int[] titleIndex, String[] listContextLeft,
			String[] listContextRight, int set_doing_y) {
		super(context, layout_From);
		this.context = context;
		this.y = set_doing_y;
		if (totalTitle != null) {
			this.totalTitle = totalTitle;
			TextView setBeidongText = new TextView(this.context);
			setBeidongText.setTextSize(16);
			setBeidongText.setTextColor(ViewDraw.getARGB(0xc64338));
			this.totalTitle = "<b>" + this.totalTitle + "</b>";
			setBeidongText.getPaint().setFakeBoldText(true);
			setBeidongText.setText(Html.fromHtml(this.totalTitle));
			setBeidongText.setGravity(Gravity.CENTER);
			this.params = new LayoutParams(WIDTH, 30, 3, this.y + 10);
			addView(setBeidongText, this.params);
			y += totalTitleHeight;
		}
		// With missing or mismatched columns, construction ends after the heading, so no scroll
		// view or rows are created.
		if (listContextLeft == null || listContextRight == null
				|| listContextLeft.length != listContextRight.length)
			return;
		this.listContextLeft = listContextLeft;
		leftTextid = listContextLeft.length;
		this.listContextRight = listContextRight;
		rightTextid = listContextLeft.length + 1;

		if (titleIndex != null) {
			titleImg = BitmapFactory.decodeResource(MainActivity.res,
					int_titleImgR);
			this.titleIndex = titleIndex;
			// n header indices yield n-1 section heights; the last header gets none.
			listContextHeight = new int[titleIndex.length - 1];
			starti = 1;
			// Reserves the space that drawLayout fills with the fixed section bar, above the
			// scroll view.
			y += titleHeight;
			for (int i = 0; i < listContextHeight.length; i++) {
				listContextHeight[i] = titleHeight * i
						+ (titleIndex[i + 1] - titleIndex[i]) * listHeight;
			}
		} else
			starti = 0;
		sView = new ScrollView(this.context);
		sView.setHorizontalScrollBarEnabled(false);
		sView.setVerticalScrollBarEnabled(false);
		// The scroll view runs from y to the screen bottom, less a 4/320 margin, and is inset
		// 6/320 from the left.
		this.params = new LayoutParams(WIDTH, ViewDraw.SCREEN_HEIGHT - y
				- ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				y);
		addView(sView, this.params);
		listLayout = new AbsoluteLayout[listContextLeft.length];
		initLayout();
	}

	/**
	 * Same build as the other constructor, but with optional per-row icons, a heading x taken from
	 * set_doing_x in 320-wide units, a pixel text size, and a tutorial touch filter.
	 */
	public ListLayout(Context context, short layout_From, String totalTitle,
			int[] titleIndex, String[] skillPicName, String[] listContextLeft,
			String[] listContextRight, int set_doing_y, int set_doing_x) {
		super(context, layout_From);
		this.context = context;
		this.y = set_doing_y;
		if (totalTitle != null) {
			this.totalTitle = totalTitle;
			TextView setBeidongText = new TextView(this.context);
			setBeidongText.setTextSize(0, Common.TEXT_SIZE_15);
			setBeidongText.setTextColor(ViewDraw.getARGB(0xc64338));
			this.totalTitle = "<b>" + this.totalTitle + "</b>";
			setBeidongText.getPaint().setFakeBoldText(true);
			setBeidongText.setText(Html.fromHtml(this.totalTitle));
			setBeidongText.setGravity(Gravity.CENTER);
			// The heading is 45/320 tall and is raised 10/320 above y.
			this.params = new LayoutParams(WIDTH,
					ViewDraw.SCREEN_WIDTH * 45 / 320, set_doing_x
							* ViewDraw.SCREEN_WIDTH / 320, this.y
							- ViewDraw.SCREEN_WIDTH * 10 / 320);
			addView(setBeidongText, this.params);
			y += totalTitleHeight;
		}
		if (listContextLeft == null || listContextRight == null
				|| listContextLeft.length != listContextRight.length)
			return;
		this.skillPicName = skillPicName;
		this.listContextLeft = listContextLeft;
		leftTextid = listContextLeft.length;
		this.listContextRight = listContextRight;
		rightTextid = listContextLeft.length + 1;

		if (titleIndex != null) {
			titleImg = BitmapFactory.decodeResource(MainActivity.res,
					int_titleImgR);
			this.titleIndex = titleIndex;
			listContextHeight = new int[titleIndex.length - 1];
			starti = 1;
			y += titleHeight;
			for (int i = 0; i < listContextHeight.length; i++) {
				listContextHeight[i] = titleHeight * i
						+ (titleIndex[i + 1] - titleIndex[i]) * listHeight;
			}
		} else
			starti = 0;
		sView = new ScrollView(this.context);
		sView.setHorizontalScrollBarEnabled(false);
		sView.setVerticalScrollBarEnabled(false);
		sView.setVisibility(View.INVISIBLE);
		sView.setVisibility(View.VISIBLE);
		// Focus matters to the touch filter below: while a tutorial runs, an unfocused scroll view
		// consumes every touch.
		sView.requestFocus();
		// during the tutorial, block scrolling gestures on the list
		sView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(World.isTutorialDoing()){
					if(!sView.isFocused()){
						return true;
					}
					// Consuming MOVE, CANCEL and OUTSIDE while the tutorial runs keeps the list
					// from scrolling, while other actions still reach the default handling.
					if(event.getAction() == MotionEvent.ACTION_MOVE){
						return true;
					}
					if(event.getAction() ==MotionEvent.ACTION_CANCEL){
						return true;
					}
					if(event.getAction() ==MotionEvent.ACTION_OUTSIDE){
						return true;
					}
					if(event.getAction() ==MotionEvent.ACTION_MASK){
						return true;
					}
				}
				// Outside the tutorial every event is left to the ScrollView.
				return false;
			}
		
		});
		this.params = new LayoutParams(WIDTH, ViewDraw.SCREEN_HEIGHT - y
				- ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				y);
		addView(sView, this.params);
		listLayout = new AbsoluteLayout[listContextLeft.length];
		initLayout();
	}

	@Override
	public void clean() {

	}

	@Override
	public void logic() {

	}

	@Override
	public void drawLayout(Canvas canvas, int doingX, int doingY, Paint paint) {
		ViewDraw.initDrawBG(canvas, paint);
		// The constructors added titleHeight to this.y, so the bar sits directly above the scroll
		// view.
		int y = this.y - titleHeight;
		if (titleIndex != null && titleImg != null) {
			Rect rect = new Rect(ViewDraw.SCREEN_WIDTH * 6 / 320, y, ViewDraw.SCREEN_WIDTH
					- ViewDraw.SCREEN_WIDTH * 6 / 320, y + titleHeight);
			canvas.drawBitmap(titleImg, null, rect, null);
			// The bar text is the header row of the section that getShowTitle picks for the live
			// scroll offset.
			int showTitle = getShowTitle(sView.getScrollY());
			paint.setTextSize(Common.PAINT_TEXT_SIZE_14);
			ViewDraw.drawBorderString(canvas, 0, 16777215,
					listContextLeft[titleIndex[showTitle]], ViewDraw.SCREEN_WIDTH * 141 / 320, y + ViewDraw.SCREEN_WIDTH
							* 20 / 320, paint, 3);
		}
	}

	@Override
	public void setScrollY(int y) {
		// The offset goes into a field so that the posted Runnable reads it when it runs later on
		// the view's message queue, not at once.
		this.scrollY = y;
		sView.post(new Runnable() {
			public void run() {
				sView.scrollTo(0, scrollY);
			}
		});
	}

	public int returnScrollY() {
		return sView.getScrollY();
	}

	/**
	 * Rebuilds every row from scratch and stacks them at increasing layoutY. For example, with
	 * titleIndex {0,3}, five rows and width 320, rows 1 and 2 sit at 0 and 36, header 3 sits at 72
	 * with height 28, and row 4 sits at 100.
	 */
	public void initLayout() {
		if (sView.getChildCount() > 0)
			sView.removeAllViews();
		AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);
		int layoutY = 0;
		for (int i = starti; i < listContextLeft.length; i++) {
			listLayout[i] = new AbsoluteLayout(context);
			int layoutHeight;
			if (isTitle(i)) {
				layoutHeight = titleHeight;
				initTitleUI(i);
			} else {
				layoutHeight = listHeight;
				initContextUI(i);
			}
			this.params = new LayoutParams(WIDTH, layoutHeight, 0, layoutY);
			absoluteLayout.addView(listLayout[i], this.params);
			layoutY += layoutHeight;
		}
		sView.addView(absoluteLayout);
	}

	/**
	 * Places an extra view in a content row; header rows and out-of-range indices are ignored. Its
	 * id is btnid + listindex + rightTextid + 1, so with 5 rows, btnid 100 and listindex 2 it is
	 * 109.
	 */
	public void addContentView(int btnid, int x, int y, int listindex,
			int layoutWidth, int layoutHeight, View view) {
		if (isTitle(listindex))
			return;
		if (listindex < 0 || listindex >= listContextLeft.length)
			return;
		view.setId(btnid + listindex + (2 + rightTextid - LEFT_TEXT_INDEX));
		this.params = new LayoutParams(layoutWidth, layoutHeight, x, y);
		listLayout[listindex].addView(view, this.params);
	}

	/**
	 * Header rows inside the list reuse the same bar image as the fixed bar, with the name in
	 * white.
	 */
	public void initTitleUI(int index) {
		if (listLayout[index].getChildCount() > 0)
			listLayout[index].removeAllViews();
		Button_MMO2 menuRow = new Button_MMO2(context);
		menuRow.setBackgroundResource(int_titleImgR);
		menuRow.addViewText(135 * ViewDraw.SCREEN_WIDTH / 320, 20
				* ViewDraw.SCREEN_WIDTH / 320, listContextLeft[index],
				1, 3, 0,
				0xffffff, 14 * ViewDraw.SCREEN_WIDTH / 320, true);
		this.params = new LayoutParams(WIDTH, titleHeight, 0, 0);
		listLayout[index].addView(menuRow, this.params);
	}

	/**
	 * Adds the children in a fixed order (button, optional icon, left text, right text), and
	 * UpdateLeftText and UpdateRightText depend on that order.
	 */
	public void initContextUI(int index) {
		if (listLayout[index].getChildCount() > 0)
			listLayout[index].removeAllViews();
		int imageId = int_listImgR1;

		// Odd rows get the second background, which gives alternating stripes.
		if (index % 2 != 0)
			imageId = int_listImgR2;
		int imagePonit = int_listImgPointer;
		Button_MMO2 menuRow = new Button_MMO2(context);
		// The row index becomes the button id, which the click listener copies into selectedChoice
		// and getViewById later looks up.
		menuRow.setId(index);

		// StateListDrawable uses the first state that matches, so the pressed image has to be
		// added before the plain enabled one.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(imagePonit));
		bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				imageId));
		menuRow.setBackgroundDrawable(bg);

		menuRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a guide is active, the click is dropped unless the guide allows this view.
				if (!World.isCanGuideDoNext(v, null)) {
					return;
				}
				selectedChoice = v.getId();
				// Reports action code 1 through the base class once the selected index is stored.
				notifyLayoutAction(1);
			}
		});
		this.params = new LayoutParams(WIDTH, listHeight, 0, 0);
		listLayout[index].addView(menuRow, this.params);

		int textLeftX = 10;
		// A row icon pushes the left text start from 10 to 35 design units.
		if (skillPicName != null) {
			textLeftX = 35;
			int resurceId = Common.returnIamgeResID(skillPicName[index]);
			ImageView picView = new ImageView(context);
			// A negative resource id falls back to the default battle icon.
			if (resurceId < 0)
				picView.setBackgroundResource(R.drawable.battle_icon_12_2);
			else
				picView.setBackgroundResource(resurceId);
			this.params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320,
					ViewDraw.SCREEN_WIDTH * 4 / 320);
			listLayout[index].addView(picView, this.params);
		}
		String nameStr = listContextLeft[index];
		TextView textLeft = new TextView(context);
		textLeft.setTextSize(0, Common.TEXT_SIZE_14);
		textLeft.setTextColor(Color.rgb(0x57, 0x29, 0x17));
		nameStr = "<b>" + nameStr + "</b>";
		textLeft.getPaint().setFakeBoldText(true);
		textLeft.setText(Html.fromHtml(nameStr));
		textLeft.setGravity(Gravity.LEFT);
		textLeft.setId(leftTextid);
		textLeft.setSingleLine();
		this.params = new LayoutParams(LayoutParams.WRAP_CONTENT, listHeight
				- ViewDraw.SCREEN_WIDTH * 10 / 320, textLeftX
				* ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		listLayout[index].addView(textLeft, this.params);
		nameStr = listContextRight[index];
		TextView textRight = new TextView(context);
		textRight.setTextSize(0, Common.TEXT_SIZE_14);
		textRight.setTextColor(Color.rgb(0xa1, 0x0, 0x0));
		nameStr = "<b>" + nameStr + "</b>";
		textRight.getPaint().setFakeBoldText(true);
		textRight.setText(Html.fromHtml(nameStr));
		textRight.setGravity(Gravity.RIGHT);
		textRight.setId(rightTextid);
		textRight.setSingleLine();
		Paint paint = new Paint();
		paint.setTextSize(Common.PAINT_TEXT_SIZE_14);
		// The measured width right-aligns the text: x = WIDTH - 9/320 - textW.
		int textW = ViewDraw.getTextWidth(nameStr, paint);
		this.params = new LayoutParams(textW, listHeight
				- ViewDraw.SCREEN_WIDTH * 10 / 320, WIDTH - ViewDraw.SCREEN_WIDTH * 9 / 320 - textW,
				ViewDraw.SCREEN_WIDTH * 10 / 320);
		listLayout[index].addView(textRight, this.params);
	}

	/**
	 * The left text is child 1, or child 2 when icons exist; the id check leaves the row alone if
	 * that child is not a left text view.
	 */
	public void UpdateLeftText(int listindex, String text) {
		if (listLayout == null)
			return;
		if (listindex < 0 || listindex >= listLayout.length)
			return;
		int targetChild = 1;
		if (skillPicName != null)
			targetChild = 2;
		TextView tempView = (TextView) listLayout[listindex]
				.getChildAt(targetChild);
		if (tempView.getId() == leftTextid)
			tempView.setText(text);
	}

	/**
	 * The right text is child 2, or child 3 when icons exist, and it is checked against
	 * rightTextid in the same way.
	 */
	public void UpdateRightText(int listindex, String text) {
		if (listLayout == null)
			return;
		if (listindex < 0 || listindex >= listLayout.length)
			return;
		int targetChild = 2;
		if (skillPicName != null)
			targetChild = 3;
		TextView tempView = (TextView) listLayout[listindex]
				.getChildAt(targetChild);
		if (tempView.getId() == rightTextid)
			tempView.setText(text);
	}

	/**
	 * Does a linear scan of titleIndex and is always false when there are no headers.
	 */
	public boolean isTitle(int index) {
		if (titleIndex == null)
			return false;
		for (int i = 0; i < titleIndex.length; i++) {
			if (index == titleIndex[i])
				return true;
		}
		return false;
	}

	/**
	 * Adds section heights until the running sum passes scrollY. With heights {108,100}, scrollY
	 * 50 gives 0, scrollY 150 gives 1, and scrollY 300 goes past the sum of 208 and gives 2.
	 */
	public int getShowTitle(int scrollY) {
		if (listContextHeight == null)
			return 0;
		int i = 0, value = 0;
		while (i < listContextHeight.length) {
			if (scrollY < value)
				break;
			else
				value += listContextHeight[i];
			i++;
		}
		if (scrollY > value)
			i += 1;
		return i - 1;
	}

	public void setObjList(Object[] objList) {
		this.objList = objList;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}

	/**
	 * selectedChoice is a row index, so objList is read in row order; the result is null before
	 * any click or when the index is out of range.
	 */
	public Object getSelectObject() {
		if (this.objList == null)
			return null;
		if (selectedChoice < 0 || selectedChoice >= objList.length)
			return null;
		return objList[selectedChoice];
	}

	@Override
	public void handleKey(int key_code, int key_action) {

	}

	@Override
	public String getActionText() {
		return null;
	}

	// 依据ID取得相应layout
	public View getViewById(int id) {
		if (this.objList == null)
			return null;
		if (this.objList instanceof Skill[]) {
			int index = -1;
			int len = objList.length;
			// 依据ID取得指定技能的Skill对象
			for (int i = 0; i < len; i++) {
				Skill skill = null;
				if (this.objList[i] != null) {
					skill = (Skill) this.objList[i];
					if (skill.id == id) {
						index = i;
						break;
					}
				}
			}
			// 取得该相应的技能对应的layout
			if (listLayout == null || index < 0 || index >= listLayout.length)
				return null;

			if (listLayout[index] == null)
				return null;
			return listLayout[index].findViewById(index);
		}
		return null;

	}

	// 根据技能Id获取技能名称
	public String getSkillNmaeById(int id) {
		if (this.objList == null)
			return null;
		if (this.objList instanceof Skill[]) {
			int len = objList.length;
			// 依据ID取得指定技能的Skill对象
			for (int i = 0; i < len; i++) {
				Skill skill = null;
				if (this.objList[i] != null) {
					skill = (Skill) this.objList[i];
					if (skill.id == id) {
						return skill.name;
					}
				}
			}
		}
		return null;
	}
}
