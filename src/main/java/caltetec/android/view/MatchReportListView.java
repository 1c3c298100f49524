/*
 * Builds a match report screen: a centred title, a back button and a scrolling list of rows that
 * each read "left player 对阵 right player". The constructor unpacks the data, then calls init and
 * intContentMatch in that order. Tapping a row stores its index and passes code 1 to
 * notifyLayoutAction, and the back button passes code 2. The owner can then call getSelectPlayerID
 * to read the left player id of the tapped row. initContent builds a similar list with absolute
 * pixel positions, but the constructor does not call it.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.ViewDraw;

/**
 * 文件名：MatchReportListView <br>
 * 文件描述：战报表 界面、类定义 <br>
 *           界面内容：战报表明细,点其中的一条记录就会弹出战报详细窗口
 */
public class MatchReportListView extends MMO2LayOut {
	private ImageView backGroundView = null;
	private AbsoluteLayout.LayoutParams params = null;
	private BorderTextView titleView = null;
	private ImageView imvBack = null;
	private ImageView imvHelp = null;
	private ScrollView scrollView = null;
	private AbsoluteLayout matchListView = null;
	private ImageView[] item = null;
	private TextView infoView = null;
	private Vector mMatchInfos = null;
	private Context mContext = null;
	private int[] LeftPalyerId;
	private String[] leftPalyerName;
	private int[] rightPalyerId;
	private String[] rightPalyerName;
	private int mSize;
	/**
	 * Multiplies before the integer division so precision is kept: on a 480 px wide screen, 480 *
	 * 308 / 320 = 462.
	 */
	public static final int SCROLL_WIDTH = ViewDraw.SCREEN_WIDTH * 308
			/ 320 ; // 滚动条宽度
	private String[] title = null;
	/**
	 * Starts at 0, so before any tap getSelectPlayerID returns the first row's left player id.
	 */
	private int currentIndex = 0;	// 当前选择的记录

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            传入的Context
	 */
	public MatchReportListView(Context context, short sourceId, Vector matchInfos, String[] title) {
		super(context, sourceId);
		this.mContext = context;
		this.mMatchInfos = matchInfos;
		this.title = title;
		// Elements 1 to 4 are read, so a vector with fewer than five elements stops here. The
		// arrays then stay null and no child views are added.
		if (matchInfos.size() < 5) {
			return;
		}
		initData();
		init();
		intContentMatch();
	}
	
	/** 初始化数据 */
	public void initData() {
		// Element 0 is never read. Each cast throws ClassCastException if the element has another
		// array type.
		LeftPalyerId = (int[])mMatchInfos.elementAt(1);
		leftPalyerName = (String[])mMatchInfos.elementAt(2);
		rightPalyerId = (int[])mMatchInfos.elementAt(3);
		rightPalyerName = (String[])mMatchInfos.elementAt(4);
		// The row count comes from the right id array. Both name arrays are indexed up to this
		// count, so they must be at least as long.
		mSize = rightPalyerId.length;
	}

	/**
	 * 初始化界面(界面的背景，标题栏等)
	 */
	public void init() {
		ViewDraw.initBG(mContext, this);
		
		Paint paint = new Paint();
		paint.setTextSize(20);
		// Measures the title at the same size 20 it is drawn with, so it can be centred. For
		// example, with a half width of 240 and a text width of 80, the x position is 240 - 40 =
		// 200.
		int width = ViewDraw.getTextWidth(AndroidText.TEXT_MATCH_REPORT, paint);

		titleView = new BorderTextView(mContext, 4, 0, 0xFFFFFF);
		titleView.setText(AndroidText.TEXT_MATCH_REPORT);
		titleView.setTextSize(20);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - width / 2,
				13);
		addView(titleView, params);

