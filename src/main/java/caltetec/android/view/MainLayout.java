package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.format.Time;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.alteto.quick.R;
import java.util.HashMap;
import java.util.Vector;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Selfmission;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 游戏主界面View
 *
 */
public class MainLayout extends MMO2LayOut {
	/****************** constant begin ********************/
	public static final byte GRID_SIZE = 24;
	
	public static final byte GRID_HALF_SIZE = 12;

	public static final int TOP_BAR_VIEW_HEIGHT = 44*ViewDraw.SCREEN_WIDTH/320;
	/** 最多可显示的任务数量 */
	public static final int MISSION_MAX_SIZE = 3;
	
	/** 主界面任务字体的大小 */
	public static final int MISSION_TEXT_SIZE = Common.TEXT_SIZE_10;
	
	/** 区域背景View */
	public static final int VIEW_ID_BGVIEW						= 1000;
	/** 显示人物信息View */
	public static final int VIEW_ID_PLAYPROVIEW						= 55555;
	/** 显示宠物信息View */
	public static final int VIEW_ID_PETPROVIEW						= 22222;
	public static final int VIEW_ID_TOOLVIEW						= 44;
	/** 显示更多菜单View */
	public static final int VIEW_ID_MOREMENUVIEW					= 10;
	public static final int VIEW_ID_BAGVIEW						= 3;
	public static final int VIEW_ID_MAPVIEW						= 4;
	public static final int VIEW_ID_HOMEPAGE						= 24;
	public static final int VIEW_ID_LOGOUTVIEW					= 5;
	/** 显示行动View */
	public static final int VIEW_ID_ACTIONVIEW					= 6;
	/** 显示回城View */
	public static final int VIEW_ID_BACKCITYVIEW					= 7;
	/** 刷新View */
	public static final int VIEW_ID_REFRESHVIEW					= 8;
	/** 设置View */
	public static final int VIEW_ID_SETTINGVIEW					= 9;
	/** 道具View */
	public static final int VIEW_ID_ITEMVIEW						= 11;
	/** 聊天View */
	public static final int VIEW_ID_CHATVIEW						= 12;
	public static final int VIEW_ID_IMCHANNELVIEW						= 15;
	public static final int VIEW_ID_CHATIMVIEW						= 16;
	/** 附近玩家View */
	public static final int VIEW_ID_NEARBYPLAYERVIEW				= 17;
	/** 邮箱View */
	public static final int VIEW_ID_MAILVIEW						= 18;
	/** 商城View */
	public static final int VIEW_ID_SHOPVIEW						= 19;
	public static final int VIEW_ID_SOCIALVIEW					= 20;
	public static final int VIEW_ID_SYSTEMINFOVIEW				= 21;
	public static final int VIEW_ID_MISSIONVIEW					= 22;
	public static final int VIEW_ID_INVVIEW						= 23;
	public static final int VIEW_ID_DEBUGBUTTON					= 999;
	public static final int VIEW_ID_CHANGEBUTTON					= 26;
	/** 迷你任务 */
	public static final int VIEW_ID_MINI_MISSION_TAP					= 27;
	/** 自动任务寻路proview */
	public static final int VIEW_ID_AUTO_MISSION_WALK					= 100;
	/** 交友界面的表情孔位 */
	public static final int VIEW_ID_IMFACEVIEW						= 14;
	
	public static final int VIEW_ID_EXCHANGEVIEW = 41;

	public static final int VIEW_ID_CAPTURING					= 42;

	public static final int VIEW_ID_SKILLVIEWFORGUILD				= 66666;

	public static final int VIEW_ID_REPIRE = 43;
	
