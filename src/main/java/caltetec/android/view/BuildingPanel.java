/*
 * Keeps the state and display text for a country or farm building panel. Each position's building
 * ID, level, completion deadline and construction or upgrade flags live in static parallel arrays
 * that initBuildingInfoList allocates. Every position accessor ignores writes and returns 0 or
 * false when the arrays are unallocated or the position is out of range. The mutators write those
 * arrays, and all but addBuilidngMessage then call updateBuildingInfo to rebuild rows of position,
 * level, name and remaining time. Static helpers map building IDs to localized names through the
 * parallel BUILDING_ID and BUILDING_NAME tables, and format cost, time and requirement text from
 * int[] rows kept in buildInfoList.
 */
package caltetec.android.view;

import com.lantenor.empire.utility.RClassReader;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Country;
import caltetec.android.main.Farm;
import caltetec.android.main.FarmBuilding;
import caltetec.android.main.Player;
import caltetec.android.main.World;

public class BuildingPanel {
	/**
	 * updateBuildingInfo builds rows only for PANEL_COUNTRY_BUILDING and PANEL_FARM_BUILDING; the
	 * other two types produce nothing there.
	 */
	public static final byte PANEL_COUNTRY_BUILDING = 0, PANEL_COUNTRY_DESC = 1, PANEL_FARM_BUILDING = 2,
			PANEL_FARM_INFO = 3;

	byte panelType = PANEL_COUNTRY_BUILDING;

	public byte getPanelType() {
		return panelType;
	}

	/**
	 * Bounds the country loop in updateBuildingInfo and sizes the per-position arrays when they
	 * are allocated; the accessors check the real array length, so a position past it reads as
	 * empty.
	 */
	public static byte MAX_COUNTRY_BUILDING_POS = 15;
	/**
	 * getBuildModelValue casts elements to int[] rows laid out by the BUILD_INFO_* indexes, while
	 * getSelectedFarmBuilding casts them to FarmBuilding, so each lookup needs the list to hold
	 * its own element type.
	 */
	public static Vector buildInfoList;
	/**
	 * An ID of 0 marks an empty position, which is what isHasBuilding tests.
	 */
	public static byte[] posBuildingIDs;
	public static byte[] posBuildingLevels;
	/**
	 * Absolute deadlines in epoch milliseconds, written by setPosBuildingTime from a duration in
	 * seconds.
	 */
	public static long[] posBuildingTimes;
	/**
	 * Kept opposite to isUpgrading at the same position whenever setUpgrade or setUpBuilding
	 * writes either one.
	 */
	public static boolean[] isSetUping;
	public static boolean[] isUpgrading;

	// 国家建筑基础信息
	public static final byte BUILD_INFO_ID = 0;
	public static final byte BUILD_INFO_LEVEL = 1;
	public static final byte BUILD_INFO_REQ_MONEY1 = 2;
	public static final byte BUILD_INFO_REQ_MONEY2 = 3;
	public static final byte BUILD_INFO_REQ_MONEY3 = 4;
	public static final byte BUILD_INFO_REQ_IRON = 5;
	public static final byte BUILD_INFO_REQ_WOOD = 6;
	public static final byte BUILD_INFO_REQ_ROCK = 7;
	/**
	 * Seconds, since getBuildingInfo passes it to getTimeStr.
	 */
	public static final byte BUILD_INFO_REQ_TIME = 8;
	public static final byte BUILD_INFO_REQ_ID = 9;
	/**
	 * A row needs more entries than this index, so at least 11, or getBuildingInfo reports the
	 * building as not open.
	 */
	public static final byte BUILD_INFO_REQ_LEVEL = 10;

	// 国家建筑列表信息
	public static final byte BUILDING_LIST_POS = 0;
	public static final byte BUILDING_LIST_LEVEL = 1;
	public static final byte BUILDING_LIST_MAX_COLUMN = 2;

