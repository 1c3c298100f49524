/*
 * The client's world state and its side of the protocol with the game server, all static: the
 * connection (requests are URL query strings "c=<Name>&k=v...", binary parameters as "&d=<hex>";
 * a reply's first byte is its handleResponse case, then an int result and big-endian fields), the
 * session, the current map and the models on it, the player's own character, battles, the tutorial
 * and the screens' data from the other areas. Each decoder says what its reply holds; the game
 * server stand-in (stubs/gameserver) writes the same layouts.
 */
package caltetec.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.drabelio.pay.OrderStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.map.MapResourceManager;
import caltetec.android.view.MessageView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.PointerData;
import caltetec.android.view.PromotionView;

public class World {
	// ---- protocol versions (pv >= X gates fields in the parsers; MainView sets pv to the last) ----
	public static final int PK_SERVER = 1;
	public static final int PYLON = 2;
	public static final int THREE_POINT_SEVEN_VERSION = 3;
	public static final int MAP_IMAGE_CACHE_VERSION = 4;
	public static final int BATCH_USE = 5;
	public static final int EXERCISE = 6;
	public static final int DDEL14 = 7;
	public static final int DDEL15 = 8;
	public static int pv;

	// ---- session / login / connection / device ----
	public static HttpConnector httpConn;
	private static TCPConnector tcpConn;
	/** Session key from the region login reply; doSend appends it as "&s=". */
	private static String session;
	/** The request a stage sends while it waits (waitResponseNew): a String or a request's bytes. */
	public static Object toSendRequest;
	public static String username;
	public static String password;
	public static String chooseusername;
	public static boolean ischooseID;
	public static boolean clientlogin;
	public static String cp;
	public static String version;
	public static String asno;
	public static String handset;
	public static String smsc;
	public static String Mac;
	public static String androidiccid;
	public static String androidimsi;
	public static String androidimei;
	public static String androidua;
	public static String androidid;
	public static String[] boy_name_textList;
	public static String[] girl_name_textList;
	public static String[] lastname_textList;
	public static boolean isHasSuggestRegisterName;
	public static boolean isShowError;
	public static String lastZoneKey;
	public static String mainZoneKey;
	public static Hashtable zoneList;
	public static int playerID;
	public static String playerName;
	public static String serverAreaId;
	public static String serverAreaName;
	public static String sessionError;
	public static String subPasswordUID;
	public static String subPasswordInfo;
	public static String tempRegisterUserName;
	public static String tempRegisterPassword;
	public static String tempRegisterPhoneNumber;
	public static String tempRegisterE_mail = "";
	public static boolean tempRegisterE_mailIsSave;
	public static long timestamp;

	// ---- the player's own character ----
	public static Player myPlayer;
	public static int[] convenientID = new int[8];
	public static Vector equipitempos = new Vector();
	public static Vector<Item> isequipitem = new Vector<Item>();
	public static boolean isequipinmain;
	public static boolean hasNewBageItem;
	public static boolean hasNewReqControl;
	public static boolean isLevelUp;
	public static int myPlayeroldlevel;
	public static int myPlayeroldskillpoint;
	public static int myPlayeroldlearncount;
	public static int myPlayeroldvalue;
	public static int playerStatusFlag;
	public static String skillName1;
	public static String skillName2;
	public static String skillName3;
	public static Vector soldierList;
	public static boolean transportMovFast;
	public static boolean transportMovSlow;
	public static boolean transportSuperWalk;
	public static boolean isTransportSuperWalkNoCheck;

	// ---- map / models / world update / movement ----
	public static Hashtable allModel = new Hashtable();
	public static byte[][] aniFrPakDataList;
	public static short[] aniFrPakNameIDList;
	public static int asyncNeedBlockFlag;
	public static int gBlockFlag;
	public static boolean isAutoSearchPath;
	public static boolean isHasStopAutoMove;
	public static boolean isInCity;
	public static boolean isInWorldWarMap;
	public static Map map;
	public static int mapID;
	public static int mapSearchBindMapId = -1;
	public static int mapSearchMissId;
	public static int mapSearchNpcId = -1;
	public static Hashtable mapSpriteData = new Hashtable();
	public static Hashtable mapSpriteFrsData = new Hashtable();
	public static Hashtable mapSpritePngsData = new Hashtable();
	public static Vector moveVector = new Vector();
	public static boolean needFullWorldUpdate;
	public static long Worldtime;

	// ---- battle ----
	public static int Anicount;
	public static int[] battleControlCount;
	public static int battleID;
	public static Player[] battleModelList;
	public static short battleMonsterGroup = -1;
	public static Vector battleResultList;
	public static long battleSeed;
	public static int battleShowMsg;
	public static byte battleState;
	public static boolean isSerialBattle;
	public static boolean isShowConvenient;
	public static Hashtable monsterSkillList;
	public static int Round;

	// ---- tutorial / guidance / mission sub-triggers ----
	public static int compose_subvalue1;
	public static int compose_subvalue2;
	public static int currentTurorial;
	public static NPC fingerNpc;
	public static MessageView guildDialogLayer;
	public static boolean isCanContinueNewMission;
	public static boolean iscandocomposeguild;
	public static boolean isCandoGuildNextStep;
	public static boolean isCanDoSubFunction;
	public static boolean iscanshowequip;
	public static boolean isEndMissionWaiting;
	public static boolean isGuildBattleSkillAttack;
	public static boolean isGuildSkillAttackAnimFinish;
	public static boolean ishavemissioncando;
	public static boolean isincontext_first;
	public static boolean isincontext_second;
	public static boolean isReviewTap;
	public static boolean isShowContextTips;
	public static boolean isTipsShow;
	public static short missionEndTargetID = -1;
	public static int tutoStep;

	// ---- server settings sent at game login, login reward, UI flags ----
	public static byte[] activated_item_types;
	public static String auto_assigned_cp;
	public static String[] chartboost_exclude_cp;
	public static String daily_mission;
	public static String daily_mission_refresh_time;
	public static String daily_mission_refresh_max_time;
	public static String daily_mission_refresh_moneyNum;
	public static String daily_mission_refresh_moneyType = "";
	public static String daily_reward = "";
	public static String auto_equip = "";
	public static String is_open_new_pictures = "";
	public static String pylon_auto_bind = "";
	public static String[] pylon_charge_cost;
	public static String[] pylon_lock_cost;
	public static int[] pylon_cost_junior;
	public static int[] pylon_cost_senior;
	public static int[] pylon_cost_perfect;
	public static int Pylonmax;
	public static int revive_money;
	public static String login_reward_tips;
	public static int loginTimes;
	public static Mail[] tempMail;
	public static Vector activityList;
	public static boolean isClickActiviyNotice;
	public static boolean isDailyRewardShow;
	public static boolean isGetAchievementReward;
	public static boolean isInWindows;
	public static boolean isSmallWindows;
	public static Vector itemList;
	public static long lastKeyPressedTime;
	public static String msgBuffer = "";
	public static int musicType;
	public static int promo_modelname;
	public static int promo_modelgx;
	public static int promo_modelgy;
	public static int promo_targetmap;

	// ---- shop / market / compose / skill shop ----
	public static Vector buyOrderList = new Vector();
	public static Vector<ComposeInfo> composeInfoList;
	public static byte countryTax;
	public static Vector itemShop = new Vector();
	public static String marketSearchName;
	public static final int SELF_SELL_SHOPID = 0;
	public static int shopID = -1;
	public static Vector shopSkillList;

	// ---- mail ----
	public static boolean acceptAndDelete;
	public static boolean acceptAndDeleteWithExpense;
	public static boolean hasNewMail;
	public static Vector mailbox;
	public static int mailID;
	public static byte mailRequestType;

	// ---- country / empire / world war / PK ----
	public static int attacker;
	public static int defender;
	public static int attackerScore;
	public static int defenderScore;
	public static int Countryshowlevel;
	public static boolean isWorldWarOrCountryWarLose;
	public static long lastCountryPKTime;
	public static int lastPKModelID;
	public static int myCountryMoney1;
	public static int myCountryMoney2;
	public static int warMinReqMoney1;
	public static int warMinReqMoney2;
	public static int myWorldWarID;
	public static Country targetCountry;
	public static int targetCountryID;
	public static int targetPKModelID = -1;
	public static Vector<WorldWar> worldWarList;

	// ---- farm / home / wedding ----
	public static short farmBattleGroup;
	public static int farmID;
	public static int farmStealSuccessRate;
	public static int farmStealLostMoney4Rate;
	public static int farmType;
	public static int homeID = -1;
	public static boolean isGuardWin;
	public static int wedding_status;

	// ---- arena / match / top lists / other players ----
	public static int Arenacanjoinlv;
	public static boolean isInArenaBattle;
	public static boolean isSpannedArena = false;
	public static boolean isturn;
	public static long protectedtime;
	public static int rewardexp;
	public static String targetName;
	public static Player targetPet;
	public static Player targetPlayer;
	public static Skill[] targetSkillList;
	public static String[] topListName;
	public static int[] topListType;

	// ======================================================================================
	// core: the request string, sending, receiving
	// ======================================================================================

	/**
	 * Starts a request string: "c=<Name>", Name = the request method's name without "request";
	 * numbers go as decimals, text as hex of its UTF-16BE bytes, binary data as "&d=<hex>" (the
	 * connector posts it as the body).
	 */
	private static StringBuffer req(String name) {
		return new StringBuffer("c=").append(name);
	}

	/** Appends "&key=<hex of the UTF-16BE text>"; a null text is left out. */
	private static StringBuffer text(StringBuffer sb, String key, String value) {
		if (value != null) {
			sb.append('&').append(key).append('=').append(Common.toUTF16Hex(value));
		}
		return sb;
	}

	/**
	 * Sends a request: a String as it is, a byte[] holding a request string, or a Control (as
	 * "c=Control&d=<hex>"). A null request sends nothing.
	 */
	public static void doSend(Object request) {
		if (request == null) {
			return;
		}
		String s;
		if (request instanceof byte[]) {
			s = new String((byte[]) request);
		} else if (request instanceof Control) {
			s = "c=Control&d=" + Common.byteToHex(((Control) request).toByte());
		} else {
			s = (String) request;
		}
		if (session != null) {
			s += "&s=" + session;
		}
		if (Common.connMode == 1) {
			if (tcpConn == null) {
				tcpConn = new TCPConnector(MainView.TCP_SERVER);
				tcpConn.open();
				new Thread(tcpConn).start();
			}
			tcpConn.doSend(s);
			return;
		}
		if (httpConn == null || !httpConn.isRunning) {
			httpConn = new HttpConnector();
		}
		httpConn.doSend(MainView.HTTP_SERVER + s);
	}

	/** The next reply, or null when none has come yet. */
	public static byte[] getResponse() {
		if (Common.connMode == 1) {
			return tcpConn == null ? null : tcpConn.getResponse();
		}
		return httpConn == null ? null : httpConn.getResponse();
	}

	public static boolean isConnBusy() {
		if (Common.connMode == 1) {
			return tcpConn != null && tcpConn.getPendingCount() > 0;
		}
		return httpConn != null && httpConn.isBusy();
	}

	/** The reply's fields after its type byte. */
	private static DataInputStream open(byte[] data) {
		return new DataInputStream(new ByteArrayInputStream(data, 1, data.length - 1));
	}

	/** Reads the reply's result; a negative one is followed by its message, kept in Common.error. */
	private static int result(DataInputStream dis) throws IOException {
		int result = dis.readInt();
		if (result < 0) {
			Common.error = dis.readUTF();
		}
		return result;
	}

	/** Like result, also putting the message into the buffer the caller shows. */
	private static int result(DataInputStream dis, StringBuffer buffer) throws IOException {
		int result = result(dis);
		if (result < 0 && buffer != null) {
			buffer.append(Common.error);
		}
		return result;
	}

	/** Drops the session and everything known about the world. */
	public static void logout() {
		session = null;
		playerID = 0;
		clientlogin = false;
		clearAllData();
	}

	public static void clearAllData() {
		myPlayer = null;
		map = null;
		mapID = 0;
		allModel = new Hashtable();
		moveVector.removeAllElements();
		soldierList = null;
		missionCache.clear();
		skillCache.clear();
		battleID = 0;
		battleMonsterGroup = -1;
		battleModelList = null;
		isInWorldWarMap = false;
		isInCity = false;
		isAutoSearchPath = false;
		gBlockFlag = 0;
		asyncNeedBlockFlag = 0;
		Worldtime = 0;
		timestamp = 0;
		msgBuffer = "";
		wedding_status = 0;
	}

	// ======================================================================================
	// session: region, login, characters
	// ======================================================================================

	/** Sent by MainView's RegionThread to Common.REGION_IP_DEFAULT[i], outside the session. */
	public static String requestGetRegionInfo() {
		return req("GetRegionInfo").append("&v=").append(Common.VERSION).toString();
	}

