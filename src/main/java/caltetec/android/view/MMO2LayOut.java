/*
 * Serves as the abstract base for the game's screen layouts, built on Android's AbsoluteLayout.
 * Each instance carries a short screen type code from the constant table below: the constructor
 * stores it, and setType or a direct write to the public field can change it later. Subclasses
 * supply key handling, drawing, per-frame logic and cleanup. This class keeps a table of guide
 * pointer regions keyed by element id, which getPointerDataKey hit-tests against a touch point
 * while asking World whether the guide may go on. Close and action events go to at most one
 * LayoutListener, and they reach it only after setListener has been called.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.Enumeration;
import java.util.Hashtable;

import caltetec.android.main.World;

/**
 * Abstract, so only subclasses are ever created, and each must implement handleKey, getActionText,
 * clean, drawLayout and logic. Because it extends AbsoluteLayout, child views are placed by
 * absolute coordinates, and the Context given to the constructor goes straight to that superclass.
 */
public abstract class MMO2LayOut extends AbsoluteLayout {
	
	/**
	 * Declared as a byte while most codes are short. It widens to short when it initialises the
	 * type field, so the value 0 still compares equal. The constructor always overwrites it, so a
	 * live instance holds TYPE_NONE only if it is set back explicitly.
	 */
	public static final byte	TYPE_NONE			= 0;
	
	//登录界面
	public static final short	TYPE_LOGO_VIEW		= 1;
	/**
	 * Type codes are plain numbers compared by value, so each one must stay unique across the
	 * whole table; the compiler does not check this when a new constant is added.
	 */
	public static final short	TYPE_LOGIN_VIEW		= 2;
	public static final short	TYPE_REGISTER_VIEW	= 3;
	public static final short	TYPE_CHAR_LIST_VIEW	= 4;
	public static final short	TYPE_MAIN_MENU_VIEW	= 5;
	
	/**
	 * The codes are neither all positive nor all sequential: the world view below uses -1, which
	 * is under TYPE_NONE, and later blocks jump by tens or hundreds.
	 */
	public static final short	TYPE_WAITTING_VIEW	= 6;
	// 游戏界面
	/************world********/
	/**战斗*/
	public static final short	TYPE_BATTLE_VIEW	= 7;
	/**地图*/
	public static final short   TYPE_WORLD_VIEW     = -1;
	/************world********/
	
	public static final short	TYPE_MESSAGE_VIEW	= 8;
	/**带按钮的弹出框*/
	public static final short	TYPE_EVENT_DIALOG_WITH_BACK	= 9;
	/**表单列表*/
	public static final short	TYPE_TABLE_VIEW		= 10;
	/**
	 * Shares its family with TYPE_TABLE_VIEW at 10, and with the item and skill variants at 15 and
	 * 16; each is a separate screen code, not a flag added to a base value.
	 */
	public static final short	TYPE_TABLE_LIST_VIEW= 11;
	/**带文字的弹出框*/
	public static final short	TYPE_ALERT		= 12;
	/**带文字和图片的弹出框*/
	public static final short	TYPE_DIALOG_ALL		= 13;
	/**技能界面*/
	public static final short	TYPE_SKILL_VIEW = 14;
	/**带有键的表单*/
	public static final short	TYPE_TABLE_LIST_VIEW_ITEM = 15;
	/**带有键的表单*/
	public static final short	TYPE_TABLE_LIST_VIEW_SKILL = 16;
	/**确认删除角色界面*/
	public static final short	TYPE_MESSAGE_CONFIRM_DELETECHAR = 17;
	/**人物信息*/
	public static final short   TYPE_PLAYER_INFO = 18;
	/**人物技能*/
	public static final short   TYPE_SKILL_PLAYER= 19;
	/**宠物技能商店*/
	public static final short   TYPE_SKILL_SHOP_PET = 20;
	/**宠物技能*/
	public static final short   TYPE_SKILL_PET   =  21;
	/**使用丹药*/
	public static final short  TYPE_USE_ITEM_VIEW  = 22;
	/**道具列表*/
	public static final short  TYPE_LIST_VIEW  = 23;
	/**聊天*/
	public static final short TYPE_CHAT_VIEW     = 24;

