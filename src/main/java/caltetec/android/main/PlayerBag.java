/*
 * Keeps one player's items in a single 190-slot array split into fixed ranges: slots 0–19 are
 * equipment, 20 up to bagEnd the bag, 50 up to storeEnd three 30-slot stores, and 140–189 a
 * 50-slot farm store. Lookups, placement, equipping and moving all work by choosing indices in
 * that array and writing storage; swapItem keeps each moved item's slotPos equal to its new index.
 * Bag and store limits come from numBag and numStore, so setNumBag and setNumStore decide how far
 * bag and store scans reach. Quantity changes made by addItem and the remove methods are reported
 * to World.updatePlayerTarget, and equipping or unequipping refreshes the owner's icon fields.
 */
package caltetec.android.main;

import com.alteto.quick.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PlayerBag {
	public static final byte SHOULDER_POS = 0;
	public static final byte HELMET_POS = 1;
	public static final byte ARMOR_POS = 2;
	public static final byte WEAPON_POS = 3;
	public static final byte SHIELD_POS = 4;
	/**
	 * Works out to 4, the same index as SHIELD_POS; WEAPON_LEFT below works out to 3, the same
	 * index as WEAPON_POS.
	 */
	public static final byte WEAPON_RIGHT = WEAPON_POS + 1;
	public static final byte WEAPON_LEFT = WEAPON_RIGHT - 1;
	public static final byte COSTUME_POS = 15;
	public static final byte CLOAK_POS = 16;
	public static final byte SPIRIT_POS = 18;
	public static final byte TRANSPORT_POS = 14;
	public static final int HELMET_ICON_START = 0;
	public static final int ARMOR_ICON_START_OLD = 32;
	public static final int WEAPON_ICON_START = 750;
	public static final int SHIELD_ICON_START = 500;
	public static final int WEAPON_ICON_SHOULDER = WEAPON_ICON_START + 500;
	public static final int WEAPON_ICON_CLOAK = WEAPON_ICON_START + 564;
	public static final int ARMOR_ICON_START = 250;
	public static final byte PET_POS = 13;
	public static final int EQUIP_START = 0;
	public static final int EQUIP_END = 19;
	public static final int EQUIP_SIZE = 20;
	public static final int BAG_START = 20;
	public static final int BAG_END = 49;
	/**
	 * 19 + 31 = 50, the first index after the largest possible bag range 20–49.
	 */
	public static final int STORE_START = EQUIP_END + 31;
	public static final int FARMSTORE_START = 140;
	public static final byte FARMSTORE_ID = 3;
	// target equip slot per item type: -1 not equipable, -3 two-hand weapon, -11 ring
	public static final byte[] EQUIP_SLOT = { -1, 0, 1, 2, 10, 9, 5, 6, 7, 8, -11, 4, 3, -3, -3, 3, -3, -3, 3, -3, -3,
			-3, -3, -3, 4, -3, 14, 13, -1, -1, -1, -1, 15, -1, -1, -1, -3, 18, 16 };
		
	public static final int BAG_COUNT = 3;

	public static final int MAX_QUANTITY = 99;

	
	/**
	 * Static, so one value is shared by every PlayerBag instance.
	 */
	public static byte currentStoreID = -1;

	public int playerID = 0;
	
	public int numBag = 3;
	
	public int numStore = 3;
	
	/**
	 * With the default 3 bags this is 20 + 3 * 10 - 1 = 49; setNumBag recomputes it.
	 */
	public int bagEnd = BAG_START + numBag * 10 -1;
	
	public static final int BAG_SIZE = 10;
	
	
	public static final int STORE_SIZE = 30;
	
	public static final int STORE_COUNT = 3;
	
	public static final int MAX_STORE_SIZE = 3 ;
	
	public static final int MAX_BAG_SIZE = 3 ;
	
	public static final int FARMSTORE_END = 189;
	
	public static final int STORE_END = 139;
	
	/**
	 * With the default 3 stores this is 50 + 3 * 30 - 1 = 139; setNumStore recomputes it.
	 */
	public int storeEnd = STORE_START + numStore * STORE_SIZE -1;
	
	/**
	 * 189 + 1 = 190 slots, covering equipment, bag, stores and farm store.
	 */
	public static final int SIZE = FARMSTORE_END + 1;
	
	public static final int FARMSTORE_COUNT = 1;
	
	public static final int FARMSTORE_SIZE = 50;
	
	
	public int numFarmStore = 1;
	
	/**
	 * 140 + 1 * 50 - 1 = 189 by default; setNumFarmStore recomputes it.
	 */
	public int farmStoreEnd = (short) (FARMSTORE_START + numFarmStore * FARMSTORE_SIZE -1);
	
	/**
	 * Each slot range indexes this one array, and null marks an empty slot.
	 */
	public Item[] storage = new Item[SIZE];
	
	Player player = null;
	
	public PlayerBag(){		
	}
	
	
	
	/**
	 * storeEnd only stays inside the regular store range 50–139 when n is between 0 and 3;
	 * countFreeStorePos and isValidStorePos read this bound.
	 */
	public void setNumStore(int n){
		this.numStore = n;
		this.storeEnd = STORE_START + numStore * STORE_SIZE -1;
		
	}
	
	/**
	 * bagEnd only stays inside the bag range 20–49 when n is between 0 and 3, because every bag
	 * scan stops at bagEnd; for example, n = 2 gives 20 + 2 * 10 - 1 = 39.
	 */
	public void setNumBag(int n){
		this.numBag = n;
		this.bagEnd = BAG_START + numBag * BAG_SIZE -1;
		
	}
	
	
	/**
	 * Unlike setItem, an occupied slot is not rejected: only its quantity is copied from the
	 * incoming item and the existing object is kept. Returns -3 for a null item, -2 for a slotPos
	 * outside 0–189, otherwise 0.
	 */
	public int updateItem(Item item){
		if(storage==null)
		{	
			return -3;
		}
		if (item == null) {
			return -3;
		}
		int pos = item.slotPos;
		if (pos < 0 || pos >= SIZE) {
			return -2;
		}
		if (storage[pos] != null) {			
			storage[pos].quantity = item.quantity;			
		} else {
			storage[pos] = item;
		}
		
		return 0;
	}
	/**
	 * Replaces the item's pylon lists at index size with the given lists; a null list leaves that
	 * list as it was. The slot must already hold an item. Returns 0 for an out-of-range index,
	 * otherwise 1.
	 */
	public int setItemPylon(short size,List<Pylon> pl,List<Pylon> comingPl){
		if (size < 0 || size >= SIZE) {
			return 0;
		}
		if(storage==null){
			return 0;
		}
		if(pl != null){
			storage[size].pylonDetails.clear();
			for(int i = 0;i < pl.size(); i++){
				Pylon p = pl.get(i);
				storage[size].pylonDetails.add(p);
			}				
		}
		
		if(comingPl != null){
			storage[size].comingPylonDetails.clear();
			for(int i = 0;i < comingPl.size(); i++){
				Pylon p = comingPl.get(i);
				storage[size].comingPylonDetails.add(p);
			}
		}
		return 1;
	}
	/**
	 * Copies the player's id and bag and store counts so that bagEnd and storeEnd match that
	 * player; with a null player the defaults stay.
	 */
	public PlayerBag(Player p) {
		player = p;
		if(player !=null){
			playerID = player.id;		
			setNumBag(player.numBag);
			setNumStore(player.numStore);
		}	
	}
	
	/**
	 * Runs the one-argument constructor first, then lets the given sizes override the counts taken
	 * from the player.
	 */
	public PlayerBag(Player p,int bagSize,int storeSize) {
		this(p);
		setNumBag(bagSize);
		setNumStore(storeSize);
	}
	
	
	/**
	 * Places the item at its own slotPos and refuses an occupied slot with -2, so loading the same
	 * item twice keeps the first one.
	 */
	public int setItem(Item item) {
		if(storage==null)
		{	
			return -3;
		}
		if (item == null) {
			return -3;
		}
		int pos = item.slotPos;
		if (pos < 0 || pos >= SIZE) {
			return -2;
		}
		if (storage[pos] != null) {
			return -2;// already has item in that slot.
		}

		storage[pos] = item;
		return 0;
	}

	/**
	 * Of the three count setters, only this one is synchronized.
	 */
	public synchronized void setNumFarmStore(int n) {
		this.numFarmStore = n;
		this.farmStoreEnd = (short) (FARMSTORE_START + numFarmStore * FARMSTORE_SIZE -1);

	}

	/**
	 * Failed placements are ignored, so the result is 0 even when some items were skipped because
	 * their slot was taken or out of range.
	 */
	public int initBagItem(Vector items) {
		if(storage==null)
		{	
			return -3;
		}
		if (items == null) {
			return -3;
		}

		for (int i = 0; i < items.size(); i++) {
			setItem((Item) items.elementAt(i));
		}
		return 0;
	}

	public byte findItemPosByPowerInEquipment(byte power) {
		return findItemPosByPower(power, EQUIP_START, EQUIP_END);
	}

	public byte findItemPosByPowerInBag(byte power) {
		return findItemPosByPower(power, BAG_START, bagEnd);
	}

	/**
	 * Returns the first index in start..end whose item has a non-zero quantity and either power1
	 * or power2 equal to power, or -1 if none does.
	 */
	public byte findItemPosByPower(byte power, int start, int end) {
		for (int i = start; i <= end; i++) {
			Item item = storage[i];
			if (item == null || item.quantity == 0) {
				continue;
			}
			if (item.power1 != power && item.power2 != power) {
				continue;
			}
			return (byte) i;
		}//for
		return -1;
	}

	/**
	 * First null index in start..end inclusive, or -1; the caller must keep both bounds inside
	 * 0–189.
	 */
	public short findFreePos(short start, short end) {
		for (int i = start; i <= end; i++) {
			if (storage[i] == null) {
				return (short) i;
			}
		}
		return -1;
	}
	
	/**
	 * Bag entries with id 10000 are the empty-box placeholders left by removeBagItemByPos, so they
	 * are removed entirely; real items only lose their selling state.
	 */
	public void unsetAllShopItem() {
		for (int i = BAG_START; i <= bagEnd; i++) {
			if (storage[i] == null) {
				continue;
			}
			if (storage[i].id == 10000) {// empty box placeholder
				storage[i] = null;
			} else {
				if (storage[i].isSelling) {
					storage[i].unsetShopItem();
				}
			}
		}//for
	}

	/**
	 * For a stackable item, prefers the first bag stack with the same id and bind status that can
	 * take quantity more without passing 99; for example, a stack of 90 accepts 9 but not 10.
	 * Otherwise it falls back to the first empty bag slot, and -1 means the bag is full.
	 */
	public short nextFreePos(Item item, int quantity) {
		short pos = -1;
		if (item == null) {
			return -1;
		}
		if (item.isStackable()) {
			for (int i = BAG_START; i <= bagEnd; i++) {
				if (storage[i] != null && storage[i].id == item.id
						&& storage[i].isBindStatus() == item.isBindStatus() &&
						(storage[i].quantity + quantity) <= MAX_QUANTITY) { 
					pos = (short) i;
					break;
				}
			}
		}
		if (pos >= 0) {
			return pos;
		}
		return nextFreePos();
	}

	public short nextFreePos() {
		return findFreePos((short) BAG_START, (short) bagEnd);
	}

	/**
	 * Counts occupied slots in start..end inclusive; equipRing and equipTwoHandWeapon use it to
	 * see how many ring or hand slots are filled.
	 */
	public short countUsedSlot(short start, short end) {
		byte ret = 0;
		for (int i = start; i <= end; i++) {
			if (storage[i] != null) {
				ret ++;
			}
		}
		return ret;
	}
	
	public short countFreePos() {
		short ret = 0;
		for (int i = BAG_START; i <= bagEnd; i++) {
			if (storage[i] == null) {
				ret ++;
			}
		}
		return ret;
	}

	/**
	 * The store range is computed from storeID: store 1 covers 50 + 30 = 80 through 109, while
	 * FARMSTORE_ID 3 starts at 140 and runs 50 slots to 189. Stackable items first look for a
	 * stack of the same id and isBinded state with room for quantity, then for an empty slot in
	 * that store.
	 */
	public short nextFreeStorePos(Item item, byte storeID, int quantity) {
		short pos = -1;
		if (item == null) {
			return -1;
		}
		
		short storeStart = (short) (STORE_START + storeID * STORE_SIZE);

		short storeEnd = (short) (storeStart + STORE_SIZE - 1);		
		if(storeID==FARMSTORE_ID){
			storeEnd = (short) (storeStart + FARMSTORE_SIZE - 1);
		}
		
		if (item.isStackable()) {
			for (int i = storeStart; i <= storeEnd; i++) {
				if (storage[i] != null && storage[i].id == item.id
						&& storage[i].isBinded() == item.isBinded() && 	
						(storage[i].quantity + quantity) <= MAX_QUANTITY) {
					pos = (short) i;
					break;
				}
			}
		}
		if (pos >= 0) {
			return pos;
		}
		return findFreePos(storeStart, (short) storeEnd);
	}

	/**
	 * Only the regular stores up to storeEnd are counted; the farm store is not.
	 */
	public short countFreeStorePos() {
		short ret = 0;
		for (int i = STORE_START; i <= storeEnd; i++) {
			if (storage[i] == null) {
				ret ++;
			}
		}
		return ret;
	}

	/**
	 * Returns null both for an empty slot and for an index outside 0–189.
	 */
	public Item getItem(short pos) {
		if(storage==null)
		{	
			return null;
		}		
		if (pos < 0 || pos >= SIZE) {
			return null;
		}
		return storage[pos];
	}
	
	/**
	 * Scans every range, including equipment and stores, and returns the lowest-indexed match.
	 */
	public Item getItemByID(int id) {
		for (int i = 0; i < SIZE; i++) {
			if (storage[i] == null) {
				continue;
			}
			if (storage[i].id == id) {
				return storage[i];
			}
		}//for
		return null;
	}

	public short getSlotPos(int id) {
		for (short i = 0; i < SIZE; i++) {
			if (storage[i] == null || storage[i].id != id) {
				continue;
			}
			return i;
		}//for
		return -1;
	}

	public int getBagItemSizeByPos(short pos) {
		Item item = getItem(pos);
		if (item != null) {
			return item.quantity;
		} else {
			return 0;
		}
	}

	/**
	 * Sums quantity over all bag slots holding this id, so split stacks add up: stacks of 40 and
	 * 30 give 70.
	 */
	public int getBagItemSize(int id) {
		int q = 0;
		for (byte i = BAG_START; i <= bagEnd; i++) {
			if (storage[i] == null) {
				continue;
			}
			if (storage[i].id == id) {
				q += storage[i].quantity;
			}
		}
		return q;
	}

	public Item getBagItemBySlot(short slot) {
		if(storage==null)
		{	
			return null;
		}	
		if (slot < BAG_START || slot > bagEnd) {
			return null;
		}
		return storage[slot];
	}

	public Item getBagItem(int id) {
		for (int i = BAG_START; i <= bagEnd; i++) {
			if (storage[i] == null) {
				continue;
			}
			if (storage[i].id == id) {
				return storage[i];
			}
		}//for
		return null;
	}

	public short getBagSlotPos(int id) {
		for (short i = BAG_START; i <= bagEnd; i++) {
			if (storage[i] == null || storage[i].id != id) {
				continue;
			}
			return i;
		}//for
		return -1;
	}

	/**
	 * Subtracts quan from the item at slotPos and clears the slot when the quantity reaches 0.
	 * Returns -3 for an empty slot, -2 when quan exceeds the stack and -1 for negative quan; the
	 * target update is sent with -quan.
	 */
	public int removeBagItemByPos(short slotPos, int quan) {
		Item item = getItem(slotPos);
		if (item == null) {
			return -3;// no item at that slotPos.
		}

		if (quan > item.quantity) {
			return -2;
		}
		
		if(quan < 0) {
			return -1;
		}

		item.quantity -= quan;

		if (item.quantity <= 0) {
			storage[slotPos] = null;
		}

		// A selling item that has no market entry keeps its sale quantity in step, and an emptied
		// slot is filled with an id 10000 placeholder carrying the old name, icon and grade so the
		// listing keeps its place.
		if (item.isSelling && item.marketID < 0) {
			item.sellQuantity -= quan;
			if (storage[slotPos] == null) {
				Item box = new Item();
				box.id = 10000;// EMPTY BOX
				box.name = item.name;
				box.bagIcon = item.bagIcon;
				box.grade = item.grade;
				box.isSelling = true;
				box.sellQuantity = 0;
				box.quantity = 0;
				box.slotPos = slotPos;				
				storage[slotPos] = box;
			}
		}
		World.updatePlayerTarget(player, item.id, -quan);
		return 0;
	}

	/**
	 * Checks the total first, so nothing is removed unless the whole amount is present. Stacks are
	 * drained in slot order: with stacks of 40 and 30, removing 50 clears the first stack and
	 * leaves 20 in the second. A non-stackable match counts as one unit and is always cleared.
	 */
	public int removeBagItemByID(int id, int quant) {
		if (quant < 0) {
			return -1;
		}
		int quan = quant;
		int q = getBagItemSize(id);

		// check if enough item
		if (quan > q) {
			return -2;
		}

		for (byte i = BAG_START; i <= bagEnd; i++) {

			if (storage[i] == null) {
				continue;
			}

			if (storage[i].id == id) {
				if (!storage[i].isStackable()) {
					storage[i] = null;
					quan -= 1;
				} else {
					int change;

					if (storage[i].quantity < quan) {
						change = storage[i].quantity;
					} else {
						change = quan;
					}
					storage[i].quantity -= change;
					if (storage[i].quantity == 0) {
						storage[i] = null;
					}
					quan -= change;
				}

				if (quan <= 0) {
					break;
				}
			}
		}
		World.updatePlayerTarget(player, id, -quant);
		return 0;
	}

	/**
	 * Either slot may be empty; each moved item gets its slotPos set to its new index so the two
	 * stay consistent.
	 */
	public synchronized boolean swapItem(short pos1, short pos2) {

		if (!isValidPos(pos1)) {
			return false;
		}
		if (!isValidPos(pos2)) {
			return false;
		}

		Item item1 = storage[pos1];
		Item item2 = storage[pos2];
		storage[pos2] = item1;
		if (storage[pos2] != null) {
			storage[pos2].slotPos = pos2;
		}
		storage[pos1] = item2;
		if (storage[pos1] != null) {
			storage[pos1].slotPos = pos1;
		}
		return true;
	}

	/**
	 * Collapses equipItemLogic's result to 0 on success and -1 on any refusal.
	 */
	public int equipItem(short pos) {
		short[] slotIDItem = equipItemLogic(pos);
		if (slotIDItem == null) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Only a bag slot can be equipped from. The item's type picks the target through
	 * getTargetEquipSlot: -1 refuses, -11 goes to the ring logic, -3 to the two-hand weapon logic,
	 * and any other value is a direct swap. The result is {equip slot, bag slot, extra bag slot or
	 * -1}, listing the indices whose contents changed, or null on refusal.
	 */
	public synchronized short[] equipItemLogic(short pos) {
		short[] ret = null;
		if (!isValidBagPos(pos)) {
			return null;
		}
		Item item = storage[pos];
		
		if (item == null) {
			return null;
		}
		short slot = getTargetEquipSlot((short) item.type);
		if (slot == -1) {
			return null;
		} 
		else if (slot == -11) {// ring.
			ret = equipRing(pos);			
		}
		else if (slot == -3) 
		{
			ret = equipTwoHandWeapon(pos);
		}
		else {
			// A one-hand item for slot 4 is refused while slot 3 holds a two-hand weapon.
			if (slot == 4) {
				if (storage[3] != null
						&& getTargetEquipSlot((short) storage[3].type) == -3)
				{
					return null;
				}
			}
			if ( swapItem(slot, pos) ) {
				ret = new short[] { slot, pos, -1 };
			} else {
				return null;
			}
		}
		//equip item successfully;
		if (ret != null && ret.length >= 3) {
			// ret[1] and ret[2] now hold the items that came off, so their item-set bonus is
			// switched off.
			short s1 = ret[1];
			short s2 = ret[2];
			if (s1 >= 0 && storage[s1] != null) {
				storage[s1].setItemSetReady(false);
			}
			if (s2 >= 0 && storage[s2] != null) {
				storage[s2].setItemSetReady(false);
			}
		}
		// Icons are recomputed from the new equipment on every call, even a refused ring or weapon
		// attempt that reaches here.
		if (player != null) {
			player.icon = player.getIconValue()[0];
			player.icon2 = player.getIconValue()[1];
			player.transportIcon = player.getTransportIcon();
		}
		return ret;
	}

	/**
	 * Rings use slots 11 and 12. With none worn the ring goes to 11; with one worn it goes to
	 * whichever of the two is empty.
	 */
	public short[] equipRing(short pos) {

		short ringCount = countUsedSlot(
				(short) 11,
				(short) 12);
		short[] ret = new short[] { -1, -1, -1 };

		if (ringCount == 2) {// replace the first
			// With both slots full, the new ring first swaps into 11 (the ring from 11 goes to the
			// bag), then 11 and 12 are swapped, so the new ring ends in 12 and the ring from 12
			// moves to 11.
			swapItem((short) 11, pos);
			swapItem((short) 12,
					(short) 11);
			ret[0] = (short) 12;
			ret[1] = pos;
		} else {
			short slot = 11;
			if (ringCount == 1) {
				slot = findFreePos((short) 11,
						(short) 12);
			}
			swapItem(slot, pos);
			ret[0] = slot;
			ret[1] = pos;
		}
		return ret;
	}

	/**
	 * Two-hand weapons take slot 3 and leave slot 4 empty. Returns {3, bag slot, extra bag slot or
	 * -1}, or null if no room.
	 */
	public short[] equipTwoHandWeapon(short pos) {
		short weaponCount = countUsedSlot(
				(short) 3,
				(short) 4);
		// Emptying both hands needs one extra free bag slot for the slot 4 item; with one or no
		// weapon the swap uses the item's own bag slot.
		if (countFreePos() < weaponCount - 1) {
			return null;
		}
		
		short[] ret = new short[] { -1, -1, -1 };

		if (weaponCount == 2) {// replace both hand.
			short freePos = nextFreePos();
			if (freePos < 0) {
				return null;
			}
			swapItem((short) 4, freePos);
			swapItem((short) 3, pos);
			ret[0] = (short) 3;
			ret[1] = pos;
			ret[2] = freePos;
		} else if (weaponCount == 1) {// one hand is empty, otherwise replace
										// the right one.
			if (storage[3] != null) {
				swapItem((short) 3, pos);
				ret[0] = (short) 3;
				ret[1] = pos;
			} else if (storage[4] != null) {
				swapItem((short) 4, pos);
				swapItem((short) 4,
						(short) 3);
				ret[0] = (short) 3;
				ret[1] = pos;
			} else {
				return null;
			}

		} else {// both hand empty, replace the right one.
			swapItem((short) 3, pos);
			ret[0] = (short) 3;
			ret[1] = pos;
		}
		return ret;
	}
	
	/**
	 * Same equip flow as equipItemLogic but returns a code: -3 for an invalid or empty bag slot,
	 * -1 when not equipable or the swap fails, -2 when a shield is blocked by a two-hand weapon,
	 * otherwise the slot index or 0.
	 */
	public synchronized int equipItemLogicOld(short pos) {
		int ret = -3;// invalid pos.
		if (!isValidBagPos(pos)) {
			return ret;
		}
		Item item = storage[pos];
		if (item == null) {
			return ret;
		}
		short slot = getTargetEquipSlot((short) item.type);
		if (slot == -1) {
			return -1;// not equipable;
		} else if (slot == -11) {// ring.
			ret = equipRingOld(pos);
		} else if (slot == -3) {
			ret = equipTwoHandWeaponOld(pos);
		} else {
			if (slot == 4) {
				if (storage[3] != null
						&& getTargetEquipSlot((short) storage[3].type) == -3) {
					return -2;
				}
			}
			if (swapItem(slot, pos)) {
				ret = slot;
			} else {
				ret = -1;
			}
		}

		// storage[pos] now holds the item that came off, if any.
		if (ret >= 0 && storage[pos] != null) {
			storage[pos].setItemSetReady(false);
		}
		if (player != null) {
			player.icon = player.getIconValue()[0];
			player.icon2 = player.getIconValue()[1];
			player.transportIcon = player.getTransportIcon();
		}
		return ret;
	}

	/**
	 * Same ring placement as equipRing, returning 0 instead of the changed indices.
	 */
	private int equipRingOld(short pos) {
		short ringCount = countUsedSlot(
				(short) 11,
				(short) 12);
		if (ringCount == 2) {// replace the first
			swapItem((short) 11, pos);
			swapItem((short) 12,
					(short) 11);
			return 0;
		} else {
			short slot = 11;
			if (ringCount == 1) {
				slot = findFreePos((short) 11,
						(short) 12);
			}
			swapItem(slot, pos);
			return 0;
		}
	}

	/**
	 * Same hand placement as equipTwoHandWeapon; returns 0 on success, -3 when the bag lacks room
	 * and -1 otherwise.
	 */
	private int equipTwoHandWeaponOld(short pos) {
		short weaponCount = countUsedSlot(
				(short) 3,
				(short) 4);
		if (countFreePos() < weaponCount - 1) {
			return -3;
		}
		
		if (weaponCount == 2) {// replace both hand.
			short freePos = nextFreePos();
			if (freePos < 0) {
				return -3;
			}
			swapItem((short) 4, freePos);
			swapItem((short) 3, pos);
			return 0;
		} else if (weaponCount == 1) {// one hand is empty, otherwise replace
										// the right one
			if (storage[3] != null) {
				swapItem((short) 3, pos);
				return 0;
			} else if (storage[4] != null) {
				swapItem((short) 4, pos);
				swapItem((short) 4,
						(short) 3);
				return 0;
			} else {
				return -1;
			}
		} else {// both hand empty, replace the right one.
			swapItem((short) 3, pos);
			return 0;
		}
	}

/**
 * Adds the item's own full quantity.
 */
public int addItem(Item item) {
		
		return addItem(item,item.quantity);

	}

	/**
	 * Returns the bag index used, -3 for a null item or a full bag, and -2 for a zero amount or a
	 * stackable amount over 99.
	 */
	public short addItem(Item item, short inquantity) {
		if (item == null) {
			return -3;
		}

		if (inquantity == 0) {
			return -2;
		}

		if (item.isStackable() && inquantity > MAX_QUANTITY) {
			return -2;
		}

		// May return an existing compatible stack rather than an empty slot.
		short pos = nextFreePos(item, inquantity);
		if (pos < 0) {
			return -3;
		}
		
		
		
		Item it = storage[pos];

		if (it != null) {

			// An occupied non-stackable target is refused with -1.
			if (!item.isStackable()) {
				return -1;
				
			}

			it.quantity += inquantity;

			World.updatePlayerTarget(player, item.id,
					inquantity);
			return pos;
		}

		// Non-stackable items always occupy a slot singly, whatever amount was requested.
		if (!item.isStackable()) {
			inquantity = 1;
		}

		// A fresh item object is built for this player and slot instead of storing the passed-in
		// one.
		Item newItem = Item.createNewPlayerItem(item, playerID, pos, inquantity, 0L);

		storage[pos] = newItem;
		World.checkSubTrigger(3);

		World.updatePlayerTarget(player, newItem.id,
				inquantity);
		return pos;
	}
	

	/**
	 * Moves an equipped item into the first empty bag slot and returns that index; -6 for an index
	 * outside 0–19, -3 for an empty slot, -2 when the bag is full.
	 */
	public synchronized int unequipItem(short pos) {
		if (pos < 0 || pos > EQUIP_END) {
			return -6;
		}
		Item item = storage[pos];
		if (item == null) {
			return -3;// no item at that slotPos.
		}
		short freePos = nextFreePos();
		if (freePos < 0) {
			return -2;
		}
		swapItem(pos, freePos);
		if (player != null) {
			player.icon = player.getIconValue()
					[0];
			player.icon2 = player.getIconValue()
					[1];
			player.transportIcon = player
					.getTransportIcon();
		}
		item.setItemSetReady(false);
		return freePos;
	}

	/**
	 * Applies power1 and power2 through Skill.processWorldPower and appends one line of text per
	 * applied effect to s; error texts are appended too. Returns 0 even when neither power took
	 * effect, with a no-effect message in s.
	 */
	public int useItem(short pos, StringBuffer s) {
		
		if (pos < 0 || pos >= SIZE) {
			s.append(Common.getText(R.string.WRONG_POS) + pos);
			return -1;
		}
		if(player == null){
			s.append(Common.getText(R.string.NULL_PLAYER));
			return -2;
		}
		Item item = storage[pos];
		if (item == null) {
			s.append(Common.getText(R.string.NO_ITEM));
			return -3;// no item at that slotPos
		}
		if(!item.isWorldUsable()) {
			s.append(Common.getText(R.string.NOT_WORLDUSEABLE));
			return -4;
		}
		if(!item.isPermissible(player, new StringBuffer())) {
			s.append(Common.getText(R.string.CONDITION));
			return -5;
		}
		int usedNumber = 0;
		if (item.power1 != 0) {// first power usage
			Control c = Skill.processWorldPower(player,
					item.power1, item.powerValue1);
			if (c != null) {				
				usedNumber ++;
				s.append(Common.getAddValueText(c.byte0, c.int1)+"\n");
			}
		}
		if(item.power2 != 0){//second power usage;
			Control c = Skill.processWorldPower(player,
					item.power2, item.powerValue2);
			if (c != null) {
				usedNumber ++;				
				s.append(Common.getAddValueText(c.byte0, c.int1)+"\n");
			}
		}
		if(usedNumber == 0) {//no usage, so the item not used;
			s.append(Common.getText(R.string.NO_EFFECT));
		}
		return 0;
	}

	/**
	 * Returns -4 when removeBagItemByPos refuses, such as for quan larger than the stack or
	 * negative.
	 */
	public int dumpItem(short pos,byte quan) {
		if (pos < 0 || pos >= SIZE) {
			return -1;
		}
		if(player == null) {
			return -2;
		}
		Item item = storage[pos];
		if (item == null) {
			return -3;// no item at that slotPos.
		}
		if (removeBagItemByPos(pos, quan) < 0) {
			return -4;
		}
		return 0;
	}

	/**
	 * Charges the repair cost against the player's value at index 17 and restores durability to
	 * durMax. Returns -3 without player or item, -6 for a non-equipment item, -1 for a negative
	 * cost and -2 when the value is too low.
	 */
	public int repairItem(Player p, short slot) { 
		if(p == null) {
			return -3;
		}
		Item item = this.getItem(slot);
		if(item == null) {
			return -3;
		}
		if(!item.isEquipItem()){
			return -6;
		}
		int needMoney = item.getRepairCost();
		if(needMoney<0) {
			return -1;
		}
		if (needMoney > p.get((byte) 17)) {
			return -2;
		}
		p.addValue((byte) 17, - needMoney);
		item.durability = item.durMax;
		World.playerStatusUpdate();
		return 0;
	}
	
	/**
	 * The model is only checked for null; counts slots 0 through 18 holding equipment that needs
	 * repair.
	 */
	public int countNeedRepairInEquip(Model model) {
		if (model == null) {
			return -3;
		}
		
		int c = 0;
		for (short i = 0; i < EQUIP_END; i ++) {
			Item item = storage[i];
			if (item == null) {
				continue;
			}
			if (!item.isEquipItem()) {
				continue;
			}
			if (item.needRepair()) {
				c ++;
			}
		}//for
		return c;
	}

	/**
	 * Repairs equipment in slots 0 through 18 in order and stops at the first failure, so items
	 * repaired before it stay paid for.
	 */
	public int repairAllItem(Player p) {
		if (p == null) {
			return -3;
		}
		int ret = 0;
		for (short i = 0; i < EQUIP_END; i ++) {
			Item item = storage[i];
			if (item == null) {
				continue;
			}
			if (!item.isEquipItem()) {
				continue;
			}
			ret = repairItem(p, i);
			if (ret < 0) {
				return ret;
			}
		}//for
		return 0;
	}

	/**
	 * Maps an item type to its EQUIP_SLOT entry, giving -1 for any type outside the table; for
	 * example, type 10 yields -11, a ring.
	 */
	public static short getTargetEquipSlot(short type) {
		if (type < 0 || type >= EQUIP_SLOT.length) {
			return -1;
		}
		return EQUIP_SLOT[type];
	}

	/**
	 * The reverse lookup: types whose entry equals slot, plus two-hand types (-3) for slot 3 and
	 * ring types (-11) for slots 11 and 12. For slot 4 this yields types 11 and 24. Type 0 is
	 * never included.
	 */
	public static short[] getItemTypeByEquipSlot(short slot) {
		
		if (slot < 0 || slot > EQUIP_END) {
			return new short[0];
		}
		short[] ids = new short[EQUIP_SLOT.length];
		short count = 0;
		for (short type = 1; type < EQUIP_SLOT.length; type++) {
			int slot1 = EQUIP_SLOT[type];
			if(slot == slot1) {
				ids[count] = type;
				count ++;
				
			} else if (slot == 3 && 
					slot1 == -3) {
				ids[count] = type;
				count ++;
			} else if ((slot == 11 || slot == 12) &&
					slot1 == -11) {
				
				ids[count] = type;
				count ++;
			}
		}//for
		short[] ret = new short[count];
		System.arraycopy(ids, 0, ret, 0, count);
		return ret;
	}

	/**
	 * Uses the item's current slotPos as the source, so the item must already sit in this bag
	 * array.
	 */
	public synchronized short moveItemToBag(Item item, short quantity) {
		short toPos = nextFreePos(item,quantity);
		if (toPos < 0) {
			return -2;
		}
		return moveItem(item.slotPos, toPos, quantity);
	}

	/**
	 * Picks a spot in the given store, merging into a stack when possible, then moves from the
	 * item's current slotPos.
	 */
	public synchronized short moveItemToStore(Item item, byte storeID, short quantity) {
		short toPos = nextFreeStorePos(item, storeID, quantity);
		if (toPos < 0) {
			return -2;
		}
		return moveItem(item.slotPos, toPos, quantity);
	}


	/**
	 * Only moves into an empty slot and always moves the whole stack.
	 */
	public synchronized int moveBagItem(short fromPos, short toPos) {
		Item item = getItem(fromPos);
		Item anotherItem = getItem(toPos);
		if (item == null) {
			return -3;
		}
		if (anotherItem != null) {
			return -3;
		}
		return moveItem(fromPos, toPos, item.quantity);
	}

	/**
	 * Into an empty slot, a move of the full quantity is a swap and a smaller quantity goes to
	 * divideItem; a quantity above the stack fails with -1. Into an occupied slot, a different id
	 * or a non-stackable item swaps the two, while the same stackable id combines. Returns 0 on
	 * success, -3 for bad indices or an empty source.
	 */
	public synchronized short moveItem(short pos1, short pos2, short quantity) {
		if (!isValidPos(pos1)) {
			return -3;
		}
		if (!isValidPos(pos2)) {
			return -3;
		}
		Item item1 = storage[pos1];
		Item item2 = storage[pos2];
		short ret = -3;
		if(item1==null) {
			return ret;
		}
		if(item2==null){
			if(item1.quantity ==quantity) {
				if(!swapItem(pos1,pos2)) {
					return -1;
				} else {					
					return 0;
				} 				
			} else if(item1.quantity > quantity) {
				if(!divideItem(pos1,pos2,quantity)) {
					return -1;
				} 
				return 0;
			} else return -1;
			
		} else {
			if(item1.id != item2.id || !item1.isStackable()){
				if(!swapItem(pos1,pos2)) return -1;
				return 0;
			} else {
				if(!combineItem(pos1,pos2,quantity)) {
					return -1;
				}
				return 0;
			}
		}
	}

	/**
	 * Merges quantity from pos1 into the stack at pos2, capping pos2 at 99 and leaving the rest in
	 * pos1; a slot left at 0 becomes null. Both slots must hold items and differ.
	 */
	public synchronized boolean combineItem(short pos1, short pos2, short quantity) {
		if (!isValidPos(pos1)) {
			return false;
		}
		if (!isValidPos(pos2)) {
			return false;
		}
		if (pos1 == pos2) {
			return false;
		}
		Item item1 = storage[pos1];
		Item item2 = storage[pos2];
		if (item1 == null || item2 == null) {
			return false;
		} else if (item1 != null && item2 == null) {// move item1 from pos1 to
													// pos2.
			storage[pos2] = item1;
			item1.slotPos = pos2;
			storage[pos1] = null;
			return true;
		} else if (item1 == null && item2 != null) {// move item2 from pos2 to
													// pos1.
			storage[pos1] = item2;
			item2.slotPos = pos1;
			storage[pos2] = null;
			return true;
		} else {
			if(quantity <=0 || item1.quantity < quantity) {
				return false;
			}
			// Example: moving 30 onto 80 gives 110, capped to 99, so pos1 keeps 30 + 80 - 99 = 11;
			// moving 10 onto 80 leaves 20 in pos1.
			int newItem2Q = item2.quantity + quantity;
			if(newItem2Q >=99) {
				newItem2Q = 99;
			} 
			int newItem1Q = item1.quantity + item2.quantity - newItem2Q;
			storage[pos2].quantity = (short)(byte)newItem2Q;
			storage[pos1].quantity = (short)(byte)newItem1Q;
			if(storage[pos1].quantity == 0) 
				storage[pos1] = null;
			if(storage[pos2].quantity == 0) 
				storage[pos2] = null;
		}
		return true;
	}

public synchronized boolean divideItem(short pos1, short pos2, short quantity) {
		
		return true;
	}

	/**
	 * Uses the current bagEnd, so the valid range shrinks with fewer bags.
	 */
	public boolean isValidBagPos(short pos) {
		if ((pos >= BAG_START) && (pos <= bagEnd))
			return true;
		else
			return false;
	}

	public boolean isValidStorePos(short pos) {
		if ((pos >= STORE_START) && (pos <= storeEnd))
			return true;
		else
			return false;
	}

	/**
	 * Any index in the whole array, equipment and stores included.
	 */
	public boolean isValidPos(short pos) {
		if ((pos >= 0) && (pos < SIZE))
			return true;
		else
			return false;
	}

	/**
	 * Power 40 is read from the shield slot only, powers 41 and 42 are summed over all equipment,
	 * and 75 to 77 come from the weapon slot; any other power gives 0.
	 */
	public int get(byte power) {
		int ret = 0;
		switch (power) {
		case 40:
			return get(power, SHIELD_POS, SHIELD_POS);
		case 41:
		case 42:
			return get(power, EQUIP_START, EQUIP_END);
		default:
		{
			switch (power) {
			case 75:
			case 76:
			case 77:
				return get(power, WEAPON_POS);
			}
		}
			break;
		}
		return ret;
	}

	/**
	 * An empty slot gives 0, except power 77, which gives 1.
	 */
	public int get(byte power, int pos) {
		if (storage[pos] == null) {
			if (power == 77) {// empty weapon slot counts as 1 for this power
				return 1;
			}
			return 0;
		}
		return storage[pos].get(power);
	}

	/**
	 * Sums Item.get over start..end inclusive, skipping empty slots.
	 */
	public int get(byte power, int start, int end) {
		int ret = 0;
		for (int i = start; i <= end; i++) {
			if (storage[i] == null) {
				continue;
			}
			ret += storage[i].get(power);
		}
		return ret;
	}

	public int getPower(byte powerID, int start, int end){
		int ret =0;
		for(int i = start; i <= end;i ++){
			if(storage[i] == null){
				continue;
			}
			ret += storage[i].getPowerValue(powerID);
		}
		return ret;
	}

	/**
	 * Over slots 0–19, adds each item's pylon value for powerID to its own power value. Pylons are
	 * collected into a map keyed by power, so when one item has several pylons with the same power
	 * only the last one counts.
	 */
	public int getEquipedPower(byte powerID){
		int ret = 0;
		int start = 0;
		int end = 19;
		for(int i = start; i<= end;i++){
			if(storage[i] == null){
				continue;
			}
			if(storage[i].pylonDetails.size() >0){
				Map<Integer,Integer> map = new HashMap<Integer, Integer>();
				for(int j = 0; j < storage[i].pylonDetails.size(); j++){
					Pylon p = storage[i].pylonDetails.get(j);
					map.put((int)p.getPower(), (int)p.getValue());
				}
				if(map.get((int)powerID) != null){
					ret += map.get((int)powerID);
				}
				
			}
			ret += storage[i].getPowerValue(powerID);
			
		}
		return ret;
	}
	
	/**
	 * 30 with the default 3 bags.
	 */
	public int getBagSize() {
		return (bagEnd -  BAG_START + 1);
	}
	
	public int getStoreSize() {
		return (storeEnd - STORE_START +1);
	}

	/**
	 * Only equipped items in slots 0–19 belonging to itemSet are changed.
	 */
	public void setItemSetReady(int itemSet, boolean ready) {
		for (int i = 0; i <= EQUIP_END; ++i) {
			if (storage[i] != null) {
				if (storage[i].itemSet == itemSet) {
					storage[i].setItemSetReady(ready);
				}
			}
		}
	}

	/**
	 * Shifts durability of equipped items that track it, clamped to 0..durMax: durability 5 with
	 * delta -8 becomes 0. A status update is sent afterwards in every case.
	 */
	public void changeDurability(int delta) {
		for (int i = 0; i <= EQUIP_END; ++i) {
			if (storage[i] == null) {
				continue;
			}
			if (!storage[i].isHasDur()) {
				continue;
			}
			int newDur = storage[i].durability + delta;
			if (newDur < 0) {
				newDur = 0;
			}
			if (newDur > storage[i].durMax) {
				newDur = storage[i].durMax;
			}
			storage[i].durability = (byte) newDur;
		}//for
		World.playerStatusUpdate();
	}

	/**
	 * Unlike unsetAllShopItem, id 10000 placeholders are left in place.
	 */
	public void cleanStall() {
		for (short i = BAG_START; i <= bagEnd; i ++) {
			Item item = storage[i];
			if (item == null) {
				continue;
			}
			if (!item.isSelling) {
				continue;
			}
			item.unsetShopItem();
		}//for
	}
	
	/**
	 * Clears the list first, so it ends up holding exactly the bag items marked as selling, in
	 * slot order.
	 */
	public void updateShopItemList(Vector itemList) {
		if (itemList == null) {
			return;
		}
		itemList.removeAllElements();
		for (short i = BAG_START; i <= bagEnd; i ++) {
			Item item = storage[i];
			if (item == null) {
				continue;
			}
			if (!item.isSelling) {
				continue;
			}
			itemList.addElement(item);
		}//for
		
	}

	/**
	 * Scans the fixed range 0–49, equipment and the largest bag, whatever the current bagEnd.
	 */
	public void findExpiredItem(Vector list) {
		for (short i = EQUIP_START; i <= BAG_END; i ++) {
			Item item = storage[i];
			if (item == null) {
				continue;
			}
			if (!item.isExpired()) {
				continue;
			}
			if (list != null) {
				list.addElement(item);
			}
		}//for
	}
	
	/**
	 * Returns an empty string for a slot type outside Common's name table.
	 */
	public static String getEquipSlotTypeName(short slotType) {
		if (slotType >= 0 && slotType < Common.EQUIP_SLOT_TYPE_LIST.length) {
			return Common.EQUIP_SLOT_TYPE_LIST[slotType];
		}
		return "";
	}
	
	/**
	 * Returns -1 for an empty slot, -2 when the item cannot be bound, otherwise 0 after binding.
	 */
	public int bindItem(short slot) {
		Item item = storage[slot];
		if(item == null){
			return -1;
		}
		if(!item.isBindable()){
			return -2;
		}
		item.setBind(true);
		return 0;
	}

	/**
	 * Clears the three regular stores, 50–139; the farm store is kept.
	 */
	public void clearAllStore() {
		for (short i = STORE_START; i <= STORE_END; i ++) {
			storage[i] = null;
		}
	}
	
	/**
	 * Store ids 0–3 are accepted; id 3 is the farm store and clears 50 slots, 140–189, instead of
	 * 30.
	 */
	public void clearStore(byte storeID) {
		if (storeID < 0 || storeID >= 4) {
			return;
		}
		
		short start = (short) (STORE_START + STORE_SIZE * storeID);
		short end = (short) (start + STORE_SIZE - 1);
		if (storeID == FARMSTORE_ID) {
			end = (short) (start + FARMSTORE_SIZE - 1);
		}
		
		for (short i = start; i <= end; i ++) {
			storage[i] = null;
		}

	}
	
	/**
	 * Totals repair costs for slots 0 through 18, for display before paying.
	 */
	public int repairAllItemMoney() {
		int money = 0;
		
		for (short i = 0; i < EQUIP_END; i ++) {
			Item item = getItem(i);
			if (item == null) {
				continue;
			}
			if (item.needRepair()) {
				money += item.getRepairCost();
			}
			
		}//for
		return money;
	}
	
	/**
	 * Collects usable items in slots 20–49 of World's current bag whose power1 equals powerId,
	 * ordered by powerValue1 through insertion sort. Returns null when World has no bag.
	 */
	public static Vector<Item> getResumeItemSortAsc(byte powerId){
		Vector<Item> retItems = new Vector<Item>();
		
		PlayerBag playerBag = World.getMyplayerBag();

		if (playerBag == null) {
			return null;
		}
		
		for (byte i = BAG_START; i <= BAG_END; i++) {
			if(playerBag.getItem(i)!=null && playerBag.getItem(i).power1 == powerId
					&& playerBag.getItem(i).isWorldUsable()) { 
				
				// power 93 is sorted by descending value, all others ascending
				if(playerBag.getItem(i).power1 == 93) {
					// Walks the sorted list and inserts before the first entry with a value no
					// greater than the new one, or appends at the end; a new item equal to an
					// existing one goes ahead of it.
					for (byte a = 0; ; a++) {
						if (retItems.size() == 0) {
							retItems.add(playerBag.getItem(i));
							break;
						}
						if (playerBag.getItem(i).powerValue1 >= retItems
								.get(a).powerValue1) {
							retItems.add(a, playerBag.getItem(i));
							break;
						} else {
							if (a == retItems.size() - 1) {
								retItems.add(a + 1, playerBag.getItem(i));
								break;
							} else
								continue;
						}
					}

				} else {
					// The mirror case: inserts before the first entry with a value no smaller, so
					// values 5, 2, 8 end up as 2, 5, 8.
					for (byte a = 0; ; a++) {
						if (retItems.size() == 0) {
							retItems.add(playerBag.getItem(i));
							break;
						}
						if (playerBag.getItem(i).powerValue1 <= retItems
								.get(a).powerValue1) {
							retItems.add(a, playerBag.getItem(i));
							break;
						} else {
							if (a == retItems.size() - 1) {
								retItems.add(a + 1, playerBag.getItem(i));
								break;
							} else
								continue;
						}

					}
				}
			}
		}
		
		return retItems;
	}
}
