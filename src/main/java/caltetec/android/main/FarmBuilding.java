/*
 * Models one building on a farm: its slot, kind, level, production state and upgrade requirements,
 * and formats these as coloured display text. fromByte fills the identity and upgrade fields from
 * a stream, and getUpgradeMsg then joins the money and item upgrade texts. Both of those stop
 * early when upgradeLevel is negative. The production helpers read the player's bag through
 * World.myPlayer to add item bonuses to score, time and protection.
 */
package caltetec.android.main;

import com.alteto.quick.R;

import java.io.DataInputStream;
import java.io.IOException;

public class FarmBuilding {
	public byte farmPos;
	public byte buildingID;

	public static final int FARM_BUILDING_MAP_START_ID = 80;
	public static final byte FARM_BUILDING_ID_POND = 1;
	public static final byte FARM_BUILDING_ID_MINE = 2;
	public static final byte FARM_BUILDING_ID_WOOD = 3;
	public static final byte FARM_BUILDING_ID_FIELD = 4;

	/**
	 * Indexed by buildingID - 1: POND (1) is index 0 and FIELD (4) is index 3.
	 * TEXT_FARM_BUILDING_INFO uses the same order.
	 */
	public static final String[] TEXT_FARM_BUILDING = { //
	Common.getText(R.string.FARM_BUILDING_POND), //
			Common.getText(R.string.FARM_BUILDING_MINE), //
			Common.getText(R.string.FARM_BUILDING_WOOD), //
			Common.getText(R.string.FARM_BUILDING_FIELD) //
	};
	
	public static final String[] TEXT_FARM_BUILDING_INFO = { //
	Common.getText(R.string.FARM_BUILDING_POND_INFO), //
			Common.getText(R.string.FARM_BUILDING_MINE_INFO), //
			Common.getText(R.string.FARM_BUILDING_WOOD_INFO), //
			Common.getText(R.string.FARM_BUILDING_FIELD_INFO) //
	};

	/**
	 * IDs outside 1 to 4 return null. Farm.getFarmMessageNameList concatenates the result
	 * directly, so an unknown ID shows as "null" there.
	 */
	public static String getBuildingText(int buildingID) {
		int index = buildingID - 1;
		if (index < 0 || index >= TEXT_FARM_BUILDING.length) {
			return null;
		}
		return TEXT_FARM_BUILDING[index];
	}
	public static String getBuildingInfoText(int buildingID) {
		int index = buildingID - 1;
		if (index < 0 || index >= TEXT_FARM_BUILDING_INFO.length) {
			return null;
		}
		return TEXT_FARM_BUILDING_INFO[index];
	}
	public int scores;
	public int itemID1;
	public int itemID2;
	public String itemName1 = "";
	public String itemName2 = "";
	public String itemDesc1 = "";
	public String itemDesc2 = "";
	public int worker; // 员工的数量
	public int produceTime;
	public int remainTimeProtect; // 剩余保护时间
	public int buildingLevel;
	public static final byte MAX_WORKER_LEVEL = 4;

	public static final byte STATUS_HARVESTED = 0;
	public static final byte STATUS_PRODUCING = 1;
	public static final byte STATUS_STOLEN = 2;

	/**
	 * One of the STATUS_* values. getBuildingTimeStr returns "" for any other value.
	 */
	public byte status;
	/**
	 * Compared with System.currentTimeMillis, so it holds the production end instant in ms.
	 */
	public long remainTimeProduce;// ms

	public int remainTimeUpgrade;
	public String getBuildingTimeStr() {
		String str = "";
		switch (status) {
		case FarmBuilding.STATUS_PRODUCING:
			long currentTimeMillis = System.currentTimeMillis();
			// Once the end time passes, the text depends on whose farm is shown: the owner is told
			// to collect, and anyone else is told they can steal.
			if (currentTimeMillis >= remainTimeProduce) {
				if (World.isMyFarm()) {
					str = Common.getText(R.string.ALREADY_COMPLETE) + "("
							+ Common.getText(R.string.CAN_GET_REWARD) + ")";
					str = Common.htmlColorString(str, "#ff0000");
				} else {
					str = Common.getText(R.string.ALREADY_COMPLETE) + "("
							+ Common.getText(R.string.CAN_STEAL) + ")";
					str = Common.htmlColorString(str, "#ff0000");
				}
				
			} else {
				// Shows whole seconds left, truncated: 5,999 ms shows as 5 s.
				str = Common.getTimeStr(
						(int) ((remainTimeProduce - currentTimeMillis) / 1000),
						false);
				str = Common.htmlColorString(str, "#ff0000");
			}
			break;
		case FarmBuilding.STATUS_HARVESTED:
			str = Common.getText(R.string.FREE_NOW);
			break;
		// A stolen building tells its owner that it can still be collected. Visitors only see that
		// it was stolen.
		case FarmBuilding.STATUS_STOLEN:
			if (World.isMyFarm()) {
				str = Common.getText(R.string.BE_STOLE) + "("
						+ Common.getText(R.string.CONTINUE_GET_REWARD) + ")";
				str = Common.htmlColorString(str, "#ff0000");
			} else {
				str = Common.getText(R.string.BE_STOLE);
				str = Common.htmlColorString(str, "#ff0000");
			}
			break;
		}
		return str;
	}

