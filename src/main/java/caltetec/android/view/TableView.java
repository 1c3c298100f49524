/*
 * Builds modal option menus as absolutely positioned Android views. Every size is scaled from a
 * 320-pixel design width by ViewDraw.SCREEN_WIDTH. Each full constructor lays down a
 * semi-transparent cover, a framed panel, an optional title and sprite, a close control and a
 * column of tappable rows, built either by initBody or by inittablebtn. Both builders read the
 * menu and icons fields, and initBody also reads isClick and mPaint, so constructors assign those
 * first. A row tap normally stores the row index in selectedChoice and calls
 * notifyLayoutAction(1); callers then read the result through getSelectChoice, getSelectObject,
 * getSelectPos or getActionText.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class TableView extends MMO2LayOut {
	public static final int VIEW_ID_TABLEVIEW = 88888;
	/**
	 * Id of the row container. getViewByIndex finds it inside contentView and then looks up a row
	 * by its index id.
	 */
	public static final int VIEW_ID_LAYOUT = 10001;
	/**
	 * These static copies are taken once, when the class is initialised, so later changes to
	 * ViewDraw.SCREEN_WIDTH are not seen here.
	 */
	public static short SCREEN_WIDTH = (short) ViewDraw.SCREEN_WIDTH;//屏幕宽度
	public static short SCREEN_HEIGHT = (short) ViewDraw.SCREEN_HEIGHT;//屏幕高度
	/**
	 * Halved by a right shift: a 480-wide screen gives 240.
	 */
	public static short SCREEN_HALF_WIDTH = (short) (SCREEN_WIDTH >> 1);
	public static short SCREEN_HALF_HEIGHT = (short) (SCREEN_HEIGHT >> 1);
	/**
	 * Like the sizes below, scaled from the 320 design width, multiplying before dividing so
	 * integer truncation happens only once: at SCREEN_WIDTH 480 this is 480*294/320 = 441.
	 */
	public static final int WINDOW_WIDTH = ViewDraw.SCREEN_WIDTH * 294 / 320;
	public final static int TABLE_TEXT_SIZE = Common.TEXT_SIZE_15;
	/**
	 * Base height of one row in the height estimates: 35 at the design width, 70 at SCREEN_WIDTH
	 * 640.
	 */
	public static final int TABLE_ROW_HEIGHT = ViewDraw.SCREEN_WIDTH * 35 / 320;
	public static int TABLE_PER_TEXT_NUM = ViewDraw.SCREEN_WIDTH * 16 / 320;
	public static int MAX_BODY_HEIGHT = ViewDraw.SCREEN_WIDTH * 280 / 320;//对话框中对话选单的最大高度(body)
	/**
	 * Shared by all instances. Each full constructor overwrites it, so it holds the type of the
	 * most recently built table.
	 */
	public static int table_type = -1;

	public final static int TABLE_BODY_HIEGHT = ViewDraw.SCREEN_WIDTH * 39
			/ 320;
	public final static int TABLE_LINE_HIEGHT = ViewDraw.SCREEN_WIDTH * 4
			/ 320;
	public static final int TABLE_AAROW_HIEGHT = ViewDraw.SCREEN_WIDTH * 29
			/ 320;
	public static final int TABLE_TEXT_WIDTH = ViewDraw.SCREEN_WIDTH * 224
			/ 320;// 对话框文字的宽度
	public static final int TALK_TEXT_TITLE_SIZE = Common.TEXT_SIZE_16;

	public static final String ITEM_ICON = "icon";
	public static final String ITEM_NAME = "choice";
	/**
	 * Design-width offsets. NINE_BUTTON_H is the close-row height in the first full constructor
	 * and the step of the gap calculation in the second.
	 */
	final int NINE_DESCRIPTION_BOX_M = ViewDraw.SCREEN_WIDTH * 6 / 320;
	final int NINE_BUTTON_H = ViewDraw.SCREEN_WIDTH * 41 / 320;
	final int NINE_BUTTON_2_TOP = ViewDraw.SCREEN_WIDTH * 5 / 320;
	final int NINE_BUTTON_2_BOT = ViewDraw.SCREEN_WIDTH * 6 / 320;
	final int NINE_WINDOW_3_TOP = ViewDraw.SCREEN_WIDTH * 34 / 320;
	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 38 / 320;

	/**
	 * When true, dispatchTouchEvent swallows move events, so nothing inside the dialog can scroll.
	 */
	private boolean isContentLock = false;
	/**
	 * Index of the tapped row; it stays -1 until a row listener or an exit button sets it.
	 */
	int selectedChoice = -1;
	ImageView background;
	ListView mainWindow;
	int menuy = 0;
	ImageView edgeView;
	public int numChoices = 0;
	int iconWidth = 0;
	boolean isHasNumKey = false;
	ImageView titleView;
	ImageView bottomView;
	/**
	 * Optional payload parallel to menu, read by getSelectObject with selectedChoice as the index.
	 */
	public Object[] objList = null;
    /**
     * Parallel to menu; getSelectPos returns the entry for the chosen row.
     */
    public int []skillOrItemPosList;
	/* 物品栏图片/装备部位图片 */
	int[] icons;
	/* 菜单项字符串 */
	String[] menu;
	Object obj;
	final int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;
	Paint mPaint;
	StateListDrawable buttonCancelbg;
	/**
	 * Per-row flags. initBody attaches a click listener only to rows whose flag is true.
	 */
	boolean[] isClick;
	/**
	 * Three quarters of the screen width: 240 + 120 = 360 on a 480-wide screen.
	 */
	int menuWidth = SCREEN_HALF_WIDTH + (SCREEN_WIDTH >> 2);
	/**
	 * Body height worked out by the constructors and returned by getContentViewHeight.
	 */
	int menuHeight;

	/**
	 * Holds the latest LayoutParams handed to addView. Each placement builds a new object, so
	 * reassigning the field does not move earlier children.
	 */
	private AbsoluteLayout.LayoutParams params = null;

	/**
	 * Only the parent is set up, so menu and contentView stay null and getViewByIndex and
	 * getMenuTextByIndex return null.
	 */
	public TableView(Context context, short table_type) {
		super(context, table_type);
	}

	/**
	 * Builds a centred panel whose rows scroll in contentView, with an optional close row appended
	 * after the menu rows in the same scrolling list. xPos and yPos are not read; placement comes
	 * from screen constants. menuIcons must be at least as long as menuItems, because it is
	 * indexed per row.
	 */
	public TableView(Context context, short table_type,
			int xPos, int yPos, String[] menuItems, int[] menuIcons,
			String title, boolean[] isClickList, GameSprite nextSprite,
			boolean hasCancle) {
		super(context, table_type);
		TableView.table_type = table_type;
		setId(VIEW_ID_TABLEVIEW);

		icons = menuIcons;
		numChoices = menuItems.length;
		menu = menuItems;

		isClick = isClickList;
		// A null flag array makes every row clickable. A non-null array must cover every row,
		// because initBody indexes it per row.
		if (isClickList == null) {
			isClick = new boolean[menu.length];
			for (int i = 0; i < menu.length; i++) {
				isClick[i] = true;
			}
		}

		// Height estimate: each row adds TABLE_ROW_HEIGHT, plus TABLE_TEXT_SIZE for every full
		// text width its label spans. At 320 wide, a 448-pixel label with no icon gets part 224,
		// so the row adds TABLE_TEXT_SIZE*448/224, which is twice the text size.
		int totalH = 0;
		int xx = NINE_WINDOW_3_TOP;
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		for (int i = 0; i < numChoices; i++) {
			// Text between < and > is stripped before measuring, so markup does not count toward
			// the width.
			int lenW = ViewDraw.getTextWidth(Common.filterTagString(this.menu[i],
					"<", ">"), mPaint);
			int part;
			// Rows with an icon have 20 design pixels less room for text, so their labels count as
			// wrapping sooner.
			if (icons[i] != 0) {
				part = TABLE_TEXT_WIDTH - ViewDraw.SCREEN_WIDTH * 20 / 320;
			} else {
				part = TABLE_TEXT_WIDTH;
			}
			totalH += (TABLE_TEXT_SIZE * lenW / part + TABLE_ROW_HEIGHT);
		}
		if (hasCancle) {
			totalH += TABLE_ROW_HEIGHT;
		}
		// Four design pixels of spacing per row: three rows at SCREEN_WIDTH 640 add 3*4*640/320 =
		// 24.
		int addH = numChoices * 4 * ViewDraw.SCREEN_WIDTH / 320;
		totalH += addH;
		// The estimate is capped at MAX_BODY_HEIGHT and then grows by 49 design pixels; the result
		// drives the title's vertical position.
		menuHeight = totalH > MAX_BODY_HEIGHT ? MAX_BODY_HEIGHT : totalH;
		menuHeight += ViewDraw.SCREEN_WIDTH * 49 / 320;
		
		// Added first, so the translucent cover sits beneath every later child of this
		// AbsoluteLayout.
		initBackground(context);
		buttonCancelbg = new StateListDrawable(); 
        
        // Left edge shared by the panel and the sprite; it centres a window as wide as
        // MessageView.WINDOW_STYLE_WIDTH.
        int MSG_X = ViewDraw.SCREEN_HALF_WIDTH - MessageView.WINDOW_STYLE_WIDTH / 2;
 		int MSG_Y = ViewDraw.SCREEN_HALF_HEIGHT-menuHeight/2+MessageView.WINDOW_STYLE_TITLE_HIEGHT;
 		// The panel width leaves 13 design pixels of margin on each side.
 		int layout_w = ViewDraw.SCREEN_WIDTH-26*ViewDraw.SCREEN_WIDTH/320;
 		
		Common.log3("3.7","TableView 762");
		//内容区
 		LinearLayout layout = new LinearLayout(context);
 		layout.setBackgroundResource(R.drawable.bg_daily_1);
 		layout.setOrientation(LinearLayout.VERTICAL);
		// The panel is the screen height less two NINE_WINDOW_3_TOP insets tall, and its top sits
		// three insets above a quarter of the screen height.
		addView(layout,this.params = new AbsoluteLayout.LayoutParams(layout_w, ViewDraw.SCREEN_HEIGHT-xx*2, MSG_X,ViewDraw.SCREEN_HALF_HEIGHT/2-xx*3));
		
		//对话框标题
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		// A null title becomes an empty string, so measuring and the HTML wrap still work.
		String temp1=title;
		if(title==null)
			temp1="";
		String title_str = temp1;
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw
				.getARGB(0x291408));
		// The width, measured at PAINT_TEXT_SIZE_16, centres the title horizontally. Its y is half
		// of menuHeight less the text height above screen centre.
		int text_w = ViewDraw.getTextWidth(title_str, mPaint);
		int text_h = ViewDraw.getTextHeight(title_str, mPaint);
		// Bold is requested twice: once by the b tag and once by fake bold on the view's paint.
		String ss = "<b>"+title_str+"</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(ss));
		this.params =  new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_HALF_WIDTH-text_w/2,ViewDraw.SCREEN_HALF_HEIGHT-(menuHeight-text_h)/2);
		addView(titleText, this.params);
		
		//人物splite
		if(nextSprite!=null){
			ImageView sImg = new ImageView(context);
			// The sprite is added only when a bitmap can be created; otherwise nothing is placed.
			Bitmap bm = ViewDraw.createSpriteBitmap2(nextSprite);
			if (bm != null) {
				sImg.setImageBitmap(bm);
				int imgBorder = 10;
				int sprite_w = ViewDraw.SCREEN_WIDTH*bm.getWidth()/320;
				int sprite_h = ViewDraw.SCREEN_WIDTH*bm.getHeight()/320;
				// Large sprites shrink to 80% in integer steps: a 125-pixel side becomes 125/10*8
				// = 96.
				if(sprite_w>100||sprite_h>100){
					sprite_w = sprite_w/10*8;
					sprite_h = sprite_h/10*8;
				}
				// Placed 16 design pixels inside the panel's left edge and raised above MSG_Y by a
				// 10-design-pixel border plus the bitmap's own height.
				this.params = new AbsoluteLayout.LayoutParams(sprite_w,sprite_h, MSG_X+16*ViewDraw.SCREEN_WIDTH/320
						, MSG_Y - imgBorder*ViewDraw.SCREEN_WIDTH/320 - bm.getHeight());
				addView(sImg,this.params);
			} 
		}
		//内容区域
		contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setVerticalScrollBarEnabled(false);
		LinearLayout tllll = new LinearLayout(context);
		tllll.setOrientation(LinearLayout.VERTICAL);
		tllll.setId(VIEW_ID_LAYOUT);
		
		// initBody returns numChoices times the 36-design-pixel row height; the 5-pixel gaps
		// between rows are not included.
		int bodyHeight = initBody(context, tllll);//总高度
		// The close row is a full-width button added after the menu rows, so it scrolls with them.
		if(hasCancle){
			int cancel_w = 12*ViewDraw.SCREEN_WIDTH/320;
			int cancel_yy = 5*ViewDraw.SCREEN_WIDTH/320;
			int cancel_hh = NINE_BUTTON_H;
			cancelButton = new Button_MMO2(context);
			
			buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			cancelButton.setBackgroundDrawable(buttonCancelbg);
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			cancelButton.setText(Common.getText(R.string.CLOSE));
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!World.isCanGuideDoNext(v, null)) {
						return;
					}
					// Action 2 closes the dialog and leaves selectedChoice unchanged.
					notifyLayoutAction(2);
				}
			});
			LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, cancel_hh);
			cancelParams.setMargins(cancel_w, cancel_yy, 10*ViewDraw.SCREEN_WIDTH/320, 0);
			tllll.addView(cancelButton, cancelParams);
			
			bodyHeight = bodyHeight+cancel_hh;
		}
		
		
		// The scroll area is capped at half the screen height, and longer lists scroll. At 320
		// wide, five rows and a close row need 5*36 + 41 = 221, which is kept whenever
		// SCREEN_HALF_HEIGHT is larger.
		int max_body_h = SCREEN_HALF_HEIGHT;
		if(bodyHeight>max_body_h){
			bodyHeight = max_body_h;
		}

		contentView.addView(tllll);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, bodyHeight);
		contentParams.setMargins(0, 0, 0, 10*ViewDraw.SCREEN_WIDTH/320);
		layout.addView(contentView,contentParams);
		
	}

	/**
	 * Variant with the close control as an image button at the panel's top-right, outside the
	 * scrolling list, and a panel that shrinks for short menus. xPos and yPos are not read.
	 */
	public TableView(Context context, short table_type, int xPos, int yPos,
			String[] menuItems, int[] menuIcons, boolean hasExit, String title,
			boolean[] isClickList, GameSprite nextSprite) {
		super(context, table_type);
		TableView.table_type = table_type;
		setId(VIEW_ID_TABLEVIEW);

		icons = menuIcons;
		numChoices = menuItems.length;
		menu = menuItems;

		isClick = isClickList;
		if (isClickList == null) {
			isClick = new boolean[menu.length];
			for (int i = 0; i < menu.length; i++) {
				isClick[i] = true;
			}
		}
		int totalH = 0;
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		for (int i = 0; i < numChoices; i++) {
			int lenW = ViewDraw.getTextWidth(Common.filterTagString(this.menu[i],
					"<", ">"), mPaint);
			int part;
			if (icons[i] != 0) {
				part = TABLE_TEXT_WIDTH - ViewDraw.SCREEN_WIDTH * 20 / 320;
			} else {
				part = TABLE_TEXT_WIDTH;
			}
			totalH += (TABLE_TEXT_SIZE * lenW / part + TABLE_ROW_HEIGHT);
		}
		// Spacing here is four unscaled pixels per row.
		int addH = numChoices * 4;
		totalH += addH;
		
		// For fewer than four rows, gap takes NINE_BUTTON_H off the panel height for each row
		// short of five. At 320 wide with two rows, gap = 41*3 = 123.
		int gap=0;
		if(numChoices<4){
			gap = NINE_BUTTON_H*(5-numChoices);
		}
		// Capped estimate plus 49 design pixels, used only to derive MSG_Y.
		int windowHeight = totalH > MAX_BODY_HEIGHT ? MAX_BODY_HEIGHT : totalH;
		windowHeight += ViewDraw.SCREEN_WIDTH * 49 / 320;
		
		
		initBackground(context);
		buttonCancelbg = new StateListDrawable(); 
        
        int MSG_X = ViewDraw.SCREEN_HALF_WIDTH - MessageView.WINDOW_STYLE_WIDTH / 2;
 		int MSG_Y = ViewDraw.SCREEN_HALF_HEIGHT-windowHeight/2+MessageView.WINDOW_STYLE_TITLE_HIEGHT;
 		int layout_w = ViewDraw.SCREEN_WIDTH-26*ViewDraw.SCREEN_WIDTH/320;
 		
		Common.log3("3.7","TableView 957");
		//内容区
 		LinearLayout layout = new LinearLayout(context);
 		layout.setBackgroundResource(R.drawable.bg_daily_11);
 		layout.setOrientation(LinearLayout.VERTICAL);
		// The height is half the screen less gap and the top is a quarter screen plus gap, so the
		// bottom edge stays at about three quarters of the screen whatever the row count.
		addView(layout,this.params = new AbsoluteLayout.LayoutParams(layout_w, SCREEN_HALF_HEIGHT-gap, MSG_X,ViewDraw.SCREEN_HALF_HEIGHT/2+gap));
		
		//对话框标题
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		String temp1=title;
		if(title==null)
			temp1="";
		String title_str = temp1;
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw
				.getARGB(0x291408));
		int text_w = ViewDraw.getTextWidth(title_str, mPaint);
		int text_h = ViewDraw.getTextHeight(title_str, mPaint);
		String ss = "<b>"+title_str+"</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(ss));
		// The title is centred horizontally and sits half its height below the panel top.
		this.params =  new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_HALF_WIDTH-text_w/2,ViewDraw.SCREEN_HALF_HEIGHT/2+gap+text_h/2);
		addView(titleText, this.params);
		
		//人物splite
		if(nextSprite!=null){
			ImageView sImg = new ImageView(context);
			Bitmap bm = ViewDraw.createSpriteBitmap2(nextSprite);
			if (bm != null) {
				sImg.setImageBitmap(bm);
				// The sprite size scales the bitmap without the 80% shrink. It is raised by half
				// the unscaled bitmap height, so it straddles the panel's top edge.
				this.params = new AbsoluteLayout.LayoutParams(bm.getWidth()*ViewDraw.SCREEN_WIDTH/320,bm.getHeight()*ViewDraw.SCREEN_WIDTH/320, MSG_X+16*ViewDraw.SCREEN_WIDTH/320
						, ViewDraw.SCREEN_HALF_HEIGHT/2+gap - bm.getHeight()/2);
				addView(sImg,this.params);
			} 
		}
		
		if(hasExit){
			
			int bottom_h = 39*ViewDraw.SCREEN_WIDTH/320;
			int bottom_w = 64*ViewDraw.SCREEN_WIDTH/320;
			cancelButton = new Button_MMO2(context);
			
			buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
			buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
			cancelButton.setBackgroundDrawable(buttonCancelbg);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!World.isCanGuideDoNext(v, null)) {
						return;
					}
					notifyLayoutAction(2);
				}
			});
			// The close button is flush with the panel's right edge, at its top.
			this.params =  new AbsoluteLayout.LayoutParams(bottom_w,bottom_h,MSG_X+layout_w-bottom_w,ViewDraw.SCREEN_HALF_HEIGHT/2+gap);
			addView(cancelButton, this.params);
		}
		
		contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setVerticalScrollBarEnabled(false);
		
		LinearLayout tllll = new LinearLayout(context);
		tllll.setOrientation(LinearLayout.VERTICAL);
		tllll.setId(VIEW_ID_LAYOUT);
		int bodyHeight = initBody(context, tllll);
		this.menuHeight=bodyHeight;
		// gap drops by 5 and, times four, forms the limit. With four or more rows gap starts at 0,
		// the limit is -20, and every list gets the fixed height. At 320 wide with two rows, the
		// limit is (123-5)*4 = 472; bodyHeight 72 fits, so menuHeight = 72 + 2*5 = 82.
		gap-=5;
		int max_body_h = gap*4;
		if(bodyHeight>max_body_h){
			// Divides first: a SCREEN_HALF_HEIGHT of 240 gives 24*8 = 192.
			this.menuHeight = SCREEN_HALF_HEIGHT/10*8;
		}else{
			this.menuHeight = bodyHeight + numChoices*5*ViewDraw.SCREEN_WIDTH/320;
		}
		contentView.addView(tllll);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, this.menuHeight);
		contentParams.setMargins(0, 15*ViewDraw.SCREEN_WIDTH/320, 0, 10*ViewDraw.SCREEN_WIDTH/320);
		layout.addView(contentView,contentParams);
	}

	/**
	 * Fixed-size variant: a 250 by 267 design-pixel box centred on screen, a bordered title, a
	 * small close button at the box's top-right, rows built by inittablebtn, and an image added
	 * last so it draws over the left of the screen. flag only selects this overload; its value is
	 * not read.
	 */
	public TableView(Context context, short table_type, int xPos, int yPos,
			String[] menuItems, int[] menuIcons, boolean hasExit, String title,
			boolean[] isClickList, GameSprite nextSprite,byte flag) {
		super(context, table_type);
		TableView.table_type = table_type;
		setId(VIEW_ID_TABLEVIEW);

		icons = menuIcons;
		numChoices = menuItems.length;
		menu = menuItems;

		isClick = isClickList;
		if (isClickList == null) {
			isClick = new boolean[menu.length];
			for (int i = 0; i < menu.length; i++) {
				isClick[i] = true;
			}
		}
		
		int box_w=250*ViewDraw.SCREEN_WIDTH/320; int box_h=267*ViewDraw.SCREEN_WIDTH/320;
		
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
	
		initBackground(context);
		
		LinearLayout layout_btn = new LinearLayout(context);
		layout_btn.setBackgroundResource(R.drawable.bg_41);
		layout_btn.setOrientation(LinearLayout.VERTICAL);
		// Centred horizontally: with SCREEN_WIDTH 480, box_w = 375 and x = (480-375)/2 = 52.
		params = new AbsoluteLayout.LayoutParams(box_w,box_h, (ViewDraw.SCREEN_WIDTH-box_w)/2,(ViewDraw.SCREEN_HEIGHT-box_h)/2);
		addView(layout_btn,params);

		BorderTextView border_title = new BorderTextView(context,3,0,0xFFFF00);
		border_title.setText(title);
		border_title.setTextSize(Common.PAINT_TEXT_SIZE_16);
		Paint mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int border_w = 100*ViewDraw.SCREEN_WIDTH/320;
		int border_h = 20*ViewDraw.SCREEN_WIDTH/320;
		// At the design width the box starts at x 35, so the title begins at about 170, just right
		// of the 168-wide image added at the end.
		int border_x = 135*ViewDraw.SCREEN_WIDTH/320;
		int border_y = 10*ViewDraw.SCREEN_WIDTH/320;
		LinearLayout.LayoutParams border_params = new LinearLayout.LayoutParams(border_w, border_h);
		border_params.setMargins(border_x, border_y, 0, 0);
		layout_btn.addView(border_title,border_params);
		
		cancelButton = new Button_MMO2(context);
		
		int w_c = 40*ViewDraw.SCREEN_WIDTH/320;
		int h_c = 25*ViewDraw.SCREEN_WIDTH/320;
		// Right-aligned to the box: its left edge is the box's left edge plus box width minus
		// button width.
		int x_c = (ViewDraw.SCREEN_WIDTH-box_w)/2+box_w-w_c;
		int y_c = (ViewDraw.SCREEN_HEIGHT-box_h)/2;
		
		buttonCancelbg = new StateListDrawable();
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xzs_4));
		buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xzs_3));
		cancelButton.setBackgroundDrawable(buttonCancelbg);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!World.isCanGuideDoNext(v, null)) {
					return;
				}
				notifyLayoutAction(2);
			}
		});
		this.params =  new AbsoluteLayout.LayoutParams(w_c,h_c,x_c,y_c);
		addView(cancelButton, this.params);
		
		ScrollView menuScroll = new ScrollView(context);
		menuScroll.setHorizontalScrollBarEnabled(false);
		menuScroll.setVerticalScrollBarEnabled(false);
		
		int scroll_w = 143*ViewDraw.SCREEN_WIDTH/320;
		int scroll_h = 36*ViewDraw.SCREEN_WIDTH/320;
		
		LinearLayout menuLayout = new LinearLayout(context);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		// VIEW_ID_LAYOUT goes on the box here, and contentView is never assigned, so
		// getViewByIndex returns null for this variant.
		layout_btn.setId(VIEW_ID_LAYOUT);
		
		// The sprite's nameID goes to inittablebtn, which compares it with one id to choose the
		// action; it is 0 when there is no sprite.
		int id = nextSprite != null ? nextSprite.nameID : 0;
		inittablebtn(context, menuLayout, menu, numChoices, R.drawable.but_xzs_1, R.drawable.but_xzs_2, scroll_w, scroll_h, id);
		
		
			// Scroll hint at the box's bottom-right. It is always created but added only when
			// there are more than five choices.
			ImageView pulltips = new ImageView(context);
			pulltips.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
			int pulltips_w=20*ViewDraw.SCREEN_WIDTH/320;
			int pulltips_x=(ViewDraw.SCREEN_WIDTH-box_w)/2+box_w-24*ViewDraw.SCREEN_WIDTH/320;
			int pulltips_y=(ViewDraw.SCREEN_HEIGHT-box_h)/2+box_h-31*ViewDraw.SCREEN_WIDTH/320;
			int pulltips_h=25*ViewDraw.SCREEN_WIDTH/320;
			params= new AbsoluteLayout.LayoutParams(pulltips_w,pulltips_h, pulltips_x, pulltips_y);
			if(numChoices>5){
				addView(pulltips, params);
			}
			
			//滚动到底部时隐藏下拉提示
			menuScroll.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_MOVE){
						ScrollView scorll = (ScrollView) v ;
		    			View sc = scorll.getChildAt(0);

						if (pulltips != null) {
							if (sc.getMeasuredHeight() <= (scorll.getScrollY() + v.getHeight())) {
								pulltips.setVisibility(ImageView.INVISIBLE);
							}else{
								pulltips.setVisibility(ImageView.VISIBLE);
							}
						}
					}
					return false;
				}
			});
		
		menuScroll.addView(menuLayout);
		LinearLayout.LayoutParams scroll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The rows start 95 design pixels from the box's left edge and stop 30 above its bottom.
		scroll_params.setMargins(95*ViewDraw.SCREEN_WIDTH/320, 0, 0, 30*ViewDraw.SCREEN_WIDTH/320);
		layout_btn.addView(menuScroll,scroll_params);
		
		ImageView wp = new ImageView(context);
		wp.setBackgroundResource(R.drawable.bg_40);
		// Added last, so it draws above the box; its top is 20 design pixels above the box top.
		addView(wp,this.params = new AbsoluteLayout.LayoutParams(168*ViewDraw.SCREEN_WIDTH/320,283*ViewDraw.SCREEN_WIDTH/320,0*ViewDraw.SCREEN_WIDTH/320,(ViewDraw.SCREEN_HEIGHT-box_h)/2-20*ViewDraw.SCREEN_WIDTH/320));
	}
	
	/**
	 * Variant with a scrolling text block above the option rows. Menu entries equal to the
	 * localised exit text are left out of the row count and switch on the exit button.
	 */
	public TableView(Context context, short table_type, String text,int xPos, int yPos,
			String[] menuItems, int[] menuIcons, boolean hasExit, String title,
			boolean[] isClickList, GameSprite nextSprite) {
		super(context, table_type);
		TableView.table_type = table_type;
		setId(VIEW_ID_TABLEVIEW);

		final int menuBorder = 6*ViewDraw.SCREEN_WIDTH/320;
		final int menuBorderSub = 7*ViewDraw.SCREEN_WIDTH/320;
		final int menuyy = NINE_WINDOW_3_TOP;
		
		icons = menuIcons;
		numChoices = menuItems.length;
		menu = menuItems;

		boolean canClose = false;
		//退出项不计入选项数
		for (int i = 0; i < numChoices; i++) {
			String str = menu[i];
			if (str.equals(Common.getText(R.string.EXIT))) {
				numChoices--;
				hasExit = true;
				canClose = true;
			}
		}
		// Captured as final for the exit listener. When the exit entry is last in menu, this value
		// is its index.
		final int leavechoies = numChoices;
		isClick = isClickList;
		if (isClickList == null) {
			isClick = new boolean[menu.length];
			for (int i = 0; i < menu.length; i++) {
				isClick[i] = true;
			}
		}
		int totalH = 0;
		mPaint = new Paint();
		mPaint.setTextSize(TABLE_TEXT_SIZE);
		for (int i = 0; i < numChoices; i++) {
			int lenW = ViewDraw.getTextWidth(Common.filterTagString(this.menu[i],
					"<", ">"), mPaint);
			int part = TABLE_TEXT_WIDTH;
			if (icons[i] != 0) {
				part = TABLE_TEXT_WIDTH - ViewDraw.SCREEN_WIDTH * 20 / 320;
			}
			totalH += (TABLE_TEXT_SIZE * lenW / part + TABLE_ROW_HEIGHT);
		}
		int addH = numChoices * 4 * ViewDraw.SCREEN_WIDTH / 320;
		totalH += addH;
		
		menuHeight = totalH > MAX_BODY_HEIGHT ? MAX_BODY_HEIGHT : totalH;
		menuHeight += ViewDraw.SCREEN_WIDTH * 49 / 320;
		// 3.6 button heights, truncated: at 320 wide, 41*3.6 = 147.6 becomes 147.
		int menu_area_h = (int) (ViewDraw.SCREEN_WIDTH * 41 / 320 * 3.6);

		initBackground(context);
		buttonCancelbg = new StateListDrawable();
		int MSG_X = ViewDraw.SCREEN_HALF_WIDTH - MessageView.WINDOW_STYLE_WIDTH / 2;
		int layout_w = ViewDraw.SCREEN_WIDTH-26*ViewDraw.SCREEN_WIDTH/320;

		Common.log3("3.7","TableView 458");
		//内容区
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bg_daily_11);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The panel spans the screen height less 100 design pixels and starts 55 design pixels
		// down.
		addView(layout,this.params = new AbsoluteLayout.LayoutParams(layout_w, ViewDraw.SCREEN_HEIGHT-100*ViewDraw.SCREEN_WIDTH/320, MSG_X, 55*ViewDraw.SCREEN_WIDTH/320));

		//对话框标题
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		String temp1=title;
		if(title==null)
			temp1="";
		String title_str = temp1;
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw
				.getARGB(0x291408));
		int text_w = ViewDraw.getTextWidth(title_str, mPaint);
		ViewDraw.getTextHeight(title_str, mPaint);
		String ss = "<b>"+title_str+"</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(ss));
		// The title y is 92 design pixels plus three sub-borders, whatever the row count.
		this.params =  new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_HALF_WIDTH-text_w/2,92*ViewDraw.SCREEN_WIDTH/320+menuBorderSub*3);
		addView(titleText, this.params);

		//人物splite
		if(nextSprite!=null){
			ImageView sImg = new ImageView(context);
			Bitmap bm = ViewDraw.createSpriteBitmap2(nextSprite);
			if (bm != null) {
				sImg.setImageBitmap(bm);
				int sprite_w = bm.getWidth()*ViewDraw.SCREEN_WIDTH/320;
				int sprite_h = bm.getHeight()*ViewDraw.SCREEN_WIDTH/320;
				if(sprite_w>100||sprite_h>100){
					sprite_w = sprite_w/10*8;
					sprite_h = sprite_h/10*8;
				}
				addView(sImg,this.params = new AbsoluteLayout.LayoutParams(sprite_w,sprite_h,
						26*ViewDraw.SCREEN_WIDTH/320+MSG_X, ViewDraw.SCREEN_HALF_HEIGHT/2-menuyy*3));
			}
		}

		if(hasExit){
			int bottom_h = 39*ViewDraw.SCREEN_WIDTH/320;
			int bottom_w = 64*ViewDraw.SCREEN_WIDTH/320;
			cancelButton = new Button_MMO2(context);

			buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
			buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
			cancelButton.setBackgroundDrawable(buttonCancelbg);
			// With an exit entry, the button acts like a row tap: it sets selectedChoice to
			// leavechoies and sends action 1. Without one, it sends the close action 2.
			if(canClose){
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!World.isCanGuideDoNext(v, null)) {
							return;
						}
						selectedChoice = leavechoies;
						notifyLayoutAction(1);
					}
				});
			}else{
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!World.isCanGuideDoNext(v, null)) {
							return;
						}
						notifyLayoutAction(2);
					}
				});
			}
			// With an exit entry the button sits at the panel's top-right; otherwise it sits below
			// the menu area.
			if(canClose){
				this.params = new AbsoluteLayout.LayoutParams(bottom_w,bottom_h,MSG_X+layout_w-bottom_w,55*ViewDraw.SCREEN_WIDTH/320);
			}else{
				this.params = new AbsoluteLayout.LayoutParams(bottom_w,bottom_h,MSG_X+layout_w-bottom_w,ViewDraw.SCREEN_HALF_HEIGHT/2+menu_area_h);
			}
			addView(cancelButton, this.params);
		}

		ScrollView chat_scroll = new ScrollView(context);
		chat_scroll.setHorizontalScrollBarEnabled(false);
		chat_scroll.setVerticalScrollBarEnabled(false);
		chat_scroll.setBackgroundResource(R.drawable.money_banner);

		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		// The plain form of the text is measured, and the coloured form is shown.
		String nocolorString = TextView_MMO2.returnNoColorString(text);
		int totalWidth = ViewDraw.getTextWidth(nocolorString,mPaint);
		// Line estimate: 1 plus the number of full widths (screen less 70 design pixels) the text
		// spans. The newline value loses one above 3 and one more if still positive, then is
		// added, and a final line follows. A 500-pixel text over 250 gives 3; a backItem of 5
		// becomes 3, so frontItem ends at 7.
		int frontItem = totalWidth/(ViewDraw.SCREEN_WIDTH-70*ViewDraw.SCREEN_WIDTH/320)+1;
		int backItem = Common.getNum(text, "\n");
		if(backItem>3){
			backItem--;
		}
		if(backItem>0){
			backItem--;
			frontItem+=backItem;
		}
		frontItem++;
		String colorstring = TextView_MMO2.returnColorString(text);

		TextView_MMO2 history_text = new TextView_MMO2(context);
		history_text.setText(colorstring);
		history_text.setTextColor(Color.BLACK);
		history_text.setTextSize(Common.TEXT_SIZE_15);
		int totalhistoryItemHeight = frontItem*history_text.getLineHeight()+NINE_DESCRIPTION_BOX_M*2+menuBorderSub*2;
		int MenuHeight = SCREEN_HALF_HEIGHT/4+30*ViewDraw.SCREEN_WIDTH/320;
		this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH-50*ViewDraw.SCREEN_WIDTH/320-33*ViewDraw.SCREEN_WIDTH/320, AbsoluteLayout.LayoutParams.WRAP_CONTENT
				, menuBorder+NINE_DESCRIPTION_BOX_M, menuBorderSub+NINE_DESCRIPTION_BOX_M);
		chat_scroll.setPadding(5*ViewDraw.SCREEN_WIDTH/320, 34*ViewDraw.SCREEN_WIDTH/320, 5*ViewDraw.SCREEN_WIDTH/320, 13*ViewDraw.SCREEN_WIDTH/320); 
		chat_scroll.addView(history_text,this.params);

		// The text area fills the panel less 100 design pixels of screen height, four borders,
		// menu_area_h and 13 more design pixels.
		LinearLayout.LayoutParams
		history_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewDraw.SCREEN_HEIGHT-100*ViewDraw.SCREEN_WIDTH/320-menuBorder*4-menu_area_h-13*ViewDraw.SCREEN_WIDTH/320);
		history_params.setMargins(menuBorder*0, 31*ViewDraw.SCREEN_WIDTH/320, menuBorder*0, 0);
		layout.addView(chat_scroll,history_params);

		//内容区域
		contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(true);
		contentView.setVerticalScrollBarEnabled(false);
		LinearLayout tllll = new LinearLayout(context);
		tllll.setOrientation(LinearLayout.VERTICAL);
		tllll.setId(VIEW_ID_LAYOUT);
		initBody(context, tllll);
		contentView.addView(tllll);
		// The option list has a fixed 110-design-pixel height. For two or fewer rows, a top margin
		// of (3 - rows)*20 design pixels pushes it down: 20 for two rows, 40 for one.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 110*ViewDraw.SCREEN_WIDTH/320);
		if(numChoices<=2){
			contentParams.setMargins(0*ViewDraw.SCREEN_WIDTH/320, (3-numChoices)*20*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320, 0);
		}
		layout.addView(contentView,contentParams);

		ImageView wp = new ImageView(context);
		wp.setBackgroundResource(R.drawable.wp3);
	}

	/**
	 * Side-panel variant pinned to the right edge below the top bar. It stacks five background
	 * strips, a header with the title and message, an optional sprite, a close icon and a button
	 * strip whose height follows the number of kept rows.
	 */
	public TableView(Context context, short table_type, String cmsg, String title,
			 final String[] menuItems, boolean[] isClickList,
			GameSprite nextnextSprite,int[] menuIcons) {
		super(context, table_type);
		TableView.table_type = table_type;
		Common.log3("3.7","newTableView");
		new Paint();
		
		setId(VIEW_ID_TABLEVIEW);
		String temp1=title;
		if(title==null)
			temp1="";
		String title_str = temp1;
		
		initBackground(context);

		icons = menuIcons;
		numChoices = menuItems.length;
		menu = menuItems;

		isClick = isClickList;
		if (isClickList == null) {
			isClick = new boolean[menu.length];
			for (int i = 0; i < menu.length; i++) {
				isClick[i] = true;
			}
		}
		
		boolean hasExit = false;
		//退出项不计入选项数
		for (int n = 0; n < numChoices; n++) {
			String value = menu[n];
			if (value.equals(Common.getText(R.string.EXIT))) {
				numChoices--;
				hasExit = true;
			}
		}
		final int leavechoies = numChoices;
		
		// Button strip height at 320 wide: 43 for one row, 86 for two and 114 for three or more
		// (BTN_HEIGHT 38 plus 5 each, or three bare heights). From a fourth row on, the rows
		// scroll.
		int itemHeight = 0;
		if(leavechoies == 0){
			itemHeight = 0;
		}else if(leavechoies == 1){
			itemHeight = BTN_HEIGHT + 5*ViewDraw.SCREEN_WIDTH/320;
		}else if(leavechoies == 2){
			itemHeight = (BTN_HEIGHT + 5*ViewDraw.SCREEN_WIDTH/320)*2;
		}else{
			itemHeight = BTN_HEIGHT * 3;
		}
	 
	LinearLayout last_layout = new LinearLayout(context);
	 last_layout.setOrientation(LinearLayout.VERTICAL);
	 int lastlayout_wid = 280*ViewDraw.SCREEN_WIDTH/320,lastlayout_hei = 348*ViewDraw.SCREEN_WIDTH/320;
	 // The panel is 280 design pixels wide and flush with the screen's right edge.
	 int lastlayout_x = ViewDraw.SCREEN_WIDTH - lastlayout_wid;
	 int lastlayout_y = TOP_BAR_VIEW_HEIGHT;
	 addView(last_layout, this.params = new AbsoluteLayout.LayoutParams(lastlayout_wid, lastlayout_hei,lastlayout_x,lastlayout_y));
	 
	 LinearLayout top_layout = new LinearLayout(context);top_layout.setBackgroundResource(R.drawable.bg_36);
	 int toplayout_wid = 280*ViewDraw.SCREEN_WIDTH/320;int toplayout_hei = 34*ViewDraw.SCREEN_WIDTH/320;
	 LinearLayout.LayoutParams top_layoutparam=new LinearLayout.LayoutParams(toplayout_wid, toplayout_hei);
	 top_layoutparam.setMargins(0, 0, 0, 0);
	last_layout.addView(top_layout,top_layoutparam);
	
	
	LinearLayout ctry_layout = new LinearLayout(context);ctry_layout.setBackgroundResource(R.drawable.ipad_bg_21);//中间contentview
	// The middle strip shrinks by itemHeight as the button strip grows by it, so the stack stays
	// 34 + 292 + 11 + 6 = 343 design pixels tall.
	int contrylayout_wid = 280*ViewDraw.SCREEN_WIDTH/320;int contrylayout_hei = 292*ViewDraw.SCREEN_WIDTH/320-itemHeight;
	LinearLayout.LayoutParams ctry_layoutparam=new LinearLayout.LayoutParams(contrylayout_wid, contrylayout_hei);
	ctry_layoutparam.setMargins(0, 0, 0, 0);
	last_layout.addView(ctry_layout,ctry_layoutparam);
	
	LinearLayout bom_layout = new LinearLayout(context);bom_layout.setBackgroundResource(R.drawable.ipad_bg_22);//bottom_layout
	int bomlayout_wid = 280*ViewDraw.SCREEN_WIDTH/320;int bomlayout_hei = 11*ViewDraw.SCREEN_WIDTH/320;
	LinearLayout.LayoutParams bom_layoutparam=new LinearLayout.LayoutParams(bomlayout_wid, bomlayout_hei);
	bom_layoutparam.setMargins(0, 0, 0, 0);
	last_layout.addView(bom_layout,bom_layoutparam);
	
	LinearLayout bt_layout = new LinearLayout(context);bt_layout.setBackgroundResource(R.drawable.ipad_bg_23);//botton_layout
	int btlayout_wid = 280*ViewDraw.SCREEN_WIDTH/320;int btlayout_hei = itemHeight;
	LinearLayout.LayoutParams bt_layoutparam=new LinearLayout.LayoutParams(btlayout_wid, btlayout_hei);
	bt_layoutparam.setMargins(0, 0, 0, 0);
	last_layout.addView(bt_layout,bt_layoutparam);
	
	LinearLayout last_layout1 = new LinearLayout(context);last_layout1.setBackgroundResource(R.drawable.ipad_bg_24);//子底层
	int lastlayout1_wid = 280*ViewDraw.SCREEN_WIDTH/320;int lastlayout1_hei = 6*ViewDraw.SCREEN_WIDTH/320;
	LinearLayout.LayoutParams last_layout1param=new LinearLayout.LayoutParams(lastlayout1_wid, lastlayout1_hei);
	last_layout1param.setMargins(0, 0, 0, 0);
	last_layout.addView(last_layout1,last_layout1param);
	
	ScrollView top_scrool = new ScrollView(context);
	top_scrool.setHorizontalScrollBarEnabled(false);
	top_scrool.setVerticalScrollBarEnabled(false);
	
	LinearLayout alayoutTop = new LinearLayout(context);
	alayoutTop.setOrientation(LinearLayout.VERTICAL);
	alayoutTop.setBackgroundResource(R.drawable.bg_23);//NPC
	
	//NPC名字
	AutoScrollTextView fakeNpcNameBorder = null;
	TextView fakeNpcName = null;
	// Titles longer than six characters get a scrolling view 100 design pixels wide; shorter ones
	// get a plain TextView. The same test below picks whichever view was made.
	if(title_str.length()>6){
		fakeNpcNameBorder = new AutoScrollTextView(context);
		fakeNpcNameBorder.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		fakeNpcNameBorder.setTextColor(Color.YELLOW);
		fakeNpcNameBorder.setSingleLine();
		fakeNpcNameBorder.setFocusable(true);
		fakeNpcNameBorder.setText(title_str);
		fakeNpcNameBorder.setSpeed(2.5f);
		fakeNpcNameBorder.init(100*ViewDraw.SCREEN_WIDTH/320);
		fakeNpcNameBorder.startScroll();
	}else{
		fakeNpcName = new TextView(context);
		fakeNpcName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		fakeNpcName.setTextColor(Color.YELLOW);
		fakeNpcName.setSingleLine();
		fakeNpcName.setFocusable(true);
		fakeNpcName.setText(title_str);
	}

		LinearLayout.LayoutParams npc_name_params = new LinearLayout.LayoutParams(100*ViewDraw.SCREEN_WIDTH/320, 20*ViewDraw.SCREEN_WIDTH/320);
		// numChoices is the count after exit entries were removed; a single row pushes the name
		// lower.
		if (numChoices > 1) {
			npc_name_params.setMargins(100*ViewDraw.SCREEN_WIDTH/320,
					17*ViewDraw.SCREEN_WIDTH/320, 0, 0);
		} else {
			npc_name_params.setMargins(100*ViewDraw.SCREEN_WIDTH/320,
					25*ViewDraw.SCREEN_WIDTH/320, 0, 0);
		}
	if(title_str.length()>6){
		alayoutTop.addView(fakeNpcNameBorder,npc_name_params);
	}else{
		alayoutTop.addView(fakeNpcName,npc_name_params);
	}

	// Message area height: the middle strip less 70 design pixels for the name header.
	LinearLayout.LayoutParams top_scrool_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,  292*ViewDraw.SCREEN_WIDTH/320-itemHeight-70*ViewDraw.SCREEN_WIDTH/320);
		if(numChoices > 1){
		top_scrool_params.setMargins(30*ViewDraw.SCREEN_WIDTH/320, 15*ViewDraw.SCREEN_WIDTH/320,30*ViewDraw.SCREEN_WIDTH/320, 0);
		}else{
		top_scrool_params.setMargins(30*ViewDraw.SCREEN_WIDTH/320, 23*ViewDraw.SCREEN_WIDTH/320, 30*ViewDraw.SCREEN_WIDTH/320, 0);
		}
	alayoutTop.addView(top_scrool,top_scrool_params);
	
	// The message is shown, parsed as HTML, only when it is non-null and non-empty.
	if(cmsg!=null && !cmsg.equals("")){
		TextView message_items = new TextView(context);
		message_items.setTextColor(Color.WHITE);
		message_items.setText(Html.fromHtml(cmsg));
		message_items.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		top_scrool.addView(message_items);
	}

	LinearLayout.LayoutParams alayoutTop_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	alayoutTop_params.setMargins(10*ViewDraw.SCREEN_WIDTH/320, 0, 10*ViewDraw.SCREEN_WIDTH/320, 0);
	ctry_layout.addView(alayoutTop, alayoutTop_params);

	if(nextnextSprite != null){
		ImageView nextnextSImg = new ImageView(context);
		// The bitmap is requested at 125 by 125, then centred in an 80-design-pixel square 25
		// design pixels inside the panel's left edge and 30 from the top.
		Bitmap bm =ViewDraw.createSpriteBitmapwithwh2(nextnextSprite,125,125);
		if (bm != null) {
			nextnextSImg.setImageBitmap(bm);
			int firstSprite_width = bm.getWidth();
			int firstSrite_height = bm.getHeight();
			
			int widthoffset = ViewDraw.SCREEN_WIDTH-280*ViewDraw.SCREEN_WIDTH/320+25*ViewDraw.SCREEN_WIDTH/320;
			int childHeight_height=30*ViewDraw.SCREEN_WIDTH/320;
			int xaxis = widthoffset+(80*ViewDraw.SCREEN_WIDTH/320-firstSprite_width)/2;
			int yaxis = childHeight_height+(80*ViewDraw.SCREEN_WIDTH/320-firstSrite_height)/2;
			
			addView(nextnextSImg,this.params = new AbsoluteLayout.LayoutParams(firstSprite_width, firstSrite_height
					,xaxis,yaxis));
		} 
	}
  	
	// These locals hide the fields of the same names, so the cancelButton field stays null for
	// this variant.
	ImageView cancelButton = new ImageView(context);
	StateListDrawable buttonCancelbg = new StateListDrawable(); 
	buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_2));
	buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_1));
	cancelButton.setBackgroundDrawable(buttonCancelbg);
	// With an exit entry, the icon reports leavechoies with close action 2. Otherwise it closes,
	// except when the message equals the GET_PRICE_TIPS text: then it shows a centred toast and
	// stays open.
	if(hasExit){
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!World.isCanGuideDoNext(v, null)) {
					return;
				}
				selectedChoice = leavechoies;
				notifyLayoutAction(2);
			}
		});
	}else{
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!World.isCanGuideDoNext(v, null)) {
					return;
				}
				if(Common.getText(R.string.GET_PRICE_TIPS).equals(cmsg)){
					MainView.sendToastCenterHandler(Common.getText(R.string.GET_PRICE_TIPS_1));
					return;
				}
				notifyLayoutAction(2);
			}

		});
	}
	
	// A 28-design-pixel square at the top-right corner, just below the top bar.
	addView(cancelButton, this.params = new AbsoluteLayout.LayoutParams(28*ViewDraw.SCREEN_WIDTH/320,28*ViewDraw.SCREEN_WIDTH/320,
			ViewDraw.SCREEN_WIDTH-28*ViewDraw.SCREEN_WIDTH/320,TOP_BAR_VIEW_HEIGHT));
	
	ScrollView menuScroll = new ScrollView(context);
	menuScroll.setHorizontalScrollBarEnabled(false);
	menuScroll.setVerticalScrollBarEnabled(false);
	LinearLayout.LayoutParams itent_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
	itent_params.setMargins(0*ViewDraw.SCREEN_WIDTH/320, 10*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320, 10*ViewDraw.SCREEN_WIDTH/320);
	LinearLayout menuLayout = new LinearLayout(context);
	menuLayout.setOrientation(LinearLayout.VERTICAL);
	// The id goes on the outer panel and contentView is not assigned, so getViewByIndex returns
	// null for this variant.
	last_layout.setId(VIEW_ID_LAYOUT);
	
	int namId = 0;
	if(nextnextSprite!=null)
		namId = nextnextSprite.nameID;
	// Rows are 276 design pixels wide and BTN_HEIGHT tall, placed in the button strip whose height
	// is itemHeight.
	inittablebtn(context,menuLayout,menu,numChoices,R.drawable.btn_1_1_new,R.drawable.btn_1_2_new,276 * ViewDraw.SCREEN_WIDTH/320,BTN_HEIGHT,namId);

	
	menuScroll.addView(menuLayout);
	bt_layout.addView(menuScroll);
	}
	
	/**
	 * Adds a semi-transparent cover (alpha 160 of 255) at the origin, sized 380 by 570 design
	 * pixels. Its empty click listener makes it clickable, so taps outside the panel stop here.
	 */
	public void initBackground(Context context){
		background = new ImageView(context);
		background.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		background.setAlpha(160);
		params = new AbsoluteLayout.LayoutParams(380*ViewDraw.SCREEN_WIDTH/320,570*ViewDraw.SCREEN_WIDTH/320, 0, 0*ViewDraw.SCREEN_WIDTH/320);
		background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		addView(background,params);
		
	}
	
	/**
	 * Appends one tappable row per index below numchoices, taking labels from the menu field
	 * rather than item. Labels whose parsed HTML is longer than 14 characters get a layered row
	 * with a scrolling label; shorter ones get a Button_MMO2 with centred drawn text. bg_1 and
	 * bg_2 are the normal and pressed backgrounds.
	 */
	public void inittablebtn(Context context ,LinearLayout btn_layout,String[] item , int numchoices ,final int bg_1,final int bg_2,final int width , final int height ,final int id){
		for(int i=0;i<numchoices;i++){
			String textString = Common.returnColorString(menu[i]);
			
			if(Html.fromHtml(textString).length()>14){
				LinearLayout title_layout = new LinearLayout(context);//背景
				title_layout.setOrientation(LinearLayout.VERTICAL);
				
				ImageView imgView = new ImageView(context);
				StateListDrawable bgBtn = new StateListDrawable(); 
				
				bgBtn.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(bg_2));
				bgBtn.addState(View.ENABLED_STATE_SET, getResources().getDrawable(bg_1));
				
				imgView.setBackgroundDrawable(bgBtn);
				// The background, the label and the container all carry id i and the same kind of
				// listener, so a tap anywhere on the row reports i.
				imgView.setId(i);
				imgView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!World.isCanGuideDoNext(v, null)) {
							return;
						}
							selectedChoice = v.getId();
							notifyLayoutAction(1);
					}
				});
				
				
				LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(width, height);
				imgViewParams.setMargins(0*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320, 0);
				title_layout.addView(imgView, imgViewParams);
				
				int textmar_left=20*ViewDraw.SCREEN_WIDTH/320;
				// The negative top margin pulls the label up over the background image added just
				// before it.
				int textmar_top=-30*ViewDraw.SCREEN_WIDTH/320;
				int textmar_right=0*ViewDraw.SCREEN_WIDTH/320;
				int textmar_bottom=0;
				
				AutoScrollTextView title_svtv = new AutoScrollTextView(context);
				title_svtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
				title_svtv.setTextColor(Color.WHITE);
				title_svtv.setSingleLine();
				title_svtv.setFocusable(true);
				title_svtv.setText(Html.fromHtml(textString));
				title_svtv.setSpeed(2.5f);
				title_svtv.init(100*ViewDraw.SCREEN_WIDTH/320);
				title_svtv.startScroll();
				title_svtv.setId(i);
				title_svtv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!World.isCanGuideDoNext(v, null)) {
							return;
						}
							selectedChoice = v.getId();
							notifyLayoutAction(1);
					}
				});
				
				LinearLayout.LayoutParams fakeFirstParams = new LinearLayout.LayoutParams(240*ViewDraw.SCREEN_WIDTH/320, height);
				fakeFirstParams.setMargins(textmar_left, textmar_top, textmar_right, textmar_bottom);
				title_layout.addView(title_svtv, fakeFirstParams);
				
				if(icons[i]>0){
					ImageView title_view = new ImageView(context);
					title_view.setBackgroundDrawable(getResources().getDrawable(icons[i]));
					int iconmar_left=5*ViewDraw.SCREEN_WIDTH/320;
					int iconmar_top=-3*ViewDraw.SCREEN_WIDTH/320;
					int iconmar_right=0*ViewDraw.SCREEN_WIDTH/320;
					int iconmar_bottom=0;
					LinearLayout.LayoutParams title_viewparam=new LinearLayout.LayoutParams(17*ViewDraw.SCREEN_WIDTH/320, 23*ViewDraw.SCREEN_WIDTH/320);
					// Lifted by height plus 3 design pixels, so the icon overlaps the row's image
					// area instead of stacking below the label.
					title_viewparam.setMargins(iconmar_left, iconmar_top-height, iconmar_right, iconmar_bottom);
					title_layout.addView(title_view, title_viewparam);
					
				}
				LinearLayout.LayoutParams title_layoutparam=new LinearLayout.LayoutParams(276 * ViewDraw.SCREEN_WIDTH/320, height);
				int title_layout_left_margin=2*ViewDraw.SCREEN_WIDTH/320;
				int title_layout_top_margin=5*ViewDraw.SCREEN_WIDTH/320;
				int title_layout_right_margin_margin=0*ViewDraw.SCREEN_WIDTH/320;
				int title_layout_bottom_margin=0;
				title_layoutparam.setMargins(title_layout_left_margin, title_layout_top_margin, title_layout_right_margin_margin, title_layout_bottom_margin);
				
				title_layout.setId(i);
				
				title_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!World.isCanGuideDoNext(v,null))
							return;
						selectedChoice = v.getId();
						notifyLayoutAction(1);
					}
				});
				
				btn_layout.addView(title_layout, title_layoutparam);
			}else{
				Paint paint1 = new Paint();
				Button_MMO2 bt= new Button_MMO2(context);
				paint1.setTextSize(Common.PAINT_TEXT_SIZE_16);
				int title_w = ViewDraw.getTextWidth(textString,paint1);
				int title_h = ViewDraw.getTextHeight(textString, paint1);
				// Centres the text. x splits the spare width, so width 276 and text width 96 give
				// x = 90. y = (text height + row height)/2 serves as a baseline and is then raised
				// 2 design pixels.
				int x = (width - title_w)/2;
				int y = (title_h + height)/2;
				bt.addViewText(x,y - 2*ViewDraw.SCREEN_WIDTH/320," "+Html.fromHtml(textString),1,2,0,0xFFFFFF,16*ViewDraw.SCREEN_WIDTH/320,true);
				bt.setId(i);
				bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!World.isCanGuideDoNext(v,null))
							return;
						selectedChoice = v.getId();
						// When the sprite nameID is 5490, the second choice sends action 18
						// instead of 1.
						if (id == 5490 && selectedChoice == 1) {
							System.out.println("-----npc_id---" + id);
							notifyLayoutAction(18);
						} else {
							notifyLayoutAction(1);
						}
					}
				});
				StateListDrawable bgBtn = new StateListDrawable();
				bgBtn.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(bg_2));
				bgBtn.addState(View.ENABLED_STATE_SET, getResources().getDrawable(bg_1));
				bt.setBackgroundDrawable(bgBtn);
				LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(width, height);
				imgViewParams.setMargins(2*ViewDraw.SCREEN_WIDTH/320, 5*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320, 0);
				// The icon box sits left of the text, from 27 to 10 design pixels before x.
				// ipad_icon_battle3 extends to x. icon_bg_33_1 shifts 4 design pixels left, moves
				// 2 down and grows 5 taller.
				if(icons[i]>0){
					int right = x - 10*ViewDraw.SCREEN_WIDTH/320;
					if(R.drawable.ipad_icon_battle3 == icons[i]){
						right = x;
					}
					int offX;
					int offY;
					int offH;
					if(R.drawable.icon_bg_33_1 == icons[i]){
						offX = 4*ViewDraw.SCREEN_WIDTH/320;
						right = x - offX;
						offY = 2*ViewDraw.SCREEN_WIDTH/320;
						offH = 5*ViewDraw.SCREEN_WIDTH/320;
					}else{
						offX = 0;
						offY = 0;
						offH = 0;
					}
					Drawable icon = getResources().getDrawable(icons[i]);
					icon.setBounds(new Rect(x - 27*ViewDraw.SCREEN_WIDTH/320 - offX,
							2*ViewDraw.SCREEN_WIDTH/320 + offY, right, 25*ViewDraw.SCREEN_WIDTH/320 + offH + offY));
					bt.setCompoundDrawables(icon, null, null, null);
				}
				btn_layout.addView(bt, imgViewParams);
				
			}
		}
	}
	
	/**
	 * Body height from the constructor: the capped estimate plus 49 in the first full and text
	 * variants, the scroll height in the second, and 0 in the others.
	 */
	public int getContentViewHeight(){
		return menuHeight;
	}
	
	/**
	 * Adds one horizontal row per kept choice and returns numChoices times 36 design pixels (216
	 * for six rows at 320 wide); the 5-pixel top margins are left out. It measures with mPaint, so
	 * that must exist first.
	 */
	public int initBody(Context context, LinearLayout btnlayout) {
		// Reset so that repeated calls do not add to an earlier total.
		menuy = 0;
		int rowHeight = 36*ViewDraw.SCREEN_WIDTH/320;
		for (int i = 0; i < numChoices; i++) {
			int lenW = ViewDraw.getTextWidth(Common.filterTagString(menu[i], "<", ">"), mPaint);
			int part = ViewDraw.SCREEN_WIDTH - 94*ViewDraw.SCREEN_WIDTH/320;
			if (icons[i] != 0) {
				part = TABLE_TEXT_WIDTH - 20*ViewDraw.SCREEN_WIDTH/320;
			}
			int num = lenW / part;
			LinearLayout layout = new LinearLayout(context);
			// The row id equals its index. The click listener reads it back as selectedChoice, and
			// getViewByIndex finds rows by it.
			layout.setId(i);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			StateListDrawable bgDrawable = new StateListDrawable();
			bgDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			bgDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			layout.setBackgroundDrawable(bgDrawable);// 按钮背景
			// Rows whose flag is false get no listener, so tapping them selects nothing.
			if (isClick[i]) {
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!World.isCanGuideDoNext(v, null)) {
							return;
						}
						LinearLayout item = (LinearLayout) v;
						selectedChoice = item.getId();
						notifyLayoutAction(1);
					}
				});
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(255*ViewDraw.SCREEN_WIDTH/320, rowHeight);
			params.setMargins(0*ViewDraw.SCREEN_WIDTH/320, 5*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320, 0);
			btnlayout.addView(layout, params);
			// A null label leaves the row as a bare button background.
			if (menu[i] != null) {
				ScrollForeverTextView bmText = new ScrollForeverTextView(context);
				bmText.setText(Html.fromHtml(Common.returnColorString(menu[i])));
				bmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				bmText.setTextColor(Color.BLACK);
				bmText.setFocusable(true);
				bmText.setSingleLine(true);
				bmText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// A limit of -1 makes the marquee repeat indefinitely for labels wider than the
				// row.
				bmText.setMarqueeRepeatLimit(-1);
				bmText.setGravity(Gravity.CENTER);
				bmText.setPadding(20*ViewDraw.SCREEN_WIDTH/320, 0, 20*ViewDraw.SCREEN_WIDTH/320, 0);
				if (icons[i] > 0) {
					Paint paint = new Paint();
					paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
					int textW = ViewDraw.getTextWidth(Common.returnColorString(menu[i]), paint);
					// left is where centred text would start in the 255-design-pixel row less 20
					// of padding. At 320 wide, a 95-pixel label gives left = 70, and the icon
					// spans 43 to 60.
					int left = (255*ViewDraw.SCREEN_WIDTH/320 - 20*ViewDraw.SCREEN_WIDTH/320 - textW) / 2;
					int right = left - 10*ViewDraw.SCREEN_WIDTH/320;
					if (R.drawable.ipad_icon_battle3 == icons[i]) {
						right = left;
					}
					Drawable icon = getResources().getDrawable(icons[i]);
					icon.setBounds(new Rect(left - 27*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_WIDTH/320,
							right, 23*ViewDraw.SCREEN_WIDTH/320));
					bmText.setCompoundDrawables(icon, null, null, null);
				}
				layout.addView(bmText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}
			menuy += rowHeight;
		}
		return menuy;
	}
	
	/**
	 * Builds the fixed-box variant. The new int array is all zeros, so no icon branch runs.
	 */
	public static TableView createSecretary(Context context,short secre_id,String[] menus,boolean hasclose,String title,boolean[] isClicks, byte flag)
	{
		int [] icons=new  int [menus.length];
		return new TableView(context,secre_id, -1, -1, menus, icons, hasclose, title,isClicks , null,flag);
	}

	/**
	 * Builds the variant with the close image button outside the list, with no icons.
	 */
	public static TableView createTable(Context context,short table_type,String[] menus,boolean hasclose,String title,boolean[] isClicks){
		int [] icons=new  int [menus.length];
		return new TableView(context,table_type, -1, -1, menus, icons, hasclose, title,isClicks , null);
	}
				
	/**
	 * Builds the variant whose close row sits inside the scrolling list, with no icons.
	 */
	public static TableView createTable(Context context,short table_type,String menus[],String title,boolean[]isCli,boolean hasClose){
		int [] icons=new  int [menus.length];
		return new TableView(context,table_type, -1, -1, menus, icons, title, isCli, null, hasClose);
	}	
	
	/**
	 * Returns null when mainTitle is null. Otherwise mainTitle is not read, and the table uses
	 * type 10, an empty title, no close button and MainView.mainContext. icons must cover every
	 * menu entry.
	 */
	public static TableView createTable(String[] mainMenu, String[] mainTitle,
			int[] icons)
	{
		if (mainTitle == null)
		{
			return null;
		}
		// X and Y are passed on, but that constructor does not read its position arguments.
		int X = ViewDraw.SCREEN_HALF_WIDTH - WINDOW_WIDTH/2 ;
		int Y = -1;
		boolean hasCancle= false;
		String title = "";
		return new TableView(MainView.mainContext, (short) 10, X, Y, mainMenu,icons, hasCancle, title, null, null);
	}
	
	/**
	 * These overrides are empty: input arrives through the child views' listeners, and the child
	 * views draw themselves.
	 */
	@Override
	public void handleKey(int keyCode, int data) {
		
	}

	@Override
	public void logic() {
		
	}

	@Override
	public void drawLayout(Canvas g, int x, int y, Paint _mpaint) {
		
	}

	@Override
	public void clean() {
		
	}
	
	/**
	 * -1 until a row or an exit button is tapped.
	 */
	public int getSelectChoice() {
		return selectedChoice;
	}

	public void setObjList(Object[] objs){
		objList = objs;
	}
	
	public void setObj(Object obj){
		this.obj = obj;
	}
	
	public Object getObj(){
		return obj;
	}
	
	/**
	 * Null when no list was set or when the choice is outside it, including the initial -1.
	 */
	public Object getSelectObject(){
		Object o = null;
		if(objList == null) {
			return o;
		}
		if(selectedChoice >= 0 && selectedChoice < objList.length) {
			o = objList[selectedChoice];
		}
		return o;
	}
	
	/**
	 * Same bounds rule as getSelectObject, with 0 as the fallback.
	 */
	public int getSelectPos(){
		int pos = 0;
		if(skillOrItemPosList == null) {
			return pos;
		}
		if(selectedChoice >= 0 && selectedChoice < skillOrItemPosList.length) {
			pos = skillOrItemPosList[selectedChoice];
		}
		return pos;
	}
	
	/**
	 * Needs a selection in range: with selectedChoice still -1, the array index is out of range.
	 */
	@Override
	public String getActionText() {
		return menu[selectedChoice];
	}

	/**
	 * Finds the VIEW_ID_LAYOUT container inside contentView, then its child whose id is i. Returns
	 * null when menu or contentView is missing, when i is outside menu, or when the container is
	 * absent.
	 */
	public View getViewByIndex(int i) {

		if (menu == null || contentView == null)
			return null;

		int size = menu.length;
		if (i < 0 || i >= size)
			return null;

		View linearly = contentView.findViewById(VIEW_ID_LAYOUT);
		if (linearly == null)
			return null;

		return linearly.findViewById(i);
	}

	/**
	 * Bounds-checked label lookup. It also returns null when contentView was never built, even if
	 * menu is set.
	 */
	public String getMenuTextByIndex(int i) {

		if (menu == null || contentView == null)
			return null;

		int size = menu.length;
		if (i < 0 || i >= size)
			return null;

		return menu[i];
	}
	
	/**
	 * Set only by the constructors that build a row list inside a ScrollView; the fixed-box and
	 * side-panel variants leave it null.
	 */
	ScrollView contentView;
	/**
	 * Stays null unless the constructor creates its own close button into this field.
	 */
	Button_MMO2 cancelButton;
	TextView titleText;
	/**
	 * Runs the scroll on the UI thread through MainActivity.mainActivity, so it can be called from
	 * other threads. It does nothing when there is no contentView.
	 */
	public void setOptionScrollBy(final int xx,final int yy) {
		if (contentView == null) {
			return;
		}
		MainActivity.mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				contentView.scrollBy(xx, yy);
			}
		});
	}

	public void setContentLock(boolean lock) {
		isContentLock = lock;
	}

	/**
	 * While locked, move events are consumed before reaching the children, so the ScrollViews
	 * cannot scroll. Down and up events still pass through, so taps still select rows.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isContentLock) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
}
