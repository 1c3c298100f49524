/*
 * Reads one mission-group entry from a binary stream and exposes it through getters and setters.
 * fromBytes must consume fields in exactly the sender's order: id, name, info, then a nested
 * Mission's id, map id and grid x/y, then progress, the recommended flag, type, the enabled flag
 * and a counted reward list.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.util.Vector;

public class Selfmission {
	
	static public final short MIS_GROUP_TYPE_STORY = 1;
	static public final short MIS_GROUP_TYPE_DUNGEON =2;
	static public final short MIS_GROUP_TYPE_DAILY =3;
	private short id;
	private String name;
	private String info;
	private Vector<Item> rewarditem;
	private byte Progress;
	private boolean isRecommended;
	private byte type;
	private boolean isEnabled;
	private Mission mission;
	final byte MISSION_GROUP_SHOW_ITEM_MAX = 4;

	public void fromBytes(DataInputStream in) {
		try {
			id = in.readShort();
			name = in.readUTF();
			info = in.readUTF();
			
			mission = new Mission();
			mission.id = in.readShort();
			mission.missionMapID = in.readShort();
			mission.missionMapGx = in.readByte();
			mission.missionMapGy = in.readByte();
			
			Progress = in.readByte();
			isRecommended = in.readBoolean();
			type = in.readByte();
			isEnabled = in.readBoolean();

			

			// The count is a signed byte, so a value above 127 reads as negative and the loop adds
			// no items.
			byte itemsize = in.readByte();
			rewarditem = new Vector<Item>();
			for (int i = 0; i < itemsize; i++) {

				Item point = new Item();
				point.id = in.readShort();
				point.name = in.readUTF();
				point.bagIcon = in.readShort();
				// Every item is read so the stream stays aligned, but only the first four are
				// kept; for example, six items consume six records and keep four.
				if(i<MISSION_GROUP_SHOW_ITEM_MAX)
				{
					rewarditem.addElement(point);
				}
				
			}

		} catch (Exception e) {
			// On a read failure the fields already set remain, and the later ones keep their
			// previous values or null.
			e.printStackTrace();
		}
	}

	public short getid() {
		return id;
	}

	public String getname() {
		return name;
	}

	public String getinfo() {
		return info;
	}
	
	public Mission getMission() {
		return mission;
	}

	public int getProgress() {
		return Progress;
	}

	public boolean getisRecommended() {
		return isRecommended;
	}

	public byte gettype() {
		return type;
	}	
	
	public boolean getisEnabled() {
		return isEnabled;
	}
	
	public Vector<Item> getitemlist() {
		return rewarditem;
	}
		
	
	public void setid(short id) {
		this.id = id;
	}

	public void setname(String name) {
		this.name = name;
	}

	public void setinfo(String info) {
		this.info = info;
	}	
	
	public void setMission(Mission mission) {
		this.mission = mission;
	}
	
	public void setProgress(byte Progress) {
		this.Progress = Progress;
	}
	
	public void setisRecommended(boolean isRecommended) {
		this.isRecommended = isRecommended;
	}
	
	public void settype(byte type) {
		this.type = type;
	}
	
	public void setisEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
}
