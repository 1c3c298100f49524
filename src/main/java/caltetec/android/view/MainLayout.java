/*
 * Builds the main in-game overlay as an AbsoluteLayout. It holds a top status bar with player and
 * pet heads, level labels and stat bars, four team slots, the bottom and expandable menu buttons,
 * the chat input row with its face and channel popups, and a collapsible mission list on the
 * right. Positions and sizes are written in a 320-unit design width and scaled by
 * ViewDraw.SCREEN_WIDTH / 320, so 44 units become 66 pixels on a 480-pixel-wide screen. The
 * constructor builds the sections in a fixed order, and later refresh* and init*Button calls
 * rebuild or toggle single parts against shared static state such as the MISSION_* vectors,
 * teamPlayer, isshowtool and the marking flags. The menu buttons share MainLayoutOnClickListener,
 * which switches on view ids and turns them into notifyLayoutAction codes matching INDEX_* values,
 * or into local handlers, while logic() rebuilds teamPlayer and drawPlayerStatusInfo paints the
 * icons that several image-less buttons rely on.
 */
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;
import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Model;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import caltetec.android.main.Mission;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import android.graphics.Canvas;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import java.util.Enumeration;
import android.graphics.Rect;
import caltetec.android.map.Map;
import caltetec.android.main.Event;

/**
 * 游戏主界面View
 *
 */
public class MainLayout extends MMO2LayOut {
	/****************** constant begin ********************/
	public static final byte GRID_SIZE = 24;
	
	/**
	 * Half of GRID_SIZE (24 / 2); drawPlayerStatusInfo adds the same literal 12 to the player's
	 * pixel position before placing its map-space hints.
	 */
	public static final byte GRID_HALF_SIZE = 12;

	/**
	 * Static finals are computed once, when the class is first initialized, so
	 * ViewDraw.SCREEN_WIDTH must already hold the real width by then. With a 480-pixel width this
	 * is 44 * 480 / 320 = 66. The top-bar image in initTop uses this height, and the chat input
	 * row in initBottom starts at the same 44 units.
	 */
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
	/**
	 * Id of the tool toggle built by initTaptoolBtn; case 44 of the click listener flips
	 * isshowtool through onClick4TapTool.
	 */
	public static final int VIEW_ID_TOOLVIEW						= 44;
	/** 显示更多菜单View */
	public static final int VIEW_ID_MOREMENUVIEW					= 10;
	/**
	 * Matches the bag icon's setId(3), which the click listener turns into notifyLayoutAction(14),
	 * the value of INDEX_STALL. The team slots also use ids 0 to 3, but they carry their own
	 * listener, so they never reach that case.
	 */
	public static final int VIEW_ID_BAGVIEW						= 3;
	/**
	 * The value 4 is the id initTop gives the second top-bar icon. Case 4 opens action 19
	 * (INDEX_MAP) once the player reaches Common.MIN_ACTIVITY_SHOW_LEVEL.
	 */
	public static final int VIEW_ID_MAPVIEW						= 4;
	/**
	 * Handled by case 24, which sends notifyLayoutAction(21), the value of HOME_PAGE.
	 */
	public static final int VIEW_ID_HOMEPAGE						= 24;
	/**
	 * Logout button id; case 5 sends action 1, the value of INDEX_LOGOUT.
	 */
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
	/**
	 * Together with 14 and 16, one of the three ids for which the click listener skips
	 * hideChartView, so the chat row stays open while its own controls are used.
	 */
	public static final int VIEW_ID_IMCHANNELVIEW						= 15;
	/**
	 * Id of the chat button that opens the input row through onClick4ChatimView.
	 */
	public static final int VIEW_ID_CHATIMVIEW						= 16;
	/** 附近玩家View */
	public static final int VIEW_ID_NEARBYPLAYERVIEW				= 17;
	/** 邮箱View */
	public static final int VIEW_ID_MAILVIEW						= 18;
	/** 商城View */
	public static final int VIEW_ID_SHOPVIEW						= 19;
	/**
	 * Social button id; case 20 sends action 17 (INDEX_SOCIAL).
	 */
	public static final int VIEW_ID_SOCIALVIEW					= 20;
	/**
	 * Id of systemInfoView; case 21 sets World.isClickActiviyNotice and sends action 12, the same
	 * path as the action button's case 6.
	 */
	public static final int VIEW_ID_SYSTEMINFOVIEW				= 21;
	/**
	 * Shared by the mission panel header bg_top and by missionView; both reach
	 * onClick4MissionView, which sends action 18 (INDEX_MISSION).
	 */
	public static final int VIEW_ID_MISSIONVIEW					= 22;
	/**
	 * Id of invView; case 23 opens action 20 (INDEX_INV) only while a request is pending or a
	 * teleport has finished.
	 */
	public static final int VIEW_ID_INVVIEW						= 23;
	public static final int VIEW_ID_DEBUGBUTTON					= 999;
	/**
	 * Id of changeplayerdataView; case 26 sends action 25 (CHOOSE_TAP) only while World.isTipsShow
	 * is set.
	 */
	public static final int VIEW_ID_CHANGEBUTTON					= 26;
	/** 迷你任务 */
	public static final int VIEW_ID_MINI_MISSION_TAP					= 27;
	/** 自动任务寻路proview */
	public static final int VIEW_ID_AUTO_MISSION_WALK					= 100;
	/** 交友界面的表情孔位 */
	public static final int VIEW_ID_IMFACEVIEW						= 14;
	
	/**
	 * Exchange button id; case 41 opens the exchange prompt through onClickExchange.
	 */
	public static final int VIEW_ID_EXCHANGEVIEW = 41;

	/**
	 * CapturingView id; case 42 sends action 33, the value of CAPTURING. In the arena the view
	 * gets no listener at all.
	 */
	public static final int VIEW_ID_CAPTURING					= 42;

	public static final int VIEW_ID_SKILLVIEWFORGUILD				= 66666;

	/**
	 * Repair button id; case 43 checks equipment and money before asking for confirmation.
	 */
	public static final int VIEW_ID_REPIRE = 43;
	
	/**
	 * Id of floatMailView from initMailButton; case 25 opens mail only while World.hasNewMail is
	 * set.
	 */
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
	/**
	 * 0xC equals 12, the empty message drawPlayerStatusInfo posts to
	 * MainView.updateMainLayoutHandler while the repair button is missing or disabled.
	 */
	public static final int HANDLER_TYPE_UPDATE_REPIRE = 0xC;
	//宠物饥饿标志
	public static final int HANDLER_TYPE_UPDATE_PET_HUNGER_BTN =13;
	public static final int HANDLER_TYPE_TOP = 0;

	public static final int HANDLER_TYPE_MISSION = 1;

	public static final int HANDLER_TYPE_INV = 2;

	public static final int HANDLER_TYPE_MAIL = 3;

	/**
	 * Equals the empty message 4 that logic() posts when the team's member count changes.
	 */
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
	/**
	 * Matches the four slots that initTeamBtn and refreshTeamBtn build; members past the fourth in
	 * teamPlayer get no slot.
	 */
	public static final int MAX_TEAM_PLAYER_NUM = 4;
	/**
	 * Static, so every MainLayout instance shares it. It decides whether the tool-bar icons and
	 * labels start visible, and whether drawPlayerStatusInfo paints their images and the clock.
	 * onClick4TapTool flips it and then calls Common.saveSystem.
	 */
	public static boolean isshowtool = true;//是否显示工具按钮及文字

	public static final int HANDLER_TYPE_UPDATE_MARKING_BTN = 11;

	public static final int HELP_BUTTON = 11;
	public static final int CAPTURING = 33;
	/**
	 * The INDEX_* values match the codes the click listener passes to notifyLayoutAction. For
	 * example, the shop button's case 19 passes 16 (INDEX_SHOP) and the mail button's case 18
	 * passes 13 (INDEX_MAIL).
	 */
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

	/**
	 * Self missions keyed by mission id. onClick4AutoWalk looks up a row's id here, and
	 * initMissionData gives up early only when this map is empty and Mission.myMissionList is
	 * null.
	 */
	public static HashMap<Integer,Selfmission> reqmission = new HashMap<Integer,Selfmission>();
	/**
	 * A value of 1 shows markView outside a tutorial. While it is 1, tapping the player panel
	 * opens action 34 (PLAYER_ACHIEVEMENT) instead of 5 (INDEX_PLAYINFO).
	 */
	public static byte Achievement_Marking = 0;// 主ui 是否成就达成
	/** 0:unable,1:able */
	public static byte Daily_Marking =0;
	/**
	 * Mission ids in row order, read by onClick4AutoWalk with the row index. initMissionData adds
	 * an id for each titled or self mission it lists, but none for the "--" entry of an untitled
	 * mission.
	 */
	public static Vector<Integer> MISSION_ID;

	/** 任務名稱 */
	public static Vector MISSION_NAME;
	/** 任務狀態 */
	public static Vector MISSION_STATUS;

	/** 任務目標細項1 */
	public static Vector MISSION_TARGETNAME1;

	public static Vector MISSION_TARGETCOUNT1;

	public static Vector MISSION_TARGETNOW1;

	/** 任務目標細項2 */
	public static Vector MISSION_TARGETNAME2;
	public static Vector MISSION_TARGETCOUNT2;
	public static Vector MISSION_TARGETNOW2;

	/** 任務目標細項3 */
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
	/**
	 * Player head view, rebuilt on each initTop from the cached playerHeadmap.
	 */
	ImageView playerHeadView;
	/**
	 * Mirrored head bitmap, cached for the life of this layout. initTop builds it only while it is
	 * null, so later refresh calls reuse it and the matrix is flipped just once.
	 */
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

	/**
	 * drawPlayerStatusInfo makes this view clickable or not on every draw. The change-look image
	 * is painted on the canvas at its position rather than set on the view.
	 */
	ImageView changeplayerdataView;
	
	/** MainView放入layout的各种按钮 */
	public ImageView markView;
	/**
	 * Daily marker in the mission panel header, recreated by initMiniMission on each
	 * refreshminimission.
	 */
	public ImageView dailymarkView;
	ImageView chatAniView;
	/**
	 * Static and replaced by each initBottom; it sits at the same row position as broadcastView.
	 */
	public static TextView chatMessageView;
	/**单独的滚动广播**/
	public static ScrollForeverTextView broadcastView;
	/**
	 * Finger hint size, computed once at class initialization like the other scaled constants; 64
	 * units become 96 pixels at a 480 width.
	 */
	public static final int FINGER_WIDTH = 64*ViewDraw.SCREEN_WIDTH/320;
	
	public static final int FINGER_HEIGHT = 52*ViewDraw.SCREEN_WIDTH/320;
	
	public static final int FINGER_OFFSETX = 6*ViewDraw.SCREEN_WIDTH/320;

	/**
	 * Upward shift that, once half the target's height is added, sets the hint's top relative to
	 * the tab it points at.
	 */
	public static final int FINGER_OFFSETY = 16*ViewDraw.SCREEN_WIDTH/320;

	/**
	 * The static chat controls are replaced by each initBottom. hideChartView, the input key
	 * listener and the chat popups read them, so they refer to the most recently built layout.
	 */
	public static ImageView imfaceView = null;// 表情Button
	
	/** 一键点击的输入框 */
	public static EditText_MMO2 inputEditText = null;// 输入框
	
	public static ImageView homImg = null; // 回家按钮
	
	public static ImageView imchannelView = null;// 显示信道
	/**
	 * Animation taken from chatView's background while unread chat is flagged; refreshchatbtn
	 * stops the previous one before taking the new background.
	 */
	public static AnimationDrawable chatAnimation;
	ImageView menuView2;
	/**
	 * Set when the mission panel is opened by tap; after that, initfingerview no longer creates
	 * the hint that points at the panel tab.
	 */
	public static boolean istapteach = false;

	TextView chatimText;
	
	/**
	 * Receives postScale(-1, 1) to mirror the head. Because postScale composes with what the
	 * matrix already holds, a second call would undo the mirror; the playerHeadmap cache prevents
	 * that.
	 */
	Matrix matrix;
	
	Button_MMO2 chatimView;

	/**
	 * Alpha-150 paint created by initTop only in the arena and used for the tool-bar images.
	 * Outside the arena it stays null, and Canvas.drawBitmap then draws at full opacity.
	 */
	private Paint alphaPaint = null;

	/**
	 * Together with a non-empty Control.reqList, it keeps invView clickable and makes
	 * drawPlayerStatusInfo paint the inv icon.
	 */
	public static boolean isCompleteTeleport = false;

	// 组队
	public static Vector teamPlayer = new Vector();

	/**
	 * Clock text built as hour, colon and two-digit minute on each draw while isshowtool is set.
	 */
	public String time;

	/**
	 * Time object reused for every clock update.
	 */
	public Time t;
	
	/**
	 * One listener instance handed to the menu buttons, which it tells apart by view id.
	 */
	MainLayoutOnClickListener onClickListener;

	/**
	 * Press-state backgrounds created once in the constructor. initTop and refreshchatbtn add
	 * states to some of them again on later calls. A StateListDrawable uses the first matching
	 * state, so the repeated entries do not change the image shown.
	 */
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

	/**
	 * Scroll container for the mission rows; a ScrollView takes one direct child, which
	 * initMissionList supplies.
	 */
	ScrollView contentView;
	/**
	 * Current finger hint; initfingerview and initGuildfingerview replace it, and refreshfinger
	 * removes it.
	 */
	public View viewFinger;

	/**
	 * Tab shown at the right edge while the mission panel is collapsed.
	 */
	ImageView bg_tap_close;

	ImageView bg_bottom;

	ImageView bg_top;

	/**
	 * Tab at the left edge of the expanded panel. It shares id 27 with bg_tap_close, so either tab
	 * toggles the panel.
	 */
	ImageView bg_tap;

	ImageView refreshView;

	/**
	 * Repair button, created by initrepireButton. It has no image; drawPlayerStatusInfo paints the
	 * weapon-break icon around its area.
	 */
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

	/**
	 * Created by initLoginTipsButton only when a player exists; removeButton(0) disables it.
	 */
	ImageView systemInfoView;// 系統公告

	// 一级菜单工具条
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

	/**
	 * Header label of the mission panel; refreshminimission removes it together with bg_top.
	 */
	BorderTextView entermission;//进入任务

	/** The views initTop added last, which refresh removes before adding new ones */
	Vector<View> topViews = new Vector<View>();

	public MainLayout(Context context, short viewID) {
		super(context, viewID);
		this.context = context;
		// With a transparent background, only the bars and buttons cover what lies behind the
		// layout.
		setBackgroundColor(Color.TRANSPARENT);
		
		onClickListener = new MainLayoutOnClickListener();
		matrix = new Matrix();
		// The drawables must exist before refresh and initBottom run, because those methods add
		// states to them.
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

		// refresh runs first, so its child-count snapshot is 0 and every view initTop adds is
		// recorded in topViews.
		refresh();
		initBottom();
		// Builds the four hidden team slots and then fills them from teamPlayer.
		initTeamBtn();
		initTaptoolBtn();
		// Outside the arena this block loads settings, restores the panel state, builds the
		// mission panel and possibly the finger hint. In the arena none of these are built, so
		// contentView and the panel views stay null.
		if (!World.isSpannedArena) {
			Common.readSystem();
			// The saved panel state is keyed by the player id as a string, and it is applied only
			// while MainView.isFirstLogin is set.
			if (MainView.isFirstLogin && MainView.minitap.containsKey(""+((Player)World.myPlayer).id)) {
				MainView.isminitap = MainView.minitap
						.get(""+((Player)World.myPlayer).id);
			}
			refreshminimission();
			// Called after the panel is built, so the hint is added above the tab it points at; it
			// also checks MainView.isminitap, which was just restored.
			initfingerview();
		}
		// Created last, and drawPlayerStatusInfo uses it for the clock, so drawing must not start
		// before construction finishes.
		t = new Time();
	}
	public void refresh(){
		// Removes the views recorded by the previous call; on the first call the list is empty.
		for (int i = 0; i < topViews.size(); i++) {
			removeView(topViews.elementAt(i));
		}
		topViews.removeAllElements();
		// addView without an index appends, so children beyond this count belong to initTop. For
		// example, with 40 existing children and 12 new ones, indexes 40 to 51 are recorded. When
		// initTop returns early, the bar and player panel it already added are still recorded.
		int first = getChildCount();
		initTop();
		for (int i = first; i < getChildCount(); i++) {
			topViews.addElement(getChildAt(i));
		}
	}

	/**
	 * Rebuilds the mission panel. It removes every panel view from the previous build, refreshes
	 * tracing through Common.setTracing, and runs initMiniMission. The null checks cover the first
	 * call, when nothing has been built yet.
	 */
	public void refreshminimission(){
		if (bg_tap_close != null) {
			removeView(bg_tap_close);
		}
		if (bg_bottom != null) {
			removeView(bg_bottom);
		}
		if (bg_top != null) {
			removeView(bg_top);
			// entermission is created together with bg_top, so a non-null bg_top means the label
			// exists too.
			removeView(entermission);
		}
		if (dailymarkView!= null) {
			removeView(dailymarkView);
		}
		if (bg_tap != null) {
			removeView(bg_tap);
		}
		if (contentView != null) {
			// Empties the scroll view before detaching it, so the old row layout is released from
			// it.
			contentView.removeAllViews();
			removeView(contentView);
		}
		Common.setTracing();
		initMiniMission();
	
	}
	
