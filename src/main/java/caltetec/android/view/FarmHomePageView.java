/*
 * Builds a farm screen in one of two modes: a picker for creating a farm, or a summary of an
 * existing farm. setFarmInfo makes a new AbsoluteLayout, has initFarmCreate or initFarmInfo fill
 * it, and installs it as this view's only child. In create mode, each of the five type buttons
 * writes curFarmType and calls setFarmTypeButton, which restyles the buttons and refreshes the
 * description and the four starter buildings from tables indexed by that type. getNewFarmType then
 * turns the choice into a 1-based code. The create, delete, building-manage and enter buttons
 * report presses through notifyLayoutAction with the ACTION_ codes. All positions are absolute
 * pixels scaled from ViewDraw.SCREEN_WIDTH, SCREEN_HEIGHT and WIDTH_RATIO.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Farm;
import caltetec.android.main.ViewDraw;

public class FarmHomePageView extends MMO2LayOut {
	/**
	 * Passed as the type argument of setFarmInfo. Any value other than these two makes it install
	 * an empty layout.
	 */
	public static final int FARM_CREATE = 0; // 農場創建視圖

	public static final int FARM_INFO = 1; // 農場信息視圖
	
	/**
	 * These five values are also row indexes into farmBuildingResId, farmBuildingName and
	 * farmInfo, and slot indexes into btnFarmType and imvCheck. They must stay 0 through 4 in the
	 * tables' row order.
	 */
	public static final int FARM_TYPE_GENERAL = 0; // 農場創建類型：綜合農場
	public static final int FARM_TYPE_MINE = 1; // 農場創建類型：採礦場
	public static final int FARM_TYPE_TIN = 2; // 農場創建類型：農田
	public static final int FARM_TYPE_WOOD = 3; // 農場創建類型：伐木場
	public static final int FARM_TYPE_FISH = 4; // 農場創建類型：漁場
	
	/**
	 * Codes passed to notifyLayoutAction by the buttons, so the receiver can tell which action was
	 * pressed.
	 */
	public static final int ACTION_FARM_CREATE =21; // 農場創建
	public static final int ACTION_FARM_DELETE = 22; // 農場拆除
	public static final int ACTION_FARM_ENTER = 23; // 進入農場
	public static final int ACTION_FARM_BUILDING_MANAGE = 24; // 農場建築管理
	public static final int ACTION_BACK_HOME = 25; // 回城
	
	/**
	 * Both arrays get five slots in initFarmCreate and are null until it runs. setFarmTypeButton
	 * dereferences them, so it may only be called after that method has built them.
	 */
	private Button[] btnFarmType = null; // 農場類型按鈕
	private ImageView[] imvCheck = null; // 被選中類型的圖標
	private TextView tvFarmTypeName = null; // 農場類型名稱說明
	private TextView tvFarmDetail = null; // 農場類型詳細說明
	/**
	 * Four icons and four labels for the starter buildings, one per column of the tables below.
	 * setFarmTypeButton refreshes them whenever the selected type changes.
	 */
	private ImageView[] imvFarmBuilding = null; // 農場生產建築圖示 
	private TextView[] tvFarmBuildingCount = null; // 農場生產建築名稱和數量
	/**
	 * initFarmCreate never resets this, so rebuilding the create view shows the last chosen type
	 * again. getNewFarmType reads it to produce the type code.
	 */
	private int curFarmType = FARM_TYPE_GENERAL; // 當前選中的農場類型
	
	/**
	 * These are assigned only by initFarmInfo, from the farm's value list. They stay null if that
	 * method returns early or if only the create view was built.
	 */
	private TextView tvFarmOnwerName = null; // 農場主姓名
	private TextView tvFarmPoint = null; // 農場綜合評分
	private TextView[] tvBuildingName = null; // 農場生產建築名稱
	private ImageView[] imvBuilding = null; // 農場生產建築圖示
	private TextView[] tvBuildingState = null; // 農場生產建築狀況（閒置、等待收割、剩餘時間)
	private TextView tvFarmGuardState = null; // 農場保護狀態
	private TextView tvFarmGuardTime = null; // 農場保護時間
	
	/**
	 * Rows follow the FARM_TYPE_ order and columns the four building slots; for example, row
	 * FARM_TYPE_MINE (1) holds the icons previewed for a new mining farm. Each icon at [type][i]
	 * pairs with the label at the same position in farmBuildingName, so the two tables must keep
	 * the same 5x4 shape.
	 */
	private int farmBuildingResId[][] = {
			{R.drawable.farm_4, R.drawable.farm_1, R.drawable.farm_3, R.drawable.farm_2},
			{R.drawable.farm_1, R.drawable.farm_1, R.drawable.farm_1, R.drawable.farm_3},
			{R.drawable.farm_2, R.drawable.farm_2, R.drawable.farm_2, R.drawable.farm_4},
			{R.drawable.farm_3, R.drawable.farm_3, R.drawable.farm_3, R.drawable.farm_1},
			{R.drawable.farm_4, R.drawable.farm_4, R.drawable.farm_4, R.drawable.farm_2}
			};
	/**
	 * Same shape as farmBuildingResId. setFarmTypeButton shows each entry with a fixed count
	 * suffix.
	 */
	private String farmBuildingName[][] = {
			{AndroidText.TEXT_POOL, AndroidText.TEXT_MINE_SHAFT, AndroidText.TEXT_WOODS, AndroidText.TEXT_FIELD},
			{AndroidText.TEXT_MINE_SHAFT, AndroidText.TEXT_MINE_SHAFT, AndroidText.TEXT_MINE_SHAFT, AndroidText.TEXT_WOODS},
			{AndroidText.TEXT_FIELD, AndroidText.TEXT_FIELD, AndroidText.TEXT_FIELD, AndroidText.TEXT_POOL},
			{AndroidText.TEXT_WOODS, AndroidText.TEXT_WOODS, AndroidText.TEXT_WOODS, AndroidText.TEXT_MINE_SHAFT},
			{AndroidText.TEXT_POOL, AndroidText.TEXT_POOL, AndroidText.TEXT_POOL, AndroidText.TEXT_FIELD}
			};
	/**
	 * One row per farm type. Column 0 is the title for tvFarmTypeName, made of the type name plus
	 * the farm word. Column 1 is the description for tvFarmDetail.
	 */
	private String[][] farmInfo = {
			{AndroidText.TEXT_GENERAl + AndroidText.TEXT_FARM, AndroidText.TEXT_GENERAl_DETAIL},
			{AndroidText.TEXT_MINE + AndroidText.TEXT_FARM, AndroidText.TEXT_MINE_DETAIL},
			{AndroidText.TEXT_AGRICULTURE + AndroidText.TEXT_FARM, AndroidText.TEXT_AGRICULTURE_DETAIL},
			{AndroidText.TEXT_FORESTRY + AndroidText.TEXT_FARM, AndroidText.TEXT_FORESTRY_DETAIL},
			{AndroidText.TEXT_FISHERY + AndroidText.TEXT_FARM, AndroidText.TEXT_FISHERY_DETAIL},
			};
	
	/**
	 * Kept so the init methods can create child views long after construction.
	 */
	private Context context;
	
	public FarmHomePageView(Context context, short width) {
		super(context, width);
		
		this.context = context;
	}
	
	/**
	 * No-op. Everything on screen comes from the child views that setFarmInfo installs.
	 */
	@Override
	public void drawLayout(Canvas canvas, int offset, int offset2, Paint paint) {
		
	}
	
	@Override
	public void handleKey(int type, int key) {
		
	}
	
	@Override
	public void logic() {
		
	}
	
	/**
	 * Always returns null, so callers get no action text from this view.
	 */
	@Override
	public String getActionText() {
		
		return null;
	}
	
	/**
	 * Maps the 0-based selection index to a 1-based type code. For example, FARM_TYPE_TIN (2)
	 * gives 3 and FARM_TYPE_FISH (4) gives 5. FARM_TYPE_GENERAL and any value outside 1..4 fall to
	 * the default and give 1.
	 */
	public int getNewFarmType(){
		int farmType;
		
		switch (curFarmType) {
		case FARM_TYPE_MINE:
			farmType = 2;
			break;
		case FARM_TYPE_TIN:
			farmType = 3;
			break;
		case FARM_TYPE_WOOD:
			farmType = 4;
			break;
		case FARM_TYPE_FISH:
			farmType = 5;
			break;
		default:
			farmType = 1;
			break;
		}
		
		return farmType;
	}
	
	@Override
	public void clean() {
		
	}
		
	/**
	 * Rebuilds the whole screen on every call. farm is read only for FARM_INFO, where it must be
	 * non-null because initFarmInfo calls its getters at once; FARM_CREATE ignores it, so null is
	 * accepted there.
	 */
	public void setFarmInfo(int type,Farm farm){
		
		// A new container is made per call, so widgets from the previous build are dropped. The
		// fields set by the chosen init method are reassigned to the new widgets.
		AbsoluteLayout layout = new AbsoluteLayout(context);
		
		// 農場創建視圖
		if(type == FarmHomePageView.FARM_CREATE){
			initFarmCreate(layout);
		}else if(type == FarmHomePageView.FARM_INFO){ // 農場信息視圖
			initFarmInfo(layout,farm);
		}
		
		// Clearing before adding leaves only the freshly built layout, whichever mode was shown
		// before. If initFarmInfo returned early, this installs an empty layout and the screen
		// goes blank.
		this.removeAllViews();
		this.addView(layout);
	}
	
	// 初始化農場創建視圖
	private void initFarmCreate(AbsoluteLayout layout){
		// 頂部背景
		ImageView imvTop = new ImageView(context);
		imvTop.setBackgroundResource(R.drawable.bg_top);
		// Sizes scale a 320-pixel-wide design to the screen width. With SCREEN_WIDTH 480, this
		// strip is 480*11/320 = 16 pixels tall at y 480*48/320 = 72.
		layout.addView(imvTop,new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 11 / 320, 
				0, ViewDraw.SCREEN_WIDTH * 48 / 320));
		
		// 底部背景
		ImageView imvBottom = new ImageView(context);
		imvBottom.setBackgroundResource(R.drawable.bg_bottom);
		// The y is screen height minus the strip's own height, so the strip ends flush with the
		// screen bottom. At width 480 its height is 480*195/320 = 292.
		layout.addView(imvBottom,new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 195 / 320,
				0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 195 / 320));
		
		// 中間背景
		ImageView imvMiddBackground = new ImageView(context);
		imvMiddBackground.setBackgroundResource(R.drawable.bg_middle);
		// The middle fills from design y 59 to the top of the bottom strip, since 254 = 59 + 195.
		// At width 480, y is 88 and the bottom strip starts at H-292. Without the +1, the height
		// would be H-381, one pixel short of H-380, because each term rounds down separately.
		layout.addView(imvMiddBackground,new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 254 / 320 + 1, 
				0, ViewDraw.SCREEN_WIDTH * 59 / 320));
		
		// 回首頁面圖標
		StateListDrawable homeStateDrawable = new StateListDrawable();
		// The pressed entry goes before the plain enabled entry because StateListDrawable uses the
		// first entry that matches. In the reverse order, the enabled image would match while
		// pressed too.
		homeStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		homeStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		
		ImageView imvHome = new ImageView(context);
		imvHome.setImageDrawable(homeStateDrawable);
		imvHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		
		this.addView(imvHome,new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320,
				0, ViewDraw.SCREEN_WIDTH * 3 / 320));
		
		
		// 選擇農場類型：
		BorderTextView tvSelectFarmType = new BorderTextView(context, 3, Color.TRANSPARENT, 0xffffff);
		tvSelectFarmType.setText(AndroidText.TEXT_SELECT_FARM_TYPE);
		tvSelectFarmType.setTextSize(14);
		layout.addView(tvSelectFarmType, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				10, ViewDraw.SCREEN_WIDTH * 60 / 320));
		
		// 綠色背景
		ImageView imvBarBg = new ImageView(context);
		imvBarBg.setBackgroundResource(R.drawable.bg_farm_1_bar);
		
		// The bar spans the screen minus equal side margins. With SCREEN_WIDTH 320 and WIDTH_RATIO
		// 1, barWidth is 304, barHeight is 98*304/320 = 93 and barY is 90; the examples below use
		// these numbers.
		int marginLeft = 8 * ViewDraw.WIDTH_RATIO; // 設置Button的左右邊距
		int barWidth = ViewDraw.SCREEN_WIDTH - marginLeft * 2;
		int barHeight = 98 * barWidth / 320;
		int barY = 90 * ViewDraw.WIDTH_RATIO;
		layout.addView(imvBarBg, new AbsoluteLayout.LayoutParams(
				barWidth, barHeight, 
				marginLeft, barY));
		
		// 農場類型選擇按鈕
		btnFarmType = new Button[5];
		imvCheck = new ImageView[5];
		
		// 綜合農場
		StateListDrawable generalStateDrawable = new StateListDrawable();
		// SELECTED_STATE_SET is listed first, so setSelected(true) in setFarmTypeButton keeps the
		// highlighted image after the finger lifts. Pressed uses the same image, and plain enabled
		// is the fallback.
		generalStateDrawable.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_farmgenera2));
		generalStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_farmgenera2));
		generalStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_farmgenera1));
		
		btnFarmType[0] = new Button(context);
		btnFarmType[0].setBackgroundDrawable(generalStateDrawable);
		btnFarmType[0].setTextSize(16);
		btnFarmType[0].setPadding(20, 0, 0, 0);
		btnFarmType[0].setGravity(Gravity.CENTER);
		btnFarmType[0].setTextColor(Color.rgb(231, 225, 203));
		btnFarmType[0].setText(AndroidText.TEXT_GENERAl);
		
		// The first row holds three buttons with 40-unit gaps. With the example bar, btnGap is 40,
		// btnX is 50 and btnWidth is (304-160)/3 = 48.
		int btnGap = 40 * ViewDraw.WIDTH_RATIO;
		int btnX = btnGap + 10 * ViewDraw.WIDTH_RATIO;
		int btnWidth = ( barWidth - btnGap * 4 ) / 3;
		// 按圖片比例計算按鈕高度
		int btnHeight = btnWidth * 39 / 91;
		// y軸均分背景條的高度
		int btnY = (barHeight - btnHeight * 2) / 3;
		// btnHeight keeps the 91:39 image ratio: 48*39/91 = 20. btnY = (93-40)/3 = 17 splits the
		// bar's spare height into three equal gaps around two rows. btnY is relative to barY, so
		// the first row sits at y 107.
		AbsoluteLayout.LayoutParams alp0 = new AbsoluteLayout.LayoutParams(
				btnWidth, btnHeight, 
				btnX, barY + btnY);
		layout.addView(btnFarmType[0], alp0);
		
		
		// 代表綜合農場的勾
		imvCheck[0] = new ImageView(context);
		imvCheck[0].setImageResource(R.drawable.choice_0);
	
		int checkWidth = 26 * ViewDraw.WIDTH_RATIO;
		int checkHeight = 20 * ViewDraw.WIDTH_RATIO;
		int checkX = btnX + btnWidth - checkWidth - 2 * ViewDraw.WIDTH_RATIO; // 右側有一點空出
		// The tick sits in the button's bottom-right corner: 2 units in from the right edge and 2
		// unscaled pixels below the bottom edge. Example: checkX 50+48-26-2 = 70 and checkY
		// 90+17+20-20+2 = 109.
		int checkY = barY + btnY + btnHeight - checkHeight + 2;
		AbsoluteLayout.LayoutParams alpCheck0 = new AbsoluteLayout.LayoutParams(
				checkWidth, checkHeight, 
				checkX, checkY);
		layout.addView(imvCheck[0], alpCheck0);
		
		// All five type buttons follow this pattern: store their index in curFarmType, then let
		// setFarmTypeButton restyle all five and refresh the text and building previews.
		btnFarmType[0].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				curFarmType = FARM_TYPE_GENERAL;
				setFarmTypeButton();
			}
		});
		
		// 採礦場
		StateListDrawable mineStateDrawable = new StateListDrawable();
		mineStateDrawable.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_mine2));
		mineStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_mine2));
		mineStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_mine1));
		
		btnFarmType[1] = new Button(context);
		btnFarmType[1].setBackgroundDrawable(mineStateDrawable);
		btnFarmType[1].setTextSize(16);
		btnFarmType[1].setPadding(20, 0, 0, 0);
		btnFarmType[1].setGravity(Gravity.CENTER);
		btnFarmType[1].setTextColor(Color.rgb(231, 225, 203));
		btnFarmType[1].setText(AndroidText.TEXT_MINE);
		
		// Each next button in the row moves right by one width plus one gap: x 138 for the second
		// and 226 for the third with the example numbers.
		btnX += btnGap + btnWidth;
		AbsoluteLayout.LayoutParams alp1 = new AbsoluteLayout.LayoutParams(
				btnWidth, btnHeight, 
				btnX, barY + btnY);
		layout.addView(btnFarmType[1], alp1);
		
		// 代表採礦場的勾
		imvCheck[1] = new ImageView(context);
		imvCheck[1].setImageResource(R.drawable.choice_0);
	
		// Only x changes; checkY is reused because this button is on the same row as the first.
		checkX = btnX + btnWidth - checkWidth - 2 * ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams alpCheck1 = new AbsoluteLayout.LayoutParams(
				checkWidth, checkHeight, 
				checkX, checkY);
		layout.addView(imvCheck[1], alpCheck1);
		
		btnFarmType[1].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				curFarmType = FARM_TYPE_MINE;
				setFarmTypeButton();
			}
		});
		
		// 農田
		StateListDrawable tinStateDrawable = new StateListDrawable();
		tinStateDrawable.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_tin2));
		tinStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_tin2));
		tinStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_tin1));
		
		btnFarmType[2] = new Button(context);
		btnFarmType[2].setBackgroundDrawable(tinStateDrawable);
		btnFarmType[2].setTextSize(16);
		btnFarmType[2].setPadding(20, 0, 0, 0);
		btnFarmType[2].setGravity(Gravity.CENTER);
		btnFarmType[2].setTextColor(Color.rgb(231, 225, 203));
		btnFarmType[2].setText(AndroidText.TEXT_AGRICULTURE);
		
		btnX += btnGap + btnWidth;
		AbsoluteLayout.LayoutParams alp2 = new AbsoluteLayout.LayoutParams(
				btnWidth, btnHeight, 
				btnX, barY + btnY);
		layout.addView(btnFarmType[2], alp2);
		
		// 代表農田的勾
		imvCheck[2] = new ImageView(context);
		imvCheck[2].setImageResource(R.drawable.choice_0);
	
		checkX = btnX + btnWidth - checkWidth - 2 * ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams alpCheck2 = new AbsoluteLayout.LayoutParams(
				checkWidth, checkHeight, 
				checkX, checkY);
		layout.addView(imvCheck[2], alpCheck2);
		
		btnFarmType[2].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				curFarmType = FARM_TYPE_TIN;
				setFarmTypeButton();
			}
		});
		
		// 伐木場
		StateListDrawable woodStateDrawable = new StateListDrawable();
		woodStateDrawable.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_wood2));
		woodStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_wood2));
		woodStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_wood1));
		
		btnFarmType[3] = new Button(context);
		btnFarmType[3].setBackgroundDrawable(woodStateDrawable);
		btnFarmType[3].setTextSize(16);
		btnFarmType[3].setPadding(20, 0, 0, 0);
		btnFarmType[3].setGravity(Gravity.CENTER);
		btnFarmType[3].setTextColor(Color.rgb(231, 225, 203));
		btnFarmType[3].setText(AndroidText.TEXT_FORESTRY);
		
		// The second row holds two buttons centred on the bar, then shifted 15 units right:
		// (304-(96+40))/2+15 = 99. btnY becomes 2*17+20 = 54, past the first row and the middle
		// gap, so this row sits at y 144.
		btnX = (barWidth - (2 * btnWidth + btnGap)) / 2 + 15 * ViewDraw.WIDTH_RATIO;
		btnY = btnY * 2 + btnHeight;
		AbsoluteLayout.LayoutParams alp3 = new AbsoluteLayout.LayoutParams(
				btnWidth, btnHeight, 
				btnX, barY + btnY);
		layout.addView(btnFarmType[3], alp3);
		
		// 代表伐木場的勾
		imvCheck[3] = new ImageView(context);
		imvCheck[3].setImageResource(R.drawable.choice_0);
	
		checkX = btnX + btnWidth - checkWidth - 2 * ViewDraw.WIDTH_RATIO;
		// checkY is recomputed here because the row changed. The fishery tick below reuses this
		// value.
		checkY = barY + btnY + btnHeight - checkHeight + 2;
		AbsoluteLayout.LayoutParams alpCheck3 = new AbsoluteLayout.LayoutParams(
				checkWidth, checkHeight, 
				checkX, checkY);
		layout.addView(imvCheck[3], alpCheck3);
		
		btnFarmType[3].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				curFarmType = FARM_TYPE_WOOD;
				setFarmTypeButton();
			}
		});
		
		// 漁場
		StateListDrawable fishStateDrawable = new StateListDrawable();
		fishStateDrawable.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_fish2));
		fishStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_fish2));
		fishStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_fish1));
		
		btnFarmType[4] = new Button(context);
		btnFarmType[4].setBackgroundDrawable(fishStateDrawable);
		btnFarmType[4].setTextSize(16);
		btnFarmType[4].setPadding(20, 0, 0, 0);
		btnFarmType[4].setGravity(Gravity.CENTER);
		btnFarmType[4].setTextColor(Color.rgb(231, 225, 203));
		btnFarmType[4].setText(AndroidText.TEXT_FISHERY);
		
		// The fishery button sits one width plus one gap to the right of forestry: x 187 in the
		// example.
		btnX += btnWidth + btnGap;
		AbsoluteLayout.LayoutParams alp4 = new AbsoluteLayout.LayoutParams(
				btnWidth, btnHeight, 
				btnX, barY + btnY);
		layout.addView(btnFarmType[4], alp4);
		
		// 代表漁場的勾
		imvCheck[4] = new ImageView(context);
		imvCheck[4].setImageResource(R.drawable.choice_0);
		
		checkX = btnX + btnWidth - checkWidth - 2 * ViewDraw.WIDTH_RATIO; // 右側有一點空出
		AbsoluteLayout.LayoutParams alpCheck4 = new AbsoluteLayout.LayoutParams(
				checkWidth, checkHeight, 
				checkX, checkY);
		layout.addView(imvCheck[4], alpCheck4);
		
		btnFarmType[4].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				curFarmType = FARM_TYPE_FISH;
				setFarmTypeButton();
			}
		});
		
		
		// 指向箭頭動畫
		int data[] = {
			R.drawable.map_down_1,
			R.drawable.map_down_2
		};
		
		// One display time per frame in data. The two arrays are paired by index when handed to
		// GifView_MMO2.
		int time[] = {
			200,
			200
		};
		
		int width = 26 * ViewDraw.WIDTH_RATIO; 
		int height = 27 * ViewDraw.WIDTH_RATIO; 
		// The arrow is centred on the bar's width and hangs half its height below the bar's bottom
		// edge: x (304-26)/2 = 139, y 90+93-13 = 170.
		int x = (barWidth - width) / 2; 
		int y = barY + barHeight - height / 2;
		
		GifView_MMO2 gifDraw = new GifView_MMO2(context, data, time);
		layout.addView(gifDraw,
				new AbsoluteLayout.LayoutParams(width, height, x, y));
		
		// 農場類型名稱
		tvFarmTypeName = new TextView(context);
		tvFarmTypeName.setTextSize(16);
		tvFarmTypeName.setTextColor(Color.rgb(66, 40, 27));
		
		// The text block starts 20 units below the bar. tvFarmTypeName and tvFarmDetail get their
		// text from setFarmTypeButton at the end of this method, not here.
		x = 20 * ViewDraw.WIDTH_RATIO;
		y = barY + barHeight + 20 * ViewDraw.WIDTH_RATIO;
		height = 20 * ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams alpTvFarmTypeName = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, height, 
				x, y);
		layout.addView(tvFarmTypeName, alpTvFarmTypeName);
		
		// 農場詳細
		tvFarmDetail = new TextView(context);
		tvFarmDetail.setTextSize(14);
		tvFarmDetail.setTextColor(Color.rgb(66, 40, 27));
		
		height = 60 * ViewDraw.WIDTH_RATIO;
		// y keeps accumulating down the page from here on: the detail box starts 40 units below
		// the title line.
		y += 40 * ViewDraw.WIDTH_RATIO;
		
		AbsoluteLayout.LayoutParams alpTvFarmDetail = new AbsoluteLayout.LayoutParams(
				barWidth, height, 
				25 * ViewDraw.WIDTH_RATIO, y);
		layout.addView(tvFarmDetail, alpTvFarmDetail);
		
		// 注意事項
		TextView tvInfo = new TextView(context);
		tvInfo.setTextSize(14);
		tvInfo.setTextColor(Color.RED);
		String info = AndroidText.TEXT_FARM_RECREATE_TIPS;
		tvInfo.setText(info);
		
		// The notice goes below the detail box's 60-unit height plus a 20-unit gap.
		y += height + 20 * ViewDraw.WIDTH_RATIO;
		height = 20 * ViewDraw.WIDTH_RATIO;
		layout.addView(tvInfo, 
				new AbsoluteLayout.LayoutParams(
				barWidth, height, 
				x, y));
		
		// 初始建築
		TextView tvFarmInitBuilding = new TextView(context);
		tvFarmInitBuilding.setTextSize(16);
		tvFarmInitBuilding.setTextColor(Color.rgb(66, 40, 27));
		tvFarmInitBuilding.setText(AndroidText.TEXT_INIT_FARM);
		
		height = 20 * ViewDraw.WIDTH_RATIO;
		x = 20 * ViewDraw.WIDTH_RATIO;
		// The starter-building heading goes one line height plus 40 units further down.
		y += height + 40 * ViewDraw.WIDTH_RATIO;
		layout.addView(tvFarmInitBuilding, 
				new AbsoluteLayout.LayoutParams(
				barWidth, height,
				x, y));
		
		// 生產建築圖標
		imvFarmBuilding = new ImageView[4];
		// Four 60-unit squares with five equal gaps: (304-240)/5 = 12, giving x 22, 94, 166 and
		// 238 after the 10-unit shift. The first images come from row 0 and are replaced by
		// setFarmTypeButton.
		int farmBuildingWidth = 60 * ViewDraw.WIDTH_RATIO;
		int farmBuildingGap = (barWidth - farmBuildingWidth * 4) / 5;
		y += height + 20 * ViewDraw.WIDTH_RATIO;
		for (int i = 0; i < 4; i++) {
			imvFarmBuilding[i] = new ImageView(context);
			imvFarmBuilding[i].setImageResource(farmBuildingResId[0][i]);
			x = i * farmBuildingWidth + (i + 1) * farmBuildingGap + 10 * ViewDraw.WIDTH_RATIO;
			AbsoluteLayout.LayoutParams alpFarmBuilding = new AbsoluteLayout.LayoutParams(
					farmBuildingWidth, farmBuildingWidth, 
					x, y);
			layout.addView(imvFarmBuilding[i],alpFarmBuilding);
		}
		
		// 生產建築名稱
		tvFarmBuildingCount = new TextView[4];
		width = 60 * ViewDraw.WIDTH_RATIO;
		height = 20 * ViewDraw.WIDTH_RATIO;
		// Labels have the icons' width, so this gap equals farmBuildingGap and each label starts
		// 10 units right of its icon: x 32, 104, 176 and 248.
		int farmBuildingCountGap = farmBuildingGap + farmBuildingWidth - width; 
		// The labels start one icon height plus 10 units below the top of the icons.
		y += farmBuildingWidth + 10 * ViewDraw.WIDTH_RATIO;
		for (int i = 0; i < 4; i++) {
			tvFarmBuildingCount[i] = new TextView(context);
			tvFarmBuildingCount[i].setTextSize(14);
			tvFarmBuildingCount[i].setTextColor(Color.rgb(66, 40, 27));
			// The first text comes from row 0 and is overwritten by setFarmTypeButton.
			tvFarmBuildingCount[i].setText(farmBuildingName[0][i] + "x1");
			x = i * width + (i + 1) * farmBuildingCountGap + 20 * ViewDraw.WIDTH_RATIO;
			AbsoluteLayout.LayoutParams alpFarmBuildingCount = new AbsoluteLayout.LayoutParams(
					width, height, 
					x, y);
			layout.addView(tvFarmBuildingCount[i],alpFarmBuildingCount);
		}
		
		// 創建農場按鈕
		StateListDrawable createStateDrawable = new StateListDrawable();
		createStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_03_1_2));
		createStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_03_1));
		
		Button btnCreate = new Button(context);
		btnCreate.setBackgroundDrawable(createStateDrawable);
		btnCreate.setText(AndroidText.TEXT_CREATE);
		btnCreate.setTextColor(Color.WHITE);
		// COMPLEX_UNIT_PX makes Common.TEXT_SIZE_14 a raw pixel size, unlike the plain setTextSize
		// calls here, which take scaled sp units.
		btnCreate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		btnCreate.setPadding(0, 0, 0, 0);
		btnCreate.setGravity(Gravity.CENTER);
		btnCreate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_FARM_CREATE);
			}
		});
		
		// 創建按鈕的宽度
		int btnCreateWidth = 157 * ViewDraw.WIDTH_RATIO;; 
		// 創建按鈕的高度
		int btnCreateHeight = 40 * ViewDraw.WIDTH_RATIO;;
		// 设置按钮居中
		btnX = (ViewDraw.SCREEN_WIDTH - btnCreateWidth) / 2;
		// The button is centred horizontally and ends 1 unit above the screen bottom. At width 320
		// with ratio 1, x is (320-157)/2 = 81.
		btnY = ViewDraw.SCREEN_HEIGHT - btnCreateHeight - 1 * ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams alpCreate = new AbsoluteLayout.LayoutParams(
				btnCreateWidth, btnCreateHeight, btnX, btnY);
		layout.addView(btnCreate, alpCreate);
		
		// 回首頁按鈕（未加入佈局）
		StateListDrawable enterStateDrawable = new StateListDrawable();
		enterStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_03_1_2));
		enterStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_03_1));
		
		Button btnEnter = new Button(context);
		btnEnter.setBackgroundDrawable(enterStateDrawable);
		btnEnter.setText(AndroidText.TEXT_BACK_HOME);
		btnEnter.setTextColor(Color.WHITE);
		btnEnter.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		btnEnter.setPadding(0, 0, 0, 0);
		btnEnter.setGravity(Gravity.CENTER);
		btnEnter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_BACK_HOME);
			}
		});
		
		// 按钮的宽度
		int btnEnterWidth = 157 * ViewDraw.WIDTH_RATIO;; 
		// 按钮的高度
		int btnEnterHeight = 40 * ViewDraw.WIDTH_RATIO;;
		btnX = 160 * ViewDraw.SCREEN_WIDTH / 320;
		btnY = ViewDraw.SCREEN_HEIGHT - btnCreateHeight - 1 * ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams alpEnter = new AbsoluteLayout.LayoutParams(
				btnEnterWidth, btnEnterHeight, btnX, btnY);
		
		// This runs last because it needs the buttons, ticks, text views and building views
		// created above. It applies the stored curFarmType, so the view opens with exactly one
		// type marked.
		setFarmTypeButton();
	}
	
	// 初始化農場信息視圖
	private void initFarmInfo(AbsoluteLayout layout,Farm farm){
		// 農場信息
		String[] menInfoList = farm.getFarmMessageNameList();
		// The two lists are read in parallel by index. Values 0 and 1 fill the owner and points
		// rows, 2 to 5 the four building states, and 6 and 7 the guard state and guard time. Names
		// 2 to 5 give the building names.
		String[] menInfoValueList = farm.getFarmMessageValueList();
		// 检测数据完整性
		if(menInfoList.length < 8 || menInfoValueList.length < 8){
			// Indices up to 7 are read below, so each list needs at least 8 entries. Returning
			// here leaves layout empty, and setFarmInfo then shows a blank screen.
			return ;
		}
		
		// 頂部背景
		ImageView imvTop = new ImageView(context);
		imvTop.setBackgroundResource(R.drawable.bg_top);
		int topWidth = ViewDraw.SCREEN_WIDTH;
		int topHeight = 20 * ViewDraw.WIDTH_RATIO;
		int topX = 0;
		// The top strip is fixed at 70 units down and 20 units tall. The summary title and middle
		// background are placed relative to it.
		int topY = 70 * ViewDraw.WIDTH_RATIO;
		layout.addView(imvTop, new AbsoluteLayout.LayoutParams(
				topWidth, topHeight, topX, topY));
		
		// 底部背景
		ImageView imvBottom = new ImageView(context);
		imvBottom.setBackgroundResource(R.drawable.bg_bottom);
		int bottomWidth = ViewDraw.SCREEN_WIDTH;
		// The bottom background covers the lowest third of the screen.
		int bottomHeight = ViewDraw.SCREEN_HEIGHT / 3;
		int bottomX = 0;
		int bottomY = ViewDraw.SCREEN_HEIGHT - bottomHeight;
		layout.addView(imvBottom, new AbsoluteLayout.LayoutParams(
				bottomWidth, bottomHeight, bottomX, bottomY));
		
		// 中間背景
		ImageView imvMiddle = new ImageView(context);
		imvMiddle.setBackgroundResource(R.drawable.bg_middle);
		int middWidth = ViewDraw.SCREEN_WIDTH;
		// SCREEN_HEIGHT / 3 is truncated before doubling. With H 480 and ratio 1, the middle is
		// 320-20-70 = 230 tall from y 90, meeting the bottom third at 320.
		int middHeight = ViewDraw.SCREEN_HEIGHT / 3 * 2 - topHeight - topY;
		int middX = 0;
		int middY = topY + topHeight;
		layout.addView(imvMiddle, new AbsoluteLayout.LayoutParams(
				middWidth, middHeight, middX, middY));
		
		
		// 內容背景
		ImageView imvContentBg = new ImageView(context);
		imvContentBg.setBackgroundResource(R.drawable.bg_24_1_content);
		int contentBgWidth = ViewDraw.SCREEN_WIDTH - 20 * ViewDraw.WIDTH_RATIO;
		// The content box is half the screen height minus the top strip's offset and height:
		// 240-20-70 = 150 with H 480. It sits at y 100.
		int contentBgHeight = ViewDraw.SCREEN_HEIGHT / 2 - topHeight - topY;
		int contentBgX = 10 * ViewDraw.WIDTH_RATIO;
		int contentBgY = middY + 10 * ViewDraw.WIDTH_RATIO;
		layout.addView(imvContentBg, new AbsoluteLayout.LayoutParams(
				contentBgWidth, contentBgHeight, contentBgX, contentBgY));
		
		// 农场概览
		BorderTextView tvSummary = new BorderTextView(context, 3, 0x00000000, 0xffffff);
		tvSummary.setText(AndroidText.TEXT_FARM + AndroidText.TEXT_OVERVIEW);
		tvSummary.setTextSize(14);
		int summaryWidth = 160 * ViewDraw.WIDTH_RATIO;
		int summaryHeight = 20 * ViewDraw.WIDTH_RATIO;
		int summaryX = 20 * ViewDraw.WIDTH_RATIO;
		// The title is centred on the top strip's height, then moved 10 units down: 70+0+10 = 80
		// in the example.
		int summaryY = topY + (topHeight - summaryHeight) / 2 + 10 * ViewDraw.WIDTH_RATIO;
		layout.addView(tvSummary, new AbsoluteLayout.LayoutParams(
				summaryWidth, summaryHeight, summaryX, summaryY));
		
		// 文字大小
		int textSize = 14;
		// 文字顏色
		int textColor = Color.rgb(62, 34, 23);
		// 左側文字的X軸坐标
		int nameX = 40 * ViewDraw.WIDTH_RATIO;
		// 计算每行的高度
		int rowHeight = (contentBgHeight - 16 * ViewDraw.WIDTH_RATIO) / 8;
		// 圖標邊長與行高相同
		int icoWidth = rowHeight;
		// 文字控件的寬度
		int nameWidth = 160 * ViewDraw.WIDTH_RATIO;
		// 文字控件的高度
		int nameHeight = 20 * ViewDraw.WIDTH_RATIO;
		// 计算农场主姓名的Y轴坐标
		int nameY = contentBgY + (rowHeight + 16 * ViewDraw.WIDTH_RATIO - nameHeight) / 2;
		// 定义文字控件
		TextView tvName = new TextView(context);
		// Eight rows share the content box after 16 units of padding: (150-16)/8 = 16. The owner
		// row's label sits at nameY 100+(16+16-20)/2 = 106, and each row icon is one rowHeight
		// square.
		tvName.setTextSize(textSize);
		tvName.setTextColor(textColor);
		tvName.setText(Common.getText(R.string.FARM_OWNER));
		//设置布局的坐标和宽高并添加到布局中
		AbsoluteLayout.LayoutParams nameParams = new AbsoluteLayout.LayoutParams(
				nameWidth, nameHeight, nameX, nameY);
		layout.addView(tvName, nameParams);
		
		// 显示農場評分
		int pointY = nameY + rowHeight + 8 * ViewDraw.WIDTH_RATIO;
		// tvName and nameParams are reused for each label in the left column; the views stay alive
		// through layout. The points row adds 8 extra units, and later rows step by rowHeight: y
		// 130, then 146 for guard and 162 for guard time.
		tvName = new TextView(context);
		tvName.setTextSize(textSize);
		tvName.setTextColor(textColor);
		tvName.setText(Common.getText(R.string.MONEY4));
		nameParams = new AbsoluteLayout.LayoutParams(
				nameWidth, nameHeight, nameX, pointY);
		layout.addView(tvName, nameParams);
		
		// 顯示農場保護
		int guardY = pointY + rowHeight;
		tvName = new TextView(context);
		tvName.setTextSize(textSize);
		tvName.setTextColor(textColor);
		tvName.setText(Common.getText(R.string.FARM_GUARD));
		nameParams = new AbsoluteLayout.LayoutParams(
				nameWidth, nameHeight, nameX, guardY);
		layout.addView(tvName, nameParams);
		// END 顯示農場保護
		
		// 顯示農場保護時間
		int guardTimeY = guardY + rowHeight;
		tvName = new TextView(context);
		tvName.setTextSize(textSize);
		tvName.setTextColor(textColor);
		tvName.setText(AndroidText.TEXT_GUARD_TIME);
		nameParams = new AbsoluteLayout.LayoutParams(
				nameWidth, nameHeight, nameX, guardTimeY);
		layout.addView(tvName, nameParams);
		// END 顯示農場保護時間
		
		// 插入农场评分图标
		ImageView imvGuardIco = new ImageView(context);
		imvGuardIco.setImageResource(R.drawable.icon_farmpt);
		// 计算图标X轴位置
		int iconX = (ViewDraw.SCREEN_WIDTH - icoWidth) / 2 - 40 * ViewDraw.WIDTH_RATIO;
		// Icons sit 40 units left of centre: (320-16)/2-40 = 112. The first is at
		// contentBgY+rowHeight+16 = 132, and each next one moves down one icon side, to 148 and
		// 164.
		int iconY = contentBgY + rowHeight + 16 * ViewDraw.WIDTH_RATIO;
		// 设置布局参数并插入到布局之中
		AbsoluteLayout.LayoutParams iconParams = new AbsoluteLayout.LayoutParams(
				icoWidth, icoWidth, iconX, iconY);
		layout.addView(imvGuardIco, iconParams);
		// END 插入农场评分图标
		
		// 插入保护图标
		ImageView imvTimeIco = new ImageView(context);
		imvTimeIco.setImageResource(R.drawable.icon_prote0);
		iconY += icoWidth;
		iconParams = new AbsoluteLayout.LayoutParams(
				icoWidth, icoWidth, iconX, iconY);
		layout.addView(imvTimeIco, iconParams);
		// END 插入保护图标
		
		// 插入保护时间图标
		ImageView imvGuardTimeIco = new ImageView(context);
		imvGuardTimeIco.setImageResource(R.drawable.icon_time0);
		iconY += icoWidth;
		iconParams = new AbsoluteLayout.LayoutParams(
				icoWidth, icoWidth, iconX, iconY);
		layout.addView(imvGuardTimeIco, iconParams);
		// END 插入保护时间图标
		
		// 右侧数值文字的位置和宽度
		int nameValueX = ViewDraw.SCREEN_WIDTH / 2 + 20 * ViewDraw.WIDTH_RATIO;
		int nameValueWidth = 150 * ViewDraw.WIDTH_RATIO;
		// 设置农场主姓名数值
		tvFarmOnwerName = new TextView(context);
		tvFarmOnwerName.setTextColor(Color.rgb(62, 33, 25));
		tvFarmOnwerName.setTextSize(14);
		tvFarmOnwerName.setGravity(Gravity.RIGHT);
		tvFarmOnwerName.setText(menInfoValueList[0]);
		AbsoluteLayout.LayoutParams ownerParams = new AbsoluteLayout.LayoutParams(
				nameValueWidth, nameHeight, 
				nameValueX, nameY);
		layout.addView(tvFarmOnwerName, ownerParams);
		// END 设置农场主姓名数值
		
		// 設置農場評分数值
		// 计算当前行的Y轴坐标
		int pointValueY = nameY + rowHeight + 8 * ViewDraw.WIDTH_RATIO;
		tvFarmPoint = new TextView(context);
		tvFarmPoint.setTextColor(Color.rgb(62, 33, 25));
		tvFarmPoint.setTextSize(14);
		tvFarmPoint.setGravity(Gravity.RIGHT);
		tvFarmPoint.setText(menInfoValueList[1]);
		AbsoluteLayout.LayoutParams pointParams = new AbsoluteLayout.LayoutParams(
				nameValueWidth, nameHeight, 
				nameValueX, pointValueY);
		layout.addView(tvFarmPoint, pointParams);
		// END 設置農場評分数值
		
		// 設置農場是否受保护数值
		// 计算当前行的Y轴坐标
		int guardValueY = pointValueY + rowHeight;
		tvFarmGuardState = new TextView(context);
		tvFarmGuardState.setTextColor(Color.rgb(62, 33, 25));
		tvFarmGuardState.setTextSize(14);
		tvFarmGuardState.setGravity(Gravity.RIGHT);
		// Index 6 comes after the four building states, which occupy indices 2 to 5.
		tvFarmGuardState.setText(menInfoValueList[6]);
		AbsoluteLayout.LayoutParams guardParams = new AbsoluteLayout.LayoutParams(
				nameValueWidth, nameHeight, 
				nameValueX, guardValueY);
		layout.addView(tvFarmGuardState, guardParams);
		// END 設置農場是否受保护数值
		
		// 設置農場保护时间数值
		// 计算当前行的Y轴坐标
		int guardTimeValueY = guardValueY + rowHeight;
		tvFarmGuardTime = new TextView(context);
		tvFarmGuardTime.setTextColor(Color.rgb(62, 33, 25));
		tvFarmGuardTime.setTextSize(14);
		tvFarmGuardTime.setGravity(Gravity.RIGHT);
		tvFarmGuardTime.setText(menInfoValueList[7]);
		AbsoluteLayout.LayoutParams guardTimeParams = new AbsoluteLayout.LayoutParams(
				nameValueWidth, nameHeight, 
				nameValueX, guardTimeValueY);
		layout.addView(tvFarmGuardTime, guardTimeParams);
		// END 設置農場保护时间数值
		
		// 设置建筑名称
		// 计算第一个建筑的Y轴坐标
		int btnY = guardTimeValueY + rowHeight;
		// Four building rows start one row below the guard-time row: y 178, 194, 210 and 226 in
		// the example.
		tvBuildingName = new TextView[4];
		for (int i = 0; i < tvBuildingName.length; i++) {
			tvBuildingName[i] = new TextView(context);
			tvBuildingName[i].setTextSize(textSize);
			tvBuildingName[i].setTextColor(textColor);
			// substring(2) drops the first two characters of each name; a name shorter than two
			// characters throws StringIndexOutOfBoundsException. getBuildingImageId receives the
			// full name.
			tvBuildingName[i].setText(menInfoList[i + 2].substring(2));
			
			nameParams = new AbsoluteLayout.LayoutParams(
					nameWidth, nameHeight, 
					nameX, rowHeight * i + btnY);
			layout.addView(tvBuildingName[i], nameParams);
		}
		// END 设置建筑名称
		
		// 插入建筑图标
		int btnImvY = iconY + icoWidth;
		// Building icons continue the icon column one side below the guard-time icon: y 180, 196,
		// 212 and 228 in the example.
		imvBuilding = new ImageView[4];
		for (int i = 0; i < imvBuilding.length; i++) {
			imvBuilding[i] = new ImageView(context);
			int imgId = getBuildingImageId(menInfoList[i + 2]);
			imvBuilding[i].setImageResource(imgId);
			AbsoluteLayout.LayoutParams btnParams = new AbsoluteLayout.LayoutParams(
					icoWidth, icoWidth, iconX, rowHeight * i + btnImvY);
			layout.addView(imvBuilding[i], btnParams);
		}
		// END 插入建筑图标
		
		// 插入建筑状态
		tvBuildingState = new TextView[4];
		for (int i = 0; i < tvBuildingState.length; i++) {
			tvBuildingState[i] = new TextView(context);
			tvBuildingState[i].setTextColor(Color.rgb(62, 33, 25));
			tvBuildingState[i].setTextSize(14);
			tvBuildingState[i].setGravity(Gravity.RIGHT);
			// The value is parsed as HTML, so any markup in it is rendered. If the state does not
			// contain the FREE_NOW text, the next line replaces this text with the same value plus
			// TEXT_COMPLETE.
			tvBuildingState[i].setText(Html.fromHtml(menInfoValueList[i + 2]));
			if (!menInfoValueList[i + 2].contains(Common.getText(R.string.FREE_NOW))) {
				tvBuildingState[i].setText(Html.fromHtml(menInfoValueList[i + 2] + AndroidText.TEXT_COMPLETE));
			}
			AbsoluteLayout.LayoutParams stateParams = new AbsoluteLayout.LayoutParams(
					nameValueWidth, nameHeight, 
					nameValueX, rowHeight * i + btnY);
			layout.addView(tvBuildingState[i], stateParams);
		}
		// END 插入建筑状态
		
		// 第一個按鈕——刪除
		StateListDrawable deleteStateDrawable = new StateListDrawable();
		deleteStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_2));
		deleteStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		
		Button btnDelete = new Button(context);
		btnDelete.setBackgroundDrawable(deleteStateDrawable);
		btnDelete.setTextSize(14);
		btnDelete.setTextColor(Color.rgb(69, 45, 21));
		btnDelete.setPadding(0, 0, 0, 0);
		btnDelete.setGravity(Gravity.CENTER);
		btnDelete.setText(Common.getText(R.string.FARM_DELETE));
		btnDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_FARM_DELETE);
			}
		});
		
		// 按钮的间距和宽度
		int btnGap = 5 * ViewDraw.WIDTH_RATIO;
		// Four equal buttons with five gaps, starting one gap in from the left. At width 320 with
		// ratio 1: (320-25)/4 = 73, so delete, manage and enter sit at x 5, 83 and 161. All share
		// y = H-30-10.
		int btnWidth = (ViewDraw.SCREEN_WIDTH - btnGap * 5) / 4;
		// 按钮的高度
		int btnHeight = 30 * ViewDraw.WIDTH_RATIO;;
		// 设置按钮
		int btnX = btnGap;
		int btnDeleteY = ViewDraw.SCREEN_HEIGHT - btnHeight - 10 * ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams alpDelete = new AbsoluteLayout.LayoutParams(
				btnWidth, btnHeight, btnX, btnDeleteY);
		layout.addView(btnDelete, alpDelete);
		
		// 第二個按鈕——建築管理
		StateListDrawable manageStateDrawable = new StateListDrawable();
		manageStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		manageStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		
		Button btnManage = new Button(context);
		btnManage.setBackgroundDrawable(manageStateDrawable);
		btnManage.setTextSize(14);
		btnManage.setTextColor(Color.rgb(69, 45, 21));
		btnManage.setPadding(0, 0, 0, 0);
		btnManage.setGravity(Gravity.CENTER);
		btnManage.setText(Common.getText(R.string.FARM_BUILDING_MANAGE));
		btnManage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_FARM_BUILDING_MANAGE);
			}
		});
		
		btnX += btnWidth + btnGap;
		AbsoluteLayout.LayoutParams alpManage = new AbsoluteLayout.LayoutParams(
				btnWidth, btnHeight, btnX, btnDeleteY);
		layout.addView(btnManage, alpManage);
		
		// 第三個按鈕——進入農場
		StateListDrawable btnEnterFarmStateDrawable = new StateListDrawable();
		btnEnterFarmStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		btnEnterFarmStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		
		Button btnEnter = new Button(context);
		btnEnter.setBackgroundDrawable(btnEnterFarmStateDrawable);
		btnEnter.setTextSize(14);
		btnEnter.setTextColor(Color.rgb(69, 45, 21));
		btnEnter.setPadding(0, 0, 0, 0);
		btnEnter.setGravity(Gravity.CENTER);
		btnEnter.setText(Common.getText(R.string.FARM_ENTER));
		btnEnter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_FARM_ENTER);
			}
		});
		
		btnX += btnWidth + btnGap;
		AbsoluteLayout.LayoutParams alpEnterFarm = new AbsoluteLayout.LayoutParams(
				btnWidth, btnHeight, btnX, btnDeleteY);
		layout.addView(btnEnter, alpEnterFarm);
		
		// 第四個按鈕——回城（未加入佈局）
		StateListDrawable btnBackHomeStateDrawable = new StateListDrawable();
		btnBackHomeStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		btnBackHomeStateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		
		Button btnBackHome = new Button(context);
		btnBackHome.setBackgroundDrawable(btnBackHomeStateDrawable);
		btnBackHome.setText(AndroidText.TEXT_BACK_HOME);
		btnBackHome.setTextColor(Color.rgb(66, 40, 27));
		btnBackHome.setPadding(0, 0, 0, 0);
		btnBackHome.setGravity(Gravity.CENTER);
		btnBackHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_BACK_HOME);
			}
		});
		
		btnX += btnWidth + btnGap;
		AbsoluteLayout.LayoutParams alpBackHome = new AbsoluteLayout.LayoutParams(
				btnWidth, btnHeight, btnX, btnDeleteY);
	}
	
	/**
	 * Resets all five buttons to the light text colour, unselected, with the tick hidden, then
	 * marks only curFarmType: dark text, selected so its drawable shows the highlighted image, and
	 * tick visible. It then fills the title, detail and the four building icons and labels from
	 * row curFarmType. curFarmType must be 0 to 4, or the array reads throw.
	 */
	private void setFarmTypeButton(){ 
		for (int i = 0; i < btnFarmType.length; i++) {
			btnFarmType[i].setTextColor(Color.rgb(231, 225, 203));
			btnFarmType[i].setSelected(false);
			imvCheck[i].setVisibility(View.INVISIBLE);
		}
		
		btnFarmType[curFarmType].setTextColor(Color.rgb(66, 40, 27));
		btnFarmType[curFarmType].setSelected(true);
		imvCheck[curFarmType].setVisibility(View.VISIBLE);
		
		tvFarmTypeName.setText(farmInfo[curFarmType][0]);
		tvFarmDetail.setText(farmInfo[curFarmType][1]);
		
		// 更新生產建築圖標
		for (int i = 0; i < 4; i++) {
			imvFarmBuilding[i].setImageResource(farmBuildingResId[curFarmType][i]);
		}
		
		// 更新生產建築名稱和數量
		for (int i = 0; i < 4; i++) {
			// Each label pairs the building name with a fixed count of one.
			tvFarmBuildingCount[i].setText(farmBuildingName[curFarmType][i] + "  x1");
		}
	}
	
	/**
	 * Chooses an icon by substring match against string resources, in the order mine, field, wood,
	 * pond; the first match wins. A name containing two of these gets the earlier one's icon. With
	 * no match it returns icon_farmpt, the icon also used for the points row.
	 */
	private int getBuildingImageId(String buildingName){
		int id = R.drawable.icon_farmpt;
		if (buildingName.contains(Common.getText(R.string.FARM_BUILDING_MINE))) { // 採礦場
			id = R.drawable.icon_mine0;
		} else if (buildingName.contains(Common.getText(R.string.FARM_BUILDING_FIELD))) { // 農田 
			id = R.drawable.icon_tin0;
		} else if (buildingName.contains(Common.getText(R.string.FARM_BUILDING_WOOD))) { // 伐木場 
			id = R.drawable.icon_wood0;
		} else if (buildingName.contains(Common.getText(R.string.FARM_BUILDING_POND))) { // 漁塘 
			id = R.drawable.icon_fish0;
		} 
		
		return id;
	}
}