	// 农场建筑列表信息
	public static final byte FARM_BUILDING_LIST_NAME = 0;
	public static final byte FARM_BUILDING_LIST_STATUS = 1;
	/**
	 * The farm panel lists the first four positions of the same static arrays that the country
	 * panel uses.
	 */
	public static final byte MAX_FARM_BUILDING_POS = 4;
	public static final byte FARM_BUILDING_LIST_MAX_COLUMN = 2;

	int layerSelectIndex;
	int numSelect;
	public static final int SUB_LAYER_BUILDING_LIST = 0;
	public static final int MAX_BUILDING_SUB_LAYER_NUM = 2;
	public static final int SUB_LAYER_BUILDING_MINI_MAP = 1;
	public static final int SUB_LAYER_COUNTRY_MESSAGE = 0;
	public static final int MAX_COUNTRY_DESC_SUB_LAYER_NUM = 1;
	public static final int SUB_LAYER_FARM_INFO = 0;
	public static final int MAX_FARM_INFO_SUB_LAYER_NUM = 1;
	public static final int SUB_LAYER_FARM_BUILDING = 0;
	public static final int MAX_FARM_BUILDING_SUB_LAYER_NUM = 1;

	/**
	 * Same placeholder that getCountryBuildingName returns for an unknown ID.
	 */
	public static final String DEFAULT_COUNTRYDESC = "--";
	public static final byte COUNTRY_INDEX_KING = 0;
	public static final byte COUNTRY_INDEX_NATIONPOWER = 1;
	public static final byte COUNTRY_INDEX_LEVEL = 2;
	public static final byte COUNTRY_INDEX_POPULATION = 3;
	public static final byte COUNTRY_INDEX_AFFICHE = 4;
	public static final byte COUNTRY_INDEX_WAR_STAGE = 5;
	public static final byte COUNTRY_INDEX_NON_WAR_TIME = 6;
	public static final byte COUNTRY_INDEX_ENEMY_WAR_COUNTRY = 7;
	public static final byte COUNTRY_INDEX_WAR_TIME = 8;
	public static final byte COUNTRY_INDEX_WAR_SERVERID = 9;

	public static final byte COUNTRY_INDEX_TAXRATE = 10;
	public static final byte COUNTRY_INDEX_ENTERFEE = 11;

	public static final byte COUNTRY_INDEX_KING1 = 12; // 达官贵族
	public static final byte COUNTRY_INDEX_KING2 = 13;
	public static final byte COUNTRY_INDEX_KING3 = 14;
	public static final byte COUNTRY_INDEX_KING4 = 15;
	public static final byte COUNTRY_INDEX_KING5 = 16;

	public static final byte COUNTRY_INDEX_HONORPT = 17; // 荣耀值

	public static final byte COUNTRY_INDEX_MONEY1 = 18;
	public static final byte COUNTRY_INDEX_MONEY2 = 19;
	public static final byte COUNTRY_INDEX_MONEY3 = 20;

	public static final byte COUNTRY_INDEX_WOOD = 21;
	public static final byte COUNTRY_INDEX_IRON = 22;
	public static final byte COUNTRY_INDEX_ROCK = 23;

	public static final byte COUNTRY_INDEX_WINCOUNT = 24;
	public static final byte COUNTRY_INDEX_LOSTCOUNT = 25;
	public static final byte COUNTRY_INDEX_CREATOR = 26; // 国家创建者
	/**
	 * Equals the 27 labels in countryMessageNameList, so each COUNTRY_INDEX_* value indexes its
	 * own label.
	 */
	public static final byte COUNTRY_INDEX_MAX = 27;