	/**
	 * Stands apart from its confirm dialog, TYPE_MESSAGE_CONFIRM_DELETESKILL at 26, which has its
	 * own code; a discard flow passes through two type values.
	 */
	public static final short TYPE_ABANDON_SKILL = 25;
	/**抛弃技能 要确认框*/
	public static final short TYPE_MESSAGE_CONFIRM_DELETESKILL = 26;
	/**确认取消购买界面*/
	public static final short	TYPE_CONFIRM		= 27;
	/**
	 * Follows TYPE_CONFIRM directly at 28, while the next code, 29, starts the player info pages.
	 */
	public static final short   TYPE_WIN_PAY_CONFIRM= 28;
	/**人物信息 基本页集合类*/
	public static final short   TYPE_PLAYER_INFO_BASE = 29;
	/**聊天界面表情选择*/
	public static final short   TYPE_FACE_VIEW_CHAT = 30;
	/**主角表情选择*/
	public static final short   TYPE_FACE_VIEW_MAIN = 31;
	/**附近玩家列表*/
	public static final short   TYPE_NEARBY_PLAYER_VIEW = 32;
	/**pop 修改人物属性  对人物属性表单的确认动作*/
	public static final short   TYPE_MESSAGE_CONFIRM_CHANGE_ATTR = 33;
	/**装备信息 */
	public static final short   TYPE_EQUIP = 34;
	/**高级*/
	public static final short   TYPE_HIGH_LEVEL = 35;
	/**社会信息*/
	public static final short   TYPE_SOCIETY    = 36;
	/**行动信息*/
	public static final short   TYPE_ACTION_MESSAGE_VIEW = 37;
	/**道具列表*/
	public static final short   TYPE_TABLE_LIST_MESSAGE_VIEW = 38;
	/**道具列表下 道具的详细信息*/
	public static final short   TYPE_ITEM_INFO_VIEW = 39;
	/**删除道具*/
	public static final short   TYPE_MESSAGE_CONFIRM_DELETEITEM = 40;
	/**附近NPC商城*/
	public static final short   TYPE_SHOP_NPC     = 41;
	/**玩家商城*/
	public static final short   TYPE_SHOP_OTHER_PLAYER  = 42;
	/**我的道具商店*/
	public static final short   TYPE_SHOP_MY_PLAYER = 43;
	/**玩家自己的商店*/
	public static final short   TYPE_SHOP_VIEW = 44;
	/**
	 * 技能商店
	 */
	public static final byte   TYPE_SKILL_SHOP = 45;
	/**技能升级店*/
	public static final short   TYPE_UP_SKILL   = 46;
	/**确认升级技能*/
	public static final short   TYPE_MESSAGE_CONFIRM_UP_SKILL = 47;
	/**玩家宠物*/
	public static final short   TYPE_PET_INFO       = 48;
	/**宠物基本信息（名字，等级）*/
	public static final short   TYPE_PET_INFO_BASE  = 49;
	/**道具多重详细信息*/
	public static final short   TYPE_TABLE_MUTIPLY_VIEW = 50;
	/*** 表单里的道具详细信息*/
	public static final short   TYPE_TABLE_CHAT_VIEW  = 51;
	/*** 合成界面*/
	public static final short   TYPE_PET_MIX   = 52;
	/*确定拆解合成*/
	public static final short   TYPE_MESSAGE_CONFIRM_DELETEMIX = 53;
	
	/**
	 * Fills the code 54 between the mix-confirm dialog at 53 and the buy confirmation at 55, so
	 * the run from 1 to 95 has no gaps.
	 */
	public static final short   TYPE_NEAR_PLAYER_INFO_VIEW  = 54; 
	/**验证购买*/
	public static final short   TYPE_BUY_CONFIRM = 55;
	/***提交交易密码*/
	public static final short   TYPE_SUB_PASSWORD_SUCCESS = 56;
	/***请输入交易密码*/
	public static final short   TYPE_CHECK_SUB_PASSWORD = 57;
	/*** 观察中的面板*/
	public static final short   TYPE_OB = 58;

	/**
	 * Takes 59, the value right after TYPE_OB at 58, within the sequential run below 96.
	 */
	public static final short TYPE_BUILDINGMISSION_MENU = 59;
	/**拍卖行*/
	public static final short   TYPE_EXCHANGER = 60;
	/**聊天消息*/
	public static final short   TYPE_CHAT_MESSAGE_VIEW = 61;
	/**玩家点击 聊天输入框*/
	public static final short   TYPE_CHAT_PLAYER_INFO_VIEW = 62;
	/**拍卖行 我的购买界面*/
	public static final short   TYPE_MARKET_BUY_ORDER_MYSELF = 63;
	/**购买入口*/
	public static final short   TYPE_MARKET_BUY_ORDER_BY_ITEM = 64;
	/*** 浏览购买单*/
	public static final short   TYPE_MARKET_BUY_ORDER_ALL = 65;
	/*** 浏览出售单*/
	public static final short   TYPE_MARKET_SELL_ORDER_MYSELF = 66;
	/**撤销购买*/
	public static final short   TYPE_REVOCATION_BUY_EXCHANGER = 67;
	/**出售购买*/
	public static final short   TYPE_SELL_EXCHANGER = 68;
	/**请求列表*/
    public static final byte   TYPE_WIN_REQ_LIST  = 69;
    /**请求询问*/
    public static final byte   TYPE_WIN_REQ_ASK   = 70;
    /**
     * Declared as a byte, like TYPE_SKILL_SHOP, TYPE_WIN_REQ_LIST and TYPE_WIN_REQ_ASK. These fit
     * because a byte holds at most 127, but a byte constant of 128 or more would not compile
     * without a cast, so new codes belong in short.
     */
    public static final byte   TYPE_MISSION_VIEW  = 71;
    /**
     * Returns to short for the rest of the table; a byte code and a short code of equal value
     * compare equal once both are widened.
     */
    public static final short   TYPE_MESSAGE_CONFIRM_MISSION = 72;
    public static final short  TYPE_MESSAGE_MISSION_VIEW = 73;
    public static final short   TYPE_ACTIVITY_LIST_VIEW = 74;
    public static final short   TYPE_ACTIVITY_DETAIL_VIEW = 75;
    public static final short   TYPE_FORGET_PASSWORD = 76;
    public static final short   TYPE_COUNTRY_WAR_LIST = 77;
    public static final short   TYPE_WORLD_WAR_LIST = 78;
    public static final short   TYPE_WORLD_WAR_DETAIL = 79;
    public static final short   TYPE_WORLD_WAR_ACCEPT = 80;
    public static final short   TYPE_WORLD_WAR_ACCEPT_CONFIRM = 81;
    public static final short   TYPE_WORLD_WAR_COUNTRY_LIST = 82;
    /**
     * The three world war info codes are not contiguous: INFO1 and INFO2 are 83 and 84, while
     * TYPE_WORLD_WAR_INFO is 89.
     */
    public static final short   TYPE_WORLD_WAR_INFO1 = 83;
    public static final short   TYPE_WORLD_WAR_INFO2 = 84;
    public static final short   TYPE_PLAYER_ACHIEVEMENT_VIEW = 85;
    public static final short   TYPE_GET_ACHIEVEMENT_DETAIL = 86;
    public static final short   TYPE_ACHIEVEMENT_REWARD = 87;
    public static final short   TYPE_PLAYER_TITLE_LIST = 88;
    public static final short   TYPE_WORLD_WAR_INFO = 89;
    public static final short   TYPE_TABLE_CHAT_ITEM_MISSION = 90;
	/*** 战斗界面添加表情按钮*/
	public static final short   TYPE_FACE_VIEW_BATTLE = 91;
	/*** 观察界面添加表情按钮*/
	public static final short   TYPE_FACE_VIEW_OB = 92;
	/*** 游戏帮助*/
	public static final short   TYPE_GAME_HELP = 93;
	/*** 游戏帮助*/
	public static final short   TYPE_GAME_HELP_TABLE_VIEW = 94;
	/**游戏帮助 图片界面*/
	public static final short  TYPE_GAME_HELP_IMAGE_VIEW = 95;
	/*** 战斗系统*/
	public static final short   TYPE_FIGHT_HELP_VIEW = 102;
	/*** 地图系统*/
	public static final short   TYPE_MAP_HELP_VIEW = 104;
	/**
	 * The help screen codes jump from 95 to 102 and 104, then to 115 through 117. The values in
	 * between are not assigned in this table, so a new code must be checked against the whole
	 * table and not only its neighbours.
	 */
	public static final short   TYPE_MAIN_MENU_HELP_VIEW = 115;
	public static final short  TYPE_PLAYER_INFO_HELP_VIEW = 116;
	public static final short   TYPE_PYLON_HELP_VIEW = 117;
	/**
	 * 121 comes before the settings codes, which are declared out of order: 123 appears in the
	 * source ahead of 122.
	 */
	public static final short   TYPE_CREATE_ROLE_VIEW = 121;
	public static final short 	TYPE_SETTING_VIEW = 123;
	
