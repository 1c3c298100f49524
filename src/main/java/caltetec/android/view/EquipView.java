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

public class EquipView extends MMO2LayOut 
                                   implements View.OnTouchListener, GestureDetector.OnGestureListener, LayoutListener{

	//按顺序 1主武器，2副武器，3头部，4肩部，5衣服，6腿部，7鞋子，8戒指，9项链，	        
	//10手镯，11腰带，12勋章1，13勋章2，14勋章3，15时装，16戒指,17坐骑	18:VIP 最大19项
	public static final int EQUIP_NUM = 19;
	
	private static final short EQUIP_VIP = 18;
	
	private static final int BAG_NUM = 30;
	
	public static final int EQUIP_TYPE = 0;
	
	public static final int BAG_TYPE = 1;
	
	public static final byte UP_PANEL = 0;
	
	public static final byte DOWN_PANEL = 1;
	
	public static final byte TAB_BAG = 0;
	
	public static final byte TAB_STORE1 = 1;
	
	public static final byte TAB_STORE2 = 2;
	
	public static final byte TAB_STORE3 = 3;
	
	public static final int REFERMONEY = 0;
	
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
	
	private static final int GARBAGE_X = ViewDraw.SCREEN_WIDTH * 234 / 320;
	
	private static final int GARBAGE_Y = ViewDraw.SCREEN_WIDTH * 407 / 320;
	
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
	
	public static final int VIEW_ID_REPIRE=20024;
	
	public static final int VIEW_ID_BATCH_STORE=20025;
	
	public static final int VIEW_ID_SELL=20026;
	
	public static final int VIEW_ID_BATCH_BAG=20027;
	
	public static final int VIEW_ID_DELETE_BAG=20028;
	
	public static final int VIEW_ID_SELECT_ALL_ITEM=20029;
	
	public static final int VIEW_ID_CONFIRM=20030;
	
	public static final int VIEW_ID_BACKGROUND=20031;
	
	public static final int VIEW_ID_GUILD_VIEW=22222;
	
	public static final int VIEW_ID_FARM_STOREBTN=22223;
	
	public static final int VIEW_NUM = 50;
	
	private static final int ICONSTARTX = 11;
	
	private static final int ICONSTARTY = 297;
	
	private static final int PYLONICONSTARTY = 50;
	
	public static final int ROW_COUNT = 4;
	
	public static final int COLMUN_COUNT = 8;
	
	public static final byte MAX_TAB_NUM = (byte) Common.BAG_INFO_TAB.length;
	
	IconImageView_MMO2 [] iconView;
	
	public static IconImageView_MMO2[] pylon_iconView;
	
	public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	
	public static List<Pylon> pylonDetails = new ArrayList<Pylon>();
	
	private static int[][] viewPosition;
	
	public ImageView []lock;
	
	public static Vector<Item> pylon_itemlist;

	public static int[] pylon_item4bag;
	
	private static int[][] pylonviewPosition;
	
	boolean[] isHasView; 
	
	public static short afterinjectpos=-1;
	
	private static final int GARBAGE =  49;

	public static int totalpylon = 0;
	
	public ImageView[] lockimage;
	
	public ImageView getexpImg ;
	
	public ImageView nowexpImg;
	
	public static boolean isNeedShowItem = false;
	
	public AnimationDrawable rocketAnimation;
	
	private static final Bitmap background1 = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.bg_11_eq);
	
	private static final Bitmap background2 = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.bg_11_bag);
	
	public static final int PRIMARY_IN = 0;
	public static final int MID_IN = 1;
	public static final int HIGH_IN = 2;
	
	public static boolean issort = false;
	public static boolean isReShowRecord = false;
	public static boolean isReShowidentify = false;
	public static boolean isReShowInject = false;
	public static boolean isReShowpylonize = false;
	public static boolean isUseNumIetm= false;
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
	
	AbsoluteLayout currentLayout = null; 
	
	boolean isScrollClick = false;
	
	int bagStartPos = 0;
	
	private AbsoluteLayout.LayoutParams params = null;
	
	//是否同时点了 清仓和背包的items
	boolean istapallselect = false;
	
	Item selectItem;
	
	IconImageView_MMO2 selectView;
	
	GestureDetector mGestureDetector;
	
	Button confirm;
	EquipViewOnClickListener equipViewOnClickListener;
	
	ImageView BatchtoStore;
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
	ImageView selfsell;
	Tab_MMO2 tab;
	private ImageView[][] imvSet = null;
	public ImageView silver = null;
	public BorderTextView money_t = null;
	public BorderTextView pylon_t = null;
	public ListView lvGem = null;
	private GemListAdapter gAdapter = null;
	public final int buttom = 46;
	public final int First_half_height = 71;
	public final int gap = 38;
	Bitmap nowpylonexp = null;
	Bitmap getpylonexp = null;
	public ImageView rocketImage = null;
	int[] layoutHeight = new int[]{ViewDraw.SCREEN_WIDTH * 245 / 320, ViewDraw.SCREEN_WIDTH * 193 / 320};
	int selePanelIndex = -1;
	public final int lock_cost = World.pv >= World.PYLON ? Integer.parseInt(World.pylon_lock_cost[1]) : 0;
	public final int money3 = World.pv >= World.PYLON ? World.pylon_cost_junior[0] : 0;
	public final int money2 = World.pv >= World.PYLON ? World.pylon_cost_senior[0] : 0;
	public final int money1 = World.pv >= World.PYLON ? World.pylon_cost_perfect[0] : 0;
	public final int pylon3 = World.pv >= World.PYLON ? World.pylon_cost_junior[1] : 0;
	public final int pylon2 = World.pv >= World.PYLON ? World.pylon_cost_senior[1] : 0;
	public final int pylon1 = World.pv >= World.PYLON ? World.pylon_cost_perfect[1] : 0;
	Hashtable<Integer, Integer> itemSetColor = null;
	int currentIndex = 0;
	public boolean[] storeLoaded = new boolean[]{false, false, false};
	public boolean isdoubleclick = false;
	int selectPosition = -1;
	int selectpylontype = -1;
	boolean[] selectlock = null;
	Hashtable PositionHash = new Hashtable<>();
	private Vector<IconImageView_MMO2> garbageViews = new Vector<>();
	private Vector<Item> garbageItems = new Vector<>();
	private Vector<Item> batchtobagItems = new Vector<>();
	private Vector<Item> bagtobatchItems = new Vector<>();
	private Vector<Item> sellItems = new Vector<>();
	EquipView equipView;
	Player model;
	Context context;
	public Button PylonhelpBtn;
	public Button PyloninjecthelpBtn;
	BorderTextView itemNameTev;
	TextView money3Tev;
	TextView money2Tev;
	TextView money1Tev;
	public AbsoluteLayout[] pylonlayout;
	public AbsoluteLayout[] layout;

	public EquipView(Context context, short layoutType,Player mPlayer ) {
		super(context, layoutType);
		
		this.equipView = this;
		mGestureDetector = new GestureDetector(this);
		itemSetColor = new Hashtable<Integer, Integer>();
		equipViewOnClickListener = new EquipViewOnClickListener();
		this.model = mPlayer;
		this.context = context;
		initData();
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
		
		PylonhelpBtn.setEnabled(false);
		PylonhelpBtn.setVisibility(INVISIBLE);
		PyloninjecthelpBtn.setEnabled(false);
		PyloninjecthelpBtn.setVisibility(INVISIBLE);
		
		ImageView bar = new ImageView(context);
		bar.setBackgroundResource(RClassReader.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(314, 28, 3, 214);
		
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
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 320 /320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 480 /320, 0, ViewDraw.SCREEN_WIDTH * 450 /320);
		addView(ivBottom, params);
		
		
		pylonlayout = new AbsoluteLayout[2];
		pylonlayout[0] = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, ViewDraw.SCREEN_WIDTH * 48/320);
		this.addView(pylonlayout[0], params);
		pylonlayout[1] = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, ViewDraw.SCREEN_WIDTH * 253/320);
		this.addView(pylonlayout[1], params);
		
		layout = new AbsoluteLayout[2];
		layout[0] = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, layoutHeight[0], 0, ViewDraw.SCREEN_WIDTH * 48/320);
		this.addView(layout[0], params);
		layout[1] = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, layoutHeight[1], 0, ViewDraw.SCREEN_WIDTH * 283/320);
		this.addView(layout[1], params);
		
		ShowopenLevelOptionsItem();
	}
	
	
	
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
	
	
	
}