	public static final int VIEW_ID_MAILBUTTON					= 25;
	/**主界面快速换装**/
	public static final int CHANGE_DATA = 22;
	/**新手指引**/
	public static final int FIRST_LOGIN_TIPS = 12;
	public static final int VIEW_ID_NINEONE_BBS				= 40;
	public static final int VIEW_ID_NINE_FEEDBACK				= 50;
	/**聊天框滚动主动滚动UI事件**/
	public static final int HANDLER_TYPE_UPDATE_CHAT_BTN =10;
	//迷你任务提示
	public static final int MINI_MISSION_TAP =24;
	//mail按钮邮件提示
	public static final int HANDLER_TYPE_UPDATE_MAIL_BTN =9;
	//队伍聊天框刷新
	public static final int HANDLER_TYPE_UPDATE_TEAM_BTN =8;
	//迷你任务刷新
	public static final int HANDLER_TYPE_MINIMISSION =7;
	public static final int HANDLER_TYPE_UPDATE_REPIRE = 0xC;
	//宠物饥饿标志
	public static final int HANDLER_TYPE_UPDATE_PET_HUNGER_BTN =13;
	public static final int HANDLER_TYPE_TOP = 0;

	public static final int HANDLER_TYPE_MISSION = 1;

	public static final int HANDLER_TYPE_INV = 2;

	public static final int HANDLER_TYPE_MAIL = 3;

	public static final int HANDLER_TYPE_TEAM = 4;

	public static final int HANDLER_TYPE_CHANGE = 5;

	public static final int HANDLER_TYPE_BAG_ICON = 6;
	public static final int HANDLER_TYPE_GUILD_FINGER_BTN =14;

	public static final int ARENA_ALERT =26;
	public static final int ARENA_CHANGE_DATA =27;
	public static final int CHOOSE_TAP = 25;
	public static final int ARENA_AUTO_TIPS = 28;
	/** 显示自动任务 */
	public static final int AUTO_TIPS = 23;
	public static final int AUTO_TIPS_CHANGE_DATA = 29;
	/**新手指引**/
	public static final int NEW_HELPER = 30;
	public static final int NINEONE_BBS = 31;
	public static final int NINEONE_FEEDBACK =  32;
	public static final int HOME_PAGE = 21;
	public static final int MAX_TEAM_PLAYER_NUM = 4;
	public static boolean isshowtool = true;

	public static final int HANDLER_TYPE_UPDATE_MARKING_BTN = 11;

	public static final int HELP_BUTTON = 11;
	public static final int CAPTURING = 33;
	public static final int INDEX_BACKTOMENU = -1;
	public static final int INDEX_LOGOUT = 1;
	public static final int INDEX_BACKCITY = 2;
	public static final int INDEX_REFRESH = 3;
	public static final int INDEX_USEITEM = 4;
	public static final int INDEX_PLAYINFO = 5;
	public static final int INDEX_ENTER_CHAT = 6;
	public static final int INDEX_IM_CHAT = 7;
	public static final int INDEX_NEARBY_PLAYER = 8;
	public static final int INDEX_ACTION = 9;
	public static final int INDEX_SETTING = 10;
	public static final int INDEX_MAIL = 13;
	public static final int INDEX_STALL = 14;
	public static final int INDEX_PETINFO = 15;
	public static final int INDEX_SHOP = 16;
	public static final int INDEX_SOCIAL = 17;
	public static final int INDEX_MISSION = 18;
	public static final int INDEX_MAP = 19;
	public static final int INDEX_INV = 20;
	public static final int INDEX_PAY = 35;
	public static final int PLAYER_ACHIEVEMENT = 34;
	public static final int INDEX_TRANSE = 36;

	public static HashMap<Integer,Selfmission> reqmission = new HashMap<Integer,Selfmission>();
	public static byte Achievement_Marking = 0;
	public static byte Daily_Marking =0;
	public static Vector<Integer> MISSION_ID;

	public static Vector MISSION_NAME;
	public static Vector MISSION_STATUS;

	public static Vector MISSION_TARGETNAME1;

	public static Vector MISSION_TARGETCOUNT1;

	public static Vector MISSION_TARGETNOW1;

