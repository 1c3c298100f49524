package caltetec.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.view.EditText_MMO2;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.NearbyPlayerInfoView;

/**
 * Shared helpers and state of the game: texts from the resources, the game's text markup, the wire
 * encodings, sound, the settings kept between runs, the region server lists and the game's rule
 * tables.
 */
public class Common {

	// ------------------------------ texts ------------------------------

	private static Resources getRes() {
		if (MainActivity.res != null) {
			return MainActivity.res;
		}
		if (MainView.mainContext != null) {
			return MainView.mainContext.getResources();
		}
		return null;
	}

	private static Context getContext() {
		if (MainActivity.mainActivity != null) {
			return MainActivity.mainActivity;
		}
		return MainView.mainContext;
	}

	/** The string resource, or "" while no Resources are known yet. */
	public static String getText(int resId) {
		Resources res = getRes();
		return res == null ? "" : res.getString(resId);
	}

	public static String getText(int resId, Object... args) {
		Resources res = getRes();
		return res == null ? "" : res.getString(resId, args);
	}

	public static String[] getTextArray(int arrayId) {
		Resources res = getRes();
		return res == null ? new String[0] : res.getStringArray(arrayId);
	}

	public static String[] getUnformattedTextArray(int arrayId) {
		return getTextArray(arrayId);
	}