	/**
	 * Works in int from left to right, and produceTime / 60 truncates first, so times under 60
	 * cost 0. Example: score 10, moneyProduce 2, produceTime 3600 gives 10*15*2*60/120 = 150.
	 */
	public static int getProduceCost(int score, int moneyProduce,
			int produceTime) {
		int value = 0;
		value = score * 15 * moneyProduce * (produceTime / 60) / 120;
		return value;
	}

	public int reqMoney1;
	public int reqMoney4;

	public int reqItemID1;
	public int reqItemCount1;
	public String reqItemName1 = null;

	public int reqItemID2;
	public int reqItemCount2;
	public String reqItemName2 = null;

	public int reqLevel;
	public int reqMoneyTime;
	public int reqItemTime;
	public int costMoney4;
	public int upgradeLevel;

	/**
	 * Lists the money requirements, then the upgrade time, then the required level. The values
	 * come from fromByte.
	 */
	public String getMoneyUpgradeMsg(boolean useDoublePrivilege) {
		StringBuffer buffer = new StringBuffer();

		buffer.append(Common.htmlColorString(
				Common.getText(R.string.REQUIREMENT), "#ff0000")).append("(");
		buffer.append(Common.htmlColorString(reqMoney1 + "", "#ff0000")
				+ Common.getText(R.string.MONEY1));
		buffer.append(",");
		buffer.append(Common.htmlColorString(reqMoney4 + "", "#ff0000")
				+ Common.getText(R.string.MONEY4));
		buffer.append(")").append("\n");

		buffer.append(Common.htmlColorString(Common.getText(R.string.LEVEL_UP)
				+ Common.getText(R.string.TIME), "#ff0000")
				+ "："
				+ Common.getTimeStr(reqMoneyTime, false) + "\n");
		buffer.append(Common.htmlColorString(
				Common.getText(R.string.REQ_LEVEL), "#ff0000")
				+ reqLevel);
		return buffer.toString();
	}

	public String getItemUpgradeMsg() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(Common.htmlColorString(
				Common.getText(R.string.REQUIREMENT), "#ff0000"));
		buffer.append("(");
		// The comma appears only when both item counts are positive. An item with count 0 or less
		// is left out entirely.
		if (reqItemCount1 > 0) {
			buffer.append(reqItemName1
					+ Common.htmlColorString("X" + reqItemCount1, "#ff0000"));
			if (reqItemCount2 > 0) {
				buffer.append(",");
			}
		}
		if (reqItemCount2 > 0) {
			buffer.append(reqItemName2
					+ Common.htmlColorString("X" + reqItemCount2, "#ff0000"));
		}
		buffer.append(")").append("\n");

