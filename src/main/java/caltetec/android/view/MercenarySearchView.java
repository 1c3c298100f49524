/*
 * Builds a screen of single-choice options for filtering and sorting a mercenary search, in five
 * groups: listing type, level gap, job, sex and sort order. The constructor calls init, which adds
 * a title, a back button, group headings, one clickable box per option and a search button, each
 * placed at hard-coded pixel coordinates with AbsoluteLayout.LayoutParams. A box's click passes
 * its option index and its group's row of imvSet to Common.setOnlySelect, then calls upDataSet,
 * which stores the index in the shared array Common.searchMercenaryIndex, keyed by group. At the
 * end of each group, init passes that same array's entry back to Common.setOnlySelect, so a newly
 * built screen starts from the last stored choices. The back and search buttons only send action
 * codes 2 and INDEX_ACTION_SEARCH to notifyLayoutAction, and no search values travel with them.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * 佣兵搜索类
 * 
 */
public class MercenarySearchView extends MMO2LayOut {

	AbsoluteLayout contentLayout;
	public ScrollView contentView;
	/**
	 * The context given to the constructor. init builds every child view and loads every drawable
	 * through it.
	 */
	Context mContext;
	/**
	 * Scratch layout params, replaced before each addView call. Each child keeps the params object
	 * it was added with, so reassigning this field never moves a view that was added earlier.
	 */
	private AbsoluteLayout.LayoutParams params = null;

	/**
	 * 绘制背景
	 */
	private ImageView backGroundView = null;
	/**
	 * 返回按钮
	 */
	private ImageView imvBack = null;
	/**
	 * 帮助按钮
	 */
	private ImageView imvHelp = null;

	
	/**
	 * 提示文本
	 */
	private  BorderTextView titleView = null;

	
	/**
	 * Scratch drawable, reassigned to a new StateListDrawable before every option box and before
	 * the search button. Each view gets its own instance because one drawable holds a single
	 * current state and one set of bounds. If boxes shared an instance, they would show each
	 * other's selection.
	 */
	private StateListDrawable sld = null;
	

	/**
	 * The search button, built last in init. Its click reports INDEX_ACTION_SEARCH.
	 */
	private ImageView imageView = null;
	
	
	
	/**
	 * 搜索按钮
	 */
	public static final int INDEX_ACTION_SEARCH = 11;
	
	
	
	
	/**
	 * 0
	 * 无查询条件
	 */
	private static final byte NO_CONDITION = 0;
	
	
	/**
	 * 0
	 * 查询类型
	 */
	private static final byte MERCENARY_TYPE = 0;
	/**
	 * 0
	 * 佣兵市场
	 */
	private static final byte MERCENARY_MARKET = 0;
	/**
	 * 1
	 * 系统佣兵
	 */
	private static final byte MERCENARY_SYSTEM = 1;
		
		
	/**
	 * 1
	 * 查询等级
	 */
	private static final byte LEVEL = 1;
	/**
	 * 0
	 * 全部
	 */
	private static final byte LEVEL_LESS_ALL = 0;
	/**
	 * 1
	 * 相差5级
	 */
	private static final byte LEVEL_LESS_FIVE = 1;
	/**
	 * 2
	 * 相差10级
	 */
	private static final byte LEVEL_LESS_TEN = 2;
	/**
	 * 3
	 * 相差20级
	 */
	private static final byte LEVEL_LESS_TWENTY = 3;
	
	
	/**
	 * 2
	 * 职业
	 */
	private static final byte JOB = 2;
	/**
	 * 1
	 * 剑士
	 */
	private static final byte JOB_WARRIOR = 1;
	/**
	 * 2
	 * 弓手
	 */
	private static final byte JOB_RANGER = 2;
	/**
	 * 3
	 * 法师
	 */
	private static final byte JOB_WIZARD = 3;
	/**
	 * 4
	 * 猎人
	 */
	private static final byte JOB_HUNTER = 4;
	/**
	 * 5
	 * 萨满
	 */
	private static final byte JOB_SHAMAN = 5;
	/**
	 * 6
	 * 工匠
	 */
	private static final byte JOB_ARTIFICER = 6;
	
	
	
