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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.lantenor.empire.utility.RClassReader;
import java.util.HashMap;
import java.util.Hashtable;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WaitingView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.CharListView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.SettingView;
import caltetec.android.view.WorldWarView;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;
import com.alteto.quick.R;
import com.quicksdk.Extend;
import caltetec.android.map.Map;
import caltetec.android.view.TextView_MMO2;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import caltetec.android.view.AchievementView;
import caltetec.android.view.ViewFactory;
import com.reyun.sdk.ReYunTrack;
import java.util.Enumeration;
import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Building;
import android.widget.Button;
import com.drabelio.pay.OrderStatus;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.GameHelpImageView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MailHomePageView;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.WorldMapLayout;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.Timer;
import java.util.TimerTask;
import caltetec.android.view.SkillLayout;
import android.view.KeyEvent;
import android.content.Intent;
import caltetec.android.view.ForgetPassword;
import com.quicksdk.User;
import java.util.ArrayList;
import android.widget.EditText;
import caltetec.android.view.ExchangeCodeView;
import android.text.InputFilter;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.SoldierInfoView;
import android.telephony.SmsManager;
import java.util.Iterator;
import caltetec.android.view.PointerData;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import java.util.UUID;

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
	/**
	 * Set to 4 for a rightward fling and 3 for a leftward one, and never reset in this class, so
	 * readers see the last fling.
	 */
	public static int flingDir;

	/**
	 * These stay null until they are assigned outside this declaration, so code that reads them
	 * early must allow for null.
	 */
	/**
	 * Must be set before any toast helper or loading step runs, because every Toast and TextView
	 * built here is created from it.
	 */
	//上下文
  /**
   * Static so the static remind methods can construct views without a MainView instance.
   */
	/**
	 * 变量定义区
	 **/
	/**
	 * Used as the context for MessageView.getConfirmMessage and TableView.createTable in the
	 * handlers below.
	 */
   /**
    * Context used to create every table and dialog built in these methods.
    */
    /**
     * Context passed to every view this class builds; it must be set before any handler here runs.
     */
    //主context
	/**
	 * Static context passed to every TableView and MessageView factory call below; it starts null
	 * and no code here assigns it.
	 */
    /**
     * Passed to every TableView and MessageView factory here, so it must be set before any show
     * method runs.
     */
    /**
     * Static context used to build every TableView, MessageView and SoldierInfoView below; it must
     * be set before any handler runs.
     */
	/**
	 * Context for every TableView, MessageView and list view created here, so it must be set
	 * before any of these callbacks run.
	 */
	/**
	 * Static Context used when case 139 builds its confirmation dialog with
	 * MessageView.getDialogMessage. It has to be assigned before a type-139 action can arrive.
	 */
	public static Context mainContext = null;								//上下文对象

	/**
	 * doWorldLogic stops this player and starts the new music whenever the current map's music
	 * type differs from World.musicType.
	 */
	//声音播放
	public static MMO2Player musicPlayer = null;
	static Uri musicUri;
	public static Resources res = null;

	/**
	 * Set by casting the constructor's context, so building a MainView from any context that is
	 * not a MainActivity throws.
	 */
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
	// 加点 类型 自动
	/**
	 * Set by getPointConfirmDesc to the attribute type listed for the player's job in
	 * World.auto_assigned_cp. If no entry matches the job, the value is left unchanged.
	 */
    public static int Auto_Add_point = 0;

	/**
	 * Filled by getFunctionRemindmsg and read, with Auto_type and Auto_Add_point, when
	 * processChooseTapLayout calls NewShowCommandFunctionRemind.
	 */
	public static String Auto_tips = "";// 小贴士

    /**
     * Reminder type shown when only one function reminder is pending; openHelper sets it and hands
     * it, with Auto_tips and Auto_Add_point, to NewShowCommandFunctionRemind.
     */
	public static int Auto_type;// 加点 类型 自动

	// 死亡提示：0忽略，1显示
	public static int DEAD_TIP = 0;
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
	/**
	 * Read only by addMessageHandler for the layer's title and data, so it must be set before
	 * message 1 is posted there.
	 */
    /**
     * Holds the activity whose details were last decoded in case 91. The jump button's click
     * listener reads this field when it is clicked, not when it is built, so it sees whatever case
     * 91 stored most recently.
     */
    /**
     * Activity currently chosen from a list; the jump button listeners read this static field when
     * clicked, not when built, so a later selection changes what an already open detail page's
     * button jumps to.
     */
    /**
     * processJumpView reads reqLevel, gx, gy and mapID from this object when a jump is chosen, so
     * it must be set before that menu can return -50000.
     */
	static ActivityData ad;
	public static final String THRONE_CODE = "123";
	public static MissionView missionView;
	public static NearbyPlayerView nearbyPlayerView;
	public static boolean isgamelogin;
	
	
	public final static long PER_WAIT_TIME = 60000;
	public static final String SPR_JUMP_PATH = "eff_jump.spr";

	// 1 查看自己的 0 查看好友的 2 查看黑名单
	public static short selecttype = 0;

	/**
	 * Created by doWorld mode 1 and set back to null by doLogout, so it is non-null only between
	 * world setup and logout.
	 */
    //主layout布局
	/**
	 * Static, so there is one value per loaded class, shared by every MainView instance and
	 * readable without a reference. The inline dialog code below adds and removes views through
	 * MainActivity.mainLayout, not through this field.
	 */
	public static MainLayout mainLayout = null;			//视图对象

	/**
	 * Static panel and paging fields are replaced each time their menu item is chosen, so they
	 * always refer to the latest instance opened.
	 */
	public static MatchView matchView = null;
    public static BattleLayout battleLayout=null;

	/**
	 * 多线程处理
	 */
	public static MainThread threadRepate = null;
	public static ChatView chatView;

	/**
	 * create char fileds
	 **/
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

	/**
	 * Frame counter advanced by doLogo step 2 and reset to 0 by doLogo step 3.
	 */
	public static int gAction = 0;

   /**
    * Key code given to layerLogic; it is reset to 0 after every event-2 pass, so each key press
    * reaches the layouts only once.
    */
	//按钮
   private static int gPressingKey = 0;

	/**
	 * Both key fields hold the keyCode of the most recent onKeyDown.
	 */
	private static int gKey;

	/**
	 * Deadline in milliseconds that doLogo step 2 compares against System.currentTimeMillis.
	 */
   /**
    * Deadline in milliseconds; doRegister sets it 2000 ms after the register view is shown.
    */
   public static long gTime = 0L;
	/**
	 * 主状态，这是初始情况。
	 */
	/**
	 * The default is overwritten by the constructor argument, and again from
	 * MainActivity.logic_stage when the render thread is first started.
	 */
   /**
    * Starts at 2, so the first doStage calls are sent to doLogo.
    */
    /**
     * Compared with 7 in case 126 and in the default branch, and with 38 in case 58, to choose the
     * return code or the bind-info handling.
     */
	/**
	 * Stage code shared across the game; the open-mail command and the map-tap handling in
	 * pointerPressed act only when it equals 10.
	 */
	/**
	 * Current game stage, starting at 2. MainThread's loop exits only when this becomes 99, and
	 * GameLogout reads it to choose the next stage.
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
   /**
    * Detached from MainActivity.mainLayout when the chat view closes, but only while it still has
    * a parent.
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

    /**
     * Holds a copy of World.activityList as an array, stored when an activity list reply (case 91,
     * result 0) has at least one entry.
     */
	/**
	 * Stays null until the activity list is fetched; processActionMessageView type 10 uses the
	 * null check to decide whether to request it first.
	 */
	public static volatile ActivityData[] actionNoticeAbList;

	/**
	 * Code 45 calls setView on this without a null check, so it must be set whenever
	 * mercenaryListView is non-null.
	 */
    /**
     * Reassigned whenever the first layout is found to be a type 18 or type 48 panel, and when a
     * pet info panel is created. Later cases use it through the current first layout, not through
     * an older value.
     */
  /**
   * Shared player info screen; null means none is open, and initShopLayer then skips posting the
   * stall view.
   */
   /**
    * Replaced by a new view when item 46580 is used, and rebound to the first layout whenever that
    * layout has type 18 and an item's toast is chosen.
    */
	public static PlayerInfoView playerInfoLayout = null; //人物详细信息
	/**
	 * 战斗管理类
	 */
    /**
     * While this is null, battle poll replies (cases 30 and 36) are dropped and return 0. Cases 32
     * and 35 replace it only when the decoder returns a non-null Battle.
     */
    public static Battle battle = null;
	/**
	 * A second Battle reference kept next to battle, so a Battle object can be held here apart
	 * from the current one.
	 */
    /**
     * Battle kept aside while an arena battle runs; doBattleAnim moves it back into battle and
     * returns 28 when the arena animation engine is gone.
     */
    /**
     * Set together with battle in cases 32 and 35, so both always point to the same newly decoded
     * Battle object.
     */
    public static Battle Cache_battle = null;
	/**
	 * 下个状态。
	 */
	/**
	 * Read by doWorldLogic. When the event logic returns 2, a nonzero value is taken and cleared;
	 * 11 turns into a return of 0 with isConnWorldReady set to false. A value of 27 is also
	 * returned once no event is current.
	 */
	public static int eventNextStage = 0; //未处理事件的下一阶段
	public static BattleAniEngine battleAni;
	public static AbsoluteLayout battleChanelLayout;
	/**
	 * A raw Vector, so its elements need a cast when read. Vector synchronizes its own methods,
	 * which matters when the game thread and UI handlers both touch it.
	 */
    public static Vector animeList=null;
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

	/**
	 * While true, doMapLogic skips map logic and checkCountryPKLogic starts no battle.
	 */
	//是否连接服务器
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

	/* 是否是地区登陆 */
    /**
     * Becomes true when the last region-login decode returned a non-negative result, and false
     * otherwise.
     */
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
    /**
     * Always the list from the most recent arena reply, whatever result code came with it.
     */
	public static Vector recordresult;

    /**
     * Chooses the decoder for case 50: 3 and 2 read wedding lists, 0 reads the home-application
     * list, and 1 reads bless counts. Any other value decodes nothing and the case returns 0.
     */
    /**
     * Search category passed as the first argument of World.requestBrowsePlayer when the player
     * list asks for its next page.
     */
	public static byte searchType = 0;

	/** 副本对战对手信息 */
	public static Player arenaSkillPlayer;
	public static final int STAGE_BATTLE_OB_EXIT = 45;

	/**
	 * updateCharMessage reads this index only when it is below the list size; it must not be
	 * negative.
	 */
	public static int charListIndex; //选择当前角色使用的
	public static final int STAGE_MAIN_MENU_SETTING = 46;

	public static int createCharSubIndex[];
	/**
	 * The sound effect level starts at 10.
	 */
	/**
	 * Divided by 10 with integer division before being passed to Common.setGameVolume: 10 gives 1
	 * and 5 gives 0.
	 */
	public static int soundEffectPercent = 10;

	public static boolean isShowDailyReward = false;

	public static boolean iswaitingShowCFR = false;

	/**
	 * In initBuildingMenu this holds the building id. initFarmBuildingMenu overwrites it with an
	 * NPC id derived from the building.
	 */
   /**
    * NPC id looked up when the farm mission entry is chosen from the farm building menu.
    */
    /**
     * 点击建筑
     */
	static int touchBuildingID;											//建筑物id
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
    /**
     * Receives Common.error when a region login fails with code -45.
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
   /**
    * A value of -1 means no pointer; pointSelectTarget ignores the point when both coordinates are
    * negative.
    */
	/**
	 * A value of -1 means there is no pending touch. pointerMoveHandler returns early only when
	 * both coordinates are -1.
	 */
	/**
	 * Coordinates of the last press, -1 until the first touch; in stage 10 on the map layout,
	 * point_y is stored already shifted by ViewDraw.SCREEN_OFFSET_Y.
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

	/**
	 * Position argument for showToastwithpos when addHandler receives code 2002; it is read at
	 * handling time, so the value current when the message runs wins.
	 */
		public static int toastpos = 0;
		
		public static String rewardDateStr = "";

    /**
     * Name of the player for private chat; it is set just before initPrivateChat(true) is called.
     */
	/**
	 * Set to the friend's name just before MainView.initPrivateChat(false) runs.
	 */
    /**
     * Set to the chosen member's name just before initPrivateChat(false) is called, so the private
     * chat has a target.
     */
		public static String chatPrivateUser = "";
		/**
		 * Current page indexes for the market, buy-order and mercenary lists. As static ints they
		 * start at 0.
		 */
    /**
     * Page index for buy-order browsing; case 95 steps it back by one when a later page comes back
     * empty, so the index stays on the last page that had rows.
     */
	/**
	 * While this is 0, code 1261 passes true as the second argument of addContentToList, and false
	 * on any other page.
	 */
    /**
     * Current mercenary result page: the search handler resets it to 0 and the list's action 6
     * increments it before each request.
     */
    /**
     * Page index for market searches; case 93 moves it back by one when a page after the first
     * comes back empty.
     */
		public static int marketPage,buyOrderPage,mercenaryPage;

	/**
	 * selectMission, selecttype and selectStr are read by processTeleportConfirm and reset there
	 * after a successful jump.
	 */
	public static Mission selectMission = null;
		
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
               // The help list goes to the help page on show (the player info's or the match view's);
               // one that arrives before either exists is lost rather than queued.
               case 96:
            	   if(msg.obj != null){
            		   Vector achs = (Vector)msg.obj;
            		   if(achs == null){
            			   return;
            		   }
            		   if(MainView.playerInfoLayout != null){
            			   MainView.playerInfoLayout.addGameHelpList(achs);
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
	/**
	 * Only toast instance used by baseShowToast; each new text cancels the one on screen instead
	 * of queuing behind it.
	 */
	public static Toast toast_only = null;

	/**
	 * 用来显示底部单条toast
	 */
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that first loads this class. Only what 577 is acted on; other codes are ignored.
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

	/*
	 * Shared client state for the game lives here as static fields, and static Android Handlers apply
	 * UI changes that other code requests by posting Message objects. Each handler switches on
	 * msg.what. Depending on the handler it adds or removes overlay views on MainActivity.mainLayout,
	 * shows or closes toasts, refreshes MainLayout buttons, toggles the loading dialog, or refreshes
	 * the exchange, shop and farm-store screens. The static handlers are created when the class is
	 * initialised, so they run on the Looper of the thread that first loads MainView. Callers must
	 * fill fields such as toastpos, buyOrderPage, ad and mainContext before posting, because the
	 * handlers read them only when the message is processed. setViewHandler is the one per-instance
	 * handler; it reports the current top layout back to MainActivity.
	 */
	/**
	 * Besides the surface it draws on, this view is the LayoutListener handed to message layers built
	 * in addMessageHandler, so layout callbacks come back to this instance.
	 */
	/**
	 * Shared buy-order list of the exchange screen, reached through MainActivity.mainView by the
	 * static exchangeViewHandler; it is kept and reused so later pages can be appended instead of
	 * rebuilding the list.
	 */
	ExchangeListView exchangeListAllView = null;
	
	/**
	 * 添加视图或显示 toast
	 */
	public static Handler addHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int msgID = msg.what;
			switch(msgID){
			// Besides adding the view, code 12 records it in MainActivity.mActionMessage so it can
			// be reached later; 27 and 537 only add it.
			case 12:
				if(msg.obj != null){
					MessageView view = (MessageView)msg.obj;
					MainActivity.mActionMessage =view;
					// Android refuses to add a child that already has a parent, so the parent
					// check makes reposting the same view harmless instead of throwing.
					if(view.getParent() == null){
						MainActivity.mainLayout.addView(view, MainActivity.mainLP);
					}
				}
				break;
			case 27:
			case 537:
				if(msg.obj != null){
					MessageView view = (MessageView)msg.obj;
					if(view.getParent() ==null){
						MainActivity.mainLayout.addView(view,MainActivity.mainLP);
					}
				}
				break;
			case 38:
				if(msg.obj != null){
					MessageTableMix view = (MessageTableMix)msg.obj;
					if(view.getParent() == null){
						MainActivity.mainLayout.addView(view, MainActivity.mainLP);
					}
				}
				break;
			case 50:
				if(msg.obj != null){
					TableView view = (TableView)msg.obj;
					if(view.getParent() == null){
						MainActivity.mainLayout.addView(view, MainActivity.mainLP);
					}
				}		
				break;
			case 542:
				if(msg.obj != null){
					showToast((String)msg.obj);
				}
				break;
			case 567:
				if(msg.obj != null){
					showbattleToast((String)msg.obj);
				} 
				break;
			case 2000:
				if(msg.obj != null){
					showArenaToast((String)msg.obj);	
				}
				break;	
			case 2001:
				if(msg.obj != null){
					showBottomviewToast((String)msg.obj);	
				}
				break;
			case 2002:
				if(msg.obj != null){
					// toastpos is read now, not when the message was sent, so a later write before
					// handling changes where this toast appears.
					showToastwithpos((String)msg.obj, toastpos);
				}
				break;
			case 2003:
				if(msg.obj != null){
					showToast4UseBox((String)msg.obj);
				}
				break;	
			default:
				break;
			}
			
		}
	};
	
	/**
	 * 移除视图或关闭 toast
	 */
	public static Handler decHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int msgID = msg.what;
			
			switch(msgID){
			case 12:
			case 27:
				if(msg.obj != null){
					MessageView messageView = (MessageView)msg.obj;
					if(messageView.getParent() != null){
						MainActivity.mainLayout.removeView(messageView);
					}
				}
				break;
			case 38:
				if(msg.obj != null){
					MessageTableMix view = (MessageTableMix)msg.obj;
					if(view.getParent()!=null){
						MainActivity.mainLayout.removeView(view);
					}
				}
				break;
			case 50:
				if(msg.obj != null){
					TableView view = (TableView)msg.obj;
					if(view.getParent()!=null){
						MainActivity.mainLayout.removeView(view);
					}
				}
				break;	
			// Closing the bottom toast needs no payload, so msg.obj is ignored for this code.
			case 2001:
			{
				closeBottomviewToast();
				break;
			}
			case 539:
				if(msg.obj != null){
					MessageView view = (MessageView)msg.obj;
					if(view.getParent()==null){
						MainActivity.mainLayout.addView(view);
					}
				}
				break;
			case 540:
				if(msg.obj!=null){
					MessageView view = (MessageView)msg.obj;
					MainActivity.mainLayout.removeView(view);
					// The flag is raised only when a view was supplied, so a 540 message with null
					// obj leaves it unchanged.
					World.isCandoGuildNextStep=true;
				}
				break;
			default:
				break;
			}
			// Runs after every message, including ignored codes and null payloads, so each post
			// triggers a redraw of the layout.
			MainActivity.mainLayout.invalidate();
		}
	};

	/**
	 * 刷新 mainLayout 按钮
	 */
	public static Handler updateMainLayoutHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int id = msg.what;
			
			switch(id){
				case 0:
					if(mainLayout != null){
						mainLayout.refresh();
					}
					break;
				case 1:
					if(mainLayout != null){
						mainLayout.initMissionButton();
					}
					break;
				case 2:
					if(mainLayout != null){
						mainLayout.initInvButton();
					}
				case 3:
					if(mainLayout != null){
						mainLayout.initMailButton();
					}					
					break;
				case 4:
					if(mainLayout != null){
						mainLayout.refreshTeamBtn();
					}		
					break;
				case 6:
					if(mainLayout != null){
						mainLayout.refreshBagIcon();
					}
					break;
				case 7:
					// The mini-mission refresh is also skipped while World.isSpannedArena is true,
					// even when the layout exists.
					if(mainLayout != null && World.isSpannedArena == false){
						mainLayout.refreshminimission();
					}
					break;	
				case 8:
					if(mainLayout != null){
						mainLayout.initTeamBtn();
					}
					break;	
				case 9:
					if(mainLayout != null){
						mainLayout.refreshmailbtn();
					}
					break;	
				case 10:
					if(mainLayout != null){
						mainLayout.refreshchatbtn();
					}
					break;		
				case 11:
					if(mainLayout != null){
						mainLayout.refreshmarkingbtn();
					}
					break;
				case 12:
					if(mainLayout != null){
						mainLayout.initrepireButton();
					}
					break;
				case 13:
					if(mainLayout != null){
						mainLayout.refreshpethunger();
					}
					break;
				case 14:
					if(mainLayout != null){
						mainLayout.initGuildfingerview();
					}
					break;
				default:
					break;
					
			}
		}
	};

	/**
	 * Guards loadingHandler so that several "show" messages open the progress bar only once until
	 * a "hide" message clears it.
	 */
	/**
	 * startWaiting posts loading message 0 only while this is false; stopWaiting posts message 1
	 * and resets it only while it is true.
	 */
	public static boolean isLoadingBar = false; //是否加载时显示线条
	
	public static Handler loadingHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int msgID = msg.what;
			switch(msgID){
				case 0://显示loading提示框
					if(!isLoadingBar){
						isLoadingBar = true;
						MainActivity.mainActivity.showProgressBar();
					}
					break;
				// Hiding always clears the flag, even if no dialog was created, so the next show
				// request opens a fresh one.
				case 1://释放loading提示框
					isLoadingBar = false;
					if(MainActivity.mainActivity.loading_dialog != null){
						MainActivity.mainActivity.loading_dialog.dismiss();
					}
					break;
				default :
					break;
			}
			// The screen is refreshed after every loading message, including unknown codes.
			MainActivity.mainActivity.refreshScreen();
		}
	};
	
	/**
	 * 刷新交易所界面，仅当最上层界面为交易所 (type 60) 时处理
	 */
	public static Handler exchangeViewHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			MMO2LayOut firstLayout = MainActivity.mainView.getFirstLayout();
			if(firstLayout.type != 60){
				return;
			}
			ExchangeView view = (ExchangeView)firstLayout;
			view.refershMoney();
			switch(msg.what){
			case 0:
				// The item list is rebuilt only when the screen is on tab 0; code 66 does the same
				// for tab 2.
				if(view.currentIndex == 0){
					view.initItemList();
				}
				break;
			case 1:
				// Codes 1 and 4 work on the shared buy-order list and stop early if it was never
				// built.
				if(MainActivity.mainView.exchangeListAllView == null){
					return;
				}
				MainActivity.mainView.exchangeListAllView.deleteItemFromList(MainActivity.mainView.exchangeListAllView.selectBuyOrder);
				break;
			case 2:
			case 3:
				// Codes 2 and 3 share this path: refresh the bag, then drop the selected entry
				// from the screen's own item list.
				view.refreshBag();
				view.deleteItemFromList(view.selectItemFromItemList);
				break;
			case 4:
				view.refreshBag();
				if(MainActivity.mainView.exchangeListAllView == null){
					return;
				}
				// The bag is refreshed on any tab, but the selected buy order is refreshed only
				// while tab 1 is shown.
				if(view.currentIndex == 1){
					MainActivity.mainView.exchangeListAllView.refreshItemFromList(MainActivity.mainView.exchangeListAllView.selectBuyOrder);
				}
				break;
			case 63:
			case 64:
			{
				// Order lists are only shown on tabs 1 and 3; on other tabs the message is
				// ignored.
				if(view.currentIndex != 1 && view.currentIndex != 3){
					break;
				}
				if(view.itemInfoLayout == null){
					return;
				}
				// The info area is emptied first so the order list is the only child, for example
				// when switching between code 63 and 64.
				if(view.itemInfoLayout.getChildCount() > 0){
					view.itemInfoLayout.removeAllViews();
				}
				// -1 marks "no bag slot"; it stays -1 for code 63 and is replaced by the selected
				// bag item's slotPos for code 64.
				short buyOrderPos = -1;
				int itemId;
				String title;
				if(msg.what == 63){
					title = AndroidText.TEXT_MY_ORDERS_EXCHANGE;
					itemId = 0;
				}else if(msg.what == 64){
					title = AndroidText.TEXT_ORDERS_EXCHANGE;
					// Code 64 lists orders for the item selected from the bag, so without a
					// selection there is nothing to query and the handler returns.
					if(view.selectItemFormMyBag == null){
						return;
					}
					itemId = view.selectItemFormMyBag.id;
					buyOrderPos = view.selectItemFormMyBag.slotPos;
				}else{
					title = "";
					itemId = 0;
				}
				// A nonzero buyOrderPage means a further page arrived: World.buyOrderList is
				// appended to the existing view. Page 0, or no view yet, builds a new
				// ExchangeListView with this code, title and item id.
				if(MainActivity.mainView.exchangeListAllView != null && buyOrderPage != 0){
					MainActivity.mainView.exchangeListAllView.addItemsToList(World.buyOrderList);
				}else{
					MainActivity.mainView.exchangeListAllView = new ExchangeListView(mainContext, (short)msg.what, title, itemId);
				}
				MainActivity.mainView.exchangeListAllView.buyOrderPos = buyOrderPos;
				// Height is scaled from screen width by 247/320 with integer division, for example
				// a width of 480 gives 480 * 247 / 320 = 370 pixels.
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 247 / 320, 0, 0);
				view.itemInfoLayout.addView(MainActivity.mainView.exchangeListAllView, params);
				break;
			}
			case 65:
			{
				// Same paging rule as codes 63 and 64. When appending, the method breaks before
				// touching itemInfoLayout, because the list view is already attached.
				if(MainActivity.mainView.exchangeListAllView != null && buyOrderPage != 0){
					MainActivity.mainView.exchangeListAllView.addItemsToList(World.buyOrderList);
					break;
				}
				// A new all-orders list always uses item id 0. This branch neither checks
				// currentIndex nor clears itemInfoLayout before adding.
				MainActivity.mainView.exchangeListAllView = new ExchangeListView(mainContext, (short)msg.what, AndroidText.TEXT_ALL_ORDERS_EXCHANGE, 0);
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 247 / 320, 0, 0);
				view.itemInfoLayout.addView(MainActivity.mainView.exchangeListAllView, params);
				break;
			}
			case 66:
				if(view.currentIndex == 2){
					view.initItemList();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Code 0 expects a ShopView in msg.obj and scrolls its tab strip before swapping the scroll
	 * button's background. Code 1 expects a Vector holding a String[] of names at index 0 and an
	 * int[] of values at index 1.
	 */
	public static Handler shopHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
			{
				ShopView shopView = (ShopView)msg.obj;
				shopView.tab.fullScroll(66);
				shopView.scrollButton.setBackgroundDrawable(shopView.scrollButtonLeftbg);
				break;
			}
			case 1:
			{
				Vector data = (Vector)msg.obj;
				String[] names = (String[])data.elementAt(0);
				int[] values = (int[])data.elementAt(1);
				// Either array missing or empty shows the generic error built from error code -3
				// instead of the pay list.
				if(names == null || values == null || names.length == 0 || values.length == 0){
					alertLayer(Common.getText(RClassReader.string.ERROR), Common.getErrorText(-3), false);
					return;
				}
				MMO2LayOut firstLayout = MainActivity.mainView.getFirstLayout();
				// Payment options are applied only if the shop (type 44) is still the top layout;
				// otherwise the same error alert is shown.
				if(firstLayout.type == 44){
					((ShopView)firstLayout).initPay(names, values);
				}else{
					alertLayer(Common.getText(RClassReader.string.ERROR), Common.getErrorText(-3), false);
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	public static short homeStoreQuantity = -1;

    /**
     * Created when the class is initialised, so it runs on the Looper of the thread that first
     * loads MainView. It acts only on what 0 with a non-null FarmStoreView in obj, and then
     * refreshes the store, bag and money in that order. Any other message is ignored.
     */
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * loaded this class. Only what 0 with a FarmStoreView as obj refreshes that store, its bag and
	 * its money; the xalter_store_id command posts exactly this message.
	 */
	public static Handler FarmAndHomeStoreHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Only code 0 with a FarmStoreView payload is handled; the store contents, bag and
			// money are refreshed in that order.
			if(msg.what == 0 && msg.obj != null){
				FarmStoreView storeView = (FarmStoreView)msg.obj;
				storeView.updateFarmStroe();
				storeView.refreshBag();
				storeView.refershMoney();
			}
		}
	};

   /**
    * Last seen player and pet values, shared by all instances; checkMPHP compares against them and
    * updates them.
    */
	static int myPlayerHP = 0;
	static int myPlayerMP = 0;
	static int myPlayerEXP = 0;
	static int myPetHP = 0;
	static int myPetMP = 0;
	static int myPetEXP = 0;
	
	public static boolean isGetPhoneWaiting=false;

   /**
    * Holds Control entries; removePlanItem scans it for ctype 56.
    */
    /**
     * Plans queued during planning and sent with requestBattlePlan while polling; doBattleAnim
     * empties it at init so the next round starts with no plans.
     */
	public static Vector battlePlan = new Vector<>();
	public static boolean iscost = false;
	public static byte player_skillarea = 0;
	public static byte pet_skillarea = 0;
	public static boolean isPlayBattleResultMusic = false;

	/**
	 * Indexed by model.race - 1, so races 1 to 4 map to entries 0 to 3. doWorld skips any model
	 * outside that range.
	 */
    /**
     * Indexed by race minus one, so only races 1 to 4 have a spring sprite. The race check in case
     * 13 keeps the index inside the four entries. For example, race 3 with sex 0 uses
     * npc_9017.spr, and race 3 with any other sex uses npc_9018.spr from the woman array.
     */
	public static final String[] SPRING_SPRITE_MAN_PATH = {					//春节活动男玩家资源
		"npc_9013.spr","npc_9015.spr","npc_9017.spr","npc_9019.spr"
	};

	/**
	 * Uses the same race indexing as the male list and is chosen when model.sex is non-zero.
	 */
	public static final String[] SPRING_SPRITE_WOMAN_PATH = {				//春节活动女玩家资源
		"npc_9014.spr","npc_9016.spr","npc_9018.spr","npc_9020.spr"
	};
	
	public static boolean ismoreMenu = false;
	//最小化按钮
	public static boolean isminitap = false;
	//最小化安排存储
	public static HashMap<String, Boolean> minitap = new HashMap<String, Boolean>();
	public static boolean isgwanSwitchAccount = false;

		//点击npc
	public static short pressNPCgx = 0;

	/**
	 * Holds the pressed NPC's pixel position (npc.px/py), not its grid cell, even though
	 * setNpcPressable finds the NPC by grid.
	 */
	public static short pressNPCgy = 0;

	/**
	 * Set to true by setNpcPressable only when the touched cell holds an NPC. It is cleared when
	 * the player reaches an NPC.
	 */
	public  static boolean isPress = false;

	/**
	 * Replaces NPC.BLOCK_NPC as the NPC whose details are requested, in both isMonstorforNpc and
	 * handlePlayerInSearch.
	 */
	public static NPC tempNPC = null;

	public static byte pointStyle = 3;

	//首次登录
	public static boolean isFirstLogin = true;
	public static boolean isGameLogin = false;

	/**
	 * charlist fileds
	 **/
	public static boolean isSubMission = false;
	public static boolean ishaveequip = false;

	/**
	 * Zeroed right after a control is queued on Control.singleList or an event ends.
	 */
    /**
     * Set to 0 by the activity jump button just before it queues a jump control.
     */
	/**
	 * Reset to 0 each time a jump Control is queued.
	 */
	/**
	 * Only written here: it is reset to 0 right after a jump control is queued for attending a
	 * wedding.
	 */
	/**
	 * chatSendMessage sets this to 0 on every call, even when the text is blank and nothing is
	 * queued.
	 */
	/**
	 * Reset to 0 each time doControl, jumpToMatch or the join-country path queues a control.
	 */
	public static long nextSyncTime = 0; //下一次同步的时间

    /**
     * nextPollTime gates server polls to at least five seconds apart; waitTime is set to one
     * minute after each poll sent by doBattlePoll.
     */
	public static long nextPollTime = 0;
	
	public static boolean isFullScreenWaiting = false; //是否全屏显示等待

	/**
	 * startWaiting sets this 60000 ms ahead of the current time; stopWaiting resets it to 0.
	 */
    /**
     * nextPollTime gates server polls to at least five seconds apart; waitTime is set to one
     * minute after each poll sent by doBattlePoll.
     */
	public static long waitTime = 0;  //设置超时的时间，到达这个时间则表示超时

	/**
	 * While it is -1, doMapImage is still waiting for the server. Once it is positive, it mirrors
	 * Worker.mapImageLoadingCount, and a value above 100 ends the map stage.
	 */
	public static int loadingCounter = -1;

    /**
     * Reset to 0 when a world connection starts and set to 33 when a won battle waits for a
     * reward.
     */
	/**
	 * 世界通信等待
	 */
	/**
	 * stopWaiting resets this to 0. While it is 129, doWorldLogic shows no arrival toast.
	 */
	public static int loadingConnState = 0;
	public static long lastConnectTime = 0;
	
	public static String createCharName = "";

	/**
	 * 标记服务器类型
	 */
	public static int	serverType = 1;
	public static boolean isfastpwdlogin = false;
	//角色列表
	//人物列表
    /**
     * Passed to the create-character and delete-character decoders, which update it in place. A
     * failed region login sets it to null.
     */
	public static Vector	playerCharaList = new Vector<>();
	//是否自动使用上次登录的关卡
    /**
     * When true and a type 60 login succeeds, the server URL is taken from Common.serverID's
     * ServerInfo. A failed login sets it back to false.
     */
	public static boolean isUseLastLoginStage = false;

    /**
     * One of HTTP_SERVER and TCP_SERVER is replaced after a last-login-stage type 60 login:
     * TCP_SERVER when Common.connMode is 1, and HTTP_SERVER otherwise.
     */
	/**
	 * 服务器地址
	 */
	public static  String HTTP_SERVER = "http://203.0.113.10:9090/m/h?";
	public static  String TCP_SERVER = "socket://203.0.113.10:5070";

	//战斗后的系统消息
    /**
     * Overwritten by both battle poll replies and battle reward replies, so it always holds the
     * text of the latest of the two.
     */
	public static String battleRewardMessage = null; //战斗结束显示的消息

    /**
     * Replaced on every item-info reply with Vector.clone, a shallow copy: later changes to the
     * decoder's list do not affect it, but the Item objects are shared.
     */
	public static Vector<Item> Getitemlist = new Vector<Item>();
	public static boolean is_browse_monster_almanac = false;

    /**
     * Set to 1 when a promotion reply opens the social view's friend list.
     */
	/**
	 * Picks the list that initPlayerList fills: 1 or 2 the social view, 0 the mail friend list, 3
	 * the wedding bless list. Any other value, such as the initial -1, matches no branch, so the
	 * reply is dropped.
	 */
    /**
     * Set to 0 when the mail contact picker opens the friend list; -1 until then.
     */
	/**
	 * Set to 0 when the mail friend list asks for another page of players.
	 */
    /**
     * -1 until a player list is requested. Buttons 12 and 26 set it to 1 and buttons 13 and 27 set
     * it to 2, matching the first argument sent to requestBrowsePlayer.
     */
	/**
	 * Starts at -1 and is set to 3 when the wedding-invitation player list is opened.
	 */
	/**
	 * Set to 3 when the wedding-invite friend list asks for another page.
	 */
	/**
	 * Starts at -1. browseShop sets it to 3 when it requests the friend list for shop id 46.
	 */
	public static int friendListType = -1; //[好友列表，黑名单等]

   /**
    * Passed to Farm.getGuarderText when the farm guard battle is announced in chat.
    */
	public static int gTarget = 0;

    /**
     * Set to true after a pet info panel opens, and to false after a mail, top-list or arena
     * player panel opens. A viewType 1 player panel leaves it unchanged.
     */
    /**
     * Cleared to false when a nearby player's info is shown from local data instead of a server
     * request.
     */
	public static boolean isnearinfo = true;

    /**
     * Set to true whenever bit value 2 appears in the region-login result. Nothing in
     * handleResponse sets it back to false.
     */
	public static boolean isRegister = false;

    /**
     * Replaced by a new SocialView in case 38 (result 3) and case 118 (result 1). Case 33 reads
     * its aren field when a level-up is pending, so it must be non-null at that point.
     */
	public static SocialView socialView = null;
	
	public static String actionNoticeMessage = "";
	public static boolean isneedcleancache = false;
	
	/**
	 * For code 1 it builds the normal message layer (type 75) from the static ad and mainContext.
	 * It registers the main view as listener and attaches the layer if it is not already attached,
	 * so ad must be set beforehand.
	 */
	public static Handler addMessageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == 1){
				MessageTableMix normalView = MessageTableMix.getNormalView(mainContext, (short)75, ad.title, ad);
				normalView.setListener(MainActivity.mainView);
				if(normalView.getParent() == null){
					MainActivity.mainLayout.addView(normalView, MainActivity.mainLP);
				}
			}
		}
	};

	//公会界面显示
	/**
	 * 手指引导
	 */
	public static boolean isguildfingershow = false;

    /**
     * Chooses the decoder for case 115: 0 uses responseSendBindMail, 1 and 4 use
     * responseSendBindImeiMail. Any other value shows nothing.
     */
	public static byte sendBindMailType = 0;	

    /**
     * Mission id that case 81 looks up with Mission.getMyMission when it builds the reward panel.
     */
	/**
	 * Looked up with Mission.getMyMission whenever a teleport or trace button is handled, so it
	 * must name the mission the open panel refers to.
	 */
	public static int selectMissionID = 0;// 选择的任务号

	/**
	 * A value of 5 makes processTeleportUse aim at the mission's target coordinates instead of its
	 * own map position; that method resets it to 0 once it is read.
	 */
	public static int actionType = 0;// 任务操作类型

	/**
	 * weapon_slotPos, gem_slotPos and gem_power2 are read by processGemProtextionView to build the
	 * gem Control, so they must hold the current selection before that dialog reports an event.
	 */
	/**
	 * weapon_slotPos, gem_slotPos and gem_power2 are the inputs processGemProtection passes to
	 * Control.create_GEM when the player confirms.
	 */
	public static byte weapon_slotPos = 0;
	public static byte gem_slotPos = 0;
	public static byte gem_power2 = 0;
	public static short gem_powerValue2=0;

	/**
	 * Operation code passed as the first argument of Control.create_SHOP when a compose is
	 * confirmed.
	 */
	public static byte op = 0;
	public static short selectPos = 0;

	/**
	 * The pylon handlers below pass selectplace and selectid to Control.create_PYLON, and the
	 * inject handler resets both to 0 once it has queued them.
	 */
	public static int selectid = 0;
	public static byte selectplace = 0;

	/**
	 * doWorld has a parameter with the same name, so its switch reads the parameter and not this
	 * field.
	 */
	/**
	 * The remould handler passes mode and locked through unchanged.
	 */
	public static byte mode = 0;
	public static byte locked = 0;

    /**
     * Consumed by the next world update (case 13), which clears it and posts what 0 to
     * updateMainLayoutHandler. Control updates (cases 15 and 106) read it to send another world
     * update but leave it set.
     */
	public static boolean needrefrsh=false;//use when Item resume
	public static boolean needrefrshpetview = false;

  /**
   * One-shot flag: the next initShopLayer that builds a ShopView clears it and preselects item
   * 52006.
   */
	public static boolean isitemautoresume=false;//judge is auto resume
	public static String selectStr=null;

	/**
	 * Sent as the second argument of the daily-mission open (mode 2) and close (mode 3) requests;
	 * it stays -1 until a choice is stored.
	 */
	/**
	 * Stays -1 until set, and is sent as the mission id in both the refresh and the reward
	 * requests.
	 */
	public static int dailyMissionSelectId = -1;// 日常任务界面选择的开启id

	/**
	 * Forwarded to initDailyMissionList by code 103.
	 */
	public static int dailyMissionActionType = 0;
	public static int dailyMissionRefreshTime = 0;

	/**
	 * Keeps the item chosen when the confirm dialog for item 46577 is raised, so it is still held
	 * after the table has been removed.
	 */
	public static Item selectItem = null;
	public static CreateRoleView changedataLayout = null;

    /**
     * One-shot flag: the next control update sends a world update with a fixed mask and then
     * clears it.
     */
   /**
    * Set when a used item has power1 98; nothing in these methods clears it.
    */
	public static boolean ispower_reset_mission = false;

   /**
    * Holds the last option table built for a chat message; the chat view itself is stored as that
    * table's object.
    */
	static TableView chatTable = null;

    /**
     * Chooses the player-info panel type in case 41: 1 gives 54, 0 gives 62, 3 gives 275. Any
     * other value opens no panel.
     */
    /**
     * Set from processViewOtherPlayerInfo's type argument just before a player info request goes
     * out, so the reply can be matched to it.
     */
	public static byte viewType = 0;

	/**
	 * Mail, player-browse and top-list pages replace the list when they are 0. Country and member
	 * pages replace it only when they are 1. Any other value appends.
	 */
    /**
     * 当前用户邮箱内的邮件对应页号
     */
	/**
	 * Raised by one before each next-page mailbox request, so the first page asked for after 0 is
	 * 1.
	 */
	public static int mailboxPage = 0;

    /**
     * 要查看的邮件类型
     */
	/**
	 * Decides which mails a batch receive or batch delete acts on: only mails are sent while it is
	 * 2 or 6.
	 */
	public static byte mailType = 4;
	/** The mails a batch takes (the delete each accept's reply sends names its own, in turn), and the deletes sent. */
	public static Vector<Integer> batchMails = new Vector<Integer>();
	public static int batchDeletes;

    /**
     * Records which chat insert was asked for, item or mission, when a picker opens, so the later
     * selection knows what to do with it.
     */
	/**
	 * Picks which chat input gets an inserted item or mission link; -1 matches no case, so nothing
	 * is inserted.
	 */
	public static int chatOpType = -1;

	/**
	 * Code 1259 casts its payload to MailContactGMView when this is 1, and to
	 * MailContactPlayerView for any other value.
	 */
    /**
     * 1 makes case 21 treat the first layout as a MailContactGMView; any other value makes it
     * treat the first layout as a MailContactPlayerView.
     */
    /** 邮件发送方式 */
	public static byte sendMailType = 1;//发送邮件的类型

	//国家列表页码
	/**
	 * Country list paging starts at page 1 and type 1; menu item 17 resets both before requesting
	 * the list.
	 */
    //-----------------以下为社交相关------------
	/**
	 * Reset to 1 by every list-type filter and by a name search; the building filter instead sends
	 * page 0 directly.
	 */
	public static int countryListPage = 1;

    /**
     * Passed as the list type to requestBrowseCountryList. When it is 2, the next-page press also
     * sends buildingChoice, and when it is 5 it sends searchCountryByNameKeyString instead.
     */
	/** 搜寻国家列表的搜寻类型 */
	public static int countryListType = 1;

	/** 如果0表示全部，其他按照建筑查询 */
	public static int buildingChoice = 0;

	/**
	 * Plays the same role for code 1263 that mercenaryPage plays for 1261.
	 */
    /**
     * 0 means the first page, so list objects are replaced; a higher page appends the new objects
     * to those already loaded.
     */
    /**
     * 当前浏览的玩家列表页数
     */
    /**
     * Zero-based page for the player lists. Requests cast it to byte, so after 127 next-page
     * presses it wraps to a negative value.
     */
    /**
     * Last requested page of the player browse list; it is only incremented here, so the first
     * next-page request asks for page 1.
     */
	/**
	 * Page index sent, cast to a byte, with player-list requests; it is reset to 0 before the
	 * first page is asked for.
	 */
	/**
	 * Pre-incremented before each page request, so starting from 0 the first request asks for page
	 * 1.
	 */
	/**
	 * Reset to 0 when shop id 46 requests the first page of the friend list.
	 */
	public static int browsePlayerListPage = 0;

	/**
	 * Records the country whose member page was last requested.
	 */
    /**
     * The country whose members are being browsed, copied from the filter menu's tag when a filter
     * row is confirmed.
     */
	/**
	 * Copied from countrySelected when the member list opens, and used as the country argument of
	 * the member request.
	 */
	private static int countryMemberList_countryID = 0;

	/**
	 * Static, and raised before every next-page request, with no reset here; a value of 0 makes
	 * the first request ask for page 1.
	 */
    /**
     * Reset to 1 for every new filter search and sent as a byte, so values above 127 would wrap
     * negative.
     */
	public static int countryMemberListPage = 0;

	/**
	 * Reset to 0 whenever a new leaderboard filter is confirmed, so the fresh query starts at the
	 * first page.
	 */
	public static int topListPage = 0;
	//排行类型
	/**
	 * Forwarded together with sort to initBrowseTopList when code 73 arrives.
	 */
	public static int topListType = 1;
	public static int myRank = 0;

    /**
     * Sort mode for the top lists. Button 44 always resets it to 0, and button 42 resets it unless
     * the previous list was 2 or 4.
     */
	/**
	 * Holds the monsterId of the confirmed leaderboard filter row, while sortChoose holds that
	 * row's monsterName.
	 */
	public static int sort = 0;

	/**
	 * Passed unchanged to socialView.addTopList with every top-list reply.
	 */
	public static String sortChoose = null;

    /**
     * Cleared after every arena reply except result 28, which returns before reaching that line.
     */
	public static boolean istab = false;
	public static int arenaRequestType = 0;
	public static boolean startlog = false;
	public static boolean logthreadFlag = false;

	/**
	 * 战斗记录
	 */
	/**
	 * Arena battle text with the newest line first. chatAdd prepends each battlefield message
	 * while World.isInArenaBattle is set.
	 */
	public static String arenabattlelog = "";

	/**
	 * Passed with arenaRequestType into initArenaPlayerList by codes 118 and 3456 of
	 * updateDataHandler.
	 */
	public static boolean isAlreadyEnroll = false;
	public static Vector<ArenaPlayer> arenaMyTeamList = new Vector<>();
	/**
	 * Eight arena skill slots, all zero until filled.
	 */
    /**
     * There are eight arena skill slots, indexed by the slot choice that processArenaSkillLayout
     * receives, and 0 marks an empty slot. A request is sent only when a new pick differs from the
     * stored id.
     */
	public static int[] skillListInArena = {0, 0, 0, 0, 0, 0, 0, 0};
	public static boolean isArenaView = false;

	/**
	 * Passed as the first argument of the second arena request in doWorld.
	 */
	public static byte fromwhat_tab = 0;

    /**
     * Set to true when an arena reply with result 9 opens an opponent info panel.
     */
	/**
	 * Cleared when the arena info view is closed with button 2.
	 */
	public static boolean isArenainfo = false;

	/**
	 * -99 marks no countdown running; the timer task resets to it when it finishes.
	 */
	public static int coldtime = -99;

	/**
	 * Only code 3456 forwards this flag; code 118 always passes false in its place.
	 */
	public static boolean istimeupdate = false;
	public static String coldtime_text = "";
	
	public static boolean threadFlag = false;

	public static String Battlelog = "";

    /**
     * Which top list was last requested: 1 to 4 after buttons 42, 43, 44 and 51, and -1 before any
     * of them.
     */
	/** 要排序列表是哪个TopView */
	public static short chooseWhichToplist = -1;

	/**
	 * The index here matches the index of the array from EmpireContributionView.getContRes and the
	 * order of playerResSorted in processEmpireOverviewLayout: three currencies first, then three
	 * bag item counts.
	 */
	public static final String[] CMD_COUNTRY_CONTRIBUTE = {"money1","money2","money3","wood","iron","rock"};
	
	public static boolean ispetskillshop = false;
	public static boolean isplayerskillshop = false;

	/**
	 * When false, doWorld mode 4 skips drawing the world.
	 */
	public static boolean isWorldPaint = true;

   /**
    * Gates pointSelectTarget, and outside battle it lets doStage clear the pointer keys after an
    * input pass.
    */
	public static boolean isPointerReleased = false;

    /**
     * Cleared whenever a planning handler runs its cleanup phase.
     */
	/**
	 * Maps a drawable object to its touch region; adding another region for the same key replaces
	 * the old one.
	 */
	public static Hashtable pointerHash = new Hashtable();

	////////////////////////////聊天系统////////////////////////////
	public static boolean isDoubleClick = false;
	public static boolean isOneClick = false;

	/**
	 * General chat history, newest at index 0. chatAdd trims it so it never holds more than
	 * MAX_CHAT entries.
	 */
	public static Vector allChatMsg = new Vector();

	/**
	 * Battlefield messages received outside an arena battle, newest first, capped the same way as
	 * allChatMsg.
	 */
	public static Vector battleMsg = new Vector();
	public static int MAX_CHAT = 50;
	//聊天显示频道的类型
	public static short chatChannelType = 116;
	//选中的讯息
	public static short selectChannelType = 97;

	/**
	 * Set to true by chatAdd for any channel that counts as new chat. Nothing shown here clears
	 * it.
	 */
	public static boolean ishavechat = false;
	public static int chatScrollY = 0;
	public static boolean isScroll = false;
	
	/**
	 * The refresh holds chatView's monitor so it cannot interleave with other code that locks the
	 * same ChatView instance.
	 */
	public static Handler chatRefreshHandler = new Handler(){
		@Override
		public void handleMessage(Message message){
			synchronized(chatView){
				refreshChatView();
			}
		}
		
	};
	
	public static boolean isLantenorPay = false;
	public static boolean isBokuPay = false;

	//是否从支付宝跳回游戏
	public static boolean isAlipay = false;

	/**
	 * Set to 3 by gotoAlipay together with gotoUrl.
	 */
	public static byte doRequestType =0;

	/**
	 * Question id from the last xalter_verify2 command.
	 */
	public static int qid = 0;
	public static String answer = "";
	
	TableView AutoTipsTableView;

    /**
     * Created by case 28 when result is 1. All three of its buttons read this field when clicked
     * and pass it to decHandler with what 38, so the value at click time is the panel that gets
     * dismissed.
     */
	MessageTableMix SubPasswordinfoLayer;

    /**
     * Detail panel built by case 91 for an activity without a third-level list. It is posted to
     * addHandler with what 38 whenever it is non-null.
     */
    // 活动明细页面
	MessageTableMix activityDetailLayout;

	/**
	 * Rebuilt on every open of menu item 18; no daily-guide request is sent unless the daily
	 * marking rule holds.
	 */
	public AllMissionView allMissionView;

    /**
     * Target of every phase-4 draw call; the handlers pass it to battleAni and ViewDraw without
     * checking it, so it must be set before drawing.
     */
	Canvas canvas;
	Model charSelectModel;
	private CreateRoleView createRoleView;

    /**
     * Last game-help panel with buttons. Its buttons dismiss it through decHandler when this field
     * is set, and call closeAllLayout when it is null.
     */
	MessageTableMix gameHelpSelectLayout;

   /**
    * Built by initBagUseTable; the item use paths close it by posting it to decHandler with code
    * 50.
    */
	TableView itemUseTableView;
	private LoginView loginView;
	private MainMenuHelpView mainMenuHelpView;
	MainMenuView mainMenuView;
	public MercenaryListView mercenaryListView;
	Bitmap[] moImg;
	private boolean mousePressed;
	String[] options;

	/**
	 * Written by processWorldWarListView on event 11 and read by both accept handlers, so those
	 * dialogs always act on the war picked last.
	 */
	WorldWar selectWar;
    private TableView tbvFilterEmpireMemberMenu; //国民选择
    private TableView tbvSelectEmpireMemberRankMenu; //职位选择
	private TableView tbvSelectedFriendMenu;

	/**
	 * Built on first use and reused by showSelectedMailReceiverMenu afterwards.
	 */
	private TableView tbvSelectedMailReceiverMenu = null;
	WaitingView waitingView;
	MessageTableMix worldWarDeatil;

	/**
	 * Stays null until the first surfaceCreated, and is then reused for the life of this view.
	 */
	public MainThread mainThread = null;
	public boolean isShowSkill = false;

	/**
	 * run and isRunning are separate from MainThread.running, which is what the frame loop checks.
	 */
	boolean run = false;
	Paint mPaint = null;
	private Bitmap gImg = null;
	boolean islogo1 = false;
	private RegisterView registerView = null;

   /**
    * Battle target position; pointSelectTarget moves it, and the battle start handlers reset it to
    * 0.
    */
	public int cursor = 0;

    /**
     * Result-display countdown for doBattleAnim: -1 means not started, then it counts down from 20
     * once the battle has ended and all animations are done.
     */
	public int counter = -1;
	boolean isRunning = false;

	/**
	 * doLogo divides gAction by skipframe and runs gAction up to frameNum.
	 */
	int skipframe = 3;
	Bitmap moveimg = null;
	Bitmap logoimg = null;
	int frameNum = 50;
	boolean initOver = false;
	public boolean sdkInitOver = false;
	public String tempLantenorId = "";
	public String tempe_mail = "";
	String selectZoneKey = null;
	private MainMenuSettingView mainMenuSettingView = null;
	long ltime = 0;
	
	/**
	 * Reports the top layout to MainActivity; a layout of type -1 is treated as the MainLayout and
	 * also refreshed, and a null top layout is ignored.
	 */
	public Handler setViewHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			MMO2LayOut currentLayout = getFirstLayout();
			if(null != currentLayout){
				MainActivity.mainActivity.setCurrentLayout(currentLayout);
				if(currentLayout.type == -1){
					 ((MainLayout)currentLayout).refresh();
				}
			}
			
		}
	};

	/*
	 * A SurfaceView that hosts the game screen: on the first surfaceCreated it starts a MainThread
	 * drawing into its holder, and it keeps several Handlers that apply results to the front layout
	 * returned by getFirstLayout(). Most handlers take a Vector in msg.obj and switch on msg.what or
	 * on a layout type. They read static fields such as the page counters, sort, arena flags and
	 * socialView, which other code sets before posting. The constructor fills the static ma,
	 * mainContext and res references, so it must run before anything reads them.
	 */

	/**
	 * Casts the front layout to AlchemistView with no instanceof check, so it may only be posted
	 * while an AlchemistView is in front. Otherwise the cast throws ClassCastException. Money, bag
	 * and item info are refreshed before any success alert is shown.
	 */
	public Handler updateAlchemistLayoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getFirstLayout() != null) {
				AlchemistView alchemistView = (AlchemistView) getFirstLayout();
				alchemistView.refreshMoney();
				alchemistView.refreshBag();
				alchemistView.doResetItemInfoView();

				// Type 197 shows TEXT_COMPOSE plus TEXT_SUCCESS, but not while a tutorial runs.
				// Type 198 always shows TEXT_SMITH plus TEXT_SUCCESS, and any other type shows
				// nothing.
				switch (alchemistView.type) {
				case 197:
					String forgeSuccess = AndroidText.TEXT_COMPOSE
							+ AndroidText.TEXT_SUCCESS;
					if (!World.isTutorialDoing()) {
						alertLayer("", forgeSuccess, false);
					}
					break;
				case 198:
					String composeSuccess = AndroidText.TEXT_SMITH
							+ AndroidText.TEXT_SUCCESS;
					alertLayer("", composeSuccess, false);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Expects msg.obj to be a Vector whose first element is an int[]. The message is dropped when
	 * obj is null or the front layout is not a MixPetView.
	 */
	public Handler updateMixPetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getFirstLayout() == null) {
				return;
			}

			MMO2LayOut layout = getFirstLayout();
			if (msg.obj != null) {
				Vector data = (Vector) msg.obj;
				if (layout instanceof MixPetView) {
					((MixPetView) layout).update((int[]) data.elementAt(0));
				}
			}
		}
	};

	SurfaceHolder surfaceHolder;

	/**
	 * Acts only when the front layout's type is 123, which is then cast to SettingView.
	 */
    /**
     * Reads the first layout again when the message is handled, not when it is posted, because the
     * top panel may change in between. It calls initSetProtectLock only if that layout is still
     * type 123, which it casts to SettingView.
     */
	private Handler updateSetLayoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getFirstLayout() == null) {
				return;
			}

			if (getFirstLayout().type == 123) {
				((SettingView) getFirstLayout()).initSetProtectLock();
			}
		}
	};

   /**
    * Time of the last chat poll in paint, used to poll at most once every 500 ms.
    */
	long messageRefreshTime = 0; // 聊天信息刷新时间
	public byte skillPos = 0;

   /**
    * Bag slot from which removePlanItem takes one item.
    */
	public byte bagPos = 0;

	/** Battle * */
    //戰鬥結束處理是否已初始化
	boolean isbattleRewardInit = false;

    /**
     * Same one-shot guard as isbattleRewardInit, for the observer exit path, which sends no reward
     * request.
     */
	boolean isbattleOBExitInit = false;
	/** Battle End * */
	public int showMenuTime = 0;

	/**
	 * Set when the player walks into or searches to an NPC. While it is non-null, handlePlayerKey
	 * does not show the arrival toast.
	 */
	/* 选择人物 */
	//是否选择中NPC
	NPC currentNPC = null;										//npc对象

	/**
	 * These two flags make each building menu open only once. They are set when the table is
	 * posted, and this class never clears them.
	 */
    /** 显示/隐藏菜单 */
	boolean isBuildingMenuView = false;

   /**
    * Cleared whenever the farm building menu reports any action.
    */
	boolean isFarmBuildingMenuView = false;

    /**
     * False only while doConnWorld is waiting on a busy connection after its init; cleanup sets it
     * back to true.
     */
	/**
	 * doWorldLogic runs its main branch only while both this and isResetPosReady are true.
	 * Otherwise it waits on the connection and returns 11.
	 */
	public boolean isConnWorldReady = true; //是否向服务器可以连接

	/**
	 * Cleared by menu item 2 when the player is alive.
	 */
	public boolean isResetPosReady = true; //是否重新计算人物位置

	boolean isMapSearch = false; //是否地图查找
	PageListView searchMercenaryListView = null;

    /**
     * When set, a character-list reply (case 54) tells it to show roles, even if decoding failed.
     */
	CharListView charlistView = null; //人物列表的VIEW

   /**
    * Receives tool choices through setTool; both tool handlers skip the call while this is null.
    */
    /**
     * Only used to receive the worker picked in the farm worker confirm dialog; while it is null
     * that choice is dropped.
     */
	private FarmProduceDetailView farmProduceDetailView = null;

	// 從網路更新資料
	private Handler updateDataHandler = new Handler() {
		// Dispatches on msg.what, and codes not listed are ignored. Most cases do nothing when
		// msg.obj is null. The early returns in codes 105 and 26 behave like break, because
		// nothing follows the switch.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 56: {
				if (socialView != null) {
					socialView.initTopListMenu(World.topListName,
							World.topListType);
				}
				break;
			}

			case 73: {
				if (msg.obj != null) {
					Vector data = (Vector) msg.obj;
					MainView.this.initBrowseTopList(data, topListType, sort);
				}
				break;
			}

			// PVP
			case 118: {
				if (msg.obj != null) {
					Vector data = (Vector) msg.obj;
					MainView.this.initArenaPlayerList(data, isAlreadyEnroll,
							arenaRequestType, false);
				}
				break;
			}
			case 3456: {
				if (msg.obj != null) {
					Vector data = (Vector) msg.obj;
					MainView.this.initArenaPlayerList(data, isAlreadyEnroll,
							arenaRequestType, istimeupdate);
				}
				break;
			}

			case 103: {
				if (msg.obj != null) {
					Vector missionList = (Vector) msg.obj;
					initDailyMissionList(missionList, dailyMissionActionType);
				}
				break;
			}

			case 38: {
				if (msg.obj != null) {
					Vector tmpPromotionList = (Vector) msg.obj;
					initPromotionList(tmpPromotionList);
				}
				break;
			}

			case 53: {
				// The flag is cleared before the battle starts, so a repeated 53 takes the almanac
				// branch instead.
				if (MonsterAlmanacView.isMonsterBattle) {
					MonsterAlmanacView.isMonsterBattle = false;

					int group_light = 0;
					int group_dark = 0;
					int checkPoint = 0;
					int itemID = 0;
					group_light = MonsterAlmanacView.challengeLevel;
					// group_dark stays 0, so checkPoint is just challengeLevel shifted left 16.
					// For example, level 3 gives 3 << 16 = 196608.
					group_light <<= 16;
					checkPoint |= group_light | group_dark;
					itemID = MonsterAlmanacView.almanacSelected.getBattleId();
					// The battle id is narrowed to short, so ids above 32767 wrap to negative
					// values.
					MainView.connBattleStart(0, checkPoint, (short) itemID);

				} else {
					if (PlayerInfoView.almanacView != null) {
						PlayerInfoView.almanacView.addAlmanacToList();
						// After the almanac entry is added, a world update is requested and
						// loading state 13 is set. The card equipment info is built only once,
						// guarded by the static initCardEquipInfoed flag.
						World.doSend(World.requestWorldUpdate(262144, null,
								false, false));
						MainView.setLoadingConnState(13);
						if (!MonsterAlmanacView.initCardEquipInfoed) {
							PlayerInfoView.almanacView.initCardEquipInfo();
							MonsterAlmanacView.initCardEquipInfoed = true;
						}
					}
				}
				break;
			}

			case 40: {
				if (msg.obj != null) {
					Vector players = (Vector) msg.obj;
					initPlayerList(players);
				}
				break;
			}

			case 45: {
				if (mercenaryListView != null) {
					playerInfoLayout.setView(mercenaryListView);
				}
				break;
			}

			case 46: {
				if (msg.obj != null) {
					Vector datas = (Vector) msg.obj;
					if (getFirstLayout() != null
							&& getFirstLayout() instanceof MercenaryRentView) {
						((MercenaryRentView) getFirstLayout())
								.refreshContent(datas);
					}
				}
				break;
			}

			case 105: {
				if (msg.obj != null) {
					int type = msg.arg1;
					Vector vdata = (Vector) msg.obj;
					// A negative arg1 passes a null farm to socialView and stops; the Vector is
					// not read in that case.
					if (type < 0) {
						if (socialView != null) {
							socialView.setFarmInfo(type, null);
						}
						return;
					}
					switch (type) {
					case 1: {
						Farm farm = (Farm) vdata.elementAt(0);
						if (socialView != null) {
							socialView.setFarmInfo(type, farm);
						}
					}
						break;
					case 2:
						// The building list is stored statically even when no farmBuildingView
						// exists, so a view created later can still read it.
						BuildingPanel.buildInfoList = vdata;
						if (farmBuildingView != null) {
							farmBuildingView.setBuilding(vdata);
						}
						break;
					case 3: {
						// Only a single-element payload opens the detail view. It is created once,
						// reused on later messages, and set as the layout before init.
						if (vdata.size() == 1) {
							if (farmProduceDetailView == null) {
								farmProduceDetailView = new FarmProduceDetailView(
										mainContext, (short) 187);
								farmProduceDetailView
										.setListener(MainView.this);
							}
							setLayout(farmProduceDetailView);

							FarmBuilding b = (FarmBuilding) vdata
									.elementAt(0);
							// from starts at 1 and changes by status and ownership. On someone
							// else's farm, status 0 and 2 give 4 and status 1 gives 3. On your own
							// farm, status 1 and 2 give 2 and status 0 keeps 1. Any other status
							// keeps 1; for example, status 1 on another player's farm gives 3.
							int from = 1;
							switch (b.status) {
							case 0: {
								if (!World.isMyFarm()) {
									from = 4;
								}
							}
								break;
							case 1: {
								if (!World.isMyFarm()) {
									from = 3;
								} else {
									from = 2;
								}
							}
								break;
							case 2: {
								if (!World.isMyFarm()) {
									from = 4;
								} else {
									from = 2;
								}
							}
								break;
							}
							farmProduceDetailView.init(b, from);
						}
					}
						break;
					}
				}
				break;
			}

			case 20: {
				if (msg.obj != null) {
					Vector<Mail> mails = (Vector) msg.obj;
					// With request type 5 only the first mail is shown, and get(0) throws on an
					// empty Vector.
					if (World.mailRequestType == 5) {
						if (mails != null) {
							// Stored so that codes 1264 and 1258 later act on this same mail.
							mailSelected = mails.get(0);
							// The reward line, with item name and count, is prepended only when
							// the mail carries newItem; the content section is always present.
							String msg2 = (mailSelected.newItem != null ? (AndroidText.TEXT_OPENMAIL_REWARD
									+ "："
									+ "\n"
									+ mailSelected.newItem.name
									+ " X "
									+ mailSelected.attachItemCount + "\n \n")
									: "")
									+ AndroidText.TEXT_OPENMAIL_CONTENT
									+ "："
									+ "\n" + mailSelected.message;
							Common.debug("mailMeg:" + msg2);
							MessageView mail_msg_view = MessageView
									.getConfirmMessage(mainContext,
											(short) 276,
											AndroidText.TEXT_SYSTEM_MAIL, msg2,
											true, null, 0);
							if (mail_msg_view != null) {
								// The listener is the MainView held by MainActivity rather than
								// necessarily this instance. The view is handed to addHandler as
								// message 27 instead of being added here.
								mail_msg_view.setListener(MainActivity.mainView);
								Message m = addHandler.obtainMessage(27,
										mail_msg_view);
								addHandler.sendMessage(m);
							}
						}
					} else {
						initMailInbox(mails);
					}
				}
				break;
			}

			case 1264: {
				if (msg.obj != null && msg.obj instanceof MailListView) {
					MailListView tmpListView = (MailListView) msg.obj;
					if (tmpListView != null) {
						// Marks the mail last stored in mailSelected with state 2.
						tmpListView.updateMail(mailSelected, (byte) 2);
					}
				}
				break;
			}

			case 1258: {
				if (msg.obj != null && msg.obj instanceof MailListView) {
					MailListView tmpListView = (MailListView) msg.obj;
					if (tmpListView != null) {
						tmpListView.deleteMail(mailSelected);
					}
				}
				break;
			}

			case 1259: {
				if (msg.obj != null) {
					if (sendMailType == 1) {
						MailContactGMView contactGMView = (MailContactGMView) msg.obj;
						if (contactGMView != null) {
							contactGMView.clearData();
						}
					} else {
						MailContactPlayerView contactPlayerView = (MailContactPlayerView) msg.obj;
						if (contactPlayerView != null) {
							contactPlayerView.clearData();
						}
					}
				}
				break;
			}

			case 1257: {
				if (socialView != null) {
					// Removes whichever model is currently held in playerSelected.
					socialView.deleteFriend(playerSelected);
				}
				break;
			}

			case 1260: {
				if (mercenaryListView != null) {
					mercenaryListView.refresh();
				}
				break;
			}

			// Codes 1261, 1262 and 1263 all append the payload to a front PageListView and differ
			// only in the second flag. That flag comes from mercenaryPage == 0, is always true, or
			// comes from browsePlayerListPage == 0, in that order.
			case 1261: {
				if (msg.obj != null) {
					Vector datas = (Vector) msg.obj;
					MMO2LayOut layout = getFirstLayout();
					if (layout != null && layout instanceof PageListView) {
						((PageListView) layout).addContentToList(datas,
								mercenaryPage == 0);
					}
				}
				break;
			}

			case 1262: {
				if (msg.obj != null) {
					Vector datas = (Vector) msg.obj;
					MMO2LayOut layout = getFirstLayout();
					if (layout != null && layout instanceof PageListView) {
						((PageListView) layout).addContentToList(datas, true);
					}
				}
				break;
			}

			case 1263: {
				if (msg.obj != null) {
					Vector datas = (Vector) msg.obj;
					MMO2LayOut layout = getFirstLayout();
					if (layout != null && layout instanceof PageListView) {
						((PageListView) layout).addContentToList(datas,
								browsePlayerListPage == 0);
					}
				}
				break;
			}

			// Worldwar
			case 1265: {
				if (msg.obj != null) {
					String str = (String) msg.obj;
					if (getFirstLayout() != null
							&& getFirstLayout() instanceof WorldWarView) {
						((WorldWarView) getFirstLayout())
								.setWorldWarContentValue(str);
					}
				}
				break;
			}

			case 26: {
				// Reads World.worldWarList rather than msg.obj, and does nothing unless both the
				// view and the list exist.
				if (worldWarView == null) {
					return;
				}
				if (World.worldWarList == null) {
					return;
				}
				worldWarView.addWorldWarDataToList(World.worldWarList);
				break;
			}

			case 3457: {
				if (msg.obj != null) {
					Vector tmp = (Vector) msg.obj;
					// The static battleLayout is used, so the reset reaches the current battle
					// screen wherever it was created.
					if (battleLayout != null) {
						battleLayout.initBattleLog();
					}
				}
				break;
			}

			case 84: {
				if (msg.obj != null) {
					Vector countryVector = (Vector) msg.obj;
					// arg1 is wrapped in a one-element array to fit initCountriesList's int[]
					// parameter.
					int[] idxAndFireList = { msg.arg1 };
					initCountriesList(countryVector, idxAndFireList);
				}
			}
				break;

			case 83:
				if (msg.obj != null) {
					// arg1 is narrowed to byte, so only its low 8 bits reach handleGetCountryInfo.
					byte requestType = (byte) msg.arg1;
					Country country = (Country) msg.obj;
					handleGetCountryInfo(requestType, country);
				}
				break;

			case 85:
				if (msg.obj != null) {
					Vector empireMemberVector = (Vector) msg.obj;
					initCountryMemberList(empireMemberVector);
				}
				break;
			}
		}
	};

	private GestureDetector mGD;

	/**
	 * Scroll offset that initSkillShopLayer restores on a freshly built skill layout.
	 */
	public int skillLayoutScollY = 0;

	//商店类型
  /**
   * Starts at 3; initShopLayer sets it only for shopID 1 (3) and 6 (8), so any other ID keeps the
   * previous value, and it is compared against 5 before posting a type 44 shop.
   */
	/**
	 * Passed to Common.getShopIDByMenuIndex by menu item 16 to pick which shop opens; defaults to
	 * 3.
	 */
	public int shopCityChildType = 3;//转向商城的标志

  /**
   * Compared only against 4 in the shopType 244 check; nothing here changes it.
   */
	public int shopCityVIPChildType = 0;

	/**
	 * 39 by default; the not-enough-silver path sets it to 38 before it opens the shop.
	 */
	/**
	 * Starts at 39; processPayConfirm switches it to 38 before opening the pay shop.
	 */
	/**
	 * Defaults to 39. Shop ids 38 and 39 open the same ShopView and differ only in the value they
	 * write here.
	 */
	public int shopPayType = 39;

	// 复活时的引导提示条件
	/**
	 * Death-guidance flags; deathPrompts reads them in a fixed order to pick its tip text and
	 * extra option.
	 */
	boolean isWeaponBroken = false;

	/**
	 * Case 2 reads these flags in this fixed order, so when several are true the guidance text of
	 * the last true one wins.
	 */
	boolean isHasCp = false;
	boolean isHasNoPet = false;
	boolean isPetHp = false;
	boolean isPetHungry = false;
	boolean isPetOld = false;
	boolean isLevelLow = false;
	boolean isHasSp = false;
	boolean isNotFullHp = false;
	boolean isNoMoreAttack = false;
	boolean isNoTeam = false;
	boolean isNoAttache = false;
	public boolean isGameHelpRevive = false;
	Model selectDeleteModel = null;

	private boolean needBindPhone = true;

    /**
     * Kept across calls, so reopening compose from the mail home page reuses the same view and its
     * draft, but the chat "send mail" action replaces it with a new view addressed to the selected
     * name.
     */
    //以下为邮件相关
	public MailContactPlayerView mailContactPlayerView = null;

	private MailContactGMView mailContactGMView = null;

	private MailListView mailListView = null;

    /**
     * Built once on the first contact pick and reused after that.
     */
	private PlayerListView mailFriendListView = null;

	private TableView tbvMailContactGMMenu = null;

	private MailReadView mailReadView = null;

	/**
	 * Mail chosen in the mail list; the open, read and delete handlers all act on it.
	 */
    /**
     * Mail whose id the mail-accept paths send to requestUseMail, and whose sender name appears in
     * the accept-and-delete prompt. It must be set before those paths run.
     */
	private Mail mailSelected = null;

    /**
     * Replaced as a whole by each top-list reply (case 73) with the monster list that the decoder
     * filled.
     */
    /**
     * Its monsterName values become the buttons of the menus built by buttons 45, 500 and 600, in
     * list order.
     */
	/** 待选择的排行榜怪物列表 */
	public Vector<MonsterOnTopList> firstKillChooseList = new Vector<MonsterOnTopList>();

    //帝国总览界面
	private EmpireOverviewView empireOverviewView = null;

    /**
     * Set from the social view before the country-info request or the enter-country prompt, so
     * later steps can read the chosen country.
     */
	/** 供选择的国家 */
	private Country countrySelected = null;

    //过滤帝国样式界面
	private TableView tbvFilterCountryMenu = null;

	/**
	 * These three views are created lazily on first use with this as their listener, then reused
	 * for every later open.
	 */
	private EmpireMemberListView empireMemberListView = null;

	private EmpireBuildingView empireBuildingView = null;

	private WorldWarView worldWarView = null;

	private EmpireContributionView empireContributionView = null;

	private FarmBuildingView farmBuildingView = null;
	private TableView tbvFilterFirstKillView = null;

	/**
	 * Filled by branches 24 and 25 of processFarmBuildingLayout and read later by
	 * processFarmBuildingLevelupMenuLayout without a null check, so the upgrade menu depends on
	 * branch 25 having set it.
	 */
	private FarmBuilding farmBuilding = null;

    /**
     * Stays -1 until upgrade branch 25 copies menu.fbPos; it becomes part of the upgrade command,
     * so position 3 with the money option sends "xfarmupgrade 3 1".
     */
	private int farmSelectedPos = -1;

	private TableView tbvEmpireMemberMenu = null;

	/**
	 * Set when a member is picked in the empire member list; the show methods for the friend and
	 * blacklist menus read its name without checking for null.
	 */
    /**
     * The member that the member-list menu and the king-change dialog act on; both handlers stop
     * early when it is null.
     */
    /**
     * Player picked from the search list by action 12; the same object is also attached to the
     * action menu through setObj.
     */
	private Model playerSelected = null;
	private String[] strFilterEmpireMemberMenu = new String[0];

    // 点击世界建筑返回的建筑
    /**
     * Shared by all building handlers. It is set from EmpireBuildingView on msgTypes 11 to 15, and
     * its pos and buildingID are later read when the remove and build commands are built.
     */
	/** 供选择的建筑物 */
	private EmpireBuildingView.Building buildingSelected = null;

    private TableView tbvSelectCountryBuildingToBuild = null; // 选择建造那个建筑物
    private TableView tbvSelectCountryBuildingBuildMenu = null; // 选择建造那个建筑物的菜单

	/**
	 * Receives the text of the last confirmed name search.
	 */
	private String searchCountryByNameKeyString = "";

	/** 按建筑筛选国家的菜单 */
	private TableView tbvFilterCountryBuildingMenu = null;

	/**
	 * Holds the invitation list created in processApplyWeddingListMenu; a new one replaces it each
	 * time that menu entry is picked.
	 */
	private PlayerListView weddingBlessListView = null;

    /**
     * Set to 11 by the game-help map button after it queues a jump control.
     */
	/**
	 * The logout branch sets this to 100.
	 */
	/**
	 * Set to 11 after a JUMP control is queued, including from the static jumpMapByMission through
	 * MainActivity.mainView.
	 */
   /**
    * Set to 27 only when the farm guard battle starts, that is when World.toBattle returns 0.
    */
    /**
     * 布局时候的下一个阶段
     */
	/**
	 * Set to 11 just before deadBackOptionView runs on the silver revive path.
	 */
	// 二级回调界面下一状态参数
	/**
	 * Next stage requested by this view: 11 after a home jump, 1035 for an arena death, and 1 or
	 * 100 on logout.
	 */
	/**
	 * Set by the worker threads: 15 after a successful region lookup on the normal path, 1 after
	 * any failure or after a password reset.
	 */
	public int layoutNextStage = 0;// 操作下一stage

	/**
	 * The top layout is the last element: getFirstLayout returns it, and paintAllLayout draws it
	 * last so it covers the rest.
	 */
	private Vector layerStack = new Vector<>();

   /**
    * When this is 0, doStage passes -1,-1 to layerLogic in place of point_x and point_y.
    */
	/**
	 * Set to 1 by pointerPressed.
	 */
	public byte pointerStatus = 0;

	// Removes every child of the main layout after the first two
	/**
	 * Runs on the handler's thread; it keeps the first two child views of the activity layout and
	 * removes every later one.
	 */
	public Handler closeAllHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With 5 children, removeViews(2, 3) leaves indices 0 and 1. With 2 or fewer children
			// nothing is removed, which also keeps the count passed to removeViews positive.
			int childCount = MainActivity.mainLayout.getChildCount();
			if (childCount > 2) {
				MainActivity.mainLayout.removeViews(2, childCount - 2);
			}
		}
	};

	public boolean clearPointer = false;

	/**
	 * Registers this view as its own holder callback, so the render thread starts from
	 * surfaceCreated rather than here. It also sizes ViewDraw from the window's width, height and
	 * DPI.
	 */
	public MainView(Context context, int stage) {
		super(context);
		ma = (MainActivity) context;
		setFocusable(true);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		res = context.getResources();
		mPaint = new Paint();
		mainContext = context;
		ViewDraw.initScreen(MainActivity.windowWidth, MainActivity.windowHeight,
				MainActivity.windowDPI);
		gStage = stage;

		mGD = new GestureDetector(mainContext,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent pir_e1,
							MotionEvent pir_e2, float pfv_velocityX,
							float pfv_velocityY) {
						int ifv_distanceX = 0;

						// Either event may be null, and in that case the gesture is reported as
						// unhandled.
						if (pir_e1 != null && pir_e2 != null) {
							ifv_distanceX = (int) (pir_e2.getX() - pir_e1.getX());

							// A fling counts only when the horizontal travel exceeds 30 and
							// horizontal speed beats vertical speed. For example, dx = -50, vx =
							// -800, vy = 200 sets flingDir to 3 and returns true.
							if (Math.abs(ifv_distanceX) > 30) {
								if (Math.abs(pfv_velocityX) > Math
										.abs(pfv_velocityY)) {
									if (pfv_velocityX > 0) {
										flingDir = 4;
									} else {
										flingDir = 3;
									}

									return true;
								}
							}
						}

						return false;
					}
				});

	}// 建構子

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Only logs; size changes are not passed to the thread or to ViewDraw.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.v("MMO2_EMPIRE", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v("MMO2_EMPIRE", "surfaceCreated");
		// On first creation, any thread left in the static threadRepate is told to stop so two
		// loops do not draw at once. gStage is reloaded, a new thread started, and it is recorded
		// as threadRepate. On later creations the running thread is given the new holder instead.
		if (mainThread == null) {
			if (threadRepate != null) {
				threadRepate.setRunning(false);
			}
			gStage = MainActivity.logic_stage;
			mainThread = new MainThread(surfaceHolder);
			mainThread.start();
			threadRepate = mainThread;
		} else {
			mainThread.surfaceHolder = holder;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only logs; mainThread keeps running and keeps its old holder until the next
		// surfaceCreated replaces it.
		Log.v("MMO2_EMPIRE", "surfaceDestroyed");
	}

	/*
	 * Runs the game's client startup and screen flow on a SurfaceView, and offers static helpers for
	 * showing toasts from anywhere in the game. Each private do* method is a stage handler driven by a
	 * step number. Step 1 sets the stage up, step 2 runs once per tick, step 3 tears it down and step
	 * 4 draws. Step 2 returns 0 to stay in the stage, or another code for the caller to act on. The
	 * stages share state through static fields here and in World, Common and ViewDraw. Any code that
	 * posts text from a worker thread goes through the toastHandler or addHandler messages rather than
	 * building toasts directly.
	 */
	
	/**
	 * Null or empty text is dropped. Otherwise the text is posted to addHandler with code 542, so
	 * the call is not restricted to the UI thread.
	 */
	public static void sendToastHandler(String text){
		if (text != null && !"".equals(text)) {
			Message message = addHandler.obtainMessage(542, text);
			addHandler.sendMessage(message);
		}
	}
	
	public static void sendUseBoxToastHandler(String text){
		if (text != null && !"".equals(text)) {
			Message message = addHandler.obtainMessage(2003, text);
			addHandler.sendMessage(message);
		}
	}
	
	public static void sendToastCenterHandler(String text){
		if (text != null && !"".equals(text)) {
			Message message = addHandler.obtainMessage(2000, text);
			addHandler.sendMessage(message);
		}
	}
	
	/**
	 * Posts only while World.isInArenaBattle is true; outside an arena battle the text is silently
	 * discarded.
	 */
	public static void sendbattleToastHandler(String text){
		if (World.isInArenaBattle) {
			if (text != null && !"".equals(text)) {
				Message message = addHandler.obtainMessage(567, text);
				addHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Unlike the other senders, this one goes through toastHandler, whose code 577 ends in
	 * showBottomviewToast.
	 */
	public static void sendbottomviewToastHandler(String text) {
		if (text != null && !"".equals(text)) {
			Message message = toastHandler.obtainMessage(577, text);
			toastHandler.sendMessage(message);
		}
	}
	
	/**
	 * The position travels in the shared static toastpos rather than in the message. A second call
	 * made before the first message is handled replaces it for both messages.
	 */
	public static void sendToastwithPosHandler(String text,int pos){
		if (text != null && !"".equals(text)) {
			toastpos = pos;
			Message message = addHandler.obtainMessage(2002, text);
			addHandler.sendMessage(message);
		}
	}
	public static void showToast4UseBox(String text){
		baseShowToast(text, true);
	}
	/**
	 * The text must not be null. One trailing newline is removed: for "a\nb\n", lastIndexOf gives
	 * 3 and substring(3) is "\n", so the text becomes "a\nb". For "a\n\n", only the last newline
	 * goes, leaving "a\n".
	 */
	public static void baseShowToast(String text,boolean ifUseBox) {
		int startIndex=0;
		int endIndex=0;
		startIndex = Common.getNum(text, "\n");
		endIndex = text.lastIndexOf("\n");
		if (-1 != endIndex) {
			 String lastChar=text.substring(endIndex);
			 if (lastChar!=null&&"\n".equals(lastChar)) {
				 text=text.substring(0, endIndex);
			 }
		}
		
		if (toast_only==null) {
			toast_only=new Toast(mainContext);
		}else {
			toast_only.cancel();
			toast_only=null;
			toast_only=new Toast(mainContext);
		}
		
		TextView mtextview = new TextView_MMO2(MainView.mainContext);
		if (ifUseBox) {
			mtextview.setBackgroundResource(R.drawable.toast_bg);
			mtextview.setTextColor(Color.BLACK);
		}else {
			mtextview.setBackgroundResource(R.drawable.nine_toast_bg_1);
			mtextview.setTextColor(Color.WHITE);
		}
		mtextview.setTextSize(Common.TEXT_SIZE_16);
		// Caps wrapping at four fifths of the screen width, for example 640 pixels on an 800-wide
		// screen.
		mtextview.setMaxWidth(ViewDraw.SCREEN_WIDTH*4/5);
		mtextview.setText(TextView_MMO2.returnColorString(text));
		
		// Offsets are scaled from a 320-wide layout. On an 800-wide screen, the box toast sits
		// 800*50/320 = 125 pixels below the top. The plain toast sits 800*75/320 = 187 pixels
		// above the bottom-left (integer division).
		if (ifUseBox) {
			toast_only.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0, ViewDraw.SCREEN_WIDTH*50/320);
		}else {
			toast_only.setGravity(Gravity.LEFT|Gravity.BOTTOM,0, ViewDraw.SCREEN_WIDTH*75/320);
		}
		toast_only.setDuration(Toast.LENGTH_SHORT);
		toast_only.setView(mtextview);
		toast_only.show();
	}
	
	public static void showToast(String text) {
		baseShowToast(text, false);
	}

	/**
	 * Text must not be null. The whole string gets black text on a yellow span over the toast_bg
	 * drawable, and any earlier bottom toast is cancelled first, so only one is shown.
	 */
	public static void showBottomviewToast(String text) {
		int endIndex=text.lastIndexOf("\n");
		if (-1 != endIndex) {
			 String lastChar=text.substring(endIndex);
			 if (lastChar!=null&&"\n".equals(lastChar)) {
				 text=text.substring(0, endIndex);
			 }
		}
		
		if (eventMisstionBottomToast != null) {
			eventMisstionBottomToast.cancel();
		}
		
		eventMisstionBottomToast = new Toast(mainContext);
		TextView mtextview = new TextView(MainView.mainContext);
		mtextview.setBackgroundResource(R.drawable.toast_bg);
		SpannableString sp = new SpannableString(text);
		ForegroundColorSpan textColor = new ForegroundColorSpan(Color.BLACK);
		BackgroundColorSpan bgColor = new BackgroundColorSpan(Color.YELLOW);
		sp.setSpan(textColor, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(bgColor, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		mtextview.setTextSize(Common.TEXT_SIZE_18);
		mtextview.setMaxWidth(280*ViewDraw.SCREEN_WIDTH/320);
		mtextview.setText(sp);
		// Placed left-aligned and vertically centred, shifted by 55/320 and 140/320 of the screen
		// width.
		eventMisstionBottomToast.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL,	55*ViewDraw.SCREEN_WIDTH/320, 140*ViewDraw.SCREEN_WIDTH/320);
		eventMisstionBottomToast.setDuration(Toast.LENGTH_SHORT);
		eventMisstionBottomToast.setView(mtextview);
		eventMisstionBottomToast.show();
		
	}
	
	/**
	 * Nulling the field after cancelling keeps the next showBottomviewToast from cancelling an
	 * already-finished toast.
	 */
	public static void closeBottomviewToast() {
		if (eventMisstionBottomToast != null) {
			eventMisstionBottomToast.cancel();
			eventMisstionBottomToast = null;
		}
	}

	/**
	 * The SCREEN_HEIGHT argument is used as a y offset in 320-wide layout units. For example, 100
	 * on an 800-wide screen gives 250 pixels from the top. Each call builds a fresh Toast, so
	 * these are not cancelled by later calls.
	 */
	public static void showToastwithpos(String text, int SCREEN_HEIGHT) {
		int endIndex=0;
 		endIndex = text.lastIndexOf("\n");
		if (-1 != endIndex) {
			 String lastChar=text.substring(endIndex);
			 if (lastChar!=null&&"\n".equals(lastChar)) {
				 text=text.substring(0, endIndex);
			 }
		}
		
		Toast mtoast = new Toast(mainContext);
		TextView mtextview = new TextView(mainContext);
		mtextview.setBackgroundResource(R.drawable.nine_toast_bg_1);
		mtextview.setTextColor(Color.WHITE);
		mtextview.setTextSize(18);
		mtextview.setText(text);
		mtoast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, SCREEN_HEIGHT
						* ViewDraw.SCREEN_WIDTH / 320);
		mtoast.setDuration(Toast.LENGTH_SHORT);
		mtoast.setView(mtextview);
		mtoast.show();
	}

	/**
	 * Step 1 loads the logo into gImg and logoimg and sets a deadline two seconds ahead. Step 2
	 * waits for that deadline, then pushes gAction past frameNum and drops gImg. On the following
	 * tick it returns 3. Step 4 draws while gImg is still loaded.
	 */
	private int doLogo(int step, int maxStep) {
		switch (step) {
			case 1:
				gImg = ViewDraw.readBitMap(mainContext, R.drawable.haodong);
				logoimg = ViewDraw.readBitMap(mainContext, R.drawable.haodong);
				gTime = System.currentTimeMillis() + 2000L;
				break;
			case 2:
				if (System.currentTimeMillis() > gTime) {
					// With frameNum 50, gAction reaches 51 in the loop below, so the next call
					// takes this branch.
					if (gAction > frameNum) {
						return 3;
					}
					// runs through all remaining frames in a single step
					while (gAction <= frameNum) {
						gAction++;
						int idx = gAction / skipframe;
						// Clearing gImg here stops step 4 from drawing the logo from the moment
						// the delay ends.
						gImg = null;
					}
				}
				break;
			case 3:
				gImg = null;
				moveimg = null;
				logoimg = null;
				moImg = null;
				gAction = 0;
				System.gc();
				break;
			case 4:
				if (gImg != null) {
					mPaint.setColor(Color.WHITE);
					mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					int posX=(ViewDraw.SCREEN_WIDTH-gImg.getWidth())/2;
					int posY=(ViewDraw.SCREEN_HEIGHT-gImg.getHeight())/2;
					// A null source rect draws the whole bitmap stretched over the full screen,
					// whatever its size.
					canvas.drawBitmap(gImg, null, new Rect(0, 0, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT), mPaint);
					
					mPaint.setTextSize(Common.PAINT_TEXT_SIZE_25);
					String loadstring =  "加载中..." ;//Loading
					int tWidth = ViewDraw.getTextWidth(loadstring, mPaint);
					// Centres the loading text: an 800-wide screen and 150-pixel text give x =
					// 325, with the baseline 100 pixels above the bottom edge.
					int x = (ViewDraw.SCREEN_WIDTH - tWidth) / 2;
					int y =ViewDraw.SCREEN_HEIGHT - 100;
					ViewDraw.drawBorderedString(canvas, 0x00, 0x00ff, 0xFD6D20, 0x00ff, loadstring, x, y, mPaint);
					
				}
				break;
			}
		return 0;
	}
	
	/**
	 * World.Mac is refreshed on every call, before the step is checked. Step 1 does all
	 * initialisation synchronously and sets initOver at the end. Step 2 then returns 1.
	 */
	private int doGameLoading(int step, int maxStep) {
		World.Mac = getLocalMacAddress();
		switch (step) {
			case 1:
				ViewDraw.initImage(mainContext);
				musicPlayer = new MMO2Player("mmo2");
				Common.mAudioManager = (AudioManager) mainContext.getSystemService(Context.AUDIO_SERVICE);
				// The pool allows up to 100 simultaneous streams on the music stream type.
				Common.soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
				Common.soundPoolMap = new HashMap();
				Common.initMusic();
				Common.aniSpriteMap = new HashMap();
				// 读取参数
				Common.readSystem();
				Common.setGameVolume(soundEffectPercent / 10);
				// LANTENOR ID
				Common.logicGetLantenorID(new String[] { AndroidText.TEXT_LANTENOR },
							new String[] { AndroidText.TEXT_LANTENOR_TONG });
				// 服务端区分标识
				World.pv = World.PK_SERVER;
				// Each assignment replaces the previous one, so World.pv is left holding
				// World.DDEL15.
				World.pv = World.PYLON;
				World.pv = World.THREE_POINT_SEVEN_VERSION;
				World.pv = World.MAP_IMAGE_CACHE_VERSION;
				World.pv = World.BATCH_USE;
				World.pv = World.EXERCISE;
				World.pv = World.DDEL14;
				World.pv = World.DDEL15;
				
				// VERSION_CODE holds the versionName string, while VERSION holds the numeric
				// versionCode.
				Common.VERSION_CODE = MainActivity.activityPackageInfo == null ? null : MainActivity.activityPackageInfo.versionName;
				Common.VERSION = MainActivity.activityPackageInfo.versionCode;
				Common.log("version:" + Common.VERSION_CODE);
				World.cp = "quick_"+ Extend.getInstance().getChannelType();
				Common.log("cp:" + World.cp);
				String version = null;
				version = MainActivity.mainActivity.getString(R.string.Game_Version);
		        // Each string resource is applied trimmed and only when non-empty; otherwise the
		        // World field keeps its earlier value.
		        if (version != null && !version.equals("")){
		        	version = version.trim();
		        	World.version = version;
		        }
		        String asno = null;
		        asno = MainActivity.mainActivity.getString(R.string.asno);
		        if (asno != null && !asno.equals("")){
		        	asno = asno.trim();
		        	World.asno = asno;
		        }
		        String handset = null;
		        handset = MainActivity.mainActivity.getString(R.string.handset);
		        if (handset != null && !handset.equals("")){
		        	handset = handset.trim();
		        	World.handset = handset;
		        }
		        String smsc = null;
		        smsc = MainActivity.mainActivity.getString(R.string.wireless_messaging_sms_smsc);
		        if (smsc != null && !smsc.equals("")){
		        	smsc = smsc.trim();
		        	World.smsc = smsc;
		        }
		        // Every identifier is read in its own try block. A failure, including the
		        // NullPointerException thrown when tm is null, leaves only that field unset and
		        // the remaining reads still run.
		        TelephonyManager tm =null;
		        try {
		        	tm = (TelephonyManager) MainActivity.mainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
				} catch (Exception e) {
					 e.printStackTrace();
				}
		        try {
		        	 // The raw value is passed through Common.stringToUTF and then stored as a hex
		        	 // string by Common.byteToHex.
		        	 World.androidiccid = Common.byteToHex(Common.stringToUTF(tm.getSimSerialNumber(),true));
				} catch (Exception e) {
					e.printStackTrace();
				}
		        try {
		        	 World.androidimsi = Common.byteToHex(Common.stringToUTF(tm.getSubscriberId(),true));
				} catch (Exception e) {
					e.printStackTrace();
				}
		        try {
		        	World.androidimei = Common.byteToHex(Common.stringToUTF(tm.getDeviceId(), true));
				} catch (Exception e) {
					e.printStackTrace();
				}
		        try {
		        	World.androidua = Common.byteToHex(Common.stringToUTF(android.os.Build.MODEL,true));
				} catch (Exception e) {
					e.printStackTrace();
				}
		        try {
		        	World.androidid = Secure.getString(getContext().getContentResolver(),Secure.ANDROID_ID);
				} catch (Exception e) {
					e.printStackTrace();
				}
		        try {
		        	World.Mac = getLocalMacAddress();
				} catch (Exception e) {
					e.printStackTrace();
				}
		        Common.log("VERSION:" + Common.VERSION);
				
				World.aniFrPakNameIDList = World.loadPackageName("ani/", 1);
				World.aniFrPakDataList = World.loadPackageData("ani/", 2);
				 World.loadCachePakList();
				 Map.mapPackageNameIDList = World.loadPackageName("m/", 5);
				 World.loadAniIndexOffetList("ani/");
			// The three name lists share one try block. A failure in an earlier read leaves the
			// later lists unread, and the exception is swallowed without a trace.
			try {
				 World.lastname_textList = Common.readTextAll("last_name_cn.dat");
				 World.boy_name_textList = Common.readTextAll("boy_names_cn.dat");
				 World.girl_name_textList = Common.readTextAll("girl_names_cn.dat");
			} catch (Exception e) {}
				ViewDraw.initAllFace();
				// Set only after every load above completes, which is what lets step 2 return 1.
				initOver = true;
				return 0;
			case 2:
				if (initOver) {
					return 1;
				}
				break;
		}
		return 0;
	}

	public void getTimer() {
		// The static threadFlag limits this to one TimerThread per process once it has been set.
		if (!threadFlag) {
			TimerThread timerThread = new TimerThread();
			timerThread.start();
			threadFlag = true;
		}
	}
	
	/**
	 * With useCache true and at least one cached entry in Common.REGION_IP, the call returns at
	 * once. Otherwise it shows a non-full-screen wait and fetches regions on RegionThread.
	 */
	public void getRegion(boolean useCache) {
		if (useCache&&Common.REGION_IP!=null&&Common.REGION_IP.length>0) {return;}
		startWaiting(false);
		isRegionQuest = true;
		RegionThread rt = new RegionThread();
		rt.start();
	}
	
	/**
	 * Sets the same isRegionQuest flag as getRegion while ResetPasswordThread runs.
	 */
	public void resetPassword() {
		startWaiting(false);
		isRegionQuest = true;
		ResetPasswordThread rpt = new ResetPasswordThread();
		rpt.start();
	}

	
	public void getshowtoast() {
		if (isfastpwdlogin) {
			showtoastThread st = new showtoastThread();
			st.start();
		}
	}

	/**
	 * Looper.prepare lets showArenaToast build UI objects on this background thread. Looper.loop
	 * does not return until the looper is quit, so the thread stays alive after the toast.
	 */
	class showtoastThread extends Thread {
		public showtoastThread() {}
		public void run() {
			Looper.prepare();
				MainView.showArenaToast(Common.getText(R.string.WELCOME_TOAST)
							+ World.username);
			// Cleared so getshowtoast does nothing until isfastpwdlogin is set again.
			isfastpwdlogin = false;
			Looper.loop();
		}
	}

	/**
	 * Step 1 builds the character-list request for selectZoneKey and sets loading state 54. Step 2
	 * sends it when the connection is free and polls. A result of 199 keeps the step going;
	 * anything else is returned. Step 3 clears the zone key.
	 */
	private int doConnGetChatList(int step, int maxStep) {
		switch (step) {
			case 1:
				World.toSendRequest = World.requestGetCharList(selectZoneKey);
				setLoadingConnState(54);
				break;
			case 2:
				if (!World.isConnBusy()) {
					World.doSend(World.toSendRequest);
				}
				int ret = waitResponseNew(false);
				if (ret != 199) {
					return ret;
				}
				break;
			case 3:
				selectZoneKey = null;
				break;
		}
		return 0;
	}
	
	/**
	 * Step 1 refreshes regions without the cache, clears the previous session and shows a reused
	 * MainMenuView. Music type 13 is only started when not already current, so the tune does not
	 * restart. Step 3 drops the view, so the next step 1 builds a new one.
	 */
	private int doMainMenu(int step, int maxStep) {
		switch (step) {
		case 1:
			Common.isfastlogin = true;
			getRegion(false);
			World.closeGuildDialogLayer();
			World.setTutorialFinish(true);
			
			if (World.musicType != 13) {
				World.musicType = 13;
				playeGameMusic();
			}
			ismoreMenu = false;
			
			cleanLastLogindata();

			if (mainMenuView == null) {
				mainMenuView = new MainMenuView(mainContext, (short) 5);
				mainMenuView.setListener(this);
			}
			setLayout(mainMenuView);
			// A pending session error is shown once as an alert and then cleared, so it does not
			// reappear on later visits.
			if (World.sessionError != null) {
				alertLayer(Common.getText(R.string.SYSTEM_INFO), World.sessionError, false);
				World.sessionError = null;
			}
			break;
		case 2:
			int s3 = 0;
			s3 = waitResponseNew(false);

			break;
		case 3:
			mainMenuView.clean();
			mainMenuView = null;
			System.gc();
			break;
		case 4:
			ViewDraw.clearScreen(canvas, mPaint);
			break;
		}
		return 0;
	}
	
	/**
	 * Resets battle, world, model, event, NPC and control state. It reaches the current NPC
	 * through MainActivity.mainView rather than this instance, and replaces the skill list with 28
	 * empty slots.
	 */
	public void cleanLastLogindata(){
		clearBattleData();
		World.clearAllData();
		ViewDraw.clearRowModel();
		Model.skillList = new Skill[28];
		Event.currentEvent = null;
		MainActivity.mainView.currentNPC = null;
		World.fingerNpc = null;
		Control.allClear();
		System.gc();
	}

	/**
	 * Step 3 dereferences mainMenuSettingView, so it needs step 1 to have run first.
	 */
	public int doMainMenuSetting(int step, int maxStep) {
		switch (step) {
			case 1:
				mainMenuSettingView = new MainMenuSettingView(mainContext, (short) 122);
				mainMenuSettingView.setListener(this);
				setLayout(mainMenuSettingView);
				break;
			case 3:
				mainMenuSettingView.clean();
				mainMenuSettingView = null;
				System.gc();
				break;
		}
		return 0;
	}

	/**
	 * The last region and server names are blanked before Common.readSystem runs, so they end up
	 * holding whatever readSystem loads.
	 */
	private int doLogin(int step, int maxStep) {
		switch (step) {
			case 1:
				NPC.setTriggerBattle(true);
				World.setTutorialFinish(true);
				isUseLastLoginStage = false;
				Common.lastRegionName = "";
				Common.lastServerName = "";
				Common.readSystem();
				World.loadSharedPreferences4Tutorial();//加载教程信息
				loginView = new LoginView(mainContext, (short) 2);
				loginView.setListener(this);
				setLayout(loginView);
				break;
			case 3:
				loginView.clean();
				loginView = null;
				System.gc();
				break;
		}
		return 0;
	}
	
	/**
	 * Step 1 resets per-session state, starts a full-screen wait and builds the game-login
	 * request. In step 2, 199 keeps polling and 0 also keeps polling without stopping the wait. A
	 * result of 10 stops the wait, clears character-creation data and returns 37. Any other result
	 * stops the wait and is returned.
	 */
	private int doConnGameLogin(int step, int maxStep) {
		switch (step) {
			case 1:
				isFirstLogin = true;
				// Seven market tips, all marked unopened for the new session.
				Common.marketTipsOpened = new boolean[] { false, false, false, false, false, false, false };
				Control.singleList = new Vector();
				World.timestamp = 0;
				startWaiting(true);
				isFullScreenWaiting = true;
				World.toSendRequest = World.requestGameLogin();
				isGameLogin = true;
				break;
			case 2:
				int ret = 0;
				ret = waitResponseNew();
				if (ret != 199) {
					if (ret == 10 || ret == 0) {
						if (ret == 10) {
							stopWaiting();
							clearCreateCharData();
							return 37;
						}
						break;
					}
					stopWaiting();
					return ret;
				}
				break;
		}
		return 0;
	}

	/* 显示下载地图图片界面 */
	private int doMapImage(int step, int maxStep) {
		// Step 1 stops music, shows a WaitingView with a random tip and requests a world update.
		// Step 2 first waits for the server, then tracks map-image loading until the count passes
		// 100. Step 3 removes the view and step 4 clears the screen.
		switch (step) {
			case 1:
				musicPlayer.stop();
				World.musicType = 0;
				MainLayout.isCompleteTeleport = false;
				 ltime = 0;
				
				String[] gameTiptxt = Common.getTextArray(R.array.GAME_TIPS);//Game Tips
				int index = Common.rand(gameTiptxt.length);
				
				waitingView = new WaitingView(mainContext,gameTiptxt[index], (short) 6);
				waitingView.setListener(this);
				setLayout(waitingView);
				loadingCounter = -1;
				// 1048576 equals 0x100000. The flag is set before the request is built so that
				// requestWorldUpdate can clear it.
				World.asyncNeedBlockFlag = 1048576;
				World.toSendRequest = World.requestWorldUpdate(0x20100000, null, false, false);
				// A flag cleared to 0 means no server wait is needed. The map work is queued at
				// once and loadingCounter jumps straight to 1.
				if (World.asyncNeedBlockFlag == 0) {
					Worker.addWork(2, null);
					World.gBlockFlag =1048576;
					loadingCounter = 1;
				}
				break;
			case 2:
				if (waitingView != null) {
					waitingView.logic();
				}

				if (loadingCounter > 0) {
					// For example, a count of 101 makes the stage return 10 on this tick.
					loadingCounter = (Worker.mapImageLoadingCount);
										
					if (loadingCounter > 100) {
						return 10;
					}
				} else {
						int ret = 0;
						ret = waitResponseNew();
						if (ret == 199) {
							break;
						}
						// A negative poll result keeps the stage waiting rather than leaving it.
						if (ret < 0) {
							return 0;
						}
						if (ret == 10 || ret == 0) {
							// Loading starts only when the 0x100000 bit is set after a result of
							// 10 or 0; without it, polling continues on the next tick.
							if ((World.gBlockFlag & 0x100000) == 1048576) {
								loadingCounter = 1;
							} else {
								break;
							}
						} else {
							return ret;
						}
				 }

				break;
			case 3:
				if(waitingView != null){
					deleteLayout(waitingView);
					waitingView.clean();
				}
				break;
			case 4:
				ViewDraw.clearScreen(canvas, mPaint);
				// While images load, the full-screen wait flag stays set and the thread yields,
				// leaving time for the worker.
				if (loadingCounter > 0) {
					isFullScreenWaiting = true;
					Thread.yield();
				}
				break;
		}
		return 0;
	}


	public static void showArenaToast(String i_string) {
		int dealPos = i_string.lastIndexOf("\n");
		if (-1 != dealPos) {
			String colorString = i_string.substring(dealPos);
			if (colorString != null && "\n".equals(colorString)) {
				i_string = i_string.substring(0, dealPos);
			}
		}
		Toast toast = new Toast(mainContext);
		TextView tv = new TextView(mainContext);
		tv.setBackgroundResource(R.drawable.nine_toast_bg_1);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(Common.TEXT_SIZE_18);
		tv.setText(Html.fromHtml(i_string));
		toast.setGravity(Gravity.TOP|Gravity.CENTER, 0, ViewDraw.SCREEN_WIDTH * 75 / 320);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(tv);
		toast.show();
	}

	public static void showbattleToast(String i_string) {
		int dealPos = i_string.lastIndexOf("\n");
		if (-1 != dealPos) {
			String colorString = i_string.substring(dealPos);
			if (colorString != null && "\n".equals(colorString)) {
				i_string = i_string.substring(1, dealPos);
			}
		}
		Toast toast = new Toast(mainContext);
		TextView_MMO2 tv = new TextView_MMO2(mainContext);
		 tv.setBackgroundResource(R.drawable.nine_toast_bg_1);

		tv.setTextColor(Color.WHITE);
		tv.setTextSize(Common.TEXT_SIZE_16);
		tv.setWidth(ViewDraw.SCREEN_WIDTH * 4 / 5);
		tv.setHeight(ViewDraw.SCREEN_HEIGHT * 1 / 4);
		tv.setText(TextView_MMO2.returnColorString(i_string));

		toast.setGravity(Gravity.BOTTOM|Gravity.LEFT, 10, ViewDraw.SCREEN_WIDTH * 70 / 320);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(tv);
		toast.show();

		if (!World.isInArenaBattle) {
			toast.cancel();
		}
	}

	public static void showRewardToast(String i_string) {
		Toast toast = new Toast(mainContext);
		String[] texts = Common.split(i_string, "\n");
		LinearLayout layout = new LinearLayout(mainContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		String tip_full = "";
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] == null || "".equals(texts[i])) {
				continue;
			}

			// lines past the sixth are sent as one extra toast
			if (i > 5) {
				tip_full += texts[i];
				tip_full += "\n";
				continue;
			}

			TextView tv = new TextView(mainContext);
			tv.setBackgroundColor(Color.argb(160, 0, 0, 0));
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(Common.TEXT_SIZE_16);
			tv.setText(TextView_MMO2.returnColorString(texts[i]));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			lp.setMargins(0, 0, 0, 1);
			layout.addView(tv, lp);
		}

		toast.setGravity(Gravity.LEFT, 0, (int) (-80f));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();

		if (!"".equals(tip_full) && !World.isInArenaBattle) {
			sendToastHandler(tip_full);
		}
	}

	public static MMO2LayOut rechargeAlertLayer(String tipText, boolean isLastAlert) {
		Log.i("TAG", "充值完成要弹出的信息是：" + tipText);
		final MMO2LayOut alertLayer = alertLayer("", tipText, isLastAlert);

		addHandler.post(new Runnable() {
			private int getValue(int p) {
				return (int) ((float) p * (ViewDraw.SCREEN_WIDTH / 320f));
			}

			public void run() {
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
				final ImageView close = new ImageView(mainContext);
				close.setBackgroundDrawable(mainContext.getResources().getDrawable(R.drawable.bg_32_title));
				alertLayer.addView(close, lp);
				close.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewFactory.ConstumLayoutListener(close) {
							public void toDo(View v) {
								int closeWidth = v.getMeasuredWidth();
								int closeHight = v.getMeasuredHeight();
								int rightLoss = (ViewDraw.SCREEN_WIDTH - closeWidth) / 2;
								v.setLayoutParams(new AbsoluteLayout.LayoutParams(
										AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) (closeHight * 1.3), rightLoss,
										getValue(45)));
								final MessageView msg = (MessageView) alertLayer;
								LinearLayout ll = (LinearLayout) msg.findViewById(4006);
								ll.setLayoutParams(new AbsoluteLayout.LayoutParams(ll.getMeasuredWidth(), ll
										.getMeasuredHeight() - getValue(40), (ViewDraw.SCREEN_WIDTH - ll
										.getMeasuredWidth()) / 2, getValue(100)));
								
								World.myPlayer.isWaitPayCall = true;
								ImageView refresh = new ImageView(mainContext);
								StateListDrawable sld = new StateListDrawable();
								sld.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET, mainContext.getResources()
										.getDrawable(R.drawable.bg_36_2));
								sld.addState(MMO2LayOut.ENABLED_STATE_SET, mainContext.getResources().getDrawable(
										R.drawable.icon_bg_36_1));
								refresh.setBackgroundDrawable(sld);
								AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
										AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
										rightLoss + closeWidth - getValue(40), getValue(80));
								alertLayer.addView(refresh, lp);
								refresh.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										World.myPlayer.isWaitPayCall = false;
										msg.notifyLayoutAction(2);
									}
								});
							}
						});
			}
		});
		return alertLayer;
	}

	public static MMO2LayOut advanceAlertLayer(String title, String tipText, boolean isLastAlert) {
		final MMO2LayOut alertLayer = alertLayer(title, tipText, isLastAlert);

		addHandler.post(new Runnable() {
			private int getValue(int p) {
				return (int) ((float) p * (ViewDraw.SCREEN_WIDTH / 320f));
			}

			public void run() {
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, getValue(40),
						getValue(340));
				CheckBox checkBox = new CheckBox(mainContext);
				TextPaint tp = checkBox.getPaint();
				tp.setFakeBoldText(true);
				checkBox.setTextColor(Color.BLACK);
				checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				checkBox.setText("不再提醒");
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						World.myPlayer.repeatShowBagIsFull = !isChecked;
						Common.log3("debug","repeat show bag full is : " + World.myPlayer.repeatShowBagIsFull);
						
					}
				});
				alertLayer.addView(checkBox, lp);
			}
		});
		return alertLayer;
	}

	public static MMO2LayOut alertLayer(String title, String tipText, boolean isLastAlert) {
		Common.play(3, 0);
		if (tipText == null || "".equals(tipText)) {
			return null;
		}
		MessageView alertLayer = MessageView.getShowTextLayer(title, tipText, (short) 12,
				isLastAlert);
		if (alertLayer != null) {
			alertLayer.setListener(MainActivity.mainView);
			Message msg = addHandler.obtainMessage(12, alertLayer);
			addHandler.sendMessage(msg);
		}
		return alertLayer;
	}
	public static void initPrivateChat(boolean push) {
		chatChannelType = 109;
		
		if (!push) {
			chatView = new ChatView(mainContext, (short) 24);
			chatView.setListener(MainActivity.mainView);
			MainActivity.mainView.setLayout(chatView);
		} else {
			Common.showKeyBoard();
			ChatView.setChannel(chatChannelType, ChatView.channelView);
			ChatView.inputEditText.setHint("<" + ChatView.getChannelString(chatChannelType) + ">" + chatPrivateUser);
			ChatView.inputEditText.setVisibility(View.INVISIBLE);
			ChatView.inputEditText.setVisibility(View.VISIBLE);
			ChatView.inputEditText.requestFocus();
		}
	}
	
	public void processCCMAP(MessageView conFirmLayer, int i_index) {
		if (i_index == 2) {
			Message msg = decHandler.obtainMessage(27, conFirmLayer);
			decHandler.sendMessage(msg);
		} else if (i_index == 1) {
			String text = "";
			switch (conFirmLayer.type) {
			case 999:
				text = "ccmap ";
				break;
			case 1000:
				text = "ccitem ";
				break;
			case 1001:
				text = "ccskill ";
				break;
			case 1002:
				text = "ccclsmiss ";
				break;
			}
			chatSendMessage(text + conFirmLayer.getInputText());
			World.doSend(World.requestWorldUpdate(World.getLoginBlock(), null, true, false));

			Message msg = decHandler.obtainMessage(27, conFirmLayer);
			decHandler.sendMessage(msg);
		}
	}
	public void processVerifyLyout(MessageTableMix verifyLayer, int i_index) {
		MainActivity.mainLayout.removeView(verifyLayer);
		if (i_index == 1) {
			answer = verifyLayer.getActionText();
			chatSendMessage("xalter_verify2 " + qid + " " + answer);
		}
	}

	public void processAlertLayout(MessageView alertLayer, int i_index) {
		if (i_index == 2) {
			Message msg = decHandler.obtainMessage(12, alertLayer);
			decHandler.sendMessage(msg);
		}
	}

	private final int doConnRegister(int state, int event) {
		switch (state) {
		case 1:
			startWaiting(true);
			isFullScreenWaiting = true;
			loadingConnState = 0;
			World.toSendRequest = World.requestRegister(World.tempRegisterUserName, World.tempRegisterPassword, World.tempRegisterPhoneNumber, World.tempRegisterE_mail, World.tempRegisterE_mailIsSave);
			return 0;
		case 2:
			int result = waitResponseNew();
			if (result == 199)
				return 0;
			if (result < 0)
				return 0;

			return result;
		}
		return 0;
	}

	private final int doRegisterSuccess(int state, int event) {
		switch (state) {
		case 1:
			startWaiting(false);
			isFullScreenWaiting = true;
			World.username = World.tempRegisterUserName;
			World.password = World.tempRegisterPassword;
			Common.saveSystem();
			return 0;
		case 2:
			sendToastCenterHandler(AndroidText.TEXT_REGISTER_INFO + "");
			if (Common.regionName != null && !Common.regionName.equals("")) {
				byte regionIndex = Common.getRegionIndexByName(Common.REGION_NAME, Common.regionName);
				if (regionIndex >= 0 && regionIndex < Common.REGION_IP.length) {
					isUseLastLoginStage = true;
					Common.connMode = 2;
					Common.saveShareUserInfo();

					HTTP_SERVER = "http://" + Common.REGION_IP[regionIndex];
					serverType = 1;
					Common.TYPE_LOGIN_FAST_OR_INPUT = Common.TYPE_SDK_PASSWORD_LOGIN;
					// go on to log in on the registered region
					return 7;
				}
			}
			stopWaiting();
			return 0;
		case 3:
			stopWaiting();
			return 0;
		}
		return 0;
	}

	public void processDeleteCharLayout(MessageView layeroutlayer, int i_index) {
		if (i_index == 2) {
			Message msg = decHandler.obtainMessage(27, layeroutlayer);
			decHandler.sendMessage(msg);
		} else if (i_index == 1) {
			if (selectDeleteModel == null) {
				alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_DELECT_CHAR_ERROR, false);
			} else {
				String tt = Common.getText(R.string.TEXT_DELETE_EN);
				if (null == layeroutlayer || null == tt) {
					return;
				}
				if (!tt.equals(layeroutlayer.getInputText())) {
					alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TEXT_DELETECHAR_TIP), false);
					return;
				}
				String toSend = World.requestDeleteChar(selectDeleteModel.id, World.tempRegisterPassword);
				setLoadingConnState(64);
				World.doSend(toSend);
			}
			Message msg = decHandler.obtainMessage(27, layeroutlayer);
			decHandler.sendMessage(msg);
		}
	}

	public static void initTitleList(Vector titleList) {
		Vector list = new Vector();
		int size = titleList.size();
		String[] optionStr = new String[size];
		for (int i = 0; i < size; i++) {
			Achievement achievement = (Achievement) titleList.elementAt(i);
			if (achievement == null) {
				continue;
			}
			String[] text = new String[2];
			String rewardTitle = achievement.rewardTitle;
			if (null == rewardTitle) {
				continue;
			}
			text[0] = rewardTitle;
			text[1] = Common.getText(R.string.USE);
			if (rewardTitle.equals(World.myPlayer.title)) {
				text[0] = Common.htmlColorString(text[0], 255);
				text[1] = Common.getText(R.string.CMD_CANCEL);
			}
			list.add(text);
			optionStr[i] = text[1];
		}
		Achievement[] datas = new Achievement[size];
		titleList.copyInto(datas);
		if(PlayerInfoView.achPage == 0){
			if (null != playerInfoLayout) {
				playerInfoLayout.addTitleList(list, true, datas, optionStr);
			}
		}
		else{
			if (null != playerInfoLayout) {
				playerInfoLayout.addTitleList(list, false, datas, optionStr);
			}
		}
	}

	public void processTitleListView(PageListView listView, int j) {
		
		if (j == 1) {
			Object obj = listView.getSelectedObj();
			if (obj == null || !(obj instanceof Achievement)) {
				return;
			}
			Achievement achievement = (Achievement) obj;
			if (achievement == null) {
				return;
			}
			String text = listView.getActionText();
			String controlCMD = null;
			if (Common.getText(R.string.USE).equals(text)) {
				controlCMD = "xsettitle " + achievement.id + " " + achievement.level;
				World.myPlayer.title = achievement.rewardTitle;
			} else if (Common.getText(R.string.CMD_CANCEL).equals(text)) {
				World.myPlayer.title = "";
				controlCMD = "xsettitle 0 0";
			}
			if (controlCMD != null) {
				World.controlUpdateCMD(controlCMD);
				setLoadingConnState(15);
				closeAllLayout();
			}
		}else if(j == 6){
			PlayerInfoView.achPage++;
			World.doSend(World.requestBrowseAchievement((byte) 2, PlayerInfoView.achPage, 10));
			setLoadingConnState(107);
		}
	}

	public static void initAchList(Vector vector) {
		if(PlayerInfoView.achPage == 0){
			if (playerInfoLayout != null)
				playerInfoLayout.addAchieveMent(vector , true);
		}else{
			if (playerInfoLayout != null)
				playerInfoLayout.addAchieveMent(vector , false);
		}
		
	}
	
	public void processAchListView(AchievementView achView, int j) {
		if (j == 1) {
			Achievement ach = achView.getSelectedAch();
			if (ach == null) {
				return;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(Common.getText(R.string.ACHIEVEMENT)+Common.getText(R.string.ATTRIBUTE_740));
			sb.append(":");
			sb.append(ach.level);
			sb.append("\n");
			sb.append(Common.getText(R.string.REQUIREMENT));
			sb.append(":");
			sb.append(ach.desc);
			sb.append(Common.getText(R.string.REQUIREMENT_NOW) + ach.currentDesc + ")");
			sb.append("\n");
			sb.append(Common.getText(R.string.REQUIREMENT)+Common.getText(R.string.ALREADY_COMPLETE));
			sb.append(":");
			sb.append(ach.getCompleteText());
			if (!ach.getRewardText().trim().equals("可獲獎勵稱號:<font color='#ff'>0</font>")) {
				sb.append("\n");
				sb.append(ach.getRewardText());
			}

			boolean bGet = false;
			if (ach != null && ach.completeRate >= 100 && !ach.getReward) {
				bGet = true;
			}

			MessageView messageView = MessageView.getDialogMessage(mainContext, (short) 86, ach.name,
					sb.toString(), Common.getText(R.string.GET_ACHIEVEMENT_REWARD), bGet, true);
			if (messageView != null) {
				messageView.setListener(this);
				messageView.setObj(ach);
				MainActivity.mainLayout.addView(messageView, MainActivity.mainLP);
			}
		}else if (j == 11) {
			PlayerInfoView.achPage++;
			World.doSend(World.requestBrowseAchievement((byte) 1, PlayerInfoView.achPage, 10));
			setLoadingConnState(107);
		}
		 
	}

	public void processAchRewardView(MessageView rewardAchView, int j) {
		if (j == 1) {
			MainActivity.mainLayout.removeView(rewardAchView);
			World.doSend(World.requestBrowseAchievement((byte) 1, 0, (PlayerInfoView.achPage+1)*10));
            setLoadingConnState(107);
			AchievementView.isreflash = true;
		}
	}

	public void processAchDetailView(MessageView getAchRewardView, int j) {
		if (j == 2) {
			MainActivity.mainLayout.removeView(getAchRewardView);
		} else if (j == 1) {
			if(World.myPlayer != null){
				int bagFree = World.myPlayer.bag.countFreePos();
				if (bagFree <= 0) {
					alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.BAG_NOT_ENOUGH_TIPS), false);
					return;
				}
				
			}
			MainActivity.mainLayout.removeView(getAchRewardView);
			Achievement ach = ((Achievement) getAchRewardView.getObj());
			String toSend = "xachievereward " + ach.id + " " + ach.level;
			World.myPlayeroldlevel = ((Player) World.myPlayer).level;
			World.myPlayeroldskillpoint = World.myPlayer.sp;
			int learnedSkillCount = World.myPlayer.getMaxSkillCount();
			learnedSkillCount -= Player.getFreeSkillCount(Player.skillList);
			World.myPlayeroldlearncount = learnedSkillCount;
			World.myPlayeroldvalue = World.myPlayer.get((byte) 79);

			int oldExp = World.myPlayer.get((byte) 11);
			int miniExpUpLevel = World.myPlayer.get((byte) 80) - oldExp;
			if (miniExpUpLevel > 0 && ach.rewardExp >= miniExpUpLevel) {
				World.isLevelUp = true;
				if (((Player) World.myPlayer).level == 20) {
					Common.isSkipAni = true;
					Common.saveSystem();
				}
			}
			World.isGetAchievementReward = true;
			World.controlUpdateCMD(toSend);
			setLoadingConnState(15);
		}
	}

	/*
	 * Runs the game as a set of numbered stages held in gStage. doStage first routes input events
	 * (event 2) to the topmost layout and to World.handleGuildStep, then passes the event to the
	 * handler for the current stage. paint runs the stage's event 4, draws the layouts and posts
	 * handler messages when stats or chat text change. The battle handlers build the static battle and
	 * battleAni objects, which updateCursor and pointSelectTarget then read. The values the handlers
	 * return, such as 21, 22, 23, 10 and 11, match stage numbers in doStage's switch.
	 */
	// The game's main SurfaceView: it drives the screen stages, the layouts, battle setup and battle flow.

   /**
    * Event 1 shows a RegisterView with this view as its listener and sets gTime; event 3 cleans
    * the view and drops the reference so it can be collected. Every path returns 0.
    */
   private int doRegister(int event, int arg) {
      ReYunTrack.setRegisterWithAccountID("");
      switch(event) {
      case 1:
         this.registerView = new RegisterView(mainContext, (short)3);
         this.registerView.setListener(this);
         setLayout(this.registerView);
         gTime = System.currentTimeMillis() + 2000L;
         break;
      case 2:
         long now = System.currentTimeMillis();
         if(now > gTime) {
            return 0;
         }
         break;
      case 3:
         this.registerView.clean();
         this.registerView = null;
         System.gc();
      }

      return 0;
   }

   // Returns true when the player's (or else the pet's) HP, MP or EXP changed since the last check.
   public boolean checkMPHP() {
      if(World.myPlayer == null) {
         return false;
      } else if(myPlayerHP == World.myPlayer.get((byte)0) && myPlayerMP == World.myPlayer.get((byte)1) && myPlayerEXP == World.myPlayer.get((byte)11)) {
         if(((Player)World.myPlayer).pet == null) {
            return false;
         } else if(myPetHP == ((Player)((Player)World.myPlayer).pet).get((byte)0) && myPetMP == ((Player)((Player)World.myPlayer).pet).get((byte)1) && myPetEXP == ((Player)((Player)World.myPlayer).pet).get((byte)11)) {
            return false;
         } else {
            myPetHP = ((Player)((Player)World.myPlayer).pet).get((byte)0);
            myPetMP = ((Player)((Player)World.myPlayer).pet).get((byte)1);
            myPetEXP = ((Player)((Player)World.myPlayer).pet).get((byte)11);
            return true;
         }
      } else {
         myPlayerHP = World.myPlayer.get((byte)0);
         myPlayerMP = World.myPlayer.get((byte)1);
         myPlayerEXP = World.myPlayer.get((byte)11);
         return true;
      }
   }

   /**
    * Does nothing until canvas is set. The stage's event 4 runs before drawing so the stage can
    * update state for this frame.
    */
   public void paint() {
      if(this.canvas != null) {
         doStage(gStage, 4, 0);
         MMO2LayOut fristLayout = this.getFirstLayout();
         if(fristLayout != null) {
            // A layout that asks for it draws the whole layout stack under it; otherwise only the
            // top layout is drawn.
            if(fristLayout.isShowLastLayout()) {
               this.paintAllLayout(this.canvas);
            } else {
               fristLayout.drawLayout(this.canvas, 0, 0, this.mPaint);
            }

            if(ViewDraw.pointerFrameIndex != -1 && gStage == 10 && fristLayout.type == -1) {
               ViewDraw.drawPointerEffect(this.canvas, ViewDraw.pointerFrameIndex, this.mPaint);
            }

            // In the world stage with a type -1 top layout, message 0 is sent only when checkMPHP
            // reports a change, message 13 on every frame and message 6 when a new bag item is
            // flagged.
            if(gStage == 10 && fristLayout.type == -1) {
               if(this.checkMPHP()) {
                  updateMainLayoutHandler.sendEmptyMessage(0);
               }

               updateMainLayoutHandler.sendEmptyMessage(13);
               if(World.hasNewBageItem) {
                  updateMainLayoutHandler.sendEmptyMessage(6);
               }
            }

            // Chat text is polled at most every 500 ms. Message 0 or 1 is posted when the normal
            // or broadcast text differs from textLast or broLast.
            if(System.currentTimeMillis() - this.messageRefreshTime > 500L) {
               ChatMessageView.getChatMessageView();
               String tempString2 = ChatMessageView.chatView.refreshMessage();
               if(!textLast.equals(tempString2)) {
                  chatMessageHandler.sendEmptyMessage(0);
               }

               tempString2 = ChatMessageView.chatView.refreshBroMessage();
               if(!broLast.equals(tempString2)) {
                  chatMessageHandler.sendEmptyMessage(1);
               }

               this.messageRefreshTime = System.currentTimeMillis();
            }
         }

      }
   }

   /**
    * For event 2, the top layout sees the input first. A nonzero result from layerLogic is
    * returned at once and the stage handler is not called. Other events go straight to the stage
    * switch.
    */
   public int doStage(int stage, int event, int arg) {
      int result = 0;
      if(event == 2) {
         MMO2LayOut first = this.getFirstLayout();
         if(first != null) {
            float px;
            float py;
            if(this.pointerStatus != 0) {
               px = point_x;
               py = point_y;
            } else {
               px = -1.0F;
               py = -1.0F;
            }

            result = this.layerLogic(first, arg, gPressingKey, px, py);
            // Pointer keys are not cleared here while a battle layout exists.
            if(isPointerReleased && battleLayout == null) {
               this.clearPointerKey();
            }

            gPressingKey = 0;
            if(result != 0) {
               // Any pending layout stage request is dropped when the layout returns a result.
               this.layoutNextStage = 0;
               return result;
            }

            // The layout already saw the key, so the stage handler gets 0 and does not act on the
            // same input twice.
            arg = 0;
         } else {
            result = 0;
         }

         // A guild step also consumes the input: keys and pointer are cleared, and arg is zeroed
         // before the stage handler runs.
         if(World.handleGuildStep()) {
            gPressingKey = 0;
            this.clearPointerKey();
            arg = 0;
         }
      }

      // Hand the event to the handler of the current stage.
      switch(stage) {
      default:
         break;
      case 1:
         result = this.doMainMenu(event, arg);
         break;
      case 2:
         result = this.doLogo(event, arg);
         break;
      case 3:
         result = this.doGameLoading(event, arg);
         break;
      case 6:
         result = this.doLogin(event, arg);
         break;
      case 7:
         result = this.doConnRegionLogin(event, arg);
         break;
      case 10:
         result = this.doWorld(event, arg);
         break;
      case 11:
         result = this.doConnWorld(event, arg);
         break;
      case 15:
         result = this.doCharListUI(event, arg);
         break;
      case 16:
         result = this.doCreateRole(event, arg);
         break;
      case 17:
         result = this.doConnCreateChar(event, arg);
         break;
      case 19:
         result = this.doConnGameLogin(event, arg);
         break;
      case 21:
         result = this.doBattlePlan(event, arg);
         break;
      case 22:
         result = this.doBattleLocalPlan(event, arg);
         break;
      case 23:
         result = this.doBattlePoll(event, arg);
         break;
      case 24:
         result = this.doBattleAnim(event, arg);
         break;
      case 25:
         result = this.doBattleReward(event, arg);
         break;
      case 26:
         result = this.doBattleExe(event, arg);
         break;
      case 27:
         result = this.doBattleLocalStart(event, arg);
         break;
      case 28:
         result = this.doBattleStart(event, arg);
         break;
      case 34:
         result = this.doRegister(event, arg);
         break;
      case 35:
         result = this.doConnRegister(event, arg);
         break;
      case 37:
         result = this.doMapImage(event, arg);
         break;
      case 38:
         result = this.doRegisterSuccess(event, arg);
         break;
      case 44:
         result = this.doConnGetChatList(event, arg);
         break;
      case 45:
         result = this.doConnBattleObExit(event, arg);
         break;
      case 46:
         result = this.doMainMenuSetting(event, arg);
         break;
      // Stage 99 has no handler and returns 99 itself.
      case 99:
         result = 99;
         break;
      case 100:
         result = this.doLogout(event, arg);
      }

      return result;
   }

   /**
    * Event 1 shows a full-screen wait, sets the player mode to 0, closes every layout and queues
    * the observer update request. Event 2 polls waitResponseNew and returns its code, except that
    * 199 leaves the result at 0.
    */
   private int doConnBattleObExit(int event, int initState) {
      int result = 0;
      int recvCode = 0;
      switch(event) {
      case 1:
         startWaiting(true);
         isFullScreenWaiting = true;
         World.myPlayer.mode = 0;
         closeAllLayout();
         World.toSendRequest = World.requestBattleObUpdate(-1, null);
         break;
      case 2:
         recvCode = this.waitResponseNew();
         if(recvCode != 199) {
            result = recvCode;
         }
      }

      return result;
   }

   /**
    * Only the first entry with ctype 56 counts. One item is removed from bagPos, and the loop
    * stops even if more such entries exist.
    */
   public void removePlanItem() {
      if(battlePlan != null) {
         for(int couter = 0; couter < battlePlan.size(); ++couter) {
            Control cPlanItem = (Control)battlePlan.elementAt(couter);
            if(cPlanItem.ctype == 56) {
               World.getMyplayerBag().removeBagItemByPos((short)this.bagPos, 1);
               break;
            }
         }

      }
   }

   // Places the pet, the player and then the sorted soldiers on the own side of the battle field.
   public static void initModelBattlePosition(Player[] modelList) {
      boolean isNoSoldier = !hasBattleSoldier();
      int battlePosition;
      // Without soldiers the own side starts at slot 14, with soldiers at 10. For example, with no
      // soldiers the pet takes 14 and the player 15; with soldiers the pet takes 10, the player 11
      // and soldiers start at 13.
      if(isNoSoldier) {
         battlePosition = 14;
      } else {
         battlePosition = 10;
      }

      if(World.myPlayer != null) {
         Player pubPet = (Player)((Player)World.myPlayer).pet;
         // A missing or unfit pet leaves its slot empty, but the player still moves one slot up.
         if(pubPet != null && pubPet.canBattle()) {
            pubPet.position = (byte)battlePosition;
            modelList[battlePosition] = pubPet;
         }

         ++battlePosition;
         World.myPlayer.position = (byte)battlePosition;
         modelList[battlePosition] = World.myPlayer;
         // Stepping by 2 keeps the soldiers on the odd slots after the player's slot.
         battlePosition = (byte)(battlePosition + 2);
      }

      if(isNoSoldier) {
         return;
      }

      World.soldierList = sortSoldierList(World.soldierList);

      for(int soldIndex = 0; soldIndex < World.soldierList.size(); ++soldIndex) {
         Player sold = (Player)World.soldierList.elementAt(soldIndex);
         // Soldiers with no HP are skipped and use no slot; the others are placed as new soldier
         // objects from createNewSoldier, not as the list entries.
         if(sold != null && sold.hp > 0) {
            Player soldCopy = sold.createNewSoldier();
            // Placement stops when the array runs out. With 20 slots at most four soldiers fit, at
            // 13, 15, 17 and 19.
            if(battlePosition >= modelList.length) {
               return;
            }

            soldCopy.position = (byte)battlePosition;
            modelList[battlePosition] = soldCopy;
            battlePosition += 2;
            battlePosition = (byte)battlePosition;
         }
      }
   }

   /**
    * Returns the first target with HP above 0 and without status 1. Type 1 searches the player's
    * own side (0-9 when the player is on the left side), type 2 the other side and any other type
    * all 20 slots.
    */
   public int updateCursor(int type) {
      if(battleAni == null) {
         return 0;
      } else {
         byte myPos = World.myPlayer != null?World.myPlayer.position:0;
         int byPass = 10;
         int escapeIndex = 19;
         switch(type) {
         case 1:
            if(battleAni.isLeftSide((byte)myPos)) {
               escapeIndex = 9;
               byPass = 0;
            }
            break;
         case 2:
            if(battleAni.isLeftSide((byte)myPos)) {
               escapeIndex = 19;
               byPass = 10;
            } else {
               escapeIndex = 9;
               byPass = 0;
            }
            break;
         default:
            escapeIndex = 19;
            byPass = 0;
         }

         // For type 1 the player's own slot is preferred when it qualifies.
         if(type == 1) {
            Player defendPlayer = battleAni.getPosModel((byte)myPos);
            if(defendPlayer.get((byte)0) > 0 && !defendPlayer.isStatus(1)) {
               return myPos;
            }
         }

         for(int nextIndex = byPass; nextIndex <= escapeIndex; ++nextIndex) {
            Player target = battleAni.getPosModel(nextIndex);
            if(target != null && target.get((byte)0) > 0 && !target.isStatus(1)) {
               return nextIndex;
            }
         }

         // When no slot qualifies, the start of the range is returned even though it holds no
         // valid target.
         return byPass;
      }
   }

   // Picks the target position for the skill area type (12: rows, 13: column pairs, 14: cross); other types take the first live target.
   public int updateCursor(int type, int skillType) {
      if(battleAni == null) {
         return 0;
      } else {
         byte myPos = World.myPlayer != null?World.myPlayer.position:0;
         int byPass = 10;
         int escapeIndex = 19;
         // The side choice is the same as in updateCursor(int): type 1 is the player's side, type
         // 2 the opposite side and any other type the whole field.
         switch(type) {
         case 1:
            if(!battleAni.isLeftSide((byte)myPos)) {
               byPass = 10;
               escapeIndex = 19;
            } else {
               byPass = 0;
               escapeIndex = 9;
            }
            break;
         case 2:
            if(battleAni.isLeftSide((byte)myPos)) {
               byPass = 10;
               escapeIndex = 19;
            } else {
               byPass = 0;
               escapeIndex = 9;
            }
            break;
         default:
            escapeIndex = 19;
            byPass = 0;
         }

         // For skill types 12, 13 and 14 the loop only marks each slot 1 (alive and without status
         // 1) or 0. Any other skill type returns the first marked slot straight away.
         int[] hasPlayerList = new int[20];

         int front;
         for(front = byPass; front <= escapeIndex; ++front) {
            Player behind = battleAni.getPosModel(front);
            if(skillType == 12) {
               if(behind != null && behind.get((byte)0) > 0 && !behind.isStatus(1)) {
                  hasPlayerList[front] = 1;
               } else {
                  hasPlayerList[front] = 0;
               }
            } else if(skillType == 13) {
               if(behind != null && behind.get((byte)0) > 0 && !behind.isStatus(1)) {
                  hasPlayerList[front] = 1;
               } else {
                  hasPlayerList[front] = 0;
               }
            } else if(skillType == 14) {
               if(behind != null && behind.get((byte)0) > 0 && !behind.isStatus(1)) {
                  hasPlayerList[front] = 1;
               } else {
                  hasPlayerList[front] = 0;
               }
            } else if(behind != null && behind.get((byte)0) > 0 && !behind.isStatus(1)) {
               return front;
            }
         }

         int max;
         int maxIndex;
         int uiIndex;
         if(skillType == 12) {
            // Counts marked even slots against marked odd slots; a tie goes to the even ones. For
            // example, with byPass 10 and slots 11, 12, 13 and 15 marked, even=1 and odd=3, so 11
            // is returned.
            max = hasPlayerList[byPass] + hasPlayerList[byPass + 2] + hasPlayerList[byPass + 4] + hasPlayerList[byPass + 6] + hasPlayerList[byPass + 8];
            maxIndex = hasPlayerList[byPass + 1] + hasPlayerList[byPass + 3] + hasPlayerList[byPass + 5] + hasPlayerList[byPass + 7] + hasPlayerList[byPass + 9];
            if(max >= maxIndex) {
               for(front = byPass; front <= byPass + 8; front += 2) {
                  if(hasPlayerList[front] == 1) {
                     return front;
                  }
               }
            } else {
               for(front = byPass + 1; front <= byPass + 9; front += 2) {
                  if(hasPlayerList[front] == 1) {
                     return front;
                  }
               }
            }
         } else if(skillType == 13) {
            // Prefers the first even slot whose odd partner is also marked. Failing that it takes
            // any marked slot, and it falls back to byPass.
            for(front = byPass; front <= byPass + 8; front += 2) {
               if(hasPlayerList[front] == 1 && hasPlayerList[front] == hasPlayerList[front + 1]) {
                  return front;
               }
            }

            for(front = byPass; front <= escapeIndex; ++front) {
               if(hasPlayerList[front] == 1) {
                  return front;
               }
            }
         } else if(skillType == 14) {
            // Each slot's weight is the number of marked slots among itself, the slots 2 away and
            // its even/odd partner; neighbours outside the range are left out at the ends. For
            // example, slot 4 sums 2, 4, 5 and 6, and slot 5 sums 3, 4, 5 and 7.
            int[] weightList = new int[20];

            int minIndex;
            for(minIndex = byPass; minIndex <= escapeIndex; ++minIndex) {
               if(minIndex != 0 && minIndex != 10) {
                  if(minIndex == 1 || minIndex == 11) {
                     weightList[minIndex] = hasPlayerList[minIndex - 1] + hasPlayerList[minIndex] + hasPlayerList[minIndex + 1];
                     continue;
                  }

                  if(minIndex != 8 && minIndex != 18) {
                     if(minIndex == 9 || minIndex == 19) {
                        weightList[minIndex] = hasPlayerList[minIndex - 2] + hasPlayerList[minIndex - 1] + hasPlayerList[minIndex];
                        continue;
                     }

                     if(minIndex % 2 == 0) {
                        weightList[minIndex] = hasPlayerList[minIndex - 2] + hasPlayerList[minIndex] + hasPlayerList[minIndex + 1] + hasPlayerList[minIndex + 2];
                        continue;
                     }

                     weightList[minIndex] = hasPlayerList[minIndex - 2] + hasPlayerList[minIndex - 1] + hasPlayerList[minIndex] + hasPlayerList[minIndex + 2];
                     continue;
                  }

                  weightList[minIndex] = hasPlayerList[minIndex - 2] + hasPlayerList[minIndex] + hasPlayerList[minIndex + 1];
                  continue;
               }

               // Slots 0 and 10 have no slot 2 below, so they sum only themselves, +1 and +2.
               weightList[minIndex] = hasPlayerList[minIndex] + hasPlayerList[minIndex + 1] + hasPlayerList[minIndex + 2];
            }

            // The strict comparison keeps the earliest slot on ties, and byPass wins when every
            // weight is 0.
            minIndex = byPass + 1;

            // First position with the highest weight.
            for(uiIndex = byPass; minIndex <= escapeIndex; ++minIndex) {
               if(weightList[uiIndex] < weightList[minIndex]) {
                  uiIndex = minIndex;
               }
            }

            return uiIndex;
         }

         // Also reached for types 12 and 13 when nothing is marked.
         return byPass;
      }
   }

   /**
    * Returns true only when the pointed slot is already the cursor, so the first tap moves the
    * cursor and a second tap on the same slot confirms it. It returns false until the pointer is
    * released and ignores negative slot indexes.
    */
   public boolean pointSelectTarget(float px, float py) {
      if(px >= 0.0F || py >= 0.0F) {
         if(!isPointerReleased) {
            return false;
         }

         Object offset = this.getPointerDataKey(px, py);
         if(offset != null) {
            int offsetIndex = ((Integer)offset).intValue();
            if(offsetIndex >= 0) {
               if(offsetIndex == this.cursor) {
                  return true;
               }

               this.cursor = offsetIndex;
            }
         }
      }

      return false;
   }

   /**
    * Event 1 switches to music type 12 only if it is not already playing, discards the old
    * animation engine and opens the observer layout when observing. Event 2 returns 0 until
    * battle.modelList exists. It then builds the engine and returns 23 for observers, whose
    * pointer data is set up first, or 21 for a player who must plan.
    */
   private int doBattleStart(int event, int arg) {
      int result = 0;
      switch(event) {
      case 1:
         isPlayBattleResultMusic = true;
         closeAllLayout();
         if(World.musicType != 12) {
            musicPlayer.stop();
            World.musicType = 12;
            playeGameMusic();
         }

         if(battleAni != null) {
            battleAni.clear();
            battleAni = null;
            System.gc();
         }

         this.cursor = 0;
         this.showMenuTime = 10;
         if(World.isBattleOb()) {
            OBLayout bl = new OBLayout(mainContext);
            MainActivity.mainView.setLayout(bl);
         }
         break;
      case 2:
         if(battle != null && battle.modelList != null) {
            battleAni = new BattleAniEngine(battle.modelList, World.map, true);
            if(World.isBattleOb()) {
               if(battleAni != null) {
                  battleAni.initPosPointerData();
               }

               result = 23;
            } else {
               result = 21;
            }
         }
      }

      return result;
   }

   /**
    * Builds an android.resource URI from the package name and the resource id that getMusicRes
    * gives for World.musicType, then plays it through musicPlayer, which must already be set.
    */
   public static void playeGameMusic() {
      musicUri = Uri.parse("android.resource://" + MainActivity.mainActivity.getPackageName() + "/" + Integer.toString(getMusicRes(World.musicType)));
      musicPlayer.play(mainContext, musicUri, true, 3);
   }

   /**
    * Event 1 sets the player mode to 5, switches the music as doBattleStart does, clears old
    * battle data and returns -1. Event 2 builds the whole local battle.
    */
   private int doBattleLocalStart(int event, int arg) {
      int result = -1;
      switch(event) {
      case 1:
         World.myPlayer.mode = 5;
         isPlayBattleResultMusic = true;
         closeAllLayout();
         if(World.musicType != 12) {
            musicPlayer.stop();
            World.musicType = 12;
            playeGameMusic();
         }

         clearBattleData();
         this.cursor = 0;
         break;
      case 2:
         // The own side is filled by initModelBattlePosition. Each monster is then stored at the
         // slot its own position field names.
         Player[] monsterGroup = new Player[20];
         initModelBattlePosition(monsterGroup);
         Player player = World.myPlayer;
         Player[] monsterList = World.createMonsterModelByGroupId(World.battleMonsterGroup);
         if(monsterList != null && monsterList.length != 0) {
            for(int count = 0; count < monsterList.length; ++count) {
               if(monsterList[count] != null) {
                  monsterGroup[monsterList[count].position] = monsterList[count];
               }
            }

            // HP and MP are clamped to stats 2 and 3 before they are saved as the battle's
            // original values.
            int hpLimit = player.get((byte)2);
            if(player.hp > hpLimit) {
               player.hp = hpLimit;
            }

            short mpLimit = (short)player.get((byte)3);
            if(player.mp > mpLimit) {
               player.mp = mpLimit;
            }

            battle = new Battle(World.battleSeed, monsterGroup);
            battle.originalHP = player.hp;
            battle.originalMP = player.mp;
            battleAni = new BattleAniEngine(monsterGroup, World.map);
            result = 22;
         } else {
            result = 10;
            World.battleMonsterGroup = -1;
         }
      }

      return result;
   }

   /**
    * Event 1 restores the map pixel position from the grid position at 24 per cell (gx 3 gives px
    * 72) and resets battle attributes. It then sends the reward request and waits on state 33
    * after a win. Event 2 picks the next stage, and event 3 clears the battle data and layouts.
    */
   private int doBattleReward(int event, int arg) {
      switch(event) {
      case 1:
         World.myPlayer.px = (short)(World.myPlayer.gx * 24);
         World.myPlayer.py = (short)(World.myPlayer.gy * 24);
         if(World.myPlayer != null) {
            World.myPlayer.resetBattleAttr();
            if(World.myPlayer.hasPet()) {
               ((Player)((Player)World.myPlayer).pet).resetBattleAttr();
            }
         }
         // In a farm that is not the player's own, a win against the farm battle group sets
         // isGuardWin, so the check does not run again.
         if(World.isInFarm() && !World.isGuardWin
                 && World.farmBattleGroup > 0) {
            if(battle.isWin(World.myPlayer) && !World.isMyFarm()) {
               if(World.battleMonsterGroup == World.farmBattleGroup) {
                  World.isGuardWin = true;
               }
            }
         }

         World.toSendRequest = World.requestBattleReward(battle, World.battleMonsterGroup);
         World.doSend(World.toSendRequest);
         if(battle.isWin(World.myPlayer)) {
            if(World.isBattleWaitReward()) {
               setLoadingConnState(33);
            }
         }

         // The seed advances only after type 0 battles, so the next local battle gets a new seed.
         if(battle != null && battle.type == 0) {
            World.battleSeed = Common.nextSeed(World.battleSeed);
         }

         return 0;
      case 2:
         World.battleID = 0;
         World.battleMonsterGroup = -1;
         // For type 1 battles, a null response returns 0 so polling goes on. A response whose
         // first byte is 33 goes to handleResponse, and any other response leads to stage 11.
         if(battle != null && battle.type == 1) {
            byte[] response = World.getResponse();
            if(response == null) {
               return 0;
            } else if(response.length > 0 && response[0] == 33) {
               return this.handleResponse(response);
            } else {
               return 11;
            }
         } else {
            if(World.myPlayer != null) {
               // For other battle types, stat 28 is raised by 1 before returning to the world
               // stage.
               World.myPlayer.addValue((byte)28, 1);
            }

            return 10;
         }
      case 3:
         clearBattleData();
         closeAllLayout();
         return 0;
      default:
         return 0;
      }
   }

	/*
	 * Runs the battle and world-connection screens as phase handlers: each doXxx method is called with
	 * phase 1 to set up, 2 for per-tick logic, 3 to clean up and 4 to draw, and its logic returns a
	 * state code such as 10, 23 or 24, or 0 to keep running. The battle handlers share state through
	 * static fields. Planning fills battlePlan, polling sends it to the server, and local execution or
	 * server data fills animeList. The animation handler sorts animeList into battleAni, shows the
	 * result, requests rewards and tears down through clearBattleData. doConnWorld waits for a world
	 * update reply behind a full-screen waiting state.
	 */
	/**
	 * Holds the per-view drawing objects and the static battle state that every phase handler reads
	 * and writes, so only one battle can be tracked at a time.
	 */
    
    
    /**
     * Waits on the server for the next battle step. Observers poll with requestBattleObPoll and
     * players resend their queued battlePlan, both at most every five seconds while the connection
     * is idle. A reply of 199 from waitResponseNew keeps waiting, -100 triggers a world update
     * request from the login block, and any other value is returned as the next state.
     */
    private int doBattlePoll(int phase,int elapsedTime){
        switch(phase){
        case 1://init
            nextPollTime=System.currentTimeMillis();
            startWaiting(false);
            if(battleAni!=null)
        	    battleAni.setShowWaitingStatus(true);
        	// Menu message 5 is sent only to a player with a battle layout, never while observing.
        	if(!World.isBattleOb() && battleLayout!=null)
            	battleMenuHandler.sendEmptyMessage(5);	
            break;
      
        case 3://cleanup
        	stopWaiting();
            break;
      
        case 2://logic
        	if(battleAni!=null)
        		battleAni.logic();
        	 // Sending only when the connection is not busy and the poll time has passed stops
        	 // requests from stacking; with a poll at 1000 ms the next one is allowed at 6000 ms.
        	 if(!World.isConnBusy()&&(System.currentTimeMillis()>=nextPollTime)){
                 nextPollTime=System.currentTimeMillis()+5000L;
                 waitTime	=System.currentTimeMillis()+60000L;
                 if(World.isBattleOb())
                	 World.toSendRequest=World.requestBattleObPoll(battle);
                 else
                	 World.toSendRequest=World.requestBattlePlan(battle,battlePlan);
                 World.doSend(World.toSendRequest);
             }
             
             // The waiting call runs every tick, whether or not a request went out this tick.
             int next=waitResponseNew(false);
             if(next==199){//還未收到新資料
                 break;
             }
             if(next==-100) {
                 World.doSend(World.requestWorldUpdate(World.getLoginBlock(),null,false,false));
                 break;
             }
             return next;
   
            	       
             case 4://draw
                 if(battleAni!=null)                         
                     battleAni.draw(canvas,mPaint);
                 break;
      }//switch     
      return 0;

    }
    /**
     * Lets the player choose a plan for a server-run battle. When the round's plan time runs out,
     * a default plan is queued and 23 is returned; 23 is also returned when the player cannot act
     * and no pet fights for them, or when the layout reports the plan ready. Arena battles skip
     * planning, build animeList from World.battleResultList and return 24. Otherwise the battle is
     * polled with no plan every five seconds.
     */
    private int doBattlePlan(int phase,int elapsedTime){
        switch(phase){
        case 1://init
        	// In auto battle the round is cut to three seconds from now.
        	if(Common.isAutoBattle)
        		battle.roundEndTime=(System.currentTimeMillis()+3000L);  
        	if(battleLayout == null)
            	battleLayout = new BattleLayout(mainContext,(short)7,this,battleAni,true);
        	else{
        		battleLayout.initData(this,battleAni,true);
            	battleLayout.initPlan();
            	battleMenuHandler.sendEmptyMessage(100);
        	}
        	battleLayout.setListener(this);
        	setLayout(battleLayout);

            
            // Delays the first poll by five seconds so the player has time to choose before the
            // server is asked.
            nextPollTime=System.currentTimeMillis()+5000L;

            break;
      
        case 3://cleanup
        	pointerHash.clear();
            break;
      
        case 2://logic
        // Arena battles never take this timeout path; they are handled further down.
        if(battle.getPlanTime(battle.getRound())<=0&&!World.isInArenaBattle)//出招時間已到
            {
    	
                if(battle.hasPlan(World.myPlayer)!=1)
                {
                	// Fallback plan: a skill when the auto view is 0 to 3, with its target range
                	// built from autoCursor and autoSkillPos, otherwise a plain attack on the
                	// position getAttackablePosition gives for side 1.
                	byte defaultTarget=battle.getAttackablePosition((byte)1);//default
                	Control plan= null;	

               if(battleLayout.autoChooseSkillView>=0&&battleLayout.autoChooseSkillView<=3&& //SKILL 1~SKILL 4 
               battleLayout!=null)  
        	   plan=Control.create_BATTLE_USE_SKILL(World.myPlayer.position,
                        Battle.getSkillRangePos(World.myPlayer.position,(byte)battleLayout.autoCursor,
                        		World.myPlayer.getSkill((byte)battleLayout.autoSkillPos)),(byte)battleLayout.autoSkillPos);
               else 
            	   plan=Control.create_BATTLE_ATTACK(World.myPlayer.position,defaultTarget);  
				   battlePlan.addElement(plan);	 
                	// The pet plan from monsterAI is queued only when the current actor is the
                	// player and the layout allows a pet plan.
                	if(BattleLayout.curActor==World.myPlayer){
	                	BattleLayout.playerPlan=plan;	         
	                    if(battleLayout.isCanPetPlan()){//if pet available
	                    	if(battle!=null&&((Player)World.myPlayer).pet!=null){
	                    		BattleLayout.petPlan=battle.monsterAI((Player)((Player)World.myPlayer).pet);
	                    		if(BattleLayout.petPlan!=null)
	                    			battlePlan.addElement(BattleLayout.petPlan);
	                    	}
	                    }
                	}
                }// player no plan yet!!^
             // Hides the status display before leaving for state 23, whether or not a default plan
             // was added.
             battleAni.setShowStatus(false);      		           
                return 23;
            }
            Player pet = (Player)((Player)World.myPlayer).pet;
            boolean petInBattle = pet != null && battleAni.isHasMyPetInBattle() && pet.isNormalStatus();
            // A player not in normal status can still plan through a pet that is in the battle and
            // in normal status; only when neither can act does the handler hide the timer and
            // return 23.
            if(!World.isInArenaBattle && !World.myPlayer.isNormalStatus() && !petInBattle){//等待對方
            	if(battleAni!=null)
                    battleAni.setShowTime(false);
                return 23; 
            }
            
            if(!World.isInArenaBattle &&battleLayout!=null){
	            battleLayout.logic(elapsedTime);
	            if(battleLayout.isPlanReady())
	                return 23;
            }            
            // A new animeList is created before processArenaResultList runs.
            if(World.isInArenaBattle){
            	animeList = new Vector();
				battle.processArenaResultList(World.battleResultList);
				return 24;
			}
            
            // Polls send a null plan here, so only the five-second keep-alive goes out until a
            // plan is ready.
            if(System.currentTimeMillis()>nextPollTime && !World.isConnBusy()){
            	World.toSendRequest =World.requestBattlePlan(battle,null);
            	nextPollTime=System.currentTimeMillis()+5000L;
                World.doSend(World.toSendRequest);
            }
            int next=waitResponseNew(false);
            if(next==199){//還未收到新資料
                break;
            }
            if(next==-100) {
                World.doSend(World.requestWorldUpdate(World.getLoginBlock(),null,false,false));
                break;
            }
        	return next;
        case 4://draw
            if(battleAni!=null)
                battleAni.draw(canvas,mPaint);
            break;
        }//switch  
        
        return 0;

    }
    /**
     * Plans a battle that is run on the device. The round gets three seconds in auto battle and
     * forty otherwise, and a missing battle returns 10 in both init and logic. When plan time runs
     * out or the layout is ready, 26 is returned. Meanwhile localBattleSoftSync checks the server,
     * and any non-zero result ends planning.
     */
    private int doBattleLocalPlan(int phase,int elapsedTime){
        switch(phase){
        case 1://init
        	// Returning 10 here skips building the layout when there is no battle.
        	if(battle==null)
        		return 10;
        	if(Common.isAutoBattle)
        		battle.roundEndTime=(System.currentTimeMillis()+3000L);
        	else
        		battle.roundEndTime=(System.currentTimeMillis()+40000L);
        	if(battleLayout == null)
            	battleLayout = new BattleLayout(mainContext,(short)7,this,battleAni,true);
        	else{
        		battleLayout.initData(this,battleAni,true);
            	battleLayout.initPlan();
            	battleMenuHandler.sendEmptyMessage(100);
        	}
        	battleLayout.setListener(this);
        	setLayout(battleLayout);
            MainLayout.isCompleteTeleport=false;
        	
            break;
      
        case 3://cleanup
        	pointerHash.clear();
            break;
      
        case 2://logic
            if(battle==null)
        		return 10;
        	if(battle.getPlanTime(battle.getRound())<=0){
        		battleAni.setShowStatus(false);
                return 26;
            }
            if(battleLayout!=null){
	            battleLayout.logic(elapsedTime);
	            if(battleLayout.isPlanReady())
	                return 26;
            }

            int next=localBattleSoftSync();
            if(next!=0){
            	// For 28 and 25 the battle data is kept; for any other code, such as 99 from a
            	// failed sync or 10 after a network error, it is cleared before leaving.
            	if(next==28 || next==25)
            		return next;
            	clearBattleData( );
            	return next;
            }
        	break;
        case 4://draw
            if(battleAni!=null)
                battleAni.draw(canvas,mPaint);
            break;
        }//switch  
        
        return 0;

    }
    /**
     * Runs one round on the device. Init fills in a default plan when the player has none, then
     * battle.run produces animeList and the soldiers' HP and MP are updated from battle.modelList.
     * Logic always returns 24 on its first tick, so doBattleAnim plays the result.
     */
    private int doBattleExe(int phase,int elapsedTime){
        switch(phase){
        case 1://init
        	// Same fallback choice as in doBattlePlan: a skill for auto view 0 to 3, else an
        	// attack on the default target.
        	if(battle.hasPlan(World.myPlayer)!=1){
            	byte defaultTarget=battle.getAttackablePosition((byte)1);//default
            	Control[] plans=null;
            	Control playerPlan= null;	
            	if(battleLayout.autoChooseSkillView>=0&&battleLayout.autoChooseSkillView<=3&& //SKILL 1~SKILL 4 
                battleLayout!=null)  
            	playerPlan=Control.create_BATTLE_USE_SKILL(World.myPlayer.position,
                         Battle.getSkillRangePos(World.myPlayer.position,(byte)battleLayout.autoCursor,
                        		 World.myPlayer.getSkill((byte)battleLayout.autoSkillPos)),(byte)battleLayout.autoSkillPos);
                else 
    				playerPlan=Control.create_BATTLE_ATTACK(World.myPlayer.position,defaultTarget);  
            	
            	if(battleLayout.isCanPetPlan() ){//if pet available
	                if(battle!=null&&((Player)World.myPlayer).pet!=null){
	                	BattleLayout.petPlan=battle.monsterAI((Player)((Player)World.myPlayer).pet);
	                	if(BattleLayout.petPlan!=null)
	                		plans=new Control[]{playerPlan,BattleLayout.petPlan};
	                }
	            }else{ 
	            	plans=new Control[]{playerPlan};
	            }
            	battle.setPlan(plans);
        	}
            // animeList must be set here, because doBattleAnim reads and sorts it in its own init.
            animeList=battle.run();
           
            if(battle!=null)
            	updateSoldierHPMP(battle.modelList);
        	
            break;
        case 2://logic
			return 24;
        case 4://draw
            // Exceptions while drawing are dropped so one bad frame does not stop the loop.
            try {
                if(battleAni!=null)
                    battleAni.draw(canvas,mPaint);
            } catch (Exception e) {
            }
            break;
      }//switch
      return 0;

    }
    /**
     * Plays the round's animations, then shows the result for a countdown of twenty logic ticks
     * before leaving the battle. If the battle is not over, it returns 23 for observers, 22 for
     * type 0 and 21 otherwise. After the countdown it takes the observer exit or the reward path,
     * each guarded by a one-shot flag, because counter stays at 0 and the branch runs again every
     * tick until a return leaves it.
     */
    private int doBattleAnim(int phase,int elapsedTime){
        switch(phase){
        case 1://init
        	// The plans were already sent or run, so the queue is emptied before the next round.
        	battlePlan.removeAllElements();
        	if(battleLayout != null)
            	battleMenuHandler.sendEmptyMessage(5);

            if(battleAni!=null){
            	battleAni.needWait=false;
            	if(animeList !=null){
            		// Arena and normal lists use different sort methods; animeList is dropped once
            		// battleAni holds the sorted list.
            		Vector animeSortedList=null;
					if(World.isInArenaBattle){
						animeSortedList=Battle.sortArenaAnimeList(animeList);
						animeList= null;
						battleAni.setPlanSequenceList(animeSortedList);
	            		battleAni.setShowWaitingStatus(false);
	            		// startlog stays true for one logic tick only; the first tick of logic
	            		// clears it.
	            		startlog = true;
					}
					else{
						animeSortedList=Battle.sortAnimeList(animeList);
	            		animeList= null;
	            		battleAni.setPlanSequenceList(animeSortedList);
	            		battleAni.setShowWaitingStatus(false);
					}
            	}
            }
            MainLayout.isCompleteTeleport=false;
            // Resets the result countdown for the new round.
            counter=-1;//時間控制
            
            break;
      
        case 3://cleanup
        	if(World.isGuildBattleSkillAttack)
        		World.isGuildSkillAttackAnimFinish=true;
        	// Tear-down happens only after the reward or exit path has started, then the flags are
        	// reset so the next battle runs them again.
        	if(isbattleRewardInit){
        		clearBattleData();
        		closeAllLayout();
        		isbattleRewardInit=false;
        	}
        	if(isbattleOBExitInit){
        		closeAllLayout();
        		isbattleOBExitInit=false;
        	}
        	break;
      
        case 2://logic
        	if(World.isInArenaBattle){
        		// Arena battles keep syncing with the server on every animation tick; a negative
        		// sync result returns 99.
        		if (World.softSync() < 0) {
                    return 99;
                }
                byte[] response = World.getResponse();
                if (response != null) {
                	handleResponse(response);
                }
        	}
        	// Without an animation engine the handler returns 28 to an arena-cached battle if one
        	// was saved, or 10 otherwise.
        	if(battleAni==null){
        		if(World.isInArenaBattle){
        			World.isInArenaBattle=false;
        			if(Cache_battle!=null){
        				battle=Cache_battle;
        				Cache_battle=null;
        				return 28;
        			}
        		}
        		return 10;
        	}
        	battleAni.logic();
			if(World.isInArenaBattle && startlog){
				startlog=false;
        	}
			// Nothing is decided until every animation has ended.
			if(battle!=null &&battleAni.isAnimationAllEnd()){
				if(!battle.isEnd()){        //not battle end
                    if(World.isBattleOb())
						return 23;
					else if(battle.type==0)
						return 22;
					else
						return 21;
				}else{
					// On the first tick after the end counter is -1, so the code below sets it to
					// 20 and decrements it to 19; nineteen ticks later it reaches 0 and this
					// branch runs.
					if(counter==0){
						if(World.isInArenaBattle){
							World.isInArenaBattle=false;
							World.isturn=true;
							logthreadFlag = true;
							return 0;
						}
                        if(World.isBattleOb()){
                            // The first pass starts full-screen waiting and builds the observer
                            // update request; later passes only wait, staying at 10 while
                            // waitResponseNew gives 199.
                            if(!isbattleOBExitInit){///batleOB不需要recive reward
                                isbattleOBExitInit=true;
                                startWaiting(true);
                                isFullScreenWaiting=true;
                                World.myPlayer.mode=0;
                        		closeAllLayout();
                            	World.toSendRequest=World.requestBattleObUpdate(-1,null);
                          }
                            if(isbattleOBExitInit){
                                int next=waitResponseNew();
                                World.myPlayer.mode=0;
                                if(next==199){  
                                    return 10;
                                }
                                return next;
                            }
                        }else{
                            // In country or world war maps, a result state that is neither the
                            // player's side nor 4 marks the war as lost.
                            if(World.isInCountryWarMap()||World.isInWorldWarMap){
                            	byte attackside=battle.getState();
                            	if(attackside!=Battle.getSide(World.myPlayer) && attackside!=4){
                            		World.isWorldWarOrCountryWarLose=true;
                            	}
                            }
                            if(!isbattleRewardInit){///batle需要recive reward
                                isbattleRewardInit=true;
                                // Snaps pixel position to the grid at 24 pixels per cell: grid 3,5
                                // gives pixel 72,120.
                                World.myPlayer.px=(short)(World.myPlayer.gx*24);
                                World.myPlayer.py=(short)(World.myPlayer.gy*24);
                                if(World.myPlayer!=null){
                    				World.myPlayer.resetBattleAttr();
                                	if(World.myPlayer.hasPet())
                                		((Player)((Player)World.myPlayer).pet).resetBattleAttr();
                                }
                                // The guard win is set at most once, only for a won battle on
                                // someone else's farm against the farm's battle group.
                                if(World.isInFarm() && World.isGuardWin==false && World.farmBattleGroup>0 && battle.isWin(World.myPlayer) && World.isMyFarm()==false
                                		 && World.battleMonsterGroup==World.farmBattleGroup){
                                	World.isGuardWin=true;
                                }
                                if(!World.isInArenaBattle){
                                	World.toSendRequest=World.requestBattleReward(battle,World.battleMonsterGroup);
                                	World.doSend(World.toSendRequest);
                                	battleLayout.initPlan();
                                }
                                // A won battle that waits for a reward sets loading state 33 and
                                // marks a serial battle.
                                if(battle.isWin(World.myPlayer)&&World.isBattleWaitReward()){
                                		setLoadingConnState(33);
                                		World.isSerialBattle=true;
                                }
                            	// Only type 0 battles advance the shared battle seed, once per
                            	// battle.
                            	if(battle!=null && battle.type == 0)
                        			World.battleSeed=Common.nextSeed(World.battleSeed);
                            }//end if(!isbattleRewardInit){              
                            if(isbattleRewardInit){
                            	World.battleID=0;
								World.battleMonsterGroup=-1;
                                if(World.isInArenaBattle)
									return 0;
                                // For type 1 battles the handler stays at 0 until a response
                                // arrives. A first byte of 118 keeps waiting, 33 is handled by
                                // handleResponse, and any other response returns 11.
                                if(battle!=null && battle.type == 1){
                                	byte[] response=World.getResponse();                       	
                                	if(response==null){
                                		return 0;
                                	}else{
	                                	if(response[0]==118){
	                                		return 0;
	                                	}
	                                	
	                                    if (response.length > 0 && response[0] == 33) { 
	                                    	return handleResponse(response);
	                                    }
		                               
	                                    return 11;
                                	}
                                 	
                                }
            				// Adds 1 to value 28 each time this line is reached, just before
            				// leaving with 10.
            				if(World.myPlayer!=null)
                				World.myPlayer.addValue((byte)28,1);
                
                            if(World.myPlayer!=null &&World.isSpannedArena){
								World.protectedtime=System.currentTimeMillis();
							}
                            	return 10;
                            }
                        }
                    
                    
                    }
	                // Starts the countdown and hides the round timer on the first finished tick.
	                if(counter==-1){
	                    counter=20;              
	                    battleAni.setShowTime(false);            
	                }
	                counter--;
                }//battle.ended
			}
        	
            break;
      
        case 4://draw
            ViewDraw.clearScreen(canvas,mPaint);
            try {
                if(battleAni!=null)                         
                    battleAni.draw(canvas,mPaint);
            } catch (Exception e) {                    
            }
            // The win or loss text is drawn only while the countdown is above 0, from the battle's
            // result side and the player's side.
            if(counter>0 && battle != null){
                byte side=battle.getState();
                byte myside=Battle.getSide(World.myPlayer);
                ViewDraw.drawBattleWinOrLostText(canvas,side,myside,World.isBattleOb(),mPaint);
            }
            break;
      }//switch  
      return 0;
    }
    /**
     * Polls the server during local planning. A failed sync gives 99, a response that
     * handleResponse maps to 28 adds a PK tip to chat and returns 28, and any other non-zero
     * result adds a network error, resets the player's mode and returns 10. It returns 0 when
     * there is nothing to act on.
     */
    private int localBattleSoftSync(){

        if (World.softSync() < 0) {
            return 99;
        }
        byte[] response = World.getResponse();
        if (response != null) {
        	int rewardNext=handleResponse(response);
            if(rewardNext!=0){
            	// Only 28 keeps the player's mode untouched.
            	if(rewardNext==28){
    				chatAddMessage(Common.getText(RClassReader.string.TIPS), Common.getText(RClassReader.string.BEING_PK_INFO));
            		return rewardNext;
            	}
            	else{
					chatAddMessage(Common.getText(RClassReader.string.SYSTEM_INFO), Common.getText(RClassReader.string.ERROR_NET));
        			World.myPlayer.mode=0;
        			return 10;
            	}
            }
		}
        return 0;
    }

    /**
     * Drops all static battle state; animeList is always cleared, even when the rest is skipped.
     */
    public static void clearBattleData(){

        animeList=null;
        // When both the engine and the battle are already null the method returns early, leaving
        // battleLayout and World.battleModelList as they are.
        if(battleAni == null && battle==null)
            return ;
        if(battleAni != null)
            battleAni.clear();
        battleAni = null;
        battle=null;
        battleLayout=null;
        World.battleModelList=null;
        System.gc();
    }
    /**
     * Requests a world update and waits for the reply. Init builds the request and enters
     * full-screen waiting. While the connection is busy, logic stays on 199, 0 or 10 and returns
     * any other code. Once it is idle, negative codes and 0 stay, 10 becomes 37 and other codes
     * are returned after waiting stops.
     */
    private int doConnWorld(int phase,int elapsedTime){
    	switch(phase){
         case 1://init
        	 // Bit 4 of elapsedTime in the init phase sets the request's third argument: 5 & 4 = 4
        	 // gives true, 3 & 4 = 0 gives false.
        	 String toMapName=Control.getSingleListHex(false);
             int myPointer=World.getUpdateBaseBlock();
             // A pending full update uses the login block instead of the update base block; the
             // flag is cleared so this happens once.
             if(World.needFullWorldUpdate){
            	 World.needFullWorldUpdate=false;
            	 myPointer=World.getLoginBlock();   
            }
             World.toSendRequest=World.requestWorldUpdate(myPointer,toMapName,(elapsedTime&4)!=0,false);
             Control.allClear();        
             clearBattleData();
             startWaiting(true);
             isFullScreenWaiting = true;

             loadingConnState=0;
             isConnWorldReady=false;
             break;
         case 3://cleanup
             isConnWorldReady=true;
             break;
         case 2://logic
        	 // Here 10 means keep waiting, unlike the idle path below, where it leads to 37.
        	 if(!isConnWorldReady && World.isConnBusy ()){
                 
                 int next=waitResponseNew(false);
                 if(next==199){
                     break;
                 }
                 if(next==0||next==10){
                	 break;
                 }
             	 stopWaiting();
            	 return next;
             }
            	 // Reached on every logic tick once the connection is no longer busy, so waiting
            	 // is started again if something stopped it.
            	 isConnWorldReady=true;
            	 
                if(!isWaiting){
                 startWaiting(false);                    
                 isFullScreenWaiting=true;
                 }
                 int next=waitResponseNew();
                 if(next==199){
                     break;
                 }
                 // A negative result keeps the handler running instead of returning an error code.
                 if(next<0)
                	 return 0; 
                 if(next==10 ||next==0){
					if(next==10)
						return 37;
                 }
                 else{
                	 stopWaiting();
                	 return next;
                 } 

             break;
         }//switch
    	return 0;
    }
    /**
     * Resets World.missionEndTargetID to -1 after reading it into a local.
     */
    public void handlerMissionEndTarget() {
    	short missionEndTargetID = World.missionEndTargetID;
		World.missionEndTargetID = -1;
	}

	/*
	 * Runs the game's world screen on a SurfaceView. doWorld dispatches three phases: setup, per-tick
	 * logic, and painting. Setup builds the main layout, swaps player sprites for the spring event and
	 * either opens the arena view or shows the guide tips. handlePlayerKey turns a pending touch point
	 * into a path search, takes one queued direction from World.moveVector, and then issues a turn or
	 * a move control. It can also stop to open an NPC event, request NPC details or show a building
	 * menu. Most state is static and shared with World, Event and Control, such as the touch point,
	 * loadingConnState and the move queue.
	 */
	/**
	 * 游戏视图
	 */
	
	/**
	 * 世界流程：1 初始化，2 逻辑，4 绘制
	 */
	private int doWorld(int mode, int flag) {
		// Mode 1 sets up, mode 4 paints and mode 2 returns doWorldLogic's result. Any other mode
		// falls through and returns 0.
		switch(mode) {
		case 1:
			//初始化游戏界面
			mainLayout = new MainLayout(mainContext, (short) -1);
			mainLayout.setListener(this);
			setLayout(mainLayout);
			
			updateMainLayoutHandler.sendEmptyMessage(10);
			
			World.targetPKModelID = -1;
			ViewDraw.activePlayer = World.myPlayer;
			//初始化世界图片
			ViewDraw.initWorldImg(mainContext);
			
			sbWorld = new StringBuilder();
			// During spring every non-NPC model wears a spring sprite. Outside spring the saved
			// sprites are put back.
			if(World.isInSpring()) {
				//加载初春模型资源
				Enumeration e = World.getAllModel();
				while (e.hasMoreElements()) {
					Model model = (Model) e.nextElement();
					if(model instanceof NPC) {
						continue;
					}
					// Example: race 3 with sex 1 uses SPRING_SPRITE_WOMAN_PATH[2]. A race of 0 or
					// 5 is skipped.
					int index = model.race - 1;
					if(index < 0 || model.race > 4) {
						continue;
					}
					
					// The spring sprite is created once per model and reused on later setups.
					if(model.hotSprite == null) {
						if(model.sex == 0) {
							model.hotSprite = GameSprite.createSprite("ani/spr/", SPRING_SPRITE_MAN_PATH[index], model);
						} else {
							model.hotSprite = GameSprite.createSprite("ani/spr/", SPRING_SPRITE_WOMAN_PATH[index], model);
						}
					}
						
					// The original sprite is saved only when nothing is saved yet. This keeps a
					// repeated spring setup from saving the spring sprite over it.
					if(model.tempSprite == null) {
						model.tempSprite = model.playerSprite;
					}
					model.playerSprite = model.hotSprite;
				}
			} else {
				//恢复初春资源
				Enumeration e = World.getAllModel();
				while (e.hasMoreElements()) {
					Model model = (Model) e.nextElement();
					// Clearing tempSprite after restoring lets the next spring setup save the
					// current sprite again.
					if(model.tempSprite != null) {
						model.playerSprite = model.tempSprite;
						model.tempSprite = null;
					}
				}
			}
			
			// The arena path returns early, so the guide tips below are skipped. Clearing isturn
			// sends the next setup down the normal path.
			if(World.isturn){
				arenabattlelog = "";
				World.doSend(World.requestArena((byte) 99,0,-1,-1));
				SocialView.isArena = true;
				Common.breakAni = false;
				socialView = new SocialView(mainContext, (short) 142);
				socialView.setListener(this);
				setLayout(socialView);
				// 战斗记录
				World.doSend(World.requestArena(fromwhat_tab, 0, -1, -1));
				MainView.setLoadingConnState(118);
				World.isturn = false;
				return 0;
			}
			
			
			// 引导手指初始化
			if(World.isShowContextTips){//进入游戏提示
				// 新游戏建议
				if (World.is_open_new_pictures.equals("true")
						|| World.is_open_new_pictures.equals("")){
					World.setGuildtips();
				}else {
					isguildfingershow = true;
					updateMainLayoutHandler
							.sendEmptyMessage(14);
				}
				// Cleared so the tips appear only on the first setup that sees the flag.
				World.isShowContextTips = false;
			}
			break;

		case 4: {
			if (isWorldPaint){
				ViewDraw.drawWorld(canvas, mPaint);
			}
			break;
		}
		case 2:
			return doWorldLogic(flag);
		}
		
		return 0;
	}
	
	
	/**
	 * Each row of infos is read as [first constructor value, third constructor value]. A zero
	 * first byte marks an empty slot. A null row or a row shorter than two bytes is skipped. The
	 * row index i, together with the map's zone, picks the building position.
	 */
	public static void addBuilding(Map map, byte type, byte[][] infos) {
		if (map == null)
			return;

		if (infos == null)
			return;

		byte zoneID = Map.getZoneIDFromMapID(map.mapID);
		for (int i = 0; i < infos.length; i++) {
			if (infos[i] == null || infos[i].length < 2 || infos[i][0] == 0)
				continue;

			byte pos = Map.getCountryPos(zoneID, (byte)i);
			
			map.addBuilding(new Building(infos[i][0], type, infos[i][1], pos));
		}
	}
	
	public int doLogout(int mode, int flag) {
		// Only mode 2 logs out, and it returns 1. Every other mode is a no-op that returns 0.
		if(mode != 2) {
			return 0;
		}
		
		World.clientlogin = false;

		World.logout();
		//退出游戏保存系统信息
		Common.saveSystem();
		mainLayout = null;
		ismoreMenu = false;
		return 1;
	}
	
	/**
	 * 设置世界通信标识
	 */
	public static void setLoadingConnState(int state) {
		loadingConnState = state;
		// Every state change also calls startWaiting(false).
		startWaiting(false);
	}
	
	/**
	 * 用户界面上，点击NPC时触发
	 */
	public void setNpcPressable(float pointerX, float pointerY) {
		// Both axes are divided by WIDTH_RATIO to undo screen scaling, then converted to 24-pixel
		// grid cells.
		byte gx = (byte)MainView.getGxByPointerX(pointerX/ViewDraw.WIDTH_RATIO);
		byte gy = (byte)MainView.getGxByPointerY(pointerY/ViewDraw.WIDTH_RATIO);
		NPC npc = World.map.getNPC(gx, gy);
		
		if(npc != null) {
			isPress = true;
			pressNPCgx = (short)npc.px;
			pressNPCgy = (short)npc.py;
		} else {
			isPress = false;
		}
	}
	
	/**
	 * 角色键盘事件
	 */
	public int handlePlayerKey(int keyCode) {
		/*
		 * 如果弹出菜单或对话框时,人物不响应点击行走事件
		 */
		if(getFirstLayout() != null && getFirstLayout().type != -1) {
			// An open popup layout swallows walking input.
			return 0;
		}
		
		//手指点击时调用方法
		if(MainView.point_x > -1 || MainView.point_y > -1 ){
		   	// A coordinate above -1 means a touch is pending.
		   	setNpcPressable(MainView.point_x, MainView.point_y);
		}
		
		if(!World.isAutoSearchPath) {
			// Touches start a new path only when no auto search is running.
			pointerMoveHandler(World.myPlayer, MainView.point_x, MainView.point_y, true);
		}
		
		isFirstLogin = false;
		
		// The value 99 means no direction was chosen this tick, and the method then returns 0.
		byte nextDir = 99;
		
		// A new step is chosen only after the player's queued controls have finished.
		if(Control.queueIsEmpty(World.myPlayer)) {
			if(World.moveVector.size() > 0) {//如果moveStack不空，就移动
				byte b = ((Byte)World.moveVector.firstElement()).byteValue();
				// The head direction is removed only when the player already faces it. After a
				// turn, the same step is read again on the next call and consumed as a move.
				if(World.myPlayer.dir == b)
					World.moveVector.removeElementAt(0);
				
				 nextDir = b;
			} else {
				if(World.isAutoSearchPath) {
					World.isAutoSearchPath = false;	
					
					//如果自动寻路的路径为零,则做npc判断
					if(World.myPlayer.autoMoveStep == 0) {
						//如果前方碰到怪，则不执行npc事件
						int result = isMonstorforNpc((short)World.myPlayer.gx, (short)World.myPlayer.gy, World.mapSearchNpcId);
						// A result of 0 shows the arrival toast and 2 means an NPC details request
						// is pending. Any other result makes an event from the NPC on the player's
						// own cell.
						World.mapSearchNpcId = -1;
						if(result == 0) {
							// 等待通信、引导或事件进行中时不提示已到达
							if (loadingConnState != 129 && !World.isTutorialDoing() && Event.currentEvent == null && currentNPC == null){
								sendToastHandler(Common.getText(R.string.REACH_TIPS));
							}
							return 0;
						}
						
						if (result == 2){
							return 0;
						}
						
						Event.currentEvent = Event.genEvent(World.map.getNPC(World.myPlayer.gx, World.myPlayer.gy));
					} 
				}
			}
		}
		
		if(nextDir == 99) {
			return 0;
		}
		
		byte gx = World.myPlayer.gx;
		byte gy = World.myPlayer.gy;
		
		// A wrong facing produces only a head-move control. The step stays in moveVector for the
		// next call.
		if(World.myPlayer.dir != nextDir) {
			//朝向不正确
			Control ctrl = Control.create_HEAD_MOVE(nextDir, ((Player)World.myPlayer).id);
			Control.hashAdd(ctrl);
			
			// Team members get the control in the hash but not in singleList.
			if (!World.myPlayer.isMember()) {
				Control.singleList.addElement(ctrl);
	        }
			
			//这里返回了
			return 0;
		}
		if(World.myPlayer.mode == 3) {
			return 0;
		}
		
		//此处出现死亡界面
		MessageTableMix view = null;
		// The death dialog is built only above level 10 while DEAD_TIP is 1. For example, a level
		// 20 player gets three options and a level 40 player gets two.
		if(((Player)World.myPlayer).level > 10 && DEAD_TIP == 1) {
			Vector vs = new Vector();
			vs.addElement(Common.getText(R.string.REVIVE_HERE));
			vs.addElement(Common.getText(R.string.REVIVE_CITY));
			if(((Player)World.myPlayer).level < 30) {
				vs.addElement(Common.getText(R.string.REVIVE_GAME_HELP));
			}
			
			String[] ss = new String[vs.size()];
			vs.copyInto(ss);
					
			view = MessageTableMix.getNormalView(mainContext, (short) 201, 
					Common.getText(R.string.TIPS), 
					AndroidText.TEXT_GUIDANCE_DEAD, 
					0, ss);
		}
		if(World.myPlayer.isDead()) {
			if (view != null && DEAD_TIP == 1) {
				Message message = addHandler.obtainMessage(38, view);
				view.setListener(this);
				addHandler.sendMessage(message);
				// Resetting DEAD_TIP makes the dialog post only once per death.
				DEAD_TIP = 0;
			}
			
			return 0;
		}
		if (World.isWorldWarOrCountryWarLose && World.isInCountryWarMap()){
			return 0;
		} else if (World.isWorldWarOrCountryWarLose && World.isInWorldWarMap){
			return 0;
		}
		if(World.myPlayer.isMember()) {
			return 0;
		}
		
		NPC npc = null;
		// Only manual moves trigger battles.
		if(!World.isAutoSearchPath) {
			//触发战斗
			NPC.setTriggerBattle(true);
		}
		//主角本次移动的绝对坐标(目标)
		byte tgx = gx, tgy = gy;
		// Direction 3 decreases gy, 2 increases gy, 1 decreases gx and 0 increases gx. The byte
		// casts wrap on overflow.
		switch(nextDir) {
		case 3:
			tgx = gx;
			tgy = (byte)(gy - 1);
			break;
		case 2:
			tgx = gx;
			tgy = (byte)(gy + 1);
			break;
		case 1:
			tgx = (byte)(gx - 1);
			tgy = gy;
			break;
		case 0:
			tgx = (byte)(gx + 1);
			tgy = gy;
			break;
		}

		// NPC talk and building menus are checked only while no event is active, and always
		// against the target cell.
		if(Event.currentEvent == null) {
			if (World.isEventable()) {
				//检查npc，然后对话
				npc = World.map.getNPC(tgx, tgy);
				if(npc != null) {
					currentNPC = npc;
					
					// 如果引导正在进行，并且没到进入城主对话的步骤，点击npc无效
					if (World.isTutorialDoing() && (World.currentTurorial != 99 || World.tutoStep < 7)){
							return 0;
					}
					
					isPress = false;
					// An NPC without its details sends a request, marks the wait state and drops
					// the rest of the path.
					if(npc.needGetExtra()) {
						World.doSend(World.requestWorldUpdateNPC(new short[]{(short)npc.id}, 0x4000));
						MainView.setLoadingConnState(129);
						World.moveVector.removeAllElements();
						return 0;
					}
					// 这里是点击NPC的事件
					Event.currentEvent = World.getEventByNPC(npc, World.myPlayer.dir);
				}
			}
			
			if(Event.currentEvent != null) {
				World.moveVector.removeAllElements();
				return 0;
			}
			
			//在世界初始化完成后，主角移动到农场建筑物前则可触发农场建筑物事件
			boolean result = initBuildingMenu(tgx, tgy);
			if(!result) {
				//初始化农场建筑物菜单
				result = initFarmBuildingMenu(tgx, tgy, npc);
				if(result) {
					World.moveVector.removeAllElements();
					return 0;
				}
			} else {
				World.moveVector.removeAllElements();
				return 0;
			}
		}
		
		// The grid bounds check always applies. The cross check is bypassed by super walk unless
		// the no-check flag is set.
		boolean movable = World.isMovable(World.map.mapColumns, World.map.mapRows, gx, gy, nextDir);
		if(!movable) {
			World.moveVector.removeAllElements();
			return 0;
		}
		boolean canCross = World.map.canGridCross(tgx, tgy);
		if (World.transportSuperWalk && !World.isTransportSuperWalkNoCheck){
			canCross = true;
		}
		if(!canCross) {
			World.moveVector.removeAllElements();
			return 0;
		}

		/* 走完当前这格 */
		Control ctrl = Control.create_MOVE(nextDir, ((Player)World.myPlayer).id);
		ctrl.short0 = (short)tgx;
		ctrl.short1 = (short)tgy;
		// A slow transport sets byte1 to 4 and a fast one sets it to 8. Otherwise byte1 keeps its
		// value from create_MOVE.
		if (World.transportMovSlow){
			ctrl.byte1 = 4;
		} else if (World.transportMovFast){
			ctrl.byte1 = 8;
		}
		Control.hashAdd(ctrl);
		//如果是队员，那麽他只计算移动，不检测对话之类的
        if (!World.myPlayer.isMember()) {
            Control.singleList.addElement(ctrl);
        }
		
		return 0;
	}
	/**
	 * Returns false after sending an NPC details request, and true when the NPC's details are
	 * already present.
	 */
	public static boolean iscanshowmission(int x,int y){
		NPC npc = null;
		npc = World.map.getNPC(x, y);
		boolean result =  npc.needGetExtra();
		if(result) {
			World.doSend(World.requestWorldUpdateNPC(new short[] { (short) npc.id },0x4000));
			MainView.setLoadingConnState(129);
			World.moveVector.removeAllElements();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Looks up the NPC by id first when npcID is positive, then by grid cell. It returns 1 for a
	 * type-1 NPC, 2 when a details request was sent, and 0 otherwise.
	 */
	public static int isMonstorforNpc(int tgx, int tgy, int npcID) {
		NPC npc = null;
		if(npcID > 0) {
			npc = World.map.getNpcByID(npcID);
		}
		
		if(npc == null) {
			npc = World.map.getNPC(tgx, tgy);
		}
		
		if(npc != null) {
			if(npc.type == 1){			/*遇到功能npc*/
				return 1;
			}
			boolean needExtra = npc.needGetExtra();
			boolean block = false;
			
			// Blocking NPCs are substituted only during manual movement.
			if(!World.isAutoSearchPath) {
				if (npc == NPC.BLOCK_NPC) {
					block = true;
				}
			}
			
			if(needExtra || block) {//并且该npc还没取过信息
				if(block) {
					npc = tempNPC;
				}
				
				World.doSend(World.requestWorldUpdateNPC(new short[] { (short) npc.id }, 0x4000));
				MainView.setLoadingConnState(129);
				World.moveVector.removeAllElements();
				return 2;
			}
		} else {
			// A positive id with no NPC on the map is requested by id.
			if(npcID > 0) {
				World.doSend(World.requestWorldUpdateNPC(new short[] { (short)npcID }, 0x4000));
				MainView.setLoadingConnState(129);
				World.moveVector.removeAllElements();
				return 2;
			}
		}
		
		return 0;
	}
	
	/**
	 * 自动寻路时遇到NPC或怪时，做相应处理
	 */
	public boolean handlePlayerInSearch(int tgx, int tgy, int npcID) {
		NPC npc = null;
		if(npcID > 0) {
			npc = World.map.getNpcByID(npcID);
		}
		
		if(npc == null) {
			npc = World.map.getNPC(tgx, tgy);
		}
		
		if(npc != null) {
			if(npc.type == 1){			/*遇到功能npc*/
				return true;
			}
			this.currentNPC = npc;
			isPress = false;
			boolean needExtra = npc.needGetExtra();
			boolean block = false;
			
			if(!World.isAutoSearchPath) {
				if (npc == NPC.BLOCK_NPC) {
					block = true;
				}
			}
			
			if(needExtra || block) {//并且该npc还没取过信息
				if(block) {
					npc = tempNPC;
				}
				
				World.doSend(World.requestWorldUpdateNPC(new short[] { (short) npc.id }, 0x4000));
				MainView.setLoadingConnState(129);
				World.moveVector.removeAllElements();
				return false;
			}
			Event.currentEvent = World.getEventByNPC(npc, World.myPlayer.dir);
		} else {
			if(npcID > 0) {
				World.doSend(World.requestWorldUpdateNPC(new short[] { (short)npcID }, 0x4000));
				MainView.setLoadingConnState(129);
				World.moveVector.removeAllElements();
			}
		}
		
		return false;
	}

	/**
	 * 初始化建筑物菜单
	 */
	public boolean initBuildingMenu(int tgx, int tgy) {
		if(World.myPlayer.isMember()) {
			return false;
		}
		
		Map map = World.map;
		if(map == null) {
			return false;
		}
		//判定选中建筑物
		Building building = map.getCountryBuildingByTouch(tgx, tgy);
		if(building == null) {
			return false;
		}
		touchBuildingID = building.id;
		byte b = building.level;
		// There is one entry per building level, so level 0 yields an empty list. A level whose
		// NPC is missing shows "--".
		String[] ss = new String[b];
		for(int i = 0; i < b; i++) {
			//根据名称组装字符
			NPC npc = map.getNpcByID(Building.getNPCID((byte)touchBuildingID, (byte)(i+1)), false);
			if(npc == null) {
				ss[i] = "--";
			} else {
				ss[i] = npc.name;
			}
		}
		
		TableView tableView = null;
		
		if(!isBuildingMenuView) {
			tableView = TableView.createTable(mainContext, (short) 59, ss, true, AndroidText.TEXT_COUNTRY_BUILDING_INFO, null);
			if(tableView != null) {
				isBuildingMenuView = true;
				tableView.setListener(this);
				
				Message message = addHandler.obtainMessage(50, tableView); 
				addHandler.sendMessage(message);
			}
		}

		return true;
	}
	
	/**
	 * 初始化农场建筑物菜单
	 */
	public boolean initFarmBuildingMenu(int tgx, int tgy, NPC npc) {
		if (npc==null) return false;
		if(World.myPlayer.isMember()) {
			return false;
		}
		
		Map map = World.map;
		if(map == null) {
			return false;
		}
		
		byte type = Map.getTypeFromMapID(map.mapID);
		//是否处于crop类型地图中
		if(type != 2) {
			 return false;
		}
		Building building = map.getBuildingByPos(npc.id);
		//找到建筑物
		if(building == null) {
			return false;
		}
		// Example: a building with id 5 and level 2 stores Building.getNPCID(85, 2).
		touchBuildingID = Building.getNPCID((byte)(building.id+80), building.level);
		Vector vs = new Vector();
		// The first entry is always the farm mission. The second is produce on the player's own
		// farm and steal on any other farm.
		vs.addElement(Common.getText(R.string.FARM)+Common.getText(R.string.MISSION));
		if(World.isMyFarm()) {
			vs.addElement(Common.getText(R.string.FARM_PRODUCE));
		} else {
			vs.addElement(Common.getText(R.string.FARM_STEAL));
		}
		
		String[] ss = new String[vs.size()];
		vs.copyInto(ss);
		
		TableView tableView = null;
		
		if(!isFarmBuildingMenuView) {
			tableView = TableView.createTable(mainContext, (short) 156, ss, true, 
					AndroidText.TEXT_FARM_BUILDING_INFO, null);
			
			tableView.setObj(building);
			
			if(tableView != null) {
				isFarmBuildingMenuView = true;
				tableView.setListener(this);
				
				Message message = addHandler.obtainMessage(50, tableView);
				addHandler.sendMessage(message);
			}
		}
		
		return true;
	}
	
	/**
	 * 坐标转换
	 */
	public static int getGxByPointerX(float px) {
		// Example: with px 288 and offsetX 12, (288-12)/24 gives column 11. The cast truncates
		// toward zero, so up to 23 pixels left of the offset still gives 0.
		return (int)(px - Map.offsetX)/24;
	}
	
	public static int getGxByPointerY(float py) {
		return (int)(py - Map.offsetY)/24;
	}
	
	/**
	 * 移动效果处理
	 */
	public static void pointerMoveHandler(Model obj, float pointerX, float pointerY, boolean isPlayerAutoPath) {
		if(pointerX == -1 && pointerY == -1) {
			return;
		}
		//屏幕还原缩放比例
		pointerX = pointerX / ViewDraw.WIDTH_RATIO;
		pointerY = pointerY / ViewDraw.WIDTH_RATIO;

		//点击地图坐标
		int tgx = MainView.getGxByPointerX(pointerX); 
		int tgy = MainView.getGxByPointerY(pointerY); 
		// Targets past the last column or row are clamped to the edge.
		if(tgx >= World.map.mapColumns) {
			tgx = (int)(World.map.mapColumns-1);
		}
		
		if(tgy >= World.map.mapRows) {
			tgy = (int)(World.map.mapRows-1);
		}
		
		int gx = obj.gx;
		int gy = obj.gy;
		
		//判断有无移动
		Control control = Control.getFirstControlByModelID(obj.id);
		// If the first queued control has ctype 1, the path starts from its short0/short1 cell
		// instead of the model's current cell.
		if(control != null) {
			if(control.ctype == 1) {
				gx = control.short0;
				gy = control.short1;
			}
		}
		
		World.searchPath((byte)gx, (byte)gy, (byte)tgx, (byte)tgy, isPlayerAutoPath);
	}
	
	/**
	 * 处理菜单点击功能
	 */
	public void pointerPlayerMenuHandler(float pointerX, float pointerY) {
		// Any queued walking steps are discarded.
		World.moveVector.removeAllElements();
		int xindex =(int)(pointerX - Map.offsetX) / 24;
		int yindex =(int)(pointerY - Map.offsetY) / 24;
	}
	
	/**
	 * Ids 1 to 13 map to music resources, and 7 and 8 share one track. Any other id returns -1.
	 */
	public static int getMusicRes(int id) {
		switch(id) {
		case 1:
			return R.raw.east_city_music;
		case 2:
			return R.raw.east_field_music;
		case 3:
			return R.raw.noreor_city_music;
		case 4:
			return R.raw.noreor_field_music;
		case 5:
			return R.raw.atlantis_city_music;
		case 6:
			return R.raw.atlantis_field_music;
		case 7:
			return R.raw.maya_field_music;
		case 8:
			return R.raw.maya_field_music;
		case 9:
			return R.raw.country_music;
		case 10:
			return R.raw.home_music;
		case 11:
			return R.raw.dangerous_music;
		case 12:
			return R.raw.battle_music;
		case 13:
			return R.raw.title_music;
		default:
			return -1;
		}
	}

	/*
	 * Runs the game's per-tick client logic on a SurfaceView and reports what state the game should
	 * move to next. The login-side steps take a pGState value: 1 sets up a screen or request, 2 polls
	 * the server, 3 tears the screen down and 4 clears the canvas. doWorldLogic drives play in a fixed
	 * order: music, mission checks, auto-movement, map, event, keys, controls, sync, and then the
	 * server response. It returns 0 to stay in the current state, or another code to move on. A shared
	 * set of static flags ties the steps together: startWaiting and stopWaiting set isWaiting,
	 * waitTime and loadingConnState, and the other steps read them.
	 */
	/*
	 * 界面绘制与逻辑的类
	 */
	
	/**
	 * Runs only when a check was requested and no tutorial or review tap blocks it. It offers the
	 * complete-mission UI for the first completable mission that has not yet shown it. The request
	 * flag is always reset afterwards, so one request gives one scan.
	 */
	public void checkIsShowMissionCompleteUi() {
		if (Mission.isCheckMissionComplete
				&& (!World.isHasSubTriggerType() || World.tutoStep <= 0)
				&& !World.isTutorialDoing() && !World.isReviewTap) {
			// Requires Mission.myMissionList to hold at least 20 slots. While ishaveequip is true
			// the loop skips every slot, but the flag below is still reset.
			for (int i = 0; i < 20; i++) {
				if (!ishaveequip) {
					Mission mission = Mission.myMissionList[i];
					if (mission != null && !mission.isHasShowCompleteUi) {
						if (Mission.isMissionCanComplete(mission,
								World.myPlayer)) {
							if (Mission.showMissionCompleteUi(mission)) {
								break;
							}
						}
					}
				}
			}

			Mission.resetCheckMissionComplete();
		}
	}
	
	/**
	 * Clears isSubMission before any early return. With an NPC that has a new mission, it closes
	 * layouts and starts that NPC's event. Otherwise it asks for a mission-complete check on a
	 * later tick.
	 */
	public void continueNewMission() {
		isSubMission = false;
		if (World.isHasSubTriggerType() || World.isInTutorialing()
				|| currentNPC == null) {
			return;
		}

		if (currentNPC.isHasNewMission()) {
			closeAllLayout();
			Event.currentEvent = Event.genEvent(currentNPC);
			// If mission 97 or 98 is complete, the event just generated is thrown away.
			if (Mission.isMissionComplete(97) || Mission.isMissionComplete(98)) {
				Event.currentEvent = null;
			}
		} else {
			Mission.isCheckMissionComplete = true;
		}
	}
	
	/**
	 * Always returns 0. A pending target starts one battle and the target is reset to -1, so the
	 * same target is not sent twice. lastCountryPKTime is set 15 s ahead.
	 */
	public int checkCountryPKLogic() {
		if (isWaiting)
			return 0;
		if (World.targetPKModelID > 0) {
			World.lastCountryPKTime = System.currentTimeMillis() + 15000L;
			World.lastPKModelID = World.targetPKModelID;
			connBattleStart(0, World.targetPKModelID, (short) -3);
			World.targetPKModelID = -1;
		}
		return 0;
	}
	
	/**
	 * Turns a request from another player into its reply and queues it on singleList, or sends it
	 * as chat. The control is always removed from reqList, even when ctype matches no case.
	 * Example: ctype 38 with int0 = 7 and int1 = 3 queues create_INVITE(3, 7).
	 */
	public void acceptReqControl(Control control){
		if(control == null){
			return;
		}
		int modelID = control.int0;
		int subValue = control.int1;
		byte aValue = control.byte0;
		byte aA = control.byte1;
		
		switch(control.ctype){
		case 38:
			Control c = Control.create_INVITE(subValue, modelID);
			Control.singleList.addElement(c);
			nextSyncTime = 0;
			break;
		case 37:
			c = Control.create_JOIN(subValue, modelID);
			Control.singleList.addElement(c);
			nextSyncTime = 0;
			break;
		case 40:
			connBattleStart(0,modelID,(short)-3);
			break;
		case 41:
			chatSendMessage("xcountryacceptinvite "+modelID);
			break;
		}
		Control.reqList.removeElement(control);
	}
	
	/**
	 * Sends nothing when either argument is null. The text is the private-chat prefix, then the
	 * name, a space and the value.
	 */
	private static void privateChatSend(String name, String value) {
		if (name != null && value != null) {
			chatSendMessage(Common.getText(R.string.CHAT_PRIVATE) + name + " "
					+ value);
		}
	}
	
	/* 响应其他玩家的控制 */
	public void handleReqControlList() {
		// Handles each raised flag once. Message 2 is posted to the layout handler even when the
		// list is empty.
		if (!World.hasNewReqControl) {
			return;
		}

		World.hasNewReqControl = false;
		boolean isMissionDoing = (Event.currentEvent != null);
		int reqCount = Control.reqList.size();
		updateMainLayoutHandler.sendEmptyMessage(2);
		if (reqCount == 0) {
			return;
		}

		Model m;
		Control control;
		int modelID;
		int ctype;

		// Walks from the end because acceptReqControl removes elements, and removing behind the
		// cursor does not shift the indices still to be visited. Requests whose model is not found
		// are skipped and stay in the list.
		for (int i = reqCount - 1; i >= 0; i--) {
			control = (Control) Control.reqList.elementAt(i);
			if (control == null) {
				continue;
			}
			modelID = control.int0;
			m = World.getModel(modelID);
			if (m == null) {
				continue;
			}
			ctype = control.ctype;
			switch (ctype) {
			case 37:
				if (World.getMyPlayerSetting(16384)) {
					acceptReqControl(control);
					ChatMessageView.addSystemChat(Common
							.getText(R.string.AUTO_ACCEPT_JOIN)
							+ m.name
							+ Common.getText(R.string.AUTO_ACCEPT_JOIN_END));
					// Returns at once after an auto-accepted ctype 37. Older requests and the
					// new-request notice wait for a later raised flag.
					return;
				} else {
					if (World
							.getMyPlayerSetting(32768)) {
						privateChatSend(m.name,
								Common.getText(R.string.AUTO_REJECT));
					} else if (isMissionDoing) {
						privateChatSend(m.name,
								Common.getText(R.string.DOING_MISSION));
					}
				}
				break;
			case 38:
				if (World.getMyPlayerSetting(2048)) {
					acceptReqControl(control);
					ChatMessageView.addSystemChat(Common
							.getText(R.string.AUTO_ACCEPT_INVITE)
							+ m.name
							+ Common.getText(R.string.AUTO_ACCEPT_INVITE_END));
					// Unlike ctype 37, an auto-accepted ctype 38 lets the loop go on.
					break;
				}
				if (World
						.getMyPlayerSetting(4096)) {
					privateChatSend(m.name,
							Common.getText(R.string.AUTO_REJECT));
				} else if (isMissionDoing) {
					privateChatSend(m.name,
							Common.getText(R.string.DOING_MISSION));
				}
				break;
			case 40:
			case 41:
				if (isMissionDoing) {
					privateChatSend(m.name,
							Common.getText(R.string.DOING_MISSION));
				}
				break;
			}
		}
		// Only acceptReqControl removes requests, so rejected and busy-mission requests stay
		// listed and trigger this notice.
		if (Control.reqList.size() == 0) {
			return;
		}
		ChatMessageView.addSystemChat(Common.getText(R.string.HAS_NEW_REQ));
	}
	
	/**
	 * Does nothing only when PK protection is on and the arena flag is set. isFullScreenWaiting
	 * must be set after startWaiting, because startWaiting clears it. Only battleType 0 queues a
	 * control. Example: (0, 1234, -3) queues create_BATTLE(0, -3, myId, 1234); with targetID 0,
	 * battleType 0 is passed as the fourth argument instead.
	 */
	public static void connBattleStart(int battleType,int targetID,short monsterID){
		if(MainView.checkPKprotected()){
			if (World.isSpannedArena) {
				return;
			}
		}
		startWaiting(true);
		isFullScreenWaiting = true;
		int playerID = ((Player)World.myPlayer).id;
		Control control;
		if(battleType == 0){
			if(targetID <= 0){
				control = Control.create_BATTLE((byte)0, monsterID, playerID, battleType);
			}else{
				control = Control.create_BATTLE((byte)0, monsterID, playerID, targetID);
			}
			Control.singleList.addElement(control);
		}
		nextSyncTime = 0;
	}
	/**
	 * 人物逻辑 1.客户端检测人物是否移动到了目的地 2.每X秒检测玩家是否需要同步数据
	 */
	private int doWorldLogic(int pKeyState) {
		// Compares the stored music type with the one for the current map on every tick, so a map
		// change switches the music once.
		if(World.musicType != World.returnMusicType(World.mapID))//播放音乐
		{
			musicPlayer.stop();
			World.musicType=World.returnMusicType(World.mapID);
			playeGameMusic();
		}
		
		if (isResetPosReady && isConnWorldReady) { //是否连接服务器
			if (!World.isConnBusy()) {
				World.handleAsyncWorldUpdate(World.gBlockFlag); //检测网是否忙
			}

			// The game counts as in a window when the first layout has a type other than -1, or
			// when small-window mode is set.
			if ((MainActivity.mainView.getFirstLayout()!=null&&MainActivity.mainView.getFirstLayout().type != -1)||World.isSmallWindows) {
				World.isInWindows = true;
			} else {
				World.isInWindows = false; //WINDOWS RUN TIME的更新
			}
			// Each battle reward message is shown once, then cleared.
			if (battleRewardMessage != null) {
				sendToastHandler(battleRewardMessage);
				battleRewardMessage = null;
			}

			checkIsShowMissionCompleteUi();
			// Opens the player info view and the help browser, then ends this tick with 0 before
			// any other logic runs.
			if (isGameHelpRevive) {
				isGameHelpRevive = false;
				playerInfoLayout = new PlayerInfoView(MainView.mainContext,
						(short) 18, World.myPlayer, Player.skillList);
				playerInfoLayout.initLayout(-1);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				browseGameHelpView(0, (byte) 0);
				return 0;
			}
			
			int countryPKResult = checkCountryPKLogic();
			if (countryPKResult != 0) {
				return countryPKResult;
			}
	
			// The guild compose sub-function runs once, when view 88888 exists and its flag is
			// set. The flag is cleared after setSub is called.
			if (MainActivity.mainLayout != null) {
				if (MainActivity.mainLayout
						.findViewById(88888) != null
						&& World.iscandocomposeguild == true) {
					World.isCanDoSubFunction = true;
					World.setSub(0, 2,
							77,
							World.compose_subvalue1, World.compose_subvalue2);
					World.iscandocomposeguild = false;
					World.doSubFunctionByType();
				}
			}

			// Ends the tick with 0, which skips payment, auto-move, events, controls, sync and
			// response handling.
			if (World.isHasStopAutoMove) { // 此标记为true时，说明玩家已经选择了取消自动移动
				return 0;
			}

			/* 充值 */
			if (FastPay.ispay) {
				// Pays once the player's money covers a pending positive amount. Each currency is
				// checked separately.
				if (World.myPlayer.money1 >= FastPay.paymoney1
						&& FastPay.paymoney1 > 0 && FastPay.paymoney1 > 0) {
					payAftercost(FastPay.PAY_TYPE_NOW);
					resetpay();
				}
				if (World.myPlayer.money2 >= FastPay.paymoney2
						&& FastPay.paymoney2 > 0 && FastPay.paymoney2 > 0) {
					payAftercost(FastPay.PAY_TYPE_NOW);
					resetpay();
				}
			}

			// The first auto-move event drives movement. autoMoveStep 0 means that event has not
			// started, so layouts are closed and it becomes the current event.
			if (Event.currentEvent == null && World.myPlayer != null) {
				if (!World.myPlayer.autoMoveEventList.isEmpty()) {
					if(World.myPlayer.isDead()){
						stopAutoSearchPath();
					}
					isMapSearch = true;
					Event aE = (Event) World.myPlayer.autoMoveEventList
							.elementAt(0);
					if (World.myPlayer.autoMoveStep == 0) {
						closeAllLayout();
						Event.currentEvent = aE;
						World.myPlayer.autoMoveStep++;
					}

					boolean isExitTargetPos = false;
					// The target counts as reached when a finished type-45 event is not under auto
					// path search, or a finished type-9 event's short0 equals the current map ID.
					if (aE.isFinish()) { // 判断是否已经到达指定目的地

						// 不是自动查找的路径,确实到达想去的地图
						if (aE.type == 45
								&& !World.isAutoSearchPath
								|| (aE.type == 9 & aE.short0 == World.mapID)) {
							isExitTargetPos = true;
						}
					}
					if (isExitTargetPos) {
						// The type-45 target tile is kept before the event is removed, so
						// handlePlayerInSearch can still use it.
						short tx = -1, ty = -1;
						if (aE.type == 45) {
							tx = aE.short0;
							ty = aE.short1;
						}
						World.myPlayer.autoMoveEventList.removeElementAt(0);
						if (World.myPlayer.autoMoveEventList.isEmpty()) {
							// When the list empties on the bound map, a search-path event toward
							// the NPC's tile is queued. The bound map ID is cleared, but
							// mapSearchNpcId is kept, so the next arrival goes to
							// handlePlayerInSearch.
							if (World.mapSearchBindMapId > 0
									&& World.mapSearchNpcId > 0) {
								if (World.mapSearchBindMapId == World.map.mapID) {
									NPC targetNpc = World.map
											.getNpcByID(World.mapSearchNpcId);
									// Returns 0 for this tick and leaves the search fields
									// unchanged.
									if (targetNpc == null) {
										// 目标NPC不存在地图中
										return 0;
									}
									Event.currentEvent = Event
											.create_SEARCH_PATH(
													(short) targetNpc.gx,
													(short) targetNpc.gy);
									World.myPlayer.autoMoveEventList
											.addElement(Event.currentEvent);
									World.mapSearchBindMapId = -1;
								}
							} else if ((tx != -1 && ty != -1)
									|| World.mapSearchNpcId > 0) {
								// Resets the step and clears the NPC ID after one search attempt.
								// When no search starts, an arrival toast is shown unless state
								// 129, a tutorial, an event or an NPC blocks it.
								World.myPlayer.autoMoveStep = 0;
								boolean isSearch = handlePlayerInSearch(
										tx, ty, World.mapSearchNpcId);
								World.mapSearchNpcId = -1;
								if (!isSearch) {
									if (loadingConnState != 129) {
										if(!World.isTutorialDoing()){
											if (Event.currentEvent == null
													&& currentNPC == null) {
												sendToastHandler(Common
														.getText(R.string.REACH_TIPS));
											}
										}
									}
									return 0;
								}
							}
						} else {
							// More events remain, so the next one becomes current and the step
							// count goes up.
							Event.currentEvent = (Event) World.myPlayer.autoMoveEventList
									.elementAt(0);
							World.myPlayer.autoMoveStep++;
						}
					}
				} else if (World.moveVector.isEmpty()) {
					// Map search ends only when there are no auto-move events and moveVector is
					// empty.
					isMapSearch = false;
				}
			}

			doMapLogic();

			// 1 clears key input. 0 continues a sub-mission when ishaveequip is false. 2 means the
			// event ended, so the client syncs, runs the end target and passes on any pending
			// stage.
			int eventResult = Event.logic();
			switch (eventResult) {
			case 1:
				pKeyState = 0;
				gPressingKey = 0;
				clearPointerKey();
				break;
			case 0:
				if (isSubMission && !ishaveequip) {
					continueNewMission();
				} else if (isSubMission && ishaveequip) {
				}
				break;
			case 2:
				nextSyncTime = 0;
				// Keeps the current event while an auto path search inside a map search is
				// running.
				if(!isMapSearch||!World.isAutoSearchPath){
					Event.currentEvent = null;
				}
				World.controlUpdate(true, (byte) 1);
				ishaveequip = true;
				handlerMissionEndTarget();
				gPressingKey = 0;
				clearPointerKey();
				pKeyState = 0;
				if (eventNextStage != 0) {
					int nextStage = eventNextStage;
					eventNextStage = 0;
					if (nextStage == 11) {
						isConnWorldReady = false;
						return 0;
					}
					return nextStage;
				}
				// A mission end that is still waiting moves the connection state to 15.
				if (World.isEndMissionWaiting) {
					World.isEndMissionWaiting = false;
					setLoadingConnState(15);
				}
				break;
			}

			// Sub-functions run only when no event is current. A stage of 27 set by them is
			// returned in the same tick.
			if (Event.currentEvent == null) {
				World.doSubFunctionByType();
				if (eventNextStage == 27) {
					eventNextStage = 0;
					return 27;
				}
			}

			int playerResult = handlePlayerKey(pKeyState);
			if (playerResult != 0) {
				return playerResult;
			}

			// ------------------------------------------------------------------------
			// 处理Model的命令,移动,技能，操作，状态等
			// ------------------------------------------------------------------------

			Control.petHashExecute();

			// The result is a bit set, and several bits can be set together. Example: 6 (bits 4
			// and 2) requests a battle start and then returns 11. Bit 8 returns 27 only when
			// toBattle returns 0.
			int controlResult = Control.hashExecute();
			if ((controlResult & 4) != 0) {
				connBattleStart(World.battleID, Common.pkTarget,
						(short) World.battleMonsterGroup);
			}
			if ((controlResult & 2) != 0) {
				return 11;
			}
			if ((controlResult & 8) != 0) {
				if (World.toBattle(World.battleMonsterGroup) == 0) {
					return 27;
				}
			}

			handleReqControlList();

			// ------------------------------------------------------------------------
			// 每隔X秒与服务器数据同步一次， Move除外
			// ------------------------------------------------------------------------
			int doSyncResult = 0;
			// Sync is skipped while an event is current. A negative sync result ends the tick with
			// 99.
			if (Event.currentEvent == null)
				doSyncResult = World.softSync();
			if (doSyncResult < 0) {
				return 99;
			}

			// A 0 result sends one update with block 536870912 when a mission was completed. -100
			// sends a login-block update and returns 0. Any other negative result stops waiting
			// and returns 0. A positive result is returned as the next stage.
			byte[] response = World.getResponse();
			if (response != null) {
				int handleResult = handleResponse(response);
				if (handleResult == 0) {
					if (iscompletemission) {
						String souBuf = World.requestWorldUpdate(
								536870912, null, false, false);
						World.doSend(souBuf);
						iscompletemission = false;
					}
				}
				// ishaveequip is cleared after every response unless a sub-mission is pending.
				if (!isSubMission) {
					ishaveequip = false;
				}
				if (handleResult == -100) {
					String souBuf = World.requestWorldUpdate(
							World.getLoginBlock(), null, false, false);
					World.doSend(souBuf);
					return 0;
				} else {
					if (handleResult < 0) {
						stopWaiting();
						return 0;
					}
					return handleResult;
				}
			}
			return 0;
		} else {
			// Polls without resending and marks connection state 13. 199 means no response yet, so
			// the tick returns 0. A status other than 0 or 10 stops waiting and is returned.
			if (World.isConnBusy()) {
				setLoadingConnState(13);
				int status = waitResponseNew(false);
				if (status == 199) {
					return 0;
				} else if (status != 10
						&& status != 0) {
					stopWaiting();
					return status;
				}
			}

			// Sets the flag first and queues one jump control to restore the player's position.
			// The tick then returns 11.
			if (!isResetPosReady) {
				isResetPosReady = true;
				/* 恢复位移 */
				Control control = Control.create_JUMP(
						(byte) 0,
						(byte) 0,
						((Player) World.myPlayer).id,
						1);
				Control.singleList.addElement(control);
			}

			return 11;
		}
	}
	/**
	 * Skips map logic when there is no map or while a server reply is awaited.
	 */
	private final void doMapLogic() {
		Map m = World.map;
		if (m == null) {
			return;
		}

		if (isWaiting) {
			return;
		}
		m.logic();
	}
	/**
	 * 开始等待
	 */
	public static void startWaiting(boolean showBar) {
		// Example: called at time 1,000,000 ms, it sets waitTime to 1,060,000. The loading message
		// is posted only if no bar is already shown.
		MainView.loadingCounter = -1;
		isWaiting = true;
		isFullScreenWaiting = false;
		waitTime = System.currentTimeMillis() + 60000l;
		if(!isLoadingBar){
			loadingHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Resets all waiting state, including the connection state. It hides the loading bar only if
	 * one was shown.
	 */
	public static void stopWaiting() {
		isWaiting = false;
		isFullScreenWaiting = false;
		MainView.loadingConnState = 0;
		waitTime = 0;
		if(isLoadingBar){
			loadingHandler.sendEmptyMessage(1);
			isLoadingBar = false;
		}
	}

	/**链接地区完成登陆
	 * 
	 * 第一步，连接服务器，显示屏蔽层 第二步，接收服务器消息
	 */
	private int doConnRegionLogin(int pGState,int pkeyCode) {
		// State 1 stores the login request in World.toSendRequest instead of sending it.
		// waitResponseNew() in state 2 sends it while the connection is idle.
		switch (pGState) {
		case 1:
			startWaiting(false);
			isFullScreenWaiting = false;
			isRegionLogin = false;
			byte[] souBuf = World.requestRegionLogin(27);
			World.toSendRequest = souBuf;
			break;
		case 4:
			ViewDraw.clearScreen(canvas, mPaint);
			break;
		case 2:
			int status = waitResponseNew();
			if (status == 199) {
				return 0;
			}

			// A negative status becomes 255. Statuses other than 0 and 10 stop waiting, and every
			// status except 199 is returned.
			if (status < 0) {
				return 255;
			}

			if (status != 10 && status != 0) {
				stopWaiting();
			}
			return status;
		}
		return 0;
	}
	
	/**显示创建角色页面*/
	private int doCreateRole(int pGState,int pCharacId) {
		// Always returns 0. State 1 shows the create-role view, and state 3 removes it.
		switch (pGState) {
		case 1:
			createRoleView = new CreateRoleView(MainView.mainContext, (short)121);
			createRoleView.setListener(this);
			setLayout(createRoleView);
			// The first-time tips are posted once through addHandler with message 38. The flag is
			// cleared, saved and read back. Button size example: on a 640-wide screen it is 286 by
			// 72.
			if (Common.isFristCreate) {
				String tipsText = Common.getText(R.string.FRIST_CREATE_TIPS);
				MessageTableMix msgView = MessageTableMix
						.getSecretaryView(
								MainView.mainContext,
								(short) 280,
								Common.getText(R.string.SECRETARY),
								tipsText,
								0,
								null,
								R.drawable.but_xzs_1,
								R.drawable.but_xzs_2,
								ViewDraw.SCREEN_WIDTH
										* 143
										/ 320,
								ViewDraw.SCREEN_WIDTH
										* 36
										/ 320);
				if (msgView != null) {
					Message m = addHandler.obtainMessage(38, msgView);
					msgView.setListener(MainActivity.mainView);
					addHandler.sendMessage(m);
				}
				Common.isFristCreate = false;
				Common.saveSystem();
				Common.readSystem();
			}
			break;
		case 3:
			deleteLayout(createRoleView);
			break;
		}
		return 0;
	}
	
	private int doConnCreateChar(int pGState,int pCharacId) {
		// Only state 2 acts. The create-character request is sent only while the connection is
		// idle, then polled without resending.
		switch (pGState) {
		case 2:
			if (!World.isConnBusy()) {
				byte[] souBuf = World.requestCreateChar();
				World.doSend(souBuf);
				isgamelogin = true;
			}

			int status = waitResponseNew(false);
			// Any status other than 199 turns on the context tips and the mini tap, and is
			// returned.
			if (status != 199) {
				World.isShowContextTips = true;
				isminitap = true;
				return status;
			}
		}
		return 0;
	}
	
	
	
	/**
	 * Builds sprites only for listed models that have none, with a garbage collection before each
	 * one. Null entries are skipped.
	 */
	private final void initCharaListSprite() {
		if (playerCharaList == null) {
			return;
		}
		Model m;
		for (int i = 0; i < playerCharaList.size(); i++) {
			m = (Model) playerCharaList.elementAt(i);
			if (m == null) {
				continue;
			}
			if (m.playerSprite == null) {
				System.gc();
				m.playerSprite = m.createSprite(false);
			}
		}
	}
	
	/**
	 * Selects nothing when the index is at or past the list size.
	 */
	public void updateCharMessage() {
		if (playerCharaList == null) {
			return;
		}
		charSelectModel = null;
		if (charListIndex < playerCharaList.size()) {
			charSelectModel = (Model) playerCharaList.elementAt(charListIndex);
		}
	}
	
	 /**人物列表页面
	 */
	private int doCharListUI(int pGState,int pCharacId) {
		// State 1 needs non-null, non-empty region name and IP arrays. Otherwise it alerts and
		// returns 1. Pending error and session messages are each shown once and then cleared.
		switch (pGState) {
		case 1:
			boolean checkArray = true;

			if (Common.REGION_NAME == null || Common.REGION_IP == null
					|| Common.REGION_NAME.length == 0
					|| Common.REGION_IP.length == 0) {
				checkArray = false;
			}

			if (checkArray) {
				initCharaListSprite();
				charSelectModel = null;
				charListIndex = 0;
				updateCharMessage();
				charlistView = new CharListView(MainView.mainContext,
						(short) 4);
				charlistView.setListener(this);
				setLayout(charlistView);
				if (World.isShowError) {
					alertLayer(Common.getText(R.string.ERROR), Common.error,
							false);
					World.isShowError = false;
				}
				if (World.sessionError != null) {
					alertLayer(Common.getText(R.string.SYSTEM_INFO),
							World.sessionError, false);
					World.sessionError = null;
				}
			} else {
				alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_LOGIN_ERROR1, false);
				return 1;
			}
			break;
		case 2:
			// 199 means no response yet, so the list view's logic runs. Any other status is
			// returned.
			int status = waitResponseNew(false);
			if (status != 199) {
				return status;
			}

			if (charlistView != null) {
				charlistView.logic();
			}
			break;
		case 3:
			charlistView = null;
			break;
		case 4:
			ViewDraw.clearScreen(canvas, mPaint);
			break;
		}
		return 0;
	}
	
	/**
	 * After this the character list is null, so initCharaListSprite and updateCharMessage return
	 * early.
	 */
	private final void clearCreateCharData() {
		playerCharaList = null;
		createCharName = "";
		charSelectModel = null;
		World.zoneList = null;
		World.lastZoneKey = null;
		World.mainZoneKey = null;
		System.gc();
	}

	/**
	 * Sends World.toSendRequest by default.
	 */
	public int waitResponseNew() {
		return waitResponseNew(true);
	}

	/**
	 * Returns 199 when no response is waiting; otherwise it returns the result of handleResponse.
	 */
	public int waitResponseNew(boolean isDoSend) {
		if (isDoSend && !World.isConnBusy()) {
			World.doSend(World.toSendRequest);
		}

		byte[] response = World.getResponse();
		if (response == null) {
			return 199;
		}

		return handleResponse(response);
	}

	/**
	 * Replaces the whole table instead of merging, and a null list leaves the old table in place.
	 * Skills are keyed by id and level, so for a duplicate key the last one wins.
	 */
	public static void updateMonsterSkillList(Vector skillList) {
		if (skillList == null) {
			return;
		}
		World.monsterSkillList = new Hashtable();
		for (Enumeration e = skillList.elements(); e.hasMoreElements();) {
			Skill skill = (Skill) e.nextElement();
			if (skill == null) {
				continue;
			}
			Integer key = null;
			key = Common.getSkillKey(skill.id, skill.level);
			World.monsterSkillList.put(key, skill);
		}
	}

	/*
	 * Turns each binary server reply into client state and screen changes: the first byte picks a
	 * case, and that case runs the matching World decoder, which fills Vector or StringBuffer
	 * out-parameters and may leave text in Common.error. The case then shows an alert, builds a panel
	 * and places it with setLayout, addLayout or closeAllLayout, or posts a Message to one of the
	 * view's Handlers so the panel refresh runs later on that Handler's thread. Many static fields
	 * link a request to its reply. Values such as searchType, viewType, sendMailType,
	 * sendBindMailType, marketPage and buyOrderPage must be set before the request goes out, because
	 * the matching case reads them to choose its decoder or panel. The int that handleResponse returns
	 * goes back to its caller unchanged; most cases return 0.
	 */
	/**
	 * The view is also the LayoutListener for nearly every panel it creates here, so choices made in
	 * those panels come back to this class. Most state is static, so the code that sends a request and
	 * this reply handler share it without holding a reference to each other.
	 */

    /**
     * Reads data[0] as the reply type and runs only the case that matches. A null or empty array
     * skips everything and returns 0. Each case's return value goes back to the caller unchanged:
     * 0 in most cases, other fixed codes such as 10, 15, 25 or 28 in some, the decoder's own
     * result in others, and -100 for an unknown type when the region fallback does not apply.
     */
    public int handleResponse(byte[] data) {
        if (data != null && data.length > 0) {
            // A Java byte is signed, so a type above 127 would read as negative and go to the
            // default branch. Every case label here lies between 12 and 127.
            byte retType = data[0];
            switch (retType) {
                case 12:
                case 72:
                    // Types 12 and 72 share the soft-sync decoder, and its result is returned as
                    // is.
                    return World.responseSoftSync(data);
                case 13: {
                    int ret = World.responseWorldUpdateNew(data);
                    // The first world update after a player object exists also sends a status
                    // request for that player's id. Setting clientlogin stops later updates from
                    // sending it again.
                    if (!World.clientlogin && World.myPlayer != null) {
                        String request = World.requestChartBoostStatus(((Player) World.myPlayer).id);
                        World.doSend(request);
                        World.clientlogin = true;
                    }
                    // The flag is cleared before the refresh is posted, so each flag set causes
                    // exactly one main-layout refresh.
                    if (needrefrsh) {
                        needrefrsh = false;
                        updateMainLayoutHandler.sendEmptyMessage(0);
                    }
                    // EquipView.issort is a one-shot request: it is cleared here, and the store
                    // reload below runs only for the update that consumed it.
                    boolean isReset = false;
                    if (EquipView.issort) {
                        EquipView.issort = false;
                        isReset = true;
                    }
                    if (isReset) {
                        // Only a PlayerInfoView (type 18) showing its type 34 child (an EquipView)
                        // reloads. Any other top panel just lets the sort flag lapse.
                        if (getFirstLayout() != null && getFirstLayout().type == 18) {
                            playerInfoLayout = (PlayerInfoView) getFirstLayout();

                            if (playerInfoLayout.currentLayoutchild != null && playerInfoLayout.currentLayoutchild.type == 34) {
                                // With no store selected (currentStoreID -1), playerInfoHandler
                                // gets what 101. Otherwise the selected store is requested again.
                                if (PlayerBag.currentStoreID == -1) {
                                    Message msgs = playerInfoHandler.obtainMessage(101, null);
                                    playerInfoHandler.sendMessage(msgs);
                                } else {
                                    EquipView equipView = (EquipView) playerInfoLayout.currentLayoutchild;
                                    // Every store tab is marked as not loaded, so each one
                                    // reloads. Case 42 sets the flag back to true only for the
                                    // store that came back.
                                    for (int i = 0; i < equipView.storeLoaded.length; i++) {
                                        equipView.storeLoaded[i] = false;
                                    }
                                    World.doSend(World.requestBrowsePlayerStore(PlayerBag.currentStoreID));
                                    // The loading state uses 42, the same number as the case that
                                    // decodes the store reply.
                                    MainView.setLoadingConnState(42);
                                }
                            }
                        }
                    }
                    // 同步精灵图片
                    try {
                        World.myPlayer.refreshWorldSprite();
                    } catch (Exception ex) {
                        Common.log3("error", "error :" + ex.toString());
                    }
                    if (World.isInSpring()) {
                        // In a spring map, every non-NPC model with race 1 to 4 shows its spring
                        // sprite. The hot sprite is built once per model and reused on later
                        // updates.
                        Enumeration models = World.getAllModel();
                        while (models.hasMoreElements()) {
                            Model model = (Model) models.nextElement();
                            if (model instanceof NPC) {
                                continue;
                            }

                            // Skips models whose race is below 1 or above 4, so race - 1 always
                            // indexes the four-entry arrays. For example, race 0 gives -1 and race
                            // 5 gives 5; both are skipped.
                            if (model.race - 1 < 0 || model.race > 4) {
                                continue;
                            }
                            if (model.hotSprite == null) {
                                if (model.sex == 0) {
                                    model.hotSprite = GameSprite.createSprite("ani/spr/", SPRING_SPRITE_MAN_PATH[model.race - 1], model);
                                } else {
                                    model.hotSprite = GameSprite.createSprite("ani/spr/", SPRING_SPRITE_WOMAN_PATH[model.race - 1], model);
                                }
                            }
                            // The original sprite is saved only when nothing is saved yet.
                            // Repeated spring updates would otherwise overwrite it with the hot
                            // sprite and lose the normal one.
                            if (model.tempSprite == null) {
                                model.tempSprite = model.playerSprite;
                            }
                            model.playerSprite = model.hotSprite;
                        }
                    } else {
                        // Outside a spring map, every model that was swapped gets its original
                        // sprite back and its saved slot cleared. Models never swapped have a null
                        // tempSprite and are left as they are. hotSprite is kept for the next
                        // spring visit.
                        Enumeration models = World.getAllModel();
                        while (models.hasMoreElements()) {
                            Model model = (Model) models.nextElement();

                            if (model.tempSprite != null) {
                                model.playerSprite = model.tempSprite;
                                model.tempSprite = null;
                            }
                        }
                    }

                    return ret;
                }
                case 15:
                case 106: {
                    Vector list = new Vector();
                    StringBuffer buffer = new StringBuffer();
                    // Common.error is cleared before decoding, so text from an earlier reply
                    // cannot show up as this reply's message.
                    Common.error = "";
                    int result = World.responseControlUpdate(data, list, buffer);
                    // A pending reset request sends one world update with a fixed mask and then
                    // clears the flag, so it fires only once.
                    if (ispower_reset_mission) {
                        World.doSend(World.requestWorldUpdate(536870912, null, false, false));
                        ispower_reset_mission = false;
                    }
                    // A shop id of -1 drops the skill list. Otherwise a skill list that is still
                    // present rebuilds the skill-shop panel for the current shop's type.
                    if (World.shopID == -1) {
                        World.shopSkillList = null;
                    }
                    if (World.shopSkillList != null) {
                        initSkillShopLayer(World.getShopTypeByID(World.shopID));
                    }
                    // Records whether the equip tab was on top, so the result text below uses the
                    // box-use toast instead of the plain toast.
                    boolean isEquipView = false;
                    if (getFirstLayout() != null) {
                        // The assignment inside the condition refreshes playerInfoLayout before
                        // its child is checked. A type 34 child gets what 0 with the EquipView,
                        // and also what 101 first when no store is selected. A type 29 child gets
                        // what 29.
                        if (getFirstLayout().type == 18
                                && (playerInfoLayout = (PlayerInfoView) getFirstLayout()).currentLayoutchild != null) {
                            if (playerInfoLayout.currentLayoutchild.type == 34) {
                                if (PlayerBag.currentStoreID == -1) {
                                    Message msgs = playerInfoHandler.obtainMessage(101, null);
                                    playerInfoHandler.sendMessage(msgs);
                                }
                                Message msg = playerInfoHandler.obtainMessage(0,
                                        (EquipView) playerInfoLayout.currentLayoutchild);
                                playerInfoHandler.sendMessage(msg);
                                isEquipView = true;
                            } else if (playerInfoLayout.currentLayoutchild.type == 29) {
                                Message msg = playerInfoHandler.obtainMessage(29, playerInfoLayout.currentLayoutchild);
                                playerInfoHandler.sendMessage(msg);
                            }
                        }
                        // When a type 48 panel shows a type 49 child, every panel is closed after
                        // the control update.
                        if (getFirstLayout().type == 48
                                && (playerInfoLayout = (PlayerInfoView) getFirstLayout()).currentLayoutchild != null
                                && playerInfoLayout.currentLayoutchild.type == 49) {
                            closeAllLayout();
                        }
                    }
                    // World.itemList is cleared after each control update, and in the same way
                    // after mail-use and battle-reward replies.
                    World.itemList = null;
                    String info = buffer.toString().trim();
                    // Empty result text produces no message. Otherwise the text goes to an
                    // achievement dialog, to batch item use, or to a toast.
                    if (info.length() > 0) {
                        // Achievement rewards use a dialog with a back-to-list button, posted to
                        // addHandler with what 12 and with this view as its listener.
                        if (World.isGetAchievementReward) {
                            MessageView dialog = MessageView.getDialogMessage(mainContext, (short) 87,
                                    Common.getText(R.string.FAST_AWARD), info,
                                    Common.getText(R.string.BACK) + Common.getText(R.string.ACHIEVEMENT_LIST), true, false);
                            if (dialog != null) {
                                dialog.setListener(this);
                                Message msg = addHandler.obtainMessage(12, dialog);
                                addHandler.sendMessage(msg);
                            }
                        } else {
                            // 去掉 "[[標題]]\n" 形式的標題前綴
                            int start = info.indexOf("[[");
                            int end = -1;
                            if (start >= 0) {
                                end = info.indexOf("]]\n", start);
                            }
                            String title;
                            // Example: info "[[Reward]]\nGot 5 gold" gives start 0 and end 8, so
                            // title is "Reward" and info becomes "Got 5 gold" (starting at index
                            // 11). Without "[[", or without a later "]]\n", end stays -1, the
                            // title falls back to the system text, and info is left whole.
                            if (end > 0) {
                                title = info.substring(start + 2, end);
                                info = info.substring(end + 3);
                            } else {
                                title = Common.getText(R.string.SYSTEM);
                            }
                            // Batch item use comes first: when isBatchUse is set, the text always
                            // goes to execUseBatchItems, even if the equip tab is open.
                            if (World.myPlayer.isBatchUse) {
                                execUseBatchItems(info);
                            } else if (isEquipView) {
                                sendUseBoxToastHandler(info);
                            } else {
                                sendToastHandler(info);
                            }
                        }
                    }
                    // The achievement flag is cleared after every control update, including ones
                    // that returned no text.
                    World.isGetAchievementReward = false;
                    if (getFirstLayout() != null) {
                        // An alchemist panel on top is refreshed through
                        // updateAlchemistLayoutHandler, with its layout type as the message what.
                        // A farm store on top is refreshed through FarmAndHomeStoreHandler with
                        // what 0.
                        if (getFirstLayout() instanceof AlchemistView) {
                            updateAlchemistLayoutHandler.sendEmptyMessage(getFirstLayout().type);
                        }
                        if (getFirstLayout() instanceof FarmStoreView) {
                            FarmStoreView farmStore = (FarmStoreView) MainActivity.mainView.getFirstLayout();
                            Message msg = FarmAndHomeStoreHandler.obtainMessage(0, farmStore);
                            FarmAndHomeStoreHandler.sendMessage(msg);
                        }
                    }
                    // The mask adds bit value 0x40000000 to the login block. needrefrsh stays set
                    // here, so the world update that comes back (case 13) clears it and refreshes
                    // the main layout.
                    if (needrefrsh) {
                        World.doSend(World.requestWorldUpdate(World.getLoginBlock() | 0x40000000, null, true, false));
                    }
                    return result;
                }
                // Type 18 replies are accepted and ignored.
                case 18:
                    return 0;
                case 20: {
                    // A mailRequestType of 100 marks the mailbox home-page request, the same one
                    // that case 22 sends with (byte) 100. The unread flag is cleared and
                    // updateMainLayoutHandler gets what 9 before the reply is decoded.
                    if (World.mailRequestType == 100) {
                        World.hasNewMail = false;
                        updateMainLayoutHandler.sendEmptyMessage(9);
                        Vector decodeResult = new Vector();
                        int result = World.responseMailSystem(data, decodeResult);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                            return 0;
                        }
                        if (decodeResult.size() == 0) {
                            alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_GET_MAIL_SYSTEM_FAIL, false);
                            return 0;
                        }
                        // The three arrays line up by index. A GM entry (mail.type -1) gets type
                        // 1, contactID -1 and is counted in gmCount. Any other entry gets type 0,
                        // and its mail.type becomes the contact id. For example, a GM entry with 2
                        // unread followed by a player entry 7 gives type {1,0}, contactID {-1,7}
                        // and gmCount 1. A null entry leaves a null title and zeros.
                        String[] strArray = new String[decodeResult.size()];
                        int[] type = new int[decodeResult.size()];
                        int[] contactID = new int[decodeResult.size()];
                        int gmCount = 0;
                        for (int i = 0; i < decodeResult.size(); i++) {
                            MailModel mail = (MailModel) decodeResult.elementAt(i);
                            if (mail != null) {
                                strArray[i] = mail.title;
                                if (mail.unReadNum > 0) {
                                    strArray[i] = strArray[i] + "(" + mail.unReadNum + Common.getText(R.string.MAIL_QUANTIFIER) + AndroidText.TEXT_MAIL_UNREAD + ")";
                                }
                                if (mail.type == -1) {
                                    type[i] = 1;
                                    contactID[i] = -1;
                                    gmCount++;
                                } else {
                                    contactID[i] = mail.type;
                                    type[i] = 0;
                                }
                            }
                        }

                        MailHomePageView ml = new MailHomePageView(mainContext, strArray, type, gmCount, contactID);
                        ml.setListener(this);
                        setLayout(ml);
                        return 0;
                    } else {
                        Vector mail = new Vector();
                        int result = World.responseBrowseMailbox(data, mail);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                            return 0;
                        }

                        // A normal mailbox page is handed to updateDataHandler with what 20, and
                        // the case returns 10 instead of 0.
                        Message msg = updateDataHandler.obtainMessage(20, mail);
                        updateDataHandler.sendMessage(msg);
                        return 10;
                    }
                }
                case 21: {
                    StringBuffer buffer = new StringBuffer();
                    int result = World.responseSendMail(data, buffer);

                    // Result 0 only shows the server text. Result 10 refreshes the compose panel,
                    // closes every panel, and then shows the text. Any other result is returned
                    // without showing anything.
                    if (result == 0) {
                        alertLayer(Common.getText(R.string.INFO), buffer.toString(), false);
                    } else if (result == 10) {
                        // Precondition: the first layout must match sendMailType, because the cast
                        // is made before the null check. The message is posted with what 1259
                        // before closeAllLayout, so the handler still gets the compose panel after
                        // it leaves the stack.
                        if (sendMailType == 1) {
                            MailContactGMView ml1 = (MailContactGMView) getFirstLayout();
                            if (ml1 != null) {
                                Message msgs = updateDataHandler.obtainMessage(1259, ml1);
                                updateDataHandler.sendMessage(msgs);
                            }
                        } else {
                            MailContactPlayerView ml2 = (MailContactPlayerView) getFirstLayout();
                            if (ml2 != null) {
                                Message msgs = updateDataHandler.obtainMessage(1259, ml2);
                                updateDataHandler.sendMessage(msgs);
                            }
                        }
                        closeAllLayout();
                        alertLayer(Common.getText(R.string.INFO), buffer.toString(), false);
                    }
                    return result;
                }
                case 22: {
                    StringBuffer buffer = new StringBuffer();
                    int result = World.responseUseMail(data, buffer);
                    World.itemList = null;

                    String info = buffer.toString().trim();
                    // Accept-and-delete takes two round trips. The first reply, after attachments
                    // are received, sends a delete request (mode 4) for the mail it took (a batch's
                    // next in turn, else World.mailID). The second
                    // reply, whose text equals DELETE_SUCCESS, clears the flag, shows a combined
                    // message, removes the top panel, refreshes the panel below it, and reloads
                    // the mailbox home page. The match is on the exact localised text, so the
                    // decoder's string must equal that resource.
                    if (World.acceptAndDelete) { // 接收并刪除
                        if (Common.getText(R.string.DELETE_SUCCESS).equals(info)) { // 刪除信息成功
                            // a batch goes on to its last mail's delete
                            if (batchDeletes > 1) {
                                batchDeletes--;
                                return result;
                            }
                            batchMails.clear();
                            batchDeletes = 0;
                            World.acceptAndDelete = false;
                            info = Common.getText(R.string.INCEPT_SUCCESS) + " " + Common.getText(R.string.DELETE_SUCCESS);
                            deleteLayout(getFirstLayout());
                            // deleteLayout runs first, so getFirstLayout here already returns the
                            // panel that was below the removed one.
                            Message msg = updateDataHandler.obtainMessage(1258, getFirstLayout());
                            updateDataHandler.sendMessage(msg);
                            alertLayer(Common.getText(R.string.INFO), info, false);
                            // 刷新首頁郵件訊息
                            String request = World.requestBrowseMailbox(0, (byte) 100, -1);
                            World.doSend(request);
                            setLoadingConnState(20);
                        } else {
                            // 裝備、道具接收完畢
                            String encode = World.requestUseMail((byte) 4,
                                    batchDeletes < batchMails.size() ? batchMails.get(batchDeletes++) : World.mailID); // 刪除信息
                            // The loading state is set before the delete request is sent, so the
                            // case 22 wait is already in place when the request goes out.
                            setLoadingConnState(22);
                            World.doSend(encode);
                        }
                        return result;
                    }
                    // A plain delete or receive closes the read panel if it is on top. The panel
                    // below must then be a MailListView, because it is cast directly. It gets what
                    // 1258 after a delete or what 1264 after a receive.
                    if (Common.getText(R.string.DELETE_SUCCESS).equals(info)) { // 刪除信息成功
                        if (getFirstLayout() != null) {
                            if (getFirstLayout() instanceof MailReadView) {
                                deleteLayout(getFirstLayout());
                            }
                            MailListView mailListView = (MailListView) getFirstLayout();
                            Message msg = updateDataHandler.obtainMessage(1258, mailListView);
                            updateDataHandler.sendMessage(msg);
                        }
                    }
                    if (Common.getText(R.string.INCEPT_SUCCESS).equals(info)) { // 接收信息成功
                        if (getFirstLayout() != null) {
                            if (getFirstLayout() instanceof MailReadView) {
                                deleteLayout(getFirstLayout());
                            }
                            MailListView mailListView = (MailListView) getFirstLayout();
                            Message msg = updateDataHandler.obtainMessage(1264, mailListView);
                            updateDataHandler.sendMessage(msg);
                        }
                    }
                    // The result text is always shown as a toast here, even when it matched
                    // neither the delete text nor the receive text.
                    sendToastHandler(info);
                    return result;
                }
                case 25: {
                    Vector list = new Vector();
                    World.responseBrowseCountryWarList(data, list);
                    // An empty country-war list shows a none-found tip instead of opening the list
                    // panel.
                    if (list.size() == 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NONE) + Common.getText(R.string.COUNTRY_WAR_LIST), false);
                        return 0;
                    }
                    initCountryListUI(list);
                    return 0;
                }
                case 26: {
                    // The decoder's result doubles as a count: negative is an error, 0 means no
                    // world war, and a positive value posts what 26 to updateDataHandler.
                    int result = World.responseBrowseWorldWarList(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    if (result == 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.NO_WORLD_WAR), false);
                        return 0;
                    }
                    updateDataHandler.sendEmptyMessage(26);
                    return 0;
                }
                case 27: {
                    Vector list = new Vector();
                    int result = World.responseBrowseWorldWarInfo(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    ListView_MMO2 worldWarInfoList = null;
                    // The decoder's result picks the view: 1 gives a text history, 2 a war report
                    // table, 3 a node table. Any other non-negative result shows nothing.
                    if (result == 1) {// 世界戰歷史
                        if (list.size() <= 0) {
                            return 0;
                        }
                        StringBuffer info1 = new StringBuffer();
                        int index = 1;
                        // Only countries with isJoin 1 are listed, numbered from 1. For example,
                        // [A joined, B not, C joined] gives "1.A\n2.C\n". If no country joined,
                        // the string is empty and nothing is posted.
                        for (int i = 0; i < list.size(); i++) {
                            Country temp = (Country) list.elementAt(i);
                            if (temp != null && temp.isJoin == 1) {
                                info1.append(index + ".");
                                info1.append(temp.countryName);
                                info1.append("\n");
                                index++;
                            }
                        }

                        String message = info1.toString();
                        if (message != null && !"".equals(message)) {
                            Message msg = updateDataHandler.obtainMessage(1265, message);
                            updateDataHandler.sendMessage(msg);
                        }
                    } else if (result == 2) {// 戰報
                        if (list.size() <= 0) {
                            return 0;
                        }

                        String[] list0 = new String[3];

                        list0[0] = Common.getText(R.string.COUNTRY_NAME);
                        list0[1] = Common.getText(R.string.HOLD_RATE);
                        list0[2] = Common.getText(R.string.ARMY_VALUE);

                        // Each row is taken from the decoder's String[] entries as they are. A
                        // null entry leaves that row as three nulls instead of skipping it.
                        String[][] content = new String[list.size()][3];
                        for (int i = 0; i < list.size(); i++) {
                            String[] temp = (String[]) list.elementAt(i);
                            if (temp != null) {
                                content[i] = temp;
                            }
                        }
                        // Both tables use columns that add up to 300 (150+75+75 here, 120+120+60
                        // for nodes).
                        int[] columnWidth = {150, 75, 75};
                        worldWarInfoList = ListView_MMO2.returnFullList(mainContext, (short) 83,
                                Common.getText(R.string.WORLD_WAR_REVIEW), columnWidth, list0, content, 0);
                    } else if (result == 3) {// 據點
                        if (list.size() <= 0) {
                            return 0;
                        }

                        String[] list0 = new String[3];
                        list0[0] = Common.getText(R.string.NODE);
                        list0[1] = Common.getText(R.string.COUNTRY_NAME);
                        list0[2] = Common.getText(R.string.COORD);

                        String[][] content = new String[list.size()][3];
                        for (int i = 0; i < list.size(); i++) {
                            String[] temp = (String[]) list.elementAt(i);
                            if (temp != null) {
                                content[i] = temp;
                            }
                        }
                        int[] columnWidth = {120, 120, 60};
                        worldWarInfoList = ListView_MMO2.returnFullList(mainContext, (short) 84,
                                Common.getText(R.string.WORLD_WAR_NODE_INFO), columnWidth, list0, content, 0);
                    }

                    if (worldWarInfoList != null) {
                        worldWarInfoList.setListener(this);
                        addLayout(worldWarInfoList);
                    }
                    return 0;
                }
                case 28: {
                    int result = World.responseSubPasword(data);
                    // Non-negative results are sub-password outcomes; a negative result shows
                    // Common.error as an error.
                    if (result >= 0) {
                        if (result == 1) {//管理密碼設定成功
                            {
                                // Result 1 sets bit values 8 and 0x10 in accountStatus, marks the
                                // sub-password as verified, stores the user name and the server
                                // text, and saves at once, before the user picks an option.
                                Common.accountStatus |= 8;
                                Common.accountStatus |= 0x10;
                                Common.subPasswordOK = true;
                                World.subPasswordUID = World.username;
                                World.subPasswordInfo = Common.error;
                                Common.saveSystem();
                                String info = Common.returnColorString(Common.error) + Common.getText(R.string.SMS_SAVE) + Common.getText(R.string.SUB_PASSWORD_SAVE) + "?";
                                Button yesButton = new Button(mainContext);
                                StateListDrawable btnDraw = new StateListDrawable();
                                btnDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                                btnDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                                yesButton.setBackgroundDrawable(btnDraw);
                                // Save and don't-save both dismiss the panel through decHandler
                                // with what 38 and then close all panels, so in the code shown
                                // they behave the same.
                                yesButton.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        Message msgDec = decHandler.obtainMessage(38, SubPasswordinfoLayer);
                                        decHandler.sendMessage(msgDec);
                                        MainView.this.closeAllLayout();
                                    }
                                });
                                Vector<View> confirmList = new Vector<View>();

                                yesButton.setText(Common.getText(R.string.SUB_PASSWORD_SAVE));
                                yesButton.setTextColor(Color.BLACK);
                                yesButton.setTextSize(Common.TEXT_SIZE_16);
                                yesButton.setGravity(Gravity.CENTER);
                                confirmList.add(yesButton);

                                Button noButton = new Button(mainContext);
                                StateListDrawable imgDraw = new StateListDrawable();
                                imgDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                                imgDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                                noButton.setBackgroundDrawable(imgDraw);
                                noButton.setText(Common.getText(R.string.SUB_PASSWORD_NO_SAVE));
                                noButton.setTextColor(Color.BLACK);
                                noButton.setTextSize(Common.TEXT_SIZE_16);
                                noButton.setGravity(Gravity.CENTER);
                                noButton.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        Message msgDec = decHandler.obtainMessage(38, SubPasswordinfoLayer);
                                        decHandler.sendMessage(msgDec);
                                        MainView.this.closeAllLayout();
                                    }
                                });
                                confirmList.add(noButton);

                                Button msgButton = new Button(mainContext);
                                StateListDrawable messageDraw = new StateListDrawable();
                                messageDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                                messageDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                                msgButton.setBackgroundDrawable(messageDraw);
                                msgButton.setText(AndroidText.TEXT_PROTECTION_LOCK_USE);
                                msgButton.setTextColor(Color.BLACK);
                                msgButton.setTextSize(Common.TEXT_SIZE_16);
                                msgButton.setGravity(Gravity.CENTER);
                                // This button closes all panels before it posts the dismissal and
                                // shows the detail alert, so the new alert is not removed by the
                                // close.
                                msgButton.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        closeAllLayout();
                                        Message msgDec = decHandler.obtainMessage(38, SubPasswordinfoLayer);
                                        decHandler.sendMessage(msgDec);
                                        alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.SUB_PASSWORD_DETAIL), false);
                                    }
                                });

                                confirmList.add(msgButton);

                                // The panel is stored in the field before any button can be
                                // clicked, and the click listeners read the field then.
                                SubPasswordinfoLayer = MessageTableMix.getNormalView(mainContext, (short) 56, AndroidText.TEXT_OPEN_PROTECTION_LOCK_SUCC, info, 0, confirmList);
                                if (SubPasswordinfoLayer != null) {
                                    Message msg = addHandler.obtainMessage(38, SubPasswordinfoLayer);
                                    // The listener is attached after the message is obtained but
                                    // before it is sent, so the panel is fully set up when
                                    // addHandler shows it.
                                    SubPasswordinfoLayer.setListener(this);
                                    addHandler.sendMessage(msg);
                                }
                                // Result 1 returns here, so its text appears only in the panel and
                                // is not added to the system chat.
                                return 0;
                            }
                        } else if (result == 2) {  // 登入管理密碼驗證成功
                            // Result 2 marks the sub-password as verified. If the settings panel
                            // (type 123) is on top, its lock controls are refreshed through
                            // updateSetLayoutHandler.
                            Common.subPasswordOK = true;
                            if (getFirstLayout() != null && getFirstLayout().type == 123) {
                                updateSetLayoutHandler.sendEmptyMessage(0);
                            }
                        } else if (result == 3) {
                            // Results 3 and 4 set or clear bit value 0x10 and keep every other
                            // bit. For example, accountStatus 0x18 becomes 0x08 after result 4.
                            Common.accountStatus |= 0x10;
                        } else if (result == 4) {
                            Common.accountStatus &= ~0x10;
                        }
                        // Every non-negative result other than 1 adds the server text to the
                        // system chat.
                        ChatMessageView.addSystemChat(Common.error);
                        return 0;
                    } else {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                }
                case 30:
                case 36: {
                    // Poll replies that arrive with no active battle are dropped, and the case
                    // returns 0.
                    if (battle == null) {
                        return 0;
                    }
                    StringBuffer buffer = new StringBuffer();
                    int result = World.responseBattlePoll(data, buffer);
                    battleRewardMessage = buffer.toString();
                    return result;
                }
                case 32:
                case 35: {
                    // Battle data is cleared before decoding, so it is cleared even when the reply
                    // is then rejected or empty.
                    clearBattleData();
                    Vector list = new Vector();
                    if (World.responseBattleUpdate(data, list) < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    if (list.size() <= 0) {
                        return 0;
                    }
                    Battle newBattle = (Battle) list.elementAt(0);
                    if (newBattle == null) {
                        return 0;
                    }
                    battle = newBattle;
                    Cache_battle = newBattle;
                    // After a battle is stored, the return code is 28 when World.battleState is 5
                    // and 25 otherwise.
                    if (World.battleState != 5) {
                        return 25;
                    }
                    return 28;
                }
                case 33: {
                    StringBuffer buffer = new StringBuffer();
                    int result = World.responseBattleReward(data, buffer);
                    // Any reward reply ends both the war-lose state and the serial-battle state.
                    World.isWorldWarOrCountryWarLose = false;
                    World.isSerialBattle = false;
                    battleRewardMessage = buffer.toString();
                    if (World.myPlayer != null && !World.myPlayer.isDead()) {
                        Mission.isCheckMissionComplete = true;
                    }
                    // The level-up effect plays only when the flag is set, the social view has no
                    // aren, and no tutorial is running. Otherwise the flag stays set for a later
                    // reward. At level 10 or above the options view also opens, and at exactly
                    // level 20 isSkipAni is turned on and saved.
                    if (World.isLevelUp && (socialView == null || socialView.aren == null) && !World.isTutorialDoing()) {
                        World.isLevelUp = false;
                        ViewDraw.startLevelUpAni();
                        if (((Player) World.myPlayer).level >= 10) {
                            ViewDraw.openLevelOptionsView();
                        }
                        if (((Player) World.myPlayer).level == 20) {
                            Common.isSkipAni = true;
                            Common.saveSystem();
                        }
                    }
                    World.itemList = null;
                    // A negative reward result requests a world update with the login block and
                    // returns 10 instead of the error code.
                    if (result < 0) {
                        World.doSend(World.requestWorldUpdate(World.getLoginBlock(), null, false, false));
                        result = 10;
                    }
                    return result;
                }
                case 38: {
                    Vector promotionInfo = new Vector();
                    int result = World.responsePromotion(data, promotionInfo);

                    if (result < 0) {
                        alertLayer(Common.getText(R.string.INFO), Common.error, false);
                        return 0;
                    }
                    // Result 1 shows the promotion code and sends a refresh request (mode 2),
                    // waiting under state 38 for this same case.
                    if (result == 1) {
                        String s = Common.returnColorString("/cff0000/i" + PromotionView.Promotion_code + "/c");
                        String info = AndroidText.TEXT_GET_PROMOTION_TIPS_1 + s + AndroidText.TEXT_GET_PROMOTION_TIPS_2;
                        alertLayer(Common.getText(R.string.INFO), info, false);
                        String request1 = World.requestPromotion((byte) 2, null); // 刷新接口
                        World.doSend(request1);
                        setLoadingConnState(38);
                    }
                    // Result 3 opens the social view's friend list at page 0 and requests up to 20
                    // players, waiting under state 40 so the list arrives in case 40.
                    if (result == 3) {
                        SocialView.isSendPromo = true;
                        alertLayer(Common.getText(R.string.INFO), PromotionView.Promotion_code, false);
                        socialView = new SocialView(mainContext, (short) 142);
                        socialView.setListener(MainView.this);
                        setLayout(socialView);
                        friendListType = 1;
                        browsePlayerListPage = 0;
                        PromotionView.isinvitee = true;
                        String request1 = World.requestBrowsePlayer((byte) 1, (byte) 0,
                                (byte) browsePlayerListPage, (byte) 20, 0);
                        World.doSend(request1);
                        setLoadingConnState(40);
                    }
                    // The promotion data is posted to updateDataHandler with what 38 for every
                    // non-negative result, including 1 and 3.
                    Message msg = updateDataHandler.obtainMessage(38, promotionInfo);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 40: {
                    Vector list = new Vector();
                    World.responseBrowsePlayer(data, list);
                    Message msg = updateDataHandler.obtainMessage(40, list);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 41: {
                    int result = World.responseBrowsePlayerInfo(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    if (viewType == 1) {
                        // Each viewType opens a NearbyPlayerInfoView for World.targetPlayer with
                        // its own layout type, added over the current panel instead of replacing
                        // it.
                        NearbyPlayerInfoView nearbyInfoLayout = new NearbyPlayerInfoView(mainContext, (short) 54, World.targetPlayer);
                        nearbyInfoLayout.setListener(this);
                        addLayout(nearbyInfoLayout);
                    } else if (viewType == 0) {
                        NearbyPlayerInfoView mailInfoLayout = new NearbyPlayerInfoView(mainContext, (short) 62, World.targetPlayer);
                        mailInfoLayout.setListener(this);
                        addLayout(mailInfoLayout);
                        isnearinfo = false;
                    } else if (viewType == 3) {
                        System.out.println("VIEW_TYPE_INFO_FROM_TOPLIST!!");
                        NearbyPlayerInfoView topInfoLayout = new NearbyPlayerInfoView(mainContext, (short) 275, World.targetPlayer);
                        topInfoLayout.setListener(this);
                        addLayout(topInfoLayout);
                        isnearinfo = false;
                    }
                    return 0;
                }
                case 42: {
                    Vector items = new Vector();
                    int result = World.responseBrowsePlayerStore(data, items);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    PlayerBag playerBag = World.getMyplayerBag();
                    if (playerBag == null) {
                        return 0;
                    }
                    // The decoder's result is the store id, cast to byte. That store is emptied
                    // first, and then only items with slotPos 50 or more are put back. Items below
                    // slot 50 in the reply are ignored.
                    PlayerBag.currentStoreID = (byte) result;
                    playerBag.clearStore(PlayerBag.currentStoreID);
                    for (Enumeration aItem = items.elements(); aItem.hasMoreElements(); ) {
                        Item item = (Item) aItem.nextElement();
                        if (item != null && item.slotPos >= 50) {
                            playerBag.setItem(item);
                        }
                    }

                    // Store 3 opens a farm-and-home store panel with 50 passed as the last
                    // constructor argument. Stores 0 to 2 mark their tab as loaded and refresh an
                    // open equip tab, using the EquipView's own type as the message what. Any
                    // other store only updates the bag.
                    if (result == 3) {
                        FarmStoreView farm_home = new FarmStoreView(mainContext, (short) 154, items, 50);
                        farm_home.setListener(this);
                        setLayout(farm_home);
                    } else {
                        MMO2LayOut layoutt = getFirstLayout();
                        if (layoutt != null && layoutt.type == 18) {
                            PlayerInfoView infoView = (PlayerInfoView) layoutt;
                            if (infoView.currentLayoutchild != null && infoView.currentLayoutchild.type == 34) {
                                EquipView equipView = (EquipView) infoView.currentLayoutchild;
                                if (result >= 0 && result < 3) {
                                    equipView.storeLoaded[result] = true;
                                    Message msg = playerInfoHandler.obtainMessage(equipView.type, equipView);
                                    playerInfoHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                    return 0;
                }
                case 43: {
                    StringBuffer error = new StringBuffer();

                    int petResult = World.responseBrowsePetInfo(data, error);
                    if (petResult < 0) {
                        alertLayer(Common.getText(R.string.TIPS), error.toString(), false);
                        return 0;
                    }
                    // The pet's sprite is built before the info panel, so the panel gets a ready
                    // sprite.
                    World.targetPet.playerSprite = World.targetPet.createPetSprite(false);

                    // Pet info is shown in a type 48 PlayerInfoView with pet skills enabled. It is
                    // stored in playerInfoLayout, which later control updates check.
                    playerInfoLayout = new PlayerInfoView(mainContext, (short) 48, World.targetPet, World.targetSkillList);
                    playerInfoLayout.setShowPetSkill(true);
                    playerInfoLayout.initLayout(11);
                    playerInfoLayout.setListener(this);

                    MainActivity.mainView.addLayout(playerInfoLayout);
                    isnearinfo = true;
                    return 0;
                }
                case 44: {
                    Vector combineInfo = new Vector();
                    int result = World.responseBrowseCombineInfo(data, combineInfo);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        // On error, a MixPetView on top puts its pets back in their starting
                        // positions with initPetPos.
                        if (getFirstLayout() == null) {
                            return 0;
                        }
                        MMO2LayOut combinePet = getFirstLayout();
                        if (combinePet instanceof MixPetView) {
                            ((MixPetView) combinePet).initPetPos();
                        }
                        return 0;
                    }
                    // Non-empty combine results go to updateMixPetHandler with what 0. An empty
                    // result with no error changes nothing.
                    if (combineInfo.size() > 0) {
                        Message msg = updateMixPetHandler.obtainMessage(0, combineInfo);
                        updateMixPetHandler.sendMessage(msg);
                    }
                    return 0;
                }
                case 45: {
                    Vector list = new Vector();
                    int result = World.responseBrowseMercenary(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    // Result 3 is the player's hired mercenaries for the player info panel; 1 is a
                    // page of the hire search and 2 the player's own characters rented out.
                    if (result == 3) {
                        mercenaryListView = new MercenaryListView(mainContext, (short) 515, list);
                        mercenaryListView.setListener(this);
                        updateDataHandler.sendEmptyMessage(45);
                        return 0;
                    }
                    Player[] objects = new Player[list.size()];
                    list.copyInto(objects);
                    Vector<String[]> datas = new Vector<String[]>();
                    for (int i = 0; i < objects.length; i++) {
                        datas.addElement(new String[]{objects[i].name, objects[i].getUnitPriceText()});
                    }
                    // A later search page goes into the open result list, which 1261 appends to.
                    if (result == 1 && mercenaryPage > 0 && getFirstLayout() == searchMercenaryListView) {
                        searchMercenaryListView.addObjects(objects);
                    } else {
                        PageListView pageList = PageListView.returnFullList(mainContext, (short) (result == 1 ? 502 : 513),
                                new String[]{AndroidText.TEXT_HIRE_NAME, AndroidText.TEXT_HIRE_PRICE},
                                result == 1 ? AndroidText.TEXT_EMPLOY_SOLDIER_LIST : AndroidText.TEXT_MERCENARY_RECYCLE,
                                result == 1 ? Common.getText(R.string.MORE) : null, 20, new int[]{160, 160});
                        pageList.setListener(this);
                        pageList.objects = objects;
                        addLayout(pageList);
                        if (result == 1) {
                            searchMercenaryListView = pageList;
                        }
                    }
                    Message msg = updateDataHandler.obtainMessage(result == 1 ? 1261 : 1262, datas);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 46: {
                    Vector list = new Vector();
                    int result = World.responseBrowseMercenaryRoleInfo(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    // Result 1 lists the characters the player can rent out and opens the rent view;
                    // 2 is the chosen character's skills, prices and weapon, which 46 shows in it.
                    if (result == 1) {
                        MercenaryRentView rentView = new MercenaryRentView(mainContext, (short) 507, list);
                        rentView.setListener(this);
                        setLayout(rentView);
                        return 0;
                    }
                    Message msg = updateDataHandler.obtainMessage(46, list);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 47: {
                    Vector list = new Vector();
                    int result = World.requestBrowseMatchInfo(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    if (list.size() > 0) {
                        String[] data21 = {Common.getText(R.string.TIME), AndroidText.TEXT_MATCH};
                        PageListView cupleList = PageListView.returnFullList(mainContext, (short) 227,
                                data21, AndroidText.TEXT_FIGHT_MATCH, AndroidText.TEXT_MORE_MATCH, 20, null);
                        cupleList.setListener(this);
                        // The Match objects are kept on the list panel in decode order, and a row
                        // is added only for each non-null match.
                        Match[] objects = new Match[list.size()];
                        list.copyInto(objects);
                        Vector<String[]> datas = new Vector<String[]>();
                        for (int i = 0; i < list.size(); i++) {
                            Match matchTemp = objects[i];
                            String[] tempData = new String[2];
                            if (matchTemp != null) {
                                tempData[0] = matchTemp.todayMatchDate;
                                tempData[1] = matchTemp.returnMatchName(matchTemp.type, matchTemp.minLevel, matchTemp.maxLevel) + "";
                                datas.addElement(tempData);
                            }
                        }
                        cupleList.addContentToList(datas, true);
                        cupleList.objects = objects;
                        setLayout(cupleList);
                    } else {
                        alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_FIGHT_MEETING_NOTICE, false);
                    }
                    return 0;
                }
                case 48: {
                    Vector list = new Vector();
                    int result = World.requestBrowseMatchReport(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }

                    if (list.size() > 0) {
                        // Precondition: the first layout must be a PageListView, because it is
                        // cast directly. If there is none, nothing is shown. All panels close
                        // before the report panel is set, so the report replaces the match list.
                        PageListView matchView = (PageListView) getFirstLayout();
                        if (matchView == null) {
                            return 0;
                        }

                        String[] title = {AndroidText.TEXT_JIAFANG, AndroidText.TEXT_VS, AndroidText.TEXT_YIFANG};
                        MatchReportListView mroView = new MatchReportListView(mainContext, (short) 518, list, title);
                        mroView.setListener(this);
                        closeAllLayout();
                        setLayout(mroView);
                    } else {
                        alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_FIGHT_MEETING_NOTICE, false);
                    }
                    return 0;
                }
                case 49: {
                    Vector list = new Vector();
                    int result = World.responseBrowseHomeStore(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    // The list must hold at least three entries: index 1 is the home level as an
                    // Integer and index 2 is the item Vector. Index 0 is not read here.
                    if (list.size() > 2) {
                        int level = ((Integer) list.elementAt(1)).intValue();
                        Vector itemList = (Vector) list.elementAt(2);
                        FarmStoreView farm = new FarmStoreView(mainContext, (short) 235, itemList, level);
                        farm.setListener(this);
                        setLayout(farm);
                    } else {
                        alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_FIGHT_MEETING_NOTICE, false);
                    }
                    return 0;
                }
                case 50: {
                    Vector list = new Vector();
                    if (searchType == 3) {
                        int result = World.requestBrowseWeddingList(data, list);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                            return 0;
                        }
                        if (list.size() > 0) {
                            String[] data1 = {Common.getText(R.string.TIME), Common.getText(R.string.STATUS)};
                            PageListView pageLsit = PageListView.returnFullList(mainContext, (short) 520,
                                    data1, AndroidText.TEXT_APPLY_WEDDING_LIST, null, 20, new int[]{160, 160});

                            int size = list.size();
                            Vector<String[]> wedding = new Vector<String[]>();
                            PlayerWedding[] weddingAB = new PlayerWedding[size];
                            for (int i = 0; i < size; i++) {
                                PlayerWedding pw = (PlayerWedding) list.elementAt(i);
                                if (pw != null) {
                                    wedding.add(new String[]{pw.startTime, pw.returnStatus(pw) + ""});
                                    weddingAB[i] = pw;
                                }
                            }

                            // Id 1 marks the apply-wedding list and id 0 the view-wedding list, so
                            // the shared listener can tell which list a choice came from.
                            pageLsit.setId(1);
                            pageLsit.setListener(this);
                            // The first page replaces the panel's objects and later pages append
                            // to them. In both cases the row strings go to updateDataHandler with
                            // what 1263.
                            if (browsePlayerListPage == 0) {
                                pageLsit.objects = weddingAB;
                            } else {
                                pageLsit.addObjects(weddingAB);
                            }
                            setLayout(pageLsit);
                            Message msg = updateDataHandler.obtainMessage(1263, wedding);
                            updateDataHandler.sendMessage(msg);
                        } else {
                            alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_WEDDING_NOTICE, false);
                        }
                    } else if (searchType == 2) {
                        int result = World.requestBrowseWeddingList(data, list);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                            return 0;
                        }
                        if (list.size() > 0) {
                            String[] data1 = {Common.getText(R.string.TIME), Common.getText(R.string.STATUS)};
                            PageListView pageLsit = PageListView.returnFullList(mainContext, (short) 521,
                                    data1, AndroidText.TEXT_VIEW_WEDDING_LIST, null, 20, new int[]{160, 160});

                            int size = list.size();
                            Vector<String[]> wedding = new Vector<String[]>();
                            PlayerWedding[] weddingAB = new PlayerWedding[size];
                            for (int i = 0; i < size; i++) {
                                PlayerWedding pw = (PlayerWedding) list.elementAt(i);
                                if (pw != null) {
                                    wedding.add(new String[]{pw.startTime, pw.returnStatus(pw) + ""});
                                    weddingAB[i] = pw;
                                }
                            }
                            pageLsit.objects = weddingAB;
                            pageLsit.setId(0);
                            pageLsit.setListener(this);
                            if (browsePlayerListPage == 0) {
                                pageLsit.objects = weddingAB;
                            } else {
                                pageLsit.addObjects(weddingAB);
                            }
                            setLayout(pageLsit);
                            Message msg = updateDataHandler.obtainMessage(1263, wedding);
                            updateDataHandler.sendMessage(msg);
                        } else {
                            alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_WEDDING_NOTICE, false);
                        }
                    } else if (searchType == 0) {
                        int result = World.requestBrowseApplyHomeList(data, list);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                            return 0;
                        }
                        if (list.size() > 0) {
                            String[] tabMenu = {AndroidText.TEXT_COUPLE, AndroidText.TEXT_BLESS_COUNT};
                            PageListView pageLsit = PageListView.returnFullList(mainContext, (short) 524, tabMenu,
                                    AndroidText.TEXT_NEW_COUPLE, Common.getText(R.string.MORE), 20, new int[]{200, 120});
                            if (pageLsit != null) {
                                pageLsit.setListener(this);
                                PlayerHome[] objects = new PlayerHome[list.size()];
                                list.copyInto(objects);
                                Vector<String[]> datas = new Vector<String[]>();
                                for (int i = 0; i < list.size(); i++) {
                                    PlayerHome cuple = objects[i];
                                    String[] tempData = new String[2];
                                    if (cuple != null) {
                                        tempData[0] = objects[i].groomName + "&" + objects[i].brideName;
                                        tempData[1] = "[" + objects[i].blessCount + "]";
                                        datas.addElement(tempData);
                                    }
                                }

                                // Same page rule for couples: the first page replaces the objects
                                // and later pages append. Each row shows groomName&brideName and
                                // the bless count in brackets.
                                if (MainView.browsePlayerListPage == 0) {
                                    pageLsit.objects = objects;
                                } else {
                                    pageLsit.addObjects(objects);
                                }
                                setLayout(pageLsit);
                                Message msg = updateDataHandler.obtainMessage(1263, datas);
                                updateDataHandler.sendMessage(msg);
                            }
                        } else {
                            alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_APPLY_HOME_NOTICE, false);
                        }
                    } else if (searchType == 1) {
                        int result = World.requestBrowseBlessCount(data, list);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                            return 0;
                        }
                        if (list.size() > 0) {
                            // Index 0 is the current bless count and index 1 is a time in minutes.
                            // leftBless is 20 minus the count, never below 0. For example, 5 and
                            // 135 give 15 left and "2" hours followed by 15 minutes; a time of 45
                            // leaves out the hour part. Both entries are read with parseInt, which
                            // throws on non-numeric text.
                            int currentBless = Integer.parseInt(list.elementAt(0).toString());
                            int leftBless = 20 - currentBless;
                            if (leftBless < 0) {
                                leftBless = 0;
                            }
                            String timeInfoHours = "";
                            int time1 = Integer.parseInt(list.elementAt(1).toString());
                            int hours = time1 / 60;
                            int minutes = time1 % 60;
                            if (hours > 0) {
                                timeInfoHours = hours + Common.getText(R.string.HOUR);
                            }
                            String info1 = AndroidText.TEXT_NOW_HAVE_1 + currentBless + AndroidText.TEXT_WEDDING_MESSAGE_1
                                    + leftBless + AndroidText.TEXT_WEDDING_MESSAGE_2 + timeInfoHours + minutes + Common.getText(R.string.MIN) + "！";
                            alertLayer(AndroidText.TEXT_VIEW_MYSELF_BLESS, info1, false);
                        } else {
                            alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_FIGHT_MEETING_NOTICE, false);
                        }
                    }
                    return 0;
                }
                case 51: {
                    Vector list = new Vector();
                    int result = World.responseBrowseHomeBuilding(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    if (list.size() > 0) {
                        // Only the first building is read. While an upgrade is still running
                        // (leftTime above 0) its info is shown. Otherwise a confirm panel carries
                        // the building as its object, for the listener to act on.
                        HomeBuilding building = (HomeBuilding) list.elementAt(0);
                        if (building.leftTime > 0) {
                            alertLayer(Common.getText(R.string.TIPS), building.getUpgradeInfo(), false);
                        } else {
                            MessageView message = MessageView.getConfirmMessage(mainContext, (short) 236,
                                    AndroidText.TEXT_PLEASE_CHOICE, building.getUpgradeInfo(), true, null, 0);
                            if (message != null) {
                                message.setObj(building);
                                message.setListener(this);
                                Message msg = addHandler.obtainMessage(27, message);
                                addHandler.sendMessage(msg);
                            }
                        }
                    }
                    return 0;
                }
                case 52: {
                    Vector list = new Vector();
                    int result = World.responseBrowseHomeSpringItem(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    if (list.size() > 0) {
                        // tabMenu gets one extra slot, so its last entry stays null. itemid lines
                        // up with the other entries. For example, ["12","Herb"] and ["30","Ore"]
                        // give tabMenu {"Herb","Ore",null} and itemid {12,30}.
                        String[] tabMenu = new String[list.size() + 1];
                        int[] itemid = new int[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            String[] temp = (String[]) list.elementAt(i);
                            itemid[i] = Integer.parseInt(temp[0]);
                            tabMenu[i] = temp[1];
                        }
                        TableView springInfo = TableView.createTable(mainContext, (short) 237,
                                tabMenu, true, AndroidText.TEXT_INV_INFO, null);
                        if (springInfo != null) {
                            springInfo.setListener(this);
                            springInfo.setObj(itemid);
                            Message msg = addHandler.obtainMessage(50, springInfo);
                            addHandler.sendMessage(msg);
                        }

                    } else {
                        alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_SPRING_NO_ITEM, false);
                    }
                    return 0;
                }
                case 53: {
                    // The same reply type is decoded as monster battle data or as manual data,
                    // depending on MonsterAlmanacView.isMonsterBattle. updateDataHandler gets what
                    // 53 in both cases.
                    if (MonsterAlmanacView.isMonsterBattle) {
                        World.responseMonsterBattleData(data);
                    } else {
                        World.responseMonsterManual(data);
                    }
                    MainActivity.mainView.updateDataHandler.sendEmptyMessage(53);
                    return 0;
                }
                case 54: {
                    // A failed character list still returns 15 and still tells the character list
                    // view to show roles.
                    int result = World.responseGetCharaList(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                    }
                    if (this.charlistView != null) {
                        this.charlistView.setShowRole(true);
                    }
                    return 15;
                }
                case 56: {
                    if (World.responseGetTopListMenu(data) < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    // A top-list menu counts as complete only when both World.topListName and
                    // World.topListType are set. Otherwise a generic error is shown.
                    if (World.topListName != null && World.topListType != null) {
                        Message msg = updateDataHandler.obtainMessage(56, null);
                        updateDataHandler.sendMessage(msg);
                        return 0;
                    }
                    alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-3), false);
                    return 0;
                }
                case 58: {
                    Vector bindInfo = new Vector();
                    int result = World.responseGetLantenorBindInfo(data, bindInfo);
                    // bindInfo holds a status Integer at index 0. When the status is negative,
                    // index 1 holds the message; otherwise index 1 holds a boolean[] of at least
                    // two flags and index 2 holds a String[]. The status is checked before index 1
                    // is cast, so an error message is never cast to boolean[]. Every path returns
                    // the decoder's result.
                    if (bindInfo.size() < 2) {
                        alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-3), false);
                        return result;
                    }
                    if (((Integer) bindInfo.elementAt(0)).intValue() < 0) {
                        alertLayer(Common.getText(R.string.ERROR), (String) bindInfo.elementAt(1), false);
                        return result;
                    }
                    boolean[] bindInfoList = (boolean[]) bindInfo.elementAt(1);
                    if (bindInfoList == null || bindInfoList.length < 2) {
                        alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-3), false);
                        return result;
                    }
                    // At stage 38 only the String[] is checked and no menu is built. At any other
                    // stage the bind menu is built from the two flags and the String[].
                    if (gStage == 38) {
                        String[] list2 = (String[]) bindInfo.elementAt(2);
                        if (list2 == null || list2.length < 2) {
                            alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-3), false);
                            return result;
                        }
                    } else {
                        initLantenorBindInfoMenu(bindInfoList[0], bindInfoList[1], (String[]) bindInfo.elementAt(2));
                    }
                    return result;
                }
                case 60:
                case 66: {
                    // The flag is cleared before decoding, so after a failure it shows whether
                    // this reply suggested a name.
                    World.isHasSuggestRegisterName = false;
                    int result = World.responseConnRegionLogin(data);

                    if (result < 0) {
                        isRegionLogin = false;
                    } else {
                        isRegionLogin = true;
                    }

                    // The bit test runs before the failure branch, so a negative code that has bit
                    // value 2 set in two's complement, such as -45, also sets isRegister.
                    if ((result & 2) != 0) {
                        isRegister = true;
                    }

                    if (result < 0) {
                        // -45 keeps the server text as gotoUrl and shows a fixed login error.
                        // Other failures show a register hint if a name was suggested, and the
                        // server text if not. All failures return 15.
                        if (result == -45) {
                            gotoUrl = Common.error;
                            alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_LOGIN_ERROR2, false);
                        } else {
                            if (World.isHasSuggestRegisterName) {
                                alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_REGISTER_ERROR1, false);
                            } else {
                                alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                            }
                        }
                        isUseLastLoginStage = false;
                        playerCharaList = null;
                        return 15;
                    }

                    // A type 60 login that reuses the last stage switches the server URL to the
                    // one saved for Common.serverID and returns 15. If no ServerInfo is found, the
                    // code goes on to the general path.
                    if (isUseLastLoginStage && retType == 60) {
                        ServerInfo info = Common.getServerInfoByID(Common.serverID);
                        if (info != null) {
                            if (Common.connMode == 1) {
                                TCP_SERVER = info.tcpUrl;
                            } else {
                                HTTP_SERVER = info.httpUrl;
                            }
                            getshowtoast();
                            return 15;
                        }
                    }

                    // Type 66 logins return 38 and skip the toast. Type 60 logins show the toast
                    // and return 15.
                    if (retType == 66) {
                        return 38;
                    }

                    getshowtoast();
                    return 15;
                }
                case 63: {
                    int result = World.responseConnCreateChar(data, playerCharaList);

                    // A failed character creation returns 16. Success returns the decoder's result
                    // after the JSON below is built.
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.CREATE_PLAYER_FAIL), Common.error, false);
                        return 16;
                    }

                    // Builds a JSON summary of the new character and writes it to the Android info
                    // log. A JSONException is only printed and does not change the result.
                    JSONObject tempjson = new JSONObject();
                    try {
                        tempjson.put("app_id", "YOUR_APP_ID");
                        tempjson.put("channel_id", World.cp);
                        tempjson.put("play_account", Common.uid + "_" + World.playerID);
                        tempjson.put("play_name", World.playerName);
                        tempjson.put("server_id", Common.GAME_CODE);
                        tempjson.put("level", "1");
                        Log.i("DemoActivity", tempjson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return result;
                }
                case 64: {
                    int result = World.responseConnDeleteChar(data, playerCharaList);
                    // After a successful delete, the character list is refreshed with
                    // updateCharMessage and the decoder's result is returned.
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.DELETE_PLAYER_FAIL), Common.error, false);
                        return 0;
                    }
                    alertLayer(Common.getText(R.string.SYSTEM_INFO), AndroidText.TEXT_DELETE_ROLE_SUCCESS, false);
                    updateCharMessage();
                    return result;
                }
                case 65:
                    return World.responseConnGameLogin(data);
                case 68: {
                    // A failed upgrade returns 10. On success the changed-data flag is cleared, a
                    // world update with mask 514 is requested under loading state 13, and 11 is
                    // returned.
                    int result = World.responseCreateUpgradeAccount(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 10;
                    }
                    Common.isChangedata = false;
                    String request = World.requestWorldUpdate(514, null, false, false);
                    World.doSend(request);
                    MainView.setLoadingConnState(13);
                    return 11;
                }
                case 73: {
                    Vector list = new Vector();
                    Vector<MonsterOnTopList> monster = new Vector<MonsterOnTopList>();
                    World.responseBrowseTopList(data, list, monster);
                    // The player list goes to updateDataHandler with what 73, and the monster list
                    // then replaces firstKillChooseList.
                    Message msg = updateDataHandler.obtainMessage(73, list);
                    updateDataHandler.sendMessage(msg);
                    firstKillChooseList = monster;
                    return 0;
                }
                case 76:
                case 108: {
                    // Types 76 and 108 share one decoder. 108 uses the smith wording and opens
                    // alchemist panel 198; 76 uses the compose wording and opens panel 197. A
                    // result of 0 means nothing is available.
                    int result = World.responseBrowseComposeList(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    if (result == 0) {
                        String tip = Common.getText(R.string.COMPOSE_ITEM);
                        if (retType == 108) {
                            tip = Common.getText(R.string.SMITH_ITEM);
                        }
                        alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.NONE) + tip, false);
                        return 0;
                    }
                    AlchemistView alch = new AlchemistView(mainContext, retType == 108 ? (short) 198 : (short) 197);
                    alch.setListener(this);
                    MainView.this.setLayout(alch);
                    return 0;
                }
                case 77: {
                    int result = World.responseOpenShop(data);
                    if (result < 0) {
                        System.out.println("Common.error  " + Common.error);
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                    }
                    return 0;
                }
                case 79: {
                    StringBuffer buffer = new StringBuffer();
                    // Any text left in the buffer is treated as an error and shown instead of the
                    // shop. Only an empty buffer builds the skill shop for the current shop type.
                    int result = World.responseBrowseSkillShop(data, buffer);
                    String info = buffer.toString().trim();
                    if (info.length() > 0) {// 可能有出錯訊息
                        alertLayer(Common.getText(R.string.SYSTEM), info, false);
                    } else {
                        initSkillShopLayer(World.getShopTypeByID(World.shopID));
                    }
                    return result;
                }
                case 80: {
                    StringBuffer buffer = new StringBuffer();
                    // Same rule as the skill shop: any buffer text is shown as an alert, and an
                    // empty buffer builds the shop panel for World.shopID.
                    int result = World.responseBrowseShop(data, buffer);
                    String info = buffer.toString().trim();
                    if (info.length() > 0) {// 可能有出錯訊息
                        alertLayer(Common.getText(R.string.SYSTEM), info, false);
                    } else {
                        initShopLayer(World.shopID);
                    }
                    return result;
                }
                case 81: {
                    Vector<Item> list = new Vector<Item>();
                    int result = World.responseGetItemInfo(data, list);
                    Getitemlist = (Vector) list.clone();
                    if (Event.windowEvent != null && list.size() > 0) {
                        Item i = list.elementAt(0);
                        if (i != null) {
                            // The slot to compare defaults to 3. A target of -3 keeps 3, -11 is
                            // moved to 11, and any other target is used as it is. The item is
                            // compared with the one equipped there only when that slot is in range
                            // and occupied; otherwise its plain description is used. This branch
                            // returns early, so the later item handlers do not run.
                            short slot = 3;
                            short targetSlot = PlayerBag.getTargetEquipSlot((short) i.type);
                            if (targetSlot != -3) {
                                if (targetSlot == -11) {
                                    slot = 11;
                                } else {
                                    slot = targetSlot;
                                }
                            }
                            String temp;
                            if (slot > -1 && slot < World.getMyplayerBag().storage.length && World.getMyplayerBag().storage[slot] != null) {
                                if (slot == -1) {
                                    temp = i.getDescCompare(null);
                                } else {
                                    Item equipment = World.getBagItem(slot);
                                    temp = i.getDescCompare(equipment);
                                }
                            } else {
                                temp = i.getDesc();
                            }
                            Event.windowEvent.initMissionItemInfo(temp);
                            return result;
                        }
                    }
                    MMO2LayOut firstLayout = getFirstLayout();
                    // The first item's description is shown only over layout types 85, 24 or 90. A
                    // pet item first gets the current time as its expireTime, so the description
                    // reflects that time.
                    if (firstLayout != null && (firstLayout.type == 85
                            || firstLayout.type == 24
                            || firstLayout.type == 90) && list.size() > 0) {
                        Item i = list.elementAt(0);
                        if (i != null) {
                            if (i.isPetItem()) {
                                i.expireTime = System.currentTimeMillis();
                            }
                            String info = i.getDesc();
                            alertLayer(Common.getText(R.string.ITEM_INFO), info, false);
                        }
                    }
                    // A pending mission reward view is built from the decoded items and posted to
                    // addHandler with what 12. The waiting flag is then cleared so it is built
                    // only once.
                    if (MissionView.iswaitingitemlist) {
                        Mission mission = Mission.getMyMission(selectMissionID);
                        MessageView rewards = MessageView.MissionView(mainContext, (short) 291, mission, list);
                        rewards.setListener(MainActivity.mainView);
                        Message msg = addHandler.obtainMessage(12, rewards);
                        addHandler.sendMessage(msg);
                        MissionView.iswaitingitemlist = false;
                    }
                    if (EventMissionView.isNeedLoadItemInfo()) {
                        EventMissionView.setItemList(list);
                        EventMissionView.getShowUiType();
                    }
                    return result;
                }
                case 83: {
                    Country countryinfo = new Country();
                    int result = World.responseGetCountryInfo(data, countryinfo);
                    // The decoder's result travels as arg1 and the Country object as obj.
                    Message msg = updateDataHandler.obtainMessage(83, result, 0, countryinfo);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 84: {
                    Vector list = new Vector();
                    // worldWarInfo starts as {1,0} and is given to the decoder, which may change
                    // it. Index 0 is sent as arg1 with the country list.
                    int[] worldWarInfo = {1, 0};
                    World.responseBrowseCountryList(data, list, worldWarInfo);
                    Message msg = updateDataHandler.obtainMessage(84, worldWarInfo[0], 0, list);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 85: {
                    Vector list = new Vector();
                    World.responseBrowseCountryMember(data, list);
                    Message msg = updateDataHandler.obtainMessage(85, list);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 87: {
                    Vector list = new Vector();
                    if (World.responseGetPayInfo(data, list) < 0) {
                        alertLayer(Common.getText(R.string.SYSTEM_INFO), Common.error, false);
                        return 0;
                    }
                    // The pay info list must hold at least two entries before it goes to
                    // shopHandler with what 1. A shorter list shows a generic error.
                    if (list.size() < 2) {
                        alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-1), false);
                        return 0;
                    }
                    Message msg = shopHandler.obtainMessage(1, list);
                    shopHandler.sendMessage(msg);
                    return 0;
                }
                case 88: {
                    // Every panel closes before the result is shown, so the war-declaration
                    // message appears on its own.
                    closeAllLayout();
                    StringBuffer buffer = new StringBuffer();
                    World.responseDeclareWar(data, buffer);
                    alertLayer(Common.getText(R.string.INFO), buffer.toString(), false);
                    return 0;
                }
                case 89: {
                    StringBuffer buffer = new StringBuffer();
                    World.responseAcceptWar(data, buffer);
                    alertLayer(Common.getText(R.string.INFO), buffer.toString(), false);
                    return 0;
                }
                case 90: { // 世界地图
                    Vector<Object> worldMap = new Vector<Object>();
                    int result = World.responseWorldMap(data, worldMap);
                    // A result above 10 refreshes the view point of the WorldMapLayout already on
                    // top, which must be one. A result from 1 to 10 builds a new map: the palette,
                    // image and building caches are cleared first, System.gc is suggested, and the
                    // points, lines and optional soldier arrays (present when there are at least
                    // four entries) are read. A result of 0 or below shows an error.
                    if (result > 10) {
                        WorldMapLayout wml = (WorldMapLayout) getFirstLayout();
                        wml.initViewPointUI();
                    } else {
                        if (result > 0 && result <= 10) {
                            Map.mapPalette = new Hashtable();
                            Map.mapImage = new Hashtable();
                            Map.clearBuildingHash();
                            System.gc();

                            WorldMapData.pointList = (Vector) worldMap.elementAt(0);
                            WorldMapData.lineList = (short[][]) worldMap.elementAt(1);
                            byte[] atkSoldier = null, denSoldier = null;
                            if (worldMap.size() >= 4) {
                                atkSoldier = (byte[]) worldMap.elementAt(2);
                                denSoldier = (byte[]) worldMap.elementAt(3);
                            }

                            WorldMapLayout wml = new WorldMapLayout(mainContext, result, atkSoldier, denSoldier);
                            wml.setListener(this);
                            setLayout(wml);
                        } else {
                            alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        }
                    }
                    return 0;
                }
                case 91: {
                    final Vector activity = new Vector();
                    int result = World.responseBrowseActivity(data, activity);
                    if (result < 0) {
                        closeAllLayout();
                        alertLayer(Common.getText(R.string.INFO), Common.error, false);
                        return 0;
                    }
                    // Result 0 is the activity list. Any other non-negative result is the detail
                    // of a single activity, read from its first entry.
                    if (result == 0) {
                        World.activityList = activity;
                        if (World.activityList != null && World.activityList.size() > 0) {
                            int size = World.activityList.size();
                            final ActivityData[] abList = new ActivityData[size];
                            World.activityList.copyInto(abList);
                            String[] tabTitle = {Common.getText(R.string.DATE), Common.getText(R.string.TITLE)};
                            String[][] actionNotice = new String[abList.length][2];
                            for (int i = 0; i < abList.length; i++) {
                                ActivityData ad = abList[i];
                                if (ad != null) {
                                    actionNotice[i][0] = ad.dateInfo;
                                    actionNotice[i][1] = ad.title;
                                }
                            }
                            actionNoticeAbList = abList;
                            System.out.println("MainView.actionNoticeAbList--" + actionNoticeAbList);
                            // The notice panel opens only when the list was requested by a click.
                            // That flag is cleared first, so it opens once per click, and the
                            // panel is kept in MainActivity.mActionMessage.
                            if (World.isClickActiviyNotice) {
                                World.isClickActiviyNotice = false;
                                MessageView activityNotice = MessageView.actionMessage(mainContext, (short) 37, Common.getText(R.string.SYSTEM_INFO),
                                        abList, AndroidText.TEXT_VIEW_LATEST_ACTION, 1, 5001, false, World.loginTimes, true, false);
                                MainActivity.mActionMessage = activityNotice;
                                activityNotice.setListener(MainActivity.mainView);
                                Message msg = addHandler.obtainMessage(12, activityNotice);
                                addHandler.sendMessage(msg);
                            }
                            return 0;
                        }
                        alertLayer(Common.getText(R.string.SYSTEM), AndroidText.TEXT_NO_ACTION, false);
                        return 0;
                    }
                    ActivityData activityData = (ActivityData) activity.elementAt(0);
                    if (activityData == null) {
                        return 0;
                    }
                    // When a list entry is selected, its object keeps the fields it already has
                    // (such as mapID, gx, gy and reqLevel) and takes only the detail fields from
                    // this reply. That merged object is then used.
                    if (MessageView.activityItem != null) {
                        MessageView.activityItem.detailInfo = activityData.detailInfo;
                        MessageView.activityItem.infoItemCount = activityData.infoItemCount;
                        MessageView.activityItem.infoItemArray = activityData.infoItemArray;
                        MessageView.activityItem.jumpID = activityData.jumpID;
                        MessageView.activityItem.secondTitleCount = activityData.secondTitleCount;
                        MessageView.activityItem.secondTitle = activityData.secondTitle;
                        MessageView.activityItem.itemMaps = activityData.itemMaps;
                        activityData = MessageView.activityItem;
                    }
                    ad = activityData;

                    // Activities with second titles (count 0 or more) open the third-level list
                    // through addMessageHandler with what 1. Others get a detail panel, with a
                    // jump button only when mapID is positive.
                    if (activityData.secondTitleCount >= 0) {
                        Common.debug("三级列表页面显示1111");
                        addMessageHandler.sendEmptyMessage(1);
                    } else {
                        Button jumpMap = null;
                        if (ad.mapID > 0) {
                            jumpMap = new Button(mainContext);
                            StateListDrawable jumpDraw = new StateListDrawable();
                            jumpDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                            jumpDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                            jumpMap.setTextColor(Color.BLACK);
                            jumpMap.setTextSize(Common.TEXT_SIZE_16);
                            jumpMap.setText(Common.getText(R.string.JUMP_TO_ACTIVITY_MAP));
                            jumpMap.setBackgroundDrawable(jumpDraw);
                            jumpMap.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    Common.play(1, 0);
                                    // The level is checked at click time. A jump queues a control
                                    // to the activity's map, sets nextSyncTime to 0 and waits
                                    // under state 12. Too low a level shows the required level
                                    // instead.
                                    if (((Player) World.myPlayer).level >= ad.reqLevel) {
                                        closeAllLayout();
                                        Control control = Control.create_JUMP(ad.gx, ad.gy, ((Player) World.myPlayer).id,
                                                (short) ad.mapID);
                                        Control.singleList.addElement(control);
                                        nextSyncTime = 0;
                                        MainView.setLoadingConnState(12);
                                    } else {
                                        alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.JUMP_LEVEL_LIMIT1, ad.reqLevel), false);
                                    }
                                }
                            });
                        }
                        activityDetailLayout = MessageTableMix.getNormalView(mainContext, (short) 75, Common.getText(R.string.ACTIVITY_DETAIL),
                                ad.detailInfo, 0, jumpMap);
                    }
                    if (activityDetailLayout != null) {
                        activityDetailLayout.setListener(this);
                        Message msg = addHandler.obtainMessage(38, activityDetailLayout);
                        addHandler.sendMessage(msg);
                    }
                    return 0;
                }
                case 92: {
                    StringBuffer buffer = new StringBuffer();
                    int result = World.responseCreateSellOrder(data, buffer);
                    // A failed order or result 2 unmarks every item placed in the shop. Any text
                    // is shown, and the exchange view always gets what 4.
                    if (result < 0 || result == 2) {// 可能有出錯訊息
                        PlayerBag mBag = World.getMyplayerBag();
                        if (mBag != null) {
                            mBag.unsetAllShopItem();
                        }
                    }
                    if (buffer.length() > 0) {
                        alertLayer(Common.getText(R.string.INFO), buffer.toString(), false);
                    }
                    exchangeViewHandler.sendEmptyMessage(4);
                    return 0;
                }
                case 93: {
                    Vector list = new Vector();
                    int result = World.responseBrowseSellOrder(list, data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    // Result 1 is the player's own sell list, posted with what 66 when not empty.
                    // Results 2 and 3 are search pages. An empty first page shows a no-match tip
                    // and still posts the empty list. An empty later page moves marketPage back
                    // and keeps the current list.
                    if (result == 1) {
                        if (list.size() <= 0) {
                            alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.NO_SELL_ITEM), false);
                        } else {
                            World.itemShop = list;
                            exchangeViewHandler.sendEmptyMessage(66);
                        }
                    } else if (result == 2 || result == 3) {
                        if (list.size() == 0 && marketPage == 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_MATCH_ITEM), false);
                        }
                        if (list.size() == 0 && marketPage > 0) {
                            marketPage--;
                            alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_NEXT_PAGE), false);
                            return 0;
                        }
                        World.itemShop = list;
                        exchangeViewHandler.sendEmptyMessage(0);
                    }
                    return 0;
                }
                case 94: {
                    String info = "";
                    int result = World.responseUseMarket(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    // Each result maps to its message and exchange view refresh: 1 gives 3, 2
                    // gives 2, 3 gives 4, and 4 gives 1. An empty buy-order list adds an extra
                    // note to the cancel message. Any other non-negative result shows an empty
                    // message.
                    if (result == 1) {
                        info = Common.getText(R.string.BUY_SUCCESS);
                        exchangeViewHandler.sendEmptyMessage(3);
                    } else if (result == 2) {
                        info = Common.getText(R.string.CANCEL_SELL_SUCCESS);
                        exchangeViewHandler.sendEmptyMessage(2);
                    } else if (result == 3) {
                        info = Common.getText(R.string.SELL_SUCCESS);
                        exchangeViewHandler.sendEmptyMessage(4);
                    } else if (result == 4) {
                        info = Common.getText(R.string.CANCEL_REQ_SUCCESS);
                        if (World.buyOrderList.size() == 0) {
                            info += Common.getText(R.string.NO_SELL_ORDER);
                        }
                        exchangeViewHandler.sendEmptyMessage(1);
                    }
                    alertLayer(Common.getText(R.string.INFO), info, false);

                    return 0;
                }
                case 95: {
                    String info = "";
                    Vector list = new Vector();
                    int result = World.responseBrowseBuyOrder(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    // An empty page shows a message chosen by the result, replaced by the
                    // no-next-page text, and buyOrderPage moves back when a later page was asked
                    // for. A page with orders replaces World.buyOrderList and posts 63, 64 or 65
                    // for results 1 to 3, or -1 for any other result.
                    if (list.size() == 0) {
                        if (result == 1) {
                            info = Common.getText(R.string.NO_BUY_ORDER);
                        } else if (result == 2) {
                            info = Common.getText(R.string.NO_BUY_ORDER_ITEM);
                        } else if (result == 3) {
                            info = Common.getText(R.string.NO_BUY_ORDER2);
                        }
                        if (buyOrderPage > 0) {
                            buyOrderPage--;
                            info = Common.getText(R.string.NO_NEXT_PAGE);
                        }
                        alertLayer(Common.getText(R.string.INFO), info, false);
                        return 0;
                    } else {
                        World.buyOrderList = list;
                        int newAction = -1;
                        if (result == 1) {
                            newAction = 63;
                        } else if (result == 2) {
                            newAction = 64;
                        } else if (result == 3) {
                            newAction = 65;
                        }
                        exchangeViewHandler.sendEmptyMessage(newAction);
                    }
                    return 0;
                }
                case 96: {
                    Vector help = new Vector();
                    // A negative result closes all panels. Result 0 is a help menu, sent to
                    // playerInfoHandler with what 96 when not empty. Any other result must carry
                    // exactly one entry: result 1 builds its detail and result 2 shows its skill.
                    int result = World.responseBrowseGameHelp(data, help);
                    if (result < 0) {
                        closeAllLayout();
                        alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_MORE_CONTENT), false);
                        return 0;
                    } else if (result == 0) {
                        if (help.size() == 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_MORE_CONTENT), false);
                            return 0;
                        } else {
                            Message msg = playerInfoHandler.obtainMessage(96, help);
                            playerInfoHandler.sendMessage(msg);
                        }
                    } else {
                        if (help.size() != 1) {
                            return 0;
                        }
                        final GameHelp currentGamehelp = (GameHelp) help.elementAt(0);
                        if (result == 1) {
                            Vector<View> select = new Vector<View>();
                            // The image button appears only when both picture and pictureInfo are
                            // non-empty. The image resource is looked up at click time, and -1
                            // there shows a missing-resource tip.
                            if (currentGamehelp.picture != null && !"".equals(currentGamehelp.picture)
                                    && currentGamehelp.pictureInfo != null && !"".equals(currentGamehelp.pictureInfo)) {
                                Button btnImageInfo = new Button(mainContext);
                                btnImageInfo.setTextColor(Color.BLACK);
                                btnImageInfo.setTextSize(16);
                                btnImageInfo.setText(currentGamehelp.pictureInfo);
                                btnImageInfo.setGravity(Gravity.CENTER);
                                StateListDrawable btnDraw = new StateListDrawable();
                                btnDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                                btnDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                                btnImageInfo.setBackgroundDrawable(btnDraw);
                                btnImageInfo.setWidth(110);
                                btnImageInfo.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        if (gameHelpSelectLayout != null) {
                                            Message msg = decHandler.obtainMessage(38, gameHelpSelectLayout);
                                            decHandler.sendMessage(msg);
                                        } else {
                                            closeAllLayout();
                                        }
                                        int imgid = Common.returnIamgeResID(currentGamehelp.picture);
                                        if (imgid == -1) {
                                            alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_RESOURCE), false);
                                        } else {
                                            GameHelpImageView layer = new GameHelpImageView(mainContext, (short) 95, imgid);
                                            layer.setListener(MainActivity.mainView);
                                            addLayout(layer);
                                        }
                                    }
                                });
                                select.add(btnImageInfo);
                            }
                            // The map button appears for any positive mapID with map text, but at
                            // click time an id below 1000 is refused. For example, mapID 500 shows
                            // the button, and clicking it only shows the tip.
                            if (currentGamehelp.mapID > 0 && currentGamehelp.mapInfo != null && !"".equals(currentGamehelp.mapInfo)) {
                                Button btnGoMap = new Button(mainContext);
                                btnGoMap.setTextColor(Color.BLACK);
                                btnGoMap.setTextSize(16);
                                btnGoMap.setText(currentGamehelp.mapInfo);
                                btnGoMap.setGravity(Gravity.CENTER);
                                StateListDrawable btnDraw = new StateListDrawable();
                                btnDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                                btnDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                                btnGoMap.setBackgroundDrawable(btnDraw);
                                btnGoMap.setWidth(110);
                                btnGoMap.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        if (gameHelpSelectLayout != null) {
                                            Message msg = decHandler.obtainMessage(38, gameHelpSelectLayout);
                                            decHandler.sendMessage(msg);
                                        } else {
                                            closeAllLayout();
                                        }
                                        int mapID = currentGamehelp.mapID;

                                        if (mapID < 1000) {
                                            alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.MAP_NO_ARRIVE), false);
                                            return;
                                        }
                                        Control control = Control.create_JUMP(currentGamehelp.mapX, currentGamehelp.mapY, ((Player) World.myPlayer).id, mapID);
                                        Control.singleList.addElement(control);
                                        // After queueing the jump, layoutNextStage is set to 11.
                                        MainActivity.mainView.layoutNextStage = 11;
                                    }
                                });
                                select.add(btnGoMap);
                            }
                            if (currentGamehelp.menu != null && currentGamehelp.content != null) {
                                // With neither an image button nor a map button, the help is shown
                                // as a plain alert. Otherwise a panel with the buttons is stored
                                // in gameHelpSelectLayout, which the button listeners dismiss.
                                if (select.size() < 1) {// 沒有圖片、沒有地圖
                                    alertLayer(currentGamehelp.menu, currentGamehelp.content, false);
                                } else {
                                    MessageTableMix selectGameHelp = MessageTableMix.getNormalView(mainContext, (short) 94,
                                            currentGamehelp.menu, Common.returnColorString(currentGamehelp.content), 0, select);
                                    gameHelpSelectLayout = selectGameHelp;
                                    if (selectGameHelp != null) {
                                        Message msg = addHandler.obtainMessage(38, selectGameHelp);
                                        gameHelpSelectLayout.setListener(this);
                                        addHandler.sendMessage(msg);
                                    }
                                }
                            }
                        } else if (result == 2) {
                            if (currentGamehelp.skill == null) {
                                alertLayer(AndroidText.TEXT_CLICK_ABANDON_SKILL_TITLE, "", false);
                            } else {
                                alertLayer(AndroidText.TEXT_CLICK_ABANDON_SKILL_TITLE, currentGamehelp.skill.info(), false);
                            }
                        }
                    }
                    return 0;
                }
                case 100:
                    // No decoding is done for type 100; the reply only starts the sub-password
                    // check.
                    doSubPasswordCheck();
                    return 0;
                case 103: {
                    Vector list = new Vector();
                    // Guide data is posted to updateDataHandler only when the decoder returns
                    // exactly 0.
                    if (World.responseDailyMissionGuide(data, list) == 0) {
                        Message msg = updateDataHandler.obtainMessage(103, list);
                        updateDataHandler.sendMessage(msg);
                    }
                    return 0;
                }
                case 105: {
                    Vector list = new Vector();
                    int result = World.responseGetFarmInfo(data, list);
                    // The farm result travels as arg1 and the list as obj, so the handler decides
                    // how to treat errors.
                    Message msg = updateDataHandler.obtainMessage(105, result, 0, list);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 107: {
                    Vector list = new Vector();
                    int result = World.responseBrowseAchievement(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    if (list.size() <= 0) {
                        // An empty achievement page after the first one moves
                        // PlayerInfoView.achPage back and shows the no-next-page text. An empty
                        // first page shows nothing.
                        if (PlayerInfoView.achPage >= 1) {
                            PlayerInfoView.achPage--;
                            alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.NO_NEXT_PAGE), false);
                        }
                        return 0;
                    }
                    // Result 1 sends the full achievement list with what 107. Any other result
                    // sends the achievement list with what 88.
                    if (result == 1) {// 所有成就
                        Message msg = playerInfoHandler.obtainMessage(107, list);
                        playerInfoHandler.sendMessage(msg);
                    } else {// 成就列表
                        Message msg = playerInfoHandler.obtainMessage(88, list);
                        playerInfoHandler.sendMessage(msg);
                    }
                    return 0;
                }
                case 111: {
                    // A failed payment reply resets Common.currentOP to -1. Success starts in-app
                    // billing for the operation saved in Common.currentOP.
                    int result = World.responseConnLantenorPay(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        Common.currentOP = -1;
                        return 0;
                    }
                    ShopView.doInappBilling(Common.currentOP);
                    return 0;
                }
                case 115: {
                    StringBuffer ver = new StringBuffer();

                    // Each check is a separate if, so at most one matches a given
                    // sendBindMailType. The text the decoder fills is shown as an info alert.
                    if (sendBindMailType == 0) {
                        World.responseSendBindMail(data, ver);
                        alertLayer(Common.getText(R.string.INFO), ver.toString(), false);
                    }
                    if (sendBindMailType == 1) {
                        World.responseSendBindImeiMail(data, ver);
                        alertLayer(Common.getText(R.string.INFO), ver.toString(), false);
                    }
                    if (sendBindMailType == 4) {
                        World.responseSendBindImeiMail(data, ver);
                        alertLayer(Common.getText(R.string.INFO), ver.toString(), false);
                    }
                    return 0;
                }
                case 116: {
                    // A failure resets currentOP and finishPurchase. FastPay.ispay is set whenever
                    // either pay amount is nonzero, whatever the result.
                    int result = World.responseGooglePay(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        Common.currentOP = -1;
                        Common.finishPurchase = false;
                    }
                    if (FastPay.paymoney1 != 0 || FastPay.paymoney2 != 0) {
                        FastPay.ispay = true;
                    }
                    return 0;
                }
                case 118: {
                    Vector list = new Vector();
                    // The arena list is always kept in recordresult. Result 0 refreshes through
                    // updateDataHandler with what 118. Result 1 opens the social arena view and
                    // requests mode 2 under state 118. Result 28 returns at once. Result 9 opens
                    // the opponent's info panel.
                    int result = World.responseArena(data, list);
                    recordresult = list;
                    if (result == 0) {
                        Message msg = updateDataHandler.obtainMessage(118, list);
                        updateDataHandler.sendMessage(msg);
                    } else if (result == 1) {
                        SocialView.isArena = true;
                        socialView = new SocialView(mainContext, (short) 142);
                        socialView.setListener(MainView.this);
                        setLayout(socialView);
                        String request1 = World.requestArena((byte) 2, 0, -1, -1);
                        World.doSend(request1);
                        setLoadingConnState(118);
                    } else if (result == 28) {
                        return 28;
                    } else if (result == 9) {
                        isArenainfo = true;
                        NearbyPlayerInfoView arenaInfoLayout = new NearbyPlayerInfoView(mainContext, (short) 282, World.targetPlayer);
                        arenaInfoLayout.setListener(this);
                        addLayout(arenaInfoLayout);
                        isnearinfo = false;
                    }
                    istab = false;
                    return 0;
                }
                case 122:
                    // Returns the share decoder's result as is.
                    return World.responseSNSShare(data);
                case 123:
                    // A path-search error is shown, but the case returns 0 whether or not it
                    // failed.
                    if (World.responseAutoSearchMapPath(data) < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                    }
                    return 0;
                case 124: {
                    // The status is enabled only when the decoder returns 1 and World.cp is not in
                    // World.chartboost_exclude_cp. Any exception while scanning the list, such as
                    // a null array, is swallowed and leaves isListContains false.
                    int result = World.responseChartBoostStatus(data);
                    boolean isListContains = false;
                    try {
                        String[] list1 = World.chartboost_exclude_cp;
                        for (String s : list1) {
                            if (s.equals(World.cp)) {
                                isListContains = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (result == 1 && !isListContains) {
                        Common.isUseChartBoost = true;
                    } else {
                        Common.isUseChartBoost = false;
                    }
                    return 0;
                }
                case 126: {
                    StringBuffer buffer = new StringBuffer();
                    // The session error text is the error-code label, then the code, a space and
                    // the server text. All panels close. Without a player id the case returns 15
                    // at stage 7 and 1 otherwise; with a player it logs out, resets
                    // Achievement_Marking to 0 and returns 1.
                    int result = World.responseConnError(data, buffer);
                    World.sessionError = Common.getText(R.string.ERROR_CODE) + result + " " + buffer.toString();
                    closeAllLayout();
                    if (World.playerID == 0) {
                        if (gStage == 7) {
                            return 15;
                        }
                        return 1;
                    }
                    World.logout();
                    MainLayout.Achievement_Marking = 0;
                    return 1;
                }
                case 127: {
                    // A negative order status shows the error and resets currentOP. Otherwise the
                    // OrderStatus is handed to ShopView.doQuickPay.
                    OrderStatus os = World.responseConnDdlePay(data);
                    if (os.status < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        Common.currentOP = -1;
                        return 0;
                    }
                    ShopView.doQuickPay(os);
                    return 0;
                }
                // An unknown reply type marks the tutorial as finished and shows a network error,
                // unless a MessageView is already on top, so error dialogs don't stack. It returns
                // 15 at stage 7 when Common.REGION_IP is set, and -100 otherwise.
                default:
                    if (data != null && data.length >= 2) {
                        byte action = data[0];
                        byte hodoAction = data[1];
                    }
                    World.setTutorialFinish(true);
                    if (!(MainActivity.mainView.getFirstLayout() instanceof MessageView)) {
                        alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_ERROR_NET_PROBLEM, false);
                    }
                    if (gStage == 7 && Common.REGION_IP != null) {
                        return 15;
                    }
                    return -100;
            }
        }
        // Reached only when data is null or empty.
        return 0;
    }

	/*
	 * Turns server replies into on-screen panels and routes panel events back into game actions. The
	 * init methods take vectors from the network layer and push them into list views (social, mail,
	 * empire, missions). Static page counters decide whether a reply replaces a list or is appended to
	 * it. The process methods are per-form event handlers: event 2 closes the form, and event 1 acts
	 * on its choice by opening a follow-up dialog, queuing a Control and calling World.controlUpdate,
	 * or sending a chat command. Static fields carry the context, the page numbers and the gem slot
	 * data between calls, so they must be set before the matching reply or event arrives.
	 */

	/**
	 * Runs once per item result in a batch use: batchUseCount counts down, hasDoCount counts up
	 * and each result is appended to itemList. When the count reaches 1, the summary is shown and
	 * the batch state is reset. Example: starting from 3, the first call leaves 2 and writes
	 * header #1 with hasDoCount 1. The second call leaves 1, writes header #2, shows both entries
	 * and resets.
	 */
	void execUseBatchItems(String getItemText) {
		World.myPlayer.batchUseCount--;
		String tip5 = mainContext.getResources().getString(R.string.GET_ITEM_TIP);
		// Uses hasDoCount + 1 so the first result is numbered 1.
		String tip1 = tip5.replace("#1", (World.myPlayer.hasDoCount + 1) + "");
		// The blank separator goes only between entries, never before the first.
		if (World.myPlayer.itemList.length() > 0) {
			World.myPlayer.itemList.append("\n");
		}
		World.myPlayer.itemList.append("\n" + tip1 + ":" + "\n").append(getItemText);
		if (World.myPlayer.batchUseCount == 1) {
			if (World.myPlayer.hasDoCount > 0) {
				// Shown only when hasDoCount > 0, so a batch that reaches 1 on its first call
				// shows no summary.
				alertLayer("提示", World.myPlayer.itemList.toString(), false);
			}
			World.myPlayer.isBatchUse = false;
			World.myPlayer.itemList = new StringBuilder();
			World.myPlayer.hasDoCount = 0;

		} else {
			World.myPlayer.hasDoCount++;
		}
	}

	/**
	 * Builds a binding info dialog that lists one option per unbound item. Only hasBindMobile adds
	 * an option here. The form is posted through addHandler with what 38 rather than added
	 * directly, and args is attached to the form for its listener.
	 */
	private void initLantenorBindInfoMenu(boolean hasBindMobile, boolean hasBindEmail,
			final String[] args) {
		String state = Common.getText(R.string.LANTENOR_BINDED);
		String bindinfo = Common.getText(R.string.LANTENOR_BINDED);
		Vector vector = new Vector();
		if (!hasBindMobile) {
			vector.addElement(Common.getText(R.string.LANTENOR_BIND_MOBILE));
			state = Common.getText(R.string.LANTENOR_NOT_BINDED);
		}
		// state stays the bound text unless the mobile branch replaced it.
		String text = Common.getText(R.string.LANTENOR_BIND_INFO, state, bindinfo);
		String[] itemText = new String[vector.size()];
		vector.copyInto(itemText);
		MessageTableMix form = null;
		// Picks the getNormalView overload by option count. A count above 2 leaves form null, so
		// nothing is shown.
		if (vector.size() == 0) {
			form = MessageTableMix.getNormalView(mainContext, (short) 253, AndroidText.TEXT_LAKOOID_BIND, text, 0);
		} else if (vector.size() == 1) {
			form = MessageTableMix.getNormalView(mainContext, (short) 253, AndroidText.TEXT_LAKOOID_BIND, text, 0, itemText[0]);
		} else if (vector.size() == 2) {
			form = MessageTableMix.getNormalView(mainContext, (short) 253, AndroidText.TEXT_LAKOOID_BIND, text, 0, itemText);
		}
		if (form != null) {
			Message msg = addHandler.obtainMessage(38, form);
			form.setListener(this);
			form.setObj(args);
			addHandler.sendMessage(msg);
		}
	}

	public void initDailyMissionList(Vector missions, int level) {
		allMissionView.addDailyMissionList(missions, level);
	}

	public void initArenaPlayerList(Vector playerList, boolean isChallenger, int arenaTime, boolean isLearned) {
		socialView.addArenaList(playerList, isChallenger, arenaTime, isLearned);
	}

	public void initBrowseTopList(Vector topList, int columnCount, int topType) {
		if (topListPage == 0) {
			socialView.addTopList(topList, columnCount, topType, sortChoose, true);
		} else {
			socialView.addTopList(topList, columnCount, topType, sortChoose, false);
		}

	}

	public void initCountryListUI(Vector warList) {
		int len = warList.size();
		String[] colTitles = null;
		// Columns are time, attacker and defender, filled from startTime, ownerCountry and
		// endJoinTime.
		colTitles = new String[] { Common.getText(R.string.TIME), Common.getText(R.string.ATTECTER), Common.getText(R.string.DEFENDER), };

		// Widths scale from a 320-pixel reference. On a 480-wide screen the columns are 90, 180
		// and 180.
		int[] colWidth = new int[] { ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 120 / 320, ViewDraw.SCREEN_WIDTH * 120 / 320, };

		String[][] contents = new String[len][3];
		for (int i = 0; i < len; i++) {
			WorldWar ww = (WorldWar) warList.elementAt(i);
			// A null entry is skipped, which leaves that row's cells null.
			if (ww == null) {
				continue;
			}
			contents[i][0] = ww.startTime;
			if (World.myPlayer.countryId == ww.requireWood) {
				contents[i][1] = Common.htmlColorString(ww.ownerCountry, 0xFF);
			} else {
				contents[i][1] = ww.ownerCountry;
			}
			contents[i][1] = ww.ownerCountry;
			// The attacker cell gets the red win suffix when requireRock equals requireWood.
			if (ww.requireRock == ww.requireWood) {
				contents[i][1] += Common.htmlColorString("(" + Common.getText(R.string.WIN) + ")", 0xFF0000);
			}
			if (World.myPlayer.countryId == ww.requireIron) {
				contents[i][2] = Common.htmlColorString(ww.endJoinTime, 0xFF);
			} else {
				contents[i][2] = ww.endJoinTime;
			}
			// The defender cell gets the win suffix when requireRock equals requireIron. Otherwise
			// winScore picks the accepted (1) or not-accepted suffix.
			if (ww.requireRock == ww.requireIron) {
				contents[i][2] += Common.htmlColorString("(" + Common.getText(R.string.WIN) + ")", 0xFF0000);
			}// 1-接受 0-未接受
			else if (ww.winScore == 1) {
				contents[i][2] += Common.htmlColorString("(" + Common.getText(R.string.ALREADY1) + Common.getText(R.string.ACCEPT) + ")", 0xFF0000);
			} else {
				contents[i][2] += Common.htmlColorString("(" + Common.getText(R.string.NO_1) + Common.getText(R.string.ACCEPT) + ")", 0xFF0000);
			}
		}

		// Copied in the same order as the rows, so the list's selected object is the war behind
		// the clicked row, as processCountryWarListView expects.
		WorldWar[] objs = new WorldWar[len];
		warList.copyInto(objs);
		ListView_MMO2 form = ListView_MMO2.returnFullList(MainView.mainContext, (short) 77, Common.getText(R.string.COUNTRY_WAR_LIST), colWidth, colTitles, contents, 0);
		if (form != null) {
			form.objects = objs;
			form.setListener(this);
			addLayout(form);
		}

	}

	/**
	 * Event 1 closes the form and requests war info type 2 or 3 depending on the chosen action
	 * text, then shows loading state 27. Any other action text only closes the form.
	 */
	public void processWorldWarInfoView(TableView form, int event) {
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		} else if (event == 1) {
			MainActivity.mainLayout.removeView(form);
			String text = form.getActionText();
			if (Common.getText(R.string.WORLD_WAR_REVIEW).equals(text)) {
				World.doSend(World.requestBrowseWorldWarInfo((byte) 2, -1, null));
				setLoadingConnState(27);
			} else if (Common.getText(R.string.WORLD_WAR_NODE_INFO).equals(text)) {
				World.doSend(World.requestBrowseWorldWarInfo((byte) 3, -1, null));
				setLoadingConnState(27);
			}
		}
	}

	public void processWorldWarCountryList(ListView_MMO2 form, int event) {
		if (event == 2) {
			deleteLayout(form);
		}
	}

	public void processWorldWarListView(WorldWarView form, int event) {
		if (event == 2) {
			deleteLayout(form);
			form.clearAdapterData();
		} else if (event == 11) {
			// Events from any form other than the tracked worldWarView are ignored.
			if (worldWarView == null || worldWarView != form) {
				return;
			}

			// Stored before the king check, so selectWar changes even when the player may not
			// join.
			selectWar = worldWarView.getWorldWarSelected();
			if (selectWar == null) {
				return;
			}

			if (!World.myPlayer.isKingOfCountry(World.myPlayer.countryId)) {
				String info = Common.getText(R.string.ONLY_KING_JOIN_WAR);
				alertLayer(Common.getText(R.string.TIPS), info, false);
				return;
			}

			String text = Common.getText(R.string.WORLD_WAR_INFO, Common.htmlColorString(selectWar.mapName, 0xAE0E48), Common.htmlColorString(
					selectWar.startTime, 0xFF), Common.htmlColorString(selectWar.getRequireText(false), 0xFF0000), Common.htmlColorString(selectWar.mapName,
					0xAE0E48));
			// Dialog 80 shows the map, start time and requirement text of the chosen war.
			MessageView form2 = MessageView.getDialogMessage(MainView.mainContext, (short) 80, Common.getText(R.string.ACCEPT_WORLD_WAR), text, Common
					.getText(R.string.CMD_OK), true, true);
			if (form2 != null) {
				form2.setListener(MainActivity.mainView);
				MainActivity.mainLayout.addView(form2, MainActivity.mainLP);
			}

			return;
		}

	}

	public void processWorldWarAcceptConfirm(MessageView form, int event) {
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		} else if (event == 1) {
			MainActivity.mainLayout.removeView(form);

			// When a sub-password check is due, it runs instead and the join command is not sent
			// on this confirm.
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}

			if (selectWar != null) {
				// Joins through a chat command made from the war's map ID and its date text.
				chatSendMessage("xjoinworldwar " + selectWar.warMapID + " " + selectWar.getWarDateText());
			}

			closeAllLayout();
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.CONTEST_WAR_JOIN_TIPS), false);
		}

	}

	/**
	 * On confirm, opens a second confirmation, id 81, naming the selected map. selectWar must be
	 * non-null by then because its mapName is read directly.
	 */
	public void processWorldWarAccept(MessageView form, int event) {
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		} else if (event == 1) {
			MainActivity.mainLayout.removeView(form);
			String temp = Common.getText(R.string.CONFIRM) + Common.getText(R.string.ACCEPT_WORLD_WAR) + "(" + selectWar.mapName + ")?";
			MessageView form2 = MessageView.getConfirmMessage(mainContext, (short) 81, Common.getText(R.string.ACCEPT_WORLD_WAR), temp, true, null, 0);
			if (form2 != null) {
				form2.setListener(this);
				MainActivity.mainLayout.addView(form2, MainActivity.mainLP);
			}
		}

	}

	public void processIdentifySelectView(MessageTableMix form, int event) {
		if (form == null) {
			return;
		}
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		}
		// Event 1 does nothing unless the action is the buy-scroll entry. That entry closes every
		// layout and opens the shop found at menu index 3.
		if (event == 1) {
			String action = Common.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL);
			String nowaction = form.getActionText();
			if (action.equals(nowaction)) {
				closeAllLayout();
				shopCityChildType = 3;
				int shopID = Common.getShopIDByMenuIndex(false, 3);
				MainActivity.mainView.browseShop((short) shopID);
			}
		}
	}

	/**
	 * On confirm, queues a bag Control of type 16 for the Item attached to the form and shows
	 * loading state 15. A null item or a null Control ends the handler silently.
	 */
	public void processIdentifyConfirmView(MessageView form, int event) {
		if (form == null) {
			return;
		}
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		} else if (event == 1) {
			MainActivity.mainLayout.removeView(form);
			Item item = (Item) form.getObj();
			if (item != null) {
				Control control = Control.create_BAG((byte) 16, (byte) 0, (byte) item.slotPos,
						((Player) World.myPlayer).id, item.id);
				if (control == null) {
					return;
				}
				MMO2LayOut top = getFirstLayout();
				// Type 18 is the player info view and type 34 its equip child. Only in that state
				// is EquipView flagged to show the identify result again.
				if (top != null && top.type == 18) {
					PlayerInfoView view = ((PlayerInfoView) top);
					if (view.currentLayoutchild != null && view.currentLayoutchild.type == 34) {
						EquipView ev = ((EquipView) view.currentLayoutchild);
						EquipView.isReShowidentify = true;
					}
				}
				Control.eventResult.addElement(control);
				World.controlUpdate(false, (byte) 4);
				setLoadingConnState(15);
			}
		}
	}

	public void processGemProtextionView(MessageTableMix form, int event) {
		// The form is removed for every event, before the action is checked.
		MainActivity.mainLayout.removeView(form);
		if (event == 1) {
			String text = form.getActionText();
			if (AndroidText.TEXT_GEM_PROTECTION_CONFIRM.equals(text)) {
				String info = AndroidText.TEXT_GEM_PROTECTION_TIPS3;
				// The follow-up confirm, id 545, is posted through addHandler with what 27 instead
				// of being added directly.
				MessageView view = MessageView.getConfirmMessage(mainContext, (short) 545, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
				if (view != null) {
					view.setListener(MainActivity.mainView);
					Message msg = addHandler.obtainMessage(27, view);
					addHandler.sendMessage(msg);
				}
			} else if (AndroidText.TEXT_GEM_PROTECTION_ESC.equals(text)) {
				// Builds the gem Control from the static slot fields, with gem_power2 given both
				// as a byte and as a short.
				Control control = Control.create_GEM((byte) 0, weapon_slotPos, gem_slotPos, gem_power2, (short) (gem_power2), ((Player) World.myPlayer).id, (byte) 0);
				if (control == null) {
					return;
				}
				// shopID is reset to -1 before the update is sent.
				World.shopID = -1;
				EquipView.isReShowRecord = true;
				Control.eventResult.addElement(control);
				World.controlUpdate(false, (byte) 4);
				setLoadingConnState(15);
			}
		}
	}

	public void processWorldWarDetailView(MessageTableMix form, int event) {
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		}

	}

	public void processGameHelpMessageView(MessageTableMix form, int event) {
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		}
	}

	public void processCountryWarListView(ListView_MMO2 form, int event) {
		if (event == 2) {
			deleteLayout(form);
		} else if (event == 1) {
			// Event 1 ignores an empty selection or a non-WorldWar object, then shows that war's
			// detail in an alert.
			Object obj = form.getSelectedObj();
			if (obj == null) {
				return;
			}
			if (!(obj instanceof WorldWar)) {
				return;
			}
			WorldWar war = (WorldWar) obj;
			String title = Common.getText(R.string.VIEW_DETAIL);
			alertLayer(title, war.getCountryWarDetail(), false);
		}
	}

	public void initMailInbox(Vector v) {
		// A non-empty reply is stored in World.mailbox and shown. A null or empty reply clears the
		// mailbox and shows the no-mail alert, even for a later page.
		if (v != null && v.size() > 0) {
			World.mailbox = v;
			if (mailboxPage == 0) {
				mailListView.addMailsToList(v, true);
			} else {
				mailListView.addMailsToList(v, false);
			}
			return;
		}
		World.mailbox = null;
		String title = Common.getText(R.string.INFO);
		String text = Common.getText(R.string.NO_MAIL);
		alertLayer(title, text, false);
	}

	public void initPromotionList(Vector list) {
		if (socialView != null) {
			socialView.addPromotion(list);
		}
	}

	public void initPlayerList(Vector list) {
		// Page 0 replaces the target list and any other page appends. Targets that are still null
		// are skipped.
		if (browsePlayerListPage == 0) {
			if (friendListType == 1
					|| friendListType == 2) {
				if ((socialView != null)) {
					socialView.addPlayer(list, true);
				}
			} else if (friendListType == 0) {
				if ((mailFriendListView != null)) {
					mailFriendListView.addPlayersToList(list, true);
				}
			} else if(friendListType==3){
				if ((weddingBlessListView != null)) {
					weddingBlessListView.addPlayersToList(list, true);
				}
			}
		} else {
			if (friendListType == 1
					|| friendListType == 2) {
				if ((socialView != null)) {
					socialView.addPlayer(list, false);
				}
			} else if (friendListType == 0) {
				if ((mailFriendListView != null)) {
					mailFriendListView.addPlayersToList(list, false);
				}
			} else if(friendListType==3){
				if ((weddingBlessListView != null)) {
					weddingBlessListView.addPlayersToList(list, false);
				}
			}
		}
	}

	public void initCountriesList(Vector list, int[] extraInfos) {
		if (countryListPage == 1) {
			socialView.addCountry(list, extraInfos, true);
		} else {
			socialView.addCountry(list, extraInfos, false);
		}

	}

	/**
	 * Catalog 1 fills the overview, 2 the buildings and 3 the announcement. Other catalogs, or a
	 * target view that is null, are ignored.
	 */
	private void handleGetCountryInfo(byte catalog, Country country) {
		switch (catalog) {
		case 1:
			if (empireOverviewView != null) {
				empireOverviewView.setCountry(country);
			}
			break;
		case 2:
			if (empireBuildingView != null) {
				// The building model list is shared through a static field on BuildingPanel before
				// the building view is filled.
				BuildingPanel.buildInfoList = country.buildModelList;
				empireBuildingView.setBuilding(country.buildList);
			}
			break;
		case 3:
			if (empireOverviewView != null) {
				empireOverviewView.setAnnounce(country);
			}
			break;
		}
	}

	public void initCountryMemberList(Vector list) {
		if (countryMemberListPage == 1) {
			empireMemberListView.addMemberToList(list, true);
		} else {
			empireMemberListView.addMemberToList(list, false);
		}
	}
	
	
	/**
	 * Opens the player skill shop (45), or the pet skill shop (20) when controlType is 7.
	 */
	public void initSkillShopLayer(byte controlType)
	{
	  	int shopID = 45;
	  	Player player = (Player)World.myPlayer;
	  	// 7: pet skill shop
	  	if(controlType==7)
	  	{
	  		shopID = 20;
	  		player = (Player)player.pet;
	  		// With no pet, a placeholder Player of type 4 stands in so that the sell list can
	  		// still be built.
	  		if(player==null)
	  		{
	  			player = new Player();
	  			player.type = 4;
	  		}
	  	}
	  	Skill[] sellList = World.getShopSkillSellList(World.shopSkillList, player);
	  	final SkillLayout skillLayot = new SkillLayout(mainContext, (short) shopID, sellList, player);
	  	skillLayot.setListener(this);
	  	setLayout(skillLayot);
	  	// Restores the saved scroll offset 1000 ms later on a Timer thread, after the layout has
	  	// been set.
	  	TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				skillLayot.listLayout.setScrollY(skillLayoutScollY);
			}
		};
		Timer t = new Timer();
		t.schedule(task, 1000);	
		// The empty-shop toast is skipped while a tutorial is running.
		if(isLearntAllSkill(sellList))
		{
			if(!World.isTutorialDoing())
			{
				sendToastHandler(Common.getText(R.string.NO_SKILL_TO_LEARN));
			}
		}
	}
	
	/**
	 * Returns false at the first unlearnt skill. An empty array returns true, so a shop that sells
	 * nothing also triggers the toast.
	 */
	public boolean isLearntAllSkill(Skill[] skillList)
	{
		for(int i=0;i<skillList.length;i++)
		{
			if(!skillList[i].isLearnt)
			{
				return false;
			}
		}
		return true;
	}

	/*
	 * Builds the main view's popups: shop screens and secretary or confirm dialogs. initShopLayer
	 * reads shared World state (current shopID, own player, shop stock) to choose a shop type and
	 * title, builds a ShopView, makes this view its listener, installs it with setLayout and may also
	 * post it to shopHandler. The static remind methods build their dialogs from mainContext, attach
	 * MainActivity.mainView as listener and post them through addHandler, so both fields must be
	 * assigned before these methods run. isChatCommand sorts incoming text by prefix.
	 */
	/**
	 * Surface-backed view that is also the LayoutListener for the shop views created here, so their
	 * events come back to this instance.
	 */

  /**
   * Opens the shop at shopIndex. When World.shopID is the player's own id, no ShopView is built;
   * the open stall child is posted to playerInfoHandler with code 43 instead. Otherwise the shop
   * type, title and preselection are chosen before the view is installed.
   */
  public void initShopLayer(int shopIndex)
  {
    Vector itemShop = World.getItemShop(shopIndex);
    String title = Common.getText(R.string.SHOP);
    int shopType = 0;
    if (World.shopID == ((Player)World.myPlayer).id)
    {
      if (playerInfoLayout != null)
      {
        MMO2LayOut firstLayout = getFirstLayout();
        if ((firstLayout instanceof PlayerInfoView))
        {
          // The cast assumes the player info view's current child is a StallView whenever the
          // first layout is a PlayerInfoView; any other child would throw ClassCastException.
          StallView stallView = (StallView)playerInfoLayout.currentLayoutchild;
          Message stallMessage = playerInfoHandler.obtainMessage(43, stallView);
          playerInfoHandler.sendMessage(stallMessage);
        }
      }
    }
    else
    {
      // Order matters: a type 8 shop ID (titled with its owner) wins over type 1 and over the farm
      // check, and the farm check uses shopIndex rather than shopID.
      if (World.getShopTypeByID(World.shopID) == 8)
      {
        shopType = 42;
        Model owner = World.getModel(World.shopID);
        // If the owner model is absent, the method logs, shows an info alert and returns before
        // any ShopView exists, so the current layout stays as it was.
        if (owner == null)
        {
          Common.error("init shopLayer, shop owner is null");
          String infoTitle = Common.getText(R.string.INFO);
          alertLayer(infoTitle, Common.getText(R.string.TARGET_IS_NOT_HERE), false);
          return;
        }
        String ownerName = owner.name;
        // Title becomes the owner's name directly followed by the OF_SHOP text, with no separator
        // added.
        title = ownerName + Common.getText(R.string.OF_SHOP);
      }
      else if (World.getShopTypeByID(World.shopID) == 1)
      {
        shopType = 44;
      }
      else if (World.isFarmShop(shopIndex))
      {
        title = Common.getText(R.string.FARM_SHOP);
        shopType = 153;
      }
      else
      {
        shopType = 41;
      }
      // Only shopID 1 and 6 reset the child type; for example shopID 6 sets it to 8, which later
      // passes the threshold of 5.
      switch (World.shopID)
      {
      case 1:
        this.shopCityChildType = 3;
        break;
      case 6:
        this.shopCityChildType = 8;
        break;
      default:
        break;
      }
      ShopView shopView = new ShopView(mainContext, (short)shopType, itemShop, title);
      // The flag is cleared before the scan, so it applies once even if item 52006 is missing; the
      // loop does not break, so with duplicates the last matching index wins, with count reset to
      // 1 and item info rebuilt.
      if (isitemautoresume)
      {
        isitemautoresume = false;
        for (int index = 0; index < shopView.itemList.size(); index++)
        {
          if (((Item)shopView.itemList.get(index)).id == 52006)
          {
            shopView.selectItem = index;
            Common.setOnlySelect(shopView.selectItem, shopView.itemView);
            shopView.count = 1;
            shopView.initItemInfo();
          }
        }
      }
      // Listener is attached before setLayout so events from the freshly installed view reach this
      // instance.
      shopView.setListener(this);
      setLayout(shopView);
      // Example: shopID 6 with shop type 1 gives shopType 44 and child type 8, so isRight is
      // false, becomes true and the view is posted to shopHandler with code 0; shopID 1 gives
      // child type 3 and no post. Setting isRight first keeps the view from being posted twice.
      if ((shopType == 44) && (!shopView.isRight) && (this.shopCityChildType >= 5))
      {
        shopView.isRight = true;
        Message shopMessage = shopHandler.obtainMessage(0, shopView);
        shopHandler.sendMessage(shopMessage);
      }
      // Same pattern as above for shopType 244, using shopCityVIPChildType with a threshold of 4.
      if ((shopType == 244) && (!shopView.isRight) && (this.shopCityVIPChildType >= 4))
      {
        shopView.isRight = true;
        Message vipMessage = shopHandler.obtainMessage(0, shopView);
        shopHandler.sendMessage(vipMessage);
      }
    }
  }

  /**
   * Case-sensitive startsWith checks against the start of the text; null returns false, and
   * leading spaces or a different case prevent a match.
   */
  public static boolean isChatCommand(String command)
  {
    if (command == null)
      return false;
    if (command.startsWith("xalter"))
      return true;
    if (command.startsWith("xreset"))
      return true;
    if (command.startsWith("xfullupdate"))
      return true;
    if (command.startsWith("xalter_skill_list"))
      return true;
    if (command.startsWith("xenter"))
      return true;
    if (command.startsWith("xalterplayerdetailupdate"))
      return true;
    // This prefix is read from string resources, so it follows the current locale, unlike the
    // literal prefixes.
    if (command.startsWith(Common.getText(R.string.CMD_XNEWMAIL)))
      return true;
    // These two prefixes come from constants held elsewhere rather than literals.
    if (command.startsWith(Common.COMMAND_FUNCTION_REMIND))
      return true;
    if (command.startsWith(AndroidText.TEXT_CMD_REPLY_FORUM))
      return true;
    if (command.startsWith("xunread_pay_mail"))
      return true;
    if (command.startsWith("xunread_system_mail"))
      return true;
    if (command.startsWith("xunread_normal_mail"))
      return true;
    if (command.startsWith("xunread_gm_mail"))
      return true;
    if (command.startsWith("xunread_expired_mail"))
      return true;
    if (command.startsWith("xunread_returned_mail"))
      return true;
    if (command.startsWith("xopen_mail"))
      return true;
    return false;
  }

  /**
   * Every handled type builds a SECRETARY dialog with the same two button drawables and button
   * size; types differ only in button labels and the short id. Types 2 and 3 share one branch, 4,
   * 7 and 8 share id 279 with different labels, and unknown types show nothing.
   */
  public static void NewShowCommandFunctionRemind(int remindType, String content, int extra)
  {
    MessageTableMix secretaryView;
    String[] buttons;
    switch (remindType)
    {
    case 1:
    {
      buttons = new String[2];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_ATTRIBUTE_BTN);
      buttons[1] = Common.getText(R.string.FUNCTION_REMIND_ATTRIBUTE_BTN_1);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      // Button size is scaled from a 320-wide layout, multiplying before dividing so integer
      // division keeps precision: with SCREEN_WIDTH 480, 143*480/320 = 214 and 36*480/320 = 54.
      secretaryView = MessageTableMix.getSecretaryView(context, (short)280, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      // When no dialog is returned, nothing is posted and the remind is dropped.
      if (secretaryView != null)
      {
        // Code 38 carries MessageTableMix dialogs to addHandler; the listener is attached before
        // sendMessage so the handler never receives a view without one.
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 2:
    case 3:
    {
      buttons = new String[2];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_SKILL_BTN);
      buttons[1] = Common.getText(R.string.FUNCTION_REMIND_COUNTRY_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      // Same layout as type 1 but with skill and country buttons under id 576.
      secretaryView = MessageTableMix.getSecretaryView(context, (short)576, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 4:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_SHOP_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      // Single-button dialogs: types 4, 7 and 8 reuse id 279 and differ only in label, while 5, 6
      // and 9 use their own ids.
      secretaryView = MessageTableMix.getSecretaryView(context, (short)279, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 5:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_CONFIRM_USE_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      secretaryView = MessageTableMix.getSecretaryView(context, (short)297, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 6:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_CONFIRM_USE_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      secretaryView = MessageTableMix.getSecretaryView(context, (short)296, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 7:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_MOUNT_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      secretaryView = MessageTableMix.getSecretaryView(context, (short)279, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 8:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_FASHION_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      secretaryView = MessageTableMix.getSecretaryView(context, (short)279, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 9:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_ARENA_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      secretaryView = MessageTableMix.getSecretaryView(context, (short)298, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    default:
      break;
    }
  }

  /**
   * Older-style remind: type 1 depends on the player's level, and types 2 to 5 each show a single
   * confirm dialog with id 279 that differs only in its confirm label.
   */
  public static void ShowCommandFunctionRemind(int remindType, String content, int extra)
  {
    switch (remindType)
    {
    case 1:
    {
      // Low-level players get a plain confirm dialog, others can choose to auto-assign points
      if (((Player)World.myPlayer).level <= 20)
      {
        // Both type 1 branches append getPointConfirmDesc to the given content; level 20 still
        // takes this confirm path and level 21 gets the two-button table.
        String description = content + getPointConfirmDesc();
        String confirmText = Common.getText(R.string.COMFIRM_CP);
        MessageView confirmView = MessageView.getConfirmMessage(mainContext, (short)278, AndroidText.TEXT_PLEASE_CHOICE, description, confirmText);
        if (confirmView != null)
        {
          confirmView.setListener(MainActivity.mainView);
          // Code 27 carries MessageView confirms to addHandler, unlike code 38 used for table
          // dialogs.
          Message message = addHandler.obtainMessage(27, confirmView);
          addHandler.sendMessage(message);
        }
      }
      else
      {
        String[] buttons = new String[2];
        buttons[0] = Common.getText(R.string.AUTO_ADD_CP);
        buttons[1] = Common.getText(R.string.AUTO_TO_INFO);
        String description = content + getPointConfirmDesc();
        // Uses id 280, the same id as the type 1 secretary dialog, with auto-assign and go-to-info
        // buttons.
        MessageTableMix normalView = MessageTableMix.getNormalView(mainContext, (short)280, AndroidText.TEXT_PLEASE_CHOICE, description, 0, buttons);
        if (normalView != null)
        {
          Message message = addHandler.obtainMessage(38, normalView);
          normalView.setListener(MainActivity.mainView);
          addHandler.sendMessage(message);
        }
      }
      break;
    }
    // Cases 2 to 5 are identical apart from the confirm label text.
    case 2:
    {
      String confirmText = Common.getText(R.string.COMFIRM_SKILL);
      MessageView confirmView = MessageView.getConfirmMessage(mainContext, (short)279, AndroidText.TEXT_PLEASE_CHOICE, content, confirmText);
      if (confirmView != null)
      {
        confirmView.setListener(MainActivity.mainView);
        Message message = addHandler.obtainMessage(27, confirmView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 3:
    {
      String confirmText = Common.getText(R.string.COMFIRM_PET);
      MessageView confirmView = MessageView.getConfirmMessage(mainContext, (short)279, AndroidText.TEXT_PLEASE_CHOICE, content, confirmText);
      if (confirmView != null)
      {
        confirmView.setListener(MainActivity.mainView);
        Message message = addHandler.obtainMessage(27, confirmView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 4:
    {
      String confirmText = Common.getText(R.string.COMFIRM_MOUNTS);
      MessageView confirmView = MessageView.getConfirmMessage(mainContext, (short)279, AndroidText.TEXT_PLEASE_CHOICE, content, confirmText);
      if (confirmView != null)
      {
        confirmView.setListener(MainActivity.mainView);
        Message message = addHandler.obtainMessage(27, confirmView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 5:
    {
      String confirmText = Common.getText(R.string.COMFIRM_FASHION);
      MessageView confirmView = MessageView.getConfirmMessage(mainContext, (short)279, AndroidText.TEXT_PLEASE_CHOICE, content, confirmText);
      if (confirmView != null)
      {
        confirmView.setListener(MainActivity.mainView);
        Message message = addHandler.obtainMessage(27, confirmView);
        addHandler.sendMessage(message);
      }
      break;
    }
    // Unknown remind types show no dialog.
    default:
      break;
    }
  }

	/*
	 * Turns Android touch and key input into static pointer and key state, and applies text commands
	 * from the server to the shared game state. processChatCommand splits a message on spaces and
	 * dispatches on the first token. Depending on the command it changes fields of World.myPlayer, its
	 * pet or other models, queues jump Controls, sends update requests through World.doSend, or builds
	 * dialogs and passes them to handlers. Touches go from onTouchEvent to pointerPressed,
	 * pointerDragged or pointerReleased, then always to the gesture detector. Most fields are static,
	 * so other classes read and reset them directly.
	 */

	/**
	 * A null split or fewer than two tokens is ignored, so even commands that use no argument,
	 * such as xreset or xfullupdate, need a second token. Tokens are checked in order and only the
	 * first matching branch runs.
	 */
	public static void processChatCommand(String msg) {
		Common.log3("function_remind", "msg=" + msg);
		String[] str = Common.spliteString(msg, " ");
		if (str == null) {
			return;
		} else if (str.length < 2) {
			return;
		}
		if ("xalter_skill_list".equals(str[0])) {
			String data = World.requestWorldUpdate(2, null, false, false);
			World.doSend(data);
			// Marks a loading connection state after the skill-list request is sent.
			setLoadingConnState(13);
		} else if (Common.COMMAND_FUNCTION_REMIND.equals(str[0])) {
			if (str.length > 2) {
				int type = Common.parseInt(str[1], 0);
				String[] value = new String[3];
				value[0] = str[2];
				if (!(value[0].equals("0")))
					value[1] = str[3];
				if (!Common.function_remind.containsKey(type)) {
					if (!(value[0].equals("0"))) {
						Common.function_remind.put(type, value);
						Common.log3("function_remind", "type = " + type);
					}
				} else {

					// Removing before the conditional put is what lets a "0" flag delete an
					// existing entry.
					Common.function_remind.remove(type);
					if (!(value[0].equals("0"))) {
						Common.function_remind.put(type, value);
						Common.log3("function_remind", "type = " + type);
					}

				}
				// The tips flag simply shows whether any reminder entry is left.
				if (Common.function_remind.size() > 0) {
					World.isTipsShow = true;
				} else {
					World.isTipsShow = false;
				}
			}
		} else if("xalterplayer".equals(str[0])) {
			if (str.length < 4) {
				return;
			} else {
				// Arguments are model id, field index and delta; the delta is applied only when
				// the id is the local player's, with the index cast to byte.
				int modelID = Common.parseInt(str[1], 0);
				int idx = Common.parseInt(str[2], 0);
				int value = Common.parseInt(str[3], 0);
				Player player = (Player) World.myPlayer;
				if (player != null && player.id == modelID) {
					player.addValue((byte) idx, value);
				}
			}
		} else if ("xalter_verify2".equals(str[0])) {
			if (str.length < 3) {
				return;
			}
			qid = Common.parseInt(str[1], 0);
			String question = str[2];
			String[] answer = new String[3];
			// The three answers come from str[3] to str[5], so the command needs six tokens.
			for (int n = 0; n < 3; ++n) {
				answer[n] = str[3 + n];
			}
	    	MessageTableMix m = MessageTableMix.getNormalView(
	    			MainView.mainContext,
	    			(short) 559,
	    			Common.getText(R.string.VERIFY_TIPS),
	    			question, 0, answer, false);
	    	if (m != null) {
		    	m.setListener(MainActivity.mainView);
		    	// The dialog is not shown here; it is sent to addHandler as message 38 with the
		    	// view as obj.
		    	Message info = addHandler.obtainMessage(38, m);
		    	addHandler.sendMessage(info);
	    	}
		} else if ("xalterpet".equals(str[0])) {
			if (str.length < 4) {
				return;
			}
			int modelID = Common.parseInt(str[1], 0);
			int idx = Common.parseInt(str[2], 0);
			int value = Common.parseInt(str[3], 0);
			// Only the local player's pet is checked; with no pet the command does nothing.
			Model model = ((Player) World.myPlayer).pet;
			if (null == model)
				return;

			if (model.id == modelID) {
				model.addValue((byte) idx, value);
			}
		} else if ("xalteropenmail".equals(str[0])) {
			// Ignored outside stage 10 and during the tutorial.
			if (str.length < 2) {
				return;
			} else if (gStage != 10) {
				return;
			} else if (World.isTutorialDoing()) {
				return;
			}
			Common.parseInt(str[1], 0);
		} else if (Common.getText(R.string.CMD_XALTER_PETNAME).equals(str[0])
				|| "xalter_playername".equals(str[0])) {
			if (str.length < 3) {
				return;
			}
			int modelID = Common.parseInt(str[1], 0);
			String petName = str[2];
			if (petName == null)
				return;
			Model model = World.getModel(modelID);
			if (model == null)
				return;
			// One branch serves both rename commands: the player-name form renames the model
			// itself and returns at once.
			if ("xalter_playername".equals(str[0])) {
				model.name = petName;
				return;
			}
			// A pet rename also changes the name of the local player's equipped pet item, but only
			// when that item's getPetID matches the pet's id.
			if (model.hasPet()) {
				model.pet.name = petName;
				if (World.myPlayer != null) {
					if (model.id == ((Player) World.myPlayer).id) {
						Item item = model.getEquipPetItem();
						Player player = (Player) model.pet; // player is a pet
						if (item != null && player != null) {
							if (item.getPetID() == player.id) {
								item.name = petName;
							}
						}
					}
				}
			}
		} else if ("xalter_wedding_ready".endsWith(str[0])) {//提示星主结婚信息
			if (str.length < 2) {
				return;
			} else {
				int masterId = Common.parseInt(str[1], 0);
				// A negative master id only shows the no-wedding-person alert.
				if (masterId < 0) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							AndroidText.TEXT_NO_WEDDING_PERSON,
							false);
					return;	
				}
				if (World.wedding_status == 0
						|| World.wedding_status == 1) {
					String msg1 = "";
					String msg2 = "";
					if (World.wedding_status == 0) {
						msg1 = AndroidText.TEXT_MARRY_MESSAGE_1
									+ ((Player) World.myPlayer).name
									+ AndroidText.TEXT_MARRY_MESSAGE_2;
						MessageView m = MessageView.getDialogMessage(
		    					MainView.mainContext,
		    					(short) 530,
		    					AndroidText.TEXT_MARRY_MASTER, msg1,
		    					AndroidText.TEXT_CONFIRM, true, true);
		    	    	m.setListener(MainActivity.mainView);
				    	Message info = addHandler.obtainMessage(12, m);
				    	addHandler.sendMessage(info);	
					} else if (World.wedding_status == 1) {
						// With status 1, the text depends on the map: 2099 gives one wording, with
						// a different one when sex is 1; 1099 gives another; on any other map msg2
						// stays empty.
						if (World.mapID == 2099) {
					 		msg1 = AndroidText.TEXT_I_WILL;
					 		msg2 = ((Player) World.myPlayer).name
									+ AndroidText.TEXT_MARRY_MESSAGE_3
									+ World.myPlayer.coupleName
									+ AndroidText.TEXT_MARRY_MESSAGE_4
									+ AndroidText.TEXT_MARRY_MESSAGE_5; 
					 		if (((Player) World.myPlayer).sex == 1) {
					 			msg2 = ((Player) World.myPlayer).name
					 					+ AndroidText.TEXT_MARRY_MESSAGE_6
										+ World.myPlayer.coupleName
										+ AndroidText.TEXT_MARRY_MESSAGE_7
										+ AndroidText.TEXT_MARRY_MESSAGE_8;
					 		}
						} else if (World.mapID == 1099){
							msg1 = AndroidText.TEXT_THREE_OK;
							msg2 = AndroidText.TEXT_MARRY_MESSAGE_9;
						}
						MessageView m = MessageView.getDialogMessage(
		    					MainView.mainContext,
		    					(short) 531,
		    					AndroidText.TEXT_MARRY_MASTER,
		    					msg2,
		    					AndroidText.TEXT_CONFIRM, 
		    					true, false); 
		    	    	m.setListener(MainActivity.mainView);
				    	Message info = addHandler.obtainMessage(12, m);
				    	addHandler.sendMessage(info);
					}
				}
			}
		} else if ("xalter_wedding_state".equals(str[0])) {//服务器记录角色状态
			if (str.length < 2) {
				return;
			} else {
				// The status only ever rises: a value at or below the current one is dropped. If
				// the current status is 1, an incoming 1 is ignored; an incoming 2 is stored but
				// shows no dialog, because only 0 and 1 do. A status-0 dialog can therefore only
				// appear when the stored status was below 0.
				if (World.wedding_status >= Common.parseInt(str[1], 0)) {
					return;
				} else {
					World.wedding_status = Common.parseInt(str[1], 0);
				}
				
				if (World.wedding_status == 0
						|| World.wedding_status == 1) {
					String msg1 = "";
					String msg2 = "";
					if (World.wedding_status == 0) {
						msg1 = AndroidText.TEXT_MARRY_MESSAGE_1
									+ ((Player) World.myPlayer).name
									+ AndroidText.TEXT_MARRY_MESSAGE_2;
						MessageView m = MessageView.getDialogMessage(
		    					MainView.mainContext,
		    					(short) 530,
		    					AndroidText.TEXT_MARRY_MASTER,
		    					msg1,
		    					AndroidText.TEXT_CONFIRM, 
		    					true, true);
		    	    	m.setListener(MainActivity.mainView);
				    	Message info = addHandler.obtainMessage(12, m);
				    	addHandler.sendMessage(info);	
					} else if (World.wedding_status == 1) {
						if (World.mapID == 2099) {
					 		msg1 = AndroidText.TEXT_I_WILL;
					 		msg2 = ((Player) World.myPlayer).name
									+ AndroidText.TEXT_MARRY_MESSAGE_3
									+ World.myPlayer.coupleName
									+ AndroidText.TEXT_MARRY_MESSAGE_4
									+ AndroidText.TEXT_MARRY_MESSAGE_5; 
					 		if (((Player) World.myPlayer).sex == 1) {
					 			msg2 = ((Player) World.myPlayer).name
					 					+ AndroidText.TEXT_MARRY_MESSAGE_6
										+ World.myPlayer.coupleName
										+ AndroidText.TEXT_MARRY_MESSAGE_7
										+ AndroidText.TEXT_MARRY_MESSAGE_8;
					 		}
						} else if (World.mapID == 1099){
							msg1 = AndroidText.TEXT_THREE_OK;
							msg2 = AndroidText.TEXT_MARRY_MESSAGE_9;
						}
						MessageView m = MessageView.getDialogMessage(
		    					MainView.mainContext,
		    					(short) 531,
		    					AndroidText.TEXT_MARRY_MASTER,
		    					msg2,
		    					AndroidText.TEXT_CONFIRM, 
		    					true, false); 
		    	    	m.setListener(MainActivity.mainView);
				    	Message info = addHandler.obtainMessage(12, m);
				    	addHandler.sendMessage(info);
					}
				}
			}

		} else if ("xalter_recover_soldier".equals(str[0])) {
			if (str.length < 3) {
				return;
			}
			int modelID = Common.parseInt(str[1], 0);
			int value = Common.parseInt(str[2], 0);
			// A zero delta does nothing.
			if (value == 0) {
				return;
			}
			// Assumes the top layout is a MercenaryListView; the delta is added to field 100 of
			// its selected player and of the matching soldier. The view is then told to refresh by
			// posting 1260 to updateDataHandler.
			MercenaryListView layout = (MercenaryListView) MainActivity.mainView.getFirstLayout();
			if (layout == null) {
				return;
			}
			Player player = (Player) layout.getSelectPlayer(); // player is a
																// pet
			if (player == null) {
				return;
			}
			player.addValue((byte) 100, value);
			Player soldier = (Player) World.getSoldier(modelID);
			if (soldier != null) {
				soldier.addValue((byte) 100, value);
			}
			MainActivity.mainView.updateDataHandler.sendEmptyMessage(1260);
		} else if ("xalter_remove_soldier".equals(str[0])) {
			// Reads str[1] without checking the length beyond the method's two-token minimum.
			int modelID = Common.parseInt(str[1], 0);
			// The model is removed by its boxed id key, then its entry in the Control pet hash is
			// cleared.
			World.allModel.remove(new Integer(modelID));
			Control.petHashCleanByKey(modelID);
		} else if ("xalter_title".equals(str[0])) {
			if (str.length < 3) {
				return;
			}
			int modelID = Common.parseInt(str[1], 0);
			String petName = str[2];
			if (petName == null)
				return;
			Model model = World.getModel(modelID);
			if (model == null)
				return;
			// The literal "x" stands for an empty title; any other token becomes the title.
			if (!"x".equals(petName))
			model.title = petName;
			else {
				model.title = "";
			}
		} else if ("xalter_store_id".equals(str[0])) {
			if (str.length < 2) {
				return;
			} else {
				int storeID = Common.parseInt(str[1], 0);
				MMO2LayOut layout = MainActivity.mainView.getFirstLayout();
				if (layout == null) {
					return;
				} else if (layout.type == 235) {
					FarmStoreView view = (FarmStoreView) layout;
					if (view.selectItem != null) {
						view.selectItem.storeID = storeID;
						view.itemList.add(view.selectItem);
						Message info = FarmAndHomeStoreHandler.obtainMessage(0, view);
						FarmAndHomeStoreHandler.sendMessage(info);
					}
				}
			}
		} else if (Common.getText(R.string.CMD_XALTER_CONTROLID).equals(str[0])) {
			int countryID = Common.parseInt(str[1], 0);
			// A negative id is ignored; the rank below is likewise ignored when negative and
			// truncated to a byte.
			if (countryID < 0) {
				return;
			}
			World.myPlayer.countryId = countryID;
		} else if (Common.getText(R.string.CMD_XALTER_COUNTRYRANK).equals(str[0])) {
			int countryRank = Common.parseInt(str[1], 0);
			if (countryRank < 0) {
				return;
			}
			World.myPlayer.countryRank = (byte) countryRank;
		} else if (Common.getText(R.string.CMD_XALTER_COUNTRYNAME).equals(str[0])) {
			// An empty token leaves the current country name unchanged; the couple-name command
			// below follows the same rule.
			if (!"".equals(str[1])) {
				World.myPlayer.countryName = str[1];
			}
		} else if ("xreset_country".equals(str[0])) {
			World.myPlayer.countryName = "";
			World.myPlayer.countryRank = 0;
			World.myPlayer.countryId = 0;
		} else if ("xalter_invitee_summon_req".equals(str[0])) {
			// Uses str[1], str[2], str[4] and str[5] and skips str[3], so it needs six tokens. The
			// target map is the id with bit 0x40000000 set; for example 7 becomes 0x40000007.
			World.promo_modelname = Common.parseInt(str[1], 0);
			modelname = str[2];
			World.promo_modelgx = Common.parseInt(str[4], 0);
			World.promo_modelgy = Common.parseInt(str[5], 0);
			World.promo_targetmap = (World.promo_modelname | 0x40000000);
			MainLayout.isCompleteTeleport = true;
			updateMainLayoutHandler.sendEmptyMessage(2);
		} else if ("xenter_farm".equals(str[0])) {
			int farmID = Common.parseInt(str[1], 0);
			// The farm id is mapped to a map id, and a jump to it is queued on Control.singleList;
			// zeroing nextSyncTime follows.
			farmID = Map.getFarmMapID(farmID);
			Control c = Control.create_JUMP((byte) 10,
					(byte) 10, 
					((Player) World.myPlayer).id, 
					farmID);
			Control.singleList.addElement(c);
			nextSyncTime = 0;
		} else if (Common.getText(R.string.CMD_XALTER_MONEY1).equals(str[0])) {
			// The three money commands add their amount to fields 15, 16 and 17 of the local
			// player.
			int zhuquan = Common.parseInt(str[1], 0);
			World.myPlayer.addValue((byte) 15, zhuquan);
		} else if (Common.getText(R.string.CMD_XALTER_MONEY2).equals(str[0])) {
			int yinliang = Common.parseInt(str[1], 0);
			World.myPlayer.addValue((byte) 16, yinliang);
		} else if (Common.getText(R.string.CMD_XALTER_MONEY3).equals(str[0])) {
			int tiancaizi = Common.parseInt(str[1], 0);
			World.myPlayer.addValue((byte) 17, tiancaizi);
		} else if (Common.getText(R.string.CMD_XALTER_BAG_CHANGE).equals(str[0])) {
			int idx = Common.parseInt(str[1], 0);
			int value = Common.parseInt(str[2], 0);
			// Only negative values act: -3 removes 3 of the item whose ID is idx, while zero or
			// positive values are ignored.
			if (value <= 0) {
				if (value < 0) {
					World.myPlayer.bag.removeBagItemByID(idx, -value);
				}
			}
		} else if (Common.getText(R.string.CMD_XNEWMAIL).equals(str[0])) {
			int num = Common.parseInt(str[1], 0);
			World.hasNewMail = true;
			updateMainLayoutHandler.sendEmptyMessage(9);
			// The chat line is prefixed with "x" and has an empty sender.
			chatAddMessage("", "x" + Common.getText(R.string.RECEIVE) + num
					+ Common.getText(R.string.NEWMAIL));
		} else if(AndroidText.TEXT_CMD_REPLY_FORUM.equals(str[0])) {
			String forumUrl = str[1];
		} else if (Common.getText(R.string.CMD_XALTER_COUPLEID).equals(str[0])) {
			int coupleID = Common.parseInt(str[1], 0);
			if (coupleID < 0) {
				return;
			}
			World.myPlayer.coupleID = coupleID;
			// A couple id of 0 also clears the couple name; negative ids are ignored.
			if (coupleID == 0) {
				World.myPlayer.coupleName = "";
			}
		} else if (Common.getText(R.string.CMD_XALTER_COUPLENAME).equals(str[0])) {
			if (!"".equals(str[1])) {
				World.myPlayer.coupleName = str[1];
			}
		} else if ("xalterphoto".equals(str[0])) {
			World.myPlayer.photo = (byte) Common.parseInt(str[1], 0);
		} else if ("xreset".equals(str[0])) {
			// Ignored while a battle animation exists.
			if (battleAni != null) {
				return;
			}
			// Falls back to map 1 when countryId is -1; otherwise it asks Map for the country map
			// at index 0 and queues a jump there.
			int countryMapID = 1;
			if (World.myPlayer.countryId != -1) {
				countryMapID = Map.getCountryMapID(
						World.myPlayer.countryId, (byte) 0);
			}
			Control c = Control.create_JUMP(
					(byte) 0, 
					(byte) 0,
					((Player) World.myPlayer).id, 
					countryMapID);
			Control.singleList.addElement(c);
			nextSyncTime = 0;
		} else if("xalterplayerdetailupdate".equals(str[0])) {
			// auto_equip is a string compared with "true". On a match the update is sent, and
			// outside the tutorial an alert prefixed with str[1] is shown.
			if(World.auto_equip.equals("true")) {
				String data = World.requestWorldUpdate(
						274,
						null,
						true,
						false);
				World.doSend(data);
				if (!World.isTutorialDoing()) {
					alertLayer(Common.getText(R.string.TIPS),
							str[1] + Common.getText(R.string.AUTO_EQUIP),
							false);
				}
			}
		} else if ("xfullupdate".equals(str[0])) {
			// Requests a full update using the login block.
			String data = World.requestWorldUpdate(
					World.getLoginBlock(), 
					null, 
					true, false);
			World.doSend(data);
		} else if ("xalter_player_edit".equals(str[0])) {
			// ignored
		} else if ("xunread_pay_mail".equals(str[0])) { // 未读付款邮件
		} else if ("xunread_system_mail".equals(str[0])) { // 未读系统通知邮件
		} else if ("xunread_normal_mail".equals(str[0])) { // 未读普通邮件
		} else if ("xopen_mail".equals(str[0])) {
			int mailID = Common.parseInt(str[1], 0);
			// Non-positive mail ids are ignored.
			if (mailID > 0) {
				String data = World.requestBrowseMailbox(0, (byte) 5, mailID);
	            setLoadingConnState(20);
				World.doSend(data);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Records the key time and code, then returns the superclass result, so normal key
		// handling still runs.
		World.lastKeyPressedTime = System.currentTimeMillis();
		gKey = keyCode;
		gPressingKey = keyCode;
		return super.onKeyDown(keyCode, evt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// getAction() keeps the pointer-index bits, so secondary-pointer events match none of
		// these cases.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.pointerPressed(ev.getX(), ev.getY());
			mousePressed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			this.pointerDragged(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			// On release, if the map layout (type -1) is on top and the local player is dead, the
			// death prompt replaces normal release handling.
			if (World.myPlayer != null &&
				getFirstLayout() != null &&
				getFirstLayout().type == -1 && 
				World.myPlayer.isDead()) {
				deathPrompts();
			} else {
				this.pointerReleased(ev.getX(), ev.getY());
			}
			break;
		}
		// Every event also reaches the gesture detector, so mGD must be assigned before the first
		// touch arrives.
		mGD.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

    /**
     * Only on the map layout in stage 10 is point_y shifted up by SCREEN_OFFSET_Y, while the
     * pointer effect gets the raw y. For example, y 300 with offset 40 stores 260 and draws at
     * 300. The chat view is then hidden when mainLayout exists.
     */
    protected void pointerPressed(float x, float y) {
        isPointerPressed = true;
        MainView.point_x = x;
        MainView.point_y = y;

        pointerStatus = 1;
        
        if (getFirstLayout() != null &&
        		gStage == 10 && 
        		getFirstLayout().type == -1) {
            point_y -= ViewDraw.SCREEN_OFFSET_Y;
            ViewDraw.setPointerEffect(0,
            		point_x, y);
            if (mainLayout != null) {
            	mainLayout.hideChartView();
            }
        }
    }


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		gPressingKey = 0;
		return false;
	}

	protected void pointerReleased(float x, float y) {
		this.pointerStatus = 3;
		isPointerReleased = true;
		point_x = x;
		point_y = y;
		gPressingKey = 0;

		if (getFirstLayout() != null) {
			if (gStage == 10) {
				if (getFirstLayout().type == -1) {
					point_y -= ViewDraw.SCREEN_OFFSET_Y;
					// the effect is drawn at the raw touch position
					ViewDraw.setPointerEffect(1, x, y);

					if (point_x > -1 || point_y > -1) {
						if (!World.isHasStopAutoMove && World.isAutoSearchPath) {
							stopAutoSearchPath();
						}
					}
				}
			}
		}
	}

	public void logic() {
		int oldGameStage = gStage;
		int key = gKey;
		gKey = 0;
		
		// mode 2: per-frame processing of the current stage
		int gameStatus = doStage(oldGameStage, 2, key);
		if ((isWaiting && !World.isConnBusy()) || isLoadingBar
				&& !World.isConnBusy()) {
			if(!isRegionQuest){
				stopWaiting();
			}
		}

		// low byte: next stage, next byte: argument passed when entering it
		if (gameStatus != 0) {
			if (gameStatus != gStage) {
				doStage(gStage, 3, 0);
				gStage = gameStatus&0xFF;
				doStage(gStage, 1, gameStatus>>8&0xFF );
			}
		}

	}

	
	public void start() {
		isRunning = true;
	}

	public void pause() {
		isRunning = false;
	}
	
	public void checkDeadReason() {
		Player player = World.myPlayer;
		Player mount = (Player) player.pet;
		if ((World.playerStatusFlag & 2) != 0
				&& player.level >= 1) {
			this.isWeaponBroken = true;
		} else {
			this.isWeaponBroken = false;
		}

		if (player.get((byte) 79) > 0 && player.level >= 1) {
			this.isHasCp = true;
		} else {
			this.isHasCp = false;
		}

		if (mount == null && player.level >= 10) {
			this.isHasNoPet = true;
		} else {
			this.isHasNoPet = false;
		}

		if (mount != null) {
			if (mount.get((byte) 0) <= 0 && player.level >= 10) {
				this.isPetHp = true;
			} else {
				this.isPetHp = false;
			}

			if (mount.hunger <= 0 && player.level >= 10) {
				this.isPetHungry = true;
			} else {
				this.isPetHungry = false;
			}

			if (mount.age > Player.getMaxAge(mount.grade) && player.level >= 10) {
				this.isPetOld = true;
			} else {
				this.isPetOld = false;
			}
		}
		int enemyNum = 0;
		if (battle != null) {
			int maxLevel = 0;
			int grade = player.level;
			for (int i = 0; i < battle.modelList.length; i++) {
				Player enemy = battle.modelList[i];
				if ((enemy != null && enemy.type == 1)) {
					enemyNum++;
					if ((enemy).level > maxLevel) {
						maxLevel = (enemy).level;
					}
				}
			}
			if ((maxLevel > grade) && player.level >= 20) {
				this.isLevelLow = true;
			} else {
				this.isLevelLow = false;
			}
		}
		if (player.get((byte) 78) > 10 && player.level >= 10) {
			this.isHasSp = true;
		} else {
			this.isHasSp = false;
		}

		if (player.get((byte) 0) < player.get((byte) 2)) {
			this.isNotFullHp = true;
		} else {
			this.isNotFullHp = false;
		}
		if (enemyNum > 5) {
			if (Player.skillList != null) {
				for (int i = 0; i < Player.skillList.length; i++) {
					Skill skill = Player.skillList[i];
					if (skill!=null&&skill.type != 1 ) {
						if(skill.area!=15
								&&skill.area!=14
								&&skill.area!=12){
							if(player.level >= 20){
								this.isNoMoreAttack = true;
							}
						}else{
							this.isNoMoreAttack = false;
						}						
					} 
				}
			}else{
				this.isNoMoreAttack = true;
			}

		}
		if (player.isSolo()&&player.level>=15) {
			this.isNoTeam = true;
		} else {
			this.isNoTeam = false;
		}
		
		PlayerBag bag = World.getMyplayerBag();
		
		// bag slots 0..19 hold the equipped items
		int attacheCount = 0;
		for (short i = 0; i <= 19; i++) {
			Item item = bag.getItem(i);
			if(item != null){
				attacheCount+=item.attachDone;
			}
		}
		if(attacheCount<=0&&player.level >= 20){
			this.isNoAttache=true;
		}else{
			this.isNoAttache=false;
		}
	}
	
	public void deadUseItem(Item item) {
		
		String tip = item.getPowerDesc();
		if (tip.length() > 0) {
			alertLayer(Common.getText(R.string.TIPS), tip,
					false);
		}
		
		Control control = Control.create_BAG((byte) 5, (byte) 0,
				(byte) item.slotPos, ((Player) World.myPlayer).id, item.id);
		Control.eventResult.addElement(control);
		World.controlUpdate(item.power1==83, (byte) 4);
		setLoadingConnState(15);
	}

	public void processDeadBackConfirm(MessageTableMix mmo2layout, int index) {
		if (options==null) {
			 options = getResources().getStringArray(R.array.TIP_MSGS);			
		} 
	
		if (index == 1) {
			String currentSel = "";
			currentSel = mmo2layout.getActionText();

			PlayerBag bag = World.getMyplayerBag();

			Item repairItem = null;
			short repairPos = -1;

			Item recoverItem = null;
			short recoverPos = -1;

			Item rebackItem = null;
			short rebackPos = -1;

			Item rebackToYoungItem = null;
			short rebackToYoungPos = -1;

			Item angryItem = null;
			short angryPos = -1;

			// bag slots 20..49 hold the usable items
			for (short i = 20; i <= 49; i++) {
				Item item = bag.getItem(i);
				if (item != null) {
					if (item.isWorldUsable()) {
						if (repairPos == -1) {
							if (item.id == 46503
									||item.id==47084) {
								repairItem = item;
								repairPos = i;
							}
						}
						
						if (recoverPos == -1) {
							if (item.id == 46245 || item.id == 46246 || item.id == 46247
									|| item.id == 57720 || item.id == 46498) {
								recoverItem = item;
								recoverPos = i;
							}
						}
						
						if (rebackPos == -1) {
							if(item.id == 46248){
								rebackItem = item;
								rebackPos = i;
							}
						}
						
						if(rebackToYoungPos == -1){
							if(item.id == 46576||item.id==57745){
								rebackToYoungItem = item;
								rebackToYoungPos = i;
							}
						}
						
						if(angryPos == -1){
							if(item.id == 46524 || item.id == 46525 || item.id == 57723
									|| item.id == 57724 || item.id == 46546 || item.id == 57724){
								angryItem = item;
								angryPos = i;
							}
						}
					}
				}
			}
			
			if (Common.getText(R.string.REVIVE_CITY).equals(currentSel))
			{
				layoutNextStage = 1035;
				deadBackOptionView();
			} else if (options[0].equals(currentSel))
			{
				if (World.isTutorialDoing()) {
					World.closeGuildDialogLayer();
				}
				isplayerskillshop = true;
				browseShopforskill(((Player) World.myPlayer).job);
			} else if (options[1].equals(currentSel))
			{
				parterView();
			} else if(options[2].equals(currentSel))
			{
				openHelper();
			} else if (options[3].equals(currentSel))
			{
				playerInfoLayout = new PlayerInfoView(mainContext,
						(short) 18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.initLayout(-1);
				playerInfoLayout.setListener(this);
				MainView.this.setLayout(playerInfoLayout);

				browseGameHelpView(0, (byte)0);

			} else if (Common.getText(R.string.REVIVE_HERE).equals(currentSel))
			{
				
				String msg = Common.getText(R.string.REVIVE_HERE_TEXT, World.revive_money) + "\n" + Common.getText(R.string.REVIVE_HERE)+Common.getText(
						R.string.TEXT_INDEX_ATTRIBUTE,
						Common.htmlColorString(""+World.revive_money, "#3366FF")+AndroidText.TEXT_MONEY2,
						Common.htmlColorString((""+World.myPlayer.money1), World.myPlayer.money1==0?"#FF0000":"#3366FF"),
						Common.htmlColorString((""+World.myPlayer.money2), World.myPlayer.money2==0?"#FF0000":"#3366FF"),
						Common.htmlColorString((""+World.myPlayer.money3), World.myPlayer.money3==0?"#FF0000":"#3366FF"));
				MessageView message = MessageView.getConfirmMessage(mainContext, (short) 574, AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
				if (message != null) {
					message.setListener(this);
					Message m = MainView.addHandler.obtainMessage(
							27, message);
					MainView.addHandler.sendMessage(m);
				}
			} else if (Common.getText(R.string.REVIVE_ITEM).equals(currentSel))
			{
				short relivePos;
				if(bag != null)
					relivePos = (short)bag.findItemPosByPowerInBag((byte) 92);
				else
					relivePos = -1;
				
				if(relivePos < 0)
				{
					alertLayer(Common.getText(R.string.TIPS), Common
							.getText(R.string.NO_RELIVE_ITEM), false);
				
					return;
				}
				
				Item item = bag.getItem(relivePos);
				if(item == null)
					return;
				
				Control control = Control.create_BAG(
						(byte) 5, (byte) 0, (byte) relivePos, ((Player) World.myPlayer).id, item.id);
				
				Control.singleList.removeAllElements();
				Control.singleList.addElement(control);
				layoutNextStage = 11;
			} else if (AndroidText.TEXT_GUIDANCE_REPAIR.equals(currentSel)) {
				if (repairPos < 0 || repairItem == null) {
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_REPAIR_ITEM, false);
					return;
				}else{
					deadUseItem(repairItem);
				}
			} else if (AndroidText.TEXT_GUIDANCE_CP.equals(currentSel))
			{
				playerInfoLayout = new PlayerInfoView(mainContext,
						(short) 18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.initLayout(0);
				playerInfoLayout.setListener(this);
				MainView.this.setLayout(playerInfoLayout);
				if (World.myPlayer.get((byte) 79) > 0) {
					alertLayer(Common.getText(R.string.TIPS), Common
							.getText(R.string.PLAYER_PRO_INFO),false);
				}
			} else if (AndroidText.TEXT_GUIDANCE_PET_RECOVER.equals(currentSel)) {
				
				if(recoverPos < 0 || recoverItem == null){
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_PET_RECOVER_ITEM, false);
					return;
				}else{
					deadUseItem(recoverItem);
				}
				
			} else if (AndroidText.TEXT_GUIDANCE_PET_REBACK.equals(currentSel)) {
				
				if(rebackPos < 0 || rebackItem == null){
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_PET_REBACK_ITEM, false);
					return;
				}else{
					deadUseItem(rebackItem);
				}
			} else if (AndroidText.TEXT_GUIDANCE_PET_TOYOUNG.equals(currentSel)) {
				if(rebackToYoungPos < 0 || rebackToYoungItem == null){
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_PET_YOUNG_ITEM, false);
					return;
				}else{
					deadUseItem(rebackToYoungItem);
				}
			} else if (AndroidText.TEXT_GUIDANCE_EXP_ITEM.equals(currentSel)) {
				if(angryPos < 0 || angryItem == null){
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_EXP_ITEM, false);
					return;
				}else{
					deadUseItem(angryItem);
				}
			}

		}

		MainActivity.mainLayout.removeView(mmo2layout);
	}


	private void deadBackOptionView() {
		clearPointerKey();
		String options[] = getResources().getStringArray(R.array.TIP_MSGS);
		MessageTableMix messageTable = MessageTableMix.getNormalView(mainContext, (short) 201, Common.getText(R.string.BATTLE_TIP), getResources().getString(R.string.TIP_MSG), 0, options);
		if (messageTable != null) {
			Message m = MainView.addHandler.obtainMessage(
					38, messageTable);
			messageTable.setListener(this);
			MainView.addHandler.sendMessage(m);
		}
	}

	public void processMainMenuLayout(MainMenuView mmu, int index) {

		if (index == 0) {
			Common.hideKeyboard();
			byte idx = Common.getRegionIndexByName(Common.REGION_NAME,
					Common.regionName);
			
			isUseLastLoginStage = true;
			Common.connMode = 2;
			if (!World.isSpannedArena) {
				Common.saveSystem();
			}
			if (Common.regionName.equals("跨服PK战"))
				idx = 0;
			if (idx < 0 || idx >= Common.REGION_IP.length) {
				return;
			}
			Common.saveShareUserInfo();
			
			HTTP_SERVER = "http://" + Common.REGION_IP[idx];
			serverType = 1;
			layoutNextStage = 7;
		}
		else if (index == 7) {
			byte idx = Common.getRegionIndexByName(Common.REGION_NAME,
					Common.regionName);
			
			Common.connMode = 2;
			isUseLastLoginStage = false;
			if (!World.isSpannedArena) {
				Common.saveSystem();
			}
			if (Common.regionName.equals("跨服PK战"))
				idx = 0;
			if (idx < 0 || idx >= Common.REGION_IP.length) {
				return;
			}
			HTTP_SERVER = "http://" + Common.REGION_IP[idx];
			layoutNextStage = 7;
		}
		else if (index == 1) {
			layoutNextStage = 6;
		} else if (index == 2) {
			if (Common.isOldVersion()&&(Common.REGION_IP == null || Common.REGION_IP.length <= 0)) {
				isRegister = true;
				getRegion(false);
			}
			layoutNextStage = 34;
		} else if (index == 3) {
			layoutNextStage = 46;
		} else if (index == 6) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://csg.3g.qq.com/g/s?aid=g_netSubject&cpId=YOUR_CP_ID&gameId=YOUR_GAME_ID&g_f=261&cid=3g"));
			getContext().startActivity(intent);
		} else if (index == 4) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://studio.example/rpg/empire/"));
			getContext().startActivity(intent);
		} else if (index == 5) {
			mainMenuHelpView = new MainMenuHelpView(mainContext,
					(short) 115);
			mainMenuHelpView.setListener(this);
			MainView.this.addLayout(mainMenuHelpView);
		}
		else if(index == 8){
			if (Common.regionName==null||Common.regionName.equals("")) 
				return;
			byte idx = Common.getRegionIndexByName(Common.REGION_NAME,
					Common.regionName);
			if (idx < 0 || idx >= Common.REGION_IP.length) {
				return;
			} 
			isUseLastLoginStage = true;
			Common.connMode = 2;
			Common.saveShareUserInfo();
			HTTP_SERVER = "http://" + Common.REGION_IP[idx];
			serverType = 1;
			Common.LantenorIdSize = -1;
			layoutNextStage = 7;
			isfastpwdlogin = true;
			World.ischooseID = false;
		}
	}

	public void processMainMenuHelpLayout(MainMenuHelpView view, int menuID) {
		switch (menuID) {
		case 2:
			deleteLayout(view);
			break;
		}
	}

	public void processGameHelpImageLayout(GameHelpImageView layout, int index) {
		switch (index) {
		case 2:
			if (layout != null)
				this.deleteLayout(layout);
			break;
		default:
			break;
		}
	}

	public void processLoginLayout(LoginView layout, int id) {
		Common.hideKeyboard();
		if (id == 4) {
			layout.initChooseUserListTablenew(mainContext);
		} else if (id == 2) {
			ForgetPassword panel = new ForgetPassword(mainContext,
					(short) 76);
			panel.setListener(this);
			addLayout(panel);
		} else if (id == 3) {
			layoutNextStage = 1;
		}
		else if (id == 0 || id == 1) {
			Common.TYPE_LOGIN_FAST_OR_INPUT = Common.TYPE_SDK_PASSWORD_LOGIN;
			World.username = layout.getUserName();
			World.password = layout.getPassword();
			Common.log3("ID","id="+World.username);
			Common.isSave = LoginView.getisSave();
			Common.LantenorIdSize = -1;
			if ("".equals(World.username) || "".equals(World.password)) {
				alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_LOGIN_ERROR,false);
				layoutNextStage = 1;
				World.ischooseID = false;
				return;
			}
			if (id == 0 && Common.regionName!=null&&!Common.regionName.equals("")) {
				
				byte idx = Common.getRegionIndexByName(Common.REGION_NAME,
						Common.regionName);
				if(idx >= 0 && idx < Common.REGION_IP.length)
				{
					isUseLastLoginStage = true;
					Common.connMode = 2;
					Common.saveShareUserInfo();
					HTTP_SERVER = "http://" + Common.REGION_IP[idx];
					serverType = 1;
					Common.LantenorIdSize = -1;
					layoutNextStage = 7;
					World.ischooseID = false;
					return;
				}
			}
			
			if (!isRegionListLoadInLogin) {
				getRegion(false);
			}
		}
	}


	public void processCharListLayout(CharListView characterList, int eventID) {
		Model model = characterList.getSelectModel();

		if (eventID == 1) {
			layoutNextStage = 1;
		} else if (eventID == 2) { // 切换游戏区域
			characterList.initServerList();
		} else if (eventID == 3) {
			Common.regionName = characterList.getServerListName(
					characterList.unfoldIndex, false);
			byte index = Common.getRegionIndexByName(Common.REGION_NAME,
					Common.regionName);
			if (index < 0 || index >= Common.REGION_IP.length) {
				alertLayer(Common
						.getText(R.string.ERROR), Common
						.getText(R.string.ERROR_REGION_SELECT), false);
				return;
			}
			Common.connMode = 2;
			if (!World.isSpannedArena) {
				Common.saveSystem();
			}
			Common.saveShareUserInfo(); // 保存账户信息
			HTTP_SERVER = "http://" + Common.REGION_IP[index];
			layoutNextStage = 7;
			serverType = 1;
		} else if (eventID == 4) {
			playerCharaList = null;
			characterList.init();
			characterList.initServerList();
			characterList.setShowRole(false);
			getRegion(false);

		} else if (eventID == 8) {
			if (model == null) {
				layoutNextStage = 16;
				return;
			}

			Common.readSystem();

			System.out.println("serverID : " + (int) Common.serverID);
			System.out.println("serverName : " + Common.serverName);

			Log.e("--server-info--", "serverID : " + (int) Common.serverID);
			Log.e("--server-info--", "serverName : " + Common.serverName);

			World.myPlayer = null;
			World.playerID = model.id;
			World.playerName = model.name;
			if (World.playerID == 0)
				return;

			JSONObject json = new JSONObject();
			try {
				json.put("app_id", "YOUR_APP_ID"); // 游戏ID
				json.put("channel_id", World.cp); // 渠道ID
				json.put("play_account", Common.uid + "_" + model.id); // 角色帐号名
				json.put("play_name", World.playerName);
				json.put("server_id", Common.GAME_CODE); // 服务器ID
				json.put("level", model.level); // 角色等级
				Log.i("DemoActivity", json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			layoutNextStage = 19;

		} else if (eventID == 7) {
			if (model == null) {
				layoutNextStage = 16;
				return;
			}

			selectDeleteModel = model;
			String tips = AndroidText.TEXT_SURE_DELETE + "<font color='red'>"
					+ model.name + "</font>, " + AndroidText.TEXT_VIEW_MA;
			Context context = MainView.mainContext;
			MessageView msg = MessageView.getInputDialogMessage(context,
					(short) 17, AndroidText.TEXT_PLEASE_CHOICE,
					tips, null, context.getString(R.string.TEXT_DELETE_EN),
					context.getString(R.string.TEXT_DELETECHAR), true, false);

			if (msg != null) {
				msg.setListener(this);
				Message message = addHandler.obtainMessage(
						27, msg);
				addHandler.sendMessage(message);
			}
		} else if (eventID == 9) {
			if (playerCharaList == null || (playerCharaList.size() == 0))
				layoutNextStage = 17;
			layoutNextStage = 16;
		}
	}

	public void processCreateRoleLayout(CreateRoleView createRole, int eventID) {
		if (eventID == 1) {
			if (Common.isChangedata) {
				deleteLayout(createRole);
				Common.isChangedata = false;
			} else
				layoutNextStage = 15;
		} else if (eventID == 13) {
			World.doSend(World.requestCreateUpgradeAccount(changedataLayout
					.getRoleName(), changedataLayout.getSex(), changedataLayout
					.getHairType()));
			setLoadingConnState(68);
		} else if (eventID == 12) {
			createCharName = createRoleView.getRoleName();
			createCharSubIndex = new int[] { 1, 0, 0, 1, 0, 0 };
			// 0对应的是种族
			createCharSubIndex[0] = createRoleView.getRace();
			// 1对应的是性别
			createCharSubIndex[1] = createRoleView.getSex();
			// 2对应的是头发
			createCharSubIndex[2] = createRoleView.getHairType();
			// 3对应的是职业
			createCharSubIndex[3] = createRoleView.getJob();

			World.playerName = createCharName;
			createRoleView.getRoleLevel();
			Common.readSystem();
			isCreated = true;
			mainLayout = null;
			layoutNextStage = 17;
		}
	}

	public void processMainMenuSettingLayout(
			MainMenuSettingView mainMenuSettiing, int eventID) {
		if (eventID == 1) {
			layoutNextStage = 1;
		}
	}

	public void processRegisterLayout(RegisterView register, int eventID) {
		if (eventID == 2) {
			layoutNextStage = 1;
		} else if (eventID == 0) {
			World.tempRegisterE_mail = register.getE_Mail();
			World.tempRegisterUserName = register.getUserName();
			World.tempRegisterPassword = register.getPassWorld();
			if (!("".equals(World.tempRegisterUserName)
					|| "".equals(World.tempRegisterPassword))) {
						if (World.tempRegisterUserName.length() < 4) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR6, false);
							layoutNextStage = 0;
							return;
						}
						// 用户名长度不能大于18个字符
						if (World.tempRegisterUserName.length() > 18) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR7, false);
							layoutNextStage = 0;
							return;
						}
						// 纯数字
						boolean isNumeric = true;
						for (int i = 0; i < World.tempRegisterUserName.length(); i++) {
							if (World.tempRegisterUserName.charAt(i) < '0'
									|| World.tempRegisterUserName.charAt(i) > '9')
								isNumeric = false;
						}

						if (isNumeric
								&& !(World.tempRegisterUserName.length() < 4 || World.tempRegisterUserName
										.length() > 18)) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR10, false);
							layoutNextStage = 0;
							return;
						}

						// 密码长度
						if (World.tempRegisterPassword.length() < 6) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR8, false);
							layoutNextStage = 0;
							return;
						}
						// 密码长度不能大于20个字符
						if (World.tempRegisterPassword.length() > 20) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR9, false);
							layoutNextStage = 0;
							return;
						}

						// 第4条规则起效
						if (World.tempRegisterUserName
								.equals(World.tempRegisterPassword)
								|| World.tempRegisterUserName
										.contains(World.tempRegisterPassword)) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR4
											+ AndroidText.TEXT_REGISTER_TIPS,
									false);
							layoutNextStage = 0;
							return;
						}
						// 第5条规则
						int length = World.tempRegisterPassword.length();
						int j = 0, k = 0;
						for (int i = 0; i < length - 1; i++) {
							if ((World.tempRegisterPassword.charAt(i) + 1) == World.tempRegisterPassword
									.charAt(i + 1)) {
								j++;
							}
							if ((World.tempRegisterPassword.charAt(i) - 1) == World.tempRegisterPassword
									.charAt(i + 1)) {
								k++;
							}
						}
						if (j >= (length - 2) || k >= (length - 2)) {
							alertLayer(
									Common
											.getText(R.string.TIPS),
									AndroidText.TEXT_REGISTER_ERROR5
											+ AndroidText.TEXT_REGISTER_TIPS,
									false);
							layoutNextStage = 0;
							return;
						}

						if (Common.REGION_NAME != null
								&& Common.REGION_NAME.length > 0) {
							Common.regionName = Common.REGION_NAME[0];
						}
						byte index = Common.getRegionIndexByName(
								Common.REGION_NAME, Common.regionName);

						if (index < 0 || index >= Common.REGION_IP.length) {
							alertLayer(Common
									.getText(R.string.ERROR),
									AndroidText.TEXT_REGISTER_INFO1, false);
							layoutNextStage = 0;
							return;
						}
						Common.connMode = 2;
						if (!World.isSpannedArena) {
							Common.saveSystem();
						}
						HTTP_SERVER = "http://" + Common.REGION_IP[index];
						layoutNextStage = 35;
					} else {
						alertLayer(
								Common.getText(R.string.TIPS),
								AndroidText.TEXT_REGISTER_ERROR2, false);
						layoutNextStage = 0;
					}
		}
	}

	public void processPlayerInfoLayout(PlayerInfoView playerInfo,
			int eventID) {
		if (eventID == 2) {
			if (playerInfoLayout == null) {
				return;

			}
			if (World.isTutorialDoing()) {
				World.closeGuildDialogLayer();
			}

			if (playerInfo.type == 48) {
				isnearinfo = false;
			} else {
				isnearinfo = true;
			}
			deleteLayout(playerInfo);
			if (World.isCanContinueNewMission) {
				World.isCanContinueNewMission = false;
				continueNewMission();
			}
			if (World.ishavemissioncando) {
				World.ishavemissioncando = false;
				continueNewMission();
			}
			if(ishaveequip && isSubMission){
				ishaveequip = false;
				continueNewMission();
			}
			Mission.isCheckMissionComplete = true;
		}
	}

	public void processMatchLayout(MatchView match,
			int eventID) {
		if (eventID == 2) {
			if (matchView == null) {
				return;

			}
			if (World.isTutorialDoing()) {
				World.closeGuildDialogLayer();
			}

			if (match.type == 48) {
				isnearinfo = false;
			} else {
				isnearinfo = true;
			}
			deleteLayout(match);
			if (World.isCanContinueNewMission) {
				World.isCanContinueNewMission = false;
				continueNewMission();
			}
			if (World.ishavemissioncando) {
				World.ishavemissioncando = false;
				continueNewMission();
			}
			if(ishaveequip && isSubMission){
				ishaveequip = false;
				continueNewMission();
			}
			Mission.isCheckMissionComplete = true;

		}
	}

	/*
	 * Turns taps on the game's main menu into actions: each numbered menu item opens a panel, sends a
	 * request to the server, or pops up a dialog. processMainLayout is the single dispatch point; most
	 * branches build a view, register this object as its listener so its callbacks come back here, and
	 * then hand it to setLayout or post it through addHandler. Static fields hold the panels currently
	 * open and the paging and sort state, so they stay reachable between calls. Server requests go out
	 * through World.doSend and are each followed by a setLoadingConnState call with a branch-specific
	 * code.
	 */
	/**
	 * Dispatches one main-menu item index; most entries are ignored while the player is dead, and
	 * unknown indexes do nothing.
	 */
	public void processMainLayout(MainLayout layout, int itemIndex)
	{
		// The early return guarantees that every case below may dereference World.myPlayer.
		if (World.myPlayer == null) return;
		switch (itemIndex)
		{
			case 1:
				// The SDK logout is posted to the UI thread, while the rest of the logout steps
				// run on the calling thread right away.
				MainActivity.mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						User.getInstance().logout(MainActivity.mainActivity);
					}
				});
				World.isTipsShow = false;
				// Music is stopped and its play state reset before the stage moves to 100.
				musicPlayer.stop();
				MMO2Player.playState = 0;
				layoutNextStage=100;
				break;
			case 25:
				openHelper();
				break;
			case 26:

				if (World.myPlayer.isDead()) return;
				// Two answer choices (join or not join) for the arena dialog.
				String[] items=new String[]{Common.getText(R.string.ARENA_JOIN_TIPS),Common.getText(R.string.ARENA_UNJOIN_TIPS)} ;
				MessageTableMix mes = MessageTableMix.getNormalView(mainContext,
						(short)566, Common.getText(R.string.TIPS), Common.getText(R.string.ARENA_OPEN_TIPS), 0, items,false);
				if (mes != null)
				{
					// Unlike most branches, this dialog is added straight to
					// MainActivity.mainLayout, not posted through addHandler.
					mes.setListener(MainActivity.mainView);
					MainActivity.mainLayout.addView(mes, MainActivity.mainLP);
				}
				break;
			case 22:
				if (World.myPlayer.isDead()) return;
				// The change-data flag is set before the CreateRoleView is built.
				Common.isChangedata = true;
				changedataLayout = new CreateRoleView(mainContext,(short)121);
				changedataLayout.setListener(this);
				setLayout(changedataLayout);
				break;
			case 23:
				if (World.myPlayer.isDead()) return;
				ShowCommandFunctionRemind(Auto_type, Auto_tips, Auto_Add_point);
				break;
			case 21:
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Common.inGameBBSURL));
				getContext().startActivity(intent);
				break;
			case 9:
				World.doSend(World.requestBrowseActivity(-1, (byte)0));
				// Same activity request as menu item 12 uses when the daily reward flag is "true".
				setLoadingConnState(91);
				break;
			case 2:
				// A player who lost a country or world war gets only an info alert, never the
				// revive menu.
				if (World.isWorldWarOrCountryWarLose && World.isInCountryWarMap())
				{
					String title = Common.getText(R.string.INFO);
					String text = Common.getText(R.string.WAR_DEAD_INFO);
					alertLayer(title, text, false); // 弹出死亡已经被移送出关提示
				} else if (World.isWorldWarOrCountryWarLose && World.isInWorldWarMap)
				{
					String title = Common.getText(R.string.INFO);
					String text = Common.getText(R.string.WORLD_WAR_DIE_INFO);
					alertLayer(title, text, false);
				} else if (World.myPlayer.isDead())
				{
					// 死亡时弹出复活选项及引导提示
					if (World.soldierList != null && World.soldierList.size() > 0)
						World.soldierList.removeAllElements();
					// Base options: with level below 30 the list is help, city, item (3 entries)
					// and fullOptionCount is 4; otherwise city, item (2 entries) and
					// fullOptionCount is 3. Size starts one below fullOptionCount, so at most one
					// guidance option is ever appended.
					Vector<String> reviveOptions = new Vector<String>();
					int fullOptionCount = 4;
					if (((Player) World.myPlayer).level < 30)
						reviveOptions.addElement(Common.getText(R.string.REVIVE_GAME_HELP));
					else
						fullOptionCount = 3;
					reviveOptions.addElement(Common.getText(R.string.REVIVE_CITY));
					reviveOptions.addElement(Common.getText(R.string.REVIVE_ITEM));
					String guidance = AndroidText.TEXT_GUIDANCE_DEAD;
					boolean hasGuidance = false;
					if (isNoAttache)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_NO_ATTACHEDONE;
						// The size check keeps a single extra slot: a later flag that adds an
						// option first drops the one an earlier flag added.
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						hasGuidance = true;
					}
					if (isNoTeam)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_NO_TEAM;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						hasGuidance = true;
					}
					if (isNoMoreAttack)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_NO_FULLATTACK;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						hasGuidance = true;
					}
					if (isNotFullHp)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_NO_MAXHP;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						hasGuidance = true;
					}
					if (isHasSp)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_ASSORT_SP;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						hasGuidance = true;
					}
					if (isLevelLow)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_LEVEL_LOW;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						// Example at level 25 with isLevelLow and isWeaponBroken: list becomes
						// help, city, item, EXP_ITEM; the weapon check finds size 4, removes index
						// 3 and appends REPAIR.
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_EXP_ITEM);
						hasGuidance = true;
					}
					if (isPetOld)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_PET_AGE;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_PET_TOYOUNG);
						hasGuidance = true;
					}
					if (isPetHungry)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_PET_HUNGER;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_PET_REBACK);
						hasGuidance = true;
					}
					if (isPetHp)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_PET_HP;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_PET_RECOVER);
						hasGuidance = true;
					}
					// This flag changes only the text and leaves the option list alone.
					if (isHasNoPet)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_PET;
						hasGuidance = true;
					}
					if (isHasCp)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_ASSORT_CP;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_CP);
						hasGuidance = true;
					}
					if (isWeaponBroken)
					{
						guidance = AndroidText.TEXT_GUIDANCE_DEAD + AndroidText.TEXT_GUIDANCE_WEAPONBROKEN;
						if (reviveOptions.size() == fullOptionCount)
							reviveOptions.removeElementAt(fullOptionCount - 1);
						reviveOptions.addElement(AndroidText.TEXT_GUIDANCE_REPAIR);
						hasGuidance = true;
					}
					// With no flag set, the default guidance and a newline are appended; otherwise
					// only the last chosen guidance line is shown.
					String content = hasGuidance ? guidance : guidance + AndroidText.TEXT_DEFAULT_GUIDANCE + "\n";
					String[] reviveItems = new String[reviveOptions.size()];
					reviveOptions.copyInto(reviveItems);
					MessageTableMix reviveView = MessageTableMix.getNormalView(mainContext, (short)201,
							Common.getText(R.string.TIPS), content, 0, reviveItems);
					if (reviveView != null)
					{
						// The dialog is posted as message 38 instead of being added directly; its
						// listener is set before sending.
						Message msg = addHandler.obtainMessage(38, reviveView);
						reviveView.setListener(this);
						addHandler.sendMessage(msg);
					}
				}
				else
				{
					isResetPosReady = false;
				}
				break;
			case 3:
				if (World.myPlayer.isDead())
					break;
				// The login block is OR-ed with two extra bits (0x40000000 and 0x100000) to form
				// the update mask.
				String requestStr = World.requestWorldUpdate(World.getLoginBlock()
						| 0x40000000 | 0x100000, null, true, true);
				// Marks the cache to be cleared when the refreshed attributes come back.
				isneedcleancache = true;
				World.doSend(requestStr); // 点我更新人物属性时，请求服务器数据

				layout.refresh();
				break;

			case 10:
				SettingView settingView = new SettingView(mainContext, (short)123);
				settingView.setListener(this);
				setLayout(settingView);
				break;

			case 18:

				if (World.myPlayer.isDead())
					break;

				// Only in daily-marking mode outside the tutorial is the guide request sent;
				// either way a fresh mission view is shown.
				if (MainLayout.Daily_Marking == 1 && !World.isTutorialDoing()) // 特殊处理
				{
					allMissionView = new AllMissionView(mainContext, (short)209);
					World.doSend(World.requestDailyMissionGuide(1, 0));
					setLoadingConnState(103);
				}
				else
					allMissionView = new AllMissionView(mainContext, (short)209);

				if (allMissionView != null)
				{
					allMissionView.setListener(this);
					setLayout(allMissionView);
				}
				break;

			case 34:
				if (World.myPlayer.isDead())
					break;
				playerInfoLayout = new PlayerInfoView(mainContext, (short)18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.initLayout(6);
				playerInfoLayout.isRight = true;
				// 66 is View.FOCUS_RIGHT, so the tab strip scrolls to its right end, to match the
				// right-side tab 6.
				playerInfoLayout.tab.fullScroll(66);
				playerInfoLayout.scrollButton.setBackgroundDrawable(playerInfoLayout.scrollButtonLeftbg);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				break;
			case 5:
				if (World.myPlayer.isDead())
					break;
				playerInfoLayout = new PlayerInfoView(mainContext, (short)18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.initLayout(0);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				break;
			case 14:
				if (World.myPlayer.isDead())
					break;
				playerInfoLayout = new PlayerInfoView(mainContext, (short)18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.setListener(this);
				playerInfoLayout.initLayout(1);
				setLayout(playerInfoLayout);
				break;
			case 20:
				if (World.myPlayer.isDead())
					break;
				String[] viewStr = null;
				// command and index are parallel lists: entry i of the table shows command[i] and
				// carries index[i] as its object, so both must be appended together.
				Vector<String> command = new Vector<String>();
				Vector<Control> index = new Vector<Control>();
				if (MainLayout.isCompleteTeleport)
				{
					// In teleport mode the first row is a highlighted call-for-help line with a
					// null control, so it is never empty.
					String userName = Common.htmlColorString(modelname, 0xff0000)
							+ AndroidText.TEXT_CALL_FRIEND_HELP;
					command.addElement(userName);
					index.addElement(null);
					for (int i = 0; i < Control.reqList.size(); i++)
					{
						Control control = (Control) Control.reqList.elementAt(i);
						String requestInfo = getReqControlStr(control);
						// Requests with no displayable text are skipped in both lists, keeping
						// them aligned.
						if (requestInfo == null)
							continue;
						command.addElement(requestInfo);
						index.addElement(control);
					}
				} else
				{
					for (int i = 0; i < Control.reqList.size(); i++)
					{
						Control control = (Control) Control.reqList.elementAt(i);
						String requestInfo = getReqControlStr(control);
						if (requestInfo == null)
							continue;
						command.addElement(requestInfo);
						index.addElement(control);
					}
				}
				// With no rows outside teleport mode, an alert is shown and the request list is
				// emptied.
				if (command.size() == 0&&!MainLayout.isCompleteTeleport)
				{
					alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_NEW_REQUEST), false);
					Control.reqList.clear();
					break;
				}
				viewStr = new String[command.size()];
				command.copyInto(viewStr);
				final Control controlArray[] = new Control[command.size()];
				index.copyInto(controlArray);
				final TableView view = TableView.createTable(mainContext, (short)69, viewStr, true, AndroidText.TEXT_INV_INFO, null);
				if (view != null)
				{
					view.setListener(this);
					// Each row's Control is attached so a selection can be resolved back to its
					// request.
					view.setObjList(controlArray);
					Message msg = addHandler.obtainMessage(50, view);
					addHandler.sendMessage(msg);
				}
				break;
			case 19:
				if (World.myPlayer.isDead())
					break;
				World.doSend(World.requestWorldMap(-1));
				setLoadingConnState(90);
				break;
			case 17:
				if (World.myPlayer.isDead())
					break;
				socialView = new SocialView(mainContext, (short)142);
				socialView.setListener(this);
				setLayout(socialView);
				// Arena mode opens the top list and resets its sort and page state; otherwise the
				// country list starts again at page 1, type 1.
				if (World.isSpannedArena)
				{
					MainView.sort = 0;
					MainView.topListPage = 0;
					MainView.sortChoose = null;
					String requestTopList = World.requestBrowseTopList(1, 0, 0,
							20);
					World.doSend(requestTopList);
					setLoadingConnState(73);
				} else
				{
					countryListPage = 1;
					countryListType = 1;
					String requestCountryList = World.requestBrowseCountryList(1, 1, 0, null);
					World.doSend(requestCountryList);
					setLoadingConnState(84);
				}

				break;
			case 15:
				petBaseView();
				break;
			case 4:
				boolean isInWM =World.isInCountryWarMap()||World.isInWorldWarMap;
				// The bag stays closed for a dead player, for one who lost a war while in a war
				// map, and in player mode 3.
				boolean isNotCanOpenBag = isInWM && World.isWorldWarOrCountryWarLose;
				if (!World.myPlayer.isDead() && !isNotCanOpenBag)// 死人不能打开背包
				{
					if (World.myPlayer.mode != 3)
						initBagUseTable();
				}
				break;
			case 6:
				// 处理聊天入口
				ishavechat = false;
				updateMainLayoutHandler.sendEmptyMessage(10);
				chatView = new ChatView(mainContext, (short)24);
				chatView.setListener(this);
				setLayout(chatView);
				break;
			case 8:
				if (World.myPlayer.isDead())
					break;
				nearbyPlayerView = new NearbyPlayerView(mainContext, (short)32);
				nearbyPlayerView.setListener(this);
				setLayout(nearbyPlayerView);// 必须是当前界面切换，为后退做准备
				break;
			case 33:
				if (World.myPlayer.isDead())
					break;
				matchView = new MatchView(mainContext, (short)1003, World.myPlayer
						, Player.skillList);
				matchView.initLayout(0);
				matchView.setListener(this);
				matchView.tab.fullScroll(66);
				setLayout(matchView);
				// Opening the match view also starts the help browse with arguments 0 and 0.
				browseGameHelpView(0, (byte)0);
				break;
			case 12:
				// Choosing the notice ends first-login state even when no notice text is set.
				isFirstLogin = false;
				if (actionNoticeMessage == null)
					break;
				// The daily reward flag is a string compared to "true": if it matches, the
				// activity list is requested; otherwise the notice shows in a dialog posted as
				// message 12.
				if (World.daily_reward.equals("true"))
				{
					World.doSend(World.requestBrowseActivity(-1, (byte)0));
					setLoadingConnState(91);
					World.isClickActiviyNotice = true;
				}
				else
				{
					MessageView dialogMessage = MessageView.getDialogMessage(mainContext, (short)37,
							Common.getText(R.string.SYSTEM_INFO), actionNoticeMessage,
							AndroidText.TEXT_VIEW_LATEST_ACTION, true, true);
					dialogMessage.setListener(MainActivity.mainView);
					Message msg = addHandler.obtainMessage(12, dialogMessage);
					addHandler.sendMessage(msg);
				}
				// Both notice paths set the small-window flag.
				World.isSmallWindows = true;
				break;
			case 13:
				if (World.myPlayer.isDead())
					break;
				World.doSend(World.requestBrowseMailbox(0, (byte)100, -1));
				setLoadingConnState(20);
				break;
			case 16:
				// Maps the stored city child type to a shop id, then opens that shop through
				// MainActivity.mainView.
				int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
				MainActivity.mainView.browseShop((short)shopID);
				break;
			case 30:
				if (World.myPlayer.isDead())
					break;
				showhelperMenu();
				break;
			default:
		}
	}

	/**
	 * Shows the equipped pet's details on tab 2, or an alert when no pet is equipped.
	 */
	private void parterView()
	{
		if (!World.myPlayer.hasPet())
		{
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_EQUIP_PET), false);
			return;
		}
		// The hasPet check above makes this pet cast rely on an equipped pet.
		final Player parter = (Player) ((Player) World.myPlayer).pet;
		playerInfoLayout = new PlayerInfoView(mainContext, (short)48, parter, Player.petSkillList);
		playerInfoLayout.initLayout(2);
		playerInfoLayout.setListener(this);
		setLayout(playerInfoLayout);
	}

	/**
	 * Menu item 15 opens the equipped pet on tab 0 with the pet skill list and dialog id 48;
	 * without a pet only a tip alert is shown.
	 */
	private void petBaseView()
	{
		if (!World.myPlayer.hasPet())
		{
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_EQUIP_PET), false);
			return;
		}
		final Player pet = (Player) ((Player) World.myPlayer).pet;
		playerInfoLayout = new PlayerInfoView(mainContext, (short)48, pet, Player.petSkillList);
		playerInfoLayout.initLayout(0);
		playerInfoLayout.setListener(this);
		setLayout(playerInfoLayout);
	}

	/*
	 * Handlers for the main game view's pop-up dialogs: the function-reminder secretary, invitation
	 * texts for player requests, activity list and detail pages, building confirmations, mission jumps
	 * and equipment tips. Most handlers first pass the dialog view to decHandler (what 27 or 12) and
	 * then act on keyCode, where 1 means confirm, 2 means back, and 5007 to 5011 are specific buttons.
	 * Static fields carry state between calls: ad holds the chosen activity for the jump buttons,
	 * selectMissionID picks the mission, and ishaveequip with isSubMission decide whether
	 * continueNewMission runs again. Jumps follow one pattern: close all layouts, queue a JUMP Control
	 * in Control.singleList, then set a loading state.
	 */

    /**
     * Builds the reminder prompt from the keys of Common.function_remind: nothing is shown while
     * the player is dead or when no reminder is pending, one key opens that reminder directly, and
     * several keys open a secretary table listing one label per key.
     */
    private void openHelper() {
        if (World.myPlayer.isDead()) {
            return;
        }
        int size = Common.function_remind.size();
        String[] z = null;
        ArrayList<Integer> remind = new ArrayList<Integer>();
        if (size > 0) {
            z = new String[size];
            for (java.util.Map.Entry<?, ?> list1 : Common.function_remind
                    .entrySet()) {
                // Only the keys are kept; they are the reminder type codes matched by the switch
                // below.
                remind.add((Integer) list1.getKey());
            }
            try {
                // Switches sorting to the legacy merge sort before the sort; any exception is
                // ignored and the list is used as it stands.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Common.sortArrayListbyInt(remind);
            } catch (Exception e) {
            }
            if (size == 1) {
                // Assigns Auto_type inline; Auto_tips and Auto_Add_point are then passed as they
                // stand after getFunctionRemindmsg has run.
                getFunctionRemindmsg(Auto_type = remind.get(0));
                NewShowCommandFunctionRemind(Auto_type,
                        Auto_tips, Auto_Add_point);
            } else {

                // Labels follow sorted key order, e.g. keys {6, 2, 9} sort to [2, 6, 9] and give
                // PLAYER_SKILL, HUNGER, ARENA; a key outside 1 to 9 leaves its slot null.
                for (int i = 0; i < size; i++) {
                    switch (remind.get(i)) {
                        case 1:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_ATTRIBUTE);
                            break;
                        case 2:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_PLAYER_SKILL);
                            break;
                        case 3:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_PET_SKILL);
                            break;
                        case 4:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_RESUME);
                            break;
                        case 5:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_PET_REBURN);
                            break;
                        case 6:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_HUNGER);
                            break;
                        case 7:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_MOUNT_);
                            break;
                        case 8:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_FASHION);
                            break;
                        case 9:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_ARENA);
                            break;
                        default:
                            break;
                    }
                }
                TableView madden = TableView.createSecretary(mainContext,
                        (short) 263, z, true, Common.getText(R.string.SECRETARY),
                        null, (byte) 0);

                if (madden != null) {
                    madden.setListener(MainActivity.mainView);
                    // The table is passed to addHandler under what 50 rather than added to the
                    // layout here; setObjList then gives it the same label array as its objects.
                    Message msg = addHandler.obtainMessage(50, madden);
                    addHandler.sendMessage(msg);
                    madden.setObjList(z);
                }
            }
        }
    }

    /**
     * Returns null for a null control or an unknown player model, and an empty string for ctype
     * values other than 37, 38, 40 and 41. The name part is the red-coloured model name followed
     * by level and job, e.g. level 30 gives "name[30/job]" then the invite or join text.
     */
    public static String getReqControlStr(Control c) {

        if (c == null) {
            return null;
        }

        Model playermodel = null;
        playermodel = World.getModel(c.int0);
        if (playermodel == null) {
            return null;
        }

        String name = Common.htmlColorString(playermodel.name, 0xFF0000) + "["
                + (int) playermodel.level + "/"
                + Common.getjobstr(playermodel.job) + "]";

        String str = "";
        switch (c.ctype) {
            case 37:
                str = name + Common.getText(R.string.REQ_INVITE);
                break;
            case 38:
                str = name + Common.getText(R.string.REQ_JOIN);
                break;
            case 40:
                str = name + Common.getText(R.string.INVITE_YOU_TO_PK);
                break;
            case 41:
                String countryName = Common.htmlColorString(playermodel.countryName, 0xFF0000);
                String cRank = Common.getRankStr(playermodel.countryRank);
                // Country invitations put the country line first, then the rank and the player's
                // name part in brackets, then the invite text on a new line.
                str = Common.getText(R.string.COUNTRY) + countryName + " ("
                        + cRank + name + ")\n" + Common.getText(R.string.INVITE_YOU_TO_JOIN_COUNTRY);
                break;
        }
        return str;
    }

    /**
     * Handles the activity list: keyCode 2 closes everything, keyCode 1 opens the selected
     * ActivityData. With no detail text yet, the detail is requested from the server and loading
     * state 91 is shown; otherwise a detail page is built at once.
     */
    public void processActivityListView(ListView_MMO2 view, int keyCode) {
        if (keyCode == 2) {
            closeAllLayout();
        } else if (keyCode == 1) {
            Object obj = view.getSelectedObj();
            if (obj == null) {
                return;
            }
            if (!(obj instanceof ActivityData)) {
                return;
            }
            ad = (ActivityData) obj;
            // Null and empty detailInfo both count as not yet loaded.
            if (ad.detailInfo == null || "".equals(ad.detailInfo)) {
                //发协议从服务器请求
                World.doSend(World.requestBrowseActivity(ad.id, (byte) 1));
                // 通用协议加入等待界面设置
                setLoadingConnState(91);
            } else {

                Button b = new Button(mainContext);
                b.setTextColor(Color.BLACK);
                b.setTextSize(Common.TEXT_SIZE_16);
                b.setText(Common.getText(R.string.BACK));
                StateListDrawable drawable1 = new StateListDrawable();
                int[] state1 = {android.R.attr.state_pressed, android.R.attr.state_enabled};
                drawable1.addState(state1, getResources().getDrawable(R.drawable.button_daily_2));
                int[] state2 = {android.R.attr.state_enabled};
                drawable1.addState(state2, getResources().getDrawable(R.drawable.button_daily_1));
                b.setBackgroundDrawable(drawable1);
                b.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Common.play(1, 0);
                        // 返回
                        MainActivity.mainLayout.removeView(activityDetailLayout);
                    }
                });
                Button b2 = new Button(mainContext);
                boolean isAdd = false;
                // Only an activity with a positive mapID gets a jump button; otherwise the detail
                // page has no buttons.
                if (ad.mapID > 0) {//跳转到活动
                    isAdd = true;
                    StateListDrawable drawable2 = new StateListDrawable();
                    int[] state3 = {android.R.attr.state_pressed, android.R.attr.state_enabled};
                    drawable2.addState(state3, getResources().getDrawable(R.drawable.button_daily_2));
                    int[] state4 = {android.R.attr.state_enabled};
                    drawable2.addState(state4, getResources().getDrawable(R.drawable.button_daily_1));
                    b2.setTextColor(Color.BLACK);
                    // Size scales with screen width using integer division, e.g. width 480 gives
                    // 16 * 480 / 320 = 24, width 320 gives 16.
                    b2.setTextSize(16 * ViewDraw.SCREEN_WIDTH / 320);
                    b2.setText(Common.getText(R.string.JUMP_TO_ACTIVITY_MAP));
                    b2.setBackgroundDrawable(drawable2);
                    b2.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Common.play(1, 0);
                            // Below the activity's required level the jump is refused with a tip
                            // and every layout stays open.
                            if (((Player) World.myPlayer).level < ad.reqLevel) {
                                MainView.alertLayer(Common.getText(R.string.TIPS),
                                        Common.getText(R.string.JUMP_LEVEL_LIMIT1, "" + (int) ad.reqLevel), false);
                                return;
                            }
                            //关闭窗口
                            closeAllLayout();

                            Control control = Control.create_JUMP(ad.gx,
                                    ad.gy, ((Player) World.myPlayer).id,
                                    (short) ad.mapID);
                            Control.singleList.addElement(control);
                            nextSyncTime = 0;
                            setLoadingConnState(12);
                        }
                    });
                }
                Vector<View> buttons = new Vector<View>();
                if (isAdd) {
                    buttons.add(b2);
                }
                // MessageTableMix may return null, in which case nothing is added and no listener
                // is set.
                activityDetailLayout = MessageTableMix.getNormalView(mainContext, (short) 75,
                        Common.getText(R.string.ACTIVITY_DETAIL), ad.detailInfo, 0, buttons);
                if (activityDetailLayout != null) {
                    activityDetailLayout.setListener(this);
                    MainActivity.mainLayout.addView(activityDetailLayout, MainActivity.mainLP);
                }
            }
        }
    }

    // 活动列表页面 返回  、跳转按钮 处理
    public void processActivityListView(ActivityData ad, int keyCode) {
        if (keyCode == 2) {
            closeAllLayout();// 关闭   通用活动控件用完需要主动关闭。
        } else if (keyCode == 1) {
            if (ad == null) {
                return;
            }
            if (!(ad instanceof ActivityData)) {
                return;
            }
            MainView.ad = ad;
            if (MainView.ad.detailInfo == null || "".equals(MainView.ad.detailInfo)) {
                //发协议从服务器请求
                World.doSend(World.requestBrowseActivity(MainView.ad.id, (byte) 1));
                // 通用协议加入等待界面设置
                setLoadingConnState(91);
            } else {
                if (MainView.ad.secondTitleCount >= 0) {
                    Common.debug("三级列表页面显示22222");
                    // This variant gets the activity's own title and the whole ActivityData
                    // instead of detailInfo text and buttons.
                    activityDetailLayout = MessageTableMix.getNormalView(mainContext, (short) 75,
                            MainView.ad.title, MainView.ad);
                } else {
                    Button b = new Button(mainContext);
                    b.setTextColor(Color.BLACK);
                    b.setTextSize(Common.TEXT_SIZE_16);
                    b.setText(Common.getText(R.string.BACK));
                    StateListDrawable drawable1 = new StateListDrawable();
                    int[] state1 = {android.R.attr.state_pressed, android.R.attr.state_enabled};
                    drawable1.addState(state1, getResources().getDrawable(R.drawable.button_daily_2));
                    int[] state2 = {android.R.attr.state_enabled};
                    drawable1.addState(state2, getResources().getDrawable(R.drawable.button_daily_1));
                    b.setBackgroundDrawable(drawable1);
                    b.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Common.play(1, 0);
                            // 返回
                            MainActivity.mainLayout.removeView(activityDetailLayout);
                        }
                    });
                    Button b2 = new Button(mainContext);
                    boolean isAdd = false;
                    if (MainView.ad.mapID > 0) {//跳转到活动
                        isAdd = true;
                        StateListDrawable drawable2 = new StateListDrawable();
                        int[] state3 = {android.R.attr.state_pressed, android.R.attr.state_enabled};
                        drawable2.addState(state3, getResources().getDrawable(R.drawable.button_daily_2));
                        int[] state4 = {android.R.attr.state_enabled};
                        drawable2.addState(state4, getResources().getDrawable(R.drawable.button_daily_1));
                        b2.setTextColor(Color.BLACK);
                        b2.setTextSize(16 * ViewDraw.SCREEN_WIDTH / 320);
                        b2.setText(Common.getText(R.string.JUMP_TO_ACTIVITY_MAP));
                        b2.setBackgroundDrawable(drawable2);
                        b2.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                Common.play(1, 0);
                                if (((Player) World.myPlayer).level < MainView.ad.reqLevel) {
                                    MainView.alertLayer(Common.getText(R.string.TIPS),
                                            Common.getText(R.string.JUMP_LEVEL_LIMIT1, "" + (int) MainView.ad.reqLevel), false);
                                    return;
                                }
                                //关闭窗口
                                closeAllLayout();

                                Control control = Control.create_JUMP(MainView.ad.gx,
                                        MainView.ad.gy, ((Player) World.myPlayer).id,
                                        (short) MainView.ad.mapID);
                                Control.singleList.addElement(control);
                                nextSyncTime = 0;
                                setLoadingConnState(12);
                            }
                        });
                    }
                    Vector<View> buttons = new Vector<View>();
                    if (isAdd) {
                        buttons.add(b2);
                    }
                    activityDetailLayout = MessageTableMix.getNormalView(mainContext, (short) 75,
                            Common.getText(R.string.ACTIVITY_DETAIL), MainView.ad.detailInfo, 0, buttons);
                }
                // Shared by both branches, so either kind of detail page is added with this view
                // as its listener.
                if (activityDetailLayout != null) {
                    activityDetailLayout.setListener(this);
                    MainActivity.mainLayout.addView(activityDetailLayout, MainActivity.mainLP);
                }
            }
        }
    }

    // 活动明细页面返回按钮处理
    public void processActivityDetailView(MessageTableMix mtm, int keyCode) {

        MainActivity.mainLayout.removeView(mtm);
    }

    /**
     * Always hands the message view to decHandler under what 27; only keyCode 1 goes on to the
     * fast-build confirmation.
     */
    public void processBuildingFastMessageView(MessageView argv, int keyCode) {
        Message msg = decHandler.obtainMessage(27, argv);
        decHandler.sendMessage(msg);
        if (keyCode == 1) {
            showFastBuildConfirmVeiw();
        }
    }

    public void processBuildingFastLevelUpMessageView(MessageView argv,
                                                      int keyCode) {
        Message msg = decHandler.obtainMessage(27, argv);
        decHandler.sendMessage(msg);
        if (keyCode == 1) {
            showFastLevelUpConfirmVeiw();
        }
    }

    /**
     * On confirm, sends the country upgrade chat command with buildingSelected.pos, e.g. position
     * 3 gives the command text followed by " 3". buildingSelected must be non-null by then or this
     * throws.
     */
    public void processBuildLevelUpMessageView(MessageView source, int keyCode) {
        Message msg = decHandler.obtainMessage(27, source);
        decHandler.sendMessage(msg);
        if (keyCode == 1) {
            closeAllLayout();

            chatSendMessage(Common.getText(R.string.CMD_COUNTRYUPGRADE) + " "
                    + buildingSelected.pos);
            alertLayer(Common.getText(R.string.TIPS),
                    AndroidText.TEXT_BUILDING_LEVELING_UP, false);
        }
    }

    public void processBuildingMessageView(MessageView source, int keyCode) {
        Message msg = decHandler.obtainMessage(27, source);
        decHandler.sendMessage(msg);
        if (keyCode == 1) {
            closeAllLayout();

            // Command text is the build command, the slot position and the building id separated
            // by spaces, e.g. pos 3 and id 12 give "<command> 3 12".
            chatSendMessage(Common.getText(R.string.CMD_COUNTRYBUILD) + " "
                    + buildingSelected.pos + " "
                    + buildingSelected.buildingID);
            alertLayer(Common.getText(R.string.TIPS),
                    AndroidText.TEXT_BUILDING_IS_BUILDING, false);
        }
    }


    /**
     * keyCode 2 dismisses the view and sends 7 to updateMainLayoutHandler. keyCode 5011 looks up
     * selectMissionID in MainLayout.reqmission and jumps to that mission's map; an unknown id
     * returns before any layout is closed.
     */
    public void processMissionGroupView(MessageView argv, int keyCode) {
        if (keyCode == 2) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            updateMainLayoutHandler.sendEmptyMessage(7);
        } else if (keyCode == 5011) {
            Common.log3("mission_t", "processMissionGroupView:" + selectMissionID);
            Selfmission temp = MainLayout.reqmission.get(selectMissionID);

            if (temp == null) {
                return;
            }
            Mission mission = temp.getMission();

            MainActivity.mainView.closeAllLayout();
            Control control = Control.create_JUMP(mission.missionMapGx,
                    mission.missionMapGy, ((Player) World.myPlayer).id,
                    mission.missionMapID);
            Control.singleList.addElement(control);

            // Sets the next layout stage to 11 on the main view instead of showing a loading state
            // as the activity jumps do.
            MainActivity.mainView.layoutNextStage = 11;
        }

    }

    public void processGuildtipsView(MessageView argv, int keyCode) {

        if (keyCode == 2) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            // The flag is set before message 14 is sent, so the layout update already sees it as
            // true.
            isguildfingershow = true;
            updateMainLayoutHandler.sendEmptyMessage(14);
        }
    }

    /**
     * keyCode 2 drops all pending equipment suggestions; keyCode 5007 equips the first one. Both
     * paths leave ishaveequip false and Mission.isCheckMissionComplete true.
     */
    public void processEquiptipsMessageView(MessageView argv, int keyCode) {

        if (keyCode == 2) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            World.isequipitem.clear();
            World.equipitempos.clear();
            // Both this and the next check can be true, so continueNewMission may run twice in one
            // call.
            if (World.ishavemissioncando) {
                World.ishavemissioncando = false;
                continueNewMission();
            }
            if (ishaveequip && isSubMission) {
                ishaveequip = false;
                continueNewMission();
            }
            ishaveequip = false;
            Mission.isCheckMissionComplete = true;
        } else if (keyCode == 5007) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            // With no pending position the view is still dismissed but nothing is equipped and
            // continueNewMission is not called.
            if (World.equipitempos.size() > 0) {

                Control c = null;
                // isequipitem and equipitempos are read in parallel: index 0 of each gives the
                // item and its target slot, and positions must be stored as Short for the cast to
                // work.
                Item s = World.isequipitem.get(0);
                short targetPos = (Short) World.equipitempos.get(0);
                PlayerBag.getTargetEquipSlot((short) s.type);
                // The create_BAG control is added to Control.eventResult rather than
                // Control.singleList.
                c = Control.create_BAG((byte) 2, (byte) 0, (byte) targetPos, // pos执行戴上还是脱下
                        ((Player) World.myPlayer).id, s.id);
                Control.eventResult.addElement(c);

                World.shopID = -1;

                // Pet items update with a false flag and show loading state 15; other items update
                // with true and refresh the player's status and transport values at once.
                if (s.isPetItem()) {
                    World.controlUpdate(false, (byte) 4);
                    setLoadingConnState(15);
                } else {
                    World.controlUpdate(true, (byte) 4);
                    // 装备更新,信息刷新
                    World.playerStatusUpdate();
                    World.updateMyPlayerTransportValue();
                }
                // Request 274 is sent on both the pet and the player path, after the local update.
                World.doSend(World.requestWorldUpdate(
                        274, null, false,
                        false));
                // Marks the equip as done from the main view, then clears the pending lists so the
                // same suggestion is not offered again.
                World.isequipinmain = true;
                World.isequipitem.clear();
                World.equipitempos.clear();
                if (World.ishavemissioncando) {
                    World.ishavemissioncando = false;
                    continueNewMission();
                }
                if (ishaveequip && isSubMission) {
                    ishaveequip = false;
                    continueNewMission();
                }
            }

            ishaveequip = false;
            Mission.isCheckMissionComplete = true;
        }
    }

    /**
     * keyCode 2 only dismisses the view. Keys 5009 and 5010 take the same path for
     * selectMissionID, passing keyCode on so isCanJumpMapByMission and jumpMapByMission can tell
     * them apart.
     */
    public void processNewMissionview(MessageView argv, int keyCode) {

        if (keyCode == 2) {

            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);

        }
        if (keyCode == 5009) {

            Mission temp = Mission.getMyMission(selectMissionID);

            // Layouts close before the jump check, so a refused jump still leaves every layout
            // closed.
            closeAllLayout();
            if (isCanJumpMapByMission(temp, keyCode)) {
                jumpMapByMission(temp, keyCode);
            }
        } else if (keyCode == 5010) {

            Mission temp = Mission.getMyMission(selectMissionID);

            closeAllLayout();
            if (isCanJumpMapByMission(temp, keyCode)) {
                jumpMapByMission(temp, keyCode);
            }
        }


    }


    /**
     * keyCode 2 drops pending equipment suggestions like the equip tips view does. keyCode 5008
     * opens the player info view instead of equipping.
     */
    public void processtoequipMessageView(MessageView argv, int keyCode) {
        if (keyCode == 2) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            World.isequipitem.clear();
            World.equipitempos.clear();
            if (World.ishavemissioncando) {
                World.ishavemissioncando = false;
                continueNewMission();
            }
            if (ishaveequip && isSubMission) {
                ishaveequip = false;
                continueNewMission();
            }
            ishaveequip = false;
            Mission.isCheckMissionComplete = true;
        } else if (keyCode == 5008) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            // The new view replaces the static playerInfoLayout and receives Player.skillList
            // along with the player.
            playerInfoLayout = new PlayerInfoView(mainContext, (short) 18, World.myPlayer, Player.skillList);
            playerInfoLayout.setListener(this);
            //基本信息
            playerInfoLayout.initLayout(1);
            setLayout(playerInfoLayout);
            // Unlike the dismiss path, this path clears the pending lists without calling
            // continueNewMission or setting Mission.isCheckMissionComplete.
            World.isequipitem.clear();
            World.equipitempos.clear();
            ishaveequip = false;
        }
    }

	/*
	 * Handles the result callbacks of dialogs and layouts for the game's main surface. Each handler
	 * first closes the view that reported, then acts on the result code (usually 1 confirm, 2 dismiss)
	 * by queuing Control objects, sending requests through World.doSend, or opening the next view.
	 * MessageView results are closed by posting the view to decHandler, while MessageTableMix results
	 * are removed directly from MainActivity.mainLayout. Static fields carry state between calls: a
	 * handler that opens a dialog stores its selection or reminder in them, and the matching result
	 * handler reads and then clears it.
	 */
	/**
	 * Registered as the listener of the views it creates (setListener(this) or MainActivity.mainView),
	 * so their button results come back into the process methods below.
	 */
	
	
	public void processActionMessageView(MessageView messageView, int type){
		
		// Type 2 only closes the notice. Any type other than 2, 1, 10 or 9 does nothing, and the
		// view stays open.
		if(type == 2){
			Message msg = decHandler.obtainMessage(12,messageView);
			decHandler.sendMessage(msg);
			World.isSmallWindows = false;
			World.isDailyRewardShow = false;
		}else if(type == 1){
			Message msg = decHandler.obtainMessage(12,messageView);
			decHandler.sendMessage(msg);
			// Type 1 closes the notice and requests the activity list with -1 and 0, showing
			// loading state 91 while the reply is pending.
			String sndMsg = World.requestBrowseActivity(-1, (byte)0);
			World.doSend(sndMsg);
			setLoadingConnState(91);
			World.isSmallWindows = false;
			World.isDailyRewardShow = false;
		}else if(type == 10){
			// The list is requested only if it hasn't been fetched yet. isSmallWindows is cleared
			// here but set true again below once the new notice is shown.
			if(actionNoticeAbList == null){
				String sndMsg = World.requestBrowseActivity(-1, (byte)0);
				World.doSend(sndMsg);
				setLoadingConnState(91);
				World.isSmallWindows = false;
				World.isDailyRewardShow = false;
			}
			Message msg = decHandler.obtainMessage(12,messageView);
			decHandler.sendMessage(msg);
			// Replaces the closed view with a fresh action notice (id 5001) built from
			// actionNoticeMessage. Type 9 below does the same with World.login_reward_tips and id
			// 5002.
			MessageView actionMsgTip1 = MessageView.actionMessage(mainContext, (short) 37,
					Common.getText(R.string.SYSTEM_INFO), actionNoticeMessage,
					AndroidText.TEXT_VIEW_LATEST_ACTION, 1, 5001, false, World.loginTimes,true, false);
			actionMsgTip1.setListener(MainActivity.mainView);
			Message msg1 = addHandler.obtainMessage(12,actionMsgTip1);
			addHandler.sendMessage(msg1);
			World.isSmallWindows = true;
		}else if(type == 9){
			Message msg = decHandler.obtainMessage(12,messageView);
			decHandler.sendMessage(msg);
			MessageView actionMsgTip1 = MessageView.actionMessage(mainContext, (short) 37,
					Common.getText(R.string.SYSTEM_INFO), World.login_reward_tips,
					AndroidText.TEXT_VIEW_LATEST_ACTION, 1, 5002, false, World.loginTimes,false,true);
			actionMsgTip1.setListener(MainActivity.mainView);
			Message msg1 = addHandler.obtainMessage(12,actionMsgTip1);
			addHandler.sendMessage(msg1);
			World.isSmallWindows = true;
		}
	}
	
	public void processSettingLayout(SettingView settingView, int resultType) {
		// Result 2 saves both settings words by queuing ALTER controls 32 and 113 on
		// Control.singleList and setting nextSyncTime to 0.
		if (resultType == 2) {
			closeAllLayout();
			Control controlSetting = Control.create_ALTER(
					(byte) 32, (short) 0,
					((Player) World.myPlayer).id,
					World.myPlayer.setting);
			Control.singleList.addElement(controlSetting);
			Control controlSetting2 = Control.create_ALTER(
					(byte) 113, (short) 0,
					((Player) World.myPlayer).id,
					World.myPlayer.setting2);
			Control.singleList.addElement(controlSetting2);
			nextSyncTime = 0;
		}
		if(resultType == 12){
			String text = SettingView.getInputEmail();
			// sendBindMailType is stored before each send so it records which request is
			// outstanding: 0 for a bind mail, 1 for an IMEI bind mail, 4 for an IMEI unbind mail.
			// Results 12, 8 and 11 exclude each other, so at most one request goes out.
			sendBindMailType = 0;
			String msg = World.requestSendBindMail(text);
			setLoadingConnState(115);
			World.doSend(msg);
		}
		if(resultType == 8){	
			String text = SettingView.getInputEmail();
			sendBindMailType = 1;
			String msg = World.requestSendBindImeiMail(text);
			setLoadingConnState(115);
			World.doSend(msg);
		}
		if(resultType == 11){
			String text = SettingView.getInputEmail();
			sendBindMailType = 4;
			String msg = World.requestSendUnBindImeiMail(text);
			setLoadingConnState(115);
			World.doSend(msg);
		}
	}
	
	public void processChatViewPlayerInfoView(
			NearbyPlayerInfoView view, int resultType) {
		if (resultType == 2) {
			deleteLayout(view);
		}
	}
	
	public void processConfirmDeleteMission(MessageView view, int type) {
		// The dialog is always closed, whatever the choice.
		Message msg = decHandler.obtainMessage(27,
				view);
		decHandler.sendMessage(msg);
		if (type == 1) {
			// Deletes the mission locally with execute(), then queues the same control so
			// World.controlUpdate sends it.
			Control control = Control.create_MISSION((byte) 2,((Player) World.myPlayer).id,selectMissionID);
			control.execute();
			Control.eventResult.addElement(control);
			World.controlUpdate(true,(byte)1);
			// The tracing key joins the player id, "M" and the mission id; for example, player
			// 1001 and mission 35 give "1001M35".
			String id = ((Player) World.myPlayer).id+"M"+selectMissionID;
			if(Common.Tracingmission.containsKey(id)){
				Common.Tracingmission.remove(id);
				Common.log3("mission_s", "remove id:"+id);
				
			}
			// The tracing state and the mission list (mode 71) are rebuilt after removal, so the
			// deleted mission disappears from both.
			Common.setTracing();
			missionView.initMissionList((short)71);
		}
	}

	public void processMissionDetailView(MessageTableMix messageTableMix, int etype) {
		MainActivity.mainLayout.removeView(messageTableMix);
	}	
	
	public void processGemProtection(MessageView view, int type) {
		Message msg = decHandler.obtainMessage(27,
				view);
		decHandler.sendMessage(msg);
		if (type == 1) {

			Control gemMounting = Control.create_GEM((byte) 0,
							weapon_slotPos, gem_slotPos, gem_power2, gem_power2,((Player) World.myPlayer).id, (byte) 1);
			// A null result ends the handler after the dialog has already been closed, so nothing
			// is queued or sent.
			if(gemMounting == null){
				return;
			}
			// shopID becomes -1 and the equip view is flagged to reshow its record before the gem
			// control is queued and sent with update type 4.
			World.shopID = -1;
			EquipView.isReShowRecord=true;
			Control.eventResult.addElement(gemMounting);
			World.controlUpdate(false, (byte)4);
			setLoadingConnState(15);
		}
	}
	
	public void processUnbind(MessageView view, int type) {
		Message msg = decHandler.obtainMessage(27,
				view);
		decHandler.sendMessage(msg);
		if (type == 1) {

			String text = SettingView.getInputEmail();
			sendBindMailType = 4;
			String msgg = World.requestSendUnBindImeiMail(text);
			setLoadingConnState(115);
			World.doSend(msgg);

		}
	}
	// Clears the pending function reminder and hides the tips when none are left
	public static void resetAutoCFR(){
		if(Common.function_remind.containsKey(Auto_type)){
			Common.function_remind.remove(Auto_type);
		}
		Auto_Add_point = -1;
		Auto_tips = null;
		Auto_type = 0;
		// Tips stay visible while any other reminder type remains in function_remind. With two
		// pending reminders, resetting one leaves isTipsShow set.
		if(Common.function_remind.size()==0){
			World.isTipsShow = false;
		}
	}
	public void processAutoCFRtoPetHunger(MessageTableMix hunger_messageTableMix, int type){
		MainActivity.mainLayout.removeView(hunger_messageTableMix);
		String string = hunger_messageTableMix.getActionText();//no use in this methods
		if (type == 1) {
			// With money3 below 5000 (for example 4999), only an alert is shown and the method
			// returns before resetAutoCFR, so the reminder stays pending.
			if(World.myPlayer.money3 < 5000){
				String title = Common.getText(R.string.TIPS);
				alertLayer(title,Common.getText(R.string.FUNCTION_REMIND_PET_HUNGER_TIPS), false);
				return;
			}
			Control control= new Control();;
				// Ext control 1 is queued and sent with update type 10, and needrefrsh marks that
				// an item resume happened.
				control = Control.create_Ext((byte) 1);
			Control.eventResult.addElement(control);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			resetAutoCFR();
			needrefrsh = true;
		}

		if (type == 2) {//donot show again
			resetAutoCFR();
		}
	}
	
	public void processAutoCFRtoPetHunger(MessageView hunger_view, int type){
		// Same logic as the MessageTableMix overload, except that the view is closed through
		// decHandler.
		Message msg = decHandler.obtainMessage(12, hunger_view);
		decHandler.sendMessage(msg);
		if (type == 1) {
			if(World.myPlayer.money3 < 5000){
				String title = Common.getText(R.string.TIPS);
				alertLayer(title,Common.getText(R.string.FUNCTION_REMIND_PET_HUNGER_TIPS), false);
				return;
			}
			Control control= new Control();;
			control = Control.create_Ext((byte) 1);
			Control.eventResult.addElement(control);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			resetAutoCFR();
			needrefrsh = true;
		}
		if (type == 2) {//donot show again
			resetAutoCFR();
		}
		
	}

	
	public void processAutoCFRtoArena(MessageTableMix arenatips_messageTableMix, int type){
		MainActivity.mainLayout.removeView(arenatips_messageTableMix);
		String string = arenatips_messageTableMix.getActionText();//no need
		if (type == 1) {
			// Confirming sends the arena join request with 1, 0, -1, -1 and shows loading state
			// 118. Both choices clear the reminder.
			String msgg = World.requestArena(
					(byte) 1, 0,
					-1,
					-1);
			World.doSend(msgg);
			setLoadingConnState(118);
			resetAutoCFR();
		}
		if (type == 2) {
			
			resetAutoCFR();
		}
	}
	public void processAutoCFRtoArena(MessageView arenatips_view, int type){
		Message msg = decHandler.obtainMessage(12, arenatips_view);
		decHandler.sendMessage(msg);
		if (type == 1) {
			String msgg = World.requestArena(
					(byte) 1, 0,
					-1,
					-1);
			World.doSend(msgg);
	       	setLoadingConnState(118);
	       	resetAutoCFR();
		}
		if (type == 2) {
			resetAutoCFR();
			}
	}
	
	
	public void processAutoCFRtoPetAge(MessageTableMix petage_messageTableMix_tips, int type){
		MainActivity.mainLayout.removeView(petage_messageTableMix_tips);
		String string = petage_messageTableMix_tips.getActionText();//no need in the methods
		if (type == 1) {
			// Below 150 money1, the payment prompt opens instead. Unlike the hunger reminder, this
			// path still clears the reminder.
			if (World.myPlayer.money1 < 150) {
				payWinConfirm();
				resetAutoCFR();
				return;
			}
			Control control= new Control();;
			// Ext control 4 is queued and sent with update type 10, like the hunger handler's Ext
			// 1.
			control = Control.create_Ext((byte) 4);
			Control.eventResult.addElement(control);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			needrefrsh = true;
			resetAutoCFR();
		}
		if (type == 2) {

			resetAutoCFR();
			}
	}
	
	public void processAutoCFRtoPetAge(MessageView petage_view, int type){
		
		// The result is handled before the view is closed. The decHandler post comes last.
		if (type == 1) {
			if (World.myPlayer.money1 < 150) {
				payWinConfirm();
				resetAutoCFR();
				return;
			}
			Control control= new Control();;
			control = Control.create_Ext((byte) 4);
			Control.eventResult.addElement(control);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			needrefrsh = true;
			resetAutoCFR();
		}
		
		if (type == 2) {
			resetAutoCFR();
			}
		Message msg = decHandler.obtainMessage(12, petage_view);
		decHandler.sendMessage(msg);
		

		
		
	}
	
	public void processAutoCFRtoShop(MessageView shop_view, int type){
		if(type == 1){
			if(shop_view !=null){
			   String txt  = shop_view.getActionText();
              // A match on the shop reminder button sets isitemautoresume before the shop opens.
              if(txt.equals(Common.getText(R.string.FUNCTION_REMIND_SHOP_BTN))){
      			isitemautoresume = true;
              }
			}
			  // browseShop must run before resetAutoCFR because the reset sets Auto_Add_point to
			  // -1, and the shop id comes from that field.
			  MainActivity.mainView.browseShop((short)Auto_Add_point);
			  resetAutoCFR();
		}
		
		if (type == 2) {
			resetAutoCFR();
			}
		Message msg = decHandler.obtainMessage(12, shop_view);
		decHandler.sendMessage(msg);
		
	}
	
	public void processAutoCFRtoShop(MessageTableMix shop_messageTableMix,int type){
		
		MainActivity.mainLayout.removeView(shop_messageTableMix);
		String string = shop_messageTableMix.getActionText();//no need
		if(type == 1){
			if(shop_messageTableMix !=null){
				// This overload trims the button text before comparing it, while the MessageView
				// overload compares it as is.
				String txt  = shop_messageTableMix.getActionText().trim();
              if(txt.equals(Common.getText(R.string.FUNCTION_REMIND_SHOP_BTN))){
      			isitemautoresume = true;
              }
			}
			MainActivity.mainView.browseShop((short)Auto_Add_point);
			resetAutoCFR();
		}
		
		if (type == 2) {
			resetAutoCFR();
			}
	}
	 public void processDestroyAccount(MessageView messageView, int type){
	    	MainActivity.mainLayout.removeView(messageView);
	    	if(type == 1){
	            // Shows a fixed notice, then logs out of the quicksdk User and calls GameLogout.
	            String m = "您已提交注销申请,15个工作日内完成账号注销";
	            alertLayer(Common.getText(R.string.TIPS),m, false);
	            // runOnUiThread runs the SDK logout at once if already on the UI thread and
	            // otherwise queues it, so it may finish after GameLogout.
	            MainActivity.mainActivity.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    User.getInstance().logout(MainActivity.mainActivity);
	                }
	            });
	    		GameLogout();
	    		
	    	}
	    }
	
	public void processAutoChangeAttrLayoutAction(MessageView view,int type){
		Message msg = decHandler.obtainMessage(12,view);
		decHandler.sendMessage(msg);
		if (type == 1) {
			// A new Vector replaces Control.eventResult, so only the two controls below are sent.
			Control.eventResult = new Vector<>();
			short point2 = World.myPlayer.cp;
			// Moves all of cp into the attribute named by Auto_Add_point, then subtracts the same
			// amount from stat 79. For example, cp 5 gives +5 to that attribute and -5 to stat 79.
			Control control = Control.create_ALTER((byte) Auto_Add_point,
					(short) 0, ((Player) World.myPlayer).id, point2);
			control.execute();
			Control.eventResult.addElement(control);
			// The deduction control is executed only after World.controlUpdate is called, while
			// the attribute increase was executed before it.
			Control control0 = Control.create_ALTER((byte) 79,
					(short) 0, ((Player) World.myPlayer).id, -point2);
			Control.eventResult.addElement(control0);
			World.controlUpdate(true, (byte) 2);
			control0.execute();
			//remove tips
			World.isTipsShow = false;
		}
	}
	
	public void processMailBind(MessageView bind_view,int type){
		// Repeats the bind-mail send of processSettingLayout result 12, after a confirm dialog.
		// processbind below repeats result 8.
		Message msg = decHandler.obtainMessage(27,bind_view);
		decHandler.sendMessage(msg);	
		if(type == 1){

			String text = SettingView.getInputEmail();
			sendBindMailType = 0;
			String msgg = World.requestSendBindMail(text);
			setLoadingConnState(115);
			World.doSend(msgg);
		
		}

	}
	
	public void processbind(MessageView bind_view,int type){
		Message msg = decHandler.obtainMessage(27,bind_view);
		decHandler.sendMessage(msg);	
		if(type == 1){

			String text = SettingView.getInputEmail();
			sendBindMailType = 1;
			String msgg = World.requestSendBindImeiMail(text);
			setLoadingConnState(115);
			World.doSend(msgg);
		
		}

	}
	public void processSelfexchangeTap(MessageTableMix messageTableMix, int etype) {
		MainActivity.mainLayout.removeView(messageTableMix);
	if (etype == 1) {
		String enterffff =  messageTableMix.getActionText();
		
		// Which shop opens depends on the button text: 23 for entering the exchange, 229 for
		// buying a ticket. Any other text only closes the view.
		if(Common.getText(R.string.ENTER_TO_EXCHANGE).equals(enterffff)){
			MainActivity.mainView.browseShop((short)23);
		}else if(Common.getText(R.string.BUY_EXCHANGE_TICKET).equals(enterffff)){
			MainActivity.mainView.browseShop((short)229);
		}
			
		}
	
}
	public void processArenaOpenTap(MessageTableMix messageTableMix, int etype) {
		if (etype == 1) {
			String join_tips =  messageTableMix.getActionText();
			// The view is removed only when the text matches one of the two arena buttons. Any
			// other text or etype leaves it shown.
			if(Common.getText(R.string.ARENA_JOIN_TIPS).equals(join_tips)){
			String msgg = World.requestArena(
					(byte) 1, 0,
					-1,
					-1);
			World.doSend(msgg);
	       	setLoadingConnState(118);
			MainActivity.mainLayout.removeView(messageTableMix);
			}else if(Common.getText(R.string.ARENA_UNJOIN_TIPS).equals(join_tips)){
				MainActivity.mainLayout.removeView(messageTableMix);
			}
			
		}
	
}
	public void processReviewTap(MessageTableMix messageTableMix, int etype) {
		
		MainActivity.mainLayout.removeView(messageTableMix);
		if (etype == 1) {
			String string =  messageTableMix.getActionText();
			// Only the continue button sends SNS share request 7. Both flags below are reset
			// whatever the result.
			if(AndroidText.TEXT_CONTINUE.equals(string)){
				//create a request to send here
				String msgg = World.requestSNSShare(7);
				World.doSend(msgg);
			}
		}
		World.isCanContinueNewMission = true;
		World.isSmallWindows = false;
	}
	
	public void processAutoCFRtoAddpoint(MessageView view,int type){
		MainActivity.mainLayout.removeView(view);
	    if (type == 1) {
	    		Control.eventResult = new Vector<>();
		    	Player myPlayer = (Player) World.myPlayer;
				// Spends every point held in stat 79. For example, if get(79) returns 7, the
				// attribute Auto_Add_point gets +7 and stat 79 gets -7. The controls are built
				// before resetAutoCFR clears Auto_Add_point.
				int point = myPlayer.get((byte) 79);
				Control control = Control.create_ALTER((byte) Auto_Add_point,
							(short) 0, ((Player) World.myPlayer).id, point);
				control.execute();
				Control.eventResult.addElement(control);
				Control control0 = Control.create_ALTER((byte) 79,
						(short) 0, ((Player) World.myPlayer).id, -point);
				Control.eventResult.addElement(control0);
				World.controlUpdate(true, (byte) 2);
				control0.execute();
				resetAutoCFR();
		}
	    // donot show again remove type
	    if (type == 2) {
	    	// Clears the same fields as resetAutoCFR but leaves World.isTipsShow unchanged.
	    	Common.function_remind.remove(Auto_type);
	    	Auto_Add_point = -1;
	    	Auto_tips = null;
	    	Auto_type = 0;
	    }
	}
	
	public void processAutoPlayerorPet(MessageTableMix view,int type){
		MainActivity.mainLayout.removeView(view);
		String btn = view.getActionText().trim();
	    if (type == 1) {
	    	// The two button checks are separate ifs. The skill button opens the shop named by
	    	// Auto_Add_point.
	    	if(btn.equals(Common.getText(R.string.FUNCTION_REMIND_SKILL_BTN))){
		    	MainActivity.mainView.browseShop((short)Auto_Add_point);
	    	}
	    	if(btn.equals(Common.getText(R.string.FUNCTION_REMIND_COUNTRY_BTN))){
		    	socialView = new SocialView(mainContext,(short) 142);
		    	socialView.setListener(this);
				setLayout(socialView);
				// Paging is reset to page 1 and type 1 to match the first country-list request
				// sent here, with loading state 84.
				countryListPage = 1;
				countryListType = 1;
				String msgg = World.requestBrowseCountryList(1, 1, 0, null);
	        	World.doSend(msgg);
	        	setLoadingConnState(84);
	    	}
	    	resetAutoCFR();
	    }
	    // donot show again remove type
	    if (type == 2) {
	    	resetAutoCFR();
	    }
	
	}
	
	public void processAutotoInfo(MessageTableMix view,int type){
		MainActivity.mainLayout.removeView(view);
		if (type == 1) {
			String btn = view.getActionText().trim();
		    // A dead player gets no action. The view is already removed, and the reminder stays
		    // pending.
		    if(World.myPlayer.isDead()){
		    	return;
		    }
		    if(Common.getText(R.string.FUNCTION_REMIND_ATTRIBUTE_BTN).equals(btn)){
		    		String cStr = Common.getText(R.string.FUNCTION_REMIND_CONFIRM_USE_BTN);
					// The confirm dialog (299) is added through addHandler, and the reminder isn't
					// reset on this path. It stays pending for whatever handles that dialog.
					MessageView confirmDialog = MessageView.getConfirmMessage(
							mainContext, (short) 299,
							AndroidText.TEXT_PLEASE_CHOICE,
							getPointConfirmDesc(), cStr);
					if (confirmDialog == null) {
						return;
					}
					confirmDialog.setListener(MainActivity.mainView);
					Message msg = addHandler.obtainMessage(
							27, confirmDialog);
					addHandler.sendMessage(msg);
		    }else if(Common.getText(R.string.FUNCTION_REMIND_ATTRIBUTE_BTN_1).equals(btn)){
		    	// The second attribute button opens the player's info view (18) with the player's
		    	// skill list instead, and clears the reminder.
		    	playerInfoLayout = new PlayerInfoView(mainContext,
						(short) 18, World.myPlayer, Player.skillList);
				playerInfoLayout.initLayout(0);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				resetAutoCFR();
		    	
		    }
		}
	    // donot show again remove type
	    if (type == 2) {
	    	Common.function_remind.remove(Auto_type);
	    	Auto_Add_point = -1;
	    	Auto_tips = null;
	    	Auto_type = 0;
	    }
	}
	public void processChangeDataAlert(MessageTableMix view,int type) {
		MainActivity.mainLayout.removeView(view);
		if (type == 1) {
			String btn = view.getActionText();
			if(AndroidText.TEXT_CONTINUE.equals(btn)){
				// Common.isChangedata is raised before CreateRoleView 121 is built and shown.
				Common.isChangedata = true;
				changedataLayout = new CreateRoleView(mainContext,
						(short) 121);
				changedataLayout.setListener(this);
				setLayout(changedataLayout);
			}
			
		}
	}
	
	public void processTeleportConfirm(MessageView messageView, int type) {
		Message msg = decHandler.obtainMessage(27, messageView);
		decHandler.sendMessage(msg);
		if (type == 1) {
			// If the jump isn't allowed, the dialog is still closed but the selection fields are
			// kept.
			if(!isCanJumpMapByMission(selectMission,selecttype)){
				return;
			}
			MainActivity.mainView.closeAllLayout();
			jumpMapByMission(selectMission,selecttype);
			//add choice when jump to map
			EventMissionView.setChoice(MainView.selectStr);
			selecttype = 0;
			selectMission = null;
			MainView.selectStr = null;
		} 
	}

	/*
	 * Handles button callbacks from the mission, nearby-player, arena and item-use panels on the main
	 * surface view. Each button index becomes one of four actions: closing layouts, showing an alert,
	 * queuing a Control command or sending a server request. A mission teleport first goes through
	 * isCanJumpMapByMission, which checks player state, map range and bag stock and alerts on refusal.
	 * jumpMapByMission then either queues a JUMP control or uses bag item 46578 and reports the jump
	 * to the server. Static fields such as selectMissionID, actionType, dailyMissionSelectId and
	 * selectItem carry a choice made in one panel to the handler that acts on it later.
	 */
	/**
	 * 主界面视图 负责客户端的主要显示以及用户和系统的操作。
	 */

	// 处理瞬移卷轴使用事件
	public void processTeleportUse(MessageView messageView, int cIndex) {
		// Message 27 carrying the dialog is posted before any check, so the dialog is handled for
		// every button, not only button 1.
		Message removeMsg = decHandler.obtainMessage(27, messageView);
		decHandler.sendMessage(removeMsg);
		if (cIndex == 1) {
			Mission mission = Mission.getMyMission(selectMissionID);
			// The member and seller checks run before closeAllLayout, so their alerts appear with
			// the current layouts still open.
			if (World.myPlayer.isMember()) {
				alertLayer(Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.MEMBER_CAN_NOT_JUMP), false);
				return;
			}
			if (World.myPlayer.mode == 3) {// 寄卖商人，不能瞬移
				alertLayer(
						Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.YOU_ARE_SELLING), false);
				return;
			}
			int endMapID = mission.missionMapID;
			int endGX = mission.missionMapGx;
			int endGY = mission.missionMapGy;
			boolean isClickTraceBtn = false;
			// Button trace mode: the target coordinates replace the mission's own. actionType is
			// reset so the next teleport defaults to the mission location, and isClickTraceBtn
			// becomes the 1/0 flag sent to the server.
			if (actionType == 5) {// 跳转到追踪目标
				endMapID = mission.targetMapID;
				endGX = mission.targetMapGx;
				endGY = mission.targetMapGy;
				actionType = 0;
				isClickTraceBtn = true;
			}

			// Layouts are closed before the map-range check, so a country-map refusal appears with
			// no panel behind it.
			closeAllLayout();
			// 国家任务地图不能使用
			if (endMapID > 0 && endMapID <= 100) {
				alertLayer(Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.COUNTRY_MISSION_NOT_USE), false);
				return;
			}
			// Missions without the item flag jump directly. Coordinates are narrowed to byte and
			// the map id to short before going into Control.singleList.
			if (!mission.isNeedJumpItem) {
				/* 跳转转换 */
				Control c = Control.create_JUMP((byte) endGX, (byte) endGY,
						((Player) (World.myPlayer)).id,
						(short) endMapID);
				Control.singleList.addElement(c);
				layoutNextStage = 11;
			} else {
				PlayerBag bag = ((World.myPlayer).bag);
				if (bag == null) {
					return;
				}
				// The count is checked before the lookup so an empty stack gives an alert; a null
				// lookup after that returns silently.
				if (bag.getBagItemSize(46578) <= 0) {
					alertLayer(Common.getText(RClassReader.string.TIPS),
							Common.getText(RClassReader.string.NO_TRAN_ITEM), false);
					return;
				}
				/* 使用瞬移卷轴 */
				Item item = bag.getBagItem(46578);
				if (item == null) {
					return;
				}
				// Bag action 5 on the item's slot is queued in Control.eventResult. controlUpdate
				// type 4 then records the mission id and trace flag, and the loading state is
				// switched to 15.
				Control c = Control.create_BAG((byte) 5,
						(byte) 0, (byte) item.slotPos,
						((Player) (World.myPlayer)).id, item.id);
				Control.eventResult.addElement(c);
				// 通知服务端记录任务跳转
				World.controlUpdate(true,
						(byte) 4, null,
						null, mission.id,
						(byte) ((isClickTraceBtn) ? 1 : 0), false);
				setLoadingConnState(15);
			}
		}
	}

	// 处理任务信息界面事件
	public void processMissionView(MissionView view, int cIndex) {
		// Button 2 closes everything and posts 7 to updateMainLayoutHandler; button 7 sends the
		// summon request text through chat and then closes.
		if (cIndex == 2) {
			closeAllLayout(); /* 关闭视图 */
			updateMainLayoutHandler.sendEmptyMessage(7);
		} else if (cIndex == 7) { // 呼唤我
			chatSendMessage("xinvitee_summon_req");
			closeAllLayout();
		} else if (cIndex == 4 || cIndex == 5) {
			/* 瞬移到任务地点 */
			Mission mission = Mission.getMyMission(selectMissionID);
			closeAllLayout();
			// A refused jump has already shown its alert inside the check, so nothing more is done
			// here.
			if (isCanJumpMapByMission(mission, cIndex)) {
				jumpMapByMission(mission, cIndex);
			}
		}
	}

	/**
	 * 操作任务
	 * 
	 * @param view
	 * @param mID
	 */
	private void processAllMission(AllMissionView view, int mID) {
		// The keyboard is hidden first, whatever the button index.
		Common.hideKeyboard();// 隐藏键盘
		if (mID == 2) {
			closeAllLayout(); /* 关闭视图 */
			updateMainLayoutHandler.sendEmptyMessage(7);
		} else if (mID == 13) { // 呼唤我
			chatSendMessage("xinvitee_summon_req");
			closeAllLayout();
		} else if (mID == 11 || mID == 12) {// 瞬移到任务地点
			Mission mission = Mission.getMyMission(selectMissionID);
			closeAllLayout();
			// 转换为任务信息界面的按钮编号
			mID -= 7;
			// mID was shifted by 7 just above into MissionView numbering: 11 becomes 4 (mission
			// location) and 12 becomes 5 (trace target), before the shared check and jump.
			if (isCanJumpMapByMission(mission, mID)) {
				jumpMapByMission(mission, mID);
			}
		} else if (mID == 14) { // 日常任务
			// Daily-mission requests use mode 1 with id 0, mode 2 to open and mode 3 to close with
			// the stored selection id. Each one switches the loading state to 103.
			World.doSend(World.requestDailyMissionGuide(1, 0));
			setLoadingConnState(103);
		} else if (mID == 15) { // 日常任务开启
			World.doSend(World.requestDailyMissionGuide(2, dailyMissionSelectId));
			setLoadingConnState(103);
		} else if (mID == 16) { // 日常任务关闭
			World.doSend(World.requestDailyMissionGuide(3, dailyMissionSelectId));
			setLoadingConnState(103);
		}

	}

	/**
	 * 跳转到任务地点
	 * 
	 * @param mission
	 * @param mID
	 */
	public static void jumpMapByMission(Mission mission, int mID) {

		// Unlike isCanJumpMapByMission, this method repeats none of the member, seller, map-range
		// or bag-count checks; both callers here run that check first.
		if (mission == null) {
			return;
		}
		int endMapID = mission.missionMapID;
		int endGX = mission.missionMapGx;
		int endGY = mission.missionMapGy;
		boolean isClickTraceBtn = false;
		// Both 5 (trace button) and 5010 select the target coordinates; 4 and any other value keep
		// the mission's own map position.
		if (mID == 5 || mID == 5010) { // 跳转到追踪链接
			endMapID = mission.targetMapID;
			endGX = mission.targetMapGx;
			endGY = mission.targetMapGy;
			isClickTraceBtn = true;
		}

		if (!mission.isNeedJumpItem) {/* 跳转转换 */
			MainActivity.mainView.closeAllLayout();
			Control c = Control.create_JUMP((byte) endGX, (byte) endGY,
					((Player) (World.myPlayer)).id, (short) endMapID);
			Control.singleList.addElement(c);
			MainActivity.mainView.layoutNextStage = 11;
		} else {
			/* 使用瞬移卷轴 */
			Item item = World.myPlayer.bag.getBagItem(46578);
			if (item == null) {
				return;
			}
			Control c = Control.create_BAG((byte) 5, (byte) 0,
					(byte) item.slotPos, ((Player) (World.myPlayer)).id,
					item.id);
			Control.eventResult.addElement(c);
			// 通知服务端记录任务跳转
			World.controlUpdate(true, (byte) 4,
					null, null, mission.id, (byte) ((isClickTraceBtn) ? 1 : 0),
					false);
			setLoadingConnState(15);
		}
	}

	/**
	 * 判断能否传送
	 * 
	 * @param mission
	 * @param mID
	 * @return
	 */
	public static boolean isCanJumpMapByMission(Mission mission, int mID) {
		// A null mission, a null bag and a null item return false without an alert; every other
		// refusal shows one.
		if (mission == null) {
			return false;
		}

		if (((World.myPlayer)).isMember()) {
			alertLayer(Common.getText(RClassReader.string.TIPS),
					Common.getText(RClassReader.string.MEMBER_CAN_NOT_JUMP), false);
			return false;
		}
		if (((World.myPlayer)).mode == 3) {// 寄卖商人，不能瞬移
			alertLayer(Common.getText(RClassReader.string.TIPS),
					Common.getText(RClassReader.string.YOU_ARE_SELLING), false);
			return false;
		}
		// mID is not read; the map-range check always uses missionMapID.
		int endMapID = mission.missionMapID;
		if (endMapID > 0 && endMapID <= 100) {
			alertLayer(Common.getText(RClassReader.string.TIPS),
					Common.getText(RClassReader.string.COUNTRY_MISSION_NOT_USE), false);
			return false;
		}
		if (!mission.isNeedJumpItem) {
			return true;/* 跳转转换 */
		} else {
			PlayerBag bag = ((World.myPlayer)).bag;
			if (bag == null) {
				return false;
			}
			// A count of zero or less gives the no-item alert; the lookup after it must also find
			// the item for the result to be true.
			if (bag.getBagItemSize(46578) <= 0) {
				alertLayer(Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.NO_TRAN_ITEM), false);
				return false;
			}
			/* 使用瞬移卷轴 */
			Item item = bag.getBagItem(46578);
			if (item == null) {
				return false;
			}
			return true;
		}

	}

	// 处理附近玩家界面中的选项
	public void processNearbyPlayerView(NearbyPlayerView view, int cInde) {
		// Only button 2 is handled, and it closes every layout.
		if (cInde == 2) {
			closeAllLayout();
		}
	}

	// 处理竞技场
	public void processArenaView_C(NearbyPlayerInfoView vieSign, int cIndex) {
		// Button 2 clears isArenainfo and removes only this view, leaving the other layouts open.
		if (cIndex == 2) {
			isArenainfo = false;
			deleteLayout(vieSign);
		}
	}

	// 处理附近玩家个人信息界面中的按钮事件
	public void processNearbyPlayerInfoView(NearbyPlayerInfoView view, int cIndex) {
		// Removes just this info view, so whatever view lies beneath it stays open.
		if (cIndex == 2) {
			deleteLayout(view);
		}
	}

	/**
	 * 使用物品
	 * 
	 * @param view
	 * @param cIndex
	 */
	public void processUseItemLayout(TableView view, int cIndex) {
		// Button 2 posts message 50 with the table and clears isSmallWindows; indexes other than 1
		// and 2 do nothing.
		if (cIndex == 2) {
			Message msg = decHandler.obtainMessage(50,
					view);
			decHandler.sendMessage(msg);
			World.isSmallWindows = false;
		} else if (cIndex == 1) {
			Object o = view.getSelectObject();
			if (o != null && o instanceof Item) {
				Item item = (Item) o;
				// Item 46577 is not used at once. The table is removed, confirm dialog 581 is
				// built with mainView as listener and posted as 27 through addHandler, and the
				// item is kept in selectItem.
				if (item.id == 46577) {/* 转生道具 */
					Message msg = decHandler.obtainMessage(
							50, view);
					decHandler.sendMessage(msg);
					World.isSmallWindows = false;
					MessageView confirm = MessageView.getConfirmMessage(
							mainContext, (short) 581,
							AndroidText.TEXT_PLEASE_CHOICE,
							Common.getText(RClassReader.string.REINCARNATION_TIPS), true,
							null, 0);
					selectItem = item;
					if (confirm != null) {
						confirm.setListener(MainActivity.mainView);
						Message msg1 = addHandler.obtainMessage(
								27, confirm);
						addHandler.sendMessage(msg1);
					}
				} else {
					worldUseItem(item, true);
					World.isSmallWindows = false;
				}

			} else {
				// 自动为玩家补满生命和魔法
				if (view.getSelectChoice() == 0) {
					// With no item selected, choice 0 refills the player. Stat indexes 0 and 2 are
					// read as current and maximum HP, and 1 and 3 as current and maximum MP.
					int hp = World.myPlayer.get((byte) 0);
					int hpMax = World.myPlayer.get((byte) 2);
					// Each use of an item from list 93 raises hp by powerValue1 percent of hpMax,
					// while each item from list 42 adds powerValue1 points.
					Vector hpReturnItemsSortAsc = PlayerBag
							.getResumeItemSortAsc((byte) 93);
					// Quantities are copied into parallel lists and counted down locally, so the
					// loop never reads item quantities again after a use.
					Vector hpReturnItemsQuantity = new Vector();
					Vector hpReturnPercentItemsQuantity = new Vector();
					Vector hpReturnPercentItemsSortAsc = PlayerBag
							.getResumeItemSortAsc((byte) 42);
					for (int i = 0; i < hpReturnItemsSortAsc.size(); i++) {
						hpReturnItemsQuantity
								.add(new Integer(
										((Item) (hpReturnItemsSortAsc.get(i))).quantity));
					}
					for (int i = 0; i < hpReturnPercentItemsSortAsc.size(); i++) {
						hpReturnPercentItemsQuantity
								.add(new Integer(
										((Item) (hpReturnPercentItemsSortAsc
												.get(i))).quantity));
					}
					// Since && binds before ||, the loop ends once hp reaches hpMax or both lists
					// are out of stock. List 93 is always drained before list 42. Example: hpMax
					// 1000, hp 400 and two list-93 items with powerValue1 30 give 700 and then
					// 1000, and the loop ends.
					while (!(hp >= hpMax || (hpReturnItemsSortAsc.size() <= 0 || ((Integer) hpReturnItemsQuantity
							.get(0)).intValue() <= 0)
							&& (hpReturnPercentItemsSortAsc.size() <= 0 || ((Integer) hpReturnPercentItemsQuantity
									.get(0)).intValue() <= 0))) {
						if (hpReturnItemsSortAsc.size() > 0
								&& ((Integer) hpReturnItemsQuantity.get(0))
										.intValue() > 0) {
							worldUseItem(
									(Item) (hpReturnItemsSortAsc.get(0)), true);
							hpReturnItemsQuantity
									.setElementAt(
											new Integer(
													((Integer) hpReturnItemsQuantity
															.get(0)).intValue() - 1),
											0);
							hp += ((Item) (hpReturnItemsSortAsc.get(0))).powerValue1
									* hpMax / 100;
							if (((Integer) hpReturnItemsQuantity.get(0))
									.intValue() == 0) {
								// An exhausted head is removed so index 0 always has stock; a zero
								// at the head would otherwise end the loop early.
								hpReturnItemsSortAsc.remove(0);
								hpReturnItemsQuantity.remove(0);
							}
						} else if (hpReturnPercentItemsSortAsc.size() > 0
								&& ((Integer) hpReturnPercentItemsQuantity
										.get(0)).intValue() > 0) {
							worldUseItem(
									(Item) (hpReturnPercentItemsSortAsc.get(0)),
									true);
							hpReturnPercentItemsQuantity
									.setElementAt(
											new Integer(
													((Integer) hpReturnPercentItemsQuantity
															.get(0)).intValue() - 1),
											0);
							hp += ((Item) (hpReturnPercentItemsSortAsc.get(0))).powerValue1;
							if (((Integer) hpReturnPercentItemsQuantity.get(0))
									.intValue() == 0) {
								hpReturnPercentItemsSortAsc.remove(0);
								hpReturnPercentItemsQuantity.remove(0);
							}
						}
					}
					boolean isHpReplenish = false;
					if (hp >= hpMax) {
						isHpReplenish = true;
					}
					int mp = World.myPlayer.get((byte) 1);
					int mpMax = World.myPlayer.get((byte) 3);
					Vector mpReturnItemsSortAsc = PlayerBag
							.getResumeItemSortAsc((byte) 44);
					Vector mpReturnItemsQuantity = new Vector();
					for (int i = 0; i < mpReturnItemsSortAsc.size(); i++) {
						mpReturnItemsQuantity
								.add(new Integer(
										((Item) (mpReturnItemsSortAsc.get(i))).quantity));
					}
					// MP uses the single list 44, adding powerValue1 points per use, with the same
					// stop rule.
					while (!(mp >= mpMax || (mpReturnItemsSortAsc.size() <= 0 || ((Integer) mpReturnItemsQuantity
							.get(0)).intValue() <= 0))) {
						worldUseItem((Item) (mpReturnItemsSortAsc.get(0)),
								true);
						mpReturnItemsQuantity
								.setElementAt(
										new Integer(
												((Integer) mpReturnItemsQuantity
														.get(0)).intValue() - 1),
										0);
						mp += ((Item) (mpReturnItemsSortAsc.get(0))).powerValue1;
						if (((Integer) mpReturnItemsQuantity.get(0)).intValue() == 0) {
							mpReturnItemsSortAsc.remove(0);
							mpReturnItemsQuantity.remove(0);
						}
					}
					boolean isMpReplenish = false;
					if (mp >= mpMax) {
						isMpReplenish = true;
					}

					// The toast is chosen from whether each locally estimated value reached its
					// maximum, not from values read back from the server.
					if (isHpReplenish && isMpReplenish) {
						showToast(Common.getText(RClassReader.string.RESUME_TIPS_FULL));
					} else if (isHpReplenish && !isMpReplenish) {
						showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_MP));
					} else if (!isHpReplenish && isMpReplenish) {
						showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_HP));
					} else if (!isHpReplenish && !isMpReplenish) {
						showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_HPMP));
					}
					// 请求更新状态
					World.doSend(World.requestWorldUpdate(
							16, null, false, false));
					// After state update 16 is requested, the table is removed with message 50.
					Message msg = decHandler.obtainMessage(
							50, view);
					decHandler.sendMessage(msg);
					World.isSmallWindows = false;
				}
				// 自动为宠物补满生命和魔法
				if (view.getSelectChoice() == 1) {
					// With no pet, the table is removed and the no-pet toast is shown; no items
					// are used.
					if (((Player) (World.myPlayer)).pet != null) {
						int hp = ((Player) ((Player) (World.myPlayer)).pet)
								.get((byte) 0);
						int hpMax = ((Player) ((Player) (World.myPlayer)).pet)
								.get((byte) 2);
						int mp = ((Player) ((Player) (World.myPlayer)).pet)
								.get((byte) 1);
						int mpMax = ((Player) ((Player) (World.myPlayer)).pet)
								.get((byte) 3);
						// The pet uses list 101 and list 103.
						Vector hpReturnItemsSortAsc = PlayerBag
								.getResumeItemSortAsc((byte) 101);
						Vector mpReturnItemsSortAsc = PlayerBag
								.getResumeItemSortAsc((byte) 103);
						Vector hpReturnPercentItemsQuantity = new Vector();
						Vector mpReturnItemsQuantity = new Vector();
						for (int i = 0; i < hpReturnItemsSortAsc.size(); i++) {
							hpReturnPercentItemsQuantity
									.add(new Integer(
											((Item) (hpReturnItemsSortAsc.get(i))).quantity));
						}
						for (int i = 0; i < mpReturnItemsSortAsc.size(); i++) {
							mpReturnItemsQuantity
									.add(new Integer(
											((Item) (mpReturnItemsSortAsc.get(i))).quantity));
						}
						// Runs while either stat is below its maximum and either list has stock.
						// List 101 is always used first, and each of its items adds powerValue1
						// percent of both hpMax and mpMax; an item from list 103 adds powerValue1
						// points to both hp and mp. Example: hpMax 500, mpMax 200 and powerValue1
						// 20 give +100 hp and +40 mp.
						while ((hp < hpMax || mp < mpMax)
								&& ((hpReturnItemsSortAsc.size() > 0 && ((Integer) hpReturnPercentItemsQuantity
										.get(0)).intValue() > 0)
								|| (mpReturnItemsSortAsc.size() > 0 && ((Integer) mpReturnItemsQuantity
										.get(0)).intValue() > 0))) {
							if (hpReturnItemsSortAsc.size() > 0
									&& ((Integer) hpReturnPercentItemsQuantity
											.get(0)).intValue() > 0) {
								worldUseItem(
										(Item) (hpReturnItemsSortAsc.get(0)),
										true);
								hpReturnPercentItemsQuantity
										.setElementAt(
												new Integer(
														((Integer) hpReturnPercentItemsQuantity
																.get(0))
																.intValue() - 1),
												0);
								hp += ((Item) (hpReturnItemsSortAsc.get(0))).powerValue1
										* hpMax / 100;
								mp += ((Item) (hpReturnItemsSortAsc.get(0))).powerValue1
										* mpMax / 100;
								if (((Integer) hpReturnPercentItemsQuantity
										.get(0)).intValue() == 0) {
									hpReturnItemsSortAsc.remove(0);
									hpReturnPercentItemsQuantity.remove(0);
								}
							} else if (mpReturnItemsSortAsc.size() > 0
									&& ((Integer) mpReturnItemsQuantity.get(0))
											.intValue() > 0) {
								worldUseItem(
										(Item) (mpReturnItemsSortAsc.get(0)),
										true);
								mpReturnItemsQuantity
										.setElementAt(
												new Integer(
														((Integer) mpReturnItemsQuantity
																.get(0))
																.intValue() - 1),
												0);
								hp += ((Item) (mpReturnItemsSortAsc.get(0))).powerValue1;
								mp += ((Item) (mpReturnItemsSortAsc.get(0))).powerValue1;
								if (((Integer) mpReturnItemsQuantity.get(0))
										.intValue() == 0) {
									mpReturnItemsSortAsc.remove(0);
									mpReturnItemsQuantity.remove(0);
								}
							}
						}
						boolean isHpReplenish = false;
						boolean isMpReplenish = false;
						if (hp >= hpMax) {
							isHpReplenish = true;
						}
						if (mp >= mpMax) {
							isMpReplenish = true;
						}
						if (isHpReplenish && isMpReplenish) {
							showToast(Common.getText(RClassReader.string.RESUME_TIPS_FULL));
						} else if (isHpReplenish && !isMpReplenish) {
							showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_MP));
						} else if (!isHpReplenish && isMpReplenish) {
							showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_HP));
						} else if (!isHpReplenish && !isMpReplenish) {
							showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_HPMP));
						}
						// 请求更新状态
						World.doSend(World.requestWorldUpdate(
								16, null, false, false));
						Message msg = decHandler.obtainMessage(
								50, view);
						decHandler.sendMessage(msg);
						World.isSmallWindows = false;
					} else {
						Message msg = decHandler.obtainMessage(
								50, view);
						decHandler.sendMessage(msg);
						World.isSmallWindows = false;
						showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_PET));
					}
				}
			}
		}
	}

	/**
	 * Builds a picker table from bag slots 20 to 49 inclusive, 30 slots, and shows it; if nothing
	 * matches, an alert is shown instead.
	 */
	public void initFilterItemWin(Item item, byte type) {
		PlayerBag bag = World.getMyplayerBag();
		if (bag == null) {
			return;
		}
		Vector items = new Vector();
		Vector itemNames = new Vector();
		// 背包格子 20 到 49
		for (int num = 20; num <= 49; num++) {
			Item akey = bag.getItem((short) num);

			if (akey != null) {

				// Type 1 keeps gems, type 2 keeps attach-skill items, and type 3 keeps only items
				// that are neither stackable nor identified; any other type keeps everything.
				if (type == 1 && !akey.isGemItem()) {
					continue;
				} else if (type == 2 && !akey.isAttachSkillItem()) {
					continue;
				} else if (type == 3
						&& (akey.isStackable() || akey.isIdentified())) {
					continue;
				}

				items.addElement(akey);
				// Stackable items show their count, as in "name x 5".
				itemNames.addElement(akey.name
						+ (akey.isStackable() ? " x " + akey.quantity : ""));
			}
		}
		int length = items.size();
		// With no match, an INFO alert is shown with a text chosen by type, and no table is built.
		if (length == 0) {//没有可选物品提示

			String msg = "";
			if (type == 1) {
				msg = Common.getText(RClassReader.string.NO_GEM);
			} else if (type == 2) {
				msg = Common.getText(RClassReader.string.NO_SKILL_ITEM_INFO);
			} else if (type == 3) {
				msg = Common.getText(RClassReader.string.NO_IDENTIFY_ITEM);
			}
			alertLayer(Common.getText(RClassReader.string.INFO), msg, false);

			return;
		}
		// Both vectors are copied into arrays with the same index, so row i of the table maps to
		// items2[i].
		String[] itemNames2 = new String[length];
		Item[] items2 = new Item[length];
		for (int i = 0; i < length; i++) {
			itemNames2[i] = (String) itemNames.elementAt(i);
			items2[i] = (Item) items.elementAt(i);
		}
		// The table is created as type 138 and changed to 139 or 140 for filter types 2 and 3.
		TableView selectItemView = TableView.createTable(mainContext,
				(short) 138, itemNames2, true,
				AndroidText.TEXT_BATTLE_ITEM_LIST, null);
		if (type == 2) {
			selectItemView.type = 139;
		} else if (type == 3) {
			selectItemView.type = 140;
		}
		if (selectItemView != null) {
			selectItemView.setObjList(items2);
			// The passed item is attached next to the choices, this view becomes the listener, and
			// the table is added to mainLayout with mainLP.
			selectItemView.setObj(item);
			selectItemView.setListener(this);
			MainActivity.mainLayout.addView(selectItemView,
					MainActivity.mainLP);
		}

	}

	/*
	 * Drives the game's item use, chat menus and farm production screens from one surface view that
	 * also listens to the layouts it opens. Each show step builds a TableView or MessageView, sets
	 * this view as its listener, attaches the state it needs with setObj, setObjList or setTag, and
	 * posts it to addHandler. The matching process step gets an action code back, posts the same view
	 * to decHandler with the same message code (50 for tables, 27 for message views), then reads the
	 * attached state. Requests go out through World.doSend or World.controlUpdateCMD and are always
	 * followed by setLoadingConnState. The statics and instance fields below carry state between these
	 * steps.
	 */
	/**
	 * Listens to every table and dialog it creates, so the action results of those views come back
	 * into the process methods here.
	 */

   /**
    * Runs one chain of checks and stops at the first that applies: smith scroll, not usable in the
    * world, not permitted, too few free bag slots for a chest, item 46580, input needed, pet
    * needed. Only an item that passes all of them is sent to the server as a bag control. A null
    * item does nothing.
    */
   public void worldUseItem(Item item, boolean closeTable) {
      if(item != null) {
         // Items that need input keep the table open here; every other item closes it before any
         // check runs.
         if(closeTable && !item.needInputItem()) {
            // Code 50 with itemUseTableView is the same pair initBagUseTable posted to addHandler,
            // so this removes that table.
            Message message = decHandler.obtainMessage(50, itemUseTableView);
            decHandler.sendMessage(message);
         }

         if(item.isSmithScrollItem()) {
            // Opens the filter window in mode 3 for the scroll, then shows the prompt asking the
            // player to choose.
            initFilterItemWin(item, (byte)3);
            String title = AndroidText.TEXT_PLEASE_CHOICE;
            R.string string1 = RClassReader.string;
            alertLayer(title, Common.getText(R.string.IDENTIFY_INFO), false);
         } else if(!item.isWorldUsable()) {
            R.string string1 = RClassReader.string;
            String tips = Common.getText(R.string.TIPS);
            R.string string2 = RClassReader.string;
            alertLayer(tips, Common.getText(R.string.NOT_WORLDUSEABLE), false);
         } else {
            StringBuffer buffer = new StringBuffer();
            // On failure isPermissible writes the reason into buffer, and that text is used both
            // for the alert and for the batch run.
            if(!item.isPermissible(World.myPlayer, buffer)) {
               R.string string1 = RClassReader.string;
               alertLayer(Common.getText(R.string.TIPS), buffer.toString(), false);
               if(World.myPlayer.isBatchUse) {
                  // In batch use the count is set to 2 and the same reason is passed on to
                  // execUseBatchItems.
                  World.myPlayer.batchUseCount = 2;
                  com.lannerio.soc.hk.MainActivity.mainView.execUseBatchItems(buffer.toString());
               }
            } else if(Common.isChestPower(item.power1, item.power2) && World.getMyplayerBag().countFreePos() < item.powerValue2) {
               R.string string1 = RClassReader.string;
               String tips = Common.getText(R.string.TIPS);
               R.string string2 = RClassReader.string;
               String need = Common.getText(R.string.NEED);
               short freeNeeded = item.powerValue2;
               R.string string3 = RClassReader.string;
               alertLayer(tips, need + (int)freeNeeded + Common.getText(R.string.CHEST_USE_INFO), false);
               if(World.myPlayer.isBatchUse) {
                  World.myPlayer.batchUseCount = 2;
                  MainView mainView = com.lannerio.soc.hk.MainActivity.mainView;
                  R.string string4 = RClassReader.string;
                  String batchNeed = Common.getText(R.string.NEED);
                  short batchFreeNeeded = item.powerValue2;
                  R.string string5 = RClassReader.string;
                  mainView.execUseBatchItems(batchNeed + (int)batchFreeNeeded + Common.getText(R.string.CHEST_USE_INFO));
               }
            } else {
               // Item 46580 never sends a use request: it closes the table and all layouts, opens
               // the player info view with type 18 and the help view, then returns.
               if(item.id == 46580) {
                  Message message = decHandler.obtainMessage(50, itemUseTableView);
                  decHandler.sendMessage(message);
                  closeAllLayout();
                  // The new view must get initLayout and its listener before setLayout shows it.
                  playerInfoLayout = new PlayerInfoView(mainContext, (short)18, World.myPlayer, Player.skillList);
                  playerInfoLayout.initLayout(-1);
                  playerInfoLayout.setListener(this);
                  setLayout(playerInfoLayout);
                  browseGameHelpView(0, (byte)0);
                  return;
               }

               MessageView inputDialog;
               // The dialog carries the item through setObj, so the reply from dialog 251 can tell
               // which item it belongs to.
               if(item.needInputItem()) {
                  R.string string1 = RClassReader.string;
                  String inputText = Common.getText(R.string.INPUT);
                  // For 46575 the prompt becomes INPUT + SPEAKER_TITLE + CONTENT, but only the
                  // other dialog below uses this text.
                  if(item.id == 46575) {
                     R.string string2 = RClassReader.string;
                     String speakerTitle = Common.getText(R.string.SPEAKER_TITLE);
                     R.string string3 = RClassReader.string;
                     inputText = inputText + speakerTitle + Common.getText(R.string.CONTENT);
                  }

                  // Item 46651 gets the name registration dialog, which alone passes the extra
                  // arguments 1 and 10.
                  if(item.id == 46651) {
                     Context context = mainContext;
                     String name = item.name;
                     R.string string2 = RClassReader.string;
                     String info = Common.getText(R.string.REGISTER_PLAYER_NAME_INFO);
                     R.string string3 = RClassReader.string;
                     String ok = Common.getText(R.string.OK);
                     R.string string4 = RClassReader.string;
                     inputDialog = MessageView.getInputDialogMessage(context, (short)251, name, info, ok, Common.getText(R.string.INPUT_NAME), 1, 10);
                  } else {
                     Context context = mainContext;
                     String name = item.name;
                     R.string string2 = RClassReader.string;
                     String speakerTitle = Common.getText(R.string.SPEAKER_TITLE);
                     R.string string3 = RClassReader.string;
                     inputDialog = MessageView.getInputDialogMessage(context, (short)251, name, speakerTitle, Common.getText(R.string.CMD_SEND), inputText);
                  }

                  // getInputDialogMessage may return null, and then no dialog is posted.
                  if(inputDialog != null) {
                     inputDialog.setListener(this);
                     inputDialog.setObj(item);
                     Message message = addHandler.obtainMessage(27, inputDialog);
                     addHandler.sendMessage(message);
                  }

               } else if(item.isNeedEquipPet() && !World.myPlayer.hasPet()) {
                  R.string string1 = RClassReader.string;
                  String tips = Common.getText(R.string.TIPS);
                  R.string string2 = RClassReader.string;
                  alertLayer(tips, Common.getText(R.string.NO_EQUIP_PET), false);
               } else {
                  if(item.id == 46576) {
                     // The pet age is reset locally before the use request is queued.
                     World.resetPetAge();
                  }

                  String powerDesc = item.getPowerDesc();
                  // The toast is shown only for a non-empty description, and never when power1 is
                  // 108, 109, 111 or 112.
                  if(powerDesc.length() > 0 && item.power1 != 109 && item.power1 != 111 && item.power1 != 108 && item.power1 != 112) {
                     // The arena page of the player info view shows its own toast
                     boolean inArena;
                     if(getFirstLayout() != null && getFirstLayout().type == 18) {
                        // This cast also rebinds the static playerInfoLayout to the view that is
                        // already showing.
                        playerInfoLayout = (PlayerInfoView)getFirstLayout();
                        if(playerInfoLayout.currentLayoutchild != null && playerInfoLayout.currentLayoutchild.type == 34) {
                           inArena = true;
                        } else {
                           inArena = false;
                        }
                     } else {
                        inArena = false;
                     }

                     if(inArena) {
                        showArenaToast(powerDesc);
                     } else {
                        showToast(powerDesc);
                     }
                  }

                  // The bag control is appended to Control.eventResult and then flushed by
                  // controlUpdate, whose first argument is true only when power1 is 83.
                  Control control = Control.create_BAG((byte)5, (byte)0, (byte)item.slotPos, ((Player)World.myPlayer).id, item.id);
                  Control.eventResult.addElement(control);
                  World.controlUpdate(item.power1 == 83, (byte)4);
                  if(item.power1 == 98) {
                     ispower_reset_mission = true;
                  }

                  if(item.power1 == 83) {
                     // Power 83 closes the table again here even when closeTable was false.
                     Message message = decHandler.obtainMessage(50, itemUseTableView);
                     decHandler.sendMessage(message);
                  }

                  // Loading state 15 follows every use request; the farm commands below use the
                  // same state.
                  setLoadingConnState(15);
               }
            }
         }
      }
   }

   /**
    * Builds the list of usable items, shows it as table 22 and keeps it in itemUseTableView for
    * worldUseItem to close.
    */
   public void initBagUseTable() {
      PlayerBag bag = World.getMyplayerBag();
      if(bag != null) {
         Vector names = new Vector();
         Vector itemList = new Vector();
         R.string string1 = RClassReader.string;
         // The two resume entries come first and are paired with null items, so list indices 0 and
         // 1 have no Item.
         names.addElement(Common.getText(R.string.ONE_KEY_RESUME_PLAYER));
         R.string string2 = RClassReader.string;
         names.addElement(Common.getText(R.string.ONE_KEY_RESUME_PET));
         itemList.addElement(null);
         itemList.addElement(null);

         // Scans bag positions 20 to 49 inclusive, 30 slots, and keeps items usable in the world;
         // a potion with quantity 5 is listed as its name + " x 5".
         for(short pos = 20; pos <= 49; ++pos) {
            Item item = bag.getItem(pos);
            if(item != null && item.isWorldUsable()) {
               names.addElement(item.name + " x " + (int)item.quantity);
               itemList.addElement(item);
            }
         }

         int size = itemList.size();
         if(size == 0) {
            R.string string3 = RClassReader.string;
            String info = Common.getText(R.string.INFO);
            R.string string4 = RClassReader.string;
            alertLayer(info, Common.getText(R.string.NO_ITEM_USE), false);
         } else {
            String[] ss = new String[size];
            names.copyInto(ss);
            // items runs parallel to ss, so the row the player picks indexes straight into the
            // object list.
            Item[] items = new Item[size];
            itemList.copyInto(items);
            TableView view = TableView.createTable(mainContext, (short)22, ss, true, AndroidText.TEXT_BATTLE_ITEM_LIST, null);
            itemUseTableView = view;
            if(view != null) {
               view.setListener(this);
               // The table is posted before setObjList; the list is set on the same view object
               // afterwards.
               Message message = addHandler.obtainMessage(50, itemUseTableView);
               addHandler.sendMessage(message);
               itemUseTableView.setObjList(items);
               World.isSmallWindows = true;
            }
         }

      }
   }

   /**
    * Action 2 closes the chat layout and its channel layout; action 1 builds an option table for
    * the selected message.
    */
   public void processChatViewLayout(ChatView view, int action) {
      if(action == 2) {
         if(channelLayout != null && channelLayout.getParent() != null) {
            MainActivity.mainLayout.removeView(channelLayout);
         }

         closeAllLayout();
      } else if(action == 1) {
         view.getSize();
         String selectName = view.getSelectName();
         boolean hasName;
         // A sender name counts only when it is non-null and non-empty, and most options below
         // depend on it.
         if(selectName != null && !selectName.equals("")) {
            hasName = true;
         } else {
            hasName = false;
         }

         Vector options = new Vector();
         ChatMsg selectChat = view.getSelectChat();
         // Without a selected message no table is built.
         if(selectChat == null) {
            return;
         }

         int channelType = selectChat.getChannelType();
         // The insert lists and the inserted country are read only after this call, so it has to
         // come first.
         selectChat.analyzeDataInsert("/a", "/b");
         World.getModel(selectChat.senderID);
         Vector insertItemList = selectChat.getInsertItemList();
         Vector insertMissionList = selectChat.getInsertMissionList();
         int insertCountry = selectChat.getInsertCountry();
         // Entries for inserted content are offered only while the static ChatMsg.flag is set.
         if(ChatMsg.flag) {
            if(insertItemList.size() > 0) {
               R.string string1 = RClassReader.string;
               options.addElement(Common.getText(R.string.EQUIP_VIEW));
            }

            if(insertMissionList.size() > 0) {
               R.string string1 = RClassReader.string;
               options.addElement(Common.getText(R.string.MISSION_VIEW));
            }

            // Any value above -1 means the message carries a country to join.
            if(insertCountry > -1) {
               options.addElement(AndroidText.TEXT_CHAT_JOIN_COUNTRY);
            }
         }

         // Channels 97, 100, 103 and 116 fall through to PRIVATE_CHAT, 109 offers REPLY, 113
         // offers PRIVATE_CHAT, and every other channel adds nothing here; each needs a sender
         // name. Example: channel 100 with a name gives PRIVATE_CHAT.
         channelOptions:
         {
            if(channelType != 97 && channelType != 100 && channelType != 103) {
               if(channelType == 109) {
                  if(hasName) {
                     R.string string1 = RClassReader.string;
                     options.addElement(Common.getText(R.string.REPLY));
                  }
                  break channelOptions;
               } else if(channelType == 113) {
                  if(hasName) {
                     R.string string1 = RClassReader.string;
                     options.addElement(Common.getText(R.string.PRIVATE_CHAT));
                  }
                  break channelOptions;
               } else if(channelType != 116) {
                  break channelOptions;
               }
            }

            if(hasName) {
               R.string string1 = RClassReader.string;
               options.addElement(Common.getText(R.string.PRIVATE_CHAT));
            }
         }

         // In a spanned arena only VIEW_INFO is added for a named sender.
         if(hasName) {
            if(!World.isSpannedArena) {
               R.string string1 = RClassReader.string;
               options.addElement(Common.getText(R.string.ADD_TO_FRIEND_LIST));
            }

            R.string string1 = RClassReader.string;
            options.addElement(Common.getText(R.string.VIEW_INFO));
            if(!World.isSpannedArena) {
               R.string string2 = RClassReader.string;
               options.addElement(Common.getText(R.string.FARM_ENTER));
            }

            // TRADE is offered only on channels 97 and 116.
            if(!World.isSpannedArena && (channelType == 97 || channelType == 116)) {
               R.string string2 = RClassReader.string;
               options.addElement(Common.getText(R.string.TRADE));
            }

            if(!World.isSpannedArena) {
               options.addElement(AndroidText.TEXT_SEND_MAIL);
            }
         }

         // The table titled with the sender name is shown only if at least one option exists;
         // table 51 keeps the chat view as its object.
         if(options.size() > 0) {
            String[] ss = new String[options.size()];
            options.copyInto(ss);
            TableView table = TableView.createTable(mainContext, (short)51, ss, true, selectName, null);
            chatTable = table;
            if(table != null) {
               table.setListener(this);
               chatTable.setObj(view);
               Message message = addHandler.obtainMessage(50, chatTable);
               addHandler.sendMessage(message);
            }
         }
      }

   }

   /**
    * Removes the menu from MainActivity.mainLayout directly, not through decHandler, for any
    * action; only action 1 with a building attached goes on.
    */
   public void processFarmBuildingMenu(TableView view, int action) {
      MainActivity.mainLayout.removeView(view);
      this.isFarmBuildingMenuView = false;
      if(action == 1) {
         Building building = (Building)view.getObj();
         if(building == null) {
            return;
         }

         String actionText = view.getActionText();
         R.string string1 = RClassReader.string;
         // The chosen entry is matched by its displayed text, so these strings must equal the
         // labels used to build the menu.
         if(actionText.equals(Common.getText(R.string.FARM_PRODUCE))) {
            // Produce and steal send the same farm info request, type 3 for this farm and building
            // position, and wait in loading state 105.
            World.doSend(World.requestGetFarmInfo((byte)3, World.farmID, building.pos));
            setLoadingConnState(105);
         } else {
            R.string string2 = RClassReader.string;
            String stealText = Common.getText(R.string.FARM_STEAL);
            if(actionText.equals(stealText)) {
               World.doSend(World.requestGetFarmInfo((byte)3, World.farmID, building.pos));
               setLoadingConnState(105);
               return;
            }

            R.string string3 = RClassReader.string;
            String farmText = Common.getText(R.string.FARM);
            R.string string4 = RClassReader.string;
            // The mission entry's label is FARM followed by MISSION, joined with no space.
            if(actionText.equals(farmText + Common.getText(R.string.MISSION))) {
               NPC npc = World.map.getNpcByID(touchBuildingID, false);
               if(npc == null) {
                  return;
               }

               // An NPC that needs extra data is refreshed first with mask 16384 under loading
               // state 129; otherwise its event starts at once.
               if(npc.needGetExtra()) {
                  World.doSend(World.requestWorldUpdateNPC(new short[]{(short)touchBuildingID}, 16384));
                  setLoadingConnState(129);
                  return;
               }

               Event.currentEvent = Event.genEvent(npc);
               return;
            }
         }
      }

   }

   /**
    * Action 2 closes everything. With a farm building attached, actions 21 to 26 choose a worker,
    * tool slot 1, tool slot 3, produce, harvest or steal.
    */
   private void processFarmProduceDetialLayout(FarmProduceDetailView view, int action) {
      if(action == 2) {
         closeAllLayout();
      } else {
         FarmBuilding farmBuilding = view.farmBuilding;
         if(farmBuilding != null) {
            if(action == 21) {
               showSelectFarmProduceWorkerView();
            } else {
               if(action == 22) {
                  this.showSelectFarmProduceToolView(farmBuilding, 1);
                  return;
               }

               if(action == 23) {
                  this.showSelectFarmProduceToolView(farmBuilding, 3);
                  return;
               }

               if(action == 24) {
                  // Example: farmPos 4, worker 2 and tool ids 7 and 9 give the command
                  // "xfarmproduce 4 2 7 9".
                  String cmd = "xfarmproduce " + (int)farmBuilding.farmPos + " " + farmBuilding.worker + " " + farmBuilding.itemID1 + " " + farmBuilding.itemID2;
                  World.controlUpdateCMD(cmd);
                  setLoadingConnState(15);
                  closeAllLayout();
               } else if(action == 25) {
                  String cmd = "xfarmharvest " + (int)farmBuilding.farmPos;
                  World.controlUpdateCMD(cmd);
                  setLoadingConnState(15);
                  closeAllLayout();
               } else if(action == 26) {
                  this.showFarmProduceStealConfirmView(farmBuilding);
               }
            }
         }
      }

   }

   private void showFarmProduceStealConfirmView(FarmBuilding building) {
      // The multiplication comes before the integer division; a cost of 250 at rate 20 gives 250 *
      // 20 / 100 = 50 lost money.
      int lostMoney = FarmBuilding.getProduceCost(building.buildingLevel, building.worker, building.produceTime) * World.farmStealLostMoney4Rate / 100;
      R.string string1 = RClassReader.string;
      // The text shows the failure chance, so a success rate of 70 is shown as "30%", along with
      // the loss and the player's current money4.
      String text = Common.getText(R.string.FARM_INFO1, 100 - World.farmStealSuccessRate + "%", "" + lostMoney, "" + World.myPlayer.money4);
      String title = AndroidText.TEXT_FARM_HARVEST;
      MessageView confirmMessage = MessageView.getConfirmMessage(mainContext, (short)222, title, text, true, null, 0);
      confirmMessage.setListener(this);
      // Confirm dialog 222 carries the building for processFarmProduceStealConfirmLayout.
      confirmMessage.setObj(building);
      Message message = addHandler.obtainMessage(27, confirmMessage);
      addHandler.sendMessage(message);
   }

   private void processFarmProduceStealConfirmLayout(MessageView view, int action) {
      // Both actions remove dialog 27 first; only action 1 then closes all layouts and goes on.
      if(action == 2) {
         Message message = decHandler.obtainMessage(27, view);
         decHandler.sendMessage(message);
      } else if(action == 1) {
         Message message = decHandler.obtainMessage(27, view);
         decHandler.sendMessage(message);
         closeAllLayout();
         FarmBuilding building = (FarmBuilding)view.getObj();
         if(building == null) {
            return;
         }

         // A guard still protects the farm: fight it before stealing
         if(!World.isGuardWin && World.farmBattleGroup > 0) {
            R.string string1 = RClassReader.string;
            chatAddMessage("", "x" + Common.getText(R.string.FARM_INFO2, Farm.getGuarderText(gTarget)));
            // When World.toBattle returns 0, layoutNextStage is set to 27; any other result leaves
            // it as it was.
            if(World.toBattle(World.farmBattleGroup) == 0) {
               this.layoutNextStage = 27;
            }
         } else {
            // With no guard left, or the guard already beaten, the steal command is sent at once.
            World.controlUpdateCMD("xfarmsteal " + (int)building.farmPos);
            setLoadingConnState(15);
         }
      }

   }

   /**
    * Entry 0 is always the WU row with a null item and means an empty slot; usable farm tools from
    * bag positions 20 to 49 follow.
    */
   private void showSelectFarmProduceToolView(FarmBuilding building, int toolSlot) {
      Vector names = new Vector();
      Vector infos = new Vector();
      Vector itemList = new Vector();
      R.string string1 = RClassReader.string;
      names.addElement(Common.getText(R.string.WU));
      infos.addElement(AndroidText.TEXT_NO_USE);
      String[] infoArray = null;
      itemList.addElement(null);
      PlayerBag bag = World.getMyplayerBag();
      if(bag != null) {
         for(short pos = 20; pos <= 49; ++pos) {
            Item item = bag.getItem(pos);
            // Skip tools of the same type as the one in the other slot
            if(item != null && item.isFarmTool() && (toolSlot != 1 || Item.getFarmToolType(item.id) != Item.getFarmToolType(building.itemID2)) && (toolSlot != 3 || Item.getFarmToolType(item.id) != Item.getFarmToolType(building.itemID1))) {
               // Quantity is shown only above 1, so a single tool appears under its bare name.
               String quantityText = item.quantity > 1 ? " x " + (int)item.quantity : "";
               names.addElement(item.name + quantityText);
               infos.addElement(item.info);
               itemList.addElement(item);
            }
         }
      }

      Item[] items;
      String[] nameArray;
      // A list holding only the empty entry means no tool can be offered, and an alert is shown in
      // place of the table.
      if(names.size() == 1) {
         items = null;
         nameArray = null;
      } else {
         int size = names.size();
         nameArray = new String[size];
         infoArray = new String[size];
         items = new Item[size];
         names.copyInto(nameArray);
         infos.copyInto(infoArray);
         itemList.copyInto(items);
      }

      String title = AndroidText.TEXT_SELECT_TOOL;
      if(nameArray == null) {
         alertLayer(title, AndroidText.TEXT_HAVE_NO_MORE_FARM_TOOL, false);
      } else {
         TableView view = TableView.createTable(mainContext, (short)220, nameArray, true, title, null);
         view.setListener(this);
         // objList is read by position in processSelectFarmProduceToolLayout: index 0 the slot, 1
         // the info texts, 2 the items, both indexed by the row chosen.
         view.setObjList(new Object[]{new Integer(toolSlot), infoArray, items});
         Message message = addHandler.obtainMessage(50, view);
         addHandler.sendMessage(message);
      }

   }

   private void processSelectFarmProduceToolLayout(TableView view, int action) {
      if(action == 2) {
         Message message = decHandler.obtainMessage(50, view);
         decHandler.sendMessage(message);
      } else if(action == 1) {
         Message message = decHandler.obtainMessage(50, view);
         decHandler.sendMessage(message);
         Object[] objList = view.objList;
         if(objList != null) {
            int toolSlot = (Integer)objList[0];
            String[] infos = (String[])objList[1];
            Item[] items = (Item[])objList[2];
            int selectChoice = view.getSelectChoice();
            // Row 0 clears the slot at once with empty info and a null item; any other row first
            // asks for confirmation.
            if(selectChoice == 0) {
               if(this.farmProduceDetailView != null) {
                  this.farmProduceDetailView.setTool(toolSlot, "", null);
               }
            } else {
               this.showSelectFarmProduceToolConfirmView(toolSlot, infos[selectChoice], items[selectChoice]);
            }

         }
      }
   }

   private void showSelectFarmProduceToolConfirmView(int toolSlot, String info, Item item) {
      if(item != null) {
         String name = item.name;
         // Confirm dialog 221 keeps the same three-position shape in objList, but with one info
         // and one item.
         MessageView confirmMessage = MessageView.getConfirmMessage(mainContext, (short)221, name, info, true, null, 0);
         confirmMessage.setListener(this);
         confirmMessage.setObjList(new Object[]{new Integer(toolSlot), info, item});
         Message message = addHandler.obtainMessage(27, confirmMessage);
         addHandler.sendMessage(message);
      }
   }

   private void processSelectFarmProduceToolConfirmLayout(MessageView view, int action) {
      if(action == 2) {
         Message message = decHandler.obtainMessage(27, view);
         decHandler.sendMessage(message);
      } else if(action == 1) {
         Message message = decHandler.obtainMessage(27, view);
         decHandler.sendMessage(message);
         // Only on confirm does the tool reach the detail view; action 2 just removes the dialog.
         Object[] objList = view.getObjList();
         if(objList != null) {
            int toolSlot = (Integer)objList[0];
            String info = (String)objList[1];
            Item item = (Item)objList[2];
            if(this.farmProduceDetailView != null) {
               this.farmProduceDetailView.setTool(toolSlot, info, item);
            }
         }
      }

   }

   private void showSelectFarmProduceWorkerView() {
      // Worker levels are fixed at 1 to 4, each shown as its digit followed by TEXT_WORKER_LEVEL.
      String[] ss = {"1" + AndroidText.TEXT_WORKER_LEVEL, "2" + AndroidText.TEXT_WORKER_LEVEL,
            "3" + AndroidText.TEXT_WORKER_LEVEL, "4" + AndroidText.TEXT_WORKER_LEVEL};
      TableView view = TableView.createTable(mainContext, (short)188, ss, true, AndroidText.TEXT_SELECT_WORKER, null);
      view.setListener(this);
      Message message = addHandler.obtainMessage(50, view);
      addHandler.sendMessage(message);
   }

   private void processSelectFarmProduceWorkerLayout(TableView view, int action) {
      if(action == 2) {
         Message message = decHandler.obtainMessage(50, view);
         decHandler.sendMessage(message);
      } else if(action == 1) {
         Message message = decHandler.obtainMessage(50, view);
         decHandler.sendMessage(message);
         // Row indices 0 to 3 become worker levels 1 to 4.
         this.showSelectFarmProduceWorkerConfiemView(view.getSelectChoice() + 1);
      }

   }

   private void showSelectFarmProduceWorkerConfiemView(int workerLevel) {
      String effect = AndroidText.TEXT_WORKER_EFFECT;
      String title = workerLevel + " " + AndroidText.TEXT_WORKER_LEVEL;
      MessageView confirmMessage = MessageView.getConfirmMessage(mainContext, (short)189, title, effect, true, null, 0);
      if(confirmMessage != null) {
         confirmMessage.setListener(this);
         // The chosen level goes in the dialog's tag, so the listener of dialog 189 can read it
         // back.
         confirmMessage.setTag(new Integer(workerLevel));
         Message message = addHandler.obtainMessage(27, confirmMessage);
         addHandler.sendMessage(message);
      }

   }

	/*
	 * Handles the player's choices in the game's pop-up menus, tables and confirm dialogs: building
	 * NPC menus, chat-line actions, item and mission pickers, farm guard hiring, and the whole mail
	 * flow (home page, compose, contact picking, attachments, send confirmation). Every handler gets
	 * the view that raised the event plus an eventID, where 1 is used as confirm and 2 as cancel or
	 * close, and routes on it. Most actions build a command string from World, send it with
	 * World.doSend and then call setLoadingConnState with a code for the reply being awaited. Static
	 * fields carry the chosen mail type, list page, chat operation and private chat target between a
	 * request and the reply that is handled later.
	 */
	/**
	 * Implements LayoutListener, so every view built here registers this object with setListener and
	 * its button events come back into the process* methods.
	 */

    /**
     * Both buttons close the dialog through decHandler with message code 27; only confirm (1) also
     * passes the worker ID stored as the dialog's Integer tag on to the farm produce view.
     */
    private void processSelectFarmProduceWorkerConfiemLayout(
            MessageView messageView, int eventID) {
        if (eventID == 2) {
            Message m = decHandler
                    .obtainMessage(27, messageView);
            decHandler.sendMessage(m);

        } else if (eventID == 1) {
            Message m = decHandler
                    .obtainMessage(27, messageView);
            decHandler.sendMessage(m);
            // The tag must hold an Integer; any other type would throw ClassCastException after
            // the dialog has already been closed.
            int selectedWorkerID = (int) ((Integer) messageView.getTag())
                    .intValue();
            if (farmProduceDetailView != null) {
                farmProduceDetailView.setWorker(selectedWorkerID);
            }
        }
    }

    /**
     * eventID 2 closes the building menu, and eventID 1 closes it and then opens the chosen NPC.
     * In both cases isBuildingMenuView is cleared so the menu counts as hidden.
     */
    public void processBuildingMenu(TableView view, int eventID) {
        if (eventID == 2) {
            Message m = decHandler
                    .obtainMessage(50, view);
            decHandler.sendMessage(m);
            isBuildingMenuView = false;
        }
        if (eventID == 1) {
            Message m = decHandler
                    .obtainMessage(50, view);
            decHandler.sendMessage(m);
            isBuildingMenuView = false;
            // Table rows are 0-based and NPC slots 1-based, so row 0 maps to slot 1. Together with
            // the building ID from the last touch, the slot gives the NPC's unique ID.
            byte npcIndex = (byte) (view.getSelectChoice() + 1);
            int npcUniqueID = Building.getNPCID((byte) touchBuildingID,
                    npcIndex);
            // If the NPC is not loaded on the current map, the choice is dropped silently.
            NPC n = World.map.getNpcByID(npcUniqueID, false);
            if (n == null) {
                return;
            }
            // When the NPC needs extra data, an update request goes out with flag 16384 and
            // loading state 129 is shown. The event is not started here, so the player has to
            // choose again or the reply has to start it.
            if (n.needGetExtra()) {
                String cmd = World.requestWorldUpdateNPC(
                        new short[] { (short) npcUniqueID },
                        16384);
                World.doSend(cmd);
                setLoadingConnState(129);
                return;
            }
            // NPCs that are already complete start their interaction at once by becoming the
            // current event.
            Event.currentEvent = Event.genEvent(n);

        }
    }

    /**
     * 处理聊天菜单选择
     */
    public void processChatTableLayout(TableView view, int eventID) {
        // The keyboard is hidden first so it never stays over the menu whichever branch returns.
        Common.hideKeyboard();
        if (eventID == 2) {
            Message m = decHandler
                    .obtainMessage(50, view);
            decHandler.sendMessage(m);
        } else if (eventID == 1) {
            // The action is found by comparing the chosen row's text with localized strings, so
            // each branch must use the same resource the menu was built from.
            String op = view.getActionText();
            ChatView chatView = ((ChatView) view.getObj());
            if (chatView == null) {
                return;
            }
            Model model = World.myPlayer;
            if (model == null) {
                return;
            }
            String objName = chatView.getSelectName();
            // Computed before any action and used to block private chat and mail to yourself.
            boolean equalPlayer = model.name.equals(objName);
            // From here on the menu is already closed, so the early returns below do not leave it
            // on screen.
            Message m = decHandler
                    .obtainMessage(50, view);
            decHandler.sendMessage(m);
            ChatMsg chatMsg = chatView.getSelectChat();
            if (chatMsg == null) {
                return;
            }
            // Each branch compares the action text in order and the first match wins, so a label
            // that matches two branches only reaches the first.
            if (op.equals(Common.getText(R.string.ADD_TO_FRIEND_LIST))) {// 加入好友列表
                addFriend(objName);
            } else if (op.equals(Common.getText(R.string.ADD_TO_BLACK_LIST))) {// 加入黑名单
                addBlackList(objName);
            } else if (op.equals(Common.getText(R.string.EQUIP_VIEW))) {// 装备查看
                // 显示装备
                initViewChatInsertList(chatMsg.itemList);
            } else if (op.equals(Common.getText(R.string.MISSION_VIEW))) {// 任务查看
                // 显示任务
                initViewChatInsertList(chatMsg.missionList);
            } else if (op.equals(AndroidText.TEXT_CHAT_JOIN_COUNTRY)) {
                // 回复加入
                String op_str = Common.getText(R.string.CMD_COUNTRYJOIN)
                        + " " + chatMsg.getInsertCountry();
                chatSendMessage(op_str);
            } else if (op.equals(Common.getText(R.string.REPLY))
                    || op.equals(Common.getText(R.string.PRIVATE_CHAT))) {
                // Private chat with your own name shows a tip and sets no target.
                if (equalPlayer) {
                    // 不能对自己私聊
                    alertLayer(Common.getText(R.string.TIPS),
                            Common.getText(R.string.CAN_NOT_TALK_SELF), false);
                    return;
                }

                // The target name must be stored before initPrivateChat so the private chat opens
                // toward this sender.
                chatPrivateUser = objName;
                initPrivateChat(true);

            } else if (op.equals(Common.getText(R.string.VIEW_INFO))) {
                processViewOtherPlayerInfo(chatMsg.senderID, (byte) 0);

            } else if (op.equals(Common.getText(R.string.FARM_ENTER))) {// 农场进入
                /**
                 * 进入农场
                 */
                closeAllLayout();
                jumpToFarmMap(chatMsg.senderID);
            } else if (op.equals(Common.getText(R.string.TRADE))) {
                // All layouts are closed before the checks below, so even a failed trade attempt
                // leaves the player on the plain map.
                closeAllLayout();
                Model p = World.getModel(chatMsg.senderID);
                if (p == null) {
                    return;
                }
                // Only a sender whose mode is 3 gets a shop request; any other mode shows the "not
                // selling" tip. A sender who is not loaded locally is skipped with no message.
                if (p.mode != 3) {
                    alertLayer(Common.getText(R.string.TIPS),
                            Common.getText(R.string.TARGET_NOT_SELLING), false);
                    return;
                }
                // Page 0 of the sender's shop is asked for, and World.shopID is set to the sender
                // so the reply (loading state 80) is tied to that shop.
                String msg = World.requestBrowseShop(chatMsg.senderID, 0);
                World.shopID = chatMsg.senderID;
                World.doSend(msg);
                setLoadingConnState(80);

            } else if (op.equals(AndroidText.TEXT_CHAT_JOIN_COUNTRY)) {
                // 加入
                String op_str = Common.getText(R.string.CMD_COUNTRYJOIN)
                        + " " + chatMsg.getInsertCountry();
                chatSendMessage(op_str);
                alertLayer(Common.getText(R.string.TIPS),
                        AndroidText.TEXT_APPLAY_JOIN_COUNTRY, false);
            } else if (AndroidText.TEXT_SEND_MAIL.equals(op)) {
                // Mail to yourself is refused with a tip; otherwise a new compose view is opened
                // with the selected name filled in.
                if (equalPlayer) {
                    alertLayer(Common.getText(R.string.TIPS),
                            AndroidText.TEXT_E_MAIL_MYSELF, false);
                } else {
                    // 发送邮件
                    mailContactPlayerView = new MailContactPlayerView(
                            mainContext, (short) 129, objName);
                    // The receiver is written into the draft after the view has been added; if the
                    // view has no mail object yet, the name is only passed through the
                    // constructor.
                    mailContactPlayerView.setListener(this);
                    addLayout(mailContactPlayerView);
                    Mail mail = mailContactPlayerView.getMail();
                    if (mail == null) {
                        return;
                    }
                    mail.receiverName = objName;
                }
            }
        }
    }

    /**
     * Members are refused a farm jump with a notice. For everyone else a JUMP control for the farm
     * map of targetID is queued, and layoutNextStage becomes 11.
     */
    public void jumpToFarmMap(int targetID) {
        // World.myPlayer must not be null here; it is dereferenced without a check.
        if (World.myPlayer.isMember()) {

            alertLayer(Common.getText(R.string.INFO),
                    Common.getText(R.string.MEMBER_CAN_NOT_JUMP_FARM), false);
        } else {
            // The farm map ID comes from the target player's ID, so the jump goes to that player's
            // farm and not to the current map.
            int mapID = Map.getFarmMapID(targetID);
            Control c = Control.create_JUMP((byte) 10,
                    (byte) 10, ((Player) World.myPlayer).id,
                    mapID);
            Control.singleList.addElement(c);
            // Stage 11 marks that a map jump has been queued; jumpToCountryMap sets the same
            // value.
            layoutNextStage = 11;
        }
    }

    /**
     * If the player asked for is already World.targetPlayer and type is 0, the info view is built
     * from local data with no network traffic. In every other case the type is saved and the
     * server is asked, with loading state 41.
     */
    public void processViewOtherPlayerInfo(int playerID, byte type) {
        if (World.targetPlayer != null) {
            Player p = (Player) World.targetPlayer;
            // Both conditions must hold: a matching ID with a nonzero type still goes to the
            // server.
            if (p.id == playerID && type == 0) {
                NearbyPlayerInfoView view = new NearbyPlayerInfoView(
                        mainContext, (short) 62,
                        World.targetPlayer);
                view.setListener(this);
                addLayout(view);
                isnearinfo = false;
                return;
            }
        }
        // viewType is set before the request is sent so it is already in place when the reply is
        // handled.
        viewType = type;
        String cmd = World.requestBrowsePlayerInfo(playerID);
        World.doSend(cmd);
        setLoadingConnState(41);
    }

    /**
     * 初始化查看聊天包含的物品详细信息列表
     */
    public void initViewChatInsertList(Vector list) {
        // Each entry is a String[] with a hex ID at index 0 and a display name at index 1; a null
        // list does nothing.
        if (list == null) {
            return;
        }
        Vector itemNameList = new Vector();
        // The array is sized to the whole list, so a null entry leaves 0 at its slot while the
        // name list gets shorter.
        int[] itemIDs = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String[] item = (String[]) list.elementAt(i);
            if (item == null) {
                continue;
            }
            itemNameList.addElement(item[1]);
            // IDs are parsed as base 16, for example "1F4" gives 500.
            itemIDs[i] = Integer.parseInt(item[0], 16);
        }
        // A single entry skips the picker and asks for its details at once. For example ID 500 is
        // at most 4000, so "xinfo m 500" is sent with loading state 15; an ID of 5000 goes through
        // getItemInfo instead.
        if (itemNameList.size() == 1) {
            // 直接弹出查看信息界面
            if (itemIDs.length >= 1) {
                // IDs up to 4000 are looked up with the xinfo command, and larger ones with the
                // item info request. processChatInsertView uses the same split.
                if (itemIDs[0] <= 4000) {
                    World.controlUpdateCMD("xinfo m " + itemIDs[0]);
                    setLoadingConnState(15);
                } else {
                    getItemInfo(itemIDs);
                }
            }
            return;
        }
        // With two or more entries a table (id 90) lists the names, and the parallel ID array is
        // attached as the view's object so processChatInsertView can map the chosen row back to an
        // ID.
        String[] itemNames = new String[itemNameList.size()];
        itemNameList.copyInto(itemNames);
        TableView view = TableView.createTable(mainContext,
                (short) 90, itemNames, true,
                AndroidText.TEXT_BATTLE_ITEM_LIST, null);
        // The array is attached before the listener is set, so the object is already there when a
        // selection comes back.
        view.setObj(itemIDs);
        if (view != null) {
            view.setListener(this);
            MainActivity.mainLayout.addView(view, MainActivity.mainLP);
        }
    }

    /**
     * The table is removed before anything else, so cancel, confirm and the password detour all
     * close it.
     */
    public void processFarmGuard(TableView view, int eventID) {
        // This view is removed directly from MainActivity.mainLayout, not through decHandler as
        // the building and chat menus are.
        MainActivity.mainLayout.removeView(view);
        if (eventID == 1) {
            // 密码认证
            if (Common.needCheckSubPassword()) {
                doSubPasswordCheck();
                return;
            }
            // Guard choices are 1-based on the server, so table row 0 sends "xfarmguarder 1".
            String op_str = op_str = "xfarmguarder "
                    + (view.getSelectChoice() + 1);
            World.controlUpdateCMD(op_str);
            setLoadingConnState(15);
        }
    }

    /**
     * Resolves the row chosen in the chat item table back to an item ID through the int[] that
     * initViewChatInsertList attached to the view.
     */
    public void processChatInsertView(TableView view, int eventID) {
        MainActivity.mainLayout.removeView(view);
        if (eventID == 1) {
            Object obj = view.getObj();

            if (obj == null) {
                return;
            }
            int[] itemIDs = (int[]) obj;
            int index = view.getSelectChoice();
            // A row outside the ID array, such as -1 when nothing is selected, is ignored.
            if (index < 0 || index >= itemIDs.length) {
                return;
            }
            int itemID = itemIDs[index];
            // The threshold of 4000 picks xinfo (state 15) or the item info request (state 81),
            // the same as the single-entry path above.
            if (itemID <= 4000) {
                World.controlUpdateCMD("xinfo m " + itemID);
                setLoadingConnState(15);
            } else {
                getItemInfo(new int[] { itemID });
            }
        }
    }

    /**
     * Asks for details of all the given IDs in one request and waits with loading state 81.
     */
    public void getItemInfo(int[] itemIDs) {
        String cmd = World.requestGetItemInfo(itemIDs);
        World.doSend(cmd);
        setLoadingConnState(81);
    }

    /**
     * Rejects empty names, your own name and the system sender name (after trimming) with separate
     * tips. Otherwise it sends the add-friend command as a chat message and shows a tip that the
     * request was made.
     */
    public void addFriend(String target) {
        if (target == null || "".equals(target)) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.TARGET_NAME_ERROR), false);
            return;
        }
        if (target.equals(((Player) World.myPlayer).name)) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.ADD_FRIEND_SELF), false);
            return;
        }
        // The system name is compared against the trimmed target, so " SYSTEM " is refused like
        // "SYSTEM"; the self check above does not trim.
        if (Common.getText(R.string.SYSTEM).equals(target.trim())) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.ADD_FRIEND_SYS), false);
            return;
        }
        // The relation command goes through chatSendMessage as "<command> <name>", for example
        // "<CMD_XRELATIONADD_FRIEND> Bob".
        String op_str = Common.getText(R.string.CMD_XRELATIONADD_FRIEND) + " "
                + target;
        chatSendMessage(op_str);
        alertLayer(Common.getText(R.string.TIPS),
                AndroidText.TEXT_ALREADY_APPLY
                        + Common.getText(R.string.ALREADY_APPLY_1) + target
                        + AndroidText.TEXT_REQUEST, false);
    }

    /**
     * Runs the same three checks as addFriend but sends the enemy relation command, and tells the
     * player the name will be blacklisted.
     */
    public void addBlackList(String target) {
        if (target == null || "".equals(target)) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.TARGET_NAME_ERROR), false);
            return;
        }
        if (target.equals(((Player) World.myPlayer).name)) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.ADD_BLACKLIST_SELF), false);
            return;
        }
        if (Common.getText(R.string.SYSTEM).equals(target.trim())) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.ADD_BLACKLIST_SYS), false);
            return;
        }
        String op_str = Common.getText(R.string.CMD_XRELATIONADD_ENEMY) + " "
                + target;
        chatSendMessage(op_str);
        alertLayer(Common.getText(R.string.ADD_TO_BLACK_LIST),
                Common.getText(R.string.YOU_WILL) + target, false);
    }

    /**
     * 跳转到国家地图
     */
    public void jumpToCountryMap(int countryID) {
        // Country map variant 0 for the given country is the jump target, and the jump uses the
        // same queue and parameters as the farm jump.
        Control c = Control.create_JUMP((byte) 10, (byte) 10,
                ((Player) World.myPlayer).id, Map.getCountryMapID(countryID,
                        (byte) 0));
        Control.singleList.addElement(c);
        // Stage 11 records that a jump is queued, matching jumpToFarmMap.
        layoutNextStage = 11;
    }

    /**
     * Routes the buttons of the mail home page. 2 closes everything, 11 opens compose (reusing the
     * draft view), 12 opens a new GM contact view, and 14, 15, 16, 17, 19 and 20 open a mailbox
     * list.
     */
    public void processMailHomePageLayout(MailHomePageView view, int eventID) {
        if (eventID == 2) {
            closeAllLayout();
        } else if (eventID == 11) {
            // 写信件
            if (mailContactPlayerView == null) {
                // Compose is created only once, so a half-written mail is kept when the player
                // leaves and comes back through this page.
                mailContactPlayerView = new MailContactPlayerView(mainContext,
                        (short) 129);
                mailContactPlayerView.setListener(this);
            }
            addLayout(mailContactPlayerView);
        } else if (eventID == 12) {
            // GM部
            mailContactGMView = new MailContactGMView(mainContext,
                    (short) 130);
            // A new GM contact view is built on every click, so nothing carries over between
            // openings.
            mailContactGMView.setListener(this);
            addLayout(mailContactGMView);
        } else if (eventID == 14) {
            // Each mailbox button pairs a view ID with a mail type: 14 gives view 124 and type 2,
            // 19 gives 191 and 7, 20 gives 192 and 6, 15 gives 125 and 1, 16 gives 126 and 3, 17
            // gives 127 and 4.
            mailListView = new MailListView(mainContext,
                    (short) 124);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            // The page and type are stored in the statics before the request, always starting at
            // page 0 with a last argument of -1, so later paging asks for the same mailbox.
            mailType = 2;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 2, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        } else if (eventID == 19) {
            mailListView = new MailListView(mainContext,
                    (short) 191);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            mailType = 7;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 7, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        } else if (eventID == 20) {
            mailListView = new MailListView(mainContext,
                    (short) 192);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            mailType = 6;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 6, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        } else if (eventID == 15) {
            mailListView = new MailListView(mainContext,
                    (short) 125);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            mailType = 1;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 1, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        } else if (eventID == 16) {
            mailListView = new MailListView(mainContext,
                    (short) 126);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            mailType = 3;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 3, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        } else if (eventID == 17) {
            mailListView = new MailListView(mainContext,
                    (short) 127);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            mailType = 4;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 4, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        }
    }

    /**
     * Routes compose view buttons. 2 clears and removes the view, 12 picks a contact, 13 picks an
     * attachment, 14 sends at once, and 15 asks for confirmation first and sends from
     * processSendMailConfirmLayout.
     */
    private void processMailContactPlayerLayout(MailContactPlayerView view,
            int eventID) {
        if (eventID == 2) {
            view.clearData();
            deleteLayout(view);
        } else if (eventID == 12) {
            // 选择邮件联系人
            if (mailFriendListView == null) {
                // The friend picker is built once, with view ID 174 and mode 2, and reused.
                mailFriendListView = new PlayerListView(mainContext,
                        (short) 174,
                        2);
                mailFriendListView.setListener(this);
            }
            addLayout(mailFriendListView);

            // 浏览好友列表
            friendListType = 0;
            // 发送请求
            browsePlayerListPage = 0;
            // Page 0 of the player list is requested with arguments 1, 0, 0 and a count of 20, and
            // loading state 40 is shown. friendListType and browsePlayerListPage were reset just
            // before.
            World.doSend(World.requestBrowsePlayer(
                    (byte) 1, (byte) 0,
                    (byte) 0, (byte) 20, 0));
            setLoadingConnState(40);

        } else if (eventID == 13) {
            // 附加物品
            showSelectMailAttachmentView();

        } else if (eventID == 14) {
            // sendMailType is set to 0 before every send from this view, while its default is 1.
            sendMailType = 0;
            // 发送邮件
            String cmd = World.requestSendMail(view.getMail());
            setLoadingConnState(21);
            World.doSend(cmd);
        } else if (eventID == 15) {
            // 发送前确认
            MessageView messageView = MessageView.getConfirmMessage(
                    mainContext, (short) 242,
                    AndroidText.TEXT_PLEASE_CHOICE, view.getConfirmMessage(),
                    true, null, 0);
            // The confirm dialog carries the draft Mail as its object, so the send path reads the
            // mail from the dialog and not from the compose view.
            if (messageView != null) {
                messageView.setListener(this);
                messageView.setObj(view.getMail());
                MainActivity.mainLayout.addView(messageView,
                        MainActivity.mainLP);
            }
        }
    }

    /**
     * Always removes the dialog first; only confirm (1) then sends the attached Mail with loading
     * state 21.
     */
    public void processSendMailConfirmLayout(MessageView messageView,
            int eventID) {
        // 删除确认发送邮件layout
        MainActivity.mainLayout.removeView(messageView);
        // Any other eventID just closes the dialog and keeps the draft in the compose view.
        if (eventID == 1) {
            sendMailType = 0;
            // 发送邮件
            String cmd = World.requestSendMail((Mail) messageView.getObj());
            setLoadingConnState(21);
            World.doSend(cmd);
        }
    }

    /**
     * 显示加载任务选择列表
     */
    public void showSelectChatInsertMission(int missionOpType) {
        // The operation type is stored first so it is set before the table shows, even if the
        // early "no mission" return is taken below.
        chatOpType = missionOpType;
        Mission missionList[] = Mission.myMissionList;
        int num = 0;
        if (missionList != null) {
            // Counts slots among the first 20 of myMissionList that hold a titled mission; the
            // array must have at least 20 entries.
            for (int i = 0; i < 20; i++) {
                if (Mission.myMissionList[i] == null) {
                    continue;
                }
                if (Mission.myMissionList[i].title != null) {
                    num++;
                }
            }
        }
        // With no titled mission the player gets a tip and no table is built.
        if (num < 1) {
            alertLayer(Common.getText(R.string.TIPS),
                    AndroidText.TEXT_NONE_MISSION, false);
            return;
        }
        // The name array has one row for each titled mission found, and objList holds those
        // missions in the same order, so a row's index picks its own mission.
        String str[] = new String[num];
        Mission objs[] = new Mission[num];
        for (int i = 0, j = 0; i < 20; i++) {
            if (Mission.myMissionList[i] == null) {
                continue;
            }
            if (Mission.myMissionList[i].title != null) {
                objs[j] = Mission.myMissionList[i];
                str[j++] = Mission.myMissionList[i].title;
            }
        }
        String title = AndroidText.TEXT_SELECT_MISSION;
        TableView view = TableView.createTable(mainContext,
                (short) 230, str, true, title, null);
        view.setListener(this);
        // Unlike the mail and item pickers, only objList is set here; setObj is not called.
        view.objList = objs;
        Message m = addHandler.obtainMessage(50, view);
        addHandler.sendMessage(m);

    }

    /**
     * 显示根据邮件附加物品选择列表
     */
    public void showSelectMailAttachmentView() {
        showSelectAttachmentView(false, (short) 224);
    }

    /**
     * 显示加载装备选择列表
     */
    public void showSelectChatInsertItemView(int itemOpType) {
        chatOpType = itemOpType;

        showSelectAttachmentView(true, (short) 229);
    }

    /**
     * Builds an item picker from bag slots 20 to 49. id 224 is the mail attachment picker with
     * bound items filtered out and a leading "none" row, and id 229 is the chat item picker.
     */
    public void showSelectAttachmentView(boolean allowBinded, short id) {
        PlayerBag bag = World.getMyplayerBag();
        if (bag == null) {
            return;
        }
        Vector attachmentList = new Vector();
        Vector attachmentStringList = new Vector();
        // Only slots 20 to 49 inclusive are scanned, 30 slots in all; empty slots are skipped.
        for (int i = 20; i <= 49; i++) {
            Item a = bag.getItem((short) i);
            if (a == null) {
                continue;
            }
            // 不允许绑定物品时跳过
            if (!allowBinded && a.isBinded()) {
                continue;
            }
            // attachmentList and attachmentStringList grow together, so index i of one always
            // matches index i of the other.
            attachmentList.addElement(a);
            String attachmentStr = a.name;
            // Items with attachDone above 0 that are not pet items show their level, for example
            // "Sword (<ATTACH>3) ". Stackable items add their count, for example "Herb x 5".
            if (a.attachDone > 0 && !a.isPetItem()) {
                attachmentStr = attachmentStr
                        + " ("
                        + Common.getText(R.string.ATTACH)
                        + (int) a.attachDone
                        + ") "
                        + (a.isStackable() ? (" x " + (int) a.quantity) : ("" + ""));
            } else {
                attachmentStr = attachmentStr
                        + (a.isStackable() ? (" x " + (int) a.quantity) : ("" + ""));
            }
            attachmentStringList.addElement(attachmentStr);
        }
        // With nothing to offer, a notice is shown instead of an empty table.
        if (attachmentList.size() == 0) {
            alertLayer(Common.getText(R.string.INFO),
                    Common.getText(R.string.NO_ITEM), false);
            return;
        }
        String[] nameList = null;
        String title = "";
        Item[] objList = null;
        // For id 224 row 0 is the "none" choice with a null item. For example three items give
        // four rows, and row 2 maps to the second item.
        if (id == 224) {
            title = AndroidText.TEXT_SELECT_ATTACHMENT;
            nameList = new String[attachmentStringList.size() + 1];
            objList = new Item[attachmentStringList.size() + 1];
            nameList[0] = Common.getText(R.string.WU);
            objList[0] = null;
            for (int i = 0; i < attachmentStringList.size(); i++) {
                nameList[i + 1] = (String) attachmentStringList.elementAt(i);
                objList[i + 1] = (Item) attachmentList.elementAt(i);

            }
        } else if (id == 229) {
            // For id 229 the rows line up one to one with the items, with no "none" row.
            title = AndroidText.TEXT_SELECT_BAG_ITEM;
            nameList = new String[attachmentStringList.size()];
            objList = new Item[attachmentList.size()];
            for (int i = 0; i < attachmentList.size(); i++) {
                nameList[i] = (String) attachmentStringList.elementAt(i);
                objList[i] = (Item) attachmentList.elementAt(i);
            }
        }
        // Any id other than 224 or 229 leaves nameList and objList null and the title empty.
        TableView view = TableView.createTable(mainContext, id, nameList, true,
                title, null);
        view.setListener(this);
        view.objList = objList;
        view.setObj(objList);
        // The table is handed to addHandler as message code 50, not added to the layout directly
        // as the chat item table is.
        Message m = addHandler.obtainMessage(50, view);
        addHandler.sendMessage(m);

    }

	/*
	 * Handles the player's answers from the game's confirm dialogs, menus and mail screens, each
	 * handler getting the view that fired and the id of the button pressed, where 1 confirms and 2
	 * cancels or closes. Most handlers remove the dialog first and then act: they queue a Control and
	 * call World.controlUpdate, or build a request string with a World.request method and pass it to
	 * World.doSend, then call setLoadingConnState. The static fields hold the pending selection (slot,
	 * id, mode, page, mail type) that the confirm handlers read after the dialog closes. Dialogs are
	 * shown and removed by posting messages to addHandler and decHandler, not by editing the layout
	 * directly.
	 */
	/**
	 * Acts as the LayoutListener for the views it creates, so their button presses come back to the
	 * process methods below.
	 */

	/**
	 * On confirm, turns the selected Item into an insert string and adds it to the chat input
	 * chosen by chatOpType. The insert is dropped if the total would pass 40 characters: with 35
	 * characters already typed and an 8-character insert, 43 > 40, so the dialog closes and
	 * nothing is added.
	 */
	public void processSelectChatInsertItemView(TableView tableView, int id) {
		if (id == 2) {
			MainActivity.mainLayout.removeView(tableView);
		} else if (id == 1) {
			MainActivity.mainLayout.removeView(tableView);
			Item item = (Item)tableView.getSelectObject();
			String insertStr = Common.makeInsertString(item.name, item.id);
			switch (chatOpType) {
			case 30:
				if (ChatView.inputEditText != null && (insertStr.length() + ChatView.inputEditText.getText().toString().length()) <= 40) {
					ChatView.inputEditText.insertString(insertStr);
					// The field is hidden and then shown again before it takes focus; the mission
					// version below does not do this.
					ChatView.inputEditText.setVisibility(EditText.INVISIBLE);
					ChatView.inputEditText.setVisibility(EditText.VISIBLE);
					ChatView.inputEditText.requestFocus();
				}
				break;
			case 31:
				if (MainLayout.inputEditText != null && (insertStr.length() + MainLayout.inputEditText.getText().toString().length()) <= 40) {
					MainLayout.inputEditText.insertString(insertStr);
					MainLayout.inputEditText.setVisibility(EditText.INVISIBLE);
					MainLayout.inputEditText.setVisibility(EditText.VISIBLE);
					MainLayout.inputEditText.requestFocus();
				}
				break;
			case 92:
				if (OBLayout.inputEditText != null && (insertStr.length() + OBLayout.inputEditText.getText().toString().length()) <= 40) {
					OBLayout.inputEditText.insertString(insertStr);
					OBLayout.inputEditText.setVisibility(EditText.INVISIBLE);
					OBLayout.inputEditText.setVisibility(EditText.VISIBLE);
					OBLayout.inputEditText.requestFocus();
				}
				break;
			case 91:
				if (BattleLayout.inputEditText != null && (insertStr.length() + BattleLayout.inputEditText.getText().toString().length()) <= 40) {
					BattleLayout.inputEditText.insertString(insertStr);
					BattleLayout.inputEditText.setVisibility(EditText.INVISIBLE);
					BattleLayout.inputEditText.setVisibility(EditText.VISIBLE);
					BattleLayout.inputEditText.requestFocus();
				}
				break;
			default:
				break;
			}
		}
		// Runs for every id, so the keyboard comes back even when the user cancels.
		Common.showKeyBoard();
	}
	
	/**
	 * Works like the item version but inserts a Mission's title and id, with the same 40-character
	 * limit.
	 */
	public void processSelectChatInsertMission(TableView tableView, int id) {
		if (id == 2) {
			MainActivity.mainLayout.removeView(tableView);
		} else if (id == 1) {
			MainActivity.mainLayout.removeView(tableView);
			Mission mis = (Mission)tableView.getSelectObject();
			String insertStr = Common.makeInsertString(mis.title, mis.id);
			switch (chatOpType) {
			case 30:
				if (ChatView.inputEditText != null && (insertStr.length() + ChatView.inputEditText.getText().toString().length()) <= 40) {
					ChatView.inputEditText.insertString(insertStr);
				}
				break;
			case 31:
				if (MainLayout.inputEditText != null && (insertStr.length() + MainLayout.inputEditText.getText().toString().length()) <= 40) {
					MainLayout.inputEditText.insertString(insertStr);
				}
				break;
			case 92:
				if (OBLayout.inputEditText != null && (insertStr.length() + OBLayout.inputEditText.getText().toString().length()) <= 40) {
					OBLayout.inputEditText.insertString(insertStr);
				}
				break;
			case 91:
				if (BattleLayout.inputEditText != null && (insertStr.length() + BattleLayout.inputEditText.getText().toString().length()) <= 40) {
					BattleLayout.inputEditText.insertString(insertStr);
				}
				break;
			default:
				break;
			}
		}
		Common.showKeyBoard();
	}
	
	/**
	 * Only a confirm stops the path search, but the dialog is removed and the isHasStopAutoMove
	 * flag cleared on every answer.
	 */
	public void processStopAutoMove(MessageView msgView, int id) {
		if (id == 1) {
			stopAutoSearchPath();
		}
		MainActivity.mainLayout.removeView(msgView);
		World.isHasStopAutoMove = false;
	}
	
	/**
	 * Does nothing unless a search is running; if one is, it clears the target NPC id to -1, the
	 * move vector, and the player's pending auto-move events and step.
	 */
	private void stopAutoSearchPath() {
		if (World.isAutoSearchPath) {
			World.isAutoSearchPath = false;
			World.mapSearchNpcId = -1;
			isMapSearch = false;
			World.moveVector.removeAllElements();
			Common.log3("searchload", "stopAutoSearchPath");
			// myPlayer may be null here, so the per-player queue is reset only when a player
			// exists.
			if (World.myPlayer != null) {
				World.myPlayer.autoMoveEventList.removeAllElements();
				World.myPlayer.autoMoveStep = 0;
			}
		}
	}
	
	/**
	 * A confirm closes every layout and opens the shop found from shopCityChildType; a cancel
	 * removes only this message.
	 */
	public void processGoToShop(MessageView msgView, int id) {
		if (id == 1) {
			closeAllLayout();
			int sid = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
			MainActivity.mainView.browseShop((short)sid);
		} else {
			MainActivity.mainLayout.removeView(msgView);
		}
	}
	
	public void processArenaAddSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			// The last argument is 1 here and 2 in the clean handler below; everything else in the
			// request is the same.
			World.doSend(World.requestArena((byte) 10, 0, 0, 1));
			setLoadingConnState(118);
		}
	}
	
	public void processAddPylonSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			doaddpylon();
		}
	}
	
	/**
	 * Queues a PYLON control with action 2 on Control.eventResult, and controlUpdate with false
	 * and 10 then handles the queue.
	 */
	public void doaddpylon() {
		Control mctlInfo = new Control();
		mctlInfo = Control.create_PYLON((byte) 2);
		Control.eventResult.addElement(mctlInfo);
		World.controlUpdate(false, (byte) 10);
		setLoadingConnState(15);
	}
	
	public void processInjectPylonSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			Control mctlInfo = new Control();
			mctlInfo = Control.create_PYLON((byte) 4,selectplace,selectid);
			Control.eventResult.addElement(mctlInfo);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			// Asks EquipView to show the inject screen again, and the reset below keeps an old
			// slot and id from being used by a later inject.
			EquipView.isReShowInject = true;
			selectplace = 0;
			selectid = 0;
		}
	}
	
	public void processRemouldPylonSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			// Action 3 carries slot, id, mode and locked; the preview in
			// EquipView.comingPylonDetails is cleared once the request is queued.
			Control mctlInfo = Control.create_PYLON((byte) 3,selectplace,selectid,mode,locked);
			Control.eventResult.addElement(mctlInfo);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			EquipView.comingPylonDetails.clear();
		}
	}
	
	public void processArenaCleanSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			World.doSend(World.requestArena((byte) 10, 0, 0, 2));
			setLoadingConnState(118);
		}
	}
	
	public void processComposeSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			// The shop control is run on the client with execute() before it is queued, and this
			// is the only handler here that passes true to controlUpdate.
			Control mctlInfo = Control.create_SHOP(op, (byte) 0, World.countryTax, (short)World.shopID, selectPos, ((Player)World.myPlayer).id);
			mctlInfo.execute();
			Control.eventResult.addElement(mctlInfo);
			World.controlUpdate(true, (byte) 6);
			setLoadingConnState(15);
		}
	}
	
	/**
	 * Opens the selected mail in a read view with id 131, no matter which mailbox type it came
	 * from.
	 */
	public void processOpenMail(MessageView msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if(id == 1){
			mailReadView = new MailReadView(mainContext, (short) 131, mailSelected);
			mailReadView.setListener(MainView.this);
			addLayout(mailReadView);
		}
	}
	
	public void processConfirmCloseguildAction(MessageView msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if(id == 1){
			World.setTutorialFinish(true);
		}
		// Cleared on every answer, whether or not the tutorial was marked finished.
		MessageView.isonclose = false;
	}
	
	public void processNotenoughSilver_Reactivating(MessageView msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			// A confirm opens shop view 44 with pay type 38 and child type 0, and it uses
			// setLayout rather than addLayout; a press of 2 goes back to the death prompts.
			shopPayType = 38;
			MainActivity.mainView.shopCityChildType = 0;
			ShopView shopView = new ShopView(mainContext, (short) 44, null, null);
			shopView.setListener(MainView.this);
			setLayout(shopView);

		} else if (id == 2) {
			deathPrompts();
			
		}
	}
	
	public void processSilver_Reactivating(MessageView msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			// When money2 is below revive_money a second confirm (id 575) shows both amounts.
			// Otherwise the revive control becomes the only entry in Control.singleList, which is
			// cleared first.
			if(World.myPlayer.money2 < World.revive_money){
				String ret = Common.getText(RClassReader.string.NOT_ENOUGH_MONEY_TO_REVIVE,World.myPlayer.money2,World.revive_money);
				MessageView msgView1 = MessageView.getConfirmMessage(mainContext, (short) 575, AndroidText.TEXT_PLEASE_CHOICE, ret, true, null, 0);
				if (msgView1 != null) {
					msgView1.setListener(this);
					Message mesg1 = addHandler.obtainMessage(27, msgView1);
					addHandler.sendMessage(mesg1);
				}
			}else{
				Control mctlInfo = Control.create_Ext((byte) 3);
				Control.singleList.removeAllElements();
				Control.singleList.addElement(mctlInfo);
				layoutNextStage = 11;
				deadBackOptionView();
			}

		} else if (id == 2) {
			deathPrompts();
			
		}
	}
	
	/**
	 * The dialog's object must be an Integer item id; if the bag has no item with that id nothing
	 * is used, and the dialog is removed in every case.
	 */
	public void processUseItemInOtherLayout(MessageView msgView, int id) {
		if (id == 1) {
			Item selectItem = World.myPlayer.bag.getItemByID((Integer)msgView.getObj());
			if (selectItem != null) {
				worldUseItem(selectItem, false);
			}
		}
		MainActivity.mainLayout.removeView(msgView);
	}
	
	/**
	 * The table's object holds an Item array, and the chosen row indexes into it. The table's
	 * removal is posted before the choice is read, and with a null array nothing is attached.
	 */
	private void processSelectMailAttachmentLayout(TableView tableView, int which){
		Message mesg = null;
		if(which == 1){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
			Item[] attachments = (Item[]) tableView.getObj();
			if(attachments == null)
				return;
			int index = tableView.getSelectChoice();
			if(mailContactPlayerView != null){
				mailContactPlayerView.setAttachment(attachments[index]);
			}
		}else if(which == 2){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
		}
	}
	
	/**
	 * 2 closes the list, 12 keeps the chosen player and opens the receiver menu, and 11 asks for
	 * the next page of 20 players.
	 */
	private void processMailFriendListLayout(PlayerListView playerList, int id){
		if(id == 2){
			deleteLayout(playerList);
		}else if(id == 12){
			playerSelected = playerList.getSelectedPlayer();
			showSelectedMailReceiverMenu();
		}else if(id == 11){
			friendListType = 0;
			// The page is raised before it is cast to byte and sent.
			String str = World.requestBrowsePlayer((byte) 1, (byte) 0, (byte) ++browsePlayerListPage, (byte) 20, 0);
			World.doSend(str);
			setLoadingConnState(40);
		}
	}
	
	private void showSelectedMailReceiverMenu(){
		if(tbvSelectedMailReceiverMenu == null){
			String[] menu = new String[1];
			menu[0] = Common.getText(RClassReader.string.RECEIVER);
			tbvSelectedMailReceiverMenu = TableView.createTable(mainContext, (short) 177, menu, true, AndroidText.TEXT_PLEASE_CHOICE, null);
			tbvSelectedMailReceiverMenu.setListener(this);
		}
		Message mesg = addHandler.obtainMessage(50, tbvSelectedMailReceiverMenu);
		addHandler.sendMessage(mesg);
	}
	
	/**
	 * Only menu row 0 is handled: it closes the friend list and copies the kept player's name into
	 * the receiver field, if both the player and the contact view exist.
	 */
	private void processSelectedMailReceiverMenuLayout(TableView tableView, int which){
		Message mesg = null;
		if(which == 1){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
			if(mailFriendListView != null){
				deleteLayout(mailFriendListView);
			}
			int index = tableView.getSelectChoice();
			if(index == 0){
				if(playerSelected != null)
					if(mailContactPlayerView != null)
						mailContactPlayerView.setReceiverName(playerSelected.name);
			}
		}else if(which == 2){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
		}
	}
	/**
	 * 2 closes the view, 12 shows the question-type menu (created once), and 13 sends the typed
	 * title and message as a type 1 GM mail.
	 */
	private void processMailContactGMLayout(MailContactGMView contactGM, int id){
		if(id == 2){
			deleteLayout(contactGM);
		}else if(id == 12){
			if(tbvMailContactGMMenu == null){
				tbvMailContactGMMenu = TableView.createTable(mainContext, (short) 175, MailContactGMView.MENU_CONTACT_CS, true, AndroidText.TEXT_SELECT_QUESTION_TYPE, null);
				tbvMailContactGMMenu.setListener(this);
			}
			if(tbvMailContactGMMenu != null){
				Message mesg = addHandler.obtainMessage(50, tbvMailContactGMMenu);
				addHandler.sendMessage(mesg);
			}
		}else if(id == 13){
			sendGMMail(contactGM.title, contactGM.msg, (byte) 1);
		}
	}
	
	/**
	 * The receiver is always id 9999 named "GM", and the sender is taken from myPlayer. The type
	 * is stored in the static sendMailType before the request goes out.
	 */
	public void sendGMMail(String title, String msg, byte type){
		Mail mail = new Mail();
		mail.receiverID = 9999;
		mail.receiverName = "GM";
		mail.senderID = ((Player)World.myPlayer).id;
		mail.senderName = ((Player)World.myPlayer).name;
		mail.title = title;
		mail.message = msg;
		sendMailType = type;
		String str = World.requestSendMail(mail);
		setLoadingConnState(21);
		World.doSend(str);
	}
	/**
	 * A confirm passes the chosen row index to the contact view as its question type.
	 */
	private void processMailContactGMMenuLayout(TableView tableView, int which){
		Message mesg = null;
		if(which == 1){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
			int index = tableView.getSelectChoice();
			if(mailContactGMView != null){
				mailContactGMView.setQuestionType(index);
			}
		}else if(which == 2){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
		}
	}
	/**
	 * Handles the mailbox buttons: 2 closes and reloads the mailbox, 11 opens a mail, 12 fetches
	 * the next page, 13 asks before deleting, 14 receives in a batch, and 15 receives and deletes
	 * in a batch.
	 */
	private void processMailListLayout(MailListView mailBox, int id){
		String str = null;
		if(id == 2){
			deleteLayout(mailBox);
			str = World.requestBrowseMailbox(0, (byte) 100, -1);
			World.doSend(str);
			setLoadingConnState(20);
		}else if(id == 11){
			mailSelected = mailBox.getMailSelected();
			int viewId = 0;
			// Each mailbox type has its own read view id: 124→131, 125→132, 126→133, 127→134,
			// 191→193, 192→194; any other type leaves it at 0.
			if(mailBox.type == 124){
				viewId = 131;
			}else if(mailBox.type == 125){
				viewId = 132;
			}else if(mailBox.type == 126){
				viewId = 133;
			}else if(mailBox.type == 127){
				viewId = 134;
			}else if(mailBox.type == 191){
				viewId = 193;
			}else if(mailBox.type == 192){
				viewId = 194;
			}
			mailReadView = new MailReadView(mainContext, (short) viewId, mailSelected);
			mailReadView.setListener(MainView.this);
			addLayout(mailReadView);
		}else if(id == 12){
			str = World.requestBrowseMailbox(++mailboxPage, mailType, -1);
			setLoadingConnState(20);
			World.doSend(str);
		}else if(id == 13){
			mailSelected = mailBox.getMailSelected();
			showDeleteMailConfirmVeiw();
		} else if (id == 14) {
			if (mailListView == null)
				return;
			if (mailListView.mailsList == null)
				return;
			//二级密码
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			// Batch receive needs at least one free bag slot. The limit is the number of empty
			// slots from 20 to 49, at most 30, capped at the mail count.
			if (World.myPlayer.bag.nextFreePos() >= 0) {
				int count = 0;
				for (short i = 20; i < 50; i++) {
					if (World.myPlayer.bag.storage[i] == null)
						count++;
				}
				// With 5 empty slots and 8 mails, count stays 5, a toast shows the 5, and the loop
				// stops once five mails with a newItem have been sent.
				if (count >= mailListView.mailsList.size()) {
					count = mailListView.mailsList.size();
				} else {
					sendToastHandler(Common.getText(RClassReader.string.BATCH_RECEIVE_FULL_TIPS,count));
				}
				int batCount = 0;
				for (int j = 0; j < mailListView.mailsList.size(); j++) {
					Mail mail = mailListView.mailsList.get(j);
					if (mailType == 2 || mailType == 6) {
						mailListView.isMassAction = true;
						// Each mail gets action 1 and then action 2; mails with no newItem do not
						// count toward the limit.
						str = World.requestUseMail((byte) 1, mail.id);
						setLoadingConnState(22);
						World.doSend(str);
						
						String str1 = World.requestUseMail((byte) 2, mail.id);
						setLoadingConnState(22);
						World.doSend(str1);
						
						if (mail.newItem != null) {
							batCount++;
						}
					}
					if (batCount == count) {
						break;
					}
				}
			} else {
				sendToastHandler(Common.getText(RClassReader.string.FULL_BAG));
			}
			
		}else if(id == 15){
			if(mailListView == null)
				return;
			if(mailListView.mailsList == null)
				return;
			int count = 0;
			for(short i=20;i<50;i++){
				if(World.myPlayer.bag.storage[i] == null)
					count++;
			}
			if(count >= mailListView.mailsList.size()){
				count = mailListView.mailsList.size();
			}else{
				sendToastHandler(Common.getText(RClassReader.string.BATCH_RECEIVE_FULL_TIPS,count));
			}
			int batCount = 0;
			for (int j = 0; j < mailListView.mailsList.size(); j++){
				Mail mail = mailListView.mailsList.get(j);
				if (mailType == 2 || mailType == 6){
					World.acceptAndDelete = true;
					mailListView.isMassAction = true;
					str = World.requestUseMail((byte) 2, mail.id);
					batchMails.add(mail.id);
					setLoadingConnState(22);
					World.doSend(str);
					if (mail.newItem != null) {
						batCount++;
					}
				}
				if (batCount == count) {
					break;
				}
			}
		}
	}
	
	/**
	 * Does the same work as button 15 of the mail list, but only after the user confirms and the
	 * sub-password check passes.
	 */
	private void processBatDeleteMailLayout(MessageView msgView, int id){
		if(id == 2){
			MainActivity.mainLayout.removeView(msgView);
		}else if(id == 1){
			MainActivity.mainLayout.removeView(msgView);
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			int count = 0;
			for (short i = 20; i < 50; i++) {
				if (World.myPlayer.bag.storage[i] == null) {
					count++;
				}
			}
			if (count >= mailListView.mailsList.size()) {
				count = mailListView.mailsList.size();
			} else {
				sendToastHandler(Common.getText(RClassReader.string.BATCH_RECEIVE_FULL_TIPS, count));
			}
			int batCount = 0;
			for (int j = 0; j < mailListView.mailsList.size(); j++) {
				Mail mail = mailListView.mailsList.get(j);
				if (mailType == 2 || mailType == 6) {
					World.acceptAndDelete = true;
					mailListView.isMassAction = true;
					String str = World.requestUseMail((byte) 2, mail.id);
					batchMails.add(mail.id);
					setLoadingConnState(22);
					World.doSend(str);
					if (mail.newItem != null) {
						batCount++;
					}
				}
				if (batCount == count) {
					break;
				}
			}
			
		}
	}
	
	/**
	 * The sender name is wrapped in a red font tag, so the dialog renders its text as HTML markup.
	 */
	private void showDeleteMailConfirmVeiw(){
		String s = AndroidText.TEXT_SURE_DELETE + "<font color='red'>" + mailSelected.senderName + "</font>" + AndroidText.TEXT_MAIL_1;
		MessageView msgView = MessageView.getConfirmMessage(mainContext, (short) 141, AndroidText.TEXT_PLEASE_CHOICE, s, true,null, 0);
		if(msgView != null){
			msgView.setListener(this);
			Message mesg = addHandler.obtainMessage(27, msgView);
			addHandler.sendMessage(mesg);
		}
	}
	
	/**
	 * Its answer comes back to processStopAutoMove as dialog 551.
	 */
	private void showStopAutoMoveConfirmVeiw() {
		MessageView msgView = MessageView.getConfirmMessage(mainContext, (short) 551, 
				AndroidText.TEXT_PLEASE_CHOICE, AndroidText.TEXT_STOP_AUTO_MOVE_MSG, true,null, 0);
		if(msgView != null){
			msgView.setListener(this);
			Message mesg = addHandler.obtainMessage(27, msgView);
			addHandler.sendMessage(mesg);
		}
	}
	
	/**
	 * A confirm sends action 4 for the selected mail, after the sub-password check, if one is
	 * needed.
	 */
	private void processDeleteMailLayout(MessageView msgView, int id){
		if(id == 2){
			MainActivity.mainLayout.removeView(msgView);
		}else if(id == 1){
			MainActivity.mainLayout.removeView(msgView);
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			String str = World.requestUseMail((byte) 4, mailSelected.id);
			setLoadingConnState(22);
			World.doSend(str);
		}
	}

	/*
	 * Routes button presses from the game's dialogs and panels to server commands for the mail,
	 * social, empire, farm, pet-rename and top-list screens. Each handler receives the pressed button
	 * id and branches on it. A typical branch builds a command string with a World.requestXxx method,
	 * sends it with World.doSend and then calls setLoadingConnState with a state number. Paging
	 * counters and list modes are static fields that later presses read back, such as a next-page
	 * press that reuses the current page and sort. Panels are mostly created on first use and kept for
	 * reuse. The selections stored in mailSelected, countrySelected and playerSelected must be set
	 * before the confirm handlers that read them run.
	 */
    
    
    /**
     * The dialog is removed first for every button. Only button 1 acts: an empty name returns
     * silently, a name that fails Common.checkName shows an alert and leaves the other layouts
     * open, and a valid name closes all layouts and sends the rename command as chat text in the
     * form command, space, name.
     */
    public void processchangeNameLayout(MessageView mv, int id)
	{
		MainActivity.mainLayout.removeView(mv);
		if(id == 1)
		{
			
			String name = mv.getInputText();
			if(name == null || "".equals(name)){
				return;
			}
			else if (!Common.checkName(name)) {
				String tipsString = Common.getText(R.string.TIPS);
				String content = Common.getText(R.string.ERROR_ILLEGAL_PLAYER_NAME);
				
				alertLayer(tipsString, content, false);
				
				return;
			}
			else {
				closeAllLayout();
				
				String promotionCMD = Common.getText(R.string.CMD_XPET_NAME)+" "+name;	
				chatSendMessage(promotionCMD);
				return;
			}
		}
	}
    
    /**
     * Checks the rename cost before asking for a name. If the player cannot pay, the payment
     * confirm opens and no input dialog appears. Otherwise the input dialog is posted through
     * addHandler with what 27 rather than added to the layout directly.
     */
    public void processchangeNameConfirmLayout(MessageView mv, int id)
	{
		MainActivity.mainLayout.removeView(mv);
		if(id == 1)
		{
			if(!World.checkEnoughCost(Common.COST_CHANGE_PET_NAME))
			{
				MainActivity.mainView.payWinConfirm();
				return;
			}
			MessageView ac = MessageView.getInputDialogMessage(MainView.mainContext,  
						(short) 254,
						AndroidText.TEXT_PET_CHANGE_NAME,  
						"", 
						Common.getText(R.string.CMD_OK),  
						Common.getText(R.string.INPUT)+AndroidText.TEXT_PET_NAME);
			if (ac != null)
			{
				ac.setListener(MainActivity.mainView);
				Message msga = addHandler.obtainMessage(27, ac);
				addHandler.sendMessage(msga);
			}		
		}
		
	}
    
    
    /**
     * Button 1 first defers to the sub-password check when one is needed, without sending.
     * Otherwise it sends the type-2 use request for mailSelected. A pending
     * acceptAndDeleteWithExpense flag, set by mail button 23, becomes acceptAndDelete. Button 2
     * only clears the pending flag.
     */
    public void processAcceptMailConfirmLayout(MessageView mv, int id)
	{
		MainActivity.mainLayout.removeView(mv);
		if(id == 1)
		{
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			String Cmd = World.requestUseMail((byte)2, mailSelected.id);
			setLoadingConnState(22);
			World.doSend(Cmd);
			if (World.acceptAndDeleteWithExpense) {
				World.acceptAndDelete = true;
				World.acceptAndDeleteWithExpense = false;
			} 
		}else if(id==2){
			World.acceptAndDeleteWithExpense = false;
		}
		
	}
	

    /**
     * The keyboard is hidden on every press. Branches that open another view or send a request
     * leave the mail panel in place, except button 15, which closes all layouts first. Button 2
     * removes only this panel.
     */
    private void processMailReadLayout(MailReadView mrv, int id){
        	
        Common.hideKeyboard();
     
        if (id == 2) {
            deleteLayout(mrv);
            return;
        }
          
        else if (id == 11) {
            processViewOtherPlayerInfo(mrv.mailRead.senderID, (byte)0);
            return;
        }
        
        else if (id == 21) {
            // Pet items go to a pet-info request (-1 and the pet serial id) with isShowSkill set
            // first. Any other item shows its description in an alert, and a missing item shows
            // the no-item alert. The pet test checks for null first, so a null item always reaches
            // the alert.
            Item ii = mrv.mailRead.newItem;
            if(ii != null && ii.isPetItem()){
            	int petSerialID = ii.getPetID();
            	MainActivity.mainView.isShowSkill = true;;
            	  World.doSend(World.requestBrowsePetInfo(-1, petSerialID));
              	  setLoadingConnState(43);
            	  
            	  return;
            }
            else{
            if (ii == null) {
                String tipsString = Common.getText(R.string.TIPS);
                    String content = Common.getText(R.string.NO_ITEM);
                    
                    alertLayer(tipsString, content, false);
                return;
            }
            String tipsString = Common.getText(R.string.ITEM_INFO);
            String content = ii.getDesc();
                    
                    alertLayer(tipsString, content, false);
            return;
            }
        } 
        else if (id == 14) {
            showDeleteMailConfirmVeiw();
            return;
        }
        else if (id == 13) {
            // Same accept path as the accept confirm dialog: sub-password check, then a type-2 use
            // request for mailSelected, but with no flag handling.
            if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			String Cmd = World.requestUseMail((byte)2, mailSelected.id);
			setLoadingConnState(22);
			World.doSend(Cmd);
        }
        else if (id == 15) {
        	closeAllLayout();			
			// Type 3 is sent here, while accept sends type 2. Both show loading state 22.
			String Cmd = World.requestUseMail((byte)3, mailSelected.id);
			setLoadingConnState(22);
			World.doSend(Cmd);
        }
        else if (id == 19) {
        	addFriend(mrv.mailRead.senderName);
            return;
        } 
        else if (id == 20) {
            addBlackList(mrv.mailRead.senderName);
            return;
        } 
        else if (id == 17) {
        	showAcceptAndDeleteMailConfirmVeiw();
        	return;
        }
        else if (id == 22) {
        	// Buttons 22 and 23 open the same confirm dialog with the mail attached as its object.
        	// Only button 23 also sets acceptAndDeleteWithExpense, which the accept confirm later
        	// turns into acceptAndDelete or clears.
        	MessageView ar = MessageView.getConfirmMessage(mainContext, 
    				(short) 243, 
    				AndroidText.TEXT_PLEASE_CHOICE,   
    				mrv.getConfirmInfo(), 
    				true, 
    				null,
    				0);
        	
    		if (ar != null) {
    			ar.setListener(MainActivity.mainView);
    			ar.setObj(mrv.mailRead);
    			MainActivity.mainLayout.addView(ar, MainActivity.mainLP); 
    		}
        }
        else if (id == 23) {
        	MessageView ar = MessageView.getConfirmMessage(mainContext, 
    				(short) 243, 
    				AndroidText.TEXT_PLEASE_CHOICE,   
    				mrv.getConfirmInfo(), 
    				true, 
    				null,
    				0);
        	
    		if (ar != null) {
    			ar.setListener(MainActivity.mainView);
    			ar.setObj(mrv.mailRead);
    			MainActivity.mainLayout.addView(ar, MainActivity.mainLP); 
    		}
          	World.acceptAndDeleteWithExpense = true;
        }
        else if (id == 16) {
        	// The contact panel is created once and shared with button 18. It is added to the
        	// layout before the receiver is filled in.
        	if (mailContactPlayerView == null) {
                mailContactPlayerView = new MailContactPlayerView(mainContext, (short)129);
                mailContactPlayerView.setListener(this);
        	}
        	addLayout(mailContactPlayerView);
			mailContactPlayerView.setReceiverName(mrv.mailRead.senderName);
			return;
        }
        else if (id == 18)	{
        	// Same shared contact panel as button 16, but prefilled with the mail body instead of
        	// the receiver.
        	if (mailContactPlayerView == null) {
                mailContactPlayerView = new MailContactPlayerView(mainContext, (short)129);
                mailContactPlayerView.setListener(this);
            }
            addLayout(mailContactPlayerView);
            mailContactPlayerView.setMailContent(mrv.mailRead.message);
            
            return;
        }
    }
    
    private void showAcceptAndDeleteMailConfirmVeiw(){
		// The prompt is HTML, with the sender name wrapped in a red font tag. It needs
		// mailSelected to be set.
		String info = AndroidText.TEXT_SURE_DELETE_AND_RECIVE + 
			      "<font color='red'>"+ mailSelected.senderName + "</font>" + AndroidText.TEXT_MAIL_1;
		
		MessageView ar = MessageView.getConfirmMessage(mainContext, 
				(short) 223, 
				AndroidText.TEXT_PLEASE_CHOICE,   
				info, 
				true, 
				null,
				0);
		if (ar != null) {
			ar.setListener(this);
			Message msg = addHandler.obtainMessage(27, ar);
			addHandler.sendMessage(msg);
		}
	}
    
	/**
	 * Both buttons remove the dialog through decHandler with what 27. Only button 1 sends the
	 * type-2 use request for mailSelected and sets acceptAndDelete directly.
	 */
	private void processAcceptAndDeleteMailConfirmLayout(MessageView mv, int id){
		
		if (id == 2) {
			Message msg = decHandler.obtainMessage(27, mv);
			decHandler.sendMessage(msg);
		} 
		else if (id == 1) {
			Message msg = decHandler.obtainMessage(27, mv);
			decHandler.sendMessage(msg);
			
			String Cmd = World.requestUseMail((byte)2, mailSelected.id);
    		setLoadingConnState(22);
    		World.doSend(Cmd);
    		World.acceptAndDelete = true;
        }
	}
    
    private void processSocialLayout(SocialView sv, int id)
	{
		Common.hideKeyboard();

		// Closes everything and resets the social view. A level-up that was deferred while it was
		// open is played once, and the flag is cleared first so it does not replay.
		if (id == 2) {
			closeAllLayout();	
			socialView.clean();
			if(World.isLevelUp){
				World.isLevelUp = false;
				ViewDraw.startLevelUpAni();
			}
			return;
		}
		else if(id == 49){
			String code = ExchangeCodeView.GetPromoCode();
			
			// A null or empty code sends nothing; otherwise the code goes out as the text command
			// xcoupon plus the code.
			if(code!=null && !code.equals(""))				
				chatSendMessage("xcoupon "+code);
			
		}
		else if (id == 39) {
			World.doSend(World.requestPromotion((byte)1, null));
			setLoadingConnState(38);
		}
		else if (id == 48) {
			World.doSend(World.requestArena((byte)99, 0, -1, -1));
			setLoadingConnState(118);
			return;
		}	
		else if (id == 40) {
			World.doSend(World.requestPromotion((byte)2, null));
			setLoadingConnState(38);
		}
		else if (id == 41) {
			// The promo code is turned into UTF-16 bytes and then hex text before it is sent as
			// the type-3 promotion argument.
			World.doSend(World.requestPromotion((byte)3,
					Common.byteToHex(Common.stringToUTF16(PromotionView.GetPromoCode()))));
			setLoadingConnState(38);
		}
		else if (id == 12) {
			friendListType = 1;
			browsePlayerListPage = 0;
			// Resets to the first page and asks for 20 entries. Button 26 keeps the same type and
			// only moves the page forward, so for example page 0 becomes 1 and the next 20 are
			// requested.
			World.doSend(World.requestBrowsePlayer((byte)1, (byte)0,
					(byte)browsePlayerListPage, (byte)20, 0));
			setLoadingConnState(40);
		}
		else if(id == 26){
			browsePlayerListPage++;
			friendListType = 1;
			
			World.doSend(World.requestBrowsePlayer((byte)1, (byte)0,
					(byte)browsePlayerListPage, (byte)20, 0));
			setLoadingConnState(40);
		}
		else if (id == 13) {
			browsePlayerListPage = 0;
			friendListType = 2;
			
			World.doSend(World.requestBrowsePlayer((byte)2, (byte)0,
					(byte)browsePlayerListPage, (byte)20, 0));
			setLoadingConnState(40);
		}
		else if(id == 27){
			browsePlayerListPage++;
			friendListType = 2;
			
			World.doSend(World.requestBrowsePlayer((byte)2, (byte)0,
					(byte)browsePlayerListPage, (byte)20, 0));
			setLoadingConnState(40);
		}
		else if (id == 14) {
        	if (empireOverviewView == null) {
                empireOverviewView = new EmpireOverviewView(mainContext, (short)146);
                empireOverviewView.setListener(this);
            }
			addLayout(empireOverviewView);	
			
			// The selection is stored before its id is read, so a null selection from the view
			// would stop this branch after the panel was added.
			countrySelected = sv.getCountrySelected();
			
			int countryID = countrySelected.countryId;
			
			World.doSend(World.requestGetCountryInfo(1, countryID));
		
        	setLoadingConnState(83);
        }
		else if (id == 15) {
			countrySelected = sv.getCountrySelected();
			showEnterCountryConfirmVeiw();
        }
		else if (id == 16) {
			// Does nothing if the player has no country.
			if (World.myPlayer.isHasCountry()) {
				closeAllLayout();
				jumpToCountryMap(World.myPlayer.countryId);
			}
        }
		else if (id == 11) {
			countryListPage = 1;
			World.doSend(World.requestBrowseCountryList(
					countryListPage, countryListType,
					0, null));
			setLoadingConnState(84);
		}
		else if(id==17){
			// Increments the page and then rebuilds the current query. For example, type 2 on page
			// 1 sends page 2 with buildingChoice, type 5 sends page 2 with choice 0 and the stored
			// search text, and any other type sends choice 0 with no text.
			countryListPage++;
					
			int choose = 0;
			
			if(countryListType == 2){
				choose=buildingChoice;					
			}
			
			String Cmd;
			
			Cmd = World.requestBrowseCountryList(countryListPage, countryListType,choose, null);
			
			if(countryListType==5){
				Cmd = World.requestBrowseCountryList(countryListPage, countryListType,0, searchCountryByNameKeyString);
			}
			
			World.doSend(Cmd);
			setLoadingConnState(84);
			
		}
		
		else if(id == 18){
			
				if (tbvFilterCountryMenu == null) {
		            String message = AndroidText.TEXT_FILTER_OR_SORT;
		                    
			        String[] buttons = new String[]{
			        		AndroidText.TEXT_SORT_BY_POWER,	
			        		AndroidText.TEXT_FILTER_BY_BUILDING,			        		
			        		AndroidText.TEXT_SORT_BY_NEWEST,			        		
			        		AndroidText.TEXT_FILTER_BY_NAME,
			        		AndroidText.TEXT_SORT_BY_EMPIRE_WAR_WIN,
			        		Common.getText(R.string.SORT_BY_EMPIRE_LEVEL)
            				};
			        
			        tbvFilterCountryMenu = TableView.createTable(mainContext, 
			        		(short) 160, 
			        		buttons, 
			        		true, 
		                    message, 
			        		null);
			        tbvFilterCountryMenu.setListener(this);
			    }
				
				if (tbvFilterCountryMenu != null) { 
		            MainActivity.mainLayout.addView(tbvFilterCountryMenu, MainActivity.mainLP); 
		        } 
		}
		
		else if (id == 19) {
			showLeaveCountryConfirmVeiw();
		}
		else if (id == 20) {
			showDismissCountryConfirmVeiw();
		}
		else if (id == 21) {
			
			if(empireMemberListView==null){
				empireMemberListView = new EmpireMemberListView(mainContext, (short)164);
				empireMemberListView.setListener(this);
			}
			addLayout(empireMemberListView);
			
			// Member paging starts at 1 here, while player paging starts at 0. The country id is
			// kept in the static field and the view tag so later pages target the same country,
			// and the search filters are reset before the first request.
			countryMemberListPage = 1;
			countryMemberList_countryID = World.myPlayer.countryId;
			empireMemberListView.setTag(World.myPlayer.countryId);
			Common.memberSearchRank = 0;
			Common.meberSearchLevel = 0;
			Common.meberSearchLevel = 4; 
			
			World.doSend(World.requestBrowseCountryMember(
				countryMemberList_countryID, countryMemberListPage,
				Common.memberSearchRank,Common.meberSearchLevel));
			
			setLoadingConnState(85);
		}		
		else if (id == 22) {
			if(empireBuildingView==null){
				empireBuildingView = new EmpireBuildingView(mainContext, (short)144);
				empireBuildingView.setListener(this);
			}
			
			// The building map is chosen from the player's race before the panel is shown and
			// before the type-2 country-info request fills it.
			empireBuildingView.setBuildingMap(((Player)World.myPlayer).race);
			
			addLayout(empireBuildingView);
			
			World.doSend(World.requestGetCountryInfo(2, World.myPlayer.countryId));
        	setLoadingConnState(83);
			
        }
		else if (id == 23) {
			if(empireContributionView ==null){
				empireContributionView =new EmpireContributionView(mainContext, (short)145);
				empireContributionView.setListener(this);
			}
			
			// Six values in the order the contribution view receives them: the three money fields,
			// then the bag counts of three item ids.
			int arr[] = new int[] {
					World.myPlayer.money1,
					World.myPlayer.money2,
					World.myPlayer.money3,
					World.myPlayer.bag.getBagItemSize(46060),
					World.myPlayer.bag.getBagItemSize(46062),
					World.myPlayer.bag.getBagItemSize(46061)
			};
			empireContributionView.setPlayerRes(arr);
			
			addLayout(empireContributionView);	
        }
		else if (id == 24) {
			String nationName = sv.getCountryName();
			
			// A blank name does nothing. Otherwise all layouts close, the create command goes out
			// as chat text and an alert repeats the name in red.
			if(nationName!=null && !nationName.equals("")){
				closeAllLayout();			
				String Cmd = Common.getText(R.string.CMD_COUNTRY_CREATE)+" "+nationName;	
				chatSendMessage(Cmd);
				
				String tipsString = Common.getText(R.string.TIPS);
				String content = AndroidText.TEXT_ALREADY_APPLY+Common.getText(R.string.CREATE_COUNTRY_MENU)
							+"<font color='red'>"+nationName+ "</font>"+AndroidText.TEXT_REQUEST_1;
				
				alertLayer(tipsString, content, false);
			}
        }
		else if(id == 25){
			showDealarationConfirmVeiw();
		}
		else if(id == 28){
			playerSelected = sv.getPlayerSelected();
			// Only the selected player's Player_Inviter value is passed on to the friend menu. The
			// selection itself stays in playerSelected.
			int userID = playerSelected.Player_Inviter;
		
			showSelectedFriendMenu(userID);
			
		}
		else if(id == 37){
			playerSelected= sv.getPlayerSelected();
			
			showSelectedBlackMenu();
			
		}
		else if(id == 29){
			World.doSend(World.requestBrowseCountryWarList());
			setLoadingConnState(25);
		}	
		else if(id == 30){
			// Unlike the other panels, a new war view is built on every press, replacing the
			// previous one.
			worldWarView = new WorldWarView(mainContext, (short)78);
			worldWarView.setListener(this);
			addLayout(worldWarView);
			World.doSend(World.requestBrowseWorldWarList());
			setLoadingConnState(26);
		}
		else if(id == 31){
			String userName = sv.getNewFriendName();
			// All layouts close before the friend request, so the name is read from the view
			// first.
			closeAllLayout();
			addFriend(userName);		
		}		
		
		else if(id==32){
			World.doSend(World.requestGetFarmInfo((byte)1, ((Player)(World.myPlayer)).id, -1));
			setLoadingConnState(105);
		}
		else if(id==33){
			closeAllLayout();
			
			// Farm creation goes through controlUpdateCMD with the farm type chosen in the social
			// view, not through doSend.
			World.controlUpdateCMD("xfarmcreate "+sv.newFarmType);
	 		setLoadingConnState(15);
	 		
		}
		else if(id==34){
			showDeleteFarmConfirmView();
		}
		else if(id==35){
			jumpToFarmMap(((Player)(World.myPlayer)).id);
			closeAllLayout();
		}
		else if (id == 36) {
			if(farmBuildingView==null){
				farmBuildingView = new FarmBuildingView(mainContext, (short)184);
				farmBuildingView.setListener(this);
			}		
			addLayout(farmBuildingView);
			World.doSend(World.requestGetFarmInfo((byte)2,((Player)(World.myPlayer)).id, -1));
			setLoadingConnState(105);
        }
		else if(id==38){
			// A negative homeID means the player has no home: an error alert is shown and nothing
			// closes.
			if (World.homeID < 0) {
				String content = AndroidText.TEXT_YOU_NOT_HAS_HOME;
          		String tipsString = Common.getText(R.string.ERROR);
          		alertLayer(tipsString, content, false);
          		return;
        	}
			closeAllLayout();
        	jumpToHomeMap(World.homeID);
		}
		
		else if (id == 42) {
			
			// Sort is kept only when coming from list 2 or 4. For example, list 4 with sort 3
			// keeps 3, while list 3 resets it to 0. The list type sent is 0 in spanned-arena mode
			// and 1 otherwise.
			if(chooseWhichToplist!= 4&&chooseWhichToplist!=2)
			{
				sort = 0;
			}
			topListPage=0;
			String cmd = "";
			if(World.isSpannedArena)	{
			
				cmd = World.requestBrowseTopList(0,sort, topListPage,20);
				
			}else{
				cmd =World.requestBrowseTopList(1,sort, topListPage,20);
			}
			chooseWhichToplist  = 1;
			World.doSend(cmd);
			setLoadingConnState(73);
		}
		else if (id == 43) {
			// A zero sort also drops the chosen sort label. The type sent is 1 in spanned-arena
			// mode and 2 otherwise, always from page 0.
			if(sort==0){
				sortChoose = null;
			}			
			topListPage=0;
			String cmd;			
			if(World.isSpannedArena){
				cmd = World.requestBrowseTopList(1,sort, topListPage,20);
			}

			else cmd   = World.requestBrowseTopList(2,sort, topListPage,20);
			chooseWhichToplist  = 2;
			
			World.doSend(cmd);
			setLoadingConnState(73);
		}
		else if (id == 44) {
			sort = 0;
			topListPage=0;
			String cmd = World.requestBrowseTopList(3,0, 0,20);			
			chooseWhichToplist  = 3;
			World.doSend(cmd);
			setLoadingConnState(73);
		}
		else if (id == 45) {
			Vector<String> temp = new Vector<String>();
			// The menu is rebuilt from firstKillChooseList on each press and replaces
			// tbvFilterFirstKillView. An empty list gives a menu with no buttons.
			for (int i = 0; i < firstKillChooseList.size(); i++) {
				temp.add(firstKillChooseList.get(i).monsterName);
			}
			String[] buttons = new String[temp.size()] ;
			temp.toArray(buttons);
			 String message = AndroidText.TEXT_FILTER_OR_SORT;
             tbvFilterFirstKillView = TableView.createTable(mainContext, 
			        		(short) 274, 
			        		buttons, 
			        		true, 
		                    message, 
			        		null);
			 tbvFilterFirstKillView.setListener(this);
			 MainActivity.mainLayout.addView(tbvFilterFirstKillView, MainActivity.mainLP); 
		}

		else if (id == 46) {
			
			// Reads topListType, not chooseWhichToplist, together with the current sort, so the
			// next 20 entries follow whatever list type that field holds.
			topListPage ++;
			String cmd  = World.requestBrowseTopList(topListType,sort, topListPage,20);		
			World.doSend(cmd);
			setLoadingConnState(73);
		}
		
		else if (id == 51) {
			if(sort==0){
				sortChoose = null;
			}
			// Unlike buttons 42 to 44, the current topListPage is kept rather than reset before
			// the type-4 personal list request.
			String cmd = World.requestPersonTopList(4, sort, topListPage, 20);
			chooseWhichToplist = 4;
			World.doSend(cmd);
			setLoadingConnState(73);
		}
		else if (id == 500) {
			// Same menu as button 45, built from firstKillChooseList, but created with table id
			// 350 so its selection returns under a different id.
			Vector<String> temp = new Vector<String>();
			for (int i = 0; i < firstKillChooseList.size(); i++) {
				temp.add(firstKillChooseList.get(i).monsterName);
			}
			String[] buttons = new String[temp.size()] ;
			temp.toArray(buttons);
			 String message = AndroidText.TEXT_FILTER_OR_SORT;
             tbvFilterFirstKillView = TableView.createTable(mainContext, 
			        		(short) 350, 
			        		buttons, 
			        		true, 
		                    message, 
			        		null);
			 tbvFilterFirstKillView.setListener(this);
			 MainActivity.mainLayout.addView(tbvFilterFirstKillView, MainActivity.mainLP); 
		}
		
		
		else if (id == 600) {
			// Same menu again with table id 360. All three branches share tbvFilterFirstKillView,
			// so only the most recently built menu stays referenced.
			Vector<String> temp = new Vector<String>();
			for (int i = 0; i < firstKillChooseList.size(); i++) {
				temp.add(firstKillChooseList.get(i).monsterName);
			}
			String[] buttons = new String[temp.size()] ;
			temp.toArray(buttons);
			
			
			 String message = AndroidText.TEXT_FILTER_OR_SORT;
             tbvFilterFirstKillView = TableView.createTable(mainContext, 
			        		(short) 360, 
			        		buttons, 
			        		true, 
		                    message, 
			        		null);
			 tbvFilterFirstKillView.setListener(this);
			 MainActivity.mainLayout.addView(tbvFilterFirstKillView, MainActivity.mainLP); 
		}
		
	}

	/*
	 * Handles the callbacks from the menus and dialogs for farm buildings, friend and blacklist
	 * entries, and empire membership. Each process method receives a view and the code the user
	 * selected. It then closes the view, opens a follow-up view, or sends a request through World or
	 * chatSendMessage. Follow-up views get this object as their listener and are shown by posting them
	 * to addHandler; decHandler messages with the same code remove them. Fields such as
	 * playerSelected, farmBuilding and farmSelectedPos carry a choice from one view to the handler of
	 * the next, so each show step must run before its process step.
	 */

	/**
	 * Codes 2 and 23 both close the view and request the player's own farm info again, 3 does
	 * nothing, 21 asks to confirm a farm delete, 22 jumps to the player's farm map, 24 shows
	 * building info and 25 opens the choice of upgrade type.
	 */
	private void processFarmBuildingLayout(FarmBuildingView menu, int selected) {

		if (selected == 2) {
			deleteLayout(menu);
			World.doSend(World.requestGetFarmInfo(
					(byte) 1, ((Player) World.myPlayer).id,
					-1));
			// Each request sent in this class is followed by setLoadingConnState with its own
			// code.
			setLoadingConnState(105);

		} else if (selected == 3) {

		} else if (selected == 21) {

			showDeleteFarmConfirmView();
		} else if (selected == 22) {

			// The jump runs before closeAllLayout here; the friend-menu farm branch does the same
			// two steps in the opposite order.
			jumpToFarmMap(((Player) World.myPlayer).id);

			closeAllLayout();

		} else if (selected == 23) {
			deleteLayout(menu);
			World.doSend(World.requestGetFarmInfo(
					(byte) 1, ((Player) World.myPlayer).id,
					-1));
			setLoadingConnState(105);

		} else if (selected == 24) {

			// The data comes from two places, the view and BuildingPanel at the selected index; a
			// buildingID of 0 or a null from either source means no dialog is shown.
			FarmBuildingView.FarmBuildingData fbd = menu.getFarmData();
			farmBuilding = BuildingPanel.getSelectedFarmBuilding((menu
					.getSelectIndex()));

			if (fbd != null && fbd.buildingID > 0 && farmBuilding != null) {

				String msg = BuildingPanel.getBuildingDesc(fbd.level,
						FarmBuilding.getBuildingText(fbd.buildingID),
						FarmBuilding.getBuildingInfoText(fbd.buildingID),
						farmBuilding.getUpgradeMsg());

				MessageView mv = MessageView.getDialogMessage(mainContext,
						(short) 37,
						Common.getText(R.string.BUILDING_INFO), msg, "", false,
						true);
				// With this object as listener, the dialog's buttons come back into this class.
				mv.setListener(this);

				Message msgMessageView = MainView.addHandler.obtainMessage(
						12, mv);
				MainView.addHandler.sendMessage(msgMessageView);

			}

		} else if (selected == 25) {

			farmBuilding = BuildingPanel
					.getSelectedFarmBuilding((menu.getSelectIndex()));
            // The position is saved now because the confirm handler builds its command from it
            // after this menu is gone.
            farmSelectedPos = menu.fbPos;

			if (farmBuilding != null) {
				// Row order matters: row 0 is the money upgrade and row 1 the item upgrade,
				// matching the getSelectChoice checks in processFarmBuildingLevelupMenuLayout.
				String[] menuItems = new String[] {
						Common.getText(R.string.FARM_UPGRADE_MONEY4),
						Common.getText(R.string.FARM_UPGRADE_ITEM) };
				TableView tbv = TableView.createTable(mainContext,
						(short) 185, menuItems, true,
						AndroidText.TEXT_PLEASE_CHOICE, null);
				tbv.setListener(this);

				Message msg = MainView.addHandler.obtainMessage(
						50, tbv);
				MainView.addHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Code 2 only removes the table. Code 1 removes it, builds the cost text for the chosen row
	 * from farmBuilding and opens the confirm dialog. Any choice other than 0 or 1 leaves the text
	 * empty and falls into the confirm dialog's item-upgrade title.
	 */
	private void processFarmBuildingLevelupMenuLayout(TableView menu,
			int selectedIndex) {
		if (selectedIndex == 2) {

			Message msg = decHandler.obtainMessage(
					50, menu);
			decHandler.sendMessage(msg);

		} else if (selectedIndex == 1) {
			Message msg = decHandler.obtainMessage(
					50, menu);
			decHandler.sendMessage(msg);

			int pos = menu.getSelectChoice();

			String upgrade = "";
			if (pos == 0) {
				upgrade = farmBuilding.getMoneyUpgradeMsg(true);
			} else if (pos == 1) {
				upgrade = farmBuilding.getItemUpgradeMsg();
			}

			showFarmBuildingLevelupConfirmView(upgrade, pos);
		}

	}

	/**
	 * The dialog title follows the choice, and the choice itself is stored as the dialog's tag.
	 */
	private void showFarmBuildingLevelupConfirmView(String upgrade, int choice) {
		MessageView mv = null;
		if (choice == 0) {
			mv = MessageView.getConfirmMessage(mainContext,
					(short) 186,
					Common.getText(R.string.FARM_UPGRADE_MONEY4), upgrade,
					true, null, 0);
		} else {
			mv = MessageView.getConfirmMessage(mainContext,
					(short) 186,
					Common.getText(R.string.FARM_UPGRADE_ITEM), upgrade, true,
					null, 0);
		}

		if (mv != null) {
			mv.setListener(this);
            // The boxed choice travels with the dialog, so processFarmBuildingLevelupConfirmLayout
            // reads it back with an Integer cast instead of from a field.
            mv.setTag(new Integer(choice));
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}
	}

	/**
	 * On code 1 the dialog is removed and all layouts are closed. Then "xfarmupgrade" is sent with
	 * the saved position plus 1 for money or 2 for item, and loading state 15 is entered.
	 */
	private void processFarmBuildingLevelupConfirmLayout(MessageView menu,
			int selected) {

		if (selected == 2) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);
		} else if (selected == 1) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			closeAllLayout();
			Integer choice = (Integer) menu.getTag();
			if (choice == 0) {
                World.controlUpdateCMD("xfarmupgrade " + farmSelectedPos + " 1");
				setLoadingConnState(15);
			} else if (choice == 1) {
                World.controlUpdateCMD("xfarmupgrade " + farmSelectedPos + " 2");
				setLoadingConnState(15);
			}
		}

	}

	/**
	 * The confirm text is the delete prompt followed by the farm deletion notice.
	 */
	private void showDeleteFarmConfirmView() {
		String msg = AndroidText.TEXT_MAKE_SURE_DELETE_FARM
				+ Common.getText(R.string.FARM_DELEDE_INFO);

		MessageView mv = MessageView.getConfirmMessage(mainContext,
				(short) 183,
				AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
		if (mv != null) {
			mv.setListener(this);
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}
	}

	/**
	 * After the confirm, "xfarmdelete" goes out through chat and the success alert is shown at
	 * once, without waiting for any reply.
	 */
	private void processDeleteFarmLayout(MessageView menu, int selected) {
		if (selected == 2) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);
		} else if (selected == 1) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			closeAllLayout();

			// 删除农场成功
			MainView.chatSendMessage("xfarmdelete");
			alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_SUCCESS_DELETE_FARM, false);
		}
	}

	/*
	 * 显示好友（黑名单）菜单列表
	 */
	private void showSelectedBlackMenu() {

		String menuList[] = {

		Common.getText(R.string.DELETE_BLACK_LIST) };

		// Only one option is offered, with the player's name as the title. The table is added
		// straight to mainLayout, not through addHandler, so processSelectedBlackMenuLayout
		// removes it with removeView.
		tbvSelectedFriendMenu = TableView
				.createTable(mainContext, (short) 225, menuList, true,
						((Model) playerSelected).name, null);
		tbvSelectedFriendMenu.setListener(this);

		MainActivity.mainLayout.addView(tbvSelectedFriendMenu,
				MainActivity.mainLP);
	}

	/*
	 * 显示好友菜单列表
	 */
	private void showSelectedFriendMenu(int playerCountryRank) {
		// Ranks 0, 1 and 2 share five entries; rank 1 adds summon and rank 2 adds teleport as a
		// sixth entry. Any other rank leaves menuList null when it reaches createTable.
		int rank = playerCountryRank;

		String menuList[] = null;

		if (rank == 0) {

			menuList = new String[] { Common.getText(R.string.PRIVATE_CHAT),
					Common.getText(R.string.VIEW_INFO),
					Common.getText(R.string.FARM_ENTER),
					Common.getText(R.string.TRADE),
					Common.getText(R.string.DELETE_FRIEND) };

		} else if (rank == 1) {

			menuList = new String[] {
					Common.getText(R.string.PRIVATE_CHAT),
					Common.getText(R.string.VIEW_INFO),
					Common.getText(R.string.FARM_ENTER),
					Common.getText(R.string.TRADE),
					Common.getText(R.string.DELETE_FRIEND),
					AndroidText.TEXT_CALL_FRIEND };

		} else if (rank == 2) {

			menuList = new String[] {
					Common.getText(R.string.PRIVATE_CHAT),
					Common.getText(R.string.VIEW_INFO),
					Common.getText(R.string.FARM_ENTER),
					Common.getText(R.string.TRADE),
					Common.getText(R.string.DELETE_FRIEND),
					AndroidText.TEXT_TELE_TO_FRIEND };

		}

		tbvSelectedFriendMenu = TableView
				.createTable(mainContext, (short) 178, menuList, true,
						((Model) playerSelected).name, null);
		tbvSelectedFriendMenu.setListener(this);

		MainActivity.mainLayout.addView(tbvSelectedFriendMenu,
				MainActivity.mainLP);

	}

	/**
	 * 处理黑名单选项
	 */

	private void processSelectedBlackMenuLayout(TableView menu, int selected) {

		// The action is matched by comparing the row's text with the localized strings, so the
		// menu labels and these comparisons must use the same strings.
		if (selected == 2) {

			MainActivity.mainLayout.removeView(menu);

		} else if (selected == 1) {
			MainActivity.mainLayout.removeView(menu);
			if (playerSelected == null) {
				return;
			}

			// The return value is not used; the action is found through getActionText.
			menu.getSelectChoice();

			String action = menu.getActionText();

			if (action.equals(Common.getText(R.string.DELETE_BLACK_LIST))) { // 删除黑名单
				MainView.chatSendMessage(Common.getText(R.string.CMD_XRELATIONDEL)
						+ " " + ((Model) playerSelected).id);
				closeAllLayout();

				alertLayer(
						Common.getText(R.string.TIPS),
						Common.getText(R.string.YOU_WILL)
								+ ((Model) playerSelected).name
								+ Common.getText(R.string.DELETE_FROM_BLACK_LIST),
						false);
			}
		}

	}

	/**
	 * 处理好友菜单选项
	 */

	private void processSelectedFriendMenuLayout(TableView menu, int selected) {

		// Code 2 only removes the menu. Code 1 removes it and then acts on the chosen row, matched
		// by its text.
		if (selected == 2) {

			MainActivity.mainLayout.removeView(menu);

		} else if (selected == 1) {
			MainActivity.mainLayout.removeView(menu);
			if (playerSelected == null) {
				return;
			}
			menu.getSelectChoice();

			String action = menu.getActionText();
			Model myself = World.myPlayer;
			if (myself == null) {
				return;
			}

			String selectedFriendName = ((Model) playerSelected).name;

			// Whether the friend is the player is judged by name equality alone.
			boolean isSelf = myself.name.equals(selectedFriendName);

			if (action.equals(Common.getText(R.string.PRIVATE_CHAT))) { // 好友聊天
				if (isSelf) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.CAN_NOT_TALK_SELF), false);
					return;
				}

				if (!playerSelected.isOnline()) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TARGET_IS_OFFLINE), false);
					return;
				}
				chatPrivateUser = selectedFriendName;
				MainView.initPrivateChat(false);

			} else if (action.equals(Common.getText(R.string.VIEW_INFO))) { // 查看信息
				processViewOtherPlayerInfo(((Model) playerSelected).id, (byte) 0);

			} else if (action.equals(Common.getText(R.string.FARM_ENTER))) { // 进入农场
				closeAllLayout();
				jumpToFarmMap(((Model) playerSelected).id);

			} else if (action.equals(Common.getText(R.string.TRADE))) { // 交易
				if (playerSelected == null) {
					return;
				}

				// Trade checks the world's current model for the id, not playerSelected, and
				// returns silently if that model is not loaded.
				Model basic = World.getModel(playerSelected.id);
				if (basic == null) {
					return;
				}

				// Only a model whose mode is 3 leads to a shop browse request.
				if (basic.mode != 3) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TARGET_NOT_SELLING), false);

				} else {
					String send = World.requestBrowseShop(
							((Model) playerSelected).id, 0);

					// World.shopID is set before the request is sent.
					World.shopID = ((Model) playerSelected).id;
					World.doSend(send);
					setLoadingConnState(80);
				}

			} else if (action.equals(Common.getText(R.string.DELETE_FRIEND))) { // 删除好友
				showDeleteFriendConfirmView();

			}  else if (action.equals(AndroidText.TEXT_CALL_FRIEND)) { // 召唤
				if ( !playerSelected.isOnline()) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TARGET_IS_OFFLINE), false);
					return;
				}
				
				if ( playerSelected.isBattleMode()) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TARGET_IS_IN_BATTLE), false);
					return;
				}
				
				chatSendMessage("xinvitee_summon_req");
				closeAllLayout();

			} else if (action.equals(AndroidText.TEXT_TELE_TO_FRIEND)) { // 传送
				if ( !playerSelected.isOnline()) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TARGET_IS_OFFLINE), false);
					return;
				}
				
				// 目标ID带上玩家标志位
				int targetId = ((Model) playerSelected).id | 0x40000000;
				
				// The jump is queued on Control.singleList, not sent directly, and the stage is
				// then set to 11.
				Control newControl = Control.create_JUMP(playerSelected.gx, playerSelected.gy, ((Player) World.myPlayer).id, targetId );
				Control.singleList.addElement(newControl);
				
				layoutNextStage = 11;	

			} 

		}

	}

	/**
	 * 删除好友确认提示框
	 */
	private void showDeleteFriendConfirmView() {
		// The name is wrapped in a red font tag, so the dialog text is treated as HTML.
		String msg = AndroidText.TEXT_MAKE_SURE_DELETE_FRIEND
				+ "<font color='red'>" + ((Model) playerSelected).name
				+ "</font>" + AndroidText.TEXT_VIEW_MA;

		MessageView mv = MessageView.getConfirmMessage(mainContext,
				(short) 182,
				AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
		if (mv != null) {
			mv.setListener(this);
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}

	}

	/**
	 * On code 1 the dialog is removed and updateDataHandler gets code 1257 with the selected
	 * player. The relation-delete command then goes through controlUpdateCMD with loading state
	 * 15, while the blacklist path uses chatSendMessage.
	 */
	private void processDeleteFriendLayout(MessageView menu, int selected) {

		if (selected == 2) {

			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

		} else if (selected == 1) {

			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			Message message = updateDataHandler.obtainMessage(
					1257,
					playerSelected);
			updateDataHandler.sendMessage(message);

			World.controlUpdateCMD(Common.getText(R.string.CMD_XRELATIONDEL) + " " + ((Model) playerSelected).id);
			setLoadingConnState(15);
		}

	}

	/**
	 * 离开帝国确认提示框
	 */

	private void showLeaveCountryConfirmVeiw() {
		// Builds the same red-name prompt as the friend delete, using the player's country name.
		String msg = AndroidText.TEXT_MAKE_SURE_LEAVE + "<font color='red'>"
				+ World.myPlayer.countryName + "</font>"
				+ AndroidText.TEXT_VIEW_MA;

		MessageView mv = MessageView.getConfirmMessage(mainContext,
				(short) 162,
				AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
		if (mv != null) {
			mv.setListener(this);
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}

	}

	private void processLeaveCountryConfirmLayout(MessageView menu, int selected) {

		if (selected == 2) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);
		} else if (selected == 1) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			// leave contry ...
			if (!World.myPlayer.isKingOfCountry(World.myPlayer.countryId)) {
				MainView.chatSendMessage(Common.getText(R.string.CMD_COUNTRYLEAVE));
				alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_ALREADY_LEAVE + World.myPlayer.countryName,
						false);
			}

		}

	}

	private void showDismissCountryConfirmVeiw() {
		String msg = AndroidText.TEXT_MAKE_SURE_DISMISS + "<font color='red'>"
				+ World.myPlayer.countryName + "</font>"
				+ AndroidText.TEXT_VIEW_MA;

		MessageView mv = MessageView.getConfirmMessage(mainContext,
				(short) 163,
				AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
		if (mv != null) {
			mv.setListener(this);
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}
	}

	private void processDismissCountryConfirmLayout(MessageView menu,
			int selected) {

		if (selected == 2) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);
		} else if (selected == 1) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			// dismiss contry ...
			if (World.myPlayer.isKingOfCountry(World.myPlayer.countryId)) {

				closeAllLayout();

				MainView.chatSendMessage(Common.getText(R.string.CMD_COUNTRYDISMISS));

				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_YOUR_COUNTRY
								+ World.myPlayer.countryName + AndroidText.TEXT_ALREADY_DISMISS,
								false);

			}
		}

	}

	private void showDealarationConfirmVeiw() {

		// The cost text is passed twice to fill two slots in the format string.
		String msg = Common.getText(R.string.COUNTRY_DECLARATION_MSG,
				Common.getCostText(Common.COST_OPEN_COUNTRY),
				Common.getCostText(Common.COST_OPEN_COUNTRY));

		MessageView mv = MessageView.getConfirmMessage(mainContext,
				(short) 165,
				Common.getText(R.string.DECLARATION), msg, true, null, 0);
		if (mv != null) {
			mv.setListener(this);
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}

	}

	private void processDealarationConfirmLayout(MessageView menu, int selected) {

		if (selected == 2) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);
		} else if (selected == 1) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			closeAllLayout();

			// Closes all layouts before sending the command, so nothing is left open over the
			// result.
			MainView.chatSendMessage(Common.getText(R.string.CMD_OPEN_COUNTRY));

		}

	}

	/**
	 * Code 2 closes the list and clears its data, 22 requests the next page, 21 opens the menu for
	 * the chosen member and 23 opens the filter.
	 */
	private void processEmpireMemberListLayout(EmpireMemberListView elv,
			int selected) {

		if (selected == 2) {
			deleteLayout(elv);

			elv.clearListData();

		} else if (selected == 22) {
			countryMemberListPage++;
			// The list's tag holds the country id, and the cast unboxes it.
			int countryId = (Integer) elv.getTag();
			countryMemberList_countryID = countryId;
			String send = World.requestBrowseCountryMember(countryId,
					countryMemberListPage, Common.memberSearchRank,
					Common.meberSearchLevel);

			World.doSend(send);
			setLoadingConnState(85);

		} else if (selected == 21) {
			playerSelected = elv.getMemberSelected();
			short msgId = elv.type;
			boolean mine = false;
			// mine ends up true only when the player has a country and that country equals
			// World.targetCountryID.
			if (!World.myPlayer.isHasCountry()) {// 帝国成员列表选项是针对帝国成员，没有帝国就不应该这么做
				mine = false;
			} else if (World.myPlayer.countryId != World.targetCountryID) {// 当前查看的帝国不是自己的帝国
				mine = false;
			} else if (World.myPlayer.countryId == World.targetCountryID) {// 当前查看的是自己的帝国
				mine = true;
			}
			// The member menu depends on the player's rank, the member's rank and whether the list
			// is the player's own country.
			String[] menuList = Common.getCountryMemberMenu(
					World.myPlayer.countryRank,
					playerSelected.countryRank, mine);

			tbvEmpireMemberMenu = TableView.createTable(mainContext,
					(short) 176, menuList, true, ((Model) playerSelected).name,
					null);
			tbvEmpireMemberMenu.setListener(this);

			MainActivity.mainLayout.addView(tbvEmpireMemberMenu,
					MainActivity.mainLP);

		} else if (selected == 23) {

			// The same country-id tag is handed to the filter menu.
			Integer tag = (Integer) elv.getTag();

			showFilterEmpireMembermenu(tag);

		}
	}

	/*
	 * Handles the player's choices in the empire-member and country-building menus and dialogs. Each
	 * show method builds a TableView or MessageView, registers this view as its listener, and posts it
	 * to addHandler. The matching process method receives the listener's msgType. On 2 it only takes
	 * the view down. On 1 it takes the view down, then opens the next menu, sends a text command
	 * through chatSendMessage, or sends a World request. The selected member, the selected building,
	 * the browsed country ID and the search fields in Common are shared between these steps, so each
	 * chain depends on an earlier step having filled them.
	 */

    /**
     * Rebuilds the filter menu on every call, because its first row must show the rank search
     * currently in force.
     */
    private void showFilterEmpireMembermenu(Integer targetCountryID) {

        strFilterEmpireMemberMenu = Common.getTextArray(R.array.EMPIRE_MEMBER_SEARCH_FILTER);

        String searchRank = Common.htmlColorString(Common.STRING_RANK[Common.memberSearchRank], 0xff);
        // Row 0 is overwritten with the rank label plus STRING_RANK[memberSearchRank], so
        // memberSearchRank must be a valid index into STRING_RANK.
        strFilterEmpireMemberMenu[0] = Common.getText(RClassReader.string.COUNTRY_RANK) + " " + searchRank;
        tbvFilterEmpireMemberMenu = TableView.createTable(mainContext, (short) 179,
                strFilterEmpireMemberMenu, true, AndroidText.TEXT_PLEASE_CHOICE, null);
        tbvFilterEmpireMemberMenu.setListener(this);
        // The country ID travels as the view's tag, and both menu callbacks unbox it, so it must
        // not be null.
        tbvFilterEmpireMemberMenu.setTag(targetCountryID);

        // The menu is posted to addHandler with code 50 instead of being added directly; the
        // callbacks post the same code to decHandler to take it down.
        Message msg = addHandler.obtainMessage(50, tbvFilterEmpireMemberMenu);
        addHandler.sendMessage(msg);
    }

    /**
     * msgType 2 only takes the menu down. msgType 1 takes it down and then acts on the chosen row.
     */
    private void processFilterEmpireMemberMenuLayout(TableView menu, int msgType) {
        if (msgType == 2) {
            Message msg = decHandler.obtainMessage(50, menu);
            decHandler.sendMessage(msg);
        } else if (msgType == 1) {
            Message m = decHandler.obtainMessage(50, menu);
            decHandler.sendMessage(m);
            Integer tag = (Integer) menu.getTag();
            // The ID is stored before branching, so both the rank submenu and the search request
            // use the same country.
            countryMemberList_countryID = tag.intValue();

            int choice = menu.getSelectChoice();

            // Row 0 opens the rank submenu. Rows 1, 2 and 3 set meberSearchLevel to 1, 3 and 4.
            // For example, choosing row 2 sets level 3 and then requests page 1. Any higher row
            // keeps the previous level but still sends the request.
            switch (choice) {
                case 0:
                    showSelectEmpireMemberRankMenu(tag);
                    break;
                case 1:
                    Common.meberSearchLevel = 1;
                    break;
                case 2:
                    Common.meberSearchLevel = 3;
                    break;
                case 3:
                    Common.meberSearchLevel = 4;
                    break;
            }
            // Row 0 sends nothing here. The search waits until the rank submenu reopens this menu
            // and a level row is chosen.
            if (choice != 0) {
                countryMemberListPage = 1;
                // The request carries the country, the page as a byte, and the rank and level held
                // in Common.
                World.doSend(World
                        .requestBrowseCountryMember(
                                countryMemberList_countryID,
                                (byte) countryMemberListPage, Common.memberSearchRank,
                                Common.meberSearchLevel));
                setLoadingConnState(85);
            }
        }
    }

    // 根据编号选择搜索官职Menu
    private void showSelectEmpireMemberRankMenu(Integer targetCountryID) {

        // The rank menu is created once and reused; only its tag is refreshed, so the country ID
        // always comes from the latest call.
        if (tbvSelectEmpireMemberRankMenu == null) {
            tbvSelectEmpireMemberRankMenu = TableView
                    .createTable(mainContext, (short) 180,
                            Common.STRING_RANK, false, AndroidText.TEXT_PLEASE_CHOICE, null);
            tbvSelectEmpireMemberRankMenu.setListener(this);
        }
        tbvSelectEmpireMemberRankMenu.setTag(targetCountryID);
        Message msg = addHandler.obtainMessage(50, tbvSelectEmpireMemberRankMenu);
        addHandler.sendMessage(msg);

    }

    // 处理根据编号选择搜索官职的事件
    private void processSelectEmpireMemberRankMenuLayout(TableView menu, int msgType) {
        if (msgType == 2) {
            Message msg = decHandler.obtainMessage(50, menu);
            decHandler.sendMessage(msg);
        } else if (msgType == 1) {
            Message m = decHandler.obtainMessage(50, menu);
            decHandler.sendMessage(m);
            Integer tag = (Integer) menu.getTag();
            // The row index is narrowed to a byte, so it depends on STRING_RANK staying short
            // enough to fit.
            Common.memberSearchRank = (byte) menu.getSelectChoice();
            showFilterEmpireMembermenu(tag);
        }
    }

    /* 处理国民列表的菜单事件 */
    private void processEmpireMemberMenuLayout(TableView menu, int msgType) {
        // The keyboard is hidden before the msgType check, so it closes on both dismiss and
        // confirm.
        Common.hideKeyboard();
        int targetCountryID;
        String actionText;
        int choice;

        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
            return;
        }
        if (msgType == 1) { //操作该玩家 权限修改或者发送私聊
            MainActivity.mainLayout.removeView(menu);
            choice = menu.getSelectChoice();
            // "Self" is decided by comparing names, not ids. The null guard keeps this line from
            // failing before the null return below.
            boolean isCurrectPlayer = playerSelected != null && ((Player) (World.myPlayer)).name
                    .equals(playerSelected.name);// 要操作的是不是自己
            // The action is chosen by the chosen row's visible text, compared with localized
            // strings, not by its index. Upgrade and degrade match by prefix, so extra text after
            // their labels still matches.
            actionText = menu.getActionText();
            targetCountryID = World.targetCountryID;
            if (playerSelected == null) {
                return;
            }
            EmpireMemberListView ui = null; //国民列表
            // ui is filled only when the top layout is the member list; the rank and accept
            // branches call ui.updateMember.
            if (getFirstLayout() instanceof EmpireMemberListView) {
                ui = (EmpireMemberListView) getFirstLayout();
                if (ui == null) {
                    return;
                }
            }

            int memberId = playerSelected.id;
            String playerName = playerSelected.name;

            // Each privileged action first asks Common whether a sub-password is needed. If so, it
            // runs doSubPasswordCheck and drops the action without sending anything.
            if (actionText.equals(Common.getText(RClassReader.string.KING_PASS))) { // 禅让
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                // This dialog is only the first step of the king pass. The command is sent from
                // processKingChangedLayout once the input is accepted.
                MessageView dg = MessageView
                        .getInputDialogMessage(
                                MainView.mainContext,
                                (short) 226,
                                Common.getText(RClassReader.string.KING_PASS),
                                Common.getText(RClassReader.string.KING_PASS)
                                        + AndroidText.TEXT_TO + playerName,
                                Common.getText(RClassReader.string.CMD_OK),
                                Common.getText(RClassReader.string.INPUT)
                                        + "123");
                if (dg != null) {
                    dg.setListener(this);
                    MainActivity.mainLayout.addView(dg, MainActivity.mainLP);
                }
            } else if (actionText.startsWith(Common
                    .getText(RClassReader.string.UPGRADE_RANK))) {// 提升级别。。
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                // Commands are sent as text: the localized command word, a space, and the member
                // id.
                String cmd = Common.getText(RClassReader.string.CMD_XCOUNTRYUPGRADERANK)
                        + " " + memberId;
                chatSendMessage(cmd);
                // The list row is updated at once from getUpperRank, without waiting for the
                // server. A negative result means no rank change, and the row is left alone.
                byte newRank = Common.getUpperRank(((Player) (World.myPlayer)).countryRank,
                        playerSelected.countryRank);
                if (newRank >= 0) {
                    playerSelected.countryRank = newRank;
                    ui.updateMember(playerSelected, newRank);
                }
            } else if (actionText.startsWith(Common
                    .getText(RClassReader.string.DEGRADE_RANK))) {// 降级
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                String cmd = Common.getText(RClassReader.string.CMD_XCOUNTRYDEGRADERANK)
                        + " " + memberId;
                chatSendMessage(cmd);
                // Mirrors the upgrade branch, using getLowerRank for the new rank.
                byte newRank = Common
                        .getLowerRank(
                                ((Player) (World.myPlayer)).countryRank,
                                playerSelected.countryRank);
                if (newRank >= 0) {
                    playerSelected.countryRank = newRank;
                    ui.updateMember(playerSelected, newRank);
                }
            } else if (actionText.equals(Common
                    .getText(RClassReader.string.ACCEPT_JOIN))) { // 批准
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                String cmd = Common.getText(RClassReader.string.CMD_XCOUNTRYACCEPT)
                        + " " + memberId;
                chatSendMessage(cmd);
                // The row is marked locally as rank 7 only when the player's own countryRank is 3
                // or 4 and the target's is 1. Any other combination still sends the command but
                // leaves the list unchanged.
                if ((((Player) (World.myPlayer)).countryRank == 4 ||
                        ((Player) (World.myPlayer)).countryRank == 3)
                        && (playerSelected.countryRank == 1)) {
                    playerSelected.countryRank = 7;
                    ui.updateMember(playerSelected, (byte) 7);
                }
            } else if (actionText.equals(Common
                    .getText(RClassReader.string.KICK_MEMBER))) {// 清除国民
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                String cmd = Common.getText(RClassReader.string.CMD_XCOUNTRYKICK) + " "
                        + memberId;
                chatSendMessage(cmd);
                // The success alert is shown right after the command is sent, without waiting for
                // a server reply.
                alertLayer(Common.getText(RClassReader.string.SYSTEM),
                        AndroidText.TEXT_KICK_APPLY_SUCCESS, false);
            } else if (actionText.equals(Common
                    .getText(RClassReader.string.ADD_TO_FRIEND_LIST))) {
                // Adding yourself as a friend is refused with a tip instead of calling addFriend.
                if (isCurrectPlayer) {//自己的id
                    alertLayer(
                            Common.getText(RClassReader.string.TIPS),
                            Common.getText(RClassReader.string.ADD_FRIEND_SELF), false);
                } else {
                    addFriend(playerSelected.name);
                }
            } else if (actionText.equals(Common
                    .getText(RClassReader.string.PRIVATE_CHAT))) {
                if (isCurrectPlayer) {
                    alertLayer(
                            Common.getText(RClassReader.string.TIPS),
                            Common.getText(RClassReader.string.CAN_NOT_TALK_SELF), false);
                } else {
                    // chatPrivateUser must be set before initPrivateChat runs, since the chat is
                    // opened for that name.
                    chatPrivateUser = playerSelected.name;
                    initPrivateChat(false);
                }
            }
        }
    }

    /**
     * The dialog is removed for every msgType. Only msgType 1 sends the accept-war request for
     * targetCountry's warID and closes all layouts. A null targetCountry stops silently.
     */
    public void processWarstateComfirmAction(MessageView menu, int msgType) {
        MainActivity.mainLayout.removeView(menu);
        if (msgType == 1) { //接受宣战“是”
            if (World.targetCountry == null) {
                return;
            }
            World.doSend(World
                    .requestAcceptWar(World.targetCountry.warID));
            closeAllLayout();
        }

    }

    public void processWarstateAction(MessageView menu, int msgType) {
        MainActivity.mainLayout.removeView(menu);
        if (msgType == 1) { //接受宣战“是”
            if (World.targetCountry == null) {
                return;
            }
            // Both currencies must cover their requirement. For example, money1 of 500 against
            // warReqMoney1 of 300 still shows the not-enough alert if money2 is below
            // warReqMoney2.
            if (World.targetCountry.money1 >= World.targetCountry.warReqMoney1
                    && World.targetCountry.money2 >= World.targetCountry.warReqMoney2) {
                String title = AndroidText.TEXT_PLEASE_CHOICE;
                MessageView dg = MessageView
                        .getConfirmMessage(
                                MainView.mainContext,
                                (short) 232,
                                title,
                                Common.getText(RClassReader.string.CONFIRM_PAY_WAR),
                                true, null, 0);
                if (dg != null) {
                    dg.setListener(this);
                    // The payment confirmation is posted with code 27, the code this class uses
                    // for MessageView confirmations, while table menus use 50.
                    Message msg = addHandler.obtainMessage(27, dg);
                    addHandler.sendMessage(msg);
                }
            } else {
                alertLayer(Common.getText(RClassReader.string.TIPS),
                        Common.getText(RClassReader.string.COUNTRY_MONEY_NOT_ENOUGH), false);
            }
        }
    }

    /**
     * Both branches remove the dialog and hide the keyboard. Only msgType 1 goes on to check the
     * input and send.
     */
    public void processKingChangedLayout(MessageView menu, int msgType) {
        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
            Common.hideKeyboard();
        }
        if (msgType == 1) {
            MainActivity.mainLayout.removeView(menu);
            Common.hideKeyboard();
            String pw = menu.getInputText();
            // Input that is null or does not match stops here with an input-error alert, and the
            // layouts stay open.
            if (pw == null || !("123".equals(pw))) {
                alertLayer(
                        Common.getText(RClassReader.string.TIPS),
                        Common.getText(RClassReader.string.INPUT)
                                + Common.getText(RClassReader.string.ERROR), false);
                return;
            }
            // Without a selected member there is nobody to pass the throne to, so every layout is
            // closed instead.
            if (playerSelected == null) {
                closeAllLayout();
                return;
            }
            // Unlike the other member commands, this command word is a literal, not a localized
            // string.
            String cmd = "xthrone " + playerSelected.id;
            chatSendMessage(cmd);
            alertLayer(Common.getText(RClassReader.string.SYSTEM),
                    AndroidText.TEXT_APPLY_KING_CHANGED, false);
        }
    }

    /**
     * Every msgType from 11 to 15 first copies the building selected in the view into
     * buildingSelected, so later handlers act on that building. msgType 2 removes the view through
     * deleteLayout.
     */
    private void processEmpireBuildingLayout(EmpireBuildingView menu,
                                             int msgType) {
        if (msgType == 2) {
            deleteLayout(menu);
            return;
        } else if (msgType == 11) {
            buildingSelected = menu.getBuildingSelected();

            // Info is shown only for a positive buildingID; zero or below does nothing.
            if (buildingSelected.buildingID > 0) {
                // The building ID and level are narrowed to bytes for getBuildingDesc.
                String msg = BuildingPanel
                        .getBuildingDesc((byte) buildingSelected.buildingID,
                                (byte) buildingSelected.level);
                MessageView infoDialog = MessageView.getDialogMessage(
                        MainView.mainContext, (short) 37,
                        Common.getText(RClassReader.string.BUILDING_INFO), msg, "",
                        false, true);
                infoDialog.setListener(this);
                Message addHandlerMsg = addHandler.obtainMessage(12,
                        infoDialog);
                addHandler.sendMessage(addHandlerMsg);
            }
        } else if (msgType == 12) {
            buildingSelected = menu.getBuildingSelected();
            String msg = BuildingPanel.getBuildingDesc(
                    (byte) buildingSelected.buildingID,
                    (byte) buildingSelected.level);
            // msgTypes 12 and 13 build the same description confirmation and differ only in the
            // dialog id, 549 or 550.
            MessageView infoDialog = MessageView.getConfirmMessage(
                    MainView.mainContext, (short) 549,
                    Common.getText(RClassReader.string.BUILDING_INFO), msg, true, null, 0);
            infoDialog.setListener(this);

            Message addHandlerMsg = addHandler
                    .obtainMessage(27, infoDialog);
            addHandler.sendMessage(addHandlerMsg);
        } else if (msgType == 13) {
            buildingSelected = menu.getBuildingSelected();
            String msg = BuildingPanel.getBuildingDesc(
                    (byte) buildingSelected.buildingID,
                    (byte) buildingSelected.level);
            MessageView infoDialog = MessageView.getConfirmMessage(
                    MainView.mainContext,
                    (short) 550,
                    Common.getText(RClassReader.string.BUILDING_INFO), msg, true, null, 0);
            infoDialog.setListener(this);

            Message addHandlerMsg = addHandler
                    .obtainMessage(27, infoDialog);
            addHandler.sendMessage(addHandlerMsg);
        } else if (msgType == 14) { // 建筑物移除
            buildingSelected = menu.getBuildingSelected();
            // Only a countryRank of 3 or 4 may remove a building. Every other rank gets the alert
            // and no confirmation.
            if (World.myPlayer.countryRank != 4
                    && World.myPlayer.countryRank != 3) {
                alertLayer(Common.getText(RClassReader.string.TIPS),
                        Common.getText(RClassReader.string.ONLY_KING_REMOVE_BUILDING), false);
            } else {
                showPullDownConfirmVeiw();
            }
        } else if (msgType == 15) { // 开始建造

            // Starts the build chain. The list menu writes the chosen ID into this same object,
            // and the action menu's later command reads its pos, so buildingSelected must not be
            // replaced before the chain ends.
            buildingSelected = menu.getBuildingSelected();

            selectCountryBuildingToBuild();

        }

    }

    // 确认移除建筑物？
    private void showPullDownConfirmVeiw() {
        String msg = Common.getText(RClassReader.string.OK)
                + Common.getText(RClassReader.string.REMOVE_BUILDING) + "?";

        MessageView buildConfirmDialog = MessageView.getConfirmMessage(
                MainView.mainContext, (short) 170,
                Common.getText(RClassReader.string.TIPS), msg, true, null, 0);
        if (buildConfirmDialog != null) {
            buildConfirmDialog.setListener(this);

            Message msgH = addHandler.obtainMessage(
                    27, buildConfirmDialog);
            addHandler.sendMessage(msgH);
        }
    }

    // 处理建筑物移除消息
    private void processPullDownLayout(MessageView menu, int msgType) {
        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
        } else if (msgType == 1) {
            MainActivity.mainLayout.removeView(menu);
            closeAllLayout();
            String cmd = Common.getText(RClassReader.string.CMD_COUNTRYBUILINGREMOVE)
                    + " " + buildingSelected.pos;
            chatSendMessage(cmd);
            alertLayer(Common.getText(RClassReader.string.TIPS),
                    AndroidText.TEXT_BUILDING_REMOVE_SUCCESS, false);
        }
    }

    // 选择建造那个建筑
    private void selectCountryBuildingToBuild() {
        // Created once and reused. The second check only matters if createTable returned null.
        if (tbvSelectCountryBuildingToBuild == null) {
            tbvSelectCountryBuildingToBuild = TableView.createTable(
                    mainContext, (short) 167,
                    BuildingPanel.BUILDING_NAME, true,
                    AndroidText.TEXT_SELCECT_BUILDING, null);
            tbvSelectCountryBuildingToBuild.setListener(this);
        }
        if (tbvSelectCountryBuildingToBuild != null) {
            Message msg = addHandler.obtainMessage(50,
                    tbvSelectCountryBuildingToBuild);
            addHandler.sendMessage(msg);
        }
    }

    private void processSelectCountryBuildingToBuildLayout(TableView menu,
                                                           int msgType) {
        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
        } else if (msgType == 1) {
            MainActivity.mainLayout.removeView(menu);
            // Maps the list row to a building ID. Only buildingID is overwritten, so pos still
            // comes from the slot that was tapped and the ID comes from the list.
            byte choice = BuildingPanel.getBuildingIDInList(menu
                    .getSelectChoice());
            buildingSelected.buildingID = choice;
            selectCountryBuildingBuildMenu();
        }

    }

    // 选择建筑物菜单
    private void selectCountryBuildingBuildMenu() {
        // The labels are built on every call but used only when the table is first created, so the
        // table keeps the labels from its first creation.
        String[] actionMenu = new String[]{
                Common.getText(RClassReader.string.SETUP_BUILDING),
                Common.getText(RClassReader.string.QUICK_SETUP_BUILDING),
                Common.getText(RClassReader.string.VIEW_BUILDING_MESSAGE)};

        if (tbvSelectCountryBuildingBuildMenu == null) {
            tbvSelectCountryBuildingBuildMenu = TableView
                    .createTable(mainContext,
                            (short) 168,
                            actionMenu, true, AndroidText.TEXT_PLEASE_CHOICE,
                            null);
            tbvSelectCountryBuildingBuildMenu.setListener(this);
        }
        if (tbvSelectCountryBuildingBuildMenu != null) {
            Message msg = addHandler.obtainMessage(50,
                    tbvSelectCountryBuildingBuildMenu);
            addHandler.sendMessage(msg);
        }
    }

    // 处理选择建筑物菜单事件
    private void processSelectCountryBuildingBuildMenuLayout(TableView menu,
                                                             int msgType) {
        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
        } else if (msgType == 1) {
            // Unlike the other table dismissals in the building chain, this one is posted to
            // decHandler with code 50 instead of calling removeView.
            Message msg = decHandler.obtainMessage(50,
                    menu);
            decHandler.sendMessage(msg);
            int choice = menu.getSelectChoice();
            // Rows 0 and 1 show confirmation dialogs, with ids 547 and 548, for the chosen
            // building at level 0. Row 2 shows the same plain info dialog as msgType 11.
            switch (choice) {
                case 0:// 建筑
                    String msgTxt = BuildingPanel.getBuildingDesc(
                            (byte) buildingSelected.buildingID, (byte) 0);
                    MessageView infoDialog = MessageView.getConfirmMessage(
                            MainView.mainContext,
                            (short) 547,
                            Common.getText(RClassReader.string.BUILDING_INFO),
                            msgTxt, true, null, 0);
                    infoDialog.setListener(this);
                    Message msgHand = addHandler.obtainMessage(
                            27, infoDialog);
                    addHandler.sendMessage(msgHand);
                    break;
                case 1:
                    // 快速建造
                    String quickMsgTxt = BuildingPanel.getBuildingDesc(
                            (byte) buildingSelected.buildingID, (byte) 0);
                    MessageView quickDialog = MessageView.getConfirmMessage(
                            MainView.mainContext,
                            (short) 548,
                            Common.getText(RClassReader.string.BUILDING_INFO),
                            quickMsgTxt, true, null, 0);
                    quickDialog.setListener(this);
                    Message quickHand = addHandler.obtainMessage(
                            27, quickDialog);
                    addHandler.sendMessage(quickHand);
                    break;
                case 2:
                    String msg1 = BuildingPanel.getBuildingDesc(
                            (byte) buildingSelected.buildingID, (byte) 0);
                    MessageView infoDialog1 = MessageView.getDialogMessage(
                            MainView.mainContext, (short) 37,
                            Common.getText(RClassReader.string.BUILDING_INFO), msg1, "",
                            false, true);
                    infoDialog1.setListener(this);
                    Message msgHandler = addHandler.obtainMessage(
                            12, infoDialog1);
                    addHandler.sendMessage(msgHandler);
                    break;
            }
        }
    }

    // 确认“是否花费” 快速建造
    private void showFastBuildConfirmVeiw() {
        // The quick-build cost text from COST_QUICK_BUILD is inserted into the localized
        // quick-build message.
        String msg = Common.getText(RClassReader.string.QUICK_SETUP_BUILDING_INFO,
                Common.getCostText(Common.COST_QUICK_BUILD));

        MessageView fastBuildDialog = MessageView.getConfirmMessage(
                MainView.mainContext, (short) 169,
                Common.getText(RClassReader.string.QUICK_SETUP_BUILDING), msg, true,
                null, 0);
        if (fastBuildDialog != null) {
            fastBuildDialog.setListener(this);
            Message msgH = addHandler.obtainMessage(
                    27, fastBuildDialog);
            addHandler.sendMessage(msgH);
        }
    }

    // 处理快速建造事件
    private void processFastBuildLayout(MessageView menu, int msgType) {
        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
        } else if (msgType == 1) {
            MainActivity.mainLayout.removeView(menu);
            closeAllLayout();
            String cmd = Common.getText(RClassReader.string.CMD_COUNTRYBUILD) + " "
                    + buildingSelected.pos + " " + buildingSelected.buildingID
                    + " " + "true";
            chatSendMessage(cmd);
            alertLayer(Common.getText(RClassReader.string.TIPS),
                    AndroidText.TEXT_BUILDING_IS_BUILDING, false);

        }
    }

	/*
	 * Handles the results of the game's popup dialogs and menus for empire (country) screens,
	 * leaderboard filters, daily missions and the market buy-order exchange. Each process method gets
	 * the view that raised the event and an integer msgCode. Code 1 is the confirming path, and code 2
	 * usually closes the view. The method removes the view or queues its removal, then sends a request
	 * through World.doSend or a chat command through chatSendMessage, and for server round-trips calls
	 * setLoadingConnState. Some dialogs are added and removed directly on MainActivity.mainLayout,
	 * others by posting a Message to addHandler or decHandler. Static page and filter fields keep the
	 * last query, and countrySelected carries the country from an overview event into the
	 * enter-country and declare-war confirmations.
	 */

	/**
	 * 快速升级建筑确认界面
	 */
	private void showFastLevelUpConfirmVeiw(){

		// The cost text for COST_QUICK_BUILD is passed as the format argument of the info string.
		String message = Common.getText(RClassReader.string.QUICK_UPGRADE_BUILDING_INFO,
				Common.getCostText(Common.COST_QUICK_BUILD));

		MessageView mv = MessageView.getConfirmMessage(MainView.mainContext,
				(short)166,
				Common.getText(RClassReader.string.QUICK_UPGRADE_BUILDING),
				message,
				true,
				null,
				0);

		if( mv != null){
			mv.setListener(this);

			// The dialog is posted to addHandler with what 27 rather than added here; removal by
			// the matching decHandler path or by direct removeView follows.
			Message msg = addHandler
			.obtainMessage( 27, mv);
			addHandler.sendMessage(msg);
		}
	}

	/**
	 * Both codes remove the dialog. Code 1 needs buildingSelected to be set, since its pos goes
	 * into the upgrade command with a trailing "true", for example "<upgrade cmd> 12 true".
	 */
	private void processFastLevelUpLayout(MessageView mv, int msgCode){
		if( msgCode == 2){
			MainActivity.mainLayout.removeView(mv);
		}else if( msgCode == 1){
			MainActivity.mainLayout.removeView(mv);

			closeAllLayout();

			chatSendMessage(Common.getText(RClassReader.string.CMD_COUNTRYUPGRADE) + " " + buildingSelected.pos + " true");

			alertLayer(Common.getText(RClassReader.string.TIPS), AndroidText.TEXT_BUILDING_LEVELING_UP, false);
		}
	}

	private void processEmpireContributionLayout(
			EmpireContributionView empireContributionView, int msgCode) {

		if( msgCode == 2){

			deleteLayout(empireContributionView);
		}else if( msgCode == 1){

			closeAllLayout();

			// Index i of this array means the resource named by CMD_COUNTRY_CONTRIBUTE[i], and
			// only entries above zero are checked and sent.
			int[] contribution = empireContributionView.getContRes();

			// Each index is checked and, if it passes, sent before the next index is looked at. A
			// shortfall at index 4 returns after indices 0 to 3 have already gone out.
			for( int i=0; i<6; i++){
				if( contribution[i]>0){
					int temp = contribution[i];

					// Indices 0 to 2 compare against money1 to money3, and indices 3 to 5 compare
					// against bag counts of the item ids used in the same order when
					// playerResSorted is built.
					if( i==0){
						if(World.myPlayer.money1<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.NOT_ENOUGH_MONEY1),false);
							return;
						}
					}else if( i==1){
						if(World.myPlayer.money2<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.NOT_ENOUGH_MONEY2),false);
							return;
						}
					}else if( i==2){
						if(World.myPlayer.money3<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.NOT_ENOUGH_MONEY3),false);
							return;
						}
					}else if( i==3){
						if(World.myPlayer.bag.getBagItemSize(46060)<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.WOOD)+Common.getText(RClassReader.string.NOT_ENOUGTH),false);
							return;
						}
					}else if( i==5){
						if(World.myPlayer.bag.getBagItemSize(46061)<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.ROCK)+Common.getText(RClassReader.string.NOT_ENOUGTH),false);
							return;
						}
					}else if( i==4){
						if(World.myPlayer.bag.getBagItemSize(46062)<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.IRON)+Common.getText(RClassReader.string.NOT_ENOUGTH),false);
							return;
						}
					}

					// For example, 500 at index 1 passes if money2 is at least 500 and sends
					// "<contribute cmd> money2 500".
					chatSendMessage(Common.getText(RClassReader.string.CMD_XCONTRIBUTE) + " "
							+ CMD_COUNTRY_CONTRIBUTE[i] + " "
							+ contribution[i]);
				}
			}
			// Reached only when no check failed, so an early return leaves the entered amounts in
			// the view.
			empireContributionView.clearData();
		}
	}

	/**
	 * These three wrappers differ only in the tag 274, 350 or 360, which processFilterList uses to
	 * pick the request and the list number.
	 */
	private void processFilterFirstKillTopList(TableView tv, int msgCode) {
		processFilterList(tv, msgCode, 274);
	}

	private void processFilterPersonTopList(TableView tv, int msgCode) {
		processFilterList(tv, msgCode, 350);
	}

	private void processFilterPetTopList(TableView tv, int msgCode) {
		processFilterList(tv, msgCode, 360);
	}

	private void processFilterList(TableView tv, int msgCode, int listType) {
		if(msgCode == 2){
			MainActivity.mainLayout.removeView(tv);
		}else if(msgCode == 1){

			MainActivity.mainLayout.removeView(tv);

			// The table's selected row indexes firstKillChooseList directly, so that list must
			// hold its entries in the same order as the rows shown. All three leaderboard filters
			// share it.
			sort = firstKillChooseList.get(tv.getSelectChoice()).monsterId;
			sortChoose =firstKillChooseList.get(tv.getSelectChoice()).monsterName;
			topListPage = 0;

			String msg = null;
			// For example, tag 350 sends requestPersonTopList with list 4 and sets
			// chooseWhichToplist to 4. Tags 274 and 360 send requestBrowseTopList with lists 2 and
			// 3. Each asks for page 0 with 20 entries.
			switch(listType) {
			case 274:
				msg = World.requestBrowseTopList( 2, sort, topListPage, 20);
				chooseWhichToplist = 2;
				break;

			case 350:
				msg = World.requestPersonTopList(4,sort,topListPage, 20);
				chooseWhichToplist = 4;
				break;

			case 360:
				msg = World.requestBrowseTopList( 3, sort, topListPage, 20);
				chooseWhichToplist = 3;
				break;
			}
			World.doSend(msg);
			setLoadingConnState(73);
		}
	}

	private void processConfirmDailyMissionRefresh(MessageView mv, int msgCode){
		// Removal of the confirm dialog is queued for both codes. Only code 1 sends a request:
		// operation 2 refreshes and operation 3 claims the reward, both for dailyMissionSelectId.
		Message msg = decHandler.obtainMessage(27, mv);
		decHandler.sendMessage(msg);
		if (msgCode == 1){
			//发送刷新协议
			World.doSend(World.requestDailyMissionGuide(2, dailyMissionSelectId));
			setLoadingConnState(103);
		}
	}

	private void processConfirmDailyMissionReward(MessageView mv, int msgCode){
		Message msg = decHandler.obtainMessage(27, mv);
		decHandler.sendMessage(msg);
		if (msgCode == 1){
			//发送领取奖励协议
			World.doSend(World.requestDailyMissionGuide(3, dailyMissionSelectId));
			setLoadingConnState(103);
		}
	}

	/**
	 * 处理国家列表筛选方式的选择
	 */
	private void processFilterCountryMenuLayout(TableView tv, int msgCode){
		if(msgCode == 2){
			MainActivity.mainLayout.removeView(tv);
		}else if(msgCode == 1){

			MainActivity.mainLayout.removeView(tv);

			// TYPE_FILTER_COUNTRY turns the selected row into a filter type code, and the switch
			// below acts on that code rather than on the row index.
			int type = Common.TYPE_FILTER_COUNTRY[tv.getSelectChoice()];

			switch( type){
			case 1:
			case 3:
			case 4:

				countryListPage = 1 ;
				countryListType = type ;

				World.doSend( World.requestBrowseCountryList(countryListPage, countryListType, 0, null));
				setLoadingConnState(84);
				break;

			// Type 2 sends nothing yet; the request goes out when a building is chosen from the
			// menu that filterCountryByBuilding shows.
			case 2:
				countryListPage = 1 ;
				filterCountryByBuilding();
				break;

			case 5:

				// Type 5 only opens the input dialog. The request is sent from
				// processSearchCountryByName with type 5 and page 1 once the name is confirmed.
				countryListType = type ;

				//弹出输入国家名称的对话框
				MessageView memSText = MessageView.getInputDialogMessage( mainContext,
						(short)171, AndroidText.TEXT_FILTER_BY_NAME,
						AndroidText.TEXT_FILTER_BY_NAME, Common.getText(RClassReader.string.CMD_OK),
						AndroidText.TEXT_INPUT_COUNTRY_NAME);
				if( memSText != null){
					memSText.setListener(this);
					MainActivity.mainLayout.addView(memSText, MainActivity.mainLP);
				}

				break;

			case 6:
				countryListPage = 1 ;
				countryListType = type ;

				//发送查询协议
				World.doSend( World.requestBrowseCountryList(countryListPage, countryListType, 0, null));
				setLoadingConnState(84);
				break;
			}

		}
	}

	public void processExchangeSellActionView(MessageView mv, int msgCode){
		// The view is removed only if it still has a parent, so this is also reached without error
		// for a dialog that is already detached.
		if (mv.getParent() != null){
			MainActivity.mainLayout.removeView(mv);
		}
		if (msgCode == 1){

			//收起键盘
			Common.hideKeyboard();

			// The dialog carries the ExchangeListView as its object. Without a selected buy order
			// or exchangeListAllView the method returns with nothing sent.
			ExchangeListView elv = (ExchangeListView) mv.getObj();
			int buyMoneyID = elv.itemID;
			//检测是否有足够的货物
			PlayerBag pbag = World.getMyplayerBag();
			BuyOrder buyOrder = elv.selectBuyOrder;
			if (buyOrder == null){
				return;
			}
			if (MainActivity.mainView.exchangeListAllView == null){
				return;
			}
			//根据选择的货物的bagpos得到值
			int mySellMaterialNum = pbag.getBagItemSizeByPos(
					MainActivity.mainView.exchangeListAllView.buyOrderPos);
			int sellNum = Common.parseInt(mv.getInputText(), 0);
			//检测范围
			elv.supplyValue = sellNum;
			// Holding 30 at that bag pos, an input of 40 or of 0 shows the error, while 25 sends
			// operation 3 for buyOrder.id with 25.
			if (sellNum <= 0 || sellNum > mySellMaterialNum){
				//弹出错误提示
				alertLayer(Common.getText(RClassReader.string.ERROR), Common.getText(RClassReader.string.ERROR_OUT_OF_BOUND), false);
			}else{
				//发送给服务器向求购单出售的协议
				String msg = World.requestUseMarket((byte)3, buyOrder.id, elv.supplyValue);
				msg = msg + "&pos=" + MainActivity.mainView.exchangeListAllView.buyOrderPos;
				World.doSend(msg);
				//弹出读取图标
				setLoadingConnState(94);
			}
		}
	}

	public void processExchangeRevocationBuyActionView(MessageView mv, int msgCode){
		// Removal is queued with what 12 for both codes. Code 1 sends operation 4 with amount -1
		// for the selected buy order, so selectBuyOrder must be set.
		Message msg = decHandler.obtainMessage(12, mv);
		decHandler.sendMessage(msg);
		if (msgCode == 1){
			final ExchangeListView elv = (ExchangeListView) mv.getObj();
			//发送撤回求购单的协议,-1表示撤回
			String msgStr = World.requestUseMarket((byte)4, elv.selectBuyOrder.id, -1);
			World.doSend(msgStr);
			//弹出读取图标
			setLoadingConnState(94);
		}
	}

	public void processSearchCountryByName(MessageView mv, int msgCode){
		if( msgCode == 2){
			MainActivity.mainLayout.removeView(mv);
			Common.hideKeyboard();
		}else if( msgCode == 1){
			// Both paths hide the keyboard after removing the input dialog. Code 1 then requests
			// page 1 of list type 5 with the typed name as the filter.
			MainActivity.mainLayout.removeView(mv);
			Common.hideKeyboard();
			String searchName = mv.getInputText();
			searchCountryByNameKeyString = searchName ;
			countryListPage = 1 ;
			World.doSend( World.requestBrowseCountryList(countryListPage, 5, 0, searchName));
			setLoadingConnState(84);
		}
	}

	/**
	 * 用于点击建筑类型时弹出菜单选择列表
	 */
	private void filterCountryByBuilding(){
		// The menu is built once and cached. Its labels must stay in the same order as
		// myBuildingChoiceHashTableOK in processFilterCountryBuildingMenuLyout, because the
		// selected row indexes that array.
		if( tbvFilterCountryBuildingMenu == null){
			final String[] buildingChoice = new String[]{
				Common.getText(RClassReader.string.BULDING_NAME_53),
				Common.getText(RClassReader.string.BULDING_NAME_54),
				Common.getText(RClassReader.string.BULDING_NAME_55),
				Common.getText(RClassReader.string.BULDING_NAME_70),
				Common.getText(RClassReader.string.BULDING_NAME_64),
				Common.getText(RClassReader.string.BULDING_NAME_65),
				Common.getText(RClassReader.string.BULDING_NAME_66),
				Common.getText(RClassReader.string.BULDING_NAME_56),
				Common.getText(RClassReader.string.BULDING_NAME_58),
				Common.getText(RClassReader.string.BULDING_NAME_57),
				Common.getText(RClassReader.string.BULDING_NAME_59),
				Common.getText(RClassReader.string.BULDING_NAME_60),
				Common.getText(RClassReader.string.BULDING_NAME_62),
				Common.getText(RClassReader.string.BULDING_NAME_72)};

			tbvFilterCountryBuildingMenu = TableView.createTable(
					mainContext,
					(short)161,
					buildingChoice,
					true,
					AndroidText.TEXT_SELCECT_BUILDING,
			null);
			tbvFilterCountryBuildingMenu.setListener(this);
		}

		if( tbvFilterCountryBuildingMenu != null){
			Message msg = addHandler
			.obtainMessage( 50, tbvFilterCountryBuildingMenu);
			addHandler.sendMessage(msg);
		}
	}

	private void processFilterCountryBuildingMenuLyout(TableView tv, int msgCode){
		if( msgCode == 2){
			Message msg = decHandler
			.obtainMessage( 50, tv);
			decHandler.sendMessage(msg);
		}else if( msgCode == 1){
			Message msg = decHandler
			.obtainMessage( 50, tv);
			decHandler.sendMessage(msg);

			//与菜单中建筑名称顺序对应的建筑编号
			final int[] myBuildingChoiceHashTableOK = new int[]{
					 53, 54, 55, 70, 64, 65, 66, 56, 58, 57, 59, 60, 62, 72
			};

			// For example, choosing the fourth row (index 3) sets buildingChoice to 70 and
			// requests list type 2 filtered by building 70.
			int buildingIndex = tv.getSelectChoice();

			//设置当前查询
			countryListType = 2;
			buildingChoice = myBuildingChoiceHashTableOK[buildingIndex];

			// The building filter asks for page 0, unlike the other country list filters, which
			// use countryListPage 1.
			World.doSend( World.requestBrowseCountryList(
					0,
					2,
					myBuildingChoiceHashTableOK[buildingIndex],
					null));
			setLoadingConnState(84);
		}
	}

	private void showEnterCountryConfirmVeiw(){

		String message = null;

		// With no selected country the text names the player's own country and gets no fee line. A
		// selected country gets either the free notice or its three fees.
		if( countrySelected == null ){
			message = World.myPlayer.countryName +
			"  " + AndroidText.TEXT_ENTRANCE_FEE +"\n";
		}else{
			message = countrySelected.countryName +
			"  " + AndroidText.TEXT_ENTRANCE_FEE  +"\n";
		}

		if( countrySelected != null ){

			// A total of zero or less counts as free. Otherwise fees of 10, 0 and 5 read "10<gold>
			// 0<silver> 5<copper>".
			if( countrySelected.enterFee1+countrySelected.enterFee2+countrySelected.enterFee3 <=0  ){
				message = message + AndroidText.TEXT_FREE_OF_CHARGE;
			}else{
				message = message+ countrySelected.enterFee1 + AndroidText.TEXT_GOLD +
				" " + countrySelected.enterFee2 +AndroidText.TEXT_SILVER+
				" "+ countrySelected.enterFee3+	AndroidText.TEXT_COPPER;
			}
		}

		MessageView mv = MessageView.getConfirmMessage(MainView.mainContext,
				(short)159,
				AndroidText.TEXT_VISIT+AndroidText.TEXT_EMPIRE,
				message,
				true,
				null,
				0);

		if( mv != null){
			mv.setListener(this);

			Message msg = addHandler
			.obtainMessage( 27, mv);
			addHandler.sendMessage(msg);
		}
	}

	private void proceessConfirmEnterCountryLayout(MessageView mv, int msgCode){
		if( msgCode == 2){

			Message msg = decHandler
			.obtainMessage( 27, mv);
			decHandler.sendMessage(msg);

		}else if( msgCode == 1){

			Message msg = decHandler
			.obtainMessage( 27, mv);
			decHandler.sendMessage(msg);

			// A null countrySelected means the player's own country, entered with no fee check.
			if( countrySelected == null ){
				closeAllLayout();
				jumpToCountryMap(World.myPlayer.countryId);
			}else{

				// Each fee is compared with its own currency, so fees 10, 0, 5 against money 50,
				// 0, 3 fail on the third and show the not-enough-money tip.
				if( countrySelected.enterFee1 <= World.myPlayer.money1 &&
						countrySelected.enterFee2 <= World.myPlayer.money2 &&
						countrySelected.enterFee3 <= World.myPlayer.money3){

					//满足条件进入国家
					closeAllLayout();
					jumpToCountryMap(countrySelected.countryId);

				}else{
					alertLayer(Common.getText(RClassReader.string.TIPS),
							Common.getText(RClassReader.string.NOT_ENOUGH_MONEY),
							false);
				}
			}
		}
	}

	/**
	 * 用于处理领地基本信息界面操作
	 * @param empireOverviewView
	 */
	private void processEmpireOverviewLayout(EmpireOverviewView empireOverviewView,
			int msgCode){

		// Code 2 sends every edit whose flag is set and then removes the view. Flags 0 to 4 are
		// announcements, 5 is the tax rate and 6 is the entry fee.
		if( msgCode == 2){

			//发送协议
			for( int i = 0; i<5; ++i){
				if( empireOverviewView.flag[i] == true){
					String action = "";

					// Announcement 0 uses the bare modify command, and announcement i gets the
					// suffix i+1. For example, i=1 sends "<modify cmd>2 <text>".
					if( i!=0){
						action = ""+(i+1);
					}

					String info = Common.getText(RClassReader.string.CMD_MSG_MODIFY)+
					action+" "+ empireOverviewView.strAnnounceContent[i];

					chatSendMessage( info);

				}
			}

			if( empireOverviewView.flag[5] == true){
				String info = Common.getText(RClassReader.string.CMD_TAXRATE_MODIFY)+
				" "+empireOverviewView.newRate;

				chatSendMessage(info);

			}

			if( empireOverviewView.flag[6] == true){
				String info = Common.getText(RClassReader.string.CMD_ENTERFEE_MODIFY)+
				" "+empireOverviewView.newEnterFee[0]+" "+
				empireOverviewView.newEnterFee[1]+" "+
				empireOverviewView.newEnterFee[2];

				chatSendMessage(info);
			}

			deleteLayout( empireOverviewView);

		}else if( msgCode == 11){

			//向服务器发送请求
			World.doSend(World.requestGetCountryInfo(3, World.myPlayer.countryId));
			setLoadingConnState(83);

		}else if( msgCode == 12){

			// Building map: a null country falls back to the player's race for the layout, but the
			// request below always asks about World.myPlayer.countryId.
			countrySelected = empireOverviewView.getCountry();

			//构造领地建筑地图
			if( empireBuildingView == null){
				empireBuildingView = new EmpireBuildingView( mainContext, (short)144);
				empireBuildingView.setListener(this);
			}
			if( countrySelected == null){
				empireBuildingView.setBuildingMap( ((Player)World.myPlayer).race );
			}else{
				empireBuildingView.setBuildingMap( countrySelected.race);
			}

			//传递参数，进而显示建筑
			addLayout(empireBuildingView);

			//发送协议

			World.doSend(World.requestGetCountryInfo(2, World.myPlayer.countryId));
			setLoadingConnState(83);

		}else if( msgCode == 13){

			countrySelected = empireOverviewView.getCountry();

			if( empireMemberListView == null){
				empireMemberListView = new EmpireMemberListView( mainContext, (short)164);
				empireMemberListView.setListener(this);
			}

			// The view is created even when no country is selected, but it is only shown and
			// queried when there is one.
			if( countrySelected == null) return;

			addLayout(empireMemberListView);

			countryMemberListPage = 1;

			//筛选条件
			countryMemberList_countryID = countrySelected.countryId;
			empireMemberListView.setTag( new Integer(countrySelected.countryId));

			// The member query is sent with rank 0 and level 4, since the level is overwritten
			// right after being cleared.
			Common.memberSearchRank = 0;
			Common.meberSearchLevel = 0;

			Common.meberSearchLevel = 4;

			World.doSend( World.requestBrowseCountryMember( countryMemberList_countryID,
					countryMemberListPage,
					Common.memberSearchRank,
					Common.meberSearchLevel) );
			setLoadingConnState(85);

		}else if( msgCode == 14){

			if( empireContributionView == null){
				empireContributionView = new EmpireContributionView( mainContext, (short)145);
				empireContributionView.setListener(this);
			}

			// The view is created before this check, so a null player leaves it built but not
			// shown.
			if( World.myPlayer == null) return;

			//玩家当前拥有的各项资源
			int[] playerResSorted = new int[]{
					World.myPlayer.money1,
					World.myPlayer.money2,
					World.myPlayer.money3,
					World.myPlayer.bag.getBagItemSize(46060),
					World.myPlayer.bag.getBagItemSize(46062),
					World.myPlayer.bag.getBagItemSize(46061)};

			empireContributionView.setPlayerRes(playerResSorted);

			addLayout( empireContributionView);

		}else if( msgCode == 15){

			countrySelected = empireOverviewView.getCountry();

			// With no selected country the player goes straight to their own country map.
			// Otherwise the fee confirmation is shown, and proceessConfirmEnterCountryLayout
			// handles its answer.
			if( countrySelected == null){
				closeAllLayout();
				jumpToCountryMap(World.myPlayer.countryId);
			}else{
				//显示入国确认界面
				showEnterCountryConfirmVeiw();
			}

		}else if( msgCode == 16){
			countrySelected = empireOverviewView.getCountry();

			// Only the king of the player's own country passes. The target id goes into
			// World.targetCountryID before the confirm dialog is built.
			if(! World.myPlayer.isKingOfCountry(World.myPlayer.countryId)){
				alertLayer( Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.DECLARE_ERROR_IS_NOT_KING), false);
			}else{
				//是国王才能宣战,弹出宣战弹出框
				World.targetCountryID = countrySelected.countryId;
				showDeclareWarConfirmView();
			}

		}else if( msgCode == 17){

			countrySelected = empireOverviewView.getCountry();
			//是否有国籍
			if( World.myPlayer.isHasCountry()){
				alertLayer(Common.getText(RClassReader.string.TIPS),
				AndroidText.TEXT_ALREADY_HAS_COUNTRY,
				false);
				return;
			}
			
			closeAllLayout();
			
			chatSendMessage(Common.getText(RClassReader.string.CMD_COUNTRYJOIN)+" "+
					countrySelected.countryId);
			
			alertLayer(Common.getText(RClassReader.string.TIPS),
					AndroidText.TEXT_COMMIT_COUNTRY_APPLY_ENTER,
					false);
		}
	}

	/*
	 * 宣战确认界面
	 * */
	private void showDeclareWarConfirmView(){

		// The message text takes countrySelected.countryName, so this is only called after msgCode
		// 16 has set countrySelected.
		String message = Common.getText(RClassReader.string.DECLARE_INFO,
				countrySelected.countryName);

		MessageView mv = MessageView.getConfirmMessage(MainView.mainContext,
				(short)172,
				Common.getText(RClassReader.string.COUNTRY_PK),
				message,
				true,
				null,
				0);

		if( mv != null){
			mv.setListener(this);

			Message msg = addHandler
			.obtainMessage( 27, mv);
			addHandler.sendMessage(msg);
		}
	}

	/*
	 * Event handling for the game's pop-up views: each process method receives the view that raised an
	 * event and an action code, then closes that view, opens a follow-up menu or dialog, or sends a
	 * request to the server. The handlers chain into flows. A list's selection opens a TableView menu,
	 * the menu's chosen label opens a confirm MessageView, and the confirm sends the command. Each
	 * step attaches its model object (Match, Player, player id) with setObj, so the next handler can
	 * read it back with getObj. Paging and search state lives in static fields shared across handlers
	 * and other views.
	 */
	/**
	 * Every menu and dialog built here calls setListener(this), so their later events come back into
	 * the matching process method of this same object.
	 */

    /**
     * Both action 1 and action 2 post the dialog to decHandler with what 27 first; only action 1
     * goes on to open the money input dialog.
     */
    private void processDeclareWarLayout(MessageView pMsg, int eAction)
    {
        if (eAction == 2)
        {
            Message msg = decHandler.obtainMessage(27, pMsg);
            decHandler.sendMessage(msg);
        } else if (eAction == 1)
        {
        	Message msg = decHandler.obtainMessage(27, pMsg);
            decHandler.sendMessage(msg);
            // The input dialog lists the two current country funds beside the two minimum amounts
            // a war needs, so the player can choose amounts within them.
            String sRequireText = Common.getText(R.string.WAR_REQ_MONEY);
            String sRes1 = Common.getText(R.string.COUNTRY_HAS_MONEY1) + "："
                    + World.myCountryMoney1;
            String sConfimText = Common.getText(R.string.CMD_OK);
            String sRes2 = Common.getText(R.string.MIN_REQ_WAR_MONEY1)
                    + World.warMinReqMoney1;
            String sRes3 = Common.getText(R.string.COUNTRY_HAS_MOENY2) + "："
                    + World.myCountryMoney2;
            String sRes4 = Common.getText(R.string.MIN_REQ_WAR_MONEY1)
                    + World.warMinReqMoney2;
            MessageView pMessageView = MessageView.getInputDialogMessage(
                    mainContext, (short) 181,
                    sRequireText, sRes1, sConfimText, sRes2, sRes3, sRes4);

            if (pMessageView != null)
            {
                // Number-class input accepts digits only, with no sign. The nine-character limit
                // keeps the largest entry, 999999999, inside int range, so Integer.parseInt in
                // processInputWarReadyMoneyLayout cannot overflow.
                pMessageView.inputEditText
                        .setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                pMessageView.inputEditText2
                        .setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                pMessageView.inputEditText
                        .setFilters(new InputFilter[]
                        { new InputFilter.LengthFilter(9) });
                pMessageView.inputEditText2
                        .setFilters(new InputFilter[]
                        { new InputFilter.LengthFilter(9) });
                pMessageView.setListener(this);
                MainActivity.mainLayout.addView(pMessageView,
                        MainActivity.mainLP);
            }
        }
    }


    /**
     * Hides the keyboard and removes the dialog for any action, so on a rejected amount the dialog
     * is gone and the player must open it again.
     */
    public void processInputWarReadyMoneyLayout(MessageView pMsg, int eAction)
    {
        Common.hideKeyboard();
        MainActivity.mainLayout.removeView(pMsg);
        if (eAction == 1)
        {
            String sMoneyReady = pMsg.getInputText();
            int iReadyMoney1 = 0;
            int iReadyMoney2 = 0;

            // An empty field counts as 0 rather than going to parseInt, which would throw on an
            // empty string.
            if (!sMoneyReady.equals(""))
            {
                iReadyMoney1 = Integer.parseInt(sMoneyReady);
            }

            sMoneyReady = pMsg.getInputText2();

            if (!sMoneyReady.equals(""))
            {
                iReadyMoney2 = Integer.parseInt(sMoneyReady);
            }

            // Rejects either amount above 9999999, seven digits, even though the field accepts
            // nine: 12345678 shows the out-of-limit tip and sends nothing.
            if (iReadyMoney1 > 9999999 || iReadyMoney2 > 9999999)
            {
                String sRes1 = Common.getText(R.string.TIPS);
                String sRes2 = Common.getText(R.string.WAR_REQ_MONEY_OUT_OF_LIMIT);
                alertLayer(sRes1, sRes2, false);
                return;
            } else if (iReadyMoney1 > World.myCountryMoney1
                    || iReadyMoney2 > World.myCountryMoney2)
            {
                String sRes1 = Common.getText(R.string.TIPS);
                String sRes2 = Common.getText(R.string.COUNTRY_MONEY_NOT_ENOUGH);
                alertLayer(sRes1, sRes2, false);
                return;
            } else if (iReadyMoney1 < World.warMinReqMoney1
                    && iReadyMoney2 < World.warMinReqMoney2)
            {
                String sRes1 = Common.getText(R.string.TIPS);
                String sRes2 = Common.getText(R.string.WAR_REQ_MONEY_LESS);
                alertLayer(sRes1, sRes2, false);
                return;
            }

            // Only reached when all three checks pass; the target country comes from
            // World.targetCountryID, set elsewhere.
            String sSend = World.requestDeclareWar(World.targetCountryID,
                    iReadyMoney1, iReadyMoney2);
            World.doSend(sSend);
        }
    }
    
    /**
     * Action 2 removes the top list; every other action is ignored.
     */
    public void processBrowTopListAction(ListView_MMO2 pListView, int eAction)
    {
        if (eAction == 2)
        {
            deleteLayout(pListView);
            return;
        }
    }
    
    
    public void processSearchPlayerAction(PlayerListView pPlayerList, int eAction)
    {
        if (eAction == 2)
        {
            deleteLayout(pPlayerList);
            return;
        }else if(eAction == 12)
        {
            // Action 12 opens a five-entry action menu titled with the selected player's name; the
            // menu is posted to addHandler with what 50 instead of being added directly.
            playerSelected = pPlayerList.getSelectedPlayer();
            Vector pBuffer = new Vector();

            pBuffer.addElement(Common.getText(R.string.VIEW_INFO));
            pBuffer.addElement(Common.getText(R.string.FARM_ENTER));
            pBuffer.addElement(Common.getText(R.string.PRIVATE_CHAT));
            pBuffer.addElement(Common.getText(R.string.ADD_FRIEND));
            pBuffer.addElement(Common.getText(R.string.ADD_TO_BLACK_LIST));

            
            String[] vInfoMenu = new String[pBuffer.size()];
            pBuffer.copyInto(vInfoMenu);
            
            TableView pMenu = TableView.createTable(MainView.mainContext,
                    (short) 203, vInfoMenu, true,
                    playerSelected.name, null);

            if (pMenu != null)
            {
                pMenu.setListener(this);
                pMenu.setObj(playerSelected);
                Message msg = addHandler.obtainMessage(50, pMenu);
                addHandler.sendMessage(msg);
                return;
            }
        }else if (eAction == 11)
        {
                // Action 11 fetches the next page: the page counter is incremented before the
                // request, 20 entries are asked for, and the page travels as a byte, so a page of
                // 128 would arrive as -128.
                friendListType = 1;
                int iSrearchFlag = Common
                        .getSearchFlag(Common.searchIndex);

                browsePlayerListPage++;

                String mMsg = World.requestBrowsePlayer(searchType,
                        (byte) 0, (byte)browsePlayerListPage,
                        (byte) 20, iSrearchFlag);
                MainView.setLoadingConnState(40);

                World.doSend(mMsg);
        }
    }

    public void processMatchListLayout(PageListView pListView, int eAction)
    {
        if (eAction == 2)
        {
            // Action 2 closes all layouts, not just this list.
            closeAllLayout();
        } else if(eAction == 1)
        {
            // A null selection, such as a tap with nothing chosen, leaves the list open and does
            // nothing.
            Match pMatch = (Match) pListView.getSelectedObj();

            if (pMatch == null)
            {
                return;
            }

            // These three labels are the strings processMatchMenuLayout compares against
            // getActionText, so an entry renamed here must be renamed there too.
            Vector pBuffer = new Vector();

            pBuffer.addElement(AndroidText.TEXT_APPLY_FIGHT_MEETING);
            pBuffer.addElement(AndroidText.TEXT_VIEW_FIGHT_MEETING_REPORT);
            pBuffer.addElement(AndroidText.TEXT_VIEW_FIGHT_MEETING_DETAIL);

            if (pBuffer.size() == 0)
            {
                return;
            }

            String[] vTableMenu = new String[pBuffer.size()];
            pBuffer.copyInto(vTableMenu);
            
            TableView pTable = TableView.createTable(mainContext,
                    (short) 228, vTableMenu, true,
                    AndroidText.TEXT_PLEASE_CHOICE, null);

            if (pTable != null)
            {
                pTable.setListener(this);
                // Attaching the match lets the menu handler read it back with getObj without
                // keeping a field.
                pTable.setObj(pMatch);
                MainActivity.mainLayout.addView(pTable, MainActivity.mainLP);
                return;
            }
        }
        return;
    }
    

    /**
     * Dispatches on the chosen entry's text; on action 1 the menu itself stays on screen while the
     * alert, request or confirm dialog appears.
     */
    public void processMatchMenuLayout(TableView pTable, int eAction)
    {       
        if (eAction == 2)
        {
            MainActivity.mainLayout.removeView(pTable);
        } else if (eAction == 1)
        {
            Match pMatch = (Match) pTable.getObj();
            String sCmd = pTable.getActionText();

            if (pMatch == null)
            {
                return;
            }

            if (AndroidText.TEXT_VIEW_FIGHT_MEETING_DETAIL.equals(sCmd))
            {
               
                // Match details are built locally from the match's type and level range, with no
                // server request.
                String sMatchName = pMatch.returnMatchName(pMatch.type, pMatch.minLevel, pMatch.maxLevel);
                alertLayer(
                        sMatchName,
                        pMatch.initMatchInfo(pMatch),
                       false);
            } else if (AndroidText.TEXT_VIEW_FIGHT_MEETING_REPORT.equals(sCmd))
            {
                // Asks the server for the match's reports and switches the loading state to 48
                // while waiting.
                String sSend = World.requestBrowseMatchReport(pMatch.id);
                World.doSend(sSend);
                MainView.setLoadingConnState(48);
            } else if(AndroidText.TEXT_APPLY_FIGHT_MEETING.equals(sCmd))
            {
                // The chosen match id is also stored in the static Match.matchId, besides being
                // attached to the confirm dialog.
                Match.matchId = pMatch.id;
                MessageView pMsg = MessageView.getConfirmMessage(
                        mainContext, (short) 500,
                        AndroidText.TEXT_APPLY_FIGHT_MEETING, pMatch.getApplyCostText(pMatch), true, null,
                        0);

                if (pMsg != null)
                {
                    pMsg.setListener(this);
                    pMsg.setObj(pMatch);
                    MainActivity.mainLayout.addView(pMsg);
                    return;
                }
            }
        }
    }
    
    /**
     * Action 1 asks to confirm watching a battle and stores the selected player id on the dialog
     * for processMatchLookBattleConfirmLayout.
     */
    public void processMatchReportListLayout(MatchReportListView pSelf, int eAction){
        if (eAction == 2) 
        {
            closeAllLayout();
        } else if (eAction == 1) 
        {
            String sText =AndroidText.TEXT_MATCH_BATTLE_LOOK_CONFIRM;
            MessageView pMsg = MessageView.getConfirmMessage(mainContext,
                    (short) 519, AndroidText.TEXT_PLEASE_CHOICE,
                    sText,
                    true, null, 0);
            if (pMsg != null) {
                pMsg.setListener(this);
                pMsg.setObj(pSelf.getSelectPlayerID());
                MainActivity.mainLayout.addView(pMsg);
            }
        }
    }

    public void processMatchLookBattleConfirmLayout(MessageView pMsg, int eAction){
        if (eAction == 2) {
            MainActivity.mainLayout.removeView(pMsg);
        }else if (eAction == 1) {
            MainActivity.mainLayout.removeView(pMsg); 
            // The stored object is cast to Integer, so getSelectPlayerID must return an int or
            // Integer that autoboxes into it.
            String request = World.requestBattleObUpdate((Integer)pMsg.getObj(), Control.getSingleListHex(true));
            World.doSend(request);
            MainView.setLoadingConnState(35);
        }
    }

    /**
     * On confirm, a pending sub-password check takes over first and the dialog stays open.
     * Otherwise the dialog is removed and "xapplymatch" with the match id goes through
     * World.controlUpdateCMD.
     */
    public void processMatchApplyConfirm(MessageView pMsg, int eAction)
    {
        if (eAction == 1)
        {
            if (Common.needCheckSubPassword()) {
                doSubPasswordCheck();
                return;
            }    
            MainActivity.mainLayout.removeView(pMsg);
            String sCmd = "xapplymatch " + ((Match) pMsg.getObj()).id;
            World.controlUpdateCMD(sCmd);
            MainView.setLoadingConnState(15);
            return;
        } else if (eAction == 2)
        {
            MainActivity.mainLayout.removeView(pMsg);
            return;
        }
    }

    public void processMercenaryEmployListLayout(PageListView pListView, int eAction){
        if(eAction == 2){
            deleteLayout(pListView);
        } else if(eAction == 1){
            // A null selection returns without opening the menu.
            Player pMercenary = (Player) pListView.getSelectedObj();
            if(pMercenary==null)
                return;

            Vector pBuffer = new Vector();

            // The labels introduce, view info and hire confirm are matched by text in
            // processMercenaryMenuLayout.
            pBuffer.addElement(AndroidText.TEXT_INTRODUCE); // 介绍
            pBuffer.addElement(Common.getText(R.string.VIEW_INFO)); //查看信息
            pBuffer.addElement(AndroidText.TEXT_HIRE_MERCENARY_CONFIM); //确认招募

            if (pBuffer.size() == 0)
            {
                return;
            }

            String[] vMercenaryMenu = new String[pBuffer.size()];
            pBuffer.copyInto(vMercenaryMenu);
            
            TableView pTable = TableView.createTable(mainContext,
                    (short) 503, vMercenaryMenu, true,
                    AndroidText.TEXT_PLEASE_CHOICE, null);

            if (pTable != null)
            {
                pTable.setListener(this);
                pTable.setObj(pMercenary);
                MainActivity.mainLayout.addView(pTable, MainActivity.mainLP);
                return;
            }

        } else if (eAction == 6) {
            // Action 6 requests the next page. Element j of mercenarySearchIndexTlag takes element
            // j+1 of searchMercenaryIndex, because index 0 picks the hire price type and index 4
            // the nation, both passed separately.
            mercenaryPage++;
            for (int j = 0; j < Common.mercenarySearchIndexTlag.length; j++) {
                Common.mercenarySearchIndexTlag[j] = Common.searchMercenaryIndex[j + 1];
            }
            int iSrearchFlag = Common.getSearchFlag(Common.SEARCH_MERCENARY_FLAG, Common.mercenarySearchIndexTlag);
            byte iNation = Common.searchMercenaryIndex[4];

            // searchMercenaryIndex[0] indexes MERCENARY_TYPE_INDEX, so it must stay within that
            // array's length.
            byte nHirePrice = Common.MERCENARY_TYPE_INDEX[Common.searchMercenaryIndex[0]];

            String mMsg = World.requestBrowseMercenary(iNation, (byte) mercenaryPage,
                    (byte) 20, iSrearchFlag, nHirePrice);
            MainView.setLoadingConnState(45);
            World.doSend(mMsg);
        }
    }
    
    public void processMercenaryMenuLayout(TableView pMenu, int eAction){
        if(eAction == 2){
            MainActivity.mainLayout.removeView(pMenu);
        } else if(eAction == 1){
            // The menu is removed before its object is read, so even a null mercenary closes it.
            MainActivity.mainLayout.removeView(pMenu);
            Player pMercenaryData = (Player) pMenu.getObj();
            String sCmd = pMenu.getActionText();
            if(pMercenaryData==null)
                return;
            if(AndroidText.TEXT_INTRODUCE.equals(sCmd)){
                String sMercenaryInfo = pMercenaryData.mercenaryInfo;

                // An empty or missing description falls back to the standard introduction text.
                if (sMercenaryInfo == null || sMercenaryInfo.equals("")) {
                    sMercenaryInfo = AndroidText.TEXT_INTRODUCE_INFO;
                }

                alertLayer(
                        AndroidText.TEXT_INTRODUCE,
                        sMercenaryInfo,false);
                return;
            }else if(Common.getText(R.string.VIEW_INFO).equals(sCmd)){
                // The sprite is created only on first view and cached on the Player; if creation
                // still yields null, no info view is shown.
                if (pMercenaryData.playerSprite == null) 
                {
                    pMercenaryData.playerSprite = pMercenaryData.createSprite(false);
                }

                if (pMercenaryData.playerSprite == null)
                {
                    return;
                }
                SoldierInfoView m = new SoldierInfoView(
                        mainContext, (short) 505,pMercenaryData);
                m.setListener(this);
                addLayout(m);
                return;
                
            }else if(AndroidText.TEXT_HIRE_MERCENARY_CONFIM.equals(sCmd))
            {
                // The confirm dialog carries the mercenary so processMercenaryConfirmLayout can
                // read its templateID.
                String sText = getHireCostText(pMercenaryData);
                MessageView pMsg = MessageView.getConfirmMessage(mainContext,
                        (short) 504, AndroidText.TEXT_HIRE_MERCENARY_CONFIM, sText,
                        true, null, 0);
                if (pMsg != null) {
                    pMsg.setListener(this);
                    pMsg.setObj(pMercenaryData);
                    MainActivity.mainLayout.addView(pMsg);
                    return;
                }
            }
        }
    }

    /**
     * Same handling as the mercenary menu for introduce and view info; the cancel-rent entry
     * instead closes every layout and sends "xrecyclesoldier" with the template id.
     */
    public void processRecycleMenuLayout(TableView pMenu, int eAction){
        if(eAction == 2){
            MainActivity.mainLayout.removeView(pMenu);
        } else if(eAction == 1){
            MainActivity.mainLayout.removeView(pMenu);
            Player pMercenaryData = (Player) pMenu.getObj();
            String sCmd = pMenu.getActionText();
            if(pMercenaryData==null)
                return;
            if(AndroidText.TEXT_INTRODUCE.equals(sCmd)){
                String sMercenaryInfo = pMercenaryData.mercenaryInfo;
                if (sMercenaryInfo == null || sMercenaryInfo.equals("")) {
                    sMercenaryInfo = AndroidText.TEXT_INTRODUCE_INFO;
                }
                alertLayer(AndroidText.TEXT_INTRODUCE,sMercenaryInfo,false);
                return;
            } else if(Common.getText(R.string.VIEW_INFO).equals(sCmd)){
                if (pMercenaryData.playerSprite == null) 
                {
                    pMercenaryData.playerSprite = pMercenaryData.createSprite(false);

                }

                if (pMercenaryData.playerSprite == null)
                {
                    return;
                }
                SoldierInfoView m = new SoldierInfoView(
                        mainContext, (short) 505,pMercenaryData);
                m.setListener(this);
                addLayout(m);
                return;
                
            } else if(AndroidText.TEXT_CANCEL_RENT.equals(sCmd)){
                closeAllLayout();
                World.controlUpdateCMD("xrecyclesoldier "+pMercenaryData.templateID);
                MainView.setLoadingConnState(15);
                return;
            }
        }
    }

    /**
     * Builds the hire prompt: one block per currency whose cost is positive, so a cost of 0 adds
     * no lines. A null mercenary gives an empty string.
     */
    public String getHireCostText(Player pMercenary){
        if (pMercenary == null)
            return "";

        int iHireMoney1 = pMercenary.rentMoney1;
        int iHireMoney2 = pMercenary.rentMoney2;
        int iHireMoney3 = pMercenary.rentMoney3;

        StringBuffer pBuf = new StringBuffer();

        pBuf.append(AndroidText.TEXT_HIRE_CONFIM);
        pBuf.append("\n");

        // green when the player can afford the cost, red otherwise
        if (iHireMoney1 > 0)
        {
            pBuf.append(Common.getText(R.string.REQ_MONEY1));
            // With rentMoney1 500 and money1 300, the 500 is shown in the not-affordable colour; a
            // cost equal to the balance counts as affordable.
            pBuf.append(Common.htmlColorString(iHireMoney1 + "",
                                World.myPlayer.money1 >= iHireMoney1 ? 65280 : 16711680));
            pBuf.append("\n");

            // The "now have" line reads the balance through myPlayer.get with 15, 16 or 17, not
            // through the money fields used for the colour test.
            pBuf.append(AndroidText.TEXT_NOW_HAVE
                    + "("
                    + Common.getText(R.string.MONEY1)
                    + "):"
                    + World.myPlayer.get((byte) 15));
            pBuf.append("\n");
        }

        if (iHireMoney2 > 0)
        {
            pBuf.append(Common.getText(R.string.REQ_MONEY2));
            pBuf.append(Common.htmlColorString(iHireMoney2 + "",
                    World.myPlayer.money2 >= iHireMoney2 ? 65280 : 16711680));
            pBuf.append("\n");

            pBuf.append(AndroidText.TEXT_NOW_HAVE
                    + "("
                    + Common.getText(R.string.MONEY2)
                    + "):"
                    + World.myPlayer.get((byte) 16));
            pBuf.append("\n");
        }

        if (iHireMoney3 > 0)
        {
            pBuf.append(Common.getText(R.string.REQ_MONEY3));
            pBuf.append(Common.htmlColorString(iHireMoney3 + "",
                    World.myPlayer.money3 >= iHireMoney3 ? 65280 : 16711680));
            pBuf.append("\n");

            pBuf.append(AndroidText.TEXT_NOW_HAVE
                    + "("
                    + Common.getText(R.string.MONEY3)
                    + "):"
                    + World.myPlayer.get((byte) 17));
            pBuf.append("\n");
        }
        String sText = pBuf.toString();
        pBuf = null;

        // Trimming drops the newline left after the last block.
        return sText.trim();
    }
    
    public void processMercenaryInfoLayout(SoldierInfoView pSoldierInfoLayout, int eAction){
        if (eAction == 2) {
            deleteLayout(pSoldierInfoLayout);
            return;
        } else if (eAction == 1) {
            // The selected index picks which stat explanation to show; an index not listed leaves
            // the text empty, but the alert still opens.
            int m = pSoldierInfoLayout.getSelectIndex();
            Player pSoldier = pSoldierInfoLayout.model;
            if (pSoldier == null)
                return;

            String sText = "";
            switch (m) {
            case 18:
                // Integer division by 10: a stored value of 155 is reported as 15.
                sText = Common.getText(R.string.TOUGH_INFO, pSoldier
                        .get((byte) 61) / 10);
                break;
            case 17:
                sText = Common.getText(R.string.CRITICAL_INFO);
                break;
            case 19:
                sText = Common.getText(R.string.BRK_ARMOR_INFO, pSoldier
                        .get((byte) 62));
                break;
            case 20:
                sText = Common
                        .getText(R.string.PASS_MAGIC_INFO,
                                pSoldier.get((byte) 74) / 10);
                break;
            case 21:
                // With no skill selected, the text stays empty.
                if(pSoldierInfoLayout.selectSkill!=null){
                    sText = pSoldierInfoLayout.selectSkill.info();
                }
                break;
            case 22:
                if(pSoldierInfoLayout.selectAutoSkill!=null){
                    sText = pSoldierInfoLayout.selectAutoSkill
                        .info();
                }
                break;
            }
         
           alertLayer(Common.getText(R.string.VIEW), sText, false);
           return;
        }
    }
    
    public void processMercenaryConfirmLayout(MessageView pMsg, int eAction){
        if(eAction == 2)
         {
             MainActivity.mainLayout.removeView(pMsg);
         }else if (eAction == 1) 
         {
             // A pending sub-password check runs first and leaves the dialog open; the purchase is
             // sent only once no check is needed.
             if (Common.needCheckSubPassword()) 
             {
                 doSubPasswordCheck();
                 return;
             }
                 
                 MainActivity.mainLayout.removeView(pMsg);
                 Player pSoldier = (Player) pMsg.getObj();
                 // The command carries the mercenary's templateID, the same id later used by the
                 // recycle command.
                 String sCMD = "xbuysoldier " + pSoldier.templateID;
                 World.controlUpdateCMD(sCMD);
                 MainView.setLoadingConnState(15);
         }
    }
    
    public void processMercenarySearchLayout(MercenarySearchView pSearchLayer, int eAction){
        if(eAction == 2){
            // Action 2 closes every layout, including any open result list.
            closeAllLayout();
        } else if(eAction == 11){
            for (int j = 0; j < Common.mercenarySearchIndexTlag.length; j++) {
                Common.mercenarySearchIndexTlag[j] = Common.searchMercenaryIndex[j + 1];
            }
            int iSrearchFlag = Common.getSearchFlag(Common.SEARCH_MERCENARY_FLAG, Common.
                    mercenarySearchIndexTlag);
            byte iNation = Common.searchMercenaryIndex[4];
            byte nHirePrice = Common.MERCENARY_TYPE_INDEX[Common.searchMercenaryIndex[0]];

            // A new search always starts again from page 0, so paging in
            // processMercenaryEmployListLayout counts up from here.
            mercenaryPage = 0;

            String mMsg = World.requestBrowseMercenary(iNation, (byte) mercenaryPage,
                    (byte) 20, iSrearchFlag, nHirePrice);
            MainView.setLoadingConnState(45);
            World.doSend(mMsg);
        }
    }

	/*
	 * Handles the menu and dialog callbacks for renting out a mercenary, managing hired mercenaries,
	 * and applying for, blessing or attending weddings. Each process method gets the view that fired
	 * and an action code: 1 goes ahead, 2 closes, and 10 is also used by the rent view. A list view's
	 * selection opens a TableView or MessageView under a numeric id, with this object as listener and
	 * a context object attached through setObj or setId. The matching callback later reads that object
	 * back and either updates the originating view or sends a command through World and sets a loading
	 * state. The static fields hold paging and sync state that is shared across the whole class.
	 */
	
	/**
	 * Dispatches on the rent view's current row: 0 chooses the player, 1 and 2 choose skills, 3
	 * edits the introduction and 5 edits the price. Any other row does nothing. Action 10 builds
	 * the final confirmation.
	 */
	public void processMercenaryRentLayout(MercenaryRentView view, int action) {
		if (action == 2)
			closeAllLayout();
		else if (action == 1) {
			int index = view.getCurrentIndex();
			Vector itemText = new Vector();
			Vector itemId = new Vector();
			if (index == 0) {
				// With no soldiers to rent, only a tip is shown and no table opens.
				if (view.mySoliderlist == null || view.mySoliderlist.size() <= 0) {
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_ROLE_TIPS, false);
					return;
				}
				for (int i = 0; i < view.mySoliderlist.size(); i++) {
					Player p = (Player) view.mySoliderlist.get(i);
					if (p == null) continue;
					// Row text is name, job text and level, for example "name  job  12" followed
					// by the level suffix.
					String txt = p.name + "  " + Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[p.job]) 
							+ "  " + p.level + Common.getText(R.string.LEVEL);
					itemText.addElement(txt);
				}
				String[] selString = new String[itemText.size()];
				itemText.copyInto(selString);
				TableView table = TableView.createTable(mainContext, (short) 508, selString, true, AndroidText.TEXT_PLEASE_CHOICE, null);
				if(table != null){
					table.setListener(this);
					// The rent view rides along so processMercenaryRentChoosePlayerLayout can
					// write the chosen player back into it.
					table.setObj(view);
					MainActivity.mainLayout.addView(table,MainActivity.mainLP);
				}
			} else if (index == 1 || index == 2) {
				// Skills can't be listed until a player is chosen, because whether a skill is
				// usable depends on that player's weapon.
				Player p = view.rentPlayer;
				if (p == null) {
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_SKILL_TIPS, false);
					return;
				}
				for (int i = 0; i < view.selectSkillList.length; i++) {
					Skill s = view.selectSkillList[i];
					if (s == null) continue;
					// index 1 lists skills of type 3, index 2 lists skills of type 2
					if (((index == 1) ? (s.type == 3)
									: ((index == 2) ? s.type == 2 : true)) && (s != null)) {
						
						// Unusable skills are still listed but get a reason appended and are
						// recoloured; the skill chooser later rejects them.
						String sText = s.name + " " + s.level + Common.getText(R.string.LEVEL);
						// A weapon with durability 0 or below counts as weapon type 0 when
						// checking usability.
						if (!s.isUsable((p.weaponDurabilty > 0) ? p.weaponType : 0)) {
							String mText = "";
							// If the skill would work with the current weapon but durability is
							// exhausted, the note says the weapon is damaged; otherwise it says
							// the weapon does not match.
							if (p.weaponDurabilty <= 0 && s.isUsable(p.weaponType)) {
								mText = Common.getText(R.string.LEFT_HAND_WEAPON) + Common.getText(R.string.HAS_MANGLE);
							} else {
								mText = Common.getText(R.string.ERROR_SKILL_WEAPON_NOT_MATCH);
							}
							sText = sText + "(" + mText + ")";
							sText = Common.htmlColorString(sText, 10066329);
						}
						itemText.addElement(sText);
						// The index into selectSkillList is stored per row, so filtered-out skills
						// don't shift the mapping. For example, if only skills 0 and 2 match, rows
						// 0 and 1 map back to 0 and 2.
						itemId.addElement(new Integer(i));
					}
				}
				if (itemText.size() <= 0) {
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_SKILL_NONE, false);
					return;
				}
				Integer[] objList_n = new Integer[itemId.size()];
				itemId.copyInto(objList_n);
				String[] selString = new String[itemText.size()];
				itemText.copyInto(selString);
				
				TableView table = TableView.createTable(mainContext, (short) 509, selString, true, AndroidText.TEXT_PLEASE_CHOICE, null);
				if(table != null){
					table.setListener(this);
					table.setObj(view);
					// The id records which row (1 or 2) opened the table; the skill chooser uses
					// it as the titles index to refresh.
					table.setId(index);
					table.setObjList(objList_n);
					MainActivity.mainLayout.addView(table,MainActivity.mainLP);
				}
			} else if (index == 3) {
				MessageView mText = MessageView.getInputDialogMessage(mainContext, 
						(short) 511,
						AndroidText.TEXT_SELF_INTRODUCE_NONE, AndroidText.TEXT_INPUT_INTRODUCE, 
						Common.getText(R.string.CMD_OK), AndroidText.TEXT_INPUT_INTRODUCE);
				if(mText != null){
					mText.setListener(this);
					mText.setObj(view);
					MainActivity.mainLayout.addView(mText,MainActivity.mainLP);
				}
			} else if (index == 5) {
				// The hint shows the minimum price and money label for the currently selected
				// moneyType.
				String str = "(" + AndroidText.TEXT_RENT_MONEY_MIN + view.rentMinmoney[view.moneyType]
						+ view.formmoneyString[view.moneyType] + ")";
				MessageView mText = MessageView.getInputDialogMessage(mainContext, 
						(short) 512,
						Common.getText(R.string.INPUT), str, 
						Common.getText(R.string.CMD_OK), AndroidText.TEXT_INPUT_RENT);
				if (mText != null) {
					InputFilter[] filters = new InputFilter[1];
				    // Limiting input to 8 characters keeps any all-digit entry (at most
				    // 99,999,999) within int range when it is parsed later.
				    filters[0] = new InputFilter.LengthFilter(8);
				    mText.inputEditText.setFilters(filters);
					mText.setListener(this);
					mText.setObj(view);
					MainActivity.mainLayout.addView(mText,MainActivity.mainLP);
				}
			}
		} else if (action == 10) {
			// Confirming needs a chosen player; skills and price may still be unset.
			if(view.rentPlayer == null){
				alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_SKILL_TIPS, false);
				return;
			}
			MessageView msgView = MessageView.getConfirmMessage(mainContext, (short) 510, 
					AndroidText.TEXT_RENT_MERCENARY_CONFIRM, view.getConfirmInfo(), true, null, 0);
			// Nine fields, in order: player id, skill1 id and level, skill2 id and level, three
			// rent amounts, and the introduction as hex of its UTF bytes. An unset skill sends -1
			// for both of its fields. processMercenaryRentConfirmLayout joins them in this order.
			String[] data = {"" + ((Player)view.rentPlayer).id, 
					"" + ((view.skill1 == null) ? -1 : view.skill1.id),
					"" + ((view.skill1 == null) ? -1 : view.skill1.level),
					"" + ((view.skill2 == null) ? -1 : view.skill2.id),
					"" + ((view.skill2 == null) ? -1 : view.skill2.level),
					"" + view.rentmoney[0], "" + view.rentmoney[1], "" + view.rentmoney[2],
							Common.byteToHex(Common.stringToUTF(view.selfIntroduce, true))};
			if(msgView != null){
				msgView.setListener(this);
				msgView.setObj(data);
				MainActivity.mainLayout.addView(msgView);
			}
		}
	}

	/**
	 * Both actions remove the table. On selection, the chosen row is used directly as the index
	 * into mySoliderlist, and detail info for that player is requested before the loading state is
	 * set.
	 */
	public void processMercenaryRentChoosePlayerLayout(TableView view, int action) {
		if (action == 2) {
			MainActivity.mainLayout.removeView(view);
		} else if (action == 1) {
			MainActivity.mainLayout.removeView(view);
			int index = view.getSelectChoice();
			MercenaryRentView v = (MercenaryRentView) view.getObj();
			
			Player player = (Player) v.mySoliderlist.get(index);
			v.setRentPlayer(player);
			String name = player.name + "  " + Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[player.job]) 
			+ "  " + player.level + Common.getText(R.string.LEVEL);
			v.playerName = name;
			v.setText(index);
			World.doSend(World.requestBrowseMercenaryDetailInfo(player.id));
			setLoadingConnState(46);
			}
	}

	/**
	 * getId gives the rent view row that opened the chooser (1 or 2), and the selected object is
	 * the skill index stored when the table was built.
	 */
	public void processMercenaryRentChooseSkillLayout(TableView view, int action) {
		if (action == 2) {
			MainActivity.mainLayout.removeView(view);
		} else if (action == 1) {
			int index = view.getId();
			Integer indexInt = (Integer) view.getSelectObject();
			if (indexInt == null) return;
			int skillIndex = indexInt.intValue();
			String name = view.getActionText();
			MercenaryRentView v = (MercenaryRentView) view.getObj();
			Skill s = v.selectSkillList[skillIndex];
			// These early returns leave the table showing, so a null or unusable skill simply
			// can't be picked and the player may choose again.
			if (s == null) return;
			if (!s.isUsable((v.rentPlayer.weaponDurabilty > 0) ? v.rentPlayer.weaponType : 0)) return;
			if (s != null) {
				// Row 1 fills the first skill slot and row 2 fills the auto-skill slot; each
				// refreshes its own title text.
				if (v.getCurrentIndex() == 1) {
					v.skillName = name;
					v.skill1 = s;
					v.titles[index] = v.getRoleSkillText();
				} else if (v.getCurrentIndex() == 2) {
					v.skillAutoName = name;
					v.skill2 = s;
					v.titles[index] = v.getRoleAutoSkillText();
				}
			}
			v.setText(index);
			MainActivity.mainLayout.removeView(view);
		}
	}
	
	/**
	 * The keyboard is hidden and the dialog removed for both actions. Only action 1 stores the
	 * text into row 3, which is later hex-encoded into the rent confirmation.
	 */
	public void processMercenaryInputIntrduceLayout(MessageView view, int action) {
		Common.hideKeyboard();
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			MercenaryRentView v = (MercenaryRentView) view.getObj();
			v.selfIntroduce = view.getInputText();
			v.titles[3] = v.getSelfIntroductionText();
			v.setText(3);
		}
	}
	
	public void processMercenaryInputRentLayout(MessageView view, int action) {
		Common.hideKeyboard();
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			MercenaryRentView v = (MercenaryRentView) view.getObj();
			// Non-numeric input parses to 0, so it always falls below the minimum.
			int moneyNum = Common.parseInt(view.getInputText(), 0);
			// Below the minimum, the price is reset to the minimum, an alert is shown and the row
			// is not refreshed. For example, with a minimum of 100 and input "50", rentmoney
			// becomes 100.
			if (moneyNum < v.rentMinmoney[v.moneyType]) {
				v.rentmoney[v.moneyType] = v.rentMinmoney[v.moneyType];
				alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_MONEY_ERROR, false);
				return;
			}
			v.rentmoney[v.moneyType] = moneyNum;
			v.titles[5] = v.getRentMoneyText();
			v.setText(5);
		}
	}
	
	public void processMercenaryRentConfirmLayout(MessageView view, int action) {
		if (action == 2) {
			MainActivity.mainLayout.removeView(view);
		} else if (action == 1) {
			// When a sub-password is required, its check starts and this dialog stays open;
			// nothing is sent until confirm is pressed again.
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
	        closeAllLayout();
			String[] data = (String[]) (String[]) view.getObj();
			// A missing or short data array sends nothing, although all layouts have already been
			// closed.
			if (data != null && data.length >= 9) {
				World.controlUpdateCMD("xrentplayer " + data[0] + " " + data[1] 
					+ " " + data[2] + " " + data[3] + " " + data[4]
				    + " " + data[5] + " " + data[6] + " " + data[7] + " " + data[8]);
				setLoadingConnState(15);
			}
		}
	}
	
	public void processMyRentListLayout(PageListView view, int action) {
		if (action == 2)
			deleteLayout(view);
		else if (action == 1) {
			// Selecting a rented player offers introduction, info view or cancel rent through
			// table 514, with the player attached.
			Player player = (Player) view.getSelectedObj();
			if (player == null) return;
			Vector itemText = new Vector();
			itemText.addElement(AndroidText.TEXT_INTRODUCE);
			itemText.addElement(Common.getText(R.string.VIEW_INFO));
			itemText.addElement(AndroidText.TEXT_CANCEL_RENT);
			if (itemText.size() == 0) return;
			String[] selString = new String[itemText.size()];
			itemText.copyInto(selString);
			final TableView table = TableView.createTable(mainContext,(short) 514, selString, true, AndroidText.TEXT_PLEASE_CHOICE, null);
			if(table != null){
				table.setListener(this);
				table.setObj(player);
				MainActivity.mainLayout.addView(table,MainActivity.mainLP);
			}
		}
	}
	
	public void processMercenaryListLayout(MercenaryListView view, int action) {
		if (action == 2)
			closeAllLayout();
		else if (action == 1) {
			// The list index is kept as the table id and the list view as its object, so the menu
			// callback can look the player up again.
			int index = view.getCurrentIndex();
			Player player = (Player) view.getMyMercenaryList().get(index);
			if (player == null) return;
			Vector itemText = new Vector();
			itemText.addElement(Common.getText(R.string.VIEW_INFO));
			itemText.addElement(AndroidText.TEXT_JOIN);
			itemText.addElement(AndroidText.TEXT_GO_AWAY);
			itemText.addElement(AndroidText.TEXT_CANCEL_RENT);
			itemText.addElement(AndroidText.TEXT_RECOVERY_SOLDIER_HP_TEXT);
			if (itemText.size() == 0) return;
			String[] selString = new String[itemText.size()];
			itemText.copyInto(selString);
			final TableView table = TableView.createTable(mainContext,(short) 516, selString, true, AndroidText.TEXT_PLEASE_CHOICE, null);
			if(table != null){
				table.setListener(this);
				table.setId(index);
				table.setObj(view);
				MainActivity.mainLayout.addView(table,MainActivity.mainLP);
			}
		}
	}

	
	/**
	 * The chosen entry is identified by comparing the action text with the same localized labels
	 * used to build the menu.
	 */
	public void processMercenaryListMenuLayout(TableView view, int action) {
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			int index = view.getId();
			MercenaryListView mv = (MercenaryListView) view.getObj();
			Player player = (Player) mv.getMyMercenaryList().get(index);
			String name = view.getActionText(); 
			if (Common.getText(R.string.VIEW_INFO).equals(name)) {
				// The sprite is created lazily; if creation still yields null, no info view opens.
				if (player.playerSprite == null) {
	                player.playerSprite = player.createSprite(false);
	            }
				if (player.playerSprite == null) return;
				final SoldierInfoView iv = new SoldierInfoView(mainContext, (short) 505, player);
				iv.setListener(this);
				this.addLayout(iv);
			} else if (AndroidText.TEXT_JOIN.equals(name)) {
				// the current map does not allow forming a team
				if ((World.map.status & 4) == 4) {
					closeAllLayout();
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_STATUS_LIMIT_TEAM, false);
					return;
				}
				// Joining sends the command, then updates the local soldier list and marks the row
				// as joined. Leaving below mirrors this in reverse.
				chatSendMessage("xsoldierjoin " + player.id);
				World.addToSoldierList(player);
				mv.refreshPlayerStage(index, true);
			} else if (AndroidText.TEXT_GO_AWAY.equals(name)) {
				chatSendMessage("xsoldierkick " + player.id);
				World.removeFromSoldierList(player);
				mv.refreshPlayerStage(index, false);
			} else if (AndroidText.TEXT_CANCEL_RENT.equals(name)) {
				MessageView msgView = MessageView.getConfirmMessage(mainContext,(short) 517, 
						AndroidText.TEXT_CANCEL_MERCENARY, AndroidText.TEXT_MERCENARY_CANCLE_CONFIRM, true, null, 0);
				if (msgView != null) {
					msgView.setListener(this);
					// The list view and row index travel with the confirmation for
					// processMercenaryCancelConfirmLayout.
					msgView.setObj(mv);
					msgView.setId(index);
					MainActivity.mainLayout.addView(msgView);
				}
			} else if (AndroidText.TEXT_RECOVERY_SOLDIER_HP_TEXT.equals(name)) {
				chatSendMessage("xrecoversoldier " + player.id);
			}
		}
	}

	public void processMercenaryCancelConfirmLayout(MessageView view,
			int action) {
		// The dialog is removed before the sub-password check, so a required check ends this
		// attempt and cancelling has to be started again.
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			int index = view.getId();
			MercenaryListView mv = (MercenaryListView) view.getObj();
			Player player = (Player) mv.getMyMercenaryList().get(index);
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			// The server command goes first, then the row is dropped from the list view and the
			// player from the world soldier list.
			World.controlUpdateCMD("xremovesoldier " + player.id);
			setLoadingConnState(15);
			mv.cancelPlayer(index);
			World.removeFromSoldierList(player);
		}
	}
	

	public void processApplyMarryMenuLayout(TableView view, int action) {
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			String name = view.getActionText();
			if (AndroidText.TEXT_APPLY_CHINESE_MARRY.equals(name)) {
				// The mode byte picks the request kind (3 for the apply entries, 2 for the today
				// entries), and the paired labels choose between 1099 and 2099.
				World.doSend(World.requestBrowseApplyMarryList((byte) 3, 1099, -1));
				setLoadingConnState(50);
			} else if (AndroidText.TEXT_APPLY_EUROP_MARRY.equals(name)) {
				World.doSend(World.requestBrowseApplyMarryList((byte) 3, 2099, -1));
				setLoadingConnState(50);
			} else if (AndroidText.TEXT_VIEW_TODAY_CHINESE_MARRY.equals(name)) {
				World.doSend(World.requestBrowseApplyMarryList((byte) 2, 1099, -1));
				setLoadingConnState(50);
			} else if (AndroidText.TEXT_VIEW_TODAY_EUROP_MARRY.equals(name)) {
				World.doSend(World.requestBrowseApplyMarryList((byte) 2, 2099, -1));
				setLoadingConnState(50);
			} else if (AndroidText.TEXT_SEND_INVITATION.equals(name)) {
				// Opening the invitation list resets paging, installs a fresh PlayerListView, sets
				// friendListType to 3 and requests the first page of 20 entries.
				browsePlayerListPage = 0;
				weddingBlessListView = new PlayerListView(mainContext, (short) 527, 3);
				weddingBlessListView.setListener(this);
				this.setLayout(weddingBlessListView);
				friendListType = 3;
				World.doSend(World.requestBrowsePlayer((byte) 16,(byte) 0,(byte) browsePlayerListPage,(byte) 20, 0));
				setLoadingConnState(40);
			}
		}
	}

	public void processBlessMarryMenuLayout(TableView view, int action) {
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			String name = view.getActionText();
			if (AndroidText.TEXT_BLESS_MARRY_PLAYER.equals(name)) {
				browsePlayerListPage = 0;
				// Blessing restarts paging at 0 before requesting the list; viewing one's own
				// blessings uses mode 1.
				World.doSend(World.requestBrowseApplyMarryList((byte) 0, 0));
				setLoadingConnState(50);
			} else if (AndroidText.TEXT_APPLY_BLESS_FROM_PLAYER.equals(name)) {
				// Registering for blessings sends the own player's id through xhome_register.
				World.controlUpdateCMD("xhome_register " + ((Player) World.myPlayer).id);
				setLoadingConnState(15);
			} else if (AndroidText.TEXT_VIEW_MY_BLESS.equals(name)) {
				World.doSend(World.requestBrowseApplyMarryList((byte) 1, -1));
				setLoadingConnState(50);
			}
		}
	}
	
	public void processApplyWeddingListLayout(PageListView view, int action) {
		if (action == 2) {
			closeAllLayout();
		} else if (action == 1) {
			int index = view.getCurrentIndex();
			PlayerWedding pw = (PlayerWedding) view.objects[index];
			// Only entries with status 0 can be applied for; any other status shows a
			// cannot-select tip. The view's id is passed to getConfirmInfo along with the entry.
			if (pw.status == 0) {
				int selectIndex = view.getId();
				MessageView msgView = MessageView.getConfirmMessage(mainContext,(short) 522,
						AndroidText.TEXT_APPLY_WEDDING, pw.getConfirmInfo(pw, selectIndex), true, null, 0);
				msgView.setListener(this);
				msgView.setObj(pw);
				MainActivity.mainLayout.addView(msgView);
			} else {
				alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_CANNOT_SELECT, false);
			}
		}
	}

	public void processApplyWeddingConfirmLayout(MessageView view, int action) {
		if (action == 2) {
			MainActivity.mainLayout.removeView(view);
		} else if (action == 1) {
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
	        closeAllLayout();
			PlayerWedding pw = (PlayerWedding) view.getObj();
			// The wedding's map id and hour (cast to int) form the xwedding_apply command, sent
			// only after any sub-password check passes.
			World.controlUpdateCMD("xwedding_apply " + pw.mapID + " " + (int) pw.hour);
			setLoadingConnState(15);
			}
	}
	
	public void processAttendWeddingListLayout(PageListView view, int action) {
		if (action == 2) {
			closeAllLayout();
		} else if (action == 1) {
			int index = view.getCurrentIndex();
			// Unlike applying, any entry may be opened for attending; there is no status check
			// here.
			PlayerWedding pw = (PlayerWedding) view.objects[index];
			int selectIndex = view.getId();
			MessageView msgView = MessageView.getConfirmMessage(mainContext,(short) 523,
					AndroidText.TEXT_VIEW_WEDDING, pw.getConfirmInfo(pw, selectIndex), true, null, 0);
			msgView.setListener(this);
			msgView.setObj(pw);
			MainActivity.mainLayout.addView(msgView);
		}
	}

	public void processAttendWeddingConfirmLayout(MessageView view, int action) {
		if (action == 2) {
			MainActivity.mainLayout.removeView(view);
		} else if (action == 1) {
			PlayerWedding pw = (PlayerWedding) view.getObj();
			if (pw == null) {
				return;
			}
			closeAllLayout();
			// Attending queues a jump control to the wedding's map with its hour and the own
			// player's id. nextSyncTime is then cleared and a loading state is set.
			Control control = Control.create_JUMP((byte) -1, pw.hour, ((Player) World.myPlayer).id, (short) pw.mapID);
			Control.singleList.addElement(control);
			nextSyncTime = 0L;
			setLoadingConnState(12);
		}
	}

	/*
	 * Handles button callbacks from popup layouts for blessing a new couple, inviting friends to a
	 * wedding, picking a function reminder and picking a saved login. Each handler gets the view and a
	 * code: 2 closes the view, and 1 (11 or 12 for the player list) moves the flow on. A selection
	 * opens a TableView menu, the menu choice opens a MessageView confirm, and the confirm sends a
	 * text command through World.controlUpdateCMD and shows a loading state. The selected object is
	 * passed along each step with setObj and getObj. Static fields hold the reminder text and the
	 * friend-list page between calls.
	 */

	public void processNewCoupleListLayout(PageListView view, int type) {
		if(type == 2){
			closeAllLayout();
		}else if(type == 1){
			int index = view.getCurrentIndex();
			String[] menu = {AndroidText.TEXT_BLESS_COUPLE};
			TableView tableView = TableView.createTable(mainContext,(short)525, menu, true, AndroidText.TEXT_PLEASE_CHOICE,null);
			if(tableView != null){
				tableView.setListener(this);
				// The list entry is stored on the menu so processBlessNewCoupleMenuLayout can cast
				// it back to PlayerHome.
				tableView.setObj(view.objects[index]);
				MainActivity.mainLayout.addView(tableView);
			}
		}
	}
	
	public void processBlessNewCoupleMenuLayout(TableView view, int type) {
		if(type == 2){
			MainActivity.mainLayout.removeView(view);
		}else if(type == 1){
			String actionText = view.getActionText();
			if(AndroidText.TEXT_BLESS_COUPLE.equals(actionText)){
				PlayerHome targetPlayer = (PlayerHome)view.getObj();
				MessageView dialog  = MessageView.getConfirmMessage(mainContext,(short)526,AndroidText.TEXT_BLESS_COUPLE,targetPlayer.getConfirmInfo(targetPlayer),true,null,0);
				dialog.setObj(targetPlayer);
				dialog.setListener(this);
				MainActivity.mainLayout.addView(dialog);
			}
		}
	}
	
	public void processBlessNewCoupleConfirmLayout(MessageView dialog, int type) {
		if(type == 2){
			MainActivity.mainLayout.removeView(dialog);
		}else if(type == 1) {
			PlayerHome targetPlayer = (PlayerHome)dialog.getObj();
			// While a sub-password check is needed, the check starts and the confirm dialog stays
			// open; nothing is sent.
			if(targetPlayer == null)return;
			if (Common.needCheckSubPassword())
			{
				doSubPasswordCheck();
				return;
			}
			closeAllLayout();
			
			World.controlUpdateCMD("xhome_bless " + targetPlayer.id);
			setLoadingConnState(15);
		}
	}
	
	public void processWeddingInviteFriendListLayout(PlayerListView view, int type) {
		if (type == 2){
			closeAllLayout();
		}else if(type == 12) { //选择朋友
			playerSelected = view.getSelectedPlayer();
			Vector list = new Vector();
			list.addElement(AndroidText.TEXT_FRIEND_MARRY_INVITE);
			if(list.size() == 0)return;
			String[] menu = new String[list.size()];
			list.copyInto(menu);
			TableView dialog = TableView.createTable(mainContext,(short)528, menu, true, AndroidText.TEXT_PLEASE_CHOICE,null);
			dialog.setObj(playerSelected);
			dialog.setListener(this);
			MainActivity.mainLayout.addView(dialog);
		}else if(type == 11){ // request the next page of the friend list
			friendListType = 3;
			// The page is cast to byte, so a page number above 127 is sent as a negative value.
			World.doSend(World.requestBrowsePlayer((byte)16,(byte)0,(byte)++browsePlayerListPage,(byte)20,0));
			setLoadingConnState(40);
		}
	}
	
	public void processWeddingInviteFriendMenuLayout(TableView view, int button) {
		if (button == 2){
			MainActivity.mainLayout.removeView(view);
		}else if (button == 1){
			String title = view.getActionText();
			if(AndroidText.TEXT_FRIEND_MARRY_INVITE.equals(title)){
				Model targetPlayer = (Model)view.getObj();
				if(targetPlayer == null)return;
				boolean isOnline = targetPlayer.isOnline();
				// The menu is removed before the online test, so it closes whichever branch
				// follows.
				MainActivity.mainLayout.removeView(view);
				if(isOnline) 
				{	
					// If the target is online, only an alert shows and no confirm dialog is built.
					alertLayer(Common.getText(RClassReader.string.TIPS),AndroidText.TEXT_FRIEND_BEEN_INVITED,false);
					return;
				}
				String info = AndroidText.TEXT_SURE_INVITE+targetPlayer.name+AndroidText.TEXT_WEDDING_MESSAGE_3;
				MessageView dialog  = MessageView.getConfirmMessage(mainContext,(short)529,AndroidText.TEXT_FRIEND_MARRY_INVITE,info,true,null,0);
				dialog.setObj(targetPlayer);
				dialog.setListener(this);
				MainActivity.mainLayout.addView(dialog);
			}
		}
	}
	
	public void processWeddingStartConfirm(MessageView dialog, int type) {
		if(type == 1) {
			closeAllLayout();
			World.controlUpdateCMD("xwedding_start");
			setLoadingConnState(15) ;
		}
		else if (type == 2)MainActivity.mainLayout.removeView(dialog);
	}
	
	public void processWeddingStepOneConfirm(MessageView dialog, int type) {
		if(type == 1) {
			closeAllLayout();
			World.controlUpdateCMD("xwedding_vows");
			setLoadingConnState(15) ;
		}else if (type == 2)MainActivity.mainLayout.removeView(dialog);
	}
	
	public void processWeddingInViteFriendConfirmLayout(MessageView dialog, int type) {
		if(type == 2){
			MainActivity.mainLayout.removeView(dialog);
		}else if(type == 1) {
			// The sub-password check runs before the target is read, so it applies even when no
			// player is attached.
			if (Common.needCheckSubPassword())
			{
				doSubPasswordCheck();
				return;
			}
			closeAllLayout();
			Model targetPlayer = (Model)dialog.getObj();
			if(targetPlayer == null)return;
			World.controlUpdateCMD("xwedding_invite " + targetPlayer.id);
			setLoadingConnState(15) ;
		}
	}
	
	public void processWorldWarInfo2ayout(ListView_MMO2 worldwarlayout, int type) {
		if(type == 2){
			deleteLayout(worldwarlayout);
		}
	}
	
	public void processChooseTapLayout(TableView view, int button) {
		// Message 50 with the table is posted before the button is checked, so it goes out for
		// both buttons.
		Message tableMessage = decHandler.obtainMessage(50, view);
		decHandler.sendMessage(tableMessage);
		if (button == 1){
			String title = view.getActionText();
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_ATTRIBUTE))){
				Auto_type = 1;
				getFunctionRemindmsg(1);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_PLAYER_SKILL))){
				Auto_type = 2;
				getFunctionRemindmsg(2);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_PET_SKILL))){
				Auto_type = 3;
				getFunctionRemindmsg(3);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_RESUME))){
				Auto_type = 4;
				getFunctionRemindmsg(4);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_PET_REBURN))){
				Auto_type = 5;
				getFunctionRemindmsg(5);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_HUNGER))){
				Auto_type = 6;
				getFunctionRemindmsg(6);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_MOUNT_))){
				Auto_type = 7;
				getFunctionRemindmsg(7);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_FASHION))){
				Auto_type = 8;
				getFunctionRemindmsg(8);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_ARENA))){
				Auto_type = 9;
				getFunctionRemindmsg(9);
			}
			NewShowCommandFunctionRemind(Auto_type, Auto_tips,Auto_Add_point);
		}
	}
	
	public static void getFunctionRemindmsg(int type)
	{
		try{
			// Entry 0 is the tip text and entry 1 the points, parsed with a default of 0. A
			// missing entry or a short array throws, is logged, and leaves the earlier values in
			// place.
			String title[] = Common.function_remind.get(type);
			Auto_tips = title[0];
			Auto_Add_point = (Common.parseInt(title[1], 0)); 
		}
		catch(Exception e){
			Common.log3("error","getFunctionRemindmsg error");
		}
	}
	
	public void processReturnUserNameLayout(TableView tableView,int buttonType){
		Message tableMessage = decHandler.obtainMessage(50, tableView);
		decHandler.sendMessage(tableMessage);
		if(buttonType == 1){
			World.chooseusername = tableView.getActionText();
			// The loop keeps the last matching position: for names [a, b, a], choosing "a" gives
			// index 2. With no match, index stays 0 and the first stored password is used.
			int index = 0;
			for(int i=0;i<LoginView.nameList.size();i++){
				if(World.chooseusername != null && World.chooseusername.equals((LoginView.nameList.get(i)))){
					index = i;
				}
			}
			World.ischooseID = true;
			// ischooseID is already true at this point even when the name is null. In that case
			// message 50 is posted a second time and the login fields are left unchanged.
			if(World.chooseusername ==null){
				Message tableMessage1 = decHandler.obtainMessage(50, tableView);
				decHandler.sendMessage(tableMessage1);
				return;
			}else{
				loginView.setInputText(World.chooseusername);
				// The password is read at the same index as the name, so pwdList entries must line
				// up with nameList.
				String pwd = LoginView.pwdList.get(index);
				loginView.setPasswordText(pwd);
			}
		}
	}

	/*
	 * Routes every user action raised by an on-screen layout to the handler for that kind of screen.
	 * Layouts report to processLayoutAction as their LayoutListener, passing themselves and an action
	 * code. The method plays a sound, reads the layout's numeric type field, casts the layout to the
	 * concrete view class that type implies, and forwards both values to a per-screen method that
	 * interprets the action code. Two types are handled inline. Type 139 opens a use-confirmation
	 * dialog wired to AlchemistView. The shop types first clear a stale item selection on the player
	 * before the shop handler runs.
	 */
	/**
	 * A SurfaceView that also implements SurfaceHolder.Callback and LayoutListener. In the code here
	 * it acts only as the central switchboard for layout actions. The action code is never inspected
	 * at this level; it is passed unchanged to whichever handler the layout's type selects.
	 */

	/**
	 * The dispatch depends on every layout's type value matching its real class. For example, a
	 * layout whose type is 127 is cast to MailListView. If that layout were a different class, the
	 * cast would throw ClassCastException before any handler ran. Several types share one handler,
	 * and a few handler names are overloaded, so the cast in each case decides which overload Java
	 * binds at compile time.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int action) {
		// A null layout returns at once, so no sound plays and no handler is reached.
		if(layout == null) return;
		// Placed before the switch, so the sound plays for every non-null layout. This includes
		// types that fall through to default and do nothing else.
		Common.play(1, 0);
		// The switch keys only on layout.type; the runtime class of the layout is never checked.
		// Case labels are not in numeric order (17 through 22 and 67 through 75 appear near the
		// end), which has no effect on matching in a Java switch.
		switch (layout.type)
		{
		case 2://登陆
			processLoginLayout((LoginView)layout, action);
			break;
		case 3:
			processRegisterLayout((RegisterView)layout, action);
			break;
		case 4:
			processCharListLayout((CharListView)layout, action);
			break;
		case 5:
			processMainMenuLayout((MainMenuView)layout, action);
			break;
		case 11:
			processReturnUserNameLayout((TableView)layout, action);
			break;
		case 12:
			processAlertLayout((MessageView)layout, action);
			break;
		case 56:
			processSubPasswordSuccess((MessageTableMix)layout, action);
			break;
		// Types 57 and 200 fall through to one handler, so both must be MessageTableMix instances.
		case 57:
		case 200:
			processSubPasswordCheck((MessageTableMix)layout, action);
			break;
		case 59:
			processBuildingMenu((TableView)layout, action);
			break;
		case 60:
			processExchangeView((ExchangeView)layout, action);
			break;
		case 94:
			processGameHelpMessageView((MessageTableMix)layout, action);
			break;
		case 95:
			processGameHelpImageLayout((GameHelpImageView)layout, action);
			break;
		// Type -1 is the main layout itself. Its own actions come through this same path, cast to
		// MainLayout.
		case -1:
			processMainLayout((MainLayout)layout, action);
			break;
		case 24://聊天
			processChatViewLayout((ChatView)layout, action);
			break;
		case 28://购买道具弹出框
			processPayConfirm((MessageView)layout, action);
			break;
		case 32:
			processNearbyPlayerView((NearbyPlayerView)layout, action);
			break;
		case 37:
			processActionMessageView((MessageView)layout, action);
			break;
		case 48:
			processPlayerInfoLayout((PlayerInfoView)layout, action);
			break;
		case 51://聊天左边好友列表（包括敌人列表）
			processChatTableLayout((TableView)layout, action);
			break;
		case 54:
			processNearbyPlayerInfoView((NearbyPlayerInfoView)layout, action);
			break;
		case 62:
			processChatViewPlayerInfoView((NearbyPlayerInfoView)layout, action);
			break;
		case 77:
			processCountryWarListView((ListView_MMO2)layout, action);
			break;
		case 78://国家新闻
			processWorldWarListView((WorldWarView)layout, action);
			break;
		case 79://国家新闻详情
			processWorldWarDetailView((MessageTableMix)layout, action);
			break;
		case 80://国家列表同意按钮
			processWorldWarAccept((MessageView)layout, action);
			break;
		case 81://同意国家列表（宣战邀请）
			processWorldWarAcceptConfirm((MessageView)layout, action);
			break;
		case 82:
			processWorldWarCountryList((ListView_MMO2)layout, action);
			break;
		// Types 83 and 84 share processWorldWarInfo2ayout, and both are cast to ListView_MMO2.
		case 83:
		case 84:
			processWorldWarInfo2ayout((ListView_MMO2)layout, action);
			break;
		case 85://成就
			processAchListView((AchievementView)layout, action);
			break;
		case 86:
			processAchDetailView((MessageView)layout, action);
			break;
		case 87:
			processAchRewardView((MessageView)layout, action);
			break;
		case 88:
			processTitleListView((PageListView)layout, action);
			break;
		case 89:
			processWorldWarInfoView((TableView)layout, action);
			break;
		case 90://聊天界面的右边
			processChatInsertView((TableView)layout, action);
			break;
		case 115:
			processMainMenuHelpLayout((MainMenuHelpView)layout, action);
			break;
		case 121:
			processCreateRoleLayout((CreateRoleView)layout, action);
			break;
		case 122:
			processMainMenuSettingLayout((MainMenuSettingView)layout, action);
			break;
		case 123:
			processSettingLayout((SettingView)layout, action);
			break;
		// Six type values (124 to 127, 191 and 192) all reach processMailListLayout with a
		// MailListView. The handler receives the layout, so it can tell these cases apart by
		// reading layout.type itself.
		case 124:
		case 125:
		case 126:
		case 127:
		case 191:
		case 192:
			processMailListLayout((MailListView)layout, action);
			break;
		case 128:
			processMailHomePageLayout((MailHomePageView)layout, action);
			break;
		case 129:
			processMailContactPlayerLayout((MailContactPlayerView)layout, action);
			break;
		case 130:
			processMailContactGMLayout((MailContactGMView)layout, action);
			break;
		// Types 131 to 134, 193 and 194 are likewise grouped, all cast to MailReadView.
		case 131:
		case 132:
		case 133:
		case 134:
		case 193:
		case 194:
			processMailReadLayout((MailReadView)layout, action);
			break;
		// The braces give this case its own scope, so view, selectObject and dialogMessage do not
		// clash with names in other cases. The break inside the null check leaves the switch, not
		// just the block.
		case 139:
		{
			// 选中物品后弹出使用确认框，交给炼金界面处理
			TableView view = (TableView)layout;
			// Whatever the table reports as selected is cast to Item, so a selection of any other
			// class would throw ClassCastException here.
			Item selectObject = (Item)view.getSelectObject();
			// With nothing selected, the table layout is removed from MainActivity.mainLayout and
			// no dialog is built.
			if (selectObject == null) {
				MainActivity.mainLayout.removeView(layout);
				break;
			}
			// The dialog takes (short)3 as its first argument, the shared choice prompt as title
			// and the item's own description as body. Its button text joins TEXT_CONFIRM with the
			// localized USE string, and two true flags follow.
			MessageView dialogMessage = MessageView.getDialogMessage(mainContext,
					(short)3, AndroidText.TEXT_PLEASE_CHOICE, selectObject.getDesc(),
					AndroidText.TEXT_CONFIRM + Common.getText(R.string.USE), true, true);
			// Only a non-null dialog is wired and shown. If getDialogMessage returns null, the
			// table stays on screen and the action has no visible effect.
			if (dialogMessage != null) {
				// The AlchemistView instance is looked up by class through getLayout and cast; it
				// becomes the receiver of the dialog's answer.
				AlchemistView alchemistView = (AlchemistView)getLayout(AlchemistView.class);
				// The listener and the scrollsTableView reference are both set before the dialog
				// is added. The dialog is therefore fully wired by the time it can be touched, and
				// AlchemistView can reach the originating table when it handles the answer.
				dialogMessage.setListener(alchemistView);
				alchemistView.scrollsTableView = view;
				// The dialog goes into MainActivity.mainLayout with MainActivity.mainLP, the same
				// container the null branch removes from.
				MainActivity.mainLayout.addView(dialogMessage, MainActivity.mainLP);
			}
			break;
		}
		case 140:
			processFilterItemWin((TableView)layout, action);
			break;
		case 141://删除邮件
			processDeleteMailLayout((MessageView)layout, action);
			break;
		case 142:
			processSocialLayout((SocialView)layout, action);
			break;
		case 144:
			processEmpireBuildingLayout((EmpireBuildingView)layout, action);
			break;
		case 145:
			processEmpireContributionLayout((EmpireContributionView)layout, action);
			break;
		case 146:
			processEmpireOverviewLayout((EmpireOverviewView)layout, action);
			break;
		// Types 41 to 44, 153 and 244 are all treated as ShopView. The selection cleanup below
		// runs for each of them before processShopView.
		case 41:
		case 42:
		case 43:
		case 44:
		case 153:
		case 244:
			// 已选中回城道具但背包中已没有该道具时，取消选中
			if (World.myPlayer != null && World.myPlayer.isChooseHomItem
					&& World.myPlayer.bag.getItemByID(46575) == null) {
				// Clearing the flag alone would leave both static homImg widgets still drawn as
				// selected, so each is reset as well.
				World.myPlayer.isChooseHomItem = false;
				// Each homImg is null-checked on its own, so either one may be absent without
				// stopping the other from being reset.
				if (ChatView.homImg != null) {
					ChatView.homImg.setSelected(false);
				}
				if (MainLayout.homImg != null) {
					MainLayout.homImg.setSelected(false);
				}
			}
			// The shop handler runs whether or not the selection was cleared; the cleanup only
			// changes player state beforehand.
			processShopView((ShopView)layout, action);
			break;
		case 156:
			processFarmBuildingMenu((TableView)layout, action);
			break;
		case 158:
			processFarmGuard((TableView)layout, action);
			break;
		case 159:
			proceessConfirmEnterCountryLayout((MessageView)layout, action);
			break;
		case 160: //国家列表二级菜单
			processFilterCountryMenuLayout((TableView)layout, action);
			break;
		case 161: //国家建筑一级菜单
			processFilterCountryBuildingMenuLyout((TableView)layout, action);
			break;
		case 162://退出国家提示信息
			processLeaveCountryConfirmLayout((MessageView)layout, action);
			break;
		case 163:
			processDismissCountryConfirmLayout((MessageView)layout, action);
			break;
		case 164:
			processEmpireMemberListLayout((EmpireMemberListView)layout, action);
			break;
		case 165: //建交
			processDealarationConfirmLayout((MessageView)layout, action);
			break;
		case 166:
			processFastLevelUpLayout((MessageView)layout, action);
			break;
		case 167: //国家建筑一级菜单
			processSelectCountryBuildingToBuildLayout((TableView)layout, action);
			break;
		case 168: //国家建筑二级菜单
			processSelectCountryBuildingBuildMenuLayout((TableView)layout, action);
			break;
		case 169:
			processFastBuildLayout((MessageView)layout, action);
			break;
		case 170:
			processPullDownLayout((MessageView)layout, action);
			break;
		case 171://搜索国家
			processSearchCountryByName((MessageView)layout, action);
			break;
		case 172://宣战
			processDeclareWarLayout((MessageView)layout, action);
			break;
		case 174:
			processMailFriendListLayout((PlayerListView)layout, action);
			break;
		case 175:
			processMailContactGMMenuLayout((TableView)layout, action);
			break;
		case 176:
			processEmpireMemberMenuLayout((TableView)layout, action);
			break;
		case 177:
			processSelectedMailReceiverMenuLayout((TableView)layout, action);
			break;
		case 178:
			processSelectedFriendMenuLayout((TableView)layout, action);
			break;
		case 179:
			processFilterEmpireMemberMenuLayout((TableView)layout, action);
			break;
		case 180:
			processSelectEmpireMemberRankMenuLayout((TableView)layout, action);
			break;
		case 181:
			processInputWarReadyMoneyLayout((MessageView)layout, action);
			break;
		case 182:
			processDeleteFriendLayout((MessageView)layout, action);
			break;
		case 183:
			processDeleteFarmLayout((MessageView)layout, action);
			break;
		case 184: //村庄（家园）
			processFarmBuildingLayout((FarmBuildingView)layout, action);
			break;
		case 185:
			processFarmBuildingLevelupMenuLayout((TableView)layout, action);
			break;
		case 186:
			processFarmBuildingLevelupConfirmLayout((MessageView)layout, action);
			break;
		case 187://培植
			processFarmProduceDetialLayout((FarmProduceDetailView)layout, action);
			break;
		case 188:
			processSelectFarmProduceWorkerLayout((TableView)layout, action);
			break;
		case 189:
			processSelectFarmProduceWorkerConfiemLayout((MessageView)layout, action);
			break;
		case 201:
			processDeadBackConfirm((MessageTableMix)layout, action);
			break;
		case 202:
			processSearchPlayerAction((PlayerListView)layout, action);
			break;
		case 203:
			processSearchPlayerMenuAction((TableView)layout, action);
			break;
		case 204:
			processBrowTopListAction((ListView_MMO2)layout, action);
			break;
		case 205:
			// Type 205 is the one case that passes the layout without a cast, so
			// processItemRepairAction receives it as MMO2LayOut.
			processItemRepairAction(layout, action);
			break;
		case 206:
			processRepairAllAction((MessageView)layout, action);
			break;
		case 207:
			processIdentifySelectView((MessageTableMix)layout, action);
			break;
		case 208:
			processIdentifyConfirmView((MessageView)layout, action);
			break;
		case 209:
			processAllMission((AllMissionView)layout, action);
			break;
		case 211:
			processConfirmDailyMissionRefresh((MessageView)layout, action);
			break;
		case 212:
			processConfirmDailyMissionReward((MessageView)layout, action);
			break;
		case 220:
			processSelectFarmProduceToolLayout((TableView)layout, action);
			break;
		case 221:
			processSelectFarmProduceToolConfirmLayout((MessageView)layout, action);
			break;
		case 222:
			processFarmProduceStealConfirmLayout((MessageView)layout, action);
			break;
		case 223:
			processAcceptAndDeleteMailConfirmLayout((MessageView)layout, action);
			break;
		case 224:
			processSelectMailAttachmentLayout((TableView)layout, action);
			break;
		case 225:
			processSelectedBlackMenuLayout((TableView)layout, action);
			break;
		case 226:
			processKingChangedLayout((MessageView)layout, action);
			break;
		case 227:
			processMatchListLayout((PageListView)layout, action);
			break;
		case 228:
			processMatchMenuLayout((TableView)layout, action);
			break;
		case 229:
			processSelectChatInsertItemView((TableView)layout, action);
			break;
		case 230:
			processSelectChatInsertMission((TableView)layout, action);
			break;// 选择任务列表
		case 231:
			processWarstateAction((MessageView)layout, action);
			break;
		case 232:
			processWarstateComfirmAction((MessageView)layout, action);
			break;
		case 233:
			processHomeSpringWin((TableView)layout, action);
			break;
		case 234:
			processHomeStoreWin((TableView)layout, action);
			break;
		case 236:
			processHomeStoreUpgradeConfirm((MessageView)layout, action);
			break;
		case 237:
			processHomeSpringItem((TableView)layout, action);
			break;
		case 238:
			processSelectRoinLoginAction((TableView)layout, action);
			break;
		case 239:
			processGetRewardByCode((MessageView)layout, action);
			break;
		case 240:
			processBlessMarryMenuLayout((TableView)layout, action);
			break;
		case 241:
			processApplyMarryMenuLayout((TableView)layout, action);
			break;
		case 242:
			processSendMailConfirmLayout((MessageView)layout, action);
			break;
		case 243:
			processAcceptMailConfirmLayout((MessageView)layout, action);
			break;
		case 251:
			processSendChatAllLineLayout((MessageView)layout, action);
			break;
		case 253:
			processLantenorIdBind((MessageTableMix)layout, action);
			break;
		case 254:
			processchangeNameLayout((MessageView)layout, action);
			break;
		case 255:
			processchangeNameConfirmLayout((MessageView)layout, action);
			break;
		case 261:
			processTeleportUse((MessageView)layout, action);
			break;
		case 262:
			processGetPromoDemand((MessageView)layout, action);
			break;
		case 263:
			processChooseTapLayout((TableView)layout, action);
			break;
		case 264:
			processBatDeleteMailLayout((MessageView)layout, action);
			break;
		case 266:
			processChangeDataAlert((MessageTableMix)layout, action);
			break;
		case 267:
			processbind((MessageView)layout, action);
			break;
		case 268:
			processUnbind((MessageView)layout, action);
			break;
		case 269:
			processReviewTap((MessageTableMix)layout, action);
			break;
		case 270:
			processMonsterAlmanacViewAction((MonsterAlmanacView)layout, action);
			break;
		case 272:
			processFilterAlmanacMenuLayout((TableView)layout, action);
			break;
		case 274:
			processFilterFirstKillTopList((TableView)layout, action);
			break;
		case 275:
			// Type 275 reuses the same handler as type 54, both with a NearbyPlayerInfoView.
			processNearbyPlayerInfoView((NearbyPlayerInfoView)layout, action);
			break;
		case 276:
			processOpenMail((MessageView)layout, action);
			break;
		case 277:
			processMailBind((MessageView)layout, action);
			break;
		case 278:
			processAutoChangeAttrLayoutAction((MessageView)layout, action);
			break;
		case 279:
			processAutoCFRtoShop((MessageTableMix)layout, action);
			break;
		case 280:
			processAutotoInfo((MessageTableMix)layout, action);
			break;
		case 282:
			// Type 282 also arrives as a NearbyPlayerInfoView but goes to a separate handler,
			// processArenaView_C.
			processArenaView_C((NearbyPlayerInfoView)layout, action);
			break;
		case 287:
			processSelfexchangeTap((MessageTableMix)layout, action);
			break;
		case 288:
			processEquiptipsMessageView((MessageView)layout, action);
			break;
		case 289:
			processtoequipMessageView((MessageView)layout, action);
			break;
		case 290:
			processConfirmCloseguildAction((MessageView)layout, action);
			break;
		case 291:
			processNewMissionview((MessageView)layout, action);
			break;
		case 292:
		case 293:
		case 294:
			processMissionGroupView((MessageView)layout, action);
			break;
		case 296:
			// Types 296 and 300 call methods with the same name, as do 297 and 301. Here the
			// layout is cast to MessageTableMix, while 300 and 301 cast it to MessageView. Which
			// overload runs is decided by these casts, so changing a cast changes the method
			// called.
			processAutoCFRtoPetHunger((MessageTableMix)layout, action);
			break;
		case 297:
			processAutoCFRtoPetAge((MessageTableMix)layout, action);
			break;
		case 298:
			processAutoCFRtoArena((MessageTableMix)layout, action);
			break;
		case 299:
			processAutoCFRtoAddpoint((MessageView)layout, action);
			break;
		case 300:
			processAutoCFRtoPetHunger((MessageView)layout, action);
			break;
		case 301:
			processAutoCFRtoPetAge((MessageView)layout, action);
			break;
		case 350:
			processFilterPersonTopList((TableView)layout, action);
			break;
		case 360:
			processFilterPetTopList((TableView)layout, action);
			break;
		case 500:
			processMatchApplyConfirm((MessageView)layout, action);
			break;
		case 501:
			processMercenarySearchLayout((MercenarySearchView)layout, action);
			break;
		case 502://雇佣查询
			processMercenaryEmployListLayout((PageListView)layout, action);
			break;
		case 503:
			processMercenaryMenuLayout((TableView)layout, action);
			break;
		case 504:
			processMercenaryConfirmLayout((MessageView)layout, action);
			break;
		case 505:
			processMercenaryInfoLayout((SoldierInfoView)layout, action);
			break;
		case 507:
			processMercenaryRentLayout((MercenaryRentView)layout, action);
			break;
		case 508:
			processMercenaryRentChoosePlayerLayout((TableView)layout, action);
			break;
		case 509:
			processMercenaryRentChooseSkillLayout((TableView)layout, action);
			break;
		case 510:
			processMercenaryRentConfirmLayout((MessageView)layout, action);
			break;
		case 511:
			processMercenaryInputIntrduceLayout((MessageView)layout, action);
			break;
		case 512:
			processMercenaryInputRentLayout((MessageView)layout, action);
			break;
		case 513://雇佣管理
			processMyRentListLayout((PageListView)layout, action);
			break;
		case 514:
			processRecycleMenuLayout((TableView)layout, action);
			break;
		case 515: //我的雇佣
			processMercenaryListLayout((MercenaryListView)layout, action);
			break;
		case 516:
			processMercenaryListMenuLayout((TableView)layout, action);
			break;
		case 517:
			processMercenaryCancelConfirmLayout((MessageView)layout, action);
			break;
		case 518:
			processMatchReportListLayout((MatchReportListView)layout, action);
			break;
		case 519:
			processMatchLookBattleConfirmLayout((MessageView)layout, action);
			break;
		case 520:
			processApplyWeddingListLayout((PageListView)layout, action);
			break;
		case 521:
			processAttendWeddingListLayout((PageListView)layout, action);
			break;
		case 522:
			processApplyWeddingConfirmLayout((MessageView)layout, action);
			break;
		case 523:
			processAttendWeddingConfirmLayout((MessageView)layout, action);
			break;
		case 524:
			processNewCoupleListLayout((PageListView)layout, action);
			break;
		case 525:
			processBlessNewCoupleMenuLayout((TableView)layout, action);
			break;
		case 526:
			processBlessNewCoupleConfirmLayout((MessageView)layout, action);
			break;
		case 527:
			processWeddingInviteFriendListLayout((PlayerListView)layout, action);
			break;
		case 528:
			processWeddingInviteFriendMenuLayout((TableView)layout, action);
			break;
		case 529:
			processWeddingInViteFriendConfirmLayout((MessageView)layout, action);
			break;
		case 530:
			processWeddingStartConfirm((MessageView)layout, action);
			break;
		case 531:
			processWeddingStepOneConfirm((MessageView)layout, action);
			break;
		case 535:
			processSelectTeamAction((TableView)layout, action);
			break;
		case 537:
			// Type 537 is handed to the static World.processGuidanceLayer, not to a method of this
			// class.
			World.processGuidanceLayer((MessageView)layout, action);
			break;
		case 545:
			processGemProtection((MessageView)layout, action);
			break;
		case 546:
			processGemProtextionView((MessageTableMix)layout, action);
			break;
		case 547:
			processBuildingMessageView((MessageView)layout, action);
			break;
		case 548:
			processBuildingFastMessageView((MessageView)layout, action);
			break;
		case 549:
			processBuildLevelUpMessageView((MessageView)layout, action);
			break;
		case 550:
			processBuildingFastLevelUpMessageView((MessageView)layout, action);
			break;
		case 551:
			processStopAutoMove((MessageView)layout, action);
			break;
		case 552:
			processDownloadEmpireForCNAction((MessageView)layout, action);
			break;
		case 553://到商店购买道具
			processGoToShop((MessageView)layout, action);
			break;
		case 554:
			processUseItemInOtherLayout((MessageView)layout, action);
			break;
		case 555:
			processConvenientLayout((TableView)layout, action);
			break;
		case 556:
			processConvenientDelConfirm((MessageView)layout, action);
			break;
		case 558:
			processComposeSecondConfirm((MessageTableMix)layout, action);
			break;
		case 559:
			processVerifyLyout((MessageTableMix)layout, action);
			break;
		case 561:
			processTeleportConfirm((MessageView)layout, action);
			break;
		case 563:
			processArenaSkillLayout((TableView)layout, action);
			break;
		case 564:
			processArenaAddSecondConfirm((MessageTableMix)layout, action);
			break;
		case 565:
			processArenaCleanSecondConfirm((MessageTableMix)layout, action);
			break;
		case 566:
			processArenaOpenTap((MessageTableMix)layout, action);
			break;
		case 569:
			processhelperMenu((TableView)layout, action);
			break;
		case 570:
			processAddPylonSecondConfirm((MessageTableMix)layout, action);
			break;
		case 571:
			processInjectPylonSecondConfirm((MessageTableMix)layout, action);
			break;
		case 573:
			processRemouldPylonSecondConfirm((MessageTableMix)layout, action);
			break;
		case 574:
			processSilver_Reactivating((MessageView)layout, action);
			break;
		case 575:
			processNotenoughSilver_Reactivating((MessageView)layout, action);
			break;
		case 576:
			processAutoPlayerorPet((MessageTableMix)layout, action);
			break;
		case 579:
			processGuildtipsView((MessageView)layout, action);
			break;
		case 581:
			processReincarnation((MessageView)layout, action);
			break;
		case 582:
			processDestroyAccount((MessageView)layout, action);
			break;
		// Four consecutive types, 999 to 1002, share processCCMAP with a MessageView.
		case 999:
		case 1000:
		case 1001:
		case 1002:
			processCCMAP((MessageView)layout, action);
			break;
		case 1003:
			processMatchLayout((MatchView)layout, action);
			break;
		case 1005:
			processJumpView((MessageTableMix)layout, action);
			break;
		case 17:
			processDeleteCharLayout((MessageView)layout, action);
			break;
		case 18:
			// Type 18 goes to the same processPlayerInfoLayout as type 48.
			processPlayerInfoLayout((PlayerInfoView)layout, action);
			break;
		// Types 19, 20, 21 and 45 all expect a SkillLayout and share processSkillLayer.
		case 19:
		case 20:
		case 21:
		case 45:
			processSkillLayer((SkillLayout)layout, action);
			break;
		case 22://使用物品
			processUseItemLayout((TableView)layout, action);
			break;
		case 67:
			processExchangeRevocationBuyActionView((MessageView)layout, action);
			break;
		case 68:
			processExchangeSellActionView((MessageView)layout, action);
			break;
		case 69:
			processReqListLayer((TableView)layout, action);
			break;
		case 71:
			processMissionView((MissionView)layout, action);
			break;
		case 72:
			processConfirmDeleteMission((MessageView)layout, action);
			break;
		case 73:
			processMissionDetailView((MessageTableMix)layout, action);
			break;
		case 74:
			processActivityListView((ListView_MMO2)layout, action);
			break;
		case 75:
			processActivityDetailView((MessageTableMix)layout, action);
			break;
		// Unrecognized types are ignored without an error. The click sound has already played for
		// them, because it runs before the switch.
		default:
			break;
		}
	}

	/*
	 * Reacts to the user's choice in dialogs and menus that this view listens to, such as message
	 * boxes, table lists and mixed menus. Each handler dismisses its dialog first, so the dialog is
	 * gone even when the handler returns early. It removes the dialog directly from
	 * MainActivity.mainLayout or posts a message to decHandler. When the choice is a confirm, usually
	 * selectAction 1, the handler then does one of three things: it queues Control objects on the
	 * Control lists, sends a request through World.doSend or World.controlUpdateCMD, or opens another
	 * layout with setLayout. It then calls setLoadingConnState with a code for that request. Static
	 * fields carry the selected item, target, paging and sort settings between handlers and the views
	 * they open.
	 */
	/**
	 * The static fields are state shared by every handler here and by the views they open. The
	 * instance fields record the latest bag or skill slot picked, the shop sub-type and the next
	 * layout stage that a login choice selects.
	 */

    /**
     * The dialog is always dismissed through decHandler. On confirm the pending selectItem is used
     * and then cleared, so the item chosen earlier must still be set when this runs.
     */
    public void processReincarnation(MessageView msgView, int selectAction) {
        Message viewMsg = MainView.decHandler.obtainMessage(27, msgView);
        MainView.decHandler.sendMessage(viewMsg);
        if (selectAction == 1) {
            MainActivity.mainView.worldUseItem(selectItem, false);
            selectItem = null;
        }
    }

    public void processRepairAllAction(MessageView msgView, int selectAction) {
        Message viewMsg = MainView.decHandler.obtainMessage(27, msgView);
        MainView.decHandler.sendMessage(viewMsg);
        if (selectAction == 1) {
            // The repair control is run locally at once and also queued on Control.eventResult
            // before World.controlUpdate, so the local bag and the outgoing update agree. The main
            // layout is then asked to refresh.
            Control c = Control.create_BAG((byte) 7, (byte) 0, (byte) -1, ((Player) World.myPlayer).id, -1);
            c.execute();
            Control.eventResult.addElement(c);
            World.controlUpdate(true, (byte) 4);
            showToast(Common.getText(R.string.REPIRE_FINISH));
            Message updateMsg = updateMainLayoutHandler.obtainMessage(12);
            updateMainLayoutHandler.sendMessage(updateMsg);
        }
    }

    /**
     * The menu's action text decides the branch. Kick out and transfer act on the selected member,
     * and leave acts on the player's own id. Any other label opens the member's info.
     */
    private void processSelectTeamAction(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            String title = view.getActionText();
            Model model = (Model) view.getObj();
            // With no model behind the table there is nothing to act on, so the confirm is
            // ignored. The table has already been removed by this point.
            if (model == null) {
                return;
            }
            if (title.equals(AndroidText.TEXT_KICKOUT)) {
                doControl(35, model.id);
                Log.e("info", AndroidText.TEXT_KICKOUT);
            } else if (title.equals(AndroidText.TEXT_GO_AWAY)) {
                doControl(36, ((Player) World.myPlayer).id);
            } else if (title.equals(AndroidText.TEXT_TRANSFER)) {
                doControl(73, model.id);
                Log.e("info", AndroidText.TEXT_TRANSFER);
            } else {
                gTarget = model.id;
                // The info view is built only when World.targetPlayer already holds this member.
                // Otherwise a browse request is sent instead, after gTarget and viewType have been
                // set, and no view is opened here.
                if (World.targetPlayer == null || ((Player) World.targetPlayer).id != model.id) {
                    viewType = 1;
                    World.doSend(World.requestBrowsePlayerInfo(model.id));
                    setLoadingConnState(41);
                    return;
                }
                NearbyPlayerInfoView PlayerInfoLayout = new NearbyPlayerInfoView(mainContext, (short) 54, World.targetPlayer);
                PlayerInfoLayout.setListener(MainActivity.mainView);
                MainActivity.mainView.addLayout(PlayerInfoLayout);
            }
        }
    }

    /**
     * Sends the whole World.convenientID array each time, so callers change one slot first and
     * then call this. The server receives all eight values and a loading state is shown.
     */
    public static void saveConvenientInfo() {
        // Command followed by the eight shortcut ids, separated by spaces
        String content = "xshortcutkey_set";
        // For example, ids {12,0,0,0,5,0,0,0} give the string "xshortcutkey_set 12 0 0 0 5 0 0 0".
        for (int i = 0; i < 8; i++) {
            content = content + " " + World.convenientID[i];
        }
        World.controlUpdateCMD(content);
        setLoadingConnState(15);
    }

    /**
     * The table's object is an Integer holding 10000 plus the shortcut slot. Its last choice means
     * delete, and every other choice is a skill or bag entry to put in that slot.
     */
    public void processConvenientLayout(TableView view, int selectValue) {
        Message viewMsg = MainView.decHandler.obtainMessage(50, view);
        MainView.decHandler.sendMessage(viewMsg);
        if (selectValue == 1) {
            Object obj = view.getObj();
            if (obj != null && (obj instanceof Integer)) {
                // For example, an object of 10002 gives slot index 2, the third shortcut.
                int index = ((Integer) obj).intValue() - 10000;
                // A delete on a slot that is already 0 does nothing. Otherwise a confirmation
                // dialog is opened whose object is the raw index without the 10000 offset, which
                // is how processConvenientDelConfirm reads its object.
                if (view.getSelectChoice() == view.numChoices - 1) {
                    if (World.convenientID[index] == 0) {
                        return;
                    }
                    String text = Common.getText(R.string.TEXT_DELETE_SKILL_CONVENIENT, Integer.toString(index + 1));
                    MessageView msgView = MessageView.getConfirmMessage(mainContext, (short) 556, AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
                    if (msgView != null) {
                        msgView.setObj(index);
                        msgView.setListener(MainActivity.mainView);
                        Message addMsg = MainView.addHandler.obtainMessage(27, msgView);
                        MainView.addHandler.sendMessage(addMsg);
                        return;
                    }
                    return;
                } else {
                    // The first four shortcuts hold skills, the rest hold bag items
                    if (4 > index) {
                        // The pick position is stored in skillPos or bagPos as well as being used
                        // to look up the id, so other code can see which slot was chosen last.
                        skillPos = (byte) view.getSelectPos();
                        Skill skill = World.myPlayer.getSkill(skillPos);
                        World.convenientID[index] = skill.id;
                    } else {
                        bagPos = (byte) view.getSelectPos();
                        Item item = World.myPlayer.bag.getBagItemBySlot((short) bagPos);
                        World.convenientID[index] = item.id;
                    }
                    // The new id is already in convenientID, so the save carries it. The open
                    // player info view is refreshed only when it is the front layout.
                    saveConvenientInfo();
                    if (playerInfoLayout != null && getFirstLayout() instanceof PlayerInfoView) {
                        playerInfoLayout.initConvenient();
                    }
                }
            }
        }
    }

    /**
     * Clears the chosen slot to 0 and then resends all eight shortcut ids, so the server sees the
     * slot as empty.
     */
    private void processConvenientDelConfirm(MessageView view, int selectAction) {
        Message viewMsg = MainView.decHandler.obtainMessage(27, view);
        MainView.decHandler.sendMessage(viewMsg);
        if (selectAction == 1) {
            Object obj = view.getObj();
            if (obj != null && (obj instanceof Integer)) {
                int index = ((Integer) obj).intValue();
                World.convenientID[index] = 0;
                saveConvenientInfo();
                if (playerInfoLayout != null && getFirstLayout() instanceof PlayerInfoView) {
                    playerInfoLayout.initConvenient();
                }
            }
        }
    }

    /**
     * The table's object is the arena slot index into skillListInArena. The last choice clears the
     * slot, which gives skill id 0.
     */
    public void processArenaSkillLayout(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            Object obj = view.getObj();
            if (obj != null && (obj instanceof Integer)) {
                int choice = ((Integer) obj).intValue();
                int skillId;
                if (view.getSelectChoice() == view.numChoices - 1) {
                    skillId = 0;
                } else {
                    int[] skillList;
                    // Slots 0 and 4 are filled from the usable-skill list and the other slots from
                    // the round-skill list. The chosen row indexes that list to get a skill
                    // position on arenaSkillPlayer.
                    if (choice == 0 || choice == 4) {
                        skillList = World.getMyPlayerCanUseSkillList(arenaSkillPlayer);
                    } else {
                        skillList = World.getMyPlayerRoundSkillList(arenaSkillPlayer);
                    }
                    skillPos = (byte) view.getSelectPos();
                    skillId = arenaSkillPlayer.getSkill((byte) skillList[view.getSelectChoice()]).id;
                }
                // A request goes out only when the slot actually changes. An empty pick is sent as
                // -1 rather than 0. For example, clearing slot 3 when it already holds 0 sends
                // nothing.
                if (skillListInArena[choice] != skillId) {
                    World.doSend(World.requestArena((byte) 5, 0, skillId == 0 ? -1 : skillId, choice));
                    setLoadingConnState(118);
                }
            }
        }
    }

    /**
     * Any pending action message is removed as well as the menu. The choice value then picks the
     * branch: -50000 jumps to the map in ad, 1 to 9 open shops, 10 to 12 open social views, 13 to
     * 17 open missions, and 18 to 23 open match, skill shop, player, pet and partner views.
     */
    public void processJumpView(MessageTableMix mix, int selectAction) {
        if (MainActivity.mActionMessage != null) {
            System.out.println("MainActivity.mActionMessage");
            MainActivity.mainLayout.removeView(MainActivity.mActionMessage);
        }
        MainActivity.mainLayout.removeView(mix);
        String text;
        if (selectAction == -50000) {
            Common.play(1, 0);
            R.string stringTable3;
            // The level must reach ad.reqLevel. For example, a level 9 player with reqLevel 10
            // gets a tip containing "10" and no jump is queued.
            if (((Player) World.myPlayer).level < ad.reqLevel) {
                stringTable3 = RClassReader.string;
                text = Common.getText(R.string.JUMP_LEVEL_LIMIT1, "" + (int) ad.reqLevel);
                stringTable3 = RClassReader.string;
                alertLayer(Common.getText(R.string.TIPS), text, false);
                return;
            }
            // All layouts are closed before the jump control is queued on Control.singleList.
            // nextSyncTime is reset to 0 alongside it, as the teleport in processReqListLayer also
            // does.
            closeAllLayout();
            Control lc = Control.create_JUMP(ad.gx, ad.gy, ((Player) World.myPlayer).id, (short) ad.mapID);
            Control.singleList.addElement(lc);
            nextSyncTime = 0;
            setLoadingConnState(12);
        } else if (selectAction == 1) {
            // Choices 1 and 3 to 8 store their number as shopCityChildType and look up a shop id
            // from it. Choice 1 still browses shop 38, choice 2 opens a ShopView instead, and
            // choice 9 always browses shop 23.
            MainActivity.mainView.shopCityChildType = 0;
            Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) 38);
        } else if (selectAction == 2) {
            MainActivity.mainView.shopCityChildType = 1;
            ShopView shopView = new ShopView(mainContext, (short) 44, null, null);
            shopView.setListener(this);
            setLayout(shopView);
        } else if (selectAction == 3) {
            MainActivity.mainView.shopCityChildType = 3;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 4) {
            MainActivity.mainView.shopCityChildType = 4;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 5) {
            MainActivity.mainView.shopCityChildType = 5;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 6) {
            MainActivity.mainView.shopCityChildType = 6;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 7) {
            MainActivity.mainView.shopCityChildType = 7;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 8) {
            MainActivity.mainView.shopCityChildType = 8;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 9) {
            int shopID = 23;
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 10) {
            // Choices 10 to 12, 18, 20 and 23 do nothing while the player is dead.
            if (World.myPlayer.isDead()) {
                return;
            }
            socialView = new SocialView(mainContext, (short) 142);
            socialView.setListener(this);
            setLayout(socialView);
            // In the spanned arena the sort, page and sort filter are reset and page 0 of the top
            // list is requested, 20 rows at a time. Otherwise page 1 of the country list is
            // requested.
            if (World.isSpannedArena) {
                sort = 0;
                topListPage = 0;
                sortChoose = null;
                World.doSend(World.requestBrowseTopList(1, sort, topListPage, 20));
                setLoadingConnState(73);
                return;
            }
            countryListPage = 1;
            countryListType = 1;
            World.doSend(World.requestBrowseCountryList(1, countryListType, 0, null));
            setLoadingConnState(84);
        } else if (selectAction == 11) {
            if (World.myPlayer.isDead()) {
                return;
            }
            SocialView.isSendPromo = true;
            socialView = new SocialView(mainContext, (short) 142);
            socialView.setListener(this);
            setLayout(socialView);
            World.doSend(World.requestArena((byte) 99, 0, -1, -1));
            setLoadingConnState(118);
        } else if (selectAction == 12) {
            if (World.myPlayer.isDead()) {
                return;
            }
            SocialView.isTop_List = true;
            socialView = new SocialView(mainContext, (short) 142);
            socialView.setListener(this);
            setLayout(socialView);
            // sort is kept only when the previous top list was 4 or 2, and otherwise it starts
            // from 0. For example, with chooseWhichToplist 2 and sort 3, sort stays 3.
            // chooseWhichToplist then becomes 1, so the next entry through this choice resets
            // sort.
            if (!(chooseWhichToplist == (short) 4 || chooseWhichToplist == (short) 2)) {
                sort = 0;
            }
            topListPage = 0;
            // The first argument is 0 in the spanned arena and 1 otherwise. Choice 10 always
            // passes 1.
            if (World.isSpannedArena) {
                text = World.requestBrowseTopList(0, sort, topListPage, 20);
            } else {
                text = World.requestBrowseTopList(1, sort, topListPage, 20);
            }
            chooseWhichToplist = (short) 1;
            World.doSend(text);
            setLoadingConnState(73);
        } else if (selectAction == 13) {
            goToAllMessageTableMix();
        } else if (selectAction == 14) {
            // Each mission flag is a static field on AllMissionView and is set before the view is
            // built. Nothing here clears the flags.
            AllMissionView.IS_PLOT_MISSION = true;
            goToAllMessageTableMix();
        } else if (selectAction == 15) {
            AllMissionView.IS_FB_MISSION = true;
            goToAllMessageTableMix();
        } else if (selectAction == 16) {
            AllMissionView.IS_ACTIVE_MISSION = true;
            goToAllMessageTableMix();
        } else if (selectAction == 17) {
            AllMissionView.IS_DAILY_MISSION = true;
            // Unlike goToAllMessageTableMix, the daily choice always sends the daily guide
            // request, whatever Daily_Marking holds.
            allMissionView = new AllMissionView(mainContext, (short) 209);
            allMissionView.setListener(this);
            setLayout(allMissionView);
            World.doSend(World.requestDailyMissionGuide(1, 0));
            setLoadingConnState(103);
        } else if (selectAction == 18) {
            if (World.myPlayer.isDead()) {
                return;
            }
            matchView = new MatchView(mainContext, (short) 1003, World.myPlayer, Player.skillList);
            matchView.initLayout(0);
            matchView.setListener(this);
            // 66 is View.FOCUS_RIGHT, so the match tabs scroll to their right end before the view
            // is shown.
            matchView.tab.fullScroll(66);
            setLayout(matchView);
            browseGameHelpView(0, (byte) 0);
        } else if (selectAction == 19) {
            isplayerskillshop = true;
            browseShopforskill(((Player) World.myPlayer).job);
        } else if (selectAction == 20) {
            if (World.myPlayer.isDead()) {
                return;
            }
            playerInfoLayout = new PlayerInfoView(mainContext, (short) 18, World.myPlayer, Player.skillList);
            playerInfoLayout.initLayout(3);
            playerInfoLayout.setListener(this);
            setLayout(playerInfoLayout);
        } else if (selectAction == 21) {
            // A pet opens its own info view with the pet skill list. A player without a pet gets a
            // tip instead.
            if (World.myPlayer.hasPet()) {
                Player pet = (Player) ((Player) World.myPlayer).pet;
                playerInfoLayout = new PlayerInfoView(mainContext, (short) 48, pet, Player.petSkillList);
                playerInfoLayout.initPetLayout(1);
                playerInfoLayout.setListener(this);
                setLayout(playerInfoLayout);
                return;
            }
            R.string stringTable11 = RClassReader.string;
            text = Common.getText(R.string.TIPS);
            R.string stringTable2 = RClassReader.string;
            alertLayer(text, Common.getText(R.string.NO_EQUIP_PET), false);
        } else if (selectAction == 22) {
            parterView();
        } else if (selectAction == 23) {
            if (World.myPlayer.isDead()) {
                return;
            }
            playerInfoLayout = new PlayerInfoView(mainContext, (short) 18, World.myPlayer, Player.skillList);
            playerInfoLayout.initLayout(1);
            playerInfoLayout.setListener(this);
            setLayout(playerInfoLayout);
        }
    }

    /**
     * Does nothing for a dead player. The same mission view is built either way. The daily guide
     * request is sent only when MainLayout.Daily_Marking is 1 and no tutorial is running.
     */
    public void goToAllMessageTableMix() {
        if (!World.myPlayer.isDead()) {
            if (MainLayout.Daily_Marking != 1 || World.isTutorialDoing()) {
                allMissionView = new AllMissionView(mainContext, (short) 209);
            } else {
                allMissionView = new AllMissionView(mainContext, (short) 209);
                World.doSend(World.requestDailyMissionGuide(1, 0));
                setLoadingConnState(103);
            }
            if (allMissionView != null) {
                allMissionView.setListener(this);
                setLayout(allMissionView);
            }
        }
    }

    /**
     * On confirm every layout is closed. When the action text is the bind-mobile label, the menu's
     * object must be a String array of at least two entries. A null or shorter array shows the
     * error text for code -3; otherwise its second entry is sent by SMS to the address in the first.
     */
    public void processLantenorIdBind(MessageTableMix mix, int selectAction) {
        MainActivity.mainLayout.removeView(mix);
        if (selectAction == 1) {
            closeAllLayout();
            String title = mix.getActionText();
            R.string stringTable = RClassReader.string;
            if (Common.getText(R.string.LANTENOR_BIND_MOBILE).equals(title)) {
                String[] dataArray = (String[]) mix.getObj();
                if (dataArray == null || dataArray.length < 2) {
                    R.string stringTable2 = RClassReader.string;
                    alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-3), false);
                } else {
                    sendSMS(dataArray[0], dataArray[1]);
                }
            }
        }
    }

    public static final boolean sendSMS(String address, String text) {
        if (address == null || "".equals(address.trim())) {
            return false;
        }
        if (address.startsWith("sms://")) {
            address = address.substring(6);
        }
        try {
            SmsManager.getDefault().sendTextMessage(address, null, text, null, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The keyboard is hidden whatever the choice. A send happens only for non-empty input whose
     * dialog carries an Item. A bag control for that item's slot and id is queued, and the input
     * text rides along in the same World.controlUpdate call.
     */
    public void processSendChatAllLineLayout(MessageView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        Common.hideKeyboard();
        if (selectAction == 1) {
            closeAllLayout();
            String inputText = view.getInputText();
            if (inputText != null && !"".equals(inputText)) {
                Object obj = view.getObj();
                if (obj != null && (obj instanceof Item)) {
                    Item item = (Item) obj;
                    if (item == null) {
                        return;
                    }
                    Control c = Control.create_BAG((byte) 5, (byte) 0, (byte) item.slotPos, ((Player) World.myPlayer).id, item.id);
                    Control.eventResult.addElement(c);
                    World.controlUpdate(false, (byte) 4, inputText, null, (short) -1, (byte) -1, false);
                    setLoadingConnState(15);
                }
            }
        }
    }

    /**
     * setClassName pins the VIEW intent to the stock browser activity rather than letting the
     * system choose a handler.
     */
    public void processDownloadEmpireForCNAction(MessageView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("games.example/empire/download-apk/"));
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            getContext().startActivity(intent);
        }
    }

    /**
     * For the login label, a table with no model stores the selected zone key and sets stage 15. A
     * table with a model clears World.myPlayer, takes that model's id and name and sets stage 19.
     * Any other label stores the zone key and sets stage 44.
     */
    public void processSelectRoinLoginAction(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            String title = view.getActionText();
            R.string stringTable = RClassReader.string;
            if (Common.getText(R.string.LOGIN).equals(title)) {
                Model model = (Model) view.getObj();
                if (model == null) {
                    selectZoneKey = (String) view.getSelectObject();
                    layoutNextStage = 15;
                    return;
                }
                World.myPlayer = null;
                World.playerID = model.id;
                World.playerName = model.name;
                layoutNextStage = 19;
                return;
            }
            selectZoneKey = (String) view.getSelectObject();
            layoutNextStage = 44;
        }
    }

    /**
     * Only the two home store labels lead to a request. Any other action text closes the table
     * without sending.
     */
    public void processHomeStoreWin(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            String title = view.getActionText();
            if (AndroidText.TEXT_VIEW_HOME_STORE.equals(title)) {
                World.doSend(World.requestBrowseHomeStore());
                setLoadingConnState(49);
            } else if (AndroidText.TEXT_VIEW_HOME_STORE_INFO.equals(title)) {
                World.doSend(World.requestBrowseHomeStoreBuilding((byte) 1));
                setLoadingConnState(51);
            }
        }
    }

    /**
     * The table's object is the array of item ids. For example, with 3 ids, choices 0 to 2 send
     * "xhome_get_item" with that id and choice 3, equal to the length, sends nothing.
     */
    public void processHomeSpringItem(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            int[] itemIDs = (int[]) view.getObj();
            int selectChoice = view.getSelectChoice();
            if (selectChoice != itemIDs.length) {
                // When a sub-password check is needed it runs instead of the request and the
                // handler returns, so the item must be chosen again afterwards.
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                World.controlUpdateCMD("xhome_get_item " + itemIDs[selectChoice]);
                setLoadingConnState(15);
            }
        }
    }

    /**
     * Both labels close every layout before sending their request. Any other label does nothing
     * beyond removing the table.
     */
    public void processHomeSpringWin(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            String title = view.getActionText();
            if (AndroidText.TEXT_VIEW_HOME_SPRING_INFO.equals(title)) {
                closeAllLayout();
                World.doSend(World.requestBrowseHomeStoreBuilding((byte) 2));
                setLoadingConnState(51);
            } else if (AndroidText.TEXT_GET_SPRING_ITEM.equals(title)) {
                closeAllLayout();
                World.doSend(World.requestBrowseHomeSpringItem());
                setLoadingConnState(52);
            }
        }
    }

    public void processGetPromoDemand(MessageView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        Common.hideKeyboard();
        if (selectAction == 1) {
            String inputText = view.getInputText();
            // The promo text is converted to UTF-16 bytes and then to a hex string before it is
            // placed in the type 3 promotion request.
            World.doSend(World.requestPromotion((byte) 3, Common.byteToHex(Common.stringToUTF16(inputText))));
            setLoadingConnState(38);
        }
    }

    public void processGetRewardByCode(MessageView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        Common.hideKeyboard();
        if (selectAction == 1) {
            String inputText = view.getInputText();
            // A non-empty code is sent as the chat command "xcoupon" followed by the code. Empty
            // or null input sends nothing.
            if (inputText != null && !inputText.equals("")) {
                chatSendMessage("xcoupon " + inputText);
            }
        }
    }

    public void processHomeStoreUpgradeConfirm(MessageView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            // The sub-password check comes before closeAllLayout, so open layouts stay in place
            // while the check runs.
            if (Common.needCheckSubPassword()) {
                doSubPasswordCheck();
                return;
            }
            closeAllLayout();
            HomeBuilding building = (HomeBuilding) view.getObj();
            if (building == null) {
                return;
            }
            // A building of type 2 sends "xhome_upgrade2", and every other type sends
            // "xhome_upgrade1".
            World.controlUpdateCMD(building.type == (byte) 2 ? "xhome_upgrade2" : "xhome_upgrade1");
            setLoadingConnState(15);
        }
    }

    public void processReqListLayer(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            int choice = view.getSelectChoice();
            // Choice 0 is the teleport entry only while MainLayout.isCompleteTeleport is set. The
            // flag is cleared after the jump is queued, so a second choice 0 falls through to the
            // list object.
            if (choice == 0 && MainLayout.isCompleteTeleport) {
                Control control = Control.create_JUMP((byte) World.promo_modelgx, (byte) World.promo_modelgy, ((Player) World.myPlayer).id, World.promo_targetmap);
                Control.singleList.addElement(control);
                nextSyncTime = 0;
                MainLayout.isCompleteTeleport = false;
                return;
            }
            Object obj = view.getSelectObject();
            if (obj == null) {
                return;
            }
            // Only Control objects are accepted. Any other selected object is ignored.
            if (obj instanceof Control) {
                acceptReqControl((Control) obj);
            }
        }
    }

    /**
     * Only action 2 closes all layouts, and every other action value leaves them open.
     */
    public void processItemRepairAction(MMO2LayOut mlayout, int actioin) {
        if (actioin == 2) {
            closeAllLayout();
        }
    }

	/*
	 * Hosts the game's drawing surface and keeps a stack of layouts, drawing all of them from bottom
	 * to top and sending logic, pointer and key input only to the top one. Opening or closing layouts
	 * posts the new top layout's type to setViewHandler and toggles isWorldPaint; an emptied stack
	 * falls back to battleLayout during a battle, otherwise to mainLayout. Payment follow-ups read and
	 * clear the shared static FastPay fields, then queue Control objects into Control.eventResult and
	 * call World.controlUpdate. Dialogs and views created here get this object as their listener, so
	 * the user's choices come back through the process methods.
	 */
	
	/**
	 * Joins the two texts into one message. If getConfirmMessage returns null, nothing is shown.
	 * Otherwise the view is posted to addHandler with what 27, and processPayConfirm later removes
	 * it with the same code.
	 */
	public void payWinConfirm()
	{
		String info = "";
		info = Common.getText(R.string.NOT_ENOUGH_MONEY);
		info += Common.getText(R.string.NEED_PAY_NOW);
		
		MessageView mes = MessageView.getConfirmMessage(MainView.mainContext, (short) 28,
				AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
		if (mes == null) return;
		mes.setListener(this);
		Message message = addHandler.obtainMessage(27,
				mes);
		addHandler.sendMessage(message);
	}
	
	/**
	 * paytype 0 finishes an item purchase, 1 learns a skill, 2 drops a skill and 3 composes; any
	 * other value does nothing.
	 */
	public void payAftercost(byte paytype)
	{
		switch(paytype)
		{
		case 0:
			String info = "";

			int money = 0;
			int remain = 0;
			// If both amounts are positive, paymoney2 wins because it is checked second. Example:
			// paymoney2 = 500, Itemmoney = 100, ItemCount = 3 gives money 500 and remain 200. If
			// both amounts are zero, both values stay 0.
			if (FastPay.paymoney1 > 0)
			{
				money = FastPay.paymoney1;
				remain = money - FastPay.Itemmoney * FastPay.ItemCount;
			}
			if (FastPay.paymoney2 > 0)
			{
				money = FastPay.paymoney2;
				remain = money - FastPay.Itemmoney * FastPay.ItemCount;
			}
			info = Common.getText(R.string.BUY_PAY_SUCCESS, FastPay.ItemName, Integer.valueOf(money), Integer.valueOf(remain));
			alertLayer(Common.getText(R.string.TIPS), info, false);
			// The pending control runs locally first, then is queued in eventResult and flushed
			// with update type 6.
			FastPay.paylistcontrol.execute();
			Control.eventResult.addElement(FastPay.paylistcontrol);
			World.controlUpdate(true, (byte) 6); // shop
			break;
		case 3:
			doPayCompose();
			break;
		case 1:
			doPayLearnSkill();
			break;
		case 2:
			doPayDropSkill();
			break;
		}
	}
	
	public void doPayCompose()
	{
		// Composing needs at least one free bag slot; with none, the alert asks for exactly one.
		int pos = ((Player) World.myPlayer).bag.countFreePos();
		if (pos > 0)//to compose
		{
            FastPay.paylistcontrol.execute();
            Control.eventResult.addElement(FastPay.paylistcontrol);
            World.controlUpdate(true, (byte) 6); // shop
			setLoadingConnState(15);
		}
		else{
			String needfreepos = "1";
			alertLayer(Common.getText(R.string.TIPS), Common
					.getText(R.string.STORE_NOT_ENGOUTH_INFO_START) + needfreepos + Common
					.getText(R.string.STORE_NOT_ENGOUTH_INFO_END), false);
		}
	}
	
	public void doPayLearnSkill()
	{
		int shoplevel = FastPay.PaySkill.id;
		// The sub-password check takes priority; when it is needed, the skill is not learned in
		// this call.
		if (Common.needCheckSubPassword()) {
			MainActivity.mainView.doSubPasswordCheck();
			return;
		}
		World.getMaxLevelSkillByID(World.shopSkillList, shoplevel);
		// A level of zero or below ends the call without a message.
		byte nextlevel = FastPay.PaySkill.level;
		if (nextlevel <= 0)
			return;

		Player player = (Player) World.myPlayer;
		int canlearnerr = World.canLearnSkill(player, FastPay.PaySkill);
		// canLearnSkill reports a refusal as a negative code, which getSkillErrorMsg turns into
		// the alert text.
		if (canlearnerr < 0)
		{
			String msg = World.getSkillErrorMsg(canlearnerr, player);
			alertLayer(Common.getText(R.string.LEARN_SKILL_FAIN), msg, false);
			return;
		}

		Control control = Control.create_SHOP((byte) 3,
				nextlevel, World.countryTax, (short) World.shopID, (short) shoplevel,
				((Player) World.myPlayer).id);
		// When execute returns a negative value, the control is neither queued nor sent.
		if (control.execute() < 0)
		{
			return;
		}
		Control.eventResult.addElement(control);
        World.controlUpdate(true, (byte) 3); // shop
		setLoadingConnState(15);
	}
	
	public void doPayDropSkill()
	{
		// Type 19 refuses attached player skills, and type 21 refuses pet auto skills or attached
		// skills. skillID stays -1 when PaySkill is null.
		if(FastPay.Paylistlayout.type == 19 && Model.isPlayerAttachSkill(FastPay.PaySkill))
		{
			alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_ATTACHE_SKILL_NOT_DROP, false);
			return;
		}
		if (FastPay.Paylistlayout.type == 21) 
		{
			int skillID = -1;
			if (FastPay.PaySkill != null)
				skillID = FastPay.PaySkill.id;
			
			if(Model.isPetAutoSkill(FastPay.PaySkill)|| World.myPlayer.isAttachSkill(skillID))
			{
				alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TALENT_SKILL_CANNOT_DROP), false);
				return;
			}
		}
		// clear the dropped skill from the shortcut slots
		for (int i = 0; i < 4; i++)
		{
			// Slots whose ID resolves to no skill are skipped. Every matching slot is zeroed and
			// the shortcuts are saved at once, so a skill held in two slots saves twice.
			Skill skill = (Skill) World.myPlayer.getSkillByID(World.convenientID[i]);
			if (skill == null)
				continue;
			if (FastPay.PaySkill.id == skill.id)
			{
				World.convenientID[i] = 0;
				saveConvenientInfo();
			}
		}
		// Both branches differ only in the second argument, 1 for type 21 and 0 otherwise. Unlike
		// the learn path, the execute result is not checked here.
		if (FastPay.Paylistlayout.type == 21)
		{
			Control control = Control.create_SHOP((byte) 4, (byte)1,
					(byte) 0, (short) -1, (short) FastPay.PaySkill.id,
					((Player) World.myPlayer).id);
			control.execute();
			Control.eventResult.addElement(control);
			World.controlUpdate(true, (byte) 3); // shop
		}
		else
		{
			Control control = Control.create_SHOP((byte) 4, (byte)0,
					(byte) 0, (short) -1, (short) FastPay.PaySkill.id,
					((Player) World.myPlayer).id);
			control.execute();
			Control.eventResult.addElement(control);
			World.controlUpdate(true, (byte) 3); // shop
		}
	}
	
	/**
	 * Puts FastPay back to idle: zero amounts, null references, an empty name and pay type -1.
	 */
	public void resetpay()
	{
		FastPay.paymoney1 = 0;
		FastPay.paymoney2 = 0;
		FastPay.ispay = false;
		FastPay.paylistcontrol = null;
		FastPay.PAY_TYPE_NOW = -1;
		FastPay.PaySkill = null;
		FastPay.Paylistlayout = null;
		FastPay.ItemCount = 0;
		FastPay.Itemmoney = 0;
		FastPay.ItemName = "";
	}
	
	private void processPayConfirm(MessageView view, int type)
	{
		// The confirm view is removed whatever the choice; only choice 1 opens shop layout 44 with
		// shopPayType 38 after closing every layout.
		Message message = decHandler.obtainMessage(27, view);
		decHandler.sendMessage(message);
		if (type == 1)
		{
			closeAllLayout();
			shopPayType = 38;
			MainActivity.mainView.shopCityChildType = 0;
			ShopView shop = new ShopView(MainView.mainContext, (short) 44, null, null);
			shop.setListener(this);
			setLayout(shop);
			FastPay.needpaymoney1 = 0;
			FastPay.needpaymoney2 = 0;
		}
	}
	


	public static void addPointerData(Object obj, int x, int y, int w, int h, int id) {
		PointerData pointer = new PointerData(x, y, w, h, id);
		pointerHash.put(obj, pointer);
	}

	public static void addPointerData(Object obj, PointerData data) {
		pointerHash.put(obj, data);
	}

	/**
	 * Returns the key of the first region that contains the point. Hashtable enumeration order is
	 * unspecified, so with overlapping regions either key may come back. During a guild battle
	 * skill attack the guide check is skipped. Otherwise a region the guide rejects returns null
	 * at once, without trying the remaining regions.
	 */
	public Object getPointerDataKey(float x, float y) {
		for (Enumeration it = pointerHash.keys(); it.hasMoreElements();) {
			Object key = it.nextElement();
			PointerData pd = (PointerData) pointerHash.get(key);
			if (pd != null && pd.isInPointerRegion(x, y))
			{
				if(World.isGuildBattleSkillAttack&&BattleLayout.doGuildSkillAttack){
					return key;
				}
				if (!World.isCanGuideDoNext(null, pd))
					return null;
				return key;	
			}
		}
		return null;
	}
	
	/**
	 * Resets every pointer flag, coordinate and fling direction, so the next frame sees no pending
	 * touch.
	 */
	public void clearPointerKey()
	{
		pointerStatus = 0;
		point_x = point_y = -1;
		isPointerReleased = false;
		isPointerPressed = false;
		flingDir = 0;
		isDoubleClick = false;
		isOneClick = false;
	}
	

	/**
	 * Draws from index 0 upward so later layouts paint over earlier ones; null entries are
	 * skipped.
	 */
	public void paintAllLayout(Canvas canvas){
		for(int i = 0; i < layerStack.size();i++)
		{
			MMO2LayOut l = (MMO2LayOut)layerStack.elementAt(i);
			if(l!=null){
				l.drawLayout(canvas, 0, 0, mPaint);
			}
		}
		
	}
	
	public MMO2LayOut getFirstLayout() {
		if (layerStack.isEmpty())
			return null;
		if (layerStack.lastElement() == null) {
			return null;
		} else {
			return (MMO2LayOut) layerStack.lastElement();
		}
	}
	
	/**
	 * Reports 0 when the top entry is null, even if lower entries exist.
	 */
	public int getLayoutCount() {
		if (layerStack.isEmpty())
			return 0;
		if (layerStack.lastElement() == null) {
			return 0;
		} else {
			return layerStack.size();
		}
	}
	
	/**
	 * Matches the exact runtime class, so subclasses do not match. It searches from the bottom and
	 * returns the first hit.
	 */
	public MMO2LayOut getLayout(Class<? extends MMO2LayOut> type) {
		if (layerStack.isEmpty())
			return null;
		Iterator iter = layerStack.iterator();
		while(iter.hasNext()){
			Object obj = iter.next();			
			if (obj.getClass() == type) {
				return (MMO2LayOut)obj;
			}
		}
		return null;
	}

	/**
	 * After the removal, an active battle with a battleLayout replaces the whole stack with that
	 * layout. Otherwise the new top's type goes to setViewHandler, and type -1 turns world
	 * painting back on. An empty stack is refilled with mainLayout, and updateMainLayoutHandler
	 * gets 10.
	 */
	public void deleteLayout(MMO2LayOut lay){
		if (lay != null){
			layerStack.removeElement(lay);
		}		
		if (MainView.battleAni != null &&MainView.battleLayout!=null)
		{
			MainView.battleLayout.setListener(this);
			setLayout(MainView.battleLayout);
			return;
		}
		MMO2LayOut last = getFirstLayout();
		if (last != null) {
			setViewHandler.sendEmptyMessage(last.type);
			if(last.type == -1) {
				isWorldPaint = true;
			}
		} else {
			if(MainView.mainLayout!=null){
				layerStack.addElement(MainView.mainLayout);
				setViewHandler.sendEmptyMessage(-1);
				updateMainLayoutHandler.sendEmptyMessage(10);
			}

			World.targetCountry = null;
			isWorldPaint = true;
		}
	}
	
	/**
	 * A layout of type -1 turns world painting on and any other type turns it off; null is
	 * ignored.
	 */
	public void addLayout(MMO2LayOut lay) {
		if (lay != null)
		{
			layerStack.addElement(lay);
			if(lay.type != -1)
				isWorldPaint = false;
			else
				isWorldPaint = true;
			setViewHandler.sendEmptyMessage(lay.type);
		}
	}
	
	/**
	 * Pops every layout without cleaning it, then pushes the new one through addLayout.
	 */
	public void setLayout(MMO2LayOut lay) {
		while (!layerStack.isEmpty())
			closeLayout(false);
		addLayout(lay);
	}
	
	/**
	 * Empties the stack the same way, but pushes the layout directly. It therefore neither changes
	 * isWorldPaint nor posts to setViewHandler, and a null argument is stored.
	 */
	public void updateLayout(MMO2LayOut lay) {
		while (!layerStack.isEmpty())
			closeLayout(false);
		layerStack.add(lay);
	}
	
	/**
	 * Unlike deleteLayout, this clears the stack first and strips the extra child views before
	 * falling back to the battle or main layout.
	 */
	public void closeAllLayout() 
	{
		while (!layerStack.isEmpty())
			closeLayout(false);
		World.targetCountry = null;
		closeAllHandler.sendEmptyMessage(0);
		if (MainView.battleAni != null&&MainView.battleLayout!=null)
		{
			MainView.battleLayout.setListener(this);
			setLayout(MainView.battleLayout);
			return;
		}
		if(MainView.mainLayout!=null)
		{
			layerStack.addElement(MainView.mainLayout);
			setViewHandler.sendEmptyMessage(-1);
			updateMainLayoutHandler.sendEmptyMessage(10);

		}

		World.targetCountry = null;
		isWorldPaint = true;
	}
	
	/**
	 * Only the top layout is removed; clean runs on it first when isClean is true, and a null top
	 * entry is left in place.
	 */
	public void closeLayout(boolean isClean) {
		if (layerStack.isEmpty())
			return;
		MMO2LayOut lay = (MMO2LayOut) layerStack.lastElement();
		if (lay == null) {
			return;
		} else {
			if (isClean)
				lay.clean();
			layerStack.removeElement(lay);
		}
	}
	
	public void closeLayout() {
		closeLayout(false);
	}

	/**
	 * Passes -1, -1 as the coordinates for callers without a pointer position.
	 */
	public int layerLogic(MMO2LayOut lay, int key, int type) {
		return layerLogic(lay, key, type,-1,-1);
	}
	

	/**
	 * Runs the given layout's logic, then reads the top again because that logic may change the
	 * stack. Pointer handling comes before keys, and a released pointer skips key handling for
	 * this pass. The return value is whatever setLayoutNextStage last stored, or 0 when lay is
	 * null.
	 */
	public int layerLogic(MMO2LayOut lay, int key, int type, float x, float y) { 
		if (lay == null)
			return 0;
		lay.logic();
		lay = getFirstLayout();
		if (lay == null)
			return layoutNextStage;
		lay.handlePointerKey(x, y, pointerStatus);
		if (isPointerReleased) return layoutNextStage;
		lay.handleKey(key, type);
		
		return layoutNextStage;
	}
	
	public void setLayoutNextStage(int laystage) {
		layoutNextStage = laystage;
	}

	
	/**
	 * Wraps the sender and text in a ChatMsg with the constants 10 and 0, then hands it to
	 * chatAdd.
	 */
	public static void chatAddMessage(String from_name, String text_info)
	{
		ChatMsg chat = new ChatMsg(from_name, 10, text_info, (byte) 0);
		chatAdd(chat);
	}
	
	/**
	 * The table is removed before anything else. Only item position 1 acts, and it picks the
	 * action by comparing the table's action text with the localized labels.
	 */
	public void processSearchPlayerMenuAction(TableView table, int itemPos)
	{
		Common.hideKeyboard();
		MainActivity.mainLayout.removeView(table);		
		Model player = (Model) table.getObj();
		int pos = itemPos;
		if (pos == 1)
		{
			String act = table.getActionText();
			if (act.equals(Common.getText(R.string.PRIVATE_CHAT)))
			{
				// Private chat is refused for an offline target, and the alert ends the handling.
				if (!player.isOnline()) {
					alertLayer(Common.getText(R.string.TIPS), Common
							.getText(R.string.TARGET_IS_OFFLINE), false);
					return;
				}
				 chatPrivateUser = ((Model) playerSelected).name;
				 initPrivateChat(false);
			}
			else if (act.equals(Common.getText(R.string.FARM_ENTER)))
			{
				jumpToFarmMap(player.id);
			}
			else if (act.equals(Common.getText(R.string.VIEW_INFO)))
			{
				processViewOtherPlayerInfo(player.id, (byte) 0);		
			}
			else if (Common.getText(R.string.INFO_VIEW_PHOTO).equals(act))
			{
				
			}
            else if (act.equals(Common.getText(R.string.ADD_FRIEND))) {
            	addFriend(player.name);
            } else if (act.equals(Common.getText(R.string.ADD_TO_BLACK_LIST))) {
            	addBlackList(player.name);
            } 
		}
	}
	
	public void processMonsterAlmanacViewAction(MonsterAlmanacView view, int type)
	{
		if (type == 0)
		{
			view.processEquipBtnAction();
		}
		else if (type == 7)
		{
			processShowAlmanacFilterMenu();
		}
		else if (type == 9)
		{
			processMoreMonsterAction();
		}
		else if (type == 8)
		{
			
		}
		else if (type == 1)
		{
			
		}
		else if (type == 2)
		{
			
		}
		else if (type == 3)
		{
			processCardSlotSelected();
		}
		else if (type == 4)
		{
			
		}
		else if (type == 5)
		{
			
		}
	}

	/**
	 * Choice 2 only closes the menu. Choice 1 stores the selected filter, rewinds to the first
	 * page and top item, then requests the manual again.
	 */
	private void processFilterAlmanacMenuLayout(TableView table, int type)
	{
		if (type == 2)
		{
			MainActivity.mainLayout.removeView(table);
		}
		else if (type == 1)
		{
			MainActivity.mainLayout.removeView(table);
			
			MonsterAlmanacView.filterType  = table.getSelectChoice();
			MonsterAlmanacView.almanacTopItem = 0;
			
			MonsterAlmanacView.isFirst = true;
			MonsterAlmanacView.page = 0;
			World.doSend(World.requestMonsterManual());
			//waiting
			setLoadingConnState(53);
		}
	}

	private void processShowAlmanacFilterMenu()
	{
		String[] choice = new String[] { AndroidText.TEXT_FILTER_ALL, AndroidText.TEXT_FILTER_USED, AndroidText.TEXT_RACE_EAST, AndroidText.TEXT_RACE_NORDIC, AndroidText.TEXT_RACE_MAYA, AndroidText.TEXT_RACE_ATLANTIS, Common.getText(R.string.NORMAL_CARD), Common.getText(R.string.SHINING_CARD) };
		TableView view = TableView.createTable(MainView.mainContext, (short) 272, choice, true, 
				AndroidText.TEXT_ALMANAC_FILTER, null);
		MainActivity.mainLayout.addView(view, MainActivity.mainLP);
		view.setListener(this);
		
	}
	
	/**
	 * Moves to the next page with isFirst cleared, so the current filter and list position are
	 * kept.
	 */
	private void processMoreMonsterAction()
	{
		MonsterAlmanacView.isFirst = false;
		MonsterAlmanacView.page++;
		// MonsterManual
		World.doSend(World.requestMonsterManual());
		//waiting
		setLoadingConnState(53);
	}
	
	/**
	 * Selecting a card slot forces filter 1 and restarts the listing from page 0.
	 */
	private void processCardSlotSelected()
	{
		MonsterAlmanacView.filterType  = 1;
		MonsterAlmanacView.isFirst = true;
		MonsterAlmanacView.page = 0;
		MonsterAlmanacView.almanacTopItem = 0;
		World.doSend(World.requestMonsterManual());
		//waiting
		setLoadingConnState(53);
	}
	
	/**
	 * Only choice 1 sends anything. Empty input shows an error and returns before the dialog is
	 * removed, so the user can retype. Layout type 200 sends a character deletion request; any
	 * other type sends request type 2 with the password. Every path that passes the checks removes
	 * the dialog through decHandler with what 38.
	 */
	public void processSubPasswordCheck(MessageTableMix layout, int type) {
		if (type == 1) {
			if (layout.editInfo == null)
				return;
			String subPassword = layout.editInfo.getText().toString();
			if (subPassword == null || subPassword.equals("")) {
				alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_PROTECTION_LOCK_INPUT, false);
				return;
			}
			if (layout.type == 200) // delete character
			{
				World.tempRegisterPassword = subPassword;
				if (selectDeleteModel == null) {
					alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_DELECT_CHAR_ERROR, false);
					return;
				}
				String pass = World.requestDeleteChar(selectDeleteModel.id, World.tempRegisterPassword);
				setLoadingConnState(64);
				World.doSend(pass);
			} else {
				World.doSend(World.requestSubPassword((byte) 2, subPassword));
				setLoadingConnState(28);
			}
		}
		Message message = decHandler.obtainMessage(38, layout);
		decHandler.sendMessage(message);
	}
	
	/**
	 * Removes the dialog with the same what 38 message, then returns to the main or battle layout.
	 */
	public void processSubPasswordSuccess(MessageTableMix layout, int type) 
	{
		Message message = decHandler.obtainMessage(38, layout);
		decHandler.sendMessage(message);
		closeAllLayout();
	}

	public void processExchangeView(ExchangeView view, int type) {
		if (type == 2) {
			closeAllLayout();
		}
	}
	
	public void processShopView(ShopView view, int type)
	{
		if (type == 2) {
			closeAllLayout();
		}
	}

	/**
	 * The scroll offset is reset on every call. Back (type 2) returns to player info 18 for the
	 * player skill shop, or 48 for the pet shop, and clears that flag and shopID. Otherwise it
	 * returns to the main layout and resumes a pending new mission.
	 */
	public void processSkillLayer(SkillLayout view, int type) {
		skillLayoutScollY = 0;
		if (type == 2) {
			if (isplayerskillshop) {
				playerInfoLayout = new PlayerInfoView(MainView.mainContext,
						(short) 18, World.myPlayer,
						Player.skillList);
				playerInfoLayout.initLayout(2);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				World.shopID = -1;
				view.clean();
				isplayerskillshop = false;
			} else if (ispetskillshop) {
				Player myPet = (Player) ((Player) World.myPlayer).pet;
				playerInfoLayout = new PlayerInfoView(MainView.mainContext,
						(short) 48, myPet, Player.petSkillList);
				playerInfoLayout.initLayout(2);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				World.shopID = -1;
				view.clean();
				ispetskillshop = false;
			} else // back to main layer
			{
				closeAllLayout();
				view.clean();
				if(World.isCanContinueNewMission){
					World.isCanContinueNewMission = false;
					continueNewMission();
				}
			}
		}
	}

	/**
	 * The table is removed first; only choice 1 continues. Either object may be null, but any
	 * non-Item object ends the call.
	 */
	public void processFilterItemWin(TableView table, int type)
	{
		MainActivity.mainLayout.removeView(table);
		if (type == 2)
		{
			return;
		}
		if (type != 1) {
			return;
		}

		Object other = table.getObj();
		if (other != null) {
			if (!(other instanceof Item)) 
			{
				return;
			}
		}
		Item before = (Item) other;

		Object choice = table.getSelectObject();
		if (choice != null) {
			if (!(choice instanceof Item)) {
				return;
			}
		}
		
		Control control = null;
		int controlType = 0;
		// Table 139 builds a skill control and sends it as update type 3. Table 140 builds a bag
		// control and sends it as type 4. Any other table type leaves control null and stops.
		if (table.type == 139)
		{
			Item after = (Item)choice;
			control = Control
			.create_SKILL((byte) 5, (byte) after.slotPos, (byte) before.slotPos,
					(short) after.id, (short) before.id, ((Player) World.myPlayer).id);
			controlType = 3;
		}
		else if (table.type == 140)
		{
			Item after = (Item)choice;
			control = Control.create_BAG((byte) 16, (byte) 0, 
					(byte) after.slotPos, ((Player) World.myPlayer).id, after.id);
			controlType = 4;
		}
		if (control == null) return;
		
		World.shopID = -1;
		
		Control.eventResult.addElement(control);
		World.controlUpdate(false, (byte) controlType);
		setLoadingConnState(15);
	}

	/*
	 * Central game view that holds shared client state and routes player actions. Incoming chat enters
	 * through chatAdd, which sorts each message by channel into a toast, payment handling, an alert
	 * dialog, the arena log, a battle-message list or the general chat list; both lists are capped at
	 * MAX_CHAT and keep the newest message first. Outgoing chat is queued in World.msgBuffer.
	 * browseShop maps a shop id to one of three things: a local layout, a table menu posted through
	 * addHandler, or a server request followed by a loading state. Most state is static, so other
	 * views and instances share it.
	 */
	/**
	 * Passes itself as the listener to every view it opens, so those views' callbacks come back to
	 * this class.
	 */

	/**
	 * Routes one received message by its channel type. Handled channels are only acted on when no
	 * tutorial is running; during a tutorial they drop through to the general list. Only alert
	 * (112) and battlefield (122) messages return early; recharge and arena messages are also
	 * stored as ordinary chat.
	 */
	public static void chatAdd(ChatMsg msg) 
	{
        if(msg == null){
            return;
        }
        
        int type = msg.getChannelType();           
        
        //以下频道不提示新消息
        if(type != 122 &&
           type != 98 &&
           type != 107 &&
           type != 120 &&
           type != 112 &&
           type != 114){
            // Posts what 10 to updateMainLayoutHandler so the main layout can show the new-chat
            // state.
            ishavechat = true;
            updateMainLayoutHandler.sendEmptyMessage(10);
        }
        String msgcontent="";
        // Every branch drops the first character of msg.msg. A null body or a one-character body
        // leaves msgcontent empty.
        if(type == 98  && !World.isTutorialDoing())
        {
        	//竞技场提示
        	if(msg.msg != null && msg.msg.length() > 1){
        		msgcontent = msg.msg.substring(1);
        	}
        	showArenaToast(msgcontent);
        }
        else if(type == 101 && !World.isTutorialDoing())
        {
        	//充值返回：提示&订单号&金额
        	if(msg.msg != null && msg.msg.length() > 1){
        		msgcontent = msg.msg.substring(1);
        	}
        	Log.i("TAG","充值返回的信息是什么："+msgcontent);
        	// Expects three '&'-separated parts: prompt, order number and amount. For example
        	// "done&123&6.0" gives order "123" and amount 6.0, which is parsed as a float for the
        	// payment tracking call.
        	String[] s = msgcontent.split("&");
        	Log.i("TAG","截取之后的消息，提示："+s[0]+",订单号："+s[1]+",金额："+s[2]);
        	ReYunTrack.setPayment(s[1],"alipay","RMB",Float.parseFloat(s[2]));
        	// There is no return after this call, so the recharge message continues on and is also
        	// added to allChatMsg.
        	rechargeAlertLayer(s[0],false);
        }
        else if(type == 112 && !World.isTutorialDoing())
        {
        	//提示弹出层
        	if(msg.msg != null && msg.msg.length() > 1){
        		msgcontent = msg.msg.substring(1);
        	}
        	
        	// Alert messages stop here and are never stored. If a tutorial is running, this branch
        	// is skipped and the message lands in allChatMsg instead.
        	alertLayer(msg.name, msgcontent ,false);
        	return;
        }
        	
        //战场信息
        if(type == 122)
        {
        	// Trims before inserting so the size never passes MAX_CHAT. At 50 entries, index 49 is
        	// removed, the size becomes 49, and the insert brings it back to 50.
        	while(battleMsg.size() >= MAX_CHAT)
        		battleMsg.removeElementAt(MAX_CHAT - 1);
        	 if( msg.msg != null && msg.msg.length() > 1)
             {

        		 msgcontent = msg.msg.substring(1) + "\n";
                 
             }
	        // During an arena battle the text goes only into arenabattlelog, and the battle menu
	        // is told to refresh through what 101. Outside an arena battle the whole ChatMsg goes
	        // into battleMsg instead.
	        if(World.isInArenaBattle){
	   			arenabattlelog = msgcontent + arenabattlelog;
	   			if(battleLayout != null)
	   				battleMenuHandler.sendEmptyMessage(101);
	   		}
			if(!World.isInArenaBattle)
				battleMsg.insertElementAt(msg,0);
			
			return;
        }
        
        // Same cap as battleMsg. The oldest entry sits at the end of the list, and the newest goes
        // to index 0.
        while(allChatMsg.size() >= MAX_CHAT)
        	allChatMsg.removeElementAt(MAX_CHAT - 1);
        
        allChatMsg.insertElementAt(msg,0);
        ChatMessageView.addChatMessage(msg); 
	}
	
	/**
	 * Local debug commands. "ccaa" writes the first number after the prefix to skill 0's anime2,
	 * and "ccab" writes it to anime3. Any other text is only logged.
	 */
	public void handleLocalCheatCode(String msg){
		Common.debug("HandleCheatCode: " + msg);
		if(msg.startsWith("ccaa")){
			String tmpmsg = msg.substring(4);
			int[] values = Common.strArrayToInt(tmpmsg, " ");
			if(Model.skillList[0] != null){
				// If nothing parses, the value is 0. The byte cast wraps values above 127; for
				// example, 300 becomes 44.
				Model.skillList[0].anime2 = (byte)(values.length > 0 ? values[0] : 0);
    			Common.debug("SkillAnime1=>"+Model.skillList[0].anime2);
	        }
			return;
		}
		else if(msg.startsWith("ccab")){
			String tmpmsg = msg.substring(4);
			int[] values = Common.strArrayToInt(tmpmsg, " ");
			if(Model.skillList[0] != null){
				Model.skillList[0].anime3 = (byte)(values.length > 0 ? values[0] : 0);
	        }
			return;
		}
	}
	/**
	 * Queues text for the next sync instead of sending it at once. A null message is ignored.
	 */
	public static void chatSendMessage(String msg){
		if(msg == null){
			return;
		}
		// Blank or whitespace-only text is not buffered, but the sync time is still reset below.
		if(!"".equals(msg.trim())){
			//只有不是空，才添加到buffer中
			if(World.msgBuffer.length() > 0){
				// Separates buffered lines with a newline. Because of the length check, the first
				// line has no leading newline.
				World.msgBuffer += '\n';
			}
			World.msgBuffer += msg;
		}
		nextSyncTime = 0;
	}
	
	public static void refreshChatView(){
		chatView.initBody();
	}
	
	/**
	 * u:updater 
	 * p:player (myself)
	 * @param type
	 * @return true可用，false不可用
	 */
	public static boolean checkGActionPlayer(int type,Model u){
		if(u == null){
			return false;
		}
		
		Player p = World.myPlayer;
		if(null == p){
			return false;
		}
		
		switch(type){
			case 50: //非队友
				
				if(!Model.isTeammate(p,u)){
					return true;
				}
				break;
			case 33: //单身
				
				if(u.isSolo()){
					return true;
				}
				break;
			case 34: //队长
				
				if((u.isSolo()) || (u.isLeader())){
					return true;
				}				
				break;
			case 35://队友(同队)
				if(u.isMember() && Model.isTeammate(p,u)){
					return true;
				}				
				break;
			default:
				return true;
		}		
		return false;
	}

	/**
	 * 浏览商城
	 * 
	 * @param shopID
	 */
	public void browseShop(short shopID) {
		if (shopID == 42) {
			MercenarySearchView view = new MercenarySearchView(MainActivity.mainContext, (short) 501);
			view.setListener(this);
			setLayout(view);
			return;
		}

		if (shopID == 40) {
			// 设置佣兵属性
			this.closeAllLayout();

			// Server-bound branches follow one pattern: send the request, then enter the loading
			// state whose number matches the expected reply.
			World.doSend(World.requestBrowseMercenaryRoleInfo());

			setLoadingConnState(46);
			return;
		}

		if (shopID == 41) {
			// 取回佣兵
			this.closeAllLayout();

			World.doSend(World.requestBrowseMercenaryCancel());

			setLoadingConnState(45);
			return;
		}

		if (shopID == 43) {
			// 竞技场对战表
			this.closeAllLayout();

			World.doSend(World.requestBrowseMatchInfo());

			setLoadingConnState(47);
			return;
		}

		if (shopID == 38) {
			shopPayType = 38;
			// Writes through MainActivity.mainView rather than this, while shopPayType is set on
			// this instance.
			MainActivity.mainView.shopCityChildType = 0;
			ShopView view = new ShopView(MainView.mainContext,
					(short) 44, null, null);
			view.setListener(this);
			this.setLayout(view);

			return;
		}

		if (shopID == 39) {
			shopPayType = 39;
			MainActivity.mainView.shopCityChildType = 0;
			ShopView view = new ShopView(MainView.mainContext,
					(short) 44, null, null);
			view.setListener(this);
			this.setLayout(view);

			return;
		}

		if (shopID == 35) {
			// 输入兑换码
			this.closeAllLayout();
			// If the dialog is built, it is posted to addHandler with what 27 and the view as the
			// message object. If it is null, nothing is shown.
			MessageView inputView = MessageView.getInputDialogMessage(MainView.mainContext,
					(short) 239,
					Common.getText(RClassReader.string.REWARD_CODE),
					Common.getText(RClassReader.string.REWARD_CODE),
					Common.getText(RClassReader.string.CMD_OK),
					Common.getText(RClassReader.string.INPUT)
							+ Common.getText(RClassReader.string.REWARD_CODE));

			if (inputView != null) {
				inputView.setListener(this);
				Message message = addHandler.obtainMessage(27, inputView);
				addHandler.sendMessage(message);
			}
			return;
		}

		if (shopID == 33) {
			AlchemistView view = new AlchemistView(MainView.mainContext,
					(short) 195);

			view.setListener(this);

			setLayout(view);
			return;

		}

		// These shop-type lookups run before the later id checks. If ids 34, 32, 20 or later ids
		// have type 5 or 10, they take the compose or smith request instead of their own branch.
		if (World.getShopTypeByID(shopID) == 5) {
			// 合成
			this.closeAllLayout();
			World.doSend(World.requestBrowseComposeList(shopID));
			setLoadingConnState(76);
			return;
		}
		
		if (World.getShopTypeByID(shopID) == 10) {
			this.closeAllLayout();
			World.doSend(World.requestBrowseSmithList(shopID));
			setLoadingConnState(108);
			return;
		}

		if (shopID == 34) {
			AlchemistView view = new AlchemistView(MainView.mainContext,
					(short) 196);

			view.setListener(this);
			setLayout(view);
			return;
		}

		if (shopID == 32) {
			this.closeAllLayout();

			TableView tview = TableView.createTable(MainView.mainContext,
					(short) 89,
					Common.MENU_WORLD_WAR_INFO, true,
					AndroidText.TEXT_VIEW_WORLD_WAR_INFO, null);

			if (tview != null) {
				tview.setListener(this);

				Message message = addHandler.obtainMessage(50, tview);
				addHandler.sendMessage(message);
			}
			return;
		}

		if (shopID == 20) {
			NearbyPlayerInfoView nearPlayerInfoView = new NearbyPlayerInfoView(
					MainView.mainContext, (short) 205,
					World.myPlayer);

			nearPlayerInfoView.setListener(this);
			this.setLayout(nearPlayerInfoView);

			return;
		}

		if (shopID == 36) {
			this.closeAllLayout();

			initFarmGuardUI();
			return;
		}

		if (shopID == 3999) {
			// 打开自己的仓库
			this.closeAllLayout();

			// The store request is sent only for the player's own farm. For any other farm, an
			// info alert is shown instead.
			if (!World.isMyFarm()) {
				// 不能打开别人的仓库
				this.alertLayer(Common.getText(RClassReader.string.INFO),
						Common.getText(RClassReader.string.CAN_NOT_VIEW_OTHER_FARM_STORE),
						false);
				return;
			}

			World.doSend(World.requestBrowsePlayerStore(3));
			
			setLoadingConnState(42);
			return;
		}

		if (shopID == 56) {
			World.doSend(World.requestPromotion((byte) 1,null));
			this.setLoadingConnState(38);
			return;
		}

		if (shopID == 8888) {
			// 竞技场
			SocialView.isArena  = true;
			socialView = new SocialView(MainView.mainContext,
					(short) 142);
			socialView.setListener(this);
			this.setLayout(socialView);
			
			World.doSend(World.requestArena(fromwhat_tab,0,-1,-1));
			setLoadingConnState(118);
			return;
		}

		if (shopID == 57) {
			// Works like the arena branch, but it sets the promotion flag and requests promotion
			// type 2. Shop 56 requests type 1 without opening a view.
			SocialView.isPromo = true;
			socialView = new SocialView(MainView.mainContext,
					(short) 142);
			socialView.setListener(this);
			this.setLayout(socialView);
			World.doSend(World.requestPromotion((byte) 2,null));
			
			setLoadingConnState(38);
			return;
		}

		if (shopID == 37) {
			MixPetView mview = new MixPetView(MainView.mainContext);
			mview.setListener(this);
			this.setLayout(mview);
			return;
		}

		if (shopID == 49) {
			// 家园
			this.closeAllLayout();

			Vector vec = new Vector();
		  vec.addElement(AndroidText.TEXT_VIEW_HOME_STORE);
		  vec.addElement(AndroidText.TEXT_VIEW_HOME_STORE_INFO);

			if (vec.size() == 0) {
				return;
			}
			String[] strs = new String[vec.size()];
			vec.copyInto(strs);
			TableView tView = null;
			tView = TableView
					.createTable(
							MainView.mainContext,
							(short) 234,
							strs,
							true,
							AndroidText.TEXT_HOME_STORE,
							null);

			if (tView != null) {
				tView.setListener(this);
				Message message = addHandler.obtainMessage(50, tView);
				addHandler.sendMessage(message);
			}

			return;
		}

		if (shopID == 50) {
			// 家园新春
			this.closeAllLayout();

			Vector vec = new Vector();

	        vec.addElement(AndroidText.TEXT_VIEW_HOME_SPRING_INFO);
	        vec.addElement(AndroidText.TEXT_GET_SPRING_ITEM);

			if (vec.size() == 0) {
				return;
			}
			String[] strs = new String[vec.size()];
			vec.copyInto(strs);
			TableView tView = null;
			tView = TableView
					.createTable(
							MainView.mainContext,
							(short) 233,
							strs,
							true,
							AndroidText.TEXT_HOME_SPRING,
							null);

			if (tView != null) {
				tView.setListener(this);
				Message message = addHandler.obtainMessage(50, tView);
				addHandler.sendMessage(message);
			}

			return;
		}

		if (shopID == 44) {
			// 家园祝福
			this.closeAllLayout();

			Vector vec = new Vector();

			vec.addElement(AndroidText.TEXT_BLESS_MARRY_PLAYER);
	        vec.addElement(AndroidText.TEXT_APPLY_BLESS_FROM_PLAYER);
	        vec.addElement(AndroidText.TEXT_VIEW_MY_BLESS);

			if (vec.size() == 0) {
				return;
			}
			String[] strs = new String[vec.size()];
			vec.copyInto(strs);
			TableView tView = null;
			tView = TableView
					.createTable(
							MainView.mainContext,
							(short) 240,
							strs,
							true,
							AndroidText.TEXT_BLESS,
							null);

			if (tView != null) {
				tView.setListener(this);
				Message message = addHandler.obtainMessage(50, tView);
				addHandler.sendMessage(message);
			}

			return;
		}

		if (shopID == 52) {
			this.closeAllLayout();

			Vector vec = new Vector();

			vec.addElement(AndroidText.TEXT_VIEW_TODAY_CHINESE_MARRY);
	    vec.addElement(AndroidText.TEXT_VIEW_TODAY_EUROP_MARRY);

			if (vec.size() == 0) {
				return;
			}
			String[] strs = new String[vec.size()];
			vec.copyInto(strs);
			TableView tView = null;
			tView = TableView.createTable( MainView.mainContext,
											(short) 241,
											strs,
											true,
											AndroidText.TEXT_OPERATION,
											null);

			if (tView != null) {
				tView.setListener(this);
				Message message = addHandler.obtainMessage(50, tView);
				addHandler.sendMessage(message);
			}

			return;
		}

		if (shopID == 45) {
			this.closeAllLayout();

			Vector vec = new Vector();

			vec.addElement(AndroidText.TEXT_APPLY_CHINESE_MARRY);
	        vec.addElement(AndroidText.TEXT_APPLY_EUROP_MARRY);
	        vec.addElement(AndroidText.TEXT_SEND_INVITATION);

			if (vec.size() == 0) {
				return;
			}
			String[] strs = new String[vec.size()];
			vec.copyInto(strs);
			TableView tView = null;
			tView = TableView
					.createTable(
							MainView.mainContext,
							(short) 241,
							strs,
							true,
							AndroidText.TEXT_OPERATION,
							null);

			if (tView != null) {
				tView.setListener(this);
				Message message = addHandler.obtainMessage(50, tView);
				addHandler.sendMessage(message);
			}
			return;
		}

		if (shopID == 46) {
			//好友
			this.closeAllLayout();
			browsePlayerListPage = 0;
			friendListType = 3;
			// Starts the friend list from page 0, with friendListType set to 3 to match the
			// request above.
			World.doSend(World.requestBrowsePlayer((byte)16,(byte)0, (byte)0,(byte)20,0));
			setLoadingConnState(40);
			return;
		}

		if (shopID == 47) {
			this.closeAllLayout();
	    // The wedding commands 47, 48 and 51 all share loading state 15.
	    World.controlUpdateCMD("xwedding_ready");
			setLoadingConnState(15);
			return;
		}

		if (shopID == 48) {
			//喜糖赠送
			this.closeAllLayout();
	    World.controlUpdateCMD("xwedding_candy");
			setLoadingConnState(15);
			return;
		}

		if (shopID == 51) {
			this.closeAllLayout();
	    World.controlUpdateCMD("xwedding_restart");
			setLoadingConnState(15);
			return;
		}

		if (shopID == 23) {
			//兑换
			ExchangeView exView = new ExchangeView(MainView.mainContext,(short)60);
			exView.setListener(this);
			this.setLayout(exView);
			return;
		}

		if (shopID == 26) {
			this.closeAllLayout();
			World.doSend(World.requestBrowseActivity(-1, (byte)0));
			setLoadingConnState(91);
			return;
		}

		// Ids 25 and 26 are handled before the range check below, so they never show the
		// update-client alert.
		if(shopID == 25){
			//属性
			this.closeAllLayout();

			playerInfoLayout = new PlayerInfoView(
					MainView.mainContext,
					(short) 18, World.myPlayer,
					Player.skillList);
			playerInfoLayout.initLayout(-1);
			playerInfoLayout.setListener(this);
			this.setLayout(playerInfoLayout);
	
			this.browseGameHelpView(0, (byte) 0);
			return;
		}		
		// Only ids 24 and 27 to 31 reach this check, because 25 and 26 returned earlier.
		if(shopID >= 24 && shopID <= 31 ){
			// 需要更新客户端
			this.closeAllLayout();
			this.alertLayer(Common.getText(RClassReader.string.INFO),
					Common.getText(RClassReader.string.UPDATE_CLIENT), false);
			return;
		}
		

		// Default case: remember the shop id in World, then request that shop with 0 as the second
		// argument.
		World.shopID = shopID;

		World.doSend(World.requestBrowseShop(shopID, 0));
		setLoadingConnState(80);
	}

	/**
	 * Passes 0 as the first argument and shopid as the second, the reverse of browseShop's default
	 * request. World.shopID is not changed.
	 */
	public static void browseShopforskill(int shopid)
	{
		
		World.doSend(World.requestBrowseShop(0, shopid));
		setLoadingConnState(80);
	}
		
	/**
	 * 初始化护卫甲 UI
	 */
	public void initFarmGuardUI() {
		String s;
		int money4;
		Vector vec = new Vector();
		TableView tView;

		// Guard indexes 1 through 4 give four rows. Each row reads as text followed by the cost
		// and the MONEY4 unit in parentheses.
		for (int i = 1; i < 5; i++) {
			s = Farm.getGuarderText(i);
			money4 = Farm.getGuarderMoney4(i);
			vec.addElement(s + "(" + money4
					+ Common.getText(RClassReader.string.MONEY4) + ")");
		}
		
		String[] strs = new String[vec.size()];
		vec.copyInto(strs);
		
		tView = TableView.createTable(mainContext,
				(short)158,
				strs,
				true,
				AndroidText.TEXT_FARM_GUARD,
				null);
		
		if (tView != null) {
			tView.setListener(this);
			Message message = addHandler.obtainMessage(50, tView);
			addHandler.sendMessage(message);
		}
		
		this.alertLayer(
				Common.getText(RClassReader.string.INFO),
				Common.getText(RClassReader.string.FARM_GUARDER_INFO),
				false);
	}

	/**
	 * Builds the confirmation text that shows how the attributes change once all unspent points go
	 * into the attribute set up for the player's job. Each changed attribute appears as
	 * "name:old->new", with the new value colored. Unchanged attributes are left out.
	 */
	private static String getPointConfirmDesc() {
		StringBuffer buf = new StringBuffer();
		int offset = 0;
		
		buf.append(AndroidText.TEXT_ADD_POINT_PROMPT1).append("\n");
		// offset is always 0, so this prompt line always ends in 0.
		buf.append(AndroidText.TEXT_ADD_POINT_PROMPT2 + offset).append("\n");
		new Player();
		// newPlayer is the same object as World.myPlayer. The temporary add below changes the live
		// player until it is undone at the end.
		Player newPlayer = World.myPlayer;
		short oldCP = World.myPlayer.cp;
		int old730 = newPlayer.get((byte) 2);
		int old731 = newPlayer.get((byte) 3);
		int jobid = -1;
		int attrtype = -1;
		
		// Format is "job:attr" pairs separated by commas. Parsing stops at the first pair whose
		// job equals the player's job, or at the first pair that has no colon.
		if(World.auto_assigned_cp != null) {		// 处理自动点数分配
			String jobArray[] = Common.spliteString(World.auto_assigned_cp, ",");

			for(int i = 0; i < jobArray.length; i ++) {
				String s[] = Common.spliteString(jobArray[i], ":");
				if(s.length < 2)
					break;
				jobid = Common.parseInt(s[0], 0);
				attrtype = Common.parseInt(s[1], 0);
				// After a match, jobid equals the player's job. If nothing matches, jobid keeps
				// the last parsed value, or -1, so the temporary add and the undo are both
				// skipped.
				if (((Player)World.myPlayer).job == jobid) {
					Auto_Add_point = attrtype;
					break;
				}
			}
		}
		
		String[] names = Common.getAttrValue(newPlayer);
		
		// 临时加点, 用于计算加点后的属性
		if(newPlayer.job == jobid) {
			newPlayer.addValue((byte)attrtype, World.myPlayer.cp);
			newPlayer.addValue((byte)79, -World.myPlayer.cp);
		}
		
		// The two extra passes compare get((byte) 2) and get((byte) 3), using the values saved
		// before the points were added.
		for(int i = 0; i < Common.getPlayerAttributeNames().length + 2; i ++) {
			String attrName;
			int oldValue, newValue, delta;
			
			if (i == Common.getPlayerAttributeNames().length) {
				attrName = Common.getText(RClassReader.string.ATTRIBUTE_732);
				oldValue = old730;
				newValue = newPlayer.get((byte) 2);
			} else if (i == Common.getPlayerAttributeNames().length + 1) {
				attrName = Common.getText(RClassReader.string.ATTRIBUTE_733);
				oldValue = old731;
				newValue = newPlayer.get((byte) 3);
			} else {
				attrName = Common.getPlayerAttributeNames()[i];
				oldValue = Common.parseInt(names[i], 0);
				newValue = Common.parseInt(Common.getAttrValue(newPlayer)[i], 0);
			}
				
			delta = newValue - oldValue;
			// Attributes that did not change are skipped. With no match, every delta is 0 and only
			// the two prompt lines are returned.
			if (delta == 0) continue;
			
			// A gain is shown in one color and a loss in another. For example, 10 rising to 15
			// gives "name:10->15" with 15 in the gain color.
			String color = delta>0?"#3366FF":"#FF0000";
			
			buf.append(attrName).append(":").append(oldValue).append("->"); 
			buf.append(Common.htmlColorString(newValue+"", color)).append("\n");
		}
		
		// Undoes the temporary add using oldCP, which was saved before the change. This leaves
		// World.myPlayer with its original values.
		if(newPlayer.job == jobid) {		// 点数恢复用于显示
			newPlayer.addValue((byte)attrtype, -oldCP);
			newPlayer.addValue((byte)79, oldCP);
		}
		return buf.toString();
	}

	/*
	 * Drives the game's main SurfaceView: a MainThread runs stage setup and then a frame loop of about
	 * 30 ms that calls logic() and paint() while holding the SurfaceHolder lock, until gStage becomes
	 * 99. Player actions such as team, kick, PK and map jumps are turned into Control objects that are
	 * appended to Control.singleList, usually with nextSyncTime reset to 0. Dialogs are built as
	 * MessageTableMix or TableView objects and passed to addHandler as messages 38 or 50, with this
	 * view as their listener. Flags, stages and static fields are shared with World, Worker and the
	 * layout classes.
	 */
    
    protected void pointerDragged(float x, float y) {

    }

	public void initAutoTips() {
		
	}
	
	/**
	 * Render thread: prepares a Looper, runs the start-up stage, then loops logic and paint until
	 * gStage is 99. After that it stops the HTTP connection and Worker threads.
	 */
	public class MainThread extends Thread {
	    private boolean running = true;
	    public SurfaceHolder surfaceHolder;
	    
	    public MainThread(SurfaceHolder surfaceHolder) {
	    
	        this.surfaceHolder = surfaceHolder;
	    }
	    
	    public void setRunning(boolean bool) {
	        running = bool;
	    }
	    
	    @Override
	    public void run() {
	    	// If setRunning(false) was called before start, the thread ends without preparing a
	    	// Looper or touching the stage.
	    	if(!running) {
	    		 return;
	    	}
	        Looper.prepare(); 
	        // The first layout is fetched before doStage runs. It is installed only if the stage
	        // afterwards is 10 and the layout's type is not -1.
	        MMO2LayOut layOut = getFirstLayout();
	        doStage(gStage, 1, 0);
	        if ((gStage == 10) && (layOut != null) && (layOut.type != -1)) {
	        	layOut.setListener(MainActivity.mainView);
	        	setLayout(layOut);
	        }
	        long startTime = System.currentTimeMillis();

            // The holder's monitor is held for the whole frame loop, not for each frame.
            synchronized (surfaceHolder) {
               while (gStage != 99) {
	                try {
	                    if (running) {
	                        MainView.this.logic();
	                        canvas = surfaceHolder.lockCanvas();
	                        // startTime is taken after logic() and lockCanvas(), so only paint()
	                        // counts against the frame budget.
	                        startTime = System.currentTimeMillis();	                        
	                        MainView.this.paint();
	                        // 每帧约 30 毫秒
	                        int time = 30 - (int) (System.currentTimeMillis() - startTime) ;
	                        if(time<  0)
	                            time = 0;
	                        sleep(time);
	                    }
	                } catch (Exception e){
	                    e.printStackTrace();
	                } finally {
	                    // The canvas is posted even when logic or paint threw an exception, so a
	                    // locked canvas is still released.
	                    if (canvas != null) {              
	                        try {
	                           surfaceHolder.unlockCanvasAndPost(canvas);
	                        } catch (Exception e2) {
	                           e2.printStackTrace();
	                        }   
	                    }
	                }
	            }
            }       
            // Looper.loop() returns only after this thread's looper quits, so the shutdown steps
            // below wait for that.
            Looper.loop();
            // Each background worker is stopped by clearing its flag and then waking it with
            // notifyMe, so a waiting thread sees the cleared flag.
            if(World.httpConn!=null){
            	World.httpConn.isRunning=false;
            	World.httpConn.notifyMe();
            }
            if(Worker.worker!=null){
            	Worker.worker.isRunning=false;
            	Worker.worker.notifyMe();
            }
	        try {
				sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
	    }
	}
	
	/**
	 * Turns a menu action on another model into a Control and queues it on Control.singleList. It
	 * always returns 0, and refusals are shown as alerts or system chat instead. The action codes
	 * used are 41, 33, 34, 35, 36, 73 and 50.
	 */
	public int doControl(int action, int targetId) {
		Model tmpPlayer = World.getModel(targetId);
		if (tmpPlayer == null)
			return 0;
		Control c = null;
		// Action 41 is queued before the mode-3 and battle checks, so it is sent whatever state
		// either player is in.
		if(action == 41){	
			 c = Control.create_REQ_JOIN_COUNTRY(((Player)(World.myPlayer)).id,tmpPlayer.id);
			 Control.singleList.addElement(c);
	         nextSyncTime = 0;
			return 0;
		}
		// A mode of 3 on either side blocks every action below.
		if (World.myPlayer.mode == 3) {
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.YOU_ARE_SELLING), false);
			return 0;
		}
		if (tmpPlayer.mode == 3) {
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TARGET_IS_SELLING),
					false);
			return 0;
		}
		if (tmpPlayer.isBattleMode()) {
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TARGET_IS_IN_BATTLE),
					false);
			return 0;
		}
		//是否是国战地图
				boolean isCountryMap = false;
				// Both the country-war map and the world-war map count as a country map for the
				// team and PK checks.
				if (World.isInCountryWarMap()||World.isInWorldWarMap)
				isCountryMap = true;

		switch (action) {
		case 33:
			if (World.myPlayer.isMember()) {
				alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.YOU_ARE_NOT_SOLO), false);
				return 0;
			}
			if (tmpPlayer.leader != null) {
				alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.TARGET_IS_NOT_SOLO), false);
				return 0;
			}
			if (isCountryMap&&!World.isMyCountryModel(tmpPlayer)) {
				alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.CANNOT_TEAM_WITH_ENEMY),
						false);
				return 0;
			}
			// If setting 16384 is on, a direct INVITE is sent. If setting 32768 is on, the
			// auto-reject chat line is posted and nothing is sent. Otherwise a REQ_INVITE is sent.
			if (tmpPlayer.getSetting(16384)) {
				c = Control.create_INVITE(((Player)(World.myPlayer)).id, tmpPlayer.id);
			} else if (tmpPlayer.getSetting(32768)) {
				ChatMessageView
						.addSystemChat(Common.getText(R.string.TARGET_AUTO_REJECT));
				return 0;
			} else {
				c = Control.create_REQ_INVITE(((Player)(World.myPlayer)).id, tmpPlayer.id);
			}
			break;
		case 34:
			if (World.myPlayer.isSolo()) {
				if (isCountryMap&&!World.isMyCountryModel(tmpPlayer)) {
					alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.CANNOT_TEAM_WITH_ENEMY),
							false);
					return 0;
				}
				// The request is redirected to the target's leader when it has one, so the join
				// goes to the team, not to the member that was tapped.
				Model leader = tmpPlayer.leader;
				if (leader != null) {
					tmpPlayer = leader;
				}
				targetId = tmpPlayer.id;
				if (tmpPlayer.getSetting(2048)) {
					c = Control.create_JOIN(((Player)(World.myPlayer)).id, targetId);
				} else if (tmpPlayer.getSetting(4096)) {
					ChatMessageView
							.addSystemChat(Common.getText(R.string.TARGET_AUTO_REJECT));
					return 0;
				} else {
					c = Control.create_REQ_JOIN(((Player)(World.myPlayer)).id, targetId);
				}
			} else {
				return 0;
			}
			break;
		case 35:
			if (World.myPlayer.isLeader()) {
				c = Control.create_KICK(((Player)(World.myPlayer)).id, targetId);
				// KICK and TRANSFER are also passed to Control.hashAdd, besides being queued at
				// the end of the method.
				Control.hashAdd(c);
				ChatMessageView.addSystemChat(Common
						.getText(R.string.YOU_AND)
						+ "[" + tmpPlayer.name + "]"
						+ Common.getText(R.string.DISMISS));
			} else {
				if (World.myPlayer.leader == null) {
					ChatMessageView
							.addSystemChat(Common.getText(R.string.NOT_IN_TEAM));
					return 0;
				}
				c = Control.create_LEAVE((byte) 0, (byte) 0,
								((Player)(World.myPlayer)).id,
										((Model)(World.myPlayer.leader))
										.id);
			}
			break;
		case 36:
			// A solo player leaves c null, so nothing is queued.
			if (!World.myPlayer.isSolo()) {
				if (World.myPlayer.leader == null) {
					return 0;
				}
				c = Control.create_LEAVE((byte) 0, (byte) 0,
								((Player)(World.myPlayer)).id,
										((Model)(World.myPlayer.leader))
										.id);
			}
			break;
		case 73:
			if (World.myPlayer.isLeader()) {
				c = Control.create_TRANSFER(((Player)(World.myPlayer)).id, targetId);
				Control.hashAdd(c);
			}
			break;
		// 战斗域
		case 50:
			if (tmpPlayer.level < 10) {
				ChatMessageView.addSystemChat("10" + Common.getText(R.string.LEVEL_LIMIT_INFO));
				return 0;
				}
			if (isCountryMap) { //友军不可PK
					if (World.isMyCountryModel(tmpPlayer)) {
						ChatMessageView.addSystemChat(Common.getText(R.string.CANNOT_PK_WITH_COUNTRY_MEMBER));
						return 0;
					}
				}
			int levelDelta = Math.abs(((Player)(World.myPlayer)).level - tmpPlayer.level);
			
			if (World.isInCity || levelDelta >= 5) {					
				c = Control.create_REQ_PK(((Player)(World.myPlayer)).id, targetId);
			} else{
							// The direct path opens the battle through connBattleStart and leaves
							// c null, so no Control is queued.
							connBattleStart(0, targetId, (short)0xfffd);
			}			
			break;
		}
		if (c != null) {
			Control.singleList.addElement(c);
            nextSyncTime = 0;
		}
		return 0;
	}
	public static void gotoAlipay(String url){//支付宝支付
		isAlipay = true;
		gotoUrl = url;
		doRequestType = 3;
	}
	
	  public void doSubPasswordCheck() {//子密码相关
			doSubPasswordCheck((short) 57);
		}
	 
	@Override
	public void processLayoutClose(MMO2LayOut MMO2LayOut) {
	}
	public void doSubPasswordCheck(short doType) {
		// Builds an edit-box dialog whose type is doType (57 in the no-argument overload) and
		// hands it to addHandler as message 38. If no dialog is returned, nothing happens.
		MessageTableMix messageTableMix = MessageTableMix.getHasEditView(mainContext,doType,AndroidText.TEXT_PROTECTION_LOCK_OPEN, AndroidText.TEXT_PROTECTION_LOCK_INPUT + "："
				, AndroidText.TEXT_PROTECTION_LOCK_OPEN_INFO);
			   if(messageTableMix!=null){
	        	   Message msg = addHandler.obtainMessage(38,messageTableMix);
	        	   messageTableMix.setListener(MainView.this);
			       addHandler.sendMessage(msg);
	           }
		
	}
	
	/**
	 * Returns true as soon as any non-null soldier has hp above 0. A null or empty
	 * World.soldierList gives false.
	 */
	public static boolean hasBattleSoldier() {

		if (World.soldierList == null) {
			return false;
			
		}
		for (int i = 0; i < World.soldierList.size(); i++) {
			Player solider = (Player)World.soldierList.elementAt(i);
			if(solider!=null&&solider.hp>0)
				return true;
		}
		return false;
	}
	 public void jumpToHomeMap(int mapId) {
		// Team members only get an alert. Everyone else queues a jump to map 121 and sets
		// layoutNextStage to 11.
		if(World.myPlayer.isMember()){
			 //如果是队员 , 要限制
			alertLayer(Common.getText(R.string.INFO), AndroidText.TEXT_MEMBER_CAN_NOT_JUMP_HOME, false);
		}else{
			
			Control c = Control.create_JUMP((byte) 10,//anim 动画时间
		                (byte) 10, //load 切换地图时的loading时间
		                ((Player)(World.myPlayer)).id, // Player id
		                121); // map id 场景地图nid
		                Control.singleList.addElement(c);
		                layoutNextStage = 11;
			
		}	
		
	}
	 
	public void jumpToMatch() {//自动匹配
		// Open layouts are closed before the jump to map 3064 is queued. eventNextStage is set to
		// 11, not layoutNextStage.
		closeAllLayout();
		Control c = Control.create_JUMP((byte)12, (byte)19, ((Player)(World.myPlayer)).id, 3064);
		Control.singleList.addElement(c);
		eventNextStage = 11;
		nextSyncTime = 0;
	}

	/**
	 * Copies hp and mp from each incoming soldier onto the soldier with the same id in World.
	 * Entries that are null, are not soldiers, or have no match are skipped.
	 */
	public void updateSoldierHPMP(Model[] soldierList){
		if(soldierList==null){
			return;
		}
		int count = soldierList.length;
		for (int i = 0; i < count; i++) {
			Player solider = (Player)soldierList[i];
			if(solider!=null&&solider.isSoldier()){
				Player old = (Player)World.getSoldier(solider.id);
				if(old!=null){
					old.hp=solider.hp;
					old.mp=solider.mp;
				}
			}
		}
	}
	
	 /**
     * 对小弟按 id 进行 从小到大排序，并返回一个排序后的 vector
     */
    public static Vector sortSoldierList(Vector solderList){
		 if(solderList==null)
			 return null;
		 if(solderList.size()==0)
			 return solderList;
    		// Exchange sort on a copied array, so the caller's Vector is not reordered. Example:
    		// ids [5,2,9] become [2,5,9] after one swap at i=0. A null at position i skips its
    		// inner loop and keeps its slot, and nulls met as j are passed over.
    		int count=solderList.size();
			  Player[] tmpList = new Player[count];
			  solderList.copyInto(tmpList);
			  for (int i=0;i<(count -1);i ++)
		        {
		            if(tmpList[i]!=null)
		              for(int j = i+1;j < count;j ++)
		            {
		                if(tmpList[j]==null)
		                { continue ; } ;
		                if (((Player)tmpList[i]).id >((Player)tmpList[j]).id)
		                {
		                    Player temp = tmpList[i];
		                    tmpList[i] = tmpList[j];
		                    tmpList[j] = temp;
		                }
		            }                                  
		        }
			 // The result is always a new Vector, except that an empty input is returned as the
			 // same instance.
			 Vector retV = new Vector();
			 for (int i=0;i<count ;i ++){
				 retV.addElement(tmpList[i]);
			 }
			 return retV;
    }

   public void showhelperMenu(){
              if(helpermenu!=null){
        	   // Table type 569 is built from helpermenu and sent to addHandler as message 50. Its
        	   // object list is set after the message is sent.
        	   TableView cTableView = TableView.createTable(mainContext, (short) 569, helpermenu,true,AndroidText.TEXT_PLEASE_CHOICE, null);
               if(cTableView!=null){
             	  cTableView.setListener(this);
  				  Message msg = addHandler.obtainMessage(50,cTableView);
  				  addHandler.sendMessage(msg);
  				  cTableView.setObjList(helpermenu);
            	}
              }  	 
    }
  
   public void processhelperMenu(TableView cTableView, int index){
	   
   }
    
   public String getLocalMacAddress() {
		// Reads the MAC address reported for the current Wi-Fi connection through WifiManager.
		WifiManager wifi = (WifiManager)mainContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
   }
   
   public void deathPrompts()
   {
    // A lost war on a country-war or world-war map only shows the matching alert and returns
    // before the revive menu.
    if (World.isWorldWarOrCountryWarLose && World.isInCountryWarMap()) {
    alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.WAR_DEAD_INFO), false);
    return;
    }
    else if (World.isWorldWarOrCountryWarLose && World.isInWorldWarMap) {
	
    alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.WORLD_WAR_DIE_INFO), false);
	
	return;
	}
if (World.myPlayer.isDead()) {
	// Soldiers are cleared from World as soon as the player is found dead.
	if (World.soldierList != null&&World.soldierList.size()>0) {
		 World.soldierList.removeAllElements();
	}
	
	 Vector v = new Vector();
	 // The first three options are always present, so a check for size 4 only removes an option
	 // that an earlier flag added. This keeps at most one extra entry.
	 v.addElement(Common.getText(R.string.REVIVE_HERE));
	 v.addElement(Common.getText(R.string.REVIVE_CITY));
	 v.addElement(Common.getText(R.string.REVIVE_GAME_HELP));
	 String strTips=AndroidText.TEXT_GUIDANCE_DEAD;
	 boolean hasGuidance=false;
	 // The flags are checked in a fixed order, and each one overwrites strTips, so the last true
	 // flag wins, with isWeaponBroken last. Example: if isLevelLow and isPetOld are both set, the
	 // level entry is removed again and the pet-age entry stays.
	 if(isNoAttache)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_NO_ATTACHEDONE;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 hasGuidance=true;
	 }
	 
	 if(isNoTeam)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_NO_TEAM;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 hasGuidance=true;
	 }
	 if(isNoMoreAttack)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_NO_FULLATTACK;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 hasGuidance=true;
	 }
	 if(isNotFullHp)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_NO_MAXHP;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 hasGuidance=true;
	 }
	 
	 if(isHasSp)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_ASSORT_SP;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 hasGuidance=true;
	 }
	 if(isLevelLow)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_LEVEL_LOW;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_EXP_ITEM);
		 hasGuidance=true;
	 }
	 if(isPetOld)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_PET_AGE;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_PET_TOYOUNG);
		 hasGuidance=true;
	 }
	 if(isPetHungry)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_PET_HUNGER;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_PET_REBACK);
		 hasGuidance=true;
	 }
	 if(isPetHp)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_PET_HP;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_PET_RECOVER);
		 hasGuidance=true;
	 }
	 // Unlike the others, isHasNoPet changes only the tip text; it neither removes nor adds an
	 // option.
	 if(isHasNoPet)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_PET;
		 hasGuidance=true;
	 }
	 if(isHasCp)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_ASSORT_CP;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_CP);
		 hasGuidance=true;
	 }
	 if(isWeaponBroken)
	 {
		 strTips=AndroidText.TEXT_GUIDANCE_DEAD+AndroidText.TEXT_GUIDANCE_WEAPONBROKEN;
		 if(v.size()==4)
			 v.removeElementAt(3);
		 v.addElement(AndroidText.TEXT_GUIDANCE_REPAIR);
		 hasGuidance=true;
	 }
	 if(!hasGuidance)
		 strTips=AndroidText.TEXT_DEFAULT_GUIDANCE;
	 String[] arr = new String[v.size()];
	 v.copyInto(arr);

	 // In a spanned arena, the option list is replaced by deadBackOptionView with layoutNextStage
	 // set to 1035.
	 if (World.isSpannedArena) {
		layoutNextStage = 1035;
		deadBackOptionView();
		return;
	 }

    // The dialog (type 201) gets only the first two entries, the two revive choices, and is sent
    // as message 38.
    String[] ss = new String[2];
    ss[0] = arr[0];
  	ss[1] = arr[1];
	MessageTableMix messageTableMix = MessageTableMix.getNormalView(mainContext, (short) 201, Common.getText(R.string.DEAD_BACK_TYPE), getResources().getString(R.string.DEAD_BACK_MSG), 0, ss);
 	if(messageTableMix!=null){
   	   Message msg = addHandler.obtainMessage(38,messageTableMix);
   	messageTableMix.setListener(MainView.this);
       addHandler.sendMessage(msg);
      }	
}
}

	public String getMyUUID(){
	    final TelephonyManager tm = (TelephonyManager) MainActivity.mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
	    final String tmDevice, tmSerial, androidId;
	    // Concatenating with "" turns a null identifier into the text "null" before hashing. The
	    // UUID uses the Android ID hash as its high 64 bits, and the device-id and SIM-serial
	    // hashes for its low 64 bits.
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + Settings.Secure.getString(getContext().getContentResolver(),
	              Settings.Secure.ANDROID_ID);
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	    String uniqueId = deviceUuid.toString();
	    return uniqueId;
	}

public int GetpayMoneylist(int money,int payMoney){
	int ret=0;
	return ret;
		
}
 /**
	 * 判断是否处于保护期
	 */
	public static boolean checkPKprotected() {
		// A protectedtime of 0 means there is no protection. Otherwise the player is protected for
		// 10 000 ms after that moment. Example: 4 000 ms later gives true, and 12 000 ms later
		// gives false.
		if (World.protectedtime == 0) {// 等于零时说明没有保护时间直接返回false
			return false;
		} else {
			long protectedtime2 = System.currentTimeMillis() - World.protectedtime;
			if (protectedtime2 < 1000 * 10) {// protectedtime2 小于设定的时间 说明还处于保护期中了返回 true 不能
												// pk
				return true;
			} else {
				return false;
			}
		}
	}
	public void autoOpenGameHelpView(){	
		// Opens the player-info layout (type 18) and requests help entry 0 only when the current
		// level equals one of the listed prompt levels. It stops at the first match.
		for(int i=0;i<ViewDraw.GAME_HELP_PROMPT_LEVLE.length;i++){
			if(((Player)World.myPlayer).level==ViewDraw.GAME_HELP_PROMPT_LEVLE[i]){
			        playerInfoLayout = new PlayerInfoView(mainContext, (short) 18,World.myPlayer, Player.skillList);
					if (playerInfoLayout != null) {
						playerInfoLayout.initLayout(-1);
						playerInfoLayout.setListener(MainActivity.mainView);
						setLayout(playerInfoLayout);
						browseGameHelpView(0,(byte)0);
						break;
					}
			}	
		}
	}
	
	public static void browseGameHelpView(int nid,byte type){
		// The help request is sent first, and the loading state is then set to 96.
		World.doSend(World.requestBrowseGameHelp(nid,type));
		setLoadingConnState(96);
	}
	/**
	 * Stops the music and resets MMO2Player.playState. It moves to stage 1 from stages 15 or 16,
	 * and to stage 100 from any other stage.
	 */
	public void GameLogout() {
		World.isTipsShow = false;
		musicPlayer.stop();
		MMO2Player.playState = 0;
			if (gStage == 15 || gStage == 16) {
				layoutNextStage = 1;
			} else {
				layoutNextStage = 100;
			}
	}

	/*
	 * Holds login-stage state for the main surface view and runs network and countdown work on worker
	 * threads. The region lookup and password reset threads walk the region server list over HTTP,
	 * flip the proxy flag between tries, and report back by setting isRegionQuest, layoutNextStage and
	 * alert dialogs. The countdown thread lowers coldtime once per second, formats it into
	 * coldtime_text and posts updates, then sends an arena request when it runs out.
	 */
	class RegionThread extends Thread {
		public RegionThread() {}

		public void run() {

			String request = World.requestGetRegionInfo();

			String url;
			byte[] text;
			int REGION_COUNT = Common.REGION_IP_DEFAULT.length;
			int RETRY_COUNT = 2, _retry = 0;
			int i = 0;
			// Try the region servers in turn, toggling the proxy after each failed attempt
			for (int retryCount = 0; retryCount < 100; retryCount++) {
				i %= REGION_COUNT;
				url = Common.REGION_IP_DEFAULT[i];

				request = World.requestGetRegionInfo();

				int responseCode;
				text = HttpConnector.sendHttpRequest(url + request, false);
				responseCode = World.responseGetRegionInfo(text);

				// A positive code is success; -11 means try again; any other code ends the attempt
				// with an error.
				if (responseCode > 0) {
					Common.rmsVersion = 1;
					if(!World.isSpannedArena) Common.saveSystem();
					stopWaiting();
					isRegionQuest = false;
					// Fast login and registration return before the stage change, so
					// layoutNextStage and serverType are left as they were.
					if (Common.isfastlogin) {
						isNetError = false;
						Common.isfastlogin = false;
						return;
					}
					if (isRegister) {
						isRegister = false;
						return;
					}
					layoutNextStage = 15;
					serverType = 0;
					return;
				}
				if (responseCode != -11) {
					stopWaiting();
					isRegionQuest = false;
					layoutNextStage = 1;
					String errorText = Common.getErrorText((byte) responseCode);
					// For -45 the flags are still reset, but no alert is shown.
					if (responseCode == -45)
						return;
					alertLayer(Common.getText(R.string.ERROR), errorText, false);
					return;
				}
				Common.proxy = !Common.proxy;
				_retry++;
				if (_retry >= RETRY_COUNT) {
					if (i == REGION_COUNT - 1)
						break;
					else {
						i++;
					}
				}
			}
			stopWaiting();
			isRegionQuest = false;
			layoutNextStage = 1;
			alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.SERVER_MAINTAIN), false);
			isNetError=true;
		}
	}
	class TimerThread extends Thread {
		public TimerThread() {}

		public void run() {
			Looper.prepare();
			// The Timer runs the task on its own thread, first after one second and then every
			// second.
			Timer mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(coldtime  == -99){
						coldtime = -99;
						threadFlag = false;
						istimeupdate = false;
						cancel();
					}
					int mintue = 0;
					int second = 0;
					istimeupdate = true;

					if(coldtime > 60) {
						mintue = coldtime / 60;
						second = coldtime % 60;
					}else{
						second = coldtime;
					}
					if(coldtime < 60){
						coldtime_text = second+"";
					}else{
						if(second < 10){
							coldtime_text = mintue+":0"+second;
						}else{
							coldtime_text = mintue+":"+second;

						}
					}
					coldtime_text = mintue+":"+second;
					coldtime--;

					// An update message carrying recordresult goes out on every tick down to -1.
					// If socialView has no aren, coldtime is forced to -1, so the countdown
					// finishes on this tick.
					if(coldtime >= -1){
						if(socialView.aren == null){
							coldtime = -1;
						}
						Message msg = updateDataHandler.obtainMessage(3456, recordresult);
						updateDataHandler.sendMessage(msg);
					}
					// When the count reaches -1, an arena request of type 99 is sent if a player
					// exists. The count then returns to -99 and the task cancels itself.
					if(coldtime == -1){
						if (World.myPlayer != null) {
							String request = World.requestArena((byte) 99, 0, -1, -1);
							World.doSend(request);
						}
						coldtime = -99;
						threadFlag = false;
						istimeupdate = false;
						cancel();

					}
				}
			}, 1000, 1000);
			Looper.loop();
		}
	}
	class ResetPasswordThread extends Thread {
		public ResetPasswordThread() {}

		public void run() {
			String url;
			String text;
			int REGION_COUNT = Common.REGION_IP_DEFAULT.length;

			int RETRY_COUNT = 2, _retry = 0;
			int i = 0;
			// Try the region servers in turn, toggling the proxy after each failed attempt
			for (int retryCount = 0; retryCount < 100; retryCount++) {
				i %= REGION_COUNT;
				url = Common.REGION_IP_DEFAULT[i];
				byte[] reply = HttpConnector.sendHttpRequest(url
						+ World.requestGetNewPassword(tempLantenorId, tempe_mail), false);
				text = World.responseGetNewPassword(reply);

				// An empty reply counts as a failure and leads to the next try.
				if (text.length() > 0) {
					isRegionQuest = false;
					alertLayer(Common.getText(R.string.INFO), text, false);
					layoutNextStage = 1;
					return;
				}
				Common.proxy = !Common.proxy;
				_retry++;
				if (_retry >= RETRY_COUNT) {
					if (i == REGION_COUNT - 1)
						break;
					else {
						i++;
					}
				}
			}
			isRegionQuest = false;
			alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.SERVER_MAINTAIN), false);
			layoutNextStage = 1;
		}
	}

}