	/**
	 * Filled during class initialization, so Common's text lookup must work before this class is
	 * first used. Entries follow COUNTRY_INDEX_* order: index 17 gets the CREDIT label, and
	 * indexes 12 to 16 get RANK_KNIGHT with suffixes 1 to 5.
	 */
	public static String[] countryMessageNameList = new String[] {
			Common.getText(RClassReader.string.COUNTRY_KING),
			Common.getText(RClassReader.string.COUNTRY_POWER),
			Common.getText(RClassReader.string.COUNTRY_LEVEL),
			Common.getText(RClassReader.string.COUNTRY_PEOPLE_NUM),
			Common.getText(RClassReader.string.COUNTRY_AFFICHE),
			Common.getText(RClassReader.string.WAR_STAGE), AndroidText.TEXT_COUNTRY_NON_WAR_DEADLINE,
			Common.getText(RClassReader.string.ENEMY_COUNTRY), Common.getText(RClassReader.string.WAR_TIME),
			Common.getText(RClassReader.string.WAR_SERVER_ID),
			Common.getText(RClassReader.string.COUNTRY_TAX_RATE),
			Common.getText(RClassReader.string.COUNTRY_ENTER_PRICE),
			Common.getText(RClassReader.string.RANK_KNIGHT) + "1",
			Common.getText(RClassReader.string.RANK_KNIGHT) + "2",
			Common.getText(RClassReader.string.RANK_KNIGHT) + "3",
			Common.getText(RClassReader.string.RANK_KNIGHT) + "4",
			Common.getText(RClassReader.string.RANK_KNIGHT) + "5", Common.getText(RClassReader.string.CREDIT),
			Common.getText(RClassReader.string.COUNTRY_MONEY1),
			Common.getText(RClassReader.string.COUNTRY_MONEY2),
			Common.getText(RClassReader.string.COUNTRY_MONEY3), Common.getText(RClassReader.string.WOOD),
			Common.getText(RClassReader.string.IRON), Common.getText(RClassReader.string.ROCK),
			Common.getText(RClassReader.string.COUNTRY_WIN_COUNT),
			Common.getText(RClassReader.string.COUNTRY_LOSE_COUNT),
			Common.getText(RClassReader.string.COUNTRY_CREATER) };

	public Country country;
	public Farm farm;

	public static String BUILDING_NAME[];
	/**
	 * Parallel to BUILDING_NAME, with 17 entries each. The IDs skip values such as 61 and 63, so
	 * lookups search this array instead of subtracting 51.
	 */
	public static byte BUILDING_ID[] = { 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 62, 64, 65, 66, 68, 70, 72 };

	static {
		// Order must match BUILDING_ID entry by entry.
		BUILDING_NAME = new String[] { Common.getText(RClassReader.string.BULDING_NAME_51),
				Common.getText(RClassReader.string.BULDING_NAME_52),
				Common.getText(RClassReader.string.BULDING_NAME_53),
				Common.getText(RClassReader.string.BULDING_NAME_54),
				Common.getText(RClassReader.string.BULDING_NAME_55),
				Common.getText(RClassReader.string.BULDING_NAME_56),
				Common.getText(RClassReader.string.BULDING_NAME_57),
				Common.getText(RClassReader.string.BULDING_NAME_58),
				Common.getText(RClassReader.string.BULDING_NAME_59),
				Common.getText(RClassReader.string.BULDING_NAME_60),
				Common.getText(RClassReader.string.BULDING_NAME_62),
				Common.getText(RClassReader.string.BULDING_NAME_64),
				Common.getText(RClassReader.string.BULDING_NAME_65),
				Common.getText(RClassReader.string.BULDING_NAME_66),
				Common.getText(RClassReader.string.BULDING_NAME_68),
				Common.getText(RClassReader.string.BULDING_NAME_70),
				Common.getText(RClassReader.string.BULDING_NAME_72)

		};
	}

	private final void initBuildingInfoList() {
		// All five arrays are allocated together, so a null check on one also covers the others.
		// Every position starts empty, at level 0, with no deadline and no flags.
		posBuildingIDs = new byte[MAX_COUNTRY_BUILDING_POS];
		posBuildingLevels = new byte[MAX_COUNTRY_BUILDING_POS];
		posBuildingTimes = new long[MAX_COUNTRY_BUILDING_POS];
		isSetUping = new boolean[MAX_COUNTRY_BUILDING_POS];
		isUpgrading = new boolean[MAX_COUNTRY_BUILDING_POS];
	}