	public static final short 	TYPE_MAIN_MENU_SETTING_VIEW = 122;
	/**
	 * The mail codes run from 124 to 134, with the list screens first and the matching read
	 * screens after them in the same order of mail kinds.
	 */
	public static final short 	TYPE_MAIL_LIST_SYSYEM = 124;
	public static final short 	TYPE_MAIL_LIST_RECHARGE = 125;
	public static final short 	TYPE_MAIL_LIST_GM = 126;
	public static final short 	TYPE_MAIL_LIST_PLAYER = 127;
	public static final short 	TYPE_MAIL_HOME_PAGE_VIEW = 128;
	public static final short 	TYPE_MAIL_CONTACT_PLAYER_VIEW = 129;
	public static final short 	TYPE_MAIL_CONTACT_GM_VIEW = 130;
	public static final short 	TYPE_MAIL_READ_SYSYEM_VIEW = 131;
	public static final short 	TYPE_MAIL_READ_RECHARGE_VIEW = 132;
	public static final short 	TYPE_MAIL_READ_GM_VIEW = 133;
	public static final short 	TYPE_MAIL_READ_PLAYER_VIEW = 134;
	
	/**
	 * The store, gem and item codes take 135 to 139, right after the last mail read code.
	 */
	public static final short   TYPE_WIN_OPEN_STORE1 = 135;
	public static final short   TYPE_WIN_OPEN_STORE2 = 136;
	public static final short   TYPE_WIN_BUY_REMOTE_STORE = 137;
	public static final short   TYPE_WIN_GEM = 138;
	public static final short   TYPE_WIN_ITEM_SKILL = 139;
	
	public static final short TYPE_WIN_ITEM_IDENTIFY = 140;
	public static final short TYPE_MESSAGE_CONFIRM_DELETE_MAIL = 141;
	
	
	/**
	 * The social and empire codes run from 142 to 149, broken at 140 and 141 by the identify and
	 * mail-delete codes.
	 */
	public static final short 	TYPE_SOCIAL_VIEW = 142;
	public static final short 	TYPE_EMPIRE_LIST_VIEW = 143;
	public static final short 	TYPE_EMPIRE_BUILDING_VIEW = 144;
	public static final short 	TYPE_EMPIRE_CONTRIBUTION_VIEW = 145;
	public static final short 	TYPE_EMPIRE_OVERVIEW_VIEW = 146;
	public static final short TYPE_SOCIAL_EMPIRE_VIEW = 147;
	public static final short TYPE_SOCIAL_FRIEND_VIEW = 148;
	public static final short TYPE_SOCIAL_SEARCH_VIEW = 149;

	/**
	 * The farm codes start here at 150 and continue to 158; the country entry confirm comes right
	 * after, at 159.
	 */
	public static final short TYPE_WIN_CREATE_FARM = 150;
	
	public static final short TYPE_FARM = 151;
	public static final short TYPE_WIN_FARM_BUILDING_HANDLE = 152;
	public static final short TYPE_FARM_SHOP = 153;
	public static final short TYPE_FARM_STORE= 154;
	public static final short TYPE_WIN_FARM_UPDRADE = 155;
	
	public static final short TYPE_WIN_FARM_BUILDING_MENU = 156;
	public static final short TYPE_FARM_STEAL_CONFIRM= 157;
	public static final short TYPE_FARM_GUARD= 158;
	public static final short TYPE_MESSAGE_CONFIRM_ENTER_COUNTRY = 159;
	public static final short 	TYPE_FILTER_COUNTRY_MENU_VIEW = 160;
	public static final short 	TYPE_FILTER_COUNTRY_BUILDING_MENU_VIEW = 161;
	public static final short TYPE_MESSAGE_CONFIRM_LEAVE_COUNTRY = 162;
	
	
	
	/**
	 * Country-related codes run on from 163 with no reuse of earlier numbers, despite the blank
	 * lines around them in the source.
	 */
	public static final short TYPE_MESSAGE_CONFIRM_DISMISS_COUNTRY = 163;
	public static final short TYPE_EMPIRE_MEMBER_VIEW = 164;
	public static final short TYPE_MESSAGE_CONFIRM_DEALARATION = 165;

