/*
 * Models one game item, used both as a template and as a concrete copy held by a player, offered
 * in a shop or put up for sale. Copies are built from a template through setItem and then given
 * their own slot, quantity, durability, status bits, expiry and gem or skill attachments. Two bit
 * fields drive most behaviour: status holds runtime flags such as binding and set-bonus readiness,
 * while setting holds flags that init derives from autoBind, attachCount and ownTime. The numeric
 * type chooses the item class used for equipping, stacking and text, and blocks of id ranges pick
 * out farm tools, gems, keys, resources and special items. Most remaining methods turn these
 * fields into localized, HTML-coloured text through Common and Skill, including row and line
 * comparisons between two equipment items.
 */
package caltetec.android.main;

import com.lantenor.empire.utility.RClassReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.view.EventMissionView;

public class Item {
	//item status
	public static final byte STATUS_ATTACH_SUCCESS = 0x00;
	public static final byte STATUS_ATTACH_FAIL = 0x01;
	/**
	 * Bits of the status field, each tested with a bitwise AND, so several can be set at once; for
	 * example 0x02 | 0x04 = 0x06 means bound with the set bonus active.
	 */
	public static final byte STATUS_BINDED = 0x02;//已绑定
	public static final byte STATUS_ITEMSET=0x04;
	public static final byte STATUS_VIP_SPIRIT_SLEEP=0x08;//圣婴沉睡
	
	//item setting
	public static final byte SETTING_ATTACHABLE = 0x02;		//是否可以镶嵌
	/**
	 * Bits of the setting field. Because isIdentified treats a clear 0x10 bit as identified, the
	 * default setting of 0 means identified, not auto-binding, not attachable and not timed.
	 */
	public static final byte SETTING_AUTOBIND = 0x04;		//是否自动绑定
	public static final byte SETTING_NOT_IDENTIFY = 0x10;	//是否未鉴定
	public static final byte SETTING_TIME_ITEM = 0x08;		//是否时限道具
	
	/** 农场工具类型：效果 */
	public static final byte FAMR_TOOL_EFFECT = 3;
	
	/** 农场工具类型：加速 */
	public static final byte FAMR_TOOL_TYPE_SPEED_UP = 1;
	
	/** 农场工具类型：保护果实 */
	public static final byte FAMR_TOOL_TYPE_PROTECT = 2;
	
	/** 农场工具类型：促熟 */
	public static final byte FAMR_TOOL_FOISION = 4;
	
	/** 农场工具类型：延续 */
	public static final byte FAMR_TOOL_PERSIST = 5;
	
	//农场工具物品id
	/** 加速1级 */
	public static final int FARM_SPEED_UP1 = 46590;
	/** 加速2级 */
	public static final int FARM_SPEED_UP2 = 46591;
	/** 加速3级 */
	public static final int FARM_SPEED_UP3 = 46592;
	/** 加速4级 */
	public static final int FARM_SPEED_UP4 = 46593;
	/** 加速5级 */
	public static final int FARM_SPEED_UP5 = 46594;
	
	/** 保护1级 */
	public static final int FARM_PROTECT1 = 46595;
	/** 保护2级 */
	public static final int FARM_PROTECT2 = 46596;
	/** 保护3级 */
	public static final int FARM_PROTECT3 = 46597;
	/** 保护4级 */
	public static final int FARM_PROTECT4 = 46598;
	/** 保护5级 */
	public static final int FARM_PROTECT5 = 46599;
	
	/** 效果1 */
	public static final int FARM_EFFECT1 = 46600;
	/** 效果2 */
	public static final int FARM_EFFECT2 = 46601;
	/** 效果3 */
	public static final int FARM_EFFECT3 = 46602;
	/** 效果4 */
	public static final int FARM_EFFECT4 = 46603;
	/** 效果5 */
	public static final int FARM_EFFECT5 = 46604;
	
	/** 促熟1 */
	public static final int FARM_FOISION1 = 46605;
	/** 促熟2 */
	public static final int FARM_FOISION2 = 46606;
	/** 促熟3 */
	public static final int FARM_FOISION3 = 46607;
	/** 促熟4 */
	public static final int FARM_FOISION4 = 46608;
	/** 促熟5 */
	public static final int FARM_FOISION5 = 46609;
	
	/** 延续1 */
	public static final int FARM_PERSIST1 = 46610;
	/** 延续2 */
	public static final int FARM_PERSIST2 = 46611;
	/** 延续3 */
	public static final int FARM_PERSIST3 = 46612;
	/** 延续4 */
	public static final int FARM_PERSIST4 = 46613;
	/** 延续5 */
	public static final int FARM_PERSIST5 = 46614;
	
	/** 结婚证id */
	public static final int MARRY_ITEM = 46557;
	
	/** 已售出的物品id */
	public static final int SOLDOUT_ITEM_ID = 10000;
	
	/** 物品最大拥有时间 */
	public static final int MAX_OWNTIME = 1900800;
	
	/** 最大镶嵌数 */
	public static final int MAX_ATTACH_COUNT = 20;
	
	/** 宝石道具id区间 */
	public static final int ID_GEM_ITEM_START = 40000;
	/**
	 * Exclusive upper bound: isGemItem accepts ids 40000 to 40199.
	 */
	public static final int ID_GEM_ITEM_END = 40200;
	
	/** 技能道具编号索引值区间 */
	public static final int ID_SKILL_ITEM_START = 44000;
	/**
	 * Exclusive upper bound: isAttachSkillItem accepts ids 44000 to 44999.
	 */
	public static final int ID_SKILL_ITEM_END = 45000;
	
	/** 国库保护币 */
	public static final int COUNTRY_PROTECT_ITEM = 46569;
	
	/** 恢复角色信息 */
	public static final int SPECIAL_RESET_PLAYER = 46528;
	
	/** 取消配偶关系 */
	public static final int SPECIAL_DIVORCE = 46579;
	
	/** 启动帮助  */
	public static final int SPECIAL_GAME_HELP = 46580;
	
	/** 拒绝切磋 */
	public static final int SPECIAL_REJECT_PK = 46574;
	
	/** 免PK罪 */
	public static final int SPECIAL_RESET_CP = 46570;
	
	/** 传送城市 */
	public static final int SPECIAL_TELEPORT = 46578;
	
	/** 重置天赋 */
	public static final int SPECIAL_RESET_SKILL = 46657;
	
	/** 回复宠物捕捉年龄 */
	public static final int SPECIAL_RESET_AGE = 46576;
	
	/** 回复宠物属性 */
	public static final int SPECIAL_RESET_PET = 46577;
	
	/** 跑商卡 */
	public static final int DART_TRANSPORTATION_ID = 46658;
	
	/** 喇叭 */
	public static final int SPECIAL_SPEAKER = 46575;
	
	public static final int DETACH_SKILL_ITEM = 46587;
	
	/** 修改玩家名称 */
	public static final int RENAME_PLAYER = 46651;
	
	/** 修改国家名称 */
	public static final int RENAME_COUNTRY = 46652;
	
	/** 修改宠物名称 */
	public static final int RENAME_PET = 46653;
	
	/** 建立商店 */
	public static final int SPECIAL_MARKET1 = 46581;
	
	/** 建立商店 */
	public static final int SPECIAL_MARKET2 = 46582;
	
	/** 建立商店 */
	public static final int SPECIAL_MARKET3 = 46583;
	
	/** 建立商店  */
	public static final int SPECIAL_MARKET4 = 46584;
	
	/** 强化宝石祝福卷轴  */
	public static final int SPECIAL_SMITH_SCROLL = 47100;
	
	/** 宝石钥匙 */
	public static final int SPECIAL_KEY_LV2 = 47001;
	/**
	 * Key ids run contiguously from 47001 up to SPECIAL_GEM_PROTECTOR at 47007, and isWorldUsable
	 * excludes that whole span with one range test, so any id placed inside it is excluded as
	 * well.
	 */
	public static final int SPECIAL_KEY_LV3 = 47002;
	public static final int SPECIAL_KEY_LV4 = 47003;
	public static final int SPECIAL_KEY_LV5 = 47004;
	public static final int SPECIAL_KEY_LV6 = 47005;
	public static final int SPECIAL_KEY_LV7 = 47006;
	
	/** 宝石保护钥匙 */
	public static final int SPECIAL_GEM_PROTECTOR = 47007;
	
	//资源道具
	/** 木材*/
	public static final int RESOURCE_WOOD = 46060;
	/** 石头 */
	public static final int RESOURCE_ROCK = 46061;
	/** 矿石*/
	public static final int RESOURCE_IRON = 46062;

	public long sn = 0;	
	public int playerID = 0;
	public short quantity = 0;
	/**
	 * Once this is zero or below, get and getPowerValue stop reporting stats; for pet items it
	 * holds the hunger value written by updatePetData.
	 */
	public byte durability = 0;
	/**
	 * For pet items (type 27), attachPower, attachDone and attachValue together hold the packed
	 * pet id written by setPetID instead of gem data.
	 */
	public byte attachDone= 0;		//已经镶嵌的数量
	public byte attachPower= 0; //附加的宝石能力
	public short attachValue = 0; //附加的宝石数字
	
	public int quentityNum = 0;
	public short attachSkillID = 0;		//附加的技能编号
	public byte attachSkillLevel = 0;	//附加的技能等级
	public String attachSkillName = "";	//附加的技能名称
	public short slotPos = 0;
	
	/**
	 * Runtime flag bits from the STATUS_ constants, read by isBinded, isItemSetReady and
	 * isVipSpiritSleep.
	 */
	public byte status = 0;
	
	/**
	 * Absolute expiry in epoch milliseconds; isExpired treats zero or below, including this
	 * default of -1, as never expiring. For pets it instead holds the birth time that getPetAge
	 * counts whole days from.
	 */
	public long expireTime = -1;	
	
	public int id = 0;
	public String name = "--";
	public int icon = 0;
	public short bagIcon = 0;
	public String info = "--";
	
	public byte type = 0;
	