	/**
	 * Turns the per-position arrays into two-column rows of label and status for the current panel
	 * type; the rows are built fresh on each call.
	 */
	public void updateBuildingInfo() {
		if (panelType == PANEL_COUNTRY_BUILDING) {
			Common.getText(RClassReader.string.BUILDINGTITLE);
			String[][] buildingList = new String[MAX_COUNTRY_BUILDING_POS][BUILDING_LIST_MAX_COLUMN];
			for (int index = 0; index < MAX_COUNTRY_BUILDING_POS; index++) {
				if (isHasBuilding(index)) {
					String buildingName = getCountryBuildingName(getPosBuildingID(index));
					byte buildingLevel = getPosBuildingLevel(index);
					// Seconds left. For example, a deadline 90,500 ms ahead gives 90. A passed
					// deadline gives a value of 0 or less, which getTimeStr(…, true) shows as the
					// done text.
					int leftTime = (int) (getPosBuildingTime(index) - System.currentTimeMillis()) / 1000;
					String leftTimeStr = "";
					// Upgrade is tested before construction; because the flags are kept opposite,
					// at most one applies once either has been set.
					if (isUpgrading(index)) {
						leftTimeStr = Common.getText(RClassReader.string.UPGRADING) + "(" + getTimeStr(leftTime, true)
								+ ")";
					} else if (isBuildingSetUp(index)) {
						leftTimeStr = Common.getText(RClassReader.string.BUILDING_DOING) + "("
								+ getTimeStr(leftTime, true) + ")";
					}
					// The level prefix is left out when the level is 0 or less. For example,
					// position index 2 at level 3 gives "3: 3" + LEVEL + name.
					buildingList[index][0] = (index + 1) + ": "
							+ (buildingLevel <= 0 ? "" : buildingLevel + Common.getText(RClassReader.string.LEVEL))
							+ buildingName;
					buildingList[index][1] = leftTimeStr;
				} else {
					buildingList[index][0] = (index + 1) + ": "
							+ Common.getText(RClassReader.string.NOBUILDING);
					buildingList[index][1] = "";
				}
			}

		}

		else if (panelType == PANEL_FARM_BUILDING) {
			Common.getText(RClassReader.string.FARM_BUILDING_MANAGE);
			String[][] buildingList = new String[MAX_FARM_BUILDING_POS][FARM_BUILDING_LIST_MAX_COLUMN];
			// Unlike the country branch, this does not check isHasBuilding, so an empty position
			// still shows FarmBuilding's text for ID 0 with its level.
			for (int i = 0; i < MAX_FARM_BUILDING_POS; i++) {
				byte buildingID = getPosBuildingID(i);
				byte buildingLevel = getPosBuildingLevel(i);
				int leftTime = (int) (getPosBuildingTime(i) - System.currentTimeMillis()) / 1000;

				buildingList[i][FARM_BUILDING_LIST_NAME] = (i + 1) + ":"
						+ FarmBuilding.getBuildingText(buildingID) + "("
						+ buildingLevel + Common.getText(RClassReader.string.LEVEL) + ")";

				// Only the upgrade state gets a status; a construction flag leaves the status
				// blank here.
				if (isUpgrading(i)) {
					buildingList[i][FARM_BUILDING_LIST_STATUS] = Common.getText(RClassReader.string.UPGRADING) + "("
							+ getTimeStr(leftTime, true) + ")";
				} else {
					buildingList[i][FARM_BUILDING_LIST_STATUS] = "";
				}

			}
		}
	}

	/**
	 * True only when the arrays exist, the position is in range and its ID is nonzero.
	 */
	public static boolean isHasBuilding(int pos) {
		if (posBuildingIDs == null) {
			return false;
		}
		if (pos >= 0 && pos < posBuildingIDs.length && posBuildingIDs[pos] != 0) {
			return true;
		}
		return false;
	}

