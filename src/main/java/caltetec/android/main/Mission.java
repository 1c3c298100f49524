/*
 * Holds one quest's definition and progress. As statics it also holds the player's quest book: a
 * 20-slot list of active missions and a packed byte array with two state bits per mission id.
 * fromBytes fills an instance from a stream, and createNew copies its definition into a fresh
 * instance. updatePlayerMissionState applies flag bits that start, reset or finish a mission,
 * moves it into and out of the list, updates the packed bits and then notifies the main view
 * through a handler message. Target progress comes from counters refreshed from the bag, from
 * mission-state bits or from player values, and it drives progress text, completion checks and
 * automatic navigation.
 */
package caltetec.android.main;

import android.os.Message;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import caltetec.android.view.EventMissionView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;

public class Mission {
	
	/**
	 * Size of myMissionByte. At four missions per byte this covers ids 0 to 3999, matching the 1
	 * to 3999 range that isTargetDone treats as mission ids.
	 */
	public static final int MISSION_BYTE_SIZE = 1000;
	public static final int MISSION_MAX_SIZE = 20;
	/**
	 * Ceiling for item counts stored into the byte-sized targetNow fields, so counts above 127
	 * cannot wrap negative.
	 */
	public static final byte MAX_TARGET_NOW = 99;
	
	public static final int TID_HONER = 4001;
	public static final int TID_CONTRIBUTE = 4002;
	/**
	 * A contribute target's count is multiplied by this, so a count of 3 means 300 contribution
	 * points.
	 */
	public static final int CONTRIBUTE_UNIT = 100;

	public static final int AUTO_NONE = 0;
	public static final int AUTO_SEARCH_PATH = 1;
	public static final int AUTO_TRANSFER = 2;
	public static final int AUTO_MAP_SEARCH_PATH = 3;

	public boolean isSearchMapPath = false;
	public boolean isHasShowCompleteUi = false;
	
	/**
	 * Two bits per mission id: bit 0 set means started and bit 1 set means complete. See
	 * getMissionState for the layout.
	 */
	public static byte[] myMissionByte = new byte[MISSION_BYTE_SIZE];

	/**
	 * Slots may be null. Lookups scan the whole array, and addMyMission fills the first empty
	 * slot.
	 */
	public static Mission[] myMissionList = new Mission[MISSION_MAX_SIZE];

	public static boolean isCheckMissionComplete = false;
	/**
	 * Changed only by addMyMission and removeMyMission; getMissionCount counts non-null slots
	 * instead.
	 */
	public static int missionNum;

	public short id;
	public String title = "";
	public String desc = "";

	public String dialogNotStartNotReady = "";
	public String dialogNotStartReady = "";
	public String dialogStartNotFinish = "";
	public String dialogStartFinish = "";
	public String dialogComplete = "";
	public boolean isStartToFinish = false;
	public boolean hasAcceptMenu = true;
	public boolean isRepeatable = false;

	public boolean hasTargetRewardText = false;

	/**
	 * The prereq fields are filled only in full mode of fromBytes and are copied by createNew.
	 */
	public byte prereqType1;
	public byte prereqOp1;
	public int prereqID1;
	public short prereqValue1;

	public byte prereqType2;
	public byte prereqOp2;
	public int prereqID2;
	public short prereqValue2;

	public byte prereqType3;
	public byte prereqOp3;
	public int prereqID3;
	public short prereqValue3;

	/**
	 * The target id selects how progress is measured: 1 to 3999 a mission id, 5000 to 9999 a
	 * monster, 10000 to 59999 a bag item, plus TID_HONER and TID_CONTRIBUTE.
	 */
	public int targetID1;
	public String targetName1;
	public byte targetCount1;

	public int targetID2;
	public String targetName2;
	public byte targetCount2;

	public int targetID3;
	public String targetName3;
	public byte targetCount3;
	
	/**
	 * Progress counters per target, compared against the matching targetCount.
	 */
	public byte targetNow1;
	public byte targetNow2;
	public byte targetNow3;

	public int rewardID1;
	public byte rewardCount1;
	public short rewardbagicon1;
	
	public int rewardID2;
	public byte rewardCount2;
	public short rewardbagicon2;

	public int rewardID3;
	public byte rewardCount3;
	public short rewardbagicon3;

	public int rewardID4;
	public byte rewardCount4;
	public short rewardbagicon4;
	
	public int rewardExp;
	public short rewardMoney2;
	public short rewardMoney3;
	public String rewardName1;
	public String rewardName2;
	public String rewardName3;
	public String rewardName4;
	