	public static Vector MISSION_TARGETNAME2;
	public static Vector MISSION_TARGETCOUNT2;
	public static Vector MISSION_TARGETNOW2;

	public static Vector MISSION_TARGETNAME3;

	public static Vector MISSION_TARGETCOUNT3;

	public static Vector MISSION_TARGETNOW3;

	public static int map_x = 0, map_y = 0;

	public static int map_width = 0, map_height = 0;
	/****************** constant end ********************/

	/****************** view begin ********************/
	private AbsoluteLayout.LayoutParams params = null;
	Context context;
	/** 上边栏的背景图 */
	ImageView topBarView;
	public ImageView petHungerView;
	ImageView hpView;
	ImageView mpView;
	/** 下边栏的背景图 */
	ImageView bottomBarView;
	ImageView playerHeadView;
	Bitmap playerHeadmap;
	/** 头像队伍的背景图 */
	ImageView[] bgTeamIgv;
	/** 头像队伍首领的背景图 */
	ImageView[] teamleaderTeamIgv;
	/** 头像队伍的成员图 */
	ImageView[] headTeamIgv;

	BorderTextView lvView;

	ImageView hasmailView;
	public ImageView chatView;

	ImageView changeplayerdataView;
	
	public ImageView markView;
	public ImageView dailymarkView;
	ImageView chatAniView;
	public static TextView chatMessageView;
	/**单独的滚动广播**/
	public static ScrollForeverTextView broadcastView;
	public static final int FINGER_WIDTH = 64*ViewDraw.SCREEN_WIDTH/320;
	
	public static final int FINGER_HEIGHT = 52*ViewDraw.SCREEN_WIDTH/320;
	
	public static final int FINGER_OFFSETX = 6*ViewDraw.SCREEN_WIDTH/320;

	public static final int FINGER_OFFSETY = 16*ViewDraw.SCREEN_WIDTH/320;

	public static ImageView imfaceView = null;
	
	/** 一键点击的输入框 */
	public static EditText_MMO2 inputEditText = null;
	
	public static ImageView homImg = null;
	
	public static ImageView imchannelView = null;
	public static AnimationDrawable chatAnimation;
	ImageView menuView2;
	public static boolean istapteach = false;

	TextView chatimText;
	
	Matrix matrix;
	
	Button_MMO2 chatimView;

	private Paint alphaPaint = null;

	public static boolean isCompleteTeleport = false;

	public static Vector teamPlayer = new Vector();

	public String time;

	public Time t;
	
	MainLayoutOnClickListener onClickListener;

	StateListDrawable playProbg;
	StateListDrawable petProbg;
	StateListDrawable moreMenubg;
	StateListDrawable homepagebg;
	StateListDrawable logoutbg;
	StateListDrawable actionbg;
	StateListDrawable backCitybg;
	StateListDrawable refreshbg;
	StateListDrawable settingbg;
	StateListDrawable itembg;
	public StateListDrawable chatbg;
	StateListDrawable chatimbg;
	StateListDrawable nearbybg;
	StateListDrawable exchangebg;
	StateListDrawable mailbg;
	StateListDrawable shopbg;
	StateListDrawable socialbg;
	StateListDrawable helpbg;
	StateListDrawable bagbg;
	StateListDrawable changebg;
	ImageView mapView;
	ImageView bagView;
	ImageView floatMailView;
	ImageView expView;

	ScrollView contentView;
	public View viewFinger;

	ImageView bg_tap_close;

	ImageView bg_bottom;

	ImageView bg_top;

	ImageView bg_tap;

	ImageView refreshView;

	ImageView repireView;

	ImageView settingView;

	ImageView missionView;

	ImageView invView;

	ImageView mailView;
	
	ImageView actionView;
	
	ImageView backCityView;
	
	ImageView logoutView;
	
	ImageView homePageView;
	
	ImageView moreMenuView;
	
	ImageView playProView;

	ImageView nearbyPlayerView;