	public byte color;
	
	
	public byte grade = 0;
	/**
	 * For pets, updatePetData fills these requirement fields with the pet's own level and stats,
	 * and getPetDesc displays them as stats rather than requirements.
	 */
	public byte reqLv = 0;
	public short reqStr = 0;
	public short reqCon = 0;
	public short reqDex = 0;
	public short reqAgi = 0;
	public short reqWil = 0;
	public short reqIlt = 0;
	/**
	 * Template flag bits from the SETTING_ constants; init rebuilds them from autoBind,
	 * attachCount and ownTime.
	 */
	public byte setting = 0;
	public int price = 0;
	/**
	 * Ownership period in hours: createNewPlayerItem turns a positive value into an expireTime,
	 * and init sets SETTING_TIME_ITEM for it.
	 */
	public byte ownTime = 0;
	public byte power1 = 0;
	public short powerValue1 = 0;
	public byte power2 = 0;
	public short powerValue2 = 0;
	
	public byte bindPower1 = 0;
	public short bindPowerValue1 = 0;
	public byte bindPower2 = 0;
	public short bindPowerValue2 = 0;
	
	public byte atkType = 1;
	public short atkMin = 0;
	public short atkMax = 0;
	public byte hitrate = 0;
	public short def = 0;
	
	public byte autoBind;
	public byte durMax = 100;
	/**
	 * Gem capacity from the template; init only uses it to decide SETTING_ATTACHABLE and then
	 * resets it to 0.
	 */
	public byte attachCount = 0;	// 可以镶嵌宝石的数量
	public short itemSet = 0;
	public byte itemSetPower;
	public int itemSetPowerValue;
	public byte round = 0;
	public byte area = 0;
	
	//sell info
	public boolean isSelling = false;
	/**
	 * The sale fields are set together by setShopItem and reset by unsetShopItem; sellQuantity is
	 * forced to 1 for items that cannot stack.
	 */
	public short sellQuantity = 0;
	public int sellMoney1 = 0;
	public int sellMoney2 = 0;
	public int sellMoney3 = 0;
	/**
	 * setItem copies money1 to money3 from the template and createShopItem fills them with its
	 * three prices in order; money4 is set by neither.
	 */
	public int money1;
	public int money2;
	public int money3;
	public int money4;
	
	public int marketID = 0;
	
	/**
	 * setItem appends the template's Pylon objects to these lists, so both items hold the same
	 * objects; getDesc prints one line per entry in pylonDetails.
	 */
	public List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	public List<Pylon> pylonDetails = new ArrayList<Pylon>();
	public int pylonValue = -1;
	
	public int storeID = 0;

	private VEquipmentPylon equipmentPylon;

	/**
	 * Makes a new player-owned copy of a template. A positive ownTime becomes an expiry that many
	 * hours from now, for example ownTime 24 gives now plus 86,400,000 ms; otherwise the
	 * template's own expireTime is kept. The bound bit is set up front when the template
	 * auto-binds. Returns null for a null template.
	 */
	public static Item createNewPlayerItem(Item template, int playerID, short slotPos, short quantity, long sn){
		if(template == null) return null;
		Item _item = null;
		long expireTime = template.expireTime;
		if(template.ownTime > 0){
			// The 60L literal makes the product a long before it is multiplied, so the millisecond
			// value cannot overflow int.
			expireTime = System.currentTimeMillis() + template.ownTime * 60L * 60 * 1000;
		}
		byte status = (byte)(template.isAutoBind() ? STATUS_BINDED : 0);
		_item = Item.createPlayerItem(
				template,
				playerID,
				slotPos,
				quantity,
				status,
				sn,
				template.durability,
				template.attachDone,
				(byte)template.attachPower,
				(short)template.attachValue,
				(short)template.attachSkillID,
				(byte)template.attachSkillLevel,
				(String)template.attachSkillName,
				expireTime);
		return _item;
	}
	
	/**
	 * Copies the template through setItem, then overwrites the per-instance fields with the
	 * arguments, so the attach values given here win over the template's own. The attachCount
	 * argument is stored in attachDone, the gems already set, not in the capacity field. A null
	 * template gives null.
	 */
	public static Item createPlayerItem( //server structure
			Item template, //item template
			int playerID,
			short slotPos,
			short quantity,
			byte status,
			long sn,
			byte durability,
			byte attachCount,
			byte attachPower,
			short attachValue,
			short attachSkillId,
			byte attachSkillLevel,
			String attachSkillName,
			long expireTime) {
		if (template == null) {
			return null;
		}
		Item item = new Item();
		item.setItem(template);
		item.playerID = playerID;
		item.slotPos = slotPos;
		item.quantity = quantity;
		item.status = status;
		item.sn = sn;
		item.durability = durability;
		item.attachDone = attachCount;
		item.attachPower = attachPower;
		item.attachValue = attachValue;
		item.expireTime = expireTime;
		item.attachSkillID = attachSkillId;
		item.attachSkillLevel = attachSkillLevel;
		item.attachSkillName = attachSkillName;

		return item;
	}
	
	/**
	 * Builds an item carrying only an id and a name made of "F" followed by that id, for example
	 * 46575 gives "F46575"; every other field keeps its default.
	 */
	public static Item createFakeItem(int itemID) {
		Item item = new Item();
		item.id = itemID;
		item.name = "F" + itemID;
		return item;
	}
	
	/**
	 * The three prices are stored in money1, money2 and money3 in that order, and the byte
	 * quantity is widened into the short field.
	 */
	public static Item createShopItem(int itemId, String itemName,
			short iconId, short slotId, byte quantity, int price, int coldPrice, int silverPrice) {
		Item item = new Item();
		item.id = itemId;
		item.name = itemName;
		item.bagIcon = iconId;
		item.slotPos = slotId;
		item.quantity = quantity;
		item.money1 = price;
		item.money2 = coldPrice;
		item.money3 = silverPrice;
		return item;
	}
	
	public boolean isSmithScrollItem(){
		if(Item.SPECIAL_SMITH_SCROLL == id){
			return true;
		}
		return false;
	}

	/**
	 * Copies the template's static data and its current attach and skill values onto this item,
	 * leaving slot, quantity, status, durability, expiry and sale state alone. Pylon entries are
	 * appended to the existing lists without clearing them first, so calling this twice leaves
	 * each entry listed twice.
	 */
	public void setItem(Item template) {
		if (template == null) {
			return;
		}
		this.id = template.id;
		this.name = template.name;
		this.icon = template.icon;
		this.color = template.color;
		this.bagIcon = template.bagIcon;
		this.info = template.info;
		this.type = template.type;
		this.grade = template.grade;
		this.reqLv = template.reqLv;
		this.reqStr = template.reqStr;
		this.reqCon = template.reqCon;
		this.reqDex = template.reqDex;
		this.reqAgi = template.reqAgi;
		this.reqWil = template.reqWil;
		this.reqIlt = template.reqIlt;
		this.setting = template.setting;
		this.price = template.price;
		this.ownTime = template.ownTime;
		this.power1 = template.power1;
		this.powerValue1 = template.powerValue1;
		this.power2 = template.power2;
		this.powerValue2 = template.powerValue2;
		this.bindPower1 = template.bindPower1;
		this.bindPowerValue1 = template.bindPowerValue1;
		this.bindPower2 = template.bindPower2;
		this.bindPowerValue2 = template.bindPowerValue2;
		this.atkType = template.atkType;
		this.atkMin = template.atkMin;
		this.atkMax = template.atkMax;
		this.def = template.def;
		this.hitrate = template.hitrate;
		this.autoBind = template.autoBind;
		this.durMax = template.durMax;
		this.attachCount = template.attachCount;
		this.itemSet = template.itemSet;
		this.itemSetPower = template.itemSetPower;
		this.itemSetPowerValue = template.itemSetPowerValue;
		this.round = template.round;
		this.area = template.area;
		this.money1 = template.money1;
		this.money2 = template.money2;
		this.money3 = template.money3;
		this.price = template.price;
		this.attachDone = template.attachDone;
		this.attachPower = template.attachPower;
		this.attachValue = template.attachValue;
		this.attachSkillID = template.attachSkillID;
		this.attachSkillLevel = template.attachSkillLevel;
		this.attachSkillName = template.attachSkillName;
		this.pylonValue = template.pylonValue;
		if (template.pylonDetails.size() > 0) {
			for (int i = 0; i < template.pylonDetails.size(); i++) {
				Pylon p = template.pylonDetails.get(i);
				this.pylonDetails.add(p);
			}
		}
		if (template.comingPylonDetails.size() > 0) {
			for (int i = 0; i < template.comingPylonDetails.size(); i++) {
				Pylon p = template.comingPylonDetails.get(i);
				this.comingPylonDetails.add(p);
			}
		}
	}
	
	
	/**
	 * Time-limited items never stack, whatever their type; otherwise only types 28 to 31 and 35
	 * stack.
	 */
	public boolean isStackable() {
		if(isTimeItem()) return false;
		return (type >= 28 && type <= 31) || type == 35;
	}
	
	/**
	 * Accepts item classes 1, 2 and 3 from getItemClass. Since class 2 is the fallback there,
	 * every type that getItemClass does not match explicitly counts as equipment.
	 */
	public boolean isEquipItem() {
		byte chkClass = getItemClass();
		return  chkClass==1||chkClass==3
				|| chkClass == 2;
	}
	
	/**
	 * Linear search of World.activated_item_types for this item's type; an empty array gives
	 * false.
	 */
	public boolean isCanInjectItem() {
		byte tmpType = type;
		for(int i = 0; i< World.activated_item_types.length; i++){
			if(tmpType == World.activated_item_types[i]){
				return true;
			}
		}
		return false;
	}
	
	public boolean isPetItem() {
		return this.type == 27;
	}
	
	/**
	 * Decided by slot position alone, true for slots 0 to 19 inclusive, whatever the item's type.
	 */
	public boolean isEquip() {
		return slotPos >= 0 && slotPos <= 19;
	}
	
	/**
	 * Farm tool ids form one contiguous block of 25, from 46590 to 46614, which getFarmToolType
	 * splits into five groups of five.
	 */
	public boolean isFarmTool() {
		return id >= FARM_SPEED_UP1 && id <= FARM_PERSIST5;
	}
	
	public boolean isFarmItem() {
		return type == 35;
	}
	
	/**
	 * 获取保护果实工具增加的保护时间，其他工具返回0
	 */
	public int getProtectedTime() {
		// Only protect tools yield a value, powerValue1 times 60, for example 30 gives 1800. Any
		// other id, including non-tools for which getFarmToolType returns -1, falls to the default
		// and gives 0.
		int protectedTime = 0;
		byte farmToolType = getFarmToolType(id);
		switch (farmToolType) {
		case FAMR_TOOL_TYPE_PROTECT:
			protectedTime = powerValue1 * 60;
			break;
		default:
			break;
		}
		return protectedTime;
	}
	
