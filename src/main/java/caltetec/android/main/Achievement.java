/*
 * Holds one achievement decoded from a binary stream and builds its display texts. fromByte reads
 * the full record and fromByteTitle a short one carrying only id, level and title, so the caller
 * must pick the reader that matches the stream's layout. getCompleteText and getRewardText then
 * format the decoded fields as localized, color-tagged strings through Common.
 */
package caltetec.android.main;

import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 成就数据类
 */
public class Achievement {
    public int     id;
    public byte    level;
    public String  name;
    public String  desc;
    public String  currentDesc;
    public byte    completeRate;

    // 奖励物品Id
    public int     rewardItemID;

    // 奖励物品数量
    public byte    rewardItemCount;

    public String  rewardTitle;

    public int             rewardExp;        // 奖励经验
    public int             rewardMoney1;     // 奖励金币一(金)
    public int             rewardMoney2;     // 奖励金币二(银)
    public int             rewardMoney3;     // 奖励金币三(铜)

    public String          rewardName;        // 物品名称

    /**
     * Neither reader in this class sets it, so it stays false until other code changes it.
     */
    public boolean getReward = false; // 是否领取过奖励，默认没有领取过


    /**
     * Reads fields in a fixed wire order and returns silently on a null stream; a short read
     * throws IOException and leaves the earlier fields already assigned.
     */
    public void fromByte(DataInputStream is) throws IOException {
        if(is == null){
            return;
        }
        // The id is read as a signed short, so wire values above 32767 come back negative after
        // the widening cast.
        this.id = (int)(is.readShort());
        this.level = is.readByte();
        this.name = is.readUTF();
        this.desc = is.readUTF();
        this.currentDesc = is.readUTF();
        this.completeRate = is.readByte();
        this.rewardItemID = is.readInt();
        // The item name sits between the item id and the count on the wire, unlike the field order
        // above.
        this.rewardName = is.readUTF();
        this.rewardItemCount = is.readByte();
        this.rewardExp = is.readInt();
        this.rewardMoney1 = is.readInt();
        this.rewardMoney2 = is.readInt();
        this.rewardMoney3 = is.readInt();
        this.rewardTitle = is.readUTF();
    }

    /**
     * Reads the same leading id and level as fromByte, then only the title, leaving all other
     * fields untouched.
     */
    public void fromByteTitle(DataInputStream is) throws IOException
    {
        if(is == null)
        {
            return;
        }
        this.id = (int)(is.readShort());
        this.level = is.readByte();
        this.rewardTitle = is.readUTF();
    }

    public String getCompleteText(){
        String str ="";
        // A rate of 100 or more shows the complete text plus a colored can-get note; below that
        // the number gets a percent sign, e.g. 57 gives 57%.
        if(completeRate >=100){
            str = Common.getText(RClassReader.string.COMPLETE);
            str = str + Common.htmlColorString("("+Common.getText(R.string.CAN_GET)+")",0xFF0000);
            return str;
        }
        else
        {
            str = completeRate+"%";
        }
        return str;

    }

    public String getRewardText() {
        StringBuffer strBuffer = new StringBuffer();
        // Numbers reward lines from 1 in the fixed order experience, the three money kinds, then
        // item, skipping zero amounts; with only experience and an item they are numbered 1 and 2.
        int index = 0;
        if(rewardExp > 0){
            index++;
            strBuffer.append(Common.getText(RClassReader.string.REWARD));
            strBuffer.append(index);
            strBuffer.append(":");
            strBuffer.append(Common.htmlColorString(Common.getAttrStr(11)+rewardExp,40764));
            strBuffer.append("\n");
        }
        if (rewardMoney1 > 0)
        {
            index++;
            strBuffer.append(Common.getText(RClassReader.string.REWARD));
            strBuffer.append(index);
            strBuffer.append(":");
            strBuffer.append(Common.htmlColorString(Common.getAttrStr(15)+rewardMoney1,40764));
            strBuffer.append("\n");
        }
        if (rewardMoney2 > 0)
        {
            index++;
            strBuffer.append(Common.getText(RClassReader.string.REWARD));
            strBuffer.append(index);
            strBuffer.append(":");
            strBuffer.append(Common.htmlColorString(Common.getAttrStr(16)+rewardMoney2,40764));
            strBuffer.append("\n");
        }
        if (rewardMoney3 > 0)
        {
            index++;
            strBuffer.append(Common.getText(RClassReader.string.REWARD));
            strBuffer.append(index);
            strBuffer.append(":");
            strBuffer.append(Common.htmlColorString(Common.getAttrStr(17)+rewardMoney3,40764));
            strBuffer.append("\n");
        }
        if (rewardItemID > 0){
            index++;
            strBuffer.append(Common.getText(RClassReader.string.REWARD));
            strBuffer.append(index);
            strBuffer.append(":");
            strBuffer.append(Common.htmlColorString(rewardName, 40764));
            // A count of 1 is implied, so the multiplier appears only above 1.
            if (rewardItemCount > 1){
                strBuffer.append(" x ");
                strBuffer.append(Common.htmlColorString(rewardItemCount+"",40764));
            }
            strBuffer.append("\n");

        }
        // The title is set off by a blank line and takes no number from the counter.
        if (rewardTitle != null && !"".equals(rewardTitle) ){
            strBuffer.append("\n");
            strBuffer.append(Common.getText(RClassReader.string.CAN_GET_TITLE));
            strBuffer.append(":");
            strBuffer.append(Common.htmlColorString(rewardTitle,255));
        }
        return strBuffer.toString();
    }
}