	ImageView shopView;

	ImageView socialView;

	ImageView ExchangeView;
	/**副本采集禁采提示**/
	ImageView CapturingView;

	ImageView systemInfoView;

	ImageView toolView;

	ImageView itemView;
	
	BorderTextView logininfoText;

	BorderTextView nearbyPlayerText;

	BorderTextView moreMenuText;

	BorderTextView logoutText;

	BorderTextView actionText;

	BorderTextView backCityText;

	BorderTextView refreshText;

	BorderTextView settingText;

	BorderTextView itemText;
	
	BorderTextView mailText;
	
	BorderTextView ExchangeText;
	
	BorderTextView CapturingText;
	
	BorderTextView socialText;
	
	BorderTextView homePageText;

	BorderTextView entermission;

	public MainLayout(Context context, short viewID) {
		super(context, viewID);
		this.context = context;
		setBackgroundColor(Color.TRANSPARENT);
		
		onClickListener = new MainLayoutOnClickListener();
		matrix = new Matrix();
		playProbg = new StateListDrawable();
		petProbg = new StateListDrawable();
		moreMenubg = new StateListDrawable();
		homepagebg = new StateListDrawable();
		logoutbg = new StateListDrawable();
		actionbg = new StateListDrawable();
		backCitybg = new StateListDrawable();
		refreshbg = new StateListDrawable();
		settingbg = new StateListDrawable();
		itembg = new StateListDrawable();
		chatbg = new StateListDrawable();
		chatimbg = new StateListDrawable();
		nearbybg = new StateListDrawable();
		exchangebg = new StateListDrawable();
		mailbg = new StateListDrawable();
		shopbg = new StateListDrawable();
		socialbg = new StateListDrawable();
		helpbg = new StateListDrawable();
		bagbg = new StateListDrawable();
		changebg = new StateListDrawable();

		initTop();
		initBottom();
		initTeamBtn();
		initTaptoolBtn();
		if (!World.isSpannedArena) {
			Common.readSystem();
			if (MainView.isFirstLogin && MainView.minitap.containsKey(""+((Player)World.myPlayer).id)) {
				MainView.isminitap = MainView.minitap
						.get(""+((Player)World.myPlayer).id);
			}
			refreshminimission();
			initfingerview();
		}
		t = new Time();
	}
	public void refresh(){
		initTop();
	}

	public void refreshminimission(){
		if (bg_tap_close != null) {
			removeView(bg_tap_close);
		}
		if (bg_bottom != null) {
			removeView(bg_bottom);
		}
		if (bg_top != null) {
			removeView(bg_top);
			removeView(entermission);
		}
		if (dailymarkView!= null) {
			removeView(dailymarkView);
		}
		if (bg_tap != null) {
			removeView(bg_tap);
		}
		if (contentView != null) {
			contentView.removeAllViews();
			removeView(contentView);
		}
		Common.setTracing();
		initMiniMission();
	
	}
	
	public void initTaptoolBtn() {
		toolView = new ImageView(context);
		bagbg = new StateListDrawable();
		if(MainLayout.isshowtool){
			bagbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.ipad_icon_bg_33_2));// 点击时的背景图
			bagbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.ipad_icon_bg_33_1));// 放手时背景图
		}
		else{
			bagbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.ipad_icon_bg_34_2));// 点击时的背景图
			bagbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.ipad_icon_bg_34_1));// 放手时背景图	
		}

		toolView.setBackgroundDrawable(bagbg);
		toolView.setId(VIEW_ID_TOOLVIEW);
		toolView.setOnClickListener(onClickListener);
		params = new AbsoluteLayout.LayoutParams(30*ViewDraw.SCREEN_WIDTH/320,
				29*ViewDraw.SCREEN_WIDTH/320,
				0*ViewDraw.SCREEN_WIDTH/320,
				45*ViewDraw.SCREEN_WIDTH/320);
		addView(toolView, params);
	}
	
}