	/**
	 * 3
	 * 性别
	 */
	private static final byte SEX = 3;
	/**
	 * 1
	 * 男
	 */
	private static final byte SEX_MALE = 1;
	/**
	 * 2
	 * 女
	 */
	private static final byte SEX_FEMALE = 2;
	
	
	/**
	 * 4
	 * 排序
	 */
	private static final byte ORDERBY = 4;
	/**
	 * 1
	 * 租借时间
	 */
	private static final byte ORDER_RENT_TIME = 1;
	/**
	 * 2
	 * 血量上限
	 */
	private static final byte ORDER_MAX_HP =2;
	/**
	 * 3
	 * 近战攻击
	 */
	private static final byte ORDER_MELEE_ATTACK = 3;
	/**
	 * 4
	 * 远程攻击
	 */
	private static final byte ORDER_RANGED_ATTACK = 4;
	/**
	 * 5
	 * 魔法攻击
	 */
	private static final byte ORDER_MAGIC_ATTACK = 5;
	/**
	 * 6
	 * 实体命中
	 */
	private static final byte ORDER_ENTITY_HIT = 6;
	/**
	 * 7
	 * 元素命中
	 */
	private static final byte ORDER_ELEMENT_HIT = 7;
	/**
	 * 8
	 * 诅咒命中
	 */
	private static final byte ORDER_CURSE_HIT = 8;
	/**
	 * 9
	 * 避免力量
	 */
	private static final byte ORDER_AVOID_POWER = 9;
	
	
	/**
	 * The number of option groups and the outer length of imvSet. The group constants
	 * MERCENARY_TYPE, LEVEL, JOB, SEX and ORDERBY run from 0 to 4. The same value indexes both a
	 * row of imvSet and an entry of Common.searchMercenaryIndex.
	 */
	private static final int SET_NUM = 5;
	
	/**
	 * 图片容器
	 */
	private ImageView [][] imvSet = null;
	
	
	/**
	 * Passes the context and typeID to the parent, keeps the context for init, then builds the
	 * whole screen at once. Nothing is created lazily, so the view is complete when the
	 * constructor returns.
	 */
	public MercenarySearchView(Context mContext, short typeID) {
		super(mContext, typeID);
		this.mContext = mContext;
		init();
	}
	