	public static void setPosBuildingID(int pos, byte buildingID) {
		if (posBuildingIDs == null) {
			return;
		}
		if (pos >= 0 && pos < posBuildingIDs.length) {
			posBuildingIDs[pos] = buildingID;
		}
	}

	public static byte getPosBuildingID(int pos) {
		if (posBuildingIDs == null) {
			return 0;
		}
		if (pos >= 0 && pos < posBuildingIDs.length) {
			return posBuildingIDs[pos];
		}
		return 0;
	}

	public static void setPosBuildingLevel(int pos, byte buildingLevel) {
		if (posBuildingLevels == null) {
			return;
		}
		if (pos >= 0 && pos < posBuildingLevels.length) {
			posBuildingLevels[pos] = buildingLevel;
		}
	}

	public static byte getPosBuildingLevel(int pos) {
		if (posBuildingLevels == null) {
			return 0;
		}
		if (pos >= 0 && pos < posBuildingLevels.length) {
			return posBuildingLevels[pos];
		}
		return 0;
	}

	/**
	 * Converts a duration into a deadline; for example, 90 at time T stores T + 90000.
	 */
	public static void setPosBuildingTime(int pos, int buildingTimeByS) {
		if (posBuildingTimes == null) {
			return;
		}
		if (pos >= 0 && pos < posBuildingTimes.length) {
			posBuildingTimes[pos] = System.currentTimeMillis() + buildingTimeByS * 1000;
		}
	}

	public static long getPosBuildingTime(int pos) {
		if (posBuildingTimes == null) {
			return 0;
		}
		if (pos >= 0 && pos < posBuildingTimes.length) {
			return posBuildingTimes[pos];
		}
		return 0;
	}

	/**
	 * Setting upgrade to true clears construction, and false sets construction. Only isUpgrading
	 * is null-checked because both arrays are allocated together.
	 */
	private static final void setUpgrade(int pos, boolean isSet) {
		if (isUpgrading == null) {
			return;
		}
		if (pos >= 0 && pos < isUpgrading.length) {
			isUpgrading[pos] = isSet;
			isSetUping[pos] = !isSet;
		}
	}

	public static boolean isUpgrading(int pos) {
		if (isUpgrading == null) {
			return false;
		}
		if (pos >= 0 && pos < isUpgrading.length) {
			return isUpgrading[pos];
		}
		return false;
	}

	/**
	 * Mirror of setUpgrade: marking construction clears the upgrade flag, and clearing it sets
	 * upgrade.
	 */
	private static final void setUpBuilding(int pos, boolean isSet) {
		if (isSetUping == null) {
			return;
		}
		if (pos >= 0 && pos < isSetUping.length) {
			isSetUping[pos] = isSet;
			isUpgrading[pos] = !isSet;
		}
	}

	private static final boolean isBuildingSetUp(int pos) {
		if (isSetUping == null) {
			return false;
		}
		if (pos >= 0 && pos < isSetUping.length) {
			return isSetUping[pos];
		}
		return false;
	}

	/**
	 * leftTime is in seconds from now. With time remaining, level 0 means under construction and
	 * any other level means upgrading. When leftTime is 0 or less, the flags keep their previous
	 * values. The rows are not rebuilt here.
	 */
	public void addBuilidngMessage(byte pos, byte buildingID, byte buildingLevel, int leftTime) {
		setPosBuildingID(pos, buildingID);
		setPosBuildingLevel(pos, buildingLevel);
		setPosBuildingTime(pos, leftTime);
		if (leftTime > 0) {
			if (buildingLevel == 0) {
				setUpBuilding(pos, true);
			} else {
				setUpgrade(pos, true);
			}
		}
	}

	/**
	 * A new building starts at level 1 and is marked as under construction. The deadline is not
	 * written here, so the position keeps whatever deadline it already had.
	 */
	public void setUpBuilding(int pos, byte buildingID) {
		setPosBuildingID(pos, buildingID);
		setPosBuildingLevel(pos, (byte) 1);
		setUpBuilding(pos, true);
		updateBuildingInfo();
	}

