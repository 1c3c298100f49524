/*
 * Holds the data for one home building, either a store or a spring, together with what its next
 * upgrade costs, and turns it into player-facing text. getUpgradeInfo picks between an in-progress
 * view and a cost view based on leftTime, and fills both from localized strings in AndroidText and
 * Common.getText.
 */
package caltetec.android.main;

import com.lantenor.empire.utility.RClassReader;

public class HomeBuilding
{
    public static final int TYPE_STORE = 1;
    public static final int TYPE_SPRING = 2;
    
    public byte id;
    public int type;
    public byte level;
    /**
     * Upgrade duration in minutes; both getUpgradeInfo and toString present it that way.
     */
    public int reqTime;
    
    public int leftTime;  //剩余升级时间
    
    public int reqItemID;
    public int reqItemCount;
    public String itemName;
    public int reqMoney1;
    public int reqMoney2;
    public int reqMoney3;
    public int buffInterval;

    /**
     * Any type other than TYPE_STORE is rendered as a spring. The heading shows level - 1 in both
     * states, so level holds the level being reached: with level 3 and leftTime 0 the heading
     * reads 2 and the cost block reads 3.
     */
    public String getUpgradeInfo()
    {
        StringBuffer sb = new StringBuffer();
        if(type == HomeBuilding.TYPE_STORE)
        {
        	if(leftTime > 0)
        		sb.append(AndroidText.TEXT_HOME_STORE+"("+(level - 1)+AndroidText.TEXT_BULDING_LEVEL+")\n");
        	else
        		sb.append(AndroidText.TEXT_HOME_STORE+"("+(level - 1)+AndroidText.TEXT_BULDING_LEVEL+")\n");
            sb.append(AndroidText.TEXT_WAREHOUSE_TIPS);
        }
        else
        {
        	if(leftTime > 0)
        		sb.append(AndroidText.TEXT_HOME_SPRING+"("+(level - 1)+AndroidText.TEXT_BULDING_LEVEL+")\n");
        	else
        		sb.append(AndroidText.TEXT_HOME_SPRING+"("+(level - 1)+AndroidText.TEXT_BULDING_LEVEL+")\n");
            sb.append(AndroidText.TEXT_SPRING_TIPS);
        }
        
        // A positive leftTime means an upgrade is running; zero or negative shows the costs and
        // asks whether to upgrade. With level 3 and time left, the running view prints 2->3.
        if(leftTime > 0)
        {
            sb.append((level-1) + AndroidText.TEXT_BULDING_LEVEL +"->" + level + AndroidText.TEXT_BULDING_LEVEL + "\n");
            if(type == HomeBuilding.TYPE_STORE)
                sb.append(AndroidText.TEXT_WAREHOUSE_UPGRADING);
            else
                sb.append(AndroidText.TEXT_SPRING_UPGRADING );
            sb.append(AndroidText.TEXT_UPGRADING_REMAINING+"("+Common.getTimeStr(leftTime, false)+")"); 
        }
        else
        {
        	sb.append(Common.getText(RClassReader.string.UPGRADE_INFO) + "("+level+AndroidText.TEXT_BULDING_LEVEL + ")");
            sb.append(Common.getText(RClassReader.string.BUILDCOST) + ":\n");
            sb.append(Common.getText(RClassReader.string.MONEY1) + ":" + reqMoney1 + "\n");
            sb.append(Common.getText(RClassReader.string.MONEY2) + ":" + reqMoney2 + "\n");
            sb.append(Common.getText(RClassReader.string.MONEY3) + ":" + reqMoney3 + "\n");
            sb.append(itemName + ":" + reqItemCount + "\n");
            sb.append(AndroidText.TEXT_UPGRADE_TIME + reqTime + Common.getText(RClassReader.string.MIN) + "\n");
            sb.append(AndroidText.TEXT_WETHER_UPGRADE);
        }
        return sb.toString();
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Debug dump; reqTime is labelled in minutes, and type, leftTime and itemName are left
        // out.
        sb.append("id=" + id).append(" level=" + level).append(" reqTime(min)=" + reqTime);
        sb.append(" reqItemID=" + reqItemID).append(" reqItemCount=" + reqItemCount);
        sb.append(" reqMoney1=" + reqMoney1).append(" reqMoney2=" + reqMoney2).append(" reqMoney3=" + reqMoney3);
        sb.append(" buffInterval=" + buffInterval);
        return sb.toString();
    }
}