	/**
	 * Fills Common.REGION_NAME / REGION_IP from the region list. Returns the number of regions,
	 * -11 when no protocol reply came (the caller then retries), or the server's error.
	 */
	public static int responseGetRegionInfo(byte[] data) {
		if (data == null || data.length < 5) {
			return -11;
		}
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			int n = dis.readShort();
			String[] names = new String[n];
			String[] ips = new String[n];
			for (int i = 0; i < n; i++) {
				names[i] = dis.readUTF();
				ips[i] = dis.readUTF();
			}
			Common.REGION_NAME = names;
			Common.REGION_IP = ips;
			return n;
		} catch (IOException e) {
			return -11;
		}
	}

	public static String requestGetNewPassword(String lantenorId, String email) {
		StringBuffer sb = req("GetNewPassword");
		text(sb, "u", lantenorId);
		text(sb, "e", email);
		return sb.toString();
	}

	/** The text to show (the server's answer or its error), or "" when no reply came. */
	public static String responseGetNewPassword(byte[] data) {
		if (data == null || data.length < 5) {
			return "";
		}
		try {
			DataInputStream dis = open(data);
			if (result(dis) < 0) {
				return Common.error;
			}
			return dis.readUTF();
		} catch (IOException e) {
			return "";
		}
	}

	/** The device fields the server keeps with the account. */
	private static StringBuffer device(StringBuffer sb) {
		text(sb, "ver", version);
		text(sb, "cp", cp);
		text(sb, "dev", androidid);
		text(sb, "mac", Mac);
		if (androidimei != null) {
			sb.append("&imei=").append(androidimei);
		}
		if (androidimsi != null) {
			sb.append("&imsi=").append(androidimsi);
		}
		if (androidiccid != null) {
			sb.append("&iccid=").append(androidiccid);
		}
		if (androidua != null) {
			sb.append("&ua=").append(androidua);
		}
		return sb;
	}

	/** Logs the account (World.username / password) in to the chosen region. Reply 60. */
	public static byte[] requestRegionLogin(int mode) {
		StringBuffer sb = req("RegionLogin").append("&m=").append(mode);
		text(sb, "u", username);
		text(sb, "p", password);
		return device(sb).toString().getBytes();
	}

	public static String requestRegister(String user, String pwd, String phone, String email, boolean save) {
		StringBuffer sb = req("Register");
		text(sb, "u", user);
		text(sb, "p", pwd);
		text(sb, "ph", phone);
		text(sb, "e", email);
		return device(sb).toString();
	}

	/**
	 * Region login and register reply (60, 66): the session, the zones, the region's servers and
	 * the account's characters (into MainView.playerCharaList). Bit 2 of a result marks a new
	 * account; -2 means the account is unknown and registering is suggested.
	 */
	public static int responseConnRegionLogin(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				isHasSuggestRegisterName = result == -2;
				return result;
			}
			session = dis.readUTF();
			mainZoneKey = dis.readUTF();
			lastZoneKey = dis.readUTF();
			zoneList = new Hashtable();
			for (int i = dis.readShort(); i > 0; i--) {
				String key = dis.readUTF();
				zoneList.put(key, dis.readUTF());
			}
			ServerInfo[] servers = new ServerInfo[dis.readShort()];
			for (int i = 0; i < servers.length; i++) {
				servers[i] = new ServerInfo();
				servers[i].serverID = dis.readByte();
				servers[i].serverName = dis.readUTF();
				servers[i].httpUrl = dis.readUTF();
				servers[i].tcpUrl = dis.readUTF();
				servers[i].serverLoad = dis.readByte();
			}
			Common.serverList = servers;
			MainView.playerCharaList = readCharList(dis);
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			isShowError = true;
			return -1;
		}
	}

	/** A character list: u16 n, then n models in Model.fromStream's layout (stack 3). */
	private static Vector readCharList(DataInputStream dis) throws IOException {
		Vector list = new Vector();
		for (int i = dis.readShort(); i > 0; i--) {
			Model m = Model.fromStream(dis, (byte) 3);
			if (m != null) {
				list.addElement(m);
			}
		}
		return list;
	}

	/** The characters of another zone. Reply 54. */
	public static String requestGetCharList(String zoneKey) {
		return text(req("GetCharList"), "z", zoneKey).toString();
	}

	public static int responseGetCharaList(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			lastZoneKey = dis.readUTF();
			MainView.playerCharaList = readCharList(dis);
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Creates the character chosen on the create-role screen. Reply 63. */
	public static byte[] requestCreateChar() {
		StringBuffer sb = req("CreateChar");
		text(sb, "n", MainView.createCharName);
		int[] sub = MainView.createCharSubIndex;
		sb.append("&race=").append(sub[0]).append("&sex=").append(sub[1]).append("&hair=").append(sub[2])
				.append("&job=").append(sub[3]);
		return sb.toString().getBytes();
	}

	/** Adds the new character to the list and picks it; returns 19, the game login. */
	public static int responseConnCreateChar(byte[] data, Vector charList) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			Model m = Model.fromStream(dis, (byte) 3);
			if (charList != null) {
				charList.addElement(m);
			}
			playerID = m.id;
			playerName = m.name;
			return 19;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	public static String requestDeleteChar(int modelId, String pwd) {
		return text(req("DeleteChar").append("&id=").append(modelId), "p", pwd).toString();
	}

	public static int responseConnDeleteChar(byte[] data, Vector charList) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			int id = dis.readInt();
			for (int i = charList == null ? 0 : charList.size() - 1; i >= 0; i--) {
				if (((Model) charList.elementAt(i)).id == id) {
					charList.removeElementAt(i);
				}
			}
			return 0;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Enters the world with the chosen character (playerID). Reply 65. */
	public static String requestGameLogin() {
		return req("GameLogin").append("&id=").append(playerID).toString();
	}

	/**
	 * The server's settings, the clock, the battle seed, the login-reward day and rewards, then a world update
	 * (the login block) that makes myPlayer and puts it on its map. Returns 10 (go on to the map
	 * images).
	 */
	public static int responseConnGameLogin(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				setConfig(dis.readUTF(), dis.readUTF());
			}
			Worldtime = dis.readLong();
			battleSeed = dis.readLong();
			loginTimes = dis.readInt();
			readLoginRewards(dis);
			readWorldUpdate(dis);
			return 10;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** One server setting by name (the same names as the fields). */
	private static void setConfig(String key, String value) {
		if ("auto_assigned_cp".equals(key)) {
			auto_assigned_cp = value;
		} else if ("chartboost_exclude_cp".equals(key)) {
			chartboost_exclude_cp = Common.spliteString(value, ",");
		} else if ("daily_mission".equals(key)) {
			daily_mission = value;
		} else if ("daily_mission_refresh_time".equals(key)) {
			daily_mission_refresh_time = value;
		} else if ("daily_mission_refresh_max_time".equals(key)) {
			daily_mission_refresh_max_time = value;
		} else if ("daily_mission_refresh_moneyNum".equals(key)) {
			daily_mission_refresh_moneyNum = value;
		} else if ("daily_mission_refresh_moneyType".equals(key)) {
			daily_mission_refresh_moneyType = value;
		} else if ("daily_reward".equals(key)) {
			daily_reward = value;
		} else if ("auto_equip".equals(key)) {
			auto_equip = value;
		} else if ("is_open_new_pictures".equals(key)) {
			is_open_new_pictures = value;
		} else if ("pylon_auto_bind".equals(key)) {
			pylon_auto_bind = value;
		} else if ("pylon_charge_cost".equals(key)) {
			pylon_charge_cost = Common.spliteString(value, ",");
		} else if ("pylon_lock_cost".equals(key)) {
			pylon_lock_cost = Common.spliteString(value, ",");
		} else if ("pylon_cost_junior".equals(key)) {
			pylon_cost_junior = toInts(value);
		} else if ("pylon_cost_senior".equals(key)) {
			pylon_cost_senior = toInts(value);
		} else if ("pylon_cost_perfect".equals(key)) {
			pylon_cost_perfect = toInts(value);
		} else if ("Pylonmax".equals(key)) {
			Pylonmax = Common.parseInt(value, 0);
		} else if ("revive_money".equals(key)) {
			revive_money = Common.parseInt(value, 0);
		} else if ("login_reward_tips".equals(key)) {
			login_reward_tips = value;
		} else if ("Arenacanjoinlv".equals(key)) {
			Arenacanjoinlv = Common.parseInt(value, 0);
		} else if ("homeID".equals(key)) {
			homeID = Common.parseInt(value, -1);
		} else if ("Countryshowlevel".equals(key)) {
			Countryshowlevel = Common.parseInt(value, 0);
		} else if ("shop_types".equals(key)) {
			setShopTypes(value);
		} else if ("activated_item_types".equals(key)) {
			int[] types = toInts(value);
			activated_item_types = new byte[types.length];
			for (int i = 0; i < types.length; i++) {
				activated_item_types[i] = (byte) types[i];
			}
		}
	}

	private static int[] toInts(String list) {
		String[] parts = Common.spliteString(list, ",");
		int[] values = new int[parts == null ? 0 : parts.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = Common.parseInt(parts[i], 0);
		}
		return values;
	}

	/** Renames the character and changes its sex and hair. Reply 68. */
	public static String requestCreateUpgradeAccount(String roleName, int sex, int hairType) {
		return text(req("CreateUpgradeAccount"), "n", roleName).append("&sex=").append(sex).append("&hair=")
				.append(hairType).toString();
	}

	public static int responseCreateUpgradeAccount(byte[] data) {
		try {
			return result(open(data));
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Opens (1), checks (2), sets (3) or clears (4) the account's second password. Reply 28. */
	public static String requestSubPassword(byte op, String pwd) {
		return text(req("SubPassword").append("&o=").append(op), "p", pwd).toString();
	}

	/** The server's text, success or not, is left in Common.error. Returns the operation done. */
	public static int responseSubPasword(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result >= 0) {
				Common.error = dis.readUTF();
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** The account's bindings (mobile, e-mail). Reply 58. */
	public static String requestGetLantenorBindInfo() {
		return req("GetLantenorBindInfo").toString();
	}

	/** Fills {Integer code, String error | boolean[] {mobile, email}, String[] bound names}. */
	public static int responseGetLantenorBindInfo(byte[] data, Vector info) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			info.addElement(new Integer(result));
			if (result < 0) {
				info.addElement(Common.error);
				return result;
			}
			info.addElement(new boolean[] { dis.readBoolean(), dis.readBoolean() });
			info.addElement(new String[] { dis.readUTF(), dis.readUTF() });
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	public static String requestSendBindMail(String email) {
		return text(req("SendBindMail"), "e", email).toString();
	}

	public static String requestSendBindImeiMail(String email) {
		return text(req("SendBindImeiMail"), "e", email).toString();
	}

	public static String requestSendUnBindImeiMail(String email) {
		return text(req("SendUnBindImeiMail"), "e", email).toString();
	}

	/** Reply 115: the server's text goes into the buffer either way. */
	public static int responseSendBindMail(byte[] data, StringBuffer text) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis, text);
			if (result >= 0) {
				text.append(dis.readUTF());
			}
			return result;
		} catch (IOException e) {
			return -1;
		}
	}

	public static int responseSendBindImeiMail(byte[] data, StringBuffer text) {
		return responseSendBindMail(data, text);
	}

	/** Whether the ad offers are on for this player. Reply 124. */
	public static String requestChartBoostStatus(int playerId) {
		return req("ChartBoostStatus").append("&id=").append(playerId).toString();
	}

	public static int responseChartBoostStatus(byte[] data) {
		try {
			return result(open(data));
		} catch (IOException e) {
			return -1;
		}
	}

	/** The server ends the session (reply 126): the code is returned, the text is in the buffer. */
	public static int responseConnError(byte[] data, StringBuffer text) {
		try {
			DataInputStream dis = open(data);
			int result = dis.readInt();
			text.append(dis.readUTF());
			return result;
		} catch (IOException e) {
			return -1;
		}
	}

	// ======================================================================================
	// the world: updates, models, the map, NPCs, paths
	// ======================================================================================

	/** World-update blocks (the request's "b" and the reply's mask). */
	private static final int BLOCK_MAP = 0x1;
	private static final int BLOCK_SKILL = 0x2;
	private static final int BLOCK_MODEL = 0x4;
	private static final int BLOCK_BAG = 0x8;
	private static final int BLOCK_PLAYER = 0x10;
	private static final int BLOCK_NPC = 0x4000;
	private static final int BLOCK_MONSTER = 0x8000;
	private static final int BLOCK_MAP_SPRITE = 0x40000;
	private static final int BLOCK_MAP_FRAGMENT = 0x80000;
	private static final int BLOCK_MAP_IMAGE = 0x100000;
	private static final int BLOCK_MAP_RESOURCES = 0x1c0000;
	private static final int BLOCK_MISSION = 0x20000000;

	/** The blocks the last requestWorldUpdate left for the server (those not read from the cache). */
	private static int sentBlocks;
	/** Map resources still owed after a map change (NPC sprites, building sprites, tile images). */
	private static int owedBlocks;

	/** The blocks of a full update after login or a reconnect: map, skills, models, bag, player. */
	public static byte getLoginBlock() {
		return (byte) (BLOCK_MAP | BLOCK_SKILL | BLOCK_MODEL | BLOCK_BAG | BLOCK_PLAYER);
	}

	/** The blocks after a battle or a jump: where the player is, who is around, the player's state. */
	public static int getUpdateBaseBlock() {
		return BLOCK_MAP | BLOCK_MODEL | BLOCK_PLAYER;
	}

	/**
	 * Asks for the given blocks. controlHex carries the player's queued controls (a jump);
	 * changed marks an update after something the player did; reload asks for the map resources
	 * again instead of using the cache. Map resources the cache (or the assets) already hold are
	 * read from there at once and left out of the request (asyncNeedBlockFlag loses them). Reply 13.
	 */
	public static String requestWorldUpdate(int blockMask, String controlHex, boolean changed, boolean reload) {
		for (int flag = BLOCK_MAP_SPRITE; flag <= BLOCK_MAP_IMAGE && mapID != 0 && !reload; flag <<= 1) {
			if ((blockMask & flag) != 0 && MapResourceManager.getMapResourceVersion(assetMapID(mapID), flag) > 0) {
				readMapResource(flag, MapResourceManager.readCache(assetMapID(mapID), flag));
				blockMask &= ~flag;
				asyncNeedBlockFlag &= ~flag;
				owedBlocks &= ~flag;
				gBlockFlag |= flag;
			}
		}
		sentBlocks = blockMask;
		StringBuffer sb = req("WorldUpdate").append("&b=").append(blockMask).append("&map=").append(mapID);
		if (changed) {
			sb.append("&r=1");
		}
		if (controlHex != null && controlHex.length() > 0) {
			sb.append("&d=").append(controlHex);
		}
		return sb.toString();
	}

	/** The missions and map data of some NPCs of the current map. Reply 13. */
	public static String requestWorldUpdateNPC(short[] npcIds, int blockMask) {
		StringBuffer sb = req("WorldUpdate").append("&b=").append(blockMask).append("&map=").append(mapID)
				.append("&npc=");
		for (int i = 0; i < npcIds.length; i++) {
			sb.append(i == 0 ? "" : ",").append(npcIds[i]);
		}
		return sb.toString();
	}

	/** Asks, when the connection is idle, for the blocks still owed after a map change. */
	public static void handleAsyncWorldUpdate(int blockFlag) {
		int need = asyncNeedBlockFlag | owedBlocks;
		if (need == 0) {
			return;
		}
		asyncNeedBlockFlag = 0;
		owedBlocks = 0;
		String request = requestWorldUpdate(need, null, false, false);
		startResourceWork(need & ~sentBlocks);
		if (sentBlocks != 0) {
			doSend(request);
		}
	}

	/** Reply 13. Returns 10 (go on), or the error. */
	public static int responseWorldUpdateNew(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			Control.sendList.removeAllElements();
			readWorldUpdate(dis);
			return 10;
		} catch (Exception e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * The body of a world update: int mask, then the blocks present in this order: player, map,
	 * models, bag, skills, NPCs, monsters, map sprite, map fragment, map image, missions.
	 */
	private static void readWorldUpdate(DataInputStream dis) throws IOException {
		int mask = dis.readInt();
		Worldtime = dis.readLong();
		if ((mask & BLOCK_PLAYER) != 0) {
			readMyPlayer(dis);
		}
		if ((mask & BLOCK_MAP) != 0) {
			int id = dis.readInt();
			byte gx = dis.readByte();
			byte gy = dis.readByte();
			byte dir = dis.readByte();
			boolean entered = map == null || mapID != id;
			if (entered) {
				enterMap(id);
			}
			if (myPlayer != null) {
				myPlayer.setPosition(gx, gy);
				myPlayer.setDir(dir);
			}
			readMapBuildings(dis, id, entered);
		}
		if ((mask & BLOCK_MODEL) != 0) {
			readModels(dis);
		}
		if ((mask & BLOCK_BAG) != 0) {
			readBag(dis);
		}
		if ((mask & BLOCK_SKILL) != 0) {
			readSkills(dis, myPlayer);
		}
		if ((mask & BLOCK_NPC) != 0) {
			NPC[] list;
			try {
				list = NPC.loadNPC(dis, (byte) 2, true);
			} catch (Exception e) {
				throw new IOException(e.toString());
			}
			for (int i = 0; i < list.length; i++) {
				NPC npc = map == null || list[i] == null ? null : map.getNpcByID(list[i].id, false);
				if (npc != null) {
					npc.updateExtraData(list[i]);
				}
			}
		}
		if ((mask & BLOCK_MONSTER) != 0) {
			readMonsterGroups(dis);
		}
		for (int flag = BLOCK_MAP_SPRITE; flag <= BLOCK_MAP_IMAGE; flag <<= 1) {
			if ((mask & flag) != 0) {
				int version = dis.readInt();
				if (version > 0) {
					readMapResource(flag, MapResourceManager.saveCache(assetMapID(mapID), version, flag, dis));
				}
				gBlockFlag |= flag;
				asyncNeedBlockFlag &= ~flag;
				owedBlocks &= ~flag;
			}
		}
		startResourceWork(mask);
		if ((mask & BLOCK_MISSION) != 0) {
			Mission.clearMyMissionList();
			for (int i = dis.readShort(); i > 0; i--) {
				Mission mission = parseMission(dis);
				Mission.addMyMission(mission);
			}
		}
		Control.executeControlList(readControls(dis));
	}

	/** Hands the map work the resource blocks allow to the Worker thread. */
	private static void startResourceWork(int blocks) {
		if ((blocks & BLOCK_MAP_IMAGE) != 0) {
			Worker.addWork(Worker.WORK_LOAD_MAP_IMAGE, null);
		}
		if ((blocks & BLOCK_MAP_SPRITE) != 0) {
			Worker.addWork(Worker.WORK_CREATE_NPC_SPRITE, null);
		}
		if ((blocks & BLOCK_MAP_FRAGMENT) != 0) {
			Worker.addWork(Worker.WORK_CREATE_BUILDING_SPRITE, null);
		}
	}

	/** Controls the server sends with a reply (u16 n, n x (u16 len, Control bytes)). */
	private static Vector readControls(DataInputStream dis) throws IOException {
		Vector list = new Vector();
		for (int i = dis.readShort(); i > 0; i--) {
			byte[] b = new byte[dis.readShort()];
			dis.readFully(b);
			Control c = Control.fromByte(b);
			if (c != null) {
				list.addElement(c);
			}
		}
		return list;
	}

	/** The farms' template map, beside the home's (Map.HomeMapID) and the hot spring's (Map.HotMapID). */
	private static final int FARM_TEMPLATE_MAP = 123;

	/**
	 * The map whose assets (m/<id>.m, m/<id>.n, mr.<id>.*) map id uses: a country's zone the template map of that
	 * zone (Map.getZoneIDFromTemplateMapID of it is the zone), a farm the farms' template; any other map its own.
	 */
	private static int assetMapID(int id) {
		if (Map.isTemplateMap(id)) {
			return Map.COUNTRYMAP_START_ID + Map.getZoneIDFromMapID(id);
		}
		return Map.getTypeFromMapID(id) == Map.MAP_TYPE_FARM ? FARM_TEMPLATE_MAP : id;
	}

	/**
	 * The buildings a map block brings after the position: a farm's u8 n x (byte pos, byte building id, byte
	 * level), each standing at the template's NPC of id pos + 1 (the NPC a tap on the building meets); a country
	 * zone's byte type (its race) and u8 n x (byte building id, byte level), slot by slot (MainView.addBuilding).
	 * They are put on a map just entered.
	 */
	private static void readMapBuildings(DataInputStream dis, int id, boolean entered) throws IOException {
		if (Map.getTypeFromMapID(id) == Map.MAP_TYPE_FARM) {
			for (int i = dis.readUnsignedByte(); i > 0; i--) {
				byte pos = dis.readByte();
				byte building = dis.readByte();
				byte level = dis.readByte();
				NPC npc = map.getNpcByID(pos + 1);
				if (entered && npc != null) {
					map.addBuilding(new Building(building, (byte) 0, level, pos, npc.gx, npc.gy, false, true));
				}
			}
		} else if (Map.isTemplateMap(id)) {
			byte type = dis.readByte();
			byte[][] infos = new byte[dis.readUnsignedByte()][];
			for (int i = 0; i < infos.length; i++) {
				infos[i] = new byte[] { dis.readByte(), dis.readByte() };
			}
			if (entered) {
				MainView.addBuilding(map, type, infos);
			}
		}
	}

	/** Loads map id's structure and NPCs (its assets, assetMapID); its resources are owed. */
	private static void enterMap(int id) {
		Map old = map;
		isInCity = false;
		isInWorldWarMap = false;
		Map m = new Map(assetMapID(id));
		m.loadMap();
		m.mapID = id;
		if (old != null && old.paletteNameIndex != null && m.paletteNameIndex != null) {
			m.copyOldImage(old);
		}
		m.setNPCList(NPC.loadNPCLocal(assetMapID(id)));
		mapID = id;
		map = m;
		if (Map.getTypeFromMapID(id) == Map.MAP_TYPE_FARM) {
			farmID = Map.getFarmIDFromMapID(id);
		}
		Enumeration e = allModel.elements();
		while (e.hasMoreElements()) {
			Model model = (Model) e.nextElement();
			if (model != myPlayer) {
				allModel.remove(new Integer(model.id));
			}
		}
		owedBlocks |= BLOCK_MAP_SPRITE | BLOCK_MAP_FRAGMENT | BLOCK_MAP_IMAGE;
	}

	/**
	 * A map resource block's payload: tile images (u16 n x (short image id, int len, PNG), then
	 * u16 n x (int palette key, int len, bytes)); NPC sprites (u16 n x (short icon, int len, .spr,
	 * u8 n x (int len, .fr), u8 n x (int len, PNG))); building sprites (u16 n x (short icon, byte
	 * level, int len, .spr), then u16 n x (short fragment, int len, .fr, int len, PNG)).
	 */
	private static void readMapResource(int flag, DataInputStream dis) {
		if (dis == null) {
			return;
		}
		try {
			if (flag == BLOCK_MAP_IMAGE) {
				for (int i = dis.readShort(); i > 0; i--) {
					Integer id = new Integer(dis.readShort());
					Map.mapImage.put(id, readBytes(dis));
				}
				for (int i = dis.readShort(); i > 0; i--) {
					Integer key = new Integer(dis.readInt());
					Map.mapPalette.put(key, readBytes(dis));
				}
			} else if (flag == BLOCK_MAP_SPRITE) {
				for (int i = dis.readShort(); i > 0; i--) {
					Short icon = new Short(dis.readShort());
					mapSpriteData.put(icon, readBytes(dis));
					mapSpriteFrsData.put(icon, readByteArrays(dis));
					mapSpritePngsData.put(icon, readByteArrays(dis));
				}
			} else {
				for (int i = dis.readShort(); i > 0; i--) {
					Short icon = new Short(dis.readShort());
					Hashtable levels = (Hashtable) Map.buildingLevelSpriteData.get(icon);
					if (levels == null) {
						levels = new Hashtable();
						Map.buildingLevelSpriteData.put(icon, levels);
					}
					levels.put(new Byte(dis.readByte()), readBytes(dis));
				}
				for (int i = dis.readShort(); i > 0; i--) {
					Short id = new Short(dis.readShort());
					Map.buildingFrData.put(id, readBytes(dis));
					Map.buildingPngData.put(id, readBytes(dis));
				}
			}
		} catch (IOException e) {
		} finally {
			Common.safeClose(dis);
		}
	}

	private static byte[] readBytes(DataInputStream dis) throws IOException {
		byte[] b = new byte[dis.readInt()];
		dis.readFully(b);
		return b;
	}

	private static byte[][] readByteArrays(DataInputStream dis) throws IOException {
		byte[][] list = new byte[dis.readUnsignedByte()][];
		for (int i = 0; i < list.length; i++) {
			list[i] = readBytes(dis);
		}
		return list;
	}

	/** A Player from a model in Model.fromStream's layout (stack 3). */
	private static Player readPlayer(DataInputStream dis) throws IOException {
		Model m = Model.fromStream(dis, (byte) 3);
		if (m == null) {
			return null;
		}
		Player p = new Player();
		p.id = m.id;
		p.type = m.type;
		p.updateBase(m);
		p.updateExtra(m);
		p.dir = m.dir;
		p.teamstatus = m.teamstatus;
		return p;
	}

	/** The models around the player: the list replaces the others on the map; the map's NPCs stay among them. */
	private static void readModels(DataInputStream dis) throws IOException {
		Hashtable models = new Hashtable();
		Vector arrived = new Vector();
		if (myPlayer != null) {
			models.put(new Integer(myPlayer.id), myPlayer);
		}
		for (int i = 0; map != null && i < map.npcList.length; i++) {
			if (map.npcList[i] != null) {
				models.put(new Integer(map.npcList[i].id), map.npcList[i]);
			}
		}
		for (int i = dis.readShort(); i > 0; i--) {
			Player p = readPlayer(dis);
			if (p == null || myPlayer != null && p.id == myPlayer.id) {
				continue;
			}
			Model old = (Model) allModel.get(new Integer(p.id));
			if (old != null) {
				old.updateBase(p);
				old.updateExtra(p);
				models.put(new Integer(p.id), old);
			} else {
				models.put(new Integer(p.id), p);
				arrived.addElement(p);
			}
		}
		allModel = models;
		// the worker finds each newcomer in allModel, or drops his figure
		for (int i = 0; i < arrived.size(); i++) {
			Worker.addWork(Worker.WORK_CREATE_PLAYER_SPRITE, (Model) arrived.elementAt(i));
		}
	}

	/** Soft sync: every few seconds (or at once when MainView.nextSyncTime is 0). Reply 12. */
	public static int softSync() {
		if (isConnBusy() || System.currentTimeMillis() < MainView.nextSyncTime) {
			return 0;
		}
		MainView.nextSyncTime = System.currentTimeMillis() + SYNC_INTERVAL;
		StringBuffer sb = req("SoftSync").append("&t=").append(timestamp);
		if (msgBuffer != null && msgBuffer.length() > 0) {
			text(sb, "m", msgBuffer);
			msgBuffer = "";
		}
		String controls = Control.getSingleListHex(false);
		if (controls.length() > 0) {
			sb.append("&d=").append(controls);
		}
		doSend(sb.toString());
		return 0;
	}

	private static final long SYNC_INTERVAL = 5000L;

	/**
	 * Reply 12/72: the server clock, the lines it pushes (chat lines; text commands go to
	 * MainView.processChatCommand) and controls to run. Returns 0, or the stage a control asks for.
	 */
	public static int responseSoftSync(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return 0;
			}
			Control.sendList.removeAllElements();
			timestamp = dis.readLong();
			Worldtime = timestamp;
			int lines = dis.readShort();
			for (int i = lines; i > 0; i--) {
				String name = dis.readUTF();
				int senderId = dis.readInt();
				byte channel = dis.readByte();
				String text = dis.readUTF();
				if (MainView.isChatCommand(text)) {
					MainView.processChatCommand(text);
				} else {
					MainView.chatAdd(new ChatMsg(name, senderId, text, channel));
				}
			}
			if (lines > 0 && MainView.chatView != null) {
				MainView.chatRefreshHandler.sendEmptyMessage(0);
			}
			Vector controls = readControls(dis);
			for (int i = 0; i < controls.size(); i++) {
				Control c = (Control) controls.elementAt(i);
				if (c.ctype >= Control.REQ_INVITE && c.ctype <= Control.REQ_JOIN_COUNTRY) {
					Control.reqAdd(c);
				} else {
					Control.hashAdd(c);
				}
			}
			return 0;
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Sends the controls queued in Control.eventResult (with the chat text, mission id and map of
	 * the longer form when given); the reply (15) says what follows. done marks controls the client
	 * has already run; kind tells what they are about (1 mission, 2/3 attributes/skills, 4 items,
	 * 5 store, 6 shop ...). With none queued there is nothing to send (an NPC talk's end): a reply
	 * would only refresh, and a workshop in front (AlchemistView) would say its work was done.
	 */
	public static void controlUpdate(boolean done, byte kind) {
		if (Control.eventResult.isEmpty()) {
			return;
		}
		controlUpdate(done, kind, null, null, (short) -1, (byte) -1, false);
	}

	public static void controlUpdate(boolean done, byte kind, String text, String unused, short id, byte op,
			boolean trace) {
		StringBuffer sb = req("ControlUpdate").append("&k=").append(kind).append("&id=").append(id).append("&o=")
				.append(op);
		text(sb, "m", text);
		if (done) {
			sb.append("&x=1");
		}
		if (trace) {
			sb.append("&tr=1");
		}
		String controls = Control.controlListToHex(Control.eventResult, false);
		Control.eventResult.removeAllElements();
		if (controls.length() > 0) {
			sb.append("&d=").append(controls);
		}
		doSend(sb.toString());
	}

	/**
	 * Reply 15/106: the text to show (into the buffer) and the controls that change the player,
	 * run here. Returns 0, or a stage code the server asks for.
	 */
	public static int responseControlUpdate(byte[] data, Vector list, StringBuffer text) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis, text);
			if (result < 0) {
				return 0;
			}
			text.append(dis.readUTF());
			int mask = dis.readInt();
			if ((mask & BLOCK_PLAYER) != 0) {
				readMyPlayer(dis);
			}
			if ((mask & BLOCK_BAG) != 0) {
				readBag(dis);
			}
			if ((mask & BLOCK_SKILL) != 0) {
				readSkills(dis, myPlayer);
			}
			Vector controls = readControls(dis);
			list.addAll(controls);
			Control.executeControlList(controls);
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return 0;
		}
	}

	public static Model getModel(int id) {
		return (Model) allModel.get(new Integer(id));
	}

	/** A model of the world, or one of the player's soldiers. */
	public static Model getWorldModel(int id) {
		Model m = getModel(id);
		return m != null ? m : getSoldier(id);
	}

	public static Enumeration getAllModel() {
		return allModel.elements();
	}

	public static void removeModel(Model m) {
		if (m != null && m != myPlayer) {
			allModel.remove(new Integer(m.id));
		}
	}

	/** Puts a model (one that jumped in) in the place of the one of its id. */
	public static void replace(Model m) {
		if (m != null) {
			allModel.put(new Integer(m.id), m);
		}
	}

	/**
	 * Puts the models that came in (a jump) back into their teams, from their group ids: each joins
	 * its leader's line; follow makes them walk after the leader.
	 */
	public static void formGroup(boolean follow) {
		Enumeration e = allModel.elements();
		while (e.hasMoreElements()) {
			Model m = (Model) e.nextElement();
			Model leader = m.groupID > 0 && m.groupID != m.id ? getModel(m.groupID) : null;
			if (leader != null && m.leader == null && Control.invite(leader, m) == 0 && follow) {
				m.teamstatus = Model.TEAM_STATUS_DEFAULT;
			}
		}
	}

	public static boolean isEventable() {
		return Event.currentEvent == null && myPlayer != null && !MainView.isWaiting;
	}

	/** Whether the player may step from (gx, gy) towards dir on a map of cols x rows. */
	public static boolean isMovable(int cols, int rows, byte gx, byte gy, byte dir) {
		byte[] next = getFaceXY(gx, gy, dir);
		if (next[0] < 0 || next[1] < 0 || next[0] >= cols || next[1] >= rows) {
			return false;
		}
		return map != null && map.canMapCross(next[0], next[1]);
	}

	/** The cell next to (gx, gy) in direction face. */
	public static byte[] getFaceXY(byte gx, byte gy, byte face) {
		byte x = gx;
		byte y = gy;
		switch (face) {
		case Model.DIR_UP:
			y--;
			break;
		case Model.DIR_DOWN:
			y++;
			break;
		case Model.DIR_LEFT:
			x--;
			break;
		case Model.DIR_RIGHT:
			x++;
			break;
		}
		return new byte[] { x, y };
	}

	/** The event of talking to an NPC, which turns to the player (who faces dir). */
	public static Event getEventByNPC(NPC npc, byte dir) {
		if (npc == null) {
			return null;
		}
		npc.setDir(opposite(dir));
		return Event.genEvent(npc);
	}

	/**
	 * A shortest path on the current map from (x, y) to (tx, ty) into moveVector (one Byte
	 * direction a step). An auto-walk is marked by its callers (isAutoSearchPath); a tap's walk is none,
	 * so that the next tap doesn't stop it and its steps may meet monsters.
	 */
	public static void searchPath(byte x, byte y, byte tx, byte ty, boolean auto) {
		moveVector.removeAllElements();
		if (map == null) {
			return;
		}
		int cols = map.mapColumns;
		int rows = map.mapRows;
		if (tx < 0 || ty < 0 || tx >= cols || ty >= rows) {
			return;
		}
		byte[] from = new byte[cols * rows];
		boolean[] seen = new boolean[cols * rows];
		int[] queue = new int[cols * rows];
		int head = 0;
		int tail = 0;
		int target = ty * cols + tx;
		queue[tail++] = y * cols + x;
		seen[y * cols + x] = true;
		byte[] dirs = { Model.DIR_UP, Model.DIR_DOWN, Model.DIR_LEFT, Model.DIR_RIGHT };
		while (head < tail && !seen[target]) {
			int cell = queue[head++];
			for (int i = 0; i < dirs.length; i++) {
				byte[] next = getFaceXY((byte) (cell % cols), (byte) (cell / cols), dirs[i]);
				int n = next[1] * cols + next[0];
				if (next[0] < 0 || next[1] < 0 || next[0] >= cols || next[1] >= rows || seen[n]) {
					continue;
				}
				if (n != target && !map.canMapCross(next[0], next[1])) {
					continue;
				}
				seen[n] = true;
				from[n] = dirs[i];
				queue[tail++] = n;
			}
		}
		if (!seen[target]) {
			return;
		}
		for (int cell = target; cell != y * cols + x;) {
			byte dir = from[cell];
			moveVector.insertElementAt(new Byte(dir), 0);
			byte[] back = getFaceXY((byte) (cell % cols), (byte) (cell / cols), opposite(dir));
			cell = back[1] * cols + back[0];
		}
	}

	private static byte opposite(byte dir) {
		switch (dir) {
		case Model.DIR_UP:
			return Model.DIR_DOWN;
		case Model.DIR_DOWN:
			return Model.DIR_UP;
		case Model.DIR_LEFT:
			return Model.DIR_RIGHT;
		default:
			return Model.DIR_LEFT;
		}
	}

	/** The way across maps to a target (map, cell). Reply 123. */
	public static String requestAutoSearchMapPath(int curMap, int targetMap, int gx, int gy) {
		return req("AutoSearchMapPath").append("&from=").append(curMap).append("&to=").append(targetMap).append("&x=")
				.append(gx).append("&y=").append(gy).toString();
	}

	/**
	 * The cell of the current map to walk to (the target itself, or the jump point towards the
	 * target map): the path to it goes into moveVector.
	 */
	public static int responseAutoSearchMapPath(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				isAutoSearchPath = false;
				return result;
			}
			byte gx = dis.readByte();
			byte gy = dis.readByte();
			if (myPlayer != null) {
				searchPath(myPlayer.gx, myPlayer.gy, gx, gy, true);
				isAutoSearchPath = true;
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** The world map around mapID (-1: the current one). Reply 90. */
	public static String requestWorldMap(int mapID) {
		return req("WorldMap").append("&map=").append(mapID).toString();
	}

	/**
	 * Reply 90. Result 1-10: the zone's world map into worldMap: [0] its points (u16 n x
	 * WorldMapData.fromBytes layout), [1] its lines (u16 n x (u8 k x short point index)). Result
	 * > 10: the map of that id, whose point's info (UTF) is replaced.
	 */
	public static int responseWorldMap(byte[] data, Vector<Object> worldMap) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result <= 0) {
				return result;
			}
			if (result > 10) {
				String info = dis.readUTF();
				for (int i = 0; i < WorldMapData.pointList.size(); i++) {
					WorldMapData point = (WorldMapData) WorldMapData.pointList.elementAt(i);
					if (point.mapID == result) {
						point.info = info;
					}
				}
				return result;
			}
			Vector points = new Vector();
			for (int i = dis.readShort(); i > 0; i--) {
				WorldMapData point = new WorldMapData();
				point.fromBytes(dis);
				points.addElement(point);
			}
			short[][] lines = new short[dis.readShort()][];
			for (int i = 0; i < lines.length; i++) {
				lines[i] = new short[dis.readUnsignedByte()];
				for (int j = 0; j < lines[i].length; j++) {
					lines[i][j] = dis.readShort();
				}
			}
			worldMap.addElement(points);
			worldMap.addElement(lines);
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	public static int returnMusicType(int mapID) {
		switch (Map.getTypeFromMapID(mapID)) {
		case Map.MAP_TYPE_COUNTRY:
			return 2;
		case Map.MAP_TYPE_FARM:
		case Map.MAP_TYPE_HOME:
			return 3;
		default:
			return 1;
		}
	}

	// ---- asset packages (ani/, m/) ----

	/**
	 * The sorted ids of package fileNo in dir (asset "<dir>p<fileNo>.pak"), or null. Names and data
	 * come in two packages of the same ids (ani/: 1 and 2, the sprites' fragment files; m/: 5 and 6).
	 */
	public static short[] loadPackageName(String dir, int fileNo) {
		Object[] pak = readPackage(dir + "p" + fileNo + ".pak", false);
		return pak == null ? null : (short[]) pak[0];
	}

	/** The entries of package fileNo in dir, in the order of its ids, or null. */
	public static byte[][] loadPackageData(String dir, int fileNo) {
		Object[] pak = readPackage(dir + "p" + fileNo + ".pak", true);
		return pak == null ? null : (byte[][]) pak[1];
	}

	/** A package: u16 n, n x (short id, int length, bytes), ids ascending. {short[] ids, byte[][] data}. */
	private static Object[] readPackage(String asset, boolean withData) {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(MainActivity.mainActivity.getAssets().open(asset));
			int n = dis.readUnsignedShort();
			short[] ids = new short[n];
			byte[][] list = new byte[n][];
			for (int i = 0; i < n; i++) {
				ids[i] = dis.readShort();
				int len = dis.readInt();
				if (withData) {
					list[i] = new byte[len];
					dis.readFully(list[i]);
				} else {
					dis.skipBytes(len);
				}
			}
			return new Object[] { ids, list };
		} catch (IOException e) {
			return null;
		} finally {
			Common.safeClose(dis);
		}
	}

	/**
	 * The sprite packages under ani/ that exist ("ani/<n>.pak", n from GameSprite.getPak*IDByIndex;
	 * loadCachePakList), with their ids (loadAniIndexOffetList); their data is read on first use.
	 */
	private static Hashtable aniPakIds = new Hashtable();
	private static Hashtable aniPakCache = new Hashtable();
	private static String aniDir = "ani/";

	public static void loadCachePakList() {
		aniPakIds.clear();
		aniPakCache.clear();
		try {
			String[] files = MainActivity.mainActivity.getAssets().list("ani");
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].matches("[0-9]+\\.pak")) {
					aniPakIds.put(new Integer(Common.parseInt(files[i].substring(0, files[i].length() - 4), -1)),
							new short[0]);
				}
			}
		} catch (IOException e) {
		}
	}

	public static void loadAniIndexOffetList(String dir) {
		aniDir = dir;
		Enumeration e = aniPakIds.keys();
		while (e.hasMoreElements()) {
			Integer pak = (Integer) e.nextElement();
			Object[] read = readPackage(dir + pak + ".pak", false);
			aniPakIds.put(pak, read == null ? new short[0] : read[0]);
		}
	}

	/**
	 * The bytes of sprite part spriteIndex: kind 0 its image, 1 its .spr, 2 its colour rule, from
	 * the package GameSprite.getPak*IDByIndex names.
	 */
	public static byte[] getAniPakData(int spriteIndex, byte kind) {
		int pak = kind == 1 ? GameSprite.getPakSprIDByIndex(spriteIndex)
				: kind == 2 ? GameSprite.getPakPlIDByIndex(spriteIndex) : GameSprite.getPakIDByIndex(spriteIndex);
		short[] ids = (short[]) aniPakIds.get(new Integer(pak));
		int pos = ids == null ? -1 : Common.binarySearch(ids, spriteIndex);
		if (pos < 0) {
			return null;
		}
		byte[][] data = (byte[][]) aniPakCache.get(new Integer(pak));
		if (data == null) {
			Object[] read = readPackage(aniDir + pak + ".pak", true);
			if (read == null) {
				return null;
			}
			data = (byte[][]) read[1];
			aniPakCache.put(new Integer(pak), data);
		}
		return data[pos];
	}

	// ======================================================================================
	// the player: character, bag, items, skills, soldiers, settings
	// ======================================================================================

	/** Item templates (by id) seen in the bag, stores and shops. */
	private static Hashtable itemCache = new Hashtable();
	/** Skills (by Common.getSkillKey(id, level)) the server has described. */
	private static Hashtable skillCache = new Hashtable();

	/**
	 * The player block: the character (Model.fromStream layout, stack 3), then its details
	 * (short str, con, dex, agi, wil, ilt; int hp; short mp, sp, cp; byte level; int exp, expMax;
	 * int money1..4; byte numBag, numStore), then boolean, the pet it has out (readPet). The first
	 * one makes myPlayer, with an empty bag.
	 */
	private static void readMyPlayer(DataInputStream dis) throws IOException {
		Player p = readPlayer(dis);
		Player detail = new Player();
		detail.str = dis.readShort();
		detail.con = dis.readShort();
		detail.dex = dis.readShort();
		detail.agi = dis.readShort();
		detail.wil = dis.readShort();
		detail.ilt = dis.readShort();
		detail.hp = dis.readInt();
		detail.mp = dis.readShort();
		detail.sp = dis.readShort();
		detail.cp = dis.readShort();
		detail.level = dis.readByte();
		detail.exp = dis.readInt();
		detail.expMax = dis.readInt();
		detail.money1 = dis.readInt();
		detail.money2 = dis.readInt();
		detail.money3 = dis.readInt();
		detail.money4 = dis.readInt();
		detail.numBag = dis.readByte();
		detail.numStore = dis.readByte();
		Player pet = dis.readBoolean() ? readPet(dis) : null;
		detail.pkFraction = p.pkFraction;
		detail.countryRank = p.countryRank;
		detail.pylon = p.pylon;
		detail.teamstatus = p.teamstatus;
		boolean made = myPlayer == null || myPlayer.id != p.id;
		if (made) {
			myPlayer = p;
			myPlayer.bag = new PlayerBag(myPlayer);
		} else {
			myPlayer.updateBase(p);
			myPlayer.updateExtra(p);
		}
		myPlayer.updateDetail(detail);
		if (made) {
			// its look from the start: the world's HUD, built before the first world update, shows its head
			myPlayer.refreshWorldSprite();
		}
		Model oldPet = myPlayer.pet;
		myPlayer.pet = pet;
		if (pet != null && pet != oldPet) {
			myPlayer.initPetPosition();
			Worker.addWork(Worker.WORK_CREATE_PET_SPRITE, myPlayer);
		}
		allModel.put(new Integer(myPlayer.id), myPlayer);
		playerID = myPlayer.id;
		playerName = myPlayer.name;
		playerStatusUpdate();
		updateMyPlayerTransportValue();
	}

	/**
	 * The player's pet (the pet item it wears, equipment slot 13): MODEL (its look in icon), then its
	 * details (readPetDetail); u8 n x SKILL (its skills, Model.petSkillList).
	 */
	private static Player readPet(DataInputStream dis) throws IOException {
		Player read = readPlayer(dis);
		// the same pet stays the same object (its sheet, sprite and place hold it): what is new is put in it
		Player pet = myPlayer != null && myPlayer.pet != null && myPlayer.pet.id == read.id ? (Player) myPlayer.pet : read;
		pet.updateExtra(read);
		pet.icon = read.icon;
		readPetDetail(dis, pet);
		readSkills(dis, pet);
		return pet;
	}

	/**
	 * A pet's details after its model: int hp; short mp, str, con, dex, agi, wil, ilt; int exp, expMax;
	 * byte hunger, hungerMax; short age; byte grade, atkType; int attachAttr1-3, attachSkill1-3 (what
	 * mixing gave it).
	 */
	private static void readPetDetail(DataInputStream dis, Player pet) throws IOException {
		pet.type = Model.TYPE_PET;
		pet.hp = dis.readInt();
		pet.mp = dis.readShort();
		pet.str = dis.readShort();
		pet.con = dis.readShort();
		pet.dex = dis.readShort();
		pet.agi = dis.readShort();
		pet.wil = dis.readShort();
		pet.ilt = dis.readShort();
		pet.exp = dis.readInt();
		pet.expMax = dis.readInt();
		pet.hunger = dis.readByte();
		pet.hungerMax = dis.readByte();
		pet.age = dis.readShort();
		pet.grade = dis.readByte();
		pet.atkType = dis.readByte();
		pet.attachAttr1 = dis.readInt();
		pet.attachAttr2 = dis.readInt();
		pet.attachAttr3 = dis.readInt();
		pet.attachSkill1 = dis.readInt();
		pet.attachSkill2 = dis.readInt();
		pet.attachSkill3 = dis.readInt();
	}

	/** The bag block: u16 n, n items (readItem); it replaces the bag. */
	private static void readBag(DataInputStream dis) throws IOException {
		Vector items = new Vector();
		for (int i = dis.readShort(); i > 0; i--) {
			items.addElement(readItem(dis));
		}
		if (myPlayer == null) {
			return;
		}
		myPlayer.bag = new PlayerBag(myPlayer);
		myPlayer.bag.initBagItem(items);
		playerStatusUpdate();
		// the missions' item counts (those the NPCs offer, and those taken) follow the bag
		for (Object m : missionCache.values()) {
			Mission.refreshOneMissionItemTarget((Mission) m);
		}
		Mission.refreshMissionItemTarget(Mission.myMissionList);
	}

	/**
	 * One item: its template (kept in the item cache) and where and how many the player has; its gems or a pet
	 * item's pet, the skill put on it, its pylon powers.
	 */
	private static Item readItem(DataInputStream dis) throws IOException {
		Item t = new Item();
		t.id = dis.readInt();
		t.name = dis.readUTF();
		t.info = dis.readUTF();
		t.type = dis.readByte();
		t.icon = dis.readInt();
		t.bagIcon = dis.readShort();
		t.color = dis.readByte();
		t.grade = dis.readByte();
		t.reqLv = dis.readByte();
		t.setting = dis.readByte();
		t.price = dis.readInt();
		t.power1 = dis.readByte();
		t.powerValue1 = dis.readShort();
		t.power2 = dis.readByte();
		t.powerValue2 = dis.readShort();
		t.atkType = dis.readByte();
		t.atkMin = dis.readShort();
		t.atkMax = dis.readShort();
		t.def = dis.readShort();
		t.durMax = dis.readByte();
		t.round = dis.readByte();
		t.area = dis.readByte();
		itemCache.put(new Integer(t.id), t);
		short slot = dis.readShort();
		short quantity = dis.readShort();
		byte status = dis.readByte();
		byte durability = dis.readByte();
		// the gems set in it, or a pet item's pet id in the three fields Item.getPetID joins
		byte attachPower = dis.readByte();
		byte attachCount = dis.readByte();
		short attachValue = dis.readShort();
		short skillId = dis.readShort();
		byte skillLevel = dis.readByte();
		Item item = Item.createPlayerItem(t, playerID, slot, quantity, status, 0L, durability, attachCount, attachPower,
				attachValue, skillId, skillLevel, dis.readUTF(), -1L);
		// its pylon powers: power, grade, value, min, max each
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			int power = dis.readShort(), grade = dis.readShort();
			item.pylonDetails.add(new Pylon(i, power, dis.readShort(), dis.readShort(), dis.readShort(), grade));
		}
		return item;
	}

	/** A skill block: u8 n, n skills in Skill.fromByte's layout, into the skill list of m (the player or its pet). */
	private static void readSkills(DataInputStream dis, Model m) throws IOException {
		if (m != null && m.isPet()) {
			Model.petSkillList = new Skill[15];
		} else {
			Model.skillList = new Skill[28];
		}
		for (int i = dis.readUnsignedByte(); i > 0; i--) {
			Skill skill;
			try {
				skill = Skill.fromByte(dis);
			} catch (Exception e) {
				throw new IOException(e.toString());
			}
			skillCache.put(Common.getSkillKey(skill.id, skill.level), skill);
			if (m != null) {
				addPlayerSkill(m, skill, false);
			}
		}
	}

	public static PlayerBag getMyplayerBag() {
		return myPlayer == null ? null : myPlayer.bag;
	}

	/** The item in the player's bag slot (equipment slots included). */
	public static Item getBagItem(short slot) {
		PlayerBag bag = getMyplayerBag();
		return bag == null ? null : bag.getItem(slot);
	}

	/** The template of item itemId, or a stand-in that names it when none has been seen. */
	public static Item getItem(int itemId) {
		Item t = (Item) itemCache.get(new Integer(itemId));
		return t != null ? t : Item.createFakeItem(itemId);
	}

	public static Skill getSkillInCache(short skillId, byte level) {
		return (Skill) skillCache.get(Common.getSkillKey(skillId, level));
	}

	/** Puts a skill into the player's (or pet's) list; returns its slot or a negative error. */
	public static int addPlayerSkill(Model m, Skill skill, boolean autoSkill) {
		int index = Model.getFreeSkillIndex(m, skill.id, autoSkill);
		if (index < 0) {
			return index;
		}
		Skill[] list = m.isPet() ? Model.petSkillList : Model.skillList;
		list[index] = skill;
		return index;
	}

	public static boolean getMyPlayerSetting(int bit) {
		return myPlayer != null && myPlayer.getSetting(bit);
	}

	/** Whether the player has each money the cost asks ({money attribute, amount}). */
	public static boolean checkEnoughCost(int[] cost) {
		return myPlayer != null && cost != null && myPlayer.get((byte) cost[0]) >= cost[1];
	}

	/** Recomputes playerStatusFlag: bit 0x2 = a worn item is broken. */
	public static void playerStatusUpdate() {
		PlayerBag bag = getMyplayerBag();
		int flag = 0;
		if (bag != null && bag.countNeedRepairInEquip(myPlayer) > 0) {
			flag |= 0x2;
		}
		playerStatusFlag = flag;
	}

	/** The move flags from the mount the player wears. */
	public static void updateMyPlayerTransportValue() {
		transportMovFast = false;
		transportMovSlow = false;
		transportSuperWalk = false;
		isTransportSuperWalkNoCheck = false;
		PlayerBag bag = getMyplayerBag();
		int pos = bag == null ? -1 : bag.findItemPosByPowerInEquipment(POWER_TRANSPORT);
		if (pos < 0) {
			return;
		}
		Item mount = bag.getItem((short) pos);
		int value = mount.power1 == POWER_TRANSPORT ? mount.powerValue1 : mount.powerValue2;
		transportMovSlow = (value & 1) != 0;
		transportMovFast = (value & 2) != 0;
		transportSuperWalk = (value & 4) != 0;
	}

	/** The item power of a mount: bit 1 slower, 2 faster, 4 walks over anything (Skill.getPowerDesc). */
	private static final byte POWER_TRANSPORT = 106;

	/** Counts an item the player gained or lost against the targets of its missions. */
	public static void updatePlayerTarget(Model m, int itemId, int delta) {
		if (m != myPlayer) {
			return;
		}
		Mission.refreshMissionItemTarget(Mission.myMissionList);
	}

	/** Keeps a pet that is put on in the master's pet place. */
	public static void updateEquipPetItem(Model master, Model pet) {
		if (master != null) {
			master.pet = pet;
			master.initPetPosition();
		}
	}

	/** Puts the pet's age back to its start (the age-reset item). */
	public static void resetPetAge() {
		if (myPlayer != null && myPlayer.pet != null) {
			((Player) myPlayer.pet).age = 0;
		}
	}

	/** A preview sprite of the player wearing item (instead of what it wears in that slot). */
	public static GameSprite refreshReviewSprite(Player player, GameSprite sprite, Item item) {
		if (player == null) {
			return sprite;
		}
		Player p = new Player();
		p.type = player.type;
		p.sex = player.sex;
		p.race = player.race;
		p.job = player.job;
		p.icon = player.icon;
		p.icon2 = player.icon2;
		p.setHairType(player.getHairType());
		p.bag = new PlayerBag(p);
		for (short slot = 0; player.bag != null && slot <= PlayerBag.EQUIP_END; slot++) {
			p.bag.storage[slot] = player.bag.getItem(slot);
		}
		short slot = item == null ? -1 : PlayerBag.getTargetEquipSlot(item.type);
		if (slot == -3) {
			slot = 3;
		} else if (slot == -11) {
			slot = 11;
		}
		if (slot >= 0) {
			p.bag.storage[slot] = item;
		}
		return Model.getPreviewSprite(p);
	}

	public static void addToSoldierList(Player p) {
		if (soldierList == null) {
			soldierList = new Vector();
		}
		if (getSoldier(p.id) == null) {
			soldierList.addElement(p);
		}
	}

	public static void removeFromSoldierList(Player p) {
		if (soldierList != null && p != null) {
			soldierList.removeElement(getSoldier(p.id));
		}
	}

	public static void removeFromSoldierList(int id) {
		if (soldierList != null) {
			soldierList.removeElement(getSoldier(id));
		}
	}

	public static Model getSoldier(int id) {
		for (int i = 0; soldierList != null && i < soldierList.size(); i++) {
			Model m = (Model) soldierList.elementAt(i);
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	public static boolean isSolderID(int id) {
		return getSoldier(id) != null;
	}

	/** 0 when the player can learn the skill, else why not (getSkillErrorMsg). */
	public static int canLearnSkill(Player p, Skill skill) {
		if (p == null || skill == null) {
			return -1;
		}
		if (p.level < skill.reqLevel) {
			return -2;
		}
		if (Model.getFreeSkillIndex(p, skill.id, false) < 0) {
			return -3;
		}
		int[] cost = skill.getSkillCost(p);
		if (cost != null && p.get(Model.SP) < cost[0]) {
			return -4;
		}
		return 0;
	}

	public static String getSkillErrorMsg(int code, Player p) {
		switch (code) {
		case -2:
			return Common.getText(R.string.LEVEL);
		case -3:
			return Common.getText(R.string.MAX_LEARN);
		case -5:
			return Common.getText(R.string.ALREADY_LEARNT);
		default:
			return Common.getText(R.string.LEARN_SKILL_FAIN);
		}
	}

	/** The items of these ids: the bag's, else the item as the server knows it (a reward not yet had). Reply 81. */
	public static String requestGetItemInfo(int[] itemIds) {
		StringBuffer sb = req("GetItemInfo").append("&ids=");
		for (int i = 0; i < itemIds.length; i++) {
			sb.append(i == 0 ? "" : ",").append(itemIds[i]);
		}
		return sb.toString();
	}

	public static int responseGetItemInfo(byte[] data, Vector<Item> list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				list.addElement(readItem(dis));
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** A store of the player (0-2 the stores, 3 the farm/home store). Reply 42. */
	public static String requestBrowsePlayerStore(int storeId) {
		return req("BrowsePlayerStore").append("&id=").append(storeId).toString();
	}

	/** The store's items; returns the store id. */
	public static int responseBrowsePlayerStore(byte[] data, Vector items) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				items.addElement(readItem(dis));
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	// ======================================================================================
	// battle
	// ======================================================================================

	/** Monster groups (by group id): the monsters, as Players, the server described. */
	private static Hashtable monsterGroups = new Hashtable();
	/** How each monster (by id) looks in battle: 1 a sprite of the map's, 2 a player's, 3 a pet's. */
	private static Hashtable monsterLooks = new Hashtable();
	/** The model the player is watching the battle of (observer), or 0. */
	private static int observedId;

	/**
	 * The monster block: u16 groups, each (short group id, u8 n, n monsters: int id; byte look; UTF
	 * name; byte level; int icon; byte position; byte atkType; int hpMax; short mpMax; int speed,
	 * atkMelee, defMelee, hitrate, dodge, critical).
	 */
	private static void readMonsterGroups(DataInputStream dis) throws IOException {
		for (int i = dis.readShort(); i > 0; i--) {
			short group = dis.readShort();
			Player[] list = new Player[dis.readUnsignedByte()];
			for (int k = 0; k < list.length; k++) {
				Player p = new Player();
				p.type = Model.TYPE_MONSTER;
				p.id = dis.readInt();
				monsterLooks.put(new Integer(p.id), new Integer(dis.readByte()));
				p.name = dis.readUTF();
				p.level = dis.readByte();
				p.icon = dis.readInt();
				p.position = dis.readByte();
				p.atkType = dis.readByte();
				p.hpMax = dis.readInt();
				p.mpMax = dis.readShort();
				p.speed = dis.readInt();
				p.atkMelee = dis.readInt();
				p.defMelee = dis.readInt();
				p.hitrate = dis.readInt();
				p.dodge = dis.readInt();
				p.critical = dis.readInt();
				list[k] = p;
			}
			monsterGroups.put(new Integer(group), list);
		}
	}

	/**
	 * Starts a battle against a monster group this client knows (the NPC update brings the groups
	 * of the NPC's battles): 0 when it starts here, -1 when the group is unknown.
	 */
	public static int toBattle(int group) {
		if (group <= 0 || monsterGroups.get(new Integer(group)) == null) {
			return -1;
		}
		battleMonsterGroup = (short) group;
		// the server learns of the battle the client runs with the event's end (as a control already run)
		Control.eventResult.addElement(Control.create_BATTLE((byte) 0, (short) group, playerID, 0));
		return 0;
	}

	/** Fresh monsters of a group for a new battle, each at full hp and mp. */
	public static Player[] createMonsterModelByGroupId(short group) {
		Player[] list = (Player[]) monsterGroups.get(new Integer(group));
		if (list == null) {
			return null;
		}
		Player[] monsters = new Player[list.length];
		for (int i = 0; i < list.length; i++) {
			Player t = list[i];
			Player p = new Player();
			p.type = t.type;
			p.id = t.id;
			p.name = t.name;
			p.level = t.level;
			p.icon = t.icon;
			p.position = t.position;
			p.atkType = t.atkType;
			p.hpMax = t.hpMax;
			p.mpMax = t.mpMax;
			p.speed = t.speed;
			p.atkMelee = t.atkMelee;
			p.defMelee = t.defMelee;
			p.hitrate = t.hitrate;
			p.dodge = t.dodge;
			p.critical = t.critical;
			p.hp = p.hpMax;
			p.mp = p.mpMax;
			monsters[i] = p;
		}
		return monsters;
	}

	/** How a monster looks in battle: 1 a sprite of the map's (by its icon), 2 a player's, 3 a pet's; 0 unknown. */
	public static int getMonsterType(int modelId) {
		Integer look = (Integer) monsterLooks.get(new Integer(modelId));
		return look == null ? 0 : look.intValue();
	}

	public static Skill getMonsterSkill(int skillId, byte level) {
		return monsterSkillList == null ? null : (Skill) monsterSkillList.get(Common.getSkillKey(skillId, level));
	}

	public static boolean isBattleOb() {
		return observedId > 0;
	}

	/** A won battle against monsters is followed by the server's reward (reply 33). */
	public static boolean isBattleWaitReward() {
		return battleMonsterGroup > 0 && !isBattleOb();
	}

	/** The player's plan for this round (null: only asks whether the round is over). Reply 30/32. */
	public static String requestBattlePlan(Battle battle, Vector plan) {
		StringBuffer sb = req("BattlePlan").append("&id=").append(battleID).append("&round=")
				.append(battle == null ? 0 : battle.round);
		if (plan != null && plan.size() > 0) {
			sb.append("&d=").append(Control.battleControlListToHex(plan));
		}
		return sb.toString();
	}

	public static String requestBattleObPoll(Battle battle) {
		return req("BattleObPoll").append("&id=").append(observedId).append("&round=")
				.append(battle == null ? 0 : battle.round).toString();
	}

	/** Starts (targetId > 0) or ends (-1) watching another player's battle. Reply 35. */
	public static String requestBattleObUpdate(int targetId, String controlHex) {
		observedId = targetId > 0 ? targetId : 0;
		StringBuffer sb = req("BattleObUpdate").append("&id=").append(targetId);
		if (controlHex != null && controlHex.length() > 0) {
			sb.append("&d=").append(controlHex);
		}
		return sb.toString();
	}

	/**
	 * The result of a battle this client ran: the server pays out a win and keeps the player's HP and MP at its
	 * end and the items its plans used. Reply 33.
	 */
	public static String requestBattleReward(Battle battle, short group) {
		StringBuffer sb = req("BattleReward").append("&g=").append(group).append("&seed=").append(battleSeed);
		if (battle != null) {
			sb.append("&win=").append(battle.isWin(myPlayer) ? 1 : 0).append("&round=").append(battle.round);
			sb.append("&hp=").append(myPlayer.hp).append("&mp=").append(myPlayer.mp).append("&d=")
					.append(Control.battleControlListToHex(battle.getAllLocalPlan()));
		}
		return sb.toString();
	}

	/** The reward text (into the buffer) and the player's new state; the stage the server names (0: stay). */
	public static int responseBattleReward(byte[] data, StringBuffer text) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis, text);
			if (result < 0) {
				return result;
			}
			text.append(dis.readUTF());
			int level = myPlayer == null ? 0 : myPlayer.level;
			if (dis.readBoolean()) {
				readMyPlayer(dis);
			}
			if (dis.readBoolean()) {
				readBag(dis);
			}
			isLevelUp = myPlayer != null && myPlayer.level > level;
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * The round's result of a battle run by the server (the buffer gets its message). A round played (stage
	 * 24) is applied to the battle, whose animation it becomes; the next round's plan follows.
	 */
	public static int responseBattlePoll(byte[] data, StringBuffer text) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis, text);
			if (result < 0) {
				return 0;
			}
			battleState = dis.readByte();
			text.append(dis.readUTF());
			battleResultList = readControls(dis);
			Battle battle = MainView.battle;
			if (result == 24 && battle != null) {
				battle.processResultList(battleResultList);
				MainView.animeList = battle.animeList;
				battle.round++;
				battle.roundEndTime = System.currentTimeMillis() + Battle.NORMAL_ROUND_PLAN_TIME;
				battle.currentState = battleState;
			}
			return result;
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * A battle run by the server (watched, or against other players): its models and seed. Result 1:
	 * no battle (the player stopped watching).
	 */
	public static int responseBattleUpdate(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result != 0) {
				// no battle: none is watched (a watch refused, or left)
				observedId = 0;
				return result;
			}
			battleState = dis.readByte();
			battleID = dis.readInt();
			long seed = dis.readLong();
			Player[] models = new Player[dis.readUnsignedByte()];
			for (int i = 0; i < models.length; i++) {
				if (dis.readBoolean()) {
					// the player in a fight of its own is its own model
					Player p = readPlayer(dis);
					models[i] = myPlayer != null && p.id == myPlayer.id ? myPlayer : p;
					models[i].position = (byte) i;
					models[i].hp = dis.readInt();
					if (models[i] != myPlayer) {
						models[i].hpMax = models[i].hp;
					}
				}
			}
			list.addElement(new Battle(seed, models, battleID, (byte) 1));
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** 0 when the model can use the skill in slot pos now; -1 no skill, -2 not with its weapon, -3 too little MP. */
	public static byte canSkillUse(Player p, byte pos) {
		Skill skill = p == null ? null : p.getSkill(pos);
		if (skill == null) {
			return -1;
		}
		if (!Battle.isUsableSkill(p, skill)) {
			return -2;
		}
		if (p.mp < skill.useMP) {
			return -3;
		}
		return 0;
	}

	/** The bag slots holding items the player can use in battle, or null. */
	public static int[] getMyPlayerCanUseItemList() {
		PlayerBag bag = getMyplayerBag();
		if (bag == null) {
			return null;
		}
		Vector slots = new Vector();
		for (int i = PlayerBag.BAG_START; i <= bag.bagEnd; i++) {
			Item item = bag.getItem((short) i);
			if (item != null && item.isBattleUsable()) {
				slots.addElement(new Integer(i));
			}
		}
		return toIntArray(slots);
	}

	/** The skill slots of p that can be used in battle, or null. */
	public static int[] getMyPlayerCanUseSkillList(Player p) {
		if (p == null) {
			return null;
		}
		Skill[] skills = p.isPet() ? Model.petSkillList : Model.skillList;
		Vector slots = new Vector();
		for (int i = 0; skills != null && i < skills.length; i++) {
			if (skills[i] != null && skills[i].type != Skill.SKILL_TYPE_PASSIVE) {
				slots.addElement(new Integer(i));
			}
		}
		return toIntArray(slots);
	}

	/** The skills of p usable this round (those whose mp p has). */
	public static int[] getMyPlayerRoundSkillList(Player p) {
		int[] all = getMyPlayerCanUseSkillList(p);
		if (all == null) {
			return null;
		}
		Vector slots = new Vector();
		for (int i = 0; i < all.length; i++) {
			if (canSkillUse(p, (byte) all[i]) == 0) {
				slots.addElement(new Integer(all[i]));
			}
		}
		return toIntArray(slots);
	}

	private static int[] toIntArray(Vector v) {
		if (v.isEmpty()) {
			return null;
		}
		int[] a = new int[v.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = ((Integer) v.elementAt(i)).intValue();
		}
		return a;
	}

	// ======================================================================================
	// tutorial, guidance, missions offered by NPCs, mission sub-triggers
	// ======================================================================================

	/** Missions the NPCs of the maps offer (by id), from the NPC updates. */
	private static Hashtable missionCache = new Hashtable();
	private static int subMissionId;
	private static int subTriggerType;
	private static int subType;
	private static int subValue1;
	private static int subValue2;

	/** One mission in Mission.fromBytes's full layout. */
	public static Mission parseMission(DataInputStream dis) {
		Mission m = new Mission();
		m.fromBytes(dis, false);
		return m;
	}

	public static void addMission(Mission m) {
		if (m != null) {
			missionCache.put(new Integer(m.id), m);
		}
	}

	public static Mission getMission(int id) {
		return (Mission) missionCache.get(new Integer(id));
	}

	/** A mission's follow-up to do once a trigger fires (1 talk, 2 compose, 3 item ...). */
	public static void setSub(int missionId, int triggerType, int type, int value1, int value2) {
		subMissionId = missionId;
		subTriggerType = triggerType;
		subType = type;
		subValue1 = value1;
		subValue2 = value2;
	}

	public static void resetSub() {
		setSub(0, 0, 0, 0, 0);
	}

	public static int getSubTriggerType() {
		return subTriggerType;
	}

	public static boolean isHasSubTriggerType() {
		return subTriggerType > 0;
	}

	/** A trigger of this type happened: the follow-up may run. */
	public static void checkSubTrigger(int triggerType) {
		if (subTriggerType == triggerType) {
			isCanDoSubFunction = true;
		}
	}

	/**
	 * Runs the pending follow-up once its trigger fired: the tutorial its type names (the
	 * missions' sub functions), or the compose guidance (77) with its values.
	 */
	public static void doSubFunctionByType() {
		if (!isCanDoSubFunction || subType <= 0) {
			return;
		}
		isCanDoSubFunction = false;
		int type = subType;
		if (type == 77) {
			compose_subvalue1 = subValue1;
			compose_subvalue2 = subValue2;
			iscandocomposeguild = true;
		}
		resetSub();
		startTutorial(type);
	}

	/** The tutorials: id, then the text of each step. */
	private static final int[][] TUTORIALS = {
			{ 1, R.string.TUTORIAL_BATTLE_ATTACK_1, R.string.TUTORIAL_BATTLE_ATTACK_2 },
			{ 3, R.string.TUTORIAL_BATTLE_SKILL_ATTACK_1, R.string.TUTORIAL_BATTLE_SKILL_ATTACK_2,
					R.string.TUTORIAL_BATTLE_SKILL_ATTACK_3, R.string.TUTORIAL_BATTLE_SKILL_ATTACK_4,
					R.string.TUTORIAL_BATTLE_SKILL_ATTACK_5 },
			{ 4, R.string.TUTORIAL_EQUIP_OPEN_1, R.string.TUTORIAL_EQUIP_OPEN_2, R.string.TUTORIAL_EQUIP_OPEN_3,
					R.string.TUTORIAL_EQUIP_OPEN_4 },
			{ 5, R.string.TUTORIAL_ATTACH_BIJOU_1, R.string.TUTORIAL_ATTACH_BIJOU_2, R.string.TUTORIAL_ATTACH_BIJOU_3,
					R.string.TUTORIAL_ATTACH_BIJOU_4, R.string.TUTORIAL_ATTACH_BIJOU_5, R.string.TUTORIAL_ATTACH_BIJOU_6,
					R.string.TUTORIAL_ATTACH_BIJOU_7 },
			{ 6, R.string.TUTORIAL_ATTRIBUTE_1, R.string.TUTORIAL_ATTRIBUTE_2, R.string.TUTORIAL_ATTRIBUTE_3,
					R.string.TUTORIAL_ATTRIBUTE_4, R.string.TUTORIAL_ATTRIBUTE_5, R.string.TUTORIAL_ATTRIBUTE_6,
					R.string.TUTORIAL_ATTRIBUTE_7 },
			{ 10, R.string.TUTORIAL_BATTLE_USE_MEDICINE_1, R.string.TUTORIAL_BATTLE_USE_MEDICINE_2,
					R.string.TUTORIAL_BATTLE_USE_MEDICINE_3, R.string.TUTORIAL_BATTLE_USE_MEDICINE_4 },
			{ 12, R.string.TUTORIAL_CHAT_1, R.string.TUTORIAL_CHAT_2, R.string.TUTORIAL_CHAT_3,
					R.string.TUTORIAL_CHAT_4 },
			{ 13, R.string.TUTORIAL_MAIL_USE_1, R.string.TUTORIAL_MAIL_USE_2, R.string.TUTORIAL_MAIL_USE_3,
					R.string.TUTORIAL_MAIL_USE_4, R.string.TUTORIAL_MAIL_USE_5 },
			{ 14, R.string.TUTORIAL_SELL_ITEM_1, R.string.TUTORIAL_SELL_ITEM_2, R.string.TUTORIAL_SELL_ITEM_3,
					R.string.TUTORIAL_SELL_ITEM_4, R.string.TUTORIAL_SELL_ITEM_5 },
			{ 15, R.string.TUTORIAL_PET_EGG_1, R.string.TUTORIAL_PET_EGG_2, R.string.TUTORIAL_PET_EGG_3,
					R.string.TUTORIAL_PET_EGG_4, R.string.TUTORIAL_PET_EGG_5, R.string.TUTORIAL_PET_EGG_6 },
			{ 29, R.string.TUTORIAL_CONTEXT_TIPS_1, R.string.TUTORIAL_CONTEXT_TIPS_2 },
			{ 88, R.string.TUTORIAL_TALK_2_FINGER_NPC, R.string.TUTORIAL_TALK_2_FINGER_NPC_TIPS2 },
			{ 99, R.string.TUTORIAL_LEARN_SKILL_1, R.string.TUTORIAL_LEARN_SKILL_2, R.string.TUTORIAL_LEARN_SKILL_3,
					R.string.TUTORIAL_LEARN_SKILL_4, R.string.TUTORIAL_LEARN_SKILL_5, R.string.TUTORIAL_LEARN_SKILL_6,
					R.string.TUTORIAL_LEARN_SKILL_7, R.string.TUTORIAL_LEARN_SKILL_8 } };

	/** The context-tips tutorial shown after a character is made; the guided skill attack in battle. */
	private static final int TUTORIAL_CONTEXT_TIPS = 29;
	private static final int TUTORIAL_BATTLE_SKILL_ATTACK = 3;

	private static int[] tutorial(int id) {
		for (int i = 0; i < TUTORIALS.length; i++) {
			if (TUTORIALS[i][0] == id) {
				return TUTORIALS[i];
			}
		}
		return null;
	}

	/** Starts tutorial id at its first step (not when another one runs or it was done before). */
	private static void startTutorial(int id) {
		if (tutorial(id) == null || isInTutorialing() || MainView.mainContext == null
				|| doneTutorials.indexOf("," + id + ",") >= 0) {
			return;
		}
		currentTurorial = id;
		tutoStep = 1;
		showGuide();
	}

	/**
	 * Shows the running tutorial's step: a guide layer (type 537, made on the UI thread) whose
	 * highlighted box is tapped to go on; after the last step the tutorial ends.
	 */
	private static void showGuide() {
		int[] t = tutorial(currentTurorial);
		if (t == null || tutoStep >= t.length) {
			setTutorialFinish(true);
			return;
		}
		isincontext_first = currentTurorial == TUTORIAL_CONTEXT_TIPS && tutoStep == 1;
		isincontext_second = currentTurorial == TUTORIAL_CONTEXT_TIPS && tutoStep == 2;
		isReviewTap = currentTurorial == TUTORIAL_CONTEXT_TIPS;
		isGuildBattleSkillAttack = currentTurorial == TUTORIAL_BATTLE_SKILL_ATTACK;
		final String text = Common.getText(t[tutoStep]);
		MainActivity.mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				int w = ViewDraw.SCREEN_WIDTH;
				int h = ViewDraw.SCREEN_HEIGHT;
				MessageView layer = new MessageView(MainView.mainContext, (short) 537, text, w / 4, h * 5 / 8, w / 2,
						h / 8, w / 16, false, null, null, 2, h / 4, -1, w * 7 / 8, false, false, false, true);
				layer.setListener(MainActivity.mainView);
				guildDialogLayer = layer;
				MainView.addHandler.sendMessage(MainView.addHandler.obtainMessage(537, layer));
			}
		});
	}

	/** A tutorial step is showing its guide. */
	public static boolean isTutorialDoing() {
		return currentTurorial > 0 && guildDialogLayer != null;
	}

	/** A tutorial is under way (its guide may be between steps). */
	public static boolean isInTutorialing() {
		return currentTurorial > 0 && tutoStep > 0;
	}

	/** Whether tutorial id is running at step (step -1: any step). */
	public static boolean isThisTutorialDoing(int id, int step) {
		return currentTurorial == id && (step < 0 || tutoStep == step);
	}

	/**
	 * Ends the running tutorial: finished (true) marks it done for good (kept in the preferences);
	 * false drops it, so its trigger starts it again.
	 */
	public static void setTutorialFinish(boolean finish) {
		closeGuildDialogLayer();
		if (finish && currentTurorial > 0 && MainActivity.mainActivity != null) {
			doneTutorials += currentTurorial + ",";
			MainActivity.mainActivity.getSharedPreferences(TUTORIAL_PREFS, Context.MODE_PRIVATE).edit()
					.putString("done", doneTutorials).commit();
		}
		currentTurorial = 0;
		tutoStep = 0;
		isGuideStepPending = false;
		isincontext_first = false;
		isincontext_second = false;
		isReviewTap = false;
	}

	private static final String TUTORIAL_PREFS = "tutorial";
	/** The ids of the tutorials done, ",1,29,". */
	private static String doneTutorials = ",";

	/** Which tutorials were done before. */
	public static void loadSharedPreferences4Tutorial() {
		SharedPreferences prefs = MainActivity.mainActivity.getSharedPreferences(TUTORIAL_PREFS, Context.MODE_PRIVATE);
		doneTutorials = prefs.getString("done", ",");
	}

	/** While a guide shows, only the view it points at goes on. */
	public static boolean isCanGuideDoNext(View v, PointerData pd) {
		if (!isTutorialDoing() || guildDialogLayer.targetView == null) {
			return true;
		}
		return v != null && (v == guildDialogLayer.targetView || v == guildDialogLayer.targetView.getTag());
	}

	/** Whether a touch on v goes on: any view when no guide shows, else only the one the guide points at. */
	public static boolean isTouchThsSameView(View v) {
		return guildDialogLayer == null || guildDialogLayer.targetView == v;
	}

	/** Takes the guide away (MainView's decHandler 540 sets isCandoGuildNextStep once it is gone). */
	public static void closeGuildDialogLayer() {
		if (guildDialogLayer != null) {
			isCandoGuildNextStep = false;
			MainView.decHandler.sendMessage(MainView.decHandler.obtainMessage(540, guildDialogLayer));
			guildDialogLayer = null;
		}
	}

	/** The next step's guide waits until the last one is gone. */
	private static boolean isGuideStepPending;

	/**
	 * Each frame: shows the next step once the last guide is gone. While a guide shows the stage
	 * gets no input (true: the input is taken).
	 */
	public static boolean handleGuildStep() {
		if (isGuideStepPending && isCandoGuildNextStep) {
			isGuideStepPending = false;
			showGuide();
		}
		return isTutorialDoing();
	}

	/** The guide layer was tapped: the tutorial goes on to its next step. */
	public static void processGuidanceLayer(MessageView layer, int action) {
		if (layer != guildDialogLayer) {
			return;
		}
		closeGuildDialogLayer();
		tutoStep++;
		isGuideStepPending = true;
	}

	/** The first time in the world after a character is made: the context tips. */
	public static void setGuildtips() {
		startTutorial(TUTORIAL_CONTEXT_TIPS);
	}

	/** After the first shop visit: how to wear gear. */
	public static void showequiptips() {
		startTutorial(4);
	}

	// ======================================================================================
	// map kinds (farm, home, country) the screens ask about
	// ======================================================================================

	public static boolean isInFarm() {
		return Map.getTypeFromMapID(mapID) == Map.MAP_TYPE_FARM;
	}

	public static boolean isMyFarm() {
		return isInFarm() && myPlayer != null && Map.getFarmIDFromMapID(mapID) == myPlayer.id;
	}

	/** In the player's own farm or home. */
	public static boolean isInOwnMap() {
		return isMyFarm() || Map.getTypeFromMapID(mapID) == Map.MAP_TYPE_HOME && Map.getIDFromMapID(mapID) == homeID;
	}

	/** In a home's hot spring. */
	public static boolean isInSpring() {
		return mapID == Map.HotMapID
				|| Map.getTypeFromMapID(mapID) == Map.MAP_TYPE_HOME && Map.getZoneIDFromMapID(mapID) == Map.ZONE_HOTSPRING;
	}

	public static boolean isInCountryMap() {
		return Map.getTypeFromMapID(mapID) == Map.MAP_TYPE_COUNTRY;
	}

	public static boolean isInMyCountryMap() {
		return isInCountryMap() && myPlayer != null && Map.getCountryIDFormMapID(mapID) == myPlayer.countryId;
	}

	public static boolean isMyCountryModel(Model m) {
		return m != null && myPlayer != null && m.countryId > 0 && m.countryId == myPlayer.countryId;
	}

	// ======================================================================================
	// the screens' areas: shop and market, mail, social, empire, farm and home, arena, activities, chat
	// ======================================================================================

	// ---- shop / market / compose / skill shop / pay ----
	/** Shop types by shop id: 1 city mall, 5 compose, 6 skills, 7 pet skills, 8 a player's stall, 9 farm, 10 smith. */
	private static Hashtable shopTypes = new Hashtable();
	/** The items of each shop browsed, by shop id. */
	private static Hashtable shopItems = new Hashtable();
	private static final byte SHOP_TYPE_FARM = 9;

	/** The server setting "shop_types": shop id, type, shop id, type ... */
	private static void setShopTypes(String value) {
		int[] list = toInts(value);
		for (int i = 0; i + 1 < list.length; i += 2) {
			shopTypes.put(new Integer(list[i]), new Byte((byte) list[i + 1]));
		}
	}

	/** The recipe at this place of the compose (or smith) list the player browsed. */
	public static ComposeInfo getComposeInfo(short pos) {
		if (composeInfoList == null || pos < 0 || pos >= composeInfoList.size()) {
			return null;
		}
		return composeInfoList.elementAt(pos);
	}

	/** The items of the shop last browsed under this id (empty when none). */
	public static Vector getItemShop(int shopIndex) {
		Vector items = (Vector) shopItems.get(new Integer(shopIndex));
		return items == null ? new Vector() : items;
	}

	/** A consignment or buy order: bag slot, count (short), the three prices, item id; as hex. */
	public static String getMarketSellData(byte slot, short quantity, int money1, int money2, int money3, int itemId) {
		return sellData(slot, quantity, true, money1, money2, money3, itemId);
	}

	private static String sellData(byte slot, int quantity, boolean shortQuantity, int money1, int money2, int money3,
			int itemId) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeByte(slot);
			if (shortQuantity) {
				dos.writeShort(quantity);
			} else {
				dos.writeByte(quantity);
			}
			dos.writeInt(money1);
			dos.writeInt(money2);
			dos.writeInt(money3);
			dos.writeInt(itemId);
		} catch (IOException e) {
			return "";
		}
		return Common.byteToHex(bos.toByteArray());
	}

	/** The highest level of skill skillId that the skill shop teaches. */
	public static Skill getMaxLevelSkillByID(Vector skills, int skillId) {
		Skill max = null;
		for (int i = 0; skills != null && i < skills.size(); i++) {
			Skill s = (Skill) skills.elementAt(i);
			if (s.id == skillId && (max == null || s.level > max.level)) {
				max = s;
			}
		}
		return max;
	}

	/** The item itemId (as the SHOP control carries it, a short) of a shop browsed. */
	public static Item getShopItem(short shopId, short itemId) {
		Vector items = getItemShop(shopId);
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			if ((short) item.id == itemId) {
				return item;
			}
		}
		return null;
	}

	/** One item of the player's stall: bag slot, count (byte), the three prices, item id; as hex. */
	public static String getShopSellData(byte slot, byte quantity, int money1, int money2, int money3, int itemId) {
		return sellData(slot, quantity, false, money1, money2, money3, itemId);
	}

	/**
	 * What the skill shop offers p: of each skill, the level after the one p has; a skill p has at
	 * the shop's highest level shows that level, marked learnt.
	 */
	public static Skill[] getShopSkillSellList(Vector skills, Player p) {
		Vector list = new Vector();
		boolean own = p != null && (p == myPlayer || p.isMyPlayerPet());
		for (int i = 0; skills != null && i < skills.size(); i++) {
			Skill s = (Skill) skills.elementAt(i);
			Skill learnt = own ? p.getSkillByID(s.id) : null;
			int has = learnt == null ? 0 : learnt.level;
			Skill max = getMaxLevelSkillByID(skills, s.id);
			if (s.level == has + 1 || s == max && has >= max.level) {
				s.isLearnt = has >= s.level;
				list.addElement(s);
			}
		}
		Skill[] sellList = new Skill[list.size()];
		list.copyInto(sellList);
		return sellList;
	}

	/** The type of shop shopId (0 an NPC's item shop). */
	public static byte getShopTypeByID(int shopId) {
		Byte type = (Byte) shopTypes.get(new Integer(shopId));
		return type == null ? 0 : type.byteValue();
	}

	/** Selling on the market takes a market licence in the bag. */
	public static boolean hasMarketCert(Player p) {
		if (p == null || p.bag == null) {
			return false;
		}
		for (int id = Item.SPECIAL_MARKET1; id <= Item.SPECIAL_MARKET4; id++) {
			if (p.bag.getItemByID(id) != null) {
				return true;
			}
		}
		return false;
	}

	/** An NPC's shop branches stay hidden while a tutorial step leads the player elsewhere. */
	public static boolean isCanShowSkillShop() {
		return !isInTutorialing();
	}

	public static boolean isFarmShop(int shopId) {
		return getShopTypeByID(shopId) == SHOP_TYPE_FARM;
	}

	/** Buy orders: 1 the player's own, 2 those for item itemId, 3 all. Reply 95. */
	public static String requestBrowseBuyOrder(int type, int itemId, int page, int pageSize) {
		return req("BrowseBuyOrder").append("&t=").append(type).append("&i=").append(itemId).append("&p=").append(page)
				.append("&n=").append(pageSize).toString();
	}

	/** The recipes of compose shop shopId. Reply 76. */
	public static String requestBrowseComposeList(short shopId) {
		return req("BrowseComposeList").append("&id=").append(shopId).toString();
	}

	/**
	 * Market items: 1 the player's own consignments, 2 those whose name holds name, 3 those the
	 * search menu's choices (packed into index) pick. Reply 93.
	 */
	public static String requestBrowseSellOrder(int type, int index, String name, int page, int pageSize) {
		StringBuffer sb = req("BrowseSellOrder").append("&t=").append(type).append("&i=").append(index).append("&p=")
				.append(page).append("&n=").append(pageSize);
		return text(sb, "m", name).toString();
	}

	/** A shop (an NPC's, or a player's stall by the owner's id; reply 80), or with id 0 the skill shop of job (79). */
	public static String requestBrowseShop(int ownerOrShopId, int skillShopJob) {
		return req("BrowseShop").append("&id=").append(ownerOrShopId).append("&j=").append(skillShopJob).toString();
	}

	/** The recipes of smith shopId. Reply 108. */
	public static String requestBrowseSmithList(short shopId) {
		return req("BrowseSmithList").append("&id=").append(shopId).toString();
	}

	/** A consignment (type 1) or a buy order (2) of getMarketSellData's data. Reply 92. */
	public static String requestCreateSellOrder(String data, byte type) {
		return req("CreateSellOrder").append("&t=").append(type).append("&d=").append(data).toString();
	}

	/** Opens the player's stall with the items getShopSellData described. Reply 77. */
	public static String requestOpenShop(String itemsData) {
		StringBuffer sb = req("OpenShop");
		if (itemsData != null && itemsData.length() > 0) {
			sb.append("&d=").append(itemsData);
		}
		return sb.toString();
	}

	/**
	 * 1 buys market item id, 2 takes the player's consignment id back, 3 sells value items (from
	 * the bag place the caller appends as "&pos=") to buy order id, 4 cancels buy order id. Reply 94.
	 */
	public static String requestUseMarket(byte op, int id, int value) {
		return req("UseMarket").append("&o=").append(op).append("&id=").append(id).append("&v=").append(value).toString();
	}

	/** What the player's money and bag are after a trade: int mask, then the PLAYER and BAG blocks it names. */
	private static void readChanges(DataInputStream dis) throws IOException {
		int mask = dis.readInt();
		if ((mask & BLOCK_PLAYER) != 0) {
			readMyPlayer(dis);
		}
		if ((mask & BLOCK_BAG) != 0) {
			readBag(dis);
		}
	}

	/** Reply 95: the buy orders into list; returns the kind asked (1-3). */
	public static int responseBrowseBuyOrder(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				BuyOrder order = new BuyOrder();
				order.id = dis.readInt();
				order.unitMoney1 = dis.readInt();
				order.unitMoney2 = dis.readInt();
				order.unitMoney3 = dis.readInt();
				order.buyerName = dis.readUTF();
				order.itemName = dis.readUTF();
				order.reqCount = dis.readShort();
				order.remainCount = dis.readShort();
				list.addElement(order);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 76/108: the shop's tax and its recipes (the product, then ComposeInfo's fields); returns their count. */
	public static int responseBrowseComposeList(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			shopID = dis.readInt();
			countryTax = dis.readByte();
			Vector<ComposeInfo> list = new Vector<ComposeInfo>();
			for (int i = dis.readShort(); i > 0; i--) {
				ComposeInfo info = new ComposeInfo();
				info.setItem(readItem(dis));
				info.fromByte(dis);
				list.addElement(info);
			}
			composeInfoList = list;
			return list.size();
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 93: market items (id, the item, count and the three prices asked) into list; returns the kind asked (1-3). */
	public static int responseBrowseSellOrder(Vector list, byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				int marketId = dis.readInt();
				Item item = readItem(dis);
				item.marketID = marketId;
				short quantity = dis.readShort();
				item.setShopItem(dis.readInt(), dis.readInt(), dis.readInt(), quantity);
				list.addElement(item);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * Reply 80: shop id, its type and tax, then its items, each an item with four prices. The
	 * player's own stall marks those bag items as on sale; another shop's items are kept for
	 * getItemShop and getShopItem.
	 */
	public static int responseBrowseShop(byte[] data, StringBuffer text) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis, text);
			if (result < 0) {
				return result;
			}
			int id = dis.readInt();
			shopTypes.put(new Integer(id), new Byte(dis.readByte()));
			countryTax = dis.readByte();
			boolean own = myPlayer != null && id == myPlayer.id && myPlayer.bag != null;
			Vector items = new Vector();
			for (int i = dis.readShort(); i > 0; i--) {
				Item t = readItem(dis);
				Item item = Item.createShopItem(t.id, t.name, t.bagIcon, t.slotPos, (byte) t.quantity, dis.readInt(),
						dis.readInt(), dis.readInt());
				item.money4 = dis.readInt();
				item.icon = t.icon;
				item.info = t.info;
				item.type = t.type;
				item.grade = t.grade;
				item.reqLv = t.reqLv;
				if (own) {
					Item mine = myPlayer.bag.getItem(item.slotPos);
					if (mine != null) {
						mine.setShopItem(item.money1, item.money2, item.money3, item.quantity);
					}
				}
				items.addElement(item);
			}
			shopItems.put(new Integer(id), items);
			if (own) {
				myPlayer.bag.updateShopItemList(itemShop);
			}
			return result;
		} catch (IOException e) {
			text.append(e.toString());
			return -1;
		}
	}

	/** Reply 79: the skill shop's id, type and tax and the skills it teaches (Skill.fromByte each). */
	public static int responseBrowseSkillShop(byte[] data, StringBuffer text) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis, text);
			if (result < 0) {
				return result;
			}
			shopID = dis.readInt();
			shopTypes.put(new Integer(shopID), new Byte(dis.readByte()));
			countryTax = dis.readByte();
			Vector skills = new Vector();
			for (int i = dis.readUnsignedByte(); i > 0; i--) {
				Skill skill = Skill.fromByte(dis);
				skillCache.put(Common.getSkillKey(skill.id, skill.level), skill);
				skills.addElement(skill);
			}
			shopSkillList = skills;
			return result;
		} catch (Exception e) {
			text.append(e.toString());
			return -1;
		}
	}

	/** Reply 92: the server's text into text, the player's new money and bag; returns the kind (1 consignment, 2 buy order). */
	public static int responseCreateSellOrder(byte[] data, StringBuffer text) {
		return readTextAndChanges(data, text);
	}

	/** A reply of the server's text (into text) and the player's money and bag after it (21, 22, 92). */
	private static int readTextAndChanges(byte[] data, StringBuffer text) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis, text);
			if (result < 0) {
				return result;
			}
			text.append(dis.readUTF());
			readChanges(dis);
			return result;
		} catch (IOException e) {
			text.append(e.toString());
			return -1;
		}
	}

	/** A reply that says only its result. */
	private static int resultOf(byte[] data) {
		try {
			return result(open(data));
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 77: the stall is open. */
	public static int responseOpenShop(byte[] data) {
		return resultOf(data);
	}

	/** Reply 94: the player's new money and bag; returns the operation done (1-4). */
	public static int responseUseMarket(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result >= 0) {
				readChanges(dis);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 87: the pay choices, [0] their names (String[]), [1] their values (int[]). */
	public static int responseGetPayInfo(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			String[] names = new String[dis.readShort()];
			int[] values = new int[names.length];
			for (int i = 0; i < names.length; i++) {
				names[i] = dis.readUTF();
				values[i] = dis.readInt();
			}
			list.addElement(names);
			list.addElement(values);
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 111: the server took the order; the in-app billing of Common.currentOP goes on. */
	public static int responseConnLantenorPay(byte[] data) {
		return resultOf(data);
	}

	/** Reply 116: the server's answer to a purchase the store reported. */
	public static int responseGooglePay(byte[] data) {
		return resultOf(data);
	}

	/** Reply 127: the order to pay (status = result; order number, goods and amount when not refused). */
	public static OrderStatus responseConnDdlePay(byte[] data) {
		OrderStatus os = new OrderStatus();
		try {
			DataInputStream dis = open(data);
			os.status = result(dis);
			if (os.status >= 0) {
				os.orderNo = dis.readUTF();
				os.goodsName = dis.readUTF();
				os.amount = dis.readDouble();
			}
		} catch (IOException e) {
			Common.error = e.toString();
			os.status = -1;
		}
		return os;
	}

	// ---- mail ----
	/**
	 * A mailbox page (type 1 pay, 2 system, 3 GM, 4 players, 6 returned, 7 sent), one mail (type 5,
	 * mailId) or the mailbox's home page (100). Reply 20.
	 */
	public static String requestBrowseMailbox(int page, byte type, int mailId) {
		mailRequestType = type;
		return req("BrowseMailbox").append("&p=").append(page).append("&t=").append(type).append("&id=").append(mailId)
				.toString();
	}

	/** Sends mail (to receiverID, or by the name its message carries) with its attachment. Reply 21. */
	public static String requestSendMail(Mail mail) {
		return req("SendMail").append("&r=").append(mail.receiverID).append("&m=").append(mail.toParamMessage())
				.append("&d=").append(mail.toParamAttachment()).toString();
	}

	/** Mail mailId: 1 read, 2 take its attachment (paying what it asks), 3 return it, 4 delete it. Reply 22. */
	public static String requestUseMail(byte op, int mailId) {
		mailID = mailId;
		return req("UseMail").append("&o=").append(op).append("&id=").append(mailId).toString();
	}

	/** Reply 20: mails in Mail.fromByte's layout, each followed by its attached item when it has one. */
	public static int responseBrowseMailbox(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				Mail mail = Mail.fromByte(dis);
				if (dis.readBoolean()) {
					mail.newItem = readItem(dis);
				}
				list.addElement(mail);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 20 to the home page: the mailbox rows (title, unread count, mailbox type; -1 a heading). */
	public static int responseMailSystem(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				MailModel row = new MailModel();
				row.title = dis.readUTF();
				row.unReadNum = dis.readInt();
				row.type = dis.readInt();
				list.addElement(row);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 21: 10 sent, 0 not sent; the text into text; the sender's money and bag after it. */
	public static int responseSendMail(byte[] data, StringBuffer text) {
		return readTextAndChanges(data, text);
	}

	/**
	 * Reply 22: the operation done, its text (for 2 and 4 the client's own words, which MainView
	 * compares), the player's money and bag after it. Returns 0 when done (MainView returns it as
	 * the next stage), else the error.
	 */
	public static int responseUseMail(byte[] data, StringBuffer text) {
		StringBuffer said = new StringBuffer();
		int result = readTextAndChanges(data, said);
		if (result == Mail.OP_ACCEPT) {
			text.append(Common.getText(R.string.INCEPT_SUCCESS));
		} else if (result == Mail.OP_DELETE) {
			text.append(Common.getText(R.string.DELETE_SUCCESS));
		} else {
			text.append(said);
		}
		return result < 0 ? result : 0;
	}

	// ---- country / empire / world war / PK ----
	/** When the current country war ends (ms), from the country info of the player's own country. */
	private static long warEndTime;

	/** In a country war, a player of another country standing next to the player is fought (every 15 s at most). */
	public static void checkCountryPKModel(Model m) {
		if (m == null || myPlayer == null || m == myPlayer || m.isNPC() || m.isPet() || isMyCountryModel(m)
				|| targetPKModelID > 0 || m.id == lastPKModelID && System.currentTimeMillis() < lastCountryPKTime) {
			return;
		}
		if (Math.abs(m.gx - myPlayer.gx) <= 1 && Math.abs(m.gy - myPlayer.gy) <= 1) {
			targetPKModelID = m.id;
		}
	}


	public static int getWarRemainTimeInMin() {
		long ms = warEndTime - System.currentTimeMillis();
		return ms <= 0 ? 0 : (int) ((ms + 59999) / 60000);
	}


	/** On the defender's country map while its war with the attacker is being fought. */
	public static boolean isInCountryWarMap() {
		return isInCountryMap() && defender > 0 && Map.getCountryIDFormMapID(mapID) == defender
				&& warEndTime > System.currentTimeMillis();
	}


	/** The king accepts the war declared on his country. Reply 89. */
	public static String requestAcceptWar(int warId) {
		return req("AcceptWar").append("&w=").append(warId).toString();
	}


	/**
	 * Page (from 1) of the countries: type 1 by nation power, 2 those with building choose, 3 newest first, 4 by
	 * wins, 5 named like name, 6 by level. Reply 84.
	 */
	public static String requestBrowseCountryList(int page, int type, int choose, String name) {
		return text(req("BrowseCountryList").append("&p=").append(page).append("&t=").append(type).append("&ch=")
				.append(choose), "n", name).toString();
	}


	/** Page (from 1) of a country's members, filtered by rank and level choice. Reply 85. */
	public static String requestBrowseCountryMember(int countryId, int page, int rank, int level) {
		// the country whose members are listed (MainView's member menu offers rank changes in one's own)
		targetCountryID = countryId;
		return req("BrowseCountryMember").append("&id=").append(countryId).append("&p=").append(page).append("&r=")
				.append(rank).append("&l=").append(level).toString();
	}


	/** The wars between countries. Reply 25. */
	public static String requestBrowseCountryWarList() {
		return req("BrowseCountryWarList").toString();
	}


	/** World war info: 1 the countries of war map warMapId on date, 2 the last war's review, 3 the nodes. Reply 27. */
	public static String requestBrowseWorldWarInfo(byte type, int warMapId, String date) {
		return text(req("BrowseWorldWarInfo").append("&t=").append(type).append("&map=").append(warMapId), "date", date)
				.toString();
	}


	/** The world wars to come. Reply 26. */
	public static String requestBrowseWorldWarList() {
		return req("BrowseWorldWarList").toString();
	}


	/** The player's country declares war on countryId, offering money1 and money2 of its treasury. Reply 88. */
	public static String requestDeclareWar(int countryId, int money1, int money2) {
		return req("DeclareWar").append("&id=").append(countryId).append("&m1=").append(money1).append("&m2=")
				.append(money2).toString();
	}


	/** A country's 1 overview, 2 buildings, 3 notices. Reply 83. */
	public static String requestGetCountryInfo(int catalog, int countryId) {
		return req("GetCountryInfo").append("&t=").append(catalog).append("&id=").append(countryId).toString();
	}


	/** Reply 89: the server's text into text. */
	public static int responseAcceptWar(byte[] data, StringBuffer text) {
		return readText(data, text);
	}

	/** A reply of the server's text alone (into text). */
	private static int readText(byte[] data, StringBuffer text) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis, text);
			if (result >= 0) {
				text.append(dis.readUTF());
			}
			return result;
		} catch (IOException e) {
			text.append(e.toString());
			return -1;
		}
	}


	/**
	 * Reply 84: the countries (u16 n x (int id; UTF name; byte level; short nationPower; int population;
	 * byte race; UTF king; int enterFee1-3)) into list; info[0] = the list's order (result).
	 */
	public static int responseBrowseCountryList(byte[] data, Vector list, int[] info) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			info[0] = result;
			for (int i = dis.readShort(); i > 0; i--) {
				Country c = new Country();
				c.countryId = dis.readInt();
				c.countryName = dis.readUTF();
				c.level = dis.readByte();
				c.nationPower = dis.readShort();
				c.population = dis.readInt();
				c.race = dis.readByte();
				c.king = dis.readUTF();
				c.enterFee1 = dis.readInt();
				c.enterFee2 = dis.readInt();
				c.enterFee3 = dis.readInt();
				list.addElement(c);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/** Reply 85: the members (u16 n x (MODEL; byte online)) into list. */
	public static int responseBrowseCountryMember(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				Player p = readPlayer(dis);
				p.onlineStatus = dis.readByte();
				list.addElement(p);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/**
	 * Reply 25: the country wars (u16 n x (WorldWar.fromByte layout; byte accepted)) into list. A
	 * country war fills a WorldWar so: ownerCountry / requireWood the attacker's name and id,
	 * endJoinTime / requireIron the defender's, requireRock the winner's id, winScore 1 = accepted.
	 */
	public static int responseBrowseCountryWarList(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				WorldWar war = WorldWar.fromByte(dis);
				war.winScore = dis.readByte();
				list.addElement(war);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/**
	 * Reply 27, result = the kind asked: 1 the countries (u16 n x (int id; UTF name; byte joined)),
	 * 2 / 3 rows of three texts (u16 n x 3 UTF).
	 */
	public static int responseBrowseWorldWarInfo(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				if (result == 1) {
					Country c = new Country();
					c.countryId = dis.readInt();
					c.countryName = dis.readUTF();
					c.isJoin = dis.readByte();
					list.addElement(c);
				} else {
					list.addElement(new String[] { dis.readUTF(), dis.readUTF(), dis.readUTF() });
				}
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/**
	 * Reply 26: the war map the player's country joined (int), then the world wars (u16 n x
	 * WorldWar.fromByte layout) into worldWarList; returns how many.
	 */
	public static int responseBrowseWorldWarList(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			myWorldWarID = dis.readInt();
			Vector<WorldWar> wars = new Vector<WorldWar>();
			for (int i = dis.readShort(); i > 0; i--) {
				wars.addElement(WorldWar.fromByte(dis));
			}
			worldWarList = wars;
			return wars.size();
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/** Reply 88: the server's text into text. */
	public static int responseDeclareWar(byte[] data, StringBuffer text) {
		return readText(data, text);
	}


	/**
	 * Reply 83 (result = the catalog asked) into country: 1 the overview (see readCountry), 2 the
	 * buildings (u8 n x (byte pos; int buildingId; byte level; int seconds left) as int[4], then
	 * u16 m x 11 ints, BuildingPanel's BUILD_INFO_* columns), 3 the five notices (5 UTF).
	 */
	public static int responseGetCountryInfo(byte[] data, Country country) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			country.countryId = dis.readInt();
			if (result == 1) {
				readCountry(dis, country);
				// the country shown, whose war its king accepts from the overview (MainView.processWarstateAction)
				targetCountry = country;
			} else if (result == 2) {
				country.buildList = new Vector();
				for (int i = dis.readUnsignedByte(); i > 0; i--) {
					country.buildList.addElement(new int[] { dis.readByte(), dis.readInt(), dis.readByte(), dis.readInt() });
				}
				country.buildModelList = new Vector();
				for (int i = dis.readShort(); i > 0; i--) {
					int[] values = new int[11];
					for (int j = 0; j < values.length; j++) {
						values[j] = dis.readInt();
					}
					country.buildModelList.addElement(values);
				}
			} else if (result == 3) {
				for (int i = 0; i < Country.AFFICHE_NUM; i++) {
					country.setAffiche(i, dis.readUTF());
				}
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * A country's overview: UTF name, king; byte level; int population; byte race; int money1-3, rock,
	 * iron, wood; short nationPower; int taxRate, enterFee1-3; int warID; byte warSide; byte accepted;
	 * int enemy id; UTF enemy name, war server; int wins, losses, honor; int minutes to the war (<= 0:
	 * fought now); int war money1, money2; int minutes the war lasts; 5 UTF knights; long protected
	 * until; UTF creator; UTF the notice to all; int the least war money1, money2. For the player's own
	 * country it also sets the treasury and the war the map shows.
	 */
	private static void readCountry(DataInputStream dis, Country c) throws IOException {
		c.countryName = dis.readUTF();
		c.king = dis.readUTF();
		c.level = dis.readByte();
		c.population = dis.readInt();
		c.race = dis.readByte();
		c.money1 = dis.readInt();
		c.money2 = dis.readInt();
		c.money3 = dis.readInt();
		c.rock = dis.readInt();
		c.iron = dis.readInt();
		c.wood = dis.readInt();
		c.nationPower = dis.readShort();
		c.taxRate = dis.readInt();
		c.enterFee1 = dis.readInt();
		c.enterFee2 = dis.readInt();
		c.enterFee3 = dis.readInt();
		c.warID = dis.readInt();
		c.warSide = dis.readByte();
		c.isAccept = dis.readByte();
		c.enemyCountryID = dis.readInt();
		c.enemyName = dis.readUTF();
		c.warServer = dis.readUTF();
		c.winCount = dis.readInt();
		c.loseCount = dis.readInt();
		c.honorPt = dis.readInt();
		c.warStartTime = dis.readInt();
		c.warReqMoney1 = dis.readInt();
		c.warReqMoney2 = dis.readInt();
		int warMinutes = dis.readInt();
		c.knight1 = dis.readUTF();
		c.knight2 = dis.readUTF();
		c.knight3 = dis.readUTF();
		c.knight4 = dis.readUTF();
		c.knight5 = dis.readUTF();
		c.protectEndTime = dis.readLong();
		c.creatorName = dis.readUTF();
		c.setAffiche(Country.AFFICHE_ALL, dis.readUTF());
		warMinReqMoney1 = dis.readInt();
		warMinReqMoney2 = dis.readInt();
		if (myPlayer != null && c.countryId == myPlayer.countryId) {
			myCountryMoney1 = c.money1;
			myCountryMoney2 = c.money2;
			if (c.isHasWar() && c.isAccept() && c.warStartTime <= 0) {
				attacker = c.isAttacker() ? c.countryId : c.enemyCountryID;
				defender = c.isAttacker() ? c.enemyCountryID : c.countryId;
				warEndTime = System.currentTimeMillis() + warMinutes * 60000L;
			} else {
				warEndTime = 0;
			}
		}
	}


	// ---- farm / home / wedding ----
	public static boolean isCouple() {
		return myPlayer != null && myPlayer.coupleID > 0;
	}


	/** Weddings of map 1099 / 2099 (type 3 the free and booked times, 2 today's). Reply 50. */
	public static String requestBrowseApplyMarryList(byte type, int mapId, int x) {
		MainView.searchType = type;
		return req("BrowseApplyMarryList").append("&t=").append(type).append("&map=").append(mapId).append("&x=")
				.append(x).toString();
	}


	/** Type 0 the couples who ask for blessings (page MainView.browsePlayerListPage), 1 the player's blessings. Reply 50. */
	public static String requestBrowseApplyMarryList(byte type, int x) {
		MainView.searchType = type;
		return req("BrowseApplyMarryList").append("&t=").append(type).append("&p=").append(MainView.browsePlayerListPage)
				.append("&x=").append(x).toString();
	}


	/** The items the home's hot spring gives. Reply 52. */
	public static String requestBrowseHomeSpringItem() {
		return req("BrowseHomeSpringItem").toString();
	}


	/** The home store's items. Reply 49. */
	public static String requestBrowseHomeStore() {
		return req("BrowseHomeStore").toString();
	}


	/** The home building of this type (1 store, 2 hot spring) and its upgrade. Reply 51. */
	public static String requestBrowseHomeStoreBuilding(byte type) {
		return req("BrowseHomeStoreBuilding").append("&t=").append(type).toString();
	}


	/** 1 the farm of player id, 2 its buildings, 3 the building at pos of farm id. Reply 105. */
	public static String requestGetFarmInfo(byte type, int farmOrPlayerId, int pos) {
		return req("GetFarmInfo").append("&t=").append(type).append("&id=").append(farmOrPlayerId).append("&pos=")
				.append(pos).toString();
	}


	/**
	 * Reply 50 (searchType 3 / 2): the weddings (u16 n x (int groomID; UTF groomName; int brideID;
	 * UTF brideName; int mapID; UTF startTime; byte hour; long createTime; byte status)) into list.
	 */
	public static int requestBrowseWeddingList(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				PlayerWedding w = new PlayerWedding();
				w.groomID = dis.readInt();
				w.groomName = dis.readUTF();
				w.brideID = dis.readInt();
				w.brideName = dis.readUTF();
				w.mapID = dis.readInt();
				w.startTime = dis.readUTF();
				w.hour = dis.readByte();
				w.createTime = dis.readLong();
				w.status = dis.readByte();
				list.addElement(w);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/**
	 * Reply 50 (searchType 0): the couples' homes (u16 n x (int id; int homeID; int groomID; UTF
	 * groomName; int brideID; UTF brideName; short blessCount; long createTime)) into list.
	 */
	public static int requestBrowseApplyHomeList(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				PlayerHome h = new PlayerHome();
				h.id = dis.readInt();
				h.homeID = dis.readInt();
				h.groomID = dis.readInt();
				h.groomName = dis.readUTF();
				h.brideID = dis.readInt();
				h.brideName = dis.readUTF();
				h.blessCount = dis.readShort();
				h.createTime = dis.readLong();
				list.addElement(h);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/** Reply 50 (searchType 1): the player's blessings and the minutes they still ask for (2 ints) into list. */
	public static int requestBrowseBlessCount(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			list.addElement(new Integer(dis.readInt()));
			list.addElement(new Integer(dis.readInt()));
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/**
	 * Reply 51: the home building (byte id; int type; byte level; int reqTime (min); int leftTime (s);
	 * int reqItemID, reqItemCount; UTF itemName; int reqMoney1-3; int buffInterval) into list.
	 */
	public static int responseBrowseHomeBuilding(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			HomeBuilding b = new HomeBuilding();
			b.id = dis.readByte();
			b.type = dis.readInt();
			b.level = dis.readByte();
			b.reqTime = dis.readInt();
			b.leftTime = dis.readInt();
			b.reqItemID = dis.readInt();
			b.reqItemCount = dis.readInt();
			b.itemName = dis.readUTF();
			b.reqMoney1 = dis.readInt();
			b.reqMoney2 = dis.readInt();
			b.reqMoney3 = dis.readInt();
			b.buffInterval = dis.readInt();
			list.addElement(b);
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/** Reply 52: the hot spring's items (u16 n x (int id; UTF name)) into list as {id, name}. */
	public static int responseBrowseHomeSpringItem(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				list.addElement(new String[] { String.valueOf(dis.readInt()), dis.readUTF() });
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/**
	 * Reply 49: the home (int id), its store's level (byte) and items (u16 n x ITEM, the slot = the
	 * place in the store, kept as storeID) into list as Integer, Integer, Vector.
	 */
	public static int responseBrowseHomeStore(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			homeID = dis.readInt();
			int level = dis.readByte();
			Vector items = new Vector();
			for (int i = dis.readShort(); i > 0; i--) {
				Item item = readItem(dis);
				item.storeID = item.slotPos;
				items.addElement(item);
			}
			list.addElement(new Integer(homeID));
			list.addElement(new Integer(level));
			list.addElement(items);
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/**
	 * Reply 105, result = the kind asked: 1 the farm (readFarm) as a Farm, 2 its buildings
	 * (u8 n x FarmBuilding.fromByte layout), 3 one building's production (readProduce).
	 */
	public static int responseGetFarmInfo(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			if (result == Farm.INFO_FARM_PRODUCE) {
				list.addElement(readFarm(dis));
			} else if (result == Farm.INFO_FARM_BUILDING) {
				for (int i = dis.readUnsignedByte(); i > 0; i--) {
					FarmBuilding b = new FarmBuilding();
					b.fromByte(dis);
					list.addElement(b);
				}
			} else if (result == Farm.INFO_FARM_PRODUCE_DETAIL) {
				list.addElement(readProduce(dis));
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * A farm: int owner id; UTF owner name; byte farm type; byte guard level; int guard seconds left;
	 * u8 n x (byte pos; byte buildingID; byte level; byte status; int seconds to the harvest).
	 */
	private static Farm readFarm(DataInputStream dis) throws IOException {
		Farm farm = new Farm();
		farm.ownerID = dis.readInt();
		farm.ownerName = dis.readUTF();
		farm.farmType = dis.readByte();
		farm.guardLevel = dis.readByte();
		farm.guardRemainTime = System.currentTimeMillis() + dis.readInt() * 1000L;
		for (int i = dis.readUnsignedByte(); i > 0; i--) {
			FarmBuilding b = new FarmBuilding();
			b.farmPos = dis.readByte();
			b.buildingID = dis.readByte();
			b.buildingLevel = dis.readByte();
			b.status = dis.readByte();
			b.remainTimeProduce = System.currentTimeMillis() + dis.readInt() * 1000L;
			if (b.farmPos >= 0 && b.farmPos < farm.buildingList.length) {
				farm.buildingList[b.farmPos] = b;
			}
		}
		return farm;
	}

	/**
	 * One building's production, with the farm it stands on: int farm (owner) id; byte farm type;
	 * int steal success %; int money4 % lost when caught; short guard's monster group (0 none); byte
	 * pos; byte buildingID; byte level; byte status; int seconds to the harvest; int scores; int
	 * itemID1; UTF itemName1, itemDesc1; int itemID2; UTF itemName2, itemDesc2; int workers; int
	 * produce time (s); int protection left (s).
	 */
	private static FarmBuilding readProduce(DataInputStream dis) throws IOException {
		farmID = dis.readInt();
		farmType = dis.readByte();
		farmStealSuccessRate = dis.readInt();
		farmStealLostMoney4Rate = dis.readInt();
		farmBattleGroup = dis.readShort();
		FarmBuilding b = new FarmBuilding();
		b.farmPos = dis.readByte();
		b.buildingID = dis.readByte();
		b.buildingLevel = dis.readByte();
		b.status = dis.readByte();
		b.remainTimeProduce = System.currentTimeMillis() + dis.readInt() * 1000L;
		b.scores = dis.readInt();
		b.itemID1 = dis.readInt();
		b.itemName1 = dis.readUTF();
		b.itemDesc1 = dis.readUTF();
		b.itemID2 = dis.readInt();
		b.itemName2 = dis.readUTF();
		b.itemDesc2 = dis.readUTF();
		b.worker = dis.readInt();
		b.produceTime = dis.readInt();
		b.remainTimeProtect = dis.readInt();
		return b;
	}


	// ---- arena / match / top lists / other players / pets / mercenaries ----
	/**
	 * Arena: op 99 the player's arena page, 1 join, 2-5 its tabs (2 the ranks to challenge, 3 the
	 * player's fights, 4 the top ranks, 5 the skills set for it; with a, b = skill id, slot: set one),
	 * 6 challenge rank a, 7 the rewards of the rank, 8 a fight (a 1: record b), 9 a player's info
	 * (a 1: rank b, 2: player id b), 10 buy a challenge (c 1) or clear the cool-down (c 2). Reply 118.
	 */
	public static String requestArena(byte op, int a, int b, int c) {
		return req("Arena").append("&o=").append(op).append("&a=").append(a).append("&b=").append(b).append("&k=")
				.append(c).toString();
	}


	/** The matches open today. Reply 47 (decoded by requestBrowseMatchInfo(byte[], Vector)). */
	public static String requestBrowseMatchInfo() {
		return req("BrowseMatchInfo").toString();
	}


	/**
	 * Reply 47: the matches (u16 n x (int id; byte type; int reqMoney1-3; short minLevel, maxLevel;
	 * UTF applyEndDate; int applyCount; long matchTime; UTF todayMatchDate; short minPCount,
	 * maxPCount; 3 x (int rewardItem; short rewardCount); short firstRewardRate, secondRewardRate;
	 * byte matchLine; 3 x UTF rewardItemName)) into list.
	 */
	public static int requestBrowseMatchInfo(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				Match m = new Match();
				m.id = dis.readInt();
				m.type = dis.readByte();
				m.reqMoney1 = dis.readInt();
				m.reqMoney2 = dis.readInt();
				m.reqMoney3 = dis.readInt();
				m.minLevel = dis.readShort();
				m.maxLevel = dis.readShort();
				m.applyEndDate = dis.readUTF();
				m.applyCount = dis.readInt();
				m.matchTime = dis.readLong();
				m.todayMatchDate = dis.readUTF();
				m.minPCount = dis.readShort();
				m.maxPCount = dis.readShort();
				m.rewardItem1 = dis.readInt();
				m.rewardCount1 = dis.readShort();
				m.rewardItem2 = dis.readInt();
				m.rewardCount2 = dis.readShort();
				m.rewardItem3 = dis.readInt();
				m.rewardCount3 = dis.readShort();
				m.firstRewardRate = dis.readShort();
				m.secondRewardRate = dis.readShort();
				m.matchLine = dis.readByte();
				m.rewardItemName1 = dis.readUTF();
				m.rewardItemName2 = dis.readUTF();
				m.rewardItemName3 = dis.readUTF();
				list.addElement(m);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/** Who meets whom in match matchId. Reply 48 (decoded by requestBrowseMatchReport(byte[], Vector)). */
	public static String requestBrowseMatchReport(int matchId) {
		return req("BrowseMatchReport").append("&id=").append(matchId).toString();
	}


	/**
	 * Reply 48: the match id, then its pairs (u16 n x (int leftId; UTF leftName; int rightId; UTF
	 * rightName)) into list as Integer id, int[] left ids, String[] left names, int[] right ids,
	 * String[] right names; no pairs leave list empty.
	 */
	public static int requestBrowseMatchReport(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			int matchId = dis.readInt();
			int n = dis.readShort();
			int[] leftIds = new int[n], rightIds = new int[n];
			String[] leftNames = new String[n], rightNames = new String[n];
			for (int i = 0; i < n; i++) {
				leftIds[i] = dis.readInt();
				leftNames[i] = dis.readUTF();
				rightIds[i] = dis.readInt();
				rightNames[i] = dis.readUTF();
			}
			if (n > 0) {
				list.addElement(new Integer(matchId));
				list.addElement(leftIds);
				list.addElement(leftNames);
				list.addElement(rightIds);
				list.addElement(rightNames);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	public static String requestBrowsePetInfo(int ownerId, int petId) {
		return req("BrowsePetInfo").append("&o=").append(ownerId).append("&id=").append(petId).toString();
	}

	public static String requestBrowsePetInfoFromTopList(int ownerId, int petId) {
		return requestBrowsePetInfo(ownerId, petId);
	}

	/** Players: type 1 friends, 2 blacklist, 7 a search (searchFlag), 16 those nearby; page of size. Reply 40. */
	public static String requestBrowsePlayer(byte type, byte sub, byte page, byte size, int searchFlag) {
		return req("BrowsePlayer").append("&t=").append(type).append("&s=").append(sub).append("&p=").append(page)
				.append("&n=").append(size).append("&f=").append(searchFlag).toString();
	}

	/** Another player, with what he wears. Reply 41. */
	public static String requestBrowsePlayerInfo(int playerId) {
		return req("BrowsePlayerInfo").append("&id=").append(playerId).toString();
	}

	public static String requestBrowsePlayerInfoFromTopList(int playerId) {
		return requestBrowsePlayerInfo(playerId);
	}

	/** Top list type (1 players, 2 first kills, 3 pets) by sort (a monster id on the first-kill list). Reply 73. */
	public static String requestBrowseTopList(int type, int sort, int page, int size) {
		return req("BrowseTopList").append("&t=").append(type).append("&o=").append(sort).append("&p=").append(page)
				.append("&n=").append(size).toString();
	}

	public static String requestBrowseTopList(byte type, byte sort, byte page, byte size, int flag) {
		return requestBrowseTopList(type, sort, page, size);
	}

	/** The list of the player's own ranks (type 4). Reply 73. */
	public static String requestPersonTopList(int type, int sort, int page, int size) {
		return requestBrowseTopList(type, sort, page, size);
	}

	/** Reply 43: a pet (model, then its details, readPetDetail) and its skills (Skill.fromByte each). */
	public static int responseBrowsePetInfo(byte[] data, StringBuffer error) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis, error);
			if (result < 0) {
				return result;
			}
			Player pet = readPlayer(dis);
			readPetDetail(dis, pet);
			pet.setIsBrowsePet(true); // its maximums worked out (Model.isUseFormula), as for the player's own pet
			Skill[] skills = new Skill[dis.readUnsignedByte()];
			for (int i = 0; i < skills.length; i++) {
				skills[i] = Skill.fromByte(dis);
			}
			targetPet = pet;
			targetSkillList = skills;
			return result;
		} catch (Exception e) {
			error.append(e.toString());
			return -1;
		}
	}

	/** Reply 40: the players (model; byte status: online, or for those nearby whether invited to the wedding) into list. */
	public static int responseBrowsePlayer(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				Player p = readPlayer(dis);
				p.onlineStatus = dis.readByte();
				list.addElement(p);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 41: another player (model) and the items he wears, into targetPlayer. */
	public static int responseBrowsePlayerInfo(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			Player p = readPlayer(dis);
			p.bag = new PlayerBag(p);
			for (int i = dis.readShort(); i > 0; i--) {
				p.bag.setItem(readItem(dis));
			}
			targetPlayer = p;
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * Reply 73: the list's type (into MainView.topListType) and the player's own rank, its rows
	 * (PlayerOnTopList) into list, and the monsters the first-kill list can be sorted by.
	 */
	public static int responseBrowseTopList(byte[] data, Vector list, Vector<MonsterOnTopList> monsters) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			MainView.topListType = result;
			MainView.myRank = dis.readInt();
			for (int i = dis.readShort(); i > 0; i--) {
				PlayerOnTopList row = new PlayerOnTopList();
				row.rank = dis.readInt();
				row.playerId = dis.readInt();
				row.playerName = dis.readUTF();
				row.petId = dis.readInt();
				row.petName = dis.readUTF();
				row.level = dis.readByte();
				row.playerJob = dis.readByte();
				row.total = dis.readInt();
				row.firstKillTime = dis.readUTF();
				list.addElement(row);
			}
			for (int i = dis.readShort(); i > 0; i--) {
				MonsterOnTopList monster = new MonsterOnTopList();
				monster.monsterId = dis.readInt();
				monster.monsterName = dis.readUTF();
				monsters.addElement(monster);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 56: the top lists there are (name and type each). */
	public static int responseGetTopListMenu(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			String[] names = new String[dis.readShort()];
			int[] types = new int[names.length];
			for (int i = 0; i < names.length; i++) {
				names[i] = dis.readUTF();
				types[i] = dis.readInt();
			}
			topListName = names;
			topListType = types;
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** What mixing pet subPetId into mainPetId would give, seen from the main (mode 1) or the sub pet (0). Reply 44. */
	public static String requestBrowseCombineInfo(int mainPetId, int subPetId, int mode) {
		return req("BrowseCombineInfo").append("&main=").append(mainPetId).append("&sub=").append(subPetId)
				.append("&mode=").append(mode).toString();
	}


	/** Page of the mercenaries for hire (nation, price type and the search flag of Common). Reply 45. */
	public static String requestBrowseMercenary(byte nation, byte page, byte size, int searchFlag, byte hirePrice) {
		return req("BrowseMercenary").append("&nation=").append(nation).append("&p=").append(page).append("&n=")
				.append(size).append("&f=").append(searchFlag).append("&price=").append(hirePrice).toString();
	}


	/** The player's characters rented out to others (to take back). Reply 45. */
	public static String requestBrowseMercenaryCancel() {
		return req("BrowseMercenaryCancel").toString();
	}


	/** The rent details of the player's character playerId. Reply 46. */
	public static String requestBrowseMercenaryDetailInfo(int playerId) {
		return req("BrowseMercenaryDetailInfo").append("&id=").append(playerId).toString();
	}


	/** The control (EXT op 45) that asks for the mercenaries the player has hired. Reply 45. */
	public static Control requestBrowseMercenaryInfo() {
		return Control.create_Ext(EXT_BROWSE_MERCENARY_INFO);
	}

	private static final byte EXT_BROWSE_MERCENARY_INFO = 45;


	/** The player's characters that can be rented out. Reply 46. */
	public static String requestBrowseMercenaryRoleInfo() {
		return req("BrowseMercenaryRoleInfo").toString();
	}


	/**
	 * Reply 118. Result 0: the player's arena page: boolean joined; byte the list's kind (MainView.
	 * arenaRequestType); UTF when the rank's reward is given; int exp won by the last fight; int the
	 * arena's shop (MainView.getshopid, its shop button's); boolean, ARENA_PLAYER the player; u16 n x
	 * ARENA_PLAYER the list (into list); for the setup (kind 5) 8 x int the skills set for arena fights
	 * (MainView.skillListInArena: the player's 4, the pet's 4; 0 none); the player's money after a
	 * challenge bought or the cool-down cleared (readChanges). Result 1: joined. Result 9: a player's
	 * info (MODEL; u16 n x ITEM worn) into targetPlayer.
	 */
	public static int responseArena(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result == 9) {
				Player p = readPlayer(dis);
				p.bag = new PlayerBag(p);
				for (int i = dis.readShort(); i > 0; i--) {
					p.bag.setItem(readItem(dis));
				}
				targetPlayer = p;
			} else if (result == 0) {
				MainView.isAlreadyEnroll = dis.readBoolean();
				MainView.arenaRequestType = dis.readByte();
				MainView.rewardDateStr = dis.readUTF();
				rewardexp = dis.readInt();
				MainView.getshopid = dis.readInt();
				if (dis.readBoolean()) {
					MainView.arenaMyTeamList.removeAllElements();
					MainView.arenaMyTeamList.addElement(readArenaPlayer(dis));
				}
				for (int i = dis.readShort(); i > 0; i--) {
					list.addElement(readArenaPlayer(dis));
				}
				for (int i = 0; MainView.arenaRequestType == 5 && i < MainView.skillListInArena.length; i++) {
					MainView.skillListInArena[i] = dis.readInt();
				}
				readChanges(dis);
			}
			return result;
		} catch (Exception e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * ARENA_PLAYER: int id; UTF name; byte sex, job, race; int icon, icon2, transportIcon; short
	 * level; byte battleState; int maxHP; short maxMP; short str, dex, agi, con, ilt, wil; byte
	 * chaCount; long lastChaTime (ms of cool-down left); int rank, winStreak; long battle_time; UTF
	 * target_name; byte maxChaCount; int battle_record_ID; int moneyA; byte moneyTypeA; int moneyB;
	 * byte moneyTypeB; u8 n x SKILL; boolean, then the pet: int id, templateID, playerID; UTF name;
	 * int icon, icon2; short level; int maxHP; short maxMP; byte hungerMax; short str, dex, agi,
	 * con, ilt, wil; u8 n x SKILL.
	 */
	private static ArenaPlayer readArenaPlayer(DataInputStream dis) throws Exception {
		ArenaPlayer p = new ArenaPlayer();
		p.id = dis.readInt();
		p.name = dis.readUTF();
		p.sex = dis.readByte();
		p.job = dis.readByte();
		p.race = dis.readByte();
		p.icon = dis.readInt();
		p.icon2 = dis.readInt();
		p.transportIcon = dis.readInt();
		p.level = dis.readShort();
		p.battleState = dis.readByte();
		p.maxHP = dis.readInt();
		p.maxMP = dis.readShort();
		p.str = dis.readShort();
		p.dex = dis.readShort();
		p.agi = dis.readShort();
		p.con = dis.readShort();
		p.ilt = dis.readShort();
		p.wil = dis.readShort();
		p.chaCount = dis.readByte();
		p.lastChaTime = dis.readLong();
		p.rank = dis.readInt();
		p.winStreak = dis.readInt();
		p.battle_time = dis.readLong();
		p.target_name = dis.readUTF();
		p.maxChaCount = dis.readByte();
		p.battle_record_ID = dis.readInt();
		p.moneyA = dis.readInt();
		p.moneyTypeA = dis.readByte();
		p.moneyB = dis.readInt();
		p.moneyTypeB = dis.readByte();
		for (int i = dis.readUnsignedByte(); i > 0; i--) {
			p.skills.addElement(Skill.fromByte(dis));
		}
		if (dis.readBoolean()) {
			ArenaPet pet = new ArenaPet();
			pet.id = dis.readInt();
			pet.templateID = dis.readInt();
			pet.playerID = dis.readInt();
			pet.name = dis.readUTF();
			pet.icon = dis.readInt();
			pet.icon2 = dis.readInt();
			pet.level = dis.readShort();
			pet.maxHP = dis.readInt();
			pet.maxMP = dis.readShort();
			pet.hungerMax = dis.readByte();
			pet.str = dis.readShort();
			pet.dex = dis.readShort();
			pet.agi = dis.readShort();
			pet.con = dis.readShort();
			pet.ilt = dis.readShort();
			pet.wil = dis.readShort();
			for (int i = dis.readUnsignedByte(); i > 0; i--) {
				pet.skills.addElement(Skill.fromByte(dis));
			}
			p.pet = pet;
		}
		return p;
	}


	/**
	 * Reply 45, result 1 a page of mercenaries for hire, 2 the player's characters rented out, 3 the
	 * mercenaries the player hired: u16 n x MERCENARY into list. MERCENARY = MODEL; int templateID
	 * (the rent's id); int rentMoney1-3; UTF introduction; int hp, hpMax; short mp, mpMax; short str,
	 * con, dex, agi, wil, ilt; int minutes the rent lasts; u8 n x SKILL.
	 */
	public static int responseBrowseMercenary(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				Player p = readPlayer(dis);
				p.templateID = dis.readInt();
				p.rentMoney1 = dis.readInt();
				p.rentMoney2 = dis.readInt();
				p.rentMoney3 = dis.readInt();
				p.mercenaryInfo = dis.readUTF();
				p.hp = dis.readInt();
				p.hpMax = dis.readInt();
				p.mp = dis.readShort();
				p.mpMax = dis.readShort();
				p.str = dis.readShort();
				p.con = dis.readShort();
				p.dex = dis.readShort();
				p.agi = dis.readShort();
				p.wil = dis.readShort();
				p.ilt = dis.readShort();
				p.expireTime1 = dis.readInt();
				p.soldierSkillList = new Skill[dis.readUnsignedByte()];
				for (int j = 0; j < p.soldierSkillList.length; j++) {
					p.soldierSkillList[j] = Skill.fromByte(dis);
				}
				list.addElement(p);
			}
			return result;
		} catch (Exception e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/**
	 * Reply 46. Result 1: the player's characters that can be rented out (u16 n x MODEL) into list.
	 * Result 2: one character's rent details into list: u8 n x SKILL as Skill[]; int[6] {least rent
	 * money1-3, tax %, rent minutes, deposit}; int weapon type; byte weapon durability (Integers).
	 */
	public static int responseBrowseMercenaryRoleInfo(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result == 1) {
				for (int i = dis.readShort(); i > 0; i--) {
					list.addElement(readPlayer(dis));
				}
			} else if (result == 2) {
				Skill[] skills = new Skill[dis.readUnsignedByte()];
				for (int i = 0; i < skills.length; i++) {
					skills[i] = Skill.fromByte(dis);
				}
				int[] params = new int[6];
				for (int i = 0; i < params.length; i++) {
					params[i] = dis.readInt();
				}
				list.addElement(skills);
				list.addElement(params);
				list.addElement(new Integer(dis.readInt()));
				list.addElement(new Integer(dis.readByte()));
			}
			return result;
		} catch (Exception e) {
			Common.error = e.toString();
			return -1;
		}
	}


	/**
	 * Reply 44: the mix (12 ints: 1 main / 0 sub pet, str, con, dex, agi, wil, ilt, three mixed
	 * attributes, the success %, the attack type) as list's int[], then the names of the three skills
	 * it may keep (skillName1-3).
	 */
	public static int responseBrowseCombineInfo(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			int[] mix = new int[12];
			for (int i = 0; i < mix.length; i++) {
				mix[i] = dis.readInt();
			}
			skillName1 = dis.readUTF();
			skillName2 = dis.readUTF();
			skillName3 = dis.readUTF();
			list.addElement(mix);
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}


	// ---- activities, daily missions, achievements, help, almanac, promotion, sharing ----
	/** The control that asks for achievements (type 1) or the titles they give (2), page of count. Reply 107. */
	public static Control requestBrowseAchievement(byte type, int page, int count) {
		Control c = Control.create_Ext(EXT_BROWSE_ACHIEVEMENT);
		c.addPositiveIntegers(type, page, count);
		return c;
	}

	/** The EXT control's operation that browses achievements. */
	private static final byte EXT_BROWSE_ACHIEVEMENT = 10;

	/** Help entry nid of its type: 0 a menu (its children come back), 1 a text, 2 a skill. Reply 96. */
	public static String requestBrowseGameHelp(int nid, byte type) {
		return req("BrowseGameHelp").append("&id=").append(nid).append("&t=").append(type).toString();
	}

	/** The monsters of almanac battle battleId. Reply 53. */
	public static String requestMonsterBattleData(int battleId) {
		return req("MonsterBattleData").append("&id=").append(battleId).toString();
	}

	/** The monster almanac: the page and filter MonsterAlmanacView shows. Reply 53. */
	public static String requestMonsterManual() {
		return req("MonsterManual").append("&f=").append(MonsterAlmanacView.filterType).append("&p=")
				.append(MonsterAlmanacView.page).toString();
	}

	/** 1 the player's promotion code, 2 the players who used it, 3 use code (hex of UTF-16). Reply 38. */
	public static String requestPromotion(byte op, String code) {
		StringBuffer sb = req("Promotion").append("&o=").append(op);
		if (code != null) {
			sb.append("&code=").append(code);
		}
		return sb.toString();
	}

	/** The player shared (type 0, 1, 3, 4, 7). Reply 122. */
	public static String requestSNSShare(int type) {
		return requestSNSShare(type, 0);
	}

	/** Type 10: takes the login reward of day day. Reply 122. */
	public static String requestSNSShare(int type, int day) {
		return req("SNSShare").append("&t=").append(type).append("&day=").append(day).toString();
	}

	/**
	 * Reply 107: achievements (Achievement.fromByte, then whether its reward was taken) or, for
	 * titles, Achievement.fromByteTitle each; returns the kind asked.
	 */
	public static int responseBrowseAchievement(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				Achievement a = new Achievement();
				if (result == 1) {
					a.fromByte(dis);
					a.getReward = dis.readBoolean();
				} else {
					a.fromByteTitle(dis);
				}
				list.addElement(a);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 96: help entries (menu rows, or the one text or skill asked); returns the kind. */
	public static int responseBrowseGameHelp(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			for (int i = dis.readShort(); i > 0; i--) {
				GameHelp help = new GameHelp(dis.readInt(), dis.readUTF(), dis.readUTF(), dis.readByte(), dis.readInt(),
						dis.readShort());
				help.mapID = dis.readInt();
				help.mapInfo = dis.readUTF();
				help.mapX = dis.readByte();
				help.mapY = dis.readByte();
				help.picture = dis.readUTF();
				help.pictureInfo = dis.readUTF();
				help.skillID = dis.readInt();
				if (dis.readBoolean()) {
					help.skill = Skill.fromByte(dis);
				}
				list.addElement(help);
			}
			return result;
		} catch (Exception e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** Reply 53 to an almanac battle: the monster groups of the battle (as the world update's monster block). */
	public static int responseMonsterBattleData(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result >= 0) {
				readMonsterGroups(dis);
			}
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * Reply 53: today's challenges (done, most), then the almanac's monsters (into
	 * MonsterAlmanacView.reqAlmanacs): id, model with hp and mp, its card, and its skills.
	 */
	public static int responseMonsterManual(byte[] data) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			MonsterAlmanacView.chanllengeTime = dis.readInt();
			MonsterAlmanacView.chanllengeTimeMax = dis.readInt();
			Vector<MonsterAlmanac> list = new Vector<MonsterAlmanac>();
			for (int i = dis.readShort(); i > 0; i--) {
				MonsterAlmanac a = new MonsterAlmanac();
				a.setId(dis.readShort());
				Player monster = readPlayer(dis);
				monster.hp = dis.readInt();
				monster.mp = dis.readShort();
				a.setModel(monster);
				a.setIconType(dis.readByte());
				a.setInfo(dis.readUTF());
				a.setMap(dis.readInt());
				a.setMapName(dis.readUTF());
				a.setZoneName(dis.readUTF());
				a.setBattleId(dis.readInt());
				a.setRewardItemId(dis.readInt());
				a.setRewardItemName(dis.readUTF());
				a.setChallengeTimeMax(dis.readByte());
				a.setChallengeTime(dis.readByte());
				a.setReqLv(dis.readByte());
				a.setCardStatus(dis.readByte());
				a.setPower1(dis.readByte());
				a.setPowerValue1(dis.readInt());
				a.setPower2(dis.readByte());
				a.setPowerValue2(dis.readInt());
				Vector<Skill> skills = new Vector<Skill>();
				for (int k = dis.readUnsignedByte(); k > 0; k--) {
					skills.addElement(Skill.fromByte(dis));
				}
				a.setSkills(skills);
				list.addElement(a);
			}
			MonsterAlmanacView.reqAlmanacs = list;
			return result;
		} catch (Exception e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * Reply 38: 1 the player's code, 2 the players who used it, 3 a code taken; the code or the
	 * server's words into PromotionView.Promotion_code, the rows into PromotionView.resultData and list.
	 */
	public static int responsePromotion(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			PromotionView.Promotion_code = dis.readUTF();
			String[] rows = new String[dis.readShort()];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = dis.readUTF();
				list.addElement(rows[i]);
			}
			PromotionView.resultData = rows;
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * Reply 122: the share (or the day's login reward) was taken, or the refusal is shown. Returns 0: MainView's
	 * case 122 returns it as the next stage, and the world stays.
	 */
	public static int responseSNSShare(byte[] data) {
		if (resultOf(data) < 0) {
			MainView.alertLayer(Common.getText(R.string.ERROR), Common.error, false);
		}
		return 0;
	}

	/** Mode 0 the list of activities (id -1), 1 the detail of activity id. Reply 91. */
	public static String requestBrowseActivity(int id, byte mode) {
		return req("BrowseActivity").append("&id=").append(id).append("&mode=").append(mode).toString();
	}


	/** Daily missions: op 1 the list, 2 draw another mission in place of selectId, 3 take its reward. Reply 103. */
	public static String requestDailyMissionGuide(int op, int selectId) {
		MainView.dailyMissionActionType = op;
		return req("DailyMissionGuide").append("&o=").append(op).append("&id=").append(selectId).toString();
	}


	/**
	 * Reply 91. Result 0: the activities (u16 n x (short id; UTF title; UTF dateInfo; int isEnable;
	 * byte reqLevel; int mapID; byte gx, gy; byte viewOrder)) into list. Result 1: one activity's
	 * detail (short id; UTF detailInfo; byte jumpID; byte n (-1: none) x (UTF second title; u16 k x
	 * ITEM its rewards); u16 m x ITEM the rewards shown in the text) as list's only element.
	 */
	public static int responseBrowseActivity(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			if (result == 0) {
				for (int i = dis.readShort(); i > 0; i--) {
					ActivityData a = new ActivityData();
					a.id = dis.readShort();
					a.title = dis.readUTF();
					a.dateInfo = dis.readUTF();
					a.isEnable = dis.readInt();
					a.reqLevel = dis.readByte();
					a.mapID = dis.readInt();
					a.gx = dis.readByte();
					a.gy = dis.readByte();
					a.viewOrder = dis.readByte();
					list.addElement(a);
				}
				return result;
			}
			ActivityData a = new ActivityData();
			a.id = dis.readShort();
			a.detailInfo = dis.readUTF();
			a.jumpID = dis.readByte();
			a.secondTitleCount = dis.readByte();
			if (a.secondTitleCount >= 0) {
				a.secondTitle = new String[a.secondTitleCount];
				a.itemMaps = new HashMap<Integer, List<Item>>();
				for (int i = 0; i < a.secondTitleCount; i++) {
					a.secondTitle[i] = dis.readUTF();
					a.itemMaps.put(new Integer(i), readItems(dis));
				}
			}
			a.infoItemArray = readItems(dis);
			a.infoItemCount = (short) a.infoItemArray.size();
			list.addElement(a);
			return result;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/** u16 n x ITEM. */
	private static List<Item> readItems(DataInputStream dis) throws IOException {
		List<Item> items = new ArrayList<Item>();
		for (int i = dis.readShort(); i > 0; i--) {
			items.add(readItem(dis));
		}
		return items;
	}


	/**
	 * Reply 103 (result = the op): int the draws done today (MainView.dailyMissionRefreshTime); u16 n
	 * x (int id; int parentID; UTF info; UTF childInfo; int maxValue, actValue; int isReward; int
	 * rewardExp; int rewardItemCount; boolean, ITEM the reward; UTF iconName) into list (op 2 / 3:
	 * the missions drawn / rewarded, none when it failed), then CHANGES (the player after a reward).
	 * Returns 0 when the list is to be shown.
	 */
	public static int responseDailyMissionGuide(byte[] data, Vector list) {
		try {
			DataInputStream dis = open(data);
			int result = result(dis);
			if (result < 0) {
				return result;
			}
			MainView.dailyMissionRefreshTime = dis.readInt();
			for (int i = dis.readShort(); i > 0; i--) {
				DailyMission m = new DailyMission();
				m.id = dis.readInt();
				m.parentID = dis.readInt();
				m.info = dis.readUTF();
				m.childInfo = dis.readUTF();
				m.maxValue = dis.readInt();
				m.actValue = dis.readInt();
				m.isReward = dis.readInt();
				m.rewardExp = dis.readInt();
				m.rewardItemCount = dis.readInt();
				if (dis.readBoolean()) {
					m.item = readItem(dis);
				}
				m.iconName = dis.readUTF();
				list.addElement(m);
			}
			readChanges(dis);
			return 0;
		} catch (IOException e) {
			Common.error = e.toString();
			return -1;
		}
	}

	/**
	 * The login reward of each day (u8 n x (ITEM; byte status: 0 taken, 1 to take, 2 later)), sent
	 * at game login after the login day; into tempMail.
	 */
	private static void readLoginRewards(DataInputStream dis) throws IOException {
		Mail[] days = new Mail[dis.readUnsignedByte()];
		for (int i = 0; i < days.length; i++) {
			days[i] = new Mail();
			days[i].newItem = readItem(dis);
			days[i].newItemNum = (byte) days[i].newItem.quantity;
			days[i].status = dis.readByte();
		}
		tempMail = days;
	}


	// ---- chat and text commands ----
	/** Chat in the channel the player chose (a private line names its receiver first); sent with the next sync. */
	public static void sendMsg(String msg) {
		String to = MainView.chatChannelType == ChatMsg.MSG_TYPE_PRIVATE ? MainView.chatPrivateUser + " " : "";
		MainView.chatSendMessage((char) MainView.chatChannelType + to + msg);
	}

	/** A text command ("xpackup 0", "xshortcutkey_set ..."): the server answers with reply 15. */
	public static void controlUpdateCMD(String cmd) {
		doSend(text(req("ControlUpdateCMD"), "m", cmd).toString());
	}


}
