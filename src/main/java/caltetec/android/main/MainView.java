/*
 * Holds the game client's shared state as static fields, so any screen, thread or handler can read
 * or change it without a MainView instance. The fields cover the stage codes of the game's state
 * machine, page sizes, filter and mail type codes, item identifiers, message codes and references
 * to the live layouts and views. Three Handlers (chat, player info, battle menu) and a toast
 * handler take Message objects and update the matching views. Each chooses its work from
 * Message.what and takes its data from obj or arg1. Because every field is static, a value written
 * by one handler, such as the last chat text, is seen by all the others.
 */
package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import android.widget.Toast;
import com.alteto.quick.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.ChatView;
import caltetec.android.view.EquipView;
import caltetec.android.view.FaceView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MatchView;
import caltetec.android.view.MissionView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.OBLayout;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.StallView;

/**
 * A SurfaceView that also gets surface lifecycle callbacks and layout events. The handlers
 * declared here reach the live view through MainActivity.mainView rather than through this.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener
{
	/**
	 * 文件日志标志
	 */
	public static final String tag = "MMO2_EMPIRE";
	
	/**
	 * 屏幕最小滑动距离阀值，超过阀值的主要方向被认为是滑动的方向
	 */
	public static final int MAJOR_MOVE = 30;
	/**
	 * 向上滑动
	 */
	public static final int FLING_UP = 1;
	/**
	 * 向下滑动
	 */
	public static final int FLING_DOWN = 2;
	/**
	 * 向左滑动
	 */
	public static final int FLING_LEFT = 3;
	/**
	 * 向右滑动
	 */
	public static final int FLING_RIGHT = 4;
	/**
	 * 滑动方向，FLING_UP、FLING_DOWN、FLING_LEFT、FLING_RIGHT之一
	 */
	public static int flingDir;
	
	/**
	 * These stay null until they are assigned outside this declaration, so code that reads them
	 * early must allow for null.
	 */
	public static Context mainContext = null;
	public static MMO2Player musicPlayer = null;
	static Uri musicUri;
	public static Resources res = null;
	public static MainActivity ma;
	
	private static final int UPDATE_ARENA_BATTLE = 3457;
	
	/**
	 * 商品市场每一页显示的最大物品
	 */
	public static final int MARKET_PAGE_SIZE = 30;
	/**
	 * Player browsing and top lists use 20 items per page, the same as countries and mercenaries,
	 * while the market uses 30 and buy orders 15.
	 */
	public static final int BROWSE_PLAYER_PAGE_SIZE = 20;
	public static final int BROWSE_TOP_LIST_PAGE_SIZE = 20;
	/**
	  *市集浏览国家
	 */
	public static final int BROWSE_COUNTRY_PAGE_SIZE = 20;
	/**
	 * 收购单每一页显示的最大拍卖品
	 */
	public static final int BUY_ORDER_PAGE_SIZE = 15;
	/**
	 * 邮箱每一页显示的最大邮件
	 */
	public static final int MAILBOX_PAGE_SIZE = 10;
	/**
	 * 佣兵软体每页显示
	 */
	public static final int MERCENARY_PAGE_SIZE = 20;
	
	public static final short SHOPID_MARKET = 23;
	public static final short SHOPID_CARD_MARKET = 229;
	/**
	 * 市场过滤类型-全部
	 */
	public static final byte ITEM_FILTER_TYPE_ALL = 0;
	/**
	 * 市场过滤类型-宝石
	 */
	public static final byte ITEM_FILTER_TYPE_GEM = 1;
	public static final byte ITEM_FILTER_TYPE_SKILL = 2;
	/**
	 * 市场过滤类型-鉴定
	 */
	public static final byte ITEM_FILTER_TYPE_IDENTIFY = 3;
	/**
	 * 邮件过滤类型-全部
	 */
	public static final byte MAIL_TYPE_ALL = 0;
	/**
	 * 支付邮件
	 */
	public static final byte MAIL_TYPE_PAY = 1;
	/**
	 * 系统邮件
	 */
	public static final byte MAIL_TYPE_SYSTEM = 2;
	/**
	 * GM邮件
	 */
	public static final byte MAIL_TYPE_GM = 3;
	/**
	 * 玩家邮件-($)
	 */
	public static final byte MAIL_TYPE_MAIL_ONLY = 4;
	/**
	 * 只有1封邮件
	 */
	public static final byte MAIL_TYPE_ONE_MAIL = 5;
	/** 反馈意见邮件 */
	public static final byte MAIL_TYPE_FEED_BACK = 6;
	/** 过期邮件 */
	public static final byte MAIL_TYPE_EXPIRED = 7;
	/** 好友 */
	public static final int SOCIAL_FRIEND_LIST = 1;
	/** 黑名单 */
	public static final int SOCIAL_BLACK_LIST = 2;
	/**
	 * Together with SOCIAL_FRIEND_LIST 1, SOCIAL_BLACK_LIST 2 and WEDDING_FRIEND_LIST 3, this
	 * gives four different list selectors, 0 to 3.
	 */
	public static final int MAIL_FRIEND_LIST = 0;
	/**
	 * Private message codes in the 1257 to 1265 range. They must stay distinct, because a switch
	 * on Message.what cannot tell apart two codes that share a value.
	 */
	private static final int UPDATE_DATA_HANDLER_UPDATE_MAIL = 1264;
	private static final int UPDATE_DATA_HANDLER_DELETE_FRIEND = 1257;
	private static final int UPDATE_DATA_HANDLER_DELETE_MAIL = 1258;
	private static final int UPDATE_DATA_HANDLER_CLEAR_MAIL = 1259;
	/** 订婚对象 */
	public static final int WEDDING_FRIEND_LIST = 3;
	/**
	 * 查看玩家基本属性
	 */
	public static final byte VIEW_TYPE_INFO = 0, VIEW_TYPE_PET_INFO = 2;
	/**
	 * Fills the gap between VIEW_TYPE_INFO 0 and VIEW_TYPE_PET_INFO 2, so with
	 * VIEW_TYPE_INFO_FROM_TOPLIST 3 the four view types run from 0 to 3.
	 */
	public static final byte VIEW_NEARBY_PLAYER_INFO = 1;
	/**
	 * 查看玩家天榜属性
	 */
	public static final byte VIEW_TYPE_INFO_FROM_TOPLIST = 3;
	/**
	 * Public mutable statics for automatic point allocation. Auto_tips starts as an empty string
	 * rather than null, so it can be compared or shown before anything is assigned.
	 */
	public static int Auto_Add_point;// 加点 类型 自动
	public static String Auto_tips = "";// 小贴士
	public static int Auto_type;// 加点 类型 自动
	public static int DEAD_TIP;
	/**
	 * login
	 */
	public static String loginplayername = "";

	public static boolean iscompletemission;
	public static String modelname;// 战斗模式名

	public static final int MIN_SLEEP = 0;
	public static final int SLEEP_TIME = 30;
	
	/**
	 * 活动显示
	 */
	static ActivityData ad;
	public static final String THRONE_CODE = "123";
	public static MissionView missionView;
	public static NearbyPlayerView nearbyPlayerView;
	public static boolean isgamelogin;
	
	
	public final static long PER_WAIT_TIME = 60000;
	public static final String SPR_JUMP_PATH = "eff_jump.spr";
	public static short selecttype;// 1 查看自己的 0 查看好友的 2 查看黑名单

	public static MainLayout mainLayout;
	public static MatchView matchView = null;
	public static BattleLayout battleLayout;
	public static MainThread threadRepate;
	public static ChatView chatView;
	public static boolean isCreated = false;
	public static StringBuilder sbWorld;
	public static boolean isNetError = false;
	/**
	 * INIT, LOGIC and PAINT are 1, 2 and 4, which are powers of two. They can therefore be ORed
	 * together without losing any of them; for example INIT|PAINT is 5, and 5 & LOGIC is 0.
	 */
	private static final int DELAY_LOGO = 2000;
	private static final int LOGO_NUM = 8;
	private static final int INIT = 1;
	private static final int LOGIC = 2;
	private static final int PAINT = 4;
	/**
	 * Starts true, and each process begins with it set.
	 */
	public static boolean isInitialize = true;
	public static int gAction;
	private static int gPressingKey;
	private static int gKey;
	public static long gTime;
	/**
	 * 主状态，这是初始情况。
	 */
	public static int gStage = 2;
	/**
	 * Zero is used by no real stage, so it can stand for "stay in the current stage".
	 */
	public static final int STAGE_NO_CHANGE = 0;
	/**
	 * 进入主菜单状态 不联网提供通用操作
	 */
	public static final int STAGE_MAIN_MENU = 1;
	/**
	 * 进入Logo状态，3个游戏logo的演示。
	 */
	public static final int STAGE_LOGO = 2;
	/**
	 * 进入加载状态，显示加载界面，这时的系统只做非网络准备工作
	 */
	public static final int STAGE_LOADING = 3;
	/**
	 * 进入登录状态，显示登录表单界面，根据请求-1、0、1、2返回不同的下行状态
	 * 
	 */
	public static final int STAGE_LOGIN_FORM = 5;
	/**
	 * 进入登录状态，显示登录表单界面，根据请求-1、0、1、2返回不同的下行状态
	 */
	public static final int STAGE_LOGIN = 6;
	/**
	 * 登录服务器，连接0
	 */
	public static final int STAGE_CONN_REGION_LOGIN = 7;
	/**
	 * 进入服务器列表
	 */
	public static final int STAGE_SERVER_LIST = 8;
	public static final int STAGE_MOVIE = 9;
	/**
	 * 进入世界
	 */
	public static final int STAGE_WORLD = 10;
	/**
	 * 连接世界服务器
	 */
	public static final int STAGE_CONN_WORLD = 11;
	/**
	 * 快速创建
	 */
	public static final int STAGE_FAST_CREATE_UI = 12;
	/**
	 * 角色列表
	 */
	public static final int STAGE_CHAR_LIST_UI = 15;
	/**
	 * 创建角色
	 */
	public static final int STAGE_CREATE_CHAR_UI = 16;
	/**
	 * 连接服务器创建角色
	 */
	public static final int STAGE_CONN_CREATE_CHAR = 17;
	/**
	 * 连接服务器删除角色
	 */
	public static final int STAGE_CONN_DELETE_CHAR = 18;
	/**
	 * 连接服务器游戏登录
	 */
	public static final int STAGE_CONN_GAME_LOGIN = 19;
	/**
	 * The battle stages take the connected values 20 to 28, from connecting through planning,
	 * polling, animation, reward and execution to the two start stages.
	 */
	public static final int STAGE_CONN_BATTLE = 20;
	/**
	 * 战斗域数据准备工作。
	 */
	public static final int STAGE_BATTLE_PLAN = 21;
	/**
	 * 战斗域黑屏状态准备工作。
	 */
	public static final int STAGE_BATTLE_LOCAL_PLAN = 22;

	public static final int STAGE_BATTLE_POLL = 23;
	public static final int STAGE_BATTLE_ANIM = 24;
	/**
	 * 进入战斗奖励状态。
	 */
	public static final int STAGE_BATTLE_REWARD = 25;
	/**
	 * 进入战斗状态
	 */
	public static final int STAGE_BATTLE_EXE = 26;
	public static final int STAGE_BATTLE_LOCAL_START = 27;
	public static final int STAGE_BATTLE_START = 28;
	/**
	 * 游客-选择服务器
	 */
	public static final int STAGE_TOURIST_REGION_SELECT = 32;
	/**
	 * 游客-选择角色
	 */
	public static final int STAGE_TOURIST_CHAR_SELECT = 31;
	/**
	 * Stage values are not in order of flow. For example 31 to 33 are tourist stages while 34 to
	 * 39 are registration and quit stages, so new stages must avoid every value already in use.
	 */
	public static final int STAGE_CMCC_QUIT_CONFIRM = 43;
	/**
	 * 测试信息
	 */
	public static final int STAGE_TEST_INFO = 97;
	/**
	 * 战斗测试模块
	 */
	public static final int STAGE_BATTLE_TEST = 98;
	/**
	 * 战斗测试模块PET
	 */
	public static final int STAGE_BATTLE_TEST_PET = 95;
	/**
	 * 开发者测试模块
	 */
	public static final int STAGE_DEVELOP_TEST = 94;
	/**
	 * 开发者测试模块逻辑测试
	 */
	public static final int STAGE_DEVELOP_TESTLOGIC = 93;
	/**
	 * 动效测试模块
	 */
	public static final int STAGE_CHANGESTYLE_TEST = 92;
	/**
	 * 退出
	 */
	public static final int STAGE_QUIT = 99;
	/**
	 * boss测试模块
	 */
	public static final int STAGE_BATTLE_TEST_BOSS = 96;
	/**
	 * 返回首页
	 */
	public static final int STAGE_LOGOUT = 100;
	/**
	 * 连接服务器游客登录
	 */
	public static final int STAGE_CONN_TOURIST_LOGIN = 33;
	
	public static final int STAGE_MAP_IMAGE =37;

	public static final int STAGE_CONN_GET_CHAT_LIST = 44;

	/**
	 * 游戏1
	 */
	public static final int STAGE_GAME_1 = 40;
	/**
	 * 游戏2
	 */
	public static final int STAGE_GAME_2 = 41;
	/**
	 * 游戏3
	 */
	public static final int STAGE_MINIGAME_START = 42;
	/** 注册界面 */
	public static final int STAGE_REGISTER = 34;
	/** 连接服务器创建新人 */
	public static final int STAGE_CONN_REGISTER = 35;
	/** 点手机返回键 提示账号和密码 */
	public static final int STAGE_QUIT_CONFIRM = 36;
	public static final int STAGE_REGISTER_SUCCESS = 38;
	public static final int STAGE_REGISTER_BING = 39;
	/**
	 * 错误异常状态。
	 */
	static final int STAGE_ERROR = 255;
	/**
	 * Static references to the layouts of the channel, operation, OB and battle screens. They are
	 * shared across screens and are null until they are assigned.
	 */
	public static AbsoluteLayout channelLayout;
	public static AbsoluteLayout mainchannelLayout;
	public static AbsoluteLayout opLayout;
	public static AbsoluteLayout obopLayout;
	public static AbsoluteLayout obChannelLayout;
	public static AbsoluteLayout mainopLayout;
	public static FaceView battleViewfaceLayout;
	public static FaceView chatViewfaceLayout;
	public static FaceView mainViewfaceLayout;
	public static FaceView obViewfaceLayout;
	public static ActivityData[] actionNoticeAbList;
	public static PlayerInfoView playerInfoLayout = null;
	/**
	 * 战斗管理类
	 */
	public static Battle battle;
	/**
	 * A second Battle reference kept next to battle, so a Battle object can be held here apart
	 * from the current one.
	 */
	public static Battle Cache_battle;
	/**
	 * 下个状态。
	 */
	public static int eventNextStage;
	public static BattleAniEngine battleAni;
	public static AbsoluteLayout battleChanelLayout;
	/**
	 * A raw Vector, so its elements need a cast when read. Vector synchronizes its own methods,
	 * which matters when the game thread and UI handlers both touch it.
	 */
	public static Vector animeList;
	private static final int CLEAN = 3;
	/**
	 * Sits next to UPDATE_ARENA_BATTLE 3457. Both are far above the 1257 to 1265 data-handler
	 * codes, so none of them can clash.
	 */
	private static final int UPDATE_ARENA_TIME = 3456;
	public static int skillFPSTime;
	/**
	 * Kept in a static field, so one Toast object can be reused across calls.
	 */
	private static Toast eventMisstionBottomToast;
	public static boolean isWaiting = false;
	/**
	 * The last text written to the chat and broadcast views. chatMessageHandler compares new text
	 * against these and skips a redraw when nothing has changed. battleMenuHandler also stores
	 * battle text in textLast, so after a battle message the next chat refresh is compared against
	 * that battle text.
	 */
	static String textLast = "";
	static String broLast = "";
	public static boolean isRegionQuest = false;
	public static boolean isRegionLogin = false;
	public static int tapsize;
	/**
	 * 对战前发送的战斗招式
	 */
	public static String[] Battlelogs;

	public static AbsoluteLayout battleopLayout;

	/**
	 * A raw Vector; whoever reads it must cast its elements.
	 */
	public static Vector recordresult;
	public static byte searchType = 0;

	/** 副本对战对手信息 */
	public static Player arenaSkillPlayer;
	public static final int STAGE_BATTLE_OB_EXIT = 45;

	public static int charListIndex;
	public static final int STAGE_MAIN_MENU_SETTING = 46;

	public static int createCharSubIndex[];
	/**
	 * The sound effect level starts at 10.
	 */
	public static int soundEffectPercent = 10;

	public static boolean isShowDailyReward = false;

	public static boolean iswaitingShowCFR = false;

	static int touchBuildingID;
	/**
	 * 药品恢复百分比
	 */
	public static final int REPAIR_ITEM_1 = 46503;
	public static final int REPAIR_ITEM_2 = 47084;
	
	/**
	 * 经验药品
	 */
	public static final int EXP_ITEM_1 = 46524;
	public static final int EXP_ITEM_2 = 46525;
	public static final int EXP_ITEM_3 = 57723;
	public static final int EXP_ITEM_4 = 57724;
	
	public static final int EXP_ITEM_5 = 46546;
	public static final int EXP_ITEM_6 = 57724;
	/**
	 * 佣兵回体药品
	 */
	public static final int PET_REBACK_1 = 46248;

	/**
	 * 佣兵恢复百分比
	 */
	public static final int PET_RECOVER_1 = 46245;
	public static final int PET_RECOVER_2 = 46246;
	public static final int PET_RECOVER_3 = 46247;
	public static final int PET_RECOVER_4 = 57720;
	public static final int PET_RECOVER_5 = 46498;
	/**
	 * 爬塔佣兵复活
	 */
	public static final int PET_REYOUNG_1 =46576;
	public static final int PET_REYOUNG_2 =57745;

	/**
	 * 保存返回的URL
	 */
	public static String gotoUrl = "";
	/**
	 * WAP request kinds run from 0 to 8, and WAP_REQUEST_NONE 0 means no request.
	 */
	public static boolean isRegionListLoadInLogin = false;
	public static String[] helpermenu;
	public static int getshopid;
	public static final byte WAP_GOTO_URL = 3;
	public static final byte WAP_REQUEST_GIL = 1;
	public static final byte WAP_REQUEST_UPDATE_VERSIN = 2;
	public static final byte WAP_REQUEST_NONE = 0;
	public static final byte WAP_155CN =4;
	public static final byte WAP_17SY = 5;
	public static final byte WAP_DOWNJOY =6;
	public static final byte WAP_CMCC = 7;
	public static final byte WAP_CMCC_BBS = 8;

	/**
	 * The error code is -100 and fits in a byte. The waiting code, 199, is declared int because a
	 * Java byte only reaches 127.
	 */
	public static final byte HTTP_RESPONSE_CODE_ERROR =-100;
	public static final int HTTP_RESPONSE_WAITING =199;
	
	public static final int SERVER_TYPE_REGION =0;//盒子打包
	public static final int SERVER_TYPE_LINE =1;//干线打包
	
	/**
	 * Player and GM mail types use 0 and 1, and the bind mail types reuse 0 and 1. The two groups
	 * overlap in value, so they only mean something within their own field and cannot be swapped.
	 */
	public static final byte TYPE_SEND_MAIL_PLAYER =0;//玩家邮件
	public static final byte TYPE_SEND_MAIL_GM =1;//gm邮件
	
	public static final byte TYPE_SEND_BIND_MAIL =0;//绑定邮件
	public static final byte TYPE_SEND_BIND_IMEI_MAIL =1;//绑定imei邮件
	
	/**
	 * The unbind mail type is 4, so it keeps clear of the bind values 0 and 1.
	 */
	public static final byte TYPE_SEND_UNBIND_MAIL =4;//解绑邮件

	private static final int UPDATE_DATE_HANDLER_RECOVER_SOLDIER = 1260;
	private static final int UPDATE_DATE_HANDLER_RENT_MERCENARY = 1261;
	private static final int UPDATE_DATE_HANDLER_RECYLE_MERCENARY = 1262;
	private static final int UPDATE_DATE_HANDLER_APPLY_MARRY_LIST = 1263;
	private static final int UPDATE_WORLD_WAR_CONTENT  = 1265;
	/** 摇一摇 */
	private static final long POLL_INTERVAL = 5000;
	/**
	 * Both start at -1, which is below any on-screen coordinate. Until they are assigned they mean
	 * that no point has been recorded.
	 */
	public static float point_x = -1;
	public static float point_y = -1;
	
	public static final int MAX_CHAR_LIST_MENU_NUM = 4;

	public static final int CURSOR_SEARCH_ALL = 0;
	public static final int CURSOR_SEARCH_FRIEND = 1;
	public static final int CURSOR_SEARCH_ENEMY = 2;

	public static final byte POINT_STYLE_1 = 1;
	public static final byte POINT_STYLE_2 = 2;
	public static final byte POINT_STYLE_3 = 3;

	public static final int REGION_MOVE_MAX = 12;
	public static final int REGION_MOVE_SPEED = 3;
	
	/**
	 * Null until assigned, like the other static view references.
	 */
	public static ChatMessageView chatMessageView = null;
		public static int toastpos = 0;
		
		public static String rewardDateStr = "";

		public static String chatPrivateUser = "";
		/**
		 * Current page indexes for the market, buy-order and mercenary lists. As static ints they
		 * start at 0.
		 */
		public static int marketPage,buyOrderPage,mercenaryPage;
		public static Mission selectMission;
		
		/** 刷新广播与聊天消息，what 为 1 时刷新广播，为 0 时刷新聊天 */
		public static Handler chatMessageHandler = new Handler()
		{
			// Runs on the thread of the Looper this Handler was created on. The getChatMessageView
			// result is ignored; the call is made before ChatMessageView.chatView is read below.
			public void handleMessage(Message msg)
			{
				
				
				ChatMessageView.getChatMessageView();
				// The broadcast branch runs only when what is 1 and the broadcast text differs
				// from broLast. refreshBroMessage is called again on each later use instead of
				// being kept in a local variable.
				if (!broLast.equals(ChatMessageView.chatView.refreshBroMessage())
						&& msg.what == 1)
				{
					// Empty text gives a fully clear background (alpha 0). Any other text gives
					// semi-transparent black (alpha 127 of 255), so the bar is only shaded when it
					// has something to show.
					int alpha = ChatMessageView.chatView.refreshBroMessage()
							.equals("") ? 0 : 127;
					// With no front layout the message is dropped and broLast stays as it was, so
					// the same text is tried again on the next message.
					MMO2LayOut layout = MainActivity.mainView.getFirstLayout();
					if (layout == null)
						return;
					switch (layout.type)
					{
						// Only layout type -1 shows the broadcast. For any other type broLast is
						// not updated, so the next broadcast message still counts as new.
						case -1:
							if (MainLayout.broadcastView == null)
								return;
							MainLayout.broadcastView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
							MainLayout.broadcastView.setText(Html.fromHtml(ChatMessageView.chatView
									.refreshBroMessage(), ChatMessageView.imgGetter, null));
							broLast = ChatMessageView.chatView.refreshBroMessage();
							MainLayout.broadcastView.invalidate();
							break;
	
					}
					// This runs after the switch for every layout type. When a broadcast appears
					// and the chat view sits at the same top as the broadcast view, the chat view
					// is moved down by the broadcast height. For example, a shared top of 40 and a
					// height of 30 give p.y = 70.
					if (alpha == 127
							&& MainLayout.chatMessageView.getTop() == MainLayout.broadcastView.getTop())
					{
						int broViewHeight = MainLayout.broadcastView.getHeight();
						AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) MainLayout.chatMessageView.getLayoutParams();
						p.y = MainLayout.chatMessageView.getTop() + broViewHeight;
						MainLayout.chatMessageView.invalidate();
					}
					else if (alpha == 0
							&& MainLayout.chatMessageView.getTop() != MainLayout.broadcastView.getTop())
					{
	
						// When the broadcast is cleared and the chat view is not at the
						// broadcast's top, the chat view goes back to that top. This undoes the
						// downward shift above.
						int broViewHeight = MainLayout.broadcastView.getHeight();
						AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) MainLayout.chatMessageView.getLayoutParams();
						p.y = MainLayout.broadcastView.getTop();
						MainLayout.chatMessageView.invalidate();
	
					}
				}
	
				// The chat branch runs only when what is 0 and the text differs from textLast, so
				// a single message never updates both broadcast and chat.
				if (!textLast.equals(ChatMessageView.chatView.refreshMessage())
						&& msg.what == 0)
				{
					int alpha = ChatMessageView.chatView.refreshMessage()
							.equals("") ? 0 : 127;
					MMO2LayOut layout = MainActivity.mainView.getFirstLayout();
					if (layout == null)
						return;
					// Layout types -1, 7 and 58 each have their own chat view: the main, battle
					// and OB screens. Any other type leaves textLast unchanged, and a null view
					// returns before anything is drawn.
					switch (layout.type)
					{
						case -1:
							if (MainLayout.chatMessageView == null)
								return;
							MainLayout.chatMessageView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
							MainLayout.chatMessageView.setText(Html.fromHtml(ChatMessageView.chatView
									.refreshMessage(), ChatMessageView.imgGetter, null));
							textLast = ChatMessageView.chatView.refreshMessage();
							MainLayout.chatMessageView.invalidate();
							break;
						case 7:
							if (BattleLayout.chatMessageView == null)
								return;
							BattleLayout.chatMessageView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
							BattleLayout.chatMessageView.setText(Html.fromHtml(ChatMessageView.chatView
									.refreshMessage(), ChatMessageView.imgGetter, null));
							textLast = ChatMessageView.chatView.refreshMessage();
							BattleLayout.chatMessageView.invalidate();
	
							break;
	
						case 58:// OB聊天信息
							if (OBLayout.chatMessageView == null)
								return;
							OBLayout.chatMessageView.setBackgroundColor(Color.argb(
									alpha, 0, 0, 0));
							OBLayout.chatMessageView.setText(Html.fromHtml(ChatMessageView.chatView
									.refreshMessage(), ChatMessageView.imgGetter, null));
							textLast = ChatMessageView.chatView.refreshMessage();
							OBLayout.chatMessageView.invalidate();
							break;
					}
				}
			}

	};
	
		/*玩家信息 界面 刷新  hadlder*/	
		
		public static  Handler playerInfoHandler = new Handler(){
			
			// msg.what selects which player-info view to refresh. Where obj carries the view, a
			// null obj turns the message into a no-op instead of a cast on null.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 43:
					if(msg.obj!=null){
						StallView myshop=(StallView)msg.obj;
						myshop.initMyShop();
						}
					break;
				case 34:
					
					if(msg.obj!=null){
						EquipView equip=(EquipView)msg.obj;
          	        	// Shows the store chosen by PlayerBag.currentStoreID at the time this
          	        	// message runs, not at the time it was sent.
          	        	equip.browse(PlayerBag.currentStoreID);
					    }
					break;
				case 0:
					if(msg.obj!=null){
						((EquipView)msg.obj).refreshMoney();
						}
					break;
	
               // Codes 29 and 49 do the same thing: rebuild the base page of playerInfoLayout, if
               // one exists.
               case 29:
            	   if(MainView.playerInfoLayout!=null)
            	   MainView.playerInfoLayout.initBase();
					break;
               case 49:
            	   if(MainView.playerInfoLayout!=null)
            		    MainView.playerInfoLayout.initBase();
            	   break;
               // The equipment page is rebuilt only when it is the child on screen. If another
               // child is showing, the message is ignored.
               case 101:
            	   if(MainView.playerInfoLayout!=null){
            	   if( MainView.playerInfoLayout.currentLayoutchild instanceof EquipView)
            	   MainView.playerInfoLayout.initEquip();
            	   }
            	   break;
               // obj must be a Vector, because it is cast without a check before initTitleList
               // gets it.
               case 88:
            		 if (msg.obj != null)
       						MainView.initTitleList((Vector)msg.obj);
            	   break;
               // The help list is dropped when matchView is null, so messages that arrive before
               // that view exists are lost rather than queued.
               case 96:
            	   if(msg.obj != null){
            		   Vector achs = (Vector)msg.obj;
            		   if(achs == null){
            			   return;
            		   }
            		   if(MainView.matchView == null){
            			   return;
            		   }
            		   MainView.matchView.addGameHelpList(achs);
            	   } 
            	   break;
            	   case 107:
            		     if(msg.obj != null){
            		    	 Vector achs = (Vector)msg.obj;
            		    	 MainView.initAchList(achs);
            		     }
            		     break;
				default:
					break;
				}
			};
		};
		/**
		 * Static flag for pointer-press state. It starts false.
		 */
		public static boolean isPointerPressed=false;
		
		/* 战斗菜单与战斗消息的刷新句柄 */
	 	public static  Handler battleMenuHandler = new Handler(){
	 		
		  // A field of this handler instance, so the last battle text stays across messages. A
		  // code 10 or 11 message with a null obj shows the previous text again rather than
		  // clearing it.
		  String  battlemsg="";
		  
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Codes 3 and 1 differ only in turning the escape and item buttons off or on.
					// Both reset the menu selection to entry 0 of menuOnlySelectArray.
					case 3 :
						battleLayout.setBtnEscapeAndBtnItemstatus(false);
						Common.setOnlySelect(0,battleLayout.menuOnlySelectArray);
						break;
					case 1:
						battleLayout.setBtnEscapeAndBtnItemstatus(true);
						Common.setOnlySelect(0,battleLayout.menuOnlySelectArray);
						break;
					case 101 :
						battleLayout.initBattleLog();
						break;
					case 5:
						battleLayout.setBtnstatus(false);
						battleLayout.setBattleButtonStatus(24);
						break;
					// Turns the battle controls back on. initButtonState is skipped while
					// World.isInArenaBattle is true. The pointer key is cleared last, so a press
					// held from before cannot carry into the new turn.
					case 100:
						
						battleLayout.setBtnEscapeAndBtnItemstatus(true);
						if(!World.isInArenaBattle){
							battleLayout.initButtonState();
						}
						battleLayout.setBtnstatus(true);
						battleLayout.setBattleButtonStatus(21);
						MainActivity.mainView.clearPointerKey();
						break;
					case 102:
						battleLayout.hideQuickControl();
						break;
				
					// Code 11 writes to the OB screen and code 10 to the battle screen. Both shade
					// the background only for non-empty text, and both store the text in the
					// shared textLast.
					case 11 :
						
						if(msg.obj != null)battlemsg=(String)msg.obj;
						if(OBLayout.battleMessageView == null)  return;
						if(battlemsg.equals(""))
							OBLayout.battleMessageView.setBackgroundColor(Color.argb(0, 0,
									0, 0));
						else
							OBLayout.battleMessageView.setBackgroundColor(Color.argb(
									127, 0, 0, 0));
						OBLayout.battleMessageView.setText(Html.fromHtml(battlemsg));
						textLast = battlemsg;
						OBLayout.battleMessageView.invalidate();
						break;
					case 10:
						
						if(msg.obj != null)
							battlemsg=(String)msg.obj;
						if(BattleLayout.battleMessageView == null)  
							return;
						if(battlemsg.equals(""))
							BattleLayout.battleMessageView.setBackgroundColor(Color.argb(0, 0,0, 0));
						else
							BattleLayout.battleMessageView.setBackgroundColor(Color.argb(127, 0, 0, 0));
						// With arg1 equal to 1 the message view uses convenientStatusParams. Any
						// other arg1, including the default 0, uses battleStatusParams.
						if(1 ==msg.arg1)
							BattleLayout.battleMessageView.setLayoutParams(BattleLayout.convenientStatusParams);
						else
							BattleLayout.battleMessageView.setLayoutParams(BattleLayout.battleStatusParams);
						BattleLayout.battleMessageView.setText(Html.fromHtml(battlemsg));
						textLast = battlemsg;
						BattleLayout.battleMessageView.invalidate();
						break;

				default:
					break;
				
				}
				
			}
	
	 	};	 
	
	/**掌门令显示信息*/
	public static Toast toast_only = null;
	
	/**
	 * 用来显示底部单条toast
	 */
	public static Handler toastHandler = new Handler(){

		// Only what 577 is handled. A non-null obj is cast to String and shown through
		// showBottomviewToast, and every other code is ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 577:
				if(msg.obj != null){
					String broadMsg = (String)msg.obj;
					showBottomviewToast(broadMsg);
				}
				break;
			}
		}
		
	};
	

}