	public static final short TYPE_MESSAGE_CONFIRM_FAST_LEVELUP = 166;
	public static final short TYPE_SELECT_COUNTRY_BUILDING_TO_BUILD_VIEW = 167;
	public static final short TYPE_SELECT_COUNTRY_BUILDING_BUILD_MENU_VIEW = 168;
	public static final short TYPE_MESSAGE_CONFIRM_FAST_BUILD = 169;
	
	public static final short TYPE_MESSAGE_CONFIRM_PULLDOWN = 170;
	public static final short TYPE_MESSAGE_SEARCH_COUNTRY_BYNAME = 171;
	public static final short TYPE_MESSAGE_CONFIRM_DECLARE_WAR = 172;
	
	public static final short TYPE_SOCIAL_BLACK_FRIEND_VIEW = 173;
	
	public static final short TYPE_MAIL_FRIEND_VIEW = 174;
	public static final short TYPE_MAIL_CONTACT_GM_MENU_VIEW = 175;

	public static final short TYPE_EMPIRE_MEMBER_MENU_VIEW = 176;
	
	public static final short TYPE_MAIL_SELECTED_RECEIVER_MENU = 177;
	
	public static final short TYPE_SOCIAL_SELECTED_FRIEND_MENU = 178;
	public static final short TYPE_FILTER_EMPIRE_MEMBER_MENU = 179;
	public static final short TYPE_SELECT_EMPIRE_MEMBER_RANK_MENU = 180;
	public static final short TYPE_MESSAGE_INPUT_WAR_READY_MONEY = 181;
	
	public static final short TYPE_MESSAGE_CONFIRM_DELETE_FRIEND = 182;
	public static final short TYPE_MESSAGE_CONFIRM_DELETE_FARM = 183;

	public static final short TYPE_FARM_BUILDING_VIEW = 184;
	public static final short TYPE_FARM_BUILDING_LEVELUP_MENU = 185;
	public static final short TYPE_FARM_BUILDING_LEVELUP_CONFIRM_VIEW = 186;
	public static final short TYPE_FARM_PRODUCE_DETAIL_VIEW = 187;
	
	public static final short TYPE_SELECT_FARM_PRODUCE_WORKER_VIEW = 188;
	public static final short TYPE_MESSAGE_CONFIRM_SELECT_FARM_PRODUCE_WORKER = 189;
	public static final short TYPE_SOCIAL_TOP_LIST_VIEW = 190;
	/**
	 * The second set of mail list and read codes, 191 to 194, sits far from the first mail block
	 * at 124 to 134, so a range check over mail types would miss them.
	 */
	public static final short 	TYPE_MAIL_LIST_OUTLINE = 191;
	public static final short 	TYPE_MAIL_LIST_SYSTEM_BACK = 192;
	public static final short 	TYPE_MAIL_READ_OUTLINE_VIEW = 193;
	public static final short 	TYPE_MAIL_READ_SYSTEM_BACK_VIEW = 194;
	
	
	public static final short TYPE_ITEM_SKILL = 195;
	public static final short TYPE_DECOMPOSE_ITEM = 196;
	public static final short TYPE_COMPOSE_ITEM = 197;
	
	public static final short TYPE_SMITH_ITEM = 198;
	public static final short TYPE_WORLD_MAP = 199;
	public static final short TYPE_INPUT_PASSWORD = 200;
	public static final short TYPE_DEAD_GUIDANCE_WIN = 201;
	
	public static final short TYPE_SEARCH_PLAYER = 202;
	public static final short TYPE_WIN_BROWSE_PLAYER_MENU = 203;
	public static final short TYPE_BROWSE_TOP_LIST = 204;
	public static final short TYPE_ITEM_REPAIR = 205;
	public static final short TYPE_WIN_REPAIR_ALL = 206;
	
	public static final short TYPE_IDENTIFY_SELECT_WIN = 207;
	public static final short TYPE_IDENTIFY_CONFIRM_WIN = 208;


	/**
	 * The mission codes 209 to 212 are followed by a jump to 220, and 213 to 219 are not assigned
	 * in this table.
	 */
	public static final short TYPE_ALL_MISSION_VIEW = 209;
	public static final short TYPE_DAILY_MISSION_VIEW = 210;
	public static final short TYPE_MESSAGE_CONFIRM_DAILY_MISSION_REFRESH = 211;
	public static final short TYPE_MESSAGE_CONFIRM_DAILY_MISSION_REWARD = 212;

	public static final short TYPE_SELECT_FARM_PRODUCE_TOOL = 220;
	public static final short TYPE_MESSAGE_CONFIRM_SELECT_FARM_PRODUCE_TOOL = 221;
	public static final short TYPE_MESSAGE_CONFIRM_FARM_PRODUCE_STEAL = 222;
	public static final short TYPE_MESSAGE_CONFIRM_ACCEPT_AND_DELETE_MAIL = 223;

	public static final short TYPE_SELECT_MAIL_ATTACHMENT = 224;
	
	public static final short TYPE_SOCIAL_SELECTED_BLACK_MENU = 225;
	
	public static final short TYPE_KING_CHANGED = 226;

	public static final short TYPE_MATCH_LIST = 227;
	public static final short TYPE_MATCH_MENU_VIEW = 228;
	
	public static final short TYPE_CHAT_INSERT_ITEM = 229;
	public static final short TYPE_CHAT_INSERT_MISSION = 230;
	
	public static final short TYPE_MESSAGE_WARSTATE = 231;
	
	public static final short TYPE_WIN_WAR_ACCEPT_CONFIRM = 232;
	
	public static final short TYPE_HOME_SPRING_WIN = 233;
	public static final short TYPE_HOME_STORE_WIN = 234;
	public static final short TYPE_HOME_STORE = 235;
	