		buffer.append(Common.htmlColorString(Common.getText(R.string.LEVEL_UP)
				+ Common.getText(R.string.TIME), "#ff0000")
				+ "："
				+ Common.getTimeStr(reqItemTime, false) + "\n");
		buffer.append(Common.htmlColorString(
				Common.getText(R.string.REQ_LEVEL), "#ff0000")
				+ reqLevel);
		return buffer.toString();
	}

	/**
	 * A negative upgradeLevel means fromByte never read the requirement fields, so nothing is
	 * shown. Otherwise mode 1 (money) and mode 2 (items) are listed in that order.
	 */
	public String getUpgradeMsg() {
		if (upgradeLevel < 0) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		String upgradeMsgMoney = getMoneyUpgradeMsg(false);
		String upgradeMsgItem = getItemUpgradeMsg();
		buffer.append(
				Common.htmlColorString(AndroidText.TEXT_MODE + "1", "#FF00FF"))
				.append("\n");
		buffer.append(upgradeMsgMoney).append("\n");
		buffer.append(
				Common.htmlColorString(AndroidText.TEXT_MODE + "2", "#FF00FF"))
				.append("\n");
		buffer.append(upgradeMsgItem);
		return buffer.toString();

	}

	/**
	 * The read order must match the sender exactly: four bytes and an int, then the requirement
	 * block only if upgradeLevel is 0 or more. A null stream leaves every field unchanged. Fields
	 * such as status and worker are never set here.
	 */
	public void fromByte(DataInputStream dis) throws IOException {
		if (dis == null) {
			return;
		}
		farmPos = dis.readByte();
		buildingID = dis.readByte();
		buildingLevel = dis.readByte();
		remainTimeUpgrade = dis.readInt();
		upgradeLevel = dis.readByte();
		// On a negative upgradeLevel the requirement fields keep whatever values they held before.
		if (upgradeLevel < 0) {
			return;
		}
		reqMoney1 = dis.readInt();
		reqMoney4 = dis.readInt();
		reqItemID1 = dis.readInt();
		reqItemCount1 = dis.readInt();
		reqItemName1 = dis.readUTF();
		reqItemID2 = dis.readInt();
		reqItemCount2 = dis.readInt();
		reqItemName2 = dis.readUTF();
		reqLevel = dis.readInt();
		reqMoneyTime = dis.readInt();
		reqItemTime = dis.readInt();

	}

	/**
	 * Base score is (buildingLevel + 2*worker - 1) * 3. Each bag item found adds its own bonus
	 * computed from that base. A building matching the farm type adds 20% of the base, truncated.
	 * Example: level 2, one worker, no items, matching type gives 9 + 9*20/100 = 10.
	 * World.myPlayer must be set.
	 */
	public int getProduceScroe(int mapType) {
		int score = (buildingLevel + worker * 2 - 1) * 3;
		Item item1 = World.myPlayer.bag.getItemByID(itemID1);
		Item item2 = World.myPlayer.bag.getItemByID(itemID2);
		int totalPrivilege = 0;
		if (item1 != null) {
			totalPrivilege = item1.getProduceScore(score);
		}
		if (item2 != null) {
			totalPrivilege += item2.getProduceScore(score);
		}
		int privilegeBuilding = 0;
		// COMMON farms match no building, so they never get this bonus.
		if (mapType == Farm.FARM_TYPE_CROP
				&& buildingID == FarmBuilding.FARM_BUILDING_ID_FIELD) {
			privilegeBuilding = 1;
		} else if (mapType == Farm.FARM_TYPE_FISH
				&& buildingID == FarmBuilding.FARM_BUILDING_ID_POND) {
			privilegeBuilding = 1;
		} else if (mapType == Farm.FARM_TYPE_MINE
				&& buildingID == FarmBuilding.FARM_BUILDING_ID_MINE) {
			privilegeBuilding = 1;
		} else if (mapType == Farm.FARM_TYPE_WOOD
				&& buildingID == FarmBuilding.FARM_BUILDING_ID_WOOD) {
			privilegeBuilding = 1;
		}

		if (privilegeBuilding == 1) {
			int privilegeBuilding2 = score * 20 / 100;
			totalPrivilege += privilegeBuilding2;
		}

		score += totalPrivilege;
		return score;
	}

	/**
	 * Adds each item's adjustment, computed from the unmodified produceTime, to that same base.
	 * Items missing from the bag add nothing.
	 */
	public int getCompleteTime() {
		int time = 0;
		Item item1 = World.myPlayer.bag.getItemByID(itemID1);
		Item item2 = World.myPlayer.bag.getItemByID(itemID2);
		if (item1 != null) {
			time = item1.getProduceTime(produceTime);
		}
		if (item2 != null) {
			time += item2.getProduceTime(produceTime);

		}
		return produceTime + time;
	}

	public int getProtectedTime() {
		int time = 0;
		Item item1 = World.myPlayer.bag.getItemByID(itemID1);
		Item item2 = World.myPlayer.bag.getItemByID(itemID2);
		if (item1 != null) {
			time = item1.getProtectedTime();
		}
		if (item2 != null) {
			time += item2.getProtectedTime();
		}
		// The summed item values are scaled by 60. With no items found the result is 0.
		return time * 60;
	}

	public int getRemainTimeProtect() {
		return remainTimeProtect;
	}

	/**
	 * Fixed order: slot, building ID, level, remaining upgrade time.
	 */
	public int[] getBuildingPanelData() {
		int[] data = new int[4];
		data[0] = farmPos;
		data[1] = buildingID;
		data[2] = buildingLevel;
		data[3] = remainTimeUpgrade;
		return data;
	}
}