		// 后退按钮
		imvBack = new ImageView(mContext);
		// The pressed state is added first because the first matching state set wins. An enabled,
		// pressed view also matches ENABLED_STATE_SET, so reversing the order would never show
		// but_8_2.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(RClassReader.drawable.but_8_2));// 按下时显示的图片
		drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				RClassReader.drawable.but_8_1));// 可点击时显示的图片
		imvBack.setBackgroundDrawable(drawable);
		imvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0, 3);
		addView(imvBack, params);
	}
	
	public int getSelectPlayerID() {
		// The index is the id of the last row tapped, and ids equal array positions.
		return LeftPalyerId[currentIndex];
	}

	/** 初始化战报列表(标题栏与对阵记录) */
    public void intContentMatch() {
    	LinearLayout viewLL = new LinearLayout(mContext);
    	LinearLayout.LayoutParams viewLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
 	   	viewLL.setLayoutParams(viewLP);
 	   	viewLL.setOrientation(LinearLayout.VERTICAL);
 	   	// The padding places the list at the same scroll origin used by ListView_MMO2.
 	   	viewLL.setPadding(ListView_MMO2.SCROLL_X + 1, ListView_MMO2.SCROLL_Y, ListView_MMO2.SCROLL_X + 1, 0);
 	   	//
 	   	// 标题
 	   	LinearLayout titleLL = new LinearLayout(mContext);
 	   	LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
 	   	titleLL.setLayoutParams(titleLP);
 	   	titleLL.setOrientation(LinearLayout.HORIZONTAL);
 	   	titleLL.setBackgroundResource(RClassReader.drawable.list_2_top);
        // With no titles this returns before viewLL is attached, so neither header nor rows
        // appear.
        if (title == null) return;
        // 循环排版标题栏的每一项
        int size = title.length;
        // One params object, with weight 1, is shared by every header cell and every row cell, so
        // the cells split the row width equally. It shadows the params field.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        for (int i = 0; i < size; ++i) {
        	TextView tv = new TextView(mContext);
        	tv.setText(title[i]);
    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListView_MMO2.TEXT_SIZE);
    		tv.setTextColor(Color.BLACK);
    		tv.setGravity(Gravity.CENTER);
        	params.weight = 1;
        	tv.setLayoutParams(params);
        	titleLL.addView(tv);
        }
        viewLL.addView(titleLL);
 	   	//
 	   	// 内容
        LinearLayout contentLL = new LinearLayout(mContext);
        contentLL.setLayoutParams(viewLP);
        contentLL.setOrientation(LinearLayout.VERTICAL);
        LinearLayout[] llItem = new LinearLayout[mSize]; 
        // 循环排版标内容的每一项
		for (int i = 0; i < mSize; ++i) {
			llItem[i] = new LinearLayout(mContext);
			// The id is the row index that the click listener reads back through v.getId().
			llItem[i].setId(i);
			llItem[i].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 30));
			llItem[i].setOrientation(LinearLayout.HORIZONTAL);
			//
			StateListDrawable drawable = new StateListDrawable();
			// Even rows use list_y and odd rows use list_g, giving alternating stripes. Every row
			// shows list_w while pressed.
			if (i % 2 == 0) {
				drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_w));
				drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_y));
			} else {
				drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_w));
				drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_g));
			}
			llItem[i].setBackgroundDrawable(drawable);
			// 添加点击事件
			llItem[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { // 点记录,弹出战斗报告
					// The index is stored before the notification so a listener calling
					// getSelectPlayerID sees the new row.
					currentIndex = v.getId();
					notifyLayoutAction(1);
				}
			});
			//
			// 对阵盒子
			TextView duizhen = new TextView(mContext);
			// 对阵双方
			duizhen.setText(leftPalyerName[i]);
			duizhen.setTextSize(16);
			duizhen.setTextColor(caltetec.android.main.ViewDraw.getARGB(0x472E12));
			duizhen.setGravity(Gravity.CENTER);
			params.weight = 1;
			duizhen.setLayoutParams(params);
			llItem[i].addView(duizhen);
			//
			duizhen = new TextView(mContext);
			// VS
			duizhen.setText("对阵");
			duizhen.setTextSize(16);
			duizhen.setTextColor(caltetec.android.main.ViewDraw.getARGB(0x472E12));
			duizhen.setGravity(Gravity.CENTER);
			params.weight = 1;
			duizhen.setLayoutParams(params);
			llItem[i].addView(duizhen);
			//
			duizhen = new TextView(mContext);
			// 对阵双方
			duizhen.setText(rightPalyerName[i]);
			duizhen.setTextSize(16);
			duizhen.setTextColor(caltetec.android.main.ViewDraw.getARGB(0x472E12));
			duizhen.setGravity(Gravity.CENTER);
			params.weight = 1;
			duizhen.setLayoutParams(params);
			llItem[i].addView(duizhen);
			//
			contentLL.addView(llItem[i]);
		}
		// Only the rows scroll, and the header stays fixed above them.
		scrollView = new ScrollView(mContext);
		scrollView.addView(contentLL);
		viewLL.addView(scrollView);
        addView(viewLL);
    }
	/**
	 * 初始化界面的内容
	 */
	public void initContent() {
		ImageView imv = new ImageView(mContext);
		imv.setImageResource(RClassReader.drawable.list_2_top);
		params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH,
				ListView_MMO2.CONTENT_HEIGHT, ListView_MMO2.SCROLL_X + 1,	// 滚动条的位置
				ListView_MMO2.SCROLL_Y);
		addView(imv, params);
		// Each column gets an equal integer share of the list width. For example, 462 / 3 = 154 px
		// per column, and any remainder is dropped.
		int size = title.length;
		int[] textWidth = new int[size];
		for (int i = 0; i < size; ++i) {
			textWidth[i] = SCROLL_WIDTH / size;
		}
		// The first column starts 10/320 of the screen width right of the list edge. Each later
		// column starts where the previous one ended.
		int x = ListView_MMO2.SCROLL_X + ViewDraw.SCREEN_WIDTH * 10 / 320;
		for (int i = 0; i < size; ++i) {
			TextView tv = new TextView(mContext);
			tv.setText(title[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListView_MMO2.TEXT_SIZE);
			tv.setTextColor(Color.BLACK);
			tv.getPaint().setFakeBoldText(true); // 粗体
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			params = new AbsoluteLayout.LayoutParams(textWidth[i], ListView_MMO2.CONTENT_HEIGHT - ViewDraw.SCREEN_WIDTH * 4 / 320, x,
					ListView_MMO2.SCROLL_Y + ViewDraw.SCREEN_WIDTH * 2 / 320);
			addView(tv, params);
			x += textWidth[i];
		}
		matchListView = new AbsoluteLayout(mContext);

		item = new ImageView[mSize];
		for (int i = 0; i < mSize; ++i) {
			item[i] = new ImageView(mContext);
			item[i].setId(i);
			StateListDrawable drawable = new StateListDrawable();
			if (i % 2 == 0) {
				drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_w));
				drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_y));
			} else {
				drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_w));
				drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_g));
			}
			item[i].setBackgroundDrawable(drawable);
			// 添加点击事件
			item[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { // 点记录,弹出战斗报告
					currentIndex = v.getId();
					notifyLayoutAction(1);
				}
			});
			// Rows are placed every 30 px starting at y = 30, so row 2 sits at 90. The three texts
			// use fixed x positions of 10, 120 and 220 px.
			params = new AbsoluteLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 30, 1, i * 30 + 30);
			matchListView.addView(item[i], params);
			// 对阵双方
			infoView = new TextView(mContext);
			infoView.setText(leftPalyerName[i]);
			infoView.setTextSize(16);
			infoView.setTextColor(ViewDraw.getARGB(0x472E12));
			params = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 25, 10, i * 30 + 30);
			matchListView.addView(infoView, params);

			// VS
			infoView = new TextView(mContext);
			infoView.setText("对阵");
			infoView.setTextSize(16);
			infoView.setTextColor(ViewDraw.getARGB(0x472E12));
			params = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 25, 120, i * 30 + 30);
			matchListView.addView(infoView, params);
			// 对阵双方
			infoView = new TextView(mContext);
			infoView.setText(rightPalyerName[i]);
			infoView.setTextSize(16);
			infoView.setTextColor(ViewDraw.getARGB(0x472E12));
			params = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 25, 220, i * 30 + 30);
			matchListView.addView(infoView, params);
		}
		scrollView = new ScrollView(mContext);
		scrollView.addView(matchListView);
		// The scroll height is the screen height minus 90/320 of the screen width. For example,
		// 800 - 480 * 90 / 320 = 665.
		params = new AbsoluteLayout.LayoutParams(
				SCROLL_WIDTH, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 90 / 320, ListView_MMO2.SCROLL_X,
				ListView_MMO2.SCROLL_Y);
		addView(scrollView, params);
	}

	/**
	 * The inherited hooks do nothing here, because the screen is drawn and driven entirely by its
	 * child views and click listeners.
	 */
	@Override
	public void clean() {

	}

	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint paint) {

	}

	@Override
	public String getActionText() {
		// No action text is supplied for this screen.
		return null;
	}

	@Override
	public void handleKey(int key, int type) {

	}

	@Override
	public void logic() {

	}

}