	public static final short TYPE_HOME_STORE_CONFIRM_WIN = 236;
	public static final short TYPE_HOME_SRPING_ITEM_LIST = 237;
	
	public static final short TYPE_CHANGE_RION_WIN = 238;
	/**
	 * Uses an INPUT_ prefix but draws from the same number space as the TYPE_ codes, as do
	 * INPUT_SEND_CHAT_ON_ALL_LINE at 251 and INPUT_CHANGE_PET_NAME at 254.
	 */
	public static final short INPUT_VALUE_GET_REWARD_BY_CODE = 239;
	
	public static final short TYPE_MARRY_BLESS = 240;
	public static final short TYPE_APPLY_MARRY = 241;
	public static final short TYPE_SEND_MAIL_CONFIRM = 242;	
	
	public static final short TYPE_ACCEPT_MAIL_CONFIRM = 243;	
	
	public static final short TYPE_VIP_SHOP_VIEW = 244;
	
	public static final short TYPE_TRANSE_MONEY1_TO_2 = 245;
	public static final short TYPE_TRANSE_MONEY1_TO_3 = 246;
	public static final short TYPE_TRANSE_MONEY2_TO_3 = 247;
	public static final short TYPE_TRANSE_MONEY1_TO_2_CONFIRM = 248;
	public static final short TYPE_TRANSE_MONEY1_TO_3_CONFIRM = 249;
	public static final short TYPE_TRANSE_MONEY2_TO_3_CONFIRM = 250;
	public static final short INPUT_SEND_CHAT_ON_ALL_LINE = 251;

	public static final short TYPE_INPUT_QB_RECHARGE = 252;
	public static final short TYPE_WIN_LANTENOR_ID_BIND= 253;
	public static final short INPUT_CHANGE_PET_NAME = 254;
	
	/**
	 * From 256 on, codes no longer fit in one unsigned byte, so they need the short range that the
	 * type field provides.
	 */
	public static final short TYPE_CHANGE_NAME_CONFIRM_WIN = 255;
	public static final short TYPE_TO_QQ_RIGHT = 256;
	public static final short TYPE_TO_QQ_VIP = 257;
	public static final short TYPE_TO_QQ_DIAMOND = 258;
	public static final short TYPE_TO_QQ_DIAMOND_RIGHT2 = 259;
	public static final short TYPE_TO_QQ_VIP_RIGHT2 = 260;
	
	public static final short TYPE_TELEPORT_USE = 261;
	public static final short TYPE_VALUE_GET_PROMO_DEMAND = 262;
	public static final short TYPE_CHOOSE_TAP = 263;
	
	public static final short TYPE_MESSAGE_CONFIRM_BAT_DELETE_MAIL = 264;
	public static final short TYPE_MESSAGE_CONFIRM_DELETE_ITEMS = 265;
	public static final short TYPE_CHANGE_DATA_ALERT = 266;
	public static final short TYPE_BIND_TAP = 267;
	
	public static final short TYPE_UNBIND_TAP = 268;
	public static final short TYPE_REVIEW_TAP = 269;
	public static final short TYPE_ALMANAC_VIEW = 270;
	
	public static final short TYPE_FAST_CREATE_ROLE_VIEW = 271;
	public static final short TYPE_FILTER_ALMANAC_MENU_VIEW = 272;
	public static final short TYPE_TOP_LIST_VIEW = 273;
	public static final short TYPE_FILTER_FIRSTKILL_VIEW = 274;
	
	public static final short TYPE_INFO_FROM_TOPLIST_VIEW = 275;
	public static final short TYPE_OPENMAIL_VIEW = 276;
	public static final short TYPE_BIND_MAIL_TAP = 277;
	public static final short TYPE_AUTO_CONFIRM_CHANGE_ATTR = 278;
	
	public static final short TYPE_AUTO_CFR_SHOP = 279;
	public static final short TYPE_AUTO_TO_INFO = 280;
	public static final short TYPE_AUTO_CHANGE_ATTR = 281;
	public static final short TYPE_INFO_FROM_ARENA_C = 282;	
	
	public static final short TYPE_MESSAGE_CONFIRM_BATCH_TO_STORE_ITEMS = 283;
	public static final short TYPE_MESSAGE_CONFIRM_BATCH_TO_BAG_ITEMS = 284;
	public static final short TYPE_MESSAGE_CONFIRM_SELL_ITEMS = 285;
	public static final short TYPE_MESSAGE_NO_GEM_CHOOSE = 286;
	
	public static final short TYPE_MESSAGE_SELF_EXCHANGE = 287;
	public static final short TYPE_MESSAGE_EQUIP_TIPS = 288;
	public static final short TYPE_MESSAGE_TO_EQUIP = 289;
	public static final short TYPE_MESSAGE_GUILD_CLOSE = 290;
	
	public static final short TYPE_MESSAGE_MISSION_VIEW_NEW = 291;
	public static final short TYPE_MISSION_PLOT_VIEW = 292;
	public static final short TYPE_MISSION_FB_VIEW = 293;
	public static final short TYPE_MISSION_ACTIVE_VIEW = 294;
	
	public static final short TYPE_EVENT_MISSION_COMPLETE = 295;
	
	public static final short TYPE_AUTO_PET_HUNGER = 296;
	public static final short TYPE_AUTO_PET_AGE = 297;
	public static final short TYPE_AUTO_ARENA_TYPE_OPEN_CONFIRM = 298;
	public static final short TYPE_AUTO_ADD_POINT = 299;
	public static final short TYPE_RESET_PET_HUNGER = 300;
	public static final short TYPE_RESET_PET_AGE = 301;

	/**
	 * Codes jump from 301 to 350 and 360 for the two filter views.
	 */
	public static final short TYPE_FILTER_PERSON_VIEW = 350;
	public static final short TYPE_FILTER_PET_VIEW = 360;