	/**
	 * Raises the level by one and marks an upgrade; the deadline is left unchanged.
	 */
	public void UpgradeBuilding(int pos) {
		setPosBuildingLevel(pos, (byte) (getPosBuildingLevel(pos) + 1));
		setUpgrade(pos, true);
		updateBuildingInfo();
	}

	/**
	 * Only the ID is cleared. Level, deadline and flags stay, but isHasBuilding now returns false,
	 * so the row shows the no-building text.
	 */
	public void removeBuilding(int pos) {
		setPosBuildingID(pos, (byte) 0);
		updateBuildingInfo();
	}

	public void handlePointerKey(int key, int subLayerIndex, byte index) {
	}

	private final void initBuildingMessage() {
		// Allocating the arrays resets every position's state.
		initBuildingInfoList();
		if (World.myPlayer != null) {
			byte race = ((Player) World.myPlayer).race;
		}
	}

	/**
	 * Pairs labels and values row by row; list2 must be at least as long as list1, or indexing it
	 * fails.
	 */
	private final void initCountryMessage(String[] list1, String[] list2, String str1) {
		String[][] countryMessage = new String[list1.length][2];
		for (int i = 0; i < countryMessage.length; i++) {
			countryMessage[i][0] = list1[i];
			countryMessage[i][1] = list2[i];
		}
	}

	/**
	 * A linear scan returns the first row whose ID and level both match. Null rows and rows
	 * shorter than two entries are skipped. Returns null when the list is unset or nothing
	 * matches.
	 */
	public static int[] getBuildModelValue(byte buildingID, byte buildingLevel) {
		if (buildInfoList == null) {
			return null;
		}
		for (int i = 0; i < buildInfoList.size(); i++) {
			int[] values = (int[]) buildInfoList.elementAt(i);
			if ((values == null || values.length <= BUILD_INFO_LEVEL) || values[BUILD_INFO_ID] != buildingID
					|| values[BUILD_INFO_LEVEL] != buildingLevel) {
				continue;
			}
			return values;
		}

		return null;
	}

	/**
	 * time is in seconds. At 0 or less it returns the done text when isEnable is true, otherwise
	 * "0". Under 60 seconds it returns seconds only, for example 45 + SEC.
	 */
	public static String getTimeStr(int time, boolean isEnable) {
		String retStr = "";
		if (time <= 0) {
			if (isEnable) {
				retStr = Common.getText(RClassReader.string.BEINGDONE);
			} else {
				retStr = "0";
			}
		} else if (time < 60) {
			retStr = time + Common.getText(RClassReader.string.SEC);
		} else {
			int hour = time / 3600;
			int min = (time % 3600) / 60;
			int sec = (time % 3600) % 60;
			// Seconds are dropped once an hour is reached: 3725 gives 1 HOUR 2 MIN, while 125
			// gives 2 MIN 5 SEC.
			if (hour > 0) {
				retStr = hour + Common.getText(RClassReader.string.HOUR) + min
						+ Common.getText(RClassReader.string.MIN);
			} else {
				retStr = min + Common.getText(RClassReader.string.MIN) + sec + Common.getText(RClassReader.string.SEC);
			}

		}
		return retStr;
	}

	/**
	 * Returns the name with its level. An ID missing from BUILDING_ID falls back to "B" + id + " "
	 * + level; for example, ID 61 at level 2 gives "B61 2".
	 */
	public static String getBuildingStr(byte id, byte level) {
		String retStr = "";
		// building IDs are looked up in BUILDING_ID
		int index = -1;
		for (int i = 0; i < BUILDING_ID.length; i++) {
			if (BUILDING_ID[i] == id) {
				index = i;
				break;
			}
		}

		if (index < 0 || index >= BUILDING_NAME.length) {
			retStr = "B" + id + " " + level;
		} else {
			String buildingName = BUILDING_NAME[index];
			retStr = buildingName + "(" + level + Common.getText(RClassReader.string.LEVEL) + ")";
		}
		return retStr;
	}