	/**
	 * 对于指定的生产时间，获取使用本工具后实际的生产所用时间（秒）
	 * @param produceTime 要改变的时间（秒）
	 */
	public int getProduceTime(int produceTime) {
		// Speed-up and persist tools scale the given time by powerValue1 percent with integer
		// division, for example 3600 seconds at powerValue1 80 gives 3600 * 80 / 100 = 2880. Every
		// other item returns 0, not the input unchanged.
		byte farmToolType = getFarmToolType(id);
		switch (farmToolType) {
		case FAMR_TOOL_TYPE_SPEED_UP:
		case FAMR_TOOL_PERSIST:
			produceTime = produceTime * powerValue1 / 100;
			break;
		default:
			produceTime = 0;
			break;
		}
		return produceTime;
	}
	
	/**
	 * 对于指定的生产的分数，获取用本工具之后实际应该生产的分数
	 * @param produceScore 要改变的分数
	 */
	public int getProduceScore(int produceScore) {
		// Only effect tools scale the score, by powerValue1 percent with integer division, for
		// example 15 at 150 gives 22; every other item gives 0.
		byte farmToolType = getFarmToolType(id);
		int score = 0;
		if (farmToolType == FAMR_TOOL_EFFECT) {
			score = produceScore * powerValue1 / 100;
		}
		return score;
	}
	
	/**
	 * 获取工具增加的肥料数，不是促熟或延续工具时返回0
	 */
	public int getAddFarmItemCount() {
		// Foision tools read powerValue1 but persist tools read powerValue2, because a persist
		// tool's powerValue1 is already used as a time percentage in getProduceTime.
		int addFarmItemCount = 0;
		byte farmToolType = getFarmToolType(id);
		switch (farmToolType) {
		case FAMR_TOOL_FOISION:
			addFarmItemCount = powerValue1;
			break;
		case FAMR_TOOL_PERSIST:
			addFarmItemCount = powerValue2;
			break;
		default:
			break;
		}
		return addFarmItemCount;
	}
	
	public boolean isGemItem() {
		return id >= ID_GEM_ITEM_START && id < ID_GEM_ITEM_END;
	}
	
	public boolean isAttachSkillItem() {
		return id >= ID_SKILL_ITEM_START && id < ID_SKILL_ITEM_END;
	}
	
	/**
	 * Looks up combat attributes by id: 75 and 76 give the attack range, 42 and 56 both give
	 * hitrate, 77 gives the attack type, and def is reported under 40 only for type 11 and under
	 * 41 for every other type. Unknown ids give 0.
	 */
	public int get(byte attr) {
		if (durability <= 0) {
			// 损坏的装备只保留攻击类型
			return attr == 77 ? 1 : 0;
		}
		switch (attr) {
		case 75:	return atkMin;
		case 76:	return atkMax;
		case 42:
		case 56:		return hitrate;
		case 77:		return atkType;
		case 40:			return type == 11 ? def : 0;
		case 41:			return type != 11 ? def : 0;
		default:	return 0;
		}
	}
	
	public int getPowerValue(byte powerId) {
		// Adds up every source that grants powerId: both base powers, both bound powers only while
		// STATUS_BINDED is set, the gem attachment, and the set bonus only while STATUS_ITEMSET is
		// set. For example power1 = 5 with 10 plus attachPower = 5 with 3 gives 13. A type 37 item
		// with the sleep bit, or any item at durability 0 or below, gives 0.
		if(type == 37&&isVipSpiritSleep())return 0;
		if(durability <= 0) return 0;
		int value = 0;
		if (power1 == powerId) {
			value += powerValue1;
		}
		if (power2 == powerId) {
			value += powerValue2;
		}
		if(isBinded()){
			if (bindPower1 == powerId) {
				value += bindPowerValue1;
			}
			if (bindPower2 == powerId) {
				value += bindPowerValue2;
			}
		}
		if(attachPower == powerId){
			value += attachValue;
		}
		if (isItemSetReady() && itemSetPower == powerId) {
			value += itemSetPowerValue;
		}
		return value;
	}
	
	

	/**
	 * Builds the pet tooltip, showing the level in red when the local player's level is below
	 * reqLv and in blue otherwise. Stats come from the req fields and hunger from durability, the
	 * fields where updatePetData stores them.
	 */
	public String getPetDesc(){
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		String colorStr = ((Player)World.myPlayer).level < reqLv ? "#ff0000" : "#3366FF";
		sb.append(Common.htmlColorString("("+reqLv+Common.getText(RClassReader.string.LEVEL)+")", colorStr));
		sb.append("\n");
		if(durability == 0){
			String hungerInfo = Common.getText(RClassReader.string.HUNGRY)+AndroidText.TEXT_FOR+0;
			sb.append(Common.htmlColorString("("+hungerInfo+")", "#ff0000"));
			sb.append("\n");
		}
		int age = getPetAge(); 
		short maxAge = Player.getMaxAge(grade);
		// The preview flag is consumed here: it is cleared after one use, so only the next pet
		// description shows age 0.
		if(EventMissionView.isitemPreview){
			age = 0;
			EventMissionView.isitemPreview = false;
		}
		if(age >= maxAge){
			sb.append(Common.htmlColorString("("+Common.getText(RClassReader.string.PET_AGE_HIGH)+")", "#ff0000"));
			sb.append("\n");
		}
		sb.append(Common.getText(RClassReader.string.KIND)).append("：").append(getPetGradeString(grade)+Common.getText(RClassReader.string.PET));
		sb.append("\n");
		// A sold-out entry stops after the kind line and shows no age, hunger or stats.
		if(id == SOLDOUT_ITEM_ID){
			return sb.append("("+Common.getText(RClassReader.string.HAS_SELL)+")").toString();
		}
		if(info.length() > 0 && !"0".equals(info)){
			sb.append(info).append("\n");
		}
		sb.append(Common.getText(RClassReader.string.AGE)+"："+age+"/"+maxAge);
		sb.append("\n");
		sb.append(Common.getText(RClassReader.string.HUNGRY)+"："+durability+"/"+durMax);
		sb.append("\n");
		sb.append(Common.getAttrStr(4)+":"+reqStr);
		sb.append(" ");
		sb.append(Common.getAttrStr(5)+":"+reqCon);
		sb.append("\n");
		sb.append(Common.getAttrStr(9)+":"+reqDex);
		sb.append(" ");
		sb.append(Common.getAttrStr(8)+":"+reqAgi);
		sb.append("\n");
		sb.append(Common.getAttrStr(7)+":"+reqWil);
		sb.append(" ");
		sb.append(Common.getAttrStr(6)+":"+reqIlt);
		sb.append("\n");
		
		if(atkMin > 0 && atkMax > 0){
			sb.append(Common.getText(RClassReader.string.BASE)+Common.getText(RClassReader.string.ATTACK_POWER)+"：");
			sb.append(atkMin+"-"+atkMax);
			sb.append("\n");
		}
		
		return sb.toString().trim();
	}
	
	public String getDesc(){
		// Uses style 0 and the item's own identified flag.
		return getDesc((byte)0, isIdentified());
	}
	