	private static String[] getTexts(int... ids) {
		String[] texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			texts[i] = getText(ids[i]);
		}
		return texts;
	}

	/** The resource id of the drawable with this name, or -1. */
	public static int returnIamgeResID(String name) {
		Context context = getContext();
		if (context == null || name == null) {
			return -1;
		}
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? -1 : id;
	}

	/** Item icons are named i_<bag icon>_<grade + 1>, as skill icons are s_<icon>_<colour + 1>. */
	public static int returnItemIamgeID(short bagIcon, byte grade) {
		int id = returnIamgeResID("i_" + bagIcon + "_" + (grade + 1));
		if (id < 0) {
			id = returnIamgeResID("i_0_1");
		}
		return id;
	}

	// Model attribute ids of the "advanced attributes" list, in the order of R.array.PLAYER_ATTRIBUTE_NAME
	private static final byte[] PLAYER_ATTRIBUTE_IDS = { Model.STR, Model.CON, Model.DEX, Model.AGI, Model.WIL,
			Model.ILT, Model.ATK_MELEE, Model.ATK_RANGE, Model.ATK_MAGIC, Model.DEF_MELEE, Model.DEF_RANGE,
			Model.DEF_MAGIC, Model.RST_MAGIC, Model.RST_CURSE, Model.HITRATE, Model.HIT_MAGIC, Model.HIT_CURSE,
			Model.DODGE, Model.CRITICAL, Model.TOUGH, Model.BRK_ARMOR, Model.PASS_MAGIC, Model.REFLECT };

	public static String[] getPlayerAttributeNames() {
		return getTextArray(R.array.PLAYER_ATTRIBUTE_NAME);
	}

	public static String[] getAttrValue(Player model) {
		String[] values = new String[PLAYER_ATTRIBUTE_IDS.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = "" + model.get(PLAYER_ATTRIBUTE_IDS[i]);
		}
		return values;
	}

	/** The label of a Model attribute: string ATTRIBUTE_<730 + id> (2 max HP, 4 strength, 10 level ...). */
	public static String getAttrStr(int attrId) {
		if (attrId == Model.HP) {
			return getText(R.string.HP);
		}
		Context context = getContext();
		if (context == null) {
			return "";
		}
		int id = context.getResources().getIdentifier("ATTRIBUTE_" + (730 + attrId), "string", context.getPackageName());
		return id == 0 ? "" : getText(id);
	}

	public static String getAddValueText(byte attrId, int value) {
		return getAttrStr(attrId) + (value >= 0 ? "+" : "") + value;
	}

	public static String getjobstr(int job) {
		if (job < 0 || job >= TEXT_MODEL_JOB_INDEX_LIST.length) {
			return "";
		}
		return getText(TEXT_MODEL_JOB_INDEX_LIST[job]);
	}

	// country ranks: 1 applying, 2 citizen, 3 knight, 4 king, 5 soldier, 6 mercenary, 7 new citizen
	private static final int[] RANK_TEXT = { R.string.RANK_DEFAULT, R.string.RANK_APPLYING, R.string.RANK_CITIZEN,
			R.string.RANK_KNIGHT, R.string.RANK_KING, R.string.RANK_SOLDIER, R.string.RANK_MERCENARY,
			R.string.RANK_NEW_CITIZEN };

	public static String getRankStr(int countryRank) {
		if (countryRank < 0 || countryRank >= RANK_TEXT.length) {
			return getText(R.string.RANK_DEFAULT);
		}
		return getText(RANK_TEXT[countryRank]);
	}

	/** The rank a promotion gives: the king raises new citizens to citizens and citizens to knights, a knight new citizens only. */
	public static byte getUpperRank(byte myRank, byte targetRank) {
		if (targetRank == 7 && (myRank == 4 || myRank == 3)) {
			return 2;
		}
		if (targetRank == 2 && myRank == 4) {
			return 3;
		}
		return -1;
	}

	public static byte getLowerRank(byte myRank, byte targetRank) {
		if (targetRank == 3 && myRank == 4) {
			return 2;
		}
		if (targetRank == 2 && (myRank == 4 || myRank == 3)) {
			return 7;
		}
		return -1;
	}

	/** The actions on a member of a country list; rank changes are offered only in one's own country. */
	public static String[] getCountryMemberMenu(byte myRank, byte targetRank, boolean mine) {
		Vector<String> menu = new Vector<String>();
		menu.addElement(getText(R.string.PRIVATE_CHAT));
		menu.addElement(getText(R.string.ADD_TO_FRIEND_LIST));
		if (mine && (myRank == 4 || myRank == 3) && targetRank != 4) {
			if (targetRank == 1) {
				menu.addElement(getText(R.string.ACCEPT_JOIN));
			}
			byte upper = getUpperRank(myRank, targetRank);
			if (upper >= 0) {
				menu.addElement(getText(R.string.UPGRADE_RANK) + " " + getRankStr(upper));
			}
			byte lower = getLowerRank(myRank, targetRank);
			if (lower >= 0) {
				menu.addElement(getText(R.string.DEGRADE_RANK) + " " + getRankStr(lower));
			}
			if (myRank == 4 || targetRank != 3) {
				menu.addElement(getText(R.string.KICK_MEMBER));
			}
			if (myRank == 4 && targetRank != 1) {
				menu.addElement(getText(R.string.KING_PASS));
			}
		}
		String[] items = new String[menu.size()];
		menu.copyInto(items);
		return items;
	}

	/** The text of an error code of a reply; codes without one of their own show the server's text. */
	public static String getErrorText(int code) {
		switch (code) {
		case -1:
			return getText(R.string.ERROR_NET);
		case -3:
			return getText(R.string.ERROR_NET_PROBLEM);
		case -45:
			return getText(R.string.LOGIN_ERROR2);
		default:
			if (error != null && error.length() > 0) {
				return error;
			}
			return getText(R.string.ERROR_CODE) + code;
		}
	}

	public static String getTimeStr(int seconds) {
		return getTimeStr(seconds, false);
	}

	/** "1 days 2 hours 5 min"; below a minute it is "" unless the seconds are asked for. */
	public static String getTimeStr(int seconds, boolean showSecond) {
		StringBuffer sb = new StringBuffer();
		int day = seconds / 86400;
		int hour = seconds % 86400 / 3600;
		int min = seconds % 3600 / 60;
		if (day > 0) {
			sb.append(day).append(getText(R.string.INDEX_DAY));
		}
		if (hour > 0) {
			sb.append(hour).append(getText(R.string.INDEX_HOUR));
		}
		if (min > 0) {
			sb.append(min).append(getText(R.string.INDEX_MIN));
		}
		if (showSecond && seconds % 60 > 0) {
			sb.append(seconds % 60).append(getText(R.string.INDEX_SEC));
		}
		return sb.toString();
	}

	private static final String[] MONEY_COLOR = { "#b8860b", "#708090", "#a0522d" };

	/** Each money that is not 0 as "name" + sep + value, joined by delim (an empty sep or delim: a space); "0" when all are 0. */
	public static String getMoneyText(int money1, int money2, int money3, String sep, String delim, boolean colored) {
		int[] money = { money1, money2, money3 };
		int[] names = { R.string.MONEY1, R.string.MONEY2, R.string.MONEY3 };
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < money.length; i++) {
			if (money[i] == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(delim.isEmpty() ? " " : delim);
			}
			sb.append(getText(names[i])).append(sep.isEmpty() ? " " : sep);
			sb.append(colored ? htmlColorString("" + money[i], MONEY_COLOR[i]) : "" + money[i]);
		}
		return sb.length() == 0 ? "0" : sb.toString();
	}

	/** cost is {money attribute 15|16|17, amount}. */
	public static String getCostText(int[] cost) {
		if (cost == null || cost.length < 2) {
			return "";
		}
		return cost[1] + getAttrStr(cost[0]);
	}

	/** The item's name as NearbyPlayerInfoView writes it (plain text: several callers show it as it is). */
	public static String getItemNameString(Item item) {
		return NearbyPlayerInfoView.getItemNameString(item);
	}

	public static String toStatusDesc(int status) {
		return Model.getStatusText(status);
	}

	// ------------------------------ markup ------------------------------

	public static String htmlColorString(String s, int rgb) {
		return htmlColorString(s, String.format("#%06x", rgb & 0xffffff));
	}

	public static String htmlColorString(String s, String color) {
		return "<font color='" + color + "'>" + s + "</font>";
	}

	/**
	 * The game's colour markup "/c<hex colour>/i text /c" as HTML, "\n" as "<br>". (TextView_MMO2's
	 * returnColorString goes the other way.)
	 */
	public static String returnColorString(String str) {
		if (str == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		while (true) {
			int start = str.indexOf("/c", pos);
			int mid = start < 0 ? -1 : str.indexOf("/i", start + 2);
			if (mid < 0) {
				break;
			}
			if (!str.substring(start + 2, mid).matches("[0-9a-fA-F]{1,8}")) {
				// not a colour code: keep the "/c" as text
				sb.append(str, pos, start + 2);
				pos = start + 2;
				continue;
			}
			int end = str.indexOf("/c", mid + 2);
			if (end < 0) {
				end = str.length();
			}
			sb.append(str, pos, start);
			sb.append("<font color='#").append(str, start + 2, mid).append("'>");
			sb.append(str, mid + 2, end).append("</font>");
			pos = Math.min(end + 2, str.length());
		}
		sb.append(str.substring(pos));
		return sb.toString().replace("\n", "<br>");
	}

	public static String returnChatColor(int channel) {
		switch (channel) {
		case ChatMsg.MSG_TYPE_WORLD:
			return "ff9900";
		case ChatMsg.MSG_TYPE_COUNTRY:
			return "33ccff";
		case ChatMsg.MSG_TYPE_PRIVATE:
			return "ff66ff";
		case ChatMsg.MSG_TYPE_PARTY:
			return "66ff66";
		case ChatMsg.MSG_TYPE_COMMAND:
			return "ffff00";
		case ChatMsg.MSG_TYPE_BATTLE:
			return "ff6666";
		default:
			return "ffffff";
		}
	}

	/** A chat link token: "/a" + hex id + "/b" + name + "/a" (ChatMsg.analyzeDataInsert reads it). */
	public static String makeInsertString(String name, int id) {
		return ChatMsg.PREX_ITEM_MISSION_CHAR + Integer.toHexString(id) + ChatMsg.PREX_ITEM_MISSION_VALUE_CHAR + name
				+ ChatMsg.PREX_ITEM_MISSION_CHAR;
	}

	public static String stringToHtml(String s, String region, String separator) {
		return stringToHtml(s, region, separator, false);
	}

	/** The link tokens of a chat text as "[name]" in a link colour (light on the dark chat bar). */
	public static String stringToHtml(String s, String region, String separator, boolean light) {
		return replaceTokens(s, region, separator, light ? "<font color='#66ffff'>[" : "<font color='#0000ff'>[",
				"]</font>");
	}

	/** The link tokens of a chat text as plain "[name]", to measure it. */
	public static String stringToWord(String s, String region, String separator) {
		return replaceTokens(s, region, separator, "[", "]");
	}

	private static String replaceTokens(String s, String region, String separator, String before, String after) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		while (true) {
			int start = s.indexOf(region, pos);
			int end = start < 0 ? -1 : s.indexOf(region, start + region.length());
			if (end < 0) {
				break;
			}
			int sep = s.indexOf(separator, start + region.length());
			String name = sep < 0 || sep > end ? s.substring(start + region.length(), end)
					: s.substring(sep + separator.length(), end);
			sb.append(s, pos, start).append(before).append(name).append(after);
			pos = end + region.length();
		}
		sb.append(s.substring(pos));
		return sb.toString();
	}

	/** The text with everything from each start mark to its end mark taken out. */
	public static String filterTagString(String s, String start, String end) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		while (true) {
			int a = s.indexOf(start, pos);
			int b = a < 0 ? -1 : s.indexOf(end, a + start.length());
			if (b < 0) {
				break;
			}
			sb.append(s, pos, a);
			pos = b + end.length();
		}
		sb.append(s.substring(pos));
		return sb.toString();
	}

	/** Html.toHtml of a chat input back to one line: its paragraph marks taken off. */
	public static String htmlToString(String html) {
		return html == null ? "" : html.replaceAll("<p[^>]*>", "").replace("</p>", "").trim();
	}

	/** Emoji taken as equal with or without the emoji variation selector. */
	public static String convert(String s) {
		return s == null ? "" : s.replace("\uFE0F", "");
	}

	// emoji that other clients send, and the text shown for them here
	public static String[] FACE_IPHONE = { "\uD83D\uDE0A", "\uD83D\uDE02", "\uD83D\uDE22", "\uD83D\uDE21",
			"\uD83D\uDE2E", "\uD83D\uDC4D" };
	public static String[] REPLACE_FACE = { "(^_^)", "(^o^)", "(T_T)", "(>_<)", "(o_o)", "(+1)" };

	// ------------------------------ numbers and strings ------------------------------

	public static int parseInt(String s, int def) {
		return com.lantenor.empire.utility.StringUtil.intValue(s == null ? null : s.trim(), def);
	}

	/** How often sub occurs in s. */
	public static int getNum(String s, String sub) {
		if (s == null || sub == null || sub.length() == 0) {
			return 0;
		}
		int count = 0;
		for (int i = s.indexOf(sub); i >= 0; i = s.indexOf(sub, i + sub.length())) {
			count++;
		}
		return count;
	}

	/** Splits on a literal separator (not a regular expression); null for null. */
	public static String[] split(String s, String separator) {
		if (s == null) {
			return null;
		}
		Vector<String> parts = new Vector<String>();
		int pos = 0;
		for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, pos)) {
			parts.addElement(s.substring(pos, i));
			pos = i + separator.length();
		}
		parts.addElement(s.substring(pos));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static String[] spliteString(String s, String separator) {
		return split(s, separator);
	}

	public static int[] strArrayToInt(String s, String separator) {
		String[] parts = split(s, separator);
		if (parts == null) {
			return new int[0];
		}
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = parseInt(parts[i], 0);
		}
		return values;
	}

	public static short byte2short(byte b) {
		return (short) (b & 0xff);
	}

	public static int short2int(short s) {
		return s & 0xffff;
	}

	/** The big-endian int at off. */
	public static int getInt(byte[] data, int off) {
		return ((data[off] & 0xff) << 24) | ((data[off + 1] & 0xff) << 16) | ((data[off + 2] & 0xff) << 8)
				| (data[off + 3] & 0xff);
	}

	/** Up to four bytes packed big-endian into an int. */
	public static int byteArray2Int(byte[] b) {
		int value = 0;
		for (int i = 0; i < b.length && i < 4; i++) {
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}

	/** The index of key in the sorted list, or below 0. */
	public static int binarySearch(short[] list, int key) {
		int low = 0;
		int high = list.length - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			if (list[mid] < key) {
				low = mid + 1;
			} else if (list[mid] > key) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		return -(low + 1);
	}

	public static String byteToHex(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			sb.append(Character.forDigit((data[i] >> 4) & 0xf, 16)).append(Character.forDigit(data[i] & 0xf, 16));
		}
		return sb.toString();
	}

	/** The string in modified UTF-8, with writeUTF's length in front when withLength is true. */
	public static byte[] stringToUTF(String s, boolean withLength) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new DataOutputStream(bos).writeUTF(s == null ? "" : s);
			byte[] b = bos.toByteArray();
			if (withLength) {
				return b;
			}
			byte[] text = new byte[b.length - 2];
			System.arraycopy(b, 2, text, 0, text.length);
			return text;
		} catch (Exception e) {
			return new byte[0];
		}
	}

	/** UTF-16 big-endian, no byte order mark. */
	public static byte[] stringToUTF16(String s) {
		byte[] b = new byte[s == null ? 0 : s.length() * 2];
		for (int i = 0; i < b.length / 2; i++) {
			char c = s.charAt(i);
			b[i * 2] = (byte) (c >> 8);
			b[i * 2 + 1] = (byte) c;
		}
		return b;
	}

	public static String toUTF16Hex(String s) {
		return byteToHex(stringToUTF16(s));
	}

	/** The lines of a UTF-8 text asset, blank lines left out. */
	public static String[] readTextAll(String assetName) {
		Vector<String> lines = new Vector<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(getContext().getAssets().open(assetName), "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				line = line.trim();
				if (line.length() > 0) {
					lines.addElement(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			safeClose(reader);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public static void safeClose(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			// already closed
		}
	}

	/** A name may not start with a digit, a space or a mark. */
	public static boolean checkNameStart(String name) {
		return name != null && name.length() > 0 && Character.isLetter(name.charAt(0));
	}

	/** Letters and digits only. */
	public static boolean checkName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			if (!Character.isLetterOrDigit(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean checkEmail(String mail) {
		return mail != null && mail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	// ------------------------------ screen ------------------------------

	// text sizes for a 320 pixel wide screen; ViewDraw.initScreen scales them to the real width
	public static int TEXT_SIZE_8 = 8, TEXT_SIZE_9 = 9, TEXT_SIZE_10 = 10, TEXT_SIZE_11 = 11, TEXT_SIZE_12 = 12,
			TEXT_SIZE_13 = 13, TEXT_SIZE_14 = 14, TEXT_SIZE_15 = 15, TEXT_SIZE_16 = 16, TEXT_SIZE_17 = 17,
			TEXT_SIZE_18 = 18, TEXT_SIZE_19 = 19, TEXT_SIZE_20 = 20;
	public static int PAINT_TEXT_SIZE_8 = 8, PAINT_TEXT_SIZE_9 = 9, PAINT_TEXT_SIZE_10 = 10, PAINT_TEXT_SIZE_11 = 11,
			PAINT_TEXT_SIZE_12 = 12, PAINT_TEXT_SIZE_13 = 13, PAINT_TEXT_SIZE_14 = 14, PAINT_TEXT_SIZE_15 = 15,
			PAINT_TEXT_SIZE_16 = 16, PAINT_TEXT_SIZE_17 = 17, PAINT_TEXT_SIZE_18 = 18, PAINT_TEXT_SIZE_19 = 19,
			PAINT_TEXT_SIZE_20 = 20, PAINT_TEXT_SIZE_25 = 25;

	public static void hideKeyboard() {
		if (MainActivity.mainActivity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) MainActivity.mainActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = MainActivity.mainActivity.getCurrentFocus();
		if (focus != null && focus.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void showKeyBoard() {
		if (MainActivity.mainActivity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) MainActivity.mainActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = MainActivity.mainActivity.getCurrentFocus();
		if (focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** Selects views[index] and deselects the others. */
	public static void setOnlySelect(int index, View[] views) {
		if (views == null) {
			return;
		}
		for (int i = 0; i < views.length; i++) {
			if (views[i] != null) {
				views[i].setSelected(i == index);
			}
		}
	}

	/** A short pulse that shows which view was picked. */
	public static void addScaleAnimation2View(View view) {
		if (view == null) {
			return;
		}
		ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(150);
		animation.setRepeatCount(1);
		animation.setRepeatMode(ScaleAnimation.REVERSE);
		view.startAnimation(animation);
	}

	/** The bitmap turned a quarter to the right. */
	public static Bitmap RotareBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The bitmap mirrored left to right (the guide's finger pointing the other way). */
	public static Bitmap convert(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Shows or hides the battle's quick chat words. */
	public static void setlayoutStatus(boolean show, AbsoluteLayout group) {
		if (group != null) {
			group.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	// AndroidText names these three inserts
	public static String[] CHAT_OP_MENU = getTexts(R.string.INSERT_ITEM, R.string.INSERT_MISSION,
			R.string.INSERT_COUNTRY);

	/**
	 * One of CHAT_OP_MENU for the chat input of opType (30 chat screen, 31 main screen, 91 battle,
	 * 92 watching a battle): an item, a mission or one's own country put into the text.
	 */
	public static void processOpButton(int button, short opType, EditText_MMO2 input, Context context) {
		switch (button) {
		case 0:
			MainActivity.mainView.showSelectChatInsertItemView(opType);
			break;
		case 1:
			MainActivity.mainView.showSelectChatInsertMission(opType);
			break;
		case 2:
			if (World.myPlayer == null || !World.myPlayer.isHasCountry()) {
				MainView.alertLayer(getText(R.string.TIPS), getText(R.string.NO_COUNTRY), false);
				return;
			}
			String insert = makeInsertString(World.myPlayer.countryName, 1000000 + World.myPlayer.countryId);
			if (input != null && insert.length() + input.getText().toString().length() <= 40) {
				input.insertString(insert);
			}
			break;
		}
	}

	// ------------------------------ geometry ------------------------------

	public static boolean isColliding(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	private static int[] sinTable;

	/** sin of 0..90 degrees, times 1024. */
	public static void makeSinTable() {
		if (sinTable != null) {
			return;
		}
		sinTable = new int[91];
		for (int i = 0; i <= 90; i++) {
			sinTable[i] = (int) Math.round(Math.sin(Math.toRadians(i)) * 1024);
		}
	}

	/** sin(deg) times 1024. */
	public static int sin(int deg) {
		makeSinTable();
		deg = ((deg % 360) + 360) % 360;
		if (deg <= 90) {
			return sinTable[deg];
		}
		if (deg <= 180) {
			return sinTable[180 - deg];
		}
		if (deg <= 270) {
			return -sinTable[deg - 180];
		}
		return -sinTable[360 - deg];
	}

	public static int cos(int deg) {
		return sin(deg + 90);
	}

	/** The offset that centres pos on the screen without showing past the map's edges. */
	public static int getOffsetValue(int pos, int mapSize, int screenSize, int centre) {
		if (mapSize <= screenSize) {
			return (screenSize - mapSize) / 2;
		}
		int offset = centre - pos;
		if (offset > 0) {
			return 0;
		}
		if (offset < screenSize - mapSize) {
			return screenSize - mapSize;
		}
		return offset;
	}

	/** One step of cur toward target: half the way when fast, a quarter otherwise, at least 1. */
	public static int entropy(int cur, int target, boolean fast) {
		int step = (target - cur) / (fast ? 2 : 4);
		if (step == 0 && cur != target) {
			step = target > cur ? 1 : -1;
		}
		return cur + step;
	}

	// ------------------------------ sound ------------------------------

	public static AudioManager mAudioManager;
	public static SoundPool soundPool;
	public static HashMap<Integer, Integer> soundPoolMap;
	private static int soundVolume = 10;

	/** The effects by the ids play() is called with. */
	public static void initMusic() {
		Context context = getContext();
		int[][] effects = { { 1, R.raw.confirm_music }, { 3, R.raw.alert_music }, { 6, R.raw.victory_music },
				{ 7, R.raw.failure_music }, { 8, R.raw.accept_mission_music }, { 9, R.raw.finish_mission_music },
				{ 10, R.raw.sound_effect_10_cut_1 }, { 11, R.raw.sound_effect_11_cut_2 },
				{ 12, R.raw.sound_effect_12_arrow_1 }, { 13, R.raw.sound_effect_13_arrow_2 },
				{ 14, R.raw.sound_effect_14_arrow_3 }, { 15, R.raw.sound_effect_15_blast_1 },
				{ 16, R.raw.sound_effect_16_blast_2 }, { 17, R.raw.sound_effect_17_electric_shock_1 },
				{ 18, R.raw.sound_effect_18_electric_shock_2 }, { 19, R.raw.sound_effect_19_freeze },
				{ 20, R.raw.sound_effect_20_parry }, { 21, R.raw.sound_effect_21_tear },
				{ 22, R.raw.sound_effect_22_laser_1 }, { 23, R.raw.sound_effect_23_laser_2 },
				{ 24, R.raw.sound_effect_24_earth_thunder }, { 25, R.raw.sound_effect_25_burning_1 },
				{ 26, R.raw.sound_effect_26_burning_2 }, { 27, R.raw.sound_effect_27_resume },
				{ 28, R.raw.sound_effect_28_curse }, { 51, R.raw.equip_music } };
		for (int i = 0; i < effects.length; i++) {
			soundPoolMap.put(effects[i][0], soundPool.load(context, effects[i][1], 1));
		}
	}

	public static void play(int id, int loop) {
		if (soundPool == null || soundPoolMap == null || soundVolume <= 0) {
			return;
		}
		Integer sound = soundPoolMap.get(id);
		if (sound != null) {
			float volume = soundVolume / 10f;
			soundPool.play(sound, volume, volume, 1, loop, 1f);
		}
	}

	/** The effects' volume, 0 to 10. */
	public static void setGameVolume(int volume) {
		soundVolume = volume;
	}

	/** The top of the effects' volume slider (MainView.soundEffectPercent runs 0 to 100). */
	public static int getMaxVolume() {
		return 100;
	}

	// ------------------------------ log ------------------------------

	public static void log(String msg) {
		Log.i(MainActivity.TAG, "" + msg);
	}

	public static void log3(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	public static void debug(String msg) {
		Log.d(MainActivity.TAG, "" + msg);
	}

	public static void error(String msg) {
		Log.e(MainActivity.TAG, "" + msg);
	}

	/** The text of the last failed request. */
	public static String error = "";

	// ------------------------------ random and battle ------------------------------

	private static final Random random = new Random();

	/** 0 to n - 1. */
	public static int rand(int n) {
		return n <= 0 ? 0 : random.nextInt(n);
	}

	/** min to max, both included. */
	public static int rand(int min, int max) {
		return max <= min ? min : min + random.nextInt(max - min + 1);
	}

	/** The next battle seed: java.util.Random's step, which the game server takes too. */
	public static long nextSeed(long seed) {
		return (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
	}

	/** 1 for a harmful battle status (bits 3-8), 2 for a helpful one (bits 9-15), else 0. */
	public static byte getStateType(int status) {
		if ((status & 0x1f8) != 0) {
			return 1;
		}
		if ((status & 0xfe00) != 0) {
			return 2;
		}
		return 0;
	}

	public static int getSkillKey(int id, byte level) {
		return (id << 8) | (level & 0xff);
	}

	public static boolean isAutoBattle, isSkipAni, breakAni;
	public static int pkTarget;
	public static HashMap<Short, GameSprite> aniSpriteMap;

	public static void loadaniSprite(short id, GameSprite sprite) {
		aniSpriteMap.put(id, sprite);
	}

	/**
	 * Puts the skills of one type (1 active, 2 pro, 3 passive) after their section title at pos:
	 * name, icon name and level of each. Returns the position of the next section title.
	 */
	public static int initSkillList(int pos, byte type, String[] names, Player model, Skill[] skillList,
			String[] icons, String[] levels, short childType, Skill[] out) {
		pos++;
		if (skillList == null) {
			return pos;
		}
		for (int i = 0; i < skillList.length && pos < out.length; i++) {
			Skill skill = skillList[i];
			if (skill == null || skill.type != type) {
				continue;
			}
			names[pos] = skill.name;
			icons[pos] = "s_" + skill.icon + "_" + (skill.color + 1);
			levels[pos] = "Lv." + skill.level;
			out[pos] = skill;
			pos++;
		}
		return pos;
	}

	// ------------------------------ game rules ------------------------------

	// costs are {money attribute (15 money1, 16 money2, 17 money3), amount}; the amounts are a plain choice
	public static int[] COST_STORE1 = { Model.MONEY2, 350 };
	public static int[] COST_STORE2 = { Model.MONEY2, 280 };
	public static int[] COST_REMOTE_STORE = { Model.MONEY2, 100 };
	public static int[] COST_DROP_SKILL = { Model.MONEY1, 1000 };
	public static int[] COST_RESET_ATTR_POINT = { Model.MONEY2, 1 }; // [1] is per point
	public static int[] COST_CHANGE_PET_NAME = { Model.MONEY2, 50 };
	public static int[] COST_OPEN_COUNTRY = { Model.MONEY1, 100000 };
	public static int[] COST_QUICK_BUILD = { Model.MONEY2, 50 };

	// market search: type, quality, level range, money type
	public static byte[] marketSearchIndex = new byte[4];
	public static boolean[] marketTipsOpened = new boolean[7];
	public static int MIN_MARKET_BUY_ORDER_MONEY3 = 100;

	/** The market's fees {money2, money3}: 1% of the money2 and money3 prices, at least 1 (a plain choice). */
	public static int[] getMarketFee(int money1, int money2, int money3) {
		return new int[] { fee(money2), fee(money3) };
	}

	private static int fee(int price) {
		return price <= 0 ? 0 : Math.max(1, price / 100);
	}

	public static boolean checkBuyOrderMoney(int money1, int money2, int money3) {
		return money1 > 0 || money2 > 0 || money3 >= MIN_MARKET_BUY_ORDER_MONEY3;
	}

	/** The city mall's tabs 3 to 8 are shops 1 to 6 (browseShop turns shops 1 and 6 back into tabs 3 and 8); others the general shop 38. */
	public static int getShopIDByMenuIndex(boolean vip, int childType) {
		return childType >= 3 ? childType - 2 : 38;
	}

	/** A chest gives items (power 100); its powerValue2 is how many. */
	public static boolean isChestPower(byte power1, byte power2) {
		return power1 == 100 || power2 == 100;
	}

	// ids of the level gift items the level-up tip points at; the client holds none of its own
	public static int[] openItem = {};
	public static int MIN_ACTIVITY_SHOW_LEVEL = 15;

	// player search: state, photo, sex, level, job, nationality, race; option 0 is "any", every other option one bit
	public static byte[] searchIndex = new byte[7];
	public static int[][] SEARCH_FLAG = makeFlags(new int[] { 2, 3, 3, 5, 7, 3, 5 });

	// mercenary search: hire type, level, job, sex, order
	public static byte[] searchMercenaryIndex = new byte[5];
	public static byte[] mercenarySearchIndexTlag = new byte[4];
	public static int[][] SEARCH_MERCENARY_FLAG = makeFlags(new int[] { 4, 7, 3, 10 });
	public static byte[] MERCENARY_TYPE_INDEX = { 0, 1 };
	public static String[][] MERCENARY_SEARCH_TEXT = {
			getTexts(R.string.MERCENARY_MARKET, R.string.MERCENARY_SYSTEM),
			getTexts(R.string.LOW_SELF_LEVEL_ALL, R.string.DIFFER_LEVEL_5, R.string.DIFFER_LEVEL_10,
					R.string.DIFFER_LEVEL_20),
			getTexts(R.string.ALL, R.string.JOB_WARRIOR, R.string.JOB_RANGER, R.string.JOB_WIZARD, R.string.JOB_HUNTER,
					R.string.JOB_SHAMAN, R.string.JOB_ARTIFICER),
			getTexts(R.string.ALL, R.string.SEX_FEMALE, R.string.SEX_MALE),
			getTexts(R.string.NO_REQUEST, R.string.RENT_TIME, R.string.MAX_HP_1, R.string.MELEE_ATTACK,
					R.string.RANGED_ATTACK, R.string.MAGIC_ATTACK, R.string.ENTITY_HIT, R.string.ELEMENT_HIT,
					R.string.CURSE_HIT, R.string.AVOID_POWER) };

	private static int[][] makeFlags(int[] sizes) {
		int[][] flags = new int[sizes.length][];
		int bit = 0;
		for (int i = 0; i < sizes.length; i++) {
			flags[i] = new int[sizes[i]];
			for (int j = 1; j < sizes[i]; j++) {
				flags[i][j] = 1 << bit++;
			}
		}
		return flags;
	}

	public static int getSearchFlag(byte[] index) {
		return getSearchFlag(SEARCH_FLAG, index);
	}

	public static int getSearchFlag(int[][] flags, byte[] index) {
		int flag = 0;
		for (int i = 0; i < flags.length && i < index.length; i++) {
			if (index[i] >= 0 && index[i] < flags[i].length) {
				flag |= flags[i][index[i]];
			}
		}
		return flag;
	}

	public static byte memberSearchRank, meberSearchLevel;

	/**
	 * The bits of Model.setting, one row per group of SettingView (head, mini map, names, view
	 * range, team join, team invite, pet plan, pets, mounts, net speed, chat lines, world, country,
	 * team and area chat); a column per option. The default 0x450949 picks one of each.
	 */
	public static int[][] SETTING_FLAGS = { { 0x1, 0x2 }, { 0x4, 0x8, 0x10 }, { 0x800000, 0x20, 0x40 },
			{ 0x80, 0x100, 0x200, 0x400 }, { 0x800, 0x1000, 0x2000 }, { 0x4000, 0x8000, 0x10000 },
			{ 0, 0x10000000 }, { 0, 0x40000000 }, { 0, 0x20000000 }, { 0x20000, 0x40000, 0x80000 },
			{ 0x100000, 0x400000, 0x200000 }, { 0, 0x1000000 }, { 0, 0x2000000 }, { 0, 0x4000000 },
			{ 0, 0x8000000 } };
	// Model.setting2 holds the picked row of the "get item" choice itself
	public static int[] SETTING_FLAGS2 = { 0, 1, 2, 3 };

	// ------------------------------ text tables ------------------------------

	public static int[] ITEM_GRADE_INDEX_LIST = { R.string.ALL, R.string.GRADE_1, R.string.GRADE_2, R.string.GRADE_3,
			R.string.GRADE_4 };
	public static int[] MONEY_INDEX_LIST = { R.string.ALL, R.string.MONEY1, R.string.MONEY2, R.string.MONEY3 };
	// by item type (armour 1-11, weapons 12-25 as Item's type checks have them); 35 is type 36, 36 type 38;
	// the names of types 26-36 are a plain choice
	public static int[] TYPE_NAME_INDEX_LIST = { R.string.ALL, R.string.ITEM_HELMET, R.string.ITEM_SHOULDER,
			R.string.ITEM_CLOTHES, R.string.ITEM_SUPPORTER, R.string.ITEM_LEG, R.string.ITEM_SHOE, R.string.ITEM_RING,
			R.string.ITEM_NECKLACE, R.string.ITEM_AMULET, R.string.ITEM_EARRING, R.string.ITEM_SHIELD,
			R.string.ITEM_SWORD_1HAND, R.string.ITEM_SWORD_2HAND, R.string.ITEM_SWORD_2PIECE, R.string.ITEM_BLADE_1HAND,
			R.string.ITEM_BLADE_2HAND, R.string.ITEM_BLADE_2PIECE, R.string.ITEM_AXE_1HAND, R.string.ITEM_AXE_2HAND,
			R.string.ITEM_AXE_2PIECE, R.string.ITEM_LONG_POLE, R.string.ITEM_BOW, R.string.ITEM_PIPE,
			R.string.ITEM_STAFF, R.string.GUN, R.string.ITEM_BRACELET, R.string.PET, R.string.GEM, R.string.USE_ITEM,
			R.string.NORMAL_ITEM, R.string.SKILL_ITEM, R.string.FASHION, R.string.MISSIN_ITEM, R.string.TREASURE,
			R.string.ITEM_SHIELD_STYLE, R.string.CLOAK };
	// attack types 1 melee, 2 ranged, 3 magic, 4 curse
	public static int[] TEXT_MODEL_ATYPE_INDEX_LIST = { R.string.NONE, R.string.MELEE, R.string.RANGE, R.string.MAGIC,
			R.string.CURSE };
	// by the status bit; 8, 9, 13 and 14 are the ones Battle leaves unnamed
	public static int[] TEXT_STATUS_INDEX_LIST = { R.string.STATUS_DEAD, R.string.STATUS_DEFEND,
			R.string.STATUS_ESCAPE, R.string.STATUS_POISON, R.string.STATUS_BURN, R.string.STATUS_SILENCE,
			R.string.STATUS_STUN, R.string.STATUS_CHAO, R.string.STATUS_ATTR_DOWN, R.string.STATUS_ATTR_UP,
			R.string.STATUS_INVINCIBLE, R.string.STATUS_RESIST_MAGIC, R.string.STATUS_RESIST_PHYSIC,
			R.string.STATUS_ADD_HP, R.string.STATUS_ADD_MP, R.string.STATUS_RESIST_DEBUFF };
	public static int[] TEXT_MODEL_JOB_INDEX_LIST = { R.string.NONE, R.string.JOB_WARRIOR, R.string.JOB_RANGER,
			R.string.JOB_WIZARD, R.string.JOB_HUNTER, R.string.JOB_SHAMAN, R.string.JOB_ARTIFICER };
	public static String[] TEXT_MODEL_RACE = { "", getText(R.string.RACE_EAST), getText(R.string.RACE_NORDIC),
			getText(R.string.RACE_ATLANTIS), getText(R.string.RACE_MAYA) };
	public static String[] TEXT_MODEL_SEX = getTexts(R.string.SEX_MALE, R.string.SEX_FEMALE);
	// member search by rank: 0 any, then the ranks
	public static String[] STRING_RANK = getTexts(R.string.ALL, R.string.RANK_APPLYING, R.string.RANK_CITIZEN,
			R.string.RANK_KNIGHT, R.string.RANK_KING, R.string.RANK_SOLDIER, R.string.RANK_MERCENARY,
			R.string.RANK_NEW_CITIZEN);
	public static String[] MENU_WORLD_WAR_INFO = getTexts(R.string.WORLD_WAR_REVIEW, R.string.WORLD_WAR_NODE_INFO);
	// the bag, then the three stores
	public static String[] BAG_INFO_TAB = getTexts(R.string.BAG, R.string.STORE_1, R.string.STORE_2, R.string.STORE_3);
	// in the order of ChatView.channelList
	public static String[] CHAT_CHANNEL_TAB = getTexts(R.string.MSG_DISPLAY_ALL, R.string.MSG_DISPLAY_WORLD,
			R.string.MSG_DISPLAY_COUNTRY, R.string.MSG_DISPLAY_PRIVATE, R.string.MSG_DISPLAY_PARTY,
			R.string.MSG_DISPLAY_MAP, R.string.MSG_DISPLAY_COMMAND, R.string.MSG_DISPLAY_BATTLE);
	// by PlayerBag's equipment slot: shoulder, helmet, armour, weapon, shield ...
	public static String[] EQUIP_SLOT_TYPE_LIST = getTexts(R.string.ITEM_SHOULDER, R.string.ITEM_HELMET,
			R.string.ITEM_CLOTHES, R.string.EQUIP_ITEM, R.string.ITEM_SHIELD);
	// the country list's filter rows: power, building, newest, name, wars won, level
	public static int[] TYPE_FILTER_COUNTRY = { 1, 2, 3, 5, 4, 6 };
	public static String ServiceTips = getText(R.string.GM_SERVICE_HOURS_TIPS);
	// the chat command that sets a function reminder: "xfunction_remind <type> <flag> <title>"
	public static String COMMAND_FUNCTION_REMIND = "xfunction_remind";
	public static HashMap<Integer, String[]> function_remind = new HashMap<Integer, String[]>();

	// ------------------------------ missions traced on the main screen ------------------------------

	/** Key "<player id>M<mission id>" or "<player id>MG<group id>"; 1 takes it off the main screen. */
	public static HashMap<String, Integer> Tracingmission = new HashMap<String, Integer>();
	public static boolean missionUpdateVersion;

	/** Puts every current mission and mission group in Tracingmission that is not there yet. */
	public static void setTracing() {
		if (World.myPlayer == null) {
			return;
		}
		int playerId = World.myPlayer.id;
		for (int i = 0; Mission.myMissionList != null && i < Mission.myMissionList.length; i++) {
			if (Mission.myMissionList[i] != null && !Tracingmission.containsKey(playerId + "M" + Mission.myMissionList[i].id)) {
				Tracingmission.put(playerId + "M" + Mission.myMissionList[i].id, 0);
			}
		}
		for (Iterator<Selfmission> it = MainLayout.reqmission.values().iterator(); it.hasNext();) {
			Selfmission group = it.next();
			if (group != null && !Tracingmission.containsKey(playerId + "MG" + group.getid())) {
				Tracingmission.put(playerId + "MG" + group.getid(), 0);
			}
		}
	}

	/** The mission groups of a list (292 story, 293 dungeon, 294 daily). */
	public static Vector<Selfmission> gettypefromreqmission(short reqId) {
		Vector<Selfmission> list = new Vector<Selfmission>();
		for (Iterator<Selfmission> it = MainLayout.reqmission.values().iterator(); it.hasNext();) {
			Selfmission group = it.next();
			if (group != null && group.gettype() == reqId - 291) {
				list.addElement(group);
			}
		}
		return list;
	}

	/** How many of the player's missions and groups are traced. */
	public static int selectmissioncount() {
		if (World.myPlayer == null) {
			return 0;
		}
		String prefix = World.myPlayer.id + "M";
		int count = 0;
		for (Map.Entry<String, Integer> e : Tracingmission.entrySet()) {
			if (e.getKey().startsWith(prefix) && e.getValue() == 0) {
				count++;
			}
		}
		return count;
	}

	/** Whether a mission can leave the main screen: something else stays traced. */
	public static boolean canclosetracing(short missionId) {
		Integer own = World.myPlayer == null ? null : Tracingmission.get(World.myPlayer.id + "M" + missionId);
		return selectmissioncount() - (own != null && own == 0 ? 1 : 0) > 0;
	}

	public static boolean islastreqmission() {
		return selectmissioncount() <= 1;
	}

	/** The group a mission belongs to, or -1. */
	public static int getMissiongroupIDByMissionID(int missionId) {
		for (Iterator<Selfmission> it = MainLayout.reqmission.values().iterator(); it.hasNext();) {
			Selfmission group = it.next();
			if (group != null && group.getMission() != null && group.getMission().id == missionId) {
				return group.getid();
			}
		}
		return -1;
	}

	/** Recommended groups first, then by id. */
	public static ArrayList<Selfmission> sortArrayListbySelfmission(ArrayList<Selfmission> list) {
		Collections.sort(list, new Comparator<Selfmission>() {
			public int compare(Selfmission a, Selfmission b) {
				if (a.getisRecommended() != b.getisRecommended()) {
					return a.getisRecommended() ? -1 : 1;
				}
				return a.getid() - b.getid();
			}
		});
		return list;
	}

	public static void sortArrayListbyInt(ArrayList<Integer> list) {
		Collections.sort(list);
	}

	/** NPC talks open their views in the world only (not while loading or in a battle). */
	public static boolean isCanShowView() {
		return MainView.gStage == MainView.STAGE_WORLD;
	}

	/** No missions come from an NPC before the player is in the world. */
	public static boolean canNotMission() {
		return World.myPlayer == null;
	}

	// ------------------------------ account and protection lock ------------------------------

	public static String uid;
	public static String GAME_CODE = "mmo2";
	public static int accountStatus; // 8 the lock is set, 0x10 it is on
	public static boolean subPasswordOK; // the lock was opened in this run of the game

	public static boolean isSubPasswordSet() {
		return (accountStatus & 8) != 0;
	}

	public static boolean isSubPasswordOpen() {
		return (accountStatus & 0x10) != 0;
	}

	public static boolean needCheckSubPassword() {
		return isSubPasswordOpen() && !subPasswordOK;
	}

	public static boolean localMode, isSimple, isChangedata, isUseChartBoost, finishPurchase, isSave, isfastlogin,
			isAgreePrivate;
	public static boolean isFristCreate = true; // the first character creation shows the secretary's tips
	public static int currentOP = -1;
	public static byte TYPE_LOGIN_FAST_OR_INPUT;
	public static final byte TYPE_SDK_PASSWORD_LOGIN = 2;

	public enum NO_ID_LOGIN_MODE {
		ORIGINAL
	}

	public static boolean IS_USING_NO_ID_LOGIN = false;
	public static NO_ID_LOGIN_MODE CURRENT_NO_ID_LOGIN_MODE = NO_ID_LOGIN_MODE.ORIGINAL;
	public static int VERSION;
	public static String VERSION_CODE;
	public static int rmsVersion;

	/** Settings saved before the region list was kept (or never). */
	public static boolean isOldVersion() {
		return rmsVersion < 1;
	}

	public static String totalkingOrderID;
	public static HashMap<String, String> talkingOrderIDmap = new HashMap<String, String>();

	// ------------------------------ servers ------------------------------

	/** The region list addresses (a setting, res/values/arrays.xml). */
	public static String[] REGION_IP_DEFAULT = getTextArray(R.array.REGION_IP_DEFAULT);
	// the forum is on the web host of the region list
	public static String inGameBBSURL = REGION_IP_DEFAULT.length == 0 ? ""
			: REGION_IP_DEFAULT[0].substring(0, REGION_IP_DEFAULT[0].indexOf('/', "http://".length()) + 1);
	// filled by World's region decoder; REGION_IP without "http://"
	public static String[] REGION_NAME, REGION_IP;
	public static ServerInfo[] serverList;
	public static boolean proxy;
	public static int connMode = 2; // 1 TCP, 2 HTTP
	public static String regionName = "", serverName = "", lastRegionName = "", lastServerName = "";
	public static byte serverID;
	public static String[] REGION_LantenorIDArray;
	public static int LantenorIdSize = -1;

	public static byte getRegionIndexByName(String[] names, String name) {
		if (names == null || name == null) {
			return -1;
		}
		for (int i = 0; i < names.length; i++) {
			if (name.equals(names[i])) {
				return (byte) i;
			}
		}
		return -1;
	}

	public static ServerInfo getServerInfoByID(byte id) {
		for (int i = 0; serverList != null && i < serverList.length; i++) {
			if (serverList[i] != null && serverList[i].serverID == id) {
				return serverList[i];
			}
		}
		return null;
	}

	// ------------------------------ settings kept between runs ------------------------------

	private static SharedPreferences getPrefs() {
		Context context = getContext();
		return context == null ? null : context.getSharedPreferences("system", Context.MODE_PRIVATE);
	}

	private static String join(String[] list) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; list != null && i < list.length; i++) {
			sb.append(i > 0 ? "\n" : "").append(list[i]);
		}
		return sb.toString();
	}

	private static String[] splitList(String s) {
		return s == null || s.length() == 0 ? null : split(s, "\n");
	}

	/** Keeps the settings, the account and the region list for the next run. */
	public static void saveSystem() {
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return;
		}
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("isAgreePrivate", isAgreePrivate);
		e.putInt("playState", MMO2Player.playState);
		e.putInt("soundEffectPercent", MainView.soundEffectPercent);
		e.putInt("connMode", connMode);
		e.putString("regionName", regionName);
		e.putInt("serverID", serverID);
		e.putString("serverName", serverName);
		e.putBoolean("isSkipAni", isSkipAni);
		e.putBoolean("isAutoBattle", isAutoBattle);
		e.putBoolean("isFristCreate", isFristCreate);
		e.putBoolean("isshowtool", MainLayout.isshowtool);
		e.putInt("accountStatus", accountStatus);
		e.putBoolean("isSave", isSave);
		e.putString("username", World.username);
		e.putString("password", isSave ? World.password : "");
		e.putString("subPasswordUID", World.subPasswordUID);
		e.putString("subPasswordInfo", World.subPasswordInfo);
		e.putInt("rmsVersion", rmsVersion);
		e.putString("REGION_NAME", join(REGION_NAME));
		e.putString("REGION_IP", join(REGION_IP));
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, Integer> t : Tracingmission.entrySet()) {
			sb.append(t.getKey()).append('=').append(t.getValue()).append('\n');
		}
		e.putString("Tracingmission", sb.toString());
		sb = new StringBuffer();
		for (Map.Entry<String, String> t : talkingOrderIDmap.entrySet()) {
			sb.append(t.getKey()).append('=').append(t.getValue()).append('\n');
		}
		e.putString("talkingOrderIDmap", sb.toString());
		sb = new StringBuffer();
		for (Map.Entry<String, Boolean> t : MainView.minitap.entrySet()) {
			sb.append(t.getKey()).append('=').append(t.getValue()).append('\n');
		}
		e.putString("minitap", sb.toString());
		e.commit();
	}

	/** Reads back what saveSystem kept. */
	public static void readSystem() {
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return;
		}
		isAgreePrivate = prefs.getBoolean("isAgreePrivate", isAgreePrivate);
		MMO2Player.playState = prefs.getInt("playState", MMO2Player.playState);
		MainView.soundEffectPercent = prefs.getInt("soundEffectPercent", MainView.soundEffectPercent);
		connMode = prefs.getInt("connMode", connMode);
		regionName = prefs.getString("regionName", regionName);
		serverID = (byte) prefs.getInt("serverID", serverID);
		serverName = prefs.getString("serverName", serverName);
		lastRegionName = regionName;
		lastServerName = serverName;
		isSkipAni = prefs.getBoolean("isSkipAni", isSkipAni);
		isAutoBattle = prefs.getBoolean("isAutoBattle", isAutoBattle);
		isFristCreate = prefs.getBoolean("isFristCreate", isFristCreate);
		MainLayout.isshowtool = prefs.getBoolean("isshowtool", MainLayout.isshowtool);
		accountStatus = prefs.getInt("accountStatus", accountStatus);
		isSave = prefs.getBoolean("isSave", isSave);
		String username = prefs.getString("username", "");
		if (username.length() > 0) {
			World.username = username;
		}
		String password = prefs.getString("password", "");
		if (isSave && password.length() > 0) {
			World.password = password;
		}
		World.subPasswordUID = prefs.getString("subPasswordUID", World.subPasswordUID);
		World.subPasswordInfo = prefs.getString("subPasswordInfo", World.subPasswordInfo);
		rmsVersion = prefs.getInt("rmsVersion", rmsVersion);
		String[] names = splitList(prefs.getString("REGION_NAME", ""));
		String[] ips = splitList(prefs.getString("REGION_IP", ""));
		if (names != null && ips != null && names.length == ips.length) {
			REGION_NAME = names;
			REGION_IP = ips;
		}
		String[] list = splitList(prefs.getString("Tracingmission", ""));
		for (int i = 0; list != null && i < list.length; i++) {
			int eq = list[i].lastIndexOf('=');
			if (eq > 0) {
				Tracingmission.put(list[i].substring(0, eq), parseInt(list[i].substring(eq + 1), 0));
			}
		}
		list = splitList(prefs.getString("talkingOrderIDmap", ""));
		for (int i = 0; list != null && i < list.length; i++) {
			int eq = list[i].indexOf('=');
			if (eq > 0) {
				talkingOrderIDmap.put(list[i].substring(0, eq), list[i].substring(eq + 1));
			}
		}
		list = splitList(prefs.getString("minitap", ""));
		for (int i = 0; list != null && i < list.length; i++) {
			int eq = list[i].indexOf('=');
			if (eq > 0) {
				MainView.minitap.put(list[i].substring(0, eq), Boolean.valueOf(list[i].substring(eq + 1)));
			}
		}
		readAccounts();
	}

	/** Adds the current account (its password only when it is to be kept) to the accounts kept on this device. */
	public static void saveShareUserInfo() {
		SharedPreferences prefs = getPrefs();
		if (prefs == null || World.username == null || World.username.length() == 0) {
			return;
		}
		String[] ids = splitList(prefs.getString("accounts", ""));
		String[] pwds = splitList(prefs.getString("passwords", ""));
		Vector<String> idList = new Vector<String>();
		Vector<String> pwdList = new Vector<String>();
		idList.addElement(World.username);
		pwdList.addElement(isSave && World.password != null ? World.password : "");
		for (int i = 0; ids != null && i < ids.length; i++) {
			if (!ids[i].equals(World.username)) {
				idList.addElement(ids[i]);
				pwdList.addElement(pwds != null && i < pwds.length ? pwds[i] : "");
			}
		}
		String[] a = new String[idList.size()];
		idList.copyInto(a);
		String[] b = new String[pwdList.size()];
		pwdList.copyInto(b);
		prefs.edit().putString("accounts", join(a)).putString("passwords", join(b)).putString("regionName", regionName)
				.putString("serverName", serverName).commit();
	}

	/**
	 * The accounts kept on this device, for the login screen's picker. (The labels name the kinds of
	 * account; both kinds are kept in one list here.)
	 */
	public static void logicGetLantenorID(String[] ids, String[] tongIds) {
		readAccounts();
	}

	private static void readAccounts() {
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return;
		}
		String[] ids = splitList(prefs.getString("accounts", ""));
		String[] pwds = splitList(prefs.getString("passwords", ""));
		LoginView.nameList.removeAllElements();
		LoginView.pwdList.removeAllElements();
		for (int i = 0; ids != null && i < ids.length; i++) {
			LoginView.nameList.addElement(ids[i]);
			LoginView.pwdList.addElement(pwds != null && i < pwds.length ? pwds[i] : "");
		}
		REGION_LantenorIDArray = ids == null ? new String[0] : ids;
		LantenorIdSize = REGION_LantenorIDArray.length;
		LoginView.AccountSize = LantenorIdSize;
	}
}