	/**
	 * Reverse lookup on exact text. The first match wins, and 0 (an ID absent from BUILDING_ID)
	 * means not found.
	 */
	public static int getBuildingByName(String name) {
		for (int i = 0; i < BUILDING_NAME.length; i++) {
			if (BUILDING_NAME[i].equals(name)) {
				return BUILDING_ID[i];
			}
		}
		return 0;
	}

	public static final String getCountryBuildingName(byte buildingType) {
		String str = "--";
		for (int i = 0; i < BUILDING_ID.length; i++) {
			if (BUILDING_ID[i] == buildingType) {
				str = BUILDING_NAME[i];
				break;
			}
		}
		return str;
	}

	/**
	 * value is a table index, not an ID. The description shows level 1 with the level-1 cost row.
	 */
	public static String getBuildingDesc(int value) {
		// 获得主要数据
		String introStr = null;
		String warnStr = null;
		String buildingName = null;
		if (value < 0 || value >= BUILDING_NAME.length) {
			return Common.getText(RClassReader.string.BUILDINGNOTOPEN);
		} else if (value < 0 || value >= BUILDING_ID.length) {
			return Common.getText(RClassReader.string.BUILDINGNOTOPEN);
		} else {
			buildingName = BUILDING_NAME[value];
			// The intro resource is offset from BULDING_INTRODUCE_51 by ID minus 51; index 10
			// holds ID 62, so the offset is 11.
			warnStr = Common.getText(
					RClassReader.string.BULDING_INTRODUCE_51 + BUILDING_ID[value] - 51);
			introStr = getBuildingInfo(BUILDING_ID[value], (byte) 1);
		}
		return buildingName + " (" + 1 + Common.getText(RClassReader.string.LEVEL) + ")" + "\n" + warnStr + "\n\n"
				+ introStr;
	}

	/**
	 * Looks the ID up in BUILDING_ID. The cost text is for buildingLevel + 1, matching the upgrade
	 * section the formatter adds.
	 */
	public static String getBuildingDesc(byte buildingID, byte buildingLevel) {
		String introStr = null;
		String warnStr = null;
		String buildingName = null;
		String descStr = null;
		int value = -1;
		for (int i = 0; i < BUILDING_ID.length; i++) {
			if (BUILDING_ID[i] == buildingID) {
				value = i;
				break;
			}
		}

		if (value < 0 || value >= BUILDING_NAME.length) {
			return Common.getText(RClassReader.string.BUILDINGNOTOPEN);
		} else {
			buildingName = BUILDING_NAME[value];
			warnStr = Common
					.getText(RClassReader.string.BULDING_INTRODUCE_51 + buildingID - 51);
			introStr = getBuildingInfo(buildingID, (byte) (buildingLevel + 1));
		}

		descStr = getBuildingDesc(buildingLevel, buildingName, warnStr, introStr);

		return descStr;
	}

	/**
	 * Layout: "name (L LEVEL)", the warning text, a blank line, "UPGRADE_INFO(L+1 LEVEL)", then
	 * the intro text.
	 */
	public static String getBuildingDesc(int buildingLevel, String buildingName, String warnStr, String introStr) {
		StringBuffer sbDesc = new StringBuffer();
		sbDesc.append(buildingName).append(" (").append(buildingLevel);
		sbDesc.append(Common.getText(RClassReader.string.LEVEL)).append(")").append("\n");
		sbDesc.append(warnStr).append("\n").append("\n");
		sbDesc.append(Common.getText(RClassReader.string.UPGRADE_INFO)).append("(").append(buildingLevel + 1);
		sbDesc.append(Common.getText(RClassReader.string.LEVEL)).append(")").append("\n");
		sbDesc.append(introStr);
		return sbDesc.toString();
	}

