/*
 * Part of the game server stand-in (see GameServer): the player's controls (reply 15: shop, store,
 * bag and attribute controls), item info (81) and stores (42), and the layouts of a character's
 * details, items and skills.
 */
package gameserver;

import caltetec.android.main.PositiveIntegerCoder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PlayerHandlers {
	static void register() {
		GameServer.on("ControlUpdate", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(15, -1, "Not in the game.");
			}
			// the shop's controls (buying, selling, learning, composing) change the state; the store, bag and
			// attribute controls are done here as the client did (or, for a use or identify, left to) them, and
			// so are the gem, item skill and pylon controls, and a monster battle its client started (BATTLE, op 0,
			// already run) is kept until its reward; the others the stand-in keeps no rules for
			StringBuilder text = new StringBuilder();
			int changed = 0;
			// a store control the client left to the server comes back for the client to run (PlayerBag's move), and
			// so do the results of gems and pylons, which the client waits for
			List<byte[]> back = new ArrayList<byte[]>();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(q.data));
			while (in.available() >= 2) {
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				if (b.length >= 12 && b[0] == 15) {
					changed |= ShopHandlers.applyShop(q, c, b, text);
				} else if (b.length >= 12 && b[0] == 39) {
					if (store(c, b, text) && !q.flag("x")) {
						back.add(b);
					}
				} else if (b.length >= 12 && b[0] == 14) {
					changed |= bag(q, c, b, q.text("m"), text);
				} else if (b.length >= 12 && b[0] == 12 && b[9] == 101 && MapHandlers.intAt(b, 5) == 1) {
					ChatHandlers.run(q, c, "xwedding_vows", text); // Model.RELATION, RELATION_MARRY: an NPC's vows
				} else if (b.length >= 12 && b[0] == 12) {
					alter(c, b);
				} else if (b.length >= 12 && b[0] == 17) {
					changed |= gem(c, b, text, back);
				} else if (b.length >= 12 && b[0] == 20) {
					changed |= itemSkill(c, b, text);
				} else if (b.length > 0 && b[0] == 80) {
					changed |= pylon(c, SocialHandlers.positiveIntegers(b), text, back);
				} else if (b.length > 0 && b[0] == 81) {
					changed |= petCare(c, SocialHandlers.positiveIntegers(b), text);
				} else if (b.length >= 12 && b[0] == 50 && b[9] == 0 && q.flag("x")) {
					c.battle = (short) ((b[10] & 0xFF) << 8 | b[11] & 0xFF); // the monster battle its client started
				}
			}
			Reply r = new Reply(15);
			r.writeUTF(text.toString());
			ShopHandlers.writeChanges(r, c, changed);
			r.writeShort(back.size());
			for (byte[] b : back) {
				r.writeShort(b.length);
				r.write(b);
			}
			return r.bytes();
		});
		ChatHandlers.command("xpet_name", (q, c, args, text) -> {
			// the pet's new name, for Common.COST_CHANGE_PET_NAME (money2 50)
			if (c.pet == null || args.length < 2 || !ShopHandlers.pay(c, 0, 50, 0, 0)) {
				text.append("You cannot rename a pet now.");
				return 0;
			}
			c.pet.name = args[1];
			return MapHandlers.PLAYER;
		});
		GameServer.on("GetItemInfo", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(81, -1, "Not in the game.");
			}
			// each id asked, in its order (a mission's rewards are shown by their place): the bag's item of that id,
			// else its template
			List<State.Item> found = new ArrayList<State.Item>();
			for (String id : q.str("ids").split(",")) {
				State.Item item = c.bag.stream().filter(i -> id.equals(String.valueOf(i.id))).findFirst()
						.orElseGet(() -> id.isEmpty() ? null : ShopHandlers.template(Integer.parseInt(id)));
				if (item != null) {
					found.add(item);
				}
			}
			Reply r = new Reply(81);
			r.writeShort(found.size());
			for (State.Item i : found) {
				writeItem(r, i);
			}
			return r.bytes();
		});
		GameServer.on("BrowsePlayerStore", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(42, -1, "Not in the game.");
			}
			// stores 0-2 are the slots 50 + 30 * id on (PlayerBag.STORE_START, STORE_SIZE); 3 the farm/home store from 140
			int id = q.num("id");
			int from = id < 3 ? 50 + 30 * id : 140;
			int to = id < 3 ? from + 30 : Short.MAX_VALUE;
			int n = 0;
			for (State.Item i : c.bag) {
				n += i.slot >= from && i.slot < to ? 1 : 0;
			}
			Reply r = new Reply(42, id);
			r.writeShort(n);
			for (State.Item i : c.bag) {
				if (i.slot >= from && i.slot < to) {
					writeItem(r, i);
				}
			}
			return r.bytes();
		});
	}

	/**
	 * A STORE control (byte 5 the operation: 1/5 put into store byte 6, 2/6 take out; short 7 the
	 * item's slot; short 9 how many; 3 open the next store, 4 the remote store, for money2): the same
	 * move in the character's bag, to the slot the client's PlayerBag picks (a stack of the same item
	 * with room, else the first free one). Returns whether it was done (a store not open takes nothing).
	 */
	static boolean store(State.Chara c, byte[] b, StringBuilder text) {
		int op = b[5];
		if (op == 4) {
			// Common.COST_REMOTE_STORE
			if (!ShopHandlers.pay(c, 0, 100, 0, 0)) {
				text.append("You have not enough money.");
				return false;
			}
			return true;
		}
		if (op == 3) {
			// Player.getStoreUpgradeCost: the second store for Common.COST_STORE1 (money2 350), the third for
			// COST_STORE2 (280)
			if (c.numStore >= 3 || !ShopHandlers.pay(c, 0, c.numStore == 1 ? 350 : c.numStore == 2 ? 280 : 0, 0, 0)) {
				text.append("You cannot open another store.");
				return false;
			}
			c.numStore++;
			return true;
		}
		if (op == 1 && b[6] >= c.numStore) {
			text.append("That store is not open.");
			return false;
		}
		State.Item item = ShopHandlers.at(c, (short) ((b[7] & 0xFF) << 8 | b[8] & 0xFF));
		int quantity = Math.min((short) ((b[9] & 0xFF) << 8 | b[10] & 0xFF), item == null ? 0 : item.quantity);
		if (item == null || quantity <= 0 || op != 1 && op != 2 && op != 5 && op != 6) {
			return false;
		}
		boolean put = op == 1 || op == 5;
		int from = put ? 50 + 30 * b[6] : 20;
		int to = put ? from + 30 : 20 + 10 * c.numBag;
		boolean stacks = item.type >= 28 && item.type <= 31 || item.type == 35;
		State.Item target = null;
		short free = -1;
		for (short slot = (short) from; slot < to && target == null; slot++) {
			State.Item there = ShopHandlers.at(c, slot);
			if (there == null && free < 0) {
				free = slot;
			} else if (there != null && stacks && there.id == item.id && there.quantity + quantity <= 99) {
				target = there;
			}
		}
		if (target != null) {
			target.quantity += quantity;
		} else if (free < 0) {
			return false;
		} else if (quantity == item.quantity) {
			item.slot = free;
			return true;
		} else {
			State.Item part = ShopHandlers.copy(item);
			part.slot = free;
			part.quantity = (short) quantity;
			c.bag.add(part);
		}
		item.quantity -= quantity;
		if (item.quantity <= 0) {
			c.bag.remove(item);
		}
		return true;
	}

	/** PlayerBag.EQUIP_SLOT: the equip slot of each item type (-1 none, -3 a two-hand weapon: 3, -11 a ring: 11, 12). */
	private static final byte[] EQUIP_SLOT = { -1, 0, 1, 2, 10, 9, 5, 6, 7, 8, -11, 4, 3, -3, -3, 3, -3, -3, 3, -3, -3,
			-3, -3, -3, 4, -3, 14, 13, -1, -1, -1, -1, 15, -1, -1, -1, -3, 18, 16 };
	/** The item whose use with a text renames its user; the identify scroll. */
	static final int RENAME_ITEM = 46651, IDENTIFY_SCROLL = 47100;
	/** Item.SPECIAL_RESET_AGE, which makes the pet out young, and SPECIAL_RESET_PET, the rebirth stone. */
	static final int YOUTH_ITEM = 46576, REBIRTH_STONE = 46577;
	/** The loudspeaker (Item.SPECIAL_SPEAKER): its use with a text says it to everyone online. */
	static final int SPEAKER_ITEM = 46575;

	/**
	 * A BAG control (byte 9 the operation, 10 and 11 its operands, int 5 the item's id), done in the
	 * character's bag as the client's PlayerBag does it: 1 with [10] below 0 takes that many of the item
	 * (a mission handed in, Event.executeBagOp), above 0 gives that many (a mission's reward item, from the
	 * item templates), 2 equip the item at bag slot [11] (swapped with what its equip slot holds), 3 unequip
	 * slot [11] into the first free bag slot, 4 move slot [10] to
	 * [11], 5 use one of slot [11] (the rename item with a text renames the character; see use), 6 drop [10] of
	 * slot [11], 7 repair slot [11] (-1: all worn items) for money3, 8 bind slot [11], 16 identify slot
	 * [11] with a scroll. Returns the blocks the client waits for (a use's, an identify's, a pet put out or away's).
	 */
	static int bag(Req q, State.Chara c, byte[] b, String words, StringBuilder text) {
		int op = b[9], pos = b[11] & 0xFF;
		State.Item item = ShopHandlers.at(c, (short) pos);
		switch (op) {
		case 1:
			// as PlayerBag.removeBagItemByID: from the bag's places, the first first, and only when it has them all
			int id = MapHandlers.intAt(b, 5), left = -b[10];
			if (b[10] > 0) {
				State.Item reward = ShopHandlers.template(id);
				return reward != null && ShopHandlers.give(c, reward, b[10]) ? MapHandlers.BAG : 0;
			}
			List<State.Item> have = new ArrayList<State.Item>();
			for (short s = 20; s < 20 + 10 * c.numBag; s++) {
				State.Item i = ShopHandlers.at(c, s);
				if (i != null && i.id == id) {
					have.add(i);
					left -= i.quantity;
				}
			}
			for (int k = 0, n = -b[10]; left <= 0 && n > 0 && k < have.size(); k++) {
				State.Item i = have.get(k);
				n -= ShopHandlers.take(c, i.slot, Math.min(n, i.quantity)).quantity;
			}
			return 0;
		case 2:
			int to = item == null || item.type < 0 || item.type >= EQUIP_SLOT.length ? -1 : EQUIP_SLOT[item.type];
			if (to != -1) {
				swap(c, pos, to == -3 ? 3 : to == -11 ? (ShopHandlers.at(c, (short) 11) == null ? 11 : 12) : to);
			}
			return wornPet(q.state, c);
		case 3:
			for (short s = 20; item != null && s < 20 + 10 * c.numBag; s++) {
				if (ShopHandlers.at(c, s) == null) {
					item.slot = s;
					break;
				}
			}
			return wornPet(q.state, c);
		case 4:
			swap(c, b[10] & 0xFF, pos);
			return 0;
		case 5:
			if (item == null) {
				text.append("You have no such item.");
				return 0;
			}
			if (item.id == RENAME_ITEM && words != null) {
				c.name = words;
			}
			if (!use(c, item, text)) {
				return 0;
			}
			if (item.id == SPEAKER_ITEM && words != null) {
				ChatHandlers.loudspeaker(q, c, words);
			}
			ShopHandlers.take(c, item.slot, 1);
			text.append("You used ").append(item.name).append('.');
			return MapHandlers.PLAYER | MapHandlers.BAG;
		case 6:
			if (item != null) {
				ShopHandlers.take(c, item.slot, Math.min(b[10] & 0xFF, item.quantity));
			}
			return 0;
		case 7:
			for (State.Item i : c.bag) {
				if (b[11] == -1 ? i.slot < 19 : i.slot == pos) {
					// Item.getRepairCost
					c.money3 -= (i.durMax - i.durability) * (i.grade + 1) * (i.reqLv / 10 + 1);
					i.durability = i.durMax;
				}
			}
			return 0;
		case 8:
			if (item != null) {
				item.status |= 2;
			}
			return 0;
		case 16:
			State.Item scroll = null;
			for (State.Item i : c.bag) {
				scroll = i.id == IDENTIFY_SCROLL && i.slot >= 20 && i.slot < 50 ? i : scroll;
			}
			if (item == null || scroll == null) {
				text.append("You need an identify scroll.");
				return 0;
			}
			ShopHandlers.take(c, scroll.slot, 1);
			item.setting &= ~0x10;
			text.append(item.name).append(" is identified.");
			return MapHandlers.BAG;
		case 14:
			return takeApart(c, item, text);
		case 17:
		case 18:
			return card(c, op == 17 ? MapHandlers.intAt(b, 5) : 0, pos, text);
		default:
			return 0;
		}
	}

	/**
	 * The pet out is the pet of the pet item worn in slot 13 (State.Pet), or none: a change goes back in the player's
	 * details (World.readPet), and to the players who have c around, with their next soft sync (as the world update's
	 * ALTER_PET tells them).
	 */
	static int wornPet(State state, State.Chara c) {
		State.Item worn = ShopHandlers.at(c, (short) 13);
		State.Pet pet = worn == null ? null : worn.pet;
		if (pet == c.pet) {
			return 0;
		}
		c.pet = pet;
		for (State.Chara o : state.charas.values()) {
			if (o.online && o.around.contains(c.id)) {
				synchronized (o) {
					o.controls.add(MapHandlers.alterPet(c));
				}
			}
		}
		return MapHandlers.PLAYER;
	}

	/** The material an item taken apart gives (Item.RESOURCE_WOOD, which the smith takes): one, and one a grade. */
	static final int MATERIAL = 46060;

	/**
	 * BAG 14: the item taken apart, for its price in money3 (as AlchemistView asks), for its materials, which come
	 * with the reply's bag (the workshop on top shows its bag anew, MainView.updateAlchemistLayoutHandler).
	 */
	static int takeApart(State.Chara c, State.Item item, StringBuilder text) {
		if (item == null || item.slot < 20) {
			text.append("You have no such item.");
			return 0;
		}
		if (!ShopHandlers.pay(c, 0, 0, item.price, 0)) {
			text.append("You have not enough money.");
			return 0;
		}
		ShopHandlers.take(c, item.slot, 1);
		State.Item material = ShopHandlers.template(MATERIAL);
		ShopHandlers.give(c, material, item.grade + 1);
		text.append("You took ").append(item.name).append(" apart: ").append(material.name).append(" x")
				.append(item.grade + 1).append('.');
		return MapHandlers.PLAYER | MapHandlers.BAG;
	}

	/**
	 * BAG 17 and 18: the card of monster id (SocialHandlers' almanac) into card slot pos (17-19), or (id 0) the
	 * card there off.
	 */
	static int card(State.Chara c, int id, int pos, StringBuilder text) {
		State.Item card = id == 0 ? null : SocialHandlers.card(id);
		for (State.Item i : c.bag) {
			if (id != 0 && i.slot >= 17 && i.slot <= 19 && i.attachValue == id) {
				text.append("That card is worn already.");
				return 0;
			}
		}
		if (pos < 17 || pos > 19 || id != 0 && card == null) {
			text.append("You have no such card.");
			return 0;
		}
		c.bag.remove(ShopHandlers.at(c, (short) pos));
		if (card != null) {
			card.slot = (short) pos;
			c.bag.add(card);
		}
		return MapHandlers.BAG;
	}

	/**
	 * A GEM control (byte 5 the operation, 0 to set a gem; 6 the item's bag slot, 7 the gem's): the gem's
	 * power (power2) and value go into the item, as Control.exec_GEM does with the GEM_OP_SUCCESS that comes
	 * back, with the BAG_OP_CHANGE_BYPOS that takes the gem from the client's bag.
	 */
	static int gem(State.Chara c, byte[] b, StringBuilder text, List<byte[]> back) {
		State.Item item = ShopHandlers.at(c, b[6]), gem = ShopHandlers.at(c, b[7]);
		if (b[5] != 0 || item == null || (item.setting & State.SOCKETED) == 0 || item.attachDone >= 20) {
			text.append("That takes no more gems.");
			return 0;
		}
		if (gem == null || gem.id < 40000 || gem.id >= 40200) {
			text.append("You have no gem.");
			return 0;
		}
		ShopHandlers.take(c, gem.slot, 1);
		item.attachDone++;
		item.attachPower = gem.power2;
		item.attachValue += gem.powerValue2;
		byte[] done = b.clone();
		done[5] = 1;
		done[8] = gem.power2;
		done[9] = (byte) (gem.powerValue2 >> 8);
		done[10] = (byte) gem.powerValue2;
		byte[] taken = { 14, b[1], b[2], b[3], b[4], 0, 0, 0, 0, 9, -1, b[7] };
		back.add(done);
		back.add(taken);
		text.append("The ").append(gem.name).append(" is set in the ").append(item.name).append('.');
		return 0;
	}

	/**
	 * A SKILL control on an item (byte 5 the operation, 6 and 7 bag slots, short 8 and 10 their items' ids): 5
	 * puts the skill of the skill item at [6] (Item.ID_SKILL_ITEM_START + the skill's id, level 1) on the item
	 * at [7]; 6 takes it off with the item at [6] (Item.DETACH_SKILL_ITEM). The item at [6] is used up.
	 */
	static int itemSkill(State.Chara c, byte[] b, StringBuilder text) {
		State.Item used = ShopHandlers.at(c, b[6]), item = ShopHandlers.at(c, b[7]);
		State.Skill skill = null;
		for (State.Skill s : ShopHandlers.skillsOf(c.job)) {
			skill = used != null && s.id == used.id - 44000 && s.level == 1 ? s : skill;
		}
		if (used == null || item == null || (short) used.id != (short) ((b[8] & 0xFF) << 8 | b[9] & 0xFF)
				|| (short) item.id != (short) ((b[10] & 0xFF) << 8 | b[11] & 0xFF)
				|| (b[5] == 5 ? skill == null : b[5] != 6 || used.id != 46587 || item.skillId == 0)) {
			text.append("That does not work on this item.");
			return 0;
		}
		ShopHandlers.take(c, used.slot, 1);
		item.skillId = (short) (b[5] == 5 ? skill.id : 0);
		item.skillLevel = b[5] == 5 ? skill.level : 0;
		item.skillName = b[5] == 5 ? skill.name : "";
		text.append(b[5] == 5 ? item.name + " has " + skill.name + " now." : item.name + " has lost its skill.");
		return MapHandlers.BAG;
	}

	/** The settings' pylon energy at most, what a charge gives for money2, and a lock's energy (SessionHandlers). */
	static final int PYLON_MAX = 1000, PYLON_CHARGE = 10000, PYLON_CHARGE_MONEY2 = 10, PYLON_LOCK = 10;
	/** What a remould costs in each mode (junior, senior, perfect): money1, money2, money3, energy. */
	static final int[][] REMOULD_COST = { { 0, 0, 3, 10 }, { 0, 2, 0, 20 }, { 1, 0, 0, 40 } };

	/**
	 * A PYLON control (its positive integers: the operation, then its operands): 2 charges the pylon energy
	 * for money2; 3 remoulds the powers of the item at bag slot [1] (id [2]) in mode [3], keeping those locked
	 * in the bits of [4] (each for energy); 4 injects the remould's powers into that item. The remould's
	 * powers and the inject's end go back as the PYLON controls Control.exec_Pylon runs (3, 4).
	 */
	static int pylon(State.Chara c, int[] a, StringBuilder text, List<byte[]> back) {
		int op = a.length > 0 ? a[0] : 0;
		State.Item item = a.length > 2 ? ShopHandlers.at(c, (short) a[1]) : null;
		if (op < 2 || op > 4) {
			return 0;
		}
		if (op == 2) {
			if (c.pylon >= PYLON_MAX || !ShopHandlers.pay(c, 0, PYLON_CHARGE_MONEY2, 0, 0)) {
				text.append(c.pylon >= PYLON_MAX ? "The pylon is full." : "You have not enough money.");
				return 0;
			}
			c.pylon = Math.min(PYLON_MAX, c.pylon + PYLON_CHARGE);
			return MapHandlers.PLAYER;
		}
		// the settings' activated_item_types
		if (item == null || item.id != a[2] || item.type < 12 || item.type > 14) {
			text.append("That item takes no pylon powers.");
			return 0;
		}
		if (op == 4) {
			if (item.coming.length == 0) {
				text.append("Remould the powers first.");
				return 0;
			}
			item.pylons = item.coming;
			item.coming = new int[0][];
			back.add(control(80, 4, c.id, a[1]));
			return 0;
		}
		int mode = Math.min(2, a.length > 3 ? a[3] : 0);
		int[] cost = REMOULD_COST[mode];
		int locked = a.length > 4 ? a[4] & 7 : 0, energy = cost[3] + PYLON_LOCK * Integer.bitCount(locked);
		if (locked == 7 || c.pylon < energy || !ShopHandlers.pay(c, cost[0], cost[1], cost[2], 0)) {
			text.append(locked == 7 ? "All powers are locked." : "The remould costs more than you have.");
			return 0;
		}
		c.pylon -= energy;
		// powers of the mode's grade on strength, constitution and agility; the locked ones stay
		int grade = mode + 1;
		item.coming = new int[3][];
		for (int k = 0; k < 3; k++) {
			item.coming[k] = (locked >> k & 1) != 0 && k < item.pylons.length ? item.pylons[k]
					: new int[] { k + 1, grade, 3 * grade, grade, 5 * grade };
			int[] p = item.coming[k];
			back.add(control(80, 3, c.id, a[1], item.id, p[0], p[1], p[2], p[3], p[4]));
		}
		return MapHandlers.PLAYER;
	}

	/** A control in Control.generateBytes' layout (type, one block of positive integers). */
	static byte[] control(int type, Integer... values) {
		byte[] ints = new PositiveIntegerCoder().toByte(Arrays.asList(values));
		byte[] b = new byte[3 + ints.length];
		b[0] = (byte) type;
		b[1] = (byte) (ints.length << 3 >> 8);
		b[2] = (byte) (ints.length << 3 | 2);
		System.arraycopy(ints, 0, b, 3, ints.length);
		return b;
	}

	/**
	 * What an item used in the world does (false: it can't be used, and stays). The rebirth stone is the pet's
	 * (MainView.worldUseItem lets it be used only with a pet out, Item.isNeedEquipPet): as its confirm (581,
	 * REINCARNATION_TIPS) says, the pet starts again at level 1, and each level it gives up is a point more on each
	 * of its attributes. The youth item makes the pet young (as World.resetPetAge did on the client). The powers do
	 * as Skill.processWorldPower and the quick list's refills count them: 42/44 HP/MP +value, 43/45 HP/MP +value% of
	 * the most, 93 both +value%; for the pet out 101 both +value%, 103 both +value; never over the most.
	 */
	static boolean use(State.Chara c, State.Item item, StringBuilder text) {
		State.Pet p = c.pet;
		if ((item.id == REBIRTH_STONE || item.id == YOUTH_ITEM) && p == null) {
			text.append("No pet is out.");
			return false;
		}
		if (item.id == REBIRTH_STONE) {
			short bonus = (short) (p.level - 1);
			p.level = 1;
			p.exp = 0;
			p.str += bonus;
			p.con += bonus;
			p.dex += bonus;
			p.agi += bonus;
			p.wil += bonus;
			p.ilt += bonus;
			text.append(p.name).append(" is reborn at level 1, +").append(bonus).append(" to each attribute. ");
		} else if (item.id == YOUTH_ITEM) {
			p.age = 0;
		}
		for (int k = 0; k < 2; k++) {
			int power = k == 0 ? item.power1 : item.power2, v = k == 0 ? item.powerValue1 : item.powerValue2;
			int hp = mostHp(c.str, c.con, c.level), mp = mostMp(c.wil, c.ilt, c.level);
			if (power == 42 || power == 43 || power == 93) {
				c.hp = raise(c.hp, power == 42 ? v : hp * v / 100, hp);
			}
			if (power == 44 || power == 45 || power == 93) {
				c.mp = (short) raise(c.mp, power == 44 ? v : mp * v / 100, mp);
			}
			if (p != null && (power == 101 || power == 103)) {
				hp = mostHp(p.str, p.con, p.level);
				mp = mostMp(p.wil, p.ilt, p.level);
				p.hp = raise(p.hp, power == 103 ? v : hp * v / 100, hp);
				p.mp = (short) raise(p.mp, power == 103 ? v : mp * v / 100, mp);
			}
		}
		return true;
	}

	/** The most HP and MP of a character or pet: Player.get(2) and get(3)'s formula on its own attributes and level. */
	static int mostHp(int str, int con, int level) {
		return con * 5 + str * 3 + 100 + (level - 1) * 20;
	}

	static int mostMp(int wil, int ilt, int level) {
		return ilt * 5 + wil * 3 + 40 + (level - 1) * 5;
	}

	/** value raised by by, up to the most (what is already over it stays). */
	private static int raise(int value, int by, int most) {
		return Math.max(value, Math.min(value + by, most));
	}

	/**
	 * An EXT control for the pet (the secretary's): 1 feeds it full (money3 5000), 4 makes it young
	 * again (money1 150), as MainView asks for them.
	 */
	static int petCare(State.Chara c, int[] args, StringBuilder text) {
		int op = args.length > 0 ? args[0] : 0;
		if (c.pet == null || op != 1 && op != 4) {
			return 0;
		}
		if (op == 1 ? !ShopHandlers.pay(c, 0, 0, 5000, 0) : !ShopHandlers.pay(c, 150, 0, 0, 0)) {
			text.append("You have not enough money.");
			return 0;
		}
		if (op == 1) {
			c.pet.hunger = c.pet.hungerMax;
		} else {
			c.pet.age = 0;
		}
		return MapHandlers.PLAYER;
	}

	private static void swap(State.Chara c, int from, int to) {
		State.Item a = ShopHandlers.at(c, (short) from), b = ShopHandlers.at(c, (short) to);
		if (a != null) {
			a.slot = (short) to;
		}
		if (b != null) {
			b.slot = (short) from;
		}
	}

	/**
	 * An ALTER control the client has run on the character (int 1 its id, byte 9 what, int 5 by how
	 * much): the attributes (4 str, 5 con, 6 ilt, 7 wil, 8 agi, 9 dex), the points to assign (79), exp (11, a
	 * mission's reward) and money (15-17) change the same way here, and so does the rebirth map (22, set to it).
	 */
	static void alter(State.Chara c, byte[] b) {
		int id = (b[1] & 0xFF) << 24 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 8 | b[4] & 0xFF;
		int v = (b[5] & 0xFF) << 24 | (b[6] & 0xFF) << 16 | (b[7] & 0xFF) << 8 | b[8] & 0xFF;
		if (id != c.id) {
			return;
		}
		switch (b[9]) {
		case 4:
			c.str += v;
			break;
		case 5:
			c.con += v;
			break;
		case 6:
			c.ilt += v;
			break;
		case 7:
			c.wil += v;
			break;
		case 8:
			c.agi += v;
			break;
		case 9:
			c.dex += v;
			break;
		case 79:
			c.cp += v;
			break;
		case 11:
			c.exp += v;
			break;
		case 15:
			c.money1 += v;
			break;
		case 16:
			c.money2 += v;
			break;
		case 17:
			c.money3 += v;
			break;
		case 22:
			c.rebornMap = v;
			break;
		default:
			break;
		}
	}

	/** A character's details (World.readMyPlayer reads them after the model). */
	static void writeDetail(Reply r, State.Chara c) throws IOException {
		for (short v : new short[] { c.str, c.con, c.dex, c.agi, c.wil, c.ilt }) {
			r.writeShort(v);
		}
		r.writeInt(c.hp);
		r.writeShort(c.mp);
		r.writeShort(c.sp);
		r.writeShort(c.cp);
		r.writeByte(c.level);
		r.writeInt(c.exp);
		r.writeInt(c.expMax);
		r.writeInt(c.money1);
		r.writeInt(c.money2);
		r.writeInt(c.money3);
		r.writeInt(c.money4);
		r.writeByte(c.numBag);
		r.writeByte(c.numStore);
		r.writeBoolean(c.pet != null);
		if (c.pet != null) {
			writePet(r, c, c.pet);
		}
	}

	/** The pet of c (World.readPet): a model in Model.fromStream's layout, its details and its skills. */
	static void writePet(Reply r, State.Chara c, State.Pet p) throws IOException {
		writePetModel(r, c, p);
		r.writeInt(p.hp);
		for (short v : new short[] { p.mp, p.str, p.con, p.dex, p.agi, p.wil, p.ilt }) {
			r.writeShort(v);
		}
		r.writeInt(p.exp);
		r.writeInt(p.expMax);
		r.writeByte(p.hunger);
		r.writeByte(p.hungerMax);
		r.writeShort(p.age);
		r.writeByte(p.grade);
		r.writeByte(p.atkType);
		for (int v : new int[] { p.attachAttr1, p.attachAttr2, p.attachAttr3, p.attachSkill1, p.attachSkill2,
				p.attachSkill3 }) {
			r.writeInt(v);
		}
		writeSkills(r, p.skills);
	}

	/** A pet of c as a model in Model.fromStream's layout, where c stands. */
	static void writePetModel(Reply r, State.Chara c, State.Pet p) throws IOException {
		// where c stands and as c faces; none of a character's looks, mode, setting, title or country
		SessionHandlers.writeModel(r, p.id, c.gx, c.gy, p.icon, 0, 0, 0, 0, p.name, "", p.level, 0, "", (byte) 0,
				c.dir, 0);
	}

	/** A pet's skills: u8 n, n skills (Skill.fromByte each). */
	static void writeSkills(Reply r, List<State.Skill> skills) throws IOException {
		r.writeByte(skills.size());
		for (State.Skill s : skills) {
			writeSkill(r, s);
		}
	}

	/**
	 * ITEM (World.readItem), ending with the gems set in it (in the int that holds the id of the pet a pet item
	 * holds), the skill put on it and its pylon powers.
	 */
	static void writeItem(Reply r, State.Item i) throws IOException {
		r.writeInt(i.id);
		r.writeUTF(i.name);
		r.writeUTF(i.info);
		r.writeByte(i.type);
		r.writeInt(i.icon);
		r.writeShort(i.bagIcon);
		r.writeByte(i.color);
		r.writeByte(i.grade);
		r.writeByte(i.reqLv);
		r.writeByte(i.setting);
		r.writeInt(i.price);
		r.writeByte(i.power1);
		r.writeShort(i.powerValue1);
		r.writeByte(i.power2);
		r.writeShort(i.powerValue2);
		r.writeByte(i.atkType);
		r.writeShort(i.atkMin);
		r.writeShort(i.atkMax);
		r.writeShort(i.def);
		r.writeByte(i.durMax);
		r.writeByte(i.round);
		r.writeByte(i.area);
		r.writeShort(i.slot);
		r.writeShort(i.quantity);
		r.writeByte(i.status);
		r.writeByte(i.durability);
		r.writeInt(i.pet != null ? i.pet.id
				: (i.attachPower & 0xFF) << 24 | (i.attachDone & 0xFF) << 16 | i.attachValue & 0xFFFF);
		r.writeShort(i.skillId);
		r.writeByte(i.skillLevel);
		r.writeUTF(i.skillName);
		r.writeByte(i.pylons.length);
		for (int[] p : i.pylons) {
			for (int v : p) {
				r.writeShort(v);
			}
		}
	}

	/** A skill in Skill.fromByte's layout. */
	static void writeSkill(Reply r, State.Skill s) throws IOException {
		r.writeInt(s.id);
		r.writeByte(s.level);
		r.writeByte(s.type);
		r.writeUTF(s.name);
		r.writeUTF(s.info);
		r.writeByte(s.reqJob);
		r.writeByte(s.reqLevel);
		r.writeByte(s.anime1);
		r.writeByte(s.anime2);
		r.writeByte(s.anime3);
		r.writeByte(s.atkType);
		r.writeByte(s.area);
		r.writeShort(s.useMP);
		r.writeByte(s.round);
		r.writeByte(s.power1);
		r.writeShort(s.value1);
		r.writeByte(s.status1);
		r.writeByte(s.power2);
		r.writeShort(s.value2);
		r.writeByte(s.status2);
		r.writeShort(s.icon);
		r.writeByte(s.color);
	}
}
