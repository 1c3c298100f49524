/*
 * Holds one daily mission entry received by the client: its id, a parent id, description texts,
 * current and maximum values, reward status, experience, reward item and count, and icon name. It
 * inherits from NPC. Every field is public and also has a plain getter and setter, so both paths
 * read and write the same state, and no value is checked or converted on the way.
 */
package caltetec.android.main;

public class DailyMission extends NPC{

	/**
	 * Set only through setId or direct assignment; nothing here keeps ids unique.
	 */
	public int id;
	public int parentID;
	public String info;
	public String childInfo;
	public int maxValue;
	public int actValue;
	public int isReward;
	public int rewardExp;
	public int rewardItemCount;
	/**
	 * Can be null until setItem is called.
	 */
	public Item item;
	public String iconName;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getParentID() {
		return parentID;
	}
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getChildInfo() {
		return childInfo;
	}
	public void setChildInfo(String childInfo) {
		this.childInfo = childInfo;
	}
	public int getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	public int getActValue() {
		return actValue;
	}
	public void setActValue(int actValue) {
		this.actValue = actValue;
	}
	public int getIsReward() {
		return isReward;
	}
	public void setIsReward(int isReward) {
		this.isReward = isReward;
	}
	public int getRewardExp() {
		return rewardExp;
	}
	public void setRewardExp(int rewardExp) {
		this.rewardExp = rewardExp;
	}
	public int getRewardItemCount() {
		return rewardItemCount;
	}
	public void setRewardItemCount(int rewardItemCount) {
		this.rewardItemCount = rewardItemCount;
	}
	public Item getItem() {
		return item;
	}
	public void setItem(Item item) {
		this.item = item;
	}
	public String getIconName() {
		return iconName;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	
}