	/**
	 * Builds the full multi-line tooltip and hands pet items to getPetDesc. Two branches return
	 * early: the sold-out id stops right after the item-set line, and power1 100 stops after the
	 * requirements, skipping kind, stats, effects and durability.
	 */
	public String getDesc(byte style, boolean isIden) {
		if(isPetItem()) return getPetDesc();
		StringBuffer sb = new StringBuffer();

		sb.append(name);
		if(isEquipItem() && durability == 0){
			sb.append("("+Common.getText(RClassReader.string.HAS_MANGLE)+")");
		}
		if(isTimeItem() && isExpired()){
			sb.append("("+Common.getText(RClassReader.string.OVERDUE)+")");
		}
		if(type == 37&&isVipSpiritSleep()) {
			sb.append(Common.htmlColorString("("+Common.getText(RClassReader.string.VIP_SLEEP)+")","#ff0000"));
		}
		sb.append("\n");
		
		sb.append(Common.getText(RClassReader.string.GRADE)+"："+getGradeString(grade));
		sb.append("\n");

		// During the tutorial the item-set line appears here, above the description; otherwise the
		// later block prints it after the bound effects. Each item therefore shows it exactly
		// once.
		if(World.isTutorialDoing()&&itemSet>0){
			sb.append(Common.getText(RClassReader.string.ITEM_SET)).append("：");
			if(itemSetPower <= 0){
				sb.append(" -- ");
			}else{
				String attrDesc = Skill.getPowerDesc(itemSetPower, itemSetPowerValue);
				if(attrDesc.length() != 0){
					// #3366FF when the set bonus is active through STATUS_ITEMSET, #B0A67A when it
					// is not.
					if(isItemSetReady()){
						sb.append(Common.htmlColorString(attrDesc, "#3366FF"));
					}else{
						sb.append(Common.htmlColorString(attrDesc, "#B0A67A"));
					}
				}
			}
			sb.append("\n");
		}
		
		if(id == SOLDOUT_ITEM_ID){
			return sb.append("("+Common.getText(RClassReader.string.HAS_SELL)+")").toString();
		}
		
		if(info.length() > 0 && !"0".equals(info)){
			sb.append(info).append("\n");
		}
		
		if(type != 37&&isAutoBind()){
			sb.append("("+Common.getText(RClassReader.string.AUTO_BIND_ITEM)+")");
			sb.append("\n");
		}
		
		final int MAX_ATTACH = 20;
		
		if(isBinded()){
			sb.append("("+Common.getText(RClassReader.string.HAS_BIND)+")");
			sb.append("\n");
		}
		
		// The count of attached gems is shown against a fixed limit of 20, whatever the template's
		// capacity was.
		if(isAttachable()){
			sb.append(Common.getText(RClassReader.string.CAN_ATTACH_COUNT)).append("：");
			sb.append(attachDone).append("/").append(MAX_ATTACH);
			sb.append("\n");
			if(attachDone > 0){
				sb.append(Common.getText(RClassReader.string.BIJOU_EFF)).append("：");
				sb.append(Skill.getPowerDesc(attachPower, attachValue));
				sb.append("\n");
			}
		}
		
		if(isTimeItem()){
			// Whole seconds left until expireTime. A past expiry shows the invalid text, and an
			// empty string from Common.getTimeStr is replaced by the less-than-one-minute text.
			int remainTime = (int)((expireTime - System.currentTimeMillis()) / 1000);
			String timeStr = Common.getTimeStr(remainTime);
			if(remainTime <= 0){
				timeStr = Common.getText(RClassReader.string.HAS_INVALID);
			}else if(timeStr == null || timeStr.length() == 0){
				timeStr = Common.getText(RClassReader.string.LESS_THAN_ONE_MIN);
			}
			sb.append(Common.getText(RClassReader.string.VALIDTIME)+"："+timeStr);
			sb.append("\n");
		}
		
		if(power1 == 100) {
			addReqCond(sb);
			return sb.toString();
		}
		
		String typeName = getTypeName(type);
		if(typeName != null){
			sb.append(Common.getText(RClassReader.string.KIND)).append("：");
			sb.append(typeName).append("\n");
		}
		
		if(atkMin > 0 && atkMax > 0){
			sb.append(Common.getText(RClassReader.string.ATTACK_POWER)+"："+atkMin+"-"+atkMax);
			sb.append("\n");
		}
		if(hitrate != 0){
			sb.append(Common.getText(RClassReader.string.HIT)+"："+hitrate);
			sb.append("\n");
		}
		if(def != 0){
			sb.append(Common.getText(RClassReader.string.DEF)+"："+def);
			sb.append("\n");
		}
		// Power slots of -1 or above go through Skill.getPowerDesc and print only when it returns
		// text. Slots below -1 print the unknown-effect line only while the item is unidentified,
		// and print nothing once it is identified.
		if(power1 >= -1){
			String attrDesc = Skill.getPowerDesc(power1, powerValue1);
			if(attrDesc.length() != 0){
				sb.append(Common.getText(RClassReader.string.EFFECT)).append("：");
				sb.append(attrDesc);
				sb.append("\n");
			}
		}else{
			if(!isIden) {
				sb.append(Common.getText(RClassReader.string.EFFECT)).append("：");
				sb.append(Common.getText(RClassReader.string.UNKONWN));
				sb.append("\n");
			}
		}
		if(power2 >= -1){
			String attrDesc = Skill.getPowerDesc(power2, powerValue2);
			if(attrDesc.length() != 0){
				sb.append(Common.getText(RClassReader.string.EFFECT)).append("：");
				sb.append(attrDesc);
				sb.append("\n");
			}
		}else{
			if(!isIden) {
				sb.append(Common.getText(RClassReader.string.EFFECT)).append("：");
				sb.append(Common.getText(RClassReader.string.UNKONWN));
				sb.append("\n");
			}
		}
			// Bound effects are listed before binding too, drawn in #B0A67A until STATUS_BINDED is
			// set and in plain text afterwards.
			if (bindPower1 >= -1) {
				String attrDesc = Skill.getPowerDesc(bindPower1, bindPowerValue1);
				if (attrDesc.length() != 0) {
					sb.append(Common.getText(RClassReader.string.BIND_EFFECT)).append("：");
					if (isBinded()) {
						sb.append(attrDesc);
					} else {
						sb.append(Common.htmlColorString(attrDesc, "#B0A67A"));
					}
					sb.append("\n");
				}
			} else {
				if (!isIden) {
					sb.append(Common.getText(RClassReader.string.BIND_EFFECT)).append("：");
					sb.append(Common.getText(RClassReader.string.UNKONWN));
					sb.append("\n");
				}
			}
			if (bindPower2 >= -1) {
				String attrDesc = Skill.getPowerDesc(bindPower2, bindPowerValue2);
				if (attrDesc.length() != 0) {
					sb.append(Common.getText(RClassReader.string.BIND_EFFECT)).append("：");
					if (isBinded()) {
						sb.append(attrDesc);
					} else {
						sb.append(Common.htmlColorString(attrDesc, "#B0A67A"));
					}
					sb.append("\n");
				}
			} else {
				if (!isIden) {
					sb.append(Common.getText(RClassReader.string.BIND_EFFECT)).append("：");
					sb.append(Common.getText(RClassReader.string.UNKONWN));
					sb.append("\n");
				}
			}
		
		if(itemSet > 0 && !World.isTutorialDoing()){
			sb.append(Common.getText(RClassReader.string.ITEM_SET)).append("：");
			if(itemSetPower <= 0){
				sb.append(" -- ");
			}else{
				String attrDesc = Skill.getPowerDesc(itemSetPower, itemSetPowerValue);
				if(attrDesc.length() != 0){
					if(isItemSetReady()){
						sb.append(Common.htmlColorString(attrDesc, "#3366FF"));
					}else{
						sb.append(Common.htmlColorString(attrDesc, "#B0A67A"));
					}
				}
			}
			sb.append("\n");
		}
		
		if(attachSkillID > 0){
			sb.append(Common.getText(RClassReader.string.ATTACH_SKILL)).append("：");
			sb.append(this.attachSkillName+"("+this.attachSkillLevel+Common.getText(RClassReader.string.LEVEL)+")");
			sb.append("\n");
		}
		
		if(round > 0){
			sb.append(Common.getText(RClassReader.string.LAST_ROUND)).append("：");
			sb.append(round);
			sb.append("\n");
		}
		
		if(type == 29 || type == 30){
			sb.append(Common.getText(RClassReader.string.TARGET_RANGE)).append("：");
			sb.append(Skill.getAreaDesc(area));
			sb.append("\n");
		}
		
		addReqCond(sb);
		
		if(isEquipItem()){
			sb.append(Common.getText(RClassReader.string.DURABILITY)).append("：");
			sb.append(durability).append("/").append(durMax);
			sb.append("\n");
		}
		
		// One line per pylon entry, with the power id narrowed to a byte for Skill.getPowerDesc.
		if(pylonDetails.size() > 0){
			Pylon itemP;
			for(int i=0;i<pylonDetails.size();i++){
				itemP = (Pylon)pylonDetails.get(i);
				sb.append(Common.getText(RClassReader.string.PYLON)).append("：");
				sb.append(Skill.getPowerDesc((byte)itemP.getPower(), itemP.getValue()));
				sb.append("\n");
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Writes the requirement line only when some requirement is positive, joining the positive
	 * ones with commas; isFirst keeps a leading comma out when reqLv is 0. For example reqStr 20
	 * and reqDex 15 alone give the label, then 20 with attribute 4's name, a comma, and 15 with
	 * attribute 9's name.
	 */
	private void addReqCond(StringBuffer sb) {
		if (reqLv > 0 || reqStr > 0 || reqCon > 0 || reqDex > 0
				|| reqAgi > 0 || reqIlt > 0 || reqWil > 0) {
			sb.append(Common.getText(RClassReader.string.REQUIREMENT)).append("：");
			boolean isFirst = true;
			if(reqLv > 0){
				sb.append(reqLv+Common.getText(RClassReader.string.LEVEL));
				isFirst = false;
			}
			if(reqStr > 0){
				if(!isFirst) sb.append(",");
				sb.append(reqStr+Common.getAttrStr(4));
				isFirst = false;
			}
			if(reqCon > 0){
				if(!isFirst) sb.append(",");
				sb.append(reqCon+Common.getAttrStr(5));
				isFirst = false;
			}
			if(reqDex > 0){
				if(!isFirst) sb.append(",");
				sb.append(reqDex+Common.getAttrStr(9));
				isFirst = false;
			}
			if(reqAgi > 0){
				if(!isFirst) sb.append(",");
				sb.append(reqAgi+Common.getAttrStr(8));
				isFirst = false;
			}
			if(reqWil > 0){
				if(!isFirst) sb.append(",");
				sb.append(reqWil+Common.getAttrStr(7));
				isFirst = false;
			}
			if(reqIlt > 0){
				if(!isFirst) sb.append(",");
				sb.append(reqIlt+Common.getAttrStr(6));
				isFirst = false;
			}
			sb.append("\n");
		}
	}

	/**
	 * Types 36 and 38 are renumbered to 35 and 36 before the lookup, so types 35 and 36 share one
	 * name. Type 37 has no name, and anything outside TYPE_NAME_INDEX_LIST gives null, which
	 * getDesc uses to skip the kind line.
	 */
	public static String getTypeName(int type) {
		// 部分类型映射到名称表中的其他位置
		if (type == 36) {
			type = 35;
		} else if (type == 38) {
			type = 36;
		}
		if (type == 37) {
			return null;
		}
		if (type == 38) {
			return Common.getText(RClassReader.string.CLOAK);
		}
		if (type >= 0 && type < Common.TYPE_NAME_INDEX_LIST.length) {
			return Common.getText(Common.TYPE_NAME_INDEX_LIST[type]);
		}
		return null;
	}

	/**根据type判断出装备的类别*/
	public byte getItemClass(){
		// Type 27 gives class 3, 28 gives 5, 12 to 25 and 36 give 1, 29 to 31 and 35 give 4, and
		// everything else gives 2. isEquipItem accepts classes 1 to 3, and getAttrDesc compares
		// attack and hit only for class 1 and defence only for class 2.
		if(type==27)return 3;
		if(type==28)return 5;
		if(type>=12&&type<=25)return 1;
		if(type==36)return 1;
		if((type>=29&&type<=31)||type==35)return 4;
		return 2;
	}
	
	/**
	 * Only equipment with a positive durMax can need repair, and only while durability is below
	 * that maximum.
	 */
	public  boolean needRepair(){
		if(!isEquipItem()){
			return false;
		}
		if(durMax <=0 ){
			return false;
		}
		if(durability < durMax){
			return true;
		}
		return false;
	}
	
	public int getRepairCost() {
		// Missing durability times (grade + 1) times a level factor that rises every 10 levels;
		// for example durMax 100, durability 60, grade 2 and reqLv 25 give 40 * 3 * 3 = 360.
		int levelFactor = reqLv / 10 + 1;
		return (durMax - durability) * (grade + 1) * levelFactor;
	}

	public static String getPetGradeString(int grade){
		// Grades 0 to 3 map to localized names, with the second and fourth entries differing from
		// getGradeString; any other grade is printed as its number, for example 7 gives "7".
		final String[] gradeString = {Common.getText(RClassReader.string.GRADE_1), Common.getText(RClassReader.string.RARITY),
				Common.getText(RClassReader.string.GRADE_3), Common.getText(RClassReader.string.LEGEND)};
		String result = "";
		if(grade >= 0 && grade < gradeString.length){
			result = gradeString[grade];
		}else{
			result = grade+"";
		}

		return result;
	}
	
	public static String getGradeString(int grade){
		final String[] gradeString = {Common.getText(RClassReader.string.GRADE_1), Common.getText(RClassReader.string.GRADE_2),
				Common.getText(RClassReader.string.GRADE_3), Common.getText(RClassReader.string.GRADE_4)};
		String result = "";
		if(grade >= 0 && grade < gradeString.length){
			result = gradeString[grade];
		}else{
			result = grade+"";
		}

		return result;
	}
	
	/**
	 * Marks the item as on sale with its three sale prices. Items that cannot stack always sell a
	 * quantity of 1, whatever is requested.
	 */
	public void setShopItem(int sellMoney1, int sellMoney2, int sellMoney3, short sellQuantity) {
		isSelling = true;
		this.sellMoney1 = sellMoney1;
		this.sellMoney2 = sellMoney2;
		this.sellMoney3 = sellMoney3;
		if (isStackable()) {
			this.sellQuantity = sellQuantity;
		} else {
			this.sellQuantity = 1;
		}
	}
	
	public void unsetShopItem() {
		isSelling = false;
		sellMoney1 = 0;
		sellMoney2 = 0;
		sellMoney3 = 0;
		sellQuantity = 0;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Applies both power slots in battle through Skill.processBattlePower and gathers all non-null
	 * Control results into one Vector in slot order. Returns null when either player is null and
	 * an empty Vector when both slots are 0.
	 */
	public Vector use(Player user, Player target) {
		if (user == null) {
			return null;
		}
		if (target == null) {
			return null;
		}
		Vector<Control> controlList = new Vector<Control>();
		if (power1 != 0) {
			// Non-negative values use EFFECT_ID_BLESS and negative values EFFECT_ID_CURSE; the
			// power2 block below makes the same split with the test written the other way round.
			byte effect = (byte)(powerValue1 >= 0 ? EFFECT_ID_BLESS : EFFECT_ID_CURSE);
			Control[] controls = Skill.processBattlePower(user, target, power1, powerValue1, (byte)-1, round, effect);
			if (controls != null) {
				for (int i = 0; i < controls.length; i++) {
					if (controls[i] != null) {
						controlList.addElement(controls[i]);
					}
				}
			}
		}
		if (power2 != 0) {
			byte effect = (byte)(powerValue2 < 0 ? EFFECT_ID_CURSE : EFFECT_ID_BLESS);
			Control[] controls = Skill.processBattlePower(user, target, power2, powerValue2, (byte)-1, round, effect);
			if (controls != null) {
				for (int i = 0; i < controls.length; i++) {
					if (controls[i] != null) {
						controlList.addElement(controls[i]);
					}
				}
			}
		}
		return controlList;
	}
	
	public boolean isBattleUsable() {
		return type == 29 || type == 30;
	}
	
	/**
	 * The exclusions are checked first, so a farm tool, any item with power 95 in either slot, a
	 * resource, a key or gem protector, or an expired item is refused even when its type would
	 * allow use. After that, only types 30 and 31 or power1 values 83 and 100 qualify.
	 */
	public boolean isWorldUsable() {
		if (isFarmTool()) return false;
		if (power1 == 95 || power2 == 95) return false;
		if (id >= RESOURCE_WOOD && id <= RESOURCE_IRON) return false;
		if (id >= SPECIAL_KEY_LV2 && id <= SPECIAL_GEM_PROTECTOR) return false;
		if (isExpired()) return false;
		if (type == 31 || type == 30) return true;
		if (power1 == 83 || power1 == 100) return true;
		return false;
	}
	
	public boolean isPermissible(Player player, StringBuffer sb) {
		// The condition header is appended before the null check, so the buffer carries it even
		// when false is returned for a null player.
		sb.append(Common.getText(RClassReader.string.CONDITION));
		sb.append("\n");
		if (player == null) {
			return false;
		}
		// Passing false means pet items are checked against every attribute here, not only level.
		return checkItemReqValue(player, this, sb, false);
	}
	
	public boolean isBindStatus() {
		return isAutoBind() || isBinded();
	}
	
	public boolean isBinded() {
		return (status & Item.STATUS_BINDED) > 0;
	}
	
	public boolean isItemSetReady() {
		return (status & Item.STATUS_ITEMSET) > 0;
	}
	
	public boolean isBindable() {
		return !isPetItem();
	}
	
	public void setBind(boolean flag) {
		// Only ever sets the bit; passing false leaves status unchanged.
		if(flag) status |= STATUS_BINDED;
	}
	
	public void setItemSetReady(boolean flag) {
		if (flag) {
			status |= STATUS_ITEMSET;
		} else {
			// &= ~ clears only this bit and keeps the binding and sleep bits as they were.
			status &= ~STATUS_ITEMSET;
		}
	}
	
	public void setVipSpiritSleep(boolean flag) {
		if (flag) {
			status |= STATUS_VIP_SPIRIT_SLEEP;
		} else {
			status &= ~STATUS_VIP_SPIRIT_SLEEP;
		}
	}
	
	public boolean isVipSpiritSleep() {
		return (status & STATUS_VIP_SPIRIT_SLEEP) > 0;
	}
	
	public boolean isAttachable() {
		return (setting & SETTING_ATTACHABLE) > 0;
	}
	
	public boolean isAutoBind() {
		return (setting & SETTING_AUTOBIND) > 0;
	}
	
	public boolean isIdentified() {
		// Inverted flag: the bit marks an unidentified item, so an item whose setting lacks 0x10
		// reads as identified.
		return (setting & SETTING_NOT_IDENTIFY) <= 0;
	}
	
	public void setIdentified(boolean flag) {
		if(flag){
			// The AND produces an int, so the result is cast back to byte before being stored.
			setting = (byte)(setting & ~SETTING_NOT_IDENTIFY);
		}else{
			setting |= SETTING_NOT_IDENTIFY;
		}
	}
	
	public boolean isExpired() {
		// Zero or below means the item has no expiry; otherwise it is expired from the exact
		// expiry millisecond onward.
		if(expireTime <= 0) return false;
		return expireTime - System.currentTimeMillis() <= 0;
	}
	
	public boolean isTimeItem() {
		return (setting & SETTING_TIME_ITEM) > 0;
	}
	
	/**
	 * Localized labels read once when the class loads. Entry i labels ATTR_NAME[i], and
	 * getAttrDesc rejects any key whose index lies past the end of this array.
	 */
	static final String[] ATTR_DESC;
	static
	{
		ATTR_DESC = Common.getUnformattedTextArray(RClassReader.array.COMPARE_DESC);
	}
	
	/**
	 * Keys for getAttrDesc. getDescCompareNew walks them in this order, so reordering changes both
	 * the row order and which ATTR_DESC label each key receives.
	 */
	static final String[] ATTR_NAME = new String[]{
	    "name",	            // 名称
	    "isBind",           // 是否绑定
	    "grade",            // 等级
	    "attachCount",      // 可镶嵌数
	    "attachPower",      // 镶嵌效果
	    "atk",              // 攻击力
	    "hitrate",          // 命中
	    "def",              // 防御力
	    "power1",           // 装备属性1
		"power2",           // 装备属性2
	    "bindPower1",       // 邦定属性1
	    "bindPower2",       // 邦定属性2
	    "itemSet",          // 特效
	    "Enchant",          // 天赋
	    "remainTime",       // 有效期
	    "req",              // 使用需求
	    "dur",				// 耐久度
	    "info",             // 物品说明
	};
	
	/**
	 * Puts the two numbers into slots 1 and 2, the larger in green #00dc00 and the smaller in red,
	 * and plain when they are equal; for example 30 against 25 gives a green 30 and a red 25.
	 * Arrays shorter than 3 are left untouched.
	 */
	private static void setDescColor(String[] desc, int org, int fre){
		if(desc == null || desc.length < 3)return;
		if(org > fre) {
			desc[1] = Common.htmlColorString(org+"", "#00dc00");
			desc[2] = Common.htmlColorString(fre+"", "#ff0000");
		      
		} else if(org < fre) {
			desc[1] = Common.htmlColorString(org+"", "#ff0000");
			desc[2] = Common.htmlColorString(fre+"", "#00dc00");
		} else {
			desc[1] = org+"";
			desc[2] = fre+"";
		}
	}
	/**
	 * Index of the key in ATTR_NAME, or -1 when the key is null, empty or not listed.
	 */
	private static int findAttr (String name) {
		if (name == null || "".equals(name)) {
			return -1;
		}
		for (int i = 0; i < ATTR_NAME.length; i++) {
			if (name.equals(ATTR_NAME[i])) {
				return i;
			}
		}
		return -1;
	}

	private String getRemainTimeStr() {
		// Picks the largest whole unit by integer division: 45 gives seconds, 7200 gives 2 hours
		// and 90000 gives 1 day. A value of -1 from getRemainTime means the item is not timed, and
		// 0 means it has expired.
		int remainTime = getRemainTime();
		if (remainTime < 0) {
			return Common.getText(RClassReader.string.NOT_TIME_ITEM);
		}
		if (remainTime == 0) {
			return Common.getText(RClassReader.string.INDEX_OVERDUE);
		}
		if (remainTime < 60) {
			return remainTime + Common.getText(RClassReader.string.INDEX_SEC);
		}
		if (remainTime < 3600) {
			return (remainTime/60) + Common.getText(RClassReader.string.INDEX_MIN);
		}
		if (remainTime < 86400) {
			return (remainTime/3600) + Common.getText(RClassReader.string.INDEX_HOUR);
		}
		return (remainTime/86400) + Common.getText(RClassReader.string.INDEX_DAY);
	}

	/**
	 * Gives -1 for items without the timed flag; for timed items it gives the whole seconds left,
	 * clamped at 0 once the expiry has passed.
	 */
	public int getRemainTime() {
		if (isTimeItem()) {
			long currentTime = System.currentTimeMillis();
			long remainTime = (expireTime - currentTime) / 1000;
			return remainTime > 0 ? (int)remainTime : 0;
		}
		return -1;
	}
	
	/**
	 * Unlike addReqCond, this puts the attribute name before the value, includes level through
	 * attribute 10's name, and separates entries with <br/>. The trailing tag is removed by
	 * cutting its five characters off the end.
	 */
	private String getReqStr() {
		StringBuffer reqStr = new StringBuffer();
		if (reqLv > 0) {
			reqStr.append(Common.getAttrStr(10));
			reqStr.append(reqLv);
			reqStr.append("<br/>");
		}
		if (this.reqStr > 0) {
			reqStr.append(Common.getAttrStr(4));
			reqStr.append(this.reqStr);
			reqStr.append("<br/>");
		}
		if (reqCon > 0) {
			reqStr.append(Common.getAttrStr(5));
			reqStr.append(reqCon);
			reqStr.append("<br/>");
		}
		if (reqDex > 0) {
			reqStr.append(Common.getAttrStr(9));
			reqStr.append(reqDex);
			reqStr.append("<br/>");
		}
		if (reqAgi > 0) {
			reqStr.append(Common.getAttrStr(8));
			reqStr.append(reqAgi);
			reqStr.append("<br/>");
		}
		if (reqWil > 0) {
			reqStr.append(Common.getAttrStr(7));
			reqStr.append(reqWil);
			reqStr.append("<br/>");
		}
		if (reqIlt > 0) {
			reqStr.append(Common.getAttrStr(6));
			reqStr.append(reqIlt);
			reqStr.append("<br/>");
		}
		String resultStr = reqStr.toString();
		if (resultStr.endsWith("<br/>")) {
			resultStr = resultStr.substring(0, resultStr.length() - 5);
		}
		return resultStr;
	}
	
	/**
	 * Returns {label, current value text, new value text} for one ATTR_NAME key. It returns null,
	 * hiding the row, when the key is unknown, the item classes do not fit the key, either value
	 * text is null, or both value texts are empty.
	 */
	public static String[] getAttrDesc(String name, Item curItem, Item newItem) {
		if (name == null || "".equals(name) || curItem == null || newItem == null) {
			return null;
		}
		int index = findAttr(name);
		if (index < 0 || index >= ATTR_DESC.length) {
			return null;
		}
		String[] desc = new String[3]; 
		desc[0] = ATTR_DESC[index];
		if ("name".equals(name)) {
			desc[1] = curItem.name;
			desc[2] = newItem.name;
		} else if ("isBind".equals(name)) {
			desc[1] = curItem.isAutoBind() ? Common.getText(RClassReader.string.ITEM_AUTO_BINDED)    // 自动绑定
				    : curItem.isBinded() ? Common.getText(RClassReader.string.INDEX_HAS_BIND)        // 已绑定
			        : Common.getText(RClassReader.string.ITEM_NOT_BINDED);                           // 非绑定
			desc[2] = newItem.isAutoBind() ? Common.getText(RClassReader.string.ITEM_AUTO_BINDED) 
				    : newItem.isBinded() ? Common.getText(RClassReader.string.INDEX_HAS_BIND) 
					: Common.getText(RClassReader.string.ITEM_NOT_BINDED);
		} else if ("grade".equals(name)) {
			desc[1] = getGradeString(curItem.grade);
			desc[2] = getGradeString(newItem.grade);
		} else if ("attachCount".equals(name)) {
			desc[1] = curItem.isAttachable() ? curItem.attachDone + "/" + MAX_ATTACH_COUNT
				    : Common.getText(RClassReader.string.NOT_ATTACHABLE);
			desc[2] = newItem.isAttachable() ? 
					newItem.attachDone + "/" + MAX_ATTACH_COUNT 
				    : Common.getText(RClassReader.string.NOT_ATTACHABLE);
		} else if ("attachPower".equals(name)) {
			desc[1] = Skill.getPowerDesc(curItem.attachPower, curItem.attachValue);
			desc[2] = Skill.getPowerDesc(newItem.attachPower, newItem.attachValue);
		} else if ("atk".equals(name)) {
			// Attack and hit rows appear only when both items are class 1.
			if (curItem.getItemClass() != 1
					|| newItem.getItemClass() != 1) {
				return null;
			}
			desc[1] = curItem.atkMin + "-" + curItem.atkMax;
			desc[2] = newItem.atkMin + "-" + newItem.atkMax;
		} else if ("hitrate".equals(name)) {
			if (curItem.getItemClass() != 1
					|| newItem.getItemClass() != 1) {
				return null;
			}
			desc[1] = "" + curItem.hitrate;
			desc[2] = "" + newItem.hitrate;
		} else if ("def".equals(name)) {
			if (curItem.getItemClass() != 2
					|| newItem.getItemClass() != 2) {
				return null;
			}
			// The defence row needs both items in class 2, and it is also hidden when the current
			// item's type is 10 or 8, whatever the new item's type.
			if (curItem.type == 10 || curItem.type == 8)
				return null;
			// setDescColor fills slots 1 and 2 here, colouring the higher defence green.
			setDescColor(desc, curItem.def, newItem.def);
		} else if ("power1".equals(name)) {
			desc[1] = Skill.getPowerDesc(curItem.power1, curItem.powerValue1);
			desc[2] = Skill.getPowerDesc(newItem.power1, newItem.powerValue1);
		} else if ("power2".equals(name)) {
			desc[1] = Skill.getPowerDesc(curItem.power2, curItem.powerValue2);
			desc[2] = Skill.getPowerDesc(newItem.power2, newItem.powerValue2);
		} else if ("bindPower1".equals(name)) {
			desc[1] = Skill.getPowerDesc(curItem.bindPower1, curItem.bindPowerValue1);
			desc[2] = Skill.getPowerDesc(newItem.bindPower1, newItem.bindPowerValue1);
			
			// A bound power is shown in grey #777777 on whichever side neither auto-binds nor is
			// bound.
			if(!"".equals(desc[1])) desc[1] = 
				curItem.isBindStatus() ? desc[1] : Common.htmlColorString(desc[1], "#777777");
			if(!"".equals(desc[2])) desc[2] = 
				newItem.isBindStatus() ? desc[2] : Common.htmlColorString(desc[2], "#777777");
		} else if ("bindPower2".equals(name)) {
			desc[1] = Skill.getPowerDesc(curItem.bindPower2, curItem.bindPowerValue2);
			desc[2] = Skill.getPowerDesc(newItem.bindPower2, newItem.bindPowerValue2);
			if(!"".equals(desc[1])) desc[1] = 
				curItem.isBindStatus() ? desc[1] : Common.htmlColorString(desc[1], "#777777");
			if(!"".equals(desc[2])) desc[2] = 
				newItem.isBindStatus() ? desc[2] : Common.htmlColorString(desc[2], "#777777");
		} else if ("Enchant".equals(name)) {
			desc[1] = curItem.attachSkillID > 0 ? curItem.attachSkillName  + "(" + curItem.attachSkillLevel + Common.getText(RClassReader.string.LEVEL) + ")" : "";
			desc[2] = newItem.attachSkillID > 0 ? newItem.attachSkillName  + "(" + newItem.attachSkillLevel + Common.getText(RClassReader.string.LEVEL) + ")" : "";
		} else if ("itemSet".equals(name)) {
			desc[1] = curItem.itemSet > 0 ? Skill.getPowerDesc(curItem.itemSetPower, curItem.itemSetPowerValue) : "";
			desc[2] = newItem.itemSet > 0 ? Skill.getPowerDesc(newItem.itemSetPower, newItem.itemSetPowerValue) : "";
		} else if ("remainTime".equals(name)) {
			desc[1] = curItem.isTimeItem() ? curItem.getRemainTimeStr() : Common.getText(RClassReader.string.NOT_TIME_ITEM);
			desc[2] = newItem.isTimeItem() ? newItem.getRemainTimeStr() : Common.getText(RClassReader.string.NOT_TIME_ITEM);
			// The row is dropped when neither item is timed, since both sides would show the same
			// not-timed text.
			if (Common.getText(RClassReader.string.NOT_TIME_ITEM).equals(desc[1]) && Common.getText(RClassReader.string.NOT_TIME_ITEM).equals(desc[2])) {
				return null;
			}
		} else if ("req".equals(name)) {
			desc[1] = curItem.getReqStr();
			desc[2] = newItem.getReqStr();
		} else if ("dur".equals(name)) {
			desc[1] = curItem.durability+"/"+curItem.durMax;
			desc[2] = newItem.durability+"/"+newItem.durMax;
		} else if ("info".equals(name)) {
			desc[1] = "0".equals(curItem.info) ? "" : curItem.info;
			desc[2] = "0".equals(newItem.info) ? "" : newItem.info;
		} else {
			return null;
		}
		if (desc[1] == null || desc[2] == null) {
			return null;
		}
		if ("".equals(desc[1]) && "".equals(desc[2])) {
			return null;
		}
		desc[1] = "".equals(desc[1]) ? ""  : desc[1];
		desc[2] = "".equals(desc[2]) ? ""  : desc[2];
		return desc;
	}
	
	/**
	 * Collects every row that getAttrDesc does not hide, in ATTR_NAME order. Returns null unless
	 * both items are equipment, and an empty array when no row survives.
	 */
	public static String[][] getDescCompareNew(Item curItem, Item newItem) {
		if (curItem == null || newItem == null) {
			return null;
		}
		if (!curItem.isEquipItem() || !newItem.isEquipItem()) {
			return (String[][])null;
		}
		String[][]  desc = null;
		List<String[]> list = new ArrayList<String []>();
		for (int i = 0; i < ATTR_NAME.length; i++) {
			String name = ATTR_NAME[i];
			String[] tmp = getAttrDesc(name, curItem, newItem);
			if (tmp == null || tmp.length != 3) {
				continue;
			}
			list.add(tmp);
		}
		desc = new String[list.size()][];
		list.toArray(desc);
		return desc;
		
	}
	
	/**
	 * Compares this item, the candidate, against curItem as plain text, falling back to getDesc
	 * when curItem is null or this item is not equipment. Each line shows the old value, an arrow
	 * and the new value coloured by compareColorText.
	 */
	public String getDescCompare(Item curItem) {
		if (curItem == null || !isEquipItem()) {
			return getDesc();
		}
		StringBuffer sb = new StringBuffer();
		sb.append(curItem.name + " -> " + name + "\n");
		sb.append(Common.getText(RClassReader.string.GRADE) + "："
				+ compareColorText(curItem.grade, grade, Item.getGradeString(curItem.grade), Item.getGradeString(grade))
				+ "\n");
		int OldItemCount, newItemCount;
		// Gem capacity is compared as 20 or 0 from the attachable flag alone, not from the actual
		// gem counts.
		OldItemCount = curItem.isAttachable() ? MAX_ATTACH_COUNT : 0;
		newItemCount = isAttachable() ? MAX_ATTACH_COUNT : 0;
		sb.append(Common.getText(RClassReader.string.CAN_ATTACH_COUNT) + "：" + compareColorText(OldItemCount, newItemCount) + "\n");
		sb.append(Common.getText(RClassReader.string.KIND) + "：" + Item.getTypeName(curItem.type) + " -> " + Item.getTypeName(type) + "\n");
		if ((atkMin > 0 && atkMax > 0) || (curItem.atkMin > 0 && curItem.atkMax > 0)) {
			sb.append(Common.getText(RClassReader.string.ATTACK_POWER) + "(" +  Common.getText(RClassReader.string.ATTACK_MIN) + ")" + "：" 
					+ compareColorText(curItem.atkMin, atkMin) + "\n");
			sb.append(Common.getText(RClassReader.string.ATTACK_POWER) + "(" + Common.getText(RClassReader.string.ATTACK_MAX) + ")" + "：" 
					+ compareColorText(curItem.atkMax, atkMax ) + "\n");
		}
		if (hitrate != 0 || curItem.hitrate != 0) {
			sb.append(Common.getText(RClassReader.string.HIT) + "：" + compareColorText(curItem.hitrate, hitrate) + "\n");
		}
		if (def != 0 || curItem.def != 0) {
			sb.append(Common.getText(RClassReader.string.DEF) + "：" + compareColorText(curItem.def, def) + "\n");
		}
		if ((power1 > 0 || curItem.power1 > 0)) {
			String effect1 = Skill.getPowerDesc(curItem.power1, curItem.powerValue1);
			String effect2 = Skill.getPowerDesc(power1, powerValue1);
			if (effect1.length() == 0) {
				effect1 = "(" + Common.getText(RClassReader.string.NO_EFFECT) + ")";
			}
			if (effect2.length() == 0) {
				effect2 = "(" + Common.getText(RClassReader.string.NO_EFFECT) + ")";
			}
			// With the same power id on both sides the values are compared; with two different
			// non-zero ids both texts are shown uncoloured; when one side is 0 the ids decide the
			// colour, so gaining a positive power shows blue and losing one shows red.
			sb.append(Common.getText(RClassReader.string.EFFECT) + "：" 
					+ (power1 == curItem.power1 ? compareColorText(curItem.powerValue1, powerValue1, effect1, effect2, "\n" + " -> ")
							: 
								(power1 != 0 && curItem.power1 != 0) ? effect1 + "\n -> " + effect2 : compareColorText(curItem.power1, power1, effect1, effect2, "\n" + " -> "))
					+ "\n");
		}
		if ((power2 > 0 || curItem.power2 > 0)) {
			String effect1 = Skill.getPowerDesc(curItem.power2, curItem.powerValue2);
			String effect2 = Skill.getPowerDesc(power2, powerValue2);
			if (effect1.length() == 0) {
				effect1 = "(" + Common.getText(RClassReader.string.NO_EFFECT) + ")";
			}
			if (effect2.length() == 0) {
				effect2 = "(" + Common.getText(RClassReader.string.NO_EFFECT) + ")";
			}
			sb.append(Common.getText(RClassReader.string.EFFECT) + "：" 
					+ (power2 == curItem.power2 ? compareColorText(curItem.powerValue2, powerValue2, effect1, effect2, "\n" + " -> ")
							: 
								(power2 != 0 && curItem.power2 != 0) ? effect1 + "\n -> " + effect2 : compareColorText(curItem.power2, power2, effect1, effect2, "\n" + " -> "))
					+ "\n");
		}
		if ((bindPower1 > 0 || curItem.bindPower1 > 0)) {
			String effect1 = Skill.getPowerDesc(curItem.bindPower1, curItem.bindPowerValue1);
			String effect2 = Skill.getPowerDesc(bindPower1, bindPowerValue1);
			if (effect1.length() == 0) {
				effect1 = "(" + Common.getText(RClassReader.string.NO_BIND_EFFECT) + ")";
			}
			if (effect2.length() == 0) {
				effect2 = "(" + Common.getText(RClassReader.string.NO_BIND_EFFECT) + ")";
			}
			sb.append(Common.getText(RClassReader.string.BIND_EFFECT) + "：" 
					+ (bindPower1 == curItem.bindPower1 ? compareColorText(curItem.bindPowerValue1, bindPowerValue1, effect1, effect2, "\n" + " -> ")
							: 
								(bindPower1 != 0 && curItem.bindPower1 != 0) ? effect1 + "\n -> " + effect2 : compareColorText(curItem.bindPower1, bindPower1, effect1, effect2, "\n" + " -> "))
					+ "\n");
		}
		if ((bindPower2 > 0 || curItem.bindPower2 > 0)) {
			String effect1 = Skill.getPowerDesc(curItem.bindPower2, curItem.bindPowerValue2);
			String effect2 = Skill.getPowerDesc(bindPower2, bindPowerValue2);
			if (effect1.length() == 0) {
				effect1 = "(" + Common.getText(RClassReader.string.NO_BIND_EFFECT) + ")";
			}
			if (effect2.length() == 0) {
				effect2 = "(" + Common.getText(RClassReader.string.NO_BIND_EFFECT) + ")";
			}
			sb.append(Common.getText(RClassReader.string.BIND_EFFECT) + "：" 
					+ (bindPower2 == curItem.bindPower2 ? compareColorText(curItem.bindPowerValue2, bindPowerValue2, effect1, effect2, "\n" + " -> ")
							: 
								(bindPower2 != 0 && curItem.bindPower2 != 0) ? effect1 + "\n -> " + effect2 : compareColorText(curItem.bindPower2, bindPower2, effect1, effect2, "\n" + " -> "))
					+ "\n");
		}
		// The durability lines are always printed, even when both sides are equal.
		sb.append(Common.getText(RClassReader.string.DURABILITY) + "：" + compareColorText(curItem.durability, durability) + "\n");
		sb.append(Common.getText(RClassReader.string.DURABILITY_MAX) + "：" + compareColorText(curItem.durMax, durMax) + "\n");
		return sb.toString().trim();
	}
	
	public static String compareColorText(int org, int fre) {
		return compareColorText(org, fre, org + "", fre + "", " -> ");
	}
	
	public static String compareColorText(int org, int fre, String org_s, String fre_s) {
		return compareColorText(org, fre, org_s, fre_s, " -> ");
	}
	
	/**
	 * Joins the old text, the separator and the new text, colouring the new text #3366FF when fre
	 * is higher and #ff0000 when lower; for example 10 and 12 give "10 -> " followed by a blue
	 * "12".
	 */
	public static String compareColorText(int org, int fre, String org_s, String fre_s, String like) {
		String desc = "";
		desc = org_s + like;
		if (fre > org) {
			desc += Common.htmlColorString(fre_s, "#3366FF");
		} else if (fre == org) {
			desc += fre_s;
		} else {
			desc += Common.htmlColorString(fre_s, "#ff0000");
		}
		return desc;
	}
	
	/**
	 * Rebuilds setting from the raw template fields and resets the instance state.
	 * SETTING_ATTACHABLE is read from attachCount before attachCount is zeroed, so these steps
	 * must keep this order; durability starts full at durMax.
	 */
	public void init() {
		setting = 0;
		// Only an autoBind value of exactly 1 sets the flag.
		if(autoBind == 1)setting |= SETTING_AUTOBIND;
		if(attachCount > 0) setting |= SETTING_ATTACHABLE;
		if(ownTime > MAX_OWNTIME){
			ownTime = 24;
		}
		if(ownTime > 0) setting |= SETTING_TIME_ITEM;
		durability = durMax;
		attachCount=0;
		attachDone= 0;
		attachPower=0;
		attachValue = 0;
	}
	
	/**
	 * Returns an empty string for several power1 values and special ids, so those items show no
	 * effect text at all. For power1 97 it shows power2's text plus a duration of powerValue1 * 60
	 * seconds, for example 30 gives 1800 formatted by Common.getTimeStr. Otherwise it writes one
	 * line for each positive power that has text, and returns the no-effect text when nothing was
	 * written.
	 */
	public String getPowerDesc() {
		if(power1 == (byte)0x80) return "";
		if(power1 >= 0x55 && power1 <= 0x5a) return "";
		if(power1 == 100) return "";
		if(power1 == 0x52) return "";
		if(power1 == 0x53) return "";
		if (id == SPECIAL_RESET_SKILL || id == SPECIAL_RESET_AGE 
				|| id == SPECIAL_RESET_PET|| id == SPECIAL_RESET_CP 
				|| id == 46579 || id == 46528) return "";
		
		StringBuffer sb = new StringBuffer();
		if(power1 == 97){
			sb.append(Skill.getPowerDesc(power2, powerValue2));
			sb.append(Common.getText(RClassReader.string.LAST_TIME)+": "+Common.getTimeStr(powerValue1 * 60));
		}else{
			if(power1 > 0){
				String format = Skill.getPowerDesc(power1, powerValue1);
				if(format.length() != 0){
					sb.append(format).append("\n");
				}
			}
			if(power2 > 0){
				String format = Skill.getPowerDesc(power2, powerValue2);
				if(format.length() != 0){
					sb.append(format).append("\n");
				}
			}
		}
		if(sb.length() == 0){
			return Common.getText(RClassReader.string.NO_EFFECT);
		}
		return sb.toString();
	}
	
	/**
	 * Checks every requirement without stopping at the first failure, appending one line per
	 * shortfall with the required and current values, so the buffer lists all problems at once.
	 * Player attributes are read through player.get with ids 4 to 9, the same ids passed to
	 * Common.getAttrStr for their names. isEquip is true from canEquipItem and false from
	 * isPermissible, so only the equip path stops after the level check for pets.
	 */
	public static boolean checkItemReqValue(Player player, Item item, StringBuffer strs, boolean isEquip) {
		boolean enabled = true;
		if(player.level < item.reqLv) {
			strs.append(Common.getAttrStr(10)).append(Common.getText(RClassReader.string.REQUIREMENT)).append((int)item.reqLv).append(Common.getText(RClassReader.string.REQUIREMENT_NOW)).append((int)player.level).append(")").append("\n");
			enabled = false;
		}
		// 宠物只检查等级
		if(isEquip&&item.isPetItem()){
			return enabled;
		}
		if(player.get((byte)4) < item.reqStr) {
			strs.append(Common.getAttrStr(4)).append(Common.getText(RClassReader.string.REQUIREMENT)).append((int)item.reqStr).append(Common.getText(RClassReader.string.REQUIREMENT_NOW)).append(player.get((byte)4)).append(")").append("\n");
			enabled = false;
		}
		if(player.get((byte)5) < item.reqCon) {
			strs.append(Common.getAttrStr(5)).append(Common.getText(RClassReader.string.REQUIREMENT)).append((int)item.reqCon).append(Common.getText(RClassReader.string.REQUIREMENT_NOW)).append(player.get((byte)5)).append(")").append("\n");
			enabled = false;
		}
		if(player.get((byte)9) < item.reqDex) {
			strs.append(Common.getAttrStr(9)).append(Common.getText(RClassReader.string.REQUIREMENT)).append((int)item.reqDex).append(Common.getText(RClassReader.string.REQUIREMENT_NOW)).append(player.get((byte)9)).append(")").append("\n");
			enabled = false;
		}
		if(player.get((byte)8) < item.reqAgi) {
			strs.append(Common.getAttrStr(8)).append(Common.getText(RClassReader.string.REQUIREMENT)).append((int)item.reqAgi).append(Common.getText(RClassReader.string.REQUIREMENT_NOW)).append(player.get((byte)8)).append(")").append("\n");
			enabled = false;
		}
		if(player.get((byte)7) < item.reqWil) {
			strs.append(Common.getAttrStr(7)).append(Common.getText(RClassReader.string.REQUIREMENT)).append((int)item.reqWil).append(Common.getText(RClassReader.string.REQUIREMENT_NOW)).append(player.get((byte)7)).append(")").append("\n");
			enabled = false;
		}
		if(player.get((byte)6) < item.reqIlt) {
			strs.append(Common.getAttrStr(6)).append(Common.getText(RClassReader.string.REQUIREMENT)).append((int)item.reqIlt).append(Common.getText(RClassReader.string.REQUIREMENT_NOW)).append(player.get((byte)6)).append(")").append("\n");
			enabled = false;
		}
		return enabled;
	}
	
	/**
	 * Starts from whether the item is equipment or a pet, then always runs the requirement check
	 * so reasons are collected even when the type already rules the item out. A null reason buffer
	 * is replaced by a local one whose text is discarded.
	 */
	public static boolean canEquipItem(Player player, Item item, StringBuffer reason) {
		if (player == null || item == null) {
			return false;
		}
		boolean canEquip = false;
		StringBuffer infoStrs = (reason == null ? new StringBuffer() : reason);
		canEquip = item.isEquipItem() || item.isPetItem();
		// 检查需求
		if (!checkItemReqValue(player, item, infoStrs, true)) {
			canEquip = false;
		}
		return canEquip;
	}
	
	/** 跑商卡 */
	public boolean isDartTransportationItem() {
		return id == DART_TRANSPORTATION_ID;
	}
	
	/**
	 * Packs a 32-bit pet id into three fields, top byte into attachPower, next byte into
	 * attachDone and low 16 bits into attachValue; for example 0x01020304 gives 1, 2 and 0x0304.
	 * Items that are not type 27 are left unchanged.
	 */
	public void setPetID(int petID) {
		if (type != 27) {
			return;
		}
		attachPower = (byte)((petID >> 24) & 0x0FF);
		attachDone = (byte)((petID >> 16) & 0xFF);
		attachValue = (short)(petID & 0xFFFF);
	}
	
	public int getPetID() {
		if (type != 27) {
			return 0;
		}
		// The masks cancel the sign extension of negative byte and short fields, so 0x01020304 is
		// rebuilt exactly from 1, 2 and 0x0304. Items that are not type 27 give 0.
		int petID = ((attachPower << 24)& 0xFF000000) | ((attachDone << 16)& 0xFF0000) | (attachValue&0xFFFF);
		return petID;
	}
	
	public int getPetAge() {
		// Whole days since expireTime, which holds the birth time for pets; dTime is 86,400,000 ms
		// and still fits in an int. A birth time set 3.5 days ago gives age 3.
		int dTime = 24 * 60 * 60 * 1000;
		int age = (int)((System.currentTimeMillis() - expireTime) / dTime);
		return age;
	}
	
	public void updatePetData(Player t) {
		if (t == null) {
			return;
		}
		grade = t.grade;
		name = t.name;
		info = t.info;
		
		reqLv = t.level;
		reqStr = t.str;
		reqCon = t.con;
		reqAgi = t.agi;
		reqDex = t.dex;
		reqIlt = t.ilt;
		reqWil = t.wil;
		durability = t.hunger;
		
		// Stores the age as a birth time so getPetAge recomputes it later; the 24L literal keeps
		// the product a long.
		expireTime = System.currentTimeMillis() - t.age*24L*60*60*1000;
	}
	
	/**
	 * Copies only the gem and skill attachment data and the expiry from the given item; the skill
	 * name and every other field are kept.
	 */
	public void updateSmithData(Item item) {
		if (item == null) {
			return;
		}
		attachDone = item.attachDone;
		attachPower = item.attachPower;
		attachValue = item.attachValue;
		attachSkillID = item.attachSkillID;
		attachSkillLevel = item.attachSkillLevel;
		expireTime = item.expireTime;
	}

	/**
	 * True for the two pet reset ids and for items with power 103, 104 or 109 in either slot.
	 */
	public boolean isNeedEquipPet() {
		if (id == SPECIAL_RESET_AGE || id == SPECIAL_RESET_PET) return true;
		if (power1 == 103 || power2 == 103
			|| power1 == 104 || power2 == 104
			|| power1 == 109 || power2 == 109) return true;
		return false;
	}
	
	public int addAttachSkill(short id, byte level) {
		attachSkillID = id;
		attachSkillLevel = level;
		return 0;
	}
	
	/**
	 * Returns -3 for a null skill and 0 otherwise; unlike the id and level overload above, it also
	 * sets attachSkillName.
	 */
	public int addAttachSkill(Skill sk) {
		if (sk == null) {
			return -3;
		}
		attachSkillID = (short)sk.id;
		attachSkillLevel = sk.level;
		attachSkillName = sk.name;
		return 0;
	}
	
	public void removeAttachSkill() {
		attachSkillID = 0;
		attachSkillLevel = 0;
		attachSkillName = "";
	}
	
	public boolean hasAttachSkill() {
		return attachSkillID > 0;
	}
	
	/** 是否有耐久度 */
	public boolean isHasDur() {
		// Types 1 to 25, plus 26, 32, 36 and 38, carry durability.
		if (type >= 1 && type <= 25) {
			return true;
		}
		if(type == 36||type == 38||type == 26||type==32) return true;
		return false;
	}
	
	/** 是否可以镶嵌武功*/
	public boolean canAttachSkill() {
		// Types 3, 5, 8, 9, 12 to 23, 25 and 36 accept an attached skill.
		if (type == 5)return true;
		if(type == 9)return true;
		if (type == 8)return true;
		if (type == 3)return true;
		if (type == 25||type==36)return true;
		if ((type >= 12)&&(type <= 23))
			return true;
		return false;
	}
	
	/**物品或武功的使用是否需要玩家的二级密码*/
	public boolean needSubPassword(){
		// Grade 2 and above, or any gem id, requires the second password.
		return this.grade>=2||this.isGemItem();
	}
	
	/** 是否需要特殊界面输入 */
	public boolean needInputItem() {
		return id == SPECIAL_SPEAKER || RENAME_PLAYER==id || RENAME_COUNTRY==id
				|| id == RENAME_PET;
	}
	
	/**
	 * Refreshes the template fields from m_item and keeps instance state such as slot, quantity,
	 * durability, status and attachments. Unlike setItem it copies no prices, attachments or
	 * pylons, and it takes expireTime only for type 27, where that field holds the pet's birth
	 * time.
	 */
	public void setDesignData(Item m_item) {
		if(null==m_item) return;
		id=m_item.id;
		name = m_item.name;
		info = m_item.info;
		icon = m_item.icon;
		color = m_item.color;
		bagIcon = m_item.bagIcon;
			type = m_item.type;
			if(type == 27)
				expireTime = m_item.expireTime;
		
		grade = m_item.grade;
		reqLv = m_item.reqLv;
		reqStr = m_item.reqStr;
		reqCon = m_item.reqCon;
		reqDex = m_item.reqDex;
		reqAgi = m_item.reqAgi;
		reqWil = m_item.reqWil;
		reqIlt = m_item.reqIlt;
		setting = m_item.setting;
		price = m_item.price;
		ownTime = m_item.ownTime;
		power1 = m_item.power1;
		powerValue1 = m_item.powerValue1;
		power2 = m_item.power2;
		powerValue2 = m_item.powerValue2;
		
		bindPower1 = m_item.bindPower1;
		bindPowerValue1 = m_item.bindPowerValue1;
		bindPower2 = m_item.bindPower2;
		bindPowerValue2 = m_item.bindPowerValue2;
		
		atkType = m_item.atkType;
		atkMin = m_item.atkMin;
		atkMax = m_item.atkMax;
		def = m_item.def;
		hitrate = m_item.hitrate;
		
		autoBind = m_item.autoBind;
		durMax = m_item.durMax;
		attachCount = m_item.attachCount;
		itemSet = m_item.itemSet;
		itemSetPower = m_item.itemSetPower;
		itemSetPowerValue = m_item.itemSetPowerValue;
		round = m_item.round;
		area = m_item.area;
	}
	
	/**
	 * Maps a farm tool id to its tool type by its five-id group, for example 46603 falls in the
	 * effect group and gives 3; ids outside the five groups give -1.
	 */
	public static byte getFarmToolType(int itemId) {
		if (itemId >= FARM_SPEED_UP1 && itemId <= FARM_SPEED_UP5) {
			return FAMR_TOOL_TYPE_SPEED_UP;
		}
		if (itemId >= FARM_PROTECT1 && itemId <= FARM_PROTECT5) {
			return FAMR_TOOL_TYPE_PROTECT;
		}
		if (itemId >= FARM_EFFECT1 && itemId <= FARM_EFFECT5) {
			return FAMR_TOOL_EFFECT;
		}
		if (itemId >= FARM_FOISION1 && itemId <= FARM_FOISION5) {
			return FAMR_TOOL_FOISION;
		}
		if (itemId >= FARM_PERSIST1 && itemId <= FARM_PERSIST5) {
			return FAMR_TOOL_PERSIST;
		}
		return -1;
	}
    
    /** 道具效果类型：祝福 / 诅咒 */
    public static final int   EFFECT_ID_BLESS       = 9;
    /**
     * Effect ids that use passes to Skill.processBattlePower, chosen by the sign of the power
     * value.
     */
    public static final int   EFFECT_ID_CURSE       = 10;
	
}
