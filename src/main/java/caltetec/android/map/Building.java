/*
 * Models a building on a 24-pixel grid. It keeps a grid cell (gx, gy) and a pixel position (px,
 * py) equal to the cell times 24, plus an icon id derived from id and type, a level, and a
 * rotation flag pushed to an attached GameSprite. Constructors derive the icon and cell. fromBytes
 * instead overwrites icon, level, rotation and cell from a stream. After isRotate changes,
 * updateBuildingRotate must be called, and it only has an effect once a sprite is attached.
 */
package caltetec.android.map;

import java.io.DataInputStream;
import java.io.IOException;

import caltetec.android.aniObject.GameSprite;

public class Building {

	/**
	 * Used as the row stride in getNPCID, not as a bound on level.
	 */
	private static final byte MAX_LEVEL = 14;
	public static final int BUILDING_TOUCH_COLUMN = 5;
	public static final int BUILDING_TOUCH_ROW = 1;
	public static String tag = "Building";
	public byte pos = -1;
	public byte id;
	public short iconId;
	public byte level;
	boolean isRotate;// view

	public byte gx, gy;// model
	public short px, py;

	public GameSprite sprite;
	
	/**
	 * Only the same row counts, and the column may differ by at most BUILDING_TOUCH_COLUMN/2,
	 * which is 2 after integer division. With gx 10, x values 8 to 12 return true.
	 */
	public boolean isCountryBuildingTouch(int xpoint, int ypoint)
	{
		if (ypoint!=gy) {
			return false;
		}
		if (xpoint>gx) {
			if (xpoint-gx>BUILDING_TOUCH_COLUMN/2) {
				return false;
			}
		}else if (xpoint<gx) {
			if (gx-xpoint>BUILDING_TOUCH_COLUMN/2) {
				return false;
			}
		}
		return true;	
	}

	public Building() {
	}

	/**
	 * Takes the grid cell from the getGxGy table and passes isFarm false, so the icon comes from
	 * getIcon.
	 */
	public Building(byte id, byte typeID, byte level, byte buildingID) {
		this(id, typeID, level, getGxGy(typeID,buildingID, (byte)0),
				getGxGy(typeID,buildingID, (byte)1), false, false);
	}

	// flag 0 returns the grid x, flag 1 the grid y of a building slot
	public static byte getGxGy(byte typeID, byte buildingID,byte flag)
	{
		// One row per typeID, holding consecutive x,y pairs indexed by buildingID. Row 0 is empty,
		// so typeID 0 always falls back to the default.
		final byte [][]países = new byte[][]
    	                       {
    			new byte []{},
    			new byte []
    	               {20,10, 19,3, 9,16, 34,17, 13,22, 4,11, 22,7, 37,9,13,18,27,19, 22,5, 35,6,8,19, 22,21, 37,21,},
    	               new byte []
    	    		   {18,6, 3,8, 7,17, 31,18, 11,25, 22,5, 32,10,16,22,31,20,21,25,21,3,16,13,29,11,24,26,34,23,},
    	       		   new byte []
    	       		  {5,13, 25,17, 10,7, 18,3, 31,3, 12,3, 6,14, 33,7,31,21,18,26,9,9,29,12,16,17,7,24,31,22,},
    	       		  new byte []
    	       		 {35,6, 18,12, 4,18, 15,25, 34,20, 29,4, 37,7, 17,11,27,16,37,21,4,13,15,18,4,24,22,27,33,26,}
    	       		 };
		// Fallback when no table entry exists: y is 5 and x is buildingID*2, so buildingID 7 gives
		// x 14.
		byte defaultValue;
		if (flag==1) {
			defaultValue = 5;
		}
		else {
			defaultValue = (byte)(buildingID<<1);
		}
		if (typeID<0||typeID>=países.length) {
			return defaultValue;
		}
		else {
			byte []data = países[typeID];
			// A row holds data.length/2 pairs. buildingID 3 reads indices 6 (x) and 7 (y).
			if (data==null || buildingID<0||buildingID>=data.length/2) {
				return defaultValue;
			}
			else {
				if (flag==1) {
					return data[(buildingID<<1)+1];
				}else {
					return data[(buildingID<<1)+0];
				}
			}
		}
	}
	
	public Building(byte id, byte typeID, byte level, byte pos, byte gx, byte gy, boolean isRotate, boolean isOpen) {
		// Passing typeID 0 and isFarm true makes the icon come from getFarmIcon(id, isOpen). The
		// delegated constructor resets pos to -1 and isRotate to false, so both must be assigned
		// after it, and the rotation is pushed again.
		this(id, (byte)0, level, gx, gy, true, isOpen);
		this.pos = pos;
		this.isRotate = isRotate;
		updateBuildingRotate();
	}

	public Building(byte id, byte typeID, byte level, byte gx, byte gy, boolean isFarm, boolean isOpen) 
	{
		this.id = id;
		this.iconId = getIcon(id, typeID);
		// A farm icon replaces the type-based icon computed just above.
		if (isFarm) {
			this.iconId = getFarmIcon(id, isOpen);			
		}

		this.level = level;
		this.isRotate = false;

		this.pos = -1;

		this.gx = gx;
		this.gy = gy;
		
		// Grid cells are 24 pixels, so gx 3 gives px 72.
		this.px = (short) (gx * 24);
		this.py = (short) (gy * 24);

		updateBuildingRotate();
	}

	public void updateBuildingRotate() {
		if (sprite != null) {
			sprite.setRotate(isRotate);
		}
	}

	/**
	 * Wire layout: short icon, one packed level/rotation byte, byte gx, byte gy. Pixel position is
	 * recomputed from the new cell.
	 */
	public void fromBytes(DataInputStream dis) throws IOException {
		int i = 0;
		byte n8;

		this.iconId = dis.readShort();
		i = dis.readByte();
		// The low 6 bits hold the level. Masking with 0xff undoes readByte's sign extension, so
		// the shift leaves 0 to 3, and only 1 means rotated. For example, 0x45 gives level 5 and
		// rotated, while 0xC5 gives top bits 3, so not rotated.
		n8 = (byte) (i & 0x3f);
		i &= 0xff;		
		this.level = (byte)n8;
		isRotate = ((i >> 6) & 3) == 1;
		this.gx = dis.readByte();
		this.gy = dis.readByte();
		this.px = (short) (gx * 24);
		this.py = (short) (gy * 24);
		// The level on the wire is zero-based, so 0x45 ends up stored as 6.
		this.level++;
			
		updateBuildingRotate();
	}

	/**
	 * index starts at 1. Level 2 with index 3 gives 2*14+2 = 30.
	 */
	public static int getNPCID(byte level, byte index) {
		return level * MAX_LEVEL + (index - 1);
	}

	/**
	 * id 5 gives 9605 when open and 9705 when closed.
	 */
	public short getFarmIcon(byte id, boolean isOpen){
		if (isOpen) {
			return (short)(id+9600);
		}
		else {
			return (short)(id+9700);
		}
		
	}
	/**
	 * Types 3 and 4 swap places before mapping. typeID 3 with id 2 uses 4, giving 8950+400+2 =
	 * 9352, while typeID 1 with id 2 gives 9052.
	 */
	public short getIcon(byte id, byte typeID) {
    	if (typeID == 3) {
    		typeID = 4;
		}
    	else if (typeID ==4) {
    		typeID = 3;
		}
    	return (short)(8950+typeID*100+id);
	}

}
