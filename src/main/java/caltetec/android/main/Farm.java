/*
 * Holds one farm's type, owner, guard and up to five building slots, and turns them into display
 * text. getFarmMessageNameList and getFarmMessageValueList build parallel label and value arrays
 * in the same order, and both skip the same empty slots, so a caller can pair them by index.
 * Static helpers map a farm type, guard level or guard end time to text or cost.
 */
package caltetec.android.main;

import com.alteto.quick.R;

import java.util.Vector;

public class Farm {
	public static final byte FARM_TYPE_COMMON = 1;
	public static final byte FARM_TYPE_MINE = 2;
	public static final byte FARM_TYPE_CROP = 3;
	public static final byte FARM_TYPE_WOOD = 4;
	public static final byte FARM_TYPE_FISH = 5;
	/**
	 * Holds one of the FARM_TYPE_* values 1 to 5; getFarmText maps it to its label.
	 */
	public byte farmType;
	public int ownerID = -1;
	public String ownerName = "--";

	public byte guardLevel = 0; // 0-無人
	/**
	 * Compared against System.currentTimeMillis, so it holds an absolute end instant rather than a
	 * duration.
	 */
	public long guardRemainTime = 0; // ms, end time
	
	/**
	 * Order must follow the FARM_TYPE_* values minus one: COMMON (1) is index 0 and FISH (5) is
	 * index 4.
	 */
	public static final String[] TEXT_FARM_TYPE = { //
	Common.getText(R.string.FARM_TYPE_NORMAL), //
			Common.getText(R.string.FARM_TYPE_MINING), //
			Common.getText(R.string.FARM_TYPE_FARMING), //
			Common.getText(R.string.FARM_TYPE_WOODS), //
			Common.getText(R.string.FARM_TYPE_FISHERY) //
	};

	/**
	 * Shifts the 1-based type to an index. For example, farmType 3 gives index 2, the farming
	 * label. Any type outside 1 to 5 returns null, not an empty string.
	 */
	public static String getFarmText(byte farmType) {
		byte index = (byte) (farmType - 1);
		if (index < 0 || index >= TEXT_FARM_TYPE.length) {
			return null;
		}
		return TEXT_FARM_TYPE[index];
	}

	public static final byte INFO_FARM_PRODUCE = 1;
	public static final byte INFO_FARM_BUILDING = 2;
	public static final byte INFO_FARM_PRODUCE_DETAIL = 3;

	/**
	 * Fills indexes 0 to 4 by hand, one per farm type and each followed by the shared creation
	 * note. The array takes its size from TEXT_FARM_TYPE, so the two must both stay at five
	 * entries.
	 */
	public static String[] getFarmTypeInfo() {
		String[] arrF = new String[TEXT_FARM_TYPE.length];
		arrF[0] = Common.getText(R.string.FARM_TYPE_NORMAL_INFO) + '\n'
				+ Common.getText(R.string.FARM_CREATE_INFO);
		
		arrF[1] = Common.getText(R.string.FARM_TYPE_MINING_INFO) + '\n'
				+ Common.getText(R.string.FARM_CREATE_INFO);
		arrF[2] = Common.getText(R.string.FARM_TYPE_FARMING_INFO) + '\n'
				+ Common.getText(R.string.FARM_CREATE_INFO);
		arrF[3] = Common.getText(R.string.FARM_TYPE_WOODS_INFO) + '\n'
				+ Common.getText(R.string.FARM_CREATE_INFO);
		arrF[4] = Common.getText(R.string.FARM_TYPE_FISHERY_INFO) + '\n'
				+ Common.getText(R.string.FARM_CREATE_INFO);
		return arrF;
	}

	/**
	 * Indexed by slot, with null meaning an empty slot; slot i is shown to the user as i + 1.
	 */
	public FarmBuilding[] buildingList = new FarmBuilding[MAX_BUILDING];

	/**
	 * Labels run owner, money, one production line per occupied slot, guard, then guard time. This
	 * order must match getFarmMessageValueList.
	 */
	public String[] getFarmMessageNameList() {
		Vector str = new Vector();
		str.addElement(Common.getText(R.string.FARM_OWNER));

		str.addElement(Common.getText(R.string.MONEY4));
		for (int i = 0; i < buildingList.length; i++) {
			if (buildingList[i] == null) {
				continue;
			}
			str.addElement((i + 1) + ":"
					+ FarmBuilding.getBuildingText(buildingList[i].buildingID)
					+ "生产");
		}
		str.addElement(Common.getText(R.string.FARM_GUARD));
		str.addElement("守卫时间");
		String[] table = new String[str.size()];
		str.copyInto(table);
		return table;
	}

	public String[] getFarmMessageValueList() {
		Vector str = new Vector();
		str.addElement(ownerName);
		// Adds an empty entry when there is no player so the value list still lines up with the
		// label list.
		if (World.myPlayer == null) {
			str.addElement("");
		} else {
			str.addElement(World.myPlayer.get((byte) 109)
					+ "");
		}
		for (int i = 0; i < buildingList.length; i++) {
			if (buildingList[i] == null) {
				continue;
			}
			str.addElement(buildingList[i].getBuildingTimeStr());
		}
		if (guardLevel == 0) {
			str.addElement(Common.getText(R.string.WU));
		} else {
			str.addElement(guardLevel + Common.getText(R.string.LEVEL));
		}
		// Holds an empty string when guardLevel is 0, which keeps the row count fixed.
		str
				.addElement(getGuardRemainTimeText(guardLevel,
						guardRemainTime));
		String[] table = new String[str.size()];
		str.copyInto(table);
		return table;
	}

	/**
	 * Level 0 gives "". Otherwise, once the end time has passed it shows the expired text. Before
	 * that it shows the remaining whole seconds: 90,500 ms left becomes 90 s.
	 */
	public static String getGuardRemainTimeText(int guardLevel,
			long finishTime) {
		String str = "";
		if (guardLevel == 0) {
			return str;
		}
		if (System.currentTimeMillis() >= finishTime) {
			str = "失效";
		} else {
			str = Common
					.getTimeStr(
							(int) ((finishTime - System.currentTimeMillis()) / 1000),
							false);
		}
		return str;
	}

	public static String getGuarderText(int guarderLevel) {
		if (guarderLevel == 1) {
			return Common.getText(R.string.FARM_GUARDER1);
		}
		if (guarderLevel == 2) {
			return Common.getText(R.string.FARM_GUARDER2);
		}
		if (guarderLevel == 3) {
			return Common.getText(R.string.FARM_GUARDER3);
		}
		if (guarderLevel == 4) {
			return Common.getText(R.string.FARM_GUARDER4);
		}
		return "";
	}

	/**
	 * Cost per guard level from 1 to 4 (1000, 3000, 5000, 10000). Any other level gives 0.
	 */
	public static int getGuarderMoney4(int guarderLevel) {
		if (guarderLevel == 1) {
			return 1000;
		}
		if (guarderLevel == 2) {
			return 3000;
		}
		if (guarderLevel == 3) {
			return 5000;
		}
		if (guarderLevel == 4) {
			return 10000;
		}
		return 0;
	}

	public static final byte REQ_FARM_UPDRADE_MONEY = 1;
	public static final byte REQ_FARM_UPDRADE_ITEM = 2;
	/**
	 * Sets the length of buildingList.
	 */
	public static final byte MAX_BUILDING = 5;
	public static final byte MAX_FARM_GUARDER = 4;

	public static final int FARM_GUARD_TIEM_INDEX = 7;
}