	/**
	 * -1 marks map and grid fields as unset, and the navigation checks require positive values.
	 */
	public short missionMapID = -1;
	public String missionMapName = "";
	public String missionNPCName = "";
	public byte missionMapGx = -1;
	public byte missionMapGy = -1;

	public short targetMapID = -1;
	public String targetMapName = "";
	public byte targetMapGx = -1;
	public byte targetMapGy = -1;
	public boolean isNeedJumpItem = false;
	public short missionEndMapID = -1;
	public byte missionEndMapGx = -1;
	public byte missionEndMapGy = -1;
	public short missionEndBattleID = -1;
	public int missionBindingMapID = -1;
	public int missionBindingNpcID = -1;
	/**
	 * subTriggerType, subType and the two sub values stay -1 when unset, which makes setWorldSub
	 * reset the world sub state.
	 */
	public int subTriggerType = -1;
	public int subType = -1;
	private int subValue1 = -1;
	private int subValue2 = -1;

	public short rewardHonor = 0;
	public short rewardContribute = 0;


	/**
	 * Returns whether target 1, 2 or 3 is met; any other index or a null player gives false.
	 * Mission-id targets ask the state bits, and every other target compares a current value with
	 * a required count. An empty slot with id 0 and zero counts compares 0 >= 0 and counts as
	 * done, which lets isMissionCanComplete test all three slots.
	 */
	public boolean isTargetDone(int targetIndex, Player player) {
		if (!(targetIndex > 0 && targetIndex < 4))
			return false;
		if (player == null)
			return false;

		int itemTargetID = 0;
		int tempNow;
		int tempCount;
		if (targetIndex == 1) {
			itemTargetID = targetID1;
		} else if (targetIndex == 2) {
			itemTargetID = targetID2;
		} else {
			itemTargetID = targetID3;
		}

		if (targetIndex == 1) {
			tempNow = targetNow1;
		} else if (targetIndex == 2) {
			tempNow = targetNow2;
		} else {
			tempNow = targetNow3;
		}

		if (targetIndex == 1) {
			tempCount = targetCount1;
		} else if (targetIndex == 2) {
			tempCount = targetCount2;
		} else {
			tempCount = targetCount3;
		}

		// Ids in this range name another mission that must be complete; the counts are ignored.
		if (itemTargetID >= 1 && itemTargetID <= 3999) {
			return isMissionComplete(itemTargetID);
		} else {
			if (itemTargetID == Mission.TID_HONER) {
				// Honor progress comes from the player value at key 96 rather than from targetNow.
				tempNow = player.get((byte) 96);
			}
			if (itemTargetID == Mission.TID_CONTRIBUTE) {
				tempNow = player.get((byte) 95);
				// Example: a targetCount of 5 requires a player value of at least 500.
				tempCount = tempCount * Mission.CONTRIBUTE_UNIT;
			}

			if (tempNow >= tempCount) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Refreshes the bag-based counters of every non-null mission, then posts message 7 once rather
	 * than once per mission.
	 */
	public static void refreshMissionItemTarget(Mission[] missions) {
		if (missions == null)
			return;

		for (int i = 0; i < missions.length; i++) {
			if (missions[i] == null)
				continue;

			refreshOneMissionItemTarget(missions[i]);
		}

		MainView.updateMainLayoutHandler.sendEmptyMessage(7);
	}

	/**
	 * Only targets in the item range 10000 to 59999 are recomputed from the bag; other targets
	 * keep their stored progress. Returns quietly when the mission, player or bag is missing.
	 */
	public static void refreshOneMissionItemTarget(Mission mission) {
		if (mission == null)
			return;

		Model myPlayer = World.myPlayer;
		if (myPlayer == null)
			return;

		PlayerBag bag = myPlayer.bag;
		if (bag == null)
			return;

		if (mission.targetID1 >= 10000 && mission.targetID1 <= 59999) {
			int num = bag.getBagItemSize(mission.targetID1);
			// Clamps before the byte cast: a bag count of 150 becomes 99, while 150 cast straight
			// to byte would be -106.
			mission.targetNow1 = (byte) (num > MAX_TARGET_NOW ? MAX_TARGET_NOW
					: num);
		}

		if (mission.targetID2 >= 10000 && mission.targetID2 <= 59999) {
			int num = bag.getBagItemSize(mission.targetID2);
			mission.targetNow2 = (byte) (num > MAX_TARGET_NOW ? MAX_TARGET_NOW
					: num);
		}

		if (mission.targetID3 >= 10000 && mission.targetID3 <= 59999) {
			int num = bag.getBagItemSize(mission.targetID3);
			mission.targetNow3 = (byte) (num > MAX_TARGET_NOW ? MAX_TARGET_NOW
					: num);
		}
	}


	/**
	 * Builds one newline-terminated progress line for a target. An id of 0 yields an empty string,
	 * so unused slots add nothing when the lines are concatenated.
	 */
	public static String getTargetDesc(int targetID, String targetName,
			int targetNow, int targetCount, Player player) {
		if (targetID == 0)
			return "";

		String result = "";
		if (targetID >= 1 && targetID <= 3999) {
			// Mission targets show the state bit's text instead of a numeric count.
			result += Common.getText(R.string.COMPLETE)
					+ Common.getText(R.string.MISSION) + " " + targetName + " ";

			if (isMissionComplete(targetID)) {
				result += Common.getText(R.string.COMPLETE);
			} else {
				result += Common.getText(R.string.NOT_COMPLETE);
			}

			result += "\n";
		} else if (targetID > 4999 && targetID <= 9999) {
			result += AndroidText.TEXT_BEAT + Common.getText(R.string.MONSTER)
					+ " " + targetName + " " + targetNow + "/" + targetCount
					+ "\n";
		} else if (targetID > 9999 && targetID <= 59999) {
			result += Common.getText(R.string.GET_ITEM) + " " + targetName
					+ " " + targetNow + "/" + targetCount + "\n";
		} else {
			// Ids from 4000 to 4999 and negative ids end up here. All but the two special ids
			// print the raw id with the stored counts.
			if (targetID == Mission.TID_HONER) {
				int credit = 0;
				if (player != null) {
					credit = player.get((byte) 96);
				}
				result += Common.getText(R.string.CREDIT) + " " + credit + "/"
						+ targetCount + "\n";
			} else if (targetID == Mission.TID_CONTRIBUTE) {
				// The shown total is scaled the same way as in isTargetDone, so a count of 5
				// displays as x/500.
				int totalContribute = targetCount * Mission.CONTRIBUTE_UNIT;
				int contribute = 0;
				if (player != null) {
					contribute = player.get((byte) 95);
				}

				result += Common.getText(R.string.COUNTRY_CONTRIBUTE) + " "
						+ contribute + "/" + totalContribute + "\n";
			} else {
				result += "--" + targetID + " " + targetNow + "/" + targetCount
						+ "\n";
			}
		}

		return result;
	}

	/**
	 * Maps a reward id back to its name by checking the four reward slots in order. The first
	 * match wins, so a duplicated id returns the earlier slot's name, and no match gives an empty
	 * string.
	 */
	public static String getRewardName(Mission mission, int rewardID) {
		if (mission == null)
			return "";

		if (rewardID == mission.rewardID1) {
			return mission.rewardName1;
		} else if (rewardID == mission.rewardID2) {
			return mission.rewardName2;
		} else if (rewardID == mission.rewardID3) {
			return mission.rewardName3;
		} else if (rewardID == mission.rewardID4) {
			return mission.rewardName4;
		} else {
			return "";
		}
	}


	/**
	 * Reads fields in a fixed order that must match the sender byte for byte. With simple set, the
	 * prerequisites, rewards, dialogs, flags and end-map fields are skipped and keep their current
	 * values. Any exception is swallowed, so a truncated stream leaves the fields read so far set
	 * and the rest unchanged.
	 */
	public void fromBytes(DataInputStream dis, boolean simple) {
		try {
			id = dis.readShort();
			title = dis.readUTF();
			desc = dis.readUTF();

			if (!simple) {
				prereqType1 = dis.readByte();
				prereqOp1 = dis.readByte();
				prereqID1 = dis.readInt();
				prereqValue1 = dis.readShort();

				prereqType2 = dis.readByte();
				prereqOp2 = dis.readByte();
				prereqID2 = dis.readInt();
				prereqValue2 = dis.readShort();

				prereqType3 = dis.readByte();
				prereqOp3 = dis.readByte();
				prereqID3 = dis.readInt();
				prereqValue3 = dis.readShort();

			}

			targetID1 = dis.readInt();
			targetName1 = dis.readUTF();
			targetCount1 = dis.readByte();
			targetNow1 = dis.readByte();

			targetID2 = dis.readInt();
			targetName2 = dis.readUTF();
			targetCount2 = dis.readByte();
			targetNow2 = dis.readByte();

			targetID3 = dis.readInt();
			targetName3 = dis.readUTF();
			targetCount3 = dis.readByte();
			targetNow3 = dis.readByte();

			if (!simple) {
				rewardID1 = dis.readInt();
				rewardName1 = dis.readUTF();
				rewardCount1 = dis.readByte();
				
				rewardID2 = dis.readInt();
				rewardName2 = dis.readUTF();
				rewardCount2 = dis.readByte();

				rewardID3 = dis.readInt();
				rewardName3 = dis.readUTF();
				rewardCount3 = dis.readByte();
				
				rewardID4 = dis.readInt();
				rewardName4 = dis.readUTF();
				rewardCount4 = dis.readByte();

				rewardExp = dis.readShort();
				rewardMoney2 = dis.readShort();
				rewardMoney3 = dis.readShort();

				// readShort sign-extends, and masking restores the unsigned value: a raw 0xFFFF
				// read as -1 becomes 65535.
				rewardExp = 0xFFFF & rewardExp;

				dialogNotStartNotReady = dis.readUTF();
				dialogNotStartReady = dis.readUTF();
				dialogStartNotFinish = dis.readUTF();
				dialogStartFinish = dis.readUTF();
				dialogComplete = dis.readUTF();

				isStartToFinish = dis.readBoolean();
				hasAcceptMenu = dis.readBoolean();
				isRepeatable = dis.readBoolean();
				hasTargetRewardText = dis.readBoolean();
			}
			missionMapID = dis.readShort();
			missionMapName = dis.readUTF();
			missionNPCName = dis.readUTF();
			missionMapGx = dis.readByte();
			missionMapGy = dis.readByte();

			targetMapID = dis.readShort();
			targetMapName = dis.readUTF();
			targetMapGx = dis.readByte();
			targetMapGy = dis.readByte();
			isNeedJumpItem = dis.readBoolean();
			// The value is still read so the stream stays aligned, then the field is set to false.
			isNeedJumpItem = false;

			if (!simple) {
				missionEndMapID = dis.readShort();
				missionEndMapGx = dis.readByte();
				missionEndMapGy = dis.readByte();
				missionEndBattleID = dis.readShort();
				rewardHonor = dis.readShort();
				rewardContribute = dis.readShort();
			}
			
			missionBindingMapID = dis.readInt();
			missionBindingNpcID = dis.readInt();

			subTriggerType = dis.readInt();
			subType = dis.readInt();
			subValue1 = dis.readInt();
			subValue2 = dis.readInt();

		} catch (Exception e) {

		}
	}


	/**
	 * Copies the definition into a new instance with progress counters at zero. Map, end-map,
	 * binding and sub fields are not copied and keep their declared defaults. Reward icons are
	 * copied only when World.pv reaches World.THREE_POINT_SEVEN_VERSION. Strings are shared
	 * references.
	 */
	public Mission createNew() {
		Mission newmission = new Mission();
		newmission.id = id;
		newmission.title = title;
		newmission.desc = desc;

		newmission.prereqType1 = prereqType1;
		newmission.prereqOp1 = prereqOp1;
		newmission.prereqID1 = prereqID1;
		newmission.prereqValue1 = prereqValue1;

		newmission.prereqType2 = prereqType2;
		newmission.prereqOp2 = prereqOp2;
		newmission.prereqID2 = prereqID2;
		newmission.prereqValue2 = prereqValue2;

		newmission.prereqType3 = prereqType3;
		newmission.prereqOp3 = prereqOp3;
		newmission.prereqID3 = prereqID3;
		newmission.prereqValue3 = prereqValue3;

		newmission.targetID1 = targetID1;
		newmission.targetName1 = targetName1;
		newmission.targetCount1 = targetCount1;
		
		newmission.targetID2 = targetID2;
		newmission.targetName2 = targetName2;
		newmission.targetCount2 = targetCount2;
		newmission.targetNow2 = targetNow2;
		
		newmission.targetID3 = targetID3;
		newmission.targetName3 = targetName3;
		newmission.targetCount3 = targetCount3;
		newmission.targetNow3 = targetNow3;
	

		newmission.rewardID1 = rewardID1;
		newmission.rewardCount1 = rewardCount1;
		if (World.pv >= World.THREE_POINT_SEVEN_VERSION) {
			newmission.rewardbagicon1 = rewardbagicon1;
		}

		newmission.rewardID2 = rewardID2;
		newmission.rewardCount2 = rewardCount2;
		if (World.pv >= World.THREE_POINT_SEVEN_VERSION) {
			newmission.rewardbagicon2 = rewardbagicon2;
		}

		newmission.rewardID3 = rewardID3;
		newmission.rewardCount3 = rewardCount3;
		if (World.pv >= World.THREE_POINT_SEVEN_VERSION) {
			newmission.rewardbagicon3 = rewardbagicon3;
		}

		newmission.rewardID4 = rewardID4;
		newmission.rewardCount4 = rewardCount4;
		if (World.pv >= World.THREE_POINT_SEVEN_VERSION) {
			newmission.rewardbagicon4 = rewardbagicon4;
		}
		
		newmission.rewardExp = rewardExp;
		newmission.rewardMoney2 = rewardMoney2;
		newmission.rewardMoney3 = rewardMoney3;

		newmission.dialogNotStartNotReady = dialogNotStartNotReady;
		newmission.dialogNotStartReady = dialogNotStartReady;
		newmission.dialogStartNotFinish = dialogStartNotFinish;
		newmission.dialogStartFinish = dialogStartFinish;
		newmission.dialogComplete = dialogComplete;

		newmission.isStartToFinish = isStartToFinish;
		newmission.hasAcceptMenu = hasAcceptMenu;
		newmission.isRepeatable = isRepeatable;
		newmission.hasTargetRewardText = hasTargetRewardText;

		// Set last, so the clone starts with zero progress whatever values were copied above.
		newmission.targetNow1 = 0;
		newmission.targetNow2 = 0;
		newmission.targetNow3 = 0;

		return newmission;
	}

	/**
	 * Serializes id, title, desc and the three targets in the order and types that fromBytes reads
	 * them in simple mode. The map and sub fields that follow in that format are not written. Null
	 * target names become empty strings because writeUTF cannot take null.
	 */
	public byte[] toByteBase() {
		ByteArrayOutputStream bo;
		bo = new ByteArrayOutputStream();
		DataOutputStream tdos;
		tdos = new DataOutputStream(bo);

		try {
			tdos.writeShort(id);
			tdos.writeUTF(title);
			tdos.writeUTF(desc);

			tdos.writeInt(targetID1);
			tdos.writeUTF((this.targetName1 == null) ? "" : this.targetName1);
			tdos.writeByte(targetCount1);
			tdos.writeByte(targetNow1);
			
			tdos.writeInt(targetID2);
			tdos.writeUTF((this.targetName2 == null) ? "" : this.targetName2);
			tdos.writeByte(targetCount2);
			tdos.writeByte(targetNow2);
			
			tdos.writeInt(targetID3);
			tdos.writeUTF((this.targetName3 == null) ? "" : this.targetName3);
			tdos.writeByte(targetCount3);
			tdos.writeByte(targetNow3);
		} catch (IOException e) {
		}

		return bo.toByteArray();
	}

	/**
	 * Tests bit 1 of the packed state. An id outside the array gives -1, whose bits test as set,
	 * so such ids read as both complete and started.
	 */
	public static boolean isMissionComplete(int id) {
		final byte s = getMyMissionState(id);
		return (s & 2) == 2;
	}

	public static void setMissionComplete(int id) {
		byte state = getMyMissionState(id);
		state |= 2;
		setMyMissionState(id, state);
	}

	/**
	 * Keeps only the started bit, which clears completion.
	 */
	public static void setMissionNotComplete(int id) {
		byte state = getMyMissionState(id);
		state &= 1;
		setMyMissionState(id, state);
	}

	public static boolean isMissionStart(int id) {
		final byte s = getMyMissionState(id);
		return (s & 1) == 1;
	}

	/**
	 * Starting also refreshes the item counters of all active missions, so they reflect the
	 * current bag contents.
	 */
	public static void setMissionStart(int id) {
		byte state = getMyMissionState(id);
		state |= 1;
		setMyMissionState(id, state);
		refreshMissionItemTarget(myMissionList);
	}

	/**
	 * Keeps only the complete bit.
	 */
	public static void setMissionNotStart(int id) {
		byte state = getMyMissionState(id);
		state &= 2;
		setMyMissionState(id, state);
	}

	public static int getMissionCount() {
		if (myMissionList == null)
			return 0;

		int count = 0;
		for (int i = 0; i < myMissionList.length; i++) {
			if (myMissionList[i] != null)
				count++;
		}
		return count;
	}

	/**
	 * True only when all three targets pass isTargetDone; unused slots pass as described there.
	 */
	public static boolean isMissionCanComplete(Mission mission, Player player) {
		if (mission == null)
			return false;

		for (int i = 1; i <= 3; i++) {
			if (!mission.isTargetDone(i, player)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks the mission up among the active ones; a mission not in the list gives false.
	 */
	public static boolean isMissionTargetDone(int missionID, int targetIndex) {
		Mission mission = getMyMission(missionID);
		if (mission != null) {
			return mission.isTargetDone(targetIndex, World.myPlayer);
		}

		return false;
	}

	/**
	 * Returns 0 on success, -1 if a mission with the same id is already active, -2 when
	 * MISSION_MAX_SIZE slots are used, and -6 if no empty slot was found. The given instance
	 * itself is stored and its counters are zeroed.
	 */
	public static int addMyMission(Mission newmission) {
		if (Mission.myMissionList == null)
			myMissionList = new Mission[Mission.MISSION_MAX_SIZE];

		if (getMyMission(newmission.id) != null)
			return -1;

		if (getMissionCount() >= Mission.MISSION_MAX_SIZE)
			return -2;

		boolean isSuccess = false;
		for (int i = 0; i < myMissionList.length; i++) {
			if (myMissionList[i] == null) {
				myMissionList[i] = newmission;
				myMissionList[i].targetNow1 = 0;
				myMissionList[i].targetNow2 = 0;
				myMissionList[i].targetNow3 = 0;

				missionNum++;

				// The key joins the player id, "M" and the mission id, so player 7 with mission 12
				// gives "7M12". An existing entry is replaced, which sets its value back to 0.
				String key = ((Player) World.myPlayer).id + "M" + newmission.id;
				if (Common.Tracingmission.containsKey(key) == false) {
					Common.Tracingmission.put(key, 0);
					Common.log3("mission_s", "add id:" + key);
				} else {
					Common.Tracingmission.remove(key);
					Common.Tracingmission.put(key, 0);
				}

				isSuccess = true;
				break;
			}
		}

		if (!isSuccess) {
			return -6;
		}

		return 0;
	}

	/**
	 * Linear scan by id that returns the first match or null.
	 */
	public static final Mission getMyMission(int missionID) {
		if (Mission.myMissionList == null)
			return null;

		int index = -1;
		for (int i = 0; i < Mission.myMissionList.length; i++) {
			if (myMissionList[i] != null) {
				if (myMissionList[i].id == missionID) {
					index = i;
					break;
				}
			}
		}

		if (index == -1 || index >= Mission.myMissionList.length) {
			return null;
		}

		return Mission.myMissionList[index];
	}

	public static void clearMyMissionList() {
		Mission.myMissionList = new Mission[Mission.MISSION_MAX_SIZE];
	}

	/**
	 * Applies flag bits in a fixed order: 1 clears started, 2 adds and starts, 4 clears complete,
	 * 8 finishes. Several bits may come together, so type 3 first clears started and then adds and
	 * starts. Returns -3 for an unknown mission and -6 when adding fails, and these early returns
	 * skip the closing message 7. Returns 0 otherwise.
	 */
	public static int updatePlayerMissionState(byte type, int missionID) {
		if ((type & 0x01) == 1) {
			setMissionNotStart(missionID);
		}

		if ((type & 0x02) == 2) {
			Mission m = null;
			// The object returned here is passed to addMyMission, which stores that same object in
			// the list.
			m = World.getMission(missionID);

			if (m == null) {
				return -3;
			}

			Common.play(8, 0);

			if (addMyMission(m) < 0) {
				return -6;
			} else {
				setMissionStart(missionID);
				m.setWorldSub();
				World.checkSubTrigger(1);
			}

		}

		if ((type & 0x04) == 4) {
			setMissionNotComplete(missionID);
		}

		if ((type & 0x08) == 8) {
			Mission myMission = getMyMission(missionID);
			if (myMission == null) {
				return -3;
			}

			// Recorded before removal. An end battle or end map makes the world wait, and then
			// MainView.isSubMission is not set below.
			World.missionEndTargetID = myMission.missionEndBattleID;
			if (myMission.missionEndBattleID > 0 || myMission.missionEndMapID > 0) {
				World.isEndMissionWaiting = true;
			}

			Common.play(9, 0);

			// myMission still refers to the instance after its slot is cleared, so its sub fields
			// can feed setWorldSub below.
			removeMyMission(myMission);
			setMissionComplete(missionID);
			
			myMission.setWorldSub();
			World.checkSubTrigger(2);
			// If the world's sub trigger type is 1 after the check, the sub state is reset.
			if(World.getSubTriggerType() == 1){
				World.resetSub();
			}
			
			if(!World.isEndMissionWaiting){
				MainView.isSubMission = true;
			}
		}

		MainView.updateMainLayoutHandler.sendEmptyMessage(7);

		return 0;
	}

	/**
	 * Four missions share a byte: the index is id / 4 and the offset is (id mod 4) * 2. For id 13
	 * the index is 3 and the offset 2, so bits 2 and 3 of byte 3 hold its state. Out-of-range and
	 * negative ids return -1.
	 */
	public static final byte getMissionState(byte[] bArray, int missionID) {
		final int index = missionID >> 2;
		final int offset = (missionID & 3) << 1;
		if (index < 0 || index >= bArray.length)
			return -1;

		// The mask keeps two bits, so sign bits brought in by shifting a negative byte are
		// dropped.
		int result = (bArray[index] >> offset) & (byte) 3;
		return (byte) result;
	}

	/**
	 * Replaces the two bits for one id and leaves the other three missions in that byte unchanged.
	 * Out-of-range ids are ignored, and the state is cut to its low two bits.
	 */
	public static void setMissionState(byte[] bArray, int missionID, byte state) {
		final int index = missionID >> 2;
		final int offset = (missionID & 3) << 1;
		if (index < 0 || index >= bArray.length)
			return;

		state &= 3;
		byte mask = (byte) 3;
		mask <<= offset;
		// For offset 2 the mask is 0b00001100, inverted to 0b11110011, which clears only this
		// mission's bits before the new state is ORed in.
		mask = (byte) ~mask;
		int result = bArray[index];
		result &= mask;
		result |= (state << offset);
		bArray[index] = (byte) (result & 0xFF);

	}

	public static void setMyMissionState(int missionID, byte state) {

		setMissionState(myMissionByte, missionID, state);
	}

	public static byte getMyMissionState(int missionID) {
		return getMissionState(myMissionByte, missionID);
	}

	/**
	 * Clears the slot whose id matches m (not necessarily m itself), decrements missionNum and
	 * posts message 7. Returns false when m, the list or a match is missing.
	 */
	public static final boolean removeMyMission(Mission m) {

		if (m == null) {
			return false;
		}

		if (Mission.myMissionList == null) {
			return false;
		}

		int index = -1;
		for (int i = 0; i < Mission.myMissionList.length; i++) {
			if (myMissionList[i] != null) {
				if (myMissionList[i].id == m.id) {
					index = i;
					break;
				}
			}
		}

		if (index == -1 || index >= Mission.myMissionList.length) {
			return false;
		}

		Mission.myMissionList[index] = null;

		Mission.missionNum--;

		MainView.updateMainLayoutHandler.sendEmptyMessage(7);
		return true;
	}

	/**
	 * Drops every slot with this id and sets both state bits to zero. The player argument is only
	 * null-checked. Unlike removeMyMission, this changes neither missionNum nor posts a layout
	 * message.
	 */
	public static final boolean resetPlayerMission(Model player, int missionID) {
		if (player == null)
			return false;

		if (Mission.myMissionList == null)
			return false;

		if (myMissionByte == null)
			return false;

		for (int i = 0; i < myMissionList.length; i++) {
			if (myMissionList[i] != null && myMissionList[i].id == missionID) {
				myMissionList[i] = null;
			}
		}

		setMissionState(myMissionByte, missionID, (byte) 0);
		return true;
	}

	/**
	 * Binding needs both a positive map id and a positive NPC id.
	 */
	public boolean isHasBinding() {
		return missionBindingMapID > 0 && missionBindingNpcID > 0;
	}

	/**
	 * Pushes this mission's sub step into World, or resets World's sub state when either type is
	 * unset. Sub types 20 and 30 also copy both values into the compose fields.
	 */
	public void setWorldSub() {
		if (subTriggerType == -1 || subType == -1) {
			World.resetSub();
		} else {
			World.setSub(id, subTriggerType, subType, subValue1, subValue2);
			if (subType == 20 || subType == 30) {
				World.compose_subvalue1 = subValue1;
				World.compose_subvalue2 = subValue2;
			}
		}
	}

	public int getSubValue1() {
		return subValue1;
	}

	public int getSubValue2() {
		return subValue2;
	}

	/**
	 * Posts an EventMissionView with dialogNotStartReady, at most once per instance because of
	 * isHasShowCompleteUi. Returns false without showing when the mission has no target, the first
	 * layout is not a MainLayout, World.isSerialBattle is set or Common.isCanShowView refuses.
	 * After showing, it clears the NPC battle trigger and the pending completion check.
	 */
	public static boolean showMissionCompleteUi(Mission mission) {
		if(mission != null && !mission.isHasShowCompleteUi){
			if(!mission.hasTarget())
				return false;
			
			MMO2LayOut mainLayout = MainActivity.mainView.getFirstLayout();
			if(mainLayout != null && mainLayout instanceof MainLayout){
				if(World.isSerialBattle)
					return false;
				
				if(!Common.isCanShowView())
					return false;
				
				EventMissionView view = new EventMissionView(MainView.mainContext, (short) 295, mission.id, (short)-1, mission.dialogNotStartReady);
				Message addMsg = MainView.addHandler.obtainMessage(50, view);
				MainView.addHandler.sendMessage(addMsg);
				
				mission.isHasShowCompleteUi = true;
				
				NPC.setTriggerBattle(false);
				Mission.resetCheckMissionComplete();
				
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	public static void resetCheckMissionComplete(){
		isCheckMissionComplete = false;
	}
	
	/**
	 * Chooses automatic navigation toward the target map: AUTO_SEARCH_PATH if it is the current
	 * map, AUTO_TRANSFER if it is another map, otherwise AUTO_NONE. Both options require a
	 * positive target map id and grid position. AUTO_MAP_SEARCH_PATH is never returned here, and
	 * mission must not be null.
	 */
	public static int checekMissionSearchPathOrTransfer(Mission mission){
		boolean isAutoTransfer = false;
		boolean isAutoSearchPath = false;
		isAutoTransfer = mission.targetMapID > 0 && mission.targetMapGx > 0 && mission.targetMapGy > 0;
		isAutoSearchPath = mission.targetMapID > 0 && mission.targetMapGx > 0 && mission.targetMapGy > 0;
		
		// A mission without targets that ends in a battle, at an end map or in an unbound sub step is not navigated automatically
		if(mission.targetID1 <= 0 && mission.targetID2 <= 0 && mission.targetID3 <= 0
				&& (mission.missionEndBattleID > 0 && (mission.targetMapGx < 0 || mission.targetMapGy < 0)
				|| mission.missionEndMapID > 0
				|| !mission.isHasBinding() && (mission.subTriggerType > 0 || mission.subType > 0))){
			isAutoTransfer = false;
			isAutoSearchPath = false;
		}
		
		// Missions whose sub trigger type is 1 with a set sub type are never navigated
		// automatically.
		if(!mission.isHasThisSubTriggerType(1)){
		
			if(isAutoSearchPath || isAutoTransfer){
				if(canSearchPathByMissionTargetMapID(mission))
					return AUTO_SEARCH_PATH;
				
				if(canTransferByMissionTargetMapID(mission))
					return AUTO_TRANSFER;
			}
		}
		
		return AUTO_NONE;
	}
	
	/**
	 * These four checks compare a map id with World.map.mapID: search-path when they are equal,
	 * transfer when they differ. All of them give false for a null mission, no current map or a
	 * negative id.
	 */
	public static boolean canSearchPathByMissionMapId(Mission mission){
		if(mission != null && World.map != null && mission.missionMapID >= 0){
			if(mission.missionMapID == World.map.mapID)
				return true;
		}
		
		return false;
	}
	
	public static boolean canTransferByMissionMapId(Mission mission){
		if(mission != null && World.map != null && mission.missionMapID >= 0){
			if(mission.missionMapID != World.map.mapID)
				return true;
		}
		
		return false;
	}
	
	public static boolean canSearchPathByMissionTargetMapID(Mission mission){
		if(mission != null && World.map != null && mission.targetMapID >= 0){
			if(mission.targetMapID == World.map.mapID)
				return true;
		}
		
		return false;
	}
	
	public static boolean canTransferByMissionTargetMapID(Mission mission){
		if(mission != null && World.map != null && mission.targetMapID >= 0){
			if(mission.targetMapID != World.map.mapID)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Matches only when a sub type is also set.
	 */
	public boolean isHasThisSubTriggerType(int triggerType){
		return this.subTriggerType == triggerType && this.subType > 0;
	}
	
	/**
	 * Any positive exp or money counts as a reward; an item reward needs both a positive id and a
	 * positive count.
	 */
	public boolean hasReward(){
		if(this.rewardExp > 0 || this.rewardMoney2 > 0 || this.rewardMoney3 > 0)
			return true;
		else if(this.rewardID1 > 0 && this.rewardCount1 > 0)
			return true;
		else if(this.rewardID2 > 0 && this.rewardCount2 > 0)
			return true;
		else if(this.rewardID3 > 0 && this.rewardCount3 > 0)
			return true;
		else if(this.rewardID4 > 0 && this.rewardCount4 > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Any positive target id counts, and showMissionCompleteUi uses this to skip missions with no
	 * target.
	 */
	public boolean hasTarget(){
		if(this.targetID1 > 0 || this.targetID2 > 0 || this.targetID3 > 0)
			return true;
		else
			return false;
	}
}
