/*
 * Builds a scrollable table screen: an optional page title with a back button, an optional bold
 * header row, and one clickable striped row per content entry, with cells laid out left to right
 * by per-column widths. The constructor builds the chrome and then calls initTitle, which fixes
 * the column count and widths, creates the ScrollView and fills it through initList and initView.
 * A row click records its index in currentIndex and reports action 1, and the back button reports
 * action 2, so a listener can read the choice through getCurrentIndex or getSelectedObj. Sizes are
 * scaled from a 320-pixel-wide reference screen.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class ListView_MMO2 extends MMO2LayOut 
{
	/**
	 * Scaled from the 320 reference; for example, a 640-pixel screen gives 624 here and 72 for
	 * CONTENT_HEIGHT.
	 */
	public static final int 	SCROLL_WIDTH 	= ViewDraw.SCREEN_WIDTH*312/320;
	
	public static final int 	CONTENT_HEIGHT 	= ViewDraw.SCREEN_WIDTH*36/320;
	public static final int   	TEXT_X 			= ViewDraw.SCREEN_WIDTH*2/320;
	
	public static final int		SCROLL_X 		= ViewDraw.SCREEN_WIDTH*6/320;
	public static final int		SCROLL_Y 		= ViewDraw.SCREEN_WIDTH*51/320;
	public static final int		TEXT_SIZE		= Common.TEXT_SIZE_15;
	
	Context context;
	
	ScrollView contentView;
	
	String pageTitle;
	int[] contentlength;
	String [] title;
	String [][] content;
	
	private ImageView backGroundView 	= null;
	private AbsoluteLayout.LayoutParams params			= null;
	private BorderTextView
						titleView 		= null;
	private ImageView	imvBack			= null;
	private ImageView	imvHelp			= null;
	public Object[] objects;
	
	int viewHeight = 0;
	
	int col = 0;
	
	/**
	 * A viewHeight of 0 selects SCREEN_HEIGHT - 90. A null content skips initTitle, so no header,
	 * rows or ScrollView are built.
	 */
	public ListView_MMO2(Context context, short type, String pageTitle, int[] contentlength, String[] title, String[][] content, boolean wantToShowTitle, int viewHeight) 
	{
		super(context, type);
		this.context 		= context;
		
		this.pageTitle 		= pageTitle;
		this.contentlength 	= contentlength;
		this.title 			= title;
		this.content 		= content;
		this.viewHeight		= viewHeight;
		
		if(viewHeight == 0) this.viewHeight = ViewDraw.SCREEN_HEIGHT - 90;
		
		if(wantToShowTitle)	
		{
			ViewDraw.initBG(this.context, this);
			Paint pTitle = new Paint();
			pTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
			// The title is measured at the same size it is drawn with, so subtracting half its
			// width centres it on the screen.
			int width = ViewDraw.getTextWidth(this.pageTitle, pTitle);
			
			this.titleView = new BorderTextView(this.context, 4,Color.TRANSPARENT, 0xFFFFFF);
			this.titleView.setText(this.pageTitle);
			this.titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);
			this.addView(titleView, this.params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH-width/2, ViewDraw.SCREEN_WIDTH*13/320));
			
			imvBack	= new ImageView(this.context);
			StateListDrawable stateList_back = new StateListDrawable();
			stateList_back.addState(android.view.View.PRESSED_ENABLED_STATE_SET, 	getResources().getDrawable(R.drawable.but_8_2));
			stateList_back.addState(android.view.View.ENABLED_STATE_SET, 			getResources().getDrawable(R.drawable.but_8_1));
			imvBack.setBackgroundDrawable(stateList_back);
			imvBack.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Action 2 is sent to the layout listener when the back button is pressed.
					notifyLayoutAction(2);
				}
			});
			this.addView(imvBack, this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*44/320, 0, ViewDraw.SCREEN_WIDTH*3/320));
			
		}
		else
		{
			ViewDraw.initBG(this.context, this, false);
			
		}
		
		
		// When content is null, contentView stays null; initTitle must run before initList can be
		// used.
		if(this.content == null) return;
		this.initTitle();
	}
	
	
	public static ListView_MMO2 returnFullList(Context context, short type, String pageTitle, int[] contentlength, String[] title, String[][] content, int viewHeight)
	{
		return new ListView_MMO2(context, type, pageTitle, contentlength, title, content, true, viewHeight);
	}
	
	public static ListView_MMO2 returnPartList(Context context, short type, String pageTitle, int[] contentlength, String[] title, String[][] content, int viewHeight)
	{
		return new ListView_MMO2(context, type, pageTitle, contentlength, title, content, false, viewHeight);
	}
	
	public static ListView_MMO2 returnEmptyList(Context context, short type)
	{
		return new ListView_MMO2(context, type, null, null, null, (String[][])null, false, 0);
	}
	
	/**
	 * Only stores the new data; nothing on screen changes until initTitle or initList rebuilds the
	 * views.
	 */
	public void setListValue(String pageTitle, int[] contentlength, String[] title, String[][] content)
	{
		this.pageTitle 		= pageTitle;
		this.contentlength 	= contentlength;
		this.title 			= title;
		this.content 		= content;
	}

	/**
	 * The header row uses offsetY 2/320 of the width, and the ScrollView is then placed offsetY
	 * below SCROLL_Y, so it starts right under the header when one exists.
	 */
	public void initTitle()
	{
		int offsetY = ViewDraw.SCREEN_WIDTH*2/320;
		
		if(this.title != null)
		{
			ImageView img = new ImageView(context);
			img.setImageResource(R.drawable.list_2_top);
			
			this.params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH-ViewDraw.SCREEN_WIDTH*4/320, CONTENT_HEIGHT, SCROLL_X, SCROLL_Y);
			this.addView(img, this.params);
			
			// The column count comes from the header, so every content row must have at least this
			// many entries.
			this.col = this.title.length;
			
			if(this.contentlength == null)
			{
				this.contentlength = new int[this.col];
				for(int i=0;i<this.col;i++)
				{
					// With no widths given, the scroll width is split evenly using integer
					// division; for example, 624 with 3 columns gives 208 each.
					this.contentlength[i] = (SCROLL_WIDTH)/this.col;
				}
			}
			
			// Header cells start 10/320 of the width right of the scroll edge, while row cells
			// start at TEXT_X inside the list.
			int x = SCROLL_X + ViewDraw.SCREEN_WIDTH*10/320;
			
			for(int i=0;i<this.col;i++)
			{
				
				TextView txt = new TextView(context);
	    		
				txt.setText(Html.fromHtml(Common.returnColorString(this.title[i])));
	    		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
	    		txt.setTextColor(Color.BLACK);
	    		txt.getPaint().setFakeBoldText(true); 
	    		txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    		
	    		this.addView(txt, this.params = new AbsoluteLayout.LayoutParams(this.contentlength[i], CONTENT_HEIGHT-ViewDraw.SCREEN_WIDTH*4/320, x, SCROLL_Y+offsetY));
				
	    		x += this.contentlength[i];
			}
			
			// The header occupies one CONTENT_HEIGHT, so the list is pushed down by that amount.
			offsetY = CONTENT_HEIGHT;
		}
		
		// With no header, the first content row sets the column count, and the default even widths
		// are applied as above.
		if(this.content != null && this.content.length > 0 && this.title == null)
		{
			this.col = this.content[0].length;
			if(this.contentlength == null)
			{
				this.contentlength = new int[this.col];
				for(int i=0;i<this.col;i++)
				{
					this.contentlength[i] = (SCROLL_WIDTH)/this.col;
				}
			}
		}
		
		contentView = new ScrollView(context);
		this.initList();
		this.params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH, viewHeight, SCROLL_X, SCROLL_Y+offsetY);
		this.addView(this.contentView, params);
		
	}
	
	/**
	 * A ScrollView holds a single child, so any earlier table is removed before the rebuilt one is
	 * added.
	 */
	public void initList()
	{
		AbsoluteLayout view = new AbsoluteLayout(this.context);
		
		this.initView(view);
		
		if(this.contentView.getChildCount() > 0) this.contentView.removeAllViews();
		this.contentView.addView(view);
	}
	
	private int currentIndex;
	
	public void initView(AbsoluteLayout view) {
		int index = 0;
		MarqueeTextView txt;
		
		// Row i is placed at SCREEN_WIDTH*i*36/320; for example, on a 640 screen row 2 starts at
		// 144, matching rows of CONTENT_HEIGHT.
		for (index = 0; index < content.length; index++) {
			ImageView back = new ImageView(context);
			// The row index is stored as the view id, so the shared click handler can recover
			// which row was tapped.
			back.setId(index);
			StateListDrawable stateList = new StateListDrawable();
			// Even and odd rows get different normal backgrounds for striping, and both use the
			// same pressed image.
			if (index % 2 == 0) {
				stateList.addState(
						android.view.View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				stateList.addState(
						android.view.View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_1));
			} else {
				stateList.addState(
						android.view.View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				stateList.addState(android.view.View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_2));
			}
			back.setBackgroundDrawable(stateList);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentIndex = v.getId();
					notifyLayoutAction(1);
				}
			});

			view.addView(
					back,
					this.params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH
							- ViewDraw.SCREEN_WIDTH * 4 / 320, CONTENT_HEIGHT,
							0, 0 + ViewDraw.SCREEN_WIDTH * index * 36 / 320));

			int x = TEXT_X;

			for (int i = 0; i < col; i++) {

				txt = new MarqueeTextView(context);

				txt.setText(Html.fromHtml(Common
						.returnColorString(content[index][i])));
				txt.setTextColor(Color.BLACK);
				// The text width is the column width scaled by SCREEN_WIDTH/320, while the layout
				// slot uses the unscaled column width.
				txt.setWidth(contentlength[i] * ViewDraw.SCREEN_WIDTH / 320);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);

				txt.setTransformationMethod(SingleLineTransformationMethod
						.getInstance());
				txt.setSingleLine(true);
				txt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				txt.setMarqueeRepeatLimit(20);
				// Each cell is single-line with marquee ellipsizing, and it is made focusable so
				// long text can scroll up to 20 times.
				txt.setFocusable(true);
				txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				view.addView(
						txt,
						this.params = new AbsoluteLayout.LayoutParams(contentlength[i],
								CONTENT_HEIGHT - ViewDraw.SCREEN_WIDTH * 4
										/ 320, x, 0 + ViewDraw.SCREEN_WIDTH
										* index * 36 / 320));

				x += contentlength[i];
			}
		}
	}
	
	/**
	 * Returns 0 until a row has been clicked.
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	Object obj;
	
	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}
	
	/**
	 * objects is read as parallel to the rows; the result is null when it is unset or the clicked
	 * index falls outside it.
	 */
	public Object getSelectedObj() {
		
		if (objects == null) return null;
		
		int index = getCurrentIndex();
		
		if (index < 0 || index >= objects.length) return null;
		
		return objects[index];
	}

	/**
	 * These overrides do nothing; the table works only through child views and their click
	 * listeners.
	 */
	@Override
	public void handleKey(int button, int keyType)
	{
	}

	@Override
	public void clean()
	{
	}

	@Override
	public void logic()
	{
	}

	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint paint)
	{
	}
	
	@Override
	public String getActionText()
	{
		return null;
	}
}
