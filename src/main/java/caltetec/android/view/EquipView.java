/*
 * Builds and drives the character equipment and bag screen: a drawn backdrop with the preview
 * sprite, icons for worn slots (panel positions 0..18), a 30-cell grid showing the bag or an open
 * store tab (19..48), a discard target (49), two overlay layers for item detail panels and two
 * more for the pylon charge and inject menus. A touch on an icon goes to onTouch, which selects it
 * and then finishes either a drag (onScroll, then onScrollClickItem on lift) or a tap
 * (onClickItem). Drop targets are found by hit-testing the PositionHash rectangles. Changes to the
 * bag update model.bag and isHasView where the code does so, then queue a Control in
 * Control.eventResult and call World.controlUpdate. Confirm dialogs return through
 * processLayoutAction, keyed by the type each dialog was created with, while the four batch modes
 * share garbageViews and keep one item list each.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.Player;
import caltetec.android.main.Pylon;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import android.os.Message;
import android.widget.TabHost;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.PlayerBag;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import caltetec.android.main.AndroidText;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.widget.AdapterView;
import android.widget.ScrollView;
import caltetec.android.main.Skill;
import android.widget.TableLayout;
import android.widget.TableRow;
import static caltetec.android.main.ViewDraw.SCREEN_WIDTH;
import android.text.TextPaint;
import java.util.Enumeration;
import android.widget.EditText;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class EquipView extends MMO2LayOut 
                                   implements View.OnTouchListener, GestureDetector.OnGestureListener, LayoutListener{

	//按顺序 1主武器，2副武器，3头部，4肩部，5衣服，6腿部，7鞋子，8戒指，9项链，	        
	//10手镯，11腰带，12勋章1，13勋章2，14勋章3，15时装，16戒指,17坐骑	18:VIP 最大19项
	public static final int EQUIP_NUM = 19;
	
	/**
	 * Index of the VIP badge. initequip reads bag slot 18 for it and places it at
	 * viewPosition[18], the last entry of equipPosition; entry 17 of that table is left at 0,0.
	 */
	private static final short EQUIP_VIP = 18;
	
	/**
	 * Number of cells on one grid page. initData lays them out as panel positions 19..48, and
	 * browse moves the page start in steps of this size (bagStartPos = tab * 30).
	 */
	private static final int BAG_NUM = 30;
	
	public static final int EQUIP_TYPE = 0;
	
	public static final int BAG_TYPE = 1;
	
	/**
	 * Values of selePanelIndex and indexes into layout[]. 0 is the overlay over the equipment
	 * area, whose top is at 48/320 of the width. 1 is the overlay over the grid, whose top is at
	 * 283/320.
	 */
	public static final byte UP_PANEL = 0;
	
	public static final byte DOWN_PANEL = 1;
	
	/**
	 * Tab indexes of the Tab_MMO2 strip: 0 is the bag and 1..3 are stores. browse(n) turns store
	 * id n into tab n + 1, and the tab listener turns tab n back into store n - 1.
	 */
	public static final byte TAB_BAG = 0;
	
	public static final byte TAB_STORE1 = 1;
	
	public static final byte TAB_STORE2 = 2;
	
	public static final byte TAB_STORE3 = 3;
	
	public static final int REFERMONEY = 0;
	
	/**
	 * Design-unit pitch of one grid cell, a 32-unit icon plus 6 units of gap. initData,
	 * initPylonBg and the pylon panel offsets repeat the same 38 as literals, so a change here
	 * alone moves nothing.
	 */
	public static final int ROW = 38;
		
	//装备点起始坐标y
	public static final int EQUIP_Y =  ViewDraw.SCREEN_WIDTH * 198 /320;
	
	//装备点左上的x y 
	private static final int[][] equipPosition = 
	{
			{ViewDraw.SCREEN_WIDTH *  26 /320 , ViewDraw.SCREEN_WIDTH *  78 /320},//1主武器
			{ViewDraw.SCREEN_WIDTH *  72 /320 , ViewDraw.SCREEN_WIDTH *  63 /320},//2副武器
			{ViewDraw.SCREEN_WIDTH * 118 /320 , ViewDraw.SCREEN_WIDTH *  78 /320},//3头部
			
			{ViewDraw.SCREEN_WIDTH *  17 /320 , ViewDraw.SCREEN_WIDTH * 121 /320},//4肩部
			{ViewDraw.SCREEN_WIDTH * 127 /320 , ViewDraw.SCREEN_WIDTH * 121 /320},//5衣服
			{ViewDraw.SCREEN_WIDTH *  27 /320 , ViewDraw.SCREEN_WIDTH * 163 /320},//6腿部
			
			{ViewDraw.SCREEN_WIDTH *  72 /320 , ViewDraw.SCREEN_WIDTH * 180 /320},//7鞋子
			{ViewDraw.SCREEN_WIDTH * 182 /320 , ViewDraw.SCREEN_WIDTH *  68 /320},//8戒指
			{ViewDraw.SCREEN_WIDTH * 225 /320 , ViewDraw.SCREEN_WIDTH *  68 /320},//9项链	        
			
			{ViewDraw.SCREEN_WIDTH * 182 /320 , ViewDraw.SCREEN_WIDTH * 104 /320},//10手镯
			{ViewDraw.SCREEN_WIDTH * 225 /320 , ViewDraw.SCREEN_WIDTH * 104 /320},//11腰带
			{ViewDraw.SCREEN_WIDTH * 182 /320 , ViewDraw.SCREEN_WIDTH * 140 /320},//12勋章1
			
			{ViewDraw.SCREEN_WIDTH * 225 /320 , ViewDraw.SCREEN_WIDTH * 140 /320},//13勋章2
			{ViewDraw.SCREEN_WIDTH * 268 /320 , ViewDraw.SCREEN_WIDTH * 104 /320},//14勋章3
			{ViewDraw.SCREEN_WIDTH * 268 /320 , ViewDraw.SCREEN_WIDTH * 140 /320},//15时装
			
			{ViewDraw.SCREEN_WIDTH * 268 /320 , ViewDraw.SCREEN_WIDTH *  68 /320},//16戒指
			{ViewDraw.SCREEN_WIDTH * 117 /320 , ViewDraw.SCREEN_WIDTH * 162 /320},//17坐骑
			{0,0},
			{ViewDraw.SCREEN_WIDTH * 226 /320 , ViewDraw.SCREEN_WIDTH * 168 /320},//19 VIP图标
	};
	
	/**
	 * Pixel position of the discard target, scaled from the 320-unit design width; at a 480-pixel
	 * width it is 351, 610. The batch-sell and take-back buttons sit one 40-unit button to its
	 * right.
	 */
	private static final int GARBAGE_X = ViewDraw.SCREEN_WIDTH * 234 / 320;
	
	private static final int GARBAGE_Y = ViewDraw.SCREEN_WIDTH * 407 / 320;
	
	/**
	 * These ids are shared by the buttons built below and by the switch in
	 * EquipViewOnClickListener. The ids 20009 and 20010 are produced as 20009 + panel index by
	 * initBg, one close button per overlay panel.
	 */
	public static final int VIEW_ID_STORE1BTN = 20001;
	
	public static final int VIEW_ID_STORE2BTN = 20002;
	
	public static final int VIEW_ID_STORE3BTN = 20003;
	
	public static final int VIEW_ID_DISCARDBTN = 20004;
	
	public static final int VIEW_ID_INLAYBTN = 20005;
	
	public static final int VIEW_ID_BINDBTN = 20006;
	
	public static final int VIEW_ID_EQUIPBTN = 20007;
	
	public static final int VIEW_ID_USEBTN = 20008;
	
	public static final int VIEW_ID_CLOSEIGV_UP = 20009;
	
	public static final int VIEW_ID_CLOSEIGV_DOWN = 20010;
	
	public static final int VIEW_ID_SORT_PACK = 20011;
	
	public static final int VIEW_ID_IDENTIFY_UP_PANEL = 20012;
	
	public static final int VIEW_ID_IDENTIFY_DOWN_PANEL= 20013;
	
	public static final int VIEW_ID_UNEQUIPBTN = 20014;
	
	//获取配平
	public static final int VIEW_ID_GET_PYLON = 20015;
	
	//走配平
	public static final int VIEW_ID_G0_PYLON = 20016;
	
	//充值按钮
	public static final int VIEW_ID_CHARGE = 20017;

	//强化库洗涤按钮
	public static final int VIEW_ID_REMOULD = 20018;
	
	//增加配平按钮
	public static final int VIEW_ID_ADD_PYLON_PY = 20019;
	
	//添加配平按钮
	public static final int VIEW_ID_ADD_PYLON_IN = 20020;
	
	//注配平按钮
	public static final int VIEW_ID_OK_INJECT = 20021;
	
	//配平提示按钮
	public static final int VIEW_ID_PYLON_HELP = 20022;
	
	/**
	 * 20023 has no constant of its own. The inject help button gets VIEW_ID_PYLON_HELP + 1 in the
	 * constructor, and the click switch opens help page 1 for that id.
	 */
	public static final int VIEW_ID_REPIRE=20024;
	
	public static final int VIEW_ID_BATCH_STORE=20025;
	
	public static final int VIEW_ID_SELL=20026;
	
	public static final int VIEW_ID_BATCH_BAG=20027;
	
	public static final int VIEW_ID_DELETE_BAG=20028;
	
	public static final int VIEW_ID_SELECT_ALL_ITEM=20029;
	
	public static final int VIEW_ID_CONFIRM=20030;
	
	public static final int VIEW_ID_BACKGROUND=20031;
	
	/**
	 * Also given to the tutorial tap strip that initMenu1 adds while a tutorial runs; that strip
	 * carries its own click listener, so the shared switch never sees it.
	 */
	public static final int VIEW_ID_GUILD_VIEW=22222;
	
	/**
	 * Id of the farm store button in initMenu2. Its click calls putInStore with store index 3, the
	 * only index that takes the farm path.
	 */
	public static final int VIEW_ID_FARM_STOREBTN=22223;
	
	public static final int VIEW_NUM = 50;
	
	/**
	 * Design units of the first grid cell (11, 297) and of the first pylon cell row (50). initData
	 * uses the same values as literals rather than these constants.
	 */
	private static final int ICONSTARTX = 11;
	
	private static final int ICONSTARTY = 297;
	
	private static final int PYLONICONSTARTY = 50;
	
	/**
	 * A 4 x 8 layout gives 32 cells, but initData stops at panel position 49, so the last row
	 * holds only 6 cells and the grid has 30.
	 */
	public static final int ROW_COUNT = 4;
	
	public static final int COLMUN_COUNT = 8;
	
	/**
	 * browse only accepts tab indexes below this count, so the number of reachable tabs follows
	 * the length of Common.BAG_INFO_TAB.
	 */
	public static final byte MAX_TAB_NUM = (byte) Common.BAG_INFO_TAB.length;
	
	/**所有图标.*/
	IconImageView_MMO2 [] iconView;
	
	/**
	 * Icons of the pylon charge menu, indexed like pylon_itemlist: the icon at i stands for the
	 * item at i. Its view id is also i, which the click handler uses to look the item up again.
	 */
	public static IconImageView_MMO2[] pylon_iconView;
	
	/**
	 * Preview lines of the next refining result. The list is static, so it outlives one EquipView;
	 * initInjectmenu fills it from the item only when it is empty, and Remouldpylon and the panel
	 * close button clear it.
	 */
	public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	
	/**
	 * Current pylon lines of the selected item, copied in by initInjectmenu when the list is
	 * empty. Their order matches the three lock buttons, which are indexed the same way when locks
	 * are counted.
	 */
	public static List<Pylon> pylonDetails = new ArrayList<Pylon>();
	
	/**
	 * Pixel origin of every panel position: 0..18 are equipment slots, 19..48 grid cells and 49
	 * the discard target. Icons snap back to these entries whenever a move is refused or
	 * cancelled.
	 */
	private static int[][] viewPosition;
	
	public ImageView []lock;
	
	/**
	 * Bag items that can feed the pylon charge, rebuilt by onClick4Getpylon each time the menu
	 * opens. pylon_item4bag holds, at the same index, the bag slot (20..49) each one came from.
	 */
	public static Vector<Item> pylon_itemlist;//充能的装备列表

	public static int[] pylon_item4bag;
	
	/**
	 * Same 30-cell layout as the grid, but starting at design y 50, for the icons placed in
	 * pylonlayout[0].
	 */
	private static int[][] pylonviewPosition;
	
	/**
	 * Occupancy per panel position, read by positionCanMove and processUnequipBtn to find empty
	 * cells. It is a view-side copy: each bag change updates it by hand next to model.bag.
	 */
	boolean[] isHasView; 
	
	public static short afterinjectpos=-1;
	
	/**
	 * Panel position of the discard target; the code uses the literal 49 throughout instead of
	 * this constant.
	 */
	private static final int GARBAGE =  49;

	public static int totalpylon = 0;
	
	public ImageView[] lockimage;
	
	public ImageView getexpImg ;
	
	public ImageView nowexpImg;
	
	/**
	 * One-shot request read by ShowopenLevelOptionsItem at the end of the constructor, which
	 * clears it before acting.
	 */
	public static boolean isNeedShowItem = false;
	
	// 火箭動畫
	public AnimationDrawable rocketAnimation;
	
	// bg
	private static final Bitmap background1 = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.bg_11_eq);
	
	/**
	 * Both backdrops are decoded once, when the class is first initialised, and are shared by
	 * every instance. drawLayout skips either one when it is null.
	 */
	private static final Bitmap background2 = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.bg_11_bag);
	
	/**
	 * The three values line up with the refining grades that selectpylontype and imvSet[0] index.
	 * Grade 0 uses money3/pylon3, grade 1 money2/pylon2, grade 2 money1/pylon1.
	 */
	public static final int PRIMARY_IN = 0;
	public static final int MID_IN = 1;
	public static final int HIGH_IN = 2;
	
	/**
	 * Set by onClick4SortBag once the sort command has been sent.
	 */
	public static boolean issort = false;
	/**是否保持记录.*/
	public static boolean isReShowRecord = false;
	/**
	 * Flags set before a dialog opens and cleared when the matching menu is built again:
	 * initInjectmenu clears isReShowInject and initpylonmenu clears isReShowpylonize.
	 */
	public static boolean isReShowidentify = false;
	public static boolean isReShowInject = false;
	public static boolean isReShowpylonize = false;
	/**
	 * True when the item being used is a world-usable stack of more than one. The use paths set it
	 * right before calling worldUseItem.
	 */
	public static boolean isUseNumIetm= false;
	/**
	 * Frame colours handed out by getItemSetColor in the order item sets are first met; an eighth
	 * distinct set gets 0 instead.
	 */
	public static final int[] COLOR_ITEM_SET = new int[]{
		                                                   0xff74e3ff,//0 rare  普通 蓝色
		                                                   (int)0xffffba00,//1 黄色
		                                                   (int)0xff7dff2c,//2 绿色
		                                                   (int)0xffc35eff,//3 紫色
		                                                   (int)0xffff4d4d,//4 红色
		                                                   (int)0xffffee30,//5 
		                                                   (int)0xff2d7ba0,//6 
	                                                     };
	private long firstClick;

	private long lastClick;
	
	private int count;
	
	/**
	 * Holds the grid icons, the discard target and the sort button. initPanel empties and refills
	 * it whenever the visible tab changes.
	 */
	AbsoluteLayout currentLayout = null; 
	
	/**
	 * Set by onScroll and cleared at ACTION_UP, so that onTouch can tell a drag from a tap when
	 * the finger lifts.
	 */
	boolean isScrollClick = false;
	
	/**
	 * First bag slot of the visible page minus 20: 0 for the bag and 30 * n for tab n.
	 * getBagSlotPos adds it to turn a panel position into a bag slot.
	 */
	int bagStartPos = 0;
	
	/**用于动态添加层.*/
	private AbsoluteLayout.LayoutParams params = null;
	
	//是否同时点了 清仓和背包的items
	boolean istapallselect = false;
	
	/**
	 * Item under selectPosition when a single icon is selected. It is null while a batch mode is
	 * on, which makes onClickItem skip the detail panel.
	 */
	Item selectItem; // 当前位置的装备
	
	IconImageView_MMO2 selectView;
	
	/**
	 * Created with this view as its OnGestureListener, so onScroll, onDown and the other callbacks
	 * below receive the events that onTouch forwards.
	 */
	GestureDetector mGestureDetector;
	
	Button confirm;
	EquipViewOnClickListener equipViewOnClickListener;
	
	/**批量存入仓库、批量取回背包按钮.*/
	ImageView BatchtoStore;
	/**
	 * Batchtobag is shown only on store tabs, and BatchtoStore and selfsell only on the bag tab.
	 * Their selected state marks which batch mode is active, and the tap and drag code reads that
	 * state.
	 */
	ImageView Batchtobag;
	Button allselect;
	BorderTextView allselectText;
	ImageView background;
	ImageView background3;
	ImageView backgroundtext;
	TextView bgtext;
	Control c;
	BorderTextView confirmText;
	ImageView confirmbg;
	public GameSprite equipPlayerSprite;
	public BorderTextView getpylonText;
	ImageView selectallbg;
	/**自由出售按钮.*/
	ImageView selfsell;
	Tab_MMO2 tab;
	/**
	 * One row of three grade radio buttons in the inject menu; the index of the selected one
	 * becomes the refining mode.
	 */
	private ImageView[][] imvSet = null;
	public ImageView silver = null;
	public BorderTextView money_t = null;
	public BorderTextView pylon_t = null;  //总消耗的能量
	/**选中项的是否是宝石的列表.*/
	public ListView lvGem = null;
	private GemListAdapter gAdapter = null;
	/**
	 * Design-unit sizes of the detail panel pieces: the 46-unit header strip, the 71-unit base
	 * middle and the 38-unit step per extra row, as used in initPylonBg.
	 */
	public final int buttom = 46;
	public final int First_half_height = 71;
	public final int gap = 38;
	Bitmap nowpylonexp = null;
	Bitmap getpylonexp = null;
	public ImageView rocketImage = null;
	/**每一块区域的高度.*/
	int[] layoutHeight = new int[]{ViewDraw.SCREEN_WIDTH * 245 / 320, ViewDraw.SCREEN_WIDTH * 193 / 320};
	/**当前显示到第几块区域.*/
	int selePanelIndex = -1;
	/**
	 * Refining prices are read once per instance, when the view is built. When World.pv is below
	 * World.PYLON every price is 0. money3/pylon3 belong to grade 0, money2/pylon2 to grade 1 and
	 * money1/pylon1 to grade 2.
	 */
	public final int lock_cost = World.pv >= World.PYLON ? Integer.parseInt(World.pylon_lock_cost[1]) : 0;
	public final int money3 = World.pv >= World.PYLON ? World.pylon_cost_junior[0] : 0;
	public final int money2 = World.pv >= World.PYLON ? World.pylon_cost_senior[0] : 0;
	public final int money1 = World.pv >= World.PYLON ? World.pylon_cost_perfect[0] : 0;
	public final int pylon3 = World.pv >= World.PYLON ? World.pylon_cost_junior[1] : 0;
	public final int pylon2 = World.pv >= World.PYLON ? World.pylon_cost_senior[1] : 0;
	public final int pylon1 = World.pv >= World.PYLON ? World.pylon_cost_perfect[1] : 0;
	/**
	 * Maps an item-set id to the colour it was given, so all pieces of one set share a frame
	 * colour. initequip clears it before numbering the sets again.
	 */
	Hashtable<Integer, Integer> itemSetColor = null;
	/**当前选择的选项卡位置.*/
	int currentIndex = 0;
	/**
	 * One flag per store tab. toStore shows a store from memory when its flag is set and asks the
	 * server first otherwise.
	 */
	public boolean[] storeLoaded = new boolean[]{false, false, false};
	/**
	 * Checked by the discard button click and cleared when the batch dialogs finish.
	 */
	public boolean isdoubleclick = false;
	/**当前选中模型的位置.*/
	int selectPosition = -1;
	//当前选择的界面（元素）类型，用来区分充能还是充能炉那个
	int selectpylontype = -1;
	/**
	 * Lock state saved by the refine click, one flag per pylon line, so that initInjectmenu can
	 * show the same locks again. The panel close button sets it back to null.
	 */
	boolean[] selectlock = null;
	/**
	 * Hit regions, mapping an Integer panel position to a PointerData rectangle. getPosition walks
	 * it to turn a touch point into a drop target.
	 */
	Hashtable PositionHash = new Hashtable<>();
	//批量放入仓库视图列
	private Vector<IconImageView_MMO2> garbageViews = new Vector<>();
	/**
	 * The four mode lists (garbageItems, bagtobatchItems, batchtobagItems, sellItems) are kept in
	 * step with garbageViews. Every add or remove touches both lists, so index i of the view list
	 * and index i of the active mode list name the same item. The confirm handlers rely on this
	 * when they remove by index.
	 */
	private Vector<Item> garbageItems = new Vector<>();
	/**从仓库拿出到物品栏的物品列表.*/
	private Vector<Item> batchtobagItems = new Vector<>();
	/**放入仓库物品列表.*/
	private Vector<Item> bagtobatchItems = new Vector<>();
	private Vector<Item> sellItems = new Vector<>();
	/**
	 * Self reference for the anonymous listeners, which pass this view to dialogs as their
	 * listener.
	 */
	EquipView equipView;
	/**
	 * Player whose bag is shown. This class reads bag slots 0..18 as equipment and slots from 20
	 * upward as bag and store cells.
	 */
	Player model;
	//装备栏位 0~18
	//包裹栏位 19~48
	//垃圾栏位 49
	Context context;
	/**
	 * The two help buttons share one spot in the top-right corner. initpylonmenu shows the first
	 * and initInjectmenu the second; clean and the panel close button hide both.
	 */
	public Button PylonhelpBtn;
	public Button PyloninjecthelpBtn;
	BorderTextView itemNameTev;
	TextView money3Tev;
	TextView money2Tev;
	TextView money1Tev;
	/**
	 * Layers for the pylon menus, added after the grid so they draw over it. [0], at design y 48,
	 * holds the charge or inject menu; [1], at y 253, holds the item detail card.
	 */
	public AbsoluteLayout[] pylonlayout;
	/**动态改变选项层.*/
	public AbsoluteLayout[] layout;

	/**
	 * Builds every child view once, and the order matters. initData sizes the arrays and positions
	 * that every later init reads. currentLayout must exist before intiBag fills it, and the
	 * overlay layers are added last so they draw on top of the grid.
	 */
	public EquipView(Context context, short layoutType,Player mPlayer ) {
		super(context, layoutType);
		
		this.equipView = this;
		mGestureDetector = new GestureDetector(this);
		itemSetColor = new Hashtable<Integer, Integer>();
		equipViewOnClickListener = new EquipViewOnClickListener();
		this.model = mPlayer;
		this.context = context;
		initData();
		// Top-right help button, 44 design units square at x = width - 46 units; at a 480-pixel
		// width that is 66 pixels wide at x 411.
		PylonhelpBtn = new Button(this.context);
		StateListDrawable sd = new StateListDrawable();
		sd.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_9_1));
		sd.addState(ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_9_2));
		PylonhelpBtn.setBackgroundDrawable(sd);
		PylonhelpBtn.setId(VIEW_ID_PYLON_HELP);
		PylonhelpBtn.setOnClickListener(this.equipViewOnClickListener);
		this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44/320,ViewDraw.SCREEN_WIDTH * 44/320,
				ViewDraw.SCREEN_WIDTH * 320/320 - ViewDraw.SCREEN_WIDTH * 46/320,ViewDraw.SCREEN_WIDTH * 0);
		this.addView(this.PylonhelpBtn, this.params);
		
		PyloninjecthelpBtn = new Button(this.context);
		StateListDrawable psd = new StateListDrawable();
		psd.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_9_1));
		psd.addState(ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_9_2));
		PyloninjecthelpBtn.setBackgroundDrawable(psd);
		PyloninjecthelpBtn.setId(VIEW_ID_PYLON_HELP +1);
		PyloninjecthelpBtn.setOnClickListener(this.equipViewOnClickListener);
		this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44/320,ViewDraw.SCREEN_WIDTH * 44/320,
				ViewDraw.SCREEN_WIDTH * 320/320 - ViewDraw.SCREEN_WIDTH * 46/320,ViewDraw.SCREEN_WIDTH * 0);		
		this.addView(this.PyloninjecthelpBtn, this.params);		
		
		// Both help buttons stay hidden and disabled until a pylon menu opens.
		PylonhelpBtn.setEnabled(false);
		PylonhelpBtn.setVisibility(INVISIBLE);
		PyloninjecthelpBtn.setEnabled(false);
		PyloninjecthelpBtn.setVisibility(INVISIBLE);
		
		ImageView bar = new ImageView(context);
		bar.setBackgroundResource(RClassReader.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(314, 28, 3, 214);
		
		// Label above the quick-item shortcuts that initConvenient places at design y 205.
		itemNameTev= new BorderTextView(context,3,0,16777215);
		itemNameTev.setText(Common.getText(R.string.EQUIPVIEW_ITEMNAME_CONVENIENT));
		itemNameTev.setTextSize(Common.PAINT_TEXT_SIZE_13);
		
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				170 * ViewDraw.SCREEN_WIDTH/320 , ViewDraw.SCREEN_WIDTH * 184 /320
				);
		addView(itemNameTev, params);
		
		initConvenient();
		initequip();
		initpethunger();
		initRepair();
		initsell();
		initBatchtoStore();
		initBatchtobag();
		
		// currentLayout has to exist before intiBag, because intiBag ends with initPanel, which
		// adds the grid icons to it.
		currentLayout = new AbsoluteLayout(this.context);
		intiBag();
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, ViewDraw.SCREEN_WIDTH * 0 /320, 0);
		this.addView(currentLayout, params);
		//最下栏的货币显示
		ImageView moneybar = new ImageView(context);
		moneybar.setBackgroundResource(RClassReader.drawable.bar_money);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 320 /320, ViewDraw.SCREEN_WIDTH * 26 /320, 0, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH * 26 /320);
		addView(moneybar, params);
		money3Tev = new TextView(context); 
		money3Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		money3Tev.setTextColor(-1);
		money3Tev.setGravity(Gravity.CENTER);
		// Amounts above 1,000,000 are shown in thousands with a k suffix, so 2,500,000 becomes
		// "2500k" while exactly 1,000,000 is shown in full. refreshMoney and
		// processRepairAllAction repeat this rule.
		String preMoney3Str = "" + model.money3;
		if( model.money3 > 1000000 ){
			preMoney3Str = "" + model.money3/1000 + "k";
		}
		money3Tev.setText(preMoney3Str);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 71 /320, ViewDraw.SCREEN_WIDTH * 17 /320, ViewDraw.SCREEN_WIDTH * 20 /320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH * 21 /320);
		addView(money3Tev, params);
		money2Tev = new TextView(context); 
		money2Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		money2Tev.setTextColor(-1);
		money2Tev.setGravity(Gravity.CENTER);
		String preMoney2Str = "" + model.money2;
		if( model.money2 > 1000000 ){
			preMoney2Str = "" + model.money2/1000 + "k";
		}
		money2Tev.setText(preMoney2Str);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 71 /320, ViewDraw.SCREEN_WIDTH * 17 /320, ViewDraw.SCREEN_WIDTH * 120 /320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH * 21 /320);
		addView(money2Tev, params);
		money1Tev = new TextView(context); 
		money1Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		money1Tev.setTextColor(-1);
		money1Tev.setGravity(Gravity.CENTER);
		String preMoney1Str = "" + model.money1;
		if( model.money1 > 1000000 ){
			preMoney1Str = "" + model.money1/1000 + "k";
		}
		money1Tev.setText(preMoney1Str);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 71 /320, ViewDraw.SCREEN_WIDTH * 17 /320, ViewDraw.SCREEN_WIDTH * 225 /320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH * 21 /320);
		addView(money1Tev, params);
		ImageView ivBottom = new ImageView(context);
		ivBottom.setBackgroundResource(RClassReader.drawable.bottom);
		// Fills what lies below the 480-unit design height: its height is SCREEN_HEIGHT minus 480
		// scaled units, and it is placed at 450 units.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 320 /320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 480 /320, 0, ViewDraw.SCREEN_WIDTH * 450 /320);
		addView(ivBottom, params);
		
		
		// Added after currentLayout, so anything in these layers is drawn over the grid icons and
		// receives touches first.
		pylonlayout = new AbsoluteLayout[2];
		pylonlayout[0] = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, ViewDraw.SCREEN_WIDTH * 48/320);
		this.addView(pylonlayout[0], params);
		pylonlayout[1] = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, ViewDraw.SCREEN_WIDTH * 253/320);
		this.addView(pylonlayout[1], params);
		
		layout = new AbsoluteLayout[2];
		layout[0] = new AbsoluteLayout(context);
		// layout[0] spans design y 48..293 over the equipment area, and layout[1] spans 283..476
		// over the grid. The item detail panels are built into them.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, layoutHeight[0], 0, ViewDraw.SCREEN_WIDTH * 48/320);
		this.addView(layout[0], params);
		layout[1] = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, layoutHeight[1], 0, ViewDraw.SCREEN_WIDTH * 283/320);
		this.addView(layout[1], params);
		
		// Runs last because showItemLayout, which it may call, adds views to layout[].
		ShowopenLevelOptionsItem();
	}
	
	
	
	/**
	 * Same k formatting as the constructor, but it reads World.myPlayer rather than model.
	 */
	public void refreshMoney()
	{
		String preMoney3Str = "" + World.myPlayer.money3;
		if( World.myPlayer.money3 > 1000000 ){
			preMoney3Str = "" + World.myPlayer.money3/1000 + "k";
		}
		money3Tev.setText(preMoney3Str);
		String preMoney2Str = "" + World.myPlayer.money2;
		if( World.myPlayer.money2 > 1000000 ){
			preMoney2Str = "" + World.myPlayer.money2/1000 + "k";
		}
		money2Tev.setText(preMoney2Str);
		String preMoney1Str = "" + World.myPlayer.money1;
		if( World.myPlayer.money1 > 1000000 ){
			preMoney1Str = "" + World.myPlayer.money1/1000 + "k";
		}
		money1Tev.setText(preMoney1Str);
	}

	
	
	/**
	 * Builds the tab strip over the grid and draws the first page. The listener first forces the
	 * strip back to currentIndex, so the visible tab only changes once browse has accepted the
	 * move. A store that is not open yet therefore leaves the old tab showing.
	 */
	public void intiBag(){
		tab = new Tab_MMO2(context);
		tab.setTabs(Common.BAG_INFO_TAB, -1);
		currentIndex = tab.getCurrentTab();

		params = new AbsoluteLayout.LayoutParams(200*ViewDraw.SCREEN_WIDTH/320,37*ViewDraw.SCREEN_WIDTH/320,
				11*ViewDraw.SCREEN_WIDTH/320,250*ViewDraw.SCREEN_WIDTH/320);
		addView(tab, params);

		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				
				if(!World.isCanGuideDoNext(tab, null)){//判断矫正引导不允许点击按钮
					tab.setCurrentTab(currentIndex);
					return;
				}
				
				tab.setCurrentTab(currentIndex);
				removeSelectbg();
				// Tab ids are numeric strings: 0 is the bag, and n > 0 is store n - 1.
				int index = Integer.parseInt(tabId);
				if (index > 0) {
					toStore(model.bag, index - 1);
				} else {
					// Back on the bag: store id -1, the bag page redrawn, the bag-only batch
					// buttons shown and the take-back button hidden and deselected.
					PlayerBag.currentStoreID = -1;
					browse(-1);
					BatchtoStore.setVisibility(View.VISIBLE);
					selfsell.setVisibility(View.VISIBLE);
					Batchtobag.setVisibility(View.INVISIBLE);
					Batchtobag.setSelected(false);
				}
			}
		});
		// Store id 3 is not one of the three store tabs, so it falls back to the bag.
		if (PlayerBag.currentStoreID == 3) {
			PlayerBag.currentStoreID = -1;
		}
		bagStartPos = 0;
		// bagStartPos is reset before initPanel, so the first page drawn is the bag.
		initPanel();
	}
	
	/**
	 * Switches to store index 0..2; other values do nothing. A store the player has not opened
	 * (index + 1 > numStore) raises the open-store dialog instead. A loaded store is drawn at
	 * once; otherwise a browse request goes to the server and a loading state is shown. In both
	 * cases the bag-only buttons are hidden and the take-back button shown.
	 */
	public void toStore(PlayerBag bag, int index) {
		if (index >= 0 && index < 3) {
			if (bag.numStore < index + 1) {
				initOpenStoreLayer(index, bag.numStore);
				return;
			}
			PlayerBag.currentStoreID = (byte) index;
			if (storeLoaded[PlayerBag.currentStoreID]) {
				browse(PlayerBag.currentStoreID);

				BatchtoStore.setVisibility(View.INVISIBLE);
				BatchtoStore.setSelected(false);
				selfsell.setVisibility(View.INVISIBLE);
				selfsell.setSelected(false);
				Batchtobag.setVisibility(View.VISIBLE);
				Batchtobag.setSelected(false);
			} else {
				World.doSend(World.requestBrowsePlayerStore(PlayerBag.currentStoreID));
				MainView.setLoadingConnState(42);
				BatchtoStore.setVisibility(View.INVISIBLE);
				BatchtoStore.setSelected(false);
				selfsell.setVisibility(View.INVISIBLE);
				selfsell.setSelected(false);
				Batchtobag.setVisibility(View.VISIBLE);
				Batchtobag.setSelected(false);
			}
		}
		
	}
	
	/**
	 * Allocates the icon and position tables (50 panel positions, 30 pylon cells) and registers
	 * the hit regions. If no preview sprite can be built it returns right after allocation,
	 * leaving viewPosition all zero and no regions registered.
	 */
	public void initData(){
		equipPlayerSprite = Model.getPreviewSprite(model);
		iconView = new IconImageView_MMO2[49+1];
		pylon_iconView = new IconImageView_MMO2[30];
		viewPosition = new int[49+1][2];
		pylonviewPosition = new int[30][2];
		isHasView = new boolean[49+1];
		if(equipPlayerSprite==null)return;
		equipPlayerSprite.setUpVipData(model.userLevel);
		
		for(int i=0;i<19;i++){//0~18
			viewPosition[i][0] = equipPosition[i][0];
			viewPosition[i][1] = equipPosition[i][1];
		}
		// Grid cell k of row j is panel position 19 + 8j + k, at design x = 11 + 38k and y = 297 +
		// 38j; pylon cells use y = 50 + 38j. Example: position 29 is row 1, column 2, so x = 87
		// and y = 335 units, or 130, 502 pixels at a 480-pixel width.
		int posY1 = 297;
		int posY2 = 50;
		for(int j=0;j<4;j++){
			int posX1 = 11;
			for(int k=0;k<8;k++){
				// Stops each row at position 49, so only 30 cells are made and the last row has 6.
				if(19+j*8+k>=49)break;
				pylonviewPosition[j*8+k][0] = posX1*ViewDraw.SCREEN_WIDTH/320;
				pylonviewPosition[j*8+k][1] = posY2*ViewDraw.SCREEN_WIDTH/320;
				viewPosition[19+j*8+k][0] = posX1*ViewDraw.SCREEN_WIDTH/320;
				viewPosition[19+j*8+k][1] = posY1*ViewDraw.SCREEN_WIDTH/320;
				posX1 = posX1 + 38;
			}
			posY1 += 38;
			posY2 += 38;
		}
		// Position 49 is the discard target. It is placed separately and registered below with a
		// larger 59 x 43 region.
		viewPosition[49][0] = GARBAGE_X; //垃圾桶放这了
		viewPosition[49][1] = GARBAGE_Y;
		//放置格子ICON
		for(int i=0;i<30;i++){
			addPositionData((Integer)i, pylonviewPosition[i][0], pylonviewPosition[i][1], 32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320);
		}
		// This loop puts keys 0..29 again, so those keys end up holding viewPosition rectangles.
		// After it, every key 0..49 maps to a viewPosition region.
		for(int i=0;i<49+1;i++){
			isHasView[i] = false;
			if(i==49)addPositionData((Integer)i, viewPosition[i][0], viewPosition[i][1], 59*ViewDraw.SCREEN_WIDTH/320, 43*ViewDraw.SCREEN_WIDTH/320);
			else addPositionData((Integer)i, viewPosition[i][0], viewPosition[i][1], 32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320);
		}
	}
	
	/**
	 * Creates icons for equipment slots 0..16 and, for players with userLevel > 0, the VIP badge
	 * in slot 18. View ids are slot numbers, which is what later code compares against.
	 */
	public void initequip(){
		// Cleared so that the sets on this build are numbered from the first colour again, in slot
		// order.
		itemSetColor.clear();
		for(short i = 0;i<17;i++){//0~16共计17个装备栏位
			Item item = model.bag.getItem((short)i);
			if(item!=null){
				//放置对应装备
				isHasView[i] = true;
				// Pieces of a ready item set get a coloured frame through getItemSetColor; other
				// pieces show their quantity.
				if (item.isItemSetReady()) {
					int color = getItemSetColor(item.itemSet);
					iconView[i] = new IconImageView_MMO2(context, color,
							IconImageView_MMO2.STATUS_ITEMSET);
				} else {
					iconView[i] = new IconImageView_MMO2(context, item.quantity, false, true);
				}//放入icon
				int icon = Common.returnItemIamgeID(item.bagIcon, item.grade);
				iconView[i].setImageResource(icon);// 这里根据icon放入对应的icon
				
				iconView[i].setId(i);//id是装备栏位id,不是放置顺序
				iconView[i].setOnTouchListener(this);
				iconView[i].setLongClickable(true);
				
				//显示位置冲icontview[i]的位置数据从获取出来 对应初始化接口出的数据
				params = new AbsoluteLayout.LayoutParams(32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320, viewPosition[i][0], viewPosition[i][1]);
				AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320, viewPosition[i][0], viewPosition[i][1]); 
				iconView[i].setLayoutParams(params2);
				addView(iconView[i], params); 
			}
		}
		
		// Slot 18 is marked occupied once the level check passes, even when no badge icon follows.
		if(model.userLevel<=0)return;//检测等级
		
		Item item = model.bag.getItem((short)18);
		isHasView[18] = true;
		
		int icon = 0;
		if(item!=null)icon = Common.returnItemIamgeID(item.bagIcon, item.grade);
		
		// No item, or a zero icon id, means no badge view.
		if(icon == 0)return;
		
		iconView[18] = new IconImageView_MMO2(context);
		iconView[18].setImageResource(icon);//这里根据icon放入对应的icon
		iconView[18].setId(18);//id是装备栏位id,不是放置顺序
		// The badge answers clicks, not touches, so it cannot be dragged; a click shows the item's
		// name and description.
		iconView[18].setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Item item = model.bag.getItem((short)18);
				if(item!=null)MainView.alertLayer(Common.getItemNameString(item), item.getDesc(), false);
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(32*ViewDraw.SCREEN_WIDTH/320, 32*ViewDraw.SCREEN_WIDTH/320, viewPosition[18][0], viewPosition[18][1]);
		addView(iconView[18], params);
	}
	
	/**
	 * Shows the hunger icon at design 280, 100 only when the player has a pet whose hunger is
	 * exactly 0.
	 */
	public void initpethunger() {
		ImageView itemview = new ImageView(context);
		itemview.setBackgroundResource(R.drawable.icon_pet_hunger);
		params = new AbsoluteLayout.LayoutParams(25*ViewDraw.SCREEN_WIDTH/320, 25*ViewDraw.SCREEN_WIDTH/320,280*ViewDraw.SCREEN_WIDTH/320,100*ViewDraw.SCREEN_WIDTH/320);
		Player pet1 = ((Player) ((Player) World.myPlayer).pet);
		if (pet1 != null) {
			if (pet1.hunger == 0) {
				addView(itemview, params);
			}
		}
	}
	
	/**
	 * Repair-all button at design 10, 55. Its id 20024 routes the click to the repair branch of
	 * EquipViewOnClickListener, which checks the cost before asking for confirmation.
	 */
	public void initRepair(){//修复
		int x_1 = 25*ViewDraw.SCREEN_WIDTH/320;
		int y_1 = 25*ViewDraw.SCREEN_WIDTH/320;
		int left = 10*ViewDraw.SCREEN_WIDTH/320;
		int top = 55*ViewDraw.SCREEN_WIDTH/320;
		ImageView batchImageView = new ImageView(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.battle_icon_33_2));		
		states.addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.battle_icon_33_1));
		batchImageView.setBackgroundDrawable(states);
		batchImageView.setId(20024);
		batchImageView.setOnClickListener(equipViewOnClickListener);	
		params = new AbsoluteLayout.LayoutParams(x_1, y_1, left, top);
		addView(batchImageView, params);
	}
	
	/**
	 * Batch-to-store mode button at x GARBAGE_X, design y 250. The selected state reuses the
	 * pressed image, which is how the mode shows as on.
	 */
	public void initBatchtoStore() {//设置背景
		int x_1 = 40 * ViewDraw.SCREEN_WIDTH / 320;
		int y_1 = 36 * ViewDraw.SCREEN_WIDTH / 320;
		int left = GARBAGE_X ;
		int top = 250*ViewDraw.SCREEN_WIDTH/320;
		
		BatchtoStore = new ImageView(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_1));
		states.addState(ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_1));
		states.addState(ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_2));
		BatchtoStore.setBackgroundDrawable(states);
		BatchtoStore.setId(20025);
		BatchtoStore.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(x_1, y_1, left, top);
		addView(BatchtoStore, params);
	}

	/**
	 * Take-back mode button, shown only on store tabs. It shares the spot of the batch sell
	 * button, and the tab code toggles which of the two is visible.
	 */
	public void initBatchtobag() {
		int x_1 = 40 * ViewDraw.SCREEN_WIDTH / 320;
		int y_1 = 36 * ViewDraw.SCREEN_WIDTH / 320;
		int left = GARBAGE_X + (40*ViewDraw.SCREEN_WIDTH/320);
		int top = GARBAGE_Y ;
		
		Batchtobag = new ImageView(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_1));
		states.addState(ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_1));
		states.addState(ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_23_2));    
		Batchtobag.setBackgroundDrawable(states);
		Batchtobag.setId(20027);
		Batchtobag.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(x_1, y_1, left, top);
		Batchtobag.setVisibility(View.INVISIBLE);
		addView(Batchtobag, params);
	}


	
	/**
	 * Batch sell button to the right of the discard target, visible on the bag tab.
	 */
	public void initsell() {
		int x_1 = 40 * ViewDraw.SCREEN_WIDTH / 320;
		int y_1 = 43 * ViewDraw.SCREEN_WIDTH / 320;
		int left = GARBAGE_X + (40*ViewDraw.SCREEN_WIDTH/320);
		int top =GARBAGE_Y ;
		selfsell = new ImageView(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_bag_1_2));
		states.addState(ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.but_bag_1_2));
		states.addState(ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_bag_1)); 
		selfsell.setBackgroundDrawable(states);
		selfsell.setId(20026);
		selfsell.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(x_1, y_1, left, top);
		addView(selfsell, params);
	}
	
	/**
	 * Builds four quick-item shortcuts for World.convenientID entries 4..7, with view ids
	 * 10004..10007. left is stepped in design units: 169, 205, then 37 more to 242, then 278.
	 */
	public void initConvenient(){
		int x_1 = 28*ViewDraw.SCREEN_WIDTH/320;
		int y_1 = 28*ViewDraw.SCREEN_WIDTH/320;
		int left = 169;
		int top = 205*ViewDraw.SCREEN_WIDTH/320;
		int cuWidth = 38*ViewDraw.SCREEN_WIDTH/320;
		for(int i=4;i<8;i++){
			Item item = null;
			if(World.convenientID[i]==0){
				item = null;
			}else{
				item = World.myPlayer.bag.getItemByID(World.convenientID[i]); 
			}
			IconImageView_MMO2 iconView = new IconImageView_MMO2(context);
			if(item == null){
				// A shortcut id whose item is no longer in the bag is reset to 0, and the shortcut
				// shows the empty icon.
				if(World.convenientID[i] != 0)World.convenientID[i] = 0;
				iconView.setImageResource(R.drawable.battle_icon_13_1);
			}else{
				// A stocked shortcut is rebuilt with the quantity-showing constructor, replacing
				// the plain view made above.
				iconView = new IconImageView_MMO2(context, item.quantity, false, true);
				int icon = Common.returnItemIamgeID(item.bagIcon,item.grade);
				if(icon<0)iconView.setImageResource(R.drawable.battle_icon_13_2);
				else iconView.setImageResource(icon);
			}
			iconView.setId(10000+i);
			// Captured by the listener below, so each shortcut keeps the name it had when it was
			// built.
			final String itemName;
			if(item == null)itemName = Common.getText(R.string.BATTLE_ITEM_LIST);
			else itemName = item.name;
			iconView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!World.isTutorialDoing()){//判断引导中不允许点击
						initItemMenu(v.getId(),itemName);
					}
				}
			});
			
			// left is in 320-wide design units and is scaled to the screen here
			params = new AbsoluteLayout.LayoutParams(x_1, y_1, left*ViewDraw.SCREEN_WIDTH/320, top);
			addView(iconView, params);
			
			if(i==5)left = left + 37;
			else left = left + 36;
		}
	}
	
	/**
	 * Opens a table listing every item World.getMyPlayerCanUseItemList returns (as bag positions),
	 * adding the quantity for stackable ones, plus one extra last row. With a null list it shows
	 * an error alert instead. skillOrItemPosList and the shortcut view id are set on the table so
	 * a choice can be mapped back to a bag position and a shortcut.
	 */
	public void initItemMenu(int objid,String name){
		int[] array = World.getMyPlayerCanUseItemList();
		if(array==null){
			MainView.alertLayer(Common.getText(R. string.ERROR), Common.getText(R. string.NO_ITEM_USE), false);
			return;
		}
		int pos = 0;
		// One row more than the list, for the trailing entry set below.
		String[] itemString = new String[array.length+1];
		
		for(int i=0;i<array.length;i++){
			pos = array[i];
			Item item = World.myPlayer.bag.getItem((short)pos);
			itemString[i] = item.name + (item.isStackable()? " x "+item.quantity : "");
		}
		itemString[itemString.length-1] = Common.getText(R. string.WU_1);
		TableView tv = TableView.createTable(context,
				(short) 555,
				itemString, true,name,null);
		if (tv != null) {
			tv.setListener(MainActivity.mainView);
			Message message = MainView.addHandler.obtainMessage(
	                50, tv);
	        MainView.addHandler.sendMessage(message);
		} 
		tv.skillOrItemPosList = array;
		tv.setObj(objid);
		
	}
	
	/**
	 * Returns the frame colour for an item set, assigning one on first sight. A new set gets the
	 * next entry of COLOR_ITEM_SET by current map size, or 0 once all seven are used. Example:
	 * with sets 5 and 9 stored, set 12 gets COLOR_ITEM_SET[2], the green. The eighth new set gets
	 * 0 and keeps it.
	 */
	public int getItemSetColor(int itemSetId) {
		if(itemSetColor == null){
			return 0;
		}
		Integer key = new Integer(itemSetId);
		Integer value = itemSetColor.get(key);
		if (value != null)
			return value;
		else {
			int i = itemSetColor == null ? 0 : itemSetColor.size();
			if((i < 0) || (i >= COLOR_ITEM_SET.length)){
				i = 0;
			}else{
				i = COLOR_ITEM_SET[i];
			}
			itemSetColor.put(key, new Integer(i));
			return i;
		}
	}
	
	/**
	 * Shows store n (0..2) or, for any negative n, the bag: n becomes tab n + 1 (or 0), and the
	 * page start becomes tab * 30. Example: browse(1) gives tab 2 and bagStartPos 60, so grid
	 * position 19 reads bag slot 80.
	 */
	public void browse(int n) {
		if(n>=0)n+=1;
		else n=0;
		if (n >= 0 && n < MAX_TAB_NUM) {
			setBagStartPos(n * 30);
			// Grid occupancy is cleared so that initItemIcon can mark only the cells of the new
			// page.
			for (int i = 19; i < 49; i++) {
				isHasView[i] = false;
			}
			currentIndex = n;
			tab.setCurrentTab(n);
			initPanel();
		}
	}
	
	/**
	 * Rebuilds the page: every current grid view is removed and initItemIcon adds the new ones.
	 */
	public void initPanel() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		initItemIcon();
	}
	
	/**
	 * Clears the selection marks on batch-picked icons and on the grid icons of occupied bag
	 * slots, without changing any list.
	 */
	public void refreshicon() {
		if (garbageViews != null) {
			for (int i = 0; i < garbageViews.size(); i++) {
				((IconImageView_MMO2) garbageViews.get(i)).setSelected(false);
				((IconImageView_MMO2) garbageViews.get(i)).invalidate();
			}
		}

		for (int i = 19; i < 49; i++) {
			if(model != null && model.bag.getItem((short)(i+1)) != null){
				if(iconView != null){
					iconView[i].setSelect(false);
					iconView[i].invalidate();
				}	
			}
		}
	}


	/**
	 * Creates one icon per occupied grid cell of the visible page, then the discard target (bag
	 * tab only) and the sort button. Each icon takes its panel position as view id, which onTouch
	 * turns back into a slot.
	 */
	public void initItemIcon() {
		int i;
		int iconImageID;
		Item item;

		// 更新人物物品及裝備
		for (i = 19; i < 49; i++) {

			item = this.getItemByPanelPos(i);
			if (item == null)
				continue;

			isHasView[i] = true;
			// 未穿戴 角色欄 物品列表
			iconView[i] = new IconImageView_MMO2(context,
					item.quantity, false, true);

			// Items without a valid icon or grade keep a view object but get no id, listener or
			// place on screen; their cell is still marked occupied.
			if (item.bagIcon < 0 || item.grade < 0) {
				continue;
			}
			iconImageID = Common.returnItemIamgeID(item.bagIcon,
					item.grade);
			// 未穿戴 角色欄 物品列表
			iconView[i].setImageResource(iconImageID);
			iconView[i].setId(i);
			iconView[i].setOnTouchListener(this);
			iconView[i].setLongClickable(true);

			params = new android.widget.AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
					viewPosition[i][0], viewPosition[i][1]);

			AbsoluteLayout.LayoutParams params2 = new android.widget.AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
					viewPosition[i][0], viewPosition[i][1]);
			iconView[i].setLayoutParams(params2);
			currentLayout.addView(iconView[i], params);
		}

		// 穿戴模式下 可顯示廢棄物品
		if (this.currentIndex == 0) {

			// Discard target. The first tap turns discard mode on, clearing the other batch modes
			// and any single selection. A tap while the mode is on turns it off and, when items
			// were picked, opens the type 265 confirm handled by processDeleteItemsConfirmAction.
			iconView[49] = new IconImageView_MMO2(context);
			StateListDrawable stateListDrawable2 = new StateListDrawable();

			// the same drawable serves the pressed and the selected state
			Drawable delPressed = getResources().getDrawable(R.drawable.but_bag_del_2);
			stateListDrawable2.addState(View.PRESSED_ENABLED_STATE_SET,
					delPressed);
			stateListDrawable2.addState(View.ENABLED_SELECTED_STATE_SET,
					delPressed);
			stateListDrawable2.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_bag_del_1));
			iconView[49].setBackgroundDrawable(stateListDrawable2);
			iconView[49].setId(20028);

			iconView[49]
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (World.isTutorialDoing())
								return;
							if(isdoubleclick){
								return;
							}
							if (iconView[49]
									.isSelected()) {
								iconView[49]
										.setSelected(false);
								if (!garbageItems.isEmpty()) {
									// play des sound
									Common.play(1, 0);

									// filterInt sums pylonValue over the picked items; when it is
									// non-zero, the message uses the pylon-gain wording. Example:
									// items worth 30 and 0 pylon give 30, and only the first line
									// carries the gain note.
									int filterInt = 0;
									Item item = null;
									String pylonStr = "";
									String itemName = "";
									String temp = "";
									for (int i = 0; i < garbageItems
											.size(); i++) {
										item = garbageItems.get(i);
										if (item.pylonValue > 0) {
											pylonStr = Common.getText(R.string.MATCH_GET)
													+ item.pylonValue
													+ Common.getText(R.string.PYLON_POINT);
											filterInt += item.pylonValue;
										} else
											pylonStr = "";
										itemName += Common.htmlColorString(
												item.name + " X "
														+ (int) item.quantity
														+ pylonStr, "#ff0000")
												+ "\n";
									}
									if (filterInt != 0) {
										temp = AndroidText.TEXT_VIEW_EQUIP_DISCARD
												+ Common
												.getText(
														R.string.DELETE_GET_PYLON_TIPS,
														filterInt + "")
												+ "\n" + itemName;
									} else {
										temp = AndroidText.TEXT_VIEW_EQUIP_DISCARD
												+ "\n" + itemName
												+ AndroidText.TEXT_VIEW_MA
												+ "\n";
									}
									MessageView messageView = MessageView
											.getConfirmMessage(
													MainView.mainContext,
													(short) 265,
													AndroidText.TEXT_PLEASE_CHOICE,
													temp, true, null, 0);
									if (messageView != null) {
										messageView
												.setListener(equipView);
										Message msg = MainView.addHandler
												.obtainMessage(
														27,
														messageView);
										MainView.addHandler
												.sendMessage(msg);
									}
								}
								removeSelectbg();
							} else {
								iconView[49]
										.setSelected(true);
								BatchtoStore
										.setSelected(false);
								selfsell.setSelected(false);
								garbageViews.clear();
								garbageItems.clear();
								// A single selection is dropped and the upper detail panel
								// emptied, because taps in discard mode toggle membership instead
								// of selecting.
								if (selectView != null
										&& selectView.isSelect()) {
									selectView.setSelect(false);
									selectView.invalidate();
									selectView = null;
									layout[0]
											.removeAllViews();
								}
								refreshicon();
								initSelectbg(20028);
							}
						}
					});
			params = new android.widget.AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 43 / 320,
					GARBAGE_X, GARBAGE_Y);
			currentLayout.addView(iconView[49], params);
			isHasView[49] = true;
		}

		// Sort button, present on every tab; its id 20011 sends a sort command for the current
		// tab.
		IconImageView_MMO2 imgSpellBook = new IconImageView_MMO2(context);

		StateListDrawable stateListDrawable2 = new StateListDrawable();
		stateListDrawable2
				.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.icon_bg_24_2));
		stateListDrawable2
				.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.icon_bg_24_1));
		imgSpellBook.setBackgroundDrawable(stateListDrawable2);
		imgSpellBook.setId(20011);
		imgSpellBook.setOnClickListener(equipViewOnClickListener);

		params = new android.widget.AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, GARBAGE_X
						+ ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 250 / 320);
		currentLayout.addView(imgSpellBook, params);
	}

	public void setBagStartPos(int pos) {
		bagStartPos = pos;
	}

	/**
	 * 從面板位置取得該位置對應的ITEM
	 */
	public Item getItemByPanelPos(int position) {
		// Maps a grid position to its bag slot on the visible page and reads that slot; returns
		// null when the player has no bag.
		if (model.bag == null) {
			return null;
		}
		short pos = getBagSlotPos(position);
		if (pos < 0) {
			return null;
		}
		return model.bag.getItem(pos);
	}

	/**
	 * 取BAG SLOT id
	 */
	private short getBagSlotPos(int targetPos) {
		// Grid position to bag slot is bagStartPos + position + 1. On the bag page, position 19 is
		// slot 20 and 48 is slot 49; on store tab 1, position 19 is slot 50.
		return (short) (bagStartPos + 20 + targetPos - 19);
	}

	/**
	 * Resets the pylon state that this view shares statically and hides both help buttons.
	 */
	@Override
	public void clean() {
		comingPylonDetails.clear();
		pylonDetails.clear();
		PylonhelpBtn.setEnabled(false);
		PylonhelpBtn.setVisibility(View.INVISIBLE);
		PyloninjecthelpBtn.setEnabled(false);
		PyloninjecthelpBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Rebuilds the player's sprite, keeps its facing and takes a fresh preview copy for
	 * drawLayout. It is called after any change to what the player wears.
	 */
	public void updateEquipSprite() {
		System.gc();
		model.playerSprite = model.createSprite(false);
		model.setDir(model.dir);
		equipPlayerSprite = Model.getPreviewSprite(model);
	}

	/**
	 * Paints the two backdrops into design rows 48..248 and 286..449, then advances and draws the
	 * preview sprite at the fixed, unscaled point 108, 188. rocketAnimation.start is called on
	 * every frame while it is set.
	 */
	@Override
	public void drawLayout(Canvas g, int w, int h, Paint paint) {

		if (background1 != null) {
			g.drawBitmap(background1, null, new Rect(0, ViewDraw.SCREEN_WIDTH * 48 / 320,
					ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 248 / 320), paint);
		}
		if (background2 != null) {
			g.drawBitmap(background2, null, new Rect(0, ViewDraw.SCREEN_WIDTH * 286 / 320,
					ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 449 / 320), paint);
		}

		if (equipPlayerSprite != null) {
			equipPlayerSprite.action();
			equipPlayerSprite.draw(g, 108, 188, paint);
		}
		if (rocketAnimation != null)
			rocketAnimation.start();

	}

	/**
	 * 能否移動目前選定物品到目標位置
	 * 
	 * @param targetPos
	 *            要移動到哪個版面位置
	 */
	public boolean positionCanMove(int targetPos) {
		// From an equipment slot (below 19), the only accepted target is an empty cell while the
		// bag tab is shown and an item is selected; the item is then unequipped into that cell.
		// From a grid cell, the target must be an empty grid cell; model.bag and isHasView are
		// updated and a bag control is queued. Returns whether the drop was accepted.
		int prePos = selectPosition;

		if (prePos < 19) {
			// 人物穿戴層 錯誤丟棄
			if (targetPos < 19) {
				return false;
			}
			// 可 非商城物品穿戴狀態下 的拖移
			if (PlayerBag.currentStoreID != -1) {
				return false;
			}
			if ( // 目標位置沒有裝備（轉換的裝備位置不能有裝備）
			isHasView[targetPos])
				return false;
			if (selectItem == null) {
				return false;
			}
			// processUnequip receives the bag slot, not the panel position.
			processUnequip(getBagSlotPos(targetPos));// 卸裝備
			return true;
		}
		// 人物 背包層 錯誤丟棄
		if (targetPos < 19) {
			return false;
		}
		// 目標位置有裝備
		if (isHasView[targetPos]) {
			return false;
		}
		// 沒有裝備
		if (selectItem == null) {
			return false;
		}

		// Occupancy is swapped before the bag move, so the view flags match the new layout.
		isHasView[targetPos] = true;
		isHasView[prePos] = false;
		// 人物背包層 改換位置
		short fromSlot = getBagSlotPos(prePos);
		short toSlot = getBagSlotPos(targetPos);

		// The local move comes first; the control queued next tells the server about the same
		// fromSlot and toSlot.
		model.bag.moveBagItem(fromSlot, toSlot);

		c = Control.create_BAG((byte) 4,
				(byte) fromSlot, (byte) toSlot, ((Player) model).id,
				selectItem.id);
		World.shopID = -1;
		Control.eventResult.addElement(c);
		World.controlUpdate(true, (byte) 4);
		return true;
	}

	/**
	 * 拖動物品到人物面板進行裝備 處理 - 並同步到各 相應裝備相應的面板位置 - 裝備背包同步
	 */
	public boolean canEquip() {
		// Refuses in player mode 3 or in a spring area, then asks Item.canEquipItem, whose reasons
		// land in s and become the alert text. On success the bag equips the item and the icons
		// are rearranged to match. Target slots -11 and -3 name the 11/12 and 3/4 pairs. Returns
		// true only when the server update was queued.
		StringBuffer s = new StringBuffer();
		if (model.mode == 3) {
			MainView
					.alertLayer(
							Common.getText(R.string.TIPS),
							AndroidText.TEXT_VIEW_EQUIP_FAIL1,
							false);
			return false;
		}
		if (World.isInSpring()) {
			MainView.alertLayer(Common
					.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
			return false;
		}
		if (Item.canEquipItem(model, selectItem, s)) {
			// 能否裝備道具
			short targetSlot = PlayerBag
					.getTargetEquipSlot((short) selectItem.type);
			// 轉換成 目標裝備槽ID
			short bagSlot = getBagSlotPos(selectPosition);
			// 目前裝備背包Slot id
			if (model.bag.equipItem(bagSlot) < 0) {
				MainView.alertLayer(Common
						.getText(R.string.TIPS),
						Common.getText(R.string.EQUIP_FAIL),
						false);
				return false;
			}
			// 以下 裝備背包同步
			if (targetSlot != -1) {
				switch (targetSlot) {
				case -11: {
					// Counts are taken after equipItem. With both slots used, the icon at 11 goes
					// to the picked cell and the new icon to 11; then 11 and 12 swap, leaving the
					// new item shown at 12 and the old 12 at 11.
					short usedSlots = model.bag.countUsedSlot(
							(short) 11, (short) 12);
					if (usedSlots == 2) {// 兩邊都有裝備
						swapView(11, selectPosition);
						swapView(12, 11);
					} else {
						// 一邊有裝備時用空的槽位
						short joinSlot = (usedSlots == 1) ? model.bag.findFreePos(
								(short) 11, (short) 12) : 11;
						swapView(joinSlot, selectPosition);
						isHasView[selectPosition] = false;
					}
					break;
				}
				case -3: {
					short usedSlots = model.bag.countUsedSlot(
							(short) 3,
							(short) 4);
					if (usedSlots == 2) {// 兩邊都有裝備
						// With both slots used, the icon at 4 moves to the free bag position, the
						// icon at 3 swaps into the picked cell and the new icon takes 3; freeSlot
						// becomes occupied.
						short freeSlot = model.bag.nextFreePos();

						if (freeSlot < 0) {
							return false;
						}

						swapView(4, freeSlot);// 裝備欄和背包互換
						swapView(3, selectPosition);// 新裝備互換背包裝備
						isHasView[freeSlot] = true;// 互換结果是有裝備

					} else if (usedSlots == 1) // 一邊有裝备
					{
						if (model.bag.countUsedSlot(
								(short) 3,
								(short) 3) == 1) {
							swapView(3,
									selectPosition);// 裝備欄和背包互換
						} else if (model.bag.countUsedSlot(
								(short) 4,
								(short) 4) == 1) {
							// With only 4 used, the old icon at 4 goes to the picked cell, then
							// the new icon moves from 4 to 3; 3 holds no icon, so nothing moves
							// back.
							swapView(4,
									selectPosition);// 裝備欄和背包互換
							swapView(4,
									3);// 新裝備互換背包裝備
						}

					} else {// 兩邊都沒有裝備就換到左邊
						swapView(3,
								selectPosition);
						isHasView[selectPosition] = false;
					}
					break;
				}
				default: {
					// 有裝備則互換/無裝備則裝到該slot
					swapView((byte) targetSlot, selectPosition);
					if (model.bag.countUsedSlot(targetSlot,
							targetSlot) == 0) {
						isHasView[selectPosition] = false;
					}
				}
				}
				// 交換 背包相應數據
				c = Control.create_BAG(
						(byte) 2, (byte) 0, (byte) bagSlot,
						((Player) World.myPlayer).id,// myPlayerId
						selectItem.id);
				Control.eventResult
						.addElement(c);
				World.shopID = -1;

				// Pet items only queue the update and show a loading state. Other items also
				// refresh the player status, the preview sprite and the transport value.
				if (selectItem.isPetItem()) {
					World.controlUpdate(false, (byte) 4);
					MainView.setLoadingConnState(15);
				} else {
					World.controlUpdate(true, (byte) 4);
					World.playerStatusUpdate();
					updateEquipSprite();// 更新模型
					World.updateMyPlayerTransportValue();
				}
				return true;
			}
		} else if (s.length() == 0) {
			MainView.alertLayer(Common
					.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL, false);
		} else {
			MainView.alertLayer(Common
					.getText(R.string.TIPS),
					Common
							.getText(R.string.CANNOT_EQUIP_INFO)
							+ ":<br>" + s.toString(), false);
		}
		return false;
	}

	/**
	 * 當MOVE ACTION UP時確定 執行精靈圖 移動 or 放棄移動
	 */
	public int checkPostion(float x, float y) {
		// Called when a drag ends. It turns the point into a panel position and lets the discard
		// target through on the bag tab. Any other target is returned only when positionCanMove
		// accepted the move, which it has then already applied; otherwise the result is -1.
		int returnId = this.returnPostion(x, y);
		if (returnId > -1) {
			if (currentIndex == 0) {
				if (returnId == 49) {
					return returnId;
				}
			}
			if (this.positionCanMove(returnId)) {
				return returnId;
			}
		}
		return -1;
	}

	/**
	 * Returns the key of the first hit region containing the point, or -1; keys are Integer panel
	 * positions.
	 */
	public int returnPostion(float x, float y) {
		Object item = getPosition(x, y);
		if(item != null){
			
			return  ((Integer)item).intValue();
		}
		return -1;
	}

	/**
	 * Entry point for every icon touch. Unless a batch mode is on, it selects the touched icon. On
	 * ACTION_UP it finishes either a drag (isScrollClick) or a tap; every other action goes to the
	 * gesture detector, whose onScroll drags the icon.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(!World.isTouchThsSameView(v))
			return false;
		// The view id is the icon's panel position; it decides both which cell was touched and
		// which bag slot is read.
		selectPosition = v.getId();
		
		// When no icon in iconView carries this id, the event only goes to the gesture detector.
		if(getView(selectPosition) == -1){
			return mGestureDetector.onTouchEvent(event);
		}
		
		IconImageView_MMO2 imageView = iconView[getView(selectPosition)];
		
		// Each of the four checks unmarks the previous selection when a different icon is touched,
		// unless its own batch mode is on.
		if(!iconView[49].isSelected()){
			if(selectView!=null&&selectView!=imageView){
				selectView.setSelect(false);
				selectView.invalidate();
			}
		}
		
		if(!BatchtoStore.isSelected()){
			if(selectView!=null&&selectView!=imageView){
				selectView.setSelect(false);
				selectView.invalidate();
			}
		}
		if(!Batchtobag.isSelected()){
			if(selectView!=null&&selectView!=imageView){
				selectView.setSelect(false);
				selectView.invalidate();
			}
		}
		if(!selfsell.isSelected()){
			if(selectView!=null&&selectView!=imageView){
				selectView.setSelect(false);
				selectView.invalidate();
			}
		}
		short bagSlotPos = (short)getSelectPos();	
		// Outside batch modes, the touched icon becomes the single selection. Inside one,
		// selectItem and selectView are cleared so that onClickItem toggles the batch pick
		// instead.
		if(!iconView[49].isSelected() && !BatchtoStore.isSelected()
				&& !Batchtobag.isSelected() && !selfsell.isSelected()){
			selectItem = model.bag.getItem(bagSlotPos);
			selectView = imageView;
			selectView.setSelect(true);
			selectView.invalidate();
		}else{
			selectItem = null;
			selectView = null;
		}

		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			// A lift after onScroll is a drop. The flag is reset first, so the next tap is not
			// taken as a drop.
			if (isScrollClick) {
				isScrollClick = false;

				return onScrollClickItem(v, event);

			}else{
				// Taps are ignored during two specific tutorial steps.
				if(!World.isThisTutorialDoing(4, -1) && 
						!World.isThisTutorialDoing(5, 6)){
					return onClickItem(v, event);
				}
			}
		} else {
			return mGestureDetector.onTouchEvent(event);
		}
		return false;
	}

	/**
	 * Handles the drop at the end of a drag. On the bag tab, a grid icon dropped above EQUIP_Y
	 * (198/320 of the width, 297 pixels at width 480) is an equip attempt; any other drop is
	 * checked against the hit regions. Refused drops put the icon back at
	 * viewPosition[selectPosition].
	 */
	private boolean onScrollClickItem(View v, MotionEvent event) {

		float x = event.getRawX();
		float y = event.getRawY();
		
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();
		if (currentIndex == 0
				&& selectPosition >= 19 && y <= EQUIP_Y) {
			if (!canEquip()) {
				setViewLayoutParams(params,selectView,
						selectPosition);
			} else {
				if(World.isTutorialDoing()){
					World.closeGuildDialogLayer();
				}
				Common.play(51, 0);
			}
		} else {
			if (World.isTutorialDoing()) {
				setViewLayoutParams(params,selectView,
						selectPosition);
				return false;
			}else

			if (model.mode == 3) {
				setViewLayoutParams(params,selectView,
						selectPosition);
				MainView
						.alertLayer(
								Common
										.getText(R.string.TIPS),
								AndroidText.TEXT_VIEW_EQUIP_FAIL1,
								false);
				return mGestureDetector.onTouchEvent(event);
			}
			if (World.isInSpring()) {
				setViewLayoutParams(params,selectView,
						selectPosition);
				MainView.alertLayer(Common
						.getText(R.string.TIPS),
						AndroidText.TEXT_HOME_NO_EQUIP, false);
				return mGestureDetector.onTouchEvent(event);
			}

			// For an accepted grid move, checkPostion has already updated the bag; the code below
			// only moves the view.
			int postion = checkPostion(x, y);

			if (postion > -1) {
				// A drop on the discard target asks for confirmation with dialog type 40, answered
				// in processDeleConfirmAction. Equipment slots cannot be discarded this way.
				if (postion == 49) {// 需要丟棄

					if (selectPosition < 19) {// 错误剔除
						setViewLayoutParams(params,selectView,
									selectPosition);
						MainView
								.alertLayer(
										Common
												.getText(R.string.TIPS),
										AndroidText.TEXT_VIEW_EQUIP_DROP_ERROR,
										false);
						return mGestureDetector.onTouchEvent(event);
					}
					if (selectItem == null) {
						return mGestureDetector.onTouchEvent(event);
					}

					String temp = AndroidText.TEXT_VIEW_EQUIP_DISCARD
							+ Common.htmlColorString( selectItem.name, "#ff0000")
							+ AndroidText.TEXT_VIEW_MA;
					MessageView messageView = MessageView.getConfirmMessage(
							MainView.mainContext, (short) 40,
							AndroidText.TEXT_PLEASE_CHOICE,
							temp, true, null, 0);

					if (messageView != null) {
						messageView.setListener(this);
						Message msg = MainView.addHandler.obtainMessage(
								27, messageView);
						MainView.addHandler.sendMessage(msg);
					}
				} else {
					// The view moves to the target cell and takes its panel position as id, which
					// getView and later touches rely on.
					setViewLayoutParams(params,selectView,postion);
					selectView.setId(postion);
				}
			} else {
				setViewLayoutParams(params,selectView,
						 selectPosition);
			}
		}

		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Moves a view to the stored origin of a panel position.
	 */
	public void setViewLayoutParams(AbsoluteLayout.LayoutParams params,View v, int index) {

		params.x = viewPosition[index][0];// 界面坐标
		params.y = viewPosition[index][1];
		v.setLayoutParams(params);

	}

    /**点击图标：批量模式下切换背包物品的选中状态，选中物品时显示物品信息.*/
    private boolean onClickItem(View v,MotionEvent event)
    {
    	// A tap refused by the running guide is dropped. In each active batch mode, a grid icon
    	// toggles between picked and not picked, moving its view in garbageViews and its item in
    	// that mode's list together; equipment slots are ignored. Outside batch modes the selected
    	// item opens its detail panel.
    	if(event.getAction()==MotionEvent.ACTION_UP && 
    			!World.isCanGuideDoNext(v, null)) return false;
    	if(iconView[49].isSelected())
    	{
    	if(selectPosition<19) {
    		
    	} else
    	{
    		Item select=null;
    		
    		select = model.bag.getItem((short)getSelectPos());
    		if(garbageViews.contains(iconView[selectPosition]))
    		{
    			garbageViews.remove(iconView[selectPosition]);
    			garbageItems.remove(select);
    			iconView[selectPosition].setSelect(false);
    		}
    		else
    		{
    			garbageViews.addElement(iconView[selectPosition]);
    			garbageItems.addElement(select);
    			iconView[selectPosition].setSelect(true);
    		}
    		iconView[selectPosition].invalidate();
    	}
    	}
    	//批量存入仓库
    	if(BatchtoStore.isSelected()){
        	if(selectPosition<19) 
        	{
        		
        	} 
        	else{
        		Item select=null;
        		
        		select = model.bag.getItem((short)getSelectPos());
        		if(garbageViews.contains(iconView[selectPosition]))
        		{
        			garbageViews.remove(iconView[selectPosition]);
        			bagtobatchItems.remove(select);
        			iconView[selectPosition].setSelect(false);
        		}
        		else
        		{
        			garbageViews.addElement(iconView[selectPosition]);
        			bagtobatchItems.addElement(select);
        			iconView[selectPosition].setSelect(true);
        		}
        		iconView[selectPosition].invalidate();
        	}
    	}
        	//批量取回背包
        	if(Batchtobag.isSelected())
        	{
            	if(selectPosition<19) 
            	{
            		
            	} else
            	{
            		Item select=null;
            		
            		select = model.bag.getItem((short)getSelectPos());
            		if(garbageViews.contains(iconView[selectPosition]))
            		{
            			garbageViews.remove(iconView[selectPosition]);
            			batchtobagItems.remove(select);
            			iconView[selectPosition].setSelect(false);
            		}
            		else
            		{
            			garbageViews.addElement(iconView[selectPosition]);
            			batchtobagItems.addElement(select);
            			iconView[selectPosition].setSelect(true);
            		}
            		iconView[selectPosition].invalidate();
            	}
        	}
  			if(selfsell.isSelected()){
			if(selectPosition<19) 
			{
				
			} else
			{
				Item select=null;
				
				select = model.bag.getItem((short)getSelectPos());
				if(garbageViews.contains(iconView[selectPosition]))
				{
					garbageViews.remove(iconView[selectPosition]);
					sellItems.remove(select);
					iconView[selectPosition].setSelect(false);
				}
				else
				{
					garbageViews.addElement(iconView[selectPosition]);
					sellItems.addElement(select);
					iconView[selectPosition].setSelect(true);
				}
				iconView[selectPosition].invalidate();
			}
    	}
    	if(selectItem==null) 
    	{
    		return mGestureDetector.onTouchEvent(event);
    	}
    	// Equipment sits in the upper half, so its details open in the lower panel (1); grid items
    	// open in the upper panel (0), over the equipment.
    	if (selectPosition < 19) {
    		selePanelIndex = 1;
    	} else {
    		selePanelIndex = 0;
    	}
    	Common.addScaleAnimation2View(selectView);
        showItemLayout();
        return mGestureDetector.onTouchEvent(event);
    }
    /**
     * 点击宝石装备功能.
     */
    public void showInplyItemLayout() {
        // Lists the bag's gems (slots 20..49) for socketing into selectItem. With none and no
        // pending re-show, a dialog offers the shop or the exchange instead; a pending re-show
        // with no gems still builds an empty list. The list goes into the panel opposite the item
        // details.
        Item[] gems = null;
        PlayerBag pb = World.getMyplayerBag();
        if (pb == null) {
            return;
        }
        // 收集背包中的宝石
        Vector<Item> vbagItems = new Vector<Item>();
        Vector<String> vstrings = new Vector<String>();
        for(int i = 20; i <= 49;i++){
            Item it = pb.getItem((short)i);
            if((it != null) && it.isGemItem()) { // 如果当前储藏格中有符文了
                vbagItems.addElement(it);
                vstrings.addElement(it.name + (it.isStackable() ? (" x " + it.quantity) : ""));
            }
        }
        int s = vstrings.size();
        if(s==0 && isReShowRecord==false){
        	isReShowRecord = false;
        	
        	String text = Common.getText( R.string.NO_GEM );
        	String[] buttons = {Common.getText(R.string.ENTER_TO_SHOP),Common.getText(R.string.ENTER_TO_EXCHANGE)};
        	MessageTableMix view = MessageTableMix.getNormalView(context,(short)286,  Common.getText(R.string.TIPS), text, 0, buttons);
        	if(view!=null)
	    	{
	    		Message m=MainView.addHandler.obtainMessage(38,view);
	    		view.setListener(this);
	    		MainView.addHandler.sendMessage(m);
	    	}

        	return;
        }
        isReShowRecord = false;
        gems = new Item[s];
        int index = 0;
        int index2 = gems.length - 1;
        for (int i = 0; i < s; i++) {
        	Item gem = (Item)vbagItems.elementAt(i);
        	// A gem matches when characters 2..3 of its name equal the first two characters of the
        	// selected item's attach power text. Matches fill the array from the front and the
        	// rest from the back, in reverse bag order. Example: bag order A (match), B, C, D
        	// gives [A, D, C, B].
        	String gemType = Skill.getPowerDesc(selectItem.attachPower, selectItem.attachValue);
        	if(gemType.length()>2){
        		gemType = gemType.substring(0,2);
        	}        	
        	if(gem.name.substring(2,4).equals(gemType)) {
        		gems[index] = gem;
        		index++;
        	}
        	else {
        		gems[index2] = gem;
        		index2--;
        	}
        }
        // 按宝石种类排序
        for (int j = index; j < s; j++) {
        	int count = 0;
        	for (int k = j + 1; k < s; k++) {
        		if(gems[j].name.substring(2,4).equals(gems[k].name.substring(2,4))) {
        			count++;
        			Item temp = gems[k];
        			gems[k] = gems[j + count];
        			gems[j + count] = temp;
        		}
        	}
        	j = j + count;
        }
        initBg(1 - selePanelIndex);
        gAdapter = new GemListAdapter(context, gems);
        // Drag scrolling is blocked while the guide forbids it; other events pass through.
        lvGem = new ListView(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				if(ev.getAction() == MotionEvent.ACTION_MOVE &&
						!World.isCanGuideDoNext(null, null)) return false;
				return super.dispatchTouchEvent(ev);
			}
        	
        };
        lvGem.setDividerHeight(0);
        lvGem.setCacheColorHint(0);
        lvGem.setAdapter(gAdapter);
        // The gem array rides on the tag, so the click handler reads the same order the adapter
        // shows.
        lvGem.setTag(gems);
        lvGem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
            	// 当前选择列表中的选中项.
            	int selectedItemIndex = arg2;
            	// 装备
            	Item weaponItem = selectItem;
            	Item[] gIt = (Item[])lvGem.getTag();
            	// 宝石
            	Item gemItem = gIt[selectedItemIndex];
            	// Positions and gem powers are stored on MainView before the guide check, so they
            	// are set even for a refused tap.
            	MainView.weapon_slotPos = (byte)weaponItem.slotPos;
            	MainView.gem_slotPos = (byte)gemItem.slotPos;
            	MainView.gem_power2 = gemItem.power2;
            	MainView.gem_powerValue2 = gemItem.powerValue2;
                if(!World.isCanGuideDoNext(arg1, null)) return;
            	// 查找背包中与当前强化等级对应的保护道具.
            	short attid = 0;
            	String name = "";
            	// Looks for the protection item that fits the item's attachDone range and takes
            	// its quantity and name. The blocks run in order and a later find overwrites an
            	// earlier one. For an overlapping value such as 16, which matches both the 15..16
            	// and 16..17 blocks, the later block's item is used when both are present.
            	if(weaponItem.attachDone < 6 && weaponItem.attachDone > 2) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53182){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 5 && weaponItem.attachDone < 10) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53183){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 9 && weaponItem.attachDone < 15) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53184){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 14 && weaponItem.attachDone < 17) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53994){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 15 && weaponItem.attachDone < 18) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53995){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 16 && weaponItem.attachDone < 19) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53996){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 17 && weaponItem.attachDone < 20) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53997){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	if(weaponItem.attachDone > 18 && weaponItem.attachDone < 21) {
            		PlayerBag pb = World.getMyplayerBag();
            		for(int i = 20; i <= 49;i++) {
            			Item it = pb.getItem((short)i);
            			if(it != null){
            				if(it.id == 53998){
            					attid = it.quantity;
            					name = it.name;
            				}
            			}
            		}
            	}
            	// With a protection item in the bag, the player is asked whether to use it.
            	// Without one, the gem control is sent at once and isReShowRecord is set, so the
            	// next call of this method rebuilds the list even if no gems remain.
            	if(attid!=0){
                	onClick4GemProtecting(arg1,attid,name);
            	}else {
            		c = Control.create_GEM((byte) 0,(byte)weaponItem.slotPos,(byte)gemItem.slotPos,gemItem.power2,gemItem.powerValue2, ((Player) World.myPlayer).id ,(byte) 0);
            		if(c == null) return;              
                    World.shopID = -1;
                    isReShowRecord = true;
                    Control.eventResult.addElement(c);
                    World.controlUpdate(false, (byte) 4);
                    MainView.setLoadingConnState(15);
            	}
            }
        });
        // Size and offsets here are raw pixels, not scaled: width minus 30 and panel height minus
        // 70, at 15, 50.
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - 30,
                layoutHeight[1 - selePanelIndex] - 70,
                15,
                50);
		layout[1 - selePanelIndex].addView(lvGem,params);
    }
    
    /**
     * 显示物品
     */
    public void showItemLayout() {
    	// Chooses the menu for the selected item: initMenu1 for an equipment slot, initMenu2 for a
    	// grid item on the bag tab and initMenu3 on a store tab. selePanelIndex must already name
    	// the panel. Pair results -3 and -11 are read as slots 3 and 11 for the comparison.
    	if(selePanelIndex < 0 || selePanelIndex > 2) return;
        short bagStatus=PlayerBag.getTargetEquipSlot((short)selectItem.type);
    	if(bagStatus==-3) bagStatus = 3; else if(bagStatus==-11) bagStatus = 11;
        //如果该装备部位已经有装备，显示对比信息
        if (bagStatus > -1 && bagStatus < World.getMyplayerBag().storage.length && World.getMyplayerBag().storage[bagStatus] != null && selectPosition>=19) {
        	Item dither = bagStatus == -1 ? null : World.getBagItem(bagStatus);
        	selectItem.getDescCompare(dither);
        }
		String desc = Common.returnColorString(selectItem.getDesc());
        initBg(selePanelIndex);
		if (selectPosition < 19) {
			initMenu1(desc);
		}else {
			if (currentIndex == 0) {
				initMenu2(desc);
			}else {
				initMenu3(desc);
			}
		}
    }
    
    /**
     * 初始化浮动的物品信息
     * @param item 要显示的物品
     * @param index 位置索引，决定纵向偏移
     */
    
    public void initItemInfofromPylon(Item item, int index) {
    	// Builds the detail card of one pylon-menu item in pylonlayout[1]. Menu types 3 and 4 push
    	// it down one or two 38-unit rows and shrink it by the same amount. Example: type 4 puts
    	// the icon at design y 86, and the text area is 202 - 76 - 42 = 84 units tall.
    	int offLine = 0;
    	if(index==3) offLine = 1;
    	else if(index==4) offLine = 2;
    	
       	int tranTag = offLine*38;
        int img_height = (202-tranTag)*ViewDraw.SCREEN_WIDTH/320;

        int resourceID = Common.returnItemIamgeID(item.bagIcon, item.grade);
        ImageView image = new ImageView(context);
        image.setBackgroundResource(resourceID);
        
        params = new AbsoluteLayout.LayoutParams(32 * ViewDraw.SCREEN_WIDTH/320,
                32 * ViewDraw.SCREEN_WIDTH/320,
                10 * ViewDraw.SCREEN_WIDTH/320,
                (10 +tranTag) * ViewDraw.SCREEN_WIDTH/320);
        pylonlayout[1].addView(image, params);
        
        MarqueeTextView label = new MarqueeTextView(context);
        label.setText(Html.fromHtml(Common.getItemNameString(item)));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        label.setTextColor(Color.rgb(45, 28, 29));
        label.getPaint().setFakeBoldText(true);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        label.setMarqueeRepeatLimit(-1);
        label.setFocusable(true);
        label.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105/320,
                -2,
                50 * ViewDraw.SCREEN_WIDTH/320,
                (15 + tranTag)* ViewDraw.SCREEN_WIDTH/320);
        pylonlayout[1].addView(label, params);
        
        ScrollView sv = new ScrollView(context);
        sv.setHorizontalScrollBarEnabled(false);
        sv.setVerticalScrollBarEnabled(false);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*206/320,
                img_height- 42 * ViewDraw.SCREEN_WIDTH/320,
                10 * ViewDraw.SCREEN_WIDTH/320,
                (50+ tranTag)* ViewDraw.SCREEN_WIDTH/320);
        pylonlayout[1].addView(sv, params);
        
        // 获取物品描述
        String rd = item.getDesc(); 
        if (rd == null) {
            rd = "";
        }

        TextView desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
        desc.setTextColor(Color.BLACK);
        desc.setText(Html.fromHtml(Common.returnColorString(rd)));
        sv.addView(desc);       
    }

    /**
     * 显示物品信息节目
     *
     * @param desc 物品描述
     */
    public void initItemInfoView(String desc, int uselessY, int img_height) {
        // Builds the plain detail view in the current panel: the icon at 10,10, the scrolling name
        // at 50,15 and, below them, a scroll view img_height - 42 units tall holding the
        // description.
        int resourceID = Common.returnItemIamgeID(selectItem.bagIcon, selectItem.grade);
        ImageView image = new ImageView(context);
        image.setBackgroundResource(resourceID);
        
        params = new AbsoluteLayout.LayoutParams(32 * ViewDraw.SCREEN_WIDTH/320,
                32 * ViewDraw.SCREEN_WIDTH/320,
                10 * ViewDraw.SCREEN_WIDTH/320,
                10 * ViewDraw.SCREEN_WIDTH/320);
        layout[selePanelIndex].addView(image, params);
        
        MarqueeTextView label = new MarqueeTextView(context);
        label.setText(Html.fromHtml(Common.getItemNameString(selectItem)));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        label.setTextColor(Color.rgb(45, 28, 29));
        label.getPaint().setFakeBoldText(true);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        label.setMarqueeRepeatLimit(-1);
        label.setFocusable(true);
        label.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105/320,
                -2,
                50 * ViewDraw.SCREEN_WIDTH/320,
                15 * ViewDraw.SCREEN_WIDTH/320);
        layout[selePanelIndex].addView(label, params);
        
        ScrollView sv = new ScrollView(context);
        sv.setHorizontalScrollBarEnabled(false);
        sv.setVerticalScrollBarEnabled(false);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*206/320,
                img_height- 42 * ViewDraw.SCREEN_WIDTH/320,
                10 * ViewDraw.SCREEN_WIDTH/320,
                50 * ViewDraw.SCREEN_WIDTH/320);
        layout[selePanelIndex].addView(sv, params);
        
        // 获取物品描述
        String rd = desc; 
        if (rd == null) {
            rd = "";
        }

        TextView ts = new TextView(context);
        ts.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
        ts.setTextColor(Color.BLACK);
        ts.setText(Html.fromHtml(Common.returnColorString(rd)));
        sv.addView(ts);    
    }

	

	/**
	 * Comparison variant of the detail view: a table with a blank corner cell, headers for the
	 * selected and the worn item, then one row per info entry. Null info draws nothing; rows with
	 * fewer than three cells are skipped, and null cells show as empty.
	 */
	public void initCompareItemInfoView(String[][] info, int lx, int inHeight) {
		if (info == null)
			return;
	
		int imageItemBgId = Common.returnItemIamgeID(selectItem.bagIcon,
				selectItem.grade);
		
		ImageView imageItemBg = new ImageView(context);
		imageItemBg.setBackgroundResource(imageItemBgId);

			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH
					* 32 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		
		layout[selePanelIndex].addView(imageItemBg, params);

		MarqueeTextView tvItemName = new MarqueeTextView(context);
		tvItemName.setText(Html.fromHtml(Common.getItemNameString(selectItem)));
		tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvItemName.setTextColor(Color.rgb(45, 28, 29));
		tvItemName.getPaint().setFakeBoldText(true);
		tvItemName.setSingleLine();
		tvItemName.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		tvItemName.setMarqueeRepeatLimit(-1);
		tvItemName.setFocusable(true);
		tvItemName.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 50 / 320,
					ViewDraw.SCREEN_WIDTH * 15 / 320);
		
		layout[selePanelIndex].addView(tvItemName, params);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 256  / 320, inHeight
					- ViewDraw.SCREEN_WIDTH * 42 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH
					* 50 / 320);
		
		layout[selePanelIndex].addView(scrollView, params);

		TableLayout itemProperties = new TableLayout(context);
		scrollView.addView(itemProperties, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));

		int left = ViewDraw.SCREEN_WIDTH * 80 / 320;
		int headWidth = ViewDraw.SCREEN_WIDTH * 72 / 320;

		TableRow headRow = new TableRow(context);

		TableRow.LayoutParams headPara = new TableRow.LayoutParams(headWidth,
				TableRow.LayoutParams.WRAP_CONTENT);
		itemProperties.addView(headRow);

		TextView head = new TextView(context);
		head.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
		head.setText(" ");
		head.setTextColor(Color.BLACK);
		headRow.addView(head, headPara);

		TableRow.LayoutParams para = new TableRow.LayoutParams(left,
				TableRow.LayoutParams.WRAP_CONTENT);

		TextView select = new TextView(context);
		R.string stringR = RClassReader.string;
		select.setText(Common
				.getText(R.string.ITEM_COMPARE_SELECTED));
		select.setTextColor(Color.BLACK);
		headRow.addView(select, para);

		TextView equip = new TextView(context);

		stringR = RClassReader.string;
		equip.setText(Common.getText(R.string.ITEM_COMPARE_EQUIP));
		equip.setTextColor(Color.BLACK);
		headRow.addView(equip, para);

		for (int i = 0; i < info.length; i++) {
			String data[] = info[i];
			if (data == null || data.length < 3)
				continue;

			TableRow tableRow = new TableRow(MainActivity.mainContext);

			TableRow.LayoutParams paraLeft = new TableRow.LayoutParams(
					headWidth, TableRow.LayoutParams.WRAP_CONTENT);
			itemProperties.addView(tableRow);

			TextView text = new TextView(MainActivity.mainContext);
			text.setText(Html.fromHtml(data[0]));
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			text.setTextColor(Color.BLACK);
			tableRow.addView(text, paraLeft);

			TableRow.LayoutParams para1 = new TableRow.LayoutParams(left,
					TableRow.LayoutParams.WRAP_CONTENT);

			TextView text1 = new TextView(MainActivity.mainContext);
			String s = data[1];
			if (s == null)
				s = "";
			else
				s = data[1];
			text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			text1.setText(Html.fromHtml(s));
			text1.setTextColor(Color.BLACK);
			tableRow.addView(text1, para1);

			TextView text2 = new TextView(MainActivity.mainContext);
			if (data[2] == null)
				s = "";
			else
				s = data[2];
			text2.setText(Html.fromHtml(s));
			text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			text2.setTextColor(Color.BLACK);
			tableRow.addView(text2, para1);
		}
	}
	
	/**
	 * Three-part card background in pylonlayout[1], shifted by menu type like
	 * initItemInfofromPylon: types 3 and 4 start one or two rows lower. Heights are 46 for the
	 * header, h - 60 for the middle and 14 for the footer, with h = 248 - 38 * shift units. The
	 * empty click listeners stop taps from reaching the views below.
	 */
	public void initPylonIteminfoBg(int colorLvType) {
		// colour level 3 and 4 shift the panel down by one or two rows
		int panelIndex = 0;
		switch (colorLvType) {
		case 3:
			panelIndex = 1;
			break;
		case 4:
			panelIndex = 2;
			break;
		default:
			break;
		}
		
		int h = (248 - panelIndex * 38) * ViewDraw.SCREEN_WIDTH/320;
		int top = panelIndex * 38 * ViewDraw.SCREEN_WIDTH/320;
		
		ImageView ivBd = new ImageView(context);
		R.drawable drawable = RClassReader.drawable;
		ivBd.setBackgroundResource(R.drawable.bg_buy_detailsbg_1); 
		ivBd.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});

		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 46 * ViewDraw.SCREEN_WIDTH/320, 
					0, 
					top);
		
		pylonlayout[1].addView(ivBd, params);

		ivBd = new ImageView(context);
		drawable = RClassReader.drawable;
		ivBd.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
		ivBd.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});
		top += 46 * ViewDraw.SCREEN_WIDTH/320;
		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, h - 60 * ViewDraw.SCREEN_WIDTH/320, 
					0, 
					top);
		
		pylonlayout[1].addView(ivBd, params);

		ivBd = new ImageView(context);
		drawable = RClassReader.drawable;
		ivBd.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
		ivBd.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});
		top += (h - 60 * ViewDraw.SCREEN_WIDTH/320);
		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 14 * ViewDraw.SCREEN_WIDTH/320, 
					0, 
					top);
		
		pylonlayout[1].addView(ivBd, params);
	}
	
	/**
	 * Clears both detail panels and builds the menu frame in pylonlayout[0]. The middle part grows
	 * by one 38-unit row per level from 71, so level 2 gives 147 units and puts the footer at 193.
	 * initInjectmenu passes 8, giving 375. A close button resets all pylon state.
	 */
	public void initPylonBg(int colorLv) {
		layout[0].removeAllViews();
		layout[1].removeAllViews();
		ImageView scrollitembg = new ImageView(context);
		R.drawable drawable = RClassReader.drawable;
		scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_1);
		scrollitembg.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});
		
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 46 * ViewDraw.SCREEN_WIDTH/320, 
						0, 0);
			
		pylonlayout[0].addView(scrollitembg, params);
	
		scrollitembg = new ImageView(context);
		drawable = RClassReader.drawable;
		scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
		scrollitembg.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});
		// middle part grows by one row per colour level
		int h = colorLv * 38 + 71;
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * h/320, 
				0, 46 * ViewDraw.SCREEN_WIDTH/320);
		
		int layoutH = layoutHeight[0];
		int top = 22 * ViewDraw.SCREEN_WIDTH/320;
		pylonlayout[0].addView(scrollitembg, params);

		scrollitembg = new ImageView(context);
		drawable = RClassReader.drawable;
		scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
		scrollitembg.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});

		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 14 * ViewDraw.SCREEN_WIDTH/320, 
					0, 
					(h + 46) * ViewDraw.SCREEN_WIDTH/320);
		
		pylonlayout[0].addView(scrollitembg, params);

		ImageView scrollItemClosebg = new ImageView(context);
		StateListDrawable stateDraw;
		stateDraw = new StateListDrawable();
		stateDraw.addState(PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_detail_close_2));
		stateDraw.addState(ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_detail_close_1));
		scrollItemClosebg.setBackgroundDrawable(stateDraw);
		
		scrollItemClosebg.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// Closing wipes both pylon layers, the static pylon lists and the grade and lock
				// choices, then hides both help buttons.
				pylonlayout[0].removeAllViews();
				pylonlayout[1].removeAllViews();
				
				comingPylonDetails.clear();
				pylonDetails.clear();
				
				selectpylontype = -1;
				selectlock = null;
				
				PylonhelpBtn.setEnabled(false);
				PylonhelpBtn.setVisibility(View.INVISIBLE);
				
				PyloninjecthelpBtn.setEnabled(false);
				PyloninjecthelpBtn.setVisibility(View.INVISIBLE);

			}
		});
		
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 41/320, ViewDraw.SCREEN_WIDTH * 31/320, 
						ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45/320, ViewDraw.SCREEN_WIDTH * 4/320);
			
		
		pylonlayout[0].addView(scrollItemClosebg, params);	
		
		ImageView scrollitembg2 = new ImageView(context);
		R.drawable drawable2 = RClassReader.drawable;
		scrollitembg2.setBackgroundResource(androidx.core.R.dimen.notification_right_side_padding_top);
		scrollitembg2.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});
		// This second layer is placed with the same row shift as initPylonIteminfoBg, and only for
		// levels up to 4.
		int panelIndex = 0;		
		switch (colorLv) {
		case 3:
			panelIndex = 1;
			break;
		case 4:
			panelIndex = 2;
			break;
		default:
			break;
		}
		h = (248 - panelIndex * 38) * ViewDraw.SCREEN_WIDTH/320;
		top = panelIndex * 38 * ViewDraw.SCREEN_WIDTH/320;
		
		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, h, 
					0, 
					top);
		
		if (colorLv <= 4)
			pylonlayout[1].addView(scrollitembg2, params);
	}
	
	/**
	 * Rebuilds the detail-panel frame in layout[index]: a header strip, a middle filling the panel
	 * height less 60 units, a footer 15 units above the bottom, and a close button. The close
	 * button's id, 20009 + index, tells the click handler which panel to close. Indexes outside
	 * 0..2 are ignored.
	 */
	public void initBg(int lengetao) {
		if (lengetao >= 0 && lengetao <= 2) {
			if (layout[lengetao].getChildCount() > 0) {
				layout[lengetao].removeAllViews();
			}
			ImageView scrollitembg = new ImageView(context);
			R.drawable drawable = RClassReader.drawable;
			scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_1);
			scrollitembg.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {

				}
			});
			
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 46 * ViewDraw.SCREEN_WIDTH/320, 
							0, 0);
				
			layout[lengetao].addView(scrollitembg, params);
		
			scrollitembg = new ImageView(context);
			drawable = RClassReader.drawable;
			scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
			scrollitembg.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {

				}
			});
			
			int h = layoutHeight[lengetao];
			h = h - 60 * ViewDraw.SCREEN_WIDTH/320;
			
			
			int top = 46 * ViewDraw.SCREEN_WIDTH/320;
			

				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, h, 0, top);
			
			layout[lengetao].addView(scrollitembg, params);

			scrollitembg = new ImageView(context);
			drawable = RClassReader.drawable;
			scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
			scrollitembg.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {

				}
			});

				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 14 * ViewDraw.SCREEN_WIDTH/320, 
						0, 
						layoutHeight[lengetao] - 15 * ViewDraw.SCREEN_WIDTH/320);
			
			
			layout[lengetao].addView(scrollitembg, params);

			ImageView scrollItemClosebg = new ImageView(context);
			StateListDrawable stateDraw;
			stateDraw = new StateListDrawable();
			stateDraw.addState(PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_detail_close_2));
			stateDraw.addState(ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_detail_close_1));
			scrollItemClosebg.setBackgroundDrawable(stateDraw);
			
			// the click listener tells the panels apart by this id
			scrollItemClosebg.setId(lengetao + 20009);
			scrollItemClosebg.setOnClickListener(equipViewOnClickListener);
			
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 41/320, ViewDraw.SCREEN_WIDTH * 31/320, 
							ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45/320, ViewDraw.SCREEN_WIDTH * 4/320);
			
			
			layout[lengetao].addView(scrollItemClosebg, params);
		}
	}


	// Builds the action buttons and labels for the selected equipment item and adds them to the current panel.
	public void initMenu1(String itemKind) {
		// The right-hand actions form a 2 x 2 block, with columns at x = width - 90 and 45 units
		// further right, and rows 70 and 35 units above totalHeight (panel height less 60).
		// Identify (only for unidentified, non-stackable, non-equip items) and bind use the lower
		// right cell. Attach takes the upper left cell, pylon injection the upper right and
		// unequip the lower left.
		int totalHeight;
		
		int iTemp = 38 * ViewDraw.SCREEN_WIDTH / 320;
		totalHeight = layoutHeight[selePanelIndex] - 60 * ViewDraw.SCREEN_WIDTH / 320;
		
		int startItemXPosition;
		int addXPosition;
		startItemXPosition = ViewDraw.SCREEN_WIDTH - 90 * ViewDraw.SCREEN_WIDTH / 320;
		addXPosition = 45 * ViewDraw.SCREEN_WIDTH / 320;
		if (!selectItem.isStackable() && !selectItem.isIdentified()
				&& !selectItem.isEquip()) {
			Button unidBtn = new Button(context);
			unidBtn.setBackgroundResource(R.drawable.icon_show2);
			// Id 20013 calls onClick4IdentifyBtn with null, which shows the cannot-identify notice
			// for worn items.
			unidBtn.setId(20013);
			unidBtn.setOnClickListener(equipViewOnClickListener);
			unidBtn.setTextSize(0, Common.TEXT_SIZE_14);
			params = new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 
					38 * ViewDraw.SCREEN_WIDTH / 320,
					startItemXPosition + addXPosition,
					totalHeight - 35 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(unidBtn, params);
			BorderTextView tv1 = new BorderTextView(context, 3, 0,
					0xffffff);
			tv1.setText(Common.getText(R.string.IDENTIFY) + "");
			tv1.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(-2, -2,
					2 * ViewDraw.SCREEN_WIDTH / 320 + startItemXPosition + addXPosition + 2 * 2 * ViewDraw.SCREEN_WIDTH / 320,
					totalHeight - 35 * ViewDraw.SCREEN_WIDTH / 320 + iTemp
							- 10 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(tv1, params);
		}
		if (selectItem.isAttachable()) {
			Button attachBtn = new Button(context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_mosaic2));
			drawable.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_mosaic));
			attachBtn.setBackgroundDrawable(drawable);
			attachBtn.setId(20005);
			attachBtn.setOnClickListener(equipViewOnClickListener);
			params = new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 38 * ViewDraw.SCREEN_WIDTH / 320,
					startItemXPosition, totalHeight - 70 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(attachBtn, params);
			BorderTextView tv1 = new BorderTextView(context, 3, 0,
					0xffffff);
			tv1.setText(Common.getText(R.string.ATTACH) + "");
			tv1.setTextSize(Common.PAINT_TEXT_SIZE_10);
			tv1.setOnClickListener(equipViewOnClickListener);
			params = new AbsoluteLayout.LayoutParams(-2, -2,
					startItemXPosition + 9 * ViewDraw.SCREEN_WIDTH / 320, totalHeight - 70 * ViewDraw.SCREEN_WIDTH / 320
							+ iTemp - 10 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(tv1, params);
		}
		if (selectItem.isBindable() && !selectItem.isBinded()) {
			Button bindBtn = new Button(context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_binding2));
			drawable.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_binding));
			bindBtn.setBackgroundDrawable(drawable);
			bindBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					onClick4BindBtn(v);
				}});
			params = new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 38 * ViewDraw.SCREEN_WIDTH / 320,
					startItemXPosition + addXPosition,
					totalHeight - 35 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(bindBtn, params);
			BorderTextView tv1 = new BorderTextView(context, 3, 0,
					0xffffff);
			tv1.setText(Common.getText(R.string.BIND) + "");
			tv1.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(-2, -2,
					startItemXPosition + addXPosition + 9 * ViewDraw.SCREEN_WIDTH / 320,
					totalHeight - 35 * ViewDraw.SCREEN_WIDTH / 320 + iTemp
							- 10 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(tv1, params);
		}
		Button unequipBtn = new Button(context);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.icon_remove2));
		drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_remove));
		unequipBtn.setBackgroundDrawable(drawable);
		unequipBtn.setId(20014);
		unequipBtn.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 38 * ViewDraw.SCREEN_WIDTH / 320,
				startItemXPosition,
				totalHeight - 35 * ViewDraw.SCREEN_WIDTH / 320);
		layout[selePanelIndex].addView(unequipBtn, params);
		BorderTextView tv2 = new BorderTextView(context, 3, 0,
				0xffffff);
		tv2.setText(Common.getText(R.string.UNEQUIP) + "");
		tv2.setTextSize(Common.PAINT_TEXT_SIZE_10);
		params = new AbsoluteLayout.LayoutParams(-2, -2,
				startItemXPosition + 10 * ViewDraw.SCREEN_WIDTH / 320,
				totalHeight + iTemp - 45 * ViewDraw.SCREEN_WIDTH / 320);
		layout[selePanelIndex].addView(tv2, params);
		if (selectItem.isEquipItem() && !(selectItem.isTimeItem())
				&& selectItem.isCanInjectItem()) {
			Button psiBtn = new Button(context);
			StateListDrawable drawSI = new StateListDrawable();
			drawSI.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_younengchongneng2));
			drawSI.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.icon_younengchongneng));
			psiBtn.setBackgroundDrawable(drawSI);
			psiBtn.setId(20016);
			psiBtn.setOnClickListener(equipViewOnClickListener);
			psiBtn.setPadding(0, 0, 0, 0);
			params = new AbsoluteLayout.LayoutParams(31 * ViewDraw.SCREEN_WIDTH / 320, 41 * ViewDraw.SCREEN_WIDTH / 320,
					startItemXPosition + addXPosition,
					totalHeight - 70 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(psiBtn, params);
			BorderTextView tv_psi = new BorderTextView(context, 3, 0,
					0xffffff);
			tv_psi.setText(Common.getText(R.string.GO_PSI) + "");
			tv_psi.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(-2, -2,
					startItemXPosition + addXPosition + 2 * ViewDraw.SCREEN_WIDTH / 320,
					totalHeight - 70 * ViewDraw.SCREEN_WIDTH / 320 + iTemp
							- 10 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(tv_psi, params);
		}
		initItemInfoView(itemKind, ViewDraw.SCREEN_WIDTH, totalHeight);
		// During a tutorial, a tap strip over the description closes the guide dialog.
		if (World.isTutorialDoing()) {
			ImageView tutoImg = new ImageView(context);
			tutoImg.setId(22222);
			tutoImg.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if (World.isTutorialDoing()) {
						World.closeGuildDialogLayer();
					}
				}});
			params = new AbsoluteLayout.LayoutParams(200 * ViewDraw.SCREEN_WIDTH / 320, 20 * ViewDraw.SCREEN_WIDTH / 320,
					10 * ViewDraw.SCREEN_WIDTH / 320,
					85 * ViewDraw.SCREEN_WIDTH / 320);
			layout[selePanelIndex].addView(tutoImg, params);
		}
	}

    /**
     * Menu for a grid item on the bag tab. The store buttons share design row y 190 (38 + 4 * 38).
     * They sit at startX - 135, - 90 and - 45 normally; farm items get a centred startX with
     * stores at startX, + 45, + 90 and a farm store at + 135. The right column at width - 45
     * stacks attach, bind, equip and use from y 38 downward, as each applies.
     */
    public void initMenu2(String itemBrief){

		int startY = ViewDraw.SCREEN_WIDTH * 38/320;
		int btnHeight = ViewDraw.SCREEN_WIDTH * 38/320;
		int startX = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 90/320;
		if(this.selectItem.isFarmItem())
		{
			startX = (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 175/320) / 2;
		}
		int rightX = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45/320;
		int btnYnum = btnHeight * 4;
		// 仓库按钮所在的行
		int rowY = startY + btnYnum;
		StateListDrawable sds;
		// Identify appears only for unidentified, non-stackable, non-equip items.
		if(this.selectItem.isStackable() || this.selectItem.isIdentified() || this.selectItem.isEquip()){
			
		}else{
			final Button sellBtn = new Button(context);
			sds = new StateListDrawable();
			sds.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.icon_show2)); 
			sds.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable( R.drawable.icon_show)); 
			sellBtn.setBackgroundDrawable(sds);
			sellBtn.setId(20012);
			sellBtn.setOnClickListener(equipViewOnClickListener);
			sellBtn.setPadding(0, 0, 0,0);
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, startX, startY);
			layout[selePanelIndex].addView(sellBtn, params);
			BorderTextView bt1 = new BorderTextView(context,3,0,0xffffff);
			bt1.setText(Common.getText(R.string.IDENTIFY)+"");
			bt1.setTextSize(Common.PAINT_TEXT_SIZE_10);
			this.params = new AbsoluteLayout.LayoutParams(-2, -2,
					startX + ViewDraw.SCREEN_WIDTH * 5/320 
					+ ViewDraw.SCREEN_WIDTH * 2/320 
					,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
			layout[selePanelIndex].addView(bt1, params);
		}
		final Button itemStoreBtn1 = new Button(context);
		sds = new StateListDrawable(); 
		sds.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(R.drawable.item_op_storehouse2)); 
		sds.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable( R.drawable.item_op_storehouse)); 
		itemStoreBtn1.setBackgroundDrawable(sds);
		itemStoreBtn1.setId(20001);
		itemStoreBtn1.setOnClickListener(equipViewOnClickListener);
		startY = startY + btnHeight;
		itemStoreBtn1.setPadding(0, 0, 0,0);
		int storeX = startX - ViewDraw.SCREEN_WIDTH * 135/320;
		if(this.selectItem.isFarmItem())
				storeX = startX;
		params = new AbsoluteLayout.LayoutParams(	ViewDraw.SCREEN_WIDTH * 40/320, 
				ViewDraw.SCREEN_WIDTH * 38/320,
				storeX  ,
				rowY
				);
		layout[selePanelIndex].addView(itemStoreBtn1, params);
		BorderTextView bt2 = new BorderTextView(context,3,0,0xffffff);
		bt2.setText(Common.getText(R.string.STORE_1)+"");
		bt2.setTextSize(Common.PAINT_TEXT_SIZE_10);
		this.params = new AbsoluteLayout.LayoutParams(-2, -2,
				storeX + ViewDraw.SCREEN_WIDTH * 2/320 
				,rowY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
		layout[selePanelIndex].addView(bt2, params);
		final Button itemStoreBtn2 = new Button(context);
		sds = new StateListDrawable(); 
		sds.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(R.drawable.item_op_storehouse2)); 
		sds.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable( R.drawable.item_op_storehouse)); 
		itemStoreBtn2.setBackgroundDrawable(sds);
		itemStoreBtn2.setId(20002);
		itemStoreBtn2.setOnClickListener(equipViewOnClickListener);
		startY = startY + btnHeight;
		itemStoreBtn2.setPadding(0, 0, 0,0);
		storeX = startX - ViewDraw.SCREEN_WIDTH * 90/320;
		if(this.selectItem.isFarmItem())
				storeX = startX + ViewDraw.SCREEN_WIDTH *45/320;
		params = new AbsoluteLayout.LayoutParams(	ViewDraw.SCREEN_WIDTH * 40/320, 
				ViewDraw.SCREEN_WIDTH * 38/320,
				storeX  ,
				rowY
				);
		layout[selePanelIndex].addView(itemStoreBtn2, params);
		BorderTextView bt3 = new BorderTextView(context,3,0,0xffffff);
		bt3.setText(Common.getText(R.string.STORE_2)+"");
		bt3.setTextSize(Common.PAINT_TEXT_SIZE_10);
		this.params = new AbsoluteLayout.LayoutParams(-2, -2,
				storeX + ViewDraw.SCREEN_WIDTH * 2/320 
				,rowY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
		layout[selePanelIndex].addView(bt3, params);
		final Button itemStoreBtn3 = new Button(context);
		sds = new StateListDrawable(); 
		sds.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(R.drawable.item_op_storehouse2)); 
		sds.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable( R.drawable.item_op_storehouse)); 
		itemStoreBtn3.setBackgroundDrawable(sds);
		itemStoreBtn3.setId(20003);
		itemStoreBtn3.setOnClickListener(equipViewOnClickListener);
		startY = startY + btnHeight;
		itemStoreBtn3.setPadding(0, 0, 0,0);
		storeX = startX - ViewDraw.SCREEN_WIDTH * 45/320;
		if(this.selectItem.isFarmItem())
				storeX = startX + ViewDraw.SCREEN_WIDTH *90/320;
		params = new AbsoluteLayout.LayoutParams(	ViewDraw.SCREEN_WIDTH * 40/320, 
				ViewDraw.SCREEN_WIDTH * 38/320,
				storeX  ,
				rowY
				);
		layout[selePanelIndex].addView(itemStoreBtn3, params);
		BorderTextView bt4 = new BorderTextView(context,3,0,0xffffff);
		bt4.setText(Common.getText(R.string.STORE_3)+"");
		bt4.setTextSize(Common.PAINT_TEXT_SIZE_10);
		this.params = new AbsoluteLayout.LayoutParams(-2, -2,
				storeX + ViewDraw.SCREEN_WIDTH * 2/320
				,rowY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
		layout[selePanelIndex].addView(bt4, params);
		//增加一个存放农场
		if(this.selectItem.isFarmItem())
		{
			final Button itemStoreBtnTmp = new Button(context);
			sds = new StateListDrawable(); 
			sds.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.item_op_storehouse2)); 
			sds.addState(View.ENABLED_STATE_SET,
					this.getResources().getDrawable( R.drawable.item_op_storehouse)); 
			itemStoreBtnTmp.setBackgroundDrawable(sds);
			itemStoreBtnTmp.setId(22223);
			itemStoreBtnTmp.setOnClickListener(equipViewOnClickListener);
			startY = startY + btnHeight;
			itemStoreBtnTmp.setPadding(0, 0, 0,0);
			storeX = startX + ViewDraw.SCREEN_WIDTH * 135/320;
			params = new AbsoluteLayout.LayoutParams(	ViewDraw.SCREEN_WIDTH * 40/320, 
					ViewDraw.SCREEN_WIDTH * 38/320,
					storeX ,
					rowY
					);
			layout[selePanelIndex].addView(itemStoreBtnTmp, params);
			BorderTextView btTmp = new BorderTextView(context,3,0,0xffffff);
			btTmp.setText(Common.getText(R.string.FARM_STORE)+"");
			btTmp.setTextSize(Common.PAINT_TEXT_SIZE_10);
			this.params = new AbsoluteLayout.LayoutParams(-2, -2,
					storeX + ViewDraw.SCREEN_WIDTH * 2/320 ,
					rowY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
			layout[selePanelIndex].addView(btTmp, params);
		}
		final Button delBtn = new Button(context);
		sds = new StateListDrawable(); 
		sds.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(R.drawable.item_op_trash2)); 
		sds.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable( R.drawable.item_op_trash)); 
		delBtn.setBackgroundDrawable(sds);
		delBtn.setId(20004);
		delBtn.setOnClickListener(equipViewOnClickListener);
		delBtn.setPadding(0, 0, 0,0);
		// Discard sits in the right column below the three store steps (y 152, or 190 for farm
		// items). It is left out for equipment that is not timed.
		this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, rightX, startY);
		if(!(selectItem.isEquipItem() && !selectItem.isTimeItem()))
			layout[selePanelIndex].addView(delBtn, params);
		BorderTextView bt5 = new BorderTextView(context,3,0,0xffffff);
		bt5.setText(Common.getText(R.string.DROP)+"");
		bt5.setTextSize(Common.PAINT_TEXT_SIZE_10);
		this.params = new AbsoluteLayout.LayoutParams(-2, -2,
				rightX + ViewDraw.SCREEN_WIDTH * 8/320 
				,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
		if(!(selectItem.isEquipItem() && !selectItem.isTimeItem()))
			layout[selePanelIndex].addView(bt5, params);
		startY = ViewDraw.SCREEN_WIDTH * 38/320;
		
		if(this.selectItem.isAttachable()){
			final Button mountBtn = new Button(context);
			sds = new StateListDrawable(); 
			sds.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.item_op_mosaic2)); 
			sds.addState(View.ENABLED_STATE_SET, 
					this.getResources().getDrawable( R.drawable.item_op_mosaic)); 
			mountBtn.setBackgroundDrawable(sds);
			mountBtn.setId(20005);
			mountBtn.setOnClickListener(this.equipViewOnClickListener);
			mountBtn.setPadding(0, 0, 0,0);
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, rightX, startY);
			layout[selePanelIndex].addView(mountBtn, this.params);
			BorderTextView bt6 = new BorderTextView(context,3,0,0xffffff);
			bt6.setText(Common.getText(R.string.ATTACH)+"");
			bt6.setTextSize(Common.PAINT_TEXT_SIZE_10);
			this.params = new AbsoluteLayout.LayoutParams(-2, -2,
					rightX + ViewDraw.SCREEN_WIDTH * 9/320 
					,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
			layout[selePanelIndex].addView(bt6, this.params);
		}
		if(selectItem.isBindable() && !selectItem.isBinded()){
			//套装绑定
			final Button bindBtn = new Button(context);
			sds = new StateListDrawable(); 
			sds.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.item_op_binding2)); 
			sds.addState(View.ENABLED_STATE_SET, 
					this.getResources().getDrawable( R.drawable.item_op_binding)); 
			bindBtn.setBackgroundDrawable(sds);
			bindBtn.setId(20006);
			bindBtn.setOnClickListener(this.equipViewOnClickListener);
			startY += btnHeight;
			bindBtn.setPadding(0, 0, 0,0);
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, rightX, startY);
			layout[selePanelIndex].addView(bindBtn, this.params);
			BorderTextView bt6 = new BorderTextView(context,3,0,0xffffff);
			bt6.setText(Common.getText(R.string.BIND)+"");
			bt6.setTextSize(Common.PAINT_TEXT_SIZE_10);
			this.params = new AbsoluteLayout.LayoutParams(-2, -2,
					rightX + ViewDraw.SCREEN_WIDTH * 9/320 
					,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
			layout[selePanelIndex].addView(bt6, this.params);
		}
		if(selectItem.isEquipItem() || selectItem.isPetItem())
		{
			final Button equipBtn = new Button(context);
			sds = new StateListDrawable(); 
			sds.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.icon_equipment2)); 
			sds.addState(View.ENABLED_STATE_SET, 
					this.getResources().getDrawable( R.drawable.icon_equipment)); 
			equipBtn.setBackgroundDrawable(sds);
			equipBtn.setId(20007);
			equipBtn.setOnClickListener(equipViewOnClickListener);
			startY += btnHeight;
			equipBtn.setPadding(0, 0, 0,0);
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, rightX, startY);
			layout[selePanelIndex].addView(equipBtn, params);
				BorderTextView bt8 = new BorderTextView(context,3,0,0xffffff);
				bt8.setText(Common.getText(R.string.EQUIP_ITEM)+"");
				bt8.setTextSize(Common.PAINT_TEXT_SIZE_10);
				this.params = new AbsoluteLayout.LayoutParams(-2, -2,
						rightX + ViewDraw.SCREEN_WIDTH * 9/320 
						,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
				layout[selePanelIndex].addView(bt8, params);
		
		}
		if(selectItem.isWorldUsable()){
			final Button useBtn = new Button(context);
			sds = new StateListDrawable(); 
			sds.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.icon_use2)); 
			sds.addState(View.ENABLED_STATE_SET, 
					this.getResources().getDrawable( R.drawable.icon_use)); 
			useBtn.setBackgroundDrawable(sds);
			useBtn.setId(20008);
			useBtn.setOnClickListener(equipViewOnClickListener);
			startY += btnHeight;
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 38/320, rightX, startY);
			layout[selePanelIndex].addView(useBtn, params);
				BorderTextView bt7 = new BorderTextView(context,3,0,0xffffff);
				bt7.setText(Common.getText(R.string.USE)+"");
				bt7.setTextSize(Common.PAINT_TEXT_SIZE_10);
				this.params = new AbsoluteLayout.LayoutParams(-2, -2,
						rightX + ViewDraw.SCREEN_WIDTH * 10/320
						,startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
				layout[selePanelIndex].addView(bt7, params);
		}
		// Pylon actions for untimed equipment with pylonValue > 0: extract at startX and, for
		// injectable items, inject at the right edge, both in the store row at design y 190.
		if(selectItem.isEquipItem() && !selectItem.isTimeItem())
		if(selectItem.pylonValue > 0)
        {
			startY = ViewDraw.SCREEN_WIDTH * 38/320;
				final Button db = new Button(context);
				StateListDrawable ds = new StateListDrawable(); 
				ds.addState(View.PRESSED_ENABLED_STATE_SET,
						this.getResources().getDrawable(R.drawable.icon_zhuanhuayouneng2)); 
				ds.addState(View.ENABLED_STATE_SET, 
						this.getResources().getDrawable( R.drawable.icon_zhuanhuayouneng)); 
				db.setBackgroundDrawable(ds);
				db.setId(20015);
				db.setOnClickListener(equipViewOnClickListener);
				db.setPadding(0, 0, 0,0);
				this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32/320, ViewDraw.SCREEN_WIDTH * 32/320, startX, 4 * btnHeight + startY);
				layout[selePanelIndex].addView(db, params);
				BorderTextView bt7 = new BorderTextView(context,3,0,0xffffff);
				bt7.setText(Common.getText(R.string.GET_PSI)+"");
				bt7.setTextSize(Common.PAINT_TEXT_SIZE_10);
				this.params = new AbsoluteLayout.LayoutParams(-2, -2, 
						startX - ViewDraw.SCREEN_WIDTH * 2/320
						,4 * btnHeight + startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
				layout[selePanelIndex].addView(bt7, params);
				if(selectItem.isCanInjectItem())
		        {
					
					final Button injectPytonBtn = new Button(context);
					ds = new StateListDrawable(); 
					ds.addState(View.PRESSED_ENABLED_STATE_SET,
							this.getResources().getDrawable(R.drawable.icon_younengchongneng2)); 
					ds.addState(View.ENABLED_STATE_SET, 
							this.getResources().getDrawable( R.drawable.icon_younengchongneng)); 
					injectPytonBtn.setBackgroundDrawable(ds);
					injectPytonBtn.setId(20016);
					injectPytonBtn.setOnClickListener(equipViewOnClickListener);
					injectPytonBtn.setPadding(0, 0, 0,0);
					this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 31/320, ViewDraw.SCREEN_WIDTH * 41/320, rightX, 4 * btnHeight + startY);
					layout[selePanelIndex].addView(injectPytonBtn, params);
					bt7 = new BorderTextView(context,3,0,0xffffff);
					bt7.setText(Common.getText(R.string.GO_PSI)+"");
					bt7.setTextSize(Common.PAINT_TEXT_SIZE_10);
					this.params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH- ViewDraw.SCREEN_WIDTH *45/320 +  ViewDraw.SCREEN_WIDTH * 2/320
							,4 * btnHeight + startY + btnHeight - ViewDraw.SCREEN_WIDTH * 10/320);
					layout[selePanelIndex].addView(bt7, params);
                }
        }
        // Pair results -3 and -11 are read as slots 3 and 11. The worn item is compared only for a
        // grid item whose target slot is filled; otherwise st stays null.
        short equipIdx = PlayerBag.getTargetEquipSlot((short)this.selectItem.type);
        if(equipIdx == -3)
            equipIdx = 3;
        else if(equipIdx == -11)
        	equipIdx = 11;
        
        Item st = null;
        if(equipIdx > -1 && equipIdx < World.getMyplayerBag().storage.length){
        	st = World.getMyplayerBag().storage[equipIdx];
            
        	if (st == null || selectPosition < 19) {
				st = null;
			} else {
					st = World.getBagItem(equipIdx);
			}
        }
        
        // A comparison table is drawn when getDescCompareNew returns one; otherwise the plain
        // description is shown.
        String[][] rs = Item.getDescCompareNew(selectItem, st);
        if(rs != null){
        	//进入比较视图
        	int sep1 = ViewDraw.SCREEN_WIDTH * 60/320;

        	initCompareItemInfoView(rs,ViewDraw.SCREEN_WIDTH, layoutHeight[selePanelIndex] - sep1);
        }else{
        	
        	int sep1 = ViewDraw.SCREEN_WIDTH * 60/320;
        	initItemInfoView(itemBrief,ViewDraw.SCREEN_WIDTH, layoutHeight[selePanelIndex] - sep1);
        }
		
	}

	 /**
	  * Store-tab menu: a take-to-bag button at width - 85, panel height - 60, with the description
	  * above it. The click needs the city or the remote-store service flag (otherwise the purchase
	  * dialog opens) and at least one free bag slot. It then requests the full stack back into the
	  * bag, drops the icon and closes the panel.
	  */
	 public void initMenu3(String injFlag){
		 
		 int offset=ViewDraw.SCREEN_WIDTH * 38 /320;
		 Button addPicBtn=new Button(context);
		 StateListDrawable selector = new StateListDrawable();
		 selector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_take2));
		 selector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_take));
		 addPicBtn.setBackgroundDrawable(selector);		 
		  OnClickListener l=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isInCashFlag=model.getVASFlag(2);
				if(!World.isInCity&&!isInCashFlag)
				{
					initBuyRemoteStoreLayer();
					return;
				}
				if(World.myPlayer.bag.countFreePos()<1)
					{
					MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.FULL_BAG) , false);
					return;
				}
				short itemQuantity = selectItem.quantity;
				c = Control.create_STORE((byte) 2, 
						PlayerBag.currentStoreID,
						selectItem.slotPos, 
						itemQuantity,
						((Player)World.myPlayer).id
						);
				Control.eventResult.addElement(c);
				World.controlUpdate(false, (byte) 5);
				MainView.setLoadingConnState(15);
				dropSelectItemUI();
				layout[selePanelIndex].removeAllViews();
			}
		};
		addPicBtn.setOnClickListener(l);
		int width=ViewDraw.SCREEN_WIDTH*40 /320;
		int height=ViewDraw.SCREEN_WIDTH*38 /320;
		int x=ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*85/ 320;
		int y=layoutHeight[selePanelIndex]-ViewDraw.SCREEN_WIDTH*60 /320;
		//添加到背包按扭
		params = new AbsoluteLayout.LayoutParams(width, 
				height, 
				x, 
				y);
		layout[selePanelIndex].addView(addPicBtn, params);
		
		BorderTextView txt=new BorderTextView(context,3,0,0xffffff);
		txt.setText("" + Common.getText(R.string.BAG));
		txt.setTextSize(Common.PAINT_TEXT_SIZE_10);
		//背包文本
		params = new AbsoluteLayout.LayoutParams (LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				x+ViewDraw.SCREEN_WIDTH*10 /320,
				y+offset-ViewDraw.SCREEN_WIDTH*10 /320);
		layout[selePanelIndex].addView(txt, params);
		
		initItemInfoView(injFlag,ViewDraw.SCREEN_WIDTH,y);
		
	}
	 //初始化装备图标
	 public void initEquipItem(final int type,final int y){
		 // Builds one icon per chargeable item in pylonlayout[0], at the pylon grid cells. The
		 // icon whose bag slot equals selectPosition + 1, the slot of the picked grid cell on the
		 // bag page, starts selected with its details shown. Tapping an icon toggles it, shows its
		 // card and redraws the bar with the sum of pylonValue over the selected icons.
		 int pos=selectPosition+1;
		 for(int i=0;i<pylon_itemlist.size();i++){
			 final Item item=pylon_itemlist.get(i);
			 pylon_iconView[i]=new IconImageView_MMO2(context,item.quantity,false,true);
			 int id=Common.returnItemIamgeID(item.bagIcon, item.grade);
			 pylon_iconView[i].setImageResource(id);
			 pylon_iconView[i].setId(i);
			 if(pylon_item4bag[i]==pos){ 
				 pylon_iconView[i].setSelect(true);
				 Item selectedItem=pylon_itemlist.get(i);
				 initPylonIteminfoBg(type);
				 initItemInfofromPylon(item,type);		
			 }
			 pylon_iconView[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initPylonIteminfoBg(type);
					int iconID=v.getId();
					Item item=pylon_itemlist.get(iconID);
					boolean isSelect=pylon_iconView[iconID].isSelect();
					pylon_iconView[iconID].setSelect(!isSelect);
					pylon_iconView[iconID].invalidate();
					initItemInfofromPylon(item, type);
					int pylonSum=0;
					for(int i=0;i<pylon_itemlist.size();i++){
						if(pylon_iconView[i].isSelect())
							pylonSum+=pylon_itemlist.get(i).pylonValue;							
					}
					initpylonexpbar(context, y, pylonSum);
					
				}
			});
			 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						pylonviewPosition[i][0],
						pylonviewPosition[i][1]);
				AbsoluteLayout.LayoutParams iconParams = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						pylonviewPosition[i][0],
						pylonviewPosition[i][1]);
				pylon_iconView[i].setLayoutParams(iconParams);
				
				pylonlayout[0].addView(pylon_iconView[i], params);

		 }
		 
		 // The bar starts from the preselected icon's value, if there is one.
		 initpylonbar(y);
		 
		 
	  }
		 
	 //初始化充能炉的能量条
	 public void initpylonexpbar(Context context,int y,int addvalue){
		 // Draws the energy bar: the current value and the value after adding addvalue, each as a
		 // width out of 195 units, at least 1. Integer division happens first, so pylon 5000 of
		 // 20000 gives 975000 / 20000 = 48. A gain past the cap is clipped: adding 20000 to 5000
		 // gives 20000 and shows "+15000". With no gain, the overlay equals the current bar and
		 // the label is empty.
		 int nowpylon=World.myPlayer.pylon;
				float nowpylonexp_px;
			
					nowpylonexp_px=nowpylon*195/World.Pylonmax;					
					if(nowpylonexp_px<1)
						nowpylonexp_px=1;
					// The bitmaps are cropped to the unscaled width, while the view width is
					// scaled by SCREEN_WIDTH / 320.
					Bitmap bmpos1 = ViewDraw.readBitMap(context, R.drawable.younengtiao_2);
					nowpylonexp=Bitmap.createBitmap(bmpos1, 0, 0, (int)nowpylonexp_px, 34);
					
					float getpylonexp_px;
					int getpylon=nowpylon+addvalue;
					if(getpylon>World.Pylonmax){
						getpylon=World.Pylonmax;
						addvalue=World.Pylonmax-nowpylon;
					}
					
					getpylonexp_px=getpylon*195/World.Pylonmax;
					if(getpylonexp_px<1){
						getpylonexp_px=1;
					}
					Bitmap bmpos2 = ViewDraw.readBitMap(context, R.drawable.younengtiao_4);
					
					String s_gold;
					
					if(getpylon==nowpylon){
						params = new AbsoluteLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH * (int) nowpylonexp_px / 320,
								ViewDraw.SCREEN_WIDTH * 34 / 320,
								5,
								y);
						
						s_gold="";
						getpylonexp=Bitmap.createBitmap(bmpos2, 0, 0, (int)nowpylonexp_px, 34);
					}
					else{
						
						params = new AbsoluteLayout.LayoutParams (ViewDraw.SCREEN_WIDTH*(int)getpylonexp_px/320,ViewDraw.SCREEN_WIDTH*34 /320,
								5,
								y);
						getpylonexp=Bitmap.createBitmap(bmpos2, 0, 0, (int)getpylonexp_px, 34);
						s_gold="+"+addvalue;
					}	
					
					
					getexpImg.setLayoutParams(params);
					getexpImg.setImageBitmap(getpylonexp);
					getexpImg.invalidate();
					
					
					getpylonText.setText(s_gold);
					getpylonText.invalidate();
					
					nowexpImg.setImageBitmap(nowpylonexp);
					nowexpImg.invalidate();
		 
	 	}
	 
	  //初始化充能和充能炉的菜单
	public void initpylonmenu(int type){
		
		
		// Opens the charge menu, where type is the frame size chosen by onClick4Getpylon (2..4).
		// The row y is (61 + 38 * type) units, e.g. 137 for type 2. It clears the pending pylonize
		// flag, shows the charge help button, then draws the frame, the charge button, the empty
		// and current bars, the numeric value and a '+' with a larger invisible tap area (id
		// 20019), and finally the item icons.
		PylonhelpBtn.setEnabled(true);
		PylonhelpBtn.setVisibility(0);
		PyloninjecthelpBtn.setEnabled(false);
		PyloninjecthelpBtn.setVisibility(4);
		selectpylontype=type;
		isReShowpylonize=false;
		
		int nowpylon=World.myPlayer.pylon;
		float nowpylonexp_px;
		
			nowpylonexp_px=nowpylon*195/World.Pylonmax;					
			if(nowpylonexp_px<1)
				nowpylonexp_px=1;
			Bitmap bmpos1 = ViewDraw.readBitMap(context, R.drawable.younengtiao_2);
			Bitmap bmpos2 = ViewDraw.readBitMap(context, R.drawable.younengtiao_4);
			nowpylonexp=Bitmap.createBitmap(bmpos1, 0, 0, (int)nowpylonexp_px, 34);
			getpylonexp=Bitmap.createBitmap(bmpos2, 0, 0, (int)nowpylonexp_px, 34);
			
		initPylonBg(type);
		
		int x=ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*100/320; 
		int y=ViewDraw.SCREEN_WIDTH*(61+38*type)/320;
		int width=ViewDraw.SCREEN_WIDTH*87/320;
		int height=ViewDraw.SCREEN_WIDTH*34/320;
		Button chargeBtn=new Button(this.context);//充能按钮
		StateListDrawable selector = new StateListDrawable();
		selector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_chongzhi2));
		selector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_chongzhi));
		chargeBtn.setBackgroundDrawable(selector);
		
		chargeBtn.setId(20017);
		chargeBtn.setOnClickListener(equipViewOnClickListener);
		chargeBtn.setPadding(0, 0, 0, 0);
		params = new AbsoluteLayout.LayoutParams(width,
				height, x, y);
		pylonlayout[0].addView(chargeBtn, params);
		
		
		BorderTextView txt1=new BorderTextView(this.context,3,0,0xffff00);
		txt1.setText(Common.getText(R.string.PYLON_CHARGE));
		txt1.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				x + ViewDraw.SCREEN_WIDTH * 20 / 320, y + ViewDraw.SCREEN_WIDTH * 7 / 320);
		pylonlayout[0].addView(txt1, params);
		
								
		ImageView line=new ImageView(this.context);
		line.setBackgroundResource(R.drawable.younengtiao_1);
		//充能能量条背景
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 195 / 320,
				ViewDraw.SCREEN_WIDTH * 34 / 320,
				5,
				y);
		pylonlayout[0].addView(line, params);
		
		getexpImg=new ImageView(this.context);
		getexpImg.setImageBitmap(getpylonexp);
		//获得经验
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * (int) nowpylonexp_px / 320,
				ViewDraw.SCREEN_WIDTH * 34 / 320,
				5,
				y );
		pylonlayout[0].addView(getexpImg, params);
		
		// nowexpImg is added after getexpImg, so the current bar draws over the longer gain bar,
		// leaving only the added part of the gain bar visible.
		nowexpImg=new ImageView(this.context);
		nowexpImg.setImageBitmap(nowpylonexp);
		//现有经验
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * (int) nowpylonexp_px / 320,
				ViewDraw.SCREEN_WIDTH * 34 / 320,
				5,
				y );
		pylonlayout[0].addView(nowexpImg, params);
		
		getpylonText=new BorderTextView(this.context,3,0,0xffffff);
		getpylonText.setTextSize(Common.PAINT_TEXT_SIZE_11);
		getpylonText.setText("");
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 50 / 320,
				ViewDraw.SCREEN_WIDTH * 34 / 320,
				ViewDraw.SCREEN_WIDTH * 145 / 320,
				y + ViewDraw.SCREEN_WIDTH * 12 / 320);
		pylonlayout[0].addView(getpylonText, params);
		
		Paint p=new Paint();
		String pylonstr = Common.getText(R.string.PYLON_POINT) + ":" + World.myPlayer.pylon + "/" + World.Pylonmax;
		BorderTextView txt=new BorderTextView(this.context,2,0,0xda70d6);
		txt.setText(pylonstr);
		txt.setTextSize(Common.PAINT_TEXT_SIZE_13);
		// The value text is centred on a 200-unit span: half of 200 minus its measured width, then
		// shifted 20 units left.
		int txt_px=(200-ViewDraw.getTextWidth(pylonstr, p));
		txt_px/=2;
		
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 195 / 320,
				ViewDraw.SCREEN_WIDTH * 34 / 320,
				(txt_px-20) * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320 + y);
		pylonlayout[0].addView(txt, params);
				
		//加号
		Button addBtn=new Button(context);
		StateListDrawable selector2 = new StateListDrawable();
		selector2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.add_1_2));
		selector2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.add_1_1));
		addBtn.setBackgroundDrawable(selector2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 18 / 320, 
				ViewDraw.SCREEN_WIDTH * 18 / 320,
				ViewDraw.SCREEN_WIDTH * 165 / 320,
				ViewDraw.SCREEN_WIDTH * 37 / 320 + y);
		pylonlayout[0].addView(addBtn, params);
		
		// Invisible tap target laid over the '+' button, larger than it; its id 20019 routes to
		// the money charge branch.
		ImageView item=new ImageView(this.context);
		item.setId(20019);
		item.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 159 / 320,
				ViewDraw.SCREEN_WIDTH * 31 / 320 + y);
		pylonlayout[0].addView(item, params);
		
		initEquipItem(type,y);

		
	}	


	public void initInjectmenu(){ // 松耦合注入菜单
		
		// Builds the refining panel for the selected item: current lines with lock toggles, a
		// preview of the next roll, three grade radios, price and pylon cost, and the energy bar.
		// It reads selectItem fresh from the bag and fills the static pylon lists from it when
		// they are empty.
		PylonhelpBtn.setEnabled(false);
		PylonhelpBtn.setVisibility(Button.INVISIBLE);
		PyloninjecthelpBtn.setEnabled(true);
		PyloninjecthelpBtn.setVisibility(Button.VISIBLE);
		
		isReShowInject = false;
		
		
		short itemPos = (short) getSelectPos();
		selectItem  =  model.bag.getItem(itemPos);
		
		// line is the bar's y (368 units) and line1 the reset button's x (width - 100 units).
		int line =368;
		long v ;
		int  v1;
	    int line1= 100;
	    
	    line = SCREEN_WIDTH*line/320;
		line1 = SCREEN_WIDTH - SCREEN_WIDTH*line1/320;
		
		Paint painty = new Paint();
		// Same 195-unit scale as the charge bar, floored at 1.
		v = World.myPlayer.pylon * 195 / World.Pylonmax;
		
		if(v<1)
			v1 = 1;
		else 
			v1 = (int) v;
		nowpylonexp=Bitmap.createBitmap(ViewDraw.readBitMap(context, R.drawable.younengtiao_2), 0, 0, v1, 34);
		
		// Level 8 gives a middle part 8 * 38 + 71 = 375 units tall, the full refining frame.
		initPylonBg(8);

		
		
		//底框1
		ImageView temp;
		temp=new ImageView(context);
		temp.setBackgroundResource(R.drawable.bg_shorcut);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH - SCREEN_WIDTH*20/320,
				SCREEN_WIDTH*170/320, SCREEN_WIDTH*10/320, SCREEN_WIDTH*48/320);
		pylonlayout[0].addView(temp,params);
		
		
		//底框图标查看框
		temp=new ImageView(context);
		temp.setBackgroundResource(R.drawable.bg_shorcut);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH - SCREEN_WIDTH*150/320,
				SCREEN_WIDTH*130/320, SCREEN_WIDTH*10/320, SCREEN_WIDTH*220/320);
		pylonlayout[0].addView(temp,params);

		
		
		//装备图标
		int grade1 = Common.returnItemIamgeID(selectItem.bagIcon, selectItem.grade);
		temp=new ImageView(context);
		temp.setBackgroundResource(grade1);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*32/320,
				SCREEN_WIDTH*32/320, SCREEN_WIDTH*10/320, SCREEN_WIDTH*10/320);
		pylonlayout[0].addView(temp,params);
		
		//装备名
		MarqueeTextView mt = new MarqueeTextView(context);
		mt.setText(Html.fromHtml(Common.getItemNameString(selectItem)));
		mt.setTextSize(0,Common.TEXT_SIZE_16);
		mt.setTextColor(Color.rgb(45, 28, 29));
		mt.getPaint().setFakeBoldText(true);
		mt.setSingleLine();
		mt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mt.setMarqueeRepeatLimit(-1);
		mt.setFocusable(true);
		mt.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH - SCREEN_WIDTH*105/320, -2,
				SCREEN_WIDTH*50/320, SCREEN_WIDTH*15/320);
		pylonlayout[0].addView(mt,params);
		
		
	
		
		
		//能量条外框
		temp=new ImageView(context);
		temp.setBackgroundResource(R.drawable.younengtiao_1);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*195/320,
				SCREEN_WIDTH*34/320, SCREEN_WIDTH*5/320, line);
		pylonlayout[0].addView(temp,params);
		
		 nowexpImg = new ImageView(context);
		nowexpImg.setImageBitmap(nowpylonexp);
		params = new AbsoluteLayout.LayoutParams(v1*SCREEN_WIDTH/320,
				SCREEN_WIDTH*34/320, SCREEN_WIDTH*5/320, line);
		// As in the charge menu, the current bar sits on the empty frame drawn just before it.
		pylonlayout[0].addView(nowexpImg,params);
		
		
		Paint mPaint = new Paint();
		String text = Common.getText(R.string.PYLON_VALUE,
				World.myPlayer.pylon,World.Pylonmax);
		BorderTextView powerTextView = new BorderTextView(context, 2, 0,
				0xda70d6);
		powerTextView.setText(text);
		powerTextView.setTextSize(Common.PAINT_TEXT_SIZE_13);
		int powerX = (200 - ViewDraw.getTextWidth(text, mPaint)) / 2;
		params = new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH*195/320, SCREEN_WIDTH*34/320, (powerX-20)*SCREEN_WIDTH/320,
				SCREEN_WIDTH* 40/ 320 +  line);
		pylonlayout[0].addView(powerTextView, params);
		
		
		
		
		
		
		
		//加能量  reset   提炼数的 一堆图标
		
		
		
		 
		Button increaseBtn = new Button(context);
		StateListDrawable increaseSd = new StateListDrawable();
		increaseSd.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.add_1_2));
		increaseSd.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.add_1_1));
		increaseBtn.setBackgroundDrawable(increaseSd);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*18/320,
				SCREEN_WIDTH*18/320, SCREEN_WIDTH*165/320, SCREEN_WIDTH*37/320+ line);
		pylonlayout[0].addView(increaseBtn, params);
		
		
		/*
		 * 覆盖在"+"号上的点击区域
		 */
		temp=new ImageView(context);
		// Invisible tap area over the '+', with id 20020, the inject-menu money charge branch.
		temp.setId(20020);
		temp.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*30/320,
				SCREEN_WIDTH*30/320, SCREEN_WIDTH*159/320, SCREEN_WIDTH*31/320+ line);
		pylonlayout[0].addView(temp,params);
		
		
		 
		Button resetBtn = new Button(context);
		StateListDrawable resetSd = new StateListDrawable();
		resetSd.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_chongzhi2));
		resetSd.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_chongzhi));
		resetBtn.setBackgroundDrawable(resetSd);
		resetBtn.setId(20021);
		resetBtn.setOnClickListener(equipViewOnClickListener);
		resetBtn.setPadding(0, 0, 0, 0);
		
		
		
		
		
		
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*87/320,
				SCREEN_WIDTH*34/320,line1, line );
		pylonlayout[0].addView(resetBtn, params);
		
		
		BorderTextView textx = new BorderTextView(context, 3, 0,
				0xffff00);
		textx.setText(Common.getText(R.string.CONFIRM_PYLON));
		textx.setTextSize(Common.PAINT_TEXT_SIZE_13);
	
		    params = new AbsoluteLayout.LayoutParams(-2, -2,
					line1+ SCREEN_WIDTH*20/320, line + SCREEN_WIDTH*7/320);
		    pylonlayout[0].addView(textx, params);
		
		
		
		
		
		money_t = new BorderTextView(context, 2, 0,
				0xffffff);
		String yinliangtext = "";
		// The price shown follows the remembered grade; an unset grade shows the grade 0 price.
		switch (selectpylontype) {
		case 0:
			yinliangtext = yinliangtext + money3;
			break;
		case 1:
			yinliangtext = yinliangtext + money2;
			break;
		case 2:
			yinliangtext = yinliangtext + money1;
			break;

		default:
			yinliangtext = yinliangtext + money3;
			break;
		}
		money_t.setText(yinliangtext);
		money_t.setTextSize(Common.PAINT_TEXT_SIZE_12);
		
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*50/320,
				SCREEN_WIDTH*18/320, SCREEN_WIDTH-SCREEN_WIDTH*39/320,SCREEN_WIDTH *240/ 320);
		pylonlayout[0].addView(money_t, params);
		
		
		
		temp =new ImageView(context);
		temp.setBackgroundResource(R.drawable.icon_zhuanhuayouneng2);
		params = new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH*22/320, SCREEN_WIDTH*22/320,
				SCREEN_WIDTH-SCREEN_WIDTH*65/320,
				SCREEN_WIDTH*270/320);
		pylonlayout[0].addView(temp, params);
		// From here on, line is reused as design y for the refine button (300) and its label
		// (340).
		line = 300;
		
		//提炼
		Button_MMO2 equipBtn = new Button_MMO2(context);
		StateListDrawable equipSd = new StateListDrawable();
		equipSd.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_younengchongneng2));
		equipSd.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_younengchongneng));
		equipBtn.setBackgroundDrawable(equipSd);
		equipBtn.setGravity(Gravity.CENTER);
		equipBtn.setId(20018);
		equipBtn.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*46/320,SCREEN_WIDTH*56/320,
				SCREEN_WIDTH-SCREEN_WIDTH*65/320,SCREEN_WIDTH*line/320);
		pylonlayout[0].addView(equipBtn, params);
		line =340;
		textx = new BorderTextView(context, 3, 0,
				0xda70d6);
		textx.setText(Common.getText(R.string.PYLON_EVOLVE));
		textx.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*66/320,SCREEN_WIDTH*58/320,
				SCREEN_WIDTH-SCREEN_WIDTH*73/320,SCREEN_WIDTH *line/ 320);
		pylonlayout[0].addView(textx, params);
		
		
		// Radio column at width - 140, with rows at design y 240, 285 and 330 (45 apart).
		line =SCREEN_WIDTH*240/320;
		line1 = 140;
		 
		line1 =SCREEN_WIDTH -SCREEN_WIDTH*line1/320;
		int line2 =45;
		line2 = SCREEN_WIDTH*line2/320;
		
		imvSet = new ImageView[1][3];
		StateListDrawable sd2 = new StateListDrawable();
		sd2.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		sd2.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[0][0] = new ImageView(context);
		imvSet[0][0].setImageDrawable(sd2);
		
		
		
		
		// Grade 0 is preselected when no grade has been chosen yet.
		if(selectpylontype<0){
			Common.setOnlySelect(0, imvSet[0]);
		}else {
			switch (selectpylontype) {
			case 0:
				Common.setOnlySelect(0, imvSet[0]);
				break;

			default:
				break;
			}
		}
		
		
		
		// Choosing a grade updates the price and the pylon cost (grade cost plus totallock of the
		// current locks) and swaps the currency icon.
		imvSet[0][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
              money_t.setText(""+money3);
              pylon_t.setText(""+(totallock(lock_cost)+pylon3));
              money_t.invalidate();
              pylon_t.invalidate();
              Common.play(1, 0);
              Common.setOnlySelect(0, imvSet[0]);
              silver.setBackgroundResource(R.drawable.icon_money_copper);
              params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*30/320,SCREEN_WIDTH*22/320,
          				   			SCREEN_WIDTH-SCREEN_WIDTH*70/320,SCREEN_WIDTH *240/ 320);
              silver.setLayoutParams(params);
              silver.invalidate();
			}
		});
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*26/320,SCREEN_WIDTH*26/320,
				line1,line);
	    pylonlayout[0].addView(imvSet[0][0], params);
	    
	   
	    
	    
	    
	    
	    BorderTextView buguangText = new BorderTextView(context, 2, 0,
				0xffffff);
	    buguangText.setText(Common.getText(R.string.PYLON_JUNIOR));
	    buguangText.setTextSize(Common.PAINT_TEXT_SIZE_12);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*39/320,SCREEN_WIDTH*28/320,
				line1+SCREEN_WIDTH*30/320,line+SCREEN_WIDTH*5/320);
	    pylonlayout[0].addView(buguangText, params);
	    
	    StateListDrawable sd = new StateListDrawable();
		sd.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		sd.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[0][1] = new ImageView(context);
		imvSet[0][1].setImageDrawable(sd);
		if(selectpylontype==1){
			Common.setOnlySelect(1, imvSet[0]);
		}
		imvSet[0][1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
              money_t.setText(""+money2);
              pylon_t.setText(""+(totallock(lock_cost)+pylon2));
              money_t.invalidate();
              pylon_t.invalidate();
              Common.play(1, 0);
              Common.setOnlySelect(1, imvSet[0]);
              silver.setBackgroundResource(R.drawable.icon_money_silver);
              params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*30/320,SCREEN_WIDTH*22/320,
          				   			SCREEN_WIDTH-SCREEN_WIDTH*70/320,SCREEN_WIDTH *240/ 320);
              silver.setLayoutParams(params);
              silver.invalidate();
			}
		});
		line += line2; 
	    params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*26/320,SCREEN_WIDTH*26/320,
				line1,line);
	   
	    
	    pylonlayout[0].addView(imvSet[0][1], params);
	   
	    
	    buguangText = new BorderTextView(context, 2, 0,
				0xffffff);
	    buguangText.setText(Common.getText(R.string.PYLON_SENIOR));
	    buguangText.setTextSize(Common.PAINT_TEXT_SIZE_12);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*35/320,SCREEN_WIDTH*28/320,
				line1+SCREEN_WIDTH*30/320,line+SCREEN_WIDTH*5/320);
	    pylonlayout[0].addView(buguangText, params);
	    
	    
	    
	    sd = new StateListDrawable();
		sd.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		sd.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[0][2] = new ImageView(context);
		imvSet[0][2].setImageDrawable(sd);
		if(selectpylontype==2){
			Common.setOnlySelect(2, imvSet[0]);
		}
		imvSet[0][2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
	          money_t.setText(""+money1);
	          pylon_t.setText(""+(totallock(lock_cost)+pylon1));
	          money_t.invalidate();
	          pylon_t.invalidate();
	          Common.play(1, 0);
	          Common.setOnlySelect(2, imvSet[0]);
	          
	          silver.setBackgroundResource(R.drawable.icon_money_gold);
	          params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*26/320,SCREEN_WIDTH*20/320,
          				   			SCREEN_WIDTH-SCREEN_WIDTH*70/320,SCREEN_WIDTH *240/ 320);
	          silver.setLayoutParams(params);
	          silver.invalidate();
			}
		});
		
		line += line2; 
	    params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*26/320,SCREEN_WIDTH*26/320,
				line1,line);
	   
	    
	    pylonlayout[0].addView(imvSet[0][2], params);
	   
	    
	    buguangText = new BorderTextView(context, 2, 0,
				0xffffff);
	    buguangText.setText(Common.getText(R.string.PYLON_PERFECT));
	    buguangText.setTextSize(Common.PAINT_TEXT_SIZE_12);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*40/320,
				SCREEN_WIDTH*28/320,line1+SCREEN_WIDTH*30/320,
				line+SCREEN_WIDTH*5/320);
	    pylonlayout[0].addView(buguangText, params);
	   
	    textx = new BorderTextView(context, 2, 0,
				0xffffff);
		textx.setTextSize(Common.PAINT_TEXT_SIZE_15);
		textx.setText(Common.getText(R.string.PYLON_CURRENT)+":");
		params = new AbsoluteLayout.LayoutParams(-2, -2,
				SCREEN_WIDTH*20/320, SCREEN_WIDTH*50/320);
		pylonlayout[0].addView(textx, params);
	    
	   
	  
	    // 开始原生的能量
	    if (pylonDetails.size() < 1 && selectItem.pylonDetails.size() > 0) {
			for (int i = 0; i < selectItem.pylonDetails.size(); i++) {
				Pylon pylon = selectItem.pylonDetails.get(i);
				pylonDetails.add(pylon);
			}
		}
		// 铭刻后是实际显示
		if (pylonDetails.size() > 1) {
			World.myPlayer.bag.setItemPylon(itemPos, pylonDetails, null);
		}

	

		// 锁
		lock = new ImageView[3];
		lockimage = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			lock[i] = new ImageView(context);
			StateListDrawable sd3 = new StateListDrawable();
			sd3.addState(View.ENABLED_SELECTED_STATE_SET, this.getResources()
					.getDrawable(R.drawable.item_op_binding2));
			sd3.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.icon_kaisuo2));
			lock[i].setBackgroundDrawable(sd3);
			lockimage[i] = new ImageView(context);
			StateListDrawable lockd = new StateListDrawable();
			lockd.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.icon_bg_36));
			lockimage[i].setBackgroundDrawable(lockd);
			lockimage[i].setVisibility(View.INVISIBLE);
			if (selectlock != null && selectlock[i] == true) {
				lock[i].setSelected(true);
				lockimage[i].setVisibility(View.VISIBLE);
			}
			lock[i].setId(i);
			lock[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					int id = view.getId();
					// Toggling a lock shows the lock or unlock notice, flips its mark and
					// recomputes the cost for the last selected grade radio.
					boolean cou = lock[id].isSelected();
					if (cou) {
						MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.PYLON_POWER_UNLOCK_REMIND),false);
					} else {
						
						MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.PYLON_POWER_LOCK_REMIND,lock_cost),false);
					}
					lock[id].setSelected(!cou);
					if (cou) {
						lockimage[id].setVisibility(View.INVISIBLE);
					} else {
						lockimage[id].setVisibility(View.VISIBLE);
					}
					int win = 0;
					for (int i = 0; i < imvSet[0].length; i++) {
						if (imvSet[0][i].isSelected()) {
							win = i;
						}

					}
					switch (win) {
					case 0:
						money_t.setText(""+money3);
				        pylon_t.setText(""+(totallock(lock_cost)+pylon3));
						break;
					case 1:
						money_t.setText(""+money2);
				        pylon_t.setText(""+(totallock(lock_cost)+pylon2));
						break;
					case 2:
						money_t.setText(""+money1);
				        pylon_t.setText(""+(totallock(lock_cost)+pylon1));
						break;

					}
					money_t.invalidate();
					pylon_t.invalidate();
				}
			});
			
			line = i*55 + 62;
			params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*36/320,
					SCREEN_WIDTH*36/320, 
					SCREEN_WIDTH-SCREEN_WIDTH*60/320, 
					SCREEN_WIDTH*line/320);
			
			AbsoluteLayout.LayoutParams lockimageParams = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*36/320,
					SCREEN_WIDTH*36/320, 
					SCREEN_WIDTH-SCREEN_WIDTH*120/320, 
					line*SCREEN_WIDTH/320);
			if (pylonDetails.size() > 0) {
				pylonlayout[0].addView(lock[i], params);
				pylonlayout[0].addView(lockimage[i], lockimageParams);
			}
			
		}
		
		// 当前能量
		if (!pylonDetails.isEmpty()) {
			MarqueeTextView[] mtt = new MarqueeTextView[pylonDetails.size()];
		    TextPaint []gettp  = new TextPaint[pylonDetails.size()];
			for (int i = 0; i < pylonDetails.size(); i++) {
				Pylon pylon = pylonDetails.get(i);
				String desc = Skill.getPowerDesc((byte) pylon.getPower(),
						pylon.getValue());
				mtt[i] = new MarqueeTextView(context);
				mtt[i].setText(desc);
				int textColor = 0;
				// Lines of grade above 2 at their maximum value use colour index 4 and the
				// five-star text; other lines use their own grade.
				if (pylon.getGrade() > 2
						&& pylon.getValue() == pylon.getMaxValue()) {
					textColor = getTextColor(4);
				} else {
					textColor = getTextColor(pylon.getGrade());
				}
				
				gettp[i] = new TextPaint();
				gettp[i] =mtt[i].getPaint();
				gettp[i].setFakeBoldText(true);
				mtt[i].setMarqueeRepeatLimit(-1);
				mtt[i].setFocusable(true);
				mtt[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				mtt[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
				mtt[i].setSingleLine();
				mtt[i].setTextColor(textColor);
				mtt[i].setTextSize(0,Common.TEXT_SIZE_13);
				
				
				params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH - SCREEN_WIDTH*70/320, -2,
						SCREEN_WIDTH*20/320, SCREEN_WIDTH*(70+i*47)/320);
				
				pylonlayout[0].addView(mtt[i], params);
			}

			BorderTextView ttt[] = new BorderTextView[pylonDetails.size()];
			for (int i = 0; i < pylonDetails.size(); i++) {
				Pylon pylon = pylonDetails.get(i);
				String desc = Skill.getPowerDesc((byte) pylon.getPower(),
						pylon.getValue());
				String x = "";
				if (desc.contains("%")) {
					x = "%";
				}
				int textcolor = 0;
				String star = "";
				if (pylon.getGrade() > 2
						&& pylon.getValue() == pylon.getMaxValue()) {
					textcolor = getTextColor(4);
					star = getstar(3);
				} else {
					textcolor = getTextColor(pylon.getGrade());
					star = getstar(pylon.getGrade());
				}
				// Range label: for grade 1 with a percent sign in the description, for example,
				// three stars followed by " [5%~20%]".
				String sst = star
						+ " "
						+ "["
						+ pylon.getMinValue()
						+ x
						+ "~"
						+ pylon.getMaxValue()
						+ x
						+ "]";
				ttt[i] = new BorderTextView(context, 1, 0xffffff, textcolor);
				ttt[i].setText(sst);
				ttt[i].setTextSize(Common.PAINT_TEXT_SIZE_13);
				params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH,
						-2, SCREEN_WIDTH*20/320, SCREEN_WIDTH*(90+i*47)/320);
				pylonlayout[0].addView(ttt[i], params);
			}

		}

		temp =new ImageView(context);
		int grade = R.drawable.icon_money_copper;
		switch (selectpylontype) {
		case 1:
			grade = R.drawable.icon_money_silver;
			break;
		case 2:
			grade = R.drawable.icon_money_gold;
			break;
		}
		temp.setBackgroundResource(grade);
		params = new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH*30/320, SCREEN_WIDTH*22/320,
				SCREEN_WIDTH-SCREEN_WIDTH*70/320,
				SCREEN_WIDTH*240/320);
		silver = temp;
		pylonlayout[0].addView(temp, params);
		
		
		
		// The pylon cost is the grade cost plus lock_cost per selected lock; an unset grade shows
		// only pylon3.
		int lock_totalcost=totallock(lock_cost);
		
		pylon_t = new BorderTextView(context, 2, 0,
				0xffffff);
		String yinliangtext1 = "";
		switch (selectpylontype) {
		case 0:
			yinliangtext1 =yinliangtext1+ (lock_totalcost+ pylon3);
			break;
		case 1:
			yinliangtext1 =yinliangtext1+ (lock_totalcost+ pylon2);
			break;
		case 2:
			yinliangtext1 =yinliangtext1+ (lock_totalcost+ pylon1);
			break;

		default:
			yinliangtext1 =yinliangtext1+ pylon3;
			break;
		} 
		pylon_t.setText(yinliangtext1);
		pylon_t.setTextSize(Common.PAINT_TEXT_SIZE_12);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*50/320,
				SCREEN_WIDTH*18/320, SCREEN_WIDTH-SCREEN_WIDTH*39/320,SCREEN_WIDTH *270/ 320);
		pylonlayout[0].addView(pylon_t, params);
		
		 textx = new BorderTextView(context, 2, 0,
					0xffffff);
			textx.setTextSize(Common.PAINT_TEXT_SIZE_15);
			textx.setText(Common.getText(R.string.PYLON_PREVIEW)+":");
			    params = new AbsoluteLayout.LayoutParams(-2, -2,
						SCREEN_WIDTH*20/320, SCREEN_WIDTH*220/320);
			    pylonlayout[0].addView(textx, params);

			    
			    // Preview lines come from the static list, or from the item when that list is
			    // empty. They are drawn from design y 240 in 35-unit steps, and their ranges from
			    // 258 in 33-unit steps.
			    if (comingPylonDetails.size() < 1 && selectItem.comingPylonDetails.size() > 0) {
					for (int i = 0; i < selectItem.comingPylonDetails.size(); i++) {
						Pylon pylon = selectItem.comingPylonDetails.get(i);
						comingPylonDetails.add(pylon);
					}
				} 
				if (comingPylonDetails.size() > 0) {
					World.myPlayer.bag.setItemPylon(itemPos, null, comingPylonDetails);
				}

				// 如果强化列表不为空，就显示出来
				MarqueeTextView[] mtt1=null;
				TextPaint [] gettp1 = null;
				if (comingPylonDetails != null) {
					mtt1 = new MarqueeTextView[comingPylonDetails.size()];
					gettp1 = new TextPaint[comingPylonDetails.size()];
					for (int i = 0; i < comingPylonDetails.size(); i++) {
						Pylon pylon = comingPylonDetails.get(i);
						int textColor = 0;
						String desc = Skill.getPowerDesc((byte) pylon.getPower(),
								pylon.getValue());
						mtt1[i] = new MarqueeTextView(context);
						
						if (pylon.getGrade() > 2
								&& pylon.getValue() == pylon.getMaxValue()) {
							textColor = getTextColor(4);
						} else {
							textColor = getTextColor(pylon.getGrade());
						}
						
						gettp1[i] = new TextPaint();
						gettp1[i] =mtt1[i].getPaint();
						gettp1[i].setFakeBoldText(true);
						mtt1[i].setMarqueeRepeatLimit(-1);
						mtt1[i].setFocusable(true);
						mtt1[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
						mtt1[i].setSingleLine();
						mtt1[i].setTextColor(textColor);
						
						
						mtt1[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
						mtt1[i].setText(desc);
						mtt1[i].setTextSize(0,Common.TEXT_SIZE_12);
						params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*130/320, -2,
								SCREEN_WIDTH*20/320, SCREEN_WIDTH*(240+i*35)/320);
						pylonlayout[0].addView(mtt1[i], params);
					}

					BorderTextView ttt[] = new BorderTextView[comingPylonDetails.size()];
					for (int i = 0; i < comingPylonDetails.size(); i++) {
						Pylon pylon = comingPylonDetails.get(i);
						String desc = Skill.getPowerDesc((byte) pylon.getPower(),
								pylon.getValue());
						String x = "";
						if (desc.contains("%")) {
							x = "%";
						}
						int textcolor = 0;
						String star = "";
						if (pylon.getGrade() > 2
								&& pylon.getValue() == pylon.getMaxValue()) {
							textcolor = getTextColor(4);
							star = getstar(3);
						} else {
							textcolor = getTextColor(pylon.getGrade());
							star = getstar(pylon.getGrade());
						}
						String sst = star
								+ " "
								+ "["
								+ pylon.getMinValue()
								+ x
								+ "~"
								+ pylon.getMaxValue()
								+ x
								+ "]";
						ttt[i] = new BorderTextView(context, 1, 0xffffff, textcolor);
						ttt[i].setText(" "+sst);
						ttt[i].setTextSize(Common.PAINT_TEXT_SIZE_13);
						params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH,
								-2, SCREEN_WIDTH*20/320, SCREEN_WIDTH*(258+i*33)/320);
						pylonlayout[0].addView(ttt[i], params);
					}
				}
				
				textx = new BorderTextView(context, 2, 0,
						0xffffff);
				textx.setTextSize(Common.PAINT_TEXT_SIZE_15);
				textx.setText( Common.getText(R.string.PYLON_PRICE));
				    params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH, -2,
							SCREEN_WIDTH-SCREEN_WIDTH*64/320, SCREEN_WIDTH*220/320);
				    pylonlayout[0].addView(textx, params);
				

	}


	/**
	 * Finds the icon whose current view id is the given panel position. Ids move with drags and
	 * swapView, so the array slot an icon was created in need not match its id. Returns -1 when
	 * nothing matches.
	 */
	public int getView(int i) {
		for (int j = 0; j < 50; j++) {
			if (iconView[j] != null && iconView[j].getId() == i) {
				return j;
			}
		}
		return -1;
	}

	/**
	 * Exchanges the places and ids of the icons at two panel positions. Both lookups happen before
	 * any id changes, so each icon is found once. Example: swapView(3, 27) moves the icon at 3 to
	 * cell 27 with id 27, and the icon at 27, if any, to slot 3 with id 3.
	 */
	public void swapView(int id1, int id2) {
		int pos1 = getView(id1);
		int pos2 = getView(id2);
		if (pos1 != -1) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) iconView[pos1].getLayoutParams();
			lp.x = viewPosition[id2][0];
			lp.y = viewPosition[id2][1];
			iconView[pos1].setLayoutParams(lp);
			iconView[pos1].setId(id2);
		}
		if (pos2 != -1) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) iconView[pos2].getLayoutParams();
			lp.x = viewPosition[id1][0];
			lp.y = viewPosition[id1][1];
			iconView[pos2].setLayoutParams(lp);
			iconView[pos2].setId(id1);
		}
	}

	/**
	 * Drags the selected icon. Starting a drag ends every batch mode: the mode buttons are
	 * deselected, picked icons unmarked and all mode lists emptied. The icon's corner is set 16
	 * pixels up and left of the raw touch point, so it sits under the finger. During a tutorial
	 * nothing moves.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		if(World.isTutorialDoing()){
			return true;
		}
		isScrollClick = true;
		AbsoluteLayout.LayoutParams lp;
		float upx = e2.getRawX();
		float upy = e2.getRawY();
		if (iconView[49].isSelected() || BatchtoStore.isSelected() || Batchtobag.isSelected() || selfsell.isSelected()) {
			iconView[49].setSelected(false);
			BatchtoStore.setSelected(false);
			Batchtobag.setSelected(false);
			selfsell.setSelected(false);
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView1 = garbageViews.remove(i);
				iconView1.setSelect(false);
			}
			garbageItems.clear();
			bagtobatchItems.clear();
			batchtobagItems.clear();
			sellItems.clear();
		}
		if (selectView != null) {

			lp = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();
			lp.x = (int) (upx - 16);
			lp.y = (int) (upy - 16);
			selectView.setLayoutParams(lp);

		}

		return true;
	}

	/**
	 * Panel position to bag slot, using the tab index. Equipment positions map to themselves; grid
	 * positions map to position - 19 + 20 + 30 * tab. Example: position 25 on tab 1 is slot 56.
	 */
	public int getSelectPos() {

		if (selectPosition < 19) {
			return selectPosition;
		}
		int pos = selectPosition - 19;
		pos = pos + 20 + currentIndex * 30;
		return pos;
	}

	/**
	 * Stores a hit region; a second call with the same key replaces the first.
	 */
	public void addPositionData(Object g, int x, int y, int width, int height) {
		PointerData p = new PointerData(x, y, width, height);
		PositionHash.put(g, p);
	}

	public void addPositionData(Object g, PointerData p) {
		PositionHash.put(g, p);
	}

	/**
	 * Returns the first key whose region contains the point. Hashtable enumeration gives no fixed
	 * order.
	 */
	public Object getPosition(float x, float y) {
		Enumeration e = PositionHash.keys();
		while (e.hasMoreElements()) {
			Object temp = (Object) e.nextElement();
			PointerData p = (PointerData) PositionHash.get(temp);
			if (p != null && p.isInPointerRegion(x, y)) {

				return temp;
			}
		}
		return null;
	}

	/**
	 * Routes dialog results by the type each dialog was created with: 40 single discard, 265 batch
	 * discard, 283 batch store, 284 batch take-back, 285 batch sell, 561 bind, 581 use confirm,
	 * 135/136 open store, 137 remote store, 206 repair, 286 no-gem choice, 572 pylon charge, 117
	 * help. In the handlers, action 1 carries out the operation and action 2 restores the icons.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut msg, int action) {
		switch (msg.type) {
		case 39: {
			processItemInfoLayoutAction((MessageTableMix) msg, action);
			break;
		}
		case 40: {
			processDeleConfirmAction((MessageView) msg, action);
			break;
		}
		case 561: {
			processBindConfirmAction((MessageView) msg, action);
			break;
		}
		case 581: {
			processReincarnation((MessageView) msg, action);
			break;
		}
		case 135:
		case 136: {
			processOpenStore((MessageView) msg, action);
			break;
		}
		case 285: {
			processSellitemConfirmAction((MessageView) msg, action);
			break;
		}
		case 284: {
			processBtachItemtoBagConfirmAction((MessageView) msg, action);
			break;
		}
		case 283: {
			processBtachItemtoStoreConfirmAction((MessageTableMix) msg, action);
			break;
		}
		case 137: {
			processBuyRemoteStore((MessageView) msg, action);
			break;
		}
		case 286: {

			processChoosefromnoGem((MessageTableMix) msg, action);
			break;
		}
		case 265: {

			processDeleteItemsConfirmAction((MessageView) msg, action);
			break;
		}
		case 572: {

			processChargePylonSecondConfirm((MessageTableMix) msg, action);
			break;
		}
		case 117: {

			processPylonHelpView(msg, action);
			break;
		}
		case 206: {

			processRepairAllAction((MessageView) msg, action);
			break;
		}
		}
	}

	/**
	 * Closes the dialog, then on confirm buys the remote store when the cost can be paid, or opens
	 * the payment prompt instead.
	 */
	public void processBuyRemoteStore(MessageView view, int action) {
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			Control buyRemoteStore;
			if (World.checkEnoughCost(Common.COST_REMOTE_STORE)) {
				buyRemoteStore = Control.create_STORE(
						(byte) 4, (byte) 0,
						(short) 0, (short) 0, ((Player) World.myPlayer).id);
			} else {
				MainActivity.mainView.payWinConfirm();
				return;
			}

			Control.eventResult.addElement(buyRemoteStore);
			World.controlUpdate(false, (byte) 5);
			MainView.setLoadingConnState(15);
		}
	}

	/**
	 * Closes the dialog. On confirm it checks the price for the store number (136 uses
	 * COST_STORE2, 135 COST_STORE1) and sends the store control, or opens the payment prompt. Grid
	 * marks are cleared afterwards, and a cancel on the bag tab shows the batch-to-store button
	 * again.
	 */
	public void processOpenStore(MessageView view, int action) {
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			if (view.type == 135
					|| view.type == 136) {
				Control requestStore;
				boolean enough;
				if (view.type == 136) {
					enough = World.checkEnoughCost(Common.COST_STORE2);
				} else {
					enough = World.checkEnoughCost(Common.COST_STORE1);
				}
				if (enough) {
					requestStore = Control.create_STORE(
							(byte) 3, (byte) 0, (short) 0,
							(short) 0, ((Player) World.myPlayer).id);
				} else {
					MainActivity.mainView.payWinConfirm();
					return;
				}
				Control.eventResult.addElement(requestStore);
				World.controlUpdate(false, (byte) 5);
				MainView.setLoadingConnState(15);
			}
		}
		this.refreshicon();
		if (action == 2 && tab.getCurrentTab() == 0) {
			BatchtoStore.setVisibility(View.VISIBLE);
		}
		return;
	}

	/**
	 * Removes the selected icon from the grid and forgets it. Position 0 keeps its occupancy flag
	 * and view slot, because the block only runs for positions above 0.
	 */
	public void dropSelectItemUI() {
		currentLayout.removeView(selectView);
		if (selectPosition > 0) {
			isHasView[selectPosition] = false;
			if (getView(selectPosition) > -1 && getView(selectPosition) < 50) {
				iconView[getView(selectPosition)] = null;
			}
			this.selectView = null;
		}
	}

	/**
	 * On confirm, uses the selected item once through MainView, first noting whether it is a
	 * world-usable stack of more than one.
	 */
	public void processReincarnation(MessageView view, int action) {
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			if (this.selectItem.quantity > 1 && selectItem.isWorldUsable()) {
				isUseNumIetm = true;
			} else {
				isUseNumIetm = false;
			}
			MainActivity.mainView.worldUseItem(selectItem, false);

		}
	}

	/**
	 * On confirm, outside player mode 3 and spring areas, builds the bind control and runs it
	 * locally. It is queued for the server unless Common.localMode is on.
	 */
	public void processBindConfirmAction(MessageView view, int action) {
		Control control;
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			if (((Player) model).mode == 3) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
				return;
			}
			if (World.isInSpring()) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_HOME_NO_EQUIP, false);
				return;
			}
			control = Control.create_BAG((byte) 8,
					(byte) 0, (byte) this.selectItem.slotPos,
					((Player) model).id, this.selectItem.id);
			control.execute();
			if (!Common.localMode) {
				Control.eventResult.addElement(control);
				World.controlUpdate(true, (byte) 4);
			}

		}
	}

	/**
	 * Confirm drops the icon, empties the whole stack locally and queues the discard. Cancel snaps
	 * the dragged icon back to its cell.
	 */
	public void processDeleConfirmAction(MessageView view, int action) {

		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			if (model == null) {
				return;
			}
			if (selectItem == null) {
				return;
			}
			dropSelectItemUI();
			int itemPos = getBagSlotPos(this.selectPosition);
			byte count = (byte) this.selectItem.quantity;
			model.bag.dumpItem((short) itemPos, count);
			c = Control.create_BAG(
					(byte) 6, count, (byte) itemPos,
					((Player) model).id, this.selectItem.id);
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 4);

		} else if (action == 2) {

			AbsoluteLayout.LayoutParams lp;
			lp = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();
			if (lp == null) {
				return;
			}
			lp.x = viewPosition[selectPosition][0];
			lp.y = viewPosition[selectPosition][1];
			selectView.setLayoutParams(lp);
		}

	}

	/**
	 * Discards every picked item. Walking from the end lets both lists shrink by index without
	 * shifting entries still to come; each item gets its own control and update call.
	 */
	private void dropGarbageItems() {
		for (int i = garbageViews.size() - 1; i >= 0; i--) {
			IconImageView_MMO2 iconView = garbageViews.remove(i);

			currentLayout.removeView(iconView);
			int id = iconView.getId();
			isHasView[id] = false;
			if (getView(id) > -1 && getView(id) < 50) {
				this.iconView[getView(id)] = null;
			}
			Item item = garbageItems.remove(i);
			short itemPos = (short) getBagSlotPos(id);
			byte count = (byte) item.quantity;
			model.bag.dumpItem(itemPos, count);
			c = Control.create_BAG(
					(byte) 6, count, (byte) itemPos,
					((Player) model).id, item.id);
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 4);

		}
	}

	/**
	 * Ends a batch discard. Either answer switches discard mode off and clears isdoubleclick; a
	 * cancel also unmarks each picked icon and returns it to its cell.
	 */
	public void processDeleteItemsConfirmAction(MessageView view, int action) {

		// for batch delete
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			dropGarbageItems();
			isdoubleclick = false;
			iconView[49].setSelected(false);

		} else if (action == 2) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView = garbageViews.remove(i);
				iconView.setSelect(false);
				int id = iconView.getId();
				AbsoluteLayout.LayoutParams lp;
				lp = (AbsoluteLayout.LayoutParams) iconView.getLayoutParams();
				lp.x = viewPosition[id][0];
				lp.y = viewPosition[id][1];
				iconView.setLayoutParams(lp);
				iconView.invalidate();
			}
			isdoubleclick = false;
			iconView[49].setSelected(false);
		}

	}

	/**
	 * On confirm, runs the repair-all control locally (slot -1, item -1) and queues it. It then
	 * refreshes the three money labels with the k rule and notifies the main layout handler.
	 */
	public void processRepairAllAction(MessageView view, int action) {
		Control control;
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			control = Control.create_BAG((byte) 7,
					(byte) 0, (byte) -1, ((Player) World.myPlayer).id, -1);
			control.execute();
			Control.eventResult.addElement(control);
			World.controlUpdate(true, (byte) 4);
			String money1Text = "" + World.myPlayer.money1;
			String money2Text = "" + World.myPlayer.money2;
			String money3Text = "" + World.myPlayer.money3;
			if (World.myPlayer.money1 > 1000000) {
				money1Text = (World.myPlayer.money1 / 1000) + "k";
			}
			money1Tev.setText(money1Text);
			if (World.myPlayer.money2 > 1000000) {
				money2Text = (World.myPlayer.money2 / 1000) + "k";
			}
			money2Tev.setText(money2Text);
			if (World.myPlayer.money3 > 1000000) {
				money3Text = (World.myPlayer.money3 / 1000) + "k";
			}
			money3Tev.setText(money3Text);

			MainView.showToast(Common.getText(R.string.REPIRE_FINISH));
			MainView.updateMainLayoutHandler
					.sendEmptyMessage(12);

		}
	}


	/**
	 * Confirm sells each picked item through the self-sell shop at its full quantity, running each
	 * control locally before queueing it. Cancel unmarks the picked icons. Sell mode is switched
	 * off whatever the answer.
	 */
	public void processSellitemConfirmAction(MessageView view, int action) {

		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView = garbageViews.remove(i);

				currentLayout.removeView(iconView);
				int id = iconView.getId();
				isHasView[id] = false;
				if (getView(id) > -1 && getView(id) < 50) {
					this.iconView[getView(id)] = null;
				}
				Item item = sellItems.remove(i);
				short itemPos = (short) getBagSlotPos(id);
				Control sellitem;
				sellitem = Control.create_SHOP(
						(byte) 2, (byte) item.quantity,
						(byte) 0, (short) World.SELF_SELL_SHOPID, itemPos,
						((Player) World.myPlayer).id);
				sellitem.execute();
				Control.eventResult.addElement(sellitem);
				World.controlUpdate(true, (byte) 6);

			}
			isdoubleclick = false;
			selfsell.setSelected(false);

		} else if (action == 2) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView = garbageViews.remove(i);
				iconView.setSelect(false);
				int id = iconView.getId();
				AbsoluteLayout.LayoutParams lp;
				lp = (AbsoluteLayout.LayoutParams) iconView.getLayoutParams();
				lp.x = viewPosition[id][0];
				lp.y = viewPosition[id][1];
				iconView.setLayoutParams(lp);
				iconView.invalidate();
			}
		}
		isdoubleclick = false;
		selfsell.setSelected(false);

	}

	/**
	 * Takes picked items back from the current store. It needs the city or the remote-store flag
	 * (otherwise the purchase dialog opens) and a free bag slot. With the bag full, every picked
	 * icon is restored and an alert shown. Otherwise each picked icon is removed and its stack
	 * requested back by its slotPos.
	 */
	public void processBtachItemtoBagConfirmAction(MessageView view, int action) {
		Message msg1 = MainView.decHandler.obtainMessage(27,
				view);
		MainView.decHandler.sendMessage(msg1);
		if (action == 1) {

			boolean haveRemoteStore = ((Player) model)
					.getVASFlag(2);
			if (!World.isInCity && !haveRemoteStore) {
				// buy remote store
				initBuyRemoteStoreLayer();
				return;
			}
			if (World.myPlayer.bag.countFreePos() < 1) {
				for (int i = garbageViews.size() - 1; i >= 0; i--) {
					IconImageView_MMO2 iconView = garbageViews.remove(i);
					iconView.setSelect(false);
					int id = iconView.getId();
					AbsoluteLayout.LayoutParams lp;
					lp = (AbsoluteLayout.LayoutParams) iconView.getLayoutParams();
					lp.x = viewPosition[id][0];
					lp.y = viewPosition[id][1];
					iconView.setLayoutParams(lp);
					iconView.invalidate();
				}
				MainView.alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.FULL_BAG), false);
				return;
			}
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView = garbageViews.remove(i);

				currentLayout.removeView(iconView);
				int id = iconView.getId();
				isHasView[id] = false;
				if (getView(id) > -1 && getView(id) < 50) {
					this.iconView[getView(id)] = null;
				}
				Item item = batchtobagItems.remove(i);
				getBagSlotPos(id);
				c = Control.create_STORE(
						(byte) 2, PlayerBag.currentStoreID,
						item.slotPos, item.quantity,
						((Player) World.myPlayer).id);
				Control.eventResult.addElement(c);
				World.controlUpdate(false, (byte) 5);
				MainView.setLoadingConnState(15);
			}

		} else if (action == 2) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 iconView = garbageViews.remove(i);
				iconView.setSelect(false);
				int id = iconView.getId();
				AbsoluteLayout.LayoutParams lp;
				lp = (AbsoluteLayout.LayoutParams) iconView.getLayoutParams();
				lp.x = viewPosition[id][0];
				lp.y = viewPosition[id][1];
				iconView.setLayoutParams(lp);
				iconView.invalidate();
			}

		}
	}

    
    /**
     * The pressed button is found by comparing its text with the three store labels, giving store
     * 0, 1 or 2; the second and third labels first require that many opened stores. Without the
     * city or the remote-store flag, the purchase dialog opens and the picks are restored.
     * Otherwise each picked item is removed from the grid and passed to putInStore.
     */
    public void processBtachItemtoStoreConfirmAction(MessageTableMix message,int index)
    {
        MainActivity.mainLayout.removeView(message);
        if(index==1)
        {
            String text=message.getActionText();
            if(Common.getText(R.string.BATCH_TO_STORE1).equals(text))
            {
                boolean IsVas=false;
                if(World.myPlayer.getVASFlag(2))
                {
                    IsVas=true;
                }
                if(World.isInCity||IsVas)
                {
                    IconImageView_MMO2 icon=null;
                    for(int i=garbageViews.size()-1;i>=0;i--)
                    {
                        icon=garbageViews.remove(i);
                        currentLayout.removeView(icon);
                        //清空视图标志
                        int vindex=icon.getId();
                        isHasView[vindex]=false;
                        if(getView(vindex)>-1&&getView(vindex)<50)
                        {
                            iconView[getView(vindex)]=null;
                        }
                        Item item=bagtobatchItems.remove(i);
                        getBagSlotPos(vindex);
                        putInStore(item,model.bag,0);
                    }
                }
                else
                {
                    MainActivity.mainLayout.removeView(message);
                    initBuyRemoteStoreLayer();
                    IconImageView_MMO2 icon=null;
                    for(int i=garbageViews.size()-1;i>=0;i--)
                    {
                        icon=garbageViews.remove(i);
                        icon.setSelect(false);
                        int vindex=icon.getId();
                        AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) icon.getLayoutParams());
                        params.x=viewPosition[vindex][0];
                        params.y=viewPosition[vindex][1];
                        icon.setLayoutParams(params);
                        icon.invalidate();
                    }
                }
            }
            else
            {
                if(Common.getText(R.string.BATCH_TO_STORE2).equals(text))
                {
                    int num=model.bag.numStore;
                    if(num<2)
                    {
                        MainActivity.mainLayout.removeView(message);
                        initOpenStoreLayer(1, num);
                        return;
                    }
                    boolean IsVas=false;
                    if(World.myPlayer.getVASFlag(2))
                    {
                        IsVas=true;
                    }
                    if(World.isInCity||IsVas)
                    {
                        IconImageView_MMO2 icon=null;
                        for(int i=garbageViews.size()-1;i>=0;i--)
                        {
                            icon=garbageViews.remove(i);
                            currentLayout.removeView(icon);
                            //清空视图标志
                            int vindex=icon.getId();
                            isHasView[vindex]=false;
                            if(getView(vindex)>-1&&getView(vindex)<50)
                            {
                                iconView[getView(vindex)]=null;
                            }
                            Item item=bagtobatchItems.remove(i);
                            getBagSlotPos(vindex);

                            putInStore(item,model.bag,1);
                        }
                    }
                    else
                    {
                        MainActivity.mainLayout.removeView(message);
                        initBuyRemoteStoreLayer();
                        IconImageView_MMO2 icon=null;
                        for(int i=garbageViews.size()-1;i>=0;i--)
                        {
                            icon=garbageViews.remove(i);
                            icon.setSelect(false);
                            int vindex=icon.getId();
                            AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) icon.getLayoutParams());
                            params.x=viewPosition[vindex][0];
                            params.y=viewPosition[vindex][1];
                            icon.setLayoutParams(params);
                            icon.invalidate();
                        }
                    }
                }
                else
                {
                    if(Common.getText(R.string.BATCH_TO_STORE3).equals(text))
                    {
                        int num=model.bag.numStore;
                        if(num<3)
                        {
                            MainActivity.mainLayout.removeView(message);
                            initOpenStoreLayer(2, num);
                            return;
                        }
                        boolean IsVas=false;
                        if(World.myPlayer.getVASFlag(2))
                        {
                            IsVas=true;
                        }
                        if(World.isInCity||IsVas)
                        {
                            IconImageView_MMO2 icon=null;
                            for(int i=garbageViews.size()-1;i>=0;i--)
                            {
                                icon=garbageViews.remove(i);
                                currentLayout.removeView(icon);
                                //清空视图标志
                                int vindex=icon.getId();
                                isHasView[vindex]=false;
                                if(getView(vindex)>-1&&getView(vindex)<50)
                                {
                                    iconView[getView(vindex)]=null;
                                }
                                Item item=bagtobatchItems.remove(i);
                                getBagSlotPos(vindex);

                                putInStore(item,model.bag,2);
                            }
                        }
                        else
                        {
                            MainActivity.mainLayout.removeView(message);
                            initBuyRemoteStoreLayer();
                            IconImageView_MMO2 icon=null;
                            for(int i=garbageViews.size()-1;i>=0;i--)
                            {
                                icon=garbageViews.remove(i);
                                icon.setSelect(false);
                                int vindex=icon.getId();
                                AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) icon.getLayoutParams());
                                params.x=viewPosition[vindex][0];
                                params.y=viewPosition[vindex][1];
                                icon.setLayoutParams(params);
                                icon.invalidate();
                            }
                        }
                    }
                }
            }

        }
        else if(index==2)
        {
            //还原
            IconImageView_MMO2 icon=null;
            for(int i=garbageViews.size()-1;i>=0;i--)
            {
                icon=garbageViews.remove(i);
                icon.setSelect(false);
                int vindex=icon.getId();
                AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) icon.getLayoutParams());
                params.x=viewPosition[vindex][0];
                params.y=viewPosition[vindex][1];
                icon.setLayoutParams(params);
                icon.invalidate();
            }
        }
    }
    
    /**
     * Info dialogs only need closing.
     */
    public void processItemInfoLayoutAction(MessageTableMix message,int index)
    {
        Message msg=MainView.decHandler.obtainMessage(38, message);
        MainView.decHandler.sendMessage(msg);
    }

    /**
     * Moves a whole stack from the bag to store 0..2, or to the farm store (3) for farm items;
     * other indexes and nulls are ignored. The farm path checks space and sends its own control,
     * then goes through the shared access checks below. Unopened stores raise the open dialog, and
     * without the city or the remote flag the purchase dialog opens.
     */
    public void putInStore(Item item, PlayerBag bagModel,int storeindex)
    {
        if(bagModel == null || item == null || storeindex<0 || storeindex>3)
        {
            return;
        }

        if(storeindex==3)
        {
            if(!item.isFarmItem())
            {
                MainView.alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.ONLY_FARM_ITEM), false);
                return;
            }

            //判断存储位置是否足够
            int pos = bagModel.nextFreeStorePos(item, (byte)storeindex,item.quantity);
            // A free store position of 0 or below means the farm store is full.
            if(pos <= 0)
            {
                MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_STORE_FULL, false);
                return;
            }

            c = Control.create_STORE((byte)5,(byte)3,item.slotPos,item.quantity,((Player)World.myPlayer).id);
            c.execute();
            if(c != null)
            {
                Control.eventResult.addElement(c);
                World.controlUpdate(false, (byte)5);
                MainView.setLoadingConnState(15);
            }
        }

        int num=bagModel.numStore;
        // Store n needs numStore >= n + 1; the farm store is exempt from this check.
        if(storeindex!=3&&num<storeindex+1)
        {
            initOpenStoreLayer(storeindex, num);
            return;
        }
        if(item==null)
            return;

        boolean IsVas=false;
        if(World.myPlayer.getVASFlag(2))
        {
            IsVas=true;
        }
        if(World.isInCity||IsVas)
        {

        }
        else
        {
            initBuyRemoteStoreLayer();
            return;
        }
        
        // Shortcut info is saved, and the icon dropped, before the store request is queued.
        MainView.saveConvenientInfo();
        dropSelectItemUI();
        //放入仓库
        if(storeindex!=3)
        {
            final Control control=Control.create_STORE((byte)1,(byte) storeindex, item.slotPos,item.quantity,((Player)World.myPlayer).id);
            Control.eventResult.addElement(control);
            World.controlUpdate(false, (byte)5);
            MainView.setLoadingConnState(15);
        }

    }

    /**
     * Asks to open a store, where num is the count already open. One open store shows the first
     * price (type 135) and two show the second (type 136). Any other count returns without a
     * dialog and leaves the batch overlay in place.
     */
    public void initOpenStoreLayer(int index,int num)
    {
        int[] needmoney=null;
        String cost="";
        String shopName="";
        int messageid=0;
        if(num==1)
        {
            needmoney=Common.COST_STORE1;
            cost=Common.getCostText(needmoney);
            shopName=Common.getText(R.string.STORAGE)+(index+1)+Common.getText(R.string.NOT_OPEN)+"<br>"+Common.getText(R.string.OPEN_STORE)+cost;
            messageid=135;
        }
        else
        {
            if(num==2)
            {
                needmoney=Common.COST_STORE2;
                cost=Common.getCostText(needmoney);
                shopName=Common.getText(R.string.STORAGE)+(index+1)+Common.getText(R.string.NOT_OPEN)+"<br>"+Common.getText(R.string.OPEN_STORE)+cost;
                messageid=136;
            }
            else
            {
                return;
            }
        }

        Context c = MainView.mainContext;
        MessageView message = MessageView.getConfirmMessage(c, (short)messageid, AndroidText.TEXT_PLEASE_CHOICE, shopName, true, null, 0) ;
        if(message != null)
        {
            message.setListener(this);
            Message msg = MainView.addHandler.obtainMessage(27, message);
            MainView.addHandler.sendMessage(msg);
        }

        removeSelectbg();
    }

    /**
     * Confirm dialog for buying the remote store (type 137); the batch overlay is removed
     * afterwards.
     */
    public void initBuyRemoteStoreLayer()
    {
        String alertStr=Common.getText(R.string.REMOTE_STORE_NOT_OPEN)+Common.getText(R.string.BUY_REMOTE_STORE)+Common.getCostText(Common.COST_REMOTE_STORE);
        Context c = MainView.mainContext;
        MessageView message = MessageView.getConfirmMessage(c, (short)137, AndroidText.TEXT_PLEASE_CHOICE, alertStr, true, null, 0) ;
        if(message != null)
        {
            message.setListener(this);
            Message msg = MainView.addHandler.obtainMessage(27, message);
            MainView.addHandler.sendMessage(msg);
        }
        removeSelectbg();

    }
    /** 鉴别按钮响应 */
    private void onClick4IdentifyBtn(View v) {
        // A null v is how the worn-item identify button (20013) arrives, and it only shows a
        // cannot-identify notice. Otherwise, outside player mode 3 and spring areas, the bag needs
        // an identify scroll in slots 20..49. Without one a go-buy dialog (type 207) opens; with
        // one a confirm (type 208) carrying selectItem opens. MainView answers both.
        if(v != null)
        {
            if (model.mode == 3) {
                MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
                return;
            }

            if(World.isInSpring()){
                MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_NO_EQUIP, false);
                return;
            }

            final PlayerBag bag = model.bag;
            if(bag == null)
                return;

            if(selectItem == null)
            {
                return;
            }

            boolean isHasScroll = false;
            for(int i=20;i<=49;i++)
            {
                Item it = bag.getItem((short)i);
                if(it == null)
                {
                    continue;
                }
                if(it.isSmithScrollItem())
                {
                    isHasScroll = true;
                    break;
                }
            }

            if(!isHasScroll)
            {
                String info=Common.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL_CONTENT);

                Context context = this.context;
                MessageTableMix alert = MessageTableMix.getNormalView(context, (short)207, Common.getText(R.string.TIPS), info, 0,Common.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL));
                if(alert != null)
                {
                    alert.setListener(MainActivity.mainView);
                    MainActivity.mainLayout.addView(alert, MainActivity.mainLP);
                }
                return;
            }

            Context context = this.context;
            MessageView errorMsg = MessageView.getConfirmMessage(context, (short)208,
                    Common.getText(R.string.TIPS), Common.getText(R.string.IDENTIFY_CONFIRM_CONTENT), true,null,0);
            if(errorMsg != null)
            {
                errorMsg.setObj(selectItem);
                errorMsg.setListener(MainActivity.mainView);
                MainActivity.mainLayout.addView(errorMsg, MainActivity.mainLP);
            }
        }
        else
        {
            MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.EQUIP_UNABLE_IDENTIFY), false);
        }
    }

    /** 丢弃物品按钮响应 */
    private void onClick4DiscardBtn(View v) {
        // Asks to discard selectItem with dialog type 40, the same dialog that a drag onto the
        // discard target raises.
        Common.play(1, 0);
        if (selectItem == null) {
            return;
        }
        isUseNumIetm=false;
        String msg = AndroidText.TEXT_VIEW_EQUIP_DISCARD
                + Common.htmlColorString(selectItem.name,"#ff0000")
                + AndroidText.TEXT_VIEW_MA;
        MessageView confirmMessage = MessageView.getConfirmMessage(MainView.mainContext, (short) 40,
                AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);

        if (confirmMessage != null)
        {
            confirmMessage.setListener(equipView);
            Message messageBox = MainView.addHandler.obtainMessage(
                    27, confirmMessage);
            MainView.addHandler.sendMessage(messageBox);
        }
    }

    /** 镶嵌灵性石按钮响应 */
    private void onClick4InlayBtn(View v) {
        // Outside player mode 3 and spring areas, opens the gem list together with a gem info
        // notice.
        if (model.mode == 3) {
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
            return;
        }

        if(World.isInSpring()){
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_NO_EQUIP, false);
            return;
        }

        showInplyItemLayout();
        MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.GEM_INFO), false);

    }

    /** 绑定物品按钮响应 */
    private void onClick4BindBtn(View v) {		
        // Asks to bind selectItem; the answer reaches processBindConfirmAction through type 561.
        String msg = AndroidText.TEXT_VIEW_EQUIP_BIND
                + Common.htmlColorString(selectItem.name,"#ff0000")
                + AndroidText.TEXT_VIEW_MA;

        MessageView confirmMessage = MessageView.getConfirmMessage(MainView.mainContext, (short) 561,
                AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);

        if (confirmMessage != null)
        {
            confirmMessage.setListener(equipView);
            Message messageBox = MainView.addHandler.obtainMessage(
                    27, confirmMessage);
            MainView.addHandler.sendMessage(messageBox);
        }
    }

    /** 装备物品按钮响应 */
    private void onClick4EquipBtn(View v) {
        // Type 11 items are refused, with the shield notice, while the second weapon type is one
        // of the listed values. After the mode and spring checks, canEquip does the work; on
        // failure the icon snaps back to its cell.
        if( null == World.myPlayer || null == model){
            return;
        }

        //类型11的物品不能与这些武器类型同时装备
        if( selectItem.type == 11 && (World.myPlayer.getWeaponItemType2() == 13
                || World.myPlayer.getWeaponItemType2() == 14 || World.myPlayer.getWeaponItemType2() == 17
                || World.myPlayer.getWeaponItemType2() == 20 || World.myPlayer.getWeaponItemType2() == 19
                || World.myPlayer.getWeaponItemType2() == 21 || World.myPlayer.getWeaponItemType2() == 22 ||
                World.myPlayer.getWeaponItemType2() == 23 || World.myPlayer.getWeaponItemType2() == 36 || World.myPlayer.getWeaponItemType2() == 25 )
                )
        {
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_SHIELD_ALERT, false);
            return;
        }

        if (model.mode == 3) {
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
            return;
        }

        if(World.isInSpring()){
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_NO_EQUIP, false);
            return;
        }

        if (!canEquip()) {
            AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) selectView.getLayoutParams());
            params.x=viewPosition[selectPosition][0];
            params.y=viewPosition[selectPosition][1];
            selectView.setLayoutParams(params);
        } else {
            Common.play(51, 0);
        }

    }

    /**使用物品按钮响应 */
    private void onClick4UseBtn(View v) {
        // Item id 46577 asks for confirmation first (type 581, processReincarnation). Other items
        // get a use-count limit by power1: 109, 111 and 85 allow the whole stack, 86..89 the
        // smaller of the stack and the matching material count, anything else 0. Example: power1
        // 86 with a stack of 10 and 4 of the material gives 4.
        if (model.mode == 3) {
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
            return;
        }

        if(World.isInSpring()){
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_NO_EQUIP, false);
            return;
        }

        if(selectItem.id ==46577){

            Context context = MainView.mainContext;
            MessageView errorMsg = MessageView.getConfirmMessage(context, (short)581,
                    AndroidText.TEXT_PLEASE_CHOICE, Common.getText(R.string.REINCARNATION_TIPS), true,null,0);
            if(errorMsg != null)
            {
                errorMsg.setListener(equipView);
                Message msg = MainView.addHandler.obtainMessage(27,errorMsg);
                MainView.addHandler.sendMessage(msg);
            }
            return;
        }

        if(selectItem.quantity>1 && selectItem.isWorldUsable())
        {
            isUseNumIetm=true;
        }
        else
        {
            isUseNumIetm=false;
        }
		
		int maxUseNum=0;

		PlayerBag bag=World.myPlayer.bag;
		// 部分物品的可用数量受背包中对应材料数量限制
		switch (selectItem.power1)
		{
			case 109:
			case 111:
			case 85:
				maxUseNum=selectItem.quantity;
				break;
			case 86:
				maxUseNum=bag.getBagItemSize(47001)>=selectItem.quantity?selectItem.quantity:bag.getBagItemSize(47001);
				break;
			case 87:
				maxUseNum=bag.getBagItemSize(47002)>=selectItem.quantity?selectItem.quantity:bag.getBagItemSize(47002);
				break;
			case 88:
				maxUseNum=bag.getBagItemSize(47003)>=selectItem.quantity?selectItem.quantity:bag.getBagItemSize(47003);
				break;
			case 89:
				maxUseNum=bag.getBagItemSize(47004)>=selectItem.quantity?selectItem.quantity:bag.getBagItemSize(47004);
				break;
			default:
				maxUseNum=0;
		}

        // The picker offers at most 15; a limit of at least 2 opens it, otherwise the item is used
        // once.
        int maxuse;//最多选择
        if(maxUseNum>15)
        {
            maxuse=15;
        }
        else
        {
            maxuse=maxUseNum;
        }
        if(maxuse>=2)
        {
            ViewFactory.showBatchUse(getContext(), this, selectItem.name, maxUseNum, maxuse, new ViewFactory.ViewCallback() {
                @Override
                public void viewCall(Object... paramArgs) {
                    EditText num = (EditText) paramArgs[0];
                    float f = 0;
                    if (num.getText().toString().trim().equals("")) {
                        f = 0;
                    } else
                        f = Integer.parseInt(num.getText().toString().trim());
                    World.myPlayer.isBatchUse = true;
                    World.myPlayer.batchUseCount = (int)f + 1;
                    for (int i = 0; i < (int)f; i++) {
                        if (World.myPlayer.isBatchUse)
                        MainActivity.mainView.worldUseItem(selectItem, false);
                    }
                }
            });
        }
        else
        {
            MainActivity.mainView.worldUseItem(selectItem, false);
        }
        
    }

    /** 关闭面板按钮响应 */
    private void onClick4CloseIgv(View v) {
        // The close button id minus 20009 names the panel, and the other panel becomes current.
        // Example: 20010 closes the lower panel and sets selePanelIndex to 0.
        Common.play(1, 0);
        int panelId = v.getId() - 20009;
        if (panelId >= 0 && panelId <= 1) {
            layout[panelId].removeAllViews();
            selePanelIndex = 1 - panelId;
            if (null != selectView) {
                selectView.setSelect(false);
                selectView.invalidate();
            }
        }
    }

    /** 灵性石材料保护镶嵌 */
    private void onClick4GemProtecting(View v, int fatigue, String rate) {
        // Offers gem socketing with the protection item. fatigue carries the item count and rate
        // its name, and both go into the message text.
        String confirm = AndroidText.TEXT_GEM_PROTECTION_CONFIRM;
        String cancel = AndroidText.TEXT_GEM_PROTECTION_ESC;
        String tips = AndroidText.TEXT_GEM_PROTECTION_TIPS1 + fatigue
                + AndroidText.TEXT_GEM_PROTECTION_TIPS2 + rate;
        MessageTableMix message = MessageTableMix.getNormalView(context,
                (short) 546, AndroidText.TEXT_PLEASE_CHOICE, tips, 0, new String[] { confirm,cancel });
        if (message != null) {
            message.setListener(MainActivity.mainView);
            MainActivity.mainLayout.addView(message, MainActivity.mainLP);
        }
    }

    /** 展开灵力注入菜单 */
    private void onClick4Getpylon(View v) {
        // Collects untimed equipment with pylonValue of at least 1 from bag slots 20..49 and picks
        // the menu size by count: up to 16 items gives type 2, 17..24 type 3 and more type 4.
        int cnt = 0;
        pylon_itemlist = new Vector<Item>();
        pylon_item4bag  = new int[30] ;
        for (int i = 1; i <= 30; i++) {
            int index = 19 + i;
            Item item = model.bag.getItem((short) index);
            if (null != item) {
                isHasView[index] = true;
                if (item.isEquipItem() && !item.isTimeItem() && item.pylonValue>=1) {
                    pylon_itemlist.add(item);
                    pylon_item4bag[cnt]=index;
                    cnt++;
                }
            }
        }
        int menuType = 0;
        int pylon_itemCnt = pylon_itemlist.size();
        if (pylon_itemCnt <= 16) {
            menuType = 2;
        } else if (pylon_itemCnt > 16 && pylon_itemCnt <= 24) {
            menuType = 3;
        } else if (pylon_itemCnt > 24) {
            menuType = 4;
        }
        initpylonmenu(menuType);
    }
    
    /** 开启灵力注入菜单 */
    private void onClick4Openpylon(View v) {
        initInjectmenu();
    }

    /** 灵力注入规则帮助 */
    private void onClick4BtnHelp(View v, int index) {
        // Help page 0 is for charging and 1 for injecting; the page closes through
        // processPylonHelpView.
        Common.play(1, 0);
        PylonHelpView pylonHelp = new PylonHelpView(context, (short) 117,index);
        pylonHelp.setListener(equipView);
        addView(pylonHelp);
    }

	
	/**
	 * Sends "xpackup " plus the tab index (0..3), shows loading and leaves every batch mode.
	 */
	private void onClick4SortBag(View v)
	{		
		Common.play(1, 0);
		String sortCmd = "";
		switch(currentIndex)
		{
		case 0:
			sortCmd ="xpackup 0";
			break;	
		case 1:
			sortCmd = "xpackup 1";
			break;
		case 2:
			sortCmd = "xpackup 2";
			break;
		case 3:
			sortCmd = "xpackup 3";
			break;
		}
		if ("".equals(sortCmd)) {
			return;
		}
		World.controlUpdateCMD(sortCmd);
		MainView.setLoadingConnState(15);	
		issort=true;
		BatchtoStore.setSelected(false);
		selfsell.setSelected(false);
		Batchtobag.setSelected(false);
	}
	
	/**
	 * Unequip button: finds the first empty grid cell (19..48) and unequips into its slot. Nothing
	 * happens on a store tab.
	 */
	private void processUnequipBtn() {
		// first free bag slot; 0 means the bag is full
		int pos = 0;
		for (int i = 19; i < 49; i++) {
			if (!isHasView[i]) {
				pos = (short) i;
				break;
			}
		}

		if (pos == 0) {
			MainView.showToast(Common.getText(R.string.BAG_FULL_TIPS));
		} else {
			if (PlayerBag.currentStoreID != -1) {
				return;
			}
			processUnequip(getBagSlotPos(pos));
		}
	}
	
	/**
	 * pos is a bag slot, and pos - 1 is its grid position on the bag page. Unequips locally and
	 * queues the change; when the bag put the item elsewhere, it moves the item to pos and queues
	 * that move too. A pet item also drops the pet.
	 */
	private void processUnequip(short pos) 
	{
		isHasView[pos - 1] = true;
		isHasView[selectPosition] = false;
		short lpos=(short) selectPosition;
		short bagPos = (short) model.bag.unequipItem(lpos);
		c = Control.create_BAG((byte) 3,
				(byte) 0, (byte) lpos, ((Player) model).id, selectItem.id);
		World.shopID = -1;
		Control.eventResult.addElement(c);
		World.controlUpdate(true, (byte) 4);
		// the unequipped item landed elsewhere: move it to the chosen slot
		if (bagPos != pos) {
			model.bag.moveBagItem(bagPos, pos);
			c = Control.create_BAG((byte) 4,
					(byte) bagPos, (byte) pos, ((Player) model).id,
					selectItem.id);
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 4);
		}
		// When no pet exists, an error is shown and the status refresh below is skipped.
		if (selectItem.isPetItem()) {
			if (((Player)World.myPlayer).pet == null) {
				MainView.alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_VIEW_EQUIP_INVALID, false);	
				return;
			}
			Control.petHashCleanByKey(((Player)World.myPlayer).id);
			((Player)model).pet = null;
		}
		
		World.playerStatusUpdate();
		updateEquipSprite();
		World.updateMyPlayerTransportValue();
	}

	/**
	 * Picks every occupied cell of the visible page for batch mode xvalue. Slots run from (store +
	 * 1) * 30 + 20 to 29 slots past that, so the bag (store -1) covers 20..49 and store 0 covers
	 * 50..79. The icon index is the slot minus the page offset minus 1, i.e. 19..48.
	 */
	public void selectallItem(int xvalue)
	{
		int selecti=(PlayerBag.currentStoreID+1)*30 + 20;
		int selectmax=(PlayerBag.currentStoreID+1)*30 + 49;
		Item item;
		int poss;
		if(model==null){
			return;
		}
		while(selecti<=selectmax)
		{
			item = model.bag.getItem((short)selecti);
			if(item!=null)
			{
				poss=selecti-(PlayerBag.currentStoreID+1)*30;
				garbageViews.add(iconView[poss-1]);
				iconView[poss-1].setSelect(true);
				// the batch action decides which list the item goes to
				switch (xvalue) {
				case 20025:
					bagtobatchItems.add(item);
					break;
				case 20026:
					sellItems.add(item);
					break;
				case 20027:
					batchtobagItems.add(item);
					break;
				case 20028:
					garbageItems.add(item);
					break;		
				default:
					break;
				}
				iconView[poss-1].invalidate();
			}
			selecti++;
		}
	}
	
	/**
	 * Undoes selectallItem for the same mode, touching only icons that are currently picked.
	 */
	public void unselectallItem(int xvalue)
	{
		int selecti=(PlayerBag.currentStoreID+1)*30 + 20;
		int selectmax=(PlayerBag.currentStoreID+1)*30 + 49;
		Item item;
		int poss;
		while(selecti<=selectmax)
		{
			item = model.bag.getItem((short)selecti);
			if(item!=null)
			{
				poss=selecti-(PlayerBag.currentStoreID+1)*30;
				if(garbageViews.contains(iconView[poss-1]))
				{
					garbageViews.remove(iconView[poss-1]);
					switch (xvalue) {
					case 20025:
						bagtobatchItems.remove(item);
						break;
					case 20026:
						sellItems.remove(item);
						break;
					case 20027:
						batchtobagItems.remove(item);
						break;
					case 20028:
						garbageItems.remove(item);
						break;		
					default:
						break;
					}
					iconView[poss-1].setSelect(false);
				}
				iconView[poss-1].invalidate();
			}
			selecti++;
		}
	}
	
	/**
	 * Asks the player to confirm charging the pylon.
	 */
	public void addPylonview(int itemLevel, String itemName)
	{
		// Confirm text for a money charge: itemLevel carries the price and itemName the currency
		// label. A note is added when the current pylon plus 10000 exceeds World.Pylonmax. The
		// dialog (type 570) answers to MainView.
		String leftbutton=AndroidText.TEXT_OK;
		String contentString = Common.getText(
				R.string.PYLON_MONEY_CHARGE_REMIND, "10000", itemLevel+" "+itemName);
		if(World.myPlayer.pylon+10000>World.Pylonmax)
		{
			contentString+=Common.getText(R.string.PYLON_CHARGE_OVER);
		}
		MessageTableMix normalView=MessageTableMix.getNormalView(context, (short)570, AndroidText.TEXT_PLEASE_CHOICE, contentString, 0, leftbutton);
		if(normalView !=null)
		{
			normalView.setListener(MainActivity.mainView);
			MainActivity.mainLayout.addView(normalView, MainActivity.mainLP);
		}
	}
	
	/**
	 * Sends the refine request with the grade mode and lock bitmask for the selected item, then
	 * empties the preview list.
	 */
	public void Remouldpylon(byte nowlevel,byte nowleveladd)
	{
		int btpos=selectPosition;
		// positions from 19 upward are sent shifted by one
		if(btpos>=19)
		{
			btpos=btpos+1;
		}
		Control pyloncontrol =Control.create_PYLON((byte) 3,
				btpos, selectItem.id,nowlevel,nowleveladd);
		Control.eventResult.addElement(pyloncontrol);
		World.controlUpdate(false, (byte) 10);
		MainView.setLoadingConnState(15);
		comingPylonDetails.clear();
	}
	
	/**
	 * Returns the pixel rectangle [left, top, right, bottom] of the equipment slot an item type
	 * goes to, reading the pairs -3/-11 as 3 and 11, or null for other negative results. right and
	 * bottom add 32 unscaled pixels.
	 */
	public int[] getCanEquiptViewByItem(short item) {
		int[] position = { 0, 0, 0, 0 };
		short touchPos = PlayerBag.getTargetEquipSlot(item);
		if (touchPos == -3) {
			touchPos = 3;
		} else if(touchPos == -11) {
			touchPos = 11;
		}
		if (touchPos <= 50 && touchPos >= 0) {
			position[0] = viewPosition[touchPos][0];
			position[1] = viewPosition[touchPos][1];
			position[2] = position[0] + 32;
			position[3] = position[1] + 32;
		} else {
			return null;
		}
		return position;
	}
	
	/**
	 * Star text by grade, clamped at 3: grade 0 gives two stars, and 3 or more gives five.
	 */
	public String getstar( int a ){
		String[] star={
				"\u2605 \u2605 ",
				"\u2605 \u2605 \u2605 ",
				"\u2605 \u2605 \u2605 \u2605",
				"\u2605 \u2605 \u2605 \u2605 \u2605"
				};
		if(a>3){
			a=3;
		}
		return star[a];
	}
	
	/**
	 * Colour by index 0..4 (green, blue, purple, orange, red); values above 5 become 4.
	 */
	public int getTextColor(int star){
		int color[]={
				Color.rgb(33, 204, 0),   //1
				Color.rgb(33, 0, 255),   //2
				Color.rgb(204, 0, 255),  //3
				Color.rgb(255, 102, 0),  //4
				Color.rgb(255, 0, 0)     //5
				};
		if(star>5){
			star=4;
		}
		return color[star];
	}
	
	/**
	 * lock_cost times the number of selected locks, so two locks at 50 give 100. lock must have
	 * been built first, by initInjectmenu.
	 */
	public int totallock(int alllock){
		int locknum=0;
		for(int i=0;i<3;i++){
			if(lock[i].isSelected()){
				locknum+=alllock;
			}
		}
		return locknum;
	}
	
	public void processPylonHelpView(MMO2LayOut view, int result) {
		switch (result) {
		case 2:
			removeView(view);
			break;
		}
	}
	
	/**
	 * On result 1, the chosen button text decides: the shop button picks a shop id from the
	 * current city menu, and the exchange button opens shop 23. Result 2 only closes the dialog.
	 */
	public void processChoosefromnoGem(MessageTableMix view, int result) {
		switch (result) {
		case 1:
			MainActivity.mainLayout.removeView(view);
			String btext=view.getActionText();
			if(btext.equals(Common.getText(R.string.ENTER_TO_SHOP))){
				int shopid=Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
				MainActivity.mainView.browseShop((short)shopid);
			}else if(btext.equals(Common.getText(R.string.ENTER_TO_EXCHANGE))){
				MainActivity.mainView.browseShop((short)23);
			}
			break;
		}
		switch (result) {
		case 2:
			MainActivity.mainLayout.removeView(view);
			break;
		}
	}

	/**
	 * On confirm, each selected charge icon queues its own control with its bag slot, removes one
	 * of that item from the local bag and clears iconView entry slot - 1. Then one update call, a
	 * world update request and a rebuilt grid follow.
	 */
	public void processChargePylonSecondConfirm(MessageTableMix view, int result) {
		switch (result) {
		case 1:
			for(int i=0;i<pylon_itemlist.size();i++)
			{
				if(pylon_iconView[i].isSelect()){
					Item item=pylon_itemlist.get(i);
					Control pyloncontrol = Control.create_PYLON((byte) 1,pylon_item4bag[i],item.id);
					Control.eventResult.addElement(pyloncontrol);
					World.myPlayer.bag.removeBagItemByID(item.id, 1);
					iconView[pylon_item4bag[i]-1]=null;
				}
			}
			World.controlUpdate(false, (byte) 10);
			MainView.setLoadingConnState(15);						
			World.doSend(World.requestWorldUpdate(16,
					null, false, false));
			MainView.setLoadingConnState(13);
			initItemIcon();
			MainActivity.mainLayout.removeView(view);
			break;
		}
		switch (result) {
		case 2:
			MainActivity.mainLayout.removeView(view);
			break;
		}
	}
	
	/**
	 * Sums pylonValue over the selected charge icons and redraws the bar at row y, here named
	 * level.
	 */
	public void initpylonbar(int level)
	{
		int xp=0;
		for(int i=0;i<pylon_itemlist.size();i++)
		{
			if(pylon_iconView[i].isSelect()){
				Item item=pylon_itemlist.get(i);
				xp=xp+item.pylonValue;
			}
		}
		initpylonexpbar(context, level, xp);
	}
	
	/**
	 * Removes the batch overlay (backdrops, hint, confirm and select-all controls). Each piece is
	 * removed only if present, so repeated calls change nothing more.
	 */
	public void removeSelectbg() {
		if (background != null) {
			equipView.removeView(background);
			background = null;
		}
		if (background3 != null) {
			equipView.removeView(background3);
			background3 = null;
		}
		if (confirmbg != null) {
			equipView.removeView(confirmbg);
			confirmbg = null;
		}
		if (selectallbg != null) {
			equipView.removeView(selectallbg);
			selectallbg = null;
		}
		if (allselectText != null) {
			equipView.removeView(allselectText);
			allselectText = null;
		}
		if (confirmText != null) {
			equipView.removeView(confirmText);
			confirmText = null;
		}
		if (backgroundtext != null) {
			equipView.removeView(backgroundtext);
			backgroundtext = null;
		}
		if (bgtext != null) {
			equipView.removeView(bgtext);
			bgtext = null;
		}
		if (allselect != null) {
			equipView.removeView(allselect);
			allselect = null;
		}
		if (confirm != null) {
			equipView.removeView(confirm);
			confirm = null;
		}
	}
	
	/**
	 * Batch overlay for mode xvalue. Two transparent sheets cover the upper area; the later one,
	 * on top, has id 20031 and cancels the batch on tap. Confirm (20030) finishes the active mode,
	 * and select-all toggles between selectallItem and unselectallItem.
	 */
	public void initSelectbg(final int xvalue)	
	{
		removeSelectbg();
		istapallselect=false;
		Bitmap bitmap = Common.RotareBitmap(ViewDraw.readBitMap(context,
				androidx.core.R.dimen.notification_right_side_padding_top));
		BitmapDrawable image = new BitmapDrawable(bitmap);
		background = new ImageView(context);
		background.setBackgroundDrawable(image);		
		background.setAlpha(0);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 380
				/ 320, ViewDraw.SCREEN_WIDTH * 200 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 50 / 320);
		// swallows taps so they do not reach the views below
		background.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		addView(background, params);
		
		background3 = new ImageView(context);
		background3.setBackgroundDrawable(image);		
		background3.setAlpha(0);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 380
				/ 320, ViewDraw.SCREEN_WIDTH * 200 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 50 / 320);
		background3.setId(20031);
		background3.setOnClickListener(equipViewOnClickListener);
		addView(background3, params);
		
		backgroundtext = new ImageView(context);
		backgroundtext.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 100
				/ 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH
				* 70 / 320, ViewDraw.SCREEN_WIDTH * 218 / 320);
		addView(backgroundtext, params);
		
		bgtext = new TextView(context);
		bgtext.setText(Common.getText(R.string.PLEASE_CHOOSE));
		bgtext.setTextColor(Color.BLACK);
		bgtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 120
				/ 320, ViewDraw.SCREEN_WIDTH * 27 / 320, ViewDraw.SCREEN_WIDTH
				* 78 / 320, ViewDraw.SCREEN_WIDTH * 221 / 320);
		addView(bgtext, params);
		
		confirmbg = new ImageView(context);			
		confirmbg.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55
				/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH
				* 245 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(confirmbg, params);
		
		confirm = new Button(context);			
		StateListDrawable bg = new StateListDrawable();
		bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort2));
		bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort1));
		confirm.setBackgroundDrawable(bg);
		confirm.setId(20030);
		confirm.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55
				/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH
				* 245 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(confirm, params);
		
		confirmText = new BorderTextView(context, 2,
				0x000000, 0xFFFFFF);
		confirmText.setText(Common.getText(R.string.CMD_OK));
		confirmText.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
						* 260 / 320, ViewDraw.SCREEN_WIDTH * 225 / 320);
		addView(confirmText, params);
		
		selectallbg = new ImageView(context);			
		selectallbg.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55
				/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH
				* 175 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(selectallbg, params);
		
		allselect = new Button(context);			
		StateListDrawable bg2 = new StateListDrawable();
		bg2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort2));
		bg2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort1));
		allselect.setBackgroundDrawable(bg2);
		allselect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!istapallselect) {
					allselectText.setText(Common.getText(R.string.ALL_UNSELECT));
					allselectText.invalidate();
					selectallItem(xvalue);
				} else {
					allselectText.setText(Common.getText(R.string.ALL_SELECT));
					allselectText.invalidate();
					unselectallItem(xvalue);
				}
				istapallselect = !istapallselect;
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55
				/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH
				* 175 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(allselect, params);
		
		allselectText = new BorderTextView(context,
				2, 0x000000, 0xFFFFFF);
		allselectText.setText(Common.getText(R.string.ALL_SELECT));
		allselectText.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
						* 190 / 320, ViewDraw.SCREEN_WIDTH * 225 / 320);
		addView(allselectText, params);
	}
	
	@Override
	public void logic() {
		
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int key, int type) {
	}

	@Override
	public void processLayoutClose(MMO2LayOut mmo2layout) {
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Opens details for an item listed in Common.openItem on the visible page, but only when
	 * exactly one grid cell holds such an item: two matches leave the panel closed. The panel is
	 * forced to the upper one.
	 */
	public void ShowopenLevelOptionsItem() {
		if (isNeedShowItem) {
			isNeedShowItem = false;
			int count = 0;
			Item item = null;
			for (int i = 19; i < 49; i++) {
				item =  equipView.getItemByPanelPos( i);
				if(item!=null){
					for (int j = 0; j < Common.openItem.length; j++) {
						if (Common.openItem[j] == item.id) {
							selectItem = item;
							selectPosition = i;
							++count;
						}
					}
				}
			}
			// only open the item layout when exactly one matching item was found
			if (count == 1) {
				selePanelIndex=0;
				showItemLayout();
			}
		}		
	}

	
    /**
     * Central click router for the view ids. A null view, or a tap refused by the guide, is
     * dropped before the switch.
     */
    class EquipViewOnClickListener implements android.view.View.OnClickListener {

        public void onClick(final View v) {
            String s = "";
            String s1 = "";
            if (v == null)
            {
                return;
            }
            int i = v.getId();
            if (!World.isCanGuideDoNext(v, null))
            {
                return;
            }
            
            
            switch (i) {
			case 20009:
			case 20010:
				EquipView.this.onClick4CloseIgv(v);
				break;
			case 20011:
				EquipView.this.onClick4SortBag(v);
				break;
			case 20012:
				EquipView.this.onClick4IdentifyBtn(v);
				break;
			case 20013:
				EquipView.this.onClick4IdentifyBtn(null);
				break;
			case 20014:
				processUnequipBtn();
				break;
			case 20022:
				EquipView.this.onClick4BtnHelp(v, 0);
				break;
			case 20023:
				EquipView.this.onClick4BtnHelp(v, 1);
				break;
			case 20024: {//一键修理
				// The repair price is checked against money3 before the confirm; when nothing
				// needs repair, only a notice appears.
				int cost = World.myPlayer.bag.repairAllItemMoney();
				int yourMoney = World.myPlayer.money3;
				if(World.myPlayer.bag.countNeedRepairInEquip(World.myPlayer)>0)
				{
				s = Common.getText(R.string.REPAIR_ALL_NEED) + cost + Common.getText(R.string.MONEY3);
				if (yourMoney < cost) {
					s1 = Common.getText(R.string.TIPS);
					s+="," + Common.getText(R.string.YOUR_MOENY_3) + "(" + World.myPlayer.money3
					+ ")" + Common.getText(R.string.NOT_ENOUGTH);
					MainView.alertLayer(s1, s, false);
					return;
				}
				else
				{
				Common.play(1, 0);
				MessageView message = MessageView.getConfirmMessage(MainView.mainContext,(short) 206, AndroidText.TEXT_PLEASE_CHOICE, s, true, null, 0);
				if (message != null)
				{
					message.setListener(equipView);
					Message msg = MainView.addHandler.obtainMessage(27, message);
					MainView.addHandler.sendMessage(msg);
				}
				}
				}
				
				else
				{
					s1 = Common.getText(R.string.TIPS);
					s=Common.getText(R.string.EQUIP_HAS_NO_REPAIR);
					MainView.alertLayer(s1, s, false);
				}
				
			}
				break;
			// Money charge from the charge menu. World.pylon_charge_cost holds a currency code
			// (m1, m2 or m3) and a price. A full pylon or too little money gives a notice;
			// otherwise addPylonview asks to confirm and isReShowpylonize is set.
			case 20019: {
				if(World.pylon_charge_cost.length<2)
				{
					return;
				}
				if(World.myPlayer.pylon==World.Pylonmax)
				{
					s1 = Common.getText(R.string.TIPS);
					s = Common.getText(R.string.PYLON_FULL);
					MainView.alertLayer(s1, s, false);
					return;
				}				
				
				int money = Integer.parseInt(World.pylon_charge_cost[1]);
				if(World.pylon_charge_cost[0].equals("m1"))
				{
					if(World.myPlayer.money1>=money)
					{				

						addPylonview(money,Common.getText(R.string.MONEY1));
						EquipView.isReShowpylonize = true;
					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				else if(World.pylon_charge_cost[0].equals("m2"))
				{
					if(World.myPlayer.money2>=money)
					{				

						addPylonview(money,Common.getText(R.string.MONEY2));
						EquipView.isReShowpylonize = true;
					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				else if(World.pylon_charge_cost[0].equals("m3"))
				{
					if(World.myPlayer.money3>=money)
					{

						addPylonview(money,Common.getText(R.string.MONEY3));
						EquipView.isReShowpylonize = true;					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				
			}
				break;
			// Same as 20019 but from the inject menu, so it sets isReShowInject instead.
			case 20020: {

				if(World.pylon_charge_cost.length<2)
				{
					return;
				}
				if(World.myPlayer.pylon==World.Pylonmax)
				{
					s1 = Common.getText(R.string.TIPS);
					s = Common.getText(R.string.PYLON_FULL);
					MainView.alertLayer(s1, s, false);
					return;
				}				
				
				int money = Integer.parseInt(World.pylon_charge_cost[1]);
				if(World.pylon_charge_cost[0].equals("m1"))
				{
					if(World.myPlayer.money1>=money)
					{				
						addPylonview(money, Common.getText(R.string.MONEY1));
						EquipView.isReShowInject = true;
					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				else if(World.pylon_charge_cost[0].equals("m2"))
				{
					if(World.myPlayer.money2>=money)
					{				
						addPylonview(money,Common.getText(R.string.MONEY2));
						EquipView.isReShowInject = true;
					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				else if(World.pylon_charge_cost[0].equals("m3"))
				{
					if(World.myPlayer.money3>=money)
					{	
						addPylonview(money,Common.getText(R.string.MONEY3));
						EquipView.isReShowInject = true;	
					}
					else
					{
						s1 = Common.getText(R.string.TIPS);
						s = Common.getText(R.string.NOT_ENOUGH_MONEY);
						MainView.alertLayer(s1, s, false);
						return;
					}
				}
				}
				break;
			case 20018: //重铸确定
			{
				// Refine: the selected radio gives the mode, and the locks form a bitmask (lock 0
				// = 1, 1 = 2, 2 = 4, so locks 0 and 2 give 5) that is saved in selectlock too. All
				// three locked, or too little money or pylon for the grade plus locks, stops with
				// a notice.
				isReShowInject = true;
				byte mode=0;
				for(int i4=0;i4<3;i4++)
				{
					if(imvSet[0][i4].isSelected())
					{
						mode = (byte)i4;
						selectpylontype=mode;
					}
				}
				
				
				selectlock=new boolean[3];
				byte locked=0;				

				if(lock[0].isSelected())
				{
					locked=1;
					selectlock[0]=true;
				}
				else{
					selectlock[0]=false;
				}
				if(lock[1].isSelected())
				{
					locked=(byte)(locked|2);
					selectlock[1]=true;					
				}
				else{
					selectlock[1]=false;
				}
				if(lock[2].isSelected())
				{
					locked=(byte)(locked|4);
					selectlock[2]=true;					
				}
				else{
					selectlock[2]=false;
				}

				if(selectlock[0]&&selectlock[1]&&selectlock[2])
				{
					s1 = Common.getText(R.string.TIPS);
					s = Common.getText(R.string.PYLON_ALL_LOCK);
					MainView.alertLayer(s1, s, false);					
					isReShowInject = false;
					return ;
				}

				if((selectpylontype==0&&(World.myPlayer.money3<money3 || World.myPlayer.pylon<pylon3+totallock(lock_cost)))||
					(selectpylontype==1&&(World.myPlayer.money2<money2 || World.myPlayer.pylon<pylon2+totallock(lock_cost)))||
					(selectpylontype==2&&(World.myPlayer.money1<money1 || World.myPlayer.pylon<pylon1+totallock(lock_cost))))
				{
					s1 = Common.getText(R.string.TIPS);
					s = Common.getText(R.string.PYLON_COST_NOT_ENOUGH);
					MainView.alertLayer(s1, s, false);					
					isReShowInject = false;
					return ;
				}
				
				
				// When an unlocked preview line has a grade above 2, the request goes through a
				// warning dialog (type 573) with its parameters parked on MainView; otherwise
				// Remouldpylon runs at once.
				if(EquipView.comingPylonDetails.size()>0)
					{					
					boolean prompted = false;
					// 有未锁定且品级大于2的属性时先提示确认
					for (int i1 = 0; i1 < EquipView.comingPylonDetails.size(); i1++) {
					if(EquipView.comingPylonDetails.get(i1).getGrade()>2&&!selectlock[i1])
					{
					String s3 = AndroidText.TEXT_OK;
					String s4 = AndroidText.TEXT_PLEASE_CHOICE;	
					String s5 = Common.getText(R.string.PYLON_ROLL_WHEN_4);					
					if(selectPosition>=19)
					{					
					// Grid positions are sent as position + 1; equipment positions are sent
					// unchanged.
					MainView.selectplace = (byte)(selectPosition+1);
					}
					else
					{
						MainView.selectplace = (byte)selectPosition;
					}

						MainView.selectid = selectItem.id;
						MainView.mode = mode;
						MainView.locked = locked;	
					
						MessageTableMix message = MessageTableMix.getNormalView(
								EquipView.this.context,
								(short) 573, s4, s5,0,
								s3);
						if (message != null)
						{
							message.setListener(MainActivity.mainView);
							MainActivity.mainLayout.addView(message,
									MainActivity.mainLP);
						}												
						prompted = true;
						break;
						
					}					
					}
					if(!prompted)
					{
						Remouldpylon(mode,locked);
					}
					}
					else
					{
						Remouldpylon(mode,locked);
						break;
					}					
				}				
				break;
			case 20021: {
				
				// Inject needs a preview. The text lists the current unlocked lines above grade 2,
				// and an extra warning is appended when any were listed. The dialog (type 571)
				// answers to MainView.
				if(EquipView.comingPylonDetails.size()<1)
				{
					s1 = Common.getText(R.string.TIPS);
					s = Common.getText(R.string.PYLON_ITEM_INJECT_NO_TIP);
					MainView.alertLayer(s1, s, false);
					return;
				}
				String s3 = AndroidText.TEXT_OK;
				String s5 = Common.getText(R.string.PYLON_ITEM_INJECT_PYLON_AUTO_BIND);
				if(World.pylon_auto_bind.equals("true"))
				{
					s5 =s5+Common.getText(R.string.PYLON_ITEM_INJECT_PYLON_AUTO_BIND_1);
				}
				s5 =s5+Common.getText(R.string.PYLON_ITEM_INJECT_REMIND);
				if(selectlock==null)
				{
					selectlock=new boolean[3];					
				}
				String remind=s5;
				// Index i1 pairs a current line with the lock at the same index.
				for ( int i1 = 0; i1 < EquipView.pylonDetails.size(); i1++) {
					Pylon p=EquipView.pylonDetails.get(i1);
					Pylon pc=EquipView.comingPylonDetails.get(i1);
				// 列出未锁定且品级大于2的属性
					if(p.getGrade()>2&&!selectlock[i1])
					{						
						s5 = s5
								+ "\n/cff0000/i"				
								+ Skill.getPowerDesc((byte) p.getPower(), p
										.getValue()) + "/c"+"\n/cff0000/i";
						s5 = s5
								+ getstar(p.getGrade())
								+ "/c";
										
					}
				}
				if(!s5.equals(remind))
				{
					s5 = s5+Common.getText(R.string.PYLON_UNLOCK_WHEN_4);
				}
					
				MainView.selectid = selectItem.id;
				if(selectPosition>=19)
				{					
				MainView.selectplace = (byte)(selectPosition+1);
				}
				else
				{
					MainView.selectplace = (byte)selectPosition;
			
				}
				MessageTableMix message = MessageTableMix
							.getNormalView(
									EquipView.this.context,
									(short) 571, AndroidText.TEXT_PLEASE_CHOICE,  s5,0,s3);
					if (message != null) 
					{
							message.setListener(MainActivity.mainView);
							MainActivity.mainLayout.addView(message, MainActivity.mainLP);
					}					
			}
				break;	


			// Single-item store buttons: 20001..20003 are stores 0..2, and 22223 is the farm
			// store.
			case 20001:
			{
				Common.play(1, 0);
				putInStore(EquipView.this.selectItem, EquipView.this.model.bag, 0);
			}
				break;
			case 20002:
				Common.play(1, 0);
				putInStore(EquipView.this.selectItem, EquipView.this.model.bag, 1);
				break;
			case 20003:
				Common.play(1, 0);
				putInStore(EquipView.this.selectItem, EquipView.this.model.bag, 2);
				break;
			case 22223:
				Common.play(1, 0);
				putInStore(EquipView.this.selectItem, EquipView.this.model.bag, 3);
				break;
			case 20004:
				EquipView.this.onClick4DiscardBtn(v);
				break;
			case 20005:
				EquipView.this.onClick4InlayBtn(v);
				break;
			case 20006:
				EquipView.this.onClick4BindBtn(v);
				break;
			case 20007:
				EquipView.this.onClick4EquipBtn(v);
				break;
			case 20008:
				EquipView.this.onClick4UseBtn(v);
				break;
			case 20015:
				EquipView.this.onClick4Getpylon(v);
				break;
			case 20016:
				EquipView.this.onClick4Openpylon(v);
				break;
			// Batch store toggle, ignored during tutorials. Turning it on clears the other modes
			// first; turning it off opens the three-store choice (type 283) for the picks.
			case 20025: {// 批量存入仓库
				if (World.isTutorialDoing())
				{
					return;
				}
				if (BatchtoStore.isSelected())
				{
					BatchtoStore.setSelected(false);
					if (!bagtobatchItems.isEmpty())
					{
						Common.play(1, 0);
						for (int k = 0; k < bagtobatchItems.size(); k++)
						{
							Item item = bagtobatchItems.get(k);
							s = s + Common.htmlColorString(item.name + " X " + item.quantity, "#ff0000") + "\n";
						}
						String text = Common.getText(R.string.CONFIRM_BATCH_TO_STORE, s);
						String[] buttons = new String[3];
						buttons[0] = Common.getText(R.string.BATCH_TO_STORE1);
						buttons[1] = Common.getText(R.string.BATCH_TO_STORE2);
						buttons[2] = Common.getText(R.string.BATCH_TO_STORE3);
						MessageTableMix message = MessageTableMix.getNormalView(MainView.mainContext,
								(short) 283, AndroidText.TEXT_PLEASE_CHOICE, text, 0, buttons);
						if (message != null)
						{
							Message msg = MainView.addHandler.obtainMessage(38, message);
							message.setListener(equipView);
							MainView.addHandler.sendMessage(msg);
						}
					}
					removeSelectbg();
					break;
				}
				BatchtoStore.setSelected(true);
				iconView[49].setSelected(false);
				selfsell.setSelected(false);
				garbageViews.clear();
				bagtobatchItems.clear();
				if (selectView != null && selectView.isSelect())
				{
					selectView.setSelect(false);
					selectView.invalidate();
					selectView = null;
					layout[0].removeAllViews();
				}
				refreshicon();
				initSelectbg(20025);
			}
				break;
			// Batch sell toggle. The confirm lists each pick at price * quantity plus a total: a
			// stack of 3 at price 20 and one item at 100 give 60 + 100 = 160.
			case 20026: {// 批量出售
				if (World.isTutorialDoing())
				{
					return;
				}
				if (selfsell.isSelected())
				{
					selfsell.setSelected(false);
					if (!sellItems.isEmpty())
					{
						int total = 0;
						for (int k = 0; k < sellItems.size(); k++)
						{
							Item item = sellItems.get(k);
							int itemPrice = item.price * item.quantity;
							s = s + Common.htmlColorString(item.name + " X " + item.quantity + "   " + itemPrice
									+ Common.getText(R.string.MONEY3), "#ff0000") + "\n";
							total += item.price * item.quantity;
						}
						Common.play(1, 0);
						String text = Common.getText(R.string.CONFIRM_SELF_SELL_1) + "\n"
								+ Common.getText(R.string.CONFIRM_SELF_SELL, Integer.valueOf(total), s);
						MessageView message = MessageView.getConfirmMessage(MainView.mainContext,
								(short) 285, AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
						if (message != null)
						{
							message.setListener(equipView);
							Message msg = MainView.addHandler.obtainMessage(27, message);
							MainView.addHandler.sendMessage(msg);
						}
					}
					removeSelectbg();
					break;
				}
				selfsell.setSelected(true);
				iconView[49].setSelected(false);
				BatchtoStore.setSelected(false);
				garbageViews.clear();
				sellItems.clear();
				if (selectView != null && selectView.isSelect())
				{
					selectView.setSelect(false);
					selectView.invalidate();
					selectView = null;
					layout[0].removeAllViews();
				}
				refreshicon();
				initSelectbg(20026);
			}
				break;
			// Batch take-back toggle for store tabs; unlike the other modes, it does not refresh
			// grid marks here.
			case 20027: {// 批量取回背包
				if (World.isTutorialDoing())
				{
					return;
				}
				if (Batchtobag.isSelected())
				{
					Batchtobag.setSelected(false);
					if (!batchtobagItems.isEmpty())
					{
						for (int k = 0; k < batchtobagItems.size(); k++)
						{
							Item item = batchtobagItems.get(k);
							s = s + Common.htmlColorString(item.name + " X " + item.quantity, "#ff0000") + "\n";
						}
						Common.play(1, 0);
						String text = Common.getText(R.string.CONFIRM_BATCH_TO_BAG, s);
						MessageView message = MessageView.getConfirmMessage(MainView.mainContext,
								(short) 284, AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
						if (message != null)
						{
							message.setListener(equipView);
							Message msg = MainView.addHandler.obtainMessage(27, message);
							MainView.addHandler.sendMessage(msg);
						}
					}
					removeSelectbg();
					break;
				}
				Batchtobag.setSelected(true);
				iconView[49].setSelected(false);
				selfsell.setSelected(false);
				garbageViews.clear();
				batchtobagItems.clear();
				if (selectView != null && selectView.isSelect())
				{
					selectView.setSelect(false);
					selectView.invalidate();
					selectView = null;
					layout[0].removeAllViews();
				}
				initSelectbg(20027);
			}
				break;
			// Confirm on the overlay: ends whichever modes are on and opens the matching confirm
			// for each non-empty list.
			case 20030: {// 确认当前的批量操作
				if (selfsell.isSelected())
				{
					selfsell.setSelected(false);
					if (!sellItems.isEmpty())
					{
						String list = "";
						int total = 0;
						for (int k = 0; k < sellItems.size(); k++)
						{
							Item item = sellItems.get(k);
							int itemPrice = item.price * item.quantity;
							list = list + Common.htmlColorString(item.name + " X " + item.quantity + "   " + itemPrice
									+ Common.getText(R.string.MONEY3), "#ff0000") + "\n";
							total += item.price * item.quantity;
						}
						Common.play(1, 0);
						String text = Common.getText(R.string.CONFIRM_SELF_SELL_1) + "\n"
								+ Common.getText(R.string.CONFIRM_SELF_SELL, Integer.valueOf(total), list);
						MessageView message = MessageView.getConfirmMessage(MainView.mainContext, (short) 285,
								AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
						if (message != null)
						{
							message.setListener(equipView);
							Message msg = MainView.addHandler.obtainMessage(27, message);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
				if (iconView[49].isSelected())
				{
					iconView[49].setSelected(false);
					if (!garbageItems.isEmpty())
					{
						Common.play(1, 0);
						String list = "";
						int pylonTotal = 0;
						for (int k = 0; k < garbageItems.size(); k++)
						{
							Item item = garbageItems.get(k);
							String pylonText;
							if (item.pylonValue > 0)
							{
								pylonText = Common.getText(R.string.MATCH_GET) + item.pylonValue
										+ Common.getText(R.string.PYLON_POINT);
								pylonTotal += item.pylonValue;
							}
							else
							{
								pylonText = "";
							}
							list = list + Common.htmlColorString(item.name + " X " + item.quantity + pylonText, "#ff0000")
									+ "\n";
						}
						String discard = AndroidText.TEXT_VIEW_EQUIP_DISCARD;
						String text;
						if (pylonTotal != 0)
						{
							text = discard + Common.getText(R.string.DELETE_GET_PYLON_TIPS, "" + pylonTotal) + "\n" + list;
						}
						else
						{
							text = discard + "\n" + list + AndroidText.TEXT_VIEW_MA + "\n";
						}
						MessageView message = MessageView.getConfirmMessage(MainView.mainContext, (short) 265,
								AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
						if (message != null)
						{
							message.setListener(equipView);
							Message msg = MainView.addHandler.obtainMessage(27, message);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
				if (BatchtoStore.isSelected())
				{
					BatchtoStore.setSelected(false);
					if (!bagtobatchItems.isEmpty())
					{
						Common.play(1, 0);
						String list = "";
						for (int k = 0; k < bagtobatchItems.size(); k++)
						{
							Item item = bagtobatchItems.get(k);
							list = list + Common.htmlColorString(item.name + " X " + item.quantity, "#ff0000") + "\n";
						}
						String text = Common.getText(R.string.CONFIRM_BATCH_TO_STORE, list);
						String[] buttons = new String[3];
						buttons[0] = Common.getText(R.string.BATCH_TO_STORE1);
						buttons[1] = Common.getText(R.string.BATCH_TO_STORE2);
						buttons[2] = Common.getText(R.string.BATCH_TO_STORE3);
						MessageTableMix message = MessageTableMix.getNormalView(MainView.mainContext, (short) 283,
								AndroidText.TEXT_PLEASE_CHOICE, text, 0, buttons);
						if (message != null)
						{
							Message msg = MainView.addHandler.obtainMessage(38, message);
							message.setListener(equipView);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
				if (Batchtobag.isSelected())
				{
					Batchtobag.setSelected(false);
					if (!batchtobagItems.isEmpty())
					{
						for (int k = 0; k < batchtobagItems.size(); k++)
						{
							Item item = batchtobagItems.get(k);
							s = s + Common.htmlColorString(item.name + " X " + item.quantity, "#ff0000") + "\n";
						}
						Common.play(1, 0);
						String text = Common.getText(R.string.CONFIRM_BATCH_TO_BAG, s);
						MessageView message = MessageView.getConfirmMessage(MainView.mainContext, (short) 284,
								AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
						if (message != null)
						{
							message.setListener(equipView);
							Message msg = MainView.addHandler.obtainMessage(27, message);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
				removeSelectbg();
			}
				break;
			// Cancel on the overlay: switches every mode off, unmarks the picks and puts each
			// picked icon back in its cell.
			case 20031: {// 取消批量操作,图标放回原位
				if (selfsell.isSelected())
				{
					selfsell.setSelected(false);
				}
				if (iconView[49].isSelected())
				{
					iconView[49].setSelected(false);
				}
				if (BatchtoStore.isSelected())
				{
					BatchtoStore.setSelected(false);
				}
				if (Batchtobag.isSelected())
				{
					Batchtobag.setSelected(false);
				}
				for (int k = garbageViews.size() - 1; k >= 0; k--)
				{
					IconImageView_MMO2 icon = garbageViews.remove(k);
					icon.setSelect(false);
					int iconId = icon.getId();
					AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) icon.getLayoutParams();
					lp.x = viewPosition[iconId][0];
					lp.y = viewPosition[iconId][1];
					icon.setLayoutParams(lp);
					icon.invalidate();
				}
				removeSelectbg();
			}
				break;
	// Charge from items: sums pylonValue over the selected icons. A zero sum shows a notice;
	// otherwise a confirm (type 572, handled by processChargePylonSecondConfirm) opens, with an
	// over-cap note when the current pylon plus the sum passes World.Pylonmax.
	case 20017: {
		int value=0;
		for(int d = 0; d < pylon_itemlist.size(); d++)
		{
			if(pylon_iconView[d].isSelect())
			{
				value+=pylon_itemlist.get(d).pylonValue;
			}
		}
		if(value==0)
		{
		s1 = Common.getText(R.string.TIPS);
		s = Common.getText(R.string.PYLON_ITEM_CHARGE_TIP);
		MainView.alertLayer(s1, s, false);
		}
		else{
		String s3 = AndroidText.TEXT_OK;
		String s4 = AndroidText.TEXT_PLEASE_CHOICE;
		String s5 = Common.getText(R.string.PYLON_ITEM_CHARGE_REMIND);
		
		int p = World.myPlayer.pylon;
		int messagetype = 0;
		if(value+p>World.Pylonmax)
		{
			s5 = s5+Common.getText(R.string.PYLON_CHARGE_OVER);
		}
						
			MessageTableMix message = MessageTableMix
					.getNormalView(
							EquipView.this.context,
							(short) 572, s4, s5, messagetype,
							s3);
			if (message != null) {
					message.setListener(EquipView.this.equipView);
					MainActivity.mainLayout.addView(message,
							MainActivity.mainLP);
			}
		}				
}
	default:
					break;
			}
        }
    }

    /**
     * Adapter for the gem list. Rows reuse convertView and a ViewHolder, so a recycled row only
     * has its icon and text reset, not rebuilt.
     */
    public class GemListAdapter extends ArrayAdapter<Item>
    {
    	private Item[] gemInplys;

    	public GemListAdapter(Context context, Item[] gemInplys)
    	{
    		super(context, 0, gemInplys);
    		this.gemInplys = gemInplys;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent)
    	{
    		Item item = gemInplys[position];
    		ViewHolder holder;
    		View row;
    		if (convertView == null)
    		{
    			holder = new ViewHolder();
    			AbsoluteLayout layout = new AbsoluteLayout(EquipView.this.context);
    			row = layout;
    			holder.layout = layout;
    			ImageView imvGem = new ImageView(EquipView.this.context);
    			layout.addView(imvGem, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320,
    					ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320,
    					ViewDraw.SCREEN_WIDTH * 5 / 320));
    			holder.imvGem = imvGem;
    			TextView tvInfo = new TextView(EquipView.this.context);
    			tvInfo.setTextSize(0, Common.TEXT_SIZE_15);
    			tvInfo.setSingleLine();
    			tvInfo.setTextColor(0xff000000);
    			layout.addView(tvInfo, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
    					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 45 / 320,
    					ViewDraw.SCREEN_WIDTH * 10 / 320));
    			holder.tvInfo = tvInfo;
    			row.setTag(holder);
    		}
    		else
    		{
    			holder = (ViewHolder) convertView.getTag();
    			row = convertView;
    		}
    		holder.imvGem.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
    		holder.tvInfo.setText(item.name + (item.isStackable() ? " x " + item.quantity : ""));
    		return row;
    	}
    }

    /**
     * Views of one gem row, kept on the row's tag.
     */
    static class ViewHolder
    {
    	ImageView imvGem;
    	AbsoluteLayout layout;
    	TextView tvInfo;
    }
}