	/**
	 * The 500s block is declared out of numeric order, for example 554 before 553 and 548 before
	 * 550 and 547, so reading the source in order does not show which values are free. Checked
	 * across the table, every value from 500 to 582 is assigned except 534.
	 */
	public static final short TYPE_USE_ITEM = 554;
	public static final short TYPE_GO_TO_SHOP = 553;
	public static final short TYPE_CONVENIENT_SETTING = 555;
	public static final short TYPE_CONVENIENT_DELETE = 556;
	public static final short TYPE_MESSAGE_CONFIRM_NINEONE_ABOUT = 557;
	public static final short TYPE_COMPOSE_SECOND_CONFIRM = 558;
	public static final short TYPE_BUILDINGFAST_MESSAGE = 548;
	public static final short TYPE_BUILDINGFAST_LEVEL_MESSAGE = 550;
	public static final short TYPE_BUILDING_MESSAGE = 547;
	public static final short TYPE_STOP_AUTO_MOVE_MESSAGE = 551;
	public static final short TYPE_GOTO_DOWN_EMPIRE_FOR_CN = 552;
	public static final short TYPE_BUILDING_LEVEL_MESSAGE = 549;
	public static final short TYPE_MESSAGE_CONFIRM_VERIFY = 559;
	
	public static final short TYPE_DIALY_MISSION_VIEW = 560;
	public static final short TYPE_MESSAGE_CONFIRM_BIND = 561;
	/**
	 * Has the same value, 561, as TYPE_MESSAGE_CONFIRM_BIND, so comparing type against either
	 * constant matches both screens, and a switch cannot use both as case labels without a
	 * duplicate-label compile error.
	 */
	public static final short TYPE_TELEPORT_CONFIRM_BIND = 561;
	public static final short TYPE_SOCIAL_ARENA = 562;	
	public static final short TYPE_SOCIAL_ARENA_SKILL_CHOOSE = 563;	
	public static final short TYPE_ARENA_TYPE_ADD_SECOND_CONFIRM = 564;
	public static final short TYPE_ARENA_TYPE_CLEAN_SECOND_CONFIRM = 565;
	public static final short TYPE_ARENA_TYPE_OPEN_CONFIRM = 566;
	
	public static final short TYPE_ARENA_TOAST_ALERT = 567;
	public static final short TYPE_MESSAGE_CONFIRM_MI_ABOUT = 568;
	public static final short TYPE_HELPER_VIEW = 569;
	public static final short TYPE_ADD_PYLON_SECOND_CONFIRM   = 570;
	public static final short TYPE_INJECT_PYLON_SECOND_CONFIRM= 571;	
	public static final short TYPE_NOT_ENOUGH_SILVER_REACTIVATING_SECOND_CONFIRM = 575;
	public static final short TYPE_SILVER_REACTIVATING_SECOND_CONFIRM = 574;
	public static final short TYPE_REMOULD_PYLON_SECOND_CONFIRM=573;
	public static final short TYPE_AUTO_PLAYER_OR_PET_SKILL_SHOP=576;
	public static final short TYPE_CHARGE_PYLON_SECOND_CONFIRM=572;	
	public static final short TYPE_NOT_CHOOSE_ANYTHING=577;
	public static final short TYPE_SOCIAL_EXCHANGE_CODE=578;	
	public static final short TYPE_GUILD_TIPS=579;	
	public static final short TYPE_HF_TAP=580;		
	public static final short TYPE_REINCARNATION=581;		
	
	public static final short TYPE_DESTROY = 582;
	
	/**
	 * These codes, 535 to 546, are scattered across several declarations, and together with the
	 * lines above they fill the 500s block up to 582.
	 */
	public static final short TYPE_DEBUG_VIEW=536;
	
	public static final short TYPE_TOAST_ALERT  =542;
	public static final short TYPE_MISSION_COMPLETE =544;
	public static final short TYPE_MISSION_ACCEPT   =543;
	public static final short TYPE_GEM_PROTEXTION_VIEW   =546;
	public static final short TYPE_GEM_PROTECTION   =545;
	public static final short TYPE_WIN_CONFIRM_4_SUB_TYPE   =537;
	public static final short TYPE_TEAM_MENU = 535;

	/**
	 * The WHAT_4_ prefix does not set these apart: 539 and 540 come from the same space as the
	 * type codes next to them.
	 */
	public static final short WHAT_4_DEL_GUILD_MESSAGE_VIEW=540;
	
	public static final short TYPE_SOCIAL_PROMOTION=541;	
	public static final short WHAT_4_ADD_GUILD_MESSAGE_VIEW =539;

	public static final short TYPE_GUILD_MESSAGE =538;
	
	/**
	 * The mercenary and match codes run without gaps from 500 to 519.
	 */
	public static final short TYPE_MATCH_APPLY_CONFIRM = 500;
	public static final short TYPE_MERCENARY_SEARCH_VIEW = 501;
	public static final short TYPE_MERCENARY_EMPLOY_LIST_VIEW = 502;
	public static final short TYPE_MERCENARY_MENU_VIEW = 503;
	public static final short TYPE_MERCENARY_CONFIRM_VIEW = 504;
	public static final short TYPE_MERCENARY_INFO_VIEW = 505;
	public static final short TYPE_MERCENARY_ATTR_VIEW = 506;
	public static final short TYPE_MERCENARY_RENT_VIEW = 507;
	public static final short TYPE_MERCENARY_RENT_CHOOSE_PLAYER_VIEW = 508;
	public static final short TYPE_MERCENARY_RENT_CHOOSE_SKILL_VIEW = 509;
	public static final short TYPE_MERCENARY_RENT_CONFIRM_VIEW = 510;
	public static final short TYPE_MERCENARY_INPUT_INTRODUCE_VIEW = 511;
	public static final short TYPE_MERCENARY_INPUT_RENT_VIEW = 512;
	public static final short TYPE_MY_RENT_LIST_VIEW = 513;
	public static final short TYPE_RECYCLE_MENU_VIEW = 514;
	public static final short TYPE_MY_MERCENARY_LIST_VIEW = 515;
	public static final short TYPE_MY_MERCENARY_LIST_MENU_VIEW = 516;
	public static final short TYPE_MERCENARY_CANCEL_CONFIRM_WIN = 517;
	public static final short TYPE_MATCH_REPORT_LIST = 518;
	public static final short TYPE_MATCH_LOOK_BATTLE_WIN = 519;
	
