/*
 * Plain data holder for one activity entry, with public fields filled and read by other code.
 */
package caltetec.android.main;

import java.util.List;
import java.util.Map;

public class ActivityData{
    public short         id;         // 活动id
    public String        title;      // 标题
    public String detailInfo; // 详细说明
    public int           isEnable;   // 活动是否开启
    public byte reqLevel;
    public int          mapID;
    public byte gx;
    public byte gy;
    public String dateInfo; // 时间说明
    public byte viewOrder; // 显示顺序
    public String        pollResult; // 投票结果
    public byte jumpID;
    /**
     * The counts secondTitleCount and infoItemCount are separate fields; nothing here keeps them
     * equal to the lengths of secondTitle and infoItemArray.
     */
    public byte secondTitleCount; // 二级标题有多少项
    public String secondTitle[]; // 二级标题内容
    public short infoItemCount; // 内容标题有多少项
    public Map<Integer, List<Item>> itemMaps;
    public List<Item> infoItemArray; // 活动奖励信息列表
    public String []     pollMenuList; // 投票菜单列表
    public int[]         pollIDList;

}