	/**
	 * Builds the tool toggle at (0, 45) design units, just below the top bar. It picks the
	 * ipad_icon_bg_33 pair while isshowtool is true and the 34 pair otherwise.
	 */
	public void initTaptoolBtn() {
		toolView = new ImageView(context);
		// bagbg is also reassigned by initTop and onClick4TapTool. Each view keeps the drawable it
		// was given; the field just holds the last one built.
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


	/**
	 * Adds the top-bar views in order: bar, player panel, head, level, three stat bars, pet panel
	 * when a pet exists, achievement marker, bag icon and second icon. refresh records whatever
	 * this adds, including a partial set after an early return.
	 */
	public void initTop() {
		if (World.isSpannedArena) {
			alphaPaint = new Paint();
			alphaPaint.setAlpha(150);
		}

		//top bar
		topBarView = new ImageView(context);
		topBarView.setImageResource(RClassReader.drawable.bg_bar_4);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, TOP_BAR_VIEW_HEIGHT, 0, 0);

		addView(topBarView, params);


// pro button
		playProView = new ImageView(context);
		playProbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.player_1_2));
		playProbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.player_1_1));
		playProView.setBackgroundDrawable(playProbg);
		// 55555 equals VIEW_ID_PLAYPROVIEW; the click listener opens the achievement view or
		// player info from here, depending on Achievement_Marking.
		playProView.setId(55555);
		playProView.setOnClickListener(onClickListener);
		// The panel is 131 by 40 design units at (3, 4); the pet panel uses the same size at x
		// 158.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 131 / 320, ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320);
		addView(playProView, params);

		// Without a player, only the bar and the player panel exist, since everything below reads
		// player data.
		if (World.myPlayer == null) {
			return;
		}

		//play head
		if (playerHeadmap == null) {
			if (World.myPlayer == null) {
				return;
			}
			// Without a head image the method stops here, so this refresh adds no head, level,
			// bars, pet panel, marker or icons.
			if (GameSprite.getHeadImage(World.myPlayer.playerSprite) == null) {
				return;
			}
			playerHeadmap = GameSprite.getHeadImage(World.myPlayer.playerSprite).getBitmap();
			matrix.postScale(-1, 1);
			// createBitmap applies the mirroring matrix, with filtering, into a new bitmap, which
			// replaces the cached reference.
			playerHeadmap = Bitmap.createBitmap(playerHeadmap, 0, 0, playerHeadmap.getWidth(), playerHeadmap.getHeight(), matrix, true);
		}

		playerHeadView = new ImageView(context);
		BitmapDrawable headMap = new BitmapDrawable(playerHeadmap);
		playerHeadView.setImageDrawable(headMap);
		// The head keeps its bitmap size in design units; for example, a 24-pixel head on a 480
		// screen is shown 36 pixels wide at (12, 10).
		params = new AbsoluteLayout.LayoutParams(playerHeadmap.getWidth() * ViewDraw.SCREEN_WIDTH / 320, playerHeadmap.getHeight() * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		addView(playerHeadView, params);

		//level
		lvView = new BorderTextView(context, 3, 0, 0x0ff6ff);
		// Level label: the escaped prefix text followed by the player level.
		lvView.setText("\u7b49\u7ea7" + ((Player) World.myPlayer).level);
		lvView.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320);
		addView(lvView, params);

		//ex, hp, mp
		int expPercent = 0;
		// Each percentage divides a current attribute by its maximum, and stays 0 when the maximum
		// is 0. For example, get(11) = 30 and get(80) = 120 give 100 * 30 / 120 = 25. The product
		// 100 * current stays within int range only below 21,474,837.
		if (World.myPlayer.get((byte) 80) != 0)
			expPercent = 100 * World.myPlayer.get((byte) 11) / World.myPlayer.get((byte) 80);
		int hpPercent = 0;
		if (World.myPlayer.get((byte) 2) != 0)
			hpPercent = 100 * World.myPlayer.get((byte) 0) / World.myPlayer.get((byte) 2);
		int mpPercent = 0;
		if (World.myPlayer.get((byte) 3) != 0)
			mpPercent = 100 * World.myPlayer.get((byte) 1) / World.myPlayer.get((byte) 3);
		// Full bars are 62 design units for the first and 55 for the other two. Continuing the
		// example, 25 * 62 / 100 = 15 units, which becomes 15 * 480 / 320 = 22 pixels on a 480
		// screen after integer truncation.
		int expWidth = expPercent * 62 / 100;
		int hpWidth = hpPercent * 55 / 100;
		int mpWidth = mpPercent * 55 / 100;
		expView = new ImageView(context);
		expView.setImageResource(RClassReader.drawable.exp_1);
		expView.setScaleType(ImageView.ScaleType.FIT_XY);
		// FIT_XY stretches the bar image to the computed width. The three bars start at x 68, 66
		// and 64 for y 9, 20 and 31.
		params = new AbsoluteLayout.LayoutParams(expWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 68 / 320, ViewDraw.SCREEN_WIDTH * 9 / 320);
		addView(expView, params);
		hpView = new ImageView(context);
		hpView.setImageResource(RClassReader.drawable.hp_1);
		hpView.setScaleType(ImageView.ScaleType.FIT_XY);
		params = new AbsoluteLayout.LayoutParams(hpWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 66 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320);
		addView(hpView, params);
		mpView = new ImageView(context);
		mpView.setImageResource(RClassReader.drawable.mp_1);
		mpView.setScaleType(ImageView.ScaleType.FIT_XY);
		params = new AbsoluteLayout.LayoutParams(mpWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320);
		addView(mpView, params);

		Player playerPet = (Player) ((Player) World.myPlayer).pet;
		if (playerPet != null) {
			ImageView petView = new ImageView(context);
			petProbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.player_1_2));
			petProbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.player_1_1));
			petView.setBackgroundDrawable(petProbg);
			// 22222 equals VIEW_ID_PETPROVIEW; a click sends action 15 (INDEX_PETINFO).
			petView.setId(22222);
			petView.setOnClickListener(onClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 131 / 320, ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 158 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320);
			addView(petView, params);
			ImageView petHead = new ImageView(context);
			// pet_head1 shows while the pet is alive, not older than Player.getMaxAge for its
			// grade, and not above the player's level. Failing any of these conditions shows
			// pet_head2.
			if (!playerPet.isDead() && playerPet.age <= Player.getMaxAge(playerPet.grade) && ((Player) World.myPlayer).level >= ((Model) ((Player) World.myPlayer).pet).level) {
				petHead.setBackgroundResource(RClassReader.drawable.pet_head1);
			} else {
				petHead.setBackgroundResource(RClassReader.drawable.pet_head2);
			}
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 167 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
			addView(petHead, params);


			petHungerView = new ImageView(context);
			petHungerView.setBackgroundResource(RClassReader.drawable.icon_pet_hunger);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 175 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320);

            // A hunger value of exactly 0 shows the hunger icon; refreshpethunger applies the same
            // rule later without rebuilding the bar.
            if (((Player)playerPet).hunger == 0) {
                petHungerView.setVisibility(View.VISIBLE);
            } else {
                petHungerView.setVisibility(View.INVISIBLE);
            }

			addView(petHungerView, params);

			BorderTextView petLvView = new BorderTextView(context, 3, 0, 0x0ff6ff);
			byte petLv = ((Player) ((Player) World.myPlayer).pet).level;
			petLvView.setText("\u7b49\u7ea7 " + petLv);
			petLvView.setTextSize(Common.PAINT_TEXT_SIZE_13);
			params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 167 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320);
			addView(petLvView, params);

			// a pet attribute with no maximum falls back to the player's percentage
			int petPercent = 0;
			// For example, a pet whose get(80) is 0 draws its first bar at the player's 25 percent
			// from the earlier example.
			if (playerPet.get((byte) 80) != 0)
				petPercent = 100 * playerPet.get((byte) 11) / playerPet.get((byte) 80);
			else {
				petPercent = expPercent;
			}
			int pethpPercent = 0;
			if (playerPet.get((byte) 2) != 0)
				pethpPercent = 100 * playerPet.get((byte) 0) / playerPet.get((byte) 2);
			else {
				pethpPercent = hpPercent;
			}
			int petmpPercent = 0;
			if (playerPet.get((byte) 3) != 0)
				petmpPercent = 100 * playerPet.get((byte) 1) / playerPet.get((byte) 3);
			else {
				petmpPercent = mpPercent;
			}

			// Same bar widths as the player's, placed at x 223, 221 and 219.
			int petExpWidth = petPercent * 62 / 100;
			int petHpWidth = pethpPercent * 55 / 100;
			int petMpWidth = petmpPercent * 55 / 100;
			ImageView petEnew = new ImageView(context);
			petEnew.setImageResource(RClassReader.drawable.exp_1);
			petEnew.setScaleType(ImageView.ScaleType.FIT_XY);
			params = new AbsoluteLayout.LayoutParams(petExpWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 223 / 320, ViewDraw.SCREEN_WIDTH * 9 / 320);
			addView(petEnew, params);
			ImageView petHphv = new ImageView(context);
			petHphv.setImageResource(RClassReader.drawable.hp_1);
			petHphv.setScaleType(ImageView.ScaleType.FIT_XY);
			params = new AbsoluteLayout.LayoutParams(petHpWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 221 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320);
			addView(petHphv, params);
			ImageView petMpmv = new ImageView(context);
			petMpmv.setImageResource(RClassReader.drawable.mp_1);
			petMpmv.setScaleType(ImageView.ScaleType.FIT_XY);
			params = new AbsoluteLayout.LayoutParams(petMpWidth * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 219 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320);
			addView(petMpmv, params);
		}

		markView = new ImageView(context);
		markView.setBackgroundResource(RClassReader.drawable.e7);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 23 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320);
		// Shown only for Achievement_Marking 1 outside a tutorial; refreshmarkingbtn reapplies
		// this rule.
		if (Achievement_Marking == 1 && !World.isTutorialDoing()) {
			markView.setVisibility(View.VISIBLE);
		} else {
			markView.setVisibility(View.INVISIBLE);
		}
		addView(markView, params);

		//button
		//bag
		bagView = new ImageView(context);
		// A fresh drawable for the bag icon, replacing the tool button's drawable in the bagbg
		// field.
		bagbg = new StateListDrawable();
		bagbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_1_2));
		bagbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_1));
		bagView.setBackgroundDrawable(bagbg);
		bagView.setId(3);
		bagView.setOnClickListener(onClickListener);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 29 / 320, ViewDraw.SCREEN_WIDTH * 130 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		addView(bagView, params);


		//change play data
		ImageView playerDataView = new ImageView(context);
		StateListDrawable dataBg = new StateListDrawable();
		dataBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_2_2));
		dataBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_2));
		playerDataView.setBackgroundDrawable(dataBg);
		playerDataView.setId(4);
		playerDataView.setOnClickListener(onClickListener);
		// Right-aligned: x is the screen width minus 35 units, which is 428 pixels on a 480
		// screen.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 29 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		if (World.isSpannedArena) {
			// setOnClickListener makes a view clickable, so disabling must come after it;
			// initBottom uses the same order for its arena-disabled buttons.
			playerDataView.setClickable(false);
			playerDataView.getBackground().setAlpha(150);
		}
		addView(playerDataView, params);
	}


	/**
	 * Creates four hidden slots, each made of a background button, a head image and a leader flag,
	 * spaced 50 design units apart from y 100. Slot 2 sits at 200 units, which is 300 pixels on a
	 * 480 screen.
	 */
	public void initTeamBtn() {

		bgTeamIgv = new ImageView[4];
		headTeamIgv = new ImageView[4];
		teamleaderTeamIgv = new ImageView[4];
		int x = 50;
		for (int i = 0; i < 4; i++) {
			bgTeamIgv[i] = new ImageView(context);
			StateListDrawable bg = new StateListDrawable();
			bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_bg_1));
			bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_bg_2));
			bgTeamIgv[i].setImageDrawable(bg);
			// The slot index doubles as the view id, and the slot's own listener reads it back to
			// index teamPlayer.
			bgTeamIgv[i].setId(i);
			bgTeamIgv[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {//选   择  队  伍 点   击
					int i = view.getId();
					// Ignores taps on slots without a member, for example slot 3 when teamPlayer
					// holds two models.
					if (i < 0 || i >= teamPlayer.size()) {
						return;
					} else {//显示成员tableview

						Model role;
						role = (Model) teamPlayer.elementAt(view.getId());

						if (role == null) {
							return;
						}
						// Builds the menu labels: kick-out for a leader or leave otherwise, then
						// view info, then transfer for a leader only. A leader therefore sees
						// three entries and a member two.
						Vector teamRole = new Vector();
						if (World.myPlayer.leader == World.myPlayer) {
							teamRole.addElement(AndroidText.TEXT_KICKOUT);
						} else {
							teamRole.addElement(AndroidText.TEXT_GO_AWAY);
						}
						teamRole.addElement(Common.getText(RClassReader.string.VIEW_INFO));
						if (World.myPlayer.leader == World.myPlayer) {
							teamRole.addElement(AndroidText.TEXT_TRANSFER);
						}
						String arr[] = new String[teamRole.size()];
						teamRole.copyInto(arr);
						// The table is posted with message 50 to MainView.addHandler, with
						// MainActivity.mainView as its listener; role is attached so a choice can
						// name its target.
						TableView tableView = TableView.createTable(context, (short) 535, arr, true, role.name, null);
						tableView.setObj(role);
						if (tableView != null) {
							tableView.setListener(MainActivity.mainView);
							Message msg = MainView.addHandler.obtainMessage(50, tableView);
							MainView.addHandler.sendMessage(msg);
						}
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * (x * i + 100) / 320);
			addView(bgTeamIgv[i], params);
			// Hidden until refreshTeamBtn finds a member for this slot.
			bgTeamIgv[i].setVisibility(View.INVISIBLE);

			headTeamIgv[i] = new ImageView(context);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_WIDTH * (x * i + 107) / 320);
			addView(headTeamIgv[i], params);
			headTeamIgv[i].setVisibility(View.INVISIBLE);
			teamleaderTeamIgv[i] = new ImageView(context);
			teamleaderTeamIgv[i].setBackgroundResource(RClassReader.drawable.icon_bg_1_flag);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 13 / 320, ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320, ViewDraw.SCREEN_WIDTH * (x * i + 121) / 320);
			addView(teamleaderTeamIgv[i], params);
			teamleaderTeamIgv[i].setVisibility(View.INVISIBLE);
		}
		// Fills the slots from the current teamPlayer right after creating them.
		refreshTeamBtn();
	}


	public void refreshChangeBtn() {
		// Only makes the change button visible; drawPlayerStatusInfo decides whether it is
		// clickable.
		changeplayerdataView.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Shows a slot for each of the first four entries of teamPlayer and hides the rest. The leader
	 * flag appears on the slot whose model id equals the player's leader id.
	 */
	public void refreshTeamBtn()
	{
		if(World.myPlayer==null) return;
		
		for (int i = 0; i < 4; i++) {
			if (i < teamPlayer.size()) {
				Model p = (Model) teamPlayer.elementAt(i);
				Bitmap head = GameSprite.getHeadImage(p.playerSprite).getBitmap();
				headTeamIgv[i].setImageBitmap(head);
				Common.log3("team", "p.teamstatus="+p.teamstatus);
				if(p.teamstatus==Model.TEAM_STATUS_STEP_OUT)
				{
					// ImageView.setAlpha(int) takes 0 to 255, so 50 shows a stepped-out member
					// faintly.
					headTeamIgv[i].setAlpha(50);
				}
				// Ids are reset to the slot index, so the slot listener keeps indexing teamPlayer
				// correctly.
				bgTeamIgv[i].setId(i);
				bgTeamIgv[i].setVisibility(VISIBLE);
				headTeamIgv[i].setVisibility(VISIBLE);
				headTeamIgv[i].invalidate();
				// Without a leader, no flag is shown on any slot.
				if(World.myPlayer.leader==null)
				{
					teamleaderTeamIgv[i].setVisibility(INVISIBLE);
				}
				else if(p!=null && World.myPlayer.leader!=null )
				{
					if(p.id==((Model)World.myPlayer.leader).id)
					{
						teamleaderTeamIgv[i].setVisibility(VISIBLE);
					}
					else
					{
						teamleaderTeamIgv[i].setVisibility(INVISIBLE);
					}
				}
				
			} else {
				bgTeamIgv[i].setVisibility(INVISIBLE);
				headTeamIgv[i].setVisibility(INVISIBLE);
				teamleaderTeamIgv[i].setVisibility(INVISIBLE);
			}
			
		}
	}

	/**
	 * Builds the right-hand mission panel: a scroll view for the rows, two tabs, a header with its
	 * label, a footer and the daily marker, then applies MainView.isminitap. The viewport holds
	 * one to four rows of 50 design units: 2 missions give 100 units (150 pixels at 480), none
	 * gives one row, and six give four. Rows are laid out 61 units apart, so four rows put 244
	 * units of content inside a 200-unit viewport.
	 */
	public void initMiniMission(){
		contentView = new ScrollView(context);
		// contentView must exist before initMissionList runs, because that method adds the row
		// layout to it.
		initMissionList();

		int temp = 0;
		if (MISSION_NAME.size() >= 4) {
			temp = 4;
		} else {
			temp = MISSION_NAME.size();
		}
		if (temp == 0) {
			temp = 1;
		}
		
		int tempHeight = temp * 50;

		// The panel spans the rightmost 110 units. It starts 50 units below a quarter of the
		// screen height, under the 32-unit header that begins at 18 units.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_WIDTH*(tempHeight)/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(17)/320+ViewDraw.SCREEN_WIDTH*(33)/320);
				

		contentView.setBackgroundResource(R.drawable.bg7);
		contentView.setScrollbarFadingEnabled(true);
		addView(contentView, params);
		bg_tap_close = new ImageView(context);
		bg_tap_close.setBackgroundResource(R.drawable.bg1);
		bg_tap_close.setId(27);
		bg_tap_close.setOnClickListener(onClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(15)/320,ViewDraw.SCREEN_WIDTH*(30)/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(15)/320,ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(10)/320+ViewDraw.SCREEN_WIDTH*(33)/320);
		// The arena gets no tabs, so the panel cannot be toggled there. The tab views are still
		// created so the visibility code below can run.
		if(World.isSpannedArena==false)
		{
			addView(bg_tap_close, params);	
		}
		bg_tap = new ImageView(context);
		bg_tap.setBackgroundResource(R.drawable.bg1);
		bg_tap.setId(27);
		bg_tap.setOnClickListener(onClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(15)/320,ViewDraw.SCREEN_WIDTH*(30)/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(110)/320-ViewDraw.SCREEN_WIDTH*(15)/320,ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(10)/320+ViewDraw.SCREEN_WIDTH*(33)/320);
		if(World.isSpannedArena==false)
		{
			addView(bg_tap, params);
		}

		bg_top = new ImageView(context);
		StateListDrawable sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.bg8_2b));
		sld.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.bg8_2a));
		bg_top.setBackgroundDrawable(sld);

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_WIDTH*(32)/320, ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(110)/320,
				ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(18)/320);
		// Id 22 sends header taps to onClick4MissionView.
		bg_top.setId(22);
		bg_top.setOnClickListener(onClickListener);
		addView(bg_top, params);

		bg_bottom = new ImageView(context);
		bg_bottom.setBackgroundResource(R.drawable.bg4);
		// The footer top is a quarter of the height plus 32 + 17 + tempHeight units, one unit
		// above where the viewport ends at 50 + tempHeight units.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_WIDTH*(17)/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(110)/320,(tempHeight+17)*ViewDraw.SCREEN_WIDTH/320+ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(32)/320);
				
		addView(bg_bottom, params);

		entermission = new BorderTextView(context, 4, 0,
				0xFFFF00);
		entermission.setText("" + Common.getText(R.string.ENTER_MISSION));
		entermission.setTextSize(Common.PAINT_TEXT_SIZE_11);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(65)/320, ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(22)/320);			
		addView(entermission, params);

		dailymarkView = new ImageView(context);
		dailymarkView.setBackgroundResource(R.drawable.e7);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(18)/320,ViewDraw.SCREEN_WIDTH*(18)/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(110)/320+ViewDraw.SCREEN_WIDTH*(13)/320,ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(33)/320-ViewDraw.SCREEN_WIDTH*(20)/320);
				
		// The collapsed branch below hides the marker again, so it only shows with the panel
		// expanded.
		if (Daily_Marking == 1 && !World.isTutorialDoing()) {
			dailymarkView.setVisibility(ImageView.VISIBLE);
		} else {
			dailymarkView.setVisibility(ImageView.INVISIBLE);
		}

		addView(dailymarkView, params);

		// Expanded shows every panel part and hides the closed-state tab; collapsed shows only
		// bg_tap_close. onClick4MiniMissionTap switches between these same two sets.
		if (MainView.isminitap) {
			contentView.setVisibility(View.VISIBLE);
			bg_tap.setVisibility(View.VISIBLE);
			bg_top.setVisibility(View.VISIBLE);
			if (Daily_Marking == 1 && !World.isTutorialDoing()) {
				dailymarkView.setVisibility(View.VISIBLE);
			}
			entermission.setVisibility(View.VISIBLE);
			bg_bottom.setVisibility(View.VISIBLE);
			bg_tap_close.setVisibility(View.INVISIBLE);
		} else {
			contentView.setVisibility(View.INVISIBLE);
			bg_tap.setVisibility(View.INVISIBLE);
			bg_top.setVisibility(View.INVISIBLE);
			dailymarkView.setVisibility(View.INVISIBLE);
			entermission.setVisibility(View.INVISIBLE);
			bg_bottom.setVisibility(View.INVISIBLE);
			bg_tap_close.setVisibility(View.VISIBLE);
		}
	}

	public void initMissionList() {
		// Reloads the mission vectors first; initView then builds rows from them into a fresh
		// AbsoluteLayout, which replaces contentView's child.
		initMissionData();

		AbsoluteLayout al = new AbsoluteLayout(context);
		initView(al);

		// A ScrollView accepts one direct child, so the previous row layout must be removed before
		// the new one is added.
		if (contentView.getChildCount() > 0) {
			contentView.removeAllViews();
		}
		contentView.addView(al);

	}

	public void initView(AbsoluteLayout al) {
		// Builds one 61-unit row per MISSION_NAME entry: separator lines at top and bottom, a
		// clickable text block and a status icon. Row i's bottom line sits at 61 * (i + 1), the
		// same place as the next row's top line.
		int missionListCount = MISSION_NAME.size();
		
		for (int i = 0; i < missionListCount; i++) {
			ImageView bg_line = new ImageView(context);
			bg_line.setBackgroundResource(R.drawable.bg3);
			al.addView(
					bg_line,
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_WIDTH*(2)/320,0,
							ViewDraw.SCREEN_WIDTH*(61 * i)/320));

			ImageView bg_line2 = new ImageView(context);
			bg_line2.setBackgroundResource(R.drawable.bg3);
			al.addView(
					bg_line2,
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_WIDTH*(2)/320,0,
							ViewDraw.SCREEN_WIDTH*(61 * (i + 1))/320));

			LinearLayout missionLinerLayout = new LinearLayout(context);
			TextView missionTextView = new TextView(context);
			missionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MISSION_TEXT_SIZE);

			if (i < 0 || i >= MISSION_NAME.size())
				return;
			String missionname = (String) MISSION_NAME.elementAt(i);
			LinearLayout lLayout = new LinearLayout(context);
			lLayout.setOrientation(LinearLayout.VERTICAL);

			// Complete missions show the title in green, self missions (status MISSION) are parsed
			// as HTML from initMissionData's markup, and other statuses use 0xAA1DC2FF. With an
			// empty status list, the title text stays unset.
			if (!MISSION_STATUS.isEmpty()) {
				// A row without a matching status entry ends the whole build, so no later row is
				// added.
				if (i >= MISSION_STATUS.size()) {
					return;
				}
				if (MISSION_STATUS.elementAt(i).equals(
						Common.getText(R.string.COMPLETE))) {
					missionTextView.setTextColor(Color.GREEN);
					missionTextView.setText(missionname);
				} else if (MISSION_STATUS.elementAt(i).equals(
						Common.getText(R.string.MISSION))) {
					missionTextView.setText(Html.fromHtml(missionname));
				} else {
					missionTextView.setTextColor(0xAA1DC2FF);
					missionTextView.setText(missionname);
				}
			}

			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (!MISSION_STATUS.isEmpty()) {
				if (i >= MISSION_STATUS.size()) {
					return;
				}
				// Complete rows list no targets, so their title gets a 15-unit top margin to sit
				// lower in the row; other rows use 1 unit.
				if (MISSION_STATUS.elementAt(i).equals(Common.getText(R.string.COMPLETE))) {
					lp1.setMargins(
							ViewDraw.SCREEN_WIDTH*(22)/320, ViewDraw.SCREEN_WIDTH*(15)/320,
							ViewDraw.SCREEN_WIDTH*(5)/320, 0);
				} else {
					lp1.setMargins(
							ViewDraw.SCREEN_WIDTH*(22)/320, ViewDraw.SCREEN_WIDTH*(1)/320,
							ViewDraw.SCREEN_WIDTH*(5)/320, 0);
				}
			}

			lLayout.addView(missionTextView, lp1);

			// Target lines appear only for rows that are not complete, and only when the target
			// vectors reach index i. The value "--" marks a missing target and is skipped.
			if (!MISSION_TARGETNAME1.isEmpty() && !MISSION_STATUS.isEmpty() && i < MISSION_STATUS.size()) {
				if (MISSION_STATUS.elementAt(i).equals(Common.getText(R.string.COMPLETE))) {
					;
				} else if (!MISSION_TARGETNAME1.isEmpty() && i < MISSION_TARGETNAME1.size()) {
					if (!MISSION_TARGETNAME1.elementAt(i).equals("--")) {
						String missiontarget = (String) MISSION_TARGETNAME1.elementAt(i);
						TextView Mission1 = new TextView(context);
						Mission1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_9);
						Mission1.setText(missiontarget);
						Mission1.setGravity(android.view.Gravity.LEFT);
						Mission1.setTextColor(Color.WHITE);
						LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						
						lp2.setMargins(
								ViewDraw.SCREEN_WIDTH*(22)/320,ViewDraw.SCREEN_WIDTH*(0)/320, 0, 0);
						
						lLayout.addView(Mission1, lp2);
					}
					if (!MISSION_TARGETNAME2.isEmpty() && i < MISSION_TARGETNAME2.size() && !MISSION_TARGETNAME2.elementAt(i).equals("--")) {
						String Missiontarget2 = (String) MISSION_TARGETNAME2.elementAt(i);
						TextView Mission2 = new TextView(context);
						Mission2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_9);
						Mission2.setText(Missiontarget2);
						Mission2.setGravity(android.view.Gravity.LEFT);
						Mission2.setTextColor(Color.WHITE);

						LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// The negative top margins of -2 and -3 units pull the second and third
						// target lines up against the line above.
						lp3.setMargins(ViewDraw.SCREEN_WIDTH*(22)/320,
								ViewDraw.SCREEN_WIDTH*(-2)/320, 0, 0);
						lLayout.addView(Mission2, lp3);
					}

					if (!MISSION_TARGETNAME3.isEmpty() && i < MISSION_TARGETNAME3.size() && !MISSION_TARGETNAME3.elementAt(i).equals("--")) {
						String Missiontarget3 = (String) MISSION_TARGETNAME3.elementAt(i);
						TextView Mission3 = new TextView(context);
						Mission3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_9);
						Mission3.setText(Missiontarget3);
						Mission3.setGravity(android.view.Gravity.LEFT); 
						Mission3.setTextColor(Color.WHITE);

						LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, 98*ViewDraw.SCREEN_WIDTH/320);
						lp4.setMargins(ViewDraw.SCREEN_WIDTH*(22)/320,
								ViewDraw.SCREEN_WIDTH*(-3)/320, 0, 0);
						lLayout.addView(Mission3, lp4);
					}

				}
			}

			// Text block of 100 by 60 units at x 5 and y 61 * i + 4; for example, row 2 starts at
			// 126 units.
			params = new AbsoluteLayout.LayoutParams(100*ViewDraw.SCREEN_WIDTH/320, 60*ViewDraw.SCREEN_WIDTH/320,
					ViewDraw.SCREEN_WIDTH*(5)/320,((61 * i - 1) + 5)*ViewDraw.SCREEN_WIDTH/320);
			if (!MISSION_STATUS.isEmpty()) {
				if (i >= MISSION_STATUS.size()) {
					return;
				}
				// Ids from 100 upward let the shared listener map a tap back to row index id - 100
				// for onClick4AutoWalk.
				lLayout.setId(i+100);
				lLayout.setOnClickListener(onClickListener);
	        	lLayout.setOnTouchListener(new View.OnTouchListener() {

	    			@Override
	    			public boolean onTouch(View v, MotionEvent event) {
	    				// highlight the row while it is pressed
	    				if(event.getAction()==MotionEvent.ACTION_DOWN)
	    				{
	    					v.setBackgroundColor(Color.GRAY);
	    				}
	    				else if(event.getAction()==MotionEvent.ACTION_UP)
	    				{
	    					v.setBackgroundColor(0x00000000);
	    				}
	    				else if(event.getAction()==MotionEvent.ACTION_MOVE)
	    				{
	    					v.setBackgroundColor(0x00000000);
	    				}
	    				else if(event.getAction()==MotionEvent.ACTION_CANCEL)
	    				{
	    					v.setBackgroundColor(0x00000000);
	    				}
	    				else if(event.getAction()==MotionEvent.ACTION_OUTSIDE)
	    				{
	    					v.setBackgroundColor(0x00000000);
	    				}
	    				else if(event.getAction()==MotionEvent.ACTION_MASK)
	    				{
	    					v.setBackgroundColor(0x00000000);
	    				}
	    				
	    				// Returning false leaves the event unconsumed, so the row's click listener
	    				// still receives the tap.
	    				return false;
	    			}
	        		
	        	});
	            
				
				al.addView(lLayout, params);
			}

			ImageView missionStatusImage = new ImageView(context);
			// Status icon: mission_2 for complete, e4 for self missions, e6 otherwise, placed at y
			// 61 * i + 14 units. A row without a status entry gets no icon.
			if (i < MISSION_STATUS.size()) {
				if (MISSION_STATUS.elementAt(i).equals(
						Common.getText(R.string.COMPLETE))) {
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(17)/320,ViewDraw.SCREEN_WIDTH*(23)/320,
							ViewDraw.SCREEN_WIDTH*(5)/320,((61 * i - 1) + 15)*ViewDraw.SCREEN_WIDTH/320);
					missionStatusImage.setBackgroundResource(R.drawable.mission_2);
					al.addView(missionStatusImage, params);
				} else if (MISSION_STATUS.elementAt(i).equals(
						Common.getText(R.string.MISSION))) {
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(17)/320,ViewDraw.SCREEN_WIDTH*(23)/320,
							ViewDraw.SCREEN_WIDTH*(5)/320,((61 * i + 15) - 1)*ViewDraw.SCREEN_WIDTH/320);
					missionStatusImage.setBackgroundResource(R.drawable.e4);
					al.addView(missionStatusImage, params);
				} else {
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(17)/320,ViewDraw.SCREEN_WIDTH*(23)/320,
							ViewDraw.SCREEN_WIDTH*(5)/320,((61 * i - 1) + 15)*ViewDraw.SCREEN_WIDTH/320);
					missionStatusImage.setBackgroundResource(R.drawable.e6);
					al.addView(missionStatusImage, params);
				}

			}
		}
	}

	public void initMissionData() {
		// Rebuilds the name, status, id and target vectors from Mission.myMissionList, leaving out
		// missions hidden through Common.Tracingmission. Self missions are added only when that
		// list produced no entries. New Vector objects replace the old ones, so callers must read
		// the static fields again after a rebuild.
		MISSION_NAME = new Vector();
		MISSION_STATUS = new Vector(); // 任务状态 即任务是否完成
		MISSION_ID = new Vector<Integer>();
		MISSION_TARGETNAME1 = new Vector();
		MISSION_TARGETNAME2 = new Vector();
		MISSION_TARGETNAME3 = new Vector();
		// The fresh vectors are assigned before these early returns, so callers see empty lists
		// rather than stale ones.
		if (Mission.myMissionList == null && reqmission.size() < 1)// 任务列表NULL
		{
			return;
		}
		if (World.myPlayer == null) {
			return;
		}
		int len = Mission.myMissionList == null ? 0 : Mission.myMissionList.length;
		for (int i = 0; i < len; i++) {

			Mission mission = Mission.myMissionList[i];
			if (mission == null) {
				continue;
			}
			// The key is the player id, "M" and the mission id. A mapped value of 1 keeps the
			// mission out of the list; a missing key or any other value lists it.
			String temp = ((Player) World.myPlayer).id + "M" + (int) mission.id;
			if (!(Common.Tracingmission.containsKey(temp) && Common.Tracingmission
					.get(temp) == 1)) {
				if (mission.title == null) {
					// An untitled mission adds only "--" to MISSION_NAME, with no id, status or
					// target entries.
					MISSION_NAME.addElement("--"); // 标题为空时显示 --
				} else {
					MISSION_NAME.addElement(mission.title);
					MISSION_ID.addElement((int) mission.id);
					
					// The status is the COMPLETE or NOT_COMPLETE string; initView compares against
					// these strings to choose colours, margins and icons.
					if (Mission.isMissionCanComplete(mission,
							World.myPlayer)) {
						
						MISSION_STATUS.addElement(Common.getText(R.string.COMPLETE));
					} else {
					
						MISSION_STATUS.addElement(Common.getText(R.string.NOT_COMPLETE));
					}
					// The three target vectors grow together: a missing first target fills all
					// three with "--", and a missing second target fills the second and third.
					if (mission.targetName1 == null) {
						MISSION_TARGETNAME1.addElement("--");
						MISSION_TARGETNAME2.addElement("--");
						MISSION_TARGETNAME3.addElement("--");

					} else {
						// Each target reads name, current count, "/", required count; for example,
						// a target name T with now 3 and count 10 becomes "T3/10".
						MISSION_TARGETNAME1.addElement(mission.targetName1
								+ (int) mission.targetNow1 + "/"
								+ (int) mission.targetCount1);

						if (mission.targetName2 == null
								|| mission.targetName2.equals("")) {
							MISSION_TARGETNAME2.addElement("--");
							MISSION_TARGETNAME3.addElement("--");
						} else {
							MISSION_TARGETNAME2.addElement(mission.targetName2
									+ (int) mission.targetNow2 + "/"
									+ (int) mission.targetCount2);

							if (mission.targetName3 == null
									|| mission.targetName3.equals("")) {
								MISSION_TARGETNAME3.addElement("--");
							} else {
								MISSION_TARGETNAME3.addElement(mission.targetName3
										+ (int) mission.targetNow3 + "/"
										+ (int) mission.targetCount3);

							}
						}
					}

				}
			}

		}
		// /////////////////////////////////////////自动任务
		Vector<Selfmission> temp = new Vector<Selfmission>();
		// Self missions are listed only when no regular mission made it into MISSION_NAME. Types
		// 292, 293 and 294 are fetched in that order through Common.gettypefromreqmission, and
		// their tracing key uses "MG" instead of "M".
		if (MISSION_NAME.isEmpty()) {
			temp = Common.gettypefromreqmission((short) 292);
			int listlen = temp.size();
			if (listlen <= 0)
				;
			else {
				for (int i = 0; i < listlen; i++) {
					Selfmission mission = temp.get(i);
					String str = ((Player) World.myPlayer).id + "MG"
							+ (int) mission.getid();
					if (Common.Tracingmission.containsKey(str)
							&& Common.Tracingmission.get(str) == 1)
						continue;
					// Self missions with a null or empty name are left out.
					if (mission.getname() != null
							&& !mission.getname().equals("")) {

						// The name is stored as HTML: the name in green, a line break, then the
						// completion-rate label and progress percent in white. initView parses it
						// as HTML because the status is MISSION. Self missions add no target
						// entries.
						MISSION_NAME.addElement("<font color='#00ff00'>"
								+ mission.getname()
								+ "</font></u><br><font color='#ffffff'>"
								+ Common.getText(R.string.COMPLETE_RATE) + ":"
								+ mission.getProgress() + "%</font></u>");

						MISSION_STATUS.addElement(Common.getText(R.string.MISSION));
						MISSION_ID.addElement((int) mission.getid());
					}

				}
			}
			temp = Common.gettypefromreqmission((short) 293);
			listlen = temp.size();

			if (listlen <= 0)
				;
			else {
				for (int i = 0; i < listlen; i++) {
					Selfmission mission = temp.get(i);
					String str = ((Player) World.myPlayer).id + "MG"
							+ (int) mission.getid();
					if (Common.Tracingmission.containsKey(str)
							&& Common.Tracingmission.get(str) == 1)
						continue;
					if (mission.getname() != null
							&& !mission.getname().equals("")) {

						MISSION_NAME
								.addElement("<font color='#00ff00'>"
										+ mission.getname()
										+ "</font><br><font color='#ffffff'>"
										+ Common.getText(R.string.COMPLETE_RATE)
										+ ":" + mission.getProgress()
										+ "%</font>");

						MISSION_STATUS
								.addElement(Common.getText(R.string.MISSION));
						MISSION_ID.addElement((int) mission.getid());
					}

				}
			}

			temp = Common.gettypefromreqmission((short) 294);
			listlen = temp.size();

			if (listlen <= 0)
				;
			else {

				for (int i = 0; i < listlen; i++) {
					Selfmission mission = temp.get(i);
					String str = ((Player) World.myPlayer).id + "MG"
							+ (int) mission.getid();
					if (Common.Tracingmission.containsKey(str)
							&& Common.Tracingmission.get(str) == 1)
						continue;
					if (mission.getname() != null
							&& !mission.getname().equals("")) {

						MISSION_NAME
								.addElement("<font color='#00ff00'>"
										+ mission.getname()
										+ "</font><br><font color='#ffffff'>"
										+ Common.getText(R.string.COMPLETE_RATE)
										+ ":" + mission.getProgress()
										+ "%</font>");

						MISSION_STATUS
								.addElement(Common.getText(R.string.MISSION));
						MISSION_ID.addElement((int) mission.getid());
					}

				}
			}
		}
		
	}

    
    /**
     * 底部按钮
     */
    public void initBottom()
    {
    	
    	// Builds the bottom bar, the hidden expandable menu row, the item, chat, exchange, mail,
    	// shop and social buttons, the chat input row, the tool-bar icons under the top bar, the
    	// broadcast and chat text, the change button and the map area. The icon buttons pair a
    	// pressed and an enabled image in a StateListDrawable.
    	bottomBarView=new ImageView(context);
    	 bottomBarView.setImageResource(R.drawable.bg_menu_1);
		 // The bar is 99 units tall and anchored to the bottom edge: y is the screen height minus
		 // 99 units.
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_WIDTH*99/320, 0,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*99/320);
		 addView(bottomBarView, params);
    	
    	 // Background strip behind the five expandable buttons; it shows and hides with them.
    	 menuView2=new ImageView(context);
    	 menuView2.setImageResource(R.drawable.bg_menu_2);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*226/320, ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*53/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*82/320);
		 addView(menuView2, params);
    	
    	logoutView=new ImageView(context);
		   logoutbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_out_2));
		   logoutbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(androidx.core.R.dimen.notification_action_text_size));
    	logoutView.setBackgroundDrawable(logoutbg);
    	logoutView.setId(5);
    	logoutView.setOnClickListener(onClickListener);
		 // The expandable row places the logout, action, back-city, refresh and setting buttons at
		 // x 74, 112, 155, 195 and 235 units, 107 units above the bottom. Their labels sit 69
		 // units above the bottom.
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*74/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*107/320);
		 addView(logoutView, params);


         logoutText=new BorderTextView(context, 3, 0, 0xffffff);
		 logoutText.setText(AndroidText.TEXT_LOGOUT);
		 logoutText.setTextSize(Common.PAINT_TEXT_SIZE_13);
        params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*79/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
		addView(logoutText,params);

    	actionView=new ImageView(context);
		   actionbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_26_2));
		   actionbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_26_1));
    	actionView.setBackgroundDrawable(actionbg);
    	actionView.setId(6);
    	actionView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*112/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*107/320);
    	// In the arena the action button is faded to alpha 150 and made unclickable after its
    	// listener is set, because setOnClickListener would make it clickable again.
    	if(World.isSpannedArena){
    		actionView.getBackground().setAlpha(150);
    		actionView.setClickable(false);
    	}
		 addView(actionView, params);

		 actionText=new BorderTextView(context, 3, 0, 0xffffff);
		 actionText.setText(AndroidText.TEXT_ACTION);
		actionText.setTextSize(Common.PAINT_TEXT_SIZE_13);   
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
	    addView(actionText,params);
		 
    	backCityView=new ImageView(context);
		   backCitybg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_28_2));
		   backCitybg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_28_1));
    	backCityView.setBackgroundDrawable(backCitybg);
    	backCityView.setId(7);
    	backCityView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*155/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*107/320);
		 addView(backCityView, params);

         backCityText=new BorderTextView(context, 3, 0, 0xffffff);
         backCityText.setText(AndroidText.TEXT_BACKCITY);
         backCityText.setTextSize(Common.PAINT_TEXT_SIZE_13);
         params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*161/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
         addView(backCityText,params);


    	refreshView=new ImageView(context);
		   refreshbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_27_2));
		   refreshbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_27_1));
    	refreshView.setBackgroundDrawable(refreshbg);
    	refreshView.setId(8);
    	refreshView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*195/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*107/320);
		 addView(refreshView, params );

        refreshText=new BorderTextView(context, 3, 0, 0xffffff);
		refreshText.setText(Common.getText(R.string.REFRESH));
		refreshText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*202/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
	    addView(refreshText,params);
		 
    	settingView=new ImageView(context);
		   settingbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_24_2));
		   settingbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_24_1));
    	settingView.setBackgroundDrawable(settingbg);
    	settingView.setId(9);
    	settingView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*235/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*107/320);
		 addView(settingView, params );
		 
		 settingText=new BorderTextView(context, 3, 0, 0xffffff);
		 settingText.setText(AndroidText.TEXT_GAME_SETTING);
		 settingText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*242/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
	    addView(settingText,params);
		 
		 // The expandable row's initial visibility follows MainView.ismoreMenu;
		 // onClick4MoreMenuView toggles the same eleven views.
		 if(!MainView.ismoreMenu)
		 {
			menuView2.setVisibility(View.INVISIBLE);
			logoutView.setVisibility(View.INVISIBLE);
			logoutText.setVisibility(View.INVISIBLE);
			actionView.setVisibility(View.INVISIBLE);
			actionText.setVisibility( View.INVISIBLE );
			backCityView.setVisibility(View.INVISIBLE);
			backCityText.setVisibility(View.INVISIBLE);
			refreshView.setVisibility(View.INVISIBLE);
			refreshText.setVisibility(View.INVISIBLE);
			settingView.setVisibility(View.INVISIBLE);
			settingText.setVisibility(View.INVISIBLE);
		 }else{
			menuView2.setVisibility(View.VISIBLE);
			logoutView.setVisibility(View.VISIBLE);
			logoutText.setVisibility(View.VISIBLE);
			actionView.setVisibility(View.VISIBLE);
			actionText.setVisibility( View.VISIBLE );
			backCityView.setVisibility(View.VISIBLE);
			backCityText.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.VISIBLE);
			refreshText.setVisibility(View.VISIBLE);
			settingView.setVisibility(View.VISIBLE);
			settingText.setVisibility(View.VISIBLE);
		 }
    	moreMenuView=new ImageView(context);
		   moreMenubg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_23_2));
		   moreMenubg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_23_1));
    	moreMenuView.setBackgroundDrawable(moreMenubg);
    	// Id 10 routes to onClick4MoreMenuView, which also switches this button's label.
    	moreMenuView.setId(10);
    	moreMenuView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*280/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*100/320);
		 addView(moreMenuView, params);

        moreMenuText=new BorderTextView(context, 3, 0, 0xffffff);
		moreMenuText.setText(Common.getText(R.string.MORE));
		moreMenuText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*284/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
	    addView(moreMenuText, params );
		 
    	//道具
    	itemView=new ImageView(context);
		   itembg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_22_2));
		   itembg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_22_1));
    	 itemView.setBackgroundDrawable(itembg);
    	 itemView.setId(11);
    	 itemView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*280/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*150/320);
		// The item button and its label follow isshowtool like the other tool-bar items.
		if(isshowtool){
			itemView.setVisibility(View.VISIBLE);
		}else{
			itemView.setVisibility(View.INVISIBLE);
		}
		 addView(itemView, params);
		   
		 //道具文字
		 itemText=new BorderTextView(context, 3, 0xff000000, 0xffffffff);
		 itemText.setText(AndroidText.TEXT_USE_ITEM);
		itemText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*284/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*119/320);
		if(isshowtool){
			itemText.setVisibility(View.VISIBLE);
		}else{
			itemText.setVisibility(View.INVISIBLE);
		}
		addView(itemText,params);
		   
		//聊天
	      chatView=new ImageView(context);
	      chatView.setId(12);
	      chatView.setOnClickListener(onClickListener);
	      // With unread chat, the button uses the chat_ani animation in a 50-unit-tall frame 53
	      // units above the bottom; otherwise it uses a 33-unit press-state image 37 units up.
	      // refreshchatbtn switches between these two layouts.
	      if(MainView.ishavechat){
	    	  chatView.setBackgroundResource(R.anim.chat_ani);
	    	  // R.anim.chat_ani must be an animation list for this cast to succeed.
	    	  chatAnimation =  (AnimationDrawable)chatView.getBackground();

		       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*47/320, ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*53/320);
	      }else
	      {
	    	  chatbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_18_2));
	    	  chatbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_18_1));
	    	  chatView.setBackgroundDrawable(chatbg);

		       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*47/320, ViewDraw.SCREEN_WIDTH*33/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*37/320);
	      }
	      addView(chatView, params);


		initLoginTipsButton();
		
		 boolean full=World.isSpannedArena;
         InputFilter[] inputFilters =new  InputFilter[1];
         inputFilters[0] = new InputFilter.LengthFilter(40);
		inputEditText=new EditText_MMO2(context);
         inputEditText.setSingleLine();
		 inputEditText.setBackgroundResource(R.drawable.chat_bar_1);
		 // The left padding of 48 units keeps text clear of imchannelView (x 6, 29 units wide),
		 // and the right padding of 42 units ends the text at x 278, where imfaceView starts.
		 inputEditText.setPadding((int)(ViewDraw.SCREEN_WIDTH*48/320), (int)(ViewDraw.SCREEN_WIDTH*5/320), (int)(ViewDraw.SCREEN_WIDTH*42/320), (int)(ViewDraw.SCREEN_WIDTH*5/320));
		 inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_15);

		// Channel type 109 shows the channel name and MainView.chatPrivateUser; other channels
		// show the channel name followed by the CHAT label.
		if(MainView.chatChannelType == 109) {
			inputEditText.setHint("<" + ChatView.getChannelString(MainView.chatChannelType) + ">" + MainView.chatPrivateUser);
		}else{
			inputEditText.setHint("<" + ChatView.getChannelString(MainView.chatChannelType)+Common.getText(R.string.CHAT)  + ">");
		}
		 inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		 inputEditText.setOnKeyListener(new OnKeyListener() { 
			 @Override 
			 public boolean onKey(View v, int keyCode, KeyEvent event) { 

				 // Reacts on key-up of ENTER or BACK. During a tutorial, BACK is left alone, while
				 // ENTER first closes the guide layer.
				 if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK ) && event.getAction() == KeyEvent.ACTION_UP) { 
					 if(World.isTutorialDoing() ){
						 if(keyCode == KeyEvent.KEYCODE_BACK )
							 return false;
						 else
					     	World.closeGuildDialogLayer();
					 }
					 MainLayout.this.hideKeyBoard();
						// The text passes through Html.toHtml, Common.htmlToString and
						// Html.fromHtml to produce the plain string that is sent.
						String a = Html.toHtml(((EditText_MMO2)v).getText());
						String s = Html.fromHtml(Common.htmlToString(a) ).toString();
					// With the item mode selected, item 46575 is needed from the bag. Without it,
					// the buy dialog opens and isAuto2Shop stays set until the dialog's callback
					// clears it. With it, a bag control is queued, the text goes out through
					// World.controlUpdate, and the connection state is set to 15.
					if(World.myPlayer.isChooseHomItem){
						Item homItem = World.myPlayer.bag.getItemByID(46575);
						if (homItem == null) {
							ViewFactory.showBuyHomDialog(true,new ViewFactory.ViewCallback() {
								@Override
								public void viewCall(Object... data) {
									World.myPlayer.isAuto2Shop = false;
								}
							});
							World.myPlayer.isAuto2Shop = true;
						}else{
							Control cs = Control.create_BAG((byte)5, (byte)0, (byte)homItem.slotPos, ((Player)World.myPlayer).id, homItem.id);
							Control.eventResult.addElement(cs);
							World.controlUpdate(false, (byte) 4, s, null, (short) -1, (byte) -1, false);
							com.lannerio.soc.hk.MainActivity.mainView.setLoadingConnState(15);
						}
					}else{
						World.sendMsg(s); 
					}
					 // After sending, the input is cleared, and the chat row and both popups are
					 // hidden, much as in hideChartView.
					 inputEditText.setText(""); 

					 inputEditText.setVisibility(View.INVISIBLE);
					 imfaceView.setVisibility(View.INVISIBLE);
					 imchannelView.setVisibility(View.INVISIBLE);
					 homImg.setVisibility(View.INVISIBLE);

					 MainActivity.mainLayout.removeView(MainView.mainopLayout);
					 if(MainView.mainchannelLayout != null && MainView.mainchannelLayout.getParent() != null)
						 MainActivity.mainLayout.removeView(MainView.mainchannelLayout);
				 } 
				 // Returning false leaves the key event for further handling.
				 return false; 
			 }} ); 
	    // The input row spans the full width at y 44 units, directly under the 44-unit top bar.
	    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,  
	    		ViewDraw.SCREEN_WIDTH*41/320, 0,ViewDraw.SCREEN_WIDTH*44/320);
	    if(inputEditText.getParent() == null){
	    	addView(inputEditText, params);
	    }
	    
	    inputEditText.setVisibility(View.INVISIBLE);
	    
	    imfaceView = new ImageView(context);
	    imfaceView.setImageResource(R.drawable.icon_sys_07_1);
	    imfaceView.setId(14);
	    imfaceView.setOnClickListener(onClickListener);
	    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*22/320,  
	    		ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*278/320,ViewDraw.SCREEN_WIDTH*54/320);
	    addView(imfaceView, params);
	    imfaceView.setVisibility(View.INVISIBLE);

        homImg = new ImageView(context);
		StateListDrawable homBg = new StateListDrawable();
		// The selected state is listed first, so its image wins whenever the button is selected;
		// callers set the selection from World.myPlayer.isChooseHomItem.
		homBg.addState(SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.max_hom_selct));
		homBg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.max_hom_normal));
		homImg.setBackgroundDrawable(homBg);
		homImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning the mode on checks for item 46575. If it is missing, the buy dialog
				// opens, and its callback deselects the button and clears isChooseHomItem and
				// isAuto2Shop. If present, checkUseHomDialog opens, and its callback deselects the
				// button and clears the mode.
				if(!World.myPlayer.isChooseHomItem){
					Item homItem = World.myPlayer.bag.getItemByID(46575);
					if (homItem == null) {
						ViewFactory.showBuyHomDialog(true,new ViewFactory.ViewCallback() {
							@Override
							public void viewCall(Object... data) {
								v.setSelected(false);
								World.myPlayer.isChooseHomItem = false;
								World.myPlayer.isAuto2Shop = false;
							}
						});
						World.myPlayer.isAuto2Shop = true;
					}else{
						World.myPlayer.isAuto2Shop = false;
						ViewFactory.checkUseHomDialog(new ViewFactory.ViewCallback() {
							@Override
							public void viewCall(Object... data) {
								v.setSelected(false);
								World.myPlayer.isChooseHomItem = false;
							}
						});
					}
				}
				// The toggle runs after the dialog is shown, so the mode turns on even without the
				// item; the dialog callbacks turn it back off.
				v.setSelected(!v.isSelected());
				World.myPlayer.isChooseHomItem = !World.myPlayer.isChooseHomItem;
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320,
				ViewDraw.SCREEN_WIDTH*42/320, ViewDraw.SCREEN_WIDTH*233/320,ViewDraw.SCREEN_WIDTH*46/320);
		addView(homImg, params);
		homImg.setVisibility(View.INVISIBLE);

	    imchannelView = new ImageView(context);
	    ChatView.setChannel(MainView.chatChannelType, imchannelView);
	    // Channel 113 shows the home button with the input row's current visibility and with its
	    // selection taken from isChooseHomItem.
	    if(MainView.chatChannelType == 113){
			homImg.setVisibility(inputEditText.getVisibility());
			homImg.setSelected(World.myPlayer.isChooseHomItem);
		}else{
			homImg.setVisibility(View.INVISIBLE);
		}
	    imchannelView.setId(15);
	    imchannelView.setOnClickListener(onClickListener);
	    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*29/320,  
	    		ViewDraw.SCREEN_WIDTH*35/320, ViewDraw.SCREEN_WIDTH*6/320,ViewDraw.SCREEN_WIDTH*49/320);
	    addView(imchannelView, params);
	    imchannelView.setVisibility(View.INVISIBLE);
		//聊天按钮
		chatimView = new Button_MMO2(context);
		chatimbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_chat_2_2));
		chatimbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_chat_1_2_1));
		chatimView.setBackgroundDrawable(chatimbg);
		// Id 16 opens the chat input row through onClick4ChatimView.
		chatimView.setId(16);
		chatimView.setOnClickListener(onClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*75/320,
				ViewDraw.SCREEN_WIDTH*33/320, ViewDraw.SCREEN_WIDTH*52/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*37/320);
		addView(chatimView, params);

		chatimText = new TextView(context);
		chatimText.setText(AndroidText.TEXT_IM_CHAT);
		chatimText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_12);
		chatimText.setTextColor(0xff000000);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*57/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*29/320);
	    addView(chatimText,params);


		//兑换
		   ExchangeView=new ImageView(context);
		   exchangebg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_37_2));
		   exchangebg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_37_1));
		   ExchangeView.setBackgroundDrawable(exchangebg);
		   ExchangeView.setId(41);
		   ExchangeView.setOnClickListener(onClickListener);
		    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*136/320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320);
		    // In the arena, the exchange button is faded and disabled after its listener is set.
		    if(World.isSpannedArena){
		    	ExchangeView.getBackground().setAlpha(150);
		    	ExchangeView.setClickable(false);
		    }
		 addView(ExchangeView, params );

		 //兑换文字
		 ExchangeText=new BorderTextView(context, 3,  0xff000000, 0xffffffff);
		 ExchangeText.setText(Common.getText(R.string.EXCHANGE_TEXT));
		ExchangeText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*133/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*15/320);
	    addView(ExchangeText,params);

		//当前登陆：
		logininfoText=new BorderTextView(context, 3,  0xff000000, 0xffffffff);
		logininfoText.setText(Common.getText(R.string.LOGININFO));
		logininfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.PAINT_TEXT_SIZE_11);
		// The tool-bar labels sit at y 86 units, under the icons that start at y 50.
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*34/320, ViewDraw.SCREEN_WIDTH*86/320);
		if(isshowtool){
			logininfoText.setVisibility(View.VISIBLE);
		}else{
			logininfoText.setVisibility(View.INVISIBLE);
		}
		addView(logininfoText,params);

		//附近玩家
	       nearbyPlayerView=new ImageView(context);
	       nearbyPlayerView.setId(17);
	       nearbyPlayerView.setOnClickListener(onClickListener);
	       
		    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320,ViewDraw.SCREEN_WIDTH*90/320, ViewDraw.SCREEN_WIDTH*50/320);
		 		if(isshowtool){
		 			nearbyPlayerView.setVisibility(View.VISIBLE);
		 		}else{
		 			nearbyPlayerView.setVisibility(View.INVISIBLE);
		 		}
		    addView(nearbyPlayerView,params);
		    
		    //附近玩家文字
			 nearbyPlayerText=new BorderTextView(context, 3,  0xff000000, 0xffffffff);
			 nearbyPlayerText.setText(Common.getText(R.string.NEARBY_PERSON));
			 nearbyPlayerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.PAINT_TEXT_SIZE_11);
		 		// Both branches use the same placement; only visibility differs.
		 		if(isshowtool){
		 			params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*87/320, ViewDraw.SCREEN_WIDTH*86/320);
		 			nearbyPlayerText.setVisibility(View.VISIBLE);
		 		}else{
		 			params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*87/320, ViewDraw.SCREEN_WIDTH*86/320);
		 			nearbyPlayerText.setVisibility(View.INVISIBLE);
		 		}
		    addView(nearbyPlayerText,params);
		    
	    //抢滩
	    CapturingView=new ImageView(context);
	    // Like nearbyPlayerView, this view has no image; matchMotionIcon paints a Capturing bitmap
	    // from (140, 50) to (184, 94) units. In the arena no listener is set, so the view stays
	    // unclickable.
	    CapturingView.setId(42);
	    if(!World.isSpannedArena)
	    	CapturingView.setOnClickListener(onClickListener);
	    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320,ViewDraw.SCREEN_WIDTH*140/320, ViewDraw.SCREEN_WIDTH*50/320);
			if(isshowtool){
				CapturingView.setVisibility(View.VISIBLE);
			}else{
				CapturingView.setVisibility(View.INVISIBLE);
			}
	    addView(CapturingView,params);
	    
	    //抢滩文字
		 CapturingText=new BorderTextView(context, 3,  0xff000000, 0xffffffff);
		 CapturingText.setText(Common.getText(R.string.GAME_MATCH));
		 CapturingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.PAINT_TEXT_SIZE_11);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*140/320, ViewDraw.SCREEN_WIDTH*86/320);
		if(isshowtool){
			CapturingText.setVisibility(View.VISIBLE);
		}else{
			CapturingText.setVisibility(View.INVISIBLE);
		}
	    addView(CapturingText,params);
	    
		//邮件
		mailView=new ImageView(context);
		// The battle_icon_32 pair is chosen when World.hasNewMail is set and the 29 pair
		// otherwise; refreshmailbtn rebuilds this drawable by the same rule.
		if(World.hasNewMail){
			   mailbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_32_2));
			   mailbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_32_1));
		}
		else{
			   mailbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_29_2));
			   mailbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_29_1));
		}
		 mailView.setBackgroundDrawable(mailbg);
		 mailView.setId(18);
		 mailView.setOnClickListener(onClickListener);
		    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*185/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320);
		    if(World.isSpannedArena){
		    	mailView.getBackground().setAlpha(150);
		    	mailView.setClickable(false);
		    }
		 addView(mailView, params );

		 mailText=new BorderTextView(context, 3, 0xff000000, 0xffffffff);
		 mailText.setText(AndroidText.TEXT_MAIL);
		mailText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*191/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*15/320);
	    addView(mailText,params);
	    
	    //商城
		   shopView=new ImageView(context);
		   shopbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_20_2));
		   shopbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_20_1));
		   shopView.setBackgroundDrawable(shopbg);
		   shopView.setId(19);
		   shopView.setOnClickListener(onClickListener);
		    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*230/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320);
		 addView(shopView, params);

		  BorderTextView shoptext=new BorderTextView(context, 3, 0xff000000, 0xffffffff);
		  shoptext.setText(AndroidText.TEXT_SHOP);
		  shoptext.setTextSize(Common.PAINT_TEXT_SIZE_13);
		  params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*236/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*15/320);
		  addView(shoptext,params);

		  //社交
		  socialView=new ImageView(context);
		  socialbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_21_2));
		  socialbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_21_1));
		  socialView.setImageDrawable(socialbg);
		  socialView.setId(20);
		  socialView.setOnClickListener(onClickListener);
		  params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*273/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320);
		  addView(socialView,params);

		  socialText=new BorderTextView(context, 3, 0xff000000, 0xffffffff);
		  socialText.setText(AndroidText.TEXT_SOCIAL);
		  socialText.setTextSize(Common.PAINT_TEXT_SIZE_13);
		  params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*279/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*15/320);
		  addView(socialText,params);

		   // The broadcast and chat text share ChatMessageView's row width, x and start y, so the
		   // two views occupy the same spot.
		   AbsoluteLayout.LayoutParams broadcastParams = new AbsoluteLayout.LayoutParams(ChatMessageView.PER_ROW_WIDTH,
		    		LayoutParams.WRAP_CONTENT,ChatMessageView.CHAT_X,ChatMessageView.START_Y);
		  broadcastView = new ScrollForeverTextView(context);
		  broadcastView.setSingleLine(true);

		  broadcastView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		  // A repeat limit of -1 keeps the marquee scrolling without end.
		  broadcastView.setMarqueeRepeatLimit(-1);
		  broadcastView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChatMessageView.CHAT_TEXT_SIZE);
		  broadcastView.setTextColor(0xFFFFFFFF);
		  broadcastView.setBackgroundColor(Color.argb(0, 0,0,0));
		  // Starts empty; ChatMessageView.imgGetter supplies the images for img tags in later HTML
		  // text.
		  broadcastView.setText(Html.fromHtml("",ChatMessageView.imgGetter,null));   
		  broadcastView.setLayoutParams(broadcastParams);    
		  if(broadcastView.getParent() == null){	    	
			  addView(broadcastView);
		  }

		  AbsoluteLayout.LayoutParams chatMessageParams = new AbsoluteLayout.LayoutParams(ChatMessageView.PER_ROW_WIDTH,
		    		LayoutParams.WRAP_CONTENT,ChatMessageView.CHAT_X,ChatMessageView.START_Y);
		  chatMessageView = new TextView(context);
		  chatMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChatMessageView.CHAT_TEXT_SIZE);

		  chatMessageView.setTextColor(0xFFFFFFFF);
		  chatMessageView.setBackgroundColor(Color.argb(0, 0,0,0));
		  chatMessageView.setText(Html.fromHtml("",ChatMessageView.imgGetter,null));
		  chatMessageView.setLayoutParams(chatMessageParams);
		  if(chatMessageView.getParent() == null){
			  addView(chatMessageView); 
		  }
			
	   changeplayerdataView = new ImageView(context);
	   // drawPlayerStatusInfo paints the change-look image at (10, height - 100) units, the same
	   // origin as this view.
	   changeplayerdataView.setImageResource(R.drawable.mainlayout_button_bg);
	   changeplayerdataView.setId(26);
	   changeplayerdataView.setOnClickListener(onClickListener);
	   // Disabled after the listener is set, because setOnClickListener makes the view clickable;
	   // drawPlayerStatusInfo re-enables it when its condition holds.
	   changeplayerdataView.setClickable(false);
	   params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320,
			   ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*100/320);
	   addView(changeplayerdataView, params);

	   mapView = new ImageView(context);
	   // The listener does nothing, but setting it makes the map area clickable, so this view
	   // consumes taps there.
	   mapView.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {

		   }
	   });
	   // 65 by 65 units at the top-right corner, 60 units down; onClick4ChatimView hides it and
	   // hideChartView shows it again.
	   params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*65/320,
			   ViewDraw.SCREEN_WIDTH*65/320, ViewDraw.SCREEN_WIDTH -ViewDraw.SCREEN_WIDTH*65/320,ViewDraw.SCREEN_WIDTH*60/320);
	   addView(mapView, params);
    }


	public void initLoginTipsButton() {
		// Adds the tool-bar notice button, 44 by 33 units at (30, 50), only when a player exists;
		// drawPlayerStatusInfo paints ViewDraw.firstLoginInfo_1 around this area. A click (id 21)
		// sets World.isClickActiviyNotice and sends action 12.
		if (World.myPlayer == null) {
			return;
		}

		systemInfoView = new ImageView(context);
		systemInfoView.setImageResource(R.drawable.mainlayout_button_bg);
		systemInfoView.setId(21);
		// In the arena the button gets no listener and stays unclickable.
		if (!World.isSpannedArena) {
			systemInfoView.setOnClickListener(onClickListener);
		}

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 33 / 320,
				ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 50
						/ 320);
		if (isshowtool) {
			systemInfoView.setVisibility(ImageView.VISIBLE);
		} else {
			systemInfoView.setVisibility(ImageView.INVISIBLE);
		}
		this.addView(systemInfoView, params);
	}

	public void initMissionButton() {
		// When missionView is already attached, only its image and clickability are reset.
		if (missionView != null && missionView.getParent() != null) {
			missionView.setImageResource(R.drawable.mainlayout_button_bg);
			missionView.setClickable(true);
		} else {
			missionView = new ImageView(context);
			missionView.setImageResource(R.drawable.mainlayout_button_bg);
			missionView.setId(22);
			missionView.setOnClickListener(onClickListener);

			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
					* 44 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320,
					ViewDraw.SCREEN_WIDTH * 44 / 320,
					ViewDraw.SCREEN_WIDTH * 50 / 320);
		}
	}

	public void initMailButton() {
		// Keeps the floating mail button in step with World.hasNewMail. With new mail, it enables
		// the attached button or creates one and adds it at (165, 50) units. Without new mail, it
		// disables an attached button.
		if (World.hasNewMail) {
			if (floatMailView != null && floatMailView.getParent() != null) {
				floatMailView.setClickable(true);
			} else {
				floatMailView = new ImageView(context);
				floatMailView.setImageResource(R.drawable.mail_status_00);
				floatMailView.setId(25);
				floatMailView.setOnClickListener(onClickListener);

				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
						* 44 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320,
						ViewDraw.SCREEN_WIDTH * 165 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320);
				this.addView(floatMailView, params);
			}
		} else {
			if (floatMailView != null && floatMailView.getParent() != null) {
				floatMailView.setClickable(false);
			}
		}
	}

	public void initrepireButton() {
		// The same pattern for the repair button at (195, 50) units, keyed on bit value 2 of
		// World.playerStatusFlag. drawPlayerStatusInfo tests the same bit before posting message
		// 12 and painting the weaponBreak icons.
		if ((World.playerStatusFlag & 2) != 0) {
			if (repireView != null && repireView.getParent() != null) {
				repireView.setClickable(true);
			} else {
				repireView = new ImageView(context);
				repireView.setId(43);
				repireView.setOnClickListener(onClickListener);

				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
						* 44 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320,
						ViewDraw.SCREEN_WIDTH * 195 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320);
				this.addView(repireView, params);
			}
		} else {
			if (repireView != null && repireView.getParent() != null) {
				repireView.setClickable(false);
			}
		}
	}
	
	public void initGuildfingerview(){
		// Adds an animated finger pointing into the expanded panel, only while the panel is open
		// and MainView.isguildfingershow is set. Nine frames alternate finger01 and finger02 three
		// times, then show finger03 to finger05, for 6 * 200 + 2 * 50 + 2000 = 3300 ms per cycle.
		if(!MainView.isminitap){
			return;
		}
		if(!MainView.isguildfingershow){
			return;
		}
		
		final int finger_pos_x = ViewDraw.SCREEN_WIDTH*265/320;
		final int finger_pos_y = ViewDraw.SCREEN_HEIGHT/4 + ViewDraw.SCREEN_WIDTH*55/320;
		final int finger_width = ViewDraw.SCREEN_WIDTH * 15/320;
		final int finger_height = ViewDraw.SCREEN_WIDTH * 30/320;
		// The hint's left edge is 50 units left of x 265. Its top is the target y plus half of the
		// 30-unit target height minus FINGER_OFFSETY.
		params = new AbsoluteLayout.LayoutParams(
				FINGER_WIDTH,
				FINGER_HEIGHT,
				finger_pos_x - ViewDraw.SCREEN_WIDTH*50/320, 
				finger_pos_y + finger_height/2 - FINGER_OFFSETY
				);
		AnimationDrawable anim = null;
		Bitmap []bas=new Bitmap[9];
		bas[0]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[1]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[2]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[3]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[4]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[5]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[6]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger03));
		bas[7]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger04));
		bas[8]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger05));

		anim = GifView_MMO2.makeAnimation(context,
				bas, new int[]{200,
				200, 200, 200, 200, 200, 50,
				50, 2000}, true);
		this.viewFinger = new View(this.context);
		viewFinger.setBackgroundDrawable(anim);
		final AnimationDrawable anim1 = anim;
		// Starting from the global-layout callback defers start until the view has been laid out.
		// The listener stays registered, and AnimationDrawable.start does nothing while the
		// animation is already running.
		viewFinger.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (anim1 != null) {
					anim1.start();
				}

			}
		});

		this.addView(viewFinger, params);
	}
	
	public void initfingerview(){
		// Adds the same finger animation pointing at bg_tap_close, whose x (screen width minus 15
		// units) equals 305 on the 320 scale. It appears only for a player between levels 2 and
		// 39, outside a tutorial, with the panel collapsed and istapteach still false.
		if(World.myPlayer==null)
			return;
		if(World.isTutorialDoing()){
			return;
		}
		if (((Player) (World.myPlayer)).level < 2 || ((Player) (World.myPlayer)).level > 39) {
			return;
		}
		if(MainView.isminitap){
			return;
		}
		if(MainLayout.istapteach){
			return;
		}
		final int finger_pos_x = ViewDraw.SCREEN_WIDTH*305/320;
		// finger_pos_y equals bg_tap_close's top: a quarter of the screen height plus 43 units.
		final int finger_pos_y = ViewDraw.SCREEN_HEIGHT/4 + ViewDraw.SCREEN_WIDTH*10/320 + ViewDraw.SCREEN_WIDTH * 33/320;
		final int finger_width = ViewDraw.SCREEN_WIDTH * 15/320;
		final int finger_height = ViewDraw.SCREEN_WIDTH * 30/320;
		params = new AbsoluteLayout.LayoutParams(
				FINGER_WIDTH,
				FINGER_HEIGHT,
				finger_pos_x - ViewDraw.SCREEN_WIDTH*50/320, 
				finger_pos_y + finger_height/2 - FINGER_OFFSETY
				);
		AnimationDrawable anim = null;
		Bitmap []bas=new Bitmap[9];
		int []aps=new int[9];
		// Frame durations in milliseconds, the same sequence initGuildfingerview passes inline.
		aps[0]=200;
		aps[1]=200;
		aps[2]=200;
		aps[3]=200;
		aps[4]=200;
		aps[5]=200;
		aps[6]=50;
		aps[7]=50;
		aps[8]=2000;
		bas[0]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[1]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[2]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[3]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[4]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger01));
		bas[5]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger02));
		bas[6]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger03));
		bas[7]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger04));
		bas[8]=Common.convert(ViewDraw.readBitMap(this.context, R.drawable.finger05));
		
		anim = GifView_MMO2.makeAnimation(context,
				bas, aps, true);
		this.viewFinger = new View(this.context);
		viewFinger.setBackgroundDrawable(anim);
		final AnimationDrawable anim1 = anim;
		viewFinger.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (anim1 != null) {
					anim1.start();
				}

			}
		});

		this.addView(viewFinger, params);
	}

	public void refreshfinger() {

		// Hides and detaches the current hint; onClick4MiniMissionTap calls this on every toggle,
		// and the click listener calls it after a mission-row tap while the guide finger shows.
		if (this.viewFinger != null) {
			this.viewFinger.setVisibility(View.GONE);
			this.removeView(viewFinger);
		}
	}

	public void initInvButton() {
		// Keeps invView in step with pending requests. With Control.reqList empty and no finished
		// teleport, it only disables an attached button. Otherwise it enables the button, or
		// creates one and adds it at (216, 50) units, where drawPlayerStatusInfo paints the inv
		// icon under the same condition.
		if (Control.reqList.size() <= 0 && !isCompleteTeleport) {
			if (invView != null && invView.getParent() != null) {
				invView.setClickable(false);
			}
		} else if (invView != null && invView.getParent() != null) {
			invView.setClickable(true);
		} else {
			invView = new ImageView(context);
			invView.setImageResource(R.drawable.mainlayout_button_bg);
			invView.setId(23);
			invView.setOnClickListener(onClickListener);

			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
					* 44 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320,
					ViewDraw.SCREEN_WIDTH * 216 / 320,
					ViewDraw.SCREEN_WIDTH * 50 / 320);
			this.addView(invView, params);
		}
	}

	public void refreshBagIcon() {
		// Replaces the bag icon's press-state drawable with one image picked by ViewDraw.isMotion:
		// icon_1 for 0 and icon_1_2 otherwise.
		if (bagView != null) {
			if (ViewDraw.isMotion == 0) {
				bagView.setBackgroundResource(R.drawable.icon_1);
			} else {
				bagView.setBackgroundResource(R.drawable.icon_1_2);
			}
		}
	}

	public void refreshmailbtn() {
		// Rebuilds the mail button's drawable from World.hasNewMail: the battle_icon_32 pair for
		// new mail, the 29 pair otherwise, matching initBottom's choice.
		if (mailView != null) {
			if (World.hasNewMail) {
				mailbg = null;
				mailbg = new StateListDrawable();
				mailbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources()
								.getDrawable(R.drawable.battle_icon_32_2));
				mailbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.battle_icon_32_1));
				mailView.setBackgroundDrawable(mailbg);
				mailView.invalidate();

				Common.log3("3.7", "has mail");
			} else {
				mailbg = null;
				mailbg = new StateListDrawable();
				mailbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources()
								.getDrawable(R.drawable.battle_icon_29_2));
				mailbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.battle_icon_29_1));
				mailView.setBackgroundDrawable(mailbg);
				mailView.invalidate();

				Common.log3("3.7", "no mail");
			}

		}
	}

	public void refreshchatbtn() {
		// Switches chatView between the animated frame (47 by 50 units, 53 up from the bottom) and
		// the press-state image (47 by 33 units, 37 up). These are the same two layouts initBottom
		// picks from MainView.ishavechat.
		if (chatView != null) {
			if (MainView.ishavechat) {
				chatView.setBackgroundResource(R.anim.chat_ani);
				// The running animation is stopped and released before the new background's
				// animation is taken and started.
				if (chatAnimation != null) {
					chatAnimation.stop();
					chatAnimation = null;
				}
				chatAnimation = (AnimationDrawable) chatView.getBackground();
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 47 / 320,
						ViewDraw.SCREEN_WIDTH * 50 / 320,
						ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_HEIGHT
								- (ViewDraw.SCREEN_WIDTH * 53 / 320));
				chatView.setLayoutParams(params);
				chatView.invalidate();

				if (chatAnimation != null) {
					chatAnimation.start();
				} else {
					Common.log3("3.7", "chatAnimation null");
				}

				Common.log3("3.7", "have chat");

			} else {

				// chatbg is the drawable built in the constructor; adding the pair again leaves
				// the first matching state in effect.
				chatbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.battle_icon_18_2));
				chatbg.addState(View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.battle_icon_18_1));
				chatView.setBackgroundDrawable(chatbg);
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 47 / 320,
						ViewDraw.SCREEN_WIDTH * 33 / 320,
						ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_HEIGHT
								- (ViewDraw.SCREEN_WIDTH * 37 / 320));
				chatView.setLayoutParams(params);
				chatView.invalidate();

				Common.log3("3.7", "no chat");

			}

		}

	}

	public void refreshmarkingbtn() {

		// Reapplies initTop's marker rule: visible only for Achievement_Marking 1 outside a
		// tutorial.
		if (markView != null) {
			if (Achievement_Marking == 1 && !World.isTutorialDoing()) {
				markView.setVisibility(ImageView.VISIBLE);
			} else {
				markView.setVisibility(ImageView.INVISIBLE);
			}
		}

	}

	public void refreshpethunger() {
		// Reapplies the hunger rule without rebuilding the top bar. It does nothing before initTop
		// has created petHungerView, or when there is no pet.
		if (petHungerView != null) {
			if (World.myPlayer == null)
				return;
			Player pet = (Player) (((Player) (World.myPlayer)).pet);
			if (pet != null) {
				if (pet.hunger == 0) {
					petHungerView.setVisibility(ImageView.VISIBLE);
				} else if (pet.hunger != 0) {
					petHungerView.setVisibility(ImageView.INVISIBLE);
				}
			}
		}
	}

	public void removeButton(int index) {
		// Only index 0 is handled; it disables systemInfoView but leaves it visible.
		if (index == 0) {
			if (systemInfoView != null) {
				systemInfoView.setClickable(false);
			}
		}
	}

	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) MainActivity.mainActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the activity has a focused view with a window token.
		if (MainActivity.mainActivity.getCurrentFocus() != null
				&& MainActivity.mainActivity.getCurrentFocus().getWindowToken() != null)
			imm.hideSoftInputFromWindow(MainActivity.mainActivity
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void logic() {
		// 组队
		if(World.myPlayer != null && World.myPlayer.leader != null) { // 有队伍
				
				Vector vector = new Vector();
				Enumeration enumeration3 = World.allModel.elements();
				while (enumeration3.hasMoreElements()) {
					Model model = (Model) enumeration3.nextElement();
					if (model.leader == World.myPlayer.leader) {
						if (model.id != ((Player) (World.myPlayer)).id)
							vector.add(model);
					}
				}
				if (vector.size() != teamPlayer.size()) {
					teamPlayer.removeAllElements();
					for (int i = 0; i < vector.size(); i++) {
						teamPlayer.add(vector.elementAt(i));
					}
					MainView.updateMainLayoutHandler.sendEmptyMessage(4);
				}
			} else { // 无队伍
				// Without a leader, a non-empty teamPlayer is cleared and the update is posted
				// once; later ticks find it empty and post nothing.
				if(teamPlayer.size() > 0) {
					teamPlayer.removeAllElements();
					MainView.updateMainLayoutHandler.sendEmptyMessage(4);
				}
			}
		}
	
	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint paint) {
		// Canvas drawing for this layout goes through drawPlayerStatusInfo; the x and y arguments
		// are not used.
		drawPlayerStatusInfo(canvas, paint);
	}

	
	public void matchMotionIcon(Canvas canvas) {
		// Picks one of three bitmaps by ViewDraw.threeMotion (0, 1, or any other value) and draws
		// it at CapturingView's position with alphaPaint, which is translucent only in the arena.
		if (isshowtool) {
			if (ViewDraw.threeMotion == 0) {
				if (ViewDraw.Capturing1 != null)
					canvas.drawBitmap(ViewDraw.Capturing1, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 140 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 184 / 320,
									ViewDraw.SCREEN_WIDTH * 94 / 320),
							alphaPaint);
			} else if (ViewDraw.threeMotion == 1) {
				if (ViewDraw.Capturing2 != null)

					canvas.drawBitmap(ViewDraw.Capturing2, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 140 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 184 / 320,
									ViewDraw.SCREEN_WIDTH * 94 / 320),
							alphaPaint);
			} else {
				if (ViewDraw.Capturing3 != null)
					canvas.drawBitmap(ViewDraw.Capturing3, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 140 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 184 / 320,
									ViewDraw.SCREEN_WIDTH * 94 / 320),
							alphaPaint);
			}

		}
	}

	public  void drawPlayerStatusInfo(Canvas canvas, Paint paint) {
		// 畫武器破損狀態
		if ((World.playerStatusFlag & 2) != 0) {
			// While bit value 2 of World.playerStatusFlag is set, message 12
			// (HANDLER_TYPE_UPDATE_REPIRE) is posted on each draw in which repireView is missing
			// or disabled.
			if (repireView==null) {
				MainView.updateMainLayoutHandler.sendEmptyMessage(12);
				
			}
			if (repireView!=null) {
				if (!repireView.isClickable()) {
					MainView.updateMainLayoutHandler.sendEmptyMessage(12);
				}
			}
			
			
			// ViewDraw.isMotion chooses weaponBreak_2 for 0 and weaponBreak_1 otherwise, drawn
			// from (172, 50) to (216, 83) units.
			if (ViewDraw.isMotion == 0) {
				if (ViewDraw.weaponBreak_2 != null)
					
					canvas.drawBitmap(ViewDraw.weaponBreak_2, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 172 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 216 / 320,
									ViewDraw.SCREEN_WIDTH * 83 / 320),
							null);
			} else {
				if (ViewDraw.weaponBreak_1 != null)
					canvas.drawBitmap(ViewDraw.weaponBreak_1, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 172 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 216 / 320,
									ViewDraw.SCREEN_WIDTH * 83 / 320),
							null);
			}
		}
		// 是否初次登入
		if (World.myPlayer != null) {
			// 訊息箱
			if (isshowtool)
				if (ViewDraw.firstLoginInfo_1 != null)
					canvas.drawBitmap(ViewDraw.firstLoginInfo_1, null,
							new Rect(
									ViewDraw.SCREEN_WIDTH * 30 / 320,
									ViewDraw.SCREEN_WIDTH * 45 / 320,
									ViewDraw.SCREEN_WIDTH * 75 / 320,
									ViewDraw.SCREEN_WIDTH * 93 / 320), alphaPaint);
			// The notice needs no arena, a positive level at or above a non-negative
			// Common.MIN_ACTIVITY_SHOW_LEVEL, a notice message, and MainView.isFirstLogin. Both
			// exits of the branch clear isFirstLogin, so it runs once while that flag is set.
			if (!World.isSpannedArena && ((Player) World.myPlayer).level > 0
				&& (MainView.actionNoticeMessage != null)
				&& Common.MIN_ACTIVITY_SHOW_LEVEL>=0
				&& ((Player) World.myPlayer).level>=Common.MIN_ACTIVITY_SHOW_LEVEL
				&& MainView.isFirstLogin
				) {
				// Sends the activity request and sets connection state 91 before the dialog is
				// built.
				World.doSend(World.requestBrowseActivity(-1, (byte) 0));
				MainView.setLoadingConnState(91);
				MessageView view;
				// When World.daily_reward equals the string "true", the reward-style message is
				// used; otherwise a plain dialog with a title and an action button is built.
				if (World.daily_reward.equals("true")) {
					String msg  ;
					int style ;
					boolean hasMessage ;
					if(World.tempMail!=null){
						// If the World.tempMail entry at index loginTimes - 1 has status 0, the
						// flags are set and the method returns at once. No dialog is posted, and
						// nothing after this point is drawn on this pass.
						if(World.tempMail[World.loginTimes-1].status == 0){
							msg = MainView.actionNoticeMessage ;

							MainView.isFirstLogin = false;
							World.isSmallWindows = true;
							World.isClickActiviyNotice = true;
							return ;
						}
						// With a tempMail list the style is 5002 with no message text; without
						// one, style 5001 carries the notice text.
						msg = "" ;
						style = 5002 ;
						hasMessage = false ;

					}else{
						msg = MainView.actionNoticeMessage ;
						style = 5001 ;
						hasMessage = true ;

					}
					view = MessageView.actionMessage(
							MainView.mainContext,
							(short) 37,
							Common.getText(R.string.SYSTEM_INFO),
							msg,
							AndroidText.TEXT_VIEW_LATEST_ACTION,
							1, style,false,
							World.loginTimes, hasMessage,
							!hasMessage
							);
				} else {
					view = MessageView.getDialogMessage(MainView.mainContext,
							(short) 37,
							Common.getText(R.string.SYSTEM_INFO),
							MainView.actionNoticeMessage,
							AndroidText.TEXT_VIEW_LATEST_ACTION, 
							true,// need title
							true// need actionBtn
							);
				}
				view.setListener(MainActivity.mainView);
				// The dialog is posted as message 12 to MainView.addHandler, with
				// MainActivity.mainView as its listener.
				Message m = MainView.addHandler.obtainMessage(
						12, view);
				MainView.addHandler.sendMessage(m);
				MainView.isFirstLogin = false;
				World.isSmallWindows = true;
			}

		}

		// The change-look icon and button are active when World.isTipsShow is set, or when
		// isVisitor is 1 while Common.isSimple holds, outside the arena.
		if (World.myPlayer != null
				&& ((World.isTipsShow)
						|| (World.myPlayer.isVisitor == 1 && Common.isSimple)
						|| World.isTipsShow)
				&& !World.isSpannedArena) {
			// 換裝圖示
			changeplayerdataView.setClickable(true);
			if (ViewDraw.isMotion == 0) {
				if (ViewDraw.changelook2 != null)
					ViewDraw.drawImage2(canvas,
							(int) (10 * ViewDraw.WIDTH_RATIO),
							ViewDraw.SCREEN_HEIGHT
									- (int) (100 * ViewDraw.WIDTH_RATIO),
							ViewDraw.changelook2, 0, 0,
							ViewDraw.changelook2.getWidth(),
							ViewDraw.changelook2.getHeight(),
							ViewDraw.WIDTH_RATIO);
			} else {
				if (ViewDraw.changelook1 != null)
					ViewDraw.drawImage2(canvas,
							(int) (10 * ViewDraw.WIDTH_RATIO),
							ViewDraw.SCREEN_HEIGHT
									- (int) (100 * ViewDraw.WIDTH_RATIO),
							ViewDraw.changelook1, 0, 0,
							ViewDraw.changelook1.getWidth(),
							ViewDraw.changelook1.getHeight(),
							ViewDraw.WIDTH_RATIO);
			}
		} else {
			changeplayerdataView.setClickable(false);
		}

		// 顯示等待回覆的圖示,無時不停顯示著, 唯 accept 後才不顯示
		

		
		if (((Control.reqList.size() > 0) || (isCompleteTeleport)))
		{
			// Same test as initInvButton and onClick4InvView, with isMotion choosing invIcon2 or
			// invIcon1 for the box at (216, 50) to (260, 83) units.
			if (ViewDraw.isMotion == 0) {
				if (ViewDraw.invIcon2 != null)
					canvas.drawBitmap(ViewDraw.invIcon2, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 216 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 260 / 320,
									ViewDraw.SCREEN_WIDTH * 83 / 320), null);

			} else {
				if (ViewDraw.invIcon1 != null)
					canvas.drawBitmap(ViewDraw.invIcon1, null, 
							new Rect(
									ViewDraw.SCREEN_WIDTH * 216 / 320,
									ViewDraw.SCREEN_WIDTH * 50 / 320,
									ViewDraw.SCREEN_WIDTH * 260 / 320,
									ViewDraw.SCREEN_WIDTH * 83 / 320), null);
			}

		}
		if (isshowtool) {
			
			

			
			// Fills nearbyPlayerView's image-less box, which has exactly the same bounds.
			if (ViewDraw.nearbyplayer2 != null) {
				canvas.drawBitmap(ViewDraw.nearbyplayer2, null, 
						new Rect(ViewDraw.SCREEN_WIDTH * 90 / 320, ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 130 / 320, ViewDraw.SCREEN_WIDTH * 96 / 320),
						null);

			}

			
			matchMotionIcon(canvas);
			
			// 在地圖上 INFO 顯示遊戲時間
								
					t.set(World.Worldtime);
					// Hours are not padded, and minutes below 10 get a leading zero: hour 9 and
					// minute 5 give "9:05", while hour 14 and minute 30 give "14:30".
					if(t.minute<10){
						
					time = t.hour+":0"+t.minute;
					}
					else{
						time = t.hour+":"+t.minute;
					}
					// The clock is drawn in yellow at (44, 83) units, over the notice button area.
					ViewDraw.drawBorderStringwithsize(canvas, 0xffffff00,
							0, time, ViewDraw.SCREEN_WIDTH * 44 / 320,
							ViewDraw.SCREEN_WIDTH * 83 / 320,
							paint, 1, Common.PAINT_TEXT_SIZE_10);
			
		}

		if (World.isincontext_first && ViewDraw.isMotion==0 ) {
			
		// Drawn while ViewDraw.isMotion is 0. mapx and mapy are the player's pixel position plus
		// 12 plus the map offset, and the box runs from 22 units left to 23 units right of mapx
		// and from 20 units above mapy down to mapy.
		if(ViewDraw.questions != null){
				int mapx =  World.myPlayer.px + 12 + Map.offsetX ;
				int mapy =  World.myPlayer.py + 12 + Map.offsetY ;
			
			canvas.drawBitmap(
					ViewDraw.questions,
					null,
					new Rect(
							mapx - (ViewDraw.SCREEN_WIDTH * 22 / 320),
								 mapy - (ViewDraw.SCREEN_WIDTH * 20 / 320),
							mapx + (ViewDraw.SCREEN_WIDTH * 23 / 320),
							mapy ), null);
		}
		}
		if(World.isincontext_second){
			// The guild hint bubble spans 20 units left to 65 units right of the player point and
			// 27 units up to 13 units down, with the tip text drawn inside.
			if(ViewDraw.guild_text != null){
				//公会
			int mapx =  World.myPlayer.px + 12 + Map.offsetX ;
			int mapy =  World.myPlayer.py + 12 + Map.offsetY ;
			canvas.drawBitmap(
					
						ViewDraw.guild_text,
						null,
						new Rect(
								mapx - (ViewDraw.SCREEN_WIDTH * 20 / 320),
								mapy - (ViewDraw.SCREEN_WIDTH * 27 / 320),
								mapx + (ViewDraw.SCREEN_WIDTH * 65 / 320),
								mapy + (ViewDraw.SCREEN_WIDTH * 13 / 320)), null);
				ViewDraw.drawBorderString(canvas, 0x390700, 0xffd100,Common.getText(R.string.NEW_GUILD_CONTEXT_TIPS)
						, mapx -(ViewDraw.SCREEN_WIDTH * 10 / 320), 
						mapy  -(ViewDraw.SCREEN_WIDTH * 5 / 320), paint, 2);
			}
		
		}
		//search path
		if (World.isAutoSearchPath && ViewDraw.xunlu != null) {
			
			// The banner shows while World.isAutoSearchPath is set, which MissionSearchPath and
			// MissionCompleteSearchPath turn on. It is 191 units wide and centred: on a 480 screen
			// it spans 286 pixels from x 97 to 383, between y 195 and 237.
			canvas.drawBitmap(
					ViewDraw.xunlu,
					null,
					new Rect(
							(ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH*191/320))/2,
							(int) (ViewDraw.SCREEN_WIDTH * 130 / 320),
							(ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH*191/320))/2
									+ (ViewDraw.SCREEN_WIDTH * 191 / 320),
							(int) (ViewDraw.SCREEN_WIDTH * 158 / 320)), null);
			ViewDraw.drawBorderStringwithsize(canvas, 0x390700, 0xffd100,
					Common.getText(R.string.SEARCH_PATH_ING),
					(ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH*191/320))/2
					+ (ViewDraw.SCREEN_WIDTH * 55 / 320),
					(ViewDraw.SCREEN_WIDTH * 150 / 320), paint, 2,
					Common.PAINT_TEXT_SIZE_17);
		}
	}

	public Mission getMissionById(int missionID) {
		// 從當前的 Mission List 找到我現在需要的 Mission
		// 如果等於null就沒有這個Mission
		if(Mission.myMissionList.length==0){
			return null;
		}
		Mission getmission = null;
		for (int j = 0; j < Mission.myMissionList.length; j++) {
			if(Mission.myMissionList[j]==null){
				return null;
			}
			if (Mission.myMissionList[j].id==missionID) {
				getmission = Mission.myMissionList[j];
				break;
				}
		}
		if (getmission!=null) {
			return getmission;
		}
		return null;
	}

	private void onClick4AutoWalk(View theView, int id) {
		// Starts auto-walking for the mission row at index id. It stops when no map or player is
		// loaded, when the current map id is above 100000, or when the index has no MISSION_ID
		// entry. A regular mission takes the completion route if it can be completed and the
		// target route otherwise; an id found only in reqmission takes the completion route of its
		// Selfmission's mission.
		if(World.map==null){
			return ;
		}
		if(World.myPlayer==null){
			return ;
		}
		int teleport_id = 0;
		if (World.map.mapID > 100000) {
			return;
		} else {
			// For example, row index 3 needs at least four ids.
			if (id + 1 > MISSION_ID.size()) {
				return;
			}
			try{
			teleport_id = MISSION_ID.get(id);
			Mission mission = null;
			Selfmission sMission = null;
			sMission = reqmission.get(teleport_id);
			if (sMission != null) {
				mission = sMission.getMission();
			}
			Mission missionById = getMissionById(teleport_id);
			if (missionById==null) {
				if (mission!=null) {
					MissionCompleteSearchPath(mission);
				}
				
			}else {
				if(teleport_id == missionById.id){
					if (Mission.isMissionCanComplete(missionById, World.myPlayer))
						MissionCompleteSearchPath(missionById);
					else
						MissionSearchPath(missionById);
				}else if(mission!=null){
					MissionCompleteSearchPath(mission);
				}
					}
			}catch (Exception e) {
				// Exceptions during the lookup or path request are logged and dropped, so a failed
				// tap does nothing.
				Common.log3("mission_t", "MainLayout onClick4AutoWalk:"+e.toString());
			}
	}	
		return;
	}

	
	private void onClickExchange(View ViewContext) {
		// Shows the exchange tips as table 287 with two buttons, buy ticket and enter exchange,
		// posted with message 38 and with MainActivity.mainView as listener.
		String displayMessage = Common.getText(R.string.EXCHANGE_TIPS);
		int materialCount = 0;
		MessageTableMix tempMessageTableMix = MessageTableMix.getNormalView(
				context, (short) 287,
				Common.getText(R.string.TIPS)
				, displayMessage, materialCount, 
				new String[] { 
				Common.getText(R.string.BUY_EXCHANGE_TICKET),
				Common.getText(R.string.ENTER_TO_EXCHANGE) });
		if (tempMessageTableMix != null) {
			Message m = MainView.addHandler.obtainMessage(
					38, tempMessageTableMix);
			tempMessageTableMix.setListener(MainActivity.mainView);
			MainView.addHandler.sendMessage(m);
		}
	}

	
	private void onClick4MiniMissionTap(View ViewContext) {
		// Toggles the mission panel between its expanded and collapsed sets of views, then flips
		// MainView.isminitap at the end, so the branch tests the old value. Opening also sets
		// istapteach so the tab hint is not shown again, and both paths remove the current finger
		// hint.
		Common.play(1,0);
		if (MainView.isminitap) {
			contentView.setVisibility(View.INVISIBLE);
			bg_tap.setVisibility(View.INVISIBLE);
			bg_top.setVisibility(View.INVISIBLE);
			dailymarkView.setVisibility(View.INVISIBLE);
			entermission.setVisibility(View.INVISIBLE);
			bg_bottom.setVisibility(View.INVISIBLE);
			bg_tap_close.setVisibility(View.VISIBLE);
			refreshfinger();
			
		} else {
			contentView.setVisibility(View.VISIBLE);
			bg_tap.setVisibility(View.VISIBLE);
			bg_top.setVisibility(View.VISIBLE);
			if (Daily_Marking==1) {
				if (!World.isTutorialDoing()) {
					dailymarkView.setVisibility(View.VISIBLE);
					
				}
			}
			
			entermission.setVisibility(View.VISIBLE);
			bg_bottom.setVisibility(View.VISIBLE);
			bg_tap_close.setVisibility(View.INVISIBLE);
			istapteach=true;
			refreshfinger();
		}
		MainView.isminitap = !MainView.isminitap;

	}

	private void onClick4MoreMenuView(View ViewContext) {
		// Toggles the expandable row and switches the button label between HIDDEN and MORE; the
		// flag flips after the views change, so the branch tests the old value.
		Common.play(1,0);
		if (!MainView.ismoreMenu) {
			moreMenuText.setText(Common.getText(R.string.HIDDEN));
			menuView2.setVisibility(View.VISIBLE);
			logoutView.setVisibility(View.VISIBLE);
			logoutText.setVisibility(View.VISIBLE);
			actionView.setVisibility(View.VISIBLE);
			actionText.setVisibility(View.VISIBLE);
			backCityView.setVisibility(View.VISIBLE);
			backCityText.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.VISIBLE);
			refreshText.setVisibility(View.VISIBLE);
			settingView.setVisibility(View.VISIBLE);
			settingText.setVisibility(View.VISIBLE);
		} else {
			moreMenuText.setText(Common.getText(R.string.MORE));
			menuView2.setVisibility(View.INVISIBLE);
			logoutView.setVisibility(View.INVISIBLE);
			logoutText.setVisibility(View.INVISIBLE);
			actionView.setVisibility(View.INVISIBLE);
			actionText.setVisibility(View.INVISIBLE);
			backCityView.setVisibility(View.INVISIBLE);
			backCityText.setVisibility(View.INVISIBLE);
			refreshView.setVisibility(View.INVISIBLE);
			refreshText.setVisibility(View.INVISIBLE);
			settingView.setVisibility(View.INVISIBLE);
			settingText.setVisibility(View.INVISIBLE);
		}
		MainView.ismoreMenu = !MainView.ismoreMenu;

	}
	public  void onClick4TapTool() {
		// Flips isshowtool first, so the branch tests the new value. Showing uses the
		// ipad_icon_bg_34 pair and reveals the tool-bar buttons and labels; hiding uses the 33
		// pair and hides them. The canvas icons and clock follow on the next draw, and
		// Common.saveSystem is called last.
		isshowtool = !isshowtool;
		if (isshowtool) {
			bagbg = null;
			bagbg = new StateListDrawable();
			bagbg.addState(android.view.View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(
							R.drawable.ipad_icon_bg_34_2));
			bagbg.addState(android.view.View.ENABLED_STATE_SET,
					getResources().getDrawable(
							R.drawable.ipad_icon_bg_34_1));
			toolView.setBackgroundDrawable(bagbg);
			toolView.invalidate();
			
			systemInfoView.setVisibility(View.VISIBLE);
			itemView.setVisibility(View.VISIBLE);
			itemText.setVisibility(View.VISIBLE);
			logininfoText.setVisibility(View.VISIBLE);
			nearbyPlayerView.setVisibility(View.VISIBLE);
			nearbyPlayerText.setVisibility(View.VISIBLE);
			
			CapturingView.setVisibility(View.VISIBLE);
			CapturingText.setVisibility(View.VISIBLE);
		} else {
			bagbg = null;
			bagbg = new StateListDrawable();
			bagbg.addState(android.view.View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(
							R.drawable.ipad_icon_bg_33_2));
			bagbg.addState(android.view.View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.ipad_icon_bg_33_1));
			toolView.setBackgroundDrawable(bagbg);
			toolView.invalidate();
			
			systemInfoView.setVisibility(View.INVISIBLE);
			itemView.setVisibility(View.INVISIBLE);
			itemText.setVisibility(View.INVISIBLE);
			logininfoText.setVisibility(View.INVISIBLE);
			nearbyPlayerView.setVisibility(View.INVISIBLE);
			nearbyPlayerText.setVisibility(View.INVISIBLE);
		
			CapturingView.setVisibility(View.INVISIBLE);
			CapturingText.setVisibility(View.INVISIBLE);
		}
		Common.saveSystem();
		

	
	}


	class MainLayoutOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Shared click handler. A click is dropped when World.isCanGuideDoNext refuses it.
			// Mission rows (ids 100 and up) start auto-walk before the switch, and the remaining
			// ids become notifyLayoutAction codes or calls to local handlers.
			if (v == null)
				return;

			int id = v.getId();
			if (!World.isCanGuideDoNext(v, null)) {
				return;
			}
			// 表情、聊天频道、聊天框以外的按钮都先收起聊天相关界面
			if (id != 16 && id != 15 && id != 14) {
				hideChartView();
			}
			//自动寻路
			if (MISSION_NAME != null && id >= 100
					&& id < MISSION_NAME.size() + 100) {
				// For example, row id 102 walks to row index 2; the switch below has no case for
				// such ids.
				onClick4AutoWalk(v, id - 100);
				if (MainView.isguildfingershow) {
					refreshfinger();
				}
			}

			switch (id) {
			case 22222:
				notifyLayoutAction(15);
				break;
			case 55555: //成就
				// Same marker rule as initTop: the achievement view opens only while the marker is
				// showing.
				if (Achievement_Marking == 1 && !World.isTutorialDoing()) {
					notifyLayoutAction(34);
				} else {
					notifyLayoutAction(5);
				}
				break;
			case 3:
				notifyLayoutAction(14);
				break;
			case 4://活動.
				// Below Common.MIN_ACTIVITY_SHOW_LEVEL, the map action is refused with an alert.
				if (((Player)World.myPlayer).level >= Common.MIN_ACTIVITY_SHOW_LEVEL) {
					notifyLayoutAction(19);
				} else {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.LOWER_15_TO_MAP), false);
				}
				break;
			case 5:
				notifyLayoutAction(1);
				break;
			case 6:
				World.isClickActiviyNotice = true;
				notifyLayoutAction(12);
				break;
			case 7:// 回城.
				// Under level 5, showBackCityTips shows an alert, and this return skips action 2.
				if(showBackCityTips()){
					return;
				}
				notifyLayoutAction(2);
				break;
			case 8:
				notifyLayoutAction(3);
				break;
			case 9:
				notifyLayoutAction(10);
				break;
			case 10:// 菜单更多
				onClick4MoreMenuView(v);
				break;
			case 11:
				notifyLayoutAction(4);
				break;
			case 12:
				notifyLayoutAction(6);
				break;
			case 14:     //表情
				onClick4ImfaceView(v);
				break;
			case 15:     //聊天频道
				onClick4ImchannelView(v);
				break;
			case 16:     //聊天框
				onClick4ChatimView(v);
				break;
			case 17:
				notifyLayoutAction(8);
				break;
			case 18:
				notifyLayoutAction(13);
				break;
			case 19:
				notifyLayoutAction(16);
				break;
			case 20:
				notifyLayoutAction(17);
				break;
			case 21:
				World.isClickActiviyNotice = true;
				notifyLayoutAction(12);
				break;
			case 22:
				onClick4MissionView(v);
				break;
			case 23:
				onClick4InvView(v);
				break;
			case 24:
				notifyLayoutAction(21);
				break;
			case 25://邮箱
				// With new mail, the floating button opens mail and hides itself; without new
				// mail, it is disabled.
				if (World.hasNewMail) {
					notifyLayoutAction(13);
					v.setVisibility(View.INVISIBLE);
				} else {
					v.setClickable(false);
				}
				break;
			case 26:
				if(World.isTipsShow){
					notifyLayoutAction(25);
				}
				break;
			case 27:  //主界面任务文字按钮
				onClick4MiniMissionTap(v);
				break;
			case 41:  //主界面兑换
				onClickExchange(v);
				break;
			case 42:
				notifyLayoutAction(33);
				break;
			case 43:  //一键修理
			{
				// Nothing to repair gives one alert, and a cost above money3 gives another naming
				// both amounts; otherwise confirm message 206 is posted with code 27. For example,
				// a cost of 120 with 100 in money3 is refused.
				int repairAllItemMoney = World.myPlayer.bag.repairAllItemMoney();
				int money3 = World.myPlayer.money3;
				if (World.myPlayer.bag.countNeedRepairInEquip(World.myPlayer) <= 0) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.EQUIP_HAS_NO_REPAIR), false);
					return;
				}
				String repairText = Common.getText(R.string.REPAIR_ALL_NEED) + repairAllItemMoney
						+ Common.getText(R.string.MONEY3);
				if (money3 < repairAllItemMoney) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							repairText + "," + Common.getText(R.string.YOUR_MOENY_3) + "("
									+ World.myPlayer.money3 + ")" + Common.getText(R.string.NOT_ENOUGTH), false);
					return;
				}
				Common.play(1, 0);
				MessageView confirmMessage = MessageView.getConfirmMessage(MainView.mainContext,
						(short) 206, AndroidText.TEXT_PLEASE_CHOICE, repairText, true, null, 0);
				if (confirmMessage != null) {
					confirmMessage.setListener(MainActivity.mainView);
					Message message = MainView.addHandler.obtainMessage(27, confirmMessage);
					MainView.addHandler.sendMessage(message);
				}
			}
				break;
			case 44:     //工具栏
				onClick4TapTool();
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Input reaches this layout through its child views' listeners, so these hooks stay empty.
	 */
	@Override
	public void handlePointerKey(float x, float y, byte action) {
	}

	@Override
	public void handleKey(int keyCode, int action) {
	}

	@Override
	public void clean() {
	}

	@Override
	public String getActionText() {
		return null;
	}

	public void hideChartView() {
		// Closes the chat input state opened by onClick4ChatimView: removes both popups, hides the
		// keyboard and chat controls, and restores the tool toggle and the map area. When
		// isshowtool is set, it also restores the tool-bar labels and the nearby and match
		// buttons' clickability.
		if (MainView.mainchannelLayout != null && MainView.mainchannelLayout.getParent() != null) {
			MainActivity.mainLayout.removeView(MainView.mainchannelLayout);
		}
		if (MainView.mainopLayout != null && MainView.mainopLayout.getParent() != null) {
			MainActivity.mainLayout.removeView(MainView.mainopLayout);
		}

		Common.hideKeyboard();
		inputEditText.setVisibility(View.INVISIBLE);
		imfaceView.setVisibility(View.INVISIBLE);
		homImg.setVisibility(View.INVISIBLE);
		imchannelView.setVisibility(View.INVISIBLE);

		toolView.setVisibility(View.VISIBLE);
		if (World.myPlayer != null) {
			if (isshowtool) {
				nearbyPlayerText.setVisibility(View.VISIBLE);
				CapturingText.setVisibility(View.VISIBLE);
				nearbyPlayerView.setClickable(true);
				CapturingView.setClickable(true);
				logininfoText.setVisibility(View.VISIBLE);
			}
			mapView.setVisibility(View.VISIBLE);
		}

	}



	//显示表情框
	private void onClick4ImfaceView(View view) {
		// Toggles the chat operation popup, built once and kept in MainView.mainopLayout.
		// Backgrounds stack at the running bgTop: 58 units for the first entry, 44 for the last
		// and 36 in between, while buttons sit at 22 + 36 * j. With three entries, the pieces
		// start at 0, 58 and 94 (138 units tall) and the buttons at 22, 58 and 94; with a single
		// entry, the first-entry case wins.
		Common.hideKeyboard();
		if (MainView.mainopLayout == null) {
			MainView.mainopLayout = new AbsoluteLayout(context);
			ImageView opImg = null;
			int i = 22;
			// 背景图片的纵向位置与按钮的纵向位置分开累加
			int bgTop = 0;
			int height = 0;
			for (int j = 0; j < Common.CHAT_OP_MENU.length; j++) {
				opImg = new ImageView(context);
				//聊天操作选择页
				if (j == 0) {
					opImg.setBackgroundResource(R.drawable.window_4_3);
					height = 58;
				} else if (j == Common.CHAT_OP_MENU.length - 1) {
					opImg.setBackgroundResource(R.drawable.window_4_1_1);
					height = 44;
				} else {
					opImg.setBackgroundResource(R.drawable.window_4_2);
					height = 36;
				}

				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 246 / 320,
						ViewDraw.SCREEN_WIDTH * height / 320, 0,
						ViewDraw.SCREEN_WIDTH * bgTop / 320);
				MainView.mainopLayout.addView(opImg, params);
				bgTop = bgTop + height;

				Button_MMO2 optBtn = new Button_MMO2(context);
				StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_3_2));
				stateListDrawable.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_3_1));
				optBtn.setBackgroundDrawable(stateListDrawable);
				optBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The button id is its menu index; the popup is removed before the index
						// and input field are handed to Common.processOpButton.
						int tag = v.getId();
						MainActivity.mainLayout
								.removeView(MainView.mainopLayout);// 按钮处理完毕后点击了以后就，立即隐藏
						Common.processOpButton(tag, (short) 31,
								MainLayout.inputEditText, context);
					}
				});
				optBtn.setTextColor(Color.BLACK);// 按钮颜色
				optBtn.setText(Common.CHAT_OP_MENU[j]);
				optBtn.setId(j);
				optBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 232 / 320,
						ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320,
						ViewDraw.SCREEN_WIDTH * i / 320);
				MainView.mainopLayout.addView(optBtn, params);
				i = i + 36;
			}
		}

		// A second tap removes an attached popup; otherwise the popup is added to
		// MainActivity.mainLayout at (75, 76) units.
		if (MainView.mainopLayout != null) {
			if(MainView.mainopLayout.getParent() != null){
				MainActivity.mainLayout.removeView(MainView.mainopLayout);
			} else {
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 75 / 320,
						ViewDraw.SCREEN_WIDTH * 76 / 320);
				MainActivity.mainLayout.addView(MainView.mainopLayout, params);
			}
		}

	}

	//显示聊天按钮
	private void onClick4ImchannelView(View view) {
		// Shows the channel picker, built once into MainView.mainchannelLayout from a top cap, a
		// body sized for four buttons and gaps, four channel icons and a bottom cap. Unlike the
		// face popup, a repeat tap removes and re-adds it, so it stays shown.
		int imgBodyHeight = ChatView.BUTTON_HEIGHT * 4 + ChatView.PER_INTERVAL
				* 4;
		if (MainView.mainchannelLayout == null) {
			MainView.mainchannelLayout = new AbsoluteLayout(context);

			ChatView.top = new ImageView(context);
			ChatView.top.setImageResource(R.drawable.window_chat_1);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 41 / 320, ViewDraw.SCREEN_WIDTH * 13 / 320,
					0, 0);
			MainView.mainchannelLayout.addView(ChatView.top,
					ChatView.channelParams);

			ChatView.body = new ImageView(context);
			ChatView.body.setBackgroundResource(R.drawable.window_chat_2);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 41 / 320, imgBodyHeight, 0,
					ViewDraw.SCREEN_WIDTH * 13 / 320);
			MainView.mainchannelLayout.addView(ChatView.body,
					ChatView.channelParams);

			for (int j = 0; j < 4; j++) {
				ImageView chaImg = new ImageView(context);
				chaImg.setImageResource(ChatView.RES_CHANNEL[j]);
				chaImg.setId(j);
				chaImg.setOnClickListener(new OnClickListener() {
					//点击了聊天按钮以后的回调,设置图片和输入框按钮等.
					@Override
					public void onClick(View v) {
						// The icon id (0 to 3) indexes ChatView.VALUE_CHANNEL. Picking a channel
						// closes the popup, updates the channel icon and the home button, and
						// resets the hint.
						int tag = v.getId();
						MainView.chatChannelType = ChatView.VALUE_CHANNEL[tag];
						MainActivity.mainLayout
								.removeView(MainView.mainchannelLayout);
						//设置各按钮对应图片
						ChatView.setChannel(MainView.chatChannelType,imchannelView);
						if(MainView.chatChannelType == 113){
							homImg.setVisibility(View.VISIBLE);
							homImg.setSelected(World.myPlayer.isChooseHomItem);
						}else{
							homImg.setVisibility(View.INVISIBLE);
						}
						//设置输入框提示
						inputEditText.setHint("<"+ ChatView.getChannelString(MainView.chatChannelType)
								+ Common.getText(R.string.CHAT) + ">");
					}
				});
				// Icons start 13 units down, below the top cap, and step by one button height plus
				// one gap.
				ChatView.channelParams = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 29 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320,
						ViewDraw.SCREEN_WIDTH * 6 / 320,
						ViewDraw.SCREEN_WIDTH * 13 / 320
								+ (ChatView.PER_INTERVAL + ChatView.BUTTON_HEIGHT) * j);
				MainView.mainchannelLayout.addView(chaImg,
						ChatView.channelParams);
			}

			ChatView.bottom = new ImageView(context);
			ChatView.bottom.setImageResource(R.drawable.window_chat_3);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 41 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320,
					0, ViewDraw.SCREEN_WIDTH * 13 / 320 + imgBodyHeight);
			MainView.mainchannelLayout.addView(ChatView.bottom,
					ChatView.channelParams);

		}
		if (MainView.mainchannelLayout != null) {
			if (MainView.mainchannelLayout.getParent() != null) {
				MainActivity.mainLayout.removeView(MainView.mainchannelLayout);
			}
		}
		// The frame is the body height plus 35 units tall, placed at (2, 76) units.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 41 / 320, imgBodyHeight + ViewDraw.SCREEN_WIDTH
				* 35 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 76 / 320);
		MainActivity.mainLayout.addView(MainView.mainchannelLayout,
				params);

	}

	//点了聊天按钮之后显示所有的聊天东西
	private void onClick4ChatimView(View v) {

		// Opens the chat input: hides the tool toggle, shows the keyboard, the input, face and
		// channel buttons, and the home button for channel 113. It also hides the tool-bar labels
		// and map area and disables the nearby and match buttons; hideChartView undoes these
		// changes.
		toolView.setVisibility(View.INVISIBLE);
		Common.showKeyBoard();
		inputEditText.setVisibility(View.VISIBLE);
		imfaceView.setVisibility(View.VISIBLE);
		ChatView.setChannel(MainView.chatChannelType,imchannelView);
		if(MainView.chatChannelType == 113){
			homImg.setVisibility(View.VISIBLE);
			homImg.setSelected(World.myPlayer.isChooseHomItem);
		}else{
			homImg.setVisibility(View.INVISIBLE);
		}
		imchannelView.setVisibility(View.VISIBLE);

		nearbyPlayerText.setVisibility(View.INVISIBLE);
		logininfoText.setVisibility(View.INVISIBLE);
		CapturingText.setVisibility(View.INVISIBLE);
		nearbyPlayerView.setClickable(false);
		CapturingView.setClickable(false);

		mapView.setVisibility(View.INVISIBLE);
		inputEditText.requestFocus();
		// Same hint rule as initBottom: channel 109 names the private user.
		if (MainView.chatChannelType == 109) {
			inputEditText.setHint("<"
					+ ChatView.getChannelString(MainView.chatChannelType) + ">"
					+ MainView.chatPrivateUser);
		} else {
			inputEditText.setHint("<"
					+ ChatView.getChannelString(MainView.chatChannelType)
					+ Common.getText(R.string.CHAT) + ">");
		}
	}

	private void onClick4InvView(View view) {
		// Opens the inv view while a request is pending or a teleport has finished; otherwise the
		// button disables itself.
		if (Control.reqList.size() > 0 || isCompleteTeleport) {
			notifyLayoutAction(20);
		} else
			view.setClickable(false);
	}

	private void onClick4MissionView(View view) {
		notifyLayoutAction(18);
	}

	private boolean showBackCityTips() {
		// Returns true after showing the back-city alert for a player below level 5, which tells
		// the caller to stop; returns false when there is no player or from level 5 up.
		if(null == World.myPlayer){
			return false;
		}

		if(((Player)World.myPlayer).level<5){
			MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_BACK_CITY, false);
			return true;
		}else{
			return false;
		}

	}

	private void MissionSearchPath(Mission mission) {

		// Walks toward the mission's target cell. A negative target map id shows the no-walk
		// toast. On another map, a path request is sent and the mission id is recorded in
		// World.mapSearchMissId. On the same map, World.searchPath runs locally and
		// isAutoSearchPath turns on the search banner.
		if (mission != null) {

			byte targetMapGx = mission.targetMapGx;
			byte targetMapGy = mission.targetMapGy;

			byte myX = World.myPlayer.gx;
			byte myY = World.myPlayer.gy;

			if (mission.targetMapID < 0) {
				MainView.sendToastHandler(Common.getText(R.string.NO_AUTO_WALK_TIPS));
				return;
			}

			if (World.map.mapID != mission.targetMapID) {

				String message = World.requestAutoSearchMapPath(
						World.map.mapID, mission.targetMapID, targetMapGx,
						targetMapGy);
				World.mapSearchMissId = mission.id;
				World.doSend(message);

			} else {
				World.searchPath(myX, myY, (byte) targetMapGx, (byte) targetMapGy,
				true);
				World.isAutoSearchPath = true;
			}
		}

	}

	private void MissionCompleteSearchPath(Mission mission) {
		// Walks toward where the mission is handed in. Without a binding, the target is
		// missionMapGx/Gy on missionMapID; with a binding, it is targetMapGx/Gy, reached through
		// the binding map first.
		if (mission == null) {
			MainView.sendToastHandler(Common.getText(R.string.NO_AUTO_WALK_TIPS));
			return;
		}

		byte targetMapGx = mission.missionMapGx;
		byte targetMapGy = mission.missionMapGy;

		if (mission.isHasBinding()) {
			targetMapGx = mission.targetMapGx;
			targetMapGy = mission.targetMapGy;
			// The stored binding map changes only while the player is off it. For example, with 7
			// stored, current map 5 and binding map 7, 7 stays stored and the test below requests
			// a path to map 7. Standing on map 7 skips both and goes to the binding branch.
			if (World.map.mapID != World.mapSearchBindMapId) {
				World.mapSearchBindMapId = mission.missionBindingMapID;
				World.mapSearchNpcId = mission.missionBindingNpcID;
			}
		}
		byte myX = World.myPlayer.gx;
		byte myY = World.myPlayer.gy;
		if (World.map.mapID != World.mapSearchBindMapId && mission.isHasBinding()) {

			String message = World.requestAutoSearchMapPath(World.map.mapID,
					mission.missionBindingMapID, targetMapGx, targetMapGy);

			World.mapSearchMissId = mission.id;
			World.doSend(message);
			// Connection state 123 is set after each path request in this method.
			MainView.setLoadingConnState(123);

		} else if (mission.isHasBinding()) {

			if (World.map.mapID != mission.targetMapID) {

				String message = World.requestAutoSearchMapPath(
						World.map.mapID, mission.targetMapID, targetMapGx,
						targetMapGy);
				World.mapSearchMissId = mission.id;
				World.doSend(message);
				MainView.setLoadingConnState(123);
			} else {
				World.searchPath(myX, myY, (byte) targetMapGx, (byte) targetMapGy,
				true);
				// An empty World.moveVector after the search means no route was found on this map,
				// so the toast is shown and the banner stays off.
				if (World.moveVector.isEmpty()) {
					MainView.sendToastHandler(Common.getText(R.string.NO_AUTO_WALK_TIPS));
					return;
				}
				World.isAutoSearchPath = true;
			}
		} else {

			if (World.map.mapID != mission.missionMapID) {

				String message = World.requestAutoSearchMapPath(World.map.mapID,
						mission.missionMapID, mission.missionMapGx,
						mission.missionMapGy);
				World.mapSearchMissId = mission.id;
				World.doSend(message);
				MainView.setLoadingConnState(123);
			} else {
				// Standing on the hand-in cell skips walking; when MainView.iscanshowmission
				// allows it, an event is generated for the NPC on that cell.
				if (myX == targetMapGx && myY == targetMapGy) {
					if (!MainView.iscanshowmission(World.myPlayer.gx, World.myPlayer.gy)) {
						return;
					}
					Event.currentEvent = Event.genEvent(World.map.getNPC(World.myPlayer.gx, World.myPlayer.gy));
				} else {

					World.searchPath(myX, myY,
							(byte) targetMapGx, (byte) targetMapGy, true);
					if (World.moveVector.isEmpty()) {
						MainView.sendToastHandler(Common.getText(R.string.NO_AUTO_WALK_TIPS));
						return;
					}
					World.isAutoSearchPath = true;
				}
			}
		}

	}

	public boolean istargetcomplete(byte finished, byte target) {
		// True when finished reaches target, for example 3 of 3. Both values are bytes, so counts
		// range from -128 to 127.
		return finished >= target;
	}
}