	public static final short TYPE_APPLY_WEDDING_LIST_VIEW = 520;
	public static final short TYPE_ATTEND_WEDDING_LIST_VIEW = 521;
	public static final short TYPE_APPLY_WEDDING_CONFIRM_VIEW = 522;
	public static final short TYPE_ATTEND_WEDDING_CONFIRM_VIEW = 523;
	public static final short TYPE_NEW_COUPLE_LIST_VIEW = 524;
	public static final short TYPE_BLESS_NEW_COUPLE_MENU_VIEW = 525;
	public static final short TYPE_BLESS_NEW_COUPLE_CONFIRM_VIEW = 526;
	public static final short TYPE_WEDDING_INVITE_VIEW = 527;
	public static final short TYPE_WEDDING_INVITE_MENU_VIEW = 528;
	public static final short TYPE_WEDDING_INVITE_MENU_CONFIRM_VIEW = 529;
	public static final short TYPE_WEDDING_START_CONFIRM_VIEW =530;
	public static final short TYPE_WEDDING_STEP_ONE_CONFIRM_VIEW =531;
	
	public static final short TYPE_SELL_CONFIRM = 532;
	public static final short TYPE_SELL_SECOND_CONFIRM = 533;
	
	/**
	 * TYPE_CCMAP at 999 is declared after TYPE_CCITEM at 1000, and the run continues up to
	 * TYPE_JUMP_VIEW at 1005.
	 */
	public static final short TYPE_CCITEM				= 1000;
	public static final short TYPE_CCMAP				= 999;
	public static final short TYPE_CCSKILL				= 1001;
	public static final short TYPE_CCSLSMISS			= 1002;
	
	public static final short TYPE_MATCH_HELP		    = 1003;
	
	public static final short TYPE_TRANSE_VIEW				= 1004;
	
	public static final short TYPE_JUMP_VIEW = 1005;

	/**
	 * The toast variants take 2000 to 2003, well apart from TYPE_TOAST_ALERT at 542 and
	 * TYPE_ARENA_TOAST_ALERT at 567.
	 */
	public static final short TYPE_TOAST_ALERT_CENTER = 2000;
	public static final short TYPE_TOAST_ALERT_VIEW_BOTTOM = 2001;
	public static final short TYPE_TOAST_ALERT_WITH_POS = 2002;
	public static final short TYPE_TOAST_ALERT_USE_BOX = 2003;

	/**
	 * 30000 is still below the short maximum of 32767, so it fits the type field without a cast.
	 */
	public static final short TYPE_DEBUG_NET_INFO_VIEW		= 30000;

	/**
	 * Action codes are ints in their own space, passed to notifyLayoutAction and forwarded to the
	 * listener. ACTION_OK at 0 has the same value as TYPE_NONE, but the two are never compared
	 * with each other in this class.
	 */
	public static final int 	ACTION_OK			= 0;
	public static final int 	ACTION_BACK			= 1;
	public static final int 	ACTION_REFRESH 	= 2;
	public static final int 	ACTION_SEND 		= 3;
	
	/**
	 * The index codes start at 1, not at 0 like the ACTION_ codes. The values 15 to 17 are not
	 * assigned, and the match view takes 18.
	 */
	public static final int INDEX_ACTION_OK = 1;
	public static final int INDEX_ACTION_BACK = 2;
	public static final int INDEX_ACTION_HELP = 3;
	public static final int INDEX_ACTION_JUMP_TO_NPC = 4;
	public static final int INDEX_ACTION_JUMP_TO_TARGET_MAP = 5;
	public static final int INDEX_ACTION_LIST_MORE = 6;
	public static final int INDEX_ACTION_CALL_FRIEND = 7;
	public static final int INDEX_ACTION_BIND = 8;
	public static final int INDEX_ACTION_TO_DAILY = 9;
	public static final int INDEX_ACTION_TO_ACTION_MESSAGE = 10;
	public static final int INDEX_ACTION_UNBIND = 11;
	public static final int INDEX_ACTION_BIND_MAIL = 12;
	public static final int INDEX_ACTION_PYLON_HELP = 13;
	public static final int INDEX_ACTION_CLOSE_MISSION_VIEW = 14;
	public static final int INDEX_ACTION_MATCH_VIEW = 18;
	
	/**
	 * An int like the keyCode parameter of handleKey, so it can be compared with that argument
	 * without a cast.
	 */
	public static final int KEYCODE_SEND = 66;
	
	/**
     * Indicates the view is in the process 
     * of being pressed. Make sure that the 
     * {@link android.R.attr#state_pressed}
     *  attribute associated to the view 
     *  is set accordingly.
     */
    public static final int[] PRESSED_ENABLED_STATE_SET = View.PRESSED_ENABLED_STATE_SET;

    /**
     * A state set that indicates the enabled state.
     */
    public static final int[] ENABLED_STATE_SET = View.ENABLED_STATE_SET;

    /**
     * A state set that indicates the selected state.
     */
    public static final int[] SELECTED_STATE_SET = View.SELECTED_STATE_SET;
	
	
	/**
	 * Public and non-final, so code outside the class can write it directly as well as through
	 * setType. The TYPE_NONE default is replaced as soon as the constructor runs.
	 */
	public short				type			= TYPE_NONE;