	/**
	 * Returns "" when no row matches, and the not-open text when the row has 10 or fewer entries.
	 */
	public static String getBuildingInfo(byte buildingID, byte buildingLevel) {
		String retStr = "";
		int value[] = getBuildModelValue(buildingID, buildingLevel);
		if (value == null) {
			return retStr;
		}
		int num = value.length;
		if (num <= BUILD_INFO_REQ_LEVEL) {
			return Common.getText(RClassReader.string.BUILDINGNOTOPEN);
		}
		StringBuffer sb = new StringBuffer();

		sb.append(Common.getText(RClassReader.string.BUILDCOST) + ":");
		sb.append("\n");

		// The three money amounts are passed together for Common.getMoneyText to render.
		sb.append(Common.getMoneyText(value[BUILD_INFO_REQ_MONEY1], value[BUILD_INFO_REQ_MONEY2],
				value[BUILD_INFO_REQ_MONEY3], ":", "\n", false));
		sb.append("\n");

		// Iron, wood and rock lines appear only for positive amounts.
		if (value[BUILD_INFO_REQ_IRON] > 0) {
			sb.append(Common.getText(RClassReader.string.IRON) + ":");
			sb.append(value[BUILD_INFO_REQ_IRON]);
			sb.append("\n");
		}
		if (value[BUILD_INFO_REQ_WOOD] > 0) {
			sb.append(Common.getText(RClassReader.string.WOOD) + ":");
			sb.append(value[BUILD_INFO_REQ_WOOD]);
			sb.append("\n");
		}
		if (value[BUILD_INFO_REQ_ROCK] > 0) {
			sb.append(Common.getText(RClassReader.string.ROCK) + ":");
			sb.append(value[BUILD_INFO_REQ_ROCK]);
			sb.append("\n");
		}
		sb.append(Common.getText(RClassReader.string.BUILDTIME) + ":");
		sb.append(getTimeStr(value[BUILD_INFO_REQ_TIME], true));
		sb.append("\n");

		// The prerequisite is shown only when both its ID and its level are positive; the trailing
		// newline is added either way.
		if (value[BUILD_INFO_REQ_ID] > 0 && value[BUILD_INFO_REQ_LEVEL] > 0) {
			sb.append(Common.getText(RClassReader.string.BUILDREQ) + ":");
			sb.append(getBuildingStr((byte) value[BUILD_INFO_REQ_ID], (byte) value[BUILD_INFO_REQ_LEVEL]));
		}
		sb.append("\n");

		retStr = sb.toString();
		return retStr;
	}

	/**
	 * Uses the same layout as country buildings, with the name and warning taken from FarmBuilding
	 * and the intro from the building's getUpgradeMsg.
	 */
	public static String getFarmBuildingInfo(FarmBuilding farmB) {
		if (farmB == null) {
			return "";
		}
		String introStr = null;
		String warnStr = null;
		String buildingName = null;
		String descStr = null;

		buildingName = FarmBuilding.getBuildingText(farmB.buildingID);
		warnStr = FarmBuilding.getBuildingInfoText(farmB.buildingID);
		introStr = farmB.getUpgradeMsg();
		descStr = getBuildingDesc(farmB.buildingLevel, buildingName, warnStr, introStr);
		return descStr;

	}

	/**
	 * Returns null when the list is unset or the index is out of range; otherwise the element is
	 * cast to FarmBuilding.
	 */
	public static FarmBuilding getSelectedFarmBuilding(int layerSelectIndex) {
		if (buildInfoList == null || buildInfoList.size() < 0) {
			return null;
		}
		if (layerSelectIndex < 0 || layerSelectIndex >= buildInfoList.size()) {
			return null;
		}
		Object obj = buildInfoList.elementAt(layerSelectIndex);
		return (FarmBuilding) obj;
	}

	public int getSelectLayerIndex() {
		return layerSelectIndex;
	}

	/**
	 * Maps a table index to its building ID, or 0 when the index is out of range.
	 */
	public static byte getBuildingIDInList(int index) {
		byte ret = 0;
		if (index >= 0 && index < BUILDING_ID.length) {
			ret = BUILDING_ID[index];
		}
		return ret;
	}
}
