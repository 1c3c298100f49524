/*
 * Holds one war entry decoded from a binary stream and turns it into display text. fromByte must
 * be fed fields in exactly the order it reads them. getWorldWarDetail and getCountryWarDetail each
 * build newline-separated lines of a resource label followed by a value wrapped by
 * Common.htmlColorString. Both call getRequireText for their cost line. getWarDateText formats
 * warDate on its own.
 */
package caltetec.android.main;

import com.alteto.quick.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class WorldWar 
{
	public int warMapID = 0;  //战争的地图ID
	public String mapName = ""; //地图名字
	/**
	 * Milliseconds since the epoch, the form that new Date(long) in getWarDateText expects.
	 */
	public long warDate ;  //战争日期  
	public String startTime = ""; //战争的开始时间
	public String endJoinTime = ""; // 报名结束时间
	public byte minLevel = 0; //战争等级限制
	public byte maxLevel = 0; //战争等级限制
	public String serverLine= "";
	public String ownerCountry = "";//已持有资源的国家
	/**
	 * The three money fields are always passed together, in this order, to Common.getMoneyText.
	 */
	public int requireMoney1 = 0;//申请需要的金钱
	public int requireMoney2 = 0;//申请需要的金钱
	public int requireMoney3 = 0;//申请需要的金钱
	public int requireWood = 0; 
	public int requireIron = 0;
	public int requireRock = 0;
	public short maxCountryCount = 0;
	public short joinCountryCount= 0;
	public byte joinStatus = 0;
	public byte winScore = 0;
	
	/**
	 * Reads big-endian values in a fixed order: int id, UTF name, long date, two UTF times, two
	 * level bytes, UTF line, UTF owner, six ints, two shorts, then a status byte. It returns null
	 * only for a null stream. A stream that ends early makes a read throw EOFException, so the
	 * caller gets no partly filled object.
	 */
	public static WorldWar fromByte(DataInputStream DIS) throws IOException 
	{
		if (DIS == null) {
			return null;
		}
		
		WorldWar worldwar = new WorldWar();
		worldwar.warMapID = DIS.readInt();
		worldwar.mapName = DIS.readUTF();
		
		worldwar.warDate = DIS.readLong();
		worldwar.startTime = DIS.readUTF();
		worldwar.endJoinTime = DIS.readUTF();
		worldwar.minLevel = DIS.readByte();
		worldwar.maxLevel = DIS.readByte();
		worldwar.serverLine = DIS.readUTF();
		worldwar.ownerCountry = DIS.readUTF();

		worldwar.requireMoney1 = DIS.readInt();
		worldwar.requireMoney2 = DIS.readInt();
		worldwar.requireMoney3 = DIS.readInt();

		worldwar.requireWood = DIS.readInt();
		worldwar.requireIron = DIS.readInt();
		worldwar.requireRock = DIS.readInt();

		worldwar.maxCountryCount = DIS.readShort();
		worldwar.joinCountryCount = DIS.readShort();
		worldwar.joinStatus = DIS.readByte();
		return worldwar;
    }
	
    /**
     * The money text always comes first. Wood, iron and rock are added only when isCountWarPrice
     * is false, and only for positive amounts, each followed by a space. For example, wood 100,
     * iron 0 and rock 50 add "100"+WOOD+" " and "50"+ROCK+" ".
     */
    public String getRequireText(boolean isCountWarPrice){
    	StringBuffer buffer = new StringBuffer();
    	buffer.append(Common.getMoneyText(this.requireMoney1, this.requireMoney2, this.requireMoney3, "", " ", true));
    	if (isCountWarPrice == false) {
    		if (this.requireWood > 0) {
    			buffer.append(this.requireWood+Common.getText(R.string.WOOD)+" ");
			}
        	if (this.requireIron > 0) {
        		buffer.append(this.requireIron+Common.getText(R.string.IRON)+" ");
			}
        	if (this.requireRock> 0) {
        		buffer.append(this.requireRock+Common.getText(R.string.ROCK)+" ");
			}
		}
    	
    	// If the money text was empty and no resource was added, the WU string is returned instead
    	// of an empty string.
    	if (buffer.length() == 0) {
    		buffer.append(Common.getText(R.string.WU));
		}
    	
    	return buffer.toString();
    }
    
    /**
     * Uses the device's default time zone and returns yyyy-MM-dd. Calendar.MONTH is zero-based, so
     * a month index of 2 becomes 3 and is padded to "03".
     */
    public String getWarDateText(){
    	Calendar calendar = Calendar.getInstance();
		Date date = new Date(this.warDate);
		calendar.setTime(date);
    	int year = calendar.get(Calendar.YEAR);
    	int month = calendar.get(Calendar.MONTH) + 1;
    	String monthstring = ""+month;
    	if (month>=1&&month<10) {
    		monthstring = "0"+monthstring;
		}
    	
    	int day  = calendar.get(Calendar.DAY_OF_MONTH);
    	String daystring  = ""+day;
    	if (day>=1&&day<10) {
    		daystring = "0"+daystring;
		}
    	
    	StringBuffer dateTime = new StringBuffer(); 		
    	dateTime.append(year+"-"+monthstring+"-"+daystring);
    	return dateTime.toString();
    }
    
    /**
     * Each line is label, ": ", coloured value and a newline. The last line is the
     * accepted-countries label with no value after it.
     */
    public String getWorldWarDetail(){
    	StringBuffer str = new StringBuffer();
		str.append(Common.getText(R.string.WAR_START_TIME)).append(": ").append(Common.htmlColorString(this.startTime, 255)).append("\n");
		str.append(Common.getText(R.string.JOIN_END_TIME)).append(": ").append(Common.htmlColorString(this.endJoinTime, 255)).append("\n");
		str.append(Common.getText(R.string.WAR_SERVER_LINE)).append(": ").append(Common.htmlColorString(this.serverLine, 255)).append("\n");
		// Shows the level range as "min-max" plus the LEVEL text, e.g. "10-20" followed by that
		// text.
		str.append(Common.getText(R.string.COUNTRU_LV_LIMIT)).append(": ").append(Common.htmlColorString(this.minLevel+"-"+this.maxLevel+Common.getText(R.string.LEVEL), 9328283)).append("\n");
		// Passes false so the price lists wood, iron and rock as well as money, on a line of its
		// own.
		str.append(Common.getText(R.string.WAR_PRICE)).append(": ").append("\n").append(Common.htmlColorString(this.getRequireText(false), 16711680)).append("\n");
		str.append(Common.getText(R.string.OWNER_COUNTRY)).append(": ").append(Common.htmlColorString(this.ownerCountry, 40764)).append("\n");	
		
		// Shown as joined over maximum, e.g. "3/8".
		str.append(Common.getText(R.string.JOIN_COUNTRY_COUNT)).append(": ").append(Common.htmlColorString(this.joinCountryCount+"/"+this.maxCountryCount, 40764)).append("\n");
		str.append(Common.getText(R.string.WORLD_ACCEPT_COUNTRY)).append(": ").append("\n");
     	return str.toString();
    }
    
    /**
     * Uses a full-width colon rather than ": ". The attacker line shows ownerCountry and the
     * defender line shows endJoinTime. The price comes from getRequireText(true), so it holds only
     * the money text.
     */
    public String getCountryWarDetail(){
    	StringBuffer str = new StringBuffer();
    	str.append(Common.getText(R.string.WAR_TIME)).append("：").append(Common.htmlColorString(this.startTime, 40764)).append("\n");
		str.append(Common.getText(R.string.WAR_SERVER_ID)).append("：").append(Common.htmlColorString(this.serverLine, 40764)).append("\n");
    	str.append(Common.getText(R.string.ATTECTER)).append("：").append(Common.htmlColorString(this.ownerCountry, 255)).append("\n");		
    	str.append(Common.getText(R.string.DEFENDER)).append("：").append(Common.htmlColorString(this.endJoinTime, 255)).append("\n");
		str.append(Common.getText(R.string.WAR_REQ_MONEY)).append("：").append("\n").append(Common.htmlColorString(this.getRequireText(true), 16711680)).append("\n");
		str.append(Common.getText(R.string.WAR_STAGE)).append("：");	
		
		// Branches are tested in order and the first match wins. If rock equals wood, the attacker
		// wins, even when iron is equal too. Otherwise, rock equal to iron means the defender
		// wins. Otherwise winScore 1 gives ACCEPT_WAR and any other value gives NOT_ACCEPT_WAR.
		String statusString ;
		if (this.requireRock == this.requireWood) {
			statusString = this.ownerCountry+"("+Common.getText(R.string.ATTECTER)+")"+Common.getText(R.string.WIN) ;
		} else if(this.requireRock == this.requireIron) {
			statusString = this.endJoinTime+"("+Common.getText(R.string.DEFENDER)+")"+Common.getText(R.string.WIN) ;
		} else if(this.winScore == 1) {
			statusString = Common.getText(R.string.ACCEPT_WAR);
		} else {
			statusString = Common.getText(R.string.NOT_ACCEPT_WAR);
		}
		str.append(Common.htmlColorString(statusString, 16711680)).append("\n");
     	return str.toString();
    }
}
