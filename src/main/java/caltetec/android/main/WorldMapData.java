/*
 * Describes one world-map location with its ID, name, position, jump grid coordinates and optional
 * level range, filled by a constructor or by fromBytes. lineList and pointList are static, shared
 * by every instance.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class WorldMapData
{
  public static short[][] lineList;
  public static Vector pointList = new Vector();
  public int mapID = -1;

  public String mapName;

  public String info = "";

  public int jumpGx = 10;

  public int jumpGy = 10;

  public int px = 0;

  public int py = 0;

  public byte reqMinLv = 0;
  public byte reqMaxLv = 0;
  public String specialtiesName;
  public int siegeInterval;
  public long siegeTime;

  public WorldMapData()
  {
  }

  public WorldMapData(int mapID, int px, int py)
  {
    this.mapID = mapID;
    this.px = px;
    this.py = py;
    this.info = ("" + this.mapID);
  }

  public boolean isArrow() {
    return (this.mapID >= 0) && (this.mapID <= 10);
  }

  public void fromBytes(DataInputStream stream) throws IOException
  {
    // Fields are read in a fixed order (short, UTF string, two shorts, four signed bytes) that the
    // incoming data must follow.
    this.mapID = stream.readShort();
    this.mapName = stream.readUTF();
    this.px = stream.readShort();
    this.py = stream.readShort();
    this.jumpGx = stream.readByte();
    this.jumpGy = stream.readByte();
    this.reqMinLv = stream.readByte();
    this.reqMaxLv = stream.readByte();
  }

  public boolean isLevelOK(int level) {
    // A bound of 0 or less means no limit on that side; with min 10 and max 0, level 15 passes and
    // level 5 fails.
    if ((this.reqMinLv <= 0) && (this.reqMaxLv <= 0)) {
      return true;
    }
    return ((this.reqMinLv <= 0) || (level >= this.reqMinLv)) && ((this.reqMaxLv <= 0) || (level <= this.reqMaxLv));
  }
}