	/**
	 * Protected and false by default. No code in this class sets it, so it becomes true only when
	 * a subclass assigns it, and it is read through isShowLastLayout.
	 */
	protected boolean			isShowLastLayout= false;
	
	/**
	 * The Context must be passed to the AbsoluteLayout constructor first, as Java requires, before
	 * the type code is stored.
	 */
	public MMO2LayOut(Context context,short type){
		super(context);
		this.type = type;
	}
	
	
	/**
	 * Subclasses receive every key event through this method; the meaning of who is not set by
	 * this class.
	 */
	public abstract void handleKey(int keyCode,int who);
	public abstract String getActionText();
	/**
	 * Each subclass releases its own state here; this class has no cleanup of its own for the
	 * pointer table or the listener.
	 */
	public abstract void clean();
    
   

	/**
	 * Returns the protected flag unchanged; it stays false unless a subclass has set it.
	 */
	public boolean isShowLastLayout(){
    	return isShowLastLayout;
    }
	
	//------------------------------指引相关---------------------------
	//存储部件和指引所需组件位置的关联
	protected LayoutListener listener = null;
	/**
	 * A raw Hashtable whose keys are either Integers boxed from the int overloads or arbitrary
	 * Objects, with PointerData values. Hashtable rejects null keys and null values with a
	 * NullPointerException, and storing under an existing key replaces the earlier region.
	 */
	public Hashtable pointerHash	= new Hashtable();
	/**
	 * The int id is autoboxed to Integer, so getPointerDataByKey(5) finds a region stored with id
	 * 5, and the four-argument PointerData constructor builds the rectangle.
	 */
	public void addPointerData(int paramElemId,int x,int y,int width,int height){
		PointerData data = new PointerData(x, y, width, height);
		pointerHash.put(paramElemId, data);
	}
	/**
	 * Stores the caller's PointerData object itself, so later changes the caller makes to it show
	 * up in hit tests.
	 */
	public void addPointerData(int paramElemId, PointerData data) {
		pointerHash.put(paramElemId, data);
	}
	/**
	 * The only overload that passes a moduleId, using the five-argument PointerData constructor.
	 * Passing an Integer as the key gives the same table entry as the int overloads.
	 */
	public void addPointerData(Object paramElemId,int x,int y,int width,int height,int moduleId){
		PointerData data = new PointerData(x, y, width, height, moduleId);
		pointerHash.put(paramElemId, data);
	}
	/**
	 * With an Object key of another class, such as a String, the entry is reachable through
	 * getPointerDataKey but not through getPointerDataByKey, which looks up only Integer keys.
	 */
	public void addPointerData(Object paramElemId,int x,int y,int width,int height){
		PointerData data = new PointerData(x, y, width, height);
		pointerHash.put(paramElemId, data);
	}
	/**
	 * Stores the caller's object, as the int-keyed version does.
	 */
	public void addPointerData(Object paramElemId,PointerData data){
		pointerHash.put(paramElemId, data);
	}
	/**
	 * Walks the keys in Hashtable enumeration order, which has no set order, and the first region
	 * containing the point decides the result. If World.isCanGuideDoNext accepts that region, its
	 * key is returned; otherwise null is returned at once. For example, if regions A and B both
	 * contain (10,10) and A comes first, a refusal for A gives null even when B would be allowed.
	 * A point in no region also gives null.
	 */
	public Object getPointerDataKey(float x,float y){
		Enumeration enu = pointerHash.keys();
		while(enu.hasMoreElements()){
			Object key = enu.nextElement();
			PointerData ptd = (PointerData)pointerHash.get(key);
			// A region that contains the point ends the loop on either branch, so the regions
			// after it are never tested.
			if(ptd != null && ptd.isInPointerRegion(x, y)){
				// The guide check receives null as its first argument and the matched region
				// second, and it decides between returning the key and returning null.
				if(World.isCanGuideDoNext(null, ptd)){
					return key;
				}else{
					return null;
				}
			}
		}
		// Reached when the table is empty or no region contains the point.
		return null;
	}
	
	/**
	 * Boxes the int and returns null when no region is stored under it; the cast relies on every
	 * stored value being a PointerData.
	 */
	public PointerData getPointerDataByKey(int key){
		return (PointerData)pointerHash.get(key);
	}
	
	/**
	 * Only replaces the code; it does not notify the listener or redraw the view.
	 */
	public void setType(short type) {
		this.type = type;
	}

	/**
	 * Keeps a single listener, replacing any earlier one. Passing null turns off both close and
	 * action notifications.
	 */
	public void setListener(LayoutListener l) {
		listener = l;
	}
	/**
	 * Passes this layout to the listener so that a handler shared by several layouts can tell
	 * which one closed; with no listener, the call does nothing.
	 */
	protected void notifyLaoutClose() {
		if (listener != null) {
			listener.processLayoutClose(this);
		}
	}
	//其他布局只发送动作，布局在notifyLayoutAction方法中做各自动作的响应
	public void notifyLayoutAction(int action){
		// Without a listener the action is dropped silently. Otherwise the listener receives this
		// layout and the action code, such as ACTION_BACK at 1, and decides the response.
		if (listener != null) {
			listener.processLayoutAction(this, action);
		}
	}
	/**
	 * Left empty, so touch input is ignored unless a subclass overrides it. A subclass can
	 * hit-test the coordinates with getPointerDataKey.
	 */
	public void handlePointerKey(float x, float y, byte action) {
		
	}
	
	
    //-----------------------------------------------------------------
	
	public abstract void drawLayout(Canvas canvas, int width, int height,Paint p);

	/**
	 * Together with drawLayout, this is the per-frame pair every subclass must supply: logic
	 * updates state, and drawLayout paints onto the given Canvas at the given width and height.
	 */
	public abstract void logic();
	
}