	/**
	 * Adds every child in a fixed order: background, centred title, back button, five group
	 * headings, each group's labels and boxes, then the search caption and button. Every group
	 * follows the same pattern. It allocates its row of imvSet, adds a label and a box per option,
	 * and finishes by selecting the index stored in Common.searchMercenaryIndex for that group.
	 */
	private void init() {
		// Sets up the screen background through ViewDraw. This is done first, before any child
		// view is added.
		ViewDraw.initBG(mContext, this);
		
		// A throwaway Paint is used only to measure the title width for centring. It is set to
		// text size 20, the same size the title label is given below.
		Paint paint = new Paint();
		paint.setTextSize(20);
		String text = AndroidText.TEXT_MERCENARY_SEARCH;
		int textWidth = ViewDraw.getTextWidth(text, paint);
		ViewDraw.getTextHeight(text, paint);
		
		// The main title uses text size 20 and BorderTextView argument 4. Every smaller label
		// below uses size 16 and argument 3.
		titleView = new BorderTextView(mContext, 4, 0, 16777215);

		titleView.setText(text);
		titleView.setTextSize(20);
		// Centres the title horizontally: x is half the screen width minus half the measured text
		// width. For example, with a half width of 400 and a text width of 120, x is 400 - 60 =
		// 340, so the text spans 340 to 460 around the centre at 400. The y of 13 is fixed.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2, 13);
		addView(titleView, params);
		
		// The back button sets its image as the background. The option boxes and the search button
		// instead set theirs as content through setImageDrawable.
		imvBack = new ImageView(mContext);
		// The back button shows but_8_2 while pressed and but_8_1 otherwise. StateListDrawable
		// uses the first state set that matches, so the pressed entry must be added before the
		// plain enabled entry, which would also match a pressed view.
		StateListDrawable backSld = new StateListDrawable();
		backSld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_2));
		backSld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(backSld);
		// A click only reports action 2 to notifyLayoutAction. Closing is left to whatever
		// receives that code, and this view does not remove itself.
		imvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭此界面
				notifyLayoutAction(2);
				
			}
		});
		
		// Pinned near the top-left corner at x 0, y 3.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3);
		addView(imvBack, params);
		
		
		//title
		titleView = new BorderTextView(mContext, 3, 0, 16777215);
		// The five group headings share the left column at x 10. Their y values 52, 87, 157, 227
		// and 262 line up with the first option row of each group. The gaps exist because the
		// level group takes two rows (87 and 122) and the job group also takes two (157 and 192).
		titleView.setTextSize(16);
		titleView.setText(Common.getText(R.string.TYPE2) + ":");
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 10, 52);
		addView(titleView, params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16777215);
		titleView.setTextSize(16);
		titleView.setText(Common.getText(R.string.ATTRIBUTE_740) + ":");
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 10, 87);
		addView(titleView, params);
		
		// The job heading sits at y 157, skipping 122, which belongs to the second level row.
		titleView = new BorderTextView(mContext, 3, 0, 16777215);
		titleView.setTextSize(16);
		titleView.setText(Common.getText(R.string.ATTRIBUTE_743) + ":");
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 10, 157);
		addView(titleView, params);
		
		// The sex heading sits at y 227, just after the two job rows at 157 and 192.
		titleView = new BorderTextView(mContext, 3, 0, 16777215);
		titleView.setTextSize(16);
		titleView.setText(Common.getText(R.string.ATTRIBUTE_742) + ":");
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 10, 227);
		addView(titleView, params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16777215);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_SORT_TYPE + ":");
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 10, 262);
		addView(titleView, params);
		
		// Only the outer array is sized here. Each group's inner row is allocated with that
		// group's option count just before its boxes are created, giving row lengths 2, 4, 7, 3
		// and 10.
		imvSet = new ImageView [SET_NUM][];
		
		//类型
		imvSet[0] = new ImageView[2];
		
		// Option labels take a different colour argument from the headings. Each sits 28 to 30
		// pixels right of its box, with its y 2 pixels below the box's y.
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		// The type group's labels are market at x 80 and system at x 210, both on row y 52.
		titleView.setText(AndroidText.TEXT_MERCENARY_MARKET);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 52);
		addView(titleView, params);	
				
		//选中框
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		// The market box takes index 0 of the type row, which matches MERCENARY_MARKET.
		imvSet[0][0] = new ImageView(mContext);
		imvSet[0][0].setImageDrawable(sld);
		// Clicking a box calls Common.play(1, 0), then passes this option's index and its group's
		// row to Common.setOnlySelect, then stores the index with upDataSet. Every box in init
		// follows this sequence with its own pair of constants.
		imvSet[0][0].setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// The listener reads the imvSet field when clicked, not when created. It therefore
				// relies on the field still holding the option table at click time.
				Common.setOnlySelect(MERCENARY_MARKET, imvSet[MERCENARY_TYPE]);
				upDataSet(MERCENARY_TYPE, MERCENARY_MARKET);
			}
		});	
		
		// The market box sits at (52, 50), 2 pixels above its label at y 52.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 50);
		addView(imvSet[MERCENARY_TYPE][MERCENARY_MARKET], params);

		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_MERCENARY_SYSTEM);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210, 52);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		// Index 1 of the type row is the system option. MERCENARY_MARKET and MERCENARY_SYSTEM
		// serve both as array indices and as the stored values.
		imvSet[0][1] = new ImageView(mContext);
		imvSet[0][1].setImageDrawable(sld);
		imvSet[0][1].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(MERCENARY_SYSTEM, imvSet[MERCENARY_TYPE]);
				upDataSet(MERCENARY_TYPE, MERCENARY_SYSTEM);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 50);
		addView(imvSet[MERCENARY_TYPE][MERCENARY_SYSTEM], params);
		
		// Selects the type group from the stored index. That value lives in Common rather than in
		// this view, so it outlives this instance. The call runs after both boxes exist, so the
		// whole row is filled when it is read.
		Common.setOnlySelect(Common.searchMercenaryIndex[MERCENARY_TYPE], imvSet[MERCENARY_TYPE]);
		//等级
		imvSet[1] = new ImageView[4];
		// The level group has four options in a two-by-two grid. Left-column boxes sit at x 52 and
		// right-column boxes at x 180, on rows y 85 and 120.
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_LOW_SELF_LEVEL_ALL);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 87);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		// The stored level value is an option position, not a level count. Choosing the 20-level
		// option stores LEVEL_LESS_TWENTY, which is 3, and choosing all stores 0.
		imvSet[1][0] = new ImageView(mContext);
		imvSet[1][0].setImageDrawable(sld);
		imvSet[1][0].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(LEVEL_LESS_ALL, imvSet[LEVEL]);
				upDataSet(LEVEL, LEVEL_LESS_ALL);
			}
		});
		
		// The all-levels box sits at (52, 85), first in the level grid.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 85);
		addView(imvSet[LEVEL][LEVEL_LESS_ALL], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_DIFFER_LEVEL_5);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210, 87);
		addView(titleView, params);

		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[1][1] = new ImageView(mContext);
		imvSet[1][1].setImageDrawable(sld);
		imvSet[1][1].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(LEVEL_LESS_FIVE, imvSet[LEVEL]);
				upDataSet(LEVEL, LEVEL_LESS_FIVE);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 85);
		addView(imvSet[LEVEL][LEVEL_LESS_FIVE], params);

	
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_DIFFER_LEVEL_10);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 122);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[1][2] = new ImageView(mContext);
		imvSet[1][2].setImageDrawable(sld);
		imvSet[1][2].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(LEVEL_LESS_TEN, imvSet[LEVEL]);
				upDataSet(LEVEL, LEVEL_LESS_TEN);
			}
		});
		
		// The ten-level box starts the second level row at y 120.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 120);
		addView(imvSet[LEVEL][LEVEL_LESS_TEN], params);

		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_DIFFER_LEVEL_20);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210, 122);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[1][3] = new ImageView(mContext);
		imvSet[1][3].setImageDrawable(sld);
		imvSet[1][3].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(LEVEL_LESS_TWENTY, imvSet[LEVEL]);
				upDataSet(LEVEL, LEVEL_LESS_TWENTY);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 120);
		addView(imvSet[LEVEL][LEVEL_LESS_TWENTY], params);
		
		// Selects the level group from the stored index, after all four boxes exist.
		Common.setOnlySelect(Common.searchMercenaryIndex[LEVEL], imvSet[LEVEL]);
		
		//-------------职业---------------------------------------------------
		imvSet[2] = new ImageView[7];
		// The job group has seven options over two rows. Index 0 is NO_CONDITION, labelled with
		// the all text, and the six jobs occupy indices 1 to 6, matching JOB_WARRIOR through
		// JOB_ARTIFICER. The stored value therefore equals the row position.
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_ALL);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 157);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		// Option 0 here uses NO_CONDITION, which shares the value 0 with MERCENARY_TYPE and
		// MERCENARY_MARKET. Only the group index passed to upDataSet tells the groups apart.
		imvSet[2][0] = new ImageView(mContext);
		imvSet[2][0].setImageDrawable(sld);
		imvSet[2][0].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(NO_CONDITION, imvSet[JOB]);
				upDataSet(JOB, NO_CONDITION);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 155);
		addView(imvSet[JOB][NO_CONDITION], params);

		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_WARRIOR);
		// The first job row places boxes at x 52, 120, 180 and 248 with labels at 80, 148, 208 and
		// 276. The second row, at box y 190, uses x 52, 120 and 180 for hunter, shaman and
		// artificer.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 148, 157);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[2][1] = new ImageView(mContext);
		imvSet[2][1].setImageDrawable(sld);
		imvSet[2][1].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_WARRIOR, imvSet[JOB]);
				upDataSet(JOB, JOB_WARRIOR);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 120, 155);
		addView(imvSet[JOB][JOB_WARRIOR], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_RANGER);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 208, 157);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[2][2] = new ImageView(mContext);
		imvSet[2][2].setImageDrawable(sld);
		imvSet[2][2].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_RANGER, imvSet[JOB]);
				upDataSet(JOB, JOB_RANGER);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 155);
		addView(imvSet[JOB][JOB_RANGER], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_WIZARD);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 276, 157);
		addView(titleView, params);

		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[2][3] = new ImageView(mContext);
		imvSet[2][3].setImageDrawable(sld);
		imvSet[2][3].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_WIZARD, imvSet[JOB]);
				upDataSet(JOB, JOB_WIZARD);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 248, 155);
		addView(imvSet[JOB][JOB_WIZARD], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_HUNTER);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 192);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[2][4] = new ImageView(mContext);
		imvSet[2][4].setImageDrawable(sld);
		imvSet[2][4].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_HUNTER, imvSet[JOB]);
				upDataSet(JOB, JOB_HUNTER);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 190);
		addView(imvSet[JOB][JOB_HUNTER], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_SHAMAN);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 148, 192);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[2][5] = new ImageView(mContext);
		imvSet[2][5].setImageDrawable(sld);
		imvSet[2][5].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_SHAMAN, imvSet[JOB]);
				upDataSet(JOB, JOB_SHAMAN);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 120, 190);
		addView(imvSet[JOB][JOB_SHAMAN], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_ARTIFICER);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 208, 192);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[2][6] = new ImageView(mContext);
		imvSet[2][6].setImageDrawable(sld);
		imvSet[2][6].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_ARTIFICER, imvSet[JOB]);
				upDataSet(JOB, JOB_ARTIFICER);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 190);
		addView(imvSet[JOB][JOB_ARTIFICER], params);
		// Selects the job group from the stored index once all seven boxes exist.
		Common.setOnlySelect(Common.searchMercenaryIndex[JOB], imvSet[JOB]);
		
		//性别
		imvSet[3] = new ImageView[3];
		// The sex group adds all at index 0, then creates the female box at index 2 and the male
		// box at index 1. Creation order therefore differs from index order. The stored value is
		// the constant: SEX_FEMALE is 2 and SEX_MALE is 1.
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_ALL);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 227);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[3][0] = new ImageView(mContext);
		imvSet[3][0].setImageDrawable(sld);
		imvSet[3][0].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(NO_CONDITION, imvSet[SEX]);
				upDataSet(SEX, NO_CONDITION);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 225);
		addView(imvSet[SEX][NO_CONDITION], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_SEX_FEMALE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 148, 227);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		// The female box is stored at index SEX_FEMALE (2), though it appears second on screen, at
		// x 120 with its label at x 148.
		imvSet[3][2] = new ImageView(mContext);
		imvSet[3][2].setImageDrawable(sld);
		imvSet[3][2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(SEX_FEMALE, imvSet[SEX]);
				upDataSet(SEX, SEX_FEMALE);
			}
		});

		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 120, 225);
		addView(imvSet[SEX][SEX_FEMALE], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_SEX_MALE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 208, 227);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		// The male box is stored at index SEX_MALE (1) and appears third on screen, at x 180 with
		// its label at x 208. The stored value comes from the constant, not from the on-screen
		// position.
		imvSet[3][1] = new ImageView(mContext);
		imvSet[3][1].setImageDrawable(sld);
		imvSet[3][1].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(SEX_MALE, imvSet[SEX]);
				upDataSet(SEX, SEX_MALE);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 225);
		addView(imvSet[SEX][SEX_MALE], params);
		// Selects the sex group. It runs after indices 1 and 2 have both been filled, so no slot
		// of the three-element row is empty when it is read.
		Common.setOnlySelect(Common.searchMercenaryIndex[SEX], imvSet[SEX]);
			
		//排序
		imvSet[4] = new ImageView[10];
		// The sort group has ten options. Index 0 means no ordering, and ORDER_RENT_TIME through
		// ORDER_AVOID_POWER take indices 1 to 9. They are laid out two per row, with labels from y
		// 262 to 397.
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_NO_REQUEST);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 262);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[4][0] = new ImageView(mContext);
		imvSet[4][0].setImageDrawable(sld);
		imvSet[4][0].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(NO_CONDITION, imvSet[ORDERBY]);
				upDataSet(ORDERBY, NO_CONDITION);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 260);
		addView(imvSet[ORDERBY][NO_CONDITION], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_RENT_TIME);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 208, 262);
		addView(titleView, params);

		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		// The rent-time option shares the first sort row with the no-ordering option, with its box
		// at x 180.
		imvSet[4][1] = new ImageView(mContext);
		imvSet[4][1].setImageDrawable(sld);
		imvSet[4][1].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(ORDER_RENT_TIME, imvSet[ORDERBY]);	
				upDataSet(ORDERBY, ORDER_RENT_TIME);
			}
		});

		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 260);
		addView(imvSet[ORDERBY][ORDER_RENT_TIME], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_MAX_HP_1);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 297);
		addView(titleView, params);
			
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[4][2] = new ImageView(mContext);
		imvSet[4][2].setImageDrawable(sld);
		imvSet[4][2].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);	
				Common.setOnlySelect(ORDER_MAX_HP, imvSet[ORDERBY]);	
				upDataSet(ORDERBY, ORDER_MAX_HP);			}
		});
		
		// Sort label rows run at y 262, 297, 332, 362 and 397. Each box sits 2 pixels higher, at
		// 260, 295, 330, 360 and 395, in a left column at x 52 and a right column at x 180.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 295);
		addView(imvSet[ORDERBY][ORDER_MAX_HP], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_MELEE_ATTACK);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 208, 297);
		addView(titleView, params);

		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[4][3] = new ImageView(mContext);
		imvSet[4][3].setImageDrawable(sld);
		imvSet[4][3].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);	
				Common.setOnlySelect(ORDER_MELEE_ATTACK, imvSet[ORDERBY]);	
				upDataSet(ORDERBY, ORDER_MELEE_ATTACK);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 295);
		addView(imvSet[ORDERBY][ORDER_MELEE_ATTACK], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_RANGED_ATTACK);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 332);
		addView(titleView, params);

		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[4][4] = new ImageView(mContext);
		imvSet[4][4].setImageDrawable(sld);
		imvSet[4][4].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(ORDER_RANGED_ATTACK, imvSet[ORDERBY]);	
				upDataSet(ORDERBY, ORDER_RANGED_ATTACK);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 330);
		addView(imvSet[ORDERBY][ORDER_RANGED_ATTACK], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_MAGIC_ATTACK);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 208, 332);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[4][5] = new ImageView(mContext);
		imvSet[4][5].setImageDrawable(sld);
		imvSet[4][5].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				Common.play(1, 0);
				Common.setOnlySelect(ORDER_MAGIC_ATTACK, imvSet[ORDERBY]);
				upDataSet(ORDERBY, ORDER_MAGIC_ATTACK);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 330);
		addView(imvSet[ORDERBY][ORDER_MAGIC_ATTACK], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_ENTITY_HIT);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 362);
		addView(titleView, params);
	
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[4][6] = new ImageView(mContext);
		imvSet[4][6].setImageDrawable(sld);
		imvSet[4][6].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				Common.play(1, 0);
				Common.setOnlySelect(ORDER_ENTITY_HIT, imvSet[ORDERBY]);
				upDataSet(ORDERBY, ORDER_ENTITY_HIT);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 360);
		addView(imvSet[ORDERBY][ORDER_ENTITY_HIT], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_ELEMENT_HIT);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 208, 362);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[4][7] = new ImageView(mContext);
		imvSet[4][7].setImageDrawable(sld);
		imvSet[4][7].setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(ORDER_ELEMENT_HIT, imvSet[ORDERBY]);
				upDataSet(ORDERBY, ORDER_ELEMENT_HIT);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 360);
		addView(imvSet[ORDERBY][ORDER_ELEMENT_HIT], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_CURSE_HIT);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 80, 397);
		addView(titleView, params);
		
			
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[4][8] = new ImageView(mContext);
		imvSet[4][8].setImageDrawable(sld);
		imvSet[4][8].setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(ORDER_CURSE_HIT, imvSet[ORDERBY]);
				upDataSet(ORDERBY, ORDER_CURSE_HIT);
			}
		});

		
	    // The curse-hit box takes the left column of the last sort row at y 395, and avoid power
	    // takes the right column.
	    params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52, 395);
		addView(imvSet[ORDERBY][ORDER_CURSE_HIT], params);
		
		titleView = new BorderTextView(mContext, 3, 0, 16767115);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_AVOID_POWER);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 208, 397);
		addView(titleView, params);
		
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET,mContext.getResources().getDrawable(R.drawable.choice_2));	
		
		imvSet[4][9] = new ImageView(mContext);
		imvSet[4][9].setImageDrawable(sld);
		imvSet[4][9].setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {		
				Common.play(1, 0);
				Common.setOnlySelect(ORDER_AVOID_POWER, imvSet[ORDERBY]);
				upDataSet(ORDERBY, ORDER_AVOID_POWER);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 395);
		addView(imvSet[ORDERBY][ORDER_AVOID_POWER], params);
		// Selects the sort group from the stored index after all ten boxes exist.
		Common.setOnlySelect(Common.searchMercenaryIndex[ORDERBY], imvSet[ORDERBY]);
		
	
		// The search caption joins two AndroidText strings with no separator. It sits left of the
		// search button at (198, 438).
		titleView = new BorderTextView(mContext, 3, 0, 16777215);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_CONFIRM + AndroidText.TEXT_SEARCH);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 198, 438);
		addView(titleView, params);
		
		// A fresh drawable for the search button. The pressed image is added first so it wins
		// while the button is touched. Here this.sld and sld refer to the same field.
		sld = new StateListDrawable();
		this.sld.addState(View.PRESSED_ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.icon_exchangesearch_2));
		this.sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.icon_exchangesearch_1));
		
		imageView = new ImageView(mContext);
		imageView.setImageDrawable(sld);
		// Sends INDEX_ACTION_SEARCH to notifyLayoutAction with no arguments. The chosen filters
		// reach the search only through Common.searchMercenaryIndex, which the click handlers have
		// already written.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(INDEX_ACTION_SEARCH);
				
			}
		});
		// The search button sits at (264, 427), 11 pixels above the caption's y of 438.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 264, 427);
		addView(imageView, params);
	}
	
	/**
	 * Stores option index for group type in Common.searchMercenaryIndex. Both arguments are
	 * range-checked against Common.MERCENARY_SEARCH_TEXT rather than imvSet: type against its
	 * outer length, and index against the inner length for that type. A value that fails a check
	 * is dropped silently. For example, upDataSet(JOB, JOB_HUNTER) passes type 2 and index 4, so
	 * searchMercenaryIndex[2] becomes 4.
	 */
	public void upDataSet(int type, byte index){
		// type is an int, so negative values can reach this check, and the lower bound rejects
		// them.
		if(type >= 0 && type <= Common.MERCENARY_SEARCH_TEXT.length) {
			// This check is nested under the type check, so the inner array is looked up only for
			// a type that passed it.
			if(index >= 0 && index <= Common.MERCENARY_SEARCH_TEXT[type].length) {
				// This write is the method's only effect. The visible box state is handled
				// separately, by the Common.setOnlySelect call that precedes it in each click
				// handler.
				Common.searchMercenaryIndex[type] = index;
			}
		}
	}
	
	/**
	 * Draws nothing. The screen's look comes from the child views and the background set up in
	 * init.
	 */
	@Override
	public void drawLayout(Canvas canvas, int backgroundPartWidth, int borderPart, Paint paint) {
	}

	@Override
	public String getActionText() {
		// Returns null, so this screen supplies no action text.
		return null;
	}

	/**
	 * Key events are ignored. Input arrives only through the click listeners.
	 */
	@Override
	public void handleKey(int keyCode, int action) {
	}

	/**
	 * No per-frame logic runs. State changes happen only in the click handlers.
	 */
	@Override
	public void logic() {
	}

	@Override
	public void clean() {
		// Releases only the option table. The title, buttons and other fields keep their
		// references, and Common.searchMercenaryIndex keeps the stored choices for the next
		// screen.
		imvSet = null;
	}
}
